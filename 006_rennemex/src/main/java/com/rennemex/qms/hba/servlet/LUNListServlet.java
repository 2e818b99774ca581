/*
 * Renders a three-level listing: each adapter with its Fibre Channel identifiers, then each of its
 * devices with vendor, product, revision and port identifiers, then one table per device listing
 * its LUNs. The adapter and device lists are read fresh on every request. The Host comes from the
 * shared AgentLibrarySingleton in init, and doPost hands off to doGet, so the LUN List form on the
 * device page gets the same output.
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
public class LUNListServlet extends HttpServlet
{
    private static final String CONTENT_TYPE = "text/html";
    Host m_Host = null;
        
    public void init() 
        throws ServletException
    {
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
			// Assumes each adapter is a FibreAdapter; any other Adapter type would throw
			// ClassCastException here.
			out.println("<p>WWNN:     " + ((FibreAdapter)adapter).getNodeName() + ".</p>");
			out.println("<p>WWPN:     " + ((FibreAdapter)adapter).getPortName() + ".</p>");
			out.println("<p>Port ID:  " + ((FibreAdapter)adapter).getPortID() + ".</p>");
			out.println("<p>Port Alias:  " + ((FibreAdapter)adapter).getPortAlias() + ".</p>");

            deviceVector = adapter.getRealDeviceList();
            // If an adapter has no devices, nothing is printed under its identifiers.
            for(int nDeviceIndex=0; nDeviceIndex < deviceVector.size(); nDeviceIndex++)
            {
                device = (Device) deviceVector.elementAt(nDeviceIndex);
                out.println("<p>Device:  " + device.getVendorId() + ", " + device.getProductId() + ", " + device.getProductRevision() +".</p>");
				out.println("<p>WWNN:     " + device.getNodeName() + ".</p>");
				out.println("<p>WWPN:     " + device.getPortName() + ".</p>");
				out.println("<p>Port ID:  " + device.getPortID() + ".</p>");

                // A new table is opened and closed inside the device loop, so each device gets its
                // own LUN table.
                out.println("<TABLE border=\"1\"  summary=\"This table shows the devices that are attached to each HBA port.\">");
                out.println("<CAPTION><EM>An Attached LUN List table</EM></CAPTION>");
                out.println("<TR><TH rowspan=\"1\"><TH colspan=\"1\">WWULN<TH colspan=\"1\">Size");

                // getLUNList returns an array, not a Vector. An empty array leaves a table with
                // only its caption and header row.
                lunVector = device.getLUNList();
                for(int i=0; i<lunVector.length; i++)
                {
                    lun = (LUN) lunVector[i];
                    // The row label comes from the LUN's own number from getLun(), not from its
                    // position i in the array.
                    out.println("<TR><TH> LUN " + lun.getLun() + "<TD>" + lun.getWorldWideUniqueLUNName() + "<TD>" + lun.getSize());
                }
                out.println("</TABLE>");
            }
        }
        // Unlike the other pages, this one adds no onward form.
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
