/*
 * Checks the file chooser filters: which names each accepts, that a directory passes every
 * extension filter, the extension added when saving and the descriptions. accepts splits two space
 * separated lists into names that must pass and names that must fail; the files need not exist.
 */
package gui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FiltersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void accepts(FileFilter filter, String yes, String no) {
		for (String name : yes.split(" "))
			assertTrue(name, filter.accept(new File(name)));
		for (String name : no.split(" "))
			assertFalse(name, filter.accept(new File(name)));
	}

	@Test
	public void filtersAcceptTheirExtensionsAndFolders() throws Exception {
		accepts(new JavaFilter(), "A.java", "A.txt A.java.bak");
		accepts(new TextFilter(), "A.java a.txt b.tex", "a.txt.bak a.png");
		// Both jpg and jpeg pass, but matching is case sensitive, so a.JPG is rejected.
		accepts(new JpgFilter(), "a.jpg a.jpeg", "a.png a.JPG");
		accepts(new PngFilter(), "a.png", "a.jpg a.png.x");
		accepts(new TransferFilter(), "look.mft", "look look.mft.txt");
		// The project filter accepts even a plain file that is neither folder nor source.
		assertTrue(new ProjectFilter().accept(new File("any.txt")));
		File dir = tmp.getRoot();
		for (FileFilter filter : new FileFilter[] { new JavaFilter(), new TextFilter(), new JpgFilter(),
				new PngFilter(), new TransferFilter() })
			assertTrue(filter.accept(dir));
	}

	@Test
	public void saveFiltersAddTheirExtensionOnlyWhenMissing() {
		// addExtension appends only when the name lacks it, so A.java stays A.java.
		assertEquals(new File("/p/A.java"), new JavaFilter().addExtension(new File("/p/A")));
		assertEquals(new File("/p/A.java"), new JavaFilter().addExtension(new File("/p/A.java")));
		assertEquals(new File("/p/shot.jpg"), new JpgFilter().addExtension(new File("/p/shot")));
		// Either jpeg spelling counts as present, so shot.jpeg keeps its name.
		assertEquals(new File("/p/shot.jpeg"), new JpgFilter().addExtension(new File("/p/shot.jpeg")));
		assertEquals(new File("/p/shot.png"), new PngFilter().addExtension(new File("/p/shot")));
		assertEquals(new File("/p/shot.png"), new PngFilter().addExtension(new File("/p/shot.png")));
		assertEquals("Class Files (*.java)", new JavaFilter().getDescription());
		assertEquals("JPG Files (*.jpg)", new JpgFilter().getDescription());
		assertEquals("PNG Files (*.png)", new PngFilter().getDescription());
		assertEquals("Transferfunction Files (*.mft)", new TransferFilter().getDescription());
	}
}
