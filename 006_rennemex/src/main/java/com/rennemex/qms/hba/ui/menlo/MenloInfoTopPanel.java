/*
 * A read-only header strip that shows a host name and an adapter name side by side, each after a
 * localized label, in a flow layout. The text fields are built once in the constructor through
 * jbInit, and callers fill them afterward through setHostName and setAdapterName, each of which
 * replaces the text in full.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MenloInfoTopPanel extends JPanel {
    private JTextField m_HostField;           // host name
    private JTextField m_AdapterField;        // adapter name
    private boolean    m_bVirtual;
	private boolean m_isSCSI = false;

    public MenloInfoTopPanel( boolean isSCSI, boolean bVirtual ) {
        super();
        Trace.traceAt( Trace.LEVEL_MEM, "in MenloInfoTopPanel" );
        m_bVirtual = bVirtual;
        m_isSCSI = isSCSI;
        // Any exception raised while building the components is printed and swallowed, so the
        // panel can come back with only some of its components added.
        try { jbInit(); }
        catch ( Exception e ) { e.printStackTrace(); }
    }

    //Component initialization
    private void jbInit() throws Exception {
        setLayout( new FlowLayout() );
        m_HostField = new JTextField( 20 );
        m_AdapterField = new JTextField( 15 );
        // The fields are non-editable and borderless so they read as plain values rather than
        // inputs; their widths of 20 and 15 are column counts, not pixels.
        m_HostField.setEditable( false );
        m_AdapterField.setEditable( false );
        m_HostField.setBorder( null );
        m_AdapterField.setBorder( null );
        JLabel jhostlabel = new JLabel(HBAConstants.getString("Host"));
        JLabel jadapterlabel = new JLabel(HBAConstants.getString("Adapter"));
        add(jhostlabel);
        add(m_HostField);
        add(jadapterlabel);
        add(m_AdapterField);
        Trace.traceAt( Trace.LEVEL_MEM, "out MenloInfoTopPanel created" );
    }


    protected void finalize() throws Throwable {
        Trace.traceAt( Trace.LEVEL_MEM, "in MenloInfoTopPanel.finalize()" );
        m_HostField = null;
        m_AdapterField = null;
        super.finalize();
        Trace.traceAt( Trace.LEVEL_MEM, "out MenloInfoTopPanel.finalize()" );
    }


	public void setHostName( String name ) {
		m_HostField.setText( name );
	}

	public void setAdapterName( String name ) {
		m_AdapterField.setText( name );
	}


}
