/*
 * Caret listener that prints to standard output the zero-based line index of the character just
 * after the caret.
 */
package gui.common;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.Element;

class SyntaxCaretListener implements CaretListener {

	private SyntaxEditor syntaxEditor;

	public SyntaxCaretListener() {
	}

	@Override
	public void caretUpdate(CaretEvent caretEvent) {
		int caretPosition = syntaxEditor.getTextPane().getCaretPosition();
		Element root = syntaxEditor.getTextPane().getDocument()
				.getDefaultRootElement();
		// getElementIndex returns the index of the paragraph element, one per line, that contains
		// the offset.
		System.out
				.println(root.getElementIndex(caretPosition + 1));
	}

}
