package com.rennemex.qms.hba.flw;

/*
* this class holds values that are shared among all the show san modules
*
*/

public class ShowSANCommons {
	// this is the base string of the registry key where all the info specific to Show san are stored
	final public static String SHOWSAN_REG_BASE= "HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW";
	/**
	 * Run-mode values shared by the show san modules. Each mode is identified by its literal
	 * string text.
	 */
	public final static String ShowSANNoHbaFoundExitRunMode = "SHOW_SAN_NO_HBA_FOUND_EXIT";
	public final static String ShowSANInitialRunMode = "SHOW_SAN_INITIAL_MODE";
	public final static String ShowSANContinueInit = "SHOW_SAN_CONTINUE_INIT";
}
