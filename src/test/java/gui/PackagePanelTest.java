/*
 * Checks the package explorer after a project import: a tree of root, src and flat package nodes
 * whose leaves carry FileInfo objects, package clicks that fill the editor tabs with that
 * package's files, file and tab selections that follow each other, and a second import that
 * replaces the tree. The helpers walk DefaultMutableTreeNodes: srcNode takes the root's first
 * child, packageNode finds a child by its label, fileAt unwraps a leaf's user object and click
 * selects a row before sending a mouse click at its bounds.
 */
package gui;

import static org.junit.Assert.assertEquals;

import gui.common.FileInfo;
import gui.filters.CodeFileChooser;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class PackagePanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void importedProjectShowsItsPackagesAndOpensTheActivePackage() throws Exception {
		App.start();
		File root = tmp.newFolder("proj");
		App.javaFile(root, "src/demo/A.java", "package demo;\npublic class A {\n}\n");
		App.javaFile(root, "src/demo/B.java", "package demo;\npublic class B {\n}\n");
		App.javaFile(root, "src/demo/util/C.java", "package demo.util;\npublic class C {\n}\n");
		// openPackage touches Swing components, so it runs inside App.edt like every other UI step
		// here.
		App.edt(() -> PackagePanel.openPackage(root));

		JTree tree = App.find(PackagePanel.getPackageExplorerPanel(), JTree.class);
		DefaultMutableTreeNode src = srcNode(tree);
		assertEquals("proj/src", tree.getModel().getRoot() + "/" + src);
		// demo.util is a sibling of demo under src, not its child; the sorted form makes the check
		// independent of the tree's order.
		assertEquals("{demo=[A.java, B.java], demo.util=[C.java]}", packages(src));

		// the tabs are the active package's files; a click on the other package switches to it
		JTabbedPane tabs = App.find(EditorPanel.getEditorPanel(), JTabbedPane.class);
		// Which package opens first is not fixed, so the first tab's editor decides which node
		// counts as the active one.
		DefaultMutableTreeNode first = packageNode(src, "demo");
		if (fileAt(packageNode(src, "demo.util"), 0).getEditor() == tabs.getComponentAt(0))
			first = packageNode(src, "demo.util");
		assertTabsShow(tabs, first);
		// Whichever package is active, the other one is clicked to prove the switch.
		DefaultMutableTreeNode second = packageNode(src, first.toString().equals("demo") ? "demo.util" : "demo");
		App.edt(() -> click(tree, second, 1));
		assertTabsShow(tabs, second);

		// a click on a file selects its tab, and a tab change selects its file in the tree
		DefaultMutableTreeNode demo = packageNode(src, "demo");
		App.edt(() -> click(tree, demo, 1));
		// Clicks the package first so its files are the tabs, then the second file, whose tab must
		// become selected.
		App.edt(() -> click(tree, (DefaultMutableTreeNode) demo.getChildAt(1), 1));
		assertEquals(fileAt(demo, 1).getEditor(), tabs.getSelectedComponent());
		App.edt(() -> tabs.setSelectedIndex(0));
		// Relies on tab 0 and child 0 being the same file, in the tree's order.
		assertEquals(demo.getChildAt(0), tree.getSelectionPath().getLastPathComponent());

		// a second Import Project replaces the tree; a folder without src leaves it as it is
		File other = tmp.newFolder("other");
		App.javaFile(other, "src/util/Tools.java", "package util;\npublic class Tools {\n}\n");
		App.javaFile(other, "src/shapes/round/Circle.java", "package shapes.round;\npublic class Circle {\n}\n");
		App.javaFile(other, "src/shapes/round/Ring.java", "package shapes.round;\npublic class Ring {\n}\n");
		CodeFileChooser chooser = CodeFileChooser.getFileChooser();
		App.choose(chooser::importProject, other);
		// A folder without src is the case that must leave the last good tree in place.
		App.choose(chooser::importProject, tmp.newFolder("nosrc"));
		List<JTree> trees = App.all(PackagePanel.getPackageExplorerPanel(), JTree.class);
		// Exactly one tree proves the second import replaced the first rather than adding beside
		// it.
		assertEquals(1, trees.size());
		DefaultMutableTreeNode otherSrc = srcNode(trees.get(0));
		assertEquals("other/src", trees.get(0).getModel().getRoot() + "/" + otherSrc);
		assertEquals("{shapes.round=[Circle.java, Ring.java], util=[Tools.java]}", packages(otherSrc));
		for (String name : new String[] { "util", "shapes.round" }) {
			// Each package of the new project, including the nested shapes.round, must switch the
			// tabs when clicked.
			App.edt(() -> click(trees.get(0), packageNode(otherSrc, name), 1));
			assertTabsShow(tabs, packageNode(otherSrc, name));
		}
	}

	static DefaultMutableTreeNode srcNode(JTree tree) {
		return (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
	}

	/** The packages under src with their files' names, sorted. */
	static String packages(DefaultMutableTreeNode src) {
		// The TreeMap sorts packages and each TreeSet sorts file names, so toString gives a stable
		// form such as {demo=[A.java, B.java]}.
		Map<String, TreeSet<String>> packages = new TreeMap<>();
		for (int i = 0; i < src.getChildCount(); i++) {
			DefaultMutableTreeNode pkg = (DefaultMutableTreeNode) src.getChildAt(i);
			TreeSet<String> files = new TreeSet<>();
			for (int j = 0; j < pkg.getChildCount(); j++)
				files.add(fileAt(pkg, j).getName());
			packages.put(pkg.toString(), files);
		}
		return packages.toString();
	}

	static void assertTabsShow(JTabbedPane tabs, DefaultMutableTreeNode pkg) {
		// Compared as sets of editor components, so tab order does not matter, only that the tabs
		// hold exactly this package's editors.
		Set<Object> editors = new HashSet<>();
		for (int j = 0; j < pkg.getChildCount(); j++) {
			editors.add(fileAt(pkg, j).getEditor());
			// Each file must also name this package as its parent, not just appear under its node.
			assertEquals(pkg.toString(), fileAt(pkg, j).getParent().getName());
		}
		Set<Object> shown = new HashSet<>();
		for (int t = 0; t < tabs.getTabCount(); t++)
			shown.add(tabs.getComponentAt(t));
		assertEquals(editors, shown);
	}

	static FileInfo fileAt(DefaultMutableTreeNode pkg, int i) {
		return (FileInfo) ((DefaultMutableTreeNode) pkg.getChildAt(i)).getUserObject();
	}

	static DefaultMutableTreeNode packageNode(DefaultMutableTreeNode src, String name) {
		for (int i = 0; i < src.getChildCount(); i++)
			if (src.getChildAt(i).toString().equals(name))
				return (DefaultMutableTreeNode) src.getChildAt(i);
		// A missing label yields null, which fails the caller on its next node access.
		return null;
	}

	/** Selects the node's row and clicks it, as the mouse does. */
	static void click(JTree tree, DefaultMutableTreeNode node, int count) {
		// The row is selected before the click, so a handler that reads the tree's selection sees
		// this node.
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		// getPathBounds is null for a row that is not visible, such as one under a collapsed
		// parent.
		Rectangle r = tree.getPathBounds(path);
		// The click lands two pixels inside the row's top left corner, with no modifiers and the
		// left button.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
				r.x + 2, r.y + 2, count, false, MouseEvent.BUTTON1));
	}
}
