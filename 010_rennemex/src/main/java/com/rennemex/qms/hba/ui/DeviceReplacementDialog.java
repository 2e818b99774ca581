/*
 * Runs a four-step Swing wizard inside a dialog where the user picks, on one host adapter, an
 * inactive device to be replaced and an active, unbound device to replace it. The adapter passed
 * to the dialog is stored in the wizard's shared data model. Each panel reads it back to fill its
 * adapter label, and the two selection panels write the chosen Device, its display name and its
 * raw node and port names into that model from their table selection listeners. Two table models
 * filter the adapter's device list on every call and map visible rows to list positions. After the
 * dialog returns, callers check isFinished or isCanceled and read the choices through the dialog's
 * getters, which yield null unless finish was requested.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.UnitLayout;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Owns one wizard and exposes its outcome; every getter forwards to the wizard, so the results
 * only mean something after the modal dialog has returned.
 */
public class DeviceReplacementDialog extends javax.swing.JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Created in the constructor before jbInit runs, because jbInit adds it to the content pane.
   */
  private DeviceReplacementWizard m_deviceReplacementWizard = null;

  public DeviceReplacementDialog( java.awt.Frame frame, String title, boolean bModal, Adapter adapter) {
      super(frame, title, bModal);
      // pack() below replaces this size with the preferred size of the contents, so in effect only
      // the 100,100 position remains.
      setBounds(100, 100, 479, 357);

      m_deviceReplacementWizard = new DeviceReplacementWizard( this, adapter);

      // A failure while building the layout is printed and swallowed; construction still
      // completes.
      try {
          jbInit();
          pack();
          
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }
  
  void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    getContentPane().add(panel1);
    
    // The wizard goes into the content pane under the center constraint string taken from
    // HBAConstants.
    getContentPane().add( HBAConstants.getString("Center"), m_deviceReplacementWizard);
  }

  /**
   * True once the active panel has sent a cancel request to the wizard.
   */
  public boolean isCanceled() {
    return m_deviceReplacementWizard.isCanceled();
  }

  public boolean isFinished() {
    return m_deviceReplacementWizard.isFinished();
  }

  /**
   * Null unless the user finished the wizard; otherwise the Device last stored by the old-device
   * table selection.
   */
  public Device getOldDevice() {
    return m_deviceReplacementWizard.getOldDevice();
  }

  public Device getNewDevice() {
    return m_deviceReplacementWizard.getNewDevice();
  }

  /**
   * Raw char arrays as captured from the chosen Device at selection time; null when the wizard was
   * not finished.
   */
  public char[] getOldDeviceNodeName() {
    return m_deviceReplacementWizard.getOldDeviceNodeName();
  }

  public char[] getOldDevicePortName() {
    return m_deviceReplacementWizard.getOldDevicePortName();
  }

  public char[] getNewDeviceNodeName() {
    return m_deviceReplacementWizard.getNewDeviceNodeName();
  }

  public char[] getNewDevicePortName() {
    return m_deviceReplacementWizard.getNewDevicePortName();
  }
  /**
   * Holds the panel order, the panel-to-help-topic table and the finish and cancel flags. Its data
   * model is the channel through which the panels share the adapter and the user's selections, and
   * through which the result getters read them.
   */
  private static class DeviceReplacementWizard extends JWizard {
    private final String CLASS_NAME = "DeviceReplacementWizard";
    /**
     * Panel names serve both as wizard keys for addPanel and setNext and as keys into
     * m_htWizardHelp, so each must differ from the other three.
     */
    private final String WIZARD_INFO_PANEL   = new String( HBAConstants.getString("info_lower"));
    private final String WIZARD_OLD_DEVICE_SELECTION_PANEL = new String( "oldDeviceSelection");
    private final String WIZARD_NEW_DEVICE_SELECTION_PANEL = new String( "newDeviceSelection");
    private final String WIZARD_CONFIRM_PANEL = new String( HBAConstants.getString("confirm" ));
    /**
     * Name under which no panel is added; it is used only as the successor of the confirm panel.
     */
    private final String WIZARD_NULL_PANEL = new String( "" );
    /**
     * Maps each panel name to the help topic that uiRequestHelp opens; filled once in the
     * constructor.
     */
    private Hashtable m_htWizardHelp = null;
    /**
     * Set only by uiRequestCancel and read through isCanceled; the shown code only ever sets it to
     * true.
     */
    public boolean m_bUserCanceledOperation = false;
    private final DeviceReplacementDialog dialog;
    /**
     * Gate for every result getter: until uiRequestFinish sets it, those getters return null even
     * when selections already exist in the model.
     */
    public boolean m_bUserFinishedOperation = false;

    public DeviceReplacementWizard(DeviceReplacementDialog dialog, Adapter adapter) {
      super();
      this.dialog=dialog;
      String devRepInfo = null;
      String devInactive = null;
      String devActive = null;
      String devConfirm = null;

      // Side image in the west region, beside the panel area.
      add( HBAConstants.getString("West"),
           new WizardImage(SkinConstants.DEV_REP_WIZARD_IMAGE) );

      // Panels are added in step order; the setNext calls below define the actual forward
      // sequence.
      addPanel( WIZARD_INFO_PANEL, new DeviceReplacementInformationPanel(dialog) );
      addPanel( WIZARD_OLD_DEVICE_SELECTION_PANEL, new DeviceReplacementSelectOldDevicePanel(dialog) );
      addPanel( WIZARD_NEW_DEVICE_SELECTION_PANEL, new DeviceReplacementSelectNewDevicePanel(dialog) );
      addPanel( WIZARD_CONFIRM_PANEL, new DeviceReplacementConfirmationPanel(dialog) );

      // Once all four panels are registered, the chain below runs info, old-device selection,
      // new-device selection, then confirm.
      setFirst();
      getManager().setNext( WIZARD_INFO_PANEL, WIZARD_OLD_DEVICE_SELECTION_PANEL );
      getManager().setNext( WIZARD_OLD_DEVICE_SELECTION_PANEL, WIZARD_NEW_DEVICE_SELECTION_PANEL );
      getManager().setNext( WIZARD_NEW_DEVICE_SELECTION_PANEL, WIZARD_CONFIRM_PANEL );
      getManager().setNext( WIZARD_CONFIRM_PANEL, WIZARD_NULL_PANEL );

      // Each panel reads the adapter back under this key: the confirmation and selection panels
      // when shown, the info panel when resized. The selection panels also hand it to their table
      // models.
      getModel().setValue( "deviceReplacement.info.CurrentAdapter", adapter );

      // For each panel, a help topic found through Utilities.getProperty overrides the built-in
      // topic constant. When the lookup returns null, the HBAConstants default is stored instead.
      m_htWizardHelp = new Hashtable();
      
      // The assignment inside the condition keeps the looked-up value, so the else branch can
      // store it without a second lookup.
      if ( ( devRepInfo = Utilities.getProperty (HBAConstants.getString("node_config_help_dev_rep_review") ) ) == null )
        m_htWizardHelp.put( WIZARD_INFO_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_REPLACEMENT_REVIEW") );
      else
       	m_htWizardHelp.put( WIZARD_INFO_PANEL, devRepInfo );

      
      if ( ( devInactive = Utilities.getProperty ( HBAConstants.getString("node_config_help_dev_rep_inactive") ) ) == null )
        m_htWizardHelp.put( WIZARD_OLD_DEVICE_SELECTION_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_REPLACEMENT_INACTIVE") );
      else
        m_htWizardHelp.put( WIZARD_OLD_DEVICE_SELECTION_PANEL, devInactive );
      
      if ( ( devActive = Utilities.getProperty ( HBAConstants.getString("node_config_help_dev_rep_active") ) ) == null )
        m_htWizardHelp.put( WIZARD_NEW_DEVICE_SELECTION_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_REPLACEMENT_ACTIVE") );
      else
        m_htWizardHelp.put( WIZARD_NEW_DEVICE_SELECTION_PANEL, devActive );

     
      if ( ( devConfirm = Utilities.getProperty ( HBAConstants.getString("node_config_help_dev_rep_confirm") ) ) == null )
    	   m_htWizardHelp.put( WIZARD_CONFIRM_PANEL, HBAConstants.getString("QMSJ_HELP_DEVICE_REPLACEMENT_CONFIRM") );
      else
    	   m_htWizardHelp.put( WIZARD_CONFIRM_PANEL, devConfirm );
      
      
      return;
    }

    public boolean isCanceled() {
      return m_bUserCanceledOperation;
    }

    public boolean isFinished() {
      return m_bUserFinishedOperation;
    }

    /**
     * Reads the Device stored by the old-device selection listener; before finish this returns
     * null whatever the model holds. The cast requires the value under this key to be a Device.
     */
    public Device getOldDevice() {
      String strTrace = CLASS_NAME + ".getOldDevice";
      Device device = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      if ( isFinished() ) {
        device = (Device)getModel().getValue("deviceReplacement.values.oldDevice");
      }

      Trace.traceAt(Trace.LEVEL_LOW,strTrace+": device:  *"+device+"*");
      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");

      return device;
    }

    /**
     * Same finish gate as getOldDevice, reading the Device recorded by the new-device panel's
     * listener.
     */
    public Device getNewDevice() {
      String strTrace = CLASS_NAME + ".getNewDevice";
      Device device = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      if ( isFinished() ) {
        device = (Device)getModel().getValue("deviceReplacement.values.newDevice");
      }

      Trace.traceAt(Trace.LEVEL_LOW,strTrace+": device:  *"+device+"*");
      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");

      return device;
    }

    /**
     * Returns the raw node name array captured from the chosen inactive device, behind the same
     * finish gate.
     */
    public char[] getOldDeviceNodeName() {
      String strTrace = CLASS_NAME + ".getOldDeviceNodeName";
      char[] deviceName = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      if ( isFinished() ) {
        deviceName = (char[])getModel().getValue("deviceReplacement.values.rawOldDeviceNodeName");
      }

      Trace.traceAt(Trace.LEVEL_LOW,strTrace+": deviceNodeName:  *"+deviceName+"*");
      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");

      return deviceName;
    }

    /**
     * Raw port name of the chosen inactive device, written by the old-device listener through
     * getRawDevicePortNameAt.
     */
    public char[] getOldDevicePortName() {
      String strTrace = CLASS_NAME + ".getOldDevicePortName";
      char[] deviceName = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      if ( isFinished() ) {
        deviceName = (char[])getModel().getValue("deviceReplacement.values.rawOldDevicePortName");
      }

      Trace.traceAt(Trace.LEVEL_LOW,strTrace+": devicePortName:  *"+deviceName+"*");
      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");

      return deviceName;
    }

    /**
     * Value written by the new-device panel's listener from its table model's
     * getRawDeviceNodeNameAt.
     */
    public char[] getNewDeviceNodeName() {
      String strTrace = CLASS_NAME + ".getNewDeviceNodeName";
      char[] deviceName = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      if ( isFinished() ) {
        deviceName = (char[])getModel().getValue("deviceReplacement.values.rawNewDeviceNodeName");
      }

      Trace.traceAt(Trace.LEVEL_LOW,strTrace+": deviceNodeName:  *"+deviceName+"*");
      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");

      return deviceName;
    }

    /**
     * Raw port name of the chosen replacement device; null before finish.
     */
    public char[] getNewDevicePortName() {
      String strTrace = CLASS_NAME + ".getNewDevicePortName";
      char[] deviceName = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      if ( isFinished() ) {
        deviceName = (char[])getModel().getValue("deviceReplacement.values.rawNewDevicePortName");
      }

      Trace.traceAt(Trace.LEVEL_LOW,strTrace+": devicePortName:  *"+deviceName+"*");
      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");

      return deviceName;
    }

    /**
     * Notification to this class from the active panel
     *
     */
    protected void uiRequestFinish() {
      String strTrace = CLASS_NAME + ".uiRequestFinish";
      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      // Only records the request; the flag is what isFinished and all six result getters consult.
      m_bUserFinishedOperation = true;

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }

    protected void uiRequestCancel() {
      String strTrace = CLASS_NAME + ".uiRequestCancel";
      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      // Only records the request; nothing in the shown code clears earlier selections from the
      // data model.
      m_bUserCanceledOperation = true;

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }

    /**
     * Displays the help topic associated with the active wizard panel.
     *
     */
    protected void uiRequestHelp() {
      String strTrace = CLASS_NAME + ".uiRequestHelp";
      String strCurrentPanel = null;
      String strHelpTopic    = null;
      QMSJHelp help         = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      // A fresh help object is made per request; when it is not ready, nothing is shown and no
      // message is given.
      help = new QMSJHelp();

      if ( help.isReady() ) {
        // The current panel name is the key into m_htWizardHelp, so the topic follows whichever
        // step is visible; a name with no entry yields a null topic.
        strCurrentPanel = getManager().getCurrent();
        // displayTopic reports failure with false; a warning is then traced and an error dialog is
        // shown over the wizard.
        if ( help.displayTopic(HBATreeControl.instance().getTreeName(),(String)m_htWizardHelp.get( strCurrentPanel )) == false ) {
          Trace.warn("Unable to display topic:  "+(String)m_htWizardHelp.get( strCurrentPanel ) +".");
          JOptionPane.showMessageDialog( this,
                  HBAConstants.getString("Topic_Not_Displayed"),
                  HBAConstants.getString("Online_Help_Topic"),
                  JOptionPane.ERROR_MESSAGE );
        }
      }

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }
  }

  /**
   * Last step: a read-only summary of the adapter and both chosen devices. It writes nothing to
   * the data model.
   */
  public static class DeviceReplacementConfirmationPanel extends WizardPanel implements ComponentListener {
    private final String CLASS_NAME = "DeviceReplacementConfirmationPanel";

    private JLabel   m_adapterLabel = null;
    private JLabel   m_oldDeviceLabel = null;
    private JLabel   m_newDeviceLabel = null;
    private final DeviceReplacementDialog dialog;

    public DeviceReplacementConfirmationPanel(DeviceReplacementDialog dialog) {
      super( HBAConstants.getString("devReplConfirmPanelHeader"),
             HBAConstants.getString("devReplConfirmPanelText"));
      this.dialog=dialog;
      JLabel        label = null;
      JPanel        prompts = null;
      JPanel        fields = null;
      JPanel        panel = null;
      JPanel        center = null;

      prompts = new JPanel();
      // Three rows of right-aligned prompts line up with the three value labels in the fields
      // grid, which uses the same 7-pixel gaps.
      prompts.setLayout( new GridLayout(3, 1, 7, 7) );
      prompts.add( new JLabel( HBAConstants.getString("Adapter_"),SwingConstants.RIGHT ));
      prompts.add( new JLabel( HBAConstants.getString("Old_Device_"),SwingConstants.RIGHT ));
      prompts.add( label = new JLabel( HBAConstants.getString("New_Device_"),SwingConstants.RIGHT ));

      fields = new JPanel();
      fields.setLayout(new GridLayout(3, 1, 7, 7));
      // Value labels start empty and are filled each time the panel is shown.
      fields.add(m_adapterLabel = new JLabel(""));
      fields.add(m_oldDeviceLabel = new JLabel(""));
      fields.add(m_newDeviceLabel = new JLabel(""));

      panel = new JPanel();
      panel.add( HBAConstants.getString("West"), prompts );
      panel.add( HBAConstants.getString("Center"), fields );

      center = new JPanel();
      center.setLayout( new BorderLayout() );
      center.add( HBAConstants.getString("Center"), panel );
      // Listening on the inner panel means componentShown fires when the wizard brings this step
      // into view, which is when the summary is refreshed.
      center.addComponentListener(this);
      add( HBAConstants.getString("Center"), center );

      // Forward is allowed at once, since there is nothing to choose on this step.
      canMoveForward = true;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
      String strTrace = CLASS_NAME + ".componentShown";
      Adapter currentAdapter = null;
      String oldDeviceName = null;
      String newDeviceName = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      // A null adapter leaves the label with its earlier text.
      currentAdapter = (Adapter)getDataModel().getValue("deviceReplacement.info.CurrentAdapter", null);
      if ( currentAdapter != null ) {
        // SCSI adapters show number and hardware type joined by the Dash_Space text. Any other
        // adapter must be a FibreAdapter, because it is cast to one so its node name can be
        // appended after a second separator.
        if ( currentAdapter.isSCSIAdapter() ) {
        	m_adapterLabel.setText(currentAdapter.getAdapterNumber() + HBAConstants.getString("Dash_Space") + currentAdapter.getHardwareType() );
        }
        else {
        	m_adapterLabel.setText(currentAdapter.getAdapterNumber() + HBAConstants.getString("Dash_Space") + currentAdapter.getHardwareType() + HBAConstants.getString("Dash_Space") + ((FibreAdapter)currentAdapter).getNodeName() );
        }
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": Adapter:  *"+m_adapterLabel.getText()+"*");
      }

      // Display names written by the selection listeners from table column 0; a null value keeps
      // whatever the label showed before.
      oldDeviceName = (String)getDataModel().getValue("deviceReplacement.info.oldDeviceName", null);
      if ( oldDeviceName != null ) {
        m_oldDeviceLabel.setText(oldDeviceName );
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": oldDeviceName:  *"+m_oldDeviceLabel.getText()+"*");
      }

      newDeviceName = (String)getDataModel().getValue("deviceReplacement.info.newDeviceName", null);
      if ( newDeviceName != null ) {
        m_newDeviceLabel.setText( newDeviceName );
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": newDeviceName:  *"+m_newDeviceLabel.getText()+"*");
      }

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }

  }

  /**
   * Second selection step: lists the adapter's active, unbound devices and records the one the
   * user picks as the replacement.
   */
  public static class DeviceReplacementSelectNewDevicePanel extends WizardPanel implements ComponentListener {
    private final String CLASS_NAME = "DeviceReplacementSelectNewDevicePanel";
    private JLabel   m_adapterLabel = null;
    private JLabel   m_oldDeviceLabel = null;
    /**
     * Echoes the node name of the selected row.
     */
    JLabel   m_selectedDeviceLabel = null;
    /**
     * Starts with JTable's default model; componentShown swaps in an ActiveDeviceListTableModel
     * the first time the panel appears.
     */
    JTable   m_activeDevicesTable = null;
    private final DeviceReplacementDialog dialog;

    public DeviceReplacementSelectNewDevicePanel(DeviceReplacementDialog dialog) {
      super( HBAConstants.getString("devReplSelNewDevicePanelHeader"),
             HBAConstants.getString("devReplSelNewDevicePanelText"));
      
      this.dialog=dialog;
      JLabel   label = null;
      JPanel   prompts = null;
      JPanel   fields = null;
      JPanel   panel = null;
      JPanel   center = null;
      JScrollPane scrollPane = null;
      m_activeDevicesTable = new JTable();

      // The viewport asks for 500 by 70 pixels, and the scroll pane handles lists that do not fit.
      m_activeDevicesTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
      // Single selection guarantees that getMinSelectionIndex in the listener is the one chosen
      // row.
      m_activeDevicesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      ListSelectionModel rowSM = m_activeDevicesTable.getSelectionModel();
      rowSM.addListSelectionListener(
          new ListSelectionListener() {

              public void valueChanged(ListSelectionEvent e) {
              //Ignore extra messages.
              if (e.getValueIsAdjusting()) return;

          		String strTrace = CLASS_NAME + ".ListSelectionListener.valueChanged";
          		
          		Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");
            	
              // Only the final event of a selection gesture gets this far, so the model is written
              // once per choice.
              ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                 // An empty selection, such as the one from clearSelection in componentShown,
                 // leaves the label, the forward state and the model values of any earlier choice
                 // unchanged.
                 if (lsm.isSelectionEmpty()) {
                     //no rows are selected
                 }
                 else {
                     int selectedRow = lsm.getMinSelectionIndex();
                     Trace.traceAt(Trace.LEVEL_LOW,strTrace+": selectedRow:  *"+selectedRow+"*");
                     // The label and the stored display name both take column 0, which is
                     // DEVICE_NODE_NAME_COLUMN, so both hold the node name.
                     m_selectedDeviceLabel.setText( (String)m_activeDevicesTable.getModel().getValueAt( selectedRow,
                                                                                                         ActiveDeviceListTableModel.DEVICE_NODE_NAME_COLUMN ) );
                     // Forward becomes possible only after a row is chosen; this panel's
                     // constructor does not set canMoveForward.
                     enableMoveForward(true);
                     getDataModel().setValue ("deviceReplacement.info.newDeviceName",m_activeDevicesTable.getModel().getValueAt( selectedRow, 0));
                     // The Device and its raw names use the same row-to-list mapping as the
                     // displayed text, so all four model values describe one device. The wizard's
                     // getNewDevice and related getters read these keys after finish.
                     getDataModel().setValue ("deviceReplacement.values.newDevice",((ActiveDeviceListTableModel)m_activeDevicesTable.getModel()).getDeviceAt( selectedRow ));
                     getDataModel().setValue ("deviceReplacement.values.rawNewDeviceNodeName",((ActiveDeviceListTableModel)m_activeDevicesTable.getModel()).getRawDeviceNodeNameAt( selectedRow ));
                     getDataModel().setValue ("deviceReplacement.values.rawNewDevicePortName",((ActiveDeviceListTableModel)m_activeDevicesTable.getModel()).getRawDevicePortNameAt( selectedRow ));
                  }
                 Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
             }
          }
      );

      // The scroll pane supplies the table header and scrolling.
      scrollPane = new JScrollPane(m_activeDevicesTable);

      prompts = new JPanel();
      prompts.setLayout( new GridLayout(3, 1, 7, 7) );
      prompts.add( new JLabel( HBAConstants.getString("Adapter_"),SwingConstants.RIGHT ));
      prompts.add( new JLabel( HBAConstants.getString("Old_Device_"),SwingConstants.RIGHT ));
      prompts.add( label = new JLabel( HBAConstants.getString("New_Device_"),SwingConstants.RIGHT ));

      fields = new JPanel();
      fields.setLayout(new GridLayout(3, 1, 7, 7));
      fields.add(m_adapterLabel = new JLabel(""));
      fields.add(m_oldDeviceLabel = new JLabel(""));
      fields.add(m_selectedDeviceLabel = new JLabel(""));

      panel = new JPanel();
      panel.add( HBAConstants.getString("West"), prompts );
      panel.add( HBAConstants.getString("Center"), fields );

      center = new JPanel();
      center.setLayout( new BorderLayout() );
      // Summary labels sit above the table, which takes the remaining center space.
      center.add( HBAConstants.getString("North"), panel );
      center.add( HBAConstants.getString("Center"), scrollPane );
      center.addComponentListener(this);
      add( HBAConstants.getString("Center"), center );
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
      String strTrace = CLASS_NAME + ".componentShown";

      Adapter currentAdapter = null;
      String    oldDeviceName = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      // Adapter label uses the same format as the confirmation panel.
      currentAdapter = (Adapter)getDataModel().getValue("deviceReplacement.info.CurrentAdapter", null);
      if ( currentAdapter != null ) {
        if ( currentAdapter.isSCSIAdapter() ) {
        	m_adapterLabel.setText(currentAdapter.getAdapterNumber() + HBAConstants.getString("Dash_Space") + currentAdapter.getHardwareType() );
        }
        else {
        	m_adapterLabel.setText(currentAdapter.getAdapterNumber() + HBAConstants.getString("Dash_Space") + currentAdapter.getHardwareType() + HBAConstants.getString("Dash_Space") + ((FibreAdapter)currentAdapter).getNodeName() );
        }
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": Adapter:  *"+m_adapterLabel.getText()+"*");
      }

      // Shows the old device picked on the previous step, read from the name its listener stored.
      oldDeviceName = (String)getDataModel().getValue("deviceReplacement.info.oldDeviceName", null);
      if ( oldDeviceName != null ) {
        m_oldDeviceLabel.setText(oldDeviceName );
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": oldDeviceName:  *"+m_oldDeviceLabel.getText()+"*");
      }

      // The table model is built once, on the first show, with whatever adapter is then in the
      // data model. The adapter must be non-null by that point, since the model's row count reads
      // its device list. Later shows keep the same model.
      if ( !(m_activeDevicesTable.getModel() instanceof ActiveDeviceListTableModel) ) {
        m_activeDevicesTable.setModel( new ActiveDeviceListTableModel( dialog,currentAdapter ) );

        // The first two columns, node name and port name, are pinned at 170 pixels by making min,
        // max and preferred width equal; with AUTO_RESIZE_LAST_COLUMN the status column takes any
        // width left over.
        for ( int i = 0; i <2; i++) {
          m_activeDevicesTable.getColumnModel().getColumn(i).setWidth(170);
          m_activeDevicesTable.getColumnModel().getColumn(i).setMinWidth(170);
          m_activeDevicesTable.getColumnModel().getColumn(i).setMaxWidth(170);
          m_activeDevicesTable.getColumnModel().getColumn(i).setPreferredWidth(170);
        }

        m_activeDevicesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_activeDevicesTable.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
      }
      // Each show drops the old highlight. The listener ignores the resulting empty selection, so
      // the stored choice and the label text remain.
      m_activeDevicesTable.clearSelection();

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }

  }

  /**
   * First selection step: lists the adapter's inactive devices and records the one to be replaced.
   * Its display name is also what the later panels show on their old-device line.
   */
  public static class DeviceReplacementSelectOldDevicePanel extends WizardPanel implements ComponentListener {
    private final String CLASS_NAME = "DeviceReplacementSelectOldDevicePanel";
    private JLabel   m_adapterLabel = null;
    JLabel   m_selectedDeviceLabel = null;
    /**
     * Starts with JTable's default model and gets an InactiveDeviceListTableModel on first show.
     */
    JTable   m_inActiveDevicesTable = null;
    private final DeviceReplacementDialog dialog;
    public DeviceReplacementSelectOldDevicePanel(DeviceReplacementDialog dialog) {
      super( HBAConstants.getString("devReplSelOldDevicePanelHeader"),
             HBAConstants.getString("devReplSelOldDevicePanelText"));
      
      this.dialog=dialog;
      JLabel   label = null;
      JPanel   prompts = null;
      JPanel   fields = null;
      JPanel   panel = null;
      JPanel   center = null;
      JScrollPane scrollPane = null;

      m_inActiveDevicesTable = new JTable();

      m_inActiveDevicesTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
      m_inActiveDevicesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      ListSelectionModel rowSM = m_inActiveDevicesTable.getSelectionModel();
      rowSM.addListSelectionListener(
          new ListSelectionListener() {

              public void valueChanged(ListSelectionEvent e) {
              //Ignore extra messages.
              if (e.getValueIsAdjusting()) return;

          		String strTrace = CLASS_NAME + ".ListSelectionListener.valueChanged";
          		
          		Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");
            	
              ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                 if (lsm.isSelectionEmpty()) {
                     //no rows are selected
                 }
                 else {
                     int selectedRow = lsm.getMinSelectionIndex();
                     Trace.traceAt(Trace.LEVEL_LOW,strTrace+": selectedRow:  *"+selectedRow+"*");
                     // The label gets the node name of the chosen row.
                     m_selectedDeviceLabel.setText( (String)m_inActiveDevicesTable.getModel().getValueAt( selectedRow, InactiveDeviceListTableModel.DEVICE_NODE_NAME_COLUMN ) );
                     enableMoveForward(true);
                     // The stored display name is what the new-device and confirmation panels show
                     // as the old device.
                     getDataModel().setValue ("deviceReplacement.info.oldDeviceName",m_inActiveDevicesTable.getModel().getValueAt( selectedRow, 0));
                     // Device and raw names come through the same row mapping, and are what the
                     // wizard's old-device getters return after finish.
                     getDataModel().setValue ("deviceReplacement.values.oldDevice",((InactiveDeviceListTableModel)m_inActiveDevicesTable.getModel()).getDeviceAt( selectedRow ));
                     getDataModel().setValue ("deviceReplacement.values.rawOldDeviceNodeName",((InactiveDeviceListTableModel)m_inActiveDevicesTable.getModel()).getRawDeviceNodeNameAt( selectedRow ));
                     getDataModel().setValue ("deviceReplacement.values.rawOldDevicePortName",((InactiveDeviceListTableModel)m_inActiveDevicesTable.getModel()).getRawDevicePortNameAt( selectedRow ));
                  }
                 Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
             }
          }
      );

      scrollPane = new JScrollPane(m_inActiveDevicesTable);

      prompts = new JPanel();
      // Only two rows here: the adapter and the chosen old device.
      prompts.setLayout( new GridLayout(2, 1, 7, 7) );
      prompts.add( new JLabel( HBAConstants.getString("Adapter_"),SwingConstants.RIGHT ));
      prompts.add( label = new JLabel( HBAConstants.getString("Old_Device_"),SwingConstants.RIGHT ));

      fields = new JPanel();
      fields.setLayout(new GridLayout(2, 1, 7, 7));
      fields.add(m_adapterLabel = new JLabel(""));
      fields.add(m_selectedDeviceLabel = new JLabel(""));

      panel = new JPanel();
      panel.add( HBAConstants.getString("West"), prompts );
      panel.add( HBAConstants.getString("Center"), fields );

      center = new JPanel();
      center.setLayout( new BorderLayout() );
      center.add( HBAConstants.getString("North"), panel );
      center.add( HBAConstants.getString("Center"), scrollPane );

      center.addComponentListener(this);
      add( HBAConstants.getString("Center"), center );
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
      String strTrace = CLASS_NAME + ".componentShown";
      Adapter currentAdapter = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      currentAdapter = (Adapter)getDataModel().getValue("deviceReplacement.info.CurrentAdapter", null);
      if ( currentAdapter != null ) {
        if ( currentAdapter.isSCSIAdapter() ) {
          // Same label format as the other panels, with a literal space-dash-space separator:
          // adapter 2 of type T shows "2 - T", and a fibre adapter adds " - " and its node name.
          m_adapterLabel.setText(currentAdapter.getAdapterNumber() + " - " + currentAdapter.getHardwareType() );
        }
        else {
          m_adapterLabel.setText(currentAdapter.getAdapterNumber() + " - " + currentAdapter.getHardwareType() + " - " + ((FibreAdapter)currentAdapter).getNodeName() );
        }
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": Adapter:  *"+m_adapterLabel.getText()+"*");
      }

      // Same one-time model build as the new-device panel, using the inactive filter; the adapter
      // must be non-null at this point.
      if ( !(m_inActiveDevicesTable.getModel() instanceof InactiveDeviceListTableModel) ) {
        m_inActiveDevicesTable.setModel( new InactiveDeviceListTableModel( dialog,currentAdapter ) );

        for ( int i = 0; i <2; i++) {
          m_inActiveDevicesTable.getColumnModel().getColumn(i).setWidth(170);
          m_inActiveDevicesTable.getColumnModel().getColumn(i).setMinWidth(170);
          m_inActiveDevicesTable.getColumnModel().getColumn(i).setMaxWidth(170);
          m_inActiveDevicesTable.getColumnModel().getColumn(i).setPreferredWidth(170);
        }

        m_inActiveDevicesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_inActiveDevicesTable.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
      }
      // Clears any highlight on each show; the earlier choice stays in the model.
      m_inActiveDevicesTable.clearSelection();

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }

  }
  /**
   * Opening step: shows which adapter the replacement applies to and allows moving forward at
   * once.
   */
  public static class DeviceReplacementInformationPanel extends WizardPanel implements ComponentListener {
    private final String CLASS_NAME = "DeviceReplacementInformationPanel";
    private JLabel   m_adapterLabel = null;
    private final DeviceReplacementDialog dialog;

    public DeviceReplacementInformationPanel(DeviceReplacementDialog dialog) {
      super( HBAConstants.getString("devReplInfoPanelHeader"),
    		          HBAConstants.getString("devReplInfoPanelText"));
      this.dialog=dialog;
      JLabel   label = null;
      JPanel   prompts = null;
      JPanel   fields = null;
      JPanel   panel = null;
      JPanel   center = null;

      prompts = new JPanel();
      prompts.setLayout( new GridLayout(1, 1, 7, 7) );
      prompts.add( label = new JLabel( HBAConstants.getString("Adapter_"),SwingConstants.RIGHT ));

      fields = new JPanel();
      fields.setLayout(new GridLayout(1, 1, 7, 7));
      fields.add(m_adapterLabel = new JLabel(""));

      panel = new JPanel();
      panel.add( HBAConstants.getString("West"), prompts );
      panel.add( HBAConstants.getString("Center"), fields );

      center = new JPanel();
      // The summary panel is the only child, laid out by UnitLayout.
      center.setLayout( new UnitLayout() );
      center.add( panel );
      center.addComponentListener(this);
      add( HBAConstants.getString("Center"), center );

      canMoveForward = true;
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
      String strTrace = CLASS_NAME + ".componentResized";
      Adapter currentAdapter = null;

      Trace.traceAt(Trace.LEVEL_LOW,"IN "+strTrace+".");

      // Unlike the other panels, this one fills its adapter label on resize rather than on show,
      // so the text is refreshed whenever the panel's size changes.
      currentAdapter = (Adapter)getDataModel().getValue("deviceReplacement.info.CurrentAdapter", null);
      if ( currentAdapter != null ) {
        // Same format as the old-device panel: number and hardware type, plus node name for a
        // fibre adapter after a second " - ".
        if ( currentAdapter.isSCSIAdapter() ) {
          m_adapterLabel.setText(currentAdapter.getAdapterNumber() + " - " + currentAdapter.getHardwareType() );
        }
        else {
          m_adapterLabel.setText(currentAdapter.getAdapterNumber() + " - " + currentAdapter.getHardwareType() + " - " + ((FibreAdapter)currentAdapter).getNodeName() );
        }
        Trace.traceAt(Trace.LEVEL_LOW,strTrace+": Adapter:  *"+m_adapterLabel.getText()+"*");
      }

      // validate() re-lays out the panel so the changed label text gets room.
      validate();

      Trace.traceAt(Trace.LEVEL_LOW,"OUT "+strTrace+".");
    }

  }

  /**
   * Table model over the adapter's active, unbound devices. It keeps no copy of the list and calls
   * getDeviceList again on every call, so its rows follow the adapter's current list.
   */
  public static class ActiveDeviceListTableModel extends AbstractTableModel {
    /**
     * Column indices in the same order as columnNames and columnClasses; the selection panels read
     * column 0 as the display name.
     */
    public static final int DEVICE_NODE_NAME_COLUMN = 0;
    public static final int DEVICE_PORT_NAME_COLUMN = 1;
    public static final int STATUS_COLUMN = 2;
    private Adapter             m_Adapter = null;
    /**
     * Three headers from HBAConstants; getColumnCount and getColumnName derive from this array, so
     * col must be 0 to 2 in getColumnName.
     */
    private String[]            columnNames =
                                {  HBAConstants.getString("Device_Node_Name"),HBAConstants.getString("Device_Port_Name"),HBAConstants.getString("Status")};
    /**
     * All three columns are Strings, matching what getValueAt returns.
     */
    private Class[]             columnClasses = { String.class, String.class, String.class };
    private final DeviceReplacementDialog dialog;
    
     
    public ActiveDeviceListTableModel( DeviceReplacementDialog dialog,Adapter adapter ) {
      this.dialog=dialog;
      m_Adapter = adapter;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * Counts the devices that pass isActiveAndUnBound. The count must use the same test as
     * RowIndexToDeviceListIndex, so that every row maps to a matching device.
     */
    public int getRowCount() {
      int             iRow = 0;
      Device[]        devices = m_Adapter.getDeviceList();
      Device           device = null;

      for ( int i = 0; i < devices.length; i++ ) {
        device = devices[i];
        if ( device.isActiveAndUnBound() ) {
          iRow++;
        }
      }
      return iRow;
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    public Class getColumnClass(int col) {
      return columnClasses[col];
    }

    /**
     *  Maps row indices to device list indices
     *
     *  @param  iTableRowIndex  row index of device you want in return
     *
     * @return device list index for device of interest.
     */
    private int RowIndexToDeviceListIndex(int iTableRowIndex) {
      // Walks the list, counting the row index down at each matching device, and returns the
      // position of the match reached at zero. Example: in a list X, Y, Z, W where only Y and W
      // are active and unbound, row 1 drops to 0 at Y and returns 3 at W. A row with no matching
      // device ends the loop and returns 0.
      int             deviceListIndex = 0;
      Device[]        devices = m_Adapter.getDeviceList();
      Device          device = null;

      for ( int i = 0; i < devices.length; i++ ) {
        device = devices[i];
        if ( device.isActiveAndUnBound() ) {
          if ( iTableRowIndex == 0 ) {
            deviceListIndex = i;
            break;
          }
          else {
            iTableRowIndex--;
          }
        }
      }
      return deviceListIndex;
    }

    public Object getValueAt(int row, int col) {
      Device[]  devices = m_Adapter.getDeviceList();
      Device     device = null;

      //
      //  Returns the appropriate component of the Device indexed by row and
      //  column of object model.
      //
      device = devices[RowIndexToDeviceListIndex(row)];

      // Node and port columns build new Strings from the device's names. The status column is the
      // fixed Active text, since every listed device passed the filter. Any other column yields
      // null.
      switch (col) {
      case DEVICE_NODE_NAME_COLUMN: return new String(device.getNodeName());
      case DEVICE_PORT_NAME_COLUMN: return new String(device.getPortName());
      case STATUS_COLUMN: return new String(HBAConstants.getString("Active"));
      } // end switch
      return null;
    }

    /**
     * The raw name arrays are what the wizard hands back to callers after finish. Using the same
     * row mapping as getValueAt ties them to the displayed device.
     */
    public char[] getRawDeviceNodeNameAt(int row) {
      Device[] devices = m_Adapter.getDeviceList();
      Device device = null;

      device = devices[RowIndexToDeviceListIndex(row)];

      if ( device != null )
        return device.getRawNodeName();
      else
        return null;
    }

    public char[] getRawDevicePortNameAt(int row) {
      Device[] devices = m_Adapter.getDeviceList();
      Device device = null;

      device = devices[RowIndexToDeviceListIndex(row)];

      if ( device != null )
        return device.getRawPortName();
      else
        return null;
    }

    /**
     * Returns the Device object for a row, found with the same mapping; the selection listener
     * stores it as the chosen device.
     */
    public Device getDeviceAt(int row) {
      Device[] devices = m_Adapter.getDeviceList();
      Device device = null;

      device = devices[RowIndexToDeviceListIndex(row)];

      if ( device != null )
        return device;
      else
        return null;
    }
  }


  /**
   * Counterpart of the active model: lists every device whose isActive is false and labels its
   * status column Inactive.
   */
  public static class InactiveDeviceListTableModel extends AbstractTableModel {
    public static final int DEVICE_NODE_NAME_COLUMN = 0;
    public static final int DEVICE_PORT_NAME_COLUMN = 1;
    public static final int STATUS_COLUMN = 2;
    private Adapter             m_Adapter = null;
    private String[]            columnNames =
                                {  HBAConstants.getString("Device_Node_Name"),HBAConstants.getString("Device_Port_Name"),HBAConstants.getString("Status")};
    private Class[]             columnClasses = { String.class, String.class, String.class };
    private final DeviceReplacementDialog dialog;
    
    public InactiveDeviceListTableModel( DeviceReplacementDialog dialog,Adapter adapter ) {
      this.dialog=dialog;
      m_Adapter = adapter;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * The count and the row mapping both use isActive() == false, which keeps row numbers
     * consistent between them.
     */
    public int getRowCount() {
      int             iRow = 0;
      Device[]        devices = m_Adapter.getDeviceList();
      Device           device = null;

      for ( int i = 0; i < devices.length; i++ ) {
        device = devices[i];
        if ( device.isActive() == false ) {
          iRow++;
        }
      }
      return iRow;
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    public Class getColumnClass(int col) {
      return columnClasses[col];
    }

    /**
     *  Maps row indices to device list indices
     *
     *  @param  iTableRowIndex  row index of device you want in return
     *
     * @return device list index for device of interest.
     */
    private int RowIndexToDeviceListIndex(int iTableRowIndex) {
      // Same walk as in the active model. Example: with X active, and Y and Z inactive, row 1 goes
      // down to 0 at Y and returns Z's index 2. A row past the last inactive device returns 0.
      int             deviceListIndex = 0;
      Device[]        devices = m_Adapter.getDeviceList();
      Device          device = null;

      for ( int i = 0; i < devices.length; i++ ) {
        device = devices[i];
        if ( device.isActive() == false ) {
          if ( iTableRowIndex == 0 ) {
            deviceListIndex = i;
            break;
          }
          else {
            iTableRowIndex--;
          }
        }
      }
      return deviceListIndex;
    }

    public Object getValueAt(int row, int col) {
      Device[]  devices = m_Adapter.getDeviceList();
      Device     device = null;

      //
      //  Returns the appropriate component of the Device indexed by row and
      //  column of object model.
      //
      device = devices[RowIndexToDeviceListIndex(row)];

      // Node and port come from the mapped device; status is the fixed Inactive text; any other
      // column gives null.
      switch (col) {
      case DEVICE_NODE_NAME_COLUMN: return new String(device.getNodeName());
      case DEVICE_PORT_NAME_COLUMN: return new String(device.getPortName());
      case STATUS_COLUMN: return new String(HBAConstants.getString("Inactive"));
      } // end switch
      return null;
    }

    /**
     * Raw node name of the mapped device, stored by the old-device listener for the wizard's
     * getOldDeviceNodeName.
     */
    public char[] getRawDeviceNodeNameAt(int row) {
      Device[] devices = m_Adapter.getDeviceList();
      Device device = null;

      device = devices[RowIndexToDeviceListIndex(row)];

      if ( device != null )
        return device.getRawNodeName();
      else
        return null;
    }

    /**
     * Raw port name of the same mapped device, read through the same row walk.
     */
    public char[] getRawDevicePortNameAt(int row) {
      Device[] devices = m_Adapter.getDeviceList();
      Device device = null;

      device = devices[RowIndexToDeviceListIndex(row)];

      if ( device != null )
        return device.getRawPortName();
      else
        return null;
    }

    /**
     * Device for a row, stored by the old-device listener as the device to be replaced.
     */
    public Device getDeviceAt(int row) {
      Device[] devices = m_Adapter.getDeviceList();
      Device device = null;

      device = devices[RowIndexToDeviceListIndex(row)];

      if ( device != null )
        return device;
      else
        return null;
    }
  }
}
