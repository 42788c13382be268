/*
 * Turns one recurring invoice record into an invoice, with one line for each of its support_detail
 * rows, and then moves the record's next date on by its month count. processInvoice does this
 * through ProcessInvoiceSimple inside a named transaction. Each line gets quantity one, the row's
 * amount as the ex-VAT price and, where the row has a note, that note with its date tags filled in
 * by parseSmartCode. processInvoice2 writes an Ihead header and InvoiceProductDetail rows itself
 * and works out the VAT for each line. getInvoice only returns a document after processInvoice has
 * created one.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.quotations.DiscountStructureDB;
import ie.galrirel.quotations.PriceListDB;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 *	This creates Invoices from Recurring Invoice Items
 */

public class ProcessRecurringInvoice
{
    /**
     * Tag prefixes found in line notes; an optional add=N inside a tag shifts the date it is
     * replaced with by N days.
     */
    private final String CODE_START = "<DOCDATE";   
    private final String CODE_END = "<DOCENDDATE";   
    private final String CODE_ADD = "add=";   
        
	/**
	 * Registers the detail-row query once, when the class loads, so both processing methods can
	 * look it up by name.
	 */
	static
	{
		String sql1 = "select * from support_detail where support_ser = :HeaderNsuk";
		MappedStatement.registerMS("support.GET_CHILDREN", sql1);
	}
	
	private RecurringInvoice myInvoice;
    /**
     * Set by processInvoice; until then getInvoice returns null.
     */
    private ProcessInvoiceSimple thisProcess = null;
    
	/**
	 *	Constructor
	 */
	public	ProcessRecurringInvoice(RecurringInvoice invoice)
	{
		myInvoice = invoice;
	}
	
	public Ihead getInvoice()
	{
		if ( thisProcess != null )
		{
			return (Ihead)thisProcess.getDocument();
		}
		else
		{
			return null;
		}
	}

	
    public final int processInvoice()
    {
        // Stays false unless every step finishes, so the finally block rolls back on any
        // exception.
        boolean complete = false;
        int invoiceCreated = 0;
        DBConnection.startTransaction("ProcessRecurringInvoice");
        thisProcess = new ProcessInvoiceSimple();
                                               
        BusinessDocument thisInvoice = null;
                
        thisProcess.setCustomer(myInvoice.getCustomer());
        thisProcess.setDepot(myInvoice.getDepot());
        thisInvoice = thisProcess.getDocument();
        thisInvoice.setCalendar(myInvoice.getCustomer().getCalendar());
        thisInvoice.setPolicy(myInvoice.getCustomer().getPolicy());        
        // The invoice is dated with the record's next date, before that date is moved on below.
        thisInvoice.setDate(myInvoice.getNextDate());
        
		MappedStatement ms = MappedStatement.getRegisteredMS("support.GET_CHILDREN");
		ms.setObject("HeaderNsuk", new Integer(myInvoice.getSer()), 0);	// this param is an int
		ResultSet rs = Helper.executeQuery(ms);
		try
		{    	    	
			while(rs.next())
			{  
        		SaleLine thisSaleLine = thisProcess.addNewSale();
        		                
                ProductType anItem = ProductType.findbyPK(rs.getInt("product"));
                
                ProductType thisProductType = thisInvoice.addProductType(anItem);
                Product thisProduct = thisProductType.getProductObject();
                
        		thisSaleLine.setProductType(thisProductType);
        		// Every recurring line is billed at quantity one, so the row's amount becomes the
        		// line total.
        		thisSaleLine.setQty(new BigDecimal("1.00"));
        		thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());        	
                  	        	
            	// The null check comes first because getInt reads an SQL NULL as 0; notes numbered
            	// zero or less are ignored too.
            	if(rs.getObject("note") != null && rs.getInt("note") > 0)   			
        		{
        			String itemnote = NoteDB.GetNote(rs.getInt("note"));   			
        			// The note is parsed while the next date still holds this invoice's date, so
        			// the tags resolve to this period.
        			thisSaleLine.setNoteText(parseSmartCode(itemnote));        			
        		}		
                                
                // With no customer price list or discount structure, serial 0 is passed instead.
                int priceList = 0;
                int discStruct = 0;
                PriceListDB pl = myInvoice.getCustomer().getPriceList();
        		DiscountStructureDB ds = myInvoice.getCustomer().getDiscountStructure();
        		if(pl != null) priceList = pl.getSerial();
        		if(ds != null) discStruct = ds.getSerial();

                PriceItem thisPriceItem = thisProductType.getPriceItem(priceList, discStruct);
                thisPriceItem.setQuantity(thisSaleLine.getQty());
                // The looked-up price item supplies the structure, but its sell price is replaced
                // by the row's amount before the totals are worked out.
                thisPriceItem.setSellPriceExVat(rs.getBigDecimal("amount"));
                thisPriceItem.setTotals();
                thisSaleLine.setPriceItem(thisPriceItem);       
           		
         		thisProcess.saveNewSale(thisSaleLine);
        	}
        	
        	thisProcess.completeProcess();        	
        	invoiceCreated = thisProcess.getDocument().getRef();
        	 
			// move the next date on by the recurring number of months
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(myInvoice.getNextDate());
			// Calendar month addition clamps the day: a next date of 31 January with a month count
			// of one becomes 28 or 29 February, and later moves then stay on that day.
			gc.add(Calendar.MONTH, myInvoice.getMths());
			myInvoice.setNextDate(gc.getTime());
			myInvoice.save();
        	
        	complete = true;
        }
        catch (SQLException sex)
        {
            // Checked errors are wrapped only after the finally block has rolled the transaction
            // back.
            throw new RuntimeException (sex);
        }
        catch (JDataUserException jue)
        {
            throw new RuntimeException (jue);
        }
        finally
        {
    	    DBConnection.commitOrRollback("ProcessRecurringInvoice", complete);
        }

		
		return invoiceCreated;
    } //processInvoice()

    public final void processInvoice2()
    {
 		//create an invoice header
		Ihead header = new Ihead();

		header.setAcLocation(myInvoice.getDepot());
		header.setCust(myInvoice.getCust());

		// get the next invoice number from depot table
		header.setRef(Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN));
			
		// delivery
		header.setDelivery1(myInvoice.getDescription1());
		header.setDelivery2(myInvoice.getDescription2());
		
		// save it		
		try
		{
			header.save();
		}
		catch(JDataUserException jue)
		{
			throw new JDataRuntimeException("JData error creating recurring invoice header", jue);
		}
	
		MappedStatement ms = MappedStatement.getRegisteredMS("support.GET_CHILDREN");
		ms.setObject("HeaderNsuk", new Integer(myInvoice.getSer()), 0);	// this param is an int
		ResultSet rs = Helper.executeQuery(ms);
		// Line numbers start at 1 and follow the order of the query's rows.
		short line = 0;
		try
		{    	    	
			while(rs.next())
			{  
				InvoiceProductDetail det = new InvoiceProductDetail(header);
		    		    		    	
		    	line++;
		    	
		    	det.setLineNumber(line);  
		    				
		    	// This product value is overwritten further down with the product type's own
		    	// product number.
		    	det.setProduct(rs.getString("product")); 
		    	det.setQty(new BigDecimal("1.00"));  
		    	det.setPrice(rs.getBigDecimal("amount"));          	
		    	  
		    	// get the cost price
		    	int pt = rs.getInt("product");
		    	ProductType pType = ProductType.findbyPK(pt);
		    	
		    	det.setCost(pType.getCurrCostPrice());		    	
		    			          
		        det.setGoods(rs.getBigDecimal("amount"));
		        det.setDiscount(new BigDecimal("0.00"));
		                    
		        // vat
		        det.setVcode(rs.getShort("vcode"));    
		        int vcode =  rs.getShort("vcode");    
		        Vat vat = Vat.findbyPK((short)vcode);
		                    
		        det.setVrate(vat.getRate());
		        
		        BigDecimal goods = rs.getBigDecimal("goods");
		        BigDecimal rate = vat.getRate();
		        
		        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP at scale 4; for example goods 200.00
		        // at rate 23.00 gives 200.00 × 23.00 / 100.00 = 46.0000.
		        det.setVat(goods.multiply(rate).divide(new BigDecimal("100.00"), 4));
		                    
		        // nominal
		        det.setNominal(rs.getString("nominal"));
		       
            	// note number
            	det.setNote(rs.getShort("note"));
            	
            	det.setProductType(pt);	// linked
            	det.setProduct(String.valueOf(pType.getProduct()));	// linked
            	
            	det.save();
            	
            }
            
			// move the next date on by the recurring number of months
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(myInvoice.getNextDate());
			gc.add(Calendar.MONTH, myInvoice.getMths());
			myInvoice.setNextDate(gc.getTime());
			myInvoice.save();
            
        }
        catch(SQLException sex)
        {
        	throw new JDataRuntimeException("SQL Error creating recurring invoice detail", sex);
        }
        catch(JDataUserException jue)
        {
        	throw new JDataRuntimeException("JData Error creating recurring invoice detail", jue);
        }
		
    }
    
    
    //Replace Start and end date codes
    private String parseSmartCode(String itemstr)
	{
		// Replaces only the first start tag and the first end tag found, but String.replace swaps
		// every copy of that exact tag text.
		String startTag = "";   
      
		int loc = itemstr.indexOf(CODE_START);
		if(loc != -1)
		{
			// The tag runs from its prefix to the next ">" inclusive, for example "<DOCDATE
			// add=5>".
			startTag = itemstr.substring(loc, itemstr.indexOf(">", loc + 1) + 1);

			System.out.println("startTag: " + startTag);					
			
			int inc = 0;
			loc = startTag.indexOf(CODE_ADD);
			if(loc != -1)
			{
				// The offset is the text between the tag's first "=" and its ">", so "<DOCDATE
				// add=5>" gives "5".
				String incStr = startTag.substring(startTag.indexOf("=") + 1, startTag.indexOf(">")); 
				System.out.println(incStr);
				try
				{
					inc = (new Integer(incStr)).intValue();
				}
				catch(Throwable t)
				{
					//If it fails to find an int then no offset is applied
					inc = 0;
				}
			}
			// With a next date of 1 March, "<DOCDATE add=5>" becomes the formatted date 6 March.
			itemstr = itemstr.replace(startTag, Helper.formatUKDate(getStartDate(myInvoice.getNextDate(), inc)));
		}
		
		loc = itemstr.indexOf(CODE_END);
		if(loc != -1)
		{	
			String endTag = itemstr.substring(loc, itemstr.indexOf(">", loc + 1) + 1);
			System.out.println("endTag: " + endTag);					
			
			int inc = 0;
			loc = endTag.indexOf(CODE_ADD);
			if(loc != -1)
			{
				String incStr = endTag.substring(endTag.indexOf("=") + 1, endTag.indexOf(">")); 
				System.out.println(incStr);
				try
				{
					inc = (new Integer(incStr)).intValue();
				}
				catch(Throwable t)
				{
					//If it fails to find an int then no offset is applied
					inc = 0;
				}
			}
			// With a next date of 1 March and a month count of 3, "<DOCENDDATE add=-1>" becomes 31
			// May, the end of the billed period.
			itemstr = itemstr.replace(endTag, Helper.formatUKDate(getEndDate(myInvoice.getNextDate(), inc)));						
		}
					
		return itemstr;
	}
	 
	 private GregorianCalendar getStartDate(Date aDate, int value)
	 {
	 	GregorianCalendar gc = new GregorianCalendar();
	 	gc.setTime(aDate);
	 	gc.add(Calendar.DATE, value);
	 	return gc;
	 }
		
	/**
	 * Moves on by the record's month count first and then by the day offset, so a negative offset
	 * gives the day before the next period starts.
	 */
	private GregorianCalendar getEndDate(Date aDate, int value)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(aDate);
		gc.add(Calendar.MONTH, myInvoice.getMths());
		gc.add(Calendar.DATE, value);
		return gc;
	}	
    
}
