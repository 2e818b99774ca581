/*
 * Builds a Swing panel that offers six diagnostic log views for an HBA in a two-column grid, with
 * each description placed above its button. A button click goes through actionPerformed to
 * setAction. setAction asks IscsiTreeControl for the currently selected HBA and constructs the
 * matching dialog with the main window as owner, unless that HBA reports the log as already
 * active. setData turns the destination-cache, neighbor-cache, router-list and prefix-list options
 * on or off together. It never changes the ARP or connection-error controls.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The panel is its own ActionListener, so one handler serves all six buttons and tells them apart
 * by event source.
 */
public class LogsPanel
    extends JPanel
    implements ActionListener
{
    /**
     * Each of these fields holds the most recent dialog built for that log type. A later click
     * replaces the reference. Nothing in this class reads them back.
     */
    ConnectionErrorDialog m_ConnectionErrorDialog = null;
    ARPLogDialog m_ARPLogDialog = null;
    DestinationCacheDialog m_DestinationCacheDialog = null;
    NeighborCacheDialog m_NeighborCacheDialog = null;
    RouterListDialog m_RouterListDialog = null;
    PrefixListDialog m_PrefixListDialog = null;

    /**
     * All labels and button captions are looked up through getExtString once, when the class is
     * initialised, not per panel instance.
     */
    private static final String ARP_CACHE_OPTION_DESCRIPTION = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.arp.description");

    private static final String CONNECTION_ERROR_OPTION_DESCRIPTION = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.connecterror.description");

    private static final String DESTINATION_CACHE_OPTION_DESCRIPTION = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.destcache.description");

    private static final String NEIGHBOR_CACHE_OPTION_DESCRIPTION = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.neighcache.description");

    private static final String ROUTER_LIST_OPTION_DESCRIPTION = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.routerlist.description");

    private static final String PREFIX_LIST_OPTION_DESCRIPTION = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.prefixlist.description");

    private static final String ARP_CACHE_BUTTON = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.arp.button");

    private static final String CONNECTION_ERROR_BUTTON = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.connecterror.button");

    private static final String DESTINATION_CACHE_BUTTON = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.destcache.button");

    private static final String NEIGHBOR_CACHE_BUTTON = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.neighcache.button");

    private static final String ROUTER_LIST_BUTTON = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.routerlist.button");

    private static final String PREFIX_LIST_BUTTON = iSCSIConstants.getExtString(
        "iscsi.hba.diagnostics.logs.prefixlist.button");

    /**
     * The ARP and connection-error buttons are created in the constructor and the other four at
     * field initialisation. All six therefore exist before the constructor registers the
     * listeners.
     */
    private JButton m_ARPCacheButton;
    private JButton m_ConnectErrorButton;  
    private JButton m_DestCacheButton = new JButton(DESTINATION_CACHE_BUTTON);
    private JButton m_NeighborCacheButton = new JButton(NEIGHBOR_CACHE_BUTTON);
    private JButton m_RouterListButton = new JButton(ROUTER_LIST_BUTTON);
    private JButton m_PrefixListButton = new JButton(PREFIX_LIST_BUTTON);

    /**
     * Only these four descriptions are kept as fields, because setData must enable and disable
     * them. The ARP and connection-error descriptions are local text areas.
     */
    private JLabel m_DestCacheDescrip;
    private JLabel m_NeighborCacheDescrip;
    private JLabel m_RouterListDescrip;
    private JLabel m_PrefixListDescrip;

    /**
     * These values come from a fresh JLabel so the text areas can imitate a label's look. They are
     * captured once, when the class loads.
     */
    private final static Color FOREGROUND_COLOR = new JLabel().getForeground();
    private final static Color BACKGROUND_COLOR = new JLabel().getBackground();
    private final static Font TEXT_FONT = new JLabel().getFont();

    /**
     * Create a new LogsPanel <P>
     */
    public LogsPanel()
    {
        super(new GridBagLayout());

        // One constraints object is reused for every component. GridBagLayout copies the
        // constraints on add, so each change affects only later components, and any field not
        // reset carries over. For example, weighty .1 stays in force for rows 0 to 5.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets.top = 5;
        gbc.insets.bottom = 0;
        gbc.insets.left = 5;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = .1;
        gbc.weightx = .1;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // The first-row descriptions are wrapping text areas rather than labels, so long text
        // breaks within the column width instead of widening it.
        JTextArea textArea = new JTextArea(ARP_CACHE_OPTION_DESCRIPTION);
        setTextAreaLook(textArea);
        gbc.insets.left = 10;
        gbc.insets.right = 25;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(textArea, gbc);

        textArea = new JTextArea(CONNECTION_ERROR_OPTION_DESCRIPTION);
        setTextAreaLook(textArea);
        gbc.gridx = 1;
        gbc.weightx = .1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left  = 25;
        gbc.insets.right = 5;
        add(textArea, gbc);

        m_DestCacheDescrip = new JLabel(DESTINATION_CACHE_OPTION_DESCRIPTION);
        // Grid plan: rows 0, 2 and 4 hold descriptions, rows 1, 3 and 5 hold buttons, and row 6
        // holds the filler. The 20-pixel top inset set here also applies to row 4 and separates
        // each description from the buttons above it.
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.insets.top = 20;
        gbc.insets.left = 10;
        gbc.insets.right = 25;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(m_DestCacheDescrip, gbc);

        m_NeighborCacheDescrip = new JLabel(NEIGHBOR_CACHE_OPTION_DESCRIPTION);
        gbc.gridx = 1;
        gbc.weightx = .1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left = 25;
        gbc.insets.right = 5;
        add(m_NeighborCacheDescrip, gbc);

        m_RouterListDescrip = new JLabel(ROUTER_LIST_OPTION_DESCRIPTION);
        gbc.gridy = 4;
        gbc.gridx = 0;
        gbc.weightx = .1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left = 10;
        gbc.insets.right = 25;
        add(m_RouterListDescrip, gbc);

        m_PrefixListDescrip = new JLabel(PREFIX_LIST_OPTION_DESCRIPTION);
        gbc.gridy = 4;
        gbc.gridx = 1;
        gbc.weightx = .1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left = 25;
        gbc.insets.right = 5;
        add(m_PrefixListDescrip, gbc);

        //==BUTTONS==
        gbc.gridx = 0;
        // Buttons use fill NONE so they keep their preferred size, and a top inset of 0 so they
        // sit directly under their description. Left insets of 25 and 50 indent them relative to
        // the text above.
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 25;
        gbc.insets.right = 5;
        gbc.insets.top = 0;

        m_ARPCacheButton = new JButton(ARP_CACHE_BUTTON);
        // Mnemonics alternate by column: every left-column button gets 'A' and every right-column
        // button gets 'C'.
        m_ARPCacheButton.setMnemonic('A');
        add(m_ARPCacheButton, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 50;
        gbc.insets.right = 5;
        gbc.gridx = 1;
        m_ConnectErrorButton =  new JButton(CONNECTION_ERROR_BUTTON);
        m_ConnectErrorButton.setMnemonic('C');
        add(m_ConnectErrorButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 25;
        gbc.insets.right = 5;
        gbc.insets.top = 0;

        m_DestCacheButton.setMnemonic('A');
        add(m_DestCacheButton, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 50;
        gbc.insets.right = 5;
        gbc.gridx = 1;

        m_NeighborCacheButton.setMnemonic('C');
        add(m_NeighborCacheButton, gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 25;
        gbc.insets.right = 5;
        // Only the last button row gets a bottom inset of 5. That value then carries over to the
        // filler panel.
        gbc.insets.bottom = 5;
        gbc.insets.top = 0;
        m_RouterListButton.setMnemonic('A');
        add(m_RouterListButton, gbc);

        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 50;
        gbc.insets.right = 5;
        gbc.insets.bottom = 5;
        gbc.insets.top = 0;
        m_PrefixListButton.setMnemonic('C');
        add(m_PrefixListButton, gbc);

        //== fill ===
        JPanel fillPanel = new JPanel();
        // The filler spans both columns with weighty 1, while rows 0 to 5 each have weighty .1.
        // Extra height is shared by weight: 1 / (6 × .1 + 1) = 1 / 1.6, so the filler takes about
        // 62 percent and the controls stay packed toward the top.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets.left = 5;
        gbc.insets.right = 5;

        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.weightx = 1;
        gbc.weighty = 1;
        add(fillPanel, gbc);

        // Listeners are attached only after every button has been built and placed.
        m_ARPCacheButton.addActionListener(this);
        m_ConnectErrorButton.addActionListener(this);
        m_RouterListButton.addActionListener(this);
        m_PrefixListButton.addActionListener(this);
        m_NeighborCacheButton.addActionListener(this);
        m_DestCacheButton.addActionListener(this);
    }

    /**
     * The text area is made non-editable and disabled so it cannot be edited or selected. Setting
     * the disabled text colour to the label foreground keeps it from looking greyed out. The label
     * background and font complete the label look.
     */
    private void setTextAreaLook(JTextArea textArea)
    {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        textArea.setEnabled(false);
        textArea.setBackground(BACKGROUND_COLOR);
        textArea.setDisabledTextColor(FOREGROUND_COLOR);
        textArea.setFont(TEXT_FONT);
    }


    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        setAction(src);
    }

    /**
     * Each branch matches its source by reference identity, and any other source is ignored. The
     * HBA is fetched fresh from the tree control at click time, not taken from setData. It is
     * dereferenced without a null check, so a selected HBA is expected.
     */
    private void setAction(Object obj)
    {

        if (obj == m_ConnectErrorButton)
        {
            // Get selected HBA
            HBA thisHBA = IscsiTreeControl.instance().getIscsiWindow().
                getSelectedHBA();

            // A new dialog is constructed only when the HBA says this log is not active. When it
            // is active, the click does nothing and the stored dialog reference is left unchanged.
            if (! (thisHBA.isConnectErrorLogActive()))
            {
                JFrame mainWindow = IscsiTreeControl.instance().
                    getMainWindow();
                m_ConnectionErrorDialog = new ConnectionErrorDialog(mainWindow,thisHBA);
            }
        }
        else if (obj == m_ARPCacheButton)
        {
            // Get selected HBA
            HBA thisHBA = IscsiTreeControl.instance().getIscsiWindow().
                getSelectedHBA();

            // Same pattern as the connection-error branch, keyed on the HBA's ARP log flag.
            if (!(thisHBA.isARPLogActive()))
            {
                JFrame mainWindow = IscsiTreeControl.instance().
                    getMainWindow();
                m_ARPLogDialog = new ARPLogDialog(mainWindow,
                                                  thisHBA);
            }
        }
        else if (obj == m_DestCacheButton)
        {
            HBA thisHBA = IscsiTreeControl.instance().
                getIscsiWindow().
                getSelectedHBA();

            // Same pattern, keyed on the destination-cache flag. This button is clickable only
            // after setData has enabled it.
            if (!(thisHBA.isDestinationCacheActive()))
            {
                JFrame mainWindow = IscsiTreeControl.instance().
                    getMainWindow();
                m_DestinationCacheDialog = new DestinationCacheDialog(mainWindow,thisHBA);
            }
        }
        else if (obj == m_NeighborCacheButton)
        {
            HBA thisHBA = IscsiTreeControl.instance().
                getIscsiWindow().getSelectedHBA();

            // Same pattern, keyed on the neighbor-cache flag.
            if (!(thisHBA.isNeighborCacheActive()))
            {
                JFrame mainWindow = IscsiTreeControl.instance().
                    getMainWindow();
                m_NeighborCacheDialog = new NeighborCacheDialog(mainWindow,thisHBA);
            }
        }
        else if (obj == m_RouterListButton)
        {
            HBA thisHBA = IscsiTreeControl.instance().
                getIscsiWindow().
                getSelectedHBA();

            // Same pattern, keyed on the router-list flag.
            if (!(thisHBA.isRouterListActive()))
            {
                JFrame mainWindow = IscsiTreeControl.instance().
                    getMainWindow();
                m_RouterListDialog = new RouterListDialog(mainWindow,thisHBA);
            }
        }
        else if (obj == m_PrefixListButton)
        {
            HBA thisHBA = IscsiTreeControl.instance().
                getIscsiWindow().
                getSelectedHBA();

            // Same pattern, keyed on the prefix-list flag.
            if (!(thisHBA.isPrefixListActive()))
            {
                JFrame mainWindow = IscsiTreeControl.instance().
                    getMainWindow();
                m_PrefixListDialog = new PrefixListDialog(mainWindow,thisHBA);
            }
        }
    }

    /**
     * Both hba and its node info are dereferenced, so neither may be null. The labels are toggled
     * along with the buttons so a disabled option also shows greyed text. This method must be
     * called again whenever the selected HBA changes, because the panel does not track the
     * selection itself.
     */
    public void setData(HBA hba)
    {
        // Only if IPv6 is supported and the IPv6 protocol is enabled
        // should the end user be able to retrieve IPv6 log data.
        if(hba.getNodeInfo().isIPV6SupportedAndACB() &&
           HBA.isIPv6ProtocolEnabled(hba))
        {
            m_DestCacheButton.setEnabled(true);
            m_NeighborCacheButton.setEnabled(true);
            m_RouterListButton.setEnabled(true);
            m_PrefixListButton.setEnabled(true);
            m_DestCacheDescrip.setEnabled(true);
            m_NeighborCacheDescrip.setEnabled(true);
            m_RouterListDescrip.setEnabled(true);
            m_PrefixListDescrip.setEnabled(true);
        }
        else {
            // If either condition fails, all eight IPv6 controls are disabled, which also blocks
            // any later clicks from reaching setAction for them.
            m_DestCacheButton.setEnabled(false);
            m_NeighborCacheButton.setEnabled(false);
            m_RouterListButton.setEnabled(false);
            m_PrefixListButton.setEnabled(false);
            m_DestCacheDescrip.setEnabled(false);
            m_NeighborCacheDescrip.setEnabled(false);
            m_RouterListDescrip.setEnabled(false);
            m_PrefixListDescrip.setEnabled(false);
        }
    }

}
