/*
 * Turns one recurring-invoice template into a real invoice and moves the template's next date
 * forward by its month interval. processInvoice reads the template's detail rows through the
 * statement registered in the static block. It builds one sale line per row inside a
 * ProcessInvoiceSimple, then commits the invoice and the new date in one transaction.
 * processInvoice2 instead writes an Ihead header and numbered InvoiceProductDetail rows directly.
 * Note text on a line may carry date tags, which parseSmartCode replaces with dates worked out
 * from the template's next date.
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
import java.util.Date;
import java.util.GregorianCalendar;

public class ProcessRecurringInvoice
{
	
	/**
	 * Template being processed. Its next date drives both the document date and every date tag, so
	 * it is read for those before it is advanced.
	 */
	private RecurringInvoice myInvoice;
	/**
	 * Stays null until processInvoice runs; processInvoice2 never sets it.
	 */
	private ProcessInvoiceSimple thisProcess = null;
	
	/**
	 * Tag markers searched for in note text. A full tag runs from the marker to the next '>', for
	 * example <DOCDATE add=-3>.
	 */
	private final String CODE_START = "<DOCDATE";
	private final String CODE_END = "<DOCENDDATE";
	private final String CODE_ADD= "add=";
	
	
	/**
	 * Registers the named query once per class load, so both process methods can fetch it by name
	 * instead of rebuilding the SQL.
	 */
	static
	{
		String staticSql = "select * from support_detail where support_ser = :HeaderNsuk";
		MappedStatement.registerMS("support.GET_CHILDREN", staticSql);
	}

	
	public ProcessRecurringInvoice(RecurringInvoice invoice)
	{
		myInvoice= invoice;
	}
	/**
	 * Returns the document built by the last processInvoice call on this object, or null if that
	 * method has not run.
	 */
	public Ihead getInvoice()
	{
		if (thisProcess != null)
		{
			return (Ihead) thisProcess.getDocument();
		}
		else return null;
	}

	/**
	 * Process this recurring invoice and write to the database
	 */
	public final int processInvoice()
	{
		// Everything from here to the date update shares this transaction. The finally block
		// commits only when complete was set, so an exception of any kind, unchecked ones
		// included, rolls back the partial invoice.
		DBConnection.startTransaction("ProcessRecurringInvoice");
		boolean complete = false;
		int invoiceCreated = 0;

		thisProcess = new ProcessInvoiceSimple();
		BusinessDocument thisInvoice = null;

		thisProcess.setCustomer(myInvoice.getCustomer());
		thisProcess.setDepot(myInvoice.getDepot());
		
		thisInvoice = thisProcess.getDocument();
		// Calendar, policy and date come from the customer and the template before any line is
		// added.
		thisInvoice.setCalendar(myInvoice.getCustomer().getCalendar());
		thisInvoice.setPolicy(myInvoice.getCustomer().getPolicy());
		thisInvoice.setDate(myInvoice.getNextDate());
		
		MappedStatement ms = MappedStatement.getRegisteredMS("support.GET_CHILDREN");
		ms.setObject("HeaderNsuk", new Integer(myInvoice.getSer()) , 0);
		ResultSet rs = Helper.executeQuery(ms);
		// then add all the other support detail items
		try
		{
			// One sale line per detail row. With no rows the invoice is still completed with no
			// lines, and the next date still advances.
			while (rs.next())
			{
				// Build Sale line from current product type
				// Add to DOCUMENT
				SaleLine  thisSaleLine = thisProcess.addNewSale();
				ProductType anItem = ProductType.findbyPK(rs.getInt("product"));
				ProductType thisProductType = thisInvoice.addProductType(anItem);
				Product thisProduct = thisProductType.getProductObject();


				thisSaleLine.setProductType(thisProductType);
				// Every line is for quantity 1; the row's amount supplies the price.
				thisSaleLine.setQty(new BigDecimal("1.00"));
				
				// Product/ProductType dependant 
				thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());


				// getInt returns 0 for SQL NULL, so the null check and the positive test together
				// skip rows with no note or a non-positive note id.
				if ((rs.getObject("note") != null) && rs.getInt("note") > 0)
				{
					String itemnote = NoteDB.GetNote(rs.getInt("note"));
					thisSaleLine.setNoteText(parseSmartCode(itemnote));
				}

				// set pricelist  from customer or default to 0 ..
				int priceList = 0;
				int discStruct = 0;
				PriceListDB pl = myInvoice.getCustomer().getPriceList();
				DiscountStructureDB ds = myInvoice.getCustomer().getDiscountStructure();
				if (pl != null)
				{
					priceList = pl.getSerial();
				}
				if (ds != null)
				{
					discStruct = ds.getSerial();
				}
				// this priceitem to be stored in transaction and ID'd against productype
				PriceItem thisPriceItem = thisProductType.getPriceItem(priceList, discStruct);
				thisPriceItem.setQuantity(thisSaleLine.getQty());
				// The row's amount replaces whatever sell price the price item came with.
				// setTotals runs only after both quantity and price are set.
				thisPriceItem.setSellPriceExVat(rs.getBigDecimal("amount"));
				thisPriceItem.setTotals();
				thisSaleLine.setPriceItem(thisPriceItem);

				thisProcess.saveNewSale(thisSaleLine);
			}
			// The invoice reference is read only after completeProcess.
			thisProcess.completeProcess();
			invoiceCreated = thisProcess.getDocument().getRef();
			// Months are added with calendar rules: a next date of 31 January plus one month gives
			// the last day of February. The date moves only once all lines are saved, and it is
			// saved inside the same transaction.
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(myInvoice.getNextDate());
			gc.add(GregorianCalendar.MONTH,myInvoice.getMths());
			myInvoice.setNextDate(gc.getTime());
			myInvoice.save();
			
			complete = true;
		}
		catch (SQLException sex)
		{
			throw new JDataRuntimeException("SQL Error creating recurring invoice detail", sex);
		}
		catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("JData Error creating recurring invoice detail", jue);
		}
		finally
		{
			if (complete)
			{
				DBConnection.commit("ProcessRecurringInvoice");
			}
			else
			{
				DBConnection.rollback("ProcessRecurringInvoice");				
			}
		}
		return invoiceCreated;
	}

	/**
	 * Builds the invoice directly as header and detail records. The number comes from the invoice
	 * counter of the logged-in depot, not the template's depot. No transaction is opened here, and
	 * the header is saved before any detail row is read.
	 */
	public final void processInvoice2()
	{
		Ihead header = new Ihead();
		header.setAcLocation(myInvoice.getDepot());
		header.setCust(myInvoice.getCust());
		header.setRef(Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN));
		header.setDelivery1(myInvoice.getDescription1());
		header.setDelivery2(myInvoice.getDescription2());
		try
		{
			header.save();
		}
		catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("JData error creating recurring invoice header", jue); 
		}

		MappedStatement ms = MappedStatement.getRegisteredMS("support.GET_CHILDREN");
		ms.setObject("HeaderNsuk", new Integer(myInvoice.getSer()) , 0);
		ResultSet rs = Helper.executeQuery(ms);
		// then add all the other support detail items
		short line = 0;
		try
		{
			while (rs.next())
			{
				InvoiceProductDetail det = new InvoiceProductDetail(header);
				line++;
				det.setLineNumber(line);
				// Replaced further down by the product of the looked-up product type.
				det.setProduct(rs.getString("product"));
				det.setQty(new BigDecimal("1.00"));
				det.setPrice(rs.getBigDecimal("amount"));
				int pt = rs.getInt("product");
				ProductType pType = ProductType.findbyPK(pt);
				det.setCost(pType.getCurrCostPrice());
				det.setGoods(rs.getBigDecimal("amount"));
				det.setDiscount(new BigDecimal("0.00"));
				det.setVcode(rs.getShort("vcode"));
				int vcode = rs.getShort("vcode");
				Vat vat = Vat.findbyPK((short) vcode);
				det.setVrate(vat.getRate());
				BigDecimal goods = rs.getBigDecimal("goods");
				BigDecimal rate = vat.getRate();
				// VAT is goods times rate over 100, using rounding mode 4 (half up) at the scale
				// of goods times rate. Goods 100.00 at rate 23.00 gives 2300.0000 / 100 = 23.0000.
				det.setVat(goods.multiply(rate).divide(new BigDecimal("100.00"),4));
				det.setNominal(rs.getString("nominal"));
				det.setNote(rs.getShort("note"));
				det.setProductType(pt);
				det.setProduct(String.valueOf(pType.getProduct()));
				det.save();
			}
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(myInvoice.getNextDate());
			gc.add(GregorianCalendar.MONTH,myInvoice.getMths());
			myInvoice.setNextDate(gc.getTime());
			myInvoice.save();
		}
		catch (SQLException sex)
		{
			throw new JDataRuntimeException("SQL Error creating recurring invoice detail", sex);
		}
		catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("JData Error creating recurring invoice detail", jue);
		}

	}
	
	
	/**
	 * Replaces the first DOCDATE tag and the first DOCENDDATE tag in a note with formatted dates.
	 * String.replace swaps every copy of the exact same tag text, while a differently written tag
	 * of the same kind stays as it is. Text with neither marker comes back unchanged.
	 */
	private String parseSmartCode(String itemstr)
	{
		int loc = itemstr.indexOf(this.CODE_START);
		int inc = 0;

		if (loc != -1)
		{
			// extract start date code from text
			String startTag = itemstr.substring(loc, itemstr.indexOf(">",loc+1)+1);
			System.out.println("startTag: " + startTag);
			inc = 0;
			// check for +ve or -ve increment of days
			loc = startTag.indexOf(this.CODE_ADD);
			if (loc != -1)
			{
				// The offset text lies between the first '=' and the '>'. For "<DOCDATE add=-3>"
				// it is "-3", giving a date three days before the next date. Text that is not a
				// whole number falls back to 0.
				String incStr = startTag.substring(startTag.indexOf("=")+1,startTag.indexOf(">"));
				System.out.println(incStr);
				try
				{
					inc = (new Integer(incStr)).intValue();
				}
				catch (Throwable t)
				{
					inc = 0;
				}
			}
			itemstr = itemstr.replace(startTag,Helper.formatUKDate(getStartDate(myInvoice.getNextDate(), inc)));
		}
		
		// extract end date code
		loc = itemstr.indexOf(this.CODE_END);
		if (loc != -1)
		{
			// extract end date code from text
			String endTag = itemstr.substring(loc, itemstr.indexOf(">",loc+1)+1);
			System.out.println("endTag: " + endTag);
			inc = 0;
			// check for +ve or -ve increment of days
			loc = endTag.indexOf(this.CODE_ADD);
			if (loc != -1)
			{
				String incStr = endTag.substring(endTag.indexOf("=")+1,endTag.indexOf(">"));
				System.out.println(incStr);
				try
				{
					inc = (new Integer(incStr)).intValue();
				}
				catch (Throwable t)
				{
					inc = 0;
				}
			}
			// The end date is the next date plus the template's months plus the offset. Next date
			// 1 March, 3 months and add=-1 give 31 May.
			itemstr = itemstr.replace(endTag,Helper.formatUKDate(getEndDate(myInvoice.getNextDate(), inc)));
		}
		return itemstr;
	}

	/**
	 * Returns the start date.
	 * @param aDate
	 * @param value days to add
	 * @return GregorianCalendar
	 */
	private GregorianCalendar getStartDate(Date aDate, int value)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(aDate);
		// A negative value moves the date back, and the calendar rolls over months and years as
		// needed.
		gc.add(GregorianCalendar.DATE,value);
		
		return gc;
	}
	
	/**
	 * Returns the end date 
	 * @param aDate
	 * @param value days to add
	 * @return GregorianCalendar
	 */
	private GregorianCalendar getEndDate(Date aDate, int value)
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(aDate);
		
		// Months are added before days. So 31 January with one month and add=1 gives 28 February
		// plus one day, which is 1 March in a non-leap year.
		gc.add(GregorianCalendar.MONTH,myInvoice.getMths());
		gc.add(GregorianCalendar.DATE,value);
		return gc;

	}

}
