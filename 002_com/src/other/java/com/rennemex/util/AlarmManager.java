package com.rennemex.util;

/**
 * AlarmManager is the container that stores all the <br>
 * SystemAlarmEntry(s) that have occured. <br>
 * Only one AlarmManager object is to be created. <br>
 *
 */
public class AlarmManager extends EntryManager {
    /**
     * The static instance of the AlarmManager class. 
     */
    private static AlarmManager m_instance = new AlarmManager();
    
    /**
     * private constructor because this class is a singleton
     */
    private AlarmManager() {
        // Private so that the static field holds the only instance.
        super();
    }
    
    /**
     * instance returns an instance of this singleton object
     * @return AlarmManager
     * an instance of this class
     */
    public static AlarmManager instance() {
        // The instance is created when the class loads, so every caller shares the same container.
        return m_instance;
    }
    
}
