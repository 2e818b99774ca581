package com.rennemex.qms.hba;

/**
 * This class contains some helper functions to return a display string for
 * the bit/link information.
 *
*/

public class PCIInfoUtilities
{
	/**
	 * Width values are lane counts matched directly, while speed values are codes: 1 is shown as
	 * 2.5 and 2 as 5.
	 */
	public static final int PCI_INFO_LINK_WIDTH_1 = 1;
	public static final int PCI_INFO_LINK_WIDTH_2 = 2;
	public static final int PCI_INFO_LINK_WIDTH_4 = 4;
	public static final int PCI_INFO_LINK_WIDTH_8 = 8;
	
	public static final int PCI_INFO_LINK_SPEED_2_5 = 1;
	public static final int PCI_INFO_LINK_SPEED_5 = 2;


	/**
	 *  Convert an integer into a string showing link width
	 *  @param  iWidth
	 *  @return String
	 */
	static public String getPCIWidthString(int iWidth)
	{
		String widthString = "";

		// The display text comes from the PCI_SPEED_nx keys. Any other value, including 0, yields
		// the unknown-width text.
		switch (iWidth)
		{
			case PCI_INFO_LINK_WIDTH_1:
				widthString = HBAConstants.getString("PCI_SPEED_1x");
				break;
				
			case PCI_INFO_LINK_WIDTH_2:
				widthString = HBAConstants.getString("PCI_SPEED_2x");
				break;
			
			case PCI_INFO_LINK_WIDTH_4:
				widthString = HBAConstants.getString("PCI_SPEED_4x");
				break;
			
			case PCI_INFO_LINK_WIDTH_8:
				widthString = HBAConstants.getString("PCI_SPEED_8x");
				break;
			
			default:
				widthString = HBAConstants.getString("PCI_WIDTH_UNKNOWN");
				break;
		}

		return widthString;
	}


	/**
	 *  Convert an integer into a string showing link speed
	 *  @param  iSpeed
	 *  @return String
	 */
	static public String getPCISpeedString(int iSpeed)
	{
		String speedString = "";

		// The display text comes from the PCI_WIDTH keys. Any code other than 1 or 2 yields the
		// unknown-speed text.
		switch (iSpeed)
		{
			case PCI_INFO_LINK_SPEED_2_5:
				speedString = HBAConstants.getString("PCI_WIDTH_2_5");
				break;
			
			case PCI_INFO_LINK_SPEED_5:
				speedString = HBAConstants.getString("PCI_WIDTH_5");
				break;
			
			default:
				speedString = HBAConstants.getString("PCI_SPEED_UNKNOWN");
				break;
		}

		return speedString;
	}

}
