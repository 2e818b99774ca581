/*
 * Shows a wizard page where the user ticks which target ports belong to the current zoning group,
 * using a six-column table whose first column is an editable checkbox. Before fillDataControls or
 * saveData is used, setCurrent must be called, because both dereference the group.
 * fillDataControls writes the instructions with the group name in bold and reloads the rows from
 * targetList, keeping only nodes that includeNode accepts. Every checkbox edit reaches
 * tableChanged, which enables Next only while some row is ticked. saveData walks targetList again
 * with the same filter, so row i is taken to be the i-th accepted node.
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
 * This panel allows the user to add Target Resources to a Target Group.
 * @hidden
 */
public abstract class SelectTargetPortsInGroupPanel extends JPanel implements ZoningPanel, TableModelListener {
	JTextPane   textPane;
	PickTableModel tableModel;
	PickTable targetTable;
	Vector targetList;
	ZoningGroup current;
	ButtonPanel buttonPanel;
	ZoningWizard wiz;
	
	/**
	 * Any failure in jbInit is printed and swallowed, so the constructor always returns, though
	 * the panel may be only partly built.
	 */
	public SelectTargetPortsInGroupPanel(ZoningWizard wiz,Vector targetList) {
		this.wiz = wiz; 
		this.targetList = targetList;
		try {
			jbInit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public ButtonPanel getButtonPanel() {
		return buttonPanel;
	}
	
	/**
	 * Next starts disabled until a row is ticked.
	 */
	public void jbInit() {
		buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
		buttonPanel.nextButton.setEnabled(false);
		setLayout(new BorderLayout());
		add(new JLabel(getTitle()),BorderLayout.NORTH);
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new GridBagLayout());
		textPane           = new JTextPane();
    	textPane.setBackground(getBackground());
    	textPane.setEditable(false);
		tableModel = new PickTableModel();
		// At construction current is normally still null, so the table gets an empty zero-row,
		// six-column array instead of calling getData, which needs current.
		tableModel.setData(current == null ? new Object[0][6] : getData());
		tableModel.addTableModelListener(this);
		targetTable = new PickTable(tableModel);
		targetTable.setPreferredScrollableViewportSize(new Dimension(500,10));

		targetTable.getTableHeader().setReorderingAllowed(false);
		targetTable.setAutoResizeMode(targetTable.AUTO_RESIZE_LAST_COLUMN);
		TableColumn column;
		// Columns are looked up by their header text, so these keys must match the model's column
		// names; the checkbox column and column 2 are fixed at 60 pixels.
		column = targetTable.getColumn(
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col0"));
		column.setMinWidth(60);
		column.setMaxWidth(60);

		column = targetTable.getColumn(
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col2"));
		column.setMinWidth(60);
		column.setMaxWidth(60);
		
		JScrollPane scrollPane = new JScrollPane(targetTable);
		scrollPane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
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
	
	
	/**
	 * Runs two passes: the first counts accepted nodes to size the array, and the second fills it.
	 * Each row holds the membership flag, the nickname or delimited WWN, the FC address, the
	 * chassis text, the group list and the sharable label.
	 */
	private Object[][] getData() {
		int count = 0;
		for (int i=0;i<targetList.size();i++) {
			FCNode target = (FCNode)targetList.elementAt(i);
			if (includeNode(target))
				count++;
		}
		Object[][] data = new Object[count][6];
		// Starts at -1 and is pre-incremented, so the first accepted node lands in row 0.
		int index = -1;
		for (int i=0;i<targetList.size();i++) {
			FCNode target = (FCNode)targetList.elementAt(i);
			if (includeNode(target)) {
				index++;
				// A row starts ticked when the node is already a target of the current group.
				data[index][0] = new Boolean(current.indexOfTarget(target)>=0);
				data[index][1] = target.getPortWWName().nicknameOrDelimit();
				data[index][2] = target.delimitFCAddress();
				Chassis chassis = 
					target.getChassis();
				data[index][3] = (chassis).toString();
				// list the zones of which this port is a member
				StringBuffer zones = new StringBuffer();
				// Group names are joined with commas and no trailing separator; a node in groups A
				// and B shows "A,B", and a node in no group shows an empty string.
				Vector groups = wiz.getGroupsTargetIsIn(target);
				if (groups.size()>0) {
					for (int j=0;j<groups.size();j++) {
						ZoningGroup group = (ZoningGroup)groups.elementAt(j);
						zones.append(group.getName());
						if (j<(groups.size()-1))
							zones.append(",");
					}
				}
				data[index][4] = zones.toString();
				data[index][5] = target.isSharable()?FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.sharable"):FabricTreeControl
					.getResource("SelectTargetPortsInGroupPanel.notSharable");
			}
		}
		return data;
	}
	
	/**
	 * Hides a non-sharable node that already sits in another NT server group; membership in the
	 * current group is skipped. For example, such a port in NT server group X is hidden while
	 * editing group Y but shown while editing X.
	 */
	private boolean includeNode(FCNode node) {
		Vector groups = wiz.getGroupsTargetIsIn(node);
			if (groups.size()>0) {
				for (int i=0;i<groups.size();i++) {
					ZoningGroup group = (ZoningGroup)groups.elementAt(i);
					if (group == current)
						continue;	// ok
					if (group.isNtServerGroup() && !node.isSharable()) {
						return false;
					}
				}
			}
		return true;
	}
	
	protected abstract String getTitle();
	
	protected abstract String getInstructions();
	
	/**
	 * Builds the text as the instructions, a space, the group name in bold, then a period.
	 */
	private void setLabel() {
		Document doc = textPane.getDocument();
		String desc = getInstructions();
		
		String part1 = desc + " ";
		SimpleAttributeSet normalSet = new SimpleAttributeSet();
		SimpleAttributeSet boldSet = new SimpleAttributeSet();
		boldSet.addAttribute(StyleConstants.Bold,Boolean.TRUE);
		
		try {
			// Clearing first keeps repeated calls from stacking text.
			doc.remove(0,doc.getLength());
			doc.insertString(doc.getLength(),part1,normalSet);
			doc.insertString(doc.getLength(),current.getName(),boldSet);
			doc.insertString(doc.getLength(),".",normalSet);
		} catch (BadLocationException x) {
			// The fallback keeps the text but drops the bold and the trailing period.
			textPane.setText(part1+current.getName());
		}
	}
	
	/**
	 * Returns true when at least one row is ticked. The row index advances only for accepted
	 * nodes, which matches the order getData used.
	 */
	public boolean saveData() {
		boolean selected = false;
		int index = 0;
		// Clearing the group first means unticked rows leave the group.
		current.removeAllTargets();
		for (int i=0;i<targetList.size();i++) {
			FCNode target = (FCNode)targetList.elementAt(i);
			if (includeNode(target)) {
				boolean sel = ((Boolean)tableModel.getValueAt(index,0)).booleanValue();
				if (sel) {
					selected = true;
					current.addTarget(target);
				} 
				index++;
			}
		}
		return selected;
	}
	
	/**
	 * Runs for every model change, including setData, so Next always reflects the current rows.
	 */
	public void tableChanged(TableModelEvent ev) {
		setNextButton();
	}
	
	/**
	 * Scans every row rather than stopping at the first tick; an empty table leaves Next disabled.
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

	/**
	 * Reloads the instructions and rows for the group set by setCurrent, then sets each row's
	 * renderer checkbox to the row's flag. The cast assumes the column-0 renderer is a JCheckBox.
	 */
	public void fillDataControls() {
		setLabel();
		Object[][] data = getData();
		tableModel.setData(data);
		for (int i=0;i<data.length;i++) {
			Boolean init = ((Boolean)data[i][0]);
			JCheckBox checkBox = 
				(JCheckBox)targetTable.getCellRenderer(i, 0)
					.getTableCellRendererComponent(
					targetTable, init, false, false, i, 0);
			checkBox.setSelected(init.booleanValue());
		}
	}
	
	public void setCurrent(ZoningGroup group) {
		current = group;
	}

	class PickTable extends SmartScrollingTable {
		PickTable(PickTableModel model) {
			super(model);
		}
		
		/**
		 * Shows a tooltip only over the name column. The view column is converted to its model
		 * index, and the displayed name is resolved through Nicknames to a WWN, which is formatted
		 * with its delimited value and company name. Any other cell, or a name with no WWN,
		 * returns null and shows no tip.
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
	
	class PickTableModel extends AbstractTableModel {
		/**
		 * Replaced as a whole by setData; rows are never added or removed one at a time.
		 */
		Object[][] data;
		final String[] columnNames = {
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col0"),
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col1"),
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col2"),
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col3"),
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col4"),
			FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col5"),
		};
		/**
		 * The data-changed event reaches the panel's tableChanged, which recomputes Next.
		 */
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
		 * The class comes from row 0, so column 0 reports Boolean and the table shows a checkbox
		 * for it.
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
			// The cell-updated event is what lets a checkbox click re-evaluate Next.
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}


	}
}
