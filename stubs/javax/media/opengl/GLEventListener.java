/*
 * Stand-in for JOGL 1's javax.media.opengl.GLEventListener. GLCanvas.addGLEventListener hands its
 * calls on from JOGL 2's listener; JOGL 2 has no displayChanged, so it is never called.
 */
package javax.media.opengl;

public interface GLEventListener {
	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
