/*
 * Holds a table of file-name pairs that subclasses fill, and answers lookups by row and column,
 * returning 0 or null for anything out of range.
 */
package com.rennemex.acme.smbw;

public class SimpleFileResourceList implements FileResourceList
{
	protected String[][] m_FileList = null;
	
	/**
	 * Valid only when the table exists, idx is a row, type is 0 or 1, and that row is a non-null
	 * pair.
	 */
	protected boolean validate(int idx, int type)
	{
		if(m_FileList == null ||
		   idx < 0 ||
		   idx >= m_FileList.length ||
		   !((type == 1) || (type == 0)) ||
		   (m_FileList[idx] == null) ||
		   (2 != m_FileList[idx].length))
		{
		    return false;
		}
		
		return true;
	}

	public int getNumberOfFiles()
	{
		// Only row 0 is checked, so an empty table, or one whose first row is not a pair, yields
		// 0.
		if(!validate(0, 0))
		{
			return 0;
		}
		return m_FileList.length;
	}

    public String getFileName(int idx, int type)
    {
    	if(!validate(idx,type))
    	{
    		return null;
    	}
		return m_FileList[idx][type];
	}
    
}
