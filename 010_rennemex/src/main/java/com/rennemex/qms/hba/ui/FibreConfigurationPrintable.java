/*
 * Prints a host's fibre channel adapter configuration as pages. For each adapter entry it prints
 * adapter details, then port details, then each attached device with a path line and one line per
 * LUN. The printing system may call print more than once for each page index. Adapter, device and
 * LUN cursors persist between calls, so each new index continues from where the previous page
 * stopped. The first call for an index saves the cursors, and a repeat call for that index rewinds
 * to them so the same content is drawn again. maxPages rises by one each time a page overflows on
 * its first pass, which makes the next index printable; the page that finishes the list does not
 * raise it, so the following index gets NO_SUCH_PAGE.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

//********************************************************************************************************
class FibreConfigurationPrintable implements Printable
//********************************************************************************************************
{
	/**
	 * Every text line starts at x = inch_1_4 + inch_1_16 = 50 + 25 = 75 units from the page
	 * origin, not from the imageable X. inch_1_16 is also subtracted from the imageable width to
	 * give the wrap limit, and the first baseline is 75 plus one line height.
	 */
	public static final double inch_1_4 = 50;
	public static final double inch_1_16 = 25;

	/**
	 * Resume cursors into m_AdapterVector, the current adapter's device array and the current
	 * device's LUN array. They survive between print calls so a new page picks up where the last
	 * one stopped, and all three go back to 0 once the whole list is drawn.
	 */
	int adapterIndex    = 0;
	int lunIndex        = 0;
	int deviceIndex     = 0;
	
	/**
	 * Cursor values at the start of the page index held in pageProcessing. A second call for that
	 * index copies them back so the page is redrawn identically.
	 */
	int adapterIndexStart = 0;
	int lunIndexStart     = 0;
	int deviceIndexStart  = 0;
	
	/**
	 * Highest page index that print answers with PAGE_EXISTS. It starts at 0, so page 0 is printed
	 * even for an empty vector, and it rises by one only when a page overflows on its first pass.
	 */
	int   maxPages = 0;
	int   pageProcessing = -1; // -1 means no page processed yet.
	Host  m_Host = null;
	/**
	 * Adapters to print, read in order. Each element is cast to Adapter and in several places to
	 * FibreAdapter, so any other element type throws ClassCastException. Neighbouring entries with
	 * the same serial number (case ignored) share one adapter block.
	 */
	Vector m_AdapterVector = null;
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	//----------------------------------------------------------------------------------------------------
	FibreConfigurationPrintable(Host host, Vector adapterVector) 
	//----------------------------------------------------------------------------------------------------
	{
		// The references are kept as given, and the host and vector are read again on every print
		// call.
		m_Host = host;
		m_AdapterVector = adapterVector;
	}
	
	//----------------------------------------------------------------------------------------------------
	private double printHeader(Graphics2D g2, FontMetrics metrics, 
				int pageIndex, double currentHeight)
	//----------------------------------------------------------------------------------------------------
	{
		// Draws the host name and page index between resource strings at the left margin, then
		// returns currentHeight plus one line height of the given metrics. The index is the
		// zero-based value print received, so the first page shows 0.
		StringBuffer       buffer = new StringBuffer("");
		
		// Build and draw the string into the print graphics
		buffer.append(HBAConstants.getString("print_config_header_part1"));
		buffer.append(m_Host.getHostName());
		buffer.append(HBAConstants.getString("print_config_header_part3"));
		buffer.append(pageIndex);
		g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
			       (float)currentHeight);
		currentHeight += metrics.getHeight();
		return  currentHeight;
	}
	
	//----------------------------------------------------------------------------------------------------
	private void printOutline(Graphics2D g2, PageFormat pf)
	//----------------------------------------------------------------------------------------------------
	{
		// Outlines the imageable area. print calls this just before every PAGE_EXISTS return, so
		// full pages and the last page all get the border.
		Rectangle2D outline = new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
							 pf.getImageableWidth(), pf.getImageableHeight());
			
		g2.draw(outline);
	}
	
	//----------------------------------------------------------------------------------------------------
	private double printSeparator(Graphics g, PageFormat pf, FontMetrics metrics, 
								 double currentHeight)
	//----------------------------------------------------------------------------------------------------
	{		
		// The rule spans the imageable width starting at imageable X, with coordinates truncated
		// to int. The returned height is one line lower so that the next text sits below the rule.
		g.drawLine((int)pf.getImageableX(), (int)currentHeight, (int)pf.getImageableX() + (int)(pf.getImageableWidth()), (int)currentHeight);
		currentHeight += metrics.getHeight();
		return  currentHeight;
	}
	
	//----------------------------------------------------------------------------------------------------
	private boolean checkPageBreak(PageFormat pf, double currentHeight)
	//----------------------------------------------------------------------------------------------------
	{
		// True once currentHeight, the baseline for the next line, is greater than the imageable
		// height. The limit leaves out the imageable Y offset, and a height exactly equal to it
		// still fits.
		return (currentHeight > pf.getImageableHeight()) ? true : false;
	}
	
	//----------------------------------------------------------------------------------------------------
    public int print(Graphics g, PageFormat pf, int pageIndex) 
	//----------------------------------------------------------------------------------------------------
	{
		// Used further down to indent each device path line to the position just past this
		// separator on the device line.
		String entrySeparator = HBAConstants.getString("print_config_entry_sep");
        boolean bNewPage = false;
        
		// Only indexes up to maxPages exist. Because maxPages grows only when an earlier page
		// overflows, the index after the final page returns NO_SUCH_PAGE.
		if (pageIndex > maxPages) 
		  return NO_SUCH_PAGE;

        // First call for this index: save where the previous page stopped, and set bNewPage so
        // that an overflow on this pass raises maxPages exactly once.
        if (pageProcessing != pageIndex) {
        	bNewPage = true;
        	pageProcessing = pageIndex;
        	
  			adapterIndexStart = adapterIndex; 
  			deviceIndexStart = deviceIndex;  
  			lunIndexStart = lunIndex;           		  			
        }
        else {
  			// Repeat call for the same index: rewind to this page's starting cursors so the same
  			// content is drawn and maxPages is not raised again.
  			adapterIndex = adapterIndexStart; 
  			deviceIndex = deviceIndexStart;  
  			lunIndex = lunIndexStart;           		
        }
  
		// Wrap limit for the host and adapter-name lines, which is the imageable width minus 25.
		double         width = pf.getImageableWidth() - inch_1_16;
		double         height = pf.getImageableHeight() - inch_1_16; 
		double         currentWidth = 0;
		double         currentHeight = 0;
		StringBuffer   buffer = new StringBuffer();
		// All line heights and string widths come from plain 10-point Courier metrics, including
		// those used for the bold header.
		FontMetrics    metrics = g.getFontMetrics(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 10));
		Graphics2D     g2      = (Graphics2D)g;

		g2.setPaint(Color.black);    
		// First baseline is 75 units plus one line height; for example, with a line height of 12
		// it is 87.
		currentHeight += (inch_1_4 + inch_1_16 + metrics.getHeight() );
		
		// Print the header
		g2.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.BOLD, 10));
		currentHeight = printHeader(g2, metrics, pageIndex, currentHeight);
		g2.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 10));
		
		// The header and rule are drawn on every call, repeats included, before any cursor is
		// used.
		currentHeight = printSeparator(g, pf, metrics, currentHeight);

		Adapter adapter;
		Adapter previousAdapter = null;
		while (adapterIndex < m_AdapterVector.size() ) // Loop thru all adapters
		{
			adapter = (Adapter)m_AdapterVector.elementAt(adapterIndex);
			
			// previousAdapter stays null for index 0, which forces the adapter block for the first
			// entry.
			if ((adapterIndex - 1) >= 0) {
				previousAdapter = (Adapter)m_AdapterVector.elementAt(adapterIndex - 1);
			}
			
			// Adapter-level lines are printed only when this entry's serial number differs from
			// the previous vector element's, ignoring case. The test looks at the vector, not at
			// the page, so a page that begins with an entry of the same serial number shows no
			// adapter block.
			if ((previousAdapter == null) || 
				(!adapter.getSerialNumber().equalsIgnoreCase(previousAdapter.getSerialNumber()))) {
				// Print adapter info
				buffer.append(HBAConstants.getString("print_config_adapter"));
				buffer.append(adapter.getAdapterNumber());
				buffer.append(HBAConstants.getString("print_config_node_"));
				buffer.append(((FibreAdapter)adapter).getNodeName());
				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							  (float)currentHeight);
	            currentWidth = metrics.stringWidth(buffer.toString());
				
				currentHeight += metrics.getHeight();
	
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					// Overflow inside the adapter block leaves all cursors unchanged, so the next
					// page starts this adapter entry again from its first line.
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}
	
				// buffer is reused for every line and must be emptied before each new one. The
				// device path code further down reads it before emptying it.
				buffer.delete(0, buffer.length());    
				buffer.append((HBAConstants.getString("print_config_adapter_format_spaces") +
							   HBAConstants.getString("print_config_driver")));
				buffer.append(adapter.getDeviceDriverVersion());
				buffer.append((HBAConstants.getString("print_config_format_delimiter") +
							   HBAConstants.getString("print_config_firmware")));
				buffer.append(adapter.getFirmwareVersion());
				buffer.append((HBAConstants.getString("print_config_format_delimiter") +
							   HBAConstants.getString("print_config_serial")));
				buffer.append(adapter.getSerialNumber());		        
				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							  (float)currentHeight);
				currentWidth = metrics.stringWidth (buffer.toString());
				currentHeight += metrics.getHeight();
	
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}
	
				buffer.delete(0, buffer.length());
				// Solaris, Linux PPC and Mac OS X hosts, and IA64 hosts with a 4G adapter, label
				// the boot code version as FCode; every other host labels it BIOS. In both cases
				// the value comes from getBIOSVersion.
				if (m_Host.isSolarisHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
					buffer.append((HBAConstants.getString("print_config_adapter_format_spaces") +
								   HBAConstants.getString("print_config_fcode")));
				} else if(m_Host.isIA64Host() && AdapterSubSystemIDUtils.is4GAdapter(adapter)) {
					buffer.append((HBAConstants.getString("print_config_adapter_format_spaces") +
								   HBAConstants.getString("print_config_fcode")));					
				} else {
					buffer.append((HBAConstants.getString("print_config_adapter_format_spaces") +
								   HBAConstants.getString("print_config_bios")));
				}	
		        
				buffer.append(((FibreAdapter)adapter).getBIOSVersion());
				
				// display QLdirect version in case only if the QLDirect module is present
				if (m_Host.isQLDirectPresent() && m_Host.isWindowsHost()) {
					// The QLdirect version is appended only when it is non-null and non-empty; the
					// module and Windows checks alone are not enough.
					if (m_Host.getQLdirectVersion() != null && 
						m_Host.getQLdirectVersion().length() > 0) {
						buffer.append((HBAConstants.getString("print_config_format_delimiter") +
									   HBAConstants.getString("print_config_qldirect")));
						buffer.append(m_Host.getQLdirectVersion());
					}
				}
						
				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							  (float)currentHeight);
				currentWidth = metrics.stringWidth (buffer.toString());
				currentHeight += metrics.getHeight();
	
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}
	
				buffer.delete(0, buffer.length());		        	
				buffer.append((HBAConstants.getString("print_config_adapter_format_spaces") +
							   HBAConstants.getString("print_config_host")));
				buffer.append(m_Host.getHostName());
				buffer.append((HBAConstants.getString("print_config_format_delimiter") +
							   HBAConstants.getString("print_config_adapter_name")));
				buffer.append(adapter.getHardwareType());
				  
				String adapterAndPortName = buffer.toString();
				// If the host name and adapter name fit together within width, they share one
				// line. Otherwise the two halves are drawn separately and each is wrapped if
				// needed.
				if (metrics.stringWidth(adapterAndPortName) <= width) {
					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), (float)currentHeight);
		            currentWidth = metrics.stringWidth (buffer.toString());
		            
					currentHeight += metrics.getHeight();
		
					//Check page break
					if (checkPageBreak(pf, currentHeight)) {
						printOutline(g2, pf);
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}
				}
				else {
					buffer.delete(0, buffer.length());
					
					// After the split, the host half keeps the adapter indent and the adapter half
					// begins with the delimiter and its label.
					String hostName = new StringBuffer(HBAConstants.getString("print_config_adapter_format_spaces") +
									    HBAConstants.getString("print_config_host")).toString();
					hostName = new StringBuffer(hostName + m_Host.getHostName()).toString();
					
					String adapterName = new StringBuffer(HBAConstants.getString("print_config_format_delimiter") +
										HBAConstants.getString("print_config_adapter_name")).toString();
					adapterName = new StringBuffer(adapterName + adapter.getHardwareType()).toString();
					// When the delimiter begins with the Comma resource string, its first
					// character is replaced by the Space resource string, because the adapter name
					// now begins its own line.
					if(adapterName.startsWith(HBAConstants.getString("Comma")))
					{
						adapterName = new StringBuffer(HBAConstants.getString("Space") + adapterName.substring(1)).toString();
					}
					
					double oneLineHostWidth = metrics.stringWidth(hostName);
					double oneLineAdapterWidth = metrics.stringWidth(adapterName);
					double oneLineWidth = 0;
					
					int index = 0;
					
					// A host half wider than width is wrapped; a narrower one is drawn as a single
					// line in the else branch.
					if (oneLineHostWidth > width) {
						
						String currentString = hostName;
						String oneLineString = "";
						String remainingString = "";
						// Character-by-character wrap: charWidth values are summed until the total
						// passes width, and index becomes the position one before the overflowing
						// character. Example: with width 100 and 6 units per character, the total
						// first passes width at charIndex 16 (102). index is then 15, so the first
						// 15 characters (90 wide) are drawn and the rest, from position 15, moves
						// to the next line after the adapter format spaces.
						while (metrics.stringWidth(currentString) > width) {
							boolean bComputed = false;
							int charIndex = 0;
							oneLineWidth = 0;
							while(charIndex < currentString.length()) {
								oneLineWidth += metrics.charWidth(currentString.charAt(charIndex));
								if (oneLineWidth > width) {
									if (charIndex != 0) {
										index = charIndex - 1;
									}
									else {
										index = 0;
									}
									bComputed = true;
								
									break;
								}
								// index is cleared on each character until an overflow is found,
								// so it stays 0 if no character pushes the total past width.
								if (bComputed == false) {
									index = 0;
								}
								
								charIndex++;
							}
							// index 0 means either the first character alone overflowed or none
							// did. In that case the whole current string is drawn and the
							// remainder starts at its second character.
							if (index == 0) {
								oneLineString = currentString;		
							} 
							else {
								try {
									oneLineString = currentString.substring(0, index);								
								} catch(IndexOutOfBoundsException ie) {
									oneLineString = "";
								}	
							}
							try {
								remainingString = currentString.substring(index == 0 ? 1 : index);
							} catch(IndexOutOfBoundsException ie) {
								remainingString = "";
							}
							
							
							buffer.delete(0, buffer.length());
							buffer.append(oneLineString);
							g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
										  (float)currentHeight);
							
							//Check page break
							if (checkPageBreak(pf, currentHeight)) {
								printOutline(g2, pf);
								if (bNewPage) {
									maxPages++;
								}
								return Printable.PAGE_EXISTS;
							}
				            
							currentHeight += metrics.getHeight();
							currentWidth = metrics.stringWidth (buffer.toString());
							// Continuation pieces are indented with the adapter format spaces. The
							// loop ends once the indented rest fits within width.
							currentString = new StringBuffer(HBAConstants.getString("print_config_adapter_format_spaces") + remainingString).toString();	
							oneLineString = "";			
						}
						
						// The last piece is the indented remainder that now fits, and it is drawn
						// and checked like any other line.
						buffer.delete(0, buffer.length());
						buffer.append(currentString);
						g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
									  (float)currentHeight);
						currentHeight += metrics.getHeight();
			            currentWidth = metrics.stringWidth (buffer.toString());
			            
			            
			            //Check page break
						if (checkPageBreak(pf, currentHeight)) {
							printOutline(g2, pf);
							if (bNewPage) {
								maxPages++;
							}
							return Printable.PAGE_EXISTS;
						}
					}
					else {
						
						// buffer was emptied before the split, so here it holds only the host
						// half.
						buffer.append(hostName);
						
						g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
								      (float)currentHeight);
			            currentWidth = metrics.stringWidth (buffer.toString());
			            
			            
						currentHeight += metrics.getHeight(); 
			
						//Check page break
						if (checkPageBreak(pf, currentHeight)) {
							printOutline(g2, pf);
							if (bNewPage) {
								maxPages++;
							}
							return Printable.PAGE_EXISTS;
						}
					}

					
					// The same wrap as for the host half, applied to the adapter-name half.
					if (oneLineAdapterWidth > width) {
						
						String currentString = adapterName;
						String oneLineString = "";
						String remainingString = "";
						oneLineWidth = 0;
						index = 0;
						while (metrics.stringWidth(currentString) > width) {
							boolean bComputed = false;
							int charIndex = 0;
							oneLineWidth = 0;
							while(charIndex < currentString.length()) {
								oneLineWidth += metrics.charWidth(currentString.charAt(charIndex));
								if (oneLineWidth > width) {
									if (charIndex != 0) {
										index = charIndex - 1;
									}
									else {
										index = 0;
									}
									bComputed = true;
								
									break;
								}
								if (bComputed == false) {
									index = 0;
								}
								
								charIndex++;
							}
							if (index == 0) {
								oneLineString = currentString;		
							} 
							else {
								try {
									oneLineString = currentString.substring(0, index);								
								} catch(IndexOutOfBoundsException ie) {
									oneLineString = "";
								}		
							}
							try {
								remainingString = currentString.substring(index == 0 ? 1 : index);								
							} catch(IndexOutOfBoundsException ie) {
								remainingString = "";
							}
														
							buffer.delete(0, buffer.length());
							buffer.append(oneLineString);
							g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
										  (float)currentHeight);
							
							//Check page break
							if (checkPageBreak(pf, currentHeight)) {
								printOutline(g2, pf);
								if (bNewPage) {
									maxPages++;
								}
								return Printable.PAGE_EXISTS;
							}
				            
							currentHeight += metrics.getHeight();
							currentWidth = metrics.stringWidth (buffer.toString());
							currentString = new StringBuffer(HBAConstants.getString("print_config_adapter_format_spaces") + remainingString).toString();	
							oneLineString = "";			
						}
						
						buffer.delete(0, buffer.length());
						buffer.append(currentString);
						g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
									  (float)currentHeight);
						currentHeight += metrics.getHeight();
			            currentWidth = metrics.stringWidth (buffer.toString());
			            
			            
			            //Check page break
						if (checkPageBreak(pf, currentHeight)) {
							printOutline(g2, pf);
							if (bNewPage) {
								maxPages++;
							}
							return Printable.PAGE_EXISTS;
						}
						
					}
					else {
						buffer.delete(0, buffer.length());
						buffer.append(adapterName);
						
						g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
								      (float)currentHeight);
			            currentWidth = metrics.stringWidth (buffer.toString());
			            
			            
						currentHeight += metrics.getHeight(); 
			
						//Check page break
						if (checkPageBreak(pf, currentHeight)) {
							printOutline(g2, pf);
							if (bNewPage) {
								maxPages++;
							}
							return Printable.PAGE_EXISTS;
						}
					}
				}
	
				// Adapter Alias
				buffer.delete(0, buffer.length());
				// The adapter alias is a property looked up by the node name placed between two
				// resource strings. Nothing is drawn when it is null or empty.
				String keyString = new StringBuffer(HBAConstants.getString("Adapter_Alias_Key_Pre")
									 + ((FibreAdapter)adapter).getNodeName()).toString();
				keyString = new StringBuffer(keyString + HBAConstants.getString("Adapter_Alias_Key_Post")).toString();
		    	String adapterAliasString = Utilities.getProperty(keyString);
			
				if (adapterAliasString != null && !adapterAliasString.equals("")) {
					buffer.append((HBAConstants.getString("print_config_adapter_format_spaces") +
								   HBAConstants.getString("print_config_alias_name")));
					buffer.append(adapterAliasString);
					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
								  (float)currentHeight);
		            currentWidth = metrics.stringWidth (buffer.toString());
					currentHeight += metrics.getHeight();
		
					//Check page break
					if (checkPageBreak(pf, currentHeight)) {
						printOutline(g2, pf);
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}
				}
			}

			// The port block is printed for every entry, including entries that share a serial
			// number with the one before.
			buffer.delete(0, buffer.length());

			buffer.append(HBAConstants.getString("print_config_adapter_format_spaces") + HBAConstants.getString("print_config_port_node"));
			buffer.append(adapter.getAdapterNumber());
			buffer.append(HBAConstants.getString("print_config_node_"));
			buffer.append(((FibreAdapter)adapter).getNodeName());
			buffer.append(HBAConstants.getString("print_config_port_")); 
			buffer.append(((FibreAdapter)adapter).getPortName());
			g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						  (float)currentHeight);
            currentWidth = metrics.stringWidth (buffer.toString());
            
            
			currentHeight += metrics.getHeight();

			//Check page break
			if (checkPageBreak(pf, currentHeight)) {
				printOutline(g2, pf);
				if (bNewPage) {
					maxPages++;
				}
				return Printable.PAGE_EXISTS;
			}

			buffer.delete(0, buffer.length());
			buffer.append((HBAConstants.getString("print_config_port_format_spaces") +
						   HBAConstants.getString("print_config_id")));
			buffer.append(((FibreAdapter)adapter).getPortID());
			buffer.append((HBAConstants.getString("print_config_format_delimiter") +
						   HBAConstants.getString("print_config_number")));
			buffer.append(adapter.getAdapterNumber());  
			buffer.append((HBAConstants.getString("print_config_format_delimiter") +
						   HBAConstants.getString("print_config_serial")));
			buffer.append(adapter.getSerialNumber());
			g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						  (float)currentHeight);
            currentWidth = metrics.stringWidth (buffer.toString());
			currentHeight += metrics.getHeight();

			//Check page break
			if (checkPageBreak(pf, currentHeight)) {
				printOutline(g2, pf);
				if (bNewPage) {
					maxPages++;
				}
				return Printable.PAGE_EXISTS;
			}


			buffer.delete(0, buffer.length());
			buffer.append((HBAConstants.getString("print_config_port_format_spaces") +
						   HBAConstants.getString("print_config_driver")));
			buffer.append(adapter.getDeviceDriverVersion());
			buffer.append((HBAConstants.getString("print_config_format_delimiter") +
						   HBAConstants.getString("print_config_firmware")));
			buffer.append(adapter.getFirmwareVersion());
			g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						  (float)currentHeight);
            currentWidth = metrics.stringWidth (buffer.toString());
			currentHeight += metrics.getHeight();

			//Check page break
			if (checkPageBreak(pf, currentHeight)) {
				printOutline(g2, pf);
				if (bNewPage) {
					maxPages++;
				}
				return Printable.PAGE_EXISTS;
			}


			buffer.delete(0, buffer.length());
			// Unlike the adapter block, only Solaris, Linux PPC and Mac OS X hosts get the FCode
			// label here, so IA64 hosts always show BIOS in this line.
			if (m_Host.isSolarisHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXHost()) {
				buffer.append((HBAConstants.getString("print_config_port_format_spaces") +
							   HBAConstants.getString("print_config_fcode")));
			}
			else {
				buffer.append((HBAConstants.getString("print_config_port_format_spaces") +
							   HBAConstants.getString("print_config_bios")));
			}



			buffer.append(((FibreAdapter)adapter).getBIOSVersion());

			// Only Solaris hosts append the OS instance number.
			if (m_Host.isSolarisHost()) {
				buffer.append((HBAConstants.getString("print_config_format_delimiter") +
							   HBAConstants.getString("print_config_osinstance")));
				buffer.append(adapter.getOSInstanceNumber());
			}

			// display QLdirect version in case only if the QLDirect module is present
			if (m_Host.isQLDirectPresent() && m_Host.isWindowsHost()) {
				if (m_Host.getQLdirectVersion() != null && 
					m_Host.getQLdirectVersion().length() > 0) {
						buffer.append((HBAConstants.getString("print_config_format_delimiter") +
								   HBAConstants.getString("print_config_qldirect")));
					buffer.append(m_Host.getQLdirectVersion());
				}
			}

			g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						  (float)currentHeight);
            currentWidth = metrics.stringWidth (buffer.toString());
			currentHeight += metrics.getHeight();

			//Check page break
			if (checkPageBreak(pf, currentHeight)) {
				printOutline(g2, pf);
				if (bNewPage) {
					maxPages++;
				}
				return Printable.PAGE_EXISTS;
			}


			buffer.delete(0, buffer.length());		        	
			buffer.append((HBAConstants.getString("print_config_port_format_spaces") +
						   HBAConstants.getString("print_config_host")));
			buffer.append(m_Host.getHostName());
			buffer.append((HBAConstants.getString("print_config_format_delimiter") +
						   HBAConstants.getString("print_config_adapter_name")));
			buffer.append(adapter.getHardwareType());
            
			String adapterAndPortName = buffer.toString();
			// Same one-line-or-split handling as in the adapter block, but indented with the port
			// format spaces.
			if (metrics.stringWidth(adapterAndPortName) <= width) {
				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							  (float)currentHeight);
                currentWidth = metrics.stringWidth (buffer.toString());
                
                
				currentHeight += metrics.getHeight();
            
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}
			}
			else {
				buffer.delete(0, buffer.length());
				
				String hostName = new StringBuffer(HBAConstants.getString("print_config_port_format_spaces") +
									HBAConstants.getString("print_config_host")).toString();
				hostName = new StringBuffer(hostName + m_Host.getHostName()).toString();
				
				String adapterName = new StringBuffer(HBAConstants.getString("print_config_format_delimiter") +
									HBAConstants.getString("print_config_adapter_name")).toString();
				adapterName = new StringBuffer(adapterName + adapter.getHardwareType()).toString();
				if(adapterName.startsWith(HBAConstants.getString("Comma")))
				{
					// Here the leading comma is replaced by three literal spaces rather than the
					// Space resource string.
					adapterName = new StringBuffer("   " + adapterName.substring(1)).toString();
				}
				
				double oneLineHostWidth = metrics.stringWidth(hostName);
				double oneLineAdapterWidth = metrics.stringWidth(adapterName);
				double oneLineWidth = 0;
				
				int index = 0;
				
				if (oneLineHostWidth > width) {
					
					String currentString = hostName;
					String oneLineString = "";
					String remainingString = "";
					// Same wrap as in the adapter block; only the continuation indent, the port
					// format spaces, is different.
					while (metrics.stringWidth(currentString) > width) {
						boolean bComputed = false;
						int charIndex = 0;
						oneLineWidth = 0;
						while(charIndex < currentString.length()) {
							oneLineWidth += metrics.charWidth(currentString.charAt(charIndex));
							if (oneLineWidth > width) {
								if (charIndex != 0) {
									index = charIndex - 1;
								}
								else {
									index = 0;
								}
								bComputed = true;
							
								break;
							}
							if (bComputed == false) {
								index = 0;
							}
							
							charIndex++;
						}
						if (index == 0) {
							oneLineString = currentString;		
						} 
						else {
							try {
								oneLineString = currentString.substring(0, index);								
							} catch(IndexOutOfBoundsException ie) {
								oneLineString = "";
							}	
						}
						try {
							remainingString = currentString.substring(index == 0 ? 1 : index);								
						} catch(IndexOutOfBoundsException ie) {
							remainingString = "";								
						}
						
						
						buffer.delete(0, buffer.length());
						buffer.append(oneLineString);
						g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
									  (float)currentHeight);
						
						//Check page break
						if (checkPageBreak(pf, currentHeight)) {
							printOutline(g2, pf);
							if (bNewPage) {
								maxPages++;
							}
							return Printable.PAGE_EXISTS;
						}
			            
						currentHeight += metrics.getHeight();
						currentWidth = metrics.stringWidth (buffer.toString());
						currentString = new StringBuffer(HBAConstants.getString("print_config_port_format_spaces") + remainingString).toString();
						oneLineString = "";		
					}
					
					buffer.delete(0, buffer.length());
					buffer.append(currentString);
					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
								  (float)currentHeight);
					currentHeight += metrics.getHeight();
		            currentWidth = metrics.stringWidth (buffer.toString());
					
		            //Check page break
					if (checkPageBreak(pf, currentHeight)) {
						printOutline(g2, pf);
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}
				}

				else {
					buffer.append(hostName);
					
					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							      (float)currentHeight);
		            currentWidth = metrics.stringWidth (buffer.toString());
		            
		            
					currentHeight += metrics.getHeight(); 
		
					//Check page break
					if (checkPageBreak(pf, currentHeight)) {
						printOutline(g2, pf);
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}
				}

				
				if (oneLineAdapterWidth > width) {
					
					String currentString = adapterName;
					String oneLineString = "";
					String remainingString = "";
					oneLineWidth = 0;
					index = 0;
					while (metrics.stringWidth(currentString) > width) {
						boolean bComputed = false;
						int charIndex = 0;
						oneLineWidth = 0;
						while(charIndex < currentString.length()) {
							oneLineWidth += metrics.charWidth(currentString.charAt(charIndex));
							if (oneLineWidth > width) {
								if (charIndex != 0) {
									index = charIndex - 1;
								}
								else {
									index = 0;
								}
								bComputed = true;
							
								break;
							}
							if (bComputed == false) {
								index = 0;
							}
							
							charIndex++;
						}
						if (index == 0) {
							oneLineString = currentString;		
						} 
						else {
							try {
								oneLineString = currentString.substring(0, index);								
							} catch(IndexOutOfBoundsException ie) {
								oneLineString = "";
							}		
						}
						try {
							remainingString = currentString.substring(index == 0 ? 1 : index);								
						} catch(IndexOutOfBoundsException ie) {
							remainingString = "";
						}
													
						buffer.delete(0, buffer.length());
						buffer.append(oneLineString);
						g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
									  (float)currentHeight);
						
						//Check page break
						if (checkPageBreak(pf, currentHeight)) {
							printOutline(g2, pf);
							if (bNewPage) {
								maxPages++;
							}
							return Printable.PAGE_EXISTS;
						}
			            
						currentHeight += metrics.getHeight();
						currentWidth = metrics.stringWidth (buffer.toString());
						currentString = new StringBuffer(HBAConstants.getString("print_config_port_format_spaces") + remainingString).toString();	
						oneLineString = "";
					}
					
					buffer.delete(0, buffer.length());
					buffer.append(currentString);
					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
								  (float)currentHeight);
					currentHeight += metrics.getHeight();
		            currentWidth = metrics.stringWidth (buffer.toString());
		            
		            
		            //Check page break
					if (checkPageBreak(pf, currentHeight)) {
						printOutline(g2, pf);
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}
				}

				else {
					buffer.delete(0, buffer.length());
					buffer.append(adapterName);
					
					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							      (float)currentHeight);
		            currentWidth = metrics.stringWidth (buffer.toString());
		            
		            
					currentHeight += metrics.getHeight(); 
		
					//Check page break
					if (checkPageBreak(pf, currentHeight)) {
						printOutline(g2, pf);
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}
				}
			}

			// Port Alias
			buffer.delete(0, buffer.length());
			 
			// The port alias key joins the node name and port name using three resource strings. A
			// missing or empty value prints nothing.
			String keyString = new StringBuffer(HBAConstants.getString("Port_Alias_Key_WWNN")
					 + ((FibreAdapter)adapter).getNodeName()).toString();
			keyString = new StringBuffer(keyString + HBAConstants.getString("Port_Alias_Key_WWPN")
					+ ((FibreAdapter)adapter).getPortName()).toString();
			keyString = new StringBuffer(keyString + HBAConstants.getString("Port_Alias_Key_Name")).toString();

			String portAliasString = Utilities.getProperty(keyString);

			if (portAliasString != null && !portAliasString.equals("")) {
				buffer.append((HBAConstants.getString("print_config_port_format_spaces") +
									HBAConstants.getString("print_config_alias_name")));
				buffer.append(portAliasString);
				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						      (float)currentHeight);
	            currentWidth = metrics.stringWidth (buffer.toString());
				currentHeight += metrics.getHeight();
	
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}
			}

			
			buffer.delete(0, buffer.length());

			// Devices resume from deviceIndex, which is nonzero only when an earlier page broke
			// inside this adapter's device list.
			Device[] devices = adapter.getDeviceList();
			while (deviceIndex < devices.length) // Loop thru devices
			{
				Device device = devices[deviceIndex];
				
				buffer.append(HBAConstants.getString("print_config_device_"));
				// The printed device number is its position in the array, not a value read from
				// the device.
				buffer.append(deviceIndex);
				buffer.append(HBAConstants.getString("print_config_node_"));
				buffer.append(device.getNodeName());
				buffer.append(HBAConstants.getString("print_config_port_"));
				buffer.append(device.getPortName());
				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						      (float)currentHeight);
	            currentWidth = metrics.stringWidth (buffer.toString());
				currentHeight += metrics.getHeight();
	
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					// Overflow after the device line leaves deviceIndex and lunIndex unchanged, so
					// the next page redraws this adapter entry from its start down to this device.
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}

				int i;
				// Reads the device line that is still in buffer. The path line is indented by the
				// separator's position plus 3; for example, a separator at 10 gives 13 spaces, and
				// a missing separator (indexOf gives -1) gives 2.
				int index = buffer.toString().indexOf(entrySeparator) + 3;
				buffer.delete(0, buffer.length());
				
				for (i = 0; i < index; i++) {
					buffer.append(" ");
				}
				
				buffer.append(HBAConstants.getString("print_config_path_target_loop"));
				
				// Port IDs starting with the loop-topology prefix are shown as local; all others
				// are shown as fabric.
				if (device.getPortID().startsWith(HBAConstants.getString("Port_ID_Loop_Topo"))) {
					buffer.append(HBAConstants.getString("print_config_local"));
				} else {
					buffer.append(HBAConstants.getString("print_config_fabric"));
				}

				buffer.append(HBAConstants.getString("print_config_slash"));

				if (device.isBound()) {
					buffer.append(HBAConstants.getString("print_config_bound"));
				} else {
					buffer.append(HBAConstants.getString("print_config_unbound"));
				}

				buffer.append(HBAConstants.getString("print_config_slash"));
				buffer.append(device.getTargetID());
				buffer.append(HBAConstants.getString("print_config_path_control1"));
			
				// The order of these checks matters: an unconfigured device is reported as
				// unconfigured even if it is also visible or hidden, and a device that is none of
				// the three is shown as invalid.
				if (device.isUnconfigured()) {
					buffer.append(HBAConstants.getString("print_config_unconfigured"));  
				}
				else if (device.isVisible()) {
					buffer.append(HBAConstants.getString("print_config_visible"));
				}
				else if (device.isHidden()) {
					buffer.append(HBAConstants.getString("print_config_hidden")); 
				}
				else {
					buffer.append(HBAConstants.getString("print_config_invalid"));
				}

				g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
						      (float)currentHeight);
	            currentWidth = metrics.stringWidth (buffer.toString());
				currentHeight += metrics.getHeight();
	
				//Check page break
				if (checkPageBreak(pf, currentHeight)) {
					// Overflow after the path line leaves the cursors unchanged, so this device is
					// drawn again in full on the next page.
					printOutline(g2, pf);
					if (bNewPage) {
						maxPages++;
					}
					return Printable.PAGE_EXISTS;
				}

				buffer.delete(0, buffer.length());

				// LUNs resume from lunIndex. When a previous page broke inside this list, lunIndex
				// already points past the last LUN drawn.
				Object luns[] = device.getLUNList();
				while (lunIndex < luns.length) // Loop thru luns
				{
					// The LUN list comes as Object[], and each element is cast to LUN.
					LUN lun = (LUN)luns[lunIndex];

					buffer.append(HBAConstants.getString("print_config_lun"));
					buffer.append(lun.getLun());
					buffer.append(HBAConstants.getString("print_config_path_control2"));

					// An unconfigured device overrides each LUN's own state. An enabled LUN is
					// further marked as preferred or alternate.
					if (device.isUnconfigured()) {
						buffer.append(HBAConstants.getString("print_config_unconfigured"));
					}
					else if (lun.isEnabled()) {
						buffer.append(HBAConstants.getString("print_config_enabled"));
						if (lun.isPreferred()) {
							buffer.append(HBAConstants.getString("print_config_preferred"));
						}
						else {
							buffer.append(HBAConstants.getString("print_config_alternate"));
						}
					}
					else {
						buffer.append(HBAConstants.getString("print_config_disabled"));
					}

					g2.drawString(buffer.toString(), (float)(inch_1_4 + inch_1_16), 
							      (float)currentHeight);
		            currentWidth = metrics.stringWidth (buffer.toString());
					currentHeight += metrics.getHeight();
	
					//Check page break
					if (checkPageBreak(pf, currentHeight)) {
						// The LUN just drawn is counted before returning. The next page then
						// repeats the adapter, port and device lines above it and continues with
						// the following LUN instead of drawing this one again.
						lunIndex++;
						printOutline(g2, pf); 
						if (bNewPage) {
							maxPages++;
						}
						return Printable.PAGE_EXISTS;
					}

					buffer.delete(0, buffer.length());
					lunIndex++;
				} //end while LUNs

				// The next device starts from its first LUN.
				lunIndex = 0;
				deviceIndex++;
			} //end while Devices

			// Skip to next adapter

			Adapter nextAdapter = null;
			// A rule follows an entry only when the next entry has a different serial number or
			// this is the last entry, so entries that share a serial number stay in one group.
			if (adapterIndex + 1 < m_AdapterVector.size()) {
				nextAdapter = (Adapter)m_AdapterVector.elementAt(adapterIndex + 1);
				// Only print separator if this and next adapter are separate.
				if (!adapter.getSerialNumber().equalsIgnoreCase(nextAdapter.getSerialNumber())) {
					currentHeight = printSeparator(g, pf, metrics, currentHeight);
				}
			}
			else {
				currentHeight = printSeparator(g, pf, metrics, currentHeight);
			}
			// Check page break
			if (checkPageBreak(pf, currentHeight)) {
				// This entry is complete, so unlike the other breaks the cursors move on to the
				// next adapter before the page ends.
				deviceIndex = 0;
				adapterIndex ++;
				printOutline(g2, pf); 
				if (bNewPage) {
					maxPages++;
				}

				return Printable.PAGE_EXISTS;
			}
			
			deviceIndex = 0;
			adapterIndex ++;
			
		}//end while Adapters
		// The whole list has been drawn, so the cursors return to 0. maxPages is not raised on
		// this pass, which makes the next page index get NO_SUCH_PAGE.
		adapterIndex = 0;
		deviceIndex = 0;
		lunIndex = 0;

		printOutline(g2, pf);
		// Also reached for an empty vector, which gives a single page holding only the header, the
		// rule and the outline.
		return Printable.PAGE_EXISTS;
	}  

		
}//end class FibreConfigurationPrintable
