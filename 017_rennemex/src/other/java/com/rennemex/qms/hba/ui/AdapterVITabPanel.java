/*
 * Shows and edits the VI settings of one fibre adapter: an enable check box, a four-field IP
 * address, an adapter NIC number made of a text field and scroll bar kept in step, and a dialog
 * for editing the host file. The constructor registers the panel with the adapter's VI registry
 * and builds the widgets, and updateInformation copies registry values into them; it runs again
 * after registry changes and host replies. The check box and Update button write back through the
 * registry. The host file is fetched and sent asynchronously through the host's COM channel:
 * retrieveHostFileFromHost and saveHostFileToHost post requests 31 and 32, response() handles the
 * replies, and a temp file plus four in-flight/failed flags hold the state between calls.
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
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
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

public
class AdapterVITabPanel extends JPanel implements RegistryChangeListener, ComResponse
{
    public static final int INVALID_VALUE = -1;
    public static final int USED_VALUE = 1;
    public static final int UNUSED_VALUE = 0;

    BorderLayout borderLayout1 = new BorderLayout();
    private VIFibreAdapter m_Adapter;
    private InetAddress m_Address;
    private AdapterInfoTopPanel m_HeaderPanel = null;
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel2 = new JPanel();
    JButton jButton1 = new JButton();
    JPanel jPanel3 = new JPanel();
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
    /**
     * The registry is the source of truth for the enable state, IP address and NIC number; the
     * check-box handler compares against it so that a programmatic setSelected matching the
     * registry does nothing.
     */
    AdapterVIRegistry m_AdapterReg = null;
    JButton jButton2 = new JButton();
    JLabel jLabel6 = new JLabel();
    /**
     * Stays -1 until a host-file retrieve succeeds, then holds the head chunk's serial number;
     * saveHostFileToHost stamps it on every chunk it sends.
     */
    int m_nHostFileSeqNum = -1;
    JPanel adapterNICNumberjPanel = new JPanel();
    JScrollBar adapterNICNumberjScrollBar = new JScrollBar();
    BorderLayout adapterNICNumberBorderLayout = new BorderLayout();
    JTextField adapterNICNumberjTextField = new JTextField();
    EditHostFileDlg m_EditHostFileDlg = null;
    HostVIRegistry hostReg = null;
    
    /**
     * These four flags track the asynchronous host-file requests: an "active" flag is set when a
     * request is posted and cleared when its reply is handled, and a "fail" flag records how the
     * last attempt ended; retrieve and save exclude each other through the active flags.
     */
    boolean m_bHostFileRetrieveActive = false;
    boolean m_bHostFileRetrieveFail = false;
    boolean m_bHostFileSaveActive = false;
    boolean m_bHostFileSaveFail = false;
    
    public final String m_TempFileNamePrefix = new String("HostFile");
    public final String m_TempFileNameSuffix = new String("tmp");
    
    /**
     * Passed to SwingUtilities.invokeLater so a refresh triggered from the COM reply path runs on
     * the event dispatch thread.
     */
    Runnable m_Updater = new Runnable()
    {
        public void run() { updateInformation(); }
    };

    /**
     * File timestamp taken right after a retrieved host file is written; hostFileNeedsSaving
     * treats any later timestamp as a user edit. While it is 0, an existing temp file counts as
     * changed.
     */
    long m_FileLastModified = 0;
    /**
     * Path of the temp file created in jbInit; the host file is written here on retrieve and read
     * back from here on save.
     */
    String m_HostFilePathName = null;
    /**
     * Stays false until the first registry change notification; until then checkProtoSupported
     * blocks actions without showing its warning dialog.
     */
    boolean m_bDiplayWarn = false;
    
    /**
     *  Constructor for this panel.
     */
    public AdapterVITabPanel(VIFibreAdapter adapter)
    {
        m_Adapter = adapter;
        // The listener is registered before jbInit, so if jbInit throws (for example, when the
        // temp file cannot be created) the panel stays registered but is only partly built, and
        // m_HostFilePathName stays null.
        m_Address = m_Adapter.getHost().getAddress();
        m_AdapterReg = m_Adapter.getAdapterVIRegistry();
        m_AdapterReg.addRegistryChangeListener(this);
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     *  Initialize this panel.
     */
    private void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("Adapter VI Settings");
        this.setLayout( borderLayout1 );
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter());
        jLabel1.setText("IP Address: ");
        jPanel1.setLayout(gridBagLayout1);
        jButton1.setText("Update");
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton1_actionPerformed(e);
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
        jCheckBox1.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                jCheckBox1_itemStateChanged(e);
            }
        });
        jLabel5.setText(" ");
        // Every octet field gets the same four key handlers and its own NumberCheck document;
        // BackKey casts the field's document to NumberCheck, so each field must keep that
        // document.
        jTextField1.addKeyListener(new RightArrowKey(this));
        jTextField2.addKeyListener(new RightArrowKey(this));
        jTextField3.addKeyListener(new RightArrowKey(this));
        jTextField4.addKeyListener(new RightArrowKey(this));
        jTextField1.addKeyListener(new LeftArrowKey(this));
        jTextField2.addKeyListener(new LeftArrowKey(this));
        jTextField3.addKeyListener(new LeftArrowKey(this));
        jTextField4.addKeyListener(new LeftArrowKey(this));
        jTextField1.addKeyListener(new BackKey());
        jTextField1.setDocument(new NumberCheck(255, jTextField1.getText()));
        jTextField1.addKeyListener(new PeriodKey(this));
        jTextField2.addKeyListener(new BackKey());
        jTextField2.setDocument(new NumberCheck(255, jTextField2.getText()));
        jTextField2.addKeyListener(new PeriodKey(this));
        jTextField3.addKeyListener(new BackKey());
        jTextField3.setDocument(new NumberCheck(255, jTextField3.getText()));
        jTextField3.addKeyListener(new PeriodKey(this));
        jTextField4.addKeyListener(new BackKey());
        jTextField4.setDocument(new NumberCheck(255, jTextField4.getText()));
        jTextField4.addKeyListener(new PeriodKey(this));
        jPanel1.setBorder(titledBorder1);
        jButton2.setText("Edit Hosts");
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton2_actionPerformed(e);
            }
        });
        jLabel6.setText("VI Device Number:  ");
        // Grid rows from top: row 0 holds the check box, rows 1-2 the spacer label panel, row 3
        // the IP label and octet box, and row 4 the NIC number label and its field-plus-scroll-bar
        // panel.
        jPanel1.add(jLabel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(jPanel3, new GridBagConstraints(2, 3, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // All three separator labels read ".", so the order they are added in does not change what
        // is shown between the octets.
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
        jPanel1.add(adapterNICNumberjPanel,
                new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(m_HeaderPanel, BorderLayout.NORTH );
        this.add( jPanel1, BorderLayout.CENTER );
        this.add(jPanel2,  BorderLayout.SOUTH);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
        // The NIC number panel is 50 pixels wide and 10 pixels taller than an octet field's
        // preferred height.
        adapterNICNumberjPanel.setPreferredSize(
                new Dimension(
                        50,
                        (int) jTextField1
                            .getPreferredSize()
                                .getHeight() + 10));
        adapterNICNumberjPanel.setLayout(adapterNICNumberBorderLayout);
        // With a visible amount of 1, a JScrollBar can only reach maximum - 1, so setting the
        // maximum to MAX_ADAPTER_NIC_NUMBER + 1 makes the usable range exactly MIN..MAX. The
        // negative unit increment reverses which arrow raises the value.
        adapterNICNumberjScrollBar.setVisibleAmount(1);
        adapterNICNumberjScrollBar.setUnitIncrement(-1);
        adapterNICNumberjScrollBar.setMaximum(AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER + 1);
        adapterNICNumberjScrollBar.setMinimum(AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER);
        adapterNICNumberjScrollBar.setBlockIncrement(1);
        adapterNICNumberjScrollBar
                .addAdjustmentListener(new java.awt.event.AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                adapterNICNumberjScrollBar_adjustmentValueChanged(e);
            }
        });
        adapterNICNumberjTextField.setColumns(4);
        adapterNICNumberjTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e)
            {
                adapterNICNumberjTextField_keyReleased(e);
            }
        });

        adapterNICNumberjPanel.add(adapterNICNumberjTextField, BorderLayout.CENTER);
        adapterNICNumberjPanel.add(adapterNICNumberjScrollBar, BorderLayout.EAST);

        // The dialog is created once and reused; updateInformation refreshes it only while it is
        // visible.
        m_EditHostFileDlg = new EditHostFileDlg(
                MainFrame.instance(),
                "Edit host file",
                true,
                this );
        
        m_EditHostFileDlg.setLocationRelativeTo(MainFrame.instance());
        
        // The temp file must exist before updateInformation and any host-file request, because
        // every later read and write uses m_HostFilePathName.
        File myFile = File.createTempFile(m_TempFileNamePrefix, m_TempFileNameSuffix);
        m_HostFilePathName = myFile.getPath();

        updateInformation();
    }

    /**
     *  Update the information for this panel.  Retrieve all appropriate data
     *  from the adapter and update the display.
     */
    final synchronized void updateInformation()
    {
        // Synchronized with the COM reply handlers, so the widgets are never refreshed while
        // response() is changing the flags or the temp file. Any exception, such as a non-numeric
        // NIC value from the registry or an IP string that setIPAddress cannot split, is caught
        // and traced. The steps after the failing one are then skipped, while the header fields
        // already set keep their new values.
        try
        {
            m_HeaderPanel.setHostName( m_Address.getHostName() );
            m_HeaderPanel.setAdapterName( m_Adapter.getAdapterNameString() );
            m_HeaderPanel.setNodeName( m_Adapter.getPortName() );

            int iAdapterNICNumber = 0;
            String adapterNICNumberString = null;

            if ( (adapterNICNumberString = m_AdapterReg.getAdapterNICNumber()) == null )
            {
                //  If the registry has no value, use the adapter number instead.
                iAdapterNICNumber = m_Adapter.getAdapterNumber();
            }
            else
            {
                iAdapterNICNumber = Integer.parseInt(adapterNICNumberString);
            }

            // Setting the scroll bar value fires its adjustment listener, which writes the same
            // number back into the text field.
            adapterNICNumberjTextField.setText(new Integer(iAdapterNICNumber).toString());
            adapterNICNumberjScrollBar.setValue(iAdapterNICNumber);

            m_HeaderPanel.setPortName( m_Adapter.getPortName() );
            m_HeaderPanel.setPortID( m_Adapter.getPortID() );

            if (! m_AdapterReg.isAdapterEnabled() )
            {
                jCheckBox1.setSelected(false);
                enableUI(false);
                setIPAddress("0.0.0.0");
            }
            else
            {
                jCheckBox1.setSelected(true);
                enableUI(true);
                String ipAddress = m_AdapterReg.getIPAddress();
                Trace.warn("Got IPAddress:  " + ipAddress + ".");
                setIPAddress(ipAddress);
            }
            if ( m_EditHostFileDlg.isVisible() )
            {
                m_EditHostFileDlg.updateInformation();
            }
        }
        catch( Exception ex )
        {
            Trace.warn("Unable to provide adapter information. "
                + "Exception ex" + ex + ".");
        }
    }

    /**
     *  Get the IP address from the WWPN.
     */
    private String getIPAddressFromWWPN(char[] acWWPN)
    {
        String tResult =  new String();
        int nIdx = 0;

        for (nIdx = 0; nIdx < 4; nIdx++)
        {
            if (nIdx > 0)
            {
                tResult = tResult.concat(".");
            }
            tResult = tResult.concat(Integer.toString((acWWPN[nIdx + 4] & 0xFF)));
        }

        return tResult;
    }

    /**
     *  Set the IP address in the textfields
     */
    private void setIPAddress(String IPAddressString)
    {
        String fnibble = new String();
        String snibble = new String();
        String tnibble = new String();
        String onibble = new String();
        int iIndex = 0;
        int iEndIndex = 0;

        System.out.println("Got Index:  " + iIndex + ".");
        System.out.println("Got End:  " + iEndIndex + ".");
        fnibble = IPAddressString.substring(iIndex,
            iEndIndex = IPAddressString.indexOf('.'));
        iIndex = iEndIndex + 1;
        iEndIndex++;

        System.out.println("Got Index:  " + iIndex + ".");
        System.out.println("Got End:  " + iEndIndex + ".");
        snibble = IPAddressString.substring(iIndex,
            iEndIndex = IPAddressString.indexOf('.', iEndIndex + 1));
        iIndex = iEndIndex + 1;
        iEndIndex++;

        System.out.println("Got Index:  " + iIndex + ".");
        System.out.println("Got End:  " + iEndIndex + ".");
        tnibble = IPAddressString.substring(iIndex,
            iEndIndex = IPAddressString.indexOf('.', iEndIndex + 1));
        iIndex = iEndIndex + 1;
        iEndIndex++;

        System.out.println("Got Index:  " + iIndex + ".");
        System.out.println("Got End:  " + iEndIndex + ".");
        onibble = IPAddressString.substring(iIndex,
            IPAddressString.length());
        System.out.println("Got first nibble:  " + fnibble + ".");
        System.out.println("Got second nibble:  " + snibble + ".");
        System.out.println("Got third nibble:  " + tnibble + ".");
        System.out.println("Got fourth nibble:  " + onibble + ".");

        // A field is rewritten only when its text differs from the parsed part. Each rewrite first
        // passes "0" and then the real part through the field's NumberCheck document.
        if (! jTextField1.getText().equalsIgnoreCase(fnibble))
        {
            jTextField1.setText("0");
            jTextField1.setText(fnibble);
        }

        if (! jTextField2.getText().equalsIgnoreCase(snibble))
        {
            jTextField2.setText("0");
            jTextField2.setText(snibble);
        }

        if (! jTextField4.getText().equalsIgnoreCase(onibble))
        {
            jTextField4.setText("0");
            jTextField4.setText(onibble);
        }

        if (! jTextField3.getText().equalsIgnoreCase(tnibble))
        {
            jTextField3.setText("0");
            jTextField3.setText(tnibble);
        }

        return;
    }

    /**
     * Tells the field's NumberCheck document that Backspace was pressed; the document's own insert
     * and remove logic decides what that changes.
     */
    class BackKey extends java.awt.event.KeyAdapter
    {
        /**
         *  Handle the back key event.
         */
        public void keyPressed( KeyEvent evt )
        {
            NumberCheck num;
            JTextField jt = ( JTextField )evt.getSource();
            int keyCode = evt.getKeyCode();

            if ( keyCode == KeyEvent.VK_BACK_SPACE )
            {
                num = ( NumberCheck )jt.getDocument();
                num.setBackSpace();
            }
        }
    }

    /**
     * Moves focus to the next octet field when "." is pressed, so a user can type an address as
     * one dotted string; the last field keeps focus.
     */
    static class PeriodKey extends KeyAdapter
    {
        final AdapterVITabPanel owner;
    
        PeriodKey(AdapterVITabPanel owner)
        {
            this.owner = owner;
        }
        
        /**
         *  Handle the period key event.
         */
        public void keyPressed( KeyEvent evt )
        {
            JTextField jt = ( JTextField )evt.getSource();
            int keyCode = evt.getKeyCode();

            if ( keyCode == KeyEvent.VK_PERIOD)
            {
                if( jt.equals( owner.jTextField1 ) )
                {
                    System.out.println( "Transfer focus to jTextField2" );
                    owner.jTextField2.requestFocus();
                }

                if( jt.equals( owner.jTextField2 ) )
                {
                    System.out.println( "Transfer focus to jTextField3" );
                    owner.jTextField3.requestFocus();
                }

                if( jt.equals( owner.jTextField3 ) )
                {
                    System.out.println( "Transfer focus to jTextField4" );
                    owner.jTextField4.requestFocus();
                }

                if( jt.equals( owner.jTextField4 ) )
                {
                    System.out.println( "Do nothing" );
                }
                // Consuming the press keeps Swing's key bindings from also acting on it; the
                // KEY_TYPED event for the character is a separate event.
                evt.consume();
            }
        }
    }

    /**
     * Moves the caret one place right, or hands focus to the next octet field when the caret is
     * already at the end of the text; at the end of the last field nothing happens.
     */
    static class RightArrowKey extends KeyAdapter
    {
        final AdapterVITabPanel owner;
    
        RightArrowKey(AdapterVITabPanel owner)
        {
            this.owner = owner;
        }
        
        /**
         *  Handle the right arrow key event.
         */
        public void keyPressed( KeyEvent evt )
        {
            JTextField jt = ( JTextField )evt.getSource();
            int keyCode = evt.getKeyCode();

            if ( keyCode == KeyEvent.VK_RIGHT )
            {
                if( jt.equals( owner.jTextField1 ) )
                {
                    if( jt.getCaretPosition() == jt.getText().length() )
                    {
                        System.out.println( "Transfer focus to jTextField2" );
                        owner.jTextField2.requestFocus();
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() + 1 );
                    }
                }

                if( jt.equals( owner.jTextField2 ) )
                {
                    if( jt.getCaretPosition() == jt.getText().length() )
                    {
                        System.out.println( "Transfer focus to jTextField3" );
                        owner.jTextField3.requestFocus();
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() + 1 );
                    }
                }

                if( jt.equals( owner.jTextField3 ) )
                {
                    if( jt.getCaretPosition() == jt.getText().length() )
                    {
                        System.out.println( "Transfer focus to jTextField4" );
                        owner.jTextField4.requestFocus();
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() + 1 );
                    }
                }

                if( jt.equals( owner.jTextField4 ) )
                {
                    if( jt.getCaretPosition() == jt.getText().length() )
                    {
                        System.out.println( "Do nothing" );
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() + 1 );
                    }
                }
                // Consuming the event stops the text field's default binding from moving the caret
                // a second time after the manual move above.
                evt.consume();
            }
        }
    }

    /**
     * The mirror of RightArrowKey: moves the caret one place left, or hands focus to the previous
     * field when the caret is at position 0; at the start of the first field nothing happens.
     */
    static class LeftArrowKey extends KeyAdapter
    {
        final AdapterVITabPanel owner;
    
        LeftArrowKey(AdapterVITabPanel owner)
        {
            this.owner = owner;
        }
        
        /**
         *  Handle the left arrow key event.
         */
        public void keyPressed( KeyEvent evt )
        {
            JTextField jt = ( JTextField )evt.getSource();
            int keyCode = evt.getKeyCode();

            if ( keyCode == KeyEvent.VK_LEFT )
            {
                if( jt.equals( owner.jTextField1 ) )
                {
                    if( jt.getCaretPosition() == 0 )
                    {
                        System.out.println( "Do nothing" );
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() - 1 );
                    }
                }

                if( jt.equals( owner.jTextField2 ) )
                {
                    if( jt.getCaretPosition() == 0 )
                    {
                        System.out.println( "Transfer focus to jTextField1" );
                        owner.jTextField1.requestFocus();
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() - 1 );
                    }
                }

                if( jt.equals( owner.jTextField3 ) )
                {
                    if( jt.getCaretPosition() == 0 )
                    {
                        System.out.println( "Transfer focus to jTextField2" );
                        owner.jTextField2.requestFocus();
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() - 1 );
                    }
                }

                if( jt.equals( owner.jTextField4 ) )
                {
                    if( jt.getCaretPosition() == 0 )
                    {
                        System.out.println( "Transfer focus to jTextField3" );
                        owner.jTextField3.requestFocus();
                    }
                    else
                    {
                        jt.setCaretPosition( jt.getCaretPosition() - 1 );
                    }
                }
                evt.consume();
            }
        }
    }

    /**
     *  Handle the enable VI check box event. 
     */ 
    synchronized void jCheckBox1_itemStateChanged(ItemEvent e)
    {
        if( !checkProtoSupported() )
        {
            return;
        }

        // When the box already matches the registry there is nothing to do. This also stops the
        // setSelected calls in the failure branches, and in updateInformation, from starting a
        // second enable or disable.
        if( jCheckBox1.isSelected() == m_AdapterReg.isAdapterEnabled() )
        {
            return;
        }

        if ( jCheckBox1.isSelected() )
        {
            System.out.println( "Initial Enable." );
            // On first enable, the IP address comes from the adapter's port name rather than from
            // the text fields; updateInformation later shows whatever the registry then reports.
            String sIPA
                 = getIPAddressFromWWPN(m_Adapter.getRawPortName());

            try
            {
                // Both a false return and an exception end the same way: an error dialog, disabled
                // fields and an unchecked box.
                if ( ! m_AdapterReg.enableAdapter(sIPA) )
                {
                    JOptionPane.showMessageDialog(
                            this,
                            "Unable to enable VI on adapter.\n"
                                + "Check to make sure the required drivers are loaded.",
                            "Enable VI", JOptionPane.ERROR_MESSAGE);
                    enableUI(false);
                    jCheckBox1.setSelected(false);
                    validate();
                }
                else
                {
                    enableUI(true);
                }
            }
            catch( Exception ex )
            {
                Trace.warn( "Unable to enable adapter." );
                JOptionPane.showMessageDialog(
                        this,
                        "Unable to enable VI on adapter.\n"
                            + "Check to make sure the required drivers are loaded.",
                        "Enable VI", JOptionPane.ERROR_MESSAGE);
                enableUI(false);
                jCheckBox1.setSelected(false);
            }
        }
        else
        {
            try
            {
                // If disabling fails, the box is checked again and the fields re-enabled. An
                // exception here is only traced, and the box and fields stay as the user left
                // them.
                if( ! m_AdapterReg.disableAdapter() )
                {
                    JOptionPane.showMessageDialog(
                            this,
                            "Unable to disable VI on adapter.\n"
                                + "Check to make sure the required drivers are loaded.",
                            "Disable VI", JOptionPane.ERROR_MESSAGE);
                    enableUI( true );
                    jCheckBox1.setSelected( true );
                }
                else
                {
                    enableUI( false );
                    setIPAddress( "0.0.0.0" );
                }
            }
            catch( Exception ex )
            {
                Trace.warn( "Unable to disable adapter." );
            }
        }
    }

    /**
     *  Handle the update button event. 
     */ 
    synchronized void jButton1_actionPerformed(ActionEvent e)
    {
        if( !checkProtoSupported() )
        {
            return;
        }

        if( !m_AdapterReg.writeToHostPermitted() )
        {
            JOptionPane.showMessageDialog(
                MainFrame.instance(),
                HBAConstants.getString("synchronizing"),
                HBAConstants.getString("Configure_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        try
        {
            String sIPA
                 = getIpAddressFromUser();

            m_AdapterReg.setIpAddress(sIPA);

            // If setIpAddress throws, the NIC number is not set, but writeRegistryValuesToHost and
            // the reboot notice below still run.
            m_AdapterReg.setAdapterNICNumber(adapterNICNumberjScrollBar.getValue());
        }
        catch( Exception ex )
        {
            Trace.warn( "Unable to enable adapter." );
        }

        m_AdapterReg.writeRegistryValuesToHost();

        JOptionPane.showMessageDialog(
                this,
                "The parameters that were changed will not go\n"
                    + "into effect until the system is rebooted.",
                "VI Settings", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     *  Handle the edit host file button event. 
     */ 
    void jButton2_actionPerformed(ActionEvent e)
    {
        if( !checkProtoSupported() )
        {
            return;
        }
        
        if (retrieveHostFileFromHost())
        {
            m_EditHostFileDlg.updateInformation();
            SwingUtilities.invokeLater( m_Updater );
            m_EditHostFileDlg.setVisible(true);
        }
    }

    /**
     *  Handle the events associated with the adapter nic number text field. 
     */ 
    public void adapterNICNumberjTextField_keyReleased(KeyEvent e)
    {
        if ( ! checkProtoSupported() )
        {
            return;
        }
        int iValue = 0;

        try
        {
            iValue = Integer.parseInt(adapterNICNumberjTextField.getText());

            System.out.println("Got value:  " + iValue + ".");

            if (iValue > AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER)
            {
                JOptionPane.showMessageDialog(this,
                        "Adapter NIC number value must be 0-9.",
                        "VI Host Settings", JOptionPane.ERROR_MESSAGE);
                iValue = AdapterVIRegistry.MAX_ADAPTER_NIC_NUMBER;
                adapterNICNumberjTextField.setText(Integer.toString(iValue));
            }
            else if (iValue < AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER)
            {
                JOptionPane.showMessageDialog(this,
                        "Adapter NIC number value must be 0-9.",
                        "VI Host Settings", JOptionPane.ERROR_MESSAGE);
                iValue = AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER;
                adapterNICNumberjTextField.setText(Integer.toString(iValue));
            }

            // If this changes the bar's value, its adjustment listener writes the number back, so
            // "05" is redisplayed as "5".
            adapterNICNumberjScrollBar.setValue(iValue);
        }
        catch (Exception ex)
        {
            System.out.println("Got Exception ex:  " + ex + ".");

            adapterNICNumberjTextField.setText(
                Integer.toString(AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER));

            adapterNICNumberjScrollBar.setValue(
                    AdapterVIRegistry.MIN_ADAPTER_NIC_NUMBER);
        }
    }

    /**
     * Mirrors the scroll bar into the text field. When checkProtoSupported returns false, the
     * field is left as it was.
     */
    public void adapterNICNumberjScrollBar_adjustmentValueChanged(AdjustmentEvent e)
    {
        if (!checkProtoSupported())
        {
            return;
        }
        adapterNICNumberjTextField.setText(
            Integer.toString(adapterNICNumberjScrollBar.getValue()));
    }
    
    /**
     *  Perform clean-up of the AdapterVITabPanel.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "in AdapterVITabPanel.finalize()");
        // Detaches from the registry's listener list when the panel is collected.
        m_AdapterReg.remRegistryChangeListener(this);
        super.finalize();
        Trace.traceAt(600, "out AdapterVITabPanel.finalize()");
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.ui.RegistryChangeListener#RegistryChangeNotify()
     */
    public void RegistryChangeNotify()
    {
        // The flag is set after the refresh, so warnings in checkProtoSupported start only once
        // the registry has reported a change.
        updateInformation();   
        m_bDiplayWarn = true;
    }

    /**
     *  Check to see if the adapter supports a VI interface.
     */
    boolean checkProtoSupported()
    {
        // Fails only for a proto adapter whose host lacks VI support. When warnings are on and the
        // check box disagrees with the registry, it shows an error and sets the box back to the
        // registry state. That setSelected fires the item handler again, and this time the states
        // match, so no second dialog appears.
        if ( m_Adapter.isProto() && ! m_Adapter.getHost().getVISupported() )
        {
            if (m_bDiplayWarn)
            {
                if ( jCheckBox1.isSelected() != m_AdapterReg.isAdapterEnabled() )
                {
                    JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                        HBAConstants.getString("enable_proto"),
                        HBAConstants.getString("Configure_Error"),
                        JOptionPane.ERROR_MESSAGE);
                    
                    jCheckBox1.setSelected(m_AdapterReg.isAdapterEnabled());
                }
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     *  Gather the IP address from the text fields, filling empty fields with 0.
     */           
    String getIpAddressFromUser()
    {
        // The switch assigns the field for each index from 1 to 4; the default branch cannot be
        // reached from this loop.
        JTextField jTempTF = null;
        StringBuffer buffer = new StringBuffer();

        for(int idx = 1; idx <= 4; idx++)
        {
             switch(idx)
            {
                 case 1:
                 {
                    jTempTF = jTextField1;
                    break;
                 }
                   
                 case 2:
                 {
                    jTempTF = jTextField2;
                    break;
                 }
                    
                 case 3:
                 {
                    jTempTF = jTextField3;
                    break;
                 }

                 case 4:
                 {
                    jTempTF = jTextField4;
                    break;
                 }

                 default:
                     break;
            }

            if(idx > 1)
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
    
    /**
     *  Enable/Disable the UI components
     */
    void enableUI(boolean bEnable)
    {
      jTextField1.setEnabled( bEnable );
      jTextField2.setEnabled( bEnable );
      jTextField3.setEnabled( bEnable );
      jTextField4.setEnabled( bEnable );
      jButton1.setEnabled( bEnable );
      jButton2.setEnabled(bEnable);
      adapterNICNumberjPanel.setEnabled(bEnable);
      adapterNICNumberjTextField.setEnabled(bEnable);
      adapterNICNumberjScrollBar.setEnabled(bEnable);
    }

    /**
     *  Post a request to the host to get the HostFile's info.
     */
    synchronized boolean retrieveHostFileFromHost()
    {
        // Posts request 31 with no input object, which response() handles as a host-file fetch
        // with a PHostFile reply. The method returns false when a retrieve or save is in flight.
        // The flags are set after posting; a reply delivered on another thread waits for this
        // monitor first, so it cannot run before they are set.
        if (!m_bHostFileRetrieveActive && !m_bHostFileSaveActive)
        {
              Com com1 = new Com(this, 31, 2, null);

            m_Adapter.getHost().getCOM().postRequest(com1);
            m_bHostFileRetrieveFail = false;
            m_bHostFileRetrieveActive = true;
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     *  Send the HostFile to the host system.  
     *  When HostFile was first retrieved from the host, the sequence number was 
     *  stored.  This sequence number is passed with the file to the host.
     */
    synchronized void saveHostFileToHost()
    {
        // Nothing is sent unless the temp file changed after the last retrieve, and
        // hostFileNeedsSaving also returns false while a retrieve is running.
        if ( ! hostFileNeedsSaving() )
        {
            return;
        }
        
        if (!m_bHostFileSaveActive)
        {
            try
            {
                // Reads the temp file into a chain of HostFile chunks of acFile.length characters
                // each. A new chunk is linked only when a read fills the current one. For example,
                // with 100-character chunks and a 150-character file, the first read fills chunk
                // one, 50 characters go into chunk two, and the next read returns -1.
                FileReader myReader = new FileReader(m_HostFilePathName);
                HostFile tHostFile = new HostFile();
                HostFile tCurr = tHostFile;
                
                int nCharsRead;
                try
                {
                while( (nCharsRead = myReader.read(
                                                    tCurr.acFile,
                                                    0,
                                                    tCurr.acFile.length) ) > 0 )
                {
                    tCurr.nSerialNum = m_nHostFileSeqNum;
                    if ( nCharsRead == tCurr.acFile.length )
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
                
                // Request 32 carries the head chunk; response() treats its reply as a PStatus.
                Com com1 = new Com(this, 32, 2, tHostFile);
                m_Adapter.getHost().getCOM().postRequest(com1);
                m_bHostFileSaveActive = true;
            }
            catch ( Exception e )
            {
                e.printStackTrace();
                // A read failure marks the save as failed without posting, and the active flag
                // keeps its earlier value.
                m_bHostFileSaveFail = true;
                return;
            }
            
            m_bHostFileSaveFail = false;
        }        
    }

    /* (non-Javadoc)
     * @see com.rennemex.qms.hba.com.ComResponse#response(com.rennemex.qms.hba.com.Com)
     */
    public synchronized void response(Com com1)
    {
        // Each reply ends by scheduling updateInformation on the event thread, so the panel and
        // any open dialog show the new flags.
        int nIdx = 0;

        // A reply is treated as successful only with error code 0 and a non-null output object;
        // anything else goes to the failure branch.
        if ( (com1.getErrorCode() == 0) && (com1.getOutputObject() != null) )
        {
            switch(com1.getRequest())
            {
                case 31:
                {
                    try
                    {
                        PHostFile pResults =
                                (PHostFile)com1.getOutputObject();
                        
                        handleGetHostFileReply(pResults);
                    }
                    catch ( Exception ex )
                    {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 32:
                {
                    try
                    {
                        PStatus pResults =
                            (PStatus)com1.getOutputObject();
                        // A reply that arrives counts as a failure when its status value is not
                        // good, or when the cast or the check throws; in every case the finally
                        // block ends the save.
                        if ( ! ComUtil.isGoodStatus(pResults.value) )
                        {
                            m_bHostFileSaveFail = true;
                        }
                    }
                    catch ( Exception ex )
                    {
                        m_bHostFileSaveFail = true;
                        ex.printStackTrace();
                    }
                    finally
                    {
                        m_bHostFileSaveActive = false;
                    }
                    break;
                }
                default:
                    System.out.println("Unhandled com response!");
                    break;
            }
        }
        else
        {
            switch(com1.getRequest())
            {
                // A failed fetch or save clears its active flag and sets its fail flag, so a new
                // request can be posted later.
                case 31:
                {
                    m_bHostFileRetrieveActive = false;
                    m_bHostFileRetrieveFail = true;
                    break;
                }
                case 32:
                {
                    m_bHostFileSaveFail = true;
                    m_bHostFileSaveActive = false;
                    break;
                }
                default:
                {    
                    System.out.println("Unhandled com response!");
                    break;
                }
            }
            
            // A null output with error code 0 also reaches this branch, but only nonzero codes are
            // printed.
            if (com1.getErrorCode() != 0)
            {
                System.out.println("Com request " + com1.getRequest() 
                    + " Failed with error code:  " + com1.getErrorCode() + ".");
            }
        }
        
        SwingUtilities.invokeLater(m_Updater);
    }
    
    /**
     * These four getters expose the request flags; they read without taking the monitor.
     */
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
        // The head chunk's status decides the outcome; a nonzero status fails the retrieve before
        // the temp file is touched.
        HostFile tHostFile = pResults.value;
        
        if (tHostFile.nStatus != 0)
        {
            m_bHostFileRetrieveFail = true;
            m_bHostFileRetrieveActive = false;
            return;
        }
        
        try
        {
            File myFile = new File(m_HostFilePathName);
            FileWriter myWriter = new FileWriter(myFile);
            try
            {
            //  Copy data to the temp file
            while (tHostFile != null)
            {
                // Every chunk except the last is written in full. The last one is cut at its first
                // NUL character, or written whole if it has none; for example, a last chunk
                // holding "abc" followed by zeros writes "abc".
                if (tHostFile.pNextChunk != null)
                {
                    myWriter.write(tHostFile.acFile);
                }
                else
                {
                    int nCount;
                    //  Find the first null char
                    for (nCount=0;
                        (nCount < tHostFile.acFile.length) && (tHostFile.acFile[nCount] != 0);
                        nCount++) {}
                        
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
            // The timestamp is taken after the writer is closed, so this write counts as the
            // baseline and not as a user edit. The serial number is taken from the head chunk.
            m_FileLastModified = myFile.lastModified();
            m_nHostFileSeqNum = pResults.value.nSerialNum;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            m_bHostFileRetrieveFail = true;
            return;
        }
        finally
        {
            // Whether the write succeeds or fails, the retrieve is no longer active. The fail flag
            // is not cleared here; retrieveHostFileFromHost resets it when it posts.
            m_bHostFileRetrieveActive = false;
        }
    }

    /**
     *  Determines if HostFile has been changed since it was retrieved.
     */
    boolean hostFileNeedsSaving()
    {
        //  If we are in the middle of getting the hostfile
        //  it won't need to be saved
        if (m_bHostFileRetrieveActive)
        {
            return false;
        }

        try
        {
            // Reports a change when the temp file's timestamp is later than the one recorded at
            // the last retrieve. For example, a file written at time T and edited at T+5s needs
            // saving. A missing file, or one that is not a regular file, never does.
            File myFile = new File(m_HostFilePathName);
            if (myFile.exists() && myFile.isFile())
            {
                return myFile.lastModified() > m_FileLastModified;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }
}
