package gui;

import gui.common.FileInfo;
import gui.common.PackageInfo;
import gui.common.SyntaxEditor;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import logic.code.CodeItem;
import logic.code.CodeItemFinder;

import opengl.CodeRenderer;

/**
 *  Singleton class which offers an interface to show code files.
 *  It has a tab pane which is able to hold multiple opened files at a time.
 */
public class EditorPanel extends JPanel implements ActionListener, ChangeListener {

	private static final long serialVersionUID = -2393041852675976464L;
	/**
	 * All static methods use these fields, so getEditorPanel must have run first or they are still
	 * null.
	 */
	private static EditorPanel panel;
	private static JTabbedPane tabbedPane;
	private static PackageInfo activePackageInfo = null;
	private static JLabel lineLabel;
	private static Button showItemButton;
	private static Button hideItemButton;
	private static FileInfo singleFile;
	private static FileInfo lastSelectedFileInfo = null;

	/**
	 * Constructor of the EditorPanel which sets up the content
	 */
	private EditorPanel() {
		super(new BorderLayout());
		JPanel topPanel = new JPanel(new GridLayout(1,1));
		tabbedPane = new JTabbedPane();
		tabbedPane.addChangeListener(this);
		topPanel.add(tabbedPane);
		
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		showItemButton = new Button("Show Statement");
		showItemButton.addActionListener(this);
		showItemButton.setActionCommand("ShowStatement");
		showItemButton.setEnabled(false);
		bottomPanel.add(showItemButton);
		hideItemButton = new Button("Hide Statement");
		hideItemButton.addActionListener(this);
		hideItemButton.setActionCommand("HideStatement");
		hideItemButton.setEnabled(false);
		bottomPanel.add(hideItemButton);
		
		lineLabel = new JLabel();
		bottomPanel.add(lineLabel);
		
		add(topPanel, BorderLayout.CENTER);
		add(bottomPanel,BorderLayout.SOUTH);
	}
	/**
	 * This method is used when a customized file is opened
	 * @param fileInfo - fileinfo
	 */
	public static void setSingleFile(FileInfo fileInfo){
		// activePackageInfo is cleared first, so save, show and tab changes use singleFile and no
		// longer drive a package opened before.
		activePackageInfo = null;
		singleFile = fileInfo;
		flushTabbedPane();
		setFile(singleFile.getEditor());	
	}
	/**
	 * Remove all tabs in the tabbedPane.
	 */
	private static void flushTabbedPane(){
		// Removing the tabs can drop the selection to -1, and stateChanged ignores that index.
		// Only the show button is disabled here, and the hide button keeps its state.
		tabbedPane.removeAll();
		showItemButtonEnabled(false);
	}
	/**
	 * Get the EditorPanel
	 * @return The EditorPanel
	 */
	public static EditorPanel getEditorPanel() {
		if(panel == null) {
			panel = new EditorPanel();
		}
		return panel;
	}
	/**
	 * Print the current line position on the statusline
	 * @param line - new line
	 */
	public static void lineNumberChanged(int line){
		lineLabel.setText( "Line: " +line);
	}
	/**
	 * Get a PackageInfo and open all files in there and show them in the tab pane
	 * @param pInfo - all files of that package are opened
	 */
	public static void setActivePackage(PackageInfo pInfo) {
		flushTabbedPane();
		// Tabs are added in package file order, so tab index equals file index.
		// setActiveFileInfoIndex relies on that.
		for(int i=0; i<pInfo.numFiles(); i++){
			tabbedPane.addTab(pInfo.getFiles().get(i).getEditor().getTitle(),pInfo.getFiles().get(i).getEditor());
		}
		// This is assigned after the tabs are added, so change events fired by addTab still see
		// the previous package or null.
		activePackageInfo  = pInfo;
	}
	/**
	 * Changes the title of a tab
	 * @param editor - editor with a new Title
	 */
	public static void titleChange(SyntaxEditor editor){
		// The editor must already be in a tab. indexOfComponent gives -1 otherwise.
		tabbedPane.setTitleAt(tabbedPane.indexOfComponent(editor),editor.getTitle());
	}
	/**
	 * Adds a tab with a given editor
	 * @param editor - SyntaxEditor
	 */
	public static void setFile(SyntaxEditor editor) {
		tabbedPane.addTab(editor.getTitle(),editor);
	}
	public static void getNearestItem(){
		
	}
	/**
	 * Enables or disables the showItemButton
	 * @param enabled -true/false
	 */
	public static void showItemButtonEnabled(boolean enabled){
		showItemButton.setEnabled(enabled);
	}
	public void actionPerformed(ActionEvent ae) {
		if( ae.getActionCommand().equals("ShowStatement")) {
			int index = tabbedPane.getSelectedIndex();
			FileInfo fileInfo = singleFile;
			//If its a multifile open(package) use the activePackage
			if(activePackageInfo != null){
				activePackageInfo.setActiveFileInfoIndex(index);
				fileInfo = activePackageInfo.getActiveFileInfo();
			}
			int lineNumber = fileInfo.getEditor().getCaretLinePosition();
			CodeItem item = fileInfo.getCodeItem();
			item = CodeItemFinder.getItem(item, lineNumber);
			// The select effect is switched on only if no statement is shown yet. An enabled hide
			// button means one is showing.
			if( !hideItemButton.isEnabled()) {
				CodeRenderer.setSelectEffect(true);
			}
			CodeRenderer.setSelectedItem(item,tabbedPane.getSelectedIndex());
			fileInfo.getEditor().getTextPane().setSelection(item.firstLine(),item.lastLine());
			hideItemButton.setEnabled(true);
			//Last selected file is needed to remove the selection when hiding the statement
			lastSelectedFileInfo = fileInfo;
		}else if( ae.getActionCommand().equals("HideStatement")){
			CodeRenderer.setSelectEffect(false);
			hideItemButton.setEnabled(false);
			if (lastSelectedFileInfo!= null){
				lastSelectedFileInfo.getEditor().getTextPane().setSelected(false);
				lastSelectedFileInfo.getEditor().getTextPane().updateUI();
			}
		}
	}	
	@Override
	public void stateChanged(ChangeEvent ce) {
		//Dont do anything if there is no opened tab
		if(tabbedPane.getSelectedIndex()==-1) return;
		//Use always the correct fileInfoIndex
		if(activePackageInfo != null)
			activePackageInfo.setActiveFileInfoIndex(tabbedPane.getSelectedIndex());
		//Remove the shown statement selection when the tab changes
		if(hideItemButton.isEnabled()){
			// Same steps as the HideStatement action.
			CodeRenderer.setSelectEffect(false);
			hideItemButton.setEnabled(false);
			if (lastSelectedFileInfo!= null){
				lastSelectedFileInfo.getEditor().getTextPane().setSelected(false);
				lastSelectedFileInfo.getEditor().getTextPane().updateUI();
			}
		}
		// The package tree is followed only in package mode.
		if(activePackageInfo != null)
			PackagePanel.updateTreeSelection();
	}
	/**
	 * Activates a tab
	 * @param tab - tab to check
	 */
	public static void activateTab(int tab){
		// -1 means no tab. An already selected tab is left alone.
		if (tab == -1) return;
		if(tabbedPane.getSelectedIndex() == tab )
			return;
		tabbedPane.setSelectedIndex(tab);
	}
	/**
	 * Saves the actual opened file in a tab to a file
	 */
	public static void saveActiveFile(){
		int index = tabbedPane.getSelectedIndex();
		FileInfo fileInfo;
		Boolean saved = true;
		//If its a multifile open use the activePackage
		if(activePackageInfo != null){
			activePackageInfo.setActiveFileInfoIndex(index);
			fileInfo = activePackageInfo.getActiveFileInfo();
		}
		else{
			fileInfo = singleFile;
		}
		if (fileInfo != null){
			PrintWriter pw = null;
		    try {
		    	// FileWriter truncates the existing file. println writes the platform line
		    	// separator, so "a\nb" becomes "a", separator, "b", and a text ending in "\n" ends
		    	// with one separator.
		    	Writer fw = new FileWriter(fileInfo.getAbsoluteFileName());
		    	Writer bw = new BufferedWriter(fw);
		    	pw = new PrintWriter(bw);
		    	int searchPos = 0;
		    	int searchEnd;
		    	String text = fileInfo.getEditor().getTextPane().getText();
		    	while (true){
		    		searchEnd = text.indexOf("\n",searchPos);
		    		if (searchEnd == -1) break;
		    		pw.println(text.substring(searchPos, searchEnd));
		    		// Each written line is also echoed to the console.
		    		System.out.println(text.substring(searchPos, searchEnd));
		    		searchPos=searchEnd+1;
		    	}
		    	//Write the last line if it has no trailing line break
		    	if (searchPos < text.length()) {
		    		pw.print(text.substring(searchPos));
		    		System.out.println(text.substring(searchPos));
		    	}
		    	// PrintWriter keeps write errors to itself, so they are asked for here.
		    	if (pw.checkError())
		    		throw new IOException("write failed");
		    } catch(Exception e){
		    	System.out.println("Could not write file: " + e);
		    	saved = false;
		    } finally {
		    	if(pw != null)
		    		pw.close();
		    }
		    // The editor is marked saved, its code item re-read and the renderer reloaded only
		    // when the write raised no exception and reported no error.
		    if (saved){
		    	fileInfo.getEditor().save();
		    	fileInfo.refreshItem();
		    	if(activePackageInfo != null)
		    		CodeRenderer.setPackage(activePackageInfo);
		    	else
		    		CodeRenderer.setSingleFile(fileInfo);
		    }
		}
	}
}
