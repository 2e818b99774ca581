package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaxThresholdKeyListener extends KeyAdapter 
{
	 private final StatisticsChartPanel panel; 
	 MaxThresholdKeyListener(StatisticsChartPanel panel) {
		 this.panel = panel;
	 }
     public void keyPressed(KeyEvent e)
      {
		  // Only Enter applies the value. Empty or non-numeric text restores the slider value. Example:
		  // with 10 in m_textfield22, entering 11 or 5 becomes 12.
		  if (e.getKeyCode()==KeyEvent.VK_ENTER)
		  {
			try
			{
				// text entered on maxslider; 
				if (Integer.parseInt(panel.m_textfield21.getText().trim())<=  Integer.parseInt(panel.m_textfield22.getText().trim())+1)
					// cannot be minslider+1 or lower; set to minslider+2
					panel.m_textfield21.setText(Integer.toString(Integer.parseInt(panel.m_textfield22.getText().trim())+2));
			   // Both maxima are set before setValue because a slider clamps its value to its
			   // maximum, so a value above the old maximum would otherwise be cut down.
			   panel.m_slider21.setMaximum(Integer.parseInt(panel.m_textfield21.getText().trim()));
			   panel.m_slider22.setMaximum(Integer.parseInt(panel.m_textfield21.getText().trim()));
			   panel.m_slider21.setValue(Integer.parseInt(panel.m_textfield21.getText().trim())); //change maxthreshold slider to setting in text box
			   panel.plot_chart_deviceerrors_data.updateMaxThresholdChanges(panel.m_slider21.getValue());  //update displayed chart
			}
			catch (NumberFormatException ex)
			{
				panel.m_textfield21.setText(Integer.toString(panel.m_slider21.getValue()));
			}
		  }
      }
      
      public void keyReleased(KeyEvent e) {
			panel.m_TextField_keyReleased( e);
		}  
}
