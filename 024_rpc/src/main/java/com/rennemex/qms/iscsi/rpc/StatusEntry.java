/*
 * Adapter status node of a singly linked list; XDRRecord codes next as a presence flag, so a null
 * next ends the list.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class StatusEntry extends XDRRecord
{
    public int iAdapterNumber;
    public int iAdapterState;
    public int iChangeBitMap;
    public int iTimeOfLastChange;
    public LinkStatusEntry linkStatList;
    public StatusEntry next;
    public Status status = new Status();
}
