/*
 * Starts the app and checks that the window titled Code Vis is showing, holds the GL canvas and
 * has a created context that answers a version query, then that the camera returns to its start
 * after a zoom and two resets.
 */
package logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gui.EditorPanelTest;
import gui.GuiMain;

import java.awt.Frame;
import java.util.Arrays;

import javax.media.opengl.GLCanvas;
import javax.swing.SwingUtilities;

import opengl.VisCanvas;

import org.junit.Test;

import support.App;

public class CodeVisMainTest {

	@Test
	public void mainOpensTheWindowWithACanvasOnARealGLContext() throws Exception {
		App.start();
		Frame frame = Arrays.stream(Frame.getFrames())
				.filter(f -> f.isShowing() && "Code Vis".equals(f.getTitle())).findFirst().orElse(null);
		assertNotNull(frame);
		GLCanvas canvas = GuiMain.getCanvas();
		assertTrue(SwingUtilities.isDescendingFrom(canvas, frame));
		assertTrue(canvas.getContext().isCreated());
		String[] version = new String[1];
		// Runs the lambda with the canvas's context current; the one element array carries the
		// string out.
		canvas.invoke(true, d -> {
			version[0] = d.getGL().glGetString(com.jogamp.opengl.GL.GL_VERSION);
			return true;
		});
		assertNotNull(version[0]);

		// before any file, Zoom in then Reset Canvas twice gives the starting camera back
		for (String command : new String[] { "MenuZoomIn", "MenuResetCanvas", "MenuResetCanvas" })
			EditorPanelTest.menu(command);
		float hw = (float) VisCanvas.canvasHeight / VisCanvas.canvasWidth;
		// The starting eye is 0, 0 and 700 times height over width: for an 800 by 600 canvas, z is
		// 525.
		assertArrayEquals(new float[] { 0, 0, 700 * hw }, VisCanvas.getEye(), 1e-3f);
	}
}
