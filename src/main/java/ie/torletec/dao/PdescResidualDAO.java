/*
 * Wraps one pdesc_residual row in a JDataRow, holding a plant description id as text and its
 * residual percent as BigDecimal. A shared EntityTable and a lookup query on pdesc_id are set up
 * once at class load. findByPdesc passes the id through a parameter map to findbyHashMap. The
 * two-argument constructor makes a new in-creation row with both values set.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object for pdesc_residual: the residual value percent of a plant description (by its cod).
 */
public class PdescResidualDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_PDESC = "pdesc_residual.FIND_BY_PDESC";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("pdesc_residual", PdescResidualDAO.class, pks);
		// The :pdescId placeholder takes the map key "pdescId" set in findByPdesc; keep the two in
		// step.
		MappedStatement.registerMS(FIND_BY_PDESC, "select * from pdesc_residual where pdesc_id = :pdescId");
	}

	public PdescResidualDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public PdescResidualDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public PdescResidualDAO(String pdescId, BigDecimal residualPercent)
	{
		// this() runs first so the row exists and is flagged as in creation before the setters
		// write to it.
		this();
		setPdescId(pdescId);
		setResidualPercent(residualPercent);
	}

	public static final PdescResidualDAO findbyPK(Integer key)
	{
		return (PdescResidualDAO) thisTable.loadbyPK(key);
	}

	public static PdescResidualDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PdescResidualDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// The creation flag is cleared before the snapshot, so a later cancel reverts rather than
		// deletes.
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

	public final String getPdescId()
	{
		// pdesc_id is read and written as a String in this class, and findByPdesc takes it the
		// same way.
		return myRow.getString("pdesc_id");
	}

	public final void setPdescId(String value)
	{
		myRow.setString("pdesc_id", value);
	}

	public final boolean isnullPdescId()
	{
		return myRow.getColumnValue("pdesc_id") == null;
	}

	public final BigDecimal getResidualPercent()
	{
		// BigDecimal keeps the stored decimal digits exactly, with no binary floating-point
		// rounding.
		return myRow.getBigDecimal("residual_percent");
	}

	public final void setResidualPercent(BigDecimal value)
	{
		myRow.setBigDecimal("residual_percent", value);
	}

	public final boolean isnullResidualPercent()
	{
		return myRow.getColumnValue("residual_percent") == null;
	}

	/**
	 * The residual percent of the plant description. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static PdescResidualDAO findByPdesc(String pdescId)
	{
		HashMap key = new HashMap();
		key.put("pdescId", pdescId);
		return findbyHashMap(key, FIND_BY_PDESC);
	}

	public String toString()
	{
		// The text comes from the wrapped row's own toString.
		return myRow.toString();
	}
}
