/*
 * Test-data loader: main reads config.ini from LocalDirectoryManager.DCSJAVA_PATH, opens the
 * "jtest" connection and runs setupBaseData. setupBaseData empties the purchase-ledger tables,
 * sets the base currency to the home currency, then saves four suppliers, one Pparams row and ten
 * PLTransType rows, in that order. The two createSupplier helpers find a supplier by code or make
 * a new one, overwrite its code, name and currency, and save it.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Summary description for JunitUtils.
 * This class sets up a bunch of test data for core tests.
 *  
 */
public class JunitUtils {
	// Get Some useful system characteristics
	public static final String _USER_HOME = System.getProperty("user.home");
	public static final String _SEPARATOR = System.getProperty("file.separator");

	public JunitUtils() {
		super();
	}

	public static void main(String[] args) {
		// perform load of config.ini from local folder
		// important that this is done before any other configuration values
		// are requested

		Configuration.create(LocalDirectoryManager.DCSJAVA_PATH + "config.ini");
		// setupBaseData runs its deletes and saves after this, so a connection has to be open
		// first.
		DBConnection.newConnection("jtest");
		setupBaseData();
	}

	public static void setupBaseData() {
		// Each table is cleared with its own statement in this order; no transaction is opened
		// here.
		Helper.executeUpdate("delete from psearch");
		Helper.executeUpdate("delete from pledger");
		Helper.executeUpdate("delete from pdetails");
		Helper.executeUpdate("delete from pparams");
		Helper.executeUpdate("delete from pccdetails");
		Helper.executeUpdate("delete from palloc");
		Helper.executeUpdate("delete from pallocee");
		Helper.executeUpdate("delete from pallocer");
		Helper.executeUpdate("delete from pallocper");
		Helper.executeUpdate("delete from supplier");
		// Base currency is set before any supplier with money fields is built or saved.
		Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());

		// A save failure aborts the remaining suppliers and is rethrown as a RuntimeException
		// carrying only the message text.
		try {
			// Set up 1st Supplier
			Supplier supp = new Supplier();
			supp.setNam("Example Systems [test]");
			supp.setAddr1("'Example House'");
			supp.setAddr2("Sample Lane");
			supp.setAddr3("Testtown");
			supp.setCod("JPOINT");
			// new BigDecimal(0.0) is exactly zero, so every balance and turnover field starts at
			// zero.
			supp.setAgreed(new BigDecimal(0.0));
			supp.setBalance(new BigDecimal(0.0));
			supp.setCurrency("IR");
			supp.setLastPaid(null);
			supp.setLastPay(null);
			supp.setTurnoverCm(new BigDecimal(0.0));
			supp.setTurnoverYtd(new BigDecimal(0.0));
			supp.setUnallocated(new BigDecimal(0.0));
			supp.save();

			supp = null;
			// A fresh Supplier object is built for each record instead of reusing the one just
			// saved.
			supp = new Supplier();

			// 2nd Supplier
			supp.setNam("Uncle Sams WMD Inc [test]");
			supp.setAddr1("1255 East 23rd St");
			supp.setAddr2("New York");
			supp.setAddr3("New York");
			supp.setCod("USASAM");
			supp.setAgreed(new BigDecimal(0.0));
			supp.setBalance(new BigDecimal(0.0));
			supp.setCurrency("US");
			supp.setLastPaid(null);
			supp.setLastPay(null);
			supp.setTurnoverCm(new BigDecimal(0.0));
			supp.setTurnoverYtd(new BigDecimal(0.0));
			supp.setUnallocated(new BigDecimal(0.0));
			supp.save();

			supp = null;
			supp = new Supplier();

			// 3rd Supplier
			supp.setNam("London Hire Sales [test]");
			supp.setAddr1("Charing Cross Road");
			supp.setAddr2("Charing Cross");
			supp.setAddr3("London");
			supp.setCod("LONDON");
			supp.setAgreed(new BigDecimal(0.0));
			supp.setBalance(new BigDecimal(0.0));
			supp.setCurrency("ST");
			supp.setLastPaid(null);
			supp.setLastPay(null);
			supp.setTurnoverCm(new BigDecimal(0.0));
			supp.setTurnoverYtd(new BigDecimal(0.0));
			supp.setUnallocated(new BigDecimal(0.0));
			supp.save();

			// 4th Supplier
			supp = new Supplier();
			supp.setNam("Alan Sample [test]");
			supp.setAddr1("China Roa");
			supp.setAddr2("Peking Square");
			supp.setAddr3("Peoples Republic of China");
			supp.setCod("SAMPLE");
			supp.setAgreed(new BigDecimal(0.0));
			supp.setBalance(new BigDecimal(0.0));
			supp.setCurrency("ST");
			supp.setLastPaid(null);
			supp.setLastPay(null);
			supp.setTurnoverCm(new BigDecimal(0.0));
			supp.setTurnoverYtd(new BigDecimal(0.0));
			supp.setUnallocated(new BigDecimal(0.0));
			supp.save();
		}
		catch (JDataUserException jde) {
			throw new RuntimeException("Error creating test suppliers " + jde.getMessage());
		}
		// Set Up Pparams
		setUpPparams();
		// set up PLtrans
		setUpPtrans();
		
		System.out.println("Accounts Purchases Base Data Setup Complete");
	}

	public static void setUpPparams() {
		Pparams pp = new Pparams();
		GregorianCalendar aCal = new GregorianCalendar();
		// Only year, month and day are set, so the time of day stays at the moment the calendar
		// was created.
		aCal.set(2004, Calendar.DECEMBER, 31);

		pp.setAllocation(1);
		// End of year is set to 31 December 2004.
		pp.setEoy(aCal.getTime());

		pp.setLife((short) 3);
		// The same calendar is reused, so the period's time of day matches eoy; getTime returned a
		// new Date, so eoy keeps its value.
		aCal.set(2004, Calendar.JANUARY, 1);
		pp.setPeriod(aCal.getTime());

		try {
			pp.save();
		}
		catch (JDataUserException jde) {
			// Rethrown with an empty message and the original exception as cause.
			throw new JDataRuntimeException("", jde);
		}

	}
	public static void setUpPtrans() {
		PLTransType ptrans = null;

		try {
			// Codes 1 to 4 and 11 to 16 are saved one at a time, so a failure part way leaves the
			// earlier types saved.
			ptrans = new PLTransType();
			ptrans.setCod((short) 1);
			ptrans.setDescription("Opening Balance");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 2);
			ptrans.setDescription("Invoice");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 3);
			ptrans.setDescription("Journal Credit");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 4);
			ptrans.setDescription("Loss On Exchange");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 11);
			ptrans.setDescription("Credit Note");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 12);
			ptrans.setDescription("Payment (Cheque)");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 13);
			ptrans.setDescription("Journal Debit");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 14);
			ptrans.setDescription("Discount");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 15);
			ptrans.setDescription("Gain on Exchange");
			ptrans.save();
			ptrans = new PLTransType();
			ptrans.setCod((short) 16);
			ptrans.setDescription("Payment (EFT)");
			ptrans.save();
		}
		catch (JDataUserException e) {
			throw new RuntimeException("Error Setting up ptrans Accounts", e);
		}
	}
	public static Supplier createSupplier(String cod) {
		Supplier S = null;
		try {
			// findbyPK throws JDataNotFoundException when no supplier has this code, and that is
			// the only case where a new one is made.
			S = Supplier.findbyPK(cod);
		}
		catch (JDataNotFoundException nf) {
			S = new Supplier();
		}
		// An existing supplier is overwritten too, e.g. calling createSupplier("ABC") twice saves
		// the same code again with name NONAME and the home currency.
		S.setCod(cod);
		S.setNam("NONAME");
		S.setCurrency(SystemConfiguration.getHomeCurrency());
		try { S.save(); 
		}
		catch (JDataUserException e) {
			// The JDataUserException is not attached as the cause, so only this message reaches
			// the caller.
			throw new JDataRuntimeException("Error Creating Test Supplier");
		}
		return S;
	}

	/**
	 * Same find-or-create flow, but with the name and currency supplied by the caller.
	 */
	public static Supplier createSupplier(String cod, String name, String currency) {
		Supplier S = null;
		try {
			S = Supplier.findbyPK(cod);
		}
		catch (JDataNotFoundException nf) {
			S = new Supplier();
		}
		S.setCod(cod);
		S.setNam(name);
		S.setCurrency(currency);
		try {
			S.save();
		}
		catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Test Supplier");
		}
		return S;
	}}
