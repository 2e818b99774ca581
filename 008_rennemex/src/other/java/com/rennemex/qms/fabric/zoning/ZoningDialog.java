/*
 * Presents a two-pane editor for a switch's zoning. The left pane is a ZoneSetTree over a working
 * Zones object, and the right pane lists the fabric's switches, ports and attached nodes as
 * candidate members. Menus, popup menus and toolbar actions mostly lead into a few methods that
 * change the shared Zones. Tree model and selection events then recompute which member nodes are
 * highlighted for the selected zone set. Applying registers this dialog as a chassis event
 * listener, starts the write on the switch, shows a SavingDialog and reads zoneDataSaved once that
 * call returns; receiveEvent sets the flag and queues the dialog's closing. A single instance is
 * kept and rebound to new data by setZones, and zoning can also be saved to or loaded from XML
 * files.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningFile;
import com.rennemex.device.fcfabric.zoning.ZoningFileException;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.propertyDialogs.WaitForUpdateDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QTreeUI;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Edits zone data
 * @see com.rennemex.device.fcfabric.zoning.Zones
 */
public class ZoningDialog extends QDialog implements ChassisEventListener, ActionListener, TreeSelectionListener, TreeModelListener {

	/**
	 * Kept so the WaitForUpdateDialog shown after a save-and-exit can be parented to the same
	 * frame once this dialog is hidden.
	 */
	private JFrame frame; // parent
	/** left and right side of window */
	private JSplitPane splitPane = new JSplitPane();
	/** error reading file detail */
	private JLabel errorLabel = new JLabel();
	/** zoneSet file chooser for save/load */
	private static QFileChooser fileChooser = null;
	/**
	 * Left pane; selection and model events from its JTree drive valueChanged and the treeNodes
	 * handlers, and its selection decides the target of every edit.
	 */
	private ZoneSetTree zoneSetTree;
	/**
	 * Model of the right pane; fillMemberTree rebuilds it, and setMemberTreeHighlights sets the
	 * highlight flag on its port, nport and wwn nodes.
	 */
	private DefaultTreeModel memberTreeModel;
	/**
	 * Drag source over memberTree; fillMemberTree points it at the current zones each time zones
	 * is replaced.
	 */
	private TreeDragSource memberTreeSource;
	private JTree memberTree;
	/**
	 * Switch whose zoning is written; whether it is a Sanbox or a Sanbox2 decides which menu items
	 * are enabled, and its event handler carries this dialog as listener during a save.
	 */
	private SanboxChassis fcSwitch; // working switch
	private JToolBar toolbar;
	/** working copy of zoning info */
	private Zones zones;
	/** last set highlighted */
	private ZoneSet lastSetHighlighted;
	/** set once the current zoning data is loaded */
	private boolean zoneDataLoaded = false;
	/** set once the zoning data is saved */
	private boolean zoneDataSaved = false;
	/** error reported when applying the zoning failed */
	private ErrorType applyError;
	/** dialog displayed while save is in progress */
	private SavingDialog saveDlg;
	/** set to true if user canceled data loading */
	private boolean loadingCanceled = false;
	/** set to true if user canceled data saving */
	private boolean savingCanceled = false;
	/**
	 * Popup menus are chosen by node type in MouseListener.popupMenu: zonesPopupMenu for the root,
	 * zoneSetPopupMenu for types 8 and 9, zonePopupMenu for 10, zoneAliasPopupMenu for 11 and
	 * zoneMemberPopupMenu for 12.
	 */
	private JPopupMenu zonesPopupMenu;
	private JMenuItem createZoneSet;
	private JMenuItem createZoneAlias;
	private JMenuItem clearAll;
	private JPopupMenu zoneSetPopupMenu;
	private JMenuItem setActiveZoneSet;
	private JMenuItem addZoneToZoneSet;
	private JMenuItem deleteZoneSet;
	private JMenuItem renameZoneSet;
	private JPopupMenu zonePopupMenu;
	private JPopupMenu zoneAliasPopupMenu;
	private JMenuItem removeZoneFromZoneSet;
	private JMenuItem renameZone;
	private JMenuItem setZoneType;
	private JMenuItem renameZoneAlias;
	private JMenuItem removeZoneAllTogether;
	private JMenuItem removeAliasAllTogether; // zoneAliasPopupMenu
	private JMenuItem addZoneMembers;
	private JPopupMenu zoneMemberPopupMenu;
	private JMenuItem removeZoneMembers;
	private JPanel buttonPanel;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenu editMenu;
	/**
	 * Menu bar items; actionPerformed matches sources by identity, so each menu item and its popup
	 * counterpart reach the same handler.
	 */
	private JMenuItem loadMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem createZoneSetMenuItem;
	private JMenuItem createZoneAliasMenuItem;
	private JMenuItem setZoneTypeMenuItem;
	private JMenuItem addZoneMenuItem;
	private JMenuItem addMembersMenuItem;
	private JMenuItem renameMenuItem;
	private JMenuItem purgeZoneMenuItem;
	private JMenuItem purgeAliasMenuItem;
	private JMenuItem removeAllMenuItem;
	private JMenuItem removeMenuItem;
	/**
	 * Kept as an Action so valueChanged can enable or disable it directly; the toolbar button
	 * built on it follows the action's enabled state.
	 */
	private AddToZoneAction addToZoneButton;
	private JButton createZoneButton;
	private JButton createAliasButton;

	/** font to be used for toolbar labels */
	private static final Font toolbarFont = new Font("Label", Font.BOLD, 9);

	/** singleton design pattern
	*
	* @param frame  the root frame session instance
	* @param modal  true for modal dialog
	* @param theSwitch  the switch whose zoning is being changed.
	* @param zones  the zoning from the switch
	* @return ZoningDialog  the singleton instance of ZoningDialog
	*/
	private static ZoningDialog instance = null;
	/**
	 * Builds the dialog on the first call only; each later call rebinds the existing instance to
	 * the new switch and zones through setZones and keeps the frame given on the first call.
	 */
	public static ZoningDialog zoningDialogFactory(JFrame frame, boolean modal, SanboxChassis theSwitch, Zones zones)
		throws IllegalArgumentException
	{
		if ( instance == null )
		{
			instance = new ZoningDialog ( frame, theSwitch, zones );
		}
		else
			instance.setZones ( zones, theSwitch );
		return instance;

	}
	/**
	* initialize dialog data
	*/
    private ZoningDialog( JFrame frame, SanboxChassis theSwitch, Zones zones )
		throws IllegalArgumentException
    {
        super( frame, true );
        this.frame = frame;
		this.setTitle(FabricTreeControl.getResource("ZoningDialog.editZoning") + " - " + VendorProperties.getFrameTitle());
        try
        {
            // jbinit must run before setZones, because setZones uses zoneSetTree, the menu items
            // and memberTreeSource, which jbinit creates.
            jbinit();
			setZones( zones, theSwitch );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Rebinds the dialog to a switch and its Zones, then refreshes every view that depends on
	 * them: tree contents, Sanbox-specific menu items, the read-error label and the member tree.
	 */
	public void setZones( Zones z, SanboxChassis theSwitch )
	{
		this.fcSwitch = theSwitch;
		this.zones = z;
		// Clearing the dirty flag makes freshly bound data count as unchanged, so closing without
		// edits skips the save prompt and OK just hides the dialog.
		zones.resetDirtyFlag();
		zoneSetTree.setZones( z );
		setMenuEnables();
		setErrorLabel();
		fillMemberTree();
	}

	/**
	 * Alias creation and zone type are offered only for Sanbox2 switches, and toggling the active
	 * set only for Sanbox switches; valueChanged later sets setZoneTypeMenuItem and
	 * setActiveZoneSet again from the selection.
	 */
	private void setMenuEnables()
	{
		this.createZoneAliasMenuItem.setEnabled( fcSwitch instanceof Sanbox2 );
		this.setZoneTypeMenuItem.setEnabled( fcSwitch instanceof Sanbox2 );
		this.createZoneAlias.setEnabled( fcSwitch instanceof Sanbox2 );
		this.setZoneType.setEnabled( fcSwitch instanceof Sanbox2 );
		this.setActiveZoneSet.setEnabled( (Object) fcSwitch instanceof Sanbox );
		this.createAliasButton.setEnabled( fcSwitch instanceof Sanbox2 );
	}

	/**
	 * let user know how many zoneSets, zones, aliases and members are allowed
	 */
	private void showLimits()
	{
		// Builds one message that pairs each limit with the current count, in order: zone sets,
		// zones, aliases, members and zones in sets, each as a maximum followed by the "and you
		// have" count.
		javax.swing.JOptionPane.showMessageDialog( this,
			FabricTreeControl.getResource("ZoningDialog.zoningExceeded") + " " + this.zones.getMaxNumberOfSets() +
			" " + FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " + this.zones.getNumberOfZoneSets() + FabricTreeControl.getResource("ZoningDialog.maxZones") +
			" " + this.zones.getMaxNumberOfZones() +
			" " + FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " + this.zones.getNumberOfZones() + FabricTreeControl.getResource("ZoningDialog.maxAliases") +
			" " + this.zones.getMaxNumberOfAliases() +
			" " + FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " + this.zones.getNumberOfZoneAliases() + FabricTreeControl.getResource("ZoningDialog.maxMembers") +
			" " + this.zones.getMaxNumberOfMembers() +
			" " + FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " + this.zones.getNumberOfMembers()+ FabricTreeControl.getResource("ZoningDialog.maxZonesInSets") +
			" " + this.zones.getMaxZonesInSets() +
			" " + FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " + this.zones.getNumberZonesInSets(),
			FabricTreeControl.getResource("ZoningDialog.maxZoning"),
			javax.swing.JOptionPane.ERROR_MESSAGE );
	}


	/**
	* save the zoning information - write it to the switch.
	*/
	private void saveZoningInfo( boolean exiting )
	{
		// When okToSave is false nothing is sent to the switch; the user only sees each maximum
		// beside the current count.
		if ( !zones.okToSave() )
		{
			showLimits();
			return;
		}
		// Zoning that was read incompletely is written back only on an explicit Yes; No or closing
		// the prompt aborts.
		if ( zones.getErrorReading()
			&& javax.swing.JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("ZoningDialog.warnAboutSavingIncomplete"), FabricTreeControl.getResource("ZoningDialog.applyingZoning"), javax.swing.JOptionPane.YES_NO_OPTION )
				!= javax.swing.JOptionPane.YES_OPTION )
		{
			return;
		}
		// The orphan-zone and fabric-isolation checks apply only to Sanbox switches.
		if ( (Object) fcSwitch instanceof Sanbox )
		{
			ZoneSet orphanZoneSet = zones.getOrphanZoneSet();
			// If the orphan set holds any zones the user is asked first; only an explicit No
			// aborts, while Yes or closing the prompt goes on with the save.
			if ( orphanZoneSet.getNumberOfZones() > 0 )
			{
				if ( javax.swing.JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("ZoningDialog.orphanZonesNotSaved"), FabricTreeControl.getResource("ZoningDialog.orphanZones"), javax.swing.JOptionPane.YES_NO_OPTION )
					== javax.swing.JOptionPane.NO_OPTION )
				{
					return;
				}
			}
			// The active zone set is checked against this switch; as above, only an explicit No
			// aborts.
			if ( FabricUtilities.willFabricIsolate( zones.getActiveZoneSet(), this.fcSwitch ) )
			{
				if ( javax.swing.JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("ZoningDialog.mightIsolate"), FabricTreeControl.getResource("ZoningDialog.applyingZoning"), javax.swing.JOptionPane.YES_NO_OPTION )
					== javax.swing.JOptionPane.NO_OPTION )
				{
					return;
				}
			}
		}

		// Reset the flags that receiveEvent and the code after the SavingDialog read, so the
		// outcome of an earlier save cannot carry into this one.
		this.savingCanceled = false;
		this.zoneDataSaved = false;
		this.zoneDataLoaded = false;
        // Fabric polling stays disabled from before the write starts until the SavingDialog
        // returns or the start fails; a switch without a fabric skips both steps.
        Fabric fabric = FabricList.getFabric( this.fcSwitch );
		if ( fabric != null )
			fabric.disablePolling();
		// The listener is registered before the write starts so the completion event cannot arrive
		// unheard; if the start fails it is removed again and polling is re-enabled.
		this.fcSwitch.getEventHandler().addChassisEventListener( this );
		if ( !this.fcSwitch.applyEPortZoning( zones ) )
		{
			this.fcSwitch.getEventHandler().removeChassisEventListener( this );
			if ( fabric != null )
				fabric.enablePolling();
			javax.swing.JOptionPane.showMessageDialog( this, FabricTreeControl.getResource("ZoningDialog.savingFailedToStart"), FabricTreeControl.getResource("ZoningDialog.zoningData"), javax.swing.JOptionPane.ERROR_MESSAGE );
			return;
		}
		// zoneDataSaved is read as soon as this call returns; receiveEvent sets it before queuing
		// CloseSaveDialog, and the SavingDialog timeout hides the dialog with the flag still
		// false.
		this.saveDlg = new SavingDialog(this);
        this.saveDlg.setVisible(true);
		if ( fabric != null )
			fabric.enablePolling();

		// A false flag covers both a failure reported by the switch (applyError set) and a cancel
		// or timeout; savingCanceled is set so a late completion event can no longer mark the data
		// saved.
		if ( !this.zoneDataSaved )
		{
			this.savingCanceled = true;
			String errorStr = FabricTreeControl.translateErrorType( this.applyError );
			javax.swing.JOptionPane.showMessageDialog( this, FabricTreeControl.getResource("ZoningDialog.savingFailed") + " " + errorStr, FabricTreeControl.getResource("ZoningDialog.zoningData"), javax.swing.JOptionPane.ERROR_MESSAGE );
		}
		else
		{
			javax.swing.JOptionPane.showMessageDialog( this, FabricTreeControl.getResource("ZoningDialog.savedOk"), FabricTreeControl.getResource("ZoningDialog.zoningData"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
			// Only on a successful save-and-exit is the editor hidden and a WaitForUpdateDialog
			// shown for the switch, waiting on the single update code placed in the list.
			if ( exiting )
			{
				this.setVisible(false);
				// wait for a fabric rescan
				java.util.Vector updates = new java.util.Vector();
				updates.add( new Integer( 241 ) );
				WaitForUpdateDialog waitDlg = WaitForUpdateDialog.getInstance( this.frame, this.fcSwitch, updates, FabricTreeControl.getResource("ZoningDialog.waitingForUpdate") );
        		waitDlg.setVisible(true);
			}
		}
	}

	/**
	* handle event - save done
	* @param  e event of type 'Update Zone Status Finished'
	*/
	public void receiveEvent( ChassisEvent e )
	{
		// Only event type 242 is handled; any other event is ignored and leaves this dialog
		// registered as listener.
		if ( e.getEventType() == 242 )
		{
			// notify success
			if ( !savingCanceled )
			{
				if (e.isSuccessful())
				{
					// The listener is removed once the completion event arrives, whatever the
					// outcome. After a failure, savingCanceled keeps later events from changing
					// the state.
					zones.resetDirtyFlag();
       				this.zoneDataSaved = true;
				}
				else
				{
					// Kept for saveZoningInfo, which turns it into text for the failure message.
					this.applyError = e.getErrorType();
				}
			}
			e.getChassis().getEventHandler().removeChassisEventListener( this );
			// Hiding the SavingDialog goes through invokeLater so the Swing change runs on the
			// event dispatch thread, whichever thread delivered the chassis event.
			SwingUtilities.invokeLater(new CloseSaveDialog());
		}
	}
	
	 // take down the saving dialog - runs in the event queue	
	 class CloseSaveDialog implements Runnable
	 {
		/**
		 * saveDlg is null until the first save shows one; the cancel timer is stopped before
		 * hiding so its timeout message cannot appear after a normal finish.
		 */
		public void run()
		{
			if ( saveDlg != null )
			{
				saveDlg.cancelTimer();
				saveDlg.setVisible(false);
			}
		}
	 }

	/**
	* initialize the GUI stuff
	*/
	public void jbinit()
    {
		// Created only once for all instances, starting in the user's working directory with the
		// .xml filter both selected and listed.
		if ( fileChooser == null )
		{
			String startPath = UserPreferences.getInstance().getWorkingDirectory();
			fileChooser = new QFileChooser(startPath);
			StringFileFilter f = new StringFileFilter(".xml");
			fileChooser.setFileFilter(f);
			fileChooser.addChoosableFileFilter(f);
		}
		this.menuBar = new JMenuBar();
		this.fileMenu = new JMenu(FabricTreeControl.getResource("ZoningDialog.file"));
		this.fileMenu.setMnemonic('F');
		
		this.loadMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.openFile"));
		this.loadMenuItem.setMnemonic('O');
		this.loadMenuItem.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		this.fileMenu.add(loadMenuItem);
		loadMenuItem.addActionListener(this);
		this.saveMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.saveAs"));
		this.fileMenu.add(saveMenuItem);
		saveMenuItem.addActionListener(this);
		saveMenuItem.setMnemonic('a');
		this.editMenu = new JMenu(FabricTreeControl.getResource("ZoningDialog.edit"));
		this.editMenu.setMnemonic('E');
		this.createZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createZoneSet"));
		this.editMenu.add(createZoneSetMenuItem);
		createZoneSetMenuItem.addActionListener(this);
		createZoneSetMenuItem.setMnemonic('C');
		this.createZoneAliasMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createAlias"));
		this.editMenu.add( createZoneAliasMenuItem );
		createZoneAliasMenuItem.addActionListener(this);
		createZoneAliasMenuItem.setMnemonic('A');
		this.addZoneMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZone"));
		this.editMenu.add( addZoneMenuItem );
		addZoneMenuItem.addActionListener(this);
		addZoneMenuItem.setMnemonic('Z');
		this.addMembersMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addMembers"));
		this.editMenu.add( addMembersMenuItem );
		addMembersMenuItem.addActionListener(this);
		addMembersMenuItem.setMnemonic('M');
		this.setZoneTypeMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.setZoneType"));
		this.editMenu.add( setZoneTypeMenuItem );
		setZoneTypeMenuItem.addActionListener(this);
		setZoneTypeMenuItem.setMnemonic('S');
		this.renameMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
		this.editMenu.add( renameMenuItem );
		renameMenuItem.addActionListener(this);
		renameMenuItem.setMnemonic('n');
		this.removeMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.remove"));
		this.editMenu.add( removeMenuItem );
		removeMenuItem.addActionListener(this);
		removeMenuItem.setMnemonic('v');
		this.purgeZoneMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
		this.editMenu.add( purgeZoneMenuItem );
		purgeZoneMenuItem.addActionListener(this);
		purgeZoneMenuItem.setMnemonic('o');
		this.purgeAliasMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
		this.editMenu.add( purgeAliasMenuItem );
		purgeAliasMenuItem.addActionListener(this);
		purgeAliasMenuItem.setMnemonic('l');
		this.removeAllMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAll"));
		this.editMenu.add( removeAllMenuItem );
		removeAllMenuItem.addActionListener(this);
		removeAllMenuItem.setMnemonic('R');
		// Edit items that need a selection start disabled; valueChanged enables them as nodes are
		// selected.
		this.addZoneMenuItem.setEnabled(false);
		this.addMembersMenuItem.setEnabled(false);
		this.setZoneTypeMenuItem.setEnabled(false);
		this.renameMenuItem.setEnabled(false);
		this.removeMenuItem.setEnabled(false);
		this.purgeZoneMenuItem.setEnabled(false);
		this.purgeAliasMenuItem.setEnabled( false );		

		this.setJMenuBar(menuBar);
		this.menuBar.add( fileMenu );
		this.menuBar.add( editMenu );

		zonesPopupMenu = new JPopupMenu();
		this.createZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.newZoneSet"));
		createZoneSet.addActionListener(this);
		zonesPopupMenu.add(createZoneSet);
		this.createZoneAlias = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.newAlias"));
		createZoneAlias.addActionListener(this);
		zonesPopupMenu.add(createZoneAlias);
		clearAll = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.clearZoning"));
		clearAll.addActionListener(this);
		zonesPopupMenu.add(clearAll);

		zoneSetPopupMenu = new JPopupMenu();
		addZoneToZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZone"));
		addZoneToZoneSet.addActionListener(this);
		zoneSetPopupMenu.add(addZoneToZoneSet);
		setActiveZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.toggleActive"));
		setActiveZoneSet.addActionListener(this);
		zoneSetPopupMenu.add(setActiveZoneSet);
		deleteZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeSet"));
		deleteZoneSet.addActionListener(this);
		zoneSetPopupMenu.add(deleteZoneSet);
		renameZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
		renameZoneSet.addActionListener(this);
		zoneSetPopupMenu.add(renameZoneSet);

		zonePopupMenu = new JPopupMenu();
		renameZone = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
		renameZone.addActionListener(this);
		zonePopupMenu.add(renameZone);
		setZoneType = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.setZoneType"));
		setZoneType.addActionListener(this);
		zonePopupMenu.add(setZoneType);
		removeZoneFromZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromSet"));
		removeZoneFromZoneSet.addActionListener(this);
		zonePopupMenu.add(removeZoneFromZoneSet);
		removeZoneAllTogether = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
		removeZoneAllTogether.addActionListener(this);
		zonePopupMenu.add(removeZoneAllTogether);
		addZoneMembers = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZoneMembers"));
		addZoneMembers.addActionListener(this);
		zonePopupMenu.add(addZoneMembers);
		
		zoneMemberPopupMenu = new JPopupMenu();
		removeZoneMembers = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneMember"));
		removeZoneMembers.addActionListener(this);
		zoneMemberPopupMenu.add(removeZoneMembers);

		zoneAliasPopupMenu = new JPopupMenu();
		renameZoneAlias = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
		renameZoneAlias.addActionListener(this);
		zoneAliasPopupMenu.add(renameZoneAlias);
		removeAliasAllTogether = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
		removeAliasAllTogether.addActionListener(this);
		zoneAliasPopupMenu.add(removeAliasAllTogether);
		// zones is still null at this point because the constructor calls jbinit before setZones;
		// setZones supplies the real data to the tree and to the drag source.
		zoneSetTree = new ZoneSetTree( zones, true, false, null, null );
		// Mouse events on the zone set tree open the popup menus.
		zoneSetTree.addMouseListener( new MouseListener(this) );
		zoneSetTree.getTree().addTreeSelectionListener( this );
		// Listening on the model means any change in the zoning tree forces the member highlights
		// to be recomputed.
		zoneSetTree.getTree().getModel().addTreeModelListener( this );
		// Root of the member tree; fillMemberTree adds switch nodes under it.
		SanSurferTreeNode rootNode = new SanSurferTreeNode( FabricTreeControl.getResource("ZoningDialog.members"), 0 );
		memberTreeModel = new DefaultTreeModel( rootNode );
		memberTree = new JTree( memberTreeModel );
		memberTree.setUI(new QTreeUI());
		memberTreeSource = new TreeDragSource( memberTree, zones );
		SanSurferTreeNodeRenderer nodeRenderer = new SanSurferTreeNodeRenderer();
		memberTree.setCellRenderer( nodeRenderer );
		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(zoneSetTree);
		splitPane.setRightComponent(new JScrollPane(memberTree));
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout( new BorderLayout(  ) );
		this.getContentPane().setLayout(new BorderLayout());
		contentPanel.add(errorLabel, BorderLayout.NORTH);
		contentPanel.add(splitPane, BorderLayout.CENTER );
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		// The window takes 70% of the screen in each dimension and is centred; a 1920x1080 screen
		// gives 1344x756 at (288,162), with the divider at 672.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize((int) (screenSize.width * 0.7), (int) (screenSize.height * 0.7));
		this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
		splitPane.setDividerLocation(this.getWidth() / 2);

		this.toolbar = new JToolBar();
		toolbar.setFloatable( false );
		// Each toolbar button shows its disabled-style icon and switches to the normal icon only
		// on rollover.
		JButton but = new JButton( new CreateNewZoneSetAction( this, FabricTreeControl.getResource("ZoningDialog.toolbar.zoneSet"), "AddZoneSet24Disabled.gif" ) );
		but.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAZoneSet"));
		but.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("AddZoneSet24.gif")));
		SbmUtilities.setButtonParameters( but );
		toolbar.add( but );
		
		createZoneButton = new JButton( new CreateNewZoneAction( this, FabricTreeControl.getResource("ZoningDialog.toolbar.zone"), "AddZone24Disabled.gif" ) );
		// Stays off until valueChanged sees a single zone set selected.
		createZoneButton.setEnabled( false );
		createZoneButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAZone"));
		createZoneButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("AddZone24.gif")));
		SbmUtilities.setButtonParameters( createZoneButton );
		toolbar.add(createZoneButton);

		createAliasButton = new JButton( new CreateNewZoneAliasAction( this, FabricTreeControl.getResource("ZoningDialog.toolbar.alias"), "AddZoneAlias24Disabled.gif" ) );
		createAliasButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAnAlias"));
		createAliasButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("AddZoneAlias24.gif")));
		SbmUtilities.setButtonParameters( createAliasButton );
		toolbar.add(createAliasButton);
		this.addToZoneButton = new AddToZoneAction( this, FabricTreeControl.getResource("ZoningDialog.toolbar.insert"), "ZoneInsert24Disabled.gif" );
		addToZoneButton.setEnabled(false);
		but = new JButton(addToZoneButton);
		but.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("ZoneInsert24.gif")));
		but.setToolTipText(FabricTreeControl.getResource("ZoningDialog.insertZoneMembers"));
		SbmUtilities.setButtonParameters( but );
		toolbar.add( but );
		but = new JButton( new DeleteAction(this, FabricTreeControl.getResource("ZoningDialog.toolbar.remove"), "ZoneRemove24Disabled.gif" ) );
		but.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("ZoneRemove24.gif")));
		but.setToolTipText(FabricTreeControl.getResource("ZoningDialog.remove"));
		SbmUtilities.setButtonParameters( but );
		toolbar.add( but );
		toolbar.add( Box.createGlue());

		// Two passes: the first finds the largest preferred width and height among the buttons,
		// the second gives every button that size. Buttons of 50x40 and 64x42 both become 64x42.
		// The glue is not a JButton and is skipped.
		Dimension butSize = null;
		int i;
		Component comp;
		for ( i = 0; i < toolbar.getComponentCount(); i++ )
		{
			comp = toolbar.getComponentAtIndex(i);
			if ( comp instanceof JButton )
			{
				if ( butSize == null )
					butSize = comp.getPreferredSize();
				else
				{
					butSize.width = Math.max( butSize.width, comp.getPreferredSize().width );
					butSize.height = Math.max( butSize.height, comp.getPreferredSize().height );
				}
			}
		}
		if ( butSize != null )
		{
			for ( i = 0; i < toolbar.getComponentCount(); i++ )
			{
				comp = toolbar.getComponentAtIndex(i);
				// Each button's border becomes an empty border with its current insets, which
				// keeps the spacing but draws nothing.
				if ( comp instanceof JButton )
				{
					( (JButton) comp ).setPreferredSize(butSize);
					( (JButton) comp ).setBorder( new EmptyBorder( ((JButton) comp ).getInsets() ) );
				}
			}
		}
	    // OK saves and closes, Apply saves and stays open, and Cancel runs the same
	    // unsaved-changes prompt as closing the window.
	    this.buttonPanel = new JPanel();
		JButton okButton = new JButton( new SaveAndQuitAction(this) );
		this.buttonPanel.add( okButton );
		okButton.setMnemonic('O');
		but = new JButton( new SaveAction(this) );
		this.buttonPanel.add( but );
		but.setMnemonic('A');
		but = new JButton( new CancelAction(this) );
		this.buttonPanel.add( but );
		but.setMnemonic('C');
		this.getContentPane().add(toolbar, BorderLayout.NORTH);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// The member tree opens with its root expanded and selected.
		TreePath path = createFabricTreePath(memberTreeModel);
		memberTree.expandPath( path );
		memberTree.setSelectionPath( path );
    }

	// implements TreeModelListener
	public void treeStructureChanged(TreeModelEvent e)
	{
		// Clearing lastSetHighlighted forces setMemberTreeHighlights to recompute even when the
		// selected set is unchanged, since the set's contents may have changed.
		lastSetHighlighted = null;
		setMemberTreeHighlights();	
	}
	
	// implements TreeModelListener
	public void treeNodesRemoved(TreeModelEvent e)
	{
		// Same forced refresh as for a structure change.
		lastSetHighlighted = null;
		setMemberTreeHighlights();	
	}
	
	// implements TreeModelListener
	public void treeNodesInserted(TreeModelEvent e)
	{
		// Same forced refresh as for a structure change.
		lastSetHighlighted = null;
		setMemberTreeHighlights();	
	}
	
	// implements TreeModelListener
	public void treeNodesChanged(TreeModelEvent e)
	{
		// Same forced refresh as for a structure change.
		lastSetHighlighted = null;
		setMemberTreeHighlights();
	}
	
	/**
	 * The label text is set only when it disagrees with the read state: a message when reading
	 * failed and the label is empty, blank when reading succeeded and the label has text.
	 */
	private void setErrorLabel()
	{
		if ( this.zones.getErrorReading() && this.errorLabel.getText().length() == 0 )
			errorLabel.setText(FabricTreeControl.getResource("ZoneSetTree.errorReading"));
		if ( !this.zones.getErrorReading() && this.errorLabel.getText().length() > 0 )
			errorLabel.setText("");
	}
	
	// implements TreeSelectionListener
	public void valueChanged( TreeSelectionEvent e )
	{
		// Every selection-dependent item is first disabled, then each selected node re-enables
		// what its type allows, so a multi-selection gets the union. Single-item actions (rename,
		// add members, zone type, create zone) need exactly one selected node.
		SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
		addZoneMenuItem.setEnabled(false);
		this.createZoneButton.setEnabled( false );
		addMembersMenuItem.setEnabled( false );
		setZoneTypeMenuItem.setEnabled( false );
		renameMenuItem.setEnabled( false );
		removeMenuItem.setEnabled( false );
		this.purgeZoneMenuItem.setEnabled( false );
		this.purgeAliasMenuItem.setEnabled( false );
		removeAliasAllTogether.setEnabled( false );
		setActiveZoneSet.setEnabled(false);
		deleteZoneSet.setEnabled(false);
		renameZoneSet.setEnabled(false);
		this.addToZoneButton.setEnabled(false);
		if ( sel != null )
		{
			for ( int i = 0; i < sel.length; i++ )
			{
				if ( sel[i] != null )
				{
					Object obj = sel[i].getUserObject();
					switch ( sel[i].getNodeType() )
					{
						case 8: // zone set nodes
						case 9:
							ZoneSet zoneSet = (ZoneSet) obj;
							if ( sel.length == 1 )
							{
								addZoneMenuItem.setEnabled( true );
								this.createZoneButton.setEnabled( true );
							}
							// The orphan set can receive new zones but is never renamed, removed
							// or made active.
							if ( !zoneSet.getIsOrphanZoneSet() )
							{
								if ( sel.length == 1 )
								{
									renameMenuItem.setEnabled( true );
									if ( (Object) this.fcSwitch instanceof Sanbox )
										setActiveZoneSet.setEnabled(true);
									deleteZoneSet.setEnabled(true);					
									renameZoneSet.setEnabled(true);					
								}
								removeMenuItem.setEnabled( true );
							}
							break;
						case 10: // zone
							addToZoneButton.setEnabled( true );
							if ( sel.length == 1 )
							{
								renameMenuItem.setEnabled( true );
								addMembersMenuItem.setEnabled( true );
								// Zone type is offered only on Sanbox2 switches, even for a single
								// selected zone.
								setZoneTypeMenuItem.setEnabled( fcSwitch instanceof Sanbox2 );
							}
							removeMenuItem.setEnabled( true );
							this.purgeZoneMenuItem.setEnabled( true );
							break;
						case 11: // zone alias
							addToZoneButton.setEnabled( true );
							if ( sel.length == 1 )
							{
								renameMenuItem.setEnabled( true );
								addMembersMenuItem.setEnabled( true );
							}
							this.purgeAliasMenuItem.setEnabled( true );
							removeAliasAllTogether.setEnabled( true );
							removeMenuItem.setEnabled( true );						
							break;
						case 12: // zone member
							removeMenuItem.setEnabled( true );						
							break;
					}
				}
			}
		}
		// Highlights are left unchanged while the zone set tree reports a drag in progress.
		if ( !this.zoneSetTree.isDragging() )
			setMemberTreeHighlights();
	}

	/**
	 * Dispatches by comparing the source with each menu item through independent checks; a source
	 * matching none does nothing. Zone and alias purges run inline: each selected Zone, or each
	 * selected ZoneAlias, is removed from the whole Zones, and other selected node kinds are
	 * skipped.
	 */
	public void actionPerformed( ActionEvent ev )
	{
		Object src = ev.getSource();
		if ( src == setActiveZoneSet )
		{
			setActiveZoneSet();
		}
		if ( src == addZoneToZoneSet || src == addZoneMenuItem )
		{
			createZone();
		}
		if ( src == deleteZoneSet || src == removeMenuItem )
		{
			delete();
		}
		if  ( src == removeZoneFromZoneSet )
		{
			delete();
		}
		if ( src == removeZoneAllTogether || src == this.purgeZoneMenuItem )
		{
			SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
			if ( sel != null )
			{
				int selLength = sel.length;
				Object obj;
				for ( int i = 0; i < selLength; i++ )
				{
					if ( sel[i] != null )
					{
						obj = sel[i].getUserObject();
						if( obj instanceof Zone )
						{
							Zone zone = (Zone) obj;
							this.zones.removeZone( zone );
						}
					}
				}
			}
		}
		if ( src == removeAliasAllTogether || src == this.purgeAliasMenuItem )
		{
			SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
			if ( sel != null )
			{
				int selLength = sel.length;
				Object obj;
				for ( int i = 0; i < selLength; i++ )
				{
					if ( sel[i] != null )
					{
						obj = sel[i].getUserObject();
						if( obj instanceof ZoneAlias )
						{
							ZoneAlias alias = (ZoneAlias) obj;
							this.zones.removeZoneAlias( alias );
						}
					}
				}
			}
		}
		if ( src == addZoneMembers || src == addMembersMenuItem )
		{
			addToZone();
		}
		if  ( src == removeZoneMembers )
		{
			delete();
		}
		if ( src == createZoneSet || src == this.createZoneSetMenuItem )
		{
			createZoneSet();			
		}
		if ( src == createZoneAlias || src == this.createZoneAliasMenuItem )
		{
			createZoneAlias();
		}
		if ( src == clearAll || src == this.removeAllMenuItem )
		{
			this.clearZoningDb();
		}
		if ( src == renameMenuItem || src == renameZoneSet || src == renameZone || src == renameZoneAlias )
		{
			rename();
		}
		if ( src == setZoneType || src == setZoneTypeMenuItem )
		{
			setZoneType();
		}
		if ( src == saveMenuItem )
		{
			this.save();
		}
		if ( src == this.loadMenuItem )
		{
			this.load();
		}
	}
	
	/**
	 * Acts only when exactly one zone node is selected and opens SetZoneTypeDialog for it; any
	 * other selection does nothing.
	 */
	private void setZoneType()
	{
		SanSurferTreeNode[] sel = getSelectedNodes( this.zoneSetTree.getTree() );
		if (sel != null )
		{
			if ( sel.length != 1 )
				return;
			if ( sel[0] != null )
			{
				Object obj = sel[0].getUserObject();
				switch ( sel[0].getNodeType() )
				{
					case 10: // zone
						Zone zone = (Zone) obj;
						SetZoneTypeDialog dialog = new SetZoneTypeDialog( this, zone );
						dialog.setVisible(true);
						break;
				}
			}
		}
	}
	
	/**
	 * Appends .xml when missing, so "fabricA" becomes "fabricA.xml", then asks before overwriting
	 * an existing file; only an explicit No aborts. The whole working Zones is written through
	 * ZoningFile, and an IOException is shown in a message.
	 */
	private void save()
	{
		int option = fileChooser.showSaveDialog(this);
		if ( option == QFileChooser.APPROVE_OPTION )
		{
			String filename = fileChooser.getSelectedFile().toString();
			if ( !filename.endsWith(".xml") )
			filename = filename + ".xml";
			File dir = new File(filename);
			if ( dir.exists() )
			{
				if ( JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("ZoningDialog.theFile") + " " + filename + " " + FabricTreeControl.getResource("ZoningDialog.overwriteIt") , FabricTreeControl.getResource("ZoningDialog.savingZoning"), JOptionPane.YES_NO_OPTION )
					== JOptionPane.NO_OPTION )
					return;
			}

			ZoningFile zoningFile = new ZoningFile( zones );
			try
			{
				zoningFile.save(filename);
			}
			catch( IOException ex )
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.errorSaving") + ex.toString(),FabricTreeControl.getResource("ZoningDialog.saveZoning"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Loads a zoning file and replaces the working data with it. On every path the wait cursor is
	 * replaced by the saved one before returning.
	 */
	private void load()
	{
		int option = fileChooser.showOpenDialog(this);
		if ( option == QFileChooser.APPROVE_OPTION )
		{
			String filename = fileChooser.getSelectedFile().toString();
			// .xml is appended only when the name lacks it and no file of that exact name exists,
			// so an existing extensionless file is opened as typed.
			if ( !filename.endsWith(".xml") && !new File(filename).exists() )
			filename = filename + ".xml";

			Cursor cursor = this.getCursor();
			this.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
			// Parsing fills an empty Zones from getEmptyZones, so a failed parse leaves the
			// working data untouched; only a full parse is copied into zones.
			Zones swap = zones.getEmptyZones();
			ZoningFile zoningFile = new ZoningFile(swap);
			try
			{
				zoningFile.parse(filename);
			}
			catch( IOException ex )
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning")+filename+FabricTreeControl.getResource("ZoningDialog.thereWasAnError"),FabricTreeControl.getResource("ZoningDialog.loadZoning"), JOptionPane.ERROR_MESSAGE);
				this.setCursor( cursor );
				return;
			}
			catch( ZoningFileException ex )
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning")+" "+ex.getMessage(),FabricTreeControl.getResource("ZoningDialog.loadZoning"), JOptionPane.ERROR_MESSAGE);
				this.setCursor( cursor );
				return;
			}
			this.zones.copyZones( swap );
			// Switches that are not Sanbox get no active zone set after a load, matching the menu
			// that offers the toggle only on Sanbox.
			if ( !( (Object) this.fcSwitch instanceof Sanbox ) )
				this.zones.setActiveZoneSet( null );
			zoneSetTree.fillTree();
			this.setCursor( cursor );
			// Limits are checked straight after loading, so the user learns at once that the
			// loaded data cannot be applied as it stands.
			if ( !this.zones.okToSave() )
				this.showLimits();
		}
	}

	/**
	 * Removes children from the highest index down so each removal leaves the indexes still to be
	 * visited unchanged; with 3 children it removes 2, then 1, then 0.
	 */
	private void clearTree( DefaultTreeModel model )
	{
		SanSurferTreeNode rootNode = getRootNode( model );
		for ( int i = rootNode.getChildCount() - 1; i >= 0; i-- )
		{
			model.removeNodeFromParent( (MutableTreeNode) rootNode.getChildAt(i) );
		}
	}
	
	/**
	* remove all nodes from the member tree.
	*/
	void clearMemberTree()
	{
		// Same reverse-order removal as clearTree, applied to the member tree; the root itself
		// stays.
		SanSurferTreeNode rootNode = getRootNode(this.memberTreeModel);
		for ( int i = rootNode.getChildCount() - 1; i >= 0; i-- )
		{
			TreeNode child = rootNode.getChildAt(i);
			this.memberTreeModel.removeNodeFromParent( (MutableTreeNode) child );
		}
	}
	
	/**
	 * Refreshes the error label, then recomputes highlights only when the selected set differs
	 * from the last one handled. The walk goes root, switch, then up to three levels below; each
	 * node is judged by its own type, so it also works where nport nodes sit directly under a
	 * switch. With no set selected every node ends unhighlighted.
	 */
	private void setMemberTreeHighlights()
	{
		setErrorLabel();
		ZoneSet zoneSet = getSelectedSet();
		if ( zoneSet != lastSetHighlighted )
		{
			lastSetHighlighted = zoneSet;
			SanSurferTreeNode rootNode = getRootNode(this.memberTreeModel);
			if ( rootNode != null )
			{
				for ( int i = 0; i < rootNode.getChildCount(); i++ )
				{
					SanSurferTreeNode node = (SanSurferTreeNode) rootNode.getChildAt(i);
					for ( int j = 0; j < node.getChildCount(); j++ )
					{
						SanSurferTreeNode portNode = (SanSurferTreeNode) node.getChildAt(j);
						setNodeMemberHighlight( zoneSet, portNode );
						for ( int k = 0; k < portNode.getChildCount(); k++ )
						{
							SanSurferTreeNode fcNodeNode = (SanSurferTreeNode) portNode.getChildAt(k); // nport node
							setNodeMemberHighlight( zoneSet, fcNodeNode );
							for ( int l = 0; l < fcNodeNode.getChildCount(); l++ )
							{
								SanSurferTreeNode wwnNode = (SanSurferTreeNode) fcNodeNode.getChildAt(l); // wwn node
								setNodeMemberHighlight( zoneSet, wwnNode );
							}
						}
					}
				}
			}
			memberTree.repaint();
		}
	}

	/** 
	* set the highlight attribute on node
	* @param zoneSet  the selected set to check against
	* @param node  the node to set highlight status in
	*/
	private void setNodeMemberHighlight( ZoneSet zoneSet, SanSurferTreeNode node )
	{
		// The node's zoning string is parsed as hex into the long key used by
		// zones.findZoneMember; for any other node type the key stays -1. The node is highlighted
		// only if the member exists and isMemberInZoneSet says it is in the given set.
		FCPort fcPort;
		FCNode fcNode;
		ZoneMember foundMember;
		long longMember = -1;
		switch ( node.getNodeType() )
		{
			case 5: // port
				fcPort = (FCPort) node.getUserObject();
				longMember = StringUtilities.parseLongHexString(fcPort.getZoningStr());
				break;
			case 6: // nport
				fcNode = (FCNode) node.getUserObject();
				longMember = StringUtilities.parseLongHexString(fcNode.getNPortZoningStr());
				break;
			case 7: // wwn
				fcNode = (FCNode) node.getUserObject();
				longMember = StringUtilities.parseLongHexString(fcNode.getWwnZoningStr());
				break;
		}
		foundMember = this.zones.findZoneMember( longMember );
		boolean highlight = false;
		if ( ( zoneSet != null ) && ( foundMember != null ) )
		{
			if ( this.zones.isMemberInZoneSet( foundMember, zoneSet ) )
				highlight = true;
		}
		node.setHighlighted( highlight );
		if ( highlight )
		{
			highlight = false;
		}
		// nodeChanged makes the tree redraw the node with its new highlight.
		this.memberTreeModel.nodeChanged( node );
	}

	/**
	* fill in the tree control with the zoning data
	*/
	private void fillMemberTree()
	{
		// The drag source is pointed at the current zones first so drags from the rebuilt tree use
		// the same data as the dialog.
		this.memberTreeSource.setZones( zones );

		// The tree is emptied and rebuilt on each call.
		clearMemberTree();
		SanSurferTreeNode rootNode = getRootNode( memberTreeModel );
		if ( rootNode != null )
		{
			Chassis mainSwitch = this.fcSwitch;
			// With a fabric, every switch from getFirstSwitch through getNextSwitch is listed;
			// without one, only fcSwitch.
			Fabric fabric = FabricList.getFabric( this.fcSwitch );
			if ( fabric != null )
				mainSwitch = fabric.getFirstSwitch();
			while ( mainSwitch != null )
			{
				// findTreeNode keeps a switch, port or node that is already in the tree from being
				// added twice.
				SanSurferTreeNode node = ZoningUtilities.findTreeNode( rootNode, mainSwitch );
				if ( node == null )
					node = addSwitchToTree( memberTreeModel, rootNode, mainSwitch );
				if ( mainSwitch instanceof SanboxChassis )
				{
					SanboxChassis theSwitch = (SanboxChassis)mainSwitch;
					FCPort fcPort = theSwitch.getFirstPort();
					while ( fcPort != null )
					{
						if ( fcPort.getFcAddress() != 0 ) // skip ports without a fabric address
						{
							SanSurferTreeNode node1 = node;
							if ( ZoningUtilities.findTreeNode( node, fcPort ) == null )
							{
								// Port nodes are added unless the vendor property is present and
								// not exactly "True"; when skipped, node1 stays the switch node
								// and the node entries hang directly under the switch.
								String allowPortBased = (String) VendorProperties.getResource("zoning.portBasedZoningAllowed");
								if (allowPortBased == null || allowPortBased.equals("True"))
									node1 = addPortToTree( memberTreeModel, node, fcPort );
							}
							for ( int i = 0; i < fcPort.getNodeCount(); i++ )
							{
								FCNode tmpNode = fcPort.getNode(i);
								// Each attached FCNode gets an nport node and, beneath it, a wwn
								// node for the same object.
								if ( ZoningUtilities.findTreeNode( node1, tmpNode ) == null )
								{
									SanSurferTreeNode node2 = addNodeToTree( memberTreeModel, node1, tmpNode, false );
									addNodeToTree( memberTreeModel, node2, tmpNode, true );
								}
							}
						}
						fcPort = theSwitch.getNextPort( fcPort );
					}
				}
				else
				{
					FCNode fcNode = mainSwitch.getFirstNode();
					while ( fcNode != null )
					{
						if ( ZoningUtilities.findTreeNode( node, fcNode ) == null )
						{
							SanSurferTreeNode tmpNode2 = addNodeToTree( memberTreeModel, node, fcNode, false );
							addNodeToTree( memberTreeModel, tmpNode2, fcNode, true );
						}
						fcNode = mainSwitch.getNextNode( fcNode );
					}
				}
				// A switch that ends with no children is removed, so only switches with candidate
				// members stay listed.
				if ( node.getChildCount() == 0 )
					memberTreeModel.removeNodeFromParent(node);
				if ( fabric != null )
					mainSwitch = fabric.getNextSwitch(mainSwitch);
				else
					mainSwitch = null;
			}
		}
		// Everything is expanded so all candidate members are visible after a rebuild.
		expandAll( memberTree );
	}

    /** 
	* add switch node to tree
	* @param model  the tree model to add to
	* @param node  the node to add to
	* @param fcSwitch  the switch to add
	* @return SanSurferTreeNode  new node added to the tree
	*/
    private SanSurferTreeNode addSwitchToTree( DefaultTreeModel model, SanSurferTreeNode node, Chassis fcSwitch )
    {
        // Maps each listed SanboxChassis type code to a tree node type; a SanboxChassis with an
        // unlisted code keeps -1, a Director gets 17, and any other Chassis 99. The new node is
        // appended as the last child.
        int type = -1;
		if ( fcSwitch instanceof SanboxChassis )
		{
			// map the chassis model to its tree node type
			switch ( ((SanboxChassis) fcSwitch).getChassisType() )
        	{
            	case 0:
                	type = 3;
                	break;
            	case 2:
                	type = 2;
                	break;
            	case 8:
                	type = 15;
                	break;
            	case 16:
                	type = 4;
                	break;
            	case 26:
                	type = 19;
                	break;
            	case 30:
					type = 18;
                	break;
            	case 33:
					type = 20;
                	break;
			}
		}
        else if ( fcSwitch instanceof Director )
		{
			type = 17;
		}
		else
		{
			type = 99;
		}
        SanSurferTreeNode tmpNode = new SanSurferTreeNode( fcSwitch, type );
        model.insertNodeInto(tmpNode, node, node.getChildCount() );
        return tmpNode;
    }

    /** 
	* get the root node of the switch tree
	* @param model  model for which root is needed
	* @return SanSurferTreeNode  the root node
	*/
	private SanSurferTreeNode getRootNode( DefaultTreeModel model )
	{
		return (SanSurferTreeNode) model.getRoot();
	}

	/** 
	* add a port node to the tree
	* @param model  the tree model to add to
	* @param parent  parent of new node
	* @param fcPort  the port object to enter in new node
	* @return SanSurferTreeNode  the new port node in the tree
	*/
	private SanSurferTreeNode addPortToTree( DefaultTreeModel model, SanSurferTreeNode parent, FCPort fcPort )
	{
		// The initial highlight follows the same rule as setNodeMemberHighlight against the set
		// selected now, so new nodes match the existing ones without a full refresh.
		long longMember = StringUtilities.parseLongHexString(fcPort.getZoningStr());
		ZoneMember foundMember = this.zones.findZoneMember( longMember );
		boolean highlight = false;
		ZoneSet zoneSet = getSelectedSet();
		if ( ( zoneSet != null ) && ( foundMember != null ) )
		{
			if ( this.zones.isMemberInZoneSet( foundMember, zoneSet ) )
				highlight = true;
		}
		SanSurferTreeNode node = new SanSurferTreeNode( fcPort, 5, highlight );
		model.insertNodeInto(node, parent, parent.getChildCount() );
		return node;
	}

	/**
	 * wwnMember selects node type 7 and the WWN zoning string; otherwise type 6 and the nport
	 * string. The highlight is set as in addPortToTree.
	 */
	private SanSurferTreeNode addNodeToTree( DefaultTreeModel model, SanSurferTreeNode parent, FCNode fcNode, boolean wwnMember )
	{
		int type = 0;
		long longMember = 0;
		if ( wwnMember )
		{
			type = 7;
			longMember = StringUtilities.parseLongHexString(fcNode.getWwnZoningStr());
		}
		else
		{
			type = 6;
			longMember = StringUtilities.parseLongHexString(fcNode.getNPortZoningStr());
		}
		ZoneMember foundMember = this.zones.findZoneMember( longMember );
		boolean highlight = false;
		ZoneSet zoneSet = getSelectedSet();
		if ( ( zoneSet != null ) && ( foundMember != null ) )
		{
			if ( this.zones.isMemberInZoneSet( foundMember, zoneSet ) )
				highlight = true;
		}
		SanSurferTreeNode node = new SanSurferTreeNode( fcNode, type, highlight );
		model.insertNodeInto( node, parent, parent.getChildCount() );
		return node;
	}
	
	/**
	 * Starts at the first selected node and climbs parents until a zone set node (type 8 or 9); a
	 * member selected under a zone under a set yields that set. Returns null when nothing is
	 * selected or no ancestor is a set, as for the root.
	 */
	private ZoneSet getSelectedSet()
	{
		SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
		if ( sel != null )
		{
			SanSurferTreeNode nd = sel[0];
			while ( nd != null )
			{
				Object obj = nd.getUserObject();
				switch ( nd.getNodeType() )
				{
					case 8: // zone set nodes
					case 9:
						return (ZoneSet) nd.getUserObject();
					default:
						nd = (SanSurferTreeNode) nd.getParent();
						break;
				}
			}
		}
		return null;
	}

	/** 
	* create the tree path to the root node
	* @param model  the model to find root in
	* @return TreePath  the tree path for the root
	*/
	private TreePath createFabricTreePath( DefaultTreeModel model )
	{
		// Builds a one-element path holding only the root, used to expand and select it.
		SanSurferTreeNode fabricNode = getRootNode( model );
		Object nodes[] = new Object[1];
		nodes[0] = fabricNode;
		return new TreePath(nodes);
	}

    /**
	* expand all items in the tree
	* @param tree  the tree to expand in
	*/
	private void expandAll( JTree tree )
	{
		// getRowCount is read again on each pass, so rows revealed by expanding are visited too
		// and the whole tree opens in one loop.
		for ( int i = 0; i < tree.getRowCount(); i++ )
			tree.expandRow(i);
	}
	/**
	 * Action for the toolbar's zone set button that forwards to createZoneSet; the Image
	 * constructor sets only an icon, not a name.
	 */
	static class CreateNewZoneSetAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public CreateNewZoneSetAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}

		public CreateNewZoneSetAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.createZoneSet();
		}
	}
	/**
	 * Action for the toolbar's alias button, forwarding to createZoneAlias; its enabled state
	 * follows the Sanbox2 check in setMenuEnables.
	 */
	static class CreateNewZoneAliasAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public CreateNewZoneAliasAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}

		public CreateNewZoneAliasAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.createZoneAlias();
		}
	}
	/**
	* toggle the selected zoneSet as the active zoneSet
	*/
	public void setActiveZoneSet()
	{
		// Toggles the active set: picking the set that is already active clears it to null, and
		// any other set becomes active. A selection that is not a ZoneSet does nothing.
		ZoneSet activeZoneSet = null;
		SanSurferTreeNode node = this.zoneSetTree.getSelectedNode();
		if ( node != null )
		{
			Object obj = node.getUserObject();
			if ( obj instanceof ZoneSet )
				activeZoneSet = (ZoneSet) obj;
		}
		if ( activeZoneSet != null )
		{
			if ( activeZoneSet.equals( zones.getActiveZoneSet() ) )
				activeZoneSet = null;
			zones.setActiveZoneSet( activeZoneSet );
		}
	}

	/** create a new alias.
	*/
	public void createZoneAlias()
	{
		// Checks the alias limit before asking for a name. A name already used by an alias is
		// rejected, and a null from createZoneAlias shows the unable-to-create message. The new
		// alias joins zones only through addZoneAlias; a dialog option other than 1 changes
		// nothing.
		if ( !zones.moreAliasesAllowed() )
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"), FabricTreeControl.getResource("ZoningDialog.createAlias"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		NewZoningItemDialog dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.createAlias"), FabricTreeControl.getResource("ZoningDialog.aliasName"), this );
		dialog.show();
		if ( dialog.getOption() == 1 )
		{
			String aliasName = dialog.getNewZoningItemName();
			ZoneAlias zoneAlias = zones.findZoneAlias( aliasName );
			if ( zoneAlias != null )
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.aliasMustBeUnique"), FabricTreeControl.getResource("ZoningDialog.createAnAlias"), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				zoneAlias = zones.createZoneAlias( aliasName );
				if ( zoneAlias == null )
				{
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"), FabricTreeControl.getResource("ZoningDialog.createAlias"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
				}
				else
				{
					zones.addZoneAlias( zoneAlias );
				}
			}
		}
	}

	/** create a new zoneSet.
	*/
	public void createZoneSet()
	{
		// Checks the zone set limit before asking for a name. A name already used by a set is
		// rejected, and the set is made by zones.createZoneSet alone; a null result shows the
		// unable-to-create message.
		if ( !zones.moreZoneSetsAllowed() )
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"), FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
			return;
		}
		NewZoningItemDialog dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), FabricTreeControl.getResource("ZoningDialog.zoneSetName"), this );
		dialog.show();
		if ( dialog.getOption() == 1 )
		{
			String zoneSetName = dialog.getNewZoningItemName();
			ZoneSet zoneSet = zones.findZoneSet( zoneSetName );
			if ( zoneSet != null )
			{
				JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.zoneNameMustBeUnique"), FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				zoneSet = null;
				zoneSet = zones.createZoneSet( zoneSetName );
				if ( zoneSet == null )
				{
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"), FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
				}
			}
		}
	}


	/**
	 * Action for the toolbar's zone button, forwarding to createZone; valueChanged enables its
	 * button only for a single selected zone set.
	 */
	static class CreateNewZoneAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public CreateNewZoneAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}

		public CreateNewZoneAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.createZone();
		}
	}

	/**
	 * Loops until done, so a rejected name prompts again and cancelling the prompt ends the loop.
	 * The target set is the selected node's ZoneSet, or none when something else is selected.
	 */
	public void createZone()
	{
		if ( !zones.moreZonesAllowed() )
		{
			JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCreateZone"), FabricTreeControl.getResource("ZoningDialog.createAZone"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
			return;
		}

		ZoneSet zoneSet = null;
		SanSurferTreeNode node = this.zoneSetTree.getSelectedNode();
		if ( node != null )
		{
			Object obj = node.getUserObject();
			if ( obj instanceof ZoneSet )
				zoneSet = (ZoneSet) obj;
		}

		Zone zone = null;
		boolean done = false;
		while ( !done )
		{
			NewZoningItemDialog dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.createAZone"), FabricTreeControl.getResource("ZoningDialog.zoneName"), this );
			dialog.show();
			if ( dialog.getOption() == 1 )
			{
				String zoneName = dialog.getNewZoningItemName();
				Zone foundZone = zones.findZone( zoneName );
				if ( foundZone != null )
				{
					// An existing zone name with a non-orphan set selected that lacks it may be
					// added to that set: Yes adds it and ends, No prompts again. With the orphan
					// set selected, an error is shown and the prompt returns.
					if ( (zoneSet != null) && (zoneSet.findZone(zoneName)==null) )
					{
						if ( zoneSet.getIsOrphanZoneSet() )
						{
							JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists"), FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.ERROR_MESSAGE);
							continue;
						}
						else
						{
							if ( javax.swing.JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists") + "\n" + FabricTreeControl.getResource("ZoningDialog.wouldYouLikeToAddIt"), FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.YES_NO_OPTION )
								== JOptionPane.YES_OPTION )
							{
								int err = zones.addZoneToSet( foundZone, zoneSet );
								if ( err != 0 )
								{
									javax.swing.JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"), FabricTreeControl.getResource("ZoningDialog.createAZone"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
								}
								done = true;
							}
						}
						continue;
					}

					// Reached when the name exists and either no set is selected or the selected
					// set already holds it; the prompt returns.
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.zoneAlreadyInThisSet"), FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.ERROR_MESSAGE);
					continue;
				}
				
				zone = zones.createZone( zoneName );
				boolean orphan = false;
				// A new zone with no target set, with the orphan set as target, or whose add to
				// the set fails is reported as an orphan zone; it is created in every case.
				if ( (zoneSet == null) || zoneSet.getIsOrphanZoneSet() )
					orphan = true;
				else
				{
					int err = zones.addZoneToSet( zone, zoneSet );
					if ( err != 0 )
					{
						orphan = true;
						javax.swing.JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"), FabricTreeControl.getResource("ZoningDialog.createAZone"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
					}
				}
				if ( orphan )
				{
					javax.swing.JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.orphanZoneCreated"), FabricTreeControl.getResource("ZoningDialog.createAZone"), javax.swing.JOptionPane.INFORMATION_MESSAGE );
				}
				done = true;
			}
			else
				done = true;
		}
	}

	/** handle cancel.
	* for use when need alternative to EventQueue methods
	*/
	public void closeWithCancel()
	{
		// Builds a WINDOW_CLOSING event so the Cancel button takes the same path as closing the
		// window.
		closeWithCancel( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}
	
	/** handle cancel
	* for use with EventQueue methods
	* @param e the event that caused this
	*/
	public void closeWithCancel(WindowEvent e)
	{
		// With unsaved edits the user chooses: Cancel keeps the dialog open, Yes saves with
		// exiting set (the dialog hides only if the save succeeds), No closes without saving.
		// Closing the prompt itself returns CLOSED_OPTION, which matches no case and leaves the
		// dialog open.
		if ( zones.getDirtyFlag() )
		{
			int userAnswer = javax.swing.JOptionPane.showConfirmDialog( this, FabricTreeControl.getResource("ZoningDialog.saveChanges"), FabricTreeControl.getResource("ZoningDialog.apply"), javax.swing.JOptionPane.YES_NO_CANCEL_OPTION );
			switch ( userAnswer  )
			{
				case javax.swing.JOptionPane.CANCEL_OPTION:  // user cancel - don't close
					return;
				case javax.swing.JOptionPane.YES_OPTION: // user yes - do the save
					saveZoningInfo(true);
					return;
				case javax.swing.JOptionPane.NO_OPTION: // user no - close without saving
					// Calls the superclass handler directly; going through this class's
					// processWindowEvent would route back here.
					super.processWindowEvent(e);
					break;
			}
		}
		else
			super.processWindowEvent(e);
	}
		
	/**
	 * Cancel button action; runs the unsaved-changes prompt through closeWithCancel.
	 */
	static class CancelAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public CancelAction( ZoningDialog zoningDialog )
		{
			super( FabricTreeControl.getResource("ZoningDialog.cancel") );
			this.zoningDialog = zoningDialog;
		}
		
		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.closeWithCancel();
		}
	}

	/**
	 * Apply button action: writes to the switch without exiting, even when nothing is dirty.
	 */
	static class SaveAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public SaveAction( ZoningDialog zoningDialog )
		{
			super( FabricTreeControl.getResource("ZoningDialog.apply") );
			this.zoningDialog = zoningDialog;
		}

		public SaveAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}
		public SaveAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.saveZoningInfo( false );
		}
	}

	/**
	 * OK button action: writes to the switch only when there are unsaved edits, otherwise just
	 * hides the dialog.
	 */
	static class SaveAndQuitAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public SaveAndQuitAction( ZoningDialog zoningDialog )
		{
			super( FabricTreeControl.getResource("ZoningDialog.ok") );
			this.zoningDialog = zoningDialog;
		}
	
		public SaveAndQuitAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}
	
		public SaveAndQuitAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			if ( this.zoningDialog.zones.getDirtyFlag() )
			{
				this.zoningDialog.saveZoningInfo( true );
			}
			else
				this.zoningDialog.setVisible( false );
		}
	}

	/**
	 * Window closing is routed through closeWithCancel so unsaved zoning is handled first; every
	 * other window event gets the default handling.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if ( e.getID() == WindowEvent.WINDOW_CLOSING )
		{
			closeWithCancel(e);
			return;
		}
		super.processWindowEvent(e);
	}
	
	/**
	 * Toolbar remove action, forwarding to delete.
	 */
	static class DeleteAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public DeleteAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}

		public DeleteAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.delete();
		}
	}

	/**
	 * One confirmation covers the whole selection, then each node is removed by type. The parent
	 * node decides the scope: a zone under the orphan set leaves zones entirely, under another set
	 * only that set; an alias under a zone leaves only that zone, elsewhere it leaves zones; a
	 * member leaves its parent zone.
	 */
	private void delete()
	{
		SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
		if (sel != null )
		{
			if ( JOptionPane.showConfirmDialog(this, FabricTreeControl.getResource("ZoningDialog.removeZoningItems"),FabricTreeControl.getResource("ZoningDialog.remove"), JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION )
				return;

			for ( int i = 0; i < sel.length; i++ )
			{
				if ( sel[i] != null )
				{
					Object obj = sel[i].getUserObject();
					Zone zone;
					ZoneAlias zoneAlias;
					ZoneSet zoneSet;
					switch ( sel[i].getNodeType() )
					{
						// Selecting the root clears all zoning with only the confirmation above,
						// unlike clearZoningDb, which asks its own question.
						case 0: // root node
							this.zones.clearZones();
							this.zoneSetTree.fillTree();
							break;
						case 8: // zone set nodes
						case 9:
							zoneSet = (ZoneSet) obj;
							if ( !zoneSet.getIsOrphanZoneSet() )
							{
								zones.removeZoneSet( zoneSet );
								
							}
							else
							{
								JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.orphanZoneCantBeDeleted"),FabricTreeControl.getResource("ZoningDialog.remove"), JOptionPane.ERROR_MESSAGE);
							}
							break;
						case 10: // zone
							zone = (Zone) obj;
							// A zone node's parent must hold a ZoneSet for this cast to succeed.
							SanSurferTreeNode parent = (SanSurferTreeNode) sel[i].getParent();
							zoneSet = (ZoneSet) parent.getUserObject();
							if ( zoneSet.getIsOrphanZoneSet() )
							{
								zones.removeZone( zone );
							}
							else
							{
								zoneSet.removeZone( zone );
							}

							break;
						case 11: // zone alias
							zoneAlias = (ZoneAlias) obj;
							SanSurferTreeNode np = (SanSurferTreeNode) sel[i].getParent();
							if ( np.getUserObject() instanceof Zone )
							{
								Zone parentZone = (Zone) np.getUserObject();
								parentZone.removeMember( zoneAlias );
							}
							else
							{
								zones.removeZoneAlias( zoneAlias );
							}
							break;
						case 12: // zone member
							ZoneMember member = (ZoneMember) obj;
							SanSurferTreeNode wwn = (SanSurferTreeNode) sel[i].getParent();
							// A member node's parent must hold a Zone.
							Zone fpn = (Zone) wwn.getUserObject();
							fpn.removeMember( member );
							break;
					}
				}
			}
		}
	}
	
	/**
	 * Needs exactly one selected node; zone sets (except the orphan set), zones and aliases are
	 * renamed, and other node types do nothing.
	 */
	private void rename()
	{
		SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
		if (sel != null )
		{
			if ( sel.length != 1 )
				return;
			if ( sel[0] != null )
			{
				Object obj = sel[0].getUserObject();
				switch ( sel[0].getNodeType() )
				{
					case 8: // zone set nodes
					case 9:
						ZoneSet zoneSet = (ZoneSet) obj;
						if ( !zoneSet.getIsOrphanZoneSet() )
							renameZoneSet( zoneSet );
						break;
					case 10: // zone
						renameZone( (Zone) obj );
						break;
					case 11: // zone alias
						renameZoneAlias( (ZoneAlias) obj );
						break;
				}
			}
		}
	}
	
	/**
	 * The prompt starts with the current name; an unchanged name does nothing, and a false from
	 * zones.renameZoneSet shows the name-in-use message.
	 */
	private void renameZoneSet( ZoneSet zoneSet )
	{
		NewZoningItemDialog dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.renameZoneSet"), FabricTreeControl.getResource("ZoningDialog.zoneSetName"), this );
		dialog.setItemName( zoneSet.getName() );
		dialog.setVisible(true);
		if ( dialog.getOption() == 1 )
		{
			if ( !zoneSet.getName().equals( dialog.getNewZoningItemName() ) )
			{
				if ( !zones.renameZoneSet( zoneSet, dialog.getNewZoningItemName() ) )
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.zoneSetUsed"), FabricTreeControl.getResource("ZoningDialog.rename"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Same flow as renameZoneSet, using zones.renameZone and its own name-in-use message.
	 */
	private void renameZone( Zone zone )
	{
		NewZoningItemDialog dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.renameZone"), FabricTreeControl.getResource("ZoningDialog.zoneName"), this );
		dialog.setItemName( zone.getName() );
		dialog.setVisible(true);
		if ( dialog.getOption() == 1 )
		{
			if ( !zone.getName().equals( dialog.getNewZoningItemName() ) )
			{
				if ( !zones.renameZone( zone, dialog.getNewZoningItemName() ) )
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.nameNameUsed"), FabricTreeControl.getResource("ZoningDialog.rename"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Same flow as renameZoneSet, using zones.renameZoneAlias and its own name-in-use message.
	 */
	private void renameZoneAlias( ZoneAlias alias )
	{
		NewZoningItemDialog dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.renameAlias"), FabricTreeControl.getResource("ZoningDialog.aliasName"), this );
		dialog.setItemName( alias.getName() );
		dialog.setVisible(true);
		if ( dialog.getOption() == 1 )
		{
			if ( !alias.getName().equals( dialog.getNewZoningItemName() ) )
			{
				if ( !zones.renameZoneAlias( alias, dialog.getNewZoningItemName() ) )
					JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.aliasNameUsed"), FabricTreeControl.getResource("ZoningDialog.rename"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Needs an explicit Yes; then empties all zoning and refills the zone set tree from the now
	 * empty data.
	 */
	private void clearZoningDb()
	{
		if ( JOptionPane.showConfirmDialog(this, FabricTreeControl.getResource("ZoningDialog.removeAllZoneSets"),FabricTreeControl.getResource("ZoningDialog.removeAll"), JOptionPane.YES_NO_OPTION)
		  != JOptionPane.YES_OPTION )
		{
			return;
		}
		zones.clearZones();
		zoneSetTree.fillTree();
	}

	/**
	 * Toolbar insert action, forwarding to addToZone; valueChanged enables it when a zone or alias
	 * is selected.
	 */
	static class AddToZoneAction extends AbstractAction
	{
		private final ZoningDialog zoningDialog;

		public AddToZoneAction( ZoningDialog zoningDialog, String name, String imageName )
		{
			super( name, new ImageIcon( SbmUtilities.getImage(imageName) ) );
			this.zoningDialog = zoningDialog;
		}

		public AddToZoneAction( ZoningDialog zoningDialog, Image icon )
		{
			this.zoningDialog = zoningDialog;
			putValue(SMALL_ICON, new ImageIcon(icon) );
		}

		public void actionPerformed( ActionEvent e )
		{
			this.zoningDialog.addToZone();
		}
	}

	/**
	 * Each selected Zone in the left tree receives the current right-tree selection; selected
	 * nodes holding anything else, aliases included, are skipped.
	 */
	public void addToZone()
	{
		SanSurferTreeNode[] sel = getSelectedNodes( zoneSetTree.getTree() );
		if (sel != null )
		{
			java.util.Vector memberList = new java.util.Vector();
			for ( int i = 0; i < sel.length; i++ )
			{
				Object obj = sel[i].getUserObject();
				if ( obj instanceof Zone )
				{
					addZoneMembersToZone( (Zone) obj );
				}
			}
		}
	}
	
	/**
	 * Collects the selected port, nport and wwn nodes (types 5 to 7) from memberTree, skipping
	 * switches and the root, and passes the list to zoneSetTree.addListToZone. An empty list shows
	 * the nothing-to-add message. With two zones selected, the same list goes to each.
	 */
	private void addZoneMembersToZone( Zone zone )
	{
		SanSurferTreeNode[] sel = getSelectedNodes( this.memberTree );
		java.util.Vector memberList = new java.util.Vector();
		if ( sel != null )
		{
			SanSurferTreeNode memberNode;
			for ( int i = 0; i < sel.length; i++ )
			{
				// The instanceof test also drops null entries.
				if ( sel[i] instanceof SanSurferTreeNode )
				{
					memberNode = (SanSurferTreeNode) sel[i];
					switch ( memberNode.getNodeType() )
					{
						case 5: // port, nport and wwn members
						case 6:
						case 7:
							memberList.add( memberNode );
							break;
					}
				}
			}
		}
		if ( memberList.size() > 0 )
		{
			this.zoneSetTree.addListToZone( zone, memberList );
		}
		else
			javax.swing.JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.nothingToAdd") );
	}
	
	/**
	 * Returns the last component of each selected path, or null rather than an empty array when
	 * nothing is selected, which is why every caller tests for null. Every node in the tree must
	 * be a SanSurferTreeNode.
	 */
	private SanSurferTreeNode[] getSelectedNodes( JTree tree )
	{
		TreePath[] paths;
		SanSurferTreeNode[] nodes = null;
		int selLength;
		paths = tree.getSelectionPaths();
		if ( paths != null )
		{
			selLength = paths.length;
			nodes = new SanSurferTreeNode[selLength];
			for ( int i = 0; i < selLength; i++ )
			{
				nodes[i] = (SanSurferTreeNode) paths[i].getLastPathComponent();
			}
		}
		return nodes;
	}
	
	/**
	 * Popup handling on the zone set tree. The trigger is checked on press, release and click
	 * because Swing reports isPopupTrigger on different events per platform; the item under the
	 * pointer is selected first so the menu applies to it.
	 */
	protected static class MouseListener extends MouseInputAdapter
	{
		private final ZoningDialog zoningDialog;

		public MouseListener( ZoningDialog dialog )
		{
			zoningDialog = dialog;
		}

		public void mouseEntered( MouseEvent e )
		{
			Point pt = e.getPoint();
		}
		
		public void mouseExited( MouseEvent e )
		{
			Point pt = e.getPoint();
		}

		public void mousePressed( MouseEvent e )
		{
			Point pt = e.getPoint(); // used for popup
			if ( e.isPopupTrigger() )
			{
				zoningDialog.zoneSetTree.selectItemAtPoint(pt);
				popupMenu( e );
				return;
			}
		}

		public void mouseReleased( MouseEvent e )
		{
			Point pt = e.getPoint(); // used for popup
			if ( e.isPopupTrigger() )
			{
				zoningDialog.zoneSetTree.selectItemAtPoint(pt);
				popupMenu( e );
				return;
			}
		}
	
		public void mouseClicked( MouseEvent e )
		{
			Point pt = e.getPoint(); // used for popup
			if ( e.isPopupTrigger() )
			{
				zoningDialog.zoneSetTree.selectItemAtPoint(pt);
				popupMenu( e );
				return;
			}
		}
	
		public void mouseMoved( MouseEvent e )
		{
		}

		public void mouseDragged( MouseEvent e )
		{
		}
	
		/**
		 * Shows no menu when nothing or several nodes are selected; otherwise the single selected
		 * node's type picks the menu, and other types get none.
		 */
		private void popupMenu( MouseEvent e )
		{
			Point pt = e.getPoint();

			SanSurferTreeNode[] sel = zoningDialog.getSelectedNodes( this.zoningDialog.zoneSetTree.getTree() );
			if ( sel == null )
				return;
			if ( sel.length > 1 )
				return;
			SanSurferTreeNode node = zoningDialog.zoneSetTree.getSelectedNode();
			if ( node != null )
			{
				switch ( node.getNodeType() )
				{
					case 0: // root node
						zoningDialog.zoneSetTree.showPopup( zoningDialog.zonesPopupMenu, pt.x, pt.y );
						break;
					case 8: // zone set nodes
					case 9:
						zoningDialog.zoneSetTree.showPopup( zoningDialog.zoneSetPopupMenu, pt.x, pt.y );
						break;
					case 10: // zone
						zoningDialog.zoneSetTree.showPopup( zoningDialog.zonePopupMenu, pt.x, pt.y );
						break;
					case 11: // zone alias
						zoningDialog.zoneSetTree.showPopup( zoningDialog.zoneAliasPopupMenu, pt.x, pt.y );
						break;
					case 12: // zone member
						zoningDialog.zoneSetTree.showPopup( zoningDialog.zoneMemberPopupMenu, pt.x, pt.y );
						break;
				}
			}
		}	
	}

    /**
     * Shown while a switch save is running. Its Cancel asks the switch to stop and starts a
     * one-minute timer; if the completion event has not closed the dialog by then, the timer
     * reports that cancelling failed and hides it, letting saveZoningInfo go on with zoneDataSaved
     * still false.
     */
    public static class SavingDialog extends QDialog implements ActionListener
    {
        private Timer timer;
        private boolean canceled;
		private final ZoningDialog zoningDialog;
	
        // dialog display controls
        JPanel dataPanel;
        GridBagLayout dataLayout;
        JLabel message;

        JPanel buttonPanel;
        BorderLayout buttonLayout;
        JButton cancelButton;

        GridBagLayout newFabricLayout;

        String title;
        String messageStr;

        public SavingDialog( ZoningDialog dialog )
        {
            // Owned by the zoning dialog and created with the same true flag as the zoning dialog
            // itself.
            super( dialog, true );
			this.zoningDialog = dialog;
            canceled = false;

            dataPanel = new JPanel();
            dataLayout = new GridBagLayout();

            buttonPanel = new JPanel();
            buttonLayout = new BorderLayout();
            cancelButton = new JButton( new CancelAction(this) );

            newFabricLayout = new GridBagLayout();
			title = FabricTreeControl.getResource("ZoningDialog.saving") +
				 " - " + VendorProperties.getFrameTitle();
			messageStr = FabricTreeControl.getResource("ZoningDialog.savingWait");

            try
            {
                jbInit();
                // jbInit ends with pack, so the size used for centring is the packed size.
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                this.setLocation((screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        private void jbInit() throws Exception
        {
            // The message sits in row 1 of the data panel; the data panel takes row 0 of the
            // content and grows both ways, while the button panel takes row 1 and stretches only
            // horizontally.
            this.setTitle( this.title );
            message = new JLabel(this.messageStr);

            // assemble data panel

            this.getContentPane().setLayout( newFabricLayout );

            dataPanel.setLayout( dataLayout );
            dataPanel.add( message,
                new GridBagConstraints( 0, 1, 1, 1, 0., 0., GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(  0, 24,  4,  4 ), 0, 0 ) );

            this.getContentPane().add( dataPanel,
                new GridBagConstraints( 0, 0, 1, 1, 1., 1., GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 8, 8, 8, 8 ), 0, 0 ) );

            // assemble button panel

            buttonPanel.setLayout( buttonLayout );

            buttonPanel.add( cancelButton, BorderLayout.CENTER );

            this.getContentPane().add( buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1., 0., GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets( 8, 8, 8, 8 ), 0, 0 ) );

            // set up default button
            this.getRootPane().setDefaultButton( cancelButton );

            // Sizes the dialog to its contents before the constructor centres it.
            this.pack();
        }

        /**
         * True once Cancel has been pressed.
         */
        public boolean getCanceled()
        {
            return canceled;
        }

        /**
         * Disables its own button so cancel is requested only once, calls cancelEPortZoningSave on
         * the switch, changes the message and packs again for the new text, then starts a 60000 ms
         * timer with the dialog as listener.
         */
        static class CancelAction extends AbstractAction
        {
			private final SavingDialog savingDialog;

            public CancelAction( SavingDialog dialog )
            {
                super( FabricTreeControl.getResource("ZoningDialog.cancel") );
				this.savingDialog = dialog;
            }

            public void actionPerformed( ActionEvent e )
            {
                savingDialog.cancelButton.setEnabled( false );
				this.savingDialog.zoningDialog.fcSwitch.cancelEPortZoningSave();
                savingDialog.message.setText(FabricTreeControl.getResource("ZoningDialog.canceling"));
                savingDialog.pack();
                savingDialog.timer = new Timer( 1000 * 60, savingDialog );
                savingDialog.timer.start();
                savingDialog.canceled = true;
            }
        }
	
        /**
         * Does nothing when no timer exists, so both CloseSaveDialog and the timeout path can call
         * it.
         */
        public void cancelTimer()
        {
            if ( timer != null )
            {
                timer.stop();
                timer = null;
            }
		}
        // implements ActionListener
        public void actionPerformed( ActionEvent e )
        {
            // Only the cancel timer's tick acts: 60 seconds after cancel without a completion
            // event, the failure is shown, the dialog hidden and the repeating timer stopped so it
            // fires no more.
            if ( e.getSource() == timer )
            {
                JOptionPane.showMessageDialog( this, FabricTreeControl.getResource("ZoningDialog.unableToCancel"), "", JOptionPane.ERROR_MESSAGE );
                this.setVisible(false);
                cancelTimer();
            }
        }
    }
}
