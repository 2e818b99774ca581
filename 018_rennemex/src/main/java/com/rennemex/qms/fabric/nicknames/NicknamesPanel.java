/*
 * Swing panel that edits a three-column table of WWN, nickname and description rows and writes it
 * back into a Nicknames object, holding at most that object's limit of rows. Rows come from
 * loadExistingData, createMissing, importNicknames, addNickname and the edit dialog, most of them
 * through addRow, which keeps rows ordered by column-0 text and resolves clashes on WWN or
 * nickname. save and exportNicknames parse column 0 back into WWNs and copy every row into a
 * Nicknames target. In-place edits are checked twice, by the cell editor and by the model's
 * setValueAt, for name syntax and nickname uniqueness; isCellEditable records the row being edited
 * so the editor can skip it.
 */
package com.rennemex.qms.fabric.nicknames;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.zoning.ZoneNameField;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

public class NicknamesPanel extends JPanel {
	/**
	 * Header texts are looked up once, when the class loads; column 0 holds the display WWN,
	 * column 1 the nickname and column 2 the description.
	 */
	final static String[] columnNames = {
		FabricTreeControl.getResource("NicknamesPanel.wwnCol"),
		FabricTreeControl.getResource("NicknamesPanel.nicknameCol"),
		FabricTreeControl.getResource("NicknamesPanel.descCol")};

	NicknameTableModel tableModel;
	JTable nicknameTable;

	JDialog parentDialog;
	Nicknames nicknames;
	/**
	 * Maximum row count, copied from the Nicknames object at construction; loadExistingData,
	 * createMissing, importNicknames and addNickname stop adding once the table reaches it.
	 */
	private long limit;

	public NicknamesPanel(JDialog parentDialog, Nicknames nicknames) {
		super();
		this.nicknames = nicknames;
		limit = nicknames.getLimit();
		this.parentDialog = parentDialog;

		try {
			jbinit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns false, writing nothing, when an open cell edit fails validation, so the caller can
	 * keep the dialog open; with startOver the target is cleared first, otherwise the rows are
	 * written on top of what it already holds.
	 */
	public boolean save(boolean startOver) {
		if(nicknameTable.getCellEditor() != null && !nicknameTable.getCellEditor().stopCellEditing()) {
			return false;
		}

		if(startOver) {
			nicknames.clear();
		}

		putDataInTable(null);

		return true;
	}

	/**
	 * A null override writes into this panel's own Nicknames; rows beyond what the target's
	 * moreAllowed permits are skipped without notice.
	 */
	private void putDataInTable(Nicknames override) {
		// add the nicknames to the nickname object
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			String wwnStr = (String) tableModel.getValueAt(i, 0);
			//remove any colons from the WWN
			Long wwn = Long.valueOf(new BigInteger(removeColonsAndLimitTo16(wwnStr), 16).longValue());
			WorldWideName wwName = new WorldWideName(wwn.longValue());
			String nickName = (String) tableModel.getValueAt(i, 1);
			if (override != null) {
				if (override.moreAllowed()) {
					override.setNickName(wwName, nickName);
				}
			} else {
				if (this.nicknames.moreAllowed()) {
					this.nicknames.setNickName(wwName, nickName);
				}
			}
		}
	}

	/**
	 * True while another row fits, e.g. limit 256 with 255 rows gives true and with 256 rows
	 * false.
	 */
	public boolean moreAllowed() {
		return (tableModel.getRowCount() < limit);
	}

	/**
	 * Column 0 looks like "20:00:00:e0:8b:01:02:03 (Company)". Dropping colons and keeping the
	 * first 16 characters leaves only the hex digits, "200000e08b010203", which are read as an
	 * unsigned hex number.
	 */
	private static String removeColonsAndLimitTo16(String str) {
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<str.length(); i++) {
			if(str.charAt(i) != ':') {
				buf.append(str.charAt(i));

				// Stopping at 16 kept characters drops the space and company suffix; input with
				// fewer than 16 non-colon characters is returned whole.
				if(buf.length() >= 16)
					break;
			}
		}

		return buf.toString();
	}

	/**
	 * The first pass only looks for a clash to ask about; allowAliasDupes is true, so a WWN
	 * matching a row whose nickname is still empty does not count as a clash.
	 */
	public void importNicknames(Hashtable values) {
		Enumeration keys = values.keys();

		boolean overwrite = true;

		while(keys.hasMoreElements()) {
			WorldWideName wwName = (WorldWideName)keys.nextElement();

			if(areThereDuplicates(getWwnStr(wwName.getWWName()), (String) values.get(wwName), -1, true)) {
				int option = JOptionPane.showConfirmDialog(this,
								FabricTreeControl.getResource("NicknamesPanel.doYouWantToOverwrite"),
								FabricTreeControl.getResource("NicknamesPanel.import"),
								JOptionPane.YES_NO_CANCEL_OPTION);
				// Cancel aborts the import; closing the prompt yields CLOSED_OPTION, which, like
				// No, sets overwrite to false so clashing entries are skipped.
				if(option == JOptionPane.CANCEL_OPTION)
					return;

				overwrite = (option == JOptionPane.YES_OPTION);
				// Only the first clash prompts; the single answer applies to every entry.
				break;
			}
		}

		keys = values.keys();

		// Hashtable order is arbitrary, but addRow places each row by its WWN text, so the table
		// stays ordered.
		while(keys.hasMoreElements() && tableModel.getRowCount() < limit) {
			WorldWideName wwName = (WorldWideName)keys.nextElement();
			String wwn = getWwnStr(wwName.getWWName());
			String nickname = (String) values.get(wwName);
			// With overwrite false, an entry clashing on WWN or nickname is left out.
			if(!addRow(wwn, nickname, NicknamesPanel.getDescription(wwName.getWWName()), overwrite)) {
				if(overwrite)
					addRow(wwn, nickname, NicknamesPanel.getDescription(wwName.getWWName()), overwrite);
			}
		}

		// Keys left over mean the loop stopped at the limit, so the user is warned that part of
		// the import was dropped.
		if(keys.hasMoreElements()) {
			JOptionPane.showMessageDialog(this,
					FabricTreeControl.getResource("NicknamesPanel.importExceededLimit"),
					FabricTreeControl.getResource("NicknamesPanel.importExceededLimitTitle"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Builds a separate Nicknames with the same limit from the current rows, leaving the panel's
	 * own object untouched.
	 */
	public Nicknames exportNicknames() {
		Nicknames temp = new Nicknames();
		temp.setLimit(this.limit);

		putDataInTable(temp);

		return temp;
	}


	/*
	 * Create nickname entrys for all nodes in the fabric which don't already
	 * have one
	 */
	public void createMissing(Fabric fabric) {
		// A null fabric means every fabric in FabricList is scanned; otherwise only the given one.
		boolean allFabrics = (fabric == null);

		if (allFabrics) {
			fabric = FabricList.getFirstFabric();
		}
		
		while (fabric != null) {
			//Enumerate through the hosts discovered to update the table
			for (Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw)) {
				// The limit check sits in the inner loop, so once the table is full the remaining
				// switches are walked but add nothing.
				for (FCNode node = sw.getFirstNode(); node != null && tableModel.getRowCount() < limit; node = sw.getNextNode(node)) {
					String nn = node.getPortWWName().getNickname();
					
					if (nn == null) {
						nn = "";
					}
						
					String wwn = getWwnStr(node.getPortWWName().getWWName());
					// overwrite is false, so a node whose WWN is already in the table keeps its
					// existing row; nodes with no nickname are added with an empty one.
					addRow(wwn, nn, NicknamesPanel.getDescription(node.getPortWWName().getWWName()), false);
				}
			}
			
			if (allFabrics) {
				fabric = FabricList.getNextFabric(fabric);
			} else {
				fabric = null;
			}
		}
		
		// Selecting the first row gives edit and delete a target right away.
		if (tableModel.getRowCount() > 0) {
			nicknameTable.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	private String getWwnStr(long wwn) {
		// Column-0 text: delimited WWN followed by " (company)". findRow and areThereDuplicates
		// compare this exact text, and removeColonsAndLimitTo16 relies on the hex digits coming
		// first.
		return WorldWideName.longToDelimited(wwn)+" ("+WorldWideName.getCompanyName(wwn)+")";
	}

	/**
	 * Exact, case-sensitive match on one column; returns the first matching row or -1.
	 */
	private int findRow(final String val, final int col) {
		int size = tableModel.getRowCount();
		for (int i=0; i<size; i++) {
			String col0 = (String)tableModel.getValueAt(i,col);
			if (col0.equals(val))
				return i;
		}

		return -1;
	}

	private boolean addRow(final String wwn, final String nickname, final String desc,
						final boolean overwrite) {
		// Clash means the WWN text equals some row's column 0, or a non-empty nickname equals some
		// row's column 1.
		if (areThereDuplicates(wwn, nickname, -1, false)) {
			if(!overwrite)
				return false;

			// The row is found by WWN first, then by nickname, to cover a nickname moving to a
			// different WWN; the row is rewritten in place without being moved.
			int row = findRow(wwn, 0);
			if (row < 0) {
				/*
				 * possibility that the nickname used to be associated
				 * with different node
				 */
				row = findRow(nickname, 1);
			}

			if (row >= 0) {
				tableModel.setValueAt(wwn, row, 0);
				tableModel.setValueAt(nickname, row, 1);
				tableModel.setValueAt(desc, row, 2);
				return true;
			}

			throw new IllegalArgumentException("areThereDuplicates "+
												"returned true but findRow "+
												"comes back -1 wwn="+wwn+
												" nickname="+nickname);
		}

		Object vec[] = { wwn, nickname, desc };

		/*
		 * Insert a new row so that the addresses are in assending order.
		 */
		int row = 0;
		// Finds the first row whose column-0 text is greater, ignoring case, and inserts before
		// it; e.g. rows "10:…" and "20:…" put "15:…" at index 1, and equal text goes after
		// existing rows.
		for (; row < tableModel.getRowCount() &&
				wwn.compareToIgnoreCase((String)tableModel.getValueAt(row, 0)) >= 0; row++) {
		}

		tableModel.insertRow(row, vec);
		return true;
	}

	/*
	 * Checks whether the WWN or the nickname is already used in another row
	 * of the table.
	 */
	private boolean areThereDuplicates(final String addr, final String alias, final int ignoreRow,
										final boolean allowAliasDupes) {
		// Reads through the JTable rather than the model; ignoreRow, when not -1, skips the row
		// being edited so it cannot clash with itself. With allowAliasDupes, a WWN match counts
		// only if that row already has a non-empty nickname, e.g. a row with WWN X and nickname ""
		// does not block importing X as "host1". An empty or null alias never clashes.
		for (int row = 0; row < nicknameTable.getRowCount(); row++) {
			if (row != ignoreRow) {
				if (addr != null) {
					if (addr.equals((String)nicknameTable.getValueAt(row, 0))) {
						if (!allowAliasDupes)
							return true;

						String oldAlias =
							(String)nicknameTable.getValueAt(row, 1);
						if (oldAlias != null && oldAlias.length() > 0) {
							return true;
						}
					}
				}

				if (alias != null && alias.length() > 0) {
					if (alias.equals((String)nicknameTable.getValueAt(row, 1))) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public void edit() {
		int row = nicknameTable.getSelectedRow();
		if (row < 0)
			return;

		// Non-modal as constructed, yet the code reads the dialog's result right after setVisible.
		EditNicknameDialog dialog = new EditNicknameDialog("Edit nickname", parentDialog, false); 
		String nickname = (String)tableModel.getValueAt(row, 1); 
		if (nickname == null)
			nickname = "";

		String wwnStr = removeColonsAndLimitTo16((String)tableModel.getValueAt(row, 0));
		String desc = NicknamesPanel.getDescription(new BigInteger(wwnStr, 16).longValue());
		WorldWideName wwName;
		// Reopens the dialog with the last entered values until verifyData accepts them; any
		// option other than 1 leaves the row unchanged.
		while (true) {
			dialog.setData(wwnStr, nickname, desc);
			dialog.setVisible(true);
			if (dialog.getOption() != 1) {
				return;
			}

			wwnStr = dialog.getWwnStr();
			nickname = dialog.getNickname();
			// The WWN is rebuilt from the dialog's text, so column 0 and the description are
			// regenerated from it below.
			wwName = new WorldWideName(wwnStr);

			// Passing the edited row as ignoreRow lets the row keep its own WWN and nickname.
			if (verifyData(wwName, nickname, row)) {
				break;
			}
		}

		tableModel.setValueAt(getWwnStr(wwName.getWWName()), row, 0);
		// Column 1 goes through NicknameTableModel.setValueAt, which checks the name syntax again
		// and may reject it with a message.
		tableModel.setValueAt(dialog.getNickname(), row, 1);
		tableModel.setValueAt(NicknamesPanel.getDescription(wwName.getWWName()), row, 2);
	}


	public boolean addNickname(WorldWideName wwn, String nickname) {
		if (!verifyData(wwn, nickname, -1))
			return false;

		// The limit is checked before the search for an empty row, so at the limit even filling an
		// existing empty row is refused.
		if (tableModel.getRowCount() >= limit) {
			return false;
		}

		String wwnStr = removeColonsAndLimitTo16(wwn.delimit());
		for (int i = 0; i<tableModel.getRowCount(); i++) {
			String row_wwn =
				removeColonsAndLimitTo16((String)tableModel.getValueAt(i, 0));
			String nn = (String)tableModel.getValueAt(i, 1);

			// A row with this WWN but an empty nickname is filled in place instead of adding a
			// second row for the same WWN.
			if (row_wwn.equals(wwnStr) && nn.length() == 0) {
				tableModel.setValueAt(nickname, i, 1);
				return true;
			}
		}

		return addRow(getWwnStr(wwn.getWWName()), nickname, getDescription(wwn.getWWName()), false);
	}

	/**
	 * WWNs are compared on their hex digits only, so the company suffix plays no part; a WWN clash
	 * counts only when that row has a non-empty nickname. The first clash shows an error and
	 * returns false.
	 */
	private boolean verifyData(WorldWideName wwn, String nickname, int ignoreRow) {
		String wwnStr = removeColonsAndLimitTo16(wwn.delimit());
		for (int i = 0; i<tableModel.getRowCount(); i++) {
			if (i != ignoreRow) {
				String row_wwn =
					removeColonsAndLimitTo16((String)tableModel.getValueAt(i, 0));

				if (((String)tableModel.getValueAt(i, 1)).length() > 0 &&
					row_wwn.equals(wwnStr)) {
					JOptionPane.showMessageDialog(this,
								FabricTreeControl.getResource("NicknamesPanel.duplicateWwn"),
								FabricTreeControl.getResource("NicknamesPanel.invalidValue"),
								JOptionPane.ERROR_MESSAGE);
					return false;
				}

				if (nickname.length() > 0 &&
					nickname.equals((String)tableModel.getValueAt(i, 1))) {
					JOptionPane.showMessageDialog(this,
								FabricTreeControl.getResource("NicknamesPanel.duplicateNickname"),
								FabricTreeControl.getResource("NicknamesPanel.invalidValue"),
								JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Unlike save, the result of stopCellEditing is ignored, so a rejected edit is cancelled and
	 * not reported.
	 */
	public void stopEditting() {
		if(nicknameTable.getCellEditor() != null)
			nicknameTable.getCellEditor().stopCellEditing();
	}

	public void delete() {
		int newRow = -1;
		// Walking from the bottom keeps indexes not yet visited valid after removeRow. newRow ends
		// as the highest removed index, less one per further removal below it: from rows 0–5 with
		// 2 and 4 selected, removing 4 gives 4, removing 2 gives 3, which is old row 5 in the four
		// remaining rows.
		for (int row = tableModel.getRowCount()-1; row>=0; row--) {
			if (nicknameTable.isRowSelected(row)) {
				tableModel.removeRow(row);
				if (newRow == -1) {
					newRow = row;
				} else {
					newRow--;
				}
			}
		}

		if(tableModel.getRowCount() > 0) {
			if(newRow < 0)
				newRow = 0;
			// Clamped because deleting the last rows can leave newRow past the end.
			if(newRow >= tableModel.getRowCount())
				newRow = tableModel.getRowCount()-1;

			nicknameTable.getSelectionModel().setSelectionInterval(newRow, newRow);
		}
	}

	public void jbinit() {
		this.setLayout(new GridBagLayout());

		tableModel = new NicknameTableModel(columnNames, 0);
		nicknameTable = new SmartScrollingTable(tableModel);

		NicknameCellEditor editor = new NicknameCellEditor(); 

		// One editor serves every column, though the model allows editing column 1 only.
		nicknameTable.setDefaultEditor(String.class, editor);
		nicknameTable.setCellEditor(editor);

		nicknameTable.getColumnModel().getColumn(0).setCellEditor(editor);
		nicknameTable.getColumnModel().getColumn(1).setCellEditor(editor);
		nicknameTable.getColumnModel().getColumn(2).setCellEditor(editor);

		nicknameTable.addMouseListener(new MouseHandler());
		// A 10-pixel preferred height lets the GridBag weight, not the row count, decide the
		// table's height.
		nicknameTable.setPreferredScrollableViewportSize(new Dimension(500, 10));

		nicknameTable.getTableHeader().setReorderingAllowed(false);
		nicknameTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		nicknameTable.getColumnModel().getColumn(0).setMinWidth(270);
		nicknameTable.getColumnModel().getColumn(1).setMinWidth(150);
		nicknameTable.getColumnModel().getColumn(2).setMinWidth(200);

		final JScrollPane scrollPane = new JScrollPane(nicknameTable);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		//add instructions
		JTextPane instructions = new JTextPane();
		Document doc = instructions.getDocument();
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		int fontSize = instructions.getFont().getSize();
		instructions.setFont(new Font("Dialog", Font.PLAIN, fontSize));

		String str = FabricTreeControl.getResource("NicknamesPanel.instructions2");
		try {
			doc.insertString(doc.getLength(), str, attrs);
		} catch(BadLocationException ex) {
			instructions.setText(str);
		}

		instructions.setBackground(getBackground());
		instructions.setEditable(false);

		JScrollPane scroller = new JScrollPane(instructions, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller.setBorder(BorderFactory.createEmptyBorder());

		this.add(scroller, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
		// The instructions take weight 0 in row 0, so the table in row 1 receives all extra space.
		this.add(scrollPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
	}

	class MouseHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// Column 1's horizontal bounds are taken from row 0, since every row shares them; a
			// double-click outside them opens the edit dialog, while one inside is left to
			// JTable's in-place editing.
			if(tableModel.getRowCount() > 0 && e.getClickCount() == 2) {
				Point p = e.getPoint();
				/*
				 * open the edit dialog unless the double click is on the
				 * nickname column, which is edited in place
				 */
				Rectangle r = nicknameTable.getCellRect(0, 1, true);
				if(r.x > p.x || r.x+r.width < p.x) {
					// edit nickame
					edit();
				}
			}
		}
	}

	/**
	 * overwrite is false, so entries clashing on WWN or nickname are dropped, and loading stops at
	 * the limit.
	 */
	public void loadExistingData(Nicknames replaceNicknames) {
		int row = 0;
		for (Enumeration keys = replaceNicknames.getNicknameKeys();
				keys.hasMoreElements() &&
				tableModel.getRowCount() < limit; row++) {
			WorldWideName wwn = (WorldWideName)keys.nextElement();
			String nickname = replaceNicknames.getNickname(wwn);

			addRow(getWwnStr(wwn.getWWName()), nickname, NicknamesPanel.getDescription(wwn.getWWName()), false);
		}
	}

	class NicknameCellEditor extends DefaultCellEditor {
		int row;
		int col;

		public NicknameCellEditor() {
			super(new ZoneNameField());
		}

		/**
		 * An empty value is allowed; an invalid or duplicate one shows a message, cancels the edit
		 * and returns false. The duplicate check skips lastRow, set by isCellEditable when this
		 * edit began.
		 */
		public boolean stopCellEditing() {
			String str = (String)getCellEditorValue(); 

			if(!Zones.verifyName(str) && str.length() > 0) {
				JOptionPane.showMessageDialog(NicknamesPanel.this, FabricTreeControl.getResource("NicknamesPanel.invalidNickname"),
												FabricTreeControl.getResource("NicknamesPanel.invalidNameTitle"), 
												JOptionPane.ERROR_MESSAGE);
				if(nicknameTable.getCellEditor() != null) {
					nicknameTable.getCellEditor().cancelCellEditing();
				}

				return false;
			} else {
				if(areThereDuplicates(null, str, tableModel.getLastRow(), false)) {
					JOptionPane.showMessageDialog(NicknamesPanel.this, FabricTreeControl.getResource("NicknamesPanel.duplicateNickname"),
									FabricTreeControl.getResource("NicknamesPanel.invalidNameTitle"), 
									JOptionPane.ERROR_MESSAGE);
					if(nicknameTable.getCellEditor() != null) {
						nicknameTable.getCellEditor().cancelCellEditing();
					}

					return false;
				}

				return super.stopCellEditing();
			}
		}
	}


	class NicknameTableModel extends DefaultTableModel {
		public int lastRow;

		NicknameTableModel(Object[] columns, int rowCount) {
			super(columns, rowCount);
		}

		public int getLastRow() {
			return lastRow;
		}

		/**
		 * Besides answering, records the row so the editor knows which row to leave out of its
		 * duplicate check.
		 */
		public boolean isCellEditable(int row, int col) {
			this.lastRow = row;
			return (col == 1);
		}

		/**
		 * Column 1 is checked here too because edit and addNickname write it directly, bypassing
		 * the editor; a rejected value leaves the cell unchanged. Other columns are stored as
		 * given.
		 */
		public void setValueAt(Object data, int row, int col) {
			String str;

			switch(col) {
				case 1:
					str = (String)data;
					if(!Zones.verifyName(str) && str.length() > 0) {
						JOptionPane.showMessageDialog(NicknamesPanel.this, FabricTreeControl.getResource("NicknamesPanel.invalidNickname"),
														FabricTreeControl.getResource("NicknamesPanel.invalidNameTitle"), 
														JOptionPane.ERROR_MESSAGE);
						if(nicknameTable.getCellEditor() != null) {
							nicknameTable.getCellEditor().cancelCellEditing();
						}
					} else {
						if(areThereDuplicates(null, str, row, false)) {
							JOptionPane.showMessageDialog(NicknamesPanel.this, FabricTreeControl.getResource("NicknamesPanel.duplicateNickname"),
											FabricTreeControl.getResource("NicknamesPanel.invalidNameTitle"), 
											JOptionPane.ERROR_MESSAGE);
							if(nicknameTable.getCellEditor() != null) {
								nicknameTable.getCellEditor().cancelCellEditing();
							}

							return;
						}

						super.setValueAt(str, row, col);
					}

					return;
			}

			super.setValueAt(data, row, col);
		}
	}

	private static String getDescription(long wwn) {
		String desc;

		Fabric fabric = FabricList.getFirstFabric();
		Chassis sw;
		FCNode node;
		boolean found = false;
		// Scans every node of every switch in every fabric for a matching port WWN; the first
		// match returns "switch text + port label".
		while (fabric != null) {
			for (sw = fabric.getFirstSwitch(); (sw != null) && !found; 
						sw = fabric.getNextSwitch(sw)) {
				for (node = sw.getFirstNode(); node != null;
							node = sw.getNextNode(node)) {
					if (node.getPortWWName().getWWName() == wwn) {
						String port = "??";
						FCPort p = node.getPort();
						// Without a port, "??" stands in for the number.
						if( p != null )
							port = (Integer.toString(node.getPort().getPortNumber()));
						
						desc = FabricTreeControl.getResource("NickanmesPanel.port") + "#" + port;

						if (node.getPort() != null) {
							FCPort a = node.getPort();  
							String portName = a.getPortName();
							// A non-empty port name other than "(NULL)" replaces "#number", e.g.
							// port 5 named "hba0" gives "<port>: hba0".
							if (portName != null && portName.length() > 0 &&
									!portName.equals("(NULL)")) {
								desc = FabricTreeControl.getResource("NickanmesPanel.port") + ": "
										+ a.getPortName();
							}
						}

						desc = sw.toString() + " " + desc;
						return desc; 
					}
				}
			}
			fabric = FabricList.getNextFabric(fabric);
		}
		// No match: a different message is returned when running as element manager.
		if(DeviceUtilities.isElementManager()) {
			return FabricTreeControl.getResource("NickanmesPanel.currentlyNotInFabricsEM");
		}
		return FabricTreeControl.getResource("NickanmesPanel.currentlyNotInFabrics");
	}

	/**
	 * Returns the object save writes into, not a snapshot of the table.
	 */
	public Nicknames getNicknames() {
		return nicknames;
	}
}
