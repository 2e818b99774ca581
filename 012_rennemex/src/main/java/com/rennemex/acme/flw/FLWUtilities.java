/*
 * Shared helpers for the installer panels. They build a read-only, bevel-bordered text pane with
 * two named styles, append styled text to it, and read or write installer variables through
 * whichever proxy type is passed. Text should be added only after createTextPane, since
 * addTextToDocument looks styles up by name in the document.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/*
 * This class provides utilities used by the custom Java code for panels.
 */
public class FLWUtilities
{
/**
 * addStylesToDocument registers styles under these names, and addTextToDocument finds them by the
 * same names.
 */
public final static String REGULAR_STYLE = "RegularStyle";
public final static String BOLD_STYLE = "BoldStyle";

	
	public static JTextPane createTextPane()
	{
		OSServer.getInstance().logMessage(425, "FLWUtilities: inside createTextPane...");
		JTextPane textPane = new JTextPane();
			
		customizeTextPane(textPane);
		return textPane;
	}	
	
	public static void customizeTextPane(JTextPane tp)
	{
		OSServer.getInstance().logMessage(425, "FLWUtilities: inside customizeTextPane...");
		    
		tp.setEditable(false);
		    
		//customize look of text pane
		StyledDocument doc = tp.getStyledDocument();
		
		FLWUtilities.addStylesToDocument(doc);
		
		tp.setBorder(BorderFactory.createLoweredBevelBorder());

		OSServer.getInstance().logMessage(425, "FLWUtilities: Returning from customizeTextPane...");

	}

	public static void addStylesToDocument(StyledDocument doc)
	{
		OSServer.getInstance().logMessage(425, "Inside FLWUtilities.addStylesToDocument()...");

		//Initialize some styles.
	    Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		
	    // Regular derives from the default style and becomes 12 pt SansSerif; bold derives from
	    // regular, so it inherits both and only adds bold.
	    Style regular = doc.addStyle(REGULAR_STYLE, def);
	    
	    int size = StyleConstants.getFontSize(regular);
	    System.out.print("FONT SIZE: "+size+"\n");	    
	    StyleConstants.setFontSize(regular, 12);
	    StyleConstants.setFontFamily(regular, "SansSerif");
	    
	    
	    Style bold = doc.addStyle(BOLD_STYLE, regular);
	    StyleConstants.setBold(bold, true);
	    
	    
	    OSServer.getInstance().logMessage(425, "FLWUtilities: returning from addStylesToDocument...");
	    
	}
	
	/**
	 * text and styles are parallel arrays: entry idx is appended at the end of the document in
	 * style styles[idx]. A styles array shorter than text throws, and the catch prints it after
	 * the earlier entries are already inserted.
	 */
	public static void addTextToDocument(StyledDocument doc, String[] text, String[] styles)
	{
		try 
		{
            for (int idx = 0; idx < text.length; idx++) 
            {
                doc.insertString(doc.getLength(), text[idx], doc.getStyle(styles[idx]));
            }
        } 
		catch (Exception e) 
        {
			e.printStackTrace();
        }
        
        
	}

	/**
	 * Tests CustomCodePanelProxy first, then UninstallerProxy, then InstallerProxy; any other
	 * object, including null, gives null.
	 */
	public static Object readIAVar(Object proxy, String varName)
	{
		if( proxy instanceof CustomCodePanelProxy )
		    return ((CustomCodePanelProxy) proxy).getVariable( varName );
		else
		if( proxy instanceof UninstallerProxy )
		    return ((UninstallerProxy) proxy).getVariable( varName );
		else
		if( proxy instanceof InstallerProxy )
		    return ((InstallerProxy) proxy).getVariable( varName );
		else
		   return null;
	}

	/**
	 * Uses the same order as readIAVar; an unrecognised proxy or null is ignored without error.
	 */
	public static void setIAVar(Object proxy, String varName, Object varValue)
	{
		if( proxy instanceof CustomCodePanelProxy )
			((CustomCodePanelProxy) proxy).setVariable( varName, varValue );
		else
		if( proxy instanceof UninstallerProxy )
			((UninstallerProxy) proxy).setVariable( varName, varValue );
		else
		if( proxy instanceof InstallerProxy )
			((InstallerProxy) proxy).setVariable( varName, varValue );
	}

}
