/*
 * Holds RADIUS authentication settings: two auth-order codes with string conversions, plus an
 * ordered vector of RadiusServer entries capped by maxNumberOfServers. Adding and inserting check
 * the cap and change the vector under its lock, and getMaxAuthTimeout totals the worst-case wait
 * over all servers.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.SerializableCloneable;

import java.util.Iterator;
import java.util.Vector;

public class RadiusServerInfo extends SerializableCloneable {

    public static final int AUTH_ORDER_LOCAL = 0;
    public static final int AUTH_ORDER_RADIUS = 1;
    public static final int AUTH_ORDER_RADIUS_LOCAL = 2;

    private int authOrder;
    private int userAuthOrder;
    /**
     * Package-visible; entries keep the order in which they were added or inserted.
     */
    Vector servers = new Vector();
    /**
     * Defaults to 0, so addServer and insertServerAt refuse every server until a positive cap is
     * set.
     */
    private int maxNumberOfServers = 0;

    public RadiusServerInfo() {
    }

    public boolean needsEncryption() {
        // True as soon as at least one server is configured.
        return (getNumberOfServers() > 0);
    }

    public void removeAll() {
        servers.clear();
    }

    public int getNumberOfServers() {
        return servers.size();
    }

    public RadiusServer getServer(int positionToGet) {
        return (RadiusServer)servers.elementAt(positionToGet);
    }

    public int getAuthOrder() {
        return authOrder;
    }

    public void setAuthOrder(int authOrder) {
        this.authOrder = authOrder;
    }

    public void setAuthOrder(final String str) {
        // A null string throws NullPointerException; any text other than the three names throws
        // IllegalArgumentException and leaves authOrder unchanged.
        if (str.equals("Local"))
            authOrder = AUTH_ORDER_LOCAL;
        else if (str.equals("Radius"))
            authOrder = AUTH_ORDER_RADIUS;
        else if (str.equals("RadiusLocal"))
            authOrder = AUTH_ORDER_RADIUS_LOCAL;
        else
            throw new IllegalArgumentException("Unknown Auth Order");
    }

    /**
     * Inverse of the string setter; any code outside 0 to 2 yields Unknown rather than throwing.
     */
    public String getAuthOrderStr(int authOrderValue) {
        if (authOrderValue == AUTH_ORDER_LOCAL)
            return "Local";
        else if (authOrderValue == AUTH_ORDER_RADIUS)
            return "Radius";
        else if (authOrderValue == AUTH_ORDER_RADIUS_LOCAL)
            return "RadiusLocal";
        else
            return "Unknown";
    }

    public int getUserAuthOrder() {
        return userAuthOrder;
    }

    public void setUserAuthOrder(int userAuthOrder) {
        this.userAuthOrder = userAuthOrder;
    }

    public void setUserAuthOrder(String str) {
        // Follows the same rules as setAuthOrder(String), applied to the user order.
        if (str.equals("Local"))
            userAuthOrder = AUTH_ORDER_LOCAL;
        else if (str.equals("Radius"))
            userAuthOrder = AUTH_ORDER_RADIUS;
        else if (str.equals("RadiusLocal"))
            userAuthOrder = AUTH_ORDER_RADIUS_LOCAL;
        else
            throw new IllegalArgumentException("Unknown Auth Order");
    }

    public int getMaxNumberOfServers() {
        return maxNumberOfServers;
    }

    public void setMaxNumberOfServers(int maxNumberOfServers) {
        this.maxNumberOfServers = maxNumberOfServers;
    }

    public RadiusServer removeServer(int positionToRemove) {
        // An index outside the vector throws ArrayIndexOutOfBoundsException.
        return (RadiusServer)servers.remove(positionToRemove);
    }

    public boolean removeServer(RadiusServer server) {
        return servers.remove(server);
    }

    public boolean addServer(RadiusServer server) {
        // Holding the vector's own lock makes the size check and the add one step, so concurrent
        // adds cannot push past the cap.
        synchronized( servers ) {
            if (servers.size() >= maxNumberOfServers) {
                return false;
            }
            return servers.add(server);
        }
    }

    public boolean insertServerAt(RadiusServer server, int position) {
        synchronized( servers ) {
            if (servers.size() >= maxNumberOfServers) {
                return false;
            }
            // Position must lie between 0 and the current size, else Vector throws
            // ArrayIndexOutOfBoundsException.
            servers.insertElementAt(server, position);
            return true;
        }
    }

    public long getMaxAuthTimeout() {
        long timeoutMs = 0;
        synchronized( servers ) {
            Iterator i = servers.iterator();
            while( i.hasNext() ) {
                RadiusServer server = (RadiusServer)i.next();
                // Each server is tried once plus its retries, e.g. a timeout of 5 with 2 retries
                // adds 15.
                timeoutMs += (server.getTimeout() * (server.getRetries() + 1));
            }
        }
        // Scales the sum by 1000, so two such servers giving 15 + 15 = 30 return 30000.
        return timeoutMs * 1000;
    }

}
