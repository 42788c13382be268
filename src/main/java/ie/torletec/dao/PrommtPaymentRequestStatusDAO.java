/*
 * Maps rows of the prommt_payment_request_status table to objects, each wrapping one JDataRow that
 * holds its column values and its creation and deletion state. A static initialiser registers the
 * table with key column id and four named queries. The static finders put named parameters in a
 * HashMap, run one of those queries through the shared EntityTable and get back objects of this
 * class. New instances stay in creation mode until saved or virtually saved, and cancel either
 * discards or reverts them depending on that mode.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class PrommtPaymentRequestStatusDAO implements BusinessObject{
    /**
     * Shared by every instance and every static finder; it is set once in the static block and
     * never replaced.
     */
    private static EntityTable thisTable;
    
    /**
     * Keys under which the queries are registered with MappedStatement and later looked up by
     * buildList and loadbyHashMap.
     */
    private static String FIND_BY_RESOURCE_ID = "prommt_payment_request_status.find_by_resource_id";
    private static String FIND_BY_CONTACT_ID = "prommt_payment_request_status.find_by_contact_id";
    private static String FIND_BY_SLEDGER_ID = "prommt_payment_request_status.find_by_sledger_id";
    private static String FIND_BY_SLEDGER_ID_AND_PAID_SUCCESS = "prommt_payment_request_status.find_by_sledger_id_and_paid_success";

    public static void removeAutoChargePlanForContactId(Integer contactId) {
        // Nulls autocharge_plan_id on every row of the contact in one statement, so
        // getAutoChargePlanIdForContactId then returns null for that contact, since its query
        // skips rows with a null plan id.
        String removeAutoChargePlansForContactId = "update prommt_payment_request_status set autocharge_plan_id = null where contact_id = " + contactId;
        Helper.executeUpdate(removeAutoChargePlansForContactId);
    }
    
    private JDataRow myRow = null;
    

    /**
     * Runs once when the class loads, so thisTable and all four query keys are ready before any
     * finder is called.
     */
    static
    {
       String[] pks = {"id"};
       thisTable = new EntityTable("prommt_payment_request_status", PrommtPaymentRequestStatusDAO.class, pks);
       
        String sql = "select * from prommt_payment_request_status where resource_id = :resourceId  ";
        MappedStatement.registerMS(FIND_BY_RESOURCE_ID, sql);
        
        
        // Orders by id descending, so the first row of the result is the newest one for the
        // contact that has a plan.
        sql = "select * from prommt_payment_request_status where contact_id = :contactId and autocharge_plan_id is not null order by id desc ";
        MappedStatement.registerMS(FIND_BY_CONTACT_ID, sql);

        sql = "select * from prommt_payment_request_status where sledger_id = :sledgerId order by id ";
        MappedStatement.registerMS(FIND_BY_SLEDGER_ID, sql);

        // Keeps only rows in one of four statuses, ordered oldest first.
        sql = "select * from prommt_payment_request_status where sledger_id = :sledgerId and ( status = 'PAID_SUCCESS' or status = 'PAID_SUCCESS_PR' or status = 'REFUND_SUCCESS' or status = 'REFUND_FAILED' ) order by id ";
        MappedStatement.registerMS(FIND_BY_SLEDGER_ID_AND_PAID_SUCCESS, sql);
    }

    public PrommtPaymentRequestStatusDAO()
    {
        // A fresh row is marked in creation, so cancel deletes it instead of reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }


    /**
     * Wraps an existing row, such as one loaded by the EntityTable, and leaves the row's creation
     * flag as it is.
     */
    public PrommtPaymentRequestStatusDAO(JDataRow dr)
    {
        myRow = dr;
    }


    private void initialise()
    {
        
    }

    public final static PrommtPaymentRequestStatusDAO findbyPK(Integer key)
    {
        // The cast relies on the EntityTable building instances of this class, which it was given
        // in the static block.
        return (PrommtPaymentRequestStatusDAO) thisTable.loadbyPK(key);
    }


    public static PrommtPaymentRequestStatusDAO findbyHashMap(HashMap key, String mappedstatement)
    {
        return (PrommtPaymentRequestStatusDAO) thisTable.loadbyHashMap(key, mappedstatement);
    }

    
    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }


    public final void unDelete()
    {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }
    
    @Override
    public void setRow(JDataRow row)
    {
        this.myRow = row;
    }

    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }


    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }


    public void revert()
    {
        myRow.revert();
    }

    
    /**
     * A row still in creation has no saved state to go back to, so it is marked deleted; otherwise
     * its values return to the last snapshot.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }
    
    
    /**
     * Keeps the changes in memory only: it clears the creation flag and snapshots the row, so a
     * later revert returns to these values, without calling save on the row.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();

        myRow.setInCreation(false);
        myRow.snapShot();
    }

    
    public final int getId()
    {
        return myRow.getInt("id");
    }
    
    public final String getResourceId()
    {
        return myRow.getString("resource_id");
    }
    
    public final void setResourceId(String i)
    {
        myRow.setString("resource_id", i);
    }
    
    public final boolean isnullResourceId()
    {
        if ( myRow.getColumnValue("resource_Id") == null ) return true;
        return false;
    }
    
    public final Integer getSledgerId()
    {
        return myRow.getInteger("sledger_id");
    }
    
    public final void setSledgerId(Integer i)
    {
        myRow.setInteger("sledger_id", i);
    }
    
    public final boolean isnullSledgerId()
    {
        if ( myRow.getColumnValue("sledger_id") == null ) return true;
        return false;
    }
    
    public final String getStatus()
    {
        return myRow.getString("status");
    }
    
    public final void setStatus(String i)
    {
        myRow.setString("status", i);
    }
    
    public final boolean isnullStatus()
    {
        if ( myRow.getColumnValue("status") == null ) return true;
        return false;
    }
    
    public final BigDecimal getAmount()
    {
        return myRow.getBigDecimal("amount");
    }
    
    public final void setAmount(BigDecimal i)
    {
        myRow.setBigDecimal("amount", i);
    }
    
    public final boolean isnullAmount()
    {
        if ( myRow.getColumnValue("amount") == null ) return true;
        return false;
    }
    
    public final Integer getContactId()
    {
        return myRow.getInteger("contact_id");
    }
    
    public final void setContactId(Integer i)
    {
        myRow.setInteger("contact_id", i);
    }
    
    public final boolean isnullContactId()
    {
        if ( myRow.getColumnValue("contact_id") == null ) return true;
        return false;
    }
    
    public final String getAutochargePlanId()
    {
        return myRow.getString("autocharge_plan_id");
    }
    
    public final void setAutochargePlanId(String i)
    {
        myRow.setString("autocharge_plan_id", i);
    }
    
    public final boolean isnullAutochargePlanId()
    {
        if ( myRow.getColumnValue("autocharge_plan_Id") == null ) return true;
        return false;
    }
    


    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


    @Override
    public boolean isPersistent() {
        return myRow.isPersistent();
    }


    /**
     * Empty hook run by save and virtualSave before they act; a check added here can stop both by
     * throwing JDataUserException.
     */
    private final void readyToSave() throws JDataUserException
    {
    }


    @Override
    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
        
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }
    
    public static List<PrommtPaymentRequestStatusDAO> findByResourceId(String resourceId) {
        HashMap hmap = new HashMap();
        hmap.put("resourceId", resourceId);
        return thisTable.buildList(hmap, FIND_BY_RESOURCE_ID);
    }

    public static String getAutoChargePlanIdForContactId(Integer contactId) {
        // A zero id returns null without running a query; a null contactId throws when intValue is
        // called.
        if ( contactId.intValue() == 0 ) return null;
        HashMap hmap = new HashMap();
        hmap.put("contactId", contactId);
        List<PrommtPaymentRequestStatusDAO> autoChargePlans = thisTable.buildList(hmap, FIND_BY_CONTACT_ID);
        if ( autoChargePlans.isEmpty() ) {
            return null;
        }
        
        // The first row is the newest one because the query orders by id descending.
        PrommtPaymentRequestStatusDAO dao = autoChargePlans.get(0);
        
        // The query already excludes null plan ids, so trim gets a non-null value; a blank or
        // whitespace-only id such as "  " counts as no plan and gives null.
        if ( dao.getAutochargePlanId().trim().isEmpty() ) {
            return null;
        }
        return dao.getAutochargePlanId();
    }

    /**
     * Returns the row with the lowest id for this ledger entry, or null when there is none; any
     * other matching rows are ignored.
     */
    public static PrommtPaymentRequestStatusDAO findBySledgerId(Integer sledgerId) {
        HashMap hmap = new HashMap();
        hmap.put("sledgerId", sledgerId);
        List<PrommtPaymentRequestStatusDAO> daos = thisTable.buildList(hmap, FIND_BY_SLEDGER_ID);
        if ( daos.isEmpty() ) return null;
        return daos.get(0);
    }

    /**
     * Like findBySledgerId but only among rows in the four statuses listed in its query, again
     * returning the one with the lowest id or null.
     */
    public static PrommtPaymentRequestStatusDAO findBySledgerIdPAID_SUCCESS(Integer sledgerId) {
        HashMap hmap = new HashMap();
        hmap.put("sledgerId", sledgerId);
        List<PrommtPaymentRequestStatusDAO> daos = thisTable.buildList(hmap, FIND_BY_SLEDGER_ID_AND_PAID_SUCCESS);
        if ( daos.isEmpty() ) return null;
        return daos.get(0);
    }
    
}
