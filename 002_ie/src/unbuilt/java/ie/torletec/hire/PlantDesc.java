/*
 * Maps rows of the "pdesc" table to a business object whose column accessors all read and write
 * one JDataRow. A static block runs once and builds the shared EntityTable: child entities are
 * linked through their "pdesc" column and accessory entities through "package". The same block
 * builds two full-text searches, and the pdsearch one tries an exact code match before word
 * search. save wraps the row save in a named transaction and clears search words for deleted rows.
 * createSearchWords rebuilds the word rows that both searches query. Child-entity Class objects
 * are cached in static fields the first time they are used.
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

public class PlantDesc implements BusinessObject, Describable 
{

	/**
	 * Name under which the unmatched-stock query is registered once and then reused by
	 * getUnmatchedPlantList.
	 */
	private static final String MS_LIST_UNMATCHED = "pdesc.list_unmatched";

	public static String SINGLE_ITEM = "S";
	public static String MULTIPLE = "M";
	public static String PACKAGE = "P";
	
	/**
	 * setting to the size of the codes found in the PDESC table.
	 * Used to check both codes and codes plus phantom code
	*/
	public static int PDESC_COD_SIZE = 4;


	/**
	 * For new records, initialise fills this. Rows wrapped from the database leave it null until
	 * getPlantDescExt loads it by code.
	 */
	private PlantDescExt thisPlantDescExt = null;
	
  /**
   * Backing row for every getter and setter. setRow swaps it without clearing the cached access
   * lists or extension.
   */
  private JDataRow myRow = null;
  /**
   * Shared by all instances; built in the static block and returned by getET.
   */
  private static EntityTable thisTable;
  /**
   * Filled on the first call to getPackageRentalList or getPackageSaleList and reused after that.
   * This class never resets them, so a later setRow keeps the old lists.
   */
  private List myHAccessList = null;
  private List mySAccessList = null;
  /**
   * Both search objects are created once in the static block and exposed through getFTS and
   * getFTPS.
   */
  private static FullTextSearch search = null;
  private static FullTextPlantSearch plantSearch = null;

  /**
   * Each field starts null and is filled through classForName the first time a ternary like the
   * one in the static block needs it.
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
  
    static {
        // The entity's primary key is the single column "cod", so findbyPK takes one string.
        String [] pks = { "cod" };
		thisTable = new EntityTable("pdesc", plantDescClass == null ? (plantDescClass = PlantDesc.classForName("ie.torletec.hire.PlantDesc")) : plantDescClass , pks);
		HashMap foreignKey;


		  // Each child relationship maps this row's "cod" to the child's "pdesc" column, so
		  // getRelations returns the children whose pdesc equals this code.
		  foreignKey = new HashMap();
		  foreignKey.put("cod", "pdesc");
		  thisTable.addRelationship(singleItemClass == null ? (singleItemClass = PlantDesc.classForName("ie.torletec.hire.SingleItem")) : singleItemClass, foreignKey, null);	

		  foreignKey = new HashMap();
		  foreignKey.put("cod", "pdesc");
		  thisTable.addRelationship(plantCostClass == null ? (plantCostClass = PlantDesc.classForName("ie.torletec.hire.PlantCost")) : plantCostClass, foreignKey, null);	

		  foreignKey = new HashMap();
		  foreignKey.put("cod", "pdesc");
		  thisTable.addRelationship(plantStockClass == null ? (plantStockClass = PlantDesc.classForName("ie.torletec.hire.PlantStock")) : plantStockClass, foreignKey, null);	

		  foreignKey = new HashMap();
		  foreignKey.put("cod", "pdesc");
		  thisTable.addRelationship(chargeRateClass == null ? (chargeRateClass = PlantDesc.classForName("ie.torletec.hire.ChargeRate")) : chargeRateClass, foreignKey, null);	

		  foreignKey = new HashMap();
		  foreignKey.put("cod", "pdesc");
		  thisTable.addRelationship(hratesClass == null ? (hratesClass = PlantDesc.classForName("ie.torletec.hire.Hrates")) : hratesClass, foreignKey, null);	

		  foreignKey = new HashMap();
		  foreignKey.put("cod", "pdesc");
		  thisTable.addRelationship(pdescPartsClass == null ? (pdescPartsClass = PlantDesc.classForName("ie.torletec.hire.PdescParts")) : pdescPartsClass, foreignKey, null);	

		  // Accessory rows link through their "package" column, so HAccess and SAccess rows list
		  // this code as their package.
		  HashMap accessKey = new HashMap();
		  accessKey.put("cod", "package");
		  thisTable.addRelationship(hAccessClass == null ? (hAccessClass = PlantDesc.classForName("ie.torletec.hire.HAccess")) : hAccessClass, accessKey, null);
		  thisTable.addRelationship(sAccessClass == null ? (sAccessClass = PlantDesc.classForName("ie.torletec.hire.SAccess")) : sAccessClass, accessKey, null);
		  
		  HashMap keymap = new HashMap();
		  keymap.put("cod", "pdesc");

		  // Column names and headings are parallel arrays. search(String) finds the code column by
		  // the "Code" heading, and desc2 and desc3 display with blank headings.
		  String [] mcols = {"cod", "desc1", "desc2", "desc3"};
		  String [] heads = {"Code", "Description", "", ""};
		  
		  search = new FullTextSearch(getET(), "pdsearch", 
		  		mcols, heads, keymap) {

			@Override
			public BusinessObject singleSearch(String words, Map clauseValues) {
				try {
					// Phantom-code check: the input must be longer than 4 characters and
					// everything from index 4 on must be exactly "9". With "AB129", "AB12" is
					// looked up. "AB1299" does not qualify because substring(4) is "99".
					StringBuffer itemCode = new StringBuffer(words);
					if (itemCode.length() > PDESC_COD_SIZE && "9".equals(itemCode.substring(4))) {
						try {
							PlantDesc thisPlantDesc = PlantDesc.findbyPK(itemCode.substring(0,4));
							// The phantom SingleItem is built only in memory. It gets item code
							// "9", asset reg "H", stat 1 and the current depot's code as location.
							SingleItem phantomSingle = new SingleItem();
							phantomSingle.setPdesc(thisPlantDesc.getCod());
							phantomSingle.setAssetReg("H");
							phantomSingle.setCod("9");
							phantomSingle.setLocation(SystemInfo.getDepot().getCod());
							phantomSingle.setStat((short)1);
							return phantomSingle;
						}
						catch (JDataNotFoundException e) {
							//do nothing & continue down search
						}
					}
					// If neither lookup finds a row, the outer catch returns null rather than
					// propagating the not-found exception.
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					return thisPlantDesc;
				} catch (JDataNotFoundException e) {
					return null;
				}
			}
			
			@Override
			public BusinessObject singleSearch(String words) {
				try {
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					return thisPlantDesc;
				} catch (JDataNotFoundException e) {
					return null;
				}
			}
			

			@Override
			public DCSTableModel search(String words, Map clauseValues) {
				try {
					// An exact code hit gives a one-row, one-column model holding the PlantDesc
					// object itself. Otherwise the inherited word search is used with the clause
					// values.
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					
					DCSTableModel aTM = new DCSTableModel(new String[] {""}, new Class[] {plantDescClass == null ? (plantDescClass = PlantDesc.classForName("ie.torletec.hire.PlantDesc")) : plantDescClass  }	 , new String[] {""}, new Class[] {plantDescClass == null ? (plantDescClass = PlantDesc.classForName("ie.torletec.hire.PlantDesc")) : plantDescClass  });
					aTM.addDataRow(new String[] {""}, new Object[] {thisPlantDesc});
					return aTM;
				} catch (JDataNotFoundException e) {
					return super.search(words, clauseValues);
				}
			}

			@Override
			public DCSTableModel search(String words) {
				System.out.println();
				try {
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					DCSTableModel aTM = new DCSTableModel(new String[] {""}, new Class[] {plantDescClass == null ? (plantDescClass = PlantDesc.classForName("ie.torletec.hire.PlantDesc")) : plantDescClass  }	 , new String[] {""}, new Class[] {plantDescClass == null ? (plantDescClass = PlantDesc.classForName("ie.torletec.hire.PlantDesc")) : plantDescClass  });
					aTM.addDataRow(new String[] {""}, new Object[] {thisPlantDesc});
					return aTM;
				} catch (JDataNotFoundException e) {
					// Fallback word search, whose result is then narrowed to an exact code row
					// when one exists.
					DCSTableModel tm = super.search(words);
					int codCol = -1;
					for (int i = 0; i < tm.getColumnCount(); i++) {
						if (tm.getColumnName(i).equals("Code")) {
							codCol = i;
							break;
						}
					}
					// if an exact code match exists, keep only that row
					int matchRow = -1;
					// Takes the first row whose code column equals the input exactly, including
					// case.
					for (int row = 0; row < tm.getRowCount(); row++) {
						String currentCod = (String) tm.getValueAt(row, codCol);
						if (currentCod.equals(words)) {
							matchRow = row;
							break;
						}
					}
					Helper.displayDCSTable(tm);
					if (matchRow != -1) {
						// Rows are removed from the bottom up so each removal leaves the indices
						// still to be visited unchanged. With three rows and a match at 1, row 2
						// is removed, then row 0, leaving one row.
						for (int row = tm.getRowCount() - 1; row > -1; row--) {
							if (row != matchRow) 
								tm.removeDataRow(row);
						}
						Helper.displayDCSTable(tm);
						return tm;
					}
					// With no exact code row, the full word-search result is returned unchanged.
					return tm;
				}
			}
		};
		
		  // The plant search also maps hits back through "pdesc". Its ASSET_REG clause filters on
		  // pdesc.asset_reg bound to PARAM.
		  HashMap plantkeymap = new HashMap();
		  plantkeymap.put("cod", "pdesc");

		  plantSearch = new FullTextPlantSearch(getET(), "plant_search", plantkeymap);
		  plantSearch.addClause("ASSET_REG", "pdesc.asset_reg=:PARAM");
		  
    }

  /**
   * A new record is flagged as in creation, which cancel uses to decide between deleting and
   * reverting. initialise then sets its defaults.
   */
  public PlantDesc() {  
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Wraps an existing row without calling initialise, so the nominal code is left as loaded and
   * the extension loads lazily.
   */
  public PlantDesc(JDataRow dr) {  
    myRow = dr;
  }

  /**
   * Every new record gets its nominal code from the reserved account keyed "default_rental", plus
   * an empty extension.
   */
  private void initialise() {
	  thisPlantDescExt = new PlantDescExt();
	  
		//nominal code set in new records
		ReservedAccount ra = ReservedAccount.findByKeyName("default_rental");
		setNominal(ra.getAccountCode());
		
	}

  /**
   * exists and both search lookups rely on a missing code raising JDataNotFoundException here.
   */
  public static final PlantDesc findbyPK (String key) {
    return (PlantDesc) thisTable.loadbyPK(key);
  }
  
  /**
   * The mapped statement name selects which query the key map's values are bound into.
   */
  public static PlantDesc findbyHashMap(HashMap key, String mappedstatement) {
    return (PlantDesc)thisTable.loadbyHashMap(key, mappedstatement);
  }

  public final void setDeleted() {  
    myRow.setDeleted();
  }

  public final void unDelete() {  
    myRow.unDelete();
  }

  public final boolean isDeleted() {
    return myRow.isDeleted();
  }

  public void setRow(JDataRow row) {
    myRow = row;
  }

  public JDataRow getRow() {
    return myRow;
  }

  public static EntityTable getET() {
    return thisTable;
  }

  public boolean equals(Object o) {
    return myRow.equals(o);
  }

  public void revert() {
    myRow.revert();
  }

  /**
   * A new, never-saved record is marked deleted. A persisted one is reverted to its last snapshot.
   */
  public final void cancel() {
    if (isInCreation()) {
      setDeleted();
    } else {
      revert();
    }
  }

  /**
   * Runs the readyToSave checks, clears the creation flag and snapshots the row without writing to
   * the database. A later cancel then reverts to this state instead of deleting.
   */
  public final void virtualSave() throws JDataUserException {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }
	 
  public final String getCod() {
    return myRow.getString("cod");
  }

  public final void setCod(String i) {
    myRow.setString("cod", i);
  }

  /**
   * The isnull methods test the raw column value, so they can tell a null column from whatever the
   * typed getters return for it.
   */
  public final boolean isnullCod() {
    if (myRow.getColumnValue("cod") == null)
      return true;
    return false;
  }

  public final BigDecimal getDeposit() {
    return myRow.getBigDecimal("deposit");
  }

  public final void setDeposit(BigDecimal i) {
    myRow.setBigDecimal("deposit", i);
  }

  public final boolean isnullDeposit() {
    if (myRow.getColumnValue("deposit") == null)
      return true;
    return false;
  }

  public final BigDecimal getSellingPrice() {
    return myRow.getBigDecimal("selling_price");
  }

  public final void setSellingPrice(BigDecimal i) {
    myRow.setBigDecimal("selling_price", i);
  }

  public final boolean isnullSellingPrice() {
    if (myRow.getColumnValue("selling_price") == null)
      return true;
    return false;
  }

  public final String getAssetReg() {
    return myRow.getString("asset_reg");
  }

  public final void setAssetReg(String i) {
    myRow.setString("asset_reg", i);
  }

  public final boolean isnullAssetReg() {
    if (myRow.getColumnValue("asset_reg") == null)
      return true;
    return false;
  }

  public final String getTyp() {
    return myRow.getString("typ");
  }

  public final void setTyp(String i) {
    myRow.setString("typ", i);
  }

  public final boolean isnullTyp() {
    if (myRow.getColumnValue("typ") == null)
      return true;
    return false;
  }

  public final String getHireperiod() {
    return myRow.getString("hireperiod");
  }

  public final void setHireperiod(String i) {
    myRow.setString("hireperiod", i);
  }

  public final boolean isnullHireperiod() {
    if (myRow.getColumnValue("hireperiod") == null)
      return true;
    return false;
  }

  public final String getDesc3() {
    return myRow.getString("desc3");
  }

  public final void setDesc3(String i) {
    myRow.setString("desc3", i);
  }

  public final boolean isnullDesc3() {
    if (myRow.getColumnValue("desc3") == null)
      return true;
    return false;
  }

  public final String getDesc2() {
    return myRow.getString("desc2");
  }

  public final void setDesc2(String i) {
    myRow.setString("desc2", i);
  }

  public final boolean isnullDesc2() {
    if (myRow.getColumnValue("desc2") == null)
      return true;
    return false;
  }

  public final String getMsgTyp() {
    return myRow.getString("msg_typ");
  }

  public final void setMsgTyp(String i) {
    myRow.setString("msg_typ", i);
  }

  public final boolean isnullMsgTyp() {
    if (myRow.getColumnValue("msg_typ") == null)
      return true;
    return false;
  }

  /**
   * The primitive getter cannot signal a null column; use isnullVcode for that.
   */
  public final short getVcode() {
    return myRow.getshort("vcode");
  }

  public final void setVcode(short i) {
    myRow.setshort("vcode", i);
  }
  
  /**
   * The boxed overload goes through setShort, which lets a Short object such as null be passed in.
   */
  public final void setVcode(Short i) {
    myRow.setShort("vcode", i);
  }

  public final boolean isnullVcode() {
    if (myRow.getColumnValue("vcode") == null)
      return true;
    return false;
  }

  public final short getDepMonths() {
    return myRow.getshort("dep_months");
  }

  public final void setDepMonths(short i) {
    myRow.setshort("dep_months", i);
  }
  
  public final void setDepMonths(Short i) {
    myRow.setShort("dep_months", i);
  }

  public final boolean isnullDepMonths() {
    if (myRow.getColumnValue("dep_months") == null)
      return true;
    return false;
  }

  public final String getDesc1() {
    return myRow.getString("desc1");
  }

  public final void setDesc1(String i) {
    myRow.setString("desc1", i);
  }

  public final boolean isnullDesc1() {
    if (myRow.getColumnValue("desc1") == null)
      return true;
    return false;
  }

  public final String getNominal() {
    return myRow.getString("nominal");
  }

  public final void setNominal(String i) {
    myRow.setString("nominal", i);
  }

  public final boolean isnullNominal() {
    if (myRow.getColumnValue("nominal") == null)
      return true;
    return false;
  }


  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  /**
   * Has no checks, so it never throws, although both save paths call it first.
   */
  private final void readyToSave()
  throws JDataUserException {
  }
  
  /**
   * Deletes every search-word row for this code from plant_search and pdsearch. Each delete
   * statement is registered under a fixed name on first use and fetched by that name afterwards.
   */
  private void clearSearchWords() {
		if (!MappedStatement.isRegisteredMS("plant_search.DELETE_SEARCH")) {
			MappedStatement.registerMS("plant_search.DELETE_SEARCH", "DELETE FROM plant_search WHERE pdesc = :pdesc");
		}
		MappedStatement plantDelete = MappedStatement.getRegisteredMS("plant_search.DELETE_SEARCH");
		plantDelete.clearParameters();
		plantDelete.setString("pdesc", getCod());
		Helper.executeUpdate(plantDelete);

		if (!MappedStatement.isRegisteredMS("pdsearch.DELETE_SEARCH")) {
			MappedStatement.registerMS("pdsearch.DELETE_SEARCH", "DELETE FROM pdsearch WHERE pdesc = :pdesc");
		}
		MappedStatement pdDelete = MappedStatement.getRegisteredMS("pdsearch.DELETE_SEARCH");
		pdDelete.clearParameters();
		pdDelete.setString("pdesc", getCod());
		Helper.executeUpdate(pdDelete);
  }
  
  /**
   * Clears this code's search rows first, so a repeat call replaces the words instead of
   * duplicating them.
   */
  public final void createSearchWords() {
		clearSearchWords();
		
		if (!MappedStatement.isRegisteredMS("pdsearch.INSERT_SEARCH")) {
			String sql = "INSERT INTO pdsearch (asset_reg, word, pdesc) VALUES "
					+ "( :asset_reg, :word, :pdesc )";
			MappedStatement.registerMS("pdsearch.INSERT_SEARCH", sql);
		}
		MappedStatement pdSearchStatement = MappedStatement.getRegisteredMS("pdsearch.INSERT_SEARCH");
		
		if (!MappedStatement.isRegisteredMS("plant_search.INSERT_SEARCH")) {
			String sql = "INSERT INTO plant_search (asset_reg, word, pdesc) VALUES "
					+ "( :asset_reg, :word, :pdesc )";
			MappedStatement.registerMS("plant_search.INSERT_SEARCH", sql);
		}
		MappedStatement plantSearchStatement = MappedStatement.getRegisteredMS("plant_search.INSERT_SEARCH");

		// The set holds the code as stored plus every description token longer than two
		// characters, upper-cased. For "Con saw 300mm" that gives the code plus "SAW" and "300MM";
		// "Con" has three characters and also qualifies as "CON". Duplicates collapse in the
		// HashSet.
		HashSet words = new HashSet();
		words.add(getCod());
		// StringTokenizer's default delimiters include newline, so the line breaks that
		// getDescription inserts also split words.
		StringTokenizer strtok = new StringTokenizer(getDescription());
		while (strtok.hasMoreTokens()) {
			String currentWord = strtok.nextToken();
			if (currentWord.length() > 2) {
				words.add(currentWord.toUpperCase());
			}
		}

		// The same word set goes into pdsearch and, in the next loop, into plant_search, each row
		// tagged with this record's asset reg.
		for (Iterator it = words.iterator(); it.hasNext();) {
			String word = (String) it.next();
			pdSearchStatement.clearParameters();
			pdSearchStatement.setString("word", word);
			pdSearchStatement.setString("pdesc", getCod());
			pdSearchStatement.setString("asset_reg", getAssetReg());
			Helper.executeUpdate(pdSearchStatement);
		}
		
		for (Iterator it = words.iterator(); it.hasNext();) {
			String word = (String) it.next();
			plantSearchStatement.clearParameters();
			plantSearchStatement.setString("word", word);
			plantSearchStatement.setString("pdesc", getCod());
			plantSearchStatement.setString("asset_reg", getAssetReg());
			Helper.executeUpdate(plantSearchStatement);
		}

		/* Add in plant items for single items, which have different words for search */
		
		if (!MappedStatement.isRegisteredMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS")) {
			// The insert has no column list, so the values bind by the table's column order: word,
			// pdesc, asset_reg, reg.
			String sql = "INSERT INTO plant_search VALUES ( :word, :pdesc, :asset_reg, :reg )";
			MappedStatement.registerMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS", sql);
		}
		MappedStatement singleSatement = MappedStatement.getRegisteredMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS");

		// The SingleItem relations of this row are the items whose pdesc equals this code.
		List details = myRow.getRelations(singleItemClass == null ? (singleItemClass = PlantDesc.classForName("ie.torletec.hire.SingleItem")) : singleItemClass);
		for (Iterator iter = details.iterator(); iter.hasNext();) {
			SingleItem currentItem = (SingleItem) iter.next();

			/* Pdesc + item code */
			singleSatement.clearParameters();
			// The combined word lets an item be found by code plus item code. Code "AB12" with
			// item "7" gives the word "AB127".
			singleSatement.setString("word", getCod() + currentItem.getCod());
			singleSatement.setString("pdesc", getCod());
			singleSatement.setString("asset_reg", currentItem.getAssetReg()); 
			singleSatement.setString("reg", currentItem.getCod()); 
			Helper.executeUpdate(singleSatement);

			// description words for this single item
			for (Iterator it = words.iterator(); it.hasNext();) {
				String word = (String) it.next();
				singleSatement.clearParameters();
				singleSatement.setString("word", word);
				singleSatement.setString("pdesc", getCod());
				singleSatement.setString("asset_reg", currentItem.getAssetReg());
				singleSatement.setString("reg", currentItem.getCod()); 
				Helper.executeUpdate(singleSatement);
			}
		}
  }

  /**
   * save does not call createSearchWords, so callers rebuild search words separately. Any
   * Throwable, including a JDataUserException from readyToSave, rolls back the transaction and is
   * rethrown wrapped in JDataRuntimeException.
   */
  public final void save()
  throws JDataUserException {

    DBConnection.startTransaction("PlantDesc Save");

    try {

      readyToSave();
      myRow.save();
      // A row marked deleted also has its search-word rows removed inside the same transaction, so
      // they roll back together on failure.
      if (isDeleted()) {
      	clearSearchWords();
      }
      myRow.save();
      DBConnection.commit("PlantDesc Save");
    }
    catch (Throwable e) {
      DBConnection.rollback("PlantDesc Save");
      e.printStackTrace();
      throw new JDataRuntimeException("Error saving PlantDesc Save [ROLLBACK]", e);
    }

  }


  public String toString() {
    return myRow.toString();
  }

  public static final FullTextSearch getFTS() {
	    return search;
  }

  public static final FullTextSearch getFTPS() {
	    return plantSearch;
  }

  /**
   * Throws JDataNotFoundException from findbyPK when the code does not exist.
   */
  public static String getDescription(String aCode) {
	  PlantDesc aPlantDesc = findbyPK(aCode);
	  return aPlantDesc.getDescription();
  }
  
  	/**
  	 * Joins the non-blank desc1, desc2 and desc3 in that order with newline separators. Null or
  	 * whitespace-only lines are skipped, and with all three blank the result is an empty string.
  	 */
  	public String getDescription() {
		StringBuffer fullDesc = new StringBuffer("");
		if (getDesc1() != null && !"".equals(getDesc1().trim())) {
			Helper.sepAppend(fullDesc, "\n", getDesc1());
		}
		if (getDesc2() != null && !"".equals(getDesc2().trim())) {
			Helper.sepAppend(fullDesc, "\n", getDesc2());
		}
		if (getDesc3() != null && !"".equals(getDesc3().trim())) {
			Helper.sepAppend(fullDesc, "\n", getDesc3());
		}
		return fullDesc.toString();
	}
  
  	
    public final List getPlantCostList() 
    {
        return myRow.getRelations(plantCostClass == null ? (plantCostClass = PlantDesc.classForName("ie.torletec.hire.PlantCost")) : plantCostClass);
    }	  
    
    public final List getPlantStockList() 
    {
        return myRow.getRelations(plantStockClass == null ? (plantStockClass = PlantDesc.classForName("ie.torletec.hire.PlantStock")) : plantStockClass);
    }

  	public final List getPlantPartsList() {
		return myRow.getRelations(pdescPartsClass == null ? (pdescPartsClass = PlantDesc.classForName("ie.torletec.hire.PdescParts")) : pdescPartsClass);
	}

   	/**
   	 * Lists unmatched rows for this code whose quantity left minus quantity sold is nonzero. They
   	 * are built through UnmatchedPlant's entity table rather than a relationship.
   	 */
   	public final List getUnmatchedPlantList() {
  		if (!MappedStatement.isRegisteredMS(MS_LIST_UNMATCHED)) {
  			String sql = "Select * from unmatched "
  				+ "where (qty_left - qty_sold) <> 0 "
  				+ "and pdesc = :pdesc ";
  			MappedStatement.registerMS(MS_LIST_UNMATCHED, sql);
  		}
  		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_UNMATCHED);
  		ms.setString("pdesc", getCod());
  		return UnmatchedPlant.getET().buildListFromPS(ms.getPS());
  	}
  	
    public final List getChargeRatesList() 
    {
        return myRow.getRelations(chargeRateClass == null ? (chargeRateClass = PlantDesc.classForName("ie.torletec.hire.ChargeRate")) : chargeRateClass);
    }
    
    public final List getHratesList() 
    {
        return myRow.getRelations(hratesClass == null ? (hratesClass = PlantDesc.classForName("ie.torletec.hire.Hrates")) : hratesClass);
    }

  /**
   * Loaded on the first call and returned from the cache after that, so later additions made
   * through other paths are not reloaded here.
   */
  public final List getPackageRentalList() {
  	if (myHAccessList == null) {
  		myHAccessList = myRow.getRelations(hAccessClass == null ? (hAccessClass = PlantDesc.classForName("ie.torletec.hire.HAccess")) : hAccessClass);
  	}
  	return myHAccessList;
  }

  public final List getPackageSaleList() {
  	if (mySAccessList == null) {
  		mySAccessList = myRow.getRelations(sAccessClass == null ? (sAccessClass = PlantDesc.classForName("ie.torletec.hire.SAccess")) : sAccessClass);
  	}
  	return mySAccessList;
  }
  
    /**
     * A persisted record loads its extension by the same code, and findbyPK may throw if none
     * exists. A record not yet persisted gets a blank extension.
     */
    private PlantDescExt getPlantDescExt() {
    	if (thisPlantDescExt == null) {
    		if (isPersistent()) {
    			thisPlantDescExt = PlantDescExt.findbyPK(getCod());
    		}
    		else {
    			thisPlantDescExt = new PlantDescExt();
    		}
    	}
    	return thisPlantDescExt;
    }
    
    public int getDept() {
    	return getPlantDescExt().getDept();
    }

    public int getDeptGroup() {
    	return getPlantDescExt().getDeptGroup();
    }


	  
	  /**
	   * Returns false only for JDataNotFoundException; any other lookup failure propagates to the
	   * caller.
	   */
	  public static boolean exists(String thisCod) {	
		try {
		    PlantDesc.findbyPK(thisCod);
		    return true;
			}
			catch (JDataNotFoundException jdnfe) {
			    return false;
			}
	  }

    /**
     * Each combo entry pairs the part's display description, looked up in PartName by the numeric
     * part name, with the PdescParts row itself.
     */
    public DCSComboBoxModel buildPartsCBM() {
    	DCSComboBoxModel partsCBM = new DCSComboBoxModel();
    	List myPartsList = getPlantPartsList();
		for (Iterator it = myPartsList.iterator(); it.hasNext(); ){
			PdescParts thisPdescParts = (PdescParts) it.next();
			String partDesc = PartName.findbyPK(new Integer(thisPdescParts.getPartName())).getDescription();
				partsCBM.addElement(partDesc, thisPdescParts);
		}
		return partsCBM;
    }
  
  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the cause. A
   * missing entity class in the static block therefore fails class initialisation.
   */
  static Class classForName(String className)
  {
   try
   {
      return Class.forName(className);
   }
   catch (ClassNotFoundException e)
   {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
   }
  }
}
