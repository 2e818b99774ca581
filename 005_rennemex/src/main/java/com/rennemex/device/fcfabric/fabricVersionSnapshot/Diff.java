package com.rennemex.device.fcfabric.fabricVersionSnapshot;

import com.rennemex.device.fcfabric.WorldWideName;

/**
 * The difference of one switch or node (by WWN) between an old (left) and a new (right)
 * snapshot. Flags: 1 added (only in the new), 2 removed (only in the old), 4 moved, 8 changed.
 */
public class Diff implements Comparable {

    private WorldWideName wwn;
    private VersionElement oldElement;
    private VersionElement newElement;
    private int flags;

    public Diff(WorldWideName wwn, VersionElement oldElement, VersionElement newElement, int flags) {
        this.wwn = wwn;
        this.oldElement = oldElement;
        this.newElement = newElement;
        this.flags = flags;
    }

    public WorldWideName getWwn() {
        return wwn;
    }

    public VersionElement getOldElement() {
        return oldElement;
    }

    public VersionElement getNewElement() {
        return newElement;
    }

    public boolean isAdd() {
        return (flags & 1) != 0;
    }

    public boolean isRemove() {
        return (flags & 2) != 0;
    }

    public boolean isMove() {
        return (flags & 4) != 0;
    }

    public boolean isChange() {
        return (flags & 8) != 0;
    }

    /**
     * Ordered by the FC address of the element (the new one when there is one), switches before
     * the nodes of their domain.
     */
    public int compareTo(Object other) {
        VersionElement mine = newElement != null ? newElement : oldElement;
        Diff o = (Diff) other;
        VersionElement theirs = o.newElement != null ? o.newElement : o.oldElement;
        return mine.compareTo(theirs);
    }
}
