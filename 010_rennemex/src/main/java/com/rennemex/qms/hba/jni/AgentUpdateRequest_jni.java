/*
 * Native request carrying an agent name, an inline security block and a raw pointer to a chain of
 * agent data records.
 */
package com.rennemex.qms.hba.jni;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class AgentUpdateRequest_jni extends Structure {
	public Int iControl = new Int();
	public Int iSize = new Int();
	public AnsiString acAgentName = new AnsiString(64);
	public Security_jni security = new Security_jni();
	public AnsiString acReserved = new AnsiString(64);
	public Int iReserved = new Int();
	
	// Agent data
	public Pointer.Void agentData = new Pointer.Void(0);
	/**
	 * Left out of init, so it adds no bytes to the native layout.
	 */
	public AgentData_jni pNextAgentDataCache = null;

	public AgentUpdateRequest_jni() {
		// The nested security structure is laid out inline between the name and the reserved
		// fields.
		init(new Parameter[]{ iControl, iSize, acAgentName, security, acReserved, iReserved, agentData }, (short) 4);
	}
}
