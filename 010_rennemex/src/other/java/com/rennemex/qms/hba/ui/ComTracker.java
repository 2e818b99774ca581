/*
 * Handles finished Com requests for one host and, for the two configuration requests, pushes
 * pending settings down to that host's devices. response first checks the error code and the
 * output object, logging each failure through Trace.warn. It then dispatches on the request
 * number. For request 9 or 10 with a good PStatus, it walks every adapter in the host's real
 * adapter list and every device of each, calling four apply methods in a fixed order. The only
 * state is the Host reference, which finalize clears.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Trace;

import java.util.Vector;

// -------------------------------------------------------------------------------------------
// Tracks responses to the Com calls.
// -------------------------------------------------------------------------------------------
class ComTracker implements ComResponse
{
  /**
   * Target host; while it is null, response ignores every result.
   */
  Host host = null;

  public
  ComTracker(Host h)
  {
    host = h;
  }

  protected void
  finalize()
          throws Throwable
  {
    host = null;
    super.finalize();
  }

  /**
   * Called with a completed Com. The two failure checks run separately, so a request with a
   * nonzero error code and no output logs two warnings.
   */
  public void
  response(Com com)
  {
    if (host == null)
    {
      return;
    }

    if
      (
      (com.getErrorCode() != 0)
        ||
        (com.getOutputObject() == null)
      )
    {
      if (com.getErrorCode() != 0)
      {
        Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
      }

      if (com.getOutputObject() == null)
      {
        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
      }
    }
    else
    {
      // Only request codes 9 and 10 are handled, and both run the same logic with different log
      // text. Any other code that arrives with good output logs the unhandled warning.
      switch (com.getRequest())
      {

        // save configuration
        case 9:
        {
          // The cast assumes this request returns a PStatus; its value field holds the status
          // record checked below, and a null value is logged as no data.
          PStatus pStatus = (PStatus) com.getOutputObject();

          if (pStatus.value != null)
          {
            if (ComUtil.isGoodStatus(pStatus.value))
            {
              Adapter adapter = null;
              Device device = null;

              // The adapter count is read from the host on each pass. Each device gets the four
              // apply calls in the same order, multipath control first and target ID last.
              for (int a = 0; a < host.getRealAdapterList().size(); a++)
              {
                adapter = (Adapter) host.getRealAdapterList().elementAt(a);
                Vector deviceList = adapter.getRealDeviceList();

                for (int d = 0; d < deviceList.size(); d++)
                {
                  device = (Device) deviceList.elementAt(d);
                  device.applyNewMultiPathControl();
                  device.applyLUNMask();
                  device.applyBind();
                  device.applyNewTargetID();
                }
              }
            }
            else if (pStatus.value.iStatus == -3)
            {
              // A status of -3 is logged as an invalid password; any other status that is not good
              // falls to the generic failure message.
              Trace.warn("Policy:  Unable to save configuration, invalid password.");
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
            else
            {
              Trace.warn("Policy:  Unable to save configuration.");
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
          }
          else
          {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
          }

          break;
        }

        // apply configuration
        case 10:
        {
          PStatus pStatus = (PStatus) com.getOutputObject();

          if (pStatus.value != null)
          {
            if (ComUtil.isGoodStatus(pStatus.value))
            {
              Adapter adapter = null;
              Device device = null;

              for (int a = 0; a < host.getRealAdapterList().size(); a++)
              {
                adapter = (Adapter) host.getRealAdapterList().elementAt(a);
                Vector deviceList = adapter.getRealDeviceList();

                for (int d = 0; d < deviceList.size(); d++)
                {
                  device = (Device) deviceList.elementAt(d);
                  device.applyNewMultiPathControl();
                  device.applyLUNMask();
                  device.applyBind();
                  device.applyNewTargetID();
                }
              }
            }
            else if (pStatus.value.iStatus == -3)
            {
              Trace.warn("Policy:  Unable to apply configuration, invalid password.");
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
            else
            {
              Trace.warn("Policy:  Unable to apply configuration.");
              Trace.warn("Com request " + com.getRequest() + " Failed.");
            }
          }
          else
          {
            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
          }

          break;
        }

        // Reached for any request code other than 9 or 10 that returned output without an error
        // code.
        default:
        {
          Trace.warn("Unhandled Com Response!");
        }
      }
    }
  }
}
