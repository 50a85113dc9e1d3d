/*
 * Drives the editor end to end: opening and saving files, keyword colouring, the unsaved marker on
 * tab titles, the caret's line label and the Show and Hide Statement markings. menu and statement
 * wrap a command string in an ActionEvent and hand it to the main frame's listener or to the
 * editor panel, as the menu bar and panel buttons would. markedLines paints the text pane
 * off-screen and samples its right edge to find the lines marked green. Every test calls App.start
 * first.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.common.FileInfo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import logic.code.CodeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class EditorPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The MenuBar is the event source and the command string is its action command, so the
	 * listener can branch on it as for a real menu click.
	 */
	public static void menu(String command) throws Exception {
		App.edt(() -> MainFrameListener.getMainFrameListener().actionPerformed(
				new ActionEvent(MenuBar.getMenu(), ActionEvent.ACTION_PERFORMED, command)));
	}

	@Test
	public void saveFileAfterImportWritesTheOpenedFile() throws Exception {
		App.start();
		File root = tmp.newFolder("proj");
		// Kept to prove that saving the single file leaves the imported project's file byte for
		// byte as written.
		String pkgText = "package demo;\npublic class A {\n}\n";
		File pkgFile = App.javaFile(root, "src/demo/A.java", pkgText);
		App.edt(() -> PackagePanel.openPackage(root));

		// Opened outside the project after the import, so the save must go to this file and not to
		// a file of the active package.
		File single = App.javaFile(tmp.getRoot(), "Single.java", "public class Single {\n}\n");
		FileInfo info = App.openFile(single);
		App.edt(() -> info.getEditor().getTextPane().setText(
				"public class Single {\n\tvoid run() {\n\t\twhile (true) {\n\t\t}\n\t}\n}\n"));
		JTabbedPane tabs = App.find(EditorPanel.getEditorPanel(), JTabbedPane.class);
		// A leading asterisk marks unsaved edits; saving drops it again.
		assertEquals("*Single.java", tabs.getTitleAt(0));
		menu("MenuSaveFile");

		assertEquals("Single.java", tabs.getTitleAt(0));
		assertTrue(Files.readString(single.toPath()).contains("while (true) {"));
		assertEquals(pkgText, Files.readString(pkgFile.toPath()));
		CodeItem loop = info.getCodeItem().toList().stream()
				.filter(i -> i.getMode() == CodeItem.LOOP).findFirst().orElseThrow();
		assertEquals(2, loop.firstLine());
		assertEquals(3, loop.lastLine());
		// Show Statement looks the caret line up in the opened file too
		App.edt(() -> info.getEditor().getTextPane().setCaretPosition(40));
		statement("ShowStatement");
		assertEquals("[2, 3]", markedLines(info.getEditor().getTextPane()).toString());
		statement("HideStatement");

		// a write that fails (here on a full disk) leaves the editor unsaved and the item as it was
		single.delete();
		// Writes through the link hit a device with no free space, so the save fails.
		Files.createSymbolicLink(single.toPath(), new File("/dev/full").toPath());
		App.edt(() -> info.getEditor().getTextPane().setText("public class Single {\n}\n"));
		menu("MenuSaveFile");
		assertEquals("*Single.java", tabs.getTitleAt(0));
		// Entry 3 is where the loop sat before; a failed save must not replace the parsed items.
		assertEquals(loop, info.getCodeItem().toList().get(3));
	}

	@Test
	public void loadedFileIsHighlightedAndEditsAndCaretShowInTheEditor() throws Exception {
		App.start();
		// Puts if in a string, in a line comment and while in a block comment, where none of them
		// may get keyword colouring.
		String text = "public class Hi {\n\tString s = \"if\"; // if note\n\t/* while\n\t */\n\tint n;\n}\n";
		FileInfo info = App.openFile(App.javaFile(tmp.getRoot(), "Hi.java", text));
		StyledDocument doc = info.getEditor().getTextPane().getStyledDocument();
		assertStyle(doc, text.indexOf("public"), new Color(163, 0, 116), true);
		assertStyle(doc, text.indexOf("Hi"), Color.black, false);
		// The first "if" is the one inside the string literal, which stays plain black.
		assertStyle(doc, text.indexOf("if"), Color.black, false);
		assertStyle(doc, text.indexOf("// if"), new Color(63, 127, 95), true);
		assertStyle(doc, text.indexOf("if note"), new Color(63, 127, 95), true);
		// The block comment has its own colour, distinct from the line comment's.
		assertStyle(doc, text.indexOf("while"), new Color(63, 125, 224), true);
		// The first "int" is on the line after the block comment closes, so colouring must resume
		// there.
		assertStyle(doc, text.indexOf("int"), new Color(163, 0, 116), true);

		JTabbedPane tabs = App.find(EditorPanel.getEditorPanel(), JTabbedPane.class);
		assertEquals("Hi.java", tabs.getTitleAt(0));
		App.edt(() -> {
			try {
				doc.insertString(0, " ", null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Any document change, even a typed space, marks the tab unsaved.
		assertEquals("*Hi.java", tabs.getTitleAt(0));
		// One character into "int n", which is the fifth line counting from 1 as the label does.
		App.edt(() -> info.getEditor().getTextPane().setCaretPosition(text.indexOf("int n") + 1));
		assertEquals("Line: 5", App.find(EditorPanel.getEditorPanel(), JLabel.class).getText());

		// a last line with a comment that ends in a lone quote is typed and coloured as a comment
		App.edt(() -> {
			try {
				// Appended after the final newline, so it forms a last line with no newline and an
				// unclosed quote inside the comment.
				doc.insertString(doc.getLength(), "int y; // say \"", null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertStyle(doc, doc.getLength() - 1, new Color(63, 127, 95), true);
	}

	static void assertStyle(StyledDocument doc, int offset, Color color, boolean bold) {
		// Reads the attributes of the run holding that one character, as the colouring set them.
		AttributeSet attrs = doc.getCharacterElement(offset).getAttributes();
		assertEquals(color, StyleConstants.getForeground(attrs));
		assertEquals(bold, StyleConstants.isBold(attrs));
	}

	@Test
	public void showStatementSelectsTheIfOnCanvasAndEditorAndHideEndsIt() throws Exception {
		App.start();
		File file = App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO);
		FileInfo info = App.openFile(file);
		SelectionTextPane pane = info.getEditor().getTextPane();
		// the caret on "System.out.println(i);", line 5, inside the if of lines 4 to 6
		App.edt(() -> pane.setCaretPosition(App.DEMO.indexOf("System")));
		statement("ShowStatement");
		// The method's shade must be gone from the canvas while the selected if stays drawn in its
		// own shade.
		assertTrue(App.shows(App.shadeOf(0x780000, 6), n -> n == 0));
		assertTrue(App.count(App.screenshot(tmp.newFile("show.png")), App.shadeOf(0xff9600, 6)) > 200);
		assertEquals("[3, 4, 5]", markedLines(pane).toString());

		statement("HideStatement");
		assertTrue(App.shows(App.shadeOf(0x780000, 6), n -> n > 200));
		assertEquals("[]", markedLines(pane).toString());
	}

	static void statement(String command) throws Exception {
		// Unlike menu, the panel itself is both source and listener of this event.
		App.edt(() -> EditorPanel.getEditorPanel().actionPerformed(
				new ActionEvent(EditorPanel.getEditorPanel(), ActionEvent.ACTION_PERFORMED, command)));
	}

	/** The lines (from 0) whose right edge the pane paints green. */
	static List<Integer> markedLines(SelectionTextPane pane) throws Exception {
		BufferedImage img = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_RGB);
		App.edt(() -> pane.paint(img.getGraphics()));
		// One font line height per text line; the pane is assumed to start its first line at the
		// top with no inset.
		int height = pane.getFontMetrics(pane.getFont()).getHeight();
		List<Integer> lines = new ArrayList<>();
		// Stops before a line that would reach past the image's bottom, so only whole lines are
		// sampled.
		for (int line = 0; (line + 1) * height <= img.getHeight(); line++) {
			Color c = new Color(img.getRGB(img.getWidth() - 2, line * height + height * 3 / 4));
			// Counts a line as marked only when green beats red by more than 20, so grey or white
			// pixels do not qualify.
			if (c.getGreen() > c.getRed() + 20)
				lines.add(line);
		}
		return lines;
	}
}
