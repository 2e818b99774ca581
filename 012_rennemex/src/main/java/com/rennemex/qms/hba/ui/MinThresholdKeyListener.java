package com.rennemex.qms.hba.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MinThresholdKeyListener extends KeyAdapter 
{
	 private final StatisticsChartPanel panel; 
	 MinThresholdKeyListener(StatisticsChartPanel panel) {
		 this.panel = panel;
	 }
	 
	 public void keyPressed(KeyEvent e)
      {
               // Only Enter applies the value. Empty or non-numeric text in either field restores
               // the slider value.
               if (e.getKeyCode()==KeyEvent.VK_ENTER)
               {
                  try
                  {
                    // text entered on minslider;  valid if < maxslider-1
                    if (Integer.parseInt(panel.m_textfield12.getText().trim()) >=  Integer.parseInt(panel.m_textfield11.getText().trim())-1)
                         //cannot be maxslider-1 or higher; set to maxslider-2
                         panel.m_textfield12.setText(Integer.toString(Integer.parseInt(panel.m_textfield11.getText().trim())-2));
                    // Example: with 50 in m_textfield11, entering 49 or 60 is replaced by 48
                    // before it reaches the slider.
                    panel.m_slider12.setValue(Integer.parseInt(panel.m_textfield12.getText().trim())); //change minthreshold slider value to text entered
                    panel.plot_chart_hbaporterrors_data.updateMinThresholdChanges(panel.m_slider12.getValue());  //update chart changes
                  }
                  catch (NumberFormatException ex)
                  {
                    panel.m_textfield12.setText(Integer.toString(panel.m_slider12.getValue()));
                  }
               }
      }
		
	 /**
	  * Other key handling is delegated to the panel.
	  */
	 public void keyReleased(KeyEvent e) {
			panel.m_TextField_keyReleased( e);
		}

}
