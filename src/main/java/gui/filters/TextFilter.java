package gui.filters;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * With this filter the user is able to choose a text file
 */
public class TextFilter extends FileFilter {

	/** Pattern to select text files */
	private static Pattern p = Pattern.compile("\\.java$|\\.txt$|\\.tex$");

	/**
	 * The regex is anchored at the end of the name, so "a.txt.bak" is rejected.
	 */
	@Override
	public boolean accept(File file) {
		// Directories are accepted so that the user can still navigate in the dialog.
		if (file.isDirectory())
			return true;
		else
			return p.matcher(file.getName()).find();
	}

	@Override
	public String getDescription() {
		return "Text Files (*.java, *.txt, *.tex)";
	}
}
