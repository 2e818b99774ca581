/*
 * Declares the calls every Fibre Channel chassis object provides: identity through world wide
 * name, domain id and FC address, and first/next walking of ports and nodes. It also covers
 * temperature, fan and power supply readings, overall status with an alert list, and security and
 * RADIUS queries. Numeric chassis type codes are defined here as constants. Because the interface
 * extends the raw Comparable, every implementation must supply an ordering between chassis
 * objects.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ChassisEventListener;

import java.util.Vector;

/**
 * This interface defines the API for manipulating FCChassis objects
 */

public interface Chassis  extends Comparable
{

    /**
     * NON_RENNEMEX_CHASSIS is the only negative type. The values have gaps (7, 9, 32, 54 and others
     * are unused), so they cannot serve as dense array indexes.
     */
    public static final int NON_RENNEMEX_CHASSIS=-1;
    public static final int DIRECTOR_FCPA4=3;
    public static final int DIRECTOR_BLADE_8=4;
    public static final int DIRECTOR_FCM=5;
    public static final int DIRECTOR_FC9000=6;
    public static final int SANBOX2_8=8;
    public static final int DIRECTOR2_FSW2_16=10;
    public static final int DIRECTOR2_FIO_8=11;
    public static final int DIRECTOR2_FIO_16MP=12;
    public static final int SANBOX2_16=16;
    public static final int SPIDER_24=24;
    public static final int SANBOX2_32=25;
    public static final int SANBOX2_64=26;
    public static final int SANBOX2_128=27;
    public static final int SANBOX2_256=28;
    public static final int SANBOX2_16C=29;
    public static final int SANBOX2_8C=30;
    public static final int SPIDER2_16=31;
    /**
     * Shares the value 26 with SANBOX2_64, so a chassis type of 26 cannot tell the two apart, and
     * both cannot appear as case labels in the same switch statement.
     */
    public static final int JUPITER=26; // : Sanbox2-64
    public static final int SWITCH_BLADE=33;
    public static final int MAGGIORE=34;
    public static final int AMAZON=35;
    public static final int SANBOX2X_DEV=36;
    public static final int AMAZON_UML=37;
    public static final int SWITCH_BLADE_GENERIC=38;
    public static final int LAGUNA_8=39;
    public static final int LAGUNA_16=40;
    public static final int SWITCH_BLADE_T=41;
    public static final int SWITCH_BLADE_T_GENERIC=42;
    public static final int AMBER=43;
    public static final int SWITCH_BLADE_20=44;
    public static final int SWITCH_BLADE_GENERIC_20=45;
    public static final int SWITCH_BLADE_T_20=46;
    public static final int SWITCH_BLADE_T_GENERIC_20=47;
    public static final int GLACIER=48;
    public static final int AMAZON_HA=49;
    public static final int AMAZON4=50;
    public static final int AMAZON4_HA=51;
    public static final int GALPIN=52;
    public static final int GALPIN_HA=53;
    public static final int VERMILLION=55;
    public static final int THUNDER=56;
    public static final int SWITCH_BLADE_20_4GB=58;
    public static final int SWITCH_BLADE_GENERIC_20_4GB=59;
    public static final int SWITCH_BLADE_T_20_4GB=60;
    public static final int SWITCH_BLADE_T_GENERIC_20_4GB=61;
    public static final int CUBE_SWITCH=62;
    public static final int MYSTIC=64;
    public static final int VOLDEMORT_SWITCH=65;
    public static final int PHANTOM_SWITCH=66;
    public static final int MUSTANG=68;
    public static final int MUSTANG_T=69;
    public static final int MUSTANG_HT=70;
    public static final int ARROWHEAD_HA=71;
    public static final int MUSTANG_E=72;
    public static final int STINGRAY=73;
    public static final int COBRA=74;
    public static final int COBRA_T=75;
    public static final int COBRA_HT=76;
    public static final int COBRA_BCH=77;
    public static final int COBRA_BCS=78;
    public static final int ARROWHEAD=81;
    public static final int STINGRAY_HA=82;

    /**
     * A chassis exposes its event handler directly and also accepts listeners through
     * addChassisEventListener and removeChassisEventListener.
     */
    public ChassisEventHandler getEventHandler ();

    public WorldWideName getWWName ();

    public int getDomainId ();
    /**
     * Domain id and FC address both have setters, so implementations hold them as mutable values
     * that callers may change.
     */
    public void setDomainId (int domainIdParam);

    public int getFcAddress ();

    public String delimitFCAddress ();
    public String delimitFirstPortAddr();

    public void dispose ();

    public int getChassisType ();

    public int getPortCount ();
    /**
     * Ports are walked cursor-style: start with getFirstPort and pass each returned port to
     * getNextPort, while getPortCount reports the total separately.
     */
    public FCPort getFirstPort ();
    public FCPort getNextPort (FCPort aPort);

    /**
     * Nodes are walked with the same first/next pattern as ports, each call taking the previously
     * returned node.
     */
    public FCNode getFirstNode();
    public FCNode getNextNode (FCNode aNode);

    public boolean updateAll ();
    public boolean updateChassisStatistics ();

    public FeatureSet getFeatureSet ();

    public int getTemperature ();

    public int getTemperatureStatus ();

    public int getFanCount ();

    /**
     * Fans and power supplies are read by an int index rather than through an iterator like ports.
     */
    public int getFanDirection (int index);

    public int getFanStatus (int index);

    public int getPowerSupplyCount ();

    public int getPowerSupplyStatus (int index);

    public boolean isInOrderDeliverySet ();

    public boolean updateChassisInfo ();

    public int getOverallStatus ();
    public String getReasonForStatus ();
    public AlertList getAlertList ();
    public boolean calculateOverallStatus ();

    public boolean getDiscoveredByIpAddress ();

    public ComAgent getComAgent ();
    public boolean pingChassis ();

    public void setNotInFabric ();

    public void setFcAddress (int fcAddressParam);

    public void saveFabricNameServerList (Vector vector);

    public void addChassisEventListener(ChassisEventListener listener);
    public void removeChassisEventListener(ChassisEventListener listener);
    public boolean isReachable();
    public boolean isReadOnly();
    public int isSuperUser();
    public boolean showSecurity();
    public boolean enableSecurity();
    public boolean showRadius();
    public boolean enableRadius();
    /**
     * Takes another Chassis, so stacking compatibility is decided for a pair of chassis rather
     * than by one chassis alone.
     */
    public boolean isStackableWith(Chassis chassis);
    public int getPrincipalSwitch();
    public void setPrincipalSwitch(int principalSw);
}
