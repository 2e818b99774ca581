/*
 * Keeps a process-wide table of FullHost snapshots keyed by the String held in each host's HostID,
 * and answers lookups from it. Writers store copies made with FullHost.copy, and readers copy the
 * matching HBA, Target, LUN, inquiry or device-database entry into an object the caller supplies.
 * A lookup walks from the host entry to the HBA whose instance number matches, then down to its
 * targets, LUNs or entries. Every public method is synchronized on the single instance, so reads
 * never interleave with an add or remove. The int-returning lookups report 0 when something was
 * copied and -1 when nothing matched.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.util.Trace;

import java.util.Hashtable;

/**
 * Singleton: obtain it through getInstance, since the constructor is private.
 */
public class FullHostRepository {

    // FullHostRepository is Singleton class
   
    private static FullHostRepository m_Instance = null;
    
    //instead of using vector for FullHost Class
    //use Hashtable for unique FullHostId and corresponding full host data
    private Hashtable m_HostIdToFullHostHash  = null;
        

    /**
     * The table starts empty, and only the add methods insert into it.
     */
    private FullHostRepository() { 
        
        // initialize FullHostList
        m_HostIdToFullHostHash = new Hashtable();
    }
    
    /**
     * Lazily creates the instance under the class lock, so concurrent first calls still share one
     * repository.
     */
    public static synchronized FullHostRepository getInstance() {
        if ( m_Instance == null )
            m_Instance = new FullHostRepository();
        return m_Instance;
    } 
    
    /**
     * A null argument is ignored. A known HostID has its stored FullHost updated in place, so
     * references already held to that stored object see the new data; an unknown one gets a new
     * stored copy. The caller's object is never itself put in the table.
     */
    public synchronized void
    addFullHost( FullHost rhost ) {
        
        FullHost tempRhost = null;
        if(rhost == null)
           return;
        int initialSize = m_HostIdToFullHostHash.size();
        // The key is the HostID's object cast to String, so getObject must return a String or the
        // cast throws.
        if ( m_HostIdToFullHostHash.containsKey( (String)( rhost.getHostID().getObject()) ) ){
            tempRhost = (FullHost)m_HostIdToFullHostHash.get( (String)( rhost.getHostID().getObject()) );
            // full host data copy
            tempRhost.copy( rhost ); 
        }else {
            FullHost tempFullHost = new FullHost();
            tempFullHost.copy( rhost );

            m_HostIdToFullHostHash.put( (String)( rhost.getHostID().getObject()), tempFullHost );
            
        }   
        
        int finalSize = m_HostIdToFullHostHash.size();
        
        Trace.traceAt( Trace.LEVEL_COM, "Add Operation -  Initial FullHostRepository: "+initialSize+", Final Size: "+finalSize );
    }


    /**
     * Replaces an existing entry instead of updating it: removeFullHost clears the old stored
     * object, then a fresh copy is put under the same key.
     */
    public synchronized void
    addFullHost_old( FullHost rhost ) {
    	
    	int initialSize = m_HostIdToFullHostHash.size();
        //old code, without optimization - 
        // check whether HostID exists or not. If exists, remove obj from FullHostList 
    	if ( m_HostIdToFullHostHash.containsKey( (String)( rhost.getHostID().getObject()) ) ){
    		removeFullHost( rhost );
    	}

        FullHost tempFullHost = new FullHost();
        tempFullHost.copy( rhost );
        
        m_HostIdToFullHostHash.put( (String)( rhost.getHostID().getObject() ), tempFullHost );
        int finalSize = m_HostIdToFullHostHash.size();
        Trace.traceAt( Trace.LEVEL_COM, "Add Operation -  Initial FullHostRepository: "+initialSize+", Final Size: "+finalSize );
    }

    /**
     * Same remove-then-put replacement as addFullHost_old, except that a null argument returns
     * without any change.
     */
    public synchronized void
    addFullHost_tbd( FullHost rhost ) {

        if(rhost == null)
          return;
        int initialSize = m_HostIdToFullHostHash.size();
        //old code, without optimization - 
        // check whether HostID exists or not. If exists, remove obj from FullHostList 
        if ( m_HostIdToFullHostHash.containsKey( (String)( rhost.getHostID().getObject()) ) ){
            removeFullHost( rhost );
        }

        FullHost tempFullHost = new FullHost();
        tempFullHost.copy( rhost );
        m_HostIdToFullHostHash.put( (String)( rhost.getHostID().getObject() ), tempFullHost );
        int finalSize = m_HostIdToFullHostHash.size();
        Trace.traceAt( Trace.LEVEL_COM, "Add Operation -  Initial FullHostRepository: "+initialSize+", Final Size: "+finalSize );
    }

    /**
     * Takes the key from the argument's HostID, so any FullHost with the same ID removes the
     * stored entry, not only the stored object itself.
     */
    public synchronized void
    removeFullHost( FullHost rhost ) {

        if ( rhost == null )
            return;

        int initialSize = m_HostIdToFullHostHash.size();

        FullHost oldRhost = (FullHost)m_HostIdToFullHostHash.remove( ( String )(rhost.getHostID().getObject()) );

        // The removed stored copy is cleared, so anyone still holding that object sees it emptied;
        // an unknown key only leads to the trace line below.
        if ( oldRhost != null )
            oldRhost.clearFullHost();

        int finalSize = m_HostIdToFullHostHash.size();
        Trace.traceAt( Trace.LEVEL_COM, "Remove Operation - Initial FullHostRepository: "+initialSize+", Final Size: "+finalSize );
    }




    /**
     * Copies the stored Host into the caller's host and returns 0; null arguments or an unknown ID
     * return -1 and leave host untouched.
     */
    public synchronized int
    getHostInfo( final HostID ihostID, final Host host ) {

      int returnStatus = -1;

      if ( ihostID == null || host == null )
          return returnStatus;

      FullHost tempRHost = null;
      if ( m_HostIdToFullHostHash.containsKey( (String)ihostID.getObject() ) ){
          tempRHost = (FullHost)m_HostIdToFullHostHash.get( (String)ihostID.getObject() );

          host.copy( tempRHost.getHost() );
          returnStatus = 0;
      }

      return returnStatus;
    }

    /**
     * The handle is the HBA instance number. The status from getiSCSIHBAData is overwritten, so
     * the result depends only on whether the looked-up HBA carries node info: 0 after copying it
     * into iNode, -1 otherwise.
     */
    public synchronized int
    getiSCSIAdapterInfo( final int handle, NodeInfo iNode, final HostID ihostID ) {

        int returnStatus = -1;

        int instanceNeeded = handle;

        HBA tempHBA = new HBA( instanceNeeded, null );
        returnStatus = getiSCSIHBAData( instanceNeeded, tempHBA, ihostID );

        if ( tempHBA.getNodeInfo() != null ) {
            iNode.copy( tempHBA.getNodeInfo() );
            returnStatus = 0;
        }
        else
          returnStatus = -1;

        tempHBA = null;
        return returnStatus;
    }

    /**
     * Copies the stored HBA with the given instance number into iHBA through findiSCSIHBA.
     */
    public synchronized int
    getiSCSIHBAData( final int hbaInstanceHandle, HBA iHBA,  final HostID ihostID ) {


      FullHost tempRHost = null;
      int indexFound = -1;
      int returnStatus = -1;

      // An unknown host or instance leaves iHBA untouched and returns -1.
      HBA tempHBA = findiSCSIHBA( hbaInstanceHandle, ihostID );
      if ( tempHBA != null ) {
          iHBA.copy( tempHBA );
          returnStatus = 0;
      }
      return returnStatus;
    }


    // New Api for getiSCSI HBA

    public synchronized HBA
    getiSCSIHBA( final int hbaInstanceHandle, final HostID ihostID ) {

        // Always returns a new HBA, never null; when the host or instance is unknown it is
        // returned as constructed with instance 0.
        HBA    tempHBA  =  new HBA( 0, null );
        getiSCSIHBA( hbaInstanceHandle, ihostID, tempHBA );
        return tempHBA ;
    }

    /**
     * The HBA list is scanned without stopping, so every matching entry is copied into tempHBA in
     * turn and the last match wins. ihostID must be non-null because getObject is called on it.
     */
    public synchronized void
    getiSCSIHBA( final int hbaInstanceHandle, final HostID ihostID, HBA tempHBA ) {

        FullHost tempRHost = null;
        int indexFound = -1;
        int returnStatus = -1;

        if ( m_HostIdToFullHostHash.containsKey( (String)ihostID.getObject() ) ){
            tempRHost = (FullHost)m_HostIdToFullHostHash.get( (String)ihostID.getObject() );
            HBA[] hbaList = tempRHost.getHost().getHBAList();

            if( hbaList != null ) {
                for ( int ii = 0 ; ii < hbaList.length ; ii++ ) {
                    if( hbaList[ ii ].getInstanceNumber() == hbaInstanceHandle ) {
                        tempHBA.copy( hbaList[ ii ] );
                        returnStatus = 0;
                    }
                }
            }
        }
    }



    /**
     * Returns the stored HBA itself, not a copy, so public callers copy from it before returning;
     * it does no locking of its own and is reached only from synchronized methods. It yields null
     * for an unknown host or instance, and the last match when instance numbers repeat.
     */
    private HBA findiSCSIHBA( final int hbaInstanceHandle, final HostID ihostID ) {

        HBA found = null;
        FullHost tempRHost = (FullHost)m_HostIdToFullHostHash.get( (String)ihostID.getObject() );
        if ( tempRHost != null ) {
            HBA[] hbaList = tempRHost.getHost().getHBAList();
            if ( hbaList != null ) {
                for ( int ii = 0 ; ii < hbaList.length ; ii++ ) {
                    if ( hbaList[ ii ].getInstanceNumber() == hbaInstanceHandle )
                        found = hbaList[ ii ];
                }
            }
        }
        return found;
    }

    /**
     * Finds the stored Target with the given instance under the stored HBA, with the same null and
     * last-match rules as findiSCSIHBA.
     */
    private Target findiSCSITarget( int hbaInstance, int targetInstance, final HostID ihostID ) {

        Target found = null;
        HBA tempHBA = findiSCSIHBA( hbaInstance, ihostID );
        if ( tempHBA != null ) {
            Target[] targetList = tempHBA.getTargetList();
            if ( targetList != null ) {
                for ( int ii = 0 ; ii < targetList.length ; ii++ ) {
                    if ( targetList[ ii ].getInstance() == targetInstance )
                        found = targetList[ ii ];
                }
            }
        }
        return found;
    }

    /**
     * Like getiSCSIHBA, it always returns a new object, here a Target(0) left unchanged when
     * nothing matches.
     */
    public synchronized Target
    getiSCSITarget( int hbaInstance, int targetInstance, final HostID ihostID ) {

        Target    tempTarget  =  new Target( 0 );
        getiSCSITarget( hbaInstance, targetInstance, ihostID, tempTarget );
        return tempTarget ;
    }     


    public synchronized void
    getiSCSITarget( int hbaInstance, int targetInstance, final HostID ihostID, Target tempTarget ) {
    
        // The nested synchronized call is allowed because Java monitors are reentrant; the search
        // then runs on a copied HBA rather than the stored one.
        HBA tempHBA = getiSCSIHBA( hbaInstance, ihostID );
        
        if ( tempHBA != null) {
    
            Target[] targetList = tempHBA.getTargetList();
            
            if( targetList != null ) {
                for ( int ii = 0 ; ii < targetList.length ; ii++ ) {
                    if( targetList[ ii ].getInstance() == targetInstance ) {
                        tempTarget.copy( targetList[ ii ] );
                    }
                }
            }
        }
    }
    
    
    
    
    
    /**
     * The target is located by iTarget's own instance number, so the caller sets that before the
     * call; a found target overwrites all of iTarget.
     */
    public synchronized int
    getiSCSITargetData( int hbaInstanceHandle, Target iTarget,  final HostID ihostID ) {
    
        int returnStatus = -1;
    
        // An unmatched instance leaves iTarget untouched and returns -1.
        Target tempTarget = findiSCSITarget( hbaInstanceHandle, iTarget.getInstance(), ihostID );

        if ( tempTarget != null ) {
           iTarget.copy( tempTarget );
           returnStatus = 0;
       }
    
        return returnStatus;
    }
    
     
    /**
     * Targets are matched by equals on their TargetInfo rather than by instance number; status is
     * 0 if any target matched, and the last match supplies the inquiry data.
     */
    public synchronized int
    getScsiInquiryData( int hbaInstanceHandle, TargetInfo iTargetInfo, SCSIInqInfo iSCSIInqInfo, final HostID ihostID ) {
    
        int returnStatus = -1;
        
        HBA tempHBA = getiSCSIHBA( hbaInstanceHandle, ihostID );
        
        if ( tempHBA != null) {
    
            Target[] targetList = tempHBA.getTargetList();
            
            if( targetList != null ) {
                for ( int ii = 0 ; ii < targetList.length ; ii++ ) {
                    if( targetList[ ii ].getTargetInfo().equals( iTargetInfo ) ) {
                        iSCSIInqInfo.copy( targetList[ ii ].getSCSIInqInfo() );
                        returnStatus = 0;
                    }
                }
            }
        }
    
        return returnStatus;
    }



 
    /**
     * Scans the HBA's device-database entries for one whose target ID equals targetID; with
     * several matches the last one is copied into entry.
     */
    public synchronized int
    getInitialDDBEntry( int hbaInstanceHandle, DevDBEntry entry, int targetID, final HostID ihostID ) {
    
        int returnStatus = -1;
    
        HBA tempHBA = getiSCSIHBA( hbaInstanceHandle, ihostID );
    
        if ( tempHBA != null) {
            DevDBEntry[] tempEntries = tempHBA.getDeviceDataBaseEntries();
            if( tempEntries != null ) {
                for ( int i=0; i < tempEntries.length; i++ ) {
                    if( tempEntries[ i ].getTargetID() == targetID ) {
                        entry.copy( tempEntries[ i ] );
                        returnStatus = 0;
                    }
                }
            }
        }
    
        return returnStatus;
    }
    
    /**
     * Searches the LUN lists of all targets on the HBA, matching each LUN's TargetInfo against the
     * one already in iLUN. For example, if two targets each hold a matching LUN, both are copied
     * in turn, the second one remains in iLUN, and the status is 0.
     */
    public synchronized int
    getiSCSILunData( int hbaInstanceHandle, LUN iLUN, final HostID ihostID ) {
    
        int returnStatus = -1;
        
        TargetInfo    matchTargetInfo = iLUN.getTargetInfo();

        HBA tempHBA = getiSCSIHBA( hbaInstanceHandle, ihostID );
        
        if ( tempHBA != null) {
    
            Target[] targetList = tempHBA.getTargetList();
            
            if( targetList != null ) {
                for ( int ii = 0 ; ii < targetList.length ; ii++ ) {
                    LUN[] LUNList = targetList[ ii ].getLUNList();
                    
                    if( LUNList != null ) { 
                        for ( int jj = 0 ; jj < LUNList.length ; jj++ ) {
                            if( LUNList[ jj ].getTargetInfo().equals( matchTargetInfo ) ) {
                                iLUN.copy( LUNList[ jj ] );
                                returnStatus = 0;
                            }
                        }
                    }
                }
            }
        }
    
        return returnStatus;
    }  
}
