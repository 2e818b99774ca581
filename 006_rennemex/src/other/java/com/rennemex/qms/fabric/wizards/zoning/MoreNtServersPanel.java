package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

/**
 *
 * Swing component used by the zoning wizard to ask the user if he wants more
 * zones.
 *
 */
public class MoreNtServersPanel extends MoreGroupsPanel {

	/**
	 * Supplies the MoreNtServersPanel resource strings for the shared yes/no page. The answer is
	 * read through getMoreGroups.
	 */
	protected String getTitle() {
		return FabricTreeControl.getResource("MoreNtServersPanel.title");
	}
	protected String getQuestion() {
		return FabricTreeControl.getResource("MoreNtServersPanel.question");
	}

	protected String getDesc() {
		return FabricTreeControl.getResource("MoreNtServersPanel.desc");
	}
}
