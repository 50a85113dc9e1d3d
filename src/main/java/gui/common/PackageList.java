/*
 * A list of packages with one active index. Changing the index pushes the newly active package to
 * the static setters of CodeRenderer and EditorPanel, keeping both views on the same package.
 */
package gui.common;

import gui.EditorPanel;

import java.util.LinkedList;

import opengl.CodeRenderer;

public class PackageList extends LinkedList<PackageInfo> {

	private static final long serialVersionUID = 1L;
	private int activePackageIndex = 0;

	public PackageInfo getActivePackageInfo() {
		return get(activePackageIndex);
	}

	/**
	 * The index is stored first because both notifications read it through getActivePackageInfo.
	 */
	public void setActivePackageInfoIndex(int index) {
		this.activePackageIndex = index;
		CodeRenderer.setPackage(getActivePackageInfo());
		EditorPanel.setActivePackage(getActivePackageInfo());
	}

	public PackageInfo getPackageInfo(int index) {
		return get(index);
	}

}
