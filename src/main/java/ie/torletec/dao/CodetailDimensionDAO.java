/*
 * Wraps one codetail_dimension row, which keys a contract detail line by location, contract and
 * lin and holds its length, width and height as BigDecimal values. Every accessor goes through one
 * JDataRow. The static block builds the shared EntityTable, keyed on id, and registers one
 * statement that keeps only dimension rows whose line still has a matching codetail row.
 * listAllFromLiveContracts runs that statement without parameters through buildList. New instances
 * stay in creation until virtualSave clears the flag and snapshots the row.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for codetail_dimension: the length, width and height of a contract detail line.
 */
public class CodetailDimensionDAO implements BusinessObject
{
	private static EntityTable thisTable;
	/**
	 * The statement name used both to register and to run the live-line query.
	 */
	private static final String LIST_LIVE = "codetail_dimension.LIST_LIVE";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("codetail_dimension", CodetailDimensionDAO.class, pks);
		MappedStatement.registerMS(LIST_LIVE, "select d.* from codetail_dimension d where exists (select 1 from codetail c where c.location = d.location and c.contract = d.contract and c.lin = d.lin)");
	}

	public CodetailDimensionDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CodetailDimensionDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CodetailDimensionDAO findbyPK(Integer key)
	{
		return (CodetailDimensionDAO) thisTable.loadbyPK(key);
	}

	public static CodetailDimensionDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CodetailDimensionDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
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

	public final void virtualSave() throws JDataUserException
	{
		// After this, cancel reverts to the snapshot instead of marking the row deleted.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}

	public final void setLocation(Integer value)
	{
		myRow.setInteger("location", value);
	}

	public final boolean isnullLocation()
	{
		return myRow.getColumnValue("location") == null;
	}

	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract(int value)
	{
		myRow.setInt("contract", value);
	}

	public final void setContract(Integer value)
	{
		myRow.setInteger("contract", value);
	}

	public final boolean isnullContract()
	{
		return myRow.getColumnValue("contract") == null;
	}

	public final int getLin()
	{
		// Together with location and contract, lin is what the live-line query matches against
		// codetail.
		return myRow.getInt("lin");
	}

	public final void setLin(int value)
	{
		myRow.setInt("lin", value);
	}

	public final void setLin(Integer value)
	{
		myRow.setInteger("lin", value);
	}

	public final boolean isnullLin()
	{
		return myRow.getColumnValue("lin") == null;
	}

	public final BigDecimal getLength()
	{
		// No unit or scale is applied here, so the value comes back as the row holds it. The same
		// holds for width and height.
		return myRow.getBigDecimal("length");
	}

	public final void setLength(BigDecimal value)
	{
		// Takes a BigDecimal as given. Writing one dimension leaves the other two unchanged.
		myRow.setBigDecimal("length", value);
	}

	public final boolean isnullLength()
	{
		return myRow.getColumnValue("length") == null;
	}

	public final BigDecimal getWidth()
	{
		return myRow.getBigDecimal("width");
	}

	public final void setWidth(BigDecimal value)
	{
		myRow.setBigDecimal("width", value);
	}

	public final boolean isnullWidth()
	{
		return myRow.getColumnValue("width") == null;
	}

	public final BigDecimal getHeight()
	{
		return myRow.getBigDecimal("height");
	}

	public final void setHeight(BigDecimal value)
	{
		myRow.setBigDecimal("height", value);
	}

	public final boolean isnullHeight()
	{
		return myRow.getColumnValue("height") == null;
	}

	/**
	 * The dimensions of lines still on contract (with a codetail row).
	 */
	public static List<CodetailDimensionDAO> listAllFromLiveContracts()
	{
		// No parameter map is given because LIST_LIVE has no placeholders.
		return thisTable.buildList(null, LIST_LIVE);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
