/*
 * Carries the settings of one diagnostics run for an adapter as plain public fields. Only the
 * three character buffers need allocation; the int fields start at zero until a caller sets them.
 */
package com.rennemex.qms.hba.gwt.client.rpc.fc;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Browser-side copy of com.rennemex.qms.hba.rpc.DiagnosticsParameter: the server copies the fields by name. */
public class DiagnosticsParameter implements IsSerializable
{
	public int iAdapterNumber;
	public char [] acTestPattern;
	public int iNumberOfTest;
	public int iTestContinuous;
	public int iStopOnError;
	public int iStart;
	public int iSeconds;
	public char [] acHost;
	public char [] acReserved;
	public int iReserved;

	public DiagnosticsParameter() {
		acTestPattern = new char[8];
		acHost = new char[64];
		acReserved = new char[64];
	}
}
