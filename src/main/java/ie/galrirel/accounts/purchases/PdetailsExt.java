/*
 * Maps one row of the pdetails_ext table, keyed by pdetails_ser, onto typed accessors, and every
 * getter, setter and state call goes to the wrapped JDataRow. The static EntityTable is built once
 * when the class loads and is used both to make fresh rows and to load existing ones.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * What a purchase transaction detail (pdetails) is booked against beyond its nominal: the workshop
 * job and the project cost category, one row per detail serial. 0 means none.
 */
public class PdetailsExt implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"pdetails_ser"};
		thisTable = new EntityTable("pdetails_ext", PdetailsExt.class, pks);
	}

	public PdetailsExt()
	{
		myRow = new JDataRow(thisTable);
		// A new instance's row is flagged as in creation, while a row passed to the other
		// constructor keeps whatever state it already has.
		myRow.setInCreation(true);
	}

	public PdetailsExt(JDataRow dr)
	{
		myRow = dr;
	}

	public static final PdetailsExt findbyPK(Integer key)
	{
		// The cast relies on the table having been registered with this class.
		return (PdetailsExt) thisTable.loadbyPK(key);
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public void save() throws JDataUserException
	{
		myRow.save();
	}

	public final void setPdetailsSer(int pdetailsSer)
	{
		myRow.setInt("pdetails_ser", pdetailsSer);
	}

	public final int getJobId()
	{
		return myRow.getInt("job_id");
	}

	public final void setJobId(int jobId)
	{
		myRow.setInt("job_id", jobId);
	}

	public final int getCostCategoryId()
	{
		return myRow.getInt("cost_category_id");
	}

	public final void setCostCategoryId(int costCategoryId)
	{
		myRow.setInt("cost_category_id", costCategoryId);
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
