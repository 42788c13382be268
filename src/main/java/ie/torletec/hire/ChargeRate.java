package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.common.CopyUtilities;
import ie.galrirel.common.DCException;
import ie.galrirel.quotations.PriceListDB;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

/**
 * Business object mapped onto a row of the charge_rate table.
 * 
 * All column access is delegated to the wrapped JDataRow.
 */
public class ChargeRate implements BusinessObject, Parentable, RentalRate {
    
    // Membership of the underlying table
    static private EntityTable thisTable = null;

    // Internally held row for the business object.
    private JDataRow myRow = null;
    
    private static final String MS_SELECT_BY_PRICELIST_PDESC_PACKAGE = "charge_rates.SELECT_BY_PRICELIST_PDESC_PACKAGE";
    private static final String MS_SELECT_BY_PRICELIST_PDESC_NULLPACKAGE = "charge_rates.SELECT_BY_PRICELIST_PDESC_NULLPACKAGE";
    private static final String MS_COUNT_PACKAGE_PDESC = "charge_rates.COUNT_PACKAGE_PDESC";
    private static final String MS_SELECT_PLIST = "charge_rates.SELECT_PLIST";

    // Initialise the Table for the MappedClass with nsuk as its key
    static
    {
        String[] keys = { "nsuk" };      
        
        Class cls = null;
        try {
            // A static initializer cannot throw a checked exception, so a missing class is
            // rethrown as NoClassDefFoundError with the original cause kept.
            cls = Class.forName("ie.torletec.hire.ChargeRate");
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
        
        // nsuk is the single key column, which findbyPK relies on.
        thisTable = new EntityTable("charge_rate", cls, keys);
        
        //-----------------------------------------------------------------
        // Mapped Statement selecting by pdesc and pricelist
        //-----------------------------------------------------------------
        {
            Object[] array = {"pdesc", "pricelist"};
            // Registers the statement used by getChargeRateByPdescPriceList. Its column names must
            // match the keys put into the lookup map there.
            thisTable.generateMSfromArray("charge_rates.SELECT_PDESC_PRICELIST", array, null, null);
        }
        
    }
    
    /**
     * Constructs a new ChargeRate business object.
     * The underlying row is created ready to be populated, which is
     * why the row is indicated as being created.
     */
    public ChargeRate()
    {
        super();    
        
        myRow = new JDataRow(thisTable);
        
        // Marking the row as in creation makes cancel() delete it rather than revert it, and
        // virtualSave() clears the mark.
        myRow.setInCreation(true);      
        
        initialise();
    }
    
    /**
     * Constructs a new ChargeRate business object around the passed JDataRow
     * @param myRow JDataRow
     */
    public ChargeRate(JDataRow myRow)
    {
        // The passed row is used as is and shared with the caller. initialise() is not run and the
        // row is not marked as in creation.
        super();    
        
        this.myRow = myRow;
    }
    
    
    /**
     * The initialize method is run when a new ChargeRate is created.
     * It is run before the ChargeRate's fields are populated.
     */
    private void initialise()
    {
    }
    
    /**
     * The finder method. Loads the ChargeRate by its primary key.
     * @param key Object
     * @throws JDataNotFoundException
     * @return BusinessObject
     */
    public final static ChargeRate findbyPK(Integer key) {
        return (ChargeRate)thisTable.loadbyPK(key);
    }
    
    /**
     * The lookup method. Loads the ChargeRate using the given mapped statement
     * and its parameters.
     * @param key Object
     * @param mappedStatement String
     * @throws JDataNotFoundException
     * @return BusinessObject
     */
    public static ChargeRate findbyHashMap(HashMap key, String mappedStatement) {
        return (ChargeRate)thisTable.loadbyHashMap(key, mappedStatement);
    }
    
    /**
     * Mark the internal Row as having been deleted
     * After the next save() the Row will cease to be present.
     */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }
    /**
     * Mark the internal Row as not having been deleted
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }
    
    
    /**
     * Has the internal Row been marked as deleted
     * @return boolean
     */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }
    /**
     * Replace the internal Row of this Object.
     * @param row JDataRow
     */
    
    public void setRow(JDataRow row)
    {
        // Replaces the wrapped row without copying, so this object and the caller then share the
        // same row.
        myRow = row;
    }
    
    
    /**
     * Return this Object as a JDataRow.<br>
     * Warning! This shares a direct reference with the Object, changes to the
     * returned row will make change to the Object (as we are not copying the
     * values across just the pointer).
     * @return JDataRow
     */
    public JDataRow getRow()
    {
        return myRow;
    }    


// <editor-fold defaultstate="collapsed" desc=" Delegated Database Operations ">
    /**
     * Get access to the structure of the table related to this Business Object.
     * @return EntityTable
     */
    public static EntityTable getET() {
        return thisTable;
    }
    
    /**
     * The identity check, delegated to the internal Row
     * @param obj Object
     * @return boolean
     */
    public boolean equals(Object obj)
    {
        // Equality is decided by the wrapped row, with obj passed through unchanged.
        return myRow.equals(obj);
    }
    /**
     * Reverts the values of the internal Row.
     */
    public void revert()
    {
        myRow.revert();
    }
    /**
     * Cancel the creation of this row
     * Will cancel the changes made in this business object. It actually behaves one of 2 ways:<br>
     * <br>
     * if this objects row is in the creation state<br>
     *   then it will be marked as deleted<br>
     * otherwise<br>
     *   the object is reverted<br>
     * <br>
     */
    public final void cancel()
    {
        // A row never saved is marked deleted rather than reverted, since it has no earlier state
        // to revert to.
        if (isInCreation())
            setDeleted();
        else
            revert();
    }

    /**Performs the checks done on save, then marks the row as no longer
     * in creation and takes a snapshot of it, without saving the row.
     * @throws JDataUserException
     */
    public final void virtualSave() throws JDataUserException
    {
        // Checks run first, so a failing check leaves the row still in creation. The snapshot is
        // taken after the flag is cleared, so a later revert() returns to this state and cancel()
        // reverts instead of deleting.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc=" Database Column access: (generated) ">
    /**
     * Accessor for month
     * @return BigDecimal value
     */
    public final BigDecimal getMonth()
    {
            return myRow.getBigDecimal("month");    }
    /**
     * Set value of month
     * @param val BigDecimal
     */
    public final void setMonth(BigDecimal val)
    {
        myRow.setBigDecimal("month", val);
    }
    /**
     * Is value null for month
     * @return boolean
     */
    public final boolean isnullMonth()
    {
        if (myRow.getColumnValue("month") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for min_charge
     * @return BigDecimal value
     */
    public final BigDecimal getMinCharge()
    {
            return myRow.getBigDecimal("min_charge");    }
    /**
     * Set value of min_charge
     * @param val BigDecimal
     */
    public final void setMinCharge(BigDecimal val)
    {
        myRow.setBigDecimal("min_charge", val);
    }
    /**
     * Is value null for min_charge
     * @return boolean
     */
    public final boolean isnullMinCharge()
    {
        if (myRow.getColumnValue("min_charge") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for pricelist
     * @return int value
     */
    public final int getPricelist()
    {
            return myRow.getInt("pricelist");    }
    /**
     * Set value of pricelist
     * @param val int
     */
    public final void setPricelist(int val)
    {
        myRow.setInt("pricelist", val);
    }

    /**
     * Accessor for day4
     * @return BigDecimal value
     */
    public final BigDecimal getDay4()
    {
            return myRow.getBigDecimal("day4");    }
    /**
     * Set value of day4
     * @param val BigDecimal
     */
    public final void setDay4(BigDecimal val)
    {
        myRow.setBigDecimal("day4", val);
    }
    /**
     * Is value null for day4
     * @return boolean
     */
    public final boolean isnullDay4()
    {
        if (myRow.getColumnValue("day4") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for pdesc
     * @return String value
     */
    public final String getPdesc()
    {
            return myRow.getString("pdesc");     }
    /**
     * Set value of pdesc
     * @param val String
     */
    public final void setPdesc(String val)
    {
        myRow.setString("pdesc", val);
    }

    /**
     * Accessor for day6
     * @return BigDecimal value
     */
    public final BigDecimal getDay6()
    {
            return myRow.getBigDecimal("day6");    }
    /**
     * Set value of day6
     * @param val BigDecimal
     */
    public final void setDay6(BigDecimal val)
    {
        myRow.setBigDecimal("day6", val);
    }
    /**
     * Is value null for day6
     * @return boolean
     */
    public final boolean isnullDay6()
    {
        if (myRow.getColumnValue("day6") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for same
     * @return BigDecimal value
     */
    public final BigDecimal getSame()
    {
            return myRow.getBigDecimal("same");    }
    /**
     * Set value of same
     * @param val BigDecimal
     */
    public final void setSame(BigDecimal val)
    {
        myRow.setBigDecimal("same", val);
    }
    /**
     * Is value null for same
     * @return boolean
     */
    public final boolean isnullSame()
    {
        if (myRow.getColumnValue("same") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for week
     * @return BigDecimal value
     */
    public final BigDecimal getWeek()
    {
            return myRow.getBigDecimal("week");    }
    /**
     * Set value of week
     * @param val BigDecimal
     */
    public final void setWeek(BigDecimal val)
    {
        myRow.setBigDecimal("week", val);
    }
    /**
     * Is value null for week
     * @return boolean
     */
    public final boolean isnullWeek()
    {
        if (myRow.getColumnValue("week") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for day1
     * @return BigDecimal value
     */
    public final BigDecimal getDay1()
    {
            return myRow.getBigDecimal("day1");    }
    /**
     * Set value of day1
     * @param val BigDecimal
     */
    public final void setDay1(BigDecimal val)
    {
        myRow.setBigDecimal("day1", val);
    }
    /**
     * Is value null for day1
     * @return boolean
     */
    public final boolean isnullDay1()
    {
        if (myRow.getColumnValue("day1") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for half_day
     * @return BigDecimal value
     */
    public final BigDecimal getHalfDay()
    {
            return myRow.getBigDecimal("half_day");    }
    /**
     * Set value of half_day
     * @param val BigDecimal
     */
    public final void setHalfDay(BigDecimal val)
    {
        myRow.setBigDecimal("half_day", val);
    }
    /**
     * Is value null for half_day
     * @return boolean
     */
    public final boolean isnullHalfDay()
    {
        if (myRow.getColumnValue("half_day") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for day5
     * @return BigDecimal value
     */
    public final BigDecimal getDay5()
    {
            return myRow.getBigDecimal("day5");    }
    /**
     * Set value of day5
     * @param val BigDecimal
     */
    public final void setDay5(BigDecimal val)
    {
        myRow.setBigDecimal("day5", val);
    }
    /**
     * Is value null for day5
     * @return boolean
     */
    public final boolean isnullDay5()
    {
        if (myRow.getColumnValue("day5") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for nsuk
     * @return int value
     */
    public final int getNsuk()
    {
            // There is no setter because nsuk is the table key.
            return myRow.getInt("nsuk");    }
    /**
     * Accessor for day2
     * @return BigDecimal value
     */
    public final BigDecimal getDay2()
    {
            return myRow.getBigDecimal("day2");    }
    /**
     * Set value of day2
     * @param val BigDecimal
     */
    public final void setDay2(BigDecimal val)
    {
        myRow.setBigDecimal("day2", val);
    }
    /**
     * Is value null for day2
     * @return boolean
     */
    public final boolean isnullDay2()
    {
        if (myRow.getColumnValue("day2") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for weekend
     * @return BigDecimal value
     */
    public final BigDecimal getWeekend()
    {
            return myRow.getBigDecimal("weekend");    }
    /**
     * Set value of weekend
     * @param val BigDecimal
     */
    public final void setWeekend(BigDecimal val)
    {
        myRow.setBigDecimal("weekend", val);
    }
    /**
     * Is value null for weekend
     * @return boolean
     */
    public final boolean isnullWeekend()
    {
        if (myRow.getColumnValue("weekend") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for hr
     * @return BigDecimal value
     */
    public final BigDecimal getHr()
    {
            return myRow.getBigDecimal("hr");    }
    /**
     * Set value of hr
     * @param val BigDecimal
     */
    public final void setHr(BigDecimal val)
    {
        myRow.setBigDecimal("hr", val);
    }
    /**
     * Is value null for hr
     * @return boolean
     */
    public final boolean isnullHr()
    {
        if (myRow.getColumnValue("hr") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for day3
     * @return BigDecimal value
     */
    public final BigDecimal getDay3()
    {
            return myRow.getBigDecimal("day3");    }
    /**
     * Set value of day3
     * @param val BigDecimal
     */
    public final void setDay3(BigDecimal val)
    {
        myRow.setBigDecimal("day3", val);
    }
    /**
     * Is value null for day3
     * @return boolean
     */
    public final boolean isnullDay3()
    {
        if (myRow.getColumnValue("day3") == null)
        {
            return true;
        }
        return false;
    }

    /**
     * Accessor for package
     * @return String value
     */
    public final String getPackage()
    {
            return myRow.getString("package");     }
    /**
     * Set value of package
     * @param val String
     */
    public final void setPackage(String val)
    {
        myRow.setString("package", val);
    }
    /**
     * Is value null for package
     * @return boolean
     */
    public final boolean isnullPackage()
    {
        if (myRow.getColumnValue("package") == null)
        {
            return true;
        }
        return false;
    }


// </editor-fold>


    /**
     * Ask the underlying JDataRow (DB Row) if it has just being created
     * @return boolean (true is has)  
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
    /**
     * Determine if the underlying Row is persisted
     * @return boolean
     */
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * Checks what is about to be saved for errors
     * @throws JDataUserException
     */
    private final void readyToSave() throws JDataUserException
    {
    }
    
    /**
     * Save this object back to its Row
     * The procedure is as follows:<br>
     * <br>
     * <li> Have a last-minute check - Performed by readyToSave()
     * <li> save the JDataRow
     * @throws JDataUserException
     */
    public final void save() throws JDataUserException
    {
        System.out.println("Saving ChargeRate");
        
        readyToSave(); 
        
        // readyToSave() runs first, so an exception from it stops the row being saved.
        myRow.save();      
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return myRow.toString();
    }

// <editor-fold defaultstate="collapsed" desc=" Business Methods ">
    /**
     * Get specific ChargeRate for pdesc and pricelist.
     * @param pdesc  Hire Code
     * @param pricelist  PriceList nsuk (int)
     * @return ChargeRate
     */
    public static ChargeRate getChargeRateByPdescPriceList(String pdesc, int pricelist){
        
        ChargeRate cr = null;
        HashMap hm = new HashMap();
        
        hm.put("pdesc", pdesc);
        hm.put("pricelist", new Integer(pricelist));
        
        try{
            // The first lookup uses the caller's pricelist. Only on a not-found error does it
            // retry against the pricelist whose cod is STANDARD.
            cr = findbyHashMap(hm, "charge_rates.SELECT_PDESC_PRICELIST");

        }catch (JDataNotFoundException e){
            // Retry on 'Standard' pricelist if custom pricelist isn't found.
            hm = new HashMap();
            hm.put("cod", "STANDARD");
            try{
                // The nsuk of the STANDARD pricelist replaces the caller's pricelist in a new map
                // for the retry.
                int plist_ref = new PriceListDB(hm).getInt("nsuk");
                hm = new HashMap();
                hm.put("pdesc", pdesc);
                hm.put("pricelist", new Integer(plist_ref));
            }catch(DCException ae){
            }
            // A miss on the retry propagates JDataNotFoundException to the caller, so the method
            // either returns a rate or throws.
            cr = findbyHashMap(hm, "charge_rates.SELECT_PDESC_PRICELIST");
        }
        
        return cr;
    }
    
    /**
     * Get and return standard ChargeRate for pdesc using package as table discriminator.  
     * If no package ChargeRate found, a new ChargeRate is built from the standard
     * rate without package, carrying the given package.
     * @param pdesc Hire code.
     * @param pack package
     * @return ChargeRate
     */
    public static ChargeRate getStandardChargeRateByPDescPackage(String pdesc, String pack){
        
        HashMap temp;
        ChargeRate cr = null;
        ChargeRate rate;

        // The statement is registered lazily on the first call and reused afterwards. Its
        // parameter names must match the keys put into the map below.
        if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_PRICELIST_PDESC_PACKAGE)){
            String[] hmc = {"pricelist", "pdesc", "package"};            
            thisTable.generateMSfromArray(MS_SELECT_BY_PRICELIST_PDESC_PACKAGE, hmc, null, null);
        }

        // If a package is given find record using package as lookup
        if (pack != null){
            
            temp = new HashMap();
            // The lookup always uses the standard pricelist, never a customer pricelist.
            temp.put("pricelist", new Integer(PriceList.getStandardPriceList().getNsuk()));
            temp.put("pdesc", pdesc);
            temp.put("package", pack);

            try{            
                // Any failure here, not only a missing row, leaves cr null, which sends the call
                // on to the unpackaged standard rate below.
                cr = findbyHashMap(temp, "charge_rates.SELECT_BY_PRICELIST_PDESC_PACKAGE");
            }catch (Throwable e){
                // record not found
            }
            
        }
        
        if (cr == null){
            // No package given or no package rate found: find normal rate.
            
            // Standard rate retrieved on standard pricelist with a null package.
            
            if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_PRICELIST_PDESC_NULLPACKAGE)){
                String[] hmc = {"pricelist", "pdesc"};            
                // The extra "package is null" clause is needed because an equality match against a
                // null parameter selects nothing in SQL. Rows with no package therefore need their
                // own statement.
                thisTable.generateMSfromArray(MS_SELECT_BY_PRICELIST_PDESC_NULLPACKAGE, hmc, "package is null", null);
            }

            temp = new HashMap();
            temp.put("pricelist", new Integer(PriceList.getStandardPriceList().getNsuk()));
            temp.put("pdesc", pdesc);

            // If the standard pricelist has no unpackaged rate for pdesc, the not-found exception
            // from this lookup goes to the caller uncaught.
            ChargeRate crt = findbyHashMap(temp, "charge_rates.SELECT_BY_PRICELIST_PDESC_NULLPACKAGE");
            
            // The result is a fresh row in creation state, not the stored standard row. Its nsuk
            // is not copied, so it carries no key of its own, while pricelist and every rate value
            // come from the standard row.
            cr = new ChargeRate();
            cr.setPricelist(crt.getPricelist());
            cr.setPdesc(crt.getPdesc());
            // pack is null here when no package was given, so the built rate then has a null
            // package just like its source.
            cr.setPackage(pack);
            cr.setDay1(crt.getDay1());
            cr.setDay2(crt.getDay2());
            cr.setDay3(crt.getDay3());
            cr.setDay4(crt.getDay4());
            cr.setDay5(crt.getDay5());
            cr.setDay6(crt.getDay6());
            cr.setWeek(crt.getWeek());
            cr.setHr(crt.getHr());
            cr.setHalfDay(crt.getHalfDay());
            cr.setSame(crt.getSame());
            cr.setWeekend(crt.getWeekend());
            cr.setMonth(crt.getMonth());
            cr.setMinCharge(crt.getMinCharge());
        }
        
        return cr;
    }
    
    /**
     * Return a list of ChargeRate associated with a given pricelist
     * @param pricelist  pricelist nsuk
     * @return List
     */
    public static final List listPriceList(int pricelist)
    {
        String sel = null;
        if (!MappedStatement.isRegisteredMS(MS_SELECT_PLIST))
        {          
            // With the outer join, rates whose pdesc has no matching pdesc row are still listed,
            // with a null pdesc_desc.
            sel = "select CR.*, PD.desc1 pdesc_desc " +
                " from charge_rate CR, outer pdesc PD" +
                " where CR.pricelist = :pricelist " +
                "and PD.cod = CR.pdesc";
            // The lookup column is added together with the statement's first registration, so the
            // joined pdesc_desc value is kept on each row. That is where getPDescDesc reads it
            // from.
            thisTable.addLookupCol("pdesc_desc");
            MappedStatement.registerMS(MS_SELECT_PLIST, sel);
        }

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_PLIST);
        
        ms.setInt("pricelist", pricelist);

        return (List) thisTable.buildListFromPS(ms.getPS());       
    }
    
    /**
     * Return the description associated with the pdesc of this ChargeRate
     * @return String
     */
    public String getPDescDesc()
    {
        // The value is only present when the row came from listPriceList or setPDescDesc was
        // called. Otherwise null is turned into an empty string, so callers never get null.
        String ret = (String) myRow.getLookupCol("pdesc_desc");
        if(ret == null)
            ret = "";
        // Trimmed because the description may come back padded from a fixed-width column.
        return ret.trim();
    }
    
    /**
     * Set the lookup field for the description of the pdesc associated with this ChargeRate
     * @param pdesc_desc String
     */
    public void setPDescDesc(String pdesc_desc)
    {
        myRow.setLookupCol("pdesc_desc", pdesc_desc);
    } 
       
    
    /**
     * Set up the reference for this object to a parent row
     * Will set the pricelist of this to the parent row's nsuk.
     * @param prow JDataRow
     */
    public void setParent(JDataRow prow)
    {
        // The parent row's nsuk becomes this rate's pricelist, so the parent is expected to be a
        // pricelist row.
        setPricelist(prow.getInt("nsuk"));
    }    
  
    /**
     * Returns true when <code>pdesc</code> is a chargeRate associated with a 
     * fixed price package
     * @param pdesc Hire code
     * @return boolean
     */
    public static boolean isPackagePrice(String pdesc){
  
        if (!MappedStatement.isRegisteredMS(MS_COUNT_PACKAGE_PDESC)){
            String ms_str = "select count(*) count " +
                "from charge_rate where pdesc=:pdesc and package=:pack and pricelist=:pricelist";
            MappedStatement.registerMS(MS_COUNT_PACKAGE_PDESC, ms_str);
        }

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_COUNT_PACKAGE_PDESC);
        
        // Only rates on the standard pricelist are counted.
        ms.setInt("pricelist", PriceList.getStandardPriceList().getNsuk());
        
        ms.setString("pdesc", pdesc);
        ms.setString("pack", pdesc);

        ResultSet rset = Helper.executeQuery(ms);
                
        int counter = 0;
        
        try{
            // The return of next() is ignored because a count(*) query always yields exactly one
            // row.
            rset.next();
            counter = rset.getInt("count");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        Helper.killResultSet(rset);
        
        // Only an exact count of 1 gives true. Zero, more than one, or a failed read of the count
        // (counter stays 0) all give false.
        return (counter == 1);
    }

    /**
     * Returns a new ChargeRate holding copies of this rate's values,
     * without pricelist.
     * @return RentalRate
     */
    public RentalRate copy(){
        // The copy starts as a new row in creation. Pricelist and nsuk are not carried over, so
        // the copy belongs to no pricelist until one is set.
        ChargeRate ret = new ChargeRate();
        ret.setDay1(CopyUtilities.copy(getDay1()));    
        ret.setDay2(CopyUtilities.copy(getDay2()));
        ret.setDay3(CopyUtilities.copy(getDay3()));
        ret.setDay4(CopyUtilities.copy(getDay4()));
        ret.setDay5(CopyUtilities.copy(getDay5()));
        ret.setDay6(CopyUtilities.copy(getDay6()));
        ret.setHalfDay(CopyUtilities.copy(getHalfDay()));
        ret.setHr(CopyUtilities.copy(getHr()));
        ret.setMinCharge(CopyUtilities.copy(getMinCharge()));
        ret.setMonth(CopyUtilities.copy(getMonth()));
        // The package is set only when present, so a null package is left unset on the copy rather
        // than explicitly written as null.
        if (!isnullPackage())
            ret.setPackage(getPackage());
        // pdesc is a String and is immutable, so sharing the reference is enough, unlike the
        // BigDecimal values that go through CopyUtilities.
        ret.setPdesc(getPdesc());
        ret.setSame(CopyUtilities.copy(getSame()));
        ret.setWeek(CopyUtilities.copy(getWeek()));
        ret.setWeekend(CopyUtilities.copy(getWeekend()));
        
        return ret;
    }
// </editor-fold>

}
