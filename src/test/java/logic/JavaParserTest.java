package logic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logic.code.CodeItem;
import logic.code.CodeItemFinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaParserTest {
	static final String SOURCE = "package demo;\n"
			+ "import java.util.List;\n"
			+ "// line comment\n"
			+ "/* block\n"
			+ "   comment */\n"
			+ "public class P {\n"
			+ "\tvoid run(int n) {\n"
			+ "\t\tfor (int i = 0; i < n; i++) {\n"
			+ "\t\t\tif (i > 2) {\n"
			+ "\t\t\t\tgl.glVertex3f(0, 0, 0);\n"
			+ "\t\t\t} else {\n"
			+ "\t\t\t\tSystem.out.println(\"while for if\");\n"
			+ "\t\t\t}\n"
			+ "\t\t}\n"
			+ "\t\tswitch (n) {\n"
			+ "\t\tcase 1:\n"
			+ "\t\t\tbreak;\n"
			+ "\t\t}\n"
			+ "\t\ttry {\n"
			+ "\t\t\trun(1);\n"
			+ "\t\t} catch (Exception e) {\n"
			+ "\t\t}\n"
			+ "\t\twhile (n > 0)\n"
			+ "\t\t\tn--;\n"
			+ "\t\tint x = 1; // for later\n"
			+ "\t}\n"
			+ "}\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	CodeItem parse() throws Exception {
		File file = tmp.newFile("P.java");
		Files.writeString(file.toPath(), SOURCE);
		return new JavaParser(file).getCodeItem();
	}

	@Test
	public void itemsHaveTheirKindsAndLineSpans() throws Exception {
		List<String> items = new ArrayList<>();
		for (CodeItem item : parse().toList())
			items.add(item.getMode() + ":" + item.firstLine() + "-" + item.lastLine());
		// root, package, import, both comments, class, method, for, if (with its else), the gl
		// call, switch, try (with its catch) and the while without braces, which ends after its
		// one line; "while for if" in a string and "for" after // start nothing
		assertEquals("[0:0-26, 1:0-0, 2:1-1, 3:2-2, 3:3-4, 4:5-26, 5:6-25, 6:7-13, 8:8-12, 10:9-9, "
				+ "7:14-17, 9:18-21, 6:22-23]", items.toString());
	}

	@Test
	public void aRootWithNoLineOfItsOwnStartsAtItsChildrensIndentation() throws Exception {
		File file = tmp.newFile("U.java");
		Files.writeString(file.toPath(), "public class U {\n\tint x;\n}\n");
		assertEquals(0, new JavaParser(file).getCodeItem().lineStart());
	}

	@Test
	public void finderPicksTheDeepestItemOnALine() throws Exception {
		CodeItem root = parse();
		// line numbers from 1, as the editor counts them
		assertEquals(CodeItem.PACKAGE, CodeItemFinder.getItem(root, 1).getMode());
		assertEquals(CodeItem.GL_MODE, CodeItemFinder.getItem(root, 10).getMode());
		assertEquals(CodeItem.IF, CodeItemFinder.getItem(root, 12).getMode());
		assertEquals(CodeItem.LOOP, CodeItemFinder.getItem(root, 24).getMode());
		assertEquals(CodeItem.METHOD, CodeItemFinder.getItem(root, 25).getMode());
	}

	@Test
	public void nextLineGivesTheSourceLinesInOrder() throws Exception {
		CodeItem root = parse();
		root.reset();
		StringBuilder lines = new StringBuilder();
		while (root.hasNext())
			lines.append(root.nextLine()).append('\n');
		assertEquals(SOURCE.replace("\t", "     "), lines.toString());

		// an item further down, the loop of lines 7 to 13, gives its own lines and no more
		CodeItem loop = root.toList().get(7);
		String[] source = SOURCE.replace("\t", "     ").split("\n");
		lines.setLength(0);
		loop.reset();
		while (loop.hasNext())
			lines.append(loop.nextLine()).append('\n');
		assertEquals(String.join("\n", Arrays.copyOfRange(source, 7, 14)) + "\n", lines.toString());
	}
}
