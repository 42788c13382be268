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
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.barcode.Barcode;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProductType
		implements BusinessObject, Describable
{
	private JDataRow myRow = null;
	private static EntityTable thisTable;
	private Product thisProduct = null;
	/**
	 * The original description, sell price and cost price are set only by the Product constructor
	 * and remain null otherwise.
	 */
	private String descOriginal = null;
	private java.math.BigDecimal sellOriginal;
	private java.math.BigDecimal costOriginal;
	/**
	 * Free GI detail records.
	 */
	private List	myFreeGIDs = null;
	/**
	 * Used GI detail records.
	 */
	private List	myUsedGIDs = null;
	/**
	 * Free serial numbers
	 */
	private List	myFreeSerials = null;
	/**
	 * Used serial numbers.
	 */
	private List	myUsedSerials = null;
	/**
	 * List of PTSupplier.
	 */
	private List	myPTSuppliers = null;
	/**
	 * List of PTBinLoc.
	 */
	private List	myBinLocations = null;
	/**
	 * List of PTPart.
	 */
	private List	myPTParts = null;
	/**
	 * List of PTOption.
	 */
	private List	myPTOptions = null;
	
	private static FullTextSearch search = null;
	
	private static DCSComboBoxModel transportCBM = null;

	public ProductType()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
		
	/**
	* This constructor should be used only from the getET().generateBOfromRS()
	* method. Behaviour is undefined ifused any other time.
	* @param myRow A new row in the table, not yet saved.
	*/
	public ProductType( JDataRow myRow)
	{
		// Values come entirely from the given row, and initialise() is not applied.
		this.myRow = myRow;
	}

	/*
	 * Creates a ProductType from a Product
	 * This constructor should not be used. The default objects should be moved
	 * to a factory object.
	 */
	public ProductType(Product product)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		// initialise values as copied from the Product
		setPlu(product.getCod());
		setProduct(product.getNsuk());
		setDescr(product.getDescription()); // do we need to store this?
		// The product's description must not be null, because it is trimmed here. The trimmed
		// value is kept as the original, while descr stores the untrimmed text.
		descOriginal = product.getDescription().trim();
		setCurrSellPrice(product.getSell());
		sellOriginal = getCurrSellPrice();
		setCurrCostPrice(product.getCost());
		costOriginal = getCurrCostPrice(); 
		setUnitCost(product.getCost());
		setLastCost(product.getCost());
		setRedundant("N");
		
	}
	
	private void initialise()
	{
		// Defaults for a new row: zero amounts and levels, unit "Each", flags "N", and no last
		// sell date.
		setLastSellDate(null);
		setUnitCost(new java.math.BigDecimal(0.0));
		setLastCost(new java.math.BigDecimal(0.0));
		setStockValue(new java.math.BigDecimal(0.0));
		setStockUnit("Each");
		setStockLock("N");
		setReorderLevel(0);
		setOpenLevel(0);
		setOpenContract(0);
		setStockLevel(0);
		setStockContract(0);
		setStockBatches(0);
		setStockFreeze(0);
		setCurrCostPrice(new java.math.BigDecimal(0.0));
		setCurrSellPrice(new java.math.BigDecimal(0.0));
		setCurrVatPrice(new java.math.BigDecimal(0.0));
		setRedundant("N");
	}
	/**
	 * Find the single ProductType with a given primary key.
	 * @param nsuk The primary key to search for.
	 * @return The mapped object.
	 * @throws JDataNotFoundException if the ProductType cannot be found.
	 */
	public final static ProductType findbyPK(Integer nsuk)
	{
		return (ProductType)thisTable.loadbyPK(nsuk);
	}
	/**
	 * The recommended use of this method is as a cheap way to associate other tables'
	 * Business Objects.
	 * The passed mapping cannot go beyond the specified table (i.e. a join)
	 * or unpredictable behaviour may result. No cascading 
	 * relationships are instantiated, unlike findbyPK which may build a Hierarchy.
	 * @param map Column mapping. Key is column to search on, value is the value
	 *        that must be matched.
	 * @param statementName Must have a SQL statement that is a Select statement for this
	 *        table only.
	 * @throws JDataNotFoundException If no row could be found that matches the passed map.
	 * @return The first object matching the given mapping parameter.
	 * @see MappedStatement
	 */
	public static ProductType findbyHashMap(HashMap map, String statementName)
	{
		return (ProductType)thisTable.loadbyHashMap(map, statementName);
	}
	/**
	* Sets myRow to deleted. The actual deletion does
	* not take place until save() is called.
	*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	/**
	* Undelete this object if it has been deleted. This operation can only be performed if the row has not been finalised. This means that until the save() operation is performed this is a usable operation.
	* @see #setDeleted
	*/
	public final void unDelete()
	{
		myRow.unDelete();
	}
	/**
	* Is this object setDeleted() without having save() 
	* performed? If this state is true, and save() is called, 
	* the record will be finalised (vanish from referencing relationships).
	* @return true if deleted and not been finalised, false otherwise.
	*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	 * Set the myRow for this object. This should not be used under any
	 *   normal circumstances. Behaviour is undefined if used.
	 * @param myRow The new row in the table.
	 */
	public void setRow( JDataRow myRow)
	{
		this.myRow = myRow;
	}
	
	public JDataRow getRow()
	{
		return this.myRow;	
	}
	
	/** Get the table this BO represents.	 @return This objects table.	*/
	public static EntityTable getET()
	{
		return thisTable;
	}
	/**  * For Objects in Java collections, an object is equal to another    * is it is looking at to the same myRow in the underlying table.	 * @return True if this equals o, false otherwise.	 */
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	/**   * For deleted Objects, reinstates the record to its original values, effectively removing the removal.   * Alternatively for non-deleted objects undoes any updates. In the delete case this can only be   * done if the row has not been finalised.  So, if the user deleted this record   * and then called revert this method would do nothing.   */
	public void revert()
	{
		myRow.revert();
	}
	/**  * Cancel any changes that may have been made to this row that
	 * is currently in creation.
	 */
	public final void cancel()
	{
		// A new row is discarded by deleting it, while an existing row has its edits undone.
		if( isInCreation() )		
			setDeleted();
		else
			revert();
	}

	/** Used to do everything that a real save() would do, except store it permanently. So, in a major save the checking and relationship maintainnence would still happen, but the data would finally be discarded.
	*/
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Once the in-creation flag is cleared, a later cancel() reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
public final int getProduct()
    {
        return myRow.getInt("product");
	}
	public final void setProduct( int value)
	{
	myRow.setInt("product", value);
	}
public final int getStockBatches()
    {
        return myRow.getInt("stock_batches");
	}
	public final void setStockBatches( int value)
	{
	myRow.setInt("stock_batches", value);
	}
	public final void setStockBatches( Integer value)
	{
	myRow.setInteger("stock_batches", value);
	}
	public final boolean isnullStockBatches()
	{
		if(myRow.getColumnValue("stock_batches") == null)
 			return true;
		else
			return false;
	}

public final java.math.BigDecimal getStockValue()
    {
        return myRow.getBigDecimal("stock_value");
	}
	public final void setStockValue( java.math.BigDecimal value)
	{
	myRow.setBigDecimal("stock_value", value);
	}
	public final boolean isnullStockValue()
	{
		if(myRow.getColumnValue("stock_value") == null)
 			return true;
		else
			return false;
	}

public final int getStockLevel()
    {
        return myRow.getInt("stock_level");
	}
	public final void setStockLevel( int value)
	{
	myRow.setInt("stock_level", value);
	}
	public final void setStockLevel( Integer value)
	{
	myRow.setInteger("stock_level", value);
	}
	public final boolean isnullStockLevel()
	{
		if(myRow.getColumnValue("stock_level") == null)
 			return true;
		else
			return false;
	}

public final int getReorderLevel()
    {
        return myRow.getInt("reorder_level");
	}
	public final void setReorderLevel( int value)
	{
	myRow.setInt("reorder_level", value);
	}
	public final void setReorderLevel( Integer value)
	{
	myRow.setInteger("reorder_level", value);
	}
	public final boolean isnullReorderLevel()
	{
		if(myRow.getColumnValue("reorder_level") == null)
 			return true;
		else
			return false;
	}

public final int getStockContract()
    {
        return myRow.getInt("stock_contract");
	}
	public final void setStockContract( int value)
	{
	myRow.setInt("stock_contract", value);
	}
	public final void setStockContract( Integer value)
	{
	myRow.setInteger("stock_contract", value);
	}
	public final boolean isnullStockContract()
	{
		if(myRow.getColumnValue("stock_contract") == null)
 			return true;
		else
			return false;
	}

public final String getStockLock()
    {
        return myRow.getString("stock_lock");
	}
	public final void setStockLock( String value)
	{
	myRow.setString("stock_lock", value);
	}
	public final boolean isnullStockLock()
	{
		if(myRow.getColumnValue("stock_lock") == null)
 			return true;
		else
			return false;
	}

public final java.math.BigDecimal getCurrCostPrice()
    {
        return myRow.getBigDecimal("curr_cost_price");
	}
	public final void setCurrCostPrice( java.math.BigDecimal value)
	{
	myRow.setBigDecimal("curr_cost_price", value);
	}
	public final boolean isnullCurrCostPrice()
	{
		if(myRow.getColumnValue("curr_cost_price") == null)
 			return true;
		else
			return false;
	}

public final int getOpenLevel()
    {
        return myRow.getInt("open_level");
	}
	public final void setOpenLevel( int value)
	{
	myRow.setInt("open_level", value);
	}
	public final void setOpenLevel( Integer value)
	{
	myRow.setInteger("open_level", value);
	}
	public final boolean isnullOpenLevel()
	{
		if(myRow.getColumnValue("open_level") == null)
 			return true;
		else
			return false;
	}

public final int getStockFreeze()
    {
        return myRow.getInt("stock_freeze");
	}
	public final void setStockFreeze( int value)
	{
	myRow.setInt("stock_freeze", value);
	}
	public final void setStockFreeze( Integer value)
	{
	myRow.setInteger("stock_freeze", value);
	}
	public final boolean isnullStockFreeze()
	{
		if(myRow.getColumnValue("stock_freeze") == null)
 			return true;
		else
			return false;
	}

public final java.math.BigDecimal getCurrVatPrice()
    {
        return myRow.getBigDecimal("curr_vat_price");
	}
	public final void setCurrVatPrice( java.math.BigDecimal value)
	{
	myRow.setBigDecimal("curr_vat_price", value);
	}
	public final boolean isnullCurrVatPrice()
	{
		if(myRow.getColumnValue("curr_vat_price") == null)
 			return true;
		else
			return false;
	}

public final String getDescr()
    {
        return myRow.getString("descr");
	}
	public final void setDescr( String value)
	{
	myRow.setString("descr", value);
	}
	public final boolean isnullDescr()
	{
		if(myRow.getColumnValue("descr") == null)
 			return true;
		else
			return false;
	}

public final String getStockUnit()
    {
        return myRow.getString("stock_unit");
	}
	public final void setStockUnit( String value)
	{
	myRow.setString("stock_unit", value);
	}
	public final boolean isnullStockUnit()
	{
		if(myRow.getColumnValue("stock_unit") == null)
 			return true;
		else
			return false;
	}

public final String getRedundant()
    {
        return myRow.getString("redundant");
	}
	public final void setRedundant( String value)
	{
	myRow.setString("redundant", value);
	}
	public final boolean isnullRedundant()
	{
		if(myRow.getColumnValue("redundant") == null)
 			return true;
		else
			return false;
	}

public final String getPlu()
    {
        return myRow.getString("plu");
	}
	public final void setPlu( String value)
	{
	myRow.setString("plu", value);
	}
	public final boolean isnullPlu()
	{
		if(myRow.getColumnValue("plu") == null)
 			return true;
		else
			return false;
	}

public final java.math.BigDecimal getUnitCost()
    {
        return myRow.getBigDecimal("unit_cost");
	}
	public final void setUnitCost( java.math.BigDecimal value)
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
	public final void setOpenContract( int value)
	{
	myRow.setInt("open_contract", value);
	}
	public final void setOpenContract( Integer value)
	{
	myRow.setInteger("open_contract", value);
	}
	public final boolean isnullOpenContract()
	{
		if(myRow.getColumnValue("open_contract") == null)
 			return true;
		else
			return false;
	}

public final java.math.BigDecimal getCurrSellPrice()
    {
        return myRow.getBigDecimal("curr_sell_price");
	}
	public final void setCurrSellPrice( java.math.BigDecimal value)
	{
	myRow.setBigDecimal("curr_sell_price", value);
	}
	public final boolean isnullCurrSellPrice()
	{
		if(myRow.getColumnValue("curr_sell_price") == null)
 			return true;
		else
			return false;
	}

public final java.util.Date getLastSellDate()
    {
        return myRow.getDate("last_sell_date");
	}
	public final void setLastSellDate( java.util.Date value)
	{
	myRow.setDate("last_sell_date", value);
	}
	public final boolean isnullLastSellDate()
	{
		if(myRow.getColumnValue("last_sell_date") == null)
 			return true;
		else
			return false;
	}

public final java.math.BigDecimal getLastCost()
    {
        return myRow.getBigDecimal("last_cost");
	}
	public final void setLastCost( java.math.BigDecimal value)
	{
	myRow.setBigDecimal("last_cost", value);
	}
	public final boolean isnullLastCost()
	{
		if(myRow.getColumnValue("last_cost") == null)
 			return true;
		else
			return false;
	}


	/**
	 * Has this record been added, but not yet saved?
	 * @return True if record is in creation and not yet posted to underlying table. False if the record does not exist on underlying table.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	/**	 * If this can be referenced anywhere. If this is not in creation or deleted.	 * @return true if it is safe to build links to this, false otherwise.	 */	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}	
		
	/**	 * Perform any checks before saving the record. For example, it may be * necessary to prevent the user from updating if the record has been finalised.	 */
	private final void readyToSave()
		throws JDataUserException 	
	{
		if(getStockLevel() < 1)
			return;
	}
	/**	 * Validates if the PLU has been used by another Product Type. * Each PLU must be unique so that we can find a Product Type with * a unique PLU code.	 */	
	public final void validateUniquePLU(String plu)	
	{		
		try 		
		{		
			// Throws only when the PLU belongs to a different nsuk. A missing PLU, or one found on
			// this same row, passes.
			if(findbyPlu(plu).getNsuk() != getNsuk())			
				throw new RuntimeException("Product Type already exists with that PLU");
		} 	
		catch(JDataNotFoundException e){} 	
	}
	
	private void clearSearchWords()
	{
		String deleteSearch = "pt_search.DELETE_SEARCH";
		
		// The statement is registered on first use and then reused by name across all instances.
		if(!MappedStatement.isRegisteredMS(deleteSearch))
		{
			MappedStatement.registerMS( deleteSearch, "DELETE FROM pt_search WHERE plu = :plu");
		}
		
		MappedStatement stmtDelete = MappedStatement.getRegisteredMS(deleteSearch);
		stmtDelete.clearParameters();
		stmtDelete.setString("plu", getPlu());
		Helper.executeUpdate(stmtDelete);
		stmtDelete.finish();
	}
	
	public final void createSearchWords()
	{	
		// Existing words for this PLU are deleted first, so repeated calls do not leave stale or
		// duplicate entries.
		clearSearchWords();
		HashSet words = new HashSet();
		
		String insertSearch = "pt_search.INSERT_SEARCH";
		
		if(!MappedStatement.isRegisteredMS(insertSearch))
		{
			MappedStatement.registerMS( insertSearch, "INSERT INTO pt_search VALUES ( :word, :plu )");
		}
		
		// add the plu as a word
		words.add(getPlu());
		System.out.println("adding PLU word " + getPlu());
		
		// split out each word in the description
		StringTokenizer strTokenizer = new StringTokenizer(getDescription());
		// Tokens are split on whitespace, and only those longer than two characters are kept,
		// uppercased. "RED PIPE 10 MM" gives RED and PIPE. The HashSet drops duplicates.
		while(strTokenizer.hasMoreTokens())
		{
			String word = strTokenizer.nextToken();
			if(word.length() > 2)
			{
				System.out.println( "adding decsription word " + word);
				words.add(word.toUpperCase());
			}
		}
		
		// add the supplier ref of each supplier
		Iterator iter = listPTSuppliers().iterator();
		while(iter.hasNext())
		{
			ProductTypeSupplier pt = (ProductTypeSupplier)iter.next();
			// Suppliers marked deleted but not yet saved contribute no reference. Each remaining
			// supplier must have a non-null supplier reference.
			if(!pt.isDeleted())
			{
				System.out.println( "adding supplier ref " + pt.getSupplierRef());
				words.add(pt.getSupplierRef().toUpperCase());
			}
		}
		
		Iterator wordIter;
		String keyword;
		MappedStatement stmtInsert = MappedStatement.getRegisteredMS(insertSearch);

		wordIter = words.iterator();
		while(wordIter.hasNext())
		{
			keyword = (String)wordIter.next();
			System.out.println( "saving " + getPlu() + " word " + keyword);
			stmtInsert.clearParameters();
			stmtInsert.setString("word" , keyword );
			stmtInsert.setString("plu", this.getPlu() );
			Helper.executeUpdate(stmtInsert);
		}
		
		stmtInsert.finish();
		
	}
	
	/**	 * Checks if the price on this PT has been changed. * Only applies if this [ProductType] object is persistent	 */
	public final boolean isPriceChanged()
	{
		// Returns false for rows that are in creation or deleted. Only the curr_cost_price column
		// is compared.
		if(!isPersistent())
			return false;
		else
			return myRow.isColChanged( "curr_cost_price");
	}
	/**
      * For persistent objects, mark this so that this change is permanent. 	
	 */	
 	public final void save()
 		throws JDataUserException 	
 	{		
 			readyToSave();
			
			// Search words for a deleted row are cleared inside the same transaction, so a
			// rollback restores them along with the row.
			DBConnection.startTransaction("ProductTypeSave");

 		try 		{
			  getProduct();
			  
			  validateUniquePLU(getPlu());
			  
			  if (isDeleted())
			  {
			  	clearSearchWords();
			  }
			  
			  myRow.save();
			  
			DBConnection.commit("ProductTypeSave");

 		} 	catch(Throwable e) 		{	
			e.printStackTrace();	
			DBConnection.rollback("ProductTypeSave");	
			throw new JDataRuntimeException("Error Saving Product Type: " + e.getClass().getName() + " " + e.getMessage(), e); 		} 	}
	
	
	/**
	* Useful for debugging, before a real toString() method is built.
	* @return The String representation of the underlying JDataRow object.
	*/	
	public String toString()
	{
		return myRow.toString();
	}
	
	public final static ProductType findbyPK( int nsuk ) {
		return findbyPK( new Integer(nsuk) );
	}
	
	public final static DCSComboBoxModel getTransportCBM()
	{
		// Built on first call and cached for the life of the class, so product types or transport
		// rows added later are not shown. It lists the product types whose PLU matches a transport
		// code.
		if( transportCBM == null )
		{
			transportCBM = new DCSComboBoxModel();
			
			ResultSet rs = Helper.executeQuery("select product_type.* from product_type, transport where transport.cod = product_type.plu"); // bit iffy
			
			try
			{	
				while( rs.next() )
				{
					ProductType pt = (ProductType)ProductType.getET().generateBOfromRS(rs);
					transportCBM.addElement(pt.getDescr(), pt);
				}
			}
			catch(SQLException e )
			{
				throw new JDataRuntimeException("SQLError:", e);
			}
		}
		
		return transportCBM;
	}
	
	public void setSellPriceIncVat( java.math.BigDecimal value )
	{
		// The stored sell price excludes VAT, which is removed using the linked product's VAT
		// code. The product must be found.
		setCurrSellPrice( Vat.vatExclusive(this.getMyProduct().getVcode(), value) );
	}
	
	public java.math.BigDecimal getSellPriceIncVat(  )
	{
		return Vat.vatInclusive(this.getMyProduct().getVcode(), this.getCurrSellPrice());
	}
	
	static Class productTypeClass;
	static Class stockClass;
	static Class productTypeSupplierClass;
	static Class ptBinLocClass;
	static Class ptSerialClass;
	static Class ptPartClass;
	static Class ptOptionClass;

	static 
	{		String[] keys = new String[]{
			"nsuk"
		};
				
		String tableName = "product_type";

        // Each Class is loaded once and cached in its static field. loadClass raises
        // NoClassDefFoundError if the class is missing.
        thisTable = new EntityTable( tableName, (productTypeClass == null) ? (productTypeClass = loadClass( "ie.galrirel.accounts.stock.ProductType" )) : productTypeClass, keys );

		HashMap hmStock = new HashMap();
		hmStock.put("nsuk", "product_type");
		thisTable.addRelationship((stockClass == null) ? (stockClass = loadClass( "ie.galrirel.accounts.stock.Stock" )) : stockClass, hmStock, null );

		HashMap hmProductTypeSupplier = new HashMap();
		hmProductTypeSupplier.put("nsuk", "product_type");
		thisTable.addRelationship((productTypeSupplierClass == null) ? (productTypeSupplierClass = loadClass( "ie.galrirel.accounts.stock.ProductTypeSupplier" )) : productTypeSupplierClass, hmProductTypeSupplier, null );

		HashMap hmPtBinLoc = new HashMap();
		hmPtBinLoc.put("nsuk", "product_type");
		thisTable.addRelationship((ptBinLocClass == null) ? (ptBinLocClass = loadClass( "ie.galrirel.accounts.stock.PtBinLoc" )) : ptBinLocClass, hmPtBinLoc, null );

		HashMap hmSerial = new HashMap();
		hmSerial.put("nsuk", "product_type");
		thisTable.addRelationship((ptSerialClass == null) ? (ptSerialClass = loadClass( "ie.galrirel.accounts.stock.PtSerial" )) : ptSerialClass, hmSerial, null );

		// PtPart and PtOption reuse the same nsuk to product_type mapping as PtSerial.
		thisTable.addRelationship((ptPartClass == null) ? (ptPartClass = loadClass( "ie.galrirel.accounts.stock.PtPart" )) : ptPartClass, hmSerial, null );

		thisTable.addRelationship((ptOptionClass == null) ? (ptOptionClass = loadClass( "ie.galrirel.accounts.stock.PtOption" )) : ptOptionClass, hmSerial, null );

		// Multiple Statements on Product Type.
		String[] params = new String[]{ "plu" };

		// Registers the statement that findbyPlu depends on. It must exist before any PLU lookup
		// runs.
		thisTable.generateMSfromArray("product_type.SELECT_BY_PLU", params, null, null );
		
		HashMap map = new HashMap();
		map.put("plu", "plu");

		{
			String [] cols;
			String [] headers;
			
			// The column set is chosen once, when the class loads. A later change to the
			// configuration does not alter the search columns.
			if(SystemConfiguration.showCostPriceInSearch())
			{
				cols = new String[] { "plu", "descr", "supplier_ref", "curr_cost_price", "stock_value" };
				headers = new String[] {"PLU", "Description", "Supplier Reference", "Cost Price", "Stock Value" };
			}
			else
			{
				cols = new String[] { "plu", "descr", "supplier_ref", "stock_value" };
				headers = new String[] { "PLU", "Description", "Supplier Reference", "Stock Value" };
			}

			search = new FullTextSearch( ProductType.getET(), "pt_search", cols, headers, map )
			{
				// Returns null instead of throwing when no product type has this PLU.
				public BusinessObject singleSearch(String searchTerm) 
				{
					try
					{
						return ProductType.findbyPlu(searchTerm);
					}
						catch(JDataNotFoundException e){}
					
					return null;
				}
				
				public DCSTableModel search( java.lang.String criteria, java.util.Map conditions)
				{
					// see if this is barcode scanned
					if(SystemConfiguration.isBarcodeScanning())
					{
						// A barcode is only tried when the trimmed criteria is exactly the
						// configured barcode length. If no product type resolves from it, the
						// search falls through to the PLU lookup below.
						if(criteria.trim().length() == SystemConfiguration.BarcodeLength())
						{
							try
							{
								Integer productNsuk = Barcode.getProductTypeNsuk(criteria);
							
								if(null != productNsuk)
								{
									ProductType pt = ProductType.findbyPK(productNsuk);
									DCSTableModel dctm = new DCSTableModel( new String[] {""}, new Class[] { (productTypeClass == null) ? (productTypeClass = loadClass( "ie.galrirel.accounts.stock.ProductType" )) : productTypeClass }, new String[] {""}, new Class[] { (productTypeClass == null) ? (productTypeClass = loadClass( "ie.galrirel.accounts.stock.ProductType" )) : productTypeClass }); 	
									dctm.addDataRow(new String[]{"" }, new Object[]{pt});
									return dctm;
								}
							}catch(JDataNotFoundException e){}
						}
					}
					
					
					try
					{
						// An exact PLU match returns a one-row model and skips the full-text
						// search entirely.
						ProductType pt = ProductType.findbyPlu(criteria);
						DCSTableModel dctm = new DCSTableModel( new String[] {""}, new Class[] { (productTypeClass == null) ? (productTypeClass = loadClass( "ie.galrirel.accounts.stock.ProductType" )) : productTypeClass }, new String[] {""}, new Class[] { (productTypeClass == null) ? (productTypeClass = loadClass( "ie.galrirel.accounts.stock.ProductType" )) : productTypeClass }); 	
						dctm.addDataRow(new String[]{"" }, new Object[]{pt});
						
						return dctm;
					}
					catch(JDataNotFoundException e)
					{
						// Only when no PLU matches does the word search run, and redundant product
						// types are then removed from its results.
						DCSTableModel model = super.search(criteria, conditions);
						HashMap rows = new HashMap();
						int j = 0;
						// test for a record that has a 'Y' in redundant
						for(int i=0;i<model.getRowCount();i++)
						{
							// Column 0's shadow value holds the ProductType for each result row.
							ProductType pt = (ProductType)model.getShadowValueAt(i, 0);
							if(pt.isRedundant())
							{
								// The key j counts redundant rows in ascending order, and the
								// value i is the model row index.
								rows.put(new Integer(j), new Integer(i));
								j++;
							}
						}
						
						if(rows.size() > 0 )
						{
							// now decrement backwards and delete the rows
							for(int i=rows.size() - 1;i>=0;i--)
							{
								Integer row = (Integer)rows.get(new Integer(i));
								// The shadow table and the visible model must lose the same row
								// together, or the ProductType shadows would no longer line up
								// with the displayed rows.
								model.getShadowTable().removeRow(row);
								model.removeRow(row);
							}
						}
						return model;
					}
				}
			};
			
			
			RelatedTable relatedTable = new RelatedTable("pt_supplier");
			relatedTable.setCols( new String[] {"supplier_ref"} );
			relatedTable.addFKColMap( "nsuk", "product_type" );
			// Outer join, so product types with no pt_supplier row still appear in search results.
			relatedTable.setOuter(true);
			search.addRelatedTable(relatedTable);
	}
	}
	public List getStock()
	{
		return myRow.getRelations((stockClass == null) ? (stockClass = loadClass( "ie.galrirel.accounts.stock.Stock" )) : stockClass);
	}
	
	public List listSerials()
	{
		return myRow.getRelations((ptSerialClass == null) ? (ptSerialClass = loadClass( "ie.galrirel.accounts.stock.PtSerial" )) : ptSerialClass);	
	}
	
	public BigDecimal getTotalPhysicalStock( )
	{
		// Starts from zero, so a product type with no stock rows totals 0.
		BigDecimal total = new BigDecimal(0.0);
		Iterator it = getStock().iterator();
		while( it.hasNext() )
		{
			Stock s = (Stock)it.next();
			total = total.add( s.getQtyPhysical() );
		}
		return total;
	}
	
	public BigDecimal getTotalUninspected( )
	{
		BigDecimal total = new BigDecimal(0.0);
		Iterator it = getStock().iterator();
		while( it.hasNext() )
		{
			Stock s = (Stock)it.next();
			total = total.add( s.getQtyUninspected() );
		}
		return total;
	}


	public static ProductType findbyPlu( String plu )
													 
	{
		HashMap map = new HashMap();
		map.put( "plu", plu );
		// Throws JDataNotFoundException when no row has this PLU. exists() turns that into false.
		return findbyHashMap( map, "product_type.SELECT_BY_PLU" );
	}
	
	public static boolean exists( String criteria )
	{
		try
		{
			ProductType.findbyPlu( criteria );
			return true;
		}
		catch(JDataNotFoundException e){}
		
		return false;
	}
	
	public static void setProductCostPrice(int nsuk, java.math.BigDecimal costPrice) throws DCException
	{
		try {
			
			HashMap map = new HashMap();
			int ptNsuk = 0;
			map.put("nsuk", new Integer(nsuk));
			
				// The nsuk passed here is a PTSupplier key, not a product type key; the product
				// type is reached through that supplier record's product_type column, and its cost
				// price is then updated through ProductTypeDB.
				PTSupplierDB ptsdb = new PTSupplierDB(map);
				// we know that the supplier PTSupplier record exists, so we can
				// get the product_type and nsuk
				ptNsuk = ptsdb.getProductType();
				map = new HashMap();
				map.put("nsuk", new Integer(ptNsuk));
				ProductTypeDB ptdb = new ProductTypeDB(map);
				// set the cost
				ptdb.setCostPrice(costPrice);
				ptdb.update();
				
				ptsdb = null;
				ptdb = null;
				map = null;
				
	        } catch (DCException dce) {
	            throw dce;
	        }
		
	}
	
	public final static FullTextSearch getFTS()
	{
		return search;
	}
	
	public String getDescription()
	{
		return getDescr();
	}
	
	public final boolean isRedundant()
	{
		// Only an exact, case-sensitive "Y" counts as redundant. Null or any other value is
		// treated as not redundant.
		if(isnullRedundant())
			return false;
		else if(getRedundant().equals("Y"))
			return true;
		else
			return false;
	}
	
	/**    * Get a list of the ProductTypeSupplier in this ProductType    * @return PTSuppliers for a PT.    */
 	public final List listPTSuppliers()
   	 {
   	 	// Unsaved rows get an empty list without querying. Once cached, the list is returned as is
   	 	// and is not reloaded after a save.
   	 	if( myPTSuppliers == null )
   	 	{ 	 		if( !isPersistent() )
   	 		{   	 			myPTSuppliers = new Vector();   	 		}
   	 		else   	 			myPTSuppliers = myRow.getRelations((productTypeSupplierClass == null) ? (productTypeSupplierClass = loadClass( "ie.galrirel.accounts.stock.ProductTypeSupplier" )) : productTypeSupplierClass);   	 	}   
		return myPTSuppliers;
   	 }
	 	
 	/**
	 * Get a list of the PTParts for this ProductType.
	 */
 	public final List listPTParts()
	{
		if( myPTParts == null )
		{
			if( !isPersistent() )
				myPTParts = new Vector();
			else
				myPTParts = myRow.getRelations((ptPartClass == null) ? (ptPartClass = loadClass( "ie.galrirel.accounts.stock.PtPart" )) : ptPartClass);
		}
		
		return myPTParts;
	}
 	
 	/**
	 * Get a list of the PTOptions for this ProductType.
 	 */
 	public final List listPTOptions()
	{
		if( myPTOptions == null )
		{
			if( !isPersistent() )
				myPTOptions = new Vector();
			else
				myPTOptions = myRow.getRelations((ptOptionClass == null) ? (ptOptionClass = loadClass( "ie.galrirel.accounts.stock.PtOption" )) : ptOptionClass);
		}
		
		return myPTOptions;
	}
	
 	/**
 	 * Get a list of pt_bin_locs for this prodyct_type.
 	 */
 	public final List listBinLocations()
	{
		if ( myBinLocations == null )
		{
			if( !isPersistent() )
				myBinLocations = new Vector();
			else
				myBinLocations = myRow.getRelations((ptBinLocClass == null) ? (ptBinLocClass = loadClass( "ie.galrirel.accounts.stock.PtBinLoc" )) : ptBinLocClass);
		}
		
		return myBinLocations;
	}
	
	
	public final void unMapToPlant(  )
   	 {
   	 }
   	 
   	 
   	 public final void mapToPlant(  )
   	 {
   	 }
	
	public final List getMyFreeGIDs()
	{
		if (this.myFreeGIDs == null)
		{
			// Free goods-in details are loaded from the database once. The used list below exists
			// only in memory and starts empty.
			this.myFreeGIDs = ie.galrirel.PurchaseOrder.GiDetail.listFreeForProductType(getNsuk());
		}
		return myFreeGIDs;
	}
	
	public final boolean isnullMyFreeSerials()
	{
		if (null == this.myFreeSerials)
			return true;
		else
			return false;
	}
	
	public final List getMyFreeSerials()
	{
		if(this.myFreeSerials == null)
			this.myFreeSerials = PtSerial.listFreeForProductType(getNsuk());
		return myFreeSerials;
	}
	
	public final void setMyFreeSerials( List value )
	{
		this.myFreeSerials = value;
	}
	
	public final List getMyUsedSerials()
	{
		if(this.myUsedSerials == null)
			this.myUsedSerials = new Vector();
		return myUsedSerials;
	}
	
	public final void setMyUsedSerials( List value )
	{
		this.myUsedSerials = value;
	}
	
public final DCSComboBoxModel getFreeSerialLocationsCBM()
{
	DCSComboBoxModel combo;
	// two columns: the location code to be saved and the description shown to the user
	
	combo = Helper.buildDCSComboFromSQL("select unique GI.location, L.descr " +
										"from gi_detail GI, pt_serial PTS, depot L " +
										"where GI.nsuk = PTS.gi_detail " +
										"and   PTS.stat = 0 " +
										"and   GI.location = L.cod " +
										"and   PTS.product_type = " + getNsuk(), 
										"descr", "location");
	return combo;
}
	
	
	public final List getMyUsedGIDs()
	{
		if(this.myUsedGIDs == null)
			this.myUsedGIDs = new Vector();
		return myUsedGIDs;
	}
	
	/**
	 * Moves the record between the free and used lists. Removal relies on the record's equals.
	 */
	public final void freeGID( ie.galrirel.PurchaseOrder.GiDetail gidetail )
	{
		this.getMyFreeGIDs().add( gidetail );
		this.getMyUsedGIDs().remove( gidetail );
	}
	
	public final void useGID( ie.galrirel.PurchaseOrder.GiDetail gidetail )
	{
		this.getMyFreeGIDs().remove( gidetail );
		this.getMyUsedGIDs().add( gidetail );
	}

	public final void freeSerial( PtSerial ptserial )
	{
		this.getMyFreeSerials().add( ptserial );
		this.getMyUsedSerials().remove( ptserial );
	}
	
	public final void useSerial( PtSerial ptserial )
	{
		this.getMyFreeSerials().remove( ptserial );
		this.getMyUsedSerials().add( ptserial );
	}
	
public Money getUnitCostAsMoney()
{
	return new Money( this.getUnitCost() );
}

	
	public PriceItem getPriceItem(int priceCode, int priceLevel)
	{
		PriceItem item = null;
		PreparedStatement cStmt = null;
		ResultSet rs = null;
		
		try
		{
			Connection con = DBConnection.getConnection();
			cStmt = con.prepareStatement("{call getpluprices(?,?,?)}");
			cStmt.setInt(1, getNsuk() );
			cStmt.setInt(2, priceCode);
			cStmt.setInt(3, priceLevel);
			rs = cStmt.executeQuery();
			rs.next();
			// Column 1 is a status: 1 means the price code is not set and -1 means the price level
			// is not set. In both cases, and on SQLException, the method returns null.
			if (rs.getInt(1) == 1) // price code not set
			{
				
			}
			else if (rs.getInt(1) == -1)
			{
			 // price level not set
				
			}
			else
			{
				java.math.BigDecimal listPrice = new java.math.BigDecimal(0);
				java.math.BigDecimal listCost = new java.math.BigDecimal(0);
				java.math.BigDecimal discount = null;
				java.math.BigDecimal btobPrice = new java.math.BigDecimal(1);
				java.math.BigDecimal panelPrice = new java.math.BigDecimal(0);
				java.math.BigDecimal rangePrice = new java.math.BigDecimal(0);
				java.math.BigDecimal barringPrice = new java.math.BigDecimal(0);
				java.math.BigDecimal netDisc = null;
				java.math.BigDecimal selectPrice = null;
				
				// Column 9 holds the decimal places, narrowed to short for PriceItem. Columns 8,
				// 11, 12, 13 and 15 are the list, barring, range, panel and net discount prices.
				short decPlaces = (short) rs.getInt(9);
				listPrice = new java.math.BigDecimal(rs.getDouble(8));
				barringPrice = new java.math.BigDecimal(rs.getDouble(11));
				rangePrice = new java.math.BigDecimal(rs.getDouble(12));
				panelPrice = new java.math.BigDecimal(rs.getDouble(13));
				
				// Column 17 chooses the selected price: 1 is range, 2 is panel, and 3 or any other
				// value is barring.
				switch (rs.getInt(17))
				{
					case 1: 
						selectPrice = rangePrice;
						break;  // use range price
					case 2: 
						selectPrice = panelPrice;
						break;  // use panel price
					case 3: 
						selectPrice = barringPrice;
						break;  // use barring price
					default:
						selectPrice = barringPrice;
							break;
				}
				
				netDisc = new java.math.BigDecimal(rs.getDouble(15));
				item = new PriceItem(listPrice, selectPrice, netDisc, decPlaces);
			} 
		} // try
		catch (SQLException se)
		{
			item = null;
		}
		finally
		{
			// Runs on both the success and failure paths, so the result set and statement are
			// always released.
			Helper.killResultSetandStatement(rs);
		}
			
		return item;
	}
	
	
	public Product getMyProduct( )
	{
		// The product is looked up once and cached. isSpecialOrder and isRegularlyStockedItem look
		// it up again on every call.
		if( thisProduct != null )
			return thisProduct;
		thisProduct = Product.findbyPK( getProduct() );
		return thisProduct;
	}
	/**
	 * Is this item classified as a special order item, ie ONCE_OFF_ORDERS.
	 */
	public boolean isSpecialOrder()
	{
		Product myProduct = Product.findbyPK(getProduct());
		
		if(myProduct.getStockType().equals(ProductClassification.ONCE_OFF_ORDERS.getCode()))
			return true;
		else
			return false;
	}
	
	public boolean isRegularlyStockedItem()
	{
		Product myProduct = Product.findbyPK(getProduct());
		
		if(myProduct.getStockType().equals(ProductClassification.REGULAR_STOCK_ITEM.getCode()))
			return true;
		else
			return false;
	}
	
	public Product getProductObject()
	{
		Product prod = null;
		try
		{
			// Returns null instead of throwing when the product cannot be found.
			prod = Product.findbyPK(this.getProduct());
		}
		catch(JDataNotFoundException e){}
		
		return prod;
	} 

 	/**    *  Allows this class to be used in getClass() argument.     *  Throws a NoClassDefFoundError (a runtime error) if class could not be created.    *  @return Class that this Class represents.    */ 
 	static Class loadClass(String className)    
 	{		
 		try 		
 		{ 			
 			return Class.forName(className);		
 		} 		
 		catch (ClassNotFoundException e) 		
 		{  			
 			// The throw is wrapped in if (true) so that the return below remains reachable under
 			// Java's rules and the method compiles.
 			if (true) throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);  		
 		} 		
 		// Just a dummy return.  This will never be reached due to statement directly above.   		
 		return null;		
 	}
}
