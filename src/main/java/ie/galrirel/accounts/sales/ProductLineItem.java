package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Data Object for ie.galrirel.accounts.sales.ProductLineItem.  ProductLineItem provices accessor
 * methods to the columns in the table 'iodetail'.
 *
 */
public class ProductLineItem extends SalesLineItem
{

	/**
	 * Empty contructor
	 */
	public ProductLineItem()
	{
		super();
	}


	/**
	 * Constructor using a map of key value pairs where the String key matches the column name.
	 * @param m HashMap of column names and values for this LineItem
	 */
	public ProductLineItem( HashMap m )
		throws DCException
	{
		super( m );
	}



	/**
	 * Return the value of the nsuk column
	 * @return The value of the nsuk column
	 */
	public long getNsuk()
	{
		// The value is parsed through Integer, so text beyond the int range throws
		// NumberFormatException even though the result is a long.
		return new Integer( getColumn( "nsuk" ).toString() ).longValue();
	}


	/**
	 * Return the value of the typ column
	 * @return The value of the typ column
	 */
	 public String getType()
	 {
		return getColumn( "typ" ).toString();
	 }


	/**
	 * Return the value of the product column
	 * @return The value of the product column
	 */
	 public String getProduct()
	 {
		return getColumn( "product" ).toString();
	 }


	/**
	 * Return the value of the product column as a BigDecimal
	 * @return The value of the product column
	 */
	 public BigDecimal getCost()
	 {
		// Parses the text of the product column. Non-numeric text throws NumberFormatException.
		return new BigDecimal( getColumn( "product" ).toString() );
	 }


	/**
	 * Return the value of the discount column
	 * @return The value of the discount column
	 */
	 public BigDecimal getDiscount()
	 {
		// Built from the column's text, so the scale is kept, e.g. "2.50" stays at scale 2.
		return new BigDecimal( getColumn( "discount" ).toString() );
	 }


	/**
	 * Return the value of the barcode column
	 * @return The value of the barcode column
	 */
	 public String getBarcode()
	 {
		return getColumn( "barcode" ).toString();
	 }


	/**
	 * Return the value of the updated column
	 * @return The value of the updated column
	 */
	 public int getUpdated()
	 {
		return new Integer( getColumn( "updated" ).toString() ).intValue();
	 }


	/**
	 * Return the value of the product_type column
	 * @return The value of the product_type column
	 */
	 public long getProductType()
	 {
		// Parsed through Integer as well, so the long result is limited to int range.
		return new Integer( getColumn( "product_type" ).toString() ).longValue();
	 }


	protected void setTableName()
	{
		// Names the table, iodetail, whose columns the getters above read.
		this.tableName = "iodetail";
	}



}
