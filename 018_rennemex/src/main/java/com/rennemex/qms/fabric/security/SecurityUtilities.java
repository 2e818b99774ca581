/*
 * Helpers that find a tree node by its user object and build a group member from a tree node.
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.security.SecurityGroupMember;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.qms.fabric.SanSurferTreeNode;

public class SecurityUtilities {
    /**
     * Depth-first search: a child matches when its user object is exactly the class of itsInfo and
     * equals it. depth 0 checks only the direct children, and depth 1 adds grandchildren. Each
     * child is tested before its subtree, and the first match wins; null means no match. itsInfo
     * and each visited user object must be non-null, because getClass is called on both.
     */
    static SanSurferTreeNode findTreeNode( SanSurferTreeNode parent, Object itsInfo, int depth ) {

        for (int i = 0; i < parent.getChildCount(); i++) {
            final SanSurferTreeNode child = (SanSurferTreeNode) parent.getChildAt( i );
            Object childInfo = child.getUserObject();
            if (childInfo.getClass() == itsInfo.getClass()) {
                if (childInfo.equals( itsInfo )) {
                    return child;
                }
            }
            if (depth > 0) {
                // There is more for us to look at...
                final SanSurferTreeNode result = findTreeNode( child, itsInfo, depth - 1 );
                if (result != null) {
                    // found in a subtree
                    return result;
                }
            }

        }
        return null;
    }

    public static SecurityGroupMember createSecurityGroupMember( SecurityModel securityModel, SanSurferTreeNode treeNode ) {

        SecurityGroupMember value = null;
        // A null user object skips the node-type switch, and value stays null.
        Object itemInfo = treeNode.getUserObject();
        Object networkID = null;

        if (itemInfo != null) {
            switch (treeNode.getNodeType()) {
                default:
                    break;
            }
        }

        return value;
    }
}
