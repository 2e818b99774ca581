/*
 * Builds a small numeric input: a read-only text field starting at "0" with up and down arrow
 * buttons stacked at its right. Both constructors call buildPanel, which creates the field and
 * buttons that the other methods use. On each click an inner listener checks whether an action was
 * registered with setUpArrowAction or setDownArrowAction. If one was, it calls that method
 * reflectively with this Spinner as the argument; otherwise it falls back to increment or
 * decrement.
 */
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
 * The Spinner class is a specially formatted numeric component with up/down arrow buttons.
 * The up arrow increments the text field, the down arrow decrements it.
 */
public class Spinner extends JPanel {


    /**
     * Parameter list a reflected arrow action must match exactly: one Spinner argument. A listener
     * method such as onUp(Spinner s) is found, but one taking Object or no argument is not.
     */
    protected static final Class[] paramClasses = { Spinner.class };

    private JTextField text;
    private JButton upButton;
    private JButton downButton;

    /**
     * Objects on which the reflected arrow actions are invoked; each is paired with the Method
     * field of the same direction.
     */
    Object upArrowListener;
    Object downArrowListener;

    Method upArrowActionMethod;
    Method downArrowActionMethod;

    public Spinner () {
        super();
        buildPanel(3);
    }

    public Spinner (int length) {
        super();
        buildPanel(length);
    }

    public void setEnabled(boolean enabled) {
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
        text.setEnabled(enabled);
    }

    public void upButtonSetEnabled(boolean enabled) {
        upButton.setEnabled(enabled);
    }
    public void downButtonSetEnabled(boolean enabled) {
        downButton.setEnabled(enabled);
    }

    /**
     * Descendants may override this to build their own components within a Spinner.
     * @param length
     */
    protected void buildPanel(int length) {

        // set up the images
        ImageIcon upIcon = new ImageIcon(ImageLoader.getImage("Up8.gif"));
        ImageIcon downIcon = new ImageIcon(ImageLoader.getImage("Down8.gif"));

        // set up the buttons
        upButton = new JButton(upIcon);
        downButton = new JButton(downIcon);

        upButton.setPreferredSize(new Dimension(8,10));
        downButton.setPreferredSize(new Dimension(8,10));

        upButton.addActionListener(new UpArrowListener(this));
        downButton.addActionListener(new DownArrowListener(this));

        // set up the editable text field
        text = new JTextField(length);
        // An explicit preferred size takes precedence over the column count when the field's
        // preferred width is computed.
        text.setPreferredSize(new Dimension(32,20));
        // Read-only by default, so the value changes only through the arrows or setText until
        // setEditable(true) is called.
        text.setEditable(false);
        text.setText("0");

        // set up the panel
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // The text spans columns 0 to 3 and both rows; the buttons share column 4, up in row 0 and
        // down in row 1.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2;
        gbc.weighty = 1;
        add(text, gbc);

        // The same constraints object is reused, so the anchor, fill and weights set for the text
        // also apply to both buttons; only position and span are reset.
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        add(upButton, gbc);

        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        add(downButton, gbc);

    }

    public JTextField getTextField() {
        return text;
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setEditable(boolean isEditable) {
        text.setEditable(isEditable);
    }

    /**
     * Returns 1 when a public method of that name taking a Spinner exists, and -1 when it does
     * not. The method field is cleared first, so a failed lookup leaves the up button using
     * increment. The listener must be non-null because its class is queried.
     */
    public int setUpArrowAction(Object listener, String method) {
        upArrowListener = listener;
        upArrowActionMethod = null;

        try {
            upArrowActionMethod = upArrowListener.getClass().getMethod(method, paramClasses);
        } catch (NoSuchMethodException nsme) {
            // no method so return -1
            return -1;
        }

        return 1;
    }

    /**
     * Same contract as setUpArrowAction, for the down button and decrement.
     */
    public int setDownArrowAction(Object listener, String method) {

        downArrowListener = listener;
        downArrowActionMethod = null;

        try {
                downArrowActionMethod = downArrowListener.getClass().getMethod(method, paramClasses);
        } catch (NoSuchMethodException nsme) {
            // no method so return -1
            return -1;
        }
        return 1;
    }

    /**
     * Descendants may override this to increment the Spinner's value.
     */
    public void increment() {
        String s = text.getText();
        if (s == null) return;

        try {
            // Integer.decode also reads hex and octal forms, but the result is written back in
            // decimal, so "0x1F" becomes "32". Text that does not parse is left as it is. At
            // Integer.MAX_VALUE the value stays put instead of wrapping to a negative number.
            int i = Integer.decode(s).intValue();
            if (i < Integer.MAX_VALUE) {
                text.setText(Integer.toString(i+1));
            }
        } catch (Exception e) {}
    }

    /**
     * Descendants may override this to decrement the Spinner's value.
     */
    public void decrement() {
        String s = text.getText();
        if (s == null) return;
        try {
            int i = Integer.decode(s).intValue();
            // Stops at zero: "1" becomes "0" and "0" stays "0"; a negative value such as "-3" is
            // also left unchanged.
            if (i > 0) {
                text.setText(Integer.toString(i - 1));
            }
        } catch (Exception e) {
        }
    }

    /**
     * As an inner class it reads the Spinner's current action fields on every click, so a later
     * setUpArrowAction takes effect without re-registering this listener.
     */
    class UpArrowListener implements ActionListener {

        Spinner spinner = null;

        public UpArrowListener(Spinner spinner) {
            this.spinner = spinner;
        }

        public void actionPerformed(ActionEvent ae) {

            if (upArrowListener != null && upArrowActionMethod != null) {

                    try {
                        if (upArrowActionMethod != null) {
                            Object[] objs = new Object[1];
                            objs[0] = spinner;
                            upArrowActionMethod.invoke(upArrowListener, objs);
                        }
                    } catch (IllegalAccessException iae) {
                        // A failed reflected call is only printed; the text is not changed and
                        // increment is not used in its place.
                        System.err.println(iae);
                        iae.printStackTrace();
                    } catch (InvocationTargetException ite) {
                        System.err.println(ite);
                        ite.printStackTrace();
                    }

            } else {
                // there is no up arrow listener, so default
                increment();
            }
        }
    }

    /**
     * Mirror of UpArrowListener for the down button, falling back to decrement.
     */
    class DownArrowListener implements ActionListener {
        Spinner spinner = null;
        public DownArrowListener (Spinner spinner){
            this.spinner = spinner;
        }
        public void actionPerformed(ActionEvent ae) {

            if (downArrowListener != null && downArrowActionMethod != null) {
                    try {
                        if (downArrowActionMethod != null) {
                            Object[] objs = new Object[1];
                            objs[0] = spinner;
                            downArrowActionMethod.invoke(downArrowListener, objs);
                        }
                    } catch (IllegalAccessException iae) {
                        System.err.println(iae);
                        iae.printStackTrace();
                    } catch (InvocationTargetException ite) {
                        System.err.println(ite);
                        ite.printStackTrace();
                    }
            } else {
                // there is no down arrow listener, so default
                decrement();
            }
        }
    }

}
