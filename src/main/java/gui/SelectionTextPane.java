/*
 * A JTextPane that, after setSelection, paints a translucent green band over a range of lines on
 * top of the normal text. setSelected(false) stops the band from being drawn on later repaints.
 */
package gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JTextPane;

/**
 * TextPane with possibility to select marked lines
 * 
 * 
 */
public class SelectionTextPane extends JTextPane {
	private static final long serialVersionUID = -2419560530787154014L;

	private Boolean isSelected = false;
	private int selStart, selEnd;

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (isSelected) {
			selectLines(g);
		}
	}

	public void setSelection(int selStart, int selEnd) {
		this.selStart = selStart;
		this.selEnd = selEnd;

		isSelected = true;
		repaint();
	}

	public void setSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	private void selectLines(Graphics g) {

		FontMetrics fontMetrics = getFontMetrics(getFont());
		int height = fontMetrics.getHeight();

		// draw section
		g.setColor(new Color(0, 200, 0, 50));
		// Lines count from 0 at the top with a uniform line height. For example, height 16,
		// selStart 2 and selEnd 4 give y = 32 and a band height of 3*16 + 8 = 56.
		g.fillRect(0, selStart * height, getWidth(), (selEnd - selStart + 1)
				* height + height / 2);
	}
}
