/*
 * Exercises the statement panel's controls against what the canvas draws: per-kind colour
 * checkboxes, the text box and its slider, the rectangles box and its slider, and saving and
 * loading a look file. Each check goes through drawn, which waits via App.shows until the count of
 * a colour's shades on the canvas is zero or above 50. Shades are taken within 6 of the colour;
 * pure white uses App.white instead.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.filters.CodeFileChooser;

import java.awt.Color;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JSlider;

import logic.code.CodeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import support.App;

public class StatementPanelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedLookIsOpenedWithItsColoursAndHiddenKinds() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		ColorCheckbox method = StatementPanel.getColorCheckBoxes().get(CodeItem.METHOD);
		ColorCheckbox ifBox = StatementPanel.getColorCheckBoxes().get(CodeItem.IF);
		Color green = new Color(0, 200, 0);
		App.edt(() -> {
			method.colorChanged(green);
			// A press time of 0 toggles the box at once; this unticks the if kind so its shade
			// must vanish.
			ifBox.getCheckbox().doClick(0);
		});
		assertTrue(drawn(0xff9600, false));
		CodeFileChooser chooser = CodeFileChooser.getFileChooser();
		// A name without extension gets .mft appended.
		App.choose(chooser::writeStatementLook, new File(tmp.getRoot(), "mylook"));
		// A name already ending in .mft is kept as it is, not doubled.
		App.choose(chooser::writeStatementLook, new File(tmp.getRoot(), "other.mft"));
		assertTrue(new File(tmp.getRoot(), "mylook.mft").isFile());
		assertTrue(new File(tmp.getRoot(), "other.mft").isFile());
		assertFalse(new File(tmp.getRoot(), "other.mft.mft").exists());

		// Changes both settings away from the saved look, so loading it has something to undo.
		App.edt(() -> {
			method.colorChanged(new Color(120, 0, 0));
			ifBox.getCheckbox().doClick(0);
		});
		assertTrue(drawn(0xff9600, true));
		// Loading must restore the hidden if kind and the green method colour, 0, 200, 0, which is
		// 0x00c800.
		App.choose(chooser::readStatementLook, new File(tmp.getRoot(), "mylook.mft"));
		assertFalse(ifBox.getCheckbox().isSelected());
		assertTrue(method.getCheckbox().isSelected());
		assertEquals(green, method.getColor());
		assertTrue(drawn(0xff9600, false));
		assertTrue(drawn(0x00c800, true));
		// Undoes the loaded look: the method colour goes back to 120, 0, 0 and the if box is
		// ticked again.
		App.edt(() -> {
			method.colorChanged(new Color(120, 0, 0));
			ifBox.getCheckbox().doClick(0);
		});
	}

	/** Whether the canvas comes to show no pixel of the colour's shades, or else more than some. */
	static boolean drawn(int rgb, boolean shown) throws Exception {
		// Shown waits for more than 50 matching pixels, hidden for none at all.
		return App.shows(rgb == 0xffffff ? App.white() : App.shadeOf(rgb, 6), n -> shown ? n > 50 : n == 0);
	}

	@Test
	public void statementBoxesFadeTheirKindAndColoursReachTheRectangles() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		ColorCheckbox loop = StatementPanel.getColorCheckBoxes().get(CodeItem.LOOP);
		// Unticking the loop box removes the loop shade 0x000064 from the canvas; ticking it
		// brings it back.
		App.edt(() -> loop.getCheckbox().doClick(0));
		assertTrue(drawn(0x000064, false));
		App.edt(() -> loop.getCheckbox().doClick(0));
		assertTrue(drawn(0x000064, true));

		App.edt(() -> loop.colorChanged(new Color(0, 200, 0)));
		assertTrue(drawn(0x00c800, true));
		// After the recolour no pixel of the old loop shade may remain in a screenshot.
		assertEquals(0, App.count(App.screenshot(tmp.newFile()), App.shadeOf(0x000064, 6)));
		App.edt(() -> loop.colorChanged(new Color(0, 0, 100)));

		// the fades' many frames kept the colours in one texture; with the font's, three at most
		int[] textures = new int[1];
		// Runs on the canvas's GL context and probes texture names 1 to 999; a new texture per
		// fade frame would push the count far past three.
		GuiMain.getCanvas().invoke(true, d -> {
			for (int name = 1; name < 1000; name++)
				if (d.getGL().glIsTexture(name))
					textures[0]++;
			return true;
		});
		assertTrue(textures[0] + " textures", textures[0] <= 3);
	}

	@Test
	public void textBoxAndSliderFadeTheText() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		// The ColorCheckbox that App.find returns from the panel is the text box.
		ColorCheckbox text = App.find(StatementPanel.getStatementPanel(), ColorCheckbox.class);
		App.edt(() -> text.getCheckbox().doClick(0));
		assertTrue(drawn(0xffffff, false));
		App.edt(() -> text.getCheckbox().doClick(0));
		assertTrue(drawn(0xffffff, true));

		// Sliders are found by component name; 0 must hide the white text entirely and 100 show it
		// again.
		JSlider slider = slider("textSlider");
		App.edt(() -> slider.setValue(0));
		assertTrue(drawn(0xffffff, false));
		App.edt(() -> slider.setValue(100));
		assertTrue(drawn(0xffffff, true));
	}

	@Test
	public void rectanglesBoxAndSliderHideTheRectangles() throws Exception {
		App.start();
		App.openFile(App.javaFile(tmp.getRoot(), "Demo.java", App.DEMO));
		// The rectangles box has no colour and is found by its label instead.
		JCheckBox box = App.all(StatementPanel.getStatementPanel(), JCheckBox.class).stream()
				.filter(b -> "Rectangles".equals(b.getText())).findFirst().orElseThrow();
		App.edt(() -> box.doClick(0));
		assertTrue(drawn(0x780000, false));
		App.edt(() -> box.doClick(0));
		assertTrue(drawn(0x780000, true));

		// The slider hides the method rectangles' shade at 0 just as the box does.
		JSlider slider = slider("rectangleSlider");
		App.edt(() -> slider.setValue(0));
		assertTrue(drawn(0x780000, false));
		App.edt(() -> slider.setValue(100));
		assertTrue(drawn(0x780000, true));
	}

	static JSlider slider(String name) {
		// Fails with NoSuchElementException when no slider carries that name.
		return App.all(StatementPanel.getStatementPanel(), JSlider.class).stream()
				.filter(s -> name.equals(s.getName())).findFirst().orElseThrow();
	}
}
