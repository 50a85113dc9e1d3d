package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A quad to change a color by double click
 */
class ColorQuad extends JPanel implements MouseListener{

	private static final long serialVersionUID = -5499689016834150587L;
	private static int length = 5;
	private ColorCheckbox parent;
	
	/**
	 * Constructor for a quad with a lowered bevel border
	 * @param parent
	 */
	public ColorQuad(ColorCheckbox parent){
		this.parent = parent;
        addMouseListener(this);
        // The quad is built before the three-argument constructor applies its colour, so it starts
        // light grey until updateColor runs.
        setBackground(parent.getColor()); 
        setSize(new Dimension(length,length)); 
        setBorder(BorderFactory.createLoweredBevelBorder());
	}
	/**
	 * Updates the background of the quad when a color changes
	 */
	public void updateColor(){
		setBackground(parent.getColor());
	}
	@Override
	public void mouseClicked(MouseEvent me) {
		// Every click moves focus to the checkbox, but only a double click opens the chooser.
		parent.getCheckbox().requestFocus();
		if (me.getClickCount() == 2){
			Color newColor = JColorChooser.showDialog( this,"Select color...", parent.getColor());
			// showDialog returns null on cancel, and then the current colour is kept.
			if(newColor != null)
				parent.colorChanged(newColor);
		}
	}

	@Override
	public void mouseEntered(MouseEvent me) {}

	@Override
	public void mouseExited(MouseEvent me) {}

	@Override
	public void mousePressed(MouseEvent me) {}

	@Override
	public void mouseReleased(MouseEvent e) {}
}
