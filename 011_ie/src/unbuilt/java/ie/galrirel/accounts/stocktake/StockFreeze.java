/*
 * Wraps one row of the stk_freeze_hdr table, keyed by nsuk, and reads and writes its named columns
 * through a JDataRow. The row's creation flag decides how cancel, virtualSave and save treat the
 * object. getDetails queries stk_freeze_dtl for the lines of this freeze at the current depot.
 * compare orders freezes newest first. listAllNonAdjustmentStockFreezes filters every stored
 * freeze into one static list that all callers share.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StockFreeze 
implements BusinessObject, Comparator
{
	/**
	 * Built once in the static block below and shared by every instance and by the static finders;
	 * it maps this class to stk_freeze_hdr with nsuk as the primary key.
	 */
	private static EntityTable		thisTable;
	/**
	 * These three values are stored in the eom column and read back through getEomInteger;
	 * StockFreezeDetail's SELECT_BY_PLU query picks only freezes whose eom is 2.
	 */
	public static final int 		NON_EOM_FREEZE = 0;
	public static final int			EOM_FREEZE = 1;
	public static final int			STOCK_ADJUSTMENT_FREEZE = 2;
	
	
	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("stk_freeze_hdr", StockFreeze.class, pks );	
	}
	
	private JDataRow	myRow = null;
	/**
	 * Shared static result of listAllNonAdjustmentStockFreezes, which clears and refills it and
	 * returns the list itself, so a list a caller still holds changes on the next call.
	 */
	private static List<StockFreeze> eomStockFreezes = new ArrayList<StockFreeze>();

	//Creates a new 'StockFreeze' with a JDataRow allocated from the table, ready in creation state.
	public StockFreeze()
	{
		// Marking the new row as in creation makes cancel delete it rather than revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	//Sets the JDataRow to 'dr'
	public StockFreeze(JDataRow dr)
	{
		// The creation flag is left as the given row has it, so a loaded row is reverted, not
		// deleted, by cancel.
		myRow = dr;
	}

	private void initialise()
	{
	}

	// Find by primary key.
	public static final StockFreeze findbyPK(Integer key) 
	{
		return (StockFreeze)(thisTable.loadbyPK(key));
	}
	
	
	// Find by a HashMap of primarykeys/key combinations and a mapped statement.
	public static StockFreeze findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (StockFreeze)(thisTable.loadbyHashMap(key, mappedstatement));
	}
	
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) 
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

	//Reverts the primary objects fields to their state when last loaded/saved. 
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A freeze that was never saved is marked deleted; one that was loaded or saved goes back to
	 * its last loaded or saved values.
	 */
	public final void cancel()
	{
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}


	//Works like save() but doesn't send any SQL to the database.
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// The creation flag is cleared before the snapshot, so a later cancel reverts to this
		// snapshot instead of deleting the object.
		myRow.setInCreation(false);

		myRow.snapShot();		// transfer column data that was set before snapshot to to snapshot buffer.
	}

	public final Date getTimestamp()
	{
		return myRow.getDate("timestamp");
	}	

	public final void setTimestamp(Date timestamp)
	{
		myRow.setDate("timestamp", timestamp);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullTimestamp()
	{
		if ( myRow.getColumnValue("timestamp") == null )
			return true;
	
		return false;
	}

	public final Date getSalesPeriod()	
	{
		return  myRow.getDate("sales_period");
	}

	public final void setSalesPeriod(Date salesPeriod)
	{
		myRow.setDate("sales_period", salesPeriod);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullSalesPeriod()
	{
		if ( myRow.getColumnValue("sales_period") == null )
			return true;
	
		return false;
	}

	public final int getOperatorId()
	{
		return myRow.getInt("operator_id");
	}

	public final void setOperatorId(int operatorId)
	{
		myRow.setInt("operator_id", operatorId);
	}
	
	public final void setOperatorId(Integer operatorId)
	{
		myRow.setInteger("operator_id", operatorId);
	}


	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullOperatorId()
	{
		if ( myRow.getColumnValue("operator_id") == null )
			return true;
	
		return false;
	}

	public final String getDescription()
	{
		return (String)(myRow.getString("description"));
	}	

	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullDescription()
	{
		if ( myRow.getColumnValue("description") == null )
			return true;
	
		return false;
	}

	public final boolean isEom()
	{
		return myRow.getBoolean("eom");
	}	

	public final void setEom(boolean eom)
	{
		myRow.setBoolean("eom", eom);
	}
	
	/**
	 * The eom column is read and written both as a boolean (isEom, setEom) and as an int; the int
	 * form tells the three freeze constants apart.
	 */
	public final void setEomInteger(int value)
	{
		myRow.setInt("eom",value);
	}
	
	public final int getEomInteger()
	{
		return myRow.getInt("eom");
	}



	public final int getNsuk()
	{
		return  myRow.getInt("nsuk");
	}	

	public final boolean isInCreation()
	{
		return myRow.isInCreation(); 
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent(); 
	}

	//Called before save().  
	private final void readyToSave() throws JDataUserException
	{
	}


	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/**
	 * Returns a string representation of the underlying row. 
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	public Collection<StockFreezeDetail> getDetails()
	{
		// A new list is built on each call, and it stays empty when no detail rows match.
		Collection<StockFreezeDetail> list = new ArrayList<StockFreezeDetail>();
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("stk_freeze_dtl");
		stat.addParameter(new DCSParameter("stk_freeze_hdr_id", new Integer(this.getNsuk())));
		// SystemInfo's depot code is passed as a Short for the location filter.
		stat.addParameter(new DCSParameter("location", Short.valueOf(SystemInfo.getDepot().getCod()))); // Filter out different location
		
		try 
		{
			ResultSet results = Helper.executeQuery(stat.getPreparedStatement());
			while (results.next())
			{
				// Each result row is turned into a StockFreezeDetail through that class's
				// EntityTable; an SQLException is rethrown unchecked as a WrappedException.
				StockFreezeDetail detail = (StockFreezeDetail)StockFreezeDetail.getET().generateBOfromRS(results);
				list.add(detail);
			}
			return list;
		} 
		catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}
	}
	/**
	 * Latest to oldest..
	 */
	public int compare(Object o1, Object o2) 
	{
		// The arguments are swapped, so the sort is descending: if o1 is stamped on the 1st and o2
		// on the 5th, o2.compareTo(o1) is positive and o1 sorts after o2. Any argument that is not
		// a StockFreeze throws.
		if ((o1 instanceof StockFreeze) && (o2 instanceof StockFreeze))
		{
			return ((StockFreeze)o2).getTimestamp().compareTo(((StockFreeze)o1).getTimestamp());
		}
		else
		{
			 throw new RuntimeException("Invalid comparison!");
		}	
	}

	public static List listAllNonAdjustmentStockFreezes()
	{
		eomStockFreezes.clear();
		List<StockFreeze> allStockFreezes = getET().listAll();
		for(StockFreeze stockFreeze: allStockFreezes)
		{
			// Each freeze returned by listAll is passed to the filter below, which appends it to
			// the shared list or skips it.
			populateNonAdjustmentStockFreezeList(stockFreeze);							
		}
		return eomStockFreezes;
	}

	public static void populateNonAdjustmentStockFreezeList(
			StockFreeze stockFreeze) 
	{
		// Only eom values 0 and 1 are kept, so stock adjustment freezes (eom 2) are left out. The
		// method appends without clearing, so a direct call adds to whatever the last listing
		// left.
		if(stockFreeze.getEomInteger() == StockFreeze.EOM_FREEZE || stockFreeze.getEomInteger() == StockFreeze.NON_EOM_FREEZE)
		{
			eomStockFreezes.add(stockFreeze);
		}
	}
}
