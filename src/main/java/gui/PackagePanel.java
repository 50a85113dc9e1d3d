/*
 * Shows a project's Java sources as a tree: the project folder is the root, it has one "src"
 * child, and under that are flat package nodes named like "a.b". A PackageList of PackageInfo
 * entries is kept in step with those package nodes. All of this state is static, so only one
 * project is held at a time. openPackage rebuilds everything through initTree, which calls the
 * recursive convert to file each .java source under its package, found from the folder path
 * relative to src. Clicking a file node toggles its visibility (double click) or activates its
 * editor tab (single click); clicking a package node makes that package the active one.
 * updateTreeSelection works the other way, selecting the node of the active package's active file.
 * openPackage needs getPackageExplorerPanel to have run first, because it calls initTree on the
 * static panel.
 */
package gui;

import gui.common.FileInfo;
import gui.common.PackageInfo;
import gui.common.PackageList;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class PackagePanel extends JPanel implements MouseListener {
    private static final long serialVersionUID = -5603106813804046261L;
    /**
     * The tree, its nodes and both paths are replaced on every successful initTree. The static
     * methods convert, getPackageNode, getPackageName and findNode read them.
     */
    private static JTree tree;
    private static DefaultMutableTreeNode root, srcNode;
    private static PackagePanel panel;
    private static String rootPath, srcPath;
    private final static String SRC = "src";

    /**
     * Cleared and refilled on each initTree. Packages appear in the order convert first meets
     * them, which is also the index used by setActivePackageInfoIndex.
     */
    private static PackageList packages = new PackageList();

    private CellRenderer renderer;

    /**
     * Stops findNode's recursion once a match has been selected. updateTreeSelection sets it to
     * false before each search.
     */
    private static Boolean nodeFound;

    private PackagePanel() {
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder("Package Explorer"),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        this.setLayout(new BorderLayout());
    }

    /**
     * Creates the panel on the first call and returns the same panel afterwards.
     */
    public static PackagePanel getPackageExplorerPanel() {
        if (panel == null) {
            panel = new PackagePanel();
        }
        return panel;
    }

    /**
     * file must be a listable directory, because file.list() is dereferenced directly.
     */
    private void initTree(File file) {
        Boolean hasSRCFolder = false;

        // check for a source folder
        for (int i = 0; i < file.list().length; i++) {
            if (file.list()[i].equals(SRC)) {
                hasSRCFolder = true;
            }
        }

        // Without a src folder the method returns early. The previous tree and package list stay
        // as they are, and the message goes only to standard output.
        if (!hasSRCFolder) {
            System.out.println("The folder : " + file.getAbsolutePath()
                    + " has no source folder!");
            return;
        }

        root = new DefaultMutableTreeNode((new PackageFolder(file.getName(), 0))); // root
                                                                                   // folder
                                                                                   // of
                                                                                   // file
        tree = new JTree(root);
        // A new JTree is built on each call, and this panel is registered on it so that clicks
        // reach mouseClicked.
        tree.addMouseListener(this);
        rootPath = file.getAbsolutePath();
        // Paths are joined with the platform's separator, and getPackageName splits on the same
        // separator, so both must stay in step.
        srcPath = rootPath + File.separator + SRC;
        srcNode = new DefaultMutableTreeNode((new PackageFolder(SRC, 1))); // source
                                                                           // folder
        root.add(srcNode);

        // store fileinfo recursively
        packages.clear();
        // convert must run after srcNode and srcPath are set, because it adds nodes under srcNode
        // and derives package names from srcPath.
        convert(new File(srcPath));

        // turn on tooltip on package panel
        ToolTipManager.sharedInstance().registerComponent(tree);

        // set cell renderer
        renderer = new CellRenderer();
        tree.setCellRenderer(renderer);

        TreePath path = new TreePath(srcNode.getPath());
        // Expands src so that the package and file nodes are visible right away.
        tree.expandPath(path);

        JScrollPane treeView = new JScrollPane(tree);
        // the previous project's tree view goes, as the package list did
        panel.removeAll();
        panel.add(treeView, BorderLayout.CENTER);

        // activate the first package info
        packages.setActivePackageInfoIndex(0);

        // Called after removeAll and add so that the new scroll pane is laid out and painted.
        panel.updateUI();
    }

    public static void openPackage(File file) {
        panel.initTree(file);
    }

    /**
     * Recurses through every directory entry and ignores non-.java files. For example,
     * src/a/b/X.java becomes a leaf under the package node "a.b", which hangs directly from
     * srcNode, so packages are not nested. Files sitting directly in src go under srcNode and are
     * added to no PackageInfo.
     */
    private static void convert(File file) {
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            for (int i = 0; i < file.list().length; i++) {
                // Joining with File.separator keeps every parent path prefixed by srcPath, which
                // getPackageName relies on.
                convert(new File(path + File.separator + file.list()[i]));
            }
        } else {
            if (file.getName().endsWith(".java")) {
                String packageName = getPackageName(file);

                FileInfo fileInfo = new FileInfo(file.getAbsolutePath());
                DefaultMutableTreeNode actualNode = new DefaultMutableTreeNode(
                        fileInfo);
                if (packageName.isEmpty()) { // no package
                    srcNode.add(actualNode);
                } else {
                    // getPackageNode must run before getPackageInfo, because it creates the
                    // PackageInfo the first time a package name is seen. Called alone,
                    // getPackageInfo would return null for a new name.
                    getPackageNode(packageName).add(actualNode);
                    getPackageInfo(packageName).add(fileInfo);
                }
            }
        }
    }

    /**
     * Linear search by exact name; returns null if no package has that name.
     */
    private static PackageInfo getPackageInfo(String name) {
        PackageInfo result = null;
        for (int i = 0; i < packages.size(); i++) {
            if (packages.get(i).getName().equals(name)) {
                result = packages.get(i);
                break;
            }
        }
        return result;
    }

    private static DefaultMutableTreeNode getPackageNode(String packageName) {
        DefaultMutableTreeNode node = null;

        // look for packagenode
        for (int i = 0; i < srcNode.getChildCount(); i++) {
            TreeNode actualNode = srcNode.getChildAt(i);
            // Matches on the child's toString(). If several children match, the loop keeps the
            // last one.
            if (actualNode.toString().equals(packageName)) {
                node = (DefaultMutableTreeNode) actualNode;
            }
        }

        // otherwise create new node and new packageInfo
        if (node == null) {
            node = new DefaultMutableTreeNode(new PackageFolder(packageName, 2));
            packages.add(new PackageInfo(packageName));
        }
        // For an existing node, add() first detaches it from srcNode, so the node moves to the end
        // of srcNode's children instead of appearing twice.
        srcNode.add(node);
        return node;
    }

    /**
     * Example: srcPath /p/src and parent /p/src/a/b give "a/b" (a\b on Windows), returned as "a.b".
     * An empty string means the file sits directly in src.
     */
    private static String getPackageName(File file) {
        // This is an exact string comparison, true only for a file whose parent folder is src
        // itself.
        if (file.getParent().equals(srcPath)) {
            return "";
        }

        // The +1 skips the separator that follows "src".
        String relativePath = file.getParent().substring(srcPath.length() + 1);
        return relativePath.replace(File.separator, ".");
    }

    @Override
    public void mouseClicked(MouseEvent me) {

        // check if we actually clicked any node
        TreePath path = tree.getPathForRow(tree.getRowForLocation(me.getX(),
                me.getY()));
        if (path == null) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
                .getLastPathComponent();
        if (node == null) {
            return;
        }

        if (node.getUserObject() instanceof FileInfo) {
            FileInfo fileInfo = (FileInfo) node.getUserObject();
            // Remembered so that updateTreeSelection does not search again for the file just
            // clicked.
            lastFileInfo = fileInfo;

            // toggles visibility of fileinfo
            if (me.getClickCount() == 2) {
                // Swing delivers a click with count 1 before the count-2 click, so a double click
                // also runs the single-click branch first.
                fileInfo.visible(!fileInfo.isVisible());
            } else if (me.getClickCount() == 1) {
                // The lookup uses only the active package. A file from another package gives -1,
                // and no tab is activated.
                int index = (packages.getActivePackageInfo())
                        .getIndexOfFileInfo(fileInfo.getAbsoluteFileName());
                if (index != -1) {
                    // activates tab
                    EditorPanel.activateTab(index);
                }
            }

            // set activePackageInfo
        } else if (node.getUserObject() instanceof PackageFolder) {
            // Clicking the root or the src folder changes nothing unless its name equals some
            // package's name.
            if (me.getClickCount() == 1) {
                PackageFolder pInfo = (PackageFolder) node.getUserObject();
                for (int i = 0; i < packages.size(); i++) {
                    if (pInfo.getName().equals(
                            packages.getPackageInfo(i).getName())) {
                        packages.setActivePackageInfoIndex(i);
                        break;
                    }
                }
            }
        }

        // Refreshes the tree so that visibility and active-package changes show up.
        tree.updateUI();
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }

    /**
     * Shared by mouseClicked and updateTreeSelection: the file the tree last pointed at.
     */
    private static FileInfo lastFileInfo = null;

    public static void updateTreeSelection() {
        // Compares by reference and searches only when the active file has changed. root must
        // already exist, so initTree must have succeeded.
        if (lastFileInfo != packages.getActivePackageInfo()
                .getActiveFileInfo()) {
            nodeFound = false;
            lastFileInfo = packages.getActivePackageInfo().getActiveFileInfo();
            findNode(root);
        }
    }

    /**
     * Depth-first search that selects the first leaf whose absolute file name matches
     * lastFileInfo's. Matching is by file name, not by object. Once nodeFound is true, every
     * remaining recursive call returns at once.
     */
    public static void findNode(DefaultMutableTreeNode node) {
        if (nodeFound) {
            return;
        }

        if (node.isLeaf()) {
            if (node.getUserObject() instanceof FileInfo) {
                FileInfo fileInfo = (FileInfo) node.getUserObject();
                if (fileInfo.getAbsoluteFileName().equals(
                        lastFileInfo.getAbsoluteFileName())) {
                    nodeFound = true;
                    TreePath path = new TreePath(node.getPath());
                    tree.setSelectionPath(path);
                    return;
                }
            }
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                findNode((DefaultMutableTreeNode) node.getChildAt(i));
            }
        }
    }
}
