/*
 * Wraps one row of the hrates table as a rental rate, with typed getters, setters and null checks
 * over its columns, and lifecycle calls (save, virtual save, cancel, delete) that all act on the
 * single JDataRow it holds. Static finders look up a rate by description and tender, falling back
 * to the "STANDARD" tender or walking up price-list parents when a specific row is missing.
 * Package-aware finders prefer a row for the given package and otherwise build an unsaved rate
 * copied from the row without a package. Named mapped statements are created on first use and
 * shared by several finders, so their definitions must stay in step. The day-to-week ratio is
 * fetched lazily through a mapping keyed by the rate's nsuk.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

public class Hrates implements BusinessObject, RentalRate, Parentable 
{

	/**
	 * Table metadata shared by every instance and finder, built in the static block with nsuk as
	 * primary key; constructors and finders all depend on it being set.
	 */
	private static EntityTable thisTable = null;

    /**
     * Names under which mapped statements are registered; several methods check and generate the
     * same name, so whichever caller runs first defines the statement for all later callers.
     */
    private static final String MS_SELECT_BY_TENDER_PDESC_PACKAGE = "hrates.SELECT_BY_TENDER_PDESC_PACKAGE";
    
    private static final String MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE = "hrates.SELECT_BY_TENDER_PDESC_NULLPACKAGE";
    
    private static final String MS_COUNT_PACKAGE_PDESC = "hrates.COUNT_PACKAGE_PDESC";

    private static final String MS_SELECT_PDESC_TENDER = "hrates.SELECT_PDESC_TENDER";
    private static final String MS_SELECT_TENDER = "hrates.SELECT_TENDER";
    

	/**
	 * The row every column accessor reads and writes; each instance method delegates to it, so a
	 * null row makes them all fail.
	 */
	private JDataRow myRow = null;
	private BigDecimal myMonth = null;
	private BigDecimal myWeekend = null;

	/**
	 * Filled by the static block through loadClass and passed to the EntityTable as the class to
	 * build for each row.
	 */
	static Class hratesClass;
    
	static 
	{
		String[] pk = { "nsuk" };
		// hratesClass has no initializer, so it is null here and loadClass resolves the class by
		// name.
		thisTable = new EntityTable("hrates", hratesClass == null ? (hratesClass = loadClass("ie.torletec.hire.Hrates")) : hratesClass, pk);
		
		
		Object[] mslcols = { "pdesc", "tender"};
		// This statement also requires package to be null, so getHratesByPdescTender and
		// getHratesByPdescPriceList never return a row tied to a package.
		thisTable.generateMSfromArray(MS_SELECT_PDESC_TENDER, mslcols, " package is null", null);
	}
    

	public Hrates()
	{
		super();
		// A new row is marked in creation, so cancel deletes it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

//------------------------------------------------------------------------------------------
	public Hrates(JDataRow row)
	{
		super();
		// Wraps the row as given; its creation and persistence flags stay as the loader left them.
		myRow = row;
	}

	//------------------------------------------------------------------------------------------
	private void initialise()
	{
	}

	public static final Hrates findbyPK(Integer key)
	{
		// The key is the nsuk; the cast relies on the table building Hrates objects, as set up in
		// the static block.
		return (Hrates) thisTable.loadbyPK(key);
	}

//------------------------------------------------------------------------------------------
    static Class loadClass(String className)
    {
        try {
        	return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an Error that keeps the original as its cause, since the
            // static block that calls this cannot throw checked exceptions.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

	//------------------------------------------------------------------------------------------
	public static Hrates findbyHashMap(java.util.HashMap supplied, String select_string)
	{
		// A missing row surfaces as JDataNotFoundException, which the fallback finders below
		// catch.
		return (Hrates) thisTable.loadbyHashMap(supplied, select_string);
	}

	//------------------------------------------------------------------------------------------
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	//------------------------------------------------------------------------------------------
	public final void unDelete()
	{
		myRow.unDelete();
	}

	//------------------------------------------------------------------------------------------
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	//------------------------------------------------------------------------------------------
	public void setRow(JDataRow row)
	{
		// Replaces the wrapped row; every later accessor and lifecycle call works on the new one.
		myRow = row;
	}

	//------------------------------------------------------------------------------------------
	public JDataRow getRow()
	{
		return myRow;
	}
	//------------------------------------------------------------------------------------------
	public static EntityTable getET()
	{
		return thisTable;
	}
	//------------------------------------------------------------------------------------------
	public boolean equals(Object row2)
	{
		// Compares the wrapped row with the argument exactly as passed, so the result depends on
		// JDataRow.equals.
		return myRow.equals(row2);
	}

	//------------------------------------------------------------------------------------------
	public void revert()
	{
		myRow.revert();
	}

	//------------------------------------------------------------------------------------------
	public final void cancel()
	{
		// A row never saved has nothing to revert to, so it is marked deleted; an existing row is
		// reverted instead.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

	//------------------------------------------------------------------------------------------
	public final void virtualSave()	throws JDataUserException
	{
		// Runs the same pre-save step as save, then clears the creation flag and snapshots the row
		// without calling myRow.save, so a later cancel takes the revert branch.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getMinCharge()
	{
			return myRow.getBigDecimal("min_charge");
	}

	//------------------------------------------------------------------------------------------
	public final void setMinCharge(BigDecimal value)
	{
			myRow.setBigDecimal("min_charge", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullMinCharge()
	{
		// Reads the raw column value, so the check does not depend on how the typed getter
		// converts a null.
		if(myRow.getColumnValue("min_charge") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getDay4()
	{
			return myRow.getBigDecimal("day4");
	}

	//------------------------------------------------------------------------------------------
	public final void setDay4(BigDecimal value)
	{
			myRow.setBigDecimal("day4", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullDay4()
	{
		if(myRow.getColumnValue("day4") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final String getPdesc()
	{
			return myRow.getString("pdesc");
	}

	//------------------------------------------------------------------------------------------
	public final void setPdesc(String value)
	{
			myRow.setString("pdesc", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullPdesc()
	{
		if(myRow.getColumnValue("pdesc") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getSame()
	{
			return myRow.getBigDecimal("same");
	}

	//------------------------------------------------------------------------------------------
	public final void setSame(BigDecimal value)
	{
			myRow.setBigDecimal("same", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullSame()
	{
		if(myRow.getColumnValue("same") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getDay6()
	{
			return myRow.getBigDecimal("day6");
	}

	//------------------------------------------------------------------------------------------
	public final void setDay6(BigDecimal value)
	{
			myRow.setBigDecimal("day6", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullDay6()
	{
		if(myRow.getColumnValue("day6") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getWeek()
	{
			return myRow.getBigDecimal("week");
	}

	//------------------------------------------------------------------------------------------
	public final void setWeek(BigDecimal value)
	{
			myRow.setBigDecimal("week", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullWeek()
	{
		if(myRow.getColumnValue("week") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getDay1()
	{
			return myRow.getBigDecimal("day1");
	}

	//------------------------------------------------------------------------------------------
	public final void setDay1(BigDecimal value)
	{
			myRow.setBigDecimal("day1", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullDay1()
	{
		if(myRow.getColumnValue("day1") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getHalfDay()
	{
			return myRow.getBigDecimal("half_day");
	}

	//------------------------------------------------------------------------------------------
	public final void setHalfDay(BigDecimal value)
	{
			myRow.setBigDecimal("half_day", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullHalfDay()
	{
		if(myRow.getColumnValue("half_day") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getDay5()
	{
			return myRow.getBigDecimal("day5");
	}

	//------------------------------------------------------------------------------------------
	public final void setDay5(BigDecimal value)
	{
			myRow.setBigDecimal("day5", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullDay5()
	{
		if(myRow.getColumnValue("day5") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final int getNsuk()
	{
			// nsuk is the primary key and has no setter, so its value comes from the stored row.
			return myRow.getInt("nsuk");
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getDay2()
	{
			return myRow.getBigDecimal("day2");
	}

	//------------------------------------------------------------------------------------------
	public final void setDay2(BigDecimal value)
	{
			myRow.setBigDecimal("day2", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullDay2()
	{
		if(myRow.getColumnValue("day2") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final String getTender()
	{
			return myRow.getString("tender");
	}

	//------------------------------------------------------------------------------------------
	public final void setTender(String value)
	{
			myRow.setString("tender", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullTender()
	{
		if(myRow.getColumnValue("tender") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getDay3()
	{
			return myRow.getBigDecimal("day3");
	}

	//------------------------------------------------------------------------------------------
	public final void setDay3(BigDecimal value)
	{
			myRow.setBigDecimal("day3", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullDay3()
	{
		if(myRow.getColumnValue("day3") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final BigDecimal getHr()
	{
			return myRow.getBigDecimal("hr");
	}

	//------------------------------------------------------------------------------------------
	public final void setHr(BigDecimal value)
	{
			myRow.setBigDecimal("hr", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullHr()
	{
		if(myRow.getColumnValue("hr") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final String getPackage()
	{
			return myRow.getString("package");
	}

	//------------------------------------------------------------------------------------------
	public final void setPackage(String value)
	{
			myRow.setString("package", value);
	}

	//------------------------------------------------------------------------------------------
	public final boolean isnullPackage()
	{
		if(myRow.getColumnValue("package") == null) return true;
		return false;
	}

	//------------------------------------------------------------------------------------------
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	//------------------------------------------------------------------------------------------
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	//------------------------------------------------------------------------------------------
	private final void readyToSave() throws JDataUserException
	{
	}

	//------------------------------------------------------------------------------------------
	public final void save() throws JDataUserException
	{
		// readyToSave runs first so that any exception it throws stops the write before
		// myRow.save.
		readyToSave();
		myRow.save();
	}

	//------------------------------------------------------------------------------------------
	public String toString()
	{
		return myRow.toString();
	}
	
	
	/**
	 * Month and weekend are not columns of this table: the getters return Helper.ZERO, the isnull
	 * checks report true and the setters store nothing, so values passed to them are dropped.
	 */
	public BigDecimal getMonth()
	{
		return Helper.ZERO;
	}
	
	public BigDecimal getWeekend()
	{
		return Helper.ZERO;
	}
	
	public boolean isnullMonth()
	{
		return true;
	}
	
	public boolean isnullWeekend()
	{
		return true;
	}

	public void setMonth(BigDecimal value) 
	{
		// OVERRIDE ME
	}

	public void setWeekend(BigDecimal value)
	{
		// OVERRIDE ME
	}
	
	
	/**
	 * Tries the given tender and, on a miss, repeats the lookup with tender "STANDARD"; a miss
	 * there propagates. Example: pdesc "X" with tender "T1" absent leads to a second lookup of
	 * ("X", "STANDARD").
	 */
	public static Hrates getHratesByPdescTender(String pdesc, String tender)
	{
		HashMap hm = new HashMap();
		hm.put("pdesc", pdesc);
		hm.put("tender", tender);
		
		try
		{
			return Hrates.findbyHashMap(hm, MS_SELECT_PDESC_TENDER);
		}
		catch (JDataNotFoundException e)
		{
			hm = new HashMap();
			hm.put("pdesc", pdesc);
			hm.put("tender", "STANDARD");
	
			return Hrates.findbyHashMap(hm, MS_SELECT_PDESC_TENDER);
		}
	}
	
	
	/**
	 * Takes the tender from a price list's code and, on a miss, climbs to the parent list until a
	 * row is found or a "STANDARD" lookup misses. Example: list 7 has code "TRADE" and parent 3
	 * with code "BASE", whose parent is 0; TRADE misses, BASE misses, then priceList 0 keeps
	 * "STANDARD" and a third miss is thrown. A priceList of 0 at the start means a single
	 * "STANDARD" query.
	 */
	public static Hrates getHratesByPdescPriceList(String pdesc, int priceList)
	{
		PriceList priceListPrim = null;
		
		// Get the tender
		String tender = "STANDARD";
		
		HashMap hm = new HashMap();
		while (true)
		{		
			if (priceList != 0)
			{
				try
				{
					// An unknown id leaves priceListPrim and the tender as they were, which is
					// "STANDARD" after a fallback.
					priceListPrim = PriceList.findbyPK(new Integer(priceList));
					tender = priceListPrim.getCod();
				}
				catch (JDataNotFoundException e)
				{
					// Unknown price list, keep the current tender
				}
			}
			
			// The map is reused across passes; put overwrites both keys each time.
			hm.put("pdesc", pdesc);
			hm.put("tender", tender);
			
			try
			{
				return Hrates.findbyHashMap(hm, MS_SELECT_PDESC_TENDER);
			}
			catch (JDataNotFoundException e)
			{
				// A miss on "STANDARD" is final, including when a price list's own code is
				// "STANDARD".
				if (tender.equals("STANDARD"))
					throw e;
				
				// No price list was ever loaded, so there is no parent to climb to.
				if (priceListPrim == null)
					throw e;
				
				// Fall back to the parent price list
				priceList = priceListPrim.getParent();
				// Reset so that a parent of 0 or an unknown parent ends in one last query on
				// "STANDARD".
				tender = "STANDARD";
			}
		}
	}
	
	
	/**
	 * Same parent walk as getHratesByPdescPriceList, but also matches the package, through a
	 * statement keyed on tender, pdesc and package with no package-null condition.
	 */
	public static Hrates getHratesByPdescPriceListPackage(String pdesc, int priceList, String pack)
	{
		// If not already registered...
	    if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_TENDER_PDESC_PACKAGE))
	    {
	    	// Generated on first call only; getRateByPDescPackage and
	    	// getStandardRateByPDescPackage generate this statement the same way, so any change
	    	// must be made in all three.
	    	String[] pk = { "tender", "pdesc", "package" };
	
			thisTable.generateMSfromArray(MS_SELECT_BY_TENDER_PDESC_PACKAGE, pk, null, null);
	    }

	    
		PriceList priceListPrim = null;
		
		// Get the tender
		String tender = "STANDARD";
		
		HashMap hm = new HashMap();
		while (true)
		{		
			if (priceList != 0)
			{
				try
				{
					priceListPrim = PriceList.findbyPK(new Integer(priceList));
					tender = priceListPrim.getCod();
				}
				catch (JDataNotFoundException e)
				{
					// Unknown price list, keep the current tender
				}
			}
			
			hm.put("pdesc", pdesc);
			hm.put("tender", tender);
			// The package stays the same on every pass; only the tender moves up the price-list
			// chain.
			hm.put("package", pack);
			
			try
			{
				return Hrates.findbyHashMap(hm, MS_SELECT_BY_TENDER_PDESC_PACKAGE);
			}
			catch (JDataNotFoundException e)
			{
				if (tender.equals("STANDARD"))
					throw e;
				
				if (priceListPrim == null)
					throw e;
				
				// Fall back to the parent price list
				priceList = priceListPrim.getParent();
				tender = "STANDARD";
			}
		}
	}
	
	
	public void setPDescDesc(String pdesc_desc)
    {
    	// Stored as a lookup column rather than a table column, the same pdesc_desc that
    	// listTender adds; getPDescDesc reads it back.
    	myRow.setLookupCol("pdesc_desc", pdesc_desc);
    }
	
	/**
	 * Puts together a "Pricelist" form RATES based on having a package and not having a package
	 * 
	 * @param tender
	 * @param pdesc
	 * @param pack
	 */
	public static Hrates getRateByPDescPackage(String tender, String pdesc, String pack)
	{
		// Stays null unless the package row is found, which is what selects the fallback branch
		// below.
		Hrates ret = null;
		
		HashMap hm = new HashMap();

		// Package not null, we need to adjust the basis to get from the package
		if (pack != null)
		{
		    if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_TENDER_PDESC_PACKAGE))
		    {
		    	String[] pk = { "tender", "pdesc", "package" };
		
				thisTable.generateMSfromArray(MS_SELECT_BY_TENDER_PDESC_PACKAGE, pk, null, null);
		    }
			
			hm.put("tender", tender);
			hm.put("pdesc", pdesc);
			hm.put("package", pack);
			
			try {
				// Any Throwable from the package lookup is caught and ignored, leaving ret null so
				// the base row is used.
				ret = Hrates.findbyHashMap(hm, MS_SELECT_BY_TENDER_PDESC_PACKAGE);
			} catch (Throwable t) {
				
			}
		}
		
		// Get the non package pdesc
		if (ret == null)
		{
		    if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE))
		    {
		    	String[] pk = { "tender", "pdesc" };
		
				// The "package is null" condition limits the fallback to the base row for tender
				// and pdesc; a miss here propagates to the caller.
				thisTable.generateMSfromArray(MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE, pk, "package is null", null);
		    }
			
			hm = new HashMap();
			hm.put("tender", tender);
			hm.put("pdesc", pdesc);
			
			Hrates ratesNonPackage = Hrates.findbyHashMap(hm, MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE);

			// The result is a new in-creation Hrates, not a stored row: it carries the base row's
			// values with the requested package, which is null when pack is null.
			ret = new Hrates();
			
			ret.setTender(ratesNonPackage.getTender());
			ret.setPdesc(ratesNonPackage.getPdesc());
			ret.setPackage(pack);
			ret.setDay1(ratesNonPackage.getDay1());
			ret.setDay2(ratesNonPackage.getDay2());
			ret.setDay3(ratesNonPackage.getDay3());			
			ret.setDay4(ratesNonPackage.getDay4());
			ret.setDay5(ratesNonPackage.getDay5());
			ret.setDay6(ratesNonPackage.getDay6());
			ret.setWeek(ratesNonPackage.getWeek());
			ret.setHr(ratesNonPackage.getHr());
			ret.setHalfDay(ratesNonPackage.getHalfDay());
			ret.setSame(ratesNonPackage.getSame());
			ret.setWeekend(ratesNonPackage.getWeekend());
			ret.setMonth(ratesNonPackage.getMonth());
			ret.setMinCharge(ratesNonPackage.getMinCharge());
		}
		
		return ret;
	}	
	
	
	
	/**
	 * Puts together a "Pricelist" form RATES based on having a package and not having a package
	 * 
	 * @param pdesc
	 * @param pack
	 */
	public static Hrates getStandardRateByPDescPackage(String pdesc, String pack)
	{
		// Same as getRateByPDescPackage with the tender fixed to "STANDARD"; here the package
		// statement is registered even when pack is null.
		Hrates ret = null;
		
	    if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_TENDER_PDESC_PACKAGE))
	    {
	    	String[] pk = { "tender", "pdesc", "package" };
	
			thisTable.generateMSfromArray(MS_SELECT_BY_TENDER_PDESC_PACKAGE, pk, null, null);
	    }
		
		
		HashMap hm;

		// Package not null, we need to adjust the basis to get from the package
		if (pack != null)
		{
			hm = new HashMap();
			hm.put("tender", "STANDARD");
			hm.put("pdesc", pdesc);
			hm.put("package", pack);
			
			try
			{
				// As above, any failure here falls through to the "STANDARD" base row.
				ret = Hrates.findbyHashMap(hm, MS_SELECT_BY_TENDER_PDESC_PACKAGE);
			}
			catch (Throwable t)
			{
			}
		}
		
		// Get the non package pdesc
		if (ret == null)
		{
		    if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE))
		    {
		    	String[] pk = { "tender", "pdesc" };
		
				thisTable.generateMSfromArray(MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE, pk, "package is null", null);
		    }
			
			hm = new HashMap();
			hm.put("tender", "STANDARD");
			hm.put("pdesc", pdesc);
			
			Hrates ratesNonPackage = Hrates.findbyHashMap(hm, MS_SELECT_BY_TENDER_PDESC_NULLPACKAGE);

			// A new unsaved rate holding the base row's values with pack applied, so callers get
			// an Hrates for the package even when only the base row exists.
			ret = new Hrates();
			
			ret.setTender(ratesNonPackage.getTender());
			ret.setPdesc(ratesNonPackage.getPdesc());
			ret.setPackage(pack);
			ret.setDay1(ratesNonPackage.getDay1());
			ret.setDay2(ratesNonPackage.getDay2());
			ret.setDay3(ratesNonPackage.getDay3());			
			ret.setDay4(ratesNonPackage.getDay4());
			ret.setDay5(ratesNonPackage.getDay5());
			ret.setDay6(ratesNonPackage.getDay6());
			ret.setWeek(ratesNonPackage.getWeek());
			ret.setHr(ratesNonPackage.getHr());
			ret.setHalfDay(ratesNonPackage.getHalfDay());
			ret.setSame(ratesNonPackage.getSame());
			ret.setWeekend(ratesNonPackage.getWeekend());
			ret.setMonth(ratesNonPackage.getMonth());
			ret.setMinCharge(ratesNonPackage.getMinCharge());
		}
		
		return ret;
	}	
	

	
	/**
	 * Counts hrates rows for tender "STANDARD" matching the bound values and returns true only for
	 * a count of exactly one; zero, several or a failed read all give false. The statement is
	 * registered from literal SQL on first use.
	 */
	public static boolean isPackagePrice(String pdesc)
	{
	    if (!MappedStatement.isRegisteredMS(MS_COUNT_PACKAGE_PDESC))
	    	MappedStatement.registerMS(MS_COUNT_PACKAGE_PDESC,
			"select count(*) count from hrates where pdesc=:pdesc and package=:pack and tender=:tender");

	    MappedStatement ms = MappedStatement.getRegisteredMS(MS_COUNT_PACKAGE_PDESC);
	    
		ms.setString("tender", "STANDARD");
		ms.setString("pdesc", pdesc);
		ms.setString("pack", pdesc);
		
		ResultSet rs = Helper.executeQuery(ms);
	    
		int result = 0;
		
		try
		{
			// Any exception while reading the row is printed and leaves result at 0, which makes
			// the method return false.
			rs.next();
		    
		    result = rs.getInt("count");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Placed after the catch, so the result set is released whether or not the read failed.
		Helper.killResultSet(rs);
		
		// We throw it away as we really only want the integer return
		
		
		return result == 1;
	}
	

	/**
	 * Lists every row for one tender, each joined to its description in pdesc through an outer
	 * join, so rates without a matching pdesc still appear.
	 */
	public static final List listTender(String tender)
	{
		
		if (!MappedStatement.isRegisteredMS(MS_SELECT_TENDER))
		{
			String sql = "select CR.*, PD.desc1 pdesc_desc  from hrates CR, outer pdesc PD " +
					"where CR.tender = :tender and PD.cod = CR.pdesc";
			
			// The lookup column is added to the shared table only when the statement is first
			// registered; rows built later all rely on that one call.
			getET().addLookupCol("pdesc_desc");
			
			
			MappedStatement.registerMS(MS_SELECT_TENDER, sql);
		}
			
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_TENDER);
		
		ms.setString("tender", tender);
		
		// Rows built here carry pdesc_desc, which getPDescDesc reads.
		return thisTable.buildListFromPS(ms.getPS());
	}

	public String getPDescDesc()
	{
	   	// A missing description becomes an empty string before trimming, so callers never get
	   	// null.
	   	String val = (String) myRow.getLookupCol("pdesc_desc");
	   	
	   	if (val == null)
	   		val = "";
	   	
	   	return val.trim();
	}
	
	public void setParent(JDataRow parent)
	{
		// The parent row's "cod" becomes the tender, the same code getHratesByPdescPriceList takes
		// from a PriceList.
		setTender(parent.getString("cod"));
	}

	/**
	 * Builds a new in-creation rate from this one's values; tender and nsuk are not copied, so the
	 * copy gets its tender through setParent or setTender. Package and pdesc are set only when not
	 * null, and the month and weekend copies carry nothing since their setters store nothing.
	 */
	public RentalRate copy()
	{
		Hrates rate = new Hrates();
		
		rate.setDay1(CopyUtilities.copy(this.getDay1()));
		rate.setDay2(CopyUtilities.copy(this.getDay2()));
		rate.setDay3(CopyUtilities.copy(this.getDay3()));			
		rate.setDay4(CopyUtilities.copy(this.getDay4()));
		rate.setDay5(CopyUtilities.copy(this.getDay5()));
		rate.setDay6(CopyUtilities.copy(this.getDay6()));
		rate.setHalfDay(CopyUtilities.copy(this.getHalfDay()));
		rate.setHr(CopyUtilities.copy(this.getHr()));
		rate.setMinCharge(CopyUtilities.copy(this.getMinCharge()));
		rate.setMonth(CopyUtilities.copy(this.getMonth()));
		
		if (!this.isnullPackage())
		{
			rate.setPackage(this.getPackage());
		}
		
		if (!this.isnullPdesc())
		{
			rate.setPdesc(this.getPdesc());
		}
		
		// getPDescDesc never returns null, so the copy's description is at least an empty string.
		rate.setPDescDesc(this.getPDescDesc());
		rate.setSame(CopyUtilities.copy(this.getSame()));
		rate.setWeek(CopyUtilities.copy(this.getWeek()));
		rate.setWeekend(CopyUtilities.copy(this.getWeekend()));
		
		return rate;
	}

	/**
	 * The id other tables (such as hrates_dtwr) refer to this rate by: its nsuk.
	 */
	public final int getId()
	{
		return getNsuk();
	}

	// The day to week ratio the rate is charged by, as set when the rate is imported.
	private ie.torletec.dao.DayToWeekRatioHdrDAO dayToWeekRatioHdrDAO = null;

	public void setDayToWeekRatioHdrDAO(ie.torletec.dao.DayToWeekRatioHdrDAO aRatio)
	{
		// A ratio set here takes precedence; getDayToWeekRatioHdrDAO queries the mapping only
		// while this field is null.
		dayToWeekRatioHdrDAO = aRatio;
	}

	/**
	 * The day to week ratio of the rate: the one set, else the one mapped in hrates_dtwr (null
	 * when there is none).
	 */
	public ie.torletec.dao.DayToWeekRatioHdrDAO getDayToWeekRatioHdrDAO()
	{
		// Only a persistent row is looked up by its nsuk; an unsaved rate returns whatever was
		// set, possibly null.
		if (dayToWeekRatioHdrDAO == null && isPersistent())
		{
			ie.torletec.dao.HratesDtwr map = ie.torletec.dao.HratesDtwr.findbyHratesId(Integer.valueOf(getId()));
			// A header id of 0 counts as no mapping. Only a found ratio is cached, so a rate
			// without one repeats the lookup on every call.
			if (map != null && map.getDayToWeekRatioHdrId() != 0)
				dayToWeekRatioHdrDAO = ie.torletec.dao.DayToWeekRatioHdrDAO.findbyPK(Integer.valueOf(map.getDayToWeekRatioHdrId()));
		}
		return dayToWeekRatioHdrDAO;
	}
}
