package support;

import gui.EditorPanel;
import gui.common.FileInfo;
import gui.filters.CodeFileChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import logic.CodeVisMain;
import opengl.CodeRenderer;
import opengl.TextRenderer;
import opengl.VisCanvas;

/**
 * Starts the program once per test JVM, as main does, and drives it the way its menus do.
 */
public final class App {
	private static boolean started;

	/** A class with a method, a loop and an if. */
	public static final String DEMO = "public class Demo {\n"
			+ "\tpublic void run(int n) {\n"
			+ "\t\tfor (int i = 0; i < n; i++) {\n"
			+ "\t\t\tif (i > 2) {\n"
			+ "\t\t\t\tSystem.out.println(i);\n"
			+ "\t\t\t}\n"
			+ "\t\t}\n"
			+ "\t}\n"
			+ "}\n";

	/** Starts the program and waits until the canvas has been initialised on its GL context. */
	public static synchronized void start() throws Exception {
		if (!started) {
			CodeVisMain.main(new String[0]);
			started = true;
		}
		waitFor(() -> VisCanvas.canvasWidth > 0 && TextRenderer.getTextShader() != null);
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Lets the animator draw some frames. */
	public static void frames(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	public static File javaFile(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** Opens a file as File > Open File does. */
	public static FileInfo openFile(File file) throws Exception {
		FileInfo[] info = new FileInfo[1];
		edt(() -> {
			info[0] = new FileInfo(file.getAbsolutePath());
			CodeRenderer.setSingleFile(info[0]);
			EditorPanel.setSingleFile(info[0]);
		});
		frames(1500);
		return info[0];
	}

	/** Runs a menu job that shows the file chooser, and approves the given file in it. */
	public static void choose(Runnable job, File file) throws Exception {
		SwingUtilities.invokeLater(job);
		CodeFileChooser chooser = CodeFileChooser.getFileChooser();
		waitFor(chooser::isShowing);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		edt(() -> {
		});
	}

	/** Takes a screenshot through VisCanvas.saveImage and reads it back. */
	public static BufferedImage screenshot(File file) throws Exception {
		file.delete();
		VisCanvas.saveImage(file);
		waitFor(file::exists);
		frames(500);
		return ImageIO.read(file);
	}

	/** Takes screenshots until the number of pixels of the colour passes the check, 20 s at most. */
	public static boolean shows(IntPredicate colour, IntPredicate check) throws Exception {
		File file = File.createTempFile("canvas", ".png");
		file.deleteOnExit();
		for (int i = 0; i < 40; i++)
			if (check.test(count(screenshot(file), colour)))
				return true;
		return false;
	}

	/** The components of the given type in the container's tree, in layout order. */
	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	public static <T> T find(Container c, Class<T> type) {
		return all(c, type).get(0);
	}

	public static int count(BufferedImage img, IntPredicate rgb) {
		int n = 0;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (rgb.test(img.getRGB(x, y) & 0xffffff))
					n++;
		return n;
	}

	/** A pixel of the colour c shaded by a gradient factor between 0.3 and 1, within tol. */
	public static IntPredicate shadeOf(int c, int tol) {
		return p -> {
			int[] a = { c >> 16 & 255, c >> 8 & 255, c & 255 };
			int[] b = { p >> 16 & 255, p >> 8 & 255, p & 255 };
			int max = Math.max(a[0], Math.max(a[1], a[2]));
			int bmax = Math.max(b[0], Math.max(b[1], b[2]));
			if (bmax < max * 0.3 - tol || bmax > max + tol)
				return false;
			float f = max == 0 ? 0 : (float) bmax / max;
			for (int i = 0; i < 3; i++)
				if (Math.abs(a[i] * f - b[i]) > tol)
					return false;
			return true;
		};
	}

	public static IntPredicate white() {
		return p -> (p >> 16 & 255) > 235 && (p >> 8 & 255) > 235 && (p & 255) > 235;
	}
}
