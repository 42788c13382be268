/*
 * Wraps one row of the address_category table so callers can read and change its id and
 * description. Every instance holds a JDataRow, and the static EntityTable both builds new rows
 * and loads existing ones by key or by a named statement. A new object stays marked as in creation
 * until virtualSave clears the flag. After that, cancel reverts the row instead of marking it
 * deleted.
 */
package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.HashMap;

public class AddressCategoryDAO implements ie.galrirel.JData.BusinessObject
{
	/**
	 * Shared by all instances and by the static finders; the static block fills it when the class
	 * loads, so findbyPK can be called with no setup first.
	 */
	private static EntityTable thisTable ;
	private JDataRow myRow = null ;

	static
	{
		String[] pks	= 	{"id"} ;
		thisTable 		= 	new EntityTable("address_category", AddressCategoryDAO.class, pks) ; 
			
			



	}

	/**
	 * A new object gets a fresh row flagged as in creation, which is what makes cancel mark it
	 * deleted rather than revert it.
	 */
	public	AddressCategoryDAO()
	{
		myRow = new JDataRow( thisTable) ;
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Wraps a row the caller supplies as it is, leaving its in-creation flag unchanged.
	 */
	public	AddressCategoryDAO(ie.galrirel.JData.JDataRow dr)
	{
		myRow = dr ;
	}
	
	private void initialise()
	{	

	}

	public	static final AddressCategoryDAO	findbyPK(Integer key)
	{
		return	(AddressCategoryDAO)thisTable.loadbyPK(key); 
	}
	
	/**
	 * The keys in the map must match the parameter names that the named statement expects.
	 */
	public	static AddressCategoryDAO	findbyHashMap(HashMap key, String mappedstatement)
	{
		return	(AddressCategoryDAO)thisTable.loadbyHashMap(key, mappedstatement) ; 		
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
	 * The choice rests on the in-creation flag: a row never saved is marked deleted, while a row
	 * loaded or saved is reverted.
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
	 * Clears the in-creation flag and snapshots the row without calling myRow.save, so nothing is
	 * written here, but a later cancel reverts instead of deleting.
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
	public	final  String	getDescription()
	{
			return	myRow.getString("description") ;		
	}

	//
	//	Set String
	//
	public	final  void	setDescription(String description)
	{
		myRow.setString("description", description) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullDescription( )
	{			
	    // Checks the raw column value, which tells an unset description apart from whatever
	    // getString returns.
	    if	( myRow.getColumnValue("description") == null )	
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
	
	
	/**
	 * readyToSave runs first, so any JDataUserException it throws stops the row from being saved.
	 */
	public	final	void	save()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.save();		
		
	}
	public	String 	toString( )		
	{
	    return myRow.toString();
	}
		
	

}
