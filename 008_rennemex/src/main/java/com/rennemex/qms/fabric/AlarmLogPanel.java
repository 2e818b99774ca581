/*
 * Shows a switch's alarm log as a four-column table of entry, time stamp, type and description.
 * setSelectedSwitch moves the panel's listener to the chosen Sanbox2 and queues a fill, and each
 * chassis event of type 280 queues another fill carrying that event's success flag. Fills run on
 * the Swing event thread through RepaintClass, where fillLog rebuilds all rows by parsing
 * bracketed fields out of each log string.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

//==============================================================
// Class Used For Custom Tab 'Alarm Log'
//==============================================================
public class AlarmLogPanel extends JPanel implements ChassisEventListener {
  FabricTableModel tableModel = new FabricTableModel ();
  JTable alarmTable = new SmartScrollingTable(tableModel);
  /**
   * The switch whose log is shown and whose events this panel listens to; null when the selected
   * chassis is not a Sanbox2.
   */
  Sanbox2 sanbox2 = null;
  public AlarmLogPanel() {
    try {
      jbinit ();
    } catch (Exception e) { ; }
  }

  public void jbinit () {
    tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.Entry"));
    tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.TimeStamp"));
    tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.Type"));
    tableModel.addColumn(FabricTreeControl.getResource("AlarmLogPanel.Description"));

    TableColumn tc = alarmTable.getColumnModel().getColumn(0);
    tc.setMinWidth ( 30 );
    tc.setPreferredWidth ( 50 );
    tc.setWidth (50);
    cleanoutTableData ();
    setLayout ( new GridLayout ( 1, 1 ) );
    alarmTable.setPreferredScrollableViewportSize ( new Dimension ( 500, 10 ) );
    alarmTable.getTableHeader ().setReorderingAllowed ( false );
    alarmTable.setAutoResizeMode ( JTable.AUTO_RESIZE_LAST_COLUMN );
    JScrollPane scrollPane = new JScrollPane ( alarmTable );
    scrollPane.setHorizontalScrollBarPolicy ( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    add ( scrollPane );
  }

  void cleanoutTableData () {
    tableModel.setRowCount(0);
  }

  public void setSelectedSwitch ( Chassis sw ) {
    // Detaching from the previous switch first stops its events from refilling the table after the
    // selection changes.
    if (sanbox2 != null)
      sanbox2.getEventHandler().removeChassisEventListener(this);
    if (sw instanceof Sanbox2) {
      sanbox2 = (Sanbox2) sw;
      sanbox2.getEventHandler().addChassisEventListener(this);
      SwingUtilities.invokeLater(new RepaintClass(true));
    } else
      sanbox2 = null;
  }

  private void fillLog(boolean success) {
    if (sanbox2 == null) {
      cleanoutTableData ();
      return;
    }

    cleanoutTableData ();
    Vector alarmLog = sanbox2.getAlarmLog ();
    int tableRow = 0;
    loop:
    for (int i = 0; i < alarmLog.size (); i++, ++tableRow) {
      String alarmLogEntry = (String) alarmLog.elementAt (i);
      String value = null;
      for (int j = 0; j < 4; j++) {
        // get next bracketed header string
        int ixBegin = alarmLogEntry.indexOf ('[');
        int ixEnd = alarmLogEntry.indexOf(']');
        if (ixBegin < 0 || ixEnd < 0 || ixEnd <= ixBegin) {
          if (j == 0)
            tableRow--;
          continue loop;
        }
        value = alarmLogEntry.substring(ixBegin + 1, ixEnd);
        alarmLogEntry = alarmLogEntry.substring (ixEnd + 1);
        // The description is the next bracketed text, or else the rest of the string without its
        // first and last characters, or empty when one character or none is left, with the fourth
        // field appended in parentheses: '[1][10:00][A10][Sev] [Fan failed]' gives 'Fan
        // failed(Sev)'.
        if (j == 3) { // extract description
          ixBegin = alarmLogEntry.indexOf ('[');
          ixEnd = alarmLogEntry.indexOf(']');
          if (ixBegin < 0 || ixEnd < 0 || ixEnd <= ixBegin) {
            ixBegin = 0; ixEnd = alarmLogEntry.length () - 1;
            if (ixEnd < 1) { ixBegin = -1; ixEnd = 0; }
          }
          value = alarmLogEntry.substring(ixBegin + 1, ixEnd) + "(" + value + ")";
        }
        switch (j) {
        case 0:
          tableModel.addRow ( value );
          break;
        case 2:
          // The digits after 'A' are read as decimal and looked up in hex, so 'A10' gives 10 and
          // the key suffix 'a'; a missing resource keeps the raw code.
          if (value.charAt(0) == 'A') { // alarm type code; resource keys use its hex form
            int intValue = Integer.parseInt(value.substring(1));
            String alarmType = FabricTreeControl.
              getResource("AlarmLogPanel.AlarmType"
                          + Integer.toHexString(intValue));
            if (alarmType != null)
              value = alarmType;
          }
          break;
        case 1:
        case 3:
          break;
        default:
          continue;
        }
        tableModel.setValueAt(value, tableRow, j);
      }
    }
    // Because tableRow equals the row count, this marker row lands right after the parsed entries.
    if (!success) {
      tableModel.addRow("****");
      tableModel.setValueAt("****", tableRow, 1);
      tableModel.setValueAt("****", tableRow, 2);
      tableModel.setValueAt(FabricTreeControl.
                            getResource("AlarmLogPanel.failureReadingRestOfLog"), tableRow,
                            3);
    }
  }
    
  /**
   * Carries the success flag onto the Swing event thread, where the table model is changed.
   */
  class RepaintClass implements Runnable {
    boolean b;

    public RepaintClass(boolean b) { this.b = b; }

    public void run () {
      AlarmLogPanel.this.fillLog(b);
      AlarmLogPanel.this.repaint ();
    }
  }

  public void receiveEvent(ChassisEvent event) {
    switch (event.getEventType()) {
    case 280:
      SwingUtilities.invokeLater(new RepaintClass(event.isSuccessful()));
      break;
    }
  }

}
