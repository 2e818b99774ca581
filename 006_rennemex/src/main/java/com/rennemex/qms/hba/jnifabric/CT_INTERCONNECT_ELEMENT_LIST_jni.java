/*
 * Native wrapper around one pointer to the first interconnect element; address zero marks an empty
 * list.
 */
package com.rennemex.qms.hba.jnifabric;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

public class CT_INTERCONNECT_ELEMENT_LIST_jni extends Structure
{

	public CT_INTERCONNECT_ELEMENT_LIST_jni()
	{
		init (new Parameter[]
		{
			Elements, 
		}
		, (short) 4);
	}

    public Pointer.Void Elements = new Pointer.Void(0);
}
