/*
 * Wraps one ws_job_quotation row, keyed by id, in a JDataRow that all accessors, save and the
 * delete flags forward to. This class registers no named queries, so findbyHashMap callers must
 * name a mapped statement themselves.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for ws_job_quotation: links a workshop job (ws_job_id) to a quotation
 * (quotation_id) made from it.
 */
public class WsJobQuotation implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("ws_job_quotation", WsJobQuotation.class, pks);
	}

	/**
	 * A new object starts a fresh row marked in creation; no column, including id, is set here.
	 */
	public WsJobQuotation()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsJobQuotation(JDataRow dr)
	{
		myRow = dr;
	}

	public static final WsJobQuotation findbyPK(Integer key)
	{
		return (WsJobQuotation) thisTable.loadbyPK(key);
	}

	public static WsJobQuotation findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobQuotation) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getJobId()
	{
		// The Java name says job id, but the column read and written by setJobId is ws_job_id.
		return myRow.getInt("ws_job_id");
	}

	public final void setJobId(int value)
	{
		myRow.setInt("ws_job_id", value);
	}

	public final int getQuotationId()
	{
		return myRow.getInt("quotation_id");
	}

	public final void setQuotationId(int value)
	{
		myRow.setInt("quotation_id", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
