/*
 * Implements ComResponse with a constructor and a response callback that both do nothing.
 */
package com.rennemex.qms.hba.com;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Host;

public class ComTracker  implements ComResponse
{

  public ComTracker(Host msoHost, Adapter foAdapter)
  {
  }

  // Interface. Com's callback.
  public void response(Com coCom)
  {
  }

}
