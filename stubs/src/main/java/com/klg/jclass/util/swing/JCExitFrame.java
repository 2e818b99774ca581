// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.util.swing;

import javax.swing.JFrame;

/** A frame that ends the program when it is closed. */
public class JCExitFrame extends JFrame {
    public JCExitFrame(String title) {
        super(title);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
}
