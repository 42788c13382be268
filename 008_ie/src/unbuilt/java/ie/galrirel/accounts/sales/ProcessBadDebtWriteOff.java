/*
 * ProcessBadDebtWriteOff writes off a customer's debt as bad. A customer is set first, then
 * completeProcess calls the writeoff_bad_debt stored procedure in a named transaction. It checks
 * the returned status and adds a "Bad debt" status history entry. The finally block commits only
 * after every step has succeeded and rolls back in every other case, including unchecked
 * exceptions that pass through.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessBadDebtWriteOff
{
    Customer myCustomer = null;

    public void setCustomer(Customer cust)
    {
        if(cust == null)
            throw new RuntimeException("Customer set can not be NULL");

        // The passed object is replaced by a fresh copy loaded by depot and cod.
        myCustomer = cust;

        //Ensure that myCustomer is reloaded from the database
        myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
    }

    public void setCustomer(short depot, String cust)
    {
        myCustomer = Customer.findbyLocationCust(depot, cust);
    }

    public void completeProcess()
    {
        String sql = "{call writeoff_bad_debt(?,?,?)}";
        String tran = "processbaddebt";

        PreparedStatement ps = null;
        ResultSet rs = null;

        boolean success = false;
        try
        {
            DBConnection.startTransaction(tran);
            ps = Helper.prepareSP(sql);
            // depot, customer, operator
            ps.setShort(1, myCustomer.getDepot());
            ps.setString(2, myCustomer.getCod());
            ps.setShort(3, SystemInfo.getOperator().getCod());
            rs = ps.executeQuery(); //Using executeQuery because a result is returned

            // Per JDBC, if the procedure returns no row, the following getInt throws SQLException,
            // which is reported as "An error occurred!".
            rs.next();

            // A non-zero status carries the message text in column 2. It is converted to an
            // ApplicationException below.
            if(rs.getInt(1) != 0)
                throw new JDataRuntimeException(rs.getString(2));

            //Add a new customer status history
            CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Bad debt");

            success = true;
        }
        catch(JDataRuntimeException ex)
        {
            // Only the message is passed on, and success stays false, so the finally block rolls
            // back.
            throw new ApplicationException(ex.getLocalizedMessage());
        }
        catch(SQLException sqlExc)
        {
            throw new JDataRuntimeException("An error occurred!", sqlExc);
        }
        finally
        {
            //Commit or roll back
            if(success)
                DBConnection.commit(tran);
            else
                DBConnection.rollback(tran);

            Helper.close(rs);
            Helper.close(ps);
        }
    }

}
