/*
 * Holds installer variable names for driver validation, plus two static helpers that write and
 * read the VALIDATE_DRIVER_CODE variable through a panel proxy.
 */
package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

//com.rennemex.acme.flw.CustomValidateDriverPanel
public class CustomValidateDriverPanel extends CustomCodePanel
{
	public static String OLD_DRIVER_SELECTED="OLD_DRIVER_SELECTED";
	public static String STOR_PORT_DRIVER_SELECTED="STOR_PORT_DRIVER_SELECTED";
	public static String DRIVER_VALIDATE_ERROR="DRIVER_VALIDATE_ERROR";
	public static String DRIVER_VALIDATE_OK="DRIVER_VALIDATE_OK";
	public static String VALIDATE_DRIVER_CODE="VALIDATE_DRIVER_CODE";

	public static void setDriverValidateCode(CustomCodePanelProxy ip, String cd)
	{
		ip.setVariable(VALIDATE_DRIVER_CODE, cd);
	}
	public static String getDriverValidateCode(CustomCodePanelProxy ip)
	{
		// Casts the stored value to String, so a value of another type stored under this name
		// throws ClassCastException.
		return (String) ip.getVariable(VALIDATE_DRIVER_CODE);
	}


  public boolean setupUI(CustomCodePanelProxy ip) {
  	throw new UnsupportedOperationException("Method setupUI() not yet implemented.");
  }

}
