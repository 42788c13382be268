/*
 * Wraps one row of the sys_config table, keyed by the short column num, and turns rows into typed
 * site settings through static lookups. A static initialiser registers the table with caching on,
 * plus a named ordered-list query, before any finder can run. Instance methods hand column access
 * and the create, cancel, virtualSave and save lifecycle to the held JDataRow. Most static getters
 * pass a fixed key to a private reader that loads the row by primary key. The reader then returns
 * its set column as a flag or int, or its value column as text, and gives false, 0 or null when
 * JDataNotFoundException is thrown. setupConfiguration wipes the table and reinserts a default set
 * of rows.
 */
package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Implements BusinessObject by delegation: each instance holds one JDataRow in myRow, and every
 * column value lives in that row rather than in fields of this class.
 */
public class CommonSystemConfiguration implements BusinessObject
{
	/**
	 * Shared by all instances and all static finders; built once in the static block, so every
	 * lookup in this class goes through the same EntityTable object and its cache setting.
	 */
	private static EntityTable thisTable = null;
	/**
	 * The row this object wraps, either built blank by the no-arg constructor, handed in by the
	 * JDataRow constructor, or replaced later through setRow.
	 */
	private JDataRow myRow = null;
	/**
	 * Runs once at class load, before any static method can execute, so thisTable and the named
	 * statement already exist when findbyPK or getList is first called.
	 */
	static
	{
		// The primary key is the single column num; every findbyPK overload ends up passing a
		// Short so the key type matches this column.
		String[] pks =
		{ "num" };
		thisTable = new EntityTable("sys_config", CommonSystemConfiguration.class, pks);
		// Turns on EntityTable's cache for this table; how cached rows are kept or refreshed is
		// decided inside EntityTable, not here.
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
		String staticsql = "Select * from sys_config order by 1";
		// The name registered here is the one getList passes to buildList, so renaming it in one
		// place without the other breaks getList; order by 1 sorts on the first column of
		// sys_config.
		MappedStatement.registerMS("SystemConfiguration.LIST_ALL_ORDER", staticsql);
	}

	/**
	 * Builds a blank row for a record that is not yet stored and flags it as in creation, so a
	 * later cancel deletes it instead of reverting; the empty initialise hook runs last.
	 */
	public CommonSystemConfiguration()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an existing row as given; nothing is marked in creation here, so the object reports
	 * whatever flags the row already carries.
	 */
	public CommonSystemConfiguration(JDataRow dr)
	{
		myRow = dr;
	}

	// Overridable Meths
	private void initialise()
	{
	}

	// Dynamic Find meth
	public static final CommonSystemConfiguration findbyPK(Short key)
	{
		// Hands the boxed key straight to the table; the short and int overloads further down box
		// their argument and reach this same loadbyPK call.
		return (CommonSystemConfiguration) thisTable.loadbyPK(key);
	}

	public static CommonSystemConfiguration findbyHashMap(HashMap key, String mappedstatement)
	{
		// Loads one row from a caller-supplied parameter map and the name of a registered
		// statement; the result is cast to this class, so the statement must come from this table.
		return (CommonSystemConfiguration) thisTable.loadbyHashMap(key, mappedstatement);
	}

	// Generic Object Meths
	public final void setDeleted()
	{
		// Only flips the deleted flag on the wrapped row; unDelete reverses it, and cancel calls
		// it for rows still in creation.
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
		// Swaps the wrapped row with no checks, after which every getter, isInCreation and
		// isDeleted report the new row's state.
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

	public final void cancel()
	{
		// Undo depends on whether the row has left creation: a row still in creation has no
		// earlier state to go back to, so it is marked deleted, while any other row is reverted
		// through revert().
		if (isInCreation() == true)
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Runs the same readyToSave check as save, then clears the in-creation flag and snapshots the
	 * row without calling myRow.save. After this call, cancel takes the revert branch rather than
	 * deleting the row.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Generic Meths
	public final short getNum()
	{
		// Reads num as a primitive short, so a null column cannot be told apart here; isnullNum
		// answers that question.
		return myRow.getshort("num");
	}

	public final void setNum(short num)
	{
		// The primitive setter goes through setshort; the boxed overload below goes through
		// setShort and is the only one that can be handed a null in Java.
		myRow.setshort("num", num);
	}

	public final void setNum(Short num)
	{
		myRow.setShort("num", num);
	}

	public final boolean isnullNum()
	{
		// Checks the raw column value, so it reports true for a null column even where the
		// primitive getter would return some number.
		if (myRow.getColumnValue("num") == null)
		{
			return true;
		}
		return false;
	}

	public final String getValue()
	{
		// The text column that getConfigString reads, holding settings that are not plain numbers,
		// such as a currency code or a charge amount.
		return myRow.getString("value");
	}

	public final void setValue(String value)
	{
		myRow.setString("value", value);
	}

	public final boolean isnullValue()
	{
		if (myRow.getColumnValue("value") == null)
		{
			return true;
		}
		return false;
	}

	public final short getSet()
	{
		// The set column carries the numeric setting: getConfigValue treats exactly 1 as on,
		// getConfigValueInt returns it unchanged, and isSet treats any non-zero value as on.
		return myRow.getshort("set");
	}

	public final void setSet(short set)
	{
		myRow.setshort("set", set);
	}

	public final void setSet(Short set)
	{
		myRow.setShort("set", set);
	}

	public final boolean isnullSet()
	{
		if (myRow.getColumnValue("set") == null)
		{
			return true;
		}
		return false;
	}

	public final int getNotes()
	{
		// notes is read and written as an int column, with a boxed setter alongside for passing an
		// Integer.
		return myRow.getInt("notes");
	}

	public final void setNotes(int notes)
	{
		myRow.setInt("notes", notes);
	}

	public final void setNotes(Integer notes)
	{
		myRow.setInteger("notes", notes);
	}

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
		{
			return true;
		}
		return false;
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String nam)
	{
		myRow.setString("nam", nam);
	}

	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		// The no-arg constructor sets this flag and virtualSave clears it; cancel branches on it
		// to choose between deleting and reverting.
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public String getDescription()
	{
		// Reads the description column by name; getConfigDescription uses this to fetch a row's
		// description for a given key.
		return myRow.getString("description");
	}

	public String toString()
	{
		return myRow.toString();
	}

	public final void setEditable(int value)
	{
		// Stores any int, but isEditable only counts the exact value 1 as editable.
		myRow.setInt("editable", value);
	}

	public boolean isEditable()
	{
		// A null column means not editable; after that only the value 1 is true, so 0, 2 or -1 all
		// return false.
		if (myRow.getColumnValue("editable") == null)
		{
			return false;
		}
		if (myRow.getInt("editable") == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Empty validation step called first by both save and virtualSave; a JDataUserException thrown
	 * here would stop either call before the row changes.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	public void save() throws JDataUserException
	{
		// The order matters: readyToSave runs before myRow.save, so a validation failure leaves
		// the row unsaved.
		readyToSave();
		myRow.save();
	}

	public static final CommonSystemConfiguration findbyPK(short key)
	{
		// Boxes the primitive key to Short to match the num column; the static readers in this
		// class pass int values and so use the int overload instead.
		return (CommonSystemConfiguration) thisTable.loadbyPK(new Short(key));
	}

	public static final CommonSystemConfiguration findbyPK(int key)
	{
		// Narrows with a cast, so keys outside the short range wrap around: 70000 becomes 70000 -
		// 65536 = 4464. Every key used in this class, the largest being 315, fits without
		// wrapping.
		return (CommonSystemConfiguration) thisTable.loadbyPK(new Short((short) key));
	}

	public final boolean isSet()
	{
		// Any non-zero set value counts here, unlike getConfigValue, which accepts only exactly 1:
		// a row with set 2 gives isSet true but getConfigValue false.
		if (getSet() == 0)
		{
			return false;
		}
		return true;
	}

	public static final boolean usingManualNumbers()
	{
		// Inverse of key 12. With row 12 seeded to 1 by setupConfiguration this returns false, and
		// a missing row 12 makes it true.
		return !(CommonSystemConfiguration.disallowManualReferenceNumbers());
	}

	public static final boolean usingDocketBooks()
	{
		// Gives the same answer as disallowManualReferenceNumbers, so exactly one of
		// usingDocketBooks and usingManualNumbers is true at any time.
		return CommonSystemConfiguration.disallowManualReferenceNumbers();
	}

	public static final boolean manualRefRequired()
	{
		// Delegates to usingManualNumbers, so it also depends only on key 12.
		return CommonSystemConfiguration.usingManualNumbers();
	}

	/********************************************************************
	 * List all the config rows ordered by number
	 ********************************************************************/
	public static List getList()
	{
		// Passes null parameters because the registered statement takes none; rows come back
		// sorted on the first column of sys_config, as a raw List.
		return thisTable.buildList(null, "SystemConfiguration.LIST_ALL_ORDER");
	}

	/**************************************************************************
	 * What type of stationary is in use at this site
	 *************************************************************************/

	public static final int getStationaryType()
	{
		// Returns the raw set number rather than a flag, so callers compare it with their own
		// codes; setupConfiguration seeds 3 and a missing row gives 0.
		return getConfigValueInt(2);
	}

	/****************************************************************************
	 * Get the number of flexi hours which can be applied on an acct plant
	 * ***************************************************************************/
	public static final int getFlexiTime()
	{
		// An integer setting, not a flag: the seeded default is 2, and a missing row yields 0.
		return getConfigValueInt(4);
	}

	/****************************************************************************
	 * Find out how many days are being held at non-chargable rates on account
	 * *************************************************************************/
	public static final int getNumberOfNonChargableDays()
	{
		// The seeded default and a missing row both give 0, so callers cannot tell them apart.
		return getConfigValueInt(5);
	}

	/****************************************************************************
	 * All plants have unique numbers not merely within a category
	 * *************************************************************************/
	public static final boolean usingUniquePlantNumbers()
	{
		// A flag read: only a set value of exactly 1 is true, so the seeded 0 and a missing row
		// both come back false.
		return getConfigValue(6);
	}

	/****************************************************************************
	 * Return whether or not the ac contract number is manual or automatic 0 = no
	 * manual contract number ELSE manual contract number using the system wide
	 * base default
	 * *************************************************************************/
	public static final int usingManualContractNumbers()
	{
		// Unlike the boolean readers, this passes through any non-zero value unchanged, for
		// example the seeded 1.
		return getConfigValueInt(7);
	}

	/****************************************************************************
	 * Should shadow (mirror) ledgers be used when entering newi dockets for
	 * accounts
	 * *************************************************************************/
	public static final boolean isShadowLedgersUsed()
	{
		return getConfigValue(8);
	}

	public static final boolean calcAsAccount()
	{
		return getConfigValue(11);
	}

	/****************************************************************************
	 * System configuration check for use of manual reference no on all dockets
	 * *************************************************************************/
	public static final boolean disallowManualReferenceNumbers()
	{
		// Three other methods derive their answers from this key, so changing how row 12 is read
		// changes usingManualNumbers, usingDocketBooks and manualRefRequired as well.
		return getConfigValue(12);
	}

	/****************************************************************************
	 * Accept cash deposits system wide config check
	 * *************************************************************************/
	public final static boolean usingCashDeposits()
	{
		return getConfigValue(13);
	}

	/****************************************************************************
	 * This config option determines whether the pricing policy calculation is
	 * used on all returns.
	 * *************************************************************************/
	public final static boolean usePolicyForReturns()
	{
		return getConfigValue(14);
	}

	/****************************************************************************
	 * This config option determines whether creditnotes always call the Pricing
	 * Policy rates engine to calculate the credit for a return.
	 * *************************************************************************/
	public final static boolean usePolicyAlways()
	{
		return getConfigValue(15);
	}

	/****************************************************************************
	 * This config option determines whether a banner is used for cash customers
	 * i.e. only enquiry and lookup functions are available
	 * *************************************************************************/
	public final static boolean isUsingCashCustomerBanner()
	{
		return getConfigValue(16);
	}

	/****************************************************************************
	 * This config option determines whether standard POS is in use.
	 * *************************************************************************/
	public final static boolean isPosInUse()
	{
		return getConfigValue(17);
	}

	/****************************************************************************
	 * Check if bar-code scanning is installed. This option determines whether
	 * parts code and plant number are to be of length 13.
	 * *************************************************************************/
	public final static boolean isBarcodeScanning()
	{
		return getConfigValue(18);
	}

	/****************************************************************************
	 * Check if the Workshop module is installed
	 * *************************************************************************/
	public final static boolean isWorkshopInUse()
	{
		return getConfigValue(21);
	}

	/****************************************************************************
	 * Check if PHI are to be auto qd & printed on Q receiving a docket
	 * *************************************************************************/
	public final static boolean isAutoQueuePHI()
	{
		return getConfigValue(22);
	}

	/****************************************************************************
	 * Check if the Stock module is in use
	 * *************************************************************************/
	public final static boolean isStockInUse()
	{
		return getConfigValue(23);
	}

	/****************************************************************************
	 * Check if customer notes to be displayed on invoicing
	 * *************************************************************************/
	public final static boolean showCustomerNotes()
	{
		return getConfigValue(24);
	}

	/****************************************************************************
	 * Offer disposals on cash invoices
	 * *************************************************************************/
	public final static boolean allowDisposalOnCashInvoice()
	{
		return getConfigValue(27);
	}

	/****************************************************************************
	 * Auto-charge for fuel
	 * *************************************************************************/
	public final static boolean autoChargeFuel()
	{
		return getConfigValue(29);
	}

	/****************************************************************************
	 * Check if delivery charges are to be auto-charged
	 * *************************************************************************/
	public final static boolean autoChargeTransport()
	{
		return getConfigValue(30);
	}

	/****************************************************************************
	 * Check if the credit limit check is bypassed
	 * *************************************************************************/
	public final static boolean isBypassCreditLimitCheck()
	{
		return getConfigValue(31);
	}

	/****************************************************************************
	 * Check if cost prices are also to be shown in plant search dialogues
	 * *************************************************************************/
	public final static boolean showCostPriceInSearch()
	{
		return getConfigValue(33);
	}

	/****************************************************************************
	 * Offer disposals on accounts contracts
	 * *************************************************************************/
	public final static boolean allowDisposalOnContract()
	{
		return getConfigValue(35);
	}

	/****************************************************************************
	 * Check if rates are to be printed on contracts
	 * *************************************************************************/
	public final static boolean isPrintRatesOnContract()
	{
		return getConfigValue(37);
	}

	/****************************************************************************
	 * Are consolidated invoices used
	 * *************************************************************************/
	public final static boolean isConsolidating()
	{
		return getConfigValue(41);
	}

	/******************************************************************************
	 * Hide invoice discount
	 ******************************************************************************/
	public final static boolean hideInvoiceDiscount()
	{
		return getConfigValue(43);
	}

	/******************************************************************************
	 * Allow negative plant stocks
	 ******************************************************************************/
	public final static boolean allowNegativePlantStocks()
	{
		return getConfigValue(46);
	}

	/******************************************************************************
	 * Scaffolding System
	 ******************************************************************************/
	public final static boolean isScaffoldingSystem()
	{
		return getConfigValue(48);
	}

	/******************************************************************************
	 * SOP in use
	 ******************************************************************************/
	public final static boolean isSOPInUse()
	{
		return getConfigValue(50);
	}

	/******************************************************************************
	 * IOH Retained after hire inspection
	 ******************************************************************************/
	public final static boolean isIOHretained()
	{
		return getConfigValue(51);
	}

	/****************************************************************************
	 * Is the sales ledger restricted
	 * *************************************************************************/
	public final static boolean isRestrictedSalesLedger()
	{
		return getConfigValue(53);
	}

	/****************************************************************************
	 * Is the product code generated automatically
	 * *************************************************************************/
	public final static boolean isAutoGenerateProductCodes()
	{
		return getConfigValue(54);
	}

	/****************************************************************************
	 * Is the Asset No auto generate
	 * *************************************************************************/
	public final static boolean isAutoGenerateAssetNo()
	{
		// setupConfiguration does not insert row 91, so after a reset this falls back to false.
		return getConfigValue(91);
	}

	/****************************************************************************
	 * Is the Equipment Type Code auto generate
	 * *************************************************************************/
	public final static boolean isAutoGenerateEquipmentTypeNo()
	{
		// Row 92 is not seeded by setupConfiguration either, so this is false after a reset until
		// someone adds the row.
		return getConfigValue(92);
	}
	/****************************************************************************
	 * Home currency code
	 * *************************************************************************/

	public final static String getHomeCurrency()
	{
		// Reads the value text rather than the set number; a missing row or a null column both
		// give null.
		return getConfigString(93);
	}

	/****************************************************************************
	 * Prefix length for auto generated Customer Accounts
	 * *************************************************************************/
	public final static int getCustomerCodePrefixLength()
	{
		// Unlike the shared readers there is no catch here, so if row 55 cannot be found the
		// JDataNotFoundException reaches the caller.
		CommonSystemConfiguration sysconf = CommonSystemConfiguration.findbyPK(55);
		// The short set value widens to int unchanged, so the seeded 2 comes back as 2.
		return sysconf.getSet();
	}

	/****************************************************************************
	 * Can manual PO numbers be used
	 * *************************************************************************/
	public final static boolean usingManualPONumbers()
	{
		return getConfigValue(56);
	}

	/****************************************************************************
	 * Should quotation numbers be entered manually
	 * *************************************************************************/
	public final static int usingManualQuotationNumbers()
	{
		// Returns the stored int as is, so callers can act on more than on and off;
		// setupConfiguration seeds 1.
		return getConfigValueInt(57);
	}

	/****************************************************************************
	 * Should sales order numbers be entered manually
	 * *************************************************************************/
	public final static int usingManualSalesOrderNumbers()
	{
		// Same int pass-through as the quotation setting, reading row 58, which is also seeded
		// with 1.
		return getConfigValueInt(58);
	}

	/****************************************************************************
	 * Uses new invoice style layout
	 * *************************************************************************/
	public final static boolean usingNewInvoiceStyle()
	{
		return getConfigValue(59);
	}

	/****************************************************************************
	 * Using new contract style
	 * *************************************************************************/
	public final static boolean usingNewContractStyle()
	{
		return getConfigValue(60);
	}

	/****************************************************************************
	 * Invoices should calculate from the last invoice date
	 * *************************************************************************/
	public final static boolean isCalcFromLastInvoiceDate()
	{
		return getConfigValue(61);
	}

	/****************************************************************************
	 * Multiple open accounting periods in force
	 * *************************************************************************/
	public final static boolean usingMultiplePeriods()
	{
		return getConfigValue(62);
	}

	/****************************************************************************
	 * This is not a hire system
	 * *************************************************************************/
	public final static boolean isNotRentalSystem()
	{
		return getConfigValue(63);
	}

	/****************************************************************************
	 * Partial Allocation Restricted
	 * *************************************************************************/
	public final static boolean isPartialAllocationRestricted()
	{
		return getConfigValue(64);
	}

	/****************************************************************************
	 * Default Statement To BalanceForward
	 * *************************************************************************/
	public final static boolean isDefaultedToBalanceForward()
	{
		return getConfigValue(65);
	}

	/****************************************************************************
	 * Ledger Editing Allowed
	 * *************************************************************************/
	public final static boolean isLedgerEditingAllowed()
	{
		return getConfigValue(66);
	}

	/****************************************************************************
	 * Strictly use supplied PTs only
	 * *************************************************************************/
	public final static boolean isStrictlySupplierPTsOnly()
	{
		return getConfigValue(67);
	}

	/****************************************************************************
	 * Are receipt printers in use
	 * *************************************************************************/
	public final static boolean isReceiptPrintingUsed()
	{
		return getConfigValue(68);
	}

	/****************************************************************************
	 * Is searching not restricted
	 * *************************************************************************/
	public final static boolean isSearchNotRestricted()
	{
		return getConfigValue(69);
	}

	/****************************************************************************
	 * Are popup messages used
	 * *************************************************************************/
	public final static boolean isPopUpMessagesUsed()
	{
		return getConfigValue(70);
	}

	/****************************************************************************
	 * Are we using windows based printing
	 * *************************************************************************/
	public final static boolean isWindowsBasedPrinting()
	{
		return getConfigValue(71);
	}

	/****************************************************************************
	 * Java CTRL accounts are in use
	 * *************************************************************************/
	public final static boolean isJavaCTRLAccountsInUse()
	{
		return getConfigValue(72);
	}

	/****************************************************************************
	 * Accessories are used
	 * *************************************************************************/
	public final static boolean isAccessoriesUsed()
	{
		return getConfigValue(73);
	}

	/****************************************************************************
	 * Customer Contact Optional
	 * *************************************************************************/
	public final static boolean isCustomerContactOptional()
	{
		return getConfigValue(74);
	}

	/****************************************************************************
	 * Consumabhable Only Use Its Own Sequence
	 * *************************************************************************/
	public final static boolean isConsOnlySeqInuse()
	{
		return getConfigValue(75);
	}

	/****************************************************************************
	 * Product Description Length
	 * *************************************************************************/
	public final static int getProductDescriptionLength()
	{
		try
		{
			// The lookup is wrapped so a missing row can fall back to a default instead of
			// throwing.
			CommonSystemConfiguration sysconf = CommonSystemConfiguration.findbyPK(76);
			return sysconf.getSet();
		}
		catch (JDataNotFoundException e)
		{
			// Used only when row 76 is missing; a row that exists with set 0 returns 0, not 30.
			// The fallback equals the value setupConfiguration seeds for row 76.
			return 30;
		}

	}

	/****************************************************************************
	 * Print Delivery instead of contract
	 * *************************************************************************/
	public final static boolean isPrintDeliveryInsteadOfContract()
	{
		// Row 77 is seeded with 0, so this stays false after a reset.
		return getConfigValue(77);
	}

	/****************************************************************************
	 * Use the \"SI\" for consumable only calculation
	 * *************************************************************************/
	public final static boolean isUsingSIForConsOnlyCalculation()
	{
		return getConfigValue(78);
	}

	/****************************************************************************
	 * Show VAT Inclusive prices on contracts
	 * *************************************************************************/
	public final static boolean isVatIncPricesOnContractsShown()
	{
		return getConfigValue(79);
	}

	/****************************************************************************
	 * Are we using  aged credit statements
	 * *************************************************************************/
	public final static boolean isAgedCreditStatementsUsed()
	{
		return getConfigValue(80);
	}

	/****************************************************************************
	 * Dont print time in on invoices
	 * *************************************************************************/
	public final static boolean isDontPrintTimeInOnInvoiceSet()
	{
		return getConfigValue(81);
	}

	/****************************************************************************
	 * Disallow Unpassed Allocations
	 * *************************************************************************/
	public final static boolean disallowUnpassedAllocations()
	{
		// No row 83 is inserted by setupConfiguration, so this reads false after a reset.
		return getConfigValue(83);
	}

	/****************************************************************************
	 * Barcode Length
	 * *************************************************************************/
	public final static int BarcodeLength()
	{
		try
		{
			CommonSystemConfiguration sysconf = CommonSystemConfiguration.findbyPK(84);
			// Returns the stored length unchanged, so a row 84 holding 0 gives 0 rather than the
			// fallback.
			return sysconf.getSet();
		}
		catch (JDataNotFoundException e)
		{
			// Used only when row 84 is missing; it matches the 13 that setupConfiguration seeds.
			return 13;
		}

	}

	/****************************************************************************
	 * Print purchase orders without prices
	 * *************************************************************************/
	public final static boolean isPrintPurchaseOrderWithoutPrice()
	{
		return getConfigValue(85);
	}

	/****************************************************************************
	 * Back To Back PO
	 * *************************************************************************/
	public final static boolean isBackToBackPO()
	{
		return getConfigValue(86);
	}

	/****************************************************************************
	 * isAutoGoodsInwardFromDeliveryDocket
	 * *************************************************************************/
	public final static boolean isAutoGoodsInwardFromDeliveryDocket()
	{
		return getConfigValue(87);
	}

	/****************************************************************************
	 * Auto Print Back To Back PO
	 * *************************************************************************/
	public final static boolean isAutoPrintBackToBackPO()
	{
		return getConfigValue(88);
	}

	/****************************************************************************
	 * P Ledger Imagin Active
	 * *************************************************************************/
	public final static boolean isPLedgerImagingActive()
	{
		// Rows 139 and 140 are above the seeded range, so both imaging checks read false after a
		// reset.
		return getConfigValue(139);
	}

	/****************************************************************************
	 * POH Imaging Active
	 * *************************************************************************/
	public final static boolean isPOHImagingActive()
	{
		return getConfigValue(140);
	}

	/**
	 * Shared flag reader: loads by key through the int overload of findbyPK and treats exactly 1
	 * as true. Other set values such as 0 or 2 give false, and a missing row's
	 * JDataNotFoundException is turned into false, so an absent row and a switched-off row look
	 * the same.
	 */
	private final static boolean getConfigValue(int key)
	{
		try
		{
			CommonSystemConfiguration sysconf = CommonSystemConfiguration.findbyPK(key);
			if (sysconf.getSet() == 1)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (JDataNotFoundException jdfe)
		{
			return false;
		}
	}

	/**
	 * Returns the value column or null; a null column and a missing row both give null, so callers
	 * that parse the text, like getRestockCharge, must handle null.
	 */
	private final static String getConfigString(int key)
	{
		try
		{
			CommonSystemConfiguration sysconf = CommonSystemConfiguration.findbyPK(key);
			if (sysconf.getValue() != null)
			{
				return sysconf.getValue();
			}
			else
			{
				return null;
			}
		}
		catch (JDataNotFoundException jdfe)
		{
			return null;
		}
	}

	/****************************************************************************
	 * Is Using Virtual Company
	 * *************************************************************************/
	public final static boolean isUsingVirtualCompany()
	{
		// Row 89 is seeded with 0, so the virtual company check is false after a reset.
		return getConfigValue(89);
	}

	/****************************************************************************
	 * isPODetailsPlantItemAllowed
	 * *************************************************************************/
	public final static boolean isPODetailPlantItemAllowed()
	{
		return getConfigValue(90);
	}

	/****************************************************************************
	 * is_supplier_ref_on_dockets_on
	 * *************************************************************************/
	public final static boolean isSupplierRefOnDockets()
	{
		// Row 94 lies above the seeded range and is not inserted, so this reads false after a
		// reset.
		return getConfigValue(94);
	}

	/******************************************************************************
	 * use ret_dck instead of rec_rct when printing ret for cash
	 ******************************************************************************/
	public final static boolean printRetDocketForCash()
	{
		return getConfigValue(95);
	}

	/****************************************************************************
	 * Is A password required to unsuspend order
	 ***************************************************************************/
	public final static boolean isAuthorisationRequiredForUnSuspend()
	{
		return getConfigValue(96);
	}

	public final static boolean getDefaultInvoicePassedFlag()
	{
		// Parses the value text with Boolean(String): only a case-insensitive "true" gives true,
		// so "TRUE" counts while "1", "yes" or null all give false.
		return (new Boolean(getConfigString(97))).booleanValue();
	}

	public final static boolean isOverrideInvoicePassFlagAllowed()
	{
		// Same parsing as getDefaultInvoicePassedFlag but for row 98; the Boolean constructor
		// turns a null string from a missing row into false.
		String str = getConfigString(98);
		Boolean b = new Boolean(str);
		return (b).booleanValue();
	}

	public final static boolean isFilterOldOrders()
	{
		// Row 99 serves twice: its set column as this flag, and its value column through
		// isFilterOldOrdersValue.
		return getConfigValue(99);
	}

	public final static String isFilterOldOrdersValue()
	{
		// Despite the is prefix this returns the value text of row 99, or null when the row or
		// column is missing.
		return getConfigString(99);
	}

	public final static String getScaffoldingEquipmentCode()
	{
		// Rows 101 and 102 are seeded with null in the fourth position, where the other default
		// rows put an empty string.
		return getConfigString(101);
	}

	public final static String getScaffoldingChargeCode()
	{
		return getConfigString(102);
	}

	public final static boolean isStockAccrualinUse()
	{
		// Rows 103 to 106 are not among the seeded defaults, so these ledger checks read false
		// after a reset.
		return getConfigValue(103);
	}

	public final static boolean isValidatingNominalParents()
	{
		return getConfigValue(104);
	}

	public final static boolean isZeroValuePurchaseInvoice()
	{
		return getConfigValue(105);
	}

	public final static boolean AutoPostNominals()
	{
		return getConfigValue(106);
	}

	public final static boolean autoReceivePO()
	{
		// Inverted: the feature is on unless row 107 is set to exactly 1. setupConfiguration never
		// inserts row 107, so after a reset this returns true.
		return !getConfigValue(107);
	}

	public final static boolean autoInspectGRN()
	{
		// Same inversion for row 108: a missing row or any set value other than 1 means inspection
		// is automatic.
		return !getConfigValue(108);
	}

	public final static boolean autoInvoicePO()
	{
		// Same inversion for row 109, so invoicing is automatic unless that row holds exactly 1.
		return !getConfigValue(109);
	}

	public final static boolean printInvoiceForAccount()
	{
		return getConfigValue(110);
	}

	public final static int checkLogoPrinting()
	{
		// Returns the raw int, letting callers branch on several printing modes; 0 when row 111 is
		// missing.
		return getConfigValueInt(111);
	}

	public final static boolean isUsingOldDeliveryDocket()
	{
		return getConfigValue(112);
	}

	private final static int getConfigValueInt(int key)
	{
		try
		{
			// The short set value widens to int unchanged, for example 30 stays 30.
			CommonSystemConfiguration sysconf = CommonSystemConfiguration.findbyPK(key);
			return sysconf.getSet();
		}
		catch (JDataNotFoundException jdfe)
		{
			// A missing row maps to 0, which is indistinguishable from a stored 0.
			return 0;
		}
	}

	private final static String getConfigDescription(int key)
	{
		try
		{
			CommonSystemConfiguration sysConf = CommonSystemConfiguration.findbyPK(key);
			// Returns the row's description column rather than its set or value.
			return sysConf.getDescription();
		}
		catch (JDataNotFoundException notFound)
		{
			// A missing row gives null instead of throwing.
			return null;
		}
	}

	public static boolean isUsingNewCalculation()
	{
		// A fixed answer: no row is read, so no configuration change can switch this off.
		return true;
	}

	public static int getReceiptHeaderJustification()
	{
		// Returns the raw int for the receipt header layout, 0 when row 113 is missing.
		return getConfigValueInt(113);
	}

	public static String getReceiptMessage()
	{
		// Plain text from row 114, passed through without trimming or parsing.
		return getConfigString(114);
	}

	public static boolean isUsingHireDocket()
	{
		return getConfigValue(115);
	}

	public static boolean isUsingTillDrawer()
	{
		return getConfigValue(116);
	}

	public static boolean isUsingPromptForRates()
	{
		return getConfigValue(117);
	}

	public final static boolean isBDESorting()
	{
		return getConfigValue(118);
	}

	public static boolean isReprintEntireContract()
	{
		return getConfigValue(119);
	}

	public static boolean isCustomerViewNoReload()
	{
		return getConfigValue(120);
	}

	public static boolean isUsingOldPlantStatusEnquiry()
	{
		return getConfigValue(121);
	}

	public static boolean isTieControlAccountsToCheckpoints()
	{
		return getConfigValue(122);
	}
	
	public static boolean isUsingNewAgingStoredProcedures()
	{
		return getConfigValue(123);
	}
	
	public static boolean isShowSalesHistory()
	{
		return getConfigValue(124);
	}
		
	public static boolean isPrintRoundDownDiscountOnInvoices()
	{
		return getConfigValue(125);
	}
	
	public static boolean isUsingHirePosEditor()
	{
		return getConfigValue(126);
	}
	
	public static boolean isPrintDotMatrixReceiptsForUnallocatedPayment()
	{
		return getConfigValue(127);
	}
	
	public static boolean isShowAmountPaidOnInvoicesForCashCustomers()
	{
		return getConfigValue(128);
	}
		
	public static boolean isPrintNotesOnAgedDebt()
	{
		return getConfigValue(129);
	}
	
	public static String getRestockChargePlu()
	{
		return getConfigString(130);
	}
	
	public static int getRestockType()
	{
		// Returns the set value of row 131 as an int, 0 when the row is missing.
		return getConfigValueInt(131);
	}
	
	public static BigDecimal getRestockCharge()
	{
		try
		{
			// The value text is read first; null from a missing row or column is returned as null
			// rather than parsed.
			String value = getConfigString(131);
			if (value == null)
			{
				return null;
			}
	
			// Parses the text exactly as stored, so "12.50" becomes 12.50 with scale 2.
			return new BigDecimal(value);
		}
		catch (NumberFormatException num)
		{
			// Text that is not a valid number becomes an ApplicationException with a fixed
			// message; the caught NumberFormatException is not attached as its cause.
			throw new ApplicationException("Invalid system restock charge!");
		}
	}	
	
	public static String getMinimumRestockCharge()
	{
		// Returns the minimum charge as unparsed text, unlike getRestockCharge, so callers do
		// their own conversion.
		return getConfigString(132);
	}
	
	/*****************************************************************************
	 * The truck and driver dialog is shown unless option 133 is set
	 ****************************************************************************/
	public static boolean isShowTruckAndDriverDialog()
	{
		// A missing row 133 also shows the dialog, since getConfigValue reads it as false.
		return !getConfigValue(133);
	}
	
	public static boolean isQueueCreditNote()
	{
		return getConfigValue(134);
	}
	
	public static boolean isInvoiceDefaultCashCustomer()
	{
		return getConfigValue(135);
	}
	
	public static boolean isChequePrintingInUse()
	{
		return getConfigValue(137);
	}
	
	public static boolean isEditInvoiceAfterCompletingJob()
	{
		return getConfigValue(138);
	}
	
	public static int getCompleteServiceBusinessProcess()
	{
		// Returns the raw int from row 141, so callers can choose among several business
		// processes; 0 when missing.
		return getConfigValueInt(141);
	}
	
	public static boolean isWorkshopUsingStandardPrice()
	{
		return getConfigValue(142);
	}
	
	public static boolean isProcessInvoicesInContractOrder()
	{
		return getConfigValue(143);
	}
	
	public static boolean disableManualPurchaseAllocation()
	{
		return getConfigValue(144);
	}
	
	public static boolean isPromptZeroChangeDeposit()
	{
		return getConfigValue(145);
	}
	
	public static boolean isSageExportUsingConvSupplier()
	{
		return getConfigValue(146);
	}
	
	public static boolean isCalculateCostOfSalesOnPlantStatus()
	{
		return getConfigValue(147);
	}
	
	public static boolean isCustomerLevelCreditChecking()
	{
		return getConfigValue(148);
	}
	
	public static boolean isConfirmReturnPrompt()
	{
		return getConfigValue(149);
	}
	
	public static boolean isCustomerSearchNotRestricted()
	{
		return getConfigValue(150);
	}
	
	public static boolean promptReceiptOrInvoice()
	{
		return getConfigValue(151);
	}
	
	public static boolean hideCostsPOH()
	{
		return getConfigValue(152);
	}
	
	public static int isAuthoriseZeroPayment()
	{
		// Despite the is prefix this returns the raw int set value of row 153, 0 when the row is
		// missing.
		return getConfigValueInt(153);
	}
	
	public static boolean useSalesRepFromCustomer()
	{
		return getConfigValue(154);
	}
	
	public static boolean isPOHCreditInvoiceAllowed()
	{
		return getConfigValue(155);
	}
	
	public static boolean isOperatorPasswordOnLogin()
	{
		return getConfigValue(156);
	}
	
	public static boolean isNotSelectingTransport()
	{
		return getConfigValue(157);
	}
		
	public static boolean isNotRepeatingIfrmBusinessDocumentEditor()
	{
		return getConfigValue(158);
	}
	
	public static boolean isZeroPaymentPartAdjustmentAllowedWhenDepositNotZero()
	{
		return getConfigValue(159);
	}
	
	public static boolean isLockingViaGetLockEnabled()
	{
		// Read fresh through findbyPK on each call, so whether a change to row 160 is seen at once
		// depends on the table's cache.
		return getConfigValue(160);
	}
	
	public static boolean isPromptForTestOffhireCalculation()
	{
		return getConfigValue(161);
	}
	
	public static boolean isDisableZeroTransactionFilteringOnLargeCust()
	{
		return getConfigValue(162);
	}
	
	public static boolean isPromptForDepositModification()
	{
		return getConfigValue(163);
	}
	
	public static boolean isUsingVeryLongDescriptionFields()
	{
		return getConfigValue(164);
	}
	
	public static boolean overrideWorkstationWithUserProfileForBackOffice()
	{
		return getConfigValue(165);
	}
	
	public static boolean isShowConsumableRatesAlways()
	{
		return getConfigValue(166);
	}
	
	public static boolean isPOHInvoicePromptDisabled()
	{
		return getConfigValue(167);
	}
	
	public static boolean isJasperPrinterDialogDisabled()
	{
		return getConfigValue(168);
	}
		
	public static boolean isNotCreatingZeroPaymentTrans()
	{
		return getConfigValue(169);
	}
	
	public static boolean isCreatingZeroDepositTrans()
	{
		return getConfigValue(170);
	}
	
	public static boolean isDuplicateContract()
	{
		return getConfigValue(171);
	}
	
	public static boolean isDuplicateReturn()
	{
		return getConfigValue(172);
	}
	
	public static boolean isPromptForInvoiceReprint()
	{
		return getConfigValue(173);
	}
	
	public static boolean isAllowAllUsersSeeOperatorMargin()
	{
		return getConfigValue(174);
	}
		
	public static boolean isDuplicateInvoiceOnPrompt()
	{
		return getConfigValue(175);
	}
	
	public static boolean isProFormaReturn()
	{
		return getConfigValue(176);
	}
	
	public static boolean isNoZeroQtyContractLinesAdded()
	{
		return getConfigValue(177);
	}
	
	public static boolean isNewCustomerOnCredit()
	{
		return getConfigValue(178);
	}
	
	public static boolean isNewCustomerEditDetails()
	{
		return getConfigValue(179);
	}
	
	public static boolean isDuplicateReceiptOnPrompt()
	{
		return getConfigValue(180);
	}
	
	public static boolean isChangeDaysToWeekWhenMoreThanMaxDays()
	{
		return getConfigValue(181);
	}
	
	public static boolean isAutoAllocateQtyOnReturn()
	{
		return getConfigValue(182);
	}
	
	public static boolean showAdditionalSalesLineEditorTabs()
	{
		// A fixed answer: no row is read, so the tabs are always shown.
		return true;
	}
	
	public static boolean doNotUseSameDayRate()
	{
		// There is no getter for row 183; this method reads row 184.
		return getConfigValue(184);		
	}
	
	public static boolean allowEditIOH()
	{
		return getConfigValue(185);
	}
	
	public static boolean allowDeleteFromContract()
	{
		return getConfigValue(186);
	}

	public static boolean forceManualRefOnReturns()
	{
		return getConfigValue(188);
	}
	
	public static boolean hideCustomerNotesInPOHCustomerView()
	{
		return getConfigValue(189);
	}
	
	public static int defaultConsolidationFlag()
	{
		// Returns the raw int from row 190 as the default consolidation flag, 0 when missing.
		return getConfigValueInt(190);
	}
	
	public static boolean showDotMatrixFlagOnStatementDocumentRun()
	{
		return getConfigValue(191);
	}
	
	public static boolean useStaticCustomerCode()
	{
		// Row 192 backs both this flag, from its set column, and getStaticCustomerCode, from its
		// value column.
		return getConfigValue(192);
	}
	
	public static String getStaticCustomerCode()
	{
		// Returns the value text of row 192 whether or not its set flag is 1, so callers check
		// useStaticCustomerCode first if they need both.
		return getConfigString(192);
	}
	
	public static boolean isAlwaysUseContractOperatorOnReturn()
	{
		return getConfigValue(193);
	}
	
	public static boolean isUsingNewHowManyDaysCalculation()
	{
		return getConfigValue(194);
	}
	
	public static boolean useSamHireCalculationMethod()
	{
		return getConfigValue(195);
	}
	
	public static boolean isUsingComplexWeeklyCalculation()
	{
		return getConfigValue(196);
	}
	
	public static boolean allowProFormaInvoicePrint()
	{
		return getConfigValue(197);
	}
	
	public static boolean isUsingAuthorizationManager()
	{
		return getConfigValue(198);
	}
	
	public static boolean printInvoicesOnlyWhenStatementNotRequired()
	{
		return getConfigValue(199);
	}
	
	public static boolean isDefaultNewCustomerRestock()
	{
		return getConfigValue(200);
	}
	
	public static boolean isShowQtyInProductSearch()
	{
		return getConfigValue(201);
	}
	
	public static int getSignatureCaptureSetting()
	{
		// Returns the raw int from row 202 so several capture modes can be told apart; 0 when
		// missing.
		return getConfigValueInt(202);
	}
	
	public static boolean setSmartCardDefault()
	{
		// Only reads row 203; despite the set prefix it writes nothing.
		return getConfigValue(203);
	}
	
	public static boolean hideBDEAgedDebtPanel()
	{
		return getConfigValue(204);
	}
	
	public static boolean optionDetailDocDialog()
	{
		return getConfigValue(205);
	}
	
	public static boolean onlyReturnSelectedLines()
	{
		return getConfigValue(206);
	}
	
	public static boolean allowNegStockOnFleetTransfer()
	{
		return getConfigValue(207);
	}
	
	public static boolean UseWorkStationPropertyForDocumentViewPrinter()
	{
		return getConfigValue(208);
	}
	
	public static boolean defaultLodgementToAll()
	{
		return getConfigValue(209);
	}
	
	public static boolean doNotConsolidateConsumableOnly()
	{
		return getConfigValue(210);
	}
	
	public static boolean manualWeekSelect()
	{
		return getConfigValue(211);
	}
	
	public static boolean creditCheckContract()
	{
		return getConfigValue(212);
	}
	
	public static boolean hidePlantDescInSearch()
	{
		return getConfigValue(213);
	}
	
	public static boolean allowNegStockTransferToFleet()
	{
		return getConfigValue(214);
	}
	
	public static boolean printStatementSubReportDuringDocumentRun()
	{
		return getConfigValue(215);
	}
	
	public static boolean printSuppRefOnLabel()
	{
		return getConfigValue(216);
	}
	
	public static boolean defaultCustomerJob()
	{
		// Row 217 backs three methods: this one and isContractForCustomerJob both read its set
		// flag and always agree, while getDefaultJobPLU reads its value text.
		return getConfigValue(217);
	}
	
	public static String getDefaultJobPLU()
	{
		// Returns the value text of row 217, or null when the row or column is missing.
		return getConfigString(217);
	}
	
	public static boolean isContractForCustomerJob()
	{
		// Reads the same set flag of row 217 as defaultCustomerJob, so the two always return the
		// same result.
		return getConfigValue(217);
	}
	
	public static boolean disableBlindCopy()
	{
		return getConfigValue(220);
	}
	
	public static boolean dontIncludePaidInvoicesForCashCustomer()
	{
		return getConfigValue(221);
	}
	
	public static boolean dontOfferRefundForCustomersInCredit()
	{
		return getConfigValue(222);
	}
	
	public static boolean autoCreateBarcode()
	{
		return getConfigValue(223);
	}
	
	public static boolean useDefCashCustPOHNewQuote()
	{
		return getConfigValue(224);
	}

	public static boolean alwayCreateInvoiceForManualInvoices()
	{
		return getConfigValue(225);
	}
	
	public static boolean defaultCalendarNonChargeable()
	{
		return getConfigValue(226);
	}

	public static boolean isFullyDepreciatePcostRow()
	{
		return getConfigValue(227);
	}

	public static boolean useSerialNoSearch()
	{
		return getConfigValue(228);
	}

	public static boolean displayPONumber()
	{
		return getConfigValue(229);
	}

	public static boolean useSystemDateInvCalc()
	{
		return getConfigValue(230);
	}

	public static boolean addBalanceToTotalDue()
	{
		return getConfigValue(232);
	}

	public static boolean showOrderAndSiteRefOnCustomerViewTransactions()
	{
		return getConfigValue(233);
	}
	
	public static boolean allowDisposalInSOP()
	{
		return getConfigValue(234);
	}

	public static boolean isWithholdDepositUntilNothingOnHire()
	{
		return getConfigValue(235);
	}
	
	public static boolean allowInvoiceOnlyStatementAndDocunentRun()
	{
		return getConfigValue(236);
	}
	
	public static boolean doNotAllowContractsForDefaultCashCustomer()
	{
		return getConfigValue(237);
	}

	public static boolean doNotAllowEditingOfInvoicesWithinTheCalculation()
	{
		return getConfigValue(238);
	}
	
	public static boolean doNotIncrementChequeNumber()
	{
		return getConfigValue(239);
	}
	
	public static boolean usingDepositWithOrder()
	{
		return getConfigValue(240);
	}
	
	public static boolean isUsingCrossHireForInvoiceItems()
	{
		return getConfigValue(241);
	}
	
	public static boolean hideSAInPOHCustomerView()
	{
		return getConfigValue(242);
	}
	
	public static boolean useHybridBFStatement()
	{
		return getConfigValue(243);
	}
	
	public static boolean useFullPlantDescription()
	{
		return getConfigValue(244);
	}
	
	public static boolean allowNegativeDetailValues()
	{
		return getConfigValue(245);
	}
	
	public static boolean isOrderingHireLinesOnInvoiceByDateFrom()
	{
		return getConfigValue(246);
	}
	
	public static boolean isCheckForInvoiceWithDifferentCustomerOnContract()
	{
		return getConfigValue(247);
	}
	
	public static boolean isCobolCalculation()
	{
		return getConfigValue(248);
	}
	
	public static boolean isDisableCustomerCriteriaCheck()
	{
		return getConfigValue(249);
	}
	
	public static boolean isUsingBanklinkCSVFormatForEFT()
	{
		return getConfigValue(250);
	}
	
	public static boolean useCurrentDateNotStartDate()
	{
		return getConfigValue(251);
	}
	
	public static boolean isUsingBalanceCalcOnSearch()
	{
		// Balance calc on search is always off when the test environment variable is set
		String o = System.getenv("JPOINT_TEST");
		// Any non-empty value of JPOINT_TEST returns false before the database is touched; an
		// unset or empty variable falls through to the row lookup.
		if(o != null && !o.isEmpty())
		{
			return false;
		}
		
		// Only reached outside that test setting, where it uses the same flag rule as every
		// getConfigValue caller.
		return getConfigValue(251);
	}
	
	public static boolean loadPledgerOSOnly()
	{
		return getConfigValue(252);
	}
	
	public static boolean loadOSContractDetails()
	{
		return getConfigValue(253);
	}
	
	public static boolean showCustomerBalanceInSearch()
	{
		return getConfigValue(254);
	}
	
	public static boolean useUndiscountedUnitPrice()
	{
		return getConfigValue(255);
	}
	
	public static boolean locationAgeDebt()
	{
		return getConfigValue(256);
	}
	
	public static boolean isUsingDepotOneInvoiceNumberForAllDepots()
	{
		// Rows from 252 upward are outside the seeded range, so these checks all read false after
		// a reset.
		return getConfigValue(257);
	}
	
	public static boolean isUsingInvoiceNumberForCashInvoiceNumber()
	{
		return getConfigValue(258);
	}
	
	public static boolean useLoggedInLocationOnInvoice()
	{
		return getConfigValue(259);
	}
	
	public static boolean showDiscountedRateForHireLines()
	{
		return getConfigValue(260);
	}
	
	public static boolean isPrintingOffHire()
	{
		return getConfigValue(261);
	}
	
	public static boolean isUsingAlternativeMethodToViewPdf()
	{
		return getConfigValue(262);
	}
	
	public final static boolean isUsingPostCodes()
	{
		// Key 315 lies well above the others but still fits in a short, so the int-to-short cast
		// in findbyPK keeps it intact.
		return getConfigValue(315);
	}

	/**
	 * A destructive reset: the delete runs first and removes every row, then each insert adds one
	 * default row. Rows left out, such as 83, 91, 92 and everything from 94 up apart from 101 and
	 * 102, stay absent, so their getters fall back to false, 0 or null, and inverted ones like
	 * autoReceivePO return true. The inserts give values by position, so they depend on the
	 * table's column order.
	 */
	public static void setupConfiguration()
	{
		/**
		 * Clear existing records
		 */
		Helper.executeUpdate("delete from sys_config");

		/**
		 * Populate with default settings
		 */
		Helper.executeUpdate("insert into sys_config values ( 1, 'Restrict Sales Analysis         ',    0      ,     '',   0)");

		// Seeds the 3 that getStationaryType returns after a reset.
		Helper.executeUpdate("insert into sys_config values ( 2, 'Stationary Type                 ',    3      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 3, 'Split Hire Days over 3         ',     0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 4, 'Account Cust Flexi Time        ',     2     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 5, 'Number of Non Chargeable Days  ',     0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 6, 'Use Unique Plant Numbers       ',     0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 7, 'Use Manual Contract Numbers    ',     1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 8, 'Use Shadow Ledgers             ',     0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values ( 9, 'Always Calc Cons Items First    ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (10, 'Use Ac Inv Seq For Cont Hire    ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (11, 'Use AC Calc for Cash Cont Hire   ',   1     ,      '',   0)");

		// Row 12 is seeded to 1, so after a reset usingDocketBooks is true and usingManualNumbers
		// is false.
		Helper.executeUpdate("insert into sys_config values (12, 'Disallow Manual Ref Numbers     ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (13, 'Accept Cash Deposits            ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (14, 'Use POLICY calc @ ALL Returns   ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (15, 'Always use POLICY calc Overrid  ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (16, 'Use Cash Customer Banner        ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (17, 'POS in use                      ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (18, 'Bar Code Scanning               ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (19, 'Smart Cards in Use              ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (20, 'Customer Category Required      ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (21, 'Workshop In Use                 ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (22, 'Auto Q Post Hire Inspection     ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (23, 'Stock System in Use             ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (24, 'Show Customer Notes            ',     0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (25, 'Show Return Time               ',     1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (26, 'Password Check                  ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (27, 'Offer Disposals on Cash Invoic   ',   1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (28, 'Sales Ledger Search Params       ',   0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (29, 'Internal ACF                     ',   0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (30, 'Internal ACT                    ',    0     ,      '',   0)");

		// Seeded on, so isBypassCreditLimitCheck is true after a reset.
		Helper.executeUpdate("insert into sys_config values (31, 'Bypass Credit Limit Check       ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (32, 'Pre-Calc Inv for Deposit        ',    0     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (33, 'Show Cost Price On PT Search    ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (34, 'Show Notes In Invoice Descr     ',    1     ,      '',   0)");

		Helper.executeUpdate("insert into sys_config values (35, 'Allow Disposals on Contract     ',    1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (36, 'Print safety AND plant msgs     ',    1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (37, 'Print Rates on Contract         ',    0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (38, 'Print Address on Dockets        ',    0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (39, 'Bottlenecking Enabled           ' ,   1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (40, 'Use old plant Searches           ',  1       ,    '',   0)");

		Helper.executeUpdate("insert into sys_config values (41, 'Consolidating Invoices           ',   0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (42, 'Creditor Ageing by Current Dat   ',   0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (43, 'Hide Discount on Invoices        ',   0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (44, 'Allow Create AC Cust on Contra   ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (45, 'Display VAT Number on Invoices   ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (46, 'Allow negative stock disposals   ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (47, 'Allow manual return docket num   ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (48, 'Scaffolding System               ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (49, 'Use EQSUSP(NOT Strict Matchin    ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (50, 'Sales Orders in use              ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (51, 'Retain ioh_cddetail(Acmeco On    ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (52, 'Credit Invoice on Counter        ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (53, 'Restricted Sales Ledger          ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (54, 'Auto Generate Product Codes      ',  1      ,     '',   0)");

		// Seeds the 2 returned by getCustomerCodePrefixLength; without this row that method throws
		// instead of falling back.
		Helper.executeUpdate("insert into sys_config values (55, 'Customer Code Prefix Length      ',  2      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (56, 'Using Manual PO Numbers.         ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (57, 'Using Manual Quotation Numbers   ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (58, 'Using Manual Sales Order No.     ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (59, 'Using New Invoice Style.         ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (60, 'Using New Contract Style         ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (61, 'Calc From Last Invoice Date      ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (62, 'Multiple Open Accounting Period  ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (63, 'This is not a hire system        ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (64, 'Partial Allocation Restricted    ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (65, 'Default Statement To BalanceForwa',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (66, 'Ledger Editing Allowed           ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (67, 'Strictly Supplier PTs Only       ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (68, 'Receipt printers in use          ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (69, 'Search not restricted            ',  1      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (70, 'Popup Messages Used              ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (71, 'Windows based Printing           ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (72, 'Java CTRL Accounts in Use        ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (73, 'Accessories used                 ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (74, 'Customer Contact Optional        ',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (75, 'Seperate Seq Consumable Only Cont',  0      ,     '',   0)");

		// Seeds 30, matching the fallback in getProductDescriptionLength, so the answer is the
		// same whether or not this row exists.
		Helper.executeUpdate("insert into sys_config values (76, 'Product Description Length       ',  30      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (77, 'Print Delivery instead of Contract',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (78, 'Use \"SI\" for Cons Only Calculation',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (79, 'Show Vat. Inc. prices on Contracts',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (80, 'Use aged credit statements',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (81, 'Dont Print Time In on Invoice',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (82, 'Use Acmeco style stationary',  0      ,     '',   0)");

		// Seeds 13, matching BarcodeLength's fallback; the key jumps from 82 to 84, leaving row 83
		// absent.
		Helper.executeUpdate("insert into sys_config values (84, 'Barcode Length',  13      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (85, 'Print PO without prices',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (86, 'Back To Back PO',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (87, 'Auto GI from Delivery Docket',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (88, 'Auto Print Back To Back PO',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (89, 'Uses Virtual Company',  0      ,     '',   0)");

		Helper.executeUpdate("insert into sys_config values (90, 'PODetail Plant Item Allowed',  0      ,     '',   0)");

		// The only default here with a non-empty fourth value; the key jumps from 90 to 93, so
		// rows 91 and 92 stay absent.
		Helper.executeUpdate("insert into sys_config values (93, 'Home Currency',  0      , 'EUR',    0)");

		// Rows 101 and 102 put null in the fourth position where the earlier rows put an empty
		// string.
		Helper.executeUpdate("insert into sys_config values (101, 'Scaffolding Pdesc',  0      , null,    0)");

		Helper.executeUpdate("insert into sys_config values (102, 'Scaffolding Plu',  0      , null,    0)");

	}
}
