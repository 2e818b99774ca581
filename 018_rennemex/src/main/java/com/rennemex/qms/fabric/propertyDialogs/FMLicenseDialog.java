/*
 * Static helpers that run the license-entry prompts: asking for a serial number, warning that a
 * key has expired, showing the current license and rejecting invalid input. askForSerialNum and
 * askForLicenseInfo loop, showing the same dialog again after each invalid entry. They return the
 * input once QLicenseKey accepts it with the vendor-dependent prefix, or return null if the user
 * chooses any other button. showExpiryAlert leads into askForLicenseInfo. LicenseInfoReqDlg is the
 * modal two-field form that askForLicenseInfo uses: its buttons and its window closing store a
 * result code, which the caller reads after setVisible returns.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.QLicenseKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FMLicenseDialog
{
    /**
     * Button labels are looked up once, when the class is loaded.
     */
    protected static final String SAVE_BTN_TXT = FabricTreeControl
	    .getResource("FMLicenseDialog.save");
    protected static final String EXIT_BTN_TXT = FabricTreeControl
	    .getResource("FMLicenseDialog.exit");
    protected static final String ENTER_KEY_BTN_TXT = 
    		FabricTreeControl.getResource("FMLicenseDialog.enterKey");
    public static final String OK_BTN_TXT = FabricTreeControl
	    .getResource("FMLicenseDialog.ok");
    protected static final String CANCEL_BTN_TXT = FabricTreeControl
	    .getResource("FMLicenseDialog.cancel");
    
    protected static final String DEF_TITLE = VendorProperties
	    .getApplicationName();
    /**
     * Millisecond spans that makeTimeLeftString uses to choose between minutes, hours and days.
     */
    public static final long MILLIS_IN_1MIN = 60 * 1000;
    public static final long MILLIS_IN_1HR = 60 * 60 * 1000;
    public static final long MILLIS_IN_24HRS = 24 * 60 * 60 * 1000;

    public static final boolean ENSURE_NON_ZERO_LEN = true;
    public static final boolean SHOW_EXIT_BTN = true;
    public static final boolean SHOW_CANCEL_BTN = false;

    /**
     * Private constructor: the class is never instantiated and is used only through its static
     * methods.
     */
    private FMLicenseDialog()
    {
    }

    /**
     * @param parent
     * @return input serial number, or null if user cancelled.
     */
    public static String askForSerialNum(Component parent)
    {
        String msg = VendorProperties.isVendorHp() ? 
            FabricTreeControl.getResource("FMLicenseDialog.enterSNMsgHp") :
            FabricTreeControl.getResource("FMLicenseDialog.enterSNMsg");
        // With custom options, pane.getValue returns the chosen label. Only a match with the first
        // label (Save) counts as acceptance; Exit or closing the window gives some other value and
        // the method returns null.
        Object options[] = { SAVE_BTN_TXT, EXIT_BTN_TXT };
        JOptionPane pane = new JOptionPane(msg,
		JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null,
		options)
        {

	    // Wraps the message text at 64 characters per line.
	    public int getMaxCharactersPerLineCount()
	    {
		return 64;
	    }
        };
        // Adds a text field to the pane; its contents come back from getInputValue.
        pane.setWantsInput(true);
        JDialog dlg = pane.createDialog(parent, DEF_TITLE);
        QUIUtils.center(dlg);
        String userInp = null;
        // The same dialog is shown again after each invalid entry; the loop ends only by
        // returning.
        do
        {
	    dlg.setVisible(true);
	    if (!options[0].equals(pane.getValue()))
		return null;
	    // Surrounding whitespace is removed before validation, and the trimmed text is what gets
	    // returned.
	    userInp = ((String) pane.getInputValue()).trim();
	    if (QLicenseKey.isValidSerialNumber(getPrefix(), userInp))
		return userInp;
	    showInvalidKeyAlert(parent);
        }
        while (true);
    }


    /**
     * Prefix passed to serial-number validation: "H" when the vendor is HP, "Q" otherwise.
     */
    private static String getPrefix()  
    {
        if(VendorProperties.isVendorHp())
            return "H";
        else
            return "Q";
    }
    
    /**
     * @param key
     * @return Returns whether this key begins with the "correct" prefix.
     */
    public static boolean isCorrectPrefix(QLicenseKey key)
    {
        // Compares without regard to case, so a key with prefix "h" also passes for HP.
        if (VendorProperties.isVendorHp())
            return key.getPrefix().equalsIgnoreCase("H");
        else
            return key.getPrefix().equalsIgnoreCase("Q");
    }


    /**
     * Shows an alert message. If a new key is entered, it is returned as a
     * two-array string: [0]-SerialNum, [1]-LicenseInfo, else null if
     * user exits or cancels
     */
    public static String[] showExpiryAlert(Component parent, String oldSerialNum,
	    String oldLicenseInfo)
    {
        String msg = FabricTreeControl.getResource("FMLicenseDialog.keyExpiredMsg");
        Object options[] = { ENTER_KEY_BTN_TXT, EXIT_BTN_TXT };
        JOptionPane pane = new JOptionPane(msg,
		JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null,
		options)
        {

	    public int getMaxCharactersPerLineCount()
	    {
		return 64;
	    }
        };
        JDialog dlg = pane.createDialog(parent, DEF_TITLE);
        QUIUtils.center(dlg);
        do
        {
	    dlg.setVisible(true);
	    if (!options[0].equals(pane.getValue()))
		return null;
            // The license form opens without an Exit button. If the user cancels it, the loop
            // shows the expiry alert again, so only Exit or closing the alert returns null.
            String[] info = askForLicenseInfo(parent, oldSerialNum, oldLicenseInfo, false);
            if (info != null)
                return info;
        }
        while (true);
    }



    public static void showInvalidKeyAlert(Component p)
    {
        String msg = FabricTreeControl.getResource("FMLicenseDialog.keyInvalidMsg");
        Object options[] = { OK_BTN_TXT };
        // The custom options override the option type, so the pane shows a single OK button; the
        // call blocks until the user dismisses it.
        JOptionPane pane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE,
		JOptionPane.YES_NO_OPTION, null, options)
        {

	    public int getMaxCharactersPerLineCount()
	    {
		return 64;
	    }
        };
        JDialog dlg = pane.createDialog(p, DEF_TITLE);
        QUIUtils.center(dlg);
        dlg.setVisible(true);
    }


    /**
     * Shows the license info.
     * 
     * @return true if user wants to enter a new license, false if user
     *         wants to keep existing (or exit) license.
     */
    public static boolean showLicenseInfo(Component p, QLicenseKey key, String serialNum)
    {
        // The method returns true only when the second option (enter a new key) is chosen; OK or
        // closing the window gives false.
        Object options[] = { OK_BTN_TXT, ENTER_KEY_BTN_TXT };
        
        // Format arguments: {0} is the serial number, {1} is the key (formatted with its
        // toString), and {2} is the time-left text.
        String text = MessageFormat.format((VendorProperties.isVendorHp()) ? 
                FabricTreeControl.getResource("FMLicenseDialog.licenseInfoFmtHp") :
                FabricTreeControl.getResource("FMLicenseDialog.licenseInfoFmt"),
    	    		serialNum, key, makeTimeLeftString(key));

        JOptionPane pane = new JOptionPane(text,
		JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
		null, options)
        {

	    public int getMaxCharactersPerLineCount()
	    {
		// A wider wrap than the other prompts, because this message holds the license details.
		return 92;
	    }
        };
        JDialog dlg = pane.createDialog(p, DEF_TITLE);
        QUIUtils.center(dlg);
        dlg.setVisible(true);
        if (options[1].equals(pane.getValue()))
	    return true;
        return false;
    }


    private static String makeTimeLeftString(QLicenseKey key)
    {
        String retStr = FabricTreeControl.getResource("FMLicenseDialog.nonExpiring");

        // feature mask 1: timed license
        if (key.getFeatureMask() != 1)
            return retStr;

        String fmt;
        // The optional data is parsed as a hexadecimal expiry time in epoch milliseconds. For
        // example, 9000000 ms left is under 24 hours but not under 1 hour, so the hours format is
        // used with 9000000 / 3600000 = 2 (the division truncates). An expiry in the past gives a
        // negative count, which falls into the minutes case.
        long timeLeft = Long.parseLong(key.getOptionalData(), 16) - System.currentTimeMillis();

        if (timeLeft < MILLIS_IN_24HRS)
        {
	    if (timeLeft < MILLIS_IN_1HR)
	    {
		fmt = FabricTreeControl.getResource("FMLicenseDialog.minsLeftFmt");
		timeLeft = timeLeft / MILLIS_IN_1MIN;
	    }
	    else
	    {
		fmt = FabricTreeControl.getResource("FMLicenseDialog.hoursLeftFmt");
		timeLeft = timeLeft / MILLIS_IN_1HR;
	    }
        }
        else
        {
	    fmt = FabricTreeControl.getResource("FMLicenseDialog.daysLeftFmt");
	    timeLeft = timeLeft / MILLIS_IN_24HRS;
        }
        retStr = MessageFormat.format(fmt, new Long(timeLeft));
        return retStr;
    }


    /**
     * 
     * @param parent
     * @param serialNumDflt
     * @param licenseKeyDflt
     * @param showExitBtn -
     *                if this is true, this means that user must enter info
     *                correctly. The only valid op-cmd. is to exit from
     *                app.
     * @return Returns a 2 element array of strings - [0] is Serial Number,
     *         [1] is LicenseInfo. Returns null if user cancels.
     */
    public static String[] askForLicenseInfo(Component parent,
	    String serialNumDflt, String licenseKeyDflt,
	    boolean showExitBtn)
    {
        // The form's owner is a Dialog, a Frame, or, when there is no parent window, a new unshown
        // Frame that gets the title-bar icon if one is configured.
        Window parentWin = SbmUtilities.getDialogParent(parent);
        if (licenseKeyDflt == null)
	    licenseKeyDflt = ""; //$NON-NLS-1$
        LicenseInfoReqDlg dlg = null;


        if (parentWin instanceof java.awt.Dialog)      
        {
            dlg = new LicenseInfoReqDlg((java.awt.Dialog) parentWin,
                    serialNumDflt, licenseKeyDflt, showExitBtn);
        }
        else if (parentWin == null)
        {
            java.awt.Frame f = new java.awt.Frame();
            
            String icon = VendorProperties.getTitleBarIconFile();
            if(icon != null)
                f.setIconImage(ImageLoader.getImage(icon));
           
            dlg = new LicenseInfoReqDlg(f,
                    serialNumDflt, licenseKeyDflt, showExitBtn);
        }
        else
        {
            dlg = new LicenseInfoReqDlg((java.awt.Frame) parentWin,
                    serialNumDflt, licenseKeyDflt, showExitBtn);
        }

        // The same dialog instance is shown again each time, so the values the user typed are
        // still in the fields after an invalid-key alert.
        while (true)
        {
	    dlg.setVisible(true);
	    // Exit, Cancel and closing the window all give a non-OK result, and the method returns
	    // null.
	    if (dlg.getResult() != LicenseInfoReqDlg.OK_RESULT)
	    {
                return null;
	    }
            String[] values = dlg.getValues();
	    String serialNum = values[0];
	    String userInput = values[1];

	    // The checks run in order: the serial number against the prefix, then parsing the key,
	    // then validating the key against that serial number. Any failure shows the invalid-key
	    // alert and loops back.
	    if (QLicenseKey.isValidSerialNumber(getPrefix(), serialNum))
	    {
		QLicenseKey key = QLicenseKey.makeKeyFromString(userInput);
		if (key != null)
		{
		    if (key.isValid(serialNum))
                		return values;
		}
	    }
	    FMLicenseDialog.showInvalidKeyAlert(parent);
        }
    }


    // ///////////////////////////////////////////////////////////
    /**
     * Modal dialog for getting Serial Number and License Info from user.
     */
    public static class LicenseInfoReqDlg extends QDialog
    {
	/**
	 * Set by the button actions and by window closing. It starts at 0, which is the same value as
	 * OK_RESULT.
	 */
	private int result;
	/**
	 * Decides both which second button is shown and which result closing the window records.
	 */
	private boolean exitOption;

	private QButton exitBtn = new QButton(
		new ExitButtonAction());
	private QButton cancelBtn = new QButton(
		new CancelButtonAction());
        private QButton saveBtn = new QButton(
		new SaveButtonActioin());

	private final static int SAVE_RESULT = 0;
	private final static int EXIT_RESULT = -1;
	private final static int CANCEL_RESULT = 2;
	/**
	 * OK_RESULT is the same value as SAVE_RESULT, so callers only ever compare against OK_RESULT.
	 */
	public final static int OK_RESULT = SAVE_RESULT;


	private JTextField serialNumberFld = new JTextField(12);
	private JTextField keyFld = new JTextField(33);

        private JPanel btnPanel;
        private JPanel entryPanel;


	@SuppressWarnings("unused")
    private LicenseInfoReqDlg()
	{
	}


	public LicenseInfoReqDlg(Frame parent, String serialNum,
		String keyStr, boolean showExitButton)
	{
	    super(parent, DEF_TITLE, true);
	    makeDialog(serialNum, keyStr, showExitButton);
	}


	public LicenseInfoReqDlg(Dialog parent, String serialNum,
		String keyStr, boolean showExitButton)
	{
	    super(parent, DEF_TITLE, true);
	    makeDialog(serialNum, keyStr, showExitButton);
	}
	
	
        /**
         * Shared by both constructors. It lays out the buttons and the entry fields, fills in the
         * defaults, then sizes and centres the dialog.
         */
        private void makeDialog(String serialNum, String keyStr, boolean showExitButton)
        {
	    exitOption = showExitButton;
	
            Container windowPane = this.getContentPane();
            windowPane.setLayout(new BorderLayout());
            
            // add command buttons
    	    btnPanel = QUIUtils.createCmdBtnPanel(
		new QButton[] { 
			saveBtn,
	    		(exitOption ? exitBtn : cancelBtn),
	    		helpContextButton }
	    	);

	    windowPane.add(btnPanel, BorderLayout.SOUTH);
    	    
	    String helpFile = QHelpUtilities.getResource("QDialog.LicenseInfoReqDialogHelp");
    	    setContextHelpFile(helpFile);
	    
    	    entryPanel = makeEntryPanel();
            
	    // The fields start with the caller's defaults; a null serial number leaves the field
	    // empty.
	    serialNumberFld.setText(serialNum);
	    keyFld.setText(keyStr);

            windowPane.add(entryPanel, BorderLayout.CENTER);
            	    
            this.pack();
            QUIUtils.center(this);
        }


	private JPanel makeEntryPanel()
	{
	    // create entry text fields and labels

	    JPanel panel = new JPanel(new GridBagLayout());
	    // The same constraints object is reused for every cell: each row is a right-aligned label
	    // followed by a field spanning three columns that takes any extra width.
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.gridwidth = 1;
	    gbc.insets = new Insets(12, 12, 11, 5);
	    gbc.anchor = GridBagConstraints.EAST;

            String snLabel = (VendorProperties.isVendorHp()) ? 
		FabricTreeControl.getResource("FMLicenseDialog.snLblHp") :
		FabricTreeControl.getResource("FMLicenseDialog.snLbl");

            QLabel serialNumLabel = new QLabel(snLabel);
            serialNumLabel.setLabelFor(serialNumberFld);

	    panel.add(serialNumLabel, gbc);

	    gbc.gridwidth = 3;
	    gbc.weightx = 1.0; // a free-dangling component, will always get
				// extra horiz. space
	    gbc.fill = GridBagConstraints.HORIZONTAL; // component takes up
							// all of display
							// area
	    gbc.insets = new Insets(12, 0, 11, 11);
	    panel.add(serialNumberFld, gbc);

	    // Moves to the second row and resets the width, weight, insets and fill for the key label.
	    gbc.gridy = 1;

	    gbc.gridwidth = 1;
	    gbc.weightx = 0.0;
	    gbc.insets = new Insets(0, 0, 0, 5);
	    gbc.fill = GridBagConstraints.NONE;

	    String keyFieldLbl = FabricTreeControl.getResource(
		    "FMLicenseDialog.keyLbl");
	    QLabel keyFieldLabel = new QLabel(keyFieldLbl);
	    keyFieldLabel.setLabelFor(keyFld);

	    panel.add(keyFieldLabel, gbc);

	    gbc.gridwidth = 3;
	    gbc.weightx = 1.0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(0, 0, 0, 11);

	    panel.add(keyFld, gbc);

	    return panel;
	}


	public int getResult()
	{
	    return result;
	}


	/**
	 * Returns the trimmed texts, serial number first and key second. Read them after setVisible
	 * returns.
	 */
	public String[] getValues()
	{
            return new String[] {
                    serialNumberFld.getText().trim(), 
                    keyFld.getText().trim() };
	}
	
	
	class ExitButtonAction extends AbstractAction
	{
            public ExitButtonAction()
            {
    		super(FabricTreeControl.getResource("FMLicenseDialog.exit"));
            }

            public void actionPerformed(ActionEvent e)
            {
		result = EXIT_RESULT;
		LicenseInfoReqDlg.this.setVisible(false);
            }
	}
        
	class SaveButtonActioin extends AbstractAction
	{
            public SaveButtonActioin()
            {
    		super(FabricTreeControl.getResource("FMLicenseDialog.save"));
            }

            public void actionPerformed(ActionEvent e)
            {
		result = SAVE_RESULT;
		LicenseInfoReqDlg.this.setVisible(false);
            }
	}
        
	class CancelButtonAction extends AbstractAction
	{
            public CancelButtonAction()
            {
	    	super(FabricTreeControl.getResource("FMLicenseDialog.cancel"));
            }
            
            public void actionPerformed(ActionEvent e)
            {
		result = CANCEL_RESULT;
		LicenseInfoReqDlg.this.setVisible(false);
            }
	}

	protected void processWindowEvent(WindowEvent e)
	{
            // Closing the window records the Exit result when the Exit button is shown and the
            // Cancel result otherwise, before the event is passed on for normal handling.
            if (e.getID() == WindowEvent.WINDOW_CLOSING)
            {
        		result = exitOption ? EXIT_RESULT : CANCEL_RESULT;
            }
            
            super.processWindowEvent(e);
    	}
    }
}
