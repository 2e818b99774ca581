/*
 * Shows a table that compares switch chassis side by side: column 0 holds 42 field labels, and
 * each further column holds one chassis's values, one per row. setSwitchList keeps only the
 * Chassis entries and schedules a full rebuild on the Swing event thread. updateTable(null) then
 * rebuilds the label column, registers this panel as a listener on each chassis and fills one
 * column per chassis. Later chassis events of the listed types schedule a refresh of just that
 * chassis's column, which is found by a key of slot number or WWN. The cell renderer reads the
 * same switchList to colour the status row, so the column order must follow the list order.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Director;
import com.rennemex.device.fcfabric.ForeignSpiderSwitch;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A Swing panel that is also a chassis event listener. It owns the table model, the table and the
 * list of chassis whose events it receives.
 */
public class SwitchDisplayPanel extends JPanel implements ChassisEventListener {
	/**
	 * This model is written by every fill method. Column 0 is the label column, and columns 1..n
	 * follow switchList order, each tagged with the key from getChassisKey.
	 */
	FabricTableModel model = new FabricTableModel();
	JTable table = new SmartScrollingTable( model );
	/**
	 * Index of the reason-for-status row. It is the third label written by fillSwitchFirstCol,
	 * after address (row 0) and WWN (row 1), and the renderer colours only this row.
	 */
	public final static int STATUS_ROW = 2;
	/**
	 * Holds only Chassis instances, filtered by setSwitchList, or null when no list is set. The
	 * renderer maps table column n to element n-1 of this list.
	 */
	Vector switchList;

	/**
	 * The layout is built before setSwitchList schedules the first fill, so the table exists when
	 * the fill runs. An exception from jbInit is only printed, and construction still goes on.
	 */
	public SwitchDisplayPanel(Vector switchList) {
		super();
		try {
			jbInit();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		setSwitchList(switchList);
	}
	private void jbInit() throws Exception {
		// The renderer is registered for Object, so it applies to every column whose class
		// resolves to Object. It needs this panel to reach switchList for status colouring.
		table.setDefaultRenderer( Object.class, new QTableCellRenderer(this) );
		// With column selection off, a click selects whole rows, which fits a table where each row
		// is one field.
		table.getColumnModel().setColumnSelectionAllowed( false );
		// Header dragging is disabled because the renderer derives the chassis from the view
		// column index. A reordered column would be coloured with another chassis's status.
		table.getTableHeader().setReorderingAllowed( false );
		// A 1x1 GridLayout stretches the single scroll pane to fill the whole panel.
		setLayout(new GridLayout(1,1));
		// The height of 10 pixels is small on purpose, so the layout, not the table, decides how
		// tall the view is; the width of 500 is the preferred starting width.
		table.setPreferredScrollableViewportSize(new Dimension(500,10));
		add(new JScrollPane(table) );
	}

	/**
	 * This may run on whatever thread delivers chassis events. Each listed event type hands its
	 * chassis to UpdateTableClass, so only that chassis's column is refreshed later on the Swing
	 * event thread, where Swing components must be touched. Any other event type is ignored.
	 */
	public void receiveEvent(ChassisEvent e) {
		Chassis s = e.getChassis();
		switch (e.getEventType()){
		case 200:
		case 201:
		case 203:
		case 204:
		case 206:
		case 208:
		case 209:
		case 212:
		case 213:
		case 215:
		case 216:
		case 230:
		case 232:
		case 240:
		case 244:
		case 246:
		case 248:
		case 249:
		case 253:
		case 261:
		case 262:
		case 263:
		case 277:
		case 289:
		case 296:
		case 297:
		case 298:
		case 300:
		case 302:
		case 309:
		case 310:
		case 312:
		case 314:
		case 315:
		case 319:
		case 336:
		case 341:
		case 353:
		case 356:
		case 359:
			SwingUtilities.invokeLater(new UpdateTableClass(s));
			break;
		}
	}

	/**
	 * First removes this panel as a listener from every chassis in the old list, so those chassis
	 * stop pushing refreshes. Then it copies only the elements that are Chassis: a list of three
	 * with one non-Chassis element gives two columns. A null argument clears the list, and the
	 * rebuild then shows only the label column. Listeners on the new chassis are added in
	 * updateTable, not here.
	 */
	public void setSwitchList(Vector switchList) {
		if( this.switchList != null ) {
			for( int i=0; i<this.switchList.size(); i++ ) {
				Chassis fcs = (Chassis)this.switchList.elementAt(i);
				fcs.getEventHandler().removeChassisEventListener(this);
			}
		}
		if( switchList != null ) {
			this.switchList = new Vector();
			for( int i=0; i<switchList.size(); i++){
				if( switchList.elementAt(i) instanceof Chassis )
					this.switchList.add(switchList.elementAt(i));
			}
		} else {
			this.switchList = null;
		}
		// A UpdateTableClass with no chassis runs updateTable(null), which is the full rebuild.
		SwingUtilities.invokeLater( new UpdateTableClass() );
	}

	/**
	 * A null argument rebuilds the whole table. A chassis argument refreshes only its column,
	 * which is appended if no column carries its key yet. Both paths end with a repaint.
	 */
	public void updateTable(Chassis s) 	{
		Chassis singleSwitch = null;
		if ( s == null )
		{
			// Removing all columns first and re-adding them in list order keeps the column
			// positions in step with switchList, which the renderer relies on.
			model.setColumnCount(0);
			// The label column header is padded with spaces on both sides of the localized text,
			// which widens the column.
			model.addColumn("   "+FabricTreeControl.getResource("SwitchDisplayPanel.field")+"     ");
			// This if covers only the assignment on the next line, whose value the loop overwrites
			// anyway. The label fill and the loop below run in every case.
			if (switchList != null && switchList.size() > 0)
				singleSwitch = (Chassis)switchList.elementAt(0);;

				// Sets the row count to 42 and writes the labels before any chassis column is
				// filled, so every value row already exists.
				fillSwitchFirstCol();
				if( this.switchList != null )
				{
					for (int i = 0; i < this.switchList.size(); i++)
					{
						singleSwitch = (Chassis)this.switchList.elementAt(i);
						// Each full rebuild registers this panel with every chassis in the current
						// list. Events of the listed types then come back through receiveEvent.
						singleSwitch.getEventHandler().addChassisEventListener(this);
						updateChassisCol(singleSwitch);
					}
				}
		} else {
				updateChassisCol(s);
      }
		repaint();
	}
	/**
	 * Searches the column keys linearly with equals, so a slot Integer or a WWN object decides the
	 * match. A result of -1 tells fillChassisCol to append a new column.
	 */
	private void updateChassisCol(Chassis fcs) {
		Object key = getChassisKey(fcs);
		int col = -1;
		for( int i=0; i<model.getColumnCount(); i++ )
			if( model.getColumnKey(i).equals(key) ) {
				col = i;
				break;
			}
		fillChassisCol(fcs,col);
	}

	private String formatFabricAddr(String addr) {
		return null;
	}

	// dateTime is expected as MMddHHmmyyyy
	private String formatDateString(String dateTime) {
		String month;
		String day;
		String hour;
		String minute;
		String year;
		int monthInt;
		int dayInt;
		int hourInt;
		int minuteInt;
		int yearInt;
		boolean am = true;

		// The literal "Unknown", any length other than 12 and any non-numeric field all return the
		// localized unknown text.
		if (dateTime.equals("Unknown"))
		{
			return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
		}
		if (dateTime.length() == 12)
		{
			month = dateTime.substring(0,2);
			day = dateTime.substring(2,4);
			hour = dateTime.substring(4,6);
			minute = dateTime.substring(6,8);
			// The year is everything from index 8 on, which is four characters when the length is
			// 12.
			year = dateTime.substring(8);
			try
			{
				monthInt = Integer.parseInt(month);
				dayInt = Integer.parseInt(day);
				hourInt = Integer.parseInt(hour);
				// Hours 0 to 11 count as am and 12 to 23 as pm. Only hours above 12 are shifted,
				// so 12 stays 12 pm, 14 becomes 2 pm and 0 shows as 0 am.
				if (hourInt < 12)
					am = true;
				else am = false;
				if (hourInt > 12)
				{
					hourInt = hourInt - 12;
				}
				minuteInt = Integer.parseInt(minute);
				yearInt = Integer.parseInt(year);
			}
			catch (NumberFormatException e)
			{
				return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
			}
			StringBuffer dateString = new StringBuffer();
			// A month outside 1 to 12 appends no name, so the result then starts with a space
			// followed by the day.
			switch(monthInt){
				case 1:
					dateString.append("January");
					break;
				case 2:
					dateString.append("February");
					break;
				case 3:
					dateString.append("March");
					break;
				case 4:
					dateString.append("April");
					break;
				case 5:
					dateString.append("May");
					break;
				case 6:
					dateString.append("June");
					break;
				case 7:
					dateString.append("July");
					break;
				case 8:
					dateString.append("August");
					break;
				case 9:
					dateString.append("September");
					break;
				case 10:
					dateString.append("October");
					break;
				case 11:
					dateString.append("November");
					break;
				case 12:
					dateString.append("December");
					break;
			}
			// The day and hour come from parsed ints, so their leading zeros are dropped: the
			// field 07 prints as 7.
			dateString.append(" "+Integer.toString(dayInt));
			dateString.append(" "+Integer.toString(hourInt));
			// Only minutes get a leading zero: minute 5 becomes ":05", while minute 30 becomes
			// ":30".
			if (minuteInt < 10)
			{
				dateString.append(":0"+Integer.toString(minuteInt));
			}
			else dateString.append(":"+Integer.toString(minuteInt));

			if (am == true)
			{
				dateString.append(" am");
			}
			else dateString.append(" pm");
			dateString.append(" "+Integer.toString(yearInt));
			// The result has the form month name, day, h:mm, am or pm, then year, separated by
			// single spaces.
			return dateString.toString();

		}
		else return FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
	}

	/**
	 * Writes the 42 row labels in a fixed order. Values are placed by a running row counter, not
	 * by looking up a label, so every fill branch in fillChassisCol must write its values in
	 * exactly this order.
	 */
	private void fillSwitchFirstCol(){
		int row = 0;
		// 42 rows, matching both the number of labels below and the number of values each fill
		// branch writes.
		model.setRowCount(42);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.fcAddress"),row++,0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.wwn"),row++,0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.reasonForStatus"),row++,0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.userName"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.loginLevel"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.vendor"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.flashVer"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.inactiveFlashVer"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.promVer"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.macAddr"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.mask"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.gateway"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.configDomainId"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.domainLock"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.numberOfPorts"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.switchType"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.opState"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.adminState"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.configAdminState"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.mfsTimeout"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.raTimeout"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.rtTimeout"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.edTimeout"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.mergeMode"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.zoningAutoSave"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ZoningDefVis"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.temp"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.fan1"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.fan2"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.fan3"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ps1Status"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ps2Status"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.date"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.warningTemp"), row++, 0);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.failureTemp"), row++, 0);
	}

	/**
	 * A Spider is keyed by its slot number as an Integer, and every other chassis by its WWName.
	 * The key is stored with the column when it is created, so a changed display name still finds
	 * the same column.
	 */
	private Object getChassisKey( Chassis fcs ) {
		if( fcs instanceof Spider )
			return new Integer(((Spider)fcs).getSlotNumber());
		else return fcs.getWWName();
	}

	/**
	 * The row counter rises after every write. The SanboxChassis, ForeignSwitch and Director
	 * branches each write 42 values in label order. A chassis that matches none of the three gets
	 * a header but no values.
	 */
	private void fillChassisCol(Chassis fcs, int col) {
		int row = 0;
		// A negative col means no column has this chassis's key, so a new column is added with the
		// key and col becomes its index.
		if( col < 0 ) {
			model.addColumn(fcs.toString(),getChassisKey(fcs));
			col = model.getColumnCount()-1;
		} else {
			// The header text follows fcs.toString(). When it has changed, the column identifiers
			// are rebuilt with only this column's name replaced and all others copied as they are.
			if (!model.getColumnName(col).equals(fcs.toString())) {
				Vector columnNames = new Vector();
				for( int i=0; i<model.getColumnCount(); i++ ) {
					if (i == col)
					{
						columnNames.add(fcs.toString());
					}
					else
					{
						columnNames.add(model.getColumnName(i));
					}
				}
				model.setColumnIdentifiers(columnNames);
			}
		}
		
		fcs.getOverallStatus();

		// The values come from the chassis itself. Sanbox2-specific getters are used where the
		// object is a Sanbox2, and "na" or "unknown" fills any row the subtype does not supply, so
		// the row count stays at 42.
		if (fcs instanceof SanboxChassis) {
			SanboxChassis switchBlade = (SanboxChassis)fcs;
			{
				setValue(model, switchBlade.delimitFCAddress(), row++,col);
				setValue(model, switchBlade.getWWName().delimit(), row++,col);
				setValue(model, SbmUtilities.reasonToString(switchBlade.getReasonForStatus()), row++,col);
				// User name and login level are shown only when the switch was discovered by IP
				// address. Otherwise two "na" rows keep the row count aligned.
				if (switchBlade.getDiscoveredByIpAddress()) {
					switch(switchBlade.getComAgent().getLoginInfo().getLevel())
					{
						// Levels -1 and 0 show "na" instead of a user name, and any other level
						// shows the login user name. The level string row below is written in both
						// cases.
						case -1:
						case 0:
							setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
							break;

						default:
							setValue(model, switchBlade.getComAgent().getLoginInfo().getUserName(), row++,col);
					}
					setValue(model, switchBlade.getComAgent().getLoginInfo().getLevelString(), row++, col);
				} else {
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
				}

				setValue(model, getSecurityEnabled(switchBlade), row++,col);
				// The vendor is the Sanbox2 manufacturing vendor name when it is present, and
				// otherwise the company name derived from the WWN.
				if((switchBlade instanceof Sanbox2) && ((Sanbox2)switchBlade).getMfgVendorName() != null)
				{
				    setValue(model, ((Sanbox2)switchBlade).getMfgVendorName(), row++,col);
				}
				else
				{
					setValue(model, switchBlade.getWWName().getCompanyName(), row++,col);
				}
				setValue(model, switchBlade.getFlashVersionString(),row++,col);
				// Only a Sanbox2 reports an inactive flash version; every other SanboxChassis
				// shows "na".
				if (fcs instanceof Sanbox2) {
					setValue(model, ((Sanbox2)switchBlade).getInactiveFlashVersionString(), row++,col);
				} else {
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
				}
				setValue(model, switchBlade.getSwPromVersionString(),row++,col);
				setValue(model, switchBlade.delimitMacAddress(), row++,col);
				
				// These default to unknown, so the three IP rows are still written when the
				// chassis is not an IPHost or has no IPInfo.
				String ipAddr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				String mask = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				String gateway = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				if (switchBlade instanceof IPHost)
				{
					IPInfo ipi = ((IPHost)switchBlade).getIpInfo();
					if (ipi != null)
					{
						ipAddr = ipi.getIpAddress().getHostAddress();
						int imask = ipi.getNetMask();
						// Splits the int netmask into four bytes, most significant first. The &
						// 0xFF drops the sign bits that >> copies in, so a mask with the top 24
						// bits set (0xFFFFFF00, negative as an int) prints as 255.255.255.0.
						mask = ""+((imask>>24)&0xFF)+"."+((imask>>16)&0xFF)+"."+((imask>> 8)&0xFF) +"."+(imask&0xff);
						gateway = ipi.getGateway().getHostAddress();
					}
				}
				setValue(model, ipAddr, row++, col);
				setValue(model,mask, row++,col);
				setValue(model,gateway, row++,col);

				// The negotiated domain ID comes before the configured one, matching the
				// negDomainId and configDomainId labels.
				setValue(model, Integer.toString(switchBlade.getDomainId()), row++, col);
				setValue(model, Integer.toString(switchBlade.getConfiguredDomainId()), row++, col);
				setValue(model, switchBlade.getDomainIdLockString(), row++, col);
				setValue(model, Integer.toString(switchBlade.getPortCount()), row++, col);         

				setValue(model,switchBlade.getSysDesc(), row++,col);
				// The operational state comes from the Sanbox2 getter when available, and
				// otherwise from the chassis mode string.
				if (fcs instanceof Sanbox2)
				{
					setValue(model, ((Sanbox2)switchBlade).getOperationalStateString(), row++,col);
				}
				else
				{
					setValue(model, switchBlade.getChassisModeString(), row++,col);
				}
				// set Admin mode
				if (fcs instanceof Sanbox2)
				{
					setValue(model, ((Sanbox2)switchBlade).getOperAdminStateString(), row++,col);
				}
				else
				{
					setValue(model, switchBlade.getAdminModeString(), row++,col);
				}
				// config admin state
				setValue(model, switchBlade.getAdminModeString(), row++,col);
				// set mfs
				if (fcs instanceof Sanbox2)
				{
					// A Sanbox2 shows "na" for the MFS timeout, and other chassis show the integer
					// value.
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"),row++,col);
				}
				else
				{
					setValue(model, Integer.toString(switchBlade.getMfsTimeout()), row++,col);
				}
				//set ra timeout
				setValue(model, Integer.toString(switchBlade.getRaTimeout()), row++,col);
				//set rt timeout
				setValue(model, Integer.toString(switchBlade.getRtTimeout()), row++,col);
				//set ed timeout
				setValue(model, Integer.toString(switchBlade.getEdTimeout()), row++,col);

				// The merge mode, auto-save and default visibility rows all come from this one
				// zoning config object.
				ZoningConfig zc = switchBlade.getZoningConfig();

				// Zoning Config - Merge Mode
				setValue(model, zc.getMergeModeLongString(), row++,col);

				// Zoning Config - Auto Save
				setValue(model, ZoningConfig.getAutoSaveString(zc.getAutoSave()), row++,col);

				// Zoning Config - Default Visibility
				setValue(model, zc.getDefaultVisibilityString(), row++,col);


				String temp;
				// A Sanbox8000 shows "na". Others show Celsius followed by Fahrenheit in
				// parentheses: 40 gives 40 * 9 / 5 + 32 = 104.0, which formatNumber then formats.
				if (switchBlade instanceof Sanbox8000)
				{
					temp = FabricTreeControl.getResource("SwitchDisplayPanel.na");
					setValue(model, temp, row++, col);
				}
				else
				{
					temp = Integer.toString(switchBlade.getTemperature()) + "\u00b0C(";
					double fTemp = (double)switchBlade.getTemperature() * 9.0 / 5.0 + 32.0;
					String formatted = StringUtilities.formatNumber(fTemp);
					temp += formatted + "\u00b0F)";
					setValue(model, temp, row++, col);
				}

				// The three fan rows read fans 0, 1 and 2 in order.
				String fanStatus = getFanStatus(switchBlade,0);
				setValue(model, fanStatus, row++,col);
				fanStatus = getFanStatus(switchBlade,1);
				setValue(model, fanStatus, row++,col);
				fanStatus = getFanStatus(switchBlade,2);
				setValue(model, fanStatus, row++,col);

				// A SwitchBlade gets two "na" power supply rows, while others read supplies 0 and
				// 1. The cast to Object lets the instanceof test compile whatever the static
				// relation between the two types.
				if((Object)switchBlade instanceof SwitchBlade)
				{	
					String ps1Status = FabricTreeControl.getResource("SwitchDisplayPanel.na");
					setValue(model, ps1Status, row++,col);
					ps1Status = FabricTreeControl.getResource("SwitchDisplayPanel.na");
					setValue(model, ps1Status, row++,col);
				}
				else
				{
					String ps1Status = getPowerSupplyStatus(switchBlade,0);
					setValue(model, ps1Status, row++,col);
					ps1Status = getPowerSupplyStatus(switchBlade, 1);
					setValue(model, ps1Status,row++,col);
				}

				String beaconStatus = getSwitchBeaconStatus(switchBlade);
				setValue(model, beaconStatus, row++,col);
				
				// broadcast support
				if (fcs instanceof Sanbox2)
				{
					String support = FabricTreeControl.getResource("SwitchDisplayPanel.enabled");
					if( !(((Sanbox2)fcs).isBroadcastSupportEnabled()))
					{
						support = FabricTreeControl.getResource("SwitchDisplayPanel.disabled");
					}
					setValue(model, support, row++,col);
				} else {
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
				}
				// inband enable
				if (fcs instanceof Sanbox2)
				{
					String inband = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
					// Firmware version 2 shows true whatever the inband flag says. Otherwise
					// inband value 1 shows true, 2 shows false, and any other value stays unknown.
					if (((Sanbox2)fcs).getFirmwareVersion() == 2)
					{
						inband = FabricTreeControl.getResource("SwitchDisplayPanel.true");
					}
					else
					{
						if (((Sanbox2)fcs).getInbandEnable() == 1)
						{
							inband = FabricTreeControl.getResource("SwitchDisplayPanel.true");
						}
						else if (((Sanbox2)fcs).getInbandEnable() == 2)
						{
							inband = FabricTreeControl.getResource("SwitchDisplayPanel.false");
						}
					}
					setValue(model, inband, row++,col);
				} else {
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
				}
				//DateTime
				if (fcs instanceof Sanbox2)
				{
					// formatDateString turns the raw 12-character date-time into readable text, or
					// into unknown.
					String dateTime = formatDateString((((Sanbox2)fcs).getDateTime()));
					setValue(model, dateTime, row++,col);
				} else {
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
				}
				//TemperatureMonitoring
				if ((fcs instanceof Sanbox2)&&!(fcs instanceof Sanbox8000))
				{
					int tempMon = ((Sanbox2)fcs).getTempMonEnable();
					if (tempMon == 0)
					{
						setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), row++,col);
					}
					else if (tempMon == 1)
					{
						setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.enabled"), row++,col);
					}
					else
					{
						setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.disabled"), row++,col);
					}
					int warningTemp = ((Sanbox2)fcs).getWarningTemp();
					setValue(model, Integer.toString(warningTemp), row++,col);
					int failureTemp = ((Sanbox2)fcs).getFailureTemp();
					setValue(model, Integer.toString(failureTemp), row++,col);
				} else {
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
					setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
				}
				}
		}
		// For a foreign switch, only the address, WWN, status reason, vendor, domain ID and, for a
		// ForeignSpiderSwitch, the IP address are real values. Every other row is "na", except the
		// security row, which is unknown.
		if (fcs instanceof ForeignSwitch) {
			ForeignSwitch fsw = (ForeignSwitch)fcs;
			setValue(model, fsw.delimitFCAddress(), row++,col);
			setValue(model, fsw.getWWName().delimit(), row++,col);
			setValue(model, SbmUtilities.reasonToString(fsw.getReasonForStatus()), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), row++,col);
			setValue(model, fsw.getWWName().getCompanyName(), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			String ipaddr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
			// Going through Object lets both the instanceof test and the downcast compile
			// regardless of how ForeignSwitch and ForeignSpiderSwitch relate.
			if ((Object)fsw instanceof ForeignSpiderSwitch)
			{
				ipaddr = ((ForeignSpiderSwitch)(Object)fsw).getIpAddress().getHostAddress();
			}
			setValue(model, ipaddr, row++,col);
			// The mask and gateway rows are "na" for foreign switches, even when the IP address is
			// known.
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, Integer.toString(fsw.getDomainId()), row++, col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);

		}
		// For a director, the address, WWN, status reason, vendor, domain ID and IP settings are
		// filled in, the latter through IPHost like the Sanbox branch. The remaining rows are
		// "na", and security is unknown.
		if( fcs instanceof Director ) {
			Director director = (Director)fcs;
			setValue(model, director.delimitFCAddress(), row++,col);
			setValue(model, director.getWWName().delimit(), row++,col);
			
			//set reason for status
			setValue(model, SbmUtilities.reasonToString(director.getReasonForStatus()), row++,col);        

			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.unknown"), row++,col);
			setValue(model, director.getWWName().getCompanyName(), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			String dIpAddr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
			String dMask = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
			String dGateway = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");

			if (director instanceof IPHost)
			{
				IPInfo dIpi = ((IPHost)director).getIpInfo();
				if (dIpi != null)
				{
					dIpAddr = dIpi.getIpAddress().getHostAddress();
					int idMask = dIpi.getNetMask();
					dMask = ""+((idMask>>24)&0xFF)+"."+((idMask>>16)&0xFF)+"."+((idMask>> 8)&0xFF) +"."+(idMask&0xff);
					dGateway = dIpi.getGateway().getHostAddress();
				}
			}

			setValue(model, dIpAddr, row++, col);
			setValue(model, dMask, row++,col);
			setValue(model,dGateway, row++,col);
			setValue(model, Integer.toString(director.getDomainId()), row++, col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++,col);
		}
	}
	/**
	 * Writes a value only when the cell does not already hold an equal String, so unchanged cells
	 * are left as they are on each refresh. A non-String or empty cell is always written.
	 */
	private void setValue( TableModel model, String value, int row, int col ) {
		if( model.getValueAt(row,col) instanceof String ) {
			String s = (String)model.getValueAt(row,col);
			if( !s.equals(value) )
				model.setValueAt(value,row,col);
		} else {
			model.setValueAt(value,row,col);
		}
	}

	/**
	 * Security value 2 maps to true, 1 to false, and any other value to unknown. The += on an
	 * empty string gives the same result as plain assignment.
	 */
	private String getSecurityEnabled(SanboxChassis switchBlade)
	{
		String status = "";
		switch (switchBlade.getSecurityEnabled())
		{
			case 2:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.true");
				break;
			case 1:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.false");
				break;
			default: 
				status += FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				break;
		}
		return status;
	}
	
	/**
	 * Fan codes map as 0 to ok, 1 to warning, 2 to critical, 4 to not present and 5 to "na". Any
	 * other code, 3 included, maps to unknown.
	 */
	private String getFanStatus(SanboxChassis switchBlade, int fanNo)
	{
		String status = "";
		switch (switchBlade.getFanStatus(fanNo))
		{
			case 0:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.ok");
				break;
			case 1:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.warning");
				break;
			case 2:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.critical");
				break;
			case 4:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.notPresent");
				break;
			case 5:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				break;
			default:
				status += FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				break;
		}
		return status;
	}
	/**
	 * Uses the same code mapping as getFanStatus, but applied to the power supply numbered psNo.
	 */
	private String getPowerSupplyStatus(SanboxChassis switchBlade, int psNo)
	{
		String status = "";
		switch (switchBlade.getPowerSupplyStatus(psNo))
		{
			case 0:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.ok");
				break;
			case 1:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.warning");
				break;
			case 2:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.critical");
				break;
			case 4:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.notPresent");
				break;
			case 5:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				break;
            		default:
				status += FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				break;
        	}
		return status;
    	}

	/**
	 * Beacon 0 maps to off, 1 to on, and any other value to unknown.
	 */
	private String getSwitchBeaconStatus(SanboxChassis switchBlade)
	{
		String status = "";
		switch (switchBlade.getSwitchBeaconStatus())
		{
			case 0:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.off");
				break;
			case 1:
				status = FabricTreeControl.getResource("SwitchDisplayPanel.on");
				break;
            		default:
				status += FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
				break;
        	}
		return status;
    	}

	/**
	 * Draws every cell in a plain font. Only the reason-for-status row of a chassis column is
	 * coloured, by that chassis's overall status.
	 */
	public static class QTableCellRenderer extends DefaultTableCellRenderer {
		private final SwitchDisplayPanel switchDisplayPanel;

		public QTableCellRenderer(SwitchDisplayPanel switchDisplayPanel) {
			super();
			this.switchDisplayPanel = switchDisplayPanel;
			// Derives a plain version of the default font, so cells render without bold.
			setFont( getFont().deriveFont( Font.PLAIN ) );
		}
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
			int ostatus=0;
			// Column n > 0 maps to switchList element n-1. Column 0 and any column past the list
			// size keep status 0, which means default colours.
			if( column>0 && column<=switchDisplayPanel.switchList.size() ) {
				ostatus = 
					((Chassis)switchDisplayPanel.switchList.get(column-1)).getOverallStatus();
			}
			// Opaque rendering is needed for the background colour set below to show.
			setOpaque(true);
			// A nonzero status in the status row sets the background from Status.getColor, with
			// white text when the status is 3. Every other cell takes the table's own colours,
			// which clears colour left over from the previously rendered cell.
			if(column>0 && row==STATUS_ROW && ostatus !=0) {
				Status.getColor(ostatus);
				setBackground( Status.getColor( ostatus ) );
				setForeground( ostatus==3?Color.white:table.getForeground() );
			} else {
				setBackground( table.getBackground() );
				setForeground( table.getForeground() );
			}
			// Casting to String works because every value written by this panel, labels included,
			// is a String.
			setText( (String)value );
			return this;
		}
	}

	/**
	 * Carries an optional chassis to the Swing event thread. A null chassis makes updateTable
	 * rebuild the whole table, and a chassis makes it refresh only that chassis's column.
	 */
	class UpdateTableClass implements Runnable {
		Chassis fcSwitch = null;
		public void run() {
				updateTable(fcSwitch);
		}

		public UpdateTableClass() {
		}

		public UpdateTableClass(Chassis s) {
			fcSwitch = s;
		}
	}

}
