package logic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

import logic.code.CodeItem;
import logic.code.CommentItem;
import logic.code.SingleLineItem;
import logic.code.StatementItem;

/**
 * The JavaParser takes a file and generates a tree structure by finding
 * java statements like if-blocks or for loops.
 * 
 * The tree is made up of CodeItem objects. By using the getCodeItem() method
 * you can get the root of the tree of an already parsed file.
 */
public class JavaParser {

	/** Input source "stream" */
	BufferedReader stream;
	/** Needed Objects for parsing */
	private CodeItem item = null;
	/**
	 * Stays 0 while the constructor parses, so the first source line is numbered 0.
	 */
	private int lineNum;	
	
	/**
	 * Holds every line read, each followed by "\n".
	 */
	private String source = "";
	
	/** Patterns to recognize comments, methods, switch-clauses and so on */
	private static Pattern shortComment = Pattern.compile("\\s*//.*"); 
	private static Pattern startComment = Pattern.compile("\\s*/\\*.*"); 
	private static Pattern inlineComment = Pattern.compile("//"); 
	/**
	 * Matches any line containing "class " followed by letters, for example "public class Foo {".
	 */
	private static Pattern classPat = Pattern.compile(".*class [A-Z,a-z,\\s]+.*");
	private static Pattern method = Pattern.compile("\\s*(private|public|protected|static|synchronized| ){1,6}\\s+[A-Z,a-z,0-9,<,>,\\[,\\]]+\\s+[A-Z,a-z,0-9]+\\s*\\(([A-Z,a-z,0-9, ,\\,<,>,\\[,\\]]+)?\\).*");
	/**
	 * The non-letter after the keyword keeps names such as "switcher" from matching.
	 */
	private static Pattern switchPat = Pattern.compile("\\s*switch[^a-zA-z].*");
	/**
	 * "for (" matches, but "format(" does not.
	 */
	private static Pattern loops = Pattern.compile("\\s*(while|for|do)[^a-zA-z].*");
	private static Pattern ifPat = Pattern.compile("\\s*(if|else)[^a-zA-z].*");
	private static Pattern tryPat = Pattern.compile("\\s*(try|catch)[^a-zA-z].*");
	private static Pattern importPat = Pattern.compile("[ \\t\\r\\n\\v\\f]*(import|package)\\s+.*");
	/**
	 * Matches calls such as "gl.glVertex3f(...)".
	 */
	private static Pattern glPat = Pattern.compile("\\s*(gl.gl).*");
	private static Pattern quotation = Pattern.compile("\""); 

	/**
	 * Initialize Parser by reading the file and calling
	 * the parse method
	 * @param file The file to parse
	 */
	public JavaParser(File file) {
		try {
			stream = getBufferedReader(file);
			item = parse();
			stream.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Runs after parse(), so it does not change the numbering above.
		lineNum = 1;
	}
	
	/**
	 * Getter for the parsed CodeItem-Tree
	 * @return The parsed CodeItem-Tree
	 */
	public CodeItem getCodeItem() {
		// item is left at the last current item, so the tree is walked up the parent links to
		// reach the root. A file with no line read gives an empty root.
		if (item == null)
			item = new CodeItem(null, 0);
		while (item.getParent() != null) {
			item = item.getParent();
		}
		return item;
	}
	
	public String getSourceCode() {
		return source;
	}
	
	/**
	 * Reads the filestream and creates a bufferedReader with the java file
	 * @param file The java file to read
	 * @return A bufferedReader with the java file
	 * @throws IOException
	 */
	private BufferedReader getBufferedReader(File file) throws IOException {
		// A missing file is passed on to the constructor, which prints it.
		return new BufferedReader(new FileReader(file));
	}
	
	/**
	 * Creates the tree structure of the whole file with the method
	 * parseLine. It walks line-by-line through the source-file.
	 * @return Returns the tree structure
	 * @throws IOException
	 */
	private CodeItem parse() throws IOException {		
		String line;
		while ((line = stream.readLine()) != null) {
			
			source = source + line + "\n";
			parseLine(line);
			lineNum++;
		}
		return item;
	}

	/**
	 * Fills tree structure of one line per method call. Subsequently all different
	 * methods are called.
	 * @param line The line to parse
	 */
	private void parseLine(String line) {
		// Tabs are replaced before matching and also in the stored line.
		line = line.replace("\t", "     ");
		// Only the first line creates the root, which has no parent.
		if (item == null)
			item = new CodeItem(null, lineNum);
		
		// Runs before the mode check, so a new CommentItem decides whether the statement patterns
		// run for this line.
		findComment(line);
	
		if (item.getMode() != CodeItem.COMMENT) {
			// Drops any text after "//", then keeps only the even pieces between quotes. For
			// example, 'if (s.equals("for")) // x' becomes 'if (s.equals()) ', so "for" inside a
			// string does not start a loop.
			String[] spLine = inlineComment.split(line);
			spLine = quotation.split(spLine[0]);
			String parseLine = "";
			for (int i=0; i<spLine.length; ++i) {
				if (i%2 == 0)
					parseLine = parseLine.concat(spLine[i]);
			}
			
			// Each finder may replace item, so the item built by a later finder receives the one
			// built by an earlier finder.
			findClass(parseLine);
			findMethod(parseLine);
			findLoops(parseLine);
			findIfStatements(parseLine);
			findSwitch(parseLine);
			findTryCatch(parseLine);
			findSingleLineStatements(parseLine);
			findGLStatements(parseLine);
		}
			
		item.addLine(line, lineNum);
		// The next line builds on the item returned by getCurrentItem.
		item = item.getCurrentItem();
	}
	
	/**
	 * Recognize a comment via regex. If the line starts a comment a new
	 * CommentItem object is created
	 * @param line The source line
	 */	
	private void findComment(String line) {
		boolean startCom = false;
		boolean shortCom = false;
		
		shortCom = shortComment.matcher(line).matches();
		startCom = startComment.matcher(line).matches();
		
		if (shortCom || startCom) {
			item = new CommentItem(item, lineNum, shortCom);
		}
	}
	
	/**
	 * Recognize a class statement via regex and create new CodeItem
	 * @param line The source line
	 */
	private void findClass(String line) {
		boolean startObj;
		startObj = classPat.matcher(line).matches();
		
		if (startObj)
			item = new CodeItem(item, lineNum, CodeItem.CLASS);
	}
	
	/**
	 * Recognize a method statement via regex and create new CodeItem
	 * @param line The source line
	 */
	private void findMethod(String line) {
		boolean startObj = method.matcher(line).matches();
		
		// Lines containing ";", such as calls or bodiless declarations, and "else if" lines are
		// never treated as methods.
		if (line.contains(";"))
			startObj = false;
		else if (line.contains("else if"))
			startObj = false;
		
		if (startObj)
			item = new CodeItem(item, lineNum, CodeItem.METHOD);
	}
	
	/**
	 * Recognize a loop statement via regex and creates a new StatementItem
	 * @param line The source line
	 */
	private void findLoops(String line) {
		boolean startObj = loops.matcher(line).matches();
		
		if (startObj)
			item = new StatementItem(item, lineNum);
	}
	
	/**
	 * Recognize a if-block via regex and create a new StatementItem
	 * @param line The source line
	 */
	private void findIfStatements(String line) {
		boolean startObj = ifPat.matcher(line).matches();
		
		if (startObj)
			item = new StatementItem(item, lineNum, CodeItem.IF);
	}
	
	/**
	 * Recognize a try- or catch-block via regex and create a new StatementItem
	 * @param line The source line
	 */
	private void findTryCatch(String line) {
		boolean startObj = tryPat.matcher(line).matches();
		
		if (startObj)
			item = new StatementItem(item, lineNum, CodeItem.TRY);
	}
	
	/**
	 * Recognize a switch-block via regex and creates a new StatementItem
	 * @param line The source line
	 */
	private void findSwitch(String line) {
		boolean startObj = switchPat.matcher(line).matches();
		
		if (startObj)
			item = new StatementItem(item, lineNum, CodeItem.SWITCH);
	}

	/**
	 * Recognize a single-line-statement (import, package)
	 * via regex and create a new SingleLineItem
	 * @param line The source line
	 */
	private void findSingleLineStatements(String line) {
		boolean startObj = importPat.matcher(line).matches();
		
		if (startObj)
			item = new SingleLineItem(item, lineNum);
	}
	
	/**
	 * Recognize an OpenGL call via regex and create a new SingleLineItem
	 * @param line The source line
	 */
	private void findGLStatements(String line) {
		boolean startObj = glPat.matcher(line).matches();
		
		if (startObj)
			item = new SingleLineItem(item, lineNum, CodeItem.GL_MODE);
	}
}
