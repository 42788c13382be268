/*
 * Keeps one ws_meter row in a JDataRow and exposes each column through typed getters, setters and
 * isnull checks that read or write that row by column name. A static block runs once when the
 * class loads. It builds the EntityTable keyed on nsuk and registers two named select statements.
 * The two finders fill a HashMap whose keys match the :names in that SQL, then load the single
 * matching object through the table. A new object starts in creation: virtualSave ends that state,
 * save writes the row, and cancel either marks the object deleted or reverts it, depending on that
 * state.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object for ws_meter: a named meter kept for one plant item (pdesc, cod) or for a product type,
 * with its last reading.
 */
public class WsMeterDAO implements BusinessObject
{
	/**
	 * Shared by every instance and set once in the static block; findbyPK, findbyHashMap and the
	 * no-argument constructor all depend on it.
	 */
	private static EntityTable thisTable;
	/**
	 * Key under which the product type query is registered; findbyHashMap must be given this exact
	 * name to run that SQL.
	 */
	private static final String FIND_BY_PRODUCT_TYPE_NAMED_METER = "ws_meter.FIND_BY_PRODUCT_TYPE_NAMED_METER";
	private static final String FIND_BY_PDESC_COD_NAMED_METER = "ws_meter.FIND_BY_PDESC_COD_NAMED_METER";

	/**
	 * Every accessor delegates to this row, so replacing it through setRow changes what all
	 * getters and setters see.
	 */
	private JDataRow myRow = null;

	/**
	 * Class initialisation finishes before any static method is entered, so both statements are
	 * registered before either finder can run.
	 */
	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_meter", WsMeterDAO.class, pks);
		MappedStatement.registerMS(FIND_BY_PRODUCT_TYPE_NAMED_METER, "select * from ws_meter where product_type_id = :productTypeId and named_meter = :namedMeter");
		MappedStatement.registerMS(FIND_BY_PDESC_COD_NAMED_METER, "select * from ws_meter where pdesc = :pdesc and cod = :cod and named_meter = :namedMeter");
	}

	public WsMeterDAO()
	{
		// The row belongs to thisTable, so it carries the ws_meter columns and the nsuk key.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsMeterDAO(JDataRow dr)
	{
		// The row is used as given, keeping whatever in-creation state it already has.
		myRow = dr;
	}

	public static final WsMeterDAO findbyPK(Integer key)
	{
		// The key is the nsuk value; the cast holds because the table was created with
		// WsMeterDAO.class.
		return (WsMeterDAO) thisTable.loadbyPK(key);
	}

	public static WsMeterDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		// Each map key must match a :name in the SQL registered under mappedstatement.
		return (WsMeterDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Hash and equality both come from the row.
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
		// Clearing the flag means a later cancel takes the revert branch instead of marking the
		// object deleted.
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

	public final int getNsuk()
	{
		// An int cannot hold null, so use isnullNsuk to tell a null column apart from a stored
		// number.
		return myRow.getInt("nsuk");
	}

	public final boolean isnullNsuk()
	{
		return myRow.getColumnValue("nsuk") == null;
	}

	public final int getNamedMeter()
	{
		return myRow.getInt("named_meter");
	}

	public final void setNamedMeter(int value)
	{
		// The int overload always stores a number; the Integer overload below goes through
		// setInteger and is the one to use to pass null.
		myRow.setInt("named_meter", value);
	}

	public final void setNamedMeter(Integer value)
	{
		myRow.setInteger("named_meter", value);
	}

	public final boolean isnullNamedMeter()
	{
		return myRow.getColumnValue("named_meter") == null;
	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}

	public final boolean isnullPdesc()
	{
		return myRow.getColumnValue("pdesc") == null;
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String value)
	{
		myRow.setString("cod", value);
	}

	public final boolean isnullCod()
	{
		return myRow.getColumnValue("cod") == null;
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String value)
	{
		myRow.setString("asset_reg", value);
	}

	public final boolean isnullAssetReg()
	{
		return myRow.getColumnValue("asset_reg") == null;
	}

	public final Date getLastReadDate()
	{
		return myRow.getDate("last_read_date");
	}

	public final void setLastReadDate(Date value)
	{
		myRow.setDate("last_read_date", value);
	}

	public final boolean isnullLastReadDate()
	{
		return myRow.getColumnValue("last_read_date") == null;
	}

	public final BigDecimal getLastReadValue()
	{
		return myRow.getBigDecimal("last_read_value");
	}

	public final void setLastReadValue(BigDecimal value)
	{
		myRow.setBigDecimal("last_read_value", value);
	}

	public final boolean isnullLastReadValue()
	{
		return myRow.getColumnValue("last_read_value") == null;
	}

	public final Date getReferencePoint()
	{
		return myRow.getDate("reference_point");
	}

	public final void setReferencePoint(Date value)
	{
		myRow.setDate("reference_point", value);
	}

	public final boolean isnullReferencePoint()
	{
		return myRow.getColumnValue("reference_point") == null;
	}

	public final BigDecimal getCumulativeValue()
	{
		return myRow.getBigDecimal("cumulative_value");
	}

	public final void setCumulativeValue(BigDecimal value)
	{
		myRow.setBigDecimal("cumulative_value", value);
	}

	public final boolean isnullCumulativeValue()
	{
		return myRow.getColumnValue("cumulative_value") == null;
	}

	public final int getProductTypeId()
	{
		// findMeterByProductTypeNamedMeter compares this column with the nsuk of a ProductType.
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

	/**
	 * The meter of this product type for the named meter. Throws JDataNotFoundException unless
	 * exactly one row matches.
	 */
	public static WsMeterDAO findMeterByProductTypeNamedMeter(ProductType productType, int namedMeter)
	{
		HashMap key = new HashMap();
		// A null productType throws NullPointerException here, before any query runs.
		key.put("productTypeId", productType.getNsuk());
		key.put("namedMeter", namedMeter);
		return findbyHashMap(key, FIND_BY_PRODUCT_TYPE_NAMED_METER);
	}

	/**
	 * The meter of the plant item (pdesc, cod) for the named meter. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static WsMeterDAO findMeterByPdescCodNamedMeter(String pdesc, String cod, int namedMeter)
	{
		HashMap key = new HashMap();
		// All three values must match the same row; the map keys pdesc, cod and namedMeter are the
		// :names used in FIND_BY_PDESC_COD_NAMED_METER.
		key.put("pdesc", pdesc);
		key.put("cod", cod);
		key.put("namedMeter", namedMeter);
		return findbyHashMap(key, FIND_BY_PDESC_COD_NAMED_METER);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
