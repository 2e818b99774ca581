/*
 * Shows a table of adapters and lets the user pick a target ID for each persistent device, using
 * state held on the enclosing dialog. AdapterListTableModel produces one row per entry of the
 * dialog's m_AdapterVector and five columns: a select flag, name, port name, data rate, and the
 * adapter object itself. The select column compares the table's selected row against column 4 to
 * decide which row is ticked. TargetIdComboBoxEditor reads the row's Device from column 5 of
 * m_PersistListTable and calls buildItems(row) to refill Items. It then moves the device's current
 * ID to the front of Items and loads the combo box from it, so buildItems must fill Items before
 * they are read.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Holds the adapter list, the target-ID choices and the persistent-device table, which the nested
 * model and editor read directly through their dialog reference.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener

{
    /**
     * Rows of the adapter table by index, so this must be non-null before the model is asked for
     * its row count.
     */
    Vector m_AdapterVector   = null;
    /**
     * Passed to isFibreLiteSelectableDataRateAdapter by the data-rate column for every row.
     */
    Adapter m_Adapter        = null;

    /**
     * Target-ID choices for the row being edited, refilled by buildItems and reordered in place by
     * the editor, which also locks on this array while doing so.
     */
    String[] Items           = null;

    /**
     * Table whose column 5 holds the Device for each row, read by the target-ID editor.
     */
    JTable m_PersistListTable= null;

    // Cached class objects for the adapter list column classes
    static Class class$javax$swing$JCheckBox;
    static Class class$java$lang$String;
    static Class class$javax$swing$JLabel;

    public static class AdapterListTableModel extends AbstractTableModel
    {

        JTable m_Table ;
        private String [] columnNames;
        private Class [] columnClasses;
        private final ConfigWizardDialog dialog;

        public
        AdapterListTableModel(ConfigWizardDialog dialog, JTable table)
        {
            this.dialog = dialog;
            m_Table = null;
            columnNames = new String[] {
                                HBAConstants.getString( "Adapter_Select"     ),
                                HBAConstants.getString( "Adapter_Info"       ),
                                HBAConstants.getString( "Adapter_PortName"   ),
                                HBAConstants.getString( "Adapter_Data_Rate"  ),
                                HBAConstants.getString( "Adapter_Configured" )  };

            // Each entry reuses the cached static field if set, otherwise looks the class up once
            // and stores it for later models; the order matches columnNames: checkbox, three
            // strings, label.
            columnClasses = new Class[] {
                                class$javax$swing$JCheckBox == null ? (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox"))
                                                                    : class$javax$swing$JCheckBox,
                                class$java$lang$String      == null ? (class$java$lang$String      = class$("java.lang.String"))
                                                                    : class$java$lang$String,
                                class$java$lang$String      == null ? (class$java$lang$String      = class$("java.lang.String"))
                                                                    : class$java$lang$String,
                                class$java$lang$String      == null ? (class$java$lang$String      = class$("java.lang.String"))
                                                                    : class$java$lang$String,
                                class$javax$swing$JLabel    == null ? (class$javax$swing$JLabel    = class$("javax.swing.JLabel"))
                                                                    : class$javax$swing$JLabel  };
            // getValueAt reads the selection from this table, so the model relies on it being set
            // here.
            m_Table = table;
        }

            public int
            getColumnCount()
            {
                return columnNames.length;
            }

            public int
            getRowCount()
            {
                int iRow = 0;
                // The row count follows the vector's current size on every call.
                iRow = dialog.m_AdapterVector.size();
                return iRow;
            }

            public String
            getColumnName( int col )
            {
                return columnNames[ col ];
            }

            public Class
            getColumnClass( int col )
            {
                return columnClasses[ col ];
            }

            public Object
            getValueAt( int row, int col )
            {
                Adapter adapter = (Adapter)dialog.m_AdapterVector.elementAt( row );
                boolean bFibreLite = dialog.isFibreLiteAdapter(adapter);
                // This is -1 when no row is selected, which the select column treats as "not
                // selected".
                int iSelectedRow = m_Table.getSelectedRow();
                Object obj = null;

                switch ( col )
                {
                    // "Select" - row selected
                    case 0 :
                    {
                        // Compares by identity the object in column 4 of the selected row (the
                        // adapter itself, see case 4) with this row's adapter; for example, with
                        // row 2 selected, only row 2 gets true.
                        if ( ( iSelectedRow >= 0 ) && ( m_Table.getValueAt( iSelectedRow, 4 ) == adapter ) )
                            obj = new Boolean(true);
                        else
                            obj = new Boolean(false);
                    }
                    break;
                    // "Adapter" - AdapterName
                    case 1 :
                    {
                        obj = new String( adapter.getAdapterNameString() );
                    }
                    break;
                    // "Port Name" - PortName
                    case 2 :
                    {
                      // Only FibreAdapter has a port name; every other adapter type shows "N/A".
                      if ( adapter instanceof FibreAdapter )
                           obj = new String ( ( ( FibreAdapter ) adapter ).getPortName() );
                      else
                           obj = new String("N/A");
                    }
                    break;
                    // "Data Rate"
                    case 3 :
                    {
                        // Only Fibre Channel adapters have a data rate.
                        String dataRateString = null;
                        if( adapter instanceof FibreAdapter )
                        {
                            // A data rate is considered only for adapters whose hardware-type
                            // string contains the 23xx marker, 4G adapters, or FibreLite adapters;
                            // all others fall through to "N/A".
                            if( adapter.getHardwareType().indexOf( HBAConstants.getString( "Adapter_Hardware_Type_23xx" ) ) != -1 || AdapterSubSystemIDUtils.is4GAdapter(adapter) ||
                                                bFibreLite )
                            {
                                FibreNVRAM nvram = ( ( FibreAdapter )adapter ).getNVRAM();
                                // The NVRAM value is used only when NVRAM exists, the row's
                                // adapter is not FibreLite, and m_Adapter is not a
                                // selectable-data-rate adapter; iDataRate 0, 1 and 2 map to their
                                // own strings, and any other value (3, larger or negative) maps to
                                // the fibre_nvram_3 string.
                                if ((nvram != null) && 
                                    (!bFibreLite) && (!AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) )
                                {
                                    if ( nvram.ext.iDataRate == 0 )
                                        dataRateString = HBAConstants.getString( "fibre_nvram_0_data_rate" );
                                    else
                                    if ( nvram.ext.iDataRate == 1 )
                                        dataRateString = HBAConstants.getString( "fibre_nvram_1_data_rate" );
                                    else
                                    if ( nvram.ext.iDataRate == 2 )
                                        dataRateString = HBAConstants.getString( "fibre_nvram_2_data_rate" );
                                    else dataRateString = HBAConstants.getString( "fibre_nvram_3_data_rate" );
                                }
                                else
                                {
                                    // Reached when NVRAM is missing or a FibreLite condition
                                    // holds: without either FibreLite condition the result is
                                    // "N/A", otherwise the fixed fibre_nvram_1 string is shown.
                                    if((!bFibreLite) && (!AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter(dialog.m_Adapter)) )
                                       dataRateString = "N/A";
                                    else
                                       dataRateString = HBAConstants.getString( "fibre_nvram_1_data_rate" );
                                }
                            }
                            else
                            {
                                dataRateString = "N/A";
                            }
                       }
                        else
                            dataRateString =  "N/A";
                        obj = dataRateString;
                    }
                    break;
                    // "Configured"
                    case 4 :
                    {
                        // Returns the Adapter object itself, declared as a JLabel column; case 0
                        // depends on this identity to find the selected adapter.
                        obj = adapter;
                    }
                    break;
                }
                return obj;
            }
        }

        public static class TargetIdComboBoxEditor extends DefaultCellEditor
        {
            public JComboBox m_Box  = null;
            private final ConfigWizardDialog dialog;
            public TargetIdComboBoxEditor( ConfigWizardDialog dialog, String[] items )
            {
                // The initial items only seed the combo box; getTableCellEditorComponent replaces
                // its contents on every edit.
                super( new JComboBox( items ) );
                this.dialog = dialog;
                m_Box = null;
                m_Box = (JComboBox) super.getComponent();
                // Editing starts on a single click instead of the default count.
                setClickCountToStart( 1 );
            }

            public Component
            getTableCellEditorComponent(  JTable table,
                                          Object value,
                                          boolean isSelected,
                                          int row,
                                          int column  )
            {
                Device device = null;
                // The superclass call runs first so the editor component is prepared before its
                // item list is replaced below.
                Component editorComponent = super.getTableCellEditorComponent(   table,
                                                                                 value,
                                                                                 isSelected,
                                                                                 row,
                                                                                 column );
                // The row index from the edited table is used to read the Device from column 5 of
                // m_PersistListTable.
                device = (Device)dialog.m_PersistListTable.getValueAt( row, 5 );

                Trace.traceAt( 900, "Got Device:  "+ device.getPortName() + "." );

                synchronized( dialog.Items )
                {
                    // Items is rebuilt for this row before anything reads it; the reorder below
                    // works on the fresh array.
                    dialog.buildItems( row );

                    if ( (dialog.Items.length > 0) )
                    {
                        // Move the device's current target ID to the front of the list
                        String Current = dialog.Items[0];
                        String Select  = new Integer( device.getTargetID()).toString();

                        for (int i=0; i < dialog.Items.length; i++)
                        {
                            // Null entries are skipped, and the target ID is compared as a decimal
                            // string, ignoring case.
                            if ( (dialog.Items[i] != null) && (dialog.Items[i].equalsIgnoreCase( Select )) )
                            {
                                String New = dialog.Items[i];
                                dialog.Items[i] = Current;
                                dialog.Items[0] = New;
                                break;
                            }
                        }
                        Trace.warn( "The first element is:  "+dialog.Items[0]+"." );
                    }
                    else
                    {
                        Trace.warn( "Empty list." );
                    }
                }

                int iCount = 0;

                if ( editorComponent instanceof JComboBox )
                {
                    JComboBox box = ( JComboBox )editorComponent;
                    // The box is emptied and refilled from Items so it mirrors the reordered
                    // array; selecting index 0 then shows the device's current ID whenever it was
                    // found.
                    box.removeAllItems();

                    for ( int i = 0; i< dialog.Items.length; i++ )
                        box.addItem( dialog.Items[i] );

                    iCount = box.getItemCount();

                    if ( iCount > 0 )
                        box.setSelectedIndex( 0 );
                }

                // Returns null instead of the component when the box ended up with no items or the
                // component is not a JComboBox.
                if ( iCount > 0 )
                    return editorComponent;
                else
                    return null;
            }
        }
    }
