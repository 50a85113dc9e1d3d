/*
 * Groups FileInfo objects under a package name in insertion order and tracks which one is active
 * by index. add also sets each file's back-reference to this package. Lookups compare the full
 * path string that FileInfo was built with.
 */
package gui.common;

import java.util.LinkedList;

public class PackageInfo {

	private String name;
	/**
	 * Not range-checked: with no files, the default 0 makes getActiveFileInfo throw
	 * IndexOutOfBoundsException from LinkedList.get.
	 */
	private int activeFileInfo = 0;
	private LinkedList<FileInfo> files;

	public PackageInfo(String name) {
		this.name = name;
		this.files = new LinkedList<FileInfo>();
		this.activeFileInfo = 0;
	}

	public void add(FileInfo fileInfo) {
		files.add(fileInfo);
		fileInfo.setParent(this);
	}

	public LinkedList<FileInfo> getFiles() {
		return files;
	}

	public String getName() {
		return this.name;
	}

	public void setActiveFileInfoIndex(int index) {
		this.activeFileInfo = index;
	}

	public int getActiveFileInfoIndex() {
		return this.activeFileInfo;
	}

	public FileInfo getActiveFileInfo() {
		return files.get(activeFileInfo);
	}

	public int numFiles() {
		return this.files.size();
	}

	/**
	 * Linear search by exact path; the first match wins if paths repeat, and null is returned if
	 * none matches.
	 */
	public FileInfo getFileInfo(String name) {
		FileInfo result = null;
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).getAbsoluteFileName().equals(name)) {
				result = files.get(i);
				break;
			}
		}
		return result;
	}

	/**
	 * Same search as getFileInfo, but returns the position, or -1 when no file matches.
	 */
	public int getIndexOfFileInfo(String name) {
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).getAbsoluteFileName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

}
