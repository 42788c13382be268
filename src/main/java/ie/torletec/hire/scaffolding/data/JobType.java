/*
 * Wraps one scaff_job_type row, keyed on nsuk, in a JDataRow. The static block registers the table
 * once, the constructors start a new row or wrap a loaded one, and every other method passes
 * straight to that row.
 */
package ie.torletec.hire.scaffolding.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * A type of scaffolding job (scaff_job_type), as named by a job's type_id.
 */
public class JobType implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("scaff_job_type", JobType.class, pks);
	}

	public JobType()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public JobType(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Loads by nsuk through the shared table and casts the result, which the table builds as a
	 * JobType.
	 */
	public static final JobType findbyPK(Integer key)
	{
		return (JobType) thisTable.loadbyPK(key);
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

	/**
	 * This is the key that a job's type_id refers to.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
