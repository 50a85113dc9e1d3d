package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.filters.CodeFileChooser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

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
			ifBox.getCheckbox().doClick(0);
		});
		CodeFileChooser chooser = CodeFileChooser.getFileChooser();
		App.choose(chooser::writeStatementLook, new File(tmp.getRoot(), "mylook"));
		App.choose(chooser::writeStatementLook, new File(tmp.getRoot(), "other.mft"));
		assertTrue(new File(tmp.getRoot(), "mylook.mft").isFile());
		assertTrue(new File(tmp.getRoot(), "other.mft").isFile());
		assertFalse(new File(tmp.getRoot(), "other.mft.mft").exists());

		App.edt(() -> {
			method.colorChanged(new Color(120, 0, 0));
			ifBox.getCheckbox().doClick(0);
		});
		App.frames(1000);
		App.choose(chooser::readStatementLook, new File(tmp.getRoot(), "mylook.mft"));
		assertFalse(ifBox.getCheckbox().isSelected());
		assertTrue(method.getCheckbox().isSelected());
		assertEquals(green, method.getColor());
		App.frames(4000);
		BufferedImage img = App.screenshot(new File(tmp.getRoot(), "look.png"));
		assertEquals(0, App.count(img, App.shadeOf(0xff9600, 6)));
		assertTrue(App.count(img, App.shadeOf(0x00c800, 6)) > 200);
	}
}
