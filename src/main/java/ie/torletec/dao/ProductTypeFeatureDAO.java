/*
 * Wraps one product_type_feature row, tying a product_type_id to a feature_id with a feature_text,
 * and caches the FeatureDAO for that feature. getMyFeatureDAO fetches the feature by key when
 * nothing is cached, or when the cached feature's id differs from the row's feature_id.
 * setMyFeatureDAO sets the cache and writes the feature's id into the row in one step. All other
 * lifecycle calls pass straight through to the JDataRow.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for product_type_feature: a feature (with its default text) of a product type.
 */
public class ProductTypeFeatureDAO implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;
	/**
	 * Held in memory only and never saved; its id is compared with feature_id on every read.
	 */
	private FeatureDAO myFeatureDAO = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("product_type_feature", ProductTypeFeatureDAO.class, pks);
	}

	public ProductTypeFeatureDAO()
	{
		myRow = new JDataRow(thisTable);
		// A new row is flagged in creation, so cancel removes it rather than reverting.
		myRow.setInCreation(true);
	}

	public ProductTypeFeatureDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final ProductTypeFeatureDAO findbyPK(Integer key)
	{
		return (ProductTypeFeatureDAO) thisTable.loadbyPK(key);
	}

	public static ProductTypeFeatureDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ProductTypeFeatureDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		myRow.setInCreation(false);
		// Once out of creation, cancel reverts instead of marking deleted.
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

	/**
	 * Returned as a primitive int; isnullProductTypeId tells an unset column apart.
	 */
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

	public final int getFeatureId()
	{
		return myRow.getInt("feature_id");
	}

	public final void setFeatureId(int value)
	{
		myRow.setInt("feature_id", value);
	}

	public final void setFeatureId(Integer value)
	{
		myRow.setInteger("feature_id", value);
	}

	public final boolean isnullFeatureId()
	{
		return myRow.getColumnValue("feature_id") == null;
	}

	/**
	 * The text is stored in this row, so changing it leaves the cached FeatureDAO untouched.
	 */
	public final String getFeatureText()
	{
		return myRow.getString("feature_text");
	}

	public final void setFeatureText(String value)
	{
		myRow.setString("feature_text", value);
	}

	public final boolean isnullFeatureText()
	{
		return myRow.getColumnValue("feature_text") == null;
	}

	public FeatureDAO getMyFeatureDAO()
	{
		// Example: the cache holds feature 2 but feature_id is now 7; 2 != 7, so feature 7 is
		// fetched and cached.
		if (myFeatureDAO == null || myFeatureDAO.getId() != getFeatureId())
		{
			// getFeatureId's int is autoboxed for findbyPK.
			myFeatureDAO = FeatureDAO.findbyPK(getFeatureId());
		}
		return myFeatureDAO;
	}

	public void setMyFeatureDAO(FeatureDAO aFeature)
	{
		myFeatureDAO = aFeature;
		// The id is written after the cache is set, so the next getMyFeatureDAO finds them equal
		// and skips the load; a null aFeature fails here on getId.
		setFeatureId(aFeature.getId());
	}

	public String toString()
	{
		return myRow.toString();
	}
}
