/*
 * Builds the SAN flash-version report from the compiled design san_flash_host_hba.jasper and shows
 * it in a JasperViewer window. action puts up a modal progress dialog and starts a worker thread
 * that opens a ReportDB, takes its statement's connection and passes it to runReport, then calls
 * ReportDB.cleanup. runReport fills the report over that connection, first loading the design by
 * file name and, if any step fails, again from the class loader given by ClassLoaderUtilities.
 * Every path through the worker ends by hiding the dialog on the Swing event thread, which ends
 * the modal wait in action.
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

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

public class HostAssestFlashVersionReportable
	extends WebStartReportable
	implements Reportable {

	/**
	 * Host and adapter stored by setContext; the report is filled without parameters.
	 */
	Host m_Host = null;
	Adapter m_Adapter = null;
	/**
	 * Starts false, so the report counts as disabled until setEnabled(true) is called.
	 */
	boolean m_bEnabled = false;

	public boolean isEnabled() {
		return m_bEnabled;
	}

	public void setEnabled(boolean bEnabled) {
		m_bEnabled = bEnabled;
	}

	/**
	 * Runs on the worker thread, so every Swing change here is posted with invokeLater. A failure
	 * at any step of the first attempt, compileDesign included, drops into a second attempt that
	 * reads the design as a class-path resource.
	 */
	public static void runReport(
		final JDialog DialogBox,
		final Connection connection,
		String reportFile) {
		try {
			compileDesign( "san_flash_host_hba.jasper" );
			JasperReport jasperReport = null;
			// The String form of loadObject reads the file relative to the working directory.
			jasperReport =
				(JasperReport) JRLoader.loadObject("san_flash_host_hba.jasper");
			// A null parameter map fills the report with no parameters; the rows come from the
			// design's own query run on connection.
			JasperPrint jasperPrint =
				JasperFillManager.fillReport(
					jasperReport,
					null,
					connection);
			// The false flag keeps closing the viewer from exiting the application.
			JasperViewer aViewer = new JasperViewer(jasperPrint, false);
			aViewer.setDefaultCloseOperation(JasperViewer.DO_NOTHING_ON_CLOSE);
			aViewer.setTitle("SAN Flash Report Viewer");
			aViewer.setLocationRelativeTo(MainFrame.instance());
			// Hiding the dialog and showing the viewer in one event-thread task swaps the progress
			// dialog for the report window in a single step.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogBox.setVisible(false);
					aViewer.setVisible(true);
				}
			});
		} catch (Exception ex) {
			try {
				// Same steps as above, but the design is read as a stream from this loader, so it
				// is found on the class path rather than in the working directory.
				ClassLoader loader =
					ClassLoaderUtilities.instance().getLoader();
				JasperReport jasperReport = null;
				jasperReport =
					(JasperReport) JRLoader.loadObject(
						loader.getResourceAsStream("san_flash_host_hba.jasper"));
				JasperPrint jasperPrint =
					JasperFillManager.fillReport(
						jasperReport,
						null,
						connection);
				JasperViewer aViewer = new JasperViewer(jasperPrint, false);
				aViewer.setDefaultCloseOperation(JasperViewer.DO_NOTHING_ON_CLOSE);
				aViewer.setTitle("SAN Flash Report Viewer");
				aViewer.setLocationRelativeTo(MainFrame.instance());
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogBox.setVisible(false);
						aViewer.setVisible(true);
					}
				});
			} catch (Exception exc) {
				// Holds both messages: exc from the fallback and ex from the first attempt.
				String connectMsg =
					"Could not create the report "
						+ exc.getMessage()
						+ " "
						+ ex.getLocalizedMessage();
				System.out.println(connectMsg);
				// Only the dialog is hidden, so the user sees neither a report nor an error
				// window; the message reaches standard output only.
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogBox.setVisible(false);
					}
				});
			}
		}

	}

	public void action() {

		JOptionPane m_MessageBox = null;
		// A hidden button serves as the dialog's only option.
		JButton button = new JButton("");
		Object[] option = { button };
		button.setVisible(false);
		m_MessageBox =
			new JOptionPane(
				HBAConstants.getString("report_generation_in_progress"),
				JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.DEFAULT_OPTION,
				null,
				option,
				option[0]);
		// createDialog returns a modal dialog, so setVisible(true) at the end of action blocks
		// until the worker hides it.
		final JDialog m_DialogBox =
			m_MessageBox.createDialog(
				MainFrame.instance(),
				HBAConstants.getString("report_generation"));

		// We do this in a thread because if we don't, the
		// display will block while the report is generated
		Thread reportGenerationThread = new Thread(new Runnable() {
			public void run() {
				try {
					String[] args = new String[0];
					ReportDB db = new ReportDB();
					// go is given an empty argument array; db's statement then supplies the
					// connection the report is filled from.
					db.go(args);
					Statement st = db.getStatement();
					Connection conn = st.getConnection();
					runReport(m_DialogBox, conn, "san_flash_host_hba.jrxml");
					// Runs only when runReport returns normally.
					ReportDB.cleanup();
				} catch (Throwable e) {
					// Catches any Throwable, errors included, and hides the dialog so the modal
					// wait still ends.
					Trace.warn("exception thrown:");
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							m_DialogBox.setVisible(false);
						}
					});
					e.printStackTrace();
				}
			}
		});
		// The thread must start before setVisible(true), since that call does not return until the
		// dialog is hidden.
		reportGenerationThread.start();
		m_DialogBox.setVisible(true);
	}

	public String getBriefDescription() {
		return "Flash version asset by host, and HBA report";
	}

	public String getDetailedDescription() {
		// Each \n puts the description on its own short line.
		return "This report generates an HBA Flash asset\n"
			+ "list of all Version attributes grouped by\n"
			+ "Host names, and HBA.\n";
	}

	public void setContext(Host host, Adapter adapter) {
		m_Host = host;
		m_Adapter = adapter;
	}

	public static void main(String[] args) {
	}
}
