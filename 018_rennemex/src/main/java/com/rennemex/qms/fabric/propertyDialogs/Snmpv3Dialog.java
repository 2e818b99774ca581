/*
 * Lets the user review and change the SNMPv3 security switch and user list of one Sanbox2 switch
 * in a Swing dialog. The constructor copies the switch's Snmpv3Info users into userV and shows
 * them in a list. Selecting users fills a detail panel and enables the add, edit and remove
 * controls. Add and edit open Snmpv3EditorDialog, remove filters userV in place, and the checkbox
 * marks the shared dirtyFlag. Apply either sends a new Snmpv3Info to this switch and waits for a
 * chassis event, type 545, handled on the event thread, or hands the users to
 * Snmpv3MultiApplyDialog. The dialog registers itself as a chassis listener and removes itself on
 * the cancel, close and apply paths.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Snmpv3Info;
import com.rennemex.device.fcfabric.Snmpv3User;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The Snmpv3Dialog is used for adding, editing and removing user from the switch list
 */
public class Snmpv3Dialog extends QDialog implements ChassisEventListener, MouseListener
{
//-------------------------------------------------------------
// members                            
//-------------------------------------------------------------
    
    protected Sanbox2 theSwitch         = null;
    /**
     * Owner frame, also passed to WaitForUpdateDialog after a successful apply.
     */
    protected Frame frame               = null;
    protected JPanel buttonPanel        = null;
    protected JPanel userListPanel      = null;
    protected JPanel showUserPanel      = null;
    protected JPanel multiApplyPanel    = null;
    protected JPanel securityPanel      = null;
    
    /**
     * Display text for group code 1; translateGroup maps between the codes and these strings in
     * both directions.
     */
    protected String readOnlyStr = FabricTreeControl.getResource("Snmpv3.readOnly");
    /**
     * Display text for group code 2; if it equalled readOnlyStr, the String form of translateGroup
     * would always return 1.
     */
    protected String readWriteStr = FabricTreeControl.getResource("Snmpv3.readWrite");
    
    /**
     * Authentication labels for codes 2, 1 and 0 in that order; noneStr also stands for privacy
     * code 0.
     */
    protected String md5Str = FabricTreeControl.getResource("Snmpv3.md5");
    protected String shaStr = FabricTreeControl.getResource("Snmpv3.sha");
    protected String noneStr = FabricTreeControl.getResource("Snmpv3.none");
    
    /**
     * Privacy label for code 1.
     */
    protected String desStr = FabricTreeControl.getResource("Snmpv3.des");
    
    /**
     * Built by setupMenuBar and placed at the top by buildPanel, so setupMenuBar has to run before
     * buildPanel.
     */
    protected JToolBar toolBar;
    
    protected JMenuBar menuBar;
    /**
     * Edit menu items; enableMenuItems keeps them in step with the toolbar buttons and popup items
     * of the same action.
     */
    protected QMenuItem addMenuItem;
    protected QMenuItem removeMenuItem;
    protected QMenuItem editMenuItem;
    
    protected QMenuItem exitMenuItem;
    protected QMenuItem openMenuItem;
    protected QMenuItem saveMenuItem;
    
    /**
     * Toolbar buttons with icons; enableMenuItems sets them from the selection count and user
     * count.
     */
    protected QButton addUserButton;
    protected QButton removeUserButton;
    protected QButton editUserButton;
    
    /**
     * Created by createUserListPanel; resetDialog writes to it, so resetDialog only works after
     * the constructor has built that panel.
     */
    protected JLabel maxUsersLabel = null;
    
    /**
     * Each caption label is paired with a content label below; the content labels start with the
     * no-selection text and the selection listener rewrites them.
     */
    protected JLabel userNameLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.userName"));
    
    protected JLabel userNameContentLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.noSelection"));
    
    protected JLabel groupLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.group"));
    
    protected JLabel groupContentLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.noSelection"));
    
    protected JLabel authenticationTypeLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.authenticationType"));
    
    protected JLabel authenticationTypeContentLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.noSelection"));
    
    protected JLabel privacyTypeLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.privacyType"));
    
    protected JLabel privacyTypeContentLabel = 
        new JLabel(FabricTreeControl.getResource("Snmpv3.noSelection"));

    /**
     * Checked when the switch reports security flag 1; apply sends 1 for checked and 2 for
     * unchecked.
     */
    protected JCheckBox snmpv3SecurityChBox = 
        new JCheckBox(FabricTreeControl.getResource("Snmpv3.snmpv3Security"));
    	
    /**
     * When checked at Apply time, the users go to Snmpv3MultiApplyDialog instead of being sent to
     * this switch only.
     */
    protected JCheckBox multiApplyChBox =
    	new JCheckBox(FabricTreeControl.getResource("Snmpv3.multiApply"));
    
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    /**
     * Set true by applySnmpv3 only when a request was sent, and cleared by the 545 response
     * handler; the Apply listener reads it to decide between waiting and closing.
     */
    protected boolean waitingOnApplySnmpv3   = false;
    
    /**
     * Cancel stays disabled while a response is pending, and the window close and exit paths check
     * it before closing.
     */
    protected QButton cancelButton      = new QButton(FabricTreeControl.getResource("Snmpv3.cancel"));
    protected QButton applyButton       = new QButton(FabricTreeControl.getResource("Snmpv3.apply"));
    /**
     * Order of this array is the order of the command buttons; helpContextButton is inherited from
     * QDialog.
     */
    protected QButton[] buttons         = { applyButton,
	                                              cancelButton,
	                                              helpContextButton
    };
    
    /** Used for holding the SNMPv3 user's names.
     * It is created at runtime based on the switch info returned
     */
    protected QList userList = null;
    
    /**
     * Refilled by updateUserList from userV before the list data is reset.
     */
    protected DefaultListModel userListModel;
    
    /**
     * Index of the single selected row, written by the selection listener.
     */
    protected int selectedUserListIndex     = 0;
    /**
     * All selected indices, written by the selection listener on every change.
     */
    protected int [] selectedUserListIndices    = null;
    /**
     * Kept so initUserList can detach it from the old list before building a new one.
     */
    protected userListSelectionListener userListSelectionListener = null;
    
    /** Scroll pane wrapping the userList. It is added to the Dialog instead of the userList.
     */
    protected JScrollPane userListScrollPane = new JScrollPane();
    
    /** Dialog to be shown when adding or editing a user
     */
    protected Snmpv3EditorDialog snmpv3EditorDialog = null;
    
    /** Vector of Snmpv3User.
     */
    public Vector userV = new Vector();
    
    /** A flag to indicate whether the snmpv3SecurityChBox has
     * been changed or a user has been added, edited
     * or removed.
     */
    protected boolean dirtyFlag = false;
    
    /** A Popup menu that displays on a context click.
     */
    protected JPopupMenu popUpMenu = new JPopupMenu();
    
    /** Menu item used for adding a new user.
     */
    protected QMenuItem addUserItem = 
        new QMenuItem(new AddAction(FabricTreeControl.getResource("Snmpv3.add")));
    
    /** Menu item used for removing a user.
     */
    protected QMenuItem removeUserItem = null; 
    
    /** Menu item used to edit a user.
     */
    protected QMenuItem editUserItem = 
        new QMenuItem(new EditAction(FabricTreeControl.getResource("Snmpv3.editUser")));
    
    protected JFileChooser fileChooser = new JFileChooser();
    
    /** Dialog used when the multi-apply option is selected.
     */
    protected Snmpv3MultiApplyDialog snmpv3MultiApplyDialog = null;
    

//-------------------------------------------------------------
// public support methods              
//-------------------------------------------------------------
    public Snmpv3Dialog(Frame frame, boolean modal, Sanbox2 theSwitch)
    	throws DialogCreateException
    {
        // Builds the menus, list and panels for one switch and throws DialogCreateException when
        // the switch has no SNMPv3 info.
        super(frame, modal);
        setTitle(FabricTreeControl.getResource("Snmpv3.title"));
        
        //set the action
        removeUserItem = 
            new QMenuItem(new RemoveAction(this,
                                           FabricTreeControl.getResource("Snmpv3.remove"))
                         );
        
        this.theSwitch  = theSwitch;
        this.frame      = frame;
        // Registered before the info check, which is why the failure branch below removes it
        // again.
        this.theSwitch.addChassisEventListener(this);
        
        // Must precede initUserList: enableMenuItems touches the menu items and toolbar buttons
        // created here.
        setupMenuBar();
        
        // initUserList() must run before the mouse listener is added and before
        // createUserListPanel(), because both use userList.
        initUserList();
        // Sets the checkbox from the switch's current flag; the dirty listener is not attached
        // until the end of the constructor.
        initSecurityChBox();
        
        // The dialog's mouseReleased shows the context popup over the list.
        userList.addMouseListener(this);
        
        // Popup items share AddAction, RemoveAction and EditAction with the menu and toolbar.
        popUpMenu.add(addUserItem);
        popUpMenu.add(removeUserItem);
        popUpMenu.add(editUserItem);
        
        // Starts clean so closing without changes shows no exit warning.
        dirtyFlag = false;
        
        // The chassis listener and menus are already set up when this check throws, so the
        // listener is removed from the switch before throwing.
        if(this.theSwitch.getSnmpv3Info() == null) {
            this.theSwitch.removeChassisEventListener(this);
            throw new DialogCreateException();
        }

        // Each create method builds a fresh panel; buildPanel then arranges them.
        userListPanel = createUserListPanel();

        showUserPanel = createShowUserPanel();

        multiApplyPanel = createMultiApplyPanel();
        
        securityPanel = createSecurityPanel();

        // Apply and cancel get one listener each here.
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));
        setContextHelpFile(QHelpUtilities.getResource("QDialog.Snmpv3DialogHelp"));

        // Command panel made from the buttons array, so apply, cancel and help appear in that
        // order.
        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

        // Also places the toolbar built by setupMenuBar.
        buildPanel(securityPanel, userListPanel, showUserPanel, multiApplyPanel, buttonPanel);

        // pack lays out the components, then the fixed 600 by 480 size replaces the packed size.
        pack();
        validate();
        setSize(new Dimension(600,480));
        // Attached last so only user clicks from here on mark the dialog dirty.
        snmpv3SecurityChBox.addActionListener(new Snmpv3ChBoxListener());
        QUIUtils.center(this);
    }

    /**
     * Creates the Edit menu with text-only actions and the toolbar with icon actions, then gives
     * every toolbar button one common size.
     */
    protected void setupMenuBar()
    {
        // Menu items use the text constructors of the actions.
        menuBar = new JMenuBar();            
        
        //QMenu edit menu
        QMenu edit = new QMenu(FabricTreeControl.getResource("Snmpv3.edit"));
        
        addMenuItem = 
            new QMenuItem(new AddAction(FabricTreeControl.getResource("Snmpv3.add")));
        
        edit.add(addMenuItem);
        
        //set the action
        removeMenuItem = 
            new QMenuItem(new RemoveAction(this,
                                           FabricTreeControl.getResource("Snmpv3.remove"))
                          );
        edit.add(removeMenuItem);
        
        editMenuItem = 
            new QMenuItem(new EditAction(FabricTreeControl.getResource("Snmpv3.editUser")));
        edit.add(editMenuItem);

        menuBar.add(edit);
        this.setJMenuBar(menuBar);
        
        toolBar = new JToolBar(JToolBar.HORIZONTAL);                


        toolBar.setFloatable(false);
        
        // The no-argument constructors supply the toolbar label and icon; setButtonParameters runs
        // both before and after the tooltip and rollover icon are set.
        addUserButton = new QButton(new AddAction());
        SbmUtilities.setButtonParameters(addUserButton);
        addUserButton.setToolTipText(FabricTreeControl.getResource("Snmpv3.addUserToolTip"));
        addUserButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddProfile24.gif")));
        SbmUtilities.setButtonParameters(addUserButton);
        
        toolBar.add(addUserButton);
        
        removeUserButton = new QButton(new RemoveAction(this));
        SbmUtilities.setButtonParameters(removeUserButton);
        removeUserButton.setToolTipText(FabricTreeControl.getResource("Snmpv3.removeUserToolTip"));
        removeUserButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("DeleteProfile24.gif")));
        SbmUtilities.setButtonParameters(removeUserButton);
        
        toolBar.add(removeUserButton);
        
        editUserButton = new QButton(new EditAction());
        SbmUtilities.setButtonParameters(editUserButton);
        editUserButton.setToolTipText(FabricTreeControl.getResource("Snmpv3.editUserToolTip"));
        editUserButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("EditProfile24.gif")));
        SbmUtilities.setButtonParameters(editUserButton);
        
        toolBar.add(editUserButton);
        
        // specify all buttons size to be equal to largest width/height to look "uniform"
        toolBar.add(Box.createGlue());
        // First pass takes the largest width and height over all JButtons; the glue is skipped by
        // the instanceof check. Example: buttons of 30x28 and 34x26 give 34x28.
        Dimension buttonMax = null;
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            Component c = toolBar.getComponentAtIndex(i);
            if (c instanceof JButton) {
                if (buttonMax == null) {
                    buttonMax = c.getPreferredSize();
                } else {
                    buttonMax.width = Math.max(buttonMax.width, c.getPreferredSize().width);
                    buttonMax.height = Math.max(buttonMax.height, c.getPreferredSize().height);
                }
            }
        }
        if (buttonMax != null) {
            // Second pass gives each button that size and swaps its border for an empty one of the
            // same insets, keeping spacing without a visible border.
            for (int i = 0; i < toolBar.getComponentCount(); i++) {
                Component c = toolBar.getComponentAtIndex(i);
                if (c instanceof JButton) {
                    ((JButton)c).setPreferredSize(buttonMax);
                    ((JButton)c).setBorder(new EmptyBorder(((JButton)c).getInsets()));
                }
            }
        }
    }
    
    /**
     * Rebuilds the content pane from the given panels: security across two columns on row 0, list
     * and details side by side on rows 1 to 11, and the command panel on row 12.
     */
    protected void buildPanel(JPanel securityPanel, JPanel userListPanel, JPanel showUserPanel, JPanel multiApplyPanel, JPanel buttonPanel)
    {
        // Clearing first lets the layout be rebuilt without stacking old components.
        getContentPane().removeAll();
        
        getContentPane().setLayout(new BorderLayout());
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,12,0,11);
        // Row 0 spans both columns and grows with the window.
        mainPanel.add(securityPanel,c);
        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 11;
        c.weightx = 1;
        c.weighty =1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,12,0,11);
        // List panel on the left, spanning eleven rows, sharing extra space with the detail panel.
        mainPanel.add(userListPanel,c);
        
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 11;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2,12,0,11);
        // Detail panel on the right, same rows and weights as the list panel.
        mainPanel.add(showUserPanel,c);

        c.gridy = 12;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth  = 2;
        c.weightx = 0D;
        c.weighty = 0D;
        c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridy = 12;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth  = 2;
        c.weightx = 0D;
        c.weighty = 0D;
        c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Command panel on row 12, zero weight so it keeps its height, stretched horizontally.
        mainPanel.add(buttonPanel,c);

        // Toolbar on the north edge and the grid panel in the centre.
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }

    /** Clears the switch reference. Call this when done using the dialog.
     */
    public void clearReferences() {
        // After this, resetDialog is needed before reuse; it checks for a null switch before
        // detaching the listener.
        theSwitch = null;
    }

    /** Gets the list of Snmpv3User of the switch.
     * @return the list of Snmpv3User of the switch.
     */
    private Vector getSwitchSnmpv3Users()
    {
        // Returns null when the switch has no Snmpv3Info, an empty Vector when its list is null or
        // empty, and otherwise a new Vector holding the same user objects.
        Vector switchSnmpv3Users = new Vector();

        // Null here is the only case that gives a null result, which the callers turn into an
        // empty Vector.
        Snmpv3Info switchSnmpv3Info = theSwitch.getSnmpv3Info();
        if(switchSnmpv3Info == null) {
            return null;
        }

        Vector tempV = switchSnmpv3Info.getSnmpv3UserList();

        if(tempV == null || tempV.size() == 0) {
            return switchSnmpv3Users;
        }

        // Copies the references into a separate Vector, so later adds and removes on userV leave
        // the switch's own list unchanged.
        Iterator ti = tempV.iterator();
        Snmpv3User currentUser = null;
        while(ti.hasNext()) {
            currentUser = (Snmpv3User)ti.next();
            switchSnmpv3Users.add(currentUser);
        }

        return switchSnmpv3Users;
    }


    /**
     * Points the dialog at another switch, moves the chassis listener to it, and reloads users,
     * maximum and checkbox into the existing controls; the new switch must not be null.
     */
    public void resetDialog(Sanbox2 theSwitch)
    {
        // The old switch may be null after clearReferences.
        if(this.theSwitch != null)
            this.theSwitch.removeChassisEventListener(this);
        this.theSwitch = theSwitch;
        this.theSwitch.addChassisEventListener(this);
        
        // Same null-to-empty handling as initUserList.
        userV = getSwitchSnmpv3Users();
        
        if(userV == null || userV.size() == 0) {
            userV = new Vector();
        }
        
        Snmpv3Info switchSnmpv3 = this.theSwitch.getSnmpv3Info();
        // Uses 32 when the switch has no info, matching createUserListPanel and enableMenuItems.
        maxUsersLabel.setText(StringUtilities.formatString(FabricTreeControl.getResource("Snmpv3.maxUsers"),
                new Object [] { Integer.toString(switchSnmpv3 != null ? switchSnmpv3.getMaxUsers() : 32) }));
        // Refills the existing list rather than building a new one, so the scroll pane and
        // listeners stay in place.
        updateUserList();
        initSecurityChBox();
        enableButtons();
        // Multi-apply starts unchecked and enabled on every reset.
        multiApplyChBox.setEnabled(true);
        multiApplyChBox.setSelected(false);
        // Cleared after all reloads so none of them counts as a user change.
        dirtyFlag = false;
        QUIUtils.twiddle(this);
    }
    
    protected void initSecurityChBox()
    {
        Snmpv3Info switchSnmpv3 = theSwitch.getSnmpv3Info();
        if(switchSnmpv3 != null)
        {
            // Only value 1 checks the box; any other value, or missing info, leaves it unchecked.
            boolean b = (switchSnmpv3.getSnmpv3SecurityEnabled() == 1) ? true : false;
            snmpv3SecurityChBox.setSelected(b);
        }
        else
            snmpv3SecurityChBox.setSelected(false);
    }
    
    /**
     * Builds a new list and model from the switch's users, attaches a fresh selection listener and
     * sets the control states.
     */
    protected void initUserList()
    {
        // Detaches the listener from any previous list so it no longer updates the labels.
        if(userList != null && userListSelectionListener != null)
            userList.removeListSelectionListener(userListSelectionListener);

        userListModel = new DefaultListModel();
        
        userList = new QList(userListModel);
        // Multiple selection lets remove act on several users; edit stays enabled only with
        // exactly one selected.
        userList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        userList.setFont(new Font("Dialoginput",Font.BOLD, 12));
        
        userV = getSwitchSnmpv3Users();
        
        if(userV == null || userV.size() == 0) {
            userV = new Vector();
        }
        
        // The list shows userV, so later changes need updateUserList to appear.
        userList.setListData(userV);
        
        // Created after the list because its constructor reads userList.getModel().
        userListSelectionListener = new userListSelectionListener(this);
        userList.addListSelectionListener(userListSelectionListener);
        
        // Needs the menu items and buttons from setupMenuBar and removeUserItem from the
        // constructor.
        enableMenuItems();
    }
    
    /**
     * Redisplays userV in the list, keeps the previously selected user selected when it is still
     * present, and refreshes the control states.
     */
    protected void updateUserList()
    {
        //remember what user we were on
        Object oldSelection = null;
        
        // An ArrayIndexOutOfBoundsException from the lookup is treated as no selection.
        try
        {
            oldSelection = userList.getSelectedValue();
            // Only a Snmpv3User selection is restored.
            if(!(oldSelection instanceof Snmpv3User)) {//not a user entry
                oldSelection = null;
            }
        }
        catch(java.lang.ArrayIndexOutOfBoundsException aioobe)
        {
            oldSelection = null;
        }
        

        //update the list
        userList.removeAll();
        // The model is emptied and refilled from userV, then the list data is set from userV as
        // well.
        userListModel.removeAllElements();
        
	Iterator ti = userV.iterator();
        Snmpv3User currentUser = null;
        while(ti.hasNext()) {
            currentUser = (Snmpv3User)ti.next();
	    userListModel.addElement(currentUser);
	}
        userList.setListData(userV);
        
        // Restores by equality and scrolls to it; a user removed from userV simply ends up
        // unselected.
        if(oldSelection != null) {
            userList.setSelectedValue(oldSelection, true);
        }
        
        enableMenuItems();
    }

    /**
     * Sets remove for one or more selected users, edit for exactly one, and add while userV is
     * below the switch maximum.
     */
    protected void enableMenuItems()
    {
        int numSelected = userList.getSelectedIndices().length;
        int userListSize = userV.size();
        
        Snmpv3Info switchSnmpv3 = theSwitch.getSnmpv3Info();
        
        // Fallback maximum when the switch has no Snmpv3Info.
        int maxUsers = 32; //some default number
        if(switchSnmpv3 != null)
        	maxUsers = switchSnmpv3.getMaxUsers();
        
        // Example: 2 users selected out of 5, maximum 32, enables remove, disables edit and
        // enables add; at 32 users add is disabled.
        removeUserItem.setEnabled(numSelected > 0);
        removeMenuItem.setEnabled(numSelected > 0);
        removeUserButton.setEnabled(numSelected > 0);
        
        editUserItem.setEnabled(numSelected == 1);
        editMenuItem.setEnabled(numSelected == 1);
        editUserButton.setEnabled(numSelected == 1);
        
        addUserItem.setEnabled(userListSize < maxUsers);
        addMenuItem.setEnabled(userListSize < maxUsers);
        addUserButton.setEnabled(userListSize < maxUsers);
    }

    /**
     * Wraps the multi-apply checkbox, anchored to the right.
     */
    protected JPanel createMultiApplyPanel()
    {
    	JPanel returnP = new JPanel();
    	returnP.setLayout(new GridBagLayout());
    	GridBagConstraints c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets     = new Insets(5,5,5,5);
        returnP.add(multiApplyChBox, c);
        
        return returnP;
    }
    
    
    /**
     * Titled panel holding the SNMPv3 security checkbox at a fixed 350 by 60 preferred and minimum
     * size.
     */
    protected JPanel createSecurityPanel()
    {
        // build the return panel
        JPanel returnP = new JPanel();
        returnP.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth  = 1;
        c.gridheight = 1;
        c.weightx = 0.5D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.NONE;
        c.insets = new Insets(5,5,2,5);
        returnP.add(snmpv3SecurityChBox, c);
        returnP.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("Snmpv3.enableSnmpv3")));
        returnP.setPreferredSize(new Dimension(350, 60));
        returnP.setMinimumSize(new Dimension(350, 60));
        return returnP;
    }
    
    
    /**
     * Builds the titled list panel: the maximum-users label on row 0 and the scrolling user list
     * on row 1, which takes all extra space.
     */
    protected JPanel createUserListPanel()
    {
        JPanel returnPanel = new JPanel();
        returnPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
        Snmpv3Info switchSnmpv3 = theSwitch.getSnmpv3Info();
        // 32 is the fallback when the switch has no Snmpv3Info.
        int maxUsers = 32;
        
        if(switchSnmpv3 != null)
            maxUsers = switchSnmpv3.getMaxUsers();
        
        // The maximum is read when the panel is built and again by resetDialog, with 32 as the
        // fallback when there is no switch info.
        maxUsersLabel = new JLabel(StringUtilities.formatString(FabricTreeControl.getResource("Snmpv3.maxUsers"),
                                                                new Object [] { Integer.toString(maxUsers) }));
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5,5,2,5);
        returnPanel.add(maxUsersLabel, c);
        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty =1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets     = new Insets(2,5,5,5);
        
        // The list is shown through the scroll pane, which is added to the panel instead of the
        // list itself.
        userListScrollPane.setViewportView(userList);
        returnPanel.add(userListScrollPane,c);
        
        returnPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("Snmpv3.listBorderTitle")));
        // Preferred and minimum 175 by 200 keep the list from collapsing.
        returnPanel.setPreferredSize(new Dimension(175, 200));
        returnPanel.setMinimumSize(new Dimension(175, 200));
        return returnPanel;
    }
    
    
    /**
     * Builds the detail grid: captions in column 0 and their value labels in column 1, one row per
     * field.
     */
    protected JPanel createShowUserPanel()
    {
        GridBagConstraints c= new GridBagConstraints();
        JPanel showUserPanel = new JPanel();
        showUserPanel.setLayout(new GridBagLayout());
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets     = new Insets(10,5,10,8);
        showUserPanel.add(userNameLabel, c);
        
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets     = new Insets(10,0,10,10);
        showUserPanel.add(userNameContentLabel, c);
        
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets     = new Insets(0,5,10,8);
        showUserPanel.add(groupLabel, c);
        
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        // Value columns on rows 1 to 3 carry weightx 1, so column 1 takes the extra width.
        c.weightx = 1D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets     = new Insets(0,0,10,10);
        showUserPanel.add(groupContentLabel, c);
        
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets     = new Insets(0,5,10,8);
        showUserPanel.add(authenticationTypeLabel, c);
        
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets     = new Insets(0,0,10,10);
        showUserPanel.add(authenticationTypeContentLabel, c);
        
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets     = new Insets(0,5,10,8);
        showUserPanel.add(privacyTypeLabel, c);
        
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1D;
        c.weighty = 0D;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets     = new Insets(0,0,10,10);
        showUserPanel.add(privacyTypeContentLabel, c);
        
        
        // The local panel shadows the field; the constructor stores the returned panel.
        showUserPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("Snmpv3.displayBorderTitle")));
        
        return showUserPanel;
    }
    
    
    
    /**
     * Builds a 1 by 4 grid of the apply, cancel and help buttons and sets the help file. Each call
     * registers a further listener pair on the shared apply and cancel buttons, in addition to
     * those the constructor adds.
     */
    public JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1,4,8,0));
        cancelButton.addActionListener(new CancelButtonListener(this));
        applyButton.addActionListener(new ApplyButtonListener(this));
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpContextButton);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.Snmpv3DialogHelp"));
        return buttonPanel;
    }


    /**
     * Marks pending changes so Apply sends them and closing asks for confirmation.
     */
    public void setDirtyFlag()
    {
        dirtyFlag = true;
    }

    /**
     * One-element list of the event type code handed to WaitForUpdateDialog after a successful
     * apply.
     */
    protected Vector getEventList()
    {
        Vector v = new Vector();
        v.add(new Integer(544));
        return(v);
    }
    
    
    // always returns 1; waitingOnApplySnmpv3 tells whether an apply was sent
    protected int applySnmpv3()
    {
        // Reset first so a false value always means nothing was sent by this call.
        waitingOnApplySnmpv3 = false;
        
        // Without changes nothing is sent, and the Apply listener closes the dialog directly.
        if(dirtyFlag)
        {
            Snmpv3Info tempSnmpv3Info = new Snmpv3Info();
            
            // Checked sends 1, unchecked sends 2.
            int securityEnabled =
                snmpv3SecurityChBox.isSelected() ? 1 : 2;
            
            
            tempSnmpv3Info.setSnmpv3SecurityEnabled(securityEnabled);
            // Re-registers because the multi-apply path or an earlier failed response may have
            // removed the listener.
            theSwitch.addChassisEventListener(this);
            // Set before sending so the Apply listener, which reads it right after this returns,
            // disables the buttons and waits for the 545 response.
            waitingOnApplySnmpv3 = true;
            // Users are taken from the list's model, in display order.
            tempSnmpv3Info.setSnmpv3UserList(getNewUsersToApply());
            theSwitch.applySnmpv3Info(tempSnmpv3Info);
        }
        return 1;
    }
    
	/** Gets a list of Snmpv3User that represents the
	 * users currently shown in the list.
	 *
	 * @return the new list of Snmpv3User
	 */
	Vector getNewUsersToApply()
	{
		// Returns the users in the list's current model, in display order, casting each to
		// Snmpv3User; an empty list gives an empty Vector.
		Vector returnV = new Vector();
		
		ListModel m = userList.getModel();
		int numUsers = userList.getModel().getSize();
		for(int i = 0; i < numUsers; i++) {
			returnV.add((Snmpv3User)m.getElementAt(i));
		}
		
		return returnV;
	}
    
//
//-- window events                                           --
//
    protected void processWindowEvent(WindowEvent e)
    {
        // check cancel to allow user exit
        if( e.getID() == WindowEvent.WINDOW_CLOSING && 
            cancelButton.isEnabled() )
        {
            // Listener removed before shutdownDialog, which may still ask for confirmation.
            theSwitch.removeChassisEventListener(this);
            
            shutdownDialog();
        }
        
    }
    
    /**
     * Turns the error type of a failed response into the text shown in the failure popup.
     */
    public String getFailedString(ErrorType errorType)
    {
        return FabricTreeControl.translateErrorType(errorType);
    }


    /**
     * Disables apply, cancel, the multi-apply checkbox and the list; the toolbar buttons and menu
     * items are not touched here.
     */
    public void disableButtons()
	{
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
        enableControls(false);
	}

	public void enableButtons()
	{
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
        enableControls(true);
	}

    /** Enables or disables GUI elements
     */
    protected void enableControls(boolean enable)
    {
        multiApplyChBox.setEnabled(enable);
        userList.setEnabled(enable);
    }

	/**
	 * Every chassis event is handed to the event thread; the handler acts only on type 545.
	 */
	public void receiveEvent(ChassisEvent anEvent)
	{
            SwingUtilities.invokeLater(new ApplyResponseHandler(this, anEvent));
        }
            
	/**
	 * Runs Apply either across switches through Snmpv3MultiApplyDialog or on this switch through
	 * applySnmpv3.
	 */
	class ApplyButtonListener implements ActionListener
	{
            Snmpv3Dialog theDialog = null;
            
            public ApplyButtonListener(Snmpv3Dialog theDialog)
            {
                this.theDialog = theDialog;
            }
            
            public void actionPerformed(ActionEvent ev)
            {
                // execute update
            	
            	if(multiApplyChBox.isSelected()) // MULTI-APPLY
            	{
            		// The multi-apply dialog takes over the sending, so this dialog stops
            		// listening to the switch.
            		theSwitch.removeChassisEventListener(theDialog);
            		Vector toApply = getNewUsersToApply();
            		// Same 1 and 2 encoding of the checkbox as applySnmpv3.
            		int snmpv3SecurityState = theDialog.snmpv3SecurityChBox.isSelected() ? 1 : 2;
            		
            		// Created once with the modal flag set and reset with the current switch,
            		// security state and users on later uses.
            		if(snmpv3MultiApplyDialog == null) {
            			snmpv3MultiApplyDialog = new Snmpv3MultiApplyDialog(theDialog,
            					 												   true,
            					 												   theSwitch,
            					 												   snmpv3SecurityState,
            					 												   toApply
            					 												   );
            		} else {
            			snmpv3MultiApplyDialog.resetDialog(theSwitch, 
            											   snmpv3SecurityState,
            											   toApply
            											   );
            		}
            		
            		// Controls are disabled before the multi-apply dialog is shown; its result is
            		// read once setVisible returns.
            		disableButtons();
            		snmpv3MultiApplyDialog.setVisible(true);
            		// On completion this dialog is hidden directly, without shutdownDialog and so
            		// without the dirty warning; otherwise the controls are enabled again.
            		if(snmpv3MultiApplyDialog.hasApplyCompleted()) {
            			theDialog.setVisible(false);
            		} else {
            			theDialog.enableControls(true);
            			theDialog.enableButtons();
            		}
            	}
            	else // NORMAL APPLY (to this switch only)
            	{
            		
            		// applySnmpv3 always returns 1, so the waiting flag decides what happens next.
            		int result = theDialog.applySnmpv3();
            		if(result == 1)
            		{
            			// A request was sent: controls stay disabled until ApplyResponseHandler
            			// handles the 545 response.
            			if(waitingOnApplySnmpv3)
            			{
            				disableButtons();
            			}
            			else
            			{
                                    // Nothing was sent because nothing changed, so the dialog
                                    // stops listening and closes.
                                    enableButtons();
                                    theSwitch.removeChassisEventListener(theDialog);
                                    theDialog.shutdownDialog();
            			}
            		}
            		else
            		{
                                    enableButtons();
            		}
            	}
            }
	}
	
	/**
	 * Stops listening to the switch and closes, with the usual warning when there are unapplied
	 * changes.
	 */
	class CancelButtonListener implements ActionListener
	{
            Snmpv3Dialog theDialog = null;
            
            public CancelButtonListener(Snmpv3Dialog theDialog)
            {
                this.theDialog = theDialog;
            }
            
            public void actionPerformed(ActionEvent ev)
            {
                theSwitch.removeChassisEventListener(theDialog);
                enableButtons();
                shutdownDialog();
            }
	}
	
	/**
	 * Asks for confirmation when dirtyFlag is set, then re-enables the controls and hides the
	 * dialog later on the event thread.
	 */
	public void shutdownDialog()
	{
            if(dirtyFlag) {
                String warnMess = FabricTreeControl.getResource("Snmpv3.exitWarning");
		// PopupDialog type 2 is a confirmation; a false result keeps the dialog open with its
		// changes.
		if(!PopupDialog.showDialog(this,
                                           2,
                                           new QMultiLineLabel(this, warnMess, 35))) {
                    return;
                }
            }
		
            // Re-enabled so the next showing of the dialog starts with usable controls.
            enableButtons();

            // Hiding is queued on the event thread rather than done inside the current handler.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        setVisible(false);
                    }
		}
            );
	}
        
	/**
	 * Runs a chassis event on the event thread and finishes a single-switch apply when a 545 event
	 * arrives.
	 */
	class ApplyResponseHandler implements Runnable
	{
            ChassisEvent evt = null;
            Snmpv3Dialog dialog     = null;
            
            public ApplyResponseHandler(Snmpv3Dialog theDialog, ChassisEvent anEvent)
            {
                dialog = theDialog;
                evt = anEvent;
            }
            
            public void run()
            {

                // Events of any other type are ignored.
                switch(evt.getEventType())
                {
                    case 545:
                        // Cleared on success and failure alike so the Apply flow is no longer
                        // waiting.
                        waitingOnApplySnmpv3 = false;
                        // On failure the error is shown and the controls re-enabled; dirtyFlag
                        // stays set, so a retry sends the changes again and Cancel still warns.
                        if(!evt.isSuccessful())
                        {
                            theSwitch.removeChassisEventListener(dialog);
                            PopupDialog.showDialog(dialog, 3,
                                                   StringUtilities.formatString(FabricTreeControl.getResource("Snmpv3.applyFailed"),
                                                                                new Object [] {getFailedString(evt.getErrorType())})
                            );
                            enableButtons();
                        }
                        else {
                        	// Cleared before shutdownDialog so the successful close does not show
                        	// the exit warning.
                        	dirtyFlag = false;
                            theSwitch.removeChassisEventListener(dialog);

                            // The wait dialog is built before this dialog closes and is shown
                            // after the hide is queued.
                            WaitForUpdateDialog _waitForUpdateDialog =
                                WaitForUpdateDialog.getInstance(frame,
                                                                theSwitch,
                                                                getEventList(),
                                                                FabricTreeControl.getResource("Snmpv3.updating")
                                                               );
                            dialog.shutdownDialog();
                            _waitForUpdateDialog.setVisible(true);
                        }
                        break;
                }
                
            }
	}
        
        /**
         * The no-argument form supplies the toolbar label and icon; the text form is for menu
         * items.
         */
        class AddAction extends AbstractAction
        {
            
            public AddAction()
            {
                super(FabricTreeControl.getResource("Snmpv3.toolbar.add"),
                        new ImageIcon(ImageLoader.getImage("AddProfile24.gif")));
            }


            public AddAction(String text)
            {
                super(text);
            }
	    
            public void actionPerformed(ActionEvent e)
            {
                // Add mode with no user loaded into the editor.
                displaySnmpv3Editor(false, false);
            }
        }
        
        /**
         * Removes the selected users from userV after a confirmation owned by theDialog.
         */
        class RemoveAction extends AbstractAction
        {
            Snmpv3Dialog theDialog = null;
	    
            public RemoveAction(Snmpv3Dialog theDialog)
            {
                super(FabricTreeControl.getResource("Snmpv3.toolbar.remove"),
                        new ImageIcon(ImageLoader.getImage("DeleteProfile24.gif")));
                this.theDialog = theDialog;
	    }
            
	    
            public RemoveAction(Snmpv3Dialog theDialog, String text)
            {
                super(text);
                this.theDialog = theDialog;
            }

            
            /**
             * PopupDialog type 1 asks for confirmation; declining leaves the list and dirtyFlag
             * unchanged.
             */
            public void actionPerformed(ActionEvent e)
            {
                //make sure they want to remove
                if(!PopupDialog.showDialog(theDialog,
                                           1,
                                           FabricTreeControl.getResource("Snmpv3.confirmRemove")))
                    return;
                
                // Set only after the user confirms.
                dirtyFlag = true;
                
                Object [] selections = userList.getSelectedValues();
                
                Vector newList = new Vector();
                
                boolean found = false;
                Snmpv3User currUser = null;
                Iterator ti = userV.iterator();
                while(ti.hasNext()) {
                    found = false;
                    currUser = (Snmpv3User)ti.next();
                    
                    for(int i = 0; i < selections.length; i++) {
                        // Users match by toString, so every entry whose text equals any selected
                        // entry is removed. Example: with one selected user shown as "admin",
                        // every entry shown as "admin" is dropped.
                        if(currUser.toString().equals(selections[i].toString())) {
                            found = true;
                            break;
                        }
                    }
                    
                    if(!found) {
                        newList.add(currUser);
                    }
                }
                
                // The old Vector is emptied before userV points at the new one, so a reference
                // obtained earlier through getUserVector is left empty.
                userV.removeAllElements();
                userV = newList;
                // Refreshes the display and control states; nothing is sent to the switch until
                // Apply.
                updateUserList();
            }
        }
        
        
        /**
         * Opens the editor in edit mode with the selected user; it does nothing unless that
         * selection is a Snmpv3User.
         */
        class EditAction extends AbstractAction
        {

            public EditAction()
            {
                super(FabricTreeControl.getResource("Snmpv3.toolbar.edit"),
                                         new ImageIcon(ImageLoader.getImage("EditProfile24.gif")));
            }
            public EditAction(String text)
            {
                super(text);
            }

            public void actionPerformed(ActionEvent e)
            {
                displaySnmpv3Editor(true, true);
            }
        }
        
        /**
         * Closes the dialog without the dirty warning, but only while cancel is enabled.
         */
        class ExitAction extends AbstractAction
        {
            public ExitAction(String text)
            {
                super(text);
            }
            public ExitAction()
            {
                super(FabricTreeControl.getResource("Snmpv3.exit"));
            }

            public void actionPerformed(ActionEvent e)
            {
                //make sure the cancel button is enabled before exiting
                if(!cancelButton.isEnabled())
                    return;
                // Unregisters through the switch's event handler instead of through the switch
                // itself.
                theSwitch.getEventHandler().removeChassisEventListener(Snmpv3Dialog.this);
                setVisible(false);
            }
        }
        
        
        
        /**
         * Fills the detail labels from the selection and refreshes which controls are enabled.
         */
        class userListSelectionListener implements ListSelectionListener
        {
            Snmpv3Dialog theDialog  = null;
            
            
            ListModel   listModel;
            String      login;
            
            
            
            public userListSelectionListener(Snmpv3Dialog theDialog)
            {
                this.theDialog = theDialog;
                // Captured at construction, and fetched again on each single selection so it
                // matches the list's current model.
                listModel = userList.getModel();
            }
            
            public void valueChanged(ListSelectionEvent ev)
            {
                String chosenValue = "";

                
                // Stored in the dialog's fields for code outside this listener.
                selectedUserListIndices = userList.getSelectedIndices();
                int numSelected = selectedUserListIndices.length;
                
                if(numSelected == 1) {
                    selectedUserListIndex = userList.getSelectedIndex();
                    
                    // A negative index means nothing is selected, so the labels and control states
                    // stay as they are.
                    if(selectedUserListIndex < 0)
                        return;
                    
                    listModel = userList.getModel();
                    Snmpv3User user = (Snmpv3User)listModel.getElementAt(selectedUserListIndex);
                    userNameContentLabel.setText(user.getUserName());
                    // The translate methods turn the user's codes into display text, with an empty
                    // string for an unknown code.
                    groupContentLabel.setText(translateGroup(user.getGroup()));
                    authenticationTypeContentLabel.setText(translateAuthenticationType(user.getAuthenticationType()));
                    privacyTypeContentLabel.setText(translatePrivacyType(user.getPrivacyType()));
                } else if(numSelected == 0) {
                    // No selection shows the no-selection text in all four labels.
                    chosenValue = FabricTreeControl.getResource("Snmpv3.noSelection");
                    userNameContentLabel.setText(chosenValue);
                    groupContentLabel.setText(chosenValue);
                    authenticationTypeContentLabel.setText(chosenValue);
                    privacyTypeContentLabel.setText(chosenValue);
                } else if(numSelected > 1) {
                	// Several selected users show "***" because there is no single value to
                	// display.
                	userNameContentLabel.setText("***");
                	groupContentLabel.setText("***");
                	authenticationTypeContentLabel.setText("***");
                	privacyTypeContentLabel.setText("***");
                }
                
                // Runs for every selection change that reaches this point.
                theDialog.enableMenuItems();
            }
        }
        
        /** Translates the Snmpv3 group from an int to it's String equivalent
         */
        protected String translateGroup(int group) {
            // 1 gives read-only, 2 gives read-write, any other code gives an empty string.
            if(group == 1)
                return readOnlyStr;
            else if(group == 2)
                return readWriteStr;
            else
                return "";
        }

        /** Translates the Snmpv3 group from a String to it's int equivalent
         */
        protected int translateGroup(String group) {
            // Reverse of the int form; unknown text gives -1, and a null argument throws
            // NullPointerException.
            if(group.equals(readOnlyStr))
               return 1;
            if(group.equals(readWriteStr))
               return 2;
            else
               return -1;
        }

        /** Translates the Snmpv3 AuthenticationType from an int to it's String equivalent
         */
        protected String translateAuthenticationType(int authenticationType)
        {
            // Example: 2 gives md5Str, 1 gives shaStr, 0 gives noneStr, and anything else an empty
            // string.
            if(authenticationType == 2)
                return md5Str;
            else if(authenticationType == 1)
                return shaStr;
            else if (authenticationType == 0)
                return noneStr;
            else
                return "";
        }
        
        /** Translates the Snmpv3 AuthenticationType from a String to it's int equivalent
         */
        protected int translateAuthenticationType(String authenticationType)
        {
            // Reverse of the int form; unmatched text gives -1.
            if(authenticationType.equals(md5Str))
                return 2;
            else if(authenticationType.equals(shaStr))
                return 1;
            else if(authenticationType.equals(noneStr))
                return 0;
            else
                return -1;
        }

        /** Translates the Snmpv3 privacyType from an int to it's String equivalent
         */
        protected String translatePrivacyType(int privacyType)
        {
            // 1 gives desStr, 0 gives noneStr, and any other code an empty string.
            if(privacyType == 1)
                return desStr;
            else if(privacyType == 0)
                return noneStr;
            else
                return "";
        }
        
        /** Translates the Snmpv3 privacyType from a String to it's int equivalent
         */
        protected int translatePrivacyType(String privacyType)
        {
            // Reverse of the int form; unmatched text gives -1.
            if(privacyType.equals(desStr))
                return 1;
            else if(privacyType.equals(noneStr))
                return 0;
            else
                return -1;
        }

        /** Displays the Snmpv3Editor dialog either for adding a user or
         * modifying a user.
         *
         * @param isEditMode Determines whether the dialog should be in "edit"
         * mode (TRUE) or "add" mode (FALSE).
         * @param useSelected Determines whether the dialog should be populated
         * with the currently selected user (TRUE).
         */
        private void displaySnmpv3Editor(boolean isEditMode,
        								 boolean useSelected)
        {
        	//get the "selected" user to edit
        	Snmpv3User selectedUser = null;
            // getSelectedValue returns the first selected entry; without a Snmpv3User selection
            // the editor is not opened.
            if(useSelected) {
	            Object oldSelection = userList.getSelectedValue();
	            
	            if(!(oldSelection instanceof Snmpv3User)) {
	            	return;
	            }
	            
	            selectedUser = (Snmpv3User)oldSelection;
        	}

            // The editor is created once with the modal flag set and reset with the current
            // switch, mode and user on later calls.
            if(snmpv3EditorDialog == null) {
                snmpv3EditorDialog = new Snmpv3EditorDialog(this,
                                                                    true,
                                                                    theSwitch,
                                                                    isEditMode,
                                                                    selectedUser);
            } else {
                snmpv3EditorDialog.resetDialog(theSwitch,
                                                       isEditMode,
                                                       selectedUser);
            }
            // Once setVisible returns, the list is refreshed from userV, so any change made to
            // userV while the editor was open is shown.
            snmpv3EditorDialog.setVisible(true);
            updateUserList();        
        }

	//----------------------------------------------------------------------------------------------
	// Inner class used to detect when the Snmpv3 security status changes.
	//----------------------------------------------------------------------------------------------   
	class Snmpv3ChBoxListener implements ActionListener
	{
		/**
		 * Marks the dialog dirty on any click of the security checkbox.
		 */
		public Snmpv3ChBoxListener()
		{
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Toggling the box back to its first state still counts as a change.
			dirtyFlag = true;
		}		
	}

	//----------------------------------------------------------------------------------------------
	// Interface methods implemented for mouse events.
	//----------------------------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	/**
	 * On a context click, selects the row under the pointer and shows the popup there; every
	 * release then refreshes the control states.
	 */
	public void mouseReleased(MouseEvent e) 
	{
		// The coordinates are relative to the list, which is also the popup's invoker.
		int x = e.getX(), y = e.getY();
		
		// context click - show popup menu
		if( QUIUtils.isContextMenuClick( e ) ) 
		{
			Point point = e.getPoint();
			selectItemAtPoint(point);
			popUpMenu.show( userList, x, y );
		}
		
		// Runs for plain clicks too, so the controls follow selection changes made with the mouse.
		enableMenuItems();
	}
	
	/** Selects the list item at the given point, if any.
	 */	
	private void selectItemAtPoint(Point point)
	{
		// locationToIndex gives the nearest row, so a click below the last row selects the last
		// user; -1, as for an empty list, selects nothing.
		int index = userList.locationToIndex(point);
		
		if ( index >= 0 )
			userList.setSelectedIndex(index);
	}    
    
    /** Accessor for snmpv3 user list.
     *
     * @return The list of users.
     */
    public Vector getUserVector()
    {
        // Returns the live Vector; RemoveAction replaces it with a new one, so callers should
        // fetch it again after a removal.
        return userV;
    }
}
