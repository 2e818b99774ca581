/*
 * A modal dialog that edits threshold traps on a Sanbox chassis. A combo box picks one trap from a
 * fixed list of ids and shows that trap's rising and falling thresholds and enable flag, beside a
 * global traps-enabled switch and a sample interval. Changing the combo writes the shown trap's
 * fields into the Sanbox object before loading the next trap. OK writes the current trap and asks
 * the Sanbox to apply the configuration. The result comes back as a chassis event, handled on the
 * Swing thread, which either closes the dialog or reports the error. While the dialog is open, the
 * Sanbox is flagged as editing trap config and has this dialog as a listener; shutdownDialog
 * undoes both.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TrapConfigDialogSanbox extends QDialog implements ChassisEventListener{
    private Sanbox sanbox;
    /**
     * Trap ids offered in the combo: combo index i always maps to traps[i], so the item list and
     * this array must keep the same order.
     */
    private int traps[] = {9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
			   19, 20, 21, 22, 23, 24, 26, 27, 29, 30
    };

    public static final int OK_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * Stays OK_OPTION unless Cancel is pressed, so getOption reports OK_OPTION even if the dialog
     * was closed another way.
     */
    private int option = OK_OPTION;

    JPanel dataPanel;
    GridBagLayout dataLayout;

    JLabel trapsEnableLabel;
    JCheckBox trapsEnableBox;

    JLabel trapNameLabel;
    JComboBox trapNameComboBox;
    int lastTrapName = -1;

    JLabel risingLabel;
    FixedLengthTextField risingTextField;

    JLabel fallingLabel;
    FixedLengthTextField fallingTextField;

    JLabel enableLabel;
    JCheckBox enableBox;

    JLabel sampleIntervalLabel;
    FixedLengthTextField sampleIntervalTextField;

    JPanel buttonPanel;
    GridLayout buttonLayout;
    JButton okItemButton;
    JButton cancelButton;

    GridBagLayout newFabricLayout;

    String nameStr;

    Frame parentFrame;

    /**
     * Exceptions thrown while building or centring are printed and not rethrown, so the
     * constructor always returns a dialog object.
     */
    public TrapConfigDialogSanbox( Frame frame, Sanbox mySanbox)
    {
	super(frame);
	parentFrame = frame;
	sanbox = mySanbox;
	try {
	    jbInit();
	    java.awt.Dimension screenSize = 
		java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	    // Centres the dialog on the screen; for example, a 1920-pixel-wide screen and a 400-pixel
	    // dialog give x = (1920 - 400) / 2 = 760.
	    this.setLocation((screenSize.width - this.getWidth()) / 2,
			     (screenSize.height - this.getHeight()) / 2);
	}
	catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // trap info not loaded yet
        if (sanbox.getNumberOfTraps() == 0) {
        	JOptionPane.showMessageDialog( this, FabricTreeControl.getResource("TrapConfigDialogSanbox.mustWait"));
        	this.setVisible(false);
        	return;
        }
        
        setTitle( FabricTreeControl.getResource("TrapConfigDialogSanbox.titleBarText") + " - " +VendorProperties.getFrameTitle());

        // The editing flag and the listener are both undone in shutdownDialog, which runs on
        // Cancel and after a successful apply.
        sanbox.setEditingTrapConfig( true);
        sanbox.addChassisEventListener(this);
        // Being modal, showing the dialog blocks the caller until shutdownDialog hides it.
        setModal(true);
	// data entry panel
	dataPanel = new JPanel();
	dataLayout = new GridBagLayout();

	// make the fields
	trapsEnableLabel = new JLabel( FabricTreeControl.getResource("TrapConfigDialogSanbox.enableAll"));
	trapsEnableBox = new JCheckBox();

	trapNameLabel = new JLabel( FabricTreeControl.getResource("TrapConfigDialogSanbox.trap"));
        Vector comboBoxList = new Vector();
        // Each combo item is the Sanbox's definition for traps[i], so the combo's selected index
        // can index traps directly.
        for (int i = 0; i < traps.length; i++) {
            comboBoxList.add( sanbox.getTrapDef( traps[i]));
        }
	trapNameComboBox = new JComboBox( comboBoxList);
        // The Vector constructor selects the first item before this listener is attached, so no
        // action event fires for it; fillTrapData(0) at the end loads that trap instead.
        trapNameComboBox.addActionListener( new MyComboBoxListener());
	risingLabel = new JLabel( FabricTreeControl.getResource("TrapConfigDialog.risingThresh"));
	risingTextField = new FixedLengthTextField(4);
	fallingLabel = new JLabel( FabricTreeControl.getResource("TrapConfigDialog.fallingThresh"));
	fallingTextField = new FixedLengthTextField(4);
	enableLabel = new JLabel( FabricTreeControl.getResource("TrapConfigDialog.enable"));
	enableBox = new JCheckBox();
	sampleIntervalLabel = new JLabel( FabricTreeControl.getResource("TrapConfigDialogSanbox.sampleInterval"));
	sampleIntervalTextField = new FixedLengthTextField(5);

	// buttons
	buttonPanel = new JPanel();
	buttonLayout = new GridLayout(1,2,8,0);
        okItemButton = new JButton( new OkItemAction( this));

        cancelButton = new JButton( new CancelAction( this));

	// window
	newFabricLayout = new GridBagLayout();
	getContentPane().setLayout(newFabricLayout);

	trapNameLabel.setPreferredSize(new Dimension(160, 21));

	dataPanel.setLayout(dataLayout);

	// Rows 1 and 2 hold the global settings and rows 3 to 6 the per-trap settings. Labels sit in
	// column 0 with weight 0, and fields in column 1 with weight 1.0 take the extra width. The
	// 20-pixel top inset on row 3 separates the two groups.
	dataPanel.add( trapsEnableLabel,
		    new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0,
					    GridBagConstraints.WEST,
					    GridBagConstraints.NONE,
					    new Insets(  0, 24,  4,  4), 0, 0));

	dataPanel.add( trapsEnableBox,
		    new GridBagConstraints( 1, 1, 1, 1, 1.0, 0.0,
					    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets( 0, 0, 0, 8), 0, 0));

	dataPanel.add( sampleIntervalLabel,
		    new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
					    GridBagConstraints.WEST,
					    GridBagConstraints.NONE,
					    new Insets(  0, 24,  4,  4), 0, 0));

	dataPanel.add( sampleIntervalTextField,
		    new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0,
					    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets( 0, 0, 0, 8), 0, 0));

	dataPanel.add( trapNameLabel,
		    new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0,
					    GridBagConstraints.WEST,
					    GridBagConstraints.NONE,
					    new Insets( 20, 24,  4,  4), 0, 0));

	dataPanel.add( trapNameComboBox,
		    new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0,
					    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets( 20, 0, 0, 8), 0, 0));

	dataPanel.add( risingLabel,
		    new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0,
					    GridBagConstraints.WEST,
					    GridBagConstraints.NONE,
					    new Insets(  0, 24,  4,  4), 0, 0));

	dataPanel.add( risingTextField,
		    new GridBagConstraints( 1, 4, 1, 1, 1.0, 0.0,
					    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets( 0, 0, 0, 8), 0, 0));

	dataPanel.add( fallingLabel,
		    new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0,
					    GridBagConstraints.WEST,
					    GridBagConstraints.NONE,
					    new Insets(  0, 24,  4,  4), 0, 0));

	dataPanel.add( fallingTextField,
		    new GridBagConstraints( 1, 5, 1, 1, 1.0, 0.0,
					    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets( 0, 0, 0, 8), 0, 0));

	dataPanel.add( enableLabel,
		    new GridBagConstraints( 0, 6, 1, 1, 0.0, 0.0,
					    GridBagConstraints.WEST,
					    GridBagConstraints.NONE,
					    new Insets(  0, 24,  4,  4), 0, 0));
	dataPanel.add( enableBox,
		    new GridBagConstraints( 1, 6, 1, 1, 1.0, 0.0,
					    GridBagConstraints.CENTER,
					    GridBagConstraints.BOTH,
					    new Insets( 0, 0, 0, 8), 0, 0));

	getContentPane().add( dataPanel,
			      new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						     GridBagConstraints.CENTER,
						     GridBagConstraints.BOTH,
						     new Insets(  8, 8, 8, 8), 0, 0));
	
	buttonPanel.setLayout(buttonLayout);

	buttonPanel.add( okItemButton, null);

        buttonPanel.add( cancelButton, null);
        
        // helpContextButton comes from QDialog; the next line points it at this dialog's help
        // file.
        buttonPanel.add( helpContextButton, null);
        setContextHelpFile( QHelpUtilities.getResource("QDialog.trapConfigDialogSanboxHelp"));

	getContentPane().add( buttonPanel,
			      new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						     GridBagConstraints.CENTER,
						     GridBagConstraints.HORIZONTAL,
						     new Insets( 8, 8, 8, 8), 0, 0));
            // Pressing Enter triggers OK, which validates and applies.
            getRootPane().setDefaultButton( okItemButton);

            // Index 0 matches both the combo's initial selection and MyComboBoxListener's starting
            // lastIndex, so the first switch saves the right trap.
            fillTrapData( 0);
            sampleIntervalTextField.setText( Integer.toString( sanbox.getSampleInterval()));
            trapsEnableBox.setSelected( sanbox.getTrapsEnabled());
            pack();
		trapNameLabel.requestFocus();
	}

    public int getOption() 
    {
	return option;
    }

    /**
     * Parses the rising, falling and sample-interval fields for traps[index]. On the first parse
     * failure it shows a popup and returns -1 before writing anything to the Sanbox. Only when all
     * three parse does it store the global enable, this trap's settings and the sample interval,
     * and then it returns 1. A negative index returns -1 at once.
     */
    private int takeTrapData( int index) {
        if (index < 0) { 
            return -1;
        }
        int trap = traps[ index];
	int temp = 0;
	int risingThresh = 5;
	int fallingThresh = 2;
	int sampleInterval = 30;
        try 
	{
	    // The "0" prefix makes an empty field parse as 0 and "12" parse as "012" = 12. A minus
	    // sign fails: "-5" becomes "0-5", which shows the error popup.
	    temp = Integer.parseInt("0" +  
				    risingTextField.getText());
	    risingThresh = temp;
	}
	catch (Exception e2)
	{
            PopupDialog.showDialog( parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialogSanbox.invalidRisingThresh"));
	    return -1;
	}
	try 
	{
	    temp = Integer.parseInt("0" + 
				    fallingTextField.getText());
	    fallingThresh = temp;
	}
	catch (Exception e3)
	{
            PopupDialog.showDialog( parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialogSanbox.invalidFallingThresh"));
	    return -1;
	}
	boolean enabled = enableBox.isSelected();
        boolean trapEnable = trapsEnableBox.isSelected();
	try 
	{
	    temp = Integer.parseInt("0" + 
				    sampleIntervalTextField.getText());
	    sampleInterval = temp;
	}
	catch (Exception e3)
	{
            PopupDialog.showDialog( parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialogSanbox.invalidSampleInterval"));
	    return -1;
	}
        // The global enable and the sample interval are written again each time any trap is saved,
        // not only on OK.
        sanbox.setTrapsEnabled( trapEnable);
        sanbox.setTrapConfig( trap, risingThresh, fallingThresh, enabled);
        sanbox.setSampleInterval( sampleInterval);
        return 1;
    }

    /**
     * Reloads only the per-trap fields. The sample interval and global enable stay as typed when
     * the user switches traps.
     */
    private void fillTrapData( int index)
    {
        if (index < 0) return;
        int trap = traps[ index];
	enableBox.setSelected( sanbox.getTrapEnable( trap));
	risingTextField.setText( Integer.toString( sanbox.getTrapRisingThreadhold( trap)));
	fallingTextField.setText( Integer.toString( sanbox.getTrapFallingThreadhold( trap)));
    }    
    
    /**
     * An event from any other chassis removes this dialog from that chassis's listeners and is
     * otherwise ignored.
     */
    public void receiveEvent( com.rennemex.device.fcfabric.event.ChassisEvent cEvent)
    {
        if (cEvent.getChassis() != sanbox) {
            // unregister with chassis
            cEvent.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }

    
        switch (cEvent.getEventType()) {
            case 275: // trap configuration applied
                // The result is handled through invokeLater, so the message dialogs and the hiding
                // run on the Swing event thread.
                SwingUtilities.invokeLater( new ApplyDoneClass( cEvent));
                break;
        }
    }
        

    class ApplyDoneClass implements Runnable {
        ChassisEvent evt;
        public ApplyDoneClass( ChassisEvent evt) {
            this.evt = evt;
        }
        /**
         * On success the user is told and the dialog closes. On failure the translated error is
         * shown and the dialog stays open, so the user can correct the values and press OK again.
         */
        public void run() {
            if (evt.isSuccessful()) {
                JOptionPane.showMessageDialog( TrapConfigDialogSanbox.this, FabricTreeControl.getResource("TrapConfigDialogSanbox.trapConfiguredOk"));
                shutdownDialog();
            }
            else {
                JOptionPane.showMessageDialog( TrapConfigDialogSanbox.this, FabricTreeControl.getResource("TrapConfigDialogSanbox.trapConfigureFailed") + " " +FabricTreeControl.translateErrorType( evt.getErrorType()));
            }
        }
    }


    /**
     * Hiding the dialog releases the modal show call. The Sanbox is asked to reload its trap info
     * after the flag and the listener are cleared.
     */
    private void shutdownDialog() {
        sanbox.setEditingTrapConfig(false);
        sanbox.removeChassisEventListener(this);
        sanbox.updateTrapInfo(); // get fresh data.
        this.setVisible(false);
    }

    /**
     * lastIndex tracks the trap whose values are on screen. It starts at 0 to match the initial
     * fillTrapData(0).
     */
    class MyComboBoxListener implements ActionListener
    {
        int lastIndex = 0; // default

        public MyComboBoxListener()
        {
        }

        public void actionPerformed (ActionEvent event)
        {
            // The return value is not checked. After an invalid-number popup the combo still
            // switches, and the new trap's values replace the rejected text.
            takeTrapData( lastIndex);
            lastIndex = trapNameComboBox.getSelectedIndex();
            // After -1, the fields keep the old trap's values, and the next event's
            // takeTrapData(-1) writes nothing.
            if (lastIndex < 0) { // no selection
            } 
            else {
                fillTrapData( lastIndex);
            }
        }
    }
    
    /**
     * Closes without calling takeTrapData or applyTrapConfig, so the field values on screen at
     * that moment are not written.
     */
    static class CancelAction extends AbstractAction {
        private final TrapConfigDialogSanbox dialog;
        public CancelAction( final TrapConfigDialogSanbox d) {
            super(FabricTreeControl.getResource("TrapConfigDialog.cancel"));
            dialog = d;
        }
        public void actionPerformed( ActionEvent event) {
            dialog.option = CANCEL_OPTION;
            dialog.shutdownDialog();
        }
    }

    static class OkItemAction extends AbstractAction {
        private final TrapConfigDialogSanbox dialog;
        public OkItemAction( final TrapConfigDialogSanbox d) {
            super( FabricTreeControl.getResource("TrapConfigDialog.ok"));
            dialog = d;
        }
        /**
         * Writes the selected trap's fields, then starts the apply. The dialog stays open until
         * the apply-result event reaches receiveEvent.
         */
        public void actionPerformed( ActionEvent event) {
            int index = dialog.trapNameComboBox.getSelectedIndex();
            if ( index < 0) {
                PopupDialog.showDialog( dialog.parentFrame, 3, FabricTreeControl.getResource("TrapConfigDialogSanbox.invalidTrapSelection"));
                return;
            }
            if ( dialog.takeTrapData( index) >= 0) {
                dialog.option = OK_OPTION;
                dialog.sanbox.applyTrapConfig(); 
            }
        }
    }

}
