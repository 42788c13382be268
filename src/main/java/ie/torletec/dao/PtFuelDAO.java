/*
 * Keeps one pt_fuel row per product type, keyed on product_type_id alone, which marks that product
 * type as a fuel. findbyPTid looks such a row up from an int id. listAllFuels joins pt_fuel to
 * product_type and returns the product type records themselves, sorted by plu. Other lifecycle
 * calls go to the wrapped JDataRow, with the in-creation flag choosing between delete and revert
 * in cancel.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductType;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for pt_fuel: marks a product type as a fuel.
 */
public class PtFuelDAO implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// The key is product_type_id rather than a separate id, so findbyPK looks rows up by
		// product type.
		String[] pks = {"product_type_id"};
		thisTable = new EntityTable("pt_fuel", PtFuelDAO.class, pks);
	}

	public PtFuelDAO()
	{
		myRow = new JDataRow(thisTable);
		// Flagged in creation so that cancel deletes rather than reverts.
		myRow.setInCreation(true);
	}

	public PtFuelDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final PtFuelDAO findbyPK(Integer key)
	{
		return (PtFuelDAO) thisTable.loadbyPK(key);
	}

	public static PtFuelDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PtFuelDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// After this, cancel reverts instead of deleting.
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

	public final int getProductTypeId()
	{
		return myRow.getInt("product_type_id");
	}

	public final void setProductTypeId(int value)
	{
		myRow.setInt("product_type_id", value);
	}

	public final void setProductTypeId(Integer value)
	{
		myRow.setInteger("product_type_id", value);
	}

	public final boolean isnullProductTypeId()
	{
		return myRow.getColumnValue("product_type_id") == null;
	}

	public static PtFuelDAO findbyPTid(int productTypeId)
	{
		// Boxes the int so it matches findbyPK's Integer parameter.
		return findbyPK(Integer.valueOf(productTypeId));
	}

	/**
	 * The product types marked as fuels, by plu.
	 */
	public static List listAllFuels()
	{
		// The list is built through ProductType's table, not this one, so the rows are mapped as
		// product types; the join on pt.nsuk keeps only product types that have a pt_fuel row.
		return ProductType.getET().buildListFromSQL("select pt.* from product_type pt join pt_fuel f on (f.product_type_id = pt.nsuk) order by pt.plu");
	}

	public String toString()
	{
		return myRow.toString();
	}
}
