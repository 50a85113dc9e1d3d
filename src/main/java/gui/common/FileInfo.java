/*
 * Holds one source file's path, its parsed code structure and the SyntaxEditor showing its text,
 * plus a visibility flag with a change marker that clears once read. The constructor reads and
 * parses the file once, keeping both the code item and the source text, which it loads into a new
 * editor. refreshItem re-parses only the code item and leaves the editor text as it is. visible()
 * must come after setParent, which PackageInfo.add performs, because its log line reads the
 * parent's name.
 */
package gui.common;

import java.io.File;

import logic.JavaParser;
import logic.code.CodeItem;

public class FileInfo {

	private String fileName;
	private Boolean isVisible;
	private PackageInfo parent;
	private CodeItem codeItem;
	private SyntaxEditor editor;
	private boolean visibilityChanged;

	public FileInfo(String fileName) {
		this.fileName = fileName;
		this.isVisible = true; // default
		File file = new File(getAbsoluteFileName());
		JavaParser parser = new JavaParser(file);
		this.codeItem = parser.getCodeItem();
		this.editor = new SyntaxEditor(file.getName());
		editor.setText(parser.getSourceCode());
	}

	public void visible(Boolean isVisible) {
		this.isVisible = isVisible;
		this.visibilityChanged = true;
		System.out.println(fileName + " in package: " + parent.getName()
				+ " set visible: " + isVisible);
	}

	public Boolean isVisible() {
		return isVisible;
	}
	
	/**
	 * Returns whether visible() ran since the last call, then clears the marker so each change is
	 * reported once: after one visible() call, two calls return true and then false.
	 */
	public boolean visibilityChanged() {
		boolean temp = visibilityChanged;
		visibilityChanged = false;
		return temp;
	}

	public String getAbsoluteFileName() {
		return this.fileName;
	}

	/**
	 * Returns only the last path component, so "src/a/Foo.java" gives "Foo.java".
	 */
	public String getName() {
		File file = new File(this.fileName);
		return file.getName();
	}

	public void setParent(PackageInfo parent) {
		this.parent = parent;
	}

	public PackageInfo getParent() {
		return parent;
	}

	public CodeItem getCodeItem() {
		return codeItem;
	}

	public SyntaxEditor getEditor() {
		return editor;
	}

	/**
	 * Re-parses the file from disk; the editor's text is not reloaded.
	 */
	public void refreshItem() {
		File file = new File(this.fileName);
		JavaParser parser = new JavaParser(file);
		this.codeItem = parser.getCodeItem();
	}

}
