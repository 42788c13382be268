/*
 * Maps one row of the "pdesc" table, keyed by its "cod" column, to an object with typed get, set
 * and null-test accessors for each column. A static initializer builds the shared EntityTable,
 * links child entity classes to the row's code, and creates two full-text search objects over the
 * code and descriptions. Instances wrap a JDataRow: the no-argument constructor starts a new row
 * in creation, while the JDataRow constructor adopts a loaded one. save writes the row inside a
 * named transaction and clears the search-word rows when the entity is deleted. createSearchWords
 * clears and then rebuilds the word rows in the pdsearch and plant_search tables from the code,
 * the descriptions and the related SingleItem rows.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Callers reach the database through the static EntityTable, and each instance reads and writes
 * columns through its JDataRow.
 */
public class PlantDesc implements BusinessObject, Describable{

    /**
     * Extension record for this code, which supplies dept and dept group; new entities create it
     * in initialise, and rows built from an existing JDataRow load it lazily through
     * getPlantDescExt.
     */
    private PlantDescExt thisPlantDescExt = null; 

    public static String SINGLE_ITEM = "S";
    public static String MULTIPLE = "M";
    public static String PACKAGE = "P";
    /**
     * Length of a plant code as singleSearch treats it: a longer search string is read as a code
     * followed by a registration.
     */
    public static int PDESC_COD_SIZE = 4;
    /**
    * Holds the underlying data structure
    */
    private JDataRow myRow = null;

    /**
    * Holds reference to the EntityTable
    */
    private static EntityTable thisTable = null;

    /**
     * Holds reference to FullTextSearch
     */
    private static FullTextSearch search;
    
    /**
     * Holds reference to plantSearch
     */
    private static FullTextPlantSearch plantSearch;
    
    
    /**
     * Key under which the unmatched-plant query is registered with MappedStatement on first use
     * and reused after that.
     */
    private static final String MS_LIST_UNMATCHED = "pdesc.list_unmatched";

    /**
     * Cached Class objects, filled on first use by the pattern (x == null) ? x = classForName(...)
     * : x, so each name is resolved once and then reused.
     */
    static Class plantDescClass;
   static Class singleItemClass;
   static Class plantCostClass;
   static Class plantStockClass;
   static Class chargeRateClass;
   static Class hratesClass;
   static Class pdescPartsClass;
   static Class hAccessClass;
   static Class sAccessClass;
    static{
        
        search = null;
        plantSearch = null;
        
        // The single primary-key column; findbyPK values are matched against it.
        String[] pkcols = { "cod" };

       
        
        thisTable = new EntityTable("pdesc", (plantDescClass == null) ? plantDescClass = classForName("ie.torletec.hire.PlantDesc") : plantDescClass ,pkcols);
        
        // Joins this row's "cod" to the "pdesc" column of each child table; the same map is shared
        // by the next six relationships.
        HashMap map = new HashMap();
            
        map.put("cod","pdesc");
        
         thisTable.addRelationship((singleItemClass == null) ? singleItemClass = classForName("ie.torletec.hire.SingleItem") : singleItemClass, map, null);

         
          thisTable.addRelationship((plantCostClass == null) ? plantCostClass = classForName("ie.torletec.hire.PlantCost") : plantCostClass, map, null);
        
          thisTable.addRelationship((plantStockClass == null) ? plantStockClass = classForName("ie.torletec.hire.PlantStock") : plantStockClass, map, null);
        
          	
         thisTable.addRelationship((chargeRateClass == null) ? chargeRateClass = classForName("ie.torletec.hire.ChargeRate") : chargeRateClass, map, null);

          
         thisTable.addRelationship((hratesClass == null) ? hratesClass = classForName("ie.torletec.hire.Hrates") : hratesClass, map, null);

          
         thisTable.addRelationship((pdescPartsClass == null) ? pdescPartsClass = classForName("ie.torletec.hire.PdescParts") : pdescPartsClass, map, null);
        
         // The accessory classes join on a "package" column instead, so they get their own map
         // from "cod" to "package".
         HashMap map1 = new HashMap();
        
         map1.put("cod","package");
         
         thisTable.addRelationship((hAccessClass == null) ? hAccessClass = classForName("ie.torletec.hire.HAccess") : hAccessClass, map1, null);

         
         thisTable.addRelationship((sAccessClass == null) ? sAccessClass = classForName("ie.torletec.hire.SAccess") : sAccessClass, map1, null);

         
         // Join map given to the pdsearch full-text search, linking a word row's "pdesc" back to
         // this table's code.
         HashMap map2 = new HashMap();
         map2.put("cod", "pdesc");
         
         // Result columns for the search; only the first header is named, and search(String)
         // relies on that "Code" header to find the code column.
         String[] cols = { "cod", "desc1", "desc2", "desc3" };
         String[] headers = { "Code", "Description", "", "" };
         
         // Anonymous subclass whose overrides each try an exact primary-key lookup before falling
         // back to the word search of the base class.
         search = new FullTextSearch(getET(), "pdsearch", cols, headers, map2){
         
             public BusinessObject singleSearch(String pSearchString, Map map) {

                 try {                     
                     StringBuffer searchString = new StringBuffer(pSearchString);
                     // Example: "ABCD9" is longer than 4 and substring(4) is "9", so "ABCD" is
                     // looked up and an unsaved SingleItem for that plant is returned; "ABCD12"
                     // gives "12" and goes on to the plain lookup.
                     if(searchString.length() > PDESC_COD_SIZE && "9".equals(searchString.substring(4))) {
                            
                        try {
                            PlantDesc pd = PlantDesc.findbyPK(searchString.substring(0, 4));
                            SingleItem si = new SingleItem();
                            si.setPdesc(pd.getCod());
                            si.setAssetReg("H");
                            // The new item is flagged with asset register "H" and placed in the
                            // current depot from SystemInfo; it is not saved here.
                            si.setCod("9");// Make the registration 9
                            si.setLocation(SystemInfo.getDepot().getCod());
                            si.setStat((short) 1);
                            return si;
                       } catch (JDataNotFoundException jdnfe) {
                       }
                     }
                    // Reached when the string has no "9" suffix or its prefix is not a known code;
                    // the whole string is then tried as a code.
                    return PlantDesc.findbyPK(pSearchString);
                 } catch (JDataNotFoundException jdnfe) {                     
                   // A miss on the whole string returns null, not an exception.
                   return null;
              }
         }
         
         public BusinessObject singleSearch(String pSearchString) {
             
             try {
                return PlantDesc.findbyPK(pSearchString);
             } catch (JDataNotFoundException jdnfe) {
                 return null;
             }
         }
         
         // An exact code match returns a one-row, one-column model holding the PlantDesc object
         // itself; otherwise the aliased word search of the base class runs.
         public DCSTableModel search(String pSearchString, Map aliases) {
             
             // do a single search initially
             try {
                 PlantDesc pdesc = PlantDesc.findbyPK(pSearchString);
                   DCSTableModel dcstm = new DCSTableModel(new String[]{""},new Class[]{(plantDescClass == null) ? plantDescClass = classForName("ie.torletec.hire.PlantDesc") : plantDescClass},new String[]{""},new Class[]{(plantDescClass == null) ? plantDescClass = classForName("ie.torletec.hire.PlantDesc") : plantDescClass});
                   dcstm.addDataRow(new String[] {""}, new Object[] {pdesc});
                   return dcstm;
             } catch (JDataNotFoundException jdnfe) {
                 return super.search(pSearchString, aliases);
             }
         }

         // Same exact-code shortcut as above, but on fallback the word-search result is also
         // trimmed to an exact code match when one exists.
         public DCSTableModel search(String pSearchString) {
             
             System.out.println();
             // do a single search initially
             try {
                 PlantDesc pdesc = PlantDesc.findbyPK(pSearchString);
                   DCSTableModel dcstm = new DCSTableModel(new String[]{""},new Class[]{(plantDescClass == null) ? plantDescClass = classForName("ie.torletec.hire.PlantDesc") : plantDescClass},new String[]{""},new Class[]{(plantDescClass == null) ? plantDescClass = classForName("ie.torletec.hire.PlantDesc") : plantDescClass});
                   dcstm.addDataRow(new String[] {""}, new Object[] {pdesc});
                   return dcstm;
             } catch (JDataNotFoundException jdnfe) {}
             
     
             DCSTableModel dcstm = super.search(pSearchString);
             // Remains -1 if no column has the header "Code".
             int codIndex = -1;
             // find the code column
             for (int i = 0; i < dcstm.getColumnCount(); i++) {
                 if ( dcstm.getColumnName(i).equals("Code") ) {
                     codIndex = i;
                     break;
                 }
             }

             // Check if row exists with a cod that matches the search string exactly.
             int indexOfExacMatch = -1;
             // The match is case-sensitive and stops at the first row whose code equals the search
             // string.
             for (int i = 0; i < dcstm.getRowCount(); i++) {
                 if ( ((String)dcstm.getValueAt(i, codIndex)).equals(pSearchString) ) {
                     indexOfExacMatch = i;
                     break;
                 }
             }
             
             Helper.displayDCSTable(dcstm);
             // if exact row found then remove all other rows and return
             if (indexOfExacMatch != -1) {
                 // Rows are removed from the end backwards so that removing one does not shift the
                 // indices still to be visited; e.g. with three rows and the match at 1, rows 2
                 // and then 0 go, leaving only the match.
                 for (int i = dcstm.getRowCount() - 1; i > -1; i--) {
                     if (i != indexOfExacMatch) {
                         dcstm.removeDataRow(i);
                     }
                 }
                 
                 Helper.displayDCSTable(dcstm);
             }
             
             return dcstm;
         }

         
         };


                           // Second search over the plant_search table; the extra ASSET_REG clause
                           // lets callers filter results by pdesc.asset_reg through the :PARAM
                           // binding.
                           HashMap inMap = new HashMap();
                           inMap.put("cod","pdesc");
                           plantSearch = new FullTextPlantSearch(PlantDesc.getET(),"plant_search", inMap);
                           plantSearch.addClause("ASSET_REG", "pdesc.asset_reg=:PARAM");
    
    }

    /**
    * Default constructor, initialises the JDataRow container.
    */
    public PlantDesc()
    {

        // Create the JDataRow
        this.myRow = new JDataRow(thisTable);

        // Indicate the row is in creation
        this.myRow.setInCreation(true);

        // Runs after the row exists, because initialise writes the default nominal into myRow.
        initialise();
    }

    /**
    * For use in reconstructing existing rows
    */
    public PlantDesc(JDataRow row)
    {

        // Adopts an already loaded row without calling initialise, so the extension object and
        // nominal default are left untouched.
        this.myRow = row;

    }

    /**
     * Used to initialize trivial objects by assigning values to members 
     */
    private void initialise( )
    {
        

    	// New entities start with an empty extension record, and their nominal account is taken
    	// from the reserved account named "default_rental".
    	thisPlantDescExt = new PlantDescExt();
    	this.setNominal(ReservedAccount.findByKeyName("default_rental").getAccountCode());
    }

    /**
     * Loads a PlantDesc the database using the given primary key.
     */
    public final static PlantDesc findbyPK(String pk) 
    {    
        // Delegates to the EntityTable; a missing code surfaces as JDataNotFoundException, which
        // exists and the search overrides catch.
        return (PlantDesc)thisTable.loadbyPK(pk);
    }
    
    /**
     * Loads a PlantDesc the database using the given meta.
     */
    public static PlantDesc findbyHashMap(HashMap hm, String hint) 
    {    
        // Lookup by column values in the map; the hint string is passed straight to the
        // EntityTable.
        return (PlantDesc)thisTable.loadbyHashMap(hm, hint); 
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


    public void setRow(JDataRow row)
    {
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

    public boolean equals(Object obj)
    {
        // A PlantDesc is compared by its underlying row; any other obj is compared as given.
        if (obj instanceof PlantDesc)
            return getRow().equals(((PlantDesc) obj).getRow());
        return getRow().equals(obj);
    }

    /**
     * Revert the underlying JDataRow to the last definite
     * stable snapshot.
     */
    public void revert()
    {
        getRow().revert();
    }

    /**
     * Simple method which should be called when the user
     * cancels this entity. (Deletes it if it is new or reverts back to the last
     * snapshot.)
     */
    public final void cancel()
    {
        // A row still in creation has no stored state to return to, so it is flagged deleted
        // instead.
        if (isInCreation() == true)
            setDeleted();
        else
            revert();
    }
    
     

    /**
     * Validates, marks the row as no longer in creation and snapshots it, so a later revert or
     * cancel returns here; nothing is written to the database.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getCod()
    {
        return myRow.getString("cod");
    }
    public final void setCod(String cod)
    {
        myRow.setString("cod", cod);
    }
    /**
     * The isnull methods test the raw column value, which the primitive getters such as getVcode
     * cannot show.
     */
    public final boolean isnullCod()
    {
        if (myRow.getColumnValue("cod") == null)
            return true;
        else
            return false;
    }
    public final BigDecimal getDeposit()
    {
        return myRow.getBigDecimal("deposit");
    }
    public final void setDeposit(BigDecimal deposit)
    {
        myRow.setBigDecimal("deposit", deposit);
    }
    public final boolean isnullDeposit()
    {
        if (myRow.getColumnValue("deposit") == null)
            return true;
        else
            return false;
    }
    public final BigDecimal getSellingPrice()
    {
        return myRow.getBigDecimal("selling_price");
    }
    public final void setSellingPrice(BigDecimal sprice)
    {
        myRow.setBigDecimal("selling_price", sprice);
    }
    public final boolean isnullSellingPrice()
    {
        if (myRow.getColumnValue("selling_price") == null)
            return true;
        else
            return false;
    }
    public final String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }
    public final void setAssetReg(String assetReg)
    {
        myRow.setString("asset_reg", assetReg);
    }
    public final boolean isnullAssetReg()
    {
        if (myRow.getColumnValue("asset_reg") == null)
            return true;
        else
            return false;
    }
    public final String getTyp()
    {
        return myRow.getString("typ");
    }
    public final void setTyp(String typ)
    {
        myRow.setString("typ", typ);
    }
    public final boolean isnullTyp()
    {
        if (myRow.getColumnValue("typ") == null)
            return true;
        else
            return false;
    }
    public final String getHireperiod()
    {
        return myRow.getString("hireperiod");
    }
    public final void setHireperiod(String hireperiod)
    {
        myRow.setString("hireperiod", hireperiod);
    }
    public final boolean isnullHireperiod()
    {
        if (myRow.getColumnValue("hireperiod") == null)
            return true;
        else
            return false;
    }
    public final String getDesc3()
    {
        return myRow.getString("desc3");
    }
    public final void setDesc3(String desc3)
    {
        myRow.setString("desc3", desc3);
    }
    public final boolean isnullDesc3()
    {
        if (myRow.getColumnValue("desc3") == null)
            return true;
        else
            return false;
    }
    public final String getDesc2()
    {
        return myRow.getString("desc2");
    }
    public final void setDesc2(String desc2)
    {
        myRow.setString("desc2", desc2);
    }
    public final boolean isnullDesc2()
    {
        if (myRow.getColumnValue("desc2") == null)
            return true;
        else
            return false;
    }
    public final String getMsgTyp()
    {
        return myRow.getString("msg_typ");
    }
    public final void setMsgTyp(String msgTyp)
    {
        myRow.setString("msg_typ", msgTyp);
    }
    public final boolean isnullMsgTyp()
    {
        if (myRow.getColumnValue("msg_typ") == null)
            return true;
        else
            return false;
    }
    /**
     * Returns a primitive short; use isnullVcode to tell a null column from a stored value.
     */
    public final short getVcode()
    {
        return myRow.getshort("vcode");
    }
    public final void setVcode(short vcode)
    {
        myRow.setshort("vcode", vcode);
    }
    /**
     * The boxed overload goes through setShort, so a null Short can be written to the column.
     */
    public final void setVcode(Short vcode)
    {
        myRow.setShort("vcode", vcode);
    }
    public final boolean isnullVcode()
    {
        if (myRow.getColumnValue("vcode") == null)
            return true;
        else
            return false;
    }
    public final short getDepMonths()
    {
        return myRow.getshort("dep_months");
    }
    public final void setDepMonths(short depMonths)
    {
        myRow.setshort("dep_months", depMonths);
    }
    /**
     * Boxed counterpart of the primitive setter, passed to setShort.
     */
    public final void setDepMonths(Short depMonths)
    {
        myRow.setShort("dep_months", depMonths);
    }
    public final boolean isnullDepMonths()
    {
        if (myRow.getColumnValue("dep_months") == null)
            return true;
        else
            return false;
    }
    public final String getDesc1()
    {
        return myRow.getString("desc1");
    }
    public final void setDesc1(String desc1)
    {
        myRow.setString("desc1", desc1);
    }
    public final boolean isnullDesc1()
    {
        if (myRow.getColumnValue("desc1") == null)
            return true;
        else
            return false;
    }
    public final String getNominal()
    {
        return myRow.getString("nominal");
    }
    public final void setNominal(String nominal)
    {
        myRow.setString("nominal", nominal);
    }
    public final boolean isnullNominal()
    {
        if (myRow.getColumnValue("nominal") == null)
            return true;
        else
            return false;
    }
    
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
    	return this.myRow.isPersistent();
    }
    
    /**
     * Shared pre-save hook called by both virtualSave and save; a JDataUserException thrown here
     * stops the save.
     */
    private final void readyToSave()
            throws JDataUserException
    {
    }

    /**
     * Deletes every word row for this code from plant_search and pdsearch, registering each DELETE
     * statement the first time it is needed.
     */
    private void clearSearchWords() {
        // The code is bound as a parameter rather than written into the SQL text
        String deletePlantSearchConst = "plant_search.DELETE_SEARCH";
        if (!MappedStatement.isRegisteredMS(deletePlantSearchConst)) {
            MappedStatement.registerMS(deletePlantSearchConst, "DELETE FROM plant_search WHERE pdesc = :pdesc");
        }
        MappedStatement deletePlantSearchMS = MappedStatement.getRegisteredMS(deletePlantSearchConst);
        deletePlantSearchMS.clearParameters();
        deletePlantSearchMS.setString("pdesc", getCod());
        Helper.executeUpdate(deletePlantSearchMS);

        String deleteSearchConst = "pdsearch.DELETE_SEARCH";
        if (!MappedStatement.isRegisteredMS(deleteSearchConst)) {
            MappedStatement.registerMS(deleteSearchConst, "DELETE FROM pdsearch WHERE pdesc = :pdesc");
        }
        MappedStatement deleteSearchMS = MappedStatement.getRegisteredMS(deleteSearchConst);
        deleteSearchMS.clearParameters();
        deleteSearchMS.setString("pdesc", getCod());
        Helper.executeUpdate(deleteSearchMS);
    }
    
    /**
     * Clears the old rows first so that running this again replaces the word rows rather than
     * adding to them.
     */
    public final void createSearchWords() {
        
        clearSearchWords();

        String insertSearchConst = "pdsearch.INSERT_SEARCH";
        String insertSearchSQL = "INSERT INTO pdsearch (asset_reg, word, pdesc) VALUES ( :asset_reg, :word, :pdesc )";

        if (!MappedStatement.isRegisteredMS(insertSearchConst) ) {
            MappedStatement.registerMS(insertSearchConst, insertSearchSQL);
        }

        MappedStatement insertSearchMS = MappedStatement.getRegisteredMS(insertSearchConst);
        

        String insertPlantSearchConst = "plant_search.INSERT_SEARCH";
        String insertSearchPlantSQL = "INSERT INTO plant_search (asset_reg, word, pdesc) VALUES ( :asset_reg, :word, :pdesc )";

        if (!MappedStatement.isRegisteredMS(insertPlantSearchConst) ) {
            MappedStatement.registerMS(insertPlantSearchConst, insertSearchPlantSQL);
        }

        MappedStatement insertSearchPlantMS = MappedStatement.getRegisteredMS(insertPlantSearchConst);

        
        // Build the word HashSet from desc
        HashSet<String> words = new HashSet<String>();
        // The code goes into the set as it is; description tokens longer than two characters are
        // added in upper case, and the set drops repeats, so "Mini digger of 1.5t" gives MINI,
        // DIGGER and 1.5T.
        words.add(getCod());
        // Default StringTokenizer delimiters include whitespace and newline, so the newline-joined
        // description lines split into words as well.
        StringTokenizer st_pd = new StringTokenizer(getDescription());
        while (st_pd.hasMoreTokens()) {
            String token = st_pd.nextToken();
            if (token.length() > 2) {
                words.add(token.toUpperCase());
            }
        }

        // now enumerate and save..
       for (String s : words) {

            // One pdsearch row per word, tagged with this entity's own asset register.
            insertSearchMS.clearParameters();
            insertSearchMS.setString("word", s);
            insertSearchMS.setString("pdesc", getCod());
            insertSearchMS.setString("asset_reg", getAssetReg());
            Helper.executeUpdate(insertSearchMS);
        }
       // now enumerate and save..
       for (String s : words) {

           // The same words go into plant_search with this entity's asset register and no
           // registration value.
           insertSearchPlantMS.clearParameters();
           insertSearchPlantMS.setString("word", s);
           insertSearchPlantMS.setString("pdesc", getCod());
           insertSearchPlantMS.setString("asset_reg", getAssetReg());
           Helper.executeUpdate(insertSearchPlantMS);
       }
       
       // This insert has no column list, so its values fill plant_search in table column order:
       // word, pdesc, asset_reg, reg.
       insertSearchPlantSQL = "INSERT INTO plant_search VALUES ( :word, :pdesc, :asset_reg, :reg )";
       insertSearchConst = "plant_search.INSERT_SEARCH_SINGLE_ITEMS";

       if (!MappedStatement.isRegisteredMS(insertSearchConst)) {
          MappedStatement.registerMS(insertSearchConst, insertSearchPlantSQL);
       }

       MappedStatement insertSearchPlantSingleMS = MappedStatement.getRegisteredMS(insertSearchConst);

       // The raw relation list is cast through List to a list of SingleItem; the relationship was
       // registered in the static initializer.
       List<SingleItem> siList = (List<SingleItem>) (List) getRow().getRelations(  ( singleItemClass == null ) ? singleItemClass = classForName("ie.torletec.hire.SingleItem") : singleItemClass );
       for (SingleItem singleItem : siList) {
          
          // first add the reg to cod combination to search words.
          insertSearchPlantSingleMS.clearParameters();
          // Example: code "ABCD" and registration "9" give the word "ABCD9", the same form that
          // singleSearch splits into code and registration.
          insertSearchPlantSingleMS.setString("word", getCod() + singleItem.getCod());
          insertSearchPlantSingleMS.setString("pdesc", getCod());
          insertSearchPlantSingleMS.setString("asset_reg", singleItem.getAssetReg());
          insertSearchPlantSingleMS.setString("reg", singleItem.getCod());
          Helper.executeUpdate(insertSearchPlantSingleMS);

          // Each registration gets every word again, tagged with that item's asset register and
          // registration, so n items add n times (1 + words) rows.
          for (String s : words) {

             insertSearchPlantSingleMS.clearParameters();
             insertSearchPlantSingleMS.setString("word", s);
             insertSearchPlantSingleMS.setString("pdesc", getCod());
             insertSearchPlantSingleMS.setString("asset_reg", singleItem.getAssetReg());
             insertSearchPlantSingleMS.setString("reg", singleItem.getCod());
             Helper.executeUpdate(insertSearchPlantSingleMS);

          }
       }

    }
    
    /**
     * The row write and any search-word cleanup share one transaction named "PlantDesc Save"; save
     * never calls createSearchWords.
     */
    public final void save()
            throws JDataUserException
    {

    	                               DBConnection.startTransaction("PlantDesc Save");
         try
         {

            readyToSave();
            myRow.save();
            
            // Only a deleted entity has its search words removed here, after the first row save.
            if (this.isDeleted()) {
                clearSearchWords();
            }
            
            // The row is saved a second time before the commit.
            myRow.save();
            
            DBConnection.commit("PlantDesc Save");
            

    
         } 
         catch (Throwable t)
         { 
             // Any Throwable, including a JDataUserException from readyToSave, rolls back the
             // transaction and is rethrown wrapped in an unchecked JDataRuntimeException.
             DBConnection.rollback("PlantDesc Save");
             t.printStackTrace();
             throw new JDataRuntimeException("Error saving PlantDesc Save [ROLLBACK]", t);
         }
    }

    public String toString()
    {
        return myRow.toString();
    }
    
    /**
     * Shared pdsearch searcher built in the static initializer.
     */
    public static final FullTextSearch getFTS() {
        return search;
    }
    
    /**
     * Shared plant_search searcher, with the ASSET_REG clause added.
     */
    public static final FullTextSearch getFTPS() {
        return plantSearch;
    }

    public static String getDescription(String key) {
        // Throws JDataNotFoundException through findbyPK when the key is unknown.
        PlantDesc retVal = PlantDesc.findbyPK(key);
        return retVal.getDescription();
    }
    
    public String getDescription() {
      
        // Only lines that are non-null and not blank after trimming are appended, joined through
        // Helper.sepAppend with a newline separator; a desc2 of spaces is skipped.
        StringBuffer desc = new StringBuffer("");
        if(getDesc1() != null && ! "".equals(getDesc1().trim())){
        	Helper.sepAppend(desc, "\n", getDesc1());
        }
        if(getDesc2() != null && ! "".equals(getDesc2().trim())){
        	Helper.sepAppend(desc, "\n", getDesc2());
        }
        if(getDesc3() != null && ! "".equals(getDesc3().trim())){
        	Helper.sepAppend(desc, "\n", getDesc3());
        }

        return desc.toString();
      
    }

   public final List getPlantCostList() {
      return this.myRow.getRelations( ( plantCostClass == null ) ? plantCostClass = classForName("ie.torletec.hire.PlantCost") : plantCostClass);
   }
   
   public final List getPlantStockList() {
      return this.myRow.getRelations( ( plantStockClass == null ) ? plantStockClass = classForName("ie.torletec.hire.PlantStock") : plantStockClass );
   }
   
   public final List getPlantPartsList() {
      return this.myRow.getRelations( ( pdescPartsClass == null ) ? pdescPartsClass = classForName("ie.torletec.hire.PdescParts") : pdescPartsClass );
   }
   
   /**
    * Registers the query once, then binds this code and builds UnmatchedPlant objects for the rows
    * where qty_left minus qty_sold is not zero.
    */
   public final List getUnmatchedPlantList() {
      if (MappedStatement.isRegisteredMS(MS_LIST_UNMATCHED) == false) {
         String sql = "Select * from unmatched where (qty_left - qty_sold) <> 0 and pdesc = :pdesc ";
         MappedStatement.registerMS(MS_LIST_UNMATCHED, sql);
      }
      MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_UNMATCHED);
      // Only the pdesc parameter is set before the query runs on each call.
      ms.setString("pdesc", getCod());
      return UnmatchedPlant.getET().buildListFromPS(ms.getPS());
   }

   public final List getChargeRatesList() {
      return this.myRow.getRelations(  ( chargeRateClass == null ) ? chargeRateClass = classForName("ie.torletec.hire.ChargeRate") : chargeRateClass);
   }
   
   public final List getHratesList() {
      return this.myRow.getRelations( ( hratesClass == null ) ? hratesClass = classForName("ie.torletec.hire.Hrates") : hratesClass);
   }
   
   public final List getPackageRentalList() {
      return this.myRow.getRelations( ( hAccessClass == null ) ? hAccessClass = classForName("ie.torletec.hire.HAccess") : hAccessClass );
   }
  

   public final List getPackageSaleList() {
     return this.myRow.getRelations( ( sAccessClass == null ) ? sAccessClass = classForName("ie.torletec.hire.SAccess") : sAccessClass );
   }

   
   /**
    * Loaded on first call: a persistent row fetches the extension stored under the same code,
    * while an unsaved one gets a fresh instance.
    */
   private PlantDescExt getPlantDescExt() {
	   
	   if(thisPlantDescExt == null)
	   {
		   if(isPersistent() == true)
		   {
			   thisPlantDescExt = PlantDescExt.findbyPK(getCod());
		   }
		   else
		   {
			   thisPlantDescExt = new PlantDescExt();
		   }
	   }
	   
	   return thisPlantDescExt;
   }

   
   public int getDept() {
	   // Delegates to the extension record, which is loaded on first use.
	   return getPlantDescExt().getDept();
   }
   
   public int getDeptGroup() {
	   return getPlantDescExt().getDeptGroup();
   }
   
   /**
    * Returns true if a PlantDesc exists for the given code.
    */
   public static boolean exists(String cod)
   {
	   // Starts true and is cleared only if findbyPK throws JDataNotFoundException; any other
	   // failure propagates.
	   boolean ok = true;
	   
	   try
	   {
		   PlantDesc.findbyPK(cod);
	   }
	   catch (JDataNotFoundException jdnfe)
	   {
		   ok = false;
	   }
	   
	   return ok;
   }    
   
   public DCSComboBoxModel buildPartsCBM() {
       
       // Each entry is labelled with the PartName description found by the part's integer key, and
       // the PdescParts object is kept as the item.
       DCSComboBoxModel cbm = new DCSComboBoxModel();
       
       List pList = getPlantPartsList();
       for(Iterator it = pList.iterator(); it.hasNext();) {
           PdescParts pdp = (PdescParts)it.next();
           cbm.addElement(PartName.findbyPK(new Integer(pdp.getPartName())).getDescription(), pdp);
       }
       
       return cbm;
   }

   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying it as cause, so
    * the lookup can be used inside the static initializer and in expressions without try blocks.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
   
}
