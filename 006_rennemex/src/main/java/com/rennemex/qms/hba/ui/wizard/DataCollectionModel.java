package com.rennemex.qms.hba.ui.wizard;

import javax.swing.event.ChangeListener;

/**
 * Key-value store shared by wizard panels; an implementation notifies its registered change
 * listeners on any change to its values.
 */
public interface DataCollectionModel {

    /**
     * Return true if the key is defined in the model
     */
    boolean hasValue(String key);

    /**
     * Return the data associated with the provided key-
     */
    Object getValue(String key);

    /**
     * Return the data associated with the provided key. If there is none
     * then the default is returned.
     */
    Object getValue(String key, Object defaultValue);

    /**
     * Set a value in the model for the key.
     */
    void setValue(String key, Object value);

    /**
     * Remove a value from the model.
     */
    void removeValue(String key);

    /**
     * On any change to the model, send message to listener.
     */
    void addChangeListener(ChangeListener l);

    /**
     * Remove Listener.
     */
    void removeChangeListener(ChangeListener l);

}
