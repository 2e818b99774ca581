/*
 * Holds one graph setting: an item code, a color and a selected flag, each readable and changeable
 * through accessors. Codes 101 to 104 are configuration entries for bytes, frames, grid and
 * background, which GraphInternalFrame reads into its own flags and colors instead of plotting.
 */
package com.rennemex.perfmon;

import java.awt.Color;

public class GraphOption {
       
        /**
         * Kept apart from the plotted item codes 1 to 7 used by GraphInternalFrame.
         */
        public static final int SELECT_BYTES_PERF_MON = 101;
        public static final int SELECT_FRAMES_PERF_MON = 102;
        public static final int SELECT_GRID_PERF_MON = 103;
        public static final int SELECT_BKGD_PERF_MON = 104;

        private int    graphItem;

        private Color  graphColor;

        private boolean graphItemSelected;
        
	public GraphOption(int item, Color color, boolean enabled) {
		this.graphItem = item;
		this.graphColor = color;
		this.graphItemSelected = enabled;
	}
 
	public int getGraphItem() {
		return graphItem;
	}

	public void setGraphItem(int item) {
		graphItem = item;
	}

	public Color getGraphColor() {
		return graphColor;
	}

	public void setGraphColor(Color color) {
		graphColor = color;
	}

        // Return if the graph item is selected.

	public boolean getGraphItemSelected() {
		return graphItemSelected;
	}

	public void setGraphItemSelected(boolean state) {
		graphItemSelected = state;
	}
        
	 public String toString(){
	      return "GraphOption: graphItem=" + graphItem + " graphColor=" + graphColor 
                      + "checkState=" + graphItemSelected; 
	 }        
        
}
