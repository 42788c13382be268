/*
 * Keeps in-memory lookup tables, held in static maps, for price lists, customer discount
 * structures, customer sites, depots, products, plant descriptions, single items, non-discount
 * items, safety messages, hire policies and live contract detail rows. Each table is keyed by one
 * field or by several fields joined with "-". setIsCacheEnabled is the switch: turning it on calls
 * initialize, which reads every table with listAll and fills the maps, and also rebuilds the
 * full_chead database table. Turning it off calls clearCaches. Callers read the maps through the
 * static getters. A setter swaps in a whole map, and later builds fill whichever map is installed
 * at that moment.
 */
package ie.torletec.util.performancecachemanager;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.PriceList;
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

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

public class PerformanceCacheManager {

    /**
     * Only setIsCacheEnabled writes this flag. Only getPriceListMap reads it, so the other getters
     * return their maps whether or not caching is on.
     */
    private static boolean isCacheEnabled;

    public static MultiValuedMap<String, CodetailFeatureXRef> getCodetailFeatureXref() {
        return codetailFeatureXrefMap;
    }

    public static void setCodetailFeatureXref(MultiValuedMap<String, CodetailFeatureXRef> aCodetailFeatureXref) {
        codetailFeatureXrefMap = aCodetailFeatureXref;
    }

    public static HashMap getCodetailDimensionMap() {
        return codetailDimensionMap;
    }

    public static void setCodetailDimensionMap(HashMap aCodetailDimensionMap) {
        codetailDimensionMap = aCodetailDimensionMap;
    }

    public static HashMap getHirePolicyMap() {
        return hirePolicyMap;
    }

    public static void setHirePolicyMap(HashMap aHirePolicyMap) {
        hirePolicyMap = aHirePolicyMap;
    }

    public static HashMap getPdescSafetyMsg() {
        return pdescSafetyMsgMap;
    }

    public static void setPdescSafetyMsg(HashMap aPdescSafetyMsg) {
        pdescSafetyMsgMap = aPdescSafetyMsg;
    }

    public static HashMap getNonDiscItemMap() {
        return nonDiscItemMap;
    }

    public static void setNonDiscItemMap(HashMap aNonDiscItemMap) {
        nonDiscItemMap = aNonDiscItemMap;
    }

    public static HashMap getSinglesMap() {
        return singlesMap;
    }

    public static void setSinglesMap(HashMap aSinglesMap) {
        singlesMap = aSinglesMap;
    }

    public static HashMap getPdescMap() {
        return pdescMap;
    }

    public static void setPdescMap(HashMap aPdescMap) {
        pdescMap = aPdescMap;
    }

    public static HashMap getProductNsukMap() {
        return productNsukMap;
    }

    public static void setProductNsukMap(HashMap aProductNsukMap) {
        productNsukMap = aProductNsukMap;
    }

    public static HashMap getProductTypeNsukMap() {
        return productTypeNsukMap;
    }

    public static void setProductTypeNsukMap(HashMap aProductTypeMap) {
        productTypeNsukMap = aProductTypeMap;
    }

    public static HashMap getDepotExtMap() {
        return depotExtMap;
    }

    public static void setDepotExtMap(HashMap aDepotExtMap) {
        depotExtMap = aDepotExtMap;
    }

    public static HashMap getCustomerSiteMap() {
        return customerSiteMap;
    }

    public static void setCustomerSiteMap(HashMap aCustomerSiteMap) {
        customerSiteMap = aCustomerSiteMap;
    }

    public static HashMap getCustDiscStructureMap() {
        return custDiscStructureMap;
    }

    public static void setCustDiscStructureMap(HashMap aCustDiscStructure) {
        custDiscStructureMap = aCustDiscStructure;
    }
    /**
     * Keyed by PriceList code. Callers reach it through getPriceListMap, which checks the enabled
     * flag first.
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
     * Unlike the HashMaps, where a second row with the same key replaces the first, this multimap
     * keeps every cross-reference row filed under a composite key.
     */
    private static MultiValuedMap<String, CodetailFeatureXRef> codetailFeatureXrefMap = new ArrayListValuedHashMap();
    private static HashMap hmdetailMap = new HashMap();

    /**
     * When caching is off, each call returns a new empty map, so lookups miss and anything the
     * caller puts in is discarded. When caching is on, the caller gets the shared map itself.
     */
    public static HashMap getPriceListMap() {
        if (isCacheEnabled) {
            return priceListMap;
        } else {
            return new HashMap();
        }
    }

    public static void setPriceListMap(HashMap aPriceListMap) {
        priceListMap = aPriceListMap;
    }

    public static boolean isIsCacheEnabled() {
        return isCacheEnabled;
    }

    /**
     * The argument takes effect only if the system configuration allows the performance cache.
     * Otherwise the flag is forced false, and the maps are neither built nor cleared.
     */
    public static void setIsCacheEnabled(boolean aIsCacheEnabled) {
        if (SystemConfiguration.isPerformanceCacheEnabled()) {
            isCacheEnabled = aIsCacheEnabled;
            if (isCacheEnabled) {
                initialize();
            } else {
                clearCaches();
            }
        } else {
            isCacheEnabled = false;
        }
    }

    /**
     * Each builder adds to the map currently installed and does not empty it first. A second call
     * therefore overwrites entries with matching keys, while entries whose rows have since
     * disappeared stay in the map. Call clearCaches first to get a fresh build.
     */
    public static void initialize() {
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

    private static void buildPriceListCache() {
        List<PriceList> priceLists = PriceList.listAll();
        for (PriceList priceList : priceLists) {
            // HashMap.put replaces an existing entry, so if two price lists share a code, the one
            // listed later is the one kept.
            priceListMap.put(priceList.getCod(), priceList);
        }
    }

    private static void buildCustDiscStructureCache() {
        List<CustomerDiscountStructure> custDiscStructures = CustomerDiscountStructure.getET().listAll();
        for (CustomerDiscountStructure custDiscStructure : custDiscStructures) {
            // The key is depot and code joined by "-". For example, depot 3 and code ABC give
            // "3-ABC", so a lookup must build the same string.
            custDiscStructureMap.put(custDiscStructure.getDepot() + "-" + custDiscStructure.getCod(), custDiscStructure);
        }
    }

    private static void buildCustomerSiteCache() {
        List<CustomerSite> customerSites = CustomerSite.getET().listAll();
        for (CustomerSite customerSite : customerSites) {
            // The key is depot, customer and site joined by "-". For example, depot 3, customer
            // 120 and site 2 give "3-120-2".
            customerSiteMap.put(customerSite.getDepot() + "-"
                    + customerSite.getCust() + "-"
                    + customerSite.getSite(), customerSite);
        }
    }

    private static void buildDepotExtCache() {
        List<DepotExt> depotExts = DepotExt.getET().listAll();
        for (DepotExt depotExt : depotExts) {
            depotExtMap.put(depotExt.getDepotId(), depotExt);
        }
    }

    private static void buildProductTypeCache() {
        List<ProductType> productTypes = ProductType.getET().listAll();
        for (ProductType productType : productTypes) {
            productTypeNsukMap.put(productType.getNsuk(), productType);
        }
    }

    private static void buildProductCache() {
        List<Product> products = Product.getET().listAll();
        for (Product product : products) {
            productNsukMap.put(product.getNsuk(), product);
        }
    }

    private static void buildPdescCache() {
        List<PlantDesc> pdescs = PlantDesc.getET().listAll();
        for (PlantDesc pdesc : pdescs) {
            pdescMap.put(pdesc.getCod(), pdesc);
        }
    }

    private static void buildSinglesCache() {
        List<SingleItem> singleItems = SingleItem.getET().listAll();
        for (SingleItem singleItem : singleItems) {
            // The key is the plant description followed by the single item code, joined by "-".
            singlesMap.put(singleItem.getPdesc() + "-" + singleItem.getCod(), singleItem);
        }
    }

    private static void buildNonDiscItemCache() {
        List<NonDiscItemDAO> nonDiscItemDAOs = NonDiscItemDAO.getET().listAll();
        for (NonDiscItemDAO nonDiscItemDAO : nonDiscItemDAOs) {
            // The key puts the asset register value first and the plant description code second,
            // joined by "-".
            nonDiscItemMap.put(nonDiscItemDAO.getPdescAssetReg() + "-" + nonDiscItemDAO.getPdescCod(), nonDiscItemDAO);
        }
    }

    private static void buildPdescSafetyMsgCache() {
        List<PdescSafetyMessageDAO> pdescSafetyMessageDAOs = PdescSafetyMessageDAO.getET().listAll();
        for (PdescSafetyMessageDAO pdescSafetyMessageDAO : pdescSafetyMessageDAOs) {
            pdescSafetyMsgMap.put(pdescSafetyMessageDAO.getPdescId(), pdescSafetyMessageDAO);
        }
    }

    private static void buildHirePolicyCache() {
        List<HirePolicy> hirePolicys = HirePolicy.getET().listAll();
        for (HirePolicy hirePolicy : hirePolicys) {
            hirePolicyMap.put(hirePolicy.getNam(), hirePolicy);
        }
    }

    /**
     * Every existing row of full_chead is deleted, and the table is then refilled from the
     * contract detail tables. It is rebuilt on each initialize rather than held in a map.
     */
    private static void buildFullCheadTable() {
        Helper.executeUpdate("delete from full_chead");
        // UNION drops duplicate rows, so each contract and location pair is stored once, even if
        // it appears in more than one of chdetail, codetail and cdisposal.
        Helper.executeUpdate(" insert into full_chead select distinct contract, location from chdetail "
                + "union "
                + "select distinct contract, location from codetail "
                + "union select distinct contract, location from cdisposal");
    }

    private static void buildCodetailDimensionCache() {
        List<CodetailDimensionDAO> codetailDimensionDAOs = CodetailDimensionDAO.listAllFromLiveContracts();
        for (CodetailDimensionDAO codetailDimensionDAO : codetailDimensionDAOs) {
            codetailDimensionMap.put(codetailDimensionDAO.getContract() + "-"
                    + codetailDimensionDAO.getLocation() + "-"
                    + codetailDimensionDAO.getLin(), codetailDimensionDAO);
        }
    }

    private static void buildCodetailFeatureXrefCache() {
        List<CodetailFeatureXRef> codetailFeatureXRefDAOs = CodetailFeatureXRef.listAllFromLiveContracts();
        for (CodetailFeatureXRef codetailFeatureXRefDAO : codetailFeatureXRefDAOs) {
            // This key puts location before contract, the reverse of the dimension map. The same
            // row therefore files here as "2-1001-5". Rows sharing a key are all kept.
            codetailFeatureXrefMap.put(codetailFeatureXRefDAO.getLocation() + "-"
                    + codetailFeatureXRefDAO.getContract() + "-"
                    + codetailFeatureXRefDAO.getLin(), codetailFeatureXRefDAO);
        }
    }

    /**
     * Each field is pointed at a new empty map rather than emptied in place. Code still holding a
     * map from an earlier getter call keeps seeing the old entries. The enabled flag is left
     * unchanged.
     */
    public static void clearCaches() {
        priceListMap = new HashMap();
        custDiscStructureMap = new HashMap();
        setCustomerSiteMap(new HashMap());
        depotExtMap = new HashMap();
        productTypeNsukMap = new HashMap();
        productNsukMap = new HashMap();
        pdescMap = new HashMap();
        singlesMap = new HashMap();
        nonDiscItemMap = new HashMap();
        pdescSafetyMsgMap = new HashMap();
        hirePolicyMap = new HashMap();
        codetailDimensionMap = new HashMap();
        codetailFeatureXrefMap = new ArrayListValuedHashMap();
        hmdetailMap = new HashMap();
    }
}
