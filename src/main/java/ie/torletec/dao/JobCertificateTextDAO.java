/*
 * Wraps one job_certificate_text row in a JDataRow, with String getters and setters for the name,
 * title, body, equipment and active flag and int access to the calibration period. A shared
 * EntityTable keyed on nsuk and a query listing all rows by name are set up once at class load.
 * getList runs that query and returns the whole table as objects of this class. toString gives the
 * name, so those objects can be shown in a list directly. New objects start in creation until
 * virtualSave ends that state.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for job_certificate_text: a certificate (title, body text, equipment used and the
 * period in months to the next calibration) that a workshop job can print.
 */
public class JobCertificateTextDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String LIST_ALL = "job_certificate_text.LIST_ALL";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("job_certificate_text", JobCertificateTextDAO.class, pks);
		// The query has no placeholders, which is why getList passes an empty parameter map; rows
		// with equal nam come back in whatever order the database gives.
		MappedStatement.registerMS(LIST_ALL, "select * from job_certificate_text order by nam");
	}

	public JobCertificateTextDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public JobCertificateTextDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final JobCertificateTextDAO findbyPK(Integer key)
	{
		return (JobCertificateTextDAO) thisTable.loadbyPK(key);
	}

	public static JobCertificateTextDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (JobCertificateTextDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final boolean isnullNsuk()
	{
		return myRow.getColumnValue("nsuk") == null;
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String value)
	{
		myRow.setString("nam", value);
	}

	public final boolean isnullNam()
	{
		return myRow.getColumnValue("nam") == null;
	}

	public final String getTitle()
	{
		return myRow.getString("title");
	}

	public final void setTitle(String value)
	{
		myRow.setString("title", value);
	}

	public final boolean isnullTitle()
	{
		return myRow.getColumnValue("title") == null;
	}

	public final String getTextBody()
	{
		return myRow.getString("text_body");
	}

	public final void setTextBody(String value)
	{
		myRow.setString("text_body", value);
	}

	public final boolean isnullTextBody()
	{
		return myRow.getColumnValue("text_body") == null;
	}

	public final String getEquipmentUsed()
	{
		return myRow.getString("equipment_used");
	}

	public final void setEquipmentUsed(String value)
	{
		myRow.setString("equipment_used", value);
	}

	public final boolean isnullEquipmentUsed()
	{
		return myRow.getColumnValue("equipment_used") == null;
	}

	public final int getNextPeriod()
	{
		// The method name differs from its column, next_calibration_period; a null column cannot
		// be told from the int result, so check isnullNextPeriod first.
		return myRow.getInt("next_calibration_period");
	}

	public final void setNextPeriod(int value)
	{
		myRow.setInt("next_calibration_period", value);
	}

	public final void setNextPeriod(Integer value)
	{
		myRow.setInteger("next_calibration_period", value);
	}

	public final boolean isnullNextPeriod()
	{
		return myRow.getColumnValue("next_calibration_period") == null;
	}

	public final String getActive()
	{
		// active is text, so its values are compared as strings.
		return myRow.getString("active");
	}

	public final void setActive(String value)
	{
		myRow.setString("active", value);
	}

	public final boolean isnullActive()
	{
		return myRow.getColumnValue("active") == null;
	}

	/**
	 * Every certificate, by name.
	 */
	public static List<JobCertificateTextDAO> getList()
	{
		// Each element is cast to this class only when read, which rests on thisTable having been
		// built with JobCertificateTextDAO.class.
		return thisTable.buildList(new HashMap(), LIST_ALL);
	}

	public String toString()
	{
		// A null name gives an empty string, never null, so display code needs no check: nam null
		// gives "", nam "Torque" gives "Torque".
		return isnullNam() ? "" : getNam();
	}
}
