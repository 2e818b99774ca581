// Stand-in for the element-manager host's nickname type (com.mdsmp.alta.client.productmanager; no
// registry serves it): one WWN and the nickname the host gives it.
package com.mdsmp.alta.client.productmanager;

import com.mcdata.mpi.fc.core.Wwn;

public class WwnNickname {
    private final Wwn wwn;
    private final String nickname;

    public WwnNickname(Wwn wwn, String nickname) {
        this.wwn = wwn;
        this.nickname = nickname;
    }

    public Wwn getWwn() {
        return wwn;
    }

    public String getNickname() {
        return nickname;
    }
}
