/*
 * Feeds a Swing table with diagnostic readings for temperature, voltage, Tx bias, Tx power and Rx
 * power. setDMIData pulls named raw fields out of a byte buffer through the owning
 * PortDMITabPanel, scales them to physical units and caches them in float arrays. getValueAt later
 * turns those cached numbers into formatted strings. Calibration is applied only at read time, so
 * the arrays hold uncalibrated numbers plus per-quantity slope, offset and Rx coefficients. Until
 * setDMIData has run every array holds zeros, which shows as zero values and a Fault status
 * because 0 >= 0 matches the high-alarm test.
 */
package com.rennemex.qms.hba.ui;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

/**
 * The table is always six rows by six columns, and every cell value is a String. A column index
 * outside 0..5 yields null.
 */
public class DMIDiagnosticDataModel extends AbstractTableModel {
	
	/**
	 * Column indexes used by getValueAt's switch. For a data column, index minus one selects the
	 * quantity's row in valueArray: temperature 0, voltage 1, bias 2, Tx power 3, Rx power 4. The
	 * same index selects slopeArray and offsetArray for the first four quantities.
	 */
	public static final int TITLE_COLUMN		= 0;
	
	public static final int TEMPERATURE_COLUMN	= 1;
	public static final int VOLTAGE_COLUMN		= 2;
	public static final int BIAS_COLUMN			= 3;
	public static final int TX_POWER_COLUMN		= 4;
	public static final int RX_POWER_COLUMN		= 5;
	
	/**
	 * Header text per column, in the same order as the column constants; its length sets
	 * getColumnCount. The title column's header is a single space.
	 */
	private static final String[] HEADERS = { " ", "Temperature (C)", "Voltage (V)",
		                                      "Tx Bias (mA)", "Tx Power (mW)",
		                                      "Rx Power (mW)"};
	
	/**
	 * Row labels. getValueAt maps row 0 to valueArray[q][0], row 1 to the status computation, and
	 * rows 2 to 5 to valueArray[q][1] through valueArray[q][4].
	 */
	private static final String[] Names = {"Value", "Status", "High Alarm", "High Warning",
		                                   "Low Warning", "Low Alarm"};

	// lazily resolved class used for every column
	static Class jTextFieldClass;

	/**
	 * jTextFieldClass is declared above and is still null when this initializer runs, so the first
	 * element calls classForName and caches the result. The remaining five ternaries see the
	 * cached value, so all six columns report javax.swing.JTextField. A missing class surfaces as
	 * NoClassDefFoundError during class initialization.
	 */
	private static final Class[] columnClasses = { jTextFieldClass == null ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass,
												   jTextFieldClass == null ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass,
												   jTextFieldClass == null ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass,
												   jTextFieldClass == null ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass,
												   jTextFieldClass == null ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass,
												   jTextFieldClass == null ? (jTextFieldClass = classForName("javax.swing.JTextField")) : jTextFieldClass };

	/**
	 * Panel that locates and decodes fields. getDataValue dereferences it on every read, so it
	 * must be non-null before setDMIData runs.
	 */
	PortDMITabPanel m_Panel = null;
	/**
	 * Buffer and size from the latest setDMIData call; getDataValue reads both on every lookup.
	 */
	private byte[] 	m_Buf;
	private int 	m_iSize;
	
	/**
	 * Uncalibrated readings. The first index is the quantity (0 temperature, 1 voltage, 2 bias, 3
	 * Tx power, 4 Rx power). The second index is 0 current value, 1 high alarm, 2 high warning, 3
	 * low warning, 4 low alarm.
	 */
	private float[][] valueArray = new float[5][5];
	/**
	 * Linear calibration for quantities 0 to 3. getValueAt applies slope times raw plus offset
	 * only when the slope is non-zero, and shows the raw value otherwise. Rx power takes its
	 * calibration from rxPowerArray instead.
	 */
	private float[]   slopeArray = new float[5];
	private float[]   offsetArray = new float[5];
	/**
	 * Five Rx coefficients decoded from float bit patterns. getValueAt falls back to the raw Rx
	 * reading only when all five are exactly zero.
	 */
	private float[]	  rxPowerArray = new float[5];
	
	/**
	 * Only stores the panel; every array stays zero until setDMIData is called.
	 */
	public DMIDiagnosticDataModel(PortDMITabPanel Panel)
	{
		m_Panel = Panel;
	}

	/**
	 * Reads one named field from the current buffer. The panel first locates the entry by name,
	 * then PrintRawData with false yields its numeric value, which is unboxed here. The width and
	 * sign of the int depend on how the panel decodes that field, and callers mask or cast it to
	 * the width they need.
	 */
	int getDataValue(String sTemp)
	{
		int iTempValue = 0;

		FieldTableEntry Entry = m_Panel.GetFieldEntry(m_Buf, m_iSize, sTemp);
		Integer intValue = m_Panel.PrintRawData(Entry, m_Buf, false);
		iTempValue = intValue.intValue();

		return iTempValue;
	}

    /**
     * Reverses the two bytes of a 16-bit value, so 0x1234 becomes 0x3412. The & 0xff masks keep
     * sign extension of a negative input out of the result.
     */
    public static short swap (short value)
    {
       int b1 = value & 0xff;
       int b2 = (value >> 8) & 0xff;
    
       return (short) (b1 << 8 | b2 << 0);
    }

    /**
     * Reverses all four bytes, so 0x12345678 becomes 0x78563412. Each byte is masked after
     * shifting, so the arithmetic shift of a negative input cannot set extra bits.
     */
    public static int swap (int value)
    {
       int b1 = (value >> 0) & 0xff;
       int b2 = (value >> 8) & 0xff;
       int b3 = (value >> 16) & 0xff;
       int b4 = (value >> 24) & 0xff;

       return b1 << 24 | b2 << 16 | b3 << 8 | b4 << 0;
    }
    
    /**
     * Exchanges the two low bytes of iValue and ignores bits above 16. The unsigned path masks the
     * result into 0..65535, so 0x00F6 gives 0xF600 = 62976. The signed path keeps the sign of each
     * byte cast, so 0x00F6 gives -10 << 8 = -2560, and 0x8000 gives -128 because the negative low
     * part sign-extends.
     */
    int swapData(int iValue, boolean bUNSigned)
    {
        int iNewValue = 0;
        // msb holds the input's low byte and lsb its high byte, so recombining msb above lsb
        // performs the swap.
        byte msb = (byte)(iValue & 0x00FF);
        byte lsb = (byte)((iValue & 0xFF00) >> 8);
        if (bUNSigned)
	        iNewValue = (msb << 8 & 0xFF00) | (lsb & 0x00FF);
        else
	        iNewValue = (msb << 8) | lsb;
       return iNewValue;
    }
	
    /**
     * Reinterprets the 32 bits as an IEEE 754 single rather than converting the number. 0x3F800000
     * yields 1.0f, while the integer 1 yields about 1.4e-45.
     */
    float buildFloat(int iValue)
    {
        float fValue = 0;
        
    	fValue = Float.intBitsToFloat(iValue);
    	
    	return fValue;
    }
    
    /**
     * Builds the slope as text rather than as a binary fraction. The high byte becomes the digits
     * before the point and the low byte, written in decimal, the digits after it. 0x0105 gives
     * "1.5" = 1.5 and 0x010A gives "1.10" = 1.1. A raw 0 gives 0.0, which makes getValueAt skip
     * calibration for that quantity.
     */
    float buildSlope(int iValue)
    {
        float fValue = 0;
        int iExp = (iValue & 0xFF00) >> 8;
        int iMan = (iValue & 0x00FF);
        
        // Integer.toString adds no leading zeros, so low byte 5 gives "1.5" and low byte 50 gives
        // "1.50", and both parse to 1.5.
        String fString = new String(new Integer(iExp).toString() + "." + new Integer(iMan).toString());
        
        // The parse yields a fraction below one when the high byte is 0, e.g. 0x0025 gives "0.37"
        // = 0.37.
        fValue = new Float(fString).floatValue();
        
        return fValue;
    }
    
	/**
	 * Decodes every diagnostic field from buf and overwrites all cached arrays. getValueAt shows
	 * real data only after this has run. No table-change event is fired here.
	 */
	public void setDMIData(byte[] buf, int iSize)
	{
		// Assigned before anything else because every getDataValue call below reads m_Buf and
		// m_iSize.
		m_Buf = buf;
		m_iSize = iSize;

		int iTempValue = 0;
		int iFractTempValue = 0;
		
		int intValue = getDataValue("Temperature MSB");
		iTempValue = intValue;
		
		intValue = getDataValue("Temperature LSB");
		iFractTempValue = intValue;
		
		float fTempValue = 0;
		// The MSB is the signed whole-degree part and the LSB a 1/256 fraction, so MSB 25 with LSB
		// 128 gives 25 + 128/256 = 25.5. For a negative MSB the fraction uses the bitwise
		// complement: MSB -3 with LSB 128 gives -3 + (-129)/256, about -3.504.
		if (iTempValue >= 0)
			fTempValue = (iTempValue + (float)iFractTempValue/256.0F);
		else
			fTempValue = (iTempValue + (float)(~iFractTempValue)/256.0F);

		valueArray[0][0]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Temp High Alarm");
		// Temperature thresholds are byte-swapped as signed values and stored as whole integers,
		// without the /256 step used for the current reading. For example 0x0050 swaps to 0x5000 =
		// 20480.
		intValue = swapData(intValue, false);
		iTempValue = intValue;
		
		valueArray[0][1]= iTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Temp High Warning");
		intValue = swapData(intValue, false);
		iTempValue = intValue;
		
		valueArray[0][2]= iTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Temp Low Warning");
		intValue = swapData(intValue, false);
		iTempValue = intValue;
		
		valueArray[0][3]= iTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Temp Low Alarm");
		intValue = swapData(intValue, false);
		iTempValue = intValue;
		
		valueArray[0][4] = iTempValue;
		
		iTempValue = 0;
		// A raw slope of 0 becomes 0.0, which tells getValueAt to show the temperature figures
		// uncalibrated.
		intValue = getDataValue("T(Slope)");
		slopeArray[0] = buildSlope(intValue);
		
        short sTempValue = 0;
		intValue = getDataValue("T(Offset)");
		// The cast keeps the low 16 bits as a signed value, so 0xFFF6 becomes -10, which
		// getValueAt adds after the slope multiplication.
		sTempValue = (short)intValue;

		offsetArray[0] = sTempValue;


		// Voltage
		iTempValue = 0;
		// Voltage is assembled high byte first from two fields. Each byte is masked to 0..255, so
		// a sign-extended byte cannot spill into the other half.
		intValue = getDataValue("Vcc MSB");
		iTempValue = (intValue & 0x00FF) << 8;

		intValue = getDataValue("Vcc LSB");
		iTempValue |= intValue & 0x00FF;
		
		// One count is 100 microvolts: 33000 counts give 33000 * 100 * 1e-6 = 3.3 V.
		fTempValue = (iTempValue * 100.0F * (1.0E-6F));
		
		valueArray[1][0]= fTempValue;
		
		iTempValue = 0;
		// Voltage thresholds arrive as one 16-bit field and are masked to 0..65535. They are
		// scaled like the reading, with no byte swap, unlike the temperature thresholds.
		intValue = getDataValue("Voltage High Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 100.0F * (1.0E-6F));
		
		valueArray[1][1]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Voltage High Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 100.0F * (1.0E-6F));
		
		valueArray[1][2]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Voltage Low Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 100.0F * (1.0E-6F));
		
		valueArray[1][3]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Voltage Low Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 100.0F * (1.0E-6F));
		
		valueArray[1][4] = fTempValue;

		iTempValue = 0;
		intValue = getDataValue("V(Slope)");
		slopeArray[1] = buildSlope(intValue);
		
		sTempValue = 0;
		intValue = getDataValue("V(Offset)");
		sTempValue = (short)intValue;

		offsetArray[1] = sTempValue;

		
		// Tx Bias
		iTempValue = 0;
		intValue = getDataValue("TX Bias MSB");
		iTempValue = (intValue & 0x00FF) << 8;

		intValue = getDataValue("TX Bias LSB");
		iTempValue |= intValue & 0x00FF;
		
		// One count is 2 microamps expressed in mA: 3000 counts give 3000 * 2 * 0.001 = 6.0.
		fTempValue = (iTempValue * 2.0F * .001F); 

		valueArray[2][0]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Bias High Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 2.0F * .001F); 
		
		valueArray[2][1]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Bias High Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 2.0F * .001F); 
		
		valueArray[2][2]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Bias Low Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 2.0F * .001F);
		
		valueArray[2][3]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("Bias Low Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 2.0F * .001F);
		
		valueArray[2][4] = fTempValue;

		iTempValue = 0;
		intValue = getDataValue("Tx_I(Slope)");
		slopeArray[2] = buildSlope(intValue);
		
		sTempValue = 0;
		intValue = getDataValue("Tx_I(Offset)");
		sTempValue = (short)intValue;

		offsetArray[2] = sTempValue;
		
		// Tx Power
		iTempValue = 0;
		intValue = getDataValue("TX Signal Power MSB");
		iTempValue = (intValue & 0x00FF) << 8;

		intValue = getDataValue("TX Signal Power LSB");
		iTempValue |= intValue & 0x00FF;

		// One count is 0.1 microwatt expressed in mW: 5000 counts give 5000 * 0.1 * 0.001 = 0.5.
		fTempValue = (iTempValue * 0.1F * .001F); 
		
		valueArray[3][0]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("TX Signal Power High Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F); 
		
		valueArray[3][1]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("TX Signal Power High Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F); 
		
		valueArray[3][2]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("TX Signal Power Low Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F);
		
		valueArray[3][3]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("TX Signal Power Low Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F);
		
		valueArray[3][4] = fTempValue;

		iTempValue = 0;
		intValue = getDataValue("Tx_PWR(Slope)");
		slopeArray[3] = buildSlope(intValue);
		
		sTempValue = 0;
		intValue = getDataValue("Tx_PWR(Offset)");
		sTempValue = (short)intValue;

		offsetArray[3] = sTempValue;
		
        
		// Rx Power
		iTempValue = 0;
		intValue = getDataValue("RX Signal Power MSB");
		iTempValue = (intValue & 0x00FF) << 8;

		intValue = getDataValue("RX Signal Power LSB");
		iTempValue |= intValue & 0x00FF;
		
		// Rx power uses the same 0.1 microwatt count as Tx power. No slope or offset field is read
		// for it.
		fTempValue = (iTempValue * 0.1F * .001F); 

		valueArray[4][0]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("RX Signal Power High Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F); 
		
		valueArray[4][1]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("RX Signal Power High Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F); 
		
		valueArray[4][2]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("RX Signal Power Low Warning");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F);
		
		valueArray[4][3]= fTempValue;
		
		iTempValue = 0;
		intValue = getDataValue("RX Signal Power Low Alarm");
		iTempValue = intValue & 0xFFFF;

		fTempValue = (iTempValue * 0.1F * .001F);
		
		valueArray[4][4] = fTempValue;

		intValue = getDataValue("Diag Monitoring Type:");
		boolean bInternal = true;
		if ((intValue & 0x10) > 0)
			bInternal = false;
		
		// Rx Power calibration coefficients, stored as raw float bits
		intValue = getDataValue("Rx_PWR(0)");
		intValue &= 0xFFFFFFFF;
		
        // Each coefficient field is used as the raw bit pattern of a float, so all 32 bits
        // returned by getDataValue take part.
        float fValue = buildFloat(intValue);
		
        // Coefficient n is stored at index n. getValueAt treats index 0 as an additive term and
        // indexes 1 to 4 as multipliers of the raw reading.
        rxPowerArray[0] = fValue;
        
		iTempValue = 0;
		intValue = getDataValue("Rx_PWR(1)");
		intValue &= 0xFFFFFFFF;
		
        fValue = buildFloat(intValue);
		
        rxPowerArray[1] = fValue;
        
		iTempValue = 0;
		intValue = getDataValue("Rx_PWR(2)");
		intValue &= 0xFFFFFFFF;
		
        fValue = buildFloat(intValue);
		
        rxPowerArray[2] = fValue;
        
		iTempValue = 0;
		intValue = getDataValue("Rx_PWR(3)");
		intValue &= 0xFFFFFFFF;
		
        fValue = buildFloat(intValue);
		
        rxPowerArray[3] = fValue;
        
		iTempValue = 0;
		intValue = getDataValue("Rx_PWR(4)");
		intValue &= 0xFFFFFFFF;
		
        fValue = buildFloat(intValue);
		
        rxPowerArray[4] = fValue;
        
	}

	/**
	 * Six columns, one per HEADERS entry.
	 */
	public int getColumnCount() {
		return HEADERS.length;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a column outside 0..5.
	 */
	public String getColumnName(int col)
	{
		return HEADERS[col];
	}

	/**
	 * Always six rows, whether or not setDMIData has run.
	 */
	public int getRowCount()
	{
		return Names.length;
	}
	
	/**
	 * Every column reports the JTextField class from columnClasses, while getValueAt returns
	 * String values.
	 */
	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}

	/**
	 * Recomputes each cell on every call from the cached arrays. Row 0 is the calibrated current
	 * value, row 1 a Normal, Warning or Fault status, and rows 2 to 5 the calibrated high alarm,
	 * high warning, low warning and low alarm. Names[row] is read first, so a row outside 0..5
	 * throws before the switch.
	 */
	public Object getValueAt(int row, int col)
	{
		String name = Names[row];
		Object retValue = null;
        // New formatters on every call: two decimals for temperature, voltage and bias, three for
        // Tx and Rx power. DecimalFormat rounds half-even by default, so 0.125 shows as 0.12.
        DecimalFormat df2 = new DecimalFormat( "0.00" );
        DecimalFormat df3 = new DecimalFormat( "0.000" );

		switch (col)
		{
			// Column 0 shows the row label.
			case TITLE_COLUMN:
				retValue = (Object)name;
				break;
			// TEMPERATURE_COLUMN-1 and TITLE_COLUMN are both 0, so every lookup here reads
			// quantity row 0. retString starts as Normal, and only the status row can change it to
			// Warning or Fault; the other rows replace it with a formatted number.
			case TEMPERATURE_COLUMN:
                String retString = "Normal";
                if (row == 0)
                {
                	float tValue;
                    // With a non-zero slope the value is slope * raw + offset: slope 1.5, raw 20
                    // and offset -10 give 20.00. With slope 0 the offset is ignored as well and
                    // the raw value is shown.
                    if (slopeArray[TEMPERATURE_COLUMN-1] != 0)
                    	tValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][0]) + offsetArray[TEMPERATURE_COLUMN-1];
                    else
                    	tValue = valueArray[TITLE_COLUMN][0];

                    retString = df2.format( tValue );
                }
                else if (row == 1)
                {
                	// The current value and all four limits go through the same calibration, so
                	// the comparisons below are made in one unit.
                	float tcValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][0]) + offsetArray[TEMPERATURE_COLUMN-1];
                	float thaValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][1]) + offsetArray[TEMPERATURE_COLUMN-1];
                	float thwValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][2]) + offsetArray[TEMPERATURE_COLUMN-1];
                	float tlwValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][3]) + offsetArray[TEMPERATURE_COLUMN-1];
                	float tlaValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][4]) + offsetArray[TEMPERATURE_COLUMN-1];
                	
                	// With slope 0 each calibrated number above would equal the offset alone, so
                	// all five are replaced by their raw values.
                	if (slopeArray[TEMPERATURE_COLUMN-1] == 0)
                	{
                		tcValue = valueArray[TITLE_COLUMN][0];
                		thaValue = valueArray[TITLE_COLUMN][1];
                		thwValue = valueArray[TITLE_COLUMN][2];
                		tlwValue = valueArray[TITLE_COLUMN][3];
                		tlaValue = valueArray[TITLE_COLUMN][4];
                	}
                	
                	// Alarm limits are tested before warning limits, and both bounds are
                	// inclusive. With high alarm 80, high warning 70, low warning 0 and low alarm
                	// -10, a reading of 80 is Fault, 70 is Warning and 25 stays Normal.
                	if ((tcValue >= thaValue) || (tcValue <= tlaValue))
                		retString = "Fault";
                    else if ((tcValue >= thwValue) || (tcValue <= tlwValue))
                    	retString = "Warning";
                }
                else if (row == 2)
                {
                	// Rows 2 to 5 show threshold index row - 1, using the same slope test as row
                	// 0.
                	float tValue;
                    if (slopeArray[TEMPERATURE_COLUMN-1] != 0)
                    	tValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][1]) + offsetArray[TEMPERATURE_COLUMN-1];
                    else
                    	tValue = valueArray[TITLE_COLUMN][1];

                    retString = df2.format( tValue );
                }
                else if (row == 3)
                {
                	float tValue;
                    if (slopeArray[TEMPERATURE_COLUMN-1] != 0)
                    	tValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][2]) + offsetArray[TEMPERATURE_COLUMN-1];
                    else
                    	tValue = valueArray[TITLE_COLUMN][2];

                    retString = df2.format( tValue );
                }
                else if (row == 4)
                {
                	float tValue;
                    if (slopeArray[TEMPERATURE_COLUMN-1] != 0)
                    	tValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][3]) + offsetArray[TEMPERATURE_COLUMN-1];
                    else
                    	tValue = valueArray[TITLE_COLUMN][3];

                    retString = df2.format( tValue );
                }
                else if (row == 5)
                {
                	float tValue;
                    if (slopeArray[TEMPERATURE_COLUMN-1] != 0)
                    	tValue = (slopeArray[TEMPERATURE_COLUMN-1] * valueArray[TITLE_COLUMN][4]) + offsetArray[TEMPERATURE_COLUMN-1];
                    else
                    	tValue = valueArray[TITLE_COLUMN][4];

                    retString = df2.format( tValue );
                }
                retValue = (Object)retString;
                break;
			// Same layout as the temperature column, reading quantity row 1 with its own slope and
			// offset.
			case VOLTAGE_COLUMN:
                retString = "Normal";
                if (row == 0)
                {
                	float tValue;
                    if (slopeArray[VOLTAGE_COLUMN-1] != 0)
                    	tValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][0]) + offsetArray[VOLTAGE_COLUMN-1];
                    else
                    	tValue = valueArray[VOLTAGE_COLUMN-1][0];

                    retString = df2.format( tValue );
                }
                else if (row == 1)
                {
                	float tcValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][0]) + offsetArray[VOLTAGE_COLUMN-1];
                	float thaValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][1]) + offsetArray[VOLTAGE_COLUMN-1];
                	float thwValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][2]) + offsetArray[VOLTAGE_COLUMN-1];
                	float tlwValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][3]) + offsetArray[VOLTAGE_COLUMN-1];
                	float tlaValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][4]) + offsetArray[VOLTAGE_COLUMN-1];
                	
                	if (slopeArray[VOLTAGE_COLUMN-1] == 0)
                	{
                		tcValue = valueArray[VOLTAGE_COLUMN-1][0];
                		thaValue = valueArray[VOLTAGE_COLUMN-1][1];
                		thwValue = valueArray[VOLTAGE_COLUMN-1][2];
                		tlwValue = valueArray[VOLTAGE_COLUMN-1][3];
                		tlaValue = valueArray[VOLTAGE_COLUMN-1][4];
                	}
                	
                	if ((tcValue >= thaValue) || (tcValue <= tlaValue))
                		retString = "Fault";
                    else if ((tcValue >= thwValue) || (tcValue <= tlwValue))
                    	retString = "Warning";
                }
                else if (row == 2)
                {
                	float tValue;
                    if (slopeArray[VOLTAGE_COLUMN-1] != 0)
                    	tValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][1]) + offsetArray[VOLTAGE_COLUMN-1];
                    else
                    	tValue = valueArray[VOLTAGE_COLUMN-1][1];

                    retString = df2.format( tValue );
                }
                else if (row == 3)
                {
                	float tValue;
                    if (slopeArray[VOLTAGE_COLUMN-1] != 0)
                    	tValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][2]) + offsetArray[VOLTAGE_COLUMN-1];
                    else
                    	tValue = valueArray[VOLTAGE_COLUMN-1][2];

                    retString = df2.format( tValue );
                }
                else if (row == 4)
                {
                	float tValue;
                    if (slopeArray[VOLTAGE_COLUMN-1] != 0)
                    	tValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][3]) + offsetArray[VOLTAGE_COLUMN-1];
                    else
                    	tValue = valueArray[VOLTAGE_COLUMN-1][3];

                    retString = df2.format( tValue );
                }
                else if (row == 5)
                {
                	float tValue;
                    if (slopeArray[VOLTAGE_COLUMN-1] != 0)
                    	tValue = (slopeArray[VOLTAGE_COLUMN-1] * valueArray[VOLTAGE_COLUMN-1][4]) + offsetArray[VOLTAGE_COLUMN-1];
                    else
                    	tValue = valueArray[VOLTAGE_COLUMN-1][4];

                    retString = df2.format( tValue );
                }
                retValue = (Object)retString;
				break;
			// Same pattern for Tx bias, using quantity row 2.
			case BIAS_COLUMN:
                retString = "Normal";
                if (row == 0)
                {
                	float tValue;
                    if (slopeArray[BIAS_COLUMN-1] != 0)
                    	tValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][0]) + offsetArray[BIAS_COLUMN-1];
                    else
                    	tValue = valueArray[BIAS_COLUMN-1][0];

                    retString = df2.format( tValue );
                }
                else if (row == 1)
                {
                	float tcValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][0]) + offsetArray[BIAS_COLUMN-1];
                	float thaValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][1]) + offsetArray[BIAS_COLUMN-1];
                	float thwValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][2]) + offsetArray[BIAS_COLUMN-1];
                	float tlwValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][3]) + offsetArray[BIAS_COLUMN-1];
                	float tlaValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][4]) + offsetArray[BIAS_COLUMN-1];
                	
                	if (slopeArray[BIAS_COLUMN-1] == 0)
                	{
                		tcValue = valueArray[BIAS_COLUMN-1][0];
                		thaValue = valueArray[BIAS_COLUMN-1][1];
                		thwValue = valueArray[BIAS_COLUMN-1][2];
                		tlwValue = valueArray[BIAS_COLUMN-1][3];
                		tlaValue = valueArray[BIAS_COLUMN-1][4];
                	}
                	
                	if ((tcValue >= thaValue) || (tcValue <= tlaValue))
                		retString = "Fault";
                    else if ((tcValue >= thwValue) || (tcValue <= tlwValue))
                    	retString = "Warning";
                }
                else if (row == 2)
                {
                	float tValue;
                    if (slopeArray[BIAS_COLUMN-1] != 0)
                    	tValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][1]) + offsetArray[BIAS_COLUMN-1];
                    else
                    	tValue = valueArray[BIAS_COLUMN-1][1];

                    retString = df2.format( tValue );
                }
                else if (row == 3)
                {
                	float tValue;
                    if (slopeArray[BIAS_COLUMN-1] != 0)
                    	tValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][2]) + offsetArray[BIAS_COLUMN-1];
                    else
                    	tValue = valueArray[BIAS_COLUMN-1][2];

                    retString = df2.format( tValue );
                }
                else if (row == 4)
                {
                	float tValue;
                    if (slopeArray[BIAS_COLUMN-1] != 0)
                    	tValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][3]) + offsetArray[BIAS_COLUMN-1];
                    else
                    	tValue = valueArray[BIAS_COLUMN-1][3];

                    retString = df2.format( tValue );
                }
                else if (row == 5)
                {
                	float tValue;
                    if (slopeArray[BIAS_COLUMN-1] != 0)
                    	tValue = (slopeArray[BIAS_COLUMN-1] * valueArray[BIAS_COLUMN-1][4]) + offsetArray[BIAS_COLUMN-1];
                    else
                    	tValue = valueArray[BIAS_COLUMN-1][4];

                    retString = df2.format( tValue );
                }
                retValue = (Object)retString;
				
				break;
			// Same pattern for Tx power, using quantity row 3, but formatted with three decimals.
			case TX_POWER_COLUMN:
                retString = "Normal";
                if (row == 0)
                {
                	float tValue;
                    if (slopeArray[TX_POWER_COLUMN-1] != 0)
                    	tValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][0]) + offsetArray[TX_POWER_COLUMN-1];
                    else
                    	tValue = valueArray[TX_POWER_COLUMN-1][0];

                    retString = df3.format( tValue );
                }
                else if (row == 1)
                {
                	float tcValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][0]) + offsetArray[TX_POWER_COLUMN-1];
                	float thaValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][1]) + offsetArray[TX_POWER_COLUMN-1];
                	float thwValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][2]) + offsetArray[TX_POWER_COLUMN-1];
                	float tlwValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][3]) + offsetArray[TX_POWER_COLUMN-1];
                	float tlaValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][4]) + offsetArray[TX_POWER_COLUMN-1];
                	
                	if (slopeArray[TX_POWER_COLUMN-1] == 0)
                	{
                		tcValue = valueArray[TX_POWER_COLUMN-1][0];
                		thaValue = valueArray[TX_POWER_COLUMN-1][1];
                		thwValue = valueArray[TX_POWER_COLUMN-1][2];
                		tlwValue = valueArray[TX_POWER_COLUMN-1][3];
                		tlaValue = valueArray[TX_POWER_COLUMN-1][4];
                	}
                	
                	if ((tcValue >= thaValue) || (tcValue <= tlaValue))
                		retString = "Fault";
                    else if ((tcValue >= thwValue) || (tcValue <= tlwValue))
                    	retString = "Warning";
                }
                else if (row == 2)
                {
                	float tValue;
                    if (slopeArray[TX_POWER_COLUMN-1] != 0)
                    	tValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][1]) + offsetArray[TX_POWER_COLUMN-1];
                    else
                    	tValue = valueArray[TX_POWER_COLUMN-1][1];

                    retString = df3.format( tValue );
                }
                else if (row == 3)
                {
                	float tValue;
                    if (slopeArray[TX_POWER_COLUMN-1] != 0)
                    	tValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][2]) + offsetArray[TX_POWER_COLUMN-1];
                    else
                    	tValue = valueArray[TX_POWER_COLUMN-1][2];

                    retString = df3.format( tValue );
                }
                else if (row == 4)
                {
                	float tValue;
                    if (slopeArray[TX_POWER_COLUMN-1] != 0)
                    	tValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][3]) + offsetArray[TX_POWER_COLUMN-1];
                    else
                    	tValue = valueArray[TX_POWER_COLUMN-1][3];

                    retString = df3.format( tValue );
                }
                else if (row == 5)
                {
                	float tValue;
                    if (slopeArray[TX_POWER_COLUMN-1] != 0)
                    	tValue = (slopeArray[TX_POWER_COLUMN-1] * valueArray[TX_POWER_COLUMN-1][4]) + offsetArray[TX_POWER_COLUMN-1];
                    else
                    	tValue = valueArray[TX_POWER_COLUMN-1][4];

                    retString = df3.format( tValue );
                }
                retValue = (Object)retString;
				break;
			// Rx power does not use slopeArray or offsetArray. Its value is coefficient 0 plus
			// coefficients 1 to 4, each multiplied by the raw reading.
			case RX_POWER_COLUMN:
                retString = "Normal";
                if (row == 0)
                {
                	float tValue;
                	
                    // The raw reading is shown only when all five coefficients are exactly zero.
                    // For example, coefficients 0.1, 2, 0, 0, 0 with raw 0.5 give 0.1 + 2 * 0.5 =
                    // 1.1, shown as 1.100.
                    if (rxPowerArray[4] == 0 &&
                        rxPowerArray[3] == 0 &&
                        rxPowerArray[2] == 0 &&
                        rxPowerArray[1] == 0 &&
                        rxPowerArray[0] == 0)
                    	tValue = valueArray[RX_POWER_COLUMN-1][0];
                    else
                    	tValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][0]) +
                                 (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][0]) +
                                 (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][0]) +
                                 (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][0]) +
                                 rxPowerArray[0];

                    retString = df3.format( tValue );
                }
                else if (row == 1)
                {
                	// As in the other status rows, the current value and all four limits go
                	// through the same transformation before they are compared.
                	float tcValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][0]) +
                                    (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][0]) +
                                    (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][0]) +
                                    (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][0]) +
                                    rxPowerArray[0];
                	
                	float thaValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][1]) +
                                     (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][1]) +
                                     (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][1]) +
                                     (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][1]) +
                                     rxPowerArray[0];
                	
                	float thwValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][2]) +
                                     (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][2]) +
                                     (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][2]) +
                                     (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][2]) +
                                     rxPowerArray[0];
                	
                	float tlwValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][3]) +
                                     (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][3]) +
                                     (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][3]) +
                                     (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][3]) +
                                     rxPowerArray[0];
                	
                	float tlaValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][4]) +
                                     (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][4]) +
                                     (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][4]) +
                                     (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][4]) +
                                     rxPowerArray[0];
                	
                    // With all coefficients zero every computed number would be 0, and the current
                    // value would match both alarm limits, so the raw values are used instead.
                    if (rxPowerArray[4] == 0 &&
                        rxPowerArray[3] == 0 &&
                        rxPowerArray[2] == 0 &&
                        rxPowerArray[1] == 0 &&
                        rxPowerArray[0] == 0)
                    {
                		tcValue = valueArray[RX_POWER_COLUMN-1][0];
                		thaValue = valueArray[RX_POWER_COLUMN-1][1];
                		thwValue = valueArray[RX_POWER_COLUMN-1][2];
                		tlwValue = valueArray[RX_POWER_COLUMN-1][3];
                		tlaValue = valueArray[RX_POWER_COLUMN-1][4];
                	}
                	
                	// Same inclusive, alarm-first comparison as the other quantities.
                	if ((tcValue >= thaValue) || (tcValue <= tlaValue))
                		retString = "Fault";
                    else if ((tcValue >= thwValue) || (tcValue <= tlwValue))
                    	retString = "Warning";
                }
                else if (row == 2)
                {
                	float tValue;
                	
                    // Rows 2 to 5 apply the same all-zero test and read threshold index row - 1.
                    if (rxPowerArray[4] == 0 &&
                        rxPowerArray[3] == 0 &&
                        rxPowerArray[2] == 0 &&
                        rxPowerArray[1] == 0 &&
                        rxPowerArray[0] == 0)
                    	tValue = valueArray[RX_POWER_COLUMN-1][1];
                    else
                    	tValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][1]) +
                                 (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][1]) +
                                 (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][1]) +
                                 (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][1]) +
                                 rxPowerArray[0];

                    retString = df3.format( tValue );
                }
                else if (row == 3)
                {
                	
                	float tValue;
                	
                    if (rxPowerArray[4] == 0 &&
                        rxPowerArray[3] == 0 &&
                        rxPowerArray[2] == 0 &&
                        rxPowerArray[1] == 0 &&
                        rxPowerArray[0] == 0)
                    	tValue = valueArray[RX_POWER_COLUMN-1][2];
                    else
                    	tValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][2]) +
                                 (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][2]) +
                                 (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][2]) +
                                 (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][2]) +
                                 rxPowerArray[0];

                    retString = df3.format( tValue );
                }
                else if (row == 4)
                {
                	float tValue;
                	
                    if (rxPowerArray[4] == 0 &&
                        rxPowerArray[3] == 0 &&
                        rxPowerArray[2] == 0 &&
                        rxPowerArray[1] == 0 &&
                        rxPowerArray[0] == 0)
                    	tValue = valueArray[RX_POWER_COLUMN-1][3];
                    else
                    	tValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][3]) +
                                 (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][3]) +
                                 (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][3]) +
                                 (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][3]) +
                                 rxPowerArray[0];

                    retString = df3.format( tValue );
                }
                else if (row == 5)
                {
                	float tValue;
                	
                    if (rxPowerArray[4] == 0 &&
                        rxPowerArray[3] == 0 &&
                        rxPowerArray[2] == 0 &&
                        rxPowerArray[1] == 0 &&
                        rxPowerArray[0] == 0)
                    	tValue = valueArray[RX_POWER_COLUMN-1][4];
                    else
                    	tValue = (rxPowerArray[4] * valueArray[RX_POWER_COLUMN-1][4]) +
                                 (rxPowerArray[3] * valueArray[RX_POWER_COLUMN-1][4]) +
                                 (rxPowerArray[2] * valueArray[RX_POWER_COLUMN-1][4]) +
                                 (rxPowerArray[1] * valueArray[RX_POWER_COLUMN-1][4]) +
                                 rxPowerArray[0];

                    retString = df3.format( tValue );
                }
                retValue = (Object)retString;
				break;
		}

		// Null only when col matched no case.
		return retValue;
	}

	/**
	 * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError. A static
	 * field initializer may not throw a checked exception, and this lets columnClasses call this
	 * method.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// Only the message is carried over; the ClassNotFoundException is not attached as the
			// cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
