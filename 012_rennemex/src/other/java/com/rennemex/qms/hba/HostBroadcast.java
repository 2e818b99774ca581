package com.rennemex.qms.hba;

import JRPC.XDRvoid;
import JRPC.clnt_broadcast;

import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Thread that repeatedly broadcasts an RPC null call and registers each responding host with
 * HostManager. It then notifies listeners and, if configured, connects the host.
 */
public class HostBroadcast extends Thread
{
  transient Vector    m_HostListeners = null;
  volatile int        iBroadcastSleep = 90000;
  public HostBroadcastImpl  hostBroadcastImpl = null;
  public static final String BROADCAST_KEY  =
                  HBAConstants.getString("node_broadcast");

  public HostBroadcast()
  {
    Trace.traceAt(600, "In HostBroadcast." );

    String broadcastSleepTimingString =
           Utilities.getProperty(Broadcast.BROADCAST_SLEEP_KEY);

    // The sleep property must parse as an int, or the constructor throws NumberFormatException.
    iBroadcastSleep  = new Integer(broadcastSleepTimingString).intValue();

    m_HostListeners  = new Vector();

    Trace.traceAt(600, "HostBroadcast created." );
    Trace.traceAt(600, "Out HostBroadcast.");

  }//end constructor

  public void addHostListener( HostListener listener )
  {
    m_HostListeners.addElement( listener );
  }//end addHostListener

  public void removeHostListener( HostListener listener )
  {
    m_HostListeners.removeElement( listener );
  }//end removeHostListener

  public void fireHostChange( String hostName )
  {
    Object[] listeners = m_HostListeners.toArray();
    for( int i = 0; i < listeners.length; i++ )
    {
      ( ( HostListener )listeners[i] ).hostFound( hostName );
    }//end for traversing listeners and firing changes.
  }//End fireHostChange

  /**
   * Takes effect at the next sleep in run, which reads the field without this lock.
   */
  public synchronized void setBroadcastSleep(int iNewBroadcaseSleep)
  {

    Trace.traceAt(900, "In HostBroadcast.setBroadcastSleep");
    iBroadcastSleep = iNewBroadcaseSleep;
    Trace.traceAt(900, "Out HostBroadcast.setBroadcastSleep");

  }//end setBroadcastSleep

  public synchronized int getBroadcastSleep()
  {
    Trace.traceAt(900, "In HostBroadcast.getBroadcastSleep");
    Trace.traceAt(900, "Out HostBroadcast.getBroadcastSleep.  Return:  " + iBroadcastSleep + ".");
    return(iBroadcastSleep);
  }

  public void run()
  {
    Trace.traceAt(900, "In RaidArrayBroadcast.run.");
    hostBroadcastImpl = new HostBroadcastImpl();

    XDRvoid  In = new XDRvoid();
    XDRvoid  Out = new XDRvoid();
    Trace.traceAt(900, "Starting Broadcast Thread!");

    while (true)
    {
      System.gc();
      boolean bsent = false;
      try
      {
          if(hostBroadcastImpl != null)
          {
          bsent = false;
          // Clears earlier replies so each round sees only this round's responders.
          hostBroadcastImpl.clearAddresses();
          // program 4397, version 1, procedure 0 (null procedure)
          clnt_broadcast.clnt_broadcast(
                                         4397,
                                         1,
                                         0,
                                         In,
                                         Out,
                                         hostBroadcastImpl);

          // The copy keeps this loop independent of later changes to the collected list.
          Vector addresses = (Vector)hostBroadcastImpl.getAddresses().clone();

          HostManager hostManager = HostManager.instance();
          for( int i=0; i<addresses.size(); i++)
          {
            try
            {
              String delims =
                new String(HBAConstants.getString("Period"));
              String hostName =
                ((InetAddress)addresses.elementAt(i)).getHostName();
              StringTokenizer tokenizer = new StringTokenizer(hostName, delims);

              Trace.traceAt(500, "The original hostname is:  " + hostName + ".");
              if(tokenizer.hasMoreTokens())
              {
                String newHostNameString =
                                          tokenizer.nextToken(delims).toLowerCase();
                try
                {
                  //a numeric first token means the name is an IP address
                  new Integer(newHostNameString);
                }
                catch(Exception excep)
                {
                  //Not a number, so use the short host name.
                  hostName = newHostNameString;
                }
              }//end if truncated hostname.
              // A new host always fires. A known host fires again only when the fire-all property
              // is true.
              boolean bFired = false;
              //Doind this to make sure that the list of available hosts will be
              //displayed on the screen the first time the tree is displayed.
              if(!hostManager.exists(hostName))
              {
                hostManager.addEntry(hostName);
                fireHostChange(hostName);
                bFired = true;
              }
              if((!bFired) && (Utilities.getProperty(Broadcast.
                  BROADCAST_NODE_FIRE_ALL_HOSTS_KEY).equalsIgnoreCase(
                  HBAConstants.getString("true"))))
              {
                fireHostChange(hostName);
              }
              if(Utilities.getProperty(Broadcast.
                  BROADCAST_NODE_AUTO_CONNECT_KEY).equalsIgnoreCase(
                  HBAConstants.getString("true")))
              {


                boolean bFound = false;
                boolean bDeleted = false;
                ConnectionManager.instance().getConnectedHostNames();
                bFound = ConnectionManager.instance().existsConnected
                    (hostName);

                bDeleted = ConnectionManager.instance().existsDeleted
                    (hostName);
                // Auto-connect skips names already connected or in the deleted list. Both checks
                // are substring matches.
                if((!bFound) && (!bDeleted))
                {
                  HostFactory.createHost( hostName );
                }//end if not found
              }//end if auto connect
            }
            catch(Exception excep)
            {
              //log it and go to the next as this could be error for one
              //and not the others up ahead.
              Trace.warn( "HostBroadcast: failed to process a broadcast reply:  " + excep );
            }
          }//end for trying to find IP addresses

        }//end if just finished a broadcast.
          else
            this.interrupt();   //Destroy this thread as its no longer used!
      }//end try
      catch (Exception e)
      {
       e.printStackTrace();
       Trace.warn( e.getMessage() );
      }//end catch
      try
      {
        Thread.sleep(iBroadcastSleep);
      }//end try to go to sleep
      catch(InterruptedException interruptedException)
      {
        // Interruption is the only way out of the loop.
        break;
      }//end catch interruption
    }//end traversing through infinte host broadcast
  }//end run

  protected void finalize()
      throws Throwable
  {
    Trace.traceAt(600, "HostBroadcast freed.");
    hostBroadcastImpl = null;
    super.finalize();
  }//end finalize

}//end class HostBroadcast
