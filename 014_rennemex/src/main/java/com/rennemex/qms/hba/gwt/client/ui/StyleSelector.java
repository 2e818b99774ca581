/*
 * Supplies shared CSS styling helpers for widgets. A lazily created single instance sets the glass
 * style of dialog boxes, and a static helper adds a style name plus, when DesignUtility reports
 * Internet Explorer, a second name with an -ie suffix.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Widget;
import com.rennemex.qms.hba.gwt.client.DesignUtility;

public class StyleSelector
	{
	// static constants
	public final static String	TREE_DECORATED_TAB_PANEL = "treeDecoratedPanel";
	
	
	// static references
	public static StyleSelector		instance = null;
	
	// keys
	public static final String 		IE = "ie";

	// static method
	public static StyleSelector get()
		{
		if (instance == null)
			instance = new StyleSelector();
		return instance;
		}

	private StyleSelector()
		{
		super();
		}
	
	public void setStyleName(Widget widget)
		{
		if (widget instanceof DialogBox)
			{
			((DialogBox )widget).setGlassStyleName("dlg-glassStyle");
			}
		}
	
	public static void addStyle(Widget widget, String style, boolean addIEStyleDependent)
		{
		widget.addStyleName(style);
		if (addIEStyleDependent &&
			DesignUtility.isInternetExplorer())
			{
			// For example, style "panel" also gets "panel-ie".
			widget.addStyleName(style+ "-" + IE);
			}
		}
	}
