/*
 * Holds application-wide lookup caches as static maps. Each map is filled by a private build
 * method that loads all rows of one entity with listAll() and keys them by a code or by a
 * hyphen-joined composite string. setIsCacheEnabled(true) runs initialize(), which fills most maps
 * and rebuilds the full_chead table. The narrower setters for hire policies, holiday calendars,
 * plant descriptions and depots load only their own maps. Callers read the maps through static
 * getters, and of these only getPriceListMap() checks a flag.
 */
package ie.torletec.util.performancecachemanager;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.DepotExt;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.hire.HirePolicy;
import ie.torletec.dao.CodetailDimensionDAO;
import ie.torletec.dao.CodetailFeatureXRef;
import ie.torletec.dao.NonDiscItemDAO;
import ie.torletec.dao.PdescSafetyMessageDAO;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

public class PerformanceCacheManager
{
    /**
     * Each flag is written only by its setter below; every setter except setIsDepotCacheEnabled
     * forces its flag to false when the system-wide performance cache setting is off.
     */
    private static boolean isCacheEnabled;
    private static boolean isHirePolicyCacheEnabled;
    private static boolean isHolidayCalendarCacheEnabled;
    private static boolean isPdescCacheEnabled;
    private static boolean isDepotCacheEnabled;

    /**
     * Keyed by depot cod and filled only by setIsDepotCacheEnabled(true), never by initialize().
     */
    public static HashMap getDepotMap() {
        return depotMap;
    }

    public static void setDepotMap(HashMap aDepotMap) {
        depotMap = aDepotMap;
    }

    /**
     * A multi-valued map, so one location-contract-lin key can hold several CodetailFeatureXRef
     * rows.
     */
    public static MultiValuedMap<String, CodetailFeatureXRef> getCodetailFeatureXref()
    {
        return codetailFeatureXrefMap;
    }

    public static void setCodetailFeatureXref(MultiValuedMap<String, CodetailFeatureXRef> aCodetailFeatureXref)
    {
        codetailFeatureXrefMap = aCodetailFeatureXref;
    }

    /**
     * Keys are contract-location-lin, the reverse of the location-contract order used by the
     * feature xref map.
     */
    public static HashMap getCodetailDimensionMap()
    {
        return codetailDimensionMap;
    }

    public static void setCodetailDimensionMap(HashMap aCodetailDimensionMap)
    {
        codetailDimensionMap = aCodetailDimensionMap;
    }

    public static HashMap getHirePolicyMap()
    {
        return hirePolicyMap;
    }

    public static void setHirePolicyMap(HashMap aHirePolicyMap)
    {
        hirePolicyMap = aHirePolicyMap;
    }

    public static HashMap getPdescSafetyMsg()
    {
        return pdescSafetyMsgMap;
    }

    public static void setPdescSafetyMsg(HashMap aPdescSafetyMsg)
    {
        pdescSafetyMsgMap = aPdescSafetyMsg;
    }

    public static HashMap getNonDiscItemMap()
    {
        return nonDiscItemMap;
    }

    public static void setNonDiscItemMap(HashMap aNonDiscItemMap)
    {
        nonDiscItemMap = aNonDiscItemMap;
    }

    public static HashMap getSinglesMap()
    {
        return singlesMap;
    }

    public static void setSinglesMap(HashMap aSinglesMap)
    {
        singlesMap = aSinglesMap;
    }

    public static HashMap getPdescMap()
    {
        return pdescMap;
    }

    public static void setPdescMap(HashMap aPdescMap)
    {
        pdescMap = aPdescMap;
    }

    public static HashMap getProductNsukMap()
    {
        return productNsukMap;
    }

    public static void setProductNsukMap(HashMap aProductNsukMap)
    {
        productNsukMap = aProductNsukMap;
    }

    public static HashMap getProductTypeNsukMap() 
    {
        return productTypeNsukMap;
    }

    public static void setProductTypeNsukMap(HashMap aProductTypeMap) {
        productTypeNsukMap = aProductTypeMap;
    }

    public static HashMap getDepotExtMap() 
    {
        return depotExtMap;
    }

    public static void setDepotExtMap(HashMap aDepotExtMap) {
        depotExtMap = aDepotExtMap;
    }

    public static HashMap getCustomerSiteMap() 
    {
        return customerSiteMap;
    }

    public static void setCustomerSiteMap(HashMap aCustomerSiteMap) {
        customerSiteMap = aCustomerSiteMap;
    }

    public static HashMap getCustDiscStructureMap() 
    {
        return custDiscStructureMap;
    }

    public static void setCustDiscStructureMap(HashMap aCustDiscStructure) {
        custDiscStructureMap = aCustDiscStructure;
    }

    /**
     * Keyed by price list cod; the only map whose getter returns something else when the master
     * flag is off.
     */
    private static HashMap priceListMap = new HashMap();
    private static HashMap custDiscStructureMap = new HashMap();
    private static HashMap customerSiteMap = new HashMap();
    private static HashMap depotExtMap = new HashMap();
    private static HashMap productTypeNsukMap = new HashMap();
    private static HashMap productNsukMap = new HashMap();
    private static HashMap pdescMap = new HashMap();
    private static HashMap singlesMap = new HashMap();
    private static HashMap nonDiscItemMap = new HashMap();
    private static HashMap pdescSafetyMsgMap = new HashMap();
    private static HashMap hirePolicyMap = new HashMap();
    private static HashMap codetailDimensionMap = new HashMap();
    /**
     * The cast is needed because ArrayListValuedHashMap is created without type arguments.
     */
    private static MultiValuedMap<String, CodetailFeatureXRef> codetailFeatureXrefMap = (MultiValuedMap) new ArrayListValuedHashMap();
    private static HashMap hmdetailMap = new HashMap();
    /**
     * Maps a calendar name to its list of holiday dates; clearCaches() does not reset it.
     */
    private static HashMap holidayCalendarMap = new HashMap();
    private static HashMap depotMap = new HashMap();

    /**
     * While caching is off, each call returns a new empty map, so lookups miss and anything put
     * into it is discarded.
     */
    public static HashMap getPriceListMap()
    {
        if (isCacheEnabled)
        {
            return priceListMap;
        }
        else
        {
            return new HashMap();
        }
    }

    public static void setPriceListMap(HashMap aPriceListMap)
    {
        priceListMap = aPriceListMap;
    }


    public static boolean isIsCacheEnabled()
    {
        return isCacheEnabled;
    }


    /**
     * When the system setting is off, the flag stays false and no map is built or cleared.
     */
    public static void setIsCacheEnabled(boolean aIsCacheEnabled)
    {
        if (SystemConfiguration.isPerformanceCacheEnabled())
        {
            isCacheEnabled = aIsCacheEnabled;
            if (isCacheEnabled)
            {
                // initialize() adds to the current maps without emptying them first, so a second
                // call overwrites matching keys but keeps entries whose rows have since
                // disappeared.
                initialize();
            }
            else
            {
                clearCaches();
            }
        }
        else
        {
            isCacheEnabled = false;
        }

    }

    /**
     * Runs one full-table query per cache plus the full_chead rebuild. The depot and holiday
     * calendar maps are not loaded here.
     */
    public static void initialize()
    {
        buildPriceListCache();
        buildCustDiscStructureCache();
        buildCustomerSiteCache();
        buildDepotExtCache();
        buildProductTypeCache();
        buildProductCache();
        buildNonDiscItemCache();
        buildPdescSafetyMsgCache();
        buildPdescCache();
        buildSinglesCache();
        buildHirePolicyCache();
        buildFullCheadTable();
        buildCodetailDimensionCache();
        buildCodetailFeatureXrefCache();
    }

    /**
     * Leaves isCacheEnabled unchanged, so getPriceListMap() still follows whatever flag was set
     * before.
     */
    public static void initializeForContractEnquiry()
    {
        if (SystemConfiguration.isPerformanceCacheEnabled())
        {
            // Clearing first means only plant descriptions remain cached afterwards.
            clearCaches();
            buildPdescCache();
        }
    }


    private static void buildPriceListCache()
    {
        List<PriceList> priceLists = PriceList.listAll();
        for (PriceList priceList : priceLists)
        {
            // A later price list with the same cod replaces an earlier one.
            priceListMap.put(priceList.getCod(), priceList);
        }
    }

    /**
     * The key is a composite of depot and cod, in the form depot-cod
     */
    private static void buildCustDiscStructureCache()
    {
        List<CustomerDiscountStructure> custDiscStructures = CustomerDiscountStructure.getET().listAll();
        for (CustomerDiscountStructure custDiscStructure : custDiscStructures)
        {
            // For example, depot 2 and cod TRADE give the key "2-TRADE".
            custDiscStructureMap.put(custDiscStructure.getDepot() + "-" + custDiscStructure.getCod(), custDiscStructure);
        }
    }

    /**
     * The key is a composite in the form depot-cust-site
     */
    private static void buildCustomerSiteCache()
    {
        List<CustomerSite> customerSites = CustomerSite.getET().listAll();
        for (CustomerSite customerSite : customerSites)
        {
            // For example, depot 2, customer 501 and site 3 give "2-501-3".
            customerSiteMap.put(customerSite.getDepot() + "-" + customerSite.getCust() + "-" + customerSite.getSite(), customerSite);
        }
    }

    /**
     * key = depot_id
     */
    private static void buildDepotExtCache()
    {
        List<DepotExt> depotExts = DepotExt.getET().listAll();
        for (DepotExt depotExt : depotExts)
        {
            depotExtMap.put(depotExt.getDepotId(), depotExt);
        }
    }

    private static void buildDepotCache()
    {
        List<Depot> depots = Depot.getET().listAll();
        for (Depot depot : depots)
        {
            // Goes through the getter, which returns the same depotMap field, so the result
            // matches a direct put.
            getDepotMap().put(depot.getCod(), depot);
        }
    }

    private static void buildProductTypeCache()
    {
        List<ProductType> productTypes = ProductType.getET().listAll();
        for (ProductType productType : productTypes)
        {
            productTypeNsukMap.put(productType.getNsuk(), productType);
        }
    }

    /**
     * nsuk is the key
     */
    private static void buildProductCache()
    {
        List<Product> products = Product.getET().listAll();
        for (Product product : products)
        {
            productNsukMap.put(product.getNsuk(), product);
        }
    }

    private static void buildPdescCache()
    {
        // Only the listAll() call is timed, and the elapsed milliseconds go to standard output.
        long start = System.currentTimeMillis();

        List<PlantDesc> pdescs = PlantDesc.getET().listAll();

        long end = System.currentTimeMillis();
        System.out.println("PlantDesc.getET().listAll() = "+(end-start)+" ms");

        for (PlantDesc pdesc : pdescs)
        {
            pdescMap.put(pdesc.getCod(), pdesc);
        }
    }


    private static void buildSinglesCache()
    {
        List<SingleItem> singleItems = SingleItem.getET().listAll();
        for (SingleItem singleItem : singleItems)
        {
            // The key is pdesc then cod, for example "PD10-7".
            singlesMap.put(singleItem.getPdesc() + "-" +singleItem.getCod(), singleItem);
        }
    }

    private static void buildNonDiscItemCache()
    {
        List<NonDiscItemDAO> nonDiscItemDAOs = NonDiscItemDAO.getET().listAll();
        for (NonDiscItemDAO nonDiscItemDAO : nonDiscItemDAOs)
        {
            // The key is the asset register value, then the pdesc cod.
            nonDiscItemMap.put(nonDiscItemDAO.getPdescAssetReg() + "-"+ nonDiscItemDAO.getPdescCod(), nonDiscItemDAO);
        }
    }

    private static void buildPdescSafetyMsgCache()
    {
        List<PdescSafetyMessageDAO> pdescSafetyMessageDAOs = PdescSafetyMessageDAO.getET().listAll();
        for (PdescSafetyMessageDAO pdescSafetyMessageDAO : pdescSafetyMessageDAOs)
        {
            // Keyed by pdesc id alone, so only the last message read for a given id is kept.
            pdescSafetyMsgMap.put(pdescSafetyMessageDAO.getPdescId(), pdescSafetyMessageDAO);
        }
    }

    private static void buildHirePolicyCache()
    {
        List<HirePolicy> hirePolicys = HirePolicy.getET().listAll();
        for (HirePolicy hirePolicy : hirePolicys)
        {
            hirePolicyMap.put(hirePolicy.getNam(), hirePolicy);
        }

    }


    /**
     * Groups consecutive rows by calendar name into date lists, relying on the query's ordering so
     * that each calendar's rows arrive together.
     */
    private static void buildHolidayCalendarCache()
    {
        // Sorting by nam is required; without it one calendar's rows could be split, and a later
        // group would overwrite the earlier list.
        String sql = "select nam, dat from calendar where typ is null order by nam,dat ";
        String currentCalendarName = null;
        String calendarName = null;

        try
        {
            PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
            ResultSet rs = stat.executeQuery();
            List<Date> holidayList = new ArrayList<Date>();
            while (rs.next())
            {
                currentCalendarName = rs.getString("nam");

                // The first row starts the first group.
                if (calendarName == null)
                {
                    holidayList = new ArrayList<Date>();
                    calendarName = rs.getString("nam");
                }
                else if (!calendarName.equals(currentCalendarName))
                {
                    // A name change stores the finished list under the previous name before
                    // starting a new list. For rows (A,d1),(A,d2),(B,d3), map A gets [d1,d2] when
                    // B is reached.
                    holidayCalendarMap.put(calendarName, holidayList);
                    holidayList = new ArrayList<Date>();
                    calendarName = rs.getString("nam");
                }

                Date dat = rs.getDate("dat");
                // Rows with a null date still mark their calendar but add no date.
                if (dat != null)
                {
                    holidayList.add(dat);
                }
            }
            // Stores the last group, which the loop never flushes. With no rows, or when the last
            // calendar has only null dates, nothing is stored.
            if (!holidayList.isEmpty())
            {
                holidayCalendarMap.put(calendarName, holidayList);
            }

        }
        catch (SQLException serr)
        {
            // The checked SQLException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(serr);
        }
    }

    /**
     * Rebuilds full_chead from scratch: all rows are deleted, then each distinct contract/location
     * pair found in chdetail, codetail or cdisposal is inserted once, because UNION drops
     * duplicates across the three tables.
     */
    private static void buildFullCheadTable()
    {
        Helper.executeUpdate("delete from full_chead");
        Helper.executeUpdate(" insert into full_chead" +
                " select distinct contract, location from chdetail" +
                " union" +
                " select distinct contract, location from codetail" +
                " union" +
                " select distinct contract, location from cdisposal");
    }

    /**
     * Builds a cache of all CodetailDimensionDAO for live contracts
     */
    private static void buildCodetailDimensionCache()
    {
        List<CodetailDimensionDAO> codetailDimensionDAOs = CodetailDimensionDAO.listAllFromLiveContracts();
        for(CodetailDimensionDAO codetailDimensionDAO: codetailDimensionDAOs)
        {
            codetailDimensionMap.put(codetailDimensionDAO.getContract() + "-" +codetailDimensionDAO.getLocation() + "-" + codetailDimensionDAO.getLin(), codetailDimensionDAO);
        }
    }

    /**
     * Builds a cache of all CodetailFeatureXRef for live contracts
     */
    private static void buildCodetailFeatureXrefCache()
    {
        List<CodetailFeatureXRef> codetailFeatureXRefDAOs = CodetailFeatureXRef.listAllFromLiveContracts();
        for(CodetailFeatureXRef codetailFeatureXRefDAO: codetailFeatureXRefDAOs)
        {
            // put() on the multi-valued map appends rather than replaces, so all rows sharing a
            // key are kept.
            codetailFeatureXrefMap.put(codetailFeatureXRefDAO.getLocation() + "-" + codetailFeatureXRefDAO.getContract() + "-" + codetailFeatureXRefDAO.getLin(), codetailFeatureXRefDAO);
        }
    }


    /**
     * Assigns new empty maps rather than calling clear(), so code still holding an old map
     * reference keeps its old contents. The flags and the holiday calendar map are left unchanged.
     */
    public static void clearCaches()
    {

        priceListMap = new HashMap();
        custDiscStructureMap = new HashMap();
        // The setter and the direct assignments below have the same effect on the static field.
        setCustomerSiteMap( new HashMap());
        depotExtMap = new HashMap();
        productTypeNsukMap = new HashMap();
        productNsukMap = new HashMap();
        pdescMap = new HashMap();

        singlesMap = new HashMap();

        nonDiscItemMap = new HashMap();
        pdescSafetyMsgMap = new HashMap();
        hirePolicyMap = new HashMap();

        codetailDimensionMap = new HashMap();
        codetailFeatureXrefMap = (MultiValuedMap) new ArrayListValuedHashMap();

        hmdetailMap = new HashMap();
        setDepotMap(new HashMap());
    }

    /**
     * Enabling loads only hire policies, but disabling goes through clearCaches().
     */
    public static void setIsHirePolicyCacheEnabled(boolean aIsCacheEnabled)
    {

        if (SystemConfiguration.isPerformanceCacheEnabled())
        {
            isHirePolicyCacheEnabled = aIsCacheEnabled;
            if (isHirePolicyCacheEnabled)
            {
                buildHirePolicyCache();
            }
            else
            {
                // This empties every cache, not just hire policies.
                clearCaches();
            }
        }
        else
        {
            isHirePolicyCacheEnabled = false;
        }
    }

    public static boolean isHirePolicyCacheEnabled()
    {
        return isHirePolicyCacheEnabled;
    }


    public static boolean isHolidayCalendarCacheEnabled()
    {
        return isHolidayCalendarCacheEnabled;
    }

    /**
     * Enabling loads the holiday calendars; disabling empties only that map.
     */
    public static void setIsHolidayCalendarCacheEnabled(boolean aIsCacheEnabled)
    {

        if (SystemConfiguration.isPerformanceCacheEnabled())
        {
            isHolidayCalendarCacheEnabled = aIsCacheEnabled;
            if (isHolidayCalendarCacheEnabled)
            {
                buildHolidayCalendarCache();
            }
            else
            {
                // clear() empties the existing map in place, so holders of the map from
                // getHolidayCalendarMap() see it emptied too.
                holidayCalendarMap.clear();
            }
        }
        else
        {
            isHolidayCalendarCacheEnabled = false;
        }
    }

    public static HashMap getHolidayCalendarMap()
    {
        return holidayCalendarMap;
    }

    public static boolean isPdescCacheEnabled()
    {
        return isPdescCacheEnabled;
    }

    /**
     * Enabling loads the non-discount, safety message and plant description maps.
     */
    public static void setIsPdescCacheEnabled(boolean aIsCacheEnabled)
    {

        if (SystemConfiguration.isPerformanceCacheEnabled())
        {
            isPdescCacheEnabled = aIsCacheEnabled;

            if (isPdescCacheEnabled)
            {
                buildNonDiscItemCache();
                buildPdescSafetyMsgCache();
                buildPdescCache();
            }
            else
            {
                // These maps are emptied in place, unlike clearCaches(), so references callers
                // already hold become empty as well.
                pdescMap.clear();
                nonDiscItemMap.clear();
                pdescSafetyMsgMap.clear();
            }
        }
        else
        {
            isPdescCacheEnabled = false;
        }
    }

    public static boolean isDepotCacheEnabled()
    {
        return isDepotCacheEnabled;
    }

    /**
     * Unlike the other setters, this one does not check the system-wide performance cache setting,
     * so the depot map can be built even when that setting is off.
     */
    public static void setIsDepotCacheEnabled(boolean aIsCacheEnabled)
    {
        isDepotCacheEnabled = aIsCacheEnabled;
        if (isDepotCacheEnabled)
        {
            // Adds into the existing depot map without clearing it first.
            buildDepotCache();
        }
        else
        {
            depotMap.clear();
        }
    }

}
