package com.rennemex.qms.iscsi.util;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

/**
 * Launches the configured web browser so the user can
 * display HTML help topics.
 *
 */
public class iSCSIHelp {
    /** for tracing */
    private static final String CLASS_NAME = "iSCSIHelp";
    
    /**
     * true if iSCSIHelp object is usable, 
     * false if iSCSIHelp object is not usable
     */
    private boolean m_bQMSJHelpReady = false;
    /** full pathname to user's default HTML web browser application */
    private String m_strPathToBrowser = null;
    /** root directory to the html help files */
    private static final String HELP_DIR = 
        iSCSIConstants.getExtString("iscsi.help.html.root.dir", "");

    /**
     * Constructor.  Reads the browser location from the properties
     * and marks the help system ready when a location is configured.
     */
    public iSCSIHelp() {
        // for Trace class
        String strTrace = CLASS_NAME;
        // The help system counts as ready only when a non-blank browser location is configured;
        // the help directory is not checked here.
        Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
        
        // initialize
        m_bQMSJHelpReady = false;
        m_strPathToBrowser = null;

        String path = Utilities.getProperty(iSCSIConstants.BROWSER_LOCATION_KEY);
        // A value of only spaces counts as unset, but a non-blank value is passed on untrimmed.
        if( path != null && path.trim().length() > 0 ){
            m_strPathToBrowser = Utilities.addPathSeperator(path);
        }


        // displayTopic does nothing and returns false while this flag is false.
        if( m_strPathToBrowser != null ){ // ready to display help topics
            m_bQMSJHelpReady = true;
        }
        else{
            Trace.warn("Path to Help file not found, key=" + iSCSIConstants.BROWSER_LOCATION_KEY
                + ", Path= " + m_strPathToBrowser);
        }
        
        Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
    }    
    
    /**
     * Returns whether iSCSIHelp has been successfully initialized.
     * It is ready to displayed HELP topics.
     * @return
     * true = Help system is ready, 
     * false = Ready system is not ready
     */
    public boolean isReady(){
        return m_bQMSJHelpReady;
    }
    
    
    /**
     * Displays the HTML page to the topic specified in strHelpTopic
     * @param strHelpTopic
     * String name of HTML Help page to display
     * @return
     * Returns whether display was successful.
     * true = Success, false = Failure
     */
    public boolean displayTopic(String strHelpTopic){
        String strTrace = CLASS_NAME+".displayTopic";
        boolean bRetVal = false;
        
        // final command line to display the topic
        StringBuffer strBufferCmdLine = new StringBuffer(200);
        Trace.traceAt(Trace.LEVEL_LOW, "IN "+strTrace+".");
        // When not ready, nothing is launched and the result stays false.
        if (m_bQMSJHelpReady ) {
            strBufferCmdLine.setLength(0);

            // Append double quotes around the command to handling spaces in the path
            // list begin by appending double quotes command
            if( iSCSIConstants.isLocalWindows() ){
                strBufferCmdLine.append("\"");
            }

            strBufferCmdLine.append(m_strPathToBrowser);
            
            // append the double quotes around the parameters to PRESENT
            // proper handling when parameters contain spaces
            if( iSCSIConstants.isLocalWindows() ){
                strBufferCmdLine.append("\" \"");
            }
            else{
                strBufferCmdLine.append(" ");
            }
            // Use directory to the path of the Java Program
            if( iSCSIConstants.isLocalWindows() ){
                
                // Help pages are found under the process working directory, so the result depends
                // on where the program was started.
                strBufferCmdLine.append(System.getProperty("user.dir")+"\\help\\");
                Trace.traceAt(Trace.LEVEL_LOW, strTrace+": strBufferCmdLine:  *"+strBufferCmdLine.toString()+"*");
                // An empty HELP_DIR, the default, puts the topic directly under the help folder;
                // e.g. user.dir /opt/app, HELP_DIR html and topic index.htm give
                // /opt/app/help/html/index.htm.
                if( HELP_DIR.length() > 0 ){
                    strBufferCmdLine.append(HELP_DIR+"\\");
                }
            }
            else{
                strBufferCmdLine.append(System.getProperty("user.dir")+"/help/");
                Trace.traceAt(Trace.LEVEL_LOW, strTrace+": strBufferCmdLine:  *"+strBufferCmdLine.toString()+"*");
                if( HELP_DIR.length() > 0 ){
                    strBufferCmdLine.append(HELP_DIR+"/");
                }
            }
            
            Trace.traceAt(Trace.LEVEL_LOW, strTrace+": strBufferCmdLine:  *"+strBufferCmdLine.toString()+"*");
            // The topic is appended unchanged; a null topic is appended as the text "null".
            strBufferCmdLine.append(strHelpTopic);
            if( iSCSIConstants.isLocalWindows() ){
                strBufferCmdLine.append("\"");
            }
            
            Trace.traceAt(Trace.LEVEL_LOW, strTrace+": strBufferCmdLine:  *"+strBufferCmdLine.toString()+"*");
           
            // run as external application
            if( Utilities.run(strBufferCmdLine.toString()) == 0 ) {
                bRetVal = true;
            }
        }
        
        Trace.traceAt(Trace.LEVEL_LOW, "OUT "+strTrace+".");
        return bRetVal;
    }
    
    
}
