package ie.torletec.metadatatable;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.MetaDataTable;

/**
 * Reads and writes the key/value rows (MetaDataTable) of one record, foreignId. Each value is read
 * from and written to the database when it is asked for or set.
 */
public abstract class AbstractMetatableDAO
{
	/**
	 * The row last read or written; subclasses make a fresh one in initializeMetaDataTableRow.
	 */
	protected MetaDataTable row;
	protected int foreignId;

	public AbstractMetatableDAO(MetaDataTable row, int foreignId)
	{
		this.row = row;
		this.foreignId = foreignId;
	}

	/**
	 * Sets row to a new, unsaved row of the subclass's table.
	 */
	abstract void initializeMetaDataTableRow();

	public int getForeignId()
	{
		return foreignId;
	}

	/**
	 * The value stored under the attribute, or null when there is none.
	 */
	public Object getValue(String attribute)
	{
		try
		{
			row = row.findByKeyAndAttribute(attribute, foreignId);
			return row.getValue();
		}
		catch (JDataNotFoundException ex)
		{
			return null;
		}
	}

	/**
	 * Stores the value under the attribute, adding the row when there is none yet.
	 */
	public void setValue(String attribute, String value)
	{
		try
		{
			row = row.findByKeyAndAttribute(attribute, foreignId);
		}
		catch (JDataNotFoundException ex)
		{
			initializeMetaDataTableRow();
			row.setForeignId(foreignId);
			row.setAttribute(attribute);
		}
		row.setValue(value);
		try
		{
			row.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save " + attribute + " for " + foreignId, ex);
		}
	}
}
