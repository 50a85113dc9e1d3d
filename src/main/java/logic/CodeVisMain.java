package logic;

import com.sun.opengl.util.Animator;

import gui.GuiMain;

import opengl.VisCanvas;

/**
 * The CodeVisMain class bootstraps the application. It just creates the
 * VisCanvas, the GuiMain window and an Animator for the canvas.
 */
public class CodeVisMain {

	/** Main OpenGL elements */
	private static VisCanvas canvas;
	
	/**
	 * Bootstrap the program by initializing the OpenGL object VisCanvas,
	 * then calling GuiMain and starting the animator.
	 */
	public static void main(String[] args) {
		// Assigned before the main frame is built so that getCanvas() returns a value from the
		// start.
		canvas = new VisCanvas();
		GuiMain.getMainFrame();
		// The animator redraws the canvas returned by GuiMain.getCanvas() on its own thread until
		// it is stopped.
		Animator anim = new Animator(GuiMain.getCanvas());
        anim.start(); 
	}
		
	/**
	 * The VisCanvas panel is needed by different objects in the program.
	 * @return Returns the VisCanvas object which contains all OpenGL components and render calls
	 */
	 public static VisCanvas getCanvas() { return canvas; }
}
