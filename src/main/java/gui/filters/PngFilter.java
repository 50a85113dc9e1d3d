package gui.filters;

import java.io.File;
import java.util.regex.Pattern;

/**
 * With this filter the user is able to choose PNG file
 */
public class PngFilter extends SaveFilter {

	/** Pattern to select PNG files */
	private static Pattern p = Pattern.compile(".png$");

	@Override
	public boolean accept(File file) {
		// Directories are accepted so that the user can still navigate in the dialog.
		if (file.isDirectory())
			return true;
		else
			return p.matcher(file.getName()).find();
	}

	/**
	 * Makes sure the image can be read by appending a dot.png if there is no
	 * such tag
	 */
	@Override
	public File addExtension(File file) {
		String filename = file.getAbsolutePath();
		// Matching is case-sensitive, so "shot" becomes "shot.png".
		if (!p.matcher(filename).find())
			filename += ".png";
		return new File(filename);
	}

	@Override
	public String getDescription() {
		return "PNG Files (*.png)";
	}
}
