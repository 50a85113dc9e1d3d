/*
 * Renders the scene a second time into an offscreen texture, shifted by the last mouse position
 * and the eye depth, then draws that texture as a magnifier panel centred on the mouse in
 * screen-space orthographic coordinates. draw is the only entry point that issues GL calls. It
 * does nothing until renderMode(true), and on its first active call it sets up the texture and
 * framebuffer. It reallocates texture storage whenever the genTexture flag is set, then calls
 * generateView and paints the panel with two fading side borders. The setters only change shared
 * static state that the next draw reads.
 */
package opengl;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class DetailView {

	private static final int FBO_TEXTURE = 0;
	private static final int FBO_ZOOM = 1;

	private static final int X_DIR = 0;
	private static final int Y_DIR = 1;
	private static final int Z_DIR = 2;

	private static final float Z_DIST = 120;

	private static final float B_WIDTH = 2;

	/**
	 * Holds the texture name at index FBO_TEXTURE and the framebuffer name at index FBO_ZOOM, both
	 * filled by init.
	 */
	private static int[] buffers = new int[2];

	/**
	 * Last mouse position in canvas pixels as passed to translateCamera; draw subtracts y from the
	 * canvas height to place the panel.
	 */
	private static float[] mousePos = new float[2];

	private static GLU glu = new GLU();

	/**
	 * Set after the first active draw so init runs only once.
	 */
	private static boolean initialize = false;

	/**
	 * When true, the next active draw reallocates texture storage at the current power-of-two
	 * canvas size; starts true.
	 */
	private static boolean genTexture = true;

	private static boolean render = false;
	
	/**
	 * Passed on to CodeRenderer.draw for the offscreen pass.
	 */
	private static boolean drawRects = true;

	static {
		mousePos[X_DIR] = 0;
		mousePos[Y_DIR] = 0;
	}

	private static void init(GL gl) {
		gl.glEnable(GL.GL_TEXTURE_2D);

		// Offset FBO_TEXTURE writes the new name into buffers[0]; its storage must exist before it
		// is attached below.
		gl.glGenTextures(1, buffers, FBO_TEXTURE);
		genTexture(gl);

		gl.glGenFramebuffersEXT(1, buffers, FBO_ZOOM);

		// glFramebufferTexture2DEXT acts on the bound framebuffer, so binding must come first;
		// init leaves it bound, and generateView later rebinds it and then restores 0.
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, buffers[FBO_ZOOM]);

		gl.glClearColor(VisCanvas.bg.getRed() / 255f,
				VisCanvas.bg.getGreen() / 255f, VisCanvas.bg.getBlue() / 255f,
				VisCanvas.bg.getAlpha() / 255f);

		gl.glClearColor(0, 0, 0, 0);

		gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT,
				GL.GL_COLOR_ATTACHMENT0_EXT, GL.GL_TEXTURE_2D, buffers[FBO_TEXTURE], 0);

		if (gl.glCheckFramebufferStatusEXT(GL.GL_FRAMEBUFFER_EXT) != GL.GL_FRAMEBUFFER_COMPLETE_EXT)
			System.out.println("Framebuffer0 is not completed!");

		int glError;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out
					.println("Error while initializing FRAMEBUFFER0: "
							+ glu.gluErrorString(glError));
		} else {
			System.out.println("Framebuffers initialized CORRECTLY...");
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
	}

	private static void generateView(GL gl) {

		// Maps the mouse to -0.5..0.5 of the canvas: x = 600 on an 800-wide canvas gives 0.25, and
		// the centre gives 0.
		float normMouseX = mousePos[X_DIR] / VisCanvas.canvasWidth - 0.5f;
		float normMouseY = mousePos[Y_DIR] / VisCanvas.canvasHeight - 0.5f;

		float[] eye = VisCanvas.getEye();

		// With eye z 300 and normMouseX 0.25, x = -0.25 * 300 * 0.278 = -20.85 and z = 300 - 120 =
		// 180; the negated x moves the scene opposite to the mouse.
		float[] translate = { -normMouseX * eye[Z_DIR] * 0.278f,
				normMouseY * eye[Z_DIR] * 0.176f,
				eye[Z_DIR] - Z_DIST };

		gl.glPushMatrix();

		gl.glEnable(GL.GL_TEXTURE_2D);

		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, buffers[FBO_ZOOM]);
		
		// This clear uses the clear colour already in effect, transparent black from init on the
		// first frame; the background colour set next applies from the following clear.
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);

		gl.glClearColor(VisCanvas.bg.getRed() / 255f,
						VisCanvas.bg.getGreen() / 255f, 
						VisCanvas.bg.getBlue() / 255f,
						VisCanvas.bg.getAlpha() / 255f);

		gl.glTranslatef(translate[X_DIR], translate[Y_DIR], translate[Z_DIR]);

		// The framebuffer is bound, so this draws into the texture; no viewport change is made
		// here, which is why draw scales texture coordinates to the canvas-sized corner.
		CodeRenderer.draw(gl, drawRects);

		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);

		gl.glDisable(GL.GL_CULL_FACE);

		gl.glDisable(GL.GL_TEXTURE_2D);

		gl.glPopMatrix();

		int glError;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out.println("Error while generating FRAMEBUFFER: "
					+ glu.gluErrorString(glError));
		}
	}

	private static void genTexture(GL gl) {
		gl.glEnable(GL.GL_TEXTURE_2D);

		gl.glBindTexture(GL.GL_TEXTURE_2D, buffers[FBO_TEXTURE]);

		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
				GL.GL_LINEAR);

		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
				GL.GL_LINEAR);

		// A null pointer allocates storage without uploading pixels; calling this again on the
		// same name replaces the old storage, which is how a new size takes effect.
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB8,
				VisCanvas.canvasPOTWidth, VisCanvas.canvasPOTHeight, 0,
				GL.GL_RGB, GL.GL_UNSIGNED_BYTE, null);

		gl.glDisable(GL.GL_TEXTURE_2D);
	}

	public static void draw(GL gl) {
		if (!render) {
			return;
		}
		
		if (!initialize) {
			init(gl);
			initialize = true;
		}

		if (genTexture) {
			genTexture(gl);
			genTexture = false;
		}
		
		float width = VisCanvas.canvasWidth;
		float height = VisCanvas.canvasHeight;
		// Scales the panel so its longer side is 500 pixels and keeps the canvas aspect: 800x600
		// gives 500x375.
		float max = width > height ? width : height;

		width = (width / max) * 500;
		height = (height / max) * 500;

		// Fraction of the power-of-two texture that the canvas covers: 800x600 inside 1024x1024
		// gives 0.78125 by 0.5859375.
		float[] tex = {	(float) VisCanvas.canvasWidth	/ VisCanvas.canvasPOTWidth,
						(float) VisCanvas.canvasHeight	/ VisCanvas.canvasPOTHeight };

		 generateView(gl);

		gl.glEnable(GL.GL_BLEND);
		
		
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

		
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, buffers[FBO_TEXTURE]);
		// Modulate multiplies the white vertex colour by the texel, so only the vertex alpha
		// alters the result and blending fades the panel's ends.
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);


		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Sets one unit per canvas pixel with y up from the bottom; both matrices are pushed so
		// the scene's own matrices return after the panel.
		gl.glOrtho(0, VisCanvas.canvasWidth, 0, VisCanvas.canvasHeight, -1, 1);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Subtracting the mouse y from the height turns a top-down mouse y into this bottom-up
		// space.
		gl.glTranslatef(mousePos[X_DIR], VisCanvas.canvasHeight	- mousePos[Y_DIR], 0);


		drawLeftBorder(gl, width, height);
		drawRightBorder(gl, width, height);

		// Eight vertices form three stacked quads. Alpha ramps from 0 at the bottom edge to 1 at
		// 30% below centre, stays 1 across the middle and falls to 0 at the top, while v follows
		// at 0, 0.2, 0.8 and 1 times the covered fraction.
		gl.glBegin(GL.GL_QUAD_STRIP);
		gl.glColor4f(1, 1, 1, 0);
		gl.glTexCoord2f(0, 0);
		gl.glVertex3f(-width / 2, -height * 0.5f, 0);

		gl.glColor4f(1, 1, 1, 0);
		gl.glTexCoord2f(tex[X_DIR], 0);
		gl.glVertex3f(width / 2, -height * 0.5f, 0);

		gl.glColor4f(1, 1, 1, 1);
		gl.glTexCoord2f(0, tex[Y_DIR] * 0.2f);
		gl.glVertex3f(-width / 2, -height * 0.3f, 0);

		gl.glColor4f(1, 1, 1, 1);
		gl.glTexCoord2f(tex[X_DIR], tex[Y_DIR] * 0.2f);
		gl.glVertex3f(width / 2, -height * 0.3f, 0);

		gl.glColor4f(1, 1, 1, 1);
		gl.glTexCoord2f(0, tex[Y_DIR] * 0.8f);
		gl.glVertex3f(-width / 2, height * 0.3f, 0);

		gl.glColor4f(1, 1, 1, 1);
		gl.glTexCoord2f(tex[X_DIR], tex[Y_DIR] * 0.8f);
		gl.glVertex3f(width / 2, height * 0.3f, 0);

		gl.glColor4f(1, 1, 1, 0);
		gl.glTexCoord2f(0, tex[Y_DIR]);
		gl.glVertex3f(-width / 2, height * 0.5f, 0);

		gl.glColor4f(1, 1, 1, 0);
		gl.glTexCoord2f(tex[X_DIR], tex[Y_DIR]);
		gl.glVertex3f(width / 2, height * 0.5f, 0);
		
		gl.glEnd();

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPopMatrix();

		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_BLEND);

		int glError;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out.println("Error while drawing FRAMEBUFFER: "
					+ glu.gluErrorString(glError));
		}
	}

	/**
	 * Black strip B_WIDTH wide left of the panel with the same alpha ramp; under modulate, black
	 * hides the texel and the RGB8 texture supplies alpha 1, so only the vertex alpha sets the
	 * fade.
	 */
	private static void drawLeftBorder(GL gl, float width, float height) {
		
		gl.glBegin(GL.GL_QUAD_STRIP);
		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(-width / 2 - B_WIDTH, -height * 0.5f, 0);

		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(-width / 2, -height * 0.5f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(-width / 2 - B_WIDTH, -height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(-width / 2, -height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(-width / 2 - B_WIDTH, height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(-width / 2, height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(-width / 2 - B_WIDTH, height * 0.5f, 0);

		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(-width / 2, height * 0.5f, 0);

		gl.glEnd();
	}

	/**
	 * Same strip on the right edge; each vertex pair lists outer before inner, the reverse winding
	 * of the left strip, and culling was disabled in generateView.
	 */
	private static void drawRightBorder(GL gl, float width, float height) {
		
		gl.glBegin(GL.GL_QUAD_STRIP);
		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(width / 2 + B_WIDTH, -height * 0.5f, 0);

		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(width / 2, -height * 0.5f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(width / 2 + B_WIDTH, -height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(width / 2, -height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(width / 2 + B_WIDTH, height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 1);
		gl.glVertex3f(width / 2, height * 0.3f, 0);

		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(width / 2 + B_WIDTH, height * 0.5f, 0);

		gl.glColor4f(0, 0, 0, 0);
		gl.glVertex3f(width / 2, height * 0.5f, 0);
		
		gl.glEnd();
	}

	/**
	 * Only stores the position; it takes effect on the next active draw.
	 */
	public static void translateCamera(int x, int y) {
		mousePos[X_DIR] = x;
		mousePos[Y_DIR] = y;
	}
	
	/**
	 * Setting true makes the next active draw reallocate the texture at the current power-of-two
	 * size.
	 */
	public static void genNewTexture(boolean generate) {
		genTexture = generate;
	}

	public static void renderMode(boolean mode) {
		render = mode;
	}
	
	public static void drawRects(boolean draw) {
		drawRects = draw;
	}
}
