/*
 * Shows a modal driver-source dialog with three radio options: CD-ROM (selected by default),
 * website (always disabled) and Browse. Only Browse enables the "[...]" button, which opens a file
 * chooser filtered by CustomInstallDriverPanel.FilterFileClass and shows the picked path in a
 * message box. The chosen option and path are not stored in any field that a caller reads back,
 * and Continue only hides the dialog. The constructor builds the whole layout, wires the listeners
 * and centres a 250 by 150 window on the screen.
 */
package com.rennemex.acme.flw;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

class ChooseDriverDialog1 extends JDialog {
        private JTextArea textArea2;
        private JRadioButton option1Button, option2Button, option3Button;
        private JButton fileChooserButton;
        private JButton continueButton;
        private ButtonGroup buttonGroup;
        /**
         * setModal(true) makes setVisible(true) block the caller until Continue hides the dialog.
         */
        public ChooseDriverDialog1(TestPanel parent){
                setModal(true);
                setResizable(false);
                setTitle("Select Driver");
                // Create the vertical box
                Box bv = Box.createVerticalBox();
                // Create the radio buttons
                buttonGroup = new ButtonGroup();
                final String option1Str = "From the CD-ROM";
                option1Button = new JRadioButton(option1Str);
                final String option2Str = "From the RenneMex website";
                option2Button = new JRadioButton(option2Str);
                final String option3Str = "Browse";
                option3Button = new JRadioButton(option3Str);
                
                // Set the listeners. Only the "Browse" option enables the file chooser button
                option1Button.setSelected(true);
                // The listeners refer to fileChooserButton, which is created further down. This
                // works because they run only on user clicks, after the constructor has finished.
                option1Button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                if (option1Button.isSelected()) fileChooserButton.setEnabled(false);
                        }
                });
                // Disabled, so this listener never fires; the option stays visible but cannot be
                // chosen.
                option2Button.setEnabled(false);
                option2Button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                if (option2Button.isSelected()) fileChooserButton.setEnabled(false);
                        }
                });
                option3Button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                if (option3Button.isSelected()) {
                                        fileChooserButton.setEnabled(true);
                                }
                        }
                });
                Box bh1 = Box.createHorizontalBox();
                bh1.add(option1Button);
                bh1.add(Box.createGlue());
                Box bh2 = Box.createHorizontalBox();
                bh2.add(option2Button);
                bh2.add(Box.createGlue());
                Box bh3 = Box.createHorizontalBox();
                bh3.add(option3Button);
                bh3.add(Box.createHorizontalStrut(5));
                fileChooserButton = new JButton("[...]");
                // Starts disabled to match the default CD-ROM selection; only the Browse listener
                // turns it on.
                fileChooserButton.setEnabled(false);
                bh3.add(fileChooserButton);
                bh3.add(Box.createGlue());
                // Add the buttons to the button group
                buttonGroup.add(option1Button);
                buttonGroup.add(option2Button);
                buttonGroup.add(option3Button);
                // Add some glue so the buttons would be centered relatively to the rest of the dialog
                // component
                bv.add(Box.createGlue());
                // Add the buttons boxes to the one vertical box
                bv.add(bh1);
                bv.add(bh2);
                bv.add(bh3);
                // Add some glue so that the buttons should be centered in the dialog
                // relatively to the button panel
                bv.add(Box.createGlue());
                // Add everything to the JDialog
                getContentPane().add(bv, "Center");
                JPanel p2 = new JPanel();
                // Create a new continue button
                continueButton = new JButton("Continue");
                p2.add(continueButton);
                getContentPane().add(p2, "South");
                // Continue closes the dialog.
                continueButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                                setVisible(false);
                        }
                });
                // Add the listener for the button
		fileChooserButton.addActionListener(new ActionListener() {
                		public void actionPerformed(ActionEvent evt) {
				// This re-check guards against a stale enabled state, so the chooser opens only
				// while Browse is the current choice.
				if (option3Button.isSelected()){
					JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
					FileFilter[] fileFilters = chooser.getChoosableFileFilters();
					// Every default filter, including "All Files", is removed first, so the custom
					// filter is the only one the user can pick.
					for(int i = 0; i < fileFilters.length; i++){
						chooser.removeChoosableFileFilter(fileFilters[i]);
					}
					chooser.setFileFilter(new CustomInstallDriverPanel.FilterFileClass());
					chooser.setMultiSelectionEnabled(false);
					// A null parent centres the chooser on the screen rather than over this
					// dialog.
					int result = chooser.showOpenDialog(null);
					if(result == JFileChooser.APPROVE_OPTION){
						File file = chooser.getSelectedFile();
						// a file was selected
						if(file != null){
							JOptionPane.showMessageDialog(null, file.getPath());
						}
          				else{
          					// Cancelling or closing the chooser skips the whole approve branch, so
          					// nothing happens in that case either.
          					return;
          				}
					}
				}
           	}
     	});
               Toolkit tk = Toolkit.getDefaultToolkit();
                Dimension d = tk.getScreenSize();
                int screenHeight = d.height;
                int screenWidth = d.width;
                setSize(250, 150);
                Dimension oursize = getSize();
                // For a 1920 by 1080 screen this gives x = 835 and y = 465. Math.max keeps the
                // window on screen when the screen is smaller than 250 by 150.
                int x = (screenWidth - oursize.width) / 2;
                int y = (screenHeight - oursize.height) / 2;
                x = Math.max(0, x);
                y = Math.max(0, y);
                setLocation(x,y);
	}
}
