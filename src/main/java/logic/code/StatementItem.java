/*
 * Control-statement item, closed when its braces balance or, when it has none, by the brace-less
 * rule below.
 */
package logic.code;

public class StatementItem extends CodeItem {
	
	/**
	 * Without a mode argument the item is a LOOP; setMode then sets its color and name.
	 */
	public StatementItem(CodeItem parent, int lineNumber) {
		super(parent, lineNumber);
		
		mode = LOOP;
		setMode();
		
	}

	public StatementItem(CodeItem parent, int lineNumber, int mode) {
		super(parent, lineNumber, mode);
	}
	
	@Override
	protected void findTerminator(String line) {
		boolean ob = line.contains("{");
		boolean cb = line.contains("}");
		
		if (brackets == -1 && ob) {
			brackets = 0;
		} 
		// a statement without braces ends after its first following non-empty line
		if (brackets == -1
				&& (lastLine - firstLine) > 0
				&& (line.trim().length() > 0 || children.size() > 0)) {
			currentItem = parent;
		}
		if (ob) {
			brackets++;
		}
		if (cb) {
			brackets--;
		}
		
		if (brackets == 0) {
			terminateItem();
		}
	}

}
