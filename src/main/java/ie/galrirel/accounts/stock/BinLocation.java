/*
 * Wraps one bin_location row, keyed by nsuk, in a business object. A single cached EntityTable,
 * built when the class loads, serves lookups and lists. A new object starts with a row marked in
 * creation. cancel() deletes it while in creation and reverts it after that, virtualSave() marks
 * the row as no longer in creation without saving it, and save() writes it. Bins form a tree
 * through the parent column. The list queries register their SQL under fixed names on first use,
 * and getFullLocationTag() joins the tags of every ancestor.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class BinLocation
					implements BusinessObject {

	/**
	 * One table object shared by all instances; findbyPK and the list methods all go through it.
	 */
	private static EntityTable thisTable = null;

	private static final String MS_LIST_BY_DEPOT = "bin_location.LIST_BY_DEPOT";
	private static final String MS_LIST_BY_DEPOT_PT = "bin_location.LIST_BY_DEPOT_PT";
	private static final String MS_LIST_BY_PARENT = "bin_location.LIST_BY_PARENT";
	private JDataRow myRow = null;
	/**
	 * The full tag is worked out on first request and then kept for the life of this object.
	 */
	private String myTag = null;


	static
	{

		final String[] pks = {"nsuk"};
		thisTable = new EntityTable("bin_location", BinLocation.class, pks);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
	}



	public BinLocation()
	{
		// The row starts flagged as in creation, which decides whether cancel() deletes or reverts
		// it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}



	/**
	 * Wraps a row that already exists, so the in-creation flag is left as the row has it.
	 */
	public BinLocation(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	// ------------------------------------------------------基本function ----[]


	public static final BinLocation findbyPK(Integer key)
	{
		return (BinLocation)thisTable.loadbyPK(key);
	}



	public static BinLocation findbyHashMap(HashMap key, String mappedstatement)
	{
		return (BinLocation)thisTable.loadbyHashMap(key, mappedstatement);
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




	public boolean equals( Object o )
	{
		return myRow.equals(o);
	}




	public void revert()
	{
		myRow.revert();
	}



	/**
	 * A row never saved is dropped by marking it deleted; an existing row gets its earlier values
	 * back.
	 */
	public final void cancel()
	{
		if( isInCreation() )
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}



	/**
	 * Runs the same pre-save hook as save(), then clears the creation flag and snapshots the row,
	 * all without writing to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	//------------------------------------------------------ get/set methods ----[]


	

	public final String getLocationTag()
	{
		return myRow.getString("location_tag");
	}



	public final void setLocationTag(String value)
	{
		myRow.setString("location_tag",value);
	}



	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}



	public final String getNote()
	{
		return myRow.getString("note");
	}



	public final void setNote(String value)
	{
		myRow.setString("note",value);
	}



	public final boolean isnullNote()
	{
		if( myRow.getColumnValue("note") == null )
		{
			return true;
		}
		else return false;
	}



	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location",value);
	}

	public final int getParent()
	{
		return myRow.getInt("parent");
	}

	public final void setParent(int value)
	{
		myRow.setInt("parent",value);
	}

	/**
	 * The only parent setter that accepts null; top-level bins are those whose parent column is
	 * null.
	 */
	public final void setParent(Integer value)
	{
		myRow.setInteger("parent",value);
	}

	public final boolean isnullParent()
	{
		if( myRow.getColumnValue("parent") == null )
		{
			return true;
		}
		else return false;
	}



	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}



	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	//-------------------------------------------------------- private logic ----[]

	private final void readyToSave() throws JDataUserException
	{
		
	}



	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	

	
	public String toString()
	{
		return myRow.toString();
	}

	

	
	/**
	 * Each list method registers its SQL only if no statement of that name exists yet. The :depot
	 * placeholder is bound from the map key "depot".
	 */
	public static List getTopLevelLocationsByDepot(final int depot)
	{
		if( !MappedStatement.isRegisteredMS(MS_LIST_BY_DEPOT) )
		{
			String sql = "select * from bin_location where location = :depot and parent is null order by location_tag";
			MappedStatement.registerMS(MS_LIST_BY_DEPOT, sql);
		}
		
		HashMap map = new HashMap();
		map.put("depot", new Integer(depot));
		return thisTable.buildList(map, MS_LIST_BY_DEPOT);
	}
	
	
	
	public static List getBinLocationsByDepotPT(final int depot, final int pt)
	{
		if( !MappedStatement.isRegisteredMS(MS_LIST_BY_DEPOT_PT) )
		{
			// Joins through pt_bin_loc, so only bins linked to product type pt in that depot come
			// back.
			String sql = "select B.* from bin_location B, pt_bin_loc PTB where B.location = :depot and B.nsuk = PTB.bin_location and PTB.product_type = :pt order by location_tag";
			MappedStatement.registerMS(MS_LIST_BY_DEPOT_PT, sql);
		}
		
		HashMap map = new HashMap();
		map.put("depot", new Integer(depot));
		map.put("pt", new Integer(pt));
		return thisTable.buildList(map, MS_LIST_BY_DEPOT_PT);
	}



	public static List getLocationsByParent(int parent)
	{
		if( !MappedStatement.isRegisteredMS(MS_LIST_BY_PARENT) )
		{
			String sql = "select * from bin_location where parent = :parent order by location_tag";
			MappedStatement.registerMS(MS_LIST_BY_PARENT, sql);
		}
		
		HashMap map = new HashMap();
		map.put("parent", new Integer(parent));
		return thisTable.buildList(map, MS_LIST_BY_PARENT);
	}



	/**
	 * Walks up the parent chain, loading each ancestor with findbyPK, and joins the tags with "-".
	 * A bin tagged "3" whose top-level parent is tagged "A" gives "A-3".
	 */
	public String getFullLocationTag()
	{
		if( myTag == null )
		{
			if( isnullParent() )
			{
				myTag = getLocationTag();
			}
			else
			{
				BinLocation parentBin = BinLocation.findbyPK(new Integer(getParent()));
				myTag = parentBin.getFullLocationTag() + "-" + getLocationTag();
			}
		}
		
		return myTag;
	}
}
