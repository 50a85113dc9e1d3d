/*
 * Builds and holds the single main window. getMainFrame creates it lazily. The constructor sets
 * the look and feel and the menu bar, then nests split panes: on the left, the package panel above
 * the statement panel; on the right, the OpenGL canvas above the editor panel. getCanvas lazily
 * creates one double-buffered canvas that draws through CodeVisMain's listener and sends mouse,
 * wheel and key input to the shared MainFrameListener. The constructor calls it twice and gets the
 * same instance both times.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import logic.CodeVisMain;

/**
 *  Singleton class which represents the main window
 */
public class GuiMain extends JFrame{
	
	private static final long serialVersionUID = 8144814164235649038L;
	public static final String title = "Code Vis";
	private static GuiMain frame = null;
    private static GLCanvas canvas=null;

	/**
	 * Constructor of the GuiMain which sets up the content
	 */
	private GuiMain() {
		super(title);
		try {	
			// If this fails, only a message is printed and the default look and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch( Exception e) {
			System.out.println("I didn't load the Default System LookAndFeel");
		}
		// Lets components re-lay out continuously while the window is being resized.
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
		setSize(new Dimension(1210, 710));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout(0,0));
		// Heavyweight popups are needed so menus draw on top of the heavyweight GLCanvas instead
		// of behind it.
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
	    
	    setJMenuBar(MenuBar.getMenu());
        // A zero minimum size lets the split-pane divider shrink the canvas freely.
        getCanvas().setMinimumSize(new Dimension(0,0));
	    
	    JPanel canvasPanel = new JPanel();
	    canvasPanel.setLayout(new BorderLayout());
	    canvasPanel.add(getCanvas());
	    JSplitPane horizontalSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT,
	    				  canvasPanel, EditorPanel.getEditorPanel() );
	    horizontalSplitPane.setOneTouchExpandable( true );
	    horizontalSplitPane.setDividerSize( 8 );
	    // A weight of 1 gives all extra height on resize to the canvas, not the editor.
	    horizontalSplitPane.setResizeWeight(1);
	    
	    JPanel sidePanel = new JPanel(new BorderLayout());
	    // The 200 sets the side panel's starting width in the horizontal split; the height is
	    // taken from the layout.
	    sidePanel.setPreferredSize(new Dimension(200, 0));
	    sidePanel.add(PackagePanel.getPackageExplorerPanel(), BorderLayout.CENTER);
	    sidePanel.add(StatementPanel.getStatementPanel(), BorderLayout.SOUTH);
	    
	    JSplitPane verticalSplitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
	                             sidePanel, horizontalSplitPane );
	    verticalSplitPane.setOneTouchExpandable( true );
	    verticalSplitPane.setDividerSize( 8 );

	    add(verticalSplitPane, BorderLayout.CENTER);
	    // Called last, so the frame only appears once all content is in place.
	    setVisible(true);
	    
		System.out.println("Main Frame initialized...");
	}

    /**
     * Returns the GLCanvas, if not exists it will be created
     * @return the GLCanvas
     */
    public static GLCanvas getCanvas() {
    	System.out.println("getcanvas:");
    	// The prints trace whether this call created the canvas or reused it.
    	if( canvas == null) {
    		System.out.println("null");
            // canvas
            GLCapabilities caps = new GLCapabilities();
            caps.setDoubleBuffered(true);
            caps.setHardwareAccelerated(true);
            canvas = new GLCanvas(caps);
            canvas.setPreferredSize(new Dimension(800, 800));
            canvas.addGLEventListener(CodeVisMain.getCanvas());
            // The same singleton instance handles all four kinds of input.
            canvas.addMouseListener(MainFrameListener.getMainFrameListener());
            canvas.addMouseMotionListener(MainFrameListener.getMainFrameListener());
            canvas.addMouseWheelListener(MainFrameListener.getMainFrameListener());
            canvas.addKeyListener(MainFrameListener.getMainFrameListener());
    	}
    	else {
    		System.out.println("not null");
    	}
    	return canvas;
    }
	
	/**
	 * Get the GuiMain and creates one if there is no one already
	 * @return The GuiMain
	 */
	public synchronized static GuiMain getMainFrame() {
		if( frame == null) {
			frame = new GuiMain();
		}
		return frame;
	}
}
