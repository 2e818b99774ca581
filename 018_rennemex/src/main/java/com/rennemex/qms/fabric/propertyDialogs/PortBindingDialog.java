/*
 * Lets a user view and edit one switch port's binding: an enable flag plus a list of world wide
 * names, capped by the switch's member limit. The working list `wwnList` is loaded from the port,
 * shown in `bindingList`, and edited through an editable combo box. The combo box offers WWNs of
 * nodes attached to the port and of the neighbor switch found in the connection switch's
 * link-state database. OK runs `applyPortBinding` later on the Swing thread; if anything differs
 * from the port, it registers chassis event handlers and sends the admin, edit, apply, save and
 * activate requests to the switch. Responses arrive through `receiveChassisEvent` and are handled
 * on the Swing thread by `ApplyResponseHandler`, which reports a failure or, on final success,
 * opens a wait dialog. `resetDialog` reuses the same instance for another switch and port.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.EPortEntry;
import com.rennemex.device.fcfabric.EPortEntryList;
import com.rennemex.device.fcfabric.EPortLink;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QList;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Port Binding Dialog.
 */

public class PortBindingDialog extends QDialog
{

    // Event handler
    protected ChassisEventAdapter eventAdapter = null;
    
    JPanel dataPanel = new JPanel();
    GridBagLayout dataLayout = new GridBagLayout();
    JLabel chassisNameLabel =
       new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.chassisNameLabel"));
    JLabel portListLabel =
       new JLabel(FabricTreeControl.getResource("PortPropertiesDialog.singlePortListLabel"));
    JLabel chassisNameContent = new JLabel();
    JLabel portListContent = new JLabel();
    
    /**
     * Loaded from `port.isPortBindingEnabled()`; `applyPortBinding` compares its state with the
     * port's to decide whether a change must be sent.
     */
    protected JCheckBox     portBindingEnabledCheckBox  = new JCheckBox(FabricTreeControl.getResource("PortBindingDialog.portBindingEnabled"));
    protected JLabel        bindingNameLabel    = new JLabel(FabricTreeControl.getResource("PortBindingDialog.wwn")); 
    /**
     * An editable combo box: its items are `MemberNameOption` candidates, but text the user types
     * comes back from `getSelectedItem` as a `String`, which `addMember` resolves as a nickname or
     * parses as a WWN.
     */
    protected JComboBox    bindingNameTextField    = new JComboBox();   
    QButton addButton          = new QButton(new AddAction());
    QButton removeButton       = new QButton(new RemoveAction());
    protected JLabel        bindingListLabel    = new JLabel(FabricTreeControl.getResource("PortBindingDialog.wwnList"));    
    /**
     * Stays null until `createPortBindingPanel` runs, so `createPropertyPanel` must be called
     * before anything touches the list.
     */
    protected QList        bindingList;
    
    /**
     * Mirrors `wwnList` in the same order; `addMember` appends to both, and `populateBindingList`
     * rebuilds it from `wwnList`.
     */
    protected DefaultListModel  bindingListModel;    
    protected JScrollPane       bindingListScrollPane = null;
    /**
     * Replaced by `sb2.getPortBindingMemberLimit()` when the panel is built or reset; Add stays
     * enabled only while `wwnList.size()` is below it.
     */
    protected int          maxMemberCount = 1;

    GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
    QButton okItemButton = new QButton(new OkItemAction(this));
    QButton cancelButton = new QButton(new CancelAction());
    GridBagLayout newFabricLayout = new GridBagLayout();
    String title;
    Fabric fabric;
    Sanbox2 sb2;
    protected FCPort port = null;
    protected String portName;
    protected Frame frame = null;
    protected JPanel propertyPanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel portBindingPanel = null;
    /**
     * Working copy of the binding list as `MemberNameOption` entries; rebuilt from the port by
     * `createDisplayList`, replaced as a whole by `removeMembers`, and turned into the list
     * `applyPortBinding` sends.
     */
    private Vector wwnList = new Vector();
    
    /**
     * Set by `applyPortBinding` only when the check box or the member list differs from the port;
     * `ApplyLater` reads it to choose between waiting for events and closing at once.
     */
    protected boolean waitingOnPortBindingChange     = false;    
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;   
    
    /**
     * Order of this array is the order the buttons appear in the command panel;
     * `helpContextButton` is inherited from the superclass.
     */
    QButton[] buttons = new QButton[]{
        okItemButton, cancelButton, helpContextButton};    

    /**
     * Creates a new PortBindingDialog.
     */
    public PortBindingDialog(
        Frame parent,
        boolean modal,
        Sanbox2 sb2,
        FCPort _port)
    {
        super(parent, modal);
        setTitle(FabricTreeControl.getResource("PortBindingDialog.title"));

        frame = parent;
        this.sb2 = sb2;
        // The fabric is needed later by `populateBindingNameTextField` to reach the connection
        // switch.
        fabric = FabricList.getFabric(sb2);
        port = _port;

        // Event handler
        eventAdapter = new ChassisEventAdapter(this, sb2);

        // Any exception while building the layout is only printed, so the dialog can come up
        // partly built.
        try
        {
            // Builds `bindingListScrollPane` and `bindingList` as a side effect, so the next line
            // depends on running after this call.
            propertyPanel = createPropertyPanel();
            bindingListScrollPane.setViewportView(bindingList);
            
            buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
            // Set the help context.
            setContextHelpFile(QHelpUtilities.getResource("QDialog.portBindingDialogHelp"));
            
            // The property panel spans rows 0–6 with weight 1.0, so it takes all extra space; the
            // button row below keeps its preferred height.
            getContentPane().setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            gbc.gridheight = 7;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(0, 0, 0, 0);
            getContentPane().setLayout(new GridBagLayout());
            getContentPane().add(propertyPanel, gbc);

            // Button row sits under the property panel, stretched horizontally only.
            gbc.gridy = 7;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.insets = new Insets(0, 0, 0, 0);
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            getContentPane().add(buttonPanel, gbc);
            
            // Make "return" default to Ok button.
            getRootPane().setDefaultButton(okItemButton);

            // Packing first gives the dialog its real size, which the centering below needs;
            // before `pack` the width and height would be zero.
            this.pack();
            this.validate();
            // Center the dialog on the screen.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the dialog: on a 1280×1024 screen a 500×400 dialog lands at (390, 312).
            setLocation(
                (screenSize.width - getWidth()) / 2,
                (screenSize.height - getHeight()) / 2);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
       
    /**
     * Points the dialog at another switch and port. The old handlers are unregistered before the
     * adapter is replaced because each adapter is built for one `sb2`. `createDisplayList` must
     * run before both populate calls, since the combo box leaves out current members and the list
     * shows them.
     */
    public void resetDialog(Sanbox2 _sb2, FCPort _port)
    {
        // Turns the dialog back on for the new port.
        setEnabled(true);
        unregisterForEvents();
        sb2 = _sb2;
        fabric = FabricList.getFabric(sb2);
        port = _port;

        // Event handler
        eventAdapter = new ChassisEventAdapter(this, sb2);        
            
        portBindingEnabledCheckBox.setSelected(port.isPortBindingEnabled());
        // Re-read because the new switch may allow a different number of members.
        maxMemberCount = sb2.getPortBindingMemberLimit();

        createDisplayList();
        populateBindingNameTextField();        
        // Now populate the other list.
        populateBindingList();
        
        // Recomputes Add/Remove from the freshly loaded list and turns OK and Cancel back on.
        enableButtons();
        
        // Do this only for this dialog.
        QUIUtils.twiddle(this);
    }
    
    /**
     * Wraps the binding panel in a panel with a fixed preferred size of 500×350, which `pack` uses
     * to size the dialog.
     */
    protected JPanel createPropertyPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        
    	portBindingPanel = createPortBindingPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 8;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        
        panel.add(portBindingPanel, gbc);
        
        panel.setPreferredSize(new Dimension(500, 350));
            
        return panel;
    }

    /**
     * Loads the port's data as well as building widgets, in the same order as `resetDialog`:
     * member list first, then combo candidates, then the displayed list and button states.
     */
    protected JPanel createPortBindingPanel()
    {
        JPanel panel = new JPanel();
        
        panel.setLayout(new GridBagLayout());
        portBindingEnabledCheckBox.setSelected(port.isPortBindingEnabled());

        // The text fields
        createDisplayList();
        // Must follow `createDisplayList` so the candidates leave out WWNs already bound.
        populateBindingNameTextField();

        bindingNameTextField.setPreferredSize(new Dimension(200, 25));
        // Editable so a WWN or nickname that is not among the candidates can be typed in.
        bindingNameTextField.setEditable(true);

        // work list
        maxMemberCount = sb2.getPortBindingMemberLimit();
        // Puts the member limit into the label text; with a limit of 8 the resource's placeholder
        // becomes "8".
        String translatedLabel =
            StringUtilities.formatString(
                FabricTreeControl.getResource("PortBindingDialog.wwnList"),
                new Object[] { Integer.toString(maxMemberCount)});
        bindingListLabel.setText(translatedLabel);

        // work list
        bindingListScrollPane = new JScrollPane();
        // The model and list must exist before `populateBindingList`, which writes into the model.
        bindingListModel = new DefaultListModel();
        bindingList = new QList(bindingListModel);

        // Now create the other list.
        populateBindingList();

        // Manage button states.
        enableButtons();

        // Uses an eight-column grid: label in column 0, combo box across columns 1–6, and the Add
        // and Remove buttons in column 7.
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
        //
        // Now we have a row with the check box
        //
        gbc.gridx = 0;
        // Row 0: the enable check box across three columns, with a wider gap below it.
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(12, 12, 20, 11);
        pnl.add(portBindingEnabledCheckBox, gbc);
        
        //
        // Now we have a row with the WWN label, combo box and add button.
        //
        gbc.gridx = 0;
        // Row 1: WWN label with no weight, combo box taking the spare width, Add button at the
        // right.
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(4, 12, 4, 4);
        pnl.add(bindingNameLabel, gbc);
        gbc.gridx = 1;
        gbc.gridwidth = 6;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(4, 0, 0, 4);
        pnl.add(bindingNameTextField, gbc);
        gbc.gridx=7;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.insets = new Insets(4, 2, 2, 11);
        pnl.add(addButton, gbc);        
            
        //
        // Now we have a row describing the list of members
        //
        gbc.gridx = 0;
        // Row 2: the list caption spans all eight columns.
        gbc.gridy = 2;
        gbc.gridwidth = 8;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(4, 12, 4, 4);
        pnl.add(bindingListLabel, gbc);            
            
        //
        // Now we have a row describing the binding list.
        //
           
        gbc.gridy = 3;
        // Row 3: the list is the only cell with vertical weight, so it alone grows taller.
        gbc.gridwidth = 7;
        gbc.weighty = 1.0;
        gbc.insets = new Insets(4, 12, 4, 4);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        pnl.add(bindingListScrollPane, gbc);            

        // Remove sits beside the list; `weighty` goes back to 0 so the button keeps its own
        // height.
        gbc.gridx=7;
        gbc.gridwidth = 1;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(4, 2, 2, 11);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnl.add(removeButton, gbc);             

        return pnl;        
    }
    
    private void loadGroupMembers()
    {    
    }
           
    public int getOption()
    {
        return option;
    }
    
    // You shouldn't be able to add something already in the member list.
    // Return true if already in the list.
    private boolean isAlreadyAMember(WorldWideName _wwn)
    {
        // Linear scan of `wwnList` using `WorldWideName.equals`; `_wwn` must not be null, since
        // `equals` is called on it.
        boolean wwnFound = false;
        Iterator iterator = wwnList.iterator();
        
        while (iterator.hasNext())
        {
            MemberNameOption option = (MemberNameOption) iterator.next();
            if (_wwn.equals(option.getWWN()))
            {
                wwnFound = true;
                break;
            }
        }
        return wwnFound;
    }
    
    // Enable the OK and Cancel buttons.  
    public void enableButtons()
    {
        // Re-enables everything, with Add and Remove following the current list size and limit.
        okItemButton.setEnabled(true);
        cancelButton.setEnabled(true);
        updateAddRemoveButtons();        
    }
    
    // Disable the OK and Cancel buttons.
    public void disableButtons()
    {
        // Used while requests to the switch are pending, so the user cannot resubmit or cancel
        // partway through.
        okItemButton.setEnabled(false);
        cancelButton.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
    }
    
    public void updateAddRemoveButtons()
    {
        // For a limit of 4, Add is enabled with 0–3 members and disabled at 4; Remove is enabled
        // whenever at least one member exists.
        addButton.setEnabled(wwnList.size() < maxMemberCount);
        removeButton.setEnabled(wwnList.size() != 0);
    }

    // Fill the combo box with the port's attached nodes and neighbor switch
    // that aren't members yet.
    private void populateBindingNameTextField()
    {
        // Rebuilds the candidates from scratch, so members just removed from the list show up
        // again.
        bindingNameTextField.removeAllItems();        
        WorldWideName wwn;
        // `getNodeCount()` and each `getNode(i)` are read while holding the port's sync lock for
        // the whole loop.
        synchronized(this.port.getSynchLock())
        {
	    	for (int i=0; i<port.getNodeCount(); i++)
	    	{
	    		// `getWWN` decides whether the node's port WWN or node WWN is offered.
	    		wwn = getWWN(port.getNode(i));
	    		if (!isAlreadyAMember(wwn))
	    		{
	    			MemberNameOption option = new MemberNameOption(wwn, "");
	    			bindingNameTextField.addItem(option);
	    		}
	    	}
		}

	    	// Add the neighbor switch linked to this port.
	    	Sanbox2 connectionSwitch = fabric.getConnectionSwitch();
	    	// The link-state database comes from the fabric's connection switch; with no
	    	// connection switch no neighbor is offered.
	    	EPortEntryList lsdb = null;
	    	if (connectionSwitch != null)
	    	{
	    		lsdb = connectionSwitch.getLsdb();
	    		EPortEntry entry = null;
	    		EPortEntry lsdbEntry = null;
	    		
	    		// The neighbor lookup runs only when the switch has IP info.
	    		if (sb2.getIpInfo() != null)
	    		{
	    			// Finds the database entry whose WWN equals this switch's WWN; entries with a
	    			// null WWN are skipped.
	    			for (Iterator iter = lsdb.iterator(); iter.hasNext();)
	    			{ 
	    				lsdbEntry = (EPortEntry) iter.next();
	    				wwn = lsdbEntry.getWWName();
	    				if (wwn != null && wwn.equals(sb2.getWWName()))
	    				{
	    					entry = lsdbEntry;
	    					break;
	    				}
	    			}
	    			if (entry != null)
	    			{
	    				EPortLink portLink;
	    				
	    				// Looks through that entry's links for one whose local port is this port.
	    				// The neighbor's domain ID is mapped back to a database entry to get its
	    				// WWN, and the loop stops at the first match, so at most one neighbor is
	    				// added.
	    				for (int j=0; j<entry.getLinkResponseCount(); j++)
	    				{
	    					portLink = entry.getLinkAt(j);
	    					if (port.getPortNumber() == portLink.getLocalPort())
	    					{
	    						wwn = (lsdb.getEntryByDomain(portLink.getNeighborDomainID())).getWWName();
	    						if (!isAlreadyAMember(wwn))
	    						{
	    							MemberNameOption option = new MemberNameOption(wwn, "");
	    							bindingNameTextField.addItem(option);
	    						}
	    						break;
	    					}
	    				}
	    			}
	    		}
		    // Shows up to ten rows before scrolling; this is set only in the branch where a
		    // connection switch exists.
		    bindingNameTextField.setMaximumRowCount(10); 	
	    	}
	}
    
    /**
     * Returns null for a null node. If the node's port reports port type 1 or 2, the node's port
     * WWN is used. Otherwise, including when there is no port or no port states, the node WWN is
     * used.
     */
    private WorldWideName getWWN(FCNode _node)
    {
        if (_node == null)
            return null;
            
        FCPort _port = _node.getPort();
        if (_port != null)
        {
            PortStates portStates = _port.getPortStates();
            if (portStates != null)
            {
                byte portType = portStates.getPortType();
                if ((portType == 1) ||
                    (portType == 2))
                    return _node.getPortWWName();
        	}
         }
        return _node.getNodeWWName();
    }
    
    /**
     * Handles three selection shapes: null shows an error, a typed `String` is resolved, and a
     * `MemberNameOption` from the list is taken as is. The result is then checked against
     * `wwnList` before being added.
     */
    private void addMember()
    {
        Object obj = bindingNameTextField.getSelectedItem();
        if (obj == null)
        {
            showErrorMessage(FabricTreeControl.getResource("PortBindingDialog.unableToAddWWN"),
                             FabricTreeControl.getResource("PortBindingDialog.enterWWN"));
            return;
        }
        
        // Kept empty, so new options display just the WWN or nickname text.
        String nickname = "";
        MemberNameOption memberNameOption = null;
        
        if (obj instanceof String)
        {
            String objStr = (String) obj;
            WorldWideName wwn = null;
            // A typed nickname found in the nickname table wins; raw WWN parsing is tried only
            // when that lookup returns null.
            WorldWideName newWWN = Nicknames.getCurrentWWN(objStr);
            if (newWWN == null)
            {
                try{
                    // Text that does not parse as a WWN stops the add with the invalid-WWN
                    // message.
                    wwn = new WorldWideName(objStr);
                }
                catch(Exception e) // invalid wwn, report an error
                {
                    showErrorMessage(FabricTreeControl.getResource("PortBindingDialog.unableToAddWWN"),
                        FabricTreeControl.getResource("PortBindingDialog.invalidWWN"));
                    return;
                }
                // If the typed WWN matches a listed candidate, that option is reused and taken out
                // of the combo box, so it cannot be offered twice.
                for (int i = 0; i < bindingNameTextField.getItemCount(); ++i)
                {
                    MemberNameOption option = (MemberNameOption)bindingNameTextField.getItemAt(i);
                    if (wwn.equals(option.getWWN()))
                    {
                        // remove it from the list so they can't add it twice
                        bindingNameTextField.removeItem(option); 
                        memberNameOption = option;
	                    break;
                    }
                } // for each entry in the bindingNameTextField
                
                // at this point, if the WWN wasn't in the bindingNameTextField, we need to create a 
                // MemberNameOption anyway; this is the case if the user typed a WWN
                // that isn't in the drop-down list
                if ( memberNameOption == null )
                {
                    memberNameOption = new MemberNameOption(wwn, nickname);
                }                   
            }
            else // set in the wwn table.
                memberNameOption = new MemberNameOption(newWWN, nickname);
        } // if the selected item was a string
        else if (obj instanceof MemberNameOption) // dropdown list
        {
            // A picked candidate leaves the combo box as it moves into the member list.
            memberNameOption = (MemberNameOption)obj;
            bindingNameTextField.removeItem(obj);
        }

        // Stops duplicates that arrive by typing a WWN or nickname already in the list.
        boolean alreadyInList = isAlreadyAMember( memberNameOption.getWWN());

        // memberNameOption is null if the selected item was neither a string nor an option
        if (memberNameOption != null && !alreadyInList)
        {
	        // The working list and the displayed model are appended together so they stay in the
	        // same order.
	        wwnList.add(memberNameOption);
	        bindingListModel.addElement(memberNameOption);
	        updateAddRemoveButtons();
        }
        // if already in the list, report an error
        else if (memberNameOption != null && alreadyInList)
        {
            // Duplicate entries are reported and nothing changes.
            showErrorMessage(FabricTreeControl.getResource("PortBindingDialog.unableToAddWWN"),
                FabricTreeControl.getResource("PortBindingDialog.duplicateWWN"));
        }
    }

    /**
     * Removes every selected entry by rebuilding `wwnList` from the entries that were not
     * selected, then refreshes the combo box, the list and the buttons.
     */
    private void removeMembers()
    {
        Object objs[] = bindingList.getSelectedValues();
        // An empty selection shows an error and leaves the list unchanged.
        if (objs.length <= 0)
        {
            showErrorMessage(FabricTreeControl.getResource("PortBindingDialog.unableToRemoveWWN"),
                             FabricTreeControl.getResource("PortBindingDialog.selectWWN"));
            return;
        }

        // find the ones not selected and place them in this vector
        Vector tmp = new Vector();
        // Entries are matched to the selection by their display text, so two entries that show the
        // same text are both removed if either is selected.
        Iterator iter = wwnList.iterator();
        MemberNameOption memberNameOption;
        while(iter.hasNext())
        {
            boolean found = false;
            memberNameOption = (MemberNameOption)iter.next();
            for(int i=0;i<objs.length;++i)
            {
                if (memberNameOption.toString().equals(objs[i].toString()))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
                // only if not found in the selected items.
                tmp.add(memberNameOption);
        }
        // Now clear the list and add in the ones in tmp.
        wwnList.removeAllElements();
        // The kept entries become the new working list, in their old order.
        wwnList = tmp;

        // Removed WWNs become candidates again if the port or neighbor lookup still yields them.
        populateBindingNameTextField();
        // Now populate the other list.
        populateBindingList();
        updateAddRemoveButtons();
    }
    
    /**
     * Clears the model and refills it from `wwnList` in order.
     */
    private void populateBindingList()
    {
        bindingList.removeAll();
        bindingListModel.removeAllElements();

        MemberNameOption memberNameOption;
	    for(Iterator iter = wwnList.iterator();iter.hasNext();)
	    {
            memberNameOption = (MemberNameOption)iter.next();
	        bindingListModel.addElement( memberNameOption );
        }
    }   
    
    /**
     * Throws away any edits and rebuilds `wwnList` from the port's current binding list, whose
     * elements are `WorldWideName` objects.
     */
    private void createDisplayList()
    {
        List portBindingList = port.getPortBindingList();
        wwnList.removeAllElements();
        
        // Build the member list from the port's current binding list.
        for (Iterator iter = portBindingList.iterator(); iter.hasNext(); )
        {
            WorldWideName member = (WorldWideName) iter.next();
            wwnList.add(new MemberNameOption(member, ""));
        }

    }

    /**
     * Turns a chassis error type into the text shown in failure popups.
     */
    public String getFailedString(ErrorType errorType)
    {
        return FabricTreeControl.translateErrorType(errorType);
    }
    
    /**
     * Builds the WWN list to send and decides whether anything changed. Example: the port holds
     * [A, B] and the list holds [A]; no entry is new, but the sizes differ (1 vs 2), so a change
     * is sent. The method has a single return, which always yields 1.
     */
    private int applyPortBinding()
    {
        waitingOnPortBindingChange = false;
        boolean requestPortBinding = portBindingEnabledCheckBox.isSelected();
        boolean needToSendChanges = false;
        List portBindingList = port.getPortBindingList();
        // Now loop through the portList and put together a list of items
        // that represents the changes.
        List newList = new Vector();
        Iterator iter = wwnList.iterator();
        
        if (iter.hasNext())
        {
            MemberNameOption option;
            while(iter.hasNext())
            {                
                option = (MemberNameOption) iter.next();
                WorldWideName wwn = option.getWWN();
                newList.add(wwn);
                // Any member not already bound to the port marks the list as changed.
                if ((!portBindingList.contains(wwn)))
                    needToSendChanges = true;
            }
        }
        // Covers the situation where you can remove members from the list
        if ( !needToSendChanges )
            if ( wwnList.size() != portBindingList.size() )
                needToSendChanges = true;

        // A change is also sent when only the enable check box differs from the port.
        if ((requestPortBinding != port.isPortBindingEnabled()) ||
            needToSendChanges)
        {
            waitingOnPortBindingChange     = true;
        }
            
        if (waitingOnPortBindingChange)
        {
            // Handlers are registered before any request goes out, so replies that come back
            // quickly still reach `receiveChassisEvent`.
            registerForEvents();            
            
            waitingOnRequestAdmin = true;
            // Sent in this order: take admin, open the config for editing, set the binding for
            // this port number, save, then activate and release admin.
            sb2.requestAdmin();
            sb2.editConfig();
            sb2.applyPortBinding(port.getPortNumber(),
                                   requestPortBinding,
                                   newList);                
            // Set before the save-and-activate requests; event 264 clears it.
            waitingOnReleaseAdmin = true;
            sb2.saveConfig();
            sb2.activateConfigAndReleaseAdmin();
        }
        return 1;
    }

    // Display the error message in a popup
    private void showErrorMessage(String format, String arg) 
    {
        // The detail text is put into the message resource's placeholder before the error popup is
        // shown.
        Object args[] = { arg };
        JOptionPane.showMessageDialog(this,
                        StringUtilities.formatString(format, args),
                        FabricTreeControl.getResource("PortBindingDialog.errorMessageTitle"),
                        JOptionPane.ERROR_MESSAGE);
   
    }

    /**
     * The event list handed to `WaitForUpdateDialog` after a successful apply; it holds only code
     * 449.
     */
    protected Vector getEventList()
    {
        Vector newList = new Vector();
        newList.add(new Integer(449));
        return newList;
    }
    
    /**
     * Routes five event codes to `receiveChassisEvent`; `unregisterForEvents` removes the same
     * five.
     */
    protected void registerForEvents()
    {
        // Event handler
        eventAdapter.registerEventHandler(450, "receiveChassisEvent");
        eventAdapter.registerEventHandler(238, "receiveChassisEvent");
        eventAdapter.registerEventHandler(237, "receiveChassisEvent");
        eventAdapter.registerEventHandler(235, "receiveChassisEvent");
        eventAdapter.registerEventHandler(264, "receiveChassisEvent");
    }
    
    protected void unregisterForEvents()
    {
        // Guarded so it is harmless before any adapter exists.
        if (eventAdapter != null)
        {
            // Event handler
            eventAdapter.unregisterEventHandler(450);
            eventAdapter.unregisterEventHandler(238);
            eventAdapter.unregisterEventHandler(237);
            eventAdapter.unregisterEventHandler(235);
            eventAdapter.unregisterEventHandler(264);
        }
    }


    /**
     * receiveChassisEvent events all chassis events
     */
    public void receiveChassisEvent(ChassisEvent evt)
    {
        // If the event is not successful, we no longer need the event handlers.
        if (!evt.isSuccessful())
        {
            // On failure, handlers are dropped right away on the thread that delivered the event,
            // before the Swing-side handler runs.
            unregisterForEvents();
        }
        
        // Handle the event on the Swing event thread.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }
    
    // Event handler
    class ApplyResponseHandler implements Runnable
    {
        /**
         * Keeps the dialog and event so the handling can run later on the Swing thread.
         */
        ChassisEvent evt = null;
        PortBindingDialog dialog = null;
        public ApplyResponseHandler(PortBindingDialog _dialog, ChassisEvent _evt)
        {
            dialog = _dialog;
            evt = _evt;
        }
        
        // Show a failure message or finish the update for the received event.
        public void run()
        {
            // For codes 238, 237, 235 and 264, a failed event unregisters the handlers, shows a
            // popup, re-enables the buttons and hides the dialog. For 450 it does the same but
            // without returning early. Other successful codes just fall through.
            switch (evt.getEventType())
            {
                //
                // If we see a Request Admin failure, we can stop listening for 
                // events.
                //
                case 238:
                    // Cleared whether or not the request succeeded.
                    waitingOnRequestAdmin = false;

                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();

                        PopupDialog.showDialog(
                                dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortBindingDialog.adminFailed"),
                                    new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                    
                //
                //  Change port binding failed
                //
                case 450:
                    // The binding request has been answered, so the waiting flag is cleared before
                    // the result is checked.
                    waitingOnPortBindingChange = false;

                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                            dialog,
                            3,
                            StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortBindingDialog.changeAttemptFailed"),
                                    new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                    }
                    break;
                
                //
                //  Edit config failed.
                //
                case 237:
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                            dialog,
                            3,
                            StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortBindingDialog.editSwitchConfigFailed"),
                                    new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;
                    
                // A failure here uses the save-config failure message.
                case 235:
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                            dialog,
                            3,
                            StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortBindingDialog.saveSwitchConfigFailed"),
                                    new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    break;

                //
                //  SaveConfig and Activate failed.
                //  If the Happy event occurs, the chassis is submitted, so close
                //  this dialog and open the wait dialog.
                //
                case 264:
                    // This is the last event in the sequence, so its success completes the apply.
                    waitingOnReleaseAdmin = false;
                    if (!evt.isSuccessful())
                    {
                        unregisterForEvents();
                        PopupDialog.showDialog(
                            dialog,
                            3,
                            StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortBindingDialog.saveAndActivateSwitchConfigFailed"),
                                    new Object[]{getFailedString(evt.getErrorType())}));
                        enableButtons();
                        dialog.setVisible(false);
                        return;
                    }
                    else
                    {
                        // Turn off waiting flags, turn on buttons, close dialog.
                        unregisterForEvents();
                        // On success, handlers are removed, the buttons come back, this dialog
                        // hides, and a wait dialog opens on the same frame and switch, watching
                        // the events in `getEventList`.
                        enableButtons();
                        dialog.setVisible(false);
                        WaitForUpdateDialog.getInstance(frame, sb2,
                            getEventList(),
                            FabricTreeControl.getResource("PortBindingDialog.updating")).setVisible(true);
                    }
                    break;              
                    
                default:
                    // do nothing
            }        
        }
    }
    
    /**
     * Add button action; the label comes from the resources.
     */
    class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super(FabricTreeControl.getResource("PortBindingDialog.add"));
        }
        public void actionPerformed(ActionEvent e)
        {
            addMember();
        }
    } // end AddAction
    class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super(FabricTreeControl.getResource("PortBindingDialog.remove"));
        }
        public void actionPerformed(ActionEvent e)
        {
            removeMembers();
        }
    } // end RemoveAction
    
    /**
     * OK does not apply right away: it queues `ApplyLater` on the Swing thread.
     */
    class OkItemAction extends AbstractAction
    {
        PortBindingDialog theDialog = null;

        public OkItemAction(PortBindingDialog _theDialog)
        {
            super(FabricTreeControl.getResource("PortBindingDialog.ok"));
            theDialog = _theDialog;
        }
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    }

    // This is done so when the screen gets repainted, we can issue the request.
    private class ApplyLater implements Runnable
    {
        /**
         * The dialog whose flags and buttons `run` updates.
         */
        PortBindingDialog theDialog;

        public ApplyLater(PortBindingDialog _theDialog)
        {
            theDialog = _theDialog;
        }
        public void run()
        {
            // Sends the change if needed. While events are pending, the buttons are disabled and
            // the dialog stays open for `ApplyResponseHandler`; with nothing to send, it closes at
            // once.
            int retValue = 0;
            retValue = applyPortBinding();
            if (retValue == 1)
            {
                if (waitingOnPortBindingChange)                {
                    disableButtons();
                }
                else 
                {
                    // Turn off waiting flags, turn on buttons, close dialog.
                    unregisterForEvents();
                    enableButtons();
                    theDialog.setVisible(false);
                }
            }
        }
    } 

    /**
     * Cancel only hides the dialog; it does not touch the working list or any registered handlers.
     */
    class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super(FabricTreeControl.getResource("PortBindingDialog.cancel"));
        }
        public void actionPerformed(ActionEvent e)
        {
            setVisible(false); 
        }
    }
    
    /**
     * Defaults to `CANCEL_OPTION`; `getOption` returns this field.
     */
    private int option = CANCEL_OPTION;  
    /** <tt>ADD_OPTION</tt> specifies the add option. */
    public static final int ADD_OPTION = 1;
    /** <tt>CANCEL_OPTION</tt> specifies the cancel option. */
    public static final int CANCEL_OPTION = 2;

    /**
    * Override's QDialog's method.
    */
    protected void processWindowEvent(WindowEvent e)
    {
        // A window close hides the dialog the same way Cancel does; no other window event is acted
        // on here.
        if (e.getID() == e.WINDOW_CLOSING)
        {
            // Turn off the visiblity of the dialog.
            setVisible(false);  
        }
    }


    /** Create an comboBox model with a name and a description string */
    class MemberNameOption
    {
        WorldWideName wwn;
        String wwnStr = "";
        String infoStr = "";
        
        public MemberNameOption( WorldWideName wwnIn, String info )
        {
            wwn = wwnIn;
            // Display text is computed once, when the option is created.
            wwnStr = wwnIn.nicknameOrDelimit();
            infoStr = info;
        }
        public WorldWideName getWWN() { return wwn; }
        public String getWWNStr() { return wwnStr; }
        /**
         * With empty info this returns the WWN text alone; with info "x" it returns that text
         * followed by " (x)". `removeMembers` compares these strings, and the list and combo box
         * display them.
         */
        public String toString()
        {
            if (infoStr.equals(""))
                return wwnStr;
            else
                return wwnStr + " (" + infoStr + ")";
        }
    } // end MemberNameOption            
    
}
