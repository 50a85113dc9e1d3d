/*
 * Opens a small class with a method, a loop and an if, saves the canvas once as PNG and once as
 * JPG, and checks that each image matches the canvas size and shows enough pixels of the three
 * statement colours and of white text.
 */
package opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class ScreenshotTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void openedFileIsDrawnInTheStatementColoursWithItsTextAsPngAndJpg() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		for (String name : new String[] { "shot.png", "shot.jpg" }) {
			// JPEG compression is lossy and shifts colours, so its tolerance is 30 per channel,
			// against 6 for lossless PNG.
			int tol = name.endsWith(".png") ? 6 : 30;
			BufferedImage img = App.screenshot(new File(tmp.getRoot(), name));
			assertEquals(VisCanvas.canvasWidth, img.getWidth());
			assertEquals(VisCanvas.canvasHeight, img.getHeight());
			// method (120,0,0), loop (0,0,100) and if (255,150,0) as the statement panel sets them
			assertTrue(name, App.count(img, App.shadeOf(0x780000, tol)) > 200);
			assertTrue(name, App.count(img, App.shadeOf(0x000064, tol)) > 200);
			assertTrue(name, App.count(img, App.shadeOf(0xff9600, tol)) > 200);
			assertTrue(name, App.count(img, App.white()) > 50);
		}
	}
}
