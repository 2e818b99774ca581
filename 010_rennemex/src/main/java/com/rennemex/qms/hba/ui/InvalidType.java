/*
 * Runs a Swing Timer that first fires one second after construction. On each tick while iterations
 * remain, it disposes the given dialog and flips the given frame between hidden and shown. Once
 * the count reaches zero, the next tick ends the JVM. m_bFrameVisible starts true, so the first
 * tick hides the frame.
 */
package com.rennemex.qms.hba.ui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

// This class is designed to surprise the user with constant UI changes
public class InvalidType {
	private Timer m_Timer = null;
	private Frame m_Frame = null;
	private Dialog m_Dialog = null;
	private boolean m_bFrameVisible = true;
	
	private int m_Iterations = 0;
	
	public InvalidType(int iIterations, Frame frame, Dialog dialog) {
		m_Frame = frame;
		m_Dialog = dialog;
		m_Iterations = iIterations;
		m_Timer = new Timer(1000, new ActionListener() {
		      public void actionPerformed (ActionEvent e) {
		    	  Timer_actionPerformed(e);
		      }
		    });
		m_Timer.start();
	}
	
    void Timer_actionPerformed(ActionEvent e) {
    	if (m_Iterations > 0) {
    		m_Iterations--;
    		m_Timer.setDelay((int)Math.random() % 1000);
    		m_Dialog.dispose();
    		
    		if (m_bFrameVisible) {
    			m_Frame.setVisible(false);
    			m_bFrameVisible = false;
    		} 
    		else {
    			m_Frame.setVisible(true);
    			m_bFrameVisible = true;
    		}
    	}
    	else {
    		// With iIterations of 3, the ticks hide, show and hide the frame, and the fourth tick
    		// exits with status 1. With 0, the first tick exits.
    		System.exit(1);
    	}    	
      }
}
