// Stand-in for the element-manager host program (not rebuilt): it hands one switch to
// com.rennemex.ElementManagerFrame the way its host would, keeping the host's call-home and e-mail
// settings in memory and printing what the element manager reports back.
// Usage: ElementManagerHost <switch address> [user [password]]
package com.smp.integration;

import com.rennemex.ElementManagerFrame;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ElementManagerHost implements ElementManagerIntegration {
    private final byte[] address;
    private final String user;
    private final String password;
    private final List listeners = new ArrayList();
    private boolean callHome;
    private boolean email;

    public ElementManagerHost(byte[] address, String user, String password) {
        this.address = address;
        this.user = user;
        this.password = password;
    }

    public static void main(String[] args) throws Exception {
        byte[] address = InetAddress.getByName(args[0]).getAddress();
        // The host shows the element manager's frame; the frame connects and fills itself.
        new ElementManagerFrame(new ElementManagerHost(address, args.length > 1 ? args[1] : "",
                args.length > 2 ? args[2] : "")).setVisible(true);
    }

    public byte[] getIpAddress() {
        return address;
    }

    public String getUserName() {
        return user;
    }

    public char[] getPassword() {
        return password.toCharArray();
    }

    /**
     * The role of the host's login: SuperUser for the switch's admin account (which the element
     * manager also logs in with when no user is given), Admin for others.
     */
    public UserRole getUserRole() {
        return user.equals("") || user.equals("admin") ? UserRole.SuperUser : UserRole.Admin;
    }

    public Collection getAllNicknames() {
        return new ArrayList();
    }

    public void addEfcmStatusListener(EfcmStatusListener listener) {
        listeners.add(listener);
    }

    public void removeEfcmStatusListener(EfcmStatusListener listener) {
        listeners.remove(listener);
    }

    public boolean getCallHomeState() {
        return callHome;
    }

    public boolean setCallHomeState(boolean state) {
        callHome = state;
        return true;
    }

    public boolean getEmailState() {
        return email;
    }

    public boolean setEmailState(boolean state) {
        email = state;
        return true;
    }

    public void elementManagerNotify(ElementManagerMessage message) {
        System.out.println("element manager: " + message);
    }
}
