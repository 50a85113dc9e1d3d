/*
 * Renders a Java file whose comment holds a non-ASCII letter and 300 more characters, then counts
 * pixels of the method colour in a PNG screenshot to show the file was still drawn.
 */
package opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.Charset;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class FontRendererTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void longLineWithANonAsciiCharacterIsDrawnUnderUtf8() throws Exception {
		// The check only covers UTF-8, so under any other default charset the test fails here
		// before the program starts.
		assertEquals("UTF-8", Charset.defaultCharset().name());
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Wide.java", "public class Wide {\n\tvoid run() {\n"
				+ "\t\t// \u00d6ffnungswinkel " + "x".repeat(300) + "\n\t}\n}\n"));
		BufferedImage img = App.screenshot(new File(tmp.getRoot(), "wide.png"));
		assertTrue(App.count(img, App.shadeOf(0x780000, 6)) > 100);
	}
}
