/*
 * Helpers linking SanSurferTreeNode entries to zoning. findTreeNode searches a node's descendants,
 * to a set depth, for a user object of the same exact class that equals a target; createZoneMember
 * takes a zoning string from the node's port or FC node by node type and has Zones build the
 * member.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.zoning.ZoneMember;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.SanSurferTreeNode;

public class ZoningUtilities {
	static SanSurferTreeNode findTreeNode(
			SanSurferTreeNode node, Object match, int depth) {
		
	   // Depth 0 checks only direct children, and each extra level searches one generation deeper,
	   // depth-first, returning the first match.
	   for ( int x=0; x < node.getChildCount(); x++ ) {
		   SanSurferTreeNode child = (SanSurferTreeNode) node.getChildAt(x);
		   Object childNode = child.getUserObject();
		   if ( childNode.getClass() == match.getClass() &&
				   childNode.equals(match) ) {
			   return child;
		   } else {
			   if ( depth > 0 ) {
				   SanSurferTreeNode result = 
					   findTreeNode(child, match, depth-1);
				   if ( result != null )
					   return result;
			   }
		   }
	   }
	   return null;
	}
	
	public static ZoneMember createZoneMember(Zones zones, SanSurferTreeNode node) {

		ZoneMember member = null;

		Object curUserObj = node.getUserObject();
		String zoningStr = null;
		if(null != curUserObj){
			// Other node types leave zoningStr null, so null is returned.
			switch (node.getNodeType()) {
			case 5: { // port node
				FCPort p = (FCPort) curUserObj;
				zoningStr = p.getZoningStr();
				break;
			}
			case 6: { // FC node zoned by N_Port name
				FCNode node1 = (FCNode) curUserObj;
				zoningStr = node1.getNPortZoningStr();
				break;
			}
			case 7: { // FC node zoned by WWN
				FCNode node1 = (FCNode) curUserObj;
				zoningStr = node1.getWwnZoningStr();
				break;
			}
			}
			if (zoningStr != null)				
				member = zones.createZoneMember(zoningStr);
		}
		return member;
	}
}
