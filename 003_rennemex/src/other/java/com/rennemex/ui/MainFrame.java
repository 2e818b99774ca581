/*
 * Builds the application's single main window: a split pane whose left side holds one tab per tree
 * control and whose right side is handed to each control as its display target. addControls fills
 * the tabs and only then starts listening for tab changes; each selection swaps in that control's
 * menu bar, toolbar, status bar and title. Closing the window calls requestShutdown, which exits
 * only when every control reports it is ready.
 */
package com.rennemex.ui;

import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main application frame that shows each tree control in its own tab
 * (The class is Singleton)
 */
public class MainFrame extends JFrame 
                        implements ChangeListener, WindowListener {
    public static final int TREE_PANE_WIDTH = 175;
    public static final int TREE_PANE_HEIGHT = 100;
    /**
     * Created on the first call to instance() and returned by every later call.
     */
    private static MainFrame INSTANCE = null;
    private JPanel m_ContentPanel = new JPanel(new BorderLayout());
    private JSplitPane m_SplitPane = new JSplitPane();
    private JTabbedPane m_Tabs = new JTabbedPane();
    private JToolBar m_ToolBar = null;
    private JComponent m_StatusBar = null;
    private TreeControl[] m_Controls = null;

    private MainFrame() {
      m_SplitPane.setRightComponent(new Panel());
      m_SplitPane.setLeftComponent(m_Tabs);
      m_ContentPanel.add(m_SplitPane, "Center");
      getContentPane().add(m_ContentPanel, "Center");
      setSize(800, 575);
      // Closing does nothing by itself, so the close button only reaches windowClosing, and
      // requestShutdown may refuse to exit.
      setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      addWindowListener(this);
    }

    public static MainFrame instance() {
      if(INSTANCE == null) {
        try {
          INSTANCE = new MainFrame();
        } catch (InternalError e) {
          System.exit(1);
        }
      }

      return INSTANCE;
    }

    public void addControls(TreeControl[] controls) {
      m_Tabs.removeAll();
      m_Controls = controls;

      for(int i = 0; i < m_Controls.length; i++) {
        m_Controls[i].setTarget(m_SplitPane);
        JScrollPane sp = new JScrollPane(m_Controls[i].getTree());
        // Removes the scroll pane's Page Up and Page Down bindings, plain, with Shift and with
        // Ctrl, so the scroll pane does not act on these keys itself.
        sp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
        sp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_MASK));
        sp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK));
        sp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        sp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.SHIFT_MASK));
        sp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK));
        sp.setPreferredSize(new Dimension(TREE_PANE_WIDTH, TREE_PANE_HEIGHT));
        m_Tabs.add(sp, m_Controls[i].getTreeName());
      }

      
      // Adding the first tab selects it, so index 0 is shown at once; with an empty array the
      // index is -1 and nothing is shown.
      updateDisplay(m_Tabs.getSelectedIndex());
      m_Tabs.addChangeListener(this);
    }

    public void stateChanged(ChangeEvent e) {
      updateDisplay(m_Tabs.getSelectedIndex());
    }

    /**
     * A negative index, meaning no tab is selected, leaves the display unchanged.
     */
    private void updateDisplay(int index) {
      if(index >= 0) {
        setJMenuBar(m_Controls[index].getMenuBar());

        if (m_ToolBar != null) {
          // The toolbar may have been dragged into its own floating window. If it is still docked
          // here, it is removed and reset to horizontal; otherwise the floating window is
          // disposed.
          Window w = SwingUtilities.windowForComponent(m_ToolBar);
          if (w == this) {
            getContentPane().remove(m_ToolBar);
            m_ToolBar.setOrientation(SwingConstants.HORIZONTAL);
          } else if (w != null) {
            w.dispose();
          }
        }


        if (m_StatusBar != null)
          m_ContentPanel.remove(m_StatusBar);

        m_ToolBar = m_Controls[index].getToolBar();

        m_StatusBar = m_Controls[index].getStatusBar();

        // The toolbar goes at the north of the frame's content pane, but the status bar goes at
        // the south of the inner panel, below the split pane.
        getContentPane().add(m_ToolBar, "North");
        m_ContentPanel.add(m_StatusBar, "South");
        m_Controls[index].updateTarget();
        setTitle(m_Controls[index].getApplicationTitle());
        m_StatusBar.updateUI();
        // Relayout is needed after the components have been swapped.
        this.validate();
      }
    }

    /**
    * Asks every control whether it is ready to shut down. If all are,
    * the controls are shut down and the application exits; otherwise
    * the application keeps running.
    */
    public void requestShutdown() { 
      boolean terminate = true;
      int index = 0;

      /* Do we have any controls loaded... */
      if(m_Controls != null) {	 
        // We control that every control is ready for shutdown.
        for(index = 0; index < m_Controls.length && (terminate == true); index++) {
          // The loop stops at the first control that is not ready, so index names that control in
          // the warning below.
          if(! m_Controls[index].isShutdownReady()) {
            terminate = false;
            break;
          }
        }

        /* Do we have the OK to shutdown... */
        if(terminate) {	 

          // Hide the main frame before shutting down the controls.
          setVisible(false);

          // Controls are shut down in array order only after all of them agreed, so none is shut
          // down when the exit is refused.
          for(int i = 0; i < m_Controls.length; i++) {
            m_Controls[i].shutdown();
          }

          Trace.warn("Exiting Application");
          System.exit(0);	 
        } else {
          Trace.warn("Unable to shutdown at this time, Control:  " + (index) + " is not ready!");
        }
      }
      else {
        // With no controls loaded, the application exits straight away.
        Trace.warn("No Control(s) to shutdown!");
        System.exit(0);
      }
    }
    /* Window methods */
    // Closing the window requests a shutdown of the application.
    public void windowClosing(WindowEvent evt) { requestShutdown(); }
    public void windowOpened(WindowEvent evt) {}
    public void windowClosed(WindowEvent evt) {}
    public void windowActivated(WindowEvent evt) {}
    public void windowDeactivated(WindowEvent evt) {}
    public void windowIconified(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}
}
