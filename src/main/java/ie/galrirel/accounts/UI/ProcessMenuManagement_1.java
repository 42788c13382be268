/*
 * Keeps, for each team, the menu item keys hidden from that team and the keys that need a
 * password. Both are loaded from the database at construction and written back by save. The
 * constructor fills exclusionMap and passwordMap for every team, then wraps the full menu system
 * in a tree of BaseNode objects for display. Toggle calls change only the in-memory lists, and
 * save replaces both tables in one transaction. BaseNode answers enabled and password questions by
 * looking up its content's key in the outer maps.
 */
package ie.galrirel.accounts.UI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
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

/*

 * Controller/Processor for process menu management.

 *

 */

public class ProcessMenuManagement_1

{

	/**
	 * Maps a team's nsuk, boxed as Integer, to the list of excluded menu item keys.
	 */
	private HashMap exclusionMap = new HashMap();

	private TreeModel treeModel;

	/**
	 * Uses the same keys as exclusionMap; autoboxing at put and get also gives Integer keys here,
	 * so lookups match.
	 */
	private HashMap passwordMap = new HashMap(); // Map of passwords



	

	



	public ProcessMenuManagement_1()

	{

		// Loading runs before the tree is built. Both maps are filled only here, so a team not
		// listed at this point has no entry in either map.
		loadData();

		// Builds the whole BaseNode tree at once from the menu system root, recursing through
		// Parent contents.
		treeModel = new DefaultTreeModel(new BaseNode(MenuBuilder.getInstance().getFullMenuSystem()));

	}



	private void loadData()

	{

		java.util.List teams = Team.listAllTeams();

		

		Iterator iter = teams.iterator();

		while (iter.hasNext())

		{

			Team currentTeam = (Team) iter.next();

			int id = currentTeam.getNsuk();

			// This team's mask rows become its exclusion list of menu item keys.
			List exclusions = MenuItemMask.listByID(id);

			ArrayList exclusionList = new ArrayList();

			

			Iterator i = exclusions.iterator();

			while (i.hasNext())

			{

				MenuItemMask item = (MenuItemMask) i.next();

				exclusionList.add(item.getMenuItem());

			}

			

			exclusionMap.put(new Integer(id), exclusionList);

			 // Password rows for the same id fill the matching password list.
			 List<MenuItemPasswords> passwords = MenuItemPasswords.listById(id);

			 ArrayList passwordList = new ArrayList();

			 

			 for(MenuItemPasswords item : passwords)

			 {

				 passwordList.add(item.getMenuItem());

			 }

			 

			 passwordMap.put(id, passwordList);

		}

	}



	public TreeModel getTreeModel()

	{

		return treeModel;

	}



	private List getExclusions(Team team)

	{

		// Returns the live list from the map, so callers that change it change what save writes.
		return (ArrayList) exclusionMap.get(new Integer(team.getNsuk()));

	}



	public boolean isExcluded(Team team, String key)

	{

		// Membership is decided by String equals on the menu item key.
		return getExclusions(team).contains(key);

	}



	public void toggleExcluded(Team team, String key)

	{

		// Removes the key if it is present and adds it otherwise, so each call flips the state and
		// a present key is not added a second time.
		if(isExcluded(team, key))

		{

			getExclusions(team).remove(key);

		}

		else

		{

			getExclusions(team).add(key);

		}

	}

	

	

	public void togglePassword(Team team, String key)

	{

		// Flips the password state the same way toggleExcluded flips exclusion.
		if(isPasswordRequired(team, key))

		{

			getPasswords(team).remove(key);

		}

		else

		{

			getPasswords(team).add(key);

		}

	}

	

	public boolean isPasswordRequired(Team team, String key)

	{

		return getPasswords(team).contains(key);

	}

	

	public List getPasswords(Team team)

	{

		// Returns the stored list itself; it is null for a team not loaded at construction.
		return (ArrayList) passwordMap.get(team.getNsuk());

	}



	public void save()

	{

		final String transactionName = "Save menu options";

		boolean success = false;

		// Both deletes and all inserts run inside this named transaction. success stays false
		// unless every step completes, so commitOrRollback is told false if anything throws.
		DBConnection.startTransaction(transactionName);



		try

		{

			// Clear existing db entries

			Helper.executeUpdate("delete from menu_item_mask");



			// The mask table has just been emptied; this inserts one row with status 0 for each
			// excluded key of each team.
			Iterator i = exclusionMap.keySet().iterator();



			while (i.hasNext())

			{

				Integer team = (Integer) i.next();

				List exclusions = (List) exclusionMap.get(team);



				Iterator i2 = exclusions.iterator();



				while (i2.hasNext())

				{

					String key = (String) i2.next();

					MenuItemMask mask = new MenuItemMask();

					mask.setId(team);

					mask.setMenuItem(key);

					mask.setStatus(0);

					mask.save();

				}

			}

			

			// Clear existing entries...

			Helper.executeUpdate("delete from menu_item_pass");

			

			// Reuses the iterator variable for the password map after menu_item_pass has been
			// emptied.
			i = passwordMap.keySet().iterator();



			while (i.hasNext())

			{

				Integer team = (Integer) i.next();

				List passwords = (List) passwordMap.get(team);



				Iterator i2 = passwords.iterator();



				while (i2.hasNext())

				{

					String key = (String) i2.next();

					MenuItemPasswords item = new MenuItemPasswords();

					item.setId(team.intValue());

					item.setMenuItem(key);

					item.setStatus(0);

					item.save();

				}

			}



			success = true;

		}

		catch (JDataUserException exc)

		{

			// A row's save failure is rethrown unchecked while success is still false, so the
			// finally call receives false.
			throw new WrappedException(exc);

		}

		finally

		{

			// commit and or rollback as necessary

			DBConnection.commitOrRollback(transactionName, success);

		}

	}

	

	/**
	 * Tree node that wraps one menu object. Only contents implementing Parent get a children list,
	 * built recursively at construction, so the tree's shape is fixed afterwards.
	 */
	public class BaseNode implements TreeNode

	{

		private TreeNode parent;

		private Object content;

		private ArrayList children;



		public BaseNode(Object content)

		{

			this.content = content;



			if (content instanceof Parent)

			{

				constructChildren();

			}

		}



		private void constructChildren()

		{

			children = new ArrayList();



			java.util.List l = ((Parent) content).getChildren();



			Iterator iter = l.iterator();

			while (iter.hasNext())

			{

				// Each child content is wrapped in turn, so a Parent child builds its own subtree
				// before it is linked here.
				BaseNode node = new BaseNode(iter.next());

				children.add(node);

				node.setParent(this);

			}

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#children()

		 */

		public Enumeration children()

		{

			// Content that is not a Parent has no list, so this returns null instead of an empty
			// enumeration.
			if (children == null)

			{

				return null;

			}

			else

			{

				return Collections.enumeration(children);

			}

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#getAllowsChildren()

		 */

		public boolean getAllowsChildren()

		{

			return (content instanceof Parent);

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#getChildAt(int)

		 */

		public TreeNode getChildAt(int childIndex)

		{

			return (TreeNode) children.get(childIndex);

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#getChildCount()

		 */

		public int getChildCount()

		{

			return children.size();

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)

		 */

		public int getIndex(TreeNode treeNode)

		{

			int ndx = 0;

			Iterator iter = children.iterator();

			while (iter.hasNext())

			{

				// Matches by equals and returns the position, or -1 if nothing matches.
				if (iter.next().equals(treeNode))

				{

					return ndx;

				}

				ndx++;

			}



			return -1;

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#isLeaf()

		 */

		public boolean isLeaf()

		{

			return (children == null || children.size() == 0);

		}



		/**

		 * @param parent

		 */

		public void setParent(TreeNode parent)

		{

			this.parent = parent;

		}



		/* (non-Javadoc)

		 * @see javax.swing.tree.TreeNode#getParent()

		 */

		public TreeNode getParent()

		{

			return (BaseNode) parent;

		}



		public boolean isThisEnabled(Team team)

		{

			// Only Key contents can be excluded; any other content counts as enabled.
			if (content instanceof Key)

			{

				return !isExcluded(team, ((Key) content).getKey());

			}

			else



			{

				return true;

			}

		}

		

		public boolean isPasswordRequired(Team team)

		{

			// Content without a key reports that a password is required.
			if(content instanceof Key)

			{

				return ProcessMenuManagement_1.this.isPasswordRequired(team, ((Key) content).getKey());

			}

			else 

			{

				return true;

			}

		}



		/**

		 * Test to see if all of this node's children, recursively, are enabled.

		 *

		 * @param team

		 */

		public boolean areAllChildrenEnabled(Team team)

		{

			// Depth-first: returns false at the first disabled descendant at any depth, and a node
			// with no list counts as all enabled. For example, a menu whose grandchild item is
			// excluded returns false even when its direct child is enabled.
			if (children == null)

			{

				return true;

			}

			else

			{

				Iterator iter = children.iterator();

				while (iter.hasNext())

				{

					BaseNode nextChild = (BaseNode) iter.next();



					if (!nextChild.isThisEnabled(team))

					{

						return false;

					}

				

					if(!nextChild.areAllChildrenEnabled(team))

					{

						return false;

					}

				}



				return true;

			}

		}



		/* (non-Javadoc)

		 * @see java.lang.Object#toString()

		 */

		public String toString()

		{

			String result = "";

			// Compares exact classes, so a Separator falls to its own branch and not MenuItem's,
			// and an unlisted subclass gets an empty string.
			if (content.getClass() == Module.class)

			{

				result = ((Module) content).getName() + " Module";

			}

			else if (content.getClass() == Menu.class)

			{

				result = ((Menu) content).getName() + " Menu";

			}

			else if (content.getClass() == MenuItem.class)

			{

				result = ((MenuItem) content).getName();

			}

			else if (content.getClass() == Separator.class)

			{

				result = "----------------";

			}

			else if (content.getClass() == MenuSystem.class)

			{

				result = "Menu System";

			}



			return result;

		}



		public Object getContent()

		{

			return content;

		}

	}

}
