/*
 * Supplies a TreeControl whose tree is Swing's default sample JTree and whose menu bar gains one
 * "Tree" menu when startup runs. ApplicationTest loads it through control0.method=instance and
 * looks for the "started Shell Test" line it prints. Its names are fixed values, and its toolbar
 * and status bar are built new on each call.
 */
package com.rennemex;

import com.rennemex.ui.actions.Collapse_AllAction;
import com.rennemex.ui.actions.Expand_AllAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

/** Test-only tree control: Swing's sample tree with the shell's Options, Expand all and Collapse all menus. */
public class ShellTestControl implements TreeControl {
	/**
	 * Created lazily on the first instance() call and never reset, so every caller in one JVM
	 * shares the same tree and menu bar.
	 */
	private static ShellTestControl INSTANCE;
	private final JTree tree = new JTree();
	private final JMenuBar menuBar = new JMenuBar();

	public static ShellTestControl instance() {
		if (INSTANCE == null)
			INSTANCE = new ShellTestControl();
		return INSTANCE;
	}

	/**
	 * Each call appends another Tree menu to the same menuBar, so a second startup would show the
	 * menu twice.
	 */
	public void startup() {
		JMenu menu = new JMenu("Tree");
		menu.add(new OptionsAction());
		menu.add(new Expand_AllAction(tree).createMenuItem());
		menu.add(new Collapse_AllAction(tree).createMenuItem());
		menuBar.add(menu);
		// ApplicationTest reads this stdout line from the child JVM to know the control was
		// started.
		System.out.println("started " + getTreeName());
	}

	public JTree getTree() { return tree; }
	public String getTreeName() { return "Shell Test"; }
	public String getApplicationTitle() { return "Shell Test Control"; }
	public JToolBar getToolBar() { return new JToolBar(); }
	public JMenuBar getMenuBar() { return menuBar; }
	public JComponent getStatusBar() { return new JLabel("ready"); }
	public void setTarget(JSplitPane jsp) { }
	public void updateTarget() { }
	public void shutdown() { }
	public boolean isShutdownReady() { return true; }

	/**
	 * Returns a new interpreter on each call; it prints every line with a "command " prefix and
	 * always reports true.
	 */
	public CommandInterpreter getCommandInterpreter() {
		return line -> { System.out.println("command " + line); return true; };
	}
}
