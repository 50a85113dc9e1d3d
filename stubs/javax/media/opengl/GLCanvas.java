/*
 * Stand-in for JOGL 1's javax.media.opengl.GLCanvas: JOGL 2's AWT GLCanvas, which also takes a
 * JOGL 1 listener and hands it a drawable whose getGL() is the stand-in GL.
 */
package javax.media.opengl;

public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas {
	private static final long serialVersionUID = 1L;

	public GLCanvas(GLCapabilities caps) {
		super(caps);
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.init(wrap(drawable));
			}

			public void display(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.display(wrap(drawable));
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable drawable, int x, int y, int width, int height) {
				listener.reshape(wrap(drawable), x, y, width, height);
			}

			public void dispose(com.jogamp.opengl.GLAutoDrawable drawable) {
			}
		});
	}

	private static GLAutoDrawable wrap(com.jogamp.opengl.GLAutoDrawable drawable) {
		final GL gl = new GL(drawable.getGL().getGL2());
		return new GLAutoDrawable() {
			public GL getGL() {
				return gl;
			}
		};
	}
}
