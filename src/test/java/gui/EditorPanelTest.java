package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.common.FileInfo;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;

import logic.code.CodeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class EditorPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void menu(String command) throws Exception {
		App.edt(() -> MainFrameListener.getMainFrameListener().actionPerformed(
				new ActionEvent(MenuBar.getMenu(), ActionEvent.ACTION_PERFORMED, command)));
	}

	@Test
	public void saveFileAfterImportWritesTheOpenedFile() throws Exception {
		App.start();
		File root = tmp.newFolder("proj");
		String pkgText = "package demo;\npublic class A {\n}\n";
		File pkgFile = App.javaFile(root, "src/demo/A.java", pkgText);
		App.edt(() -> PackagePanel.openPackage(root));

		File single = App.javaFile(tmp.getRoot(), "Single.java", "public class Single {\n}\n");
		FileInfo info = App.openFile(single);
		App.edt(() -> info.getEditor().getTextPane().setText(
				"public class Single {\n\tvoid run() {\n\t\twhile (true) {\n\t\t}\n\t}\n}\n"));
		JTabbedPane tabs = App.find(EditorPanel.getEditorPanel(), JTabbedPane.class);
		assertEquals("*Single.java", tabs.getTitleAt(0));
		menu("MenuSaveFile");

		assertEquals("Single.java", tabs.getTitleAt(0));
		assertTrue(Files.readString(single.toPath()).contains("while (true) {"));
		assertEquals(pkgText, Files.readString(pkgFile.toPath()));
		CodeItem loop = info.getCodeItem().toList().stream()
				.filter(i -> i.getMode() == CodeItem.LOOP).findFirst().orElseThrow();
		assertEquals(2, loop.firstLine());
		assertEquals(3, loop.lastLine());
	}
}
