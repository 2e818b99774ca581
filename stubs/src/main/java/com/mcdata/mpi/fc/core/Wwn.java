// Stand-in for the element-manager host's WWN type (com.mcdata.mpi.fc.core; no registry serves
// it): a world wide name as its hex text.
package com.mcdata.mpi.fc.core;

public class Wwn {
    private final String text;

    public Wwn(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
