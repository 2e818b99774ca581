/*
 * Fills the file table with nine rows. Column 0 names a file; column 1 holds a second name only
 * for the qlsdm and qlfo rows, so getFileName(idx, 1) returns null for the rest.
 */
package com.rennemex.acme.smbw;

public class SmbwFileResourceList extends SimpleFileResourceList
{
	    
    public SmbwFileResourceList()
    {
        m_FileList = new String[][]
        {
		    {"qlvipl.dll", null},
		    {"qlsdm.dll", "qlsdmd.dll"},
		    {"qlfo.dll", "qlfod.dll"},
		    {"jniwrap.dll", null},
		    {"flw.dll", null},
		    {"agent_library.dll", null},
		    {"agent.properties", null},
		    {"jniwrap.lic", null},
			{"adapters.properties", null}
        };
    }    
}
