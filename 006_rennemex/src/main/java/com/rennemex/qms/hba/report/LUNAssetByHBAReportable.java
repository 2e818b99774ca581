/*
 * Creates the LUN-by-HBA asset report from the compiled design san_lun_wwuln.jasper and shows it
 * in a JasperViewer window. action opens a modal progress dialog and starts a worker thread that
 * sets up a ReportDB, gives the connection behind its statement to runReport and calls
 * ReportDB.cleanup afterward. runReport loads and fills the design by file name, and on any
 * exception repeats the load from the ClassLoaderUtilities class loader. Success, double failure
 * and the worker's own catch each post an event-thread task that hides the dialog, which lets
 * action return.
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

public class LUNAssetByHBAReportable
	extends WebStartReportable
	implements Reportable {

	/**
	 * Set by setContext; the report fill takes no parameters.
	 */
	Host m_Host = null;
	Adapter m_Adapter = null;
	/**
	 * Defaults to false until setEnabled is called.
	 */
	boolean m_bEnabled = false;

	public boolean isEnabled() {
		return m_bEnabled;
	}

	public void setEnabled(boolean bEnabled) {
		m_bEnabled = bEnabled;
	}

	/**
	 * Executes on the worker thread; all changes to the dialog and viewer are posted with
	 * invokeLater. Any Exception in the first block, compileDesign included, triggers the
	 * class-path retry.
	 */
	public static void runReport(
		final JDialog DialogBox,
		final Connection connection,
		String reportFile) {
		try {
			compileDesign( "san_lun_wwuln.jasper" );
			JasperReport jasperReport = null;
			// Resolves san_lun_wwuln.jasper as a file path relative to the working directory.
			jasperReport =
				(JasperReport) JRLoader.loadObject("san_lun_wwuln.jasper");
			// With a null parameter map the design's query runs on connection and no parameters
			// are supplied.
			JasperPrint jasperPrint =
				JasperFillManager.fillReport(
					jasperReport,
					null,
					connection);
			// false keeps a closed viewer from exiting the application.
			JasperViewer aViewer = new JasperViewer(jasperPrint, false);
			aViewer.setDefaultCloseOperation(JasperViewer.DO_NOTHING_ON_CLOSE);
			aViewer.setTitle("SAN LUN Report Viewer");
			aViewer.setLocationRelativeTo(MainFrame.instance());
			// Hides the dialog and shows the viewer in the same event-thread task.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogBox.setVisible(false);
					aViewer.setVisible(true);
				}
			});
		} catch (Exception ex) {
			try {
				// Retry that reads the design as a stream from this loader, for a design found on
				// the class path and not in the working directory.
				ClassLoader loader =
					ClassLoaderUtilities.instance().getLoader();
				JasperReport jasperReport = null;
				jasperReport =
					(JasperReport) JRLoader.loadObject(
						loader.getResourceAsStream("san_lun_wwuln.jasper"));
				JasperPrint jasperPrint =
					JasperFillManager.fillReport(
						jasperReport,
						null,
						connection);
				JasperViewer aViewer = new JasperViewer(jasperPrint, false);
				aViewer.setDefaultCloseOperation(JasperViewer.DO_NOTHING_ON_CLOSE);
				aViewer.setTitle("SAN LUN Report Viewer");
				aViewer.setLocationRelativeTo(MainFrame.instance());
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DialogBox.setVisible(false);
						aViewer.setVisible(true);
					}
				});
			} catch (Exception exc) {
				// Combines the retry's message with the first attempt's localized message.
				String connectMsg =
					"Could not create the report "
						+ exc.getMessage()
						+ " "
						+ ex.getLocalizedMessage();
				System.out.println(connectMsg);
				// Closes the dialog only; the user gets no window, and the error appears on
				// standard output.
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
		// The dialog is modal, so setVisible(true) at the end of action waits for the worker to
		// hide it.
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
					// Given an empty array; the connection for the report then comes from db's
					// statement.
					db.go(args);
					Statement st = db.getStatement();
					Connection conn = st.getConnection();
					runReport(m_DialogBox, conn, "san_lun_wwuln.jrxml");
					// Reached only if runReport returns normally.
					ReportDB.cleanup();
				} catch (Throwable e) {
					// Every Throwable is caught here and the dialog hidden, so the modal wait in
					// action still ends.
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
		// Started before the dialog is shown, because setVisible(true) blocks until the dialog is
		// hidden.
		reportGenerationThread.start();
		m_DialogBox.setVisible(true);
	}

	public String getBriefDescription() {
		return "LUN asset by attached HBA report";
	}

	public String getDetailedDescription() {
		// Each \n ends one of the three display lines.
		return "This report generates a LUN asset\n"
			+ "list of all HBA attributes grouped by\n"
			+ "attachment.\n";
	}

	public void setContext(Host host, Adapter adapter) {
		m_Host = host;
		m_Adapter = adapter;
	}

	public static void main(String[] args) {
	}
}
