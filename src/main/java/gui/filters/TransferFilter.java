package gui.filters;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * With this filter the user is able to choose a transferfunction file (*.mft)
 */
public class TransferFilter extends FileFilter {

	/** Pattern to select transferfunction files */
	private static Pattern p = Pattern.compile(".mft$");

	@Override
	public boolean accept(File file) {
		// Directories are accepted, and importProject relies on this to let a chosen package
		// directory through.
		if (file.isDirectory())
			return true;
		else
			return p.matcher(file.getName()).find();
	}

	@Override
	public String getDescription() {
		return "Transferfunction Files (*.mft)";
	}
}
