package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;

/**
 * A table of key/value rows kept for another record (foreign_id): one row per attribute name,
 * holding its value as text.
 */
public interface MetaDataTable extends BusinessObject
{
	public int getForeignId();

	public void setForeignId(int foreignId);

	public String getAttribute();

	public void setAttribute(String attribute);

	public String getValue();

	public void setValue(String value);

	/**
	 * The row of this attribute for the record; throws JDataNotFoundException when there is none.
	 */
	public MetaDataTable findByKeyAndAttribute(String attribute, int foreignId);
}
