/*
 * Wraps a pledger_url row, which links a web address URL to a pledger id, and exposes it as a
 * WebAddressLink like DocumentURLDAO does. The static block creates the table descriptor keyed on
 * "id" and registers the query by pledger_id. Each instance holds its data in one JDataRow and
 * starts in creation state when built with no row. findByPledgerId returns every URL row for one
 * pledger.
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

public class PledgerURLDAO implements BusinessObject, WebAddressLink {
	private static EntityTable thisTable;
	/**
	 * Registration key for the pledger_id query; findByPledgerId passes this same constant.
	 */
	private static String FINDBYPLEDGERID ="pledger_url.find_by_pledger_id";
	private JDataRow myRow = null;

	static
	{
        String[] pks = {
                "id"
				} ;	

		thisTable = new EntityTable("pledger_url", PledgerURLDAO.class,pks );
		String sql;
		
		sql = "select * from pledger_url where pledger_id = :pledger_id ";
		MappedStatement.registerMS(FINDBYPLEDGERID,sql);
	}
		

	public PledgerURLDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PledgerURLDAO(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	public static final PledgerURLDAO findbyPK(Integer key){
		return (PledgerURLDAO)thisTable.loadbyPK(key);
	}
	public static PledgerURLDAO findbyHashMap(HashMap key, String mappedstatement){
		return (PledgerURLDAO)thisTable.loadbyHashMap(key, mappedstatement);
	}
	/**
	 * The map key pledger_id must match the :pledger_id placeholder, and the raw cast relabels the
	 * resulting rows as WebAddressLink.
	 */
	public static List<WebAddressLink> findByPledgerId(int pledgerId)
	{
		HashMap map = new HashMap();
		map.put("pledger_id", pledgerId);
		return (List) thisTable.buildList(map, FINDBYPLEDGERID);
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
	 * A row still in creation is marked deleted, because a new row has no stored state to revert
	 * to.
	 */
	public final void cancel()
	{
		if (isInCreation())
 			setDeleted();
 		else
 			revert();
	}
	/**
	 * Clears creation state and snapshots the values in memory without a database write, so a
	 * later cancel reverts instead of deleting.
	 */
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

	public final int getPledgerId()
	{
		return myRow.getInt("pledger_id");
	}	

	public final void setPledgerId(int pledgerId)
	{
		myRow.setInt("pledger_id", pledgerId);
	}	

	/**
	 * This Integer overload is stored through setInteger; it exists alongside the int setter
	 * because an int parameter cannot carry null.
	 */
	public final void setPledgerId(Integer pledgerId)
	{
		myRow.setInteger("pledger_id", pledgerId);
	}	

	/**
	 * True only when the stored value is null, which getPledgerId cannot show because it returns a
	 * primitive int.
	 */
	public final boolean isnullPledgerId()
	{
		if(myRow.getColumnValue("pledger_id") == null)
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
	 * Runs the empty readyToSave hook before the row's own save; any checks added there also apply
	 * to virtualSave.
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
}
