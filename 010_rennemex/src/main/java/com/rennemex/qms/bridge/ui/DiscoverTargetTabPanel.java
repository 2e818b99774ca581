/*
 * Shows, in a four-column table, the targets behind one bridge port: port number, vendor and
 * product of the first LUN, device name and online status. The panel builds a DeviceTableModel
 * over the port's real target list. An iSCSI port whose bridge is in operational mode 0 or 1 gets
 * an empty list instead. When the bridge's mode changes, updatedOperationMode repeats that choice
 * with a new model for iSCSI ports. DeviceTableModel reads each row's cells directly from the
 * BridgeTarget at that index.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiTarget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DiscoverTargetTabPanel extends JPanel implements UpdatedOperationMode {
  private JTable m_Table;

  private BridgePort m_Port;

  public DiscoverTargetTabPanel(final Bridge bridge, final BridgePort port) {
    m_Port = port;
    setLayout(new BorderLayout());

    // iSCSI ports in operational modes 0 and 1 show no targets.
    if ((port instanceof IscsiPort) && ((bridge.getOperationalMode() == 0) || (bridge.getOperationalMode() == 1))) {
      m_Table = new JTable(new DeviceTableModel(this,new Vector()));
    } else {
      m_Table = new JTable(new DeviceTableModel(this,port.getRealTargetList()));
    }

    TableColumnModel tcm = m_Table.getColumnModel();
    TableColumn tc = null;

    // Each column is looked up by the model's column constants, so the widths follow the constants
    // if the column order changes.
    tc = tcm.getColumn(DeviceTableModel.PORT_NUMBER_COLUMN);
    tc.setMinWidth(50);
    tc.setWidth(60);
    tc.setPreferredWidth(60);
    tc.setMaxWidth(90);
    tc = tcm.getColumn(DeviceTableModel.DEVICE_INFO_COLUMN);
    tc.setMinWidth(230);
    tc.setWidth(230);
    tc.setPreferredWidth(230);
    tc = tcm.getColumn(DeviceTableModel.DEVICE_NAME_COLUMN);
    tc.setMinWidth(200);
    tc.setWidth(230);
    tc.setPreferredWidth(230);
    tc = tcm.getColumn(DeviceTableModel.DEVICE_STATUS_COLUMN);
    tc.setMinWidth(70);
    tc.setWidth(90);
    tc.setPreferredWidth(90);
    tc.setMaxWidth(130);

    final JScrollPane scrollPane = new JScrollPane(m_Table);

    // A zero preferred size keeps the table's full width and height out of the panel's preferred
    // size; the BorderLayout center still stretches the scroll pane to fill the panel.
    scrollPane.setPreferredSize(new Dimension(0, 0));
    add(scrollPane, BorderLayout.CENTER);
  }

  /**
   * Only iSCSI ports depend on the operational mode. For other ports the model built in the
   * constructor is kept unchanged.
   */
  public void updatedOperationMode(Bridge bridge) {
    if (m_Port instanceof IscsiPort) {
      if ((bridge.getOperationalMode() == 0) || (bridge.getOperationalMode() == 1)) {
        m_Table.setModel(new DeviceTableModel(this,new Vector()));
      } else {
        m_Table.setModel(new DeviceTableModel(this, m_Port.getRealTargetList()));
      }
      ((AbstractTableModel) m_Table.getModel()).fireTableDataChanged();
    }
  }

  /**
   * Wraps the target vector it is given. Rows index that vector directly, so the vector must not
   * be null.
   */
  public static class DeviceTableModel extends AbstractTableModel {
  /**
   * The order of these headers must match the column constants below: port, info, name, status.
   */
  private String[] HEADERS;

  public static final int PORT_NUMBER_COLUMN = 0;
  public static final int DEVICE_INFO_COLUMN = 1;
  public static final int DEVICE_NAME_COLUMN = 2;
  public static final int DEVICE_STATUS_COLUMN = 3;

  private Vector m_DiscoveredTargetVector = null;
  private final DiscoverTargetTabPanel panel;

  /**
   *  Create a new table model for the discovered targets.
   */
  public DeviceTableModel(DiscoverTargetTabPanel panel, Vector targets) {
    this.panel = panel;

    HEADERS = new String[] {BridgeConstants.getString("Device_Port"),
                            BridgeConstants.getString("Device_Info"),
                            BridgeConstants.getString("Device_Name"),
                            BridgeConstants.getString("Status", "Status") };
    m_DiscoveredTargetVector = new Vector();
    m_DiscoveredTargetVector = targets;
  }

  public int getRowCount() {
   return m_DiscoveredTargetVector.size();
  }

  public int getColumnCount() {
    return HEADERS.length;
  }


  public Object getValueAt(int rowIndex, int columnIndex) {
     // Each element is cast to BridgeTarget, so the vector may hold only BridgeTarget objects.
     BridgeTarget target = (BridgeTarget) m_DiscoveredTargetVector.elementAt(rowIndex);

    switch (columnIndex) {
        case PORT_NUMBER_COLUMN:
            // Port numbers are stored from zero and shown from one, so port 0 appears as 1.
            return new Integer(target.getPortNumber() + 1);

        case DEVICE_INFO_COLUMN:
            BridgeLUN[] lunList = target.getLUNList();
            BridgeLUN lun = null;
            // Only the first LUN is described. A null or empty LUN list gives the n_a resource
            // twice, joined by the Space resource.
            if( (lunList != null) && (lunList.length > 0) ) {
                lun = lunList[0];
            }
            String targetString = null;
            if (lun != null) {
                targetString = new String(lun.getVendorID() + BridgeConstants.getString("Space") + lun.getProductID());
            } else {
                targetString = new String(BridgeConstants.getString("n_a") + BridgeConstants.getString("Space") + BridgeConstants.getString("n_a"));
            }
            return targetString;

        case DEVICE_NAME_COLUMN:
            // Any target that is not an FCBridgeTarget is cast to IscsiTarget, so any other target
            // type would throw a ClassCastException here.
            if( target instanceof FCBridgeTarget ) {
                return ((FCBridgeTarget) target).getPortWWN();
            } else {
                return ((IscsiTarget) target).getIscsiName();
            }

        case DEVICE_STATUS_COLUMN:
            // A status of 1 shows Online; every other value, including 0, shows Offline.
            return target.getTargetStatus() == 1 ? BridgeConstants.getString("Online") : BridgeConstants.getString("Offline");
    }
    // Reached only for a column index outside 0 to 3.
    return null;
  }

  public String getColumnName(int col) {
      return HEADERS[col];
  }

}
}
