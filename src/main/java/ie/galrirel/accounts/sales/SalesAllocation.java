package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Business object over one row of table sallocper, keyed by allocation. Allocator and allocatee
 * rows are linked to it through the same allocation column.
 */
public class SalesAllocation implements BusinessObject	
{
	/*		ATTRIBUTES		*/
	private JDataRow myRow = null;
	private static EntityTable thisTable;
	private List allocators = null;
	private List allocatees = null;
	




	
	/*		Constructors		*/
	
	public SalesAllocation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an existing row as it stands. initialise is not called, so date, operator and period
	 * are not reset.
	 */
	public SalesAllocation(JDataRow dr)
	{
		myRow = dr;
	}
	
	public SalesAllocation(Customer myCustomer)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
		// The depot and customer code come from the customer. They are used later to adjust that
		// customer's unallocated balance.
		setAcdepot(myCustomer.getDepot()) ;
		setCust(myCustomer.getCod());
		
		
	}

	private void initialise()
	{
		setDat(SystemInfo.getOperatingDate());
		setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		
		// The period is derived from the date set above, so setDat must run first.
		setPeriod( Sledger.getPeriodForDate(getDat()).getDate() );
	}
	
	
	/*		Static Finders and Table Model for Entity	*/
	static
	{
		String[] pks = { "allocation"} ;
		thisTable = new EntityTable("sallocper" ,SalesAllocation.class, pks);
		
		HashMap foreignKey = new HashMap()	;
		foreignKey.put("allocation","allocation");
		thisTable.addRelationship(SalesAllocater.class,foreignKey,null);
		thisTable.addRelationship(SalesAllocatee.class,foreignKey,null);
	}
	
	
	public static final SalesAllocation findbyPK(Integer key)
	{
		return (SalesAllocation)thisTable.loadbyPK(key);
	}
	
	
	
	public static SalesAllocation findbyHashMap(HashMap key, String mappedstatement )
	{
		return (SalesAllocation)thisTable.loadbyHashMap(key,mappedstatement);
	}
	
	/******************** Generic getters and Setters for class **************************/

	
	public final  void setDeleted()
	{
		myRow.setDeleted();
	}


	public final  void unDelete()
	{
		myRow.unDelete();
	}


	public final  boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	
	
	public void  setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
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
	
	
	public void revert()
	{
			myRow.revert();
	}
	
	public final void cancel()
	{
		// A row still in creation has never been written, so marking it deleted keeps it from
		// being saved. A stored row is reverted to its last values instead.
		if (isInCreation())
		{
			setDeleted();
			// if in creation made deleted will not be saved.
		}
		else
		{
			revert();
		}
	}

	/**
	 * Validates the row and takes a snapshot of it without writing to the database
	 * @exception JDataUserException
	 * @see ie.galrirel.JData.JDataRow#snapShot()
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validates, then clears the creation flag and snapshots the row, with no database write.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	/** Get the value of allocation prefix[all]
 	 *
  	 */
	public final int getAllocation()
	{
		return myRow.getInt("allocation");
	} 

	/** Set the value of allocation prefix[all] bypassing its restrictions
 	 * @param int i
	 */
	public final void setAllocation(int i)
	{
		myRow.setInt("allocation", i) ; 
	} 

	/**  set the value of allocation prefix[all] bypassing its restrictions
 	 *  @param Integer i
	 */
	public final void setAllocation(Integer i)
	{
		myRow.setInteger("allocation", i) ;
	} 

	/** is the value of allocation prefix[all] null
 	 *   @return boolean true if value is null
	 */
	public final boolean isnullAllocation()
	{
		if(myRow.getColumnValue("allocation") == null)
			return true;
		else  
			return false;
	} 

	/** Get the value of period prefix[al]
 	 *
	 *	@RETURN Date value of column
	 */
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	/** Set the value of period prefix[al] bypassing its restrictions
 	 * @param Date i
	 */
	public final void setPeriod(Date i)
	{
		myRow.setDate("period", i) ; 
	} 

	/** is the value of period prefix[al] null
 	 *   @return boolean true if value is null
	 */
	public final boolean isnullPeriod()
	{
		if(myRow.getColumnValue("period") == null)
			return true;
		else  
			return false;
	} 

	/** Get the value of cust prefix[al]
 	 *
  	 */
	public final String getCust()
	{
		return myRow.getString("cust");
	} 

	/** Set the value of cust prefix[al] bypassing its restrictions
 	 * @param String i
	 */
	public final void setCust(String i)
	{
		myRow.setString("cust", i) ; 
	} 

	/** is the value of cust prefix[al] null
 	 *   @return boolean true if value is null
	 */
	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust") == null)
			return true;
		else  
			return false;
	} 

	/** Get the value of dat prefix[al]
 	 *
	 *	@RETURN Date value of column
	 */
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	/** Set the value of dat prefix[al] bypassing its restrictions
 	 * @param Date i
	 */
	public final void setDat(Date i)
	{
		myRow.setDate("dat", i) ; 
	} 

	/** is the value of dat prefix[al] null
 	 *   @return boolean true if value is null
	 */
	public final boolean isnullDat()
	{
		if(myRow.getColumnValue("dat") == null)
			return true;
		else  
			return false;
	} 

	/** Get the value of operator prefix[al]
 	 *
  	 */
	public final int getOperator()
	{
		return myRow.getInt("operator");
	} 

	/** Set the value of operator prefix[al] bypassing its restrictions
 	 * @param int i
	 */
	public final void setOperator(int i)
	{
		myRow.setInt("operator", i) ; 
	} 

	/**  set the value of operator prefix[al] bypassing its restrictions
 	 *  @param Integer i
	 */
	public final void setOperator(Integer i)
	{
		myRow.setInteger("operator", i) ;
	} 

	/** is the value of operator prefix[al] null
 	 *   @return boolean true if value is null
	 */
	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
			return true;
		else  
			return false;
	} 

	/** Get the value of acdepot prefix[al]
 	 *
  	 */
	public final int getAcdepot()
	{
		return myRow.getInt("acdepot");
	} 

	/** Set the value of acdepot prefix[al] bypassing its restrictions
 	 * @param int i
	 */
	public final void setAcdepot(int i)
	{
		myRow.setInt("acdepot", i) ; 
	} 

	/**  set the value of acdepot prefix[al] bypassing its restrictions
 	 *  @param Integer i
	 */
	public final void setAcdepot(Integer i)
	{
		myRow.setInteger("acdepot", i) ;
	} 

	/** is the value of acdepot prefix[al] null
 	 *   @return boolean true if value is null
	 */
	public final boolean isnullAcdepot()
	{
		if(myRow.getColumnValue("acdepot") == null)
			return true;
		else  
			return false;
	} 

	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	

	
		public boolean isPersistent()	{return myRow.isPersistent();}
	
	
	private final void readyToSave() throws JDataUserException
	{
	}
	


	/**
	 * Attempts to save the relationship mapping to the database
	 * @exception JDataUserException
 	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	
public final List getAllocators()
{
	// The list is built once and cached. Later additions go into this cached list, and
	// saveAllDetails saves it only if it exists. A stored allocation loads its related rows. A new
	// one starts empty.
	if( allocators != null)
	{
		return allocators;
	}
	else
	{
		if( isPersistent() )
		{
			allocators = myRow.getRelations( SalesAllocater.class ) ;
		}
		else
		{
			allocators = new Vector();
		}
		
		return allocators;
	}
}
	
public final List getAllocatees()
{
	if( allocatees != null)
	{
		return allocatees;
	}
	else
	{
		if( isPersistent() )
		{
			allocatees = myRow.getRelations( SalesAllocatee.class ) ;
		}
		else
		{
			allocatees = new Vector();
		}
		
		return allocatees;
	}
}

public SalesAllocatee newSalesAllocatee()
{
	SalesAllocatee newAllocatee = new SalesAllocatee();
	// Only a stored allocation has a number yet. Children of a new allocation get theirs in
	// saveAllDetails.
	if( isPersistent() )
	{
		newAllocatee.setAllocation( getAllocation() );
	}
	getAllocatees().add( newAllocatee );
	return newAllocatee;
}

public void newSalesAllocatee( int ser, BigDecimal amount, BigDecimal discount )
{
	SalesAllocatee newAllocatee = new SalesAllocatee();
	if( isPersistent() )
	{
		newAllocatee.setAllocation( getAllocation() );
	}
	newAllocatee.setEe(ser);
	newAllocatee.setAmount(amount);
	newAllocatee.setDiscount(discount);
	getAllocatees().add( newAllocatee );
}

public SalesAllocater newSalesAllocater()
{
	SalesAllocater newAllocator = new SalesAllocater();
	// Same numbering rule as for allocatees.
	if( isPersistent() )
	{
		newAllocator.setAllocation( getAllocation() );
	}
	getAllocators().add( newAllocator );
	return newAllocator;
}

public void newSalesAllocater( int ser, BigDecimal amount )
{
	SalesAllocater newAllocator = new SalesAllocater();
	if( isPersistent() )
	{
		newAllocator.setAllocation( getAllocation() );
	}
	newAllocator.setEr(ser);
	newAllocator.setAmount(amount);
	getAllocators().add( newAllocator );
}

/**
 * Undoes an allocation in one transaction. Each allocatee's sledger os goes up by amount plus
 * discount. Each allocator's sledger os and the customer's unallocated go up by amount. The
 * children are deleted first, then this allocation.
 */
public void reverseAndSave( )
{
	DBConnection.startTransaction();
	try
	{
		// first add the amount back to Ee sledger Os's thru Allocatees
		// i.e. geet allocatees and loop thru adding amount + discount back to each sledger Os
		Iterator i = getAllocatees().iterator();
		while( i.hasNext() )
		{
			SalesAllocatee ee = (SalesAllocatee)i.next();
			String sql = "UPDATE sledger SET os = os + " + ee.getAmount().add( ee.getDiscount() )
			+ " WHERE ser = " + ee.getEe();
			Helper.executeUpdate( sql );
			ee.setDeleted();
			ee.save();
		}
		
		// next add the allocator amounts back onto Er os's and cust unallocated
		i = getAllocators().iterator();
		while( i.hasNext() )
		{
			SalesAllocater er = (SalesAllocater)i.next();
			String sql = "UPDATE sledger SET os = os + " + er.getAmount()
			+ " WHERE ser = " + er.getEr();
			Helper.executeUpdate( sql );
			// The customer code is read from the stored sallocper row, not from this object's cust
			// field.
			sql = "UPDATE cust SET unallocated = unallocated + " + er.getAmount()
			+ " WHERE depot = " + getAcdepot()
			+ " AND cod = (SELECT cust FROM sallocper WHERE allocation = " + getAllocation() + ")";
			Helper.executeUpdate( sql );
			er.setDeleted();
			er.save();
		}
		
		// finally delete the Persistent Allocation
		setDeleted();
		save();
		
	}
	catch( JDataUserException jdue )
	{
		// A JDataUserException rolls back all the updates and deletes made so far, then is
		// rethrown unchecked.
		DBConnection.rollback();
		throw new JDataRuntimeException("Error Reversing Allocation", jdue );
	}
	catch( RuntimeException re )
	{
		DBConnection.rollback();
		throw re;
	}

	DBConnection.commit();
}

/**
 * Takes a fresh number from Dparams on every call and applies it to this row. New, undeleted
 * children get the same number. Allocators, then allocatees, are saved before this row. Any
 * failure is rethrown unchecked.
 */
public void saveAllDetails( )
{
	try
	{
		// get and set next allocation number
		int allocationNumber = Dparams.getNextAllocation();
		setAllocation( allocationNumber );
		
		// save the allocators first
		if( allocators != null )
		{
			Iterator i = allocators.iterator();
			while( i.hasNext() )
			{
				SalesAllocater allocator = (SalesAllocater)i.next();
				// Rows already stored or marked deleted keep their number. Every row is still
				// saved.
				if( ! allocator.isPersistent() && ! allocator.isDeleted() )
				{
					allocator.setAllocation( allocationNumber );			
				}
				
				allocator.save();
			}
		}
			
		// next save the allocatees
		if( allocatees != null )
		{	
			Iterator i = allocatees.iterator();		
			while( i.hasNext() )
			{
				SalesAllocatee allocatee = (SalesAllocatee)i.next();
				if( ! allocatee.isPersistent() && ! allocatee.isDeleted() )
				{	
					allocatee.setAllocation( allocationNumber );			
				}
				
				allocatee.save();
			}
		}
		
		// now save the allocation
		save();
	}
	catch( Throwable e )
	{
		throw new JDataRuntimeException("Error saving SalesAllocation [ROLLBACK]", e );		
	}
}

/**
 * Checks that the allocators of this allocation total the allocatees (amount plus discount);
 * throws when they do not.
 */
public void verifyAllocation()
{
	BigDecimal er = BigDecimal.ZERO;
	BigDecimal ee = BigDecimal.ZERO;
	for (Iterator i = getAllocators().iterator(); i.hasNext();)
	{
		SalesAllocater allocator = (SalesAllocater) i.next();
		if (!allocator.isDeleted() && allocator.getAmount() != null)
			er = er.add(allocator.getAmount());
	}
	for (Iterator i = getAllocatees().iterator(); i.hasNext();)
	{
		SalesAllocatee allocatee = (SalesAllocatee) i.next();
		if (!allocatee.isDeleted())
		{
			if (allocatee.getAmount() != null)
				ee = ee.add(allocatee.getAmount());
			if (allocatee.getDiscount() != null)
				ee = ee.add(allocatee.getDiscount());
		}
	}
	if (er.compareTo(ee) != 0)
	{
		throw new JDataRuntimeException("Allocation " + getAllocation() + " is out of balance: allocated " + er + ", against " + ee);
	}
}

/**
 * Returns true only when the allocator total equals the allocatee total (amount plus discount).
 * For example, an allocator of 100.00 balances allocatees of 95.00 with 5.00 discount. Throws if
 * the allocation does not match exactly one row for this customer.
 */
public static boolean 	isInBalance(int allocation, Customer aCustomer)
{
	ResultSet rs = null;
	
	// first check that allocations correspond to only one persistent customer
	DCSPreparedStatement statement = new DCSPreparedStatement();
	statement.addColumns("count(*)");
	statement.addTables("sallocper");
	statement.addWheres("allocation = " + allocation + " and acdepot = " + aCustomer.getDepot());
	statement.addParameter(new DCSParameter("cust", aCustomer.getCod()));
	
	try 
	{
		rs = statement.getPreparedStatement().executeQuery();
		rs.next();
		int result = rs.getInt(1);
		// Zero rows means the allocation is not this customer's. More than one means the match is
		// ambiguous. Either way it is logged and refused.
		if( result != 1 )
		{
			String message = "\nError checking Allocation[" + allocation + "] in balance \n" ;
			message = message + " - Customer = " + aCustomer.getDepot() + " / " + aCustomer.getCod() + "\n";
			message = message + " - Results found matching allocation [" + result + "]\n";
			Logger.getLogger("JData").info(message);
			throw new RuntimeException("Allocation cannot be reversed. Error matching Allocation to Customer.");
		}
	}
	catch( SQLException e )
	{
		throw new JDataRuntimeException("Error checking Allocation in Balance", e );
	}
	finally
	{
		Helper.killResultSetandStatement(rs);
	}

	// first row holds the allocator total, second row the allocatee total
	String sql = "select 'er', sum( amount ) from sallocer where allocation = " + allocation
		+ " union"
		+ " select 'ee', sum( amount + discount )"
		+ " from sallocee where allocation = " + allocation;
	
	rs = Helper.executeQuery( sql );
	
	// With no result set, the allocation is treated as out of balance.
	if( rs == null )
	{
		return false;
	}
	else
	{
		BigDecimal er = null;
		BigDecimal ee = null;
		try
		{
			rs.next();
			er = rs.getBigDecimal( 2 );
			rs.next();
			ee = rs.getBigDecimal( 2 );
		}
		catch( SQLException e )
		{
			throw new JDataRuntimeException("Error checking Allocation in Balance", e );
		}
		
		// compareTo ignores scale, so 100.0 and 100.00 count as equal.
		if( er.compareTo(ee) != 0 )
		{
			String msg = "Reversal of allocation failed because its out of balance.";
			msg = msg + "\n     Allocation = " + allocation;
			msg = msg + "\n     Total Er   = " + er.toString();
			msg = msg + "\n     Total Ee   = " + ee.toString();
			Logger.getLogger("JData").warning( msg );	
			return false;
		}
	}
	
	Helper.killResultSet(rs);
	
	return true;
}
	
}
