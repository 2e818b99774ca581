/*
 * Shows and edits one adapter's VI settings: an enable checkbox, a four-field IP address, and a
 * NIC number set through a text field paired with a scroll bar. It also lets the user fetch, edit
 * and send back the host's host file. Values are read from the adapter's AdapterVIRegistry in
 * updateInformation, which runs at construction, on each registry change notification and, through
 * m_Updater, after every host reply. User actions write through the registry and are first checked
 * by checkProtoSupported. Host file transfers are asynchronous: requests 31 (fetch) and 32 (save)
 * go to the host's COM queue, response() receives the replies, and the active and fail flags plus
 * a temporary file and its recorded modification time carry state between the calls; the methods
 * that start, finish or process a transfer synchronize on the panel.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.HostFile;
import com.rennemex.qms.hba.rpc.PHostFile;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.InetAddress;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/** The panel that displays the VI settings of an adapter, including
 * its ip address.
*/

public
class AdapterVITabPanel extends JPanel
                     implements RegistryChangeListener, ComResponse
{
    /** flag used to denote an invalid value for an int type.
     */
    final static public int INVALID_VALUE = -1;

    /** flag used to denote a value of an int type that has been used.
     */
    final static public int USED_VALUE = 1;

    /** flag used to denote a value of an int type that has not been used.
     */
    final static public int UNUSED_VALUE = 0;

    /**
     * Layout of the whole panel: header at the top, settings area in the centre, buttons at the
     * bottom.
     */
    BorderLayout borderLayout1 = new BorderLayout();

    /** The adapter for which this panel displays ip address information
     */
    private VIFibreAdapter m_Adapter;

    /**
     * Address of the adapter's host, read once at construction and used only for the host name
     * shown in the header.
     */
    private java.net.InetAddress m_Address;

    /** The panel that displays adapter header information at the top
     * that does not change in this tab for the life of the adapter.
     */
    private AdapterInfoTopPanel m_HeaderPanel = null;

    /**
     * Settings area laid out by gridBagLayout1: checkbox on row 0, a spacer panel on rows 1 and 2,
     * the IP address on row 3 and the NIC number on row 4.
     */
    JPanel jPanel1 = new JPanel();

    JLabel jLabel1 = new JLabel();

    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JPanel jPanel2 = new JPanel();

    JButton jButton1 = new JButton();

    /**
     * White box with a black border holding the four octet fields, with dot labels between them,
     * so they read as a single IP address entry.
     */
    JPanel jPanel3 = new JPanel();

    /**
     * First octet field; jbInit gives each octet field a NumberCheck document built with 255, plus
     * arrow, backspace and period key handlers.
     */
    JTextField jTextField1 = new JTextField();

    JLabel jLabel2 = new JLabel();

    JTextField jTextField2 = new JTextField();

    JLabel jLabel3 = new JLabel();

    JTextField jTextField3 = new JTextField();

    JLabel jLabel4 = new JLabel();

    JTextField jTextField4 = new JTextField();

    FlowLayout flowLayout1 = new FlowLayout();

    JCheckBox jCheckBox1 = new JCheckBox();

    JPanel jPanel4 = new JPanel();

    JLabel jLabel5 = new JLabel();

    TitledBorder titledBorder1;

    AdapterVIRegistry m_AdapterReg = null;

    JButton jButton2 = new JButton();

    JLabel jLabel6 = new JLabel();

    /**
     * Serial number of the last fetched host file, -1 before any fetch; saveHostFileToHost stamps
     * it on every chunk it sends back.
     */
    int m_nHostFileSeqNum = -1;

    JPanel adapterNICNumberjPanel = new JPanel();

    JScrollBar adapterNICNumberjScrollBar = new JScrollBar();

    BorderLayout adapterNICNumberBorderLayout = new BorderLayout();

    JTextField adapterNICNumberjTextField = new JTextField();

    /**
     * Host file editor dialog, created once in jbInit and reused for every Edit Hosts click.
     */
    EditHostFileDlg m_EditHostFileDlg = null;

    HostVIRegistry hostReg = null;

    /**
     * True from posting request 31 until its reply is handled; blocks new fetches and saves and
     * makes hostFileNeedsSaving return false.
     */
    boolean m_bHostFileRetrieveActive = false;
    /**
     * Set when a fetch fails (non-zero error code, missing output, bad reply status or a temp file
     * write error); cleared when a new fetch is posted.
     */
    boolean m_bHostFileRetrieveFail   = false;
    /**
     * True from posting request 32 until its reply or error arrives; blocks further fetches and
     * saves.
     */
    boolean m_bHostFileSaveActive = false;
    /**
     * Set when a save could not be built or posted, or when the host reports an error or bad
     * status; cleared after a save is posted.
     */
    boolean m_bHostFileSaveFail   = false;

    public final String m_TempFileNamePrefix = new String("HostFile");
    public final String m_TempFileNameSuffix = new String("tmp");

    /**
     * Refresh task handed to SwingUtilities.invokeLater, so updateInformation runs on the event
     * dispatch thread even when triggered by replies arriving through response().
     */
    Runnable m_Updater = new Runnable()
    {
        public void run()
        {
            AdapterVITabPanel.this.updateInformation();
        }
    };

    /**
     * Modification time of the temporary file right after the last fetched host file was written
     * into it; hostFileNeedsSaving treats any later time as a user edit.
     */
    long m_FileLastModified = 0;
    /**
     * Path of the temporary file created in jbInit, which holds the local copy of the host file.
     */
    String  m_HostFilePathName=null;
    /**
     * Set by the first registry change notification and never cleared; before that,
     * checkProtoSupported refuses actions silently, and afterwards it can also show an error and
     * reset the checkbox.
     */
    boolean m_bDiplayWarn=false;

    /** Construction
     * @param adapter the adapter that this panel displays ip address
     * information for.
     */
    public AdapterVITabPanel(VIFibreAdapter adapter)
    {
        m_Adapter = adapter;

        m_Address = m_Adapter.getHost().getAddress();

        m_AdapterReg = m_Adapter.getAdapterVIRegistry();

        // add ourself as a listener for registry changes
        m_AdapterReg.addRegistryChangeListener(this);

        // jbInit failures are only printed, so the panel can be left partly built while still
        // registered; finalize is the only place in this class that removes the listener.
        try
        {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Initialize each of the components comprising this panel.
     */
    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("Adapter VI Settings");
        this.setLayout(borderLayout1);
        m_HeaderPanel =
            new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
        jLabel1.setText("IP Address: ");
        jPanel1.setLayout(gridBagLayout1);
        jButton1.setText("Update");
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                AdapterVITabPanel.this.jButton1_actionPerformed(e);
            }
        });
        jPanel3.setBackground(Color.white);
        jPanel3.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanel3.setLayout(flowLayout1);
        jTextField1.setBorder(null);
        jTextField1.setColumns(3);
        jLabel2.setText(".");
        jTextField2.setBorder(null);
        jTextField2.setColumns(3);
        jLabel3.setText(".");
        jTextField3.setBorder(null);
        jTextField3.setColumns(3);
        jLabel4.setText(".");
        jTextField4.setBorder(null);
        jTextField4.setColumns(3);
        jCheckBox1.setText("Enable VI");
        jCheckBox1.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                AdapterVITabPanel.this.jCheckBox1_itemStateChanged(e);
            }
        });
        jLabel5.setText(" ");
        jTextField1.addKeyListener(new RightArrowKey(this));
        jTextField2.addKeyListener(new RightArrowKey(this));
        jTextField3.addKeyListener(new RightArrowKey(this));
        jTextField4.addKeyListener(new RightArrowKey(this));
        jTextField1.addKeyListener(new LeftArrowKey(this));
        jTextField2.addKeyListener(new LeftArrowKey(this));
        jTextField3.addKeyListener(new LeftArrowKey(this));
        jTextField4.addKeyListener(new LeftArrowKey(this));
        jTextField1.addKeyListener(new BackKey(this));
        // Each octet field swaps in a NumberCheck document built with 255 and the field's current
        // text; BackKey casts the document back to NumberCheck, so every field that has a BackKey
        // must keep this document.
        jTextField1.setDocument(new NumberCheck(255, jTextField1.getText()));
        jTextField1.addKeyListener(new PeriodKey(this));
        jTextField2.addKeyListener(new BackKey(this));
        jTextField2.setDocument(new NumberCheck(255, jTextField2.getText()));
        jTextField2.addKeyListener(new PeriodKey(this));
        jTextField3.addKeyListener(new BackKey(this));
        jTextField3.setDocument(new NumberCheck(255, jTextField3.getText()));
        jTextField3.addKeyListener(new PeriodKey(this));
        jTextField4.addKeyListener(new BackKey(this));
        jTextField4.setDocument(new NumberCheck(255, jTextField4.getText()));
        jTextField4.addKeyListener(new PeriodKey(this));
        jPanel1.setBorder(titledBorder1);
        jButton2.setText("Edit Hosts");
        jButton2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                AdapterVITabPanel.this.jButton2_actionPerformed(e);
            }
        });
        jLabel6.setText("VI Device Number:  ");
        // Row 3: the label sits in column 0 and the IP box spans columns 2 and 3.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jPanel3, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(jTextField1, null);
        jPanel3.add(jLabel4, null);
        jPanel3.add(jTextField2, null);
        jPanel3.add(jLabel2, null);
        jPanel3.add(jTextField3, null);
        jPanel3.add(jLabel3, null);
        jPanel3.add(jTextField4, null);
        jPanel1.add(jCheckBox1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jPanel4, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel4.add(jLabel5, null);
        jPanel1.add(jLabel6, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(adapterNICNumberjPanel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(m_HeaderPanel, BorderLayout.NORTH);
        this.add(jPanel1, BorderLayout.CENTER);
        this.add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
        // The NIC panel is sized from the text field's height plus 10 pixels so the field and its
        // scroll bar fit side by side.
        adapterNICNumberjPanel.setPreferredSize(new Dimension(50,
            (int)jTextField1.getPreferredSize().getHeight()+10));
        adapterNICNumberjPanel.setLayout(adapterNICNumberBorderLayout);
        // A JScrollBar's highest reachable value is its maximum minus the visible amount, so with
        // an extent of 1 the maximum is set one past MAX_ADAPTER_NIC_NUMBER; if MAX were 9, the
        // maximum would be 10 and the value could still reach 9.
        adapterNICNumberjScrollBar.setVisibleAmount(1);
        // A negative unit increment reverses the arrow buttons, so the top arrow raises the number
        // and the bottom arrow lowers it; clicks in the track move it by one.
        adapterNICNumberjScrollBar.setUnitIncrement(-1);
        adapterNICNumberjScrollBar.setMaximum(AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER+1);
        adapterNICNumberjScrollBar.setMinimum(AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER);
        adapterNICNumberjScrollBar.setBlockIncrement(1);
        adapterNICNumberjScrollBar.addAdjustmentListener(new AdjustmentListener()
            {
                public void adjustmentValueChanged(AdjustmentEvent e)
                {
                    AdapterVITabPanel.this.
                        adapterNICNumberjScrollBar_adjustmentValueChanged(e);
                } // end adjustmentValueChanged( )
            });
        adapterNICNumberjTextField.setColumns(4);
        adapterNICNumberjTextField.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    AdapterVITabPanel.this.
                        adapterNICNumberjTextField_keyReleased(e);
                }
            });
        adapterNICNumberjPanel.add(adapterNICNumberjTextField, BorderLayout.CENTER);
        adapterNICNumberjPanel.add(adapterNICNumberjScrollBar, BorderLayout.EAST);

        m_EditHostFileDlg = new EditHostFileDlg(MainFrame.instance(),
            "Edit host file", true, this);
        m_EditHostFileDlg.setLocationRelativeTo(MainFrame.instance());
        // local copy of the host file while it is being edited
        File myFile = File.createTempFile(m_TempFileNamePrefix, m_TempFileNameSuffix);
        // The temporary file is removed when the JVM exits normally; each panel creates its own
        // file, so panels for different adapters never share one.
        myFile.deleteOnExit();
        m_HostFilePathName = myFile.getPath();
        // First fill of the controls; it comes last because updateInformation touches the header,
        // the fields, the scroll bar and the dialog, all of which must exist by then.
        updateInformation();
    }

    /** Private method for updating the panel info whenever it may have changed.
     */
    private synchronized void  updateInformation()
    {
        try
        {
        m_HeaderPanel.setHostName(m_Address.getHostName());
        m_HeaderPanel.setAdapterName(m_Adapter.getAdapterNameString());
        m_HeaderPanel.setNodeName(m_Adapter.getPortName());
        int iAdapterNICNumber = 0;
        String adapterNICNumberString = null;
        // The registry's NIC number string wins; when it is null, the adapter number is used. A
        // non-numeric registry string throws here, and the catch below then skips the rest of the
        // refresh.
        if ((adapterNICNumberString=m_AdapterReg.getAdapterNICNumber())
            == null)
        {
            iAdapterNICNumber = m_Adapter.getAdapterNumber();
        }
        else
        {
            iAdapterNICNumber = Integer.parseInt(adapterNICNumberString);
        }
        adapterNICNumberjTextField.setText(new Integer(iAdapterNICNumber).toString());
        // Setting the scroll bar fires its adjustment listener, which writes the same number back
        // into the text field.
        adapterNICNumberjScrollBar.setValue(iAdapterNICNumber);
        m_HeaderPanel.setPortName(m_Adapter.getPortName());
        m_HeaderPanel.setPortID(m_Adapter.getPortID());
        // setSelected fires jCheckBox1_itemStateChanged, but because the checkbox then matches
        // isAdapterEnabled, the handler returns without touching the registry. A disabled adapter
        // shows 0.0.0.0.
        if ( !m_AdapterReg.isAdapterEnabled() )
        {
            jCheckBox1.setSelected(false);
            enableUI(false);
            setIPAddress( "0.0.0.0" );
        }
        else
        {
            jCheckBox1.setSelected(true);
            enableUI(true);
            // The registry address must be a dotted four-part string for setIPAddress; anything
            // else throws, and the exception is caught below.
            String ipAddress =  m_AdapterReg.getIPAddress();
            Trace.warn("Got IPAddress:  " + ipAddress + ".");
            setIPAddress( ipAddress );
        }
        // An open host file dialog is refreshed too, so it follows the fetch and save progress
        // that triggers these refreshes.
        if (m_EditHostFileDlg.isVisible())
        {
            m_EditHostFileDlg.updateInformation();
        }
        }
        catch( Exception ex )
        {
            // Any failure is only traced, leaving the controls filled only up to the step that
            // failed.
            Trace.warn("Unable to provide adapter information. Exception ex"
                + ex + ".");
        }
    }

    /** Private method for getting the IP address from the wwpn.
     */
    private String   getIPAddressFromWWPN( char acWWPN[] )
    {

        String tResult = new String();
        for( int nIdx = 0; nIdx < 4; nIdx++ )
        {
            if( 0 < nIdx )
                tResult = tResult.concat(".");
            int nTemp = acWWPN[nIdx+4];
            nTemp = nTemp & 0xFF;
            tResult = tResult.concat(Integer.toString(nTemp));
        }
        return tResult;
    }

    /** Private method for displaying an ip address
    */
    private void setIPAddress(
        String IPAddressString )
    {
       int iIndex = 0;
       int iEndIndex = 0;
       System.out.println("Got Index:  " + iIndex + ".");
       System.out.println("Got End:  " + iEndIndex + ".");

       String fnibble = IPAddressString.substring(iIndex,
           iEndIndex = IPAddressString.indexOf('.'));

       iIndex = iEndIndex+1;
       iEndIndex++;
       System.out.println("Got Index:  " + iIndex + ".");
       System.out.println("Got End:  " + iEndIndex + ".");
       String snibble = IPAddressString.substring(iIndex,
           iEndIndex = IPAddressString.indexOf('.', iEndIndex+1));

       iIndex = iEndIndex+1;
       iEndIndex++;
       System.out.println("Got Index:  " + iIndex + ".");
       System.out.println("Got End:  " + iEndIndex + ".");
       String tnibble = IPAddressString.substring(iIndex,
           iEndIndex = IPAddressString.indexOf('.', iEndIndex+1));

       iIndex = iEndIndex+1;
       iEndIndex++;
       System.out.println("Got Index:  " + iIndex + ".");
       System.out.println("Got End:  " + iEndIndex + ".");
       String onibble = IPAddressString.substring(iIndex,
           IPAddressString.length());

       System.out.println("Got first nibble:  " + fnibble + ".");
       System.out.println("Got second nibble:  " + snibble + ".");
       System.out.println("Got third nibble:  " + tnibble + ".");
       System.out.println("Got fourth nibble:  " + onibble + ".");

       // A field is rewritten only when its text differs, ignoring case, so octets that did not
       // change keep their text and caret across refreshes.
       if ( !jTextField1.getText().equalsIgnoreCase(fnibble) )
       {
           jTextField1.setText("0"); // reset the document
           jTextField1.setText(fnibble);
       }
       if ( !jTextField2.getText().equalsIgnoreCase(snibble) )
       {
           jTextField2.setText("0"); // reset the document
           jTextField2.setText(snibble);
       }
       if ( !jTextField4.getText().equalsIgnoreCase(onibble) )
       {
           jTextField4.setText("0"); // reset the document
           jTextField4.setText(onibble);
       }
       if ( !jTextField3.getText().equalsIgnoreCase(tnibble) )
       {
           jTextField3.setText("0"); // reset the document
           jTextField3.setText(tnibble);
       }
   }
   // ********************************************************

    /** A specialized keyadapter that handles the backspace key
     * for the ip address fields.
     */

//***************************************************************************
static class BackKey extends KeyAdapter
   {
       private final AdapterVITabPanel panel;

       BackKey( AdapterVITabPanel panel )
           {
           this.panel = panel;
           }
       /**
        * Key listeners run before the text field's own key bindings, so this tells the field's
        * NumberCheck document, through setBackSpace, that a backspace is about to be applied. The
        * cast requires the NumberCheck document that jbInit installs.
        */
       public void keyPressed( KeyEvent evt )
           {
           JTextField jt = (JTextField)evt.getSource();
           int keyCode = evt.getKeyCode();
           if ( keyCode == KeyEvent.VK_BACK_SPACE )
               {
               NumberCheck num = (NumberCheck)jt.getDocument();
               num.setBackSpace();
           }
       } // end keyPressed()
   } // end BackKey inner class
// ***************************************************************************

// ***************************************************************************
static class PeriodKey extends KeyAdapter
   {
       private final AdapterVITabPanel panel;

       PeriodKey( AdapterVITabPanel panel )
           {
           this.panel = panel;
           }
       /**
        * A period moves focus to the next octet field, as when typing an address; in the last
        * field focus stays put. The press is consumed in every octet field.
        */
       public void keyPressed( KeyEvent evt )
           {
           JTextField jt = (JTextField)evt.getSource();
           int keyCode = evt.getKeyCode();
           if ( keyCode == KeyEvent.VK_PERIOD )
           {
               if( jt.equals( panel.jTextField1 ) )
               {
                   System.out.println("Transfer focus to " + "jTextField2");
                   panel.jTextField2.requestFocus();
               }
               if( jt.equals( panel.jTextField2 ) )
               {
                   System.out.println("Transfer focus to " + "jTextField3");
                   panel.jTextField3.requestFocus();
               }
               if( jt.equals( panel.jTextField3 ) )
               {
                   System.out.println("Transfer focus to " + "jTextField4");
                   panel.jTextField4.requestFocus();
               }
               if( jt.equals( panel.jTextField4 ) )
               {
                   System.out.println("Do nothing");
               }

               evt.consume();
           }

       } // end keyPressed()
   } // end PeriodKey inner class
// ***************************************************************************
// ***************************************************************************
static class RightArrowKey extends KeyAdapter
   {
       private final AdapterVITabPanel panel;

       RightArrowKey( AdapterVITabPanel panel )
           {
           this.panel = panel;
           }
       /**
        * At the end of the text, focus moves to the next octet field; otherwise the caret is moved
        * one place right here. Consuming the event keeps the field's own right-arrow handling from
        * moving the caret a second time. In the last field, nothing happens at the end.
        */
       public void keyPressed( KeyEvent evt )
           {
           JTextField jt = (JTextField)evt.getSource();
           int keyCode = evt.getKeyCode();
           if ( keyCode == KeyEvent.VK_RIGHT )
           {
               if( jt.equals( panel.jTextField1 ) )
               {
                   if( jt.getCaretPosition() == jt.getText().length() )
                   {
                       System.out.println("Transfer focus to "
                           + "jTextField2");
                       panel.jTextField2.requestFocus();
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()+1);
               }
               if( jt.equals( panel.jTextField2 ) )
               {
                   if( jt.getCaretPosition() == jt.getText().length() )
                   {
                       System.out.println("Transfer focus to "
                           + "jTextField3");
                       panel.jTextField3.requestFocus();
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()+1);
               }
               if( jt.equals( panel.jTextField3 ) )
               {
                   if( jt.getCaretPosition() == jt.getText().length() )
                   {
                       System.out.println("Transfer focus to "
                           + "jTextField4");
                       panel.jTextField4.requestFocus();
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()+1);
               }
               if( jt.equals( panel.jTextField4 ) )
               {
                   if( jt.getCaretPosition() == jt.getText().length() )
                   {
                       System.out.println("Do nothing");
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()+1);
               }
               evt.consume();
           }
       } // end keyPressed()
   } // end RightArrowKey inner class
// ***************************************************************************
// ***************************************************************************
static class LeftArrowKey extends KeyAdapter
   {
       private final AdapterVITabPanel panel;

       LeftArrowKey( AdapterVITabPanel panel )
           {
           this.panel = panel;
           }
       /**
        * Mirror of RightArrowKey: at caret position 0, focus moves to the previous field, except
        * in the first field; otherwise the caret moves one place left, and the event is consumed.
        */
       public void keyPressed( KeyEvent evt )
           {
           JTextField jt = (JTextField)evt.getSource();
           int keyCode = evt.getKeyCode();
           if ( keyCode == KeyEvent.VK_LEFT )
           {
               if( jt.equals( panel.jTextField1 ) )
               {
                   if( jt.getCaretPosition() == 0 )
                       System.out.println("Do nothing");
                   else
                       jt.setCaretPosition(jt.getCaretPosition()-1);
               }
               if( jt.equals( panel.jTextField2 ) )
               {
                   if( jt.getCaretPosition() == 0 )
                   {
                       System.out.println("Transfer focus to "
                           + "jTextField1");
                       panel.jTextField1.requestFocus();
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()-1);
               }
               if( jt.equals( panel.jTextField3 ) )
               {
                   if( jt.getCaretPosition() == 0 )
                   {
                       System.out.println("Transfer focus to "
                           + "jTextField2");
                       panel.jTextField2.requestFocus();
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()-1);
               }
               if( jt.equals( panel.jTextField4 ) )
               {
                   if( jt.getCaretPosition() == 0 )
                   {
                       System.out.println("Transfer focus to "
                           + "jTextField3");
                       panel.jTextField3.requestFocus();
                   }
                   else
                       jt.setCaretPosition(jt.getCaretPosition()-1);
               }
               evt.consume();
           }
       } // end keyPressed()
   } // end LeftArrowKey inner class
// ***************************************************************************

    /** The handler for the user pressing the checkbox to enable or disable the
     * VI.
     */
    synchronized
    void  jCheckBox1_itemStateChanged(ItemEvent e)
    {
        // For a proto adapter on a host without VI support, the change is refused;
        // checkProtoSupported may then flip the checkbox back, and that second event comes through
        // here again.
        if( !checkProtoSupported() )
            return;
        // Programmatic setSelected calls from updateInformation and from the failure paths below
        // also fire this handler; this equality check makes those echoes return without a second
        // enable or disable.
        if( ( jCheckBox1.isSelected() ==
            m_AdapterReg.isAdapterEnabled() ) )
            return;
        if ( jCheckBox1.isSelected() )
        {
            System.out.println("Initial Enable.");
            // The first address is derived from elements 4 to 7 of the raw port name, not from the
            // octet fields.
            String sIPA = getIPAddressFromWWPN(m_Adapter.getRawPortName());

            try
            {
                // try to do the registry updates and enable the adapter
                if ( !m_AdapterReg.enableAdapter(sIPA) )
                {
                    // When enableAdapter returns false, the user is told, the controls are
                    // disabled and the checkbox is cleared, which fires this handler again.
                    JOptionPane.showMessageDialog(this,
                        "Unable to enable VI on adapter.\n" +
                        "Check to make sure the required drivers are loaded.",
                        "Enable VI",JOptionPane.ERROR_MESSAGE);
                    enableUI(false);
                    jCheckBox1.setSelected(false);
                    this.validate();
                }
                else
                    enableUI(true);
            }
            catch( Exception ex )
            {
               Trace.warn("Unable to enable adapter.");
               JOptionPane.showMessageDialog(this,
                   "Unable to enable VI on adapter.\n" +
                   "Check to make sure the required drivers are loaded.",
                   "Enable VI",JOptionPane.ERROR_MESSAGE);
               enableUI(false);
               jCheckBox1.setSelected(false);
            }
        }
        else
        {
            try
            {
                // try to do the registry updates and disable the adapter
                if ( !m_AdapterReg.disableAdapter() )
                {
                    JOptionPane.showMessageDialog(this,
                        "Unable to disable VI on adapter." + "\n" +
                        "Check to make sure the required drivers are loaded.",
                        "Disable VI",JOptionPane.ERROR_MESSAGE);
                    enableUI(true);
                    jCheckBox1.setSelected(true);
                }
                else
                {
                    enableUI(false);
                    setIPAddress( "0.0.0.0" );
                }
            }
            catch( Exception ex )
            {
               Trace.warn("Unable to disable adapter.");
            }
        }
    }

    /** The handler for the user pressing the button for updating.
     * the ip address information.
     */
    synchronized
    void  jButton1_actionPerformed(ActionEvent e)
    {
        if( !checkProtoSupported() )
            return;

        // When the registry does not permit writing to the host, a "synchronizing" error is shown
        // and nothing is written.
        if( !m_AdapterReg.writeToHostPermitted() )
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                HBAConstants.getString("synchronizing"),
                HBAConstants.getString("Configure_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        try
        {
            // The address comes from the octet fields, where empty fields become 0, and the NIC
            // number comes from the scroll bar value; the listeners keep that value in step with
            // its text field.
            String sIPA = getIpAddressFromUser();
            m_AdapterReg.setIpAddress(sIPA);
            m_AdapterReg.setAdapterNICNumber(
                adapterNICNumberjScrollBar.getValue() );
        }
        catch( Exception ex )
        {
           Trace.warn("Unable to enable adapter.");
        }
        // The registry values are written to the host even when the setters above threw, since
        // those exceptions are only traced, and the reboot notice is shown either way.
        m_AdapterReg.writeRegistryValuesToHost();
    JOptionPane.showMessageDialog(this,
        "The parameters that were changed will not go"
        + "\n" +
        "into effect until the system is rebooted.",
        "VI Settings",JOptionPane.INFORMATION_MESSAGE);
    }

    /** The handler for the user pressing the button for editing the
     * host file.
     */
    void  jButton2_actionPerformed(ActionEvent e)
    {
        if( !checkProtoSupported() )
            return;
        // retrieveHostFileFromHost only posts the request and returns false while a fetch or save
        // is outstanding, in which case no dialog opens. The refresh is queued before setVisible,
        // so when it runs with the dialog showing, updateInformation forwards it to the dialog.
        if ( retrieveHostFileFromHost() )
        {
            m_EditHostFileDlg.updateInformation();
            SwingUtilities.invokeLater(m_Updater);
            m_EditHostFileDlg.setVisible(true);
        }
    }

   /**
    * Reparses the text on every key release. A value above MAX_ADAPTER_NIC_NUMBER or below
    * MIN_ADAPTER_NIC_NUMBER triggers an error and is clamped; entering 15 when MAX is 9 gives 9. A
    * non-number or an empty field throws NumberFormatException, and both controls are reset to
    * MIN.
    */
   public
   void adapterNICNumberjTextField_keyReleased( KeyEvent e )
   {
       if( !checkProtoSupported() )
           return;

       int iValue = 0;
       try
       {
           iValue = Integer.parseInt(adapterNICNumberjTextField.getText());
           System.out.println("Got value:  " + iValue + ".");
           if (iValue > AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER)
           {
               JOptionPane.showMessageDialog(this,
                   "Adapter NIC number value must be 0-9.",
                   "VI Host Settings",JOptionPane.ERROR_MESSAGE);
               iValue = AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER;
               adapterNICNumberjTextField.setText(Integer.toString(iValue));
           }
           else if ((iValue < AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER))
           {
               JOptionPane.showMessageDialog(this,
                   "Adapter NIC number value must be 0-9.",
                   "VI Host Settings",JOptionPane.ERROR_MESSAGE);
               iValue = AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER;
               adapterNICNumberjTextField.setText(Integer.toString(iValue));
           }
           adapterNICNumberjScrollBar.setValue(iValue);
       }
       catch( Exception ex )
       {
           System.out.println("Got Exception ex:  " + ex + ".");
           adapterNICNumberjTextField.setText(Integer.toString(
               AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER));
           adapterNICNumberjScrollBar.setValue(
               AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER);
       }
   } // end  adapterNICNumberjTextField_keyReleased( )

   public
   void adapterNICNumberjScrollBar_adjustmentValueChanged(
       AdjustmentEvent e )
   {
       if( !checkProtoSupported() )
           return;

       // Runs for both user and programmatic changes of the scroll bar and copies its value into
       // the text field.
       adapterNICNumberjTextField.setText(Integer.toString(
       adapterNICNumberjScrollBar.getValue() ));
   } // end  adapterNICNumberjScrollBar_adjustmentValueChanged ( )

    /** current method to remove ourself as a registry change listener
     * when this object is being garbage-collected. This occurs simply in
     * case one forgets to call the deregistration method directly.
     */
   protected void finalize() throws Throwable
   {
       Trace.traceAt(600,"in AdapterVITabPanel.finalize()");
       m_AdapterReg.remRegistryChangeListener(this);
       super.finalize();
       Trace.traceAt(600,"out AdapterVITabPanel.finalize()");
   }

    /** Implemented so that this panel may receive and handle
     * changes that may occur to the adapter registry.
     */
   public
   void RegistryChangeNotify()
   {
       // refresh the data
       updateInformation();
       // Set after the refresh; from now on, checkProtoSupported shows its warning when the user
       // toggles the checkbox.
       m_bDiplayWarn = true;
   }

   boolean  checkProtoSupported()
   {

       // Returns false only for a proto adapter on a host that reports no VI support; every user
       // handler calls this first. The warning appears only when the checkbox disagrees with the
       // registry, that is, right after the user toggled it, and the checkbox is then put back to
       // the registry state; button clicks and NIC edits are refused without a message.
       if( m_Adapter.isProto() &&
           ! m_Adapter.getHost().getVISupported() )
       {
           if( m_bDiplayWarn &&
               ( jCheckBox1.isSelected() !=
                 m_AdapterReg.isAdapterEnabled() ) )
           {
               JOptionPane.showMessageDialog(MainFrame.instance(),
                   HBAConstants.getString("enable_proto"),
                   HBAConstants.getString("Configure_Error"),
                   JOptionPane.ERROR_MESSAGE);
               jCheckBox1.setSelected(
                   m_AdapterReg.isAdapterEnabled());
            }
            return false;
       }
       return true;
   }

    /** Method for getting the IP address from the user.
     */
    String getIpAddressFromUser()
    {
        JTextField jTempTF = null;

        StringBuffer buffer = new StringBuffer();


        for (int idx = 1; idx <=4; idx++)
        {
            switch (idx)
            { case 1: jTempTF = jTextField1;
                      break;
              case 2: jTempTF = jTextField2;
                      break;
              case 3: jTempTF = jTextField3;
                      break;
              case 4: jTempTF = jTextField4;
                      break;
              default:
                      break;
            }
            if (idx > 1)
            {
                buffer.append(".");
            }
            if( jTempTF.getText().length() > 0 )
            {
                buffer.append(jTempTF.getText());
            }
            else
            {
                buffer.append("0");
                jTempTF.setText("0");
            }
        }
        return buffer.toString();
    }
// ************************************************************
    void enableUI( boolean bEnable )
    {
        // The enable checkbox is left out, so VI can always be switched back on from a disabled
        // panel.
        jTextField1.setEnabled(bEnable);
        jTextField2.setEnabled(bEnable);
        jTextField3.setEnabled(bEnable);
        jTextField4.setEnabled(bEnable);
        jButton1.setEnabled(bEnable);
        jButton2.setEnabled(bEnable);
        adapterNICNumberjPanel.setEnabled(bEnable);
        adapterNICNumberjTextField.setEnabled(bEnable);
        adapterNICNumberjScrollBar.setEnabled(bEnable);
    }

    synchronized boolean  retrieveHostFileFromHost()
    {
        // Only one transfer runs at a time: a fetch is refused while another fetch or a save is
        // outstanding.
        if (!m_bHostFileRetrieveActive && !m_bHostFileSaveActive)
            {
            // Request 31 goes to the host's COM queue with this panel as the receiver; the result
            // arrives in response(), which, through handleGetHostFileReply, clears the active
            // flag.
            Com com = new Com(this,31,2,null);
            m_Adapter.getHost().getCOM().postRequest(com);
            m_bHostFileRetrieveFail   = false;
            m_bHostFileRetrieveActive = true;
            return true;
            }
        return false;
    }

    synchronized void  saveHostFileToHost()
    {
        // A save is made only when the temporary file changed since the last fetch and no save is
        // pending; hostFileNeedsSaving also returns false while a fetch runs.
        if (!hostFileNeedsSaving() || m_bHostFileSaveActive)
            return;

        try
        {
        FileReader myReader = new FileReader(m_HostFilePathName);
        HostFile tHostFile = new HostFile();

        HostFile tCurr = tHostFile;
        int read;
        try
        {
        // Reads the temporary file into a linked list of HostFile chunks, each filling acFile; a
        // new chunk is appended only after a read filled the current buffer. With a 100-char
        // buffer and a 250-char file, reads of 100, 100 and 50 give three chunks, the last half
        // full. Every chunk carries the serial number from the last fetch.
        while((read =
               myReader.read(tCurr.acFile, 0, tCurr.acFile.length) ) > 0)
        {
            tCurr.nSerialNum = m_nHostFileSeqNum;
            if (read == tCurr.acFile.length)
            {
                tCurr.pNextChunk = new HostFile();
                tCurr = tCurr.pNextChunk;
            }
        }
        }
        finally
        {
            myReader.close();
        }
        // Request 32 carries the chunk list; the active flag stays set until response() handles
        // the reply.
        Com com = new Com(this,32,2,tHostFile);
        m_Adapter.getHost().getCOM().postRequest(com);
        m_bHostFileSaveActive = true;
        }
        catch (Exception e)
            {
                // A read or post failure marks the save as failed but leaves the active flag
                // unchanged.
                e.printStackTrace();
                m_bHostFileSaveFail  = true;
                return;
            }
        m_bHostFileSaveFail  = false;
    }

    /** Implemented method for receiving responses to requests
     * to the host.
     * @param com the com requst object that has a response object.
     */
    public synchronized void response(Com com)
    {
        int nIdx = 0;
        // The success path needs a zero error code and a non-null output object; anything else
        // falls to the failure branch below.
        if (com.getErrorCode() == 0 &&
            com.getOutputObject() != null )
        {
            switch ( com.getRequest( ) )
            {
                case 31:
                    try
                    {
                        // handleGetHostFileReply writes the temporary file and clears the fetch
                        // active flag itself; a failed cast or handler exception is only printed.
                        PHostFile pResults = (PHostFile)com.getOutputObject();
                        handleGetHostFileReply( pResults );
                    }
                    catch ( Exception ex )
                    {
                        ex.printStackTrace();
                    }
                    break;
                case 32:
                    try
                    {
                        PStatus pResults = (PStatus)com.getOutputObject();
                        // A status that ComUtil.isGoodStatus rejects marks the save as failed; the
                        // finally block clears the active flag in every case.
                        if (!ComUtil.isGoodStatus(pResults.value))
                            m_bHostFileSaveFail = true;
                    }
                    catch ( Exception ex )
                    {
                        m_bHostFileSaveFail = true;
                        ex.printStackTrace();
                    }
                    finally
                    {
                        m_bHostFileSaveActive=false;
                    }
                    break;
                default:
                    System.out.println("Unhandled com response!");
            } // end switch ( com.getRequest( ) )
        }
        else
        {
            // On failure, the matching transfer is marked no longer active and failed; the error
            // code is printed only when it is non-zero.
            switch ( com.getRequest() )
            {
                case 31:
                    m_bHostFileRetrieveActive=false;
                    m_bHostFileRetrieveFail=true;
                    break;
                case 32:
                    m_bHostFileSaveFail = true;
                    m_bHostFileSaveActive=false;
                    break;
                default:
                    System.out.println("Unhandled com response!");
                    break;

            }
            if (com.getErrorCode( ) != 0 )
                System.out.println("Com request " + com.getRequest( ) +
                    " Failed with error code:  " +
                    com.getErrorCode( ) + ".");
        }
        // Every reply ends by queueing a refresh on the event dispatch thread, which also updates
        // an open host file dialog.
        SwingUtilities.invokeLater(m_Updater);
    }

    boolean hostFileRetrieveActive()
    {
        return m_bHostFileRetrieveActive;
    }

    boolean hostFileRetrieveFail()
    {
        return m_bHostFileRetrieveFail;
    }

    boolean hostFileSaveActive()
    {
        return m_bHostFileSaveActive;
    }

    boolean hostFileSaveFail()
    {
        return m_bHostFileSaveFail;
    }

    synchronized void handleGetHostFileReply(PHostFile pResults)
    {
        HostFile tHostFile = pResults.value;
        // A non-zero status in the reply means the host could not supply the file, so the fetch is
        // marked failed and ended without touching the temporary file.
        if (tHostFile.nStatus != 0 )
            {
            m_bHostFileRetrieveFail   = true;
            m_bHostFileRetrieveActive = false;
            return;
            }

        try
        {
        File myFile = new File(m_HostFilePathName);
        FileWriter myWriter = new FileWriter(myFile);
        try
        {
        // Every chunk except the last is written in full; the last one is cut at its first zero
        // char because it may be only partly filled, so a last buffer holding "abc" followed by
        // zeros writes just "abc". The FileWriter replaces the file's previous contents.
        while (tHostFile != null)
        {
            if (tHostFile.pNextChunk != null)
                {
                 myWriter.write(tHostFile.acFile);
                }
            else
                {
                int nCount=0;
                while (nCount < tHostFile.acFile.length &&
                    tHostFile.acFile[nCount] != 0)
                        ++nCount;
                String s = new String(tHostFile.acFile, 0, nCount);
                myWriter.write(s);
                }
            tHostFile = tHostFile.pNextChunk;
        }
        }
        finally
        {
            myWriter.close();
        }
        // The modification time is recorded after the writer is closed, so only later edits make
        // hostFileNeedsSaving return true; the serial number is kept for the next save.
        m_FileLastModified = myFile.lastModified();
        m_nHostFileSeqNum  = pResults.value.nSerialNum;
        }
        catch (Exception e)
            {
                e.printStackTrace();
                m_bHostFileRetrieveFail   = true;
                return;
            }
        finally
            {
                // The active flag is cleared on every exit from the write step, whether it
                // succeeded or failed; the status failure path above clears it on its own.
                m_bHostFileRetrieveActive = false;
            }
    }

    boolean hostFileNeedsSaving()
    {
        // While a fetch is running the temporary file is about to be rewritten, so nothing counts
        // as needing a save.
        if (m_bHostFileRetrieveActive)
            return false;
        try
        {
        File myFile = new File (m_HostFilePathName);
        // A missing file, or a path that is not a regular file, means there is nothing to send.
        if (!myFile.exists() || !myFile.isFile())
            return false;
        // Only a modification time strictly later than the one recorded after the last fetch
        // counts as an edit.
        if (myFile.lastModified() > m_FileLastModified)
            return true;
        return false;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }
// ************************************************************
}
