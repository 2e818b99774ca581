/*
 * Callbacks that hand over a byte array for a host and adapter; one dataReady overload also passes
 * a length.
 */
package com.rennemex.qms.hba.util;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

public interface DataAvail {
   public void dataReady(Host host, Adapter adapter, byte[] data);

   public void dataReady(Host host, Adapter adapter, byte[] data, int len);

   public void corrupt(Host host, Adapter adapter, byte[] data);
}
