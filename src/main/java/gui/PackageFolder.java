package gui;

/**
 *  A folder node of the package tree: its name and its type
 *  (0 root folder, 1 source folder, 2 package)
 */
class PackageFolder {

	private String name;
	private int type;

	public PackageFolder(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	/**
	 * The tree shows the name, and PackagePanel.getPackageNode compares it with the package name.
	 */
	public String toString() {
		return name;
	}
}
