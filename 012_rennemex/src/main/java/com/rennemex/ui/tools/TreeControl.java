package com.rennemex.ui.tools;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

import com.rennemex.util.CommandInterpreter;

/**
 * One tab of the MainFrame: a tree of managed elements with its own menu bar,
 * tool bar and status bar.
 */
public interface TreeControl
{
	public void startup();

	public JTree getTree();

	public String getTreeName();

	public String getApplicationTitle();

	public JToolBar getToolBar();

	public JMenuBar getMenuBar();

	public JComponent getStatusBar();

	public void setTarget(JSplitPane jsp);

	public void updateTarget();

	public void shutdown();

	public boolean isShutdownReady();

	public CommandInterpreter getCommandInterpreter();
}
