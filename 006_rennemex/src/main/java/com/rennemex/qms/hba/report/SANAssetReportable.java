/*
 * Offers one choice in the report dialog: when run, it shows a progress dialog, fills a compiled
 * JasperReports design from a database connection on a worker thread, and opens the result in a
 * viewer. action() creates the modal progress dialog, starts the worker and then blocks on that
 * dialog. The worker gets a connection from ReportDB and calls runReport, which hides the dialog
 * and shows the viewer on the event thread. If loading host.jasper from the working directory
 * fails, runReport retries from the class loader; if that also fails, it prints the message and
 * only hides the dialog.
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
 * Building an instance runs the WebStartReportable constructor, which under Web Start copies
 * logo_small.gif into the local skins folder for the report image.
 */
public class SANAssetReportable extends WebStartReportable implements Reportable
{
    Host m_Host = null;
    Adapter m_Adapter = null;
    /**
     * Set to true by the report dialog when this row is selected, and shown as the check box in
     * its first column.
     */
    boolean m_bEnabled = false;

    public SANAssetReportable()
    {

    }

    public boolean isEnabled()
    {
      return m_bEnabled;
    }

    public void setEnabled( boolean bEnabled )
    {
      m_bEnabled = bEnabled;
    }




  /**
   * Run report: This method runs the report. We will load the report and
   * fill it, then hide the progress dialog and show a report viewer.
   *
   * @param DialogBox JDialog
   * @param connection Connection
   * @param reportFile String
   */

  public static void runReport( final JDialog DialogBox, Connection connection, String reportFile )
  {
    try
    {
      // Compiles host.jasper from host.jrxml on the class path only when the file is not already
      // in the working directory. A compile failure is only traced, so the load below then throws
      // and control moves to the class loader fallback.
      compileDesign( "host.jasper" );
      JasperReport jasperReport = null;

      jasperReport = (JasperReport)
        JRLoader.
        loadObject("host.jasper");

      // Passes no parameter map, so the design gets its data only through the given connection.
      JasperPrint jasperPrint = JasperFillManager.
         fillReport(jasperReport, null, connection);

      // Display the report using the viewer
      final JasperViewer aViewer = new JasperViewer(jasperPrint, false);
      aViewer.setDefaultCloseOperation( JasperViewer.DO_NOTHING_ON_CLOSE );
      aViewer.setTitle("SAN Assest Report Viewer");
      aViewer.setLocationRelativeTo(MainFrame.instance());

      // runReport is called from the worker thread, so hiding the dialog and showing the viewer
      // are queued onto the Swing event thread.
      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          DialogBox.setVisible( false );
          aViewer.setVisible(true);
        }
      });
    }
    catch (Exception ex)
    {
        // Fallback path that reads the compiled design as a resource stream from the shared class
        // loader instead of a file.
        try
        {
            // Get the host.jasper from the ClassLoaderUtilities class loader
            ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
            JasperReport jasperReport = null;
            jasperReport = (JasperReport) JRLoader.
                            loadObject(
                                       loader.getResourceAsStream("host.jasper"));
            JasperPrint jasperPrint = JasperFillManager.
                                      fillReport(jasperReport, null, connection);
            // Display the report using the viewer
            final JasperViewer aViewer = new JasperViewer(jasperPrint, false);
            aViewer.setDefaultCloseOperation( JasperViewer.DO_NOTHING_ON_CLOSE );
            aViewer.setTitle("SAN Assest Report Viewer");
            aViewer.setLocationRelativeTo(MainFrame.instance());
            SwingUtilities.invokeLater( new Runnable()
            {
              public void run()
              {
                DialogBox.setVisible( false );
                aViewer.setVisible(true);
              }
            });
        }
        catch (Exception exc)
        {
            // Joins the fallback failure's message with the first failure's message so that both
            // causes appear in the output.
            String connectMsg = "Could not create the report " +
                                exc.getMessage() + " " +
                                ex.getLocalizedMessage();
            System.out.println ( connectMsg );
            SwingUtilities.invokeLater( new Runnable()
            {
              public void run()
              {
                DialogBox.setVisible( false );
              }
            });
        }
      }
    }




    /**
      * Run report: This method runs the report.
      */
     public void action()
     {
       // Create the dialog box.
       JOptionPane m_MessageBox = null;
       // The only option is an invisible button, so the pane shows no usable button and closes
       // only when the code hides it.
       JButton button = new JButton("");
       Object[] option =
           {button};
       button.setVisible(false);
       m_MessageBox = new JOptionPane(HBAConstants.getString(
           "report_generation_in_progress"),
                                      JOptionPane.INFORMATION_MESSAGE,
                                      JOptionPane.DEFAULT_OPTION, null, option,
                                      option[0]);
       final JDialog m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(), HBAConstants.getString("report_generation"));

       // The report runs off the event thread so the modal dialog can paint and stay on screen
       // while the report is filled.
       Thread reportGenerationThread = new Thread(new Runnable(){

         public void run()
         {
           try
           {
             // Load the host report...
             String none[] =
                 new String[0];
             ReportDB db = new ReportDB();
             db.go(none);
             java.sql.Statement st = db.getStatement();
             Connection conn = st.getConnection();
             runReport( m_DialogBox, conn, "host.jrxml" );
             ReportDB.cleanup();
           }
           catch (Throwable e)
           {
             // Catches any Throwable, errors included, so that the progress dialog is always
             // hidden and the blocked modal call returns.
             Trace.warn("exception thrown:");
             SwingUtilities.invokeLater( new Runnable()
             {
               public void run()
               {
                 m_DialogBox.setVisible(false);
               }
             });
             e.printStackTrace();
           }
         }
       });
       reportGenerationThread.start();
       // The worker must be started first, because showing a modal dialog blocks here until
       // something hides it.
       m_DialogBox.setVisible(true);
     }


     public String getBriefDescription()
     {
         return "SAN asset report";
     }



     public String getDetailedDescription()
     {
         return "This report generatea a SAN asset\n" +
             "list of all host, adapter, device and\n" +
             "lun information.\n";
     }
     public void setContext(Host host, Adapter adapter)
     {
         m_Host = host;
         m_Adapter = adapter;
     }


  public static void main(String[] args)
  {

  }


}
