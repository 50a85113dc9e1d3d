/*
 * Checks camera moves on the canvas: zoom from the menu, the wheel and the arrow keys, shift-drag
 * panning, and the eye positions Reset Canvas and Show File set. Events are built by hand and
 * given straight to the canvas's registered listeners inside App.edt. The eye array is read after
 * each step, scaled by the canvas's height over width where the placement depends on it.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gui.common.FileInfo;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import opengl.VisCanvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class ViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	void wheel(int rotation) throws Exception {
		// One wheel unit at 10, 10 with the given rotation; only its sign is exercised.
		MouseWheelEvent e = new MouseWheelEvent(GuiMain.getCanvas(), MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation);
		App.edt(() -> {
			for (MouseWheelListener l : GuiMain.getCanvas().getMouseWheelListeners())
				l.mouseWheelMoved(e);
		});
	}

	void key(int code) throws Exception {
		KeyEvent e = new KeyEvent(GuiMain.getCanvas(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		App.edt(() -> {
			for (KeyListener l : GuiMain.getCanvas().getKeyListeners())
				l.keyPressed(e);
		});
	}

	void shiftDrag(int x, int y) throws Exception {
		// Shift held and no button pressed, as the pan handler expects for a drag.
		MouseEvent e = new MouseEvent(GuiMain.getCanvas(), MouseEvent.MOUSE_DRAGGED, 0, InputEvent.SHIFT_DOWN_MASK, x, y, 0,
				false, MouseEvent.NOBUTTON);
		App.edt(() -> {
			for (MouseMotionListener l : GuiMain.getCanvas().getMouseMotionListeners())
				l.mouseDragged(e);
		});
	}

	@Test
	public void zoomStepsMoveTheCameraByATenthOfItsDistance() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		// The array is fetched once and read after each step, so the test depends on the camera
		// updating this same array in place.
		float[] eye = VisCanvas.getEye();
		float z = eye[2];
		EditorPanelTest.menu("MenuZoomIn");
		// Each step is a tenth of the current distance, so in and out do not cancel: from 100,
		// zoom in gives 90 and zoom out 99.
		assertEquals(z -= z * 0.1f, eye[2], 1e-4f);
		EditorPanelTest.menu("MenuZoomOut");
		assertEquals(z += z * 0.1f, eye[2], 1e-4f);
		// A positive wheel rotation and the up key back off; a negative rotation and the down key
		// close in.
		wheel(1);
		assertEquals(z += z * 0.1f, eye[2], 1e-4f);
		wheel(-1);
		assertEquals(z -= z * 0.1f, eye[2], 1e-4f);
		key(KeyEvent.VK_UP);
		assertEquals(z += z * 0.1f, eye[2], 1e-4f);
		key(KeyEvent.VK_DOWN);
		assertEquals(z -= z * 0.1f, eye[2], 1e-4f);
	}

	@Test
	public void shiftDragPansAndResetCanvasPlacesTheCamera() throws Exception {
		App.start();
		FileInfo info = App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		float[] eye = VisCanvas.getEye();
		// The first drag only sets the starting point; the second one's move of 10 right and 5
		// down is what pans.
		shiftDrag(300, 300);
		float x = eye[0], y = eye[1], z = eye[2];
		shiftDrag(310, 305);
		// Pan scales with distance: at z 1000 the move gives x minus 3 and y plus 1.5, and z is
		// unchanged.
		assertArrayEquals(new float[] { x - 10 * z * 0.0003f, y + 5 * z * 0.0003f, z }, eye, 1e-4f);

		EditorPanelTest.menu("MenuZoomIn");
		// Zooming first proves that Reset Canvas also sets the distance, not just the centre.
		EditorPanelTest.menu("MenuResetCanvas");
		// centred on the file's width w, backed off 6.3 times it, scaled by height over width
		float w = info.getCodeItem().maxLine() * 0.5f + 0.25f;
		float hw = (float) VisCanvas.canvasHeight / VisCanvas.canvasWidth;
		assertArrayEquals(new float[] { w * 0.5f, (-w * 0.5f + w * 6.3f * 0.025f) * hw, w * 6.3f * hw }, eye, 1e-3f);
	}

	@Test
	public void showFileCentresTheActiveFileOfThePackage() throws Exception {
		App.start();
		File root = tmp.newFolder("proj");
		App.javaFile(root, "src/demo/A.java", "package demo;\npublic class A {\n}\n");
		App.javaFile(root, "src/demo/B.java", App.DEMO);
		App.edt(() -> PackagePanel.openPackage(root));
		JTree tree = App.find(PackagePanel.getPackageExplorerPanel(), JTree.class);
		DefaultMutableTreeNode demo = PackagePanelTest.packageNode(PackagePanelTest.srcNode(tree), "demo");
		JTabbedPane tabs = App.find(EditorPanel.getEditorPanel(), JTabbedPane.class);
		// Selecting the second tab makes its file the active one that Show File centres.
		App.edt(() -> tabs.setSelectedIndex(1));
		App.frames(500);
		EditorPanelTest.menu("MenuShowFile");

		// the first file's width and spacing, then half the active one's
		List<FileInfo> files = PackagePanelTest.fileAt(demo, 0).getParent().getFiles();
		int first = files.get(0).getCodeItem().maxLine();
		int active = files.get(1).getCodeItem().maxLine();
		float hw = (float) VisCanvas.canvasHeight / VisCanvas.canvasWidth;
		float x = first * 0.5f + 3 + (active * 0.5f + 3) * 0.5f;
		// y stays 0 and the distance comes from the active file's width alone.
		assertArrayEquals(new float[] { x, 0, (active * 0.5f + 0.5f) * 6.3f * hw }, VisCanvas.getEye(), 1e-3f);
	}
}
