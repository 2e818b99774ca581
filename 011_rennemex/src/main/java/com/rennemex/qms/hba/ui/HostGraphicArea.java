/*
 * Shows a host's name, OS type, OS version and agent version in a GraphicArea. A static two-row
 * table is built once when the class loads, with localized labels in row 0 and skin-configured
 * draw points in row 1. getValues reads the matching four fields from the wrapped Host each time
 * it is called, so painting shows the host's current values. Column style and the label-to-value
 * gap also come from skin settings read at class load. If a label resource is missing the table is
 * null, and GraphicArea then draws only the icon.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

public class HostGraphicArea extends GraphicArea 
{
	public static final String BACKGROUND_COLOR_KEY	  	= "host.background.color";		// $NON-NLS-1$
	public static final String HOSTNAME_LOC_X_KEY		= "host.hostname.location.x";	// $NON-NLS-1$
	public static final String HOSTNAME_LOC_Y_KEY 		= "host.hostname.location.y";	// $NON-NLS-1$
	public static final String OS_TYPE_LOC_X_KEY 		= "host.os.type.location.x";	// $NON-NLS-1$
	public static final String OS_TYPE_LOC_Y_KEY 		= "host.os.type.location.y";	// $NON-NLS-1$
	public static final String OS_VERSION_LOC_X_KEY 	= "host.os.version.location.x";	// $NON-NLS-1$
	public static final String OS_VERSION_LOC_Y_KEY	= "host.os.version.location.y";	// $NON-NLS-1$
	public static final String AGENT_VERSION_LOC_X_KEY 	= "host.agent.version.location.x";	// $NON-NLS-1$
	public static final String AGENT_VERSION_LOC_Y_KEY	= "host.agent.version.location.y";	// $NON-NLS-1$
	
	/**
	 * Sizes both the table's columns and the values array; index i in each must describe the same
	 * host field.
	 */
	public static final int STRING_COUNT = 4;
	
	public static final String TEXT_GAP_KEY	  			= "host.result.textgap";		// $NON-NLS-1$
	public static final String COLUMN_STYLE_KEY			= "host.columnstyle";	// $NON-NLS-1$

	public static final String HOSTNAME_KEY 	= "Host_Name";	// $NON-NLS-1$
	public static final String OS_TYPE_KEY	= "OS_Type_";	// $NON-NLS-1$
	public static final String OS_VERSION_KEY 	= "OS_Version_";	// $NON-NLS-1$
	public static final String AGENT_VERSION_KEY = "Agent_Version_";	// $NON-NLS-1$
	
	/**
	 * Shared by every instance; null when a label lookup failed.
	 */
	private static final Object STRING_TABLE[][]		= getTable();
	
	/**
	 * Pixels between a label and its value; 5 unless the skin sets it.
	 */
	private static final int TEXT_GAP 					= SkinConstants.getInt(TEXT_GAP_KEY, 5);
	/**
	 * Defaults to true, so values line up in one column unless the skin turns it off.
	 */
	private static final boolean COLUMNS 				= SkinConstants.getBoolean(COLUMN_STYLE_KEY, true);
	
	private static final Color BACKGROUND_COLOR			= SkinConstants.getColor(BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);
	
	private Host m_Host = null;

	public HostGraphicArea(Host host, Icon graphicImage) 
	{
		super(graphicImage);
		m_Host = host;
		setBackground(BACKGROUND_COLOR);
	}	

	
	/**
	 * Any MissingResourceException from the lookups discards the partly filled table and yields
	 * null.
	 */
	private static final Object[][] getTable() 
	{
		Object table[][] = null;
		String string = null;
		Point point = null;

		try {
			table =new Object[2][STRING_COUNT];

			table[0][0] = HBAConstants.getString(HOSTNAME_KEY);
			table[0][1] = HBAConstants.getString(OS_TYPE_KEY);
			table[0][2] = HBAConstants.getString(OS_VERSION_KEY);
			table[0][3] = HBAConstants.getString(AGENT_VERSION_KEY);
			
			// Each y is the text baseline; the defaults place the four lines at x 0 and baselines
			// 20, 40, 60 and 80.
			table[1][0] = SkinConstants.getPoint(HOSTNAME_LOC_X_KEY, HOSTNAME_LOC_Y_KEY, 0, 20);
			table[1][1] = SkinConstants.getPoint(OS_TYPE_LOC_X_KEY, OS_TYPE_LOC_Y_KEY, 0, 40);
			table[1][2] = SkinConstants.getPoint(OS_VERSION_LOC_X_KEY, OS_VERSION_LOC_Y_KEY, 0, 60);
			table[1][3] = SkinConstants.getPoint(AGENT_VERSION_LOC_X_KEY, AGENT_VERSION_LOC_Y_KEY, 0, 80);
	
		} catch(MissingResourceException mre) {
			table = null;
			Trace.warn("Failed to load strings for World graphic--missing resource!");	// $NON-NLS-1$
		}
		return table;
	}

	protected Object[][] getStringTable() 
	{
		return STRING_TABLE;
	}
	
	/**
	 * The order must match the labels in row 0, because GraphicArea pairs values[i] with label i.
	 */
	protected String[] getValues() 
	{
		String[] values = new String[STRING_COUNT];
		values[0] = m_Host.getHostName();
		values[1] = m_Host.getOSType();
		values[2] = m_Host.getOSVersion();
		values[3] = m_Host.getAgentVersion();
		return values;
	}
	
	protected boolean hasColumns() 
	{
		return COLUMNS;
	}
	
	protected int getTextGap() 
	{
		return TEXT_GAP;
	}
}
