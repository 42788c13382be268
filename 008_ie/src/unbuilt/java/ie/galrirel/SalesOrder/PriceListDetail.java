package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.PriceListHistory;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * BO which maps to table pricelist_det
 */

public class PriceListDetail implements BusinessObject, Parentable
{
	// table SO
	private static EntityTable thisTable; 
	
	private static final String MS_PRICELIST_DETAILS = "pricelist_det.SELECT_PLIST"; 
	
	// the encapsulated row
	private JDataRow myRow = null;
	
		
	// === associated BO's ====
	// PRODUCT or PRODUCT_TYPE
	private ProductType myProductType = null;
	private Product  myProduct = null;
		
	// =======================
	// constructors
	// ========================
		
	/**
	 * Construct object by creating a new row
	 */
	public PriceListDetail()
	{
		myRow = new JDataRow(thisTable);
		// yes in creation from the start
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Construct object using an existing JDataRow
	 */
	public PriceListDetail(JDataRow dr)
	{
		myRow = dr;
	}

	/** 
	 * Perform any initialisation required
	 */
	private void initialise()
	{
	}

	// ==================	
	// static finders
	// =====================

	/**
	 * Primary Key finder
	 */
	static public final PriceListDetail findbyPK(Integer key)
	{
		return (PriceListDetail)thisTable.loadbyPK(key);
	}

	/**
	 * Uses a loaded statement specified by the 'mappedstatement' name.
	 */
	static public PriceListDetail findbyHashMap(	HashMap key,
											String mappedstatement)
	{
		return (PriceListDetail) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	// ============

	/**
	 * set deleted. so it will be deleted whent saved 
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * reset deleted
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * returns true if this object has been marked deleted
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the myRow.
	 * @param row The row to set
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#getRow()
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/** 
	 * get the static EntityTable 
	 * @return EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	/** 
	 * test 2 objects are equal
	 * dependent on the 2 objects encapsulating a DataRow object
	 * @return boolean  true if 2 objects are the same object
	 */
	public boolean equals(Object o)
	{
		return this.myRow.equals(o);
	}

	/**
	 * Reverts all values to the last snapShot
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * cancel <br>
	 * if the object is in creation then set row as deleted otherwise
	 * simply undo the changes to the pristine state
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * saves the object without calling the database:
	 * the row is marked as no longer in creation and a snapshot is taken
	 * 
	 * @throws JDataUserException
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// ==========================================
	// access methods:
	// -standard data table columns
	//   includes getters setters and null testers FKeys accessors
	// -lookup back pointers for views/tables with FKeys optional
	// -user column access
	// -user type access
	// ==========================================

	public final int getProduct()
	{
		return myRow.getInt("product");
	}

	public final void setProduct(int i)
	{
		myRow.setInt("product", i);
	}

	/* Null Setter.  This method is needed when setting the FKey to null as set(int i) will not work.*/
	public final void setProduct(Integer i) {
		myRow.setInteger("product", i);
	}
	
	public final boolean isnullProduct() {
		if(myRow.getColumnValue("product") == null)
			return true;
		else 
			return false;
	}
	
	public final int getProductType()
	{
		return myRow.getInt("product_type");
	}

	public final void setProductType(int i)
	{
		myRow.setInt("product_type", i);
	}

	/* Null Setter.  This method is needed when setting the FKey to null as set(int i) will not work.*/
	public final void setProductType(Integer i) {
		myRow.setInteger("product_type", i);
	}
	
	public final boolean isnullProductType() {
		if(myRow.getColumnValue("product_type") == null)
			return true;
		else 
			return false;
	}
	
	public final int getPricelist()
	{
		return myRow.getInt("pricelist");
	}

	public final void setPricelist(int i)
	{
		myRow.setInt("pricelist", i);
	}
	
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final BigDecimal getSellPrice()
	{
		return myRow.getBigDecimal("sell_price");
	}

	public final void setSellPrice(BigDecimal i)
	{
		myRow.setBigDecimal("sell_price", i);
	}

	// ======================================================
	// test in creation
	// ========================================================

	/**
	 * returns true while the row is still in creation
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent() 
	{
		return myRow.isPersistent();
	}
	
	/**
	 * custom pre-save validation goes here
	 */
	 private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * saves the object and records the sell price in the price list history
	 * @throws JDataUserException if locking detected
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();
		boolean isDirty = myRow.isDirty();
		myRow.save();
		if (!isDeleted() && isDirty)
		{
			Integer prodId = isnullProduct() ? null : new Integer(getProduct());
			Integer ptId = isnullProductType() ? null : new Integer(getProductType());
			Date activeDate = getActiveDate();
			if (activeDate == null) activeDate =SystemInfo.getOperatingDate();
			PriceListHistory hist =
				PriceListHistory.findExisting(
					getPricelist() ,
					prodId,
					ptId,
					activeDate
					);
			if (hist == null) {
				hist = new PriceListHistory();
				hist.setPricelist(getPricelist());
				
				if (!isnullProduct())
					hist.setProduct(new Integer(getProduct()));
					
				if (!isnullProductType())
					hist.setProductType(new Integer(getProductType()));
			}
			hist.setSellPrice(getSellPrice());
			hist.setActiveDate(activeDate);
			hist.save();
		}
	}

	/**
	 * toString METHOD
	 */
	public String toString()
	{
		return myRow.toString();
	}
	
	// ===================
	// Associated objects
	// ===================
	// implementation specific code goes here
	/**
	 * Return the PRODUCT_TYPE associated with this detail 
	 */
	public ProductType getProductTypeObject()
	{
		if (myProductType == null)
			myProductType = ProductType.findbyPK(new Integer(getProductType()));
		
		return myProductType;
	}

	/**
	 * Return the PRODUCT associated with this detail 
	 */
	public Product getProductObject()
	{
		if (myProduct == null)
			myProduct = Product.findbyPK(getProduct());
		
		return myProduct;
	}

	/**
	 * set the product
	 * @param product
	 */
	public void setProductObject(Product product)
	{
		if (product == null) {
			this.setProduct((Integer)null);
			setProdCode("");
			setProdDesc("");			
		}
		else {
			this.setProduct(product.getNsuk());
			setProdCode(product.getCod());
			setProdDesc(product.getDescription());			
		}
		myProduct = product;
	}	
	
	
	/**
	 * set the product_type
	 * @param ptype
	 */
	public void setProductTypeObject(ProductType ptype)
	{
		if (ptype == null) {
			setProductType((Integer)null);
			setPTypePlu("");
			setPTypeDesc("");			
		}
		else {
			setProductType(ptype.getNsuk());
			setPTypePlu(ptype.getPlu());
			setPTypeDesc(ptype.getDescription());			
		}
		myProductType = ptype;
	}	
	
	// ==========================
	// BusinessDocument specific 
	// code goes here
	// ==========================

	/**
	 * Returns a list of details for this pricelist
	 */	
	public final static List listDetails(int pricelist) {

		if (!MappedStatement.isRegisteredMS(MS_PRICELIST_DETAILS)) {
			String sql =
				"select PLD.*, P.cod AS prod_cod, P.description AS prod_desc, "
				+ " PT.plu AS ptype_plu, PT.descr AS ptype_desc from pricelist_det PLD "
				+ " LEFT OUTER JOIN product P ON (P.nsuk = PLD.product) "
				+ " LEFT OUTER JOIN product_type PT ON (PT.nsuk = PLD.product_type)"
				+ " where PLD.pricelist = :pricelist";

			thisTable.addLookupCol("prod_cod");
			thisTable.addLookupCol("prod_desc");
			thisTable.addLookupCol("ptype_plu");
			thisTable.addLookupCol("ptype_desc");

			MappedStatement.registerMS(MS_PRICELIST_DETAILS, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_PRICELIST_DETAILS);
		ms.setInt("pricelist", pricelist);
		
		return thisTable.buildListFromPS(ms.getPS());
	}
		
	public final  String getProdCode()
	{
		return (String) myRow.getLookupCol("prod_cod");
	}

	public final  void setProdCode(String code)
	{
		myRow.setLookupCol("prod_cod", code);
	}


	public final  String getProdDesc()
	{
		String desc = (String) myRow.getLookupCol("prod_desc");
		if (desc != null)
			desc = desc.trim();
		return desc;
	}

	public final  void setProdDesc(String desc)
	{
		myRow.setLookupCol("prod_desc", desc);
	}
	
	
	// PRODUCT TYPE
	
	public final  String getPTypePlu()
	{
		return (String) myRow.getLookupCol("ptype_plu");
	}

	public final  void setPTypePlu(String plu)
	{
		myRow.setLookupCol("ptype_plu", plu);
	}


	public final  String getPTypeDesc()
	{
		String desc = (String) myRow.getLookupCol("ptype_desc");
		if (desc != null)
			desc = desc.trim();
		return desc;
	}

	public final  void setPTypeDesc(String desc)
	{
		myRow.setLookupCol("ptype_desc", desc);
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.Parentable#setParent(ie.galrirel.JData.JDataRow)
	 */
	public void setParent(JDataRow parent) 
	{
		// only set the parent for a NON-Persistent row
		if (isPersistent())
			return;
			
		setPricelist(parent.getInt("nsuk"));
	}

	
	public PriceListDetail copy()
	{
		PriceListDetail copy = new PriceListDetail();
		
		copy.setProdCode(getProdCode());
		copy.setProdDesc(getProdDesc());
		
		if (!isnullProduct())
			copy.setProduct(getProduct());
		
		if (!isnullProductType())
			copy.setProductType(getProductType());

		copy.setPTypeDesc(getPTypeDesc());
		copy.setPTypePlu(getPTypePlu());

		copy.setSellPrice(CopyUtilities.copy(getSellPrice()));

		return  copy;
	}
	

	// ==========================================
	// End business code
	// ==========================================

	// STATIC INITIALISER
	static
	{
		// create an entity table for this BO
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("pricelist_det", PriceListDetail.class, pks);
	}
	
	/**
	 * Active date of this PriceList Detail 
	 */
	private Date  _activeDate = null;
	
	public Date getActiveDate()
	{
		return  _activeDate;
	}
	
	public void setActiveDate(Date ad)
	{
		_activeDate = ad;
	}
}
