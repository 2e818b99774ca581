/*
 * Adds a thin separator after the title item of each view's legend list, and draws items that have
 * no contents as filled rectangles.
 */
package com.rennemex.qms.hba.ui;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLegendManager;
import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

public class StatisticsLegendManager extends JCChartLegendManager {
   public StatisticsLegendManager(JCChart chart) {
      super(chart);
   }

   public List getLegendItems(FontMetrics fm) {
      List itemList = super.getLegendItems(fm);

      for(int i = 0; i < itemList.size(); ++i) {
         List viewItems = (List)itemList.get(i);

         for(int j = 0; j < viewItems.size(); ++j) {
            JCLegendItem thisItem = (JCLegendItem)viewItems.get(j);
            // Only the first title item in a view's list gets a separator; the break also keeps
            // the loop from visiting the item just inserted.
            if (this.isTitleItem(thisItem)) {
               // insert a thin separator item right after the title
               JCLegendItem newItem = new JCLegendItem();
               // The separator is 3 pixels thick across the legend's flow: when vertical is true,
               // a title 120 wide gives a 120 by 3 item; otherwise a title 14 high gives a 3 by 14
               // item.
               boolean vertical = this.chart.getLegend().getOrientation() == 1;
               if (vertical) {
                  newItem.textDim = new Dimension(thisItem.textDim.width, 3);
               } else {
                  newItem.textDim = new Dimension(3, thisItem.textDim.height);
               }

               newItem.drawType = 5;
               viewItems.add(j + 1, newItem);
               break;
            }
         }
      }

      return itemList;
   }

   public void drawLegendItem(Graphics gc, Font useFont, JCLegendItem thisItem) {
      // Fills an item with no contents but a size at its position plus text offset, in the
      // Graphics' current colour; this override does not call the superclass.
      if (thisItem.contents == null && thisItem.textDim != null) {
         gc.fillRect(thisItem.pos.x + thisItem.textPos.x, thisItem.pos.y + thisItem.textPos.y, thisItem.textDim.width, thisItem.textDim.height);
      }

   }
}
