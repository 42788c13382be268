/*
 * Seeds an accounting database with fixed test data for the nominal ledger: an account tree, cost
 * centres, reserved account mappings, a control record and posting sources, plus sample balances
 * and transactions. Each setUp method builds one entity per row, fills it through setters and
 * writes it with save, or insert for the control record. Each one turns the checked persistence
 * exception into an unchecked one, so callers need no try block. setupBaseData empties the tables
 * through deleteBaseData and then runs the tree, cost-centre, reserved-account, control and source
 * steps in that order. main loads config.ini and opens the jtest connection before calling it.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Utilities for use in Unit Testing.
 *
 */
public class JunitUtils
{

	/**
	 * 	Set Up the Nominal Account Tree
	 *
	 */
	public static boolean setUpNominalTree()
	{
		// Each entry: code|cc required|description|leafs|parent|trading
		// An empty parent means the account has no parent.
		String [ ] nominalDef = {

				"BALANC|N|Balance Account|0||N",
				"TRADIN|Y|Trading|0|BALANC|Y",
				"EXPENS|Y|Total Expenses|0|TRADIN|Y",
				"EXRENT|Y|Rent and Rates|0|EXPENS|Y",
				"EXDEPN|Y|Depreciation Expense|0|EXPENS|Y",
				"PLONDI|Y|Profit/Loss on Disposal|0|EXPENS|Y",
				"EXPOST|Y|Postage and Stationery|0|EXPENS|Y",
				"BADDBT|Y|Bad Debts|0|EXPENS|Y",
				"BDRCVR|Y|Bad Debts Recovered|0|EXPENS|Y",
				"GROSS|Y|Gross Profit|0|TRADIN|Y",
				"COSALE|Y|Cost Of Sales|0|GROSS|Y",
				"OPNSTK|Y|Opening Stock|0|COSALE|Y",
				"PURCH|Y|Total Purchases|0|COSALE|Y",
				"CLOSTK|Y|Closing Stock|0|COSALE|Y",
				"PUSPAR|Y|Purchase Of Spares|0|PURCH|Y",
				"PUMISC|Y|Miscellaneous Purchases|0|PURCH|Y",
				"SALES|Y|Total Sales|0|GROSS|Y",
				"SACONS|Y|Consumable Sales|0|SALES|Y",
				"SAHIRE|Y|Hire Income|0|SALES|Y",
				"NETASS|N|Net Assets|0|BALANC|N",
				"FIXASS|N|Fixed Assets|0|NETASS|N",
				"BUILD|N|Buildings At Cost|0|FIXASS|N",
				"EQCOST|N|Equipment At Cost|0|FIXASS|N",
				"FIXFIT|N|Fixtures and Fittings|0|FIXASS|N",
				"NETCUR|N|Net Current Assets|0|NETASS|N",
				"CURASS|N|Current Assets|0|NETCUR|N",
				"EQDISP|N|Equipment Disposal|0|CURASS|N",
				"EQDEPN|N|Equipment Depreciation|0|CURASS|N",
				"DEBTOR|N|Debtors|0|CURASS|N",
				"BANK01|N|Bank Account|0|CURASS|N",
				"CASH01|N|Cash Account|0|CURASS|N",
				"STOCK|N|Balance Sheet Stock|0|CURASS|N",
				"CURLIA|N|Current Liabilities|0|NETCUR|N",
				"CORTAX|N|Corporation Tax|0|CURLIA|N",
				"CREDIT|N|Creditors|0|CURLIA|N",
				"ACCRUE|N|Accruals|0|CURLIA|N",
				"VAT|N|VAT Due|0|CURLIA|N"

		};

		// Holds only the current row's account; a new Nominal is built for each row, so no field
		// set for one account carries over to the next.
		Nominal	anom	= null;

		try
		{
			// Rows are saved in array order, and every parent code appears on an earlier row than
			// its children, so the tree is written from BALANC downwards.
			for ( int j = 0; j < nominalDef.length; j++ )
			{
				// The -1 limit keeps trailing empty fields. A row ending in '|', such as
				// 'X|N|d|0|P|', splits into six parts, while the default limit would drop the last
				// one and leave five. The root row's empty parent sits between '0' and 'N', so it
				// yields an empty string at index 4 either way.
				String [ ] details = nominalDef[ j ].split( "\\|", -1 );

				for ( int i = 0; i < details.length; i++ )
				{
					// Trimming lets a padded entry such as ' EXPENS ' match a code exactly; a
					// blank parent stays an empty string and is turned into null below.
					details[ i ] = details[ i ].trim( );
				}

				anom = new Nominal( );

				// Only rows with exactly six fields are saved. Any other row is skipped without an
				// error, so a missing or extra '|' silently drops that account.
				if ( details.length == 6 )
				{
					anom.setCod( details[ 0 ] );
					// The Y/N flags are stored as given. In the data, every account from TRADIN
					// down has both CcReq and Trading set to Y, and BALANC, NETASS and every
					// account under NETASS have both set to N.
					anom.setCcReq( details[ 1 ] );
					anom.setDescription( details[ 2 ] );
					// The leafs field must parse as a short. A value such as 'x' or '' throws
					// NumberFormatException, which the JDataUserException handler below does not
					// catch.
					anom.setLeafs( Short.parseShort( details[ 3 ] ) );
					// An empty parent becomes null, marking the root; for BALANC this calls
					// setParent(null) rather than passing an empty code.
					anom.setParent( details[ 4 ].length( ) == 0 ? null : details[ 4 ] );
					anom.setTrading( details[ 5 ] );

					anom.save( );
				}

				anom = null;
			}
			
			// Reaching here means every row was handled; any failure leaves by exception, so the
			// method never returns false.
			return true;
		}
		catch ( JDataUserException je )
		{
			// The checked exception is rethrown unchecked with a message naming this step, and the
			// original error is kept as the cause.
			throw new RuntimeException("Error Setting up Nominal Tree",je);
		}
	}

	


	/**
	 * 	Set Up Reserved Accounts
	 *
	 */
	public static void setUpReservedAccounts() 
	{
		
		// Each ReservedAccount pairs a key name with a nominal account code and a postable flag.
		// The variable is reused, but every block builds a fresh instance before setting fields.
		ReservedAccount racc	= null;
		
		try
		{
			// Debtors
			
			racc = new ReservedAccount( );
			// These key names and codes match the string settings written in setUpNominalControl,
			// for example debtors to DEBTOR. Changing a mapping in one place leaves the other
			// unchanged unless both are edited.
			racc.setKeyName( "debtors" );
			racc.setAccountCode( "DEBTOR" );
			// Postable is false for debtors, creditors, creditor_total and retained, and true for
			// every other key in this method.
			racc.setPostable( false );
			racc.save( );
			
			// Creditors
			
			racc = new ReservedAccount( );
			racc.setKeyName( "creditors" );
			racc.setAccountCode( "CREDIT" );
			racc.setPostable( false );
			racc.save( );
			
			// Creditor Total
			
			racc = new ReservedAccount( );
			racc.setKeyName( "creditor_total" );
			// creditor_total points at CURLIA, the parent of CREDIT in the nominal tree, rather
			// than at CREDIT itself.
			racc.setAccountCode( "CURLIA" );
			racc.setPostable( false );
			racc.save( );
			
			// Discount Allowed
			
			racc = new ReservedAccount( );
			racc.setKeyName( "disc_allowed" );
			racc.setAccountCode( "DISCAL" );
			racc.setPostable( true );
			racc.save( );
			
			// Discount Received
			
			racc = new ReservedAccount( );
			racc.setKeyName( "disc_received" );
			racc.setAccountCode( "DISCRE" );
			racc.setPostable( true );
			racc.save( );
			
			// VAT Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "vat" );
			racc.setAccountCode( "VAT" );
			racc.setPostable( true );
			racc.save( );
			
			// Retained Earnings Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "retained" );
			// The retained key maps to TRADIN, the trading branch of the tree, not to a leaf
			// account.
			racc.setAccountCode( "TRADIN" );
			racc.setPostable( false );
			racc.save( );
			
			// Petty Cash
			
			racc = new ReservedAccount( );
			racc.setKeyName( "petty_cash" );
			racc.setAccountCode( "DEPOSI" );
			racc.setPostable( true );
			racc.save( );
			
			// Equipment
			
			racc = new ReservedAccount( );
			racc.setKeyName( "equipment" );
			racc.setAccountCode( "EQCOST" );
			racc.setPostable( true );
			racc.save( );
			
			// Disposals
			
			racc = new ReservedAccount( );
			racc.setKeyName( "disposals" );
			racc.setAccountCode( "EQDISP" );
			racc.setPostable( true );
			racc.save( );
			
			// Equipment Accumulated Depreciation
			
			racc = new ReservedAccount( );
			racc.setKeyName( "dep_accum" );
			racc.setAccountCode( "EQDEPN" );
			racc.setPostable( true );
			racc.save( );
			
			// P&L on Disposal
			
			racc = new ReservedAccount( );
			racc.setKeyName( "plondisp" );
			racc.setAccountCode( "PLONDI" );
			racc.setPostable( true );
			racc.save( );
			
			// Depreciation Expense Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "dep_expense" );
			racc.setAccountCode( "EXDEPN" );
			racc.setPostable( true );
			racc.save( );
			
			racc = new ReservedAccount( );
			racc.setKeyName( "plonex" );
			racc.setAccountCode( "PLONEX" );
			racc.setPostable( true );
			racc.save( );
			
			// Equipment Cost Suspense Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "equip_suspense" );
			racc.setAccountCode( "EQSUSP" );
			racc.setPostable( true );
			racc.save( );
			
			// Default Accrual Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "accruals" );
			racc.setAccountCode( "ACCRUE" );
			racc.setPostable( true );
			racc.save( );
			
			// Default Capital Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "capital" );
			racc.setAccountCode( "CAPITL" );
			racc.setPostable( true );
			racc.save( );
			
			// Bad Debts Account
			
			racc = new ReservedAccount( );
			racc.setKeyName( "bad_debts" );
			racc.setAccountCode( "BADDBT" );
			racc.setPostable( true );
			racc.save( );
			
			// Bad Debts Recovered
			
			racc = new ReservedAccount( );
			racc.setKeyName( "bd_recovered" );
			racc.setAccountCode( "BDRCVR" );
			racc.setPostable( true );
			racc.save( );
			
			// Opening Stock
			
			racc = new ReservedAccount( );
			racc.setKeyName( "opening_stock" );
			racc.setAccountCode( "OPNSTK" );
			racc.setPostable( true );
			racc.save( );
			
			// Closing Stock 
			
			racc = new ReservedAccount( );
			racc.setKeyName( "closing_stock" );
			racc.setAccountCode( "CLOSTK" );
			racc.setPostable( true );
			racc.save( );
			
			// Default Stock Account 
			
			racc = new ReservedAccount( );
			racc.setKeyName( "default_stock" );
			racc.setAccountCode( "STOCK" );
			racc.setPostable( true );
			racc.save( );
			
			// The last three keys point the default purchase, sales and rental roles at leaves of
			// the tree: PUMISC under PURCH, and SACONS and SAHIRE under SALES.
			racc = new ReservedAccount( );
			racc.setKeyName( "default_purchase" );
			racc.setAccountCode( "PUMISC" );
			racc.setPostable( true );
			racc.save( );
			
			racc = new ReservedAccount( );
			racc.setKeyName( "default_sales" );
			racc.setAccountCode( "SACONS" );
			racc.setPostable( true );
			racc.save( );
			
			racc = new ReservedAccount( );
			racc.setKeyName( "default_rental" );
			racc.setAccountCode( "SAHIRE" );
			racc.setPostable( true );
			racc.save( );

			racc = null;
			
		}  catch ( JDataUserException je ) {
			
			// The message names this step, so a failure shows which setup stage stopped, with the
			// JDataUserException kept as the cause.
			throw new RuntimeException("Error Setting up Reserved Accounts",je);
						
		}
		
		
	}
	
	

	/**
	 * 	Set Up Cost Centres
	 *
	 */
	public static void setUpCostCentres()
	{
		// Creates two cost centres, C001 and C002, each saved with only a code and a description.
		CostCentre ccentre	= null;

		try
		{
			ccentre = new CostCentre( );
			ccentre.setCod( "C001" );
			ccentre.setDescription( "Cost Centre 1" );
			ccentre.save( );

			ccentre = new CostCentre( );
			ccentre.setCod( "C002" );
			ccentre.setDescription( "Cost Centre 2" );
			ccentre.save( );
			
			ccentre = null;

		}
		catch ( JDataUserException je )
		{
			throw new RuntimeException("Error Setting up cost centres",je);
		}
	}

	/**
	 * 	Set Up Sources
	 *
	 */
	public static void setUpSources() 
	{
		
		// Every source is saved with nxt set to 1 and a single ledger letter, N, S or P. For
		// example, PI, PC and PP use P, while JE and PR use N.
		Source	aSource	= null;
		
		// Accruals 
		
		try
		{
			aSource = new Source( );
			aSource.setCod( "AC" );
			aSource.setDescription( "Accruals" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Automatic Invoices 
			
			aSource = new Source( );
			aSource.setCod( "AI" );
			aSource.setDescription( "Automatic Invoices" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Bank Charges 
			
			aSource = new Source( );
			aSource.setCod( "BC" );
			aSource.setDescription( "Bank Charges" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Bad Debts 
			
			aSource = new Source( );
			aSource.setCod( "BD" );
			aSource.setDescription( "Bad Debts" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Bad Debt Recovered 
			
			aSource = new Source( );
			aSource.setCod( "BR" );
			aSource.setDescription( "Bad Debt Recovered" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Cash Transactions  
			
			aSource = new Source( );
			aSource.setCod( "CA" );
			aSource.setDescription( "Cash Transactions" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Cash Invoice  
			
			aSource = new Source( );
			aSource.setCod( "CI" );
			aSource.setDescription( "Cash Invoice" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Contract Modifications 
			
			aSource = new Source( );
			aSource.setCod( "CM" );
			aSource.setDescription( "Contract Modificati" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			
			// Debtors Cheques
			
			aSource = new Source( );
			aSource.setCod( "DP" );
			aSource.setDescription( "Debtors Cheques" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			
			// Euro Rounding Differences
			
			aSource = new Source( );
			// Unlike the other sources, this code comes from SystemConfiguration.getHomeCurrency
			// at run time, so the key of this row depends on the loaded configuration.
			aSource.setCod( SystemConfiguration.getHomeCurrency( ) );
			aSource.setDescription( "Euro Rounding Differ" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Expenses
			
			aSource = new Source( );
			aSource.setCod( "EX" );
			aSource.setDescription( "Expenses" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Journal Entries 
			
			aSource = new Source( );
			aSource.setCod( "JE" );
			aSource.setDescription( "Journal Entries" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Manual Credit Notes
			
			aSource = new Source( );
			aSource.setCod( "MC" );
			aSource.setDescription( "Manual Credit Notes" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Manual Invoices 
			
			aSource = new Source( );
			aSource.setCod( "MI" );
			aSource.setDescription( "Manual Invoices" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Purchase Cr Notes 
			
			aSource = new Source( );
			aSource.setCod( "PC" );
			aSource.setDescription( "Purchase Cr Notes" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "P" );
			aSource.save( );

			// Purchase Invoices
			
			aSource = new Source( );
			aSource.setCod( "PI" );
			aSource.setDescription( "Purchase Invoices" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "P" );
			aSource.save( );
			
			// Purchase Payments 
			
			aSource = new Source( );
			aSource.setCod( "PP" );
			aSource.setDescription( "Purchase Payments" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "P" );
			aSource.save( );
			
			// Plant Register
			
			aSource = new Source( );
			aSource.setCod( "PR" );
			aSource.setDescription( "Plant Register" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );

			// Prepayments 
			
			aSource = new Source( );
			aSource.setCod( "PY" );
			aSource.setDescription( "Prepayments" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Reversed Accruals 
			
			aSource = new Source( );
			aSource.setCod( "RA" );
			aSource.setDescription( "Reversed Accrual" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Returned Cheque 
			
			aSource = new Source( );
			aSource.setCod( "RC" );
			aSource.setDescription( "Returned Cheque" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Reversed Prepayments 
			
			aSource = new Source( );
			aSource.setCod( "RP" );
			aSource.setDescription( "Reversed Prepayments" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// System Audit Batch 
			
			aSource = new Source( );
			aSource.setCod( "SA" );
			aSource.setDescription( "System Audit Batch" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			
			
			// Smartcard Transaction
			
			aSource = new Source( );
			aSource.setCod( "SC" );
			aSource.setDescription( "Smartcard Transactio" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "S" );
			aSource.save( );
			
			// Standing Orders 
			
			aSource = new Source( );
			aSource.setCod( "SO" );
			aSource.setDescription( "Standing Orders" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			// Stock System
			
			aSource = new Source( );
			aSource.setCod( "ST" );
			aSource.setDescription( "Stock System" );
			aSource.setNxt( ( short ) 1 );
			aSource.setLedger( "N" );
			aSource.save( );
			
			
			
			aSource = null;
			
		} catch ( JDataUserException je ) {
			
			throw new RuntimeException("Error Setting up sources",je);
			
		}
		
	}
	
	/**
	 * 	Set Up Nominal Control
	 *
	 */
	public static void setUpNominalControl()
	{
		// The control record is a single entity filled column by column and written once with
		// insert, not save.
		NominalControl NC	= new NominalControl( );

		try
		{
			
			// current_period is set through setColumn as the text 2004-01, while the period count
			// and number go through setInteger. boy_period is given the same text below, so the
			// current period and boy_period start out equal, with period_number 1 of 12.
			NC.setColumn( "current_period", "2004-01" );
			NC.setInteger( "no_of_periods", 12 );
			NC.setInteger( "period_number", 1 );
			NC.setString( "debtors", "DEBTOR" );
			NC.setString( "creditors", "CREDIT" );
			NC.setString( "disc_allowed", "DISCAL" );
			NC.setString( "disc_received", "DISCRE" );
			NC.setString( "vat", "VAT" );
			NC.setString( "retained", "TRADIN" );
			NC.setString( "petty_cash", "DEPOSI" );
			NC.setString( "equipment", "EQCOST" );
			NC.setString( "disposals", "EQDISP" );
			NC.setString( "dep_accum", "EQDEPN" );
			NC.setString( "plondisp", "PLONDI" );
			NC.setString( "dep_expense", "EXDEPN" );
			NC.setString( "plonex", "PLONEX" );
			NC.setString( "equip_suspense", "EQSUSP" );
			NC.setString( "accruals", "ACCRUE" );
			NC.setString( "capital", "CAPITL" );
			NC.setString( "bad_debts", "BADDBT" );
			NC.setString( "bd_recovered", "BDRCVR" );
			// cash_prefix and bank_prefix have no reserved-account counterpart; the tree's CASH01
			// and BANK01 codes begin with these prefixes.
			NC.setString( "cash_prefix", "CASH" );
			NC.setString( "bank_prefix", "BANK" );
			NC.setString( "boy_period", "2004-01" );
			NC.insert( );
			
		}
		catch ( DCException err )
		{
			// DCException is wrapped in JDataRuntimeException, a different wrapper type from the
			// plain RuntimeException used by the earlier setup steps.
			throw new JDataRuntimeException( "DCException ", err );
		}
	}
	
	
	
	
	
	
	/**
	 * 	Set Up sample Nominal Balances
	 *
	 */
	public static void setUpNominalBalance()
	{
		// Sample balances keyed by code, cost centre and period, each with BopBal, CurBal and
		// YtdBal amounts. setupBaseData does not call this, so it runs only when called directly.
		NominalBalance	NB	= null;

		try
		{
			NB = new NominalBalance( );
			NB.setCod( "BALANC" );
			// BALANC is stored with a null cost centre, while every other row here uses NAAS or
			// WEXF.
			NB.setCc( null );
			NB.setPeriod( new Period( 2004, 1 ) );
			// BigDecimal.valueOf with a whole number gives an exact amount with scale 0; for
			// example, 5000 is stored as 5000 with no decimal places.
			NB.setBopBal( BigDecimal.valueOf( 5000 ) );
			NB.setCurBal( BigDecimal.valueOf( 10000 ) );
			NB.setYtdBal( BigDecimal.valueOf( 50000 ) );
			NB.save( );

			NB = new NominalBalance( );
			NB.setCod( "TRADIN" );
			NB.setCc( "NAAS" );
			NB.setPeriod( new Period( 2004, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 500 ) );
			NB.setCurBal( BigDecimal.valueOf( 1000 ) );
			NB.setYtdBal( BigDecimal.valueOf( 5000 ) );
			NB.save( );
			
			NB = null;
			NB = new NominalBalance( );
			NB.setCod( "RETAIL" );
			NB.setCc( "NAAS" );
			NB.setPeriod( new Period( 2004, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 200 ) );
			NB.setCurBal( BigDecimal.valueOf( 2000 ) );
			NB.setYtdBal( BigDecimal.valueOf( 3000 ) );
			NB.save( );
			
			NB = null;
			NB = new NominalBalance( );
			NB.setCod( "SAHIRE" );
			NB.setCc( "NAAS" );
			NB.setPeriod( new Period( 2004, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 600 ) );
			NB.setCurBal( BigDecimal.valueOf( 700 ) );
			NB.setYtdBal( BigDecimal.valueOf( 4000 ) );
			NB.save( );
			
			NB = null;
			NB = new NominalBalance( );
			NB.setCod( "SACUTT" );
			NB.setCc( "NAAS" );
			NB.setPeriod( new Period( 2004, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 100 ) );
			NB.setCurBal( BigDecimal.valueOf( 800 ) );
			NB.setYtdBal( BigDecimal.valueOf( 7000 ) );
			NB.save( );
			
			NB = null;
			NB = new NominalBalance( );
			// SADECO gets three rows that differ only by cost centre or period: WEXF in period
			// 2003-1, and NAAS and WEXF in 2004-1.
			NB.setCod( "SADECO" );
			NB.setCc( "WEXF" );
			NB.setPeriod( new Period( 2003, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 1300 ) );
			NB.setCurBal( BigDecimal.valueOf( 3400 ) );
			NB.setYtdBal( BigDecimal.valueOf( 8000 ) );
			NB.save( );
			
			NB = null;
			NB = new NominalBalance( );
			NB.setCod( "SADECO" );
			NB.setCc( "NAAS" );
			NB.setPeriod( new Period( 2004, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 900 ) );
			NB.setCurBal( BigDecimal.valueOf( 4000 ) );
			NB.setYtdBal( BigDecimal.valueOf( 8000 ) );
			NB.save( );
			
			NB = null;
			NB = new NominalBalance( );
			NB.setCod( "SADECO" );
			NB.setCc( "WEXF" );
			NB.setPeriod( new Period( 2004, 1 ) );
			NB.setBopBal( BigDecimal.valueOf( 900 ) );
			NB.setCurBal( BigDecimal.valueOf( 2000 ) );
			NB.setYtdBal( BigDecimal.valueOf( 8000 ) );
			NB.save( );
			
			NB = null;
		}
		catch ( JDataUserException err )
		{
			throw new JDataRuntimeException( "JDataUserException ", err );
		}
	}
	
	
	/**
	 *  Set Up sample Nominal Transactions
	 *
	 */
	public static void setUpNltransactions()
	{
		// Four sample postings from the MI source, three in period 2004-1 and one in 2004-2. Like
		// the balances, setupBaseData does not call this.
		NominalTransaction NT	= null;

		try
		{
			
			NT = new NominalTransaction();
		
			NT.setCod( "DEBTOR" );
			NT.setCc( null );
			NT.setPeriod( new Period( 2004, 1 ) );
			// Calendar.JANUARY (value 0) is passed because GregorianCalendar months are
			// zero-based; passing the number 1 would give the following month.
			NT.setDat( new GregorianCalendar( 2004, Calendar.JANUARY, 2).getTime() );
			NT.setSource( "MI" );
			NT.setBatch((short) 167);
			// Ref is null on the two Batch Total rows and holds an invoice reference on the two
			// SWYSE Sales Invoice rows.
			NT.setRef( null );
			// Only the DEBTOR row is positive; the VAT and SWYSE amounts are negative.
			NT.setAmount( new BigDecimal( 8611.43 ) );
			NT.setDescription( "Batch Total" );
			NT.setNotes( null );
			NT.setAccrual( "N" );
			NT.setTmp( "N" );
			NT.setLocation((short) 1 );
			NT.setCleared( null );
			NT.save();
		
			NT = null;
			NT = new NominalTransaction();
		
			NT.setCod( "VAT" );
			NT.setCc( null );
			NT.setPeriod( new Period( 2004, 1 ) );
			NT.setDat( new GregorianCalendar( 2004, Calendar.JANUARY, 2).getTime() );
			NT.setSource( "MI" );
			NT.setBatch((short) 163);
			NT.setRef( null );
			NT.setAmount( new BigDecimal( -1494.55 ) );
			NT.setDescription( "Batch Total" );
			NT.setNotes( null );
			NT.setAccrual( "N" );
			NT.setTmp( "N" );
			NT.setLocation((short) 1 );
			NT.setCleared( null );
			NT.save();
		
			NT = null;
			NT = new NominalTransaction();
			
			NT.setCod( "SWYSE" );
			NT.setCc( null );
			NT.setPeriod( new Period( 2004, 1 ) );
			NT.setDat( new GregorianCalendar( 2004, Calendar.JANUARY, 2).getTime() );
			NT.setSource( "MI" );
			NT.setBatch((short) 163);
			NT.setRef( "93001" );
			NT.setAmount( new BigDecimal( -4444.08 ) );
			NT.setDescription( "Sales Invoice" );
			NT.setNotes( null );
			NT.setAccrual( "N" );
			NT.setTmp( "N" );
			NT.setLocation((short) 1 );
			NT.setCleared( null );
			NT.save();
		
			NT = null;
			NT = new NominalTransaction();
			
			NT.setCod( "SWYSE" );
			NT.setCc( null );
			// The only row in period 2, with its date built from Calendar.FEBRUARY to match that
			// period.
			NT.setPeriod( new Period( 2004, 2 ) );
			NT.setDat( new GregorianCalendar( 2004, Calendar.FEBRUARY, 1).getTime() );
			NT.setSource( "MI" );
			NT.setBatch((short) 166);
			NT.setRef( "93005" );
			NT.setAmount( new BigDecimal( -5000.02 ) );
			NT.setDescription( "Sales Invoice" );
			NT.setNotes( null );
			NT.setAccrual( "N" );
			NT.setTmp( "N" );
			NT.setLocation((short) 1 );
			NT.setCleared( null );
			NT.save();

			NT = null;
		}
		
		catch ( JDataUserException err )
		{
			throw new JDataRuntimeException( "JDataUserException ", err );
		}
	}
	
	
	
	
	/**
	 * Empties the tables this class fills, plus pledger and nsearch, and clears one supplier
	 * column; nominal is emptied last, after every other table in this method.
	 */
	public static void deleteBaseData()
	{
		// Each statement uses 'where 1=1', which matches every row, so each listed table is
		// emptied completely.
		Helper.executeUpdate("delete from pledger where 1=1");
		Helper.executeUpdate("delete from nparams where 1=1");
		Helper.executeUpdate("delete from nsearch where 1=1");
		Helper.executeUpdate("delete from nltrans where 1=1");
		Helper.executeUpdate("delete from nlbals where 1=1");
		Helper.executeUpdate("delete from reserved_ac where 1=1");
		Helper.executeUpdate("delete from ccentre where 1=1");
		Helper.executeUpdate("delete from source where 1=1");
		// Supplier rows are kept; only their credit_control column is set to null before the
		// nominal rows are deleted.
		Helper.executeUpdate("update supplier set credit_control=null where 1=1");
		Helper.executeUpdate("delete from nominal where 1=1");
	}
	
	
	/**
	 * Setup 
	 *
	 *
	 */
	public static void setupBaseData() 
	{
		
		// Clearing first lets setup be repeated against the same database without duplicating rows
		// from an earlier run. The boolean from setUpNominalTree is ignored, since its failures
		// arrive as exceptions.
		deleteBaseData();
		
	    // Nominal Tree
	
		setUpNominalTree();
		
		
		// Cost Centre
		
		setUpCostCentres();
		
		// Reserved Accounts
		
		setUpReservedAccounts();
		
		// Nominal Control
		
		setUpNominalControl();
		
		// Sources
		
	
		setUpSources();
		
		// Printed only when every step has returned, because any failure throws before this line.
		System.out.println( "Accounts Nominal Setup Base Data Completed" );
	
	}
	
	
	/**
	 *
	 *	Startup 
	 *
	 */
	public static void main( String[ ] args ) 
	{
		// Loads configuration from config.ini first, then opens the connection named jtest, and
		// only then writes the base data.
		Configuration.create("config.ini");
		DBConnection.newConnection("jtest");
		JunitUtils.setupBaseData();
		
	}

}
