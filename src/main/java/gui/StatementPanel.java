/*
 * Builds the singleton side panel. An Appearance section holds a Text checkbox, a Rectangles
 * toggle and two 0–100 alpha sliders; a Statements grid holds ColorCheckbox entries. The static
 * list boxes keeps the statement entries in a fixed order. getColorMapping and getTransferFunction
 * turn that order into a 256-entry color table and a flat RGBA float buffer. saveStatementLook and
 * openStatementLook write and read one line per entry in the same order. Slider and Rectangles
 * events go straight to static setters on the renderers and on VisCanvas. boxes is null until
 * getStatementPanel has built the panel, so every static method that reads it depends on that
 * call.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import opengl.RectangleRenderer;
import opengl.TextRenderer;
import opengl.VisCanvas;

/**
 * Contains checkboxes for Statements
 * 
 * 
 */
public class StatementPanel extends JPanel implements ActionListener,
		ChangeListener {
	private static final long serialVersionUID = -1359524600716876371L;

	private static StatementPanel panel = null;
	/**
	 * Filled once by the constructor; the static accessors and the save and open methods all read
	 * this list.
	 */
	private static LinkedList<ColorCheckbox> boxes = null;

	private StatementPanel() {
		this.setLayout(new BorderLayout());

		// appearance
		add(getAppearancePanel(), BorderLayout.NORTH);

		// statements(color and display)
		JPanel statementsPanel = new JPanel(new GridLayout(6, 2));
		// GridLayout(6, 2) gives 12 cells, so the eleven boxes fill them row by row and the last
		// cell stays empty.
		statementsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Statements"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// put checkboxes inside list
		boxes = new LinkedList<ColorCheckbox>();
		boxes.add(new ColorCheckbox("background", 0, new Color(200, 200, 200)));
		boxes.add(new ColorCheckbox("package", 1, new Color(17, 17, 200)));
		boxes.add(new ColorCheckbox("import", 2, new Color(52, 52, 130)));
		boxes.add(new ColorCheckbox("comment", 3, new Color(87, 180, 100)));
		boxes.add(new ColorCheckbox("class", 4, new Color(127, 147, 150)));
		boxes.add(new ColorCheckbox("method", 5, new Color(120, 0, 0)));
		boxes.add(new ColorCheckbox("loop", 6, new Color(0, 0, 100)));
		boxes.add(new ColorCheckbox("switch", 7, new Color(0, 100, 92)));
		boxes.add(new ColorCheckbox("if", 8, new Color(255, 150, 0)));
		boxes.add(new ColorCheckbox("try", 9, new Color(255, 0, 0)));
		boxes.add(new ColorCheckbox("GL", 10, new Color(100, 100, 100)));

		Iterator<ColorCheckbox> boxesIter = boxes.iterator();
		while (boxesIter.hasNext())
			statementsPanel.add(boxesIter.next());

		add(statementsPanel, BorderLayout.SOUTH);
	}

	private JPanel getAppearancePanel() {
		JPanel globalPanel = new JPanel(new BorderLayout());
		globalPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Appearance"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// text global alpha slider
		JPanel textPanel = new JPanel(new BorderLayout(20, 0));
		// The Text checkbox is not in boxes, so it is neither saved nor mapped, and this class
		// does not register itself as its listener.
		ColorCheckbox textbox = new ColorCheckbox("Text", 0, new Color(255,
				255, 255));
		textbox.setActionCommand("Text");
		textPanel.add(textbox, BorderLayout.WEST);

		// Range 0–100, starting at 100. stateChanged passes the value on unscaled.
		JSlider textSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		// stateChanged tells the two sliders apart by this name.
		textSlider.setName("textSlider");
		textSlider.setMajorTickSpacing(50);
		textSlider.setMinorTickSpacing(10);
		textSlider.setPaintTicks(true);
		textSlider.addChangeListener(this);
		textPanel.add(textSlider, BorderLayout.CENTER);

		// rectangle global alpha slider
		JPanel rectPanel = new JPanel(new BorderLayout(9, 0));
		JCheckBox rectBox = new JCheckBox("Rectangles");
		rectBox.setSelected(true);
		rectBox.addActionListener(this);
		rectBox.setActionCommand("showRectangles");
		rectPanel.add(rectBox, BorderLayout.WEST);

		JSlider rectSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
		rectSlider.setName("rectangleSlider");
		rectSlider.setMajorTickSpacing(50);
		rectSlider.setMinorTickSpacing(10);
		rectSlider.setPaintTicks(true);
		rectSlider.addChangeListener(this);
		rectPanel.add(rectSlider, BorderLayout.CENTER);

		globalPanel.add(textPanel, BorderLayout.NORTH);
		globalPanel.add(rectPanel, BorderLayout.SOUTH);

		return globalPanel;
	}

	/**
	 * Returns list of checkboxes
	 * 
	 * @return the statement checkboxes
	 */
	public static LinkedList<ColorCheckbox> getColorCheckBoxes() {
		return boxes;
	}
	
	/**
	 * Returns color mapping based on the statement colors.
	 * @return Color[]
	 */
	public static Color[] getColorMapping() {
		// get checkboxes in order
		Iterator<ColorCheckbox> boxesIter = boxes.iterator();
		// With eleven boxes, entries 0–10 take the statement colors in list order and entries
		// 11–255 are red.
		Color[] colorMap = new Color[256];
		
		for (int i = 0; i < colorMap.length; i++) {
			// set statement color
			if (boxesIter.hasNext()) {
				Color temp = boxesIter.next().getColor();
				// Rebuilds the same RGB with alpha forced to 1 (fully opaque), using the float
				// constructor.
				Color color = new Color(temp.getRed() / 255.0f,
						temp.getGreen() / 255.0f, temp.getBlue() / 255.0f, 1);
				colorMap[i] = color;
			} 
			else {
				// default color is red
				colorMap[i] = new Color(255, 0, 0);
			}
		}
		
		return colorMap;
	}
	
	/**
	 * Returns transfer function based on statement boxes.
	 * @return FloatBuffer
	 */
	public static FloatBuffer getTransferFunction(){
		Color[] cHist = getColorMapping();

		System.out.println("t_function length: " + cHist.length);
		// Four floats per color, so 256 colors give 1024 floats, with entry i at indices 4i to
		// 4i+3. For example, a default red entry becomes 1, 0, 0, 1.
		float[] transfer = new float[cHist.length * 4];
		for (int i = 0; i < cHist.length; i++) {
			transfer[i * 4] = cHist[i].getRed() / 255.0f;
			transfer[i * 4 + 1] = cHist[i].getGreen() / 255.0f;
			transfer[i * 4 + 2] = cHist[i].getBlue() / 255.0f;
			transfer[i * 4 + 3] = cHist[i].getAlpha() / 255.0f;
		}
		// The buffer wraps the array with position 0 and limit 1024.
		return FloatBuffer.wrap(transfer);
	}

	public static StatementPanel getStatementPanel() {
		if (panel == null) {
			panel = new StatementPanel();
		}
		return panel;
	}

	/**
	 * Saves look of statement panel to file
	 * 
	 * @param fileName
	 *            file name with or without the .mft extension
	 */
	public static void saveStatementLook(String fileName) {
		// The extension is appended unless the name already ends in it.
		if (!fileName.endsWith(".mft"))
			fileName += ".mft";
		PrintWriter pw = null;

		try {
			Writer fw = new FileWriter(fileName);
			Writer bw = new BufferedWriter(fw);
			pw = new PrintWriter(bw);

			ColorCheckbox checkBox = null;
			// Writes one line per box in list order. For example, a selected box with color (17,
			// 17, 200) writes "true/17r17g200b".
			for (int i = 0; i < boxes.size(); i++) {
				Component comp = boxes.get(i);

				if (comp instanceof ColorCheckbox) {
					checkBox = (ColorCheckbox) comp;
					// check/color
					pw.println(checkBox.getCheckbox().isSelected() + "/"
							+ checkBox.getColor().getRed() + "r"
							+ checkBox.getColor().getGreen() + "g"
							+ checkBox.getColor().getBlue() + "b");
				}
			}

		} catch (Exception e) {
			// Errors are only printed. A partly written file can remain; the finally block still
			// closes, and so flushes, the writer.
			System.out.println("Could not write file: " + e);
		} finally {
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * Line i of the file is applied to boxes.get(i), so the file must list entries in the same
	 * order. A line past the last box throws; that exception is caught and printed, and earlier
	 * lines stay applied.
	 */
	public static void openStatementLook(String fileName) {
		BufferedReader in = null;
		try {

			in = new BufferedReader(new FileReader(fileName));

			int i = 0;
			String line;
			while ((line = in.readLine()) != null) {
				ColorCheckbox checkBox = boxes.get(i);

				int pos = line.indexOf("/");
				// The r, g and b markers are searched from the slash onward so that the 'r' in
				// "true" is skipped. For "false/0r100g92b": pos is 5, posR 7, posG 11 and posB 14,
				// giving red 0, green 100, blue 92.
				int posR = line.indexOf("r", pos);
				int posG = line.indexOf("g", pos);
				int posB = line.indexOf("b", pos);

				// check/color: a changed check state is clicked, so it reaches the renderer as a
				// user's click does
				if (checkBox.getCheckbox().isSelected() != Boolean.parseBoolean(line.substring(0, pos)))
					checkBox.getCheckbox().doClick(0);
				checkBox.colorChanged(new Color(Integer.parseInt(line.substring(
						pos + 1, posR)), Integer.parseInt(line.substring(
						posR + 1, posG)), Integer.parseInt(line.substring(
						posG + 1, posB))));
				i++;
			}

		} catch (Exception e) {
			System.out.println("Error while reading file: " + e);
		} finally {
			if (in != null) {
				try {
					// A failure while closing is ignored.
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// This is the only action command handled here; it comes from the Rectangles checkbox.
		if (ae.getActionCommand().equals("showRectangles")) {
			JCheckBox box = (JCheckBox) ae.getSource();
			VisCanvas.drawRectangles(box.isSelected());
		}
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		JSlider slider = (JSlider) ce.getSource();
		// Both sliders report 0–100, which goes to the matching renderer as is.
		if (slider.getName().equals("rectangleSlider")) {
			RectangleRenderer.setGlobalAlpha(slider.getValue());
		} else if (slider.getName().equals("textSlider")) {
			TextRenderer.setGlobalAlpha(slider.getValue());
		}
	}
}
