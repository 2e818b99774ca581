package com.rennemex.qms.iscsi.host;

import java.util.EventListener;

/**
  * Interface which must be implemented in order to receive
  * hostFound() broadcast notices from the HostBroadcast object    
  * 
  * @see HostBroadcast
  * 
  */
public interface HostListener extends EventListener {
	/**
	 * Takes no arguments. Implementors re-read the host list themselves.
	 */
	void hostFound();
}
