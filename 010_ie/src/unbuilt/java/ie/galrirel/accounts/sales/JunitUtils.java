/*
 * Resets a test database to a fixed starting state for the sales account tests. main loads the
 * configuration, opens the "jtest" connection and then calls setupBaseData. setupBaseData empties
 * the customer, ledger, invoice and allocation tables, saves four customers, and then runs
 * setUpDparams and setUpTrans. Each of those two methods empties its own table before saving fixed
 * rows, so a rerun starts again from empty tables. createCustomer is a separate helper that saves
 * one customer without clearing anything first.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

public class JunitUtils 
{

	public static void main(String[] args)
	{
		/* Connect to the test database */
		Configuration.create(LocalDirectoryManager.DCSJAVA_CONFIG_INI_PATH);
		// The configuration is created before the connection is opened, and both happen before
		// setupBaseData, so its deletes and saves run against this test database.
		DBConnection.newConnection("jtest");
		
		setupBaseData();
		
	}

	/**
		Adds various base data necessary for running the Accounts Junits
	 */
	public static void setupBaseData()
	{
		/* clear out any current data in various tables */
		Helper.executeUpdate("delete from cust");
		Helper.executeUpdate("delete from csearch");
		Helper.executeUpdate("delete from sledger");
		Helper.executeUpdate("delete from ihead");
		Helper.executeUpdate("delete from ihdetail");
		Helper.executeUpdate("delete from iodetail");
		Helper.executeUpdate("delete from iddetail");
		Helper.executeUpdate("delete from sallocee");
		Helper.executeUpdate("delete from sallocer");
		Helper.executeUpdate("delete from sallocper");
		
		// All four customers are saved inside one try block. If any save fails, the remaining
		// customers are skipped. Customers already saved stay in the table, and the failure is
		// rethrown unchecked with only the original message.
		try
		{
			Customer cust = new Customer();
			cust.setNam("Example Software [test]");
			cust.setAdd1("\"Example House\"");
			cust.setAdd2("Example Lane");
			cust.setAdd3("Example Town");
			cust.setCod("JPO0001"); 
			cust.setDepot(Short.parseShort("1"));
			// new BigDecimal(0.00) is built from a double, but zero is represented exactly, so the
			// result is 0 with scale 0.
			cust.setBalance(new BigDecimal(0.00));
			// Both payment fields are null, so each customer starts with no payment history, next
			// to a zero balance and zero unallocated amount.
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.00));
			
			cust.save();
			cust = null;
			
			cust = new Customer();
			cust.setNam("Uncle Sams WMD Inc [test]");
			cust.setAdd1("1255 East 23rd St");
			cust.setAdd2("New York");
			cust.setAdd3("New York");
			cust.setCod("USA0001"); 
			cust.setDepot(Short.parseShort("1"));
			cust.setBalance(new BigDecimal(0.00));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.00));
			cust.save();
			cust = null;
			
			cust = new Customer();
			cust.setNam("London Hire Sales [test]");
			cust.setAdd1("Charing Cross Road");
			cust.setAdd2("Charing Cross");
			cust.setAdd3("London");
			cust.setCod("LON0001"); 
			cust.setDepot(Short.parseShort("1"));
			cust.setBalance(new BigDecimal(0.00));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.00));
			cust.save();
			
			cust = new Customer();
			cust.setNam("Sample Person [test]");
			cust.setAdd1("China Roa");
			cust.setAdd2("Peking Square");
			cust.setAdd3("Peoples Republic of China");
			cust.setCod("CHE0001"); 
			cust.setDepot(Short.parseShort("1"));
			cust.setBalance(new BigDecimal(0.00));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.00));
			cust.save();

		
		} catch (JDataUserException jde)
		{
			throw new RuntimeException("Error creating test Customers " + jde.getMessage());
		}
		
		// These run only after every customer has saved, because a customer failure throws out of
		// this method first. Each one clears its own table before inserting.
		setUpDparams();
		setUpTrans();
		
		System.out.println("Accounts Sales Base Data Setup Complete");
	}

	/**
	 * Fills the address lines with empty strings and the money fields with zero, then saves and
	 * returns the saved instance. A JDataUserException is wrapped in a RuntimeException, so
	 * callers need no checked handling.
	 */
	public static Customer createCustomer ( short depot, String code, String name ){
		Customer cust = new Customer();
		try
		{
			cust.setDepot(depot);
			cust.setNam(name);
			cust.setAdd1("");
			cust.setAdd2("");
			cust.setAdd3("");
			cust.setCod(code); 
			cust.setBalance(new BigDecimal(0.00));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.00));
			cust.save();
		}catch (JDataUserException jde) {
			throw new RuntimeException("Error creating test Customer " + jde.getMessage());
		}	
		return cust;
	}
	
	public static void setUpDparams()
	{
		Helper.executeUpdate("delete from dparams");
		
		Dparams dp = new Dparams();
		GregorianCalendar aCal = new GregorianCalendar();
		// GregorianCalendar months are zero-based, so month 11 is December and month 0 is January.
		// set(year, month, day) leaves the hour, minute and second fields at the time the calendar
		// was created.
		aCal.set(2005, 11, 31);
		dp.setBoyPeriod(aCal.getTime());
		// The same calendar is reused for the second value. Only the year, month and day change,
		// so both values carry the same time of day.
		aCal.set(2005, 0, 1);
		dp.setPeriod(aCal.getTime());
		dp.setAllocation(1);
		dp.setCreditDays(Short.parseShort("30"));
		dp.setArchiveLife(Short.parseShort("30"));
		dp.setLodgement(1);
		
		try
		{
			dp.save();
		}catch (JDataUserException jde)
		{
		    // Rethrown unchecked with an empty message. The JDataUserException is kept as the
		    // cause.
		    throw new JDataRuntimeException("", jde);
		}
	}
	
	public static void setUpTrans()
	{
		Helper.executeUpdate("delete from trans");
		
		TransactionType trans = null;
		
		try
		{
			// Transaction codes go up to 20, but 6, 9, 10 and 18 are never created here.
			trans = new TransactionType();
			trans.setCod((short)1);
			trans.setDescription("Opening Balance");
			trans.save();		
			
			trans = new TransactionType();
			trans.setCod((short)2);
			trans.setDescription("Invoice");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)3);
			trans.setDescription("Refund");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)4);
			trans.setDescription("Dr Journal");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)5);
			trans.setDescription("Dr Adjustment");
			trans.save();
	
			
			trans = new TransactionType();
			trans.setCod((short)7);
			trans.setDescription("Cash Dr Adjust");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)8);
			trans.setDescription("Invoice*");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)11);
			trans.setDescription("Deposit");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)12);
			trans.setDescription("Cr Note");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)13);
			trans.setDescription("Payment");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)14);
			trans.setDescription("Cr Journal");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)15);
			trans.setDescription("Discount");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)16);
			trans.setDescription("Bad Debt W/O");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)17);
			trans.setDescription("Cash Cr Adjust");
			trans.save();
			
			trans = new TransactionType();
			trans.setCod((short)19);
			trans.setDescription("Cr Adjustment");
			trans.save();

			trans = new TransactionType();
			trans.setCod((short)20);
			trans.setDescription("Unallocated");
			trans.save();	
		} catch (JDataUserException e) 
		{
			// The first save that fails stops the remaining inserts. Types saved before it stay in
			// the table.
			throw new RuntimeException("Error Setting up trans types", e);
		}
	}
}
