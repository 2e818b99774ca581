/*
 * Reads and writes per-port transparent port mappings, where each port has a primary, a backup and
 * an active list of target port numbers. update queries the three lists for each port of type 11
 * when the switch's transparent mode is 1. receiveMessage turns the replies into a
 * TransparentPortMap cached in map. The apply methods send set commands that first clear and then
 * rewrite the primary and backup lists, some wrapped in admin, edit, save and activate commands.
 * receiveMessage reports each kind of reply by its group key as a chassis event.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TransparentPortMap;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TransparentPortMapAttr extends SwitchAttribute implements UtilEventListener
{
	Sanbox2				sb2;
	public static final int UPDATE_COMPLETE_EVENT = 493;
	/**
	 * Group keys that let receiveMessage tell which kind of request a reply belongs to.
	 */
	static final int SML_GET_MAPPINGS = 100;
	static final int SML_APPLY_MAPPINGS = 101;
	static final int SML_APPLY_SINGLE_PORT_MAPPING = 102;
	/**
	 * Last map read by a successful update, or an empty map when the switch is not in transparent
	 * mode; it is null before either, and receiveMessage passes it with every event.
	 */
	TransparentPortMap	map;
	
	
	public TransparentPortMapAttr(Sanbox2 sb2)
	{
		super(sb2, UPDATE_COMPLETE_EVENT);
		this.sb2 = sb2;
	}
	
	public void receiveMessage(UtilMessage message)
	{
		if (!(message instanceof UtilMsgSml))
			return;
			
		UtilMsgSml sml = (UtilMsgSml) message;
		switch (sml.getGroupKey())
		{

			case SML_GET_MAPPINGS:
				if(sml.AllResponsesOk())
				{
					/*
					 * Collects the mappings of all ports; each port has three responses.
					 */
					TransparentPortMap mapTmp = new TransparentPortMap();

					
					
					// The body steps idx twice and the loop once, so idx advances by three per
					// port. With ports 4 and 7, for example, indexes 0 to 2 belong to port 4 and 3
					// to 5 to port 7.
					for(int idx = 0; idx < sml.getNumberOfRequests(); idx++)
					{
						
						// For requests built by update, word 3 is the port number, as in
						// Config.UserPort.0.<port>.PrimaryTFPortMap.
						int portNumber = Integer.parseInt(sml.getRequest(idx).getRequestWord(3));
	
						ArrayList primaryTH, backupTH;
	
						// **** Primary List ****
						primaryTH = new ArrayList();
						// "None" leaves the list empty; otherwise each element goes through
						// Integer.decode, which accepts decimal and 0x-prefixed hex values.
						if (! sml.getResponse(idx).getResponse().equals("None") )
						{
	
							Vector token = new Vector();
							sml.getResponseElementList(idx, token);
							for (int i = 0; i < token.size(); i++)
							{
								primaryTH.add(Integer.decode((String) token.elementAt(i)));
							}
						}
	
						idx++;
	
	
						// **** Backup List ****
						backupTH = new ArrayList();
						if (! sml.getResponse(idx).getResponse().equals("None") )
						{
	
							Vector token = new Vector();
							sml.getResponseElementList(idx, token);
							for (int i = 0; i < token.size(); i++)
							{
								backupTH.add(Integer.decode((String) token.elementAt(i)));
							}
						}
	
						idx++;
	
						mapTmp.setTHMapList(portNumber, primaryTH, backupTH);
						
						// ************* Active list *************
						ArrayList activePortList = new ArrayList();
						
						
						if (! sml.getResponse(idx).getResponse().equals("None") )
						{
	
							Vector token = new Vector();
							sml.getResponseElementList(idx, token );
							for (int i = 0; i < token.size(); i++)
							{
								activePortList.add(Integer.decode((String) token.elementAt(i)));
							}
						}
						
						mapTmp.setActiveTHMapping(portNumber, activePortList);
					}
					
					// The cached map is replaced only when every response succeeded; otherwise the
					// event below carries the previous map along with the error.
					this.map = mapTmp;
					
				}
				sb2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, map, sml.getErrorType());
			break;
			
			case SML_APPLY_MAPPINGS: 
				// Apply results carry the cached map, not the map that was sent.
				sb2.getEventHandler().fireChassisEvent(494, map, sml.getErrorType());
			break;
			
			case SML_APPLY_SINGLE_PORT_MAPPING:
				sb2.getEventHandler().fireChassisEvent(543, map, sml.getErrorType());
			break;
		}
	}
	
	
	public boolean update()
	{
		// 1 means the switch is in transparent mode
		if(sb2.getTransparentMode() == 1)
		{
				UtilMsgSml msg = new UtilMsgSml(sb2, this);
				msg.setGroupKey(SML_GET_MAPPINGS);
				FCPort port;
	
				for (port = sb2.getFirstPort(); port != null; 
				     port = sb2.getNextPort(port))
				{
					// A single port without known states ends the whole update with a failure
					// event and drops the commands already added.
					if(port.getPortStates() == null)
					{
						/*
						 * Port states are not known yet.
						 */
						sb2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
						return false;
					}
					if(
					   (port.getPortStates().getPortType() == 11)
					)
					{
						// The order primary, backup, active must match the order in which
						// receiveMessage reads the replies.
						msg.addSmlCommand(
							"Config.UserPort.0." + port.getPortNumber()
								+ ".PrimaryTFPortMap"
						);	
					
						
						msg.addSmlCommand(
							"Config.UserPort.0." + port.getPortNumber()
								+ ".BackupTFPortMap"
						);
						
						msg.addSmlCommand(
							"Oper.UserPort.0." + port.getPortNumber() + ".ActiveTFPortMap"
						);
					}	
				}
			
				
			// With no type 11 ports nothing is sent, success is reported with a null map, and map
			// keeps its earlier value.
			if(msg.getNumberOfRequests() == 0)
			{
				sb2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
				return true;
			}
			return sb2.getUtilAgent().sendSml(msg);
		}
		else
		{
			// Outside transparent mode the cache is reset to an empty map and success is fired,
			// yet the method returns false because nothing was sent.
			map = new TransparentPortMap();
			sb2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
			return false;
		}	
	}


	public void saveResponse(Object o)
	{
		throw new UnsupportedOperationException();
	}
	
	
	public TransparentPortMap getPortMap()
	{
		return map;
	}

	/**
	 * Sends only the clear-and-rewrite commands, with no admin or config wrappers. They cover the
	 * given Integer port numbers or, when portsInvolvedInApply is null, every type 11 port.
	 */
	public boolean applyPortMapWithoutAdmin(TransparentPortMap oldMap, List portsInvolvedInApply)
	{
		UtilMsgSml msg = new UtilMsgSml(sb2, this);
		msg.setGroupKey(SML_APPLY_MAPPINGS);
		msg.setSetCommand();
		addApplyCommands(msg, oldMap, portsInvolvedInApply);
		return sb2.getUtilAgent().sendSml(msg);
	}
	
	
	public boolean applyPortMap(TransparentPortMap oldMap)
	{
		
		UtilMsgSml msg = new UtilMsgSml(sb2, this);
		msg.setGroupKey(SML_APPLY_MAPPINGS);
		msg.setSetCommand();
		// Unlike applyPortMapWithoutAdmin, this sends the mapping commands after the admin and
		// edit requests and before save, activate and release, all in one SML_APPLY_MAPPINGS
		// message.
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.addSmlCommand("Cmd.Switch.EditConfig");
		addApplyCommands(msg, oldMap, null);
		msg.addSmlCommand("Cmd.Switch.SaveConfig");
		msg.addSmlCommand("Cmd.Switch.ActConfig");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		return sb2.getUtilAgent().sendSml(msg);
	}

	private void addApplyCommands(UtilMsgSml msg, TransparentPortMap oldMap,
					 List portsInvolvedInApply)
	{
		
		List portList = portsInvolvedInApply;
		if(portList == null)
		{
			portList = new ArrayList();
			for (FCPort fcEport = sb2.getFirstPort(); fcEport != null; 
					fcEport = sb2.getNextPort(fcEport))
			{
				if(fcEport.getPortStates().getPortType() == 11)
				{
					Integer portInt = new Integer(fcEport.getPortNumber());
					portList.add(portInt);
				}
			}
	
		}
		

			
		// Every listed port's primary and backup lists are cleared to None before any new list is
		// written, so all clears precede all writes in the message.
		for(Iterator iter = portList.iterator(); iter.hasNext(); )
		{
			Integer portNum = (Integer) iter.next();
			msg.addSmlCommand(
					"Config.UserPort.0." + portNum + ".PrimaryTFPortMap."
							+ "None"
				); 
		
			msg.addSmlCommand(
					"Config.UserPort.0." + portNum + ".BackupTFPortMap."
					+ "None"
				); 
			
		}
		
		for(Iterator iter = portList.iterator(); iter.hasNext(); )
		{
			Integer portInt = (Integer) iter.next();
			int portNum = portInt.intValue();		
			String commandStr = "Config.UserPort.0." + portNum + ".PrimaryTFPortMap.";

			
			// A port whose list is null or empty gets no write and keeps the None set above. For a
			// list [3,5] on port 1, the loop builds "Config.UserPort.0.1.PrimaryTFPortMap.3,5".
			List portMap = oldMap.getPrimaryTHMapList(portInt);

			boolean firstPort = true;
			if (portMap != null)
			{
				for (Iterator iter2 = portMap.iterator(); iter2.hasNext();)
				{
					Integer element = (Integer) iter2.next();
					if (firstPort)
					{
						firstPort = false;
					}
					else
					{
						commandStr += ",";
					}
					commandStr += element.toString();		
				}
				if(!firstPort)
				{
					msg.addSmlCommand(commandStr);
				}
			}
			
			commandStr = "Config.UserPort.0." + portNum + ".BackupTFPortMap.";

			// The backup list comes from getSecondaryTHMapList and is joined the same way.
			portMap = oldMap.getSecondaryTHMapList(portInt);
			
			firstPort = true;
			if (portMap != null)
			{
				for (Iterator iter2 = portMap.iterator(); iter2.hasNext();)
				{
					Integer element = (Integer) iter2.next();
					if (firstPort)
					{
						firstPort = false;
					}
					else
					{
						commandStr += ",";
					}
					commandStr += element.toString();		
				}
				if(!firstPort)
				{
					msg.addSmlCommand(commandStr);
				}
			}
		}	
	}
	
	/**
	 * Uses the same clear-then-write pattern for one port: both lists are set to None, then any
	 * non-empty primaryTarget or secondaryTarget is written as a comma-joined list. All of this
	 * sits inside the admin, edit, save, activate and release sequence, and the reply fires event
	 * 543.
	 */
	public boolean applySingleTFPortMapping(int originPort, List primaryTarget, List secondaryTarget)
	{
		UtilMsgSml msg = new UtilMsgSml(sb2, this);
		msg.setGroupKey(SML_APPLY_SINGLE_PORT_MAPPING);
		msg.setSetCommand();
		msg.addSmlCommand("Cmd.Switch.ReqAdmin");
		msg.addSmlCommand("Cmd.Switch.EditConfig");
			
		String commandStr = "Config.UserPort.0." + originPort + ".PrimaryTFPortMap."
			+ "None"; 
		
		msg.addSmlCommand(commandStr);
		
		commandStr = "Config.UserPort.0." + originPort + ".BackupTFPortMap."
			+ "None"; 
		
		msg.addSmlCommand(commandStr);
		
		commandStr = "Config.UserPort.0." + originPort + ".PrimaryTFPortMap.";

		
		boolean firstPort = true;
		if (primaryTarget != null)
		{
			for (Iterator iter2 = primaryTarget.iterator(); iter2.hasNext();)
			{
				Integer element = (Integer) iter2.next();
				if (firstPort)
				{
					firstPort = false;
				}
				else
				{
					commandStr += ",";
				}
				commandStr += element.toString();		
			}
			if(!firstPort)
			{
				msg.addSmlCommand(commandStr);
			}
		}
		
		commandStr = "Config.UserPort.0." + originPort + ".BackupTFPortMap.";

		firstPort = true;
		if (secondaryTarget != null)
		{
			for (Iterator iter2 = secondaryTarget.iterator(); iter2.hasNext();)
			{
				Integer element = (Integer) iter2.next();
				if (firstPort)
				{
					firstPort = false;
				}
				else
				{
					commandStr += ",";
				}
				commandStr += element.toString();		
			}
			if(!firstPort)
			{
				msg.addSmlCommand(commandStr);
			}
		}
		msg.addSmlCommand("Cmd.Switch.SaveConfig");
		msg.addSmlCommand("Cmd.Switch.ActConfig");
		msg.addSmlCommand("Cmd.Switch.RelAdmin");
		
		return sb2.getUtilAgent().sendSml(msg);

	}
}
