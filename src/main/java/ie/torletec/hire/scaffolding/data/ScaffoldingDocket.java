/*
 * Wraps one scaffolding_docket row, keyed on nsuk, in a JDataRow. The static block registers the
 * table and a named select of the dockets of one job. findbyHashMap runs such a named select, and
 * setJobId ties a new docket to its job before save writes it.
 */
package ie.torletec.hire.scaffolding.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import java.util.HashMap;

/**
 * The docket of a scaffolding job (scaffolding_docket), found by the job it belongs to.
 */
public class ScaffoldingDocket implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("scaffolding_docket", ScaffoldingDocket.class, pks);
		// The statement is registered when the class loads, which any call to findbyHashMap
		// ensures before the name is looked up.
		MappedStatement.registerMS("ScaffoldDocket.FIND_JOB_ID",
			"select * from scaffolding_docket where job_id=:JobID");
	}

	public ScaffoldingDocket()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public ScaffoldingDocket(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * The second argument names a registered statement, for example "ScaffoldDocket.FIND_JOB_ID".
	 */
	public static ScaffoldingDocket findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ScaffoldingDocket) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final void setJobId(int jobId)
	{
		myRow.setInt("job_id", jobId);
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
