/*
 * Scroll pane that hosts a SelectionTextPane using the syntax highlighting kit and reports editor
 * state to EditorPanel. Caret moves update a one-based line number and notify EditorPanel; focus
 * gain enables a button there. The first document change marks the file unsaved, which adds a "*"
 * to the title until save() is called.
 */
package gui.common;

import gui.EditorPanel;
import gui.SelectionTextPane;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;

/**
 * this class is an extended version of JScrollPane, it is pre-configured to be
 * a code editor compatible with the App
 * 
 */

public class SyntaxEditor extends JScrollPane implements DocumentListener,
		FocusListener {

	private static final long serialVersionUID = 7492893766190613230L;
	// name is file name
	private String name;
	private SelectionTextPane textPane;
	/**
	 * Drives the "*" prefix in getTitle; set by changedUpdate and cleared by save.
	 */
	private Boolean unsavedChanges = false;

	public static int startline;

	/**
	 * One-based line of the caret, updated by the caret listener below.
	 */
	private int caretLinePosition = 0;

	/**
	 * initialize JScrollPane as code editor, with all required properties
	 * 
	 * @param name
	 *            name of the file
	 */
	public SyntaxEditor(String name) {
		this.name = name;
		JPanel dummyPanel = new JPanel(new BorderLayout());
		textPane = new SelectionTextPane();
		// Setting the kit replaces the pane's document with the kit's default one, a
		// SyntaxHighlightingDocument, so this must come before any text is set.
		textPane.setEditorKit(new SyntaxHighlightingKit());
		dummyPanel.add(textPane);
		setViewportView(dummyPanel);
		CaretListener listener = new CaretListener() {
			// Every time the caret moves, this method is called.
			@Override
			public void caretUpdate(CaretEvent caretEvent) {
				int caretPosition = textPane.getCaretPosition();
				Element root = textPane.getDocument().getDefaultRootElement();
				EditorPanel.lineNumberChanged(root
						.getElementIndex(caretPosition) + 1);
				caretLinePosition = root.getElementIndex(caretPosition) + 1;
			}
		};
		textPane.addCaretListener(listener);
		textPane.addFocusListener(this);
		textPane.updateUI();
	}

	/**
	 * The listener is added after loading the text, because the highlighting done during setText
	 * changes attributes and would otherwise mark the file unsaved at once. Each call adds the
	 * listener again.
	 */
	public void setText(String text) {
		textPane.setText(text);
		textPane.getDocument().addDocumentListener(this);
	}

	public SelectionTextPane getTextPane() {
		return textPane;
	}

	public int getCaretLinePosition() {
		return caretLinePosition;
	}

	public void markLines(int firstLine, int lastLine) {
		textPane.setSelectionStart(0);
		textPane.setSelectionStart(10);
	}

	/**
	 * For example, "Foo.java" with unsaved changes gives "*Foo.java".
	 */
	public String getTitle() {
		if (unsavedChanges) {
			return "*" + name;
		}
		return name;
	}

	@Override
	public void changedUpdate(DocumentEvent arg0) {
		// Only the first change notifies EditorPanel; later changes find the flag already set.
		if (unsavedChanges == false) {
			unsavedChanges = true;
			EditorPanel.titleChange(this);
		}
	}

	@Override
	public void insertUpdate(DocumentEvent arg0) {
	}

	@Override
	public void removeUpdate(DocumentEvent arg0) {
	}

	public void focusGained(FocusEvent fe) {
		System.out.println("on focus...");
		EditorPanel.showItemButtonEnabled(true);
	}

	public void focusLost(FocusEvent fe) {
		System.out.println("off focus...");
	}

	/**
	 * Only resets the flag and refreshes the title; nothing here writes the text to disk.
	 */
	public void save() {
		unsavedChanges = false;
		EditorPanel.titleChange(this);
	}
}
