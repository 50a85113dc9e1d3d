package opengl.common;

import com.sun.opengl.util.BufferUtil;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.imageio.ImageIO;

import opengl.geometry.Vec2;

/**
 * Loads images and shader text from the class path or the file system, and converts pixels into
 * buffers for OpenGL.
 */
public class ImageFileReader {

	/**
	 * 
	 * @param file
	 * @return a <code>ByteBuffer</code>.
	 * @throws IOException
	 */
	public static ByteBuffer readTexture(File file) throws IOException {
		return readTexture(file.getAbsolutePath(), false);
	}

	/**
	 * 
	 * @param filename
	 * @return a <code>ByteBuffer</code>.
	 * @throws IOException
	 */
	public static ByteBuffer readTexture(String filename) throws IOException {
		return readTexture(filename, false);
	}

	/**
	 * 
	 * @param filename
	 * @param alphaChannel
	 * @return a <code>ByteBuffer</code>.
	 * @throws IOException
	 */
	public static ByteBuffer readTexture(String filename, boolean alphaChannel) throws IOException {
		BufferedImage image = readImage(filename);
		return readData(image, alphaChannel);
	}

	/**
	 * 
	 * @param filename
	 * @return a <code>BufferedImage</code>.
	 * @throws IOException
	 */
	public static BufferedImage readImage(File filename) throws IOException {
		return readImage(filename.getAbsolutePath());
	}	


	public static BufferedImage readImage(String filename) throws IOException {
		// ImageIO.read leaves the stream open, so it is closed here.
		try (InputStream stream = getResourceAsStream(filename)) {
			return ImageIO.read(stream);
		}
	}

	/**
	 * 
	 * @param filename
	 * @return a <code>BufferedReader</code>.
	 * @throws IOException
	 */
	public static BufferedReader getResourceAsReader(String filename) throws IOException {
		return new BufferedReader(new InputStreamReader(getResourceAsStream(filename)));
	}

	/**
	 * 
	 * @param filename
	 * @return a <code>InputStream</code>.
	 * @throws IOException
	 */
	public static InputStream getResourceAsStream(String filename) throws IOException {		
		// Class loader resource names use '/', so Windows-style paths are converted first.
		filename = filename.replace('\\','/');								 //replace '\\' with '/' for resource lookup
		InputStream stream = ImageFileReader.class.getClassLoader().getResourceAsStream(filename); //get file over class loader from jar
		// If the file is not on the class path either, FileInputStream throws
		// FileNotFoundException, an IOException.
		if (stream == null) return new FileInputStream(filename);				 //not on the class path, try the file system
		return stream;
	}

	/**
	 * 
	 * @param image
	 * @param alphaChannel
	 * @return a <code>ByteBuffer</code>.
	 */
	public static ByteBuffer readData(BufferedImage image, boolean alphaChannel) {
		int pixel;
		// One packed ARGB int per pixel, filled by PixelGrabber with the default RGB color model.
		int data[] = new int[image.getWidth() * image.getHeight()];
		PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, image.getWidth(), image.getHeight(), data, 0, image.getWidth());
		try {
			pixelgrabber.grabPixels();
		} catch (InterruptedException e) {
			throw new RuntimeException();
		}
		int bytes = alphaChannel ? 4 : 3;
		ByteBuffer buffer = BufferUtil.newByteBuffer(data.length * bytes);
		// Rows are written bottom-up, so the buffer starts with the image's last row, matching
		// OpenGL's lower-left origin.
		for (int y = image.getHeight() - 1; y >= 0; --y) {
			for (int x = 0; x < image.getWidth(); ++x) {
				pixel = data[y * image.getWidth() + x];
				// Bytes are written as R, G, B, then A if requested: 3 or 4 bytes per pixel, with
				// no row padding.
				buffer.put((byte) ((pixel >> 16) & 0xff));
				buffer.put((byte) ((pixel >> 8) & 0xff));
				buffer.put((byte) ((pixel >> 0) & 0xff));
				if (alphaChannel) buffer.put((byte) ((pixel >> 24) & 0xff));
			}
		}
		// After flip, position is 0 and limit is the number of bytes written, so the buffer can be
		// read from the start.
		buffer.flip();
		return buffer;
	}

	/**
	 * 
	 * @param img
	 * @param imgTex
	 * @param relSize
	 * @return a <code>FloatBuffer</code>.
	 */
	public static FloatBuffer readImgData(BufferedImage img, ImageTexture imgTex, Vec2 relSize) {
		float[] data = null;
		int channels;
		if (imgTex.isColored()) 
			channels = 3;
		else
			channels = 1;

		float maxVal = imgTex.getMaxPossibleValue();
		Raster raster = img.getRaster();
		try {
			// The array is sized from relSize and the channel count (3 for colored textures,
			// otherwise 1), not from the raster.
			data = new float[relSize.getX() * relSize.getY() * channels];
		} catch (OutOfMemoryError oome) {
			throw new RuntimeException("Your machine provides too view RAM to load this image.");
		}		
		System.out.println("raster x: " + raster.getWidth() + " y: " + raster.getHeight());
		data = raster.getPixels(0, 0, img.getWidth(), img.getHeight(), data);
		// Min and max are taken after scaling, e.g. a 16-bit gray sample of 32768 becomes
		// 32768/65535 ≈ 0.5.
		float max = Float.NEGATIVE_INFINITY;
		float min = Float.POSITIVE_INFINITY;
		for (int i = 0; i < data.length; i++) {
			data[i] = data[i] / maxVal;
			if (data[i] > max)
				max = data[i];
			if (data[i] < min)
				min = data[i];
		}
		FloatBuffer dataBuffer = FloatBuffer.wrap(data);
		// The observed value range is stored on the texture for later use.
		imgTex.setMinFloat(min);
		imgTex.setMaxFloat(max);
		return dataBuffer;
	}

	/**
	 * 
	 * @param img
	 * @param maxVal
	 * @return a <code>FloatBuffer</code>.
	 */
	public static FloatBuffer readGrayscaleData(BufferedImage img, float maxVal) {
		Raster raster = img.getRaster();
		// One sample per pixel, so the image must have a single band.
		float data[] = new float[img.getHeight() * img.getWidth()];
		data = raster.getPixels(0, 0, img.getWidth(), img.getHeight(), data);
		for (int i = 0; i < data.length; i++) {
			data[i] = data[i] / maxVal;
		}
		FloatBuffer dataBuffer = FloatBuffer.wrap(data);
		return dataBuffer;
	}

	/**
	 * 
	 * @param img
	 * @param maxVal
	 * @return a <code>FloatBuffer</code>.
	 */
	public static FloatBuffer readRGBData(BufferedImage img, float maxVal) {
		Raster raster = img.getRaster();
		// Three samples per pixel, so the image must have three bands.
		float data[] = new float[img.getHeight() * img.getWidth() * 3];
		data = raster.getPixels(0, 0, img.getWidth(), img.getHeight(), data);
		for (int i = 0; i < data.length; i++) {
			data[i] = data[i] / maxVal;
			// Values outside 0..1 are only reported; they stay in the buffer unchanged.
			if (data[i] > 1.0f || data[i] < 0.0f)
				System.out.println("Data out of bounds: " + data[i]);
		}
		FloatBuffer dataBuffer = FloatBuffer.wrap(data);
		return dataBuffer;
	}

}
