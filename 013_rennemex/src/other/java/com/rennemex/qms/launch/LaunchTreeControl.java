/*
 * Builds the menus, toolbar and status bar that a main frame shows, and gathers fabric data for
 * display. Construction exits the program if the screen is too small or has too few colours. It
 * then posts three request-0 jobs, for inputs 0 to 2, to a shared JNI fabric thread, waits ten
 * seconds and builds a Topology from listArray. The response callback fills listArray, counting
 * with listIndex, and writes a text dump of each element list into m_Area. RefreshAction reposts
 * the three requests and sets isRefreshCalled so the topology is updated once the third list
 * arrives. updateTarget puts the text area and the topology into the split pane given to
 * setTarget.
 */
package com.rennemex.qms.launch;

import com.rennemex.Application;
import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.CommandLine;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.JNIFabricThread;
import com.rennemex.qms.hba.jnifabric.CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.jnifabric.CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.jnifabric.CT_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.ui.BrowserLocationDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.WorldInfoTabPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class LaunchTreeControl
    implements TreeControl, ActionListener, CommandInterpreter, ComResponse
{
    private static final int DELAY = 2000;
    /**
     * The constructor stops the program when the screen is narrower or shorter than these pixel
     * limits.
     */
    private static final int MIN_SCREEN_WIDTH = 800;
    private static final int MIN_SCREEN_HEIGHT = 600;
    /**
     * Colour depth is compared in bits per pixel, as reported by the default toolkit's colour
     * model.
     */
    private static final int MIN_COLOR_DEPTH = 8;
    private JMenuBar  m_MenuBar  = null;
    private JToolBar  m_ToolBar  = null;
    private JLabel    m_StatusBar = null;
    public static Dimension DEFAULT_SIZE = new Dimension(450,300);
    /**
     * Both lookup tables are created empty in the constructor; only the object-to-node table is
     * handed out, through getObjectToNodeHash.
     */
    private Hashtable m_NodeToObjectHash = null;
    private Hashtable m_ObjectToNodeHash = null;
    private boolean   m_bCommandlineSpecified = false;
    /**
     * Holds the single instance that instance() builds lazily; RefreshAction also names it as the
     * receiver of its reposted requests.
     */
    private static LaunchTreeControl m_instance = null;
    private RefreshAction    m_RefreshAction = null;
    private boolean          m_bShowAccelerator = false;
    private JSplitPane m_SplitPane = null;
    /**
     * Field initialisers run before the constructor body, so the singleton is ready when the
     * constructor asks it for the fabric thread.
     */
    JNIFabricSingletonThread jniFabricSingleton = JNIFabricSingletonThread.instance();

    /**
     * Every fabric request in this class is posted to this thread, by the constructor and by
     * RefreshAction.
     */
    JNIFabricThread m_Thread = null;
    JScrollPane m_ScrollPane = new JScrollPane();
    JScrollPane m_ScrollPaneTopology = new JScrollPane();
    /**
     * Collects the text dump written by response; updateTarget wraps it in a scroll pane for the
     * left side of the split pane.
     */
    JTextArea m_Area = new JTextArea();

    //array of CT_INTERCONNECT_ELEMENT_LIST
    CT_INTERCONNECT_ELEMENT_LIST listArray[]=null;
    /**
     * Stays null until the constructor's ten-second wait is over; response and updateTarget both
     * check for null before using it.
     */
    Topology topology = null;
    int listIndex; //index of list to be filled. Should not exceed the size of array
    /**
     * Set by RefreshAction after reposting its requests and cleared by response once the third
     * list has been stored and drawn.
     */
    boolean isRefreshCalled=false;



    /**
     * Private so that instances come only from instance(); a first call blocks for at least ten
     * seconds because of the wait below.
     */
    private LaunchTreeControl()
    {
        Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();
        int iColors = Toolkit.getDefaultToolkit().getColorModel().getPixelSize();

        // The width and height checks share one message; the two failure exits use different
        // status codes, 1 here and 2 for colour depth.
        if ((screenSize.width < MIN_SCREEN_WIDTH) ||
            (screenSize.height < MIN_SCREEN_HEIGHT))
        {
            JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString(
                    "invalid_screen_res"),
                      HBAConstants.getString(
                    "system_reqs"),JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }


        if (iColors < MIN_COLOR_DEPTH)
        {
            JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("invalid_color_depth"),
                HBAConstants.getString("system_reqs"),
                JOptionPane.ERROR_MESSAGE);
            System.exit(2);
        }


        // If the look and feel cannot be set, a warning is logged and construction goes on with
        // whatever look and feel is current.
        try
        {
            // Set the look and feel
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch(Exception e)
        {
            Trace.warn("Unable to setup look and feel manager, exiting!");
        }

        m_NodeToObjectHash = new Hashtable();
        m_ObjectToNodeHash = new Hashtable();

        EtchedBorder etchedBorder = new EtchedBorder();

        EmptyBorder emptyBorder = new EmptyBorder(1,1,1,1);


        // The refresh action must exist before createToolBar runs, because the toolbar builds its
        // refresh button from it.
        m_RefreshAction = new RefreshAction(this);
        m_ToolBar       = createToolBar();
        m_MenuBar       = createMenuBar();

        m_StatusBar     = createStatusBar();
        setCommandLine(new CommandLine(Application.getCommandLine()));

        // The thread has to be fetched here, before the requests below are posted to it.
        m_Thread = jniFabricSingleton.getComm();
        m_Area.setText("");

        // Three slots, one for each request posted below; response stores lists in arrival order,
        // not by input number.
        listArray = new CT_INTERCONNECT_ELEMENT_LIST[3];
        listIndex = 0;
        //call the getOutPutObj for each element. OutPut object is set (WWN).

        for(int i=0;i<3;i++)
            m_Thread.postRequest(new Com(this, 0, 2, new Integer(i)));

        Trace.warn("Waiting for the request to finish!");

        try
        {
            // A fixed wait rather than a signal: any list that has not arrived after ten seconds
            // leaves its slot null when the topology is built.
            Thread.sleep(10000);
        }
        catch(Exception e){}

        // If all three lists came back during the wait, topology was still null when the third
        // arrived, so response skipped its update and this call draws the full array.
        topology = new Topology(listArray);
        topology.drawTopology();



    }



    /**
     * Formats the first eight chars as two-digit upper-case hex bytes joined by dashes, keeping
     * only the low 8 bits of each. For example, chars 0x5 and 0xab come out as "05-AB". Elements
     * after the eighth are ignored. An array shorter than eight throws
     * ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
     */
    public static String getWWNString(char packedWWN[])
    {

        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;


        // The mask drops the high byte of the 16-bit char, so each value is between 0 and 255 and
        // gives one or two hex digits.
        index0 = Integer.toHexString(packedWWN[0] & 0xFF);
        index1 = Integer.toHexString(packedWWN[1] & 0xFF);
        index2 = Integer.toHexString(packedWWN[2] & 0xFF);
        index3 = Integer.toHexString(packedWWN[3] & 0xFF);
        index4 = Integer.toHexString(packedWWN[4] & 0xFF);
        index5 = Integer.toHexString(packedWWN[5] & 0xFF);
        index6 = Integer.toHexString(packedWWN[6] & 0xFF);
        index7 = Integer.toHexString(packedWWN[7] & 0xFF);

        // toHexString gives no leading zero, so single digits are padded here to keep every group
        // two characters wide.
        if(index0.length() == 1)
            index0= new StringBuffer().append("0").append(index0).toString();
        if(index1.length() == 1)
            index1=new StringBuffer().append("0").append(index1).toString();
        if(index2.length() == 1)
            index2=new StringBuffer().append("0").append(index2).toString();
        if(index3.length() == 1)
            index3=new StringBuffer().append("0").append(index3).toString();
        if(index4.length() == 1)
            index4=new StringBuffer().append("0").append(index4).toString();
        if(index5.length() == 1)
            index5=new StringBuffer().append("0").append(index5).toString();
        if(index6.length() == 1)
            index6=new StringBuffer().append("0").append(index6).toString();
        if(index7.length() == 1)
            index7=new StringBuffer().append("0").append(index7).toString();

        formattedString= new StringBuffer().append(index0).append("-").append(index1).append("-").append(index2).append("-").append(index3).append("-").append(index4).append("-").append(index5).append("-").append(index6).append("-").append(index7).toString();

        // toHexString writes lower-case digits; this makes the whole string upper case.
        formattedString = formattedString.toUpperCase();

        return formattedString;


    }


    /**
     * Receives finished requests from the fabric thread. Only request code 0 is handled. It needs
     * a zero error code and a non-null output object; anything else only logs warnings.
     */
    public void response(Com com)
    {
        //assume that the elements will not be more than 3,  so the listArray is of size 3

        if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
        {
            switch (com.getRequest())
            {
                case 0:
                    m_Area.append(new StringBuffer().append("---Getting output object for Adapter:  ").append(com.getInputObject()).append("---.\n").toString());

                    // The output object of a code-0 request is cast to an element list; any other
                    // type would throw ClassCastException here.
                    CT_INTERCONNECT_ELEMENT_LIST ctl = (CT_INTERCONNECT_ELEMENT_LIST)com.getOutputObject();
                    try
                    {
                        // The index is advanced before the bounds check, so a fourth list,
                        // arriving before a refresh resets listIndex, throws and the catch below
                        // sets listIndex back to 0. That list is not stored but is still dumped
                        // below.
                        listArray[listIndex++] = ctl;
                        System.out.println(new StringBuffer().append("**********in response: listArray is set. listIndex is: ").append( listIndex).toString());
                        m_Area.append(new StringBuffer().append("%%%%%%%%%%%% listArray set %%%%%%%%%%%%% : num: ").append(listIndex - 1).append("\n").toString());
                        // The topology is redrawn here when the third slot has just been filled,
                        // either after a refresh or once the constructor has already built the
                        // topology from an incomplete array. The refresh flag is then cleared.
                        if((isRefreshCalled || topology != null) && listIndex == 3){
                            // The whole array is handed over again, so the topology sees the lists
                            // stored since the last reset.
                            topology.setListArray(listArray);
                            topology.updateTopology();
                            isRefreshCalled = false;

                        }

                    }
                    catch(ArrayIndexOutOfBoundsException ex)
                    {
                        m_Area.append("!!!!!!!!!!!! listArray ex !!!!!!!!!!!!!\n");
                        //reset listIndex
                        listIndex = 0;
                    }



                    boolean bFirst = true;
                    // Elements, management addresses, ports and attached ports are each singly
                    // linked lists followed by next until null; the nesting here mirrors that
                    // structure.
                    CT_INTERCONNECT_ELEMENT ie = ctl.Elements;
                    CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma=null;
                    CT_PORT_DESCRIPTOR pd=null;
                    CT_ATTACHED_PORT_DESCRIPTOR apd=null;
                    while (ie != null)
                    {
                        //just for debug
                        m_Area.append(new StringBuffer().append("** Interconnect Element Name:  ").append(getWWNString(ie.Name)).append( "**.\n").toString());
                        m_Area.append(new StringBuffer().append("** Interconnect Element Type:  ").append( ie.iType).append("**.\n").toString());
                        m_Area.append(new StringBuffer().append("** Interconnect Element Domain ID:  ").append(ie.iDomainID).append("**.\n").toString());
                        m_Area.append(new StringBuffer().append("** Interconnect Element Number of Ports:  ").append(ie.NumberPorts).append("**.\n").toString());
                        // Fixed-size char arrays are turned into strings, and trim removes every
                        // leading and trailing char up to U+0020, including NUL padding.
                        m_Area.append(new StringBuffer().append("** Interconnect Element Serial Number:  ").append(new String(ie.Serial).trim()).append("**.\n").toString());
                        m_Area.append(new StringBuffer().append("** Interconnect Element BeaconControl (HBA/SWITCH only):  ").append(ie.iBeaconControlFlags).append("**.\n").toString());
                        ma = ie.ManagementAddressNames;
                        while(ma != null){
                            m_Area.append(new StringBuffer().append("**** Interconnect Element Management Address Length:  ").append(ma.iLength).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("**** Interconnect Element Management Address Name:  ").append(new String(ma.acName).trim()).append("**.\n").toString());
                            ma = ma.next;
                        }
                        pd = ie.Ports;
                        while(pd != null){
                            m_Area.append(new StringBuffer().append("****** Port WWNN:  ").append(getWWNString(pd.acNodeName)).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("****** Port WWPN:  ").append(getWWNString(pd.acPortName)).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("****** Port Physcal Port Number:  ").append(pd.iPhyscalPortNumber).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("****** Port Port Module:  ").append(pd.iPortModuleType).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("****** Port Port State:  ").append(pd.iPortState).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("****** Port Port TX Type:  ").append(pd.iPortTXType).append("**.\n").toString());
                            m_Area.append(new StringBuffer().append("****** Port Port Type:  ").append(pd.iPortType).append("**.\n").toString());
                            apd = pd.AttachedPorts;
                            while(apd !=  null){
                                m_Area.append(new StringBuffer().append("******** Attached Port WWNN:  ").append(getWWNString(apd.acNodeName)).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Port WWPN:  ").append(getWWNString(apd.acPortName)).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Port Type:  ").append(apd.iType).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Serial:  ").append(new String(apd.Serial).trim()).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Port Type Mod:  ").append(apd.iTypeMod).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Port Type Qual:  ").append(apd.iTypeQual).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Port Product:  ").append(new String(apd.Product).trim()).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Vendor Product:  ").append(new String(apd.Vendor).trim()).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached Version Product:  ").append(new String(apd.Version).trim()).append("**.\n").toString());
                                m_Area.append(new StringBuffer().append("******** Attached BeaconControl (HBA Only):  ").append(apd.iBeaconControlFlags).append("**.\n").toString());
                                apd = apd.next;
                            }
                            pd = pd.next;
                        }

                        ie = ie.next;
                        bFirst = false;
                    }
                    // The closing marker uses the same input object as the opening one, so each
                    // list's dump in m_Area is bracketed by its request input.
                    m_Area.append(new StringBuffer().append("---End Getting output object for Adapter:  ").append(com.getInputObject()).append("---.\n").toString());
                    break;

                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        }
        else
        {
            // These two checks are independent, so a failed request with no data logs both
            // warnings.
            if (com.getErrorCode() != 0)
            {
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with error code:  ").append(com.getErrorCode()).append( ".").toString());
            }

            if (com.getOutputObject() == null)
            {
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append( " Failed with no data returned.").toString());
            }
        }

    }


    /**
     * Lazy creation: the first call runs the blocking constructor, and later calls return the same
     * object.
     */
    public static LaunchTreeControl instance()
    {
        if (m_instance == null)
            m_instance = new LaunchTreeControl();

        return m_instance;
    }


    /**
     * Builds a modal About dialog around a WorldInfoTabPanel, with an OK button that closes it
     * through CloseAction.
     */
    private class HelpAboutListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            final JDialog dlg = new JDialog(MainFrame.instance(),QConstants.getVendorString("about_box_title"), true);
            dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    WorldInfoTabPanel aboutPanel = new WorldInfoTabPanel();
	    LineBorder lineBorder = new LineBorder(Color.black, 1);
	    aboutPanel.setBorder(lineBorder);
            dlg.getContentPane().setLayout(new BorderLayout());
            dlg.getContentPane().add(aboutPanel, BorderLayout.CENTER);
	    JButton button = new JButton();
            button.setAction(new CloseAction(LaunchTreeControl.this, dlg));
            button.setText(new String ("OK"));
            JPanel jPanel = new JPanel();
            jPanel.setLayout(new FlowLayout());
            jPanel.add(button);
            dlg.getContentPane().add(jPanel, BorderLayout.SOUTH);
            // pack sizes the dialog to its contents before resizing is turned off, so that size is
            // then fixed.
            dlg.pack();
            dlg.setResizable(false);
            dlg.setLocationRelativeTo(MainFrame.instance());
	    // The dialog is modal, so this call does not return until the dialog is closed.
	    dlg.show();
        }
   }

    /**
     * Opens the help root topic under this control's tree name; if the help system is not ready,
     * nothing happens at all.
     */
    private class ContentsListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            QMSJHelp qmsHelp = new QMSJHelp();
            if (qmsHelp.isReady())
            {
                // instance() returns the existing singleton here, as it has already been built by
                // the time a menu item can be clicked.
                if (!qmsHelp.displayTopic(instance().getTreeName(),
                                          SkinConstants.getString("html.root.file")))
                {
                    Trace.warn(new StringBuffer().append("Unable to display topic:  ").append(SkinConstants.getString("html.root.file")).append(".").toString());
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("Online_Help_Topic"), HBAConstants.getString("Topic_Not_Displayed"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Asks the main frame to shut down, as the outer class's own actionPerformed also does.
     */
    private class ExitListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            MainFrame.instance().requestShutdown();
        }
    }

    /**
     * Shows a modal dialog for setting the browser location, centred on the main frame.
     */
    private class BrowseListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            BrowserLocationDialog dlg = new BrowserLocationDialog( MainFrame.instance(),
                                                                   HBAConstants.getString("browser_location"), true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.setVisible(true);
        }
    }

    /**
     * Shows a connection dialog only after the main frame is visible and the splash window is
     * gone, checking every 500 ms.
     */
    private class ConnectRunnable implements Runnable
    {
        HBAConnectionDialog m_HbaConnect = null;

        public ConnectRunnable(HBAConnectionDialog hbaConnect)
        {
            m_HbaConnect = hbaConnect;
        }

        public void run()
        {
            m_HbaConnect.setLocationRelativeTo(MainFrame.instance());

            // The loop blocks whichever thread runs it, and ends only when both conditions are
            // met; if the main frame never appears, it does not end.
            while (!MainFrame.instance().isVisible() ||
                   SplashWindow.instance().isVisible())
            {
                try
                {
                    Thread.sleep(500);
                }
                catch (Exception ignored) { }
            }

            m_HbaConnect.setVisible(true);
            m_HbaConnect.toFront();
        }
    }

    /**
     * Startup and shutdown need no work here; isShutdownReady always returns true, so this control
     * never holds up a shutdown.
     */
    public void startup()
    {
    }

    public void shutdown()
    {
    }

    public boolean isShutdownReady()
    {
        return true;
    }

    /**
     * Commands are handled by this object's own processCommand.
     */
    public CommandInterpreter getCommandInterpreter()
    {
        return this;
    }

    /**
     * Splits on single spaces, and runs of spaces yield no empty tokens; an empty command gives a
     * zero-length array. The result goes to setCommandLine, and true is returned for every input.
     */
    public boolean processCommand(String command)
    {
        StringTokenizer st = new StringTokenizer(command, " ",false);
        String args[] = new String[st.countTokens()];
        int index = 0;

        while (st.hasMoreTokens())
        {
            args[index++] = st.nextToken();
        }

        setCommandLine(new CommandLine(args));
        return true;
    }

    /**
     * Builds File and Help menus. The exit item is routed to this object's actionPerformed; the
     * other items get the inner listeners.
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar jmb = new JMenuBar();
        JMenu menuFile = new JMenu(HBAConstants.getString("File"));
        JMenu menuHelp = new JMenu(HBAConstants.getString("Help"));
        JMenuItem menuFileExit = new JMenuItem(HBAConstants.getString("Exit"));
        JMenuItem menuHelpAbout = new JMenuItem(HBAConstants.getString("About_"));
        KeyStroke ks=null;

        // The accelerator for Exit is shown only when the shortcut property equals the localised
        // "true" text, ignoring case; the flag is never reset once set.
        if (Utilities.getProperty(HBAConstants.getString("node_shortcut_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
            m_bShowAccelerator = true;

        if (m_bShowAccelerator)
        {
            menuFileExit.setAccelerator((KeyStroke) HBAConstants.getObject("exit_accel"));
        }

        // Mnemonics are always set, from the key char of KeyStroke resources, whatever the
        // accelerator setting is.
        ks =  (KeyStroke) HBAConstants.getObject("file_mnemonic");
        menuFile.setMnemonic(ks.getKeyChar());
        ks =  (KeyStroke) HBAConstants.getObject("help_mnemonic");
        menuHelp.setMnemonic(ks.getKeyChar());

        JMenuItem browserMenuItem       = new JMenuItem(HBAConstants.getString("set_browser_"));
        JMenuItem contentsMenuItem      = new JMenuItem(HBAConstants.getString("Contents_"));

        menuFile.add(menuFileExit);
        menuHelp.add(browserMenuItem);
        menuHelp.add(contentsMenuItem);
        menuHelp.add(menuHelpAbout);

        jmb.add(menuFile);
        jmb.add(menuHelp);

        menuFileExit.addActionListener(this);
        contentsMenuItem.addActionListener(new ContentsListener());
        browserMenuItem.addActionListener(new BrowseListener());
        menuHelpAbout.addActionListener(new HelpAboutListener());

        return jmb;
    }

    /**
     * Builds the toolbar: an optional refresh button first, then glue, then the vendor logo, so
     * the logo sits at the far end.
     */
    private JToolBar createToolBar()
    {
        JToolBar toolbar = new JToolBar();
        JButton refreshButton = null;

        // Unlike the menu check, this compares against the literal "true", not a localised string.
        if (Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable")).equalsIgnoreCase("true")) {
            // Adding the Action creates a button bound to m_RefreshAction, so a click posts the
            // refresh request.
            refreshButton = toolbar.add(m_RefreshAction);
            refreshButton.setRequestFocusEnabled(false);
            refreshButton.setMargin(new Insets(2,2,2,2));
            // The disabled-style image is the resting icon and the normal image appears only on
            // rollover, with RolloverListener attached to the same button.
            refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
            refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);

            RolloverListener refreshRoll = new RolloverListener(refreshButton);
            refreshButton.addMouseListener(refreshRoll);
            refreshButton.setAlignmentY(0.5f);
            refreshButton.setText(HBAConstants.getString("refresh"));
        }

        // The refresh button is only present when enabled in the properties.
        if (refreshButton != null)
        {
            Dimension dim = refreshButton.getPreferredSize();
            // Setting the preferred size to its current value pins the button at that size,
            // whatever its text or icon later become.
            refreshButton.setPreferredSize(dim);
        }

        toolbar.add(Box.createGlue());

        RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
        logo.addActionListener(new LogoAction( QConstants.getVendorString("vendor_home")));
        logo.setAlignmentY(0.5f);
        toolbar.add(logo);

        return toolbar;
    }

    private JLabel createStatusBar()
    {
        // A single space rather than empty text keeps the label one text line high while there is
        // no status to show.
        JLabel stBar = new JLabel (" ");
        stBar.setBorder(new EtchedBorder());
        return (stBar);
    }

    /**
     * This control supplies no tree, so callers get null.
     */
    public JTree getTree()
    {
        return null;
    }

    public String getTreeName()
    {
        return (HBAConstants.getString("HBATreeName"));
    }

    public String getApplicationTitle()
    {
        return (QConstants.getVendorString("HBAAppName"));
    }

    public JToolBar getToolBar()
    {
        return m_ToolBar;
    }

    public JMenuBar getMenuBar()
    {
        return (m_MenuBar);
    }
    public JComponent getStatusBar()
    {
        return (m_StatusBar);
    }

    /**
     * Static nested action that reaches the control through an explicit reference. It answers its
     * own refresh request (code 1), then reposts the three code-0 requests, whose answers go to
     * the outer response method.
     */
    private static class RefreshAction extends AbstractAction implements ComResponse
    {
        private final LaunchTreeControl launchTreeControl;

        public RefreshAction(LaunchTreeControl launchTreeControl)
        {
            super(HBAConstants.getString("refresh"));
            this.launchTreeControl = launchTreeControl;
            putValue(SHORT_DESCRIPTION, HBAConstants.getString("refresh"));
        }

        public  void  actionPerformed(ActionEvent e)
        {
            // The action itself is the responder, so the answer to request 1 comes to the response
            // method below, not the outer one.
            Com com = new Com(this, 1, 2, null);
            launchTreeControl.m_Thread.postRequest(com);
        }

        /**
         * On success it clears the text dump, waits two seconds on the calling thread, resets
         * listIndex so new lists fill from slot 0, and reposts the three requests.
         */
        public void  response(Com com)
        {
            if (com.getErrorCode() == 0)
            {
                launchTreeControl.m_Area.setText("");
                //Refresh jniFabric and topology.
                System.out.println("Sleep after refresh.");
                try
                {
                    Thread.sleep(2000);
                }
                catch(Exception e){}
                System.out.println("Sleep after refresh completed.");
                //call the getOutPutObj for each element. OutPut object is set (WWN).
                launchTreeControl.listIndex = 0;
                for(int i=0;i<3;i++){
                    // The reposted requests name m_instance as responder, so their answers reach
                    // the singleton's response method and fill its listArray.
                    launchTreeControl.m_Thread.postRequest(new Com(m_instance, 0, 2, new Integer(i)));
                }
                //Now update topology after updating listArray
                launchTreeControl.isRefreshCalled=true;
                Trace.warn("Refresh Completed.");
            }
            else
            {
                // Reached only with a nonzero error code, so this check always holds; a missing
                // output object on a successful request is not reported here.
                if (com.getErrorCode() != 0)
                    Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append( " Failed with error code:  ").append(com.getErrorCode()).append(".").toString());

                if (com.getOutputObject() == null)
                    Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
            }
        }
    }

    /**
     * The argument is ignored; each call only writes a trace message at level 900.
     */
    public void setCommandLine(CommandLine cmd)
    {

        Trace.traceAt(900, "No command line parameters specified.");
    }

    public Hashtable getObjectToNodeHash()
    {
        return (m_ObjectToNodeHash);
    }

    /**
     * Handles the File Exit item, which createMenuBar registered with this object.
     */
    public void actionPerformed(ActionEvent e)
    {
        MainFrame.instance().requestShutdown();
    }
    /**
     * Must be called before updateTarget, which uses this split pane without a null check.
     */
    public void setTarget(JSplitPane jsp){
        m_SplitPane = jsp;
    }
    /**
     * Each call wraps m_Area in a new scroll pane for the left side; the right side is replaced
     * only once a topology exists.
     */
    public void updateTarget(){

        m_ScrollPane = new JScrollPane(m_Area);
        m_SplitPane.setLeftComponent(m_ScrollPane);

        if(topology != null){
            m_ScrollPaneTopology = new JScrollPane(topology);
            m_SplitPane.setRightComponent(m_ScrollPaneTopology);
        }

    }


    /**
     * Hides and disposes the dialog it was given; the About dialog's OK button uses it.
     */
    public static class CloseAction extends AbstractAction
    {
        private JDialog m_Dialog;

        public CloseAction(LaunchTreeControl launchTreeControl, JDialog dialog)
        {
            this.launchTreeControl = launchTreeControl;
            m_Dialog = dialog;
        }

        /**
         * Disposing after hiding frees the dialog's native resources, so the same dialog cannot be
         * shown again.
         */
        public void actionPerformed(ActionEvent e)
        {
            m_Dialog.setVisible(false);
            m_Dialog.dispose();
        }

        private final LaunchTreeControl launchTreeControl;
    }

}
