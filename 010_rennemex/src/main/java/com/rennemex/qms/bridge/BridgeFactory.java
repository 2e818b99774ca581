package com.rennemex.qms.bridge;

import com.rennemex.qms.hba.com.BridgeRPCThread;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.util.BridgeManager;
import com.rennemex.util.Trace;

import java.net.InetAddress;
import java.util.StringTokenizer;

public class BridgeFactory {
	
	
	
	/**
     * Create a new bridge instance and start the RPC thread of the
     * bridge with the specified name.
     * 
     * @param bridgeNameString The IP address or name of the bridge
     * @return A Bridge instance, or null if it could not be created or started
     * 
     * @see Bridge
     * @see BridgeRPCThread
     * @see BridgeConnectionManager
     */
    public static Bridge createBridge( String bridgeNameString )
    {
        BridgeRPCThread rpcThread = null;
        Com com = null;
        Bridge bridge = null;
        
        try
        {
            // get the address of the specified system
            InetAddress bridgeSpecified = InetAddress.getByName( bridgeNameString );
            
            Trace.warn("The Host name is:  " + bridgeNameString + "." );
            
            String newBridgeNameString = null;
            String delims = null;
            StringTokenizer tokenizer = null;
            
            if( bridgeNameString.equalsIgnoreCase( BridgeConstants.getString( "localhost" ) ) )
            {
            	String fullBridgeNameString = null;
            	
            	try
            	{
            		fullBridgeNameString = InetAddress.getLocalHost().getHostName();
            	}
            	catch( java.lang.Exception ex )
            	{
            		Trace.warn("Unable to resolve localhost, cable disconnected...");
            		
            		// If the local name cannot be resolved, the localized "localhost" string
            		// itself is used as the name.
            		fullBridgeNameString = BridgeConstants.getString( "localhost" );
            	}
            	
                // get the delimiters from the resource bundle
                delims = BridgeConstants.getString( "tab_delims" );
                
                tokenizer = new StringTokenizer( fullBridgeNameString, delims );

                if( tokenizer.hasMoreTokens() )
                {
                    // tokenize the string in case there is a delimiter after the end
                    newBridgeNameString = tokenizer.nextToken( delims ).toLowerCase();

                    // try to make it an Integer
                    // if it works then it was a number, not a name
                    try
                    {
                        new Integer( newBridgeNameString );
                    }
                    catch( Exception ex )
                    {
                        // set to the local host bridge name
                        bridgeNameString = newBridgeNameString;
                    }
                }

                Trace.traceAt( Trace.LEVEL_COM, "Change localhost to:  " + bridgeNameString + "." );
            }
            
            
            // if an IP address was given, resolve it to the bridge name
            if( bridgeSpecified == null )
            {
                return null;
            }
            else
            {
                // A reverse lookup is tried only when the caller passed a literal IP, that is,
                // text equal to the resolved address. If the lookup returns the IP again, its
                // first token is numeric and the IP stays as the name.
                if ( bridgeNameString.equalsIgnoreCase( bridgeSpecified.getHostAddress() ) )
                {
                    Trace.traceAt( Trace.LEVEL_COM, "Bridge IP specified trying to resolve bridgename!");
                    
                    String fullBridgeNameString = bridgeSpecified.getHostName();
                    
                    // get the delimiters from the resource bundle
                    delims = BridgeConstants.getString( "tab_delims" );
                    
                    tokenizer = new StringTokenizer( fullBridgeNameString, delims );
                    
                    if( tokenizer.hasMoreTokens() )
                    {
                        // tokenize the string in case there is a delimiter after the end
                        newBridgeNameString = tokenizer.nextToken( delims ).toLowerCase();
                        
                        // try to make it an Integer
                        // if it works then it was a number, not a name
                        try
                        {
                            new Integer( newBridgeNameString );
                        }
                        catch( Exception ex )
                        {
                            // use the resolved host name
                            bridgeNameString = newBridgeNameString;
                        }					
                    }
                    
                    Trace.traceAt( Trace.LEVEL_COM, "Got hostname:  " + bridgeNameString + "!");
                }
            }
            
            bridge = new Bridge( bridgeNameString ); 
            
            // The cast expects getCOM() to return a BridgeRPCThread. Any exception, including a
            // failed cast, is caught below and returns null.
            rpcThread = (BridgeRPCThread)bridge.getCOM();
            
            if (rpcThread == null)
            {
                return null;
            }
            
            Trace.warn("Starting BridgeRPCThread for new Bridge:  " + bridge.getBridgeName() + ".");
            
            // start the RPC handler
            rpcThread.start();
            
            // If the thread has already exited right after start, the bridge is not registered and
            // null is returned.
            if ( !bridge.getCOM().isAlive() )
                return null;
            
            // addConnected skips a bridge whose name is already listed. The BridgeManager entry is
            // still added and this new instance is still returned.
            BridgeConnectionManager.instance().addConnected(bridge);
            // add this bridge to the bridge manager
            BridgeManager.instance().addEntry( bridge.getBridgeName() );
            
            // clean up
            rpcThread = null;                  
        
            return bridge;
        }
        catch ( Exception ex )
        {
            Trace.warn("Unable to get the bridgename from the IP address!");
            Trace.warn("Exception:  " + ex.toString() + "." );
            ex.printStackTrace();
        }
        
        return null;
    }
}
