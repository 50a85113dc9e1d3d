/*
 * Comment item: a short comment hands control back to its parent at once, a block comment at its
 * closing marker.
 */
package logic.code;

public class CommentItem extends CodeItem {

	public CommentItem(CodeItem parent, int lineNumber, boolean shortComment) {
		super(parent, lineNumber);
		
		mode = COMMENT;
		setMode();
		if (shortComment) currentItem = parent;
	}
	
	@Override
	protected void findTerminator(String line) {
		if (line.contains("*/")) {
			this.currentItem = parent;
		}
	}

}
