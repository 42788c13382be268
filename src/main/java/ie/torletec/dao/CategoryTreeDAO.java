package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 *
 * This DAO represents a node in the category tree.
 *
 */
public class CategoryTreeDAO implements BusinessObject
{
	/**
	 * Static copy of the EntityTable for category_tree
	 */
	private static EntityTable thisTable;
    /**
     * Names under which the statements are registered in the static block; they are passed to the
     * finder methods and to getRegisteredMS.
     */
    public static final String CATEGORY_ROOT_NODE = "category_tree.select_root_node";
    public static final String CATEGORY_NODE_CHILDREN = "category_tree.select_node_children_by_id";
    public static final String DELETE_CATEGORY = "category_tree.delete_category_by_id";
    public static final String SELECT_BY_DESCR = "category_tree.select_by_descr";
    public static final String SELECT_UNUSED_CATEGORIES = "category_tree.select_unused_categories";
	private JDataRow myRow=null;

	static 
	{
	    /** CategoryTree Primary Key Columns**/
		String[] pks = {"id"};
		/** Get EntityTable for category_tree  **/
		thisTable = new EntityTable("category_tree", ie.torletec.dao.CategoryTreeDAO.class, pks);
        //Find Root Node
        String sql = "select * from category_tree where parent = id ";
        // The root is the node that is its own parent; getRootNode loads a single row from this
        // query, so the tree is expected to hold one such node.
        MappedStatement.registerMS(CATEGORY_ROOT_NODE, sql);
        // id <> parent drops the root from its own children, so calling with the root id returns
        // only the top-level categories, sorted by descr.
        sql = "select * from category_tree where parent = :nodeId and id <> parent order by descr "; 
        MappedStatement.registerMS(CATEGORY_NODE_CHILDREN, sql);
        sql = "delete from category_tree where id = :categoryId";
        MappedStatement.registerMS(DELETE_CATEGORY, sql);
        sql = "select * from category_tree where descr = :descr "; 
        MappedStatement.registerMS(SELECT_BY_DESCR, sql);
        // select categories which are not referenced in web categories
        sql = " select * from category_tree where id not in ( select distinct cat.web_cat_id from pt_web_category as cat left join pt_web_detail as ptweb on ( ptweb.product_type_id = cat.product_type_id) where ptweb.pt_listing_id in ( " + ProductTypeListingDAO.WEB_AND_LOCAL + " , " + ProductTypeListingDAO.WEB_ONLY + " ) " + " ) ";
        // The listing ids are joined into the SQL text when the class loads. A category counts as
        // unused if no product type listed web-and-local or web-only points to it through
        // pt_web_category.
        MappedStatement.registerMS(SELECT_UNUSED_CATEGORIES, sql);
	}
    
	/** Creates a new category row which is marked as in creation.
	 */
	public CategoryTreeDAO()
	{
	    // A new row is flagged as in creation, which makes cancel mark it deleted instead of
	    // reverting it.
	    myRow = new JDataRow(thisTable);
	    myRow.setInCreation(true);
	    initialise();
	}
	/**
	 * Wraps an existing row.
	 */
	public CategoryTreeDAO(JDataRow dr)
	{
	    myRow = dr;
	}
	/**
	 * Initialisation hook for newly created entities; currently does nothing.
	 */
	private void initialise()
	{
	}
	/**
	* Performs a loadbyPK (simple load) of this entity type
	* @param key the primary key component
	* @return the loaded DAO
	*/
	public static final CategoryTreeDAO findbyPK(Integer key) 
	{
	 	return (CategoryTreeDAO)thisTable.loadbyPK(key);
	}
	/** 
	 * Performs a simple load by generic HashMap
	 * @param key the parameters of the statement
	 * @param mappedstatement a registered MappedStatement in the MappedStatement repository
	 * @return the loaded DAO
	 */
	public static CategoryTreeDAO findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (CategoryTreeDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}
	/* ------------------------ basic methods  -------------------------*/
	/**
	* Marks this entity as deleted.
	*/
	public final void setDeleted()
	{
	    myRow.setDeleted();
	}
	/* 
	 * Clears the delete mark
	 */
	public final void unDelete()
	{
	    myRow.unDelete();
	}
	/**
	 * @return whether this entity is marked as deleted
	 */
	public final boolean isDeleted()
	{
	    return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}
	
	public static EntityTable getET()
	{
	    return thisTable;
	}

	public boolean equals(Object o)
	{
	    return myRow.equals(o);
	}
	/**
	* Reverts the changes made to the row.
	*
	*/
	public void revert()
	{
	    myRow.revert();
	}

	/**
	 * Deletes the entity if it is still in creation, otherwise reverts it.
	 *
	 */
	public final void cancel()
	{
		if( isInCreation() )
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	/**
	* Simulate External Commit for contained data;
	*/
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
	    // Clearing the creation flag means a later cancel reverts this row instead of marking it
	    // deleted.
	    myRow.setInCreation(false);
	    myRow.snapShot();    
	}

	/** 
	 *  Value Object for id entity attribute
	 */
	public final int getId()
	{
	    return myRow.getInt("id");
	}

	/** 
	 *  Value Object for parent entity attribute
	 */
	public final int getParent()
	{
	    return myRow.getInt("parent");
	}

	/** 
	 *  Value Object for parent entity attribute
	 */
	public final void setParent(int value)
	{
	    myRow.setInt("parent", value );
	}

	/** 
	 *  Value Object for parent entity attribute
	 */
	public final void setParent(Integer value)
	{
	    myRow.setInteger("parent", value );
	}

	/** 
	 *  Value Object for parent entity attribute
	 */
	public final boolean isnullParent()
	{
	    if(myRow.getColumnValue("parent") == null)
	        return true;
	    else
	        return false;
	}

	/** 
	 *  Value Object for descr entity attribute
	 */
	public final String getDescr()
	{
	    return myRow.getString("descr");
	}

	/** 
	 *  Value Object for descr entity attribute
	 */
	public final void setDescr(String value)
	{
	    myRow.setString("descr", value );
	}

	/** 
	 *  Value Object for descr entity attribute
	 */
	public final boolean isnullDescr()
	{
	    if(myRow.getColumnValue("descr") == null)
	        return true;
	    else
	        return false;
	}

	
	/**
	 * Interrogator return state of data
	 * @return boolean
	 */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
	/**
	 * Interrogator Persistence status
	 * @return boolean
	 */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
	// Enforce business rules
    private final void readyToSave()throws JDataUserException 
    {
    }
    /**
     * Force Commit to data store;
     *
     */
    public final void save() throws JDataUserException
    {
        readyToSave();
        // The rule check runs before the write, so a JDataUserException from it stops the row
        // being saved.
        myRow.save();
    }

	public String toString() 
	{
	 	return myRow.toString();
	}
        
    /**
     * Retrieve the root node.
     * The root node is the category which serves as its own parent.
     */
    public static CategoryTreeDAO getRootNode()
    {
        HashMap hmap = new HashMap();
        // No parameters are needed, since the statement finds the root by parent = id.
        return findbyHashMap(hmap, CATEGORY_ROOT_NODE);
    }
    
    /**
     * Return a list containing all category objects which have the given category
     * as their parent. Categories which are their own parent are not included in the list.
     * OK to call with the root node to get all top level categories.
     */
    public static List<CategoryTreeDAO> getImmediateChildrenOfCategory(int categoryId)
    {
        HashMap hmap = new HashMap();
        hmap.put("nodeId", categoryId);
        return thisTable.buildList(hmap, CATEGORY_NODE_CHILDREN);
    }
    
    /**
     * Delete the category matching the given category id.
     */
    public static void deleteCategory(int id)
    {
        MappedStatement stat = MappedStatement.getRegisteredMS(DELETE_CATEGORY);
        stat.setInt("categoryId", id);
        // The delete runs straight away, outside the save and cancel cycle of any loaded DAO, and
        // rows that name this id as their parent are not changed.
        Helper.executeUpdate(stat);
    }
    
    /**
     * Find only those categories with a description matching the given name.
     * 
     */
    public static List<CategoryTreeDAO> findByDescr(String name)
    {
        HashMap hmap = new HashMap();
        hmap.put("descr", name);
        // Descriptions are not required to be unique, so this returns a list that may be empty or
        // hold several rows.
        return thisTable.buildList(hmap, SELECT_BY_DESCR);
    }
    /**
     * @return all categories in the category tree which are not used as web
     * categories of products listed on the web.
     *
     */
    public static List<CategoryTreeDAO> getUnusedCategories()
    {
        HashMap hmap = new HashMap();
        return thisTable.buildList(hmap, SELECT_UNUSED_CATEGORIES);
    }
}
