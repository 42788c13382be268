/*
 * Wraps one ws_spares_pod_map row in a JDataRow that every accessor, save and delete flag forwards
 * to. spares_used_id is declared as the only key column, so a spare is identified with one
 * purchase order line link. There is no findbyPK; findByWsSparesId fills a one-entry parameter map
 * and loads the row through the FIND_BY_SPARE query registered in the static block.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for ws_spares_pod_map: links a spare used on a job (spares_used_id) to the
 * purchase order line (pod_id) that orders it.
 */
public class WsSparesPodMap implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_SPARE = "ws_spares_pod_map.FIND_BY_SPARE";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"spares_used_id"};
		thisTable = new EntityTable("ws_spares_pod_map", WsSparesPodMap.class, pks);
		// :spares_used_id is filled from the map entry of the same name that findByWsSparesId puts
		// in.
		MappedStatement.registerMS(FIND_BY_SPARE, "select * from ws_spares_pod_map where spares_used_id = :spares_used_id");
	}

	public WsSparesPodMap()
	{
		myRow = new JDataRow(thisTable);
		// A new link starts as a row in creation with neither spares_used_id nor pod_id set.
		myRow.setInCreation(true);
	}

	public WsSparesPodMap(JDataRow dr)
	{
		myRow = dr;
	}

	public static WsSparesPodMap findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsSparesPodMap) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getSparesUsedId()
	{
		return myRow.getInt("spares_used_id");
	}

	/**
	 * This column is also the row's declared key, so setting it changes which link the row is.
	 */
	public final void setSparesUsedId(int value)
	{
		myRow.setInt("spares_used_id", value);
	}

	public final int getPodId()
	{
		return myRow.getInt("pod_id");
	}

	public final void setPodId(int value)
	{
		myRow.setInt("pod_id", value);
	}

	/**
	 * The link of a spare.
	 * @throws ie.galrirel.JData.JDataNotFoundException when the spare has none
	 */
	public static WsSparesPodMap findByWsSparesId(int sparesUsedId)
	{
		HashMap key = new HashMap();
		key.put("spares_used_id", sparesUsedId);
		// This loads a single row through loadbyHashMap rather than building a list, so no
		// first-row choice is made here.
		return findbyHashMap(key, FIND_BY_SPARE);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
