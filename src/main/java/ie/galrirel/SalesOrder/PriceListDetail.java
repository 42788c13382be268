/*
 * Wraps one pricelist_det row as a price-list line that prices either a whole product or one
 * product type, with the display columns the line needs. Each instance holds a JDataRow of the
 * shared EntityTable, which the static initialiser creates and pairs with a mapped statement
 * before any finder runs. listDetails joins in product and product-type codes and descriptions as
 * lookup columns. save writes a PriceListHistory entry for every changed live row inside one
 * transaction. getPriceItem builds and caches a PriceItem, which the display getters and setters
 * (cost, selling, margin, markup) read or update.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.PriceListHistory;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PriceListDetail implements BusinessObject, Parentable
{							
	private static final String MS_PRICELIST_DETAILS = "pricelist_det.SELECT_PLIST";
	private static final String SELECT_BY_PTID_AND_PRICELISTID = "pricelist_det.select_by_ptid_and_pricelist ";

	/**
	 * Assigned once in the static initialiser below; every constructor, finder and list builder in
	 * this class goes through it.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;
	private ProductType myProductType = null;
	private Product myProduct = null;

	/**
	 * A new detail gets an empty row and is flagged in creation, so cancel will delete it rather
	 * than revert it.
	 */
	public PriceListDetail()// constructor
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Used when rows are built by the table (for example generateBOfromRS), so the row keeps
	 * whatever creation state the table gave it.
	 */
	public PriceListDetail(JDataRow dr)	{	myRow = dr;}

	private void initialise(){}

	public static final PriceListDetail findbyPK(Integer key)
	{
			return (PriceListDetail)thisTable.loadbyPK(key);
	}

	public static PriceListDetail findbyHashMap(HashMap key, String mappedstatement)
	{
			return (PriceListDetail)thisTable.loadbyHashMap(key, mappedstatement);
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An unsaved new line is marked deleted; a stored line is rolled back to its last snapshot.
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Makes the current values the new baseline without any database write: later cancel calls
	 * revert to this state instead of deleting the line.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final int getProduct()
	{
		return myRow.getInt("product");
	}

	public final void setProduct(int i)
	{
		myRow.setInt("product", i);
	}

	public final void setProduct(Integer i)
	{
		myRow.setInteger("product", i);
	}

	/**
	 * getProduct returns a primitive int, so callers check this first to tell an unset product;
	 * save and copy both do so before reading the id.
	 */
	public final  boolean isnullProduct()
	{
		if(myRow.getColumnValue("product")==null)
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

	public final void setProductType(Integer i)
	{
		myRow.setInteger("product_type", i);
	}

	public final  boolean isnullProductType()
	{
		if(myRow.getColumnValue("product_type")==null)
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

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave()throws JDataUserException
	{}

	public final void save() throws JDataUserException
	{
		 readyToSave();

		// The dirty flag is read before anything is saved, so it reflects the edits made since the
		// last snapshot.
		boolean isDirty = myRow.isDirty();
		String transaction = "pricelist save";
		boolean success = false;
		// The transaction opens before the try so that the finally block always closes it: success
		// becomes true only after myRow.save, so any earlier exception rolls back both the history
		// row and the detail.
		DBConnection.startTransaction(transaction);

		try
		{
			// A history entry is written only for a live row that has changed; deleted or
			// unchanged rows go straight to myRow.save.
			if (!isDeleted() && isDirty)
			{
				Integer prodId = isnullProduct()? null : new Integer(getProduct());
				Integer ptId = isnullProductType()? null : new Integer(getProductType());
				// The active date is a transient field, not a column; when unset, the history is
				// dated with the system operating date.
				Date activeDate = getActiveDate();
				if (activeDate == null)
				{
					activeDate = SystemInfo.getOperatingDate();
				}
				// An existing history for the same pricelist, product, product type and date is
				// reused, so saving twice on one day updates that entry instead of adding a second
				// one.
				PriceListHistory hist = PriceListHistory.findExisting(getPricelist(), prodId, ptId, activeDate);
				if (hist == null)
				{
					hist = new PriceListHistory();
					hist.setPricelist(getPricelist());

					if (!isnullProduct())
					{
						hist.setProduct(new Integer(getProduct()));
					}
					if (!isnullProductType())
					{
						hist.setProductType(new Integer(getProductType()));
					}
				}
				hist.setSellPrice(getSellPrice());
				hist.setActiveDate(activeDate);
				hist.save();
			}
			myRow.save();
			success = true;
		}
		catch (JDataUserException exc)
		{
			// The checked exception is rethrown unchecked; success is still false, so the finally
			// block rolls back.
			throw new RuntimeException(exc);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * A product type id of 0 is treated as none and returns null. The result is cached, and only
	 * setProductTypeObject refreshes the cache: the int setters change the column alone.
	 */
	public ProductType getProductTypeObject()
	{
		int ptNsuk = getProductType();
		if (myProductType == null && ptNsuk != 0)
		{
			myProductType = ProductType.findbyPK(ptNsuk);
		}
		return myProductType;
	}

	/**
	 * Unlike the product-type lookup, there is no zero check here, and findbyPK runs on each call
	 * until a product is cached.
	 */
	public Product getProductObject()
	{
		if (myProduct == null)
		{
			myProduct = Product.findbyPK(getProduct());
		}
		return myProduct;
	}

	/**
	 * The id and the two lookup columns are set together, so display code can read the code and
	 * description without a query. A null product clears them to empty strings.
	 */
	public void setProductObject(Product product)
	{
		if (product == null)
		{
			setProduct(null);
			setProdCode("");
			setProdDesc("");
		}
		else
		{
			setProduct(product.getNsuk());
			setProdCode(product.getCod());
			setProdDesc(product.getDescription());
		}
		myProduct = product;
	}

	public void setProductTypeObject(ProductType ptype)
	{
		if (ptype == null)
		{
			setProductType(null);
			setPTypePlu("");
			setPTypeDesc("");
		}
		else
		{
			setProductType(ptype.getNsuk());
			setPTypePlu(ptype.getPlu());
			setPTypeDesc(ptype.getDescription());
		}
		myProductType = ptype;
	}
	
	/**
	 * The statement is registered on first use only. The four lookup columns are added to the
	 * table first, so the extra joined fields are kept on each built row. The outer joins keep
	 * lines that have only a product or only a product type; the missing side's lookups come back
	 * null.
	 */
	public static final List listDetails(int pricelist)
	{    	
		if(!MappedStatement.isRegisteredMS(MS_PRICELIST_DETAILS))
		{    		
			String sql = 
				"select PLD.*, P.cod AS prod_cod, P.description AS prod_desc, "
				+ " PT.plu AS ptype_plu, PT.descr AS ptype_desc"
				+ " from pricelist_det PLD "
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
	
	public final String getProdCode()
	{
		return (String)myRow.getLookupCol("prod_cod");
	}
	
	public final void setProdCode(String code)
	{
		myRow.setLookupCol("prod_cod", code);
	}

	/**
	 * Descriptions are trimmed on the way out; the stored lookup value keeps its padding.
	 */
	public final String getProdDesc()
	{
		String desc = (String)myRow.getLookupCol("prod_desc");
		if (desc != null)
		{
			desc = desc.trim();
		}
		return desc;
	}
	
	public final void setProdDesc(String desc)
	{
		myRow.setLookupCol("prod_desc", desc);
	}

	public final String getPTypePlu()
	{
		return (String)myRow.getLookupCol("ptype_plu");
	}

	public final void setPTypePlu(String plu)
	{
		myRow.setLookupCol("ptype_plu", plu);
	}
	
	public final String getPTypeDesc()
	{
		String desc = (String)myRow.getLookupCol("ptype_desc");
		if (desc != null)
		{
			desc = desc.trim();
		}
		return desc;
	}
	
	public final void setPTypeDesc(String desc)
	{
		myRow.setLookupCol("ptype_desc", desc);
	}
	
	/**
	 * Only a row not yet persisted takes the parent's nsuk as its pricelist, so an existing line
	 * is never moved to another list.
	 */
	public void setParent(JDataRow parent)
	{
		if(isPersistent())
		{
			return;
		}
		else
		{
			setPricelist(parent.getInt("nsuk"));
		}
	}

	/**
	 * The copy is a new in-creation row. The pricelist and active date are not copied, so the
	 * caller or setParent must set the pricelist. A null product or product type stays null in the
	 * copy.
	 */
	public PriceListDetail copy()
	{
		PriceListDetail copy = new PriceListDetail();
		copy.setProdCode(getProdCode());
		copy.setProdDesc(getProdDesc());
		if (!isnullProduct())
		{
			copy.setProduct(getProduct());
		}
		if (!isnullProductType())
		{
			copy.setProductType(getProductType());
		}
		copy.setPTypeDesc(getPTypeDesc());
		copy.setPTypePlu(getPTypePlu());
		copy.setSellPrice(CopyUtilities.copy(getSellPrice()));
		return copy;
	}

	/**
	 * Kept only on this object and never saved in the row: it tells save which date to give the
	 * history entry.
	 */
	private Date _activeDate = null;
	public Date getActiveDate()
	{
		return _activeDate;
	}

	public void setActiveDate(Date ad)
	{
		_activeDate = ad;
	}

	private String code = null;
	/**
	 * Loaded from PriceList once and then cached, so later changes to the pricelist id are not
	 * reflected.
	 */
	public String getPricelistCode()
	{
		if (code == null)
		{
			PriceList list = PriceList.findbyPK(getPricelist());
//CHECKSTYLE:OFF
			code = list.getCod();
//CHECKSTYLE:ON
		}
		return code;
	}
	
	private PriceItem priceItem = null;
	/**
	 * Built once and cached. A product-type line delegates to that type's price item for this
	 * pricelist. A product line uses the product's VAT code and the first listed product type's
	 * current cost and sell prices, with zero for both when the product has no types. The ex-VAT
	 * sell price is then taken from this row; for example, a product with no types and a
	 * sell_price of 10 gets cost 0, list 0 and ex-VAT sell 10.
	 */
	public PriceItem getPriceItem()
	{
		if (priceItem == null)
		{
			if (!isnullProductType())
			{
				priceItem = getProductTypeObject().getPriceItem(getPricelist(), 0);
			}
			else
			{
				BigDecimal cost_price = BigDecimal.ZERO;
				BigDecimal list_price = BigDecimal.ZERO;
				Product p = getProductObject();
				short vat = p.getVcode();
				List ptypes = p.listProductTypes();
				if (ptypes.size() > 0)
				{
//CHECKSTYLE:OFF
					ProductType def_ptype = (ProductType)ptypes.get(0);
					cost_price = def_ptype.getCurrCostPrice();
					list_price = def_ptype.getCurrSellPrice();
//CHECKSTYLE:ON					
				}
				priceItem = new PriceItem(cost_price, list_price, BigDecimal.ZERO, vat );				
				priceItem.setSellPriceExVat(getSellPrice());
			}
		}
		return priceItem;
	}

	//dummy columns for display in the biz table
	public void setPricelistCode(String code)
	{
	}
	
	/**
	 * Derived from the product type on each call; null for a line that has no product type.
	 */
	public String getPlu()
	{
		ProductType ptype = getProductTypeObject();
		return ptype == null ? null : ptype.getPlu(); 
//CHECKSTYLE:OFF		
	}
	
	public void setPlu(String plu)
	{
	}

	public String getProductTypeDescription()
	{
		ProductType ptype = getProductTypeObject();
		return ptype == null ? null : ptype.getDescr();
	}
	
	public void setProductTypeDescription(String description)
	{
	}

	/**
	 * Goes through getPriceItem, so a line with neither a product type nor a product cannot supply
	 * these values.
	 */
	public BigDecimal getCost()
	{
		return getPriceItem().getCostPriceDisplay();
	}
	
	public void setCost(BigDecimal cost)
	{
	}

	public BigDecimal getSellingInc()
	{
		PriceItem pi = getPriceItem();
		if (pi != null)
		{
			return pi.getSellPriceIncVatDisplay();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Only the cached price item changes here; the sell_price column is not touched, unlike
	 * setSellingEx below.
	 */
	public void setSellingInc(BigDecimal selling)
	{
		getPriceItem().setSellPriceIncVat(selling);
	}
	
	public BigDecimal getSellingEx()
	{
		return getPriceItem().getSellPriceExVatDisplay();
	}
	
	/**
	 * Updates the cached price item and the stored sell_price together, so the next save records a
	 * history entry at this price.
	 */
	public void setSellingEx(BigDecimal selling)
	{
		getPriceItem().setSellPriceExVat(selling);
		setSellPrice(selling);
	}
	
	public BigDecimal getMargin()
	{
		return getPriceItem().getMarginPercentageDisplay();
	}
	
	public void setMargin(BigDecimal margin)
	{
	}
	
	public BigDecimal getMarkup()
	{
		return getPriceItem().getMarkupPercentageDisplay();
	}
	
	public void setMarkup(BigDecimal markup)
	{
	}

	//CHECKSTYLE:ON
	private boolean inherit = false;

	/**
	 * Sets up the table with nsuk as primary key and registers the finder statement. The join
	 * matches details keyed either to the product type itself or to its parent product, restricted
	 * to one pricelist.
	 */
	static
	{
							String[] pks={"nsuk"};
							thisTable = new EntityTable("pricelist_det", PriceListDetail.class, pks);
							String sql = "select pd.* from product_type as pt " +
							" join product as pr on (pt.product=pr.nsuk) " +
							" join pricelist_det as pd on (pd.product_type=pt.nsuk or pd.product=pr.nsuk) " +
							" join pricelist as h on (pd.pricelist=h.nsuk)" + 
							" where pt.nsuk= :productTypeId" +
							" and h.nsuk = :priceListId ";
							MappedStatement.registerMS(SELECT_BY_PTID_AND_PRICELISTID, sql);
	}

	public boolean isInheritChanges()
	{
		return inherit;
	}
	
	public void setInheritChanges(boolean inherit)
	{
		this.inherit = inherit;
	}
	
	/**
	 * The same join as the registered finder but with no pricelist filter and a positional
	 * parameter, run directly by getDetails.
	 */
	private static String sql = "select pd.* from product_type as pt " +
	" join product as pr on (pt.product=pr.nsuk) " +
	" join pricelist_det as pd on (pd.product_type=pt.nsuk or pd.product=pr.nsuk) " +
	" join pricelist as h on (pd.pricelist=h.nsuk)" + 
	" where pt.nsuk=?";
	
	/**
	 * Runs a fresh query on each call and maps each row through the table. A SQLException is
	 * rethrown unchecked, and the finally block runs the cleanup on success and failure alike. An
	 * empty result gives an empty list.
	 */
	public static List<PriceListDetail> getDetails(ProductType pt)
	{
		PreparedStatement stat = null;
		ResultSet results = null;
		
		List<PriceListDetail> details = new ArrayList<PriceListDetail>();
		
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, pt.getNsuk());
			results = stat.executeQuery();
			while(results.next())
			{
				details.add((PriceListDetail)getET().generateBOfromRS(results));
			}
		}
		catch(SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}
		
		return details;
	}
	
	
	// compound cod or plu
	public String getCodOrPlu()
	{
		if (isnullProductType())
		{
			return getProductObject().getCod();
		}
		else
		{
			return getProductTypeObject().getPlu();
		}
	}
	
	//dummy
	public void setCodOrPlu(String aStr){}
	
	// compound product or product type description
	public String getDescription()
	{
		if (isnullProductType())
		{
			return getProductObject().getDescription();
		}
		else
		{
			return getProductTypeObject().getDescr();
		}
	}

	//dummy
	public void setDescription(String aStr){}
	
	/**
	 * The map keys must match the :productTypeId and :priceListId names in the statement
	 * registered in the static initialiser; the ints are boxed on insert.
	 */
	public static PriceListDetail findByProductTypeAndPriceList(int productTypeId, int priceListId)
	{
		HashMap hmap = new HashMap();
		
		hmap.put("productTypeId", productTypeId);
		hmap.put("priceListId", priceListId);
		return PriceListDetail.findbyHashMap(hmap, SELECT_BY_PTID_AND_PRICELISTID);
	}
}
