package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class handles the various credit checking done against customer balances.
 * 
 */
public class CustomerCreditCheck 
{
	/**
	 * Prepared once at class load on the connection current then, and shared by every instance and
	 * call. An SQLException there stops the class from loading.
	 */
	private static PreparedStatement stat = null; 
	
	private boolean passed = false;
	
	static
	{
		try
		{
			// The case appears as an inline if-then-else where if typ > 10 then os*-1.0 else os end !
			stat = DBConnection.getConnection().prepareStatement("select sum(CASE WHEN (typ > 10 ) THEN (os * '-1.00') ELSE os END) from sledger where depot=? and cod=?" );
		}
		catch (SQLException ex)
		{
			throw new RuntimeException( ex );
		}
	}

	
	
	/**
	 * Assume an amount of zero.
	 */
	public boolean creditCheck(Customer customer)
	{
		return creditCheck( customer, BigDecimal.ZERO );
	}
	
	

	/**
	 * Credit Check.
	 */
	public boolean creditCheck(Customer customer, BigDecimal amount)
	{		

		// If this is the store customer, and using the default cash account, return true
		if ( customer.getDepot() == SystemInfo.getDepot().getCod() && customer.getCod().equals(SystemInfo.getDepot().getDefaultCash()) )
		{
			return true;
		}
		
		
		// Once passed is true, later checks on this instance return true without querying again,
		// whatever the amount. A false result is checked again on the next call.
		if ( passed == false )
		{
			
			BigDecimal creditLimit = customer.getLimit();	// In CreditLimit
			if ( creditLimit == null)
				creditLimit = BigDecimal.ZERO;

		
			// A null limit counts as zero. So an account customer with no limit passes without any
			// balance check.
			if (	customer.isAccountCustomer() 		// Flag Set ?
			    && 	creditLimit.compareTo( BigDecimal.ZERO ) == 0 )	// Credit Limit zero
				passed = true;
			else		
			{		    
				BigDecimal realBalance = getCustomerBalance(customer.getDepot(), customer.getCod());
							
				realBalance = realBalance.add(amount); 

				// For example, a balance of 900 plus an amount of 200 gives 1100. Against a limit
				// of 1000 that asks for a password. A total exactly equal to the limit passes.
				if (realBalance.compareTo(creditLimit) > 0)
				{
					OperatorHasAuthority auth = new OperatorHasAuthority(false, false);
					auth.setMessage("Credit limit exceeded! Enter password:");
					
					passed = auth.isAuthorised();		    		// Ask for Passwd 
				}
				else
					passed = true;

			}
		}
		
		return passed;
	}		
	
	
	
    public static BigDecimal getCustomerBalance(int depot, String cod) 
    {                
        // Get actual balance, look down sales ledger, and negate any credits.
        ResultSet results = null;
        BigDecimal amount = BigDecimal.ZERO;
        
        try
        {
        	stat.setInt(1, depot);
        	stat.setString(2, cod);
        	
            results = stat.executeQuery();
            BigDecimal add = null;
    
            while( results.next() ) 
            {
                // The sum gives one row, which is null when no ledger rows match. That is treated
                // as zero.
                add = results.getBigDecimal( 1 );
                if ( add == null )
                    add = BigDecimal.ZERO;
                
                amount = amount.add( add );
            }
        }
        catch ( SQLException sql )
        {
            throw new RuntimeException( sql );
        }
        finally
        {
            Helper.killResultSet( results );
        }
        
        return amount;
    }	
	
	
    
}
