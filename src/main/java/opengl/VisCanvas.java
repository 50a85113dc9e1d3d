/*
 * A GLEventListener that draws each frame in a fixed order. It clears, applies the stored rotation
 * and translation, draws the code view and the detail view, and only then reloads the camera from
 * eye and camOffset. Static mouse and zoom methods change the camera state between frames, so
 * their effect appears on the next display call. A screenshot request is only flagged, and the
 * next frame carries it out. Reshape rebuilds the projection and the power-of-two canvas sizes,
 * and a RuntimeException during drawing ends the program.
 */
package opengl;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.swing.JOptionPane;

import opengl.common.ImageSaver;

public class VisCanvas implements GLEventListener
{
	private static final long serialVersionUID = 4522753397996321426L;

	/**
	 * Indices into the three-element vectors below.
	 */
	public static final int X_DIR = 0;
	public static final int Y_DIR = 1;
	public static final int Z_DIR = 2;

	public static final float EYE_X_INIT   = 0;
	public static final float EYE_Y_INIT   = 0;
	public static final float EYE_Z_INIT   = 700;
	public static final float ROTATE_X_INIT = 0;
	public static final float ROTATE_Y_INIT = 0;
	public static final float ROTATE_Z_INIT = 0;

	/**
	 * Read only in init, so later changes do not affect the clear colour.
	 */
	public static Color bg = new Color(100, 100, 100);

	/**
	 * Smallest power of two at or above the canvas size, set in reshape.
	 */
	public static int canvasPOTWidth;
	public static int canvasPOTHeight;
	public static int canvasWidth;
	public static int canvasHeight;
	private static float[] eye         = new float[3];
	/**
	 * The look-at target. Panning moves it along with eye, so the viewing direction stays the
	 * same.
	 */
	private static float[] camOffset   = new float[3];
	/**
	 * In degrees. In display, X_DIR turns about the y axis and Y_DIR turns about the x axis.
	 */
	private static float[] rotate      = new float[3];
	private static float[] translate   = new float[3];
	private static float[] eyeInit     = new float[3];
	private static GLU glu = new GLU();
	private static FloatBuffer cPixelBuffer = FloatBuffer.allocate(3);
	private static boolean getPixel = true;
	private static Point mouseCoord = new Point(0, 0);

	/**
	 * Set in reshape and used to scale the camera in the flush methods; both are 0 until the first
	 * reshape.
	 */
	protected static float canvasRatioWH;
	protected static float canvasRatioHW;

	/**
	 * Shared by translateObject and rotateObject to work out the mouse movement since the last
	 * call.
	 */
	private static int lastMouseX = 0;
	private static int lastMouseY = 0;
	private static int glError = 0;
	private static boolean saveImage = false;
	private static boolean drawRects = true;
	private static File file;

	static
	{
		eyeInit[X_DIR]   = EYE_X_INIT;
		eyeInit[Y_DIR]   = EYE_Y_INIT;
		eyeInit[Z_DIR]   = EYE_Z_INIT;
		// eye is a copy, so moving the camera leaves eyeInit for flushCamera to restore.
		eye              = eyeInit.clone();
		camOffset[X_DIR] = 0;
		camOffset[Y_DIR] = 0;
		camOffset[Z_DIR] = 0;
		rotate[X_DIR]    = ROTATE_X_INIT;
		rotate[Y_DIR]    = ROTATE_Y_INIT;
		rotate[Z_DIR]    = ROTATE_Z_INIT;
		translate[X_DIR] = 0;
		translate[Y_DIR] = 0;
		translate[Z_DIR] = 0;
	}

	public void init(GLAutoDrawable drawable)
	{
		System.out.println("Initializing GL...");

		GL gl = drawable.getGL();

		// Converts each channel from 0..255 to 0..1, so 100 becomes about 0.392.
		gl.glClearColor(
						(float)bg.getRed()   / 255,
						(float)bg.getGreen() / 255,
						(float)bg.getBlue()  / 255,
						(float)bg.getAlpha() / 255
					   );

		gl.glShadeModel(GL.GL_SMOOTH);

		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);

		// initialize Font
		try
		{
			// If the font fails to load, the error is logged and setup still goes on with
			// CodeRenderer.init.
			FontRenderer.loadGLTextures(gl);
			FontRenderer.buildFont(gl);
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
			System.out.println("Error while creating font...");
		}

		CodeRenderer.init(gl);

		glError = gl.glGetError();
		if(glError != GL.GL_NO_ERROR)
			System.out.println("Error while initializing GL: " + glu.gluErrorString(glError));
		else
			System.out.println("GL initialized CORRECTLY...");
	}

	public void display(GLAutoDrawable drawable)
	{
		GL gl = drawable.getGL();

		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		// The push and pop keep the rotation and translation within this frame's drawing.
		gl.glPushMatrix();

		gl.glRotatef(rotate[X_DIR], 0, 1, 0);
		gl.glRotatef(rotate[Y_DIR], 1, 0, 0);
		gl.glRotatef(rotate[Z_DIR], 0, 0, 1);
		// The translation follows the rotations, so it acts in the rotated frame.
		gl.glTranslatef(translate[X_DIR], translate[Y_DIR], translate[Z_DIR]);

		try
		{
			CodeRenderer.draw(gl, drawRects);

			DetailView.draw(gl);
		} catch(RuntimeException re)
		{
			// A blank or missing exception message falls back to this text; the dialog is shown
			// and the program exits with status 1.
			String errorMessage = "A fatal Error occured";

			if(re.getMessage() != null
			&& re.getMessage().trim().length() != 0)
				errorMessage = re.getMessage();

			JOptionPane.showMessageDialog(null, errorMessage, "Error",
											JOptionPane.ERROR_MESSAGE);

			re.printStackTrace();

			System.exit(1);
		}
		gl.glPopMatrix();

		// make sure everything gets flushed
		gl.glFlush();

		// update camera settings
		gl.glLoadIdentity();
		// The camera is set after drawing, so it shapes the next frame; reshape sets the first
		// view.
		glu.gluLookAt(eye[X_DIR],     eye[Y_DIR],     eye[Z_DIR]
					 ,camOffset[X_DIR],camOffset[Y_DIR],camOffset[Z_DIR]
					 ,0.0, 1.0, 0.0);

		// The buffer still holds the frame just drawn, and clearing the flag gives one file per
		// request.
		if(saveImage)
		{
			ImageSaver.writeScreenshot(gl, file, canvasWidth, canvasHeight);
			saveImage = false;
		}

		if(getPixel)
			readPixel(gl);
	}

	public void reshape(GLAutoDrawable drawable
					 ,int x, int y, int width, int height)
	{
		// canvasWidth starts at 0, so the first reshape always runs unless the size is 0x0.
		if(width  == canvasWidth
		&& height == canvasHeight)
			return;

		GL gl = drawable.getGL();

		canvasWidth  = width;
		canvasHeight = height;
		canvasPOTWidth    = getNextPowerOfTwo(width);
		canvasPOTHeight   = getNextPowerOfTwo(height);

		// The height is clamped after the power-of-two sizes are taken, so the ratio never divides
		// by zero; a width of 0 still would.
		if(canvasHeight == 0)
			canvasHeight = 1;

		canvasRatioWH = (float)canvasWidth  / canvasHeight;
		canvasRatioHW = (float)canvasHeight / canvasWidth;

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();

		gl.glViewport(0, 0, canvasWidth, canvasHeight);

		glu.gluPerspective(10.0 // Öffnungswinkel in Y-Richtung
							,canvasRatioWH // Seitenverhältnis x/y
							,0.0 // Near-Cutting-Plane
							,5.0
							);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
		glu.gluLookAt(eye[X_DIR], eye[Y_DIR], eye[Z_DIR]
					 ,0.0, 0.0, 0.0
					 ,0.0, 1.0, 0.0);

		DetailView.genNewTexture(true);

		System.out.println("canvas reshaped, " +
							   "width: " + width +
							   " height: " + height);
		System.out.println("eye x: " + eye[X_DIR] + " y: " + eye[Y_DIR]);
	}

	public void displayChanged(GLAutoDrawable drawable
						   ,boolean modeChanged, boolean deviceChanged)
	{

	}

	/**
	 * Doubles starting from 1, so 600 gives 1024, 512 gives 512, and 0 gives 1.
	 */
	private int getNextPowerOfTwo(int number)
	{
		int power = 1;

		while(power < number)
			power *= 2;

		return power;
	}

	/**
	 * Reads one float RGB pixel under the mouse from the back buffer. The y value is flipped
	 * because GL counts rows from the bottom. Each channel is cut or padded to four characters, so
	 * 0.392157 becomes "0.39" and 0.5 becomes "0.50".
	 */
	private void readPixel(GL gl)
	{
		cPixelBuffer.clear();

		gl.glReadBuffer(GL.GL_BACK);
		// An alignment of 1 stops the one-pixel row from being padded.
		gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);

		gl.glReadPixels((int)mouseCoord.getX(), canvasHeight - (int)mouseCoord.getY(),
						1, 1,
						GL.GL_RGB,
						GL.GL_FLOAT,
						cPixelBuffer);

		float r = cPixelBuffer.get();
		float g = cPixelBuffer.get();
		float b = cPixelBuffer.get();

		String col = Float.toString(r);
		if(col.length() < 4)
			col += "0";
		else
			col = col.substring(0, 4);
		String infoLab = "RGB: (" + col + ", ";
		col = Float.toString(g);
		if(col.length() < 4)
			col += "0";
		else
			col = col.substring(0, 4);
		infoLab += col + ", ";
		col = Float.toString(b);
		if(col.length() < 4)
			col += "0";
		else
			col = col.substring(0, 4);
		infoLab += col + ")";
	}

	public static void zoomObject(int direction)
	{
		// Each step is 10% of the current distance, so 700 goes to 630 when zooming in and to 770
		// when zooming out. Zooming in stops once z is at 15 or below.
		if(eye[Z_DIR] > 15 || direction > 0)
			eye[Z_DIR] += direction * eye[Z_DIR] * 0.1f;
	}

	public static void translateObject(int x, int y)
	{
		int diffX = x - lastMouseX;
		int diffY = y - lastMouseY;

		float addX = 0;
		float addY = 0;

		// A jump of 100 pixels or more is ignored but still updates the last position. The step
		// grows with the distance, so at z 700 a move of 10 pixels pans 2.1 units.
		if(Math.abs(diffX) < 100)
			addX = diffX * eye[Z_DIR] * 0.0003f;
		if(Math.abs(diffY) < 100)
			addY = diffY * eye[Z_DIR] * 0.0003f;

		eye[X_DIR] -= addX;
		eye[Y_DIR] += addY;

		camOffset[X_DIR] -= addX;
		camOffset[Y_DIR] += addY;

		lastMouseX = x;
		lastMouseY = y;
	}

	public static void rotateObject(int x, int y)
	{
		int diffX = x - lastMouseX;
		int diffY = y - lastMouseY;

		float addX = 0;
		float addY = 0;

		// 0.4 degrees per pixel, so 10 pixels turn the view 4 degrees; jumps of 50 pixels or more
		// are ignored.
		if(Math.abs(diffX) < 50)
			addX = diffX * 0.4f;
		if(Math.abs(diffY) < 50)
			addY = diffY * 0.4f;

		rotate[X_DIR] += addX;
		rotate[Y_DIR] += addY;

		lastMouseX = x;
		lastMouseY = y;
	}

	/**
	 * Only flags the request; the next display call writes the file with its GL object.
	 */
	public static void saveImage(File newFile)
	{
		saveImage = true;
		file = newFile;
	}

	/**
	 * Scales y and z by height/width, so on an 800x600 canvas a z of 700 becomes 525. The target
	 * keeps the eye's x and y with z 0, so the view looks straight down the z axis.
	 */
	public static void flushFileCamera(float[] eyeFile)
	{
		eye[X_DIR] = eyeFile[X_DIR];
		eye[Y_DIR] = eyeFile[Y_DIR] * canvasRatioHW;
		eye[Z_DIR] = eyeFile[Z_DIR] * canvasRatioHW;

		rotate[X_DIR]    = 0;
		rotate[Y_DIR]    = 0;
		rotate[Z_DIR]    = 0;

		camOffset[X_DIR] = eyeFile[X_DIR];
		camOffset[Y_DIR] = eyeFile[Y_DIR] * canvasRatioHW;
		camOffset[Z_DIR] = 0;

		System.out.println("camera flushed... ");
	}

	public static void flushCamera()
	{
		eye[X_DIR] = eyeInit[X_DIR];
		eye[Y_DIR] = eyeInit[Y_DIR] * canvasRatioHW;
		eye[Z_DIR] = eyeInit[Z_DIR] * canvasRatioHW;

		rotate[X_DIR]    = 0;
		rotate[Y_DIR]    = 0;
		rotate[Z_DIR]    = 0;

		camOffset[X_DIR] = eyeInit[X_DIR];
		camOffset[Y_DIR] = eyeInit[Y_DIR] * canvasRatioHW;
		camOffset[Z_DIR] = 0;

		System.out.println("camera flushed... ");
	}

	public static void rotateImage(float angle)
	{
		rotate[Z_DIR] += angle;
	}

	/**
	 * Leaves the z translation unchanged.
	 */
	public static void setGlobalTranslation(float x, float y)
	{
		translate[X_DIR] = x;
		translate[Y_DIR] = y;
	}

	/**
	 * Read by readPixel on every frame.
	 */
	public static void setMouseCoords(Point point)
	{
		mouseCoord = point;
	}

	public static float[] getEye()
	{
		// Returns the live array, so a caller's writes move the camera.
		return eye;
	}

	public static void setEyeInit(float[] newEyeInit)
	{
		// Keeps the array itself, and flushCamera reads from it later.
		eyeInit = newEyeInit;
	}

	public static void drawRectangles(boolean show)
	{
		// Passed to CodeRenderer.draw on the next frame.
		drawRects = show;
	}
}
