/*
 * On a mouse press, shows the slider pair and its two labels for group 6 and hides the sliders and
 * labels of groups 1 through 5. Only one group's controls stay visible at a time.
 */
package com.rennemex.qms.hba.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShowGroup6Listener extends MouseAdapter 
{
	 private final StatisticsChartPanel panel; 
	 ShowGroup6Listener(StatisticsChartPanel panel) {
		 this.panel = panel;
	 }
	 
	 /**
	  * All six groups are set each time, so the outcome does not depend on the state left by
	  * another group's listener.
	  */
	 public void mousePressed(MouseEvent evt) {
		panel.m_slider11.setVisible(false);
		panel.m_slider12.setVisible(false);
		panel.m_labelh11.setVisible(false);
		panel.m_labelh12.setVisible(false);
		panel.m_slider21.setVisible(false);
		panel.m_slider22.setVisible(false);
		panel.m_labelh21.setVisible(false);
		panel.m_labelh22.setVisible(false);
		panel.m_slider31.setVisible(false);
		panel.m_slider32.setVisible(false);
		panel.m_labelh31.setVisible(false);
		panel.m_labelh32.setVisible(false);
		panel.m_slider41.setVisible(false);
		panel.m_slider42.setVisible(false);
		panel.m_labelh41.setVisible(false);
		panel.m_labelh42.setVisible(false);
		panel.m_slider51.setVisible(false);
		panel.m_slider52.setVisible(false);
		panel.m_labelh51.setVisible(false);
		panel.m_labelh52.setVisible(false);
		panel.m_slider61.setVisible(true);
		panel.m_slider62.setVisible(true);
		panel.m_labelh61.setVisible(true);
		panel.m_labelh62.setVisible(true);
	}
}
