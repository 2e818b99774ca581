package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Phantom;

/**
 * Faceplate of the Phantom blade switch: the Cube's layout of external and internal ports.
 */
public class PhantomFaceplate extends CubeFaceplate
{
	public PhantomFaceplate(Phantom fcSwitch) throws IllegalArgumentException
	{
		super(fcSwitch);
	}
}
