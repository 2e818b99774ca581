/*
 * Walks the first interconnect-element list of a host, prints the details of each element whose
 * type is 1, and posts a fixed series of switch requests for each one through the host's COM
 * channel. This object is the callback for every request. Replies come back through response,
 * which prints the outcome for each request code. For attribute and domain-ID replies, response
 * also chains follow-up requests that reuse the input object sent with the earlier request.
 * Because response is synchronized, replies delivered to one instance are handled one at a time.
 */
package com.rennemex.qms.launch;

import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_Remote_SwitchAttributes;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.Remote_SwitchCommonInput;
import com.rennemex.util.Trace;

public class SwitchOperationsTest implements ComResponse
{
	/**
	 * Kept so that response can post follow-up requests on the same COM channel the constructor
	 * used.
	 */
	Host m_Host = null;
	REMOTE_CT_INTERCONNECT_ELEMENT_LIST m_listArray[] = null;

	/**
	 * Reads exactly the first eight chars, so a shorter array throws
	 * ArrayIndexOutOfBoundsException and extra chars are ignored. Each char becomes two hex
	 * digits, and the pairs are joined with dashes; for example, chars 0x20,0x0,0xa,0,0,0,0,0x1
	 * give "20-00-0A-00-00-00-00-01".
	 */
	public static String getWWNString( char packedWWN[] )
	{
		String formattedString = null;

		// Get 8 individual bytes from String.
		String p_0 = null;
		String p_1 = null;
		String p_2 = null;
		String p_3 = null;
		String p_4 = null;
		String p_5 = null;
		String p_6 = null;
		String p_7 = null;
		// Masking keeps only the low eight bits, so even a char above 255 yields at most two hex
		// digits.
		p_0 = Integer.toHexString(packedWWN[0] & 0xff);
		p_1 = Integer.toHexString(packedWWN[1] & 0xff);
		p_2 = Integer.toHexString(packedWWN[2] & 0xff);
		p_3 = Integer.toHexString(packedWWN[3] & 0xff);
		p_4 = Integer.toHexString(packedWWN[4] & 0xff);
		p_5 = Integer.toHexString(packedWWN[5] & 0xff);
		p_6 = Integer.toHexString(packedWWN[6] & 0xff);
		p_7 = Integer.toHexString(packedWWN[7] & 0xff);

		// Pad single-digit bytes with a leading zero.
		if (p_0.length() == 1)
			p_0 = new StringBuffer().append("0").append(p_0).toString();
		if (p_1.length() == 1)
			p_1 = new StringBuffer().append("0").append(p_1).toString();
		if (p_2.length() == 1)
			p_2 = new StringBuffer().append("0").append(p_2).toString();
		if (p_3.length() == 1)
			p_3 = new StringBuffer().append("0").append(p_3).toString();
		if (p_4.length() == 1)
			p_4 = new StringBuffer().append("0").append(p_4).toString();
		if (p_5.length() == 1)
			p_5 = new StringBuffer().append("0").append(p_5).toString();
		if (p_6.length() == 1)
			p_6 = new StringBuffer().append("0").append(p_6).toString();
		if (p_7.length() == 1)
			p_7 = new StringBuffer().append("0").append(p_7).toString();

		// Get formatted string.
		formattedString = new StringBuffer().append(p_0).append("-")
				.append(p_1).append("-").append(p_2).append("-").append(p_3)
				.append("-").append(p_4).append("-").append(p_5).append("-")
				.append(p_6).append("-").append(p_7).toString();
		// Integer.toHexString produces lowercase digits, so the whole string is upper-cased here.
		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	String GetSwitchIPFromMA(
			REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma)
	{
		String switchIP = new String("");
		int a;
		int c;
		int b;
		if (ma != null)
		{
			// Skip past the "//" that precedes the address.
			for (a = 0; a < ma.acName.length && ma.acName[a] != '/'; a++)
				;
			// With no '/' present, a is already at the array length, so this puts c past the end
			// and the copy loop never runs.
			a += 2;
			c = a;
			b = 0;
			while (c < ma.acName.length)
			{
				switchIP = new StringBuffer().append(switchIP).append(
						ma.acName[c]).toString();
				c++;
				b++;
			}
			System.out.println(new StringBuffer().append(
					"  Parsed Switch IP address: ").append(switchIP).append(
					".").toString());
			return switchIP;
		}
		else
			return switchIP;
	}

	/**
	 * Only listArray[0] is walked, so the array must be non-empty and its first entry non-null.
	 * For each type-1 element, requests are posted in this order: get attributes (1003), set
	 * symbolic name (1007), change password (1006), change it back (1006), add user (1005).
	 */
	public SwitchOperationsTest(
			Host host,
			REMOTE_CT_INTERCONNECT_ELEMENT_LIST[] listArray)
	{
		REMOTE_CT_INTERCONNECT_ELEMENT ie;

		m_Host = host;
		m_listArray = listArray;
		REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;

		ie = listArray[0].Elements;
		while (ie != null)
		{
			if (ie.iType == 1) // only interested in switches
			{
				System.out.println(new StringBuffer().append(
						"** Testing Switch Interconnect Element Name:  ")
						.append(getWWNString(ie.Name)).append("**.\n")
						.toString());
				System.out.println(new StringBuffer().append(
						"** Testing Switch Interconnect Element Type:  ")
						.append(ie.iType).append("**.\n").toString());
				System.out.println(new StringBuffer().append(
						"** Testing Switch Interconnect Element Domain ID:  ")
						.append(ie.iDomainID).append("**.\n").toString());
				System.out.println(new StringBuffer().append(
						"** Testing Switch Interconnect Element Number of Ports:  ")
						.append(ie.NumberPorts).append("**.\n").toString());
				System.out.println(new StringBuffer().append(
						"** Testing Switch Interconnect Element Serial Number:  ")
						.append(new String(ie.Serial).trim()).append("**.\n")
						.toString());
				System.out
						.println(new StringBuffer()
								.append(
										"** Testing Switch Interconnect Element BeaconControl (HBA/SWITCH only):  ")
								.append(ie.iBeaconControlFlags).append("**.\n")
								.toString());

				// Prints every entry of the element's management-address chain. The requests below
				// use only the first entry.
				ma = ie.ManagementAddressNames;
				while (ma != null)
				{
					System.out
							.println(new StringBuffer()
									.append(
											"**** Testing Switch Interconnect Element Management Address Length:  ")
									.append(ma.iLength).append("**.\n")
									.toString());
					System.out.println(new StringBuffer().append(
							"**** Testing Switch Interconnect Element Management Address Name:  ").append(
							new String(ma.acName).trim()).append("**.\n")
							.toString());
					ma = ma.next;
				}

				// Test get a switch Attribute.
				Remote_SwitchCommonInput rsi = new Remote_SwitchCommonInput();
				// Copies into the buffer rsi already holds rather than replacing it, so that
				// buffer must be allocated and at least as long as the text. Chars past the text
				// keep whatever the buffer held before.
				System.arraycopy(new String("admin").toCharArray(), 0,
						rsi.userName, 0, new String("admin").toCharArray().length);
				System.arraycopy(new String("password").toCharArray(), 0,
						rsi.userPassword, 0, new String("password")
								.toCharArray().length);
				// Assigns the element's own Name array reference to the request rather than a copy
				// of it.
				rsi.worldWideName = ie.Name;
				ma = ie.ManagementAddressNames;
				// The parsed address must fit in rsi.ipAddress. The 1003 reply handler later reads
				// and edits char 10 of this same buffer.
				char[] ipAddress = (GetSwitchIPFromMA(ma).toCharArray());
				System.arraycopy(ipAddress, 0, rsi.ipAddress, 0,
						ipAddress.length);

				// The same rsi object is posted here and then modified for 1007 and 1006. Any
				// field set after this post is therefore visible through this request's input
				// object too.
				Com com = new Com(this, 1003, 2, rsi);
				m_Host.getCOM().postRequest(com);

				// Test set a switch symbolic name.
				rsi.symbolicName = (new String("Dana's Switch Test")
						.toCharArray());
				// symbolicName is replaced with a new array, not copied into the existing one.
				com = new Com(this, 1007, 2, rsi);
				m_Host.getCOM().postRequest(com);

				// Test set a switch password.
				rsi.userInfo.userName = (new String("admin").toCharArray());
				rsi.userInfo.userPassword = (new String("password")
						.toCharArray());
				rsi.userInfo.userNewPassword = (new String("rennemex")
						.toCharArray());
				// userInfo carries the login, the current password and the new password for the
				// change.
				com = new Com(this, 1006, 2, rsi);
				m_Host.getCOM().postRequest(com);

				// Test set the switch password back.
				Remote_SwitchCommonInput rsi2 = new Remote_SwitchCommonInput();
				// A separate input object, so the restore request does not share userInfo with the
				// first change.
				rsi2.userName = (new String("admin").toCharArray());
				rsi2.userPassword = (new String("password").toCharArray());
				rsi2.worldWideName = ie.Name;
				ma = ie.ManagementAddressNames;
				rsi2.ipAddress = GetSwitchIPFromMA(ma).toCharArray();
				rsi2.userInfo.userName = (new String("admin").toCharArray());
				// The current and new passwords are swapped relative to the previous change, so
				// the switch ends on its starting password only if both changes succeed.
				rsi2.userInfo.userPassword = (new String("rennemex")
						.toCharArray());
				rsi2.userInfo.userNewPassword = (new String("password")
						.toCharArray());
				com = new Com(this, 1006, 2, rsi2);
				m_Host.getCOM().postRequest(com);

				// Test add a switch user.
				Remote_SwitchCommonInput rsi3 = new Remote_SwitchCommonInput();
				rsi3.userName = (new String("admin").toCharArray());
				rsi3.userPassword = (new String("password").toCharArray());
				rsi3.worldWideName = ie.Name;
				ma = ie.ManagementAddressNames;
				rsi3.ipAddress = GetSwitchIPFromMA(ma).toCharArray();
				// userInfo.userName here names the user being added, while rsi3.userName is the
				// login used for the request.
				rsi3.userInfo.userName = (new String("dana").toCharArray());
				rsi3.userInfo.userPassword = (new String("rennemex")
						.toCharArray());
				rsi3.userInfo.userNewPassword = (new String("rennemex")
						.toCharArray());

				com = new Com(this, 1005, 2, rsi3);
				m_Host.getCOM().postRequest(com);
			}
			// The walk advances for every element, whatever its type, until next is null.
			ie = ie.next;
		} // while
	} // Constructor

	/**
	 * Acts on a reply only when its error code is 0 and it has output. Each case casts the output
	 * to the type that request returns. 1003 and 1008 post follow-ups, giving the chains 1003 to
	 * 1004 and 1008, and 1008 to 1009.
	 */
	synchronized public void response(Com com)
	{
		Com HostCom = com;

		if (com.getErrorCode() == 0 && com.getOutputObject() != null)
		{
			switch (com.getRequest())
			{
			case 1003: // get switch attributes
				P_Remote_SwitchAttributes pattrib = (P_Remote_SwitchAttributes) com
						.getOutputObject();
				// This is the rsi object the constructor posted, so the edits below change that
				// shared object.
				Remote_SwitchCommonInput sarsi = (Remote_SwitchCommonInput) com.getInputObject();
				if (pattrib.value != null)
				{
					System.out.println(new StringBuffer().append(
							"Switch Test Got the switch WWN:  ").append(
							getWWNString(pattrib.value.worldWideName)).append(
							".").toString());
					System.out.println(new StringBuffer().append(
							"Switch Test Got the switch DomainID:  ").append(
							pattrib.value.domainID).append(".").toString());
					System.out
							.println(new StringBuffer().append(
									"Switch Test Got the switch FW version:  ")
									.append((Object) pattrib.value.firmwareVersion)
									.append(".").toString());
					// Store them to be used later to test set a switch
					// attribute.
					boolean bChanged = false;
					// Reads char index 10 of the address, so an address shorter than eleven chars
					// throws. A 1004 request goes out only when this char was '5' or '6' and has been toggled.
					if (sarsi.ipAddress[10] == '5')
					{
						sarsi.ipAddress[10] = '6';
						bChanged = true;
					}
					else if (sarsi.ipAddress[10] == '6')
					{
						sarsi.ipAddress[10] = '5';
						bChanged = true;
					}

					if (bChanged == true)
					{
						// The gateway and mask come from the reply, so the set-IP request keeps
						// the values the switch reported and changes only the address.
						sarsi.worldWideName = pattrib.value.worldWideName;
						sarsi.gateway = pattrib.value.gatewayAddress;
						sarsi.subnetmask = pattrib.value.networkMask;
						com = new Com(this, 1004, 2, sarsi);
						m_Host.getCOM().postRequest(com);
					}

					// The new domain ID is the reported one plus one, wrapping to 1 at 100. For
					// example, 42 becomes 43, while 99 gives 100, which is at least 100, so the ID
					// becomes 1.
					if (pattrib.value.domainID + 1 >= 100)
						sarsi.domainid = 1;
					else
						sarsi.domainid = pattrib.value.domainID + 1;
					// test set domain id
					com = new Com(this, 1008, 2, sarsi);
					// Sent whether or not the set-IP request went out, using the same sarsi. 1004
					// and 1008 therefore share one input object.
					m_Host.getCOM().postRequest(com);
				}
				else
					System.out.println("****Unable to Get Switch Attributed.");
				break;

			case 1004: // set switch IP
				PStatus sipstatus = (PStatus) com.getOutputObject();
				Remote_SwitchCommonInput siprsi = (Remote_SwitchCommonInput) com
						.getInputObject();
				// A reply whose status value is null prints nothing.
				if (sipstatus.value != null)
				{
					// Check return status.
					if (ComUtil.isGoodStatus(sipstatus.value) == true)
						System.out.println(new StringBuffer().append(
								"Set new Switch IP:  ").append(
								new String(siprsi.ipAddress).trim()).append(
								".").toString());
					else
						System.out.println(new StringBuffer().append(
								"****Unable to Set new Switch IP:  ").append(
								new String(siprsi.ipAddress).trim()).append(
								".").toString());
				}
				break;

			case 1005: // add switch user
				// On success or failure, the added user's name is read back from the request's
				// input object.
				PStatus saustatus = (PStatus) com.getOutputObject();
				Remote_SwitchCommonInput saursi = (Remote_SwitchCommonInput) com
						.getInputObject();
				if (saustatus.value != null)
				{
					// Check return status.
					if (ComUtil.isGoodStatus(saustatus.value) == true)
						System.out.println(new StringBuffer().append(
								"*Added User:  ").append(
								new String(saursi.userInfo.userName).trim()).append(".")
								.toString());
					else
						System.out.println(new StringBuffer().append(
								"**** Unable to Add User:  ").append(
								new String(saursi.userInfo.userName).trim()).append(".")
								.toString());
				}
				break;

			case 1006: // change switch password
				PStatus pwdstatus = (PStatus) com.getOutputObject();
				Remote_SwitchCommonInput rsi = (Remote_SwitchCommonInput) com
						.getInputObject();
				// The message shows the requested new password taken from the input object, not a
				// value returned by the switch.
				if (pwdstatus.value != null)
				{
					// Check return status.
					if (ComUtil.isGoodStatus(pwdstatus.value) == true)
						System.out.println(new StringBuffer().append(
								"Set the switch password to:  ").append(
								new String(rsi.userInfo.userNewPassword)
										.trim()).append(".").toString());
					else
						System.out.println(new StringBuffer().append(
								"**** Unable to Set the switch password to:  ")
								.append(
										new String(rsi.userInfo.userNewPassword)
												.trim()).append(".").toString());
				}
				break;

			case 1007: // set switch symbolic name
				// Only the status is checked; this case does not read the input object.
				PStatus smystatus = (PStatus) com.getOutputObject();
				if (smystatus.value != null)
				{
					// Check return status.
					if (ComUtil.isGoodStatus(smystatus.value) == true)
						System.out
								.println("Set the switch symbolic name.");
					else
						System.out.println(
								"****Unable to Set the switch symbolic name.");
				}
				break;
			case 1008: // verify domain id
				PStatus vidstatus = (PStatus) com.getOutputObject();
				Remote_SwitchCommonInput vidrsi = (Remote_SwitchCommonInput) com.getInputObject();
				if (vidstatus.value != null)
				{
					if (ComUtil.isGoodStatus(vidstatus.value))
					{
						System.out.println(new StringBuffer().append(
								"Verify the domain id to:  ")
								.append(vidrsi.domainid)
								.append(".").toString());
						// The set request reuses the verified input object, so it carries exactly
						// the domain ID that was just verified.
						com = new Com(this, 1009, 2, vidrsi);
						m_Host.getCOM().postRequest(com);

					}
					else
						System.out.println(new StringBuffer().append(
								"**** Unable to Verify the domain id to:  ")
								.append(vidrsi.domainid)
								.append(".").toString());
				}
				break;
			case 1009: // set domain id
				PStatus didstatus = (PStatus) com.getOutputObject();
				Remote_SwitchCommonInput didrsi = (Remote_SwitchCommonInput) com.getInputObject();
				if (didstatus.value != null)
				{
					if (ComUtil.isGoodStatus(didstatus.value))
						System.out.println(new StringBuffer().append(
								"Set the domain id to:  ").append(
								didrsi.domainid).append(".").toString());
					else
						System.out.println(new StringBuffer().append(
								"**** Unable to Set the domain id to:  ")
								.append(didrsi.domainid).append(".")
								.toString());
				}
				break;

			default:
				// Any request code not handled above is only traced as a warning.
				Trace.warn("Unhandled Com Response!");
				break;
			} // switch

		}
		else
		{
			// The two checks are independent, so a failed request that also has no output produces
			// two warnings.
			if (com.getErrorCode() != 0)
				Trace.warn(new StringBuffer().append("Com request ").append(
						com.getRequest())
						.append(" Failed with error code:  ").append(
								com.getErrorCode()).append(".").toString());

			if (com.getOutputObject() == null)
				Trace.warn(new StringBuffer().append("Com request ").append(
						com.getRequest()).append(
						" Failed with no data returned.").toString());
		} // if
	}
}
