/*
 * Maps one row of the "product" table to a business object, with typed getters, setters and null
 * checks for each column, all reading and writing one shared JDataRow. A static block sets up the
 * table metadata once: the "nsuk" key, a lookup by "cod", a link to ProductType rows and a
 * full-text search that narrows to an exact code match. A new Product is flagged as in creation
 * and filled with defaults, including nominal codes from reserved accounts, the default department
 * group and the default supplier. save() runs inside the "ProductSave" transaction: it checks the
 * code is unique, rewrites the serial_products entry and clears search words for deleted products
 * before saving the row, rolling back on any error. createSearchWords separately rebuilds the
 * prod_search rows from the code, the description, product type PLUs and supplier references.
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
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class Product 
implements BusinessObject, Describable
{
	
	/**
	 * Table metadata shared by every Product; built once in the static block and used by the
	 * finders and by the no-argument constructor.
	 */
	private static final EntityTable thisTable;
	/**
	 * Assigned in the static block and handed out by getFTS.
	 */
	private static FullTextSearch search = null;
	
	static {
		// "nsuk" is the key column that findbyPK loads by and getNsuk reads.
		final String[] keys = {"nsuk"};
		thisTable = new EntityTable("product", Product.class, keys);
		
		final Object[] selectKeys = {"cod"};
		// Registers the statement named "product.SELECTCOD", keyed on "cod"; findbyCod passes this
		// exact name, so the two strings must stay in step.
		thisTable.generateMSfromArray("product.SELECTCOD", selectKeys, null, null);
		
		/**
		 * Register Relationships
		 * 
		 */
		HashMap keySwitch = new HashMap();
		// Links this row's "nsuk" to the "product" column of ProductType, the same join as p.nsuk
		// = pt.product in getPTSuppliers; getRelations(ProductType.class) in createSearchWords and
		// listProductTypes depends on this registration.
		keySwitch.put("nsuk", "product");
		thisTable.addRelationship(ProductType.class, keySwitch, null);
		
		
		HashMap tableNameMap = new HashMap();
		tableNameMap.put("cod", "product");
		final String[] sqlWords = 
		{
			"cod",
			"description"
		};
		
		// Headings pair with sqlWords by position; the search override below finds the code column
		// by the heading "Code", so renaming it would break the exact-match narrowing.
		final String[] headings =
		{
			"Code",
			"Description"
		};
		
		// getET() returns thisTable, which is assigned earlier in this block; the order of
		// statements here matters.
		search = new FullTextSearch(Product.getET(), "prod_search", sqlWords, headings, tableNameMap)
		{
			// Runs the normal search, then, if some row's code equals the search string exactly,
			// removes every other row. For example, searching "AB1" with results AB1 and AB12
			// leaves only the AB1 row; with no exact match the full result is returned unchanged.
			public DCSTableModel search(String searchString)
			{
				DCSTableModel dtm = super.search(searchString);
				// The code column is located by heading rather than by a fixed index.
				int codeColumnNumber = -1;
				for (int x = 0; x < dtm.getColumnCount(); x++)
				{
					String col = dtm.getColumnName(x);
					if (col.equals("Code"))
					{
						codeColumnNumber = x;
						break;
					}
				}
				int matchRow = -1;
				for (int x = 0; x < dtm.getRowCount(); x++)
				{
					// Plain equals: the match is case-sensitive and untrimmed.
					if ((((String)dtm.getValueAt(x, codeColumnNumber))).equals(searchString))
					{
						System.out.println("match found at "+x);
						matchRow = x;
						break;
					}
				}
				if (matchRow != -1)
				{
					//MUST DELETE ALL OTHERS
					for (int x = dtm.getRowCount()-1; x > -1; x--)
					{
						if (x != matchRow)
						{
							dtm.removeDataRow(x);
						}
					}
					return dtm;
				}
				else
				{
					return dtm;
				}
			}
		};
		
	}
		
	/**
	 * A new product is flagged as in creation, so cancel() deletes it rather than reverting, and
	 * then receives default values.
	 */
	public Product()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps an existing row without running initialise(); the serialTracked cache starts empty, so
	 * isSerialTracked() will query the database.
	 */
	public Product(JDataRow row)
	{
		myRow = row;
	}
	
	/**
	 * Defaults for a new product: placeholder text for unused fields, zero cost, sell price and
	 * counts, and nulls for unit cost, last cost, stock value and stock lock.
	 */
	private void initialise()
	{
		setGrp("NOT USED");
		setCost(new BigDecimal(0.0));
		setSell(new BigDecimal(0.0));
		setUnitCost(null);
		setLastCost(null);
		setStockValue(null);
		setSupplierRef("NOT USED");
		setStockLock(null);
		setReorderLevel(0);	
		setOpenLevel(0);
		setOpenContract(0);
		setStockLevel(0);
		setStockContract(0);
		setStockBatches(0);
		setStockFreeze(0);
		setBarcode("NOT USED");
		setAlphaKey("NOT USED");
		// Setting the cached flag means a new product never queries serial_products for its (not
		// yet meaningful) nsuk.
		setSerialTracked(false);	
		setVcode((short)1);
		
		// Default nominal codes are looked up from reserved accounts by key name, and the
		// department group and supplier from their defaults, at construction time.
		setPurchaseNominal(ReservedAccount.findByKeyName("default_purchase").getAccountCode());
		setSalesNominal(ReservedAccount.findByKeyName("default_sales").getAccountCode());
		setStockNominal(ReservedAccount.findByKeyName("default_stock").getAccountCode());
		setDeptGroup( DepartmentGroup.getDefault().getNsuk());

		setSupplier(Supplier.defaultSupplier().getCod());
		
		setStockType("P");
	}
	
	public static final Product findbyPK(Integer pk)
	{
		return (Product) thisTable.loadbyPK(pk);
	}
	
	/**
	 * ms must be the name of a registered mapped statement whose parameters match the map's keys,
	 * as with "product.SELECTCOD" in findbyCod.
	 */
	public static Product findbyHashMap(HashMap inhash, String ms)
	{
		return (Product) thisTable.loadbyHashMap(inhash, ms);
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
	
	/**
	 * The single row that every accessor reads and writes; set by a constructor or replaced by
	 * setRow.
	 */
	private JDataRow myRow = null;
	
	
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/**
	 * Equality is delegated to the row, with obj passed through as given.
	 */
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	
	/**
	 * An unsaved new product is marked deleted, while an existing one is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	
	/**
	 * Runs the pre-save checks and snapshots the row without writing to the database; because the
	 * creation flag is cleared, a later cancel() takes the revert path instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	public final String getSalesNominal()
	{
		return myRow.getString("sales_nominal");
	}
	
	public final void setSalesNominal(String strSales_nominal)
	{
		myRow.setString("sales_nominal" , strSales_nominal);
	}
	
	/**
	 * The isnull methods test the raw column value, so a null column can be told apart from one
	 * holding a default such as zero or an empty string.
	 */
	public final boolean isnullSalesNominal()
	{
		if (myRow.getColumnValue("sales_nominal")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	
	public final void setCod(String strCod)
	{
		myRow.setString("cod" , strCod);
	}
	
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod")==null)
		{
			return true;
		}
		return false;
	}
	
	public final short getLeadTime()
	{
		return myRow.getshort("lead_time");
	}
	
	public final void setLeadTime(short shtLead_time)
	{
		myRow.setshort("lead_time" , shtLead_time);
	}
	
	/**
	 * The boxed overloads allow a column to be set to null, which the primitive ones cannot.
	 */
	public final void setLeadTime(Short strLead_time)
	{
		myRow.setShort("lead_time" , strLead_time);
	}
	
	public final boolean isnullLeadTime()
	{
		if (myRow.getColumnValue("lead_time")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getReorderLevel()
	{
		return myRow.getInt("reorder_level");
	}
	
	public final void setReorderLevel(int intReorder_level)
	{
		myRow.setInt("reorder_level" , intReorder_level);
	}
	
	public final void setReorderLevel(Integer strReorder_level)
	{
		myRow.setInteger("reorder_level" , strReorder_level);
	}
	
	
	public final boolean isnullReorderLevel()
	{
		if (myRow.getColumnValue("reorder_level")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getStockNominal()
	{
		return myRow.getString("stock_nominal");
	}
	
	public final void setStockNominal(String strStock_nominal)
	{
		myRow.setString("stock_nominal" , strStock_nominal);
	}
	
	public final boolean isnullStockNominal()
	{
		if (myRow.getColumnValue("stock_nominal")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getOpenLevel()
	{
		return myRow.getInt("open_level");
	}
	
	public final void setOpenLevel(int intOpen_level)
	{
		myRow.setInt("open_level" , intOpen_level);
	}
	
	public final void setOpenLevel(Integer strOpen_level)
	{
		myRow.setInteger("open_level" , strOpen_level);
	}
	
	public final boolean isnullOpenLevel()
	{
		if (myRow.getColumnValue("open_level")==null)
		{
			return true;
		}
		return false;
	}
	
	public final short getVcode()
	{
		return myRow.getshort("vcode");
	}
	
	public final void setVcode(short shtVcode)
	{
		myRow.setshort("vcode" , shtVcode);
	}
	
	public final void setVcode(Short strVcode)
	{
		myRow.setShort("vcode" , strVcode);
	}
	
	public final boolean isnullVcode()
	{
		if (myRow.getColumnValue("vcode")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getStockFreeze()
	{
		return myRow.getInt("stock_freeze");
	}
	
	public final void setStockFreeze(int intStock_freeze)
	{
		myRow.setInt("stock_freeze" , intStock_freeze);
	}
	
	public final void setStockFreeze(Integer strStock_freeze)
	{
		myRow.setInteger("stock_freeze" , strStock_freeze);
	}
	
	public final boolean isnullStockFreeze()
	{
		if (myRow.getColumnValue("stock_freeze")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getGrp()
	{
		return myRow.getString("grp");
	}
	
	public final void setGrp(String strGrp)
	{
		myRow.setString("grp" , strGrp);
	}
	
	public final boolean isnullGrp()
	{
		if (myRow.getColumnValue("grp")==null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * There is no setter for nsuk; the key comes from the row itself.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final String getBarcode()
	{
		return myRow.getString("barcode");
	}
	
	public final void setBarcode(String strBarcode)
	{
		myRow.setString("barcode" , strBarcode);
	}
	
	public final boolean isnullBarcode()
	{
		if (myRow.getColumnValue("barcode")==null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getSell()
	{
		return myRow.getBigDecimal("sell");
	}
	
	public final void setSell(BigDecimal strSell)
	{
		myRow.setBigDecimal("sell" , strSell);
	}
	
	public final boolean isnullSell()
	{
		if (myRow.getColumnValue("sell")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getAlphaKey()
	{
		return myRow.getString("alpha_key");
	}


	public final void setAlphaKey(String strAlpha_key)
	{
		myRow.setString("alpha_key" , strAlpha_key);
	}
	
	public final boolean isnullAlphaKey()
	{
		if (myRow.getColumnValue("alpha_key")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getStockBatches()
	{
		return myRow.getInt("stock_batches");
	}
	
	public final void setStockBatches(int intStock_batches)
	{
		myRow.setInt("stock_batches" , intStock_batches);
	}
	
	public final void setStockBatches(Integer strStock_batches)
	{
		myRow.setInteger("stock_batches" , strStock_batches);
	}
	
	public final boolean isnullStockBatches()
	{
		if (myRow.getColumnValue("stock_batches")==null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getStockValue()
	{
		return myRow.getBigDecimal("stock_value");
	}
	
	public final void setStockValue(BigDecimal strStock_value)
	{
		myRow.setBigDecimal("stock_value" , strStock_value);
	}
	
	public final boolean isnullStockValue()
	{
		if (myRow.getColumnValue("stock_value")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getStockLevel()
	{
		return myRow.getInt("stock_level");
	}
	
	public final void setStockLevel(int intStock_level)
	{
		myRow.setInt("stock_level" , intStock_level);
	}
	
	public final void setStockLevel(Integer strStock_level)
	{
		myRow.setInteger("stock_level" , strStock_level);
	}
	
	public final boolean isnullStockLevel()
	{
		if (myRow.getColumnValue("stock_level")==null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getCost()
	{
		return myRow.getBigDecimal("cost");
	}
	
	public final void setCost(BigDecimal strCost)
	{
		myRow.setBigDecimal("cost" , strCost);
	}
	
	public final boolean isnullCost()
	{
		if (myRow.getColumnValue("cost")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getStockLock()
	{
		return myRow.getString("stock_lock");
	}
	
	public final void setStockLock(String strStock_lock)
	{
		myRow.setString("stock_lock" , strStock_lock);
	}
	
	public final boolean isnullStockLock()
	{
		if (myRow.getColumnValue("stock_lock")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getStockContract()
	{
		return myRow.getInt("stock_contract");
	}
	
	public final void setStockContract(int intStock_contract)
	{
		myRow.setInt("stock_contract" , intStock_contract);
	}
	
	public final void setStockContract(Integer strStock_contract)
	{
		myRow.setInteger("stock_contract" , strStock_contract);
	}
	
	public final boolean isnullStockContract()
	{
		if (myRow.getColumnValue("stock_contract")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}
	
	public final void setSupplier(String strSupplier)
	{
		myRow.setString("supplier" , strSupplier);
	}
	
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getPurchaseNominal()
	{
		return myRow.getString("purchase_nominal");
	}
	
	public final void setPurchaseNominal(String strPurchase_nominal)
	{
		myRow.setString("purchase_nominal" , strPurchase_nominal);
	}
	
	public final boolean isnullPurchaseNominal()
	{
		if (myRow.getColumnValue("purchase_nominal")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getInvoiceWhen()
	{
		return myRow.getString("invoice_when");
	}
	
	public final void setInvoiceWhen(String strInvoice_when)
	{
		myRow.setString("invoice_when" , strInvoice_when);
	}
	
	public final boolean isnullInvoiceWhen()
	{
		if (myRow.getColumnValue("invoice_when")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getStockUnit()
	{
		return myRow.getString("stock_unit");
	}
	
	public final void setStockUnit(String strStock_unit)
	{
		myRow.setString("stock_unit" , strStock_unit);
	}
	
	public final boolean isnullStockUnit()
	{
		if (myRow.getColumnValue("stock_unit")==null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}
	
	public final void setUnitCost(BigDecimal strUnit_cost)
	{
		myRow.setBigDecimal("unit_cost" , strUnit_cost);
	}
	
	public final boolean isnullUnitCost()
	{
		if (myRow.getColumnValue("unit_cost")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getDescription()
	{
		return myRow.getString("description");
	}
	
	public final void setDescription(String strDescription)
	{
		myRow.setString("description" , strDescription);
	}
	
	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getSupplierRef()
	{
		return myRow.getString("supplier_ref");
	}
	
	public final void setSupplierRef(String strSupplier_ref)
	{
		myRow.setString("supplier_ref" , strSupplier_ref);
	}
	
	public final boolean isnullSupplierRef()
	{
		if (myRow.getColumnValue("supplier_ref")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getDeptGroup()
	{
		return myRow.getInt("dept_group");
	}
	
	public final void setDeptGroup(int intDept_group)
	{
		myRow.setInt("dept_group" , intDept_group);
	}
	
	public final void setDeptGroup(Integer strDept_group)
	{
		myRow.setInteger("dept_group" , strDept_group);
	}
	
	public final boolean isnullDeptGroup()
	{
		if (myRow.getColumnValue("dept_group")==null)
		{
			return true;
		}
		return false;
	}
	
	public final int getOpenContract()
	{
		return myRow.getInt("open_contract");
	}
	
	public final void setOpenContract(int intOpen_contract)
	{
		myRow.setInt("open_contract" , intOpen_contract);
	}
	
	public final void setOpenContract(Integer strOpen_contract)
	{
		myRow.setInteger("open_contract" , strOpen_contract);
	}
	
	public final boolean isnullOpenContract()
	{
		if (myRow.getColumnValue("open_contract")==null)
		{
			return true;
		}
		return false;
	}
	
	public final short getPurchaseQty()
	{
		return myRow.getshort("purchase_qty");
	}
	
	public final void setPurchaseQty(short shtPurchase_qty)
	{
		myRow.setshort("purchase_qty" , shtPurchase_qty);
	}
	
	public final void setPurchaseQty(Short strPurchase_qty)
	{
		myRow.setShort("purchase_qty" , strPurchase_qty);
	}
	
	public final boolean isnullPurchaseQty()
	{
		if (myRow.getColumnValue("purchase_qty")==null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getLastCost()
	{
		return myRow.getBigDecimal("last_cost");
	}
	
	public final void setLastCost(BigDecimal strLast_cost)
	{
		myRow.setBigDecimal("last_cost" , strLast_cost);
	}
	
	public final boolean isnullLastCost()
	{
		if (myRow.getColumnValue("last_cost")==null)
		{
			return true;
		}
		return false;
	}
	
	public final String getStockType()
	{
		return myRow.getString("stock_type");
	}
	
	public final void setStockType(String strStock_type)
	{
		myRow.setString("stock_type" , strStock_type);
	}
	
	public final boolean isnullStockType()
	{
		if (myRow.getColumnValue("stock_type")==null)
		{
			return true;
		}
		return false;
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException
	{
	}
	
	
	/**
	 * Throws if another product, one with a different nsuk, already has this code. For example, if
	 * product 9 holds code "X", saving product 7 with code "X" fails, while re-saving product 9
	 * passes; a code that is not found passes silently.
	 */
	public final void validateUniqueCODE(String strCode)
	{
		
		try
		{
			int exNsuk = Product.findbyCod(strCode).getNsuk();
			if (exNsuk != getNsuk())
			{
				throw new RuntimeException("Product already exists with that Code ["+strCode+"]");
			}
		}
		catch (JDataNotFoundException jdnfe)
		{
		}			
	}
	
	
	/**
	 * Registers the delete statement on first use, then removes every prod_search row stored under
	 * this product's current code.
	 */
	private void clearSearchWords()
	{
		if (!MappedStatement.isRegisteredMS("prod_search.DELETE_SEARCH"))
			MappedStatement.registerMS("prod_search.DELETE_SEARCH", "DELETE FROM prod_search WHERE product = :product");
		
		MappedStatement ms = MappedStatement.getRegisteredMS("prod_search.DELETE_SEARCH");
		ms.clearParameters();
		ms.setString("product", getCod());
		Helper.executeUpdate(ms);
	}
	
	/**
	 * Rebuilds this product's search words: old rows are cleared first, and the HashSet ensures
	 * each distinct word is inserted once.
	 */
	public final void createSearchWords()
	{
		clearSearchWords();
		if (!MappedStatement.isRegisteredMS("prod_search.INSERT_SEARCH"))
			MappedStatement.registerMS("prod_search.INSERT_SEARCH", "INSERT INTO prod_search VALUES ( :word, :product )");
		
		MappedStatement ms = MappedStatement.getRegisteredMS("prod_search.INSERT_SEARCH");
		
		HashSet words = new HashSet();
		
		// The code is stored as it is, not uppercased.
		words.add(getCod());
		
		// Splits on whitespace; only tokens longer than two characters are kept, uppercased, so
		// "Red tin of paint" gives RED, TIN and PAINT.
		StringTokenizer st = new StringTokenizer(getDescription());
		while(st.hasMoreTokens())
		{
			final String t = st.nextToken();
			if (t.length() > 2)
				words.add(t.toUpperCase());
		}
		
		//GET ALL RELATIONS
		List tt = myRow.getRelations(ProductType.class);
		for (Iterator i = tt.iterator(); i.hasNext();)
		{
			final ProductType pt = (ProductType)i.next();
			// Each related product type contributes its PLU and the uppercased reference of each
			// of its suppliers.
			words.add(pt.getPlu());
			
			List pts = pt.listPTSuppliers();
			for (Iterator j = pts.iterator(); j.hasNext();)
			{
				final ProductTypeSupplier pts1 = (ProductTypeSupplier)j.next();
				//ADD THE SUPPLIER'S REF
				words.add(pts1.getSupplierRef().toUpperCase());
			}
		}
		
		//NOW STORE ALL WORDS FOR SEARCHING
		for (Iterator i = words.iterator(); i.hasNext();)
		{
			final String w = (String)i.next();
			ms.clearParameters();
			ms.setString("word", w);
			// Rows are keyed by product code, not nsuk, matching the delete in clearSearchWords.
			ms.setString("product", getCod());
			Helper.executeUpdate(ms);
		}
	}
	
	/**
	 * Runs the checks, then the serial_products update, search cleanup and row save, all in one
	 * named transaction, so any failure undoes every step.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		
		DBConnection.startTransaction("ProductSave");
		try
		{
			// A duplicate code throws here, inside the try, so it is rolled back and rethrown
			// wrapped like any other error.
			validateUniqueCODE(getCod());
			
			//ONLY STORE THE SERIAL ENTRY IF NOT DELETED
			final String delSP = "delete from serial_products where product = "+getNsuk();
			final String insSP = "insert into serial_products (product) values ("+getNsuk()+")";
			
			// isSerialTracked() uses the cached flag if one is set. Otherwise it reads
			// serial_products, so it is read here, before the delete below removes the row.
			final boolean tracked = isSerialTracked();
			
			// The delete always runs, so a deleted or no longer tracked product loses its entry,
			// and a tracked one ends up with exactly the one row this save inserts.
			Helper.executeUpdate(delSP);
			System.out.println("executed " + delSP);
			
			if (tracked && !isDeleted())
			{
				Helper.executeUpdate(insSP);
				System.out.println("executed " + insSP);
			}
			
			// Deleted products lose their search words; save() does not rebuild words for products
			// that are kept.
			if (isDeleted()) clearSearchWords();
			myRow.save();
			
			DBConnection.commit("ProductSave");
		}
		catch(Throwable t)
		{
			DBConnection.rollback("ProductSave");
			t.printStackTrace();
			throw new JDataRuntimeException("Error saving Product [ROLLBACK]", t);
		}
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Collects the nsuk of each supplier entry of every product type of this product, keyed by
	 * 0-based position in result order.
	 */
	private HashMap getPTSuppliers()
	{
		final String sql = "select pts.nsuk from product p, product_type pt, pt_supplier pts where p.nsuk = pt.product and pt.nsuk = pts.product_type and p.nsuk = "+getNsuk();
		
		HashMap ret = null;
		try
		{
			int pos = 0;
			ResultSet rs = Helper.executeQuery(sql);
			ret = new HashMap();
			while(rs.next())
			{
				// For result rows 12 and 40 the map is {0=12, 1=40}; the column is read as a
				// string and parsed.
				ret.put(new Integer(pos++), new Integer(rs.getString(1)));
			}
		}
		catch(SQLException sqle)
		{
			throw new JDataRuntimeException("Error getting list of PT suppliers"+sqle.getMessage());
		}
		
		return ret;
	}
	
	/**
	 * Loads through the "product.SELECTCOD" statement; an unknown code surfaces as
	 * JDataNotFoundException, which exists and validateUniqueCODE rely on.
	 */
	public static Product findbyCod(String cod)
	{
		HashMap h = new HashMap();
		h.put("cod", cod);
		return (Product)findbyHashMap(h, "product.SELECTCOD");
	}
	
	public static Product findbyPK(int nsuk)
	{
		return (Product)findbyPK(new Integer(nsuk));
	}
	
	/**
	 * Null means not yet known; once set, by setSerialTracked or by the first isSerialTracked
	 * query, the value is reused for the life of this object.
	 */
	private Boolean serialTracked = null;
	
	public final void setSerialTracked(boolean serialTracked)
	{
		this.serialTracked = new Boolean(serialTracked);
	}
	
	/**
	 * On first call, queries serial_products and treats any row for this nsuk as tracked; the
	 * result set is closed in finally even if reading fails.
	 */
	public final boolean isSerialTracked()
	{
		ResultSet rs = null;
		
		if (serialTracked == null)
		{
			rs = Helper.executeQuery("select * from serial_products where product = "+getNsuk());
			
			try
			{
				serialTracked = new Boolean(rs.next());
			}
			catch(SQLException e)
			{
				throw new JDataRuntimeException("SQLException determining serialTracked");
			}
			finally
			{
				Helper.killResultSetandStatement(rs);
			}
		}
		return serialTracked.booleanValue();
	}
	
	public List listProductTypes()
	{
		return myRow.getRelations(ProductType.class);
	}
	
	public final static FullTextSearch getFTS()
	{
		return search;
	}
	
	/**
	 * Returns false only for JDataNotFoundException; any other exception from the lookup
	 * propagates.
	 */
	public static boolean exists(final String cod)
	{
		try
		{
			findbyCod(cod);
			return true;
		}
		catch(JDataNotFoundException ign)
		{
			return false;
		}
	}
	
	/**
	 * A null stock type is set to the regular stock item code and counted as not a service,
	 * changing the row as a side effect. Codes are compared after trimming, so padded values still
	 * match, and an unrecognised code throws.
	 */
	public boolean isService()
	{
		if (isnullStockType())
		{
			this.setStockType(ProductClassification.REGULAR_STOCK_ITEM.getCode());
			return false;
		}
		if (ProductClassification.REGULAR_STOCK_ITEM.getCode().equals(getStockType().trim()))
		{
			return false;
		}
		if (ProductClassification.ONCE_OFF_ORDERS.getCode().equals(getStockType().trim()))
		{
			return false;
		}
		if (ProductClassification.SERVICES.getCode().equals(getStockType().trim()))
		{
			return true;
		}
		if (ProductClassification.APPORTIONABLE_SERVICES.getCode().equals(getStockType().trim()))
		{
			return true;
		}
		if (ProductClassification.NOMINAL_ONLY.getCode().equals(getStockType().trim()))
		{
			return true;
		}
		if (ProductClassification.BUNDLE.getCode().equals(getStockType().trim()))
		{
			return true;
		}								
		throw new RuntimeException("Product has an unknown Stock Type");
	}
	
	/**
	 * Loads the product by key each time and asks it directly; the side effect on a null stock
	 * type applies only to the loaded copy.
	 */
	public static boolean isService(int pk)
	{
		return Product.findbyPK(pk).isService();
	}
	
}
