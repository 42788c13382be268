/*
 * Maps a document_url row, which ties a web address URL to a document named by a type id and a
 * document id, onto the WebAddressLink interface. Static initialisation builds the table
 * descriptor keyed on "id" and registers the two-id lookup under FINDBYDOCUMENTID. Each instance
 * keeps all of its state in one JDataRow. The no-arg constructor starts a new row in creation
 * state, while the other constructor wraps a row that was already loaded. findByDocumentId hands
 * rows back as WebAddressLink, the same type PledgerURLDAO implements.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.torletec.webaddressslink.WebAddressLink;

import java.util.HashMap;
import java.util.List;

public class DocumentURLDAO implements BusinessObject, WebAddressLink
{
	private static EntityTable thisTable;
	/**
	 * Name under which the two-id query is registered; findByDocumentId must pass this same key.
	 */
	private static String FINDBYDOCUMENTID ="document_url.find_by_document_id";
	private JDataRow myRow = null;

	static
	{
        String[] pks = {
                "id"
				} ;	

		thisTable = new EntityTable("document_url", DocumentURLDAO.class,pks );
		String sql;
		
		// Both placeholders must be filled, and the map keys documentTypeId and documentId match
		// them by name.
		sql = "select * from document_url where document_type_id = :documentTypeId and document_id = :documentId ";
		MappedStatement.registerMS(FINDBYDOCUMENTID,sql);
	}
		

	public DocumentURLDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public DocumentURLDAO(JDataRow dr)
	{
		myRow = dr;
    }
	
	private void initialise()
	{
	}

	public static final DocumentURLDAO findbyPK(Integer key){


		return (DocumentURLDAO)thisTable.loadbyPK(key);
	}
	public static DocumentURLDAO findbyHashMap(HashMap key, String mappedstatement){
		return (DocumentURLDAO)thisTable.loadbyHashMap(key, mappedstatement);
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
	public static EntityTable getET()
	{
		return thisTable;
    }
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}
	/**
	 * A row still in creation has nothing saved to restore, so it is marked deleted; a loaded row
	 * is reverted instead.
	 */
	public final void cancel()
	{
		if (isInCreation())
 			setDeleted();
 		else
 			revert();
	}
	public final void virtualSave()
		throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final int getDocumentTypeId()
	{
		return myRow.getInt("document_type_id");
	}	

	public final void setDocumentTypeId(int documentTypeId)
	{
		myRow.setInt("document_type_id", documentTypeId);
	}	

	/**
	 * Separate from the int setter because Java cannot pass null through an int parameter; this
	 * overload hands the Integer to setInteger.
	 */
	public final void setDocumentTypeId(Integer documentTypeId)
	{
		myRow.setInteger("document_type_id", documentTypeId);
	}	

	/**
	 * True only when the stored value is null, which getDocumentTypeId cannot show because it
	 * returns a primitive int.
	 */
	public final boolean isnullDocumentTypeId()
	{
		if(myRow.getColumnValue("document_type_id") == null)
		{
			return true;
		}
		return false;
	}

	public final int getDocumentId()
	{
		return myRow.getInt("document_id");
	}	

	public final void setDocumentId(int documentId)
	{
		myRow.setInt("document_id", documentId);
	}	

	public final void setDocumentId(Integer documentId)
	{
		myRow.setInteger("document_id", documentId);
	}	

	public final boolean isnullDocumentId()
	{
		if(myRow.getColumnValue("document_id") == null)
		{
			return true;
		}
		return false;
	}

	public final String getWebAddressUrl()
	{
		return myRow.getString("web_address_url");
	}	

	public final void setWebAddressUrl(String url)
	{
		myRow.setString("web_address_url", url);
	}	

	public final boolean isnullWebAddressUrl()
	{
		if(myRow.getColumnValue("web_address_url") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}			
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}			

	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * readyToSave is empty, so save goes straight to the row's own save; any validation added
	 * there runs for both save and virtualSave.
	 */
	public final void save()
					throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}
	public static List<WebAddressLink> findByDocumentId(int documentTypeId, int documentId)
	{
		HashMap map = new HashMap();
		map.put("documentTypeId", documentTypeId);
		map.put("documentId", documentId);
		// The raw cast relabels the built list as WebAddressLink, which fits because this class
		// implements that interface.
		return (List) thisTable.buildList(map, FINDBYDOCUMENTID);
	}
}
