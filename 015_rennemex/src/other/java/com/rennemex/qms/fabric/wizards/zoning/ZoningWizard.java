package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.wizards.Page;
import com.rennemex.qms.fabric.wizards.QWizard;

import java.awt.Dimension;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * A wizard to walk the user through the process of generating zoning for
 * a fibre channel fabric.  Houses the data that the UI is using to generate
 * zoning for the fabric.
 */
public class ZoningWizard extends QWizard {
	
	/**
	 * Five steps, so createWizardStepsList reads the resource keys ZoningWizard.step0 through
	 * ZoningWizard.step4.
	 */
	public static final int NUMBER_OF_ZONING_STEPS = 5;	
	final static int  PAGE_INTRO                                               = 0;
	final static int  PAGE_NO_TARGETS                                          = 1;
	final static int  PAGE_DEDICATE_NT                                         = 2;
    final static int  PAGE_PICK_SHARABLES                                      = 3;        
    final static int  PAGE_ENTER_NAME_OF_NT_SERVER                             = 4;        
    final static int  PAGE_SELECT_INITIATOR_PORTS_ON_NT_SERVER                 = 5;        
    final static int  PAGE_SELECT_TARGET_PORTS_FOR_NT_SERVER                   = 6;        
    final static int  PAGE_MORE_NT_SERVERS                                     = 7;
    final static int  PAGE_DO_YOU_WISH_TO_GROUP_TARGETS_AND_INITIATORS         = 8;
    final static int  PAGE_ENTER_NAME_OF_TARGET_INITIATOR_GROUP                = 9;        
    final static int  PAGE_SELECT_INITIATOR_PORTS_IN_TARGET_INITIATOR_GROUP    = 10;        
    final static int  PAGE_SELECT_TARGET_PORTS_FOR_TARGET_INITIATOR_GROUP      = 11;        
    final static int  PAGE_MORE_TARGET_INITIATOR_GROUPS                        = 12;
    final static int  PAGE_DO_YOU_WISH_TO_ZONE_TL_PORTS                        = 13;        
    final static int  PAGE_ENTER_NAME_OF_TL_PORT_GROUP		                   = 14;	
    final static int  PAGE_SELECT_INITIATOR_PORTS_IN_TL_GROUP                  = 15;        
    final static int  PAGE_SELECT_TARGETS_IN_TL_GROUP                          = 16;
     final static int  PAGE_MORE_TL_PORTS                       						= 17;	        
    final static int  PAGE_GENERATION                        					= 18;			
		    
	Fabric          fabric;
	/**
	 * The panels below are handed these same Vector objects in their field initializers. Java runs
	 * field initializers in textual order, so these lists must stay declared above the panels.
	 * Otherwise the panels would be constructed with null.
	 */
	Vector          targetList                              = new Vector();           
	Vector          initiatorList                              = new Vector();      
	SanboxChassis   sanbox;
    Zones           zones;
    boolean         finishedOk = false;
    
    Vector          ntServers                               = new Vector();           
    int             ntServerIndex                           = -1;
    Vector          targetInitiatorGroups                   = new Vector();
    int             targetInitiatorGroupIndex               = -1;
    Vector          tlPortGroups                            = new Vector();
    int             tlPortGroupIndex                        = -1;

        
    IntroPanel introPanel                                                                             
    = new IntroPanel();

    NoTargetsOrInitiatorsPanel noTargetsOrInitiatorsPanel                                           
    = new NoTargetsOrInitiatorsPanel();
    
    DedicateNtServerPanel dedicateNtServerPanel                                                 
    = new DedicateNtServerPanel();
    
    /**
     * This panel shares targetList with the wizard instead of holding a copy. That is why
     * createTargetAndInitiatorLists empties and refills the vectors in place rather than assigning
     * new ones.
     */
    PickSharableTargetsPanel pickSharableTargetsPanel                                              
    = new PickSharableTargetsPanel(targetList);    

    EnterNameOfNtServerPanel enterNameOfNtServerPanel                                          
    = new EnterNameOfNtServerPanel(this);

    SelectInitiatorPortsInNtServerGroupPanel selectInitiatorPortsInNtServerGroupPanel          
    = new SelectInitiatorPortsInNtServerGroupPanel(this, initiatorList);  
            
    SelectTargetPortsInNtServerGroupPanel selectTargetPortsInNtServerGroupPanel               
    = new SelectTargetPortsInNtServerGroupPanel(this, targetList);
    
    MoreNtServersPanel moreNtServersPanel                                                                             
    = new MoreNtServersPanel();
    
    DoYouWishToGroupTargetsAndInitiatorsPanel doYouWishToGroupTargetsAndInitiatorsPanel     
    = new DoYouWishToGroupTargetsAndInitiatorsPanel();

    EnterNameOfTargetInitiatorGroupPanel enterNameOfTargetInitiatorGroupPanel                 
    = new EnterNameOfTargetInitiatorGroupPanel(this);

    SelectInitiatorsInTargetInitiatorGroupPanel selectInitiatorsInTargetInitiatorGroupPanel   
    = new SelectInitiatorsInTargetInitiatorGroupPanel(this, initiatorList);  
            
    SelectTargetsInTargetInitiatorGroupPanel selectTargetsInTargetInitiatorGroupPanel        
    = new SelectTargetsInTargetInitiatorGroupPanel(this, targetList);
    
    MoreTargetInitiatorGroupsPanel moreTargetInitiatorGroupsPanel                                                
    = new MoreTargetInitiatorGroupsPanel();

    DoYouWishToZoneTLPortsPanel doYouWishToZoneTLPortsPanel                                  
    = new DoYouWishToZoneTLPortsPanel();    

    EnterNameOfTlPortGroupPanel enterNameOfTlPortGroupPanel                                          
    = new EnterNameOfTlPortGroupPanel(this);


    SelectInitiatorPortsInTlGroupPanel selectInitiatorPortsInTlGroupPanel          
    = new SelectInitiatorPortsInTlGroupPanel(this, initiatorList);  
            
    SelectTargetsInTlGroupPanel selectTargetsInTlGroupPanel               
    = new SelectTargetsInTlGroupPanel(this, targetList);
    
    MoreTlPortsPanel moreTlPortsPanel                                                                                          
    = new MoreTlPortsPanel();  

    GenerationPanel generationPanel                                                                      
	= new GenerationPanel(this);
            
    /**
     *	Create the modal zoning wizard for the given fabric, switch and zones.
     */   
	public ZoningWizard(JFrame frame, Fabric gFabric, SanboxChassis box, Zones zones) {
		super(frame, 
				FabricTreeControl.getResource("ZoningWizard.title"),
				box);
		// All panels are built in field initializers, which run before this constructor body. They
		// therefore already exist when initWizard asks for the page list.
		setModal(true);
        
		this.sanbox = box;
		this.fabric = gFabric;
        this.zones = zones;
		
		navigator = new ZoningNavigator(this, rightPanel, bottomPanel, leftPanel);
	   	initWizard();
	}
    
    /**
     *  Scale up the right panel a bit for the zoning wizard.
     */
    protected void layoutWizard () {
        super.layoutWizard();
        // Only the preferred size of the right panel changes, to 600 by 400. The base layout has
        // already run at this point.
        rightPanel.setPreferredSize (new Dimension(600, 400));
    }
    
    public boolean isFinishedOk() {
        return finishedOk;
    }
    /**
     * Called by the upper classes to let us construct all 
     * the pages. 
     */
    public Vector createWizardPageList() {
        // The list position of each page equals its PAGE_ constant, from PAGE_INTRO at 0 to
        // PAGE_GENERATION at 18. A page inserted or moved here needs its constant renumbered to
        // match.
        Vector pageList = new Vector();
       
    	// intro
		pageList.add(new Page (FabricTreeControl.getResource("IntroPanel.title"),
								introPanel,
								ButtonPanelFactory.createDefaultButtonPanel(),
                                1,
								PAGE_INTRO,
								0));
    
    	// no targets / initiators
		pageList.add(new Page (FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.title"),
								noTargetsOrInitiatorsPanel,
								noTargetsOrInitiatorsPanel.getButtonPanel(),
								3,
								PAGE_NO_TARGETS,
								0));

		// get the dedicate to nt servers question
		pageList.add(new Page (FabricTreeControl.getResource("DedicateNtServerPanel.title"),
								dedicateNtServerPanel,
								dedicateNtServerPanel.getButtonPanel(),
								3,
								PAGE_DEDICATE_NT,
								1));

		// pick the sharable targets
		pageList.add(new Page (FabricTreeControl.getResource("PickSharableTargetsPanel.title"),
								pickSharableTargetsPanel,
								pickSharableTargetsPanel.getButtonPanel(),
								3,
								PAGE_PICK_SHARABLES,
								1));

        // enter name of nt server 
		pageList.add(new Page (FabricTreeControl.getResource("EnterNameOfNtServerPanel.title"),
								enterNameOfNtServerPanel,
								enterNameOfNtServerPanel.getButtonPanel(),
								3,
								PAGE_ENTER_NAME_OF_NT_SERVER,
								1));
        

        // select the initiator ports in the nt server group 
		pageList.add(new Page (FabricTreeControl.getResource("SelectInitiatorPortsInNtServerGroupPanel.title"),
								selectInitiatorPortsInNtServerGroupPanel,
								selectInitiatorPortsInNtServerGroupPanel.getButtonPanel(),
								3,
								PAGE_SELECT_INITIATOR_PORTS_ON_NT_SERVER,
								1));
        

        // select the target ports in the nt server group 
		pageList.add(new Page (FabricTreeControl.getResource("SelectTargetPortsInNtServerGroupPanel.title"),
								selectTargetPortsInNtServerGroupPanel,
								selectTargetPortsInNtServerGroupPanel.getButtonPanel(),
								3,
								PAGE_SELECT_TARGET_PORTS_FOR_NT_SERVER,
								1));

        // more nt servers?
		pageList.add(new Page (FabricTreeControl.getResource("MoreNtServersPanel.title"),
								moreNtServersPanel,
								moreNtServersPanel.getButtonPanel(),
								3,
								PAGE_MORE_NT_SERVERS,
								1));

        // group targets and initiators?
		pageList.add(new Page (FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.title"),
								doYouWishToGroupTargetsAndInitiatorsPanel,
								doYouWishToGroupTargetsAndInitiatorsPanel.getButtonPanel(),
								3,
								PAGE_DO_YOU_WISH_TO_GROUP_TARGETS_AND_INITIATORS,
								2));

        // enter name of target and initiator group 
		pageList.add(new Page (FabricTreeControl.getResource("EnterNameOfTargetInitiatorGroupPanel.title"),
								enterNameOfTargetInitiatorGroupPanel,
								enterNameOfTargetInitiatorGroupPanel.getButtonPanel(),
								3,
								PAGE_ENTER_NAME_OF_TARGET_INITIATOR_GROUP,
								2));


        // select initiator ports 
		pageList.add(new Page (FabricTreeControl.getResource("SelectInitiatorsInTargetInitiatorGroupPanel.title"),
								selectInitiatorsInTargetInitiatorGroupPanel,
								selectInitiatorsInTargetInitiatorGroupPanel.getButtonPanel(),
								3,
								PAGE_SELECT_INITIATOR_PORTS_IN_TARGET_INITIATOR_GROUP,
								2));

        // select the target ports in the target initiator group 
		pageList.add(new Page (FabricTreeControl.getResource("SelectTargetsInTargetInitiatorGroupPanel.title"),
								selectTargetsInTargetInitiatorGroupPanel,
								selectTargetsInTargetInitiatorGroupPanel.getButtonPanel(),
								3,
								PAGE_SELECT_TARGET_PORTS_FOR_TARGET_INITIATOR_GROUP,
								2));

        // more target and initiators?
		pageList.add(new Page (FabricTreeControl.getResource("MoreTargetInitiatorGroupsPanel.title"),
								moreTargetInitiatorGroupsPanel,
								moreTargetInitiatorGroupsPanel.getButtonPanel(),
								3,
								PAGE_MORE_TARGET_INITIATOR_GROUPS,
								2));
        
        
        // zone the tachyon lite ports
		pageList.add(new Page (FabricTreeControl.getResource("DoYouWishToZoneTLPortsPanel.title"),
								doYouWishToZoneTLPortsPanel,
								doYouWishToZoneTLPortsPanel.getButtonPanel(),
								3,
								PAGE_DO_YOU_WISH_TO_ZONE_TL_PORTS,
								3));

        // enter the name of a tl group
		pageList.add(new Page (FabricTreeControl.getResource("EnterNameOfTlPortGroupPanel.title"),
								enterNameOfTlPortGroupPanel,
								enterNameOfTlPortGroupPanel.getButtonPanel(),
								3,
								PAGE_ENTER_NAME_OF_TL_PORT_GROUP,
								3));
        
        // pick the initiators group
		pageList.add(new Page (FabricTreeControl.getResource("SelectInitiatorPortsInTlGroupPanel.title"),
								selectInitiatorPortsInTlGroupPanel,
								selectInitiatorPortsInTlGroupPanel.getButtonPanel(),
								3,
								PAGE_SELECT_INITIATOR_PORTS_IN_TL_GROUP,
								3));

        // pick the targets group
		pageList.add(new Page (FabricTreeControl.getResource("SelectTargetsInTlGroupPanel.title"),
								selectTargetsInTlGroupPanel,
								selectTargetsInTlGroupPanel.getButtonPanel(),
								3,
								PAGE_SELECT_TARGETS_IN_TL_GROUP,
								3));

        // another tl group
		pageList.add(new Page (FabricTreeControl.getResource("MoreTlPortsPanel.title"),
				moreTlPortsPanel,
				moreTlPortsPanel.getButtonPanel(),
				3,
				PAGE_MORE_TL_PORTS,
				3));
        
        // generate the zoning
		pageList.add(new Page (FabricTreeControl.getResource("GenerationPanel.title"),
				generationPanel,
				generationPanel.getButtonPanel(),
				3,
				PAGE_GENERATION,
				4));
        
        return pageList;   
    }
    
    
    public boolean getDedicateToNtServers() {
        return dedicateNtServerPanel.getDedicateToNtServers();
    }
    
    public boolean getGroupTargetsAndInitatiators() {
        return doYouWishToGroupTargetsAndInitiatorsPanel.getGroupTargetsAndInitatiators();
    }
    
    public boolean getZoneTLPorts() {
        return doYouWishToZoneTLPortsPanel.getZoneTlPorts();
    }
    
    public boolean moreNtServers() {
        return moreNtServersPanel.getMoreGroups();
    }
    
    public boolean moreTargetInitiatorGroups() {
        return moreTargetInitiatorGroupsPanel.getMoreGroups();
    }

    public boolean moreTlPorts() {
        return moreTlPortsPanel.getMoreGroups();
    }
    
    int getNtServerIndex() {
        return ntServerIndex;
    }
    
    int getTargetInitiatorGroupIndex() {
        return targetInitiatorGroupIndex;
    }

    /**
     * Get the number of unassigned TL-mode selection initiators.
     * We only need to look at TL mode selection ports because only TL mode ports
     * can be zoned/assigned to a TL port group.
     */
    int getNumberOfUnassignedTlInitiators() {
    	int count = 0;
    	for (int index=0; index < initiatorList.size(); index++) {
    		FCNode node = (FCNode) initiatorList.elementAt(index);
    		FCPort port = node.getPort();
    		// Only S16Port ports carry a TL mode. The instanceof test keeps the cast below from
    		// throwing on other port types.
    		if (port instanceof S16Port == false)
    			continue;
    		// TL mode is reported as 2
    		if (((S16Port) port).getTLMode() != 2)
    			continue;

    		// if this node is assigned, skip this node
    		// since it has already been zoned.
        	if (getNtServerIndex(node) >=0)
    			continue;
        	// An initiator counts as unassigned only if it is in no NT server, no target/initiator
        	// group and no TL port group. For example, with 3 initiators where one is in an NT
        	// server and one is an ungrouped S16 port in TL mode 2, this returns 1 and
        	// getNumberOfUnassignedInitiators returns 2.
        	if (getTargetInitiatorGroupIndex(node) >=0)
    			continue;
        	if (getTlPortGroupIndex(node) >=0)
    			continue;
        	
        	// if we are here, it must be an unassigned port and it
        	// should be counted.
        	count++;
    	}
    	return count;
    }
    
    /**
     * Get the number of initiators not yet assigned to any group.
     */
    int getNumberOfUnassignedInitiators() {
    	int count = 0;
    	for (int index=0; index < initiatorList.size(); index++) {
    		FCNode node = (FCNode) initiatorList.elementAt(index);
    		
    		// if this initiator is assigned, skip this node
    		// since it has already been zoned.
        	if (getNtServerIndex(node) >=0)
    			continue;
        	if (getTargetInitiatorGroupIndex(node) >=0)
    			continue;
        	if (getTlPortGroupIndex(node) >=0)
    			continue;
        	
        	// if we are here, it must be an unassigned port and it
        	// should be counted.
        	count++;
    	}
    	return count;
    }
    
    
    /**
     * Return the nt server group the node belongs to, if any.
     */
    ZoningGroup getNtServerNodeIsIn(FCNode node) {
        int index = getNtServerIndex(node);
        if (index < 0)
            return null;
    	return (ZoningGroup) ntServers.elementAt(index);
    }

    /**
     * Return the target/initiator group the node belongs to, if any.
     */
    ZoningGroup getTargetInitiatorGroupNodeIsIn(FCNode node) {
        int index = getTargetInitiatorGroupIndex(node);
        if (index < 0)
            return null;
        return (ZoningGroup) targetInitiatorGroups.elementAt(index);
    }
    
    
    /**
	 *  Get all the groups the target is in.
	 */
    Vector getGroupsTargetIsIn(FCNode node) {
        
        // A target may appear in several groups, so every match is collected, in the order NT
        // servers, then target/initiator groups, then TL port groups.
        Vector results = new Vector();
        
        for (int i =0; i < ntServers.size(); i++) {
            ZoningGroup ntServer = (ZoningGroup) ntServers.elementAt(i);
            if (ntServer.indexOfTarget(node) >= 0)
                results.add(ntServer);
        }
        
        for (int i =0; i < targetInitiatorGroups.size(); i++) {
            ZoningGroup targetInitiator = (ZoningGroup) targetInitiatorGroups.elementAt(i);
            if (targetInitiator.indexOfTarget(node) >= 0)
                results.add(targetInitiator);
        }
        
        for (int i =0; i < tlPortGroups.size(); i++) {
            ZoningGroup tlPort = (ZoningGroup) tlPortGroups.elementAt(i);
            if (tlPort.indexOfTarget(node) >= 0)
                results.add(tlPort);
        }
        
        return results;
    }
    
    /**
     *  Get the group the initiator is inside of.
     */
    ZoningGroup getGroupInitiatorIsIn(FCNode node) {
        // Only the first group holding the initiator is returned, searched in the order NT
        // servers, target/initiator groups, TL port groups. Returns null when the initiator is in
        // no group.
        for (int i =0; i < ntServers.size(); i++) {
            ZoningGroup ntServer = (ZoningGroup) ntServers.elementAt(i);
            if (ntServer.indexOfInitiator(node) >= 0)
                return ntServer;
        }
        
        for (int i =0; i < targetInitiatorGroups.size(); i++) {
            ZoningGroup targetInitiator = (ZoningGroup) targetInitiatorGroups.elementAt(i);
            if (targetInitiator.indexOfInitiator(node) >= 0)
                return targetInitiator;
        }

        for (int i =0; i < tlPortGroups.size(); i++) {
            ZoningGroup tlPort = (ZoningGroup) tlPortGroups.elementAt(i);
            if (tlPort.indexOfInitiator(node) >= 0)
                return tlPort;
        }

        return null;
    }
        
	/**
	 *  Get all the target/initiator groups the target is in.
	 */
    Vector getTargetInitiatorGroupTargetIsIn(FCNode node) {
        
	    Vector results = new Vector();
	        
	    for (int i =0; i < targetInitiatorGroups.size(); i++) {
	        ZoningGroup targetInitiator = (ZoningGroup) targetInitiatorGroups.elementAt(i);
	        if (targetInitiator.indexOfTarget(node) >= 0) {
	            results.add(targetInitiator);
	        }
	    }
   
        return results;
    }
    
    /**
     * Get the index of the nt server that the node belongs to.
     * A target initiator value of 0 is a target, 1 an initiator.
     */
    int getNtServerIndex(FCNode node) {
        // The lookup follows the node's own role. A target is matched only against group targets
        // and an initiator only against group initiators. A node whose role is neither 0 nor 1
        // always yields -1. The first matching group wins.
        for (int i =0; i < ntServers.size(); i++) {
            ZoningGroup ntServer = (ZoningGroup) ntServers.elementAt(i);
            if (node.getTargetInitiator() == 0 &&
                    ntServer.indexOfTarget(node) >= 0)
                return i;
            else if (node.getTargetInitiator() == 1 &&
                    ntServer.indexOfInitiator(node) >= 0)
                return i;
        }
        return -1;
    }
    
    /**
     * Get the index of the target/initiator group that the node belongs to.
     */
    int getTargetInitiatorGroupIndex(FCNode node) { 
        for (int i =0; i < targetInitiatorGroups.size(); i++) {
            ZoningGroup targetInitiatorGroup = (ZoningGroup) targetInitiatorGroups.elementAt(i);
            if (node.getTargetInitiator() == 0 &&
                    targetInitiatorGroup.indexOfTarget(node) >= 0)
                return i;
            else if (node.getTargetInitiator() == 1 &&
                    targetInitiatorGroup.indexOfInitiator(node) >= 0)
                return i;
        }
        return -1;
    } 
    
    int getTlPortGroupIndex(FCNode node) { 
        for (int i =0; i < tlPortGroups.size(); i++) {
            ZoningGroup tlPortGroup = (ZoningGroup) tlPortGroups.elementAt(i);
            if (node.getTargetInitiator() == 0 &&
                    tlPortGroup.indexOfTarget(node) >= 0)
                return i;
            else if (node.getTargetInitiator() == 1 &&
                    tlPortGroup.indexOfInitiator(node) >= 0)
                return i;
        }
        return -1;
    }

    
    int getTlPortGroupIndex() {
        return tlPortGroupIndex;
    }
    
    void clearTlPortGroups() {
        // The index is reset together with the list. An index left pointing past the end would
        // make getCurrentTlGroup throw.
        tlPortGroupIndex = -1;
    	tlPortGroups.removeAllElements();
    }

    void setTlPortGroupIndex(int index) {
        // Valid indexes run from 0 to size inclusive. Passing exactly size appends a fresh empty
        // group, which is how a new TL group is started. Anything outside that range is silently
        // ignored and leaves the current index unchanged.
        if (index < 0 || index > tlPortGroups.size()) {
            return;
        }
        if (index == tlPortGroups.size()) {
        	tlPortGroups.add (new ZoningGroup());
        }
    	// The index must be stored before the panels are updated, because getCurrentTlGroup reads
    	// it.
    	this.tlPortGroupIndex = index;
    	// now cascade the index up the chain of panels.
    	// this gives the panels the GENERAL data they need to update themselves.  
    	enterNameOfTlPortGroupPanel.setCurrent(getCurrentTlGroup());
    	selectInitiatorPortsInTlGroupPanel.setCurrent(getCurrentTlGroup());
    	selectTargetsInTlGroupPanel.setCurrent(getCurrentTlGroup());
    }
    
    ZoningGroup getCurrentTlGroup() {
    	// Valid only after setTlPortGroupIndex has run. While the index is -1, as it is initially
    	// and after clearTlPortGroups, elementAt throws.
    	return (ZoningGroup) tlPortGroups.elementAt(tlPortGroupIndex);	
    }    
        
    void clearNtServerGroups() {
    	ntServerIndex = -1;
    	ntServers.removeAllElements();
    }
    
	/**
	 *  Set the index of the nt server we operate on, and add
	 *  the extra group if needed.
	 */
	void setNtServerIndex(int index) {
        // Same rule as the TL groups: 0 to size inclusive, and size appends a new group.
        if (index < 0 || index > ntServers.size()) {
            return;
        }
		if (index == ntServers.size()) {
		    ZoningGroup newNtServer = new ZoningGroup();
		    // Only groups created here are flagged as NT servers. Target/initiator and TL groups
		    // are added without the flag.
		    newNtServer.setNtServer(true);
		    ntServers.add (newNtServer);
		}
    	this.ntServerIndex = index;
    	// now cascade the index up the chain of panels.
    	// this gives the panels the GENERAL data they need to update themselves.  
    	enterNameOfNtServerPanel.setCurrent(getCurrentNtServer());
    	selectInitiatorPortsInNtServerGroupPanel.setCurrent(getCurrentNtServer());
    	selectTargetPortsInNtServerGroupPanel.setCurrent(getCurrentNtServer());
	}

    void clearTargetInitiatorGroups() {
	    targetInitiatorGroupIndex = -1;
		targetInitiatorGroups.removeAllElements();
    }

    /**
     *  Set the index of the group we operate on, and add
     *  the extra group if needed.
     */
    void setTargetInitiatorGroupIndex(int index) {
        // Same rule as the TL groups: 0 to size inclusive, and size appends a new group.
        if (index < 0 || index > targetInitiatorGroups.size()) {
            return;
        }
        if (index == targetInitiatorGroups.size()) {
            targetInitiatorGroups.add (new ZoningGroup());
        }
        this.targetInitiatorGroupIndex = index;
        // now cascade the index up the chain of panels.
        // this gives the panels the GENERAL data they need to update themselves.  
        enterNameOfTargetInitiatorGroupPanel.setCurrent(getCurrentTargetInitiatorGroup());
        selectInitiatorsInTargetInitiatorGroupPanel.setCurrent(getCurrentTargetInitiatorGroup());
        selectTargetsInTargetInitiatorGroupPanel.setCurrent(getCurrentTargetInitiatorGroup());
    }
    
    ZoningGroup getCurrentNtServer() {
        // Requires a prior setNtServerIndex. While ntServerIndex is -1, elementAt throws.
        return (ZoningGroup) ntServers.elementAt(ntServerIndex);
    }

    ZoningGroup getCurrentTargetInitiatorGroup() {
        // Requires a prior setTargetInitiatorGroupIndex. While the index is -1, elementAt throws.
        return (ZoningGroup) targetInitiatorGroups.elementAt(targetInitiatorGroupIndex);
    }
   
    
	/**
	 *  Walk through the fabric devices to build the lists of 
     *  targets and initiators.
	 */
	public void createTargetAndInitiatorLists() {
        // Both lists are emptied before the walk so a repeated call rebuilds them instead of
        // appending duplicates. The clear happens in place because several panels hold references
        // to these exact vectors.
        initiatorList.removeAllElements();
        targetList.removeAllElements();
		Chassis chassis     = fabric.getFirstSwitch();
    	while (chassis != null) {
        	FCNode node     = chassis.getFirstNode();
        	while (node != null) {
                // Every node starts the wizard as not sharable. Earlier sharable choices are wiped
                // each time the lists are rebuilt.
                node.setSharable(false);
    		    // A node reporting 0 is a target and 1 is an initiator. A node with any other
    		    // value lands in neither list.
    		    if (node.getTargetInitiator() == 0) {
             	    targetList.add (node);
                }
                if (node.getTargetInitiator() == 1) {
                    initiatorList.add (node);
                }
        		// get the next node
        		node = chassis.getNextNode(node);
    		}
            // get the next switch
            chassis = fabric.getNextSwitch(chassis);
    	}
        // pick sharable targets needs to be told.
        pickSharableTargetsPanel.setData(targetList);
    }
    
    /**
     *  Get the number of targets.
     */
    int getNumberOfTargets() {
        if (targetList != null)
       		return targetList.size();
        else
            return 0;
    }

    /**
     *  Get the number of intiators.
     */
    int getNumberOfInitiators() {
    	if (initiatorList != null)
    		return initiatorList.size();
    	else
    		return 0;
    }

    /**
     * Gets the summary.
     */
    Vector createSummary() {
    	Vector summary = new Vector();
        // The summary lists groups in the same order they are zoned: NT servers, target/initiator
        // groups, then TL port groups. Each group's header line comes before the lines the group
        // adds itself.
        for (int index = 0; index < ntServers.size(); index ++) {
            ZoningGroup ntServer = (ZoningGroup) ntServers.elementAt(index);
            summary.add(new String("NT Server " + ntServer.getName()));
            ntServer.addToSummary(summary);
        }
        
        for (int index = 0; index < targetInitiatorGroups.size(); index ++) {
        	ZoningGroup targetInitiatorGroup = (ZoningGroup) targetInitiatorGroups.elementAt(index);
            summary.add(new String("Target/Initiator group " + targetInitiatorGroup.getName()));
            targetInitiatorGroup.addToSummary(summary);
        }

        for (int index = 0; index < tlPortGroups.size(); index ++) {
        	ZoningGroup tlPortGroup = (ZoningGroup) tlPortGroups.elementAt(index);
            summary.add(new String("TL port group " + tlPortGroup.getName()));
            tlPortGroup.addToSummary(summary);
        }
        return summary;
    }
            
    public Properties createWizardProperties() {
		return null;
	}
    
    public void resetWizard() {
	}
    
	
    /*  Generate the title steps for the left of the screen.*/
	public String[] createWizardStepsList() {
		String[] steps = new String[NUMBER_OF_ZONING_STEPS];
		// Each step title is looked up under "ZoningWizard.step" plus its index. A missing key
		// shows whatever FabricTreeControl.getResource returns for it.
		for (int i=0; i < NUMBER_OF_ZONING_STEPS; i++)
			steps[i] = FabricTreeControl.getResource("ZoningWizard.step" + i);
		return steps;
	}
    
    public Zones getZones() {
        return zones;
    }
    
    /**
     *  Shutdown the window.
     */
    void shutDown() {
        setVisible(false);
    }
    
    /**
     *  Check and see if the zone set already exists.
     */
    boolean doesZoneSetExist(String name) {
        return zones.findZoneSet(name) != null;
    }
    
    /**
     *  Check and see if the zone already exists.
     */
    boolean doesZoneExist(String name) {
        return zones.findZone(name) != null;
    }
    
    boolean generateZoning() {
        // first, let's make the zoneset.
        String zoneSetName = generationPanel.getConfigName();
        // The zone set is created first because every zone created below is added to it. A null
        // here aborts before any zone is made.
        ZoneSet zoneSet = zones.createZoneSet(zoneSetName);
        if (zoneSet == null)
            return false;
           
        // Groups are zoned in a fixed order: NT servers, then target/initiator groups, then TL
        // port groups. The first failure returns false at once, and later groups are not
        // attempted.
        if (!createZones(zones, zoneSet, ntServers)) {
            return false;
        }
        if (!createZones(zones, zoneSet, targetInitiatorGroups)) {
            return false;
        }
        if (!createZones(zones, zoneSet, tlPortGroups)) {
            return false;
        }
        // Set only when all three group lists were zoned without a failure. Callers read it
        // through isFinishedOk.
        finishedOk = true;
        
        return true;
    }
    
    /**
     *  Create a zone for every group.
     */
    boolean createZones(Zones zones, ZoneSet zoneSet, Vector
                                groups) {
        
        for (int i =0; i < groups.size(); i++) {
            ZoningGroup group = (ZoningGroup) groups.elementAt(i);
            
            // Each group becomes one zone named after the group. A null from createZone stops the
            // loop, so the remaining groups in this list get no zone.
            Zone zone = zones.createZone(group.getName());
            if (zone == null) { 
                return false;
            }
            
            // now we fill it with the members...
            if (!populateZone (zones, zone, group)) {
                return false;
            }

            // The type is set after the members are filled in and before the zone joins the set.
            zone.setZoneType(0);
            
            // and add it to the set.
            int result = zones.addZoneToSet(zone, zoneSet);
            // addZoneToSet reports success as 0. Any other value ends the loop with false.
            if (result != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     *  Fill the zone with members from the particular zoning group.
     * @param zones the Zones that own this zone
     * @param zone the zone to populate
     * @param zoningGroup the group from which to draw zone members
     * @return true if the populating succeeded.
     */
    boolean populateZone (Zones zones, Zone zone, ZoningGroup zoningGroup) {
        // first, let's get the list of members to add to the zone.
        Vector zoneMembers = new Vector();
        
        // Initiators are added before targets. Every member is keyed by the node's WWN zoning
        // string.
        for (int i =0; i < zoningGroup.getNumberOfInitiators(); i++) {
            FCNode initiator = zoningGroup.getInitiator(i);
            
            ZoneMember zoneMember = zones.createZoneMember(initiator.getWwnZoningStr());
            if (zoneMember == null) {
                return false;
            }
            // Members are only collected here. If any createZoneMember call returns null, the
            // method returns before anything has been added to the zone.
            zoneMembers.add(zoneMember);
        }
        
        for (int i =0; i < zoningGroup.getNumberOfTargets(); i++) {
            FCNode target = zoningGroup.getTarget(i);
            
            ZoneMember zoneMember = zones.createZoneMember(target.getWwnZoningStr());
            if (zoneMember == null) {
                return false;
            }
            zoneMembers.add(zoneMember);
        }
       
        // and finally, let's add the members to the zone.
        int result = zones.addZoneMembersToZone (zone, zoneMembers);
        // As with addZoneToSet, a result of 0 means the members were added. Any other value is
        // reported as failure.
        if (result != 0) {
            return false;
        }
        
        return true;
    }

}
