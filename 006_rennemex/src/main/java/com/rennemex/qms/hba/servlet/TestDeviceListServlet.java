/*
 * Serves an HTML page with one combined table of every device on every adapter of the shared local
 * Host, each row tagged with its adapter's name. The Host comes from AgentLibrarySingleton in
 * init(), the adapter and device lists are read afresh on each request, and POST is answered as
 * GET.
 */
package com.rennemex.qms.hba.servlet;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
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
public class TestDeviceListServlet extends HttpServlet
{
    private static final String CONTENT_TYPE = "text/html";
    Host m_Host = null;
        
    public void init() 
        throws ServletException
    {
        // Uses the same Host object as DeviceListServlet through the singleton; whichever servlet
        // initialises first pays the adapter-ready wait.
        m_Host = AgentLibrarySingleton.instance().getHost();
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        response.setContentType(CONTENT_TYPE);
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head><title>HBAServlet</title></head>");
        out.println("<body bgcolor=\"#ffffff\">");
        out.println("The servlet has received a " + request.getMethod() + ". On Host: " + " " + m_Host.getHostName() + ".");

        java.util.Vector adapterVector = m_Host.getRealAdapterList();
        Adapter          adapter       = null;
        java.util.Vector deviceVector  = null;
        Device           device        = null;
        Object[]         lunVector     = null;
        LUN              lun           = null;
        
        out.println("<p>there are " + adapterVector.size() + " adapters in this machine.</p>");
        // The table is opened once before the adapter loop and closed after it, so the devices of
        // all adapters land in a single table.
        out.println("<TABLE border=\"1\"  summary=\"This table shows the devices that are attached to each HBA port.\">");
        out.println("<CAPTION><EM>An Attached Device List table</EM></CAPTION>");
        // The Name column holds the adapter name, placed before the product, vendor and version
        // columns.
        out.println("<TR><TH rowspan=\"1\"><TH colspan=\"1\">Name<TH colspan=\"1\">Product<TH colspan=\"1\">Vendor<TH colspan=\"1\">Version");
        for(int nAdapterIndex=0; nAdapterIndex < adapterVector.size(); nAdapterIndex++)
        {
            adapter = (Adapter) adapterVector.elementAt(nAdapterIndex);
            deviceVector = adapter.getRealDeviceList();
            for(int nDeviceIndex=0; nDeviceIndex < deviceVector.size(); nDeviceIndex++)
            {
                device = (Device) deviceVector.elementAt(nDeviceIndex);
                // nDeviceIndex restarts at 0 for each adapter, so rows from two adapters can both
                // read "Device 0"; the adapter name in the Name cell tells them apart.
                out.println("<TR><TH> Device " + nDeviceIndex + "<TD>" + adapter.getAdapterNameString() + "<TD>" + device.getProductId() + "<TD>" + device.getVendorId() + "<TD>" + device.getProductRevision());
            }
        }
        out.println("</TABLE>");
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
