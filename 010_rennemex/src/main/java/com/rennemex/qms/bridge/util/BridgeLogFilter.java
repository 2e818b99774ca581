package com.rennemex.qms.bridge.util;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgePort;

import java.util.Vector;

/**
 * Keeps the log entries of one bridge port; the log itself is already the selected bridge's.
 * An entry belongs to the port when its description names it by kind and bridge port number,
 * as IscsiPort.getPortNameLabel does ("FC Port 0", "iSCSI Port 1"), in any case.
 */
public class BridgeLogFilter implements LogFilter
{
	private String m_PortName = null;

	public BridgeLogFilter(BridgePort port)
	{
		m_PortName = (BridgeConstants.getString(port.isFibreAdapter() ? "FCPort" : "IscsiPort")
			+ port.getPortNumber()).toLowerCase();
	}

	/**
	 * The entries that name the port, in their order; null gives null.
	 */
	public LogEntry[] filterAlarms(LogEntry[] entries)
	{
		return select(entries, true);
	}

	/**
	 * The entries that do not name the port; null gives null.
	 */
	public LogEntry[] removeAlarms(LogEntry[] entries)
	{
		return select(entries, false);
	}

	public boolean alarmMatchesFilter(LogEntry entry)
	{
		String text = entry.getDescription().toLowerCase();
		// "FC Port 1" must not match "FC Port 10".
		for (int at = text.indexOf(m_PortName); at != -1; at = text.indexOf(m_PortName, at + 1))
		{
			int end = at + m_PortName.length();
			if (end == text.length() || !Character.isDigit(text.charAt(end)))
			{
				return true;
			}
		}
		return false;
	}

	private LogEntry[] select(LogEntry[] entries, boolean matching)
	{
		if (entries == null)
		{
			return null;
		}
		Vector selected = new Vector();
		for (int i = 0; i < entries.length; i++)
		{
			if (alarmMatchesFilter(entries[i]) == matching)
			{
				selected.addElement(entries[i]);
			}
		}
		LogEntry[] result = new LogEntry[selected.size()];
		selected.copyInto(result);
		return result;
	}
}
