/*
 * Wraps one row of the pdesc table as a business object: typed getters and setters read and write
 * a JDataRow, and companion records (extension row, equipment type, residual percent, safety
 * message, non-discount marker, web addresses) are loaded on demand. The static initialiser builds
 * the shared EntityTable with its child relationships, two full-text search objects and a
 * find-by-id statement, and every constructor and finder depends on it having run. Constructors
 * either start a new row marked in creation or adopt an existing row; both then call init, which
 * sets the discount flag and safety message from PerformanceCacheManager maps or from direct DAO
 * lookups. save writes the row and its dependants inside one named transaction and commits only if
 * every step succeeds. createSearchWords is called separately; it rebuilds the search-word rows
 * for this code in pdsearch and plant_search.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.StatementHelper;
import ie.torletec.dao.AttributeTreeDAO;
import ie.torletec.dao.EntityAttributesDAO;
import ie.torletec.dao.NonDiscItemDAO;
import ie.torletec.dao.PdescResidualDAO;
import ie.torletec.dao.PdescSafetyMessageDAO;
import ie.torletec.dao.PdescWebAddress;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class PlantDesc implements BusinessObject, Describable {

    /**
     * Key under which the unmatched-stock query is registered on first use; getUnmatchedPlantList
     * reuses the registered statement on later calls.
     */
    private static final String MS_LIST_UNMATCHED = "pdesc.list_unmatched";
    /**
     * Values stored in typ. initialise sets MULTIPLE on new rows for scaffolding systems, and
     * getAvailablePlant returns 1 for PACKAGE without looking up stock.
     */
    public static String SINGLE_ITEM = "S";
    public static String MULTIPLE = "M";
    public static String PACKAGE = "P";

    /**
     * Length the quick search compares typed input against when it checks for one trailing
     * character after a plant code.
     */
    public static int PDESC_COD_SIZE = 4;

    /**
     * Shared table definition built in the static block; finders, new rows and relation lookups
     * all go through it.
     */
    private static EntityTable thisTable;
    /**
     * Search objects created once in the static block and handed out by getFTS and getFTPS.
     */
    private static FullTextSearch search;
    private static FullTextPlantSearch plantSearch;

    /**
     * Statement key registered in the static block and used by findById.
     */
    private static final String FIND_BY_ID = "pdesc.find_by_id";

    /**
     * Companion objects that are loaded on demand; null means they have not been fetched yet.
     * thisPlantDescExt is the exception for new rows, because initialise creates it up front.
     */
    private PlantDescExt thisPlantDescExt = null;
    private ie.torletec.hire.workshop.data.WsEquipmentType thisEquipmentType = null;
    private ie.torletec.hire.workshop.data.WsEquipCategory thisEquipCategory = null;
    private PdescResidualDAO pdescResidualDAO;

    /**
     * Backing row. Every column accessor reads and writes through it, so setRow swaps all values
     * at once.
     */
    private JDataRow myRow = null;
    /**
     * Cached relation lists. Only mySAccessList is reused once filled; the other two are re-read
     * on each getter call.
     */
    private List myHAccessList = null;
    private List mySAccessList = null;
    private List myHratesList = null;

    /**
     * False when a non-discount record exists for this asset reg and code. save creates or deletes
     * that record to match this flag.
     */
    private boolean isDiscountable = true;
    private NonDiscItemDAO thisNonDiscItem = null;
    /**
     * Filled by init. In the cache path a new empty DAO replaces a missing map entry.
     */
    private PdescSafetyMessageDAO thisPdescSafetyMessage;

    /*
     * construct entity in creation
     */
    public PlantDesc() {
        // Marking the row in creation makes cancel delete it instead of reverting, until
        // virtualSave clears the flag.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        // Defaults are applied before init runs, so init's lookups see the row as it stands after
        // initialise.
        initialise();
    }

    /*
     * construct entity from JDataRow
     */
    public PlantDesc(JDataRow dr) {
        // An existing row skips the defaults in initialise and goes straight to the discount and
        // safety-message lookups.
        myRow = dr;
        init();
    }

    private void initialise() {
        thisPlantDescExt = new PlantDescExt();
        // The default nominal account comes from the reserved account keyed default_rental. The
        // lookup result is used directly, without a null check.
        setNominal(ReservedAccount.findByKeyName("default_rental").getAccountCode());
        // With a weekly default charge period configured, new rows start with hireperiod W.
        if(SystemConfiguration.isDefaultWeeklyChargePeriod()){
          setHireperiod("W");
        }
        // default type for scaffolding sites is Package Deal Multiple Items
        if(SystemConfiguration.isScaffoldingSystem()){
          setTyp(MULTIPLE);
        }
        init();
    }

    private void init() {
        // The cache path takes the non-discount record from a map keyed by asset reg, a hyphen and
        // code; for example, asset reg A and code DRL1 give the key A-DRL1. The safety message
        // comes from a map keyed by code alone.
        if(PerformanceCacheManager.isIsCacheEnabled() || PerformanceCacheManager.isPdescCacheEnabled()){
          thisNonDiscItem = (NonDiscItemDAO)PerformanceCacheManager.getNonDiscItemMap().get(getAssetReg() + "-" +  getCod());
          if(thisNonDiscItem == null){
            isDiscountable = true;
          }else{
            isDiscountable = false;
          }
          thisPdescSafetyMessage = (PdescSafetyMessageDAO) PerformanceCacheManager.getPdescSafetyMsg().get(getCod());
          if(thisPdescSafetyMessage == null){
                thisPdescSafetyMessage = new PdescSafetyMessageDAO();
          }
        }else{
          try{
            // If the lookup finds a record, the item is non-discountable. If it throws
            // JDataNotFoundException, the item stays discountable with no record held.
            thisNonDiscItem = NonDiscItemDAO.findByPdescAssetReg(getAssetReg(), getCod());
            isDiscountable = false;
          }catch(JDataNotFoundException err){
            thisNonDiscItem = null;
            isDiscountable = true;
          }
          thisPdescSafetyMessage = PdescSafetyMessageDAO.findByPdesc(getCod());
        }
        // Ties the safety message to the current code. save repeats this step because the code can
        // be set after construction.
        thisPdescSafetyMessage.setPdescId(getCod());
    }

    public boolean isDiscountable() {
        return isDiscountable;
    }

    public void setDiscountable(boolean discountable) {
        isDiscountable = discountable;
    }

    /**
     * Throws JDataNotFoundException when no row has this code; exists relies on that.
     */
    public static final PlantDesc findbyPK(String key) {
        return (PlantDesc)thisTable.loadbyPK(key);
    }

    /**
     * Map keys name the parameters of the registered statement passed as mappedstatement.
     */
    public static PlantDesc findbyHashMap(HashMap key, String mappedstatement) {
        return (PlantDesc)thisTable.loadbyHashMap(key, mappedstatement);
    }

    @Override
    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    @Override
    public void setRow(JDataRow row){
        myRow = row;
    }

    @Override
    public JDataRow getRow(){
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided by the backing row's equals against the other object.
        return myRow.equals(o);
    }

    public void revert() {
        myRow.revert();
    }
    
    /**
     * A row never saved is marked deleted; a loaded row goes back to its last snapshot.
     */
    public final void cancel(){
        if(isInCreation()){
            setDeleted();
        }else{
            revert();
        }
    }

    /**
     * Clears the creation flag and takes a snapshot that later reverts return to, without writing
     * to the database. readyToSave has an empty body, so no checks run first.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
    public final String getCod(){
        return myRow.getString("cod");
    }
    
    public final void setCod(String cod){
        myRow.setString("cod", cod);
    }
    
    /**
     * Each isnull method tests the raw column value, so callers can tell a missing value from what
     * the typed getter returns for it.
     */
    public final boolean isnullCod() {
        if ((myRow.getColumnValue("cod") == null)){
            return true;
        }
        return false;
    }
    
    public final BigDecimal getDeposit(){
        return myRow.getBigDecimal("deposit");
    }
    
    public final void setDeposit(BigDecimal deposit){
        myRow.setBigDecimal("deposit", deposit);
    }
    
    public final boolean isnullDeposit() {
        if ((myRow.getColumnValue("deposit") == null)){
            return true;
        }
        return false;
    }
    
    public final BigDecimal getSellingPrice(){
        return myRow.getBigDecimal("selling_price");
    }
    
    public final void setSellingPrice(BigDecimal sellingPrice){
        myRow.setBigDecimal("selling_price", sellingPrice);
    }
    
    public final boolean isnullSellingPrice() {
        if ((myRow.getColumnValue("selling_price") == null)){
            return true;
        }
        return false;
    }
    
    public final String getAssetReg(){
        return myRow.getString("asset_reg");
    }
    
    public final void setAssetReg(String assetReg){
        myRow.setString("asset_reg", assetReg);
    }
    
    public final boolean isnullAssetReg() {
        if ((myRow.getColumnValue("asset_reg") == null)){
            return true;
        }
        return false;
    }
    
    public final String getTyp(){
        return myRow.getString("typ");
    }
    
    public final void setTyp(String typ){
        myRow.setString("typ", typ);
    }
    
    public final boolean isnullTyp() {
        if ((myRow.getColumnValue("typ") == null)){
            return true;
        }
        return false;
    }
    
    public final String getHireperiod(){
        return myRow.getString("hireperiod");
    }
    
    public final void setHireperiod(String hireperiod){
        myRow.setString("hireperiod", hireperiod);
    }
    
    public final boolean isnullHireperiod() {
        if ((myRow.getColumnValue("hireperiod") == null)){
            return true;
        }
        return false;
    }
    
    public final String getDesc3(){
        return myRow.getString("desc3");
    }
    
    public final void setDesc3(String desc3){
        myRow.setString("desc3", desc3);
    }
    
    public final boolean isnullDesc3() {
        if ((myRow.getColumnValue("desc3") == null)){
            return true;
        }
        return false;
    }
    
    public final String getDesc2(){
        return myRow.getString("desc2");
    }
    
    public final void setDesc2(String desc2){
        myRow.setString("desc2", desc2);
    }
    
    public final boolean isnullDesc2() {
        if ((myRow.getColumnValue("desc2") == null)){
            return true;
        }
        return false;
    }
    
    public final String getMsgTyp(){
        return myRow.getString("msg_typ");
    }
    
    public final void setMsgTyp(String msgTyp){
        myRow.setString("msg_typ", msgTyp);
    }
    
    public final boolean isnullMsgTyp() {
        if ((myRow.getColumnValue("msg_typ") == null)){
            return true;
        }
        return false;
    }
    
    /**
     * vcode and dep_months each have a primitive setter and a boxed setter. The boxed one goes
     * through setShort and can carry a null, which the primitive one cannot.
     */
    public final short getVcode(){
        return myRow.getshort("vcode");
    }
    
    public final void setVcode(short vcode){
        myRow.setshort("vcode", vcode);
    }
    
    public final void setVcode(Short vcode){
        myRow.setShort("vcode", vcode);
    }
    
    public final boolean isnullVcode() {
        if ((myRow.getColumnValue("vcode") == null)){
            return true;
        }
        return false;
    }
    
    public final short getDepMonths(){
        return myRow.getshort("dep_months");
    }
    
    public final void setDepMonths(short depMonths){
        myRow.setshort("dep_months", depMonths);
    }
    
    public final void setDepMonths(Short depMonths){
        myRow.setShort("dep_months", depMonths);
    }
    
    public final boolean isnullDepMonths() {
        if ((myRow.getColumnValue("dep_months") == null)){
            return true;
        }
        return false;
    }
    
    public final String getDesc1(){
        return myRow.getString("desc1");
    }
    
    public final void setDesc1(String desc1){
        myRow.setString("desc1", desc1);
    }
    
    public final boolean isnullDesc1() {
        if ((myRow.getColumnValue("desc1") == null)){
            return true;
        }
        return false;
    }
    
    public final String getNominal(){
        return myRow.getString("nominal");
    }
    
    public final void setNominal(String nominal){
        myRow.setString("nominal", nominal);
    }
    
    public final boolean isnullNominal() {
        if ((myRow.getColumnValue("nominal") == null)){
            return true;
        }
        return false;
    }
    
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    @Override
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException {
    }

    /**
     * Loads or creates the residual record and sets its code only when it is not yet persistent. A
     * save failure becomes a RuntimeException, which save's catch does not intercept, so success
     * stays false and the transaction rolls back.
     */
    private void savePdescResidualDAO() {
        getPdescResidualDAO();
        try {
            if (!pdescResidualDAO.isPersistent()) {
                pdescResidualDAO.setPdescId(getCod());
            }
            pdescResidualDAO.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save PdescResidual percent", ex);
        }
    }

    /**
     * Registers the two delete statements on first use, then removes every plant_search and
     * pdsearch row for this code. createSearchWords calls it before rebuilding, and save calls it
     * when the row is deleted.
     */
    private void clearSearchWords() {
        if(!MappedStatement.isRegisteredMS("plant_search.DELETE_SEARCH")){
            MappedStatement.registerMS("plant_search.DELETE_SEARCH", "DELETE FROM plant_search WHERE pdesc = :pdesc");
        }
        MappedStatement plantDeleteStatement = MappedStatement.getRegisteredMS("plant_search.DELETE_SEARCH");
        plantDeleteStatement.clearParameters();
        plantDeleteStatement.setString("pdesc", getCod());
        Helper.executeUpdate(plantDeleteStatement);

        if(!MappedStatement.isRegisteredMS("pdsearch.DELETE_SEARCH")){
            MappedStatement.registerMS("pdsearch.DELETE_SEARCH", "DELETE FROM pdsearch WHERE pdesc = :pdesc");
        }
        MappedStatement pdDeleteStatement = MappedStatement.getRegisteredMS("pdsearch.DELETE_SEARCH");
        pdDeleteStatement.clearParameters();
        pdDeleteStatement.setString("pdesc", getCod());
        Helper.executeUpdate(pdDeleteStatement);
    }

    /**
     * Rebuilds the search index. The word set is the code itself plus every whitespace token of
     * the description and the matched attribute keys, uppercased and de-duplicated by the HashSet.
     * For example, code DRL1 with desc1 Core drill and desc2 110v gives DRL1, CORE, DRILL and
     * 110V.
     */
    public final void createSearchWords() {
        String sql;

        clearSearchWords();

        if(!MappedStatement.isRegisteredMS("pdsearch.INSERT_SEARCH")){
            sql = "INSERT INTO pdsearch (asset_reg, word, pdesc) VALUES ( :asset_reg, :word, :pdesc )";
            MappedStatement.registerMS("pdsearch.INSERT_SEARCH", sql);
        }
        MappedStatement pdSearchStatement = MappedStatement.getRegisteredMS("pdsearch.INSERT_SEARCH");

        if(!MappedStatement.isRegisteredMS("plant_search.INSERT_SEARCH")){
            sql = "INSERT INTO plant_search (asset_reg, word, pdesc) VALUES ( :asset_reg, :word, :pdesc )";
            MappedStatement.registerMS("plant_search.INSERT_SEARCH", sql);
        }
        MappedStatement plantSearchStatement = MappedStatement.getRegisteredMS("plant_search.INSERT_SEARCH");

        HashSet words = new HashSet();
        // The code is added as it stands; only the description and attribute tokens are
        // uppercased.
        words.add(getCod());
        StringBuilder addAttributes = new StringBuilder(getDescription());

        List<AttributeTreeDAO> attributes;

        // All leaf attributes are loaded once and matched by id against this plant's attribute
        // links, so the nested loop costs links times leaves.
        attributes = AttributeTreeDAO.findByIsLeaf(true);
        
        List<EntityAttributesDAO> entityAttributes;
        // Looked up by the integer id column, not by cod.
        entityAttributes = EntityAttributesDAO.findByPdescId(getId());

        for (EntityAttributesDAO entityAttribute: entityAttributes) {
        	for (AttributeTreeDAO attribute: attributes) {
        		if (attribute.getId() == entityAttribute.getAttributeLinkId()) {
        			addAttributes.append(" ").append(attribute.getAttributeKey().toUpperCase());
        		}
        	}
        }

        StringTokenizer strtok = new StringTokenizer(addAttributes.toString());
        while (strtok.hasMoreTokens()) {
            String currentWord = strtok.nextToken();
            if(currentWord.length() > 0){
                words.add(currentWord.toUpperCase());
            }
        }

        // The same word set is written to pdsearch and then to plant_search, each row carrying
        // this code and asset reg.
        for(Iterator it = words.iterator();it.hasNext();){
            String word = (String)it.next();
            pdSearchStatement.clearParameters();
            pdSearchStatement.setString("word", StatementHelper.getString(word,20));
            pdSearchStatement.setString("pdesc", getCod());
            pdSearchStatement.setString("asset_reg", getAssetReg());
            Helper.executeUpdate(pdSearchStatement);
        }

        for(Iterator it = words.iterator();it.hasNext();){
            String word = (String)it.next();
            plantSearchStatement.clearParameters();
            plantSearchStatement.setString("word", StatementHelper.getString(word,20));
            plantSearchStatement.setString("pdesc", getCod());
            plantSearchStatement.setString("asset_reg", getAssetReg());
            Helper.executeUpdate(plantSearchStatement);
        }
        
        // This insert lists no columns, so it depends on plant_search column order being word,
        // pdesc, asset_reg, reg, matching the values given.
        if(!MappedStatement.isRegisteredMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS")){
            sql = "INSERT INTO plant_search VALUES ( :word, :pdesc, :asset_reg, :reg )";
            MappedStatement.registerMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS", sql);
        }
        MappedStatement singleSatement = MappedStatement.getRegisteredMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS");

        // For each related single item, one row is written whose word is this code followed by the
        // item code (DRL1 and 12 give DRL112). Then every word in the set is written again, keyed
        // to that item's asset reg and code.
        List details = myRow.getRelations(SingleItem.class);
        SingleItem currentItem;
        for(Iterator iter = details.iterator();iter.hasNext();){
            currentItem = (SingleItem)iter.next();
            singleSatement.clearParameters();
            singleSatement.setString("word", getCod() + currentItem.getCod());
            singleSatement.setString("pdesc", getCod());
            singleSatement.setString("asset_reg", currentItem.getAssetReg());
            singleSatement.setString("reg", currentItem.getCod());
            Helper.executeUpdate(singleSatement);
            for(Iterator it = words.iterator();it.hasNext();){
                String word = (String)it.next();
                singleSatement.clearParameters();
                singleSatement.setString("word", StatementHelper.getString(word,20));
                singleSatement.setString("pdesc", getCod());
                singleSatement.setString("asset_reg", currentItem.getAssetReg());
                singleSatement.setString("reg", currentItem.getCod());
                Helper.executeUpdate(singleSatement);
            }
        }                
    }
    
    /**
     * Integer id column kept alongside the primary key cod; attribute, web-address and
     * non-discount lookups use it.
     */
    public final int getId() {
    	return myRow.getInt("id");
    }

    @Override
    public final void save() throws JDataUserException {
        // The transaction name passed to start must match the one given to commitOrRollback in
        // finally.
        String transaction = "PlantDesc Save";
        boolean success = false;
        DBConnection.startTransaction(transaction);
        try{
            readyToSave();
            // The row is written first, so the dependent records below read its code and id after
            // the save.
            myRow.save();
            // Deleted rows skip the residual save and drop their search words. Rows not deleted
            // keep their existing words; createSearchWords must be called separately to refresh
            // them.
            if(!isDeleted()){
                savePdescResidualDAO();
            }
            if(isDeleted()){
                clearSearchWords();
            }
            // Keeps the non-discount record in step with the flag: it creates one when the item is
            // non-discountable and none is held, and deletes and forgets it when the item is
            // discountable and one is held. Other cases change nothing.
            if(!isDiscountable){
              if(thisNonDiscItem == null){
                thisNonDiscItem = new NonDiscItemDAO(getAssetReg(), getCod());
                thisNonDiscItem.setPdescId(getId());
                thisNonDiscItem.save();
              }
            }else{
              if(thisNonDiscItem != null){
                thisNonDiscItem.setDeleted();
                thisNonDiscItem.save();
                thisNonDiscItem = null;
              }
            }
            // The safety message is saved on every save, including when the row is deleted.
            thisPdescSafetyMessage.setPdescId(getCod());
            thisPdescSafetyMessage.save();
            success = true;

        }catch(JDataUserException e){
             // Checked errors are rethrown unchecked. Because success is still false, finally
             // rolls back.
             throw new RuntimeException(e);
        }finally{
            DBConnection.commitOrRollback(transaction, success);
        }
    }

    @Override
    public String toString() {
        return myRow.toString();
    }

    public static final FullTextSearch getFTS() {
        return search;
    }

    public static final FullTextSearch getFTPS(){
        return plantSearch;
    }
    
    /**
     * Returns a String consisting of pdesc.cod description 
     * 
     * @param aCode (pdesc.cod)
     * @return String
     */
    public static String getDescription(String aCode){
        // Throws JDataNotFoundException when the code does not exist.
        PlantDesc aPlantDesc = findbyPK(aCode);
        return aPlantDesc.getDescription();
    }

    /**
     * Returns a String consisting of pdesc.desc1, pdesc.desc2 and pdedc.desc3 
     * separated by new lines (if they exist).
     * 
     * @return String
     */
    public String getDescription(){
        // A field that is null or only whitespace is skipped; a field that passes the check is
        // appended untrimmed.
        StringBuffer fullDesc = new StringBuffer("");
        if(getDesc1() != null && ! "".equals(getDesc1().trim())){
            Helper.sepAppend(fullDesc, "\n", getDesc1());
        }
        if(getDesc2() != null && ! "".equals(getDesc2().trim())){
            Helper.sepAppend(fullDesc, "\n", getDesc2());
        }
        if(getDesc3() != null && ! "".equals(getDesc3().trim())){
            Helper.sepAppend(fullDesc, "\n", getDesc3());
        }
        return fullDesc.toString();
    }


    public final List getPlantCostList() {
        return myRow.getRelations(PlantCost.class);
    }

    public final List getPlantStockList() {
        return myRow.getRelations(PlantStock.class);
    }

    public final List getPlantPartsList() {
        return myRow.getRelations(PdescParts.class);
    }

    /**
     * Lists unmatched rows for this code whose qty_left minus qty_sold is not zero. The shared
     * statement gets its pdesc parameter set again on each call.
     */
    public final List getUnmatchedPlantList() {
        MappedStatement ms;
        if(!MappedStatement.isRegisteredMS(MS_LIST_UNMATCHED)){
            String sql = "Select * from unmatched where (qty_left - qty_sold) <> 0 and pdesc = :pdesc ";
            MappedStatement.registerMS(MS_LIST_UNMATCHED, sql);
        }
        ms = MappedStatement.getRegisteredMS(MS_LIST_UNMATCHED);
        ms.setString("pdesc", getCod());
        return UnmatchedPlant.getET().buildListFromPS(ms.getPS());
    }

    public final List getChargeRatesList() {
        return myRow.getRelations(ChargeRate.class);
    }

    public final List getHratesList() {
        // Relations are re-read on every call and the field only holds the last result.
        myHratesList = myRow.getRelations(Hrates.class);
        return myHratesList;
    }

    public final List getPackageRentalList() {
        myHAccessList = myRow.getRelations(HAccess.class);
        return myHAccessList;
    }

    public final List getPackageSaleList() {
        // Unlike the rental list, the sale list is fetched once and reused for the life of this
        // object.
        if(mySAccessList == null){
            mySAccessList = myRow.getRelations(SAccess.class);
        }
        return mySAccessList;
    }


    /**
     * New objects get their extension in initialise. Loaded rows fetch it on first use and fall
     * back to a new unsaved extension when none exists.
     */
    private PlantDescExt getPlantDescExt(){
        if (thisPlantDescExt == null){
            if (isPersistent()){
                     try{
                             thisPlantDescExt = PlantDescExt.findbyPK(getCod());
                     }catch(JDataNotFoundException jdnfe){
                             thisPlantDescExt = new PlantDescExt();
                     }
             }
             else
                     thisPlantDescExt = new PlantDescExt();
        }

        return thisPlantDescExt;
    }


    /**
     * For a persistent row with no equipment type, this getter creates and saves one immediately,
     * wrapping a save failure in WrappedException. For a new row, the type is built in memory
     * only, using the code and asset reg current at first call.
     */
    public ie.torletec.hire.workshop.data.WsEquipmentType getEquipmentType(){
        if (thisEquipmentType != null){
                return thisEquipmentType;
        }
        if (isPersistent()){
                try{
                        thisEquipmentType = ie.torletec.hire.workshop.data.WsEquipmentType.findbyPdesc(this.getCod());
                }catch(JDataNotFoundException jdnfe){
                        thisEquipmentType = new ie.torletec.hire.workshop.data.WsEquipmentType();
                        thisEquipmentType.setPdesc(this.getCod());
                        thisEquipmentType.setAssetReg(this.getAssetReg());
                        try{
                                thisEquipmentType.save();
                        }catch (JDataUserException t){
                                throw new WrappedException(t);
                        }
                }
        }else{
                thisEquipmentType = new ie.torletec.hire.workshop.data.WsEquipmentType();
                thisEquipmentType.setPdesc(this.getCod());
                thisEquipmentType.setAssetReg(this.getAssetReg());
        }
        return thisEquipmentType;
    }

    public ie.torletec.hire.workshop.data.WsEquipCategory getEquipCategory(){
        // The category is cached separately from the equipment type. setEquipCategory updates both
        // so they stay in step.
        if (thisEquipCategory == null){
                thisEquipCategory = getEquipmentType().getMyEquipCategory();
        }
        return thisEquipCategory;
    }

    public void setEquipCategory(ie.torletec.hire.workshop.data.WsEquipCategory aCategory){
        thisEquipCategory = aCategory;
        getEquipmentType().setMyEquipCategory(aCategory);
    }


    /**
     * Department, group and redundant flag all come from the extension object. This class's save
     * does not write that object.
     */
    public int getDept(){
        return getPlantDescExt().getDept();
    }
    public int getDeptGroup(){
        return getPlantDescExt().getDeptGroup(); 
    }
    public boolean isRedundant(){
        return getPlantDescExt().isRedundant();
    }
    public void setRedundant(boolean b){
        getPlantDescExt().setRedundant(b);
    }
    
    public static boolean exists(String thisCod){
        // Turns the not-found exception from findbyPK into false.
        try{
            PlantDesc.findbyPK(thisCod);
            return true;
        }catch(JDataNotFoundException jdnfe){
            return false;
        }
    }


    /**
     * Returns a DCSComboBoxModel with all the parts for this pdesc.
     * The model element name is the description of the part.
     * The model element value is the PdescPart bo.
     * @return DCSComboBoxModel
     */
    public DCSComboBoxModel buildPartsCBM(){
        // Each part's name id is resolved through PartName.findbyPK, which throws if a part refers
        // to a missing name.
        DCSComboBoxModel partsCBM = new DCSComboBoxModel();
        PdescParts thisPdescParts;
        List myPartsList = getPlantPartsList();
        for(Iterator it = myPartsList.iterator();it.hasNext();){
            thisPdescParts = (PdescParts)it.next();
            String partDesc = PartName.findbyPK(new Integer(thisPdescParts.getPartName())).getDescription();
            partsCBM.addElement(partDesc, thisPdescParts);
        }
        return partsCBM;
    }


    public String getSafetyMessage(){
        // Reads from the DAO prepared in init. Edits are written by save.
        return thisPdescSafetyMessage.getMessage();
    }

    public void setSafetyMessage(String text){
        thisPdescSafetyMessage.setMessage(text);
    }

    public BigDecimal getResidualPercent(){

        // Called only to make sure pdescResidualDAO is filled before use. A new or missing record
        // starts at zero.
        getPdescResidualDAO();
        return pdescResidualDAO.getResidualPercent();
    }

    public void setResidualPercent(BigDecimal residualValue){

        getPdescResidualDAO();
        pdescResidualDAO.setResidualPercent(residualValue);
    }



    /**
     * Fills the field once; later calls leave the loaded or created DAO in place.
     */
    private void getPdescResidualDAO() {
        if (pdescResidualDAO == null) {
            populateSinglesResidualDAO();
        }
    }

    private void populateSinglesResidualDAO() {
        // New rows skip the database lookup. A persistent row without a residual record gets a new
        // DAO at zero, which savePdescResidualDAO later stamps and saves.
        if (isPersistent()) {
            try {
                pdescResidualDAO = PdescResidualDAO.findByPdesc(getCod());
            } catch (JDataNotFoundException e) {
                pdescResidualDAO = new PdescResidualDAO(getCod(), BigDecimal.ZERO );
            }
        } else {
            pdescResidualDAO = new PdescResidualDAO(getCod(), BigDecimal.ZERO);
        }
    }

    public static PlantDesc findById(int id){
    	// The id is boxed into the map as the parameter named in the find-by-id statement.
    	HashMap map = new HashMap();
    	map.put("id", id);
    	return findbyHashMap(map,FIND_BY_ID);
    }

    /**
     * Filled on the first getWebAddressLinks call and reused afterwards.
     */
    private List<PdescWebAddress> pdescWebAddressList = null;
    
    static {
        // Order matters here: thisTable must exist before the search objects call getET.
        search = null;
        plantSearch = null;
        String[] pks = {"cod"};
        thisTable = new EntityTable("pdesc", PlantDesc.class, pks);
  
        // single items used
        HashMap foreignKey = new HashMap();
        // Maps pdesc.cod to each child's pdesc column. The same map is reused for all six child
        // relationships below.
        foreignKey.put("cod", "pdesc");
        thisTable.addRelationship(SingleItem.class, foreignKey, null);
        // default costings
        thisTable.addRelationship(PlantCost.class, foreignKey, null);
        // stock for each location
        thisTable.addRelationship(PlantStock.class, foreignKey, null);
        // charging rates
        thisTable.addRelationship(ChargeRate.class, foreignKey, null);
        // packaged rates
        thisTable.addRelationship(Hrates.class, foreignKey, null);
        // parts for this plant
        thisTable.addRelationship(PdescParts.class, foreignKey, null);
        // packages used to access item for hire/unhire purposes
        HashMap accessKey = new HashMap();
        // Package relations join cod to the child's package column and pass id as the extra
        // argument, where the other relationships pass null.
        accessKey.put("cod", "package");
        thisTable.addRelationship(HAccess.class, accessKey, "id");
        // packages used to access item for sale/sret purposes
        thisTable.addRelationship(SAccess.class, accessKey, "id");
        // search
        HashMap keymap = new HashMap();
        keymap.put("cod", "pdesc");
        String[] mcols = {"cod", "desc1", "desc2", "desc3"};
        String[] heads = {"Code", "Description", "", ""};
        // Anonymous subclass that tries an exact primary-key lookup before falling back to the
        // full-text search in pdsearch.
        search = new FullTextSearch(getET(), "pdsearch", mcols, heads, keymap) {

            // When longer codes are allowed, any input longer than four characters that ends in 9
            // has the 9 stripped and is looked up; DRILL9 is tried as DRILL. Otherwise only
            // five-character input with a fifth character of 9 qualifies; DRL19 is tried as DRL1.
            @Override
            public BusinessObject singleSearch(String words, Map clauseValues) {
                try {
                    // quick search
                    StringBuffer itemCode = new StringBuffer(words);

                    if (SystemConfiguration.isPdescGreaterThan4CharactersAllowed()) {
                        // trap multiple 9's
                        if ( (itemCode.length() > PlantDesc.PDESC_COD_SIZE) && ( (itemCode.toString()).endsWith("9") ) ) {

                            // A match returns an unsaved SingleItem placeholder at the current
                            // depot with available status. A miss falls through to an exact lookup
                            // of the full input.
                            try {
                                PlantDesc thisPlantDesc = PlantDesc.findbyPK(itemCode.substring(0, itemCode.length() - 1));
                                SingleItem phantomSingle = new SingleItem();
                                phantomSingle.setPdesc(thisPlantDesc.getCod());
                                phantomSingle.setAssetReg("H");
                                phantomSingle.setCod("9");
                                phantomSingle.setLocation(SystemInfo.getDepot().getCod());
                                phantomSingle.setStat(PlantStatus.AVAILABLE);
                                return phantomSingle;
                            } catch (JDataNotFoundException e) {
                                // continue
                            }
                        }
                    } else {
                        // trap multiple 9's
                        if ( (itemCode.length() > PlantDesc.PDESC_COD_SIZE) && ("9".equals(itemCode.substring(4))) ) {
                            try {
                                PlantDesc thisPlantDesc = PlantDesc.findbyPK(itemCode.substring(0, 4));
                                SingleItem phantomSingle = new SingleItem();
                                phantomSingle.setPdesc(thisPlantDesc.getCod());
                                phantomSingle.setAssetReg("H");
                                phantomSingle.setCod("9");
                                phantomSingle.setLocation(SystemInfo.getDepot().getCod());
                                phantomSingle.setStat(PlantStatus.AVAILABLE);
                                return phantomSingle;
                            } catch (JDataNotFoundException e) {
                                // continue
                            }
                        }
                    }

                    // If this lookup also misses, the outer catch makes the method return null.
                    return PlantDesc.findbyPK(words);
                } catch (JDataNotFoundException e) {
                    // continue
                }
                return null;
            }

            // Without clause values, only an exact code lookup is tried.
            @Override
            public BusinessObject singleSearch(String words) {
                try {
                    return PlantDesc.findbyPK(words);
                } catch (JDataNotFoundException e1) {
                    // continue
                }
                return null;
            }

            // An exact code hit returns a one-column model holding the PlantDesc and ignores
            // clauseValues. Only a miss reaches the clause-aware full-text search.
            @Override
            public DCSTableModel search(String words, Map clauseValues) {
                try {
                    // quick search
                    PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
                    DCSTableModel aTM = new DCSTableModel(new String[]{""}, new Class[]{PlantDesc.class},
                        new String[]{""}, new Class[]{PlantDesc.class});
                    aTM.addDataRow(new String[]{""}, new Object[]{thisPlantDesc});
                    return aTM;
                } catch (JDataNotFoundException e) {
                    // continue
                }
                return super.search(words, clauseValues);
            }

            // After a missed exact lookup, the full-text results are scanned for the Code column
            // and for a row whose code equals the input exactly.
            @Override
            public DCSTableModel search(String words) {
                System.out.println();
                try {
                    // quick search
                    PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
                    DCSTableModel aTM = new DCSTableModel(new String[]{""}, new Class[]{PlantDesc.class},
                        new String[]{""}, new Class[]{PlantDesc.class});
                    aTM.addDataRow(new String[]{""}, new Object[]{thisPlantDesc});
                    return aTM;
                } catch (JDataNotFoundException e) {
                    // continue
                }
                
                DCSTableModel tm = super.search(words);
                int codCol = -1;
                for(int i = 0;i < tm.getColumnCount();i++){
                    if(tm.getColumnName(i).equals("Code")){
                        codCol = i;
                        break;
                    }
                }
                int matchRow = -1;
                for(int row = 0;row < tm.getRowCount();row++){
                    String currentCod = (String)tm.getValueAt(row, codCol);
                    if(currentCod.equals(words)){
                        matchRow = row;
                        break;
                    }
                }
                Helper.displayDCSTable(tm);
                // keep only the exact match when there is one
                if(matchRow != -1){
                    // When an exact row was found, every other row is removed. Removal runs from
                    // the last row down so earlier indices stay valid.
                    for(int row = tm.getRowCount() - 1;row > -1;row--){
                        if(row != matchRow){
                            tm.removeDataRow(row);
                        }
                    }
                    Helper.displayDCSTable(tm);
                }
                return tm;
            }
        };
        // The plant search uses plant_search with the same cod-to-pdesc key as the description
        // search.
        HashMap plantkeymap = new HashMap();
        plantkeymap.put("cod", "pdesc");
        plantSearch = new FullTextPlantSearch(getET(), "plant_search", plantkeymap);
        // pdesc_ext is added to both searches as an outer-marked related table supplying its
        // redundant column. The REDUNDANT clause filters on that column using an is comparison.
        RelatedTable pdescExtTable = new RelatedTable("pdesc_ext");
        pdescExtTable.setCols(new String[]{"redundant"});
        pdescExtTable.addFKColMap("cod", "pdesc");
        pdescExtTable.setOuter(true);
        search.addRelatedTable(pdescExtTable);
        search.addClause("REDUNDANT", "pdesc_ext.redundant is :PARAM");

        plantSearch.addRelatedTable(pdescExtTable);
        plantSearch.addClause("REDUNDANT", "pdesc_ext.redundant is :PARAM");

        //Pdesc Search by ID (int) 
        String sql = "select * from pdesc where id = :id ";
        // Registered unconditionally when the class loads, unlike the statements elsewhere that
        // are registered on first use.
        MappedStatement.registerMS(FIND_BY_ID, sql);
        
    }

    /**
     * 
     * @return List
     */
    public List<PdescWebAddress> getWebAddressLinks() {
        // A not-found result is cached as an empty list, so later calls skip the lookup too.
        if (pdescWebAddressList == null) {
            try {
                pdescWebAddressList = PdescWebAddress.findByPdescId(getId());
            } catch (JDataNotFoundException ex) {
                pdescWebAddressList = new ArrayList<PdescWebAddress>();
            }
        }
        return pdescWebAddressList;
    }

    /**
     * Get the first available URL, may be null.
     * 
     * @return String
     */
    public String getURL() {

        // Returns the URL of the first link in list order, or null when there are none.
        String url = null;

        if (getWebAddressLinks().size() > 0) {
            Iterator iterator = getWebAddressLinks().iterator();
            if (iterator.hasNext()) {
                PdescWebAddress urlx = (PdescWebAddress) iterator.next();
                url = urlx.getWebAddressUrl();
            }
        }

        return url;
    }
    
    
    public Integer getAvailablePlant(short cod) {
        // Package types report one available unit without any stock lookup.
        if (getTyp().equals(ie.torletec.hire.PlantDesc.PACKAGE)) {
            return new Integer(1);
        }
        
        Integer availablePlantQty = new Integer(0); // default to 0

        // Availability is keyed by code, location (the short is widened to int) and stat 1. A
        // missing row leaves the default of zero.
        HashMap fromMap = new HashMap();
        fromMap.put("pdesc", getCod());
        fromMap.put("location", (int) cod);
        fromMap.put("stat", 1);

        try {
            PlantAvailability fromPavail = PlantAvailability.findbyPK(fromMap);
            availablePlantQty = fromPavail.getQty();
        } catch (JDataNotFoundException e) {
            // No Items At Location so Continue;
        }
        
        return availablePlantQty;  
        
    }
}
