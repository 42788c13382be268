/*
 * Wraps one row of the sys_config table, a short key "num", a text "nam", a short "set" and an int
 * "notes", as a business object backed by a JDataRow, and gives the program static switches read
 * from that table. Every accessor and CRUD call goes to the wrapped row, and every static finder
 * goes through the one shared EntityTable built when the class loads. Most static feature checks
 * look a row up by its number through findbyPK and read its "set" column, either as a flag (only 1
 * is true) or as a plain number, with a fallback when the lookup throws JDataNotFoundException.
 * setupConfiguration wipes the table and seeds it with a fixed list of rows.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

public class SystemConfiguration extends Object implements BusinessObject
{
	/**
	 * Shared table mapping for every instance and static lookup; it is assigned once in the static
	 * block below, so it is ready before any finder or constructor runs.
	 */
	private static EntityTable thisTable;
	
	static 
	{
		// Initialize the BOKeys for the Primary-Key for the sys_config table, which also happens to be a column.
		String[] keys	= {"num"};
		
		// The key array names "num" as the primary key, which is why every findbyPK overload ends
		// up handing a Short to loadbyPK.
		thisTable = new EntityTable("sys_config",SystemConfiguration.class, keys);
		thisTable.setCacheLevel(1);

		// getList builds its list through this registered name, so the name must stay the same in
		// both places; "order by 1" sorts on the first column of the table.
		MappedStatement.registerMS("SystemConfiguration.LIST_ALL_ORDER", "Select * from sys_config order by 1");		
	}
	
	/**
	 * The row that holds all of this object's column values; every getter, setter and state check
	 * reads through it.
	 */
	private JDataRow myRow = null;

	/** Creates a new instance of SystemConfiguration */
	public SystemConfiguration()
	{
		// A new object gets an empty row tied to the shared table and is marked in creation, so
		// cancel() deletes it instead of reverting it until save or virtualSave clears that flag.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an existing row as it stands, without touching its in-creation flag; the loaders on
	 * the shared table can use this to turn a fetched row into an object.
	 */
	public SystemConfiguration(final JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{
	}
		
	
	/**
	 * Casts whatever the table loader returns, so a row loaded through this table comes back typed
	 * as SystemConfiguration.
	 */
	public static final SystemConfiguration findbyPK(final Short num)
	{
		return (SystemConfiguration)thisTable.loadbyPK(num);
	}
	
	/**
	 * Passes the key/value map and sort order through to the table loader unchanged and casts the
	 * result.
	 */
	public static SystemConfiguration findbyHashMap(final HashMap bks, final String jdrsSortOrder)
	{
		return (SystemConfiguration)thisTable.loadbyHashMap(bks,jdrsSortOrder);
	}

	public final void setDeleted()
	{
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
	
	public void setRow(final JDataRow row)
	{
		myRow = row;
	}
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * return the EntityTable used by this business object.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Equality is left entirely to the wrapped row's equals, called with the argument exactly as
	 * given.
	 */
	public boolean equals(final Object obj)
	{
		return myRow.equals(obj);
	}
	
	//*********************************************
	//** BEGIN CRUD OPERATIONS
	//*********************************************
	/**
	 * This method will revert any unsaved changes.
	 *
	 * Probably be best to override this to revert to the correct object instance
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * This method will cancel the changes made to this object instance.  If the
	 * object exists in the database then it will be revert()ed. If it is
	 * a newly inserted object then it will be setDeleted().
	 *
	 * The instance should be discarded by the calling method as no further use can be guaranteed.
	 */
	public final void cancel()
	{
		// A row still in creation has nothing stored to go back to, so it is marked deleted; a
		// stored row is reverted to its last snapshot.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * This method will not store the object in the persistent store.  It will set the {@link
	 * JDataRow}'s inCreation flag to false and take a snapShot of the data.
	 *
	 * This would usually be called by a subclass overriding @link{save()}, after that subclass
	 * has pushed all of it's dependant persistent objects.
	 *
	 * @exception JDataUserException is thrown if a problem occurs as the virtual save is performed.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Verify that the business object is basically sound.
		readyToSave();
		// The in-creation flag is cleared before the snapshot, so from here on cancel() reverts to
		// this snapshot instead of deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}	


	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(final String nam)
	{
		myRow.setString("nam",nam);
	}
				
	/**
	 * Checks the raw column value, because getNam hands back whatever the row's getString gives
	 * and cannot tell the caller whether the column is null.
	 */
	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
			return true;
		return false;
	}
				
	/**
	 * Returns a primitive, so a null "num" column cannot show up as null here; use isnullNum to
	 * tell that case apart.
	 */
	public final short getNum()
	{
		return myRow.getshort("num");
	}

	public final void setNum(final short num)
	{
		myRow.setshort("num",num);
	}

	/**
	 * The boxed overload goes through setShort, which lets a caller pass a Short object where the
	 * primitive form only takes a value.
	 */
	public final void setNum(final Short num)
	{
		myRow.setShort("num",num);
	}

	public final boolean isnullNum()
	{
		if (myRow.getColumnValue("num") == null)
			return true;
		return false;
	}
				
	/**
	 * "set" holds the switch or numeric value of a configuration entry; the static feature checks
	 * below all read it through this getter.
	 */
	public final short getSet()
	{
		return myRow.getshort("set");
	}

	public final void setSet(final short set)
	{
		myRow.setshort("set",set);
	}

	public final void setSet(final Short set)
	{
		myRow.setShort("set",set);
	}

	/**
	 * Needed because getSet returns a primitive, so a null "set" column cannot be told apart by
	 * its value alone.
	 */
	public final boolean isnullSet()
	{
		if (myRow.getColumnValue("set") == null)
			return true;
		return false;
	}
				
	/**
	 * "notes" is an int column; like the other primitive getters it cannot report null, so use
	 * isnullNotes for that.
	 */
	public final int getNotes()
	{
		return myRow.getInt("notes");
	}

	public final void setNotes(final int notes)
	{
		myRow.setInt("notes",notes);
	}

	public final void setNotes(final Integer notes)
	{
		myRow.setInteger("notes",notes);
	}

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		return false;
	}
				

	/**
	 * returns whether the business object represents an object that is
	 * yet to be persisted in the underlying database.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * returns whether the business object represents an object that has
	 * already been persisted in the underlying database.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Performs the necessary tasks that are required prior to saving.
	 *
	 * This is intended to be internal logic.
	 * This method checks the integrity of this instance before
	 * it is saved to the underlying data store.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}
	
	/**
	 * This method will store the object in the persistent store.
	 *
	 * @exception JDataUserException is thrown if a problem occurs during the save.
	 */
	public void save() throws JDataUserException
	{
		// Verify that the business object is basically sound.
		readyToSave();

		// Delegate to the underlying JDataRow to push it to persistent store.
		myRow.save();
	}
		
		/**
		 * Boxes the primitive so it matches the Short key type the table lookup is given by the
		 * other overload.
		 */
		public static final SystemConfiguration findbyPK(final short num)
		{
			return (SystemConfiguration)thisTable.loadbyPK(new Short(num));
		}
		
		/**
		 * The int is cast to short before boxing, so values outside the short range wrap; for
		 * example 70000 becomes 4464 (70000 - 65536). All the configuration numbers used in this
		 * class fit in a short.
		 */
		public static final SystemConfiguration findbyPK(final int num)
		{
			return (SystemConfiguration)thisTable.loadbyPK(new Short((short)num));
		}
		
		/**
		* find this values report yN
		*/
		public final boolean isSet()
		{
			// Any non-zero value counts as set here, so a "set" of 2 returns true, while
			// getConfigValue treats only exactly 1 as true.
			if (this.getSet() == 0)
				return false;
			else
				return true;
		}
	       
		/**
		 * quick test
		 */
		public static final boolean usingManualNumbers()
		{
			// Inverts entry 12; the seed data stores 1 there, so after setupConfiguration this
			// returns false and the two checks below that call it do too.
			return ! disallowManualReferenceNumbers();
		}

		/**
		 * quick test
		 */
		public static final boolean usingDocketBooks()
		{
			// Gives the same answer as usingManualNumbers, so it follows entry 12 as well and has
			// no entry of its own.
			return usingManualNumbers();
		}		

		/**
		 * quick test
		 */
		public static final boolean manualRefRequired()
		{
			// Also follows entry 12 through usingManualNumbers, so changing that one row moves all
			// three checks together.
			return usingManualNumbers();
		}
		
		/**
		 * Return a List of ALL systemconfiguration entries
		 */
		public static List getList()
		{
			// Passes null as the first argument and uses the statement registered in the static
			// block, so the list holds every sys_config row in first-column order.
			return thisTable.buildList(null,"SystemConfiguration.LIST_ALL_ORDER");
		}
		
		/**
		 * Method specific definitions
		 */
		// Configuration Id 4
		public static final int getFlexiTime()
		{   
			// Returns the raw number instead of a flag; the seed stores 2 here, and a lookup that
			// throws JDataNotFoundException gives 0.
			return getConfigValueInt(4);
		}
		
		// Configuration Id 6
		public static final boolean usingUniquePlantNumbers()
		{
			return getConfigValue(6);
		}
		
		// Configuration Id 7
		public static final int usingManualContractNumbers()
		{
			// Despite its name this returns the stored number and not a flag, so a caller sees 1
			// for the seed value and 0 when the lookup throws JDataNotFoundException.
			return getConfigValueInt(7);
		}
		
		// Configuration Id 11
		public static final boolean usingPolicy()
		{
			return getConfigValue(11);
		}
		
		// Configuration Id 12
		public static final boolean disallowManualReferenceNumbers()
		{
			// Read as a flag, so only a stored 1 disallows; the manual-number checks above are
			// built on the opposite of this value.
			return getConfigValue(12);
		}
		
		// Configuration Id 16
		public static final boolean isUsingCashCustomerBanner()
		{
			return getConfigValue(16);
		}
		
		// Configuration Id 17
		public static final boolean isPosInUse()
		{
			return getConfigValue(17);
		}
		
		// Configuration Id 18
		public static final boolean isBarcodeScanning()
		{
			return getConfigValue(18);
		}
		
		// Configuration Id 23
		public static final boolean isStockInUse()
		{
			return getConfigValue(23);
		}
		
		// Configuration Id 24
		public static final boolean showCustomerNotes()
		{
			return getConfigValue(24);
		}
		
		// Configuration Id 27
		public static final boolean allowDisposalOnCashInvoice()
		{
			return getConfigValue(27);
		}
		
		// Configuration Id 33
		public static final boolean showCostPriceInSearch()
		{
			return getConfigValue(33);
		}
		
		// Configuration Id 35
		public static final boolean allowDisposalOnContract()
		{
			return getConfigValue(35);
		}
		
		// Configuration Id 37
		public static final boolean isPrintRatesOnContract()
		{
			return getConfigValue(37);
		}
		
		// Configuration Id 41
		public static final boolean isConsolidating()
		{
			return getConfigValue(41);
		}
		
		// Configuration Id 46
		public static final boolean allowNegativePlantStocks()
		{
			return getConfigValue(46);
		}
		
		// Configuration Id 50
		public static final boolean isSOPInUse()
		{
			return getConfigValue(50);
		}
		
		// Configuration Id 51
		public static final boolean isIOHretained()
		{
			return getConfigValue(51);
		}
		
		// Configuration Id 53
		public static final boolean isRestrictedSalesLedger()
		{
			return getConfigValue(53);
		}
		
		// Configuration Id 54
		public static final boolean isAutoGenerateProductCodes()
		{
			return getConfigValue(54);
		}
		
		// Configuration Id 55
		public static final int getCustomerCodePrefixLength()
		{
			// Reads the number straight from findbyPK with no try/catch, so no default is applied
			// here and whatever findbyPK does for a missing row reaches the caller; the seed
			// stores 2.
			return findbyPK(55).getSet();
		}
		
		// Configuration Id 56
		public static final boolean usingManualPONumbers()
		{
			return getConfigValue(56);
		}
		
		// Configuration Id 57
		public static final int usingManualQuotationNumbers()
		{
			// Returns the raw number like entry 7; the seed stores 1, and 0 is returned when the
			// lookup throws JDataNotFoundException.
			return getConfigValueInt(57);
		}
		
		// Configuration Id 58
		public static final int usingManualSalesOrderNumbers()
		{
			// Same integer form as the quotation check; the seed stores 1 for entry 58.
			return getConfigValueInt(58);
		}
		
		// Configuration Id 59
		public static final boolean usingNewInvoiceStyle()
		{
			return getConfigValue(59);
		}
		
		// Configuration Id 60
		public static final boolean usingNewContractStyle()
		{
			return getConfigValue(60);
		}
		
		// Configuration Id 61
		public static final boolean isCalcFromLastInvoiceDate()
		{
			return getConfigValue(61);
		}
		
		// Configuration Id 62
		public static final boolean usingMultiplePeriods()
		{
			return getConfigValue(62);
		}
		
		// Configuration Id 63
		public static final boolean isNotRentalSystem()
		{
			// True only when entry 63 holds exactly 1; the seed stores 0, so after
			// setupConfiguration this reads false.
			return getConfigValue(63);
		}
		
		// Configuration Id 64
		public static final boolean isPartialAllocationRestricted()
		{
			return getConfigValue(64);
		}
		
		// Configuration Id 65
		public static final boolean isDefaultedToBalanceForward()
		{
			return getConfigValue(65);
		}
		
		// Configuration Id 66
		public static final boolean isLedgerEditingAllowed()
		{
			return getConfigValue(66);
		}
		
		// Configuration Id 67
		public static final boolean isStrictlySupplierPTsOnly()
		{
			return getConfigValue(67);
		}
		
		// Configuration Id 68
		public static final boolean isReceiptPrintingUsed()
		{
			return getConfigValue(68);
		}
		
		// Configuration Id 69
		public static final boolean isSearchNotRestricted()
		{
			return getConfigValue(69);
		}
		
		// Configuration Id 70
		public static final boolean isPopUpMessagesUsed()
		{
			return getConfigValue(70);
		}
		
		// Configuration Id 71
		public static final boolean isWindowsBasedPrinting()
		{
			return getConfigValue(71);
		}
		
		// Configuration Id 72
		public static final boolean isJavaCTRLAccountsInUse()
		{
			return getConfigValue(72);
		}
		
		// Configuration Id 73
		public static final boolean isAccessoriesUsed()
		{
			return getConfigValue(73);
		}
		
		// Configuration Id 74
		public static final boolean isCustomerContactOptional()
		{
			return getConfigValue(74);
		}
		
		// Configuration Id 75
		public static final boolean isConsOnlySeqInuse()
		{
			return getConfigValue(75);
		}
		
		// Configuration Id 76
		public static final int getProductDescriptionLength()
		{
			try
			{
				// Uses its own try/catch instead of getConfigValueInt so it can fall back to 30
				// rather than 0.
				return findbyPK(76).getSet();
			}
			catch(ie.galrirel.JData.JDataNotFoundException e)
			{
				// The fallback 30 is the same value setupConfiguration seeds for entry 76, so a
				// missing row and a fresh seed give the same length.
				return 30;
			}
		}
		
		// Configuration Id 77
		public static final boolean isPrintDeliveryInsteadOfContract()
		{
			return getConfigValue(77);
		}
		
		// Configuration Id 78
		public static final boolean isUsingSIForConsOnlyCalculation()
		{
			return getConfigValue(78);
		}
		
		// Configuration Id 79
		public static final boolean isVatIncPricesOnContractsShown()
		{
			return getConfigValue(79);
		}
		
		// Configuration Id 80
		public static final boolean isAgedCreditStatementsUsed()
		{
			return getConfigValue(80);
		}
		
		// Configuration Id 81
		public static final boolean isDontPrintTimeInOnInvoiceSet()
		{
			return getConfigValue(81);
		}
		
		// Configuration Id 83
		public static final boolean disallowUnpassedAllocations()
		{
			// Read through getConfigValue, so if the lookup for entry 83 throws
			// JDataNotFoundException the result is false; setupConfiguration inserts no row
			// numbered 83.
			return getConfigValue(83);
		}
		// Configuration Id 84
		public static final int BarcodeLength()
		{
			try
			{
				// Has its own try/catch so the fallback can be 13 instead of getConfigValueInt's
				// 0.
				return findbyPK(84).getSet();
			}
			catch(ie.galrirel.JData.JDataNotFoundException e)
			{
				// The fallback 13 is the same value setupConfiguration seeds for entry 84.
				return 13;
			}
		}
		
		// Configuration Id 85
		public static final boolean isPrintPurchaseOrderWithoutPrice()
		{
			return getConfigValue(85);
		}
		
		// Configuration Id 86
		public static final boolean isBackToBackPO()
		{
			return getConfigValue(86);
		}
		
		// Configuration Id 87
		public static final boolean isAutoGoodsInwardFromDeliveryDocket()
		{
			return getConfigValue(87);
		}
		
		// Configuration Id 88
		public static final boolean isAutoPrintBackToBackPO()
		{
			return getConfigValue(88);
		}
		
		//	Generic configuration value getter
		private static final boolean getConfigValue(int configId)
		{
			// A missing row is caught below and reported as false, so callers cannot tell a
			// missing entry from one switched off.
			try
			{
				// Compares against exactly 1, so 0, 2 or a negative value all count as off; for
				// example entry 55, seeded as 2, would read false if it were checked here.
				if (findbyPK(configId).getSet() == 1)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			catch(ie.galrirel.JData.JDataNotFoundException e)
			{
				return false;
			}
		}
		
		// Configuration Id 89
		public static final boolean isUsingVirtualCompany()
		{
			// Entries 89 onward are read the same way as the rest through getConfigValue; 89 and
			// 90 are seeded as 0, and 91 to 93 have no insert in setupConfiguration.
			return getConfigValue(89);
		}
		
		// Configuration Id 90
		public static final boolean isPODetailPlantItemAllowed()
		{
			return getConfigValue(90);
		}
	// Configuration Id 91
		public static final boolean isAutoGenerateAssetNo()
		{
			return getConfigValue(91);
		}

		// Configuration Id 92
		public static final boolean isAutoGenerateEquipmentTypeNo()
		{
			return getConfigValue(92);
		}
		
		// Configuration Id 93
		public static final boolean isSupplierRefOnDockets()
		{
			return getConfigValue(93);
		}	
	
		//	Generic configuration value getter
		private static final int getConfigValueInt(int configId)
		{
			try
			{
			    // The short from getSet widens to int with no change in value, so a stored -1
			    // comes back as -1.
			    return findbyPK(configId).getSet();
            }
			catch(ie.galrirel.JData.JDataNotFoundException e)
			{
			    // 0 is the result when the lookup throws JDataNotFoundException; for the integer
			    // switches above this reads the same as a stored 0.
			    return 0;
		    }
		}
		
		public static void setupConfiguration()
		{
			// Every row is removed first, so running setup again does not try to insert a "num"
			// that is already present.
			Helper.executeUpdate("delete from sys_config");
			// Each insert gives four values without column names, so they fill the table's columns
			// in their declared order; the names are padded with spaces and are stored as written.
			Helper.executeUpdate("insert into sys_config values ( 1, 'Restrict Sales Analysis         ',    0      ,     0)");
			Helper.executeUpdate("insert into sys_config values ( 2, 'Stationary Type                 ',    3      ,     0)");
			Helper.executeUpdate("insert into sys_config values ( 3, 'Split Hire Days over 3         ',     0     ,      0)");
			Helper.executeUpdate("insert into sys_config values ( 4, 'Account Cust Flexi Time        ',     2     ,      0)");
			Helper.executeUpdate("insert into sys_config values ( 5, 'Number of Non Chargeable Days  ',     0     ,      0)");
			Helper.executeUpdate("insert into sys_config values ( 6, 'Use Unique Plant Numbers       ',     0     ,      0)");
			Helper.executeUpdate("insert into sys_config values ( 7, 'Use Manual Contract Numbers    ',     1     ,      0)");
			Helper.executeUpdate("insert into sys_config values ( 8, 'Use Shadow Ledgers             ',     0     ,      0)");
			Helper.executeUpdate("insert into sys_config values ( 9, 'Always Calc Cons Items First    ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (10, 'Use Ac Inv Seq For Cont Hire    ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (11, 'Use AC Calc for Cash Cont Hire   ',   1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (12, 'Disallow Manual Ref Numbers     ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (13, 'Accept Cash Deposits            ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (14, 'Use POLICY calc @ ALL Returns   ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (15, 'Always use POLICY calc Overrid  ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (16, 'Use Cash Customer Banner        ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (17, 'POS in use                      ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (18, 'Bar Code Scanning               ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (19, 'Smart Cards in Use              ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (20, 'Customer Category Required      ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (21, 'Workshop In Use                 ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (22, 'Auto Q Post Hire Inspection     ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (23, 'Stock System in Use             ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (24, 'Show Customer Notes            ',     0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (25, 'Show Return Time               ',     1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (26, 'Password Check                  ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (27, 'Offer Disposals on Cash Invoic   ',   1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (28, 'Sales Ledger Search Params       ',   0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (29, 'Internal ACF                     ',   0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (30, 'Internal ACT                    ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (31, 'Bypass Credit Limit Check       ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (32, 'Pre-Calc Inv for Deposit        ',    0     ,      0)");
			Helper.executeUpdate("insert into sys_config values (33, 'Show Cost Price On PT Search    ',    1     ,      0)");
			Helper.executeUpdate("insert into sys_config values (34, 'Show Notes In Invoice Descr     ',    1     ,      0)");
	
			// The seed numbers are not all continuous: 83 is skipped, and the list stops at 90
			// though getters go up to 93.
			Helper.executeUpdate("insert into sys_config values (35, 'Allow Disposals on Contract     ',    1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (36, 'Print safety AND plant msgs     ',    1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (37, 'Print Rates on Contract         ',    0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (38, 'Print Address on Dockets        ',    0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (39, 'Bottlenecking Enabled           ' ,   1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (40, 'Use old plant Searches           ',  1       ,    0)");
			Helper.executeUpdate("insert into sys_config values (41, 'Consolidating Invoices           ',   0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (42, 'Creditor Ageing by Current Dat   ',   0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (43, 'Hide Discount on Invoices        ',   0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (44, 'Allow Create AC Cust on Contra   ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (45, 'Display VAT Number on Invoices   ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (46, 'Allow negative stock disposals   ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (47, 'Allow manual return docket num   ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (48, 'Scaffolding System               ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (49, 'Use EQSUSP(NOT Strict Matchin    ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (50, 'Sales Orders in use              ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (51, 'Retain ioh_cddetail(Acme On   ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (52, 'Credit Invoice on Counter        ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (53, 'Restricted Sales Ledger          ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (54, 'Auto Generate Product Codes      ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (55, 'Customer Code Prefix Length      ',  2      ,     0)");
			Helper.executeUpdate("insert into sys_config values (56, 'Using Manual PO Numbers.         ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (57, 'Using Manual Quotation Numbers   ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (58, 'Using Manual Sales Order No.     ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (59, 'Using New Invoice Style.         ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (60, 'Using New Contract Style         ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (61, 'Calc From Last Invoice Date      ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (62, 'Multiple Open Accounting Period  ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (63, 'This is not a hire system        ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (64, 'Partial Allocation Restricted    ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (65, 'Default Statement To BalanceForwa',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (66, 'Ledger Editing Allowed           ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (67, 'Strictly Supplier PTs Only       ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (68, 'Receipt printers in use          ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (69, 'Search not restricted            ',  1      ,     0)");
			Helper.executeUpdate("insert into sys_config values (70, 'Popup Messages Used              ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (71, 'Windows based Printing           ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (72, 'Java CTRL Accounts in Use        ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (73, 'Accessories used                 ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (74, 'Customer Contact Optional        ',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (75, 'Seperate Seq Consumable Only Cont',  0      ,     0)");
			// Entry 76 is seeded as 30, the same as the fallback in getProductDescriptionLength.
			Helper.executeUpdate("insert into sys_config values (76, 'Product Description Length       ',  30      ,     0)");
			Helper.executeUpdate("insert into sys_config values (77, 'Print Delivery instead of Contract',  0      ,     0)");
			// The name holds escaped double quotes, which go into the SQL text as plain quote
			// characters inside the single-quoted literal.
			Helper.executeUpdate("insert into sys_config values (78, 'Use \"SI\" for Cons Only Calculation',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (79, 'Show Vat. Inc. prices on Contracts',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (80, 'Use aged credit statements',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (81, 'Dont Print Time In on Invoice',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (82, 'Use Sampleco style stationary',  0      ,     0)");
			// Entry 84 is seeded as 13, the same as the fallback in BarcodeLength.
			Helper.executeUpdate("insert into sys_config values (84, 'Barcode Length',  13      ,     0)");
			Helper.executeUpdate("insert into sys_config values (85, 'Print PO without prices',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (86, 'Back To Back PO',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (87, 'Auto GI from Delivery Docket',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (88, 'Auto Print Back To Back PO',  0      ,     0)");
			Helper.executeUpdate("insert into sys_config values (89, 'Uses Virtual Company',  0      ,     0)");
			// The last seed row; nothing after it resets the class's cached state.
			Helper.executeUpdate("insert into sys_config values (90, 'PODetail Plant Item Allowed',  0      ,     0)");
	
		}
}
