/*
 * Reads one sales line's columns through the DBTable superclass's getColumn. Each getter converts
 * the column value's string form into the type it returns. Numbers are parsed from that text, so a
 * null column or badly formed text throws at read time, not when the object is built.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

public class SalesLineItem extends DBTable {

	public SalesLineItem()
	{		
	}
	
	/**
	 * The map is passed straight to DBTable, which may reject it with a DCException.
	 */
	public SalesLineItem(HashMap s) throws DCException
	{
		super(s);
	}
	
	public String getDocType()
	{
		return getColumn("doc_type").toString();
	}
	
	public int getLocation()
	{
		// Parsing the string form lets any stored value whose text is a whole number, such as
		// "12", be read as an int.
		return (new Integer(getColumn("location").toString())).intValue();
	}
	
	public String getRef()
	{
		return getColumn("ref").toString();
	}
	
	public String getCust()
	{
		return getColumn("cust").toString();
	}
	
	public String getAcLocation()
	{
		return getColumn("ac_location").toString();
	}	
	
	public int getLineNumber()
	{
		return (new Integer(getColumn("line_number").toString())).intValue();
	}
	
	public BigDecimal getQty()
	{
		// A BigDecimal built from text keeps its written scale, so "2.50" stays 2.50 and is not
		// rounded.
		return new BigDecimal(getColumn("qty").toString());
	}
	
	public BigDecimal getGoods()
	{
		return new BigDecimal(getColumn("goods").toString());
	}
	
	public int getVatCode()
	{
		return (new Integer(getColumn("vcode").toString())).intValue();
	}
	
	public BigDecimal getVatRate()
	{
		return new BigDecimal(getColumn("vrate").toString());
	}	
	
	public BigDecimal getVat()
	{
		return new BigDecimal(getColumn("vat").toString());
	}	
	
	public String getNominal()
	{
		return getColumn("nominal").toString();
	}	
	
	public long getNote()
	{
		// The value is parsed as an Integer and then widened, so note text outside the int range
		// fails to parse even though a long is returned.
		return (new Integer(getColumn("note").toString())).longValue();
	}	
	
	public BigDecimal getPrice()
	{
		return new BigDecimal(getColumn("price").toString());
	}	
}
