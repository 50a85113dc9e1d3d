package logic.code;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ends at the first line containing ";".
 */
public class SingleLineItem extends CodeItem {
	
	private static Pattern keywPat = Pattern.compile("\\b(import|package)\\b");	

	public SingleLineItem(CodeItem parent, int lineNumber) {
		super(parent, lineNumber);
	}
	
	public SingleLineItem(CodeItem parent, int lineNumber, int mode) {
		super(parent, lineNumber);
	}
	
	@Override
	protected void findTerminator(String line){
		// Runs on every line, so mode and name follow the last line added.
		determineMode(line);
		if (line.contains(";")) {
			currentItem = parent;
		}
	}
	
	private void determineMode(String line) {
		// The keyword is found as a whole word anywhere in the line, not only at its start. A line
		// without either keyword gets GL_MODE and a blank name.
		Matcher matcher = keywPat.matcher(line);
		boolean posMatch = matcher.find();
		String keyw = "";
		if (posMatch) {
			keyw = matcher.group();
		}
		name = keyw;
		if (keyw.equals("import")) {
			mode = IMPORT;
		} else if (keyw.equals("package")) {
			mode = PACKAGE;
		} else {
			mode = GL_MODE;
		}
		setMode();
	}
}
