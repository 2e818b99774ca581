package com.rennemex.device.fcfabric.security;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.security.events.SecuritySetEvent;
import com.rennemex.device.fcfabric.security.events.SecuritySetListener;
import com.rennemex.util.StringUtilities;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

/* SecuritySet class holds all information about a SecuritySet
 * and is responsible for adding, removing, and finding
 * SecurityGroups in the set
 */

public class SecuritySet implements Serializable
{
   /**
    * Transient, so this is null after deserialization; addListener, removeListener and fireEvent
    * all allow for that.
    */
   transient Vector listeners = new Vector();
   
   // Dirty Flag - determines if anything has changed inside the SecuritySet
   // that needs to be updated on the switch
   boolean dirtyFlag = false;

   // Flag to determine if this security set is a parent to orphaned
   // entries - ie entries that are not part of any set
   private boolean orphanSecuritySet = false;

   // The security groups of this security set
   Vector groups = new Vector();

   // Name of the set
   private String name;

   // If this set is the active set
   private boolean active;

   SecurityModel securityModel;
   
   /**
    * An orphan set holds groups that belong to no other set. The add and remove paths skip the
    * addedToSet/removedFromSet bookkeeping for it.
    */
   SecuritySet(String setName, SecurityModel secModel, boolean isOrphanSet)
   {
      securityModel = secModel;
      name = setName;
      orphanSecuritySet = isOrphanSet;
   }
   
   // Comparable function
   public int compareTo(Object arg0)
   {
      // Names are compared case-insensitively first. Only on a tie does the case-sensitive order
      // decide, so "ABC" sorts before "abc" ('A' is 65, 'a' is 97) and no two differently spelled
      // names compare equal.
      if((arg0 instanceof SecuritySet) == false)
      {
         return -1;
      }
      SecuritySet ss = (SecuritySet)arg0;
      int result =  getName().compareToIgnoreCase(ss.getName());
      if(result == 0)
      {
         result = getName().compareTo(ss.getName());
      }
      return result;
   }   

   //----------------- Listener Stuff------------------------
   private void removeListener(SecuritySetListener listener)
   {
      // With no list there is nothing to remove; an empty list is created so later calls find one.
      if(listeners == null)
      {
         listeners = new Vector();
         return;
      }
      
      if(listeners.contains(listener))
         listeners.remove(listener);
   }
   
   public void addListener(SecuritySetListener listener)
   {
      if(listeners == null)
         listeners = new Vector();
      
      // A listener already registered is not added again, so it gets each event once.
      if(!listeners.contains(listener))
         listeners.add(listener);
   }
   
   
   private void fireEvent(SecuritySetEvent event)
   {
      // No listener has been added since deserialization, so there is nobody to tell.
      if(listeners == null) return;
      for (int i = 0; i < listeners.size(); i++)
      {
         SecuritySetListener listener = (SecuritySetListener)listeners.elementAt(i);
         listener.securitySetChanged(event);
      }
   }
   
   //--------------------- Listener Stuff-----------------------------
   
   /**
    * Returns whether this set or any of its security groups has changed
    */   
   public boolean getDirtyFlag()
   {
      // The set counts as dirty if any group is dirty, even when its own flag is clear.
      // resetDirtyFlag clears only the set's own flag.
      for(int i = 0; i < groups.size(); i++)
         if(((SecurityGroup)groups.elementAt(i)).getDirtyFlag() == true)
		 {
		    return true;
		 }
      return dirtyFlag;
   }
   
   /**
    * Clears the dirty flag of this set
    */   
   protected void resetDirtyFlag()
   {
      dirtyFlag = false;
   }
      
   /**
    * Set the name of the Security Set, all listeners are notified
    */      
   void setName(String name)
   {
      this.name = name;
      dirtyFlag = true;
      // Name and active-state changes both fire event code 3 with no group attached.
      fireEvent(new SecuritySetEvent(this, null, 3));
   }
   
   /**
    * Returns the name of the Security Set
    * @return the name of the Security Set
    */      
   public String getName()
   {
      return name;
   }
  
  /** 
   * Returns whether or not this is a set of orphaned security groups
   * @return boolean orphanSecuritySet - whether or not this is a set of orphaned security groups
   */
   public boolean getIsOrphanSecuritySet()
   {
      return orphanSecuritySet;
   }
   
   /**
    * Finds the specified security group in the security set
    * @param groupName - the name of the security group for which to look
    * @return SecurityGroup, returns the security group if found, null if otherwise
    */
   public SecurityGroup findSecurityGroup(String groupName)
   {
      // The match is case-sensitive and exact. Each step's getNextSecurityGroup does a binary
      // search, so this walk costs O(n log n).
      SecurityGroup group = getFirstSecurityGroup();
      while(group != null)
      {
         if(group.getName().equals(groupName))
            return group;
         group = getNextSecurityGroup(group);
      }
      return null;
   }
   
   /**
    * Returns the first security group in the set
    * @return SecurityGroup, returns the first security group in the set, null if none
    */
   public SecurityGroup getFirstSecurityGroup()
   {
      if(groups.size() > 0)
         return (SecurityGroup)groups.elementAt(0);
      return null;
   }
   
   /**
    * Returns the next security group after the specified group 
    * @param group - the security group for which to find the next
    * @return SecurityGroup, returns the next security group in the set, null if none
    */
   public SecurityGroup getNextSecurityGroup(SecurityGroup group)
   {
      if(groups.size() > 0)
      {
         // The position comes from a binary search, so it is only right while groups stays sorted.
         // A group not in the set gives a negative index and so null.
         int currentIndex = getSecurityGroupIndex(group);
         if(currentIndex >= 0)
         {
            if(currentIndex + 1 < groups.size())
            {
               return (SecurityGroup)groups.elementAt(currentIndex + 1);
            }
         }
      }   
      return null;
   }
   
   /**
    * Returns the number of members in this security set
    * @return the number of members in this security set
    */
   public int getMembersInSet()
   {
      int members = 0;
      SecurityGroup group = getFirstSecurityGroup();
      while(group != null)
      {
         members += group.getMembersInSecurityGroup();
         group = getNextSecurityGroup(group);
      }      
      return members;
   }
   
   /**
    * Returns the number of security groups,
    * @return int the number of SecurityGroups in this SecuritySet
    */
   public int getNumberOfSecurityGroups()
   {
      return groups.size();
   }
   
   /**
    * Adds the security group to the set and notifies all listeners
    * @param group - Security group to be added
    */   
   int addSecurityGroup(SecurityGroup group)
   {
      return addSecurityGroup(group, true);    
   }
   
   /**
    * Returns the index at which the security group has to be inserted to keep the set sorted
    * @param group - Security group for addition
    */   
   int indexToInsert(SecurityGroup group)
   {
      // Returns the position that keeps groups sorted. Example: for [A, C, E] and D, middle 1 (C)
      // moves bottom to 1. The loop stops at bottom 1, top 2. D is neither below C nor above E, so
      // the result is 2.
      int bottom = 0;
      int top = groups.size() - 1;
      if(groups.size() == 0)
      {
         return 0;
      }
      // Narrows until bottom and top are equal or adjacent.
      while(top - bottom > 1)
      {
         int middle = (top + bottom) / 2;
         if(group.compareTo((SecurityGroup)groups.elementAt(middle)) < 0)
         {
            top = middle;
         }
         else
         {
            bottom = middle; 
         }
      }
      
      // Figure if we're at the front, middle, or rear
      if(top == bottom)
      {
         // 1 member
         if(group.compareTo((SecurityGroup)groups.elementAt(top)) < 0)
         {
            // insert into bottom
            return top;
         }
         else
         {
            // insert into top
            return top + 1;
         }
      }
      else
      {
         // Top will be ahead of bottom if bottom is false, or after the middle if top is false
         if(group.compareTo((SecurityGroup)groups.elementAt(bottom)) < 0)
         {
            // insert into bottom
            return bottom;
         
         }
         else if(group.compareTo((SecurityGroup)groups.elementAt(top)) > 0)
         {
            // insert after top
            return top + 1;
         }
         else
         {
            // The group lies between bottom and top, or equals top, so it goes just before top.
            return top;
         }
      }   
   }
   
   /**
    * Adds the security group to the set, unless the name or (outside the orphan set) the type is taken
    * @param group - Security group to be added
    * @param notifyListeners - determines if the listeners are notified of the addition
    */   
   int addSecurityGroup(SecurityGroup group, boolean notifyListeners)
   {
      // Check if the name is equal to another name in the Security Groups
      for(int i = 0; i < groups.size(); i++)
      {
         // Nothing changes on failure. 108 is a duplicate name; 111 is, outside the orphan set, a
         // second group of the same type. The first conflicting group met decides the code.
         SecurityGroup secGroup = (SecurityGroup)groups.elementAt(i);
         if(secGroup.getName().equals(group.getName()))
         {
            return 108;
         }
         
         if(!orphanSecuritySet && secGroup.getSecurityGroupType() == group.getSecurityGroupType())
         {
            return 111;
         }
      }
      
      // Set the flag to true
      dirtyFlag = true;
      
      // Sorted insertion is required, because lookups use Collections.binarySearch.
      int index = indexToInsert(group);
      
      // Add the Security Group
      groups.insertElementAt(group, index);
      
      // If it isn't the orphan security set...
      if(!orphanSecuritySet)
      {
         // The group is inserted here before it leaves the orphan set. That removal drops it
         // without the orphan handling, because the orphan set skips it for itself.
         if(group.isOrphanSecurityGroup())
         {
            securityModel.getOrphanSecuritySet().removeSecurityGroup(group);
         }
         group.addedToSet();
      }
      
      // 0 means added.
      if(notifyListeners) fireEvent(new SecuritySetEvent(this, group, 1));
      return 0;
   }
   
   /**
    * Forces a resort for the security group and  notifies all listeners
    */   
   void resortSecurityGroup(SecurityGroup group)
   {
      // Call this after a group's sort key changes; otherwise binary-search lookups miss it.
      groups.remove(group);
      int indexToInsert = indexToInsert(group);
      groups.insertElementAt(group, indexToInsert);
      
      fireEvent(new SecuritySetEvent(this, this, group));
   }
   
   /**
    * Internal function - removes all security groups 
    */   
   protected void removeAllSecurityGroups()
   {
      // Each removal shifts the rest forward, so the first group is fetched afresh each pass.
      SecurityGroup group = getFirstSecurityGroup();
      while(group != null)
      {
         removeSecurityGroup(group);
         group = getFirstSecurityGroup();
      }
   }
   
   /**
    * Removes a Security Group and handles it accordingly 
    * @param group - Security Group to be removed
    */   
   public int removeSecurityGroup(SecurityGroup group)
   {
      // A group not found gives 107 and changes nothing.
      int index = getSecurityGroupIndex(group);
      if(index >= 0)
      {
         dirtyFlag = true;
         groups.remove(group);
         if(!orphanSecuritySet)
         {
            group.removedFromSet();
            
            // if it is now an orphan, add it to the orphan set
            if(group.isOrphanSecurityGroup())
            {
               // Add the group to the orphan security set
               securityModel.getOrphanSecuritySet().addSecurityGroup(group, false);
               fireEvent(new SecuritySetEvent(this, securityModel.getOrphanSecuritySet(), group));
	           return 0;
		    }
		 }
		 fireEvent(new SecuritySetEvent(this, group, 2));
         return 0;
      }
      return 107;
   }
   
   /**
    * Returns the index of the specified security group
    * @param group - SecurityGroup, SecurityGroup to be searched
    */   
   public int getSecurityGroupIndex(SecurityGroup group)
   {
      // Relies on groups being sorted in SecurityGroup's natural order. The result is negative
      // when the group is absent.
      return Collections.binarySearch(groups, group);
   }
   
   /**
    * Prints the entire set of SecurityGroups to a string 
    * @return the dump of the set and its groups
    */   
   public String dump()
   {
      String temp = "  Security set=" + getName() + "\n";
      SecurityGroup group = getFirstSecurityGroup();
      while(group != null)
      {
         temp += group.dump();
         group = getNextSecurityGroup(group);
      }
      return temp;
   }
   
   
   /**
    * Returns the description of the SecuritySet 
    * @return description of SecuritySet
    */
   public String toString()
   {
      return StringUtilities.formatString(
             DeviceUtilities.getResource("SecuritySet.securitySet"), 
             new Object [] { name });
   }

   // Make sure every listener knows and set the dirtyFlag
   void setActive(boolean value)
   {
      // Marks the set dirty and notifies even if the value is unchanged.
      active = value;
      dirtyFlag = true;
      fireEvent(new SecuritySetEvent(this, null, 3));
   }

   /**
    * Returns whether or not this is the active configuration
    * @return boolean active - True if active, false if otherwise
    */
   public boolean getActive()
   {
      return active;
   }
   
   
   /**
    * Compares two SecuritySets by name
    * @return boolean True if equal, false if otherwise
    */
   public boolean equals(Object v1) 
   { 
      // Equality is by exact, case-sensitive name, while compareTo orders case-insensitively
      // first.
      if(v1 instanceof SecuritySet)
      {
	     SecuritySet set = (SecuritySet) v1;
	     if(name.equals(set.getName()))
	     {
	        return true;
	     }
	  }
	  return false;
   }

   
}
