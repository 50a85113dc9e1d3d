/*
 * Editor kit whose default document is a SyntaxHighlightingDocument, so a text pane using it
 * highlights code as it is edited.
 */
package gui.common;

import javax.swing.text.Document;
import javax.swing.text.StyledEditorKit;

 class SyntaxHighlightingKit extends StyledEditorKit {

	private static final long serialVersionUID = 1L;

	public Document createDefaultDocument() {
		return new SyntaxHighlightingDocument();
	}
}
