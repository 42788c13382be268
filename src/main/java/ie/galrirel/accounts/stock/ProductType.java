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
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Business object over one product_type row keyed by nsuk. Stock, supplier, bin location, serial,
 * part and option rows link to it through their product_type column.
 */
public class ProductType implements BusinessObject, Describable
{
	private static EntityTable thisTable;
	private static FullTextSearch search = null;
	private JDataRow myRow = null;
	private Product thisProduct = null;
	private String descOriginal = null;
	private String supplierRef = "";
	private BigDecimal sellOriginal;

	private BigDecimal costOriginal;
	private java.util.List myFreeGIDs = null;
	private java.util.List myUsedGIDs = null;
	private java.util.List myFreeSerials = null;
	private java.util.List myUsedSerials = null;
	private java.util.List myPTSuppliers = null;
	private java.util.List myBinLocations = null;
	private java.util.List myPTParts = null;
	private java.util.List myPTOptions = null;

	/**
	 * Order matters here. The delete statement must be registered before any clearSearchWords
	 * call. thisTable must exist before the FullTextSearch is built, because the search is
	 * constructed from getET().
	 */
	static 
	{
		//-----------------------------------------------
		// Register an SQL statement for clearing out a single products search
		// words
		//-----------------------------------------------
		String staticsql = "DELETE FROM pt_search WHERE plu = :Plu ";

		MappedStatement.registerMS("pt_search.DELETE_ROW", staticsql);
		
		//--------------------------------
		//Setup our entity table...
		//--------------------------------
		String[] pks = new String[]
		{ "nsuk" };

		thisTable = new EntityTable("product_type", ProductType.class, pks);
		HashMap fkmap = new HashMap();

		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(Stock.class, fkmap, null);
		
		//setup our supplier relationship
		fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(ProductTypeSupplier.class, fkmap, null);

		// setup our pt bin locations
		fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(PtBinLoc.class, fkmap, null);
		
		//setup our serial, part and option relationships
		fkmap = new HashMap();
		fkmap.put("nsuk", "product_type");
		thisTable.addRelationship(PtSerial.class, fkmap, null);
		thisTable.addRelationship(PtPart.class, fkmap, null);
		thisTable.addRelationship(PtOption.class, fkmap, null);

		//--------------------------------
		//Setup mapped statements for custom finders
		//--------------------------------
		String[] cols = new String[]
		{ "plu" };

		thisTable.generateMSfromArray("product_type.SELECT_BY_PLU", cols, null, null);

		//--------------------------------
		// Sort out our full text searching
		//--------------------------------
		HashMap keymap = new HashMap();

		keymap.put("plu", "plu");

		String[] searchcols = null;
		String[] searchheads = null;

		// The search columns are chosen once, at class load. Changing the cost-price setting later
		// has no effect until the class is loaded again.
		if (SystemConfiguration.showCostPriceInSearch())
		{
			searchcols = new String[]
			{ "plu", "descr", "supplier_ref", "curr_cost_price", "stock_value" };
			searchheads = new String[]
			{ "PLU", "Description", "Supplier Part No.", "Cost Price",
					"Stock Value" };
		}
		else
		{
			searchcols = new String[]
			{ "plu", "descr", "supplier_ref", "stock_value" };
			searchheads = new String[]
			{ "PLU", "Description", "Supplier Part No.", "Stock Value" };
		}

		//Do our full text search
		search = new FullTextSearch(getET(), "pt_search", searchcols,
				searchheads, keymap)
		{
			public BusinessObject singleSearch(String SearchTerm)
			{
				//try the straight PLU route first
				try
				{
					return ProductType.findbyPlu(SearchTerm);
				}
				catch (JDataNotFoundException e1)
				{
					return null;
				}
			}

			public DCSTableModel search(String SearchTerm, Map groups)
			{
				// The barcode route is tried only when the trimmed term is exactly the configured
				// barcode length. A null term throws on trim().
				if (SystemConfiguration.isBarcodeScanning() && SearchTerm.trim().length() == SystemConfiguration.BarcodeLength())
				{
					try
					{
						Integer ptNsuk = ie.galrirel.barcode.Barcode.getProductTypeNsuk(SearchTerm);
						// A null nsuk or a missing product type falls through to the PLU lookup
						// below, rather than ending the search.
						if (ptNsuk != null)
						{
							ProductType thisProductType = ProductType.findbyPK(ptNsuk);
							DCSTableModel aTM = new DCSTableModel(new String[]
							{ "" }, new Class[]
							{ ProductType.class }, new String[]
							{ "" }, new Class[]
							{ ProductType.class });
							aTM.addDataRow(new String[]
							{ "" }, new Object[]
							{ thisProductType });
							return aTM;
						}
					}
					catch (JDataNotFoundException e1)
					{
					}
				}
				//does SearchTerm look like a real PLU?
				try
				{
					// An exact PLU match returns that one product type even if it is redundant.
					// Only full text results are filtered.
					ProductType thisProductType = ProductType.findbyPlu(SearchTerm);

					DCSTableModel aTM = new DCSTableModel(new String[]
					{ "" }, new Class[]
					{ ProductType.class }, new String[]
					{ "" }, new Class[]
					{ ProductType.class });
					aTM.addDataRow(new String[]
					{ "" }, new Object[]
					{ thisProductType });

					return aTM;
				}
				catch (JDataNotFoundException e1)
				{
					DCSTableModel tm = super.search(SearchTerm, groups);
					HashMap items = new HashMap();
					int i = 0;

					// collect the rows of redundant product types
					for (int row = 0; row < tm.getRowCount(); row++)
					{
						ProductType aPT = (ProductType) tm.getShadowValueAt(
								row, 0);

						if (aPT.isRedundant())
						{
							// Keys count up from 0 in row order, so key i1 gives the i1-th
							// redundant row in ascending order. For example, redundant rows 2 and
							// 5 are stored as 0->2 and 1->5.
							items.put(new Integer(i), new Integer(row));
							i++;
						}
					}

					// remove them from the end so earlier row indexes stay valid
					if (items.size() > 0)
					{
						for (int i1 = items.size() - 1; i1 >= 0; i1--)
						{
							Integer row = (Integer) items.get(new Integer(i1));

							// The shadow table and the visible model are removed at the same index
							// so their rows stay paired. With rows 2 and 5, row 5 goes first and
							// row 2 is still at index 2.
							tm.getShadowTable().removeRow(row.intValue());
							tm.removeRow(row.intValue());
						}
					}

					return tm;
				}
			}
		};

		//setup our main search table relationships allowing extension of our
		// search
		// to other tables.
		RelatedTable PTSupplier = new RelatedTable("pt_supplier");
		PTSupplier.setCols(new String[]
		{ "supplier_ref" });
		PTSupplier.addFKColMap("nsuk", "product_type");
		// An outer join keeps product types that have no pt_supplier row in the results.
		PTSupplier.setOuter(true);

		search.addRelatedTable(PTSupplier);
		// The clause is only added when the PTS_ACTIVE group is requested, with :PARAM filled from
		// that group's value.
		search.addRelatedClause("PTS_ACTIVE", "pt_supplier.active = :PARAM");
	}

	/**
	 * Default Constructor.
	 */
	public ProductType()
	{
		//create our row.
		myRow = new JDataRow(thisTable);
		// The row is marked in creation before the defaults are written.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor to complete our BO.
	 * 
	 * @param dr
	 *            The JDataRow that will be encapsulated such that all calls to
	 *            getCol/setCol comfortably map to this underlying JDataRow.
	 */
	public ProductType(JDataRow dr)
	{
		// Wraps an existing row without initialise(). The description, sell and cost originals
		// stay null.
		myRow = dr;
	}

	/**
	 * Constructor that takes a Product as a parameter. Product must already have a primary key allocated to it.
	 * 
	 * The sell and cost prices are taken from the Product.
	 * Convenience method for creating a new Product Type when given an existing Product.
	 * @param aProduct
	 */
	public ProductType(Product aProduct) 
	{
		// initialise() is not called. Only the columns set below are filled, so stock levels,
		// stock unit and lock stay unset. A null product description throws on trim().
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		
		setPlu(aProduct.getCod());
		setProduct(aProduct.getNsuk());
		setDescr(aProduct.getDescription());
		// The original description is kept trimmed, while descr itself is stored exactly as given.
		descOriginal = aProduct.getDescription().trim();
		setCurrSellPrice(aProduct.getSell());
		sellOriginal = getCurrSellPrice();
		setCurrCostPrice(aProduct.getCost());
		costOriginal = getCurrCostPrice();
		setUnitCost(aProduct.getCost());
		setLastCost(aProduct.getCost());
		setRedundant("N");

	}

	private void initialise()
	{
		setLastSellDate(null);
		// new BigDecimal(0.00) from a double gives 0 with scale 0.
		setUnitCost(new BigDecimal(0.00));
		setLastCost(new BigDecimal(0.00));
		setStockValue(new BigDecimal(0.00));
		setStockUnit("Each");
		setStockLock("N");
		setReorderLevel(0);
		setOpenLevel(0);
		setOpenContract(0);
		setStockLevel(0);
		setStockContract(0);
		setStockBatches(0);
		setStockFreeze(0);
		setCurrCostPrice(new BigDecimal(0.00));
		setCurrSellPrice(new BigDecimal(0.00));
		setCurrVatPrice(new BigDecimal(0.00));
		setRedundant("N");
	}

	/**
	 * Static method to allow the retrieval of this business object based on its
	 * primary key.
	 * 
	 * @param key
	 *            The value of the primary key for which the record is to be
	 *            retrieved.
	 * @return The associated business object.
	 */
	public static final ProductType findbyPK(Integer key)
	{
		return (ProductType) thisTable.loadbyPK(key);
	}

	/**
	 * find business object using a hashmap instead of the PK
	 * 
	 * @param key
	 *            hashmap filled with keys and values to be found
	 * @param mappedstatement
	 *            String with registered mapped statement
	 * @return Either the found business object or throws a notfound exception
	 */
	public static ProductType findbyHashMap(HashMap key,
			String mappedstatement)
	{
		return (ProductType) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Does the usual thing to delete a BO. Not really that nice but it handles
	 * all the tricky stuff.
	 */
	public final void setDeleted()
	{
		//tell our underlying JDataRow of our intent to remove the underlying
		// data
		myRow.setDeleted();
	}

	/**
	 * This method turns off the internal deleted flag on our JDataRow
	 *  
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Method to tell if a business object has been deleted since it was
	 * retrieved from the db.
	 * 
	 * @return True only if it has been thrown away and is no longer persistent
	 *         in the db.
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Method to allow us to set our row the BO uses to reference data
	 *  
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Helper method that allows simple access to our JDataRow
	 *  
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Helper to return our Entity table.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * A more specific version of equals. In this instance we ask if our JData
	 * row is for the same data in the database.
	 */
	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}

	/**
	 * This method simply reverts our JDataRow
	 *  
	 */
	public void revert()
	{
		this.myRow.revert();
	}

	/**
	 * Convenience method to drop the changes made to this business object.
	 * 
	 * Will allow the retrieval of data maintained on the db should it be
	 * persistent or the destruction of the bo should it not yet be of anything
	 * upstairs.
	 */
	public final void cancel()
	{
		//cancel changes to our bo. thats it!
		if (this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	/**
	 * Used to bring our bo out of the in creation state so it can now be saved
	 * or just used again like a normal bo in memory.
	 * @throws JDataUserException
	 * 
	 */
	public final void virtualSave() throws JDataUserException
	{
		//check to see if our data is in a reasonable state for saving
		//throws exception indicating why not if need be
		readyToSave();
		// Clearing the creation flag and taking a snapshot means a later revert() or cancel()
		// returns to this state instead of deleting the row.
		this.myRow.setInCreation(false);
		myRow.snapShot();

		return;
	}

	/**
	 * Get the product associated with this product type record.
	 * 
	 * @return gets product as stored in db
	 */
	public final int getProduct()
	{
		return myRow.getInt("product");
	}

	/**
	 * Sets the product associated with this product type record.
	 */
	public final void setProduct(int value)
	{
		myRow.setInt("product", value);
	}

	/**
	 * Number of batches held
	 * 
	 * @return gets stock_batches as stored in db
	 */
	public final int getStockBatches()
	{
		return myRow.getInt("stock_batches");
	}

	/**
	 * Number of batches held
	 */
	public final void setStockBatches(int value)
	{
		myRow.setInt("stock_batches", value);
	}

	public final void setStockBatches(Integer value)
	{
		myRow.setInteger("stock_batches", value);
	}

	public final boolean isnullStockBatches()
	{
		if (myRow.getColumnValue("stock_batches") == null)
			return true;
		else
			return false;
	}

	/**
	 * Total stock value.
	 * 
	 * @return gets stock_value as stored in db
	 */
	public final BigDecimal getStockValue()
	{
		return myRow.getBigDecimal("stock_value");
	}

	/**
	 * Total stock value.
	 */
	public final void setStockValue(BigDecimal value)
	{
		myRow.setBigDecimal("stock_value", value);
	}

	public final boolean isnullStockValue()
	{
		if (myRow.getColumnValue("stock_value") == null)
			return true;
		else
			return false;
	}

	/**
	 * Number of items in stock
	 * 
	 * @return gets stock_level as stored in db
	 */
	public final int getStockLevel()
	{
		return myRow.getInt("stock_level");
	}

	/**
	 * Number of items in stock
	 */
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
			return true;
		else
			return false;
	}

	/**
	 * Level where this pt should be reordered
	 * 
	 * @return gets reorder_level as stored in db
	 */
	public final int getReorderLevel()
	{
		return myRow.getInt("reorder_level");
	}

	/**
	 * Level where this pt should be reordered
	 */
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
			return true;
		else
			return false;
	}

	/**
	 * Quantity on a confirmed order.
	 * 
	 * @return gets stock_contract as stored in db
	 */
	public final int getStockContract()
	{
		return myRow.getInt("stock_contract");
	}

	/**
	 * Quantity on a confirmed order.
	 */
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
			return true;
		else
			return false;
	}

	/**
	 * If 'Y' stock orders cannot be placed for this product
	 * 
	 * @return gets stock_lock as stored in db
	 */
	public final String getStockLock()
	{
		return myRow.getString("stock_lock");
	}

	/**
	 * If 'Y' stock orders cannot be placed for this product
	 */
	public final void setStockLock(String value)
	{
		myRow.setString("stock_lock", value);
	}

	public final boolean isnullStockLock()
	{
		if (myRow.getColumnValue("stock_lock") == null)
			return true;
		else
			return false;
	}

	/**
	 * Current cost price
	 * 
	 * @return gets curr_cost_price as stored in db
	 */
	public final BigDecimal getCurrCostPrice()
	{
		return myRow.getBigDecimal("curr_cost_price");
	}

	/**
	 * Current cost price
	 */
	public final void setCurrCostPrice(BigDecimal value)
	{
		myRow.setBigDecimal("curr_cost_price", value);
	}

	public final boolean isnullCurrCostPrice()
	{
		if (myRow.getColumnValue("curr_cost_price") == null)
			return true;
		else
			return false;
	}

	/**
	 * Lowest reorder level for which this PLU is open
	 * 
	 * @return gets open_level as stored in db
	 */
	public final int getOpenLevel()
	{
		return myRow.getInt("open_level");
	}

	/**
	 * Lowest reorder level for which this PLU is open
	 */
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
			return true;
		else
			return false;
	}

	/**
	 * Stock quantity that should be frozen from any allocation process
	 * 
	 * @return gets stock_freeze as stored in db
	 */
	public final int getStockFreeze()
	{
		return myRow.getInt("stock_freeze");
	}

	/**
	 * Stock quantity that should be frozen from any allocation process
	 */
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
			return true;
		else
			return false;
	}

	/**
	 * Current VAT price.
	 * 
	 * @return gets curr_vat_price as stored in db
	 */
	public final BigDecimal getCurrVatPrice()
	{
		return myRow.getBigDecimal("curr_vat_price");
	}

	/**
	 * Current VAT price.
	 */
	public final void setCurrVatPrice(BigDecimal value)
	{
		myRow.setBigDecimal("curr_vat_price", value);
	}

	public final boolean isnullCurrVatPrice()
	{
		if (myRow.getColumnValue("curr_vat_price") == null)
			return true;
		else
			return false;
	}

	/**
	 * Description.
	 * 
	 * @return gets descr as stored in db
	 */
	public final String getDescr()
	{
		return myRow.getString("descr");
	}

	/**
	 * Description.
	 */
	public final void setDescr(String value)
	{
		myRow.setString("descr", value);
	}

	public final boolean isnullDescr()
	{
		if (myRow.getColumnValue("descr") == null)
			return true;
		else
			return false;
	}

	/**
	 * Quantity units, eg each or kg
	 * 
	 * @return gets stock_unit as stored in db
	 */
	public final String getStockUnit()
	{
		return myRow.getString("stock_unit");
	}

	/**
	 * Quantity units, eg each or kg
	 */
	public final void setStockUnit(String value)
	{
		myRow.setString("stock_unit", value);
	}

	public final boolean isnullStockUnit()
	{
		if (myRow.getColumnValue("stock_unit") == null)
			return true;
		else
			return false;
	}

	/**
	 * If Y this is a redundant product type
	 * 
	 * @return gets redundant as stored in db
	 */
	public final String getRedundant()
	{
		return myRow.getString("redundant");
	}

	/**
	 * If Y this is a redundant product type
	 */
	public final void setRedundant(String value)
	{
		myRow.setString("redundant", value);
	}

	public final boolean isnullRedundant()
	{
		if (myRow.getColumnValue("redundant") == null)
			return true;
		else
			return false;
	}

	/**
	 * Further characterisation of this product type. In general, will be the
	 * same as the product's code.
	 * 
	 * @return gets plu as stored in db
	 */
	public final String getPlu()
	{
		return myRow.getString("plu");
	}

	/**
	 * Further characterisation of this product type. In general, will be the
	 * same as the product's code.
	 */
	public final void setPlu(String value)
	{
		myRow.setString("plu", value);
	}

	public final boolean isnullPlu()
	{
		if (myRow.getColumnValue("plu") == null)
			return true;
		else
			return false;
	}

	/**
	 * Cost held on stock record
	 * 
	 * @return gets unit_cost as stored in db
	 */
	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}

	/**
	 * Cost held on stock record
	 */
	public final void setUnitCost(BigDecimal value)
	{
		myRow.setBigDecimal("unit_cost", value);
	}

	/**
	 * Synthetic primary key.
	 * 
	 * @return gets nsuk as stored in db
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Quantity on open order
	 * 
	 * @return gets open_contract as stored in db
	 */
	public final int getOpenContract()
	{
		return myRow.getInt("open_contract");
	}

	/**
	 * Quantity on open order
	 */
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
			return true;
		else
			return false;
	}

	/**
	 * Current selling price.
	 * 
	 * @return gets curr_sell_price as stored in db
	 */
	public final BigDecimal getCurrSellPrice()
	{
		return myRow.getBigDecimal("curr_sell_price");
	}

	/**
	 * Current selling price.
	 */
	public final void setCurrSellPrice(BigDecimal value)
	{
		myRow.setBigDecimal("curr_sell_price", value);
	}

	public final boolean isnullCurrSellPrice()
	{
		if (myRow.getColumnValue("curr_sell_price") == null)
			return true;
		else
			return false;
	}

	/**
	 * Date of most recent sale of current PLU.
	 * 
	 * @return gets last_sell_date as stored in db
	 */
	public final Date getLastSellDate()
	{
		return myRow.getDate("last_sell_date");
	}

	/**
	 * Date of most recent sale of current PLU.
	 */
	public final void setLastSellDate(Date value)
	{
		myRow.setDate("last_sell_date", value);
	}

	public final boolean isnullLastSellDate()
	{
		if (myRow.getColumnValue("last_sell_date") == null)
			return true;
		else
			return false;
	}

	/**
	 * Last stock cost.
	 * 
	 * @return gets last_cost as stored in db
	 */
	public final BigDecimal getLastCost()
	{
		return myRow.getBigDecimal("last_cost");
	}

	/**
	 * Last stock cost.
	 */
	public final void setLastCost(BigDecimal value)
	{
		myRow.setBigDecimal("last_cost", value);
	}

	public final boolean isnullLastCost()
	{
		if (myRow.getColumnValue("last_cost") == null)
			return true;
		else
			return false;
	}

	/**
	 * Method to look inside the underlying JDataRow to see if we have modified
	 * the in creation flag.
	 * 
	 * @return True if we have not yet been saved, all public methods will be
	 *         inactive or unpredictable otherwise
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Method to look inside the underlying JDataRow to see if our bo is
	 * persistent on the db or not
	 * 
	 * @return True means we should have a corresponding row on the database
	 *         false otherwise.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Ran by save() to verify data before any attempt to save it. If the
	 * current in memory object is not capable of being saved then an exception
	 * will be raised.
	 * 
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{
		//Called by save() before saving. Gives us an easy to
		// implement consistent place for some data validations.

		if (getStockLevel() < 1)
		{
			return;
		}

		return;
	}

	/*
	 * Helper method to ensure we dont simply save PLUs willy nilly. Throws if
	 * another product type already has this PLU.
	 */
	public final void validateUniquePLU(String aPLU)
	{
		// An unchecked RuntimeException is thrown only when a different nsuk already holds the
		// PLU. The same nsuk or no match passes.
		try
		{
			ProductType pt = ProductType.findbyPlu(aPLU);
			if (pt.getNsuk() != this.getNsuk())
			{
				throw new RuntimeException("Product Type already exists with that PLU");
			}
			return;
		}
		catch(JDataNotFoundException jdnfe)
		{
			return;
		}
	}

	/**
	 * Deletes every pt_search row for the current PLU through the statement registered in the
	 * static block.
	 */
	private void clearSearchWords()
	{
        MappedStatement stmt = MappedStatement.getRegisteredMS(
                "pt_search.DELETE_ROW");
        stmt.setString("Plu", getPlu());
	    Helper.executeUpdate(stmt);
	}
	
	/**
	 * Rebuilds this product type's pt_search rows. The old rows are cleared first, so running it
	 * twice leaves no duplicates. save() does not call it, so callers must call it after a PLU,
	 * description or supplier change.
	 */
	public final void createSearchWords()
	{
		clearSearchWords();
		

		// The insert is registered on first use. It names no columns, so pt_search must hold word
		// then plu in that order.
		if(MappedStatement.isRegisteredMS("pt_search.INSERT_SEARCH") == false)
		{
			String sql = "INSERT INTO pt_search VALUES ( :word, :plu )";
			MappedStatement.registerMS("pt_search.INSERT_SEARCH", sql);
		}
	
		//We will add the words to a unique set so each word is
		//inserted into the search table only once.
		HashSet words = new HashSet();
		// The PLU is added as stored, not uppercased, unlike every other word.
		words.add(this.getPlu()); // Adds plu
		
System.out.println("adding PLU word " + this.getPlu());

		// StringTokenizer splits on whitespace only, and a null description throws here. For
		// example, "Red Oak Table 2m" adds RED, OAK and TABLE, while "2m" is dropped for being two
		// characters.
		StringTokenizer strtok = new StringTokenizer(getDescription());
		while (strtok.hasMoreTokens())
		{
			String currentWord = strtok.nextToken();
//Skip words of two characters or less
			if( currentWord.length() > 2)
			{		
System.out.println("adding decsription word " + currentWord);			
				words.add(currentWord.toUpperCase()); // Adds product description
		    }
		}

		java.util.List ptSuppliers = listPTSuppliers();
		Iterator iter = ptSuppliers.iterator();
		while (iter.hasNext())
		{
			// Suppliers marked deleted in memory are skipped. A null supplier ref would throw on
			// toUpperCase.
			ProductTypeSupplier currentSupplier = (ProductTypeSupplier) iter.next();
			if( currentSupplier.isDeleted())
				continue;
System.out.println("adding supplier ref " + currentSupplier.getSupplierRef());					

			words.add(currentSupplier.getSupplierRef().toUpperCase());

		}

		// One statement is reused for every word. Parameters are cleared each time so no value
		// carries over, and finish() runs once after the last insert.
		MappedStatement statement = MappedStatement.getRegisteredMS("pt_search.INSERT_SEARCH");
		iter = words.iterator();
		while(iter.hasNext())
		{
			String currentWord = (String) iter.next();
			System.out.println("saving " + this.getPlu() + " word " + currentWord);
			statement.clearParameters();
			statement.setString("word", currentWord);
			statement.setString("plu", this.getPlu());
			Helper.executeUpdate(statement);
		}
		
		statement.finish();
		
		

	}

	/**
	 * Only curr_cost_price is checked, and a row that is not yet persistent always reports no
	 * change.
	 */
	public final boolean isPriceChanged()
	{
		if (isPersistent() == false)
			return false;

		return myRow.isColChanged("curr_cost_price");
	}

	/**
	 * Officially save our results into the db. After quite a bit of checking
	 * this is a fairly key part of what I do.
	 * 
	 * @throws JDataUserException
	 */
	public final void save() throws JDataUserException
	{
		// readyToSave runs before the transaction starts, so anything it throws reaches the caller
		// unwrapped and needs no rollback.
		readyToSave();

		DBConnection.startTransaction("ProductTypeSave");

		try
		{
			int thisNsuk = this.getProduct();
	
			// This runs inside the try, so a duplicate PLU rolls the transaction back and reaches
			// the caller as a JDataRuntimeException.
			this.validateUniquePLU(getPlu());
			
			// Search words are removed only on delete, in the same transaction as the row delete.
			// They are not rebuilt here for inserts or updates.
			if(isDeleted())
			{
				clearSearchWords();
			}
			
			myRow.save();
			
			DBConnection.commit("ProductTypeSave");
		}
		catch (Throwable t)
		{
			DBConnection.rollback("ProductTypeSave");
			throw new JDataRuntimeException("Error Saving Product Type: "
					+ t.getClass().getName() + " " + t.getMessage(), t);
		}
	}

	/**
	 * We override this to get a nicer internal representation of our BO
	 * hopefully
	 */
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * returns a product type
	 * 
	 * @param nsuk
	 *            primary key
	 * 
	 * @return the product type with that primary key
	 */
	public static final ProductType findbyPK(int nsuk)
	{
		return ProductType.findbyPK(new Integer(nsuk));
	}

	/**
	 * Return a combo box model of our transport product types
	 * 
	 * @return the cbm
	 */
	private static DCSComboBoxModel transportCBM = null;

	/**
	 * Built once and kept in a static. Product types or transport rows changed later are not
	 * reflected until the class is loaded again.
	 */
	public static final DCSComboBoxModel getTransportCBM()
	{
		if (transportCBM == null)
		{
			transportCBM = new DCSComboBoxModel();

			// A product type is included only when its PLU matches a transport code.
			ResultSet documentRS = Helper
					.executeQuery("select product_type.* from product_type, transport where transport.cod = product_type.plu");

			try
			{
				while ( documentRS.next())
				{
					EntityTable et = ProductType.getET();
					ProductType aProductType = (ProductType) et
							.generateBOfromRS(documentRS);
					transportCBM.addElement(aProductType.getDescr(),
							aProductType);
				}
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("SQLError:", e);
			}
		}

		return transportCBM;
	}

	/**
	 * Stores the VAT-exclusive price using the owning product's VAT code, which loads the Product
	 * if it is not yet cached.
	 */
	public void setSellPriceIncVat(BigDecimal adbl_Value)
	{
		setCurrSellPrice(Vat.vatExclusive(getMyProduct().getVcode(), adbl_Value));
	}

	public BigDecimal getSellPriceIncVat()
	{
		return (Vat.vatInclusive(getMyProduct().getVcode(), getCurrSellPrice()));
	}

	/**
	 * Returns the stock list (one or more)
	 * 
	 * @return
	 */
	public java.util.List getStock()
	{
		return myRow.getRelations(Stock.class);

	}
	
	/**
	 * Returns a list of all serials on file for this pt
	 */
	public java.util.List listSerials()
	{
		return myRow.getRelations(PtSerial.class);
	}

	/**
	 * This method returns the total number of units we hold in stock across all
	 * depots for this product type.
	 * 
	 * @return total stock
	 */
	public BigDecimal getTotalPhysicalStock()
	{
		// Sums physical quantity over every Stock row for this nsuk. No stock rows gives 0.
		BigDecimal totalQuantity = new BigDecimal(0);
		java.util.List thisList = getStock();

		for (Iterator it = thisList.iterator(); it.hasNext();)
		{
			Stock thisStock = (Stock) it.next();

			totalQuantity = totalQuantity.add(thisStock.getQtyPhysical());
		}

		return totalQuantity;
	}

	public BigDecimal getTotalUninspected()
	{
		BigDecimal totalQuantity = new BigDecimal(0);
		java.util.List thisList = getStock();

		for (Iterator it = thisList.iterator(); it.hasNext();)
		{
			Stock thisStock = (Stock) it.next();

			totalQuantity = totalQuantity.add(thisStock.getQtyUninspected());
		}

		return totalQuantity;
	}

	/**
	 * static method to allow the retrieval of this business object based on its
	 * plu. A plu is unique for a product type so it can be thought of as a
	 * primary key.
	 * 
	 * @param thisPlu
	 *            The value of the product_type.plu for which the record is to
	 *            be retrieved.
	 * @return The product type corresponding to the given plu
	 */
	public static ProductType findbyPlu(String thisPlu)
	{
		// Throws JDataNotFoundException when no row has this PLU. Callers here catch that to mean
		// "absent".
		HashMap key = new HashMap();

		key.put("plu", thisPlu);

		ProductType thisProductType = ProductType.findbyHashMap(key,
				"product_type.SELECT_BY_PLU");

		return thisProductType;
	}

	/**
	 * Simply method to determine if this ProdutType exists.
	 * 
	 * @param thisPlu
	 * @return True only if one exists
	 */
	public static boolean exists(String thisPlu)
	{
		try
		{
			ProductType.findbyPlu(thisPlu);
			return true;
		}
		catch (JDataNotFoundException jdnfe)
		{
			return false;
		}
	}

	/**
	 * Sets the cost price of the product type belonging to the given product
	 * type supplier.
	 * 
	 * @param ptsupp
	 * @param cost
	 * @throws DCException
	 */
	public static void setProductCostPrice(int ptsupp, BigDecimal cost)
			throws DCException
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

		catch (DCException dce)
		{
			throw dce;
		}
	}

	/**
	 * Returns this objects full text search object
	 * 
	 * @return a full text search object
	 */
	public final static FullTextSearch getFTS()
	{
		return search;
	}

	public String getDescription()
	{
		return getDescr();
	}

	/**
	 * A null flag counts as not redundant. Only an exact uppercase "Y" counts as redundant.
	 */
	public final boolean isRedundant()
	{
		if (isnullRedundant())
			return false;

		if (getRedundant().equals("Y"))
			return true;

		return false;
	}

	/**
	 * The list is fetched once and then cached. For an unsaved row an empty Vector is cached
	 * instead, and this class never resets it, so relations added later are not re-read through
	 * this method.
	 */
	public final java.util.List listPTSuppliers()
	{
		if (myPTSuppliers == null)
		{
			if (isPersistent() == false)
			{
				myPTSuppliers = new Vector();
				return myPTSuppliers; // can't return relations if nsuk not yet allocated.
			}

			myPTSuppliers = myRow.getRelations(ProductTypeSupplier.class);
		}

		return myPTSuppliers;
	}
      
      
      /**
       * custom getter returning the reference of the first active supplier,
       * or the empty string if there is none
       * @return String with supplier ref
       */
      
      public String getSupplierRef()
      {
		    // The empty string means "not looked up yet", so when there is no active supplier the
		    // list is scanned again on every call. Once found, the ref is cached for the life of
		    // the object.
		    if(supplierRef.equals(""))
		    {        
		        Iterator iter = listPTSuppliers().iterator();
		        ProductTypeSupplier aPTS;
		        
		        while (iter.hasNext())
			      {
					    aPTS = (ProductTypeSupplier) iter.next();
					    
					    // The active check is case-insensitive, and a null active flag throws.
					    if(aPTS.getActive().equalsIgnoreCase("Y"))
					    {
					        supplierRef = aPTS.getSupplierRef();
					        break;
						}
               }
        		
		    }
		    return (supplierRef);
	   }	

	public final java.util.List listPTParts()
	{
		if (myPTParts == null)
		{
			if (isPersistent() == false)
			{
				myPTParts = new Vector();
				return myPTParts; // can't return relations if nsuk not yet allocated.
			}

			myPTParts = myRow.getRelations(PtPart.class);
		}

		return myPTParts;
	}

	public final java.util.List listPTOptions()
	{
		if (myPTOptions == null)
		{
			if (isPersistent() == false)
			{
				myPTOptions = new Vector();
				return myPTOptions; // can't return relations if nsuk not yet allocated.
			}

			myPTOptions = myRow.getRelations(PtOption.class);
		}

		return myPTOptions;
	}
		
	public final java.util.List listBinLocations()
	{
		if (myBinLocations == null)
		{
			if (isPersistent() == false)
			{
				myBinLocations = new Vector();
				return myBinLocations; 
			}

			myBinLocations = myRow.getRelations(PtBinLoc.class);
		}

		return myBinLocations;
	}

	public final void unMapToPlant()
	{
	}

	public final void mapToPlant()
	{

	}

	/**
	 * Loaded from the database on first use only. freeGID and useGID change the in-memory lists
	 * and write nothing back.
	 */
	public final java.util.List getMyFreeGIDs()
	{
		if (myFreeGIDs == null)
		{
			myFreeGIDs = GiDetail.listFreeForProductType(getNsuk());
		}

		return myFreeGIDs;
	}

	public final boolean isnullMyFreeSerials()
	{
		if (myFreeSerials == null)
			return true;
		else
			return false;
	}

	/**
	 * A list passed to setMyFreeSerials replaces this cache, and isnullMyFreeSerials stays false
	 * afterwards.
	 */
	public final java.util.List getMyFreeSerials()
	{
		if (myFreeSerials == null)
		{
			myFreeSerials = PtSerial.listFreeForProductType(getNsuk());
		}

		return myFreeSerials;
	}

	public final void setMyFreeSerials(java.util.List serials)
	{
		myFreeSerials = serials;
	}

	public final java.util.List getMyUsedSerials()
	{
		if (myUsedSerials == null)
		{
			myUsedSerials = new Vector();
		}

		return myUsedSerials;
	}

	public final void setMyUsedSerials(java.util.List serials)
	{
		myUsedSerials = serials;
	}

	/**
	 * We are wanting a list of unique locations from our collection of free serials
	 * 
	 * @return
	 */
	public final DCSComboBoxModel getFreeSerialLocationsCBM()
	{
		// Lists each distinct location holding serials of this product type at stat 0, with its
		// depot description for display.
		String sql = "select DISTINCT GI.location, L.descr "
				+ "from "
				+ "gi_detail GI, pt_serial PTS, depot L "
				+ "where "
				+ "GI.nsuk = PTS.gi_detail and "
				+ "  PTS.stat = 0 and "
				+ "  GI.location = L.cod and "
				+ "  PTS.product_type = "
				+ getNsuk();

		DCSComboBoxModel result = Helper.buildDCSComboFromSQL(sql, "descr",
				"location");

		return result;
	}

	/**
	 * Moves the goods in detail from the used list back to the free list.
	 * 
	 * @param aGID
	 */
	public final void freeGID(GiDetail aGID)
	{
		// The item is added to the free list and removed from the used list. Nothing checks that
		// it was in the used list first, so the free list can gain duplicates.
		getMyFreeGIDs().add(aGID);
		getMyUsedGIDs().remove(aGID);
	}

	/**
	 * Moves the goods in detail from the free list to the used list.
	 * 
	 * @param aGID
	 */
	public final void useGID(GiDetail aGID)
	{
		getMyFreeGIDs().remove(aGID);
		getMyUsedGIDs().add(aGID);
	}

	public final void freeSerial(PtSerial aSerial)
	{
		getMyFreeSerials().add(aSerial);
		getMyUsedSerials().remove(aSerial);
	}

	public final void useSerial(PtSerial aSerial)
	{
		getMyFreeSerials().remove(aSerial);
		getMyUsedSerials().add(aSerial);
	}

	public final java.util.List getMyUsedGIDs()
	{
		if (myUsedGIDs == null)
		{
			myUsedGIDs = new Vector();
		}

		return myUsedGIDs;
	}

	/**
	 * The stock row of this product type at the location; a new (zero) row when there is none.
	 */
	public Stock getMyStock(int location)
	{
		try
		{
			return Stock.findbyLocationPT(location, getNsuk());
		}
		catch (JDataNotFoundException e)
		{
			Stock aStock = new Stock();
			aStock.setLocation((short) location);
			aStock.setProductType(getNsuk());
			return aStock;
		}
	}

	/**
	 * True when this product type is the fuel of some plant (its PLU is a fuel_type in table fuel).
	 */
	public boolean isFuelItem()
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement("select 1 from fuel where fuel_type = ?");
			ps.setString(1, getPlu());
			rs = ps.executeQuery();
			return rs.next();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Failed to check fuel for product type " + getNsuk(), e);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
				if (ps != null)
					ps.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	/**
	 * No product type is set up as the loyalty points product (the business processes take no
	 * loyalty points lines), so none is one.
	 */
	public boolean isLoyaltyProductType()
	{
		return false;
	}

	/**
	 * Bundle (accessory) items of this product type. The schema stores no bundles for product
	 * types, so the list is empty.
	 */
	public java.util.Collection getBundleProductTypes()
	{
		return new java.util.ArrayList();
	}

	/**
	 * Bundle items a new sale line of this product type starts with; see getBundleProductTypes.
	 */
	public java.util.Collection getBundleItems()
	{
		return getBundleProductTypes();
	}

	/** Set when the product type has been used as a spare on a workshop job. */
	private boolean workshopProductTypeItem = false;

	public void setWorkshopProductTypeItem(boolean b)
	{
		workshopProductTypeItem = b;
	}

	/**
	 * Price item for the line: the price of the price list and discount structure.
	 */
	public PriceItem getPriceItem(int priceList, int discStruct, ie.torletec.hire.SaleLine aLine)
	{
		return getPriceItem(priceList, discStruct);
	}

	//return the unit cost as Money
	public Money getUnitCostAsMoney()
	{
		return new Money(getUnitCost());
	}

	public PriceItem getPriceItem(int priceList, int discStruct)
	{
		PriceItem thisPriceItem = null;
		ResultSet rsPriceList = null;
		PreparedStatement obj_Statement = null;

		try
		{
			// Status comes from column 1 of the getpluprices result. 1 or -1 gives null, as does
			// any SQLException, including the one raised when the call returns no row, since the
			// result of next() is not checked. The finally block closes the result set and
			// statement on every one of these exits.
			obj_Statement = Helper.prepareSP("{call getpluprices(?,?,?)}");
			obj_Statement.setInt(1, this.getNsuk());
			obj_Statement.setInt(2, priceList);
			obj_Statement.setInt(3, discStruct);
			rsPriceList = obj_Statement.executeQuery();
			rsPriceList.next();
//Some error codes			
			if (rsPriceList.getInt(1) == 1)
				return null;
			if (rsPriceList.getInt(1) == -1)
				return null;

			BigDecimal costPrice = new BigDecimal(0);
			BigDecimal discPercent = new BigDecimal(0);
			BigDecimal listPrice = new BigDecimal(0);

			BigDecimal standardPrice = null;
			BigDecimal promoPrice = null;
			int vatCode;

			// Fields are read by position from the procedure's result: 8 cost, 9 VAT code, 11
			// standard, 12 promo, 13 list, 15 discount percent, 17 sell price type. Reordering the
			// procedure's output columns silently changes the prices.
			vatCode = rsPriceList.getInt(9);
			// new BigDecimal(double) keeps the exact binary value, so a stored 0.1 arrives as
			// 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
			costPrice = new BigDecimal(rsPriceList.getDouble(8));
			standardPrice = new BigDecimal(rsPriceList.getDouble(11));
			promoPrice = new BigDecimal(rsPriceList.getDouble(12));
			listPrice = new BigDecimal(rsPriceList.getDouble(13));
			int sellPriceType = rsPriceList.getInt(17);
			
			// Type 1 takes the promo price and 2 keeps column 13. Type 3 and any unrecognised type
			// both fall back to the standard price.
			switch (sellPriceType)
			{
				case 1: //promo price
					listPrice = promoPrice;
					break;
				case 2: //keep the list price
					break;
				case 3: //standard price
					listPrice = standardPrice;
					break;
				default :
					listPrice = standardPrice;
					break;					
			}
			
			discPercent = new BigDecimal(rsPriceList.getDouble(15));

			thisPriceItem = new PriceItem(costPrice, listPrice, discPercent,
					(short) vatCode);
		}
		catch (SQLException e)
		{
			return null;
		}
		finally
		{
			Helper.close(rsPriceList);
			Helper.close(obj_Statement);
		}

		return thisPriceItem;
	}
  	/**
  	 * Returns the product object for which this is a product
  	 */
	public Product getMyProduct()
	{
		// The Product is cached on first use. A later setProduct does not refresh it, so this
		// keeps returning the earlier product.
		if(thisProduct != null )
			return thisProduct;
			
		thisProduct = Product.findbyPK(getProduct());
		return thisProduct;
	}
	
	public boolean isSpecialOrder()
	{
		if(getMyProduct().getStockType().equals(ProductClassification.ONCE_OFF_ORDERS.getCode()))
		   return true;
		else
		   return false;
	}
         
   public boolean isRegularlyStockedItem()
	{
		if(getMyProduct().getStockType().equals(ProductClassification.REGULAR_STOCK_ITEM.getCode()))
		   return true;
		else
		   return false;
	}
  
	/**
	 * True for either the regular stock or the once-off order classification.
	 */
	public boolean isStock()
	{
	    String stockType = getMyProduct().getStockType();
	    if((stockType.equals(ProductClassification.REGULAR_STOCK_ITEM.getCode())) || (stockType.equals(ProductClassification.ONCE_OFF_ORDERS.getCode())))
		    return true;
		else
		    return false;
		}
		
	public Product getProductObject()
	{
	    return getMyProduct();
	}

	/**
	 * @return the (first) barcode of the product type, or null when it has none
	 */
	public String getBarCode()
	{
		return ie.galrirel.barcode.Barcode.getFirstBarcodeInstance(getNsuk());
	}

	/**
	 * Stores the VAT-inclusive sell price as given, not worked out from the ex-VAT price.
	 */
	public void setSellPriceIncVatDirectly(BigDecimal value)
	{
		setCurrVatPrice(value);
	}

	/**
	 * @return the text of the product type's first feature (product_type_feature, in id order),
	 *         or "" when it has none
	 */
	public String getFirstFeatureText()
	{
		return getFeatureText(0);
	}

	/**
	 * @return the text of the product type's second feature, or ""
	 */
	public String getSecondFeatureText()
	{
		return getFeatureText(1);
	}

	private String getFeatureText(int index)
	{
		final String msName = "product_type_feature.SELECT_PT";
		if (!MappedStatement.isRegisteredMS(msName))
			MappedStatement.registerMS(msName, "select * from product_type_feature where product_type_id = :pt order by id");
		MappedStatement ms = MappedStatement.getRegisteredMS(msName);
		ms.setInt("pt", getNsuk());
		java.util.List features = ie.torletec.dao.ProductTypeFeatureDAO.getET().buildListFromPS(ms.getPS());
		if (features.size() <= index)
			return "";
		String text = ((ie.torletec.dao.ProductTypeFeatureDAO) features.get(index)).getFeatureText();
		return text == null ? "" : text.trim();
	}

	/**
	 * @return the sell price of the product type on the price list with the code, or null when
	 *         the list has no price for it
	 */
	public BigDecimal getProductSellPriceForPriceList(String priceListCode)
	{
		ie.galrirel.SalesOrder.PriceListDetail detail = findPriceListDetail(priceListCode);
		return detail == null ? null : detail.getSellPrice();
	}

	/**
	 * Puts the product type on the price list with the code at the sell price, replacing the price
	 * it had there.
	 */
	public void setProductSellPriceForPriceList(String priceListCode, BigDecimal sellPrice)
	{
		ie.galrirel.SalesOrder.PriceListDetail detail = findPriceListDetail(priceListCode);
		if (detail == null)
		{
			detail = new ie.galrirel.SalesOrder.PriceListDetail();
			detail.setPricelist(ie.galrirel.SalesOrder.PriceList.findByCode(priceListCode).getNsuk());
			detail.setProductType(getNsuk());
		}
		detail.setSellPrice(sellPrice);
		try
		{
			detail.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error saving the price list price", e);
		}
	}

	private ie.galrirel.SalesOrder.PriceListDetail findPriceListDetail(String priceListCode)
	{
		ie.galrirel.SalesOrder.PriceList list;
		try
		{
			list = ie.galrirel.SalesOrder.PriceList.findByCode(priceListCode);
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}
		if (list == null)
			return null;
		for (java.util.Iterator it = ie.galrirel.SalesOrder.PriceListDetail.listDetails(list.getNsuk()).iterator(); it.hasNext();)
		{
			ie.galrirel.SalesOrder.PriceListDetail detail = (ie.galrirel.SalesOrder.PriceListDetail) it.next();
			if (!detail.isnullProductType() && detail.getProductType() == getNsuk())
				return detail;
		}
		return null;
	}
}
