/*
 * Builds one TR mapping from three linked choices: a local device port picked in a tree, a remote
 * device picked in a list, and a TR port picked in a second list. The tree is filled from the
 * switches of the fabric, and each choice refills the column to its right. The remote and TR port
 * columns are filtered against the maps already held in the parent's profile vector, so a new map
 * cannot contradict an existing TR port assignment. OK checks all three choices, appends a new
 * TRMap to that vector unless an equal map is already there, and hides the dialog. After each
 * selection change the bottom labels are re-synced by setSelectedValues.
 */
package com.rennemex.qms.fabric.propertyDialogs.TRMappings;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TRDeviceEntry;
import com.rennemex.device.fcfabric.TRMap;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SanSurferTreeNode;
import com.rennemex.qms.fabric.SanSurferTreeNodeRenderer;
import com.rennemex.qms.fabric.SansurferTreeModel;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog registers itself as the listener on its own tree and both lists, so every selection
 * change in any column is handled by one of the two valueChanged methods below.
 */
public class TRMappingCreatorDialog extends QDialog implements TreeSelectionListener, ListSelectionListener {
	
	// Declare UI Controls for dialog      
	// main panels
	JPanel treePanel = null;
	JPanel localPanel = null;
	JPanel remotePanel = null;
	JPanel trPortPanel = null;
	JPanel selectedItemPanel = null;
	JPanel buttonPanel = null;
		
	// miscellaneous labels and icons
	ImageIcon numOneIcon = new ImageIcon(ImageLoader.getImage("numOne.png"));
	ImageIcon numTwoIcon = new ImageIcon(ImageLoader.getImage("numTwo.png"));
	ImageIcon numThreeIcon = new ImageIcon(ImageLoader.getImage("numThree.png"));
	JLabel numOneLabel = new JLabel(numOneIcon);
	JLabel numTwoLabel = new JLabel(numTwoIcon);
	JLabel numThreeLabel = new JLabel(numThreeIcon);
	
	// selected items display
	String undefinedStr = FabricTreeControl.getResource("TRMappingCreatorDialog.undefined");
	JLabel localLabel = new JLabel(FabricTreeControl.getResource("TRMappingCreatorDialog.localDevices"), numOneIcon, SwingConstants.CENTER);  
	JLabel localSelectionLabel = new JLabel(FabricTreeControl.getResource("TRMappingCreatorDialog.selectedLocalDevice"));
	JLabel selectedLocalValue = new JLabel(undefinedStr);
	JLabel remoteLabel = new JLabel(FabricTreeControl.getResource("TRMappingCreatorDialog.remoteDevices"), numTwoIcon, SwingConstants.CENTER);
	JLabel remoteSelectionLabel = new JLabel(FabricTreeControl.getResource("TRMappingCreatorDialog.selectedRemoteDevice"));
	JLabel selectedRemoteValue = new JLabel(undefinedStr);
	JLabel trPortLabel = new JLabel(FabricTreeControl.getResource("TRMappingCreatorDialog.availableTRPorts"), numThreeIcon, SwingConstants.CENTER);
	JLabel trPortSelectionLabel = new JLabel(FabricTreeControl.getResource("TRMappingCreatorDialog.selectedTRPort"));
	JLabel selectedTRPortValue = new JLabel(undefinedStr);
	JPanel selectionPanel = null;
	
	// side-by-side tree and lists
	JTree localTree;
	SansurferTreeModel localTreeModel;
    SanSurferTreeNodeRenderer localRenderer;
    JList remoteList;
    JList trPortList;
	JScrollPane localView;
	JScrollPane remoteView;
	JScrollPane trPortView;
	
	// GUI components and layout coach
	QButton okItemButton = new QButton(new OkItemAction(this));
	QButton cancelButton = new QButton(new CancelAction());
	
	// button array for use with QUIUtils.createCmdBtnPanel
	// note that the helpContextButton is the help button in QDialog --> QButton helpContextButton
	QButton[] buttons = {okItemButton, cancelButton, helpContextButton};

	// members
	protected TRMappingManagerDialog parent;
	Fabric fabric;
		
	/**
	 * createControls must run before initControls, because initControls uses the renderer and the
	 * lists that createControls creates; the panels are built afterwards from those components.
	 */
	public TRMappingCreatorDialog (TRMappingManagerDialog theParent, boolean isModal, Fabric theFabric) {
			
		super(theParent, isModal);
		 
		this.parent = theParent;
		this.fabric = theFabric;
		
		// create the tree items 
		createControls();

		// initialize the final dialog layout
		initControls();
		
		// set the help file
		setContextHelpFile(QHelpUtilities.getResource("QDialog.TRMappingCreatorDialogHelp"));
		
		// build component panels
		treePanel = buildProfilePanel();
		selectedItemPanel = buildBottomPanel();
		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
		
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		// add the main panels
		// row 1 of main panel: trees
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		// The tree panel spans grid rows 0 to 10, so the selection panel starts at row 11 and
		// spans rows 11 to 13, and the buttons go on row 14.
		c.gridheight = 11;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 2, 2, 2);
		
		getContentPane().add(treePanel, c);
		
		// row 2 of main panel: selected values panel
		c.gridy = 11;
		c.gridwidth = 1;
		c.gridheight = 3;
		c.weightx = 0.5;
		c.weighty = 0;
		c.insets = new Insets(5, 20, 0, 22);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		getContentPane().add(selectedItemPanel, c);		
		
		// row 3 of main panel: buttons
		c.gridy = 14;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets(0, 0, 0, 0);
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		getContentPane().add(buttonPanel, c);		
		getRootPane().setDefaultButton(okItemButton);
		
		// disable the OK button until a TR port is selected
		okItemButton.setEnabled(false);
		
		this.pack();
		this.validate();
		
		 // set the viewports
	    localView.setViewportView(localTree);
	    remoteView.setViewportView(remoteList);
	    trPortView.setViewportView(trPortList);
	    
		QUIUtils.center(this);
	}
	    
	// create the default root tree node    	      
	private SanSurferTreeNode createRootNode (String resourceStringKey) {
			
		SanSurferTreeNode rootNode = new SanSurferTreeNode (FabricTreeControl.getResource(resourceStringKey),
															 0);
		return rootNode;
	}
	
	// create controls and listeners
	public void createControls() {
		
		SanSurferTreeNode rootNode = createRootNode("TRMappingCreatorDialog.localDevices");
		
		localTreeModel = new SansurferTreeModel(rootNode);
		
		// create the local tree and scroller
		localTree = new JTree(localTreeModel);
		localView = new JScrollPane(localTree);
        
        // The renderer starts without a fabric; initControls gives it the fabric before any list
        // is filled.
        localRenderer = new SanSurferTreeNodeRenderer (null);
        localTree.setCellRenderer(localRenderer);
        
        // disallow multiple selection
        localTree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
		localTree.addTreeSelectionListener(this);

        localTree.setShowsRootHandles(true);
        
        // set default size of viewport
        localView.setMinimumSize(new Dimension(300, 300));
        localView.setPreferredSize(new Dimension(300, 300));
        
        // now, create the remote device panel
        remoteList = new JList();
        remoteView = new JScrollPane(remoteList);
        
        // disallow multiple selection
        remoteList.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        remoteList.addListSelectionListener(this);

        // set default size of viewport
        remoteView.setMinimumSize(new Dimension(300, 300));
        remoteView.setPreferredSize(new Dimension(300, 300));

        // finally, create the TR port selection pane to the extreme right of the dialog box
        rootNode = createRootNode("TRMappingCreatorDialog.availableTRPorts");
        trPortList = new JList();
        trPortView = new JScrollPane(trPortList);
        
        // disallow multiple selection
        trPortList.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        trPortList.addListSelectionListener(this);

        // set default size of viewport
        trPortView.setMinimumSize(new Dimension(300, 300));
        trPortView.setPreferredSize(new Dimension(300, 300));

		// pack() in the constructor later resizes the dialog to the preferred sizes of its panels.
		this.setSize(960, 600);
	}
	
	/**
	 * The order matters: the remote filter reads the local tree and its selection, the TR port
	 * list reads the remote selection, and the labels read all three.
	 */
	public void initControls() {
		
		this.setTitle(FabricTreeControl.getResource("TRMappingCreatorDialog.title"));

		// set the FabricRef for the cell renderers
        localRenderer.setFabric(fabric);
		
        // update the local and remote tree lists
        updateLocalList();
		updateRemoteList();
		updateTRPortList();
		setSelectedValues();
	}

	/**
	 * Walks every switch with getFirstSwitch and getNextSwitch and refreshes the TR devices of
	 * each Sanbox2 before the DeviceList is built from them, then regroups the device ports under
	 * their switches in the local tree.
	 */
	public void updateLocalList() {

		// collect all switches of the fabric and refresh the TR devices of each SANbox 2
		Vector sb2List = new Vector();
		Chassis theChassis = fabric.getFirstSwitch();
		while (theChassis != null) {
			sb2List.add(theChassis);
			if (theChassis instanceof Sanbox2)
				((Sanbox2) theChassis).updateTRDevices();
			theChassis = fabric.getNextSwitch(theChassis);
		}
		
		// populate a list using the collected switches
		DeviceList LocalList = new DeviceList(fabric); 
		LocalList.updateDeviceList(sb2List);
		
		int dNodeCount = LocalList.getDeviceNodeCount();
		
		// start over with a fresh root if the tree already has entries
		SanSurferTreeNode rootNode = (SanSurferTreeNode)localTreeModel.getRoot();
		// A root that already has children is replaced rather than reused, so calling this again
		// through resetDialog does not append a second copy of every branch.
		if (rootNode.hasChildren()) {
			rootNode.removeFromParent();
			rootNode = createRootNode("TRMappingCreatorDialog.localDevices");
			localTreeModel.setRoot(rootNode);
		}
		
		// now build the branches
		// 	add the devices of SANbox 2 switches with logged in TR ports as leaves
		for (int ii = 0; ii < dNodeCount; ii++) {

			DeviceNode theDeviceNode = LocalList.getDeviceNode(ii);

			// Skips devices whose switch is not a Sanbox2, whose Sanbox2 has no logged-in TR
			// ports, whose FC node has no port, or whose port is in mode 13. Mode 13 is the only
			// mode that the TR port column accepts.
			if (!(theDeviceNode.getSwitch() instanceof Sanbox2) || !((Sanbox2)theDeviceNode.getSwitch()).hasLoggedInTRPorts() ||
					theDeviceNode.getFCNode().getPort() == null || theDeviceNode.getFCNode().getPort().getPortMode() == 13)
				continue;
			
			// see if this device node's switch already exists
			Chassis ourSBChassis = theDeviceNode.getSwitch();
			// findNode matches on toString, so switches with the same display string share one
			// branch.
			SanSurferTreeNode switchNode = findNode((SanSurferTreeNode)localTreeModel.getRoot(), ourSBChassis);
			// if a switch node with this name does not exist, create one
			if (switchNode == null) {
				// The branch's node type comes from the switch's UI class, so the renderer can
				// draw it as that kind of switch.
				int nodeType = ChassisUI.factoryChassisUI(ourSBChassis).getSansurferNodeType();
				switchNode = new SanSurferTreeNode(ourSBChassis, nodeType);

                localTreeModel.insertNodeInto(switchNode, rootNode, rootNode.getChildCount());
			}
			
			// add the device port as a child of this branch
			SanSurferTreeNode portNode = new SanSurferTreeNode(theDeviceNode.getFCNode(),
			                                               7);
			
			localTreeModel.insertNodeInto(portNode, switchNode, switchNode.getChildCount());
		}
		
		// getRowCount is read on each pass, so rows revealed by expanding one switch are also
		// expanded later in the same loop.
		for (int ii = 0; ii < localTree.getRowCount(); ii++)
			localTree.expandRow(ii);

	}
	
	/**
	 * When a column has no usable selection, its value label shows that column's caption without
	 * its trailing colon instead. For the local column the caption is the root node's text. A
	 * local selection counts only when it is a type 7 port leaf.
	 */
	private void setSelectedValues() {
		
		// sync up the selected labels with the tree and list selections
		Object selectedRemoteObject = remoteList.getSelectedValue();
		
		if (selectedRemoteObject != null)
			selectedRemoteValue.setText(selectedRemoteObject.toString());
		else
			selectedRemoteValue.setText(this.removeTrailingColon(remoteLabel.getText()));
		
		SanSurferTreeNode localTreeNode = null;
		localTreeNode = getSelectedNode(localTree);
		if ((localTreeNode != null) && (localTreeNode.getNodeType() == 7))
			selectedLocalValue.setText(localTreeNode.getUserObject().toString());
		else
			selectedLocalValue.setText(this.removeTrailingColon(localTreeModel.getRoot().toString()));
		
		Object selectedTRPortObject = trPortList.getSelectedValue();
		if (selectedTRPortObject != null)
			selectedTRPortValue.setText(selectedTRPortObject.toString());
		else
			selectedTRPortValue.setText(this.removeTrailingColon(trPortLabel.getText()));
	}

	/**
	 * Depth-first, parent before children, comparing the toString of each user object with
	 * findObject.toString(); the first match wins, and null is returned when nothing in the
	 * subtree matches.
	 */
	private SanSurferTreeNode findNode(SanSurferTreeNode startNode, Object findObject) {

	    SanSurferTreeNode nextNode = null;
		int ii;
        
		for (ii = 0; ii < startNode.getChildCount(); ii++) {
            nextNode = (SanSurferTreeNode) startNode.getChildAt(ii);
			if (nextNode.getUserObject().toString().equals(findObject.toString())) {
				return nextNode;
			}
			SanSurferTreeNode n = findNode(nextNode, findObject);
			if (n != null)
				return n;
		}
		
		return null;
	}
	
	/**
	 * Compares the port WWN of each FCNode child with portWwn and descends only into children that
	 * are not FCNodes, such as switch branches; it returns null when nothing matches.
	 */
	private SanSurferTreeNode findFCNode(SanSurferTreeNode startNode, WorldWideName portWwn) {

	    SanSurferTreeNode nextNode = null;
		int ii;
        
		for (ii = 0; ii < startNode.getChildCount(); ii++) {
            nextNode = (SanSurferTreeNode) startNode.getChildAt(ii);
            Object nextObject = nextNode.getUserObject();
            
            if (nextObject instanceof FCNode) {
            	FCNode fcNode = (FCNode)nextObject;
            	
            	if (fcNode.getPortWWName().equals(portWwn))
    				return nextNode;
            }
            else {
    			SanSurferTreeNode n = findFCNode(nextNode, portWwn);
    			if (n != null)
    				return n;
            }
		}
		
		return null;
	}	
	// trim trailing colon in labels
	protected String removeTrailingColon(String str) {
		if (str.endsWith(":"))
			return str.substring(0, str.length() - 1);
		else
			return str;
	}
	
	// build the panel for this dialog box 
	private JPanel buildProfilePanel() {

		JPanel profilePanel = new JPanel();
		profilePanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		
		// row 1 of main panel: selection labels
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 20, 0, 10);
				
		profilePanel.add(localLabel, c);
		
		// row 2
		c.gridy = 1;
		c.gridheight = 10;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;

		profilePanel.add(localView, c);
		
		// column 2
		c.gridx = 1;

		c.gridy = 0;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 10, 0, 10);
		
		profilePanel.add(remoteLabel, c);
		
		c.gridy = 1;
		c.gridheight = 10;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;

		profilePanel.add(remoteView, c);
		
		// column 3
		c.gridx = 2;

		c.gridy = 0;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 10, 0, 20);
		
		profilePanel.add(trPortLabel, c);
		
		c.gridy = 1;
		c.gridheight = 10;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;

		profilePanel.add(trPortView, c);
		
		profilePanel.setPreferredSize(new Dimension(650, 400));
		
		return profilePanel;
	}
	   	
	// build the bottom panel for this dialog box 
	private JPanel buildBottomPanel() {

		JPanel profilePanel = new JPanel();
		profilePanel.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		int bigFontSize = localSelectionLabel.getFont().getSize();
		Font bigFont = new Font("Dialog", Font.PLAIN, bigFontSize);
		
		// columns 1 and 2 of bottom panel: selection labels and values
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.insets = new Insets(5, 20, 5, 2);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		
		profilePanel.add(localSelectionLabel, c);
		
		c.insets = new Insets(5, 50, 5, 22);
		c.gridx = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		
		profilePanel.add(selectedLocalValue, c);
		selectedLocalValue.setFont(bigFont);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 20, 5, 2);
		
		profilePanel.add(remoteSelectionLabel, c);
		
		c.insets = new Insets(5, 50, 5, 22);
		c.gridx = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		
		profilePanel.add(selectedRemoteValue, c);
		selectedRemoteValue.setFont(bigFont);
		
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 20, 5, 2);
		
		profilePanel.add(trPortSelectionLabel, c);
		
		c.insets = new Insets(5, 50, 5, 22);
		c.gridx = 1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		
		profilePanel.add(selectedTRPortValue, c);
		selectedTRPortValue.setFont(bigFont);
		
		//set the borders of the panel
		profilePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl.getResource("TRMappingCreatorDialog.selectionTitle")));
		
		return profilePanel;
	}
	
	/**
	 * Points the dialog at a new fabric and rebuilds every column through initControls, which also
	 * drops the current selections.
	 */
	public void resetDialog(Fabric refreshFabric) {
		fabric = refreshFabric;
		initControls();
		QUIUtils.twiddle(this);
	}

	/**
	 * The TR port list is rebuilt only when the remote selection has settled, not for each
	 * intermediate adjusting event. Rebuilding it clears its selection, which leads back here with
	 * trPortList as the source and turns OK off again. The labels are refreshed for any event.
	 */
	public void valueChanged(ListSelectionEvent e) {

		if (e.getSource() == remoteList) {
			if (!e.getValueIsAdjusting())
				updateTRPortList();
		}
		else if (e.getSource() == trPortList) {
			okItemButton.setEnabled(trPortList.getSelectedIndex() >= 0);
		}
		setSelectedValues();
	}

	/**
	 * A new local port changes which remote devices are valid. Refilling the remote list clears
	 * its selection, so the TR port list is then emptied as well.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		
		TreePath nodePath = null;
		
		if (e.getSource() == localTree) {
			updateRemoteList();
			updateTRPortList();
			setSelectedValues();
		}
	}

	/**
	 * Offers the TR device entries of the selected local port's Sanbox2 that are not local, not
	 * already mapped with that port, and compatible with any TR port the local port or the device
	 * already uses. Any other selection leaves the list empty.
	 */
	private void updateRemoteList() {
		
		Vector remoteDevices = new Vector(); 
		TRDeviceEntry theSandboxDevice;
		SanSurferTreeNode localTreeNode = null;
		
		localTreeNode = getSelectedNode(localTree);

		if (localTreeNode != null && localTreeNode.getUserObject() instanceof FCNode) {
			FCNode localPort = (FCNode)localTreeNode.getUserObject();

			Chassis theChassis = localPort.getChassis();
			if (theChassis instanceof Sanbox2) {
				Sanbox2 localSBox = (Sanbox2)theChassis;
				
				// The fabric is looked up from the switch itself; it is used to drop devices that
				// sit in the local fabric and to find the switch that owns each map's TR port.
				Fabric sourceFabric = FabricList.getFabric(localSBox);
				
				// The wait popup is only informational; the list is still built from whatever
				// getTRDevices returns at this point.
				if (localSBox.isTRDeviceUpdateInProgress())
					PopupDialog.showDialog(this, 2, FabricTreeControl.getResource("TRMappingCreatorDialog.wait"));
				
				Iterator localTRDevices = localSBox.getTRDevices().iterator();

				// Declared outside the device loop, so once a map naming the local port is seen,
				// the value stays set for every later device.
				WorldWideName localSbTRPortWWN = null;
		        
				while(localTRDevices.hasNext()) {
					WorldWideName remoteSbTRPortWWN = null;

					//search all the TRDeviceEntry from the local Sanbox2 to find remote device
					theSandboxDevice = (TRDeviceEntry) localTRDevices.next(); 
										
					boolean foundSpecificPortMap = false;
					
					// look through the maps whose TR port is on the local switch
					for (int i=0; !foundSpecificPortMap && i<parent.getProfileVector().size(); ++i) {
						boolean swapDevices = false, sameDevice = false;
						TRMap trMap = (TRMap)parent.getProfileVector().elementAt(i);
						if( sourceFabric.getSwitchByPortWwn(trMap.getTrPort()).equals(localSBox)) {
							if( trMap.getWwn1().equals(localPort.getPortWWName()) 
									|| trMap.getWwn2().equals(localPort.getPortWWName())) {
								//swapDevices marks that the selected local port is in this map
								localSbTRPortWWN = trMap.getTrPort();
								swapDevices = true;
							}
							if( trMap.getWwn1().equals(theSandboxDevice.portWWN) || 
									trMap.getWwn2().equals(theSandboxDevice.portWWN)) {
								//sameDevice marks that the found device is already in this map
								sameDevice = true;
								remoteSbTRPortWWN = trMap.getTrPort();
							}
							//if a map has been found that has both the local port and the found device, 
							//then continue searching devices.
							if(swapDevices && sameDevice){
								foundSpecificPortMap = true;
							}
						}
					}

					// skip devices whose mapped TR port differs from the one of the local port
					if(	foundSpecificPortMap || 
						(localSbTRPortWWN != null && remoteSbTRPortWWN != null && !localSbTRPortWWN.equals(remoteSbTRPortWWN))){
						continue;
					}
					
					// If the local port already uses a TR port, the device's entry must be on that
					// same port of the local switch.
					if (localSbTRPortWWN != null){
						FCPort theLocalTRPort = localSBox.getPort(theSandboxDevice.portNum);
						
						if (theLocalTRPort == null || !theLocalTRPort.getWwn().equals(localSbTRPortWWN))
							continue;
					}

					// check to see if we are on a switch that can support the mapped port 
					if ((remoteSbTRPortWWN != null) && localSBox.getPortByWwn(remoteSbTRPortWWN) == null)
						continue;

					// skip devices that are shown as local devices
					SanSurferTreeNode associatedNode = findFCNode ((SanSurferTreeNode)localTreeModel.getRoot(), theSandboxDevice.portWWN);
					if (associatedNode != null)
						continue;
					
					// skip devices attached to the local fabric
					if (sourceFabric.getSwitchByPortWwn(theSandboxDevice.portWWN) != null)
						continue;
					
					// check to see if we have already added this device to our list
					boolean alreadyInList = false;
					int jj = 0;
					for (; jj < remoteDevices.size(); jj++) {
						
						if (((RemoteDeviceItem) remoteDevices.get(jj)).getDevice().portWWN.equals(theSandboxDevice.portWWN)) {
							alreadyInList = true;
							break;
						}
					}
					if (alreadyInList)
						continue;
					
					// if we pass all validation, then we have a valid device
					RemoteDeviceItem remoteDevice = new RemoteDeviceItem(theSandboxDevice);
					remoteDevices.add(remoteDevice);
				}
			}
		} // end if localPort !null
			
		// Setting new data replaces the model, and index -1 leaves nothing selected.
		remoteList.setListData(remoteDevices);
		remoteList.setSelectedIndex(-1);
	}

	/**
	 * Lists the mode 13 ports of the local Sanbox2 that carry a TR entry for the selected remote
	 * device, limited to the TR port either side is already mapped to. With no remote selection,
	 * or a local node that is not an FCNode, the list is emptied.
	 */
	private void updateTRPortList() {
		
		Vector trPorts = new Vector(); 
		SanSurferTreeNode localTreeNode = null;
		WorldWideName refLocalTrPort = null;
		WorldWideName refRemoteTrPort = null;
		
		localTreeNode = getSelectedNode(localTree);
		// See if we have a remote device selected.  If we do not, then
		//    do nothing
		RemoteDeviceItem remoteDevice = (RemoteDeviceItem)remoteList.getSelectedValue();
		
		if (remoteDevice == null || !(localTreeNode.getUserObject() instanceof FCNode))
		{
			trPortList.setListData(trPorts);
			trPortList.setSelectedIndex (-1);
			return;
		}
		
		FCNode localPort = (FCNode)localTreeNode.getUserObject();
		Chassis theChassis = localPort.getChassis();
		Fabric sourceFabric = FabricList.getFabric(theChassis);
		
		// No early exit: when several maps on this switch name the same device, the last one in
		// the vector sets the reference.
		for (int i=0; i<parent.getProfileVector().size(); ++i) {
			TRMap trMap = (TRMap)parent.getProfileVector().elementAt(i);
			if( sourceFabric.getSwitchByPortWwn(trMap.getTrPort()).equals(theChassis)){
				if( trMap.getWwn1().equals(localPort.getPortWWName()) || 
						trMap.getWwn2().equals(localPort.getPortWWName())) {
					refLocalTrPort = trMap.getTrPort();
				}
				if( trMap.getWwn1().equals(remoteDevice.getDevice().portWWN) ||
						trMap.getWwn2().equals(remoteDevice.getDevice().portWWN)) {
					refRemoteTrPort = trMap.getTrPort();
				}
			}
		}
		
		// the local and remote devices must not be mapped to different TR ports
		if(refLocalTrPort != null && refRemoteTrPort != null && !refRemoteTrPort.equals(refLocalTrPort)){
			String msg = FabricTreeControl.getResource("TRMappingCreatorDialog.invalidRemoteDevice");
			PopupDialog.showDialog(this, 3, msg);
			trPortList.setListData(trPorts);
			trPortList.setSelectedIndex(-1);
			return;
		}

		// match up the TR devices with the TR ports on this switch
		Sanbox2 sbTemp = (Sanbox2)(localPort.getChassis());

		if (sbTemp.hasTRPorts()) {
			Iterator iter = sbTemp.getTRDevices().iterator();
			while (iter.hasNext()) {
				
				TRDeviceEntry tmpDevice = (TRDeviceEntry)iter.next();
				
				if (!tmpDevice.portWWN.equals(remoteDevice.getDevice().portWWN))
					continue;
				
				FCPort tmpPort = sbTemp.getPort(tmpDevice.portNum);
				if (tmpPort.getPortMode() != 13)
					continue;
				
				// only offer the TR port the local or remote device is already mapped to
				if ((refLocalTrPort == null || refLocalTrPort.equals(tmpPort.getWwn())) &&
				    (refRemoteTrPort == null || refRemoteTrPort.equals(tmpPort.getWwn())))
					trPorts.add(new SwitchPortNode(sbTemp, tmpPort));
			}
		}
			
		trPortList.setListData(trPorts);
		trPortList.setSelectedIndex(-1);
	}
	
	/**
	 * Returns the last node of the selection path, or null when nothing is selected.
	 */
	protected SanSurferTreeNode getSelectedNode (JTree tree) {
	    
	    SanSurferTreeNode node = null;
	    TreePath treePath = tree.getSelectionPath();
	    
	    if (treePath != null)
	    	node = (SanSurferTreeNode) treePath.getLastPathComponent();
	    	
	    return node;
	}
	
	/**
	 * Checks the local port, then the remote device, then the TR port. The first missing one shows
	 * an error and returns false. Otherwise a TRMap is built in the order local, remote, TR port
	 * and appended to the parent's vector, unless an equal map exists.
	 */
	private boolean applyTRMapping() {
		
		TRMap trMap = null;
		WorldWideName localTrNode = null;
		WorldWideName remoteTrNode = null;
		WorldWideName trMapPort = null;
		
		// get the selected local device port WWN
		SanSurferTreeNode localTreeNode = null;
		localTreeNode = getSelectedNode(localTree);
		
		if (localTreeNode.getUserObject() instanceof FCNode)
			localTrNode = ((FCNode)localTreeNode.getUserObject()).getPortWWName();
		
		if (localTrNode == null) {
			String str1 = FabricTreeControl.getResource("TRMappingCreatorDialog.unableToApplyMapping");
			String str2 = FabricTreeControl.getResource("TRMappingCreatorDialog.invalidLocalSelection");
			showErrorMessage(str1, str2);
			return false;			
		} 
		
			
		// get the selected remote device
		RemoteDeviceItem deviceItem = (RemoteDeviceItem)remoteList.getSelectedValue();

		if (deviceItem != null) {
			remoteTrNode = deviceItem.getDevice().portWWN;
		}
		
		if (remoteTrNode == null) {
			String str1 = FabricTreeControl.getResource("TRMappingCreatorDialog.unableToApplyMapping");
			String str2 = FabricTreeControl.getResource("TRMappingCreatorDialog.invalidRemoteSelection");
			showErrorMessage(str1, str2);
			return false;
		}			

		// get the selected TR port
		SwitchPortNode trPortItem = (SwitchPortNode)trPortList.getSelectedValue();
		if (trPortItem != null) {
			trMapPort = trPortItem.getPort().getWwn();
		}

		if (trMapPort == null) {
			String str1 = FabricTreeControl.getResource("TRMappingCreatorDialog.unableToApplyMapping");
			String str2 = FabricTreeControl.getResource("TRMappingCreatorDialog.invalidTRPortSelection");
			showErrorMessage (str1, str2);
			return false;
		}			

		
		trMap = new TRMap(localTrNode, remoteTrNode, trMapPort);
		if (trMap != null) {
			Vector pro = parent.getProfileVector();
			// this won't prevent all TR mapping errors, but it will eliminate direct duplicates
			for (Iterator iter = pro.iterator(); iter.hasNext();) {
				TRMap existingMap = (TRMap) iter.next();
				if (trMap.equals(existingMap)) {
					String str1 = FabricTreeControl.getResource("TRMappingCreatorDialog.unableToApplyMapping");
					String str2 = FabricTreeControl.getResource("TRMappingCreatorDialog.duplicateMapping");
					showErrorMessage(str1, str2);
					return false;
				}
			} 
			pro.add(trMap);
			return true;
		}
		return false;
	}
	
	/**
	 * Strips leading zeros before parsing, so "007" gives 7 and "000" gives 0 without calling
	 * parseInt. Null or empty input throws NumberFormatException, and so does any remaining text
	 * parseInt rejects.
	 */
	protected int convertToInteger(String name) {
		if (name == null || name.length() == 0) {
			throw new NumberFormatException();
		} else {
			int y = 0;
			for (y = 0; y < name.length(); y++) {
				if (name.charAt(y) != '0')
					break;
			}
			if (y == name.length())
				return 0;

			return Integer.parseInt(name.substring(y));
		}
	}

	/**
	 * str2 is substituted into the str1 pattern through formatString, and the title comes from the
	 * resource bundle.
	 */
	private void showErrorMessage(String str1, String str2) {
		JOptionPane.showMessageDialog(this, StringUtilities.formatString(str1, new Object[] {str2}), FabricTreeControl.getResource("TRMappingCreatorDialog.errorMessageTitle"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Shows a device by the port WWN's nickname or delimited form.
	 */
	class LocalDeviceNode {

		public DeviceNode device;

		public LocalDeviceNode(DeviceNode dynamicMappingDevice) {
			this.device = dynamicMappingDevice;
		}

		public DeviceNode getDevice() {
			return device;
		}

		public String toString() {
			return device.getPortWorldWideName().nicknameOrDelimit();
		}
	}

	/**
	 * The remote list shows each TR device entry by its toString, which is the port WWN's nickname
	 * or delimited form.
	 */
	class RemoteDeviceItem {

		public TRDeviceEntry device;

		public RemoteDeviceItem(TRDeviceEntry dynamicMappingDevice) {
			this.device = dynamicMappingDevice;
		}

		public TRDeviceEntry getDevice() {
			return device;
		}

		public String toString() {
			return device.portWWN.nicknameOrDelimit();
		}
	}

	/**
	 * Pairs a TR port with its switch so the list can show "chassis name - port" and
	 * applyTRMapping can read the port's WWN.
	 */
	class SwitchPortNode {

		public Sanbox2 sw;
		public FCPort port;

		public SwitchPortNode(Sanbox2 sw, FCPort port) {
			this.sw = sw;
			this.port = port;
		}

		public Sanbox2 getSwitch() {
			return sw;
		}
		public FCPort getPort() {
			return port;
		}

		public String toString() {
			return sw.getChassisName() + " - " + port.toString();
		}
	}

	/**
	 * When validation fails, the dialog stays open with the error message shown, so the user can
	 * correct a selection.
	 */
	class OkItemAction extends AbstractAction {

		TRMappingCreatorDialog theDialog = null;
		
		public OkItemAction(TRMappingCreatorDialog dialog) {
			super (FabricTreeControl.getResource("TRMappingCreatorDialog.ok"));
			theDialog = dialog;
		}

		public void actionPerformed(ActionEvent e) {
			if (applyTRMapping())
				theDialog.setVisible(false);
		}
	}
	
	/**
	 * Hides the dialog without touching the parent's profile vector.
	 */
	class CancelAction extends AbstractAction {
		public CancelAction() {
		    super (FabricTreeControl.getResource("TRMappingCreatorDialog.cancel"));
		}

		public void actionPerformed(ActionEvent e) {
			setVisible(false);
		}
	}      

    /**
     * Every window event, closing included, is passed on to QDialog.
     */
    protected void processWindowEvent(WindowEvent e) {
        
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            
        }
        super.processWindowEvent(e);
    }
}
