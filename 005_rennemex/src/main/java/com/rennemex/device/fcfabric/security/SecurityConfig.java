package com.rennemex.device.fcfabric.security;

/**
 * The switch's security parameters: whether fabric binding is enabled and whether security
 * changes are saved automatically.
 */
public class SecurityConfig {

    private boolean fabricBindingEnabled;
    private boolean autoSave;

    public SecurityConfig() {
    }

    public SecurityConfig(SecurityConfig other) {
        fabricBindingEnabled = other.fabricBindingEnabled;
        autoSave = other.autoSave;
    }

    public boolean getFabricBindingEnabled() {
        return fabricBindingEnabled;
    }

    public void setFabricBindingEnabled(boolean fabricBindingEnabled) {
        this.fabricBindingEnabled = fabricBindingEnabled;
    }

    public boolean getAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }
}
