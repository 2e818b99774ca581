/*
 * Asks the user Yes or No in a dialog with a warning icon and a fixed message, and records the
 * answer, which the caller reads through shouldContinue once the dialog is hidden. Building the
 * dialog registers it as a configuration listener on the given host. The Yes, No and
 * window-closing handlers remove that registration, and so does a configuration change. Yes and No
 * only hide the dialog, while closing the window or a configuration change disposes of it. Only
 * the Yes button sets the answer to true; every other way out leaves it false.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * FWTableConfirmDialog - a dialog box to get
 * confirmation whether to save changes back to HBA 
 * 
 */

public class FWTableConfirmDialog
    extends JDialog
    implements ActionListener, ConfigurationListener
{
    private JPanel m_MainjPanel = new JPanel();
    private JPanel m_MessagejPanel = new JPanel();
    private JButton m_YesjButton = new JButton();
    private JButton m_NojButton = new JButton();
    private JPanel m_ButtonjPanel = new JPanel();
    private BorderLayout m_MainBorderLayout = new BorderLayout();
    private FlowLayout m_ButtonFlowLayout = new FlowLayout();
    private JPanel m_TitlejPanel = new JPanel();
    private JLabel m_ImageLeftjLabel = new JLabel();
    private BorderLayout m_TitleBorderLayout = new BorderLayout();
    private static final int DEFAULT_DELAY = 50;
    private static final int FLASH_MULTIPLY = 10;
    private boolean m_TextShown = true;
    private int m_FlashRate = 0;
    /**
     * The dialog itself is the timer's listener, so each tick calls actionPerformed below; the
     * buttons use their own adapter objects instead.
     */
    private Timer m_Timer = new Timer(DEFAULT_DELAY, this);
    private Border m_MessageBorder;
    private Border m_MessageLayerBorder;
    private Border m_TextAreaBorder;
    /**
     * Starts false and is set true only by the Yes button, so a closed window or a configuration
     * change reads as No.
     */
    private boolean m_bContinue = false;
    private Host m_Host = null;
    FlowLayout flowLayout1 = new FlowLayout();
    JTextArea m_MessagejTextArea = new JTextArea();

    /**
     * FWTableConfirmDialog Method
     * 
     * @param frame Frame to which the dialog box will relate to
     * @param title dialog title
     * @param modal whether the dialog is modal
     * @param host Host associated to the Frame 
     */
    public FWTableConfirmDialog(Frame frame, String title, boolean modal, Host host)
    {
        // The host must be non-null, because jbInit registers with it and every exit handler below
        // calls it.
        super(frame, title, modal);
        m_Host = host;
        try
        {
            // An exception while building the components is printed and swallowed, so pack still
            // runs on whatever had been added by then.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        pack();
    }

    /**
     * shouldContinue() Method
     * 
     * Return true if user responds with YES, false o/w
     *   
     * @return    boolean
     * 
     */
    public boolean 
        shouldContinue()
    {
        return m_bContinue;
    }

    private void jbInit() throws Exception
    {
        m_MessageBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray,Color.white,Color.darkGray),
                BorderFactory.createEmptyBorder(10,10,10,10));

        m_MessageLayerBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray,Color.white,Color.darkGray),
                BorderFactory.createEmptyBorder(10,10,10,10));

        m_TextAreaBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.lightGray,Color.darkGray,Color.white,Color.darkGray),
                BorderFactory.createEmptyBorder(10,10,10,10));

        m_ButtonjPanel.setLayout(m_ButtonFlowLayout);
        m_MessagejPanel.setBackground(SystemColor.control);
        m_MessagejPanel.setBorder(null);
        m_MessagejPanel.setLayout(flowLayout1);

        m_YesjButton.setText(HBAConstants.getString("YES"));
        m_YesjButton.addActionListener(new FWTableConfirmDialog_m_YesjButton_actionAdapter(this));

        m_NojButton.setText(HBAConstants.getString("NO"));
        m_NojButton.addActionListener(new FWTableConfirmDialog_m_NojButton_actionAdapter(this));

        addWindowListener(new FWTableConfirmDialog_this_windowAdapter(this));
        m_MainjPanel.setLayout(m_MainBorderLayout);

        m_ImageLeftjLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));

        m_TitlejPanel.setLayout(m_TitleBorderLayout);
        m_MessagejTextArea.setBackground(SystemColor.control);
        m_MessagejTextArea.setForeground(Color.black);
        m_MessagejTextArea.setBorder(m_MessageBorder);
        m_MessagejTextArea.setSelectionColor(Color.blue);
        m_MessagejTextArea.setEditable(false);
        m_MessagejTextArea.setText(HBAConstants.getString("FW_Table_Confirm_Message"));

        m_MainjPanel.add(m_MessagejPanel, BorderLayout.CENTER);
        m_MessagejPanel.add(m_MessagejTextArea, null);
        m_MainjPanel.add(m_ButtonjPanel,BorderLayout.SOUTH);
        m_ButtonjPanel.add(m_YesjButton, null);
        m_ButtonjPanel.add(m_NojButton, null);
        m_MainjPanel.add(m_TitlejPanel,BorderLayout.WEST);
        m_TitlejPanel.add(m_ImageLeftjLabel,BorderLayout.WEST);
        getContentPane().add(m_MainjPanel);
        // Registered as the last step, after the components are in place; each way of leaving the
        // dialog removes this listener again, so the host keeps no reference to a finished dialog.
        m_Host.addConfigurationListener(this);
    }

    /**
     * A configuration change on the host closes the dialog outright without an answer, leaving
     * m_bContinue false; for a modal dialog, disposing also releases the code that showed it.
     */
    public void configurationChanged()
    {

        m_Host.removeConfigurationListener(this);

        dispose();

        return;
    }

    void 
        m_YesjButton_actionPerformed(ActionEvent e)
    {
        m_Host.removeConfigurationListener(this);
        m_bContinue = true;
        // Hiding a modal dialog returns control to the code that called setVisible(true), which
        // can then read shouldContinue.
        this.setVisible(false);
    }

    public void 
        actionPerformed(ActionEvent e)
    {
        // Counts timer ticks until the count exceeds FLASH_MULTIPLY, then resets it and flips
        // m_TextShown. With FLASH_MULTIPLY at 10 and a 50 ms delay, the flag flips on every 11th
        // tick, about every 550 ms.
        m_FlashRate++;
        if(m_FlashRate > FLASH_MULTIPLY)
        {
            m_FlashRate = 0;
            if(m_TextShown)
                m_TextShown = false;
            else
                m_TextShown = true;
        }
    }

    void
        m_NojButton_actionPerformed(ActionEvent e)
    {
        m_Host.removeConfigurationListener(this);
        m_bContinue = false;
        this.setVisible(false);
    }

    /**
     * Closing the window counts as No: the listener is removed and the dialog is disposed without
     * touching m_bContinue.
     */
    void this_windowClosing(WindowEvent e)
    {
        m_Host.removeConfigurationListener(this);
        this.dispose();
    }
}
