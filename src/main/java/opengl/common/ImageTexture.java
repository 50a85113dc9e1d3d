/*
 * Describes how an image is laid out as OpenGL textures. The constructor maps the BufferedImage
 * type to a GL format and value range. It then splits the image into square patches whose side is
 * the largest power of two within the driver's maximum texture size. Each patch gets a texture
 * unit counting up from GL_TEXTURE1, an upper pixel corner and normalized texture coordinates
 * measured against maxSteps patches. Patches are stored column by column, so index = x * ySteps +
 * y, and the four lists share that index. Construction needs a current GL context.
 */
package opengl.common;

import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import opengl.geometry.Vec2;
import opengl.geometry.Vec3;

public class ImageTexture {

	private boolean color;
	private int glColor;
	private int glBytes;
	
	private int xSteps;
	private int ySteps;
	
	private int maxSteps;
	private int potStep;
	/**
	 * Divisor that ImageFileReader.readImgData uses to scale raw samples to 0..1; it is 65535 for
	 * 16-bit gray and 255 for every other type.
	 */
	private float maxPossibleValue;
	/**
	 * Smallest and largest scaled sample; they stay 0 and 1 until readImgData stores the values it
	 * found.
	 */
	private float minFloatVal;
	private float maxFloatVal;
	
	private String[] colormodel;

	private LinkedList<Vec3> normTexSize = null;
	private LinkedList<Vec3> lowerNormTex = null;
	private LinkedList<Vec2> patchSize = null;
	private LinkedList<Integer> textureUnit = null;


	public ImageTexture(BufferedImage img) {
		colormodel = new String[2];
		getImageMode(img.getType());
		getTexSize(new Vec2(img.getWidth(), img.getHeight()));
		minFloatVal = 0;
		maxFloatVal = 1;
	}

	public float getMaxPossibleValue() {
		return maxPossibleValue;
	}

	public void setMinFloat(float min) {
		minFloatVal = min;
	}
	
	public float getMinFloat() {
		return minFloatVal;
	}
	
	public void setMaxFloat(float max) {
		maxFloatVal = max;
	}
	
	public float getMaxFloat() {
		return maxFloatVal;
	}
	
	public int getColorModel() {
		return glColor;
	}

	public int getBytes() {
		return glBytes;
	}

	public boolean isColored() {
		return color;
	}

	public LinkedList<Vec3> getNormTexSizes() {
		return normTexSize;
	}

	/**
	 * A negative index yields a zero vector instead of an exception.
	 */
	public Vec3 getNormTexSizeAt(int i) {
		if (i < 0)
			return new Vec3(0f, 0f, 0f);
		return normTexSize.get(i);
	}
	
	/**
	 * The last patch is added last by getTexSize's loops and has the largest coordinates in both
	 * directions.
	 */
	public Vec3 getMaxNormTex() {
		return normTexSize.getLast();
	}
	
	public Vec3 getLowerNormTexAt(int pos) {		
		return lowerNormTex.get(pos);
	}
	
	/**
	 * Returns the largest multiple of 1/maxSteps strictly below each coordinate of the patch's
	 * upper corner, which is where that patch begins; for corner (0.625, 0.5) and maxSteps 2 the
	 * result is (0.5, 0).
	 */
	private Vec3 generateLowerNormTexAt(int pos) {
		Vec3 normTex = normTexSize.get(pos);
		float x, y, s;
		s = 1f / maxSteps;
		for (x = 0f; (x + s) < normTex.getX();)
			x += s;
		for (y = 0f; (y + s) < normTex.getY();)
			y += s;		
		return new Vec3(x, y, 0f);
	} 

	public LinkedList<Vec2> getPatchSize() {
		return patchSize;
	}

	public Vec2 getPatchSizeAt(int i) {
		if (i < 0)
			return new Vec2(0, 0);
		return patchSize.get(i);		
	}

	public Vec2 getRelativePatchSizeAt(int pos) {
		Vec2 patch = patchSize.get(pos);
		Vec2 lastPatch = getLowerPatchBoundsAt(pos);
		return new Vec2(patch.getX()-lastPatch.getX(), patch.getY()-lastPatch.getY());
	}
	
	/**
	 * Same stepping as generateLowerNormTexAt but in pixels with potStep. For bounds (5000, 3000)
	 * and potStep 4096 the result is (4096, 0), so getRelativePatchSizeAt gives the patch's own
	 * size (904, 3000).
	 */
	public Vec2 getLowerPatchBoundsAt(int pos) {
		Vec2 patch = patchSize.get(pos);
		int x, y;
		for (x=0; (x+potStep)<patch.getX();)			
			x += potStep;
		for (y=0; (y+potStep)<patch.getY();)			
			y += potStep;
		return new Vec2(x, y);
	} 

	public LinkedList<Integer> getTextureUnits() {
		return textureUnit;
	}

	public int getTextureUnitAt(int i) {
		return textureUnit.get(i);
	}

	public int numPatches() {
		return textureUnit.size();
	}

	public String[] getColorModelNames() {
		return colormodel;
	}

	/**
	 * Any type not listed is treated like 8-bit RGB colour. glBytes is GL_FLOAT in every case,
	 * matching the FloatBuffer that ImageFileReader.readImgData builds.
	 */
	private void getImageMode(int type) {
		switch (type) {
		case BufferedImage.TYPE_3BYTE_BGR:
			glColor = GL.GL_RGB;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 255;
			color = true;
			colormodel[0] = "BGR";
			colormodel[1] = "8";
			break;
		case BufferedImage.TYPE_INT_BGR:
			glColor = GL.GL_BGR;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 255;
			color = true;
			colormodel[0] = "BGR";
			colormodel[1] = "8 packed";
			break;
		case BufferedImage.TYPE_BYTE_GRAY:
			glColor = GL.GL_LUMINANCE;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 255;
			color = false;
			colormodel[0] = "Gray";
			colormodel[1] = "8";
			break;
		case BufferedImage.TYPE_USHORT_GRAY:
			glColor = GL.GL_LUMINANCE;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 65535;
			color = false;
			colormodel[0] = "Gray";
			colormodel[1] = "16";
			break;
		case BufferedImage.TYPE_INT_RGB:
			glColor = GL.GL_RGB;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 255;
			color = true;
			colormodel[0] = "RGB";
			colormodel[1] = "8 packed";
			break;
		case BufferedImage.TYPE_CUSTOM:
			glColor = GL.GL_RGB;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 255;
			color = true;
			colormodel[0] = "Custom";
			colormodel[1] = "??";
			break;
		default:
			glColor = GL.GL_RGB;
			glBytes = GL.GL_FLOAT;
			maxPossibleValue = 255;
			color = true;
			colormodel[0] = "unknown";
			colormodel[1] = "??";
		}
	}

	private void getTexSize(Vec2 imgSize) {
		normTexSize = new LinkedList<Vec3>();
		lowerNormTex = new LinkedList<Vec3>();
		patchSize = new LinkedList<Vec2>();
		textureUnit = new LinkedList<Integer>();
		int i = 0;
		// potStep is the largest power of two not above the driver's maximum texture size, asked
		// of the current GL context; patch edges fall on its multiples.
		int[] maxTexSize = new int[1];
		GLU.getCurrentGL().glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE, maxTexSize, 0);
		potStep = getLastPowerOfTwo(maxTexSize[0]);
		// Example with a maximum texture size of 4096 and a 5000 x 3000 image: potStep 4096,
		// xSteps 2, ySteps 1, maxSteps 2.
		xSteps = (int) Math.ceil(((float)imgSize.getX())/potStep);
		ySteps = (int) Math.ceil(((float)imgSize.getY())/potStep);

		maxSteps = Math.max(xSteps, ySteps);
		float normTexX = 0f;
		float normTexY = 0f;
		int patchX = 0;
		int patchY = 0;
		for (int x=0; x < xSteps; x++) {
			if (x < xSteps-1) {
				normTexX += 1f/maxSteps;
				patchX += potStep;
				System.out.println("normTex x: " + normTexX);
			} else {
				// The last column is usually narrower, so its width is rounded up to a power of
				// two and taken as a share of potStep. In the example, 5000 - 4096 = 904 rounds to
				// 1024, which adds 1024/4096 * 0.5 = 0.125 for a right edge of 0.625, while patchX
				// becomes the image edge 5000.
				normTexX += ((float) getNextPowerOfTwo(imgSize.getX()-patchX))/potStep*(1f/maxSteps);
				patchX = imgSize.getX();
				System.out.println("normTex x: " + normTexX);
			}
			// Reset for each column so every column walks its rows from zero.
			normTexY = 0f;
			patchY = 0;
			for (int y=0; y < ySteps ;y++) {
				textureUnit.add(GL.GL_TEXTURE1 + i);
				i++;
				if (y < ySteps-1) {
					normTexY += 1f/maxSteps;
					patchY+=potStep;
					System.out.println("normTex y: " + normTexY);
				} else {
					// The same rounding for the last row: 3000 rounds to 4096, giving a top edge
					// of 0.5 and patchY 3000.
					normTexY += ((float) getNextPowerOfTwo(imgSize.getY()-patchY))/potStep*(1f/maxSteps);
					patchY = imgSize.getY();
					System.out.println("normTex y: " + normTexY);
				}			
				// Both lists keep the patch's upper corner measured from the image origin, not the
				// patch's size alone.
				normTexSize.add(new Vec3(normTexX, normTexY, 0f));
				patchSize.add(new Vec2(patchX, patchY));
			}
		}
		// Now the lower bounds of the normalized texture coordinates:
		for (int n = 0; n < normTexSize.size(); n++) {
			lowerNormTex.add(generateLowerNormTexAt(n));
		}	
	}

	/**
	 * Smallest power of two not below number; any number up to 1 gives 1.
	 */
	private int getNextPowerOfTwo(int number) {
		int power = 1;
		while (power < number)
			power *= 2;
		return power;
	}

	/**
	 * Largest power of two not above number: 3000 gives 4096, halved to 2048, and a power of two
	 * is returned unchanged.
	 */
	private int getLastPowerOfTwo(int number) {
		int power = getNextPowerOfTwo(number);
		while (power>number)
			power /= 2;
		return power;
	}
}
