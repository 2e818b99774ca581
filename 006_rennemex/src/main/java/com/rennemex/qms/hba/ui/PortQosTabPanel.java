/*
 * Builds a Swing tab that shows one row per non-null port in the adapter array: an enable check
 * box, a lock toggle, a label and a slider that sets either a priority from 1 to 5 or a bandwidth
 * share from 0 to 100. Paired hash maps, keyed by adapter and by control, let the listeners and
 * reply handlers find the other controls of a row. Each row's enable and lock states are read and
 * written one key at a time through requests posted to the host's ComThread, and the replies come
 * back through response, which updates controls on the event thread. Save sends all rows as a
 * linked RemoteQoS chain and a good reply applies the pending values, while Cancel restores the
 * last applied ones. Alarm and virtual-port callbacks from the registered adapters refresh, add or
 * remove rows after construction.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterQoSComparator;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.RemoteQoS;
import com.rennemex.qms.hba.vsan.VirtualTopology;
import com.rennemex.qms.hba.vsan.vPort;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Registered with each adapter in jbInit to receive the QoS and vSAN callbacks below, and given as
 * the target of every Com it posts, so the replies to those requests arrive in response.
 */
public class PortQosTabPanel extends JPanel
  implements UpdatedQoS, UpdatevSAN, ComResponse
{
  private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
  private BorderLayout m_UpLayout = new BorderLayout(0, 15);
  /**
   * Port slots shown by this panel. Slot 0 is read throughout as the physical port: its node and
   * port names go into every key string, its hardware data into new virtual rows, and its row is
   * never made editable. Null slots are the free places used by createvPort and left behind by
   * deletevPort.
   */
  private Adapter[] m_Adapters;
  /**
   * Supplies the host name matched in updatedQoS, the ComThread used for every request and the
   * security context read and cleared around Save.
   */
  private Host m_Host;
  BorderLayout borderLayout1 = new BorderLayout();

  JPanel selectionjPanel = new JPanel();
  JPanel mainjPanel = new JPanel();
  JPanel buttonjPanel = new JPanel();
  JButton saveJButton = new JButton("Save");
  JButton cancelJButton = new JButton("Cancel");
  JPanel qosjPanel = new JPanel();
  GridBagLayout gridbagLayout = null;
  GridBagLayout optionROMGridBagLayout = new GridBagLayout();
  GridLayout mainGridLayout = new GridLayout(1, 1);
  BorderLayout mainBorderLayout = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  AdapterInfoTopPanel m_HeaderPanel = null;
  /**
   * Queried by createvPort for the node and port names of a new virtual port; setTopology has to
   * run before a vPort creation arrives, since findvPort is called on it without a null check.
   */
  public VirtualTopology m_Topology = null;
  JLabel m_ImageLabel = new JLabel();
  boolean m_bCreate = true;
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = 
    AdapterSubSystemIDs.instance();
  /**
   * Each row's controls are kept in these maps, adapter to control and control back to adapter;
   * the reverse maps let a listener go from the control that fired to its adapter. Rows are added
   * in jbInit and createvPort and removed in deletevPort, which clears both directions.
   */
  private Hashtable m_AdapterToSliderHash = new Hashtable();
  private Hashtable m_SliderToAdapterHash = new Hashtable();
  private Hashtable m_AdapterToLabelHash = new Hashtable();
  private Hashtable m_AdapterToCheckBoxHash = new Hashtable();
  private Hashtable m_CheckBoxToAdapterHash = new Hashtable();
  private Hashtable m_AdapterToLockButtonHash = new Hashtable();
  private Hashtable m_LockButtonToAdapterHash = new Hashtable();

  JComboBox m_ViewjComboBox = new JComboBox();
  JLabel m_ViewByjLabel = new JLabel("View By:  ");
  JLabel m_BypassjLabel = new JLabel("Enable:  ");
  JLabel m_LockjLabel = new JLabel("Lock:  ");
  JComboBox m_QoSjComboBox = new JComboBox();
  /**
   * Starts at 1 to account for the header line of the grid, rises with each row added and falls
   * when deletevPort removes one. createvPort places its new row by the free array slot, not by
   * this count.
   */
  private int m_iPosition = 1;

  /**
   * Held by updateSliders for a whole rebalancing run.
   */
  Object mutex = new Object();
  CompoundBorder settingsBandwidthBorder = null;
  CompoundBorder settingsPriorityBorder = null;
  int iWeight = 0;
  /**
   * Slider whose change updateSliders is handling; while it is non-null, updateSliders returns at
   * once. The setValue calls made while rebalancing fire change events for the other sliders, and
   * this guard keeps those events from starting nested runs; Cancel sets it around its own
   * setValue calls for the same reason.
   */
  JSlider m_Slider = null;

  /**
   * Lets the anonymous listeners pass the panel as the response target of the requests they post.
   */
  PortQosTabPanel myRef = null;
  /**
   * Host and adapters are stored before jbInit, which reads both; an exception from jbInit is only
   * printed, so the panel may then be left partly built.
   */
  public PortQosTabPanel(Host host, Adapter[] adapters)
  {
    Trace.traceAt(Trace.LEVEL_MEM, "in PortQoSTabPanel");
    this.myRef = this;
    this.m_Host = host;
    this.m_Adapters = adapters;
    try
    {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Trace.traceAt(Trace.LEVEL_MEM, "out PortQoSTabPanel created");
  }

  public void setTopology(VirtualTopology topology)
  {
    this.m_Topology = topology;
  }

  /**
   * Number of non-null slots; updateSliders uses it as the limit on how many times it restarts its
   * group of passes before giving up.
   */
  private int countAdapters() {
    int iSize = 0;
    Adapter currentAdapter = null;
    for (int i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];
      if (currentAdapter != null)
      {
        iSize++;
      }
    }
    return iSize;
  }
  /**
   * Applies a QoS value reported for this host to the matching row and moves its slider. With
   * iTypeValue -1 the physical slot that basicEquals the reported adapter is chosen; any other
   * value chooses the virtual slot whose real port number equals it. The adapter is updated on the
   * calling thread and the slider on the event thread, where setValue in turn fires updateSliders.
   */
  public void updatedQoS(Host host, Adapter adapter, int iType, int iTypeValue, int iQoS, int iQoSType) {
    // Reports for other hosts are ignored; the names are compared without regard to case.
    if (host.getHostName().equalsIgnoreCase(this.m_Host.getHostName()))
    {
      Adapter currentAdapter = null;
      for (int i = 0; i < this.m_Adapters.length; i++)
      {
        currentAdapter = this.m_Adapters[i];
        // A non-zero iType skips every slot, so only type 0 reports change anything.
        if ((currentAdapter == null) || (iType != 0)) {
          continue;
        }
        if (iTypeValue == -1)
        {
          // Physical branch: virtual slots and slots that differ from the reported adapter are
          // passed over.
          if ((((FibreAdapter)currentAdapter).isVirtualAdapter()) || (!adapter.basicEquals(currentAdapter))) {
            continue;
          }
          ((FibreAdapter)currentAdapter).setRawQoS(iQoS);
          ((FibreAdapter)currentAdapter).setQoSType(iQoSType);
          Trace.warn("Got new QoS via Alarm:  " + iQoS);
          // Copied to an effectively final local so the Runnable can read it after the loop has
          // moved on.
          Adapter updateCurrentAdapter = currentAdapter;
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              // The slider is looked up when the Runnable runs, not when it is queued, so a row
              // removed in between gives null here.
              JSlider slider = (JSlider)PortQosTabPanel.this.m_AdapterToSliderHash.get(updateCurrentAdapter);
              Trace.warn("Got new QoS slider Vlaue:  " + 
                ((FibreAdapter)updateCurrentAdapter).getQoS());
              slider.setValue(((FibreAdapter)updateCurrentAdapter).getQoS());
              PortQosTabPanel.this.validate();
            }
          });
        }
        else
        {
          // Virtual branch: only a virtual slot whose real port number equals iTypeValue is
          // updated.
          if ((!((FibreAdapter)currentAdapter).isVirtualAdapter()) || (currentAdapter.getRealPortNumber() != iTypeValue)) {
            continue;
          }
          Trace.warn("Got new QoS via Alarm:  " + iQoS);
          ((FibreAdapter)currentAdapter).setRawQoS(iQoS);
          ((FibreAdapter)currentAdapter).setQoSType(iQoSType);
          Adapter updateCurrentAdapter = currentAdapter;
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              JSlider slider = (JSlider)PortQosTabPanel.this.m_AdapterToSliderHash.get(updateCurrentAdapter);
              Trace.warn("Got new QoS slider Vlaue:  " + 
                ((FibreAdapter)updateCurrentAdapter).getQoS());
              slider.setValue(((FibreAdapter)updateCurrentAdapter).getQoS());
              PortQosTabPanel.this.validate();
            }
          });
        }
      }

    }
  }

  /**
   * vSAN creation, deletion, binding and unbinding leave this panel unchanged; only the vPort
   * callbacks alter its rows.
   */
  public void createvSAN(int iAdapter, int ivSAN)
  {
  }

  public void deletevSAN(int iAdapter, int ivSAN)
  {
  }

  public void createvPort(int iAdapter, int ivPort) {
    Adapter currentAdapter = null;
    Adapter virtualAdapter = null;
    for (int i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];
      if ((currentAdapter == null) || 
        (currentAdapter.getAdapterNumber() != iAdapter)) {
        continue;
      }
      boolean bFound = false;
      // Duplicate check over all slots, so a repeated creation event for the same port adds no
      // second row.
      for (int j = 0; j < this.m_Adapters.length; j++)
      {
        virtualAdapter = this.m_Adapters[j];
        if ((virtualAdapter == null) || 
          (!((FibreAdapter)virtualAdapter).isVirtualAdapter()) || (virtualAdapter.getRealPortNumber() != ivPort))
          continue;
        bFound = true;
        break;
      }
      if (bFound) {
        continue;
      }
      int iPort = ivPort;
      Adapter updateCurrentAdapter = currentAdapter;
      // The (char) cast keeps the low 16 bits of the port number, so ports up to 65535 pass
      // unchanged in the last element; element 16 is set to 1 before the block goes to the
      // constructor.
      char[] acReserved = new char[64];
      acReserved[63] = (char)iPort;
      acReserved[16] = '\001';
      // Without a topology entry the new adapter gets empty 16-char node and port name arrays
      // instead of the vPort's names.
      vPort virtual_port = this.m_Topology.findvPort(iPort);
      FibreAdapter newTempAdapter = null;
      if (virtual_port == null)
      {
        newTempAdapter = 
          new FibreAdapter(this.m_Host, new char[16], new char[16], 0, 
          0, 
          0, 
          0, 
          0, 
          0, 
          0, 
          this.m_Adapters[0].getHardwareType(), 
          this.m_Adapters[0].getSerialNumber(), 
          this.m_Adapters[0].getFirmwareVersion(), 
          this.m_Adapters[0].getBIOSVersion(), 
          this.m_Adapters[0].getDeviceDriverVersion(), 
          new char[3], 
          0, 
          0, 
          0, 
          acReserved);
      }
      else
      {
        newTempAdapter = 
          new FibreAdapter(this.m_Host, virtual_port.getNodeName().toCharArray(), 
          virtual_port.getPortName().toCharArray(), 
          0, 
          0, 
          0, 
          0, 
          0, 
          0, 
          0, 
          this.m_Adapters[0].getHardwareType(), 
          this.m_Adapters[0].getSerialNumber(), 
          this.m_Adapters[0].getFirmwareVersion(), 
          this.m_Adapters[0].getBIOSVersion(), 
          this.m_Adapters[0].getDeviceDriverVersion(), 
          new char[3], 
          0, 
          0, 
          0, 
          acReserved);
      }

      // Set after construction; the duplicate check above, deletevPort, the key strings and the
      // row label all read this real port number.
      newTempAdapter.setRealPortNumber(iPort);
      int iTempPosition = 0;
      for (int j = 0; j < this.m_Adapters.length; j++)
      {
        virtualAdapter = this.m_Adapters[j];
        if (virtualAdapter == null)
        {
          this.m_Adapters[j] = newTempAdapter;
          iTempPosition = j + 1;
          break;
        }
      }
      // Combo index 1 is the bandwidth entry, added second in jbInit, and maps to QoS type 1;
      // index 0, priority, maps to type 0.
      if (this.m_QoSjComboBox.getSelectedIndex() == 1)
        newTempAdapter.setQoSType(1);
      else {
        newTempAdapter.setQoSType(0);
      }

      // Final copies for the Runnable, which runs after this loop iteration ends.
      int iPosition = iTempPosition;
      FibreAdapter newAdapter = newTempAdapter;
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // anchor 10 is GridBagConstraints.CENTER and fill 0 is NONE, matching the constraints
          // jbInit uses for each row's first three cells.
          GridBagConstraints gbc = new GridBagConstraints();
          gbc.anchor = 10;
          gbc.gridx = 0;
          gbc.gridy = iPosition;
          gbc.gridwidth = 1;
          gbc.gridheight = 1;
          gbc.weightx = 10.0D;
          // Integer division of 100 by the slot count; with 4 slots each row gets weight 25.
          gbc.weighty = (100 / PortQosTabPanel.this.m_Adapters.length);
          gbc.fill = 0;

          JLabel adapterJLabel = null;
          // The label uses the hardware type of the adapter numbered iAdapter with the virtual
          // port number, for example "Virt <type> 3:  ".
          adapterJLabel = new JLabel("Virt " + updateCurrentAdapter.getHardwareType() + " " + iPort + ":  ");
          JSlider slider = PortQosTabPanel.this.getSlider();
          slider.setValue(newAdapter.getQoS());
          PortQosTabPanel.this.m_AdapterToLabelHash.put(newAdapter, adapterJLabel);
          PortQosTabPanel.this.m_AdapterToSliderHash.put(newAdapter, slider);
          PortQosTabPanel.this.m_SliderToAdapterHash.put(slider, newAdapter);
          // getByPassCheckBox reads the slider and label from the maps to disable them, so both
          // must be stored first; with false it also posts the read of the stored enable state.
          JCheckBox bypassBox = PortQosTabPanel.this.getByPassCheckBox(newAdapter, false);
          PortQosTabPanel.this.qosjPanel.add(bypassBox, gbc);
          gbc.gridx += 1;
          // getLockButton likewise disables the check box stored just above and posts the read of
          // the stored lock state.
          JToggleButton lockButton = PortQosTabPanel.this.getLockButton(newAdapter);
          PortQosTabPanel.this.qosjPanel.add(lockButton, gbc);
          gbc.gridx += 1;
          PortQosTabPanel.this.qosjPanel.add(adapterJLabel, gbc);

          // The range is set after setValue, so in priority mode a stored value above 5 is clamped
          // to 5 by the slider's model.
          if (PortQosTabPanel.this.m_QoSjComboBox.getSelectedIndex() == 1)
          {
            slider.setMinimum(0);
            slider.setMaximum(100);
          }
          else {
            slider.setMinimum(1);
            slider.setMaximum(5);
          }
          Dimension dim = slider.getPreferredSize();

          // Labels are built from slot 0's adapter and the current view and type selections.
          PortQosTabPanel.this.setSliderLabels(PortQosTabPanel.this.m_Adapters[0], slider, PortQosTabPanel.this.m_ViewjComboBox.getSelectedIndex(), PortQosTabPanel.this.m_QoSjComboBox.getSelectedIndex());

          slider.setPaintLabels(true);
          // Width is fixed at 400 pixels while the preferred height is kept, and the same size is
          // given as preferred, actual, minimum and maximum.
          dim.setSize(400.0D, dim.getHeight());
          slider.setPreferredSize(dim);
          slider.setSize(dim);
          slider.setMinimumSize(dim);
          slider.setMaximumSize(dim);
          // The slider takes columns 3 to 6 with fill 1, GridBagConstraints.BOTH, and horizontal
          // weight 90 against 10 for the narrow cells.
          gbc.gridx = 3;
          gbc.gridwidth = 4;
          gbc.gridheight = 1;
          gbc.weightx = 90.0D;
          gbc.fill = 1;
          PortQosTabPanel.this.qosjPanel.add(slider, gbc);
          PortQosTabPanel.this.m_iPosition += 1;
          // Re-applies enabled states over all rows; with a second port now present this also
          // turns Save and Cancel on.
          PortQosTabPanel.this.enablePanelComponents(true);
        }
      });
    }
  }

  /**
   * Empties the matching virtual port's array slot at once, then removes its four controls and both
   * directions of each map entry on the event thread. It stops at the first match.
   */
  public void deletevPort(int iAdapter, int ivPort)
  {
    Adapter currentAdapter = null;
    Adapter virtualAdapter = null;
    for (int i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];
      if ((currentAdapter == null) || 
        (currentAdapter.getAdapterNumber() != iAdapter)) {
        continue;
      }
      for (int j = 0; j < this.m_Adapters.length; j++)
      {
        virtualAdapter = this.m_Adapters[j];
        if ((virtualAdapter == null) || 
          (!((FibreAdapter)virtualAdapter).isVirtualAdapter()) || (virtualAdapter.getRealPortNumber() != ivPort))
          continue;
        Adapter updateVirtualAdapter = virtualAdapter;
        // The slot is emptied on the calling thread, before the controls go, so loops over
        // m_Adapters stop seeing the port at once even while its controls are still in the maps.
        this.m_Adapters[j] = null;
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            // Each lookup tolerates a missing control, so a row that was only partly built is
            // still removed.
            JSlider slider = 
              (JSlider)PortQosTabPanel.this.m_AdapterToSliderHash
              .get(updateVirtualAdapter);
            if (slider != null)
            {
              PortQosTabPanel.this.qosjPanel.remove(slider);
            }

            JLabel label = 
              (JLabel)PortQosTabPanel.this.m_AdapterToLabelHash
              .get(updateVirtualAdapter);
            if (label != null)
            {
              PortQosTabPanel.this.qosjPanel.remove(label);
            }

            JCheckBox checkbox = 
              (JCheckBox)PortQosTabPanel.this.m_AdapterToCheckBoxHash
              .get(updateVirtualAdapter);
            if (checkbox != null)
            {
              PortQosTabPanel.this.qosjPanel.remove(checkbox);
            }

            JToggleButton lock = 
              (JToggleButton)PortQosTabPanel.this.m_AdapterToLockButtonHash
              .get(updateVirtualAdapter);
            if (lock != null)
            {
              PortQosTabPanel.this.qosjPanel.remove(lock);
            }

            if (updateVirtualAdapter != null)
            {
              PortQosTabPanel.this.m_AdapterToSliderHash
                .remove(updateVirtualAdapter);
            }

            if (slider != null)
            {
              PortQosTabPanel.this.m_SliderToAdapterHash
                .remove(slider);
            }

            if (updateVirtualAdapter != null)
            {
              PortQosTabPanel.this.m_AdapterToLabelHash
                .remove(updateVirtualAdapter);
            }

            if (updateVirtualAdapter != null)
            {
              PortQosTabPanel.this.m_AdapterToCheckBoxHash
                .remove(updateVirtualAdapter);
            }

            if (checkbox != null)
            {
              PortQosTabPanel.this.m_CheckBoxToAdapterHash
                .remove(checkbox);
            }

            if (updateVirtualAdapter != null)
            {
              PortQosTabPanel.this.m_AdapterToLockButtonHash
                .remove(updateVirtualAdapter);
            }

            if (lock != null)
            {
              PortQosTabPanel.this.m_LockButtonToAdapterHash
                .remove(lock);
            }

            // Lowered once per removed row, matching the rise made when the row was added.
            PortQosTabPanel.this.m_iPosition -= 1;
            PortQosTabPanel.this.validate();
            // Re-applies enabled states; when only slot 0 remains, hasVirtualPort is false and
            // Save and Cancel turn off.
            PortQosTabPanel.this.enablePanelComponents(true);
          }
        });
        break;
      }
    }
  }

  public void unbindvSAN(int iAdapter, int ivSAN, int ivPort)
  {
  }

  public void bindvSAN(int iAdapter, int ivSAN, int ivPort)
  {
  }

  /**
   * Runs when the collector reclaims the panel: it deregisters from the QoS and vSAN updates of
   * each adapter still in a slot, then drops references to layouts, panels and maps.
   */
  protected void finalize() throws Throwable
  {
    Trace.traceAt(Trace.LEVEL_MEM, "in PortQoSTabPanel.finalize()");
    Adapter currentAdapter = null;
    for (int i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];

      if (currentAdapter != null)
      {
        ((FibreAdapter)currentAdapter).deregisterForQoSUpdates(this);
        ((FibreAdapter)currentAdapter).deregisterForvSANUpdates(this);
      }
    }
    this.m_FormatLayout = null;
    this.m_UpLayout = null;
    this.m_Adapters = null;
    this.m_Host = null;
    this.borderLayout1 = null;
    this.mainjPanel = null;
    this.selectionjPanel = null;
    this.qosjPanel = null;
    this.gridbagLayout = null;
    this.m_ImageLabel = null;
    this.borderLayout2 = null;
    this.m_AdapterToSliderHash = null;
    this.m_SliderToAdapterHash = null;
    this.m_AdapterToLabelHash = null;
    this.m_AdapterToCheckBoxHash = null;
    this.m_CheckBoxToAdapterHash = null;
    super.finalize();
    Trace.traceAt(Trace.LEVEL_MEM, "out PortQoSTabPanel.finalize()");
  }

  /**
   * Sets the enabled state of the shared labels and combos and of each row. Save and Cancel need
   * bEnable and more than one port. For rows past slot 0 the check box and lock follow bEnable,
   * while the slider and label also need the box ticked and the lock released; for example bEnable
   * true, box ticked and lock selected leaves the slider disabled.
   */
  public void enablePanelComponents(boolean bEnable) {
    boolean bHasvPort = hasVirtualPort();

    this.m_ViewjComboBox.setEnabled(bEnable);
    this.m_ViewByjLabel.setEnabled(bEnable);
    this.m_BypassjLabel.setEnabled(bEnable);
    this.m_LockjLabel.setEnabled(bEnable);
    this.m_QoSjComboBox.setEnabled(bEnable);
    this.saveJButton.setEnabled(bEnable && bHasvPort);
    this.cancelJButton.setEnabled(bEnable && bHasvPort);

    Adapter currentAdapter = null;
    for (int k = 0; k < this.m_Adapters.length; k++)
    {
      currentAdapter = this.m_Adapters[k];
      if (currentAdapter != null)
      {
        JSlider slider = 
          (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);
        JLabel label = 
          (JLabel)this.m_AdapterToLabelHash.get(currentAdapter);
        JCheckBox checkbox = 
          (JCheckBox)this.m_AdapterToCheckBoxHash.get(currentAdapter);
        JToggleButton lock = 
          (JToggleButton)this.m_AdapterToLockButtonHash.get(currentAdapter);

        // The first (physical) port is never editable here
        if (k == 0)
        {
          if (checkbox != null)
          {
            checkbox.setEnabled(false);
          }
          if (lock != null)
          {
            lock.setEnabled(false);
          }
          if (label != null)
          {
            label.setEnabled(false);
          }
          if (slider != null)
          {
            slider.setEnabled(false);
          }
        }
        else
        {
          if (checkbox != null)
          {
            checkbox.setEnabled(bEnable);
          }
          if (lock != null)
          {
            lock.setEnabled(bEnable);
          }
          if (label != null)
          {
            // These two lines read checkbox and lock without a null test, so every row reaching
            // here needs both in the maps.
            label.setEnabled(
              (bEnable) && (checkbox.isSelected()) && 
              (!lock.isSelected()));
          }
          if (slider != null)
          {
            slider.setEnabled(
              (bEnable) && (checkbox.isSelected()) && 
              (!lock.isSelected()));
          }
        }
      }
    }
  }
  /**
   * Creates a row's enable check box, maps it both ways and disables it together with the row's
   * slider and label. For a virtual row (bPhyPort false) it posts request 58 with the key from
   * GetBypass, and response later sets the tick and re-enables the box. For the physical port no
   * read is posted and the box is unticked and hidden. Its item listener writes each new state
   * back with request 59.
   */
  public JCheckBox getByPassCheckBox(Adapter adapter, boolean bPhyPort) {
    final JCheckBox byPassCheckBox = new JCheckBox();
    this.m_AdapterToCheckBoxHash.put(adapter, byPassCheckBox);
    this.m_CheckBoxToAdapterHash.put(byPassCheckBox, adapter);
    PRPCString stringToSearch = GetBypass(adapter);

    Com com = 
      new Com(this, 58, 
      1, stringToSearch.value);
    com.setContextObject(adapter);
    ComThread thread = this.m_Host.getCOM();

    // Either may be null if the row's slider and label were not mapped before this call; jbInit
    // and createvPort map them first.
    JSlider slider = (JSlider)this.m_AdapterToSliderHash.get(adapter);
    JLabel label = (JLabel)this.m_AdapterToLabelHash.get(adapter);

    // Starts disabled; response enables it when the read reply comes in, and
    // enablePanelComponents(true) also enables it for rows past slot 0.
    byPassCheckBox.setEnabled(false);
    if (slider != null)
    {
      slider.setEnabled(false);
    }
    if (label != null)
    {
      label.setEnabled(false);
    }

    // The thread may be null; then the read is never posted and the box keeps its default unticked
    // state.
    if ((thread != null) && (!bPhyPort))
    {
      thread.postRequest(com);
    }

    if (bPhyPort)
    {
      byPassCheckBox.setSelected(false);
      byPassCheckBox.setVisible(false);
    }

    ItemListener itemListener = 
      new ItemListener() {
      // Every state change disables the box, slider and label, then posts a write built by
      // UpdateBypass from the box's new tick; response re-enables the box when request 59 is
      // answered.
      public void itemStateChanged(ItemEvent itemEvent) {
        int state = itemEvent.getStateChange();

        JCheckBox abstractButton = (JCheckBox)itemEvent.getSource();
        abstractButton.getModel();

        Adapter adapter = 
          (Adapter)PortQosTabPanel.this.m_CheckBoxToAdapterHash
          .get(abstractButton);
        JSlider slider = 
          (JSlider)PortQosTabPanel.this.m_AdapterToSliderHash
          .get(adapter);
        JLabel label = 
          (JLabel)PortQosTabPanel.this.m_AdapterToLabelHash
          .get(adapter);

        abstractButton.setEnabled(false);
        // Slider and label are used without a null test, so the row must already have both mapped.
        slider.setEnabled(false);
        label.setEnabled(false);
        // State 2 is ItemEvent.DESELECTED. Both branches send the same kind of write; only the
        // other branch, a fresh tick, also runs updateSliders so the total is rebalanced with this
        // row counted again.
        if (state == 2)
        {
          abstractButton.setEnabled(false);
          PRPCString mystring = PortQosTabPanel.this.UpdateBypass(adapter);
          Trace.traceAt(Trace.LEVEL_LOW, "Issuing a com request to update the qos bypass in agent.properties");
          Com comreq = 
            new Com(PortQosTabPanel.this.myRef, 59, 
            2, mystring.value);
          comreq.setContextObject(adapter);
          ComThread thread = PortQosTabPanel.this.m_Host.getCOM();
          if (thread != null)
          {
            thread.postRequest(comreq);
          }
        }
        else
        {
          abstractButton.setEnabled(false);
          PRPCString mystring = PortQosTabPanel.this.UpdateBypass(adapter);
          Trace.traceAt(Trace.LEVEL_LOW, "Issuing a com request to update the qos bypass in agent.properties");
          Com comreq = 
            new Com(PortQosTabPanel.this.myRef, 59, 
            2, mystring.value);
          comreq.setContextObject(adapter);
          ComThread thread = PortQosTabPanel.this.m_Host.getCOM();
          if (thread != null)
          {
            thread.postRequest(comreq);
          }
          PortQosTabPanel.this.updateSliders(slider);
        }
      }
    };

    byPassCheckBox.addItemListener(itemListener);
    return byPassCheckBox;
  }

  /**
   * Creates a row's lock toggle with the unlocked icon and no border, maps it both ways and
   * disables it with the row's check box, slider and label, then posts request 58 with the key
   * from GetLock; for the physical port GetLock also hides the button. Its action listener swaps
   * the icon, sets the slider and label and posts request 59 with the new lock state.
   */
  public JToggleButton getLockButton(Adapter adapter) {
    JToggleButton lockButton = new JToggleButton();
    lockButton.setIcon(SkinConstants.UNLOCK_ICON);
    lockButton.setBorder(null);

    this.m_AdapterToLockButtonHash.put(adapter, lockButton);
    this.m_LockButtonToAdapterHash.put(lockButton, adapter);
    PRPCString stringToSearch = GetLock(adapter);

    Com com = 
      new Com(this, 58, 
      1, stringToSearch.value);
    com.setContextObject(adapter);
    ComThread thread = this.m_Host.getCOM();

    JSlider slider = (JSlider)this.m_AdapterToSliderHash.get(adapter);
    JLabel label = (JLabel)this.m_AdapterToLabelHash.get(adapter);
    JCheckBox byPassCheckBox = 
      (JCheckBox)this.m_AdapterToCheckBoxHash.get(adapter);
    lockButton.setEnabled(false);
    if (byPassCheckBox != null)
    {
      byPassCheckBox.setEnabled(false);
    }
    if (slider != null)
    {
      slider.setEnabled(false);
    }
    if (label != null)
    {
      label.setEnabled(false);
    }

    // Unlike the check box, the lock read is posted for the physical port as well.
    if (thread != null)
    {
      thread.postRequest(com);
    }

    ActionListener actionListener = 
      new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        JToggleButton abstractButton = (JToggleButton)actionEvent
          .getSource();
        abstractButton.getModel();
        Adapter adapter = 
          (Adapter)PortQosTabPanel.this.m_LockButtonToAdapterHash
          .get(abstractButton);
        JSlider slider = 
          (JSlider)PortQosTabPanel.this.m_AdapterToSliderHash
          .get(adapter);
        JLabel label = 
          (JLabel)PortQosTabPanel.this.m_AdapterToLabelHash
          .get(adapter);
        // Selected means locked: the row's slider and label are disabled before the write is sent.
        if (abstractButton.isSelected())
        {
          abstractButton.setIcon(SkinConstants.LOCK_ICON);
          if (slider != null)
          {
            slider.setEnabled(false);
          }
          if (label != null)
          {
            label.setEnabled(false);
          }
          PRPCString mystring = PortQosTabPanel.this.UpdateLock(adapter);
          if (mystring != null)
          {
            Trace.traceAt(Trace.LEVEL_LOW, "Issuing a com request to update the qos lock in agent.properties");
            Com comreq = 
              new Com(PortQosTabPanel.this.myRef, 59, 
              2, mystring.value);
            comreq.setContextObject(adapter);
            ComThread thread = PortQosTabPanel.this.m_Host.getCOM();
            if (thread != null)
            {
              thread.postRequest(comreq);
            }
          }
        }
        else
        {
          abstractButton.setIcon(SkinConstants.UNLOCK_ICON);
          // Unlocking enables the slider and label whenever more than one port exists; the check
          // box is not consulted here, though response applies that rule when the write is
          // answered.
          boolean bHasvPort = PortQosTabPanel.this.hasVirtualPort();
          if (slider != null)
          {
            slider.setEnabled(bHasvPort);
          }
          if (label != null)
          {
            label.setEnabled(bHasvPort);
          }
          PRPCString mystring = PortQosTabPanel.this.UpdateLock(adapter);

          Trace.traceAt(Trace.LEVEL_LOW, "Issuing a com request to update the qos lock in agent.properties");
          Com comreq = 
            new Com(PortQosTabPanel.this.myRef, 59, 
            2, mystring.value);
          comreq.setContextObject(adapter);
          ComThread thread = PortQosTabPanel.this.m_Host.getCOM();
          if (thread != null)
          {
            thread.postRequest(comreq);
          }
        }
        PortQosTabPanel.this.validate();
      }
    };
    lockButton.addActionListener(actionListener);
    return lockButton;
  }

  /**
   * Builds a row slider with MySliderUI attached for its value popup, major ticks every 20 and
   * painted labels; every change event goes to updateSliders, which records the value on each
   * event but rebalances only once dragging ends.
   */
  public JSlider getSlider() {
    final JSlider slider = new JSlider();
    // The UI registers itself as mouse listener on the slider
    new MySliderUI(this, slider);

    slider.setMajorTickSpacing(20);
    slider.setPaintLabels(true);
    ChangeListener changeListener = 
      new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        JSlider theSlider = (JSlider)changeEvent.getSource();
        PortQosTabPanel.this.updateSliders(theSlider);
      }
    };
    slider.addChangeListener(changeListener);
    return slider;
  }
  /**
   * Scales iAmount by this slider's share of iTotal with integer division and raises a zero result
   * to 1, so each call removes at least one unit; a zero iTotal returns iAmount unchanged.
   * Example: iValue 30, iTotal 60, iAmount 10 gives 300 / 60 = 5; iValue 2 with the same figures
   * gives 20 / 60 = 0, which becomes 1.
   */
  public int ProportionalDecrease(int iValue, int iTotal, int iAmount) {
    int iNewValue = 0;
    if (iTotal == 0)
    {
      iNewValue = iAmount;
      return iNewValue;
    }
    iNewValue = iValue * iAmount / iTotal;
    if (iNewValue == 0)
    {
      iNewValue++;
    }
    return iNewValue;
  }

  /**
   * Handles one slider change under the mutex. In bandwidth mode (type index 1), after dragging
   * ends, it sums the enabled rows and, while that total is above 100, walks the rows in
   * AdapterQoSComparator order, lowering each other enabled, unlocked slider by a proportional
   * share of the excess and recounting after each. In priority mode it copies the value to the
   * adapter. Either way its last step writes the triggering slider's value to its adapter and
   * releases m_Slider.
   */
  public void updateSliders(JSlider initialSlider) {
    synchronized (this.mutex)
    {
      JSlider theSlider = initialSlider;
      // Change events fired by setValue inside this method arrive on the same thread while the
      // mutex is held; Java monitors are reentrant, so this test, not the mutex, is what turns
      // those events away.
      if (this.m_Slider != null)
      {
        return;
      }
      this.m_Slider = theSlider;

      if ((!theSlider.getValueIsAdjusting()) && 
        (this.m_QoSjComboBox.getSelectedIndex() == 1))
      {
        Trace.warn("****In *Adjusting based on Slider:  " + theSlider + ".");
        Enumeration initialEnumerator = 
          this.m_AdapterToSliderHash.keys();
        boolean bFound = false;
        Adapter currentAdapter = null;
        int iTotal = 0;
        int iRemainingTotal = 0;
        int iSliders = 0;
        int iLock = 0;
        // First count: iLock counts locked rows and iSliders all rows, while iTotal sums enabled
        // rows and iRemainingTotal the enabled rows other than the trigger. Example: enabled rows
        // at 50, 40 and 30 with the first moved give iTotal 120 and iRemainingTotal 70.
        while (initialEnumerator.hasMoreElements())
        {
          currentAdapter = (Adapter)initialEnumerator.nextElement();
          JSlider slider = 
            (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);
          JCheckBox byPassCheckbox = 
            (JCheckBox)this.m_AdapterToCheckBoxHash
            .get(currentAdapter);
          JToggleButton lock = 
            (JToggleButton)this.m_AdapterToLockButtonHash
            .get(currentAdapter);
          // Lock button and check box are used without a null test, so every row with a slider
          // must have both mapped.
          if (lock.isSelected())
          {
            iLock++;
          }

          iSliders++;
          if (!byPassCheckbox.isSelected()) {
            continue;
          }

          iTotal += slider.getValue();
          if (this.m_Slider.equals(slider))
            continue;
          iRemainingTotal += slider.getValue();
        }

        Trace.warn("The total is:  " + iTotal + ".");
        Trace.warn("The remaining total is:  " + iRemainingTotal + ".");

        int iAmount = 0;
        // Initial share of the excess: iTotal 120 over three rows leaves 20, split over iSliders -
        // 1 = 2 rows, giving 10.
        if (iTotal > 100)
        {
          int iLeft = iTotal - 100;
          iAmount = iLeft / (iSliders - 1);
        }
        Trace.warn("The amount left is:  " + iAmount + ".");
        int iSkip = 0;

        Vector adapterVector = new Vector();
        int iPass = 0;
        int iSkipLoop = 0;

        // Reduce the other enabled, unlocked sliders until the bandwidth total fits in 100
        while (iTotal > 100)
        {
          iSkip = 0;
          Enumeration adjEnumerator = 
            this.m_AdapterToSliderHash.keys();
          // Keys are copied into a 64-slot array for sorting; the sort covers all 64 slots, null
          // tail included, and the loops below read only the first iAdapters entries, skipping any
          // null they meet.
          Adapter[] adapters = new Adapter[64];
          int iAdapters = 0;
          while (adjEnumerator.hasMoreElements())
          {
            adapters[iAdapters] = (Adapter)adjEnumerator.nextElement();
            iAdapters++;
          }

          Arrays.sort(adapters, new AdapterQoSComparator());
          // This loop only traces each row's current QoS in sorted order.
          for (int i = 0; i < iAdapters; i++)
          {
            if (((FibreAdapter)adapters[i]).isVirtualAdapter())
            {
              Trace.warn("Looking at Virtual port" + adapters[i].getRealPortNumber() + ", with QoS:  " + ((FibreAdapter)adapters[i]).getQoS() + ".");
            }
            else
            {
              Trace.warn("Looking at Phy port" + adapters[i].getAdapterNumber() + ", with QoS:  " + ((FibreAdapter)adapters[i]).getQoS() + ".");
            }

          }

          for (int i = 0; i < iAdapters; i++)
          {
            currentAdapter = adapters[i];

            if (currentAdapter != null)
            {
              JSlider slider = 
                (JSlider)this.m_AdapterToSliderHash
                .get(currentAdapter);
              boolean bAdapterFound = false;
              JCheckBox byPassCheckbox = 
                (JCheckBox)this.m_AdapterToCheckBoxHash
                .get(currentAdapter);
              JToggleButton lockButton = 
                (JToggleButton)this.m_AdapterToLockButtonHash
                .get(currentAdapter);
              // A row is lowered when it is enabled and unlocked and either is not the triggering
              // slider or, once some row is locked and the group of passes has restarted at least
              // twice, is the trigger itself.
              if ((((iLock > 0) && (iSkipLoop > 1)) || (!slider.equals(this.m_Slider))) && 
                (byPassCheckbox.isSelected()) && 
                (!lockButton.isSelected()))
              {
                int iValue = slider.getValue();
                Trace.warn("***The Value is:  " + iValue + ".");
                Trace.warn("***The Amount is:  " + iAmount + ".");
                // The amount becomes this row's proportional share of the current excess; the
                // recount below sets a fresh amount before the next row is looked at.
                iAmount = ProportionalDecrease(iValue, 
                  iRemainingTotal, iAmount);
                // A row holding less than the amount is set to 0 instead of going negative; for
                // example value 3 with amount 5 becomes 0.
                if (iValue >= iAmount)
                {
                  Trace.warn("***The Removed Amount:  " + iAmount + ".");
                  // setValue fires this slider's change event, which the m_Slider guard turns
                  // away, so the adapter is updated directly on the next line.
                  slider.setValue(iValue - iAmount);
                  ((FibreAdapter)currentAdapter).setQoS(iValue - iAmount);
                  if (iLock > 0)
                    slider.repaint();
                  else
                    slider.repaint();
                }
                else {
                  Trace.warn("***The Removed Amount:  " + iValue + ".");
                  slider.setValue(iValue - iValue);
                  ((FibreAdapter)currentAdapter).setQoS(iValue - iValue);
                  if (iLock > 0)
                    slider.repaint();
                  else {
                    slider.repaint();
                  }

                }
              }

              // After each row the totals are rebuilt from the sliders; unlike the first count,
              // iRemainingTotal here also adds rows whose enable box is unticked.
              iTotal = 0;
              iRemainingTotal = 0;
              iSliders = 0;
              Enumeration checkEnumerator = 
                this.m_AdapterToSliderHash.keys();
              while (checkEnumerator.hasMoreElements())
              {
                currentAdapter = 
                  (Adapter)checkEnumerator.nextElement();

                slider = (JSlider)this.m_AdapterToSliderHash
                  .get(currentAdapter);
                byPassCheckbox = 
                  (JCheckBox)this.m_AdapterToCheckBoxHash
                  .get(currentAdapter);

                iSliders++;
                if (byPassCheckbox.isSelected())
                {
                  iTotal += slider.getValue();
                }

                if ((this.m_Slider == null) || 
                  (this.m_Slider.equals(slider)))
                  continue;
                iRemainingTotal += slider.getValue();
              }

              Trace.warn("++++The new total is:  " + iTotal + ".");
              Trace.warn("++++The new remaining total is:  " + iRemainingTotal + ".");

              // While still over 100 the excess is split again over iSliders - 1, using at least 1
              // as divisor and at least 1 as amount; example: total 103 with four rows gives 3 / 3
              // = 1. Once the total fits, the break ends the row loop and the outer while test
              // fails.
              if (iTotal > 100) {
                iAmount = 0;
                int iLeft = iTotal - 100;
                int iDen = iSliders - 1;
                if (iDen <= 0)
                {
                  iDen = 1;
                }
                iAmount = iLeft / iDen;
                if (iAmount == 0)
                {
                  iAmount++;
                }
                Trace.warn("++++The new amount left is:  " + iAmount + ".");
              }
              else
              {
                break;
              }
            }
          }
          // Every eleven passes the pass counter restarts and iSkipLoop rises; from its second
          // rise a locked layout lets the trigger be lowered too, and once it exceeds the number
          // of non-null slots the loop stops with the total still above 100.
          iPass++;

          if (iPass > 10)
          {
            adapterVector.removeAllElements();
            iPass = 0;
            iSkipLoop++;
          }
          if (iSkipLoop > countAdapters())
          {
            Trace.warn("++++****Can't resolve giving up.");
            break;
          }
        }

        // When locked rows were present, the triggering slider's look is reset with updateUI.
        if (iLock > 0)
          this.m_Slider.updateUI();
      }
      else if ((!theSlider.getValueIsAdjusting()) && 
        (this.m_QoSjComboBox.getSelectedIndex() == 0))
      {
        Enumeration initialEnumerator = this.m_AdapterToSliderHash.keys();
        boolean bFound = false;
        Adapter currentAdapter = null;
        int iTotal = 0;
        int iSliders = 0;
        while (initialEnumerator.hasMoreElements())
        {
          currentAdapter = (Adapter)initialEnumerator.nextElement();
          JSlider slider = 
            (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);
          if (!slider.equals(theSlider)) continue;
          ((FibreAdapter)currentAdapter).setQoS(slider.getValue());
          break;
        }
      }
      Trace.warn("****Out *Adjusting based on Slider:  " + theSlider + ".");
      // Runs on every event that got past the guard, including those during a drag, so the adapter
      // follows the slider; clearing m_Slider lets the next change event in.
      FibreAdapter adapter = 
        (FibreAdapter)this.m_SliderToAdapterHash.get(this.m_Slider);
      if (adapter != null)
      {
        adapter.setQoS(this.m_Slider.getValue());
      }
      this.m_Slider = null;
      validate();
    }
  }

  /**
   * Clears the slider's label table and refills it. For priority (iQoSType 0) it puts low, medium
   * and high at 1, 3 and 5 and turns snapping on; for bandwidth it puts a label every 20 from 0 to
   * 100 showing the QoSCalc speed (iView 0) or its converted percentage (iView 1), with snapping
   * off.
   */
  private void setSliderLabels(Adapter adapter, JSlider slider, int iView, int iQoSType) {
    // getSlider set major tick spacing 20 and painted labels, so JSlider returns a generated
    // standard table here rather than null.
    Dictionary table = slider.getLabelTable();
    Enumeration keys = table.keys();
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      table.remove(key);
    }
    int j;
    JLabel label;
    if (iQoSType == 0)
    {
      for (j = 1; j <= 5; j += 2)
      {
        label = null;
        if (j == 1)
        {
          label = new JLabel("low");
        }
        else if (j == 3)
        {
          label = new JLabel("medium");
        }
        else if (j == 5)
        {
          label = new JLabel("high");
        }
        table.put(new Integer(j), label);
      }

      slider.getModel();

      slider.setLabelTable(table);
      // With minor spacing 2 counted from the minimum of 1, snapping settles a dragged slider on
      // 1, 3 or 5.
      slider.setMinorTickSpacing(2);
      slider.setSnapToTicks(true);
    }
    else
    {
      // Conversions always use slot 0's adapter, whichever row the slider belongs to.
      QoSCalc calc = new QoSCalc(adapter);
      if (iView == 0)
      {
        for (j = 0; j <= 100; j += 20)
        {
          label = 
            new JLabel(calc.getSpeedString(calc.convertPercentageToSpeed(j)));
          table.put(new Integer(j), label);
        }
      }
      else if (iView == 1)
      {
        for (j = 0; j <= 100; j += 20)
        {
          label = 
            new JLabel(calc.convertPercentageToPercentage(j) + "");
          table.put(new Integer(j), label);
        }

      }

      slider.getModel();

      slider.setLabelTable(table);
      slider.setSnapToTicks(false);
    }
    slider.repaint();
  }

  /**
   * Builds the "key=value" payload for request 59 that stores a row's enable state. The key is
   * made from slot 0's node and port names and ends in .vp<real port>.qos.enable for a virtual row
   * or .vpp.qos.enable for the physical port. The value is false only when the row has a box and
   * it is unticked; example: virtual port 2 ticked ends in .vp2.qos.enable=true.
   */
  public PRPCString UpdateBypass(Adapter adapter) {
    JCheckBox bypassCheckBox = 
      (JCheckBox)this.m_AdapterToCheckBoxHash.get(adapter);
    String keyString = null;

    if (((FibreAdapter)adapter).isVirtualAdapter())
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + 
        ((FibreAdapter)this.m_Adapters[0]).getPortName() + ".vp" + 
        adapter.getRealPortNumber() + ".qos.enable";
    }
    else
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + ((FibreAdapter)this.m_Adapters[0]).getPortName() + 
        ".vpp.qos.enable";
    }
    PRPCString stringToSearch = new PRPCString();
    stringToSearch.value = new RPCString();
    String value = "";
    if ((bypassCheckBox != null) && (!bypassCheckBox.isSelected()))
    {
      value = "false";
    }
    else
    {
      value = "true";
    }
    keyString = keyString + "=" + value;
    char[] tempStr = keyString.toCharArray();
    // The characters go into the Name array of a fresh RPCString, so the key and value must fit
    // that array's length or arraycopy throws.
    System.arraycopy(tempStr, 0, stringToSearch.value.Name, 0, tempStr.length);

    return stringToSearch;
  }

  /**
   * Builds the bare enable key, with no value, sent by request 58 to read the stored state; the
   * key is formed exactly as in UpdateBypass.
   */
  public PRPCString GetBypass(Adapter adapter) {
    JCheckBox bypassCheckBox = 
      (JCheckBox)this.m_AdapterToCheckBoxHash.get(adapter);
    String keyString = null;

    if (((FibreAdapter)adapter).isVirtualAdapter())
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + 
        ((FibreAdapter)this.m_Adapters[0]).getPortName() + ".vp" + 
        adapter.getRealPortNumber() + ".qos.enable";
    }
    else
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + ((FibreAdapter)this.m_Adapters[0]).getPortName() + 
        ".vpp.qos.enable";
    }
    PRPCString stringToSearch = new PRPCString();
    stringToSearch.value = new RPCString();
    char[] tempStr = keyString.toCharArray();
    System.arraycopy(tempStr, 0, stringToSearch.value.Name, 0, tempStr.length);
    return stringToSearch;
  }

  /**
   * Builds the "key=value" payload that stores a row's lock state, with keys ending in
   * .lock.enable; the value is false only when the row has a lock button and it is released.
   */
  public PRPCString UpdateLock(Adapter adapter) {
    JToggleButton lockButton = 
      (JToggleButton)this.m_AdapterToLockButtonHash.get(adapter);
    String keyString = null;

    if (((FibreAdapter)adapter).isVirtualAdapter())
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + 
        ((FibreAdapter)this.m_Adapters[0]).getPortName() + ".vp" + 
        adapter.getRealPortNumber() + ".lock.enable";
    }
    else
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + ((FibreAdapter)this.m_Adapters[0]).getPortName() + 
        ".vpp.lock.enable";
    }
    PRPCString stringToSearch = new PRPCString();
    stringToSearch.value = new RPCString();
    String value = "";
    if ((lockButton != null) && (!lockButton.isSelected()))
    {
      value = "false";
    }
    else
    {
      value = "true";
    }
    keyString = keyString + "=" + value;
    char[] tempStr = keyString.toCharArray();
    System.arraycopy(tempStr, 0, stringToSearch.value.Name, 0, tempStr.length);

    return stringToSearch;
  }

  /**
   * Builds the bare lock key read by request 58. For the physical port it also hides that row's
   * lock button, which must already be mapped; getLockButton maps it before calling here.
   */
  public PRPCString GetLock(Adapter adapter) {
    JToggleButton lockButton = 
      (JToggleButton)this.m_AdapterToLockButtonHash.get(adapter);
    String keyString = null;

    if (((FibreAdapter)adapter).isVirtualAdapter())
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + 
        ((FibreAdapter)this.m_Adapters[0]).getPortName() + ".vp" + 
        adapter.getRealPortNumber() + ".lock.enable";
    }
    else
    {
      keyString = 
        "adapter.wwnn." + ((FibreAdapter)this.m_Adapters[0]).getNodeName() + 
        ".wwpn." + ((FibreAdapter)this.m_Adapters[0]).getPortName() + 
        ".vpp.lock.enable";
      lockButton.setVisible(false);
    }
    PRPCString stringToSearch = new PRPCString();
    stringToSearch.value = new RPCString();
    char[] tempStr = keyString.toCharArray();
    System.arraycopy(tempStr, 0, stringToSearch.value.Name, 0, tempStr.length);
    return stringToSearch;
  }

  private void jbInit()
    throws Exception
  {
    setLayout(this.borderLayout1);

    this.iWeight = this.m_Adapters.length;

    TitledBorder settingsPriorityTitle = 
      new TitledBorder(HBAConstants.getString("QoS_Priority_Settings"));
    EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
    this.settingsPriorityBorder = new CompoundBorder(settingsPriorityTitle, 
      spaceBorder);

    TitledBorder settingsBandwidthTitle = 
      new TitledBorder(HBAConstants.getString("QoS_Bandwidth_Settings"));
    this.settingsBandwidthBorder = new CompoundBorder(settingsBandwidthTitle, 
      spaceBorder);

    this.m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

    this.saveJButton
      .addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          PortQosTabPanel.this.savejButton_actionPerformed(e);
        }
      });

    this.cancelJButton
      .addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          PortQosTabPanel.this.canceljButton_actionPerformed(e);
        }
      });
    this.buttonjPanel.add(this.saveJButton);
    this.buttonjPanel.add(this.cancelJButton);

    this.mainjPanel.setLayout(this.mainBorderLayout);

    int iCount = 0;
    Adapter currentAdapter = null;
    for (int i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];
      if (currentAdapter != null)
      {
        iCount++;
      }
    }

    this.gridbagLayout = new GridBagLayout();

    this.qosjPanel.setLayout(this.gridbagLayout);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 10.0D;
    // Integer division: four slots give each row weight 25, and more than 100 slots give 0.
    gbc.weighty = (100 / this.m_Adapters.length);
    gbc.anchor = 10;
    this.qosjPanel.add(this.m_BypassjLabel, gbc);
    gbc.gridx = 1;
    this.qosjPanel.add(this.m_LockjLabel, gbc);
    gbc.gridx = 2;
    this.qosjPanel.add(this.m_ViewByjLabel, gbc);
    gbc.gridx = 3;
    this.qosjPanel.add(this.m_ViewjComboBox, gbc);
    // Item order fixes the indices read elsewhere: view index 0 is speed and 1 percentage; for the
    // type combo below, index 0 is priority and 1 bandwidth.
    this.m_ViewjComboBox.addItem(HBAConstants.getString("qos_view_speed"));
    this.m_ViewjComboBox.addItem(HBAConstants
      .getString("qos_view_percentage"));

    this.selectionjPanel.add(new JLabel("QoS Type:  "));
    this.selectionjPanel.add(this.m_QoSjComboBox);
    this.m_QoSjComboBox.addItem(HBAConstants.getString("qos_type_priority"));
    this.m_QoSjComboBox
      .addItem(HBAConstants.getString("qos_type_bandwidth"));

    // A missing view property defaults to "0", speed. The listeners are added only at the end of
    // jbInit, so these initial selections neither save the property again nor run the type
    // handler.
    if (Utilities.getProperty(
      HBAConstants.getString("node_config_qos_view"), "0")
      .equalsIgnoreCase("0"))
    {
      this.m_ViewjComboBox.setSelectedIndex(0);
    }
    else
    {
      this.m_ViewjComboBox.setSelectedIndex(1);
    }

    int iPriority = 0;
    int iBandwidth = 0;
    int i;
    for (i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];
      if (currentAdapter != null) {
        if (((FibreAdapter)currentAdapter).getQoSType() == 0)
          iPriority++;
        else {
          iBandwidth++;
        }

      }

    }

    JLabel adapterJLabel;
    // A single adapter with a non-zero type is enough to show the whole panel in bandwidth mode.
    if (iBandwidth > 0)
    {
      this.m_QoSjComboBox.setSelectedIndex(1);
      this.m_ViewByjLabel.setVisible(true);
      this.m_ViewjComboBox.setVisible(true);
      this.qosjPanel.setBorder(this.settingsBandwidthBorder);
      for (i = 0; i < this.m_Adapters.length; i++)
      {
        currentAdapter = this.m_Adapters[i];
        if (currentAdapter == null) {
          continue;
        }
        gbc.anchor = 10;
        gbc.gridx = 0;
        gbc.gridy = (i + 1);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 10.0D;
        gbc.weighty = (100 / this.m_Adapters.length);
        gbc.fill = 0;

        adapterJLabel = null;
        // In bandwidth mode the physical port is set to priority type 0 and each virtual port to
        // bandwidth type 1.
        if (!((FibreAdapter)currentAdapter).isVirtualAdapter())
        {
          adapterJLabel = 
            new JLabel("Phy " + 
            currentAdapter.getHardwareType() + " " + 
            currentAdapter.getPortNumber() + ":  ");
          ((FibreAdapter)currentAdapter).setQoSType(0);
        }
        else
        {
          adapterJLabel = 
            new JLabel("Virt " + 
            currentAdapter.getHardwareType() + " " + 
            currentAdapter.getRealPortNumber() + ":  ");
          ((FibreAdapter)currentAdapter).setQoSType(1);
        }

        JSlider slider = getSlider();
        // setValue runs while the slider has its default 0 to 100 range; the range set below can
        // then clamp it.
        slider.setValue(((FibreAdapter)currentAdapter).getQoS());
        this.m_AdapterToLabelHash.put(currentAdapter, adapterJLabel);
        this.m_AdapterToSliderHash.put(currentAdapter, slider);
        this.m_SliderToAdapterHash.put(slider, currentAdapter);
        // The physical flag comes from the slot index, so slot 0 is always taken as the physical
        // port.
        JCheckBox bypassBox = getByPassCheckBox(currentAdapter, 0 == i);
        this.qosjPanel.add(bypassBox, gbc);
        gbc.gridx += 1;
        JToggleButton lockButton = getLockButton(currentAdapter);
        this.qosjPanel.add(lockButton, gbc);
        gbc.gridx += 1;
        this.qosjPanel.add(adapterJLabel, gbc);

        slider.setMinimum(0);
        slider.setMaximum(100);

        Dimension dim = slider.getPreferredSize();

        // Slot 0 keeps priority labels and the 1 to 5 range even in bandwidth mode, matching its
        // type 0.
        if (0 == i)
        {
          setSliderLabels(this.m_Adapters[0], slider, 
            this.m_ViewjComboBox.getSelectedIndex(), 0);

          slider.setMinimum(1);
          slider.setMaximum(5);
        }
        else {
          setSliderLabels(this.m_Adapters[0], slider, 
            this.m_ViewjComboBox.getSelectedIndex(), 
            this.m_QoSjComboBox.getSelectedIndex());
        }
        slider.setPaintLabels(true);
        dim.setSize(400.0D, dim.getHeight());
        slider.setPreferredSize(dim);
        slider.setSize(dim);
        slider.setMinimumSize(dim);
        slider.setMaximumSize(dim);
        gbc.gridx = 3;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 90.0D;
        gbc.fill = 1;
        this.qosjPanel.add(slider, gbc);
        this.m_iPosition += 1;
      }
    }
    else {
      // Priority mode: every row gets type 0, the 1 to 5 range and low, medium, high labels.
      this.m_QoSjComboBox.setSelectedIndex(0);
      this.m_ViewByjLabel.setVisible(false);
      this.m_ViewjComboBox.setVisible(false);
      this.qosjPanel.setBorder(this.settingsPriorityBorder);
      for (i = 0; i < this.m_Adapters.length; i++)
      {
        currentAdapter = this.m_Adapters[i];
        if (currentAdapter == null) {
          continue;
        }
        gbc.anchor = 10;
        gbc.gridx = 0;
        gbc.gridy = (i + 1);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 10.0D;
        gbc.weighty = (100 / this.m_Adapters.length);
        gbc.fill = 0;

        adapterJLabel = null;

        if (!((FibreAdapter)currentAdapter).isVirtualAdapter())
        {
          adapterJLabel = 
            new JLabel("Phy " + 
            currentAdapter.getHardwareType() + " " + 
            currentAdapter.getPortNumber() + ":  ");
          ((FibreAdapter)currentAdapter).setQoSType(0);
        }
        else
        {
          adapterJLabel = 
            new JLabel("Virt " + 
            currentAdapter.getHardwareType() + " " + 
            currentAdapter.getRealPortNumber() + ":  ");
          ((FibreAdapter)currentAdapter).setQoSType(0);
        }

        JSlider slider = getSlider();
        slider.setValue(((FibreAdapter)currentAdapter).getQoS());
        this.m_AdapterToLabelHash.put(currentAdapter, adapterJLabel);
        this.m_AdapterToSliderHash.put(currentAdapter, slider);
        this.m_SliderToAdapterHash.put(slider, currentAdapter);
        JCheckBox bypassBox = getByPassCheckBox(currentAdapter, 0 == i);
        this.qosjPanel.add(bypassBox, gbc);
        gbc.gridx += 1;
        JToggleButton lockButton = getLockButton(currentAdapter);
        this.qosjPanel.add(lockButton, gbc);
        gbc.gridx += 1;
        this.qosjPanel.add(adapterJLabel, gbc);

        slider.setMinimum(1);
        slider.setMaximum(5);

        Dimension dim = slider.getPreferredSize();

        setSliderLabels(this.m_Adapters[0], slider, 
          this.m_ViewjComboBox.getSelectedIndex(), 
          this.m_QoSjComboBox.getSelectedIndex());

        slider.setPaintLabels(true);
        dim.setSize(400.0D, dim.getHeight());
        slider.setPreferredSize(dim);
        slider.setSize(dim);
        slider.setMinimumSize(dim);
        slider.setMaximumSize(dim);
        gbc.gridx = 3;
        gbc.gridwidth = 4;
        gbc.gridheight = 1;
        gbc.weightx = 90.0D;
        gbc.fill = 1;
        this.qosjPanel.add(slider, gbc);
        this.m_iPosition += 1;
      }

    }

    this.m_ViewjComboBox
      .addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          PortQosTabPanel.this.m_ViewjComboBox_itemStateChanged(e);
        }
      });

    this.m_QoSjComboBox
      .addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          PortQosTabPanel.this.m_QoSjComboBox_itemStateChanged(e);
        }
      });

    SkinConstants.getColor(
      "adapter.background.color", 
      SkinConstants.DEFAULT_COLOR);
    String location = SkinConstants.getString("adapter.app.image.location");

    System.out.println("Got Location:  " + location + ".");
    if ((location == null) || (location.equalsIgnoreCase("")))
    {
      location = "Center";
    }
    this.mainjPanel.add(this.selectionjPanel, "North");
    this.mainjPanel.add(this.qosjPanel, "Center");
    add(this.mainjPanel, "Center");
    // Header flags come from slot 0; the header must exist before updateInformation runs below.
    this.m_HeaderPanel = new AdapterInfoTopPanel(
      this.m_Adapters[0].isSCSIAdapter(), true, 
      ((FibreAdapter)this.m_Adapters[0]).isVirtualAdapter(), 
      ((FibreAdapter)this.m_Adapters[0]).isSchultzFCoEAdapter());
    add(this.m_HeaderPanel, "North");
    add(this.buttonjPanel, "South");

    updateInformation();

    for (i = 0; i < this.m_Adapters.length; i++)
    {
      currentAdapter = this.m_Adapters[i];

      // The instanceof test skips null slots; only adapters registered here receive the callbacks
      // above.
      if ((currentAdapter instanceof FibreAdapter))
      {
        ((FibreAdapter)currentAdapter).registerForQoSUpdates(this);
        ((FibreAdapter)currentAdapter).registerForvSANUpdates(this);
      }
    }
    enablePanelComponents(true);
  }
  /**
   * True when more than one slot is non-null; it counts slots, not virtual adapters, and gates
   * Save, Cancel and every slider, box and lock enable.
   */
  private boolean hasVirtualPort() {
    int iVirtual = 0;
    Adapter currentAdapter = null;
    for (int k = 0; k < this.m_Adapters.length; k++)
    {
      currentAdapter = this.m_Adapters[k];
      if (currentAdapter != null)
      {
        iVirtual++;
      }
    }
    if (iVirtual > 1)
    {
      return true;
    }

    return false;
  }
  /**
   * True when slot i or any later slot is non-null. The do-while loops use it to stop after the
   * last non-null slot, and they always read slot 0 first, even when it is null.
   */
  private boolean isAnotherAdapter(int i) {
    boolean bAnother = false;
    Adapter currentAdapter = null;
    for (int k = i; k < this.m_Adapters.length; k++)
    {
      currentAdapter = this.m_Adapters[k];
      if (currentAdapter != null)
      {
        bAnother = true;
        break;
      }
    }
    return bAnother;
  }

  /**
   * Runs for both events of a type change, the deselect of the old item and the select of the new
   * one, and each event rebuilds the rows for the item it names. JComboBox fires the deselect
   * first, so the final state follows the new selection.
   */
  void m_QoSjComboBox_itemStateChanged(ItemEvent e)
  {
    if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("qos_type_priority")))
    {
      this.m_ViewByjLabel.setVisible(false);
      this.m_ViewjComboBox.setVisible(false);
      this.qosjPanel.setBorder(this.settingsPriorityBorder);
      Adapter currentAdapter = null;
      int i = 0;
      do
      {
        currentAdapter = this.m_Adapters[i];
        if (currentAdapter != null)
        {
          JSlider slider = 
            (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);

          // During the deselect event the combo already reports the new index, so the labels built
          // here can follow the new type until the select event rebuilds the rows.
          slider.setMinimum(1);
          slider.setMaximum(5);

          setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), this.m_QoSjComboBox.getSelectedIndex());
          ((FibreAdapter)currentAdapter).setQoSType(0);
          slider.validate();
        }

        i++; } while (isAnotherAdapter(i));
    }
    else if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("qos_type_bandwidth")))
    {
      this.m_ViewByjLabel.setVisible(true);
      this.m_ViewjComboBox.setVisible(true);
      this.qosjPanel.setBorder(this.settingsBandwidthBorder);
      Adapter currentAdapter = null;
      int i = 0;
      do
      {
        currentAdapter = this.m_Adapters[i];
        if (currentAdapter != null)
        {
          JSlider slider = 
            (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);

          slider.setMinimum(0);
          slider.setMaximum(100);

          // Slot 0 keeps priority labels and the 1 to 5 range, while its adapter's type is still
          // set to 1 below like the other rows.
          if (0 == i)
          {
            setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), 0);

            slider.setMinimum(1);
            slider.setMaximum(5);
          }
          else {
            setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), this.m_QoSjComboBox.getSelectedIndex());
          }

          ((FibreAdapter)currentAdapter).setQoSType(1);
          slider.validate();
        }

        i++; } while (isAnotherAdapter(i));
    }
  }

  /**
   * Saves the chosen view as "0" for speed or "1" for percentage and rebuilds every row's labels,
   * slot 0 with priority labels; updateUI makes each slider pick up its new label table.
   */
  void m_ViewjComboBox_itemStateChanged(ItemEvent e)
  {
    if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("qos_view_speed")))
    {
      Utilities.setProperty(
        HBAConstants.getString("node_config_qos_view"), "0");

      Adapter currentAdapter = null;
      int i = 0;
      do
      {
        currentAdapter = this.m_Adapters[i];
        if (currentAdapter != null)
        {
          JSlider slider = 
            (JSlider)this.m_AdapterToSliderHash
            .get(currentAdapter);

          if (0 == i)
          {
            setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), 0);
          }
          else
          {
            setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), this.m_QoSjComboBox.getSelectedIndex());
          }

          slider.updateUI();
        }

        i++; } while (isAnotherAdapter(i));
    }
    else if (((String)e.getItem()).equalsIgnoreCase(HBAConstants.getString("qos_view_percentage")))
    {
      Utilities.setProperty(
        HBAConstants.getString("node_config_qos_view"), "1");

      Adapter currentAdapter = null;
      new QoSCalc(this.m_Adapters[0]);

      int i = 0;
      do
      {
        currentAdapter = this.m_Adapters[i];
        if (currentAdapter != null)
        {
          JSlider slider = 
            (JSlider)this.m_AdapterToSliderHash
            .get(currentAdapter);

          if (0 == i)
          {
            setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), 0);
          }
          else {
            setSliderLabels(this.m_Adapters[0], slider, this.m_ViewjComboBox.getSelectedIndex(), this.m_QoSjComboBox.getSelectedIndex());
          }

          slider.updateUI();
        }

        i++; } while (isAnotherAdapter(i));
    }
  }

  /**
   * Disables the panel and walks the slots, building a linked RemoteQoS chain with one node per
   * non-null slot. Each node carries slot 0's adapter number, type 0, -1 for the physical port or
   * the real port number for a virtual one, and the row's QoS value and type. A row with its box
   * unticked is sent as type 0 with value 5 for the physical port or 1 for a virtual port. The
   * chain goes out as request 2007, whose reply re-enables the panel.
   */
  void savejButton_actionPerformed(ActionEvent e)
  {
    enablePanelComponents(false);
    Adapter currentAdapter = null;

    RemoteQoS remoteQoS = new RemoteQoS();
    RemoteQoS nextRemoteQoS = remoteQoS;
    int i = 0;
    do
    {
      currentAdapter = this.m_Adapters[i];
      if (currentAdapter != null)
      {
        JSlider slider = 
          (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);
        ((FibreAdapter)currentAdapter).setQoS(slider.getValue());
        nextRemoteQoS.iAdapterNumber = 
          this.m_Adapters[0].getAdapterNumber();
        nextRemoteQoS.iType = 0;
        if (((FibreAdapter)currentAdapter).isVirtualAdapter())
        {
          nextRemoteQoS.iTypeValue = currentAdapter.getRealPortNumber();
        }
        else
        {
          nextRemoteQoS.iTypeValue = -1;
        }
        JCheckBox byPassCheckbox = 
          (JCheckBox)this.m_AdapterToCheckBoxHash.get(currentAdapter);
        if (byPassCheckbox.isSelected())
        {
          nextRemoteQoS.iQoSValue = 
            ((FibreAdapter)currentAdapter).getRawQoS();
          Trace.warn("Saving a QoS value of:  " + nextRemoteQoS.iQoSValue + ".");
          nextRemoteQoS.iQoSTypeValue = 
            ((FibreAdapter)currentAdapter).getQoSType();
          Trace.warn("Saving a QoS type of:  " + 
            nextRemoteQoS.iQoSTypeValue + ".");
        }
        else
        {
          if (nextRemoteQoS.iTypeValue == -1)
          {
            nextRemoteQoS.iQoSValue = 5;
          }
          else
          {
            nextRemoteQoS.iQoSValue = 1;
          }

          nextRemoteQoS.iQoSTypeValue = 0;
        }
        // A new node is linked only when another non-null slot follows, so the chain ends on the
        // last row.
        if ((isAnotherAdapter(i + 1)) && (nextRemoteQoS.pQoS == null))
        {
          nextRemoteQoS.pQoS = new RemoteQoS();
          nextRemoteQoS = nextRemoteQoS.pQoS;
        }
      }

      i++; } while (isAnotherAdapter(i));

    // With no stored security context the user is asked through PasswordDialog, which is given the
    // chain's security field; otherwise the host's context is copied in.
    if (this.m_Host.getSecurityContext() == null)
    {
      PasswordDialog dlg = 
        new PasswordDialog(this.m_Host, MainFrame.instance(), 
        HBAConstants.getString("secure_check_title_") + this.m_Host.getHostName(), 
        true, remoteQoS.security);
      dlg.setLocationRelativeTo(MainFrame.instance());
      dlg.setVisible(true);
    }
    else
    {
      remoteQoS.security = this.m_Host.getSecurityContext();
    }

    Com com = new Com(this, 2007, 1, 
      remoteQoS);
    // getCOM is used without a null test, so Save needs the host's ComThread to exist.
    this.m_Host.getCOM().postRequest(com);
  }

  /**
   * Restores pending values to the last applied ones. Each setValue holds m_Slider so that
   * updateSliders leaves the other sliders alone.
   */
  void canceljButton_actionPerformed(ActionEvent e)
  {
    Adapter currentAdapter = null;
    int i = 0;
    do
    {
      currentAdapter = this.m_Adapters[i];
      if (currentAdapter != null)
      {
        ((FibreAdapter)currentAdapter).cancelQoS();
        ((FibreAdapter)currentAdapter).cancelQoSType();
        JSlider slider = 
          (JSlider)this.m_AdapterToSliderHash.get(currentAdapter);
        this.m_Slider = slider;
        slider.setValue(((FibreAdapter)currentAdapter).getQoS());
        this.m_Slider = null;
        slider.validate();
      }

      i++; } while (isAnotherAdapter(i));
  }

  /**
   * Reports whether any adapter, from slot 0 up to the last non-null slot, has a pending QoS value
   * or type; the loop stops at the first one found.
   */
  public boolean componentUpdated()
  {
    boolean bNeedsUpdate = false;
    Adapter currentAdapter = null;
    int i = 0;
    do
    {
      currentAdapter = this.m_Adapters[i];
      if (currentAdapter != null)
      {
        if (((FibreAdapter)currentAdapter).hasNewQoS())
        {
          bNeedsUpdate = true;
          break;
        }
        if (((FibreAdapter)currentAdapter).hasNewQoSType())
        {
          bNeedsUpdate = true;
          break;
        }
      }
      i++; } while (isAnotherAdapter(i));

    return bNeedsUpdate;
  }

  /**
   * Receives the reply to each request this panel posts; synchronized, so replies are handled one
   * at a time. Replies with error code 0 and output are dispatched on the request code: 58 brings
   * a stored enable or lock value, 59 the status of a write, and 2007 the result of Save. Controls
   * are changed only inside Runnables queued on the event thread.
   */
  public synchronized void response(Com com)
  {
    if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
    {
      switch (com.getRequest())
      {
      case 58:
        PRPCString pString = (PRPCString)com.getOutputObject();
        // The input object holds the key that was sent; whether it contains "qos.enable" decides
        // if the reply is for the row's check box or its lock.
        final RPCString getmystring = (RPCString)com.getInputObject();
        final Adapter getAdapter = (Adapter)com.getContextObject();
        final JCheckBox getCheckbox = 
          (JCheckBox)this.m_AdapterToCheckBoxHash.get(getAdapter);
        final JToggleButton getButton = 
          (JToggleButton)this.m_AdapterToLockButtonHash.get(getAdapter);
        final JSlider getSlider = 
          (JSlider)this.m_AdapterToSliderHash.get(getAdapter);
        final JLabel getLabel = 
          (JLabel)this.m_AdapterToLabelHash.get(getAdapter);

        // Runs whatever the status: the control is enabled when more than one port exists and the
        // row is not slot 0's, so the physical row stays disabled.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            boolean bHasvPort = PortQosTabPanel.this.hasVirtualPort();

            if (new String(getmystring.Name).trim().indexOf("qos.enable") != -1)
            {
              getCheckbox.setEnabled(
                (bHasvPort) && (!getAdapter.basicEquals(PortQosTabPanel.this.m_Adapters[0])));
            }
            else
            {
              getButton.setEnabled(
                (bHasvPort) && (!getAdapter.basicEquals(PortQosTabPanel.this.m_Adapters[0])));
            }
          }
        });
        if (pString.value != null)
        {
          new String(pString.value.status.acStatus).trim();

          if (ComUtil.isGoodStatus(pString.value.status))
          {
            final String str = 
              new String(pString.value.Name)
              .trim();
            Trace.traceAt(Trace.LEVEL_COM, "Completed retrieving alias from agent.properties, message:  " + pString.value.status.acStatus + ".");
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
                if (new String(getmystring.Name).trim().indexOf("qos.enable") != -1)
                {
                  // Listeners are detached while the stored value is shown, so no write is sent.
                  ItemListener[] listeners = getCheckbox.getItemListeners();
                  for (int k = 0; k < listeners.length; k++)
                  {
                    getCheckbox.removeItemListener(listeners[k]);
                  }
                  // An empty value counts as true, so a key never stored shows the box ticked;
                  // "TRUE" also ticks, and "false" unticks.
                  if ((0 == str.length()) || 
                    (str.equalsIgnoreCase("true")))
                  {
                    getCheckbox.setSelected(true);
                  }
                  else {
                    getCheckbox.setSelected(false);
                  }
                  for (int k = 0; k < listeners.length; k++)
                  {
                    getCheckbox.addItemListener(listeners[k]);
                  }

                  boolean bHasvPort = PortQosTabPanel.this.hasVirtualPort();

                  // The slider and label are enabled only when the box is ticked, the lock
                  // released and more than one port present.
                  if ((getCheckbox.isSelected()) && 
                    (!getButton.isSelected()))
                  {
                    getSlider.setEnabled(bHasvPort);
                    getLabel.setEnabled(bHasvPort);
                  }
                  else
                  {
                    getSlider.setEnabled(false);
                    getLabel.setEnabled(false);
                  }
                  getCheckbox.repaint();
                  PortQosTabPanel.this.validate();
                }
                else {
                  // The lock follows the same rule, empty meaning locked. Its listener needs no
                  // detaching, since setSelected fires no ActionEvent and the lock's listener is
                  // an ActionListener.
                  if ((0 == str.length()) || 
                    (str.equalsIgnoreCase("true")))
                  {
                    getButton.setIcon(SkinConstants.LOCK_ICON);
                    getButton.setSelected(true);
                  }
                  else
                  {
                    getButton.setIcon(SkinConstants.UNLOCK_ICON);
                    getButton.setSelected(false);
                  }

                  if ((getButton.isSelected()) || 
                    (!getCheckbox.isSelected()))
                  {
                    getSlider.setEnabled(false);
                    getLabel.setEnabled(false);
                  }
                  else
                  {
                    boolean bHasvPort = 
                      PortQosTabPanel.this
                      .hasVirtualPort();
                    getSlider.setEnabled(bHasvPort);
                    getLabel.setEnabled(bHasvPort);
                  }
                  getButton.repaint();
                  PortQosTabPanel.this.validate();
                }
              }
            });
          }
          else
          {
            Trace.warn("Com request " + com.getRequest() + " Failed.");
          }
        }
        else
        {
          Trace.warn("Null string retrieved, no value to set");
        }

        break;
      case 59:
        PStatus status = (PStatus)com.getOutputObject();
        final RPCString setmystring = (RPCString)com.getInputObject();
        final Adapter setAdapter = (Adapter)com.getContextObject();
        final JCheckBox setCheckbox = 
          (JCheckBox)this.m_AdapterToCheckBoxHash.get(setAdapter);
        final JToggleButton setButton = 
          (JToggleButton)this.m_AdapterToLockButtonHash.get(setAdapter);

        final JSlider setSlider = 
          (JSlider)this.m_AdapterToSliderHash.get(setAdapter);

        final JLabel setLabel = 
          (JLabel)this.m_AdapterToLabelHash.get(setAdapter);
        // Re-enables the control that was disabled while its write was pending, whatever the
        // write's status.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            boolean bHasvPort = PortQosTabPanel.this.hasVirtualPort();
            if (new String(setmystring.Name).trim().indexOf("qos.enable") != -1)
            {
              setCheckbox.setEnabled(bHasvPort);
            }
            else
            {
              setButton.setEnabled(bHasvPort);
            }
          }
        });
        if (status.value != null)
        {
          new String(status.value.acStatus);

          if (ComUtil.isGoodStatus(status.value))
          {
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
            if (new String(setmystring.Name).trim().indexOf("qos.enable") != -1)
            {
              boolean bHasvPort = PortQosTabPanel.this.hasVirtualPort();
              // On a good enable write, the slider and label open only when the box is ticked, the
              // lock released and more than one port present.
              if ((setCheckbox != null) && (setButton != null) && 
                (setCheckbox.isSelected()) && 
                (!setButton.isSelected()))
              {
                if (setSlider != null)
                {
                  setSlider.setEnabled(bHasvPort);
                }
                if (setLabel != null)
                {
                  setLabel.setEnabled(bHasvPort);
                }
                validate();
              }
              else
              {
                if (setSlider != null)
                {
                  setSlider.setEnabled(false);
                }
                if (setLabel != null)
                {
                  setLabel.setEnabled(false);
                }
                validate();
              }

            }
            else
            {
              // On a good lock write the icon is set again from the button's state, and the slider
              // and label follow the same rule as above.
              if (!setButton.isSelected())
              {
                setButton.setIcon(SkinConstants.UNLOCK_ICON);
              }
              else
              {
                setButton.setIcon(SkinConstants.LOCK_ICON);
              }
              boolean bHasvPort = PortQosTabPanel.this.hasVirtualPort();
              if ((setButton.isSelected()) || 
                (!setCheckbox.isSelected()))
              {
                setSlider.setEnabled(false);
                setLabel.setEnabled(false);
              }
              else
              {
                setSlider.setEnabled(bHasvPort);
                setLabel.setEnabled(bHasvPort);
              }
              setButton.repaint();

              validate();
            }
              }
            });

            Trace.traceAt(Trace.LEVEL_COM, "Completed updating agent.properties, message:  " + status.value.acStatus + ".");
          }

          else
          {
            Trace.warn("Com request " + com.getRequest() + " Failed.");
          }
        }
        else
        {
          Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
        }

        break;
      case 2007:
        // Queued first, so the panel disabled by Save is enabled again whatever the outcome.
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            PortQosTabPanel.this.enablePanelComponents(true);
          }
        });
        RemoteQoS remoteQoS = (RemoteQoS)com.getInputObject();
        final PStatus qosStatus = (PStatus)com.getOutputObject();
        if (qosStatus.value != null)
        {
          // Status 0 applies the pending values on this reply thread, so they become what Cancel
          // restores later. Status -3, shown as an invalid password, clears the host's security
          // context so the next Save asks again. Status 1 shows a longer message, and any other
          // status shows its code.
          if (qosStatus.value.iStatus == 0)
          {
            Adapter currentAdapter = null;
            int i = 0;
            do
            {
              currentAdapter = PortQosTabPanel.this.m_Adapters[i];
              if (currentAdapter != null)
              {
                ((FibreAdapter)currentAdapter).applyQoS();
                ((FibreAdapter)currentAdapter).applyQoSType();
              }

              i++; } while (PortQosTabPanel.this.isAnotherAdapter(i));

            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
                Trace.warn("HBA Port QoS Setting(s) completed with good status.");
                JOptionPane.showMessageDialog(
                  MainFrame.instance(), 
                  "HBA Port QoS Setting(s) completed with good status.", 
                  "HBA QoS", 1);
              }
            });
          }
          else if (qosStatus.value.iStatus == -3)
          {
            PortQosTabPanel.this.m_Host.setSecurityContext(null);
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to set HBA QoS.\nError:  Invalid Password.", "HBA QoS", 0);

                Trace.warn("HBA QoS invalid status:  " + 
                  qosStatus.value.iStatus + 
                  ".");
              }
            });
          }
          else if (qosStatus.value.iStatus == 1)
          {
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
                String message = "Unable to set HBA QoS.\nPossible causes are:\n\n1.  Incorrect Firmware Preload Table is loaded (not version 1.13 or greater).\n2.  The current O/S, HW does not support MSI-X.";

                // Windows hosts whose OS type contains "2008" get the other wording of the
                // message.
                if ((PortQosTabPanel.this.m_Host.isWindowsHost()) && 
                  (PortQosTabPanel.this.m_Host
                  .getOSType().indexOf("2008") != -1))
                {
                  message = "Unable to set HBA QoS.\nPossible cause is:\n\n1.  Incorrect Firmware Preload Table is loaded (not version 1.13 or greater).\n2.  The current HW does not support MSI-X.";
                }
                JOptionPane.showMessageDialog(MainFrame.instance(), 
                  message, "HBA QoS", 0);

                Trace.warn("HBA QoS invalid status:  " + 
                  qosStatus.value.iStatus + 
                  ".");
              }
            });
          }
          else
          {
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run() {
                JOptionPane.showMessageDialog(MainFrame.instance(), 
                  "Unable to set HBA QoS.\nError:  " + 
                  qosStatus.value.iStatus + ".", 
                  "HBA QoS", 0);

                Trace.warn("HBA QoS invalid status:  " + 
                  qosStatus.value.iStatus + 
                  ".");
              }
            });
          }
        }
        else
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run() {
              JOptionPane.showMessageDialog(
                MainFrame.instance(), 
                "Unable to set HBA QoS.\n", 
                "HBA QoS", 0);

              Trace.warn("Update QoS no value returned");
            }
          });
        }
        break;
      default:
        Trace.warn("Unhandled Com Response!");
        break;
      }
    }
    else {
      // Failed replies are only traced; controls disabled while waiting stay as they are.
      if (com.getErrorCode() != 0)
      {
        Trace.warn("Com request " + com.getRequest() + 
          " Failed with error code:  " + com.getErrorCode() + ".");
      }
      if (com.getOutputObject() == null)
        Trace.warn("Com request " + com.getRequest() + 
          " Failed with no data returned.");
    }
  }

  /**
   * Mouse listener for a slider that shows a one-item popup above it with the value at the thumb
   * while the mouse is pressed or dragged, and hides it on release. The constructor registers it
   * on the slider.
   */
  private static class MySliderUI extends BasicSliderUI
    implements MouseMotionListener, MouseListener
  {
    final JPopupMenu pop;
    JMenuItem item;
    JSlider m_Slider;
    private final PortQosTabPanel panel;

    public MySliderUI(PortQosTabPanel panel, JSlider slider)
    {
      super(slider);

      this.panel = panel;
      this.pop = new JPopupMenu();
      this.item = new JMenuItem();
      this.m_Slider = null;

      this.m_Slider = slider;
      slider.addMouseMotionListener(this);
      slider.addMouseListener(this);
      this.pop.add(this.item);
      this.pop.setDoubleBuffered(true);
    }

    /**
     * In bandwidth mode the text is the QoSCalc speed or percentage for the slider's value, by the
     * selected view; in priority mode values below 3 read low, 3 medium and above 3 high, so 2
     * shows low and 4 high.
     */
    public void showToolTip(MouseEvent me) {
      QoSCalc calc = new QoSCalc(this.panel.m_Adapters[0]);
      if (this.panel.m_QoSjComboBox.getSelectedIndex() == 1)
      {
        if (this.panel.m_ViewjComboBox.getSelectedIndex() == 0)
        {
          this.item
            .setText(calc.getSpeedString(
            calc.convertPercentageToSpeed(this.m_Slider
            .getValue())) + "");
        }
        else {
          this.item
            .setText(calc
            .convertPercentageToPercentage(this.m_Slider
            .getValue()) + 
            "");
        }

      }
      else
      {
        int iValue = this.m_Slider.getValue();
        if (iValue < 3)
          this.item.setText("low");
        else if (iValue == 3)
          this.item.setText("medium");
        else if (iValue > 3)
          this.item.setText("high");
      }
      Rectangle b = me.getComponent().getBounds();
      int x = me.getX();

      // Keeps x within the component's own width, as the pointer x is relative to the slider. For
      // width 400, x is held to the range 0..400.
      x = x > b.width ? b.width : x < 0 ? 0 : x;

      // The popup sits 5 pixels left of the pointer and 30 pixels above the slider's top edge.
      this.pop.show(me.getComponent(), x - 5, -30);
      // Leaves the menu item unhighlighted so it reads as a label, not a choice.
      this.item.setArmed(false);
    }

    public void mouseDragged(MouseEvent me) {
      showToolTip(me);
    }

    public void mouseMoved(MouseEvent me)
    {
    }

    public void mousePressed(MouseEvent me) {
      showToolTip(me);
    }

    public void mouseClicked(MouseEvent me)
    {
    }

    public void mouseReleased(MouseEvent me) {
      this.pop.setVisible(false);
    }

    public void mouseEntered(MouseEvent me)
    {
    }

    public void mouseExited(MouseEvent me)
    {
    }
  }

  /**
   * Fills the header panel from the host and slot 0: host name, hardware type and real port number
   * for every adapter, plus port name, node name and port ID for non-SCSI adapters, and a MAC
   * address when slot 0 passes the FCoE check. It needs m_HeaderPanel, so it runs only after
   * jbInit creates it.
   */
  public void updateInformation()
  {
    boolean bSCSI = this.m_Adapters[0].isSCSIAdapter();

    this.m_HeaderPanel.setHostName(this.m_Host.getHostName());
    if (bSCSI)
    {
      this.m_HeaderPanel.setAdapterName(
        this.m_Adapters[0].getHardwareType());
      this.m_HeaderPanel.setPort(
        this.m_Adapters[0].getRealPortNumber() + "", 
        ((FibreAdapter)this.m_Adapters[0]).isVirtualAdapter());
    }
    else
    {
      this.m_HeaderPanel.setAdapterName(
        this.m_Adapters[0].getHardwareType());
      this.m_HeaderPanel.setPort(
        this.m_Adapters[0].getRealPortNumber() + "", 
        ((FibreAdapter)this.m_Adapters[0]).isVirtualAdapter());
      this.m_HeaderPanel.setPortName(
        ((FibreAdapter)this.m_Adapters[0]).getPortName());
      this.m_HeaderPanel.setNodeName(
        ((FibreAdapter)this.m_Adapters[0]).getNodeName());
      this.m_HeaderPanel.setPortID(
        ((FibreAdapter)this.m_Adapters[0]).getPortID());

      if (((FibreAdapter)this.m_Adapters[0]).isSchultzFCoEAdapter())
      {
        this.m_HeaderPanel.setMAC(
          ((FibreAdapter)this.m_Adapters[0]).getFCoEMAC());
      }
    }
  }
}
