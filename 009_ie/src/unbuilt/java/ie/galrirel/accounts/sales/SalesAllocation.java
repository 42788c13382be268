/*
 * Manages one sales allocation row in sallocper and its two sets of child rows, allocators
 * (SalesAllocater) and allocatees (SalesAllocatee), which are linked to it by the allocation
 * column. The child lists are loaded lazily from the stored relationships, or start empty for a
 * new allocation, and the new... methods append to them. saveAllDetails draws an allocation
 * number, stamps it on unsaved children, saves every child and then the header. reverseAndSave
 * adds the allocated amounts back to the sales ledger open balances and to the customer's
 * unallocated amount, then marks every row deleted, all in one transaction. isInBalance is the
 * check made before a reversal.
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

public class SalesAllocation implements BusinessObject
{
    /**
     * Shared by all instances and built once in the static block, keyed on the allocation column.
     */
    private static EntityTable thisTable = null;
    private JDataRow myRow = null;
    /**
     * A null list means it has not been loaded yet. The first getAllocators or getAllocatees call
     * fills it and later calls return the same list.
     */
    private List allocators = null;
    private List allocatees = null;

    static
    {
      String pkarr[] =
        {
           "allocation"
        };

      thisTable = new EntityTable("sallocper",
                                        SalesAllocation.class,
                                        pkarr);

      // One map serves both relationships, because allocation on this table matches allocation on
      // both child tables.
      HashMap colMap = new HashMap();
      colMap.put("allocation", "allocation");
      thisTable.addRelationship(SalesAllocater.class, colMap, null);
      thisTable.addRelationship(SalesAllocatee.class, colMap, null);
    }

    public SalesAllocation()
    {
        // A new row is marked in creation and given defaults. The row-based constructor below
        // skips initialise(), so a loaded row keeps its stored values.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public SalesAllocation(JDataRow row)
    {
        myRow = row;
    }

    public SalesAllocation(Customer cust)
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
        // Run after initialise(), so the customer's depot and code are set on top of the defaults.
        setAcdepot(cust.getDepot());
        setCust(cust.getCod());
    }

    private void initialise()
    {
        setDat(SystemInfo.getOperatingDate());
        setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        // This must follow setDat, because it reads getDat() to find the ledger period that
        // contains the operating date.
        setPeriod(Sledger.getPeriodForDate(getDat()).getDate());
    }


    public static final SalesAllocation findbyPK(Integer allocation)
    {
        return (SalesAllocation)thisTable.loadbyPK(allocation);
    }

    public static SalesAllocation findbyHashMap(HashMap foreignKeys, String key)
    {
        return (SalesAllocation)thisTable.loadbyHashMap(foreignKeys, key);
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
     * A row still in creation has no stored state to return to, so it is marked deleted; otherwise
     * it is reverted.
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

    /**
     * Clearing the in-creation flag without writing means a later cancel() reverts to this
     * snapshot instead of deleting.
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

	public final void setAllocation(int argAllocation)
	{
		myRow.setInt("allocation", argAllocation);
	}

	public final void setAllocation(Integer argAllocation)
	{
		myRow.setInteger("allocation", argAllocation);
	}

	/**
	 * True only when the column holds null; the same pattern is used by each isnull method below.
	 */
	public final boolean isnullAllocation()
	{
		if(myRow.getColumnValue("allocation") == null)
		 return true;
		return false;

	}

	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(Date argPeriod)
	{
		myRow.setDate("period", argPeriod);
	}

	public final boolean isnullPeriod()
	{
		if(myRow.getColumnValue("period") == null)
		 return true;
		return false;

	}

	public final String getCust()
	{
		return myRow.getString("cust");
	}

	public final void setCust(String argCust)
	{
		myRow.setString("cust", argCust);
	}

	public final boolean isnullCust()
	{
		if(myRow.getColumnValue("cust") == null)
		 return true;
		return false;

	}

	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(Date argDat)
	{
		myRow.setDate("dat", argDat);
	}

	public final boolean isnullDat()
	{
		if(myRow.getColumnValue("dat") == null)
		 return true;
		return false;

	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int argOperator)
	{
		myRow.setInt("operator", argOperator);
	}

	public final void setOperator(Integer argOperator)
	{
		myRow.setInteger("operator", argOperator);
	}

	public final boolean isnullOperator()
	{
		if(myRow.getColumnValue("operator") == null)
		 return true;
		return false;

	}

	public final int getAcdepot()
	{
		return myRow.getInt("acdepot");
	}

	public final void setAcdepot(int argAcdepot)
	{
		myRow.setInt("acdepot", argAcdepot);
	}

	public final void setAcdepot(Integer argAcdepot)
	{
		myRow.setInteger("acdepot", argAcdepot);
	}

	public final boolean isnullAcdepot()
	{
		if(myRow.getColumnValue("acdepot") == null)
		 return true;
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

    /**
     * Empty, but save() and virtualSave() both call it first, so any check placed here runs before
     * either.
     */
    private final void readyToSave()
              throws JDataUserException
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

    /**
     * For a stored allocation the allocators come from the relationship; for a new one the list
     * starts empty. Children added later stay in this cached list until saveAllDetails saves them.
     */
    public final List getAllocators()
    {
        if (allocators != null)
        {
            return allocators;
        }
        if (isPersistent())
        {
            allocators = myRow.getRelations(SalesAllocater.class);
        }
        else
        {
            allocators = new Vector();
        }
        return allocators;
    }
    public final List getAllocatees()
    {
        if (allocatees != null)
        {
            return allocatees;
        }
        if (isPersistent())
        {
            allocatees = myRow.getRelations(SalesAllocatee.class);
        }
        else
        {
            allocatees = new Vector();
        }
        return allocatees;
    }


    public SalesAllocatee newSalesAllocatee()
    {
        SalesAllocatee ee = new SalesAllocatee();
        if (isPersistent())
        {
            //If this allocation has been saved then ee's we add to it can have their keys.
            //otherwise we need to wait and do it in saveAllDetails
            ee.setAllocation(getAllocation());
        }

        getAllocatees().add(ee);
        return ee;
    }

    /**
     * Builds an allocatee from a ledger serial, amount and discount and adds it to the list, but
     * does not return it.
     */
    public void newSalesAllocatee(   int ee
                                   , BigDecimal amount
                                   , BigDecimal discount)
    {
        SalesAllocatee obj = new SalesAllocatee();
        if (isPersistent())
        {
            //If this allocation has been saved then ee's we add to it can have their keys.
            obj.setAllocation(getAllocation());
        }

        obj.setEe(ee);
        obj.setAmount(amount);
        obj.setDiscount(discount);

        getAllocatees().add(obj);
    }

    public SalesAllocater newSalesAllocater()
    {
        SalesAllocater ee = new SalesAllocater();
        if (isPersistent())
        {
            //If this allocation has been saved then ee's we add to it can have their keys.
            //otherwise we need to wait and do it in saveAllDetails
            ee.setAllocation(getAllocation());
        }
        getAllocators().add(ee);
        return ee;
    }

    /**
     * Builds an allocator from a ledger serial and amount and adds it to the list without
     * returning it.
     */
    public void newSalesAllocater(   int er
                                     , BigDecimal amount)
      {
          SalesAllocater obj = new SalesAllocater();
          if (isPersistent())
          {
              //If this allocation has been saved then ee's we add to it can have their keys.
              obj.setAllocation(getAllocation());
          }
          obj.setEr(er);
          obj.setAmount(amount);

          getAllocators().add(obj);
      }


    /**
     * Reverses out the amounts and sets the deleted flag on the Allocation,
     * er's and ee's
     *
     */
    public void reverseAndSave(){
        // Ledger, customer and allocation updates share one transaction. A JDataUserException is
        // wrapped and a RuntimeException rethrown, both after rollback, and commit is reached only
        // when every update succeeds.
        DBConnection.startTransaction();

        try{
            for (Iterator it = getAllocatees().iterator(); it.hasNext(); ) {
                SalesAllocatee ee = ((SalesAllocatee) it.next());
                // Each allocatee's ledger row gets back amount plus discount, for example 90.00 +
                // 10.00 raises os by 100.00 on the row whose ser equals getEe().
                Helper.executeUpdate("UPDATE sledger SET os = os + " + (ee.getAmount().add( ee.getDiscount())) +
                                    " WHERE ser = " + ee.getEe());
                ee.setDeleted();
                ee.save();
            }

            for (Iterator itr = getAllocators().iterator(); itr.hasNext();){

                SalesAllocater er = ((SalesAllocater) itr.next());
                // Each allocator's amount goes back both to its own ledger row and to the
                // customer's unallocated total, so a 250.00 allocator raises each by 250.00.
                Helper.executeUpdate("UPDATE sledger SET os = os + " + (er.getAmount()) +
                                    " WHERE ser = " + er.getEr());
                Helper.executeUpdate("UPDATE cust SET unallocated = unallocated + " + er.getAmount() +
                                    " WHERE depot = " + getAcdepot() + " AND cod ='" + getCust().replaceAll("'", "''") + "'");
                er.setDeleted();
                er.save();
            }
            // Now reverse out the allocation itself
            setDeleted();
            save();
        }catch(JDataUserException je){
            DBConnection.rollback();
            throw new JDataRuntimeException("Error Reversing Allocation", je);
        }
        catch(RuntimeException re){
            DBConnection.rollback();
            throw re;
        }


        DBConnection.commit();
    }


    /**
     * The row is/may be deleted or in creation so the save operation is
     * familiar - although the relationships here *arn't* using mappings
     * so therefore require additional saves.
     *
     */
    public void saveAllDetails()
    {
        try
        {
            // Each call draws a new number from Dparams and sets it on the header, whether or not
            // the row is already stored.
            int alloc = Dparams.getNextAllocation();
            setAllocation(alloc);

            if (allocators != null)
            {
                for (Iterator it = allocators.iterator(); it.hasNext(); )
                {
                    SalesAllocater er = ((SalesAllocater) it.next());
                    // Only children that are unsaved and not deleted take the new number; stored
                    // children keep theirs. Every child is saved either way, so deleted ones are
                    // written as deletions.
                    if (!er.isPersistent() && !er.isDeleted())
                    {
                        er.setAllocation(alloc);
                    }
                    er.save();
                }
            }

            if (allocatees != null)
            {
                for (Iterator itr = allocatees.iterator(); itr.hasNext(); )
                {
                    SalesAllocatee ee = ((SalesAllocatee) itr.next());
                     if (!ee.isPersistent() && !ee.isDeleted())
                     {
                         ee.setAllocation(alloc);
                     }
                     ee.save();
                }
            }
            // The header is saved after its children.
            save();
        }catch(Throwable e){
            // Any failure, checked or not, is wrapped as a JDataRuntimeException.
            throw new JDataRuntimeException("Error saving SalesAllocation [ROLLBACK]", e);
        }
    }


    /**
     * This method is called before reversing the allocation.

     * @param allocation int - the allocation to check.
     * @param cust Customer - the customer the allocation must belong to.
     * @return boolean - If true the allocation should be reversed.
     */
    public static boolean isInBalance(int allocation, Customer cust)
    {

        // Check if customer matches to allocation

        ResultSet rs = Helper.executeQuery("SELECT count(*) FROM sallocper " +
                                           "WHERE allocation  = " + allocation +
               " AND acdepot = " + cust.getDepot() + " AND cust = '" + cust.getCod().replaceAll("'", "''") + "'" );

        // Exactly one sallocper row must match the allocation, depot and customer. A count of 0 or
        // more than 1 is logged and throws, rather than returning false.
        try
        {
            rs.next();
            int result = rs.getInt(1);
            if (result != 1)
            {
                StringBuffer sb = new StringBuffer();
                sb.append("\nError checking Allocation[").append(allocation).append("] in balance \n");
                sb.append(" - Customer = ").append(cust.getDepot()).append(" / ").append(cust.getCod()).append("\n");
                sb.append(" - Results found matching allocation [").append(result).append("]\n");
                Logger.getLogger("JData").info(sb.toString());
                throw new RuntimeException("Allocation cannot be reversed. Error matching Allocation to Customer.");

            }
        }
        catch (SQLException ex)
        {
            throw new JDataRuntimeException("Error checking Allocation in Balance", ex);
        }



        // work out if the allocation total er and ee amounts aer equal;
        ResultSet results = Helper.executeQuery("select 'er', sum( amount ) from sallocer where allocation = " + allocation +
      " union" + " select 'ee', sum( amount + discount )" +
      " from sallocee where allocation = " + allocation);
        // No result set from the sums query gives false, so the reversal is refused.
        if(results == null) return false;

        BigDecimal er = null, ee = null;
        try{
        // The first row's sum is taken as er and the second as ee; the label in the first column
        // is not read.
        results.next();
        er = results.getBigDecimal(2);
        results.next();
        ee = results.getBigDecimal(2);
        }catch(SQLException e){
            throw new JDataRuntimeException("Error checking Allocation in Balance", e);
        }

        // compareTo ignores scale, so 250.0 and 250.00 are equal. Example: allocators totalling
        // 250.00 against allocatees of 240.00 + 10.00 discount balance and give true; 240.00
        // against 250.00 logs a warning and gives false.
        if (er.compareTo(ee) != 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("Reversal of allocation failed because its out of balance.");
            sb.append("\n     Allocation = ").append(allocation);
            sb.append("\n     Total Er   = ").append(er.toString());
            sb.append("\n     Total Ee   = ").append(ee.toString());
            Logger.getLogger("JData").warning(sb.toString());

            return false;
        }
		Helper.killResultSet(results);
        return true;
    }
}
