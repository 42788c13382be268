/*
 * Sets up a product-type search that keeps only active rows and, when the configuration shows
 * quantities, only rows for the logged-in depot's stock location. Each result is displayed as
 * either its linked product's code or its PLU, and typed getters and setters wrap the base
 * search's stored object.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.ProductType;

import java.util.HashMap;
import java.util.Map;

public class beanProductTypeSearch extends BeanSearch
	{
	private boolean useProduct = false; 
	
	public beanProductTypeSearch()
		{
		super("product_type_search");
		// Without a database connection, no full-text search or clauses are set, and only the
		// layout settings below apply.
		if ( DBConnection.isConnected() )
			{
			setFullTextSearch( ProductType.getFTS() );
			Map clause = new HashMap();
			// The value carries its own single quotes around Y.
			clause.put( "PTS_ACTIVE", "'Y'" );
			if ( SystemConfiguration.isShowQtyInProductSearch() )
				{
				clause.put("STOCK_LOCATION", Depot.getStockLocation(SystemInfo.DEPOT_LOGGED_IN));
				}
			setClauses( clause );
			}
		setFullsize( true );
		setColumnWidths( "1=200" );
		}
	
	public void setUseProduct( boolean aflag )
		{
		this.useProduct = aflag;
		}
	
	public String getDisplay( BusinessObject obj )
		{
		ProductType prod = (ProductType)obj;
		// Casting a null object still yields null, so an empty selection displays as an empty
		// string.
		if ( prod == null )
			{
			return "";
			}
		// The flag defaults to false, so results show the PLU unless setUseProduct(true) was
		// called.
		if ( useProduct )
			{
			return prod.getMyProduct().getCod();
			}
		else
			{
			return prod.getPlu();
			}
		}
		
	public final ProductType getProductType()
		{
		return (ProductType)getObject();
		}
	
	public final void setProductType( ProductType product )
		{
		super.setObject( product );
		}
	
	public final void setProductTypeNF( ProductType product )
		{
		super.setObjectNF( product );
		}
	
	public String getPropertyName()
		{
		return "ProductType";
		}
	} // End of class
