package gui;

import gui.filters.CodeFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import opengl.CodeRenderer;
import opengl.DetailView;
import opengl.VisCanvas;

/**
 *  Singleton  class which handles the global events only for the menuitems
 *  and some simple mouselistener which handle zoom and translation.
 *  With control down and a mouse press you get to the detail mode.
 */
public class MainFrameListener implements ActionListener, MouseListener, MouseMotionListener, MouseWheelListener, KeyListener
{
	/**
	 * Single shared instance for canvas input and menu actions.
	 */
	private static MainFrameListener listener=null;
	
	/**
	 * Empty Constructor
	 */
	private MainFrameListener() {
	}
	/**
	 * Returns the MainFrameListener and create one if there is no instance.
	 * @return MainFrameListener
	 */
	public synchronized static MainFrameListener getMainFrameListener() {
		if( listener == null) {
			listener = new MainFrameListener();
		}
		return listener;
	}

	/** 
	 * Get menu input and forward to corresponding solver 
	 */
	public void actionPerformed( ActionEvent ae) {
		// These strings must match the action commands set on the menu items.
		if( ae.getActionCommand().equals("MenuOpenFile")) {
			CodeFileChooser.getFileChooser().readTextFile();
		}
		else if( ae.getActionCommand().equals("MenuSaveStatementLook")) {
			CodeFileChooser.getFileChooser().writeStatementLook();
		}
		else if( ae.getActionCommand().equals("MenuOpenStatementLook")) {
			CodeFileChooser.getFileChooser().readStatementLook();
		}
		else if( ae.getActionCommand().equals("ImportProject")) {
			CodeFileChooser.getFileChooser().importProject();
		}
		else if( ae.getActionCommand().equals("MenuResetCanvas")) {
			VisCanvas.flushCamera();
		}
		else if( ae.getActionCommand().equals("MenuZoomIn")) {
			// Menu zoom in passes -1 and zoom out passes +1. The arrow keys use the opposite
			// signs.
			VisCanvas.zoomObject(-1);
		}
		else if( ae.getActionCommand().equals("MenuZoomOut")) {
			VisCanvas.zoomObject(1);
		}
		else if( ae.getActionCommand().equals("MenuSaveFile")) {
			EditorPanel.saveActiveFile();
		}
		else if( ae.getActionCommand().equals("MenuShowFile")) {
			CodeRenderer.showFile();
		}
		else if( ae.getActionCommand().equals("ScreenShot")) {
			CodeFileChooser.getFileChooser().saveScreenShot();
		}
	}
	
	/** 
	 * Motion: Translate detail camera if CTRL is pressed, translate object if SHIFT is pressed 
	 */
	public void mouseDragged(MouseEvent me) {
		// When both keys are held, Ctrl wins and Shift is ignored.
		if( me.isControlDown()) {
			DetailView.translateCamera(me.getX(), me.getY());
		}
		else if (me.isShiftDown()){
			VisCanvas.translateObject(me.getX(), me.getY());
		}
	}
	
	/** Do nothing */
	public void mouseMoved(MouseEvent me) {
	}
	
	/** Zoom */
	public void mouseWheelMoved(MouseWheelEvent mwe) {
		// The wheel rotation goes straight through and can be more than one step per event.
		VisCanvas.zoomObject( mwe.getWheelRotation());
	}

	/** Zoom with the up and down arrow keys */
	public void keyPressed(KeyEvent ke) {
		if( ke.getKeyCode() == KeyEvent.VK_UP) {
			VisCanvas.zoomObject(1);
		}
		else if( ke.getKeyCode() == KeyEvent.VK_DOWN) {
			VisCanvas.zoomObject(-1);
		}
	}

	/** Turn off rendering details (release CTRL) */
	public void keyReleased(KeyEvent ke) {
		if( ke.getKeyCode() == KeyEvent.VK_CONTROL) {
			DetailView.renderMode(false);
		}
	}

	/** Do nothing */
	public void keyTyped(KeyEvent ke) {
	}


	public void mouseClicked(MouseEvent me) {
	}
	public void mouseEntered(MouseEvent me) {
	}

	/** Turn off rendering details */
	public void mouseExited(MouseEvent me) {
		// Leaving the canvas always ends detail mode, even with Ctrl still held.
		DetailView.renderMode(false);
	}

	/** Turn on rendering details (press CTRL, not with the right mousebutton); the middle mousebutton hides the rects */
	public void mousePressed(MouseEvent me) {
		// Ctrl with the left or middle button enters detail mode at the mouse; the right button
		// never does.
		if( me.isControlDown()
		&& me.getButton() != MouseEvent.BUTTON3) {
			DetailView.translateCamera(me.getX(), me.getY());
			DetailView.renderMode(true);
		}
		// Every press resets rectangle drawing: only the middle button hides them, any other
		// button shows them again.
		if( me.getButton() == MouseEvent.BUTTON2) {
			DetailView.drawRects(false);
		}
		else {
			DetailView.drawRects(true);
		}
	}

	/** Turn off rendering details when the mouse is released with CTRL down */
	public void mouseReleased(MouseEvent me) {
		// Detail mode ends here only if Ctrl is still down. Releasing Ctrl first is handled in
		// keyReleased.
		if( me.isControlDown()) {
			DetailView.renderMode(false);
		}	
	}

}
