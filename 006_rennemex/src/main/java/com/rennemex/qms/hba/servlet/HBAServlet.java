/*
 * Renders a table with one row per adapter, giving its name, status, serial number, driver,
 * firmware and option ROM versions, and its subsystem vendor and device IDs in hex. Each adapter's
 * subsystem ID pair is looked up in AdapterSubSystemIDs. If any adapter matches a 4G or 8G entry,
 * the page adds a VPD form next to the Device List form. Both forms post to sibling servlets whose
 * URLs come from the current request URL. The Host comes from the shared singleton in init.
 */
package com.rennemex.qms.hba.servlet;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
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
 * The servlet queries the HBA seen by the HBA agent.
 */
public class HBAServlet extends HttpServlet
{
    private static final String CONTENT_TYPE = "text/html";
    Host m_Host = null;
        
    /**
     * Obtained when the servlet object is created, before init runs, and reused for the lookup on
     * every request.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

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
        out.println("<TABLE border=\"1\"  summary=\"This table shows the HBAs that are attached to the system.\">");
        out.println("<CAPTION><EM>An Attached HBA table</EM></CAPTION>");
        out.println("<TR><TH rowspan=\"1\"><TH colspan=\"1\">Name<TH colspan=\"1\">Status<TH colspan=\"1\">Serial<TH colspan=\"1\">Driver<TH colspan=\"1\">Firmware<TH colspan=\"1\">OptionROM<TH colspan=\"1\">SSVID<TH colspan=\"1\">SSDID");
        // Page-wide flag: one qualifying adapter is enough to show the VPD button, even when the
        // others do not qualify.
        boolean bHasVPDData = false;
        for(int nAdapterIndex=0; nAdapterIndex < adapterVector.size(); nAdapterIndex++)
        {
            adapter = (Adapter) adapterVector.elementAt(nAdapterIndex);

            // The arguments go device ID first, then vendor ID. When the pair is unknown the
            // lookup returns null, and that adapter leaves the flag unchanged.
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
            if(adapterSubSystemID != null)
            {
                if(adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())
                {
                    bHasVPDData = true;
                }
            }
            // Integer.toHexString prints lowercase hex with no 0x and no leading zeros, so 4370
            // appears as 1112. A negative int appears as eight hex digits in two's complement
            // form.
            out.println("<TR><TH>Adapter" + "<TD>" + adapter.getAdapterNameString() + "<TD>" + adapter.getStatus() + "<TD>" + adapter.getSerialNumber() + "<TD>" + adapter.getDeviceDriverVersion() + "<TD>" + adapter.getFirmwareVersion() + "<TD>" + adapter.getBIOSVersion() + "<TD>" + Integer.toHexString(adapter.getSubSystemVendorID()) + "<TD>" + Integer.toHexString(adapter.getSubSystemDeviceID()));
        }
        out.println("</TABLE>");
        String newURLString = request.getRequestURL().toString();
        newURLString = newURLString.substring(0, newURLString.indexOf("hbaservlet"));
        out.println("<form action=\"" + newURLString + "devicelistservlet\" method=\"post\"><p>press Device List to get the current HBA attached Devices</p><p><input type=\"submit\" name=\"Device List\" value=\"Device List\"></p></form>");

        // The VPD form is shown only when at least one adapter matched a 4G or 8G entry above.
        if(bHasVPDData == true)
        {
            out.println("<form action=\"" + newURLString + "vpdservlet\" method=\"post\"><p>press VPD Data to get the current HBA Port VPD Data</p><p><input type=\"submit\" name=\"VPD Data\" value=\"VPD Data\"></p></form>");
        }

        out.println("</body></html>");
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
    	// POST requests get the same page as GET requests.
    	doGet(request, response);
    }

    public void destroy()
    {
    }
}
