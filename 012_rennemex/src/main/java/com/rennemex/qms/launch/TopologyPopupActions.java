/*
 * Builds and keeps the right-click popup menu of the topology view, and runs the actions chosen
 * from it against the host and adapter the view last set. A single lazily created instance builds
 * every action and menu item once in its constructor. Before each showing, callers set the host,
 * launch adapter, drawing component and context object, then rebuild the info item and the
 * per-port diagnostic, beacon and alias submenus, refill the shared static popup in a fixed order,
 * and set the enabled states. The nested actions read the owner's fields only when clicked, so
 * they act on whatever host and adapter were set most recently.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxComponent;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.CreateHostThread;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBAEvent_HBAFilter;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.qms.hba.HostFactory;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RefreshConfigurationParams;
import com.rennemex.qms.hba.ui.AdapterPersistAction;
import com.rennemex.qms.hba.ui.CollectAction;
import com.rennemex.qms.hba.ui.CompareHostDialog;
import com.rennemex.qms.hba.ui.ConfigWizardDialog;
import com.rennemex.qms.hba.ui.FOWizardDialog;
import com.rennemex.qms.hba.ui.FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.HBAConnectionDialog;
import com.rennemex.qms.hba.ui.LUNMaskingWizardDialog;
import com.rennemex.qms.hba.ui.LoadHostFileAction;
import com.rennemex.qms.hba.ui.PollingDialog;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.SANDriverUpdateWizardDialog;
import com.rennemex.qms.hba.ui.SANNVRAMFileWizardDialog;
import com.rennemex.qms.hba.ui.SANNVRAMWizardDialog;
import com.rennemex.qms.hba.ui.SANOptionROMWizardDialog;
import com.rennemex.qms.hba.ui.SANiiDMAWizardDialog;
import com.rennemex.qms.hba.ui.V1FibreConfigurationDialog;
import com.rennemex.qms.hba.ui.failover.FailoverDialog;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.qms.iscsi.ui.ConnectAction;
import com.rennemex.ui.actions.Event_HBAAction;
import com.rennemex.ui.actions.OptionsAction;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Event_HBAFilterSource;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/* TopologyPopupActions
 *
 * This class will be responsible for creating actions to be used in the
 * topology right click popup menu.
 */
public class TopologyPopupActions
{

   // Registration of all menu items for the for Topology popup menu panel.
   private static TopologyPopupActions m_instance = null;
   /**
    * Host that every action and enable check works on; the actions read owner.m_Host when clicked,
    * not when built, so setHost must come before the popup is shown or enableMenuItems is called.
    */
   private Host m_Host = null;
   /**
    * Adapter type from this package, unlike m_Adapter. A null value leaves the diagnostic, beacon
    * and alias submenus empty in the create methods and makes enableMenuItems grey all three out.
    */
   private Adapter m_LaunchAdapter = null;
   /**
    * Drawing component handed to each BeaconAction that createBeaconMenu builds; it is only stored
    * here, never read by other members.
    */
   private LxComponent m_subcomp = null;
   /**
    * Adapter from the hba package that setContextObject matched to the clicked launch adapter by
    * serial number, or null when the context is a host; FilterSource reads it to narrow the event
    * filter to that adapter.
    */
   private com.rennemex.qms.hba.Adapter m_Adapter = null;
   /**
    * Public static and shared by every caller; addMenusToPopup empties it and adds everything
    * again, so its contents always reflect the last call.
    */
   public static JPopupMenu m_popup = new JPopupMenu();
   /**
    * Replaced on each createInfoMenu call and added as the first popup entry by addMenusToPopup.
    */
   InfoAction m_infoAction = null;
   private Event_HBAAction m_EventHBAAction = null;
   private JMenuItem m_EventHBAItem = null;
   private CollectAction m_CollectAction = null;
   private JMenuItem m_CollectItem = null;
   private PathMenuAction m_PathMenuAction = null;
   private ConnectAction m_ConnectAction = null;
   private JMenuItem m_ConnectItem = null;
   /**
    * Connection dialog built once and shared by ConnectAction, wired to the same broadcast object
    * held in m_Broadcast.
    */
   HBAConnectionDialog hbaConnect = null;
   private HostBroadcast m_Broadcast = null;
   private ConfigureAction m_ConfigureAction = null;
   private JMenuItem m_ConfigureItem = null;
   private RefreshAction m_RefreshAction = null;
   private JMenuItem m_RefreshItem = null;
   private ConfigureWizardAction m_ConfigureWizardAction = null;
   private SANOptionROMUpdateWizardAction m_SANOptionROMWizardAction = null;
   private SANDriverUpdateWizardAction m_SANDriverUpdateWizardAction = null;
   private SANNVRAMWizardAction m_SanNVRAMWizardAction = null;
   private SANNVRAMFileWizardAction m_SanNVRAMFileWizardAction = null;
   private SANiiDMAWizardAction m_SaniiDMAWizardAction = null;
   private LUNMaskingWizardAction m_LUNMaskingWizardAction = null;
   private FOWizardAction m_FOWizardAction = null;
   private PollingAction m_PollingAction = null;
   private AdapterTreePersistAction m_AdapterTreePersistAction = null;
   private JMenuItem m_HbaPersistMenuItem = null;
   private OpenGroupAction m_OpenGroupAction = null;
   private SaveGroupAction m_SaveGroupAction = null;
   private LoadHostFileAction m_LoadHostFileAction = null;
   private JMenu m_SaveMenu = null;
   private SaveHostToFileAction m_SaveHostMenuAction = null;
   private SaveHostToTextFileAction m_SaveTextHostMenuAction = null;
   private JMenu m_SortMenu = null;
   private HostSortNameAction m_HostSortNameMenuAction = null;
   private HostSortTypeAction m_HostSortTypeMenuAction = null;
   private CompareHostAction m_CompareHostAction = null;
   private JMenu m_DisconnectMenu = null;
   private DisconnectAction m_DisconnectAction = null;
   private DisconnectAllAction m_DisconnectAllAction = null;
   private OptionsAction m_OptionsAction = null;
   /**
    * Holds one submenu per port of the launch adapter, rebuilt by createDiagnosticMenu and later
    * searched by port name in enableDiagnosticMenuItems.
    */
   private JMenu m_DiagnosticPopupMenu =
      new JMenu(HBAConstants.getString("device_diagnostics"));
   /**
    * Filled with one check box item per port by createBeaconMenu.
    */
   private JMenu m_BeaconPopupMenu =
      new JMenu(new String("Flash HBA Port Beacon"));
   /**
    * Filled with an adapter-level entry plus one entry per port by createSetAliasMenu.
    */
   private JMenu m_SetAliasPopupMenu = new JMenu(new String("Set Alias"));
   private JMenu m_HBAInfoPopupMenu = new JMenu(new String("HBA Information"));


   /**
    * Private so instance() is the only way in; builds each action and item once, while the per-use
    * state arrives later through the setters. m_RefreshAction must be built before the
    * OptionsAction at the end, which receives it.
    */
   private TopologyPopupActions()
   {
      // Create the menu items for the popup menu.
      //   Event_HBAActions
      m_EventHBAAction = new Event_HBAAction(new FilterSource());
      // The item comes from the action's own factory method, so the icon is set on that returned
      // item rather than on the action.
      m_EventHBAItem = m_EventHBAAction.createMenuItem();
      m_EventHBAItem.setIcon(SkinConstants.ALARM_SMALL_IMAGE);

      //   CollectActions
      m_CollectAction = new CollectAction();
      m_CollectItem = m_CollectAction.createMenuItem();
      m_CollectItem.setIcon(SkinConstants.COLLECT_LOG_SMALL_IMAGE);

      //   PathActions
      m_PathMenuAction = new PathMenuAction(this);

      //   ConnectActions
      m_Broadcast = new HostBroadcast();
      // The dialog is created eagerly, parented on the main frame, and shares m_Broadcast;
      // ConnectAction receives it so opening it later reuses this one instance.
      hbaConnect = new HBAConnectionDialog(MainFrame.instance(), m_Broadcast);
      m_ConnectAction = new ConnectAction(hbaConnect);
      m_ConnectItem = m_ConnectAction.createMenuItem();
      m_ConnectItem.setIcon(SkinConstants.CONNECT_SMALL_IMAGE);

      //   ConfigureAction
      m_ConfigureAction = new ConfigureAction(this);
      // A JMenuItem built from an Action tracks the action's enabled property, so when
      // enableMenuItems enables or disables m_ConfigureAction this item follows.
      m_ConfigureItem = new JMenuItem(m_ConfigureAction);
      m_ConfigureItem.setIcon(SkinConstants.CONFIG_SMALL_IMAGE);

      //   RefreshActions
      m_RefreshAction = new RefreshAction(this);
      // Built from the action like the Configure item, so the Options setting checked in
      // enableMenuItems greys this entry out too.
      m_RefreshItem = new JMenuItem(m_RefreshAction);
      m_RefreshItem.setIcon(SkinConstants.REFRESH_SMALL_IMAGE);

      //   ConfigureWizardActions
      m_ConfigureWizardAction = new ConfigureWizardAction(this);

      //  SANOptionROMUpdateWizardActions
      m_SANOptionROMWizardAction = new SANOptionROMUpdateWizardAction(this);

      //  SANDriverUpdateWizardActions
      m_SANDriverUpdateWizardAction = new SANDriverUpdateWizardAction(this);

      //  SANNVRAMWizardActions
      m_SanNVRAMWizardAction = new SANNVRAMWizardAction(this);

      //  SANNVRAMFileWizardActions
      m_SanNVRAMFileWizardAction = new SANNVRAMFileWizardAction(this);

      //  SANiiDMAWizardActions
      m_SaniiDMAWizardAction = new SANiiDMAWizardAction(this);

      //  LUNMaskingWizardActions
      m_LUNMaskingWizardAction = new LUNMaskingWizardAction(this);

      // FOWizardActions
      m_FOWizardAction = new FOWizardAction(this);

      //   PollingActions
      m_PollingAction = new PollingAction(this);

      //   AdapterTreePersistActions
      m_AdapterTreePersistAction = new AdapterTreePersistAction(this);
      // The item first gets a label from HBAConstants; setAction then reconfigures it from the
      // action's own properties and ties its enabled state to that action.
      m_HbaPersistMenuItem =
         new JMenuItem(HBAConstants.getString("AdapterPersistent"));
      m_HbaPersistMenuItem.setAction(m_AdapterTreePersistAction);

      //   OpenGroupActions
      m_OpenGroupAction = new OpenGroupAction(this);

      //   SaveGroupActions
      m_SaveGroupAction = new SaveGroupAction(this);

      //  LoadHostFileActions
      m_LoadHostFileAction = new LoadHostFileAction();

      // Creation of the Save To Host menu
      m_SaveMenu = new JMenu(HBAConstants.getString("Save..."));

      // Both save actions go into a Save submenu rather than straight into the popup, so they
      // appear one level down.
      m_SaveHostMenuAction = new SaveHostToFileAction(this);
      m_SaveTextHostMenuAction = new SaveHostToTextFileAction(this);
      m_SaveMenu.add(m_SaveHostMenuAction);
      m_SaveMenu.add(m_SaveTextHostMenuAction);

      // Creation of the Host Sort Menu
      m_SortMenu = new JMenu(HBAConstants.getString("Host_Sort"));

      // Added to a submenu whose visibility addMenusToPopup switches off; their enabled states are
      // set there from the sort-type property.
      m_HostSortNameMenuAction = new HostSortNameAction(this);
      m_HostSortTypeMenuAction = new HostSortTypeAction(this);
      m_SortMenu.add(m_HostSortNameMenuAction);
      m_SortMenu.add(m_HostSortTypeMenuAction);

      // Creation of the Compare Host Action
      m_CompareHostAction = new CompareHostAction(this);

      // Creation of the Disconnect Menu
      m_DisconnectMenu = new JMenu(HBAConstants.getString("Disconnect"));

      // Single-host and all-hosts disconnect are grouped under one submenu that addMenusToPopup
      // adds once.
      m_DisconnectAction = new DisconnectAction(this);
      m_DisconnectAllAction = new DisconnectAllAction(this);
      m_DisconnectMenu.add(m_DisconnectAction);
      m_DisconnectMenu.add(m_DisconnectAllAction);

      // Creation of the Options Action
      m_OptionsAction = new OptionsAction(m_RefreshAction);

   }  // end TopologyPopupActions


   /** It will add all menu items into the popup menu item in the
    * correct order and add separators as needed.
    */
   public void addMenusToPopup()
   {
      // Emptying first lets the method run before every showing without duplicating entries in the
      // shared static popup.
      m_popup.removeAll();
      // Whatever createInfoMenu left last; it should be called before this method so the first
      // entry matches the clicked object.
      m_popup.add(m_infoAction);
      m_popup.addSeparator();
      m_popup.add(m_EventHBAItem);
      m_popup.add(m_CollectItem);

      // Each optional entry is gated by a property whose key is looked up through HBAConstants;
      // only a value equal to "true" ignoring case adds it, so "TRUE" adds the entry and "yes" or
      // "1" does not.
      String strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_config_current_path_enable"));
      if (strTemp.equalsIgnoreCase("true")) {
         // Only the presence of this entry is decided here; whether it is clickable is set later
         // in enableMenuItems from the host.
         m_popup.add(m_PathMenuAction);
      }

      m_popup.addSeparator();
      m_popup.add(m_ConnectItem);

      strTemp =
         Utilities.getProperty(HBAConstants.getString("node_config_button_enable"));
      if (strTemp.equalsIgnoreCase("true")) {
         // Adding the item rather than the action keeps the icon set in the constructor.
         m_popup.add(m_ConfigureItem);
      }

      strTemp =
         Utilities.getProperty(HBAConstants.getString("node_refresh_button_enable"));
      if (strTemp.equalsIgnoreCase("true")) {
         m_popup.add(m_RefreshItem);
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_option_config_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         // The general wizard action is added directly, so Swing creates a fresh item from it on
         // each refill.
         m_popup.add(m_ConfigureWizardAction);
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_config_san_optionrom_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         m_popup.add(m_SANOptionROMWizardAction);
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_config_san_driverupdate_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         m_popup.add(m_SANDriverUpdateWizardAction);
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_config_san_nvram_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         m_popup.add(m_SanNVRAMWizardAction);
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_config_san_nvram_file_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         m_popup.add(m_SanNVRAMFileWizardAction);
      }

      // The iiDMA wizard needs two properties: the outer one turns the feature on, and only then
      // is the wizard's own property read; both must be "true".
      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_config_iidma_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         strTemp =
            Utilities.getProperty(
               HBAConstants.getString(
                  "node_config_san_iidma_wizard_enabled"));
         if (strTemp.equalsIgnoreCase("true")) {
            m_popup.add(m_SaniiDMAWizardAction);
         }
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_option_lun_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         // Present only when its property is "true"; enableMenuItems then also checks the platform
         // and port-ID binding before enabling it.
         m_popup.add(m_LUNMaskingWizardAction);
      }

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_option_failover_wizard_enabled"));
      if (strTemp.equalsIgnoreCase("true")) {
         m_popup.add(m_FOWizardAction);
      }

      // Polling and adapter persistence have no property gate and are always in the popup.
      m_popup.add(m_PollingAction);
      m_popup.add(m_HbaPersistMenuItem);
      m_popup.addSeparator();
      m_popup.add(m_OpenGroupAction);
      m_popup.add(m_SaveGroupAction);
      // The load-host-file action is added as built; this class sets no enabled state for it.
      m_popup.add(m_LoadHostFileAction);
      m_popup.add(m_SaveMenu);

      // Sort type "0" enables only the by-type entry and any other value enables only the by-name
      // entry, so exactly one of the two is clickable; for example "1" leaves by-name enabled.
      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_option_host_sort_type"));
      if (strTemp.equalsIgnoreCase("0")) {
         m_HostSortNameMenuAction.setEnabled(false);
         m_HostSortTypeMenuAction.setEnabled(true);
      } else {
         m_HostSortNameMenuAction.setEnabled(true);
         m_HostSortTypeMenuAction.setEnabled(false);
      }
      m_popup.add(m_SortMenu);
      // The sort submenu is added but hidden, so it takes no room in the popup while its entries
      // keep their enabled states.
      m_SortMenu.setVisible(false);

      strTemp =
         Utilities.getProperty(
            HBAConstants.getString(
               "node_option_compare_enable"));
      if (strTemp.equalsIgnoreCase("true")) {
         // A new item is made on each refill from the action's factory; it only listens to the
         // action, so its enabled state does not follow the action.
         m_popup.add(m_CompareHostAction.createMenuItem());
      }

      m_popup.add(m_DisconnectMenu);
      m_popup.addSeparator();
      m_popup.add(m_OptionsAction);
      m_popup.addSeparator();
      // The three per-port submenus are filled separately by the create methods, so their contents
      // reflect the launch adapter of the last such call.
      m_popup.add(m_DiagnosticPopupMenu);
      m_popup.addSeparator();
      m_popup.add(m_BeaconPopupMenu);
      m_popup.addSeparator();
      m_popup.add(m_SetAliasPopupMenu);
   }  // end addMenusToPopUp


   /**
    * Picks the info label by the runtime type of the clicked object: a Host gets "Host " and a
    * launch Adapter gets "HBA "; any other object leaves the previous info action in place.
    * setHost should run first because m_Host is passed in.
    */
   public void createInfoMenu(Object Obj)
   {
      if (Obj instanceof Host) {
         m_infoAction = new InfoAction(m_Host, "Host ", (Host) Obj);
      } else if (Obj instanceof Adapter) {
         m_infoAction = new InfoAction(m_Host, "HBA ", (Adapter) Obj);
      }
   }  // end createInfoMenu


   public void createDiagnosticMenu()
   {
      // Create two menu items per port. One to enable and one to disable
      // all individual tree devices of that port in the right click menu.
      m_DiagnosticPopupMenu.removeAll();
      // The menu is emptied before this check, so a host context without a launch adapter shows an
      // empty submenu instead of stale ports.
      if (m_LaunchAdapter == null) {
         return;
      } else {
         // Ports are copied into an array and sorted by world wide port name, the same order the
         // beacon, alias and enable code uses, so each menu lists ports the same way.
         int NumberOfPort = m_LaunchAdapter.getNumberOfAdapterPort();
         AdapterPort[] ListOfPorts = new AdapterPort[NumberOfPort];
         for (int Index = 0; Index < NumberOfPort; Index++) {
            ListOfPorts[Index] = m_LaunchAdapter.getAdapterPort(Index);
         }
         Arrays.sort(
            ListOfPorts,
            new AdapterPortWorldWidePortNameComparator());

         for (int Index = 0; Index < NumberOfPort; Index++) {
            AdapterPort AdapterPort = ListOfPorts[Index];
            String PortName = AdapterPort.getWWPortName();
            // The label is "HBA Port " plus the WWPN; enableDiagnosticMenuItems finds this submenu
            // by searching the label for that WWPN, so the WWPN must stay in the text.
            JMenu ThisPortDiagMenu =
               new JMenu(new StringBuffer("HBA Port ").append(PortName).toString());

            // Create the enable and disable
            JMenuItem MenuItem =
               new JMenuItem(HBAConstants.getString("Enable_All_Devices"));
            // Each action carries the port name and acts on the devices of the adapter whose port
            // name matches; enableDiagnosticMenuItems finds the two items by their localized
            // labels.
            MenuItem.setAction(new EnableAllAction(this, PortName));
            ThisPortDiagMenu.add(MenuItem);
            MenuItem =
               new JMenuItem(HBAConstants.getString("Disable_All_Devices"));
            MenuItem.setAction(new DisableAllAction(this, PortName));
            ThisPortDiagMenu.add(MenuItem);

            m_DiagnosticPopupMenu.add(ThisPortDiagMenu);
         }
      }
   }  // end createDiagnosticMenu


   public void createBeaconMenu()
   {
      // Emptied before the null check for the same reason as the diagnostic menu: no launch
      // adapter means no port entries.
      m_BeaconPopupMenu.removeAll();
      if (m_LaunchAdapter == null) {
         return;
      } else {
         int NumberOfPort = m_LaunchAdapter.getNumberOfAdapterPort();
         AdapterPort[] ListOfPorts = new AdapterPort[NumberOfPort];
         for (int Index = 0; Index < NumberOfPort; Index++) {
            ListOfPorts[Index] = m_LaunchAdapter.getAdapterPort(Index);
         }
         Arrays.sort(
            ListOfPorts,
            new AdapterPortWorldWidePortNameComparator());

         for (int Index = 0; Index < NumberOfPort; Index++) {
            AdapterPort AdapterPort = ListOfPorts[Index];
            String PortName = AdapterPort.getWWPortName();

            // The beacon status flag decides whether this item is shown
            // and whether it is checked.
            int PortBeaconStatusFlag = AdapterPort.getPortBeaconStatusFlag();

            // Each check box is built from its own BeaconAction carrying the host, the "HBA Port "
            // label, the drawing component and the port's WWPN.
            JCheckBoxMenuItem MenuItem =
               new JCheckBoxMenuItem(
                  new BeaconAction(
                     m_Host,
                     new StringBuffer("HBA Port ").append(
                        PortName).toString(),
                     m_subcomp,
                     PortName));
            // A status flag of 1 shows the item checked and any other value unchecked; for example
            // flags 1, 0 and 100 on three ports give one checked item and one unchecked item.
            if (PortBeaconStatusFlag == 1) {
               MenuItem.setSelected(true);
            } else {
               MenuItem.setSelected(false);
            }

            // A flag of 100 keeps the port out of the menu even though its item was built, so a
            // port reporting 100 has no beacon entry.
            if (PortBeaconStatusFlag != 100) {
               m_BeaconPopupMenu.add(MenuItem);
            }

         }
      }
   }  // end createBeaconMenu



   public void createSetAliasMenu()
   {
      // With no launch adapter the menu stays empty after this.
      m_SetAliasPopupMenu.removeAll();
      if (m_LaunchAdapter == null) {
         return;
      } else {
         // Order the ports the way they are displayed.
         int NumberOfPort = m_LaunchAdapter.getNumberOfAdapterPort();
         AdapterPort[] ListOfPorts = new AdapterPort[NumberOfPort];
         for (int Index = 0; Index < NumberOfPort; Index++) {
            ListOfPorts[Index] = m_LaunchAdapter.getAdapterPort(Index);
         }
         Arrays.sort(
            ListOfPorts,
            new AdapterPortWorldWidePortNameComparator());
         // launch Adapter node name Alias
         JMenuItem MenuItem = new JMenuItem();
         // The first entry sets the alias of the adapter itself; the loop below then adds one
         // entry per port in WWPN order.
         MenuItem.setAction(new AliasAction(m_Host, "HBA", m_LaunchAdapter));
         m_SetAliasPopupMenu.add(MenuItem);

         for (int Index = 0; Index < NumberOfPort; Index++) {
            AdapterPort AdapterPort = ListOfPorts[Index];
            String PortName = AdapterPort.getWWPortName();
            MenuItem = new JMenuItem();
            // Port entries pass both the adapter and the port, so the alias applies to that single
            // port.
            MenuItem.setAction(
               new AliasAction(
                  m_Host,
                  "HBA Port ",
                  m_LaunchAdapter,
                  AdapterPort,
                  PortName));
            m_SetAliasPopupMenu.add(MenuItem);
         }

      }
   }  // end createSetAliasMenu


   /**
    * Creates the one instance on its first call and returns that same object afterward, so every
    * caller shares its fields and the popup it fills.
    */
   public static TopologyPopupActions instance()
   {
      if (m_instance == null) {
         m_instance = new TopologyPopupActions();
      }

      return m_instance;

   }  // end instance()


   /**
    * Read by every action when clicked and by enableMenuItems, which calls into the host without a
    * null check, so a host should be set before enabling.
    */
   public void setHost(Host host)
   {
      m_Host = host;

   }  // end setHost()


   /**
    * A null value is allowed and turns off the per-port submenus; a non-null adapter's name is
    * printed to standard output each time it is set.
    */
   public void setLaunchAdapter(Adapter launchAdapter)
   {
      m_LaunchAdapter = launchAdapter;
      if (m_LaunchAdapter != null)
         System.out.println(
            new StringBuffer("Launch Adapter: ").append(m_LaunchAdapter.getAdapterName()).toString());
   }  // end and setLaunchAdapter


   /**
    * Kept only to be passed into BeaconAction by createBeaconMenu.
    */
   public void setCompObject(LxComponent subcomp)
   {
      m_subcomp = subcomp;

   }  // end setCompObject()


   /**
    * For a launch Adapter, walks the host's real adapter list and keeps the first hba Adapter
    * whose serial number equals the launch adapter's ignoring case, then returns at once. Every
    * entry in that list is cast to FibreAdapter, so the list must hold only that type. Any other
    * context object clears m_Adapter so the event filter covers the whole host.
    */
   public void setContextObject(Object TopologyContext)
   {
      if (TopologyContext instanceof Adapter) {
         Adapter ContextAdapter = (Adapter) TopologyContext;
         com.rennemex.qms.hba.Adapter Adapter = null;
         com.rennemex.qms.hba.Adapter TheOne = null;
         Vector v = m_Host.getRealAdapterList();
         for (int i = 0; i < v.size(); i++) {
            Adapter = (com.rennemex.qms.hba.Adapter) v.elementAt(i);
            if (((FibreAdapter) Adapter).getSerialNumber().equalsIgnoreCase(ContextAdapter.getSerialNumber())) {
               TheOne = Adapter;
               m_Adapter = TheOne;
               return;
            }

         }
      } else {
         // Must be a host
         m_Adapter = null;
      }
   }  // end setContextObject


   /**
    * Sets the enabled state of host-dependent actions and the three per-port submenus; call it
    * after setHost and setLaunchAdapter, and after createDiagnosticMenu, since it ends by scanning
    * the diagnostic submenu.
    */
   public void enableMenuItems()
   {
      // Assumes m_Host is already set. The Configure check reads element 0 of the real adapter
      // list only when that list has at least one entry.
      m_PathMenuAction.setEnabled(m_Host.isQLDirectPresent());

      // Configure is enabled when the OS is a supported platform and either the host has no real
      // adapters or its first adapter is not on the Linux IOCTL module driver. For example a
      // supported host with an empty list is enabled without the driver check running, because the
      // empty test short-circuits it.
      m_ConfigureAction.setEnabled(
         SupportedPlatforms.checkPlatform(m_Host.getOSType())
            && (m_Host.getRealAdapterList().isEmpty()
               || !(SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host,
               (com.rennemex.qms.hba.Adapter) m_Host.getRealAdapterList().elementAt(0)))));

      // Refresh is disabled only when the configuration change operation option equals 2; every
      // other value leaves it enabled.
      m_RefreshAction.setEnabled(Options.getConfigurationChangeOperation() != 2);

      // The LUN wizard needs three things at once: a wizard-capable platform, its property set to
      // "true", and a host that does not bind by port ID.
      m_LUNMaskingWizardAction.setEnabled(
         SupportedPlatforms.checkWizardPlatform(m_Host.getOSType())
            && Utilities.getProperty((
            HBAConstants.getString("node_option_lun_wizard_enabled"))).equalsIgnoreCase(
               "true")
            && !m_Host.isBindByPortIDInHost());

      // The failover wizard adds two more conditions to the LUN wizard ones: the host must be
      // neither a Mac OS X host nor a Windows host.
      m_FOWizardAction.setEnabled(
         SupportedPlatforms.checkWizardPlatform(m_Host.getOSType())
            && Utilities.getProperty((
            HBAConstants.getString("node_option_failover_wizard_enabled"))).equalsIgnoreCase(
               "true")
            && !m_Host.isBindByPortIDInHost()
            && !m_Host.isMacOSXHost()
            && !m_Host.isWindowsHost());

      m_DisconnectAction.setEnabled(m_Host != null);

      // All three submenus need a launch adapter to have port entries, so they are enabled or
      // disabled together.
      if (m_LaunchAdapter == null) {
         // disable all three sub menus
         m_DiagnosticPopupMenu.setEnabled(false);
         m_BeaconPopupMenu.setEnabled(false);
         m_SetAliasPopupMenu.setEnabled(false);
      } else {
         // enable all three sub menus
         m_DiagnosticPopupMenu.setEnabled(true);
         m_BeaconPopupMenu.setEnabled(true);
         m_SetAliasPopupMenu.setEnabled(true);
         // Called only in this branch because it reads the launch adapter's ports without a null
         // check.
         enableDiagnosticMenuItems();
      }

   }  // end enableMenuItems()


   // Enables and disables the diagnostic items on the fly.
   public void enableDiagnosticMenuItems()
   {
      // Needs a non-null launch adapter and a diagnostic menu built by createDiagnosticMenu for
      // that adapter; it sets each port's Enable All and Disable All items from the current device
      // selection.
      int NumberOfPort = m_LaunchAdapter.getNumberOfAdapterPort();
      AdapterPort[] ListOfPorts = new AdapterPort[NumberOfPort];
      for (int Index = 0; Index < NumberOfPort; Index++) {
         ListOfPorts[Index] = m_LaunchAdapter.getAdapterPort(Index);
      }
      Arrays.sort(
         ListOfPorts,
         new AdapterPortWorldWidePortNameComparator());

      for (int Index = 0; Index < NumberOfPort; Index++) {
         AdapterPort AdapterPort = ListOfPorts[Index];
         String PortName = AdapterPort.getWWPortName();

         // find the entry in the popup m_DiagnosticPopupMenu.
         for (int i = 0; i < m_DiagnosticPopupMenu.getItemCount(); i++) {
            // Every entry of the diagnostic menu is a per-port JMenu added by
            // createDiagnosticMenu, which is what makes this cast hold.
            JMenu Menu = (JMenu) m_DiagnosticPopupMenu.getItem(i);
            // A port's submenu is found by the WWPN appearing in its "HBA Port " label.
            if (Menu.getText().indexOf(PortName) != -1) {
               // Found the matching menu.
               boolean bFound = false;
               boolean bAllEnable = true;
               boolean bAllDisabled = true;
               com.rennemex.qms.hba.Adapter Adapter = null;
               // The port's devices come from the real adapter whose port name equals the WWPN
               // ignoring case; if none matches, that port's items keep their current enabled
               // state.
               Vector v = m_Host.getRealAdapterList();
               for (int iter = 0; iter < v.size(); iter++) {
                  Adapter = (com.rennemex.qms.hba.Adapter) v.elementAt(iter);
                  if (((FibreAdapter) Adapter).getPortName().equalsIgnoreCase(PortName)) {
                     bFound = true;
                     break;
                  }
               }
               if (bFound) {
                  // One pass records whether any device is unselected and whether any is selected.
                  // For example devices selected as true and false clear both flags and leave both
                  // items enabled; all selected greys Enable All only; an empty device list leaves
                  // both flags true and greys out both.
                  com.rennemex.qms.hba.Device[] DeviceList = Adapter.getDeviceList();
                  for (int iter = 0; iter < DeviceList.length; iter++) {
                     if (!DeviceList[iter].isSelected()) {
                        bAllEnable = false;
                     } else {
                        bAllDisabled = false;
                     }
                  }

                  // At this point, you have a port with either all disabled,
                  // all enabled or partially enabled.
                  JMenuItem EnableItem = null;
                  JMenuItem DisableItem = null;
                  for (int itemcount = 0;
                     itemcount < Menu.getItemCount();
                     itemcount++) {
                     // The two items are found by their localized labels, the same strings
                     // createDiagnosticMenu used when building them.
                     if (Menu.getItem(itemcount).getText().indexOf(
                        HBAConstants.getString("Enable_All_Devices"))
                        != -1) {
                        EnableItem = Menu.getItem(itemcount);
                     } else if (
                        Menu.getItem(itemcount).getText().indexOf(
                           HBAConstants.getString("Disable_All_Devices"))
                           != -1) {
                        DisableItem = Menu.getItem(itemcount);
                     }
                  }

                  // Enable All is clickable only while some device is unselected, and Disable All
                  // below only while some device is selected.
                  if (!bAllEnable) {
                     EnableItem.setEnabled(true);
                  } else {
                     EnableItem.setEnabled(false);
                  }

                  if (!bAllDisabled) {
                     DisableItem.setEnabled(true);
                  } else {
                     DisableItem.setEnabled(false);
                  }
               }

               // That was the matching menu, so stop looking.
               break;
            }  // end if menu matches port
         }  // end for i
      }  // end for Index


   }  // end enableDiagnosticMenuItems()

   /**
    * Supplies Event_HBAAction with a filter for the current context; it reads the owner's m_Host
    * and m_Adapter each time, so the filter follows the latest setHost and setContextObject.
    */
   private class FilterSource implements Event_HBAFilterSource {

      public FilterSource() {
      }


      @Override
      public Event_HBAFilter getCurrentFilter() {
         // The host name is always part of the filter; adapterNames stays null when the context is
         // a host, which leaves the adapter part of the filter unset.
         String hostName = m_Host.getHostName();
         String[] adapterNames = null;
         if (m_Adapter != null) {
            // Two passes over the real adapter list: the first counts the matching serial numbers
            // so the name array is sized exactly, the second fills it. For example two entries
            // sharing the context serial number give an array of length 2.
            int iCount = 0;
            com.rennemex.qms.hba.Adapter Adapter = null;
            Vector v = m_Host.getRealAdapterList();
            for (int i = 0; i < v.size(); i++) {
               Adapter = (com.rennemex.qms.hba.Adapter) v.elementAt(i);
               if (((FibreAdapter) Adapter).getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber())) {
                  iCount++;
               }
            }
            adapterNames = new String[iCount];
            int iCount1 = 0;
            for (int i = 0; i < v.size(); i++) {
               Adapter = (com.rennemex.qms.hba.Adapter) v.elementAt(i);
               if (((FibreAdapter) Adapter).getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber())) {
                  // Requesting the filter also acknowledges the alarms of every matching adapter,
                  // so each call has that side effect.
                  Adapter.acknowledgeAlarms();
                  adapterNames[iCount1] = Adapter.getAdapterNameString();
                  iCount1 += 1;
               }
            }
         }

         // Make a new Event_HBA filter and return it.
         Event_HBAFilter filter = new HBAEvent_HBAFilter(
            hostName,
            adapterNames);
         return filter;

      }  // end getCurrentFilter()
   }  // end FilterSource

   /** PathMenuAction
    */
   private static class PathMenuAction extends AbstractAction
   {
      /**
       * Holds the shared instance so the dialog is opened for whichever host is current when the
       * item is clicked.
       */
      private final TopologyPopupActions owner;


      public PathMenuAction(TopologyPopupActions owner)
      {
         // The name comes from HBAConstants; enableMenuItems enables this action only when the
         // host reports QLDirect present.
         super(HBAConstants.getString("current_path_"));

         this.owner = owner;
      }  // end constructor PathMenuAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // The failover dialog is opened for the owner's current host with no null check here.
         FailoverDialog failDialog = new FailoverDialog(owner.m_Host);
         Dimension frame = failDialog.getSize();
         Dimension screen =
            Toolkit.getDefaultToolkit().getScreenSize();
         // Centers the dialog on the screen and clamps negative offsets to zero. For example a
         // 1200-pixel-wide dialog on a 1024-pixel screen gives x of -88, which becomes 0 so the
         // left edge stays visible.
         int x = (screen.width - frame.width) / 2;
         int y = (screen.height - frame.height) / 2;
         if (x < 0)
            x = 0;
         if (y < 0)
            y = 0;
         failDialog.setLocation(x, y);
         MainFrame.instance().repaint();
         failDialog.show();
      }  // end actionPerformed()

   }  // end PathMenuAction


   /** ConfigureAction
    */
   private static class ConfigureAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Sets the menu name and the tooltip text; enableMenuItems decides whether the action can be
       * clicked.
       */
      public ConfigureAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("config"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("Configure_Device_and"));
      }  // end constructor ConfigureAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Builds the list of fibre adapters the dialogs may use from getAdapterList, skipping any
         // adapter on the QLC or Linux IOCTL module driver; bFibreAdapter becomes true once at
         // least one adapter is kept.
         Vector adapterList = new Vector();
         com.rennemex.qms.hba.Adapter adapters[] = null;
         com.rennemex.qms.hba.Adapter adapter = null;
         boolean bFibreAdapter = false;

         if (owner.m_Host != null) {
            adapters = owner.m_Host.getAdapterList();

            int iTotalDevice = 0;

            for (int i = 0; i < adapters.length; i++) {
               adapter = adapters[i];
               if (adapter.isFibreAdapter()) {
                  if (SupportedVersions.isQLCDriverVersion(
                     owner.m_Host,
                     adapter)
                     || SupportedVersions.isLinuxIOCTLModuleDriverVersion(
                        owner.m_Host,
                        adapter)) {
                     continue;
                  }

                  adapterList.add(adapter);
                  bFibreAdapter = true;
               }
            }

            // With no kept adapters the Must_have_Fibre1 message is shown and no dialog opens.
            if (bFibreAdapter == true) {
               for (int i = 0; i < adapterList.size(); i++) {
                  adapter = (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);
                  // Devices are summed over the kept adapters; a total of zero shows
                  // Must_have_Fibre instead of a dialog.
                  iTotalDevice += adapter.getDeviceCount();
               }

               if (iTotalDevice > 0) {
                  adapter =
                     (com.rennemex.qms.hba.Adapter) adapterList.elementAt(0);
                  if (SupportedVersions.checkDriverVersion(adapter.getDeviceDriverVersion())) {
                     V1FibreConfigurationDialog dlg;
                     FibreConfigurationDialog FibDlg;
                     // A host with mixed miniport versions gets the driver_mix_error message
                     // instead of a dialog.
                     if (!SupportedVersions.isMixedMiniportVersions(owner.m_Host)) {
                        if (owner.m_Host.hasOldMiniportVersion()) {
                           Vector newAdapterList;
                           com.rennemex.qms.hba.Adapter v1Adapter;
                           boolean needToStopAutoConnect = false;
                           newAdapterList = new Vector();
                           // Copies every kept adapter into a new Vector, so the V1 dialog
                           // receives its own list of all of them.
                           for (int i = 0; i < adapterList.size(); i++) {
                              v1Adapter =
                                 (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);
                              newAdapterList.add(v1Adapter);
                           }

                           if (newAdapterList.size() > 0) {
                              // The shared ping timer is paused while the dialog is open and
                              // restarted afterward only if it was running here, so a timer that
                              // was off stays off.
                              if (HBATreeControl.m_PingTimer.isRunning()) {
                                 HBATreeControl.m_PingTimer.stop();
                                 needToStopAutoConnect = true;
                              }
                              // The V1 dialog also receives the host's view-by-port-name flag,
                              // which the newer dialog below does not take.
                              dlg =
                                 new V1FibreConfigurationDialog(
                                    MainFrame.instance(),
                                    true,
                                    owner.m_Host,
                                    newAdapterList,
                                    owner.m_Host.isViewByPortName());
                              dlg.setLocationRelativeTo(MainFrame.instance());
                              dlg.show();
                              if (needToStopAutoConnect) {
                                 HBATreeControl.m_PingTimer.start();
                              }
                           } else {
                              JOptionPane.showMessageDialog(
                                 MainFrame.instance(),
                                 HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite"),
                                 HBAConstants.getString("Configure_Error"),
                                 JOptionPane.ERROR_MESSAGE);
                           }
                        } else {
                           // Not miniport so show the bind by port name.
                           if (owner.m_Host.isViewByPortName()) {
                              // Without an old miniport the newer dialog is used, and only when
                              // the host views by port name; otherwise device_driver_error is
                              // shown.
                              Vector newAdapterList;
                              boolean bFibreLite = false;
                              boolean needToStopAutoConnect = false;
                              com.rennemex.qms.hba.Adapter newAdapter = null;
                              newAdapterList = new Vector();
                              for (int i = 0; i < adapterList.size(); i++) {
                                 newAdapter =
                                    (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);
                                 bFibreLite = false;
                                 newAdapterList.add(newAdapter);
                              }

                              if (newAdapterList.size() > 0) {
                                 if (HBATreeControl.m_PingTimer.isRunning()) {
                                    HBATreeControl.m_PingTimer.stop();
                                    needToStopAutoConnect = true;
                                 }
                                 // Same pause-and-restore of the ping timer as the V1 branch,
                                 // around the newer configuration dialog.
                                 FibDlg =
                                    new FibreConfigurationDialog(
                                       MainFrame.instance(),
                                       true,
                                       owner.m_Host,
                                       newAdapterList);
                                 FibDlg.setLocationRelativeTo(
                                    MainFrame.instance());
                                 FibDlg.show();
                                 if (needToStopAutoConnect) {
                                    HBATreeControl.m_PingTimer.start();
                                 }
                              } else {
                                 JOptionPane.showMessageDialog(
                                    MainFrame.instance(),
                                    HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite"),
                                    HBAConstants.getString("Configure_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                              }
                           } else {
                              JOptionPane.showMessageDialog(
                                 MainFrame.instance(),
                                 HBAConstants.getString("device_driver_error"),
                                 HBAConstants.getString("Configure_Error"),
                                 JOptionPane.ERROR_MESSAGE);
                           }
                        }
                        // Repaints the main frame after whichever dialog or message this branch
                        // showed.
                        MainFrame.instance().repaint();
                     } else {
                        JOptionPane.showMessageDialog(
                           MainFrame.instance(),
                           HBAConstants.getString("driver_mix_error"),
                           HBAConstants.getString("Configure_Error"),
                           JOptionPane.ERROR_MESSAGE);
                     }
                  } else {
                     // A failed driver version check shows a warning and then still continues, but
                     // only with adapters that are not on StorPort, QLC or Linux IOCTL module
                     // drivers.
                     JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                        HBAConstants.getString("driver_version_error"),
                        HBAConstants.getString("Configure_Warning"),
                        JOptionPane.WARNING_MESSAGE);
                     V1FibreConfigurationDialog dlg;
                     FibreConfigurationDialog FibDlg;
                     if (owner.m_Host.hasOldMiniportVersion()) {
                        Vector newAdapterList;
                        com.rennemex.qms.hba.Adapter v1Adapter;
                        boolean needToStopAutoConnect = false;
                        // Only list the supported adapters
                        newAdapterList = new Vector();
                        // For example kept adapters on a StorPort driver and on a supported driver
                        // leave only the second in the list; if none remains,
                        // Must_have_Fibre_Supported_Driver is shown.
                        for (int i = 0; i < adapterList.size(); i++) {
                           v1Adapter = (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);
                           if (!SupportedVersions.isStorPortDriverVersion(
                              owner.m_Host,
                              v1Adapter)
                              && !SupportedVersions.isQLCDriverVersion(
                                 owner.m_Host,
                                 v1Adapter)
                              && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(
                                 owner.m_Host,
                                 v1Adapter)) {
                              newAdapterList.add(v1Adapter);
                           }
                        }
                        // Same pause-and-restore of the ping timer before and after the V1 dialog.
                        if (newAdapterList.size() > 0) {
                           if (HBATreeControl.m_PingTimer.isRunning()) {
                              HBATreeControl.m_PingTimer.stop();
                              needToStopAutoConnect = true;
                           }
                           dlg =
                              new V1FibreConfigurationDialog(
                                 MainFrame.instance(),
                                 true,
                                 owner.m_Host,
                                 newAdapterList,
                                 owner.m_Host.isViewByPortName());
                           dlg.setLocationRelativeTo(MainFrame.instance());
                           dlg.show();
                           if (needToStopAutoConnect) {
                              HBATreeControl.m_PingTimer.start();
                           }
                        } else {
                           JOptionPane.showMessageDialog(
                              MainFrame.instance(),
                              HBAConstants.getString("Must_have_Fibre_Supported_Driver"),
                              HBAConstants.getString("Configure_Error"),
                              JOptionPane.ERROR_MESSAGE);
                        }
                     } else {
                        // Same port-name view requirement as the direct path: without it
                        // device_driver_error is shown.
                        if (owner.m_Host.isViewByPortName()) {
                           Vector newAdapterList;
                           boolean needToStopAutoConnect = false;
                           com.rennemex.qms.hba.Adapter newAdapter = null;
                           // Only list the supported adapters
                           newAdapterList = new Vector();
                           // Filters with the same three driver checks as the V1 branch before
                           // offering the newer dialog.
                           for (int i = 0; i < adapterList.size(); i++) {
                              newAdapter =
                                 (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);
                              if (!SupportedVersions.isStorPortDriverVersion(
                                 owner.m_Host,
                                 newAdapter)
                                 && !SupportedVersions.isQLCDriverVersion(
                                    owner.m_Host,
                                    newAdapter)
                                 && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(
                                    owner.m_Host,
                                    newAdapter)) {
                                 newAdapterList.add(newAdapter);
                              }
                           }
                           if (newAdapterList.size() > 0) {
                              if (HBATreeControl.m_PingTimer.isRunning()) {
                                 HBATreeControl.m_PingTimer.stop();
                                 needToStopAutoConnect = true;
                              }
                              FibDlg =
                                 new FibreConfigurationDialog(
                                    MainFrame.instance(),
                                    true,
                                    owner.m_Host,
                                    newAdapterList);
                              FibDlg.setLocationRelativeTo(
                                 MainFrame.instance());
                              FibDlg.show();
                              if (needToStopAutoConnect) {
                                 HBATreeControl.m_PingTimer.start();
                              }
                           } else {
                              JOptionPane.showMessageDialog(
                                 MainFrame.instance(),
                                 HBAConstants.getString("Must_have_Fibre_Supported_Driver"),
                                 HBAConstants.getString("Configure_Error"),
                                 JOptionPane.ERROR_MESSAGE);
                           }
                        } else {
                           JOptionPane.showMessageDialog(
                              MainFrame.instance(),
                              HBAConstants.getString("device_driver_error"),
                              HBAConstants.getString("Configure_Error"),
                              JOptionPane.ERROR_MESSAGE);
                        }
                     }
                     // Repaints the main frame once this warned path has finished.
                     MainFrame.instance().repaint();
                  }
               } else {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Must_have_Fibre"),
                     HBAConstants.getString("Configure_Error"),
                     JOptionPane.ERROR_MESSAGE);
               }
            } else {
               JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("Must_have_Fibre1"),
                  HBAConstants.getString("Configure_Error"),
                  JOptionPane.ERROR_MESSAGE);
            }

         } else {
            // Reached when no host is set; the action reports the error instead of touching
            // adapters.
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }
      }  // end actionPerformed()

   }  // end ConfigureAction


   /** RefreshAction
    */
   private static class RefreshAction extends AbstractAction
      implements
         ComResponse
   {
      private final TopologyPopupActions owner;


      /**
       * Also implements ComResponse, so the same object sends the refresh request and receives its
       * reply.
       */
      public RefreshAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("refresh"));
         this.owner = owner;
         putValue(SHORT_DESCRIPTION, HBAConstants.getString("refresh"));
      }  // end constructor RefreshAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Without a host nothing is posted and an error message is shown instead.
         if (owner.m_Host != null) {
            RefreshConfigurationParams params =
               new RefreshConfigurationParams();
            // Request 25 is the configuration refresh.
            Com com = new Com(this, 25, 2, params);
            // The request is queued on the host's COM object; its result arrives later through
            // response on this action, not as a return value.
            owner.m_Host.getCOM().postRequest(com);
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Refresh_Must_have_Host1"),
               HBAConstants.getString("Refresh_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed(ActionEvent e)


      @Override
      public void response(Com com)
      {
         PStatus status;
         // The reply counts only when the error code is 0 and output data is present; otherwise
         // each failing condition is traced on its own, so both can be logged for one reply.
         if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
         {
            // Only request 25 is handled; any other request number is traced as unhandled and
            // ignored.
            switch (com.getRequest())
            {
               case 25:
                  // The output of request 25 is read as a PStatus; a null value inside it is
                  // traced as no data returned.
                  status = (PStatus) com.getOutputObject();
                  if (status.value != null) {
                     // ComUtil.isGoodStatus decides success; a good status is only traced, while a
                     // bad one shows the unable-to-refresh message and logs a warning.
                     if (ComUtil.isGoodStatus(status.value)) {
                        Trace.traceAt(
                           Trace.LEVEL_COM,
                           "Refresh Configuration Complete");
                     } else {
                        JOptionPane.showMessageDialog(
                           MainFrame.instance(),
                           HBAConstants.getString("Unable_To_Refresh_Message"),
                           HBAConstants.getString("refresh"),
                           JOptionPane.ERROR_MESSAGE);
                        Trace.warn(
                           new StringBuffer("Com request ").append(com.getRequest()).append(" Failed.").toString());
                     }
                  } else {
                     Trace.warn(
                        new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
                  }
                  break;
               default:
                  Trace.warn("Unhandled Com Response!");
                  break;
            }
         } else {
            if (com.getErrorCode() != 0) {
               Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with error code:  ").append(com.getErrorCode()).append(".").toString());
            }

            if (com.getOutputObject() == null) {
               Trace.warn(new StringBuffer("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
            }

         }

      }  // end response()


      /**
       * Returns an item that only listens to this action; unlike the item built in the
       * constructor, its enabled state does not track the action.
       */
      public JMenuItem createMenuItem()
      {
         JMenuItem mi = new JMenuItem(HBAConstants.getString("refresh"));
         mi.addActionListener(this);
         return mi;
      }  // end createMenuItem()

   }  // end RefreshAction


   /** ConfigureWizardAction
    */
   private static class ConfigureWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Sets the menu name and tooltip; the action is added to the popup only when its property is
       * "true".
       */
      public ConfigureWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("config_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("General_Configuration_Wizard"));
      }  // end constructor ConfigureWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         Vector adapterList = null;
         Vector newAdapterList = null;
         com.rennemex.qms.hba.Adapter adapters[] = null;
         com.rennemex.qms.hba.Adapter newAdapter = null;
         boolean bFibreAdapter = false;

         if (owner.m_Host != null) {
            // Uses the real adapter list, not getAdapterList as ConfigureAction does.
            adapterList = owner.m_Host.getRealAdapterList();
            // On a host whose OS type contains the Novell name, adapters whose hardware type
            // contains either of the two hardware type strings are left out. For example one
            // adapter of each excluded type plus one other leaves a list of one.
            if (owner.m_Host.getOSType().indexOf(
               HBAConstants.getString("Novell_Name"))
               != -1) {
               // On NetWare, filter the adapter list by hardware type.
               newAdapterList = new Vector();
               for (int i = 0; i < adapterList.size(); i++) {
                  newAdapter =
                     (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);
                  if (newAdapter.getHardwareType().indexOf(
                     HBAConstants.getString("Adapter_Hardware_Type_200"))
                     == -1
                     && newAdapter.getHardwareType().indexOf(
                        HBAConstants.getString("Adapter_Hardware_Type_210"))
                        == -1) {
                     newAdapterList.add(newAdapter);
                  }
               }
            } else {
               // On every other OS the host's own list object is passed to the dialog as is, not a
               // copy.
               newAdapterList = adapterList;
            }

            // An empty list shows the Must_have_Fibre_Non_Fibre_Lite_General message instead of
            // the wizard.
            if (newAdapterList.size() > 0) {
               ConfigWizardDialog dlg =
                  new ConfigWizardDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("General_Configuration_Wizard_Title"),
                     true,
                     owner.m_Host,
                     newAdapterList);
               dlg.setLocationRelativeTo(MainFrame.instance());
               dlg.show();
               MainFrame.instance().repaint();
            } else {
               JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite_General"),
                  HBAConstants.getString("Configure_Error"),
                  JOptionPane.ERROR_MESSAGE);
            }
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end ConfigureWizardAction


   /** SANOptionROMUpdateWizardAction
    */
   private static class SANOptionROMUpdateWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Sets the menu name and tooltip; whether it appears depends on its property in
       * addMenusToPopup.
       */
      public SANOptionROMUpdateWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("san_optionrom_update_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("SAN_OptionROM_Update_Wizard"));
      }  // end constructor SANOptionROMUpdateWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         Vector adapterList = new Vector();
         Adapter adapters[] = null;
         boolean bFibreAdapter = false;

         // Only a host is required; the wizard dialog is built with the main frame, a title and
         // true, and receives no host or adapter list from here.
         if (owner.m_Host != null) {
            SANOptionROMWizardDialog dlg =
               new SANOptionROMWizardDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("SAN_OptionROM_Update_Wizard_Title"),
                  true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SANOptionROMUpdateWizardAction


   /** SANDriverUpdateWizardAction
    */
   private static class SANDriverUpdateWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Sets the menu name and tooltip shown for the driver update wizard.
       */
      public SANDriverUpdateWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("san_driver_update_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("SAN_Driver_Update_Wizard"));
      }  // end constructor SANDriverUpdateWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         Vector adapterList = new Vector();
         Adapter adapters[] = null;
         boolean bFibreAdapter = false;

         // Like the option ROM wizard, this only checks that a host is set and passes no host or
         // adapters to the dialog.
         if (owner.m_Host != null) {
            SANDriverUpdateWizardDialog dlg =
               new SANDriverUpdateWizardDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("SAN_Driver_Update_Wizard_Title"),
                  true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SANDriverUpdateWizardAction


   /** SANNVRAMWizardAction
    */
   private static class SANNVRAMWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * The same HBAConstants string serves as both the name and the tooltip.
       */
      public SANNVRAMWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("san_nvram_update_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("san_nvram_update_wizard"));
      }  // end constructor SANNVRAMWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Requires a host, then opens the NVRAM wizard with no host or adapters passed in.
         if (owner.m_Host != null) {
            SANNVRAMWizardDialog dlg =
               new SANNVRAMWizardDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("NVRAM_Settings_Wizard"),
                  true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SANNVRAMWizardAction


   /** SANNVRAMFileWizardAction
    */
   private static class SANNVRAMFileWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Name and tooltip share one HBAConstants string, as for the NVRAM wizard.
       */
      public SANNVRAMFileWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("san_nvram_file_update_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("san_nvram_file_update_wizard"));
      }  // end SANNVRAMFileWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // Requires a host, then opens the NVRAM file wizard with no host or adapters passed in.
         if (owner.m_Host != null) {
            SANNVRAMFileWizardDialog dlg =
               new SANNVRAMFileWizardDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("NVRAM_Settings_File_Wizard"),
                  true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SANNVRAMFileWizardAction


   /** SANiiDMAWizardAction
    */
   private static class SANiiDMAWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Added to the popup only when both iiDMA properties are "true".
       */
      public SANiiDMAWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("san_iidma_update_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("san_iidma_update_wizard"));
      }  // end constructor SANiiDMAWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // The title here is a literal string rather than an HBAConstants lookup; as with the
         // other SAN wizards only a host is required.
         if (owner.m_Host != null) {
            SANiiDMAWizardDialog dlg =
               new SANiiDMAWizardDialog(
                  MainFrame.instance(),
                  "iiDMA Settings Wizard",
                  true);
            dlg.setLocationRelativeTo(MainFrame.instance());
            dlg.show();
            MainFrame.instance().repaint();
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SANiiDMAWizardAction


   /** LUNMaskingWizardAction
    */
   private static class LUNMaskingWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Sets name and tooltip; enableMenuItems adds the platform and binding conditions for this
       * action.
       */
      public LUNMaskingWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("lun_masking_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString("LUN_Masking_Wizard"));
      }  // end constructor LUNMaskingWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         Vector adapterList = new Vector();
         com.rennemex.qms.hba.Adapter adapters[] = null;
         boolean bFibreAdapter = false;

         if (owner.m_Host != null) {
            // Starts from the host's real adapter list.
            adapterList = owner.m_Host.getRealAdapterList();
            Vector newAdapterList = new Vector();
            int iTargetCount = 0;
            boolean bFibreLite = false;
            com.rennemex.qms.hba.Adapter newAdapter = null;
            for (int i = 0; i < adapterList.size(); i++) {
               newAdapter =
                  (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);

               // Skip adapters running the QLC or Linux IOCTL module driver.
               bFibreLite = false;
               // Adapters on the QLC or Linux IOCTL module driver are skipped; every other adapter
               // is kept and its device count added to the target total.
               if (SupportedVersions.isQLCDriverVersion(
                  owner.m_Host,
                  newAdapter)
                  || SupportedVersions.isLinuxIOCTLModuleDriverVersion(
                     owner.m_Host,
                     newAdapter)) {
                  continue;
               }

               newAdapterList.add(newAdapter);
               iTargetCount += newAdapter.getDeviceCount();
            }
            // Two checks in order: no kept adapters shows Must_have_Fibre_Supported_Driver, and
            // kept adapters with zero devices in total show Must_have_Fibre_Target_LUN_Masking.
            // For example one kept adapter with 3 devices opens the wizard.
            if (newAdapterList.size() > 0) {
               if (iTargetCount > 0) {
                  LUNMaskingWizardDialog dlg =
                     new LUNMaskingWizardDialog(
                        MainFrame.instance(),
                        HBAConstants.getString("LUN_Masking_Wizard_Title"),
                        true,
                        owner.m_Host,
                        newAdapterList);
                  dlg.setLocationRelativeTo(MainFrame.instance());
                  dlg.show();
                  MainFrame.instance().repaint();
               } else {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Must_have_Fibre_Target_LUN_Masking"),
                     HBAConstants.getString("Configure_Error"),
                     JOptionPane.ERROR_MESSAGE);
               }
            } else {
               JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("Must_have_Fibre_Supported_Driver"),
                  HBAConstants.getString("Configure_Error"),
                  JOptionPane.ERROR_MESSAGE);
            }
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end LUNMaskingWizardAction


   /** FOWizardAction
    */
   private static class FOWizardAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Sets name and tooltip; enableMenuItems further requires a non-Windows, non-Mac OS X host.
       */
      public FOWizardAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("failover_wizard"));

         this.owner = owner;
         putValue(
            SHORT_DESCRIPTION,
            HBAConstants.getString(
               "FO_Masking_Wizard"));
      }  // end constructor FOWizardAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         Vector adapterList = new Vector();
         com.rennemex.qms.hba.Adapter adapters[] = null;
         boolean bFibreAdapter = false;

         if (owner.m_Host != null) {
            adapterList = owner.m_Host.getRealAdapterList();
            Vector newAdapterList = new Vector();
            int iTargetCount = 0;
            com.rennemex.qms.hba.Adapter newAdapter = null;
            int iStorPort = 0;
            int iFibreLite = 0;
            for (int i = 0; i < adapterList.size(); i++) {
               newAdapter =
                  (com.rennemex.qms.hba.Adapter) adapterList.elementAt(i);

               // Stricter than the LUN wizard: StorPort drivers are skipped too, and iStorPort
               // counts every adapter skipped for any of the three drivers.
               if (SupportedVersions.isStorPortDriverVersion(
                  owner.m_Host,
                  newAdapter)
                  || SupportedVersions.isQLCDriverVersion(
                     owner.m_Host,
                     newAdapter)
                  || SupportedVersions.isLinuxIOCTLModuleDriverVersion(
                     owner.m_Host,
                     newAdapter)) {
                  // Count the adapters whose driver is not supported here.
                  iStorPort++;
                  continue;
               }

               newAdapterList.add(newAdapter);
               iTargetCount += newAdapter.getDeviceCount();
            }
            // Kept adapters with devices open the wizard; kept adapters with zero devices show the
            // target message.
            if (newAdapterList.size() > 0) {
               if (iTargetCount > 0) {
                  FOWizardDialog dlg =
                     new FOWizardDialog(
                        MainFrame.instance(),
                        HBAConstants.getString("Failover_Wizard_Title"),
                        true,
                        owner.m_Host,
                        newAdapterList);
                  dlg.setLocationRelativeTo(MainFrame.instance());
                  dlg.show();
                  MainFrame.instance().repaint();
               } else {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Must_have_Fibre_Target_Failover"),
                     HBAConstants.getString("Configure_Error"),
                     JOptionPane.ERROR_MESSAGE);
               }
            } else {
               // With nothing kept, the message depends on why: no adapters were skipped shows
               // Must_have_Fibre_Non_Fibre_Lite_Failover, and one or more skipped adapters show
               // the supported-driver message. For example a host whose only adapter is on
               // StorPort gets the supported-driver message.
               if (iStorPort == 0) {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Must_have_Fibre_Non_Fibre_Lite_Failover"),
                     HBAConstants.getString("Configure_Error"),
                     JOptionPane.ERROR_MESSAGE);
               } else {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Must_have_Fibre_Supported_Driver"),
                     HBAConstants.getString("Configure_Error"),
                     JOptionPane.ERROR_MESSAGE);
               }
            }

         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Must_have_Host1"),
               HBAConstants.getString("Configure_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end FOWizardAction


   /** PollingAction
    */
   private static class PollingAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Always in the popup; addMenusToPopup has no property check for it.
       */
      public PollingAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("Polling_"));
         this.owner = owner;
      }  // end constructor PollingAction


      @Override
      public void actionPerformed(ActionEvent e)
      {
         // The polling dialog is given the owner's current host with no null check here.
         PollingDialog PollD =
            new PollingDialog(MainFrame.instance(), owner.m_Host);
         PollD.setLocationRelativeTo(MainFrame.instance());
         PollD.show();
      }  // end actionPerformed()

   }  // end PollingAction


   /** AdapterTreePersistAction
    */
   private static class AdapterTreePersistAction
      extends AdapterPersistAction
   {
      private final TopologyPopupActions owner;


      /**
       * Passes the main frame to the inherited persist action, which supplies the menu item's
       * behaviour.
       */
      public AdapterTreePersistAction(TopologyPopupActions owner)
      {
         super(MainFrame.instance());

         this.owner = owner;
      }  // end constructor AdapterTreePersistAction()


      @Override
      public void actionPerformed(ActionEvent evt)
      {
         // The inherited persist step runs first and the host then fires a configuration change,
         // so views refresh after the persistence change.
         performAction(owner.m_Host);
         // Fire a configuration change so the host gets refreshed.
         owner.m_Host.fireConfigurationChange();
      }  // end actionPerformed()

   }  // end AdapterTreePersistAction


   /** OpenGroupAction
    */
   private static class OpenGroupAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      public OpenGroupAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("open_group_"));

         this.owner = owner;
      }  // end constructor OpenGroupAction()


      /**
       * The suppression covers reading APPROVE_OPTION through the chooser instance below.
       */
      @SuppressWarnings("static-access")
      public void actionPerformed(ActionEvent e)
      {
         // The chooser opens in the directory named by the system property whose key comes from
         // HBAConstants.
         JFileChooser chooser =
            new JFileChooser(
               System.getProperty(HBAConstants.getString("user_home")));
         String[] Extensions =
            new String[]{
               HBAConstants.getString("rennemex_host_ext1"),
               HBAConstants.getString("rennemex_host_ext2")};
         FileFilter fileFilters[] =
            new FileFilter[]{
               new ExtensionFilter(HBAConstants.getString("rennemex_host_file"),
               Extensions)};

         // Default filters are cleared so the host group filter, built for two extensions, is the
         // only and selected choice.
         chooser.resetChoosableFileFilters();
         for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
         }

         // Make the host file filter the default
         chooser.setFileFilter(fileFilters[0]);
         chooser.setMultiSelectionEnabled(false);
         int result = chooser.showOpenDialog(MainFrame.instance());

         if (result == chooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            Trace.traceAt(
               Trace.LEVEL_LOW,
               new StringBuffer("getSelectedFile returns ").append(file).toString());
            try {
               Trace.traceAt(
                  Trace.LEVEL_TRACE,
                  new StringBuffer("The File Name is: ").append(file.getName()).toString());
               // The file must exist, be a regular file and be readable; otherwise only a warning
               // is traced and nothing is connected.
               if ((file.exists()) && (file.isFile()) && (file.canRead())) {
                  try {
                     RandomAccessFile randFile =
                        new RandomAccessFile(
                           file,
                           "r");
                     String data;
                     StringBuffer buffer = null;
                     // Each line, trimmed of surrounding whitespace, is taken as one host name,
                     // read from the start of the file.
                     randFile.seek(0);
                     data = randFile.readLine();
                     if (data != null) {
                        buffer = new StringBuffer(data.trim());
                     } else {
                        buffer = new StringBuffer("");
                     }
                     CreateHostThread createHostThread = null;
                     boolean bFound = true;

                     // Connect every host named in the file that is not
                     // connected yet; stop at the first empty line.
                     while (buffer.length() != 0) {
                        // Only hosts not already connected get a CreateHostThread started; one is
                        // started per such line. For example lines "hostA", "", "hostB" connect
                        // hostA and never read hostB because reading ends at the empty line.
                        bFound =
                           ConnectionManager.instance().existsConnected(
                              buffer.toString());
                        if (!bFound) {
                           createHostThread =
                              new CreateHostThread(buffer.toString());
                           createHostThread.start();
                        }
                        data = randFile.readLine();
                        if (data != null) {
                           buffer = new StringBuffer(data.trim());
                        } else {
                           buffer = new StringBuffer("");
                        }
                     }
                     // The file is closed only after the loop ends normally; an exception inside
                     // the loop goes straight to the handler below.
                     randFile.close();
                  } catch (Exception ex)
                  {
                     // Any failure while reading is logged and reported with the file_io_error
                     // message.
                     Trace.warn(
                        new StringBuffer("File I/O exception:  ").append(ex.toString()).append(".").toString());

                     JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                        HBAConstants.getString("file_io_error"),
                        HBAConstants.getString("Save"),
                        JOptionPane.ERROR_MESSAGE);
                  }
               } else {
                  Trace.warn(new StringBuffer(" Error: Invalid file ").append(file.getName()).toString());
               }
            }  // end try
            catch (Exception ex) {
               // The outer handler only traces the chosen file and shows no dialog.
               Trace.warn(new StringBuffer("Unable to open selected file '").append(chooser.getSelectedFile()).append("'.").toString());
            }
         }
      }  // end actionPerformed()

   }  // end OpenGroupAction


   /** SaveGroupAction
    */
   private static class SaveGroupAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Always in the popup; the saved content comes from the connection manager, not from the
       * owner's host.
       */
      public SaveGroupAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("save_group_"));

         this.owner = owner;
      }  // end constructor SaveGroupAction()


      @SuppressWarnings("static-access")
      public void actionPerformed(ActionEvent e)
      {
         // With no connected hosts there is nothing to save, so the chooser is never shown.
         if (ConnectionManager.instance().sizeConnected() == 0) {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("no_connected_hosts"),
               HBAConstants.getString("Save"),
               JOptionPane.ERROR_MESSAGE);
         } else {
            JFileChooser chooser =
               new JFileChooser(
                  System.getProperty(
                     HBAConstants.getString("user_home")));
            String[] Extensions =
               new String[]{
                  HBAConstants.getString("rennemex_host_ext1"),
                  HBAConstants.getString("rennemex_host_ext2")};
            FileFilter fileFilters[] =
               new FileFilter[]{
                  new ExtensionFilter(
                     HBAConstants.getString("rennemex_host_file"),
                     Extensions)};

            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
               chooser.addChoosableFileFilter(fileFilters[i]);
            }

            // Make the host file filter the default
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);
            int result = chooser.showSaveDialog(MainFrame.instance());

            if (result == chooser.APPROVE_OPTION) {
               File file = chooser.getSelectedFile();
               // A name without the period string gets the host file extension appended; for
               // example "lab" becomes "lab" plus that extension, while "lab.txt" is kept as
               // typed.
               if (file.getName().indexOf(
                  HBAConstants.getString("Period"))
                  < 0) {
                  // No extension given, so append the host file extension
                  StringBuffer fileBuffer =
                     new StringBuffer(file.getAbsolutePath());
                  fileBuffer.append(HBAConstants.getString("host_file_ext"));
                  file = new File(fileBuffer.toString());
               }
               Trace.traceAt(
                  Trace.LEVEL_LOW,
                  new StringBuffer("getSelectedFile returns ").append(file).toString());
               try {
                  Trace.traceAt(
                     Trace.LEVEL_TRACE,
                     new StringBuffer("The File Name is: ").append(file.getName()).toString());

                  // Only an existing, regular, writable file triggers the replace confirmation;
                  // any other chosen path is written straight away below.
                  if (
                     (file.exists())
                        && (file.isFile())
                        && (file.canWrite())) {
                     int opt =
                        JOptionPane.showConfirmDialog(
                           MainFrame.instance(),
                           HBAConstants.getString("replace_host_group_file_msg"),
                           HBAConstants.getString("replace_host_group_file_title"),
                           JOptionPane.YES_NO_OPTION,
                           JOptionPane.INFORMATION_MESSAGE);

                     // No returns without writing and Yes writes; closing the dialog returns
                     // CLOSED_OPTION, which matches neither branch, so nothing is written then
                     // either.
                     if (opt == JOptionPane.NO_OPTION
                        || opt == JOptionPane.CANCEL_OPTION) {
                        return;
                     } else if (opt == JOptionPane.YES_OPTION) {
                        try {
                           ConnectionManager.instance().saveConnected(
                              file);
                        } catch (Exception ex) {
                           Trace.warn(
                              new StringBuffer("File I/O exception:  ").append(ex.toString()).append(".").toString());
                           JOptionPane.showMessageDialog(
                              MainFrame.instance(),
                              HBAConstants.getString("file_io_error"),
                              HBAConstants.getString("Save"),
                              JOptionPane.ERROR_MESSAGE);
                        }
                     }
                  } else {
                     // A new file, or an existing one failing the writable test, is handed
                     // straight to saveConnected; errors are reported with file_io_error.
                     try {
                        ConnectionManager.instance().saveConnected(file);
                     } catch (Exception ex) {
                        Trace.warn(
                           new StringBuffer("File I/O exception:  ").append(ex.toString()).append(".").toString());
                        JOptionPane.showMessageDialog(
                           MainFrame.instance(),
                           HBAConstants.getString("file_io_error"),
                           HBAConstants.getString("Save"),
                           JOptionPane.ERROR_MESSAGE);
                     }
                  }
               }  // end try
               catch (Exception ex) {
                  // Failures outside the save calls are only traced with the chosen file's name.
                  Trace.warn(
                     new StringBuffer("Unable to write selected file '").
                     append(chooser.getSelectedFile()).append("'.").toString());
               }
            }
         }
      }  // end actionPerformed()

   }  // end SaveGroupAction


   /** SaveHostToFileAction
    */
   public static class SaveHostToFileAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Public, unlike most actions here; it sits in the Save submenu built by the constructor.
       */
      public SaveHostToFileAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("save_to_file_"));

         this.owner = owner;
      }  // end constructor SaveHostToFileAction()


      public void actionPerformed(ActionEvent e)
      {
         if (owner.m_Host != null) {
            try {
               // saveToFile is called with true and returns the saved file name; a null result
               // shows no message at all.
               String fileNameString = owner.m_Host.saveToFile(true);
               if (fileNameString != null)
                  JOptionPane.showMessageDialog(
                     null,
                     new StringBuffer(HBAConstants.getString("host_config_save_ok_part1")).append(fileNameString).
                     append(HBAConstants.getString("host_config_save_ok_part2")).toString(),
                     new StringBuffer(HBAConstants.getString("host_config_save_ok_title")).append(owner.m_Host.getHostName()).toString(),
                     JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
               Trace.warn("Unable to write to file.\n");
               System.out.println(ex);
               ex.printStackTrace();
            }
         } else {
            // Without a host an error message is shown and nothing is saved.
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Invalid_Host_Node"),
               HBAConstants.getString("host_config_save_no_host_title"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SaveHostToFileAction


   /** SaveHostToTextFileAction
    */
   public static class SaveHostToTextFileAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Public like the file save action and placed beside it in the Save submenu.
       */
      public SaveHostToTextFileAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("save_to_text_file_"));

         this.owner = owner;
      }  // end constructor SaveHostToTextFileAction()


      public void actionPerformed(ActionEvent e)
      {
         if (owner.m_Host != null) {
            try {
               // Same flow as the file save action but through saveToTextFile, and it uses the
               // same success message strings.
               String fileNameString = owner.m_Host.saveToTextFile();
               if (fileNameString != null)
                  JOptionPane.showMessageDialog(
                     null,
                     new StringBuffer(HBAConstants.getString("host_config_save_ok_part1")).
                     append(fileNameString).
                     append(HBAConstants.getString("host_config_save_ok_part2")).toString(),
                     new StringBuffer(HBAConstants.getString("host_config_save_ok_title")).
                     append(owner.m_Host.getHostName()).toString(),
                     JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
               // As with the file save, errors go only to the trace and standard output.
               Trace.warn("Unable to write to file.\n");
               System.out.println(ex);
               ex.printStackTrace();
            }
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Invalid_Host_Node"),
               HBAConstants.getString("host_config_save_no_host_title"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end SaveHostToTextFileAction


   /** HostSortNameAction
    */
   private static class HostSortNameAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      public HostSortNameAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("Host_Sort_Name"));

         this.owner = owner;
      }  // end constructor HostSortNameAction()


      public void actionPerformed(ActionEvent e)
      {
      }  // end actionPerformed()

   }  // end HostSortNameAction


   /** HostSortTypeAction
    */
   private static class HostSortTypeAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      public HostSortTypeAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("Host_Sort_Type"));

         this.owner = owner;
      }  // end constructor HostSortTypeAction()


      public void actionPerformed(ActionEvent e)
      {
      }  // end actionPerformed()

   }  // end HostSortTypeAction


   /** CompareHostAction
    */
   private static class CompareHostAction extends AbstractAction
   {
      /**
       * Keeps the most recently opened compare dialog; each click replaces it.
       */
      private CompareHostDialog m_CompareHostDialog;
      private final TopologyPopupActions owner;


      /**
       * Calls no named super constructor, so the action has no name; the label comes from
       * createMenuItem instead.
       */
      public CompareHostAction(TopologyPopupActions owner)
      {
         this.owner = owner;
         m_CompareHostDialog = null;
      }  // end constructor CompareHostAction()


      /**
       * addMenusToPopup calls this on each refill, so every showing gets a new item listening to
       * this one action.
       */
      public JMenuItem createMenuItem()
      {
         JMenuItem item = new JMenuItem(HBAConstants.getString("Compare_"));
         item.addActionListener(this);
         return item;
      }  // end createMenuItem()


      @SuppressWarnings("static-access")
      public void actionPerformed(ActionEvent e)
      {
         String offlineHostName = null;
         String onlineHostName = null;

         if (owner.m_Host != null) {
            JFileChooser chooser =
               new JFileChooser(
                  System.getProperty(
                     HBAConstants.getString("user_home")));
            // Opens with a host configuration file filter for the lower and upper case extensions,
            // then proceeds only on approval.
            chooser.setDialogTitle(HBAConstants.getString("Open"));
            FileFilter fileFilters[] =
               new FileFilter[]{
                  new ExtensionFilter(
                     (HBAConstants.getString("Host_Configuration_File_Type")),
                     new String[]{
                        HBAConstants.getString("host_config_file_ext_lower"),
                        HBAConstants.getString("host_config_file_ext_upper")})};

            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
               chooser.addChoosableFileFilter(fileFilters[i]);
            }

            // Make the host configuration file filter the default
            chooser.setFileFilter(fileFilters[0]);
            chooser.setMultiSelectionEnabled(false);
            int result = chooser.showOpenDialog(MainFrame.instance());

            if (result == chooser.APPROVE_OPTION) {
               File file = chooser.getSelectedFile();
               Trace.traceAt(
                  Trace.LEVEL_LOW,
                  new StringBuffer("getSelectedFile returns ").append(file).toString());
               try {
                  Trace.traceAt(
                     Trace.LEVEL_TRACE,
                     new StringBuffer("The File Name is: ").append(file.getName()).toString());
                  // The file must exist, be a regular file and be readable; otherwise the invalid
                  // file is traced and reported with its name.
                  if (
                     (file.exists())
                        && (file.isFile())
                        && (file.canRead())) {
                     // The chosen file is turned into an offline ProtoHost with false as the
                     // second argument; a null result ends the action with no message.
                     ProtoHost fileHost =
                        HostFactory.createProtoHost(file, false);
                     if (fileHost == null)
                        return;

                     offlineHostName = fileHost.getHostName();
                     onlineHostName = owner.m_Host.getHostName();

                     // The title names the offline host from the file first and the live host
                     // second, and the dialog compares the owner's host with the file host.
                     m_CompareHostDialog =
                        new CompareHostDialog(
                           MainFrame.instance(),
                           new StringBuffer(HBAConstants.getString("Compare_Hosts_Title_1")).
                           append(offlineHostName).
                           append(HBAConstants.getString("Compare_Hosts_Title_2")).
                           append(onlineHostName).toString(),
                           true,
                           owner.m_Host,
                           fileHost);
                     m_CompareHostDialog.setLocationRelativeTo(
                        MainFrame.instance());
                     m_CompareHostDialog.setVisible(true);
                  } else {
                     Trace.warn(
                        new StringBuffer(" Error: Invalid file ").append(file.getName()).
                        toString());
                     JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                        new StringBuffer(HBAConstants.getString("Host_Configuration_File_Error_1")).
                        append(file.getName()).
                        append(HBAConstants.getString("Host_Configuration_File_Error_2")).toString(),
                        HBAConstants.getString("Host_Configuration_File_Title"),
                        JOptionPane.ERROR_MESSAGE);
                  }
               } catch (Exception ex) {
                  // Any exception while loading or showing is only traced with the chosen file
                  // name.
                  Trace.warn("General file error in file " + chooser.getSelectedFile() + ".");
               }
            }
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Invalid_Host_Node"),
               HBAConstants.getString("host_config_save_no_host_title"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end CompareHostAction


   /** DisconnectAction
    * Disconnects the current host.
    */
   private static class DisconnectAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Enabled by enableMenuItems only while a host is set.
       */
      public DisconnectAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("Disconnect_Host"));

         this.owner = owner;
      }  // end constructor DisconnectAction


      public void actionPerformed(ActionEvent e)
      {
         // Three steps in this order: start a StopHostThread for the host, remove it from the
         // connected hosts, then add it to the deleted hosts.
         if (owner.m_Host != null) {
            Trace.warn("Stopping Host Thread.");
            StopHostThread StopHostThread =
               new StopHostThread(owner.m_Host);
            StopHostThread.start();

            Trace.warn("Removing Connection.");
            // Remove the connected host and then...
            ConnectionManager.instance().removeConnected(owner.m_Host);

            Trace.warn("Added To The Deleted Host.");
            // Add the host into the disconnect list.
            ConnectionManager.instance().addDeleted(owner.m_Host);
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Invalid_Host_Node"),
               HBAConstants.getString("Disconnect_Error"),
               JOptionPane.ERROR_MESSAGE);
         }

      }  // end actionPerformed()

   }  // end DisconnectAction


   /** DisconnectAllAction
    * Disconnects all hosts that are in the tree.
    */
   private static class DisconnectAllAction extends AbstractAction
   {
      private final TopologyPopupActions owner;


      /**
       * Does not use the owner's host; it works on every host node under the tree root.
       */
      public DisconnectAllAction(TopologyPopupActions owner)
      {
         super(HBAConstants.getString("Disconnect_All"));

         this.owner = owner;
      }  // end constructor DisconnectAllAction()


      public void actionPerformed(ActionEvent e)
      {
         QMSTreeNode node = null;
         QMSTreeNode[] children = null;
         int iCount = 0;
         Host tempHost = null;

         // The root's children are copied into an array first, so the loop runs over a fixed list
         // even if disconnecting changes the tree.
         iCount =
            HBATreeControl.instance().getTreeRoot().getChildCount();
         children = new QMSTreeNode[iCount];
         for (int i = 0; i < iCount; i++) {
            children[i] =
               (QMSTreeNode) HBATreeControl.instance().getTreeRoot().
               getChildAt(i);
         }
         for (int i = 0; i < iCount; i++) {
            node = children[i];
            // Node types 1 and 9 are host and proto host nodes.
            if (((node != null)
               && (node.getType() == 1))
                  || (node.getType() == 9)) {
               // The node's host comes from the tree's node-to-object map; nodes with no mapped
               // host are skipped.
               tempHost =
                  (Host) HBATreeControl.instance().getNodeToObjectHash().get(node);
               if (tempHost != null) {
                  // Stop the thread
                  Trace.warn("Stopping Host Thread.");
                  // Each host gets the same three steps as DisconnectAction: stop thread, remove
                  // from connected, add to deleted.
                  StopHostThread StopHostThread =
                     new StopHostThread(tempHost);
                  StopHostThread.start();

                  // Remove the connected host and then...
                  Trace.warn("Removing Connection.");
                  ConnectionManager.instance().removeConnected(tempHost);

                  Trace.warn("Added To The Deleted Host.");
                  // Add the host into the disconnect list.
                  ConnectionManager.instance().addDeleted(tempHost);
               }
            }
         }  // end for
      }  // end actionPerformed()

   }  // end DisconnectAllAction


   /** DisableAllAction
    * Deselects all devices of the chosen adapter port.
    */
   private static class DisableAllAction extends AbstractAction
   {
      private String m_WWPortName;
      private final TopologyPopupActions owner;


      /**
       * Stores the WWPN of the port whose devices this action deselects; one instance is built per
       * port by createDiagnosticMenu.
       */
      public DisableAllAction(TopologyPopupActions owner, String wwpn)
      {
         super(HBAConstants.getString("Disable_All_Devices"));

         this.owner = owner;
         m_WWPortName = null;
         m_WWPortName = wwpn;
      }  // end constructor DisableAllAction()


      public void actionPerformed(ActionEvent e)
      {
         // Works from the tree's selected node rather than from the owner's fields.
         QMSTreeNode node = HBATreeControl.instance().getSelectedNode();
         if (node != null && node.getObject() instanceof Host) {
            // The host name is printed only when the selected node holds a Host.
            Host host = (Host) node.getObject();
            System.out.println(new StringBuffer("Host property: ").append(host.getHostName()).toString());
         }

         QMSTreeNode childNode = null;
         com.rennemex.qms.hba.Adapter Adapter = null;
         if (node != null) {
            // Dig for the adapter node below the selected node.
            boolean bFound = false;
            // Searches breadth first from the selected node, itself included, for an adapter node
            // whose FibreAdapter port name equals the stored WWPN ignoring case; the first match
            // ends the search.
            for (
               Enumeration breadth = node.breadthFirstEnumeration();
               breadth.hasMoreElements();) {
               childNode = (QMSTreeNode) breadth.nextElement();
               // Node type 3 is an adapter node.
               if ((childNode != null)
                  && (childNode.getType() == 3)) {
                  Trace.warn("Port node detected: " + childNode.toString());
                  Adapter = (com.rennemex.qms.hba.Adapter) childNode.getObject();
                  // We have an adapter so now check the port name.

                  if (Adapter instanceof FibreAdapter)
                     if (
                        ((
                           (FibreAdapter) Adapter).getPortName()).
                        equalsIgnoreCase(
                           m_WWPortName)) {
                        bFound = true;
                        break;
                     }
               }
            }
            // Without a match the Disable_Must_have_Adapter message is shown and the tree is left
            // unchanged.
            if (bFound == true) {
               if (Adapter != null) {
                  // Deselect every device of this adapter port.
                  com.rennemex.qms.hba.Device[] DeviceList =
                     Adapter.getDeviceList();
                  // Every device of the matched adapter is deselected, including devices that
                  // already were.
                  for (int i = 0; i < DeviceList.length; i++) {
                     DeviceList[i].setSelected(false);
                  }
               } else {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Invalid_Adapter_Node"),
                     HBAConstants.getString("Disable_All_Error"),
                     JOptionPane.ERROR_MESSAGE);
                  return;
               }
            } else {
               JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("Disable_Must_have_Adapter"),
                  HBAConstants.getString("Disable_All_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Invalid_Selection_Node"),
               HBAConstants.getString("Disable_All_Error"),
               JOptionPane.ERROR_MESSAGE);
            return;
         }

         // The tree is redrawn, then the selection is cleared and set back to the same node, so
         // the path is reselected even though it has not changed.
         HBATreeControl.instance().getTree().updateUI();
         HBATreeControl.instance().getTree().clearSelection();
         HBATreeControl.instance().getTree().setSelectionPath(
            new TreePath(node.getPath()));
      }  // end actionPerformed()
   }  // end DisableAllAction


   /** EnableAllAction
    * Selects all devices of the chosen adapter port.
    */
   private static class EnableAllAction extends AbstractAction
   {
      private String m_WWPortName;
      private final TopologyPopupActions owner;


      /**
       * Counterpart of DisableAllAction for selecting devices, built once per port with that
       * port's WWPN.
       */
      public EnableAllAction(TopologyPopupActions owner, String wwpn)
      {
         super(HBAConstants.getString("Enable_All_Devices"));
         this.owner = owner;
         m_WWPortName = null;
         m_WWPortName = wwpn;
      }  // end constructor EnableAllAction()


      public void actionPerformed(ActionEvent e)
      {
         // Works from the tree's selected node, like DisableAllAction.
         QMSTreeNode node = HBATreeControl.instance().getSelectedNode();
         if (node != null && node.getObject() instanceof Host) {
            // As in DisableAllAction, the host name is printed only when the selected node holds a Host.
            Host host = (Host) node.getObject();
            System.out.println(new StringBuffer("Host property: ").append(host.getHostName()).toString());
         }

         QMSTreeNode childNode = null;
         com.rennemex.qms.hba.Adapter Adapter = null;
         if (node != null) {
            // Dig for the adapter node below the selected node.
            boolean bFound = false;
            // Same breadth-first search as DisableAllAction for the adapter node whose port name
            // matches the stored WWPN.
            for (
               Enumeration breadth = node.breadthFirstEnumeration();
               breadth.hasMoreElements();) {
               childNode = (QMSTreeNode) breadth.nextElement();
               // Node type 3 is an adapter node.
               if ((childNode != null)
                  && (childNode.getType() == 3)) {
                  Trace.warn("Port node detected: " + childNode.toString());
                  Adapter = (com.rennemex.qms.hba.Adapter) childNode.getObject();
                  // We have an adapter so now check the port name.

                  if (Adapter instanceof FibreAdapter)
                     if (
                        ((
                           (FibreAdapter) Adapter).getPortName()).
                        equalsIgnoreCase(
                           m_WWPortName)) {
                        bFound = true;
                        break;
                     }
               }
            }
            // Without a match Enable_Must_have_Adapter is shown and the tree is left unchanged.
            if (bFound == true) {
               if (Adapter != null) {
                  // Select every device of this adapter port.
                  com.rennemex.qms.hba.Device[] DeviceList =
                     Adapter.getDeviceList();
                  // Every device of the matched adapter is selected; enableDiagnosticMenuItems
                  // then greys Enable All the next time it runs.
                  for (int i = 0; i < DeviceList.length; i++) {
                     DeviceList[i].setSelected(true);
                  }
               } else {
                  JOptionPane.showMessageDialog(
                     MainFrame.instance(),
                     HBAConstants.getString("Invalid_Adapter_Node"),
                     HBAConstants.getString("Enable_All_Error"),
                     JOptionPane.ERROR_MESSAGE);
                  return;
               }
            } else {
               JOptionPane.showMessageDialog(
                  MainFrame.instance(),
                  HBAConstants.getString("Enable_Must_have_Adapter"),
                  HBAConstants.getString("Enable_All_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
         } else {
            JOptionPane.showMessageDialog(
               MainFrame.instance(),
               HBAConstants.getString("Invalid_Selection_Node"),
               HBAConstants.getString("Enable_All_Error"),
               JOptionPane.ERROR_MESSAGE);
            return;
         }

         // Redraws the tree and reselects the node after clearing, as DisableAllAction does.
         HBATreeControl.instance().getTree().updateUI();
         HBATreeControl.instance().getTree().clearSelection();
         HBATreeControl.instance().getTree().setSelectionPath(
            new TreePath(node.getPath()));
      }  // end actionPerformed()

   }  // end EnableAllAction

}  // end TopologyPopupActions


/* end TopologyPopupActions.java */
