package com.rennemex.qms.eventBrowser;

/**
 * Interface for objects that support event list listener events.
 *
 */

public interface EventListListener {
   /**
    * Called when an event has been removed 
    * 
    * @param event      EventEntry that was removed
    */
   public void eventRemoved(EventEntry event);
   
   /**
    * Called when an event has been added
    * 
    * @param event      EventEntry that was added
    */
   public void eventAdded(EventEntry event);
}
