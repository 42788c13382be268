/*
 * Wraps one row of the sys_config table as a business object and turns numbered rows into
 * application settings through many static getters. A row is addressed by its num key. Boolean
 * getters treat a set column of exactly 1 as on, int getters return the set column unchanged, and
 * string getters return the value column. Most getters go through private helpers that share the
 * static sysconfigs map, so after the first lookup a key is served from memory until
 * refreshConfigValue or save replaces its entry. setupConfiguration rewrites the table with a
 * fixed list of default rows.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.properties.ApplicationProperties;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SystemConfiguration implements BusinessObject
{
	/**
	 * Shared table descriptor for all instances. It names the sys_config table, the class that
	 * loaded rows are wrapped in and the num key column. All finders, getList and the no-argument
	 * constructor go through it.
	 */
	private static EntityTable thisTable;
	/**
	 * Runs once when the class is loaded, before any finder or getter can run. So the table
	 * descriptor and the LIST_ALL_ORDER statement both exist before getList asks for the statement
	 * by name.
	 */
	static
	{
		// A single-column key. Because num is the only primary key column, each finder passes
		// exactly one Short to loadbyPK.
		String[] pks =
		{ "num" };
		thisTable = new EntityTable("sys_config", SystemConfiguration.class, pks);
		// Turns on the table's own cache level. This is separate from the sysconfigs map below,
		// which this class keeps for itself.
		thisTable.setCacheLevel(EntityTable.CACHE_ON);
		final String staticsql = "Select * from sys_config order by 1";
		// Registers the all-rows query under the name that getList passes to buildList, so the two
		// strings must stay identical. The clause order by 1 sorts by the first selected column.
		MappedStatement.registerMS("SystemConfiguration.LIST_ALL_ORDER", staticsql);
	}

	/**
	 * The underlying row that holds every column. All getters, setters and state checks on an
	 * instance delegate to it, and setRow can swap it out.
	 */
	private JDataRow myRow = null;
	/**
	 * Raw map from an Integer key (the num value) to the loaded object. The private lookup helpers
	 * fill it lazily. When a row is missing, they store a blank new SystemConfiguration under the
	 * key, so later calls reuse that blank object instead of querying the table again. readyToSave
	 * and refreshConfigValue also write into it.
	 */
	private static HashMap sysconfigs = new HashMap();

	/**
	 * Creates an unsaved row marked as in creation. While that flag holds, cancel deletes the
	 * object instead of reverting it; virtualSave clears the flag.
	 */
	public SystemConfiguration()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps an already existing row as it stands. Unlike the no-argument constructor, it neither
	 * sets the in-creation flag nor calls initialise.
	 */
	public SystemConfiguration(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	/**
	 * Loads by a boxed key through the table and casts the result. The short and int overloads
	 * further down box their argument and call the same loadbyPK.
	 */
	public static final SystemConfiguration findbyPK(Short key)
	{
		return (SystemConfiguration)thisTable.loadbyPK(key);
	}

	/**
	 * Passes the key map and the mapped statement name straight to the table's loadbyHashMap and
	 * casts the single object it returns.
	 */
	public static SystemConfiguration findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SystemConfiguration)thisTable.loadbyHashMap(key, mappedstatement);
	}

	@Override
	public final void setDeleted()
	{
		// Only flags the row. readyToSave checks this flag during save and then takes the object
		// back out of sysconfigs.
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		// Clears the deleted flag. Done before save, this means readyToSave leaves the object in
		// the cache.
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	@Override
	public void setRow(JDataRow row)
	{
		// Replaces the wrapped row wholesale, so every later getter and setter on this object
		// works on the new row.
		myRow = row;
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	/*
	 * equals
	 */
	@Override
	public boolean equals(Object o)
	{
		// Hands o, as given, to the wrapped row's equals. The result therefore depends on how
		// JDataRow compares itself with whatever object is passed, including another
		// SystemConfiguration.
		return myRow.equals(o);
	}

	/**
	 * use original values for all column values
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancel the buisness object
	 */
	public final void cancel()
	{
		// A row still in creation has no stored version to return to, so it is flagged deleted. An
		// existing row is reverted to its original column values instead.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Save the BO without altering the database
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Clearing the creation flag first makes a later cancel revert instead of delete. snapShot
		// is then taken on the row, and no database write happens at any point.
		myRow.setInCreation(false);
		myRow.snapShot();

		try
		{
			// Reloads this key into sysconfigs so the static getters see the row after the virtual
			// save. Any exception from the reload, including a not-found, is caught and dropped,
			// so virtualSave still returns normally. If the reload fails, refreshConfigValue has
			// already removed the key, and the next getter for it queries the table again.
			refreshConfigValue(getNum());
		}
		catch (Exception e)
		{
		}
	}

	/*
	 * gets the num. Primary Key field
	 */
	public final short getNum()
	{
		// The primary key. The cache, the finders and readyToSave all address rows by this number.
		return myRow.getshort("num");
	}

	/**
	 * Primitive overload that always stores a number. The Short overload below goes through the
	 * row's setShort instead.
	 */
	public final void setNum(short i)
	{
		myRow.setshort("num", i);
	}

	public final void setNum(Short i)
	{
		myRow.setShort("num", i);
	}

	public final boolean isnullNum()
	{
		// Reads the raw column value, so it can tell a missing key from 0. getNum cannot, because
		// it returns a primitive.
		if (myRow.getColumnValue("num") == null)
			return true;
		return false;
	}

	/*
	 * gets the value.
	 */
	public final String getValue()
	{
		// The free-text value column. getConfigString, the Integer and BigDecimal parsers and
		// getBarcodeCharStrip all read this column.
		return myRow.getString("value");
	}

	public final void setValue(String i)
	{
		myRow.setString("value", i);
	}

	public final boolean isnullValue()
	{
		if (myRow.getColumnValue("value") == null)
			return true;
		return false;
	}

	/*
	 * gets the set.
	 */
	public final short getSet()
	{
		// The numeric set column. getConfigValue tests it for exactly 1, getConfigValueInt returns
		// it unchanged, isSet tests it for nonzero, and the length getters return it as a count.
		return myRow.getshort("set");
	}

	public final void setSet(short i)
	{
		myRow.setshort("set", i);
	}

	public final void setSet(Short i)
	{
		myRow.setShort("set", i);
	}

	public final boolean isnullSet()
	{
		if (myRow.getColumnValue("set") == null)
			return true;
		return false;
	}

	/*
	 * gets the notes.
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}

	public final void setNotes(int i)
	{
		myRow.setInt("notes", i);
	}

	public final void setNotes(Integer i)
	{
		myRow.setInteger("notes", i);
	}

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		return false;
	}

	/*
	 * gets the nam.
	 */
	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String i)
	{
		myRow.setString("nam", i);
	}

	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
			return true;
		return false;
	}

	/*
	 * if the row is in the creation state
	 */
	public final boolean isInCreation()
	{
		// True from the no-argument constructor until virtualSave clears it. cancel branches on
		// it.
		return myRow.isInCreation();
	}

	/* if the row is persistant */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public String getDescription()
	{
		// Read by getConfigDescription for a cached key. This class has no setter for this column.
		return myRow.getString("description");
	}

	/*
	 * toString
	 */
	@Override
	public String toString()
	{
		return myRow.toString();
	}

	/**************************************************************************
	 * Editable methods
	 **************************************************************************
	 */

	public final void setEditable(int value)
	{
		// Stores the raw int. isEditable recognises only 1 as editable, so storing 2 or -1 reads
		// back as not editable.
		myRow.setInt("editable", value);
	}

	public boolean isEditable()
	{
		// A null column counts as not editable. It is checked first so that getInt is only asked
		// for a column that holds a value.
		if (myRow.getColumnValue("editable") == null)
			return false;
		if (myRow.getInt("editable") == 1)
			return true;
		return false;
	}

	/**************************************************************************
	 * Save and Delete methods
	 **************************************************************************
	 */

	private final void readyToSave() throws JDataUserException
	{
		// Puts this object into the cache under its num first, so the static getters see the new
		// values at once. For example, saving num 12 with set 0 makes usingDocketBooks return
		// false and usingManualNumbers return true from then on. The short key is widened to an
		// Integer, matching the boxed int keys used by the getters.
		sysconfigs.put((new Short(getNum())).intValue(), this);

		if (isDeleted())
		{
			// A deleted object is taken back out. The two-argument remove only removes the entry
			// if it still maps to this object, which it does right after the put above.
			sysconfigs.remove((new Short(getNum())).intValue(), this);
		}
	}

	/**
	 * Save the BO
	 */
	@Override
	public void save() throws JDataUserException
	{
		// The cache is updated before the row is written. If myRow.save throws, sysconfigs already
		// holds the new values and the static getters return them.
		readyToSave();
		myRow.save();
	}

	/**************************************************************************
	 * Helpers
	 **************************************************************************
	 */

	public final Integer getIntegerValue()
	{
		// Parses the value column as a base-ten int. Text that does not parse, including a null
		// value, gives null rather than an exception. For example, 30 gives 30, while 3.0 or text
		// with a leading space gives null.
		String s = getValue();
		try
		{
			return new Integer(Integer.parseInt(s));
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	public final BigDecimal getBigDecimalValue()
	{
		String s = getValue();
		try
		{
			// Parses the value column as a decimal and keeps its scale. For example, 12.50 gives
			// 12.50 with scale 2, and 12,5 gives null.
			return new BigDecimal(s);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	// Finders
	public static final SystemConfiguration findbyPK(short key)
	{
		// Boxes the primitive so the table receives the same Short key type as in the Short
		// overload.
		return (SystemConfiguration)thisTable.loadbyPK(new Short(key));
	}

	public static final SystemConfiguration findbyPK(int key)
	{
		// Narrows to short before boxing, so keys above 32767 wrap: 70000 becomes 4464. Every
		// lookup by number in this class passes an int and comes through this overload.
		return (SystemConfiguration)thisTable.loadbyPK(new Short((short)key));
	}

	public final boolean isSet()
	{
		// Tests for nonzero, so any set value other than 0 counts. getConfigValue instead requires
		// exactly 1, so a set of 2 is set here but false there.
		if (getSet() == 0)
		{
			return false;
		}
		return true;
	}


	/**************************************************************************
	 * List Methods
	 **************************************************************************
	 */

	public static final boolean usingManualNumbers()
	{
		// Manual numbers are the reverse of row 12. usingDocketBooks returns the same flag without
		// negation, so exactly one of the two is true for any state of row 12.
		return !disallowManualReferenceNumbers();
	}

	public static final boolean usingDocketBooks()
	{
		// Same flag as disallowManualReferenceNumbers, with no negation.
		return disallowManualReferenceNumbers();
	}

	public static final boolean manualRefRequired()
	{
		// Gives the same answer as usingManualNumbers, so it is also the negation of row 12.
		return usingManualNumbers();
	}

	public static List getList()
	{
		// Runs the statement registered in the static block with no parameters, returning every
		// sys_config row ordered by its first column.
		return thisTable.buildList(null, "SystemConfiguration.LIST_ALL_ORDER");
	}

	public static final int getStationaryType()
	{
		// Int getter that returns row 2's set column unchanged. When the row is missing, the first
		// lookup returns 0.
		return getConfigValueInt(2);
	}

	/*
	 * getFlexiTime
	 */
	public static final int getFlexiTime()
	{
		// Row 4's set column returned as a number, not tested against 1.
		return getConfigValueInt(4);
	}

	/*
	 * getNumberOfNonChargableDays
	 */
	public static final int getNumberOfNonChargableDays()
	{
		// A count read from row 5's set column. A missing row gives 0 on the lookup that finds it
		// missing.
		return getConfigValueInt(5);
	}

	/*
	 * usingUniquePlantNumbers
	 */
	public static final boolean usingUniquePlantNumbers()
	{
		return getConfigValue(6);
	}

	/*
	 * usingManualContractNumbers
	 */
	public static final int usingManualContractNumbers()
	{
		// Returns row 7's set as a raw int rather than a boolean, so callers compare it
		// themselves. usingManualQuotationNumbers and usingManualSalesOrderNumbers follow the same
		// pattern.
		return getConfigValueInt(7);
	}

	/*
	 * isShadowLedgersUsed
	 */
	public static final boolean isShadowLedgersUsed()
	{
		return getConfigValue(8);
	}

	/*
	 * calcAsAccount
	 */
	public static final boolean calcAsAccount()
	{
		return getConfigValue(11);
	}

	/**
	 * disallow Manual Ref Numbers
	 *
	 * @return boolean
	 */
	public static final boolean disallowManualReferenceNumbers()
	{
		// Row 12 also drives usingManualNumbers, usingDocketBooks and manualRefRequired. Changing
		// how this row is read changes all four.
		return getConfigValue(12);
	}

	/*
	 * usingCashDeposits
	 */
	public static final boolean usingCashDeposits()
	{
		return getConfigValue(13);
	}

	/*
	 * usePolicyForReturns
	 */
	public static final boolean usePolicyForReturns()
	{
		return getConfigValue(14);
	}

	/*
	 * usePolicyAlways
	 */
	public static final boolean usePolicyAlways()
	{
		return getConfigValue(15);
	}

	/*
	 * isUsingCashCustomerBanner
	 */
	public static final boolean isUsingCashCustomerBanner()
	{
		return getConfigValue(16);
	}

	/*
	 * isPosInUse
	 */
	public static final boolean isPosInUse()
	{
		return getConfigValue(17);
	}

	/*
	 * isBarcodeScanning
	 */
	public static final boolean isBarcodeScanning()
	{
		return getConfigValue(18);
	}

	/**
	 * isWorkshopInUse
	 *
	 * @return boolean
	 */
	public static final boolean isWorkshopInUse()
	{
		return getConfigValue(21);
	}

	/*
	 * isAutoQueuePHI
	 */
	public static final boolean isAutoQueuePHI()
	{
		// Row 357 takes precedence. When its set is 1, the answer is true whatever row 22 holds;
		// otherwise row 22 decides. createPostHireInspectionOnCollection applies the same two-row
		// rule.
		if (getConfigValue(357))
		{
			return true;
		}
		else
		{
			return getConfigValue(22);
		}
	}

	/**
	 * isAutoQueueJob
	 *
	 * @return String
	 */
	public static final String isAutoQueueJob()
	{
		// Reads row 22's value text, not its set flag. Despite the is prefix, it returns a String,
		// which can be null when the row or text is missing.
		return getConfigString(22);
	}

	/*
	 * isStockInUse
	 */
	public static final boolean isStockInUse()
	{
		// Row 23's set flag. isShowingStockMessages reads the value text of the same row.
		return getConfigValue(23);
	}

	/**
	 * isShowingStockMessages
	 *
	 * @return boolean
	 */
	public static final boolean isShowingStockMessages()
	{
		// True when row 23's value text is empty. isEmpty is called on the result directly, so the
		// row must exist with non-null value text.
		return getConfigString(23).isEmpty();
	}

	/*
	 * showCustomerNotes
	 */
	public static final boolean showCustomerNotes()
	{
		return getConfigValue(24);
	}

	/*
	 * allowDisposalOnCashInvoice
	 */
	public static final boolean allowDisposalOnCashInvoice()
	{
		return getConfigValue(27);
	}

	/**
	 * autoChargeFuel
	 *
	 * @return boolean
	 */
	public static final boolean autoChargeFuel()
	{
		return getConfigValue(29);
	}

	/*
	 * autoChargeTransport
	 */
	public static final boolean autoChargeTransport()
	{
		return getConfigValue(30);
	}

	/*
	 * isBypassCreditLimitCheck
	 */
	public static final boolean isBypassCreditLimitCheck()
	{
		return getConfigValue(31);
	}

	/*
	 * showCostPriceInSearch
	 */
	public static final boolean showCostPriceInSearch()
	{
		return getConfigValue(33);
	}

	/*
	 * allowDisposalOnContract
	 */
	public static final boolean allowDisposalOnContract()
	{
		return getConfigValue(35);
	}

	/**
	 * isPrintRatesOnContract
	 *
	 * @return boolean
	 */
	public static final boolean isPrintRatesOnContract()
	{
		return getConfigValue(37);
	}

	public static final boolean isConsolidating()
	{
		return getConfigValue(41);
	}

	/**
	 * hideInvoiceDiscount
	 *
	 * @return boolean
	 */
	public static final boolean hideInvoiceDiscount()
	{
		return getConfigValue(43);
	}

	/**
	 * allowNegativePlantStocks
	 *
	 * @return boolean
	 */
	public static final boolean allowNegativePlantStocks()
	{
		return getConfigValue(46);
	}

	/*
	 * isScaffoldingSystem
	 */
	public static final boolean isScaffoldingSystem()
	{
		// Row 48's set flag. isDefaultWeeklyChargePeriod reads the value text of the same row.
		return getConfigValue(48);
	}

	/*
	 * isDefaultWeeklyChargePeriod
	 */
	public static final boolean isDefaultWeeklyChargePeriod()
	{
		// Compares row 48's value text with weekly ignoring case, so Weekly and WEEKLY also match.
		// Like the stock-message check, it expects non-null text.
		return getConfigString(48).equalsIgnoreCase("weekly");
	}

	/*
	 * isNoStrictPlantMatching
	 */
	public static final boolean isNoStrictPlantMatching()
	{
		return getConfigValue(49);
	}

	/*
	 * isSOPInUse
	 */
	public static final boolean isSOPInUse()
	{
		return getConfigValue(50);
	}

	/*
	 * isIOHretained
	 */
	public static final boolean isIOHretained()
	{
		return getConfigValue(51);
	}

	/*
	 * isRestrictedSalesLedger
	 */
	public static final boolean isRestrictedSalesLedger()
	{
		return getConfigValue(53);
	}

	/*
	 * isAutoGenerateProductCodes
	 */
	public static final boolean isAutoGenerateProductCodes()
	{
		return getConfigValue(54);
	}

	/*
	 * isAutoGenerateAssetNo
	 */
	public static final boolean isAutoGenerateAssetNo()
	{
		return getConfigValue(91);
	}

	/**
	 * isAutoGenerateEquipmentTypeNo
	 *
	 * @return boolean
	 */
	public static final boolean isAutoGenerateEquipmentTypeNo()
	{
		return getConfigValue(92);
	}

	/*
	 * getHomeCurrency
	 */
	public static final String getHomeCurrency()
	{
		// Returns row 93's value text. setupConfiguration inserts this row with EUR among its
		// values.
		return getConfigString(93);
	}

	/*
	 * getCustomerCodePrefixLength
	 */
	public static final int getCustomerCodePrefixLength()
	{
		// Row 55's set returned as a length. The caller receives 0 when the row is missing on
		// lookup.
		return getConfigValueInt(55);
	}

	/*
	 * Document Numbering
	 */
	public static final boolean usingManualPONumbers()
	{
		return getConfigValue(56);
	}

	public static final int usingManualQuotationNumbers()
	{
		// Returns the raw int like usingManualContractNumbers, so a value of 2 is distinct from 1
		// here, unlike in the boolean getters.
		return getConfigValueInt(57);
	}

	public static final int usingManualSalesOrderNumbers()
	{
		return getConfigValueInt(58);
	}

	public static final boolean usingNewInvoiceStyle()
	{
		return getConfigValue(59);
	}

	public static final boolean usingNewContractStyle()
	{
		return getConfigValue(60);
	}

	public static final boolean isCalcFromLastInvoiceDate()
	{
		return getConfigValue(61);
	}

	public static final boolean usingMultiplePeriods()
	{
		return getConfigValue(62);
	}

	/*
	 * isNotRentalSystem
	 */
	public static final boolean isNotRentalSystem()
	{
		// The flag is returned as read, with no negation. The negative sense lives in the row
		// itself, unlike autoReceivePO, which negates its row in code.
		return getConfigValue(63);
	}

	public static final boolean isPartialAllocationRestricted()
	{
		return getConfigValue(64);
	}

	public static final boolean isDefaultedToBalanceForward()
	{
		return getConfigValue(65);
	}

	public static final boolean isLedgerEditingAllowed()
	{
		return getConfigValue(66);
	}

	public static final boolean isStrictlySupplierPTsOnly()
	{
		return getConfigValue(67);
	}

	/**
	 * isReceiptPrintingUsed
	 *
	 * @return boolean
	 */
	public static final boolean isReceiptPrintingUsed()
	{
		return getConfigValue(68);
	}

	/**
	 * isSearchNotRestricted
	 *
	 * @return boolean
	 */
	public static final boolean isSearchNotRestricted()
	{
		return getConfigValue(69);
	}

	public static final boolean isPopUpMessagesUsed()
	{
		return getConfigValue(70);
	}

	/**
	 * isWindowsBasedPrinting
	 *
	 * @return boolean
	 */
	public static final boolean isWindowsBasedPrinting()
	{
		return getConfigValue(71);
	}

	/**
	 * isJavaCTRLAccountsInUse
	 *
	 * @return boolean
	 */
	public static final boolean isJavaCTRLAccountsInUse()
	{
		return getConfigValue(72);
	}

	public static final boolean isAccessoriesUsed()
	{
		return getConfigValue(73);
	}

	public static final boolean isCustomerContactOptional()
	{
		return getConfigValue(74);
	}

	public static final boolean isConsOnlySeqInuse()
	{
		return getConfigValue(75);
	}

	/**
	 * get Product Description Length
	 *
	 * @return int
	 */
	public static final int getProductDescriptionLength()
	{
		try
		{
			// Goes straight to findbyPK instead of the sysconfigs cache, so each call asks the
			// table. A missing row falls back to 30, the same number setupConfiguration inserts
			// for row 76.
			SystemConfiguration sysconf = SystemConfiguration.findbyPK(76);
			// The set column carries the length, so a set of 40 gives 40. Any short value is
			// widened to int without a range check.
			return sysconf.getSet();
		}
		catch (JDataNotFoundException e)
		{
			return 30;
		}
	}

	public static final boolean isPrintDeliveryInsteadOfContract()
	{
		return getConfigValue(77);
	}

	public static final boolean isUsingSIForConsOnlyCalculation()
	{
		return getConfigValue(78);
	}

	public static final boolean isVatIncPricesOnContractsShown()
	{
		return getConfigValue(79);
	}

	public static final boolean isAgedCreditStatementsUsed()
	{
		return getConfigValue(80);
	}

	public static final boolean isDontPrintTimeInOnInvoiceSet()
	{
		return getConfigValue(81);
	}

	public static final boolean disallowUnpassedAllocations()
	{
		return getConfigValue(83);
	}

	/**
	 * get Barcode Length
	 *
	 * @return int
	 */
	public static final int BarcodeLength()
	{
		try
		{
			// Also bypasses sysconfigs. A missing row 84 falls back to 13, the same number
			// setupConfiguration inserts for that row.
			SystemConfiguration sysconf = SystemConfiguration.findbyPK(84);
			return sysconf.getSet();
		}
		catch (JDataNotFoundException e)
		{
			return 13;
		}
	}

	/**
	 * get Barcode Char Strip
	 *
	 * @return String
	 */
	public static final String getBarcodeCharStrip()
	{
		try
		{
			// Row 84 serves two barcode settings: its set column is the length in BarcodeLength,
			// and its value text is returned here. A missing row gives an empty string rather than
			// null.
			SystemConfiguration sysconf = SystemConfiguration.findbyPK(84);
			return sysconf.getValue();
		}
		catch (JDataNotFoundException e)
		{
			return "";
		}
	}

	public static final boolean isPrintPurchaseOrderWithoutPrice()
	{
		return getConfigValue(85);
	}

	public static final boolean isBackToBackPO()
	{
		// Row 86's set flag. getBackToBackValueString reads the value text of the same cached row.
		return getConfigValue(86);
	}

	/**
	 * getBackToBackValueString
	 *
	 * @return String
	 */
	public static String getBackToBackValueString()
	{
		// Row 86's value text, or null when the row or its text is missing.
		return getConfigString(86);
	}

	public static final boolean isAutoGoodsInwardFromDeliveryDocket()
	{
		return getConfigValue(87);
	}

	public static final boolean isAutoPrintBackToBackPO()
	{
		return getConfigValue(88);
	}

	/**
	 * isPLedgerImagingActive
	 *
	 * @return boolean
	 */
	public static final boolean isPLedgerImagingActive()
	{
		return getConfigValue(139);
	}

	/**
	 * isPOHImagingActive
	 *
	 * @return boolean
	 */
	public static final boolean isPOHImagingActive()
	{
		return getConfigValue(140);
	}

	public static final void refreshConfigValue(int key)
	{
		// Removes first so that, if findbyPK fails, the key is left uncached and the next getter
		// retries the lookup instead of reading the old object.
		sysconfigs.remove(key);
		// Unlike the getters, this path does not turn a missing row into a blank cached object.
		// The not-found exception propagates to the caller, and virtualSave swallows it.
		SystemConfiguration sysconf = findbyPK(key);
		// Stores the freshly loaded object, so later getters for this key read the reloaded row.
		sysconfigs.put(key, sysconf);
	}

	/**
	 * The boolean lookup that most getters use. It reads the cache first, then the table on a
	 * miss, and keeps what it found for later calls.
	 */
	private static final boolean getConfigValue(int key)
	{
		try
		{
			// The cast is needed because sysconfigs is a raw HashMap. The int key is boxed to an
			// Integer, which matches the keys put by readyToSave and refreshConfigValue.
			SystemConfiguration sysconf = (SystemConfiguration)sysconfigs.get(key);
			if (sysconf == null)
			{
				// Only reached on a cache miss. The loaded object is cached before its set column
				// is tested.
				sysconf = findbyPK(key);
				sysconfigs.put(key, sysconf);
			}
			// Only a set of exactly 1 is true, so 0, 2 and -1 all give false.
			if (sysconf.getSet() != 1)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch (JDataNotFoundException jdfe)
		{
			// A missing row is remembered as a blank object, so the table is not queried again for
			// this key. Later calls read that blank object's set column instead of reaching this
			// catch.
			sysconfigs.put(key, new SystemConfiguration());
			return false;
		}
	}

	/**
	 * Uses the same cache path as getConfigValue but returns the value column. A missing row and a
	 * null value both give null, so callers cannot tell them apart.
	 */
	private static final String getConfigString(int key)
	{
		try
		{
			SystemConfiguration sysconf = (SystemConfiguration)sysconfigs.get(key);
			if (sysconf == null)
			{
				sysconf = findbyPK(key);
				sysconfigs.put(key, sysconf);
			}
			// Both branches return what getValue returns, so an empty string comes back as an
			// empty string, not null.
			if (sysconf.getValue() == null)
			{
				return null;
			}
			else
			{
				return sysconf.getValue();
			}
		}
		catch (JDataNotFoundException jdfe)
		{
			// The blank object cached here means later calls for this key skip the table and
			// return that object's value column.
			sysconfigs.put(key, new SystemConfiguration());
			return null;
		}
	}

	/**
	 * Parses the cached row's value text as an int. It returns null for a missing row, a null
	 * value or text that is not a whole number; for example, 12 gives 12 and 12a gives null.
	 */
	private static final Integer getIntegerValue(int key)
	{
		try
		{
			SystemConfiguration sysconf = (SystemConfiguration)sysconfigs.get(key);
			if (sysconf == null)
			{
				sysconf = findbyPK(key);
				sysconfigs.put(key, sysconf);
			}
			if (sysconf.getValue() == null)
			{
				return null;
			}
			else
			{
				// Parsing happens on every call; only the object is cached, not the parsed number.
				return sysconf.getIntegerValue();
			}
		}
		catch (JDataNotFoundException jdfe)
		{
			sysconfigs.put(key, new SystemConfiguration());
			return null;
		}
	}

	/**
	 * Decimal counterpart of getIntegerValue(int), used by getMinimumMarginPercentage.
	 */
	private static final BigDecimal getBigDecimalValue(int key)
	{
		try
		{
			SystemConfiguration sysconf = (SystemConfiguration)sysconfigs.get(key);
			if (sysconf == null)
			{
				sysconf = findbyPK(key);
				sysconfigs.put(key, sysconf);
			}
			// Checked before parsing because the instance getBigDecimalValue only catches
			// NumberFormatException. With this check, a null value gives null instead of reaching
			// the BigDecimal constructor.
			if (sysconf.getValue() == null)
			{
				return null;
			}
			else
			{
				return sysconf.getBigDecimalValue();
			}
		}
		catch (JDataNotFoundException jdfe)
		{
			sysconfigs.put(key, new SystemConfiguration());
			return null;
		}
	}

	public static final boolean isUsingVirtualCompany()
	{
		return getConfigValue(89);
	}

	public static final boolean isPODetailPlantItemAllowed()
	{
		return getConfigValue(90);
	}

	public static final boolean isSupplierRefOnDockets()
	{
		return getConfigValue(94);
	}

	public static final boolean printRetDocketForCash()
	{
		return getConfigValue(95);
	}

	public static final boolean isAuthorisationRequiredForUnSuspend()
	{
		return getConfigValue(96);
	}

	/**
	 * getDefaultInvoicePassedFlag
	 *
	 * @return boolean
	 */
	public static final boolean getDefaultInvoicePassedFlag()
	{
		// Boolean built from a String is true only when the text equals true ignoring case. So
		// TRUE gives true, while 1, yes or a missing row give false; the set column of row 97 is
		// not consulted.
		return new Boolean(getConfigString(97)).booleanValue();
	}

	/**
	 * isOverrideInvoicePassFlagAllowed
	 *
	 * @return boolean
	 */
	public static final boolean isOverrideInvoicePassFlagAllowed()
	{
		String str = getConfigString(98);
		Boolean b = new Boolean(str);
		// Same text rule as getDefaultInvoicePassedFlag, applied to row 98's value column.
		return b.booleanValue();
	}

	/*
	 * isFilterOldOrders
	 */
	public static final boolean isFilterOldOrders()
	{
		return getConfigValue(99);
	}

	/*
	 * isFilterOldOrdersValue
	 */
	public static final String isFilterOldOrdersValue()
	{
		// Row 99's value text, alongside isFilterOldOrders, which reads the set flag of the same
		// row.
		return getConfigString(99);
	}

	public static final String getScaffoldingEquipmentCode()
	{
		return getConfigString(101);
	}

	public static final String getScaffoldingChargeCode()
	{
		return getConfigString(102);
	}

	public static final boolean isStockAccrualinUse()
	{
		return getConfigValue(103);
	}

	/*
	 * isValidatingNominalParents
	 */
	public static final boolean isValidatingNominalParents()
	{
		return getConfigValue(104);
	}

	public static final boolean isZeroValuePurchaseInvoice()
	{
		return getConfigValue(105);
	}

	public static final boolean AutoPostNominals()
	{
		return getConfigValue(106);
	}

	public static final boolean autoReceivePO()
	{
		// Inverted: a set of 1 on row 107 turns automatic receipt off. A row found missing on
		// lookup makes getConfigValue false, so this returns true on that call.
		return !getConfigValue(107);
	}

	public static final boolean autoInspectGRN()
	{
		// Inverted like autoReceivePO, here on row 108.
		return !getConfigValue(108);
	}

	public static final boolean autoInvoicePO()
	{
		// Inverted like autoReceivePO, here on row 109.
		return !getConfigValue(109);
	}

	public static final boolean printInvoiceForAccount()
	{
		return getConfigValue(110);
	}

	/**
	 * checkLogoPrinting
	 *
	 * @return int
	 */
	public static final int checkLogoPrinting()
	{
		// control via property
		String logoRule = ApplicationProperties.getInstance().LOGO_PRINTING.getValue();
		// A non-empty LOGO_PRINTING property overrides the database. Only when the property is
		// null or empty does row 111 decide.
		if (logoRule != null && !logoRule.isEmpty())
		{
			// The property's text is turned into the same 0, 1 or 2 code that row 111 would
			// otherwise supply.
			return getConfigValueIntFromLogoRule(logoRule);
		}

		// control via system configuration
		return getConfigValueInt(111);
	}

	private static final int getConfigValueIntFromLogoRule(String logoRule)
	{
		int value = 0;
		// A String switch matches case-sensitively. Always gives 0, Never 1 and Prompt 2; any
		// other text, such as always or Sometimes, falls to default and gives 0, the same as
		// Always.
		switch (logoRule)
		{
			case "Always":
				value = 0;
				break;
			case "Never":
				value = 1;
				break;
			case "Prompt":
				value = 2;
				break;
			default:
				value = 0;
				break;
		}
		return value;
	}

	/**
	 * checkLogoPrintingForUseInInitializing
	 *
	 * @return int
	 */
	public static final int checkLogoPrintingForUseInInitializing()
	{
		// Reads row 111 only and skips the property override that checkLogoPrinting applies.
		return SystemConfiguration.getConfigValueInt(111);
	}

	public static final boolean isUsingOldDeliveryDocket()
	{
		return getConfigValue(112);
	}

	/**
	 * Returns the set column with no check; for example, set 3 gives 3 and a row found missing
	 * gives 0. The short is widened, so negative values stay negative.
	 */
	private static final int getConfigValueInt(int key)
	{
		try
		{
			SystemConfiguration sysconf = (SystemConfiguration)sysconfigs.get(key);
			if (sysconf == null)
			{
				sysconf = findbyPK(key);
				sysconfigs.put(key, sysconf);
			}
			// No test against 1 here, so callers that need a flag compare themselves, as
			// isAdjustedDayCountInUse and usingPreDeliveryInspection do with greater-than.
			return sysconf.getSet();
		}
		catch (JDataNotFoundException jdfe)
		{
			// Same blank-object caching as the other helpers, so later calls return the blank
			// object's set column rather than this 0.
			sysconfigs.put(key, new SystemConfiguration());
			return 0;
		}
	}

	/**
	 * Description counterpart of the lookups above. It shares the same cache and returns null for
	 * a missing row.
	 */
	private static final String getConfigDescription(int key)
	{
		try
		{
			SystemConfiguration sysconf = (SystemConfiguration)sysconfigs.get(key);
			if (sysconf == null)
			{
				sysconf = findbyPK(key);
				sysconfigs.put(key, sysconf);
			}
			return sysconf.getDescription();
		}
		catch (JDataNotFoundException notFound)
		{
			sysconfigs.put(key, new SystemConfiguration());
			return null;
		}
	}

	public static boolean isUsingNewCalculation()
	{
		// Constant true; no row is read.
		return true;
	}

	/**
	 * getReceiptHeaderJustification
	 *
	 * @return int
	 */
	public static int getReceiptHeaderJustification()
	{
		// Row 113's set column returned as a plain int code.
		return getConfigValueInt(113);
	}

	/**
	 * getReceiptMessage
	 *
	 * @return String
	 */
	public static String getReceiptMessage()
	{
		return getConfigString(114);
	}

	/**
	 * isUsingHireDocket
	 *
	 * @return boolean
	 */
	public static boolean isUsingHireDocket()
	{
		return getConfigValue(115);
	}

	/**
	 * isUsingTillDrawer
	 *
	 * @return boolean
	 */
	public static boolean isUsingTillDrawer()
	{
		return getConfigValue(116);
	}

	/**
	 * getTillValueString
	 *
	 * @return String
	 */
	public static String getTillValueString()
	{
		// Row 116's value text, while isUsingTillDrawer reads the set flag of the same row.
		return getConfigString(116);
	}

	/**
	 * isUsingPromptForRates
	 *
	 * @return boolean
	 */
	public static boolean isUsingPromptForRates()
	{
		return getConfigValue(117);
	}

	public static final boolean isBDESorting()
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

	/**
	 * isUsingHirePosEditor
	 *
	 * @return boolean
	 */
	public static boolean isUsingHirePosEditor()
	{
		return getConfigValue(126);
	}

	/**
	 * isPrintDotMatrixReceiptsForUnallocatedPayment
	 *
	 * @return boolean
	 */
	public static boolean isPrintDotMatrixReceiptsForUnallocatedPayment()
	{
		return getConfigValue(127);
	}

	/**
	 * isShowAmountPaidOnInvoicesForCashCustomers
	 *
	 * @return boolean
	 */
	public static boolean isShowAmountPaidOnInvoicesForCashCustomers()
	{
		return getConfigValue(128);
	}

	/**
	 * isPrintNotesOnAgedDebt
	 *
	 * @return boolean
	 */
	public static boolean isPrintNotesOnAgedDebt()
	{
		return getConfigValue(129);
	}

	/**
	 * getRestockChargePlu
	 *
	 * @return String
	 */
	public static String getRestockChargePlu()
	{
		return getConfigString(130);
	}

	/**
	 * getRestockType
	 *
	 * @return int
	 */
	public static int getRestockType()
	{
		// Row 131's set column is the restock type, while getRestockCharge parses the value text
		// of the same row.
		return getConfigValueInt(131);
	}

	/**
	 * getRestockCharge
	 *
	 * @return BigDecimal
	 */
	public static BigDecimal getRestockCharge()
	{
		try
		{
			// Empty or missing text gives null, and text such as 12.50 gives 12.50.
			String value = getConfigString(131);
			if (value == null || value.isEmpty())
			{
				return null;
			}
			return new BigDecimal(value);
		}
		catch (NumberFormatException num)
		{
			// Text that is not a number raises ApplicationException here instead of returning
			// null, unlike the BigDecimal helpers.
			throw new ApplicationException("Invalid system restock charge!");
		}
	}

	/**
	 * getMinimumRestockCharge
	 *
	 * @return String
	 */
	public static String getMinimumRestockCharge()
	{
		// Returned as raw text, not parsed, unlike getRestockCharge.
		return getConfigString(132);
	}

	/**
	 * isShowTruckAndDriverDialog
	 *
	 * @return boolean
	 */
	public static boolean isShowTruckAndDriverDialog()
	{
		// Inverted: a set of 1 on row 133 hides the dialog.
		return !getConfigValue(133);
	}

	/**
	 * isQueueCreditNote
	 *
	 * @return boolean
	 */
	public static boolean isQueueCreditNote()
	{
		return getConfigValue(134);
	}

	/**
	 * isInvoiceDefaultCashCustomer
	 *
	 * @return boolean
	 */
	public static boolean isInvoiceDefaultCashCustomer()
	{
		return getConfigValue(135);
	}

	/**
	 * isChequePrintingInUse
	 *
	 * @return boolean
	 */
	public static boolean isChequePrintingInUse()
	{
		return getConfigValue(137);
	}

	/**
	 * isEditInvoiceAfterCompletingJob
	 *
	 * @return boolean
	 */
	public static boolean isEditInvoiceAfterCompletingJob()
	{
		return getConfigValue(138);
	}

	/**
	 * getCompleteServiceBusinessProcess
	 *
	 * @return int
	 */
	public static int getCompleteServiceBusinessProcess()
	{
		// Row 141's set returned as an int code; a missing row gives 0 on the lookup that finds it
		// missing.
		return getConfigValueInt(141);
	}

	/**
	 * isWorkshopUsingStandardPrice
	 *
	 * @return boolean
	 */
	public static boolean isWorkshopUsingStandardPrice()
	{
		return getConfigValue(142);
	}

	/**
	 * isProcessInvoicesInContractOrder
	 *
	 * @return boolean
	 */
	public static boolean isProcessInvoicesInContractOrder()
	{
		return getConfigValue(143);
	}

	/**
	 * disableManualPurchaseAllocation
	 *
	 * @return boolean
	 */
	public static boolean disableManualPurchaseAllocation()
	{
		return getConfigValue(144);
	}
	
	/*
	 * isPromptZeroChangeDeposit
	 * 
	 */
	public static boolean isPromptZeroChangeDeposit()
	{
		return getConfigValue(145);
	}

	/**
	 * isSageExportUsingConvSupplier
	 *
	 * @return boolean
	 */
	public static boolean isSageExportUsingConvSupplier()
	{
		return getConfigValue(146);
	}

	/**
	 * isCalculateCostOfSalesOnPlantStatus
	 *
	 * @return boolean
	 */
	public static boolean isCalculateCostOfSalesOnPlantStatus()
	{
		return getConfigValue(147);
	}

	/**
	 * getCalculateFromDateForCostOfSalesOnPlantStatus
	 *
	 * @return String
	 */
	public static String getCalculateFromDateForCostOfSalesOnPlantStatus()
	{
		// Row 147's value text, paired with isCalculateCostOfSalesOnPlantStatus on the set flag of
		// the same row.
		return getConfigString(147);
	}

	/**
	 * isCustomerLevelCreditChecking
	 *
	 * @return boolean
	 */
	public static boolean isCustomerLevelCreditChecking()
	{
		return getConfigValue(148);
	}

	/**
	 * isConfirmReturnPrompt
	 *
	 * @return boolean
	 */
	public static boolean isConfirmReturnPrompt()
	{
		return getConfigValue(149);
	}

	/**
	 * isCustomerSearchNotRestricted
	 *
	 * @return boolean
	 */
	public static boolean isCustomerSearchNotRestricted()
	{
		return getConfigValue(150);
	}

	/**
	 * promptReceiptOrInvoice
	 *
	 * @return boolean
	 */
	public static boolean promptReceiptOrInvoice()
	{
		return getConfigValue(151);
	}

	/**
	 * hideCostsPOH
	 *
	 * @return boolean
	 */
	public static boolean hideCostsPOH()
	{
		return getConfigValue(152);
	}

	/**
	 * isAuthoriseZeroPayment
	 *
	 * @return int
	 */
	public static int isAuthoriseZeroPayment()
	{
		// Despite the is prefix, this returns row 153's raw set as an int, not a boolean.
		return getConfigValueInt(153);
	}

	/**
	 * useSalesRepFromCustomer
	 *
	 * @return boolean
	 */
	public static boolean useSalesRepFromCustomer()
	{
		return getConfigValue(154);
	}

	/**
	 * isPOHCreditInvoiceAllowed
	 *
	 * @return boolean
	 */
	public static boolean isPOHCreditInvoiceAllowed()
	{
		return getConfigValue(155);
	}

	/**
	 * isOperatorPasswordOnLogin
	 *
	 * @return boolean
	 */
	public static boolean isOperatorPasswordOnLogin()
	{
		return getConfigValue(156);
	}

	/**
	 * isNotSelectingTransport
	 *
	 * @return boolean
	 */
	public static boolean isNotSelectingTransport()
	{
		return getConfigValue(157);
	}

	/**
	 * isNotRepeatingIfrmBusinessDocumentEditor
	 *
	 * @return boolean
	 */
	public static boolean isNotRepeatingIfrmBusinessDocumentEditor()
	{
		return getConfigValue(158);
	}

	/**
	 * isZeroPaymentPartAdjustmentAllowedWhenDepositNotZero
	 *
	 * @return boolean
	 */
	public static boolean isZeroPaymentPartAdjustmentAllowedWhenDepositNotZero()
	{
		return getConfigValue(159);
	}

	/**
	 * isLockingViaGetLockEnabled
	 *
	 * @return boolean
	 */
	public static boolean isLockingViaGetLockEnabled()
	{
		return getConfigValue(160);
	}

	/**
	 * isPromptForTestOffhireCalculation
	 *
	 * @return boolean
	 */
	public static boolean isPromptForTestOffhireCalculation()
	{
		return getConfigValue(161);
	}

	/**
	 * isDisableZeroTransactionFilteringOnLargeCust
	 *
	 * @return boolean
	 */
	public static boolean isDisableZeroTransactionFilteringOnLargeCust()
	{
		return getConfigValue(162);
	}

	/**
	 * isPromptForDepositModification
	 *
	 * @return boolean
	 */
	public static boolean isPromptForDepositModification()
	{
		return getConfigValue(163);
	}

	/**
	 * isUsingVeryLongDescriptionFields
	 *
	 * @return boolean
	 */
	public static boolean isUsingVeryLongDescriptionFields()
	{
		return getConfigValue(164);
	}

	/**
	 * overrideWorkstationWithUserProfileForBackOffice
	 *
	 * @return boolean
	 */
	public static boolean overrideWorkstationWithUserProfileForBackOffice()
	{
		return getConfigValue(165);
	}

	/**
	 * isShowConsumableRatesAlways
	 *
	 * @return boolean
	 */
	public static boolean isShowConsumableRatesAlways()
	{
		return getConfigValue(166);
	}

	/**
	 * isPOHInvoicePromptDisabled
	 *
	 * @return boolean
	 */
	public static boolean isPOHInvoicePromptDisabled()
	{
		return getConfigValue(167);
	}

	/**
	 * isJasperPrinterDialogDisabled
	 *
	 * @return boolean
	 */
	public static boolean isJasperPrinterDialogDisabled()
	{
		return getConfigValue(168);
	}

	/**
	 * isNotCreatingZeroPaymentTrans
	 *
	 * @return boolean
	 */
	public static boolean isNotCreatingZeroPaymentTrans()
	{
		return getConfigValue(169);
	}

	/**
	 * isCreatingZeroDepositTrans
	 *
	 * @return boolean
	 */
	public static boolean isCreatingZeroDepositTrans()
	{
		return getConfigValue(170);
	}

	/**
	 * isDuplicateContract
	 *
	 * @return boolean
	 */
	public static boolean isDuplicateContract()
	{
		return getConfigValue(171);
	}

	/**
	 * isDuplicateContractValue
	 *
	 * @return String
	 */
	public static String isDuplicateContractValue()
	{
		// Row 171's value text, paired with the set flag in isDuplicateContract.
		return getConfigString(171);
	}

	/**
	 * isDuplicateReturn
	 *
	 * @return boolean
	 */
	public static boolean isDuplicateReturn()
	{
		return getConfigValue(172);
	}

	/**
	 * isDuplicateReturnValue
	 *
	 * @return String
	 */
	public static String isDuplicateReturnValue()
	{
		// Row 172's value text, paired with the set flag in isDuplicateReturn.
		return getConfigString(172);
	}

	/**
	 * isPromptForInvoiceReprint
	 *
	 * @return boolean
	 */
	public static boolean isPromptForInvoiceReprint()
	{
		return getConfigValue(173);
	}

	/**
	 * isPromptForInvoiceReprintValue
	 *
	 * @return String
	 */
	public static String isPromptForInvoiceReprintValue()
	{
		// Row 173's value text, paired with the set flag in isPromptForInvoiceReprint.
		return getConfigString(173);
	}

	/**
	 * isAllowAllUsersSeeOperatorMargin
	 *
	 * @return boolean
	 */
	public static boolean isAllowAllUsersSeeOperatorMargin()
	{
		return getConfigValue(174);
	}

	/**
	 * isDuplicateInvoiceOnPrompt
	 *
	 * @return boolean
	 */
	public static boolean isDuplicateInvoiceOnPrompt()
	{
		return getConfigValue(175);
	}

	/**
	 * isProFormaReturn
	 *
	 * @return boolean
	 */
	public static boolean isProFormaReturn()
	{
		return getConfigValue(176);
	}

	/**
	 * isNoZeroQtyContractLinesAdded
	 *
	 * @return boolean
	 */
	public static boolean isNoZeroQtyContractLinesAdded()
	{
		return getConfigValue(177);
	}

	/**
	 * isNewCustomerOnCredit
	 *
	 * @return boolean
	 */
	public static boolean isNewCustomerOnCredit()
	{
		return getConfigValue(178);
	}

	/**
	 * isNewCustomerEditDetails
	 *
	 * @return boolean
	 */
	public static boolean isNewCustomerEditDetails()
	{
		return getConfigValue(179);
	}

	/**
	 * isDuplicateReceiptOnPrompt
	 *
	 * @return boolean
	 */
	public static boolean isDuplicateReceiptOnPrompt()
	{
		return getConfigValue(180);
	}

	/**
	 * isChangeDaysToWeekWhenMoreThanMaxDays
	 *
	 * @return boolean
	 */
	public static boolean isChangeDaysToWeekWhenMoreThanMaxDays()
	{
		return getConfigValue(181);
	}

	/**
	 * isAutoAllocateQtyOnReturn
	 *
	 * @return boolean
	 */
	public static boolean isAutoAllocateQtyOnReturn()
	{
		return getConfigValue(182);
	}

	/**
	 * showAdditionalSalesLineEditorTabs
	 *
	 * @return boolean
	 */
	public static boolean showAdditionalSalesLineEditorTabs()
	{
		return getConfigValue(183);
	}

	/**
	 * showAllSaleLineInvoiceHistory
	 *
	 * @return boolean
	 */
	public static boolean showAllSaleLineInvoiceHistory()
	{
		// An exact, case-sensitive match on all, unlike the location checks for row 287, so All
		// gives false. Row 183's set column separately drives showAdditionalSalesLineEditorTabs.
		return "all".equals(getConfigString(183));
	}

	/**
	 * doNotUseSameDayRate
	 *
	 * @return boolean
	 */
	public static boolean doNotUseSameDayRate()
	{
		return getConfigValue(184);
	}

	/**
	 * allowEditIOH
	 *
	 * @return boolean
	 */
	public static boolean allowEditIOH()
	{
		return getConfigValue(185);
	}

	/**
	 * allowDeleteFromContract
	 *
	 * @return boolean
	 */
	public static boolean allowDeleteFromContract()
	{
		return getConfigValue(186);
	}

	/**
	 * forceManualRefOnReturns
	 *
	 * @return boolean
	 */
	public static boolean forceManualRefOnReturns()
	{
		return getConfigValue(188);
	}

	/**
	 * hideCustomerNotesInPOHCustomerView
	 *
	 * @return boolean
	 */
	public static boolean hideCustomerNotesInPOHCustomerView()
	{
		return getConfigValue(189);
	}

	/**
	 * defaultConsolidationFlag
	 *
	 * @return int
	 */
	public static int defaultConsolidationFlag()
	{
		// Row 190's set as an int. The flag is not reduced to true or false.
		return getConfigValueInt(190);
	}

	/**
	 * showDotMatrixFlagOnStatementDocumentRun
	 *
	 * @return boolean
	 */
	public static boolean showDotMatrixFlagOnStatementDocumentRun()
	{
		return getConfigValue(191);
	}

	/**
	 * useStaticCustomerCode
	 *
	 * @return boolean
	 */
	public static boolean useStaticCustomerCode()
	{
		return getConfigValue(192);
	}

	/**
	 * getStaticCustomerCode
	 *
	 * @return String
	 */
	public static String getStaticCustomerCode()
	{
		// Row 192's value text, read alongside useStaticCustomerCode, which reads the set flag of
		// the same row.
		return getConfigString(192);
	}

	/**
	 * isAlwaysUseContractOperatorOnReturn
	 *
	 * @return boolean
	 */
	public static boolean isAlwaysUseContractOperatorOnReturn()
	{
		return getConfigValue(193);
	}

	/**
	 * isUsingNewHowManyDaysCalculation
	 *
	 * @return boolean
	 */
	public static boolean isUsingNewHowManyDaysCalculation()
	{
		return getConfigValue(194);
	}

	/**
	 * useSamHireCalculationMethod
	 *
	 * @return boolean
	 */
	public static boolean useSamHireCalculationMethod()
	{
		return getConfigValue(195);
	}

	/**
	 * isUsingComplexWeeklyCalculation
	 *
	 * @return boolean
	 */
	public static boolean isUsingComplexWeeklyCalculation()
	{
		return getConfigValue(196);
	}

	/**
	 * allowProFormaInvoicePrint
	 *
	 * @return boolean
	 */
	public static boolean allowProFormaInvoicePrint()
	{
		return getConfigValue(197);
	}

	/**
	 * isUsingAuthorizationManager
	 *
	 * @return boolean
	 */
	public static boolean isUsingAuthorizationManager()
	{
		return getConfigValue(198);
	}

	/**
	 * printInvoicesOnlyWhenStatementNotRequired
	 *
	 * @return boolean
	 */
	public static boolean printInvoicesOnlyWhenStatementNotRequired()
	{
		return getConfigValue(199);
	}

	/**
	 * isDefaultNewCustomerRestock
	 *
	 * @return boolean
	 */
	public static boolean isDefaultNewCustomerRestock()
	{
		return getConfigValue(200);
	}

	/**
	 * isShowQtyInProductSearch
	 *
	 * @return boolean
	 */
	public static boolean isShowQtyInProductSearch()
	{
		return getConfigValue(201);
	}

	/**
	 * getSignatureCaptureSetting
	 *
	 * @return int
	 */
	public static int getSignatureCaptureSetting()
	{
		// Row 202's set returned as an int code.
		return getConfigValueInt(202);
	}

	/**
	 * setSmartCardDefault
	 *
	 * @return boolean
	 */
	public static boolean setSmartCardDefault()
	{
		return getConfigValue(203);
	}

	/**
	 * setSmartCardExpiryDateMandatory
	 *
	 * @return boolean
	 */
	public static boolean setSmartCardExpiryDateMandatory()
	{
		// Requires row 203's set to be 1 and its value text to be empty. The && stops before
		// isEmpty when the flag is off, but an enabled row needs non-null value text.
		return getConfigValue(203) && getConfigString(203).isEmpty();
	}

	/**
	 * hideBDEAgedDebtPanel
	 *
	 * @return boolean
	 */
	public static boolean hideBDEAgedDebtPanel()
	{
		return getConfigValue(204);
	}

	/**
	 * optionDetailDocDialog
	 *
	 * @return boolean
	 */
	public static boolean optionDetailDocDialog()
	{
		return getConfigValue(205);
	}

	/**
	 * onlyReturnSelectedLines
	 *
	 * @return boolean
	 */
	public static boolean onlyReturnSelectedLines()
	{
		return getConfigValue(206);
	}

	/**
	 * allowNegStockOnFleetTransfer
	 *
	 * @return boolean
	 */
	public static boolean allowNegStockOnFleetTransfer()
	{
		return getConfigValue(207);
	}

	/**
	 * UseWorkStationPropertyForDocumentViewPrinter
	 *
	 * @return boolean
	 */
	public static boolean UseWorkStationPropertyForDocumentViewPrinter()
	{
		return getConfigValue(208);
	}

	/**
	 * defaultLodgementToAll
	 *
	 * @return boolean
	 */
	public static boolean defaultLodgementToAll()
	{
		return getConfigValue(209);
	}

	/**
	 * doNotConsolidateConsumableOnly
	 *
	 * @return boolean
	 */
	public static boolean doNotConsolidateConsumableOnly()
	{
		return getConfigValue(210);
	}

	/**
	 * manualWeekSelect
	 *
	 * @return boolean
	 */
	public static boolean manualWeekSelect()
	{
		return getConfigValue(211);
	}

	/**
	 * creditCheckContract
	 *
	 * @return boolean
	 */
	public static boolean creditCheckContract()
	{
		return getConfigValue(212);
	}

	/**
	 * hidePlantDescInSearch
	 *
	 * @return boolean
	 */
	public static boolean hidePlantDescInSearch()
	{
		return getConfigValue(213);
	}

	/**
	 * allowNegStockTransferToFleet
	 *
	 * @return boolean
	 */
	public static boolean allowNegStockTransferToFleet()
	{
		return getConfigValue(214);
	}

	/**
	 * printStatementSubReportDuringDocumentRun
	 *
	 * @return boolean
	 */
	public static boolean printStatementSubReportDuringDocumentRun()
	{
		return getConfigValue(215);
	}

	/**
	 * printSuppRefOnLabel
	 *
	 * @return boolean
	 */
	public static boolean printSuppRefOnLabel()
	{
		return getConfigValue(216);
	}

	/**
	 * defaultCustomerJob
	 *
	 * @return boolean
	 */
	public static boolean defaultCustomerJob()
	{
		return getConfigValue(217);
	}

	/**
	 * getDefaultJobPLU
	 *
	 * @return String
	 */
	public static String getDefaultJobPLU()
	{
		// Row 217's value text. The same row's set flag is read by both defaultCustomerJob and
		// isContractForCustomerJob.
		return getConfigString(217);
	}

	/**
	 * isContractForCustomerJob
	 *
	 * @return boolean
	 */
	public static boolean isContractForCustomerJob()
	{
		// Reads the same flag as defaultCustomerJob, so the two give the same answer for the same
		// state of row 217.
		return getConfigValue(217);
	}

	/**
	 * supplierPrefixLength
	 *
	 * @return Integer
	 */
	public static Integer supplierPrefixLength()
	{
		// Read from the value text, not the set column, so it is null when the text is missing or
		// not a whole number.
		return getIntegerValue(218);
	}

	/**
	 * supplierCodeLength
	 *
	 * @return Integer
	 */
	public static Integer supplierCodeLength()
	{
		// Same parsing as supplierPrefixLength, on row 219.
		return getIntegerValue(219);
	}

	/**
	 * dontIncludePaidInvoicesForCashCustomer
	 *
	 * @return boolean
	 */
	public static boolean dontIncludePaidInvoicesForCashCustomer()
	{
		return getConfigValue(221);
	}

	/**
	 * dontOfferRefundForCustomersInCredit
	 *
	 * @return boolean
	 */
	public static boolean dontOfferRefundForCustomersInCredit()
	{
		return getConfigValue(222);
	}

	/**
	 * autoCreateBarcode
	 *
	 * @return boolean
	 */
	public static boolean autoCreateBarcode()
	{
		return getConfigValue(223);
	}

	/**
	 * useDefCashCustPOHNewQuote
	 *
	 * @return boolean
	 */
	public static boolean useDefCashCustPOHNewQuote()
	{
		return getConfigValue(224);
	}

	/**
	 * alwayCreateInvoiceForManualInvoices
	 *
	 * @return boolean
	 */
	public static boolean alwayCreateInvoiceForManualInvoices()
	{
		return getConfigValue(225);
	}

	/**
	 * defaultCalendarNonChargeable
	 *
	 * @return boolean
	 */
	public static boolean defaultCalendarNonChargeable()
	{
		return getConfigValue(226);
	}

	/**
	 * isFullyDepreciatePcostRow
	 *
	 * @return boolean
	 */
	public static boolean isFullyDepreciatePcostRow()
	{
		return getConfigValue(227);
	}

	/**
	 * getDepreciationThreshold
	 *
	 * @return String
	 */
	public static String getDepreciationThreshold()
	{
		// Row 227's value text, returned unparsed, alongside the set flag in
		// isFullyDepreciatePcostRow.
		return getConfigString(227);
	}

	/**
	 * useSerialNoSearch
	 *
	 * @return boolean
	 */
	public static boolean useSerialNoSearch()
	{
		// Row 228's set flag. showCodeInsteadOfSerial reads the value text of the same row.
		return getConfigValue(228);
	}

	/**
	 * showCodeInsteadOfSerial
	 *
	 * @return boolean
	 */
	public static boolean showCodeInsteadOfSerial()
	{
		// Row 228's value text is compared ignoring case; a missing row or null value gives
		// false.
		return "Code".equalsIgnoreCase(getConfigString(228));
	}

	/**
	 * displayPONumber
	 *
	 * @return boolean
	 */
	public static boolean displayPONumber()
	{
		return getConfigValue(229);
	}

	/**
	 * useSystemDateInvCalc
	 *
	 * @return boolean
	 */
	public static boolean useSystemDateInvCalc()
	{
		return getConfigValue(230);
	}

	/**
	 * isPODInUse
	 *
	 * @return boolean
	 */
	public static boolean isPODInUse()
	{
		return getConfigValue(231);
	}

	/**
	 * isPODPromptRequired
	 *
	 * @return Integer
	 */
	public static Integer isPODPromptRequired()
	{
		// Row 231's value text parsed as an Integer, while isPODInUse reads the set flag of the
		// same row. Text such as 2 gives 2, and empty text gives null.
		return getIntegerValue(231);
	}

	/**
	 * addBalanceToTotalDue
	 *
	 * @return boolean
	 */
	public static boolean addBalanceToTotalDue()
	{
		return getConfigValue(232);
	}

	/**
	 * showOrderAndSiteRefOnCustomerViewTransactions
	 *
	 * @return boolean
	 */
	public static boolean showOrderAndSiteRefOnCustomerViewTransactions()
	{
		return getConfigValue(233);
	}

	/**
	 * allowDisposalInSOP
	 *
	 * @return boolean
	 */
	public static boolean allowDisposalInSOP()
	{
		return getConfigValue(234);
	}

	/**
	 * isWithholdDepositUntilNothingOnHire
	 *
	 * @return boolean
	 */
	public static boolean isWithholdDepositUntilNothingOnHire()
	{
		return getConfigValue(235);
	}

	/**
	 * allowInvoiceOnlyStatementAndDocunentRun
	 *
	 * @return boolean
	 */
	public static boolean allowInvoiceOnlyStatementAndDocunentRun()
	{
		return getConfigValue(236);
	}

	/**
	 * doNotAllowContractsForDefaultCashCustomer
	 *
	 * @return boolean
	 */
	public static boolean doNotAllowContractsForDefaultCashCustomer()
	{
		return getConfigValue(237);
	}

	/**
	 * doNotAllowEditingOfInvoicesWithinTheCalculation
	 *
	 * @return boolean
	 */
	public static boolean doNotAllowEditingOfInvoicesWithinTheCalculation()
	{
		return getConfigValue(238);
	}

	/**
	 * doNotIncrementChequeNumber
	 *
	 * @return boolean
	 */
	public static boolean doNotIncrementChequeNumber()
	{
		return getConfigValue(239);
	}

	/**
	 * usingDepositWithOrder
	 *
	 * @return boolean
	 */
	public static boolean usingDepositWithOrder()
	{
		return getConfigValue(240);
	}

	/**
	 * isUsingCrossHireForInvoiceItems
	 *
	 * @return boolean
	 */
	public static boolean isUsingCrossHireForInvoiceItems()
	{
		return getConfigValue(241);
	}

	/**
	 * hideSAInPOHCustomerView
	 *
	 * @return boolean
	 */
	public static boolean hideSAInPOHCustomerView()
	{
		return getConfigValue(242);
	}

	/**
	 * useHybridBFStatement
	 *
	 * @return boolean
	 */
	public static boolean useHybridBFStatement()
	{
		return getConfigValue(243);
	}

	/**
	 * useFullPlantDescription
	 *
	 * @return boolean
	 */
	public static boolean useFullPlantDescription()
	{
		return getConfigValue(244);
	}

	/**
	 * allowNegativeDetailValues
	 *
	 * @return boolean
	 */
	public static boolean allowNegativeDetailValues()
	{
		return getConfigValue(245);
	}

	/**
	 * isOrderingHireLinesOnInvoiceByDateFrom
	 *
	 * @return boolean
	 */
	public static boolean isOrderingHireLinesOnInvoiceByDateFrom()
	{
		return getConfigValue(246);
	}

	/**
	 * isCheckForInvoiceWithDifferentCustomerOnContract
	 *
	 * @return boolean
	 */
	public static boolean isCheckForInvoiceWithDifferentCustomerOnContract()
	{
		return getConfigValue(247);
	}

	/**
	 * isCobolCalculation
	 *
	 * @return boolean
	 */
	public static boolean isCobolCalculation()
	{
		return getConfigValue(248);
	}

	/**
	 * isDisableCustomerCriteriaCheck
	 *
	 * @return boolean
	 */
	public static boolean isDisableCustomerCriteriaCheck()
	{
		return getConfigValue(249);
	}

	/**
	 * isUsingBanklinkCSVFormatForEFT
	 *
	 * @return boolean
	 */
	public static boolean isUsingBanklinkCSVFormatForEFT()
	{
		return getConfigValue(250);
	}

	/**
	 * getEftFileFormat
	 *
	 * @return int
	 */
	public static int getEftFileFormat()
	{
		// isUsingBanklinkCSVFormatForEFT is true only when this code is 1, so a code of 2 here
		// gives false there.
		return getConfigValueInt(250);
	}

	/**
	 * useCurrentDateNotStartDate
	 *
	 * @return boolean
	 */
	public static boolean useCurrentDateNotStartDate()
	{
		return getConfigValue(251);
	}

	/**
	 * isUsingBalanceCalcOnSearch
	 *
	 * @return boolean
	 */
	public static boolean isUsingBalanceCalcOnSearch()
	{
		// Any non-empty JPOINT_TEST environment variable forces false before the database is
		// consulted. Otherwise row 251 decides, the same row that useCurrentDateNotStartDate
		// reads.
		String o = System.getenv("JPOINT_TEST");
		if (o != null && !o.isEmpty())
		{
			return false;
		}
		return getConfigValue(251);
	}

	/**
	 * loadPledgerOSOnly
	 *
	 * @return boolean
	 */
	public static boolean loadPledgerOSOnly()
	{
		return getConfigValue(252);
	}

	/**
	 * loadOSContractDetails
	 *
	 * @return boolean
	 */
	public static boolean loadOSContractDetails()
	{
		return getConfigValue(253);
	}

	/**
	 * showCustomerBalanceInSearch
	 *
	 * @return boolean
	 */
	public static boolean showCustomerBalanceInSearch()
	{
		return getConfigValue(254);
	}

	/**
	 * useUndiscountedUnitPrice
	 *
	 * @return boolean
	 */
	public static boolean useUndiscountedUnitPrice()
	{
		return getConfigValue(255);
	}

	/**
	 * locationAgeDebt
	 *
	 * @return boolean
	 */
	public static boolean locationAgeDebt()
	{
		return getConfigValue(256);
	}

	/**
	 * isUsingDepotOneInvoiceNumberForAllDepots
	 *
	 * @return boolean
	 */
	public static boolean isUsingDepotOneInvoiceNumberForAllDepots()
	{
		return getConfigValue(257);
	}

	/**
	 * isUsingInvoiceNumberForCashInvoiceNumber
	 *
	 * @return boolean
	 */
	public static boolean isUsingInvoiceNumberForCashInvoiceNumber()
	{
		return getConfigValue(258);
	}

	/**
	 * useLoggedInLocationOnInvoice
	 *
	 * @return boolean
	 */
	public static boolean useLoggedInLocationOnInvoice()
	{
		return getConfigValue(259);
	}

	/**
	 * showDiscountedRateForHireLines
	 *
	 * @return boolean
	 */
	public static boolean showDiscountedRateForHireLines()
	{
		return getConfigValue(260);
	}

	/**
	 * isPrintingOffHire
	 *
	 * @return boolean
	 */
	public static boolean isPrintingOffHire()
	{
		return getConfigValue(261);
	}

	/**
	 * isUsingAlternativeMethodToViewPdf
	 *
	 * @return boolean
	 */
	public static boolean isUsingAlternativeMethodToViewPdf()
	{
		return getConfigValue(262);
	}

	/**
	 * isWebProductUploadEnable
	 *
	 * @return boolean
	 */
	public static boolean isWebProductUploadEnable()
	{
		return getConfigValue(263);
	}

	/**
	 * isCustomerLoyaltyEnabled
	 *
	 * @return boolean
	 */
	public static boolean isCustomerLoyaltyEnabled()
	{
		return getConfigValue(264);
	}

	/**
	 * allowLedgerTransOnSuspendedSupplier
	 *
	 * @return boolean
	 */
	public static boolean allowLedgerTransOnSuspendedSupplier()
	{
		return getConfigValue(265);
	}

	/**
	 * restrictCustomerViewToSaleRep
	 *
	 * @return boolean
	 */
	public static boolean restrictCustomerViewToSaleRep()
	{
		return getConfigValue(266);
	}

	/**
	 * isCustomerLoyaltyPromptEnabled
	 *
	 * @return boolean
	 */
	public static boolean isCustomerLoyaltyPromptEnabled()
	{
		// Uses row 264's value text, not its set flag. 1 gives true, while 0, 2, non-numeric text
		// or a missing row give false. isCustomerLoyaltyEnabled reads the set flag of the same
		// row.
		Integer value = getIntegerValue(264);
		if (value == null)
		{
			return false;
		}
		else if (value.intValue() == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * hideDatesOnPurchaseOrder
	 *
	 * @return boolean
	 */
	public static boolean hideDatesOnPurchaseOrder()
	{
		return getConfigValue(267);
	}

	/**
	 * autoUpdateSalePrice
	 *
	 * @return boolean
	 */
	public static boolean autoUpdateSalePrice()
	{
		return getConfigValue(268);
	}

	/*
	 * includeAccountCustomers
	 */
	public static boolean includeAccountCustomers()
	{
		return getConfigValue(269);
	}

	/**
	 * defaultSalesLocation
	 *
	 * @return int
	 */
	public static int defaultSalesLocation()
	{
		// Row 270's set as an int, returned as a location number.
		return getConfigValueInt(270);
	}

	/**
	 * defaultServiceLocation
	 *
	 * @return int
	 */
	public static int defaultServiceLocation()
	{
		// Row 271's set as an int, read the same way as defaultSalesLocation.
		return getConfigValueInt(271);
	}

	/*
	 * useInternalNoteFromPO
	 */
	public static boolean useInternalNoteFromPO()
	{
		return getConfigValue(272);
	}

	/*
	 * isServiceJobScannedDocketImaging
	 */
	public static boolean isServiceJobScannedDocketImaging()
	{
		return getConfigValue(273);
	}

	/*
	 * isUsingWindowsServiceForLASERPrinters
	 */
	public static boolean isUsingWindowsServiceForLASERPrinters()
	{
		return getConfigValue(274);
	}

	/**
	 * allowNewProductInSaleLineEditor
	 *
	 * @return boolean
	 */
	public static boolean allowNewProductInSaleLineEditor()
	{
		return getConfigValue(275);
	}

	/**
	 * validateDateFromNotSameAsDateTo
	 *
	 * @return boolean
	 */
	public static boolean validateDateFromNotSameAsDateTo()
	{
		return getConfigValue(276);
	}

	/**
	 * deferSerialNumberAllocation
	 *
	 * @return boolean
	 */
	public static boolean deferSerialNumberAllocation()
	{
		return getConfigValue(277);
	}

	/*
	 * isEnhancedPOS
	 */
	public static boolean isEnhancedPOS()
	{
		return getConfigValue(278);
	}

	/*
	 * calcSaleOnlyContractPOH
	 */
	public static boolean calcSaleOnlyContractPOH()
	{
		return getConfigValue(279);
	}

	/*
	 * autoSplitWeeklyRate auto split hire line with more than x weekly rate
	 *
	 */
	public static int autoSplitWeeklyRate()
	{
		// Row 280's set as a plain int threshold; no test against 1.
		return getConfigValueInt(280);
	}

	/*
	 * isShowAmountPaidOnInvoicesForAccountCustomers
	 */
	public static boolean isShowAmountPaidOnInvoicesForAccountCustomers()
	{
		return getConfigValue(281);
	}

	/**
	 * isUseOperatorRolesForAuthorization
	 *
	 * @return boolean
	 */
	public static boolean isUseOperatorRolesForAuthorization()
	{
		return getConfigValue(282);
	}

	/**
	 * isRemoveChequeFromChequeReport
	 *
	 * @return boolean
	 */
	public static boolean isRemoveChequeFromChequeReport()
	{
		return getConfigValue(283);
	}

	/**
	 * addChequeToChequeReport
	 *
	 * @return boolean
	 */
	public static boolean addChequeToChequeReport()
	{
		// The inverse of isRemoveChequeFromChequeReport, so exactly one of the two is true for a
		// given row 283.
		return !isRemoveChequeFromChequeReport();
	}

	/**
	 * isSplitChequeAndCash
	 *
	 * @return boolean
	 */
	public static boolean isSplitChequeAndCash()
	{
		return getConfigValue(284);
	}

	/**
	 * forceDateDueBackSelection
	 *
	 * @return boolean
	 */
	public static boolean forceDateDueBackSelection()
	{
		return getConfigValue(285);
	}

	/*
	 * doNotValidatePLOurRef
	 */
	public static boolean doNotValidatePLOurRef()
	{
		return getConfigValue(286);
	}

	/*
	 * useLocationInSaleLine
	 */
	public static boolean useLocationInSaleLine()
	{
		return getConfigValue(287);
	}

	/**
	 * useDocumentOnlyLocationInSaleLine
	 *
	 * @return boolean
	 */
	public static boolean useDocumentOnlyLocationInSaleLine()
	{
		// Row 287's value text selects the location source, compared ignoring case: Document here,
		// Site and customer in the next two. At most one of the three can be true for a given
		// text, and a null text makes all three false.
		return "Document".equalsIgnoreCase(getConfigString(287));
	}

	/**
	 * useCustSiteLocationInSaleLine
	 *
	 * @return boolean
	 */
	public static boolean useCustSiteLocationInSaleLine()
	{
		return "Site".equalsIgnoreCase(getConfigString(287));
	}

	/**
	 * useCustomerLocationInSaleLine
	 *
	 * @return boolean
	 */
	public static boolean useCustomerLocationInSaleLine()
	{
		return "customer".equalsIgnoreCase(getConfigString(287));
	}

	/**
	 * roundOrderQuantityUp
	 *
	 * @return boolean
	 */
	public static boolean roundOrderQuantityUp()
	{
		return getConfigValue(288);
	}

	/**
	 * usingAdditionalProductFeature
	 *
	 * @return boolean
	 */
	public static boolean usingAdditionalProductFeature()
	{
		return getConfigValue(289);
	}

	/**
	 * isPromptForDeliveryDocketFromInvoice
	 *
	 * @return boolean
	 */
	public static boolean isPromptForDeliveryDocketFromInvoice()
	{
		return getConfigValue(290);
	}

	/**
	 * isPrintAdditionalDocuments
	 *
	 * @return boolean
	 */
	public static boolean isPrintAdditionalDocuments()
	{
		return getConfigValue(291);
	}

	/**
	 * isDefaultJobTypeSet
	 *
	 * @return boolean
	 */
	public static boolean isDefaultJobTypeSet()
	{
		return getConfigValue(292);
	}

	/**
	 * isDefaultEngineerSet
	 *
	 * @return boolean
	 */
	public static boolean isDefaultEngineerSet()
	{
		return getConfigValue(293);
	}

	/**
	 * getDefaultJobType
	 *
	 * @return String
	 */
	public static final String getDefaultJobType()
	{
		// Row 292's value text, paired with isDefaultJobTypeSet on the set flag.
		return getConfigString(292);
	}

	/**
	 * getDefaultEngineer
	 *
	 * @return String
	 */
	public static final String getDefaultEngineer()
	{
		// Row 293's value text, paired with isDefaultEngineerSet on the set flag.
		return getConfigString(293);
	}

	/**
	 * isAutoSelectJobDescription
	 *
	 * @return boolean
	 */
	public static boolean isAutoSelectJobDescription()
	{
		return getConfigValue(294);
	}

	/**
	 * isDefaultDiscountStructureSet
	 *
	 * @return boolean
	 */
	public static boolean isDefaultDiscountStructureSet()
	{
		return getConfigValue(295);
	}

	/*
	 * getDefaultDiscountStructure
	 */
	public static final String getDefaultDiscountStructure()
	{
		// Row 295's value text, paired with isDefaultDiscountStructureSet.
		return getConfigString(295);
	}

	/**
	 * isCustomerEmailRequired
	 *
	 * @return boolean
	 */
	public static boolean isCustomerEmailRequired()
	{
		return getConfigValue(296);
	}

	/**
	 * usingSimplePlantCode
	 *
	 * @return boolean
	 */
	public static boolean usingSimplePlantCode()
	{
		return getConfigValue(297);
	}

	/**
	 * usingCreateQuickSite
	 *
	 * @return boolean
	 */
	public static boolean usingCreateQuickSite()
	{
		return getConfigValue(298);
	}

	/**
	 * isUnOffhireDetailLineAllowed
	 *
	 * @return boolean
	 */
	public static boolean isUnOffhireDetailLineAllowed()
	{
		return getConfigValue(299);
	}

	/**
	 * isOverrideNameAndAddressAllowed
	 *
	 * @return boolean
	 */
	public static boolean isOverrideNameAndAddressAllowed()
	{
		return getConfigValue(300);
	}

	/**
	 * useIndividualJobPerBarcodeLabel
	 *
	 * @return boolean
	 */
	public static boolean useIndividualJobPerBarcodeLabel()
	{
		return getConfigValue(301);
	}

	/**
	 * allowEditWithDisposal
	 *
	 * @return boolean
	 */
	public static boolean allowEditWithDisposal()
	{
		return getConfigValue(302);
	}

	/**
	 * isShowHireLineRateUnadjusted
	 *
	 * @return boolean
	 */
	public static final boolean isShowHireLineRateUnadjusted()
	{
		return getConfigValue(303);
	}

	/**
	 * isOnceOffOrderDefaultStockType
	 *
	 * @return boolean
	 */
	public static final boolean isOnceOffOrderDefaultStockType()
	{
		return getConfigValue(304);
	}

	/**
	 * isHideRevenueOnSingleItems
	 *
	 * @return boolean
	 */
	public static final boolean isHideRevenueOnSingleItems()
	{
		return getConfigValue(305);
	}

	/**
	 * showProductOnlySearchCheckBox
	 *
	 * @return boolean
	 */
	public static final boolean showProductOnlySearchCheckBox()
	{
		return getConfigValue(306);
	}

	/**
	 * allowProductTypeOrdering
	 *
	 * @return boolean
	 */
	public static final boolean allowProductTypeOrdering()
	{
		return getConfigValue(307);
	}

	/**
	 * showPostCodes
	 *
	 * @return boolean
	 */
	public static final boolean showPostCodes()
	{
		return getConfigValue(308);
	}

	/**
	 * useSingleLineNumberSeq
	 *
	 * @return boolean
	 */
	public static final boolean useSingleLineNumberSeq()
	{
		return getConfigValue(309);
	}

	/**
	 * autoUpdateSingleItemStatusInJob
	 *
	 * @return boolean
	 */
	public static final boolean autoUpdateSingleItemStatusInJob()
	{
		return getConfigValue(310);
	}

	/**
	 * isOnlinePaymentProviderConfigured
	 *
	 * @return boolean
	 */
	public static final boolean isOnlinePaymentProviderConfigured()
	{
		return getConfigValue(311);
	}
	
	/**
	 * doNotPrintInvoicesPreviouslyPrinted
	 *
	 * @return boolean
	 */
	public static final boolean doNotPrintInvoicesPreviouslyPrinted()
	{
		return getConfigValue(312);
	}

	/**
	 * isUsingSimpleBankReconciliation
	 *
	 * @return boolean
	 */
	public static final boolean isUsingSimpleBankReconciliation()
	{
		return getConfigValue(313);
	}
	
	/*
	 * seriallyTrackedAtPOS
	 */
	public static final boolean seriallyTrackedAtPOS()
	{
		return getConfigValue(314);
	}
	
	/*
	 * isUsingPostCodes
	 */
	public static final boolean isUsingPostCodes()
	{
		return getConfigValue(315);
	}
	
	/*
	 * checkInvoiceable
	 */
	public static final boolean checkInvoiceable()
	{
		return getConfigValue(316);
	}

	/*
	 * zeroRatesOnInvoicedContracts
	 */
	public static final boolean zeroRatesOnInvoicedContracts()
	{
		return getConfigValue(317);
	}

    /*
     * isReportNewLines
     */
    public static final boolean isReportNewLines()
    {
            return getConfigValue(318);
    }

    /*
     * isPODForInvoices
     */
    public static final boolean isPODForInvoices()
    {
            return getConfigValue(319);
    }
    
    /*
     * isOverbookingEnabled
     */
    public static final boolean isOverbookingEnabled()
    {
            return getConfigValue(320);
    }

    /*
     * isDayToWeekRatioEnabled
     */
    public static final boolean isDayToWeekRatioEnabled()
    {
            return getConfigValue(321);
    }
    
    /*
     * listDeclinedPackageItems
     */
    public static final boolean listDeclinedPackageItems()
    {
            return getConfigValue(322);
    }  

    /*
     * getDeclinedPackageItemsString
     */
    public static String getDeclinedPackageItemsString()
    {
            // Row 322's value text, paired with listDeclinedPackageItems on the set flag.
            return getConfigString(322);
    }  

    /*
     * overrideEquipmentTypeWithNote
     */
    public static boolean overrideEquipmentTypeWithNote()
    {
            return getConfigValue(323);
    }  
    
    /*
     * rentalLineInternalNotePrefix
     */
    public static String rentalLineInternalNotePrefix()
    {
            // Row 323's value text, paired with overrideEquipmentTypeWithNote on the set flag.
            return getConfigString(323);
    }
    
    /*
     * useDefaultNoteOnQuotation
     */
    public static boolean useDefaultNoteOnQuotation()
    {
            return getConfigValue(324);
    }

    /**
     * isAuthoriseZeroDeposit
     *
     * @return boolean
     */
    public static boolean isAuthoriseZeroDeposit()
    {
            return getConfigValue(325);
    }

    /*
     * promptForPODPrintCopies
     */
    public static boolean promptForPODPrintCopies()
    {
            return getConfigValue(326);
    }

    /*
     * doNotDefaultPurchaseInvoiceDetails
     */
    public static boolean doNotDefaultPurchaseInvoiceDetails()
    {
            return getConfigValue(327);
    }
    
    
    /**
     * retrievePODSignedDocument
     * @return boolean
     */
    public static boolean retrievePODSignedDocument()
    {
            return getConfigValue(328);
    }       

    /*
     * doNotOverrideRateOnChangeOfHire
     */
    public static boolean doNotOverrideRateOnChangeOfHire()
    {
            return getConfigValue(329);
    }

    /*
     * AllowMobileStockAdjustment
     */
    public static boolean AllowMobileStockAdjustment()
    {
            return getConfigValue(330);
    }
     
    /*
     * UsingVersion1BankRec
     */
    public static boolean UsingVersion1BankRec()
    {
            return getConfigValue(331);
    }

    /*
     * isBookingEquipmentOnCustOrder
     */
    public static boolean isBookingEquipmentOnCustOrder()
    {
            return getConfigValue(332);
    }
    
    /*
     * isOrderingHireLinesByDeptAndDeptGroup
     */
    public static boolean isOrderingHireLinesByDeptAndDeptGroup()
    {
            return getConfigValue(333);
    }

    /*
     * isMeterReadingsOnHireLines
     */
    public static boolean isMeterReadingsOnHireLines()
    {
            return getConfigValue(334);
    }

    /*
     * useCurrentDateTimeSOPContract
     */
    public static boolean useCurrentDateTimeSOPContract()
    {
            return getConfigValue(335);
    }

    /*
     * claimFirstOnSupplier
     */
    public static boolean claimFirstOnSupplier()
    {
            return getConfigValue(336);
    }
    
    /**
     * returnOnlyHighlightedLines
     * @return boolean
     */
    public static boolean returnOnlyHighlightedLines()
    {
            return getConfigValue(337);
    }
    
    /**
     * returnMultiSelectTable
     * @return String
     */
    public static String returnMultiSelectTable()
    {
            // Row 337's value text, paired with returnOnlyHighlightedLines on the set flag.
            return getConfigString(337);
    }
    
    /**
     * promptNumberOfLinesOnReturn
     * @return boolean
     */
    public static boolean promptNumberOfLinesOnReturn()
    {
            return getConfigValue(338);
    }
    
    /**
     * usingDimensionsOnSaleLines
     * @return boolean
     */
    public static boolean usingDimensionsOnSaleLines()
    {
            return getConfigValue(339);
    }
    
    /**
     * usingProjectServiceEnquiryLinking
     * @return boolean
     */
    public static boolean usingProjectServiceEnquiryLinking()
    {
            return getConfigValue(340);
    }
    
    /**
     * loadAllTasksForServiceJobs
     * @return boolean
     */
    public static boolean loadAllTasksForServiceJobs()
    {
            return getConfigValue(341);
    }
    
    /**
     * saveSeriallyTrackedProductsOnDeliveries
     * @return boolean
     */
    public static boolean saveSeriallyTrackedProductsOnDeliveries()
    {
            return getConfigValue(342);
    }
    
    /**
     * usingSpecialJobCreation
     * @return boolean
     */
    public static boolean usingSpecialJobCreation()
    {
            return getConfigValue(343);
    }

    /**
     * usingJobCertificates
     * @return boolean
     */
    public static boolean usingJobCertificates()
    {
            return getConfigValue(344);
    }
    
    /**
     * getJobCertificatesValueString
     * @return String
     */
    public static String getJobCertificatesValueString()
    {
            // Row 344's value text, paired with usingJobCertificates on the set flag.
            return getConfigString(344);
    }
    
    /**
     * printDocketsForJobs
     * @return boolean
     */
    public static boolean printDocketsForJobs()
    {
            return getConfigValue(345);
    }
    
    /**
     * isConfirmCustomerLocation
     * @return boolean
     */
    public static boolean isConfirmCustomerLocation()
    {
            return getConfigValue(346);
    }
    
    /**
     * isShowNextServiceDate
     * @return boolean
     */
    public static boolean isShowNextServiceDate()
    {
            return getConfigValue(347);
    }
    
    /**
     * isNominalPeriodValidOnJournal
     * @return boolean
     */
    public static boolean isNominalPeriodValidOnJournal()
    {
            return getConfigValue(348);
    }

    /**
     * allowEditOnAllocatedTx
     * @return boolean
     */
    public static boolean allowEditOnAllocatedTx()
    {
            return getConfigValue(349);
    }
    
    /**
     * isBlockingAllActionsOnSuspendedCustomers
     * @return boolean
     */
    public static boolean isBlockingAllActionsOnSuspendedCustomers()
    {
            return getConfigValue(350);
    }

    /**
     * isHealthcareSystem
     * @return boolean
     */
    public static boolean isHealthcareSystem()
    {
            return getConfigValue(351);
    }

    /**
     * popupContractNotes
     * @return boolean
     */
    public static boolean popupContractNotes()
    {
            return getConfigValue(352);
    }
    
    /**
     * showInvoicedAlreadyInReturn
     * @return boolean
     */
    public static boolean showInvoicedAlreadyInReturn()
    {
            return getConfigValue(353);
    }
    
    /**
     * doNotDuplicateAccessories
     * @return boolean
     */
    public static boolean doNotDuplicateAccessories()
    {
            return getConfigValue(354);
    }

    /**
     * usePlantStatusByCustomerReport
     * @return boolean
     */
    public static boolean usePlantStatusByCustomerReport()
    {
            return getConfigValue(355);
    }        
    
    /**
     * doNotSplitTasksIntoColumns
     * @return boolean
     */
    public static boolean doNotSplitTasksIntoColumns()
    {
            return getConfigValue(356);
    }

    /**
     * createPostHireInspectionOnCollection
     * @return boolean
     */
    public static boolean createPostHireInspectionOnCollection()
    {
    		// Same two-row rule as isAutoQueuePHI: a set of 1 on row 357 wins, otherwise row 22's
    		// flag is returned.
    		if(getConfigValue(357))
    		{
    			return true;
    		}
    		else
    		{
    			return getConfigValue(22);
    		}
    }        
    
    /**
     * useEnhancedWorkshopTasks
     * @return boolean
     */
    public static boolean useEnhancedWorkshopTasks()
    {
            return getConfigValue(358);
    }
    
    /**
     * isServiceJobPODInUse
     * @return boolean
     */
    public static boolean isServiceJobPODInUse()
    {
            return getConfigValue(359);
    }
    
    /**
     * isStrictRentalOfPlantInUse
     * @return boolean
     */
    public static boolean isStrictRentalOfPlantInUse()
    {
            return getConfigValue(360);
    }
    
    /**
     * isLocationOfItemInUtilisation
     * @return boolean
     */
    public static boolean isLocationOfItemInUtilisation()
    {
            return getConfigValue(361);
    }

    /**
     * isAllowingEmptyBusinessDocuments
     * @return boolean
     */
    public static boolean isAllowingEmptyBusinessDocuments()
    {
            return getConfigValue(362);
    }

    /**
     * isNotUsingGoodsInwards
     * @return boolean
     */
    public static boolean isNotUsingGoodsInwards()
    {
            // The flag is returned as read; the negative sense is in the row, not in the code.
            return getConfigValue(363);
    }

    /**
     * isUsingSimplePlantMatchingFromJournalEntryPosting
     * @return boolean
     */
    public static boolean isUsingSimplePlantMatchingFromJournalEntryPosting()
    {
            return getConfigValue(364);
    }
    /**
     * doingCustomerRepairsAtCounter
     * @return boolean
     */
    public static boolean doingCustomerRepairsAtCounter()
    {
            return getConfigValue(365);
    }   
    
    /**
     * isUsingLocalBarcodeGeneration
     * @return boolean
     */
    public static boolean isUsingLocalBarcodeGeneration()
    {
            return getConfigValue(366);
    }   
    
    /**
     * allowEditingOnCompleteJobs
     * @return boolean
     */
    public static boolean allowEditingOnCompleteJobs()
    {
            return getConfigValue(367);
    }
    
    /**
     * splitFirstWeekInCalculation
     * @return boolean
     */
    public static boolean splitFirstWeekInCalculation()
    {
            return getConfigValue(368);
    }
    
    /**
     * getDirectDebitFileFormat
     * @return int
     */
    public static int getDirectDebitFileFormat()
    {
            // Row 369's set returned as an int code for the file format.
            return getConfigValueInt(369);
    }
    
    /**
     * isCustomerNotificationEmailing
     * @return boolean
     */
    public static boolean isCustomerNotificationEmailing()
    {
            return getConfigValue(370);
    }

    /**
     * isAdjustedDayCountInUse
     * @return boolean
     */
    public static boolean isAdjustedDayCountInUse()
    {
            // Any positive set counts, unlike getConfigValue's exact 1, so a set of 2 gives true
            // here.
            return getConfigValueInt(371)>0;
    }
    
    /**
     * isGenerateJobTemplatesFromServiceJob
     * @return boolean
     */
    public static boolean isGenerateJobTemplatesFromServiceJob()
    {
            return getConfigValue(372);
    }
    
    /**
     * isDisableEditingAndDeleteForDocumentsPendingMobileSigning
     * @return boolean
     */
    public static boolean isDisableEditingAndDeleteForDocumentsPendingMobileSigning()
    {
            return getConfigValue(373);
    }
    
    /**
     * isRestrictSalesPriceReduction
     * @return boolean
     */
    public static boolean isRestrictSalesPriceReduction()
    {
    	// Needs both row 374's flag and a parseable margin in its value text. Set 1 with 15 gives
    	// true; set 1 with empty or non-numeric text gives false because the margin is null.
    	return getConfigValue(374) && getMinimumMarginPercentage() != null;
    }
    
    /**
     * getMinimumMarginPercentage
     * @return BigDecimal
     */
    public static BigDecimal getMinimumMarginPercentage()
    {
        // Parses row 374's value text as a decimal, so 12.5 gives 12.5 and a missing row gives
        // null.
        return getBigDecimalValue(374);
    }
    
    /**
     * isExcludeCollectionsWhichHaveBeenPostHireInspectedFromPlantSearch
     * @return boolean
     */
    public static boolean isExcludeCollectionsWhichHaveBeenPostHireInspectedFromPlantSearch()
    {
            return getConfigValue(375);
    }
    
    /**
     * isPreventAdditionalDocumentCreationForUnsignedContractsAndDeliverys
     * @return boolean
     */
    public static boolean isPreventAdditionalDocumentCreationForUnsignedContractsAndDeliverys()
    {
            return getConfigValue(376);
    }
    
    /**
     * putNoteFromDepositDialogOntoContract
     * @return boolean
     */
    public static boolean putNoteFromDepositDialogOntoContract()
    {
            return getConfigValue(377);
    }

    /**
     * isManualOverrideNotReadyForHireStatus
     * @return boolean
     */
    public static boolean isManualOverrideNotReadyForHireStatus()
    {
            return getConfigValue(378);
    }
    
    /**
     * isUsingDepotOneContractNumberForAllDepots
     * @return boolean
     */
    public static boolean isUsingDepotOneContractNumberForAllDepots()
    {
            return getConfigValue(379);
    }
    
    /**
     * isUpdatingAllTasksWhenCompletingJob
     * @return boolean
     */
    public static boolean isUpdatingAllTasksWhenCompletingJob()
    {
            return getConfigValue(380);
    }

    /**
     * isSalesRepAnalysisBySite
     * @return boolean
     */
    public static boolean isSalesRepAnalysisBySite()
    {
            return getConfigValue(381);
    }

    /**
     * useLocationOneJobNumbers
     * @return boolean
     */
    public static boolean useLocationOneJobNumbers()
    {
            return getConfigValue(382);
    }
    
    /**
     * useReturnDateOnAvailableItemsOnly
     * @return boolean
     */
    public static boolean useReturnDateOnAvailableItemsOnly()
    {
            return getConfigValue(383);
    }
    
    /**
     * fullyDepreciateMultipleItems
     * @return boolean
     */
    public static boolean fullyDepreciateMultipleItems()
    {
            return getConfigValue(384);
    }
    
    /**
     * getDepreciateMultipleItemsThreshold
     * @return String
     */
    public static String getDepreciateMultipleItemsThreshold()
    {
            // Row 384's value text, returned unparsed, paired with fullyDepreciateMultipleItems.
            return getConfigString(384);
    } 

    /**
     * isStoringUnitCostUnitDepnOnNewPlant
     * @return boolean
     */
    public static boolean isStoringUnitCostUnitDepnOnNewPlant()
    {
            return getConfigValue(385);
    }

    /**
     * isExclusivelyOnlinePaymentMethod
     * @return boolean
     */
    public static boolean isExclusivelyOnlinePaymentMethod()
    {
            return getConfigValue(386);
    }
    
    /**
     * usingExtendedPOHMenu
     * @return boolean
     */
    public static boolean usingExtendedPOHMenu()
    {
            return getConfigValue(387);
    }
    
    /**
     * defaultLocationAllOnReturns
     * @return boolean
     */
    public static boolean defaultLocationAllOnReturns()
    {
            return getConfigValue(388);
    }
    
    /**
     * isFilterMobileDevicesByDepot
     * @return boolean
     */
    public static boolean isFilterMobileDevicesByDepot()
    {
            return getConfigValue(389);
    }
    
    /**
     * isDeliveryDocketPrommtOnNewInvoice
     * @return boolean
     */
    public static boolean isDeliveryDocketPrommtOnNewInvoice()
    {
            return getConfigValue(390);
    }

    /**
     * defaultEmailStatement
     * @return boolean
     */
    public static boolean defaultEmailStatement()
    {
            return getConfigValue(391);
    }
    

    /**
     * isEmailTemplatesEnabled
     * @return boolean
     */
    public static boolean isEmailTemplatesEnabled()
    {
            return getConfigValue(392);
    } 
    

    /**
     * isEmailDefaultStatementForm
     * @return boolean
     */
    public static boolean isEmailDefaultStatementForm()
    {
            return getConfigValue(393);
    } 
    

    /**
     * usingPreDeliveryInspection
     * @return boolean
     */
    public static boolean usingPreDeliveryInspection()
    {
            // Row 394's set acts as a level: 0 is off, 1 turns inspection on, and 2 or more also
            // enables autoCompletePreDeliveryInspection below.
            return getConfigValueInt(394) > 0;
    } 
    
    /**
     * autoCompletePreDeliveryInspection
     * @return boolean
     */
    public static boolean autoCompletePreDeliveryInspection()
    {
            // Strictly above 1, so set 1 gives false here while usingPreDeliveryInspection is
            // true.
            return getConfigValueInt(394) > 1;
    } 
    
    /**
     * getPreDeliveryInspectionPLU
     * @return String
     */
    public static String getPreDeliveryInspectionPLU()
    {
            // The value text of row 394, independent of the level held in its set column.
            return getConfigString(394);
    }
    
    /**
     * isViewInternalPONotesOnGI
     * @return boolean
     */
    public static boolean isViewInternalPONotesOnGI()
    {
            return getConfigValue(395);
    } 
    
    /**
     * isPerformanceCacheEnabled
     * @return boolean
     */
    public static boolean isPerformanceCacheEnabled()
    {
            return getConfigValue(396);
    } 
    
    /**
     * isPlantAttributesUsed
     * @return boolean
     */
    public static boolean isPlantAttributesUsed()
    {
            return getConfigValue(397);
    } 
    
    /**
     * isBusinessLogicServicesJobCertificateUsed
     * @return boolean
     */
    public static boolean isBusinessLogicServicesJobCertificateUsed()
    {
            return getConfigValue(398);
    } 
       

    /**
     * isDocumentImagesUsed
     * @return boolean
     */
    public static boolean isDocumentImagesUsed()
    {
            return getConfigValue(399);
    }    
    
    /**
     * isPdescGreaterThan4CharactersAllowed
     * @return boolean
     */
    public static boolean isPdescGreaterThan4CharactersAllowed()
    {
            return getConfigValue(400);
    }    

    /**
     * isCashInvoiceToProceedWithPendingOnlinePaymentAllowed
     * @return boolean
     */
    public static boolean isCashInvoiceToProceedWithPendingOnlinePaymentAllowed()
    {
            return getConfigValue(401);
    }    

    /**
     * isMultipleItemsUsingNonCapitalizedAssetRegister
     * @return boolean
     */
    public static boolean isMultipleItemsUsingNonCapitalizedAssetRegister()
    {
            return getConfigValue(402);
    }    

    /**
     * hideBarcodeDialogLabelPrintUsedForBusinessDocuments
     * @return boolean
     */
    public static boolean hideBarcodeDialogLabelPrintUsedForBusinessDocuments()
    {
            return getConfigValue(403);
    }    

    /**
     * completeAllJobsOnDisposal
     * @return boolean
     */
    public static boolean completeAllJobsOnDisposal()
    {
            return getConfigValue(404);
    }    

    /**
     * isUsingStoredEngineerSignatures
     * @return boolean
     */
    public static boolean isUsingStoredEngineerSignatures()
    {
            return getConfigValue(405);
    }    

    /**
     * isUsingAwaitingReturnPlantStatus
     * @return boolean
     */
    public static boolean isUsingAwaitingReturnPlantStatus()
    {
            return getConfigValue(406);
    }    

    /**
     * isGenerateJobForSingleItemAdditionalCost
     * @return boolean
     */
    public static boolean isGenerateJobForSingleItemAdditionalCost()
    {
            return getConfigValue(407);
    }    

    /**
     * getGenerateJobForSingleItemAdditionalCostPLU
     * @return String the PLU held in the value column of row 407, or null
     */
    public static String getGenerateJobForSingleItemAdditionalCostPLU()
    {
            return getConfigString(407);
    }    

    /**
     * isCapitalizeSerialNumberAndPlantNumberOnJob
     * @return boolean
     */
    public static boolean isCapitalizeSerialNumberAndPlantNumberOnJob()
    {
            return getConfigValue(408);
    }    

    /**
     * isSetEngineerToLoggedInOperatorOnJobEdit
     * @return boolean
     */
    public static boolean isSetEngineerToLoggedInOperatorOnJobEdit()
    {
            return getConfigValue(409);
    }    

    /**
     * isSpecialJobsNonResaleFiltering
     * @return boolean
     */
    public static boolean isSpecialJobsNonResaleFiltering()
    {
            return getConfigValue(410);
    }    

    /**
     * isConsummableJobContractsConsolidatedDuringCompletion
     * @return boolean
     */
    public static boolean isConsummableJobContractsConsolidatedDuringCompletion()
    {
            return getConfigValue(411);
    }    

    /**
     * isShowingUninvoicedCompletedJobsOnDeliveryDocketFromJob
     * @return boolean
     */
    public static boolean isShowingUninvoicedCompletedJobsOnDeliveryDocketFromJob()
    {
            return getConfigValue(412);
    }    

    /**
     * isEmailAdditionalDocuments
     * @return boolean
     */
    public static boolean isEmailAdditionalDocuments()
    {
            return getConfigValue(413);
    }    

    /**
     * isSkipAdditionalDocumentsDialog
     * @return boolean
     */
    public static boolean isSkipAdditionalDocumentsDialog()
    {
            return getConfigValue(414);
    }    

    /**
     * isAdditionalDocumentsDialogLocked
     * @return boolean
     */
    public static boolean isAdditionalDocumentsDialogLocked()
    {
            return getConfigValue(415);
    }    

    /**
     * isGoodsValueDefaultOnPurchaseInv
     * @return boolean
     */
    public static boolean isGoodsValueDefaultOnPurchaseInv()
    {
            return getConfigValue(416);
    }    

    /**
     * isUsingSupplierInvoiceComment
     * @return boolean
     */
    public static boolean isUsingSupplierInvoiceComment()
    {
            return getConfigValue(417);
    }    

    /**
     * isRestrictDepotCBMtoLoggedInDepot
     * @return boolean
     */
    public static boolean isRestrictDepotCBMtoLoggedInDepot()
    {
            return getConfigValue(418);
    }    

    /**
     * isSentColumnAtStartOfTransactionEnquiryTable
     * @return boolean
     */
    public static boolean isSentColumnAtStartOfTransactionEnquiryTable()
    {
            return getConfigValue(419);
    }    

    /**
     * allowRoundUpOnCashInvoice
     * @return boolean
     */
    public static boolean allowRoundUpOnCashInvoice()
    {
            return getConfigValue(420);
    }    

    /**
     * isPrommtAutoChargeCheckboxShownDuringPaymentRequest
     * @return boolean
     */
    public static boolean isPrommtAutoChargeCheckboxShownDuringPaymentRequest()
    {
            return getConfigValue(421);
    }    

    /**
     * isPrommtAutoChargeInitialValueUncheckedForCashInvoices
     * @return boolean
     */
    public static boolean isPrommtAutoChargeInitialValueUncheckedForCashInvoices()
    {
            return getConfigValue(422);
    }    

	/**
	 * Resets the table to a built-in default set by deleting every existing row and inserting one
	 * fixed row per default setting. The inserts are positional, so their values must follow the
	 * table's column order. Only rows 1 to 82, 84 to 90, 93, 101 and 102 are written. Getters for
	 * any other number, such as disallowUnpassedAllocations on row 83, then find no row.
	 */
	public static void setupConfiguration()
	{
		// The delete and inserts go straight to the database and do not touch sysconfigs. Objects
		// cached earlier stay in the map until refreshConfigValue or save replaces them.
		Helper.executeUpdate("delete from sys_config");

		//      1 Restrict Sales Analysis
		Helper.executeUpdate("insert into sys_config values ( 1, 'Restrict Sales Analysis         ',    0      ,     '',   0)");

		//      2 Stationary Type
		Helper
				.executeUpdate("insert into sys_config values ( 2, 'Stationary Type                 ',    3      ,     '',   0)");

		//      3 Split Hire Days over 3
		Helper
				.executeUpdate("insert into sys_config values ( 3, 'Split Hire Days over 3         ',     0     ,      '',   0)");

		//      4 Account Cust Flexi Time
		Helper
				.executeUpdate("insert into sys_config values ( 4, 'Account Cust Flexi Time        ',     2     ,      '',   0)");

		//	5 Number of Non Chargeable Days
		Helper
				.executeUpdate("insert into sys_config values ( 5, 'Number of Non Chargeable Days  ',     0     ,      '',   0)");

		//	6 Use Unique Plant Numbers
		Helper
				.executeUpdate("insert into sys_config values ( 6, 'Use Unique Plant Numbers       ',     0     ,      '',   0)");

		//      7 Use Manual Contract Numbers
		Helper
				.executeUpdate("insert into sys_config values ( 7, 'Use Manual Contract Numbers    ',     1     ,      '',   0)");

		//      8 Use Shadow Ledgers
		Helper
				.executeUpdate("insert into sys_config values ( 8, 'Use Shadow Ledgers             ',     0     ,      '',   0)");

		//      9 Always Calc Cons Items First
		Helper
				.executeUpdate("insert into sys_config values ( 9, 'Always Calc Cons Items First    ',    0     ,      '',   0)");

		//      10 Use Ac Inv Seq For Cont Hire
		Helper
				.executeUpdate("insert into sys_config values (10, 'Use Ac Inv Seq For Cont Hire    ',    0     ,      '',   0)");

		//      11 Use AC Calc for Cash Cont Hire
		Helper
				.executeUpdate("insert into sys_config values (11, 'Use AC Calc for Cash Cont Hire   ',   1     ,      '',   0)");

		//      12 Disallow Manual Ref Numbers
		Helper
				.executeUpdate("insert into sys_config values (12, 'Disallow Manual Ref Numbers     ',    1     ,      '',   0)");

		//      13 Accept Cash Deposits
		Helper
				.executeUpdate("insert into sys_config values (13, 'Accept Cash Deposits            ',    1     ,      '',   0)");

		//      14 Use POLICY calc @ ALL Returns
		Helper
				.executeUpdate("insert into sys_config values (14, 'Use POLICY calc @ ALL Returns   ',    0     ,      '',   0)");

		//      15 Always use POLICY calc Overrid
		Helper
				.executeUpdate("insert into sys_config values (15, 'Always use POLICY calc Overrid  ',    0     ,      '',   0)");

		//      16 Use Cash Customer Banner
		Helper
				.executeUpdate("insert into sys_config values (16, 'Use Cash Customer Banner        ',    0     ,      '',   0)");

		//      17 POS in use
		Helper
				.executeUpdate("insert into sys_config values (17, 'POS in use                      ',    1     ,      '',   0)");

		//      18 Bar Code Scanning
		Helper
				.executeUpdate("insert into sys_config values (18, 'Bar Code Scanning               ',    0     ,      '',   0)");

		//      19 Smart Cards in Use
		Helper
				.executeUpdate("insert into sys_config values (19, 'Smart Cards in Use              ',    0     ,      '',   0)");

		//      20 Customer Category Required
		Helper
				.executeUpdate("insert into sys_config values (20, 'Customer Category Required      ',    0     ,      '',   0)");

		//      21 Workshop In Use
		Helper
				.executeUpdate("insert into sys_config values (21, 'Workshop In Use                 ',    1     ,      '',   0)");

		//      22 Auto Q Post Hire Inspection
		Helper
				.executeUpdate("insert into sys_config values (22, 'Auto Q Post Hire Inspection     ',    1     ,      '',   0)");

		//      23 Stock System in Use
		Helper
				.executeUpdate("insert into sys_config values (23, 'Stock System in Use             ',    1     ,      '',   0)");

		//      24 Show Customer Notes
		Helper
				.executeUpdate("insert into sys_config values (24, 'Show Customer Notes            ',     0      ,     '',   0)");

		//      25 Show Return Time
		Helper
				.executeUpdate("insert into sys_config values (25, 'Show Return Time               ',     1     ,      '',   0)");

		//      26 Password Check
		Helper
				.executeUpdate("insert into sys_config values (26, 'Password Check                  ',    0     ,      '',   0)");

		//      27 Offer Disposals on Cash Invoic
		Helper
				.executeUpdate("insert into sys_config values (27, 'Offer Disposals on Cash Invoic   ',   1     ,      '',   0)");

		//      28 Sales Ledger Search Params
		Helper
				.executeUpdate("insert into sys_config values (28, 'Sales Ledger Search Params       ',   0     ,      '',   0)");

		//      29 Internal ACF
		Helper
				.executeUpdate("insert into sys_config values (29, 'Internal ACF                     ',   0     ,      '',   0)");

		//      30 Internal ACT
		Helper
				.executeUpdate("insert into sys_config values (30, 'Internal ACT                    ',    0     ,      '',   0)");

		//      31 Bypass Credit Limit Check
		Helper
				.executeUpdate("insert into sys_config values (31, 'Bypass Credit Limit Check       ',    1     ,      '',   0)");

		//      32 Pre-Calc Inv for Deposit
		Helper
				.executeUpdate("insert into sys_config values (32, 'Pre-Calc Inv for Deposit        ',    0     ,      '',   0)");

		//      33 Show Cost Price On PT Search
		Helper
				.executeUpdate("insert into sys_config values (33, 'Show Cost Price On PT Search    ',    1     ,      '',   0)");

		//      34 Show Notes In Invoice Descr
		Helper
				.executeUpdate("insert into sys_config values (34, 'Show Notes In Invoice Descr     ',    1     ,      '',   0)");

		//      35 Allow Disposals on Contract
		Helper
				.executeUpdate("insert into sys_config values (35, 'Allow Disposals on Contract     ',    1      ,     '',   0)");

		//      36 Print safety AND plant msgs
		Helper
				.executeUpdate("insert into sys_config values (36, 'Print safety AND plant msgs     ',    1      ,     '',   0)");

		//      37 Print Rates on Contract
		Helper
				.executeUpdate("insert into sys_config values (37, 'Print Rates on Contract         ',    0      ,     '',   0)");

		//      38 Print Address on Dockets
		Helper
				.executeUpdate("insert into sys_config values (38, 'Print Address on Dockets        ',    0      ,     '',   0)");

		//      39 Bottlenecking Enabled
		Helper
				.executeUpdate("insert into sys_config values (39, 'Bottlenecking Enabled           ' ,   1      ,     '',   0)");

		//      40 Use old plant Searches
		Helper
				.executeUpdate("insert into sys_config values (40, 'Use old plant Searches           ',  1       ,    '',   0)");

		//      41 Consolidating Invoices
		Helper
				.executeUpdate("insert into sys_config values (41, 'Consolidating Invoices           ',   0      ,     '',   0)");

		//      42 Creditor Ageing by Current Dat
		Helper
				.executeUpdate("insert into sys_config values (42, 'Creditor Ageing by Current Dat   ',   0      ,     '',   0)");

		//      43 Hide Discount on Invoices
		Helper
				.executeUpdate("insert into sys_config values (43, 'Hide Discount on Invoices        ',   0      ,     '',   0)");

		//      44 Allow Create AC Cust on Contra
		Helper
				.executeUpdate("insert into sys_config values (44, 'Allow Create AC Cust on Contra   ',  0      ,     '',   0)");

		//      45 Display VAT Number on Invoices
		Helper
				.executeUpdate("insert into sys_config values (45, 'Display VAT Number on Invoices   ',  1      ,     '',   0)");

		//      46 Allow negative stock disposals
		Helper
				.executeUpdate("insert into sys_config values (46, 'Allow negative stock disposals   ',  1      ,     '',   0)");

		//      47 Allow manual return docket num
		Helper
				.executeUpdate("insert into sys_config values (47, 'Allow manual return docket num   ',  0      ,     '',   0)");
		//      48 Scaffolding System
		Helper
				.executeUpdate("insert into sys_config values (48, 'Scaffolding System               ',  1      ,     '',   0)");

		//      49 Use EQSUSP(NOT Strict Matchin
		Helper
				.executeUpdate("insert into sys_config values (49, 'Use EQSUSP(NOT Strict Matchin    ',  0      ,     '',   0)");

		//      50 Sales Orders in use
		Helper
				.executeUpdate("insert into sys_config values (50, 'Sales Orders in use              ',  1      ,     '',   0)");

		//      51 Retain ioh_cddetail
		Helper
				.executeUpdate("insert into sys_config values (51, 'Retain ioh_cddetail(Southco On   ',  1      ,     '',   0)");

		//      52 Credit Invoice on Counter
		Helper
				.executeUpdate("insert into sys_config values (52, 'Credit Invoice on Counter        ',  1      ,     '',   0)");

		//      53 Restricted Sales Ledger
		Helper
				.executeUpdate("insert into sys_config values (53, 'Restricted Sales Ledger          ',  0      ,     '',   0)");

		//      54 Auto Generate Product Codes
		Helper
				.executeUpdate("insert into sys_config values (54, 'Auto Generate Product Codes      ',  1      ,     '',   0)");

		//      55 Customer Code Prefix Length
		Helper
				.executeUpdate("insert into sys_config values (55, 'Customer Code Prefix Length      ',  2      ,     '',   0)");

		//      56 Using Manual PO Numbers.
		Helper
				.executeUpdate("insert into sys_config values (56, 'Using Manual PO Numbers.         ',  1      ,     '',   0)");

		//      57 Using Manual Quotation Numbers
		Helper
				.executeUpdate("insert into sys_config values (57, 'Using Manual Quotation Numbers   ',  1      ,     '',   0)");

		//      58 Using Manual Sales Order No.
		Helper
				.executeUpdate("insert into sys_config values (58, 'Using Manual Sales Order No.     ',  1      ,     '',   0)");

		//      59 Using New Invoice Style.
		Helper
				.executeUpdate("insert into sys_config values (59, 'Using New Invoice Style.         ',  1      ,     '',   0)");

		//      60 Using New Contract Style
		Helper
				.executeUpdate("insert into sys_config values (60, 'Using New Contract Style         ',  0      ,     '',   0)");

		//      61 Calc From Last Invoice Date
		Helper
				.executeUpdate("insert into sys_config values (61, 'Calc From Last Invoice Date      ',  0      ,     '',   0)");

		//      62 Multiple Open Accounting Period
		Helper
				.executeUpdate("insert into sys_config values (62, 'Multiple Open Accounting Period  ',  0      ,     '',   0)");

		//      63 This is not a hire system
		Helper
				.executeUpdate("insert into sys_config values (63, 'This is not a hire system        ',  0      ,     '',   0)");

		//      64 Partial Allocation Restricted
		Helper
				.executeUpdate("insert into sys_config values (64, 'Partial Allocation Restricted    ',  0      ,     '',   0)");

		//      65 Default Statement To BalanceForwa
		Helper
				.executeUpdate("insert into sys_config values (65, 'Default Statement To BalanceForwa',  0      ,     '',   0)");

		//      66 Ledger Editing Allowed
		Helper
				.executeUpdate("insert into sys_config values (66, 'Ledger Editing Allowed           ',  0      ,     '',   0)");

		//      67 Strictly Supplier PTs Only
		Helper
				.executeUpdate("insert into sys_config values (67, 'Strictly Supplier PTs Only       ',  0      ,     '',   0)");

		//      68 Receipt printers in use
		Helper
				.executeUpdate("insert into sys_config values (68, 'Receipt printers in use          ',  1      ,     '',   0)");

		//      69 Search not restricted
		Helper
				.executeUpdate("insert into sys_config values (69, 'Search not restricted            ',  1      ,     '',   0)");

		//      70 Popup Messages Used
		Helper
				.executeUpdate("insert into sys_config values (70, 'Popup Messages Used              ',  0      ,     '',   0)");

		//      71 Windows based Printing
		Helper
				.executeUpdate("insert into sys_config values (71, 'Windows based Printing           ',  0      ,     '',   0)");

		//      72 Java CTRL Accounts in Use
		Helper
				.executeUpdate("insert into sys_config values (72, 'Java CTRL Accounts in Use        ',  0      ,     '',   0)");

		//      73 Accessories used
		Helper
				.executeUpdate("insert into sys_config values (73, 'Accessories used                 ',  0      ,     '',   0)");

		//      74 Customer Contact Optional
		Helper
				.executeUpdate("insert into sys_config values (74, 'Customer Contact Optional        ',  0      ,     '',   0)");

		//      75 Seperate Seq Consumable Only Cont
		Helper
				.executeUpdate("insert into sys_config values (75, 'Seperate Seq Consumable Only Cont',  0      ,     '',   0)");

		//      76 Product Description Length
		Helper
				.executeUpdate("insert into sys_config values (76, 'Product Description Length       ',  30      ,     '',   0)");

		//      77 Print Delivery instead of Contract
		Helper
				.executeUpdate("insert into sys_config values (77, 'Print Delivery instead of Contract',  0      ,     '',   0)");

		//      78 Use \"SI\" for Cons Only Calculation
		Helper
				.executeUpdate("insert into sys_config values (78, 'Use \"SI\" for Cons Only Calculation',  0      ,     '',   0)");

		//      79 Show Vat. Inc. prices on Contracts
		Helper
				.executeUpdate("insert into sys_config values (79, 'Show Vat. Inc. prices on Contracts',  0      ,     '',   0)");

		//      80 Use aged credit statements
		Helper
				.executeUpdate("insert into sys_config values (80, 'Use aged credit statements',  0      ,     '',   0)");

		//      81 Dont Print Time In on Invoice
		Helper
				.executeUpdate("insert into sys_config values (81, 'Dont Print Time In on Invoice',  0      ,     '',   0)");

		//      82 Use style stationary
		Helper
				.executeUpdate("insert into sys_config values (82, 'Use Northwind style stationary',  0      ,     '',   0)");

		//      84 Barcode Length
		Helper
				.executeUpdate("insert into sys_config values (84, 'Barcode Length',  13      ,     '',   0)");

		//      85 Print PO without prices
		Helper
				.executeUpdate("insert into sys_config values (85, 'Print PO without prices',  0      ,     '',   0)");

		//      86 Back To Back PO
		Helper
				.executeUpdate("insert into sys_config values (86, 'Back To Back PO',  0      ,     '',   0)");

		//      87 Auto GI from Delivery Docket
		Helper
				.executeUpdate("insert into sys_config values (87, 'Auto GI from Delivery Docket',  0      ,     '',   0)");

		//      88 Auto Print Back To Back PO
		Helper
				.executeUpdate("insert into sys_config values (88, 'Auto Print Back To Back PO',  0      ,     '',   0)");

		//      89 Uses Virtual Company
		Helper
				.executeUpdate("insert into sys_config values (89, 'Uses Virtual Company',  0      ,     '',   0)");

		//      90 PODetail Plant Item Allowed
		Helper
				.executeUpdate("insert into sys_config values (90, 'PODetail Plant Item Allowed',  0      ,     '',   0)");

		// 93 Home Currency
		Helper
			    .executeUpdate("insert into sys_config values (93, 'Home Currency',  0      , 'EUR',    0)");

		// 101 Scaffolding Pdesc
		Helper
				.executeUpdate("insert into sys_config values (101, 'Scaffolding Pdesc',  0      , null,    0)");

		// 102 Scaffolding Plu
		Helper
				.executeUpdate("insert into sys_config values (102, 'Scaffolding Plu',  0      , null,    0)");
	}
}
