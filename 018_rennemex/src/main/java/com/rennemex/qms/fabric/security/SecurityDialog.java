/*
 * Provides the modal editor for a switch's security configuration: a tree of security sets, groups
 * and members shown through a SecurityUI panel, driven by menus, popup menus, a toolbar and
 * Apply/Close buttons that route into private methods acting on one shared SecurityModel. A single
 * dialog instance is kept in a static field; the factory builds it once and later calls only swap
 * in a new model, fabric and switch, moving the chassis event listener from the old switch to the
 * new one. Tree selection changes decide which menu items and buttons are enabled, and those items
 * dispatch through actionPerformed or small Action classes to create, rename, edit, delete, load,
 * save or show properties. Sending the model to the switch goes through SecuritySaveDialog, while
 * files are parsed into a separate empty model and copied over only after a successful parse.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.security.SecurityFile;
import com.rennemex.device.fcfabric.security.SecurityFileException;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityIslGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SansurferTreeModel;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.ui.FilePasswordDialog;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Listens to chassis events from the current switch, to its own menu items, and to selection and
 * structure changes of the security tree, so one object coordinates the whole editing session.
 */
public class SecurityDialog extends QDialog
	implements ChassisEventListener, ActionListener, TreeSelectionListener, TreeModelListener  {

	// error codes for loadFile
	private static final int LOAD_OK = 0;
	/**
	 * Returned by loadFile when parsing failed for any reason other than a missing password on a
	 * first attempt; the user has already been shown an error message.
	 */
	private static final int LOAD_ERROR = 1;
	/**
	 * Returned by loadFile only on the first, password-less attempt when the parse error message
	 * contains the bad-password text, telling load to ask for a password and try once more.
	 */
	private static final int LOAD_NEEDS_PASSWORD = 2;
	
	/**
	 * Owner frame, kept so that password dialogs opened from save and load are parented to it
	 * rather than to this dialog.
	 */
	private Frame frame;
	/**
	 * Shown above the tree; setErrorLabel fills it when the model reports a read error and empties
	 * it otherwise.
	 */
	private JLabel errorLabel = new JLabel();
    /**
     * Static, so the chooser and the folder it last visited are shared by every instance; jbinit
     * replaces it whenever a new dialog is built.
     */
    static private QFileChooser fileChooser = null;
    /**
     * The tree panel that displays the model; every selection query in this class goes through its
     * JTree.
     */
    private SecurityUI securityUI;
    private SansurferTreeModel memberTreeModel;
	/**
	 * Switch whose event handler this dialog is registered with; setSecurityModel and
	 * clearReferences move or drop that registration.
	 */
	private Sanbox2 fcSwitch;
	private Fabric fabric;
	private JToolBar toolbar;
	/**
	 * The model being edited; deletions, clears and loaded files all change this object in place.
	 */
	private SecurityModel securityModel;
	/**
	 * Reset to null on every tree model event so it can never refer to a node the tree no longer
	 * shows.
	 */
	private SecuritySet lastSetHighlighted;
	/**
	 * Cleared just before a save dialog is opened.
	 */
	private boolean securityGroupDataSaved = false;
	private ErrorType applyError;
	
	// popup menus
	private JPopupMenu securityModelPopupMenu;
	private QMenuItem createSecuritySet;
	private QMenuItem clearAll;
	private QMenuItem securityModelProperties;

	/**
	 * Context menu for security set nodes; its add-group item is enabled only while the set may
	 * take another group.
	 */
	private JPopupMenu securitySetPopupMenu;
	private QMenuItem addSecurityGroupToSecuritySet;
	private QMenuItem renameSecuritySet;
	private QMenuItem deleteSecuritySet;
	private QMenuItem securitySetProperties;

	/**
	 * Context menu for security group nodes.
	 */
	private JPopupMenu securityGroupPopupMenu;
	private QMenuItem removeSecurityGroupFromSecuritySet;
	private QMenuItem renameSecurityGroup;
	private QMenuItem removeSecurityGroupAllTogether;
	private QMenuItem createSecurityGroupMembers;
	private QMenuItem securityGroupProperties;

	/**
	 * Context menu for security group member nodes.
	 */
	private JPopupMenu securityGroupMemberPopupMenu;
	private QMenuItem editSecurityGroupMember;
	private QMenuItem removeSecurityGroupMembers;
	
	/**
	 * Bottom row holding Apply, Close and the inherited help button.
	 */
	private JPanel buttonPanel;
	private JMenuBar menuBar;
	/**
	 * Edit menu whose rename and remove item labels are rewritten by valueChanged to match the
	 * kind of node selected.
	 */
	private QMenu editMenu;
	private QMenuItem createSecuritySetMenuItem;
	private QMenuItem createSecurityGroupMenuItem;
	private QMenuItem createMembersMenuItem;
	private QMenuItem editMembersMenuItem;
    private QMenuItem renameMenuItem;
    private QMenuItem removeMenuItem;
    private QMenuItem purgeSecurityGroupMenuItem;
    private QMenuItem removeAllMenuItem;
    private QMenuItem propertiesMenuItem;
	private QMenu fileMenu;
	private QMenuItem loadMenuItem;
	private QMenuItem saveMenuItem;
	/**
	 * Kept as a field so valueChanged can enable it only when a security group is among the
	 * selected nodes.
	 */
	private AddToSecurityGroupAction addToSecurityGroupButton;
    private JButton createSecurityGroupButton;
    private JButton removeButton;
    /**
     * Small bold font for toolbar labels.
     */
    private static final Font toolbarFont = new Font( "Label", Font.BOLD, 9 );

    // singleton
    private static SecurityDialog instance = null;

    /**
     * Returns the shared dialog, creating it on first use or handing it the given security model otherwise.
     */
    public static SecurityDialog securityDialogFactory( Frame frame, Fabric fabric, Sanbox2 fcSwitch,
            SecurityModel securityModel, boolean applyChanges ) throws IllegalArgumentException {
        // The wait cursor is shown while the dialog is built or rebound, and the finally block
        // restores the previous cursor even if construction throws.
        Cursor saveCursor = frame.getCursor();
        frame.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
        try {
            // First call creates the dialog, and later calls reuse it, so its menus, toolbar and
            // listeners are built only once per session.
            if ( instance == null ) {
                instance = new SecurityDialog( frame, fabric, fcSwitch, securityModel, applyChanges );
            } else {
                instance.setSecurityModel( securityModel, fabric, fcSwitch, applyChanges );
            }
        }
        finally {
            frame.setCursor( saveCursor );
        }
        // Runs after the cursor is restored, on whichever instance was created or rebound.
        QUIUtils.twiddle(instance);
        return instance;
    }

    /**
     * Private so that instances are only made through securityDialogFactory, which keeps the
     * singleton field in step.
     */
    private SecurityDialog( Frame frame, Fabric fabric, Sanbox2 fcSwitch,
            SecurityModel securityModel, boolean applyChanges )
            throws IllegalArgumentException {
        super( frame, true );
        this.frame = frame;
        // The fabric is stored before jbinit because jbinit hands this.fabric to the new
        // SecurityUI; the switch is not stored until setSecurityModel.
        this.fabric = fabric;
        this.setTitle( FabricTreeControl.getResource("SecurityDialog.editSecurity") );
        // jbinit must run before setSecurityModel, since the latter uses securityUI and the menu
        // fields that jbinit creates; any exception in either is printed and the dialog is left as
        // built so far.
        try {
            jbinit();
            setSecurityModel( securityModel, this.fabric, fcSwitch, applyChanges );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the singleton so the next factory call builds a fresh dialog; the old instance keeps
     * its switch listener unless clearReferences was called on it.
     */
    public static void clearStatics() {
        instance = null;
    }

    /**
     * Releases the switch listener and model references.
     * Call when dialog is known to be no longer used.
     */
    public void clearReferences() {
        // Unregisters first so the switch stops delivering events to a dialog that is being
        // released; after this call the dialog has no model and must be rebound before use.
        if( fcSwitch != null )
            fcSwitch.getEventHandler().removeChassisEventListener( this );
        fabric = null;
        fcSwitch = null;
        securityModel = null;
        // Also empties the tree panel, so no view keeps showing the released model.
        securityUI.setSecurityModel( null, null );
    }

    /**
     * Starts a security editing session on the given model.
     * @param securityModel The security model that we are editing
     * @param applyChanges When true the model's dirty flag is reset
     */
    private void setSecurityModel( SecurityModel securityModel, Fabric fabric, Sanbox2 fcSwitch, boolean applyChanges ) {
        // On reuse the dialog is detached from the previous switch before attaching to the new
        // one, so it receives events from only one switch at a time; the new switch must not be
        // null since its event handler is used at once.
        if( this.fcSwitch != null )
            this.fcSwitch.getEventHandler().removeChassisEventListener( this );
        this.fcSwitch = fcSwitch;
        this.fcSwitch.getEventHandler().addChassisEventListener( this );
        this.fabric = fabric;
        this.securityModel = securityModel;
        // With applyChanges the model starts clean, so closing without edits brings up no save
        // prompt.
        if( applyChanges )
            this.securityModel.resetDirtyFlag();
        // The panel refills its tree from the new model; any tree model events this raises clear
        // lastSetHighlighted.
        securityUI.setSecurityModel( this.fabric, this.securityModel );

        setMenuEnables();
        // Runs last so the label reflects the read-error state of the model just installed.
        setErrorLabel();
    }

    private void setMenuEnables() {
    }

	/**
	 * Formats the limit message with six values in fixed order: maximum and current sets, maximum
	 * and current groups, maximum and current members; the resource string's placeholders must
	 * follow this order.
	 */
	private void showLimits() {
        JOptionPane.showMessageDialog( this,
                StringUtilities.formatString( FabricTreeControl.getResource("SecurityDialog.securityExceeded"),
                        new Object[] {
                    Integer.toString( securityModel.getMaxNumberOfSets() ),
                    Integer.toString( securityModel.getNumberOfSecuritySets() ),
                    Integer.toString( securityModel.getMaxNumberOfSecurityGroups() ),
                    Integer.toString( securityModel.getNumberOfSecurityGroups() ),
                    Integer.toString( securityModel.getMaxNumberOfMembers() ),
                    Integer.toString( securityModel.getMemberCount() ) } ),
            FabricTreeControl.getResource("SecurityDialog.maxSecurity"), JOptionPane.OK_OPTION );
	}
	
    /**
     * Limits are checked first: a model that exceeds them is never sent and the limits dialog is
     * shown instead.
     */
    private void saveSecurityInfo( boolean closeAfter ) {
        if( !securityModel.okToSave() ) {
            showLimits();
            return;
        } else if( securityModel.getErrorReading() ) {
            if ( JOptionPane.showConfirmDialog( this,
                    FabricTreeControl.getResource("SecurityDialog.warnAboutSavingIncomplete"),
                    FabricTreeControl.getResource("SecurityDialog.applyingSecurity"), JOptionPane.YES_NO_OPTION )
                    != JOptionPane.OK_OPTION )
                return;
        }
        securityGroupDataSaved = false;
        // The actual transfer to the switch is left to SecuritySaveDialog, which receives this
        // dialog, the model and the current switch.
        new SecuritySaveDialog( this, securityModel, fcSwitch, null ).setVisible( true );
    }

    /**
     * Only the two listed chassis event types cause a repaint; every other event type is ignored.
     */
    public void receiveEvent( ChassisEvent chassisEvent ) {
        switch( chassisEvent.getEventType() ) {
            case 219:
            case 210:
                repaint();
                break;
        }
    }

    /**
     * Builds the whole UI once: file and edit menus, four popup menus, the SecurityUI panel with
     * its listeners, the toolbar and the bottom button row, then sizes and centres the dialog.
     */
    private void jbinit() {
    	String workingDirectory =
    		UserPreferences.getInstance().getWorkingDirectory();
        // The chooser starts in the user's preferred working directory.
        fileChooser = new QFileChooser(workingDirectory);
        
        menuBar = new JMenuBar();
		fileMenu = new QMenu(FabricTreeControl.getResource("SecurityDialog.file"));
		loadMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.openFile"));
		// Ctrl+O opens a security file.
		loadMenuItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_O, KeyEvent.CTRL_MASK ) );
		fileMenu.add(loadMenuItem);
		loadMenuItem.addActionListener(this);
		saveMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.saveAs"));
		fileMenu.add(saveMenuItem);
		saveMenuItem.addActionListener(this);
        editMenu = new QMenu(FabricTreeControl.getResource("SecurityDialog.edit"));
        createSecuritySetMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.createSecuritySet"));
        editMenu.add(createSecuritySetMenuItem);
        createSecuritySetMenuItem.addActionListener(this);
        createSecurityGroupMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.addSecurityGroup"));
        editMenu.add(createSecurityGroupMenuItem);
        createSecurityGroupMenuItem.addActionListener(this);
        createMembersMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.createMembers"));
        editMenu.add(createMembersMenuItem);
        createMembersMenuItem.addActionListener(this);
		editMembersMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.editSecurityGroupMember"));
		editMenu.add(editMembersMenuItem);
		editMembersMenuItem.addActionListener(this);
        renameMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.rename"));
        editMenu.add(renameMenuItem);
        renameMenuItem.addActionListener(this);
        removeMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.remove"));
        editMenu.add(removeMenuItem);
        removeMenuItem.addActionListener(this);
        purgeSecurityGroupMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.removeSecurityGroupFromAllSets"));
        editMenu.add(purgeSecurityGroupMenuItem);
        purgeSecurityGroupMenuItem.addActionListener(this);
        removeAllMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.clearSecurity"));
        editMenu.add(removeAllMenuItem);
        removeAllMenuItem.addActionListener(this);
        propertiesMenuItem = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.properties"));
        editMenu.add(propertiesMenuItem);
        propertiesMenuItem.addActionListener(this);
        // Items that need a selection start disabled; valueChanged turns them on once suitable
        // nodes are selected.
        createSecurityGroupMenuItem.setEnabled(false);
        createMembersMenuItem.setEnabled(false);
        editMembersMenuItem.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeSecurityGroupMenuItem.setEnabled(false);
        // The edit menu's rename and remove items are shared by all node kinds; only their labels
        // change with the selection.
        setJMenuBar(menuBar);
		menuBar.add(fileMenu);
        menuBar.add(editMenu);

        // popup menus
        securityModelPopupMenu = new JPopupMenu();

        createSecuritySet = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.newSecuritySet"));
        createSecuritySet.addActionListener(this);
        securityModelPopupMenu.add(createSecuritySet);
        clearAll = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.clearSecurity"));
        clearAll.addActionListener(this);
        securityModelPopupMenu.add(clearAll);
        securityModelProperties = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.properties"));
        securityModelProperties.addActionListener(this);
        securityModelPopupMenu.add(securityModelProperties);

        securitySetPopupMenu = new JPopupMenu();
        addSecurityGroupToSecuritySet = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.addSecurityGroup"));
        addSecurityGroupToSecuritySet.addActionListener(this);
        securitySetPopupMenu.add(addSecurityGroupToSecuritySet);
        renameSecuritySet = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.renameSecuritySetMenu"));
        renameSecuritySet.addActionListener(this);
        securitySetPopupMenu.add(renameSecuritySet);
        deleteSecuritySet = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.removeSet"));
        deleteSecuritySet.addActionListener(this);
        securitySetPopupMenu.add(deleteSecuritySet);
        securitySetProperties = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.properties"));
        securitySetProperties.addActionListener(this);
        securitySetPopupMenu.add(securitySetProperties);

        securityGroupPopupMenu = new JPopupMenu();
        renameSecurityGroup = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.renameSecurityGroupMenu"));
        renameSecurityGroup.addActionListener(this);
        securityGroupPopupMenu.add(renameSecurityGroup);
        removeSecurityGroupFromSecuritySet = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.removeSecurityGroupFromSet"));
        removeSecurityGroupFromSecuritySet.addActionListener(this);
        securityGroupPopupMenu.add(removeSecurityGroupFromSecuritySet);
        removeSecurityGroupAllTogether = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.removeSecurityGroupFromAllSets"));
        removeSecurityGroupAllTogether.addActionListener(this);
        securityGroupPopupMenu.add(removeSecurityGroupAllTogether);
        createSecurityGroupMembers = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.createMembers"));
        createSecurityGroupMembers.addActionListener(this);
        securityGroupPopupMenu.add(createSecurityGroupMembers);
        securityGroupProperties = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.properties"));
        securityGroupProperties.addActionListener(this);
        securityGroupPopupMenu.add(securityGroupProperties);
        
        
        securityGroupMemberPopupMenu = new JPopupMenu();
        editSecurityGroupMember = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.editSecurityGroupMember"));
        editSecurityGroupMember.addActionListener(this);
        securityGroupMemberPopupMenu.add(editSecurityGroupMember);
        removeSecurityGroupMembers = new QMenuItem(FabricTreeControl.getResource("SecurityDialog.removeSecurityGroupMember"));
        removeSecurityGroupMembers.addActionListener(this);
        securityGroupMemberPopupMenu.add(removeSecurityGroupMembers);

        // working panel in center
        securityUI = new SecurityUI( fabric, null, true, false, null, null );
        // Right clicks on the panel reach the MouseListener inner class, which chooses the popup
        // by node type.
        securityUI.addMouseListener(new MouseListener());
        // Selection and model listeners go on the JTree inside the panel, not on the panel itself.
        securityUI.getTree().addTreeSelectionListener(this);
        // Registered on the model as it is now; this listener is not moved if the tree later gets
        // a different model.
        securityUI.getTree().getModel().addTreeModelListener(this);
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        getContentPane().setLayout( new BorderLayout() );
        centerPanel.add(errorLabel, BorderLayout.NORTH);
        centerPanel.add( securityUI, BorderLayout.CENTER );
        getContentPane().add(centerPanel, BorderLayout.CENTER);

        // toolbar
        toolbar = new JToolBar();
        // The toolbar stays fixed at the top of the dialog.
        toolbar.setFloatable(false);
		// add security set button
		JButton button = new JButton(
			new CreateNewSecuritySetAction(
				FabricTreeControl.getResource("SecurityDialog.toolbar.securitySet"),
				"AddZoneSet24Disabled.gif"));
		// Each toolbar action is built with its disabled-looking image as the icon, and a separate
		// rollover icon is set so the button shows the active image under the mouse.
		button.setToolTipText( FabricTreeControl.getResource("SecurityDialog.createASecuritySet") );
		button.setRolloverIcon( new ImageIcon( ImageLoader.getImage( "AddZoneSet24.gif" ) ) );
		SbmUtilities.setButtonParameters(button);
		toolbar.add( button );

		// create security group button
		createSecurityGroupButton = new JButton(
			new CreateNewSecurityGroupAction(
				FabricTreeControl.getResource("SecurityDialog.toolbar.securityGroup"),
				"AddZone24Disabled.gif"));
		// Starts disabled because a security set must be selected before a group can be created.
		createSecurityGroupButton.setEnabled(false);
		createSecurityGroupButton.setToolTipText( FabricTreeControl.getResource("SecurityDialog.createASecurityGroup") );
		createSecurityGroupButton.setRolloverIcon( new ImageIcon( ImageLoader.getImage( "AddZone24.gif" ) ) );
		SbmUtilities.setButtonParameters(createSecurityGroupButton);
		toolbar.add( createSecurityGroupButton );

		addToSecurityGroupButton = new AddToSecurityGroupAction(
			FabricTreeControl.getResource("SecurityDialog.toolbar.insert"),
			"ZoneInsert24Disabled.gif");
		// Disabling the Action disables every button built on it.
		addToSecurityGroupButton.setEnabled(false);
		
		// add security group member button
		button = new JButton( addToSecurityGroupButton );
		button.setRolloverIcon( new ImageIcon( ImageLoader.getImage( "ZoneInsert24.gif" ) ) );
		button.setToolTipText( FabricTreeControl.getResource("SecurityDialog.insertSecurityGroupMembers") );
		SbmUtilities.setButtonParameters(button);
		toolbar.add( button );

		// remove button
		removeButton = new JButton(
			new DeleteAction(
				FabricTreeControl.getResource("SecurityDialog.toolbar.remove"),
				"ZoneRemove24Disabled.gif"));
		// Starts disabled until something removable is selected.
		removeButton.setEnabled(false);
		removeButton.setRolloverIcon( new ImageIcon( ImageLoader.getImage( "ZoneRemove24.gif" ) ) );
		removeButton.setToolTipText(FabricTreeControl.getResource("SecurityDialog.remove.title" ));
		SbmUtilities.setButtonParameters(removeButton);
		toolbar.add( removeButton );

		// Glue after the buttons takes any spare width of the toolbar.
		toolbar.add( Box.createGlue() );

		// Make all buttons the same size and readjust borders
		Dimension compPreferredSize = null;
		// First pass finds the largest preferred width and height among the buttons; for example
		// buttons of 60x40 and 72x36 give 72x40.
		for ( int i=0; i < toolbar.getComponentCount(); i++ ) {
			Component c = toolbar.getComponentAtIndex(i);
			if ( c instanceof JButton ) {
				// The first button's size seeds the maximum, so a toolbar without buttons leaves
				// it null and the second pass is skipped.
				if (compPreferredSize == null ) {
					compPreferredSize = c.getPreferredSize();
				} else {
					compPreferredSize.width =
						Math.max( compPreferredSize.width, 
								  c.getPreferredSize().width );
					compPreferredSize.height =
						Math.max( compPreferredSize.height, 
								  c.getPreferredSize().height );
				}
			}
		}
		
		if (compPreferredSize != null) {
			// Second pass gives every button that common size so the toolbar lines up, and swaps
			// each border for an empty one of the same insets so spacing stays but no outline is
			// drawn.
			for ( int i=0; i < toolbar.getComponentCount(); i++ ) {
				Component c = toolbar.getComponentAtIndex(i);
				if ( c instanceof JButton ) {
					((JButton)c).setPreferredSize( compPreferredSize );
					((JButton)c).setBorder(
						new EmptyBorder( ((JButton)c).getInsets() ) );
				}
			}
		}
        
        // bottom buttons
        JPanel buttonsHolder = new JPanel();
        buttonPanel = new JPanel();
        // One row with 8-pixel gaps; the panel sits inside a FlowLayout holder so the buttons keep
        // their preferred size instead of stretching across the bottom.
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));
        buttonsHolder.add(buttonPanel);
		// Apply sends the model through saveSecurityInfo and keeps the dialog open.
		QButton button2 = new QButton( new SaveAction() );
		buttonPanel.add( button2, null );

		// Close goes through the same prompt as the window close box.
		QButton cancelButton = new QButton( new CancelAction() );
		buttonPanel.add( cancelButton, null );

		// The help button comes from QDialog.
		buttonPanel.add( helpContextButton );
        getContentPane().add( toolbar, BorderLayout.NORTH );
        getContentPane().add( buttonsHolder, BorderLayout.SOUTH );
        // Packing before centring makes the centring use the final size.
        pack();
        QUIUtils.center(this);
    }

    /**
     * Each of the four tree model callbacks only forgets the highlighted set, since any change may
     * remove or replace it.
     */
    public void treeStructureChanged( TreeModelEvent e ) {
        lastSetHighlighted = null;
    }

    public void treeNodesRemoved( TreeModelEvent e ) {
        lastSetHighlighted = null;
    }

    public void treeNodesInserted( TreeModelEvent e ) {
        lastSetHighlighted = null;
    }

    public void treeNodesChanged( TreeModelEvent e ) {
        lastSetHighlighted = null;
    }

    /**
     * The two checks keep the label in step with the model: text is set only when it is empty and
     * cleared only when present, so repeated calls change nothing.
     */
    private void setErrorLabel() {
		if ( securityModel.getErrorReading() && errorLabel.getText().length() == 0 ) {
			errorLabel.setText(FabricTreeControl.getResource("SecurityUI.errorReading"));
		}
		if ( !securityModel.getErrorReading() && errorLabel.getText().length() > 0 ) {
			errorLabel.setText("");
		}
    }

    /**
     * Recomputes every selection-dependent enable state from scratch: everything is disabled
     * first, then each selected node turns on what its kind allows, so with several nodes selected
     * the result is the union of what each node allows.
     */
    public void valueChanged(TreeSelectionEvent e) {
    	SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
    	createSecurityGroupMenuItem.setEnabled(false);
    	propertiesMenuItem.setEnabled(false);
    	createSecurityGroupButton.setEnabled(false);
    	createMembersMenuItem.setEnabled(false);
    	editMembersMenuItem.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeSecurityGroupMenuItem.setEnabled(false);
        deleteSecuritySet.setEnabled(false);
        renameSecuritySet.setEnabled(false);
    	addToSecurityGroupButton.setEnabled(false);
    	removeButton.setEnabled(false);
    	if ( nodes != null ) {
            if( nodes.length == 1 ) {
                // Properties are offered only for a single selection, and not for a member node.
                if( nodes[0].getNodeType() != 23 ) { // not a security group member
                    propertiesMenuItem.setEnabled(true);
                }
            }
    	    for ( int i=0; i < nodes.length; i++ ) {
                if( nodes[i] != null ) {
                    Object obj = nodes[i].getUserObject();
                    // The rename and remove labels end up matching the last selected node in the
                    // loop, since each case overwrites them.
                    switch( nodes[i].getNodeType() ) {
                        case 0: // security model
                            renameMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.rename") );
                            removeMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.remove") );
                            break;
                        case 20: // security set
                        case 22: // orphan security set
                            SecuritySet securitySet = (SecuritySet) obj;
                            // Group creation needs exactly one set selected: a normal set under 3
                            // groups qualifies, so 2 groups enables it and 3 does not, while an
                            // orphan set always qualifies.
                            if( nodes.length == 1 ) { // enable/disable buttons
                                if( securitySet.getNumberOfSecurityGroups() < 3 || //check for max groups per set
                                        securitySet.getIsOrphanSecuritySet() == true ) {
                                    createSecurityGroupMenuItem.setEnabled(true);
                                    createSecurityGroupButton.setEnabled(true);
                                }
                            }
                            renameMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.renameSecuritySetMenu") );
                            removeMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.removeSet") );
                            // Orphan sets can never be renamed or removed; normal sets can be
                            // removed as part of a multi-selection but renamed only alone.
                            if( securitySet.getIsOrphanSecuritySet() == false ) {
                                if( nodes.length == 1 ) {
                                    renameMenuItem.setEnabled(true);
                                    deleteSecuritySet.setEnabled(true);
                                    renameSecuritySet.setEnabled(true);
                                }
                                removeMenuItem.setEnabled(true);
                                removeButton.setEnabled(true);
                            }
                            break;
                        // Groups can be removed or purged from all sets in any number, but
                        // renaming and adding members need a single group.
                        case 21: // security group
                            addToSecurityGroupButton.setEnabled(true);
                            removeButton.setEnabled(true);
                            if( nodes.length == 1 ) {
                                renameMenuItem.setEnabled(true);
                                createMembersMenuItem.setEnabled(true);
                            }
                            renameMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.renameSecurityGroupMenu") );
                            removeMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.removeSecurityGroupFromSet") );
                            removeMenuItem.setEnabled(true);
                            purgeSecurityGroupMenuItem.setEnabled(true);
                            break;
                        // Members can be edited and removed; rename stays disabled for them.
                        case 23: // security group member
        	    	    	removeButton.setEnabled(true);
        	    	    	editMembersMenuItem.setEnabled(true);
                            renameMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.rename") );
                            removeMenuItem.setText( FabricTreeControl.getResource("SecurityDialog.removeSecurityGroupMember") );
                            removeMenuItem.setEnabled(true);
                            break;
                    }
                }
    	    }
    	}
    	if( securityUI.isDragging() == false ) {
    	}
    }

    /**
     * Compares the event source with each menu item by identity; each item is listed in one branch
     * only, so one event runs one operation.
     */
    public void actionPerformed( ActionEvent e ) {
        Object source = e.getSource();
		if ( source == addSecurityGroupToSecuritySet ||
		     source == createSecurityGroupMenuItem ) {
			createSecurityGroup();
		}
		if ( source == deleteSecuritySet ||
		     source == removeMenuItem ) {
			delete();
		}
        if( source == removeSecurityGroupFromSecuritySet ) {
            delete();
        }
        // Purge removes each selected group from the whole model through the model's
        // removeSecurityGroup, not just from its parent set; selected nodes that are not groups
        // are skipped.
        if( source == removeSecurityGroupAllTogether ||
            source == purgeSecurityGroupMenuItem ) {
        	SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
    		if ( nodes != null ) {
	            // The confirm dialog returns YES_OPTION on yes, which has the same value as
	            // OK_OPTION, so the comparison matches a yes answer.
	            if( JOptionPane.showConfirmDialog( this,
	                    FabricTreeControl.getResource("SecurityDialog.removeSecurityItems"),
	                    FabricTreeControl.getResource("SecurityDialog.remove.title"), JOptionPane.YES_NO_OPTION )
	                        == JOptionPane.OK_OPTION ) {
	                SanSurferTreeNode node = securityUI.getSelectedNode();
	                int length = nodes.length;
	                SecurityGroup securityGroup = null;
	                for ( int i = 0; i < length; i++ ) {
	                	if ( nodes[i] != null ) {
		                    Object o = nodes[i].getUserObject();
		                    if ( o instanceof SecurityGroup ) {
		                        securityGroup = (SecurityGroup) o;
		                        securityModel.removeSecurityGroup( securityGroup );
		                    }
	                    }
	                }
	            }
        	}
        }
        if( source == createSecurityGroupMembers ||
        	source == createMembersMenuItem ) {
        	createSecurityGroupMembers();
        }
        // Only a selected group member node is edited; its parent node holds its SecurityGroup.
        // Any other lead node is ignored.
        if ( source == editMembersMenuItem ) {
        	SanSurferTreeNode selectedNode = securityUI.getSelectedNode();
        	if ( selectedNode != null && selectedNode.getNodeType() == 23 )
        	editSecurityGroupMember(	(SecurityGroupMember)selectedNode.getUserObject(),
        						(SecurityGroup)((SanSurferTreeNode)selectedNode.getParent()).getUserObject() );
        }
        if( source == removeSecurityGroupMembers ) {
            delete();
        }
        // Four items from different menus share one properties handler, which then chooses the
        // output by the selected node's type.
        if ( source == securityModelProperties || source == securitySetProperties ||
        	source == securityGroupProperties || 
        	source == propertiesMenuItem ) {
        	properties();
        }
        if ( source == createSecuritySet || source == createSecuritySetMenuItem ) {
        	createSecuritySet();
        }
        // The popup clear item and the edit menu clear item both empty the whole model after
        // confirmation.
        if( source == clearAll || source == removeAllMenuItem ) {
        	clearSecurityDb();
        }
        if ( source == renameMenuItem || source == renameSecurityGroup ||
        	source == renameSecuritySet ) {
        	rename();
        }
        // The member popup's edit item goes through edit, which, like the menu branch above, only
        // acts on a single member node.
        if ( source == editSecurityGroupMember ) {
        	edit();
        }
		if ( source == saveMenuItem ) {
			save();
		}
		if ( source == loadMenuItem ) {
			load();
		}
		
    }
    
	/**
	 * Save the security database to a file.
	 */
	private void save() {
		String title = FabricTreeControl.getResource("SecurityDialog.saveSecurity");
		
		File file = QFileUtils.getSaveFile( this, title,fileChooser,".xml");
		if ( file == null ) {
			return;
		}

		SecurityFile securityFile = new SecurityFile( securityModel );

		// Stays null when the model does not need encryption, and that null is passed to save.
		String password = null;
		if ( securityModel.needsEncryption() ) {
			FilePasswordDialog pwdDlg = new FilePasswordDialog( frame );
			pwdDlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.saveSecurityFilePasswordDialogHelp"));
			pwdDlg.setVisible(true);
			// Any option other than 1 counts as a cancel and is reported to the user, and nothing
			// is written.
			if ( pwdDlg.getOption() != 1 ) {
				JOptionPane.showMessageDialog(
					this,
					FabricTreeControl.getResource("SecurityDialog.saveCancelledMsg"),
					FabricTreeControl.getResource("SecurityDialog.saveCancelledTitle"),
					JOptionPane.INFORMATION_MESSAGE );
				return;
			}
			password = pwdDlg.getPassword();
		}

		Cursor saveCursor = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// The finally block restores the cursor on success and on an IOException alike; a write
		// error is reported with the file name and the model is left unchanged.
		try {
			securityFile.save( file.getPath(), password );
		} catch (IOException e) {
			JOptionPane.showMessageDialog(
				this,
				StringUtilities.formatString1(
					FabricTreeControl.getResource("SecurityDialog.errorSaving"),
					file),
				title,
				JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			setCursor( saveCursor );
		}
	}
	
	/**
	 * Load the security database from a file.
	 */
	private void load() {
		File file = QFileUtils.getOpenFile(
			this, 
			FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
			fileChooser,".xml");

		if ( file == null ) {
			return;
		}

		String filePath = file.getPath();
		SecurityModel sm = securityModel.getEmptySecurityModel();

		SecurityFile securityFile = new SecurityFile(sm);
		
		Cursor saveCursor = getCursor();
		setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

		boolean loadedFile = false;
		// The first attempt uses an empty password and does not report a bad password itself; it
		// returns LOAD_NEEDS_PASSWORD so a password can be asked for.
		switch ( loadFile( securityFile, filePath, "", false ) ) {
			case LOAD_ERROR:
				break;
			case LOAD_OK:
				loadedFile = true;
				break;
			case LOAD_NEEDS_PASSWORD:
				FilePasswordDialog pwdDlg = new FilePasswordDialog( frame );
				pwdDlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.openSecurityFilePasswordDialogHelp"));
				pwdDlg.setVisible(true);
				
				// The retry passes true, so a wrong password is reported this time; cancelling the
				// password dialog leaves loadedFile false.
				if ( pwdDlg.getOption() == 1 && loadFile( securityFile, filePath,
					pwdDlg.getPassword(), true ) == LOAD_OK ) {
					loadedFile = true;
				}
				break;
		}
		
		if ( loadedFile ) {
			// Only now is the parsed content copied into the live model, and the tree is rebuilt
			// from it.
			securityModel.copySecurityModel( sm );
			securityUI.fillTree();
		}
		
		setCursor(saveCursor);

		// Limits are checked after every load attempt, loaded or not, so an over-limit model is
		// reported at once rather than at save time.
		if ( !securityModel.okToSave() ) {
			showLimits();
		}
	}
	
	/**
	 * Maps parse outcomes to the LOAD codes and shows the matching messages. A bad-password
	 * IOException returns LOAD_NEEDS_PASSWORD only when promptForFailure is false; with true it
	 * shows the bad-password message, then the general load error, and returns LOAD_ERROR.
	 */
	private int loadFile( SecurityFile sf, String filePath, String password, boolean promptForFailure )
	{
		try {
			sf.parse( filePath, password );
			return LOAD_OK;
		} catch (IOException e) {
			// A bad password is recognised by finding the device library's bad-password resource
			// text inside the exception message.
			if ( e.getMessage().indexOf(
					DeviceUtilities.getResource("Md5Crypt.badPassword")) >= 0 ) {
				if ( promptForFailure ) {
					JOptionPane.showMessageDialog(
						this,
						FabricTreeControl.getResource("SecurityDialog.badPassword"),
						FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
						JOptionPane.ERROR_MESSAGE );
				} else {
					return LOAD_NEEDS_PASSWORD;
				}
			}
			JOptionPane.showMessageDialog(
				this,
				FabricTreeControl.getResource("SecurityDialog.errorLoadingSecurity") +
					filePath +
					FabricTreeControl.getResource("SecurityDialog.thereWasAnError"),
				FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
				JOptionPane.ERROR_MESSAGE );
			return LOAD_ERROR;
		} catch (SecurityFileException e) {
			JOptionPane.showMessageDialog(
				this,
				FabricTreeControl.getResource("SecurityDialog.errorLoadingSecurity") +
					" " + e.getMessage(),
				FabricTreeControl.getResource("SecurityDialog.loadSecurity"),
				JOptionPane.ERROR_MESSAGE );
			return LOAD_ERROR;
		}
	}
	
    /*
     * gets root node of tree
     */
    private SanSurferTreeNode getRootNode( SansurferTreeModel treeModel ) {
        // The root of the tree model is cast to a SanSurferTreeNode.
        return (SanSurferTreeNode) treeModel.getRoot();
    }

    /**
     * Starts at the first selected node and walks up through its parents until it meets a set or
     * orphan set node, returning that set; the walk ends with null if it passes the root without
     * finding one, and nothing selected also gives null.
     */
    private SecuritySet getSelectedSet() {
        SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
		if ( nodes != null ) {
			SanSurferTreeNode node = nodes[0];
			while ( node != null ) {
				Object o = node.getUserObject();
				switch ( node.getNodeType() ) {
					case 22: // orphan security set
					case 20: // security set
						return (SecuritySet) node.getUserObject();
					default :
						node = (SanSurferTreeNode) node.getParent();
						continue;
				}
			}
		}
        return null;
    }

    /**
     * A one-element path holding just the root node of the given model.
     */
    private TreePath createFabricTreePath( SansurferTreeModel treeModel ) {
        Object[] path = new Object[1];
        path[0] = SecurityDialog.this.getRootNode( treeModel );
        return new TreePath( path );
    }

    private void expandAll( JTree tree ) {
        // getRowCount is read again on each pass, so rows that become visible when a row expands
        // are also reached and expanded, and the whole tree ends up open.
        for( int i = 0; i < tree.getRowCount(); i++ )
            tree.expandRow( i );
    }

    /**
     * Toolbar action that opens the create-set dialog; the image-only constructor gives an icon
     * without a name.
     */
    class CreateNewSecuritySetAction extends AbstractAction {

        public CreateNewSecuritySetAction( String name, String imageName ) {
            super( name, new ImageIcon( ImageLoader.getImage( imageName ) ) );
        }
        
        public CreateNewSecuritySetAction( Image image ) {
            putValue( Action.SMALL_ICON, new ImageIcon( image ) );
        }

        public void actionPerformed( ActionEvent e ) {
            createSecuritySet();
        }
    }

    /**
     * Chooses a properties message by the selected node's type; a member node or no selection
     * shows nothing.
     */
    private void properties() {
        SanSurferTreeNode node = securityUI.getSelectedNode();
        if( node == null )
            return;
        switch( node.getNodeType() ) {
            // The model case uses the field, not the node's user object.
            case 0: // security model
        	  properties( securityModel );
                break;
            case 20: // security set
            case 22: // orphan security set
                properties( (SecuritySet) node.getUserObject() );
                break;
            case 21: // security group
                properties( (SecurityGroup) node.getUserObject() );
                break;
        }
    }

    /**
     * Shows the set's name, its number of groups and its member count, in that order.
     */
    private void properties( SecuritySet securitySet ) {
        JOptionPane.showMessageDialog( this,
                StringUtilities.formatString( FabricTreeControl.getResource("SecurityDialog.propertiesSecuritySet"),
                        new Object[] { securitySet.getName(),
                    Integer.toString( securitySet.getNumberOfSecurityGroups() ),
                    Integer.toString( securitySet.getMembersInSet() ) } ),
            FabricTreeControl.getResource("SecurityDialog.propertiesTitle"), JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * Shows the group's name and the two member figures the group reports, in that order.
     */
    private void properties( SecurityGroup securityGroup ) {
        JOptionPane.showMessageDialog( this,
                StringUtilities.formatString( FabricTreeControl.getResource("SecurityDialog.propertiesSecurityGroup"),
                        new Object[] { securityGroup.getName(),
                    Integer.toString( securityGroup.getMemberCount() ),
                    Integer.toString( securityGroup.getMembersInSecurityGroup() ) } ),
            FabricTreeControl.getResource("SecurityDialog.propertiesTitle"), JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * Shows four lines of value and limit, each given the singular or plural template by
     * populateStr: sets, groups, members, and member count against the per-group member limit.
     */
    private void properties( SecurityModel securityModel ) {
        JOptionPane.showMessageDialog( this,
                StringUtilities.formatString( FabricTreeControl.getResource("SecurityDialog.thisConfig"),
                        new Object[] {
                    populateStr( securityModel.getNumberOfSecuritySets(), securityModel.getMaxNumberOfSets(),
                            FabricTreeControl.getResource("SecurityDialog.propertiesSet"),
                            FabricTreeControl.getResource("SecurityDialog.propertiesSets")),
                    populateStr( securityModel.getNumberOfSecurityGroups(), securityModel.getMaxNumberOfSecurityGroups(),
                            FabricTreeControl.getResource("SecurityDialog.propertiesGroup"),
                            FabricTreeControl.getResource("SecurityDialog.propertiesGroups") ),
                    populateStr( securityModel.getMemberCount(), securityModel.getMaxNumberOfMembers(),
                            FabricTreeControl.getResource("SecurityDialog.propertiesMember"),
                            FabricTreeControl.getResource("SecurityDialog.propertiesMembers") ),
                    populateStr( securityModel.getMemberCount(), securityModel.getMaxNumberOfMembersPerSecurityGroup(),
                            FabricTreeControl.getResource("SecurityDialog.propertiesMemberPerGroup"),
                            FabricTreeControl.getResource("SecurityDialog.propertiesMembersPerGroup") )
                } ), FabricTreeControl.getResource("SecurityDialog.propertiesTitle"), JOptionPane.INFORMATION_MESSAGE );
    }

    /**
     * Picks the singular template only when value is exactly 1, so 0 and 2 both use the plural;
     * for value 1 and max 64 the single template is formatted with "1" and "64".
     */
    private String populateStr( int value, int max, String single, String multiple ) {
        String outString;
        String inString;
        if( value != 1 )
            inString = multiple;
        else
            inString = single;
        outString = StringUtilities.formatString( inString, new Object[] { Integer.toString( value ), Integer.toString( max ) } );
        return outString;
    }

    private void createSecuritySet() {
    	// The set limit is checked before the dialog opens, so the user is told at once instead of
    	// after typing a name.
    	if ( !securityModel.moreSecuritySetsAllowed() ) {
	        JOptionPane.showMessageDialog( this,
		        FabricTreeControl.getResource("SecurityDialog.unableToCreateSecuritySet"),
	            FabricTreeControl.getResource("SecurityDialog.createASecuritySet"), JOptionPane.INFORMATION_MESSAGE );
	        return;
    	}
    	// Passing null as the item makes NewSecurityItemDialog create a set; renameSecuritySet
    	// passes an existing set to the same dialog.
    	NewSecurityItemDialog dlg = new NewSecurityItemDialog(
    				FabricTreeControl.getResource("SecurityDialog.createASecuritySet"),
    				FabricTreeControl.getResource("SecurityDialog.securitySetName"), this, securityModel, null );
    	dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.securitySetDialogHelp"));
    	dlg.show();
    }
    
    /**
     * Toolbar action for creating a group; it goes through the same method as the menu items.
     */
    class CreateNewSecurityGroupAction extends AbstractAction {

        public CreateNewSecurityGroupAction( String name, String imageName ) {
            super( name, new ImageIcon( ImageLoader.getImage( imageName ) ) );
        }
        
        public CreateNewSecurityGroupAction( Image image ) {
            putValue( Action.SMALL_ICON, new ImageIcon( image ) );
        }

        public void actionPerformed( ActionEvent e ) {
            createSecurityGroup();
        }
    }

    public void createSecurityGroup() {
    	// The model-wide group limit is checked first, separate from the three-groups-per-set rule
    	// applied below.
    	if ( !securityModel.moreSecurityGroupsAllowed() ) {
	        JOptionPane.showMessageDialog( this,
		        FabricTreeControl.getResource("SecurityDialog.unableToCreateSecurityGroup"),
	            FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"), JOptionPane.INFORMATION_MESSAGE );
	        return;
    	}
    	
    	// The target set is taken only when the selected node's user object is a SecuritySet;
    	// otherwise null is passed and the dialog works without a chosen set.
    	SecuritySet securitySet = null;
        SanSurferTreeNode node = securityUI.getSelectedNode();
        if( node != null ) {
            Object userObject = node.getUserObject();
            if( userObject instanceof SecuritySet ) {
                securitySet = (SecuritySet) userObject;
            }
        }

    	SetSecurityGroupDialog dlg = new SetSecurityGroupDialog( this, null, securitySet,
    			securityModel,
				FabricTreeControl.getResource("SecurityDialog.createASecurityGroup"),
    			FabricTreeControl.getResource("SecurityDialog.securityGroupName") );
    	dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.securityGroupDialogHelp"));
    	dlg.show();

        // Repeats valueChanged's rule after the dialog: once a normal set holds 3 groups the
        // create items are disabled; orphan sets are never limited this way.
        if( securitySet != null && securitySet.getNumberOfSecurityGroups() == 3 &&
                securitySet.getIsOrphanSecuritySet() == false ) {
            createSecurityGroupMenuItem.setEnabled(false);
    		createSecurityGroupButton.setEnabled(false);
        }

        // Re-lays out the dialog after the tree may have changed.
        validate();
    }
    
    private void createSecurityGroupMembers() {
    	// The model-wide member limit is checked before anything else.
    	if ( !securityModel.moreMembersAllowed() ) {
	        JOptionPane.showMessageDialog( this,
		        FabricTreeControl.getResource("SecurityUI.maxMembers"),
	            FabricTreeControl.getResource("SecurityDialog.createASecurityGroupMember"), JOptionPane.INFORMATION_MESSAGE );
	        return;
    		
    	}
    	SecurityGroup securityGroup = null;
        SanSurferTreeNode node = securityUI.getSelectedNode();
        if( node != null ) {
            Object userObject = node.getUserObject();
            // Only a selected group node qualifies; a selected set or member node, or none, yields
            // the prompt to select a group.
            if( userObject instanceof SecurityGroup ) {
                securityGroup = (SecurityGroup) userObject;
            }
        }

        if( securityGroup == null ) {
    		JOptionPane.showMessageDialog( this, FabricTreeControl.getResource("SecurityDialog.selectASecurityGroup"),
    			FabricTreeControl.getResource("SecurityDialog.createASecurityGroupMember"), JOptionPane.INFORMATION_MESSAGE );
        	return;
        }
        
        // The final true opens the member dialog for a new member; editSecurityGroupMember passes
        // an existing member and false.
        new NewSecurityMemberDialog( this, securityModel, securityGroup,
        				fabric, fcSwitch, null, true ).show();

    }
    
	/**
	 * Wraps a single member in a Vector because the model only offers a call that adds a list of
	 * members to a group.
	 */
	private void addSecurityGroupMemberToSecurityGroup(SecurityGroupMember securityMember, 
												SecurityGroup securityGroup )
	{
		Vector members = new Vector();
		members.add( securityMember );
		securityModel.addSecurityGroupMembersToSecurityGroup( securityGroup, members);
	}

	/**
	 * Action behind the Close button; it builds a synthetic closing event so that it takes the
	 * same path as the window close box.
	 */
	class CancelAction extends AbstractAction {
		
		public CancelAction() {
			super(FabricTreeControl.getResource("SecurityDialog.close"));
		}
		
		public void actionPerformed( ActionEvent e ) {
			closeWithCancel();
		}
	}

	private void closeWithCancel() {
		closeWithCancel( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}
	
	/**
	 * Asks to save only when a model is loaded, it has unsaved changes, and the close was not
	 * caused by inactivity; an inactivity close shuts the dialog without asking.
	 */
	private void closeWithCancel( WindowEvent e ) {
		if( securityModel != null && securityModel.getDirtyFlag() && !(e instanceof InactivityWindowEvent) ) {
			switch( JOptionPane.showConfirmDialog( this,
					FabricTreeControl.getResource("SecurityDialog.saveChanges"),
					FabricTreeControl.getResource("SecurityDialog.apply.title"), JOptionPane.YES_NO_CANCEL_OPTION ) ) {
				// Yes starts the save and returns without closing, so the dialog stays open while
				// SecuritySaveDialog runs.
				case JOptionPane.YES_OPTION:
			        saveSecurityInfo( true );
					return;
				// No closes and drops the unsaved changes by passing the event on to the
				// superclass.
				case JOptionPane.NO_OPTION:
					super.processWindowEvent( e );
					break;
				// Cancel keeps the dialog open, as does closing the confirm dialog itself, which
				// matches no case.
				case JOptionPane.CANCEL_OPTION:
					return;
			}
		} else {
			super.processWindowEvent( e );
		}
	}

	/**
	 * Action behind the Apply button; passing false keeps the dialog open after the save.
	 */
	class SaveAction extends AbstractAction {
		
		public SaveAction() {
			super(FabricTreeControl.getResource("SecurityDialog.apply"));
		}
		
		public SaveAction( String name, String imageName ) {
			super( name, new ImageIcon( ImageLoader.getImage( imageName ) ) );
		}
		
		public SaveAction( Image image ) {
			putValue( Action.SMALL_ICON, new ImageIcon( image ) );
		}
		
		public void actionPerformed( ActionEvent e ) {
			saveSecurityInfo( false );
		}
	}
	
	/**
	 * Saves when there are unsaved changes; otherwise it detaches the dialog from the switch's
	 * events and hides it.
	 */
	class SaveAndQuitAction extends AbstractAction {
		
		public SaveAndQuitAction() {
			super(FabricTreeControl.getResource("SecurityDialog.ok"));
		}
		
		public SaveAndQuitAction( String name, String imageName ) {
			super( name, new ImageIcon( ImageLoader.getImage( imageName ) ) );
		}
		
		public SaveAndQuitAction( Image image ) {
			putValue( Action.SMALL_ICON, new ImageIcon( image ) );
		}
		
		public void actionPerformed( ActionEvent e ) {
			if( securityModel.getDirtyFlag() ) {
						saveSecurityInfo( true );
			} else { // no work to do
				fcSwitch.getEventHandler().removeChassisEventListener( SecurityDialog.this );
				SecurityDialog.this.setVisible( false );
				}
		}
	}

    /**
     * Only closing events are routed, through the save prompt; other window events are not passed
     * on to the superclass here.
     */
    protected void processWindowEvent( WindowEvent e ) {
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
            closeWithCancel( e );
    }

    /**
     * Toolbar remove action, sharing delete with the remove menu items.
     */
    class DeleteAction extends AbstractAction {
        public DeleteAction( String name, String imageName ) {
            super( name, new ImageIcon( ImageLoader.getImage( imageName ) ) );
        }
        
        public DeleteAction( Image image ) {
            putValue( Action.SMALL_ICON, new ImageIcon( image ) );
        }

        public void actionPerformed( ActionEvent e ) {
            delete();
        }
    }

    /**
     * Deletes every selected node after one confirmation, each according to its type, then selects
     * the row just above the topmost selected row: rows 5, 3 and 7 give row 2, while a selection
     * starting at row 0 gives -1 and leaves the selection alone.
     */
    private void delete() {
    	SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
    	int index = -1;
        if ( nodes != null ) {
        	if ( nodes.length > 0 ) {
	    		int[] rows = securityUI.getTree().getSelectionRows();
	    	    index = rows[0];
	    	    for ( int i=1; i < rows.length; i++ ) {
	    	    	if ( rows[i] < index ) {
	    	    		index = rows[i];
	    	    	}
	    	    }
	    	    --index;
        	}
        	
            // Declining returns before any change, and the row selection is left as it was.
            if( JOptionPane.showConfirmDialog( this,
                            FabricTreeControl.getResource("SecurityDialog.removeSecurityItems"),
                            FabricTreeControl.getResource("SecurityDialog.remove.title"), JOptionPane.YES_NO_OPTION ) != JOptionPane.OK_OPTION ) {
                return;
            }
            
            for ( int i=0; i < nodes.length; i++ ) {
                if( nodes[i] != null ) {
                    Object obj = nodes[i].getUserObject();
                    switch( nodes[i].getNodeType() ) {
                        // Removing the root clears the entire model and rebuilds the tree.
                        case 0: // security model
                            securityModel.clearModel();
                            securityUI.fillTree();
                            break;
                        case 20: // security set
                        case 22: // orphan security set
                            SecuritySet securitySet = (SecuritySet) obj;
                            // Orphan sets cannot be removed; the user sees an error and the other
                            // selected nodes are still handled.
                            if( securitySet.getIsOrphanSecuritySet() == false ) {
                                securityModel.removeSecuritySet( securitySet );
                            } else {
                                JOptionPane.showMessageDialog( this,
                                        FabricTreeControl.getResource("SecurityDialog.orphanSecurityGroupCantBeDeleted"),
                                        FabricTreeControl.getResource("SecurityDialog.remove.title"), JOptionPane.ERROR_MESSAGE );
                            }
                            break;
                        case 21: // security group
                            SecurityGroup securityGroup = (SecurityGroup) obj;
                            // A group's parent node holds its set: removing from an orphan set
                            // deletes the group from the whole model, while removing from a normal
                            // set only takes it out of that set.
                            SanSurferTreeNode parent = (SanSurferTreeNode) (nodes[i]).getParent();
                            SecuritySet zone = (SecuritySet) parent.getUserObject();
                            if( zone.getIsOrphanSecuritySet() ) // remove from database
                                securityModel.removeSecurityGroup( securityGroup );
                            else
                                zone.removeSecurityGroup( securityGroup );
                            break;
                        // A member's parent node holds its group, and the member is removed
                        // through the group's list-based remove call.
                        case 23: // security group member
                            SecurityGroupMember m = (SecurityGroupMember) obj;
                            parent = (SanSurferTreeNode) (nodes[i]).getParent();
                            SecurityGroup s = (SecurityGroup) parent.getUserObject();
                            Vector groupMemberRemove = new Vector();
                            groupMemberRemove.add( m );
                            s.removeMembers( groupMemberRemove );
                            break;
                    }
                }
            }
        }
        if ( index >= 0 ) {
        	securityUI.getTree().setSelectionRow(index);
        }
    }
    
    /**
     * Rename works on exactly one selected node; only normal sets and groups can be renamed, and
     * orphan sets, the model and members are ignored.
     */
    private void rename() {
    	SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
    	if ( nodes != null ) {
    		if ( nodes.length != 1 ) {
    			return;
    		}
    		if ( nodes[0] != null ) {
	            Object obj = nodes[0].getUserObject();
	            switch( nodes[0].getNodeType() ) {
	                case 0: // security model
	                	break;
	                case 20: // security set
	                case 22: // orphan security set
	                    SecuritySet securitySet = (SecuritySet) obj;
	                    if( securitySet.getIsOrphanSecuritySet() == false ) {
	                        renameSecuritySet( securitySet );
	                    } 
	                    break;
	                case 21: // security group
	                    SecurityGroup securityGroup = (SecurityGroup) obj;
	                    renameSecurityGroup( securityGroup );
	                    break;
	                case 23: // security group member
	                	break;
	            }
    		}
    	}
    }
    
    /**
     * Edit works on exactly one selected node and acts only on member nodes, whose parent node
     * holds the group passed to the editor.
     */
    private void edit() {
    	SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
    	if ( nodes != null ) {
    		if ( nodes.length != 1 ) {
    			return;
    		}
    		if ( nodes[0] != null ) {
	            Object obj = nodes[0].getUserObject();
	            switch( nodes[0].getNodeType() ) {
	                case 0: // security model
	                case 20: // security set
	                case 22: // orphan security set
	                	break;
	                case 21: // security group
	                	break;
	                case 23: // security group member
	                	SanSurferTreeNode parent = (SanSurferTreeNode) (nodes[0]).getParent();
	                	editSecurityGroupMember( (SecurityGroupMember) obj,
	                						(SecurityGroup)parent.getUserObject() );
	                	break;
	            }
    		}
    	}
    }
    
    /**
     * Opens the shared name dialog for an existing set, pre-filled with its current name.
     */
    private void renameSecuritySet( SecuritySet securitySet ) {
    	NewSecurityItemDialog dlg = new NewSecurityItemDialog(
    				FabricTreeControl.getResource("SecurityDialog.renameSecuritySet"),
    				FabricTreeControl.getResource("SecurityDialog.securitySetName"), this, securityModel, securitySet );
    	dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameSecuritySetOrGroupDialogHelp"));
		dlg.setItemName( securitySet.getName() );
		dlg.setVisible(true);
    }
    
    private void renameSecurityGroup( SecurityGroup securityGroup ) {
    	// Passing the group and a null set makes SetSecurityGroupDialog rename rather than create;
    	// the current name is pre-filled.
    	SetSecurityGroupDialog dlg = new SetSecurityGroupDialog( this, securityGroup, null, securityModel,
    			FabricTreeControl.getResource("SecurityDialog.renameSecurityGroup"),
				FabricTreeControl.getResource("SecurityDialog.securityGroupName") );
    	dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameSecuritySetOrGroupDialogHelp"));
    	dlg.setItemName( securityGroup.getName() );
		dlg.setVisible(true);
    }

    /**
     * Pre-fills the member dialog with all stored values; the primary and secondary secrets are
     * used for both the secret and its confirmation field so the two match at the start.
     */
    private void editSecurityGroupMember(SecurityGroupMember member,
    									SecurityGroup group) {
        NewSecurityMemberDialog dlg =
            new NewSecurityMemberDialog(this, securityModel, group,
            	fabric, fcSwitch, member, false );
        dlg.setSecurityMemberName( member.getMember().toString() );
        dlg.setAuthentication( member.getAuthentication() );
        dlg.setPrimaryHash( member.getPrimaryHash() );
        dlg.setPrimaryConfirm( member.getPrimarySecret() );
        dlg.setPrimarySecret( member.getPrimarySecret() );
        dlg.setSecondaryHash( member.getSecondaryHash() );
        dlg.setSecondaryConfirm( member.getSecondarySecret() );
        dlg.setSecondarySecret( member.getSecondarySecret() );
        // For group type 0 the member is cast to SecurityIslGroupMember so its domain ID binding
        // can be shown; this relies on such groups holding only that member type.
        if( group.getSecurityGroupType() == 0 ) { // ISL group
            dlg.setBinding( ( (SecurityIslGroupMember) member ).getDomainIdBinding() );
        }
        dlg.setVisible( true );
    }

    /**
     * Clears the whole model after confirmation and rebuilds the tree from the emptied model.
     */
    private void clearSecurityDb() {
        if( JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("SecurityDialog.removeAllSecuritySets"),
                FabricTreeControl.getResource("SecurityDialog.removeAll"), JOptionPane.YES_NO_OPTION ) ==
                JOptionPane.OK_OPTION ) {
            securityModel.clearModel();
            securityUI.fillTree();
        }
    }

    /**
     * Toolbar action for adding members to the selected group, enabled by valueChanged only while
     * a group is selected.
     */
    class AddToSecurityGroupAction extends AbstractAction {

        public AddToSecurityGroupAction( String name, String imageName ) {
            super( name, new ImageIcon( ImageLoader.getImage( imageName ) ) );
        }
        
        public AddToSecurityGroupAction( Image image ) {
            putValue( Action.SMALL_ICON, new ImageIcon( image ) );
        }

        public void actionPerformed( ActionEvent e ) {
            createSecurityGroupMembers();
        }
    }
    
    private void addToSecurityGroup() {
    }

    private boolean addSecurityGroupMembersToSecurityGroup( SecurityGroup securityGroup ) {
    	return false;
    }
    
    /**
     * Returns the last component of each selected path as a tree node, or null when nothing is
     * selected because getSelectionPaths returns null then; callers check for null before
     * indexing.
     */
    private SanSurferTreeNode[] getSelectedNodes(JTree tree) {
    	SanSurferTreeNode[] nodes = null;

    	TreePath[] paths = tree.getSelectionPaths();
    	if (paths != null ) {
    		int length = paths.length;
    		nodes = new SanSurferTreeNode[length];
    		for ( int i=0; i < length; i++ ) {
    			nodes[i] = (SanSurferTreeNode)paths[i].getLastPathComponent();
    		}
    	}
    	
    	return nodes;
    }
    
    /**
     * Opens a context menu for the node under the pointer; press, release and click are all
     * checked so whichever of them the helper treats as a context click opens the menu.
     */
    protected class MouseListener extends MouseInputAdapter {

    	public MouseListener() {
    	}
    	
        public void mouseEntered( MouseEvent e ) {
            Point point = e.getPoint();
        }

        public void mouseExited( MouseEvent e ) {
            Point point = e.getPoint();
        }

        public void mousePressed( MouseEvent e ) {
            Point point = e.getPoint();
			if ( QUIUtils.isContextMenuClick( e ) ) {
				// The node under the pointer is selected first so the popup and its actions work
				// on the clicked node.
				securityUI.selectItemAtPoint( point );
				popupMenu( e );
				return;
			}
        }

        public void mouseReleased( MouseEvent e ) {
            Point point = e.getPoint();
			if ( QUIUtils.isContextMenuClick( e ) ) {
				securityUI.selectItemAtPoint( point );
				popupMenu( e );
				return;
			}
        }
        
        public void mouseClicked(MouseEvent e) {
            Point point = e.getPoint();
			if ( QUIUtils.isContextMenuClick( e ) ) {
				securityUI.selectItemAtPoint( point );
				popupMenu( e );
				return;
			}
        }

        public void mouseMoved(MouseEvent e) {
        }

        public void mouseDragged( MouseEvent e ) {
        }

        /**
         * Shows a popup only when exactly one node is selected, with the menu chosen by node type.
         */
        private void popupMenu( MouseEvent e ) {
            Point point = e.getPoint();
        	SanSurferTreeNode[] nodes = getSelectedNodes( securityUI.getTree() );
        	if ( nodes == null || nodes.length > 1 ) {
        		return;
        	}
        	SanSurferTreeNode node = securityUI.getSelectedNode();
        	if ( node == null ) {
        		return;
        	}
            switch( node.getNodeType() ) {
                case 0: // security model
                    securityUI.showPopup( securityModelPopupMenu, point.x, point.y );
                    break;
                case 20: // security set
                case 22: // orphan security set
                    SecuritySet securitySet = (SecuritySet) node.getUserObject();
                    // Applies the same rule as valueChanged: the add-group item is enabled for a
                    // normal set under 3 groups or for any orphan set, and disabled for a normal
                    // set that already has 3.
                    if( securitySet.getNumberOfSecurityGroups() < 3 ||
                            securitySet.getIsOrphanSecuritySet() == true ) {
                        addSecurityGroupToSecuritySet.setEnabled(true);
                    } else {
                        addSecurityGroupToSecuritySet.setEnabled(false);
                    }
                    securityUI.showPopup( securitySetPopupMenu, point.x, point.y );
                    break;
                case 21: // security group
                    securityUI.showPopup( securityGroupPopupMenu, point.x, point.y );
                    break;
                case 23: // security group member
                	securityUI.showPopup( securityGroupMemberPopupMenu, point.x, point.y );
                    break;
            }
        }
    }


}
