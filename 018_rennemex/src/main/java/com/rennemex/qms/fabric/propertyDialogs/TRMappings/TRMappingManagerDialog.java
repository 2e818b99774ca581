/*
 * Lets the user edit the list of TR maps held by one switch and send the edited list back to it.
 * The constructor and initProfileList read the switch's maps into two vectors: mappingV, the
 * working copy that add and remove change, and initialMappingV, the snapshot it is compared
 * against. Apply copies mappingV into a TRMapList and sends it only if mappingChangesExist reports
 * a difference. It registers this dialog as a chassis listener first and disables the controls
 * until a reply arrives. receiveEvent passes reply types 247 and 260 to ApplyResponseHandler on
 * the Swing thread. On success that handler hides the dialog and can open the remote zoning dialog
 * with the added and removed maps; on failure it shows an error and re-enables the controls.
 */
package com.rennemex.qms.fabric.propertyDialogs.TRMappings;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TRMap;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.WorldWideName;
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
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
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

/**
 * Dialog for viewing, adding and removing the TR mappings of a switch
 * and applying them to the fabric.
 */

public class TRMappingManagerDialog extends QDialog implements ChassisEventListener, MouseListener {

	/**
	 * Switch whose maps are shown, edited and applied, and whose chassis events are heard.
	 * clearReferences sets it to null, yet getTRMaps, applyProfileList, shutdownDialog and
	 * displayTRMappingCreator read it without a null check.
	 */
	protected Sanbox2 theSwitch                = null;
	/**
	 * Rebuilt on each Apply press and kept in a field so that, after a successful reply,
	 * ApplyResponseHandler passes the same list to the remote zoning dialog.
	 */
	protected TRMapList applyList              = null;
	protected Frame frame                      = null;
	protected JPanel buttonPanel               = null;
	protected JPanel profileListPanel          = null;
	protected JPanel showProfilePanel          = null;
	protected JToolBar toolBar;
	protected JMenuBar menuBar;
	protected QMenuItem addMenuItem;
	protected QMenuItem removeMenuItem;
	protected QMenuItem showZoningDlgItem;
	protected QMenuItem exitMenuItem;
	protected QButton addProfileButton;
	protected QButton removeProfileButton;
	/**
	 * Each caption label is paired with a content label. The selection listener fills the content
	 * label for a single selection, sets the noSelection text when nothing is selected, and sets
	 * "***" when several items are selected.
	 */
	protected JLabel    localLabel          = new JLabel(FabricTreeControl.getResource("TRMappingManager.deviceAWWN"));
	protected JLabel    localContentLabel   = new JLabel(FabricTreeControl.getResource("TRMappingManager.noSelection"));
	protected JLabel    remoteLabel         = new JLabel(FabricTreeControl.getResource("TRMappingManager.deviceBWWN"));
	protected JLabel    remoteContentLabel  = new JLabel(FabricTreeControl.getResource("TRMappingManager.noSelection"));
	protected JLabel    trPortLabel         = new JLabel(FabricTreeControl.getResource("TRMappingManager.trPortWWN"));
	protected JLabel    trPortContentLabel  = new JLabel(FabricTreeControl.getResource("TRMappingManager.noSelection"));
	protected JLabel    trPortNumberLabel        = new JLabel(FabricTreeControl.getResource("TRMappingManager.trPortNumber"));
	protected JLabel    trPortNumberContentLabel = new JLabel(FabricTreeControl.getResource("TRMappingManager.noSelection"));
	protected JLabel    trSwitchLabel       = new JLabel(FabricTreeControl.getResource("TRMappingManager.trSwitchName"));
	protected JLabel    trSwitchContentLabel = new JLabel(FabricTreeControl.getResource("TRMappingManager.noSelection"));
	protected JLabel    trSwitchIPLabel     = new JLabel(FabricTreeControl.getResource("TRMappingManager.trSwitchIP"));
	protected JLabel    trSwitchIPContentLabel = new JLabel(FabricTreeControl.getResource("TRMappingManager.noSelection"));

	protected QButton cancelButton          = new QButton(FabricTreeControl.getResource("TRMappingManager.cancel"));
	protected QButton applyButton           = new QButton(FabricTreeControl.getResource("TRMappingManager.apply"));

	/**
	 * Passed in this order to QUIUtils.createCmdBtnPanel; helpContextButton comes from QDialog.
	 */
	protected QButton buttons[]             = {applyButton,
											   cancelButton,
											   helpContextButton};

	protected QList profileList                = null;
	protected DefaultListModel profileListModel;
	/**
	 * Both are written only by the selection listener; the index is set only when exactly one row
	 * is selected.
	 */
	protected int selectedProfileListIndex     = 0;
	protected int selectedProfileListIndices[] = null;
	protected ProfileListSelectionListener profileListSelectionListener = null;
	protected JScrollPane profileListScrollPane = new JScrollPane();

	protected TRMappingCreatorDialog mappingCreatorDialog = null;

	/**
	 * The working copy and the snapshot compared by mappingChangesExist. Both hold the same TRMap
	 * objects, because each is filled from the switch's list, so comparison depends on
	 * TRMap.equals. mappingChangesExist and showRemoteZoningDialog sort both vectors in place, so
	 * their order can change.
	 */
	public Vector mappingV         = new Vector();
	public Vector initialMappingV  = new Vector();
	
	/**
	 * Context menu shown by mouseReleased; its add and remove items have their own actions, so
	 * enableMenuItems has to set each of them on its own.
	 */
	protected JPopupMenu popUpMenu = new JPopupMenu();
	protected QMenuItem addProfileItem = new QMenuItem(new AddAction(FabricTreeControl.getResource("TRMappingManager.add")));	
	protected QMenuItem removeProfileItem = null;
	protected JFileChooser fileChooser = new JFileChooser();
	/**
	 * Created the first time it is needed and reused after that.
	 */
	private RemoteZoningDialog remoteZoningDlg = null;
	
	/**
	 * Constructor.
	 * 
	 * @param aframe The Swing frame of this dialog
	 * @param modal modal flag
	 * @param aSwitch The focus switch
	 */
	public TRMappingManagerDialog(Frame aframe, boolean modal, Sanbox2 aSwitch) {
		super(aframe, modal);
		setTitle(FabricTreeControl.getResource("TRMappingManager.title"));
		
		// Must exist before initProfileList, because initProfileList ends in enableMenuItems,
		// which sets this item's enabled state.
		removeProfileItem = new QMenuItem(new RemoveAction(this, FabricTreeControl.getResource("TRMappingManager.remove")));

		theSwitch = aSwitch;

		frame = aframe;

		// Also has to run before initProfileList: enableMenuItems uses showZoningDlgItem,
		// removeMenuItem and removeProfileButton, which are created here.
		setupMenuBar();
		
		// Must come before createProfileListPanel, which puts profileList into its scroll pane.
		initProfileList();
		// Lets mouseReleased select the row under the pointer and show the popup menu.
		profileList.addMouseListener(this);

		popUpMenu.add(addProfileItem);
		popUpMenu.add(removeProfileItem);


		profileListPanel = createProfileListPanel();
		showProfilePanel = createShowProfilePanel();

		applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		setContextHelpFile(QHelpUtilities.getResource("QDialog.TRMappingManagerDialogHelp"));

		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		buildPanel(profileListPanel,
				showProfilePanel,
				buttonPanel);

		// setSize replaces the packed size with a fixed 750 by 700, and center then positions the
		// dialog at that size.
		this.pack();
		this.validate();
		this.setSize(new Dimension(750,700));

		QUIUtils.center(this);


	}

	
	/**
	 * Builds the File menu (show zoning, exit), the Edit menu (add, remove) and the toolbar. The
	 * menu items and toolbar buttons each get a separate AddAction or RemoveAction instance, so
	 * enabling one does not enable the others; enableMenuItems and enableControls set each one.
	 */
	protected void setupMenuBar() {
		//////////// The following menus are for the menu bar. 
		menuBar = new JMenuBar();
		QMenu fileMenu = new QMenu(FabricTreeControl.getResource("TRMappingManager.file"));
		showZoningDlgItem = new QMenuItem(new ShowZoningDlgAction());
		fileMenu.add(showZoningDlgItem);

		exitMenuItem = new QMenuItem(new ExitAction());
		fileMenu.add(exitMenuItem);
		menuBar.add(fileMenu);
		QMenu editMenu = new QMenu(FabricTreeControl.getResource("TRMappingManager.edit"));
		addMenuItem = new QMenuItem(new AddAction(FabricTreeControl.getResource("TRMappingManager.add")));
		editMenu.add(addMenuItem);
		removeMenuItem = new QMenuItem(new RemoveAction(this, FabricTreeControl.getResource("TRMappingManager.remove")));
		editMenu.add(removeMenuItem);
		menuBar.add(editMenu);
		this.setJMenuBar(menuBar);


		//////////// The following menuItems or buttons are for the toolbar. 
		toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		// The no-argument action constructors give the toolbar buttons an icon and the toolbar
		// text, unlike the text-only menu actions.
		addProfileButton = new QButton(new AddAction());
		SbmUtilities.setButtonParameters(addProfileButton);
		addProfileButton.setToolTipText(FabricTreeControl.getResource("TRMappingManager.addProfileToolTip"));
		addProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddProfile24.gif")));
		SbmUtilities.setButtonParameters(addProfileButton);
		toolBar.add(addProfileButton);

		removeProfileButton = new QButton(new RemoveAction(this));
		SbmUtilities.setButtonParameters(removeProfileButton);
		removeProfileButton.setToolTipText(FabricTreeControl.getResource("TRMappingManager.removeProfileToolTip"));
		removeProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("DeleteProfile24.gif")));
		SbmUtilities.setButtonParameters(removeProfileButton);
		toolBar.add(removeProfileButton);
		
		toolBar.add(Box.createGlue());
		// Give all toolbar buttons the size of the largest one.
		Component c;
		// Takes the largest width and the largest height separately over all JButtons. For
		// example, buttons of 30x28 and 26x32 both become 30x32. The second loop runs only if at
		// least one button was found.
		Dimension btnSize = null;
		for(int i=0; i < toolBar.getComponentCount(); i++) {
			c = toolBar.getComponentAtIndex(i);
			if (c instanceof JButton) {
				if (btnSize == null) {
					btnSize = c.getPreferredSize();
				} else {
					btnSize.width = Math.max(btnSize.width, c.getPreferredSize().width);
					btnSize.height = Math.max(btnSize.height, c.getPreferredSize().height);
				}
			}
		}
		if (btnSize != null) {
			for(int i=0; i < toolBar.getComponentCount(); i++) {
				c = toolBar.getComponentAtIndex(i);
				if (c instanceof JButton) {
					((JButton)c).setPreferredSize(btnSize);
					// Replaces the painted border with an empty border of the same insets, so the
					// spacing stays while the outline is dropped.
					javax.swing.border.Border newBorder;
					newBorder = new EmptyBorder(((JButton)c).getInsets());
					((JButton)c).setBorder(newBorder);
				}
			}
		}		
	}

	/**
	 *  Add all of the child panels and then build the layout.
	 *
	 *@param  profilePanel  the profile list panel
	 *@param  showPanel     the panel showing the selected mapping
	 *@param  buttonsPanel  the button panel
	 */
	protected void buildPanel(JPanel profilePanel,
			JPanel showPanel,
			JPanel buttonsPanel) {
		// Clears the content pane first, so a later call rebuilds the layout instead of adding a
		// second copy.
		GridBagConstraints constraints;

		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());

		JPanel tempPanel = new JPanel();
		tempPanel.setLayout(new GridBagLayout());
		constraints = new GridBagConstraints();

		// This is for the profileListPanel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// Only the list row has weights, so it takes all extra space when the dialog grows; the
		// detail row below stays at its preferred height.
		constraints.weightx   = 1;
		constraints.weighty   = 1;
		constraints.anchor    = GridBagConstraints.NORTHWEST;
		constraints.fill      = GridBagConstraints.BOTH;
		constraints.insets    = new Insets(0,0,0,0);
		tempPanel.add(profilePanel, constraints);

		// This is for the showProfilePanel
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx   = 0;
		constraints.weighty   = 0;
		constraints.anchor    = GridBagConstraints.NORTHWEST;
		constraints.fill      = GridBagConstraints.HORIZONTAL;
		constraints.insets    = new Insets(0,0,0,0);
		tempPanel.add(showPanel, constraints);

		// This is for the buttonsPanel
		constraints.gridy      = 11;
		constraints.gridx      = 0;
		constraints.gridheight = 1;
		constraints.gridwidth  = 2;
		constraints.weightx    = 0;
		constraints.weighty    = 0;
		constraints.insets     = new Insets(2, 2, 2, 2);
		constraints.anchor     = GridBagConstraints.EAST;
		constraints.fill       = GridBagConstraints.HORIZONTAL;
		tempPanel.add(buttonsPanel, constraints);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(tempPanel, BorderLayout.CENTER);

	}


	/**
	 * Drops the reference to the focus switch
	 */
	public void clearReferences() {
		// After this, any method that reads theSwitch fails until resetDialog sets a switch again.
		theSwitch = null;
	}

	/**
	 * 
	 * @return the TR maps of the focus switch, never null
	 */
	private Vector getTRMaps() {
		// Returns a new vector holding the switch's TRMap objects, so removing from it leaves the
		// switch's list alone. A null or empty list gives an empty vector. Each call gives a
		// separate vector with the same elements.
		Vector profileV = new Vector();
		TRMapList trMapList = theSwitch.getTrMapList();
		
		if ( trMapList != null && trMapList.size() != 0 ) {
			for ( Iterator iter = trMapList.iterator(); iter.hasNext(); ) {
				TRMap trMap = (TRMap)iter.next();
				profileV.add(trMap);
			}
		}
		return profileV;
	}

	/**
	 * Resets the dialog so it appears as new
	 * @param aswitch  The focus switch
	 */
	public void resetDialog(Sanbox2 aswitch) {
		// Unregisters from the old switch before replacing it, so events from the old switch stop
		// reaching this dialog.
		if (theSwitch != null) {
			theSwitch.removeChassisEventListener(this);
		}
		theSwitch = aswitch;
		
		mappingV = getTRMaps();
		if (mappingV == null || mappingV.size() == 0) {
			mappingV = new Vector();
		}

		// Rebuilds the visible list from the new mappingV; a selection is kept only if an equal
		// map is still in the list.
		updateProfileList();
		
		initialMappingV = getTRMaps();
		if (initialMappingV == null || initialMappingV.size() == 0) {
			initialMappingV = new Vector();
		}

		// Turns the controls back on in case an earlier apply left them disabled while waiting for
		// a reply.
		enableButtons();
		QUIUtils.twiddle(this);
	
	}

	protected void initProfileList() {
		// On a repeated call, detaches the listener from the old list before a new list and
		// listener replace them.
		if (profileList != null && profileListSelectionListener != null) {
			profileList.removeListSelectionListener(profileListSelectionListener);
		}
		profileListModel = new DefaultListModel();
		profileList = new QList(profileListModel);
		profileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		profileList.setFont(new Font("Dialoginput", Font.BOLD, 12));
		
		mappingV = getTRMaps();
		if (mappingV == null || mappingV.size() == 0) {
			mappingV = new Vector();
		}
		// setListData installs a model built from mappingV in place of profileListModel, so
		// getModel returns that model from here on.
		profileList.setListData(mappingV);

		initialMappingV = getTRMaps();
		if (initialMappingV == null || initialMappingV.size() == 0) {
			initialMappingV = new Vector();
		}

		// Created after setListData so that the model the listener captures is the one now
		// installed.
		profileListSelectionListener = new ProfileListSelectionListener(this);
		profileList.addListSelectionListener(profileListSelectionListener);
		
		enableMenuItems();
	}

	/**
	 * Updates the profile list 
	 * 
	 */
	protected void updateProfileList() {
		// Remembers the first selected map so it can be selected again after the rebuild. The
		// caught exception covers a selection index that points past the list's current data.
		TRMap oneTRMap = null;
		try {
			Object selectedObject = profileList.getSelectedValue();
			if ( selectedObject instanceof TRMap ) {
				oneTRMap = (TRMap)selectedObject;
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
		}
		// removeAll removes child components, not list rows; the rows are replaced by the model
		// refill and setListData below.
		profileList.removeAll();
		profileListModel.removeAllElements();
		Iterator iter = mappingV.iterator();
		while ( iter.hasNext() ) {
			TRMap trMap = (TRMap)iter.next();
			profileListModel.addElement(trMap);			
		}
		// The list shows mappingV again through a fresh model, so an earlier selection of several
		// rows ends up as one row at most.
		profileList.setListData(mappingV);
		if ( oneTRMap != null )
			profileList.setSelectedValue(oneTRMap, true);
		enableMenuItems();
	}

		
	/**
	 * Enable or disable the  menu items based on whether or
	 * not item is selected.
	 * 
	 */
	protected void enableMenuItems() {
		// Remove needs at least one selected row. Show zoning needs at least one mapping. Add is
		// always on here; the cap on the number of mappings is checked in displayTRMappingCreator.
		int selectedIndices [] = profileList.getSelectedIndices();
		int numItemsSelected = selectedIndices.length;
		showZoningDlgItem.setEnabled((mappingV != null && mappingV.size() > 0));
		removeProfileItem.setEnabled((numItemsSelected > 0)); 
		removeMenuItem.setEnabled((numItemsSelected > 0)); 
		removeProfileButton.setEnabled((numItemsSelected > 0)); 
		addProfileItem.setEnabled(true); 
		addMenuItem.setEnabled(true); 

		addProfileButton.setEnabled(true); 

	}

	/** 
	 * Create the profile list panel for display 
	 * 
	 * @return the internal profile panel of the dialog
	 */
	protected JPanel createProfileListPanel() {
		JPanel panel = new JPanel();

		// Set the layout for the panel.
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// gridx and gridy indicate where in the table the component
		// should be placed.  Note that the index for this starts at 0.
		constraints.gridx = 0;
		constraints.gridy = 0;

		// gridwidth and gridheight indicate how many columns wide and high
		// the component should be.
		constraints.gridwidth = 1;
		constraints.gridheight = 1;

		// The weight values dictate what should happen when the space that the
		// layout manager gives the panel is larger than that panel's prefered
		// size, controlling how the element will grow. 
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;

		// This dictates where in the given area to put the element.
		constraints.anchor = GridBagConstraints.NORTHWEST;

		// This dictates how the component should grow over the cell.
		constraints.fill = GridBagConstraints.BOTH;

		// This insets the component within the cell.
		constraints.insets = new Insets(2, 5, 5, 5);

		// Requires profileList to exist already, which is why the constructor calls
		// initProfileList before this method.
		profileListScrollPane.setViewportView(profileList);
		panel.add(profileListScrollPane, constraints);
		panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("TRMappingManager.mappingListLabel")));
		// Preferred and minimum size are both 175 by 500, so the layout does not shrink the list
		// below that.
		panel.setPreferredSize(new Dimension(175,500));
		panel.setMinimumSize(new Dimension((175),500));
		return panel;
	}

	/** Creates a panel showing the details of the currently selected mapping
	 * 
	 * @return a panel with the device, TR port and TR switch details of the selection
	 * 
	 */
	protected JPanel createShowProfilePanel() {
		JPanel panel = new JPanel();

		//Set the layout for this panel
		panel.setLayout(new GridLayout(1, 1));

		GridBagConstraints constraints = new GridBagConstraints();

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 5, 5, 8);
		// Six rows of caption and value. Only the first value cell has weightx 1, and
		// GridBagLayout gives a column the largest weight of its cells, so the whole value column
		// takes the extra width.
		contentPanel.add(localLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 0, 5, 10);
		contentPanel.add(localContentLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 5, 8);
		contentPanel.add(remoteLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 0, 5, 10);
		contentPanel.add(remoteContentLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 5, 8);
		contentPanel.add(trPortLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 0, 5, 10);
		contentPanel.add(trPortContentLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 5, 8);
		contentPanel.add(trPortNumberLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 0, 5, 10);
		contentPanel.add(trPortNumberContentLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 5, 8);
		contentPanel.add(trSwitchLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 0, 5, 10);
		contentPanel.add(trSwitchContentLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 5, 5, 8);
		contentPanel.add(trSwitchIPLabel, constraints);

		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.0d;
		constraints.weighty = 0.0d;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(3, 0, 5, 10);
		contentPanel.add(trSwitchIPContentLabel, constraints);

		panel.add(contentPanel);

		// Give the panel a title.
		panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("TRMappingManager.displayBorderTitle")));

		return panel;
	}


	/**
	 *  Create the button panel in which we can place the buttons we have defined
	 *  in this dialog.
	 *
	 *@return    A horizontally grouped button panel
	 */
	public JPanel createButtonPanel() {

		// Builds a one-row grid with 8 pixel gaps holding apply, cancel and help, and attaches new
		// listeners to the button fields this dialog shares.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));

		cancelButton.addActionListener(new CancelButtonListener(this));
		applyButton.addActionListener(new ApplyButtonListener(this));

		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpContextButton);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.TRMappingManagerDialogHelp"));

		return buttonPanel;
	}
	/**
	 * Get the list of events to register with the chassis
	 * @return a list of events to register
	 */
	protected Vector getEventList() {
		// Returns a one-element vector with event code 519; receiveEvent itself acts only on types
		// 247 and 260.
		Vector returnVal = new Vector();
		returnVal.add(new Integer(519));
		return returnVal;
	}

	/** 
	 * Applies the given map list to the switch if the mappings changed.
	 * @param aList the map list to apply
	 * @return true if the list was sent to the switch
	 */
	protected boolean applyProfileList(TRMapList aList) {
		// Sends nothing and returns false when the working copy equals the snapshot. Otherwise it
		// registers for chassis events before calling applyTrMapList, so a reply raised during or
		// after that call reaches receiveEvent.
		if ( mappingChangesExist() == false )
			return false;

		theSwitch.addChassisEventListener(this);

		theSwitch.applyTrMapList(aList);
		return true;
	}

	/**
	 * 
	 * @param anID the port WWN to look for
	 * @return the matching port of a switch in the fabric, or null
	 */
	private FCPort getPortFromWWN(WorldWideName anID) {
		// Walks every switch of the fabric, checks ports only on Sanbox2 switches, and returns the
		// first port whose WWN equals anID. The foundMatch flag ends the outer loop as well.
		// Returns null when no port matches.
		FCPort returnPort = null;
		boolean foundMatch = false;
		Fabric fabric = FabricList.getFabric(theSwitch);
		Chassis curSwitch = fabric.getFirstSwitch();
		while (curSwitch != null) {
			if ( curSwitch instanceof Sanbox2 ) {
				FCPort thePort = curSwitch.getFirstPort();
				while (thePort != null) {
					if (thePort.getWwn().equals(anID)) {
						returnPort = thePort;
						foundMatch = true;
						break;
					}
					thePort = curSwitch.getNextPort(thePort);
				}
			}
			if ( foundMatch )
				break;
			curSwitch = fabric.getNextSwitch(curSwitch);
		}      
		return returnPort;
	}
	
	
	Vector getNewProfilesToApply()
	{
		// Copies the list model's elements in display order. After updateProfileList these are the
		// same maps as mappingV. Any element that is not a TRMap raises ClassCastException at the
		// cast.
		Vector profilesToApplyV = new Vector();
		ListModel profileListModel = profileList.getModel();		
		int numElements = profileList.getModel().getSize();
		for ( int i = 0; i < numElements; i++ ) {
			TRMap curTRMap = (TRMap)profileListModel.getElementAt(i);
			profilesToApplyV.add(curTRMap);
		}
		return profilesToApplyV;
	}
	
	/**
	 * Handle windows closing events
	 * @param eht The window event
	 */
	@Override
	protected void processWindowEvent(WindowEvent eht) {

		// While an apply is pending, cancel is disabled and a close request does nothing;
		// otherwise it goes through shutdownDialog and its unsaved-changes warning.
		if ((eht.getID() == WindowEvent.WINDOW_CLOSING) && (cancelButton.isEnabled())) {
			shutdownDialog();
		}

	}

	/**
	 * Translate the error type into a string to display
	 *@param eht The ErrorType
	 *@return The error in string form
	 */
	public String getFailedString(ErrorType eht) {
		return FabricTreeControl.translateErrorType(eht);
	}

	/**
	 * Disable the dialog's buttons and controls.
	 */
	public void disableButtons() {
		// Used while waiting for an apply reply. ApplyResponseHandler also treats a disabled apply
		// button as the sign that a reply is expected.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
		enableControls(false);
	}

	/**
	 * Enable the dialog's buttons and controls.
	 */
	public void enableButtons() {
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
		enableControls(true);
	}
	
	/**
	 * Disabling turns off every edit item. Enabling hands off to enableMenuItems, so the remove
	 * and show-zoning items follow the selection and list size rather than all coming back on.
	 */
	protected void enableControls(boolean enable) {
		profileList.setEnabled(enable);

		exitMenuItem.setEnabled(enable);
		if ( !enable ) {
			showZoningDlgItem.setEnabled(enable);
			removeProfileItem.setEnabled(enable); 
			removeMenuItem.setEnabled(enable); 
			removeProfileButton.setEnabled(enable); 
			addProfileItem.setEnabled(enable); 
			addMenuItem.setEnabled(enable); 
			addProfileButton.setEnabled(enable); 
		} else {
			enableMenuItems();
		}
	} 
	
	
	/**
	 * When isApplyComplete is true, builds one change of type 2 for each snapshot map missing from
	 * mappingV, then one of type 1 for each working map missing from the snapshot. For example,
	 * snapshot {A, B} and working {B, C} give (2, A) then (1, C). Otherwise no changes are passed.
	 * Sorting requires TRMap elements that can be compared with one another.
	 */
	private void showRemoteZoningDialog(TRMapList aMapList, boolean isApplyComplete) {		
		if ( remoteZoningDlg == null ) {
			remoteZoningDlg = new RemoteZoningDialog(this);
		}
		Vector mappingChangesV = new Vector();
		
		if ( isApplyComplete ) {
			// Sort both vectors, then collect the removed and the added mappings.
			Collections.sort(mappingV);
			Collections.sort(initialMappingV);

			Iterator iter = initialMappingV.iterator();
			while (iter.hasNext()) {
				TRMap oldMap = (TRMap)iter.next();
				if ( mappingV.contains(oldMap) == false ) {
					mappingChangesV.add(new MappingChange(2, oldMap));
				}
			}
			iter = mappingV.iterator();
			while (iter.hasNext()) {
				TRMap newMap = (TRMap)iter.next();
				if ( initialMappingV.contains(newMap) == false ) {
					mappingChangesV.add(new MappingChange(1, newMap));
				}
			}
		}
		// The same dialog instance is reused, so its list, mode and changes are set again before
		// each display.
		remoteZoningDlg.setMapList(aMapList, mappingChangesV);
		remoteZoningDlg.setModeVisible(isApplyComplete);
		remoteZoningDlg.setVisible(true);
		
	}

	/**
	 * Writes the zoning names of both vectors and each change's toString to standard error, with a
	 * heading for each group.
	 */
	private void printMappingChangesDebug(Vector initIFZV, Vector newIFZV, Vector changesV) {
		System.err.println("Sorted initial IFZs:");
		Iterator iter = initIFZV.iterator();
		while ( iter.hasNext() ) {
			TRMap oldMap = (TRMap)iter.next();
			System.err.println(oldMap.getZoningName());
		}
		System.err.println("\n");
		System.err.println("Sorted new IFZs:");
		iter = newIFZV.iterator();
		while ( iter.hasNext()) {
			TRMap curMap = (TRMap)iter.next();
			System.err.println(curMap.getZoningName());
		}
		System.err.println("\n");		
		iter = changesV.iterator();
		System.err.println("Mapping Changes:");
		while ( iter.hasNext() ) {
			MappingChange mc = (MappingChange)iter.next();
			System.err.println(mc.toString());
		}
		System.err.println("\n");
	}
	
	
	/**
	 * Handle chassis events created when the TR map list
	 * has been applied to the switch.  
	 * 
	 * @param event
	 */
	public void receiveEvent(final ChassisEvent event) {
		// Event types 247 and 260 are handled on the event dispatch thread through invokeLater;
		// all other types are ignored.
		switch (event.getEventType()) {
		case 247:
		case 260:
			SwingUtilities.invokeLater(new ApplyResponseHandler(this, event));
			break;
		}
	}
	
	
	protected boolean mappingChangesExist() {
		// A difference in size means there are changes, with no sorting needed. With equal sizes,
		// both vectors are sorted in place and compared by equals. For example, [B, A] against [A,
		// B] sorts to the same order and gives false.
		if ( mappingV.size() != initialMappingV.size() ) 
			return true;		
		// Sort both vectors before comparing them element by element.
		Collections.sort(mappingV);
		Collections.sort(initialMappingV);		
		for (int i = 0; i < mappingV.size(); i++  ) {
			if ( mappingV.elementAt(i).equals(initialMappingV.elementAt(i)) == false )
				return true;
		}
		return false;
	}
	
	
	// Inner classes to handle various actions and menuItems
	class ApplyButtonListener implements ActionListener {
		TRMappingManagerDialog theDialog = null;

		/**
		 * Constructor
		 * @param dialog The dialog whose mappings are applied
		 */
		public ApplyButtonListener(TRMappingManagerDialog dialog) {
			theDialog = dialog;
		}

		/**
		 * Respond to events
		 * @param event Ignored
		 */
		public void actionPerformed(ActionEvent event) {
			// Copies the working maps in their current order into a new list; the constructor
			// argument is passed through unchanged.
			applyList = new TRMapList(100);
			Iterator iter = mappingV.iterator();
			while ( iter.hasNext() ) {
				applyList.addMap((TRMap)iter.next());
			}
				
			// Send the mappings to the fabric.
			if ( theDialog.applyProfileList(applyList) == false )
			{
				// shutdown the dialog and unregister from the switch
				// if no change in the mappings occurred since the
				// dialog was opened.
				enableButtons();
				theSwitch.removeChassisEventListener(theDialog);				
				theDialog.shutdownDialog();
				
			} else
				// disable the dialog and wait for a chassis reponse
				// before enabling the gui again.
				disableButtons();
		}

	}

	class CancelButtonListener implements ActionListener {
		TRMappingManagerDialog theDialog = null;

		/**
		 * Constructor
		 * @param dialog The dialog to shut down at cancel time
		 */
		public CancelButtonListener(TRMappingManagerDialog dialog) {
			theDialog = dialog;
		}

		/**
		 * Respond to events
		 * @param event Ignored
		 */
		public void actionPerformed(ActionEvent event) {
			theDialog.shutdownDialog();
		}
	}

	/**
	 * With unsaved changes, shows a warning (situation 2) and stays open if the user declines.
	 * Otherwise it re-enables the controls for the next showing, then unregisters and hides the
	 * dialog in a later event-queue task.
	 */
	public void shutdownDialog() {
		
		if ( mappingChangesExist() ) {
			int situation = 2;
			String title = FabricTreeControl.getResource("TRMappingManager.exitWarning");
			QMultiLineLabel mlLabel = new QMultiLineLabel(this, title, 35);
			if (PopupDialog.showDialog(this, situation, mlLabel) == false)
				return;
		}
		
		enableButtons();
		
		SwingUtilities.invokeLater(new Runnable () {
			public void run() {
				theSwitch.removeChassisEventListener(TRMappingManagerDialog.this);
				setVisible(false);
			}
		});

	}

	class ApplyResponseHandler implements Runnable {
		ChassisEvent evt           = null;
		TRMappingManagerDialog dialog = null;
		public ApplyResponseHandler(TRMappingManagerDialog d, ChassisEvent e) {
			dialog = d;
			evt = e;
		}

		/**
		 * On success, unregisters and hides the dialog. The snapshot still holds the pre-apply
		 * maps, so mappingChangesExist is true when changes were sent, and the user is offered the
		 * remote zoning dialog with the diff. initialMappingV is not refreshed here; resetDialog
		 * reloads it.
		 */
		public void run() {
			switch (evt.getEventType()) {
			case 260:
			case 247:
				if (evt.isSuccessful()) {                
					
					theSwitch.removeChassisEventListener(TRMappingManagerDialog.this);
					setVisible(false);
					
					if ( mappingChangesExist() ) {
						int choice = JOptionPane.showConfirmDialog(
								frame,
								FabricTreeControl.getResource("TRMappingManager.applyComplete"),
								FabricTreeControl.getResource("TRMappingManager.applyCompleteTitle"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE);
						if (choice == JOptionPane.YES_OPTION)
							showRemoteZoningDialog(applyList, true);
					} else 
						JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("TRMappingManager.applyCompleteNoMappings"), FabricTreeControl.getResource("TRMappingManager.applyCompleteTitle"), JOptionPane.INFORMATION_MESSAGE);

				} else { 
					// A failure is reported only while the apply button is disabled, meaning this
					// dialog has an apply pending. The error text is filled in from
					// getFailedString before the controls are re-enabled.
					if ( applyButton.isEnabled() == false ) {
						String message = FabricTreeControl.getResource("TRMappingManager.applyFailed");
						PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(message, new Object[] { getFailedString(evt.getErrorType())}));
						enableButtons();
					}
				}
				break;
			}
		}
	}


	/**
	 * The string constructor gives text-only menu items; the no-argument one adds the toolbar
	 * icon.
	 */
	class AddAction extends AbstractAction {	
		public AddAction(String s) {
			super(s);
		}
		public AddAction() {
			super(FabricTreeControl.getResource("TRMappingManager.toolbar.add"), new ImageIcon(ImageLoader.getImage("AddProfile24.gif")));
		}

		public void actionPerformed(ActionEvent e) {
			displayTRMappingCreator();
		}
	}


	/**
	 * RemoveAction.
	 */
	class RemoveAction extends AbstractAction {

		TRMappingManagerDialog theDialog = null;

		/**
		 * Constructor
		 * @param dialog the dialog for which to remove
		 */
		public RemoveAction(TRMappingManagerDialog dialog) {
			super(FabricTreeControl.getResource("TRMappingManager.toolbar.remove"), new ImageIcon(ImageLoader.getImage("DeleteProfile24.gif"))); 
			theDialog = dialog;
		}
		public RemoveAction(TRMappingManagerDialog dialog, String s) {
			super(s); 
			theDialog = dialog;
		}

		/**
		 * After the user confirms, keeps every working map whose toString differs from the
		 * toString of every selected value. Matching by text means every map that prints like a
		 * selected one is removed. For example, with X selected, the working list [X, Y, X2],
		 * where X2 prints the same as X, leaves only [Y].
		 */
		public void actionPerformed(ActionEvent e) {
			String title = FabricTreeControl.getResource("TRMappingManager.confirmRemove");

			if (PopupDialog.showDialog(theDialog, 1, title) == false)
				return;

			Object selectedObjects[] =  profileList.getSelectedValues();
			Vector alTmp = new Vector();

			Iterator iter = mappingV.iterator();
			while( iter.hasNext() ) {
				TRMap trMap = (TRMap)iter.next();
				boolean selectedFlag = false;
				for ( int sIter = 0; sIter < selectedObjects.length; sIter++ ) {
					if ( trMap.toString().equals(selectedObjects[sIter].toString()) ) {
						selectedFlag = true;
						break;
					}
				}
				if ( selectedFlag == false )
					alTmp.add(trMap);
			}

			// The old vector is cleared before the new one replaces it, so any reference obtained
			// earlier from getProfileVector now sees an empty vector.
			mappingV.removeAllElements();
			mappingV = alTmp;			
			updateProfileList();
		}
	}

	class ExitAction extends AbstractAction {		
		public ExitAction(String s) {
			super(s);
		}

		public ExitAction() {
			super(FabricTreeControl.getResource("TRMappingManager.exit"));
		}

		public void actionPerformed(ActionEvent e) {
			// Does nothing while an apply is pending, matching the window-close handling.
			if ( cancelButton.isEnabled() == false )
				return;
			shutdownDialog();
		}
	}
	
	class ShowZoningDlgAction extends AbstractAction {
		public ShowZoningDlgAction() {
			super(FabricTreeControl.getResource("TRMappingManager.showZoning"));
		}

		public void actionPerformed(ActionEvent e) {
			// Shows the current working maps, unsaved edits included, in non-apply mode, so no
			// change entries are built.
			TRMapList tempMapList = new TRMapList(100);
			Iterator iter = mappingV.iterator();
			while ( iter.hasNext() ) {
				tempMapList.addMap((TRMap)iter.next());
			}
			showRemoteZoningDialog(tempMapList, false);
		}
	}
	
	
	/**
	 * ProfileListSelectionListener
	 *
	 * Provides a list selection change listener
	 */
	class ProfileListSelectionListener implements ListSelectionListener {
		TRMappingManagerDialog theDialog                     = null;
		ListModel      profileListModel          = null;
		String         login        = null;

		public ProfileListSelectionListener(TRMappingManagerDialog dialog) {
			theDialog                 = dialog;
			// Captured at construction and read again on each selection, because setListData
			// installs a new model each time the list is rebuilt.
			profileListModel = profileList.getModel();
		}

		/**
		 * Respond to selection changes in the list
		 */
		public void valueChanged(ListSelectionEvent e) {
			selectedProfileListIndices = profileList.getSelectedIndices();
			int totalSelected = selectedProfileListIndices.length;
			if ( totalSelected == 1 ) {
				selectedProfileListIndex = profileList.getSelectedIndex();
				// getSelectedIndex gives -1 when nothing is selected; the method returns early,
				// before enableMenuItems runs.
				if (selectedProfileListIndex < 0) {
					return;
				}
				profileListModel = profileList.getModel();
				TRMap selectedTRMap = (TRMap)profileListModel.getElementAt(selectedProfileListIndex);
				selectedTRMap.getZoningName();
				WorldWideName localDevice = selectedTRMap.getWwn1();
				WorldWideName remoteDevice = selectedTRMap.getWwn2();
				WorldWideName transitPort = selectedTRMap.getTrPort();
				// Shows the delimited WWN and adds the nickname in parentheses when one exists,
				// giving text of the form "<delimited wwn> (<nickname>)".
				if ( localDevice.getNickname() == null ) 
					localContentLabel.setText(localDevice.delimit());				
				else 
					localContentLabel.setText(localDevice.delimit() + " (" + localDevice.getNickname() + ")");

				if ( remoteDevice.getNickname() == null ) 
					remoteContentLabel.setText(remoteDevice.delimit());				
				else 
					remoteContentLabel.setText(remoteDevice.delimit() + " (" + remoteDevice.getNickname() + ")");
				
				if ( transitPort.getNickname() == null ) 
					trPortContentLabel.setText(transitPort.delimit());				
				else 
					trPortContentLabel.setText(transitPort.delimit() + " (" + transitPort.getNickname() + ")");
				
				// The TR port is looked up across the fabric; if it is not found, or its chassis
				// is null, the port-number, switch and IP fields show the na text.
				FCPort fcport = getPortFromWWN(transitPort);
				if ( fcport != null ) {
					trPortNumberContentLabel.setText(Integer.toString(fcport.getPortNumber())); 
					Sanbox2 transitSwitch = fcport.getChassis();
					if ( transitSwitch != null ) {
						trSwitchContentLabel.setText(transitSwitch.getChassisName());					
						trSwitchIPContentLabel.setText(transitSwitch.getIpInfo().getIpV4Address());	
					} else {
						trSwitchContentLabel.setText(FabricTreeControl.getResource("TRMappingManager.na"));
						trSwitchIPContentLabel.setText(FabricTreeControl.getResource("TRMappingManager.na"));
					}
				} else {
					trPortNumberContentLabel.setText(FabricTreeControl.getResource("TRMappingManager.na"));
					trSwitchContentLabel.setText(FabricTreeControl.getResource("TRMappingManager.na"));
					trSwitchIPContentLabel.setText(FabricTreeControl.getResource("TRMappingManager.na"));
				}
			} else if ( totalSelected == 0 ) {
				String emptyString = FabricTreeControl.getResource("TRMappingManager.noSelection");
				localContentLabel.setText(emptyString);
				remoteContentLabel.setText(emptyString);
				trPortContentLabel.setText(emptyString);
				trPortNumberContentLabel.setText(emptyString);
				trSwitchContentLabel.setText(emptyString);
				trSwitchIPContentLabel.setText(emptyString);
			} else if ( totalSelected > 1 ) {
				// With several rows selected, no single mapping can be shown, so every field gets
				// the same placeholder.
				localContentLabel.setText("***");
				remoteContentLabel.setText("***");
				trPortContentLabel.setText("***");
				trPortNumberContentLabel.setText("***");
				trSwitchContentLabel.setText("***");
				trSwitchIPContentLabel.setText("***");
			}

			// Runs after each selection change so the remove items follow the new selection count.
			theDialog.enableMenuItems();
		}	
	}

	private void displayTRMappingCreator() {
		
		// Opens the creator only while the mapping count is below the switch maximum. For example,
		// with a maximum of 8 and 8 mappings, only the limit message appears.
		if ( mappingV.size() < theSwitch.getTrMaxMapCount()) {
			if ( mappingCreatorDialog == null ) {
				// Created once and then reset with the fabric of the current switch on later uses;
				// the true argument makes it modal.
				mappingCreatorDialog = new TRMappingCreatorDialog(this, true, FabricList.getFabric(theSwitch));			
			} else {
				mappingCreatorDialog.resetDialog(FabricList.getFabric(theSwitch));
			}
			
			// A modal setVisible(true) returns only when the creator closes, so updateProfileList
			// then shows whatever mappingV holds at that point.
			mappingCreatorDialog.setVisible(true);
			updateProfileList();
		} else {
			JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("TRMappingManager.maxMappings"), FabricTreeControl.getResource("TRMappingManager.maxMappingsTitle"), JOptionPane.INFORMATION_MESSAGE);  
		}			
	}

	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}


	/**
	 * On a context-menu click, selects the row under the pointer first so the popup's remove item
	 * acts on that row, then shows the popup at the click point. Enablement is refreshed after
	 * every release.
	 */
	public void mouseReleased(MouseEvent e) {

		int xPos = e.getX();
		int yPos = e.getY();

		if (QUIUtils.isContextMenuClick(e)) {
			selectItemAtPoint(e.getPoint()); 
			popUpMenu.show(profileList, xPos, yPos);
		}		
		enableMenuItems();
	}

	private void selectItemAtPoint(Point p) {
		// locationToIndex returns the nearest row, or -1 for an empty list. setSelectedIndex
		// replaces any selection of several rows with this one row.
		int index = profileList.locationToIndex(p); 
		if (index >= 0)
			profileList.setSelectedIndex(index);
	}

	/**
	 * Returns the live working vector, not a copy. After a remove, a reference obtained earlier
	 * points to the old, cleared vector.
	 */
	public Vector getProfileVector() {
		return mappingV;
	}
}
