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
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsEquipmentType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This is the main class AccntObj for the pdesc table.
 * 
 */

public class PlantDesc implements BusinessObject, Describable
{
	private static final String MS_LIST_UNMATCHED 	= "pdesc.list_unmatched";	

	public static String SINGLE_ITEM = "S";
	public static String MULTIPLE = "M";
	public static String PACKAGE = "P";

	private	PlantDescExt thisPlantDescExt = null;
	private WsEquipmentType thisEquipmentType = null;
	private WsEquipCategory thisEquipCategory = null;


	private static EntityTable thisTable = null;
	public static int PDESC_COD_SIZE = 4;

	private static FullTextSearch search = null;
	private static FullTextPlantSearch plantSearch = null;
	
	private JDataRow myRow = null;
	private List myHAccessList = null;//Package rentals
	private List mySAccessList = null;//Package sales
		
	/**
	 * Static Initialiser for this AccntObj
	 * PK definition.
	 * Storage for the relevant masterdetail relationships
	 * Definition of the acceptable searches on this AccntObj
	 */
	static
	{
		final String[] pks = {
			"cod"
		};
	
		thisTable = new EntityTable("pdesc", PlantDesc.class, pks);

		HashMap foreignKey = new HashMap();
		// Child tables point back to this plant through their "pdesc" column.
		foreignKey.put("cod","pdesc");
		
		thisTable.addRelationship(SingleItem.class, foreignKey, null);
		thisTable.addRelationship(PlantCost.class, foreignKey, null);
		thisTable.addRelationship(PlantStock.class, foreignKey, null);
		thisTable.addRelationship(ChargeRate.class, foreignKey, null);
		thisTable.addRelationship(Hrates.class, foreignKey, null);
		thisTable.addRelationship(PdescParts.class, foreignKey, null);// Packlist Relationship


	 	// Package Rental and Sales Access
		HashMap accessKey = new HashMap();
		// The package access tables link through their "package" column rather than "pdesc".
		accessKey.put("cod", "package");
		thisTable.addRelationship(HAccess.class, accessKey, null);
		thisTable.addRelationship(SAccess.class, accessKey, null);

		HashMap keymap = new HashMap();
		keymap.put("cod", "pdesc");

		String[] mcols = {"cod", "desc1", "desc2", "desc3"};
		String[] heads = {"Code","Description", "", ""};

		// This must come after thisTable is created, because getET() returns thisTable and would
		// otherwise pass null.
		search = new FullTextSearch(PlantDesc.getET(), "pdsearch", mcols, heads, keymap)
		{
			public BusinessObject singleSearch(String words, Map clauseValues)
			{
				try
				{
					StringBuffer itemCode = new StringBuffer(words);
					if (itemCode.length() > PlantDesc.PDESC_COD_SIZE)
					{//Should be one of  location specific phantom plant
						// Only a five-character word whose fifth character is "9" takes this path,
						// because substring(4) must equal "9" exactly. For example, "ABCD9" looks
						// up plant "ABCD", while "ABCD99" falls through to the plain lookup below.
						if ("9".equals(itemCode.substring(4)))
						{
							try
							{
								// The 0..4 range matches PDESC_COD_SIZE but is written as a
								// literal here, so changing the code size means changing this line
								// and the check above as well.
								PlantDesc thisPlantDesc = PlantDesc.findbyPK(itemCode.substring(0,4));//lose the last character
								
								//Create phantom SingleItem, and return that
								SingleItem phantomSingle = new SingleItem();
								phantomSingle.setPdesc(thisPlantDesc.getCod());
								phantomSingle.setAssetReg("H");
								phantomSingle.setCod("9");	
								phantomSingle.setLocation(SystemInfo.getDepot().getCod());
								phantomSingle.setStat((short)1);
								return phantomSingle;
							}
							catch(JDataNotFoundException e1)
							{//Dont do anything
							}								
							
						}
					}
					
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					return thisPlantDesc;
				}
				catch(JDataNotFoundException e1)
				{
					return null;
				}
			}

			public BusinessObject singleSearch(String words)
			{
				try
				{
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					return thisPlantDesc;
				}
				catch(JDataNotFoundException e1)
				{
					return null;
				}
			}

			public DCSTableModel search(String words, Map clauseValues)
			{
				try
				{
					// An exact code match gives a one-row model. Otherwise the normal full-text
					// search runs.
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					DCSTableModel aTM = new DCSTableModel(new String[]{""}, new Class[]{PlantDesc.class}, new String[]{""}, new Class[]{PlantDesc.class});
					aTM.addDataRow(new String[]{""}, new Object[]{thisPlantDesc});
					return aTM;
				}
				catch(JDataNotFoundException e1)
				{
					return super.search(words, clauseValues);
				}
			}

			public DCSTableModel search(String words)
			{
				System.out.println();
				try
				{
					//Try to find the pdesc instance
					PlantDesc thisPlantDesc = PlantDesc.findbyPK(words);
					
					DCSTableModel aTM = new DCSTableModel(new String[]{""}, new Class[]{PlantDesc.class}, new String[]{""}, new Class[]{PlantDesc.class});
					aTM.addDataRow(new String[]{""}, new Object[]{thisPlantDesc});
					return aTM;
				}
				catch(JDataNotFoundException e1)
				{
					//If full plant cod not found issue LIKE search
					DCSTableModel tm = super.search(words); 
					
					//Find index of cod column in DCSTableModel
					int codCol = -1;
					for(int i=0; i<tm.getColumnCount(); i++)
					{
						if(tm.getColumnName(i).equals("Code"))
						{
							codCol = i;
							break;
						}
					}
					
					//Iterate rows looking for (full words) pdesc cod matches, 
					//storing index of first match(if none it will be -1)
					//If a match is found clear the DCSTableModel (ie list view)
					//and use it to display only this plant, rather than all plant that match desc.
					int matchRow = -1;
					for(int row=0; row<tm.getRowCount();row++)
					{
						String currentCod = (String)tm.getValueAt(row, codCol);
						// codCol stays -1 if no column is headed "Code", so this lookup depends on
						// the "Code" heading set in heads above.
						if(currentCod.equals(words))
						{
							matchRow = row;
							break;
						}							
					}
					
					Helper.displayDCSTable(tm);
					//Remove all non matching rows
					if(matchRow != -1)
					{
						// Rows are removed from the last to the first, so removing a row never
						// shifts the index of rows still to be visited, including matchRow.
						for(int row=tm.getRowCount()-1; row>-1; row--)
						{								
							if(row!=matchRow)
							{
								tm.removeDataRow(row);
							}
						}
						
						Helper.displayDCSTable(tm);
						
						return tm;
					}
					else						
						return tm;						
				}										
			}
			
		};

		HashMap plantkeymap = new HashMap();
		plantkeymap.put("cod", "pdesc");
		plantSearch = new FullTextPlantSearch(PlantDesc.getET(),"plant_search",plantkeymap);
		// This lets plant searches be narrowed by asset_reg through the ASSET_REG clause.
		plantSearch.addClause("ASSET_REG", "pdesc.asset_reg=:PARAM");//Asset reg clause
	}


	/**
	 * Construct a new PlantDesc - associating a new JDataRow 
	 * inCreation(true)
	 */
	public PlantDesc()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		this.initialise();
	}

	/**
	 * Construct a new PlantDesc - attaching to an existing JDataRow.
	 * JDataRow.inCreation(false)
	 */
	public PlantDesc(JDataRow dr)
	{
		myRow = dr;
	}



	/**
	 * Initialise.
	 * (Called by the no-argument constructor)
	 */
	private void initialise()
	{
		// Only rows built by the no-argument constructor get a blank extension and the
		// "default_rental" reserved nominal account. Rows attached to an existing JDataRow load
		// their extension lazily in getPlantDescExt.
		thisPlantDescExt = new PlantDescExt();
		this.setNominal( ReservedAccount.findByKeyName("default_rental").getAccountCode());
	}

	/**
	 * Factory Method to find and load PlantDesc data from PK fields
	 * @param key String - unique PK
	 * @throws a RuntimeException wraping a JDataNotFoundException when no entity was found with the supplied key
	 * @return PlantDesc if found
	 */
	public final static PlantDesc findbyPK(String key)
	{
		return (PlantDesc)getET().loadbyPK(key);
	}
 
	/**
	 * Factory Method to find and load PlantDesc data from a hashmap 
	 * containing a list of parameterised clauses.
	 * @return PlantDesc if found
	 */
	public static PlantDesc findbyHashMap(HashMap key, String nsMappedStatement)
	{
		return (PlantDesc)getET().loadbyHashMap(key, nsMappedStatement);
	}
 
	/**
	 * Marks the row as deleted.
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * true if the row is marked as deleted.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}


	/**
	 * Interface Definition Setter
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Interface Definition Getter.
	 */
	public JDataRow getRow()
	{
		return myRow;
	}


	/**
	 * The EntityTable contains pk info, relationship mappings etc.
	 */
	public static EntityTable getET() 
	{
		return thisTable;
	}


	/**
	 * equality needs to be defined only in terms of equality of the JDataRows
	 */
	public boolean equals(Object o)
	{
		if (o instanceof PlantDesc)
			o = ((PlantDesc) o).getRow();
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row that was never saved is dropped by marking it deleted. A loaded row is reverted
		// instead.
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}


	/**
	 * Your responsibility to commit the save if you use this method.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		
		// After this, isInCreation is false, so a later cancel() reverts the row instead of
		// marking it deleted. Nothing is written to the database here.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Gerneric getter for column cod
	 */
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	/**
	 * Gerneric setter for column cod
	 */
	public final void setCod(String cod)
	{
		myRow.setString("cod", cod);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullCod()
	{
		if(myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column deposit
	 */
	public final BigDecimal getDeposit()
	{
		return myRow.getBigDecimal("deposit");
	}

	/**
	 * Gerneric setter for column deposit
	 */
	public final void setDeposit(BigDecimal deposit)
	{
		myRow.setBigDecimal("deposit", deposit);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullDeposit()
	{
		if(myRow.getColumnValue("deposit") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column selling_price
	 */
	public final BigDecimal getSellingPrice()
	{
		return myRow.getBigDecimal("selling_price");
	}

	/**
	 * Gerneric setter for column selling_price
	 */
	public final void setSellingPrice(BigDecimal sellingPrice)
	{
		myRow.setBigDecimal("selling_price", sellingPrice);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullSellingPrice()
	{
		if(myRow.getColumnValue("selling_price") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column asset_reg
	 */
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	/**
	 * Gerneric setter for column asset_reg
	 */
	public final void setAssetReg(String assetReg)
	{
		myRow.setString("asset_reg", assetReg);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullAssetReg()
	{
		if(myRow.getColumnValue("asset_reg") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column typ
	 */
	public final String getTyp()
	{
		return myRow.getString("typ");
	}

	/**
	 * Gerneric setter for column typ
	 */
	public final void setTyp(String typ)
	{
		myRow.setString("typ", typ);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullTyp()
	{
		if(myRow.getColumnValue("typ") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column hireperiod
	 */
	public final String getHireperiod()
	{
		return myRow.getString("hireperiod");
	}

	/**
	 * Gerneric setter for column hireperiod
	 */
	public final void setHireperiod(String hireperiod)
	{
		myRow.setString("hireperiod", hireperiod);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullHireperiod()
	{
		if(myRow.getColumnValue("hireperiod") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column desc3
	 */
	public final String getDesc3()
	{
		return myRow.getString("desc3");
	}

	/**
	 * Gerneric setter for column desc3
	 */
	public final void setDesc3(String desc3)
	{
		myRow.setString("desc3", desc3);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullDesc3()
	{
		if(myRow.getColumnValue("desc3") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column desc2
	 */
	public final String getDesc2()
	{
		return myRow.getString("desc2");
	}

	/**
	 * Gerneric setter for column desc2
	 */
	public final void setDesc2(String desc2)
	{
		myRow.setString("desc2", desc2);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullDesc2()
	{
		if(myRow.getColumnValue("desc2") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column msg_typ
	 */
	public final String getMsgTyp()
	{
		return myRow.getString("msg_typ");
	}

	/**
	 * Gerneric setter for column msg_typ
	 */
	public final void setMsgTyp(String msgTyp)
	{
		myRow.setString("msg_typ", msgTyp);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullMsgTyp()
	{
		if(myRow.getColumnValue("msg_typ") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column vcode
	 */
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}

	/**
	 * Gerneric setter for column vcode
	 */
	public final void setVcode(short vcode)
	{
		myRow.setshort("vcode", vcode);
	}
	/**
	 * Gerneric setter for column vcode
	 */
	public final void setVcode(Short vcode)
	{
		myRow.setShort("vcode", vcode);
	}
	
	/**
	 * if null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullVcode()
	{
		if(myRow.getColumnValue("vcode") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column dep_months
	 */
	public final short getDepMonths()
	{
		return myRow.getshort("dep_months");
	}

	/**
	 * Gerneric setter for column dep_months
	 */
	public final void setDepMonths(short depMonths)
	{
		myRow.setshort("dep_months", depMonths);
	}
	/**
	 * Gerneric setter for column dep_months
	 */
	public final void setDepMonths(Short depMonths)
	{
		myRow.setShort("dep_months", depMonths);
	}
	
	/**
	 * if null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullDepMonths()
	{
		if(myRow.getColumnValue("dep_months") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column desc1
	 */
	public final String getDesc1()
	{
		return myRow.getString("desc1");
	}

	/**
	 * Gerneric setter for column desc1
	 */
	public final void setDesc1(String desc1)
	{
		myRow.setString("desc1", desc1);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullDesc1()
	{
		if(myRow.getColumnValue("desc1") == null)
			return true;
		else
			return false;
	}

	/**
	 * Gerneric getter for column nominal
	 */
	public final String getNominal()
	{
		return myRow.getString("nominal");
	}

	/**
	 * Gerneric setter for column nominal
	 */
	public final void setNominal(String nominal)
	{
		myRow.setString("nominal", nominal);
	}
	
	/**
	 * if an element is null then return true, or false otherwise
	 * @return boolean
	 */
	public final boolean isnullNominal()
	{
		if(myRow.getColumnValue("nominal") == null)
			return true;
		else
			return false;
	}

	/**
	 * true if assoc with a new db row via a constructor but not persisted.
	 * false if loaded from existing row
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * has this AccntObj been persisted
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	private final void readyToSave() throws JDataUserException 
	{
	}


	/**
	 * Removes the existing search words of this plant.
	 */
	private void clearSearchWords()
	{
		// The statement is registered on first use and reused afterwards. Both search tables are
		// cleared by plant code.
		if(!MappedStatement.isRegisteredMS("plant_search.DELETE_SEARCH"))
		{
			String sql =	"DELETE FROM plant_search WHERE pdesc = :pdesc";
			MappedStatement.registerMS("plant_search.DELETE_SEARCH", sql);
		}
		MappedStatement plantDeleteStatement = MappedStatement.getRegisteredMS("plant_search.DELETE_SEARCH");
		plantDeleteStatement.clearParameters();
		plantDeleteStatement.setString("pdesc", getCod());
		Helper.executeUpdate(plantDeleteStatement);

		if(!MappedStatement.isRegisteredMS("pdsearch.DELETE_SEARCH"))
		{
			String sql =	"DELETE FROM pdsearch WHERE pdesc = :pdesc";
			MappedStatement.registerMS("pdsearch.DELETE_SEARCH", sql);
		}
		MappedStatement pdDeleteStatement = MappedStatement.getRegisteredMS("pdsearch.DELETE_SEARCH");
		pdDeleteStatement.clearParameters();
		pdDeleteStatement.setString("pdesc", getCod());
		Helper.executeUpdate(pdDeleteStatement);
	}

	/**
	 * Rebuilds the search words of this plant and its single items.
	 */
	public final void createSearchWords()
	{	
		// First remove existing rows
		clearSearchWords();

		// INSERT ROW old		
		if(!ie.galrirel.JData.MappedStatement.isRegisteredMS("pdsearch.INSERT_SEARCH"))
		{
			String sql =	"INSERT INTO pdsearch (asset_reg, word, pdesc) VALUES ( :asset_reg, :word, :pdesc )";
			ie.galrirel.JData.MappedStatement.registerMS("pdsearch.INSERT_SEARCH", sql);
		}
		ie.galrirel.JData.MappedStatement pdSearchStatement = ie.galrirel.JData.MappedStatement.getRegisteredMS("pdsearch.INSERT_SEARCH");

		// INSERT ROW		
		if(!ie.galrirel.JData.MappedStatement.isRegisteredMS("plant_search.INSERT_SEARCH"))
		{
			String sql =	"INSERT INTO plant_search (asset_reg, word, pdesc) VALUES ( :asset_reg, :word, :pdesc )";
			ie.galrirel.JData.MappedStatement.registerMS("plant_search.INSERT_SEARCH", sql);
		}
		ie.galrirel.JData.MappedStatement plantSearchStatement = ie.galrirel.JData.MappedStatement.getRegisteredMS("plant_search.INSERT_SEARCH");

		// The set removes duplicates, so a word repeated in the description, or equal to the code,
		// is inserted only once per table. The code is stored as entered, while description words
		// are upper-cased.
		HashSet words = new HashSet();
		words.add(this.getCod());
		
		// Because StringTokenizer splits on whitespace, including the newline that joins the desc
		// lines, words come from all three lines. For example, "Mini digger 1.5t" gives MINI,
		// DIGGER and 1.5T, while "a to" gives nothing because both words have two letters or
		// fewer.
		StringTokenizer strtok = new StringTokenizer(this.getDescription());
		while (strtok.hasMoreTokens())
		{
			String currentWord = strtok.nextToken();
			if (currentWord.length() > 2)//Ignore short words
			{
				words.add(currentWord.toUpperCase());
			}
		}

		Iterator it = words.iterator();
		while(it.hasNext())
		{
			String word = (String)it.next();	
			// Set Parameters
			pdSearchStatement.clearParameters();
			pdSearchStatement.setString("word", word);
			pdSearchStatement.setString("pdesc", getCod());
			pdSearchStatement.setString("asset_reg", this.getAssetReg());
			Helper.executeUpdate(pdSearchStatement);
		}

		it = words.iterator();
		while(it.hasNext())
		{
			String word = (String)it.next();	
			// Set Parameters
			plantSearchStatement.clearParameters();
			plantSearchStatement.setString("word", word);
			plantSearchStatement.setString("pdesc", this.getCod());
			plantSearchStatement.setString("asset_reg", this.getAssetReg());					
			Helper.executeUpdate(plantSearchStatement);
		}
		
		
		// In new plant search we add the search words of the single items too.
		if(!ie.galrirel.JData.MappedStatement.isRegisteredMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS"))
		{
			// This statement has no column list, so its values must follow the table's own column
			// order (word, pdesc, asset_reg, reg), unlike the named-column insert above, which
			// leaves reg unset.
			String sql =	"INSERT INTO plant_search VALUES ( :word, :pdesc, :asset_reg, :reg )";
			ie.galrirel.JData.MappedStatement.registerMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS", sql);
		}
		ie.galrirel.JData.MappedStatement singleSatement = ie.galrirel.JData.MappedStatement.getRegisteredMS("plant_search.INSERT_SEARCH_SINGLE_ITEMS");
		
		// For each single item, this adds code plus item code as a word (plant "ABCD", item "12"
		// gives "ABCD12"), then repeats every plant word against that item's reg and asset_reg.
		List details = myRow.getRelations(SingleItem.class);
		Iterator iter = details.iterator();
		while (iter.hasNext())
		{
			
			SingleItem currentItem = (SingleItem) iter.next();
			
			singleSatement.clearParameters();
			singleSatement.setString("word", this.getCod()+currentItem.getCod());
			singleSatement.setString("pdesc", this.getCod());
			singleSatement.setString("asset_reg", currentItem.getAssetReg());					
			singleSatement.setString("reg", currentItem.getCod());					
			Helper.executeUpdate(singleSatement);
			
			Iterator it2 = words.iterator();
			while(it2.hasNext())
			{
				String word = (String)it2.next();	
				// Set Parameters
				
				singleSatement.clearParameters();
				singleSatement.setString("word", word);
				singleSatement.setString("pdesc", this.getCod());
				singleSatement.setString("asset_reg", currentItem.getAssetReg());					
				singleSatement.setString("reg", currentItem.getCod());
				Helper.executeUpdate(singleSatement);
			}
		}
	}

	/**
	 * Save AccntObj
	 */
	public final void save() throws JDataUserException
	{
		DBConnection.startTransaction("PlantDesc Save");	
		try
		{
			readyToSave();

			myRow.save();

			// Search words are removed only when the plant is deleted, inside the same transaction
			// as the row delete. save never rebuilds them, so callers must call createSearchWords
			// themselves.
			if (isDeleted() == true)
			{
				this.clearSearchWords();
			}

			myRow.save(); 
			
			
			DBConnection.commit("PlantDesc Save");
		} 
		catch (Throwable e)
		{
			DBConnection.rollback("PlantDesc Save");
			e.printStackTrace();
			throw new JDataRuntimeException("Error saving PlantDesc Save [ROLLBACK]", e);
		}
	}

	public String toString()
	{
		return myRow.toString();
	}

	public static final FullTextSearch getFTS() 
	{
		return search;
	}
	
	public static final FullTextSearch getFTPS()
	{
		return plantSearch;
	}
	
	public static String getDescription(String aCode)
	{
		PlantDesc aPlantDesc = findbyPK(aCode);
		return aPlantDesc.getDescription();
	}

	
/**
 * @return Returns the desc1+desc2+desc3 of PlantDesc
 */
public String getDescription()
	{
		StringBuffer aStringBuffer;
		
		aStringBuffer = new StringBuffer("");
		
		// Null or blank lines are skipped, and the untrimmed text is appended. If all three lines
		// are blank, the result is an empty string.
		if (((getDesc1() != null) && (!"".equals(getDesc1().trim()))))
			Helper.sepAppend(aStringBuffer, "\n", getDesc1());
		if (((getDesc2() != null) && (!"".equals(getDesc2().trim()))))
			Helper.sepAppend(aStringBuffer, "\n", getDesc2());
		if (((getDesc3() != null) && (!"".equals(getDesc3().trim()))))
			Helper.sepAppend(aStringBuffer, "\n", getDesc3());
					
		return aStringBuffer.toString();
	}

	public final List getPlantCostList()
	{
		return myRow.getRelations(PlantCost.class);
	}

	public final List getPlantStockList()
	{
		return myRow.getRelations(PlantStock.class);
	}

	public final List getPlantPartsList()
	{
		return myRow.getRelations(PdescParts.class);
	}

	public final List getUnmatchedPlantList()
	{ 
		//Mapped statement
		if(!ie.galrirel.JData.MappedStatement.isRegisteredMS(MS_LIST_UNMATCHED))
		{
			// Only unmatched rows with a non-zero remainder (qty_left - qty_sold) are listed. The
			// statement is registered once under MS_LIST_UNMATCHED and then reused.
			String sql =	"Select * from unmatched where (qty_left - qty_sold) <> 0 and pdesc = :pdesc ";
			ie.galrirel.JData.MappedStatement.registerMS(MS_LIST_UNMATCHED,sql);
		}

		ie.galrirel.JData.MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_UNMATCHED);
		ms.setString("pdesc", this.getCod()); 
		return UnmatchedPlant.getET().buildListFromPS(ms.getPS());
	}

	public final List getChargeRatesList()
	{
		return myRow.getRelations(ChargeRate.class);
	}

	public final List getHratesList()
	{
		return myRow.getRelations(Hrates.class);
	}

	public final List getPackageRentalList()
	{
		// The list is fetched once and then the same list instance is returned on every call.
		// getPackageSaleList works the same way.
		if (myHAccessList == null)
			myHAccessList = myRow.getRelations(HAccess.class);
		return myHAccessList;
	}

	public final List getPackageSaleList()
	{
		if (mySAccessList == null)
			mySAccessList = myRow.getRelations(SAccess.class);
		return mySAccessList;
	}
		
	private PlantDescExt getPlantDescExt()
	{
		if(thisPlantDescExt == null)
		{
			// A persistent plant loads its extension by code. A new plant gets a blank one, so
			// getDept and getDeptGroup then read that blank extension.
			if(this.isPersistent() == true)
				thisPlantDescExt = PlantDescExt.findbyPK(getCod());
			else
				thisPlantDescExt = new PlantDescExt();
		}

		return thisPlantDescExt;
	}

	public WsEquipmentType getEquipmentType()
	{
		if (thisEquipmentType != null)
			return thisEquipmentType;

		// The result is cached on first use. For a new plant, pdesc and asset_reg are copied at
		// that moment, so setting the code or asset reg afterwards does not update the equipment
		// type.
		if (this.isPersistent() == true)
			thisEquipmentType = WsEquipmentType.findbyPdesc(this.getCod());
		else
		{
			thisEquipmentType = new WsEquipmentType();
			thisEquipmentType.setPdesc(this.getCod());
			thisEquipmentType.setAssetReg(this.getAssetReg());
		}
		return thisEquipmentType;
	}


	/**
	 * To save an equipment category, you first have to call setEquipCategory
	 * and then call save on PlantDesc.
	 * This is a convenience to allow the plant desc window
	 * to save equip category without having to have a link to worksheet book #
	 * @return Returns the thisEquipCategory.
	 */
	public WsEquipCategory getEquipCategory()
	{
		// The category is cached separately from the equipment type. setEquipCategory updates both
		// so they stay in step.
		if (thisEquipCategory == null)
			thisEquipCategory = this.getEquipmentType().getMyEquipCategory();
		return thisEquipCategory;
	}

	/**
	 * To save an equipment category, you first have to call setEquipCategory
	 * and then call save on PlantDesc.
	 * This is a convenience to allow the plant desc window
	 * to save equip category without having to have a link to worksheet book #
	 * @param aCategory The thisEquipCategory to set.
	 */
	public void setEquipCategory(WsEquipCategory aCategory)
	{
		thisEquipCategory = aCategory;
		this.getEquipmentType().setMyEquipCategory(aCategory);
	}

	public int getDept()
	{
		return getPlantDescExt().getDept();
	}
	
	public int getDeptGroup()
	{
		return getPlantDescExt().getDeptGroup();
	}
	
	/**
	 * @param thisCod String - unique PK
	 * @return true if a plant with the code parameter exists
	 */
	public static boolean exists(String thisCod)
	{
		try
		{
			// This relies on findbyPK throwing JDataNotFoundException for an unknown code. Any
			// other failure propagates to the caller.
			PlantDesc.findbyPK(thisCod);
			return true;
		}
		catch (JDataNotFoundException jdnfe)
		{
			return false;
		}
	}
	
	public DCSComboBoxModel buildPartsCBM()
	{
		DCSComboBoxModel partsCBM = new DCSComboBoxModel();
		List myPartsList = this.getPlantPartsList();
		
		Iterator it = myPartsList.iterator();
		while (it.hasNext())
		{
			PdescParts thisPdescParts = (PdescParts) it.next();			
			// Each entry shows the part name's description and carries the PdescParts row as its
			// value.
			String partDesc = PartName.findbyPK(new Integer(thisPdescParts.getPartName())).getDescription();
			partsCBM.addElement(partDesc, thisPdescParts);
		}
		
		return partsCBM;
	}

}
