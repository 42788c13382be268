package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * This class defines the object
 * ProductTypeSupplier.
 */
public class ProductTypeSupplier implements BusinessObject {

	private static EntityTable thisTable;
	
	private ie.galrirel.barcode.Barcode barcode = null;
	private boolean barcodeLoaded = false;
	private JDataRow myRow = null;
	private ProductType productType = null;

	static {
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("pt_supplier",
				ProductTypeSupplier.class, pks);
		
		Object[] cols = {"product_type", "supplier"};
		thisTable.generateMSfromArray("pt_supplier.SELECT_PT_SUPPLIER", cols, null, null);
		
	}

	public ProductTypeSupplier() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public ProductTypeSupplier(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
		setPriority(0);
		setActive("Y");
		setCurrency(SystemInfo.getBaseCurrency());
	}

	/**
	 * Method to find record using the supplied primary key
	 * 
	 * @param key
	 *            unique primary key
	 * @return the matching ProductTypeSupplier
	 */
	public final static ProductTypeSupplier findbyPK(Integer key) {
			return (ProductTypeSupplier)thisTable.loadbyPK(key);
	}

	/**
	 * Find by key that is supplied via hashmap and mapped statement
	 */
	public static ProductTypeSupplier findbyHashMap(HashMap key,
			String mappedstatement) {
		return (ProductTypeSupplier)thisTable.loadbyHashMap(key, mappedstatement);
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
	/**
	 * Method to get entity table for this uniquely implemented for
	 * EntityVector use.
	 * 
	 * @return the EntityTable for pt_supplier
	 */
	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object o) {
		return myRow.equals(o);
	}
	/**
	 * Revert the underlying row
	 */
	public void revert() {
		myRow.revert();
	}

	/**
	 * If cancelled and in creation then set to deleted
	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getActive() {
		return myRow.getString("active");
	}

	public final void setActive(String value) {
		myRow.setString("active",value);
	}

	public final short getLeadTime() {
		return myRow.getshort("lead_time");
	}

	public final void setLeadTime(short value) {
		myRow.setshort("lead_time",value);
	}

	public final void setLeadTime(Short value) {
		myRow.setShort("lead_time",value);
	}

	/**
	 * Return if the lead time is null or not
	 * @return returns true if the column is null
	 */
	public final boolean isnullLeadTime() {
		if (myRow.getColumnValue("lead_time") == null)
			return true;
		else
			return false;
	}

	public final String getSupplier() {
		return myRow.getString("supplier");
	}

	public final void setSupplier(String value) {
		myRow.setString("supplier",value);
	}

	public final int getProductType() {
		return myRow.getInt("product_type");
	}

	public final void setProductType(int value) {
		myRow.setInt("product_type",value);
	}

	public final BigDecimal getUnitCost() {
		return myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal value) {
		myRow.setBigDecimal("unit_cost",value);
	}

	public final String getCurrency() {
		return myRow.getString("currency");
	}

	public final void setCurrency(String value) {
		myRow.setString("currency",value);
	}

	/**
	 * Return if the currency is null or not
	 * @return returns true if the column is null
	 */
	public final boolean isnullCurrency() {
		if (myRow.getColumnValue("currency") == null)
			return true;
		else
			return false;
	}

	public final String getSupplierRef() {
		return myRow.getString("supplier_ref");
	}

	public final void setSupplierRef(String value) {
		myRow.setString("supplier_ref",value);
	}

	/**
	 * Return if the supplierref is null or not
	 * @return returns true if the column is null
	 */
	public final boolean isnullSupplierRef() {
		if (myRow.getColumnValue("supplier_ref") == null)
			return true;
		else
			return false;
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final int getPriority() {
		return myRow.getInt("priority");
	}

	public final void setPriority(int value) {
		myRow.setInt("priority",value);
	}

	public final void setPriority(Integer value) {
		myRow.setInteger("priority",value);
	}

	/**
	 * Return if the priority is null or not
	 * @return returns true if the column is null
	 */
	public final boolean isnullPriority() {
		if (myRow.getColumnValue("priority") == null)
			return true;
		else
			return false;
	}

	public final int getPurchaseQty() {
		return myRow.getInt("purchase_qty");
	}

	public final void setPurchaseQty(int value) {
		myRow.setInt("purchase_qty",value);
	}

	public final void setPurchaseQty(Integer value) {
		myRow.setInteger("purchase_qty",value);
	}

	/**
	 * Return if the purchaseqty is null or not
	 * @return returns true if the column is null
	 */
	public final boolean isnullPurchaseQty() {
		if (myRow.getColumnValue("purchase_qty") == null)
			return true;
		else
			return false;
	}

	public final BigDecimal getLastCost() {
		return myRow.getBigDecimal("last_cost");
	}

	public final void setLastCost(BigDecimal value) {
		myRow.setBigDecimal("last_cost",value);
	}

	/**
	 * Return if the lastcost is null or not
	 * @return returns true if the column is null
	 */
	public final boolean isnullLastCost() {
		if (myRow.getColumnValue("last_cost") == null)
			return true;
		else
			return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}
	
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException{
		getBarcode();  // ensure the barcode is retrieved before saving
	}

	/**
	 * Method to save record to the database
	 */
	public final void save() throws JDataUserException{
		readyToSave(); // loads the barcode
		if(barcode != null){
			if(barcode.isPersistent() && barcode.getEan().length() == 0){
				barcode.setDeleted();
			}
			if (isDeleted()){
				barcode.setDeleted();
			}else{
				barcode.setProductType(getProductType());
			}

			try{
				barcode.save();
			}catch(Exception exc){
				throw new JDataUserException("Cannot save barcode. It may already be associated with another item.");
			}
			
		}
		myRow.save();
	}
	
	public String toString() {
		return myRow.toString();
	}

	public final static ProductTypeSupplier findbyPTSupplier(int productType, String supplier) {
		HashMap key  =new HashMap();
		key.put("product_type", new Integer(productType));
		key.put("supplier", supplier);
		
		return findbyHashMap(key, "pt_supplier.SELECT_PT_SUPPLIER");
	}
	/**
	 * For a given supplier get the current part/product numbers
	 * @param asSupplierCode supplier code
	 * @return part numbers
	 */
	public static HashMap getProdTypeNsuks(String asSupplierCode)
	{
		// double any quotes so the code cannot end the quoted literal
		String safeCode = asSupplierCode == null ? null : asSupplierCode.replace("\"", "\"\"");
		String sql = "SELECT product_type FROM pt_supplier WHERE supplier = \""+safeCode+"\"";
		HashMap map = new HashMap();
		ResultSet resultSet = Helper.executeQuery(sql);
		
		try
		{
			while (resultSet.next())
			{	
				map.put(resultSet.getString(1), resultSet.getString(1));	
			}
			resultSet.close();
			return map;
		}
		catch (SQLException sex)
		{
			throw new JDataRuntimeException("Error getting product type nsuks" + sex.getMessage());
		}
	}
	/**
	 * @param nsuk nsuk of the product type supplier
	 * @return plu of its product type, or "" if not found
	 */
	public static String getPLU(int nsuk)
	{
		try{
			ProductTypeSupplier pts = findbyPK(new Integer(nsuk));
			ProductType pt = ProductType.findbyPK(new Integer(pts.getProductType()));
			return pt.getPlu();
		}
		catch(JDataNotFoundException jnf){}
		return "";
	}
	
	public Money getUnitCostAsMoney(){
		Money result = new Money(getCurrency(), getUnitCost());
		return result;
	}
	
	public String getBarcode(){
		if(!barcodeLoaded){
			try{
				barcodeLoaded = true;
				barcode = ie.galrirel.barcode.Barcode.findBy(getSupplier(), getProductType());
			}catch(JDataNotFoundException nf){}
		}
		if(barcode == null)
			return "";
		else
			return barcode.getEan();
	}
	
	public int getBarcodeNsuk(){
		if(!barcodeLoaded){
			try{
				barcodeLoaded = true;
				barcode = ie.galrirel.barcode.Barcode.findBy(getSupplier(), getProductType());
			}catch(JDataNotFoundException nf){}
		}
		if(barcode == null)
			return 0;
		else
			return barcode.getNsuk();
	}
	
	
	public void setBarcode(String ean){
		if (ean == null)
			ean = "";
		if(!barcodeLoaded){
			try{
				barcodeLoaded = true;
				barcode = ie.galrirel.barcode.Barcode.findBy(getSupplier(), getProductType());
			}catch(JDataNotFoundException nf){}
		}
		if ((barcode == null)){
			// dont save blank barcodes
			if(ean.length() == 0)
				return;
			// we have no barcode now so create a new barcode for this one
			barcode = new ie.galrirel.barcode.Barcode();
			barcode.setSupplier(getSupplier());
			barcode.setEan(ean);
		}else{
			// replace the old barcode with this one
			barcode.setEan(ean);
		}

	}
	
	public void setProductTypeBO(ProductType ptype){
		this.productType = ptype;
	}
	
	public ProductType getProductTypeBO(){
		return this.productType;
	}

}
