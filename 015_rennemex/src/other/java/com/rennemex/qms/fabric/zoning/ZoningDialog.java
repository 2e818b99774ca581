/*
 * Provides the modal zoning editor for one fabric switch, kept as a single shared dialog that
 * zoningDialogFactory creates once and then re-points at a new switch and zone configuration
 * through setZones. A zone-set tree on the left and a member tree on the right work together:
 * zone-tree selection drives which menu items are enabled and which member-tree nodes are
 * highlighted, and selected member nodes can be inserted into selected zones. Edits go straight
 * into the shared Zones object. saveZoningInfo runs checks, starts an asynchronous apply on the
 * switch, and blocks in a modal SavingDialog until receiveEvent reports the result on the chassis
 * event listener. Configurations can also be exported to or imported from XML files.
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
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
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
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import javax.swing.JFileChooser;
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
 * Listens to chassis events for the apply result, to menu actions, to zone-tree selection, and to
 * zone-tree model changes so that member highlights stay current.
 */
public class ZoningDialog extends QDialog implements ChassisEventListener, ActionListener, 
TreeSelectionListener, TreeModelListener {

    private JFrame frame;

    private JSplitPane splitPane = new JSplitPane();

    private JLabel errorLabel = new JLabel();

    /**
     * Static, so every dialog shares one chooser; jbinit creates it only on first use, and the
     * chooser then keeps the last folder the user browsed.
     */
    private static QFileChooser fileChooser = null;
    
    /**
     * Left pane; its selection is the source for nearly every edit action and for the highlight
     * set used in the member tree.
     */
    private ZoneSetTree zoneSetTree;

    /**
     * Model for the right-hand member tree; its root is the "members" node built in jbinit, and
     * fillMemberTree rebuilds everything under it.
     */
    private DefaultTreeModel memberTreeModel;

    /**
     * Drag source for the member tree; it holds its own Zones reference, so fillMemberTree hands
     * it the current zones every time the tree is rebuilt.
     */
    private TreeDragSource memberTreeSource;

    private JTree memberTree;

    /**
     * Switch whose event handler this dialog listens to; setZones and every close path keep
     * listener registration in step with this field.
     */
    private SanboxChassis fcSwitch;

    private Fabric		fabric;

    private JToolBar	toolbar;

    /**
     * Configuration being edited in place; all actions change this object, and its dirty flag
     * decides whether closing asks to save.
     */
    private Zones zones;

    /**
     * Zone set the member highlights were last computed for; setting it to null forces
     * setMemberTreeHighlights to recompute on its next call.
     */
    private ZoneSet lastSetHighlighted;

    private boolean zoneDataLoaded = false;

    /**
     * Set by receiveEvent when the switch reports a successful apply; saveZoningInfo reads it once
     * the SavingDialog has closed.
     */
    private boolean zoneDataSaved = false;

    /**
     * Error reported by an unsuccessful apply event; saveZoningInfo turns it into text when the
     * save did not succeed.
     */
    private ErrorType applyError;

    /**
     * Modal progress dialog shown during an apply; CloseSaveDialog hides it, which lets
     * saveZoningInfo continue.
     */
    private SavingDialog saveDlg;

    private boolean loadingCanceled = false;

    /**
     * When true, receiveEvent ignores the result of a completion event; saveZoningInfo clears it
     * before an apply and sets it after a failed or timed-out one, so a late reply cannot mark the
     * data saved.
     */
    private boolean savingCanceled = false;

    // context menu
    private JPopupMenu zonesPopupMenu;

    private JMenuItem createZoneSet;

    private JMenuItem createZoneAlias;

    private JMenuItem clearAll;

    private JMenuItem zonesProperties;

    // zone set context menu
    private JPopupMenu zoneSetPopupMenu;

    private JMenuItem setActiveZoneSet;

    private JMenuItem addZoneToZoneSet;

    private JMenuItem deleteZoneSet;

    private JMenuItem renameZoneSet;

    private JMenuItem zoneSetProperties;

    // zone context menu
    private JPopupMenu zonePopupMenu;

    private JPopupMenu zoneAliasPopupMenu;

    private JMenuItem removeZoneFromZoneSet;

    private JMenuItem renameZone;

    private JMenuItem setZoneType;

    private JMenuItem renameZoneAlias;

    private JMenuItem removeZoneAllTogether;

    private JMenuItem removeAliasAllTogether;

    private JMenuItem addZoneMembers;

    private JMenuItem createZoneMembers;

    private JMenuItem zoneProperties;

    private JMenuItem zoneAliasProperties;

    private JMenuItem zoneAliasCreateMembers;

    // zone member context menu
    private JPopupMenu zoneMemberPopupMenu;

    private JMenuItem removeZoneMembers;

    // buttons at the bottom of the dialog
    private JPanel buttonPanel;

    // menu items for File menu and Edit menu
    private JMenuBar menuBar;

    private JMenu editMenu;

    private JMenuItem createZoneSetMenuItem;

    private JMenuItem createZoneAliasMenuItem;

    private JMenuItem addZoneMenuItem;

    private JMenuItem addMembersMenuItem;

    private JMenuItem createMembersMenuItem;

    private JMenuItem setZoneTypeMenuItem;

    private JMenuItem renameMenuItem;

    private JMenuItem removeMenuItem;

    private JMenuItem purgeZoneMenuItem;

    private JMenuItem purgeAliasMenuItem;

    private JMenuItem removeAllMenuItem;

    private JMenuItem propertiesMenuItem;

    private JMenu fileMenu;

    private JMenuItem loadMenuItem;

    private JMenuItem saveMenuItem;

    // action items for the tool bar
    private AddToZoneAction addToZoneButton;

    private JButton createZoneButton;

    private JButton createAliasButton;

    private static final Font toolbarFont = new Font("Label", Font.BOLD, 9);
    /**
     * Single shared dialog returned by zoningDialogFactory; after the first call, later calls
     * reuse it rather than building another.
     */
    private static ZoningDialog instance = null;
    /**
     * Factory method for this class.
     * @param frame         Parent frame.
     * @param fcFabric      Fabric for which we are showing settings. May be null.
     * @param fcSwitch 		FC Switch for which we are showing the configuration data.
     * @param zones         Zone config data.
     * @param dirtyFlag     If true, the dirty flag of the zone config is reset. 
     * @return Returns the single instance of this dialog.
     */
	public static ZoningDialog zoningDialogFactory(JFrame frame, Fabric fcFabric, 
			SanboxChassis fcSwitch, Zones zones, boolean dirtyFlag) 
        throws IllegalArgumentException
    {
        // The wait cursor covers the heavy first build and any later tree refill; the finally
        // block restores the old cursor even if building throws.
        Cursor currentCursor = frame.getCursor();
        frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            // First call builds the dialog; later calls only swap the switch, fabric and zones
            // into the existing instance, so any layout or state not reset by setZones carries
            // over.
            if (instance == null) 
                instance = new ZoningDialog(frame, fcFabric, fcSwitch, zones, dirtyFlag);
            else
                instance.setZones(zones, fcFabric, fcSwitch, dirtyFlag);
        }
        finally
        {
            // Restored here rather than after the try so an IllegalArgumentException or other
            // failure does not leave the frame on the wait cursor.
            frame.setCursor(currentCursor);
        }
        
        return instance;
    }

    /**
     * Constructor.
     * @param frame         Parent frame.
     * @param fcFabric      Fabric on which we are changing zoning. May be null.
     * @param fcSwitch 		Switch associated with the config.
     * @param zones         Zone config data.
     * @param dirtyFlag     If true, the dirty flag of the zone config is reset. 
     */
	private ZoningDialog(JFrame frame, Fabric fcFabric, 
			SanboxChassis fcSwitch, Zones zones, boolean dirtyFlag) 
        throws IllegalArgumentException
    {
        // The true argument makes the dialog modal to the parent frame.
        super(frame, true);
        this.frame = frame;
        fabric = fcFabric;
        
        setTitle(FabricTreeControl.getResource("ZoningDialog.editZoning") + " - " + 
        		VendorProperties.getFrameTitle());

        // Any exception from building the UI or loading the zones is printed and swallowed, so the
        // constructor still returns a dialog, possibly only partly built.
        try {
            jbinit();
			setZones(zones, fabric, fcSwitch, dirtyFlag);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    
    
    /**
     * Re-targets the dialog: moves the chassis listener from the old switch to the new one, takes
     * the new zones, refreshes the zone tree, menu states, error label and member tree, in that
     * order. fcSwitch must not be null because its event handler is dereferenced at once.
     */
    private void setZones(Zones zones, Fabric fcFabric, 
    		SanboxChassis fcSwitch, boolean dirtyFlag)
    {
        // Unregistering first keeps the dialog listening to a single switch; without it, events
        // from an earlier switch could still set zoneDataSaved.
        if (this.fcSwitch != null)
            this.fcSwitch.getEventHandler().removeChassisEventListener(this);
        this.fcSwitch = fcSwitch;
        this.fcSwitch.getEventHandler().addChassisEventListener(this);
        this.fabric = fcFabric;
        this.zones = zones;
        // Resetting the dirty flag makes the freshly loaded config count as unchanged, so closing
        // straight away does not prompt to save.
        if (dirtyFlag) 
            this.zones.resetDirtyFlag();
        
        // The zone tree is filled before fillMemberTree because building member nodes reads the
        // zone-tree selection to decide initial highlights.
        zoneSetTree.setZones(fabric, this.zones);
		setMenuEnables();
		setErrorLabel();
		fillMemberTree();
    }
    
	/**
	 * Sets the enabled/disabled state of the menu items.
	 */
	private void setMenuEnables() {
        // Alias creation, zone typing and the alias toolbar button are only offered for Sanbox2
        // switches; the activate-set item only for Sanbox switches. valueChanged can switch
        // setActiveZoneSet again as the selection changes.
        createZoneAliasMenuItem.setEnabled(fcSwitch instanceof Sanbox2);
        setZoneTypeMenuItem.setEnabled(fcSwitch instanceof Sanbox2);
        createZoneAlias.setEnabled(fcSwitch instanceof Sanbox2);
        setZoneType.setEnabled(fcSwitch instanceof Sanbox2);
        setActiveZoneSet.setEnabled((Object) fcSwitch instanceof Sanbox);
        createAliasButton.setEnabled(fcSwitch instanceof Sanbox2);
	}

    /**
     * Builds one message comparing each configured maximum with the current count: zone sets,
     * zones, aliases, members, and zones placed in sets, each pair joined with the "andYouHave"
     * text.
     */
    private void showLimits() {
        JOptionPane.showMessageDialog(this,
        		FabricTreeControl.getResource("ZoningDialog.zoningExceeded") + " " +
				zones.getMaxNumberOfSets() + " " +
				FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " +
				zones.getNumberOfZoneSets() + 
				FabricTreeControl.getResource("ZoningDialog.maxZones") + " " +
				zones.getMaxNumberOfZones() + " " +
				FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " +
				zones.getNumberOfZones() + 
				FabricTreeControl.getResource("ZoningDialog.maxAliases") + " " +
				zones.getMaxNumberOfAliases() + " " +
				FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " +
				zones.getNumberOfZoneAliases() + 
				FabricTreeControl.getResource("ZoningDialog.maxMembers") + " " +
				zones.getMaxNumberOfMembers() + " " +
				FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " +
				zones.getMemberCount() + 
				FabricTreeControl.getResource("ZoningDialog.maxZonesInSets") + " " +
				zones.getMaxZonesInSets() + " " +
				FabricTreeControl.getResource("ZoningDialog.andYouHave") + " " +
				zones.getNumberZonesInSets(),
				FabricTreeControl.getResource("ZoningDialog.maxZoning"),
                JOptionPane.YES_OPTION);
    }
    
    /**
     * Applies the edited zoning to the switch after a chain of gates: the size limits, the
     * ZoningErrorCheck dialog, a warning when the config was read incompletely, and for Sanbox
     * switches orphan-zone and fabric-isolation prompts. It then starts the apply and waits in a
     * modal SavingDialog. With closeDlg true, a successful save also hides this dialog and waits
     * for the switch to report the update.
     */
    private void saveZoningInfo(boolean closeDlg) {
		// Over-limit configurations never reach the switch; the user sees showLimits and the
		// dialog stays open for edits.
		if (!zones.okToSave()) {
			// Complain, limit has been exceeded
			showLimits();
			return;
        }

        // The check dialog is built against both the edited zones and the switch's current zoning
        // config; its okToSave answer is read as soon as setVisible returns.
        ZoningErrorCheck errResultsDlg= new ZoningErrorCheck(this, zones, fcSwitch.getZoningConfig());
        errResultsDlg.setVisible(true);
        if (!errResultsDlg.okToSave())
            return;

        // Reached only when the zones were not read completely. Since OK_OPTION and YES_OPTION
        // share a value in Swing, any answer other than Yes, including closing the prompt, stops
        // the save.
        if (zones.getErrorReading()) {
            int result = JOptionPane.showConfirmDialog(this, 
            		FabricTreeControl.getResource("ZoningDialog.warnAboutSavingIncomplete"),
					FabricTreeControl.getResource("ZoningDialog.applyingZoning"), 
                    JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.OK_OPTION)
                return;
        }

		// Orphan-zone and isolation prompts apply to Sanbox switches only; other switch classes
		// skip straight to the apply.
		if ((Object) fcSwitch instanceof Sanbox)
		{
			// ask the user to confirm if orphan zones will not be saved
			// or if the fabric might isolate
			if (zones.getOrphanZoneSet().getNumberOfZones() > 0)
			{
				int confirm = JOptionPane.showConfirmDialog(this, 
						FabricTreeControl.getResource("ZoningDialog.orphanZonesNotSaved"),
						FabricTreeControl.getResource("ZoningDialog.orphanZones"), 
						JOptionPane.YES_NO_OPTION);
				if (confirm == JOptionPane.NO_OPTION)
				{
					return;
				}
			}
			
			// Only an explicit No stops here; closing the prompt with the window button lets the
			// save go on.
			if (FabricUtilities.willFabricIsolate(zones.getActiveZoneSet(), fcSwitch))
			{
				int result = JOptionPane.showConfirmDialog(this, 
						FabricTreeControl.getResource("ZoningDialog.mightIsolate"),
						FabricTreeControl.getResource("ZoningDialog.applyingZoning"), 
						JOptionPane.YES_NO_OPTION);
				
				if (result == JOptionPane.NO_OPTION) return;
			}
		}

		// Resetting both flags before the apply means a completion event from this run alone can
		// mark the data saved.
		savingCanceled = false;
        zoneDataSaved = false;
        zoneDataLoaded = false;
		// Polling is paused while the apply runs and resumed on every exit path below, including a
		// failure to start.
		Fabric fab = FabricList.getFabric(fcSwitch);
		
		if (fab != null) fab.disablePolling();
		
		// A false return means the asynchronous apply never began, so no completion event will
		// come and the SavingDialog is not shown.
		if (fcSwitch.applyEPortZoning(zones) == false)
        {
            if (fab != null) fab.enablePolling();
            JOptionPane.showMessageDialog(this,
            		FabricTreeControl.getResource("ZoningDialog.savingFailedToStart"), 
					FabricTreeControl.getResource("ZoningDialog.zoningData"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // zone data is saved asynchronously.
        saveDlg = new SavingDialog(this);
        // Blocks here until CloseSaveDialog hides the dialog after a completion event, or until
        // the cancel timeout in SavingDialog hides it.
        saveDlg.setVisible(true);

		if (fab != null) fab.enablePolling();
		
        // Covers a failed apply, a cancelled one, and a cancel that timed out; marking
        // savingCanceled makes receiveEvent ignore any later result for this run.
        if (!zoneDataSaved) {
            savingCanceled = true;
            String errText= FabricTreeControl.translateErrorType(applyError);
            JOptionPane.showMessageDialog(this,
            		FabricTreeControl.getResource("ZoningDialog.savingFailed") + " "	+ errText, 
					FabricTreeControl.getResource("ZoningDialog.zoningData"), JOptionPane.ERROR_MESSAGE);
        }
        else {
            JOptionPane.showMessageDialog(this,
            		FabricTreeControl.getResource("ZoningDialog.savedOk"), 
					FabricTreeControl.getResource("ZoningDialog.zoningData"), JOptionPane.INFORMATION_MESSAGE);
            // Only on success with closeDlg is the listener dropped and the dialog hidden; a
            // failed save always leaves the dialog open for another try.
            if (closeDlg) {
                fcSwitch.getEventHandler().removeChassisEventListener(this);
                setVisible(false);

                // wait until the switch reports the zoning update
                Vector<Integer> eventTypes = new Vector<Integer>();
                // The event codes waited for depend on the switch class; if it is both Sanbox2 and
                // Sanbox, both codes are added to the list.
                if (fcSwitch instanceof Sanbox2) 
                    eventTypes.add(new Integer(378));
                if ((Object) fcSwitch instanceof Sanbox) 
                    eventTypes.add(new Integer(241));
                WaitForUpdateDialog waitDlg= WaitForUpdateDialog.getInstance(frame, 
                		fcSwitch, eventTypes,
						FabricTreeControl.getResource("ZoningDialog.waitingForUpdate"));
                waitDlg.setVisible(true);
            }
        }
    }

    /**
     * Runs on whatever thread the chassis event handler uses. Event 242 is treated as the end of
     * an apply: unless the run was cancelled, success clears the dirty flag and sets
     * zoneDataSaved, and failure keeps the error type. Events 219 and 210 only trigger a repaint.
     */
    public void receiveEvent(ChassisEvent evnt) {
        // the asynchronous zoning save has finished
        if (evnt.getEventType() == 242) {
            // A late result after cancel or timeout is dropped so it cannot flip zoneDataSaved
            // after saveZoningInfo has already reported failure.
            if (!savingCanceled) {
                if (evnt.isSuccessful()) {
                    zones.resetDirtyFlag();
                    zoneDataSaved = true;
                }
                else
                    applyError = evnt.getErrorType();
            }
            // Hiding is queued with invokeLater so the Swing change runs on the event thread; the
            // dialog is closed even when the result was ignored.
            SwingUtilities.invokeLater(new CloseSaveDialog());
        }
        else if (evnt.getEventType() == 219 ||
                evnt.getEventType() == 210)
        {
        	repaint();
        }
    }

    /**
     * Stops any cancel timer before hiding the saving dialog, so the timeout message cannot appear
     * after the apply has already finished.
     */
    class CloseSaveDialog implements Runnable {
        @Override
		public void run() {
            if (saveDlg != null) {
                saveDlg.cancelTimer();
                saveDlg.setVisible(false);
            }
        }
    }

    /**
     * Builds the whole UI once: file chooser, menu bar, the five context menus, both trees in a
     * split pane, the toolbar and the bottom buttons. Zones are not available yet; setZones fills
     * the trees afterwards.
     */
    private void jbinit() {
        // Skipped for every dialog after the first because the chooser is static; the working
        // directory and the .xml filter are fixed at first creation.
        if (fileChooser == null) {
            String workingDir = UserPreferences.getInstance().getWorkingDirectory();
            fileChooser = new QFileChooser(workingDir);
            StringFileFilter sff = new StringFileFilter(".xml");
            fileChooser.setFileFilter(sff);
            fileChooser.addChoosableFileFilter(sff);
        }

        // Each menu item is wired to this dialog's actionPerformed, which tells them apart by
        // comparing event sources with these fields.
        menuBar = new JMenuBar();
        fileMenu = new JMenu(FabricTreeControl.getResource("ZoningDialog.file"));
        fileMenu.setMnemonic(KeyEvent.VK_F);

        loadMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.openFile"));
        loadMenuItem.setMnemonic(KeyEvent.VK_O);
        loadMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 
                InputEvent.CTRL_MASK));
        fileMenu.add(loadMenuItem);
        loadMenuItem.addActionListener(this);
        saveMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.saveAs"));
        fileMenu.add(saveMenuItem);
        saveMenuItem.addActionListener(this);
        saveMenuItem.setMnemonic(KeyEvent.VK_A);
        editMenu = new JMenu(FabricTreeControl.getResource("ZoningDialog.edit"));
        editMenu.setMnemonic(KeyEvent.VK_E);
        createZoneSetMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createZoneSet"));
        editMenu.add(createZoneSetMenuItem);
        createZoneSetMenuItem.addActionListener(this);
        createZoneSetMenuItem.setMnemonic(KeyEvent.VK_C);
        createZoneAliasMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createAlias"));
        editMenu.add(createZoneAliasMenuItem);
        createZoneAliasMenuItem.addActionListener(this);
        createZoneAliasMenuItem.setMnemonic(KeyEvent.VK_A);
        addZoneMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addZone"));
        editMenu.add(addZoneMenuItem);
        addZoneMenuItem.addActionListener(this);
        addZoneMenuItem.setMnemonic(KeyEvent.VK_Z);
        addMembersMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.addMembers"));
        editMenu.add(addMembersMenuItem);
        addMembersMenuItem.addActionListener(this);
        addMembersMenuItem.setMnemonic(KeyEvent.VK_M);
        createMembersMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createMembers"));
        editMenu.add(createMembersMenuItem);
        createMembersMenuItem.addActionListener(this);
        createMembersMenuItem.setMnemonic(KeyEvent.VK_X);
        setZoneTypeMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.setZoneType"));
        editMenu.add(setZoneTypeMenuItem);
        setZoneTypeMenuItem.addActionListener(this);
        setZoneTypeMenuItem.setMnemonic(KeyEvent.VK_S);
        renameMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.rename"));
        editMenu.add(renameMenuItem);
        renameMenuItem.addActionListener(this);
        renameMenuItem.setMnemonic(KeyEvent.VK_N);
        removeMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.remove"));
        editMenu.add(removeMenuItem);
        removeMenuItem.addActionListener(this);
        removeMenuItem.setMnemonic(KeyEvent.VK_V);
        purgeZoneMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
        editMenu.add(purgeZoneMenuItem);
        purgeZoneMenuItem.addActionListener(this);
        purgeZoneMenuItem.setMnemonic(KeyEvent.VK_O);
        purgeAliasMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
        editMenu.add(purgeAliasMenuItem);
        purgeAliasMenuItem.addActionListener(this);
        purgeAliasMenuItem.setMnemonic(KeyEvent.VK_L);
        removeAllMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.removeAll"));
        editMenu.add(removeAllMenuItem);
        removeAllMenuItem.addActionListener(this);
        removeAllMenuItem.setMnemonic(KeyEvent.VK_R);
        propertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.properties"));
        editMenu.add(propertiesMenuItem);
        propertiesMenuItem.addActionListener(this);
        propertiesMenuItem.setMnemonic(KeyEvent.VK_P);
        // Selection-dependent items start disabled; valueChanged turns them on as matching nodes
        // are selected.
        addZoneMenuItem.setEnabled(false);
        addMembersMenuItem.setEnabled(false);
        createMembersMenuItem.setEnabled(false);
        setZoneTypeMenuItem.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeZoneMenuItem.setEnabled(false);
        
        purgeAliasMenuItem.setEnabled(false);

        setJMenuBar(menuBar);
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        
        // Create popup menus for right button
        zonesPopupMenu = new JPopupMenu();
        // Context menus are grouped by the node type they serve; MouseListener.popupMenu picks one
        // from the single selected node's type.
        createZoneSet = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.newZoneSet"));
        createZoneSet.addActionListener(this);
        zonesPopupMenu.add(createZoneSet);
        createZoneAlias = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.newAlias"));
        createZoneAlias.addActionListener(this);
        zonesPopupMenu.add(createZoneAlias);
        clearAll = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.clearZoning"));
        clearAll.addActionListener(this);
        zonesPopupMenu.add(clearAll);
        zonesProperties = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.properties"));
        zonesProperties.addActionListener(this);
        zonesPopupMenu.add(zonesProperties);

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
        zoneSetProperties = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.properties"));
        zoneSetProperties.addActionListener(this);
        zoneSetPopupMenu.add(zoneSetProperties);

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
        createZoneMembers = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createMembers"));
        createZoneMembers.addActionListener(this);
        zonePopupMenu.add(createZoneMembers);
        zoneProperties = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.properties"));
        zoneProperties.addActionListener(this);
        zonePopupMenu.add(zoneProperties);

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
        zoneAliasProperties = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.properties"));
        zoneAliasProperties.addActionListener(this);
        zoneAliasPopupMenu.add(zoneAliasProperties);
        zoneAliasCreateMembers = new JMenuItem(FabricTreeControl.getResource("ZoningDialog.createMembers"));
        zoneAliasCreateMembers.addActionListener(this);
        zoneAliasPopupMenu.add(zoneAliasCreateMembers);

        // Create the zone set tree and member tree in the left and right halves
        zoneSetTree = new ZoneSetTree(fabric, null, true, false, null, null);
        // Right-click handling is attached to the zone tree; selection and model listeners drive
        // menu states and member highlights.
        zoneSetTree.addMouseListener(new MouseListener(this));
        zoneSetTree.getTree().addTreeSelectionListener(this);
        zoneSetTree.getTree().getModel().addTreeModelListener(this);

        // The member tree's root is created here; fillMemberTree and clearMemberTree only ever
        // replace its children.
        SanSurferTreeNode rootnode = new SanSurferTreeNode(FabricTreeControl.getResource("ZoningDialog.members"),
				0);
        memberTreeModel = new DefaultTreeModel(rootnode);
        memberTree = new JTree(memberTreeModel);
        memberTree.setUI(new QTreeUI());
        // The drag source gets the zones field as it stands now, still unset at this point during
        // construction; fillMemberTree hands it the real zones later.
        memberTreeSource = new TreeDragSource(memberTree, zones);
        memberTree.setCellRenderer(new SanSurferTreeNodeRenderer(fabric));

        // Zone sets on the left, members on the right, the members wrapped in a scroll pane.
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(zoneSetTree);
        splitPane.setRightComponent(new JScrollPane(memberTree));

        // main panel contains the split pane in the center, and later
        // we will add the toolbar and buttons at North and South.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        getContentPane().setLayout(new BorderLayout());
		mainPanel.add(errorLabel, BorderLayout.NORTH);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Sizes the dialog to 70% of the screen and centres it; for example 1920x1080 gives
        // 1344x756 at position (288,162).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
        // set dialog size and location
        setSize((int)(screenSize.width * .7),(int)(screenSize.height * .7));
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

        // Splits the panes evenly; with a 1344-pixel width the divider sits at 672.
        splitPane.setDividerLocation(getWidth()/2);

        // Create the toolbar.
        toolbar = new JToolBar();
        toolbar.setFloatable(false);


        // Each toolbar button wraps an action that calls back into this dialog; the action's icon
        // is the disabled image and the rollover icon is the normal one.
        JButton createSetButton = new JButton(new CreateNewZoneSetAction(this,
				FabricTreeControl.getResource("ZoningDialog.toolbar.zoneSet"), "AddZoneSet24Disabled.gif")); 
        createSetButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAZoneSet"));
        createSetButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("AddZoneSet24.gif")));
        SbmUtilities.setButtonParameters(createSetButton);
        toolbar.add(createSetButton);
        createZoneButton = new JButton(new CreateNewZoneAction(this,
				FabricTreeControl.getResource("ZoningDialog.toolbar.zone"), "AddZone24Disabled.gif")); 
        createZoneButton.setEnabled(false);
        createZoneButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAZone"));
        createZoneButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("AddZone24.gif")));
        SbmUtilities.setButtonParameters(createZoneButton);
        toolbar.add(createZoneButton);
        createAliasButton = new JButton(new CreateNewZoneAliasAction(this,
				FabricTreeControl.getResource("ZoningDialog.toolbar.alias"), "AddZoneAlias24Disabled.gif")); 
        createAliasButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.createAnAlias"));
        createAliasButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("AddZoneAlias24.gif")));
        SbmUtilities.setButtonParameters(createAliasButton);
        toolbar.add(createAliasButton);
        addToZoneButton = new AddToZoneAction(this,
				FabricTreeControl.getResource("ZoningDialog.toolbar.insert"), "ZoneInsert24Disabled.gif");
        // The insert action itself is disabled rather than the button, so valueChanged can toggle
        // it through the addToZoneButton field.
        addToZoneButton.setEnabled(false);
        JButton addToZoneButtonRolloverash = new JButton(addToZoneButton);
        addToZoneButtonRolloverash.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("ZoneInsert24.gif")));
        addToZoneButtonRolloverash.setToolTipText(FabricTreeControl.getResource("ZoningDialog.insertZoneMembers"));
        SbmUtilities.setButtonParameters(addToZoneButtonRolloverash);
        toolbar.add(addToZoneButtonRolloverash);
        
        JButton removeToolbarButton = new JButton(new DeleteAction(this,
				FabricTreeControl.getResource("ZoningDialog.toolbar.remove"), "ZoneRemove24Disabled.gif"));
        removeToolbarButton.setRolloverIcon(new ImageIcon(SbmUtilities.getImage("ZoneRemove24.gif")));
        removeToolbarButton.setToolTipText(FabricTreeControl.getResource("ZoningDialog.remove"));
        SbmUtilities.setButtonParameters(removeToolbarButton);
        toolbar.add(removeToolbarButton);
        toolbar.add(Box.createGlue());
        
        // lay out the buttons uniformly
        Dimension buttonSize = null;
        // First pass finds the largest preferred width and height among toolbar buttons; buttons
        // of 60x40 and 72x38 give 72x40. The glue component is not a JButton and is skipped.
        for (int i = 0; i < toolbar.getComponentCount(); i++)
        {
	        Component comp = toolbar.getComponentAtIndex(i);
	        if (comp instanceof JButton)
	        {
	        	if (buttonSize == null)
	        		buttonSize = comp.getPreferredSize();
	        	else
	        	{
	        		buttonSize.width = Math.max(buttonSize.width, comp.getPreferredSize().width);
	        		buttonSize.height = Math.max(buttonSize.height, comp.getPreferredSize().height);
	        	}
	        }
        }
        // Second pass gives every button that common size and an empty border of its own insets,
        // so all toolbar buttons look uniform.
        if (buttonSize != null)
        {
	        for (int i = 0; i < toolbar.getComponentCount(); i++)
	        {
		        Component comp = toolbar.getComponentAtIndex(i);
		        if (comp instanceof JButton)
		        {
		        	((JButton)comp).setPreferredSize(buttonSize);
		        	((JButton)comp).setBorder(new EmptyBorder(((JButton)comp).getInsets()));
		        }
	        }
        }

        // create the button panel at bottom
        JPanel southPanel = new JPanel();
        // Four equal cells with 8-pixel gaps: OK (save and close), Apply, Cancel, and the help
        // button inherited from QDialog.
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));
        southPanel.add(buttonPanel);
        JButton saveAndQuitButton = new JButton(new SaveAndQuitAction(this));
        buttonPanel.add(saveAndQuitButton, null);
        saveAndQuitButton.setMnemonic (KeyEvent.VK_O);
        JButton saveButton = new JButton(new SaveAction(this));
        buttonPanel.add(saveButton, null);
        saveButton.setMnemonic (KeyEvent.VK_A);
        JButton cancelButton = new JButton(new CancelAction(this));
        buttonPanel.add(cancelButton, null);
        cancelButton.setMnemonic (KeyEvent.VK_C);
        buttonPanel.add(helpContextButton, null);
        
        // put it all together
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // expand the fabric node in the member tree, and select it
        TreePath fabricPath = createFabricTreePath(memberTreeModel);
        // Opens and selects the root "members" node of the member tree right away.
        memberTree.expandPath(fabricPath);
        memberTree.setSelectionPath(fabricPath);

    }

    // TreeModelListener interface methods
    // for the zone set tree
    @Override
	public void treeStructureChanged(TreeModelEvent e)
    {
        // Any structural change to the zone tree may change set membership, so the cached set is
        // cleared to force a full highlight refresh.
        lastSetHighlighted = null;
	    setMemberTreeHighlights();
    }
    @Override
	public void treeNodesRemoved(TreeModelEvent e)
    {
        lastSetHighlighted = null;
	    setMemberTreeHighlights();
    }
    @Override
	public void treeNodesInserted(TreeModelEvent e)
    {
        lastSetHighlighted = null;
	    setMemberTreeHighlights();
    }
    @Override
	public void treeNodesChanged(TreeModelEvent e)
    {
        lastSetHighlighted = null;
	    setMemberTreeHighlights();
    }

    /**
     * Shows the read-error text only while zones report a read error, and clears it otherwise; the
     * text is changed only when it is out of step with that state.
     */
    private void setErrorLabel()
    {
        if (zones.getErrorReading() && errorLabel.getText().length() == 0)
        {
            errorLabel.setText(FabricTreeControl.getResource("ZoneSetTree.errorReading"));
        }
        if (!zones.getErrorReading() && errorLabel.getText().length() > 0)
        {
            errorLabel.setText("");
        }
    }

    /**
     * Rebuilds the enabled state of selection-dependent actions: everything is disabled first,
     * then each selected node enables what applies to it. Items needing exactly one node check the
     * selection length. The member highlights are refreshed afterwards unless a drag is in
     * progress.
     */
    @Override
	public void valueChanged(TreeSelectionEvent e) {
        // Null when nothing is selected, which leaves every item below disabled.
        SanSurferTreeNode[] selectedNodes = getSelectedNodes(zoneSetTree.getTree());
        
        // disable everything, then re-enable the allowable actions
        addZoneMenuItem.setEnabled(false);
        propertiesMenuItem.setEnabled(false);
        createZoneButton.setEnabled(false);
        addMembersMenuItem.setEnabled(false);
        createMembersMenuItem.setEnabled(false);
        setZoneTypeMenuItem.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeZoneMenuItem.setEnabled(false);
        purgeAliasMenuItem.setEnabled(false);
        removeAliasAllTogether.setEnabled(false);
        setActiveZoneSet.setEnabled(false);
        deleteZoneSet.setEnabled(false);
        renameZoneSet.setEnabled(false);
        addToZoneButton.setEnabled(false);

        // Properties needs exactly one selected node that is not of type 12, the type that delete
        // treats as a zone member.
        if (selectedNodes != null) {
            if (selectedNodes.length == 1 &&
                    selectedNodes[0].getNodeType() != 12)
                propertiesMenuItem.setEnabled(true);
            for (int i = 0; i < selectedNodes.length; i++) {
                if (selectedNodes[i] != null) {
                    Object nodeData = selectedNodes[i].getUserObject();
                    switch(selectedNodes[i].getNodeType()) {
                        // Types 8 and 9 hold a ZoneSet. Adding zones is allowed for any single
                        // set, orphan included, but renaming, activating, deleting and removing
                        // are withheld for the orphan set.
                        case 8:
                        case 9: {
                            ZoneSet zoneSet = (ZoneSet)nodeData;
                            if (selectedNodes.length == 1)
                            {
                                addZoneMenuItem.setEnabled(true);
                                createZoneButton.setEnabled(true);
                            }
                            if (!zoneSet.getIsOrphanZoneSet()) {
                                if (selectedNodes.length == 1) {
                                    renameMenuItem.setEnabled(true);
                                    if ((Object) fcSwitch instanceof Sanbox) 
                                        setActiveZoneSet.setEnabled(true);
                                    deleteZoneSet.setEnabled(true);
                                    renameZoneSet.setEnabled(true);
                                }
                                removeMenuItem.setEnabled(true);
                            }
                            break;
                        }
                        // Type 10 holds a Zone: inserting members and removing work with several
                        // zones selected, while rename, add or create members and zone type need a
                        // single selection.
                        case 10: {
                            addToZoneButton.setEnabled(true);
                            if (selectedNodes.length == 1) {
                                renameMenuItem.setEnabled(true);
                                addMembersMenuItem.setEnabled(true);
                                createMembersMenuItem.setEnabled(true);
                                setZoneTypeMenuItem.setEnabled(true);
                            }
                            removeMenuItem.setEnabled(true);
                            purgeZoneMenuItem.setEnabled(true);
                            break;
                        }
                        // Type 12 nodes, treated elsewhere as zone members, can only be removed.
                        case 12:
                            removeMenuItem.setEnabled(true);
                            break;
                        // Type 11 holds a ZoneAlias: it may take inserted members and be renamed,
                        // purged or removed, but zone typing is not offered.
                        case 11: {
                            addToZoneButton.setEnabled(true);
                            if (selectedNodes.length == 1) {
                                renameMenuItem.setEnabled(true);
                                addMembersMenuItem.setEnabled(true);
                                createMembersMenuItem.setEnabled(true);
                            }
                            purgeAliasMenuItem.setEnabled(true);
                            removeAliasAllTogether.setEnabled(true);
                            removeMenuItem.setEnabled(true);
                        }
                    }
                }
            }
        }

        // Skipping the refresh during a drag keeps the member tree steady while selection changes
        // under the pointer.
        if (!zoneSetTree.isDragging()) setMemberTreeHighlights();
    }
    
    /**
     * Dispatches menu clicks by comparing the event source with each item field; the checks are
     * separate if statements rather than an else chain.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == setActiveZoneSet) setActiveZoneSet();
        if (source == addZoneToZoneSet || source == addZoneMenuItem) createZone();
        if (source == deleteZoneSet || source == removeMenuItem) delete();
        if (source == removeZoneFromZoneSet) delete();
        // Purging passes each selected Zone to zones.removeZone, removing it from the
        // configuration as a whole; selected nodes of other kinds are ignored.
        if (source == removeZoneAllTogether || source == purgeZoneMenuItem) {
            // if one or more zones selected, remove them from all zone sets
            SanSurferTreeNode[] selNodes = getSelectedNodes(zoneSetTree.getTree());
            if (selNodes != null) {
                int numSel= selNodes.length;
                for (int i= 0; i < numSel; i++)
                    if (selNodes[i] != null) {
                        Object nData= selNodes[i].getUserObject();
                        if (nData instanceof Zone) {
                            Zone z= (Zone)nData;
                            zones.removeZone(z);
                        }
                    }
            }
        }
        // Purging an alias passes each selected ZoneAlias to zones.removeZoneAlias; non-alias
        // nodes in the selection are skipped.
        if (source == removeAliasAllTogether || source == purgeAliasMenuItem) 
        {
            // if one or more aliases selected, remove them from all zones
            SanSurferTreeNode[] selNodes= getSelectedNodes(zoneSetTree.getTree());
            if (selNodes != null) {
                int numSel= selNodes.length;
                for (int i= 0; i < numSel; i++)
                    if (selNodes[i] != null) {
                        Object nData= selNodes[i].getUserObject();
                        if (nData instanceof ZoneAlias) {
                            ZoneAlias za= (ZoneAlias)nData;
                            zones.removeZoneAlias(za);
                        }
                    }
            }
        }
        if (source == addZoneMembers || source == addMembersMenuItem) addToZone();
        if (source == createZoneMembers || source == createMembersMenuItem
                || source == zoneAliasCreateMembers) 
        {
            createZoneMembers();
        }
        if (source == removeZoneMembers) delete();
        if (source == zonesProperties || source == zoneSetProperties ||
                source == zoneProperties || source == zoneAliasProperties ||
                source == propertiesMenuItem)
        {
            properties();
        }

        if (source == createZoneSet || source == createZoneSetMenuItem)
        {
            createZoneSet();
        }
        if (source == createZoneAlias || source == createZoneAliasMenuItem)
        {
            createZoneAlias();
        }

        if (source == clearAll || source == removeAllMenuItem)
        {
            clearZoningDb();
        }
        if (source == renameMenuItem || source == renameZoneSet ||
                source == renameZone || source == renameZoneAlias)
        {
            rename();
        }
        if (source == setZoneType || source == setZoneTypeMenuItem)
        {
            setZoneType();
        }
        if (source == saveMenuItem)
        {
            save();
        }
        if (source == loadMenuItem)
        {
            load();
        }
    }

    /**
     * Opens the zone type dialog for exactly one selected zone; other selections, including
     * several nodes, do nothing.
     */
    private void setZoneType()
    {
        SanSurferTreeNode[] selNodes= getSelectedNodes(zoneSetTree.getTree());
        if (selNodes != null)
        {
            int numSel= selNodes.length;
            if (numSel != 1)
                return;

            if (selNodes[0] != null) {
                Object nData = selNodes[0].getUserObject();

                switch (selNodes[0].getNodeType()) {
                    case 10: {
                        Zone zone= (Zone)nData;
                        SetZoneTypeDialog d= new SetZoneTypeDialog(this, zone);
                        d.setVisible(true);
                        break;
                    }
                }
            }
        }
    }

    // save the internal data representation to file in XML format
    private void save()
    {
        // Writes the current zones as XML; ".xml" is appended when missing, so "zoning" becomes
        // "zoning.xml", and an existing file is only overwritten after a Yes.
        int result= fileChooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            String fileName= fileChooser.getSelectedFile().toString();
            if (!fileName.endsWith(".xml")) fileName += ".xml";
            File newFile = new File(fileName);
            if (newFile.exists())
            {
                result= JOptionPane.showConfirmDialog(this, 
                        FabricTreeControl.getResource("ZoningDialog.theFile") + " " + fileName + " "
                                + FabricTreeControl.getResource("ZoningDialog.overwriteIt"),
                        FabricTreeControl.getResource("ZoningDialog.savingZoning"), JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.NO_OPTION) return;
            }
            // The ZoningFile wraps the live zones; an IOException is shown to the user and the
            // cursor is restored in finally either way.
            ZoningFile zf= new ZoningFile(zones);
            Cursor currentCursor= getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                zf.save(fileName);
            }
            catch (IOException ioe) {
                JOptionPane.showMessageDialog(this, 
                		FabricTreeControl.getResource("ZoningDialog.errorSaving") + ioe.toString(),
						FabricTreeControl.getResource("ZoningDialog.saveZoning"), JOptionPane.ERROR_MESSAGE);
            } finally {
                setCursor(currentCursor);
            }
        }
    }


    // load a zoning file
    private void load()
    {
        // Reads a zoning file into an empty Zones first, so a parse error leaves the config being
        // edited untouched.
        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            String fileName= fileChooser.getSelectedFile().toString();
            // The extension is added only when the picked file does not exist under its own name.
            if (!fileName.endsWith(".xml") && !new File(fileName).exists()) fileName += ".xml";
            Cursor currentCursor= getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                Zones ztemp= zones.getEmptyZones();
                ZoningFile f = new ZoningFile(ztemp);
                f.parse(fileName);

                // Copied into the live object only after a full parse, keeping the same Zones
                // instance the trees and drag source already hold.
                zones.copyZones(ztemp);
                // Switches other than Sanbox get no active zone set from a loaded file.
                if (!((Object) fcSwitch instanceof Sanbox))
                    zones.setActiveZoneSet(null);
                // The zone tree is refilled by hand after the copy; the limit check runs only once
                // the load has succeeded.
                zoneSetTree.fillTree();
            } catch (IOException ioe) {
                JOptionPane.showMessageDialog(this, 
                		FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning") +
						fileName + FabricTreeControl.getResource("ZoningDialog.thereWasAnError"),
						FabricTreeControl.getResource("ZoningDialog.loadZoning"), JOptionPane.ERROR_MESSAGE);
                setCursor(currentCursor);
                return;
            }
            catch (ZoningFileException zfe) {
                JOptionPane.showMessageDialog(this, 
                		FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning") + " " +
						zfe.getMessage(), FabricTreeControl.getResource("ZoningDialog.loadZoning"),
						JOptionPane.ERROR_MESSAGE);
                setCursor(currentCursor);
                return;
            } finally {
                setCursor(currentCursor);
            }
            if (!zones.okToSave()) showLimits();
        }
    }

    /**
     * Removes every child of the member-tree root through the model so listeners are told; going
     * from the last index down keeps the remaining indices valid.
     */
    void clearMemberTree() {
        SanSurferTreeNode fabNode= getRootNode(memberTreeModel);
        for (int i= fabNode.getChildCount() - 1; i >= 0; i--) {
            TreeNode childNode= fabNode.getChildAt(i);
            memberTreeModel.removeNodeFromParent((MutableTreeNode)childNode);
        }
    }

    /**
     * Refreshes the error label, then recomputes member highlights only when the set enclosing the
     * current zone-tree selection differs from the last one used.
     */
    private void setMemberTreeHighlights()
    {
        setErrorLabel();

        ZoneSet selectedSet = getSelectedSet();

        // Comparison is by reference; tree model events set lastSetHighlighted to null so the next
        // call always recomputes.
        if (selectedSet != lastSetHighlighted) {
            lastSetHighlighted = selectedSet;
            SanSurferTreeNode fabricNode = getRootNode(memberTreeModel);
            if (fabricNode != null) {
                setNodeHighlights(selectedSet, fabricNode);
            }
            memberTree.repaint();
        }
    }


    /**
     * Walks the member subtree depth first, updating the node itself before its children.
     */
    private void setNodeHighlights(ZoneSet set, 
			SanSurferTreeNode node) {
        setNodeMemberHighlight(set, node);
        for (int i = 0; i < node.getChildCount(); i++) {
            SanSurferTreeNode child = (SanSurferTreeNode)node.getChildAt(i);
            setNodeHighlights(set, child);
        }
    }

    /**
     * Highlights a member-tree node when the zone member its zoning string names belongs to the
     * given set. Types 5, 6 and 7 are read as a port zoning string, an N-port zoning string and a
     * WWN zoning string.
     */
    private void setNodeMemberHighlight(ZoneSet set, 
		SanSurferTreeNode node)
    {
        // Nodes of any other type keep -1 and fail the memNum > 0 test, so their highlight is
        // never touched.
        long memNum= -1;

        switch (node.getNodeType()) {
            case 5: {
                FCPort p= (FCPort)node.getUserObject();
                memNum= StringUtilities.parseLongHexString(p.getZoningStr());
                break;
            }
            case 6: {
                FCNode n= (FCNode)node.getUserObject();
                memNum= StringUtilities.parseLongHexString(n.getNPortZoningStr());
                break;
            }
            case 7: {
                FCNode n= (FCNode)node.getUserObject();
                memNum= StringUtilities.parseLongHexString(n.getWwnZoningStr());
                break;
            }
        }

        // A zero or negative parsed value is treated as no member. A null set or an unknown member
        // clears the highlight, and nodeChanged makes the tree repaint the row.
        if (memNum > 0) {
            ZoneMember m= zones.findZoneMember(memNum);
            boolean found= false;
            if (set != null && m != null) {
                if (zones.isMemberInZoneSet(m, set)) {
                    found= true;
                }
            }
            node.setHighlighted(found); 
            memberTreeModel.nodeChanged(node);
        }
    }

    /**
     * Rebuilds the member tree from live hardware: one node per switch in the fabric, or the
     * single switch when it has no fabric, with ports and attached nodes below. Switches that end
     * up with no children are dropped, and the tree is fully expanded at the end.
     */
    private void fillMemberTree() {
        memberTreeSource.setZones(zones);
        clearMemberTree();
        SanSurferTreeNode fabricNode= getRootNode(memberTreeModel);
        if (fabricNode != null) {
            // The fabric is looked up from the switch rather than taken from the fabric field, so
            // a switch in no fabric still gets its own entry.
            Fabric fab = FabricList.getFabric(fcSwitch);
            Chassis chassis;
            
            if (fab != null)
            	chassis= fab.getFirstSwitch();
            else
            	chassis = fcSwitch;

            while (chassis != null) {
                // An existing switch node is reused so its children are merged rather than
                // duplicated.
                SanSurferTreeNode switchNode= ZoningUtilities.findTreeNode(fabricNode, chassis, 0);
                if (switchNode == null) {
                    // add cabinet
                    switchNode = addSwitchToTree(memberTreeModel, fabricNode, chassis);
                }

				if (chassis instanceof SanboxChassis) {

					// add ports
					SanboxChassis gw = (SanboxChassis) chassis;

					// A Sanbox8000 is shown as 8 blades of 8 ports: blade i holds ports i*8 to
					// i*8+7, so blade 2 holds ports 16 to 23.
					if (gw instanceof Sanbox8000) {
						Sanbox8000 edge = (Sanbox8000) gw;

						// 8 blades with 8 ports each
						for (int i = 0; i < 8; i++) {
							Sanbox8000Blade blade = edge.getBlade(i);
							SanSurferTreeNode bladeNode = addBladeToTree(
									memberTreeModel, switchNode, blade);
							for (int j = i * 8; j < (i + 1) * 8; j++) {
								FCPort port = gw.getPort(j);
								addPortToParent(port, bladeNode);
							}
						}
					} else {
						// Other Sanbox chassis list ports in the order getFirstPort and
						// getNextPort give them, directly under the switch node.
						FCPort port = gw.getFirstPort();
						while (port != null) {
							addPortToParent(port, switchNode);
							port = gw.getNextPort(port);
						}
					}
				} else {
					// For directors we'll just show nodes...
					FCNode node = chassis.getFirstNode();
					// For chassis that are not Sanbox, each attached node gets an N-port entry
					// with a WWN entry beneath it, unless the node is already present.
					while (node != null) {
						SanSurferTreeNode theNode = ZoningUtilities.findTreeNode(
								switchNode, node, 2);
						if (theNode == null) {
							SanSurferTreeNode nportNode = addNodeToTree(
									memberTreeModel, switchNode, node, false);
							addNodeToTree(memberTreeModel, nportNode, node,
									true);
						}
						node = chassis.getNextNode(node);
					}
				}

                // A switch that added nothing visible is dropped from the root, keeping the tree
                // to switches that have members to offer.
                if (switchNode.getChildCount() == 0)
                    fabricNode.remove(switchNode);

                // Without a fabric the loop runs once, for fcSwitch alone.
                if (fab != null)
                	chassis = fab.getNextSwitch(chassis);
                else
                	chassis = null;
            }
        }

        // expand the tree
        expandAll(memberTree);
    }

    /**
     * Adds a port and its attached nodes under parent; ports with FC address 0 are skipped
     * entirely. Each node gets an N-port tree node with a WWN node as its child.
     */
    private void addPortToParent(FCPort p, 
		SanSurferTreeNode parent) {
        if (p.getFcAddress() != 0) {
            SanSurferTreeNode useNode = parent;

            // if no port child node for the specified port, add one.
            if (ZoningUtilities.findTreeNode(parent, p, 0) == null) {
                // A port node is added only when the vendor property is missing or exactly "True";
                // otherwise, or when the port node already exists, useNode stays the parent and
                // node entries are attached directly to it.
                String pbzStr= VendorProperties.getResource("zoning.portBasedZoningAllowed");
                if (pbzStr == null || pbzStr.equals("True"))
                    useNode = addPortToTree(memberTreeModel, parent, p);
            }
            // Node entries already under useNode are skipped, so calling this again for the same
            // port adds no duplicates.
            for (int i = 0; i < p.getNodeCount(); i++) {
                FCNode n = p.getNode(i);
                // if node node not present under the port, add it.
                if (ZoningUtilities.findTreeNode(useNode, n, 0) == null) {
                    SanSurferTreeNode nportNode = addNodeToTree(memberTreeModel, useNode, n, false);
                    addNodeToTree(memberTreeModel, nportNode, n, true);
                }
            }
        }
    }

    /**
     * Maps the chassis type code of a Sanbox chassis to a tree node type for rendering; directors
     * and other chassis get fixed types, and a Sanbox code not listed stays -1.
     */
    private SanSurferTreeNode addSwitchToTree(DefaultTreeModel tree, 
			SanSurferTreeNode parent, Chassis chassis) {
        
        // map the chassis type to a tree node type
        int swType = -1;
        if (chassis instanceof SanboxChassis) 
        {
        	int modelType = ((SanboxChassis)chassis).getChassisType();
            switch (modelType) {
                case 0:
                    swType = 3;
                    break;
                case 2:
                    swType = 2;
                    break;
                case 8:
                    swType = 14;
                    break;
                case 16:
                    swType = 4;
                    break;
                case 26:
                    swType = 17;
                    break;
                case 30:
                    swType = 16;
                    break;
                case 33:
                case 38:
                case 41:
                case 42:
                    swType = 18;
                    break;
                default:
                    break;
            }
        }
        else if (chassis instanceof Director) 
        {
        	swType = 15;
        } 
        else 
        {
        	swType = 99;
        }

        // Appended as the last child so switches appear in fabric iteration order.
        SanSurferTreeNode swTreeNode= new SanSurferTreeNode(chassis, swType);
        tree.insertNodeInto(swTreeNode, parent, parent.getChildCount());
        return swTreeNode;
    }


    /**
     * The member tree root is assumed to be a SanSurferTreeNode, as jbinit creates it.
     */
    private SanSurferTreeNode getRootNode(DefaultTreeModel tree) {
        return (SanSurferTreeNode)tree.getRoot();
    }


    /**
     * Blade nodes use type 19 and start unhighlighted; they are never member candidates in
     * addZoneMembersToZone.
     */
    private SanSurferTreeNode addBladeToTree(DefaultTreeModel tree, 
		SanSurferTreeNode parent, Sanbox8000Blade blade) {
        SanSurferTreeNode bladeTreeNode= new SanSurferTreeNode(blade, 
			19, false);
        tree.insertNodeInto(bladeTreeNode, parent, parent.getChildCount());
        return bladeTreeNode;
    }


    /**
     * The port node starts highlighted when its zone member is in the set enclosing the current
     * zone-tree selection, matching what setNodeMemberHighlight would compute.
     */
    private SanSurferTreeNode addPortToTree(DefaultTreeModel tree, 
		SanSurferTreeNode parent, FCPort p) {
        long memNum= StringUtilities.parseLongHexString(p.getZoningStr());
        ZoneMember m= zones.findZoneMember(memNum);
        boolean found= false;
        ZoneSet selectedSet = getSelectedSet();
        if (selectedSet != null && m != null) {
            if (zones.isMemberInZoneSet(m, selectedSet))
                found= true;
        }
        SanSurferTreeNode portTreeNode= new SanSurferTreeNode(p, 
			5, found);
        tree.insertNodeInto(portTreeNode, parent, parent.getChildCount());
        return portTreeNode;
    }


    /**
     * Adds an N-port node (type 6) or, when addingWwn is true, a WWN node (type 7), with an
     * initial highlight worked out from the selected set.
     */
    private SanSurferTreeNode addNodeToTree(DefaultTreeModel tree, 
		SanSurferTreeNode parent, FCNode n, boolean addingWwn) {
        long memNum;
        int nType;
        if (addingWwn) {
            memNum= StringUtilities.parseLongHexString(n.getWwnZoningStr());
            nType= 7;
        }
        else {
            memNum= StringUtilities.parseLongHexString(n.getNPortZoningStr());
            nType= 6;
        }
        ZoneMember m= zones.findZoneMember(memNum);
        boolean found= false;
        ZoneSet selectedSet = getSelectedSet();
        if (selectedSet != null && m != null) {
            if (zones.isMemberInZoneSet(m, selectedSet)) {
                found= true;
            }
        }
        SanSurferTreeNode nodeTreeNode= new SanSurferTreeNode(n, nType, found);
        tree.insertNodeInto(nodeTreeNode, parent, parent.getChildCount());
        return nodeTreeNode;
    }


    /**
     * Returns the zone set enclosing the first selected zone-tree node by walking up parents until
     * a type 8 or 9 node; null when nothing is selected or no ancestor is a set. A zone selected
     * inside set A thus yields A.
     */
    private ZoneSet getSelectedSet() {
        ZoneSet set= null;
        SanSurferTreeNode[] selectedNodes= getSelectedNodes(zoneSetTree.getTree());
        if (selectedNodes != null) {
            // Only the first selected path counts; with several nodes selected, highlights follow
            // that one.
            SanSurferTreeNode selectedNode= selectedNodes[0];
            // walk up from the selection to the enclosing zone set
            while (selectedNode != null) {
                Object nodeData= selectedNode.getUserObject();
                switch(selectedNode.getNodeType()) {
                    case 8:
                    case 9: {
                        set= (ZoneSet)selectedNode.getUserObject();
                        return set;
                    }
                }
                selectedNode = (SanSurferTreeNode)selectedNode.getParent();
            }
        }
        return set;
    }


    /**
     * Builds a one-element path to the model root, used to expand and select it.
     */
    private TreePath createFabricTreePath(DefaultTreeModel tree) {
        // expand the fabric node
        SanSurferTreeNode fabricNode= getRootNode(tree);
        Object[] treePathArgs= new Object[1];
        treePathArgs[0]= fabricNode;
        return new TreePath(treePathArgs);
    }


    /**
     * getRowCount grows as rows expand, so the loop also reaches newly shown rows and ends with
     * every level open.
     */
    private void expandAll(JTree t) {
        for (int i= 0; i < t.getRowCount(); i++) t.expandRow(i);
    }

    /**
     * Toolbar action that forwards to createZoneSet; the Image constructor sets only an icon and
     * no label.
     */
    static class CreateNewZoneSetAction extends AbstractAction {

        private final ZoningDialog owner;

        public CreateNewZoneSetAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }
        public CreateNewZoneSetAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.createZoneSet();
        }
    }

    static class CreateNewZoneAliasAction extends AbstractAction {

        private final ZoningDialog owner;

        public CreateNewZoneAliasAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }
        public CreateNewZoneAliasAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.createZoneAlias();
        }
    }


    /**
     * Toggles the active zone set: the selected set becomes active, or, when it already is active,
     * no set is active. Nothing happens unless the selection is a ZoneSet.
     */
    private void setActiveZoneSet() {
        ZoneSet z= null;
        SanSurferTreeNode selectedNode = zoneSetTree.getSelectedNode();
        if (selectedNode != null) {
            Object userData = selectedNode.getUserObject();
            if (userData instanceof ZoneSet) z= (ZoneSet)userData;
        }
        if (z != null) {
            // selecting the active set again deactivates it
            if (z.equals(zones.getActiveZoneSet()))
                z= null;
            // Passing null clears the active set.
            zones.setActiveZoneSet(z);
        }
    }

    /**
     * Creates a named alias after checking the alias limit; duplicate names are rejected. The
     * alias is created through zones and then added to it.
     */
    private void createZoneAlias() 
    {
    	// Check to make sure we haven't exceeded maximum alias limit:
		if (!zones.moreAliasesAllowed())
		{
			// Information message pane
			JOptionPane.showMessageDialog(this,
					FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"),
					FabricTreeControl.getResource("ZoningDialog.createAlias"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		NewZoningItemDialog newZoneAliasDlg = new NewZoningItemDialog(
				FabricTreeControl.getResource("ZoningDialog.createAlias"), 
				FabricTreeControl.getResource("ZoningDialog.aliasName"),
				this);

		newZoneAliasDlg.setContextHelpFile(QHelpUtilities
				.getResource("QDialog.createAliasDialogHelp"));

		// Blocks until the name dialog closes; getOption 1 is taken as confirmation and anything
		// else ends the method.
		newZoneAliasDlg.show();

		if (newZoneAliasDlg.getOption() == 1) 
		{
			String listName = newZoneAliasDlg.getNewZoningItemName();

			// look to see if zone alias with this name is not unique
			ZoneAlias existingZa = zones.findZoneAlias(listName);
            
			// Names are checked against existing aliases first, so a duplicate never reaches
			// createZoneAlias.
			if (existingZa == null) 
			{    // zone alias does not already exist. Create it
				existingZa = zones.createZoneAlias(listName);
				if (existingZa == null) 
				{
					// Warn the operator we can't make more ZoneAlias objects
					JOptionPane 
						.showMessageDialog(
								this,
								FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"),
								FabricTreeControl.getResource("ZoningDialog.createAlias"), 
								JOptionPane.INFORMATION_MESSAGE);
				}
				else 
				{
					// Creating and adding are separate steps; the alias appears in the config only
					// after this call.
					zones.addZoneAlias(existingZa);
				}

			} 
			else 
			{	// an alias with this name already exists
				JOptionPane.showMessageDialog(this, 
						FabricTreeControl.getResource("ZoningDialog.aliasMustBeUnique"),
						FabricTreeControl.getResource("ZoningDialog.createAnAlias"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

    /**
     * Shows a summary for the single selected node: type 0 for the whole config, 8 or 9 for a zone
     * set, 10 for a zone, 11 for an alias. Other types show nothing.
     */
    private void properties() {
        SanSurferTreeNode selectedNode = zoneSetTree.getSelectedNode();
        if (selectedNode != null) {
            switch (selectedNode.getNodeType()) {
                case 0: {
                    properties(zones);
                    break;
                }
                case 8:
                case 9: {
                    ZoneSet zoneSet= (ZoneSet)selectedNode.getUserObject();
                    properties(zoneSet);
                    break;
                }
                case 10: {
                    Zone z= (Zone)selectedNode.getUserObject();
                    properties(z);
                    break;
                }
                case 11: {
                    ZoneAlias za= (ZoneAlias)selectedNode.getUserObject();
                    properties(za);
                    break;
                }
            }

        }
    }

    /**
     * Lists zone set, zone, total member and alias counts, one per line.
     */
    private void properties(Zones zones) {
        JOptionPane.showMessageDialog(this, 
        		FabricTreeControl.getResource("ZoningDialog.thisConfig") + " "
						+ zones.getNumberOfZoneSets() + " " + FabricTreeControl.getResource("ZoningDialog.sets") + "\n" +
				zones.getNumberOfZones() + " " + FabricTreeControl.getResource("ZoningDialog.zones") + "\n" +
				zones.getMemberCount() + " " + FabricTreeControl.getResource("ZoningDialog.totalMembers") + "\n" +
				zones.getNumberOfZoneAliases() + " " + FabricTreeControl.getResource("ZoningDialog.aliases") + "\n",
				"Properties", JOptionPane.YES_OPTION);
    }

    /**
     * Reports how many zones the set holds and its total member count.
     */
    private void properties(ZoneSet zoneSet) {
        JOptionPane.showMessageDialog(this, 
        		zoneSet.getName() + " " + FabricTreeControl.getResource("ZoningDialog.has") + " " +
				zoneSet.getNumberOfZones() + " " + FabricTreeControl.getResource("ZoningDialog.zones") + "\n" +
				zoneSet.getMembersInSet() + " " + FabricTreeControl.getResource("ZoningDialog.totalMembers") + "\n",
				"Properties", JOptionPane.YES_OPTION);
    }

    /**
     * Reports the zone's direct element count and its total member count.
     */
    private void properties(Zone z) {
        JOptionPane.showMessageDialog(this, 
        		z.getName() + " " + FabricTreeControl.getResource("ZoningDialog.has") + " " +
				z.getMemberCount() + " " + FabricTreeControl.getResource("ZoningDialog.elements") + "\n" +
				z.getMembersInZone() + " " + FabricTreeControl.getResource("ZoningDialog.totalMembers") + "\n",
				"Properties", JOptionPane.YES_OPTION);
    }

    /**
     * Reports how many elements the alias holds.
     */
    private void properties(ZoneAlias za) {
        JOptionPane.showMessageDialog(this, 
        		za.getName() + " " + FabricTreeControl.getResource("ZoningDialog.has") + " " +
				za.getMemberCount() + " " + FabricTreeControl.getResource("ZoningDialog.elements") + "\n",
				"Properties", JOptionPane.YES_OPTION);
    }

    /**
     * Creates a zone set after checking the set limit and that the name is unused; a null from
     * createZoneSet means the limit was reached after all and is reported the same way.
     */
    private void createZoneSet() 
    {

    	// Check to make sure we haven't exceeded maximum zone set limit:
		if (!zones.moreZoneSetsAllowed()) 
		{
			// Information message pane
			JOptionPane.showMessageDialog(this,
				FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"),
				FabricTreeControl.getResource("ZoningDialog.createAZoneSet"),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		NewZoningItemDialog newZoneSetDlg = new NewZoningItemDialog(
				FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), 
				FabricTreeControl.getResource("ZoningDialog.zoneSetName"),
				this);

		newZoneSetDlg.setContextHelpFile(QHelpUtilities
				.getResource("QDialog.createZoneSetDialogHelp"));

		newZoneSetDlg.show();

		// Only option 1 proceeds; dismissing the name dialog creates nothing.
		if (newZoneSetDlg.getOption() == 1) {
			String listName = newZoneSetDlg.getNewZoningItemName();
			
			// look to see if zone set with this name is not unique
			ZoneSet existingZs = zones.findZoneSet(listName);
            ZoneSet operatorZoneSet;
			if (existingZs == null) {
                // zone set does not already exist. Create it
                operatorZoneSet = null;
                operatorZoneSet= zones.createZoneSet(listName);
                if (operatorZoneSet == null) {
                    // Warn the operator we can't make more ZoneSet objects
                    JOptionPane
                            .showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"),
							FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.INFORMATION_MESSAGE
                            );
                }
            }
            else {
            	JOptionPane
                .showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.zoneNameMustBeUnique"),
						FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), 
						JOptionPane.ERROR_MESSAGE);
            }
        } 
    }

    /**
     * Toolbar action that forwards to the public createZone.
     */
    static class CreateNewZoneAction extends AbstractAction {

        private final ZoningDialog owner;

        public CreateNewZoneAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }
        public CreateNewZoneAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.createZone();
        }
    }

    //If a node selected and it's a zoneset, add to that zoneset
    public void createZone() {
        // Check to make sure we haven't exceeded maximum zone limit:
        if (!zones.moreZonesAllowed()) {
        	// Information message pane
            JOptionPane.showMessageDialog(this,
				FabricTreeControl.getResource("ZoningDialog.unableToCreateZone"),
				FabricTreeControl.getResource("ZoningDialog.createAZone"),
				JOptionPane.INFORMATION_MESSAGE);
            // Over the zone limit no prompt is shown at all.
            return;
        }

        // If a zone set is selected, the new zone is added to it.
        // Otherwise the zone becomes an orphan zone.
        ZoneSet usrSelSet = null;
        
        // A selected ZoneSet becomes the target; any other selection, or none, leaves the new zone
        // orphaned.
        SanSurferTreeNode selNode= zoneSetTree.getSelectedNode();
        if (selNode != null) {
            Object selNodeData = selNode.getUserObject();
            if (selNodeData instanceof ZoneSet) usrSelSet = (ZoneSet)selNodeData;
        }

        ZoneSet ozs= null;
        boolean createSuccess= false;
        // Re-prompts for a name until a zone is created or added, the user confirms adding an
        // existing zone, or the name dialog is dismissed; rejected names loop back.
        while (!createSuccess) {
            NewZoningItemDialog dlg= new NewZoningItemDialog(
            		FabricTreeControl.getResource("ZoningDialog.createAZone"), 
					FabricTreeControl.getResource("ZoningDialog.zoneName"), this);
            dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.createZoneDialogHelp"));
            dlg.show();
            String listName;
            if (dlg.getOption() == 1) 
            {
                listName= dlg.getNewZoningItemName();
                Zone z = zones.findZone(listName);
                // New name: the zone is created, then added to the selected non-orphan set. If
                // there is no such set, or addZoneToSet returns non-zero, the user is told it
                // became an orphan zone.
                if (z == null) 
                {    // the zone with this name does not already exist. Create it
                    z= zones.createZone(listName);
                    boolean addedZoneToOrphanList= false;
        			if (usrSelSet == null || usrSelSet.getIsOrphanZoneSet()) 
        			{
        			    addedZoneToOrphanList= true;
        			}
        			else 
        			{
        			    // Add the new zone to the selected zone set
        			    if (zones.addZoneToSet(z, usrSelSet) != 0) 
        			    {
        			        addedZoneToOrphanList= true;
        			        JOptionPane.showMessageDialog(this, 
                						FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"),
										 FabricTreeControl.getResource("ZoningDialog.createAZone"), 
										 JOptionPane.INFORMATION_MESSAGE);
        			    }
        			}
                
                    if (addedZoneToOrphanList) 
                    {
                        JOptionPane.showMessageDialog(this, 
        					FabricTreeControl.getResource("ZoningDialog.orphanZoneCreated"),
							FabricTreeControl.getResource("ZoningDialog.createAZone"),
                            JOptionPane.INFORMATION_MESSAGE);
                    }
                    createSuccess = true;
                }
                else if (usrSelSet != null && usrSelSet.findZone(listName) == null)
                {    // the zone exists but is not in the selected set
                    // An existing zone not yet in the selected set: for the orphan set it is just
                    // an error, otherwise the user may add it to the set.
                    if (usrSelSet.getIsOrphanZoneSet())
                    {
                        JOptionPane.showMessageDialog(this, 
                        		FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists"),
								FabricTreeControl.getResource("ZoningDialog.createAZone"),
								JOptionPane.ERROR_MESSAGE);
                    }
                    else if (JOptionPane.showConfirmDialog(this, 
                    		FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists") + "\n" +
							FabricTreeControl.getResource("ZoningDialog.wouldYouLikeToAddIt"),
							FabricTreeControl.getResource("ZoningDialog.createAZone"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {
                        // After a Yes the loop ends even when addZoneToSet fails; the failure is
                        // only reported.
                        if (zones.addZoneToSet(z, usrSelSet) != 0)
                        {
                            JOptionPane.showMessageDialog(this, 
                            		FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"),
									FabricTreeControl.getResource("ZoningDialog.createAZone"),
									JOptionPane.INFORMATION_MESSAGE);
                        }
                        createSuccess = true;
                    }
                }
                else
                {
                    // Reached when the name exists and either no zone set is selected or the set
                    // already holds a zone by that name; the loop asks again.
                    JOptionPane.showMessageDialog(this, 
                    		FabricTreeControl.getResource("ZoningDialog.zoneAlreadyInThisSet"),
							FabricTreeControl.getResource("ZoningDialog.createAZone"),
							JOptionPane.ERROR_MESSAGE);
                }
            } 
            else
            {
                // Cancelling the name dialog ends the loop without changes.
                createSuccess = true;
            }
        }
    }

    /**
     * Creates one member from a typed name and adds it to the selected zone, after checking the
     * member limit and that a Zone is selected.
     */
    private void createZoneMembers() 
    {
    	if (!zones.moreMembersAllowed()) 
    	{
		    JOptionPane.showMessageDialog(this, 
					FabricTreeControl.getResource("ZoneSetTree.maxMembers"),
					FabricTreeControl.getResource("ZoningDialog.createAZoneMember"),
					JOptionPane.INFORMATION_MESSAGE);
		    return;
		}
	
		// First check to see that the user has selected a zone
		Zone usrSelZone = null;
	
		SanSurferTreeNode selectedNode = zoneSetTree.getSelectedNode();
		if (selectedNode != null) 
		{
		    Object userData= selectedNode.getUserObject();
		    if (userData instanceof Zone) usrSelZone = (Zone)userData;
		}
        
		if (usrSelZone == null) 
		{
		    JOptionPane.showMessageDialog(this, 
                    FabricTreeControl.getResource("ZoningDialog.selectAZone"), 
					FabricTreeControl.getResource("ZoningDialog.createAZoneMember"), 
					JOptionPane.INFORMATION_MESSAGE);
		    return;
		}
        
		NewZoningMemberDialog newZoningMemberDlg = new NewZoningMemberDialog(
				FabricTreeControl.getResource("ZoningDialog.createAZoneMember"), 
				this);
        newZoningMemberDlg.show();
    	if (newZoningMemberDlg.getOption() == 1) 
    	{
    		String mName = newZoningMemberDlg.getNewZoningMemberName();
			
    		// The new member goes into a one-element vector because addZoneMembersToZone takes a
    		// list.
    		ZoneMember zm = zones.createZoneMember(mName);
    		Vector memVector = new Vector();
    		memVector.add(zm);
    		zones.addZoneMembersToZone(usrSelZone, memVector);
    	}
	}

    // Check to see that it is ok to do a "cancel"
    private void closeWithCancel() {
        // Builds a synthetic closing event so the Cancel button takes the same path as the window
        // close button.
        WindowEvent wevt= new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
        closeWithCancel(wevt);
    }

    /**
     * Decides whether closing may go ahead: with unsaved changes the user can stay, discard, or
     * save and close; with none the dialog closes at once. Each closing path removes the chassis
     * listener first.
     */
    private void closeWithCancel(WindowEvent e)
    {
        if (zones.getDirtyFlag()) {
            int result = JOptionPane.showConfirmDialog(this, FabricTreeControl.getResource("ZoningDialog.saveChanges"),
					FabricTreeControl.getResource("ZoningDialog.apply"), JOptionPane.YES_NO_CANCEL_OPTION);
            switch (result) {
                // Cancel, and closing the prompt itself, leave the dialog open.
                case JOptionPane.CANCEL_OPTION:
                    // leave without closing
                    return;
                // Discarding hands the event to QDialog's default close handling after the
                // listener is dropped.
                case JOptionPane.NO_OPTION:
                    fcSwitch.getEventHandler().removeChassisEventListener(this);
                    super.processWindowEvent(e);
                    break;
                // Saving with closeDlg true hides the dialog only if the apply succeeds; on
                // failure it stays open.
                case JOptionPane.YES_OPTION:
                    saveZoningInfo(true);
                    break;
            }
        }
        else {
            fcSwitch.getEventHandler().removeChassisEventListener(this);
            super.processWindowEvent(e);
        }
    }

    /**
     * Bottom Cancel button; any pending changes are checked through closeWithCancel.
     */
    static class CancelAction extends AbstractAction {

        private final ZoningDialog owner;

        public CancelAction(ZoningDialog owner) {
            super(FabricTreeControl.getResource("ZoningDialog.cancel"));
            this.owner = owner;
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.closeWithCancel();
        }
    }

    /**
     * Bottom Apply button: applies changes and keeps the dialog open.
     */
    static class SaveAction extends AbstractAction {

        private final ZoningDialog owner;

        public SaveAction(ZoningDialog owner) {
            super(FabricTreeControl.getResource("ZoningDialog.apply"));
            this.owner = owner;
        }
        public SaveAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }
        public SaveAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.saveZoningInfo(false);
        }
    }

    /**
     * Bottom OK button: applies and closes when there are changes, otherwise just closes.
     */
    static class SaveAndQuitAction extends AbstractAction {

        private final ZoningDialog owner;

        public SaveAndQuitAction(ZoningDialog owner) {
            super(FabricTreeControl.getResource("ZoningDialog.ok"));
            this.owner = owner;
        }

        public SaveAndQuitAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }
        public SaveAndQuitAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            // Reads the owner's zones and fcSwitch fields directly, which a nested class of the
            // same outer class may do.
            if (owner.zones.getDirtyFlag())
                owner.saveZoningInfo(true);
            else {
                // close the dialog
                owner.fcSwitch.getEventHandler().removeChassisEventListener(owner);
                owner.setVisible(false);
            }
        }
    }

    /**
     * Window closing goes through closeWithCancel; other window event types are not passed to the
     * superclass here.
     */
    @Override
	protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWithCancel(e);

        }
    }

    /**
     * Toolbar remove button, forwarding to delete.
     */
    static class DeleteAction extends AbstractAction {

        private final ZoningDialog owner;

        public DeleteAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }

        public DeleteAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }

        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.delete();
        }
        
    }

    /**
     * Removes every selected zone-tree item after one confirmation, with the action depending on
     * node type, then selects the row just above the topmost removed one. Selection rows {5, 3, 7}
     * give row 2; a removed top row 0 gives -1, and nothing is selected afterwards.
     */
    private void delete() {
        int row= -1;
        // if there are selected nodes, get the top one. Use the row above
        // it as the node to select after the deletion
        SanSurferTreeNode[] selNodes= getSelectedNodes(zoneSetTree.getTree());
        if (selNodes != null) {
            int numSel= selNodes.length;
            if (numSel > 0) {
                int[] allRows= zoneSetTree.getTree().getSelectionRows();
                row= allRows[0];
                for (int i= 1; i < allRows.length; i++) {
                    if (allRows[i] < row) row= allRows[i];
                }
                // The row is computed before any removal, while the selection rows are still
                // valid.
                row--;
            }
            int option = JOptionPane.showConfirmDialog(this, FabricTreeControl.getResource("ZoningDialog.removeZoningItems"),
					FabricTreeControl.getResource("ZoningDialog.remove"), JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                for (int i= 0; i < numSel; i++) if (selNodes[i] != null) {
                    Object nData = selNodes[i].getUserObject();
    
                    switch (selNodes[i].getNodeType()) {
                        // Type 0 clears the whole configuration and refills the tree, just as
                        // clearZoningDb does.
                        case 0: {
                            zones.clearZones();
                            zoneSetTree.fillTree();
                            break;
                        }
                        case 8:
                        case 9: {
                            // The orphan zone set cannot be deleted; each attempt shows an error
                            // instead.
                            ZoneSet set = (ZoneSet)nData;
                            if (!set.getIsOrphanZoneSet())
                                zones.removeZoneSet(set);
                            else {
                                JOptionPane.showMessageDialog(this, 
                                		FabricTreeControl.getResource("ZoningDialog.orphanZoneCantBeDeleted"),
										FabricTreeControl.getResource("ZoningDialog.remove"),
										JOptionPane.ERROR_MESSAGE);
                            }
                            break;
                        }
                        // A zone under the orphan set is removed from the config altogether; under
                        // a named set it is only taken out of that set. The parent node's user
                        // object is cast to ZoneSet.
                        case 10: {
                            Zone zs = (Zone)nData;
                            SanSurferTreeNode prntNode= ((SanSurferTreeNode)selNodes[i].getParent());
                            ZoneSet prntZoneSet = (ZoneSet)prntNode.getUserObject();
                            if (prntZoneSet.getIsOrphanZoneSet())
                                zones.removeZone(zs);
                            else
                                prntZoneSet.removeZone(zs);
                            break;
                        }
                        // An alias under a zone is only taken out of that zone; anywhere else it
                        // is removed from the whole config.
                        case 11: {
                            // remove from DB or from parent Zone's list
                            ZoneAlias zalias = (ZoneAlias)nData;
                            
                            SanSurferTreeNode prntNod= ((SanSurferTreeNode)selNodes[i].getParent());
                            Object parentObj = prntNod.getUserObject();
                            if (parentObj instanceof Zone) {
                                Zone grandparentZ = (Zone)parentObj;
                                // need to remove the member from the parent zone
                                Vector mbrVector= new Vector();
                                mbrVector.add(zalias);
                                grandparentZ.removeMembers(mbrVector);
                            }
                            else {
                                // If the parent isn't a zone, just delete it from the DB.
                                zones.removeZoneAlias(zalias);
                            }
                            break;
                        }
                        // Members are removed from the zone that is their tree parent; the parent
                        // node's user object is cast to Zone.
                        case 12: {
                            // remove from parent Zone's list
                            ZoneMember zMbr = (ZoneMember)nData;
                            SanSurferTreeNode prntNod= ((SanSurferTreeNode)selNodes[i].getParent());
                            Zone grandparentZ = (Zone)prntNod.getUserObject();
                            // need to remove the member from the parent zone
                            Vector<ZoneMember> mbrVector= new Vector<ZoneMember>();
                            mbrVector.add(zMbr);
                            grandparentZ.removeMembers(mbrVector);
                            break;
                        }
                    }
                }
            }
        }
        // Row -1 means nothing is selected after removal.
        if (row >= 0) zoneSetTree.getTree().setSelectionRow(row);
    }

    /**
     * Renames exactly one selected zone set, zone or alias; the orphan set and other node types
     * are ignored.
     */
    private void rename() {
        SanSurferTreeNode[] selNodes= getSelectedNodes(zoneSetTree.getTree());
        if (selNodes != null) {
            int numSel= selNodes.length;
            if (numSel != 1) return;

            // rename the selected item
            if (selNodes[0] != null) {
                Object nData = selNodes[0].getUserObject();
                switch (selNodes[0].getNodeType()) {
                    case 8:
                    case 9: {
                        ZoneSet set = (ZoneSet)nData;
                        if (!set.getIsOrphanZoneSet())
                            renameZoneSet(set);
                        break;
                    }
                    case 10: {
                        renameZone((Zone)nData);
                        break;
                    }
                    case 11: {
                        renameZoneAlias((ZoneAlias)nData);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Prompts with the current name; an unchanged name does nothing, and a rename that zones
     * refuses is reported as a name already in use.
     */
    private void renameZoneSet(ZoneSet usrSelSet) 
    {
		NewZoningItemDialog dlg = new NewZoningItemDialog(
				FabricTreeControl.getResource("ZoningDialog.renameZoneSet"), 
				FabricTreeControl.getResource("ZoningDialog.zoneSetName"), this);

		dlg.setContextHelpFile(QHelpUtilities
				.getResource("QDialog.renameZoneSetDialogHelp"));

		dlg.setItemName(usrSelSet.getName());
		dlg.setVisible(true);
        if (dlg.getOption() == 1) 
        {
            String newName= dlg.getNewZoningItemName();
            String oldName= usrSelSet.getName();
            if (!oldName.equals(newName)) {
                // renameZoneSet returning false is the only failure signal; the set keeps its old
                // name.
                if (!zones.renameZoneSet(usrSelSet, newName)) {
            		JOptionPane.showMessageDialog(this,
							   FabricTreeControl.getResource("ZoningDialog.zoneSetUsed"),
							   FabricTreeControl.getResource("ZoningDialog.rename"), 
							   JOptionPane.ERROR_MESSAGE
                    );
                }
            }
        }
    }

    /**
     * Same flow as renameZoneSet, for a zone.
     */
    private void renameZone(Zone usrSelZone) 
    {
		NewZoningItemDialog dlg = new NewZoningItemDialog(
				FabricTreeControl.getResource("ZoningDialog.renameZone"), 
				FabricTreeControl.getResource("ZoningDialog.zoneName"), 
				this);

		dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameZoneDialogHelp"));
		dlg.setItemName(usrSelZone.getName());
        dlg.setVisible(true);	
        if (dlg.getOption() == 1) 
        {
            String newName= dlg.getNewZoningItemName();
            String oldName= usrSelZone.getName();
            if (!oldName.equals(newName)) {
                if (!zones.renameZone(usrSelZone, newName)) {
            		JOptionPane.showMessageDialog(this,
							   FabricTreeControl.getResource("ZoningDialog.nameNameUsed"),
							   FabricTreeControl.getResource("ZoningDialog.rename"),
							   JOptionPane.ERROR_MESSAGE
                    );
                }
            }
        }
    }

    /**
     * Same flow as renameZoneSet, for an alias.
     */
    private void renameZoneAlias(ZoneAlias usrSelZa) 
    {
		NewZoningItemDialog dlg = new NewZoningItemDialog(
				FabricTreeControl.getResource("ZoningDialog.renameAlias"),
				FabricTreeControl.getResource("ZoningDialog.aliasName"), this);

		dlg.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameAliasDialogHelp"));
		dlg.setItemName(usrSelZa.getName());
        dlg.setVisible(true);
        if (dlg.getOption() == 1) 
        {
            String newName= dlg.getNewZoningItemName();
            String oldName= usrSelZa.getName();
            if (!oldName.equals(newName)) 
            {
                if (!zones.renameZoneAlias(usrSelZa, newName)) 
                {
            		JOptionPane.showMessageDialog(this,
							   FabricTreeControl.getResource("ZoningDialog.aliasNameUsed"),
							   FabricTreeControl.getResource("ZoningDialog.rename"),
							   JOptionPane.ERROR_MESSAGE
                    );
                }
            }
        }
    }

    /**
     * After a Yes, empties the whole configuration and refills the zone tree.
     */
    private void clearZoningDb() {
        int option= JOptionPane.showConfirmDialog(this, 
        		FabricTreeControl.getResource("ZoningDialog.removeAllZoneSets"),
				FabricTreeControl.getResource("ZoningDialog.removeAll"), JOptionPane.YES_NO_OPTION);
        // remove all zone sets
        if (option == JOptionPane.YES_OPTION) {
            zones.clearZones();
            zoneSetTree.fillTree();
        }
    }

    /**
     * Toolbar insert action forwarding to addToZone; valueChanged enables it when a zone or alias
     * is selected.
     */
    static class AddToZoneAction extends AbstractAction {

        private final ZoningDialog owner;

        public AddToZoneAction(ZoningDialog owner, String label, String icon) {
            super(label, new ImageIcon(SbmUtilities.getImage(icon)));
            this.owner = owner;
        }
        public AddToZoneAction(ZoningDialog owner, Image icon) {
            super();
            this.owner = owner;
            this.putValue(SMALL_ICON, new ImageIcon(icon));
        }
        @Override
		public void actionPerformed(ActionEvent evt) {
            owner.addToZone();
        }
    }

    /**
     * Inserts the selected member-tree items into each selected Zone in the zone tree; a wait
     * cursor is shown and always restored. Aliases are not targeted here even though they enable
     * the button.
     */
    private void addToZone() {
        Cursor currentCursor= getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            // add the selected member tree items to each selected zone
            boolean proceed= true;
            SanSurferTreeNode[] selNodes= getSelectedNodes(zoneSetTree.getTree());
            if (selNodes != null) {
                Vector<ZoneMember> selMembers = new Vector<ZoneMember>();
                int numSel= selNodes.length;
                // Stops at the first zone for which adding fails, so an empty member selection
                // shows its message once rather than once per zone.
                for (int i= 0; i < numSel && proceed; i++) {
                    Object nData = selNodes[i].getUserObject();
                    if (nData instanceof Zone) {
                        proceed= addZoneMembersToZone((Zone)nData);
                    }
                }
            }
        } finally {
            setCursor(currentCursor);
        }
    }

    /**
     * Collects the selected member-tree nodes of types 5, 6 and 7 (port, N-port and WWN entries)
     * and passes the tree nodes themselves to zoneSetTree.addListToZone. With none selected it
     * shows a message and returns false.
     */
    private boolean addZoneMembersToZone(Zone z) 
    {
        boolean result= true;
        SanSurferTreeNode[] selectedNodes = getSelectedNodes(memberTree);
        Vector selMembers= new Vector();
        if (selectedNodes != null) 
        {
            for (int i = 0; i < selectedNodes.length; i++) 
            {
                // Blades, switches and the root are ignored, so a mixed selection still adds its
                // port and node entries.
                if (selectedNodes[i] instanceof SanSurferTreeNode) 
                {
                    switch (selectedNodes[i].getNodeType()) {
                        case 6:
                        case 7:
                        case 5:
                            selMembers.add(selectedNodes[i]);
                            break;
                    }
                }
            }
        }
        if (selMembers.size() > 0) 
        {
            result= zoneSetTree.addListToZone(z, selMembers);
        } 
        else 
        {
        	JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.nothingToAdd"));
        	result= false;
        }
        return result;
    }

    /**
     * Returns the last component of each selected path, in selection-path order, or null when
     * nothing is selected; never an empty array.
     */
    private SanSurferTreeNode[] getSelectedNodes(JTree t) {
        SanSurferTreeNode[] treeNodeObjs= null;
        TreePath[] selPaths= t.getSelectionPaths();
        if (selPaths != null) {
            treeNodeObjs= new SanSurferTreeNode[selPaths.length];
            for (int i= 0; i < treeNodeObjs.length; i++) {
                treeNodeObjs[i]= (SanSurferTreeNode)selPaths[i].getLastPathComponent();
            }
            return treeNodeObjs;
        }
        else
            return treeNodeObjs;
    }

    /**
     * Shows context menus on the zone tree; the popup trigger is checked on press, release and
     * click because platforms raise it at different points.
     */
    protected static class MouseListener extends MouseInputAdapter
    {
        private final ZoningDialog owner;

        public MouseListener(ZoningDialog owner)
        {
            super();
            this.owner = owner;
        }
        
        @Override
		public void mouseEntered(MouseEvent event)
        {
            Point thePoint = event.getPoint();
        }

        @Override
		public void mouseExited(MouseEvent event)
        {
            Point thePoint = event.getPoint();
        }
        
        @Override
		public void mouseDragged(MouseEvent event)
        {
        }

        @Override
		public void mousePressed(MouseEvent event)
        {
            Point thePoint = event.getPoint();
            // The node under the pointer is selected first, so the menu and its actions apply to
            // the row that was right-clicked.
            if (event.isPopupTrigger())
            {
       	        owner.zoneSetTree.selectItemAtPoint(thePoint);
        	    popupMenu(event);
        	    return;
            }
        }
        
        @Override
		public void mouseReleased(MouseEvent event)
        {
            Point thePoint = event.getPoint();
            // Same handling as mousePressed, for platforms that raise the trigger on release.
            if (event.isPopupTrigger())
            {
       	        owner.zoneSetTree.selectItemAtPoint(thePoint);
        	    popupMenu(event);
        	    return;
            }
        }

        @Override
		public void mouseClicked(MouseEvent event)
        {
            Point thePoint = event.getPoint();
            // Same handling again for a trigger raised on click.
            if (event.isPopupTrigger())
            {
       	        owner.zoneSetTree.selectItemAtPoint(thePoint);
        	    popupMenu(event);
        	    return;
            }
        }
        
        @Override
		public void mouseMoved(MouseEvent event)
        {
        }

        // show the context menu matching the selected node type
        private void popupMenu(MouseEvent event)
        {
            // Chooses a context menu by the single selected node's type and shows it at the
            // pointer.
            Point thePoint= event.getPoint();
            SanSurferTreeNode[] selNodes= owner.getSelectedNodes(owner.zoneSetTree.getTree());
            // No menu for an empty or multiple selection.
            if (selNodes == null || selNodes.length > 1)
            {
                return;
            }
            SanSurferTreeNode prefTreeNode= owner.zoneSetTree.getSelectedNode();
            if (prefTreeNode == null) 
            	return;
            
            // Type 0 gets the configuration menu, 8 and 9 the zone set menu, 10 the zone menu, 11
            // the alias menu and 12 the member menu; other types get none.
            switch (prefTreeNode.getNodeType()) {
                case 0: {
                    owner.zoneSetTree.showPopup(owner.zonesPopupMenu, thePoint.x, 
							thePoint.y);
                    break;
                }
                case 8:
                case 9: {
                    owner.zoneSetTree.showPopup(owner.zoneSetPopupMenu, thePoint.x, 
							thePoint.y);
                    break;
                }
                case 10: {
                    owner.zoneSetTree.showPopup(owner.zonePopupMenu, thePoint.x, 
							thePoint.y);
                    break;
                }
                case 11: {
                    owner.zoneSetTree.showPopup(owner.zoneAliasPopupMenu, thePoint.x, 
							thePoint.y);
                    break;
                }
                case 12: {
                    owner.zoneSetTree.showPopup(owner.zoneMemberPopupMenu, thePoint.x, 
							thePoint.y);
                    break;
                }
            }
        }
    }

    /**
     * Modal wait dialog shown while the switch applies zoning; its Cancel asks the switch to stop
     * and then waits at most one minute before giving up.
     */
    private static class SavingDialog extends QDialog implements ActionListener {

        /**
         * Present only after Cancel is pressed; cancelTimer stops it and sets it back to null.
         */
        private Timer timer;

        /**
         * Set by the Cancel action.
         */
        private boolean canceled;

        JPanel dataPanel;

        GridBagLayout dataLayout;

        JLabel message;

        JPanel buttonPanel= null;

        BorderLayout buttonLayout;

        JButton cancelButton;

        GridBagLayout newFabricLayout;

        String title;
        
        String messageStr;

        private final ZoningDialog owner;

        /**
         * Modal to the zoning dialog, so saveZoningInfo stays blocked in setVisible until the
         * dialog is hidden.
         */
        public SavingDialog(ZoningDialog owner) 
        {
            super(owner, true);
            this.owner = owner;
            canceled= false;
            dataPanel= new JPanel();
            dataLayout= new GridBagLayout();
            buttonPanel= new JPanel();
            buttonLayout= new BorderLayout();
            cancelButton= new JButton(new CancelAction(this));
            newFabricLayout= new GridBagLayout();
            title= FabricTreeControl.getResource("ZoningDialog.saving") + " - "+
					VendorProperties.getFrameTitle();
            messageStr= FabricTreeControl.getResource("ZoningDialog.savingWait");

            // Layout happens first so the centring uses the packed size; any exception is printed
            // and the dialog still appears.
            try {
                jbInit();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // center the dialog on the screen
                setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Two grid cells: the wait message on top and the Cancel button stretched across below,
         * then packed to fit.
         */
        private void jbInit() throws Exception {
            setTitle(title);

            message= new JLabel(messageStr);
            getContentPane().setLayout(newFabricLayout);

            // data panel
            dataPanel.setLayout(dataLayout);
            dataPanel.add(message, new GridBagConstraints(0,1,1,1,0.0,0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,24,4,4), 0,0));
            getContentPane().add(dataPanel, new GridBagConstraints(0,0,1,1,1.0,1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));

            // button panel
            buttonPanel.setLayout(buttonLayout);
            buttonPanel.add(cancelButton, BorderLayout.CENTER);
            getContentPane().add(buttonPanel, new GridBagConstraints(0,1,1,1,1.0,0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(8,8,8,8),0,0));

            // Cancel is the default button, so Enter also triggers it.
            getRootPane().setDefaultButton(cancelButton);
            pack();
        }

        public boolean getCanceled() {
            return canceled;
        }

        /**
         * Starts cancelling the apply: disables the button to block a second request, asks the
         * switch to stop, shows the cancelling text and starts the one-minute timeout.
         */
        static class CancelAction extends AbstractAction {

            private final SavingDialog savingDialog;

            public CancelAction(SavingDialog owner) {
                super(FabricTreeControl.getResource("ZoningDialog.cancel"));
                this.savingDialog = owner;
            }
            @Override
			public void actionPerformed(ActionEvent evt) 
            {
                savingDialog.cancelButton.setEnabled(false);
                savingDialog.owner.fcSwitch.cancelEPortZoningSave();
                savingDialog.message.setText(FabricTreeControl.getResource("ZoningDialog.canceling"));
                savingDialog.pack();
                // give up waiting for the cancel after one minute
                savingDialog.timer = new Timer(60000, savingDialog);
                // If no completion event arrives before the timer fires, the outer actionPerformed
                // warns and closes; a completion event stops the timer through CloseSaveDialog
                // instead.
                savingDialog.timer.start();
                savingDialog.canceled = true;
            }
        }
        /**
         * Stops and drops the timer if one is running; it is safe to call repeatedly.
         */
        public void cancelTimer() {
            if (timer != null) {
                timer.stop();
                timer = null;
            }
        }

        /**
         * Only the cancel timer's tick is handled: it warns that cancelling failed and hides the
         * dialog, which releases saveZoningInfo to report the save as failed.
         */
        @Override
		public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == timer) {
                JOptionPane.showMessageDialog(this, FabricTreeControl.getResource("ZoningDialog.unableToCancel"), "", JOptionPane.YES_OPTION);
                setVisible(false);
                cancelTimer();
            }
        }
    }
}
