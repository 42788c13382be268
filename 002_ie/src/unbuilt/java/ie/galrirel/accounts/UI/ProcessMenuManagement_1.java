/*
 * Builds the data behind a menu-permission editor: for every team it loads the menu item keys
 * masked for that team into a map keyed by team number, and wraps the full menu system in a tree
 * of BaseNode objects. Tree nodes ask the map, through isExcluded, whether an item or all of its
 * descendants are enabled for a team. toggleExcluded edits the map only in memory, and save
 * rewrites the whole mask table from the map inside one transaction.
 */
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
 * Construction helper for the Process Menu Management form.
 * 
 */
public class ProcessMenuManagement_1 {

	/**
	 * Team number (Integer) to the ArrayList of excluded menu item keys; only teams returned by
	 * listAllTeams when the constructor ran have an entry.
	 */
	private HashMap exclusionMap = new HashMap();
	
	private TreeModel treeModel;
	
	public ProcessMenuManagement_1(){
		loadData();
		treeModel = new DefaultTreeModel(new BaseNode(MenuBuilder_1.getInstance().getFullMenuSystem()));
	}
	
	
	private void loadData(){
		List teams = Team.listAllTeams();
        Iterator iter = teams.iterator();
        while (iter.hasNext()){
        	Team currentTeam = (Team)iter.next();
        	List exclusions = MenuItemMask.listByID(currentTeam.getNsuk());
        	ArrayList exclusionList = new ArrayList();
        	
        	Iterator i=exclusions.iterator();
        	while (i.hasNext()){
        		MenuItemMask item = (MenuItemMask)i.next();
        		exclusionList.add( item.getMenuItem() );
        		
        	}
        	
        	// A team with no mask rows still gets an empty list, so it can be toggled and saved
        	// later.
        	exclusionMap.put(new Integer (currentTeam.getNsuk()), exclusionList);
        }
	}

	public TreeModel getTreeModel(){
		return treeModel;
	}
	
	private List getExclusions(Team team){
        // Returns the list stored in the map itself, so changes made through it by toggleExcluded
        // are exactly what save writes.
        ArrayList result = (ArrayList)exclusionMap.get(  new Integer(team.getNsuk())  );
        return result;
	}

    public boolean isExcluded(Team team, String key){
        return getExclusions(team).contains(key);
    }
	
	/**
	 * Flips one key for a team: a key present is removed and one absent is appended, so two calls
	 * restore its membership.
	 */
	public void toggleExcluded(Team team, String key) {
		if(isExcluded(team, key)) 	getExclusions(team).remove(key);
		else					getExclusions(team).add(key);
	}
	
	public void save() {
	    final String transactionName = "Save menu options";
	    DBConnection.startTransaction(transactionName);
	    try{
			// Every existing mask row is deleted first, so after commit the table holds exactly
			// the map's contents; a team whose list is empty ends with no rows.
			Helper.executeUpdate( "delete from menu_item_mask" );
			Iterator i = exclusionMap.keySet().iterator();
			while(i.hasNext()){
				Integer team = (Integer) i.next();
				List exclusions = (List)exclusionMap.get(team);
				
				Iterator i2 = exclusions.iterator();
				while (i2.hasNext()){
					String key = (String)i2.next();
					MenuItemMask mask = new MenuItemMask();
					mask.setId(team);
					mask.setMenuItem(key);
					mask.setStatus( (short)0 );
					mask.save();
				}
			}
			
			DBConnection.commit(transactionName);
	    }catch (Exception exc){
	        DBConnection.rollback(transactionName);
	        throw new JDataRuntimeException("Error saving menu options", exc);
	    }
	}
	
	
	public class BaseNode implements TreeNode {
	    private TreeNode parent;
	    private Object content;
	    private ArrayList children;
	    public BaseNode (Object content){
	        this.content = content;
	        // Children are built eagerly and recursively here, so the whole menu system is wrapped
	        // once when the tree model is made; content that is not a Parent keeps children null.
	        if (content instanceof Parent)
	            constructChildren();
	    }
	    private void constructChildren(){
	        children = new ArrayList();
	        List l = ((Parent)content).getChildren();
	        Iterator iter = l.iterator();
	        while (iter.hasNext()){
	            BaseNode node = new BaseNode(iter.next());
	            children.add(node);
	            node.setParent(this);
	        }
	    }
	    public Enumeration children() {
	        if (children == null)
	            return null;
	        return Collections.enumeration(children);
	    }
	    public boolean getAllowsChildren(){
	        return content instanceof Parent;
	    }
	    public TreeNode getChildAt(int param) {
	        return ((TreeNode)children.get(param));
	    }
	    public int getChildCount(){
	        return children == null ? 0 : children.size();
	    }
	    public int getIndex(TreeNode treeNode){
	        int ndx = 0;
	        Iterator iter = children.iterator();
	        while (iter.hasNext()){
	            if (iter.next().equals(treeNode))
	                return ndx;
	            ndx++;
	        }
	        return -1;
	    }
	    
	    public boolean isLeaf(){
	        return children == null || children.size() == 0;
	    }
	    public void setParent(TreeNode parent){
	        this.parent = parent;
	    }
	    
	    public TreeNode getParent() {
	        return (BaseNode)parent;
	    }
	    
	    public boolean isThisEnabled(Team team) {
	    	
	    	if(content instanceof Key) 
	    		return !isExcluded(team, ((Key)content).getKey());
	    	else return true;
	    	
	    }
	    
	    /**
	     * Depth-first check that returns false at the first descendant, at any depth, whose
	     * content is a Key excluded for the team; for example, a menu whose submenu holds one
	     * excluded item yields false although its direct children are enabled.
	     */
	    public boolean areAllChildrenEnabled(Team team){
	         if(children==null) return true;
	         
	         Iterator iter = children.iterator();
	         
	         while (iter.hasNext()) {
	             BaseNode nextChild = (BaseNode)iter.next();
	             if(!nextChild.isThisEnabled( team)) return false;
	             else if(!nextChild.areAllChildrenEnabled( team)) return false;
	         }
	         return true;
	    }
	    
	    public String toString() {
	        String result = "";
	        // Exact class comparison, so a subclass of one of these types gets an empty label.
	        if      (content.getClass() == Module.class)    result = ((Module)content).getName() + " Module";
	        else if (content.getClass() == Menu.class)      result = ((Menu)content).getName() + " Menu";
	        else if (content.getClass() == MenuItem.class)  result = ((MenuItem)content).getName();
	        else if (content.getClass() == Separator.class) result = "----------------";
	        else if (content.getClass() == MenuSystem.class)result = "Menu System";
	        return result;
	    }
	    public Object getContent(){
	        return content;
	    }
	}
}
