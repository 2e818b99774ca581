/*
 * Holds a named zoning group as two ordered lists of FCNode ports, initiators and targets, plus a
 * flag marking it as an NT server group. Callers fill the lists through the add, remove and index
 * methods. addToSummary then appends one indented line per port to a caller's message list, with
 * all initiators listed before all targets.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;

import java.util.Vector;

/**
 * A named zoning group holding the initiator and target node ports that
 * belong to it.
 */

public class ZoningGroup
 {

    String name = new String();
  
		/**
		 * These are raw Vectors and the getters cast each element to FCNode, so adding anything
		 * else causes a ClassCastException on read.
		 */
		Vector targets = new Vector();              // FCNode targets
    Vector initiators = new Vector();              // FCNode initiators

		boolean ntServer = false;

		void addToSummary( Vector message )
		{
			FCNode node;
			for( int i=0; i<initiators.size() ; i++ )
			{
				node = ( FCNode )initiators.elementAt( i );
				// Each line starts with five spaces and the port's role, then the description from
				// getDescStr.
				message.add( "     Initiator " + getDescStr( node ) );
			}
			for( int i=0 ; i<targets.size() ; i++ )
			{
				node = ( FCNode )targets.elementAt( i );
				message.add( "     Target " + getDescStr( node ) );
			}
		}

		public static String getDescStr( FCNode node )
		{
			Chassis ch = node.getChassis();
			// The result is the nickname or delimited WWN, then the FC address in parentheses,
			// then " on " and the chassis text.
			return node.getPortWWName().nicknameOrDelimit() + "(" + node.delimitFCAddress() + ")" + " on " + ch.toString();
		}

		public boolean isNtServerGroup()
		{
			return ntServer;
		}

		public void setNtServer( boolean truth )
		{
			ntServer = truth;
		}

		public String getName()
		{
			return name;
		}

		public void setName( String name )
		{
			this.name = name;
		}

// target list access
		public void addTarget( FCNode target )
		{
			targets.add( target );
		}

		public void removeTarget( FCNode target )
		{
			// Only the first equal element is removed; addTarget does no duplicate check, so
			// duplicates can remain.
			targets.remove( target );
		}

		public void removeAllTargets()
		{
			targets.removeAllElements();
		}

		public FCNode getTarget( int index )
		{
			// An index outside 0 to size minus one throws ArrayIndexOutOfBoundsException.
			return ( FCNode )targets.elementAt( index );
		}

		public int getNumberOfTargets()
		{
			return targets.size();
		}

		public int indexOfTarget( FCNode target )
		{
			return targets.indexOf( target );
		}

// initiator list access
		public void addInitiator( FCNode initiator )
		{
			initiators.add( initiator );
		}

		public void removeInitiator( FCNode initiator )
		{
			initiators.remove( initiator );
		}

		public void removeAllInitiators()
		{
			initiators.removeAllElements();
		}

		public FCNode getInitiator( int index )
		{
			return ( FCNode )initiators.elementAt( index );
		}

		public int getNumberOfInitiators()
		{
			return initiators.size();
		}

		public int indexOfInitiator( FCNode initiator )
		{
			// Returns -1 when the node is absent.
			return initiators.indexOf( initiator );
		}

}
