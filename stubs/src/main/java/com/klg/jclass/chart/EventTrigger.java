// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** Which mouse action (modifiers, action) a chart reacts to; the stand-in only keeps it. */
public class EventTrigger {
    int modifiers;
    int action;

    public EventTrigger(int modifiers, int action) {
        this.modifiers = modifiers;
        this.action = action;
    }
}
