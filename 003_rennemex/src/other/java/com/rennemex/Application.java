/*
 * Starts the desktop application. main builds the list of tree controls from configuration
 * properties using reflection and collects their command interpreters. If enabled, it then runs a
 * single-instance check on a socket port and exits with SINGLE_INSTANCE_CHECK_FAILURE if another
 * instance should be used instead. Next it starts each control, centres MainFrame on the screen,
 * and calls init, which opens the event, alarm and host logs and adds the controls to the frame
 * before the frame is shown. The raw command line is kept in a static field so getCommandLine can
 * return it later.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Application
{
   /**
    * Exit status used when the single-instance check reports that the already running instance
    * should be used.
    */
   public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
   /**
    * Fallback port used when node.instance.portnumber is absent or is not an integer.
    */
   public static final int DEFAULT_PORT = 32022;

   /**
    * Control slots are numbered from 0, and their keys are built by concatenation; for example,
    * slot 2 reads perf.control2.name and perf.control2.method.
    */
   private static final String COUNT_KEY = "perf.control.count";
   private static final String CONTROL_STRING = "perf.control";
   private static final String NAME_STRING = ".name";
   private static final String METHOD_STRING = ".method";

   private static final String APP_NAME = "RenneMex Management Suite";

   /**
    * Stays null until main stores its arguments.
    */
   private static String[] m_CommandLine = null;

   /**
    * Each of the three opens is independent: a failure shows an error dialog owned by MainFrame,
    * and startup continues. The controls are added only after all three opens have been tried.
    */
   private static void init(TreeControl[] treeControls)
   {
      // start the event manager
      if (!EventManager.instance().open(QConstants.EVENT_LOG_FILENAME_PATH))
      {
         JOptionPane.showMessageDialog(MainFrame.instance(),"Unable to open Event log.  Check\nfile or directory permissions.", "Event Log", JOptionPane.ERROR_MESSAGE);
      }

      // start the alarm manager
      if (!AlarmManager.instance().open(QConstants.ALARM_LOG_FILENAME_PATH))
      {
         JOptionPane.showMessageDialog(MainFrame.instance(),"Unable to open Alarm log.  Check\nfile or directory permissions.", "Alarm Log", JOptionPane.ERROR_MESSAGE);
      }

      // start the host manager
      if (!HostManager.instance().open(QConstants.HOST_LOG_FILENAME_PATH))
      {
         JOptionPane.showMessageDialog(MainFrame.instance(),"Unable to open Host file.  Check\nfile or directory permissions.", "Host Log", JOptionPane.ERROR_MESSAGE);
      }

      MainFrame.instance().addControls(treeControls);
   }
   
   /** load TreeControls for use in application
    */
   private static TreeControl[] loadTreeControls()
   {
      // Collects the loaded controls in slot order; that order becomes the order of the returned
      // array.
      Vector listControls = new Vector();
      int iCount = 0;
      Method method = null;
      Class c = null;
      
      String sCount = Utilities.getProperty(COUNT_KEY);
      try
      {
         // parseInt throws NumberFormatException on null as well as on non-numeric text, so a
         // missing or bad count scans just one slot.
         iCount = Integer.parseInt(sCount);
      }
      catch (NumberFormatException exp)
      {
         iCount = 1;
      }
      
      for (int i = 0; i < iCount; i++)
      {
         
         String sName = Utilities.getProperty(CONTROL_STRING + i + NAME_STRING);
         String sMethod = Utilities.getProperty(CONTROL_STRING + i + METHOD_STRING);
         
         // The first unnamed slot ends the scan, so later slots are never read; with count 3 and
         // only slots 0 and 2 named, only slot 0 loads.
         if (sName == null)
         {
            break;  // done!
         }
            
         try
         {
            boolean bFound = false;
            c = Class.forName(sName);
            Object obj = null;
            
            if (c != null)
            {
               // The named method must be public with no parameters, and it is invoked with the
               // Class object as its target. Any exception in the lookup or the call is swallowed,
               // and the no-argument constructor is used instead.
               if (sMethod != null)
               {
                  try
                  {
                     method = c.getMethod(sMethod, null);
                     obj = method.invoke(c, null);
                     bFound = true;
                  }
                  catch (Exception exp)
                  {
                     /* empty */
                  }
               }
               if (!bFound)
               {
                  obj = c.newInstance();
               }
            }
            
            // An object that is not a TreeControl is dropped without any warning.
            if ( obj != null && obj instanceof TreeControl)
            {
               listControls.addElement(obj);
            }
         }
         catch (Exception exp)
         {
            // A failure here skips only this slot; the loop goes on to the next one.
            Trace.warn("Application: Failed to load TreeControl " + sName + ": " + exp);
         }
         
      }

      // The array may be empty; main still carries on with no controls.
      TreeControl[] arrControls = new TreeControl[listControls.size()];
      listControls.copyInto(arrControls);

      if (arrControls.length < 1)
      {
         Trace.warn("Failed to load any TreeControls!");
      }

      Trace.traceAt(900, "Application: TreeControls loaded: " + arrControls.length);
      
      return arrControls;
   }

   public static String[] getCommandLine()
   {
      return m_CommandLine;
   }

   public static void main(String[] args)
   {

      Trace.begin(true);

      m_CommandLine = args;
      TreeControl[] treeControls = loadTreeControls();
      // Controls whose interpreter is null are skipped, so icArray can be shorter than
      // treeControls.
      Vector viCommands = new Vector(treeControls.length);
      for(int i = 0; i < treeControls.length; i++)
      {
         CommandInterpreter tempCI = treeControls[i].getCommandInterpreter();
         if (tempCI != null)
         {
            viCommands.addElement(tempCI);
         }
      }
      CommandInterpreter[] icArray = new CommandInterpreter[viCommands.size()];
      viCommands.copyInto(icArray);
      
      // determine port for single instance socket, this
      // determines if another instance is already running.
      int iPort;
      try
      {
         iPort = Integer.parseInt(Utilities.getProperty("node.instance.portnumber"));
      }
      catch (NumberFormatException exp)
      {
         Trace.warn("Application: Read port property failed, using default: " + DEFAULT_PORT);
         iPort = DEFAULT_PORT;
      }
      
      // check if single instance is enabled, if so, do check
      if (Utilities.getProperty("node.single.instance.enable") == null ||
         Utilities.getProperty("node.single.instance.enable").equalsIgnoreCase(Boolean.TRUE.toString()) )
      {
         try
         {
            // The listener thread gets the interpreters collected above. Only an IOException from
            // creating or starting it leads to the fallback check below.
            SingleInstance si = new SingleInstance(APP_NAME, iPort, icArray);
            // A daemon thread does not by itself keep the JVM running.
            si.setDaemon(true);
            si.start();
         }
         catch (IOException ioExp)
         {
            // Returns false when the running instance should be used instead, and this process
            // then exits.
            boolean bRunApp = SingleInstanceCheck.isSingleInstance(APP_NAME, iPort, m_CommandLine);
   
            if (!bRunApp)
            {
               Trace.warn("Application: Instance check failed.  Please use current instance.");
               System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
            }
            else
            {
               Trace.traceAt(900, "Application: is single instance, continuing with load...");
            }
         }
      }
      
      // startup the tree controls
      for (int i = 0; i < treeControls.length; i++)
      {
         // The controls are started before MainFrame is first requested and before init adds them
         // to it.
         treeControls[i].startup();
      }

      // create the main frame      
      MainFrame frame = MainFrame.instance();

      // center application on screen
      {
         // Component.getSize returns a new Dimension, so clamping it only changes the computed
         // location and not the frame's size. For example, an 800x600 frame on a 1280x1024 screen
         // goes to (240, 212), and an oversized axis gets position 0.
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         Dimension frameSize = frame.getSize();
         if (frameSize.height > screenSize.height)
         {
            frameSize.height = screenSize.height;
         }
         if (frameSize.width > screenSize.width)
         {
            frameSize.width = screenSize.width;
         }
         frame.setLocation((screenSize.width - frameSize.width) / 2,
                           (screenSize.height - frameSize.height) / 2);
      }

      // initialize application
      init(treeControls);

      // launch frame

      frame.setVisible(true);
      // Runs any pending finalizers before main returns; the visible frame's event thread keeps
      // the application alive afterwards.
      System.runFinalization();
   }
}
