package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;

/**
 * Asks whether more NT servers are to be added. It supplies only the title, question and
 * description texts to MoreGroupsPanel.
 */
public class MoreNtServersPanel extends MoreGroupsPanel
{
    /**
     * Get the title of this panel.
     *
     * @return
     *     Title of this panel.
     */
    protected String getTitle()
    {
        return FabricTreeControl.getResource("MoreNtServersPanel.title");
    }


    /**
     * Get the text of the question that this panel asks.
     *
     * @return
     *     Text of the question that this panel asks.
     */
    protected String getQuestion()
    {
        return FabricTreeControl.getResource("MoreNtServersPanel.question");
    }


    /**
     * Get the text of the description in the center of this panel.
     *
     * @return
     *     Text of the description in the center of this panel.
     */
    protected String getDesc()
    {
        return FabricTreeControl.getResource("MoreNtServersPanel.desc");
    }


    /**
     * Line 0 of the page is the description, line 1 the question.
     */
    protected String getLine(int i)
    {
        return i == 0 ? getDesc() : getQuestion();
    }
}
