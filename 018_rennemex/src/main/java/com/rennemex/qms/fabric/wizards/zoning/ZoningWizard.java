/*
 * Runs a modal, step-by-step dialog that builds zoning for a switch fabric. It sorts the fabric's
 * attached nodes into targets and initiators, and the user gathers them into named groups of two
 * kinds: NT server groups and target/initiator groups. Each group then becomes one zone inside a
 * newly created zone set. The wizard holds the shared state: both node lists, both group lists,
 * and an index per list for the group being edited, which setNtServerIndex and
 * setTargetInitiatorGroupIndex hand to the pages that edit it. okToRun is a static check made
 * before construction, and generateZoning writes the result and sets finishedOk.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This is the zoning wizard dialog panel
 */

public class ZoningWizard
    extends QWizard 
{
    // Number of zoning steps
    public static final int NUMBER_OF_ZONING_STEPS = 4;
    
    // Zoning pages
    static final int PAGE_INTRO = 0; 
    /**
     * Page identifiers run from 0 to 15, and each equals that page's position in the list that
     * createWizardPageList builds, because pages are added there in this same order.
     */
    static final int PAGE_NO_TARGETS = 1; 
    static final int PAGE_DEDICATE_NT = 2; 
    static final int PAGE_PICK_SHARABLES = 3; 
    static final int PAGE_SELECT_NICKNAMES = 4; 
    static final int PAGE_ENTER_NAME_OF_NT_SERVER = 5; 
    static final int PAGE_SELECT_INITIATOR_PORTS_ON_NT_SERVER = 6; 
    static final int PAGE_SELECT_TARGET_PORTS_FOR_NT_SERVER = 7; 
    static final int PAGE_MORE_NT_SERVERS = 8; 
    static final int PAGE_DO_YOU_WISH_TO_GROUP_TARGETS_AND_INITIATORS = 9; 
    static final int PAGE_ENTER_NAME_OF_TARGET_INITIATOR_GROUP = 10; 
    static final int PAGE_SELECT_INITIATOR_PORTS_IN_TARGET_INITIATOR_GROUP = 11; 
    static final int PAGE_SELECT_TARGET_PORTS_FOR_TARGET_INITIATOR_GROUP = 12; 
    static final int PAGE_MORE_TARGET_INITIATOR_GROUPS = 13; 
    static final int PAGE_WIZARD_WONT_WORK = 14; 
    static final int PAGE_GENERATION = 15; 

    Fabric fabric;
    /**
     * Holds the nodes whose getTargetInitiator is 0. createTargetAndInitiatorLists refills it, and
     * this same Vector object is passed to three panels below.
     */
    Vector targetList = new Vector();
    /**
     * Holds the nodes whose getTargetInitiator is 1. It is refilled in place for the same reason
     * as targetList, and two panels receive this object.
     */
    Vector initiatorList = new Vector();
    Sanbox2 sanbox2;
    Zones zones;
    /**
     * Becomes true only when generateZoning has created the zone set and added every zone to it.
     */
    boolean finishedOk = false;

    /**
     * ZoningGroup objects for NT server groups, each created with setNtServer(true) by
     * setNtServerIndex.
     */
    Vector ntServers = new Vector();
    /**
     * Is -1 while no NT server group is selected, and otherwise is a valid position in ntServers.
     */
    int ntServerIndex = -1;

    /**
     * ZoningGroup objects for target/initiator groups, appended by setTargetInitiatorGroupIndex.
     */
    Vector targetInitiatorGroups = new Vector();
    /**
     * Is -1 while no target/initiator group is selected, and otherwise is a valid position in
     * targetInitiatorGroups.
     */
    int targetInitiatorGroupIndex = -1;

    IntroPanel introPanel = new IntroPanel();
    NoTargetsOrInitiatorsPanel noTargetsOrInitiatorsPanel = new NoTargetsOrInitiatorsPanel();
    DedicateNtServerPanel dedicateNtServerPanel = new DedicateNtServerPanel();
    /**
     * These initializers run after super() but before the constructor body, so the lists already
     * exist here while fabric is still null.
     */
    PickSharableTargetsPanel pickSharableTargetsPanel = new PickSharableTargetsPanel(targetList);
    /**
     * Left unset here because it needs fabric, which is only assigned in the constructor body.
     */
    SelectNicknamesPanel selectNicknamesPanel;
    EnterNameOfNtServerPanel enterNameOfNtServerPanel = new EnterNameOfNtServerPanel(this);
    SelectInitiatorPortsInNtServerGroupPanel selectInitiatorPortsInNtServerGroupPanel = new SelectInitiatorPortsInNtServerGroupPanel(this, initiatorList);
    SelectTargetPortsInNtServerGroupPanel selectTargetPortsInNtServerGroupPanel = new SelectTargetPortsInNtServerGroupPanel(this, targetList);
    MoreNtServersPanel moreNtServersPanel = new MoreNtServersPanel();
    DoYouWishToGroupTargetsAndInitiatorsPanel doYouWishToGroupTargetsAndInitiatorsPanel = new DoYouWishToGroupTargetsAndInitiatorsPanel();
    EnterNameOfTargetInitiatorGroupPanel enterNameOfTargetInitiatorGroupPanel = new EnterNameOfTargetInitiatorGroupPanel(this);
    SelectInitiatorsInTargetInitiatorGroupPanel selectInitiatorsInTargetInitiatorGroupPanel = new SelectInitiatorsInTargetInitiatorGroupPanel(this, initiatorList);
    SelectTargetsInTargetInitiatorGroupPanel selectTargetsInTargetInitiatorGroupPanel = new SelectTargetsInTargetInitiatorGroupPanel(this, targetList);
    MoreTargetInitiatorGroupsPanel moreTargetInitiatorGroupsPanel = new MoreTargetInitiatorGroupsPanel();
    GenerationPanel generationPanel = new GenerationPanel(this);
    WizardWontWork wizardWontWorkPanel = new WizardWontWork();

    public ZoningWizard(Frame frame, 
                        Fabric fabric, 
                        Sanbox2 sanbox2, 
                        Zones zones) 
    {
        // QWizard receives the localized title and the switch. The panel fields above are
        // initialized right after this call returns.
        super(frame, FabricTreeControl.getResource("ZoningWizard.title"), sanbox2);

        setModal(true);
        this.sanbox2 = sanbox2;
        this.fabric = fabric;
        // Built only after this.fabric is assigned, because a field initializer would have passed
        // null.
        selectNicknamesPanel = new SelectNicknamesPanel(this.fabric, this);
        this.zones = zones;

        // Navigation is wired to the three layout panels inherited from QWizard, so it must follow
        // the super() call, and initWizard comes after it.
        navigator = new ZoningNavigator(this, rightPanel, bottomPanel, leftPanel);
        initWizard();
        setContextHelpFile(QHelpUtilities.getResource("QDialog.zoningWizardDialogHelp"));
    }

    /**
     * Drops the wizard's links to the fabric, switch, zoning database, nickname page and
     * navigator. After this call, methods that read zones, fabric or navigator cannot be used.
     */
    public void clearReferences()
    {
        super.qwizClearReferences();
        sanbox2 = null;
        zones = null;
        fabric = null;
        selectNicknamesPanel = null;
        navigator = null;
    }

    /**
     * Returns false after showing a message for the first check that fails. The checks run in
     * order: room for another zone set, then members, then zones, and finally the worst-case
     * estimate for this fabric. It returns true only if all checks pass.
     */
    public static boolean okToRun(Frame frame, Fabric fabric, Sanbox2 sanbox, Zones zones)
    {
        if(zones.moreZoneSetsAllowed() == false)
        {
            JOptionPane.showMessageDialog(
                frame,                                                    // Component parentComponent 
                FabricTreeControl.getResource("ZoningWizard.maxZoneSets"),// Object message 
                FabricTreeControl.getResource("ZoningWizard.error"),      // String title 
                JOptionPane.INFORMATION_MESSAGE);                         // int messageType 
            return false;
        }
        if(zones.moreMembersAllowed() == false)
        {
            JOptionPane.showMessageDialog(
                frame,                                                    // Component parentComponent 
                FabricTreeControl.getResource("ZoningWizard.maxMembers"), // Object message 
                FabricTreeControl.getResource("ZoningWizard.error"),      // String title 
                JOptionPane.INFORMATION_MESSAGE);                         // int messageType 
            return false;
        }
        if(zones.moreZonesAllowed() == false)
        {
            JOptionPane.showMessageDialog(
                frame,                                                    // Component parentComponent 
                FabricTreeControl.getResource("ZoningWizard.maxZones"),   // Object message 
                FabricTreeControl.getResource("ZoningWizard.error"),      // String title 
                JOptionPane.INFORMATION_MESSAGE);                         // int messageType 
            return false;
        }
        Chassis chassis;
        FCNode node;
        // Counts every node on every switch by type. Only the target and initiator counts feed the
        // estimate below.
        int numInitiators = 0, numTargets = 0, numOther = 0;
        for(chassis = fabric.getFirstSwitch(); chassis != null; chassis = fabric.getNextSwitch(chassis))
            for(node = chassis.getFirstNode(); node != null; node = chassis.getNextNode(node))
                switch(node.getTargetInitiator())
                {
                    // Codes 0 and 1 are the same target and initiator codes that the rest of this
                    // class tests.
                    case 0: numTargets++; break;    // target
                    case 1: numInitiators++; break; // initiator
                    default: numOther++; break;
                }
        // This is a worst-case estimate: one new zone per initiator, each zone holding its
        // initiator and every target as members, and one zone-set entry per zone. For example,
        // 3 initiators and 4 targets add 3 zones, 15 members and 3 zone-set entries.
        if( (zones.getNumberOfZones() + numInitiators) > zones.getMaxNumberOfZones() ||
            (zones.getMemberCount() + (numTargets * numInitiators) + numInitiators) > zones.getMaxNumberOfMembers() ||
            (zones.getNumberZonesInSets() + numInitiators) > zones.getMaxZonesInSets()
          )
        {
            JOptionPane.showMessageDialog(
                frame,                                                    // Component parentComponent 
                FabricTreeControl.getResource("ZoningWizard.tooComplex"), // Object message 
                FabricTreeControl.getResource("ZoningWizard.error"),      // String title 
                JOptionPane.OK_OPTION);                                   // int messageType 
            return false;
        }
        return true;
    }

    protected void layoutWizard()
    {
        super.layoutWizard();
        // Set after the base layout so the content area asks for 600 by 400 pixels.
        rightPanel.setPreferredSize(new Dimension(600, 400));
    }

    public void close()
    {
        super.close();
    }

    public boolean isFinishedOk() { return finishedOk; }

    /**
     * Builds one Page per constant, in constant order. The fourth argument is 1 for the intro page
     * and 3 for every other page. The last argument goes from 0 to 3, the same range as the four
     * step labels from createWizardStepsList.
     */
    public Vector createWizardPageList() 
    {
        Vector pageList = new Vector();

        pageList.add(new Page(
                FabricTreeControl.getResource("IntroPanel.title"),
                introPanel,
                introPanel.getButtonPanel(), 
                1, 
                PAGE_INTRO,
                0));
        pageList.add(new Page(
                FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.title"),
                noTargetsOrInitiatorsPanel,
                noTargetsOrInitiatorsPanel.getButtonPanel(), 
                3, 
                PAGE_NO_TARGETS,
                0));
        // Pages from the dedicate question through the NT server loop carry step value 1.
        pageList.add(new Page(
                FabricTreeControl.getResource("DedicateNtServerPanel.title"),
                dedicateNtServerPanel,
                dedicateNtServerPanel.getButtonPanel(), 
                3, 
                PAGE_DEDICATE_NT,
                1));
        pageList.add(new Page(
                FabricTreeControl.getResource("PickSharableTargetsPanel.title"),
                pickSharableTargetsPanel,
                pickSharableTargetsPanel.getButtonPanel(), 
                3, 
                PAGE_PICK_SHARABLES,
                1));
        pageList.add(new Page(
                FabricTreeControl.getResource("SelectNicknamesPanel.title"),
                selectNicknamesPanel,
                selectNicknamesPanel.getButtonPanel(), 
                3, 
                PAGE_SELECT_NICKNAMES,
                1));
        pageList.add(new Page(
                FabricTreeControl.getResource("EnterNameOfNtServerPanel.title"),
                enterNameOfNtServerPanel,
                enterNameOfNtServerPanel.getButtonPanel(), 
                3, 
                PAGE_ENTER_NAME_OF_NT_SERVER,
                1));
        pageList.add(new Page(
                FabricTreeControl.getResource("SelectInitiatorPortsInNtServerGroupPanel.title"),
                selectInitiatorPortsInNtServerGroupPanel,
                selectInitiatorPortsInNtServerGroupPanel.getButtonPanel(), 
                3, 
                PAGE_SELECT_INITIATOR_PORTS_ON_NT_SERVER,
                1));
        pageList.add(new Page(
                FabricTreeControl.getResource("SelectTargetPortsInNtServerGroupPanel.title"),
                selectTargetPortsInNtServerGroupPanel,
                selectTargetPortsInNtServerGroupPanel.getButtonPanel(), 
                3, 
                PAGE_SELECT_TARGET_PORTS_FOR_NT_SERVER,
                1));
        pageList.add(new Page(
                FabricTreeControl.getResource("MoreNtServersPanel.title"),
                moreNtServersPanel,
                moreNtServersPanel.getButtonPanel(), 
                3, 
                PAGE_MORE_NT_SERVERS,
                1));
        // Pages from the grouping question through the target/initiator loop carry step value 2.
        pageList.add(new Page(
                FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.title"),
                doYouWishToGroupTargetsAndInitiatorsPanel,
                doYouWishToGroupTargetsAndInitiatorsPanel.getButtonPanel(), 
                3, 
                PAGE_DO_YOU_WISH_TO_GROUP_TARGETS_AND_INITIATORS,
                2));
        pageList.add(new Page(
                FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.title"),
                enterNameOfTargetInitiatorGroupPanel,
                enterNameOfTargetInitiatorGroupPanel.getButtonPanel(), 
                3, 
                PAGE_ENTER_NAME_OF_TARGET_INITIATOR_GROUP,
                2));
        pageList.add(new Page(
                FabricTreeControl.getResource("SelectInitiatorsInTargetInitiatorGroupPanel.title"),
                selectInitiatorsInTargetInitiatorGroupPanel,
                selectInitiatorsInTargetInitiatorGroupPanel.getButtonPanel(), 
                3, 
                PAGE_SELECT_INITIATOR_PORTS_IN_TARGET_INITIATOR_GROUP,
                2));
        pageList.add(new Page(
                FabricTreeControl.getResource("SelectTargetsInTargetInitiatorGroupPanel.title"),
                selectTargetsInTargetInitiatorGroupPanel,
                selectTargetsInTargetInitiatorGroupPanel.getButtonPanel(), 
                3, 
                PAGE_SELECT_TARGET_PORTS_FOR_TARGET_INITIATOR_GROUP,
                2));
        pageList.add(new Page(
                FabricTreeControl.getResource("MoreTargetInitiatorGroupsPanel.title"),
                moreTargetInitiatorGroupsPanel,
                moreTargetInitiatorGroupsPanel.getButtonPanel(), 
                3, 
                PAGE_MORE_TARGET_INITIATOR_GROUPS,
                2));
        // The page that reports the wizard cannot be used and the generation page both carry step
        // value 3.
        pageList.add(new Page(
                FabricTreeControl.getResource("WizardWontWork.title"),
                wizardWontWorkPanel,
                wizardWontWorkPanel.getButtonPanel(), 
                3, 
                PAGE_WIZARD_WONT_WORK,
                3));
        pageList.add(new Page(
                FabricTreeControl.getResource("GenerationPanel.title"),
                generationPanel,
                generationPanel.getButtonPanel(), 
                3, 
                PAGE_GENERATION,
                3));

        return pageList;
    }

    /**
     * The four methods below read the user's yes/no answers from their pages, which lets flow
     * decisions be made through the wizard.
     */
    public boolean getDedicateToNtServers()
    {
        return dedicateNtServerPanel.getDedicateToNtServers();
    }
    public boolean getGroupTargetsAndInitiators()
    {
        return doYouWishToGroupTargetsAndInitiatorsPanel.getGroupTargetsAndInitiators();
    }
    public boolean moreNtServers()
    {
        return moreNtServersPanel.getMoreGroups();
    }
    public boolean moreTargetInitiatorGroups()
    {
        return moreTargetInitiatorGroupsPanel.getMoreGroups();
    }

    int getNtServerIndex() { return ntServerIndex; }
    int getTargetInitiatorGroupIndex() { return targetInitiatorGroupIndex; }

    /**
     * Counts initiators that belong to no NT server group and no target/initiator group. For
     * example, with 5 initiators, 2 of them in NT servers and 1 in a group, the result is 2.
     */
    int getNumberOfUnassignedInitiators()
    {
        FCNode node;
        int i;
        int count = 0;

        for(i = 0; i < initiatorList.size(); i++)
        {
            node = (FCNode)initiatorList.elementAt(i);
            if(getNtServerIndex(node) < 0 && getTargetInitiatorGroupIndex(node) < 0)
                count++;
        }
        return count;
    }
    
    /**
     * A target counts if it is marked sharable or is in no NT server group, so non-sharable
     * targets that are already dedicated drop out. For example, with 4 targets, 1 of them
     * dedicated and not sharable, the result is 3.
     */
    int getNumberOfAssignableTargets()
    {
        FCNode node;
        int i;
        int count = 0;

        for(i = 0; i < targetList.size(); i++)
        {
            node = (FCNode)targetList.elementAt(i);
            if(node.isSharable() || getNtServerIndex(node) < 0)
                count++;
        }
        return count;
    }

    /**
     * Returns the first NT server group that holds the node, or null if none does or the node is
     * neither target nor initiator.
     */
    ZoningGroup getNtServerNodeIsIn(FCNode node)
    {
        int groupIndex = getNtServerIndex(node);
        if(groupIndex < 0)
            return null;
        return (ZoningGroup)ntServers.elementAt(groupIndex);
    }

    /**
     * Same as getNtServerNodeIsIn, but searches the target/initiator groups.
     */
    ZoningGroup getTargetInitiatorGroupNodeIsIn(FCNode node)
    {
        int groupIndex = getTargetInitiatorGroupIndex(node);
        if(groupIndex < 0)
            return null;
        return (ZoningGroup)targetInitiatorGroups.elementAt(groupIndex);
    }

    /**
     * Collects every group holding the target, NT servers first and then target/initiator groups,
     * because one target may sit in several groups. An empty Vector means the target is
     * unassigned.
     */
    Vector getGroupsTargetIsIn(FCNode node)
    {
        Vector groups = new Vector();
        ZoningGroup zoningGroup;
        int i;

        for(i = 0; i < ntServers.size(); i++)
        {
            zoningGroup = (ZoningGroup)ntServers.elementAt(i);
            if(zoningGroup.indexOfTarget(node) >= 0)
                groups.add(zoningGroup);
        }

        for(i = 0; i < targetInitiatorGroups.size(); i++)
        {
            zoningGroup = (ZoningGroup)targetInitiatorGroups.elementAt(i);
            if(zoningGroup.indexOfTarget(node) >= 0)
                groups.add(zoningGroup);
        }

        return groups;
    }
    
    /**
     * Returns only the first match, searching NT servers before target/initiator groups, and
     * returns null if the initiator is in no group.
     */
    ZoningGroup getGroupInitiatorIsIn(FCNode node)
    {
        ZoningGroup zoningGroup;
        int i;

        for(i = 0; i < ntServers.size(); i++)
        {
            zoningGroup = (ZoningGroup)ntServers.elementAt(i);
            if(zoningGroup.indexOfInitiator(node) >= 0)
                return zoningGroup;
        }

        for(i = 0; i < targetInitiatorGroups.size(); i++)
        {
            zoningGroup = (ZoningGroup)targetInitiatorGroups.elementAt(i);
            if(zoningGroup.indexOfInitiator(node) >= 0)
                return zoningGroup;
        }
        
        return null;
    }

    /**
     * Like getGroupsTargetIsIn, but limited to target/initiator groups.
     */
    Vector getTargetInitiatorGroupTargetIsIn(FCNode node)
    {
        Vector groups = new Vector();
        ZoningGroup zoningGroup;
        int i;

        for(i = 0; i < targetInitiatorGroups.size(); i++)
        {
            zoningGroup = (ZoningGroup)targetInitiatorGroups.elementAt(i);
            if(zoningGroup.indexOfTarget(node) >= 0)
                groups.add(zoningGroup);
        }
        return groups;
    }

    /**
     * Searches the target side or the initiator side of each group depending on the node's type
     * code. Nodes with any other code always give -1.
     */
    int getNtServerIndex(FCNode node)
    {
        ZoningGroup ntServer;
        int i;

        for(i = 0; i < ntServers.size(); i++)
        {
            ntServer = (ZoningGroup)ntServers.elementAt(i);
            if(node.getTargetInitiator() == 0) // target
            {
                if(ntServer.indexOfTarget(node) >= 0)
                    return i;
            }
            else
            if(node.getTargetInitiator() == 1) // initiator
            {
                if(ntServer.indexOfInitiator(node) >= 0)
                    return i;
            }
        }
        return -1;
    }

    int getTargetInitiatorGroupIndex(FCNode node)
    {
        ZoningGroup targetInitiatorGroup;
        int i;

        for(i = 0; i < targetInitiatorGroups.size(); i++)
        {
            targetInitiatorGroup = (ZoningGroup)targetInitiatorGroups.elementAt(i);
            if(node.getTargetInitiator() == 0) // target
            {
                if( (targetInitiatorGroup.indexOfTarget(node) >= 0))
                    return i;
            }
            else
            if(node.getTargetInitiator() == 1) // initiator
            {
                if( (targetInitiatorGroup.indexOfInitiator(node) >= 0))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Empties the NT server list and resets the index together, so the index never points past the
     * list.
     */
    void clearNtServerGroups()
    {
        ntServerIndex = -1;
        ntServers.removeAllElements();
    }

    /**
     * Needs at least one NT server group, because lastElement throws on an empty Vector. If the
     * removed group was the only one, the call to setNtServerIndex(-1) returns false and
     * ntServerIndex keeps its earlier value.
     */
    boolean removeLastNtServer()
    {
        ntServers.remove(ntServers.lastElement());
        return setNtServerIndex(ntServers.size() - 1);
    }
    
    /**
     * Accepts positions from 0 to size. A position equal to size appends a fresh NT server group
     * first. For example, with 2 groups, 2 creates and selects a third, and 3 returns false with
     * nothing changed.
     */
    boolean setNtServerIndex(int index)
    {
        if(index < 0 || index > ntServers.size())
            return false;
        if(index == ntServers.size())
        {
            ZoningGroup zoningGroup = new ZoningGroup();
            zoningGroup.setNtServer(true);
            ntServers.add(zoningGroup);
        }
        ntServerIndex = index;
        // The three NT server pages are all pointed at the newly current group, so they edit the
        // same object.
        enterNameOfNtServerPanel.setCurrent(getCurrentNtServer());
        selectInitiatorPortsInNtServerGroupPanel.setCurrent(getCurrentNtServer());
        selectTargetPortsInNtServerGroupPanel.setCurrent(getCurrentNtServer());
        return true;
    }

    /**
     * Empties the target/initiator groups and resets the index together.
     */
    void clearTargetInitiatorGroups()
    {
        targetInitiatorGroupIndex = -1;
        targetInitiatorGroups.removeAllElements();
    }
    
    /**
     * Needs a non-empty list. As with NT servers, removing the only group leads to a failed call
     * with -1, which returns false.
     */
    boolean removeLastTargetInitiatorGroup()
    {
        targetInitiatorGroups.remove(targetInitiatorGroups.lastElement());
        return setTargetInitiatorGroupIndex(targetInitiatorGroups.size() - 1);
    }
    
    /**
     * Works like setNtServerIndex, but the group it appends is not marked as an NT server.
     */
    boolean setTargetInitiatorGroupIndex(int index)
    {
        if(index < 0 || index > targetInitiatorGroups.size())
            return false;
        if(index == targetInitiatorGroups.size())
            targetInitiatorGroups.add(new ZoningGroup());
        targetInitiatorGroupIndex = index;
        enterNameOfTargetInitiatorGroupPanel.setCurrent(getCurrentTargetInitiatorGroup());
        selectInitiatorsInTargetInitiatorGroupPanel.setCurrent(getCurrentTargetInitiatorGroup());
        selectTargetsInTargetInitiatorGroupPanel.setCurrent(getCurrentTargetInitiatorGroup());
        return true;
    }
    
    /**
     * Valid only while ntServerIndex is set. With -1, elementAt throws.
     */
    ZoningGroup getCurrentNtServer()
    {
        return (ZoningGroup)ntServers.elementAt(ntServerIndex);
    }
    
    /**
     * Valid only while targetInitiatorGroupIndex is set.
     */
    ZoningGroup getCurrentTargetInitiatorGroup()
    {
        return (ZoningGroup)targetInitiatorGroups.elementAt(targetInitiatorGroupIndex);
    }

    /**
     * Clears both lists and refills them in place, so the Vector objects given to the panels stay
     * the same objects. Every node on every switch has its sharable flag reset first, so sharable
     * choices from an earlier pass are dropped. Nodes with other type codes go into neither list.
     */
    public void createTargetAndInitiatorLists()
    {
        Chassis chassis;
        FCNode node;

        initiatorList.removeAllElements();
        targetList.removeAllElements();
        for(chassis = fabric.getFirstSwitch(); chassis != null; chassis = fabric.getNextSwitch(chassis))
            for(node = chassis.getFirstNode(); node != null; node = chassis.getNextNode(node))
            {
                node.setSharable(false);
                if(node.getTargetInitiator() == 0) // target
                    targetList.add(node);
                if(node.getTargetInitiator() == 1) // initiator
                    initiatorList.add(node);
            }
    }

    /**
     * Loads the current targets into the sharable-selection page, so it should follow
     * createTargetAndInitiatorLists.
     */
    public void fillPickSharableTable()
    {
        pickSharableTargetsPanel.setData(targetList);
    }

    int getNumberOfTargets()
    {
        if(targetList != null)
            return targetList.size();
        else
            return 0;
    }
    
    int getNumberOfInitiators()
    {
        if(initiatorList != null)
            return initiatorList.size();
        else
            return 0;
    }

    /**
     * Lists NT server groups first, then target/initiator groups. Each group gets a localized
     * heading line with its name, followed by the lines its own addToSummary adds.
     */
    Vector createSummary()
    {
        int i;
        Vector messages = new Vector();
        ZoningGroup group;

        for(i = 0; i < ntServers.size(); i++)
        {
            group = (ZoningGroup)ntServers.elementAt(i);
            messages.add(StringUtilities.formatString(
                FabricTreeControl.getResource("ZoningWizard.ntServer"), // String format 
                new Object[] {group.getName()}));                       // Object[] args 
            group.addToSummary(messages);
        }
        for(i = 0; i < targetInitiatorGroups.size(); i++)
        {
            group = (ZoningGroup)targetInitiatorGroups.elementAt(i);
            messages.add(StringUtilities.formatString(
                FabricTreeControl.getResource("ZoningWizard.targetInitiatorGroup"), // String format 
                new Object[] {group.getName()}));                                   // Object[] args 
            group.addToSummary(messages);
        }

        return messages;
    }

    /**
     * The wizard uses no property set and returns null.
     */
    public Properties createWizardProperties() 
    {
        return null;
    }

    public void resetWizard() 
    {
    }

    /**
     * Reads labels from resource keys ZoningWizard.step0 through ZoningWizard.step3.
     */
    public String [] createWizardStepsList() 
    {
        int i;
        String [] stepsList = new String [NUMBER_OF_ZONING_STEPS];

        for(i = 0; i < NUMBER_OF_ZONING_STEPS; i++)
            stepsList[i] = 
                FabricTreeControl.getResource("ZoningWizard.step" + i);
        return stepsList;
    }

    public Zones getZones()
    {
        return zones;
    }
    
    /**
     * A zone set name is taken if the zoning database can find a set by that name.
     */
    boolean doesZoneSetExist(String zoneSetName)
    {
        return zones.findZoneSet(zoneSetName) != null;
    }

    /**
     * Compares names without regard to case, first against pending NT server groups, then pending
     * target/initiator groups, and last against zones already in the database. This means a name
     * is refused even if no group from this run uses it.
     */
    boolean doesZoneExist(String zoneName, boolean called_from_ntserver_page)
    {
        ZoningGroup group;
        int i;

        for(i = 0; i < ntServers.size(); i++)
        {
            // The group being edited is skipped so its own current name is not a clash. For
            // example, renaming NT server 1 from db to DB is allowed, but a target/initiator group
            // called db still gives true.
            if(called_from_ntserver_page && ntServerIndex == i)
                continue;
            group = (ZoningGroup)ntServers.elementAt(i);
            if(group.getName().compareToIgnoreCase(zoneName) == 0)
                return true;
        }

        for(i = 0; i < targetInitiatorGroups.size(); i++)
        {
            if(!called_from_ntserver_page && targetInitiatorGroupIndex == i)
                continue;
            group = (ZoningGroup)targetInitiatorGroups.elementAt(i);
            if(group.getName().compareToIgnoreCase(zoneName) == 0)
                return true;
        }

        // Only reached when no pending group uses the name.
        return zones.findZone(zoneName) != null;
    }

    /**
     * Creates the zone set named on the generation page, then one zone per NT server group, then
     * one per target/initiator group. It stops and returns false at the first failure, leaving
     * finishedOk false.
     */
    boolean generateZoning()
    {
        String configName = generationPanel.getConfigName();

        ZoneSet zoneSet = zones.createZoneSet(configName);
        if(zoneSet == null)
            return false;

        if(createZones (zones, zoneSet, ntServers) == false)
            return false;

        if(createZones (zones, zoneSet, targetInitiatorGroups) == false)
            return false;

        finishedOk = true;
        return true;
    }

    public int getNumberOfGroups()
    {
        return getNumberOfNtServers() + getNumberOfTargetInitiatorGroups();
    }

    public int getNumberOfNtServers()
    {
        return ntServers.size();
    }

    public int getNumberOfTargetInitiatorGroups()
    {
        return targetInitiatorGroups.size();
    }

    /**
     * Turns each group into a zone named after the group, in list order. It creates the zone,
     * fills its members, sets type 0 and then adds it to the set. The first null or non-zero
     * result ends the loop with false.
     */
    boolean createZones(Zones theZones, ZoneSet zoneSet, Vector groups)
    {
        int i;
        ZoningGroup group;
        Zone zone;

        for(i = 0; i < groups.size(); i++)
        {
            group = (ZoningGroup)groups.elementAt(i);
            zone = theZones.createZone(group.getName());
            if(zone == null)
                return false;
            if(populateZone(theZones, zone, group) == false)
                return false;
            zone.setZoneType(0);
            // a non-zero status means the zone could not be added
            if(theZones.addZoneToSet(zone, zoneSet) != 0)
                return false;
        }
        return true;
    }

    /**
     * Builds member entries from each node's WWN zoning string, initiators first and then targets.
     * All members are added in one call, and a non-zero result counts as failure. If a member
     * cannot be created, nothing is added to the zone.
     */
    boolean populateZone(Zones theZones, Zone zone, ZoningGroup group)
    {
        Vector memberList = new Vector();
        ZoneMember member;
        int i;

        for(i = 0; i < group.getNumberOfInitiators(); i++)
        {
            member = theZones.createZoneMember(group.getInitiator(i).getWwnZoningStr());
            if(member == null)
                return false;
            memberList.add(member);
        }

        for(i = 0; i < group.getNumberOfTargets(); i++)
        {
            member = theZones.createZoneMember(group.getTarget(i).getWwnZoningStr());
            if(member == null)
                return false;
            memberList.add(member);
        }

        if(theZones.addZoneMembersToZone(zone, memberList) != 0)
            return false;
        return true;
    }

}
