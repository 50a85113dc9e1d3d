package gui.filters;

import java.io.File;
import java.util.regex.Pattern;

/**
 * With this filter the user is able to choose jpg file
 */
public class JpgFilter extends SaveFilter {

	/** Pattern to select jpg files */
	private static Pattern p = Pattern.compile(".jpe?g$");

	@Override
	public boolean accept(File file) {
		// Directories are accepted so that the user can still navigate in the dialog.
		if (file.isDirectory())
			return true;
		else
			return p.matcher(file.getName()).find();
	}

	/**
	 * Makes sure the image can be read by appending a dot.jpg if there is no
	 * such tag
	 */
	@Override
	public File addExtension(File file) {
		String filename = file.getAbsolutePath();
		// Both .jpg and .jpeg names are kept unchanged, while "shot" becomes "shot.jpg". Matching
		// is case-sensitive.
		if (!p.matcher(filename).find())
			filename += ".jpg";
		return new File(filename);
	}

	@Override
	public String getDescription() {
		return "JPG Files (*.jpg)";
	}
}
