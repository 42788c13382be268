/*
 * ProcessBadDebtRecovery records the recovery of a customer's bad debt. The customer, amount and
 * reference are set first, then completeProcess runs the recover_bad_debt stored procedure inside
 * a named transaction. The procedure's first result column is a status: a non-zero value aborts
 * with the message from the second column. On success a customer status history entry is added.
 * The finally block commits only when every step succeeded and otherwise rolls back.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ProcessBadDebtRecovery
{
    Customer myCustomer = null;
    BigDecimal myAmount = null;
    String myReference = null;

    public void setCustomer(Customer cust)
    {
        if(cust == null)
            throw new RuntimeException("Customer set can not be NULL");

        // Reloads the customer from the database by depot and cod, so later steps use the stored
        // state rather than the passed object.
        myCustomer = cust;

        //Ensure that myCustomer is reloaded from the database
        myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
    }

    public void setCustomer(short depot, String cust)
    {
        myCustomer = Customer.findbyLocationCust(depot, cust);
    }

    public Customer getCustomer()
    {
        return myCustomer;
    }

    public void setReference(String aRef)
    {
        myReference = aRef;
    }

    public void setAmount(BigDecimal anAmount)
    {
        myAmount = anAmount;
    }

    /**
     * Calls the stored procedure recover_bad_debt within a transaction and
     * records a customer status history entry.
     */
    public void completeProcess(Operator authoriser)
    {
        // Seven positional parameters: depot, customer code, amount, reference, operating date,
        // operator code and cash account.
        String sql = "{call recover_bad_debt(?,?,?,?,?,?,?)}";
        String tran = "processbaddebtrecover";

        PreparedStatement ps = null;
        ResultSet rs = null;

        boolean success = false;
        try
        {
            DBConnection.startTransaction(tran);
            ps = Helper.prepareSP(sql);
            ps.setShort(1, myCustomer.getDepot());
            ps.setString(2, myCustomer.getCod());
            ps.setBigDecimal(3, myAmount);
            ps.setString(4, myReference);
            ps.setString(5, Helper.formatUKDate(SystemInfo.getOperatingDate()));
            ps.setShort(6, SystemInfo.getOperator().getCod());
            ps.setString(7, SystemInfo.getCashAccount());
            // A stored procedure that returns a status row is read with executeQuery.
            rs = ps.executeQuery(); //Using executeQuery because a result is returned

            rs.next();

            // The JDataRuntimeException thrown here is caught below and wrapped in
            // WrappedException, with success still false, so the transaction rolls back.
            if(rs.getInt(1) != 0)
                throw new JDataRuntimeException(rs.getString(2));

            //Add a new customer status history
            if(authoriser == null)
                CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Bad debt recovered");
            else
                CustomerStatusHistory.newEntry(myCustomer.getDepot(),
                                               myCustomer.getCod(), "Bad debt recovered", authoriser.getCod());

            success = true;
        }
        catch(Exception ex)
        {
            throw new WrappedException(ex);
        }
        finally
        {
            // The transaction is committed or rolled back before the result set and statement are
            // closed.
            DBConnection.commitOrRollback(tran, success);
            Helper.close(rs);
            Helper.close(ps);
        }
    }

}
