/*
 * Stand-in for JOGL 1's javax.media.opengl.glu.GLU, handing its calls on to JOGL 2's GLUgl2 on
 * the current context. The JOGL 2 object is made at first use, when a context is current.
 */
package javax.media.opengl.glu;

import java.nio.Buffer;

import javax.media.opengl.GL;

import com.jogamp.opengl.GLContext;
import com.jogamp.opengl.glu.gl2.GLUgl2;

public class GLU {
	private GLUgl2 glu;

	/** The GL of the context current on this thread. */
	public static GL getCurrentGL() {
		return new GL(GLContext.getCurrentGL().getGL2());
	}

	private GLUgl2 glu() {
		if (glu == null)
			glu = new GLUgl2();
		return glu;
	}

	public String gluErrorString(int errorCode) {
		return glu().gluErrorString(errorCode);
	}

	public void gluLookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY,
			double centerZ, double upX, double upY, double upZ) {
		glu().gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	public void gluPerspective(double fovy, double aspect, double zNear, double zFar) {
		glu().gluPerspective(fovy, aspect, zNear, zFar);
	}

	public int gluBuild2DMipmaps(int target, int internalFormat, int width, int height, int format,
			int type, Buffer data) {
		return glu().gluBuild2DMipmaps(target, internalFormat, width, height, format, type, data);
	}
}
