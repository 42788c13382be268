/*
 * Wraps one certificate_to_ws_job_template_map row, which pairs a ws_job_template_id with a
 * job_certificate_text_id. All column access and state go through one JDataRow. The static
 * initializer creates the shared EntityTable, keyed on id, and registers a named statement that
 * selects rows by template. findByWsJobTemplate puts the template id into a HashMap under the
 * statement's placeholder name and hands it to loadbyHashMap. New objects stay in creation until
 * virtualSave, and that flag decides whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for certificate_to_ws_job_template_map: the job certificate a workshop job template prints.
 */
public class CertificateToWsJobTemplateMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	/**
	 * The name under which the template query is registered. findByWsJobTemplate passes this same
	 * string so that the statement can be found again.
	 */
	private static final String FIND_BY_TEMPLATE = "certificate_to_ws_job_template_map.FIND_BY_TEMPLATE";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("certificate_to_ws_job_template_map", CertificateToWsJobTemplateMapDAO.class, pks);
		// The :wsJobTemplateId placeholder is bound from the "wsJobTemplateId" key that
		// findByWsJobTemplate puts in its map, so both spellings must stay identical.
		MappedStatement.registerMS(FIND_BY_TEMPLATE, "select * from certificate_to_ws_job_template_map where ws_job_template_id = :wsJobTemplateId");
	}

	public CertificateToWsJobTemplateMapDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CertificateToWsJobTemplateMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CertificateToWsJobTemplateMapDAO findbyPK(Integer key)
	{
		return (CertificateToWsJobTemplateMapDAO) thisTable.loadbyPK(key);
	}

	public static CertificateToWsJobTemplateMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CertificateToWsJobTemplateMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clearing in-creation first means a later cancel reverts to this snapshot rather than
		// marking the row deleted.
		myRow.setInCreation(false);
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

	/**
	 * Returns a primitive int. Check isnullWsJobTemplateId first when the column may be empty.
	 */
	public final int getWsJobTemplateId()
	{
		return myRow.getInt("ws_job_template_id");
	}

	public final void setWsJobTemplateId(int value)
	{
		// The int overload always stores a value. The Integer overload goes through setInteger and
		// takes a boxed value instead.
		myRow.setInt("ws_job_template_id", value);
	}

	public final void setWsJobTemplateId(Integer value)
	{
		myRow.setInteger("ws_job_template_id", value);
	}

	public final boolean isnullWsJobTemplateId()
	{
		return myRow.getColumnValue("ws_job_template_id") == null;
	}

	public final int getJobCertificateTextId()
	{
		// Also a primitive int, so pair it with isnullJobCertificateTextId when a missing
		// certificate text must be told apart.
		return myRow.getInt("job_certificate_text_id");
	}

	public final void setJobCertificateTextId(int value)
	{
		myRow.setInt("job_certificate_text_id", value);
	}

	public final void setJobCertificateTextId(Integer value)
	{
		myRow.setInteger("job_certificate_text_id", value);
	}

	public final boolean isnullJobCertificateTextId()
	{
		return myRow.getColumnValue("job_certificate_text_id") == null;
	}

	/**
	 * The certificate mapping of the template. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static CertificateToWsJobTemplateMapDAO findByWsJobTemplate(int wsJobTemplateId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed to an Integer under the key named after the statement's
		// placeholder.
		key.put("wsJobTemplateId", wsJobTemplateId);
		return findbyHashMap(key, FIND_BY_TEMPLATE);
	}

	public String toString()
	{
		// This table has no description column, so the row's own text is shown.
		return myRow.toString();
	}
}
