package com.rennemex.ui.topology;

import java.io.Serializable;

public class TopologyLink implements Serializable 
{
	private TopologyNode node1;
	private TopologyNode node2;

	public TopologyLink( TopologyNode node1, TopologyNode node2 ) 
	{
		this.node1 = node1;
		this.node2 = node2;
	}

	public TopologyNode getNode1() 
	{
		return node1;
	}

	public TopologyNode getNode2() 
	{
		return node2;
	}

	public Object getEndPoint1() 
	{
		return node1.getObject();
	}

	public Object getEndPoint2() 
	{
		return node2.getObject();
	}

	/** 
	  * Is the given object the object of either of our endpoints?
	  * If so return true, otherwise return false.
	  */
	public boolean hasEndPoint( Object object )
	{
		// Compares the endpoints' user objects, not the nodes themselves.
		if ( (node1.getObject() != null && node1.getObject().equals(object)) ||
			 (node2.getObject() != null && node2.getObject().equals(object)) )
			return true;
		return false;
	}

	public int hashCode() 
	{
		// Sum-based, so it is symmetric: swapping the nodes gives the same hash, as equals
		// requires. * binds tighter than ^, so hashes 10 and 20 give 210^165 = 119.
		return 7 * (node1.hashCode() + node2.hashCode()) ^ 165;
	}

	public boolean equals( Object linkObject ) 
	{
		// Links are undirected: A-B equals B-A.
		if ( linkObject instanceof TopologyLink ) 
		{
			TopologyLink link = (TopologyLink)linkObject;
			if ( node1.equals(link.node1) )	// match endpoint1 to endpoint1?
				return node2.equals(link.node2);
			else if ( node1.equals(link.node2) )	// match pt1 to pt2?
				return node2.equals(link.node1);
		}
		return false;
	}

	public String toString() 
	{
		return "[" + node1 + "-->" + node2 + "]";
	}
}
