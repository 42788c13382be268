/*
 * Wraps one codetail_feature_xref row, which links a sale_line_feature_id to the contract line it
 * belongs to, given by location, contract and lin. All access goes through one JDataRow. The
 * static block builds the shared EntityTable, keyed on id, and registers two statements: one
 * selects by sale line feature, and one keeps only rows whose line still exists in codetail.
 * setSaleId writes the three line-key columns in one call. Both finders use buildList, so no match
 * gives null or an empty list.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for codetail_feature_xref: ties a sale_line_feature to the contract detail line
 * (location, contract, lin) it belongs to.
 */
public class CodetailFeatureXRef implements BusinessObject, FeatureXRefInterface
{
	private static EntityTable thisTable;
	/**
	 * Registered and run under this name by findBySaleLineFeatureId.
	 */
	private static final String FIND_BY_SALE_LINE_FEATURE = "codetail_feature_xref.FIND_BY_SALE_LINE_FEATURE";
	/**
	 * Registered and run under this name by listAllFromLiveContracts.
	 */
	private static final String LIST_LIVE = "codetail_feature_xref.LIST_LIVE";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("codetail_feature_xref", CodetailFeatureXRef.class, pks);
		// No order by is given, so with several matching rows the one taken first follows whatever
		// order the database returns.
		MappedStatement.registerMS(FIND_BY_SALE_LINE_FEATURE, "select * from codetail_feature_xref where sale_line_feature_id = :saleLineFeatureId");
		MappedStatement.registerMS(LIST_LIVE, "select x.* from codetail_feature_xref x where exists (select 1 from codetail c where c.location = x.location and c.contract = x.contract and c.lin = x.lin)");
	}

	public CodetailFeatureXRef()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CodetailFeatureXRef(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CodetailFeatureXRef findbyPK(Integer key)
	{
		return (CodetailFeatureXRef) thisTable.loadbyPK(key);
	}

	public static CodetailFeatureXRef findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CodetailFeatureXRef) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing in-creation first means a later cancel reverts rather than deletes.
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

	public final int getSaleLineFeatureId()
	{
		// Returns a primitive int. Use isnullSaleLineFeatureId to detect an empty column.
		return myRow.getInt("sale_line_feature_id");
	}

	public final void setSaleLineFeatureId(int value)
	{
		myRow.setInt("sale_line_feature_id", value);
	}

	public final void setSaleLineFeatureId(Integer value)
	{
		myRow.setInteger("sale_line_feature_id", value);
	}

	public final boolean isnullSaleLineFeatureId()
	{
		return myRow.getColumnValue("sale_line_feature_id") == null;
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

	/**
	 * Writes the three line-key columns through the int setters in the order location, contract,
	 * lin. For example, setSaleId(3, 50, 2) stores location 3, contract 50 and lin 2, with no
	 * check that the line exists.
	 */
	public void setSaleId(int location, int contract, int lin)
	{
		setLocation(location);
		setContract(contract);
		setLin(lin);
	}

	/**
	 * The contract line of the sale line feature. Gives null when no row matches.
	 */
	public static CodetailFeatureXRef findBySaleLineFeatureId(int saleLineFeatureId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed under the key that matches the :saleLineFeatureId placeholder.
		key.put("saleLineFeatureId", saleLineFeatureId);
		List list = thisTable.buildList(key, FIND_BY_SALE_LINE_FEATURE);
		if (list.isEmpty())
		{
			return null;
		}
		// Only the first match is used, and any further rows for the same feature are ignored.
		return (CodetailFeatureXRef) list.get(0);
	}

	/**
	 * The cross references of lines still on contract (with a codetail row).
	 */
	public static List<CodetailFeatureXRef> listAllFromLiveContracts()
	{
		// No parameter map is passed because the live-line statement has no placeholders.
		return thisTable.buildList(null, LIST_LIVE);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
