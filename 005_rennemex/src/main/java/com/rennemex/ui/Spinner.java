package com.rennemex.ui;

import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  A Spinner control (also known as "spin button"). This button
 *  looks like an up & down arrow pair and is placed to the right
 *  of a text box. Clicking the up arrow increments a value, clicking the
 *  down arrow decrements a value. Contains a text box for adding the count.
 */
public class Spinner extends JPanel {
    private JTextField            text;
    private JButton               upButton;
    private JButton               downButton;
    // Objects and methods implementing the actions for the up and down arrows
    Object                        upArrowListener;
    Object                        downArrowListener;
    Method                        upArrowActionMethod;
    Method                        downArrowActionMethod;
    //Classes identifying arguments for action methods
    // signatures
    protected static final Class[] paramClasses = new Class[] { Spinner.class };
    /**
     *  Construct a spinner control. Increment or decrement can
     * be changed using the methods setUpArrowAction and setDownArrowAction.
     */
    public Spinner() {
        buildPanel(3);
    }

    /**
     * Construct a spinner control. Increment or decrement can
     * be changed using the methods setUpArrowAction and setDownArrowAction.
     *
     * @param columns  number of columns to use to the left of the spin button
     */
    public Spinner(int columns) {
        buildPanel(columns);
    }

    /**
     * Only the three children are toggled; the panel's own enabled state is left unchanged.
     */
    public void setEnabled(boolean enabled) {
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
        text.setEnabled(enabled);
    }

    /**
     * enable/disable up spinner button
     *
     * @param enabled
     */
    public void upButtonSetEnabled(boolean enabled) {
        upButton.setEnabled(enabled);
    }

    /**
     * enable/disable down spinner button
     *
     * @param enabled
     */
    public void downButtonSetEnabled(boolean enabled) {
        downButton.setEnabled(enabled);
    }

    /**
     * Build the spin button components
     */
    protected void buildPanel(int columns) {
        // Create the buttons and text box to contain the value
        ImageIcon up = new ImageIcon(ImageLoader.getImage("Up8.gif")); //NLS
        ImageIcon down = new ImageIcon(ImageLoader.getImage("Down8.gif")); //NLS

        upButton = new JButton(up);
        downButton = new JButton(down);
        // Two 10 pixel high buttons stack to the 20 pixel height of the text field.
        upButton.setPreferredSize(new Dimension(8,10));
        downButton.setPreferredSize(new Dimension(8,10));
        upButton.addActionListener(new UpArrowListener(this));
        downButton.addActionListener(new DownArrowListener(this));

        text = new JTextField(columns);
        text.setPreferredSize(new Dimension(32, 20));
        // The field starts read-only at "0", so the value changes only through the arrows until
        // setEditable(true) is called.
        text.setEditable(false);
        text.setText("0");

        // Create & add the components
        setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();

        cons.gridx = 0;
        cons.gridy = 0;
        // The text spans grid columns 0 to 3 and both rows. The buttons take column 4, rows 0 and
        // 1.
        cons.gridwidth = 4;
        cons.gridheight = 2;
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.weightx = 2.0;
        cons.weighty = 1.0;
        add(text, cons);

        cons.gridx = 4;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        add(upButton, cons);

        cons.gridx = 4;
        cons.gridy = 1;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        add(downButton, cons);

    }

    /**
     * Get the text field contained in the spin button.
     *
     * @return  the text field associated with the spin button
     */
    public JTextField getTextField() {
        return text;
    }

    /**
     * Get the contents of the text field associated with the spin button
     *
     * @return the contents of the text field
     */
    public String getText() {
        return text.getText();
    }

    /**
     * Set the contents of the text field associated with the spin button
     *
     */
    public void setText(String s) {
        text.setText(s);
    }

    /**
     * Set the editable property of the text field associated with the spin button
     *
     * @param enable --if true, make the text field editable.  Otherwise, make it non-editable
     */
    public void setEditable(boolean enable) {
        text.setEditable(enable);
    }

    /**
     * Set the action triggered by clicking the up spin button.
     * The default action is a call to increment.
     *
     * @param upArrowListener - an instance of the object containing the designated
     *                           up arrow action method
     * @param actionMethodName - name of the method implementing the specified
     *  action.  The method must take one argument:  the Spinner that triggered it.
     * @return  1 for success, -1 if method specified not found in specified object.
     */
    public int setUpArrowAction(Object upArrowListener, String actionMethodName) {

        // Store the object and the method name
        this.upArrowListener = upArrowListener;
        // The method is cleared first, so a failed lookup leaves the arrow on its default
        // increment rather than on a previously set method. A null listener throws at getClass.
        upArrowActionMethod = null;

        // Get the class for the object containing the method to be called when
        // the up or down arrow is pressed.
        Class currentClass = upArrowListener.getClass();

        // Get the method
        try {
            // getMethod finds only public methods, including inherited ones, whose single
            // parameter is declared exactly as Spinner.
            upArrowActionMethod = currentClass.getMethod(actionMethodName, paramClasses);
        } catch (NoSuchMethodException e) {
            return -1;
        }
        return 1;
    }

    /**
     * Set the action triggered by clicking the down spin button.
     * The default action is a call to decrement.
     *
     * @param downArrowListener - an instance of the object containing the designated
     *                           down arrow action method
     * @param actionMethodName - name of the method implementing the specified
     *  down action.  The method must take one argument:  the Spinner that triggered it.
     * @return  1 for success, -1 if method specified not found in specified object.
     */
    public int setDownArrowAction(Object downArrowListener, String actionMethodName) {

        // Store the object and the method name
        this.downArrowListener = downArrowListener;

        downArrowActionMethod = null;

        // Get the class for the object containing the method to be called when
        // the up or down arrow is pressed.
        Class currentClass = downArrowListener.getClass();

        // Get the method
        try {
            downArrowActionMethod = currentClass.getMethod(actionMethodName, paramClasses);
        } catch (NoSuchMethodException e) {
            return -1;
        }
        return 1;
    }

    public void increment() {
        String string = this.text.getText();
        if (string == null)
            return;
        try {
            // decode accepts decimal, hex such as "0x1F" or "#1F", and octal such as "017". The
            // result is written back in decimal, so "0x1F" becomes "32".
            int i = (Integer.decode(string)).intValue();
            // At Integer.MAX_VALUE the text is left unchanged, so it never wraps. Non-numeric text
            // is also left unchanged.
            if (i < Integer.MAX_VALUE) {
                ++i;
                this.text.setText((Integer.toString(i)));
            }
        } catch (Exception e) { // NumberFormatException fail silently
            return;
        }
    }

    public void decrement() {
        String string = this.text.getText();
        if (string == null)
            return;
        try {
            int i = (Integer.decode(string)).intValue();
            // Decrement never goes below 0, and a negative value is left as it is.
            if (i > 0) {
                --i;
                this.text.setText((Integer.toString(i)));
            }
       } catch (Exception e) { // NumberFormatException fail silently
            return;
        }
    }

    class UpArrowListener implements ActionListener {
        Spinner spinner = null;
        public UpArrowListener(Spinner sp) {
            spinner = sp;
        }
        public void actionPerformed(ActionEvent e) {
            // Without a registered action, the default increment runs.
            if (upArrowListener == null || upArrowActionMethod == null) {
                increment();
                return;
            }

            try {
                if (upArrowActionMethod != null) {
                    Object[] args = new Object[] { spinner };
                    // An exception thrown by the action arrives wrapped in
                    // InvocationTargetException and is only printed. The text is not changed by
                    // the default step.
                    upArrowActionMethod.invoke(upArrowListener, args);
                }
            } catch (IllegalAccessException ee) {
                System.err.println(ee);
                ee.printStackTrace();
            } catch (InvocationTargetException ee) {
                System.err.println(ee);
                ee.printStackTrace();
            }

        }
    }

    class DownArrowListener implements ActionListener {
        Spinner spinner = null;
        public DownArrowListener(Spinner sp) {
            spinner = sp;
        }
        public void actionPerformed(ActionEvent e) {
            // Without a registered action, the default decrement runs.
            if (downArrowListener == null || downArrowActionMethod == null) {
                decrement();
                return;
            }

            try {
                if (downArrowActionMethod != null) {
                    Object[] args = new Object[] { spinner };
                    downArrowActionMethod.invoke(downArrowListener, args);
                }
            } catch (IllegalAccessException ee) {
                System.err.println(ee);
                ee.printStackTrace();
            } catch (InvocationTargetException ee) {
                System.err.println(ee);
                ee.printStackTrace();
            }

        }
    }
}
