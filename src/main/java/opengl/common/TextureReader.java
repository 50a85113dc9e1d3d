package opengl.common;

import com.sun.opengl.util.BufferUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Reads images into textures for OpenGL.
 */
public class TextureReader {

	/**
	 * Reads the image from the class path or else the file system, one luminance byte per pixel
	 * taken from its red channel, rows bottom-up as ImageFileReader.readData writes them.
	 */
	public static Texture readGrayscaleTexture(String filename) throws IOException {
		BufferedImage image = ImageFileReader.readImage(filename);
		ByteBuffer rgb = ImageFileReader.readData(image, false);
		ByteBuffer pixels = BufferUtil.newByteBuffer(image.getWidth() * image.getHeight());
		while (rgb.remaining() >= 3) {
			pixels.put(rgb.get());
			rgb.position(rgb.position() + 2);
		}
		pixels.flip();
		return new Texture(pixels, image.getWidth(), image.getHeight());
	}

	public static class Texture {
		private ByteBuffer pixels;
		private int width;
		private int height;

		public Texture(ByteBuffer pixels, int width, int height) {
			this.pixels = pixels;
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public ByteBuffer getPixels() {
			return pixels;
		}
	}
}
