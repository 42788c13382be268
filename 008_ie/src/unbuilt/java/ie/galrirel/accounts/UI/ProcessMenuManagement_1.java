package ie.galrirel.accounts.UI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * This class acts as the Process class for the menu management screens.
 * It provides access to Teams and their MenuItemMask's via a TreeModel.
 * 
 * It also contains a method for determining whether a particular key is
 * excluded for a particular Team.
 *
 */
public class ProcessMenuManagement_1
{
	/**
	 * Maps a team's nsuk (as Integer) to a list of excluded keys. Edits stay here until save.
	 */
	private HashMap exclusionMap = new HashMap();
	private TreeModel treeModel;
public ProcessMenuManagement_1()
{
	loadData();
	// The tree uses the full menu system, so items hidden by team masks can still be shown and
	// toggled.
	treeModel = new DefaultTreeModel(new BaseNode(MenuBuilder_1.getInstance().getFullMenuSystem()));
}
/**
 * Loads all Team and MenuItemMask data from the database 
 */
private void loadData()
{
	// load all teams
	List teams = Team.listAllTeams();
	Iterator iter = teams.iterator();
	while(iter.hasNext())
	{
		Team currentTeam = (Team)iter.next();
		// load all mask items for current team
		List exclusions = MenuItemMask.listByID(currentTeam.getNsuk());
		// store all exclusion keys in the ArrayList
		ArrayList exclusionList = new ArrayList();
		Iterator i = exclusions.iterator(); 
		while(i.hasNext())
		{
			MenuItemMask item = (MenuItemMask)i.next();
			exclusionList.add(item.getMenuItem());
		}
		// store the exclusionList in the exclusionMap, keyed by team id
		exclusionMap.put(new Integer(currentTeam.getNsuk()), exclusionList);
	}
}
/**
 * 
 * @return javax.swing.tree.TreeModel
 */
public TreeModel getTreeModel()
{
	return treeModel;
}
/**
 * 
 * @param team ie.galrirel.accounts.common.Team
 */
private List getExclusions(Team team)
{
	// Null for a team not present at construction, which makes isExcluded and toggleExcluded
	// throw.
	ArrayList result = (ArrayList)exclusionMap.get(new Integer(team.getNsuk()));
	return result;
}
/**
 * 
 * @param team ie.galrirel.accounts.common.Team
 * @param key java.lang.String
 */
public boolean isExcluded(Team team, String key)
{
	return getExclusions(team).contains(key);
}

public void toggleExcluded(Team team, String key)
{
	// A key is added only when absent, so lists never hold duplicates.
	if(isExcluded(team, key))
		getExclusions(team).remove(key);
	else
		getExclusions(team).add(key);
}
public void save()
{
	final String transactionName = "Save menu options";
	DBConnection.startTransaction(transactionName);
	try
	{
		// delete all items from menu_item_mask table
		Helper.executeUpdate("delete from menu_item_mask");
		
		// insert all items from exclusionMap
		Iterator i = exclusionMap.keySet().iterator();
		while(i.hasNext())
		{
			Integer team = (Integer)i.next();
			List exclusions = (List)exclusionMap.get(team);
			Iterator i2 = exclusions.iterator();
			while(i2.hasNext())
			{
				String key = (String)i2.next();
				MenuItemMask mask = new MenuItemMask();
				mask.setId(team);
				mask.setMenuItem(key);
				mask.setStatus(0);
				mask.save();
			}
		}
		
		DBConnection.commit(transactionName);
	}
	catch(Exception exc)
	{		
		DBConnection.rollback(transactionName);
		throw new JDataRuntimeException("Error saving menu options", exc);
	}
}
/**
 * Wraps one menu object. Children are built eagerly, and only for Parent content.
 */
public class BaseNode implements TreeNode
{
	private TreeNode parent;
	private Object content;
	private ArrayList children;
	
	public BaseNode(Object content)
	{
		this.content = content;
		if(content instanceof Parent)
			constructChildren();
	}
	private void constructChildren()
	{	
		children = new ArrayList();
		List l = ((Parent)content).getChildren();
		Iterator iter = l.iterator();
		while(iter.hasNext())
		{
			BaseNode node = new BaseNode(iter.next());
			children.add(node);
			node.setParent(this);	    
		}
	}
	public Enumeration children()
	{
		// For non-Parent content, children stays null. So getChildCount, getChildAt and getIndex
		// may only be used when getAllowsChildren is true.
		if(children == null)
			return null;
		return Collections.enumeration(children);
	}
	public boolean getAllowsChildren()
	{
		return content instanceof Parent;
	}
	public TreeNode getChildAt(int index)
	{
		return (TreeNode)children.get(index);
	}
	public int getChildCount()
	{
		return children.size();
	}
	public int getIndex(TreeNode treeNode)
	{
		int ndx = 0;
		Iterator iter = children.iterator();
		while(iter.hasNext())
		{
			if(iter.next().equals(treeNode))
				return ndx;
			ndx++;
		}
		return -1;
	}
	public boolean isLeaf()
	{
		return children == null || children.size() == 0;
	}
	public void setParent(TreeNode parent)
	{
		this.parent = parent;
	}
	public TreeNode getParent()
	{
		return (BaseNode)parent;
	}
	public boolean isThisEnabled(Team team)
	{
		// Content that is not a Key always counts as enabled.
		if(content instanceof Key)
			return !isExcluded(team, ((Key)content).getKey());
		return true;
	}
	/**
	 * This method will return true if all children are enabled and false if any child
	 * is disabled, recursive
	 */
	public boolean areAllChildrenEnabled(Team team)
	{
		if(children == null)
			return true;
		
		Iterator iter = children.iterator();
		while(iter.hasNext())
		{
			BaseNode nextChild = (BaseNode)iter.next();
			if(!nextChild.isThisEnabled(team))
				return false;
			if(!nextChild.areAllChildrenEnabled(team))
				return false;
		}
		return true;
	}
	public String toString()
	{
		String result = "";
		// Exact class matches; any other content type shows as an empty string.
		if(content.getClass() == Module.class)
			result = ((Module)content).getName() + " Module";
		else if(content.getClass() == Menu.class)
			result = ((Menu)content).getName() + " Menu";
		else if(content.getClass() == MenuItem.class)
			result = ((MenuItem)content).getName();
		else if(content.getClass() == Separator.class)
			result = "----------------";
		else if(content.getClass() == MenuSystem.class)
			result = "Menu System";
							
		return result;
	}
	public Object getContent()
	{
		return content;
	}
}
}
