/*
 * Wraps one non_disc_item row in a JDataRow, storing a plant description's asset register and cod
 * as text plus an int pdesc_id. A shared EntityTable and one two-parameter lookup query are set up
 * at class load. findByPdescAssetReg finds an entry by asset register and cod together; pdesc_id
 * takes no part in that lookup. The two-string constructor builds a new in-creation row with both
 * lookup fields already set.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for non_disc_item: marks a plant description (asset register and cod) as not discountable.
 */
public class NonDiscItemDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_PDESC = "non_disc_item.FIND_BY_PDESC";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("non_disc_item", NonDiscItemDAO.class, pks);
		// Both placeholders must match the map keys pdescAssetReg and pdescCod used in
		// findByPdescAssetReg; in SQL a comparison with = against null is never true, so a null
		// argument matches no row.
		MappedStatement.registerMS(FIND_BY_PDESC, "select * from non_disc_item where pdesc_asset_reg = :pdescAssetReg and pdesc_cod = :pdescCod");
	}

	public NonDiscItemDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public NonDiscItemDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public NonDiscItemDAO(String assetReg, String cod)
	{
		// this() must come first: it creates the row and sets the creation flag, and the setters
		// below write to that row.
		this();
		setPdescAssetReg(assetReg);
		setPdescCod(cod);
	}

	public static final NonDiscItemDAO findbyPK(Integer key)
	{
		return (NonDiscItemDAO) thisTable.loadbyPK(key);
	}

	public static NonDiscItemDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (NonDiscItemDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing the creation flag first makes cancel revert from now on rather than mark the
		// row deleted.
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

	public final String getPdescAssetReg()
	{
		return myRow.getString("pdesc_asset_reg");
	}

	public final void setPdescAssetReg(String value)
	{
		myRow.setString("pdesc_asset_reg", value);
	}

	public final boolean isnullPdescAssetReg()
	{
		return myRow.getColumnValue("pdesc_asset_reg") == null;
	}

	public final String getPdescCod()
	{
		return myRow.getString("pdesc_cod");
	}

	public final void setPdescCod(String value)
	{
		myRow.setString("pdesc_cod", value);
	}

	public final boolean isnullPdescCod()
	{
		return myRow.getColumnValue("pdesc_cod") == null;
	}

	public final int getPdescId()
	{
		// pdesc_id is not set by the two-string constructor; callers set it separately when they
		// need it.
		return myRow.getInt("pdesc_id");
	}

	public final void setPdescId(int value)
	{
		myRow.setInt("pdesc_id", value);
	}

	public final void setPdescId(Integer value)
	{
		// The boxed overload accepts null, which the int overload cannot.
		myRow.setInteger("pdesc_id", value);
	}

	public final boolean isnullPdescId()
	{
		return myRow.getColumnValue("pdesc_id") == null;
	}

	/**
	 * The entry of the plant description. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static NonDiscItemDAO findByPdescAssetReg(String pdescAssetReg, String pdescCod)
	{
		HashMap key = new HashMap();
		key.put("pdescAssetReg", pdescAssetReg);
		key.put("pdescCod", pdescCod);
		return findbyHashMap(key, FIND_BY_PDESC);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
