package com.rennemex.qms.iscsi;

import java.awt.Color;

/**
 * The colors that mark what differs between a saved host and the connected one in the compare
 * dialogs, and the tests of a tree node's mark.
 */
public class CompareHostChangeStatus
{
    public static final Color CHANGE_COLOR = new Color(255, 255, 153);
    public static final Color ADD_COLOR = new Color(153, 255, 153);
    public static final Color DELETE_COLOR = new Color(255, 153, 153);
    public static final Color DEFAULT_FOREGROUND_COLOR = Color.black;
    public static final Color DELETE_FOREGROUND_COLOR = Color.gray;

    public static boolean isChange(iSCSITreeNode node)
    {
        return CHANGE_COLOR.equals(node.getChangeColor());
    }

    public static boolean isAdd(iSCSITreeNode node)
    {
        return ADD_COLOR.equals(node.getChangeColor());
    }

    public static boolean isDelete(iSCSITreeNode node)
    {
        return DELETE_COLOR.equals(node.getChangeColor());
    }
}
