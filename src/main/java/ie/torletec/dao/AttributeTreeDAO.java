/*
 * Maps rows of the attribute_tree table, a tree of attribute keys in which each row points to its
 * parent through attribute_key_parent. The static block sets up the EntityTable and registers
 * three named SQL statements when the class loads. The list finders fill a parameter map and pass
 * it, with a statement name, to buildList on that table. Instances wrap one JDataRow each, and
 * cancel and virtualSave use its in-creation flag in the same way as in the other DAO classes.
 */
package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class AttributeTreeDAO implements ie.galrirel.JData.BusinessObject
{
	private static EntityTable thisTable ;
	
	/**
	 * Public and not final, so other code can change these values at run time; nothing in this
	 * class reads them.
	 */
	public static int PRODUCT 			= 1;
	public static int PLANT				= 2;
	
	/**
	 * Each name links a finder to the SQL registered under it in the static block, so the two must
	 * stay identical.
	 */
	private static String FIND_BY_ATTRIBUTE_KEY_PARENT = "attribute_tree.FIND_BY_ATTRIBUTE_KEY_PARENT";
	private static String FIND_BY_PDESC_ID = "attribute_tree.FIND_BY_PDESC_ID";
	private static String FIND_BY_IS_LEAF = "attribute_tree.FIND_BY_IS_LEAF";
	
	private JDataRow myRow = null ;

	static
	{
		String[] pks	= 	{"id"} ;
		thisTable 		= 	new EntityTable("attribute_tree", AttributeTreeDAO.class, pks) ; 
			
		// The id check leaves out a row whose parent is itself: findByAttributeKeyParent(5)
		// returns the children of row 5, but not row 5 even if its own parent is 5.
		String sql = "select * from attribute_tree where attribute_key_parent = :attributeKeyParent and attribute_key_parent <> id ";
		MappedStatement.registerMS(FIND_BY_ATTRIBUTE_KEY_PARENT, sql);

		// Returns the tree rows linked to a pdesc_id through entity_attributes.attribute_link_id;
		// a tree row linked twice to that id would appear twice.
		sql = "select a.* from attribute_tree as a "
			+ " join entity_attributes as b on ( a.id = b.attribute_link_id ) where b.pdesc_id = :pdescId ";
		MappedStatement.registerMS(FIND_BY_PDESC_ID, sql);
		
		sql = "select * from attribute_tree where is_leaf = :isLeaf ";
		MappedStatement.registerMS(FIND_BY_IS_LEAF, sql);
	}

	/**
	 * Starts a fresh row flagged as in creation, so cancel before virtualSave marks it deleted.
	 */
	public	AttributeTreeDAO()
	{
		myRow = new JDataRow( thisTable) ;
		myRow.setInCreation(true);
		initialise();
	}
	public	AttributeTreeDAO(ie.galrirel.JData.JDataRow dr)
	{
		myRow = dr ;
	}
	
	private void initialise()
	{
	}

	public	static final AttributeTreeDAO	findbyPK(Integer key)
	{
		return	(AttributeTreeDAO)thisTable.loadbyPK(key); 
	}
	
	public	static AttributeTreeDAO	findbyHashMap(HashMap key, String mappedstatement)
	{
		return	(AttributeTreeDAO)thisTable.loadbyHashMap(key, mappedstatement) ; 		
	}
	public	final	void setDeleted()
	{

		myRow.setDeleted() ;		
	}
	public	final	void unDelete()
	{
		myRow.unDelete() ;		
	}	
	public	final	boolean isDeleted()
	{
		return myRow.isDeleted();	
	}	
	
	
	public	void					setRow(JDataRow row)
	{
		myRow = row ;		
	}
	public	JDataRow				getRow()
	{
		return myRow ;	
	}
	public	static EntityTable					getET()
	{
		return thisTable ;		
	}	
	public	boolean					equals(Object o)
	{		
		return myRow.equals(o);		
	}
	public	void					revert()
	{		
		myRow.revert();		
	}			
	/**
	 * Marks a row that was never saved as deleted, and reverts any other row.
	 */
	public	final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	/**
	 * Clears the in-creation flag and snapshots the row without writing it, so a later cancel
	 * reverts it instead of deleting it.
	 */
	public	final	void	virtualSave()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot() ;
	}
	
	
	
	

	//
	//	Get String
	//
	public	final  String	getAttributeKey()
	{
			return	myRow.getString("attribute_key") ;		
	}

	//
	//	Set String
	//
	public	final  void	setAttributeKey(String attributeKey)
	{
		myRow.setString("attribute_key", attributeKey) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullAttributeKey( )
	{			
	    if	( myRow.getColumnValue("attribute_key") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get int
	//
	public	final  int	getAttributeKeyParent()
	{
			return	myRow.getInt("attribute_key_parent") ;		
	}

	//
	//	Set int
	//
	public	final  void	setAttributeKeyParent(int attributeKeyParent)
	{
		myRow.setInt("attribute_key_parent", attributeKeyParent) ;
	}

	//
	//	Set nullable Integer
	//
	public	final  void	setAttributeKeyParent(Integer attributeKeyParent)
	{
		myRow.setInteger("attribute_key_parent", attributeKeyParent) ;
	}

	//
	//	Get isnull
	//
	public	final boolean 	isnullAttributeKeyParent( )
	{			
	    // Needed because getAttributeKeyParent returns a primitive int, which cannot show that the
	    // column is null.
	    if	( myRow.getColumnValue("attribute_key_parent") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get int
	//
	public	final  int	getId()
	{
			return	myRow.getInt("id") ;		
	}

	//
	//	Get Bool
	//
	public	final boolean isLeaf()
	{
		return	myRow.getBoolean("is_leaf") ;		
	}
	//
	//	SetBoolean
	//
	public	final void	setLeaf(boolean value)
	{
		myRow.setBoolean("is_leaf", value) ;
	}
	//
	//	Get Bool isnull
	//
	public	final boolean 	isnullIsLeaf( )
	{			
	    // isLeaf returns a primitive boolean, so this is the only way here to see that is_leaf is
	    // unset.
	    if	( myRow.getColumnValue("is_leaf") == null )	
	        return true;
	    return false;	
	}
		
	
	//
	//	Get myRow.isInCreation
	//	
	public	final boolean isInCreation( )
	{			
		return	myRow.isInCreation();
	}
	
	//
	//	Get myRow.isPersistent
	//	
	public boolean isPersistent( )
	{			
	    return myRow.isPersistent();
	}
	
	//
	//	Check this object before saving
	//
	private final void	readyToSave()
		throws ie.galrirel.JData.JDataUserException
	{
	}
	
	
	public	final	void	save()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.save();		
		
	}
	/**
	 * Returns the attribute key itself, which is null when that column is null.
	 */
	public	String 	toString( )		
	{
		return this.getAttributeKey();
	}

	/**
	 * The map key attributeKeyParent must match the :attributeKeyParent placeholder in the
	 * registered SQL.
	 */
	public static List<AttributeTreeDAO> findByAttributeKeyParent(int attributeKeyParentId)
	{
		HashMap map = new HashMap();
		map.put("attributeKeyParent", attributeKeyParentId);
		return getET().buildList(map, FIND_BY_ATTRIBUTE_KEY_PARENT);
	}

	public static List<AttributeTreeDAO> findByPdescId(int pdescId)
	{
		HashMap map = new HashMap();
		map.put("pdescId", pdescId);
		return getET().buildList(map, FIND_BY_PDESC_ID);
	}
	
	/**
	 * Pass true for leaves and false for inner nodes; rows whose is_leaf is null match neither
	 * call.
	 */
	public static List<AttributeTreeDAO> findByIsLeaf(boolean isLeaf)
	{
		HashMap map = new HashMap();
		map.put("isLeaf", isLeaf);
		return getET().buildList(map, FIND_BY_IS_LEAF);
	}

}
