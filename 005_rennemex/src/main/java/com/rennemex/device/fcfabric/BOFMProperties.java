/*
 * Holds one port's configuration values as plain fields, each with a getter and setter that store
 * whatever is passed, with no validation or synchronization. toString renders the scalar values as
 * name=value lines in declaration order, while the two port-map lists are carried but never
 * printed.
 */
package com.rennemex.device.fcfabric;

import java.util.List;

public class BOFMProperties {

  /**
   * Unset fields keep the Java defaults 0, false or null, so a fresh instance cannot tell an
   * explicit 0 from a value never set.
   */
  private int AdminState;
  private int LinkSpeed;
  private int PortType;
  private String SymPortName;
  private int alFairness;
  /**
   * deviceScanEnable is the only boolean flag; the other enable settings, such as fanEnable and
   * lcfEnable, are ints passed through unchanged.
   */
  private boolean deviceScanEnable;
  private int forceOfflineRSCN;
  private int arb_ff;
  private int interopCredits;
  private int extCredit;
  private int fanEnable;
  private int autoPerfTuning;
  private int lcfEnable;
  private int mfsEnable;
  private int viEnable;
  private int msEnable;
  private int noClose;
  private int rscn;
  private int pdiscPingEnable;
  /**
   * Both port maps start null and their setters keep the caller's list reference rather than a
   * copy, so later changes to that list show through the getters.
   */
  private List primaryTFPortMap = null;
  private List backupTFPortMap = null;


  public int getAdminState() {
    return AdminState;
  }
  public void setAdminState(int adminState) {
    this.AdminState = adminState;
  }
  public int getPortType() {
    return PortType;
  }
  public void setPortType(int portType) {
    this.PortType = portType;
  }
  public int getLinkSpeed() {
    return LinkSpeed;
  }
  public void setLinkSpeed(int linkSpeed) {
    this.LinkSpeed = linkSpeed;
  }
  public String getSymPortName() {
    return SymPortName;
  }
  public void setSymPortName(String symPortName) {
    this.SymPortName = symPortName;
  }
  /**
   * The accessor pair is spelled ALFairness while the field and the toString key use alFairness.
   */
  public int getALFairness() {
    return alFairness;
  }
  public void setALFairness(int fairness) {
    this.alFairness = fairness;
  }
  public boolean getDeviceScanEnable() {
    return deviceScanEnable;
  }
  public void setDeviceScanEnable(boolean scan) {
    this.deviceScanEnable = scan;
  }
  public int getForceOfflineRSCN() {
    return forceOfflineRSCN;
  }
  public void setForceOfflineRSCN(int forceOffline) {
    this.forceOfflineRSCN = forceOffline;
  }
  public int getArb_ff() {
    return arb_ff;
  }
  public void setArb_ff(int arbFf) {
    this.arb_ff = arbFf;
  }
  public int getInteropCredits() {
    return interopCredits;
  }
  public void setInteropCredits(int credit) {
    this.interopCredits = credit;
  }
  public int getExtCredit() {
    return extCredit;
  }
  public void setExtCredit(int credit) {
    this.extCredit = credit;
  }
  public int getFanEnable() {
    return fanEnable;
  }
  public void setFanEnable(int fanEnable) {
    this.fanEnable = fanEnable;
  }
  public int getAutoPerfTuning() {
    return autoPerfTuning;
  }
  public void setAutoPerfTuning(int prefTuning) {
    this.autoPerfTuning = prefTuning;
  }

  public int getLcfEnable() {
    return lcfEnable;
  }

  public void setLcfEnable(int lcfEnabled) {
    this.lcfEnable = lcfEnabled;
  }

  public int getMfsEnable() {
    return mfsEnable;
  }

  public void setMfsEnable(int mfsEnabled) {
    this.mfsEnable = mfsEnabled;
  }

  public int getViEnable() {
    return viEnable;
  }

  public void setViEnable(int viEnabled) {
    this.viEnable = viEnabled;
  }

  public int getMsEnable() {
    return msEnable;
  }

  public void setMsEnable(int msEnabled) {
    this.msEnable = msEnabled;
  }

  public int getNoClose() {
    return noClose;
  }

  public void setNoClose(int noClose) {
    this.noClose = noClose;
  }

  public int getRscn() {
    return rscn;
  }

  public void setRscn(int rscn) {
    this.rscn = rscn;
  }

  public int getPdiscPingEnable() {
    return pdiscPingEnable;
  }

  public void setPdiscPingEnable(int pdiscPingEnable) {
    this.pdiscPingEnable = pdiscPingEnable;
  }

  /**
   * Returns the stored list itself, or null while it has never been set.
   */
  public List getPrimaryTFPortMap() {
    return primaryTFPortMap;
  }

  public void setPrimaryTFPortMap(List primaryTFPortMap) {
    this.primaryTFPortMap = primaryTFPortMap;
  }

  public List getBackupTFPortMap() {
    return backupTFPortMap;
  }

  public void setBackupTFPortMap(List backupTFPortMap) {
    this.backupTFPortMap = backupTFPortMap;
  }

  /**
   * Builds 19 newline-terminated lines; on a fresh instance the first is AdminState=0 and
   * SymPortName prints as SymPortName=null, because StringBuilder appends a null String as that
   * text.
   */
  public String toString() {
    StringBuilder bofmPropBuf = new StringBuilder();
    bofmPropBuf.append("AdminState=" ).append( AdminState ).append( "\n" );
    bofmPropBuf.append("LinkSpeed=" ).append( LinkSpeed ).append( "\n" );
    bofmPropBuf.append("PortType=" ).append( PortType).append( "\n" );
    bofmPropBuf.append("SymPortName=" ).append( SymPortName).append( "\n" );
    bofmPropBuf.append("alFairness=" ).append( alFairness).append( "\n" );
    bofmPropBuf.append("deviceScanEnable=" ).append( deviceScanEnable).append( "\n" );
    bofmPropBuf.append("forceOfflineRSCN=" ).append( forceOfflineRSCN).append( "\n" );
    bofmPropBuf.append("arb_ff=" ).append( arb_ff).append( "\n" );
    // The key here is interopCredit, singular, although the field and accessors use
    // interopCredits, so anything reading this text must match that spelling.
    bofmPropBuf.append("interopCredit=" ).append( interopCredits).append( "\n" );
    bofmPropBuf.append("extCredit=" ).append( extCredit).append( "\n" );
    bofmPropBuf.append("fanEnable=" ).append( fanEnable).append( "\n" );
    bofmPropBuf.append("autoPerfTuning=" ).append( autoPerfTuning).append( "\n" );
    bofmPropBuf.append("lcfEnable=" ).append( lcfEnable).append( "\n" );
    bofmPropBuf.append("mfsEnable=" ).append( mfsEnable).append( "\n" );
    bofmPropBuf.append("viEnable=" ).append( viEnable).append( "\n" );
    bofmPropBuf.append("msEnable=" ).append( msEnable).append( "\n" );
    bofmPropBuf.append("noClose=" ).append( noClose).append( "\n" );
    bofmPropBuf.append("rscn=" ).append( rscn).append( "\n" );
    // The final line also ends in a newline, so the result always ends with one trailing line
    // break.
    bofmPropBuf.append("pdiscPingEnable=" ).append( pdiscPingEnable).append( "\n" );
    
    return bofmPropBuf.toString();
  }

}
