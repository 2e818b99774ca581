package com.rennemex.device.fcfabric;

/**
 * Base for one port on a Sanbox2 chassis. Two ports are equal when they share a chassis and a port
 * number, whatever the subclass.
 */
public abstract class SwitchPort {

//   ==========================================================================
//          STATIC VARIABLE DECLARATIONS
//  ==========================================================================

	//port types for port
	public static final int PT_UNKNOWN = 0;
	public static final int PT_SFP = 1;
	public static final int PT_XPAK = 2;
	public static final int PT_INTERNAL = 3;
	public static final int PT_ICC = 4;

	//principal ISL status
	public static final int PRINCIPAL_ISL_UNKNOWN = 0;
	public static final int PRINCIPAL_ISL_TRUE = 1;
	public static final int PRINCIPAL_ISL_FALSE = 2;

//   ==========================================================================
//          INSTANCE VARIABLE DECLARATIONS
//  ==========================================================================
	protected transient Sanbox2 chassis;
	protected int portNumber;
	protected int physicalType;



	/**
	 * The stacking port index for this port.  Not set to anything unless
	 * a thunder is stacked.
	 */
	private int stackPortIndex = -1;
	protected boolean isViewable = true;
	protected boolean isManageable = true;

	// ISL or not. 0 = unknown, 1 = true, 2 = false
	protected int downstreamIsl = 0;
	protected int upstreamIsl = 0;

//   ==========================================================================
//          CONSTRUCTORS
//  ==========================================================================
	public SwitchPort(Sanbox2 chassis, int portNumber)
	{
		this.chassis = chassis;
		this.portNumber = portNumber;
	}

//   ==========================================================================
//          INSTANCE METHOD DECLARATIONS
//  ==========================================================================
	public abstract boolean isLicensed();

	/**
	 * return this port's number.
	 **/
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * return the Chassis this port is on.
	 **/
	public Sanbox2 getChassis() {
		return chassis;
	}

	public int getPortStatus()
	{
		// Subclasses that report a numeric status must override this. The exception message names
		// the chassis and the port so the caller can tell which port was asked.
		throw new UnsupportedOperationException(chassis.getChassisName()+","+portNumber);
	}

	public abstract String getPortStatusString();

	// default to port status string.
	public String getPortLinkStatusString()
	{
		return getPortStatusString();
	}

	/**
	 * return true if THIS WAS possible to discover this port.  Meaning, if we had a picture of a *non-customer* chassis, we might
	 * have ports that were NOT discovered like E_PORT... If it was not discovered we don't really know what it is exactly and
	 * should not manage it.
	 */
	public boolean isManageable()
	{
		return isManageable;
	}

	public void setManageable(boolean isManageable)
	{
		this.isManageable = isManageable;
	}

	/**
	 * return true if:
	 * + this was a manageable port AND
	 * + under port license scheme 2, the port is licensed
	 */
	public boolean isViewable()
	{
		// A port that could not be discovered is never viewable, even when it is licensed.
		if (!isManageable()) return false;
		// Under license scheme 2 the stored isViewable flag is ignored and the license alone
		// decides.
		if (chassis.getFeatureSet().getPortLicenseScheme()==2)
		{
			return isLicensed();
		} else
		{
			return isViewable;
		}
	}

	/**
	 * set the viewable state of this port
	 */
	public void setViewable(boolean isViewable)
	{
		this.isViewable = isViewable;
	}

	/**
	 * @return the stacking port array index of this port
	 */
	public int getStackPortIndex() {
		return stackPortIndex;
	}

	/**
	 * Set the stack port index of this port
	 * @param i - the stacking port array index
	 */
	public void setStackPortIndex(int i) {
		stackPortIndex = i;
	}

	/**
	 * Return true if this port is a STACKING port.
	 */
	public boolean isStackingPort()
	{
		return false;
	}


	public int hashCode()
	{
		// The chassis hash is shifted left 8 bits and the port number ORed in. For example,
		// chassis hash 1 and port 5 give 256|5 = 261. Ports above 255 overlap the chassis bits,
		// but equal ports still hash alike.
		return (chassis.hashCode()<<8) | portNumber;
	}

	public boolean equals(Object obj)
	{
		if (obj!=null && obj instanceof SwitchPort)
		{
			SwitchPort p = (SwitchPort)obj;
			return chassis.equals(p.getChassis()) && portNumber == p.getPortNumber();
		}
		return false;
	}

	public int getPhysicalType() {
		return physicalType;
	}

	public void setPhysicalType(int portType) {
		this.physicalType = portType;
	}

	public int getDownstreamISL()
	{
		return downstreamIsl;
	}

	public void setDownstreamISL(int isISL)
	{
		this.downstreamIsl = isISL;
	}

	public int getUpstreamISL()
	{
		// When the upstream flag is unknown (0), it is worked out from the chassis upstream
		// principal. So this getter never returns PRINCIPAL_ISL_UNKNOWN, while getDownstreamISL
		// returns the stored value as is.
		if ( upstreamIsl == 0 )
		{
			// If it equals the upstream port, return true.
			if (getPortNumber() == getChassis().getUpstreamPrincipal())
				return PRINCIPAL_ISL_TRUE;
			else {
				return PRINCIPAL_ISL_FALSE;
			}
		}
		return upstreamIsl;
	}

	public void setUpstreamISL(int isISL)
	{
		this.upstreamIsl = isISL;
	}

	public abstract String toString();
}
