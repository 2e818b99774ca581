/*
 * A Swing panel that lists fabric devices in a ten-column table and rebuilds that table whenever
 * chassis or fabric events arrive. setSwitchList registers the panel as a listener on a connection
 * chassis, its fabric and a vector of switches, then queues a rebuild. Every event handler
 * increments the shared counter updateRequests and hands an UpdateTableDataClass to the static
 * Invoker. updateTableData decrements the counter, and only the run that brings it to zero builds
 * string rows through addChassisNodes and putDeviceData; fillTable then copies them into the model
 * on the event dispatch thread. A button column opens a detail dialog, a double-click edits
 * nicknames, and two export methods turn the model into CSV text or a vector of lines.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.DeviceNode;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.qms.fabric.nicknames.NicknamesPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.Invoker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DevicePanel extends JPanel implements ChassisEventListener, FabricEventListener, OrderedTab
{
    /**
     * Number of queued rebuilds that have not yet run. It is changed only while holding the
     * panel's monitor, and it is volatile so the build loop in addChassisNodes sees new requests
     * without locking and stops early.
     */
    private volatile int updateRequests;
    /**
     * Icon shared by every instance's ButtonRenderer and ButtonEditor in the Details column.
     */
    private
    static ImageIcon    infoButton     = new ImageIcon(ImageLoader.getImage("infoButton.gif"));
    /**
     * Columns are appended in jbInit, and their order is a contract: putDeviceData fills each row
     * array by index in that order, exportDataTxt treats index 2 as Details, and MouseHandler
     * reads indexes 0 and 1.
     */
    DeviceTableModel    tableModel     = new DeviceTableModel();
    JTable              nodeTable      = new SmartScrollingTable(tableModel);
    
    /**
     * Chassis whose devices are shown; while it is null a rebuild produces no rows and clears the
     * table.
     */
    SanboxChassis       connectionSwitch = null;
    Fabric              fabric         = null;
    /**
     * Switches the panel listens to; each rebuild also passes them to DeviceList.updateDeviceList.
     */
    Vector              switchList     = null;
    /**
     * Replaced on every rebuild; each ButtonEditor keeps its own reference to the list from the
     * rebuild that installed it.
     */
    DeviceList          deviceList     = null;
    
    /**
     * Static, so queued rebuilds from every DevicePanel share one Invoker.
     */
    static Invoker      invoker        = new Invoker();

    
    /**
     * Any exception from jbInit is only printed, so the panel may be left partly built.
     */
    public DevicePanel() {
        
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public int getTabOrder() { return 0; }
    
    /**
     * getColumn looks columns up by header text, so the resource strings must be distinct; with
     * duplicates the width settings would land on the first matching column.
     */
    private void jbInit() throws Exception {
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.portWwn"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.nickname"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.Details"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.fcAddress"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.switchName"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.port"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.targetOrInitiator"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.vendor"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.activeZones"));
        tableModel.addColumn(FabricTreeControl.getResource("DevicePanel.row"));
        nodeTable.addMouseListener(new MouseHandler());
        // set the preferred column widths
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.portWwn")).setPreferredWidth(150);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.nickname")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.fcAddress")).setPreferredWidth(80);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.switchName")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.port")).setPreferredWidth(60);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.targetOrInitiator")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.vendor")).setPreferredWidth(150);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.activeZones")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.row")).setPreferredWidth(60);
        nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.Details")).setPreferredWidth(60);
        
        cleanoutTableData();
        setLayout(new GridLayout(1, 1));
        nodeTable.
            setPreferredScrollableViewportSize(new Dimension(500, 10));
        nodeTable.getTableHeader().setReorderingAllowed(false);
        // Only the last column, Row, absorbs width changes when the table is resized.
        nodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane scrollPane =
            new JScrollPane(nodeTable);
        scrollPane.
            setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane);
    }
    
    void cleanoutTableData() {
        sizeTable(0);
    }

    /**
     * Wraps a row count so that setRowCount can be run on the event dispatch thread.
     */
    private class TableSizer implements Runnable {
        int rows;
        public TableSizer(int aRows) {
            rows = aRows;
        }
        public void run() {
            tableModel.setRowCount(rows);
       }
    }
    
    /**
     * On the event dispatch thread the resize runs directly, because invokeAndWait throws there;
     * on any other thread the caller blocks until the resize is done. Interrupt and invocation
     * failures are only printed.
     */
    private void sizeTable(int rows) {
        TableSizer ts = new TableSizer(rows);
        if (SwingUtilities.isEventDispatchThread()) {
            ts.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(ts);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    public int getOrder()
    {
        return 0;
    }
    
    /**
     * The old chassis and fabric are detached before the field is replaced, so events from them
     * stop arriving. The fabric is looked up from FabricList only when the new chassis is
     * non-null. The old switch vector is unregistered before it is overwritten, then the new one
     * is registered.
     */
    public void setSwitchList(SanboxChassis aConnectionSwitch, Vector aSwitchList)
    {
      // remove to listen from the old Chassis
      if(connectionSwitch != null)
      {
        connectionSwitch.getEventHandler().removeChassisEventListener(this);
        if (fabric != null) {fabric.removeEventListener(this);}
      }
      
      connectionSwitch = aConnectionSwitch;

      // add me to listen from my Chassis
      if(connectionSwitch != null)
      {
        connectionSwitch.getEventHandler().addChassisEventListener(this);
        fabric = FabricList.getFabric(connectionSwitch);
        if (fabric != null) {fabric.addEventListener(this);}
      }

      // register to listen the new switches coming in
      registerToListen(switchList,false);
      switchList = aSwitchList;
      registerToListen(switchList,true);

      // The increment has to come before the queued run; otherwise that run's decrement could
      // reach zero too early or go negative.
      synchronized (this) { updateRequests++; }
      invoker.invokeLater(new UpdateTableDataClass());
    }

    /**
     * A null vector is ignored. Every element must be a Chassis, or the cast throws
     * ClassCastException partway through and leaves the vector only partly registered.
     */
    public void registerToListen(Vector switches, boolean flag)
    {
      if(switches == null) return;

      for(int i = 0 ; i < switches.size() ; i++)
      {
        Chassis zc =  (Chassis)switches.elementAt(i);

        if(flag == true)
          zc.getEventHandler().addChassisEventListener(this);
        else
          zc.getEventHandler().removeChassisEventListener(this);
      }
    }

    /**
     * Type 377 triggers a rebuild only when the event's chassis was discovered by IP address.
     * Types 219, 253, 388 and 417 trigger one only when the event succeeded, and every other type
     * is ignored.
     */
    public void receiveEvent(ChassisEvent ce)
    {
        switch(ce.getEventType())
        {
          case 377:
            if(ce.getChassis().getDiscoveredByIpAddress())
            {
                synchronized (this) { updateRequests++; }
                invoker.invokeLater(new UpdateTableDataClass());
            }
            break;
          case 219:
          case 253:
          case 388:
            if(ce.isSuccessful())
            {
                synchronized (this) { updateRequests++; }
                invoker.invokeLater(new UpdateTableDataClass());
            }
            break;
          case 417:
            if(ce.isSuccessful())
            {
                synchronized (this) { updateRequests++; }
                invoker.invokeLater(new UpdateTableDataClass());
            }
            break;
        }
    }
    
    /**
     * Only fabric event type 2003 queues a rebuild.
     */
    public void receiveEvent(FabricEvent fe)
    {
        switch(fe.getEventType())
        {
            
          case 2003:
              {
                  synchronized (this) { updateRequests++; }
                  invoker.invokeLater(new UpdateTableDataClass());
              }
              break;
        }
    }

    class UpdateTableDataClass implements Runnable
    {
      public void run()
      {
        updateTableData();
      }
    }
    
    /**
     * Worked example: three events leave the counter at 3. The first two runs decrement it to 2
     * and then 1 and return, and the third reaches 0 and rebuilds once. If another request arrives
     * during that build, the counter becomes 1 and addChassisNodes stops early. fillTable still
     * writes the partial rows, and the later queued run then replaces them.
     */
    private void updateTableData()
    {
        // only the last of the queued update requests rebuilds the table
        synchronized (this) {
            if (--updateRequests != 0) return;
        }
        Vector tableData = new Vector();
      int row = 0;

      if (connectionSwitch != null)
          row = addChassisNodes(tableData,connectionSwitch,row);
      fillTable(tableData);
    }

    /**
     * Must be called off the event dispatch thread, since invokeAndWait throws an Error there.
     * Setting the row count to 0 before the new size clears every old cell, so shorter rebuilds
     * leave no stale values. Each element of tableData is a String array as long as the column
     * count.
     */
    private void fillTable(final Vector tableData) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tableModel.setRowCount(0);
                    tableModel.setRowCount(tableData.size());
                    int tableSize = tableData.size();
                    for (int i = 0; i != tableSize; i++) {
                        String[] rowData = (String[])tableData.get(i);
                        for (int j = 0; j != rowData.length; j++) {
                            tableModel.setValueAt(rowData[j],i,j);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh DeviceList from the current fabric and switchList. A new renderer and editor
     * bound to that list are installed on the Details column, so row i's button opens device i.
     * Row numbers are 1-based, and the returned value is the count of rows added.
     */
    private int addChassisNodes(Vector tableData, SanboxChassis aChassis,int row)
    {
        deviceList = new DeviceList(fabric);
        deviceList.updateDeviceList(switchList);
        
        TableColumn tc = nodeTable.getColumn(FabricTreeControl.getResource("DevicePanel.Details"));
        tc.setCellRenderer(new ButtonRenderer());
        tc.setCellEditor(new ButtonEditor(new JCheckBox(),deviceList));
        
        int deviceCount = deviceList.getDeviceNodeCount();
        // Stops as soon as a newer update request is queued, leaving the rest to the later run.
        for(int i = 0; (i < deviceCount) && (updateRequests == 0); i++)
        {
            DeviceNode deviceNode = deviceList.getDeviceNode(i);
            row++;
            putDeviceData(tableData,deviceNode,row);
        } 
      return row;
    }
    
    /**
     * rowNumber is 1-based. The ten cells are written in column order through the running index i,
     * and the Row column gets row + 1, which equals rowNumber: the first device shows "1".
     */
    private void putDeviceData(Vector tableData, DeviceNode dn, int rowNumber) {
        int i = 0;
        int row = rowNumber - 1;
        String [] rowData = new String[tableModel.getColumnCount()];
        String unknown = FabricTreeControl.getResource("DevicePanel.unknown");
        
        rowData[i++] = dn.getPortWorldWideName().delimit();
        String nickName = dn.getPortWorldWideName().getNickname();
        rowData[i++] = (nickName == null) ? "" : nickName;
        // The Details cell holds the device's text, but ButtonRenderer ignores the value and shows
        // only the icon.
        rowData[i++] = dn.toString();
        String temp = dn.delimitFCAddress();
        // A null or empty address is shown as the unknown text.
        temp = ((temp == null) || (temp.length() == 0)) ? unknown : temp;
        rowData[i++] = temp;
        
        temp = unknown;
        Chassis sw = dn.getSwitch();
        // A switch name is shown only when the device's switch is a SanboxChassis; any other case
        // keeps the unknown text.
        if( (sw != null) && (sw instanceof SanboxChassis))
        {
            SanboxChassis sc = (SanboxChassis)sw;
            temp = sc.getChassisName();
        }
        rowData[i++] = temp;
        
        FCNode fcNode = dn.getFCNode();
        if(fcNode != null)
        {
            FCPort fcPort = null;
            sw = dn.getSwitch();
            if( (sw != null) && (sw instanceof SanboxChassis))
            {
                SanboxChassis sc = (SanboxChassis)sw;
                fcPort = sc.getPort(fcNode.getPortNumber());
            }
            // Shows the port object's text when the switch has that port. Otherwise a port number
            // of -1 becomes unknown and any other number is shown as digits, for example "7".
            if(fcPort != null)
                rowData[i++] = fcPort.toString();
            else
            {
                if(fcNode.getPortNumber() == -1)
                    rowData[i++] = FabricTreeControl.getResource("DevicePanel.unknown");
                else
                    rowData[i++] = Integer.toString(fcNode.getPortNumber());
            }
            
            temp = FabricTreeControl.getResource("DevicePanel.unknown");
            // Codes 0, 1 and 3 map to target, initiator and not applicable; any other value keeps
            // the unknown text set just above.
            switch(fcNode.getTargetInitiator())
            {
                case 0:
                    temp = FabricTreeControl.getResource("DevicePanel.target");
                    break;
                case 1:
                    temp = FabricTreeControl.getResource("DevicePanel.initiator");
                    break;
                case 3:
                    temp = FabricTreeControl.getResource("DevicePanel.notApplicable");
                    break;
            }
            rowData[i++] = temp;
            
            temp = fcNode.getFC4Descriptors();
            rowData[i++] = temp;
            
        } else {
            String unk = FabricTreeControl.getResource("DevicePanel.unknown");
            rowData[i++] = unk;
            rowData[i++] = unk;
            rowData[i++] = unk;
        }
        
        // Zones
        if (fcNode != null) { // fcNode may be null
            rowData[i++] = fcNode.getZonesList();
        } else {
            rowData[i++] = FabricTreeControl.getResource("DevicePanel.unknown");
        }
        rowData[i++] = Integer.toString(row + 1);
        tableData.add(rowData);
    }
    
    /**
     * Writes only when the value differs from the current cell, and a null value is skipped.
     */
    private void setValueAt(String value, int row, int col) {
        if ((value != null) && (!value.equals(tableModel.getValueAt(row, col)))) {
            tableModel.setValueAt(value, row, col);
        }
    }

    /**
     * Same compare-then-write as the String version, but the object must be non-null because
     * equals is called on it.
     */
    private void setValueAt(Object object, int row, int col) {
        if (!object.equals(tableModel.getValueAt(row, col))) {
            tableModel.setValueAt(object, row, col);
        }
    }
    
    /**
     * Produces CSV. Fields are wrapped in double quotes after every quote inside them has been
     * removed rather than escaped. The fabric name and switch list lines appear only when a Fabric
     * is selected, followed by a blank line, the header row and one line per model row.
     */
    public String exportData(Object selectedNode)
    {
        StringBuffer ret = new StringBuffer();

        int cols = tableModel.getColumnCount();
        int rows = tableModel.getRowCount();

        // fabric name and switch list
        if ((selectedNode != null) && (selectedNode instanceof Fabric)) {
            String elementValue;
            Fabric fabric = (Fabric) selectedNode;

            elementValue = removeDoubleQuotes(fabric.toString());
            ret.append(
                "\"" + FabricTreeControl.getResource("NameServerPanel.fabric") + "\",\"" +
                elementValue + "\""
                + "\n");

            String tempElement;
            Vector elementFabricZoneNames = new Vector();
            // Walks the fabric's switches from getFirstSwitch through getNextSwitch until null is
            // returned.
            Chassis aChassis = fabric.getFirstSwitch();
            while (aChassis != null) {
                elementFabricZoneNames.add(aChassis);
                aChassis = fabric.getNextSwitch(aChassis);
            }
            if (elementFabricZoneNames.size() > 0) {
                ret.append("\"" + FabricTreeControl.getResource("NameServerPanel.switchList") + "\"" + ",");
                for (int index = 0; index < elementFabricZoneNames.size(); ++index) {
                    tempElement = removeDoubleQuotes(((Chassis) elementFabricZoneNames.elementAt(index)).toString());
                    ret.append("\"" + tempElement + "\"");
                    if (index < (elementFabricZoneNames.size() - 1)) ret.append(",");
                }
                ret.append("\n");
            }
        }
        
        // empty line for readability
        ret.append("\n");
        
        // column headings
        for(int c = 0; c < cols; c++)
        {
            String temp = removeDoubleQuotes(tableModel.getColumnName(c).toString());
            ret.append(("\"" + temp + "\""));
            if(c < (cols - 1))
                ret.append(",");
        }
        
        ret.append("\n");
        
        for(int row = 0; row < rows;row++)
        {
            for(int col = 0; col < cols; col++)
            {
                // Every cell is expected to be non-null here, since toString is called on each
                // one.
                String temp = removeDoubleQuotes(tableModel.getValueAt(row,col).toString());
                ret.append(("\"" + temp + "\"")); 
                if(col < (cols - 1))
                    ret.append(",");
            }
            ret.append("\n");
        }
        return ret.toString();
    }

    /**
     * The returned vector mixes Strings, for the fabric and switch list lines, with String arrays
     * of cols - 1 entries for the header and each row, omitting the Details column. It expects
     * setSwitchList to have supplied a non-null switch vector.
     */
    public Vector exportDataTxt(Object selectedNode) {
        Vector ret = new Vector();
        String temp1;
        String[] temp = null;
        String elementValue;
        int cols = tableModel.getColumnCount();
        int rows = tableModel.getRowCount();

        // fabric name
        if ((selectedNode != null) && (selectedNode instanceof Fabric)) {
            Fabric fabric = (Fabric) selectedNode;

            elementValue = removeDoubleQuotes(fabric.toString());
            ret.add(FabricTreeControl.getResource("DevicePanel.fabric") + " " +
                elementValue);
        }

        // switch list
        if (switchList.size() > 0) {
            String tempElement;
            temp1 = FabricTreeControl.getResource("DevicePanel.switchList") + " ";
            for (int index = 0; index < switchList.size(); ++index) {
                tempElement = removeDoubleQuotes(((Chassis) switchList.elementAt(index)).toString());
                temp1 += tempElement;
                if (index < (switchList.size() - 1)) temp1 += ",";
            }
            ret.add(temp1);
        }

        // column headings
        temp = new String[cols - 1];
        // The array is added before it is filled; the later writes still show up because the
        // vector holds the same array.
        ret.add(temp);
        int commaPos = 0;
        for (int col = 0; col < cols; col++) {
            // With ten columns the arrays have 9 slots. Column 2 is jumped over to 3, so columns
            // 0, 1 and 3 to 9 fill slots 0 to 8. This relies on Details staying at index 2.
            if (col == 2) col++;
            temp[commaPos] = removeDoubleQuotes(tableModel.getColumnName(col).toString()); 
            commaPos++;
        }

        for(int row = 0; row < rows;row++)
        {
            temp = new String[cols - 1];
            ret.add(temp);
            
            commaPos = 0;
            for(int col = 0; col < cols; col++)
            {
                // skip detail column
                if (col == 2) col++;
                
                temp[commaPos] = removeDoubleQuotes(tableModel.getValueAt(row, col).toString()); 
                commaPos++;
            }
        }

        return ret;
    }
    
    /**
     * Cuts out the first quote again and again until none is left, for example a"b"c becomes ab"c
     * and then abc. A null argument throws NullPointerException.
     */
    private String removeDoubleQuotes(String string)
    {
        int location = string.indexOf('\"');
        while(location >= 0)
        {
            // get whats preceeding the quote
            String temp1 = string.substring(0,location);

            // get whats following the quote
            String temp2 = string.substring(location + 1);
            string = new String(temp1 + temp2);
            location = string.indexOf('\"');
        }
        return string;
    }

    /**
     * One button serves every cell, and the cell value is ignored. Unselected cells use the
     * look-and-feel's Button.background colour.
     */
    public class ButtonRenderer extends JButton implements TableCellRenderer   {
        public ButtonRenderer() {
            
            setIcon(infoButton);
            setOpaque(true);
            
        }
       public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int row, int column) {
           if (isSelected) {
               setForeground(table.getSelectionForeground());
               setBackground(table.getSelectionBackground());
           } else{
               setForeground(table.getForeground());
               setBackground(UIManager.getColor("Button.background"));
           }
           return this;
       }
    }


    /**
     * The JCheckBox only satisfies DefaultCellEditor's constructor; the component shown while
     * editing is the button. Starting an edit records the row and sets isPushed. A button click
     * calls fireEditingStopped directly, and the table then reads getCellEditorValue with isPushed
     * still true. Stopping the edit any other way goes through stopCellEditing, which clears
     * isPushed first, so no dialog opens.
     */
    public class ButtonEditor extends DefaultCellEditor {
        protected JButton    button;
        private   String     label;
        private   boolean    isPushed;
        private   int        currentSelectedRow;
        protected DeviceDetailedDisplay deviceDisplayDialog = null;
        protected DeviceList deviceList   = null;
        
        public ButtonEditor(JCheckBox checkBox,DeviceList aDeviceList) {
          super(checkBox);
          deviceList = aDeviceList;
          button = new JButton(infoButton);
          button.setOpaque(true);
          button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              fireEditingStopped();
            }
          });
        }
        public Component getTableCellEditorComponent(JTable table, Object value,
                      boolean isSelected, int row, int column) {
          if (isSelected) {
            button.setForeground(table.getSelectionForeground());
            button.setBackground(table.getSelectionBackground());
          } else{
            button.setForeground(table.getForeground());
            button.setBackground(table.getBackground());
          }
          isPushed = true;
          this.currentSelectedRow = row;
          return button;
        }
        
        public Object getCellEditorValue() {
          // The bound check keeps the row index inside the device list this editor was built with.
          if (isPushed && (currentSelectedRow < deviceList.getDeviceNodeCount())) {
              DeviceNode deviceNode = deviceList.getDeviceNode(currentSelectedRow);
              
              // Each editor creates the dialog once and then reuses it through resetDialog.
              // Because every rebuild installs a new editor, a new dialog is created after each
              // rebuild.
              if (deviceDisplayDialog == null)
                  deviceDisplayDialog = new DeviceDetailedDisplay(MainFrame.instance(),false,deviceNode);
              else
                  deviceDisplayDialog.resetDialog(deviceNode);
              deviceDisplayDialog.setVisible(true);
          }
          isPushed = false;
          // Always returns false, and the table stores that value in the Details cell, so later
          // exports show "false" for that row.
          return new Boolean(isPushed);
        }
        
        public boolean stopCellEditing() {
          isPushed = false;
          return super.stopCellEditing();
        }

        protected void fireEditingStopped() {
          super.fireEditingStopped();
        }
    }
    
    
    /**
     * A double-click in column 1 opens the nickname editor with that row's nickname and its WWN
     * from column 0; nicknames changed are then signalled through Nicknames. An empty table is
     * ignored.
     */
    class MouseHandler extends MouseAdapter
    {
      public void mouseClicked(MouseEvent e)
      {
        if (tableModel.getRowCount() > 0) {
          if(e.getClickCount() == 2)
          {
            Point pt = e.getPoint();
            int row = nodeTable.rowAtPoint(pt);
            int col = nodeTable.columnAtPoint(pt);
            if(col == 1)
            {
              
              String nickName = (String)tableModel.getValueAt(row,1);
              if(nickName == null)
                nickName = new String();
              
              NicknamesPanel.editNickname(SbmUtilities.getFrame(DevicePanel.this),
                nickName,
                (String)tableModel.getValueAt(row, 0));
            
              Nicknames.fireNickNamesChanged();
            }
          }
        }
      }
  }
}
