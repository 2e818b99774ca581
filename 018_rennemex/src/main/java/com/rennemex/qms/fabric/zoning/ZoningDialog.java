/*
 * Provides a modal Swing editor for a fabric's zoning. The left pane is a ZoneSetTree of zone
 * sets, zones, aliases and members, and the right pane is a member tree of switches, blades, ports
 * and attached nodes that can be added to zones. A single dialog is kept in a static field,
 * refilled by the factory methods on each open, and bound to either one switch or a stack, which
 * decides where Apply sends the zoning through ZoningErrorCheck. Menu, popup and toolbar commands
 * edit the shared Zones object. Every zone set tree model or selection change re-runs a highlight
 * pass marking member-tree entries of the selected set, throttled by the suspendHighlights flag
 * and the lastSetHighlighted cache.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.Blade;
import com.rennemex.device.fcfabric.BladedSwitch;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneAlias;
import com.rennemex.device.fcfabric.zoning.ZoneFileParser;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.device.fcfabric.zoning.ZoningFile;
import com.rennemex.device.fcfabric.zoning.ZoningFileException;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.qms.fabric.SansurferTreeModel;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.ui.InactivityWindowEvent;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QTreeUI;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

/**
 * Passed as the parser callback to ZoningFile.parse in load. As a chassis listener it only
 * repaints, and as a tree listener it keeps menus and member highlights in step with the zone set
 * tree.
 */
public class ZoningDialog extends QDialog  implements ChassisEventListener, ActionListener, TreeSelectionListener, TreeModelListener, ZoneFileParser 
{
    /**
     * Shared by every blocking operation (factory, save, load, paste, addToZone); each one saves
     * the frame's current cursor first and puts it back afterwards.
     */
    private static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    /**
     * While true, setMemberTreeHighlights returns at once; copy, paste, delete and load set it
     * around their bulk changes so the member tree is refreshed once at the end instead of on
     * every model event.
     */
    private boolean suspendHighlights = false;
    /**
     * Handed to ZoningErrorCheck only on the single-switch apply path; the stack constructor of
     * ZoningErrorCheck takes no such flag.
     */
    private boolean editConfig;
    private Frame frame;
    private JSplitPane splitPane = new JSplitPane();
    private JLabel errorLabel = new JLabel();

    /**
     * Static but rebuilt by jbinit each time a dialog is constructed, starting in the user's
     * working directory; save and load share it, so the folder of the last file dialog carries
     * over between them.
     */
    private static QFileChooser fileChooser = null;
    private ZoneSetTree zoneSetTree;
    private SansurferTreeModel memberTreeModel;
    private TreeDragSource memberTreeSource;
    private JTree memberTree;
    private Fabric fabric;
    private JToolBar toolbar;
    private Zones zones;
    /**
     * The zone set whose membership the member tree currently shows; setMemberTreeHighlights
     * compares by identity and skips the pass when the selection still resolves to this object, so
     * the tree model callbacks null it to force a rerun.
     */
    private ZoneSet lastSetHighlighted;
    private ErrorType applyError;

    /**
     * Items associated with the zones popup menu
     */
    private JPopupMenu zonesPopupMenu;
    /**
     * Items of the popup shown for a type 0 node; all report to actionPerformed except
     * zonesExpand, which carries its own Expand action.
     */
    private QMenuItem createZoneSet,
        createZoneAlias,
        clearAll,
        zonesProperties,
        zonesExpand;

    /**
     * Items associated with the zoneSet popup menu
     */
    private JPopupMenu zoneSetPopupMenu;
    /**
     * Items of the popup shown for type 8 and 9 nodes, whose user objects are ZoneSets.
     */
    private QMenuItem addZoneToZoneSet,
        deleteZoneSet,
        renameZoneSet,
        zoneSetExpand;

    /**
     * Items associated with the zone popup menu
     */
    private JPopupMenu zonePopupMenu, zoneAliasPopupMenu;
    /**
     * Split between zonePopupMenu (type 10 nodes) and zoneAliasPopupMenu (type 11 nodes) as built
     * in jbinit; removeZoneFromZoneSet simply calls delete, so it acts on the whole selection.
     */
    private QMenuItem removeZoneFromZoneSet,
        removeAliasFromZone,
        renameZone,
        setZoneType,
        renameZoneAlias,
        removeZoneAllTogether, removeAliasAllTogether,
        addZoneMembers,
        createZoneMembers,
        zoneProperties,
        zoneAliasProperties,
        zoneAliasCreateMembers,
        zoneExpand;

    /**
     * Items associated with the zone member popup menu
     */
    private JPopupMenu zoneMemberPopupMenu;
    /**
     * The only item of the type 12 popup; it also goes to delete.
     */
    private QMenuItem removeZoneMembers;
    private JPanel buttonPanel;
    private JMenuBar menuBar;
    private QMenu editMenu;
    /**
     * Edit menu counterparts of the popup items; unlike the popups, which need a single selection,
     * these stay usable with several nodes selected and are enabled by
     * setMenuEnablesBasedOnSelection.
     */
    private QMenuItem createZoneSetMenuItem,
         createZoneAliasMenuItem,
         addZoneMenuItem,
         addMembersMenuItem,
         createMembersMenuItem,
         setZoneTypeMenuItem,
         renameMenuItem,
         removeMenuItem,
         purgeZoneMenuItem,
         purgeAliasMenuItem,
         removeAllMenuItem,
         propertiesMenuItem;
    private QMenu fileMenu;
    /**
     * File menu items, each handled at the end of actionPerformed by reload, load or save.
     */
    private QMenuItem reloadMenuItem,
         loadMenuItem,
         saveMenuItem;

    /**
     * Toolbar buttons
     */
    private AddToZoneAction addToZoneButton;
    /**
     * Toolbar buttons kept as fields so setMenuEnablesBasedOnSelection and copy can switch them;
     * addToZoneButton above is held as its Action, whose enabled state Swing mirrors on the button
     * built from it.
     */
    private JButton createZoneButton;
    private JButton createAliasButton;
    private JButton pasteButton;
    private JButton copyButton;
    private JButton deleteButton;

    private static final Font toolbarFont = new Font("Label", Font.BOLD, 9);

    /**
     * The one dialog every factory call returns; clearStatics nulls it so the next factory call
     * constructs a new one.
     */
    private static ZoningDialog instance = null;
    /**
     * setSwitch and setStack each set one of these and null the other, and saveZoningInfo and
     * reload pick their target from whichever is non-null.
     */
    private Sanbox2 sb2;
    private Stack stack;

     // Copy and paste.
    private Vector copyZones = new Vector();
    /**
     * Clipboard for copy and paste; copy replaces all three vectors with new ones holding the
     * selected zoning objects themselves, and paste adds those same objects to the destinations.
     */
    private Vector copyAliases = new Vector();
    private Vector copyMembers = new Vector();


    /**
     * Returns the shared dialog for a stack. Only one zoning configuration is edited at a time.
     */
    public static ZoningDialog zoningDialogFactory(Frame frame, Fabric fabric, Stack stack, Zones zones, boolean resetDirtyFlag)
            throws IllegalArgumentException
    {
        // Hard zoning counts as on whenever the implicit hard zoning setting is anything but 1;
        // for a stack, the first element is cast to Sanbox2 and its setting is used, and
        // editConfig is always false.
        ZoningDialog dialog = ZoningDialog.zoningDialogFactory(frame, fabric, zones, ((Sanbox2) stack.first()).getZoningConfig().getImplicitHardZoning() != 1,resetDirtyFlag,false);
        // setStack runs after the shared factory so the enables are recomputed with the stack set
        // and any earlier switch target cleared.
        dialog.setStack(stack);
        QUIUtils.twiddle( instance);
        return dialog;
    }

    /**
     forward to singleton factory method
     * @param frame
     * @param fabric
     * @param sb2
     * @param zones
     * @param resetDirtyFlag
     * @param editConfig
     * @return
     * @throws IllegalArgumentException
     */
    public static ZoningDialog zoningDialogFactory(Frame frame, Fabric fabric, Sanbox2 sb2, Zones zones, boolean resetDirtyFlag, boolean editConfig)
            throws IllegalArgumentException
    {
        // Same hard zoning rule, read from the given switch; editConfig is passed through and
        // later reaches ZoningErrorCheck.
        ZoningDialog dialog = ZoningDialog.zoningDialogFactory(frame, fabric, zones, sb2.getZoningConfig().getImplicitHardZoning() != 1,resetDirtyFlag,editConfig);
        dialog.setSwitch(sb2);
        QUIUtils.twiddle( instance);
        return dialog;
    }

    /**
     * Creates the shared dialog or refills it with the passed zones.
     * @param frame
     * @param fabric
     * @param zones
     * @param resetDirtyFlag
     * @param editConfig
     * @return
     * @throws IllegalArgumentException
     */
    private static ZoningDialog zoningDialogFactory(Frame frame, Fabric fabric, Zones zones,
            boolean hardZoningOn, boolean resetDirtyFlag, boolean editConfig) throws IllegalArgumentException
    {
        // The wait cursor covers construction or refilling; the finally block restores the
        // previous cursor even if either throws.
        Cursor priorCursor = frame.getCursor();
        frame.setCursor( ZoningDialog.waitCursor);
        try
        {
            // Only the first call constructs; the constructor swallows its own exceptions, so
            // instance is assigned even when jbinit or setZones fails part way.
            if( instance == null)
            {
                instance = new ZoningDialog( frame, fabric, zones, hardZoningOn, resetDirtyFlag, editConfig);
            }
            else
            {
                // Just fill the tree with the new Zones .
                instance.setZones( zones, hardZoningOn, fabric,resetDirtyFlag);
                // setZones leaves editConfig alone, so the flag from this call is stored
                // separately for the reused dialog.
                instance.editConfig = editConfig;

                // Queued with invokeLater so it runs after the current event has been handled; the
                // proportional setDividerLocation works from the split pane's current width.
                SwingUtilities.invokeLater( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // put divider in middle so tree nodes are visible
                        ZoningDialog.instance.splitPane.setDividerLocation( 0.5);
                    }
                });
            }
        }
        finally
        {
            frame.setCursor( priorCursor);
        }
        return instance;
    }

    private ZoningDialog(Frame frame, Fabric fabric, Zones zones, boolean hardZoningOn, boolean resetDirtyFlag, boolean editConfig) throws IllegalArgumentException
    {
        // Always modal
        super( frame, true);
        // Kept for the wait cursor calls and as the owner of SelectSourceDialog in reload.
        this.frame = frame;
        this.editConfig = editConfig;
        this.fabric = fabric;
        super.setTitle( FabricTreeControl.getResource("ZoningDialog.editZoning"));

        // jbinit must run before setZones, which uses zoneSetTree, memberTree, the menu items and
        // buttons that jbinit creates; any exception is printed and swallowed.
        try
        {
            jbinit();
            setZones( zones, hardZoningOn, this.fabric, resetDirtyFlag);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only forgets the shared instance; the old dialog is not disposed or cleared here, so callers
     * wanting its references released call clearReferences separately.
     */
    public static void clearStatics()
    {
        instance = null;
    }

    /**
     * Makes a single switch the Apply and Reload target; nulling stack keeps saveZoningInfo from
     * also applying to a stack.
     */
    public void setSwitch ( Sanbox2 sb2)
    {
        this.sb2 = sb2;
        this.stack = null;
        setMenuEnablesBasedOnSelection();
    }

    /**
     * Makes a stack the target; with sb2 null, reload asks the user which switch of the stack to
     * reload from.
     */
    public void setStack ( Stack stack)
    {
        this.stack = stack;
        this.sb2 = null;
        setMenuEnablesBasedOnSelection();
    }

    /**
     * fabric and zones must be assigned before anything else because the zone set tree, the
     * renderer and fillMemberTree all read these fields.
     */
    private void setZones( Zones zones, boolean hardZoningOn, Fabric fabric, boolean resetDirtyFlag)
    {
        this.fabric = fabric;
        this.zones = zones;

        // Reset the dirty flag.
        if( resetDirtyFlag)
        {
            // Clearing the dirty flag makes the freshly loaded zoning count as unchanged, so
            // closing without edits gives no save prompt.
            this.zones.resetDirtyFlag();
        }
        zoneSetTree.setZones( this.fabric, this.zones, hardZoningOn);

        // A new renderer is installed because the fabric may differ from the one the previous
        // renderer was built with.
        memberTree.setCellRenderer( new SanSurferTreeNodeRenderer( this.fabric));
        setMenuEnablesBasedOnSelection();
        // valueChanged ignores its argument and repeats the enable pass, which also refreshes
        // member highlights.
        valueChanged( null);
        setErrorLabel();
        // Last step: the member tree is rebuilt from the fabric, and its initial highlights use
        // the zoning just installed.
        fillMemberTree();
    }

    /**
     * Releases the switch, stack, zoning and fabric; the new member tree is built with zones and
     * fabric now null, and setMenuEnablesBasedOnSelection returns early while zones is null.
     */
    public void clearReferences()
    {
        sb2 = null;
        stack = null;
        zones = null;
        fabric = null;
        zoneSetTree.setZones( null,null,false);
        clearMemberTree( );
        createMemberTree( );
    }

    private void showLimits()
    {
        // The ten values are max and used pairs in the order sets, zones, aliases, members, zones
        // in sets, and must match the placeholders of the zoningExceeded resource.
        JOptionPane.showMessageDialog(this,
                StringUtilities.formatString( FabricTreeControl.getResource("ZoningDialog.zoningExceeded"),
                new Object[] {
            Integer.toString( zones.getMaxNumberOfSets()),
            Integer.toString( zones.getNumberOfZoneSets()),
            Integer.toString( zones.getMaxNumberOfZones()),
            Integer.toString( zones.getNumberOfZones()),
            Integer.toString( zones.getMaxNumberOfAliases()),
            Integer.toString( zones.getNumberOfZoneAliases()),
            Integer.toString( zones.getMaxNumberOfMembers()),
            Integer.toString( zones.getMemberCount()),
            Integer.toString( zones.getMaxZonesInSets()),
            Integer.toString( zones.getNumberZonesInSets())
        }),
        FabricTreeControl.getResource("ZoningDialog.maxZoning"), JOptionPane.OK_OPTION);
    }

    /**
     * Checks the zoning against the limits and hands it to the error check dialog
     * to apply it to the switch or stack.
     */
    private void saveZoningInfo()
    {
        int optionSelected;

        // okToSave gates the whole apply; when it fails only the limits message is shown and
        // nothing is sent.
        if( zones.okToSave())
        {
            // Starting at YES lets a configuration read without errors skip the incomplete-read
            // question.
            optionSelected = JOptionPane.YES_OPTION;
            // A configuration read with errors needs explicit confirmation; No or closing the box
            // both abort, since only YES_OPTION continues.
            if( zones.getErrorReading() == true)
            {
                optionSelected = JOptionPane.showConfirmDialog( this,
                        FabricTreeControl.getResource("ZoningDialog.warnAboutSavingIncomplete"),
                        FabricTreeControl.getResource("ZoningDialog.applyingZoning"), JOptionPane.YES_NO_OPTION);
            }

            if( optionSelected != JOptionPane.YES_OPTION)
            {
                return;
            }

            //
            // Now, check if the user has any zones which may have unsupported zone types
            //
            Zone zone;
            // Every zone is scanned for type 1, and the user is asked once no matter how many
            // zones have it.
            boolean foundUnsupportedZoneType = false;
            for ( zone = zones.getFirstZone(); zone != null; zone = zones.getNextZone( zone))
            {
                if( zone.getZoneType() == 1)
                {
                    foundUnsupportedZoneType = true;
                }
            }

            if( foundUnsupportedZoneType)
            {
                optionSelected = JOptionPane.showConfirmDialog( this,
                        FabricTreeControl.getResource("ZoningDialog.unsupportedZoneTypes"),
                        FabricTreeControl.getResource("ZoningDialog.applyingZoning"), JOptionPane.YES_NO_OPTION);
                // Only an explicit No aborts here; closing the box returns CLOSED_OPTION, which
                // falls through to the conversion.
                if( optionSelected == JOptionPane.NO_OPTION)
                {
                    return;
                }

                // convert these to the default type.
                for ( zone = zones.getFirstZone(); zone != null; zone = zones.getNextZone( zone))
                {
                    if( zone.getZoneType() == 1)
                    {
                        // The type is changed on the edited Zones itself before it is handed to
                        // ZoningErrorCheck.
                        zone.setZoneType( 0);
                    }
                }
            }

            // Both targets are checked independently; after setSwitch or setStack only one is
            // non-null, and clearReferences on the check dialog runs once setVisible returns.
            if(sb2 != null)
            {
                ZoningErrorCheck errorCheck = new ZoningErrorCheck( this, zones, sb2, this.editConfig);
                errorCheck.setVisible( true);
                errorCheck.clearReferences();
            }
            if (stack != null)
            {
                // The stack form of ZoningErrorCheck gets no editConfig flag.
                ZoningErrorCheck errorCheck = new ZoningErrorCheck( this, zones, stack);
                errorCheck.setVisible( true);
                errorCheck.clearReferences();
            }
        }
        else
        {
            showLimits();
        }
    }

    public boolean convertToSoft()
    {
        // Returns true only for Yes; No or closing the box gives false.
        int option = JOptionPane.showConfirmDialog( this,
                FabricTreeControl.getResource("ZoningDialog.askToConvertVpf"),
                FabricTreeControl.getResource("ZoningDialog.parsingZoningFile"), JOptionPane.YES_NO_OPTION);
        if( option == JOptionPane.YES_OPTION)
        {
            return true;
        }
        return false;
    }

    /**
     * Repaints the dialog on chassis events while it is visible.
     */
    public void receiveEvent(ChassisEvent event)
    {
        // Events arriving while the dialog is hidden are ignored, and of the rest only the two
        // type codes below cause a repaint.
        if( !isVisible()) return;

        if( event.getEventType() == 219 ||
                event.getEventType() == 210)
        {
            repaint();
        }
    }

    private void jbinit()
    {
        // The chooser starts in the working directory from the user's preferences.
        String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
        fileChooser = new QFileChooser( workingDirectory);
        menuBar = new JMenuBar();
        fileMenu = new QMenu( FabricTreeControl.getResource("ZoningDialog.file"));
        reloadMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.reload"));
        fileMenu.add(reloadMenuItem);
        reloadMenuItem.addActionListener( this);
        loadMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.openFile"));

        // The open accelerator is Ctrl+O, except Ctrl+A when the default locale's language is
        // "es".
        String language = Locale.getDefault().getLanguage();
        int keyCode = KeyEvent.VK_O;

        if( !language.equals( "") &&
                language.equalsIgnoreCase( "es"))
        {
            // Spanish hot key is Control-A
            keyCode = KeyEvent.VK_A;
        }
        loadMenuItem.setAccelerator(KeyStroke.getKeyStroke(keyCode, KeyEvent.CTRL_MASK));
        fileMenu.add(loadMenuItem);
        loadMenuItem.addActionListener( this);
        saveMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.saveAs"));
        fileMenu.add(saveMenuItem);
        saveMenuItem.addActionListener( this);
       //
        // Construct an edit menu.
        //
        editMenu = new QMenu( FabricTreeControl.getResource("ZoningDialog.edit"));
        // Each edit menu item reports to actionPerformed, which maps the source back to an edit
        // method.
        createZoneSetMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.createZoneSet"));
        editMenu.add(createZoneSetMenuItem);
        createZoneSetMenuItem.addActionListener( this);
        createZoneAliasMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.createAlias"));
        editMenu.add(createZoneAliasMenuItem);
        createZoneAliasMenuItem.addActionListener( this);
        addZoneMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.addZone"));
        editMenu.add(addZoneMenuItem);
        addZoneMenuItem.addActionListener( this);
        addMembersMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.addMembers"));
        editMenu.add(addMembersMenuItem);
        addMembersMenuItem.addActionListener( this);
        createMembersMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.createMembers"));
        editMenu.add(createMembersMenuItem);
        createMembersMenuItem.addActionListener( this);
        setZoneTypeMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.setZoneType"));
        setZoneTypeMenuItem.addActionListener( this);
        editMenu.add(setZoneTypeMenuItem);
        renameMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.rename"));
        editMenu.add(renameMenuItem);
        renameMenuItem.addActionListener( this);
        removeMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.remove"));
        editMenu.add(removeMenuItem);
        removeMenuItem.addActionListener( this);
        purgeZoneMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
        editMenu.add(purgeZoneMenuItem);
        purgeZoneMenuItem.addActionListener( this);
        purgeAliasMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
        editMenu.add(purgeAliasMenuItem);
        purgeAliasMenuItem.addActionListener( this);
        removeAllMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.clearZoning"));
        editMenu.add(removeAllMenuItem);
        removeAllMenuItem.addActionListener( this);
        propertiesMenuItem = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.properties"));
        editMenu.add(propertiesMenuItem);
        propertiesMenuItem.addActionListener( this);

        // Install the menu.
        setJMenuBar(menuBar);
        // File menu first, then Edit, in menu bar order.
        menuBar.add(fileMenu);
        menuBar.add(editMenu);

        //
        // Construct the zones popup menu
        //
        zonesPopupMenu = new JPopupMenu();

        createZoneSet = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.newZoneSet"));
        createZoneSet.addActionListener( this);
        zonesPopupMenu.add( createZoneSet);

        createZoneAlias = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.newAlias"));
        createZoneAlias.addActionListener( this);
        zonesPopupMenu.add( createZoneAlias);

        clearAll = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.clearZoning"));
        clearAll.addActionListener( this);
        zonesPopupMenu.add( clearAll);

        zonesProperties = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.properties"));
        zonesProperties.addActionListener( this);
        zonesPopupMenu.add( zonesProperties);

        // The three Expand items (zones, zone set and zone popups) each get their own Expand
        // instance and bypass actionPerformed.
        zonesExpand = new QMenuItem( new Expand());
        zonesPopupMenu.add( zonesExpand);

        //
        // Construct the zoneSet popup menu
        //
        zoneSetPopupMenu = new JPopupMenu();

        // Routes to createZone, like addZoneMenuItem; the new zone goes into the selected set when
        // that set is not the orphan set.
        addZoneToZoneSet = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.addZone"));
        addZoneToZoneSet.addActionListener( this);
        zoneSetPopupMenu.add( addZoneToZoneSet);

        deleteZoneSet = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeSet"));
        deleteZoneSet.addActionListener( this);
        zoneSetPopupMenu.add( deleteZoneSet);

        renameZoneSet = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.rename"));
        renameZoneSet.addActionListener( this);
        zoneSetPopupMenu.add( renameZoneSet);

        zoneSetExpand = new QMenuItem( new Expand());
        zoneSetPopupMenu.add( zoneSetExpand);

        //
        // Construct the zone popup menu
        //
        zonePopupMenu = new JPopupMenu();

        renameZone = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.rename"));
        renameZone.addActionListener( this);
        zonePopupMenu.add( renameZone);

        setZoneType = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.setZoneType"));
        setZoneType.addActionListener( this);
        zonePopupMenu.add( setZoneType);

        // Goes to delete, which for a zone in a regular set removes it from that set only.
        removeZoneFromZoneSet = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeZoneFromSet"));
        removeZoneFromZoneSet.addActionListener( this);
        zonePopupMenu.add( removeZoneFromZoneSet);

        // Goes to the purge branch of actionPerformed, which removes the zone from the whole
        // configuration.
        removeZoneAllTogether = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeZoneFromAllSets"));
        removeZoneAllTogether.addActionListener( this);
        zonePopupMenu.add( removeZoneAllTogether);

        addZoneMembers = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.addZoneMembers"));
        addZoneMembers.addActionListener( this);
        zonePopupMenu.add( addZoneMembers);

        createZoneMembers = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.createMembers"));
        createZoneMembers.addActionListener( this);
        zonePopupMenu.add( createZoneMembers);

        zoneProperties = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.properties"));
        zoneProperties.addActionListener( this);
        zonePopupMenu.add( zoneProperties);

        zoneExpand = new QMenuItem( new Expand());
        zonePopupMenu.add( zoneExpand);

        //
        // Construct the zone member popup menu
        //
        zoneMemberPopupMenu = new JPopupMenu();

        // Goes to delete; for a type 12 node that removes the member from its parent zone only.
        removeZoneMembers = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeZoneMember"));
        removeZoneMembers.addActionListener( this);
        zoneMemberPopupMenu.add( removeZoneMembers);

        //
        // Construct the zone alias popup menu
        //
        zoneAliasPopupMenu = new JPopupMenu();
        renameZoneAlias = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.rename"));
        renameZoneAlias.addActionListener( this);
        zoneAliasPopupMenu.add( renameZoneAlias);

        removeAliasFromZone = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeAliasFromZone"));
        removeAliasFromZone.addActionListener( this);
        zoneAliasPopupMenu.add( removeAliasFromZone);

        removeAliasAllTogether = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.removeAliasFromAllZones"));
        removeAliasAllTogether.addActionListener( this);
        zoneAliasPopupMenu.add( removeAliasAllTogether);

        zoneAliasProperties = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.properties"));
        zoneAliasProperties.addActionListener( this);
        zoneAliasPopupMenu.add( zoneAliasProperties);

        // createZoneMembers accepts any selected user object that is a Zone; properties(ZoneAlias)
        // casts an alias to Zone the same way.
        zoneAliasCreateMembers = new QMenuItem( FabricTreeControl.getResource("ZoningDialog.createMembers"));
        zoneAliasCreateMembers.addActionListener( this);
        zoneAliasPopupMenu.add( zoneAliasCreateMembers);

        // Selection dependent items start disabled; setMenuEnablesBasedOnSelection enables them.
        addZoneMenuItem.setEnabled(false);
        // Initial states only; once zones is set, setMenuEnablesBasedOnSelection recomputes all of
        // these on every selection change.
        addMembersMenuItem.setEnabled(false);
        createMembersMenuItem.setEnabled(false);
        setZoneTypeMenuItem.setEnabled(false);
        setZoneType.setEnabled(false);
        renameMenuItem.setEnabled(false);
        removeMenuItem.setEnabled(false);
        purgeZoneMenuItem.setEnabled(false);
        purgeAliasMenuItem.setEnabled(false);

        //
        // Construct a tree showing the zones, zone sets and their members.
        //
        zoneSetTree = new ZoneSetTree( this, fabric, null,true,false,null,null,false);
        // Popups hang on zoneSetTree itself, while selection and model listeners go on its inner
        // JTree.
        zoneSetTree.addMouseListener(new MouseListener());
        zoneSetTree.getTree().addTreeSelectionListener(this);
        // Any insert, removal, change or structure change in the zone set tree's model reruns the
        // member highlight pass through the four tree model callbacks.
        zoneSetTree.getTree().getModel().addTreeModelListener(this);

        // Build the Fabric tree showing the members of the above
        // zones.
        createMemberTree();

        // Zone set tree on the left; createMemberTree has already put the member tree on the
        // right.
        splitPane.setOrientation( JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(zoneSetTree);
        //
        // Layout the frame.
        //
        JPanel cp = new JPanel();
        cp.setLayout(new BorderLayout());
        getContentPane().setLayout( new BorderLayout());
        cp.add(errorLabel, BorderLayout.NORTH);

        cp.add(splitPane, BorderLayout.CENTER);
        getContentPane().add(cp, BorderLayout.CENTER);

        //
        // Size the frame.
        //
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog takes 70% of the screen each way and is centred; on 1920x1080 it is 1344x756
        // at (288, 162).
        setSize((int) (d.width * .70), (int) (d.height * .70));
        setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);
        // Divider at half the dialog width, 672 pixels in the example above.
        splitPane.setDividerLocation( getWidth()/2);

        // Add an editing tool bar.
        toolbar = new JToolBar();
        // Fixed toolbar so the buttons cannot be dragged out of the dialog.
        toolbar.setFloatable( false);

        // Each toolbar action's icon comes from the image whose name ends in Disabled.gif, and the
        // rollover icon from the matching name without that suffix.
        JButton zoneSetButton = new JButton( new CreateNewZoneSetAction(
                FabricTreeControl.getResource("ZoningDialog.toolbar.zoneSet"),"AddZoneSet24Disabled.gif"));
        zoneSetButton.setToolTipText( FabricTreeControl.getResource("ZoningDialog.createAZoneSet"));
        zoneSetButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddZoneSet24.gif")));
        SbmUtilities.setButtonParameters(zoneSetButton);

        toolbar.add( zoneSetButton);

        // CreateNewZoneAction runs createZone, the same method as the Add Zone menu items.
        createZoneButton = new JButton( new CreateNewZoneAction(
                FabricTreeControl.getResource("ZoningDialog.toolbar.zone"),"AddZone24Disabled.gif"));
        // Disabled until a zone set is selected, like the matching menu item.
        createZoneButton.setEnabled(false);
        createZoneButton.setToolTipText( FabricTreeControl.getResource("ZoningDialog.createAZone"));
        createZoneButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddZone24.gif")));
        SbmUtilities.setButtonParameters(createZoneButton);
        toolbar.add( createZoneButton);

        // Visibility and enabled state of this button follow the alias limit in
        // setMenuEnablesBasedOnSelection.
        createAliasButton = new JButton( new CreateNewZoneAliasAction(
                FabricTreeControl.getResource("ZoningDialog.toolbar.alias"),"AddZoneAlias24Disabled.gif"));
        createAliasButton.setToolTipText( FabricTreeControl.getResource("ZoningDialog.createAnAlias"));
        createAliasButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("AddZoneAlias24.gif")));
        SbmUtilities.setButtonParameters(createAliasButton);
        toolbar.add( createAliasButton);

        // Kept as the Action so setMenuEnablesBasedOnSelection can disable it; Swing carries the
        // action's enabled state to addToZoneButtonBtn.
        addToZoneButton = new AddToZoneAction(
                 FabricTreeControl.getResource("ZoningDialog.toolbar.insert"),"ZoneInsert24Disabled.gif");
        addToZoneButton.setEnabled(false);
        JButton addToZoneButtonBtn = new JButton( addToZoneButton);
        addToZoneButtonBtn.setRolloverIcon(new ImageIcon(ImageLoader.getImage("ZoneInsert24.gif")));
        addToZoneButtonBtn.setToolTipText( FabricTreeControl.getResource("ZoningDialog.insertZoneMembers"));
        SbmUtilities.setButtonParameters(addToZoneButtonBtn);
        toolbar.add( addToZoneButtonBtn);

        // Its enabled state is forced to match removeMenuItem at the end of every enable pass.
        deleteButton = new JButton( new DeleteAction(
                FabricTreeControl.getResource("ZoningDialog.toolbar.remove"),"ZoneRemove24Disabled.gif"));
        deleteButton.setRolloverIcon(new ImageIcon(ImageLoader.getImage("ZoneRemove24.gif")));
        deleteButton.setToolTipText( FabricTreeControl.getResource("ZoningDialog.removeToolTip"));
        SbmUtilities.setButtonParameters(deleteButton);
        toolbar.add( deleteButton);

        // Enabled only for a selection that contains type 10, 11 or 12 nodes.
        copyButton = new JButton( new CopyAction(
                FabricTreeControl.getResource("ZoningDialog.toolbar.copy"),"Copy24Disabled.gif"));
        copyButton.setToolTipText( FabricTreeControl.getResource("ZoningDialog.tooltip.copy"));
        copyButton.setRolloverIcon( new ImageIcon( ImageLoader.getImage( "Copy24.gif")));
        SbmUtilities.setButtonParameters( copyButton);
        toolbar.add( copyButton);

        pasteButton = new JButton( new PasteAction(
                FabricTreeControl.getResource("ZoningDialog.toolbar.paste"),"Paste24Disabled.gif"));
        pasteButton.setToolTipText( FabricTreeControl.getResource("ZoningDialog.tooltip.paste"));
        pasteButton.setRolloverIcon( new ImageIcon( ImageLoader.getImage( "Paste24.gif")));
        SbmUtilities.setButtonParameters( pasteButton);
        // Stays disabled until copy has collected at least one zone, alias or member.
        pasteButton.setEnabled(false);
        toolbar.add( pasteButton);

        // Glue takes the spare width and, not being a JButton, is skipped by the sizing loops
        // below.
        toolbar.add(Box.createGlue());

        // Need to force all the components to the same size.
        Dimension maxSize = null;
        // First pass: the largest preferred width and height over all JButtons; second pass gives
        // each button that size and swaps its border for an empty one of its current insets, so
        // the buttons line up evenly.
        for (int ii = 0; ii < toolbar.getComponentCount(); ++ii)
        {
            Component component = toolbar.getComponentAtIndex(ii);
            if( component instanceof JButton)
            {
                if( maxSize == null)
                {
                    maxSize = component.getPreferredSize();
                }
                else
                {
                    maxSize.width = Math.max(maxSize.width, component.getPreferredSize().width);
                    maxSize.height = Math.max(maxSize.height, component.getPreferredSize().height);
                }
            }
        }
        if (maxSize != null)
        {
            for (int ii = 0; ii < toolbar.getComponentCount(); ++ii)
            {
                Component component = toolbar.getComponentAtIndex(ii);
                if( component instanceof JButton)
                {
                    ((JButton) component).setPreferredSize(maxSize);
                    ((JButton) component).setBorder(new EmptyBorder(((JButton) component).getInsets()));
                }
            }
        }

        // Add panel for bottom buttons
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        // Apply goes to saveZoningInfo and Close to closeWithCancel, which may ask about saving
        // first.
        QButton applyButton = new QButton( new SaveAction());
        QButton cancelButton = new QButton( new CancelAction());
        buttonPanel = QUIUtils.createCmdBtnPanel( new QButton[] { applyButton, cancelButton, helpContextButton});
        bottomPanel.add(buttonPanel, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,  new Insets( 0, 0, 0, 0), 0, 0));
        getContentPane().add(toolbar, BorderLayout.NORTH);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // Now expand the tree, a little clumsy
        TreePath path = createFabricTreePath( memberTreeModel);
        memberTree.expandPath( path);
        memberTree.setSelectionPath( path);
    }

    /**
     * Toolbar action creating a zone set; the Image constructor only sets SMALL_ICON and leaves
     * the action without a name.
     */
    class CreateNewZoneSetAction extends AbstractAction
    {
        public CreateNewZoneSetAction(String label, String imageName)
        {
            super( label, new ImageIcon( ImageLoader.getImage( imageName)));
        }

        public CreateNewZoneSetAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            createZoneSet();
        }
    }

    /**
     * Toolbar action creating an alias; runs the same limit and name checks as the menu item.
     */
    class CreateNewZoneAliasAction extends AbstractAction
    {
        public CreateNewZoneAliasAction(String label, String imageName)
        {
            super( label, new ImageIcon(ImageLoader.getImage(imageName)));
        }

        public CreateNewZoneAliasAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            createZoneAlias();
        }
    }

    /**
     * Creates the member tree, which shows the switches, ports and nodes available as zone members.
     */
    public void createMemberTree()
    {
        // Builds a new model, tree and drag source on each call and replaces the split pane's
        // right component, so references to the previous memberTree stop reaching the visible
        // tree; the drag source gets the current zones, which fillMemberTree updates later.
        SanSurferTreeNode rootNode = new SanSurferTreeNode( FabricTreeControl.getResource("ZoningDialog.members"), 0);
        memberTreeModel = new SansurferTreeModel( rootNode);
        memberTree = new JTree( memberTreeModel);
        ToolTipManager.sharedInstance().registerComponent( memberTree);
        // QTreeUI here; clearMemberTree later switches the tree to MetalTreeUI.
        memberTree.setUI( new QTreeUI());
        memberTreeSource = new TreeDragSource( memberTree, zones);
        memberTree.setCellRenderer( new SanSurferTreeNodeRenderer( fabric));
        splitPane.setRightComponent( new JScrollPane( memberTree));
    }

    /**
     * Like the other three model callbacks, nulls the cache so the next pass recomputes even when
     * the selected set is unchanged, and passes true to refresh the header label too.
     */
    public void treeStructureChanged(TreeModelEvent e)
    {
        lastSetHighlighted =null; // Force a refresh
        setMemberTreeHighlights( true); // Needed after a tree structure change so we hilight new nodes
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
        lastSetHighlighted =null; // Force a refresh
        setMemberTreeHighlights( true);  // Needed after a tree structure change so we hilight new nodes
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
        lastSetHighlighted = null; // Force a refresh
        setMemberTreeHighlights( true); //  Needed after a tree structure change so we hilight new nodes
    }

    public void treeNodesChanged(TreeModelEvent e)
    {
        lastSetHighlighted = null; // Force a refresh
        // Only this callback passes false, so node changes leave the header label alone.
        setMemberTreeHighlights( false);
    }

    private void setErrorLabel()
    {
        // Header text: a read-error warning when the zoning was read with errors, otherwise the
        // usage summary from propertiesString with a leading space; empty when no zoning is
        // loaded.
        if( zones != null)
        {
            if( zones.getErrorReading() == true)
            {
                errorLabel.setText( FabricTreeControl.getResource("ZoneSetTree.errorReading"));
            }
            else
            {
                errorLabel.setText(" " + propertiesString(zones, "ZoningDialog.tabDesc"));
            }
        }
        else
        {
            errorLabel.setText( "");
        }
    }

    /**
     * Enables and disabled the edit menu items based on what's
     * selected in the tree.
     */
    public void valueChanged( TreeSelectionEvent event)
    {
        setMenuEnablesBasedOnSelection();
    }


    private void setMenuEnablesBasedOnSelection()
    {
        // Nothing to compute while no zoning is loaded, e.g. before setZones or after
        // clearReferences.
        if( zones == null) return;

        SanSurferTreeNode[] nodes;
        SanSurferTreeNode node;
        Object userObject;
        SanSurferTreeNode treeNode;

        // Alias creation is only offered when the configuration allows aliases
        boolean showAliases = zones.getMaxNumberOfAliases() > 0;
        createZoneAliasMenuItem.setEnabled( showAliases);
        createZoneAlias.setEnabled( showAliases);
        createAliasButton.setEnabled( showAliases);

        // With an alias limit of zero the alias items and button are hidden as well as disabled.
        createZoneAliasMenuItem.setVisible( showAliases);
        createZoneAlias.setVisible( showAliases);
        createAliasButton.setVisible( showAliases);

        // If option enabled to show zone type , show it
        setZoneTypeMenuItem.setVisible( Zone.getShowType());
        // Zone type items are shown only when Zone.getShowType() is true; their enabled state is
        // still set below.
        setZoneType.setVisible( Zone.getShowType());

        nodes = getSelectedNodes( zoneSetTree.getTree());

        // Every selection-dependent item is turned off first, and the switch below turns items
        // back on per selected node, so a multiple selection gets the union of what each node
        // allows, minus the items gated on nodes.length == 1.
        addZoneMenuItem.setEnabled( false);
        propertiesMenuItem.setEnabled( false);
        createZoneButton.setEnabled( false);
        addMembersMenuItem.setEnabled( false);
        createMembersMenuItem.setEnabled( false);
        setZoneTypeMenuItem.setEnabled( false);
        setZoneType.setEnabled( false);
        renameMenuItem.setEnabled( false);
        removeMenuItem.setEnabled( false);
        purgeZoneMenuItem.setEnabled( false);
        purgeAliasMenuItem.setEnabled( false);
        removeAliasAllTogether.setEnabled( false);
        removeAliasFromZone.setEnabled( false);
        deleteZoneSet.setEnabled(false);
        renameZoneSet.setEnabled(false);
        addToZoneButton.setEnabled(false);
        copyButton.setEnabled(false);
        deleteButton.setEnabled(false);

        if( nodes != null)
        {
            // Properties only for a lone node that is not type 12, 8 or 9, e.g. a single type 0,
            // 10 or 11 node, matching the cases properties() handles.
            if( nodes.length == 1 &&
                    nodes[ 0].getNodeType() != 12 &&
                    nodes[ 0].getNodeType() != 8 &&
                    nodes[ 0].getNodeType() != 9)
            {
                propertiesMenuItem.setEnabled( true);
            }

            for ( int ii = 0 ; ii < nodes.length; ++ii)
            {
                node = nodes[ ii];

                if( node != null)
                {
                    userObject = node.getUserObject();

                    switch( node.getNodeType())
                    {
                        // Zone creation needs a lone set; renaming and deleting a set also need it
                        // not to be the orphan set, while remove and delete work for any number of
                        // non-orphan sets.
                        case 8:
                        case 9:

                            // Cast to ZoneSet just to ask whether it is the orphan set.
                            ZoneSet zoneSet = (ZoneSet) userObject;
                            if( nodes.length == 1)
                            {
                                addZoneMenuItem.setEnabled( true);
                                createZoneButton.setEnabled(true);
                            }
                            if( zoneSet.getIsOrphanZoneSet() == false)
                            {
                                if( nodes.length == 1)
                                {
                                    renameMenuItem.setEnabled( true);
                                    deleteZoneSet.setEnabled(true);
                                    renameZoneSet.setEnabled(true);
                                }
                                removeMenuItem.setEnabled( true);
                                deleteButton.setEnabled(true);
                            }
                            break;

                        // Insert, remove, purge and copy work over many zones; rename, adding or
                        // creating members and setting the type need exactly one.
                        case 10:
                            addToZoneButton.setEnabled( true);
                            if( nodes.length == 1)
                            {
                                renameMenuItem.setEnabled( true);
                                addMembersMenuItem.setEnabled( true);
                                createMembersMenuItem.setEnabled( true);
                                setZoneTypeMenuItem.setEnabled( true);
                                setZoneType.setEnabled( true);
                            }
                            removeMenuItem.setEnabled( true);
                            purgeZoneMenuItem.setEnabled(true);
                            copyButton.setEnabled(true);
                            break;

                        // Type 11 nodes allow insert, purge, remove and copy; rename and member
                        // creation need a single selection.
                        case 11:
                            addToZoneButton.setEnabled( true);
                            if( nodes.length == 1)
                            {
                                renameMenuItem.setEnabled( true);
                                addMembersMenuItem.setEnabled( true);
                                createMembersMenuItem.setEnabled( true);
                            }
                            purgeAliasMenuItem.setEnabled( true);
                            removeAliasAllTogether.setEnabled( true);
                            // Each alias sets removeAliasFromZone from its own parent's type, so
                            // with several aliases selected the last one in the array decides.
                            treeNode = (SanSurferTreeNode) nodes[ ii].getParent();
                            removeAliasFromZone.setEnabled( treeNode.getNodeType() == 10);

                            removeMenuItem.setEnabled( true);
                            copyButton.setEnabled(true);
                            break;

                        // Members can only be removed or copied; no item here changes a member
                        // itself.
                        case 12:
                            removeMenuItem.setEnabled( true);
                            copyButton.setEnabled(true);
                            break;
                    }
                }
            }
        }

        // The delete button follows the remove menu item.
        deleteButton.setEnabled( removeMenuItem.isEnabled());

        // Set the zone member highlights after the zone tree has been updated or
        // if the state of the member have changed.
        if (!zoneSetTree.isDragging())
        {
            // The highlight pass still returns early if the selected set is the one already shown.
            setMemberTreeHighlights( true);
        }
    }

    /**
     * Dispatches every menu and popup item registered with this listener; the branches are
     * separate ifs, but each source appears in only one of them, so each event runs one branch.
     */
    public void actionPerformed( ActionEvent  event)
    {
        Zone zone;
        ZoneAlias alias;
        Object userObject;
        SanSurferTreeNode parent;
        int option;
        Vector members;
        SanSurferTreeNode[] nodes;

        Object source = event.getSource();

        if( source == addZoneToZoneSet || source == addZoneMenuItem)
        {
            createZone();
        }
        // Both reach delete, which works on the whole current selection of the zone set tree.
        if( source == deleteZoneSet || source == removeMenuItem )
        {
            delete();
        }
        if( source == removeZoneFromZoneSet)
        {
            delete();
        }
        // Removes each selected Zone from the whole configuration via removeZone, unlike delete,
        // which for a regular set only takes it out of that set.
        if( source == removeZoneAllTogether || source == purgeZoneMenuItem)
        {
            // Removing this from the whole database
            option = JOptionPane.showConfirmDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.purgeZone"),
                    FabricTreeControl.getResource("ZoningDialog.removeTitle"), JOptionPane.YES_NO_OPTION);
            if( option == JOptionPane.YES_OPTION)
            {
                // The selection is captured into nodes before being cleared, so the array is the
                // only record of what to remove; nodes without a Zone user object are skipped.
                nodes = getSelectedNodes( zoneSetTree.getTree());
                zoneSetTree.getTree().clearSelection();
                if( nodes != null)
                {
                    for( int ii = 0, n = nodes.length; ii < n; ++ii)
                    {
                        if( nodes[ ii] != null)
                        {
                            userObject = nodes[ ii].getUserObject();
                            if( userObject instanceof Zone)
                            {
                                zone = (Zone) userObject;
                                zones.removeZone( zone);
                            }
                        }
                    }
                }
            }
        }
        // Same flow as the zone purge, but removeZoneAlias removes each selected alias everywhere.
        if( source == removeAliasAllTogether || source == purgeAliasMenuItem)
        {
            // Removing this from the whole database
            option = JOptionPane.showConfirmDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.purgeAlias"),
                    FabricTreeControl.getResource("ZoningDialog.removeTitle"), JOptionPane.YES_NO_OPTION);
            if( option == JOptionPane.YES_OPTION)
            {
                nodes = getSelectedNodes( zoneSetTree.getTree());
                zoneSetTree.getTree().clearSelection();
                if( nodes != null)
                {
                    for( int ii = 0, n = nodes.length; ii < n; ++ii)
                    {
                        if( nodes[ ii] != null)
                        {
                            userObject = nodes[ ii].getUserObject();
                            if( userObject instanceof ZoneAlias)
                            {
                                alias = (ZoneAlias) userObject;
                                zones.removeZoneAlias( alias);
                            }
                        }
                    }
                }
            }
        }

        // Only aliases whose parent node is type 10 are removed, and only from that parent zone,
        // as a one-element list; aliases elsewhere in the selection are left untouched.
        if( source == removeAliasFromZone)
        {
            // Removing the alias from its parent zone
            option = JOptionPane.showConfirmDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.removeZoningItems"),
                    FabricTreeControl.getResource("ZoningDialog.removeTitle"), JOptionPane.YES_NO_OPTION);
            if( option == JOptionPane.YES_OPTION)
            {
                nodes = getSelectedNodes( zoneSetTree.getTree());
                zoneSetTree.getTree().clearSelection();
                if( nodes != null)
                {
                    for( int ii = 0, n = nodes.length; ii < n; ++ii)
                    {
                        if( nodes[ ii] != null)
                        {
                            userObject = nodes[ ii].getUserObject();
                            if( userObject instanceof ZoneAlias)
                            {
                                alias = (ZoneAlias) userObject;
                                parent = (SanSurferTreeNode) nodes[ ii].getParent();
                                if( parent.getNodeType() == 10)
                                {
                                    zone = (Zone) parent.getUserObject();
                                    members = new Vector();
                                    members.add( alias);
                                    zone.removeMembers( members);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Adds the member tree selection to each selected zone, the same as the toolbar insert
        // button.
        if( source == addZoneMembers || source == addMembersMenuItem)
        {
            addToZone();
        }

        // Three sources share createZoneMembers, including the alias popup item.
        if( source == createZoneMembers || source == createMembersMenuItem || source == zoneAliasCreateMembers)
        {
            createZoneMembers();
        }

        if( source == removeZoneMembers)
        {
            delete();
        }

        // properties() looks only at the single selected node and ignores which of the four
        // sources fired.
        if (source == zonesProperties || source == zoneProperties
                || source == zoneAliasProperties || source == propertiesMenuItem)
        {
            properties();
        }

        if( source == createZoneSet || source == createZoneSetMenuItem)
        {
            createZoneSet();
        }

        if( source == createZoneAlias || source == createZoneAliasMenuItem)
        {
            createZoneAlias();
        }

        if( source == clearAll || source == removeAllMenuItem)
        {
            clearZoningDb();
        }

        // rename() acts only when exactly one node is selected.
        if( source == renameMenuItem ||source ==  renameZoneSet || source == renameZone || source == renameZoneAlias)
        {
            rename();
        }

        if( source == setZoneType || source == setZoneTypeMenuItem)
        {
            setZoneType();
        }

        // The three file actions are last; each has its own confirmation or file dialog.
        if (source == saveMenuItem)
        {
            save();
        }

        if (source == loadMenuItem)
        {
            load();
        }

        if (source == reloadMenuItem)
        {
            reload();
        }
    }

    /**
     * Set the type of the selected zone
     */
    private void setZoneType()
    {
        // Acts only when exactly one node is selected and it is type 10; any other selection does
        // nothing.
        SanSurferTreeNode[] nodes = getSelectedNodes( zoneSetTree.getTree());
        if( nodes != null)
        {
            // Only a single selection is handled
            if( nodes.length != 1)
            {
                return;
            }
            Object userObject;
            Zone zone;

            if( nodes[ 0] != null)
            {
                userObject = nodes[ 0].getUserObject();
                switch( nodes[ 0].getNodeType())
                {
                    case 10:
                        zone = (Zone) userObject;
                        // SetZoneTypeDialog is given the zone to change.
                        new SetZoneTypeDialog( this, zone).setVisible( true);
                        break;

                }
            }
        }
    }

    private void save()
    {
        String title = FabricTreeControl.getResource("ZoningDialog.saveZoning");
        // getSaveFile returns null when cancelled, and then nothing is written.
        File file = QFileUtils.getSaveFile( this, title, fileChooser, ".xml");
        if( file == null)
        {
            return;
        }
        Cursor priorCursor = frame.getCursor();
        frame.setCursor( ZoningDialog.waitCursor);
        try
        {
            // Writes the whole edited configuration, not just the selection, through ZoningFile;
            // an IOException is reported in an error box and the cursor is restored in finally.
            ZoningFile zoningFile = new ZoningFile( zones);
            zoningFile.save( file.getPath());
        }
        catch ( IOException ex)
        {
            JOptionPane.showMessageDialog( this,
                    StringUtilities.formatString1( FabricTreeControl.getResource("ZoningDialog.errorSaving"),
                    ex.toString()), title, JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // restore
            frame.setCursor( priorCursor);
        }
    }


    private void reload()
    {
        // Confirm
        if( JOptionPane.showConfirmDialog( this,
                FabricTreeControl.getResource("ZoningDialog.doYouWantToReload"),
                FabricTreeControl.getResource("ZoningDialog.reloadTitle"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
        {
            return;
        }
        // With a single switch target, reload from it; otherwise the user picks a switch of the
        // stack, and a null choice leaves everything unchanged.
        Sanbox2 theSwitch = sb2;
        if( theSwitch == null)
        {
            SelectSourceDialog dialog = new SelectSourceDialog( frame, stack);
            dialog.setVisible( true);
            theSwitch = dialog.getSelectedSwitch();
        }

        // The dialog edits a clone of the switch's zoning database, not that object itself, and
        // the dirty flag is reset so the reloaded data counts as unchanged.
        if( theSwitch != null)
        {
            // Clone their Zones object
            this.setZones( (Zones) theSwitch.getEportZoningDb().clone(),
                    theSwitch.getZoningConfig().getImplicitHardZoning() != 1, fabric,true);
        }
    }

    private void load()
    {
        String title = FabricTreeControl.getResource("ZoningDialog.loadZoning");
        // Same chooser and .xml extension as save; null means the user cancelled.
        File file = QFileUtils.getOpenFile( this, title, fileChooser, ".xml");
        if( file == null)
        {
            return;
        }
        Cursor priorCursor = frame.getCursor();
        frame.setCursor( ZoningDialog.waitCursor);
        try
        {
            // Parsing goes into an empty Zones from getEmptyZones, so a failing file throws before
            // the current zoning is touched.
            Zones newZones = zones.getEmptyZones();
            ZoningFile zoningFile = new ZoningFile( newZones);
            // The dialog is passed as the ZoneFileParser callback.
            zoningFile.parse( file.getPath(), this);

            // The file parsed; copy it into the current configuration
            zones.copyZones( newZones);
            // Highlights are suspended while the tree is refilled, and resuming runs one refresh.
            setSuspendHighlights( true);
            zoneSetTree.fillTree();
            setSuspendHighlights( false);
        }
        catch ( IOException exc)
        {
            // A read failure shows the file in the message; a ZoningFileException shows the
            // parser's message instead.
            String message = StringUtilities.formatString1(
                    FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning.thereWasAnError"),
                    file);
            JOptionPane.showMessageDialog( this, message, title, JOptionPane.ERROR_MESSAGE);
        }
        catch( ZoningFileException ex)
        {
            JOptionPane.showMessageDialog( this,
                    StringUtilities.formatString( FabricTreeControl.getResource("ZoningDialog.errorLoadingZoning"),
                    new Object[] { ex.getMessage()}),
                    FabricTreeControl.getResource("ZoningDialog.loadZoning"), JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            // restore
            frame.setCursor( priorCursor);
        }
    }

    /**
     * Replaces the member tree's root with an empty members node.
     */
    void clearMemberTree( )
    {
        // Switches to MetalTreeUI, detaches the old root and installs a new empty members root
        // with node type 0.
        memberTree.setUI( new MetalTreeUI());

        SanSurferTreeNode rootNode = getRootNode( memberTreeModel);
        rootNode.removeFromParent();
        SanSurferTreeNode node = new SanSurferTreeNode( FabricTreeControl.getResource("ZoningDialog.members"), 0);
        memberTreeModel.setRoot( node);
    }

    /**
     * Finds all the FCPorts in the tree hung of the MEMBERS node
     * and highlights any who are in the selected zoneset.
     */
    private void setMemberTreeHighlights( boolean syncMessage)
    {
        // Three guards in order: suspended by a bulk edit, the zone set tree still filling, or the
        // selected set unchanged since the last pass.
        if( suspendHighlights) return;

        // Hold off while the zone set tree is being filled
        if( zoneSetTree.isFilling())return;

        // syncMessage only decides whether the header label is refreshed; the highlight work is
        // the same.
        if( syncMessage) setErrorLabel();
        ZoneSet zoneSet = getSelectedSet();
        // Identity comparison, and null equals null, so with no set selected and the cache already
        // null the pass returns without clearing existing highlights.
        if( zoneSet == lastSetHighlighted)
        {
            return;
        }
        lastSetHighlighted = zoneSet;
        SanSurferTreeNode rootNode = getRootNode( memberTreeModel);
        if( rootNode != null)
        {
            // Refresh every time we change selection in the left tree.
            setNodeHighlights( zoneSet, rootNode);
        }
        memberTree.repaint();
    }

    /**
     * highlight the member if it is in any of the zones of the selected zone set.
     * Recursive , very inefficient but small tree.
     */
    private void setNodeHighlights( ZoneSet zoneSet, SanSurferTreeNode node)
    {
        // Depth first: the node itself, then each child, so every node of the member tree is
        // checked once per pass.
        setNodeMemberHighlight( zoneSet, node);

        SanSurferTreeNode child;
        for( int ii = 0, n = node.getChildCount(); ii < n; ++ii)
        {
            child = (SanSurferTreeNode) node.getChildAt( ii);
            setNodeHighlights( zoneSet, child);
        }
    }

    private void setNodeMemberHighlight( ZoneSet zoneSet, SanSurferTreeNode node)
    {
        FCPort port;
        FCNode fcNode;
        // Stays -1 for node types other than 5, 6 and 7, and those nodes are left untouched below.
        long portZoningNum = -1;

        // Get the zoning id for port, N_Port and WWN nodes.
        switch( node.getNodeType())
        {
            case 5:
                port = (FCPort) node.getUserObject();
                portZoningNum = StringUtilities.parseLongHexString( port.getZoningStr());
                break;

            case 6:
                fcNode = (FCNode) node.getUserObject();
                portZoningNum = StringUtilities.parseLongHexString( fcNode.getNPortZoningStr());
                break;

            case 7:
                fcNode = (FCNode) node.getUserObject();
                portZoningNum = StringUtilities.parseLongHexString( fcNode.getWwnZoningStr());
                break;
        }

        // Only ids that parse above zero are looked up; zero or negative ids skip the node like
        // non-member types.
        if( portZoningNum > 0)
        {
            // Highlighted only when a set is selected, the id maps to a known member and that
            // member is in the set; otherwise it is turned off so earlier highlights clear.
            ZoneMember member = zones.findZoneMember( portZoningNum);
            boolean turnOn = false;
            if( zoneSet != null)
            {
                if( member != null && zones.isMemberInZoneSet( member, zoneSet))
                {
                    turnOn = true;
                }
            }
            node.setHighlighted( turnOn);

            // Tell the tree that we can change some icon(s) and checkup with the UI.
            memberTreeModel.nodeChanged( node);
        }
    }

    /**
     * Fills the member tree with the fabric's switches, blades, ports and nodes.
     */
    private void fillMemberTree()
    {
        // The drag source gets the current zones first; the tree is then cleared and rebuilt
        // switch by switch from the fabric.
        memberTreeSource.setZones( zones);
        clearMemberTree();
        // This local shadows the sb2 field; the dialog's target switch is not changed here.
        Sanbox2 sb2 = null;

        SanSurferTreeNode portNode;
        FCPort fcPort;
        FCNode fcNode2;
        SanSurferTreeNode bladeNode;
        Blade blade;
        BladedSwitch bladeSwitch;

        SanSurferTreeNode rootNode = getRootNode( memberTreeModel);
        if( rootNode != null)
        {
            // Add each switch with its ports and attached nodes.
            Chassis aChassis = null;

            aChassis = fabric.getFirstSwitch();
            while( aChassis != null)
            {
                // Make sure the there is a node in the tree for the switch.
                SanSurferTreeNode chassisNode =
                        ZoningUtilities.findTreeNode( rootNode, aChassis,0);
                // A chassis already in the tree reuses its node instead of getting a second one.
                if( chassisNode == null)
                {
                    chassisNode = addSwitchToTree( memberTreeModel, rootNode, aChassis);
                }

                // Sanbox2 switches contribute ports, through their blades when bladed; any other
                // chassis contributes its attached nodes directly.
                if( aChassis instanceof Sanbox2)
                {
                    sb2 = (Sanbox2) aChassis;
                    // Handle Bladed switches
                    if( sb2 instanceof BladedSwitch)
                    {
                        bladeSwitch = (BladedSwitch) sb2;
                        // Blades 0 to getNumberOfIOBlades()-1 each get a node under the chassis,
                        // and their ports go under that blade node.
                        for( int ii = 0, n = bladeSwitch.getNumberOfIOBlades(); ii < n; ++ii)
                        {
                            blade = bladeSwitch.getBlade( ii);
                            bladeNode = addBladeToTree( memberTreeModel, chassisNode, blade);
                            for( fcPort = blade.getFirstFcPort(); fcPort != null; fcPort = blade.getNextFcPort( fcPort))
                            {
                                addPortToParent( fcPort, bladeNode);
                            }
                        }
                    }
                    else
                    {
                        for( fcPort = sb2.getFirstPort(); fcPort != null; fcPort = sb2.getNextPort( fcPort))
                        {
                            addPortToParent( fcPort, chassisNode);
                        }
                    }
                }
                else
                {
                    // Each node not yet under the chassis is added as a type 6 node with a type 7
                    // node for the same FCNode beneath it.
                    for( fcNode2 = aChassis.getFirstNode(); fcNode2 != null; fcNode2 = aChassis.getNextNode( fcNode2))
                    {
                        portNode = ZoningUtilities.findTreeNode( chassisNode, fcNode2, 2);
                        if( portNode == null)
                        {
                            portNode = addNodeToTree( memberTreeModel, chassisNode, fcNode2, false);
                            addNodeToTree( memberTreeModel, portNode, fcNode2, true);
                        }
                    }
                }
                // A chassis with nothing under it is dropped; e.g. a non-bladed switch whose ports
                // all have FC address 0 adds no children. Blade nodes always count as children.
                if( chassisNode.getChildCount() == 0)
                {
                    memberTreeModel.removeNodeFromParent( chassisNode);
                }
                aChassis =
                        (fabric != null) ?
                            fabric.getNextSwitch( aChassis) :
                            null;
            }
        }
        // Leaves every row of the rebuilt member tree expanded.
        expandAll( memberTree);
    }

    private void addPortToParent( FCPort fcPort, SanSurferTreeNode parent)
    {
        String portTypeString;
        FCNode fcNode;
        SanSurferTreeNode nodeOfNodes;
        SanSurferTreeNode portNode;

        // Ports with FC address 0 add nothing, neither a port node nor their attached nodes.
        if( fcPort.getFcAddress() != 0)
        {
            portNode = parent;
            // If a node for this port already exists under parent, portNode stays as parent, so
            // the attached nodes are looked up and added under parent itself.
            if( ZoningUtilities.findTreeNode( parent, fcPort, 0) == null)
            {
                portTypeString = VendorProperties.getPortBasedZoningAllowed();
                // Port nodes need the vendor property to be missing or exactly "True",
                // case-sensitive; otherwise the port's nodes hang directly under parent.
                if( portTypeString == null || portTypeString.equals( "True"))
                {
                    portNode = addPortToTree( memberTreeModel, parent, fcPort);
                }
            }
            // Each attached node is added once, as a type 6 node with a type 7 child for the same
            // FCNode.
            for( int ii = 0; ii < fcPort.getNodeCount(); ++ii)
            {
                fcNode = fcPort.getNode( ii);
                if( ZoningUtilities.findTreeNode( portNode, fcNode, 0) == null)
                {
                    nodeOfNodes = addNodeToTree( memberTreeModel, portNode, fcNode, false);
                    addNodeToTree( memberTreeModel, nodeOfNodes, fcNode, true);
                }
            }
        }
    }

    private SanSurferTreeNode addSwitchToTree( SansurferTreeModel treeModel, SanSurferTreeNode treeNode, Chassis aChassis)
    {
        // The node type comes from the chassis's UI class, so different chassis kinds get
        // different types and icons.
        ChassisUI aChassisUI = ChassisUI.factoryChassisUI( aChassis);

        int nodeType =       aChassisUI.getSansurferNodeType();

        SanSurferTreeNode childNode = new SanSurferTreeNode( aChassis, nodeType);
        treeModel.insertNodeInto( childNode, treeNode, treeNode.getChildCount());
        return childNode;
    }


    /**
     * Returns the treeModel's root node.
     */
    private SanSurferTreeNode getRootNode( SansurferTreeModel treeModel)
    {
        return( SanSurferTreeNode) treeModel.getRoot();
    }

    /**
     * Adds a new blade node to treeNode at the end of its children
     */
    private SanSurferTreeNode addBladeToTree( SansurferTreeModel treeModel, SanSurferTreeNode treeNode, Blade blade)
    {
        // Blade nodes are type 19 and pass false in the position that carries the highlight state
        // for ports and nodes.
        SanSurferTreeNode childNode = new SanSurferTreeNode( blade, 19, false);
        treeModel.insertNodeInto( childNode, treeNode, treeNode.getChildCount());
        return( childNode);
    }

    /**
     * Adds a new port node to treeNode at the end of its children
     */
    private SanSurferTreeNode addPortToTree( SansurferTreeModel treeModel, SanSurferTreeNode treeNode, FCPort fcPort)
    {
        // The initial highlight is computed as in setNodeMemberHighlight, so new nodes appear
        // correct before the next pass.
        long portZoningId =
                StringUtilities.parseLongHexString( fcPort.getZoningStr());

        ZoneMember member = zones.findZoneMember( portZoningId);
        boolean enabledState = false;
        ZoneSet zoneSet = getSelectedSet();

        if( zoneSet != null && member != null)
        {
            if( zones.isMemberInZoneSet( member, zoneSet))
            {
                enabledState = true;
            }
        }
        SanSurferTreeNode childNode = new SanSurferTreeNode( fcPort, 5, enabledState);
        treeModel.insertNodeInto( childNode, treeNode, treeNode.getChildCount());
        return childNode;
    }

    /**
     * Adds a new N_Port or WWN node to treeNode at the end of its children
     */
    private SanSurferTreeNode addNodeToTree( SansurferTreeModel treeModel,
            SanSurferTreeNode treeNode,
            FCNode fcNode, boolean wwnFlag)
    {
        long zoningId;
        int nodeType;

        // The flag picks the WWN zoning id and type 7, or the N_Port zoning id and type 6.
        if( wwnFlag)
        {
            zoningId = StringUtilities.parseLongHexString( fcNode.getWwnZoningStr());
            nodeType = 7;
        }
        else
        {
            zoningId = StringUtilities.parseLongHexString( fcNode.getNPortZoningStr());
            nodeType = 6;
        }

        ZoneMember member = zones.findZoneMember( zoningId);
        boolean enabledState = false;
        ZoneSet zoneSet = getSelectedSet();
        if( zoneSet != null && member != null)
        {
            if( zones.isMemberInZoneSet( member, zoneSet))
            {
                enabledState = true;
            }
        }
        SanSurferTreeNode childNode = new SanSurferTreeNode( fcNode, nodeType, enabledState);
        treeModel.insertNodeInto( childNode, treeNode, treeNode.getChildCount());
        return childNode;
    }

    /**
     *The currently selected set
     */
    private ZoneSet getSelectedSet()
    {
        // Starts at the first selected node and walks up through its parents to the first type 8
        // or 9 node, so selecting a zone or member inside a set yields that set; null with no
        // selection or no such ancestor.
        ZoneSet set = null;
        SanSurferTreeNode[] nodes = getSelectedNodes( zoneSetTree.getTree());
        if( nodes != null)
        {
            SanSurferTreeNode node = nodes[ 0];
            Object userObject;
            while( node != null)
            {
                userObject = node.getUserObject();

                switch( node.getNodeType())
                {
                    case 8:
                    case 9:
                        set = (ZoneSet) node.getUserObject();
                        return set;
                }

                node = (SanSurferTreeNode) node.getParent();
            }
        }
        return set;
    }

    /**
     * Returns a tree path to the tree's root node.
     */
    private TreePath createFabricTreePath( SansurferTreeModel treeModel)
    {
        // A one-element path holding only the model's root.
        Object[] objs = new Object[ 1];
        objs[ 0] = getRootNode( treeModel);
        return new TreePath( objs);
    }

    private void expandAll(JTree tree)
    {
        // getRowCount is read again on each pass, so rows revealed by earlier expansions are also
        // reached, expanding the whole tree in one loop.
        for(int row = 0; row < tree.getRowCount(); row++)
        {
            tree.expandRow( row);
        }
    }

    private void createZoneAlias()
    {
        // The limit is checked once before prompting; later failures are caught by createZoneAlias
        // returning null.
        if( !zones.moreAliasesAllowed())
        {
            JOptionPane.showMessageDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"),
                    FabricTreeControl.getResource("ZoningDialog.createAliasTitle"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        NewZoningItemDialog dialog;
        String name;

        // Ask again until a usable name is given or the dialog is cancelled
        boolean done = false;
        // Re-prompts after a duplicate name or failed creation; only getOption() == 1 proceeds,
        // and any other result ends the loop with no change.
        while( !done)
        {
            done = true;

            dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.createAliasTitle"),
                    FabricTreeControl.getResource("ZoningDialog.aliasName"), this);
            dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.createAliasDialogHelp"));
            dialog.show();

            if( dialog.getOption() == 1)
            {
                name = dialog.getNewZoningItemName();
                if( zones.findZoneAlias( name) != null)
                {
                    done = false;
                    JOptionPane.showMessageDialog( this,
                            FabricTreeControl.getResource("ZoningDialog.aliasMustBeUnique"),
                            FabricTreeControl.getResource("ZoningDialog.createAnAlias"), JOptionPane.ERROR_MESSAGE);
                }
                else if( zones.createZoneAlias( name) == null)
                {
                    done = false;
                    JOptionPane.showMessageDialog( this,
                            FabricTreeControl.getResource("ZoningDialog.unableToCreateAlias"),
                            FabricTreeControl.getResource("ZoningDialog.createAliasTitle"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Shows the properties of the selected zoning, zone or alias node.
     */
    private void properties()
    {
        // Uses zoneSetTree's single selected node: type 0 shows the whole configuration's counts,
        // types 10 and 11 a member count, and other types nothing.
        SanSurferTreeNode node = zoneSetTree.getSelectedNode();
        if( node != null)
        {
            switch( node.getNodeType())
            {
                case 0:
                    properties( zones);
                    break;

                case 10:
                    properties( (Zone) node.getUserObject());
                    break;

                case 11:
                    properties( (ZoneAlias) node.getUserObject());
                    break;
            }
        }
    }

    public String propertiesString( Zones zones, String resourceKey)
    {
        // Fills the resource pattern with five used/max strings in the order sets, zones, members,
        // zones in sets, aliases; used by the header with tabDesc and by properties with
        // thisConfig.
        return StringUtilities.formatString( FabricTreeControl.getResource( resourceKey),
                new Object[] {
            populateStr( zones.getNumberOfZoneSets(), zones.getMaxNumberOfSets(),
                    FabricTreeControl.getResource("ZoningDialog.propertiesSets")),
            populateStr( zones.getNumberOfZones(), zones.getMaxNumberOfZones(),
                    FabricTreeControl.getResource("ZoningDialog.propertiesZones")),
            populateStr( zones.getMemberCount(), zones.getMaxNumberOfMembers(),
                    FabricTreeControl.getResource("ZoningDialog.propertiesMembers")),
            populateStr( zones.getNumberZonesInSets(), zones.getMaxZonesInSets(),
                    FabricTreeControl.getResource("ZoningDialog.propertiesZonesInSets")),
            populateStr( zones.getNumberOfZoneAliases(), zones.getMaxNumberOfAliases(),
                    FabricTreeControl.getResource("ZoningDialog.propertiesAliases"))
        });
    }

    private void properties( Zones zones)
    {
        JOptionPane.showMessageDialog( this, propertiesString( zones, "ZoningDialog.thisConfig"),
                FabricTreeControl.getResource("ZoningDialog.propertiesTitle"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Formats a used count and its maximum into the passed pattern.
     */
    private String populateStr( int count, int max, String pattern)
    {
        // Both numbers are passed as strings; e.g. count 3 and max 256 fill the pattern with "3"
        // and "256".
        return StringUtilities.formatString( pattern, new Object[] { Integer.toString( count), Integer.toString( max)});
    }

    private void properties( Zone zone)
    {
        String message;
        // The singular message is used only for exactly one member; 0 and 2 or more use the
        // plural.
        if( zone.getMembersInZone() != 1)
        {
            message = StringUtilities.formatString( FabricTreeControl.getResource("ZoningDialog.hasMembers"),
                    new Object[] { zone.getName(), Integer.toString( zone.getMembersInZone())});
        }
        else
        {
            message = StringUtilities.formatString( FabricTreeControl.getResource("ZoningDialog.hasMember"),
                    new Object[] { zone.getName(), Integer.toString( zone.getMembersInZone())});
        }
        JOptionPane.showMessageDialog( this, message,
                FabricTreeControl.getResource("ZoningDialog.propertiesTitle"), JOptionPane.INFORMATION_MESSAGE);
    }

    private void properties( ZoneAlias alias)
    {
        // Aliases are reported through the Zone version with their own name and member count.
        properties( (Zone) alias);
    }

    private void createZoneSet()
    {
        // Checked once before prompting; a later null from createZoneSet also reports the limit
        // message.
        if( !zones.moreZoneSetsAllowed())
        {
            JOptionPane.showMessageDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"),
                    FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        NewZoningItemDialog dialog;
        String name;

        // Ask again until a usable name is given or the dialog is cancelled
        boolean done = false;
        while( !done)
        {
            done = true;

            dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.createAZoneSet"),
                    FabricTreeControl.getResource("ZoningDialog.zoneSetName"), this);
            dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.createZoneSetDialogHelp"));
            dialog.show();

            if( dialog.getOption() == 1)
            {
                name = dialog.getNewZoningItemName();
                // A name already used by a set re-prompts before createZoneSet is even tried.
                if( zones.findZoneSet( name) != null)
                {
                    done = false;
                    JOptionPane.showMessageDialog( this,
                            FabricTreeControl.getResource("ZoningDialog.zoneNameMustBeUnique"),
                            FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.ERROR_MESSAGE);
                }
                else if( zones.createZoneSet( name) == null)
                {
                    done = false;
                    JOptionPane.showMessageDialog( this,
                            FabricTreeControl.getResource("ZoningDialog.unableToCreateZoneSet"),
                            FabricTreeControl.getResource("ZoningDialog.createAZoneSet"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }

    /**
     * Toolbar action; the button starts disabled and is enabled only for a lone type 8 or 9
     * selection.
     */
    class CreateNewZoneAction extends AbstractAction
    {
        public CreateNewZoneAction(String label, String imageName)
        {
            super( label, new ImageIcon(ImageLoader.getImage(imageName)));
        }

        public CreateNewZoneAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            createZone();
        }
    }

    /**
     * Creates a new zone and adds it to the selected zone set, if any.
     */
    public void createZone()
    {
        // The limit is checked before any prompt, so at the zone limit even adding an existing
        // zone to a set is refused here.
        if( !zones.moreZonesAllowed())
        {
            JOptionPane.showMessageDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.unableToCreateZone"),
                    FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        Object userObject;
        int option;
        Zone zone;
        ZoneSet zoneSet = null;
        // The target set comes only from a directly selected ZoneSet node; a zone selected inside
        // a set does not count.
        SanSurferTreeNode node = zoneSetTree.getSelectedNode();
        if( node != null)
        {
            userObject = node.getUserObject();
            if( userObject instanceof ZoneSet)
            {
                zoneSet = (ZoneSet) userObject;
            }
        }

        NewZoningItemDialog dialog;
        String name;

        boolean done = false;
        zone = null;
        while( !done)
        {
            done = true;

            dialog = new NewZoningItemDialog( FabricTreeControl.getResource("ZoningDialog.createAZone"),
                    FabricTreeControl.getResource("ZoningDialog.zoneName"), this);
            dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.createZoneDialogHelp"));
            dialog.show();

            if( dialog.getOption() == 1)
            {
                name = dialog.getNewZoningItemName();
                zone = zones.findZone( name);
                // New name: the zone is created first, then added to the selected set when that
                // set is a regular one; with no set, the orphan set, or a nonzero result from
                // addZoneToSet, it stays an orphan and the user is told.
                if( zone == null)
                {
                    zone = zones.createZone( name);
                    boolean orphanCreated = false;

                    if( zoneSet == null || zoneSet.getIsOrphanZoneSet())
                    {
                        // No set to add it to, so the zone is an orphan.
                        orphanCreated = true;
                    }
                    else
                    {
                        if( zones.addZoneToSet( zone, zoneSet) != 0)
                        {
                            // Couldn't add to the selected zoneset of the current hardzoning option
                            // Show the error message.
                            JOptionPane.showMessageDialog( this,
                                    FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"),
                                    FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.INFORMATION_MESSAGE);
                            orphanCreated = true;
                        }
                    }
                    if( orphanCreated)
                    {
                        JOptionPane.showMessageDialog( this,
                                FabricTreeControl.getResource("ZoningDialog.orphanZoneCreated"),
                                FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                else
                {
                    // Existing name: if a set is selected and lacks the zone, the user may add it
                    // there; with no set selected, or a set already holding it, the user is sent
                    // back for another name.
                    if( zoneSet != null && zoneSet.findZone( name) == null)
                    {
                        if( zoneSet.getIsOrphanZoneSet())
                        {
                            // The orphan set cannot receive an existing zone, so the name is
                            // rejected and the prompt repeats.
                            done = false;
                            // Show error message.
                            JOptionPane.showMessageDialog( this,
                                    FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists"),
                                    FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.ERROR_MESSAGE);
                        }
                        else
                        {
                            option = JOptionPane.showConfirmDialog( this,
                                    FabricTreeControl.getResource("ZoningDialog.zoneNameAlreadyExists") +
                                    "\n" + FabricTreeControl.getResource("ZoningDialog.wouldYouLikeToAddIt"),
                                    FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.YES_NO_OPTION);
                            if( option == JOptionPane.YES_OPTION)
                            {
                                if( zones.addZoneToSet( zone, zoneSet) != 0)
                                {
                                    done = false;
                                    JOptionPane.showMessageDialog( this,
                                            FabricTreeControl.getResource("ZoningDialog.unableToAddZoneToSet"),
                                            FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.INFORMATION_MESSAGE);
                                }
                            }
                            else
                            {
                                // Declining to add the existing zone also re-prompts, rather than
                                // closing.
                                done = false;
                            }
                        }
                    }
                    else
                    {
                        done = false;
                        // Zone already belongs to the selected zoning.
                        JOptionPane.showMessageDialog( this,
                                FabricTreeControl.getResource("ZoningDialog.zoneAlreadyInThisSet"),
                                FabricTreeControl.getResource("ZoningDialog.createAZone"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    private void createZoneMembers()
    {
        // Checked before any other step, so at the limit nothing is created even if the selection
        // is valid.
        if( !zones.moreMembersAllowed())
        {
            JOptionPane.showMessageDialog( this,
                    FabricTreeControl.getResource("ZoneSetTree.maxMembers"),
                    FabricTreeControl.getResource("ZoningDialog.createAZoneMember"), JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        ZoneMember member;
        Object userObject;
        SanSurferTreeNode node;
        Zone zone;
        zone = null;
        node = zoneSetTree.getSelectedNode();
        if( node != null)
        {
            userObject = node.getUserObject();
            if( userObject instanceof Zone)
            {
                zone = (Zone) userObject;
            }
        }

        // Needs a selected node whose user object is a Zone; anything else gives a message and
        // returns.
        if( zone == null)
        {
            // Error, can only add members to a zone
            JOptionPane.showMessageDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.selectAZone"),
                    FabricTreeControl.getResource("ZoningDialog.createAZoneMember"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        NewZoningMemberDialog dialog;
        dialog = new NewZoningMemberDialog(
                FabricTreeControl.getResource("ZoningDialog.createAZoneMember"), this);
        dialog.show();

        if( dialog.getOption() == 1)
        {
            // The new member is created from the dialog's name and added as a one-element list to
            // the selected zone.
            member = zones.createZoneMember( dialog.getNewZoningMemberName());
            Vector memberList = new Vector();
            memberList.add( member);
            zones.addZoneMembersToZone( zone, memberList);
        }
    }

    class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            // The button reads Close; the dirty check happens in closeWithCancel.
            super( FabricTreeControl.getResource("ZoningDialog.close"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Confirm closing
            closeWithCancel();
        }
    }

    private void closeWithCancel()
    {
        // A synthetic WINDOW_CLOSING event, so the Close button and the window close box share one
        // path.
        closeWithCancel( new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
    }

    private void closeWithCancel( WindowEvent e)
    {
        // Confirm closing
        if (!((Object) e instanceof InactivityWindowEvent) && zones != null && zones.getDirtyFlag())
        {
            switch( JOptionPane.showConfirmDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.saveChanges"),
                    FabricTreeControl.getResource("ZoningDialog.applyTitle"), JOptionPane.YES_NO_CANCEL_OPTION))
            {
                case JOptionPane.YES_OPTION:
                    // After applying, the dialog stays open; the user has to close it again.
                    saveZoningInfo();
                    return;

                case JOptionPane.NO_OPTION:
                    // Calls the superclass directly, not this class's override, so the closing
                    // event does not come back into closeWithCancel.
                    super.processWindowEvent( e);
                    break;

                case JOptionPane.CANCEL_OPTION:
                default:
                    // Cancel or closing the prompt keeps the dialog open.
                    return;
            }
        }
        else
        {
            super.processWindowEvent( e);
        }
    }

    class SaveAction extends AbstractAction
    {
        public SaveAction()
        {
            // Label for the Apply button built in jbinit.
            super(FabricTreeControl.getResource("ZoningDialog.apply"));
        }

        /**
         * Label-and-icon and icon-only forms, matching the other action classes here.
         */
        public SaveAction(String label, String imageName)
        {
            super( label, new ImageIcon( ImageLoader.getImage( imageName)));
        }

        public SaveAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon(image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            saveZoningInfo();
        }
    }

    /**
     * The superclass receives a closing event only through closeWithCancel; other window events
     * go to it directly.
     */
    @Override
    protected void processWindowEvent(WindowEvent e)
    {
        // Closing requests from the window close box and from the Close button all end in
        // closeWithCancel(WindowEvent).
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            closeWithCancel(e);
        }
        else
            super.processWindowEvent(e);
    }

    class DeleteAction extends AbstractAction
    {
        /**
         * Toolbar action running delete, the same method as the Remove menu item.
         */
        public DeleteAction(String label, String imageName)
        {
            super( label, new ImageIcon( ImageLoader.getImage( imageName)));
        }

        public DeleteAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            delete();
        }
    }
    class CopyAction extends AbstractAction
    {
        /**
         * Toolbar action running copy.
         */
        public CopyAction(String label, String imageName)
        {
            super( label, new ImageIcon( ImageLoader.getImage( imageName)));
        }

        public CopyAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            copy();
        }
    }

    class PasteAction extends AbstractAction
    {
        /**
         * Toolbar action running paste; the button starts disabled until copy fills the clipboard.
         */
        public PasteAction(String label, String imageName)
        {
            super( label, new ImageIcon( ImageLoader.getImage( imageName)));
        }

        public PasteAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            paste();
        }
    }

    private void setSuspendHighlights( boolean flag)
    {
        // Turning suspension off runs one refresh at once, with the header label updated; turning
        // it on does nothing else.
        suspendHighlights = flag;
        if( !suspendHighlights)
        {
            setMemberTreeHighlights( true);
        }
    }
    private void copy()
    {
        setSuspendHighlights( true);
        // Each selected type 10, 11 or 12 node is sorted into its clipboard list by type; other
        // types are ignored.
        SanSurferTreeNode[] nodes = getSelectedNodes( zoneSetTree.getTree());
        Object userObject;
        copyZones = new Vector();
        copyMembers = new Vector();
        copyAliases = new Vector();

        Zone zone;
        ZoneAlias alias;
        ZoneMember member;

        if( nodes != null)
        {
            for( int ii = 0 ; ii < nodes.length; ++ii)
            {
                if( nodes[ ii] != null)
                {
                    userObject = nodes[ ii].getUserObject();
                    switch( nodes[ ii].getNodeType())
                    {
                        case 10:
                            zone = (Zone) userObject;
                            copyZones.add( zone);
                            break;

                        case 11:
                            alias = (ZoneAlias) userObject;
                            copyAliases.add( alias);
                            break;

                        case 12:
                            member = (ZoneMember) userObject;
                            copyMembers.add( member);
                            break;
                    }
                }
            }
        }
        setSuspendHighlights( false);
        // Paste is enabled only when at least one of the three lists is non-empty.
        pasteButton.setEnabled( copyMembers.size() > 0 || copyAliases.size() > 0 || copyZones.size() > 0);
    }

    private class Expand extends AbstractAction
    {
        /**
         * Used by the zones, zone set and zone popups.
         */
        public Expand()
        {
            super( FabricTreeControl.getResource("ZoningDialog.expand"));
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            JTree tree = zoneSetTree.getTree();
            SanSurferTreeNode[] nodes = getSelectedNodes( tree);
            // Needs exactly one selected node, since it works from a single starting row.
            if( nodes == null || nodes.length != 1)
                return;

            int[] rows = tree.getSelectionRows();
            int row = rows[ 0];
            SanSurferTreeNode node = nodes[ 0];
            SanSurferTreeNode nextNode = null;
            // The next sibling marks where expansion stops; with no next sibling, expansion runs
            // to the end of the tree.
            SanSurferTreeNode parent = (SanSurferTreeNode) node.getParent();
            if( parent != null)
            {
                int index = parent.getIndex( node);
                if( (index + 1) < parent.getChildCount())
                {
                    nextNode = (SanSurferTreeNode) parent.getChildAt( index + 1);
                }
            }

            // Expand rows until the next sibling or the end of the tree is reached
            boolean done = false;
            TreePath path;
            while( !done)
            {
                // Expanding a row adds rows below it, which the loop then reaches; e.g. start at
                // row 3 with the sibling at row 5 and two children revealed: the sibling moves to
                // row 7, rows 3 to 6 are expanded and the loop stops at 7.
                tree.expandRow( row++);

                if( row >= tree.getRowCount())
                    done = true;
                else if( nextNode != null)
                {
                    path = tree.getPathForRow( row);
                    if( nextNode == path.getLastPathComponent())
                        done = true;
                }
            }
        }
    }

    private void paste()
    {
        Cursor priorCursor = frame.getCursor();
        frame.setCursor( ZoningDialog.waitCursor);

        // Suspend highlights.
        setSuspendHighlights( true);
        // Paste targets are the zone set tree selection, each handled by its node type.
        SanSurferTreeNode[] destNodes = getSelectedNodes( zoneSetTree.getTree());

        if( destNodes != null)
        {
            for( int ii = 0; ii < destNodes.length; ++ii)
            {
                if( destNodes[ ii] != null)
                {
                    Object userObject = destNodes[ ii].getUserObject();
                    switch( destNodes[ ii].getNodeType())
                    {
                        // Zones are pasted into type 8 nodes only; type 9 and the orphan set are
                        // skipped.
                        case 8:
                            ZoneSet zoneSet = (ZoneSet) userObject;
                            if( zoneSet.getIsOrphanZoneSet() == false)
                            {

                                // Try and add each zone to the zone set.
                                for( int jj = 0; jj < copyZones.size(); ++jj)
                                {
                                    Zone zone = (Zone) copyZones.elementAt( jj);
                                    int rc = zones.addZoneToSet( zone, zoneSet);
                                    // Result codes 0 and 108 both let the loop continue; any other
                                    // code stops the whole paste, and additions made earlier are
                                    // not undone here.
                                    if( rc != 0 && rc != 108)
                                    {
                                        // Without a finally block, each early return has to resume
                                        // highlights and restore the cursor itself.
                                        setSuspendHighlights( false);
                                        frame.setCursor( priorCursor);
                                        return;
                                    }
                                }
                            }
                            break;

                        case 10:
                            Zone zone = (Zone) userObject;
                            // Try and add each alias or member to zone.
                            int rc = zones.addZoneMembersToZone( zone, copyMembers);
                            if( rc != 0)
                            {
                                setSuspendHighlights( false);
                                frame.setCursor( priorCursor);
                                return;
                            }
                            rc = zones.addZoneMembersToZone( zone, copyAliases);
                            if( rc != 0)
                            {
                                setSuspendHighlights( false);
                                frame.setCursor( priorCursor);
                                return;
                            }
                            break;

                        case 11:
                            ZoneAlias alias = (ZoneAlias) userObject;
                            // Try and add each member to the alias.
                            int resultCode = zones.addZoneMembersToZone( alias, copyMembers);
                            if( resultCode != 0)
                            {
                                setSuspendHighlights( false);
                                frame.setCursor( priorCursor);
                                return;
                            }
                            break;
                    }
                }
            }
        }
        // Resume highlights.
        setSuspendHighlights( false);
        frame.setCursor( priorCursor);
    }

    private void delete()
    {
        // Suspend highlights.
        setSuspendHighlights( true);

        // Highlights are already suspended, so this early return has to resume them.
        SanSurferTreeNode[] nodes = getSelectedNodes( zoneSetTree.getTree());
        if( nodes == null)
        {
            setSuspendHighlights( false);
            return;
        }
        SanSurferTreeNode node;
        SanSurferTreeNode parent;

        ZoneSet zoneSet;
        Object userObject;
        Zone zone;
        ZoneAlias alias;
        ZoneMember member;
        int option;
        Vector memberList;

        // Smallest selected row, e.g. rows {7, 3, 5} give 3, so after deletion the selection
        // returns to where the first removed item was.
        int selectedRow = -1;
        if( nodes.length > 0)
        {
            // Keep track of the first selected nodes row.
            int nodeRow[] = zoneSetTree.getTree().getSelectionRows();
            selectedRow = nodeRow[ 0];
            for( int ii = 1; ii < nodeRow.length; ++ii)
            {
                if( nodeRow[ ii] < selectedRow)
                {
                    selectedRow = nodeRow[ ii];
                }
            }
        }

        option = JOptionPane.showConfirmDialog( this,
                FabricTreeControl.getResource("ZoningDialog.removeZoningItems"),
                FabricTreeControl.getResource("ZoningDialog.removeTitle"), JOptionPane.YES_NO_OPTION);
        if( option != JOptionPane.YES_OPTION)
        {
            setSuspendHighlights( false);
            return;
        }

        // Clear the selection.
        zoneSetTree.getTree().clearSelection();

        // Remove level by level: the root level first, then from the deepest
        // level up to the zone sets, so members and aliases go before their
        // zones and zones before their sets.
        int targetLevel = 0;
        // A node's level is its number of ancestors; passes run for levels 0, 4, 3, 2, 1 in that
        // order, so nodes deeper than level 4 are never handled.
        int curLevel = 0;
        boolean done = false;
        while( !done)
        {
            for(int ii = 0; ii < nodes.length; ++ii)
            {
                if (nodes[ii] != null)
                {
                    curLevel = 0;
                    node = nodes[ii];
                    // Counting ancestors up to the top node: a node with three ancestors has level
                    // 3.
                    while (node.getParent() != null)
                    {
                        node = (SanSurferTreeNode) node.getParent();
                        curLevel = curLevel + 1;
                    }
                    if (curLevel == targetLevel)
                    {
                        userObject = nodes[ii].getUserObject();
                        switch (nodes[ii].getNodeType())
                        {
                            case 0:
                                // Clears all zoning and refills the tree, then returns at once,
                                // skipping the remaining passes and the selection restore.
                                zones.clearZones();
                                zoneSetTree.fillTree();
                                setSuspendHighlights(false);
                                return;

                            case 8:
                            case 9:
                                zoneSet = (ZoneSet) userObject;
                                // The orphan set cannot be deleted; the message appears once for
                                // each orphan set in the selection.
                                if (zoneSet.getIsOrphanZoneSet() == false)
                                {
                                    zones.removeZoneSet(zoneSet);
                                }
                                else
                                {
                                    // Can't delete an orphan zoneset
                                    JOptionPane.showMessageDialog(this,
                                            FabricTreeControl.getResource("ZoningDialog.orphanZoneCantBeDeleted"),
                                            FabricTreeControl.getResource("ZoningDialog.removeTitle"), JOptionPane.ERROR_MESSAGE);
                                }
                                break;

                            case 10:
                                zone = (Zone) userObject;
                                // The parent's user object is cast to ZoneSet: inside the orphan
                                // set the zone goes from the whole configuration, in a regular set
                                // only from that set.
                                node = (SanSurferTreeNode) nodes[ii].getParent();
                                zoneSet = (ZoneSet) node.getUserObject();

                                if (zoneSet.getIsOrphanZoneSet())
                                {
                                    zones.removeZone(zone);
                                }
                                else
                                {
                                    // Whipe out a single zone from this set.
                                    zoneSet.removeZone(zone);
                                }
                                break;

                            case 11:
                                alias = (ZoneAlias) userObject;
                                parent = (SanSurferTreeNode) nodes[ii].getParent();
                                // Under a zone the alias is only removed from that zone,
                                // otherwise the whole alias is removed
                                if (parent.getUserObject() instanceof Zone)
                                {
                                    zone = (Zone) parent.getUserObject();
                                    Vector list = new Vector();
                                    list.add(alias);
                                    zone.removeMembers(list);
                                }
                                else
                                {
                                    zones.removeZoneAlias(alias);
                                }
                                break;

                            case 12:
                                member = (ZoneMember) userObject;
                                // The parent's user object is cast to Zone, and the member is
                                // removed from that parent only.
                                parent = (SanSurferTreeNode) nodes[ii].getParent();
                                zone = (Zone) parent.getUserObject();
                                memberList = new Vector();
                                memberList.add(member);
                                zone.removeMembers(memberList);
                                break;
                        }
                    }
                }
            }
            // Moves from the top level to the deepest handled level, then upward; the pass that
            // ends at level 1 stops the loop.
            if (targetLevel == 0)
            {
                // Continue with the deepest level.
                targetLevel = 4;
            }
            else
            {
                // Next go up one level
                --targetLevel;

                // That was the last of the deletions.
                if (targetLevel == 0)
                {
                    done = true;
                }
            }
        }

        // Roll the selections back to the starting position.
        if( selectedRow >= 0)
        {
            // Re-selects the remembered row index, which now holds whatever follows the removed
            // items.
            zoneSetTree.getTree().setSelectionRow( selectedRow);
        }
        setSuspendHighlights( false);
    }

    private void rename()
    {
        Zone zone;
        ZoneAlias alias;
        ZoneSet zoneSet;
        SanSurferTreeNode[] nodes = getSelectedNodes( zoneSetTree.getTree());
        Object userObject;

        if( nodes != null)
        {
            // Only a single selection is handled
            if( nodes.length != 1)
            {
                return;
            }

            if( nodes[0] != null)
            {
                userObject = nodes[ 0].getUserObject();
                switch( nodes[ 0].getNodeType())
                {
                    case 8:
                    case 9:
                        zoneSet = (ZoneSet) userObject;
                        // The orphan set is never renamed; choosing rename on it does nothing.
                        if( zoneSet.getIsOrphanZoneSet() == false)
                        {
                            renameZoneSet( zoneSet);
                        }
                        break;

                    case 10:
                        zone = (Zone) userObject;
                        renameZone( zone);
                        break;

                    case 11:
                        alias = (ZoneAlias) userObject;
                        renameZoneAlias( alias);
                        break;
                }
            }
        }
    }

    private void renameZoneSet( ZoneSet zoneSet)
    {
        // Pops up enter new name dialog.
        boolean done = false;
        // Re-prompts with the current name preset until the rename succeeds, the name is left
        // unchanged or the dialog is cancelled; a false from renameZoneSet shows an error and
        // loops.
        while( !done)
        {
            done = true;
            NewZoningItemDialog dialog = new NewZoningItemDialog(
                    FabricTreeControl.getResource("ZoningDialog.renameZoneSet"),
                    FabricTreeControl.getResource("ZoningDialog.zoneSetName"), this);
            dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameZoneSetDialogHelp"));

            // Start with the current name
            dialog.setItemName( zoneSet.getName());
            dialog.setVisible( true);
            if( dialog.getOption() == 1 )
            {
                // An unchanged name skips renameZoneSet entirely and ends the loop.
                if( !zoneSet.getName().equals( dialog.getNewZoningItemName()))
                {
                    if( !zones.renameZoneSet( zoneSet, dialog.getNewZoningItemName()))
                    {
                        JOptionPane.showMessageDialog( this,
                                FabricTreeControl.getResource("ZoningDialog.zoneSetUsed"),
                                FabricTreeControl.getResource("ZoningDialog.renameTitle"), JOptionPane.ERROR_MESSAGE);
                        done = false;
                    }
                }
            }
        }
    }

    private void renameZone( Zone zone)
    {
        // Pops up enter new name dialog.
        boolean done = false;
        // Same loop as renameZoneSet, with renameZone refusing a name already in use.
        while( !done)
        {
            done = true;
            NewZoningItemDialog dialog = new NewZoningItemDialog(
                    FabricTreeControl.getResource("ZoningDialog.renameZone"),
                    FabricTreeControl.getResource("ZoningDialog.zoneName"), this);
            dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameZoneDialogHelp"));

            // Start with the current name
            dialog.setItemName( zone.getName());
            dialog.setVisible( true);
            if( dialog.getOption() == 1 )
            {
                if( !zone.getName().equals( dialog.getNewZoningItemName()))
                {
                    if( !zones.renameZone( zone, dialog.getNewZoningItemName()))
                    {
                        JOptionPane.showMessageDialog( this,
                                FabricTreeControl.getResource("ZoningDialog.nameNameUsed"),
                                FabricTreeControl.getResource("ZoningDialog.renameTitle"), JOptionPane.ERROR_MESSAGE);
                        done = false;
                    }
                }
            }
        }
    }

    private void renameZoneAlias( ZoneAlias alias)
    {
        // Pops up enter new name dialog.
        boolean done = false;
        // Same loop again, with renameZoneAlias refusing a name already in use.
        while( !done)
        {
            done = true;
            NewZoningItemDialog dialog = new NewZoningItemDialog(
                    FabricTreeControl.getResource("ZoningDialog.renameAlias"),
                    FabricTreeControl.getResource("ZoningDialog.aliasName"), this);
            dialog.setContextHelpFile(QHelpUtilities.getResource("QDialog.renameAliasDialogHelp"));

            // Start with the current name
            dialog.setItemName( alias.getName());
            dialog.setVisible( true);
            if( dialog.getOption() == 1 )
            {
                if( !alias.getName().equals( dialog.getNewZoningItemName()))
                {
                    if( !zones.renameZoneAlias( alias, dialog.getNewZoningItemName()))
                    {
                        JOptionPane.showMessageDialog( this,
                                FabricTreeControl.getResource("ZoningDialog.aliasNameUsed"),
                                FabricTreeControl.getResource("ZoningDialog.renameTitle"), JOptionPane.ERROR_MESSAGE);
                        done = false;
                    }
                }
            }
        }
    }

    private void clearZoningDb()
    {
        // Remove all
        // Confirm
        int option = JOptionPane.showConfirmDialog( this,
                FabricTreeControl.getResource("ZoningDialog.removeAllZoneSets"),
                FabricTreeControl.getResource("ZoningDialog.removeAll"), JOptionPane.YES_NO_OPTION);
        // Only Yes clears; the tree is refilled by hand after clearZones.
        if( option == JOptionPane.YES_OPTION)
        {
            zones.clearZones();
            zoneSetTree.fillTree();
        }
    }

    class AddToZoneAction extends AbstractAction
    {
        /**
         * Toolbar insert action, enabled for selections with type 10 or 11 nodes.
         */
        public AddToZoneAction(String label, String imageName)
        {
            super( label, new ImageIcon(ImageLoader.getImage(imageName)));
        }

        public AddToZoneAction( Image image)
        {
            putValue( SMALL_ICON, new ImageIcon( image));
        }


        @Override
        public void actionPerformed(ActionEvent event)
        {
            addToZone();
        }
    }

    private void addToZone()
    {
        // The finally block restores the cursor on every path, including the early return.
        Cursor priorCursor = frame.getCursor();
        frame.setCursor( ZoningDialog.waitCursor);

        SanSurferTreeNode[] nodes;

        try
        {
            nodes = getSelectedNodes( zoneSetTree.getTree());
            if( nodes != null)
            {
                Vector members = new Vector();
                for( int ii = 0; ii < nodes.length; ++ii)
                {
                    // Every selected node whose user object is a Zone, aliases included, gets the
                    // member tree selection; the first zone that fails stops the rest.
                    Object userObject = nodes[ ii].getUserObject();
                    if( userObject instanceof Zone)
                    {
                        if( !addZoneMembersToZone( (Zone) userObject))
                        {
                            frame.setCursor( priorCursor);
                            return;
                        }
                    }
                }
            }
        }
        finally
        {
            // Put cursor back
            frame.setCursor( priorCursor);
        }
    }

    private boolean addZoneMembersToZone( Zone zone)
    {
        // Only member tree nodes of types 5, 6 and 7 are collected, as tree nodes rather than
        // their user objects, and addListToZone turns them into zone members.
        SanSurferTreeNode[] memberNodes = getSelectedNodes( memberTree);
        Vector memberList = new Vector();
        if( memberNodes != null)
        {
            for( int jj = 0; jj < memberNodes.length; ++jj)
            {
                if( memberNodes[ jj] instanceof SanSurferTreeNode)
                {
                    switch( memberNodes[ jj].getNodeType())
                    {
                        case 5:
                        case 6:
                        case 7:
                            memberList.add( memberNodes[ jj]);
                            break;
                    }
                }
            }
        }

        // With nothing eligible selected, a message is shown and false is returned, so addToZone
        // stops at the first zone.
        if( memberList.size() > 0)
        {
            return zoneSetTree.addListToZone( zone, memberList);
        }
        else
        {
            JOptionPane.showMessageDialog( this,
                    FabricTreeControl.getResource("ZoningDialog.nothingToAdd"));
        }
        return false;
    }

    private SanSurferTreeNode[] getSelectedNodes( JTree tree)
    {
        SanSurferTreeNode[] nodes = null;
        // Null when nothing is selected, never an empty array; entries follow the order
        // getSelectionPaths returns, which callers treat as nodes[0] being the first.
        TreePath[] selectedPaths = tree.getSelectionPaths();
        if( selectedPaths != null)
        {
            int selCount = selectedPaths.length;
            nodes = new SanSurferTreeNode[ selCount];
            for( int ii = 0; ii < selCount; ++ii)
            {
                nodes[ ii] =
                    (SanSurferTreeNode) selectedPaths[ ii].getLastPathComponent();
            }
        }
        return nodes;
    }

    /**
     * The same context-click handling runs on press, release and click, so whichever of these
     * isContextMenuClick accepts opens the menu.
     */
    protected class MouseListener extends MouseInputAdapter
    {
        public MouseListener()
        {
        }

        @Override
        public void mouseEntered( MouseEvent event)
        {
            Point point = event.getPoint();
        }

        @Override
        public void mouseExited(MouseEvent event)
        {
            Point point = event.getPoint();
        }

        @Override
        public void mousePressed(MouseEvent event)
        {
            Point point = event.getPoint();
            // Select the item under the mouse before showing its context menu.
            if( QUIUtils.isContextMenuClick( event))
            {
                // Selecting the node under the pointer first makes the popup act on that node, not
                // on an earlier selection.
                zoneSetTree.selectItemAtPoint( point);
                popupMenu( event);
            }
        }

        @Override
        public void mouseReleased(MouseEvent event)
        {
            Point point = event.getPoint();
            // Select the item under the mouse before showing its context menu.
            if( QUIUtils.isContextMenuClick( event))
            {
                zoneSetTree.selectItemAtPoint( point);
                popupMenu( event);
            }
        }

        @Override
        public void mouseClicked( MouseEvent event)
        {
            Point point = event.getPoint();
            if( QUIUtils.isContextMenuClick( event))
            {
                zoneSetTree.selectItemAtPoint( point);
                popupMenu( event);
            }
        }
        @Override
        public void mouseMoved(MouseEvent event)
        {
        }

        @Override
        public void mouseDragged( MouseEvent event)
        {
        }

        /**
         * If a single item is selected , bring up the appropriate popup menu.
         */
        private void popupMenu(MouseEvent event)
        {
            Point point = event.getPoint();
            SanSurferTreeNode[] nodes = getSelectedNodes( zoneSetTree.getTree());
            // No menu for an empty or multiple selection, since most popup commands act on one
            // node.
            if( nodes == null || nodes.length > 1)
            {
                return;
            }

            SanSurferTreeNode selectedNode = zoneSetTree.getSelectedNode();
            if( selectedNode == null)
            {
                return;
            }

            // Node type picks the popup; types other than 0, 8, 9, 10, 11 and 12 show none.
            switch( selectedNode.getNodeType())
            {
                case 0:
                    zoneSetTree.showPopup( zonesPopupMenu, point.x, point.y);
                    break;

                case 8:
                case 9:
                    zoneSetTree.showPopup( zoneSetPopupMenu, point.x, point.y);
                    break;

                case 10:
                    zoneSetTree.showPopup( zonePopupMenu, point.x, point.y);
                    break;

                case 11:
                    zoneSetTree.showPopup( zoneAliasPopupMenu, point.x, point.y);
                    break;

                case 12:
                    zoneSetTree.showPopup( zoneMemberPopupMenu, point.x, point.y);
                    break;
            }
        }
    }
}
