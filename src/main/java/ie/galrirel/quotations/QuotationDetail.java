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
 * Row of the q_detail table, read and written through DBTable.
 */
public class QuotationDetail
extends DBTable
{



//********************************************************************
//		CONSTRUCTORS
//********************************************************************



	public QuotationDetail()
	{
		// Only the no-argument constructor applies the defaults of quantity 1 and discount 0. A
		// line loaded by key keeps its stored values.
		this.setDefaults();
	}


	public QuotationDetail( HashMap phm_PrimaryKeys )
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
		this.tableName = "q_detail";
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
//		CUSTOM METHODS
//********************************************************************



	/**
	 * Loads a list of details for a particular quotation at a particular location
	 * Store them in a List as PricingItemStructs.
	 *
     * @param quoteNumber - Quotation Number
     * @param location - The Location
     * @throws SQLException 
     */
	public List LoadPricingItemStruct( int quoteNumber, int location )
    throws SQLException 
	{
		
		String sSQL = "";

		// Setup select list and prepare the select SQL
		String sCoreSQL = "Select d.* , c.rate as vatRate , ";
		
		// just add on..
		sCoreSQL = sCoreSQL + "a.descr as PLUDesc ";
		sCoreSQL = sCoreSQL + "from product_type a,product b,vat c, q_detail d ";
		// These are inner joins. A detail line is returned only if its product type, that type's
		// product and its VAT code all have matching rows.
		sCoreSQL = sCoreSQL + "where a.nsuk = d.product_type ";
		
		// Branch on location
		sCoreSQL = sCoreSQL + "and d.location = " + location;
		// Both filters are ints appended straight into the text, so they need no quoting.
		sCoreSQL = sCoreSQL + " and d.quote_number = " + quoteNumber;

		// more
		sCoreSQL = sCoreSQL + " and a.product  = b.nsuk ";
		sCoreSQL = sCoreSQL + " and d.vcode = c.cod ";
		
		sSQL = sCoreSQL;
		System.out.println( "SQL = " + sSQL );

		// Setup a return value
		List psvRetVal = new Vector();
		
		Connection conn = ConnectDB.getConnection();
		Statement stmt = null;
		ResultSet rs;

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
					
					pricingItemStruct.setDocumentNumber( rs.getInt("quote_number") );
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
					// triggers sees the cost, quantity, VAT rate and discount already loaded
					// above.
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
			// Close the statement, which closes its result set, then drop the references
			if ( stmt != null ) { try { stmt.close(); } catch( SQLException e ) { } }
			conn = null;
			stmt = null;
		}

		// Return a list
		return psvRetVal;	
	}



	/**
	* Load a collection of QuotationDetails. 
	* @param	In_whereClause - The SQL query for the required quotation lines.
	*/
	public static List LoadList( String In_whereClause )
	throws SQLException
	{
		// Load a list of QuotationDetail objects.
		List psvList = new Vector();
		// The argument is run as the whole statement, not appended to one. Its rows must carry
		// quote_number, location and lin columns.
		String ls_sql = In_whereClause;
		Connection conn = ConnectDB.getConnection();
		Statement stmt = null;
		ResultSet rs;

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
					phmp.put( "quote_number" , rs.getString("quote_number") );
					phmp.put( "location" , rs.getString("location") );
					phmp.put( "lin" , rs.getString("lin") );

					// Each line is built by key through the DBTable constructor, not from the
					// other columns of this row.
					psvList.add( new QuotationDetail( phmp ) );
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
			// Close the statement, which closes its result set, then drop the references
			if ( stmt != null ) { try { stmt.close(); } catch( SQLException e ) { } }
			conn = null;
			stmt = null;
		}

		// Return a list of quotation details
		return psvList;
	}

	   
}
