/* Stand-in for the installer host program that loads the installer custom code (com.rennemex.acme, acme.flw, acme.smbw, the
 * qms.fabric installer actions). It is no installer: it reads a script of steps, creates the named actions, panels and rules
 * and calls them as the installer would, sharing one variable map. Panels are shown one at a time in a frame with
 * Back / Next / Exit. Unless set otherwise, simulate.hardware=true, so the wizard back end uses DemoOSServer.
 *
 * Script lines (blank lines and lines starting with # are skipped; values and class names go through substitute):
 *   set NAME VALUE          sets installer variable NAME
 *   int NAME NUMBER         sets installer variable NAME to an Integer (the variables the code casts to Integer)
 *   copy SRCDIR DESTDIR     the installer's own file install: copies the files of SRCDIR into DESTDIR
 *   action CLASS            calls install(InstallerProxy) on a new CustomCodeAction
 *   uninstall CLASS         calls uninstall(UninstallerProxy), after saving the variables in
 *                           $USER_INSTALL_DIR$/UninstallData/installvariables.properties, as an uninstaller finds them
 *                           (that folder, created before the start, goes on the class path for the bundle installvariables)
 *   panel CLASS             shows a CustomCodePanel: setupUI, panelIsDisplayed, okToContinue on Next
 *   rule CLASS              prints evaluateRule()
 * A step may end with "if RULECLASS" or "if !RULECLASS": it runs only when the rule is true (false); or with
 * "if $NAME$=VALUE" / "if !$NAME$=VALUE": only when the variable has (has not) that value, as the installer's jumps.
 * Start: java -Dsimulate.hardware=true -cp <classes> com.zerog.ia.api.pub.InstallerHost script.txt
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InstallerHost extends ProxyBase implements GUIAccess
{
    private JFrame frame;
    private final JLabel title = new JLabel();
    private final JPanel page = new JPanel(new BorderLayout());
    private final JButton back = new JButton("Back");
    private final JButton next = new JButton("Next");
    private final JButton exit = new JButton("Exit");
    final LinkedBlockingQueue<String> pressed = new LinkedBlockingQueue<String>();
    private final Map<Integer, CustomCodePanel> panels = new HashMap<Integer, CustomCodePanel>();
    private CustomCodePanel shown;

    public InstallerHost()
    {
        session.gui = this;
        setVariable("INSTALLER_UI", "SWING");
        setVariable("INSTALLER_LOCALE", "en");
        setVariable("Installer.user.selected.language", "en");
    }

    public static void main(String[] args) throws Exception
    {
        if (System.getProperty("simulate.hardware") == null)
            System.setProperty("simulate.hardware", "true");
        InstallerHost host = new InstallerHost();
        Integer code = host.run(readScript(args[0]));
        System.exit(code == null ? 0 : code.intValue());
    }

    public static List<String[]> readScript(String file) throws IOException
    {
        List<String[]> steps = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            for (String line; (line = reader.readLine()) != null;)
                if (line.trim().length() > 0 && !line.trim().startsWith("#"))
                    steps.add(line.trim().split("\\s+", 3));
        } finally {
            reader.close();
        }
        return steps;
    }

    /** Runs the steps in order; returns the exit code a step asked for with abortInstallation, or null. */
    public Integer run(List<String[]> steps) throws Exception
    {
        List<Integer> shownSteps = new ArrayList<Integer>();
        for (int i = 0; i < steps.size() && getAbortCode() == null; i++) {
            String[] step = steps.get(i);
            String kind = step[0];
            if (kind.equals("set")) {
                setVariable(step[1], step.length > 2 ? substitute(step[2]) : "");
                continue;
            }
            if (kind.equals("int")) {
                setVariable(step[1], Integer.valueOf(step[2]));
                continue;
            }
            if (kind.equals("copy")) {
                copy(new File(substitute(step[1])), new File(substitute(step[2])));
                continue;
            }
            if (step.length > 2 && !guard(step[2]))
                continue;
            Object code = Class.forName(substitute(step[1])).newInstance();
            if (kind.equals("action") || kind.equals("uninstall")) {
                CustomCodeAction action = (CustomCodeAction) code;
                try {
                    if (kind.equals("action")) {
                        System.out.println("install " + step[1] + ": " + action.getInstallStatusMessage());
                        action.install(new InstallerProxy(this));
                    } else {
                        saveInstallVariables();
                        System.out.println("uninstall " + step[1] + ": " + action.getUninstallStatusMessage());
                        action.uninstall(new UninstallerProxy(this));
                    }
                } catch (Exception e) {
                    System.out.println(step[1] + " failed: " + e);
                }
            } else if (kind.equals("rule")) {
                System.out.println("rule " + step[1] + ": " + evaluate((CustomCodeRule) code));
            } else if (kind.equals("panel")) {
                if (!panels.containsKey(i))
                    panels.put(i, (CustomCodePanel) code);
                String answer = show(panels.get(i));
                if (answer.equals("next"))
                    shownSteps.add(i);
                else if (answer.equals("back") && !shownSteps.isEmpty())
                    i = shownSteps.remove(shownSteps.size() - 1) - 1;
                else if (answer.equals("back"))
                    i--;
            }
        }
        if (frame != null)
            frame.dispose();
        System.out.println("installer host: done, exit code " + getAbortCode());
        return getAbortCode();
    }

    private void saveInstallVariables() throws IOException
    {
        if (substitute("$USER_INSTALL_DIR$").length() == 0)
            return;
        File dir = new File(substitute("$USER_INSTALL_DIR$"), "UninstallData");
        Properties variables = new Properties();
        for (Map.Entry<String, Object> entry : session.variables.entrySet())
            variables.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        if (dir.isDirectory() || dir.mkdirs()) {
            FileOutputStream out = new FileOutputStream(new File(dir, "installvariables.properties"));
            try {
                variables.store(out, null);
            } finally {
                out.close();
            }
        }
    }

    private static void copy(File from, File to) throws IOException
    {
        to.mkdirs();
        for (File file : from.listFiles()) {
            if (file.isDirectory())
                copy(file, new File(to, file.getName()));
            else
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private boolean guard(String condition)
    {
        String[] words = condition.split("\\s+");
        boolean negate = words[1].startsWith("!");
        String name = words[1].substring(negate ? 1 : 0);
        if (name.contains("=")) {
            String[] pair = name.split("=", 2);
            return substitute(pair[0]).equals(pair[1]) != negate;
        }
        try {
            CustomCodeRule rule = (CustomCodeRule) Class.forName(name).newInstance();
            return evaluate(rule) != negate;
        } catch (Exception e) {
            throw new IllegalArgumentException(condition, e);
        }
    }

    public boolean evaluate(CustomCodeRule rule)
    {
        CustomCodeRule.ruleProxy = this;
        return rule.evaluateRule();
    }

    /** Shows the panel and waits for Next ("next"), Back ("back") or an abort ("exit"); "skip" when setupUI declines. */
    public String show(final CustomCodePanel panel) throws Exception
    {
        final boolean[] setUp = new boolean[1];
        pressed.clear();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                getFrame();
                panel.customCodePanelProxy = new CustomCodePanelProxy(InstallerHost.this);
                setNextButtonEnabled(true);
                setPreviousButtonEnabled(true);
                setExitButtonEnabled(true);
                try {
                    setUp[0] = panel.setupUI(panel.customCodePanelProxy);
                } catch (RuntimeException e) {
                    System.out.println(panel.getClass().getName() + " skipped: " + e);
                }
                if (!setUp[0])
                    return;
                shown = panel;
                title.setText(panel.getTitle());
                page.removeAll();
                page.add(panel, BorderLayout.CENTER);
                frame.setVisible(true);
                frame.validate();
                frame.repaint();
                panel.panelIsDisplayed();
            }
        });
        return setUp[0] ? pressed.take() : "skip";
    }

    public Frame getFrame()
    {
        if (frame == null) {
            frame = new JFrame("Installer");
            title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
            title.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            JPanel buttons = new JPanel();
            buttons.add(exit);
            buttons.add(back);
            buttons.add(next);
            back.addActionListener(e -> pressed.offer("back"));
            next.addActionListener(e -> goNext());
            exit.addActionListener(e -> abortInstallation(1));
            frame.getContentPane().add(title, BorderLayout.NORTH);
            frame.getContentPane().add(page, BorderLayout.CENTER);
            frame.getContentPane().add(buttons, BorderLayout.SOUTH);
            frame.setSize(720, 540);
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        }
        return frame;
    }

    /** Next: the shown panel's okToContinue decides whether the installer moves on. */
    public void goNext()
    {
        if (shown == null || shown.okToContinue())
            pressed.offer("next");
    }

    public void setNextButtonEnabled(boolean enabled) { next.setEnabled(enabled); }

    public void setPreviousButtonEnabled(boolean enabled) { back.setEnabled(enabled); }

    public void setExitButtonEnabled(boolean enabled) { exit.setEnabled(enabled); }
}
