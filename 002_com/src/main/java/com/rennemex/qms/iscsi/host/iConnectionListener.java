package com.rennemex.qms.iscsi.host;

import java.util.EventListener;

/**
 * Used to receive action when an iscsi connection has been changed
 */
public interface iConnectionListener extends EventListener
{
   /*
    * The connection event types.
    */
   public static final int CONNECTED = 0;
   /**
    * These are event type codes; CONNECTED and DISCONNECTED must keep distinct values.
    */
   public static final int DISCONNECTED = 1;
   
   /*--------------------------------------------------------------------------------*/
   /** \brief Called when a host is connected.
    *
    * This method is called whenever a host is connected.
    */
   void hostConnected (FullHost rhost);
   /**------------------------------------------------------------------------------*/
   
   /*--------------------------------------------------------------------------------*/
   /** \brief Called when a host is disconnected.
    *
    * This method is called whenever a host is disconnected.
    */
   void hostDisconnected (FullHost rhost);
   /**------------------------------------------------------------------------------*/   
} // public interface iConnectionListener extends EventListener
