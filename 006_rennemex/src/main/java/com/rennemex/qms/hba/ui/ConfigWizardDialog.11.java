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

public class ConfigWizardDialog extends JDialog
	implements ConnectionListener 
{

	Vector m_AdapterVector = null;
	/**
	 * Shared between buildItems and the target ID editor, which reads and reorders it under its
	 * own lock.
	 */
	String [] Items = null;
	JTable m_PersistListTable = null;

	static Class class$javax$swing$JRadioButton;
	static Class class$java$lang$String;
	static Class class$javax$swing$JLabel;


	/**
	 * Combo box cell editor used to change the target ID of a device in the
	 * persistence list table.
	 */
	public static class TargetIdComboBoxEditor
                  extends DefaultCellEditor {
		
		public JComboBox m_Box;
		private final ConfigWizardDialog dialog;
  
		/**
		 * The items only seed the combo box. Its contents are rebuilt from dialog.Items on every
		 * edit.
		 */
		public TargetIdComboBoxEditor (final ConfigWizardDialog dialog, String[] items) {
			super(new JComboBox(items));
			this.dialog = dialog;
			
			m_Box = null;
			// This is the same combo box built in the super call, so m_Box and the editor
			// component are one object.
			m_Box = (JComboBox) super.getComponent();
			// One click starts editing, instead of the default double click.
			setClickCountToStart(1);
  
  	 	}
		//
		//   Method Name:   getTableCellEditorComponent
		//
		//	Returns the 'Component' that is to be the cell editor.
		//	For instance if you were looking to have a check box component
		//	be the cell editor then you would use a JCheckBox also if
		//	you wanted it a combo box then you would use a JComboBox...
		//	If you wanted a textField then you would use a JTextField...
		//
		//	What is needed here is to fill in the combo box with values 
		//	that will allow the user to change the targetID for the selected
		//	device...
		//
		//	Parameters:
		//		table - The JTable in which this events took place.
		//		value - The value, if any, that was in the table when clicked.
		//		isSelected - Whether or not the cell that was clicked is selected.
		//		row - The row that the cell editor is on.
		//		column - The column that the cell editor is on.
		//
		//	Return:
		//		The cell editor component to render for this call.
		//
  	 	public Component getTableCellEditorComponent (JTable table, 
													  Object value, 
													  boolean isSelected,
													  int row, 
													  int column) {

			Device device = null;
			Component editorComponent = 
				super.getTableCellEditorComponent (table,
												   value,
												   isSelected,
												   row,
												   column);

			//
			//	Get the device of this row from the persistence list table.
			//	Its target ID is the value to preselect in the combo box.
			//
			device = (Device)dialog.m_PersistListTable.getValueAt (row, 5);
			// Column 5 of the persistence table must hold a Device.
			Trace.traceAt (900, "Got Device:  " + device.getPortName() + ".");

			// Locks the Items array while buildItems(row) refills it and the device's current
			// target ID is swapped to index 0, so nothing else holding that lock sees a half-built
			// list.
			synchronized(dialog.Items) {
				//
				//	Fill in the items that we are to place in the 'Items' array.
				//
				dialog.buildItems (row);

				//
				//	Move the selected item to the top of the Items.
				//
				if (dialog.Items.length > 0) {
					// This is a swap, not a shift: the old first entry takes the matched slot and
					// the rest keep their order. With Items {"0","1","2","3"} and target ID 2, the
					// result is {"2","1","0","3"}. If nothing matches, the list stays as built.
					String Current = dialog.Items[0];
	 
					// The target ID is matched as decimal text, ignoring case, and null entries
					// are skipped.
					String Select = new Integer(device.getTargetID()).toString();
					for (int i=0; i < dialog.Items.length; i++)
					{
						if ( (dialog.Items[i] != null) && (dialog.Items[i].equalsIgnoreCase(Select)) ) {
							String New = dialog.Items[i];
							dialog.Items[i] = Current;
							dialog.Items[0] = New;
							break;
						}
					}
					Trace.warn("The first element is:  " + dialog.Items[0] + ".");
				} else {
					
					Trace.warn ("Empty list.");
				}
			}   //  end synchronized section.  Done building list of items...
    
			//
			//	What we need to do here is strip all of the selections from the
			//	combo that is the editor and then add these items to the 
			//	combo box that is the editor.
			//
			int iCount = 0;
			if ( editorComponent instanceof JComboBox )	{
				JComboBox box = (JComboBox)editorComponent;
				
				//
				//	Empty the combo box...
				//
				box.removeAllItems();

				//
				//	Add into the combo box all of the items that we are to provide
				//	within the combo box.    
				//		- The combo box elements are in the array 'Items'.
				//
				for (int i = 0; i < dialog.Items.length; i++)	{
					box.addItem (dialog.Items [i]);
				}

				//
				//	Depending on how many items we have then we may want to make
				//	a selection in the combo box.
				//
				iCount = box.getItemCount();
				if ( iCount > 0 ) {
					// Index 0 is the device's current target ID whenever the swap above found a
					// match.
					box.setSelectedIndex (0);
				}
			}   //  end if combo box.

			//
			//	If we do not have any items then no cell editor is returned.
			//
			if ( iCount > 0 ) {
				return editorComponent;
			} else {
				return null;
			}
  	 	}

   	}





	/**
	 * The AdapterListTableModel is the model that is used to fill the Adapter
	 * list JTable on this panel...
	*/
	public static class AdapterListTableModel extends AbstractTableModel 
	{
		JTable m_Table;
	
		private String[] columnNames;
		private Class[] columnClasses;
		private final ConfigWizardDialog dialog;
		public AdapterListTableModel(final ConfigWizardDialog dialog, JTable table) {
			this.dialog = dialog;
			m_Table = null;
			columnNames = new String[] {
				HBAConstants.getString ("Adapter_Select"),
				HBAConstants.getString ("Adapter_Info"),
				HBAConstants.getString ("Adapter_PortName"),
				HBAConstants.getString ("Adapter_Data_Rate"),
				HBAConstants.getString ("Adapter_Configured")
			};
			// The order must match columnNames: a radio button for column 0, strings for columns 1
			// to 3, and a label for column 4. Each Class is looked up once and cached in the
			// static fields.
			columnClasses = new Class[] {
				ConfigWizardDialog.class$javax$swing$JRadioButton == null ? 
					ConfigWizardDialog.class$javax$swing$JRadioButton = ConfigWizardDialog.class$("javax.swing.JRadioButton")
					:ConfigWizardDialog.class$javax$swing$JRadioButton,
				ConfigWizardDialog.class$java$lang$String == null ? 
					ConfigWizardDialog.class$java$lang$String = ConfigWizardDialog.class$("java.lang.String")
					:ConfigWizardDialog.class$java$lang$String,
				ConfigWizardDialog.class$java$lang$String == null ? 
					ConfigWizardDialog.class$java$lang$String = ConfigWizardDialog.class$("java.lang.String")
					:ConfigWizardDialog.class$java$lang$String,
				ConfigWizardDialog.class$java$lang$String == null ? 
					ConfigWizardDialog.class$java$lang$String = ConfigWizardDialog.class$("java.lang.String")
					:ConfigWizardDialog.class$java$lang$String,
				ConfigWizardDialog.class$javax$swing$JLabel == null ? 
					ConfigWizardDialog.class$javax$swing$JLabel = ConfigWizardDialog.class$("javax.swing.JLabel")
					:ConfigWizardDialog.class$javax$swing$JLabel
			};
			m_Table = table;
		}
	
		public int getColumnCount() {
			return columnNames.length;
		}
	
		public int getRowCount() {
			int iRow = 0;
	
			// The row count follows m_AdapterVector, which must be non-null before the table asks
			// for it.
			iRow = dialog.m_AdapterVector.size();
			return iRow;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}
	
		public Class getColumnClass(int col) {
			return columnClasses[col];
		}
	
		public Object getValueAt(int row, int col) {
			Adapter adapter = (Adapter)dialog.m_AdapterVector.elementAt (row);
			boolean bFibreLite = dialog.isFibreLiteAdapter (adapter);
			// This is -1 when no row is selected, so every radio cell shows false. Only the
			// table's selected row shows true.
			int iSelectedRow = m_Table.getSelectedRow();

			//
			//	We are only selecting a single adapter for the sake of the wizard
			//
			switch (col) {

				//
				//	Is the radio button selected for the adapter.
				//
				case 0:
		
					if (iSelectedRow == row)
						return new Boolean(true);
					else
						return new Boolean(false);
		
					//
					//	Adapter identification...
					//
				case 1:
					return new String(adapter.getAdapterNameString());

					//
					//	Port name.
					//
				case 2:

					if (adapter instanceof FibreAdapter)
						return new String(((FibreAdapter)adapter).getPortName());			
					else
						return new String ("N/A");

					//
					//	Data rate of the adapter.
					//
				case 3:
					{   //  begin local code block.
						String dataRateString = null;

						if (adapter instanceof FibreAdapter)
						{   //  begin if fibre adapter.
							//
							//	Get the data rate for the adapter.
							//		- Only 23XX, 4G, 8G and fibre lite adapters
							//		  report a data rate.
							//
							if ( (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1)
							||   (AdapterSubSystemIDUtils.is4GAdapter(adapter))
							||   (AdapterSubSystemIDUtils.is8GAdapter(adapter))
							||   (bFibreLite) )
							{

								//
								//	Get the nvram from the card so we can determine what
								//	data rate the card is running at...
								//
								FibreNVRAM nvram = ((FibreAdapter)adapter).getNVRAM ();

								//
								//	Fibre lite adapters only use the nvram data rate when
								//	they have a selectable data rate.
								//
								if (nvram != null &&
								    (!bFibreLite || AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter (adapter)) )
								{   //  begin if we have an nvram.
									// Values 0 to 4 each map to their own string. Any other value,
									// negative ones included, falls through to fibre_nvram_5.
									if (nvram.ext.iDataRate == 0)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_0_data_rate");
									}
									else if (nvram.ext.iDataRate == 1)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_1_data_rate");
									}
									else if (nvram.ext.iDataRate == 2)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_2_data_rate");
									}
									else if (nvram.ext.iDataRate == 3)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_3_data_rate");
									}
									else if (nvram.ext.iDataRate == 4)
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_4_data_rate");
									}
									else
									{
										dataRateString = HBAConstants.getString ("fibre_nvram_5_data_rate");
									}

									//
									//	'Schultz' CNA cards always show the fibre_nvram_5 data rate.
									//
									if (AdapterSubSystemIDUtils.isSchultzCNAAdapter (adapter))
									{   //  begin if 'Schultz' CNA card.
										dataRateString = HBAConstants.getString ("fibre_nvram_5_data_rate");
									}   //  end if 'Schultz' CNA card.
								}   //  end if we have an nvram to retrieve data rate.
								else if (bFibreLite && AdapterSubSystemIDUtils.is4GAdapter (adapter))
								{   //  begin if fibre lite 4G adapter.
									dataRateString = HBAConstants.getString ("fibre_nvram_2_data_rate");
								}   //  end if fibre lite 4G adapter.
								else if (bFibreLite && AdapterSubSystemIDUtils.is8GAdapter (adapter))
								{   //  begin if fibre lite 8G adapter.
									dataRateString = HBAConstants.getString ("fibre_nvram_3_data_rate");
								}   //  end if fibre lite 8G adapter.
								//
								//	No nvram available for a non fibre lite adapter.
								//
								else if (!bFibreLite && !AdapterSubSystemIDUtils.isFibreLiteSelectableDataRateAdapter (adapter))
								{
									dataRateString = "N/A";
								}
								else
								{
									dataRateString = HBAConstants.getString ("fibre_nvram_1_data_rate");
								}
							}   //  end if adapter reports a data rate.
							else
							{
								dataRateString = "N/A";
							}
						}   //  end if we have a fibre based adapter.
						else
						{
							dataRateString = "N/A";
						}
						return dataRateString;

					}  //  end local code block.
					//
					//	Determine if this adapter is configured for FastRecovery.
					//
				case 4:

					//
					//	Return as the object the adapter so that we can have a label
					//	within the cell that gives the configuration status of the 
					//	adapter...
					//
					return adapter;
				default:
					break;
			}
			// Any column outside 0 to 4 yields null.
			return null;
		}   //  end method 'getValueAt'.  
	}   //  end class 'AdapterListTableModel'.
}
