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

public class Product implements BusinessObject, Describable  
{
/**
* Data members 
*/
	private static EntityTable thisTable;
	
	private static FullTextSearch search = null;

private JDataRow myRow = null;

// This is a cached property so initialise to null!
private Boolean serialTracked = null;

/**
* Constructors
*/
public Product() 
{
	myRow = new JDataRow(thisTable);
	myRow.setInCreation(true);
	initialise();
}
/**
 * Wraps an existing row without calling initialise, so loaded values are kept.
 */
public Product(JDataRow dr) 
{
	myRow = dr;
}

/**
 * Default values for a new row only. Placeholder strings are "NOT USED", and quantities start at
 * zero.
 */
private void initialise() 
{
	setGrp("NOT USED");
	setCost(new BigDecimal(0));
	setSell(new BigDecimal(0));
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
	setSerialTracked(false);
	
	setVcode((short)1);
	
	// Default nominal accounts, department group and supplier
	 
	setPurchaseNominal(ReservedAccount.findByKeyName("default_purchase").getAccountCode());
	setSalesNominal(ReservedAccount.findByKeyName("default_sales").getAccountCode());	
	setStockNominal(ReservedAccount.findByKeyName("default_stock").getAccountCode());
	setDeptGroup(DepartmentGroup.getDefault().getNsuk());
	setSupplier(Supplier.defaultSupplier().getCod());
	setStockType("P");
}
/**
* Find single instance of bean by key value
*/
public final static Product findbyPK(Integer key) 
{
	return (Product)thisTable.loadbyPK(key);
}

/**
* Find single instance of bean using sql in HashMap and specified mapped statement.
* The HashMap keys are the field names and the values are used to populate a mapped statement.
*/
public static Product findbyHashMap( HashMap key, String mappedstatement ) 
{
	return (Product)thisTable.loadbyHashMap(key, mappedstatement);
}
/**
* Mark the instance as deleted.
*/
public final void setDeleted() 
{
	myRow.setDeleted();
}
/**
* Clear the deleted mark on the instance.
*/
public final void unDelete() 
{
	myRow.unDelete();
}
/**
* Liable to be deleted on next database write back. Otherwise identical to original 'snapshot'.
* @return boolean
*/
public final boolean isDeleted() 
{
	return myRow.isDeleted();
}

/**
* Method setRow.
* @param row JDataRow
*/
public void setRow(JDataRow row) 
{
	myRow = row;
}

/**
* Method getRow.
* @return JDataRow
*/
public JDataRow getRow() 
{
	return myRow;
}

/**
* Method getET.
* @return EntityTable
*/
public static EntityTable getET() 
{
	return thisTable;
}
/**
* Equality is delegated to the underlying row.
* @param Object o
* @return boolean true if identical
*/
public boolean equals(Object o) 
{
	return myRow.equals(o);
}
/**
* Attempt to undo all changes to an object.
*/
public void revert() 
{
	myRow.revert();
}

/**
* Method cancel.
*/
public final void cancel() 
{
	// A product never written has no stored state to go back to, so it is marked deleted instead
	// of reverted.
	if (isInCreation()) {
		setDeleted();
	}else{
		revert();
	}
}

/**
* Save bean without overheads of validation. i.e. takes snapshot of database state and sets 'isInCreation' to false. 
* 
*/
public final void virtualSave() throws JDataUserException 
{
	// Nothing is written to the database. The row is only marked as no longer new and snapshotted,
	// so a later revert returns to this state.
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
}
/**
* Method getSalesNominal.
* @return String
*/
public final String getSalesNominal() 
{
	return myRow.getString("sales_nominal");
}
/**
* Method setSalesNominal.
* @param String value
*/
public final void setSalesNominal(String value) 
{
	myRow.setString("sales_nominal", value);
}
/**
* Is the value for the column = sales_nominal in underlying database row is null.
* @return boolean
*/
public final boolean isnullSalesNominal() {
	if (myRow.getColumnValue("sales_nominal") == null) return true;
	return false;
}
/**
* Method getCod.
* @return String
*/
public final String getCod() 
{
	return myRow.getString("cod");
}
/**
* Method setCod.
* @param String value
*/
public final void setCod(String value) 
{
	myRow.setString("cod", value);
}
/**
* Is the value for the column = cod in underlying database row is null.
* @return boolean
*/
public final boolean isnullCod() {
	if (myRow.getColumnValue("cod") == null) return true;
	return false;
}
/**
* Method getLeadTime.
* @return short
*/
public final short getLeadTime() 
{
	return myRow.getshort("lead_time");
}
/**
* Method setLeadTime.
* @param short value
*/
public final void setLeadTime(short value) 
{
	myRow.setshort("lead_time", value);
}
/**
* Method setLeadTime.
* @param Short value
*/
public final void setLeadTime(Short value) 
{
	myRow.setShort("lead_time", value);
}
/**
* Is the value for the column = lead_time in underlying database row is null.
* @return boolean
*/
public final boolean isnullLeadTime() 
{
	if (myRow.getColumnValue("lead_time") == null) return true;
	return false;
}
/**
* Method getReorderLevel.
* @return int
*/
public final int getReorderLevel() 
{
	return myRow.getInt("reorder_level");
}
/**
* Method setReorderLevel.
* @param int value
*/
public final void setReorderLevel(int value) 
{
	myRow.setInt("reorder_level", value);
}
/**
* Method setReorderLevel.
* @param Integer value
*/
public final void setReorderLevel(Integer value) 
{
	myRow.setInteger("reorder_level", value);
}
public final boolean isnullReorderLevel() 
{
	if (myRow.getColumnValue("reorder_level") == null) return true;
	return false;
}
/**
* Method getStockNominal.
* @return String
*/
public final String getStockNominal() 
{
	return myRow.getString("stock_nominal");
}
/**
* Method setStockNominal.
* @param String value
*/
public final void setStockNominal(String value) 
{
	myRow.setString("stock_nominal", value);
}
/**
* Is the value for the column = stock_nominal in underlying database row is null.
* @return boolean
*/
public final boolean isnullStockNominal() {
	if (myRow.getColumnValue("stock_nominal") == null) return true;
	return false;
}
/**
* Method getOpenLevel.
* @return int
*/
public final int getOpenLevel() 
{
	return myRow.getInt("open_level");
}
/**
* Method setOpenLevel.
* @param int value
*/
public final void setOpenLevel(int value) 
{
	myRow.setInt("open_level", value);
}
/**
* Method setOpenLevel.
* @param Integer value
*/
public final void setOpenLevel(Integer value) 
{
	myRow.setInteger("open_level", value);
}
public final boolean isnullOpenLevel() 
{
	if (myRow.getColumnValue("open_level") == null) return true;
	return false;
}
/**
* Method getVcode.
* @return short
*/
public final short getVcode() 
{
	return myRow.getshort("vcode");
}
/**
* Method setVcode.
* @param short value
*/
public final void setVcode(short value) 
{
	myRow.setshort("vcode", value);
}
/**
* Method setVcode.
* @param Short value
*/
public final void setVcode(Short value) 
{
	myRow.setShort("vcode", value);
}
/**
* Is the value for the column = vcode in underlying database row is null.
* @return boolean
*/
public final boolean isnullVcode() 
{
	if (myRow.getColumnValue("vcode") == null) return true;
	return false;
}
/**
* Method getStockFreeze.
* @return int
*/
public final int getStockFreeze() 
{
	return myRow.getInt("stock_freeze");
}
/**
* Method setStockFreeze.
* @param int value
*/
public final void setStockFreeze(int value) 
{
	myRow.setInt("stock_freeze", value);
}
/**
* Method setStockFreeze.
* @param Integer value
*/
public final void setStockFreeze(Integer value) 
{
	myRow.setInteger("stock_freeze", value);
}
public final boolean isnullStockFreeze() 
{
	if (myRow.getColumnValue("stock_freeze") == null) return true;
	return false;
}
/**
* Method getGrp.
* @return String
*/
public final String getGrp() 
{
	return myRow.getString("grp");
}
/**
* Method setGrp.
* @param String value
*/
public final void setGrp(String value) 
{
	myRow.setString("grp", value);
}
/**
* Is the value for the column = grp in underlying database row is null.
* @return boolean
*/
public final boolean isnullGrp() {
	if (myRow.getColumnValue("grp") == null) return true;
	return false;
}
/**
* Method getNsuk.
* @return int
* @readOnly 
*/
public final int getNsuk() 
{
	return myRow.getInt("nsuk");
}
/**
* Method getBarcode.
* @return String
*/
public final String getBarcode() 
{
	return myRow.getString("barcode");
}
/**
* Method setBarcode.
* @param String value
*/
public final void setBarcode(String value) 
{
	myRow.setString("barcode", value);
}
/**
* Is the value for the column = barcode in underlying database row is null.
* @return boolean
*/
public final boolean isnullBarcode() {
	if (myRow.getColumnValue("barcode") == null) return true;
	return false;
}
/**
* Method getSell.
* @return BigDecimal
*/
public final BigDecimal getSell() 
{
	return myRow.getBigDecimal("sell");
}
/**
* Method setSell.
* @param BigDecimal value
*/
public final void setSell(BigDecimal value) 
{
	myRow.setBigDecimal("sell", value);
}
/**
* Is the value for the column = sell in underlying database row is null.
* @return boolean
*/
public final boolean isnullSell() 
{
	if (myRow.getColumnValue("sell") == null) return true;
	return false;
}
/**
* Method getAlphaKey.
* @return String
*/
public final String getAlphaKey() 
{
	return myRow.getString("alpha_key");
}
/**
* Method setAlphaKey.
* @param String value
*/
public final void setAlphaKey(String value) 
{
	myRow.setString("alpha_key", value);
}
/**
* Is the value for the column = alpha_key in underlying database row is null.
* @return boolean
*/
public final boolean isnullAlphaKey() {
	if (myRow.getColumnValue("alpha_key") == null) return true;
	return false;
}
/**
* Method getStockBatches.
* @return int
*/
public final int getStockBatches() 
{
	return myRow.getInt("stock_batches");
}
/**
* Method setStockBatches.
* @param int value
*/
public final void setStockBatches(int value) 
{
	myRow.setInt("stock_batches", value);
}
/**
* Method setStockBatches.
* @param Integer value
*/
public final void setStockBatches(Integer value) 
{
	myRow.setInteger("stock_batches", value);
}
public final boolean isnullStockBatches() 
{
	if (myRow.getColumnValue("stock_batches") == null) return true;
	return false;
}
/**
* Method getStockValue.
* @return BigDecimal
*/
public final BigDecimal getStockValue() 
{
	return myRow.getBigDecimal("stock_value");
}
/**
* Method setStockValue.
* @param BigDecimal value
*/
public final void setStockValue(BigDecimal value) 
{
	myRow.setBigDecimal("stock_value", value);
}
/**
* Is the value for the column = stock_value in underlying database row is null.
* @return boolean
*/
public final boolean isnullStockValue() 
{
	if (myRow.getColumnValue("stock_value") == null) return true;
	return false;
}
/**
* Method getStockLevel.
* @return int
*/
public final int getStockLevel() 
{
	return myRow.getInt("stock_level");
}
/**
* Method setStockLevel.
* @param int value
*/
public final void setStockLevel(int value) 
{
	myRow.setInt("stock_level", value);
}
/**
* Method setStockLevel.
* @param Integer value
*/
public final void setStockLevel(Integer value) 
{
	myRow.setInteger("stock_level", value);
}
public final boolean isnullStockLevel() 
{
	if (myRow.getColumnValue("stock_level") == null) return true;
	return false;
}
/**
* Method getCost.
* @return BigDecimal
*/
public final BigDecimal getCost() 
{
	return myRow.getBigDecimal("cost");
}
/**
* Method setCost.
* @param BigDecimal value
*/
public final void setCost(BigDecimal value) 
{
	myRow.setBigDecimal("cost", value);
}
/**
* Is the value for the column = cost in underlying database row is null.
* @return boolean
*/
public final boolean isnullCost() 
{
	if (myRow.getColumnValue("cost") == null) return true;
	return false;
}
/**
* Method getStockLock.
* @return String
*/
public final String getStockLock() 
{
	return myRow.getString("stock_lock");
}
/**
* Method setStockLock.
* @param String value
*/
public final void setStockLock(String value) 
{
	myRow.setString("stock_lock", value);
}
/**
* Is the value for the column = stock_lock in underlying database row is null.
* @return boolean
*/
public final boolean isnullStockLock() {
	if (myRow.getColumnValue("stock_lock") == null) return true;
	return false;
}
/**
* Method getStockContract.
* @return int
*/
public final int getStockContract() 
{
	return myRow.getInt("stock_contract");
}
/**
* Method setStockContract.
* @param int value
*/
public final void setStockContract(int value) 
{
	myRow.setInt("stock_contract", value);
}
/**
* Method setStockContract.
* @param Integer value
*/
public final void setStockContract(Integer value) 
{
	myRow.setInteger("stock_contract", value);
}
/**
* Is the value for the column = stock_contract in underlying database row is null.
* @return boolean
*/
public final boolean isnullStockContract() 
{
	if (myRow.getColumnValue("stock_contract") == null) return true;
	return false;
}
/**
* Method getSupplier.
* @return String
*/
public final String getSupplier() 
{
	return myRow.getString("supplier");
}
/**
* Method setSupplier.
* @param String value
*/
public final void setSupplier(String value) 
{
	myRow.setString("supplier", value);
}
/**
* Is the value for the column = supplier in underlying database row is null.
* @return boolean
*/
public final boolean isnullSupplier() {
	if (myRow.getColumnValue("supplier") == null) return true;
	return false;
}
/**
* Method getPurchaseNominal.
* @return String
*/
public final String getPurchaseNominal() 
{
	return myRow.getString("purchase_nominal");
}
/**
* Method setPurchaseNominal.
* @param String value
*/
public final void setPurchaseNominal(String value) 
{
	myRow.setString("purchase_nominal", value);
}
/**
* Is the value for the column = purchase_nominal in underlying database row is null.
* @return boolean
*/
public final boolean isnullPurchaseNominal() {
	if (myRow.getColumnValue("purchase_nominal") == null) return true;
	return false;
}
/**
* Method getInvoiceWhen.
* @return String
*/
public final String getInvoiceWhen() 
{
	return myRow.getString("invoice_when");
}
/**
* Method setInvoiceWhen.
* @param String value
*/
public final void setInvoiceWhen(String value) 
{
	myRow.setString("invoice_when", value);
}
/**
* Is the value for the column = invoice_when in underlying database row is null.
* @return boolean
*/
public final boolean isnullInvoiceWhen() {
	if (myRow.getColumnValue("invoice_when") == null) return true;
	return false;
}
/**
* Method getStockUnit.
* @return String
*/
public final String getStockUnit() 
{
	return myRow.getString("stock_unit");
}
/**
* Method setStockUnit.
* @param String value
*/
public final void setStockUnit(String value) 
{
	myRow.setString("stock_unit", value);
}
/**
* Is the value for the column = stock_unit in underlying database row is null.
* @return boolean
*/
public final boolean isnullStockUnit() {
	if (myRow.getColumnValue("stock_unit") == null) return true;
	return false;
}
/**
* Method getUnitCost.
* @return BigDecimal
*/
public final BigDecimal getUnitCost() 
{
	return myRow.getBigDecimal("unit_cost");
}
/**
* Method setUnitCost.
* @param BigDecimal value
*/
public final void setUnitCost(BigDecimal value) 
{
	myRow.setBigDecimal("unit_cost", value);
}
/**
* Is the value for the column = unit_cost in underlying database row is null.
* @return boolean
*/
public final boolean isnullUnitCost() 
{
	if (myRow.getColumnValue("unit_cost") == null) return true;
	return false;
}
/**
* Method getDescription.
* @return String
*/
public final String getDescription() 
{
	return myRow.getString("description");
}
/**
* Method setDescription.
* @param String value
*/
public final void setDescription(String value) 
{
	myRow.setString("description", value);
}
/**
* Is the value for the column = description in underlying database row is null.
* @return boolean
*/
public final boolean isnullDescription() {
	if (myRow.getColumnValue("description") == null) return true;
	return false;
}
/**
* Method getSupplierRef.
* @return String
*/
public final String getSupplierRef() 
{
	return myRow.getString("supplier_ref");
}
/**
* Method setSupplierRef.
* @param String value
*/
public final void setSupplierRef(String value) 
{
	myRow.setString("supplier_ref", value);
}
/**
* Is the value for the column = supplier_ref in underlying database row is null.
* @return boolean
*/
public final boolean isnullSupplierRef() {
	if (myRow.getColumnValue("supplier_ref") == null) return true;
	return false;
}
/**
* Method getDeptGroup.
* @return int
*/
public final int getDeptGroup() 
{
	return myRow.getInt("dept_group");
}
/**
* Method setDeptGroup.
* @param int value
*/
public final void setDeptGroup(int value) 
{
	myRow.setInt("dept_group", value);
}
/**
* Method setDeptGroup.
* @param Integer value
*/
public final void setDeptGroup(Integer value) 
{
	myRow.setInteger("dept_group", value);
}
public final boolean isnullDeptGroup() 
{
	if (myRow.getColumnValue("dept_group") == null) return true;
	return false;
}
/**
* Method getOpenContract.
* @return int
*/
public final int getOpenContract() 
{
	return myRow.getInt("open_contract");
}
/**
* Method setOpenContract.
* @param int value
*/
public final void setOpenContract(int value) 
{
	myRow.setInt("open_contract", value);
}
/**
* Method setOpenContract.
* @param Integer value
*/
public final void setOpenContract(Integer value) 
{
	myRow.setInteger("open_contract", value);
}
/**
* Is the value for the column = open_contract in underlying database row is null.
* @return boolean
*/
public final boolean isnullOpenContract() 
{
	if (myRow.getColumnValue("open_contract") == null) return true;
	return false;
}
/**
* Method getPurchaseQty.
* @return short
*/
public final short getPurchaseQty() 
{
	return myRow.getshort("purchase_qty");
}
/**
* Method setPurchaseQty.
* @param short value
*/
public final void setPurchaseQty(short value) 
{
	myRow.setshort("purchase_qty", value);
}
/**
* Method setPurchaseQty.
* @param Short value
*/
public final void setPurchaseQty(Short value) 
{
	myRow.setShort("purchase_qty", value);
}
/**
* Is the value for the column = purchase_qty in underlying database row is null.
* @return boolean
*/
public final boolean isnullPurchaseQty() 
{
	if (myRow.getColumnValue("purchase_qty") == null) return true;
	return false;
}
/**
* Method getLastCost.
* @return BigDecimal
*/
public final BigDecimal getLastCost() 
{
	return myRow.getBigDecimal("last_cost");
}
/**
* Method setLastCost.
* @param BigDecimal value
*/
public final void setLastCost(BigDecimal value) 
{
	myRow.setBigDecimal("last_cost", value);
}
/**
* Is the value for the column = last_cost in underlying database row is null.
* @return boolean
*/
public final boolean isnullLastCost() 
{
	if (myRow.getColumnValue("last_cost") == null) return true;
	return false;
}
/**
* Method getStockType.
* @return String
*/
public final String getStockType() 
{
	return myRow.getString("stock_type");
}
/**
* Method setStockType.
* @param String value
*/
public final void setStockType(String value) 
{
	myRow.setString("stock_type", value);
}
/**
* Is the value for the column = stock_type in underlying database row is null.
* @return boolean
*/
public final boolean isnullStockType() {
	if (myRow.getColumnValue("stock_type") == null) return true;
	return false;
}

/**
* Has it not been written to the database yet.
* @return boolean
*/
public final boolean isInCreation() 
{
	return myRow.isInCreation();
}
/**
* Method isPersistent.
* @return boolean
*/
public boolean isPersistent() 
{
	return myRow.isPersistent();
}
/**
 * Has no body, so save and virtualSave run no pre-save checks here.
 */
private final void readyToSave() throws JDataUserException 
{
}

/**
 * 
 * This checks that code in the entity has not been changed to match an existing
 * record.
 */

	public final void validateUniqueCODE(String aCode)
	{
		try
		{
			Product prod = Product.findbyCod(aCode);
			
			// The same code on a different nsuk is a clash. Finding this product itself is
			// allowed.
			if (prod.getNsuk() != getNsuk())
				throw new RuntimeException("Product already exists with that Code ["+ aCode + "]");
		}
		catch (JDataNotFoundException jdnfe)
		{}
	
	}

private void clearSearchWords()
{
	MappedStatement stmt = MappedStatement.getRegisteredMS("prod_search.DELETE_ROW");
	stmt.setString("Product",getCod());
	Helper.executeUpdate(stmt);

}

public final void createSearchWords()
{
	// Existing words for this code are deleted first, so a rebuild leaves no stale words behind.
	clearSearchWords();
	
	String sql = null;
	
	// The insert statement is registered on first use only. Registering it again is skipped.
	if (! MappedStatement.isRegisteredMS("prod_search.INSERT_SEARCH"))
	{
		sql = "INSERT INTO prod_search VALUES ( :word, :product )" ;
		MappedStatement.registerMS("prod_search.INSERT_SEARCH",sql);
	}
	
	MappedStatement statement = MappedStatement.getRegisteredMS("prod_search.INSERT_SEARCH");

	// The set drops duplicate words, so each (word, product) pair is inserted once.
	HashSet words = new HashSet();  
    //Add the code and description words

	words.add(getCod());
	
	StringTokenizer strtok = new StringTokenizer(getDescription());
	
	while( strtok.hasMoreTokens() )
	{
		String currentWord = strtok.nextToken();
		// Words of one or two characters are skipped and the rest are upper-cased. For example,
		// "Red oak 2m table" gives RED, OAK and TABLE.
		if ( currentWord.length() >2 ) 
		{
			words.add( currentWord.toUpperCase() );
		} //end if length is ok
	}//end while
	// Now load up the SW for PluType, Supplier related to this product

	
		List details = myRow.getRelations(ProductType.class);
		Iterator iter = details.iterator();
	
		while (iter.hasNext())
		{
			ProductType pt = (ProductType) iter.next();
		
			String pluStr = pt.getPlu();
			
				// The code and the PLU go in unchanged, while supplier references below are
				// upper-cased.
				words.add(pluStr);
		
		List ptSuppliers = pt.listPTSuppliers();
		
		Iterator ptIter = ptSuppliers.iterator();
		
		while (ptIter.hasNext())
		{
			ProductTypeSupplier currentSupplier = (ProductTypeSupplier) ptIter.next();
		
			words.add(currentSupplier.getSupplierRef().toUpperCase());
		}//end while
			
		}//end while
	
	//put in the database...
	Iterator it = words.iterator();

	while( it.hasNext() )
	{
		String word = (String)it.next();
		// One statement is reused for every word, so parameters are cleared before each insert.
		statement.clearParameters();
		statement.setString("word", word);
		statement.setString("product", this.getCod() );
		Helper.executeUpdate(statement);
	}
}//end createSearchWords

/**
* Validates and writes all changes to the database within a transaction.
*/
public final void save() throws JDataUserException 
{
	readyToSave();
	// The same name, "ProductSave", must be passed to start, commit and rollback so they address
	// one transaction.
	DBConnection.startTransaction("ProductSave");  
	
	try
	{
		// Runs inside the transaction. A duplicate code throws RuntimeException, which the catch
		// below turns into a rollback.
		validateUniqueCODE(getCod());
		// A new product's nsuk is only given by the insert, so the row is saved before the
		// serial_products statements below are built from it.
		myRow.save();
		/*
		 * Keep the serial_products table in line with the serial tracked flag
		 */
		String sqldel = "delete from serial_products where product = "+this.getNsuk();
		String sqlins = "insert into serial_products (product) values (" +this.getNsuk()+")";
	 	
		// The serial_products row for this product is always deleted and then re-inserted only
		// when tracked. This makes the table follow the flag in both directions, and a deleted
		// product keeps no row.
		// May query serial_products if the flag has not been read or set yet on this object, so
		// it is read before the delete.
		final boolean tracked = this.isSerialTracked();
		Helper.executeUpdate(sqldel);
		System.out.println("executed "+sqldel);
		if (tracked && !this.isDeleted())
		{ 
			
			Helper.executeUpdate(sqlins);
			System.out.println("executed "+sqlins);
		}
	
		// Search words are removed only on delete. Save never rebuilds them, so createSearchWords
		// has to be called separately after a code or description change.
		if (this.isDeleted())
		{
			clearSearchWords();
		}
		
		DBConnection.commit("ProductSave"); 
	}
	catch(Throwable e)
	{
		DBConnection.rollback("ProductSave"); 
		e.printStackTrace();
		throw new JDataRuntimeException("Error saving Product" + " [ROLLBACK]", e );
	}

}
/**
* Method toString.
* @return String
*/
public String toString() 
{
	return myRow.toString();
}

	/**
	 * Maps a 0-based result position to each pt_supplier nsuk in query order. With no linked
	 * suppliers the map is empty.
	 */
	private HashMap getPTSuppliers()
	{
		final String TABLES = "product p, product_type pt, pt_supplier pts";
		final String PK = "nsuk";
		final String COLUMNS = "pts.nsuk";		
		String sql = "select " + COLUMNS +
					 " from " + TABLES +
					 " where p."+ PK + " = pt.product"+
					 " and pt."+ PK +" = pts.product_type" +
					 " and p."+PK+" = "+getNsuk();

		ResultSet r = null;
		HashMap items = null;
		
		try
		{
			r = Helper.executeQuery(sql);
			int i = 0;
			items = new HashMap();

			while( r.next() )
			{
				// The nsuk column is read as text and parsed, so a non-numeric value throws
				// NumberFormatException.
				items.put(new Integer(i), new Integer(r.getString(1)));
				i++;
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error getting list of PT suppliers" + e.getMessage() );
		}
		return items;
	}

	/**
	 * Uses the statement registered as product.SELECTCOD in the static block.
	 */
	public static Product findbyCod(String cod)
	{
		HashMap key = new HashMap();
		key.put("cod", cod);
		return findbyHashMap( key, "product.SELECTCOD" );
	}

	/**
	 * Boxes the int and delegates to the Integer overload.
	 */
	public static Product findbyPK(int nsuk)
	{
		return findbyPK(new Integer(nsuk));
	}
	
	/**
	 * @param tracked
	 */
	public final void setSerialTracked(boolean tracked) 
	{
		// Setting the flag also fills the cache, so isSerialTracked will not query afterwards.
		// initialise sets false, so a new product never queries.
		serialTracked = tracked;
	}
	/**
	 * Whether the product is serial tracked; looked up in serial_products
	 * the first time and cached.
	 * @return boolean
	 */
	
	public final boolean isSerialTracked() 
	{
		ResultSet rs = null;
		// Null means "not yet known". The first call reads serial_products and caches the answer
		// for the life of this object. A row loaded from the database therefore costs one query,
		// and later external changes are not seen.
		if (serialTracked == null)
		{
			String sql = "select * from serial_products where product = "+this.getNsuk(); 
			rs = Helper.executeQuery(sql);
			try
			{
				serialTracked = rs.next(); 
			}
			catch (SQLException e)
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
/**
 * @return list of related ProductType
 */
public List listProductTypes()
{
	return myRow.getRelations(ProductType.class);

}
 
    
/**
 * @return the product types of this product in their web order (pt_web_product_order); those
 *         with no web order come last
 */
public List listProductTypesByWebOrder()
{
	String sql = "select PT.* from product_type PT left outer join pt_web_product_order O on (O.product_type_id = PT.nsuk) "
			+ "where PT.product = ? order by O.product_type_order, PT.nsuk";
	try
	{
		java.sql.PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
		ps.setInt(1, getNsuk());
		return ProductType.getET().buildListFromPS(ps);
	}
	catch (SQLException e)
	{
		throw new JDataRuntimeException("Error listing product types", e);
	}
}

/**
 * @return the features (ProductFeatureDAO) recorded for this product
 */
public List listMyProductFeatures()
{
	if (!MappedStatement.isRegisteredMS("product_feature.SELECT_PRODUCT"))
		ie.torletec.dao.ProductFeatureDAO.getET().generateMSfromArray("product_feature.SELECT_PRODUCT", new Object[] {"product_id"}, null, null);
	HashMap key = new HashMap();
	key.put("product_id", new Integer(getNsuk()));
	return ie.torletec.dao.ProductFeatureDAO.getET().buildList(key, "product_feature.SELECT_PRODUCT");
}

/**
 * Returns the instance built in the static block, never null after class load.
 */
public static final FullTextSearch getFTS()
{
	return search; 
}

/**
 * @param thisCod
 */
public static boolean exists(String thisCod)
{
	// Relies on findbyCod throwing JDataNotFoundException when no row has the code. Other
	// exceptions still propagate.
	try
	{
		Product.findbyCod(thisCod);
		return true;
	}
	catch (JDataNotFoundException jdnfe)
	{
		return false;
	}
}

/**
 * Runs once when the class loads. Everything below must exist before any Product is built or
 * found. The constructor needs thisTable, clearSearchWords needs prod_search.DELETE_ROW, findbyCod
 * needs product.SELECTCOD, and the ProductType relation feeds getRelations.
 */
static
{
	String staticsql = "DELETE FROM prod_search WHERE product = :Product ";
	MappedStatement.registerMS("prod_search.DELETE_ROW", staticsql);

	String[] pks =  { "nsuk"};

	thisTable = new EntityTable("product",Product.class, pks);
	
	Object[] cols = new Object[] {"cod"};
	thisTable.generateMSfromArray("product.SELECTCOD",cols,null,null);

 	HashMap fkmap = new HashMap();
	// Links this row's nsuk to the product column of ProductType, which is what listProductTypes
	// and createSearchWords walk.
	fkmap.put("nsuk","product"); 
 	
 	thisTable.addRelationship(ProductType.class, fkmap, null);
	
 	
 	HashMap keymap = new HashMap();
	keymap.put("cod","product");
	String[] searchcols = {"cod","description"};
	String[] searchheads = {"Code","Description"};
 	// Search index behind getFTS. The override narrows results when the typed text equals a
 	// product code exactly. For example, searching "AB12" that returns AB12 and AB123 is cut to
 	// AB12 alone. Without an exact match, every row from the base search is returned unchanged.
 	search = new FullTextSearch(getET(),"prod_search",searchcols, searchheads,keymap)
	{
		//overriding the search as if the search word entered into
		//The stockitemsearch match exact cod we only want to show one
		//cod (ie that exact match) not others that match.
		 public DCSTableModel search(String words)
		 {
		 	DCSTableModel tm = super.search(words); 
		 	
		 	int codCol = -1;
		 	
		 	for(int i=0; i<tm.getColumnCount(); i++)
		 	{
		 		if(tm.getColumnName(i).equals("Code"))
		 		{
		 			codCol = i;
		 			break;
		 		}
		 			
		 	}
		 	
		 	int matchRow = -1;
		 	
		 	for(int row = 0; row < tm.getRowCount(); row++)
		 	{
		 		String currentCod = (String) tm.getValueAt(row,codCol); 
		 		
		 		// The whole search string is compared to the code as typed, case-sensitive.
		 		// Surrounding spaces or a second word prevent the single-row result.
		 		if(currentCod.equals(words))
		 		{
		 			System.out.println("match found at "+row);
		 			matchRow = row;
		 			break;
		 		}
		 	}
		 	
		 	//remove all rows other than matching row...if found...
		 	if(matchRow != -1)
		 	{
		 		// Rows are removed from the last index downward, so earlier indices, including
		 		// matchRow, stay valid while the model shrinks.
		 		for(int row = tm.getRowCount()-1; row > -1; row--)
		 		{
		 			if(row != matchRow)
		 				tm.removeDataRow(row);
		 				
		 		}
		 		return tm;
		 	}
		 	else
		 		return tm;
		 	 
		 }
		
	};
}
	public boolean isService()
	{
		/*
		 * Returns true if the product is a Service 
		 */
		
		if (isnullStockType())
		{
			// no stock type set, so default it to a regular stock item
			
			setStockType(ProductClassification.REGULAR_STOCK_ITEM.getCode());
			
			return false;
		}
		// The stored code is trimmed before comparing, so padded values still match.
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
		// Any code outside the six known classifications throws rather than guessing.
		throw new RuntimeException("Product has an unknown Stock Type");
	}
	
	/**
	 * Loads the product by primary key only to classify it.
	 */
	public static boolean isService(int productNsuk)
	{
		Product prod = Product.findbyPK(productNsuk);
		return prod.isService();
	}
}
