/*
 * Accepts every file and directory; importProject pairs it with the chooser's directories-only
 * mode to restrict selection.
 */
package gui.filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A filter to filter projects
 */
public class ProjectFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return true;
	}

	@Override
	public String getDescription() {
		return "Directories";
	}
}
