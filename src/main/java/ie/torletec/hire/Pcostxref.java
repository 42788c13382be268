package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * Links a plant cost row (pcost) to the cost row it descends from, by their serials. A cost row
 * that starts a line of costs is linked to itself.
 */
public class Pcostxref implements BusinessObject
{
	private static final EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		final String[] pks = {"parent", "child"};
		thisTable = new EntityTable("pcostxref", Pcostxref.class, pks);
	}

	public Pcostxref()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public Pcostxref(JDataRow dr)
	{
		myRow = dr;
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

	public final void setParent(int parent)
	{
		myRow.setInt("parent", parent);
	}

	public final void setChild(int child)
	{
		myRow.setInt("child", child);
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
