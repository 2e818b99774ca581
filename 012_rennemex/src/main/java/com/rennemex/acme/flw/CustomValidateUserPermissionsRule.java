/*
 * Installer rule that is true exactly when displayPanel says the permission-error panel should
 * appear.
 */
package com.rennemex.acme.flw;

import com.zerog.ia.api.pub.CustomCodeRule;

public class CustomValidateUserPermissionsRule extends CustomCodeRule
{
	
	public boolean evaluateRule()
	{
		return CustomValidateUserPermissionsPanel.displayPanel();
	}
}
