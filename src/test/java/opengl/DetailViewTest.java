/*
 * Tests the detail view opened by Ctrl with the mouse: a press draws it at the pointer, a drag
 * moves it, a release removes it, and the middle button draws it without rectangles. ctrl hands
 * one event to the canvas's listeners and returns a screenshot; changed and rects compare or count
 * pixels in small regions around a point.
 */
package opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.GuiMain;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class DetailViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Hands a mouse event with Ctrl held to the canvas's listeners, then takes a screenshot. */
	BufferedImage ctrl(int id, int button, int x, int y) throws Exception {
		// Drag events also carry the left button's down mask, as a real drag with it held would.
		int mods = InputEvent.CTRL_DOWN_MASK | (id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0);
		MouseEvent e = new MouseEvent(GuiMain.getCanvas(), id, 0, mods, x, y, 1, false, button);
		App.edt(() -> {
			// Press and release go to the mouse listeners and a drag to the motion listeners;
			// other ids reach none.
			for (MouseListener l : GuiMain.getCanvas().getMouseListeners())
				if (id == MouseEvent.MOUSE_PRESSED)
					l.mousePressed(e);
				else if (id == MouseEvent.MOUSE_RELEASED)
					l.mouseReleased(e);
			for (MouseMotionListener l : GuiMain.getCanvas().getMouseMotionListeners())
				if (id == MouseEvent.MOUSE_DRAGGED)
					l.mouseDragged(e);
		});
		return shot();
	}

	BufferedImage shot() throws Exception {
		// Lets 500 frames pass before the screenshot so it shows the event's result.
		App.frames(500);
		return App.screenshot(tmp.newFile());
	}

	/** Pixels that differ in the 40 by 40 square around x, y (y from the top). */
	static int changed(BufferedImage a, BufferedImage b, int x, int y) {
		// The point must lie 20 pixels inside the image on every side, or getRGB throws.
		int n = 0;
		for (int i = x - 20; i < x + 20; i++)
			for (int j = y - 20; j < y + 20; j++)
				if (a.getRGB(i, j) != b.getRGB(i, j))
					n++;
		return n;
	}

	/** Rectangle pixels (method, loop and if colours) within 150 by 80 pixels of x, y. */
	static int rects(BufferedImage img, int x, int y) {
		// The 300 by 160 box must fit inside the image, or getSubimage throws.
		BufferedImage box = img.getSubimage(x - 150, y - 80, 300, 160);
		return App.count(box, App.shadeOf(0x780000, 6)) + App.count(box, App.shadeOf(0x000064, 6))
				+ App.count(box, App.shadeOf(0xff9600, 6));
	}

	@Test
	public void ctrlPressShowsTheDetailViewAtTheMouseDragMovesItAndReleaseEndsIt() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		int w = VisCanvas.canvasWidth, h = VisCanvas.canvasHeight;
		BufferedImage base = shot();

		BufferedImage img = ctrl(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, w / 4, h / 2);
		// The view appears near the press point, while the far right side stays as it was.
		assertTrue(changed(base, img, w / 4, h / 2) > 100);
		assertEquals(0, changed(base, img, w - 30, h / 2));
		img = ctrl(MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, w * 3 / 4, h / 2);
		assertTrue(changed(base, img, w * 3 / 4, h / 2) > 100);
		// After the drag its old spot matches the base image again.
		assertEquals(0, changed(base, img, w / 4, h / 2));
		img = ctrl(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, w * 3 / 4, h / 2);
		// Releasing the mouse leaves no trace at the last position.
		assertEquals(0, changed(base, img, w * 3 / 4, h / 2));

		// the middle button shows the detail view without its rectangles
		assertTrue(rects(ctrl(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, w / 2, h / 2), w / 2, h / 2) > 100);
		// Released before the next press so each press starts a fresh view.
		ctrl(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, w / 2, h / 2);
		// With the middle button no method, loop or if shade appears around the point.
		assertEquals(0, rects(ctrl(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON2, w / 2, h / 2), w / 2, h / 2));
		ctrl(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON2, w / 2, h / 2);
	}
}
