/*
 * Turns a program's argument array into four option flags and at most one parameter value. The
 * constructor stores the array and parses it at once, so the getters reflect the arguments as soon
 * as the object exists. Parsing walks the arguments in order and strips double quotes from each.
 * It sets the local-host and no-expansion flags as it meets them, and it stops at the first group
 * or host option or at the first argument it does not recognize.
 */
package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

public class CommandLine 
{
	/**
	 * Option markers are looked up from HBAConstants. Each argument is matched by containment, so
	 * a marker counts wherever it sits inside the argument.
	 */
	public static String GROUP_PARAM_STRING          = HBAConstants.getString("_g");
	public static String HOST_PARAM_STRING           = HBAConstants.getString("_h");
	public static String LOCALHOST_PARAM_STRING      = HBAConstants.getString("_l");
	public static String NO_EXPANSION_PARAM_STRING   = HBAConstants.getString("_x");

	private boolean m_IsGroupSpecified=false;
	private boolean m_IsHostSpecified=false;
	private boolean m_LocalHostSpecified=false;
	private boolean m_IsNoExpansionSpecified=false;	
	
	private String m_ParamString=null;
	/**
	 * Holds the caller's array itself, and parseCommandLine reads it in place.
	 */
	String [] m_Args=null;

	public CommandLine(String [] args)
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in CommandLine" );
		
		m_Args=args;
		parseCommandLine();
		
		Trace.traceAt( Trace.LEVEL_MEM, "out CommandLine Created" );
	}
	
	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in CommandLine.finalize()" );

		m_ParamString=null;
		m_Args=null;
		super.finalize();

		Trace.traceAt( Trace.LEVEL_MEM, "out CommandLine.finalize()" );
	}

	public boolean isGroupSpecified()        { return( m_IsGroupSpecified ); }
	public boolean isHostSpecified()         { return( m_IsHostSpecified ); }
	public boolean isLocalHostSpecified()    { return( m_LocalHostSpecified ); }
	public boolean isNoExpansionSpecified()  { return( m_IsNoExpansionSpecified ); }

	public String getParam() { return( m_ParamString ); }

	public void parseCommandLine()
	{
  		for( int i=0; i<m_Args.length; i++ ) 
		{
			Trace.traceAt( Trace.LEVEL_LOW, "got Arg["+i+"]:  "+m_Args[i]+"." );
  		}

  		// i advances by one argument per pass. Only the group and host branches read the following
  		// argument, and both of them end the loop.
  		for( int i=0; i<m_Args.length; )
		{
	    	String strArg0 = null;
	    	String strArg1 = null;

    	 		// When arg i is the last one, strArg1 stays null. An empty argument, or one made
    	 		// only of double quotes, has no token and is read as an empty string.
    	 		if( m_Args.length < (i+2) )
    	 		{
    	    			String delims = "\"";
    	    			StringTokenizer st = new StringTokenizer(m_Args[i], delims);
    	    			String s = null;
	    	 		strArg0 = st.hasMoreTokens() ? st.nextToken() : "";
    	 		}
    	 		else
    	 		{
	    	 		String delims = "\"";
	    	 		StringTokenizer st = new StringTokenizer(m_Args[i], delims);
	    	 		String s = null;

	    	 		strArg0 = st.hasMoreTokens() ? st.nextToken() : "";

	    	 		st = new StringTokenizer(m_Args[i+1], delims);
	    	 		strArg1 = st.hasMoreTokens() ? st.nextToken() : "";
    	 		}

    			Trace.traceAt( Trace.LEVEL_LOW, "got Arg0:  "+strArg0+"." );
    			Trace.traceAt( Trace.LEVEL_LOW, "got Arg1:  "+strArg1+"." );

    	 		// Branches are tried in this order, so an argument containing more than one marker
    	 		// takes the first branch that matches.
    	 		if( strArg0.indexOf(GROUP_PARAM_STRING) != -1 ) 
			{
				// An argument longer than two characters is taken as marker plus value. One of
				// length two or less needs the next argument as its value.
				if( strArg0.length() > 2 )  // a one-word parameter
				{
					m_IsGroupSpecified=true;
					// Drops the first two characters and keeps the rest; a five-character argument
					// yields its last three characters.
					m_ParamString = strArg0.substring( 2, strArg0.length() );
	
					Trace.traceAt( Trace.LEVEL_LOW, "One Parsed Group Parameter:  "+m_ParamString+"." );
				}
				else if( m_Args.length < (i+2) )
	    			{
					// bad parameter list
					Trace.warn("Missing Parameter");
	    			}
				else
				{
					m_IsGroupSpecified=true;
					// The value is the next argument with its quotes removed. It is not checked
					// for being another option.
					m_ParamString = strArg1;
					
					Trace.traceAt( Trace.LEVEL_LOW, "Multi Parsed Group Parameter:  "+m_ParamString+"." );
				}
	
				// stop at the first group parameter
				break;
			}
			else if( strArg0.indexOf(HOST_PARAM_STRING) != -1 ) 
	    		{
				if( strArg0.length() > 2 )  // a one-word parameter
				{
					m_IsHostSpecified=true;
					m_ParamString = strArg0.substring( 2, strArg0.length() );
	
					Trace.traceAt( Trace.LEVEL_LOW, "One Parsed Host Parameter:  "+m_ParamString+"." );
				}
				else if( m_Args.length < (i+2) )
	    			{
					// bad parameter list
					Trace.warn("Missing Parameter");
				}
				else
				{
					m_IsHostSpecified=true;
					m_ParamString = strArg1;
	
					Trace.traceAt( Trace.LEVEL_LOW, "Multi Parsed Host Parameter:  "+m_ParamString+"." );
				}
	
				// stop at the first host parameter
				break;
			}
			else if( strArg0.indexOf(LOCALHOST_PARAM_STRING) != -1 ) 
	    		{
				// Only sets the flag. The loop then moves on to the next argument.
				m_LocalHostSpecified=true;
			}
			else if( strArg0.indexOf(NO_EXPANSION_PARAM_STRING) != -1 ) 
	    		{
				m_IsNoExpansionSpecified=true;
			}
			else
			{
				// Parsing stops here, and any flags already set stay set.
				Trace.warn("Invalid Command Line Parameter:  '"+strArg0+"'");
				break;
			}
			
			i++;
		}
	}
}
