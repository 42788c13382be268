/*
 * Represents rows of exclude_from_merged_collectable_debt, each keyed by id and holding a depot
 * number and a customer string. The static block registers two queries, one filtered by depot and
 * customer and one over the whole table. The static finders run these queries through the shared
 * EntityTable. Each instance wraps a single JDataRow; a new one begins in creation state and
 * leaves it through virtualSave or save. findByDepotAndCust returns the first match or null, while
 * getAll returns every row from FIND_ALL.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class ExcludeFromMergedCollectableDebtDAO implements BusinessObject {
    /**
     * Built once in the static block and shared; every finder and the no-arg constructor depend on
     * it.
     */
    private static EntityTable thisTable;
    /**
     * Registration keys; the finders must use these exact strings to reach the registered SQL.
     */
    private static String FIND_BY_DEPOT_CUST ="exclude_from_merged_collectable_debt.find_by_depot_cust";
    private static String FIND_ALL ="exclude_from_merged_collectable_debt.find_all";
    private JDataRow myRow = null;

    static{
            String[] pks = {
                "id"
            };

        thisTable = new EntityTable("exclude_from_merged_collectable_debt", ExcludeFromMergedCollectableDebtDAO.class, pks);
        String sql;

        // The map passed to buildList must supply both named parameters, depot and cust.
        sql = "select * from exclude_from_merged_collectable_debt where depot = :depot and cust = :cust ";
        MappedStatement.registerMS(FIND_BY_DEPOT_CUST,sql);
        
		// Has no WHERE clause, so the query takes no parameters and getAll can pass an empty map.
		sql = "select * from exclude_from_merged_collectable_debt ";
		MappedStatement.registerMS(FIND_ALL,sql);
    }
        

    public ExcludeFromMergedCollectableDebtDAO()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public ExcludeFromMergedCollectableDebtDAO(JDataRow dr)
    {
        myRow = dr;
    }
    
    private void initialise()
    {
    }

    public static final ExcludeFromMergedCollectableDebtDAO findbyPK(Integer key){
        return (ExcludeFromMergedCollectableDebtDAO)thisTable.loadbyPK(key);
    }
    
    public static ExcludeFromMergedCollectableDebtDAO findbyHashMap(HashMap key, String mappedstatement){
        return (ExcludeFromMergedCollectableDebtDAO)thisTable.loadbyHashMap(key, mappedstatement);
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
     * A row still in creation has nothing in the database to restore, so it is marked deleted
     * instead of reverted.
     */
    public final void cancel()
    {
        if (isInCreation())
            setDeleted();
        else
            revert();
    }
    /**
     * Ends creation state and snapshots the values in memory; unlike save, it never calls
     * myRow.save.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    /**
     * Read as a primitive short; use isnullDepot to tell a null column apart from a stored value.
     */
    public final short getDepot()
    {
        return myRow.getshort("depot");
    }    

    public final void setDepot(short depot)
    {
        myRow.setshort("depot", depot);
    }    

    /**
     * This boxed overload goes through setShort; it exists alongside the primitive setter because
     * a short parameter can never be null.
     */
    public final void setDepot(Short depot)
    {
        myRow.setShort("depot", depot);
    }    

    public final boolean isnullDepot()
    {
        if(myRow.getColumnValue("depot") == null)
        {
            return true;
        }
        return false;
    }

    public final int getId()
    {
        return myRow.getInt("id");
    }    

    public final String getCust()
    {
        return myRow.getString("cust");
    }    

    public final void setCust(String cust)
    {
        myRow.setString("cust", cust);
    }    

    public final boolean isnullCust()
    {
        if(myRow.getColumnValue("cust") == null)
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
    
	public static List<ExcludeFromMergedCollectableDebtDAO> getList()
    {
    	return thisTable.buildList(null, "exclude_from_merged_collectable_debt.SELECT_ALL");
    }
	
	/**
	 * Returns the first row matching both depot and cust, or null when none matches; if depot 3
	 * holds two rows for the same customer, only the one that buildList lists first is returned.
	 */
	public static ExcludeFromMergedCollectableDebtDAO findByDepotAndCust(short depot, String cust) {
		HashMap map = new HashMap();
        // depot is autoboxed to a Short here, so it reaches the statement as an object.
        map.put("depot", depot);
        map.put("cust", cust);
        List<ExcludeFromMergedCollectableDebtDAO> results = (List)
																getET().buildList(map, FIND_BY_DEPOT_CUST);
        if (results.isEmpty()) {
        	return null;
        }
        return results.get(0);
    }
	
	/**
	 * The empty HashMap supplies no parameters, which suits FIND_ALL because its SQL has no
	 * placeholders.
	 */
	@SuppressWarnings("unchecked")
	public static List<ExcludeFromMergedCollectableDebtDAO> getAll() {
		List<ExcludeFromMergedCollectableDebtDAO> results = (List)
				getET().buildList(new HashMap(), FIND_ALL);
		return results;
	}
}
