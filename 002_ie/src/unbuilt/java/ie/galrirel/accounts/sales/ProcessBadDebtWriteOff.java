package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Handles marking a customer as bad debt</p>
 * 
 */
public class ProcessBadDebtWriteOff {

	Customer myCustomer = null;
	
	/**
	 * Sets the customer, re-reading it from the database
	 * @param cust
	 */
	public void setCustomer(final Customer cust){
		
		// Rejecting null here keeps the getDepot call below from failing with a
		// NullPointerException.
		if (cust == null){
			throw new RuntimeException("Customer set can not be NULL");
		}
		
		this.myCustomer = cust;
		
		// Re-read the customer by depot and code
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
	}
	
	/**
	 * Sets the customer by depot and customer code
	 * @param cust
	 */
	public void setCustomer(final short depot, final String cust){
		this.myCustomer = Customer.findbyLocationCust(depot, cust);
	}

	public void completeProcess(){
		
		final String sql = "execute procedure writeoff_bad_debt(?,?,?)";
		final String tran = "processbaddebt";
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		// Will need to rollback unlesss things go well
		boolean success = false;
		
		try{
			DBConnection.startTransaction(tran);
			
			ps = DBConnection.getConnection().prepareStatement(sql);
			
			ps.setShort(1, myCustomer.getDepot());
			ps.setString(2, myCustomer.getCod());
			ps.setShort(3, SystemInfo.getOperator().getCod());
			
			rs = ps.executeQuery();
			rs.next();
			
			// Check good for int being zero
			if (rs.getInt(1) != 0){
				// A non-zero status fails the write-off; the column 2 text is rethrown by the
				// catch below as an ApplicationException, so the finally block rolls back.
				throw new JDataRuntimeException(rs.getString(2));
			}		
			
			// Success
			CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Bad debt");
			// Set only after the history entry is written, so a failure there also rolls back the
			// write-off.
			success = true;

		}catch (JDataRuntimeException ex){
			// Wrap exceptions
			throw new ApplicationException(ex.getLocalizedMessage());
			
		}catch (SQLException sqlExc){
			throw new JDataRuntimeException("An error occurred!", sqlExc);

		}finally{
			if (success){
				DBConnection.commit(tran);	
			}else{
				DBConnection.rollback(tran);
			}
			Helper.close(rs);
			Helper.close(ps);
		}
	}
}
