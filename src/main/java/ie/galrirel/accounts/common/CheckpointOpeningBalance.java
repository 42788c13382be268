package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * This class contains the methods for calculating the Opening Balance
 * for checkpoints.
 * These are Modules that have code of the day that needs to be reconciled. 
 * The opening balance is for headers that are unreconciled at the start of a 
 * specified period.
 */
public class CheckpointOpeningBalance
{
	/* Possible Checkpoint types */
	public static final String SALES = "Sales";
	public static final String PURCHASES = "Purchases";
	
	private static final Logger log = Logger.getLogger(CheckpointOpeningBalance.class);
	/**
	 * Prepared once when the class loads and shared by every call. Each call overwrites the
	 * parameters before executing.
	 */
	private static CallableStatement sales;
	private static CallableStatement purchases;
	
	
//	Static initialisation
	static
	{
		sales = Helper.prepareSP("{call sl_open_bal(?,?)}");
		purchases = Helper.prepareSP("{call pl_open_bal(?)}");
		
	}//END Static Initialisation
	
	
	private CheckpointOpeningBalance()
	{
		
	}
	
	/**
	 * Dispatches on the exact text of SALES or PURCHASES. A null type throws NullPointerException,
	 * and any other text returns zero.
	 */
	public static BigDecimal openingBalance(String type, Period period, int depot)
	{
		if (type.equals(SALES))
		{
			return sales(period, depot);
		}
		else if (type.equals(PURCHASES))
		{
			return purchases(period);
		}
		return BigDecimal.ZERO;
	}
	
	private static BigDecimal sales(Period period, int depot)
	{
		log.info("Sales checkpoint opening balance...");
		try 
		{
			sales.setDate(1, period.getSQLDate());
			sales.setInt(2, depot);
			return query(sales);
			
		} 
		catch (SQLException sql) 
		{
			throw new RuntimeException(sql);	
		}		
	}
	
	private static BigDecimal purchases(Period period)
	{
		log.info("Purchases checkpoint opening balance...");
		try 
		{
			purchases.setDate(1, period.getSQLDate());	
		
		} 
		catch (SQLException sql) 
		{
			throw new RuntimeException(sql);	
		}
		// Outside the try because query wraps its own SQLException.
		return query(purchases);	
	}
	
	private static BigDecimal query(CallableStatement query)
	{
		ResultSet results = null;
		BigDecimal value = BigDecimal.ZERO;
		
		try 
		{
			results = query.executeQuery();
			
			while(results.next())
			{
				// Adds the third column of every row, so an empty result gives zero.
				value = value.add(results.getBigDecimal(3));			
			}			
		} 
		catch (SQLException sql) 
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			// Runs even when executing or reading fails, so the result set is always released.
			Helper.killResultSet(results);
		}
		return value;	
	}
	
}/* END CheckpointOpeningBalance */
