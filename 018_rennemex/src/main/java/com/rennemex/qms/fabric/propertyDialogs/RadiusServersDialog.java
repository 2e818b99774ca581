/*
 * Builds a modal Swing dialog for viewing and changing the RADIUS server list and the two
 * authentication orders of one switch (Sanbox2). The dialog keeps its own clone of the switch's
 * RadiusServerInfo and shows it in a read-only table, with four tabs to add, remove and edit
 * servers and to change the auth orders. Each command clones that copy into tempRadiusInfo,
 * changes the clone, passes it to applyRadiusInfo and disables the buttons until chassis events
 * come back. receiveEvent hands every event to ApplyResponseHandler on the Swing thread. A
 * successful type 402 reply adopts the clone and opens a wait dialog for type 401, and a
 * successful 401 reloads the info from the switch and refills the table.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.RadiusServer;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Registers itself as the chassis event listener of the current switch and as the action listener
 * of the auth-order button and of several check boxes. Only the auth-order button makes
 * actionPerformed do anything.
 */
public class RadiusServersDialog extends QDialog implements ChassisEventListener, ActionListener
{
	/**
	 * The switch whose RADIUS settings are shown. resetDialog replaces it and clearReferences sets
	 * it to null, after which every command and close path that calls sb2 would throw.
	 */
	protected Sanbox2 sb2 = null;
	/**
	 * The dialog's working copy of the switch's RADIUS info. The table, the edit fields and the
	 * auth-order combos all read from it. Only resetDialog and ApplyResponseHandler replace it,
	 * and commands never change it directly.
	 */
	protected RadiusServerInfo radiusInfo = null;
        /**
         * The changed clone most recently passed to applyRadiusInfo. When a successful 402 reply
         * arrives, a clone of it becomes radiusInfo, so it must stay untouched between the apply
         * call and that reply.
         */
        private RadiusServerInfo tempRadiusInfo = null;
        
        /**
         * Owner frame, kept so ApplyResponseHandler can parent the wait dialog on it.
         */
        protected Frame       frame           = null;

        // JPanels that we need to be aware of (scattered throughout)
        protected JPanel      listPanel        = null;
        protected JTabbedPane tabPane      = null;
        protected JPanel      buttonPanel  = null;
        protected JPanel      addSeverPanel    = null;
        protected JPanel      removeServerPanel = null;
        protected JPanel      editServerPanel = null;
        
        protected QList       serverList = new QList();
        
        protected JLabel       authOrderEditLabel = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.authOrder"));
        protected JLabel       userAuthOrderEditLabel = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.userAuthOrder"));
        /**
         * The entry order matters: the selected combo index is what gets sent to setAuthOrder and
         * setUserAuthOrder, and initServerList selects the entry at the index read back. Index 0
         * is the first string, 1 the second, 2 the third.
         */
        public static String[] authStrs = { FabricTreeControl.getResource("RadiusServerDialog.local"),FabricTreeControl.getResource("RadiusServerDialog.radius"),FabricTreeControl.getResource("RadiusServerDialog.radiusLocal") };
        protected JComboBox    authOrderEditCombo = new JComboBox(authStrs);
        protected JComboBox    userAuthOrderEditCombo = new JComboBox(authStrs);
        
        protected JScrollPane serverListScrollPane = null; 
        /**
         * Row of the last selection seen by setFieldsToSelection, or -1 when nothing is selected.
         */
        protected int         selectedServerRow    = 0;
        protected ServerTableSelectionListener  serverTableSelectionListener;
        /**
         * IP address of the last selected server, used as the key that lets fillTable find the
         * same server again after a refresh. It starts empty, so no row matches until a server is
         * selected.
         */
        protected String                        selectedAccountIpAddress = "";
 
        QButton closeButton = new QButton(FabricTreeControl.getResource("RadiusServerDialog.close"));
        /**
         * helpContextButton is not declared here and comes from the superclass. Both buttons go
         * into the command panel built in the constructor.
         */
        QButton[] buttons =  { closeButton, helpContextButton };

        QButton addButton     = new QButton(FabricTreeControl.getResource("RadiusServerDialog.addServer"));
        QButton removeButton  = new QButton(FabricTreeControl.getResource("RadiusServerDialog.removeServer"));
        QButton editButton    = new QButton(FabricTreeControl.getResource("RadiusServerDialog.editServer"));
        QButton editAuthOrderButton    = new QButton(FabricTreeControl.getResource("RadiusServerDialog.editAuthOrderButton"));
       
        JLabel    newDeviceAuthServerLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.deviceServer"));
        JLabel    newUserAuthServerLabel  = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.userServer"));
        JLabel    newAccountingServerLabel   = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.accountingServer"));
        JCheckBox newDeviceAuthServerCheckBox = new JCheckBox();
        JCheckBox newUserAuthServerCheckBox = new JCheckBox();
        JCheckBox newAccountingServerCheckBox = new JCheckBox();
        JLabel	  newRadiusIPAddressLabel  = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.newServerIpAddress"));
        JTextField newRadiusIPAddressTextField = new JTextField();
        JLabel    newServerUdpPortLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.newServerUdpPort"));
        JTextField newRadiusUdpPortTextField = new JTextField();
        JLabel    newServerTimeoutLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.newServerTimeout"));
        JTextField newRadiusTimeoutTextField = new JTextField();
        JLabel    newServerRetriesLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.newServerRetries"));
        JTextField newRadiusRetriesTextField = new JTextField();
        JCheckBox newServerSignPacketsCheckBox = new JCheckBox();
        JLabel    newServerSignPacketsLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.newServerSignPackets"));
        JLabel    newServerSecretLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.newServerSecret"));
        JTextField newRadiusSecretTextField = new FixedLengthTextField(32);
        
        JLabel    selectRemoveLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.selectRemove"));
        JLabel    selectedServerLabel  = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.selectedServer"));
        JLabel    selectedServerContentLabel = new JLabel();
        
        JLabel    editDeviceAuthServerLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editDeviceServer"));
        JLabel    editUserAuthServerLabel  = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editUserServer"));
        JLabel    editAccountingServerLabel   = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editAccountingServer"));
        JCheckBox editDeviceAuthServerCheckBox = new JCheckBox();
        JCheckBox editUserAuthServerCheckBox = new JCheckBox();
        JCheckBox editAccountingServerCheckBox = new JCheckBox();
        JLabel	  editRadiusIPAddressLabel  = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editServerIpAddress"));
        JTextField editRadiusIPAddressTextField = new JTextField();
        JLabel    editServerUdpPortLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editServerUdpPort"));
        JTextField editRadiusUdpPortTextField = new JTextField();
        JLabel    editServerTimeoutLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editServerTimeout"));
        JTextField editRadiusTimeoutTextField = new JTextField();
        JLabel    editServerRetriesLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editServerRetries"));
        JTextField editRadiusRetriesTextField = new JTextField();
        JLabel    editServerSignPacketsLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editServerSignPackets"));
        JCheckBox editServerSignPacketsCheckBox = new JCheckBox();
        JLabel    editServerSecretLabel    = new JLabel(FabricTreeControl.getResource("RadiusServerDialog.editServerSecret"));
        JTextField editRadiusSecretTextField = new FixedLengthTextField(32);
        
        JLabel    removeRadiusIPAddressLabel = new JLabel("              ");
                

        /**
         * At most one of these is set while an apply is pending. ApplyResponseHandler clears all
         * four when a 402 reply arrives. The button listeners read them to decide whether to
         * disable the buttons.
         */
        protected boolean waitingOnAddServer       = false;
	protected boolean waitingOnEditServer      = false;
	protected boolean waitingOnRemoveServer    = false;
        protected boolean waitingOnModifyAuthOrder = false;
	/**
	 * Set whenever a server change is applied and cleared only after a successful 401 refresh.
	 */
	protected boolean serverListUpdateNeeded   = false;
        
        /**
         * Read-only model, so the table cannot drift from radiusInfo through cell edits.
         */
        UneditableTableModel tableModel    = new UneditableTableModel();
        JTable          serverTable        = new SmartScrollingTable(tableModel);
       
/*************************************************************************/
	//               This is the constructor.  
	//
	// Loads the data of the given switch through resetDialog, then
	// builds the server table, the tab panels and the command buttons
	// and centers the dialog on the screen.
/*************************************************************************/

	public RadiusServersDialog(Frame frame, Sanbox2 sanbox)
	{
		super(frame, true);
	        setTitle(FabricTreeControl.getResource("RadiusServerDialog.title"));
                
                this.frame = frame;

	        // Runs before the table columns exist, so initServerList skips fillTable here.
	        // createServerListTable fills the table on the next line.
	        resetDialog(sanbox);

	        createServerListTable();
                
	        tabPane = new JTabbedPane();

                JPanel addPanel = createAddServerPanel();
	        JPanel removePanel = createRemoveServerPanel();
                JPanel editPanel = createEditServerPanel();
                JPanel authOrderPanel = createEditAuthOrder();
                JPanel cmdButtonPanel = QUIUtils.createCmdBtnPanel(buttons);
	        closeButton.addActionListener(new CloseButtonListener(this));
	        setContextHelpFile(QHelpUtilities.getResource("QDialog.RadiusServerDialogHelp"));

	        tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.addServerPane"), addPanel);
			tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.removeServerPane"), removePanel);
			tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.editServerPane"), editPanel);
        	tabPane.add(FabricTreeControl.getResource("RadiusServerDialog.editAuthOrderPane"), authOrderPanel);
			
                // Must run after all four tabs are added, because the width is measured from the
                // tab titles.
                int dialogWidth = getPreferredWidth();

                tabPane.setPreferredSize(new Dimension(dialogWidth, 370));
                getContentPane().setLayout(new GridBagLayout());

                GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx       = 0;
                gbc.gridy       = 1;
                gbc.gridwidth   = 4;
                gbc.gridheight  = 1;
                gbc.weightx     = 1.0;
                gbc.weighty     = 1.0;
                gbc.anchor      = GridBagConstraints.WEST;
                gbc.fill        = GridBagConstraints.BOTH;
                gbc.insets      = new Insets(12, 12, 2, 11);
                getContentPane().setLayout(new GridBagLayout());
                // The table row is the only one with weighty 1.0, so it takes any extra height
                // while the tabs and buttons keep theirs.
                getContentPane().add(serverListScrollPane, gbc);

                gbc.weighty     = 0.0;
                gbc.gridy       = 4;
                gbc.gridwidth   = 2;
                gbc.gridheight  = 3;
                gbc.insets      = new Insets(2, 12, 0, 11);
                // Spans rows 4 to 6 below the table. Placing the tabs at the bottom puts the tab
                // titles between the panels and the command buttons.
                getContentPane().add(tabPane,gbc);
		tabPane.setTabPlacement(SwingConstants.BOTTOM);

                gbc.weighty     = 0.0;
                gbc.gridy       = 7;
                gbc.gridheight  = 1;
		gbc.anchor      = GridBagConstraints.EAST;
                gbc.fill        = GridBagConstraints.HORIZONTAL;
                gbc.insets      = new Insets(0,0,0,0);
                getContentPane().add(cmdButtonPanel,gbc);

		pack();
		validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the dialog. For example, a 1280 x 1024 screen and a 600 x 560 dialog give a
		// location of (340, 232).
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
                setResizable(false);
	}
	


        /**
         * Drops the switch reference without removing the listener. Call it only when the dialog
         * will not be used again, or follow it with resetDialog, which skips the listener removal
         * because sb2 is null.
         */
        public void clearReferences()
        {
           sb2 = null;
        }

        // Crude method to determine how wide the tabPanel should be:
        // wide enough for all tab titles plus a margin, but at least
        // the standard size.
        private int getPreferredWidth()
        {
          // Worked numbers: tab titles measuring 400 px in total give 400 + 150 = 550, which is
          // above 480, so the width is 550. Titles of 300 px give 450, so the standard 480 is
          // kept.
          final int STD_SIZE = 480;
          int theWidth = STD_SIZE;
          final int panelMargin = 150;
          FontMetrics fm = tabPane.getFontMetrics(tabPane.getFont());
          int tabsTotal = 0;

          int tabCnt = tabPane.getTabCount();
  
          for (int i=0; i<tabCnt; i++)
          {
              tabsTotal  += fm.stringWidth(tabPane.getTitleAt(i));
          }
        
          // The 150 px margin leaves room for tab borders and padding around the measured title
          // text.
          if (tabsTotal + panelMargin > STD_SIZE) // will the tabs fit?
          {
              theWidth = tabsTotal + panelMargin;
          }

          return theWidth;
        }

/*************************************************************************/
	//               the resetDialog function
	//  Switches the dialog to the given switch: moves the chassis event
	// listener over, takes a copy of its RADIUS server info and
	// refreshes the server table and the panels.
/*************************************************************************/        
	public void resetDialog(Sanbox2 sanbox)
	{
                // Detaches from the previous switch first so its events no longer reach this
                // dialog. This is skipped on the first call from the constructor, when sb2 is
                // still null.
                if (this.sb2 != null)
                    this.sb2.removeChassisEventListener(this);
                this.sb2 = sanbox;
                // Takes a clone, so commands work on the dialog's copy and the switch's own object
                // changes only through applyRadiusInfo.
                radiusInfo = (RadiusServerInfo)this.sb2.getRadiusServerInfo().clone();
                this.sb2.addChassisEventListener(this);
                // Refills the table and fields, resets the add form to defaults and re-enables the
                // buttons for the new switch.
                initServerList();
                clearAddServerPanel();
                enablePanels();
		QUIUtils.twiddle(this);
	}
        
        /**
         * Handles only the auth-order button. The check boxes that also register this listener
         * fall through without effect.
         */
        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == editAuthOrderButton)
            {
                waitingOnModifyAuthOrder = true;
                // Buttons are disabled before the apply call, so a second click cannot start
                // another request while one is pending.
                disableButtons();        
                // The combo indices go straight in as order values, so they follow the order of
                // authStrs.
                tempRadiusInfo = (RadiusServerInfo)radiusInfo.clone();
                tempRadiusInfo.setAuthOrder(authOrderEditCombo.getSelectedIndex());
                tempRadiusInfo.setUserAuthOrder(userAuthOrderEditCombo.getSelectedIndex());
                // A false return means no reply will come. The flag is cleared and the buttons are
                // re-enabled at once instead of waiting for a 402 event.
                if (!sb2.applyRadiusInfo(tempRadiusInfo, true))
                {
                    waitingOnModifyAuthOrder = false;
                    enablePanels();
                }
            }
        }
/*************************************************************************/
	//               the createServerListTable function
	//  Builds the server table (IP address, UDP port and server type
	// columns) and its scroll pane, then fills it with the current
	// server list. Only called once from the constructor.
/*************************************************************************/        
	private void createServerListTable()
	{
            // Builds the table once. Calling this again would add duplicate columns, and the
            // getColumn lookups below would still find only the first of each.
            serverListScrollPane = new JScrollPane();
            serverTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            serverTableSelectionListener = new ServerTableSelectionListener(this);
            // Every selection change runs setFieldsToSelection, which fills the edit fields and
            // the remove label.
            serverTable.getSelectionModel().addListSelectionListener(serverTableSelectionListener);
            // The columns must exist before the getColumn calls, which look them up by their
            // header text and throw IllegalArgumentException if no column matches.
            tableModel.addColumn(FabricTreeControl.getResource("RadiusServerDialog.listLabelIPAddress"));
            tableModel.addColumn(FabricTreeControl.getResource("RadiusServerDialog.listLabelUDPPort"));
            tableModel.addColumn(FabricTreeControl.getResource("RadiusServerDialog.listLabelServerType"));            
            
            serverTable.getColumn(FabricTreeControl.getResource("RadiusServerDialog.listLabelIPAddress")).setPreferredWidth(175);
            serverTable.getColumn(FabricTreeControl.getResource("RadiusServerDialog.listLabelUDPPort")).setPreferredWidth(50);
            serverTable.getColumn(FabricTreeControl.getResource("RadiusServerDialog.listLabelServerType")).setPreferredWidth(175);
            serverTable.setPreferredScrollableViewportSize(new Dimension(490,75));
            serverTable.getTableHeader().setReorderingAllowed(false);
            serverTable.getColumnModel().setColumnSelectionAllowed(false);
            // With auto-resize off, the columns keep their preferred widths of 175 + 50 + 175 =
            // 400 px, and the scroll pane scrolls horizontally when the view is narrower.
            serverTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            serverListScrollPane = new JScrollPane(serverTable);
            JTableHeader th = serverTable.getTableHeader();
            th.setForeground(Color.white);
            th.setBackground(Color.gray);
            Font f = new Font("Dialoginput", Font.BOLD, 12);
            th.setFont(f);
            // The header is styled in place, and the same bold font is used for the cells.
            serverTable.setTableHeader(th);
            serverTable.setFont(f);
            
            fillTable();
            pack();
	}
        
/*************************************************************************/
	//               the fillTable function
	//  Fills the table with the current server list. Returns the row of
	// the previously selected server, or -1 if it is no longer listed.
/*************************************************************************/
       private int fillTable()
        {
            // Sets the row count first. Extra rows are dropped and missing rows are added, and the
            // loop then overwrites every remaining row.
            tableModel.setRowCount(radiusInfo.getNumberOfServers());
            int theRow = -1;
            for (int i=0;i<radiusInfo.getNumberOfServers();i++)
            {
                RadiusServer rs = radiusInfo.getServer(i);
                
                tableModel.setValueAt(rs.getIpAddress(), i, 0);
                // Finds the row of the previously selected server by IP address. getData rejects
                // duplicate addresses, so at most one row is expected to match.
                if (this.selectedAccountIpAddress.equals(rs.getIpAddress())){
                    theRow = i;
                }
                tableModel.setValueAt(Integer.toString(rs.getUdpPort()),i,1);
                // Lists every role the server has, separated by two spaces. A device and user
                // server with no accounting role gets the device and user labels, each followed by
                // two spaces.
                String sType = "";
                if (rs.getDeviceAuthServer())
                    sType += FabricTreeControl.getResource("RadiusServerDialog.listLabelDeviceST")+"  ";
                if (rs.getUserAuthServer())
                    sType += FabricTreeControl.getResource("RadiusServerDialog.listLabelUserST")+"  ";
                if (rs.getAccountingServer())
                    sType += FabricTreeControl.getResource("RadiusServerDialog.listLabelAcctST");
                tableModel.setValueAt(sType,i,2);               
            }
            
        // -1 when no server has the remembered address, for example after that server was removed.
        // initServerList then leaves the selection alone.
        return theRow;    
        }

/*************************************************************************/
	//               the createAddServerPanel function
	//  This function creates the JPanel for use in the Add Server tabPane:
	// the input fields for a new server and the add button.
/*************************************************************************/

        public JPanel createAddServerPanel()
	{
            // Lays out the add form as a two-column grid: labels in column 0 and inputs in column
            // 1, rows 0 to 8, with the add button in row 9. Each call registers another
            // AddButtonListener, so it is meant to be called once per dialog.
            JPanel addServerPanel = new JPanel();
	    addServerPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.gridx       = 0;
	    gbc.gridy       = 0;
	    gbc.gridwidth   = 1;
	    gbc.gridheight  = 1;
	    gbc.anchor      = GridBagConstraints.WEST;
	    gbc.fill        = GridBagConstraints.HORIZONTAL;
	    gbc.weightx     = 0.0;  
	    gbc.weighty     = 0.0;  
	    gbc.insets      = new Insets(5,20,5,2);
	    addServerPanel.add(newDeviceAuthServerLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 1;
	    addServerPanel.add(newUserAuthServerLabel, gbc);

	    gbc.gridx       = 0;
	    gbc.gridy       = 2;
	    addServerPanel.add(newAccountingServerLabel, gbc);
	   
	    gbc.gridx       = 0;
	    gbc.gridy       = 3;
	    addServerPanel.add(newRadiusIPAddressLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 4;
	    addServerPanel.add(newServerUdpPortLabel, gbc);

	    gbc.gridx       = 0;
	    gbc.gridy       = 5;
	    addServerPanel.add(newServerTimeoutLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 6;
	    addServerPanel.add(newServerRetriesLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 7;
	    addServerPanel.add(newServerSignPacketsLabel, gbc);
	 
	    gbc.gridx       = 0;
	    gbc.gridy       = 8;
	    addServerPanel.add(newServerSecretLabel, gbc);
	    
	    
	    // COL 1
	    gbc.gridwidth = 6;
	    // Column 1 holds the inputs. weightx 1.0 lets them take the extra width, and the 40 px
	    // right inset keeps them off the border.
	    gbc.gridx       = 1;
	    gbc.gridy       = 0;
	    gbc.weightx     = 1.0;
	    gbc.gridwidth = 1;
	    gbc.insets = new Insets( 5,10,5,40);
	    addServerPanel.add(newDeviceAuthServerCheckBox, gbc);
		
	    gbc.gridx       = 1;
	    gbc.gridy       = 1;
            // This check box is wired to the dialog's actionPerformed, which does nothing for it.
            newUserAuthServerCheckBox.addActionListener(this);
	    addServerPanel.add(newUserAuthServerCheckBox, gbc);

	    gbc.gridx       = 1;
	    gbc.gridy       = 2;
	    addServerPanel.add(newAccountingServerCheckBox, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 3;
	    addServerPanel.add(newRadiusIPAddressTextField, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 4;
	    addServerPanel.add(newRadiusUdpPortTextField, gbc);

	    gbc.gridx       = 1;
	    gbc.gridy       = 5;
	    addServerPanel.add(newRadiusTimeoutTextField, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 6;
	    addServerPanel.add(newRadiusRetriesTextField, gbc);
	    
            gbc.gridx       = 1;
	    gbc.gridy       = 7;
            newServerSignPacketsCheckBox.addActionListener(this);
            // Puts any check-box text to the left of the box. The box is created without text, so
            // only the alignment rule applies.
            newServerSignPacketsCheckBox.setHorizontalTextPosition(SwingConstants.LEFT);
	    addServerPanel.add(newServerSignPacketsCheckBox, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 8;
	    addServerPanel.add(newRadiusSecretTextField, gbc);            

            
            addButton.addActionListener(new AddButtonListener(this));
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            
            // COL 1 (SECOND)
            GridBagConstraints tgbc = new GridBagConstraints();
            // top part
            tgbc.gridx       = 0;
            tgbc.gridy       = 0;
            tgbc.gridwidth   = 1;
            tgbc.gridheight  = 1;
            tgbc.weightx     = 2.0;
            tgbc.weighty     = 1.0;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
            tgbc.insets      = new Insets(2,2,2,2);
            buttonPanel.add(addButton, tgbc);

            tgbc.gridx       = 0;
            tgbc.gridy       = 9;
            tgbc.gridwidth   = 2;
            tgbc.gridheight  = 1;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
	    tgbc.weightx     = 0.0;  
	    tgbc.weighty     = 0.0;  
	    tgbc.insets = new Insets(5,140,5,140);          
            // The button panel spans both columns in row 9. The wide side insets (140 px) narrow
            // the button toward the middle of the form.
            addServerPanel.add(buttonPanel, tgbc);
   
            addServerPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("RadiusServerDialog.addServerTitle")));
            
            return addServerPanel;                     
        }

        /**
         * Lays out the remove tab: an instruction label, then the selected-server caption and the
         * bevelled label that setFieldsToSelection fills with the selected server's address, and
         * the remove button below them.
         */
        public JPanel createRemoveServerPanel()
	{
            JPanel removeServerPanel = new JPanel();
	    removeServerPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.gridx       = 0;
	    gbc.gridy       = 0;
	    gbc.gridwidth   = 2;
	    gbc.gridheight  = 1;
	    gbc.anchor      = GridBagConstraints.WEST;
	    gbc.fill        = GridBagConstraints.HORIZONTAL;
	    gbc.weightx     = 0.0;  
	    gbc.weighty     = 0.0;  
	    gbc.insets      = new Insets(10, 80, 15, 80);
	    removeServerPanel.add(selectRemoveLabel, gbc);
	    
	    gbc.gridy      = 1;
	    gbc.gridwidth  = 1;
	    gbc.insets     = new Insets(10, 2, 20, 5);
	    removeServerPanel.add(selectedServerLabel, gbc);

	    gbc.gridx      = 1;
	    gbc.insets     = new Insets(10, 5, 20, 2);
	    // Shows the address of the server that removeServer would remove. setFieldsToSelection
	    // keeps it in step with the table selection.
	    removeServerPanel.add(removeRadiusIPAddressLabel, gbc);
	    removeRadiusIPAddressLabel.setBorder(BorderFactory.createLoweredBevelBorder());
            
            // Each call registers another RemoveButtonListener, so the panel should be built once.
            removeButton.addActionListener(new RemoveButtonListener(this));
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            
            // COL 1 (SECOND)
            GridBagConstraints tgbc = new GridBagConstraints();
            // top part
            tgbc.gridx       = 0;
            tgbc.gridy       = 0;
            tgbc.gridwidth   = 1;
            tgbc.gridheight  = 1;
            tgbc.weightx     = 2.0;
            tgbc.weighty     = 1.0;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
            tgbc.insets      = new Insets(2,2,2,2);
            buttonPanel.add(removeButton, tgbc);

            tgbc.gridx       = 0;
            tgbc.gridy       = 6;
            tgbc.gridwidth   = 2;
            tgbc.gridheight  = 1;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
	    tgbc.weightx     = 0.0;  
	    tgbc.weighty     = 0.0;  
	    // The 95 px bottom inset pads the short remove tab so the button sits near the top of the
	    // tab area.
	    tgbc.insets = new Insets(5,125,95,125);          
            removeServerPanel.add(buttonPanel, tgbc);
   
            removeServerPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("RadiusServerDialog.removeServerTitle")));
	    
            return removeServerPanel;                     
        }

        /**
         * Lays out the auth-order tab: one combo for each order and an apply button wired to this
         * dialog's actionPerformed. initServerList sets the combos from the current info.
         */
        public JPanel createEditAuthOrder()
	{
            JPanel editAuthOrderPanel = new JPanel();
	    editAuthOrderPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.gridx       = 0;
	    gbc.gridy       = 0;
	    gbc.gridwidth   = 1;
	    gbc.gridheight  = 1;
	    gbc.anchor      = GridBagConstraints.WEST;
	    gbc.fill        = GridBagConstraints.HORIZONTAL;
	    gbc.weightx     = 0.0;  
	    gbc.weighty     = 0.0;  
	    gbc.insets      = new Insets(10, 80, 15, 80);
	    editAuthOrderPanel.add(authOrderEditLabel, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.insets     = new Insets(10, 5, 20, 10);
	    editAuthOrderPanel.add(authOrderEditCombo, gbc);
            
            gbc.gridx       = 0;
	    gbc.gridy       = 1;
	    gbc.insets      = new Insets(10, 80, 15, 80);
	    editAuthOrderPanel.add(userAuthOrderEditLabel, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.insets     = new Insets(10, 5, 20, 10);
	    editAuthOrderPanel.add(userAuthOrderEditCombo, gbc);
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            
            // COL 1 (SECOND)
            GridBagConstraints tgbc = new GridBagConstraints();
            // top part
            tgbc.gridx       = 0;
            tgbc.gridy       = 0;
            tgbc.gridwidth   = 1;
            tgbc.gridheight  = 1;
            tgbc.weightx     = 2.0;
            tgbc.weighty     = 1.0;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
            tgbc.insets      = new Insets(2,2,2,2);
            buttonPanel.add(editAuthOrderButton, tgbc);
            // Registers the dialog itself as listener. actionPerformed tells this button apart by
            // comparing the event source.
            editAuthOrderButton.addActionListener(this);

            tgbc.gridx       = 0;
            tgbc.gridy       = 6;
            tgbc.gridwidth   = 2;
            tgbc.gridheight  = 1;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
	    tgbc.weightx     = 0.0;  
	    tgbc.weighty     = 0.0;  
	    tgbc.insets = new Insets(5,125,95,125);          
            editAuthOrderPanel.add(buttonPanel, tgbc);
   
            editAuthOrderPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("RadiusServerDialog.editAuthOrder")));
	    
            return editAuthOrderPanel;                     
        }
        
        
	/**
	 * Lays out the edit tab with the same grid as the add tab, rows 0 to 8 plus the button row 9.
	 * setFieldsToSelection fills these inputs from the selected server and disables them when
	 * nothing is selected.
	 */
	public JPanel createEditServerPanel()
	{
	    JPanel editServerPanel = new JPanel();
	    editServerPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbc = new GridBagConstraints();

	    gbc.gridx       = 0;
	    gbc.gridy       = 0;
	    gbc.gridwidth   = 1;
	    gbc.gridheight  = 1;
	    gbc.anchor      = GridBagConstraints.WEST;
	    gbc.fill        = GridBagConstraints.HORIZONTAL;
	    gbc.weightx     = 0.0;  
	    gbc.weighty     = 0.0;  
	    gbc.insets      = new Insets(5,20,5,2);
	    editServerPanel.add(editDeviceAuthServerLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 1;
	    editServerPanel.add(editUserAuthServerLabel, gbc);

	    gbc.gridx       = 0;
	    gbc.gridy       = 2;
	    editServerPanel.add(editAccountingServerLabel, gbc);
	   
	    gbc.gridx       = 0;
	    gbc.gridy       = 3;
	    editServerPanel.add(editRadiusIPAddressLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 4;
	    editServerPanel.add(editServerUdpPortLabel, gbc);

	    gbc.gridx       = 0;
	    gbc.gridy       = 5;
	    editServerPanel.add(editServerTimeoutLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 6;
	    editServerPanel.add(editServerRetriesLabel, gbc);
	    
	    gbc.gridx       = 0;
	    gbc.gridy       = 7;
	    editServerPanel.add(editServerSignPacketsLabel, gbc);
	 
	    gbc.gridx       = 0;
	    gbc.gridy       = 8;
	    editServerPanel.add(editServerSecretLabel, gbc);
	    
	    
	    // COL 1
	    gbc.gridx       = 1;
	    gbc.gridy       = 0;
            gbc.weightx     = 1.0;
            gbc.weighty     = 0.0;
	    gbc.gridwidth = 1;
	    gbc.insets = new Insets( 5,10,5,40);
	    editServerPanel.add(editDeviceAuthServerCheckBox, gbc);
		
	    gbc.gridx       = 1;
	    gbc.gridy       = 1;
            editUserAuthServerCheckBox.addActionListener(this);
	    editServerPanel.add(editUserAuthServerCheckBox, gbc);

	    gbc.gridx       = 1;
	    gbc.gridy       = 2;
	    editServerPanel.add(editAccountingServerCheckBox, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 3;
	    editServerPanel.add(editRadiusIPAddressTextField, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 4;
	    editServerPanel.add(editRadiusUdpPortTextField, gbc);

	    gbc.gridx       = 1;
	    gbc.gridy       = 5;
	    editServerPanel.add(editRadiusTimeoutTextField, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 6;
	    editServerPanel.add(editRadiusRetriesTextField, gbc);
	    
            gbc.gridx       = 1;
	    gbc.gridy       = 7;
            editServerSignPacketsCheckBox.addActionListener(this);
	    editServerPanel.add(editServerSignPacketsCheckBox, gbc);
	    
	    gbc.gridx       = 1;
	    gbc.gridy       = 8;
	    editServerPanel.add(editRadiusSecretTextField, gbc);
            
            // Each call registers another EditServerButtonListener, so the panel should be built
            // once.
            editButton.addActionListener(new EditServerButtonListener(this));
            
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            
            // COL 1 (SECOND)
            GridBagConstraints tgbc = new GridBagConstraints();
            // top part
            tgbc.gridx       = 0;
            tgbc.gridy       = 0;
            tgbc.gridwidth   = 1;
            tgbc.gridheight  = 1;
            tgbc.weightx     = 2.0;
            tgbc.weighty     = 1.0;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
            tgbc.insets      = new Insets(2,2,2,2);
            buttonPanel.add(editButton, tgbc);

            tgbc.gridx       = 0;
            tgbc.gridy       = 9;
            tgbc.gridwidth   = 2;
            tgbc.gridheight  = 1;
            tgbc.anchor      = GridBagConstraints.WEST;
            tgbc.fill        = GridBagConstraints.HORIZONTAL;
	    tgbc.weightx     = 0.0;  
	    tgbc.weighty     = 0.0;  
	    tgbc.insets = new Insets(5,140,5,140);          
            editServerPanel.add(buttonPanel, tgbc);
   
            editServerPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("RadiusServerDialog.editServerTitle")));
	    
	    return editServerPanel;
	}
	
        
/*************************************************************************/
	//               the initServerList function
	//
	//  Refills the server table (once its columns exist), sets the
	// authentication order combos from the current info, updates the
	// edit and remove fields and restores the previous selection if
	// that server is still listed.
/*************************************************************************/        
	protected void initServerList()
	{
            // -1 keeps the current selection when the table is not refilled, which is the case
            // during the constructor's first call.
            int selectedAccountIndex = -1;
            
            // The table columns only exist once createServerListTable has run.
            if (tableModel.getColumnCount() > 0) 
            {
                selectedAccountIndex = fillTable();
            }
           
            // JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside -1
            // to 2, so both orders read from the switch must lie in that range.
            authOrderEditCombo.setSelectedIndex(radiusInfo.getAuthOrder());            
            userAuthOrderEditCombo.setSelectedIndex(radiusInfo.getUserAuthOrder());
            // Updates the edit and remove fields from the table's current selection before the
            // remembered row is selected again.
            setFieldsToSelection();
           
            
            if ((selectedAccountIndex > -1))
            {
                selectedServerRow = selectedAccountIndex;
                // changeSelection fires the selection listener, which runs setFieldsToSelection
                // again for the restored row and refreshes the edit fields with the new data.
                serverTable.changeSelection(selectedAccountIndex, 0, false, false);
            }
        }

/*************************************************************************/
	//               the addServer function
	//  This function is called by the AddButtonListener when the
	// "addServer" button is pressed. It attempts to add a server based
	// on the data in the addServerPanel.
/*************************************************************************/        
	protected boolean addServer()                                          
	{
	    // The add command is refused once the list is full. enablePanels also disables the add
	    // form in that case.
	    if ((radiusInfo.getNumberOfServers() < radiusInfo.getMaxNumberOfServers()))
	    {
                RadiusServer rs = new RadiusServer();
                
                // getData validates the add form and fills the new server only if every field
                // passes. On failure it has already shown a popup, so nothing more is reported
                // here.
                if (getData(rs, newDeviceAuthServerCheckBox, newUserAuthServerCheckBox, newAccountingServerCheckBox,
                        newRadiusIPAddressTextField,  newRadiusUdpPortTextField,  newRadiusTimeoutTextField,
                        newRadiusRetriesTextField,  newServerSignPacketsCheckBox,  newRadiusSecretTextField))
                {
                    waitingOnAddServer = true;
                    serverListUpdateNeeded = true;
                    // The server is added to a clone, and radiusInfo stays as it was until a
                    // successful reply adopts the clone.
                    tempRadiusInfo = (RadiusServerInfo)radiusInfo.clone();
                    tempRadiusInfo.addServer(rs);
                    boolean sent = sb2.applyRadiusInfo(tempRadiusInfo, true);
                    // Keeps the flag only if the request was sent. AddButtonListener needs both
                    // this flag and the true return value before it disables the buttons.
                    waitingOnAddServer = sent;
                    return sent;
                }
                return false;
            }
	    else
	    {
		// Also reached if the add button is pressed while the list is at its maximum.
		PopupDialog.showDialog(this, 3,
               FabricTreeControl.getResource("RadiusServerDialog.maxServers"));
		return false;
	    }
	}
        
        /**
         * Validates the given input fields in a fixed order: address, duplicate address, UDP port,
         * timeout, retries, secret. It stops at the first failure with a popup and a false return.
         * The server is written only when every check passes, so failing input leaves rs
         * unchanged. The same code serves the add form with a new server and the edit form with a
         * server of tempRadiusInfo.
         */
        private boolean getData(RadiusServer rs, JCheckBox deviceAS, JCheckBox userAS, JCheckBox acctAS, 
                    JTextField ipaddr, JTextField udpPort, JTextField timeout, JTextField retries, JCheckBox signPkts, JTextField secret)
        {
            boolean getDataPassed = false;
            String tempIpAddr = ipaddr.getText().trim();
            // The address must be non-empty and accepted by IpAddress.isValidHostAddr before any
            // other field is checked.
            if(tempIpAddr == null || tempIpAddr.length() == 0 || !(IpAddress.isValidHostAddr(tempIpAddr, false)))
            {
                PopupDialog.showDialog(this, 3,
                    FabricTreeControl.getResource("RadiusServerDialog.invalidIPAddress"));
            } 
            else
            {
                // Addresses are normalized; host names are kept as entered and
                // an unspecified IPv6 address becomes empty.
                if (!(IpAddress.isValidHostName(tempIpAddr)))
                	if (IpAddress.isIPv6Unspecified(tempIpAddr))
                		tempIpAddr = "";
                	else 
                		tempIpAddr = IpAddress.normalize(tempIpAddr);
                
                // An unchanged address needs no duplicate check.
                if (tempIpAddr.equals(rs.getIpAddress()))
                {
                      getDataPassed = true;
                }
                else 
                {
                    boolean duplicateIpAddress = false;
                    // Compares the address against every server in radiusInfo. The loop stops at
                    // the first match.
                    for (int i = 0; i < radiusInfo.getNumberOfServers() && !duplicateIpAddress; i++)
                    {
                        RadiusServer theServer  = radiusInfo.getServer(i);
                        if (theServer.getIpAddress().equals(tempIpAddr)) 
                       	{
                            duplicateIpAddress = true;
                        }
                    }
                       	
                    if (duplicateIpAddress)
                    {
                        PopupDialog.showDialog(this, 3,
                           FabricTreeControl.getResource("RadiusServerDialog.duplicateIPAddress"));
                        // Only the address field is cleared on a duplicate. The other inputs keep
                        // what the user typed.
                        ipaddr.setText("");
                        getDataPassed = false;
                    }
                    else
                    {
                        getDataPassed = true;
                    }
                }
                if (getDataPassed)
                {
                    String tempString = udpPort.getText().trim();
                    // -1 stands for unparsable input, so non-numbers fall into the range check
                    // below. For example, "abc" gives -1 and "70000" is above 65535, and both show
                    // the port popup.
                    int myUdpPort = -1;
                    try
                    {
                        myUdpPort = Integer.parseInt(tempString);
                    }
                    catch (NumberFormatException nfe) { /* do nothing, check works for this */ }
                    if (myUdpPort < 1 || myUdpPort > 65535)
                    {
                        PopupDialog.showDialog(this, 3,
                            FabricTreeControl.getResource("RadiusServerDialog.invalidUdpPort"));
                        getDataPassed = false;
                    }
    
                    if (getDataPassed)
                    {
                       tempString = timeout.getText().trim();
                       int myTimeout = -1;
                       try
                       {
                          myTimeout = Integer.parseInt(tempString);
                       }
                       catch (NumberFormatException nfe) { /* do nothing, check works for this */ }
                       // Timeout must be 1 to 30 inclusive. "0", "31" and an empty field are all
                       // rejected.
                       if (myTimeout < 1 || myTimeout > 30)
                       {
                           PopupDialog.showDialog(this, 3,
                              FabricTreeControl.getResource("RadiusServerDialog.invalidTimeout"));
                           getDataPassed = false;
                       }
                       if (getDataPassed)
                       {
                           tempString = retries.getText().trim();
                           int myRetries = -1;
                           try
                           {
                              myRetries = Integer.parseInt(tempString);
                           }
                           catch (NumberFormatException nfe) { /* do nothing, check works for this */ }
                           // Retries must be 0 to 3 inclusive. Unlike port and timeout, 0 is
                           // allowed, and -1 from unparsable text is still rejected.
                           if (myRetries < 0 || myRetries > 3)
                           {
                               PopupDialog.showDialog(this, 3,
                                  FabricTreeControl.getResource("RadiusServerDialog.invalidRetries"));
                               getDataPassed = false;
                           }
                           if (getDataPassed)
                           {
                               tempString = secret.getText().trim();
                               // Two secret forms are accepted: exactly 32 hexadecimal digits, or
                               // exactly 16 characters that isStringASCIIChars accepts. A
                               // 20-character or an empty secret is rejected.
                               if((tempString.length() == 32 && StringUtilities.isStringHexDigits(tempString)) || (tempString.length() == 16 && isStringASCIIChars(tempString)))
                               {
                                  // The only place the server is changed. All nine values are
                                  // written together after every check has passed.
                                  rs.setDeviceAuthServer(deviceAS.isSelected());
                                  rs.setUserAuthServer(userAS.isSelected());
                                  rs.setAccountingServer(acctAS.isSelected());
                                  rs.setIpAddress(tempIpAddr);
                                  rs.setRetries(myRetries);
                                  rs.setSignPackets(signPkts.isSelected());
                                  rs.setSecret(tempString);
                                  rs.setTimeout(myTimeout);
                                  rs.setUdpPort(myUdpPort);
                               }
                               else 
                               {
                                  PopupDialog.showDialog(this, 3,
                                     FabricTreeControl.getResource("RadiusServerDialog.invalidSecret"));
                                  getDataPassed = false;
                               }   
                          }
                       }
                    }
                }
            }
            return getDataPassed;
        }
        
	/**
	 * Returns true when every character is a letter or digit by Character.isLetterOrDigit, which
	 * also accepts non-ASCII letters and digits. An empty string returns true.
	 */
	public boolean isStringASCIIChars(String name) {
	        for (int number=0;number<name.length();number++) {
	            if (!Character.isLetterOrDigit(Character.toUpperCase(name.charAt(number))))
	                return false;
	        }
	        return true;
	    }
    

/*************************************************************************/
	//               the removeServer function
	//  This function is called when the remove button is pressed.
	// It checks that a server is selected and applies the server list
	// without that server.
/*************************************************************************/        
	protected boolean removeServer()
	{
            // -1 means the table is empty or has no selected row.
            int selected = getSelectedIndex();
            if (selected == -1)
            {
               PopupDialog.showDialog(this, 3,
                  FabricTreeControl.getResource("RadiusServerDialog.mustSelectRemoveServer"));
                return false;
            }
            else 
            {
                // The listener disables the buttons only when this method returns true and the
                // flag is set.
                waitingOnRemoveServer = true;
                serverListUpdateNeeded = true;
                tempRadiusInfo = (RadiusServerInfo)radiusInfo.clone();
                // Removes by table row. Row i and server i line up because fillTable writes row i
                // from server i of radiusInfo, and tempRadiusInfo is a clone of it.
                tempRadiusInfo.removeServer(selected);
                return sb2.applyRadiusInfo(tempRadiusInfo, true);
            }
	}
	

/*************************************************************************/
	//               the editServer function
	//  This function is called when the edit button is pressed.
	// It checks that a server is selected and applies the values of
	// the edit fields to that server.
/*************************************************************************/        
	protected boolean editServer()
	{
            // The same -1 rule as removeServer: an empty table or no selected row shows the popup.
            int selected = getSelectedIndex();
            if (selected == -1)
            {
               PopupDialog.showDialog(this, 3,
                  FabricTreeControl.getResource("RadiusServerDialog.mustSelectEditServer"));
                return false;
            }
            else 
            {
                tempRadiusInfo = (RadiusServerInfo)radiusInfo.clone();
                // getData writes into this server of tempRadiusInfo, the object that is then
                // passed to applyRadiusInfo.
                RadiusServer rs = tempRadiusInfo.getServer(selected);
                if (getData(rs, editDeviceAuthServerCheckBox, editUserAuthServerCheckBox, editAccountingServerCheckBox,
                        editRadiusIPAddressTextField,  editRadiusUdpPortTextField,  editRadiusTimeoutTextField,
                        editRadiusRetriesTextField,  editServerSignPacketsCheckBox,  editRadiusSecretTextField))
                {
                    // The flag is set only after validation passes. A rejected form leaves the
                    // buttons enabled.
                    waitingOnEditServer = true;
                    serverListUpdateNeeded = true; 
                    return sb2.applyRadiusInfo(tempRadiusInfo, true);
                }
                return false;
                
            }
        }      
		    
/*************************************************************************/
	//               the processWindowEvent function
	//   Closing the window hides the dialog and stops listening for
	// chassis events, but only while the close button is enabled.
/*************************************************************************/        
	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// A close request is ignored while the close button is disabled, which is the case while
		// an apply is pending. No other window event is passed on to the superclass here.
		if((e.getID() == WindowEvent.WINDOW_CLOSING) && closeButton.isEnabled())
		{
    		// Stops event delivery before hiding, the same as CloseButtonListener.
    		sb2.removeChassisEventListener(this);
			setVisible(false);
		}
	}        

	/**
	 * Turns the error type of a failed reply into the message text used in the failure popup.
	 */
	public String getFailedString(ErrorType type)
	{
		return FabricTreeControl.translateErrorType(type);
	}

/*************************************************************************/
	//               the getEventList function
	//  Returns the event types the update wait dialog waits for after
	// a successful apply.
/*************************************************************************/        
	protected Vector getEventList()
	{
	    // The wait dialog is opened after a successful 402 reply and waits for the event types in
	    // this list, here only 401.
	    Vector v = new Vector();
	    v.add(new Integer(401));
	    return v;
	}

	/**
	 * Blocks every command and the close button while a request is pending. enablePanels, called
	 * from ApplyResponseHandler or after a failed send, is what turns them back on.
	 */
	public void disableButtons()
        {
            addButton.setEnabled(false);
            removeButton.setEnabled(false);
            editButton.setEnabled(false);
	    editAuthOrderButton.setEnabled(false);
	    closeButton.setEnabled(false);
        }
        
        /**
         * Resets the add form to defaults: port 1812, the standard RADIUS authentication port,
         * with timeout 2 and retries 0, both inside the ranges getData checks.
         */
        public void clearAddServerPanel()
        {
            newDeviceAuthServerCheckBox.setSelected(false);
            newUserAuthServerCheckBox.setSelected(false);
            newAccountingServerCheckBox.setSelected(false);
            newRadiusIPAddressTextField.setText("");
            newRadiusUdpPortTextField.setText("1812");
            newRadiusTimeoutTextField.setText("2");
            newRadiusRetriesTextField.setText("0");
	    newServerSignPacketsCheckBox.setSelected(false);
            newRadiusSecretTextField.setText("");
        }
        
        /**
         * Turns the add form on only while there is room for another server. For example, 4
         * servers with a maximum of 4 disable it, and 3 enable it.
         */
        public void enablePanels()
        {
           boolean enabledRules = radiusInfo.getNumberOfServers() < radiusInfo.getMaxNumberOfServers();
           newDeviceAuthServerCheckBox.setEnabled(enabledRules);
           newUserAuthServerCheckBox.setEnabled(enabledRules);
           newAccountingServerCheckBox.setEnabled(enabledRules);
           newRadiusIPAddressTextField.setEnabled(enabledRules);
           newRadiusUdpPortTextField.setEnabled(enabledRules);
           newRadiusTimeoutTextField.setEnabled(enabledRules);
           newRadiusRetriesTextField.setEnabled(enabledRules);
	   newServerSignPacketsCheckBox.setEnabled(enabledRules);
           newRadiusSecretTextField.setEnabled(enabledRules);
 
           addButton.setEnabled(enabledRules);

	   // Remove and edit follow the table selection, where -1 means no row is selected.
	   int selected = serverTable.getSelectedRow();
           removeButton.setEnabled(selected > -1);
           editButton.setEnabled(selected > -1);

	   // The auth-order and close buttons are always re-enabled here.
	   editAuthOrderButton.setEnabled(true);
                
           closeButton.setEnabled(true);
        }
        
        /**
         * Every chassis event from the switch comes through here. Handling is posted with
         * invokeLater so that it runs on the Swing event thread, whatever thread delivered the
         * event.
         */
        public void receiveEvent(ChassisEvent evt)
        {
           SwingUtilities.invokeLater(new RadiusServersDialog.ApplyResponseHandler(this, evt));
        }
        
    /**
     * Reacts to every selection change, including intermediate ones during a drag, by refreshing
     * the edit and remove fields.
     */
    class ServerTableSelectionListener implements ListSelectionListener
    {
         RadiusServersDialog theDialog = null;
         TableModel tableModel   = null;
         String     login        = null;
         
         public ServerTableSelectionListener(RadiusServersDialog theDialog)
         {
            this.theDialog = theDialog;
            tableModel     = serverTable.getModel();
         }
         
            public void valueChanged(ListSelectionEvent e)
            {
                setFieldsToSelection();
            }
    }        
      
    /**
     * Returns -1 for an empty table without asking for the selection, and otherwise the selected
     * row, which is also -1 when nothing is selected.
     */
    private int getSelectedIndex()
    {
       int selected = -1;
       
       if(serverTable.getModel().getRowCount() > 0)
       {
          selected = serverTable.getSelectedRow();
       } 
       return(selected);
    }
    
    /**
     * Fills the edit tab and the remove label from the selected server, or disables and clears
     * them when there is no valid selection. The row must also be below the server count, which
     * guards against a table row that radiusInfo no longer has.
     */
    private void setFieldsToSelection()
    {
        selectedServerRow = getSelectedIndex();
        if ((selectedServerRow >= 0) && (selectedServerRow < radiusInfo.getNumberOfServers()))
        {
	       // Remembers the selected address so fillTable can find this server again after the list
	       // is refreshed.
	       selectedAccountIpAddress = (String)serverTable.getModel().getValueAt(selectedServerRow, 0); // this value is the key
           RadiusServer rs = radiusInfo.getServer(selectedServerRow);
                  
           editDeviceAuthServerCheckBox.setEnabled(true);
           editUserAuthServerCheckBox.setEnabled(true);
           editAccountingServerCheckBox.setEnabled(true);
           editRadiusIPAddressTextField.setEnabled(true);
           editRadiusUdpPortTextField.setEnabled(true);
           editRadiusRetriesTextField.setEnabled(true);
           editRadiusTimeoutTextField.setEnabled(true);
           editServerSignPacketsCheckBox.setEnabled(true);
           editRadiusSecretTextField.setEnabled(true);
           editButton.setEnabled(true);
	   removeRadiusIPAddressLabel.setEnabled(true);
           removeButton.setEnabled(true);

           editDeviceAuthServerCheckBox.setSelected(rs.getDeviceAuthServer());
           editUserAuthServerCheckBox.setSelected(rs.getUserAuthServer());
           editAccountingServerCheckBox.setSelected(rs.getAccountingServer());
           editRadiusIPAddressTextField.setText(rs.getIpAddress());
           editRadiusUdpPortTextField.setText(Integer.toString(rs.getUdpPort()));
           editRadiusRetriesTextField.setText(Integer.toString(rs.getRetries()));
           editRadiusTimeoutTextField.setText(Integer.toString(rs.getTimeout()));
           editServerSignPacketsCheckBox.setSelected(rs.getSignPackets());
           editRadiusSecretTextField.setText(rs.getSecret());

	   String ipAddrString = rs.getIpAddress();
	   // A missing or empty address is shown as three spaces, the same placeholder used when
	   // nothing is selected.
	   if (ipAddrString == null || ipAddrString.equals("")) {
		ipAddrString = "   ";
	    }
	   removeRadiusIPAddressLabel.setText(ipAddrString);
        }
        else
        {
           // With no valid selection, every edit input and both edit and remove buttons are
           // disabled and cleared, so editServer and removeServer cannot be started.
           editDeviceAuthServerCheckBox.setEnabled(false);
           editUserAuthServerCheckBox.setEnabled(false);
           editAccountingServerCheckBox.setEnabled(false);
           editRadiusIPAddressTextField.setEnabled(false);
           editRadiusUdpPortTextField.setEnabled(false);
           editRadiusRetriesTextField.setEnabled(false);
           editRadiusTimeoutTextField.setEnabled(false);
           editServerSignPacketsCheckBox.setEnabled(false);
           editRadiusSecretTextField.setEnabled(false);
           editButton.setEnabled(false);
            
           editDeviceAuthServerCheckBox.setSelected(false);
           editUserAuthServerCheckBox.setSelected(false);
           editAccountingServerCheckBox.setSelected(false);
           editRadiusIPAddressTextField.setText("");
           editRadiusUdpPortTextField.setText("");
           editRadiusRetriesTextField.setText("");
           editRadiusTimeoutTextField.setText("");
           editServerSignPacketsCheckBox.setSelected(false);
           editRadiusSecretTextField.setText("");
	   removeRadiusIPAddressLabel.setText("   ");
	   removeRadiusIPAddressLabel.setEnabled(false);
           removeButton.setEnabled(false);
        }
    }

    //AddButtonListener class
    class AddButtonListener implements ActionListener
    {
        RadiusServersDialog theDialog = null;
    
        public AddButtonListener(RadiusServersDialog theDialog)
        {
        this.theDialog = theDialog;
        }
        
        /**
         * Disables the buttons only when addServer returned true and the add flag is still set,
         * that is, after a request was actually sent.
         */
        public void actionPerformed(ActionEvent ae)
        {
            boolean isApplyingChanges = theDialog.addServer();
            
            if (isApplyingChanges && waitingOnAddServer) 
            { 
                disableButtons(); 
            }
        }
    }
    
    /**
     * Hides the dialog and stops chassis events for it. resetDialog registers the listener again
     * when the dialog is reused.
     */
    class CloseButtonListener implements ActionListener
    {
	RadiusServersDialog theDialog = null;
	
	public CloseButtonListener(RadiusServersDialog theDialog)
	{
	this.theDialog = theDialog;
	}

	public void actionPerformed(ActionEvent ae)
	{
	    // Uses the current switch, so it must run before clearReferences sets sb2 to null.
	    sb2.removeChassisEventListener(theDialog);
	    theDialog.setVisible(false);
	}
    }

    //RemoveButtonListener class
    class RemoveButtonListener implements ActionListener
    {
        RadiusServersDialog theDialog = null;
        
        public RemoveButtonListener(RadiusServersDialog theDialog)
        {
        this.theDialog = theDialog;
        }
        
        /**
         * Disables the buttons only after removeServer returns true with the remove flag set.
         */
        public void actionPerformed(ActionEvent ae)
        {
            boolean isApplyingChanges = theDialog.removeServer();
            if (isApplyingChanges && waitingOnRemoveServer) 
            {
               disableButtons();
            } 
        }
    }
    
    //EditServerButtonListener class
    class EditServerButtonListener implements ActionListener
    {
        RadiusServersDialog theDialog = null;
        
        public EditServerButtonListener(RadiusServersDialog theDialog)
        {
        this.theDialog = theDialog;
        }
        
        /**
         * Disables the buttons only after editServer returns true with the edit flag set.
         * Validation failures leave them enabled.
         */
        public void actionPerformed(ActionEvent ae)
        {
            boolean isApplyingChanges = theDialog.editServer();
            if (isApplyingChanges && waitingOnEditServer) 
            {
               disableButtons();
            } 
        }
    }

        /**
         * Every cell is read-only. Changes go through the edit tab and applyRadiusInfo instead.
         */
        class UneditableTableModel extends DefaultTableModel
        {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) 
            {
                return false;
            }
        }
   
        /**
         * Runs one chassis event on the Swing thread and changes the dialog's state from it. Only
         * event types 401 and 402 are handled.
         */
        class ApplyResponseHandler implements Runnable
        {
            ChassisEvent evt           = null;
            RadiusServersDialog  dialog    = null;
            
            public ApplyResponseHandler(RadiusServersDialog  dialog, ChassisEvent evt)
            {
               this.dialog  = dialog;
               this.evt     = evt;
            }
            
            
            public void run()
            {
                switch(evt.getEventType())
            	{
    	            case 401:
                    // After a successful 401, radiusInfo is reloaded from the switch and the table
                    // and fields are refilled. The buttons are re-enabled whether or not it
                    // succeeded.
                    if(evt.isSuccessful())
                    {
                        // A fresh clone replaces the working copy, which also drops any changes
                        // that tempRadiusInfo made.
                        radiusInfo = (RadiusServerInfo)sb2.getRadiusServerInfo().clone();
                        initServerList();
                        serverListUpdateNeeded = false;
                    }
                    enablePanels();
                break;
                    case 402:
                    if(!(evt.isSuccessful()))
                    {
                        // A failed 402 shows the translated error in a popup and re-enables the
                        // buttons at once, and radiusInfo keeps its previous contents.
                        PopupDialog.showDialog(dialog, 3,
                           StringUtilities.formatString(
                             FabricTreeControl.getResource("RadiusServerDialog.applyFailed"),
                                    new Object[] { getFailedString(evt.getErrorType()) }));
                        enablePanels();
                    }
                    else
                    {
                        // A successful 402 adopts a clone of the applied changes before the wait
                        // dialog opens, so the table data matches what was sent until the 401
                        // refresh.
                        radiusInfo = (RadiusServerInfo) tempRadiusInfo.clone();
            		// Opens the wait dialog for the event types of getEventList. The buttons stay
            		// disabled until the later 401 event reaches enablePanels.
            		WaitForUpdateDialog.getInstance(frame, sb2, getEventList(), FabricTreeControl.getResource("RadiusServerDialog.updating")).setVisible(true);
                        // The add form is cleared only after a successful add, so a failed add
                        // keeps the user's input for another attempt.
                        if (waitingOnAddServer) clearAddServerPanel();
                    }
                    
                    // Every 402 reply ends the pending command, whatever its outcome.
                    waitingOnAddServer = false;
                    waitingOnEditServer = false;
                    waitingOnRemoveServer = false;
                    waitingOnModifyAuthOrder = false;
                break;
                    // Other event types from the switch are ignored.
                    default:
                break;
            	}
            }
        }
}
