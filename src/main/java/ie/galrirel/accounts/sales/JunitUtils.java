/*
 * Resets a test database to a fixed base state. It deletes every row from ten tables, saves four
 * customers, then rebuilds the dparams and trans tables. main loads a configuration file and opens
 * a named connection before it calls setupBaseData, so the static helpers expect a connection to
 * be open already. A JDataUserException from any save is rethrown unchecked, which stops the setup
 * partway, with the earlier deletes and saves already done.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

public class JunitUtils 
{
	/**
	 * The configuration must exist before the connection opens, and both must come before any
	 * delete or save.
	 */
	public static void main(String[] args) 
	{
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("jtest");
		setupBaseData();
	}
	

	public static void setupBaseData()
	{
				
		// These tables are cleared first so that each run starts from the same contents.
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
		try
		{
			// All four customers get depot 1, a zero balance, a zero unallocated amount and null
			// last-payment fields; only the name, address lines and code differ.
			Customer cust = new Customer();
			cust.setNam("Sample Software [test]");
			cust.setAdd1("\"Example House\"");
			cust.setAdd2("Example Lane");
			cust.setAdd3("Exampletown");
			cust.setCod("JPO0001");
			cust.setDepot((short)1);
			// new BigDecimal(0.0) yields zero with scale 0.
			cust.setBalance(new BigDecimal(0.0));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.0));
			cust.save();
			cust = null;
			
			cust = new Customer();
			cust.setNam("Uncle Sams WMD Inc [test]");
			cust.setAdd1("1255 East 23rd St");
			cust.setAdd2("New York");
			cust.setAdd3("New York");
			cust.setCod("USA0001");
			cust.setDepot((short)1);
			cust.setBalance(new BigDecimal(0.0));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.0));
			cust.save();
			cust = null;
			
			cust = new Customer();
			cust.setNam("London Hire Sales [test]");
			cust.setAdd1("Charing Cross Road");
			cust.setAdd2("Charing Cross");
			cust.setAdd3("London");
			cust.setCod("LON0001");
			cust.setDepot((short)1);
			cust.setBalance(new BigDecimal(0.0));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.0));
			cust.save();			

			cust = new Customer();
			cust.setNam("Sample Person [test]");
			cust.setAdd1("China Roa");
			cust.setAdd2("Peking Square");
			cust.setAdd3("Peoples Republic of China");
			cust.setCod("CHE0001");
			cust.setDepot((short)1);
			cust.setBalance(new BigDecimal(0.0));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.0));
			cust.save();			
			
			
		}catch(JDataUserException jde)
		{
			// Only the message text of the cause is kept, and its stack trace is lost.
			throw new RuntimeException("Error creating test Customers " + jde.getMessage());
		}
		
		// Both helpers clear their own tables before they save, so they can also be called on
		// their own.
		setUpDparams();
		setUpTrans();
		
		System.out.println("Accounts Sales Base Data Setup Complete");
	}
	
	/**
	 * Saves a customer with the given depot, code and name, blank address lines and zero amounts,
	 * and returns the saved object for the caller to use further.
	 */
	public static Customer createCustomer(short depot, String code, String name)
	{
		Customer cust = new Customer();
		try
		{
			cust.setDepot(depot);
			cust.setNam(name);
			cust.setAdd1("");
			cust.setAdd2("");
			cust.setAdd3("");
			cust.setCod(code);
			cust.setBalance(new BigDecimal(0.0));
			cust.setLastPaid(null);
			cust.setLastPay(null);
			cust.setUnallocated(new BigDecimal(0.0));
			cust.save();			
		}catch(JDataUserException jde)
		{
			throw new RuntimeException("Error creating test Customer " + jde.getMessage());
		}
		return cust;
	}

	/**
	 * Deletes every dparams row and then saves exactly one new row with fixed periods, allocation
	 * 1, lodgement 1, and 30 for both credit days and archive life.
	 */
	public static void setUpDparams()
	{
		Helper.executeUpdate("delete from dparams");
		
		Dparams dp = new Dparams();
		// One calendar is reused; each set call changes the year, month and day but keeps the time
		// of day taken when the calendar was built.
		java.util.GregorianCalendar aCal = new java.util.GregorianCalendar();
			
		aCal.set(2005, java.util.Calendar.DECEMBER, 31);
		dp.setBoyPeriod(aCal.getTime());
	
		aCal.set(2005, java.util.Calendar.JANUARY, 1);
		dp.setPeriod(aCal.getTime());
	
		dp.setAllocation(1);
		dp.setCreditDays((short)30);
		dp.setArchiveLife((short)30);
		dp.setLodgement(1);
		try
		{
			dp.save();
		}catch(JDataUserException jde)
		{
			// Unlike the other helpers, this wraps the whole cause in a JDataRuntimeException with
			// an empty message.
			throw new JDataRuntimeException("", jde);
		}

	}
	
	
	/**
	 * Rebuilds the trans table from a fixed list of codes and descriptions. The codes run from 1
	 * to 20, with 6, 9, 10 and 18 not among them.
	 */
	public static void setUpTrans()
	{
		Helper.executeUpdate("delete from trans");
		
		// One variable is reused for each type, and each row is saved before the next instance is
		// created.
		TransactionType trans = null;
		try
		{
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
		}catch(JDataUserException e)
		{
			// The cause is chained here, so its stack trace survives.
			throw new RuntimeException("Error Setting up trans types", e);
		}
	}
}
