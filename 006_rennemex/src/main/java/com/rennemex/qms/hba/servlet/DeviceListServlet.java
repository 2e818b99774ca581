/*
 * Serves an HTML page listing, for each adapter of the shared local Host, its name and
 * fibre-channel port details, each followed by its own table of attached devices. The Host is
 * fetched once in init() from AgentLibrarySingleton. POST is handled exactly as GET, and the page
 * ends with a form that posts to the sibling lunlistservlet path.
 */
package com.rennemex.qms.hba.servlet;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet generates a tiny HTML page.
 */
public class DeviceListServlet extends HttpServlet
{
    private static final String CONTENT_TYPE = "text/html";
    Host m_Host = null;
        
    public void init() 
        throws ServletException
    {
        // init() runs before any request, so doGet can use m_Host; this call blocks until the
        // singleton has finished waiting for its adapters.
        m_Host = AgentLibrarySingleton.instance().getHost();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        response.setContentType(CONTENT_TYPE);
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head><title>HBAServlet</title></head>");
        out.println("<body text=\"#ffffff\" bgcolor=\"#000099\">");
        out.println("The servlet has received a " + request.getMethod() + ". On Host: " + " " + m_Host.getHostName() + ".");

        // The adapter list is read again on each request, so the page shows the current adapters
        // rather than those present at init.
        java.util.Vector adapterVector = m_Host.getRealAdapterList();
        Adapter          adapter       = null;
        java.util.Vector deviceVector  = null;
        Device           device        = null;
        Object[]         lunVector     = null;
        LUN              lun           = null;
        
        out.println("<p>there are " + adapterVector.size() + " adapters in this machine.</p>");
        for(int nAdapterIndex=0; nAdapterIndex < adapterVector.size(); nAdapterIndex++)
        {
            adapter = (Adapter) adapterVector.elementAt(nAdapterIndex);
            out.println("<p>Adapter:  " + adapter.getAdapterNameString() + ".</p>");
			// Each adapter is cast to FibreAdapter to read its node name, port name, port ID and
			// alias.
			out.println("<p>WWNN:     " + ((FibreAdapter)adapter).getNodeName() + ".</p>");
			out.println("<p>WWPN:     " + ((FibreAdapter)adapter).getPortName() + ".</p>");
			out.println("<p>Port ID:  " + ((FibreAdapter)adapter).getPortID() + ".</p>");
			out.println("<p>Port Alias:  " + ((FibreAdapter)adapter).getPortAlias() + ".</p>");
            out.println("<TABLE border=\"1\"  summary=\"This table shows the devices that are attached to each HBA port.\">");
            out.println("<CAPTION><EM>An Attached Device List table</EM></CAPTION>");
            // The header row is an empty corner cell, then Product, Vendor and Version, filled per
            // device from its product ID, vendor ID and revision.
            out.println("<TR><TH rowspan=\"1\"><TH colspan=\"1\">Product<TH colspan=\"1\">Vendor<TH colspan=\"1\">Version");
            deviceVector = adapter.getRealDeviceList();
            for(int nDeviceIndex=0; nDeviceIndex < deviceVector.size(); nDeviceIndex++)
            {
                device = (Device) deviceVector.elementAt(nDeviceIndex);
                // Device numbering restarts at 0 for each adapter, because each adapter gets a
                // separate table.
                out.println("<TR><TH> Device " + nDeviceIndex + "<TD>" + device.getProductId() + "<TD>" + device.getVendorId() + "<TD>" + device.getProductRevision());
            }
            out.println("</TABLE>");
        }
        String newURLString = request.getRequestURL().toString();
        newURLString = newURLString.substring(0, newURLString.indexOf("devicelistservlet"));
        out.println("<form action=\"" + newURLString + "lunlistservlet\" method=\"post\"><p>press LUN List to get the current Device attached LUNs</p><p><input type=\"submit\" name=\"LUN List\" value=\"LUN List\"></p></form>");
        out.println("</body></html>");
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
    	doGet(request, response);
    }

    public void destroy()
    {
    }
}
