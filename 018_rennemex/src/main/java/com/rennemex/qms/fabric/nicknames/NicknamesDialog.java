package com.rennemex.qms.fabric.nicknames;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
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
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Shows a dialog for displaying the nicknames in the fabric. Allows the
 * nicknames to be edited.
 */
public class NicknamesDialog extends QDialog
						  implements ActionListener,
                                     ChassisEventListener
{

    QButton     okButton;
    QButton     cancelButton;
    QMenuItem   addMenuItem;
    QMenuItem   importMenuItem;
    NicknamesPanel  nicknamesPanel;
    Nicknames   nicknames;
    private static QFileChooser fileChooser = null;
    private Fabric fabric;
    private int eventWaitingFor;
    private Object updateLock = new Object();
    private Frame parent;

    /**
     * Constructor.
     *
     * @param frame the Frame from which the dialog is displayed
     */
    public NicknamesDialog(Frame frame)
    {
        super(frame, true);
        parent = frame;
    }

    /**
     * Not supported; use show(Fabric) instead.
     */
    public void show()
    {
        // Blocked so the dialog is never shown without a fabric and the checks made in
        // show(Fabric).
        throw new UnsupportedOperationException("Use show(Fabric fabric).");
    }

    public void setVisible(boolean visible) {
    	//Piggy back off of the show()/hide() implementation
    	if (visible) {
    		// Showing goes through show(Fabric). Hiding is still allowed.
    		throw new UnsupportedOperationException("Use show(Fabric fabric).");
    	} else {
    		this.hide();
    	}
    }
    
    /**
     * Shows the dialog.
     *
     * @param fabric the fabric for which nicknames are to be set
     */
    public void show(Fabric fabric)
    {
        this.fabric = fabric;
        
        // Show nothing if the user declines to continue past the clock warnings.
        if( !checkDateTime() )
        	return;

        nicknames = getNicknames();
        // Null means the user declined to resolve nicknames, or the resolve dialog produced none.
        // The dialog is then not shown.
        if (nicknames == null) {
            return;
        }

        try {
            jbinit();
            // Center the dialog in the screen
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            this.setLocation(
                (screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);

            // Goes to QDialog directly, because show() in this class always throws.
            super.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Gets the nicknames for the fabric. If the nicknames haven't been obtained
     * yet, prompts the user. 
     * @return the nicknames, or null if a problem occurred.
     */
    private Nicknames getNicknames() {
        nicknames = fabric.getNicknames();

        if (nicknames == null) {
            // Prompts only when the fabric has no nicknames yet. Answering No leaves the result
            // null.
            if (JOptionPane.showConfirmDialog(this,
                    FabricTreeControl.getResource("NicknamesDialog.resolveNeeded"),
                    FabricTreeControl.getResource("NicknamesDialog.resolveNeededTitle"),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                ResolveNicknamesDialog dialog = 
                    new ResolveNicknamesDialog(this, fabric);
                dialog.setVisible(true);
                nicknames = dialog.getNicknames();
            }
        }
        return nicknames;
    }

    /**
     * Compares the date/time of each nickname-capable switch with the local
     * clock and asks the user whether to continue if any switch is off by a
     * day or more.
     *
     * @return true to continue, false if the user declined
     */
    public boolean checkDateTime(){
    	// The parent's cursor is saved here and put back only after every switch has been checked.
    	Cursor cursor = parent.getCursor();
    	parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    	String messageString = new String();
    	Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		Vector costs2 = new Vector();
		Integer integer = new Integer(350);
		costs2.add(integer);

		for (Chassis ch = fabric.getFirstSwitch(); ch != null;     // in the fabric
			 ch = fabric.getNextSwitch(ch)) {
			if (ch.getFeatureSet().getNicknameFeature()) {
				Sanbox2 sb = (Sanbox2) ch;

				// Holding updateLock while the listener is added and the refresh is requested
				// means receiveEvent cannot notify until wait() releases the lock, so the reply
				// cannot be missed.
				synchronized (updateLock) {
					sb.addChassisEventListener(this);
					//if the date/time was not updated within the past 30 minutes then refresh
					if(sb.getTimeSinceLastDateTimeUpdate() < 0 || sb.getTimeSinceLastDateTimeUpdate() > 1000*60*30){
						// receiveEvent wakes this thread only for event type 350, and resets the
						// field to -1 once it has seen it.
						eventWaitingFor = 350;
						sb.updateDateTime();
					    try {
					        // Waits at most 30 seconds. On timeout or interrupt the loop goes on
					        // with whatever date/time the switch already holds.
					        updateLock.wait(30000);            // Max 30s to wait.
					    } catch (Exception ex) { }
					}
					//if we don't have a timezone then we refresh
					if(sb.getTimeZone() == null){
						// A second refresh, waiting for event type 432, runs only when the switch
						// still reports no time zone.
						eventWaitingFor = 432;
						sb.updateDateTime();
					    try {
					        updateLock.wait(30000);            // Max 30s to wait.
					    } catch (Exception ex) { }
					}
					// The listener is removed inside the lock, so events from this switch stop
					// matching once its checks are done.
					sb.removeChassisEventListener(this);
				}

				String buf = sb.getDateTime();
				int len = buf.length();

				//ensure we got good data for the full date
				if(len == 12) {
					int year = Integer.parseInt(buf.substring(8));
					// Calendar months are zero-based, so the two-digit month is reduced by one.
					int month = Integer.parseInt(buf.substring(0,2)) - 1;
					int day = Integer.parseInt(buf.substring(2,4));
					int hour = Integer.parseInt(buf.substring(4,6));
					int minute = Integer.parseInt(buf.substring(6,8));

					//if we don't have specific timezone info, get the default
					String calt = sb.getTimeZone();
					if(calt == null){
						calt = java.util.TimeZone.getDefault().getID();
					}
					//using all the time stuff we aquired, create a date
					Calendar switchDate = Calendar.getInstance(java.util.TimeZone.getTimeZone(calt) );
					// Seconds and milliseconds keep the current clock's values from
					// Calendar.getInstance. Only the fields listed here come from the switch.
					switchDate.set(year, month, day, hour, minute);
					//diff days msec by mils/day == # of days away
					long days = (java.lang.Math.abs(switchDate.getTimeInMillis() - System.currentTimeMillis()) / (60*60*24*1000));

					//if it is 1 or more days off
					if(days > 0){
						messageString += StringUtilities.formatString(FabricTreeControl.getResource("NicknamesSaveDialog.swWarn"),
								new Object[]{sb.toString(), Long.toString(days)})+"\n";
					}
				}

			}//meet minimum feature set
		}//go to next node
		parent.setCursor(cursor);
		//one or more switches has time differences
		if(messageString.length() > 0 && JOptionPane.showConfirmDialog(this,
                StringUtilities.formatString(FabricTreeControl.getResource("NicknamesSaveDialog.warning"),
                new Object[]{messageString}),
                FabricTreeControl.getResource("NicknamesSaveDialog.warningTitle"),
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
			
			return false;
		//otherwise they want to continue
		}else{
			//go ahead
			return true;
		}
		
    }

    /**
     * Creates the dialog's GUI.
     */
    public void jbinit()
    {
        String workDir = UserPreferences.getInstance().getWorkingDirectory();
        // The static chooser is replaced on each jbinit call, so it starts from the current
        // working directory preference.
        fileChooser = new QFileChooser(workDir);
        setContextHelpFile(QHelpUtilities.getResource(
            "QDialog.nicknameDialogHelp"));

        setTitle(FabricTreeControl.getResource("NicknamesDialog.title"));

        JMenuBar menuBar = new JMenuBar();

        // Create the File menu
        QMenu fileMenu = new QMenu(FabricTreeControl.getResource(
            "NicknamesDialog.fileMenu"));

        importMenuItem = new QMenuItem(new ImportAction());
        fileMenu.add(importMenuItem);

        fileMenu.add(new QMenuItem(new ExportAction()));

        menuBar.add(fileMenu);

        // Create the Edit menu
        QMenu editMenu = new QMenu(FabricTreeControl.getResource(
            "NicknamesDialog.editMenu"));
        addMenuItem = new QMenuItem(new AddAction());
        editMenu.add(addMenuItem);

        editMenu.add(new QMenuItem(new EditAction()));

        editMenu.add(new QMenuItem(new DeleteAction()));

        menuBar.add(editMenu);

        setJMenuBar(menuBar);

        // Create the panel that contains the table, etc.
        nicknamesPanel = new NicknamesPanel(this, nicknames);
        // Existing nicknames are loaded before createMissing, which then adds entries for the
        // fabric that have none.
        nicknamesPanel.loadExistingData(nicknames);
        nicknamesPanel.createMissing(fabric);

        // Create the button panel
        JPanel buttonPanel = new JPanel();
        okButton = new QButton(
            FabricTreeControl.getResource("NicknamesDialog.okButton"));
        okButton.addActionListener(this);
        cancelButton = new QButton(
            FabricTreeControl.getResource("NicknamesDialog.cancelButton"));
        cancelButton.addActionListener(this);

        JPanel contextHelpPanel = new JPanel();
        contextHelpPanel.add(buttonPanel);
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        buttonPanel.add(helpContextButton, null);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(nicknamesPanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(contextHelpPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(8, 8, 8, 8), 0, 0));
        getRootPane().setDefaultButton(okButton);
        getRootPane().setPreferredSize(new Dimension(800, 500));
        // Must run after the menu items and the panel exist, since it reads both.
        enableMenuItems();
        pack();
    }

    private void enableMenuItems() {
        // Add and Import are disabled together once the panel accepts no more nicknames.
        addMenuItem.setEnabled(nicknamesPanel.moreAllowed());
        importMenuItem.setEnabled(nicknamesPanel.moreAllowed());
    }

    /**
     * Responds to events from the OK and Cancel buttons.
     *
     * @param e the ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton) {
            // Finishes any cell edit still in progress so that it is included in the export.
            nicknamesPanel.stopEditting();
            Nicknames newNicknames = nicknamesPanel.exportNicknames();
            NicknamesSaveDialog dialog = new NicknamesSaveDialog(
                this, fabric, newNicknames);
            // OK does not hide this dialog itself. Saving is left to NicknamesSaveDialog.
            dialog.setVisible(true);

        } else if (e.getSource() == cancelButton) {
            hide();
        }
    }
    
    public void receiveEvent(ChassisEvent cEvent)
    {
		// Events of any other type are ignored, so only the reply being waited for in
		// checkDateTime wakes it.
		if ( cEvent.getEventType() == eventWaitingFor ) {
			synchronized (updateLock) {
				// Clearing the awaited type makes a later event of the same type a no-op.
				eventWaitingFor = -1;
				updateLock.notifyAll();
			}
		}
    }

    class AddAction extends AbstractAction {
        public AddAction() {
            super(FabricTreeControl.getResource("NicknamesDialog.add"));
        }

        public void actionPerformed(ActionEvent e) {
            EditNicknameDialog editNicknameDlg =
                new EditNicknameDialog("Add nickname", NicknamesDialog.this, true);

            // The edit dialog is shown again until the add is accepted or the user leaves with an
            // option other than 1. Menu state changes only after a successful add.
            while (true) {
                editNicknameDlg.setVisible(true);

                if (editNicknameDlg.getOption() != 1) {
                    break;
                }

                if (nicknamesPanel.addNickname(
                        new WorldWideName(editNicknameDlg.getWwnStr()),
                        editNicknameDlg.getNickname())) {
                    enableMenuItems();
                    break;
                }
            }
        }
    }

    class EditAction extends AbstractAction {
        public EditAction() {
            super(FabricTreeControl.getResource("NicknamesDialog.edit"));
        }

        public void actionPerformed(ActionEvent e) {
            nicknamesPanel.stopEditting();
            nicknamesPanel.edit();
        }
    }

    class DeleteAction extends AbstractAction {
        public DeleteAction() {
            super(FabricTreeControl.getResource("NicknamesDialog.delete"));
        }

        public void actionPerformed(ActionEvent e) {
            nicknamesPanel.stopEditting();
            nicknamesPanel.delete();
            // A delete may free room for more nicknames, so Add and Import may become enabled
            // again.
            enableMenuItems();
        }
    }

    class ExportAction extends AbstractAction {

        public ExportAction() {
            super(FabricTreeControl.getResource("NicknamesDialog.export"));
        }

        public void actionPerformed(ActionEvent e) {
            nicknamesPanel.stopEditting();
            exportNicknames();
        }
    }

    class ImportAction extends AbstractAction {

        public ImportAction() {
            super(FabricTreeControl.getResource("NicknamesDialog.import"));
        }

        public void actionPerformed(ActionEvent e) {
            nicknamesPanel.stopEditting();
            importNicknames();
        }
    }

    /**
     * Prompts the user for a file from which to import nicknames and does the
     * import.
     */
    public void importNicknames() {
        String title = FabricTreeControl.getResource("NicknamesDialog.title");
        File file = QFileUtils.getOpenFile(this,
                                        title,
                                        fileChooser,
                                        ".xml");

        if (file == null) {
            return;
        }
        Cursor saveCursor = this.getCursor();
        this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

        try {
            Hashtable nicknamesHash = new Hashtable();
            // Entries are read into a new table first. The panel changes only if the file loads
            // without an IOException.
            Nicknames.loadNicknamesFromFile(file, nicknamesHash);
            nicknamesPanel.importNicknames(nicknamesHash);
            enableMenuItems();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(
                this,
                StringUtilities.formatString1(FabricTreeControl.getResource(
                        "NicknamesDialog.errorImporting"),
                        file),
                title,
                JOptionPane.ERROR_MESSAGE);
        } finally {
            // Restores the cursor whether the import succeeded or failed.
            this.setCursor(saveCursor);
        }
    }

    /**
     * Prompts the user for a file and exports the nicknames to that file.
     */
    public void exportNicknames() {
        // Use the file chooser dialog to get the filename.
        String title = FabricTreeControl.getResource("NicknamesDialog.title");
        File file = QFileUtils.getSaveFile(this,
                                        title,
                                        fileChooser,
                                        ".xml");

        if (file == null) {  // Bail out
            return;
        }

        // Do the actual export.
        Cursor saveCursor = this.getCursor();
        this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

        try {
            // Exports the table as currently edited, not the nicknames the fabric reported.
            Nicknames nicknamesFromTable = nicknamesPanel.exportNicknames();
            Nicknames.saveNicknamesToFile(file, nicknamesFromTable.getNicknames());
        } catch (IOException e) {
            JOptionPane.showMessageDialog(
                this,
                StringUtilities.formatString1(FabricTreeControl.getResource(
                        "NicknamesDialog.errorExporting"),
                        file),
                title,
                JOptionPane.ERROR_MESSAGE);
        } finally {
            this.setCursor(saveCursor);
        }
    }
}
