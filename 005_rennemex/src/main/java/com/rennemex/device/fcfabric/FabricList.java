package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.util.CertificateChecker;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Vector;

/**
 * List containing all the discovered <code>Fabric</code> objects.
 * <p>
 * This collection also manages random session numbers and the polling
 * level in combination with <code>Fabric</code>.
 *
 */
public class FabricList
{
    /**
     * Created eagerly. resetStatics sets it to null, and only getInstance recreates it. The static
     * lookups below read instance directly, so getInstance must run after a reset.
     */
    private static FabricList instance = new FabricList();
    // List of FCF objects
    private Vector fabricList = new Vector();

    // Collection of listeners for LM model events, more for informational
    // purposes then internal processing
    private Vector listeners = new Vector();

    // Value used for the session number
    private static Random rand = new SecureRandom();

    // Static setting used to modify how often our list of object is polled
    private static float pollingLevelMultiplier = 1.0f;

    /**
     * Default constructor
     */
    private FabricList()
    {
    }

	/**
	 * Reset our state to allow for reentrance.
	 */
	public static void resetStatics()
	{
		// Simply destroy and recreate
		instance = null;
		// A fresh generator replaces the old one, so session numbers after a reset do not continue
		// the earlier sequence.
		rand = new SecureRandom();
	}

    /**
     * Retrieves<code>FabricList</code>
     *
     * @return <code>FabricList</code> instance
     */
    public static FabricList getInstance()
    {
        if (instance == null)
        	{
            instance = new FabricList();
        	}

        return instance;
    }



    /**
     *
     * Return the fabric the provided switch is part of.
     *
     * @param sw the switch to search for in all the fabrics
     * @return Fabric the fabric containing the provided switch
     */
	public static Fabric getFabric (Chassis sw)
	{
        if (sw == null)
        {
            throw new IllegalArgumentException("sw=null");
        }

        Vector fabs = null;

        synchronized(instance.fabricList)
        {
        	// The list is copied under the lock and then searched without it. Fabric calls
        	// therefore run unlocked, and concurrent adds or removes cannot disturb the loop.
        	fabs = (Vector) instance.fabricList.clone();
        }

        
        
        int max = fabs.size();

        for (int i = 0; i < max; i++)
		{
        	Fabric f = null;
			if((f = (Fabric)fabs.get(i)) != null)
            {
                Chassis temp = f.getSwitchByWWN(sw.getWWName());

                // A match needs the very same Chassis object, not just an equal WWN.
                if ((temp != null)&&(temp==sw))
                {
	                return f;
                }
            }
		}

		return null;
	}

    /**
     *
     * Return the fabric the provided stack is part of.
     *
     * @param stack the stack to search for in all the fabrics
     * @return Fabric the fabric that contains the provided stack
     */
	public static Fabric getFabric (Stack stack)
	{
        if (stack == null)
            throw new IllegalArgumentException("stack=null");

        Vector fabs = null;

        synchronized(instance.fabricList)
        {
        	fabs = (Vector) instance.fabricList.clone();
        }
       
        for(Iterator iter = fabs.iterator();iter.hasNext();)
        	{
        		Fabric f = null;
        		if((f = (Fabric)iter.next()) != null && f.contains(stack))
        			{
        				return f;
        			}
        	}		

		return null;
	}

	/**
	 * Sets a value used to modify how often our fabric list is polled.
	 */
	public static void setPollingLevelMultiplier (float modifier)
	{
        // This only reaches fabrics that are in the list at the time of the call.
        pollingLevelMultiplier = modifier;

        //Set the new value for each fcf in our list
        Vector fabs = null;

        synchronized(instance.fabricList)
        {
        	fabs = (Vector) instance.fabricList.clone();
        }

        int max = fabs.size();
        Fabric f = null;

        for (int i = 0; i < max; i++)
		{
			f = (Fabric)fabs.elementAt(i);
            if(f != null)
                f.setPollingMultiplier(pollingLevelMultiplier);
		}
    }

	/**
	 * Return the fabric that contains the provided link
	 */
	public static Fabric getFabric(FabricLink link)
	{
        if (link == null)
            throw new IllegalArgumentException("link=null");

        Fabric f = null;
        synchronized(instance.fabricList)
        {
            int max = instance.fabricList.size();

            
            for (int i = 0; i < max; i++)
            {
                // The search stops at the first fabric that reports the link. If that fabric holds
                // a different object at the link's switch1 end, the result is null and later
                // fabrics are never checked.
                f = (Fabric)instance.fabricList.elementAt(i);

                //skip this fabric if it does not have the given link
                if(!f.exists(link))
                {
                    continue;
                }

                //if this fabric contains the given link, return the pointer
                if(f.getLinkByEnd(link.getSwitch1(), link.getPortNumber1()) == link)
                    return f;
                else
                    break;
            }
        }  //end-sync

        return null;
	}


	/**
	 * Returns the fabric with the given name
	 */
	public static Fabric getFabric(String name)
	{
        if (name == null)
            throw new IllegalArgumentException("name=null");

        Fabric f = null;
        
        synchronized(instance.fabricList)
        {
            int max = instance.fabricList.size();

            for (int i = 0; i < max; i++)
            {
                f = (Fabric)instance.fabricList.elementAt(i);

                // A null entry ends the search with null, even if a later fabric has the name.
                if(f == null)
                    return null;
                else if (f.getFabricName().equals(name))
                    return f;
            }
        }  // end-sync

        return null;
	}

	/**
	 * Returns the fabric using the given agent
	 */
	public static Fabric getFabric(ComAgent agent)
	{
        if (agent == null)
            throw new IllegalArgumentException("agent=null");

        Fabric f = null;

        synchronized(instance.fabricList)
        {
            int max = instance.fabricList.size();

            for (int i = 0; i < max; i++)
            {
                f = (Fabric)instance.fabricList.elementAt(i);

                if(f == null)
                    return null;
                else if(f.getComAgent() == agent)
                        return f;
            }
        }  // end-sync

        return null;
		
	}
	
	/**
	 * Whether or not there an sanbox2s in the list
	 * @return True is fabric list contains sanbox2s, false otherwise.
	 */
	public static boolean hasSanbox2()
	{
		synchronized (instance.fabricList) 
		{
			for (Iterator iter = instance.fabricList.iterator(); iter.hasNext();)
			{
				Fabric f = (Fabric)iter.next();
				// The list lock stays held while each fabric answers hasSanbox2.
				if(f.hasSanbox2())
					return true;
			}
		}

		return false;
	}
	
	/**
	 * Get first fabric in the list.  Can be null.
	 * @return First Fabric in the list or null if none.
	 */
	public static Fabric getFirstFabric()
	{
		return getNextFabric(null);
	}
	
	/**
	 * Get the fabric that comes after fab in the list.
	 * @param fab Fabric in the list to get the next one for, or null for the first.
	 * @return Next Fabric in list or null.  Could be null if end of list reached.
	 */
	public static Fabric getNextFabric(Fabric fab)
	{		
		try
		{
			synchronized(instance.fabricList)
			{
			// Returns null for an empty list, and for a fab that is no longer in the list, because
			// indexOf then gives -1 and the loop body never runs.
			if(instance.fabricList.size() == 0)
				return null;
			
			//give first element in list
			if(fab == null)
				return (Fabric)instance.fabricList.get(0);
			
				for(int i = instance.fabricList.indexOf(fab);i != -1;)
				{
					// After the last element there is no next fabric, so the result is null.
					if(++i < instance.size())
						return (Fabric)instance.fabricList.elementAt(i);

					return null;
				}				
			}
		}
		catch(NoSuchElementException nse)
		{
			return null;
		}
		
		return null;
	}

	public boolean exists(Fabric newFab)
	{
		return fabricList.contains(newFab);
	}


	public int size()
	{
		return fabricList.size();
	}
	
	public Fabric getFabricAt(int pos)
	{
		return (Fabric)fabricList.elementAt(pos);
	}

	/**
	 * Indicates if another fabric already has this name
	 *
	 * @param name the name to search for
	 * @return boolean whether there is a duplicate fabric name
	 */
	public boolean fabricNameExists(String name)
    {
        synchronized(fabricList)
        {
            int max = fabricList.size();
    
            for (int i = 0; i < max; i++)
            {
                Fabric curFCF = (Fabric)fabricList.elementAt(i);
    
                if (curFCF.getFabricName().equals(name))
                    return true;
            }
        }

        return false;
    }

    /**
     * Adds an FCFabric object to the list.
     *
     * @param newFab the new FCFabric of the LMM
     * @return Fabric the newly added fabric
     */
    public Fabric addFabric(Fabric newFab)
    {
        if (newFab == null)
            throw new IllegalArgumentException("newFab=null");

        synchronized(fabricList)
        {
            // Ensure valid addition
            if (fabricList.indexOf(newFab) != -1)
                throw new IllegalArgumentException();

            fabricList.add(newFab);
            newFab.setPollingMultiplier(pollingLevelMultiplier);
        }
        // Listeners are called only after the lock is released. Additions fire 5001 and removals
        // fire 5002.
        fireEvent(5001, newFab);
        return newFab;
    }
    
    public Fabric addFabric(List hosts, String fabricName, String user, String password, CertificateChecker checker)
    {
    	return addFabric(new Fabric(hosts,fabricName,user,password,checker));
    }

    public Fabric addFabric(List hosts, String fabricName, String user, String password, CertificateChecker checker,boolean autoJoinFabric)
    {
    	return addFabric(new Fabric(hosts,fabricName,user,password,checker,autoJoinFabric));
    }
    
    
    public Fabric addFabric(List hosts, String user, String password, CertificateChecker checker)
    {
    	// The fabric name defaults to the first host's toString. An empty hosts list throws from
    	// get(0).
    	return addFabric(hosts, hosts.get(0).toString(), user, password,checker);
    }

    public Fabric addFabric(List hosts, String user, String password, CertificateChecker checker,boolean autoJoinFabric)
    {
    	return addFabric(hosts, hosts.get(0).toString(), user, password,checker,autoJoinFabric);
    }

    /**
     * Removes and kills an FCFabric object.
     *
     * @param fab the fabric to remove
     */
    public boolean removeFabric(Fabric fab)
    {
        synchronized(fabricList)
        {
            int pos = fabricList.indexOf(fab);
            if (pos < 0)
            {
                return false;
            }
            fabricList.remove(pos);
        }
        // die and the removal event run outside the list lock.
        fab.die();
        fireEvent(5002, fab);
        
        return true;
    }

    /**
     * Removes all of the FCFabric objects.
     *
     */
    public synchronized boolean removeAllFabrics()
    {
        Vector removed = null;

        synchronized(fabricList)
        {
            if (fabricList.size() == 0)
                return false;

            removed = new Vector(fabricList);
            fabricList.clear();
        }

        while (removed.size() > 0)
        {
            Fabric curFabric = (Fabric)removed.remove(0);

            curFabric.die();
            fireEvent(5002,curFabric);
        }
        
        return true;
    }

    /**
     * Adds a FabricListEventListener.
     *
     * @param lsnr the listener to add
     */
    public void addEventListener(FabricListEventListener lsnr)
    {
        if (lsnr == null) return;

        synchronized(listeners)
        {
        	// A listener that is added twice still receives each event once.
        	if (!listeners.contains(lsnr))
                listeners.add(lsnr);
        }
    }

    /**
     * Removes a FabricListEventListener.
     *
     * @param lsnr the listener to remove
     */
    public void removeEventListener(FabricListEventListener lsnr)
    {
        if (lsnr == null) return;

        synchronized(listeners)
        {
        	if (listeners.contains(lsnr))
        	{
                listeners.removeElement(lsnr);
        	}
        }
    }

    /**
     * Fires a FabricListEvent
     *
     * @param eventID ID of the model event that occurred
     * @param value particular item that changed as part of the event
     */
    private void fireEvent(int eventID, Object value)
    {
        // Setup the event and our listener list
        FabricListEvent event = new FabricListEvent(this, eventID, value);
        Vector enumeration = null;

        synchronized(listeners)
        {
            // Dispatching from a copy lets listeners add or remove themselves during an event.
            // Delivery runs from the newest listener to the oldest.
            enumeration = (Vector)listeners.clone();
        }

        // Send it out to everyone
        for (int i = (enumeration.size()-1); i >= 0; i--)
            ((FabricListEventListener)enumeration.elementAt(i)).
                receiveEvent(event);
    }

    /**
     * Random generator of the next session number not below 0 or above 99999999
     *
     * @return int the value for the next session number
     */
    public synchronized int nextSessionNumber()
    {
        int retVal;

        // Keep trying until we get a valid number
        do
        {
           // Rejection sampling keeps values in 0..99999999 inclusive. About 1e8 of 2^32 ints
           // pass, roughly 2.3%, so about 43 draws are needed on average.
           retVal = rand.nextInt();
        }
        while (retVal < 0 || retVal > 99999999);

        return retVal;
    }
}
