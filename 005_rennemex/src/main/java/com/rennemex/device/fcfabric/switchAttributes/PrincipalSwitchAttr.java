package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This class gets values related to the principal switch.
 * <p>
 * The following is base URI for related data attribute paths.
 * 
 * <pre>
 *   Oper.Switch
 * </pre>
 * 
 */
public class PrincipalSwitchAttr extends SwitchAttribute {

	/**
	 * The event that will be generated when the principal switch attribute
	 * update is complete.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 438;

	/** @serial */private Sanbox2 sanbox2;
	/**
	 * Access the UtilAgent object in charge of communicating with the switch.
	 * 
	 * @link aggregation
	 * @supplierCardinality 1
	 * @clientCardinality 1
	 */
	protected UtilAgent utilAgent;

	/**
	 * saveResponse reads responses by these positions (0, 1, 2), so the order of these commands
	 * must not change.
	 */
	private static final String[] updateStrings = {
			"Oper.Switch.PrincipalSwitch", // 0
			"Oper.Switch.WhoIsPrincipal", // 1
			"Oper.Switch.UpstrmPrincipal", // 2
	}; // updateStrings

	/**
	 * Creates the principal switch attribute object for a switch.
	 * 
	 * @param createdBy
	 *            the <code>Sanbox2</code> object that owns the
	 *            PrincipalSwitchAttr object.
	 */
	public PrincipalSwitchAttr(Sanbox2 createdBy) {
		super(createdBy, UPDATE_COMPLETE_EVENT);
		setUpdateCommands(updateStrings);
		this.sanbox2 = createdBy;
		utilAgent = (UtilAgent) this.sanbox2.getComAgent();
	} // constructor

	/**
	 * Not supported; the principal switch values cannot be changed.
	 * 
	 * @param attributeStrings
	 * @return never returns normally
	 * @throws UnsupportedOperationException
	 *             always
	 */
	@Override
	public boolean apply(String[] attributeStrings) {
		// The principal switch values are read-only; this always throws.
		throw new UnsupportedOperationException();
	} // apply

	/**
	 * The saveResponse method is called after a response is received for an
	 * SML request. In this implementation, three SML queries are made:
	 * <OL>
	 * <li>Is this switch the principal switch?</li>
	 * <li>Which switch is the Principal switch?</li>
	 * <li>What is the upstream principal value of this switch?</li>
	 * </OL>
	 * The returned values are saved.
	 * 
	 * @param normalizedResponse
	 *            Normalized Response Object.
	 */
	@Override
	protected void saveResponse(Object normalizedResponse) {
		UtilMsgSml response = (UtilMsgSml) normalizedResponse;
		// Response 0 answers PrincipalSwitch, 1 answers WhoIsPrincipal (a WWN string), and 2
		// answers UpstrmPrincipal.
		String isPrincipal = response.getResponse(0).getResponse();
		sanbox2.setPrincipalSwitch(translateResponse(isPrincipal));
		String wwn = response.getResponse(1).getResponse();
		WorldWideName wwnObject = new WorldWideName(wwn);
		Fabric fabric = FabricList.getFabric(sanbox2);
		// If no fabric is found, only the WWN is dropped; the principal flag and the upstream
		// value are still saved.
		if (fabric != null) // shouldn't occur, but be safe
			fabric.setPrincipalSwitchWwn(wwnObject);
		isPrincipal = response.getResponse(2).getResponse();
		// A non-numeric upstream value throws NumberFormatException.
		sanbox2.setUpstreamPrincipal(Integer.parseInt(isPrincipal));
	} // saveResponse

	// Internal routine to translate remote representation to internal integer:
	// 1 = principal, 2 = not principal, 0 = indeterminate.
	protected int translateResponse(String smlResponse) {
		// The match is exact and case-sensitive, so any value other than "True" or "False" maps to
		// 0.
		int result = 0;
		if (smlResponse.equals("True"))
			result = 1;
		else if (smlResponse.equals("False"))
			result = 2;
		return result;
	}

	/**
	 * Returns a string representation of the object.
	 * 
	 * @return a string representation of the object.
	 */
	@Override
	public String toString() {
		return "PrincipalSwitchAttr: switch=" + theSwitch.getChassisName();
	} // toString
} // PrincipalSwitchAttr
