package com.rennemex.qms.hba.ui;

import java.util.TreeMap;

/**
 * Index table of raw data fields: FieldTableEntry objects keyed by their
 * Integer index, walked in ascending key order.
 */
public class FieldTable extends TreeMap
{
    public FieldTable()
    {
        super();
    }
}
