package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import opengl.RectangleRenderer;
import opengl.TextRenderer;

/**
 *  Class to create a ColorCheckbox that has a Checkbox, a colored quad
 *  where you can open up a color chooser and a label
 */
public class ColorCheckbox extends JPanel implements ActionListener{

	private static final long serialVersionUID = 2386101848611842800L;

	private Color color = Color.lightGray;
	private JCheckBox checkBox;
	private JLabel label;
	private ColorQuad colorQuad;
	private int statementType=0;

	/**
	 * Constructor for default background and selected.
	 * @param label - text behind the checkbox.
	 * @param statementType - for internal statement types.
	 */
	public ColorCheckbox(String label, int statementType ) {
		// Components line up left to right in the order they are added: checkbox, colour quad,
		// label.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, -1));
		addCheckbox();
		addQuad();
		addLabel(label);
		this.statementType = statementType;
	}
	/**
	 * Constructor for a customized color and selected.
	 * @param label - text behind the checkbox.
	 * @param statementType - for internal statement types.
	 * @param color - for a customized checkbox color.
	 */
	public ColorCheckbox(String label, int statementType, Color color ) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, -1));
		addCheckbox();
		addQuad();
		addLabel(label);
		this.statementType = statementType;
		// This must run after addCheckbox and addQuad, because colorChanged uses both checkBox and
		// colorQuad.
		colorChanged(color);
	}
	
	/**
	 * Adds a checkbox to the panel
	 */
	private void addCheckbox(){
		checkBox = new JCheckBox();
		// The checkbox starts selected. Its listener only reacts to user clicks, so this starting
		// state is not pushed to the renderers.
		checkBox.setSelected(true);
		checkBox.addActionListener(this);
		add(checkBox);
	}
	/**
	 * Adds a colored quad to the panel
	 */
	private void addQuad(){
		JPanel dummy = new JPanel();
		dummy.setSize(new Dimension(6,6));
		colorQuad = new ColorQuad(this);
		dummy.add(colorQuad);
				
		add(dummy);
	}
	/**
	 * Adds a label to the panel
	 * @param labelStr - label text
	 */
	private void addLabel(String labelStr){
		label = new JLabel(labelStr);
		add(label);
	}
	/**
	 * Get the actual color
	 * @return - color
	 */
	public Color getColor(){
		return color;
	}
	/**
	 * Callback to the color quad
	 * @param color - new color
	 */
	public void colorChanged(Color color){
		this.color = color;
		colorQuad.updateColor();
		// The action command picks the target. "Text" sends the colour to TextRenderer, and
		// anything else only flags that rectangle colours changed. Use setActionCommand before
		// relying on the "Text" path.
		if (checkBox.getActionCommand().equals("Text"))
			TextRenderer.setTextColor(color);
		else
			RectangleRenderer.colorsChanged(true);
	}
	/**
	 * Get the checkbox
	 * @return - checkbox
	 */
	public JCheckBox getCheckbox(){
		return this.checkBox;
	}
	/**
	 * Set a action command
	 * @param actionCommand - action command
	 */
	public void setActionCommand(String actionCommand){
		 checkBox.setActionCommand(actionCommand);
	}
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Same routing as colorChanged. statementType tells RectangleRenderer which statement kind
		// to show or hide.
		if (ae.getActionCommand().equals("Text"))
			TextRenderer.animateText(checkBox.isSelected());
		else
			RectangleRenderer.animateStatement(statementType,checkBox.isSelected());
	}
}
