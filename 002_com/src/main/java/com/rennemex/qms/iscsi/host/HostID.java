/*
 * Identifies a host by a value plus a type code (host name, IP address or unique ID) and compares
 * two such identities. Equality first requires matching type codes, then dispatches on the type:
 * IP addresses and unique IDs are compared as strings ignoring case, while host names go through
 * isSameHostName so that a short name can match a longer dotted one. Comparison errors are logged
 * and reported as not equal rather than thrown.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.StringTokenizer;

public class HostID implements	Serializable
{
	/**
	 * Stored value; isEqual casts it to String for every known type, so a non-String value
	 * compares unequal after a logged warning.
	 */
	private Object	m_object = null;
	/**
	 * Type code, one of the constants below; the no-argument constructor leaves it at 0, which is
	 * HOST_NAME_TYPE, with a null value.
	 */
	private int	m_objectType = 0;

	// no-argument constructor supports serialization process
	public HostID ()
	{
	}

	public	static final int	HOST_NAME_TYPE = 0;
	public	static final int	IP_ADDRESS_TYPE = 1;
	public  static final int	UNIQUE_ID_TYPE = 2;

	public HostID( Object newObject, int objectType ) 
	{	
		Trace.traceAt( Trace.LEVEL_MEM, "in HostID" );
		setObject(newObject, objectType);
		Trace.traceAt( Trace.LEVEL_MEM, "out HostID created" );
	}
	
	
	public Object getObject()
	{
		return m_object;
	}
	

	public int getType()
	{
		return m_objectType;
	}
	
	
	public void setObject( Object newObject, int objectType) 
	{
		m_object = newObject;
		m_objectType = objectType;
	}


	/**
	 * Ignores null; otherwise takes the value reference and type from the argument, which must be
	 * a HostID or the cast throws ClassCastException.
	 */
	public void copy( Object otherHostID ) 
	{
		if ( otherHostID == null )
		{
			return;
		}
		m_object = ((HostID)otherHostID).getObject();
		m_objectType = ((HostID)otherHostID).getType();
	}

	/**
	 * Delegates to isEqual; a null argument gives false, while any non-HostID argument makes the
	 * cast throw ClassCastException.
	 */
	public boolean equals( Object otherHostID )
	{
		return ( isEqual( (HostID)otherHostID ) ) ;
	}


	public boolean	isEqual ( HostID otherHostID )
	{
	  boolean     		objEqual    = false;

		Trace.traceAt( Trace.LEVEL_MEM, "in HostID.isEqual" );

		if ( otherHostID == null ) return objEqual;

		try
		{		
			// Different type codes never match, so a host name and an IP address with the same
			// text are unequal.
			if ( m_objectType != otherHostID.m_objectType ) {
			
				objEqual = false;
			
			} else {
				
				switch	( m_objectType )
				{
					case HOST_NAME_TYPE :
						objEqual = HostID.isSameHostName((String)m_object, (String)otherHostID.getObject());
					break;				
				
					case IP_ADDRESS_TYPE :
				
						if (((String)m_object).equalsIgnoreCase((String)otherHostID.getObject()))
						{							
							objEqual = true;
						}
					break;
				
					case UNIQUE_ID_TYPE:
				
						// string compare (non-case-sensitive)
						if (((String)m_object).equalsIgnoreCase((String)otherHostID.getObject()))
						{
							objEqual = true;
						}
					break;
				
					default:
						Trace.warn( "Invalid or Unsupported Host ID Type in HostID.isEqual():" + m_objectType);
				}			
			}
		} catch	(Exception e)	{
			// A null or non-String value throws inside the switch and lands here, so the result
			// stays false.
			Trace.warn("Error encountered in HostID.isEqual(): " + e.getMessage());
		}

		Trace.traceAt( Trace.LEVEL_MEM, "out HostID.isEqual" );
		return objEqual;
	}


	/**
	 * Compares 2 host names.  This method will resolve the situation when one
	 * host name is abbreviated (leaving out the domain information), in which case
	 * it will only compare the initial token.  
	 * Examples:
	 *    "foo" = "foo", "foo.com = foo.com", "foo.com" = "foo"
	 *    "foo.com" != "foo.net", "foo1.com" != "foo2.com
	 *    
	 * @param name1 String, name1 to compare
	 * @param name2 String, name2 to compare
	 * @return boolean, true if equivalent, otherwise false
	 */
	public static boolean isSameHostName(String name1, String name2)
	{
		boolean strEqual = false;
			
		try
		{			
			// Names that match in full, ignoring case, are equal whatever their dot counts.
			if (name1.equalsIgnoreCase(name2))
			{							
				strEqual = true;
			} 
			else 
			{
				StringTokenizer strToken1 = new StringTokenizer(name1, ".");
				StringTokenizer strToken2 = new StringTokenizer(name2, ".");
				int numFieldsId1 = strToken1.countTokens();
				int numFieldsId2 = strToken2.countTokens();
				if (numFieldsId1 != numFieldsId2) // with equal field counts the full compare above already decided
				{
					String thisId = name1;
					String otherId = name2;
					// A name with no tokens, such as an empty string, is compared whole instead of
					// by its first token.
					if (numFieldsId1 > 0)
					{
						thisId = (String)strToken1.nextElement();
					}
					if (numFieldsId2 > 0)
					{
						otherId = (String)strToken2.nextElement();
					}
					// Example: "testhost6" against "testhost6.alpha.example" has 1 and 3 fields,
					// so the first tokens decide and the result is true; "foo.a" against "foo.b.c"
					// is also true because only the first label is checked.
					if (thisId.equalsIgnoreCase(otherId))
					{							
						strEqual = true;					
					}
				}			
			}
		} catch	(Exception e)	{
			Trace.warn("Error encountered in HostID.isSameHostName(): " + e.getMessage());
		}
		
		return strEqual;
	}


	/**
	 * Prints sample results: id1 against id2 is true by the short-name rule, id2 against id3 is
	 * false because both have three fields, and id1 against id5 is false because the types differ.
	 */
	public static void main(String[] args)
	{
		HostID id1 = new HostID("testhost6", HostID.HOST_NAME_TYPE);
		HostID id2 = new HostID("testhost6.alpha.example", HostID.HOST_NAME_TYPE);
		HostID id3 = new HostID("testhost6.beta.example", HostID.HOST_NAME_TYPE);
		HostID id4 = new HostID("testhost5", HostID.HOST_NAME_TYPE);
		HostID id5 = new HostID("10.14.64.69", HostID.IP_ADDRESS_TYPE);
		HostID id6 = new HostID("10.14.64.70", HostID.IP_ADDRESS_TYPE);
		HostID id7 = new HostID("90309SLDFKJ938", HostID.UNIQUE_ID_TYPE);
		HostID id8 = new HostID("ksdfiISIElsl", HostID.UNIQUE_ID_TYPE);
		HostID id9 = new HostID("testhost6.alpha.example", HostID.HOST_NAME_TYPE);
		HostID id10 = new HostID("10.14.64.70", HostID.IP_ADDRESS_TYPE);
		
		System.out.println("\n");
		System.out.println("id1 == id2: " + id1.isEqual(id2));
		System.out.println("id1 == id3: " + id1.isEqual(id3));
		System.out.println("id1 == id4: " + id1.isEqual(id4));
		System.out.println("id1 == id1: " + id1.isEqual(id1));
		System.out.println("id2 == id9: " + id2.isEqual(id9));
		System.out.println("id2 == id3: " + id2.isEqual(id3));
		
		System.out.println("id1 == id5: " + id1.isEqual(id5));
		System.out.println("id5 == id5: " + id5.isEqual(id5));
		System.out.println("id5 == id6: " + id5.isEqual(id6));
		System.out.println("id7 == id7: " + id7.isEqual(id7));
		System.out.println("id7 == id8: " + id7.isEqual(id8));
		System.out.println("id6 == id10: " + id6.isEqual(id10));
		
		System.out.println("id7 == id7: " + id7.isEqual(id7));
		
		System.out.println("\n");
	}

}
