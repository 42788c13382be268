/*
 * Wraps one worker_role row as a BusinessObject and forwards every state query, delete flag and
 * save to it. A static initializer builds the table descriptor keyed on nsuk and registers the two
 * named queries that getAll and getRoleByName run through buildList.
 */
package ie.torletec.hire.employee.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import java.util.HashMap;
import java.util.List;

/**
 * A role a worker can hold (worker_role), such as "TeamLeader" or "Contractor". Workers hold roles
 * through worker_role_map.
 */
public class WorkerRole implements BusinessObject
{
	/**
	 * Shared by every instance and both finders; set once in the static block.
	 */
	private static final EntityTable thisTable;

	private static final String STMT_GET_ALL = "worker_role.GET_ALL";
	private static final String STMT_GET_BY_NAME = "worker_role.GET_BY_NAME";

	/**
	 * All accessors read this row, so after setRow(null) each of them throws NullPointerException.
	 */
	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("worker_role", WorkerRole.class, pks);
		MappedStatement.registerMS(STMT_GET_ALL, "select * from worker_role order by role asc");
		// The :roleName parameter is filled from the map key put in getRoleByName; the two
		// spellings must match.
		MappedStatement.registerMS(STMT_GET_BY_NAME, "select * from worker_role where role=:roleName");
	}

	public WorkerRole()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WorkerRole(JDataRow dr)
	{
		myRow = dr;
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getRole()
	{
		return myRow.getString("role");
	}

	/**
	 * @return every role, by name
	 */
	public static List<WorkerRole> getAll()
	{
		// The map is empty because the query has no parameters.
		return thisTable.buildList(new HashMap(), STMT_GET_ALL);
	}

	/**
	 * @return the role of that name, or null when there is none
	 */
	public static WorkerRole getRoleByName(String roleName)
	{
		HashMap key = new HashMap();
		key.put("roleName", roleName);
		List<WorkerRole> roles = thisTable.buildList(key, STMT_GET_BY_NAME);
		// If several rows share a name, the first one returned is used; the query sets no order.
		return roles.isEmpty() ? null : roles.get(0);
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	@Override
	public int hashCode()
	{
		return myRow.hashCode();
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
