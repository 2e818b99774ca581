/*
 * Shows and edits the call home profiles of one switch, then sends them back to it. Profiles are
 * copied from the switch into profileV and shown in a multi-select list. The list selection fills
 * a read-only detail panel and decides which add, remove, edit, copy and tech-support-center
 * actions are enabled; those actions change profileV and set dirtyFlag. Apply either hands the
 * list to a multi-apply dialog or sends request-admin, apply and release-admin to the switch, and
 * the replies arrive through receiveEvent and are handled on the Swing event thread. The waiting
 * flags, dirtyFlag and whether the cancel button is enabled are shared by the button listeners,
 * the reply handler and the close paths, so closing is refused while an apply is pending and
 * unsaved changes prompt before hiding.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.CallHomeFile;
import com.rennemex.device.fcfabric.CallHomeProfile;
import com.rennemex.device.fcfabric.Email;
import com.rennemex.device.fcfabric.Sanbox2;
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
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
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
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registers itself as a chassis event listener of the switch to receive apply replies, and as a
 * mouse listener of the profile list to show the right-click menu.
 */
public class CallHomeProfileDialog extends QDialog implements ChassisEventListener, MouseListener
{
	protected Sanbox2		theSwitch 	= null;
	protected Frame			frame		= null;
	protected JPanel		buttonPanel	= null;
	protected JPanel		profileListPanel	= null;
	protected JPanel		showProfilePanel	= null;
	protected JPanel		multiApplyPanel		= null;

	protected JToolBar		toolBar;
	protected JMenuBar		menuBar;
	protected QMenuItem		addMenuItem;
	protected QMenuItem		removeMenuItem;
	protected QMenuItem		editMenuItem;
	protected QMenuItem		copyMenuItem;
	protected QMenuItem		addTSCMenuItem;
	protected QMenuItem		exitMenuItem;
	protected QMenuItem		openMenuItem;
	protected QMenuItem		saveMenuItem;

	protected QButton		addProfileButton;
	protected QButton		removeProfileButton;
	protected QButton		editProfileButton;
	protected QButton		copyProfileButton;
	protected QButton		addTSCProfileButton;


	/**
	 * Built in createProfileListPanel and rewritten by resetDialog, so it stays null until the
	 * constructor has created the panels.
	 */
	protected JLabel		maxProfilesLabel = null;
	protected JLabel		profileLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.profile"));
	protected JLabel		profileContentLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.noSelection"));
	protected JLabel		levelLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.level"));
	protected JLabel		levelContentLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.noSelection"));
	protected JLabel		formatLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.format"));
	protected JLabel		formatContentLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.noSelection"));
	protected JLabel		maxSizeLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.maxSize"));
	protected JLabel		maxSizeContentLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.noSelection"));
	protected JLabel		subjectLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.subject"));
	protected QMultiLineLabel	subjectContentLabel = new QMultiLineLabel(this, FabricTreeControl.getResource("CallHomeProfile.noSelection"));
	protected JLabel		emailListLabel = new JLabel(FabricTreeControl.getResource("CallHomeProfile.emailList"));

	protected JCheckBox		multiApplyChBox = new JCheckBox(FabricTreeControl.getResource("CallHomeProfile.multiApply"));


	/**
	 * Set together by applyProfileList when there are changes to send, and each is cleared by the
	 * matching reply in ApplyResponseHandler; the apply button reads waitingOnRequestAdmin to
	 * choose between waiting and closing at once.
	 */
	protected boolean		waitingOnRequestAdmin  = false;
	protected boolean		waitingOnReleaseAdmin  = false;
	protected boolean		waitingOnApplyProfiles = false;

	protected QButton		cancelButton = new QButton(FabricTreeControl.getResource("CallHomeProfile.cancel"));
	protected QButton		applyButton = new QButton(FabricTreeControl.getResource("CallHomeProfile.apply"));
	/**
	 * Passed in this order to createCmdBtnPanel, so the row reads apply, cancel, help.
	 */
	protected QButton []		buttons = {applyButton,cancelButton,this.helpContextButton};

	protected QList			profileList = null;
	/**
	 * A list model created in initProfileList; updateProfileList refills it and then also calls
	 * setListData with profileV.
	 */
	protected DefaultListModel	profileListModel;
	/**
	 * Written by the selection listener when exactly one row is selected; a negative value makes
	 * that listener return before touching the labels.
	 */
	protected int			selectedProfileListIndex = 0;
	protected int []		selectedProfileListIndices = null;

	protected ProfileListSelectionListener profileListSelectionListener = null;
	protected JScrollPane		profileListScrollPane = new JScrollPane();

	protected QList			emailList = null;
	protected JScrollPane		emailListScrollPane = new JScrollPane();

	protected CallHomeProfileEditorDialog	callHomeProfileEditorDialog;

	/**
	 * The working copy of the profiles that Apply, Save and the selection details use. It is a new
	 * Vector filled from the switch, so adding or removing entries does not change the switch's
	 * own vector, although the profile objects are the same references.
	 */
	public Vector			profileV = new Vector();

	/**
	 * True after any remove, file load or setDirtyFlag call. It makes applyProfileList send to the
	 * switch and makes shutdownDialog ask before hiding; only a successful apply-profiles reply
	 * clears it back to false.
	 */
	protected boolean		dirtyFlag = false;

	/**
	 * Right-click menu for the profile list, filled in the constructor and shown by mouseReleased.
	 */
	protected JPopupMenu	popUpMenu = new JPopupMenu();
	protected QMenuItem	addProfileItem = new QMenuItem(new AddAction(FabricTreeControl.getResource("CallHomeProfile.add")));
	protected QMenuItem	removeProfileItem = null;
	protected QMenuItem	editProfileItem = new QMenuItem(new EditAction(FabricTreeControl.getResource("CallHomeProfile.editProfile")));
	protected QMenuItem	copyProfileItem = new QMenuItem(new CopyAction(FabricTreeControl.getResource("CallHomeProfile.copy")));

	protected JFileChooser				fileChooser = new JFileChooser();
	protected CallHomeProfileMultiApplyDialog	callHomeProfileMultiApplyDialog;

    public CallHomeProfileDialog(Frame parent, boolean modal, Sanbox2 sw)
    {
        // The steps run in a fixed order. removeProfileItem and the menu bar must exist before
        // initProfileList, because that method calls enableMenuItems, which enables every menu
        // item and toolbar button. profileList must exist before initEmailList and the panel
        // builders read it.
        super(parent, modal);

		this.setTitle(FabricTreeControl.getResource("CallHomeProfile.title"));
		removeProfileItem = new QMenuItem(new RemoveAction(this, FabricTreeControl.getResource("CallHomeProfile.remove")));

		theSwitch		= sw;
		frame			= parent;
		// From here on the dialog receives every chassis event of this switch; the listener is
		// removed again on cancel, exit, window close or a failed reply.
		theSwitch.addChassisEventListener(this);

		setupMenuBar();
		initProfileList();
		initEmailList();
		profileList.addMouseListener(this);

		popUpMenu.add(addProfileItem);
		popUpMenu.add(removeProfileItem);
		popUpMenu.add(editProfileItem);
		popUpMenu.add(copyProfileItem);

		// Starts clean, since the profiles have only just been copied from the switch.
		this.dirtyFlag = false;
		profileListPanel = createProfileListPanel();	
		showProfilePanel = createShowProfilePanel();
		multiApplyPanel = createMultiApplyPanel();	

		applyButton.addActionListener(new ApplyButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));

		this.setContextHelpFile(QHelpUtilities.getResource("QDialog.CallHomeProfileDialogHelp"));
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		buildPanel(profileListPanel, showProfilePanel, multiApplyPanel, buttonPanel);

		// pack first lays out the components, then the fixed 600 by 500 size replaces the packed
		// size before the dialog is centred.
		this.pack();
		this.validate();
		this.setSize(new Dimension(600,500));
        	QUIUtils.center(this);
    }

	/**
	 * Creates the single-selection list that shows the e-mail entries of the selected profile. It
	 * runs right after initProfileList, when the profile list has no selection yet, so the
	 * selected value is null and the list starts empty; updateEmailList fills it later.
	 */
	protected void initEmailList()
	{
		emailList = new QList();
		emailList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		emailList.setFont(new Font("Dialoginput", Font.BOLD, 12));
	
		CallHomeProfile profile = (CallHomeProfile) profileList.getSelectedValue();
		if (profile != null)
		{
			Email [] email = profile.getEmail();
			Vector tmp = new Vector();
			// Unlike updateEmailList, this loop has no null check on the array returned by
			// getEmail.
			for (int i = 0; i < email.length; ++i)
				tmp.add(email[i]);

			emailList.setListData(tmp);
		}
	}

	/**
	 * Builds the File and Edit menus and a toolbar whose buttons share the Action classes below,
	 * so a menu item and its toolbar button run the same code. The menu items take text-only
	 * constructors, and the toolbar buttons take the no-argument ones, which add an icon.
	 */
	protected void setupMenuBar()
	{
        	menuBar = new JMenuBar();

		QMenu file = new QMenu(FabricTreeControl.getResource("CallHomeProfile.file"));

        	openMenuItem = new QMenuItem(new OpenFileAction());
        	file.add(openMenuItem);

        	saveMenuItem = new QMenuItem(new SaveFileAction());
        	file.add(saveMenuItem);

		exitMenuItem = new QMenuItem(new ExitAction());
		file.add(exitMenuItem);

		menuBar.add(file);

		QMenu edit = new QMenu(FabricTreeControl.getResource("CallHomeProfile.edit"));

		addMenuItem = new QMenuItem(new AddAction(FabricTreeControl.getResource("CallHomeProfile.add")));
		edit.add(addMenuItem);

		removeMenuItem = new QMenuItem(new RemoveAction(this, FabricTreeControl.getResource("CallHomeProfile.remove")));
		edit.add(removeMenuItem);
	
		editMenuItem = new QMenuItem(new EditAction(FabricTreeControl.getResource("CallHomeProfile.editProfile")));
		edit.add(editMenuItem);

		copyMenuItem = new QMenuItem(new CopyAction(FabricTreeControl.getResource("CallHomeProfile.copy")));
		edit.add(copyMenuItem);

		addTSCMenuItem = new QMenuItem(new AddTechSupportCenterProfileAction(FabricTreeControl.getResource("CallHomeProfile.addTSC")));
		edit.add(addTSCMenuItem);

		menuBar.add(edit);

		setJMenuBar(menuBar);

		toolBar = new JToolBar(SwingConstants.HORIZONTAL);
		toolBar.setFloatable(false);

		addProfileButton = new QButton(new AddAction());
		SbmUtilities.setButtonParameters (addProfileButton);
		addProfileButton.setToolTipText(FabricTreeControl.getResource("CallHomeProfile.addProfileToolTip"));
		addProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddProfile24.gif")));
		SbmUtilities.setButtonParameters (addProfileButton);
		toolBar.add(addProfileButton);

		removeProfileButton = new QButton(new RemoveAction(this));
		SbmUtilities.setButtonParameters (removeProfileButton);
		removeProfileButton.setToolTipText(FabricTreeControl.getResource("CallHomeProfile.removeProfileToolTip"));
		removeProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("DeleteProfile24.gif")));
		SbmUtilities.setButtonParameters (removeProfileButton);
		toolBar.add(removeProfileButton);

		editProfileButton = new QButton(new EditAction());
		SbmUtilities.setButtonParameters (editProfileButton);
		editProfileButton.setToolTipText(FabricTreeControl.getResource("CallHomeProfile.editProfileToolTip"));
		editProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("EditProfile24.gif")));
		SbmUtilities.setButtonParameters (editProfileButton);
		toolBar.add(editProfileButton);

		copyProfileButton = new QButton(new CopyAction());
		SbmUtilities.setButtonParameters (copyProfileButton);
		copyProfileButton.setToolTipText(FabricTreeControl.getResource("CallHomeProfile.copyProfileToolTip"));
		copyProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("CopyProfile24.gif")));
		SbmUtilities.setButtonParameters (copyProfileButton);
		toolBar.add(copyProfileButton);

		addTSCProfileButton = new QButton(new AddTechSupportCenterProfileAction());
		SbmUtilities.setButtonParameters (addTSCProfileButton);
		addTSCProfileButton.setToolTipText(FabricTreeControl.getResource("CallHomeProfile.addTSCProfileToolTip"));
		addTSCProfileButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddTSCProfile24.gif")));
		SbmUtilities.setButtonParameters (addTSCProfileButton);
		toolBar.add(addTSCProfileButton);

		// Glue after the last button pushes any extra toolbar width to the right, so the buttons
		// stay packed to the left.
		toolBar.add(Box.createGlue());

		// Give all toolbar buttons the size of the largest one
		Dimension buttonSize = null;
		// First pass: takes the largest width and the largest height separately across all JButton
		// children; the glue is skipped. For example, preferred sizes 30x28 and 34x26 give 34x28.
		for (int i = 0; i < toolBar.getComponentCount(); ++i)
		{
			Component c = toolBar.getComponentAtIndex(i);

			if (c instanceof JButton)
			{
				if (buttonSize == null) buttonSize = c.getPreferredSize();
				else
				{
					buttonSize.width = Math.max(buttonSize.width, c.getPreferredSize().width);
					buttonSize.height = Math.max(buttonSize.height, c.getPreferredSize().height);
				}
			}
		}

		if (buttonSize != null)
		{
			// Second pass: gives every button that shared size, and replaces its border with an
			// empty border of the same insets, so the spacing stays the same but no border is
			// painted.
			for (int i = 0; i < toolBar.getComponentCount(); ++i)
			{
				Component c = toolBar.getComponentAtIndex(i);
				if (c instanceof JButton)
				{
					((JButton) c).setPreferredSize(buttonSize);
					((JButton) c).setBorder(new EmptyBorder(((JButton) c).getInsets()));
				}
			}
		}
	}

	/**
	 * Lays out the whole window. The toolbar goes on top. The profile list and the detail panel
	 * sit side by side, each spanning grid rows 0 to 10 and sharing the extra space equally. The
	 * multi-apply checkbox is in row 11 and the command buttons in row 12, both across the two
	 * columns. Existing content is removed first, so calling it again rebuilds the layout instead
	 * of adding to it.
	 */
	protected void buildPanel(JPanel profileListPanel, JPanel showProfilePanel, JPanel multiApplyPanel, JPanel buttonPanel)
	{
		this.getContentPane().removeAll();
		this.getContentPane().setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 11;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = new Insets(2,12,0,11);
		contentPanel.add(profileListPanel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 11;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = new Insets(2,12,0,11);
		contentPanel.add(showProfilePanel, gbc);


		gbc.gridy = 11;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(2,2,2,2);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPanel.add(multiApplyPanel, gbc);

		gbc.gridy = 12;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(2,2,2,2);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		contentPanel.add(buttonPanel, gbc);

		this.getContentPane().add(toolBar, BorderLayout.NORTH);
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Drops the switch reference. After this, enableMenuItems and the actions dereference
	 * theSwitch, so resetDialog must give a switch before the dialog is used again.
	 */
	public void clearReferences ()
	{
		this.theSwitch		= null;
	}
	/**
	 * Copies the switch's profiles into a new Vector. It returns an empty Vector when the switch
	 * gives null or an empty vector, so callers never receive null from here.
	 */
	private Vector getSwitchCallHomeProfiles ()
	{
		Vector profileVector = new Vector();
		Vector cloneProfileVector = this.theSwitch.getCallHomeProfiles();
		if (cloneProfileVector != null && cloneProfileVector.size() != 0)
		{
			for (Iterator it = cloneProfileVector.iterator();it.hasNext();)
				profileVector.add(((CallHomeProfile)it.next()));
			return profileVector;

		} // end if has stuff in the switch
		return profileVector;
	}
    	/**
    	 * Prepares the reused dialog for a switch. The listener is moved from the old switch to
    	 * the new one, the maximum-profile label is rewritten, profileV is reloaded from the
    	 * switch, the buttons and checkbox are re-enabled with multi-apply unchecked, and the
    	 * dirty flag is cleared.
    	 */
    	public void resetDialog (Sanbox2 sw)
	{
		// theSwitch may be null here after clearReferences, so the old listener is removed only
		// when there is one.
		if (theSwitch != null)	theSwitch.removeChassisEventListener(this);

		theSwitch = sw;
		theSwitch.addChassisEventListener(this);
		maxProfilesLabel.setText(StringUtilities.formatString(FabricTreeControl.getResource("CallHomeProfile.maxProfiles"),
			new Object[] {Integer.toString(theSwitch.getMaxCallHomeProfiles())}));

		profileV = getSwitchCallHomeProfiles();
		if (profileV == null || profileV.size() == 0)
		{
			profileV = new Vector();

		} // end if has stuff in the switch
		updateProfileList();
		enableButtons();
		this.multiApplyChBox.setEnabled(true);
		this.multiApplyChBox.setSelected(false);
		dirtyFlag = false;
        	QUIUtils.twiddle(this);
    	}

	/**
	 * Creates the profile list and its model, loads profileV from the switch and attaches the
	 * selection listener. If it is called again, the listener on the previous list is detached
	 * first.
	 */
	protected void initProfileList()
	{
		if (profileList != null && profileListSelectionListener != null)
			profileList.removeListSelectionListener(profileListSelectionListener);

		profileListModel = new DefaultListModel();
		profileList = new QList(profileListModel);
		profileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		profileList.setFont(new Font("Dialoginput", Font.BOLD, 12));

		profileV = getSwitchCallHomeProfiles();
		// Extra guard: getSwitchCallHomeProfiles already returns an empty Vector rather than null.
		if (profileV == null || profileV.size() == 0)	profileV = new Vector();

		profileList.setListData(profileV);

		profileListSelectionListener = new ProfileListSelectionListener(this);
		profileList.addListSelectionListener(profileListSelectionListener);

		enableMenuItems();
	}
	/**
	 * Shows the current profileV in the list again after profileV has been changed or replaced,
	 * and keeps the previous single selection when that object is still in it. A remembered
	 * profile that is no longer present is not selected, so the selection listener then shows the
	 * no-selection text.
	 */
	protected void updateProfileList()
	{
		CallHomeProfile selectedProfile = null;

		// A stale selection index can make getSelectedValue throw ArrayIndexOutOfBoundsException;
		// that case is treated the same as no selection.
		try
		{
			Object selectedObject = profileList.getSelectedValue();
			if (selectedObject instanceof CallHomeProfile)
				selectedProfile = (CallHomeProfile) selectedObject;
		}
		catch (ArrayIndexOutOfBoundsException aioobe)
		{
			// do nothing
		}

		profileList.removeAll();
		profileListModel.removeAllElements();
		for (Iterator it = profileV.iterator(); it.hasNext(); )
			profileListModel.addElement( (CallHomeProfile) it.next() );

		profileList.setListData(profileV);
		// setSelectedValue also scrolls the list so that the reselected row is visible.
		if (selectedProfile != null) profileList.setSelectedValue(selectedProfile, true);

		enableMenuItems();
	}

	/**
	 * Enables each action from the selection count and the profile limit. Remove needs at least
	 * one selected row. Edit needs exactly one. Copy needs exactly one and room for another
	 * profile, and Add needs only room. For example, with a limit of 5 and 5 profiles, Add and
	 * Copy are off; with two rows selected, Remove is on and Edit and Copy are off.
	 */
	protected void enableMenuItems()
	{
		int selected = profileList.getSelectedIndices().length;
		int currentProfiles = this.profileV.size();

		int maxProfiles = this.theSwitch.getMaxCallHomeProfiles();

		removeProfileItem.setEnabled(selected > 0);
		removeMenuItem.setEnabled(selected > 0);
		removeProfileButton.setEnabled(selected > 0);

		editProfileItem.setEnabled(selected == 1);
		editMenuItem.setEnabled(selected == 1);
		editProfileButton.setEnabled(selected == 1);

		copyProfileItem.setEnabled(selected == 1 && currentProfiles < maxProfiles);
		copyMenuItem.setEnabled(selected == 1 && currentProfiles < maxProfiles);
		copyProfileButton.setEnabled(selected == 1 && currentProfiles < maxProfiles);

		addProfileItem.setEnabled(currentProfiles < maxProfiles);
		addMenuItem.setEnabled(currentProfiles < maxProfiles);
		addProfileButton.setEnabled(currentProfiles < maxProfiles);

		// The tech-support-center action exists only for call home version 2 or later. It is
		// hidden below that version, and otherwise it is enabled only while no profile has the
		// exact name Tech_Support_Center, so at most one such profile can be added through it.
		if (this.theSwitch.getCallHomeVersion() >= 2)
		{
			boolean foundTSC = false;
			for (Iterator it = this.profileV.iterator(); it.hasNext(); )
			{
				CallHomeProfile aProfile = (CallHomeProfile) it.next();
				if (((aProfile.getName()).equals("Tech_Support_Center")))
				{
					foundTSC = true;
					break;
				}
			}
			addTSCMenuItem.setVisible(true);
			addTSCMenuItem.setEnabled(foundTSC == false);
			addTSCProfileButton.setVisible(true);
			addTSCProfileButton.setEnabled(foundTSC == false);

		}
		else
		{
			addTSCMenuItem.setVisible(false);
			addTSCProfileButton.setVisible(false);
		}
	}
	/**
	 * Clears the e-mail list and then, for a non-null profile, shows its e-mail entries in order;
	 * a null profile or a null e-mail array leaves the list empty.
	 */
	protected void updateEmailList(CallHomeProfile profile)
	{
		emailList.removeAll();
		emailList.setListData(new Vector());

		if (profile != null)
		{
			Email [] email = profile.getEmail();
			Vector tmp = new Vector();
			if (email != null)
			{
				for (int i = 0; i < email.length; ++i)
					tmp.add(email[i]);
			}
			emailList.setListData(tmp);
		}
	}
	/**
	 * Holds only the multi-apply checkbox, aligned to the right; the checkbox state decides which
	 * path the apply button takes.
	 */
	protected JPanel createMultiApplyPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
	        gbc.insets = new Insets(5,5,5,5);
		panel.add(this.multiApplyChBox, gbc);
		return panel;
	}
	/**
	 * The left side: a label with the switch's maximum profile count above the scrolling profile
	 * list. It must run after initProfileList, because it puts profileList into the scroll pane.
	 */
	protected JPanel createProfileListPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();

		// The limit is filled into the localized pattern as a string, and resetDialog repeats this
		// for a new switch.
		maxProfilesLabel =  new JLabel(StringUtilities.formatString(FabricTreeControl.getResource("CallHomeProfile.maxProfiles"),
			new Object[] {Integer.toString(theSwitch.getMaxCallHomeProfiles())}));

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(5,5,2,5);
		panel.add(maxProfilesLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = new Insets(2,5,5,5);

		profileListScrollPane.setViewportView(profileList);
		panel.add(profileListScrollPane, gbc);
		panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("CallHomeProfile.listBorderTitle")));
		// The same preferred and minimum width keeps the list column from collapsing when the
		// dialog is resized.
		panel.setPreferredSize(new Dimension(175,300));
		panel.setMinimumSize(new Dimension(175,300));
		return panel;
	}
	/**
	 * The right side, split by GridLayout(2,1) into two equal halves: label and value pairs for
	 * the selected profile on top, and its e-mail list below. One GridBagConstraints is reused for
	 * both inner panels, so every field is set again before each add.
	 */
	protected JPanel createShowProfilePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2,1));

		GridBagConstraints gbc = new GridBagConstraints();

		JPanel attribPanel = new JPanel();
		attribPanel.setLayout(new GridBagLayout());

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(5,5,5,8);
		attribPanel.add(profileLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(5,0,5,10);
		attribPanel.add(profileContentLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,5,5,8);
		attribPanel.add(levelLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,0,5,10);
		attribPanel.add(levelContentLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,5,5,8);
		attribPanel.add(formatLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,0,5,10);
		attribPanel.add(formatContentLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,5,5,8);
		attribPanel.add(maxSizeLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,0,5,10);
		attribPanel.add(maxSizeContentLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,5,5,8);
		attribPanel.add(subjectLabel, gbc);

		// The subject is a multi-line label spanning two rows, so a long subject line can wrap.
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.gridheight = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(0,0,5,10);
		attribPanel.add(subjectContentLabel, gbc);

		JPanel emailPanel = new JPanel();
		emailPanel.setLayout(new GridBagLayout());
		emailListScrollPane.setViewportView(emailList);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
	        gbc.insets = new Insets(0,5,5,5);

		emailPanel.add(emailListScrollPane, gbc);
		emailPanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("CallHomeProfile.emailList")));
		panel.add(attribPanel);
		panel.add(emailPanel);

		panel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("CallHomeProfile.displayBorderTitle")));
		return panel;
	}

	/**
	 * Builds a 1x4 grid of apply, cancel and help with their listeners and help file. The
	 * constructor instead builds its button row from the buttons array through createCmdBtnPanel.
	 */
	public JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1,4,8,0));

		cancelButton.addActionListener( new CancelButtonListener(this) );
		applyButton.addActionListener( new ApplyButtonListener(this) );

		panel.add(applyButton);
		panel.add(cancelButton);
		panel.add(this.helpContextButton);

		this.setContextHelpFile(QHelpUtilities.getResource("QDialog.CallHomeProfileDialogHelp"));

        	return panel;

	}
	/**
	 * Public hook that lets other code mark the profiles as changed, so Apply will send them and
	 * closing will prompt.
	 */
	public void setDirtyFlag()
	{
		this.dirtyFlag = true;
	}
	/**
	 * Gives the wait dialog the event ids that must all arrive before it closes itself; here that
	 * is the single id 519.
	 */
	protected Vector getEventList()
	{
		//
		// Return a vector of event ids to wait for before the wait dialog
		// will close itself.
		//

		//
		// Create a Vector. The wait dialog will wait until all of these
		// events occur.
		//
		Vector waitForEvents = new Vector();

		waitForEvents.add( new Integer(519));

		//
		// return the event vector to the caller.
		// 
		return waitForEvents;
	}

	/**
	 * Resets all three waiting flags. When the profiles are dirty, it sets the flags and sends
	 * request-admin, apply and release-admin in that order; the switch's replies arrive later
	 * through receiveEvent. When nothing is dirty, nothing is sent and the flags stay false, which
	 * tells the apply button to close at once. The return value is 1 in every case.
	 */
	protected int applyProfileList ()
	{
		waitingOnRequestAdmin  = false;
		waitingOnReleaseAdmin  = false;
		waitingOnApplyProfiles = false;

		if (this.dirtyFlag == true)
		{

		    // Registers the listener again before sending, so that replies are received even if an
		    // earlier path had removed it.
		    theSwitch.addChassisEventListener(this);

		    //
		    // Set the flags that will be used to decide
		    // whether to close the wait for dialog.
		    //
		    waitingOnRequestAdmin = true;
		    waitingOnReleaseAdmin = true;
		    waitingOnApplyProfiles = true;

		    //
		    // Send the Request Admin msg.
		    //
                    Vector newProfiles = getNewProfilesToApply ();
		    theSwitch.requestAdmin();
		    theSwitch.applyCallHomeProfiles(newProfiles);
		    theSwitch.releaseAdmin();
		} // end if there are changes to make
		return 1;
	}
	/**
	 * Collects the profiles from the list's current model in display order; that model is set from
	 * profileV by setListData, so the result matches profileV.
	 */
	Vector getNewProfilesToApply ()
	{
		// take vector directly from the list

		Vector newProfiles = new Vector();

		ListModel pModel;
		int listCount, i;

		pModel = this.profileList.getModel();
		listCount = this.profileList.getModel().getSize();
		for (i=0; i < listCount; i++)
		{
			CallHomeProfile profile = (CallHomeProfile) pModel.getElementAt(i);
			newProfiles.add(profile);
		}

		return newProfiles;
	}
	/**
	 * Handles only the window closing event. The close is honoured, through the same prompt as
	 * cancel, only while the cancel button is enabled, so closing the window is ignored while an
	 * apply is waiting for the switch.
	 */
	protected void processWindowEvent (WindowEvent evt)
	{

	    /*
	     * If the cancel button is enabled (we are not trying to apply stuff to the switch)
	     * stop listening for events and process as if the user hit cancel.
	     */
	    if (evt.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled())
	    {
	        theSwitch.removeChassisEventListener(this);
		shutdownDialog();
	    }
	    return;
	}
	/**
	 * Maps a failure type from a chassis event to the text that is put into the failure messages.
	 */
	public String getFailedString (ErrorType error)
	{
	   // get the string to display.
	   return  FabricTreeControl.translateErrorType(error);
	}

	/**
	 * Disables apply, cancel, the checkbox and the list. Because cancel is then disabled, Exit and
	 * the window close are ignored until enableButtons runs again.
	 */
	public void disableButtons()
	{
	    applyButton.setEnabled(false);
	    cancelButton.setEnabled(false);
	    enableControls(false);
		// disables the list as well
	}

	public void enableButtons()
	{
	    applyButton.setEnabled(true);
	    cancelButton.setEnabled(true);
	    enableControls(true);
		// enables the list as well
	}
	/**
	 * Affects only the checkbox and the profile list; the menu items and toolbar buttons keep the
	 * state set by enableMenuItems.
	 */
	protected void enableControls (boolean enabled)
	{
		multiApplyChBox.setEnabled(enabled);

		//
		// Disabling the list blocks mouse clicks on it completely
		//

		this.profileList.setEnabled(enabled);
	}

	/**
	 * May be called on a thread other than the event thread, so handling is queued with
	 * invokeLater; events are handled in the order they were queued.
	 */
	public void receiveEvent (ChassisEvent evt)
	{
	    SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
	}

	/**
	 * Chooses the apply path from the multi-apply checkbox.
	 */
	class ApplyButtonListener implements ActionListener
	{
		CallHomeProfileDialog theDialog = null;

		public ApplyButtonListener(CallHomeProfileDialog dialog)
		{
			theDialog = dialog;
		}

		public void actionPerformed(ActionEvent evt)
		{
			// Multi-apply: this dialog stops listening, because the other dialog sends the
			// profiles. The other dialog is created once and reset on later uses. After setVisible
			// returns, this dialog hides if that apply completed, and otherwise re-enables its
			// controls so the user can try again.
			if (multiApplyChBox.isSelected())
			{
				theSwitch.removeChassisEventListener(theDialog);
				Vector vector = getNewProfilesToApply ();

				if (callHomeProfileMultiApplyDialog == null)
					callHomeProfileMultiApplyDialog = new CallHomeProfileMultiApplyDialog(theDialog, true, theSwitch, vector);
				else
					callHomeProfileMultiApplyDialog.resetDialog(theSwitch, vector);
				
				disableButtons();
				callHomeProfileMultiApplyDialog.setVisible(true);

				if (callHomeProfileMultiApplyDialog.hasApplyCompleted())	theDialog.setVisible(false);
				else
				{
					theDialog.enableControls(true);
					theDialog.enableButtons();
				}

				return;
			}

			// Single-switch path: applyProfileList sends the changes if there are any.
			int result = theDialog.applyProfileList();

			//
			// If the apply is waiting for a reqAdmin response then keep
			// the buttons disabled until the switch responds.
			//
			if (result == 1)
			{

	    			// When a request was sent, the buttons stay disabled until
	    			// ApplyResponseHandler handles the replies. When nothing was dirty, nothing is
	    			// awaited and the dialog stops listening and closes.
	    			if (waitingOnRequestAdmin)
					disableButtons();
				else // we are done, and did not wait for any events to occur exit
				{
				    enableButtons();
				    theSwitch.removeChassisEventListener(theDialog);
					theDialog.shutdownDialog();
				}
			} // end if everything went OK
			else // something went horribly wrong
				enableButtons();
		}
	}

	/**
	 * Stops listening to the switch and goes through shutdownDialog, so unsaved changes still ask
	 * for confirmation before the dialog hides.
	 */
	class CancelButtonListener
	implements ActionListener
	{
		CallHomeProfileDialog theDialog = null;

		public CancelButtonListener(CallHomeProfileDialog dialog)
		{
			theDialog = dialog;
		}

		public void actionPerformed(ActionEvent evt)
		{
	    		theSwitch.removeChassisEventListener(theDialog);
			//
			// Enable the buttons before calling shutdown in case the 
			// shutdown doesnt work. This way the user can try to close
			// the dialog again.
			//
			enableButtons();

			theDialog.shutdownDialog();
		}
	}

	/**
	 * Asks for confirmation when there are unsaved changes and stays open if the user declines.
	 * Otherwise it re-enables the buttons and queues the hide on the event thread, so the caller
	 * returns before the dialog is hidden.
	 */
	public void shutdownDialog()
	{
		if (this.dirtyFlag)
		{
			String msg = FabricTreeControl.getResource("CallHomeProfile.exitWarning");
			// PopupDialog returns false when the user declines, and the method then returns with
			// the dialog still showing and dirtyFlag unchanged.
			if (PopupDialog.showDialog(this, 2, new QMultiLineLabel(this, msg, 35)) == false )
				return;
		}

		enableButtons();

		Runnable doHideDialog = new Runnable()
		{
			public void run()
			{
				CallHomeProfileDialog.this.setVisible(false);
			}
		};
		SwingUtilities.invokeLater(doHideDialog);
	}

	// This class handles the response from the switch. It needs to be run in
	// the dispatch thread because it touches the UI
	class ApplyResponseHandler
	implements Runnable
	{
	    /**
	     * The reply being handled, and the dialog whose flags, buttons and listener registration
	     * the handling changes.
	     */
	    ChassisEvent		evt = null;
	    CallHomeProfileDialog	dialog = null;

	    public ApplyResponseHandler(CallHomeProfileDialog dialog, ChassisEvent evt)
	    {
		    this.dialog = dialog;
		    this.evt = evt;
	    }

	    /**
	     * Handles one reply. Every failure stops listening, shows the localized message with the
	     * error text and re-enables the buttons. Success of the release-admin reply moves the user
	     * to a wait dialog, and success of the apply reply clears dirtyFlag. Any other event type
	     * is ignored.
	     */
	    public void run()
	    {

		   String responseMsg = null;

		   switch ( evt.getEventType() )
		   {
			case 238: // request admin complete

					waitingOnRequestAdmin  = false;

					if ( evt.isSuccessful() == false )
					{
					    theSwitch.removeChassisEventListener(dialog);

					    responseMsg = FabricTreeControl.getResource("CallHomeProfile.reqAdminFailed");

					    PopupDialog.showDialog(dialog, 3,
						StringUtilities.formatString(responseMsg,
							new Object []{getFailedString(evt.getErrorType())}));

					    enableButtons();
					}

				break;
            		case 239: // release admin complete

					waitingOnReleaseAdmin = false;

					if ( evt.isSuccessful() == false )
					{
					    theSwitch.removeChassisEventListener(dialog);

					    responseMsg = FabricTreeControl.getResource("CallHomeProfile.relAdminFailed");

					    // if there was a problem with this message only,
					    // show an error message.
					    PopupDialog.showDialog(dialog, 3,
					    		StringUtilities.formatString(responseMsg,
							    new Object [] {getFailedString(evt.getErrorType())}));

					    enableButtons();

					} // end failure on release admin
					else
					{

						// The rest of the wait runs in the wait dialog, which closes after the ids
						// from getEventList arrive. If the apply reply has already cleared
						// dirtyFlag, shutdownDialog hides this dialog without asking; otherwise it
						// first shows the unsaved-changes prompt.
						theSwitch.removeChassisEventListener(dialog);
						WaitForUpdateDialog wfud = null;

						// start a update dialog, close this one.
						wfud = WaitForUpdateDialog.getInstance(frame,
								theSwitch, getEventList(),
								FabricTreeControl.getResource("CallHomeProfile.updating"));

                                                dialog.shutdownDialog();

						// Shown only after shutdownDialog has returned; the hide of this dialog
						// was only queued by that call.
						wfud.setVisible(true);

					} // end if the release admin went OK
				break;
			case 520: // apply profiles complete

				waitingOnApplyProfiles = false;

				if ( evt.isSuccessful() == false)
				{
				   theSwitch.removeChassisEventListener(dialog);

				   responseMsg = FabricTreeControl.getResource("CallHomeProfile.applyFailed");

				   // if there was a problem with this message only,
				   // show an error message.
				   PopupDialog.showDialog(dialog, 3,
					StringUtilities.formatString(responseMsg,
					new Object [] {getFailedString(evt.getErrorType())}));

				   enableButtons();
				}
				else
				   dialog.dirtyFlag = false;
				break;
			default:
				break;
        	   } // end switch
	    } // end run
	}

	/**
	 * Opens the profile editor in add mode, with no selected profile and with the flags false,
	 * false, false.
	 */
	class AddAction extends AbstractAction
	{
		public AddAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.toolbar.add"), new ImageIcon(ImageLoader.getImage("AddProfile24.gif")));
		}

		public AddAction (String str)
		{
			super(str);
		}

		public void actionPerformed(ActionEvent evt)
		{
			displayCallHomeProfileEditor (false, false, false);
		}
	}
	/**
	 * Keeps the dialog so that the confirmation prompt is parented to it.
	 */
	class RemoveAction extends AbstractAction
	{
		CallHomeProfileDialog  theDialog = null;

		public RemoveAction (CallHomeProfileDialog dialog)
		{
			super(FabricTreeControl.getResource("CallHomeProfile.toolbar.remove"), new ImageIcon(ImageLoader.getImage("DeleteProfile24.gif")));

			theDialog = dialog;
		}
		public RemoveAction (CallHomeProfileDialog dialog, String str)
		{
			super(str);

			theDialog = dialog;
		}

		/**
		 * Asks for confirmation, then builds a new vector of every profile whose toString matches
		 * none of the selected ones. Profiles are matched by text, not by identity, so every
		 * profile with the same text as a selected one is removed. For example, with A, B and C
		 * listed and B selected, profileV becomes A and C. The old vector is emptied before
		 * profileV points to the new one.
		 */
		public void actionPerformed(ActionEvent evt)
		{

			if (PopupDialog.showDialog(theDialog, 1,
				FabricTreeControl.getResource("CallHomeProfile.confirmRemove")) == false)
				return;

			dirtyFlag = true;
			Object [] profileToRemvoe = profileList.getSelectedValues();

			boolean found = false;
			Vector cloneProfiles = new Vector();
			for (Iterator it = profileV.iterator();it.hasNext();)
			{
				found = false;
				CallHomeProfile profile_i = (CallHomeProfile)it.next();

				for (int j=0; j<profileToRemvoe.length; j++)
				{
					if(profile_i.toString().equals(profileToRemvoe[j].toString()))
					{
						found = true;
						break;
					} // end if match found remove.
				 } // end for each selected profile to remove

				if (found == false)
				{ 
					cloneProfiles.add(profile_i);
				}
			} // end for all profiles
			profileV.removeAllElements();
			profileV = cloneProfiles;
			updateProfileList();
		}
	}
	/**
	 * Opens the editor on the single selected profile with askAddOrEdit and isEdit both true.
	 */
	class EditAction extends AbstractAction
	{
		public EditAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.toolbar.edit"), new ImageIcon(ImageLoader.getImage("EditProfile24.gif")));
		}

		public EditAction (String str)
		{
			super(str);
		}

		public void actionPerformed(ActionEvent evt)
		{
			displayCallHomeProfileEditor (true, true, false);
		}
	}
	/**
	 * Opens the editor with isEdit true, so a selected profile is required, but with askAddOrEdit
	 * false, which is the only difference from EditAction.
	 */
	class CopyAction extends AbstractAction
	{
		public CopyAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.toolbar.copy"), new ImageIcon(ImageLoader.getImage("CopyProfile24.gif")));
		}

		public CopyAction (String str)
		{
			super(str);
		}

		public void actionPerformed(ActionEvent evt)
		{
			displayCallHomeProfileEditor (false, true, false);
		}
	}
	/**
	 * Opens the editor with addTSC true and no selected profile; enableMenuItems only enables this
	 * action while no Tech_Support_Center profile exists.
	 */
	class AddTechSupportCenterProfileAction extends AbstractAction
	{
		public AddTechSupportCenterProfileAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.toolbar.addTSC"), new ImageIcon(ImageLoader.getImage("AddTSCProfile24.gif")));
		}

		public AddTechSupportCenterProfileAction (String str)
		{
			super(str);
		}

		public void actionPerformed(ActionEvent evt)
		{
			displayCallHomeProfileEditor (false, false, true);
		}
	}
	/**
	 * Loads all profiles from a file
	 */
	class OpenFileAction extends AbstractAction
	{
		public OpenFileAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.openfile"));
		}
		public OpenFileAction (String str)
		{
			super(str);
		}
		/**
		 * Asks for an .xml file and replaces all profiles with the ones read from it. profileV is
		 * cleared only after readFile returns, so a failed read leaves the current profiles as
		 * they were. The list then follows the iteration order of the returned set, and the dialog
		 * is marked dirty so Apply will send the loaded profiles.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			String title = FabricTreeControl.getResource("CallHomeProfile.loadCallHomeProfile");
			
			File file = QFileUtils.getOpenFile(CallHomeProfileDialog.this, title, fileChooser, ".xml");
			
			if(file == null)
				return;

			Cursor cursor = CallHomeProfileDialog.this.getCursor();
			CallHomeProfileDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

			CallHomeProfile profile = null;
			
			try {
				// load
				profile = new CallHomeProfile();
				Set profileSet = CallHomeFile.readFile(file);
				
				profileV.clear();
				profileV.addAll(profileSet);

				updateProfileList ();
				
	            dirtyFlag = true;
			}
			catch (IOException e) {
				String message = StringUtilities.formatString1(FabricTreeControl.getResource("CallHome.errorLoading"), file);
				
				JOptionPane.showMessageDialog(CallHomeProfileDialog.this, message, title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			finally {
				// Runs on success and on failure, so the earlier cursor is always restored.
				CallHomeProfileDialog.this.setCursor(cursor);
			}
		}
	}
	/**
	 * Saves all profiles to a file
	 */
	class SaveFileAction extends AbstractAction
	{
		public SaveFileAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.savefile"));
		}
		public SaveFileAction (String str)
		{
			super(str);
		}
		/**
		 * Writes the current profiles to the chosen .xml file. They are passed as a HashSet, so
		 * entries that are equal collapse into one and the list order is not kept. Saving does not
		 * clear dirtyFlag, because the switch has not been updated.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			String title = FabricTreeControl.getResource("CallHomeProfile.saveCallHomeProfile");
			
			File file = QFileUtils.getSaveFile(CallHomeProfileDialog.this, title, fileChooser, ".xml");
			
			if (file == null) return;

			Cursor cursor = CallHomeProfileDialog.this.getCursor();
			CallHomeProfileDialog.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			try {
				// save
				CallHomeFile.saveFile(new HashSet(profileV), file);
			}
			catch (IOException e) {
				String message = StringUtilities.formatString1(FabricTreeControl.getResource("CallHome.errorSaving"), file);
				
				JOptionPane.showMessageDialog(CallHomeProfileDialog.this, message, title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			finally {
				CallHomeProfileDialog.this.setCursor(cursor);
			}
		}
	}
	class ExitAction extends AbstractAction
	{
		public ExitAction (String str)
		{
			super(str);
		}
		public ExitAction ()
		{
			super(FabricTreeControl.getResource("CallHomeProfile.exit"));
		}
		/**
		 * Does nothing while the cancel button is disabled, so Exit cannot close the dialog during
		 * a pending apply. Otherwise it stops listening through the switch's event handler and
		 * hides at once, without the unsaved-changes prompt that cancel shows.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			if(cancelButton.isEnabled() == false)
				return;

			theSwitch.getEventHandler().removeChassisEventListener(CallHomeProfileDialog.this);
			CallHomeProfileDialog.this.setVisible(false);
		}
	}
	class ProfileListSelectionListener
	implements ListSelectionListener
	{
		CallHomeProfileDialog	theDialog = null;
		ListModel 		listModel;
		String			login;

		public ProfileListSelectionListener(CallHomeProfileDialog dialog)
		{
			theDialog = dialog;
			listModel = profileList.getModel();
		}
		/**
		 * Shows the details of a single selected profile; shows the no-selection text when nothing
		 * is selected; shows "***" when several are selected, because one set of values cannot
		 * describe several profiles. It then re-evaluates which actions are enabled, so the
		 * selection count is always reflected.
		 */
		public void valueChanged(ListSelectionEvent evt)
		{

			selectedProfileListIndices = profileList.getSelectedIndices();
			int length = selectedProfileListIndices.length;
			if (length == 1)
			{
				selectedProfileListIndex = profileList.getSelectedIndex();

				if (selectedProfileListIndex < 0)
					return;
				// Reads the model again rather than the one stored in the constructor, because
				// setListData replaces the list's model.
				listModel = profileList.getModel();
				CallHomeProfile profileObj = (CallHomeProfile)listModel.getElementAt(selectedProfileListIndex);

				profileContentLabel.setText(profileObj.getName());
				formatContentLabel.setText(CallHomeProfile.translateFormat(profileObj.getFormat()));
				levelContentLabel.setText(CallHomeProfile.translateLevel(profileObj.getLevel()));
				maxSizeContentLabel.setText(Integer.toString(profileObj.getMaxSize()));
				subjectContentLabel.setText(profileObj.getSubjectLine());
				updateEmailList(profileObj);
			}
			else if (length == 0)
			{
				// show none of the above phrase!
				String noString = FabricTreeControl.getResource("CallHomeProfile.noSelection");
				profileContentLabel.setText(noString);
				formatContentLabel.setText(noString);
				levelContentLabel.setText(noString);
				maxSizeContentLabel.setText(noString);
				subjectContentLabel.setText(noString);
				updateEmailList(null);
			}
			else if (length > 1)
			{
				profileContentLabel.setText("***");
				formatContentLabel.setText("***");
				levelContentLabel.setText("***");
				maxSizeContentLabel.setText("***");
				subjectContentLabel.setText("***");
				updateEmailList(null);
			}
			theDialog.enableMenuItems();
		    }
	}

	/**
	 * The flags come from the actions: add passes false, false, false; edit passes true, true,
	 * false; copy passes false, true, false; tech support passes false, false, true. When isEdit
	 * is true, exactly one profile must be selected or nothing happens. The editor dialog is
	 * created once and reset on later calls. After setVisible returns, the list is rebuilt from
	 * profileV so that any change to it while the editor was shown appears.
	 */
	private void displayCallHomeProfileEditor (boolean askAddOrEdit, boolean isEdit, boolean addTSC)
	{
		CallHomeProfile selectedProfile = null;

		if (isEdit)
		{
			Object selectedObject = profileList.getSelectedValue();
			if (selectedObject instanceof CallHomeProfile) selectedProfile = (CallHomeProfile) selectedObject;
			else return;
		}

		if (callHomeProfileEditorDialog == null)
			callHomeProfileEditorDialog = new CallHomeProfileEditorDialog(this, true, theSwitch, askAddOrEdit, addTSC, selectedProfile);
		else
			callHomeProfileEditorDialog.resetDialog(theSwitch, askAddOrEdit, addTSC, selectedProfile);

		callHomeProfileEditorDialog.setVisible(true);
		updateProfileList();
	}
	public void mouseClicked (MouseEvent e) {}
	public void mouseEntered (MouseEvent e) {}
	public void mouseExited (MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	/**
	 * A context-menu click first selects the row under the pointer, so the menu acts on that row,
	 * and then shows the menu there. Enablement is refreshed on every release, so a plain click
	 * updates the actions as well.
	 */
	public void mouseReleased(MouseEvent e)
	{
		int entered_x = e.getX();
		int entered_y = e.getY();

		if (QUIUtils.isContextMenuClick(e))
		{
			selectItemAtPoint(e.getPoint());
			popUpMenu.show(profileList, entered_x, entered_y);
		}
		this.enableMenuItems();
	}

	/**
	 * locationToIndex gives the nearest row, or -1 for an empty list, in which case the selection
	 * is left as it is; a click below the last row selects that last row.
	 */
	private void	selectItemAtPoint (Point point)
	{
		int index = profileList.locationToIndex(point);
	
		if (index >= 0)	profileList.setSelectedIndex(index);
	}
	/**
	 * Returns profileV itself rather than a copy, so changes made by the caller show up in the
	 * list after the next updateProfileList.
	 */
	public Vector getProfileVector ()
	{
		return this.profileV;
	}
}
