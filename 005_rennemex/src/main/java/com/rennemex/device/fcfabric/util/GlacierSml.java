/*
 * Specializes AmazonSml for the Glacier type: both constructors pass their arguments straight to
 * AmazonSml, port creation fills the inherited s16PortList with GlacierPort objects, and port
 * strings come from the GlacierPort's own toString.
 */
package com.rennemex.device.fcfabric.util;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FCStatistics;
import com.rennemex.device.fcfabric.Glacier;
import com.rennemex.device.fcfabric.GlacierPort;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilMsgVersionReq;

public class GlacierSml extends AmazonSml implements Glacier
{
	public GlacierSml(UtilMsgVersionReq msg, UtilAgent agent, int sessionNumber)
	{
		super(msg, agent, sessionNumber);
	}

	public GlacierSml(String name, WorldWideName vFabWWN, int numStsPorts,
					UtilAgent agent, int sessionNumber)
	{
		super(name, vFabWWN, numStsPorts, agent, sessionNumber);
	}

	/**
	 * Builds a fresh array that replaces s16PortList, numbering ports 0 to num-1, each with its
	 * own new FCStatistics; num of zero leaves an empty list.
	 */
	protected void createS16Ports(int num)
	{
		GlacierPort[] s16Part = new GlacierPort[num];
		for (int i = 0; i < s16Part.length; i++)
		{
			s16Part[i] = new GlacierPort(i, this, new FCStatistics(), false);

		}
		s16PortList = s16Part;
	}

	public String getPortString(FCPort port)
	{
		// The port must be a GlacierPort, or the cast throws ClassCastException.
		return ((GlacierPort)port).toString();
	}



}
