package gui.filters;

import java.io.File;
import java.util.regex.Pattern;

/**
 * With this filter the user is able to choose java file
 */
public class JavaFilter extends SaveFilter {

	/** Pattern to select java files */
	private static Pattern p = Pattern.compile("\\.java$");

	@Override
	public boolean accept(File file) {
		// Directories are accepted so that the user can still navigate in the dialog.
		if (file.isDirectory())
			return true;
		else
			return p.matcher(file.getName()).find();
	}

	/**
	 * Makes sure the java-file can be read by appending a dot.java if there is
	 * no such tag
	 */
	@Override
	public File addExtension(File file) {
		String filename = file.getAbsolutePath();
		// Matches against the full path, so "/src/Foo" becomes "/src/Foo.java".
		if (!p.matcher(filename).find())
			filename += ".java";
		return new File(filename);
	}

	@Override
	public String getDescription() {
		return "Class Files (*.java)";
	}
}
