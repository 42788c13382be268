/*
 * Wraps one row of the cost_price table as a business object whose state lives entirely in a
 * JDataRow. Reads, writes, deletion flags, revert and save are all passed on to that row. The
 * shared EntityTable, built in the static block with nsuk as its key column, loads instances by
 * key or by a map of column conditions, and builds them from result sets. A separate query finds
 * the row for an effective date and product-type supplier. New instances start in creation;
 * virtualSave clears that flag and snapshots the row without calling save, while save writes the
 * row.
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

public class CostPrice implements BusinessObject
{
	/**
	 * One table definition shared by every instance, set once by the static block when the class
	 * loads.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;
	
	/**
	 * The query takes two parameters: the effective date first, then the product-type supplier
	 * key.
	 */
	private static final String sql = "select * from cost_price where effective_date=? and pt_supplier=?";

	public static CostPrice findByEffectiveDatePtSupplier(Date d, int ptSupplier) 
	{
	    PreparedStatement stat = null;
	    ResultSet results = null;
		CostPrice cp = null;
		try
	    {
			stat = DBConnection.getConnection().prepareStatement(sql);
			// The java.util.Date is converted through its millisecond time, so a null date throws
			// here.
			stat.setDate(1, new java.sql.Date(d.getTime()));
			stat.setInt(2, ptSupplier);
			results = stat.executeQuery();
			
			// If several rows match, each is built in turn and only the last is returned; with no
			// match the method returns null.
			while (results.next())
			{
				cp = (CostPrice) getET().generateBOfromRS(results);
			}
		}catch(SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			// Runs even when the query fails, and results is still null if prepare or execute
			// threw.
			Helper.killResultSetandStatement(results);
		}

		return cp;
	}

	/**
	 * A new row is marked in creation, so cancel deletes it instead of reverting it.
	 */
	public CostPrice()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		initialise();
	}

	/**
	 * used internally to create instances of myself after db interrogation
	 */
	public CostPrice(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{}

	/**
	 * The cast relies on the table building CostPrice objects, the class registered in the static
	 * block.
	 */
	public static final CostPrice findbyPK(Integer attr_pk)
	{
		return (CostPrice) thisTable.loadbyPK( attr_pk);
	}

	public static CostPrice findbyHashMap(HashMap whereHash, String comparisonOption)
	{
		return (CostPrice) thisTable.loadbyHashMap( whereHash, comparisonOption);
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
		// readyToSave runs first, so an exception from it leaves the row still in creation and
		// without a new snapshot.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}





	public final int getPtSupplier()
	{
		return myRow.getInt("pt_supplier");
	}

	public final void setPtSupplier(int value)
	{

		myRow.setInt("pt_supplier", value);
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




	public final BigDecimal getCurrencyUnc()
	{
		return myRow.getBigDecimal("currency_unc");
	}

	public final void setCurrencyUnc(BigDecimal value)
	{

		myRow.setBigDecimal("currency_unc", value);
	}

	public final boolean isnullCurrencyUnc()
	{
		// Tests the raw column value rather than the typed getter.
		if (myRow.getColumnValue("currency_unc") == null)
		{
			return true;
		} else
		{
			return false;
		}
	}










	public final String getCurrencyCode()
	{
		return myRow.getString("currency_code");
	}

	public final void setCurrencyCode(String value)
	{

		myRow.setString("currency_code", value);
	}

	public final boolean isnullCurrencyCode()
	{
		if (myRow.getColumnValue("currency_code") == null)
		{
			return true;
		} else
		{
			return false;
		}
	}






	public final BigDecimal getUnitNetCost()
	{
		return myRow.getBigDecimal("unit_net_cost");
	}

	public final void setUnitNetCost(BigDecimal value)
	{

		myRow.setBigDecimal("unit_net_cost", value);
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
		// Runs the same pre-save check as virtualSave before the row writes itself.
		readyToSave();

		myRow.save();
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	};

	/**
	 * table definition with its primary key column
	 */
	static
	{
		String fields[] = { "nsuk" };
		thisTable = new EntityTable("cost_price", CostPrice.class, fields);
	}

}
