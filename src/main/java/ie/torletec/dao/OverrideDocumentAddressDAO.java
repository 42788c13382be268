/*
 * Wraps one override_document_address row in a JDataRow, holding the document's type as text, its
 * id as int, and the name and address to print as text. A shared EntityTable and one lookup query
 * on document type and id are set up when the class loads. findByDocumentNsuk builds the parameter
 * map from its two arguments and hands it, with that query's name, to findbyHashMap. New objects
 * stay in creation until virtualSave, after which cancel reverts instead of deletes.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for override_document_address: the customer name and address printed on one document
 * (doc_type, doc_id) instead of the account's.
 */
public class OverrideDocumentAddressDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_DOCUMENT = "override_document_address.FIND_BY_DOCUMENT";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("override_document_address", OverrideDocumentAddressDAO.class, pks);
		// A document is identified by doc_type and doc_id together, so the same doc_id under
		// another doc_type is a separate entry; the placeholders match the map keys docType and
		// docId.
		MappedStatement.registerMS(FIND_BY_DOCUMENT, "select * from override_document_address where doc_type = :docType and doc_id = :docId");
	}

	public OverrideDocumentAddressDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public OverrideDocumentAddressDAO(JDataRow dr)
	{
		// Wraps the row as given; its creation flag is left as the row already holds it.
		myRow = dr;
	}

	public static final OverrideDocumentAddressDAO findbyPK(Integer key)
	{
		return (OverrideDocumentAddressDAO) thisTable.loadbyPK(key);
	}

	public static OverrideDocumentAddressDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (OverrideDocumentAddressDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// A primitive result cannot show a null id; use isnullId to tell.
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final String getDocType()
	{
		return myRow.getString("doc_type");
	}

	public final void setDocType(String value)
	{
		myRow.setString("doc_type", value);
	}

	public final boolean isnullDocType()
	{
		return myRow.getColumnValue("doc_type") == null;
	}

	public final int getDocId()
	{
		return myRow.getInt("doc_id");
	}

	public final void setDocId(int value)
	{
		myRow.setInt("doc_id", value);
	}

	public final void setDocId(Integer value)
	{
		// The boxed overload accepts null, which the int overload cannot.
		myRow.setInteger("doc_id", value);
	}

	public final boolean isnullDocId()
	{
		return myRow.getColumnValue("doc_id") == null;
	}

	public final String getName()
	{
		return myRow.getString("name");
	}

	public final void setName(String value)
	{
		myRow.setString("name", value);
	}

	public final boolean isnullName()
	{
		return myRow.getColumnValue("name") == null;
	}

	public final String getAddress()
	{
		return myRow.getString("address");
	}

	public final void setAddress(String value)
	{
		myRow.setString("address", value);
	}

	public final boolean isnullAddress()
	{
		return myRow.getColumnValue("address") == null;
	}

	/**
	 * The override of the document. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static OverrideDocumentAddressDAO findByDocumentNsuk(String docType, int docId)
	{
		HashMap key = new HashMap();
		key.put("docType", docType);
		// docId is autoboxed to Integer for the map.
		key.put("docId", docId);
		return findbyHashMap(key, FIND_BY_DOCUMENT);
	}

	public String toString()
	{
		// The text comes from the wrapped row's own toString.
		return myRow.toString();
	}
}
