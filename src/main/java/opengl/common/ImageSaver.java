package opengl.common;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.swing.JOptionPane;

/**
 * Some basic static methods for writing fancy stuff into files.
 */
public class ImageSaver {

	/**
	 * 
	 * @param gl
	 * @param newImgFile
	 * @param width
	 * @param height
	 */
	public static void writeScreenshot(GL gl, File newImgFile, int width, int height) {
		// Three bytes per pixel (RGB), with no row padding.
		ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 3);
		gl.glReadBuffer(GL.GL_BACK);
		// Alignment 1 keeps rows unpadded; with the default of 4, a width of 101 would pad each
		// 303-byte row to 304 and shift every later row.
		gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
		gl.glReadPixels(0, 0, width, height,
				GL.GL_RGB, GL.GL_UNSIGNED_BYTE, buffer);


		int[] pixelInts = new int[width * height];

		/**Bytes representing each color channel are laid out in
		 * 	the buffer row-wise, left-to-right and bottom-to-top.
		 */
		int p = width * height * 3;
		int q; // Index into ByteBuffer
		int i = 0; // Index into target int[]
		int w3 = width * 3; // Number of bytes in each row
		for (int row = 0; row < height; row++) {
			p -= w3;
			q = p;
			for (int col = 0; col < width; col++) {
				int iR = buffer.get(q++);
				int iG = buffer.get(q++);
				int iB = buffer.get(q++);

				/**This line converts the separate (and signed) byte
       	      	   *  color values to int as follows (the alpha byte is ignored):
				   *	(0xff000000)
				   *	| ((iR & 0xff) << 16)
				   * 	| ((iG & 0xff) << 8)
				   *	| (iB & 0xff);
				   * because image is BufferedImage.TYPE_INT_RGB, which the JPG writer takes.
				   */
				pixelInts[i++] = (0xff000000)
				| ((iR & 0xff) << 16)
				| ((iG & 0xff) << 8)
				| (iB & 0xff);
			}
		}

		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, width, height, pixelInts, 0, width);
		String imgCoding = "PNG";
		// Only a name containing ".jpg" selects JPG; ".jpeg" or ".JPG" produce PNG.
		if (newImgFile.getName().contains(".jpg"))
			imgCoding = "JPG";
		try {
			ImageIO.write(img, imgCoding, newImgFile);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Could'nt write File. We apologize.", "Error", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}	
	
	/**
	 * Writes the image read from actImgFile to newImgFile; for textures that are not
	 * colored a new TYPE_3BYTE_BGR image of the same size is written instead.
	 * @param actImgFile
	 * @param newImgFile
	 * @param imgTex
	 * @throws IOException
	 */
	public static void writeImage(File actImgFile, File newImgFile, ImageTexture imgTex) throws IOException	{
		BufferedImage img = null;
		try	{
			img = ImageFileReader.readImage(actImgFile);
		} catch (IOException ioe) {
			// The original exception is replaced by one that carries only the file name.
			throw new IOException("I could not read the image: " +actImgFile.getName());
		}

		boolean rgb = imgTex.isColored();
		BufferedImage imgWrite = null;
		
		if (!rgb) {
			// The image is blank, same size as the source, and no source pixels are copied into
			// it.
			imgWrite = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		}
		System.out.println("writing file...");
		String imgCoding = "PNG";
		if (newImgFile.getName().contains(".jpg"))
			imgCoding = "JPG";
		try {
			if (rgb) {
				ImageIO.write(img, imgCoding, newImgFile);
			} else {
				ImageIO.write(imgWrite, imgCoding, newImgFile);
			}
		} catch (IOException e) {
			throw new IOException("I could not write the file: " + newImgFile.getName());
		}
	}
}
