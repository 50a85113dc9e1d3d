/*
 * Builds a tree of source-code blocks one line at a time and walks it back out line by line. Each
 * item stores its lines and tracks its line range, widest line and smallest indentation, pushing
 * the range end and width up to its ancestors as lines arrive. After each added line
 * findTerminator decides whether the block is closed; if so currentItem moves to the parent, so a
 * caller feeding lines follows getCurrentItem to learn which item takes the next one. nextLine
 * interleaves the children's lines with the item's own text by line offset, and toList flattens
 * the tree parent-first.
 */
package logic.code;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeItem {
	
	public static final int UNDEFINED = 0;
	public static final int PACKAGE = 1;
	public static final int IMPORT = 2;
	public static final int COMMENT = 3;
	public static final int CLASS = 4;
	public static final int METHOD = 5;
	public static final int LOOP = 6;
	public static final int SWITCH = 7;
	public static final int IF = 8;
	public static final int TRY = 9;
	public static final int GL_MODE = 10;
	
	/**
	 * Each nesting level adds this to its parent's zIndex, so an item three levels below a root
	 * sits at 0.03.
	 */
	public static final float Z_OFFSET = 0.01f;
	/**
	 * Matches the leading whitespace; find succeeds at position 0 even on an empty match, so end()
	 * is the indentation width.
	 */
	protected static Pattern whiteSpacePat = Pattern.compile("\\s*");
	
	protected CodeItem parent;
	protected LinkedList<CodeItem> children;
	protected Color color = new Color(0,0,0);
	protected LinkedList<String> text;
	
	protected int firstLine;
	protected int lastLine;
	protected int maxLength;
	protected int lineStart;
	
	/**
	 * Net open-brace count; -1 means no opening brace has been seen, so a line without braces
	 * cannot bring it to 0 and close the item.
	 */
	protected int brackets;
	
	protected int mode;
	protected String name;
	
	protected CodeItem currentItem;
	
	protected int curLine = 0;
	protected int curChild = 0;
	protected int curTextLine = 0;
	
	protected float alpha = 1f;
	protected float zIndex = 0f;

	/**
	 * Creates an UNDEFINED item without calling setMode, so color stays the initial black.
	 */
	public CodeItem(CodeItem parent, int lineNumber) {
		this.parent = parent;
		if (parent != null) {
			parent.addChild(this);
		}
		
		this.children = new LinkedList<CodeItem>();
		this.text = new LinkedList<String>();
		
		currentItem = this;
		
		firstLine = lineNumber;
		lastLine = lineNumber;
		
		maxLength = 0;
		lineStart = Integer.MAX_VALUE;
		
		mode = UNDEFINED;
		name = "Undefined";
		
		brackets = -1;
		setZIndex();
	}
	
	public CodeItem(CodeItem parent, int lineNumber, int mode) {
		this.parent = parent;
		if (parent != null) {
			parent.addChild(this);
		}
		
		this.children = new LinkedList<CodeItem>();
		this.text = new LinkedList<String>();
		
		currentItem = this;
		
		firstLine = lineNumber;
		lastLine = lineNumber;
				
		maxLength = 0;
		lineStart = Integer.MAX_VALUE;
				
		this.mode = mode;
		brackets = -1;
		setMode();
		setZIndex();
	}
	
	private void setZIndex() {
		if (parent != null) {
			zIndex = parent.zIndex + Z_OFFSET;
		}
	}
	
	public float getZIndex() {
		return zIndex;
	}
	
	protected void setMode() {
		switch (mode) {
		case UNDEFINED:
			color = new Color(0,0,0);
			name = "Undefined";
			break;
		case PACKAGE:
			color = new Color(1,1,1);
			name = "Package";
			break;
		case IMPORT:
			color = new Color(2,2,2);
			name = "Import";
			break;
		case COMMENT:
			color = new Color(3,3,3);
			name = "Comment";
			break;
		case CLASS:
			color = new Color(4,4,4);
			name = "Class";
			break;
		case METHOD:
			color = new Color(5,5,5);
			name = "Method";
			break;
		case LOOP:
			color = new Color(6,6,6);
			name = "Loop";
			break;
		case SWITCH:
			color = new Color(7,7,7);
			name = "Switch";
			break;
		case IF:
			color = new Color(8,8,8);
			name = "If Statement";
			break;
		case TRY:
			color = new Color(9,9,9);
			name = "Try";
			break;
		case GL_MODE:
			color = new Color(10,10,10);
			name = "GL";
			break;
		default:
			color = new Color(0,0,0);
			name = "Undefined";
			break;
		}
	}
	
	public CodeItem getParent() {
		return parent;
	}
	
	public void addChild(CodeItem item) {
		children.add(item);
	}
	
	public LinkedList<CodeItem> getChildren() {
		return children;
	}
	
	/**
	 * Stores the line, extends lastLine through every ancestor and widens maxLength upward; two
	 * tabs then "int x;" give an indentation of 2. findTerminator runs last so it sees the updated
	 * lastLine.
	 */
	public void addLine(String line, int lineNum) {
		text.add(line);
		lastLine = lineNum;
		if (parent != null) {
			parent.setLastLine(lastLine);
		}
				
		if (line.length() > maxLength) {
			maxLength = line.length();
			if (parent != null) {
				parent.setMaxLength(maxLength);
			}
		}
		
		Matcher matcher = whiteSpacePat.matcher(line);
		int whiteSpace = 0;
		if (matcher.find()) {
			whiteSpace = matcher.end();
		}
		
		if (whiteSpace < lineStart) {
			lineStart = whiteSpace;
		}
		// The parent's box holds this line too, so a root whose lines all belong to its children
		// still gets their indentation.
		if (parent != null && whiteSpace < parent.lineStart) {
			parent.lineStart = whiteSpace;
		}
		
		findTerminator(line);
	}
	
	/**
	 * Each level up adds one before comparing, so a 40-character line makes its parent at least 41
	 * wide and the grandparent 42; the climb stops at the first ancestor already that wide.
	 */
	protected void setMaxLength(int maxLength){
		maxLength++;
		if (this.maxLength < maxLength) {
			this.maxLength = maxLength;
			if (parent != null) {
				parent.setMaxLength(maxLength);
			}
		}
	}
	
	protected void setLastLine(int lastLine) {
		this.lastLine = lastLine;
		if (parent != null) {
			parent.setLastLine(lastLine);
		}
	}
	
	/**
	 * A line counts at most one opening and one closing brace, so "} else {" leaves the count
	 * unchanged. Example: "void f() {" moves -1 to 0 then 1, and a later "}" returns it to 0,
	 * which closes the item.
	 */
	protected void findTerminator(String line) {
		boolean ob = line.contains("{");
		boolean cb = line.contains("}");
		
		if (brackets == -1 && ob) {
			brackets = 0;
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
	
	protected void terminateItem() {
		currentItem = parent;
	}
	
	public CodeItem getCurrentItem() {
		return currentItem;
	}
	
	public int getMode() {
		return mode;
	}
	
	public String nextLine() {
		String nextLine = null;
		if (!children.isEmpty() && children.size() > curChild) {
			if (children.get(curChild).lastLine - this.firstLine < curLine) {
				curChild++;
			}
			if (children.size() > curChild 
					&& children.get(curChild).firstLine - this.firstLine <= curLine) {
				nextLine = children.get(curChild).nextLine();
			}
		}
		if (nextLine == null && text.size() > curTextLine) {
			nextLine = text.get(curTextLine);
			curTextLine++;
		}
		if (!hasNext()) {
			reset();
		}
		curLine++;
		return nextLine;
	}
	
	/**
	 * Restarts only this item's cursors, not the children's.
	 */
	public String getFirstLine() {
		curLine = 0;
		curChild = 0;
		curTextLine = 0;
		return nextLine();
	}
	
	public void reset() {
		curLine = 0;
		curChild = 0;
		curTextLine = 0;
		Iterator<CodeItem> iter = children.iterator();
		while (iter.hasNext()) {
			iter.next().reset();
		}
	}
	
	public boolean hasNext() {
		// curLine counts from firstLine, so it is compared with the item's own line count.
		return (curLine <= lastLine - firstLine);
	}
	
	public int firstLine() {
		return firstLine;
	}
	
	public int lastLine() {
		return lastLine;
	}
	
	protected int getCurLineCnt() {
		return curLine;
	}
	
	public int lineStart() {
		return lineStart;
	}
	
	public int maxLine() {
		return maxLength;
	}
	
	public Color getColor() {
		return color;
	}
	
	/**
	 * Preorder: an item always precedes its descendants.
	 */
	public LinkedList<CodeItem> toList() {
		LinkedList<CodeItem> allItems = new LinkedList<CodeItem>();
		allItems.add(this);
		
		Iterator<CodeItem> childIter = children.iterator();
		while (childIter.hasNext()) {
			CodeItem curChild = childIter.next(); 
			allItems.addAll(curChild.toList());
		}
		return allItems;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
	
	public float getAlpha() {
		return alpha;
	}
}
