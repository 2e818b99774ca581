/*
 * Lets a wizard step choose which initiator ports belong to one zoning group, shown as a checkbox
 * table. getData builds one row for each port in initiatorList that includeNode admits. saveData
 * walks the same list with the same filter to map row indexes back to ports. setNextButton enables
 * Next only while some row is ticked. The group being edited comes from setCurrent and must be set
 * before fillDataControls, because setLabel and getData both read its name and members.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This panel allows the user to add initiator ports to a zoning group.
 * @hidden
 */
public abstract class SelectInitiatorPortsInGroupPanel
	extends JPanel 
	implements ZoningPanel, TableModelListener { 
	
	/**
	 * Read-only pane that shows the description followed by the current group's name in bold.
	 */
	JTextPane textPane;
	PickTableModel tableModel;
	PickTable initiatorTable;
	/**
	 * Vector of FCNode objects; each element is cast to FCNode, and its order fixes the row order
	 * that getData and saveData share.
	 */
	Vector initiatorList;
	/**
	 * Group whose initiators are being edited; it stays null until setCurrent is called.
	 */
	ZoningGroup current;
	ButtonPanel buttonPanel;
	ZoningWizard wiz;

	/**
	 * jbInit runs inside this constructor, so getTitle is called before any subclass fields are
	 * initialised; the overrides shown only read resource strings. Any Throwable thrown while
	 * building the panel is printed and swallowed, which leaves the panel partly built.
	 */
	public SelectInitiatorPortsInGroupPanel(ZoningWizard wiz,Vector initiatorList) {
		this.wiz = wiz; 
		this.initiatorList = initiatorList;
		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}
	
	public void jbInit() {
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		// Next stays disabled until a row is ticked; setNextButton updates it on each model
		// change.
		buttonPanel.nextButton.setEnabled(false);
		setLayout(new BorderLayout());
		add(new JLabel(getTitle()),BorderLayout.NORTH);
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new GridBagLayout());
		
		textPane = new JTextPane();
		textPane.setBackground(getBackground());
		textPane.setEditable(false);

		tableModel = new PickTableModel();
		// The data is set before the listener is added, so this first fireTableDataChanged does
		// not reach setNextButton.
		tableModel.setData(getData());
		tableModel.addTableModelListener(this);
		initiatorTable = new PickTable(tableModel);
		// The 10-pixel preferred height is small on purpose; the scroll pane's GridBag weighty of
		// 1.0 lets it take the remaining height.
		initiatorTable.setPreferredScrollableViewportSize(
			new Dimension(500, 10));

		initiatorTable.getTableHeader().setReorderingAllowed(false);
		initiatorTable.setAutoResizeMode(initiatorTable.AUTO_RESIZE_LAST_COLUMN);
		TableColumn column;
		// Columns are found by their header text, so the lookup uses the same resource keys as
		// PickTableModel.columnNames; setting equal min and max widths pins column 0 (the
		// checkbox) and column 2 to 60 pixels.
		column = initiatorTable.getColumn(
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col0"));
		column.setMaxWidth(60);
		column.setMinWidth(60);
		
		
		column = initiatorTable.getColumn(
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col2"));
		column.setMinWidth(60);
		column.setMaxWidth(60);
		
		JScrollPane scrollPane = new JScrollPane(initiatorTable);
		scrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// The text pane gets weighty 0, so it keeps its natural height above the table.
		innerPanel.add(
			textPane,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1),
				0,
				0));
		innerPanel.add(
			scrollPane,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(1, 1, 1, 1),
				0,
				0));
		add(innerPanel);
	}
	
	public abstract String getTitle();
	
	public abstract String getDesc();
	
	/**
	 * Rebuilds the description document on every call: it removes the old text, then appends the
	 * description and a space, the group name in bold, and a period. If insertion fails, the pane
	 * falls back to plain text with no bold and no final period.
	 */
	private void setLabel() {
		Document doc = textPane.getDocument();
		String desc = getDesc();
		
		String part1 = desc + " ";
		SimpleAttributeSet normalSet = new SimpleAttributeSet();
		SimpleAttributeSet boldSet = new SimpleAttributeSet();
		boldSet.addAttribute(StyleConstants.Bold,Boolean.TRUE);
		
		try {
			doc.remove(0,doc.getLength());
			doc.insertString(doc.getLength(),part1,normalSet);
			doc.insertString(doc.getLength(),current.getName(),boldSet);
			doc.insertString(doc.getLength(),".",normalSet);
		} catch (BadLocationException x) {
			textPane.setText(part1+current.getName());
		}
	}
	
	/**
	 * Row indexes follow the order of ports that pass includeNode, so index counts only admitted
	 * ports. Clearing the group first does not change which ports are admitted: whether
	 * getGroupInitiatorIsIn then reports current or no group for a port, includeNode admits it
	 * either way. Returns true if at least one port was added.
	 */
	public boolean saveData() {
		boolean selected = false;
		int index = 0;
		current.removeAllInitiators();
		for (int i=0;i<initiatorList.size();i++) {
			FCNode initiator = (FCNode)initiatorList.elementAt(i);
			if (includeNode(initiator)) {
				boolean sel = ((Boolean)tableModel.getValueAt(index,0)).booleanValue();
				if (sel) {
					selected = true;
					current.addInitiator(initiator);
				} 
				index++;
			}
		}
		return selected;
	}
	
	/**
	 * Admits a port that is in no group or in current, and rejects one the wizard reports as
	 * belonging to another group. For example, a port already in group B is hidden while group A
	 * is edited.
	 */
	protected boolean includeNode(FCNode node) {
		ZoningGroup group = wiz.getGroupInitiatorIsIn(node);
		if (group != null) {
			if (group != current) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Makes two passes over initiatorList: the first counts admitted ports to size the array, and
	 * the second fills each row. A row holds ticked-if-in-current, the nickname or delimited port
	 * WWN, the delimited FC address, the chassis text, and the name of the group holding the port,
	 * or an empty string when there is none.
	 */
	private Object[][] getData() {
		// how many do we have to include
		int count = 0;
		for (int i=0;i<initiatorList.size();i++) { 
			FCNode initiator = (FCNode)initiatorList.elementAt(i);
			if (includeNode(initiator))
				count++;
		}
		Object[][] data = new Object[count][5];
		// now include them
		int index = 0;
		for (int i=0;i<initiatorList.size();i++) { 
			FCNode initiator = (FCNode)initiatorList.elementAt(i);
			if (includeNode(initiator)) {	
				data[index][0] = new Boolean(current.indexOfInitiator(initiator) >= 0);
				data[index][1] = initiator.getPortWWName().nicknameOrDelimit();
				data[index][2] = initiator.delimitFCAddress();
				Chassis chassis = 
					initiator.getChassis();
				data[index][3] = (chassis).toString();
				ZoningGroup group = wiz.getGroupInitiatorIsIn(initiator);
				if (group != null) {
					data[index][4] = group.getName();
				} else {
					data[index][4] = "";
				}
				index++;
			}
		}
		return data;
	}
	
	/**
	 * Reloads the rows and the label for the current group, then pushes each row's Boolean into
	 * the checkbox returned by the column-0 renderer. The cast holds because getColumnClass
	 * reports Boolean for column 0, and JTable's default renderer for Boolean is a JCheckBox.
	 */
	public void fillDataControls() {
		setLabel();
		Object[][] data = getData();
		tableModel.setData(data);
		for (int i=0;i<data.length;i++) {
			Boolean init = ((Boolean)data[i][0]);
			JCheckBox checkBox =
				(JCheckBox)initiatorTable
					.getCellRenderer(i, 0)
					.getTableCellRendererComponent(
					initiatorTable, init, false, false, i, 0);
			checkBox.setSelected(init.booleanValue());
		}
	}
	
	public void setCurrent(ZoningGroup group) {
		current = group;
	}
	
	/**
	 * Fires for both setData and single-cell edits, so the Next button follows every checkbox
	 * change.
	 */
	public void tableChanged(TableModelEvent ev) {
		setNextButton();
	}
	
	/**
	 * Next is enabled exactly when some row has column 0 set to true.
	 */
	protected void setNextButton() {
		boolean selected = false;
		for (int i=0;i<tableModel.getRowCount();i++) {
			boolean sel = ((Boolean)tableModel.getValueAt(i,0)).booleanValue();
			if (sel) {
				selected = true;
			}
		}
		buttonPanel.nextButton.setEnabled(selected);
	}
	
	class PickTable extends SmartScrollingTable {
		PickTable(PickTableModel model) {
			super(model);
		}
		
		/**
		 * Only column 1 gets a tooltip. Its text is resolved with Nicknames.getCurrentWWN and,
		 * when a WWN is found, formatted with the delimited WWN number and the company name.
		 * Returning null shows no tooltip.
		 */
		public String getToolTipText(MouseEvent ev) {
			String tip = null;
			Point p = ev.getPoint();
			int rowIndex = rowAtPoint(p);
			int colIndex = columnAtPoint(p);
			int realColumnIndex = convertColumnIndexToModel(colIndex);

			if (realColumnIndex == 1) { // WWn
				String name = (String) getValueAt(rowIndex, colIndex);
				WorldWideName wwn = Nicknames.getCurrentWWN(name);
				if (wwn != null) {
					return StringUtilities.formatString(
						FabricTreeControl.getResource("PickSharableTargetsPanel.WWN"),
						new Object[] {
							WorldWideName.longToDelimited(wwn.getWWName()),
							wwn.getCompanyName() 
						});
				}
			}
			return null;
		}	
	}
	
	/**
	 * Holds the rows as a plain Object[][] that setData replaces as a whole; only column 0 is
	 * editable.
	 */
	class PickTableModel extends AbstractTableModel {
		Object[][] data;
		final String[] columnNames = {
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col0"),
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col1"),
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col2"),
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col3"),
			FabricTreeControl.getResource("SelectInitiatorPortsInGroupPanel.col4"),
		};
		public void setData(Object[][] data) {
			this.data = data;
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		/**
		 * The column type is taken from row 0, so column 0 reports Boolean and the other columns
		 * report String.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		/*
		 * Don't need to implement this method
		 * unless your table's editable.
		 */
		public boolean isCellEditable(int row, int col) {
			//Note that the data/cell address is constant,
			//no matter where the cell appears onscreen.
			if (col == 0) {
				return true;
			} else {
				return false;
			}
		}

		/*
		 * Don't need to implement this method
		 * unless your table's data can change.
		 */
		public void setValueAt(Object value, int row, int col) {
			// fireTableCellUpdated notifies the panel, whose tableChanged re-evaluates the Next
			// button.
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}


	}
}
