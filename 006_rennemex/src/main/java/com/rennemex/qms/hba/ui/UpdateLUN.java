package com.rennemex.qms.hba.ui;

/**
 * Inside the Driver Parameters Dialog there is a tab for Persistent Binding.
 * After changes are made to the Persistent Binding tab we must refresh the
 * adapter and the treepane<which contain LUNs>.
 */

public interface UpdateLUN {

        int getAdapterNumber();
        int getTargetID();
        int getLun();
		/**
		 * Receives the adapter number, target ID and LUN whose persistent names changed, so the
		 * implementer can refresh them.
		 */
		public void updatePersistentNames( int adapterNumber, int targetID, int ddLun);
 
}
