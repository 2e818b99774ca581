/*
 * Builds a transceiver asset report grouped by HBA and shows it in a viewer window. action()
 * displays a modal progress dialog and runs a worker thread. That thread obtains a database
 * connection via ReportDB and calls runReport. runReport loads san_tran_hba.jasper, first by file
 * name and then from the class loader, and fills it from that connection. On the event thread it
 * then hides the dialog and shows the viewer. If both load attempts fail, it only hides the dialog
 * and prints the message to standard output. The worker uses SwingUtilities.invokeLater for every
 * change it makes to the shared dialog.
 */
package com.rennemex.qms.hba.report;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds report logic for generating an HBA transceiver asset report 
 *  by vendor
 *
 */
public class HBATransAssetByVendorReportable extends WebStartReportable 
implements Reportable {
	
	/** the host set as context for this report */
	Host m_Host = null;
	/** the adapter set as context for this report */
	Adapter m_Adapter = null;
	/**
	 * Enabled flag, false until setEnabled(true).
	 */
	boolean m_bEnabled = false;

	public boolean isEnabled() {
		return m_bEnabled;
	}

	public void setEnabled(boolean bEnabled) {
		m_bEnabled = bEnabled;
	}

	/**
	 * loads and fills the compiled report, then hides the progress dialog
	 * and shows the report viewer on the event thread; if loading by name
	 * fails, the report is loaded as a class loader resource instead
	 */
		public static void runReport( final JDialog DialogBox, Connection  connection, String reportFile ) {
				try {
				    // An Exception from compileDesign, the load or the fill switches to the class
				    // loader attempt below.
				    compileDesign( "san_tran_hba.jasper" );
				    JasperReport jasperReport = null;
				    
				    
				    // This overload takes a file name and deserializes the compiled report from
				    // it.
				    jasperReport = (JasperReport) JRLoader.loadObject( "san_tran_hba.jasper" );
				    
				    
						// Filled with no parameters; the rows come from the report's query over
						// the given connection.
						JasperPrint jasperPrint = JasperFillManager.fillReport( 
							jasperReport, null, connection );	
				    // false stops the viewer's close from ending the JVM.
				    final JasperViewer aViewer = new JasperViewer( jasperPrint, false );
				    aViewer.setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );
				    aViewer.setTitle("SAN HBA Report Viewer");
				    aViewer.setLocationRelativeTo(MainFrame.instance());
		
				    // The event-thread task hides the progress dialog, releasing action, and then
				    // shows the viewer.
				    SwingUtilities.invokeLater(new Runnable() {
				      public void run() {
							DialogBox.setVisible( false );
				        aViewer.setVisible( true);
				      }
				    } );
				} catch ( Exception ex ) {
					try {
					    // Fallback: read the report through the application's class loader as a
					    // stream.
					    ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
					    JasperReport jasperReport = null;

					    jasperReport = (JasperReport) JRLoader.loadObject( loader.getResourceAsStream( "san_tran_hba.jasper" ) );			
							JasperPrint jasperPrint = JasperFillManager.fillReport( 
								jasperReport, null, connection );	
						    final JasperViewer aViewer = new JasperViewer( jasperPrint, false );
						    aViewer.setDefaultCloseOperation( javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE );
						    aViewer.setTitle("SAN HBA Report Viewer");
						    aViewer.setLocationRelativeTo(MainFrame.instance());
				
						    SwingUtilities.invokeLater(new Runnable() {
						      public void run() {
									DialogBox.setVisible( false );
						        aViewer.setVisible( true);
						      }
						    } );
					} catch ( Exception exc ) {

						// Holds the fallback's message followed by the first failure's; here it
						// goes only to standard output.
						String connectMsg = "Could not create the report "+
							exc.getMessage()+" "+ex.getLocalizedMessage();
						System.out.println( connectMsg );
						// On this path the dialog is hidden and no message box is shown.
						SwingUtilities.invokeLater(new Runnable() {
						  public void run() {
							DialogBox.setVisible( false );
						  }
						} );
					}
				}
		}

	/**
	 * Generates the report in a background thread while a progress
	 * dialog is shown
	 *
	 */
	public void action() {
		JOptionPane m_MessageBox = null;
		// A lone hidden button is the dialog's only option, so it shows no button.
		JButton button = new JButton("");
		Object[] option    = { button };
		button.setVisible(false);
		
		m_MessageBox = new JOptionPane(
			HBAConstants.getString("report_generation_in_progress"), 
			JOptionPane.INFORMATION_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null, option, option[0]);
		// Modal dialog; making it visible at the end of action blocks the caller until the worker
		// hides it.
		final JDialog m_DialogBox = m_MessageBox.createDialog(
			MainFrame.instance(), 
			HBAConstants.getString("report_generation"));

		
		Thread reportGenerationThread = new Thread(new Runnable() { 
		public void run() {				
			try {
				 String[] args = new String[ 0 ];
				
				 ReportDB db = new ReportDB();
				 // go has to run before getStatement, which supplies the connection.
				 db.go( args );
		
				 Statement st = db.getStatement( );
				 Connection conn = st.getConnection();
				 runReport( m_DialogBox, conn, "san_tran_hba.jrxml" );
				 // Follows runReport, which has already dealt with its own load or fill failure.
				 ReportDB.cleanup();
			}
			catch(Throwable e)
			{
				// Failures from ReportDB, or Errors that runReport lets through, end here; the
				// dialog is still closed.
				Trace.warn("exception thrown:");
				
				SwingUtilities.invokeLater(new Runnable() {
				  public void run() {
					m_DialogBox.setVisible( false );
				  }
				} );
				
				e.printStackTrace();
			}
		} });
		// The thread is started first because the modal setVisible call below blocks.
		reportGenerationThread.start();
		m_DialogBox.setVisible( true );
	}

	public String getBriefDescription() {
		return "Transceiver vendor asset by HBA report";
	}

	public String getDetailedDescription() {
		return "This report generates a transceiver asset\n"+
		"list of all attributes grouped by\n"+
		"HBA.\n";
	}

	/**
	 * Saves the given host and adapter as the report's context, unchecked.
	 */
	public void setContext( Host host, Adapter adapter ) {
		m_Host = host;
		m_Adapter = adapter;
	}

	public static void main( String argv[] )
	{

	}
}
