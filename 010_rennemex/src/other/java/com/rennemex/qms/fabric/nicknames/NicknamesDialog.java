/*
 * A modal dialog for viewing and editing nicknames given to world wide names. jbinit builds the
 * File and Edit menus, a NicknamesPanel and the OK, Cancel and Help buttons, then fills the panel
 * with existing data. The Add, Edit and Delete actions hand their work to the panel. Import and
 * export move data between an XML file and the panel through Nicknames, using one static file
 * chooser shared by all instances. OK commits the panel, calls Nicknames.fireNickNamesChanged,
 * writes with Nicknames.saveNicknames and hides the dialog, while Cancel only hides it.
 */
package com.rennemex.qms.fabric.nicknames;

import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * NicknamesDialog is a swing dialog that implements viewing and editting of nicknames data.
 * 
 * @see EditNicknameDialog
 * @see NicknamesPanel
 */
public class NicknamesDialog extends QDialog implements ActionListener
{
    /**
     * actionPerformed matches the event source against these two buttons by identity.
     */
    QButton okButton;
    QButton cancelButton;

    /**
     * Owns the table of nicknames; every menu action and the OK button work through it.
     */
    NicknamesPanel nicknamesPanel;	
   
    // Recreated by every dialog's jbinit()
    private static QFileChooser fileChooser = null;

	/**
	 * Passing true makes the dialog modal. An exception from jbinit is only printed, so a partly
	 * built dialog can still be returned.
	 */
	public NicknamesDialog(Frame frame)
	{
		super(frame, true);
		try {		  
            jbinit();
            // center the dialog on the screen
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the packed dialog: for example, a 1920-pixel-wide screen and an
            // 820-pixel-wide dialog give x = (1920 - 820) / 2 = 550.
            int x = (screenSize.width - this.getWidth()) / 2;
            int y = (screenSize.height - this.getHeight()) / 2;
            setLocation(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}	
	
	public void jbinit()
	{    
		String pathWorkingDir = UserPreferences.getInstance().getWorkingDirectory();
		// Each call replaces the static chooser with one opened in the user's working directory,
		// so the most recently built dialog sets the chooser for all of them.
		fileChooser = new QFileChooser(pathWorkingDir);
		
		setContextHelpFile(QHelpUtilities.getResource("QDialog.nicknameDialogHelp"));
		
		String nicknamesTitle = FabricTreeControl.getResource("NicknamesDialog.title");
		setTitle(nicknamesTitle + " - " + VendorProperties.getFrameTitle());

        // File menu
        JMenuBar menuBar = new JMenuBar();
        QMenu fileMenu = new QMenu(FabricTreeControl.getResource("NicknamesDialog.fileMenu"));
        fileMenu.add(new QMenuItem(new ImportAction()));
        fileMenu.add(new QMenuItem(new ExportAction()));
        menuBar.add(fileMenu);
        
        //
        // Edit menu
        //
        QMenu editMenu = new QMenu(FabricTreeControl.getResource("NicknamesDialog.editMenu"));
        editMenu.add(new QMenuItem(new AddAction()));
        editMenu.add(new QMenuItem(new EditAction()));
        editMenu.add(new QMenuItem(new DeleteAction()));
        menuBar.add(editMenu);
		
        setJMenuBar(menuBar);
        
		// The panel gets this dialog as its owner, and it must exist before loadExistingData and
		// createMissing run. Existing data is loaded first, and createMissing then adds whatever
		// that data lacks.
		nicknamesPanel = new NicknamesPanel(this);
		nicknamesPanel.loadExistingData();
		nicknamesPanel.createMissing();

		JPanel bp = new JPanel();
		okButton = new QButton(FabricTreeControl.getResource("NicknamesDialog.okButton"));
		okButton.addActionListener(this);
		cancelButton = new QButton(FabricTreeControl.getResource("NicknamesDialog.cancelButton"));
		cancelButton.addActionListener(this);		
		
		JPanel pOuterButtons = new JPanel();
		pOuterButtons.add(bp);
        // Lays out one row of equal-width cells with 8-pixel gaps. The outer panel's default
        // layout keeps that row centred instead of stretched.
        GridLayout gridLayout = new GridLayout(1, 4, 8, 0);
        bp.setLayout(gridLayout);
		bp.add(okButton, null);
		bp.add(cancelButton, null);
        bp.add(helpContextButton, null);
  
		getContentPane().setLayout( new GridBagLayout() );
		// The table has weight 1.0 in both directions, so it takes all extra space when the dialog
		// is resized. The button row below has no vertical weight and keeps its height.
		getContentPane().add(nicknamesPanel,
		        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(pOuterButtons,
		        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));

		// Pressing Enter in the dialog acts like clicking OK.
		getRootPane().setDefaultButton(okButton);

		// Sets the starting size to 800x500 before pack() measures the dialog.
		getRootPane().setPreferredSize(new Dimension(800, 500));
		pack();		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// The dialog is hidden only after the panel's data was saved
			if (nicknamesPanel.save(true))
			{
				// Notification happens before the disk write. If that write fails, an error
				// message is shown and the dialog is still hidden at the end.
				Nicknames.fireNickNamesChanged();

				try
				{
                    Nicknames.saveNicknames();
				}
				catch (IOException exc)
				{
				    JOptionPane.showMessageDialog(this,                				    
                        FabricTreeControl.getResource("NicknamesPanel.errorSavingMessage") + exc.toString(),
				        FabricTreeControl.getResource("NicknamesPanel.errorSaving"),
				        JOptionPane.ERROR_MESSAGE);
				}
				
				setVisible(false);
			}
		}
		else if (e.getSource() == cancelButton)
		{
			setVisible(false);
		}
	}
	
	/**
	 * When showing the dialog, keeps retrying the super class's implementation
	 * for as long as it throws an IllegalArgumentException.
	 * Hiding the dialog is done only once.
	 */
	public void setVisible(boolean fNewVisible)
		throws IllegalArgumentException
	{
		// There is no retry limit: a show that keeps throwing IllegalArgumentException keeps this
		// loop running.
		while (true)
		{
			if (fNewVisible)
			{
				try
				{
					super.setVisible(fNewVisible);
					return;		// We succeeded with no exception
				}
				catch (IllegalArgumentException e)
				{
					// Nothing to do: Simple try again
				}
			}
			else
			{
				// Don't keep trying -- just do it once
				super.setVisible(fNewVisible);
				return;
			}
		}	
	}
	
    class AddAction extends AbstractAction 
    {
        public AddAction()
        {
            super(FabricTreeControl.getResource("NicknamesDialog.add"));
        }
        public void actionPerformed(ActionEvent ev)
        {
    		// One dialog instance is reused. When addNickname rejects an entry, the dialog is
    		// shown again until the user cancels or an add succeeds.
    		EditNicknameDialog dlgEditNickname = new EditNicknameDialog("Add nickname", NicknamesDialog.this, true);
            while (true)
            {
            	dlgEditNickname.setVisible(true);
            	// Option 1 means the user confirmed the dialog
            	if (dlgEditNickname.getOption() != 1)
            	{
            		// Cancel -- nothing to do
            		break;
            	}
            	// The typed WWN text is turned into a WorldWideName before the panel checks it.
            	if (nicknamesPanel.addNickname(
            			new WorldWideName(dlgEditNickname.getWwnStr()),
            			dlgEditNickname.getNickname()))
            	{
            		// OK
            		break;
            	}
            }
        }
    }
    
    class EditAction extends AbstractAction 
    {
        public EditAction()
        {
            super(FabricTreeControl.getResource("NicknamesDialog.edit"));
        }
        public void actionPerformed(ActionEvent ev)
        {        	
        	// Stop any cell edit operation in progress first
        	nicknamesPanel.stopEditting();
        	
       		nicknamesPanel.edit();
        }
    }
    
    class DeleteAction extends AbstractAction
    {
    	public DeleteAction()
    	{
    		super(FabricTreeControl.getResource("NicknamesDialog.delete"));
    	}
        public void actionPerformed(ActionEvent ev)
        {
       		// Deletion is left wholly to the panel, including choosing which rows to delete.
       		nicknamesPanel.delete();
        }   	
    }
    
    class ExportAction extends AbstractAction 
    {
        public ExportAction()
        {
            super(FabricTreeControl.getResource("NicknamesDialog.export"));
        }
        public void actionPerformed(ActionEvent e)
        {
            exportNicknames();
        }        
    }
    
    class ImportAction extends AbstractAction 
    {
        public ImportAction()
        {
            super(FabricTreeControl.getResource("NicknamesDialog.import"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            importNicknames();
        }
    }    
    
    public void importNicknames()
    {
		String title = FabricTreeControl.getResource("NicknamesDialog.title");
        
        // Opens the shared chooser with an .xml filter; null means the user chose no file.
        File importFile = QFileUtils.getOpenFile(this, title, fileChooser, ".xml");
 
        if (importFile == null)
        {
        	return;
        }
        

        // The old cursor is saved so that the finally block can restore it whether the import
        // succeeds or throws.
        Cursor curWasModal = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));      
        try
        {
            // The file is read into a new, separate table, which is then handed to the panel to
            // merge into what it shows.
            Hashtable importedNicknames = new Hashtable();
            Nicknames.loadNicknames(importFile, importedNicknames);
            nicknamesPanel.importNicknames(importedNicknames);
        } catch (IOException e) {
            // The error text is a resource template with the file filled in as its one argument.
            JOptionPane.showMessageDialog(this,
                StringUtilities.formatString1(FabricTreeControl.getResource("NicknamesDialog.errorImporting"), importFile),
				title,
                JOptionPane.ERROR_MESSAGE);
        } finally {
            setCursor(curWasModal);
        }
    }
    
    public void exportNicknames()
    {
		String title = FabricTreeControl.getResource("NicknamesDialog.title");
       
        // Same pattern as import: a null file from the chooser means the user cancelled.
        File exportFile = QFileUtils.getSaveFile(this, title, fileChooser, ".xml");
       
        if (exportFile == null)
        {
        	return;
        }    

        Cursor curWasModal = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            // Writes what the panel currently holds, so edits not yet confirmed with OK are
            // exported too.
            Nicknames.saveNicknames(exportFile, nicknamesPanel.exportNicknames());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this,
                StringUtilities.formatString1(FabricTreeControl.getResource("NicknamesDialog.errorExporting"), exportFile),
				title,
                JOptionPane.ERROR_MESSAGE);
        } finally {
            setCursor(curWasModal);
        }
    }
}
