/*
 * Holds one row of audit_period_change, which stores a dat date, the ledger_changed text, a date
 * before and a date after the change, and an operator id. Each instance wraps a JDataRow, and the
 * static EntityTable, made when the class loads, creates rows or loads them by key or by a named
 * statement. The typed getters and setters read and write the row's columns by name. Each nullable
 * column has an isnull check, because the getters cannot always show a null. The in-creation flag
 * set by the no-arg constructor decides what cancel does.
 */
package ie.torletec.dao;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.Date;
import java.util.HashMap;

public class AuditPeriodChangeDAO implements ie.galrirel.JData.BusinessObject
{
	/**
	 * Filled once in the static block, with id as the only primary key column.
	 */
	private static EntityTable thisTable ;
	private JDataRow myRow = null ;

	static
	{
		String[] pks	= 	{"id"} ;
		thisTable 		= 	new EntityTable("audit_period_change", AuditPeriodChangeDAO.class, pks) ; 
			
			



	}

	/**
	 * A new audit row starts flagged as in creation until virtualSave or the row's own logic
	 * clears the flag.
	 */
	public	AuditPeriodChangeDAO()
	{
		myRow = new JDataRow( thisTable) ;
		myRow.setInCreation(true);
		initialise();
	}
	/**
	 * Takes an existing row as it is, without touching its in-creation flag.
	 */
	public	AuditPeriodChangeDAO(ie.galrirel.JData.JDataRow dr)
	{
		myRow = dr ;
	}
	
	private void initialise()
	{	

	}

	public	static final AuditPeriodChangeDAO	findbyPK(Integer key)
	{
		return	(AuditPeriodChangeDAO)thisTable.loadbyPK(key); 
	}
	
	public	static AuditPeriodChangeDAO	findbyHashMap(HashMap key, String mappedstatement)
	{
		return	(AuditPeriodChangeDAO)thisTable.loadbyHashMap(key, mappedstatement) ; 		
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
	 * Uses the in-creation flag: an unsaved row is marked deleted, while a saved or loaded one is
	 * reverted.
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
	 * Takes the row out of creation and snapshots it without calling save, so the database is
	 * unchanged but cancel now reverts.
	 */
	public	final	void	virtualSave()
		throws ie.galrirel.JData.JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot() ;
	}
	
	
	
	

	//
	//	Get Date
	//
	public	final  Date	getDat()
	{
			return	myRow.getDate("dat") ;		
	}

	//
	//	Set Date
	//
	public	final  void	setDat(Date dat)
	{
		myRow.setDate("dat", dat) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullDat( )
	{			
	    // Reads the raw column, so an unset date is reported here whatever getDat returns.
	    if	( myRow.getColumnValue("dat") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get String
	//
	public	final  String	getLedgerChanged()
	{
			return	myRow.getString("ledger_changed") ;		
	}

	//
	//	Set String
	//
	public	final  void	setLedgerChanged(String ledgerChanged)
	{
		myRow.setString("ledger_changed", ledgerChanged) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullLedgerChanged( )
	{			
	    if	( myRow.getColumnValue("ledger_changed") == null )	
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
	//	Get Date
	//
	public	final  Date	getValueBeforeChange()
	{
			return	myRow.getDate("value_before_change") ;		
	}

	//
	//	Set Date
	//
	public	final  void	setValueBeforeChange(Date valueBeforeChange)
	{
		myRow.setDate("value_before_change", valueBeforeChange) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullValueBeforeChange( )
	{			
	    if	( myRow.getColumnValue("value_before_change") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get Date
	//
	public	final  Date	getValueAfterChange()
	{
			return	myRow.getDate("value_after_change") ;		
	}

	//
	//	Set Date
	//
	public	final  void	setValueAfterChange(Date valueAfterChange)
	{
		myRow.setDate("value_after_change", valueAfterChange) ;
	}
	//
	//	Get isnull
	//
	public	final boolean 	isnullValueAfterChange( )
	{			
	    if	( myRow.getColumnValue("value_after_change") == null )	
	        return true;
	    return false;	
	}
		

	//
	//	Get int
	//
	public	final  int	getOperator()
	{
			return	myRow.getInt("operator") ;		
	}

	//
	//	Set int
	//
	public	final  void	setOperator(int operator)
	{
		myRow.setInt("operator", operator) ;
	}

	//
	//	Set nullable Integer
	//
	public	final  void	setOperator(Integer operator)
	{
		myRow.setInteger("operator", operator) ;
	}

	//
	//	Get isnull
	//
	public	final boolean 	isnullOperator( )
	{			
	    // getOperator returns a primitive int, so only this check shows that no operator is
	    // recorded.
	    if	( myRow.getColumnValue("operator") == null )	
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
	 * readyToSave runs before myRow.save, so an exception from it keeps the row from being
	 * written.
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
