/*
 * Represents one row of the brand table, with id, name, cat_tree_id and url columns behind typed
 * getters and setters. When the class loads, the static block makes the EntityTable and generates
 * a named statement that selects by name. findbyName fills a parameter map and looks the brand up
 * through that statement. As Describable, and in toString, a brand is shown by its name. New
 * objects stay in creation until virtualSave, which changes what cancel does.
 */
package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.beans.Describable;

import java.util.HashMap;

public class BrandDAO implements ie.galrirel.JData.BusinessObject, Describable
{
	/**
	 * One table object for the class, made in the static block before any finder runs.
	 */
	private static EntityTable thisTable ;
	private JDataRow myRow = null ;

	static
	{
		String[] pks	= 	{"id"} ;
		thisTable 		= 	new EntityTable("brand", BrandDAO.class, pks) ; 
			
		// The statement name used here must match the one in findbyName, or the lookup by name
		// will not find its statement.
		Object[] cols	=	{"name"};	
		thisTable.generateMSfromArray("brand.SELECT_BY_NAME", 
							cols, null, null);
	}

	/**
	 * A fresh row flagged as in creation, so cancel before virtualSave marks it deleted instead of
	 * reverting.
	 */
	public	BrandDAO()
	{
		myRow = new JDataRow( thisTable) ;
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Wraps a row given by the caller, leaving its in-creation flag as it is.
	 */
	public	BrandDAO(ie.galrirel.JData.JDataRow dr)
	{
		myRow = dr ;
	}
	
	private void initialise()
	{	

	}

	public	static final BrandDAO	findbyPK(Integer key)
	{
		return	(BrandDAO)thisTable.loadbyPK(key); 
	}
	
	public	static BrandDAO	findbyHashMap(HashMap key, String mappedstatement)
	{
		return	(BrandDAO)thisTable.loadbyHashMap(key, mappedstatement) ; 		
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
	 * Decides by the in-creation flag: unsaved rows are marked deleted, and others are reverted.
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
	 * Ends the in-creation state and snapshots the row without writing it, so cancel afterwards
	 * reverts.
	 */
	public	final	void	virtualSave()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot() ;
	}
	
	
	
	

	//
	//	Get int
	//
	public	final  int	getId()
	{
			return	myRow.getInt("id") ;		
	}

	//
	//	Get String
	//
	public	final  String	getName()
	{
			return	myRow.getString("name") ;		
	}

	//
	//	Set String
	//
	public	final  void	setName(String name)
	{
		myRow.setString("name", name) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullName( )
	{			
	    if	( myRow.getColumnValue("name") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get int
	//
	public	final  int	getCatTreeId()
	{
			return	myRow.getInt("cat_tree_id") ;		
	}

	//
	//	Set int
	//
	public	final  void	setCatTreeId(int catTreeId)
	{
		myRow.setInt("cat_tree_id", catTreeId) ;
	}

	//
	//	Set nullable Integer
	//
	public	final  void	setCatTreeId(Integer catTreeId)
	{
		myRow.setInteger("cat_tree_id", catTreeId) ;
	}

	//
	//	Get isnull
	//
	public	final boolean 	isnullCatTreeId( )
	{			
	    if	( myRow.getColumnValue("cat_tree_id") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get String
	//
	public	final  String	getUrl()
	{
			return	myRow.getString("url") ;		
	}

	//
	//	Set String
	//
	public	final  void	setUrl(String url)
	{
		myRow.setString("url", url) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullUrl( )
	{			
	    if	( myRow.getColumnValue("url") == null )	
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
	 * Shows the brand's name, so a brand with no name prints as null.
	 */
	public	String 	toString( )		
	{
	    return getName();
	}
		public String getDescription()
		{
			return getName();
		}
	

	/**
	 * The map key name matches the name column used to generate brand.SELECT_BY_NAME; the result
	 * is whatever findbyHashMap returns when no brand has that name.
	 */
	public static final BrandDAO findbyName(String aName)
	{
		final String	FIND_BY_NAME_MSTMT	=	"brand.SELECT_BY_NAME";
		HashMap key = new HashMap();
		key.put("name",aName);
		return	findbyHashMap(key, FIND_BY_NAME_MSTMT ); 
	}

}
