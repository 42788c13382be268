/*
 * Wraps one row of the sell_price table as a business object whose state lives entirely in a
 * JDataRow. Typed getters and setters cover price, effective date, product type, change type and
 * promotion number. The shared EntityTable, registered in the static block with nsuk as its key,
 * loads instances by key or by column map and builds them from result sets. findByProductTypeDate
 * finds the price row for a product type on a date through a statement prepared on first use and
 * kept for later calls. New instances start in creation; virtualSave clears that flag and
 * snapshots the row without calling save.
 */
package ie.galrirel.accounts.stock.pricehistory;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class SellingPrice implements BusinessObject
{
	/**
	 * One table definition shared by every instance, set once by the static block when the class
	 * loads.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	public SellingPrice()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so cancel deletes it instead of reverting it.
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * used internally to create instances of myself after db interrogation
	 */
	public SellingPrice(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{}

	public static final SellingPrice findbyPK(Integer attr_pk)
	{
		return (SellingPrice) thisTable.loadbyPK( attr_pk);
	}

	public static SellingPrice findbyHashMap(HashMap whereHash, String comparisonOption)
	{
		return (SellingPrice) thisTable.loadbyHashMap( whereHash, comparisonOption);
	}

	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	};

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object otherObj)
	{
		return myRow.equals(otherObj);
	};

	public void revert()
	{
		myRow.revert();
	}

	/** deletes a row still in creation, otherwise reverts it */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		} else
		{
			this.revert();
		}
	}

	/**
	 * Fill in whatever code you need in readyToSave(); to cause an
	 * exception to occur, throw one from there, of a JDataException
	 * type.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// readyToSave runs before the flag changes, so a failure there leaves the row in creation
		// and not snapshotted.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}





	public final BigDecimal getSellPrice()
	{
		return myRow.getBigDecimal("sell_price");
	}

	public final void setSellPrice(BigDecimal value)
	{

		myRow.setBigDecimal("sell_price", value);
	}

	public final boolean isnullSellPrice()
	{
		if (myRow.getColumnValue("sell_price") == null)
		{
			return true;
		} else
		{
			return false;
		}
	}






	public final Date getEffectiveDate()
	{
		return myRow.getDate("effective_date");
	}

	public final void setEffectiveDate(Date value)
	{

		myRow.setDate("effective_date", value);
	}






	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}








	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int value)
	{

		myRow.setInt("product_type", value);
	}





	public final short getChangeType()
	{
		// The primitive getter and setter use the lowercase short accessors, while the boxed
		// overload below goes through setShort and can be passed null without unboxing.
		return myRow.getshort("change_type");
	}

	public final void setChangeType(short value)
	{

		myRow.setshort("change_type", value);
	}
	
	public final void setChangeType(Short value)
	{

		myRow.setShort("change_type", value);
	}


	public final boolean isnullChangeType()
	{
		if (myRow.getColumnValue("change_type") == null)
		{
			return true;
		} else
		{
			return false;
		}
	}




	public final int getPromotionNumber()
	{
		return myRow.getInt("promotion_number");
	}

	public final void setPromotionNumber(int value)
	{

		myRow.setInt("promotion_number", value);
	}
	
	/**
	 * The boxed overload goes through setInteger, so callers can pass null without unboxing,
	 * unlike the int version above.
	 */
	public final void setPromotionNumber(Integer value)
	{
		myRow.setInteger("promotion_number", value);
	}


	public final boolean isnullPromotionNumber()
	{
		if (myRow.getColumnValue("promotion_number") == null)
		{
			return true;
		} else
		{
			return false;
		}
	}




	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{

	}

	@Override
	public final void save() throws JDataUserException
	{
		readyToSave();

		myRow.save();
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	};

	/** statement prepared once and reused by findByProductTypeDate */
	private static PreparedStatement stat = null;
	
	public static SellingPrice  findByProductTypeDate(int pt, Date d)
	 {
		// The statement is prepared only on the first call and reused afterwards, so it stays tied
		// to the connection returned at that first call.
		if (stat == null)
	    {
	    	try
	    	{
				stat = DBConnection.getConnection().prepareStatement("select * from sell_price where product_type=? and effective_date=?");
			}
	    	catch(SQLException sql)
	    	{
	    		// A failed prepare leaves stat null, so the next call tries to prepare it again.
	    		throw new RuntimeException(sql);
	    	}
	    }
	     ResultSet results = null;
	     try
	     {
		     try
		     {
		    	 // Parameters are set afresh on every call because the statement is shared; the
		    	 // product type comes first, then the date.
		    	 stat.setInt(1, pt);
		    	 stat.setDate(2, new java.sql.Date(d.getTime()));
		    	 results = stat.executeQuery();
		    	 SellingPrice sp = null;
		    	 // If several rows match, the last one built wins; with no match the method
		    	 // returns null.
		    	 while (results.next())
		    	 {
		    		 sp =  (SellingPrice) getET().generateBOfromRS(results);
		    	 }
				return sp;
			}
		     catch(SQLException sql)
		     {
		    	 throw new RuntimeException(sql);
		     }	    	 
	     }
	     finally
	     {
	    	// Only the result set is closed here, and the shared statement stays open for the next
	    	// call.
	    	Helper.killResultSet(results); 
	     }
	 	
		}

	/**
	 * table definition with its primary key column
	 */
	static
	{
		String fields[] = { "nsuk" };
		thisTable = new EntityTable("sell_price", SellingPrice.class, fields);
	}

}
