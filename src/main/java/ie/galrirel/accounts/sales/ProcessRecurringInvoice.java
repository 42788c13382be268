/*
 * Turns one recurring invoice into a real invoice and then moves the recurring invoice's next date
 * on by its month interval. processInvoice builds the document through ProcessInvoiceSimple inside
 * a named transaction. It prices each support_detail row from the customer's price list but takes
 * the row amount as the sell price, and expands date tags in line notes through parseSmartCode.
 * processInvoice2 instead writes Ihead and InvoiceProductDetail records directly and opens no
 * transaction of its own. Both read detail rows through the mapped statement registered in the
 * static block, and both use nextDate as the invoice date before advancing it.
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
*
* <p>Title:  This class will process recurring invoices</p>
* <p>Description: This class uses a new ProcessInvoiceSimple object
*                 to create a new invoice from the recurring invoice and its
*                 detail lines.
* </p>
*
* @see ie.galrirel.accounts.sales.ProcessInvoiceSimple
*
*/
public class ProcessRecurringInvoice
{
	
	/**
	 * A note may hold tags such as <DOCDATE> or <DOCDATE add=5>, which become formatted dates.
	 * Because <DOCD and <DOCE differ, the start tag search never matches an end tag.
	 */
	private final String CODE_START = "<DOCDATE";
	private final String CODE_END = "<DOCENDDATE";
	private final String CODE_ADD = "add=";
	
    /**
    * RecurringInvoice for this ProcessRecurringInvoice Object
    */
    private RecurringInvoice myInvoice;

    // statement to retrieve all of the recurring invoice detail
    static
    {
        // The named parameter HeaderNsuk is bound to the recurring invoice serial, so the query
        // returns that invoice's detail rows.
        String MYSQL = "select * from support_detail where support_ser = :HeaderNsuk";
        // The statement is registered once per class load, and both processInvoice methods fetch
        // it by this key.
        MappedStatement.registerMS( "support.GET_CHILDREN", MYSQL );
    }

    /**
    * Constructor will save a reference to the invoice passed in
    */
    public ProcessRecurringInvoice( RecurringInvoice invoice )
    {
        this.myInvoice = invoice;
    }

    /**
    * processInvoice will create a new invoice using the ProcessInvoiceSimple Class
    *
    * @see ie.galrirel.accounts.sales.ProcessInvoiceSimple
    *
    */
    public final int processInvoice( )
    {
        // The transaction name here must match the one used by the commit or rollback in the
        // finally block.
        DBConnection.startTransaction("ProcessRecurringInvoice");
        // complete becomes true only after the invoice and the new next date are saved. Any
        // exception, checked or not, leaves it false, so the finally block rolls back.
        boolean complete = false;
        int invoiceCreated = 0;

        ProcessInvoiceSimple thisProcess = new ProcessInvoiceSimple();
        BusinessDocument thisInvoice = null;
        thisProcess.setCustomer( this.myInvoice.getCustomer() );
        thisProcess.setDepot( this.myInvoice.getDepot() );
        thisInvoice = thisProcess.getDocument();
        // Calendar and policy come from the customer and are set before any lines are added.
        thisInvoice.setCalendar( this.myInvoice.getCustomer().getCalendar() );
        thisInvoice.setPolicy(myInvoice.getCustomer().getPolicy());

        // set the date of the current recurring invoice into the document
        // as the document date
        thisInvoice.setDate( myInvoice.getNextDate() );

        // retrieve all of the recurring invoice detail
        MappedStatement ms = MappedStatement.getRegisteredMS( "support.GET_CHILDREN" );
        ms.setObject( "HeaderNsuk", new Integer(this.myInvoice.getSer()), 0 );
        ResultSet rs = Helper.executeQuery( ms );

        try 
        {
	            while( rs.next() ) 
	            {
	                // Each detail row becomes one sale line, created by the process and saved back
	                // to it at the end of the loop.
	                SaleLine thisSaleLine = thisProcess.addNewSale();
	
		            // set the information about the product sold into the sale line
		            ProductType anItem = ProductType.findbyPK( rs.getInt("product") );
		            ProductType thisProductType = thisInvoice.addProductType( anItem );
		
		            Product thisProduct = thisProductType.getProductObject();
		            thisSaleLine.setProductType( thisProductType );
		            // Every recurring line is invoiced at a quantity of exactly 1.
		            thisSaleLine.setQty( new BigDecimal("1.00") );
		            thisSaleLine.setInvoiceWhen( thisProduct.getInvoiceWhen() );

                    // set note of the product sold into the sale line
                    if( rs.getObject("note") != null && rs.getInt("note") > 0 )
                    {
                        String itemnote = NoteDB.GetNote( rs.getInt("note")  );
                        thisSaleLine.setNoteText( parseSmartCode(itemnote) );

                    }

		            // get the PriceItem for this sale and add it to the sale line obj
		            int priceList = 0;
		            int discStruct = 0;
		
		            PriceListDB pl = this.myInvoice.getCustomer().getPriceList();
		            DiscountStructureDB ds = this.myInvoice.getCustomer().getDiscountStructure();
		
		            if( pl != null )
		            {
			            priceList = pl.getSerial();
		            }
		
		            if( ds != null )
		            {
			            discStruct = ds.getSerial();
		            }
		
		
		            // The price item is looked up from the customer's list and structure. The row
		            // amount then overwrites the sell price, so with a quantity of 1 and an amount
		            // of 50.00 the totals are recomputed from 50.00.
		            PriceItem thisPriceItem = thisProductType.getPriceItem( priceList, discStruct );
		            thisPriceItem.setQuantity( thisSaleLine.getQty() );
		            thisPriceItem.setSellPriceExVat( rs.getBigDecimal("amount") );
		            thisPriceItem.setTotals();


		            // the entire price item is replaced, so new totals are set above
		            thisSaleLine.setPriceItem( thisPriceItem );

	                    thisProcess.saveNewSale( thisSaleLine );          	
	            }

	                    // completeProcess finalises the document, and its reference is returned to
	                    // the caller as the created invoice number.
	                    thisProcess.completeProcess();
	                    invoiceCreated = thisProcess.getDocument().getRef();
	             
                // once this new invoice has been created, the date of the recurring
                // invoice needs to calculated and set into the database.
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime( myInvoice.getNextDate() );
                gc.add( Calendar.MONTH, myInvoice.getMths() );

                myInvoice.setNextDate( gc.getTime() );
                // Saving the new next date inside the same transaction means a rollback also
                // leaves the date unchanged.
                myInvoice.save();
                complete = true;

        }
        catch( SQLException sex )
        {
            throw new JDataRuntimeException( "SQL Error creating recurring invoice detail", sex );
        }
        catch( JDataUserException jue )
        {
            throw new JDataRuntimeException( "JData Error creating recurring invoice detail", jue );
        }
        finally
        {
            if(complete)
            	DBConnection.commit("ProcessRecurringInvoice");
            else
            	DBConnection.rollback("ProcessRecurringInvoice");
            
        }
        
        return invoiceCreated;

    }

    public final void processInvoice2( )
    {
        Ihead header = new Ihead();
        header.setAcLocation(this.myInvoice.getDepot());
        header.setCust(this.myInvoice.getCust());
        // The invoice number is drawn from the sequence of the depot the user is logged into,
        // while the account location comes from the recurring invoice's depot.
        header.setRef(Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN));
        header.setDelivery1( this.myInvoice.getDescription1() );
        header.setDelivery2( this.myInvoice.getDescription2() );

        try
        {
            header.save();
        }
        catch( JDataUserException jue )
        {
            throw new JDataRuntimeException( "JData error creating recurring invoice header", jue );
        }


        // retrieve all of the recurring invoice detail
        MappedStatement ms = MappedStatement.getRegisteredMS( "support.GET_CHILDREN" );
        ms.setObject( "HeaderNsuk", new Integer(this.myInvoice.getSer()), 0 );
        ResultSet rs = Helper.executeQuery( ms );
        // Line numbers start at 1 and rise by one per detail row.
        short line = 0;

        try
        {
            while( rs.next() )
            {
                InvoiceProductDetail det = new InvoiceProductDetail( header );
                line ++;
                det.setLineNumber( line );
                // The later setProduct call replaces this value with the product taken from the
                // product type.
                det.setProduct( rs.getString("product") );
                det.setQty( new BigDecimal("1.00") );
                det.setPrice( rs.getBigDecimal("amount") );
                int pt = rs.getInt("product");
                ProductType pType = ProductType.findbyPK( pt );
                det.setCost( pType.getCurrCostPrice() );
                // Goods equals the row amount with a zero discount, so no discount is applied to
                // recurring lines.
                det.setGoods( rs.getBigDecimal("amount") );
                det.setDiscount( new BigDecimal("0.00") );
                det.setVcode( rs.getShort("vcode") );
                int vcode = rs.getShort("vcode");
                Vat vat = Vat.findbyPK( (short)vcode );
                det.setVrate( vat.getRate() );
                BigDecimal goods = rs.getBigDecimal("goods");
                BigDecimal rate = vat.getRate();
                // VAT is computed from the row's goods column and the rate, divided by 100 with
                // half-up rounding at the scale of the product. For example, 200.00 × 23.00 =
                // 4600.0000, and 4600.0000 / 100.00 gives 46.0000.
                det.setVat( goods.multiply(rate).divide( new BigDecimal("100.00"), BigDecimal.ROUND_HALF_UP ) );
                det.setNominal( rs.getString("nominal") );
                // Only the note serial is copied here, so this path does not expand date tags.
                det.setNote( rs.getShort("note") );
                det.setProductType( pt );
                det.setProduct( String.valueOf(pType.getProduct()) );
                det.save();
            }

            // once this new invoice has been created, the date of the recurring
            // invoice needs to calculated and set into the database.
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime( myInvoice.getNextDate() );
            // The next date advances by the same month interval as in processInvoice, but no
            // commit or rollback is issued here.
            gc.add( Calendar.MONTH, myInvoice.getMths() );

            this.myInvoice.setNextDate( gc.getTime() );
            this.myInvoice.save();
        }
        catch( SQLException sex )
        {
            throw new JDataRuntimeException( "SQL Error creating recurring invoice detail", sex );
        }
        catch( JDataUserException jue )
        {
            throw new JDataRuntimeException( "JData Error creating recurring invoice detail", jue );
        }
    }

	
	/**
	 * Only the first start tag and the first end tag found define the text to replace.
	 * String.replace then swaps every identical occurrence of that exact tag text, and a
	 * differently written tag of the same kind stays as it is.
	 */
	private String parseSmartCode(String itemstr)
	{
		int loc = itemstr.indexOf(CODE_START);
		if( loc != -1 ) // CODE exists
		{
			// The tag runs from its opening text up to and including the next >.
			String startTag = itemstr.substring( loc, itemstr.indexOf(">", loc+1) + 1);
			System.out.println( "startTag: " + startTag);
			int inc = 0;
			loc = startTag.indexOf(CODE_ADD);
			if( loc != -1 ) // inc exists
			{
				// The increment is the text between the first = and the > in the tag, so <DOCDATE
				// add=5> gives 5.
				String incStr = startTag.substring(startTag.indexOf("=")+ 1, startTag.indexOf(">"));
				System.out.println( incStr);
				try
				{
					inc = new Integer( incStr ).intValue();
				}
				catch(Throwable t)
				{
					// A non-numeric increment such as add=x falls back to 0 days.
					inc = 0;
				}
			}
					
			// The start tag becomes nextDate plus inc days, formatted by formatUKDate.
			itemstr = itemstr.replace( startTag, ie.galrirel.JData.Helper.formatUKDate(getStartDate(this.myInvoice.getNextDate(), inc)) );

		}
		
		loc = itemstr.indexOf( CODE_END );
		if( loc != -1 ) // CODE exists
		{
			String endTag = itemstr.substring( loc, itemstr.indexOf(">", loc+1) + 1);
			System.out.println( "endTag: " + endTag);
			int inc = 0;
			loc = endTag.indexOf( CODE_ADD );
			if( loc != -1 ) // inc exists
			{
				String incStr = endTag.substring(endTag.indexOf("=")+ 1, endTag.indexOf(">"));
				System.out.println( incStr);
				try
				{
					inc = new Integer( incStr ).intValue();
				}
				catch(Throwable t)
				{
					inc = 0;
				}
			}
					
			// The end tag becomes nextDate plus mths months plus inc days. For example, mths = 1
			// with add=-1 gives the day before the same date next month.
			itemstr = itemstr.replace( endTag, ie.galrirel.JData.Helper.formatUKDate(getEndDate(this.myInvoice.getNextDate(), inc)) );

		}
		

		return itemstr;
	}

	private GregorianCalendar getStartDate( Date aDate, int value )
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime( aDate);
		// A negative value moves the date backwards, and adding days rolls across month and year
		// boundaries.
		gc.add( Calendar.DAY_OF_MONTH, value);	
		
		return gc;
	}


	private GregorianCalendar getEndDate( Date aDate, int value )
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime( aDate);
		// The month interval is read from the stored invoice rather than passed in, so the end
		// date always spans one billing period before the day offset.
		gc.add( Calendar.MONTH, this.myInvoice.getMths());
		gc.add( Calendar.DAY_OF_MONTH, value);
	
		return gc;
	}


}
