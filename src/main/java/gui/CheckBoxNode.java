/*
 * Holds one file's display name, absolute path and checkbox state for a tree node. The constructor
 * resolves both names once from the given path. setText changes only the display name, which
 * toString returns for the tree.
 */
package gui;

import java.io.File;

/**
 *  Class to create Checkboxnodes which stores information to a file and
 *  its checkbox state
 */
class CheckBoxNode {

	String fileName;
	String absoluteFileName;
	boolean selected;
	
	public CheckBoxNode(String fileName, boolean selected) {
		File file = new File(fileName);
		// A relative name resolves against the working directory at construction time.
		this.absoluteFileName = file.getAbsolutePath();
		this.fileName = file.getName();
		this.selected = selected;
	}

	public String getAbsoluteFileName() {
		return absoluteFileName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean newValue) {
		selected = newValue;
	}

	public String getText() {
		return fileName;
	}

	public void setText(String newValue) {
		fileName = newValue;
	}

	public String toString() {
		return fileName;
	}
}
