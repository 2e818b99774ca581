/*
 * Shows a grid of combo boxes that assigns each TF-mode port of a Sanbox2 to TH-mode ports as
 * Primary, Secondary or unassigned, and sends a changed map back to the switch. The constructor
 * reads the ports and the switch's transparent port map, makes editable copies of each TH port's
 * primary and secondary lists, and lays out one combo per TF/TH pair. Each combo change is checked
 * against a per-chassis mapping limit and against the rule that a TH port needs a Primary before a
 * Secondary, then written into the copies. Apply compares the copies with the switch map and sends
 * a new map only when they differ. It then listens for the map-change event, whose result either
 * re-enables the buttons with an error or closes the dialog and opens a wait dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TransparentPortMap;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MapPortsDialog extends QDialog
    implements ActionListener  {

        //
        // Class Constants
        //
  public static final Color PRIMARY_COLOR = new Color(0x40E040);
  
	//Burnt orange
	private static final Color BACKGROUND_COLOR = new Color(0xFFB800);

  /**
   * Switch whose ports and transparent port map are edited; the init steps, maxMappings and
   * applyPortMapping all read it, and setSwitch or clearReferences replace it.
   */
  protected Sanbox2 blade = null;
	/**
	 * Routes chassis events from the blade to this dialog; it is created in the constructor and in
	 * setSwitch, and it is null after clearReferences, which unregisterForEvents tolerates.
	 */
	protected ChassisEventAdapter chassisEventAdapter = null;
  protected Fabric fabric = null;
  protected Frame frame = null;

	protected JPanel mapPortsPanel = null;
	protected JPanel buttonPanel = null;

  /**
   * Item order is significant: indexes 0 (blank), 1 and 2 equal PORT_MAP_UNASSIGNED,
   * PORT_MAP_PRIMARY and PORT_MAP_SECONDARY, so a combo's selected index is used directly as the
   * mapping kind.
   */
  String[] portMapChoices = new String[]{
    "", FabricTreeControl.getResource("MapPortsDialog.primary"),
    FabricTreeControl.getResource("MapPortsDialog.secondary")};

  public static final int PORT_MAP_UNASSIGNED = 0;
  public static final int PORT_MAP_PRIMARY = 1;
  public static final int PORT_MAP_SECONDARY = 2;

  Font bigFont = new Font("SansSerif",Font.BOLD,18);
  JLabel titleMsg = new JLabel(FabricTreeControl.getResource("MapPortsDialog.mapPortsMsg"));
  VerticalLabel thPortLabel = new VerticalLabel (FabricTreeControl.getResource("MapPortsDialog.thPorts"),bigFont);
  JLabel tfPortLabel= new JLabel(FabricTreeControl.getResource("MapPortsDialog.tfPorts"));

  /**
   * The array sizes cap the grid at 6 TF ports and 20 TH ports; initPortLabels throws
   * ArrayIndexOutOfBoundsException on a seventh TF or a 21st TH viewable port.
   */
  JLabel tfPortNames[] = new JLabel[6];
  /**
   * Port numbers at the same index as their labels; only the first tfPortCount and thPortCount
   * entries are valid.
   */
  int tfPorts[] = new int[6];

  int thPorts[] = new int[20];
  JLabel thPortNames[] = new JLabel [20];
  /**
   * Indexed [TF index][TH index], and shown with each TF port as a column and each TH port as a
   * row.
   */
  PortMapComboBox portMappingCB[][] = new PortMapComboBox[6][20];

  JLabel primaryLabel = new JLabel(FabricTreeControl.getResource("MapPortsDialog.primary"));
  JLabel secondaryLabel = new JLabel(FabricTreeControl.getResource("MapPortsDialog.secondary"));

  /**
   * Lists exactly as read from the switch, keyed by Integer TH port number; they are used only to
   * seed each combo's starting choice.
   */
  HashMap primaryPortMap = new HashMap();
  HashMap backupPortMap = new HashMap();
  /**
   * Editable copies keyed by Integer TH port number, each holding Integer TF port numbers; combo
   * edits change these, and applyPortMapping compares and sends them.
   */
  HashMap tempPrimaryPortMap = new HashMap();
  HashMap tempBackupPortMap = new HashMap();
  /**
   * Switch map read in initPortMaps; applyPortMapping compares the edited copies against its
   * lists.
   */
  TransparentPortMap tpMap = new TransparentPortMap();
  TransparentPortMap newMap = new TransparentPortMap();
  int thPortCount = 0;
  int tfPortCount = 0;

  /**
   * True from a send in applyPortMapping until ApplyResponseHandler handles the matching event;
   * responses that arrive while it is false are ignored.
   */
  protected boolean waitingOnMappingChange = false;
  
	QButton applyButton  = new QButton(FabricTreeControl.getResource("MapPortsDialog.ok"));
  QButton cancelButton = new QButton(FabricTreeControl.getResource("MapPortsDialog.cancel"));

  QButton [] buttons = new QButton[] {applyButton, cancelButton,
      helpContextButton};


    /**
     * Throws DialogCreateException, before any field is set, when the blade is null, has no SNMP
     * info, or has a port whose states are missing or whose configured port type is 0.
     */
    public MapPortsDialog(Frame frame, boolean modal, Sanbox2 blade,
        Fabric fabric) throws DialogCreateException {
        super(frame, modal);
        
        if (blade == null || blade.getSnmpInfo() == null) {
            throw new DialogCreateException();
        }
        
      // Every port must have a configured port type.
      for (FCPort port = blade.getFirstPort();
	   port != null;port = blade.getNextPort(port)) {
	PortStates states = port.getPortStates();
	if (states == null || (states.getConfigPortType() == 0)) {
	    throw new DialogCreateException();
	}
      }

      //
      // Save parameters into member fields
      //
      this.blade       = blade;
      this.fabric      = fabric;
      this.frame       = frame;

      this.setTitle(FabricTreeControl.getResource("MapPortsDialog.title"));

      chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
        
      // Must run before buildPanel, which places the labels and combos created here and sizes its
      // spans by the port counts.
      initControls();
 
        
      mapPortsPanel = buildPanel();
      resetPanel();

      //------------------------------------//
      // Add listeners for the various buttons
      //------------------------------------//
      applyButton.addActionListener(new ApplyButtonListener(this));
      cancelButton.addActionListener(new CancelButtonListener(this));

      //------------------------------------//
      // Initialize the Command and Cancel buttons
      //------------------------------------//
      buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
      

      //------------------------------------//
      //
      // Set up the help files associated with this dialog.
      //
      //------------------------------------//
      setContextHelpFile(QHelpUtilities.getResource(
          "QDialog."+"MapPortsDialogHelp"));

      getContentPane().setLayout(new GridBagLayout());
      GridBagConstraints mapPortsPanelConstraints = new GridBagConstraints();
      mapPortsPanelConstraints.gridx = 0;
      mapPortsPanelConstraints.gridy = 0;
      mapPortsPanelConstraints.gridwidth = 1;
      mapPortsPanelConstraints.gridheight = 11;
      mapPortsPanelConstraints.weightx = 2;
      mapPortsPanelConstraints.weighty = 1;
      mapPortsPanelConstraints.anchor = mapPortsPanelConstraints.NORTH;
      mapPortsPanelConstraints.fill = mapPortsPanelConstraints.HORIZONTAL;

      mapPortsPanelConstraints.insets = new Insets(2, 12, 0,11);
      getContentPane().add(mapPortsPanel, mapPortsPanelConstraints);
    
      // The button panel reuses the panel constraints (column, weights, insets).
      GridBagConstraints buttonPanelConstraints = mapPortsPanelConstraints;
      buttonPanelConstraints.gridy = 11;
      buttonPanelConstraints.gridheight = 1;
      buttonPanelConstraints.gridwidth = 1;
      buttonPanelConstraints.fill = buttonPanelConstraints.HORIZONTAL;
      buttonPanelConstraints.anchor = buttonPanelConstraints.EAST;

      getContentPane().add(buttonPanel, buttonPanelConstraints);

      // Pressing Enter triggers Apply.
      getRootPane().setDefaultButton(applyButton);
      
      pack();
      validate();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres on screen: for example, a 600x400 dialog on a 1280x1024 screen lands at (340,
      // 312).
      this.setLocation((screenSize.width-getWidth())/2,
          (screenSize.height-getHeight())/2);

    }

    /**
     * After this, unregisterForEvents skips its adapter call; methods that read blade, such as
     * maxMappings and applyPortMapping, need setSwitch first.
     */
    public void clearReferences() {
      blade = null;
      fabric = null;
      chassisEventAdapter = null;
    }

    /**
     * Sorts the viewable ports by mode, in the blade's viewable order: mode 11 ports become TH
     * rows and mode 10 ports become TF columns, and ports in other modes are left out. The counts
     * stored at the end bound every later loop over these arrays.
     */
    public void initPortLabels() {
      int thCount = 0;
      int tfCount = 0;
      for (FCPort port = blade.getFirstViewablePort();
          port != null; port = blade.getNextViewablePort(port)) {
        int mode = port.getPortMode();
        if (mode == 11) {
          // TH port
          thPortNames[thCount] = new JLabel(port.toString());
          thPorts[thCount] = port.getPortNumber();
          thCount++;
        } else if (mode == 10) {
          // TF port
          tfPortNames[tfCount] = new JLabel(port.toString());
          tfPorts[tfCount] = port.getPortNumber();
          tfCount++;
        }
      }
      thPortCount = thCount;
      tfPortCount = tfCount;
    }

    /**
     * Uses a plain font at the same size as the labels. setRowCol picks each starting choice
     * before the listener is added, so that initial selection never reaches actionPerformed; it
     * needs primaryPortMap and backupPortMap to be filled by initPortMaps first.
     */
    public void initComboBoxes() {
      int fontSize = primaryLabel.getFont().getSize();
      Font plainBig = new Font("Dialog",Font.PLAIN,fontSize);
      for (int tfPort = 0; tfPort < tfPortCount; tfPort++) {
        for (int thPort = 0; thPort < thPortCount; thPort++) {
          portMappingCB[tfPort][thPort] =
              new PortMapComboBox(portMapChoices);
          portMappingCB[tfPort][thPort].setRowCol(thPorts[thPort],
              tfPorts[tfPort]);
          portMappingCB[tfPort][thPort].setFont(plainBig);
          portMappingCB[tfPort][thPort].addActionListener(this);
        }
      }
      // Applies the per-TF limit once to the choices loaded from the switch.
      setPortComboEnables();
    }

    /**
     * For each TH port, stores the switch's primary and secondary lists unchanged and puts fresh
     * ArrayList copies into the temp maps. Combo edits therefore alter only the copies, never the
     * lists obtained from tpMap. A TH port with empty lists gets empty copies.
     */
    public void initPortMaps() {
      tpMap = blade.getTransparentPortMap();
      for (int i = 0; i < thPortCount; i++) {
        ArrayList tempPrimaryMap = new ArrayList();
        ArrayList tempBackupMap = new ArrayList();

        List primaryMap = tpMap.getPrimaryTHMapList(thPorts[i]);
        for (Iterator primaryIter = primaryMap.iterator();
             primaryIter.hasNext(); ) {
          tempPrimaryMap.add((Integer)primaryIter.next());
        }
        Integer THPort = new Integer(thPorts[i]);
        primaryPortMap.put(THPort, primaryMap);
        tempPrimaryPortMap.put(THPort, tempPrimaryMap);

        List backupMap = tpMap.getSecondaryTHMapList(thPorts[i]);
        for (Iterator backupIter = backupMap.iterator();
              backupIter.hasNext(); ) {
          tempBackupMap.add((Integer)backupIter.next());
        }
        backupPortMap.put(THPort, backupMap);
        tempBackupPortMap.put(THPort, tempBackupMap);
      }
    }

    /**
     * Order matters: labels set the port counts and numbers, the maps need the TH numbers, and the
     * combos need both.
     */
    public void initControls() {
      initPortLabels();
      initPortMaps();
      initComboBoxes();
    }

  /**
   * Swaps the switch and moves event handling to a new adapter, unregistering the old one first so
   * it stops delivering the map-change event. resetPanel has no body, so the labels, combos and
   * maps built in the constructor stay as they are.
   */
  public void setSwitch(Sanbox2 so, Fabric fa) {
      this.blade   = so;
      this.fabric = fa;
      
      unregisterForEvents();
      // Become listener for appropriate events...
      chassisEventAdapter = new ChassisEventAdapter(this, this.blade);
      
      resetDialog();
  }
  
  public void resetDialog() {
        resetPanel();
        setEnabled(true);
        QUIUtils.twiddle(this);
    }

    public void setEnabled(boolean enable) {	
        super.setEnabled(enable);
    }
    
    public void resetPanel() {
    }
    

  protected JPanel buildTHPanel() {
    JPanel mappingPanel = new JPanel();
    mappingPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    return mappingPanel;
  }

	/**
	 * Row 0 holds the TF heading over columns 2 onward, and row 1 holds the TF port names. Column
	 * 0 holds the vertical TH heading spanning every TH row, and column 1 holds the TH port names.
	 * The combo for TF index t and TH index h sits at column 2+t, row 2+h; with 3 TF and 4 TH
	 * ports, portMappingCB[1][2] lands at gridx 3, gridy 4.
	 */
	protected JPanel buildPanel() {
		
		//
		// Build Panel
		//
		JPanel mappingPanel = new JPanel();
    mappingPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = tfPortCount;
    gbc.anchor = gbc.CENTER;
    gbc.fill = gbc.NONE;
    gbc.insets = new Insets(10,2,10,2);

    tfPortLabel.setFont(bigFont);
    mappingPanel.add(tfPortLabel,gbc);

    gbc.anchor = gbc.NORTHWEST;
    gbc.fill = gbc.BOTH;
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.insets = new Insets(10,0,10,0);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    // Blank filler for the corner cell at column 1, row 1.
    mappingPanel.add(new JLabel(),gbc);


    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridheight = thPortCount;
    mappingPanel.add(thPortLabel,gbc);

    gbc.gridx = 1;
    
    gbc.gridheight = 1;
    gbc.gridy = 1;
    gbc.anchor = gbc.NORTHWEST;

    for (int thPort = 0; thPort < thPortCount; thPort++) {
      // gridy starts at 1 and is incremented before each add, so the first TH name lands on row 2,
      // level with the first combo.
      gbc.gridy++;
      gbc.insets = new Insets(5,0,0,10);

      mappingPanel.add(thPortNames[thPort],gbc);
    }

    for (int tfPort = 0; tfPort < tfPortCount; tfPort++) {
      // gridx is still 1 from the TH name loop and is incremented first, so the first TF column is
      // 2.
      gbc.gridx++;
      // Reset for each column, so that column's names sit on row 1 and its combos start again at
      // row 2.
      gbc.gridy = 1;
      gbc.anchor = gbc.CENTER;
      mappingPanel.add(tfPortNames[tfPort],gbc);

      gbc.anchor = gbc.NORTHWEST;
      for (int thPort = 0; thPort < thPortCount; thPort++) {
        gbc.insets = new Insets(5,0,0,5);

        gbc.gridy++;
        mappingPanel.add(portMappingCB[tfPort][thPort],gbc);
      }
    }
    

		return mappingPanel;
	}

  /**
   * A combo that breaks the mapping limit, or a Secondary without a Primary, shows an error and is
   * put back to its last committed choice. Otherwise the choice is committed, which also recolours
   * the box, and written into the temp maps. Enables are recomputed in every case, so the limit
   * shown stays current.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source instanceof PortMapComboBox) {
      PortMapComboBox selectedMapCombo = (PortMapComboBox)source;
  
      // Runs before the new choice is recorded, so it counts the temp maps as they stood before
      // this change.
      if (!isValidMapSelection(selectedMapCombo)) {
        JOptionPane.showMessageDialog(this,
            StringUtilities.formatString(FabricTreeControl.getResource(
            "MapPortsDialog.maxMapErrorMsg"),
            new Object[] {new Integer(maxMappings())}),
            FabricTreeControl.getResource(
            "MapPortsDialog.maxMapErrorMsgTitle"),JOptionPane.ERROR_MESSAGE);
        // The committed choice still holds the previous value, because a rejected selection is
        // never committed.
        selectedMapCombo.setSelectedIndex(selectedMapCombo.getSelectedMapChoice());
      } else if (!isValidBackupSelection(selectedMapCombo)) {
        JOptionPane.showMessageDialog(this,
            FabricTreeControl.getResource(
            "MapPortsDialog.noPrimaryErrorMsg"),
            FabricTreeControl.getResource(
            "MapPortsDialog.noPrimaryErrorMsgTitle"),JOptionPane.ERROR_MESSAGE);
        selectedMapCombo.setSelectedIndex(selectedMapCombo.getSelectedMapChoice());
      } else {
        selectedMapCombo.setSelectedMapChoice();
        updatePortMaps(selectedMapCombo.getThPortNumber(),
            selectedMapCombo.getTfPortNumber(),
            selectedMapCombo.getSelectedMapChoice());
      }
      setPortComboEnables();
    }

  }

    /**
     * For each TF row, counts the combos with a committed non-blank choice; once the count reaches
     * maxMappings, the blank combos in that row are disabled. With a limit of 16 and 16 of 20
     * mapped, the remaining 4 are disabled, and un-mapping one re-enables them on the next pass. A
     * chassis type with a limit of 0 gets every blank combo disabled.
     */
    private void setPortComboEnables() {
      int count;
      for (int tfPort = 0; tfPort < tfPortCount; tfPort++) {
        count = 0;
        for (int thPort = 0; thPort < thPortCount; thPort++) {
          portMappingCB[tfPort][thPort].setEnabled(true);
          if (portMappingCB[tfPort][thPort].getSelectedMapChoice() !=
              0) count++;
        }
        if (count >= maxMappings()) {
          for (int thPort = 0; thPort < thPortCount; thPort++) {
            if (portMappingCB[tfPort][thPort].getSelectedMapChoice() == 0) {
              portMappingCB[tfPort][thPort].setEnabled(false);
            }
          }
        }
      }
    }

    /**
     * Keeps a TF port in at most one of a TH port's two lists: Unassigned removes it from both,
     * Primary moves it from backup to primary, and Secondary does the reverse; the contains checks
     * prevent duplicates. Passing an Integer makes remove call List.remove(Object), which deletes
     * the port number rather than an index.
     */
    private void updatePortMaps(int thPort, int tfPort, int mapping) {
      Integer mapPortNo = new Integer(thPort);
      Integer devicePortNo = new Integer(tfPort);
      List primaryList = (List)tempPrimaryPortMap.get(mapPortNo);
      List backupList = (List)tempBackupPortMap.get(mapPortNo);

      switch (mapping) {
        case PORT_MAP_UNASSIGNED:
          if (primaryList.contains(devicePortNo)) {
            primaryList.remove(devicePortNo);
          }
          if (backupList.contains(devicePortNo)) {
            backupList.remove(devicePortNo);
          }
          break;
        case PORT_MAP_PRIMARY:
          if (backupList.contains(devicePortNo)) {
            backupList.remove(devicePortNo);
          }
          if (!primaryList.contains(devicePortNo)) {
            primaryList.add(devicePortNo);
          }
          break;
        case PORT_MAP_SECONDARY:
          if (primaryList.contains(devicePortNo)) {
            primaryList.remove(devicePortNo);
          }
          if (!backupList.contains(devicePortNo)) {
            backupList.add(devicePortNo);
          }
          break;
      }

      tempPrimaryPortMap.put(mapPortNo,primaryList);
      tempBackupPortMap.put(mapPortNo,backupList);
    }

    /**
     * Scans the changed combo's TH row across every TF port, reading the live selected indexes,
     * including the new one. Any Primary makes the selection valid; otherwise any Secondary makes
     * it invalid. For example, choosing Secondary where no combo holds Primary fails, and so does
     * blanking the only Primary while another combo holds Secondary.
     */
    private boolean isValidBackupSelection(PortMapComboBox whichCB) {
      boolean isValid = true;
      int whichTH;

      int thPort = whichCB.getThPortNumber();
      whichTH = -1;
      for (int i = 0; i < thPortCount; i++) {
        if (thPorts[i] == thPort) {
          whichTH = i;
        }
      }

      // Reached only when the combo's TH port number is not among the listed TH ports.
      if (whichTH == -1) {
        throw new IllegalArgumentException("Combo box is not in the list of ThPorts");
      }
      
      boolean backupFound = false;
      for (int tfPort = 0; tfPort < tfPortCount; tfPort++) {
        PortMapComboBox checkCB = portMappingCB[tfPort][whichTH];
        int selIndex = checkCB.getSelectedIndex();
        switch (selIndex) {
          case (PORT_MAP_PRIMARY):
            return true;
          case (PORT_MAP_SECONDARY):
            backupFound = true;
            break;
        }
      }
      if (backupFound) isValid = false;


      return isValid;
    }

    /**
     * Only Primary and Secondary selections are limited; a blank selection always passes. It
     * counts the TH entries in either temp map whose list holds the combo's TF port, and fails
     * when that count exceeds maxMappings. With a limit of 16, a TF port already listed under 17
     * TH ports is rejected.
     */
    private boolean isValidMapSelection (PortMapComboBox whichCB) {
      boolean isValid = true;

      if (whichCB.getSelectedIndex() == PORT_MAP_PRIMARY ||
          whichCB.getSelectedIndex() == PORT_MAP_SECONDARY) {
        int count = 0;
        Integer checkTFPort = new Integer(whichCB.getTfPortNumber());
        for (Iterator iter = tempPrimaryPortMap.values().iterator();iter.hasNext(); ) {
          List flagList = (List)(iter.next());
          if (flagList != null && flagList.contains(checkTFPort)) {
            count++;
          }
        }
        for (Iterator iter = tempBackupPortMap.values().iterator();iter.hasNext(); ) {
          List flagList = (List)(iter.next());
          if (flagList != null && flagList.contains(checkTFPort)) {
            count++;
          }
        }
        if (count > maxMappings()) {
          isValid = false;
        }
      }
      return isValid;

    }
	
	//------------------------------------//
	// registerForEvents - register for the transparent port map
	// change event.
	//
	// Parameter:  None
	// Return Value:  None
	//------------------------------------//
  protected void registerForEvents() {
    // 494: transparent port map change event
    chassisEventAdapter.registerEventHandler(494,
      "receiveChassisEvent");
  }

	// end-registerForEvents
	
	/**
	 * Handle the WINDOW_CLOSING event for this dialog
	 */
	protected void processWindowEvent(WindowEvent evt) {
		
		// Cancel is disabled while an apply awaits its response, so closing the window is ignored
		// then; otherwise closing unregisters and hides, like Cancel. Because
		// super.processWindowEvent is not called, no window event reaches registered
		// WindowListeners.
		if (evt.getID() != WindowEvent.WINDOW_CLOSING  ||  
            !cancelButton.isEnabled() ) {
			return;
		}
        
        unregisterForEvents();
		setVisible(false);
	}	// end-processWindowEvent

  protected void unregisterForEvents() {
  if (chassisEventAdapter != null) {
    chassisEventAdapter.unregisterEventHandler(494);
  }
}
    
	/**
	 * Return a Vector containing the event ids passed to the
	 * Wait For Update dialog.
	 */
	protected Vector getEventList() {
		// Event ids handed to WaitForUpdateDialog after a successful map change.
		Vector list = new Vector();

        list.add(new Integer(213));
		 
		return list;
	}	// end-getEventList
		
	/**
	 * This method disables all the buttons of the dialog
	 */
	public void disableButtons() {		
		// Disables the whole dialog as well as the buttons; this state lasts while a map change is
		// outstanding.
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
        helpContextButton.setEnabled(false);

        setEnabled(false);
	}	// end-disableButtons
	
	/**
	 * This method enables all the buttons of the dialog.
	 */
	public void enableButtons() {		
		applyButton.setEnabled(true);
		cancelButton.setEnabled(true);
        helpContextButton.setEnabled(true);

        setEnabled(true);
	}	// end-enableButtons

    /**
     * Return a string representation of the error type passed as a parameter
     */
    public String getFailedString(ErrorType errorType) {
        // Text for the failure popup shown by ApplyResponseHandler.
        return FabricTreeControl.translateErrorType(errorType);
    }
    

    /**
     * Disables the buttons, then stops at the first TH/TF pair whose membership in a temp list
     * differs from the switch map. Only then does it build a new map from every temp list,
     * register for the change event before sending so the handler is in place, and return true.
     * With no difference nothing is sent, it returns false, and the buttons stay disabled for the
     * caller to restore.
     */
    protected boolean applyPortMapping() {
        waitingOnMappingChange = false;
        disableButtons();
        Integer thPortNo, tfPortNo;
        List primaryList, backupList;
        List switchPrimary, switchBackup;
        for (int thPort = 0; thPort < thPortCount; thPort++) {
          thPortNo = new Integer(thPorts[thPort]);
          primaryList = (List)tempPrimaryPortMap.get(thPortNo);
          backupList = (List)tempBackupPortMap.get(thPortNo);
          switchPrimary = tpMap.getPrimaryTHMapList(thPorts[thPort]);
          switchBackup = tpMap.getSecondaryTHMapList(thPorts[thPort]);
          for (int tfPort = 0; tfPort < tfPortCount; tfPort++) {
            tfPortNo = new Integer(tfPorts[tfPort]);
            if (switchPrimary.contains(tfPortNo) != primaryList.contains(tfPortNo)) {
              waitingOnMappingChange = true;
              break;
            } else if (switchBackup.contains(tfPortNo) != backupList.contains(tfPortNo)) {
              waitingOnMappingChange = true;
              break;
            }

          }
          if (waitingOnMappingChange) break;
        }

        if (waitingOnMappingChange) {
          TransparentPortMap newMap = new TransparentPortMap();
          for (int thPort = 0; thPort < thPortCount; thPort++) {
            thPortNo = new Integer(thPorts[thPort]);
            primaryList = (List)tempPrimaryPortMap.get(thPortNo);
            backupList = (List)tempBackupPortMap.get(thPortNo);
            newMap.setTHMapList(thPorts[thPort], primaryList, backupList);
          }
          registerForEvents();
          blade.applyTransparentPortMap(newMap);
        }

        return waitingOnMappingChange;
      }
    
    /**
     * This method receives the response to applying the Transparent Port Map
     * change.
     *
     * If successful, it displays the Wait For Update dialog.
     * If an error, it displays a message dialog with an error message.
     */
    public void receiveChassisEvent(ChassisEvent evt) {
      // A failed response stops listening at once; a successful one keeps the registration until
      // closeItDown.
      if (!evt.isSuccessful()) {
        unregisterForEvents();
      }
      // The rest runs later on the Swing event thread, since it shows dialogs and changes
      // components.
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));
    }
  /**
 * This is the Listener class that gets notified when the user presses the
 * Apply button
 */
class ApplyButtonListener implements ActionListener {
    /**
     * Because this class is inner and is built with the enclosing dialog, its unqualified
     * disableButtons, enableButtons and unregisterForEvents act on that same dialog.
     */
    MapPortsDialog theDialog = null;

    public ApplyButtonListener(MapPortsDialog theDialog) {
        this.theDialog = theDialog;
    }
    
    /**
     * Put the dialog in the waiting state (while sending the attributes)
     * and send the attributes contained in the dialog to the appropriate
     * device.
     */
    public void actionPerformed(ActionEvent doneEvt) {
      // True means a new map was sent, and the dialog stays disabled until ApplyResponseHandler
      // reacts. False means nothing changed, so the buttons are restored and the dialog closes
      // without contacting the switch.
      if (theDialog.applyPortMapping()) {
        disableButtons();
      } else {
        enableButtons();
	unregisterForEvents();
        theDialog.setVisible(false);
      }
    }
}

/**
 * This is the Listener class that gets notified when the user presses the
 * Cancel button
 */
class CancelButtonListener implements ActionListener {
    MapPortsDialog theDialog = null;

    public CancelButtonListener(MapPortsDialog theDialog) {
        this.theDialog = theDialog;
    }
    
    /**
     * Hide the dialog without applying the changes.
     */
    public void actionPerformed(ActionEvent doneEvt) {
	// Hides without sending anything; re-enabling first leaves the buttons usable if the dialog is
	// shown again.
	enableButtons();
	unregisterForEvents();
        theDialog.setVisible(false);

    }
}


/**
 * This class is used by the "update the dialog when the response comes
 * through" method
 */
class ApplyResponseHandler implements Runnable {
    /**
     * Carries one chassis event onto the event thread; the constructor casts it to ChassisEvent.
     */
    ChassisEvent evt = null;
    MapPortsDialog dialog = null;

    public ApplyResponseHandler(MapPortsDialog dialog, Object evt) {
        this.dialog = dialog;
        this.evt = (ChassisEvent)evt;
    }
    
    /**
     * Now that we got the apply response event, handle the information
     * in that response -- if recognized.
     */
    public void run() {
      // Acts only on type 494, the event registered in registerForEvents, and only while a send is
      // outstanding; clearing the flag first makes a repeated response a no-op. Failure shows the
      // translated error and re-enables the buttons for another try. Success closes the dialog and
      // opens the wait dialog.
      switch (evt.getEventType()) {
  
          // transparent port map change event
          case  494:
            if (waitingOnMappingChange) {
              waitingOnMappingChange = false;

              if (!evt.isSuccessful()) {
                PopupDialog.showDialog(dialog, 3, 
                    StringUtilities.formatString(FabricTreeControl.getResource(
                    "MapPortsDialog.error.portMapChangeFailed"),
                    new Object[] {getFailedString(evt.getErrorType())}));
                enableButtons();

              } else {
                closeItDown();

                //--------------------------------------------------------
                // Launch the Wait For Update dialog asking the user to wait
                // for response
                //--------------------------------------------------------
                (WaitForUpdateDialog.getInstance(
                    frame, blade, getEventList(), FabricTreeControl.getResource(
                    "MapPortsDialog.updating"))).setVisible(true);
              }
						}
        break;
      }
    }
    
    /**
     * Restores the buttons so the dialog is usable if shown again, stops listening, and hides.
     */
    private void closeItDown() {
        enableButtons();
	      unregisterForEvents();
        dialog.setVisible(false);
    }
}
  /**
   * One grid cell: it remembers its TH and TF port numbers and the committed choice. The committed
   * choice can lag the shown index while a change is being validated, and actionPerformed restores
   * the index from it on rejection.
   */
  private class PortMapComboBox extends JComboBox {

      int tfPort;
      int thPort;
      int selPortMapType = PORT_MAP_UNASSIGNED;

      public PortMapComboBox(Object items[]) {
        super(items);
      }

      /**
       * Seeds the selection from the lists read from the switch, with primary taking precedence
       * over backup, then commits it so the committed value and colour match.
       */
      public void setRowCol (int thPort, int tfPort) {
        this.thPort = thPort;
        this.tfPort = tfPort;

        Integer mapPortNo = new Integer(this.thPort);
        Integer tPort = new Integer(this.tfPort);
        List checkList = (List)primaryPortMap.get(mapPortNo);
        List backupList = (List)backupPortMap.get(mapPortNo);

        if (checkList != null && checkList.contains(tPort)) {
          setSelectedIndex(PORT_MAP_PRIMARY);
        } else if (backupList != null && backupList.contains(tPort)) {
          setSelectedIndex(PORT_MAP_SECONDARY);
        } else {
          setSelectedIndex(PORT_MAP_UNASSIGNED);
        }
        setSelectedMapChoice();
      }

      public int getThPortNumber() {
        return this.thPort;
      }

      public int getTfPortNumber() {
        return this.tfPort;
      }

      public int getSelectedMapChoice() {
        return this.selPortMapType;
      }

      /**
       * Colours the box gray for blank, PRIMARY_COLOR for Primary and BACKGROUND_COLOR for
       * Secondary.
       */
      public void setSelectedMapChoice() {
        this.selPortMapType = getSelectedIndex();
        switch (selPortMapType) {
          case PORT_MAP_UNASSIGNED:
            setBackground(Color.GRAY);
            break;
          case PORT_MAP_PRIMARY:
            setBackground(PRIMARY_COLOR);
            break;
          case PORT_MAP_SECONDARY:
            setBackground(BACKGROUND_COLOR);
            break;
        }


      }
  }

  /**
   * Label that paints its text turned a quarter turn counter-clockwise, using a TextLayout built
   * once from the given text and font.
   */
  private class VerticalLabel extends JLabel {
    TextLayout layout;

    public VerticalLabel (String s,Font f) {
      super(s);
      FontRenderContext frc = new FontRenderContext(null,false,false);
      layout = new TextLayout(s,f,frc);
    }

    /**
     * Fills the background, then rotates -90 degrees about the centre. It draws with x at minus
     * half the text width and y at the centre plus half the text height, both truncated to whole
     * pixels. For text 80 wide and 14 high, x is -40 and y is the centre plus 7.
     */
    public void paint (Graphics g) {
      g.setColor(getBackground());
      Dimension size = getSize();
      g.fillRect(0,0,size.width,size.height);
      Graphics2D g2d = (Graphics2D) g;
      float width = (float)layout.getBounds().getWidth();
      float height = (float)layout.getBounds().getHeight()/2;
      height = (int)height;
      float xpos = -1 * (width / 2);
      xpos = (int) xpos;
      float ypos = (float)size.width/2 +
        width/1;
      Paint oldPaint = g2d.getPaint();
      g2d.setPaint(getForeground());
      g2d.rotate(Math.toRadians(-90),(size.width/2),(size.height/2));
      layout.draw(g2d,xpos,(size.height/2)+height);
      g2d.rotate(Math.toRadians(-180),(size.width/2),(size.height/2));
      g2d.setPaint(oldPaint);
    }
  }

    /**
     * Per-chassis limit on how many TH ports one TF port may map to, shared by setPortComboEnables
     * and isValidMapSelection; any chassis type not listed yields 0.
     */
    private int maxMappings() {
      switch (blade.getChassisType()) {
        case 68:
        case 69:
        case 70:
        case 72:
          return 16;
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
	  return 255;
      }

      return 0;
 
    }
 }
