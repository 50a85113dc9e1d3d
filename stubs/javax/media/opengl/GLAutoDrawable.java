/*
 * Stand-in for JOGL 1's javax.media.opengl.GLAutoDrawable: what GLCanvas hands to a JOGL 1
 * listener, giving the JOGL 2 context's GL2 behind the stand-in GL.
 */
package javax.media.opengl;

public interface GLAutoDrawable {
	GL getGL();
}
