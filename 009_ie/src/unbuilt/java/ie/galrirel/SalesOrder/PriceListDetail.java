/*
 * Wraps one pricelist_det row, which holds a sell price within a price list for a product or a
 * product type; PriceList reads these rows when it lists, searches and copies its details.
 * listDetails loads every row of one price list, outer-joined with product and product-type code
 * and description. Those joined values are kept as lookup columns beside the stored columns.
 * Product and product-type objects are cached after they are first fetched or set, and setting one
 * also refreshes the matching lookup text. As a Parentable child, a detail takes its pricelist key
 * from the parent row while it is still unsaved.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.Parentable;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.CopyUtilities;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class PriceListDetail
//*****************************************************************************
	implements BusinessObject, Parentable
//*****************************************************************************
{
	
	/**
	 * Name under which listDetails registers its query the first time it runs.
	 */
	private static final String MS_PRICELIST_DETAILS = "pricelist_det.SELECT_PLIST" ;
	private static EntityTable thisTable = null;
	
	private JDataRow		myRow	= null;
	/**
	 * Filled by setProductTypeObject or on the first getProductTypeObject call. Setting the raw
	 * key with setProductType leaves this cache as it is.
	 */
	private ProductType myProductType = null;
	/**
	 * Filled by setProductObject or on the first getProductObject call. setProduct leaves it
	 * unchanged.
	 */
	private Product myProduct = null;


//#############################################################################
//----------------constructors and init-----------------
//#############################################################################
	public PriceListDetail()
	//-------------------------------------------------------------------------
	{
		// New rows start in creation, so cancel marks them deleted rather than reverting them.
		myRow = new JDataRow( thisTable );
		myRow.setInCreation(true);

		initialise();		
	}
	public PriceListDetail( JDataRow dr )
	//-------------------------------------------------------------------------
	{
		myRow = dr;
	}
	private void initialise()
	//-------------------------------------------------------------------------
	{
	
	}
	public static final PriceListDetail findbyPK( Integer pk )
	//-------------------------------------------------------------------------
	{
		return (PriceListDetail) thisTable.loadbyPK(pk);
	}


	public static PriceListDetail findbyHashMap(	HashMap parms, String ms_name  )
	//-------------------------------------------------------------------------
	{
		return (PriceListDetail) thisTable.loadbyHashMap( parms, ms_name );
	}


//#############################################################################
//---------------- non JData methods -----------------
//#############################################################################

	public final void setDeleted()
	//-------------------------------------------------------------------------
	{
		myRow.setDeleted();
	}


	public final void unDelete()
	//-------------------------------------------------------------------------
	{
		myRow.unDelete();
	}


	public final boolean isDeleted()
	//-------------------------------------------------------------------------
	{
		return myRow.isDeleted();
	}


	public void setRow( JDataRow dr )
	//-------------------------------------------------------------------------
	{
		myRow = dr;
	}


	public JDataRow getRow()
	//-------------------------------------------------------------------------
	{
		return myRow;
	}


	public static EntityTable getET()
	//-------------------------------------------------------------------------
	{
		return thisTable;
	}
	public boolean equals( Object o )
	//-------------------------------------------------------------------------
	{
		return myRow.equals(o);
	}


//#############################################################################
//---------------revert, cancel and virtual save-----------
//#############################################################################

	public void revert()
	//-------------------------------------------------------------------------
	{
		myRow.revert();
	}


	public final void cancel()
	//-------------------------------------------------------------------------
	{
		if ( this.isInCreation() )
			setDeleted();
		else
			revert();
	}


	public final void virtualSave() 
	//------------------------------------------------------------------------
	throws JDataUserException
	{
		readyToSave();
		// Once this flag is cleared, a later cancel reverts the row instead of deleting it.
		myRow.setInCreation(false);
		myRow.snapShot();
	}	


//#############################################################################
//---------------- table accessor methods -----------------
//#############################################################################
	
	public final int getProduct()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("product");
	}


	public final void setProduct(int arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInt("product", arg);		
	}

	
	public final void setProduct(Integer arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInteger("product", arg);		
	}

	
	public final boolean isnullProduct()
	//-------------------------------------------------------------------------
	{
		// Raw column check, because getProduct returns an int and cannot show null;
		// PriceList.hasDetail depends on this check.
		if ( myRow.getColumnValue("product") == null )
			return true;
		else
			return false;
	}

	
	public final int getProductType()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("product_type");
	}


	public final void setProductType(int arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInt("product_type", arg);		
	}

	
	public final void setProductType(Integer arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInteger("product_type", arg);		
	}

	
	public final boolean isnullProductType()
	//-------------------------------------------------------------------------
	{
		// The same raw null check for product_type, whose getter also returns an int.
		if ( myRow.getColumnValue("product_type") == null )
			return true;
		else
			return false;
	}

	
	public final int getPricelist()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("pricelist");
	}


	public final void setPricelist(int arg)
	//-------------------------------------------------------------------------
	{
		myRow.setInt("pricelist", arg);		
	}

	
	public final int getNsuk()
	//-------------------------------------------------------------------------
	{
		return myRow.getInt("nsuk");
	}

	
	public final BigDecimal getSellPrice()
	//-------------------------------------------------------------------------
	{
		return myRow.getBigDecimal("sell_price");
	}


	public final void setSellPrice(BigDecimal arg)
	//-------------------------------------------------------------------------
	{
		myRow.setBigDecimal("sell_price", arg);		
	}

	
	public final boolean isInCreation() 
	//------------------------------------------------------------------------
	{
		return myRow.isInCreation();
	}


	public boolean isPersistent() 
	//------------------------------------------------------------------------
	{
		return myRow.isPersistent();
	}


//#############################################################################
//---------------- save methods ---------------------------------------------
//#############################################################################

	
	public final void save() 
	//------------------------------------------------------------------------
	throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
		
	private final void readyToSave() throws JDataUserException
	//-------------------------------------------------------------------------
	{

	}



	public String toString()
	//------------------------------------------------------------------------
	{
		return myRow.toString();
	}

	public ProductType getProductTypeObject()
	//------------------------------------------------------------------------
	{
		// Looked up once by the product_type key, then served from the cache.
		if( myProductType == null )
			myProductType = ProductType.findbyPK( new Integer(getProductType()) );
		
		return myProductType;
	}

	public Product getProductObject()
	//------------------------------------------------------------------------
	{
		if( myProduct == null )
			myProduct = Product.findbyPK( getProduct() );
			
		return myProduct;
	}
	
	
	public void setProductObject( Product p )
	//------------------------------------------------------------------------
	{
		if( p == null )
		{
			// Passing null picks the Integer overload, which stores a null key. The lookup text is
			// set to empty strings rather than null.
			setProduct(null);
			setProdCode("");
			setProdDesc("");
		}
		else
		{
			// Key and lookup text are taken from the same product, so the code and description
			// shown match the stored key without a reload.
			setProduct(p.getNsuk());
			setProdCode(p.getCod());
			setProdDesc(p.getDescription());
		}
		// Keeping p here lets getProductObject return it without a lookup.
		myProduct = p;
	}


	public void setProductTypeObject( ProductType ptype )
	//------------------------------------------------------------------------
	{
		if( ptype == null )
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
	 * The first call registers the query and adds the four joined columns as lookup columns of the
	 * table. Later calls reuse the registered statement, set its pricelist parameter and build one
	 * PriceListDetail per row.
	 */
	public static final List listDetails	( int aNsuk )
    //---------------------------------------------------------------------
    {
	    MappedStatement ms = null;
	    
      if( !MappedStatement.isRegisteredMS(PriceListDetail.MS_PRICELIST_DETAILS))
      {
		  // The outer joins keep details that have no product or no product type; for those rows
		  // the joined columns come back null.
		  String clause =	"select PLD.*, P.cod prod_cod, " +
							"P.description prod_desc,  PT.plu ptype_plu, PT.descr ptype_desc from pricelist_det PLD, outer product P, outer product_type PT where PLD.pricelist = :pricelist" +
							" and P.nsuk = PLD.product" +
							" and PT.nsuk = PLD.product_type";
          
          // These adds sit inside the registration branch, so each lookup column is added only
          // once.
          thisTable.addLookupCol("prod_cod");
          thisTable.addLookupCol("prod_desc");
          thisTable.addLookupCol("ptype_plu");
          thisTable.addLookupCol("ptype_desc");
          
		  MappedStatement.registerMS( PriceListDetail.MS_PRICELIST_DETAILS, clause );
		}
      ms = MappedStatement.getRegisteredMS(PriceListDetail.MS_PRICELIST_DETAILS );
      // The registered statement is shared, so its parameter is set again on every call before the
      // list is built.
      ms.setInt("pricelist", aNsuk );

		List rowList = thisTable.buildListFromPS( ms.getPS() );
	    return rowList;
	}

	public final String getProdCode()
	//-------------------------------------------------------------------------
	{
		return (String) myRow.getLookupCol("prod_cod");
	}
	
	public final void setProdCode(String arg)
	//-------------------------------------------------------------------------
	{
	myRow.setLookupCol("prod_cod", arg);
	}
	
	public final String getProdDesc()
	//-------------------------------------------------------------------------
	{
		// Joined text is trimmed so padded values lose their surrounding blanks; null stays null.
		String prod_d = (String) myRow.getLookupCol("prod_desc");
	
		if( prod_d != null )
			prod_d = prod_d.trim();

		return prod_d;
	}
	
	public final void setProdDesc(String arg)
	//-------------------------------------------------------------------------
	{
	myRow.setLookupCol("prod_desc", arg);
	}
	
	public final String getPTypePlu()
	//-------------------------------------------------------------------------
	{
		return (String) myRow.getLookupCol("ptype_plu");
	}
	
	public final void setPTypePlu(String arg)
	//-------------------------------------------------------------------------
	{
	myRow.setLookupCol("ptype_plu", arg);
	}
	
	public final String getPTypeDesc()
	//-------------------------------------------------------------------------
	{
		String ptype_d = (String) myRow.getLookupCol("ptype_desc");
		
		if( ptype_d != null )
			ptype_d = ptype_d.trim();
	
		return ptype_d;
	}
	
	public final void setPTypeDesc(String arg)
	//-------------------------------------------------------------------------
	{
	myRow.setLookupCol("ptype_desc", arg);
	}
	
	
	public void setParent(JDataRow parent) {
		// Only unsaved details copy the parent row's nsuk into their pricelist column; saved ones
		// keep the link they already have.
		if (isPersistent()) return;
		System.out.println("Setting Parent nsuk");
		setPricelist(parent.getInt("nsuk"));		
	}
	/**
	 * Creates an unsaved detail with the same lookup text, the same keys and the sell price from
	 * CopyUtilities.copy. The pricelist and nsuk columns are not copied.
	 */
	public PriceListDetail copy() {
		PriceListDetail copy = new PriceListDetail();

		copy.setProdCode(getProdCode());
		copy.setProdDesc(getProdDesc());

		// Only the keys are copied, not the cached product objects
		if(!this.isnullProduct()) {
			copy.setProduct(getProduct());
		}
		// Guarding each key keeps a null column null in the copy, so hasDetail still finds exactly
		// one key set.
		if(!this.isnullProductType()) {
			copy.setProductType(getProductType());
		}

		copy.setPTypeDesc(getPTypeDesc());
		copy.setPTypePlu(getPTypePlu());

		copy.setSellPrice(CopyUtilities.copy(getSellPrice()));

		return copy;
	}
	
static {
	// Table mapping keyed by nsuk; listDetails adds the lookup columns later.
	thisTable = new EntityTable("pricelist_det",  PriceListDetail.class, new String[] { "nsuk" });
}



}
