package gui.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Abstract SaveFilter which inherits from FileFilter.
 * There are currently three saveFilters:
 * - png
 * - jpg
 * - java
 * 
 */
public abstract class SaveFilter extends FileFilter {

	/**
	 * These defaults reject every file, have no description and leave names unchanged; subclasses
	 * override them.
	 */
	@Override
	public boolean accept(File f) {
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}
	
	/**
	 * Add default extension (only if file has non)
	 * @param file The file to save
	 * @return The extended file to save
	 */	
	public File addExtension(File file) {
		// Returns the same file unchanged unless a subclass overrides this.
		return file;
	}
}
