/*
 * Builds one shared Swing menu bar with a File menu and a View menu. Each item gets its own action
 * command string and registers the same listener object, obtained from
 * MainFrameListener.getMainFrameListener(). getMenu creates the instance on first call and returns
 * it afterwards. getMenuItem hands out the Open File and Save File items by the OPEN_ITEM and
 * SAVE_ITEM codes, so other code can attach more behaviour to them.
 */
package gui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Class to reduce the MenuBar implementatoin on the gui interface. A Singleton
 * object.
 * 
 */
public class MenuBar extends JMenuBar {
	private static final long serialVersionUID = 6293763939885061751L;

	/**
	 * These are the only two codes getMenuItem recognises; any other int gives null.
	 */
	public static final int OPEN_ITEM = 0, SAVE_ITEM = 1;

	/**
	 * Stays null until the first getMenu call and is never replaced after that.
	 */
	private static MenuBar menu = null;

	/**
	 * Of these, only loadTextFileItem and saveTextFileItem are read outside the constructor,
	 * through getMenuItem. The screenshot and View items are kept only as constructor locals.
	 */
	private JMenuItem loadTextFileItem = null, saveTextFileItem = null,
			loadProject = null, loadStatementLookItem = null,
			saveStatementLookItem = null;

	/**
	 * Returns the singleton instance, creating it on first use.
	 * 
	 * @return the menu bar
	 */
	public synchronized static MenuBar getMenu() {
		// getMenu is synchronized on the class, so two threads cannot both see null here and build
		// two bars.
		if (menu == null) {
			menu = new MenuBar();
		}
		return menu;
	}

	/**
	 * The constructor is private, so getMenu is the only way to obtain a bar. Items are created
	 * first, then added to their menus, then the menus are added to the bar; the order of the add
	 * calls sets the on-screen order.
	 */
	private MenuBar() {

		// set menuitems
		loadTextFileItem = new JMenuItem("Open File");
		// The mnemonic O works while the File menu is open. The Ctrl+O accelerator fires the item
		// without opening the menu.
		loadTextFileItem.setMnemonic(KeyEvent.VK_O);
		loadTextFileItem.setActionCommand("MenuOpenFile");
		loadTextFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				InputEvent.CTRL_DOWN_MASK));
		// Every item registers this same listener. Because of that, the action command set just
		// above is what lets a handler tell which item fired.
		loadTextFileItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		saveTextFileItem = new JMenuItem("Save File");
		saveTextFileItem.setMnemonic(KeyEvent.VK_S);
		saveTextFileItem.setActionCommand("MenuSaveFile");
		saveTextFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_DOWN_MASK));
		saveTextFileItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		// This item has no accelerator, so it is reachable only through the menu or its mnemonic
		// C.
		JMenuItem saveScreenShotItem = new JMenuItem("Save Screenshot");
		saveScreenShotItem.setMnemonic(KeyEvent.VK_C);
		saveScreenShotItem.setActionCommand("ScreenShot");
		saveScreenShotItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		loadProject = new JMenuItem("Import Project");
		loadProject.setMnemonic(KeyEvent.VK_I);
		loadProject.setActionCommand("ImportProject");
		loadProject.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,
				InputEvent.CTRL_DOWN_MASK));
		loadProject.addActionListener(MainFrameListener.getMainFrameListener());

		// Like the screenshot item, this item and the next have a mnemonic but no accelerator.
		loadStatementLookItem = new JMenuItem("Open Statement Look");
		loadStatementLookItem.setMnemonic(KeyEvent.VK_P);
		loadStatementLookItem.setActionCommand("MenuOpenStatementLook");
		loadStatementLookItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		saveStatementLookItem = new JMenuItem("Save Statement Look");
		saveStatementLookItem.setMnemonic(KeyEvent.VK_A);
		saveStatementLookItem.setActionCommand("MenuSaveStatementLook");
		saveStatementLookItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		// set menus
		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic(KeyEvent.VK_F);
		// Import Project is added first, so it is the top entry of the File menu.
		fileMenu.add(loadProject);
		fileMenu.add(loadTextFileItem);
		fileMenu.add(saveTextFileItem);
		fileMenu.add(saveScreenShotItem);
		fileMenu.add(loadStatementLookItem);
		fileMenu.add(saveStatementLookItem);

		JMenuItem resetCanvasItem = new JMenuItem("Reset Canvas");
		// Open Statement Look also uses mnemonic P without conflict, because mnemonics apply only
		// inside their own menu and that item is in File.
		resetCanvasItem.setMnemonic(KeyEvent.VK_P);
		resetCanvasItem.setActionCommand("MenuResetCanvas");
		// VK_0 is the zero key, not the letter O, so Ctrl+0 does not collide with Open File's
		// Ctrl+O.
		resetCanvasItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0,
				InputEvent.CTRL_DOWN_MASK));
		resetCanvasItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		JMenuItem zoomInItem = new JMenuItem("Zoom in");
		zoomInItem.setMnemonic(KeyEvent.VK_I);
		zoomInItem.setActionCommand("MenuZoomIn");
		// Zoom in and Zoom out are bound to Ctrl with VK_PLUS and Ctrl with VK_MINUS.
		zoomInItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS,
				InputEvent.CTRL_DOWN_MASK));
		zoomInItem
				.addActionListener(MainFrameListener.getMainFrameListener());

		JMenuItem zoomOutItem = new JMenuItem("Zoom out");
		zoomOutItem.setMnemonic(KeyEvent.VK_O);
		zoomOutItem.setActionCommand("MenuZoomOut");
		zoomOutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,
				InputEvent.CTRL_DOWN_MASK));
		zoomOutItem.addActionListener(MainFrameListener.getMainFrameListener());

		JMenuItem showFileItem = new JMenuItem("Show File");
		showFileItem.setMnemonic(KeyEvent.VK_F);
		showFileItem.setActionCommand("MenuShowFile");
		showFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
				InputEvent.CTRL_DOWN_MASK));
		showFileItem.addActionListener(MainFrameListener
				.getMainFrameListener());

		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		viewMenu.add(resetCanvasItem);
		viewMenu.add(showFileItem);
		viewMenu.add(zoomInItem);
		viewMenu.add(zoomOutItem);

		// File is added before View, so File appears to the left of View.
		this.add(fileMenu);
		this.add(viewMenu);
	}

	/**
	 * Returns a special menuitem to bind a listener onto
	 * 
	 * @param which
	 *            the corresponding button, either
	 *            <code>MenuBar.SAVE_ITEM</code> or <code>MenuBar.OPEN_ITEM</code>
	 * @return the menuitem or null, if not found
	 */
	public JMenuItem getMenuItem(int which) {
		// Stays null unless one of the two cases matches. For example, getMenuItem(1) returns the
		// Save File item and getMenuItem(2) returns null.
		JMenuItem item = null;
		switch (which) {
		case OPEN_ITEM:
			item = loadTextFileItem;
			break;
		case SAVE_ITEM:
			item = saveTextFileItem;
			break;
		default:
			break;
		}
		return item;
	}
}
