package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for sale_line_feature: a feature (with its text) chosen for a detail line. The line it
 * belongs to is held by its cross reference (a contract line through codetail_feature_xref, a sales order
 * line through iodetail_feature_xref), which is saved with it.
 */
public class SaleLineFeatureDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String LIST_BY_IODETAIL = "sale_line_feature.LIST_BY_IODETAIL";

	private JDataRow myRow = null;
	private FeatureDAO myFeatureDAO = null;
	private FeatureXRefInterface myXRef = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("sale_line_feature", SaleLineFeatureDAO.class, pks);
		MappedStatement.registerMS(LIST_BY_IODETAIL, "select f.* from sale_line_feature f join iodetail_feature_xref x on (x.sale_line_feature_id = f.id) where x.iodetail_id = :iodetailId order by f.id");
	}

	public SaleLineFeatureDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public SaleLineFeatureDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final SaleLineFeatureDAO findbyPK(Integer key)
	{
		return (SaleLineFeatureDAO) thisTable.loadbyPK(key);
	}

	public static SaleLineFeatureDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SaleLineFeatureDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * Saves the feature with its cross reference: the reference after a new or changed feature,
	 * before a deleted one.
	 */
	public final void save() throws JDataUserException
	{
		FeatureXRefInterface xref = getXRef();
		if (isDeleted())
		{
			xref.setDeleted();
			xref.save();
			myRow.save();
		}
		else
		{
			myRow.save();
			xref.setSaleLineFeatureId(getId());
			xref.save();
		}
	}

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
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
		if (myFeatureDAO == null || myFeatureDAO.getId() != getFeatureId())
		{
			myFeatureDAO = FeatureDAO.findbyPK(getFeatureId());
		}
		return myFeatureDAO;
	}

	public void setMyFeatureDAO(FeatureDAO aFeature)
	{
		myFeatureDAO = aFeature;
		setFeatureId(aFeature.getId());
	}

	/**
	 * The cross reference of this feature; a feature without one, or loaded from the database,
	 * is tied to a contract line.
	 */
	public FeatureXRefInterface getXRef()
	{
		if (myXRef == null)
		{
			CodetailFeatureXRef xref = isPersistent() ? CodetailFeatureXRef.findBySaleLineFeatureId(getId()) : null;
			myXRef = (xref != null) ? xref : new CodetailFeatureXRef();
		}
		return myXRef;
	}

	public void setXRef(FeatureXRefInterface anXRef)
	{
		myXRef = anXRef;
	}

	public static List<SaleLineFeatureDAO> listbyIodetail(int iodetailId)
	{
		HashMap key = new HashMap();
		key.put("iodetailId", iodetailId);
		return thisTable.buildList(key, LIST_BY_IODETAIL);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
