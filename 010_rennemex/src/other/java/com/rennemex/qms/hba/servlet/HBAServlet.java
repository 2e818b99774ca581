/*
 * Servlet that answers GET and POST with an HTML page listing the local host's adapters. init
 * builds the Host once and blocks until every adapter reports ready. doGet then reads the same
 * Host on each request and writes one table row per adapter. The Host is held in a field that is
 * set only by init, so requests depend on init having completed.
 */
package com.rennemex.qms.hba.servlet;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.LUN;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that lists the HBAs attached to the local host as an HTML table.
 * GET and POST requests are answered the same way.
 */
public class HBAServlet extends HttpServlet
{
    /**
     * Stays null until init runs; doGet dereferences it without a check.
     */
    Host m_Host = null;

    /**
     * Creates the local host and waits until each of its adapters is ready.
     */
    public void init()
              throws ServletException
    {

        m_Host = HostFactory.createLocalHost();

        // Fixed five-second pause before the adapter list is read; any exception from the sleep,
        // including an interrupt, is discarded.
        try { Thread.sleep(5000); } catch (Exception e) {}

        Vector v = m_Host.getRealAdapterList();
        Adapter a = null;
        for (int i=0; i < v.size(); i++)
        {
            a = (Adapter) v.elementAt(i);

            // Polls every second with no limit, so init does not return until every adapter
            // reports ready or the waiting thread is interrupted.
            while ( !a.isReady() )
            {
                try
                {
                    System.out.println("Waiting for the HBA to come ready:  " + a.getAdapterNameString() + ".");
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    // Restores the interrupt flag cleared by the catch, so the container's thread
                    // still sees the interrupt after the ServletException.
                    Thread.currentThread().interrupt();
                    throw new ServletException("Interrupted while waiting for the HBA to come ready:  " + a.getAdapterNameString() + ".");
                }
                catch (Exception e) { }
            }

        }

    }

    public void destroy()
    {
    }


    private static final String CONTENT_TYPE = "text/html";


    public void doGet (HttpServletRequest request,
                       HttpServletResponse response)
    throws ServletException, IOException
    {
        response.setContentType(CONTENT_TYPE);
        PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<head><title>HBAServlet</title></head>");
        out.println("<body bgcolor=\"#ffffff\">");
        // request.getMethod() prints "POST" for requests forwarded by doPost, since the same
        // request object is passed through.
        out.println("The servlet has received a " + request.getMethod() + ". " +
                    "On Host:  " + m_Host.getHostName() + ".");


        Vector v = m_Host.getRealAdapterList();
        Adapter a = null;
        Vector dv = null;
        Device d = null;
        Object[] lv = null;
        LUN lun = null;


        // The count and the rows both come from the same getRealAdapterList result, so they always
        // agree within one response.
        out.println("<p>there are " + v.size() + " adapters in this machine.</p>");
        out.println("<TABLE border=\"1\"  summary=\"This table shows the HBAs that are attached to the system.\">");
        out.println("<CAPTION><EM>An Attached HBA table</EM></CAPTION>");
        // The empty leading header cell lines up with the "Adapter" header cell that begins each
        // data row.
        out.println("<TR><TH rowspan=\"1\"><TH colspan=\"1\">Name<TH colspan=\"1\">Serial<TH colspan=\"1\">Driver<TH colspan=\"1\">Firmware<TH colspan=\"1\">OptionROM<TH colspan=\"1\">SSVID<TH colspan=\"1\">SSDID");
        for (int i=0; i < v.size(); i++)
        {
            a = (Adapter) v.elementAt(i);
            // The subsystem IDs are printed as lowercase hex without a prefix; for example, 4162
            // becomes "1042".
            out.println("<TR><TH>Adapter<TD>" + a.getAdapterNameString() + "<TD>" + a.getSerialNumber() + "<TD>" + a.getDeviceDriverVersion() + "<TD>" + a.getFirmwareVersion() + "<TD>" + a.getBIOSVersion() + "<TD>" + Integer.toHexString(a.getSubSystemVendorID()) + "<TD>" + Integer.toHexString(a.getSubSystemDeviceID()) );

        }
        out.println("</TABLE>");
        out.println("</body></html>");
    }

    public void doPost (HttpServletRequest request,
                       HttpServletResponse response)
    throws ServletException, IOException
    {
          // POST is served exactly like GET, with no request parameters read.
          doGet(request, response);
    }



}
