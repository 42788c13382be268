/*
 * Wraps one product_type row (a JDataRow) with typed column accessors, finders by key or PLU, a
 * transactional save, and lists of related supplier, bin, part, option, serial and stock rows that
 * are loaded on first use. A static initializer runs once at class load. It registers SQL
 * statements, declares which child classes share the product_type key, and builds a full-text
 * search over pt_search. That search tries a barcode, then an exact PLU, then a word search that
 * drops redundant rows. Search words are rebuilt separately by createSearchWords, which deletes
 * and then reinserts them. Prices come from the getpluprices stored procedure, and free and used
 * serials and goods-in details are kept as in-memory lists.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.RelatedTable;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Business View
 * 
 * ProductType Product Types combine Product info with PLU and Pricing 
 * information. This class (view) brings together all elements of this for a 
 * single Product Type Record. 
 * 
 */

public class ProductType implements BusinessObject, Describable
{
	/**
	 * Shared table definition with primary key nsuk; every finder, the full-text search and
	 * getTransportCBM build ProductType objects through it.
	 */
	private static EntityTable thisTable;
	private static FullTextSearch search;
	/**
	 * The single row behind every getter and setter; deleted, in-creation and persistent state are
	 * all read from it rather than kept here.
	 */
	private JDataRow myRow = null;
	private Product thisProduct = null;
	/**
	 * These hold the Product's description (trimmed), sell price and cost price, read back after
	 * the setters ran; only the Product-based constructor fills them.
	 */
	private String descOriginal = null;
	private BigDecimal sellOriginal;
	private BigDecimal costOriginal;
	/**
	 * Each of these lists starts null and is filled on first access by its getter, so it reflects
	 * the data at that moment and is then reused.
	 */
	private List myFreeGIDs = null;
	private List myUsedGIDs = null;
	private List myFreeSerials = null;
	private List myUsedSerials = null;
	/**
	 * Cached related rows. Once a list call has run, later calls return the same list object,
	 * including any edits callers made to it.
	 */
	private List myPTSuppliers = null;
	private List myBinLocations = null;
	private List myPTParts = null;
	private List myPTOptions = null;
	/**
	 * Static, so it is shared by every instance; built on the first getTransportCBM call and
	 * returned unchanged afterwards.
	 */
	private static DCSComboBoxModel transportCBM = null;

	static
	{
		
		// The named parameter :Plu is bound by clearSearchWords, which fetches this statement
		// under the key registered below.
		String staticsql = "DELETE FROM pt_search WHERE plu = :Plu ";
		
		MappedStatement.registerMS("pt_search.DELETE_ROW", staticsql);
		String[] pks =
		{
			"nsuk"
		};

		// Registered before the relationships and mapped statements below, because each of those
		// calls is made on this table object.
		thisTable = new EntityTable("product_type", ProductType.class, pks);

		// Each relationship pairs this table's nsuk with the child's product_type column, which is
		// what myRow.getRelations(Class) later follows.
		HashMap fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(Stock.class, fkmap, null);
		
		fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(ProductTypeSupplier.class, fkmap, null);
		
		fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(PtBinLoc.class, fkmap, null);
		
		// One map is reused for the last three child classes because they all use the same nsuk to
		// product_type pairing.
		fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(PtSerial.class, fkmap, null);
		thisTable.addRelationship(PtPart.class, fkmap, null);
		thisTable.addRelationship(PtOption.class, fkmap, null);
				

		Object[] cols =
		{
			"plu"
		};
		// Builds a select keyed on the plu column; findbyPlu passes its key map to this statement
		// name.
		thisTable.generateMSfromArray("product_type.SELECT_BY_PLU", cols, null, null);

		// Full Text Search
		HashMap keymap = new HashMap();
		// Links the plu column of pt_search to the plu of product_type, so matched search words
		// lead back to product types.
		keymap.put("plu", "plu");
        String[] searchcols = null;
		String[] searchheads = null;
        
		// Read once at class load, so the search columns keep whatever this setting was when the
		// class was first used.
		if (SystemConfiguration.showCostPriceInSearch()) {
			searchcols = new String[]{"plu", "descr", "supplier_ref", "curr_cost_price", "stock_value"};
			searchheads = new String[]{"PLU", "Description", "Supplier Reference", "Cost Price", "Stock Value"};        
		} else {
			searchcols = new String[]{"plu", "descr", "supplier_ref", "stock_value"};
			searchheads = new String[]{"PLU", "Description", "Supplier Reference", "Stock Value"};        
		}

		// Anonymous subclass: singleSearch and search are replaced so that an exact PLU, and for
		// search also a barcode, is tried before the word search.
		search = new FullTextSearch(getET(), "pt_search", searchcols, searchheads, keymap)
		{

			// Returns the product type whose PLU equals the input exactly, or null when there is
			// none.
			public BusinessObject singleSearch(String words)
			{
				ProductType thisProductType;
				try
				{
					thisProductType = findbyPlu(words);
					return thisProductType;
				} catch (JDataNotFoundException e1)
				{
					return null;
				}
			}
			
			// Returns a one-row model for a barcode or PLU hit; otherwise returns the superclass
			// word search with redundant product types removed.
			public DCSTableModel search(String words, Map clauses)
			{
				//First, check if this is a barcode we can deal with
                if(SystemConfiguration.isBarcodeScanning() && words.trim().length() == SystemConfiguration.BarcodeLength())//Matching Barcode Length
                {
	                // Only reached when barcode scanning is on and the trimmed input length equals
	                // the configured barcode length; for example, with a length of 13, input "
	                // 5012345678900 " qualifies.
	                try
                    {
                		//Retrieve the product type that matches the barcode
                		Integer ptNsuk = ie.galrirel.barcode.Barcode.getProductTypeNsuk(words);
                		// A null nsuk means the barcode matched no product type, so control falls
                		// through to the exact PLU lookup.
                		if(ptNsuk != null)
                		{
		                    ProductType thisProductType = ProductType.findbyPK(ptNsuk);
		                    // A single column holds the ProductType itself, both as the displayed
		                    // value and as the shadow value that callers read with
		                    // getShadowValueAt.
		                    DCSTableModel aTM = new DCSTableModel(
		                            new String[]
		                            {                        
		                                ""
		                            },   
		                            new Class[]
		                            {
		                                ProductType.class
		                            },  
		                            new String[]{""},
		                            new Class[]{ProductType.class});
		                    aTM.addDataRow(new String[]{""}, new Object[]{thisProductType});
		                    return aTM;
                		}
                    } catch (JDataNotFoundException e1)
                    {
                        //This search was not successful...carry on
                    }	   
                }
				
				// An exact PLU match wins over the word search, even when words would also match
				// other product types.
				try
				{
					ProductType thisProductType = findbyPlu(words);
					DCSTableModel aTM = new DCSTableModel(
							new String[]
							{
								""
							},
							new Class[]
							{
								ProductType.class
							},
							new String[]{""},
							new Class[]{ProductType.class});

					aTM.addDataRow(new String[]{""}, new Object[]{thisProductType});
					return aTM;
				} catch (JDataNotFoundException e1)
				{

					// No PLU matched, so the inherited word search runs, including the
					// supplier_ref column from the related table added after this class body.
					DCSTableModel tm = super.search(words, clauses);
					
					// Only display valid Product Types
					HashMap items = new HashMap();
					// The keys 0, 1, 2 and so on are given in ascending row order, so the highest
					// key holds the highest row index.
					int i = 0;
					for (int row = 0; row < tm.getRowCount(); row++)
					{
						ProductType aPT = (ProductType)tm.getShadowValueAt(row, 0);
						if (aPT.isRedundant()) {
							items.put(new Integer(i++), new Integer(row));
						}
					}
					if (items.size() > 0) {
						// Rows are removed from the highest index down so that earlier removals do
						// not shift rows still to be removed. For example, with redundant rows 1
						// and 3, row 3 goes first and row 1 is still in place. Each row is removed
						// from both the shadow table and the visible model to keep the two
						// aligned.
						for (int i1 = items.size() - 1; i1 >= 0; i1--) {
							Integer row = (Integer)items.get(new Integer(i1));
							tm.getShadowTable().removeRow(row.intValue());
							tm.removeRow(row.intValue());
						}
					}
					return tm;
				}
			}
		};

		
		// The join to pt_supplier is outer, so product types that have no supplier rows still
		// appear in search results.
		RelatedTable PTSupplier = new RelatedTable("pt_supplier");
		PTSupplier.setCols(new String[] {"supplier_ref"});
		PTSupplier.addFKColMap("nsuk", "product_type");
		PTSupplier.setOuter(true);
		search.addRelatedTable(PTSupplier);
	}

	/**
	 * A brand-new row is marked as in creation and given the defaults from initialise before any
	 * caller sets values.
	 */
	public ProductType()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		this.initialise();
	}

	/**
	 * Wraps an existing row as it stands; no defaults are applied.
	 */
	public ProductType(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * Copies the Product's code as the PLU, its nsuk as the product link, and its description and
	 * prices. This constructor does not call initialise, so other columns keep the values a new
	 * JDataRow has.
	 */
	public ProductType(Product aProduct)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		setPlu(aProduct.getCod());
		setProduct(aProduct.getNsuk());
		setDescr( aProduct.getDescription() );
		//Remember the original description
		descOriginal = aProduct.getDescription().trim();
		//Set the sell price
		setCurrSellPrice( aProduct.getSell() );
		//Remember the original sell price
		sellOriginal = getCurrSellPrice();
	
		//Set the cost price
		setCurrCostPrice( aProduct.getCost() );
		//Remember the original cost price
		costOriginal = getCurrCostPrice();
		
		setUnitCost(aProduct.getCost() );
		setLastCost(aProduct.getCost() );
		setRedundant("N");		
	}
	
	/**
	 * Defaults: money and counters are zero, unit "Each", stock lock "N", not redundant, and no
	 * last sell date.
	 */
	private void initialise()
	{
		this.setLastSellDate(null);
		this.setUnitCost( new BigDecimal(0) );
		this.setLastCost( new BigDecimal(0) );
		this.setStockValue( new BigDecimal(0) );
		this.setStockUnit("Each");
		this.setStockLock("N");
		this.setReorderLevel(0);
		this.setOpenLevel(0);
		this.setOpenContract(0);
		this.setStockLevel(0);
		this.setStockContract(0);
		this.setStockBatches(0);
		this.setStockFreeze(0);
		this.setCurrCostPrice(new BigDecimal(0));
		this.setCurrSellPrice(new BigDecimal(0));
		this.setCurrVatPrice(new BigDecimal(0));		
		this.setRedundant("N");		
	}

	public static final ProductType findbyPK(Integer key)
	{
		return (ProductType) thisTable.loadbyPK(key);
	}

	public static ProductType findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ProductType) thisTable.loadbyHashMap(key, mappedstatement);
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
		this.myRow = row;
	}

	public JDataRow getRow()
	{
		return this.myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}

	public void revert()
	{
		this.myRow.revert();
	}

	/**
	 * A row that was never saved is marked deleted, so saving it does nothing. An existing row is
	 * reverted to its previous values instead.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		} else
		{
			this.revert();
		}
	}

	/**
	 * Business View object may contain data from several tables so we accept that one action may correspond to several elements of work
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Marks the row as no longer in creation and snapshots its values without writing to the
		// database, after readyToSave.
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getProduct()
	{
		return myRow.getInt("product");
	}

	public final void setProduct(int value)
	{
		myRow.setInt("product", value);
	}

	public final int getStockBatches()
	{
		return myRow.getInt("stock_batches");
	}

	public final void setStockBatches(int value)
	{
		myRow.setInt("stock_batches", value);
	}

	public final void setStockBatches(Integer value)
	{
		// The Integer overload uses setInteger, so a null can be stored, which isnullStockBatches
		// then reports as true.
		myRow.setInteger("stock_batches", value);
	}

	public final boolean isnullStockBatches()
	{
		// Checks the raw column value, because the int getter cannot show a null.
		if (myRow.getColumnValue("stock_batches") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getStockValue()
	{
		return myRow.getBigDecimal("stock_value");
	}

	public final void setStockValue(BigDecimal value)
	{
		myRow.setBigDecimal("stock_value", value);
	}

	public final boolean isnullStockValue()
	{
		if (myRow.getColumnValue("stock_value") == null)
		{
			return true;
		}
		return false;
	}

	public final int getStockLevel()
	{
		return myRow.getInt("stock_level");
	}

	public final void setStockLevel(int value)
	{
		myRow.setInt("stock_level", value);
	}

	public final void setStockLevel(Integer value)
	{
		myRow.setInteger("stock_level", value);
	}

	public final boolean isnullStockLevel()
	{
		if (myRow.getColumnValue("stock_level") == null)
		{
			return true;
		}
		return false;
	}

	public final int getReorderLevel()
	{
		return myRow.getInt("reorder_level");
	}

	public final void setReorderLevel(int value)
	{
		myRow.setInt("reorder_level", value);
	}

	public final void setReorderLevel(Integer value)
	{
		myRow.setInteger("reorder_level", value);
	}

	public final boolean isnullReorderLevel()
	{
		if (myRow.getColumnValue("reorder_level") == null)
		{
			return true;
		}
		return false;
	}

	public final int getStockContract()
	{
		return myRow.getInt("stock_contract");
	}

	public final void setStockContract(int value)
	{
		myRow.setInt("stock_contract", value);
	}

	public final void setStockContract(Integer value)
	{
		myRow.setInteger("stock_contract", value);
	}

	public final boolean isnullStockContract()
	{
		if (myRow.getColumnValue("stock_contract") == null)
		{
			return true;
		}
		return false;
	}

	public final String getStockLock()
	{
		return myRow.getString("stock_lock");
	}

	public final void setStockLock(String value)
	{
		myRow.setString("stock_lock", value);
	}

	public final boolean isnullStockLock()
	{
		if (myRow.getColumnValue("stock_lock") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getCurrCostPrice()
	{
		return myRow.getBigDecimal("curr_cost_price");
	}

	public final void setCurrCostPrice(BigDecimal value)
	{
		myRow.setBigDecimal("curr_cost_price", value);
	}

	public final boolean isnullCurrCostPrice()
	{
		if (myRow.getColumnValue("curr_cost_price") == null)
		{
			return true;
		}
		return false;
	}

	public final int getOpenLevel()
	{
		return myRow.getInt("open_level");
	}

	public final void setOpenLevel(int value)
	{
		myRow.setInt("open_level", value);
	}

	public final void setOpenLevel(Integer value)
	{
		myRow.setInteger("open_level", value);
	}

	public final boolean isnullOpenLevel()
	{
		if (myRow.getColumnValue("open_level") == null)
		{
			return true;
		}
		return false;
	}

	public final int getStockFreeze()
	{
		return myRow.getInt("stock_freeze");
	}

	public final void setStockFreeze(int value)
	{
		myRow.setInt("stock_freeze", value);
	}

	public final void setStockFreeze(Integer value)
	{
		myRow.setInteger("stock_freeze", value);
	}

	public final boolean isnullStockFreeze()
	{
		if (myRow.getColumnValue("stock_freeze") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getCurrVatPrice()
	{
		return myRow.getBigDecimal("curr_vat_price");
	}

	public final void setCurrVatPrice(BigDecimal value)
	{
		myRow.setBigDecimal("curr_vat_price", value);
	}

	public final boolean isnullCurrVatPrice()
	{
		if (myRow.getColumnValue("curr_vat_price") == null)
		{
			return true;
		}
		return false;
	}

	public final String getDescr()
	{
		return myRow.getString("descr");
	}

	public final void setDescr(String value)
	{
		myRow.setString("descr", value);
	}

	public final boolean isnullDescr()
	{
		if (myRow.getColumnValue("descr") == null)
		{
			return true;
		}
		return false;
	}

	public final String getStockUnit()
	{
		return myRow.getString("stock_unit");
	}

	public final void setStockUnit(String value)
	{
		myRow.setString("stock_unit", value);
	}

	public final boolean isnullStockUnit()
	{
		if (myRow.getColumnValue("stock_unit") == null)
		{
			return true;
		}
		return false;
	}

	public final String getRedundant()
	{
		return myRow.getString("redundant");
	}

	public final void setRedundant(String value)
	{
		myRow.setString("redundant", value);
	}

	public final boolean isnullRedundant()
	{
		if (myRow.getColumnValue("redundant") == null)
		{
			return true;
		}
		return false;
	}	
	public final String getPlu()
	{
		return myRow.getString("plu");
	}

	public final void setPlu(String value)
	{
		myRow.setString("plu", value);
	}

	public final boolean isnullPlu()
	{
		if (myRow.getColumnValue("plu") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal value)
	{
		myRow.setBigDecimal("unit_cost", value);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final int getOpenContract()
	{
		return myRow.getInt("open_contract");
	}

	public final void setOpenContract(int value)
	{
		myRow.setInt("open_contract", value);
	}

	public final void setOpenContract(Integer value)
	{
		myRow.setInteger("open_contract", value);
	}

	public final boolean isnullOpenContract()
	{
		if (myRow.getColumnValue("open_contract") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getCurrSellPrice()
	{
		return myRow.getBigDecimal("curr_sell_price");
	}

	public final void setCurrSellPrice(BigDecimal value)
	{
		myRow.setBigDecimal("curr_sell_price", value);
	}

	public final boolean isnullCurrSellPrice()
	{
		if (myRow.getColumnValue("curr_sell_price") == null)
		{
			return true;
		}
		return false;
	}

	public final Date getLastSellDate()
	{
		return myRow.getDate("last_sell_date");
	}

	public final void setLastSellDate(Date value)
	{
		myRow.setDate("last_sell_date", value);
	}

	public final boolean isnullLastSellDate()
	{
		if (myRow.getColumnValue("last_sell_date") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getLastCost()
	{
		return myRow.getBigDecimal("last_cost");
	}

	public final void setLastCost(BigDecimal value)
	{
		myRow.setBigDecimal("last_cost", value);
	}

	public final boolean isnullLastCost()
	{
		if (myRow.getColumnValue("last_cost") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	/**
	 * check that the row is ready to save/persist
	 */
	private final void readyToSave() throws JDataUserException
	{
		if( this.getStockLevel() < 1 )
		{
			return;
		}
	}

	/**
	 * Throws only when a different row (one with another nsuk) already holds the PLU. For example,
	 * if this row's nsuk is 10 and PLU "ABC" belongs to nsuk 12, it throws; if "ABC" belongs to
	 * nsuk 10, it passes.
	 */
	public final void validateUniquePLU(String aPLU)
	{
		try
		{
			ProductType pt = findbyPlu(aPLU);
			if( pt.getNsuk() != this.getNsuk() )
			{
				throw new RuntimeException("Product Type already exists with that PLU");
			}
		}
		catch(JDataNotFoundException jdnfe)
		{
			// fine - thats expected
		}
	}
	
	/**
	 * Removes every pt_search row for the current PLU, so it must run while getPlu still returns
	 * the PLU whose words are to be removed.
	 */
	private void clearSearchWords()
	{
		MappedStatement stmt = MappedStatement.getRegisteredMS("pt_search.DELETE_ROW");
		stmt.setString("Plu", this.getPlu());
		Helper.executeUpdate(stmt);
	}
	


	/**
	 * Clears the old words first, so words from an earlier description or supplier list do not
	 * remain.
	 */
	public final void createSearchWords()
	{
		this.clearSearchWords();

		// The insert statement is registered on first use only. Its VALUES order is word then plu,
		// which matches the column order of pt_search.
		if (MappedStatement.isRegisteredMS("pt_search.INSERT_SEARCH") == false)
		{
			String sql = "INSERT INTO pt_search VALUES ( :word, :plu )";
			MappedStatement.registerMS("pt_search.INSERT_SEARCH", sql);
		}

		// A set, so a word produced twice (for example the same supplier ref on two suppliers) is
		// inserted once.
		HashSet words = new HashSet();

		words.add(this.getPlu());
		System.out.println("adding PLU word " + this.getPlu());

		// Splits the description on whitespace and keeps tokens longer than two characters,
		// uppercased. For example, "Box of red pens" gives BOX, RED and PENS. The PLU above is
		// added without uppercasing.
		StringTokenizer strtok = new StringTokenizer(this.getDescription());
		while (strtok.hasMoreTokens())
		{
			String currentWord = strtok.nextToken();
			if (currentWord.length() > 2)
			{
				System.out.println("adding decsription word " + currentWord);
				words.add(currentWord.toUpperCase());
			}
		}
		//Add supplier ref to search words too
		List ptSuppliers = this.listPTSuppliers();
		// Supplier refs of suppliers marked deleted are skipped, and the rest are uppercased
		// before being added.
		Iterator iter = ptSuppliers.iterator();
		while (iter.hasNext())
		{
			ProductTypeSupplier currentSupplier = (ProductTypeSupplier) iter.next();
			if(!currentSupplier.isDeleted())
			{
				System.out.println("adding supplier ref " + currentSupplier.getSupplierRef());	
				words.add(currentSupplier.getSupplierRef().toUpperCase());
			}
		}
		
		// persist the search words

		MappedStatement statement = MappedStatement.getRegisteredMS("pt_search.INSERT_SEARCH");

		Iterator iter1 = words.iterator();
		while (iter1.hasNext())
		{
			String currentWord = (String) iter1.next();
			System.out.println("saving " + this.getPlu() + " word " + currentWord);
			// Parameters are cleared and bound again for each word, because one statement object
			// is reused for every insert.
			statement.clearParameters();
			statement.setString("word", currentWord);
			statement.setString("plu", this.getPlu());
			Helper.executeUpdate(statement);
		}
		statement.finish();
	}
	
	/**
	 * Has this price been changed?
	 */
	
	public final boolean isPriceChanged()
	{
		// A row never persisted always reports false, and only a change to curr_cost_price counts;
		// sell price changes are not checked.
		if (!isPersistent())
		{
			return false;
		}
		//Find out if the price has changed
		return myRow.isColChanged("curr_cost_price");
	}

	public final void save() throws JDataUserException
	{
		// The readiness check runs before the transaction starts, so anything it throws leaves no
		// transaction open.
		this.readyToSave();

		DBConnection.startTransaction("ProductTypeSave");
		try
		{
			this.getProduct();
			
			//check the PLU is unique
			this.validateUniquePLU(this.getPlu());
			
			// check if a Plu has been deleted
			if( isDeleted())
			{
				// A deleted product type's search words are removed in the same transaction as the
				// row, so a rollback restores both.
				this.clearSearchWords();
			}
			
			myRow.save();
			DBConnection.commit("ProductTypeSave");
		} catch (Throwable t)
		{
			t.printStackTrace();
			DBConnection.rollback("ProductTypeSave");
			throw new JDataRuntimeException("Error Saving Product Type: " + t.getClass().getName() + " " + t.getMessage(), t);
		}

	}

	public String toString()
	{
		return myRow.toString();
	}

	//custom methods

	public static final ProductType findbyPK(int nsuk)
	{
		return findbyPK(new Integer(nsuk));
	}

	//combo of the product types used for transport
	public static final DCSComboBoxModel getTransportCBM()
	{
		// Product types whose PLU equals a transport code, labelled by description. Built from one
		// query on first call.
		if (transportCBM == null)
		{
			transportCBM = new DCSComboBoxModel();

                      ResultSet documentRS = Helper.executeQuery("select product_type.* from product_type, transport where transport.cod = product_type.plu");
			try
			{
				while (documentRS.next())
				{
					EntityTable et = getET();
					ProductType aProductType = (ProductType) et.generateBOfromRS(documentRS);
					transportCBM.addElement(aProductType.getDescr(), aProductType);
				}

			} catch (SQLException e)
			{
				throw new JDataRuntimeException("SQLError:", e);
			}
		}
		return transportCBM;
	}

	/**
	 * The input includes VAT. It is converted to the VAT-exclusive amount using the product's VAT
	 * code, and that is what gets stored.
	 */
	public void setSellPriceIncVat(BigDecimal adbl_Value)
	{
		this.setCurrSellPrice(Vat.vatExclusive(this.getMyProduct().getVcode(), adbl_Value));
	}

	/**
	 * Derived on each call from the stored exclusive price and the product's VAT code; it is not
	 * stored.
	 */
	public BigDecimal getSellPriceIncVat()
	{
		return Vat.vatInclusive(this.getMyProduct().getVcode(), this.getCurrSellPrice());
	}

	public List getStock()
	{
		return myRow.getRelations(Stock.class);
	}
	
	public List listSerials()
	{
		return this.myRow.getRelations(PtSerial.class);
	}

	/**
	 * Sums the physical quantity over every related Stock row; with no stock rows the total is
	 * zero.
	 */
	public BigDecimal getTotalPhysicalStock()
	{
		BigDecimal totalQuantity = new BigDecimal(0);

		List thisList = this.getStock();
		Iterator it = thisList.iterator();
		while (it.hasNext())
		{
			Stock thisStock = (Stock) it.next();
			totalQuantity = totalQuantity.add(thisStock.getQtyPhysical());
		}

		return totalQuantity;
	}

	public BigDecimal getTotalUninspected()
	{
		BigDecimal totalQuantity = new BigDecimal(0);

		List thisList = this.getStock();
		Iterator it = thisList.iterator();
		while (it.hasNext())
		{
			Stock thisStock = (Stock) it.next();
			totalQuantity = totalQuantity.add(thisStock.getQtyUninspected());
		}

		return totalQuantity;
	}

	/**
	 * Callers rely on a JDataNotFoundException when no row has this PLU, as exists and
	 * validateUniquePLU show.
	 */
	public static ProductType findbyPlu(String thisPlu)
	{
		HashMap key = new HashMap();
		key.put("plu", thisPlu);
		return (ProductType) findbyHashMap(key, "product_type.SELECT_BY_PLU");
	}

	/**
	 * True when the PLU lookup succeeds; the not-found exception is turned into false.
	 */
	public static boolean exists(String thisPlu)
	{
		boolean result = false;
		try
		{
			findbyPlu(thisPlu);
			result = true;
		} catch (JDataNotFoundException jdnfe)
		{
			// fine thats expected
		}
		return result;
	}
	/**
	 * The ptsupp argument is the nsuk of a supplier row. Its product type nsuk is read, and that
	 * product type's cost is updated through ProductTypeDB, which works apart from any ProductType
	 * object already in memory.
	 */
	public static void setProductCostPrice(int ptsupp, BigDecimal cost) throws DCException
	{
		try
		{
			HashMap map = new HashMap();
			int nsuk = 0;
			
			map.put("nsuk", new Integer(ptsupp));
			PTSupplierDB pts = new PTSupplierDB(map);
			
			nsuk = pts.getProductType();
			
			map = new HashMap();
			map.put("nsuk", new Integer(nsuk));
			ProductTypeDB pt = new ProductTypeDB(map);
			pt.setCostPrice(cost);
			pt.update();
			
			map = null;
			pts = null;
			pt = null;
		}
		catch	(DCException	dce)
		{
			throw	dce;
		}
    
	}

	public static final FullTextSearch getFTS(){
		return search;		
	}
	
	public String getDescription()
	{
		return this.getDescr(); 
	}

	/**
	 * A null column counts as not redundant, and only exactly "Y" counts as redundant; "y" or "N"
	 * give false.
	 */
	public final boolean isRedundant()
	{
		if(this.isnullRedundant()){
			return false;
		}

		if(this.getRedundant().equals("Y")){
			return true;
		}
		
		return false;
	}

	/**
	 * An unsaved product type gets an empty Vector, since it has no stored children yet. Items
	 * added to it stay in this cache.
	 */
	public final List listPTSuppliers()
	{
		if (myPTSuppliers == null)
		{
			if (this.isPersistent() == false)
			{
				myPTSuppliers = new Vector();
			} else
			{
				myPTSuppliers = myRow.getRelations(ProductTypeSupplier.class);
			}
		}
		return myPTSuppliers;
	}
	
	public final List listPTParts()
	{
		if (myPTParts == null)
		{
			if (this.isPersistent() == false)
			{
				myPTParts = new Vector();
			} else
			{
				myPTParts = myRow.getRelations(PtPart.class);
			}
		}
		return myPTParts;
	}
	
	public final List listPTOptions()
	{
		if (myPTOptions == null)
		{
			if (this.isPersistent() == false)
			{
				myPTOptions = new Vector();
			} else
			{
				myPTOptions = myRow.getRelations(PtOption.class);
			}
		}
		return myPTOptions;
	}


	public final List listBinLocations()
	{
		if (myBinLocations == null)
		{
			if (this.isPersistent() == false)
			{
				myBinLocations = new Vector();
			} else
			{
				myBinLocations = myRow.getRelations(PtBinLoc.class);
			}
		}
		return myBinLocations;
	}
	
	public final void unMapToPlant() {
		
	}
	
	public final void mapToPlant() {
		
		
	}

	/**
	 * Loaded once from GiDetail for this nsuk; useGID and freeGID then move entries between this
	 * list and the used list.
	 */
	public final List getMyFreeGIDs() {
		if (myFreeGIDs == null) {
			myFreeGIDs = ie.galrirel.PurchaseOrder.GiDetail.listFreeForProductType(this.getNsuk());
		}
		return myFreeGIDs;
	}

	
	/**
	 * Tells whether the free serial list has been loaded or set yet, without triggering the load
	 * that getMyFreeSerials would do.
	 */
	public final boolean isnullMyFreeSerials() {
		if (myFreeSerials == null) {
			return true;
		} 
		return false;
	}
	
	public final List getMyFreeSerials() {
		if (myFreeSerials == null) {
			myFreeSerials = ie.galrirel.accounts.stock.PtSerial.listFreeForProductType(this.getNsuk());
		}
		return myFreeSerials;
	}
	
	/**
	 * Replaces the cached list outright; getMyFreeSerials will not reload while a non-null list is
	 * held.
	 */
	public final void setMyFreeSerials(List serials) {
			myFreeSerials = serials;
	}
	
	
	/**
	 * The used list starts empty and is filled only by useSerial, or replaced by setMyUsedSerials.
	 */
	public final List getMyUsedSerials() {
		if (myUsedSerials == null) {
			myUsedSerials = new Vector();
		}		
		return myUsedSerials;
	}
	
	public final void setMyUsedSerials(List serials) {
			myUsedSerials = serials;
	}
	
	public final DCSComboBoxModel getFreeSerialLocationsCBM(){
    	
    	// Distinct depot locations that hold serials with stat 0 for this product type, built
    	// fresh on every call. The nsuk is appended as an int, and each entry is labelled by depot
    	// descr with location as its value.
    	String sql = new StringBuffer()
			.append("select ")
			.append("DISTINCT GI.location,")
			.append(" L.descr ")
			.append("from ")
			.append("gi_detail GI, ")
			.append("pt_serial PTS, ")
			.append("depot L ")
			.append("where ")
            .append("GI.nsuk = PTS.gi_detail and ")
            .append("  PTS.stat = 0 and ")
			.append("  GI.location = L.cod and ")
			.append("  PTS.product_type = " )
			.append(this.getNsuk())
            .toString();

		DCSComboBoxModel result =  Helper.buildDCSComboFromSQL(sql, "descr", "location");
		return result;
    }


	public final List getMyUsedGIDs() {
		if (myUsedGIDs == null) {
			myUsedGIDs = new Vector();
		}		
		return myUsedGIDs;
	}

	/**
	 * Adds to the free list before removing from the used list. List.remove matches by equals and
	 * has no effect when the item is absent.
	 */
	public final void freeGID( GiDetail aGID) {
		this.getMyFreeGIDs().add( aGID );
		this.getMyUsedGIDs().remove(aGID);
	}
	
	public final void useGID( GiDetail aGID) {
		this.getMyFreeGIDs().remove( aGID );
		this.getMyUsedGIDs().add(aGID);
	}

	public final void freeSerial( PtSerial aSerial )
	{
		this.getMyFreeSerials().add( aSerial );
		this.getMyUsedSerials().remove( aSerial );
	}

	public final void useSerial( PtSerial aSerial )
	{
		this.getMyFreeSerials().remove( aSerial );
		this.getMyUsedSerials().add( aSerial );
	}

	public Money getUnitCostAsMoney() {
		Money result = new Money( this.getUnitCost() );
		return result;
		
	}

    public ie.galrirel.accounts.common.PriceItem getPriceItem(int priceList, int discStruct)
    {
        PriceItem thisPriceItem = null;

        ResultSet rsPriceList = null;
                      
        PreparedStatement obj_Statement = null;

        try
        {
            // The three parameters are the product type nsuk, the price list and the discount
            // structure, in that order.
            obj_Statement = ie.galrirel.JData.Helper.prepareSP("{call getpluprices(?,?,?)}");
            obj_Statement.setInt(1, this.getNsuk());
            obj_Statement.setInt(2, priceList);
            obj_Statement.setInt(3, discStruct);
            rsPriceList = obj_Statement.executeQuery();
            rsPriceList.next();
            
            // A status of 1 or -1 in the first column means there is no usable price, so null is
            // returned and the finally block still closes the statement and result set.
            if(rsPriceList.getInt(1) == 1){
                return thisPriceItem;                
            }
            
            if(rsPriceList.getInt(1) == -1){
                return thisPriceItem;                
            }
            
            
            BigDecimal costPrice = new BigDecimal(0);
            BigDecimal orginalPrice = new BigDecimal(0);
            Money selling = null;
            BigDecimal sellingPrice = new BigDecimal(1);
            BigDecimal discPercent = new BigDecimal(0);
            BigDecimal vatValue = new BigDecimal(0);
            BigDecimal listPrice = new BigDecimal(0);
            BigDecimal standardPrice = null;
            BigDecimal promoPrice = null;
            
            // Result columns used: 8 cost, 9 VAT code, 11 standard, 12 promo, 13 list, 15 discount
            // percent and 17 sell price type.
            int vatCode = rsPriceList.getInt(9);
            costPrice = new BigDecimal(rsPriceList.getDouble(8));
            
            standardPrice = new BigDecimal(rsPriceList.getDouble(11));
            promoPrice = new BigDecimal(rsPriceList.getDouble(12));
            listPrice = new BigDecimal(rsPriceList.getDouble(13));

            int sellPriceType = rsPriceList.getInt(17);
            // Picks the price passed to PriceItem as its list price: type 1 uses the promo price,
            // type 2 keeps column 13, and anything else uses the standard price. For example, type
            // 3 with standard 10, promo 8 and list 12 gives 10.
            switch(sellPriceType)
            {
	            case 1: //Promo
	            {
	                listPrice = promoPrice;
	                break;
	            }
	            case 2: //keep the list price
	            {
	                break;
	            }
	            case 3: //Standard
	            default:
	            {
	                listPrice = standardPrice;
	                break;
	            }
            }
            discPercent = new BigDecimal(rsPriceList.getDouble(15));
            
            thisPriceItem = new PriceItem(costPrice,
                                          listPrice,
                                          discPercent,
                                          (short)vatCode
                                          );
            
        } 
        catch (SQLException e)
        {
            // A database error also gives null, so callers cannot tell it apart from a missing
            // price.
            return thisPriceItem;
        }
        finally
        {
            Helper.close(rsPriceList);
            Helper.close(obj_Statement);
        }
        
        return thisPriceItem;
    }

	public Product getMyProduct()
	{
		// The first lookup is kept, so later calls return that same Product even if setProduct
		// changes the link afterwards.
		if(this.thisProduct != null)
		{
			return this.thisProduct;
		}
		
		this.thisProduct = Product.findbyPK(this.getProduct());
		
		return this.thisProduct;
	}

	public boolean isSpecialOrder()
	{
		// Loads the Product again on each call instead of using the getMyProduct cache, then
		// compares its stock type code.
		Product myProd = Product.findbyPK(this.getProduct());
		if(myProd.getStockType().equals(ProductClassification.ONCE_OFF_ORDERS.getCode()))
		{
			return true;
		}
		return false;
	}
	
	public boolean isRegularlyStockedItem()
	{
		Product myProd = Product.findbyPK(this.getProduct());
		if(myProd.getStockType().equals(ProductClassification.REGULAR_STOCK_ITEM.getCode()))
		{
			return true;
		}
		return false;
	}

	/**
	 * @return the product of this product type, or null if it is not found
	 */
	public Product getProductObject()
	{
		Product aProduct = null;
	
		try
		{
			aProduct = Product.findbyPK(this.getProduct());
			
			return aProduct;
		}
		catch (JDataNotFoundException jdnfe)
		{
			return null;
		}
	}
	
	
}
