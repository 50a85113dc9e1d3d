/*
 * Loads a grayscale font atlas into a mipmapped texture, compiles one display list per cell of its
 * 16x16 glyph grid, and prints strings by calling those lists once per byte. loadGLTextures must
 * run before buildFont and glPrint, since both bind the texture name it creates. buildFont must
 * run before glPrint, which offsets from the list base that buildFont stores.
 */
package opengl;

import com.sun.opengl.util.BufferUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import opengl.common.TextureReader;

public class FontRenderer {
	public static final float CH_SPACING = 0.5f;
	public static final float LINE_SPACING = -1.3f;
	public static final float CHAR_TRANS = 0.5f;

	private static int base;
	private static int[] textures = new int[2];

	private static ByteBuffer stringBuffer = BufferUtil.newByteBuffer(256);
	private static GLU glu = new GLU();

	public static void loadGLTextures(GL gl) throws IOException {

		System.out.println("creating font texture...");
		String filename = "img/Tahoma.png";

		gl.glActiveTexture(GL.GL_TEXTURE0);

		gl.glGenTextures(1, textures, 0);

		TextureReader.Texture texture = TextureReader
				.readGrayscaleTexture(filename);

		gl.glBindTexture(GL.GL_TEXTURE_2D, textures[0]);

		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
				GL.GL_LINEAR);

		// The minification filter samples mipmap levels, so the mipmaps built next are needed for
		// the texture to be complete.
		gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
				GL.GL_LINEAR_MIPMAP_LINEAR);

		// one component per texel
		glu.gluBuild2DMipmaps(GL.GL_TEXTURE_2D, 1,
				texture.getWidth(), texture.getHeight(), GL.GL_LUMINANCE,
				GL.GL_UNSIGNED_BYTE, texture.getPixels());

		int glError = GL.GL_NO_ERROR;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out.println("Error while creating FONT Texture: "
					+ glu.gluErrorString(glError));
		}
	}

	public static void buildFont(GL gl) {

		float cx, cy;
		float offset = 1.0f / 16.0f;

		base = gl.glGenLists(256);

		gl.glBindTexture(GL.GL_TEXTURE_2D, textures[0]);

		for (int loop = 0; loop < 256; loop++) {
			// Cell index to atlas position: loop 17 gives cx = cy = 0.0625, and t runs from 1 - cy
			// - offset up to 1 - cy, so row 0 is the top of the image.
			cx = (loop % 16) / 16.0f;
			cy = (loop / 16) / 16.0f;

			gl.glNewList(base + loop, GL.GL_COMPILE);

			gl.glBegin(GL.GL_QUADS);
			gl.glMultiTexCoord2f(GL.GL_TEXTURE0, cx, 1.0f - cy - offset);
			gl.glVertex3f(-0.5f, -0.5f, 0.0f);

			gl.glMultiTexCoord2f(GL.GL_TEXTURE0, cx + offset, 1.0f - cy
					- offset);
			gl.glVertex3f(0.5f, -0.5f, 0.0f);

			gl.glMultiTexCoord2f(GL.GL_TEXTURE0, cx + offset, 1.0f - cy);
			gl.glVertex3f(0.5f, 0.5f, 0.0f);

			gl.glMultiTexCoord2f(GL.GL_TEXTURE0, cx, 1.0f - cy);
			gl.glVertex3f(-0.5f, 0.5f, 0.0f);
			gl.glEnd();

			// Compiled into every list, so each glyph call leaves the matrix advanced half a unit
			// while the quad is one unit wide.
			gl.glTranslatef(CH_SPACING, 0.0f, 0.0f);

			gl.glEndList();
		}

	}

	public static void glPrint(GL gl, float x, float y, String string, int set) {
		if (set > 1) {
			set = 1;
		}

		gl.glBindTexture(GL.GL_TEXTURE_2D, textures[0]);
		// Depth testing is switched off here and left off on return.
		gl.glDisable(GL.GL_DEPTH_TEST);

		// The push and pop undo the per-glyph advances compiled into the lists.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);

		// A byte c calls list base - 32 + 128 * set + c: with set 0, a space (32) uses cell 0 and
		// 'A' (65) uses cell 33; set 1 shifts by 128 cells.
		gl.glListBase(base - 32 + (128 * set));

		// Grows to the string length and never shrinks.
		if (stringBuffer.capacity() < string.length()) {
			stringBuffer = BufferUtil.newByteBuffer(string.length());
		}

		stringBuffer.clear();
		// One byte per character whatever the platform charset; a character outside ASCII (a
		// surrogate pair is one) is drawn as '?', so as many lists are called as bytes were put.
		stringBuffer.put(string.getBytes(StandardCharsets.US_ASCII));
		stringBuffer.flip();

		gl.glCallLists(stringBuffer.remaining(), GL.GL_BYTE, stringBuffer);

		gl.glPopMatrix();
	}
}
