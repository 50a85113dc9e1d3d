package gui.filters;

import gui.EditorPanel;
import gui.GuiMain;
import gui.MenuBar;
import gui.PackagePanel;
import gui.StatementPanel;
import gui.common.FileInfo;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import opengl.CodeRenderer;
import opengl.VisCanvas;

/**
 * This class represents the file chooser window and which is capable to filter
 * multiple file types. Most of the needed methods are not publicly available
 * since this is a singleton class. Instances of this class can only be created
 * after calling <code>getFileChooser()</code>.
 */
public class CodeFileChooser extends JFileChooser {

	/**
	 * The class is reached only through getFileChooser(), and every instance method below works on
	 * the static chooser field rather than on this.
	 */
	private static final long serialVersionUID = -3264789354189142522L;
	/** Singleton object */
	private static CodeFileChooser chooser = null;
	/** Filter to filter text or simple java files */
	private TextFilter txtFilter = new TextFilter();
	/** Filter to filter java files */
	private JavaFilter jFilter = new JavaFilter();
	/** Filter to filter transfer function files */
	private TransferFilter tfFilter = new TransferFilter();
	/** Filter for JPG images */
	private JpgFilter jpgFilter;
	/** Filter for PNG images */
	private PngFilter pngFilter;
	/** Filter to accept/see only directories */
	private ProjectFilter pFilter = new ProjectFilter();

	/**
	 * Constructor. Object cannot be created outside of this class because of
	 * the singleton pattern
	 */
	private CodeFileChooser() {
		super();
		jpgFilter = new JpgFilter();
		pngFilter = new PngFilter();
	}

	/**
	 * This method is invoked to get the only CodeFileChooser instance
	 * available.
	 * 
	 * @return CodeFileChooser instance
	 */
	public static synchronized CodeFileChooser getFileChooser() {
		// Creation is lazy, and the method is synchronized so that concurrent first calls still
		// produce a single instance.
		if (chooser == null)
			chooser = new CodeFileChooser();
		return chooser;
	}

	/**
	 * The file chooser window to display text and java files is shown. The
	 * title of the GuiMain object is adjusted when the user pressed the
	 * approve button with an accepted file. Then every subcomponent gets its
	 * needed data.
	 * 
	 * @see gui.filters.TextFilter
	 * @see gui.filters.JavaFilter
	 * @see gui.common.FileInfo
	 */
	public void readTextFile() {
		// Filters left over from the previous dialog are cleared so that each dialog shows only
		// its own filters.
		removeFilters();
		GuiMain frame = GuiMain.getMainFrame();
		// Clearing the selection keeps the previous dialog's file from being preselected.
		chooser.setSelectedFile(null);
		chooser.updateUI();
		chooser.setFileFilter(txtFilter);
		// setFileFilter also adds the filter to the choosable list, and the last call becomes the
		// active filter, so the Java filter is shown first.
		chooser.setFileFilter(jFilter);
		int val = chooser.showOpenDialog(frame);
		if (val == JFileChooser.APPROVE_OPTION) {
			// Only txtFilter decides acceptance, whichever filter was active, and .java names pass
			// it as well.
			if (txtFilter.accept(chooser.getSelectedFile())) {
				String fileName = chooser.getSelectedFile().getName();
				// The title names the program and the file just opened.
				frame.setTitle(GuiMain.title + " - " + fileName);
				FileInfo fileInfo = new FileInfo(chooser.getSelectedFile()
						.getAbsolutePath());
				CodeRenderer.setSingleFile(fileInfo);
				EditorPanel.setSingleFile(fileInfo);
				MenuBar.getMenu().getMenuItem(MenuBar.SAVE_ITEM).setEnabled(true);
			}
		}
	}

	/**
	 * The transferfunction file chooser window to display transferfunction
	 * files is shown. When the user pressed the approve button with an
	 * accepted file, the statement look is loaded from it.
	 * 
	 * @see gui.filters.TransferFilter
	 */
	public void readStatementLook() {
		removeFilters();
		GuiMain frame = GuiMain.getMainFrame();
		chooser.setSelectedFile(null);
		chooser.updateUI();
		chooser.setFileFilter(tfFilter);
		int val = chooser.showOpenDialog(frame);
		if (val == JFileChooser.APPROVE_OPTION) {
			if (tfFilter.accept(chooser.getSelectedFile())) {
				StatementPanel.openStatementLook(chooser.getSelectedFile()
						.toString());
			}
		}
	}

	/**
	 * The transferfunction file chooser save window is shown. When the user
	 * pressed the approve button, the statement look is saved to the chosen
	 * name, with .mft added when it lacks it.
	 * 
	 * @see gui.filters.TransferFilter
	 */
	public void writeStatementLook() {
		removeFilters();
		GuiMain frame = GuiMain.getMainFrame();
		chooser.setSelectedFile(null);
		chooser.updateUI();
		chooser.setFileFilter(tfFilter);
		int val = chooser.showSaveDialog(frame);
		if (val == JFileChooser.APPROVE_OPTION) {
			StatementPanel.saveStatementLook(chooser.getSelectedFile()
					.toString());
		}
	}

	/** Saves a screenshot as jpg or png image, asking before overwriting */
	public void saveScreenShot() {
		removeFilters();
		GuiMain frame = GuiMain.getMainFrame();
		chooser.setSelectedFile(null);
		chooser.updateUI();
		chooser.setFileFilter(jpgFilter);
		chooser.setFileFilter(pngFilter);
		// Without the accept-all filter, the active filter is always the PNG or JPG filter, which
		// the SaveFilter cast below relies on.
		chooser.setAcceptAllFileFilterUsed(false);
		int val = chooser.showSaveDialog(frame);
		if (val == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			SaveFilter saveFilter = (SaveFilter) chooser.getFileFilter();
			// Any filter other than PNG ends up as a .jpg file.
			if (saveFilter instanceof PngFilter)
				file = pngFilter.addExtension(file);
			else
				file = jpgFilter.addExtension(file);
			System.out.println(file.getAbsolutePath());
			if (file.exists()) {
				String fileExists = "The file " + file.getName()
						+ " exists. Do you want to overwrite it?";
				int selection = JOptionPane
						.showConfirmDialog(this, fileExists, "Replace File",
								JOptionPane.YES_NO_OPTION);
				// Closing the dialog counts as declining the overwrite.
				if (selection == JOptionPane.NO_OPTION
						|| selection == JOptionPane.CLOSED_OPTION)
					return;
			}
			VisCanvas.saveImage(file);
		}
		// Restores the accept-all filter for the other dialogs.
		chooser.setAcceptAllFileFilterUsed(true);
	}

	/** Import project by choosing a package directory */
	public void importProject() {
		removeFilters();
		GuiMain frame = GuiMain.getMainFrame();
		// A package is picked as a directory; FILES_ONLY is restored after the dialog closes.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setSelectedFile(null);
		chooser.updateUI();
		chooser.setFileFilter(pFilter);
		int val = chooser.showOpenDialog(frame);
		if (val == JFileChooser.APPROVE_OPTION) {
			// TransferFilter.accept returns true for any directory, so every chosen directory
			// passes this check.
			if (tfFilter.accept(chooser.getSelectedFile())) {
				PackagePanel.openPackage(chooser.getSelectedFile());
			}
		}
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	/** Resets filechooser from all filters */
	private void removeFilters() {
		// The array is removed from one element at a time.
		FileFilter[] filters = chooser.getChoosableFileFilters();
		for (int i = 0; i < filters.length; i++) {
			chooser.removeChoosableFileFilter(filters[i]);
		}
	}

}
