/*
 * Fixed table of key and English-text pairs that need no translation. HBAConstants copies every
 * row into its fallback map when it initializes, and getString uses that map when the translated
 * Res table lacks a key or maps it to empty text. Some values are property key names or default
 * port numbers rather than display text.
 */
package com.rennemex.qms.hba.gwt.client;

public class ResNoTranslate
{
	/**
	 * Each row must hold a String key at index 0 and a String value at index 1, because
	 * HBAConstants reads those two slots and casts the value to String. If a key repeats, the
	 * later row wins, since HashMap.put overwrites.
	 */
	public final static Object[][] contents = new Object[][]
	{
		{"RSS_RING" , "RSS Ring"},
	    {"RSS_RING_DESC" , "Specifies the number of Receive Side Scaling (RSS) rings to use."},
	    {"SELECTABLE_BOOT_DESC" , "Use selectable boot if you want the operating system to boot from the first target the BIOS finds."},
		{"INVALID_HOST", "Invalid host."},
		{"DRIVER_UPDATE_ONLY_SUPPORT_PLATFORMS", "Driver Update feature currently available on Windows and Linux only."},
		{"DRIVER_UPDATE_ONLY_SUPPORT_HARDWARES", "Driver Update feature does not support Adapter 21xx or 22xx."},
		{"DRIVER_UPDATE_FILENAME", "HBADriverUpdate"},
		{"DRIVER_DIR", "HBADriver"},
		{"http", "http"},
		{"https", "https"},
		{"http_port_default", "5988"},
		{"https_port_default", "5989"},
		{"node_smis_enable", "node.smis.enable"},
		{"SMIS_PANEL_EXPAND_TOOLTIP", "Click to show SMI-S Connection panel"},
		{"SMIS_PANEL_COLLAPSE_TOOLTIP", "Click to collapse SMI-S Connection panel"},
		{"SMIS_CONNECTION_PANEL", "SMI-S Connection Panel"},
        {"sequence_protocol_error", "Seq Proto Error"},
        {"invalid_transmission_word", "Invalid Trans Word"},
        {"node_alarm_polling_interval_server", "node.alarml.polling.interval.server"},
        {"node_alarm_polling_interval_client", "node.alarml.polling.interval.client"},
        {"serdes_tx_tool_support", "serdes.tx.tool.support"},
        {"node_event_hba_auto_archive", "node.event.hba.auto.archive"},
        {"SWING", "Swing (0 ~ 15)"},
        {"TWPST1", "TWPST1 (0~ 31)"},
        {"TWPRE", "TWPRE (0~15)"},
	};

	/**
	 * Returns the shared static array itself, so editing its rows through this result changes the
	 * table every caller sees.
	 */
	public Object[][] getContentsNoTranslate() {
		return contents;
	}

}
