/*
 * Serves an HTML page describing each adapter of the host that init obtains, plus a VPD table for
 * adapters whose subsystem IDs mark them as 4G or 8G HBAs. doGet walks the host's adapter list,
 * prints the fibre port identifiers, and hands each qualifying adapter's VPD bytes to PrintVpd,
 * which steps through tagged records and calls PrintField for each one. PrintField picks a row
 * label through parseResourceFieldName or parseVPDKeywordName and writes the row. All writing goes
 * through the out field, which doGet sets from the current response before any helper runs.
 */
package com.rennemex.qms.hba.servlet;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet writes the VPD contents of each adapter on the host.
 *
 * The servlet returns the result as an HTML page.
 */
public class VPDServlet extends HttpServlet  {
	  private static final String CONTENT_TYPE = "text/html";
	  /**
	   * Writer of the response currently being served, used by PrintVpd and PrintField; because
	   * the instance shares it across requests, doGet is synchronized so concurrent requests
	   * cannot swap writers mid-page.
	   */
	  PrintWriter out = null;
	  Host m_Host = null;
	  /**
	   * Maps a subsystem device and vendor ID pair to the AdapterSubSystemID that decides whether
	   * a VPD table is shown.
	   */
	  private AdapterSubSystemIDs m_AdapterSubSystemIDs =  AdapterSubSystemIDs.instance();

      /**
       * All data needed for servlet activity is obtained from the current host.
       */
	  public void init() throws ServletException {
		  // doGet dereferences m_Host without a null check, so init must run before any request.
		  m_Host = AgentLibrarySingleton.instance().getHost();
	  }

      /**
       * The doGet method presents the adapter data to a client.
       *
       * @param request the HttpServletRequest control class.
       * @param response the HttpServletResponse control class.
       */
	  public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
	  throws ServletException, IOException
	  {
		response.setContentType(CONTENT_TYPE);
	    out = response.getWriter();
	    out.println("<html>");
	    out.println("<head><title>HBAServlet</title></head>");
	    out.println("<body text=\"#ffffff\" bgcolor=\"#000099\">");

	    out.println("The servlet has received a " + request.getMethod() +
	      ". On Host: " + " " + m_Host.getHostName() + ".");

	    Vector adapterVector = m_Host.getRealAdapterList();
	    Adapter adapter = null;
	    Vector deviceVector = null;
	    Device device = null;
	    Object lunVector[] = null;
	    LUN lun = null;

	    out.println("<p>there are " + adapterVector.size() + " adapters in this machine.</p>");

	    for (int adapterCounter = 0; adapterCounter < adapterVector.size(); ++adapterCounter) {
	    	adapter = (Adapter)adapterVector.elementAt(adapterCounter);
                out.println("<p>Adapter: " + " " + adapter.getAdapterNameString() + ".</p>");
	    	// Each adapter in the list is cast to FibreAdapter, so an entry of another Adapter
	    	// type raises ClassCastException here.
	    	out.println("<p>WWNN: " + " " + ((FibreAdapter)adapter).getNodeName() + ".</p>");
	    	out.println("<p>WWPN: " + " " + ((FibreAdapter)adapter).getPortName() + ".</p>");
	    	out.println("<p>Port ID: " + " " + ((FibreAdapter)adapter).getPortID() + ".</p>");
                out.println("<p>Port Alias: " + " " + ((FibreAdapter)adapter).getPortAlias() + ".</p>");

                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
                        adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

			// The table is written only when a known entry reports 4G or 8G; when no entry is
			// found, the adapter gets only the lines above.
			if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())){

                                out.println("<TABLE border=\"1\"  summary=\"This table shows the VPD contents for a given port.\">");
                                out.println("<CAPTION><EM>An VPD table</EM></CAPTION>");
                                out.println("<TR><TH rowspan=\"1\"><TH colspan=\"1\">Value");

				PrintVpd(((FibreAdapter)adapter).getVPDData());

                                out.println("</TABLE>");

			}


	     }

            out.println("</body></html>");
	  }

      /**
       * The doPost method processes a "POST" request from the client.
       *
       * @param request the HttpServletRequest control class.
       * @param response the HttpServletResponse control class.
       */
	  public void doPost(HttpServletRequest request, HttpServletResponse response)
	  throws ServletException, IOException
	  {
		// POST is served exactly like GET, through the same synchronized method.
		doGet(request, response);
	  }

	  /**
	   * Maps a resource tag byte to the start of a table row. Masking with 0xff lets a
	   * sign-extended byte match: (byte)0x82 arrives as -126, and -126 & 0xff is 0x82. Tags 0x90,
	   * 0x91 and the end tag 0x78 give a row with an empty label.
	   */
	  private String parseResourceFieldName(int id){
        String name = null;


        switch (id & 0xff) {
        case 0x82:
                name = "<TR><TH>Product Identifier:<TD>";
                break;
        case 0x90:
                name = "<TR><TH><TD>";
                break;

        case 0x91:
                name = "<TR><TH><TD>";
                break;

         case 0x78:
                name = "<TR><TH><TD>";
                break;

         default:
              name = "<TR><TH>UNKNOWN<TD>";
        }

        return name;

}

	  /**
	   * Maps a two-character VPD keyword, compared without regard to case, to a row label; a
	   * keyword not listed gets the UNKNOWN row.
	   */
	  private String parseVPDKeywordName(String code){
        String name = null;

        if (code.equalsIgnoreCase("PN")) {
                name = "<TR><TH>Part Number:<TD>";
        }
        else if (code.equalsIgnoreCase("EC")) {
                name = "<TR><TH>Engineering Date Code:<TD>";
        }
        else if (code.equalsIgnoreCase("SN")) {
                name = "<TR><TH>Serial Number:<TD>";
        }
        else if (code.equalsIgnoreCase("V0")) {
                name = "<TR><TH>Misc. Information:<TD>";
        }

        else if (code.equalsIgnoreCase("V2")) {
                name = "<TR><TH>Manufacturing Date Code:<TD>";
        }

        else if (code.equalsIgnoreCase("MN")) {
                name = "<TR><TH>Manufacturing Id:<TD>";
        }
        else if (code.equalsIgnoreCase("RV")) {
                name = "<TR><TH>Checksum & Reserved:<TD>";
        }

        else if (code.equalsIgnoreCase("V1")) {
                name = "<TR><TH>EFI Driver Version:<TD>";
        }

        else if (code.equalsIgnoreCase("V3")) {
                name = "<TR><TH>Firmware Version:<TD>";
        }

        else if (code.equalsIgnoreCase("V4")) {
                name = "<TR><TH>BIOS Version:<TD>";
        }

        else if (code.equalsIgnoreCase("V5")) {
                name = "<TR><TH>FCode Version:<TD>";
        }


        else if (code.equalsIgnoreCase("YA")) {
                name = "<TR><TH><TD>";
        }

        else if (code.equalsIgnoreCase("RW")) {
                name = "<TR><TH>Remaining RW Data:<TD>";
        }

        else{
            name = "<TR><TH> UNKNOWN<TD>";
        }

        return name;
	  }


	  private void PrintField(byte[] vpd,int opcodeoffset, int offset,int len_value){
		// Reads the two bytes at the record start as text; for keyword records these are the
		// keyword, such as PN, and it is consulted only when the tag byte is none of 0x82, 0x90,
		// 0x91 or 0x78.
		String rwvalue = new String(vpd,opcodeoffset,2);

		if (((int)vpd[opcodeoffset]&0xff) == 0x82){

			String name = parseResourceFieldName((int)vpd[opcodeoffset&0xff]);
			// The identifier is len_value bytes starting three bytes after the tag, decoded with
			// the platform default charset.
			String value = new String(vpd,offset,len_value);
			String field = "" + name +" " + value + "\n";

			if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
                            out.println(field);
			}
		}
		else if (((int)vpd[opcodeoffset]&0xff) == 0x90 || ((int)vpd[opcodeoffset]&0xff) ==0x91 || ((int)vpd[opcodeoffset]&0xff) ==0x78){
			// These tags carry no value, so only the label row is written.
			String name = parseResourceFieldName((int)vpd[opcodeoffset]&0xff);
                        String field = "" + name + "\n";
                        if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
                            out.println(field);
			}
                }
                else if(rwvalue.equalsIgnoreCase("RV") || rwvalue.equalsIgnoreCase("RW")) {
			// Checksum and read/write areas are not written to the page
			String name = parseVPDKeywordName(rwvalue);
			String field = "" + name + " 0x" + Integer.toHexString((int)vpd[offset]&0xff) + "\n";
                }
		else {
			String name = parseVPDKeywordName(rwvalue);
			String value = new String(vpd,offset,len_value);
			// Keyword values are trimmed, dropping padding spaces or control bytes at either end
			// before the row is written.
			String field = "" + name +" " + value.trim() + "\n";

			if (!name.equalsIgnoreCase("UNKNOWN") && name.length() > 0) {
                            out.println(field);
			}
		}
	  }



	  private void PrintVpd(byte[] vpd){
		int i = 0;
		int len_value = 0;

		// Each record needs a three-byte header at i, i+1 and i+2, so the walk stops once fewer
		// than three bytes remain. The header is a tag plus a two-byte length for resource tags,
		// or a two-byte keyword plus one length byte.
		while ( i+2 < vpd.length ) {

			// 0x78 is the end tag
			if (((int)vpd[i]&0xff) == 0x78){
                                // The end tag is written as a row and then ends the walk, so bytes
                                // after it are ignored.
                                len_value = 0;

				PrintField(vpd,i,i+3,len_value);
				break;
			}
			else {
                            if (((int)vpd[i]&0xff) == 0x90 || ((int)vpd[i]&0xff) == 0x91){
                                // Tags 0x90 and 0x91 are treated as having no body, so the walk
                                // advances exactly three bytes past them.
                                len_value = 0;

				PrintField(vpd,i,i+3,len_value);
                            }
                            else {
                                if (((int)vpd[i]&0xff) == 0x82){
					// The length is read from the two bytes after the tag, low byte first. For
					// example, 0x10 and 0x01 give 16 + 1*256 = 272.
					len_value = ((int)vpd[i+1]&0xff) + ((int)vpd[i+2]&0xff)*256;

					PrintField(vpd,i,i+3,len_value);
				 }
                                else {
					// Any other byte is read as the first character of a keyword, whose one-byte
					// length sits at i+2; for example, a PN keyword with length 8 is followed by 8
					// value bytes.
					len_value = (vpd[i+2]&0xff);

					PrintField(vpd,i,i+3,len_value);
				}
                            }
			}

			// Skips the header and the body: with the PN example above, i moves from 0 to 11, and
			// a 0x82 record of length 272 advances i by 275.
			i = i + 3 + len_value;

		}
	 }

	  /**
	   * Nothing to clean up.
	   */
	  public void destroy()
	  {
	  }
}
