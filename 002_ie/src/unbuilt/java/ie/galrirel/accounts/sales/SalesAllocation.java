/*
 * Wraps one row of the sallocper table, which records a sales allocation for a customer, and ties
 * it to two detail tables through the allocation column. The static block builds the shared table
 * and registers the allocater and allocatee relationships. A new allocation takes its date,
 * operator and period from initialise(). Detail lines are added through the
 * newSalesAllocater/newSalesAllocatee methods into lists that are loaded lazily. saveAllDetails()
 * assigns the allocation number and writes lines before the header. reverseAndSave() puts the
 * allocated amounts back on sledger and cust, then deletes everything in one transaction.
 * isInBalance() checks an allocation before it is reversed.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Table: sallocper   -   The Sales Allocation Transaction Object.
 *
 */
public class SalesAllocation implements BusinessObject
{

    /**
     * Shared by all instances and keyed by the single column allocation.
     */
    private static EntityTable thisTable;

    private JDataRow myRow = null;
    /**
     * Both lists stay null until getAllocators/getAllocatees or a newSales... method first runs.
     * saveAllDetails skips a null list, so lines that were never loaded or added are not written.
     */
    private List allocators = null;
    private List allocatees = null;

    /**
     * These Class objects are loaded by name. getAllocators and getAllocatees load them again
     * before each relation fetch.
     */
    static Class salesAllocationClass;

    static Class salesAllocaterClass;

    static Class salesAllocateeClass;

    static 
    {
        salesAllocationClass = loadClass("ie.galrirel.accounts.sales.SalesAllocation");    
        String[] pks = {"allocation"};    
        thisTable = new EntityTable("sallocper", salesAllocationClass, pks);    
        {
            // One map serves both relationships. It pairs this table's allocation column with the
            // allocation column of each detail table.
            HashMap foreignKey = new HashMap();
            
            foreignKey.put("allocation", "allocation");
            thisTable.addRelationship(salesAllocaterClass = loadClass("ie.galrirel.accounts.sales.SalesAllocater"), foreignKey, null);    
            thisTable.addRelationship(salesAllocateeClass = loadClass("ie.galrirel.accounts.sales.SalesAllocatee"), foreignKey, null);     
        }
    }

    public SalesAllocation()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public SalesAllocation(JDataRow dr)
    {
        myRow = dr;
    }

    /**
     * Starts a new allocation like the no-argument constructor, then copies the customer's depot
     * and code into acdepot and cust. The customer must not be null.
     */
    public SalesAllocation(Customer myCustomer)
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
        setAcdepot(myCustomer.getDepot());
        setCust(myCustomer.getCod());
    }

    /**
     * The order matters: the period is derived from the date, so setDat must run before
     * getPeriodForDate reads getDat().
     */
    private void initialise()
    {
        setDat(SystemInfo.getOperatingDate());
        setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        setPeriod(Sledger.getPeriodForDate(getDat()).getDate());
    }

    public static final SalesAllocation findbyPK(Integer key)
    {
        return (SalesAllocation)thisTable.loadbyPK(key);
    }

    public static SalesAllocation findbyHashMap(HashMap key, String mappedstatement)
    {
        return (SalesAllocation)thisTable.loadbyHashMap(key, mappedstatement);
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
     * A row that was never saved or snapshotted is marked deleted. Otherwise its columns go back
     * to the last snapshot.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Clears the creation flag and snapshots the row without any database write, so a later
     * cancel() reverts to this state instead of deleting.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getAllocation()
    {
        return myRow.getInt("allocation");
    }

    public final void setAllocation(int allocation)
    {
        myRow.setInt("allocation", allocation);
    }

    public final void setAllocation(Integer allocation)
    {
        myRow.setInteger("allocation", allocation);
    }

    public final boolean isnullAllocation()
    {
        if(myRow.getColumnValue("allocation") == null)
            return true;
        else
            return false;
    }

    public final Date getPeriod()
    {
        return myRow.getDate("period");
    }

    public final void setPeriod(Date period)
    {
        myRow.setDate("period", period);
    }

    public final boolean isnullPeriod()
    {
        if(myRow.getColumnValue("period") == null)
            return true;
        else
            return false;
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
            return true;
        else
            return false;
    }

    public final Date getDat()
    {
        return myRow.getDate("dat");
    }

    public final void setDat(Date dat)
    {
        myRow.setDate("dat", dat);
    }

    public final boolean isnullDat()
    {
        if(myRow.getColumnValue("dat") == null)
            return true;
        else
            return false;
    }

    public final int getOperator()
    {
        return myRow.getInt("operator");
    }

    public final void setOperator(int operator)
    {
        myRow.setInt("operator", operator);
    }

    public final void setOperator(Integer operator)
    {
        myRow.setInteger("operator", operator);
    }

    public final boolean isnullOperator()
    {
        if(myRow.getColumnValue("operator") == null)
            return true;
        else
            return false;
    }

    public final int getAcdepot()
    {
        return myRow.getInt("acdepot");
    }

    public final void setAcdepot(int acdepot)
    {
        myRow.setInt("acdepot", acdepot);
    }

    public final void setAcdepot(Integer acdepot)
    {
        myRow.setInteger("acdepot", acdepot);
    }

    public final boolean isnullAcdepot()
    {
        if(myRow.getColumnValue("acdepot") == null)
            return true;
        else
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

    private final void readyToSave()
        throws JDataUserException
    {
    }

    /**
     * Writes only the header row. Detail lines are written by saveAllDetails or by their own
     * save().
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

    /**
     * Returns the cached list once it has been built. A persistent allocation loads its allocater
     * rows through the registered relationship. A new one gets an empty Vector so lines can be
     * collected before an allocation number exists.
     */
    public final List getAllocators()
    {
        if(allocators != null)
            return allocators;
        if(isPersistent())
            allocators = myRow.getRelations(salesAllocaterClass = loadClass("ie.galrirel.accounts.sales.SalesAllocater"));
        else
            allocators = new Vector();
        return allocators;
    }

    public final List getAllocatees()
    {
        if(allocatees != null)
            return allocatees;
        if(isPersistent())
            allocatees = myRow.getRelations(salesAllocateeClass = loadClass("ie.galrirel.accounts.sales.SalesAllocatee"));
        else
            allocatees = new Vector();
        return allocatees;
    }

    /**
     * The allocation number is copied only when this header is already stored. A new header has no
     * number yet, and saveAllDetails fills it in later.
     */
    public SalesAllocatee newSalesAllocatee()
    {
        SalesAllocatee newAllocatee = new SalesAllocatee();
        if(isPersistent())
            newAllocatee.setAllocation(getAllocation());
        getAllocatees().add(newAllocatee);
        return newAllocatee;
    }
    
    
    /**
     * Same as the other overload, but also sets the allocatee reference, amount and discount.
     */
    public void newSalesAllocatee(int ee, BigDecimal amount, BigDecimal discount)
    {
        SalesAllocatee newAllocatee = new SalesAllocatee();
        if(isPersistent())
            newAllocatee.setAllocation(getAllocation());
        
        newAllocatee.setEe(ee);
        newAllocatee.setAmount(amount);
        newAllocatee.setDiscount(discount);
        
        getAllocatees().add(newAllocatee);        
    }

    public SalesAllocater newSalesAllocater()
    {
        SalesAllocater newAllocator = new SalesAllocater();
        if(isPersistent())
            newAllocator.setAllocation(getAllocation());
        getAllocators().add(newAllocator);
        return newAllocator;
    }

    public void newSalesAllocater(int er, BigDecimal amount)
    {
        SalesAllocater newAllocator = new SalesAllocater();
        if(isPersistent())
            newAllocator.setAllocation(getAllocation());
        
        newAllocator.setEr(er);
        newAllocator.setAmount(amount);
        
        getAllocators().add(newAllocator);        
    }
    
    /**
     * Undoes the allocation inside one transaction. Each allocatee adds its amount plus discount
     * back to sledger.os; for example, amount 100.00 with discount 5.00 on ser 42 adds 105.00.
     * Each allocater adds its amount back to its sledger.os and to the customer's unallocated
     * balance. Every line and then the header are then deleted.
     */
    public void reverseAndSave()
    {
        DBConnection.startTransaction();
        try
        {
            //reverse details
            // update by ee/er
            for(Iterator allocateeIt = getAllocatees().iterator(); allocateeIt.hasNext();)
            {
                SalesAllocatee ee = (SalesAllocatee)allocateeIt.next();
                String sql = "UPDATE sledger SET os = os + " + ee.getAmount().add(ee.getDiscount())+ " WHERE ser = " +  ee.getEe();
                Helper.executeUpdate(sql);

                ee.setDeleted();
                ee.save();
            }

            // update by er/ee
            for(Iterator allocatorIt = getAllocators().iterator(); allocatorIt.hasNext();)
            {
                SalesAllocater er = (SalesAllocater)allocatorIt.next();
                String sql = "UPDATE sledger SET os = os + " + er.getAmount() + " WHERE ser = " +  er.getEr();
                Helper.executeUpdate(sql);

                // unallocated on customer
                sql = "UPDATE cust SET unallocated = unallocated + " + er.getAmount() + " WHERE depot = " +  getAcdepot() + " AND cod =\"" + quoteText(getCust()) + "\"";
                Helper.executeUpdate(sql);
                
                er.setDeleted();
                er.save();
            }

            // set allocation to deleted, save
            setDeleted();
            save();
        }
        catch (JDataUserException jdue)
        {
            // A checked failure is rolled back and rethrown unchecked, so callers do not have to
            // declare JDataUserException.
            DBConnection.rollback();
            throw new JDataRuntimeException("Error Reversing Allocation", jdue);
        }
        catch (RuntimeException re)
        {
            DBConnection.rollback();
            throw re;
        }
        // The commit happens only after both loops and the header delete have finished without an
        // exception.
        DBConnection.commit();
    }

    /*
     * Takes the next allocation number from Dparams and saves the allocation with all its details.
     */
    public void saveAllDetails()
    {
        try
        {
            // The number is taken before any line is saved, so every new line can carry it.
            int allocationNumber = Dparams.getNextAllocation();
            setAllocation(allocationNumber);
            
            if(allocators != null)
            {
                for (Iterator allocatorIt = allocators.iterator(); allocatorIt.hasNext();)
                {
                    SalesAllocater allocator = (SalesAllocater)allocatorIt.next();
                    // Only new lines that are not deleted receive the number. Stored lines keep
                    // theirs. Every line is still passed to save(), including deleted ones.
                    if(!allocator.isPersistent() && !allocator.isDeleted())
                        allocator.setAllocation(allocationNumber);
                    allocator.save();
                }
            }
            
            if(allocatees != null)
            {
                for (Iterator allocateeIt = allocatees.iterator(); allocateeIt.hasNext();)
                {
                    SalesAllocatee allocatee = (SalesAllocatee)allocateeIt.next();
                    if(!allocatee.isPersistent() && !allocatee.isDeleted())
                       allocatee.setAllocation(allocationNumber);
                    allocatee.save();                    
                }            
            }
            
            // The header is saved last, after all its lines.
            save();
            
        }
        catch (Throwable e) 
        {
            // This method starts no transaction of its own. Any failure, checked or not, reaches
            // the caller wrapped in a JDataRuntimeException.
            throw new JDataRuntimeException("Error saving SalesAllocation [ROLLBACK]", e);
        }
    }

    
    /*
     * Counts records in sallocper for this allocation and customer to make sure exactly one
     * exists, then checks that the allocation's er/ee totals balance. If all matches return true.
     */
    public static boolean isInBalance(int allocation, Customer aCustomer)
    {
        String sql = "SELECT count(*) FROM sallocper "
                   + "WHERE allocation  = " + allocation  
                   + " AND acdepot = " + aCustomer.getDepot()
                   + " AND cust = \"" + quoteText(aCustomer.getCod()) + "\"";
        ResultSet rs = Helper.executeQuery(sql);
        try
        {
            rs.next();
            int result = rs.getInt(1);
            // Zero rows, or more than one row, for this allocation and customer is logged and then
            // rejected with an exception, not a false return.
            if(result != 1)
            {
                String message = "\nError checking Allocation[" + allocation +"] in balance " + "\n"
                 + " - Customer = " + aCustomer.getDepot() + " / " + aCustomer.getCod() + "\n"
                 + " - Results found matching allocation [" + result + "]\n";
                Logger.getLogger("JData").info(message);
                throw new RuntimeException("Allocation cannot be reversed. Error matching Allocation to Customer.");
            }
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Error checking Allocation in Balance", e);
        }
        
        // The UNION yields one row labelled er, holding the sum of allocater amounts, and one
        // labelled ee, holding the sum of allocatee amount plus discount. The code reads the first
        // row as er and the second as ee.
        sql = "select 'er', sum( amount ) from sallocer where allocation = " + allocation + " union" 
            + " select 'ee', sum( amount + discount )" 
            + " from sallocee where allocation = " + allocation;        
        rs = Helper.executeQuery(sql);
        if(rs == null)
            return false;
        BigDecimal er = null;
        BigDecimal ee = null;
        try
        {
            rs.next();
            er = rs.getBigDecimal(2);
            rs.next();
            ee = rs.getBigDecimal(2);
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Error checking Allocation in Balance", e);
        }       
        // er and ee totals must balance
        if(er.compareTo(ee) != 0 )
        {
            String msg = "Reversal of allocation failed because its out of balance.";
            msg += "\n     Allocation = " + allocation;
            msg += "\n     Total Er   = " + er.toString();
            msg += "\n     Total Ee   = " + ee.toString();

            Logger.getLogger("JData").warning(msg);   
            return false;
        }
        
        Helper.killResultSet(rs);
        return true;
    }

    /**
     * Doubles each double quote so the text can sit inside a double-quoted SQL literal; for
     * example, ab"c becomes ab""c. Null stays null.
     */
    private static String quoteText(String text)
    {
        return text == null ? null : text.replaceAll("\"", "\"\"");
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the cause.
     * This lets the method be called from the static initializer.
     */
    static java.lang.Class loadClass(String className) 
    {
        try
        {
            return Class.forName(className);
        }
        catch (java.lang.ClassNotFoundException e)
        {
            throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
        }
    }
}
