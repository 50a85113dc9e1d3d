/*
 * Styled document that restyles its whole text after every insert or remove. Each pass resets
 * everything to plain black, then makes keywords bold, then colors line comments and then block
 * comments. It works on a copy of the text in which string literals and line comments are
 * overwritten with filler of the same length. This keeps offsets aligned with the document while
 * stopping later patterns from matching inside them.
 */
package gui.common;

import java.awt.Color;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class SyntaxHighlightingDocument extends DefaultStyledDocument {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Its child elements are the lines; it is used to find where a line comment ends.
	 */
	private Element rootElement;

	/**
	 * Keyword to color; every entry gets the same color, but each keyword is looked up on its own.
	 */
	private HashMap<String, Color> keywords;
	/**
	 * A single attribute set that every highlightString call reuses and overwrites.
	 */
	private MutableAttributeSet style;
	private Color commentColor = new Color(63, 127, 95);
	private Color multiLineCommentColor = new Color(63, 125, 224);

	private Pattern singleLineCommentDelimiter = Pattern.compile("//");
	private Pattern multiLineCommentDelimiterStart = Pattern.compile("/\\*");
	private Pattern multiLineCommentDelimiterEnd = Pattern.compile("\\*/");

	public SyntaxHighlightingDocument() {
		// Sets "\n" as the line separator the editor kit uses when writing the text out.
		putProperty(DefaultEditorKit.EndOfLineStringProperty, "\n");
		rootElement = this.getDefaultRootElement();

		Color defaultCol = new Color(163, 0, 116);
		keywords = new HashMap<String, Color>();
		keywords.put("abstract", defaultCol);
		keywords.put("interface", defaultCol);
		keywords.put("class", defaultCol);
		keywords.put("extends", defaultCol);
		keywords.put("implements", defaultCol);
		keywords.put("package", defaultCol);
		keywords.put("import", defaultCol);
		keywords.put("private", defaultCol);
		keywords.put("protected", defaultCol);
		keywords.put("public", defaultCol);
		keywords.put("void", defaultCol);
		keywords.put("boolean", defaultCol);
		keywords.put("char", defaultCol);
		keywords.put("byte", defaultCol);
		keywords.put("float", defaultCol);
		keywords.put("double", defaultCol);
		keywords.put("long", defaultCol);
		keywords.put("short", defaultCol);
		keywords.put("int", defaultCol);
		keywords.put("true", defaultCol);
		keywords.put("false", defaultCol);
		keywords.put("const", defaultCol);
		keywords.put("null", defaultCol);
		keywords.put("break", defaultCol);
		keywords.put("case", defaultCol);
		keywords.put("catch", defaultCol);
		keywords.put("operator", defaultCol);
		keywords.put("continue", defaultCol);
		keywords.put("default", defaultCol);
		keywords.put("do", defaultCol);
		keywords.put("else", defaultCol);
		keywords.put("final", defaultCol);
		keywords.put("finally", defaultCol);
		keywords.put("for", defaultCol);
		keywords.put("if", defaultCol);
		keywords.put("instanceof", defaultCol);
		keywords.put("native", defaultCol);
		keywords.put("new", defaultCol);
		keywords.put("return", defaultCol);
		keywords.put("static", defaultCol);
		keywords.put("super", defaultCol);
		keywords.put("switch", defaultCol);
		keywords.put("synchronized", defaultCol);
		keywords.put("this", defaultCol);
		keywords.put("throw", defaultCol);
		keywords.put("throws", defaultCol);
		keywords.put("transient", defaultCol);
		keywords.put("try", defaultCol);
		keywords.put("volatile", defaultCol);
		keywords.put("while", defaultCol);

		style = new SimpleAttributeSet();
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {
		super.insertString(offset, str, attr);
		processChangedLines(offset, str.length());
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		processChangedLines(offset, length);
	}

	public void processChangedLines(int offset, int length)
			throws BadLocationException {
		// A working copy that gets masked below; the document's own text is not changed.
		String text = getText(0, getLength());
		// The whole document is reset, whatever offset and length were changed.
		highlightString(Color.black, 0, getLength(), true, false);
		
		
		Set<String> keyw = keywords.keySet();

		for (String keyword : keyw) {
			// blank out string literals with spaces
			// -1 keeps trailing empty parts, so the text is never shorter than the document.
			String[] textParts = text.split("\"", -1);
			text = "";
			for (int i = 0; i < textParts.length; i++) {
				if (i % 2 == 0) {
					text += textParts[i];
				} else {
					// Two extra spaces stand in for the two quote characters that split removed:
					// a"b"c becomes "a   c", still 5 characters long.
					text += textParts[i].replaceAll(".", " ") + "  ";
				}
			}

			Color col = keywords.get(keyword);
			// Word boundaries stop partial matches, so "int" is found in "int x" but not in
			// "print".
			Pattern p = Pattern.compile("\\b" + keyword + "\\b");
			Matcher m = p.matcher(text);
			while (m.find()) {
				highlightString(col, m.start(), keyword.length(), true, true);
			}
		}

		Matcher slc = singleLineCommentDelimiter.matcher(text);
		while (slc.find()) {
			int line = rootElement.getElementIndex(slc.start());
			// The line element's end offset includes the newline, so subtracting 1 stops the
			// comment color before it.
			int endOffset = rootElement.getElement(line).getEndOffset() - 1;
			highlightString(commentColor, slc.start(), endOffset - slc.start(),
					true, true);
			String left = text.substring(0, slc.start());
			String mid = text.substring(slc.start(), endOffset);
			mid = mid.replaceAll(".", "X");
			String right = text.substring(endOffset);
			text = left + mid + right;
		}

		Matcher mlcStart = multiLineCommentDelimiterStart.matcher(text);
		Matcher mlcEnd = multiLineCommentDelimiterEnd.matcher(text);
		while (mlcStart.find()) {
			if (mlcEnd.find(mlcStart.end())) {
				highlightString(multiLineCommentColor, mlcStart.start(),
						mlcEnd.end() - mlcStart.start(), true, true);
			} else {
				// An unclosed block comment is colored from its start to the end of the document.
				highlightString(multiLineCommentColor, mlcStart.start(),
						getLength(), true, true);
			}

		}
	}

	/**
	 * flag is the replace argument of setCharacterAttributes: true replaces the existing
	 * attributes in the range instead of merging with them.
	 */
	public void highlightString(Color col, int begin, int length, boolean flag,
			boolean bold) {
		StyleConstants.setForeground(style, col);
		StyleConstants.setBold(style, bold);
		setCharacterAttributes(begin, length, style, flag);

	}

}
