/*
 * Shows a byte buffer as a hex viewer with three columns under a header of column offsets:
 * eight-digit line offsets, a hex dump of 16 bytes per line and a printable-character view. The
 * constructor stores the buffer and its length, lays out the boards and writes the offsets, then
 * calls printHex with no selection and printASCII. Selecting text in the character view fires a
 * mouse-up handler that turns the cursor position into a byte index and the selection length into
 * a byte count. It then calls setByteSelection, which redraws the hex dump with those bytes in red
 * bold. m_Data and m_iSize are read by every rendering method.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class JHexEditor extends VerticalPanel {
    private VerticalPanel m_MainPanel;
    public byte[] m_Data; // input data
    int m_iSize = 0; // input data size
    final SANsurferTextArea topHexBoard = new SANsurferTextArea(); // hexvalues board
    final SANsurferTextArea addressBoard = new SANsurferTextArea(); // address board
    final SANsurferTextArea ASCIIBoard = new SANsurferTextArea(); // ASCII board
    final SansurferHtml hexBoard = new SansurferHtml();
    /**
     * Header row: sixteen two-digit offsets separated by spaces, matching the spacing printHex
     * uses on each hex line.
     */
    final String topHexCol = "00 01 02 03 04 05 06 07 " + "08 09 0a 0b 0c 0d 0e 0f";
    Timer m_TimerContinueMsg;
    int m_nTiming = 0;
    int m_iTotalSize = 0;
    
    protected MessageDisplayDialog m_MessageDisplayDialog =  new MessageDisplayDialog();

    public JHexEditor(byte[] buff) {
        m_Data = buff;
        m_iSize = buff.length;

        m_MainPanel = new VerticalPanel();

        m_MainPanel.setWidth("700px");
        m_MainPanel.setHeight("450px");

        HorizontalPanel topPanel = new HorizontalPanel();

        topPanel.setHeight("20px");
        topPanel.setWidth("700px");

        VerticalPanel top1 = new VerticalPanel();

        top1.setWidth("100px");
        top1.setHeight("20px");

        topPanel.add(top1);

        topPanel.setCellHeight(top1, "20px");
        topPanel.setCellWidth(top1, "100px");

        VerticalPanel top2 = new VerticalPanel();

        top2.setWidth("420px");
        top2.setHeight("20px");

        topHexBoard.setText(topHexCol);
        topHexBoard.setHeight("20px");
        topHexBoard.setWidth("420px");
        top2.add(topHexBoard);
        topPanel.add(top2);
        topPanel.setCellHeight(top2, "20px");
        topPanel.setCellWidth(top2, "420px");

        VerticalPanel top3 = new VerticalPanel();

        top3.setWidth("170px");
        top3.setHeight("20px");
        topPanel.add(top3);
        topPanel.setCellHeight(top3, "20px");
        topPanel.setCellWidth(top3, "170px");

        m_MainPanel.add(topPanel);
        m_MainPanel.setCellHeight(topPanel, "20px");
        m_MainPanel.setCellWidth(topPanel, "700px");

        // Bottom Horizontal
        HorizontalPanel bottomPanel = new HorizontalPanel();
        // addressBoard
        VerticalPanel bottom1 = new VerticalPanel();

        addressBoard.setWidth("100px");
        addressBoard.setText("");

        // Line count by integer division; for a 40-byte buffer this is "2", while the loop below
        // writes three offset lines. The same string serves as the maxlength attribute and as a
        // cell height.
        String nLine = Integer.toString(m_iSize / 16);

        FlashValidator.getService().warn("JHexEditor: nLine " + nLine, CallBackUtil.callBackTrace);

        addressBoard.getElement().setAttribute("maxlength", nLine);
        addressBoard.setVisibleLines(m_iSize / 16);

        StringBuffer sb = new StringBuffer();

        // One offset per 16-byte line, padded by prefixing zeros and keeping the last eight hex
        // digits, so 0x30 becomes 00000030.
        for (int i = 0; i < m_iSize; i += 0x10) {
            String s;

            if (i == 0x00)
                s = "0000000000000" + Integer.toHexString(0x00);
            else
                s = "0000000000000" + Integer.toHexString(i);

            s = s.substring(s.length() - 8);
            sb.append(s + "\n");
        }

        addressBoard.append(sb.toString());
        bottom1.add(addressBoard);
        bottomPanel.add(bottom1);
        bottomPanel.setCellHeight(bottom1, nLine);
        bottomPanel.setCellWidth(bottom1, "100px");

        // hexBoard
        VerticalPanel bottom2 = new VerticalPanel();

        hexBoard.setWidth("420px");
        hexBoard.setHeight("450px");
        bottom2.add(hexBoard);

        bottomPanel.add(bottom2);
        bottomPanel.setCellHeight(bottom2, "450px");
        bottomPanel.setCellWidth(bottom2, "420px");

        VerticalPanel bottom3 = new VerticalPanel();

        addressBoard.setVisibleLines(m_iSize / 16);
        ASCIIBoard.setVisibleLines(m_iSize / 16);
        ASCIIBoard.setWidth("170px");
        
        ASCIIBoard.addMouseUpHandler(new MouseUpHandler() 
        {
			public void onMouseUp(MouseUpEvent event) 
        	{
				String browserName = GeneralUtils.getUserAgent();
				
				// line break length in the text area: IE uses CR+LF
				int nCR = 1;

				if(browserName.contains("ie"))
				nCR = 2;		
	        
	        	int current = ASCIIBoard.getCursorPos();
	        	// Each ASCII row is 16 characters plus its line break, a layout printASCII
	        	// produces. On a non-IE browser, cursor position 20 gives colpos 4 and rowpos 1,
	        	// so bytepos is 4 + 16 - 1 = 19. A position whose next index is a multiple of the
	        	// row width sits at a line end and is ignored.
	        	if(((current + 1)%(16 + nCR)) != 0)
	        	{
	        	int colpos = (current + 1)%(16 + nCR);
	      
	        	int rowpos = (current + 1)/(16 + nCR);
	        	int bytepos = colpos + rowpos * 16 - 1;
				
				if(bytepos < m_iSize && m_Data[bytepos] >= 20)
				{
				}
	        	
	        		String selectedText = ASCIIBoard.getSelectedText();
	        		
	        		char [] textArray = selectedText.toCharArray();
	        		
	        		// count the line break characters inside the selection
	        		int cnt = 0;
	        		
	        		for(int i = 0; i < textArray.length;i++)
	        		{
	        			if(textArray[i]== '\n')
	        			{
	        				if(browserName.contains("ie"))
	        					cnt+=2;
	        				else
	        				cnt++;
	        			}
	        			
	        		}
	        		
	        		
	        		int selectLen = ASCIIBoard.getSelectionLength();
	        		
	        		if(selectLen > 0)
	        		{
	        			
	        		ASCIIBoard.setSelectionRange(current, selectLen);
	        		// Subtracting the counted breaks turns the selection's character length into a
	        		// byte count: a 20-character selection crossing one line break on a non-IE
	        		// browser marks 19 bytes.
	        		setByteSelection(bytepos,selectLen - cnt);
	        		}
	        	}
			}
		});
        
        bottom3.add(ASCIIBoard);
        bottomPanel.add(bottom3);
        bottomPanel.setCellHeight(bottom3, nLine);
        bottomPanel.setCellWidth(bottom3, "170px");
        m_MainPanel.add(bottomPanel);
        m_MainPanel.setSpacing(3);
        add(m_MainPanel);
        hexBoard.setHTML("");
        printHex(m_Data,0,0);
        printASCII(m_Data);
        
    }
    
    /**
     * Re-renders the hex board with the given range highlighted; the ASCII board is left as it is.
     */
    public void setByteSelection(int bytepos, int nSelectionLength)
    {
    	printHex(m_Data, bytepos,nSelectionLength);
    	
    	
    }
    
    /**
     * Rebuilds the whole hex board from data, which must hold at least m_iSize bytes. Each byte
     * becomes two lowercase digits followed by a space, except every sixteenth byte, which gets
     * <BR> instead, since count starts at 1.
     */
    public void printHex(byte[] data, int nSelectedByte,int nSelectionLength) 
    {
    	hexBoard.setText(" ");
    	StringBuffer hexBuffer = new StringBuffer();

        int count = 1;
        
        int nStart = 0;
        
        boolean bAddRedFont = false;
        
        String fontRed = "<font color=\"#FF0000\"><b>";

        for (int i = 0; i < m_iSize; i++) {
            String hex = Integer.toHexString(data[i] & 0xff);

            /*
             * pad to two digits,
             * 0 -> 00, 1 -> 01
             */

            if (hex.length() < 2)
                hex = "0" + hex;
            
            // Highlighting starts at nSelectedByte and lasts nSelectionLength bytes. With byte 2
            // and length 3, the font tag opens before byte 2 and nStart climbs to 3 over bytes 2
            // to 4. The closing tag is written before byte 5, so bytes 2, 3 and 4 are red.
            if(i == nSelectedByte && nSelectionLength > 0)
	          {
	        	  bAddRedFont = true;
	        	  
	        	  hexBuffer.append(fontRed);
	          }
	          
	          if(bAddRedFont == true)
	          {
	        	  if(nStart < nSelectionLength)
	        	  {
	        		  nStart++;
	        	  }
	        	  else
	        	  {
	        		  bAddRedFont = false;
	        		  
		        	  hexBuffer.append("</b></font>");
	        	  }
	          }
            

            if ((count % 0x10) == 0)
                hexBuffer.append(hex + "<BR>");
            else
                hexBuffer.append(hex + " ");

            count++;
        }
                
        hexBoard.setHTML(hexBuffer.toString());
    }

    /**
     * Fills the ASCII board with one character per byte and a newline after every sixteenth, the
     * row layout the mouse-up handler relies on for its position arithmetic.
     */
    public void printASCII(byte[] data) 
    {
        StringBuffer asciiBuffer = new StringBuffer();

        int count = 1;

        for (int i = 0; i < m_iSize; i++) 
        {
            String ascii = new Character((char) data[i]) + "";

            // Bytes are signed, so values 0x80 and up are negative and fall under the first test;
            // only 0x20 to 0x7E show as themselves, everything else as a dot.
            if ((data[i] < 0x20) || (data[i] > 0x7E))
                ascii = ".";

            asciiBuffer.append(ascii);

            if ((count % 0x10) == 0)
                asciiBuffer.append("\n");

            count++;
        }

        ASCIIBoard.setText(asciiBuffer.toString());

    }
}
