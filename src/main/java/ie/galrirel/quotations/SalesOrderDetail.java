package ie.galrirel.quotations;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Row of so_detail plus an in-memory per-unit pricing model. Selling price excludes discount and
 * VAT. Derived values follow the chain selling price, discount value, discounted price, VAT value,
 * VAT-inclusive price. Each is rounded to 4 places, except selling price, which is rounded to 2.
 */
public class SalesOrderDetail
extends DBTable
{



//********************************************************************
//		MEMBER VARIABLES
//********************************************************************

	    private String ms_SalesOrder = "";
	    private int mi_DocumentNumber = 0;
	    private int mi_DocumentLine = 0;
	    private int mi_Location = 0;
	    private String ms_PLU = "";
	    private int mi_ProductType = 0;
	    private String ms_PLUDescription = "";
	    private String ms_Product = "";
	    private String ms_ProductDescription = "";
	    private double md_Qty = 0;

	    // variables used for calculations ...
	    private double md_CostPrice = 0;
	    private double md_MasterPrice = 0;
	    private double md_PromotionPrice = 0;
	    private double md_CustomerPrice = 0;
	    // margin is very important and is used in calculations
	    private double md_Margin = 0;
	    private double md_MarkupPercent = 0;
	    private double md_SellingPrice = 0;
	    // item discounts - used to calculate the discount
	    private double md_DiscPercent = 0;
	    private double md_DiscValue = 0;
	    private double md_DiscSellPrice = 0; // this is discount sell price
	        
	    /**
	     * -1 means no VAT code has been set.
	     */
	    private int mi_VatCode = -1; // vat code default
	    private double md_VatRate = 0; // vat rate (19 for 19%)
	    private double md_VatValue = 0; // vat value 
	       
	    /**
	     * Discounted price plus VAT on it. Example: selling 60 at 10% discount gives 54; VAT at
	     * 21% adds 11.34, giving 65.34.
	     */
	    private double md_SPVatInclusive = 0; // a calculated value based on selling price, item discount and vat rate
			
	    // variables not used for calculations
	    private int mi_SellPriceType = 0; // describes what the selling price was derived from
			
	    private double md_QtyDelivered = 0; // qty delivered on this line																				


//********************************************************************
//		CONSTRUCTORS
//********************************************************************

	public SalesOrderDetail()
	{
		// Only the no-argument constructor applies the defaults of quantity 1 and discount 0.
		this.setDefaults();
	}


	public SalesOrderDetail( HashMap phm_PrimaryKeys )
	throws DCException
	{
	  	// Construct the object with the primary key details supplied.
		super( phm_PrimaryKeys );
	}


//********************************************************************
//		SETUP METHODS
//********************************************************************


	/**
	* Sets the name of the physical database table associated with this object.
	*/
	protected void setTableName()
	{
		this.tableName = "so_detail";
	}


	/**
	* Initialise the fields of a newly created object with default values.
	*/
	private void setDefaults()
	{
		this.setDouble( "qty" , 1 );
		this.setDouble( "discount" , 0 );
	}




//********************************************************************
//		ACCESSOR METHODS
//********************************************************************


	    public String getSalesOrder()
		{
			return ms_SalesOrder;
		}


		public void setSalesOrder(String ms_SalesOrder)
		{
			this.ms_SalesOrder = ms_SalesOrder;
		}

		public int getSellPriceType()
		{
		  return this.mi_SellPriceType;
		}

		public void setSellPriceType( int pi_SellPriceType )
		{
		  this.mi_SellPriceType = pi_SellPriceType;
		}


		/**
		 * Actual selling price
		 * @return  double - The current selling price.
		 */

		public double getSellingPrice()
		{
		  return this.md_SellingPrice;
		}



		// usually just used with display ; so no need for accuracy ;
		// multiply this.md_SellingPrice with this.md_Qty and rounded
		// to two decimal places
		public double getDisplayTotalSellPriceIncVat()
		{
		  // multiply this.md_SellingPrice with this.md_Qty and round
		  // for accuracy
		  BigDecimal pbd_TotalSellPriceEXVAT =
		    (new BigDecimal(this.md_SellingPrice * this.md_Qty ))
		    .setScale(2,BigDecimal.ROUND_HALF_UP);


		  // The VAT factor is rounded to 3 places, so a rate with two decimals shifts slightly:
		  // 13.55% gives 1.136, not 1.1355.
		  BigDecimal pbd_Tmp = new BigDecimal(1+ this.md_VatRate/100)
		    .setScale(3,BigDecimal.ROUND_HALF_UP);


		  // Example: price 10.00 and qty 3 give 30.00 ex VAT; times 1.210 gives 36.30. The total
		  // uses the undiscounted selling price.
		  BigDecimal pbd_TotalSellPriceINCVAT =
		    (new BigDecimal(pbd_TotalSellPriceEXVAT.doubleValue() * pbd_Tmp.doubleValue() ))
		    .setScale(4,BigDecimal.ROUND_HALF_UP);

		  return
		    (pbd_TotalSellPriceINCVAT.setScale(2,BigDecimal.ROUND_HALF_UP)).doubleValue();
		}


		public double getDisplayTotalSellPriceExVat()
		{
		  // Same ex-VAT total as the VAT-inclusive variant, and it also ignores discount.
		  BigDecimal pbd_TotalSellPriceEXVAT =
		    (new BigDecimal(this.md_SellingPrice * this.md_Qty ))
		    .setScale(2,BigDecimal.ROUND_HALF_UP);

		  return
		    pbd_TotalSellPriceEXVAT.setScale(2,BigDecimal.ROUND_HALF_UP)
		    .doubleValue();
		}


		public void setSellingPrice( double pdSellingPrice, boolean pbRecalculate )
		{
		  // Selling price is held to 2 places, unlike the 4-place derived values.
		  md_SellingPrice =
		    new BigDecimal( pdSellingPrice ).setScale(2,BigDecimal.ROUND_HALF_UP)
		    .doubleValue();

		  // Margin is recomputed first because markup reads it. The rest run in chain order, each
		  // reading the value set just before it.
		  if ( pbRecalculate )
		    {
		      // recalculate dependent members
		      md_Margin =
			new BigDecimal( md_SellingPrice - md_CostPrice )
			.setScale(4,BigDecimal.ROUND_HALF_UP)
			.doubleValue();
			  
		      // markup pct
		      md_MarkupPercent = calculateMarkupPercentage();
		      md_DiscValue = calculateDiscount();
		      md_DiscSellPrice = calculateDiscountSellPrice();
		      md_VatValue = calculateVatValue();
		      md_SPVatInclusive = calculateFinalSellPrice();
		    }
		  

		}

		  
		public double getCostPrice()
		{
		  return 	md_CostPrice;
		}

		public void setCostPrice( double pd_CostPrice, boolean pbRecalculate )
		{
		  // Stores only. The flag is not read, so margin, markup and the discount chain keep their
		  // values until a recalculating setter runs.
		  md_CostPrice = pd_CostPrice;
		}


		public double getMasterPrice()
		{
		  return md_MasterPrice;
		}

		public void setMasterPrice( double pd_MasterPrice )
		{
		  md_MasterPrice = pd_MasterPrice;
		}

		public double getPromotionPrice()
		{
		  return md_PromotionPrice;
		}

		public void setPromotionPrice(double pd_PromotionPrice)
		{
		  this.md_PromotionPrice = pd_PromotionPrice;
		}


		public double getCustomerPrice()
		{
		  return md_CustomerPrice;
		}

		public void setCustomerPrice(double pd_CustomerPrice)
		{
		  this.md_CustomerPrice = pd_CustomerPrice;
		}

		public double getQty()
		{
		  return md_Qty;
		}

		public void setQty(double pd_Qty)
		{
		  // Quantity feeds only the display totals; no per-unit derived value changes.
		  this.md_Qty = pd_Qty;
		}


		/**
		 * The document number of this line.
		 * 
		 * @return int - The document number.
		 */
		public int getDocumentNumber()
		{
		  return this.mi_DocumentNumber;
		}

		public void setDocumentNumber(int pi_DocumentNumber)
		{
		  this.mi_DocumentNumber = pi_DocumentNumber;
		}

		public int getLocation()
		{
		  return mi_Location;
		}


		public void setLocation(int pi_Location)
		{
		  this.mi_Location = pi_Location;
		}


		public String getPLU()
		{
		  return ms_PLU;
		}


		public void setPLU(String pi_PLU)
		{
		  this.ms_PLU = pi_PLU;
		}

		public int getDocumentLine()
		{
		  return mi_DocumentLine;
		}

		public void setDocumentLine(int pi_DocumentLine)
		{
		  this.mi_DocumentLine = pi_DocumentLine;
		}


		public int getProductType()
		{
		  return mi_ProductType;
		}


		public void setProductType(int pi_ProductType)
		{
		  this.mi_ProductType = pi_ProductType;
		}

		
		public String getPLUDescription()
		{
		  return ms_PLUDescription;
		}


		public void setPLUDescription(String pi_PLUDescription)
		{
		  this.ms_PLUDescription = pi_PLUDescription;
		}


		public String getProduct()
		{
		  return ms_Product;
		}


		public void setProduct(String pi_Product)
		{
		  this.ms_Product = pi_Product;
		}


		public String getProductDescription()
		{
		  return ms_ProductDescription;
		}


		public void setProductDescription(String pi_ProductDescription)
		{
		  this.ms_ProductDescription = pi_ProductDescription;
		}


		public double getQuantityDelivered()
		{
		  return md_QtyDelivered;
		}


		public void setQuantityDelivered(double pd_QtyDelivered)
		{
		  this.md_QtyDelivered = pd_QtyDelivered;
		}


		// calculated
		public double getMargin()
		{
		  return md_Margin;
		}

		public void setMargin( double pi_Margin, boolean pbRecalculate )
		{
		  md_Margin = new BigDecimal( pi_Margin ).setScale(4,BigDecimal.ROUND_HALF_UP)
		    .doubleValue();


		  // recalculate the rest if we can

		  if (pbRecalculate)
		    {
		      // Markup comes from the new margin and the cost, then selling price as cost plus
		      // margin. Example: cost 50 with margin 10 gives 20% and 60.
		      md_MarkupPercent = calculateMarkupPercentage();
		      md_SellingPrice = calculateSellPrice();
		      md_DiscValue = calculateDiscount();
		      md_DiscSellPrice = calculateDiscountSellPrice();
		      md_VatValue = calculateVatValue();
		      md_SPVatInclusive = calculateFinalSellPrice();
		    }

		  BigDecimal pbd_CostPrice = null;
		}


		// calculated
		public double getMarkupPercent()
		{
		  return md_MarkupPercent;
		}

		// set markup Percent in a natural way; 
		// ie 20 for 20%
		public void setMarkupPercent( double pi_Markup , boolean pbRecalculate )
		{
		  md_MarkupPercent =
		    new BigDecimal( pi_Markup ).setScale(4, BigDecimal.ROUND_HALF_UP)
		    .doubleValue();

		  // recalculate the rest ...

		  if (pbRecalculate)
		    {

		      // Margin must come from markup before selling price, which adds it to cost. Example:
		      // cost 50 at 20% gives margin 10 and selling 60.
		      md_Margin = calculateMargin();
		      md_SellingPrice = calculateSellPrice();
		      md_DiscValue = calculateDiscount();
		      md_DiscSellPrice = calculateDiscountSellPrice();
		      md_VatValue = calculateVatValue();
		      md_SPVatInclusive = calculateFinalSellPrice();
		    }

		  BigDecimal pbd_CostPrice = null;
		}



		public int getVatCode()
		{
		  return mi_VatCode;
		}


		public void setVatCode( int pi_VatCode )
		{
		  this.mi_VatCode = pi_VatCode;
		}


		public double getVatRate()
		{
		  return md_VatRate;
		}

		public void setVatRate( double pi_VatRate )
		{
		  // Stores only. VAT value and the inclusive price keep their old values until a
		  // recalculating setter runs.
		  this.md_VatRate= pi_VatRate;
		}

		public double getVatValue()
		{
		  return md_VatValue;
		}

		public void setVatValue( double pi_VatValue )
		{
		  // Stores only; the VAT-inclusive price is not updated.
		  this.md_VatValue =
		    (new BigDecimal( pi_VatValue ).setScale(4, BigDecimal.ROUND_HALF_UP))
		    .doubleValue();
		  
		}

		
		public double getSPVatInclusive()
		{
		  return md_SPVatInclusive;
		}

		
		/**
		 * Setting selling price with VAT included in it will have an effect
		 * on the selling price.
		 * @param pi_SPVatInclusive SPVatInclusive
		 * @param pbRecalculate boolean
		 */
		public void setSPVatInclusive( double pi_SPVatInclusive,
						boolean pbRecalculate )
		{
		  // including VAT ..
		  BigDecimal pbd_SPVatInclusive = new BigDecimal( pi_SPVatInclusive ).setScale(4,BigDecimal.ROUND_HALF_UP);
		  // remove VAT
		  BigDecimal pbd_SPVatExclusive =
		    new BigDecimal(pbd_SPVatInclusive.doubleValue() / ( 1 + md_VatRate / 100)).setScale(4,BigDecimal.ROUND_HALF_UP);
		  
		  // need to add the discount back ...
		  BigDecimal pbd_SPVatExclusiveDiscounted = new BigDecimal(pbd_SPVatExclusive.doubleValue()/((100-md_DiscPercent)/100)).setScale(2,BigDecimal.ROUND_HALF_UP);
		  

		  // Works back from the inclusive price, then recalculates forward. Example: 65.34 at 21%
		  // VAT gives 54.0000; undoing a 10% discount gives 60.00. A 100% discount divides by zero
		  // above, and BigDecimal rejects the resulting infinity with NumberFormatException.
		  this.setSellingPrice( pbd_SPVatExclusiveDiscounted.doubleValue() , true );
		}

		
		// selling price discount for customer
		public double getDiscPercent()
		{
		  return md_DiscPercent;
		}

		// set discount Percent in a natural way; 
		// ie 20 for 20%
		public void setDiscPercent(double pi_Discount,boolean pbRecalculate )
		{
		  // Margin, markup and selling price are left alone; only the discount chain onwards is
		  // recalculated.
		  md_DiscPercent = new BigDecimal(pi_Discount).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

		 // recalculate the rest ...

		  if (pbRecalculate)
		    {
		  md_DiscValue = calculateDiscount( );
		  md_DiscSellPrice = calculateDiscountSellPrice();
		  md_VatValue = calculateVatValue();
		  md_SPVatInclusive = calculateFinalSellPrice();
		    }

		}

		public double getDiscValue()
		{
		  return md_DiscValue;
		}

		
		/**
		 * Sets the discount value; this will affect a number of variables.
		 * @param pi_DiscValue double - The discount value.
		 * @param pbRecalculate boolean - set true if you need all the other dependent variables to get recalculated as well
		 */

		public void setDiscValue(double pi_DiscValue, boolean pbRecalculate )
		{
		  // With recalculation, the percent is derived from this value against the selling price,
		  // so the selling price must be non-zero.
		  md_DiscValue =
		    new BigDecimal(pi_DiscValue).setScale(4,BigDecimal.ROUND_HALF_UP)
		    .doubleValue();

		  if (pbRecalculate)
		    {
		      // calc the discount percent ; does like mark up percentage
		      md_DiscPercent = calculateDiscountPercentage();
		      md_DiscSellPrice = calculateDiscountSellPrice();
		      md_VatValue = calculateVatValue();
		      md_SPVatInclusive = calculateFinalSellPrice();
		    }
		}



		public double getDiscountSellPrice()
		{
		  return md_DiscSellPrice;
		}


		/**
		 * 
		 * @param pi_DiscountSellPrice double - The discounted sell price.
		 * @param pbRecalculate boolean - set to true if all dependent variables need to be recalculated
		 */
		public void setDiscountSellPrice(double pi_DiscountSellPrice, boolean pbRecalculate)
		{
		  md_DiscSellPrice =
		    new BigDecimal( pi_DiscountSellPrice ).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();

		  // recalculate dependent members ...
		  if (pbRecalculate)
		    {
		      // Example: selling 60 and discounted 54 give value 6 and percent 10. A zero selling
		      // price makes the percent NaN or infinite, which BigDecimal rejects with
		      // NumberFormatException.
		      md_DiscValue =new BigDecimal( md_SellingPrice - md_DiscSellPrice).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();

		      md_DiscPercent =new BigDecimal( md_DiscValue / md_SellingPrice * 100).setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();
			
		      
		      md_VatValue = calculateVatValue();
		      md_SPVatInclusive = calculateFinalSellPrice();
		    }
		}

	    
		
		/**
		 * Calculates the mark up percentage.
		 * @return double - The percentage mark up.
		 */
		private double calculateMarkupPercentage()
		{

		  // Cost price must be non-zero. Dividing by zero yields infinity or NaN, and BigDecimal
		  // then throws NumberFormatException. Example: margin 10 on cost 50 gives 20.
		  double pd_MarkupPercent = new BigDecimal(
							  ((md_Margin/md_CostPrice)*100))
		    .setScale(4, BigDecimal.ROUND_HALF_UP)
		    .doubleValue();

		  return pd_MarkupPercent;
		}


		/**
		 * Calculate the monetary value for margin.
		 * @return double - The Margin.
		 */
		private double calculateMargin()
		{
		  double pd_Margin = new BigDecimal(md_MarkupPercent*md_CostPrice/100).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		  return pd_Margin;
		}


		/**
		 * Calculate the selling price based on margin and cost price.;
		 * there is no discount or vat included in this operation.
		 * @return double - The selling price.
		 */
		private double calculateSellPrice()
		{
		  double pd_SellPrice = new BigDecimal(md_CostPrice+md_Margin).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

		  return pd_SellPrice;
		}

		
		private double calculateDiscountPercentage()
		{
		  // Equivalent to value / selling × 100. Example: 6 / (60/100) gives 10.
		  double pd_DiscountPrice = new BigDecimal( md_DiscValue / ( md_SellingPrice/100 ) )
		    .setScale(4,BigDecimal.ROUND_HALF_UP)
		     .doubleValue();

		  return 	pd_DiscountPrice;
		}

		/**
		 * Calculate the discount based on the percentage provided
		 * and a selling price.
		 * @return double -  The monetary discount value.
		 */
		private double calculateDiscount()
		{
		  // Example: 60 at 10% gives 6.0000.
		  double pd_Discount = new BigDecimal( md_SellingPrice * ( md_DiscPercent/100 ) ).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		  return pd_Discount;
		}


		/**
		 * Calculate the selling price based on a selling price and the discount
		 * value.
		 * @return double - The discounted selling price.
		 */
		private double calculateDiscountSellPrice()
		{
		  double pd_DiscSellPrice = new BigDecimal(md_SellingPrice - md_DiscValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		  return pd_DiscSellPrice;
		}


		/**
		 * Calculate VAT value based..
		 * @return double - The VAT payable based on the VAT rate provided.
		 */
		private double calculateVatValue()
		{

		// VAT is charged on the discounted price. Example: 21% of 54 gives 11.34.
		double pd_VatValue = new BigDecimal( md_VatRate/100 * md_DiscSellPrice )
				.setScale(4,BigDecimal.ROUND_HALF_UP).doubleValue();

		return pd_VatValue;
		}


		/**
		 * Calculates the VAT Inclusive line price
		 * @return double - The VAT inclusive price
		 */
		private double calculateFinalSellPrice()
		{

		  double pd_FinalSellPrice = new BigDecimal(md_DiscSellPrice + md_VatValue).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
		  return pd_FinalSellPrice;
		}




	/**
	 * Loads a list of details for a particular so at a particular location
	 * Store them in a List as PricingItemStructs.
	 *
     * @param orderNumber - Sales Order Number
     * @param location - The Location
     * @throws SQLException 
     */
	public List LoadPricingItemStruct( int orderNumber, int location )
    throws SQLException 
	{
		
		String sSQL = "";

		// Setup select list and prepare the select SQL
		String sCoreSQL = "Select so.* , c.rate as vatRate , ";
		
		// just add on..
		sCoreSQL = sCoreSQL + "a.descr as PLUDesc ";
		// These are inner joins. A line is returned only if its product type, that type's product
		// and its VAT code all have matching rows.
		sCoreSQL = sCoreSQL + "from product_type a, product b, vat c, so_detail so ";
		sCoreSQL = sCoreSQL + "where a.nsuk = so.product_type ";
		
		// Branch on location
		sCoreSQL = sCoreSQL + "and so.location = " + location;
		sCoreSQL = sCoreSQL + " and so.order_number = " + orderNumber;

		// more
		sCoreSQL = sCoreSQL + " and a.product  = b.nsuk ";
		sCoreSQL = sCoreSQL + " and so.vcode = c.cod ";
		
		sSQL = sCoreSQL;
		System.out.println( "SQL = " + sSQL );

		// Setup a return value
		List psvRetVal = new Vector();
		
		Connection conn = ConnectDB.getConnection();
		Statement stmt = null;
		ResultSet rs = null;

		try {
			// Setup the statement and execute the query
			stmt = conn.createStatement();
			stmt.executeQuery( sSQL );
			rs = stmt.getResultSet();

			// Process each record
			while( rs.next() ) {
				
					// Create a struct and fill with information
					PricingItemStruct pricingItemStruct = new PricingItemStruct();
					if ( rs.getObject("quotation") != null ) {
						pricingItemStruct.setQuotation( rs.getString("quotation").trim() );
					} else {
						pricingItemStruct.setQuotation( "" );
					}
					// Converting a double through BigDecimal and back gives the same double, so
					// column values are passed on unrounded.
					pricingItemStruct.setCostPrice(new BigDecimal( rs.getDouble("unit_cost")).doubleValue(), false);
					pricingItemStruct.setQty( rs.getDouble("qty") );
					// The ordered quantity becomes the upper bound and the quantity already
					// delivered the lower bound.
					pricingItemStruct.setMaximumQty( rs.getDouble("qty") );
					pricingItemStruct.setMinimumQty( rs.getDouble("qty_delivered") );
					pricingItemStruct.setDocumentNumber( rs.getInt("order_number") );
					pricingItemStruct.setLocation( rs.getInt("location") );
					pricingItemStruct.setDocumentLine( rs.getInt("lin") );
					if ( rs.getObject("product") != null ) {
						pricingItemStruct.setPLU( rs.getString("product").trim() );
					}
					pricingItemStruct.setProductType( rs.getInt("product_type") );
					pricingItemStruct.setPLUDescription( rs.getString("PLUDesc").trim() );
					
					pricingItemStruct.setVatCode( rs.getInt("vcode") );
					pricingItemStruct.setVatRate(new BigDecimal( rs.getDouble("vatRate")).doubleValue() );

					pricingItemStruct.setDiscPercent(new BigDecimal( rs.getDouble("discount")).doubleValue(), false );

					// Selling price is set last, with recalculation on, so any recalculation it
					// triggers sees the cost, quantities, VAT rate and discount already loaded.
					pricingItemStruct.setSellingPrice(new BigDecimal( rs.getDouble("unit_sell")).doubleValue(),true );
					
					// Load list
					psvRetVal.add( pricingItemStruct );
					pricingItemStruct = null;
				}

			// Drop the result set reference
			rs = null;

		} 
		catch( SQLException sqlex ) {
			// Pass the exception on
			throw sqlex;
		} 
		finally {
			// Close the statement and result set, then drop the references
			if ( rs != null ) { try { rs.close(); } catch( SQLException e ) { } }
			if ( stmt != null ) { try { stmt.close(); } catch( SQLException e ) { } }
			conn = null;
			stmt = null;
		}

		// Return a list
		return psvRetVal;	
	}


	/**
	* Load a collection of SalesOrderDetails. 
	* @param	In_whereClause - The SQL query for the required sales order lines.
	*/
	public static List LoadList( String In_whereClause )
	throws SQLException
	{
		// Load a list of SalesOrderDetail objects.
		List psvList = new Vector();
		// The argument is run as the whole statement. Its rows must carry order_number, location
		// and lin columns.
		String ls_sql = In_whereClause;
		Connection conn = ConnectDB.getConnection();
		Statement stmt = null;
		ResultSet rs = null;

		try
		{
			stmt = conn.createStatement();
			stmt.executeQuery( ls_sql );
			rs = stmt.getResultSet();

			// Process each record
			while( rs.next() )
			{
				// Create an object based on the record
				HashMap phmp = new HashMap();

				try
				{
					phmp.put( "order_number" , rs.getString("order_number") );
					phmp.put( "location" , rs.getString("location") );
					phmp.put( "lin" , rs.getString("lin") );

					psvList.add( new SalesOrderDetail( phmp ) );
					phmp = null;
				}
				catch( DCException dcex )
				{
					// Pass the error on
					throw new SQLException( dcex.toString(), dcex );
				}
			}

			// Drop the result set reference
			rs = null;
		}
		catch( SQLException sqlex )
		{
			// Pass the exception on
			throw sqlex;
		}
		finally
		{
			// Close the statement and result set, then drop the references
			if ( rs != null ) { try { rs.close(); } catch( SQLException e ) { } }
			if ( stmt != null ) { try { stmt.close(); } catch( SQLException e ) { } }
			conn = null;
			stmt = null;
		}

		// Return a list of sales order details
		return psvList;
	}


}
