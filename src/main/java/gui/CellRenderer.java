/*
 * Renders package-tree nodes, with icons read once per construction through getImageIcon into
 * static fields and the tree's selection and text colours read from UIManager. Each call first
 * lets the default renderer set up this label. A node holding a FileInfo then gets a new panel
 * whose icon shows whether the file is visible. A PackageFolder keeps this label and gets a root,
 * source-folder or package icon by its type. Any other node is returned as the default renderer
 * set it up.
 */
package gui;

import gui.common.FileInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import opengl.common.ImageFileReader;

/**
 *  Customized tree cell renderer, which shows file icons (visible or disabled)
 *  and package folder icons
 */
class CellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 6663935342217550017L;
	/**
	 * Static, so all instances share the icons; each constructor call loads them again and
	 * replaces them.
	 */
	private static ImageIcon imgFolderRoot;
    private static ImageIcon imgFolderPackage;
    private static ImageIcon imgFolderSRC;
    private static ImageIcon imgFile;
    private static ImageIcon imgFileDis;
    private Color selectionBackground;
    private Color textBackground;

	public CellRenderer() {
		super();
        // These colours are needed because the FileInfo panel is built fresh and gets none of the
        // selection painting the super call applies to this label.
        selectionBackground =
           			UIManager.getColor("Tree.selectionBackground");
        textBackground =
           			UIManager.getColor("Tree.textBackground");
        
        imgFolderPackage = getImageIcon("img/package_package.gif");
        imgFolderRoot = getImageIcon("img/package_root.gif");
        imgFolderSRC = getImageIcon("img/package_folder.gif");
        imgFile = getImageIcon("img/package_file.gif");
        imgFileDis = getImageIcon("img/package_file_dis.gif");
	}
  
	@Override
	public Component getTreeCellRendererComponent(
		JTree   tree, 
		Object  value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int     row,
		boolean hasFocus)
	{
		// Sets text, default icon and colours on this label, which is what gets returned for
		// folders and other nodes.
		super.getTreeCellRendererComponent(
					tree, value, sel,
					expanded, leaf, row,
					hasFocus);
      	if (value != null && value instanceof DefaultMutableTreeNode) {
        	DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
          	Object oValue = node.getUserObject();
	    	if( oValue instanceof FileInfo) {
          		// A new panel is built on every paint of a file node instead of reusing this
          		// label.
          		JPanel panel = new JPanel(new BorderLayout());
          		JLabel label = new JLabel(((FileInfo)oValue).getName());
          		panel.add(label);
          		if( ((FileInfo)oValue).isVisible()) {
          			label.setIcon(imgFile);
          		} else {
          			label.setIcon(imgFileDis);
          		}

         		if(sel) {
          			panel.setBackground(selectionBackground);
          		} else {
          			panel.setBackground(textBackground);
          		}
          		return panel;
	    	}
	    	else if( oValue instanceof PackageFolder) {
      			PackageFolder folder = (PackageFolder)oValue;
      			// folder type: 0 = root, 1 = source folder, 2 = package
      			switch( folder.getType()) {
      			case 0:
		          	setIcon(imgFolderRoot);
		          	break;
		      	case 1:
		      		setIcon(imgFolderSRC);
		          	break;
		      	case 2:
		          	setIcon(imgFolderPackage);
		          	break;
      			}
	      	}
    	}
      	// Reached for PackageFolder nodes, non-FileInfo user objects and values that are not
      	// DefaultMutableTreeNode.
      	return this;
	}
    /**
     *  Gets the image icon from the given path
     */
    static protected ImageIcon getImageIcon(String path)
    {
        // On any failure the path and exception are printed and null is returned, so the label
        // shows no image.
        try {
        	return new ImageIcon(ImageFileReader.readImage(path));
        } catch(Exception e) {
        	System.out.println("Error while reading icon: "+ path);
        	System.out.println( e);
        	return null;
        }
    }
}
