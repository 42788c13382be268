/*
 * Runs in the background as a SwingWorker, emailing each selected customer an Excel sheet that
 * summarises their invoice lines. doInBackground loads customer codes for one depot, asks for
 * sender, subject and text through a dialog, then calls sendEmailForCustomer per code. That method
 * queries the customer's invoices and turns every hire, sale and disposal line into a row of a
 * table model whose columns come from headings and classes. It then writes the table to a
 * temporary .xls file with Apache POI, attaches and sends it, and deletes the file. cancel sets a
 * flag that the loops check between steps, and progress text goes through report to the log and
 * the optional status monitor.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.salesUI.DlgInvoiceSummaryEmailDetails;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.CancellableLogger;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.Chead;
import ie.torletec.hire.PlantDesc;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ProcessEmailInvoiceSummary extends SwingWorker<String, String> implements Cancellable
{
	private static final Log log = LogFactory.getLog(ProcessEmailInvoiceSummary.class);
	private static final String CONCAT_DIR = "c:\\dcs-java\\spooler\\";
	int _depot;
	String _fromCust, _toCust;
	Period _fromPeriod, _toPeriod;
	/**
	 * True when either period bound was supplied; invoices are then filtered by date.
	 */
	boolean _restrictByPeriod = false;
	private boolean stopped = false;
	private EmailDetailsDialog.EmailDetails emailDetails;
	
	private DCSJavaMail _mailJob = null;
	 /** Something to report progress to */
	private CancellableLogger _statusMonitor = null;

	public ProcessEmailInvoiceSummary(int depot, String fromCust, String toCust, Period fromPeriod, Period toPeriod)
	{
		// Every construction empties the statement_log table before any work is done.
		Helper.executeUpdate("delete from statement_log");
		_depot = depot;
		_fromCust = fromCust;
		_toCust = toCust;
		_fromPeriod = fromPeriod;
		_toPeriod = toPeriod;
		
		// If only one bound is given the other is filled in: a missing start becomes Period(1900,
		// 1) and a missing end the current period; with neither given no date filter applies.
		if (_fromPeriod != null || _toPeriod != null)
		{
			_restrictByPeriod = true;
			if (_fromPeriod == null)
			{
				_fromPeriod = new Period(1900, 1);
			}
			
			if (_toPeriod == null)
			{
				_toPeriod = Dparams.getCurrentPeriod();
			}
		}
	}
	
	public void setStatusMonitor(CancellableLogger monitor)
	{
		_statusMonitor = monitor;
	}

	

	public EmailDetailsDialog.EmailDetails getEmailDetails()
	{
		return emailDetails;
	}

	public void setEmailDetails(EmailDetailsDialog.EmailDetails emailDetails)
	{
		this.emailDetails = emailDetails;
	}

	private List<String> loadListOfCustomers()
	{
		List<String> custList = new ArrayList<String>();
		
		// Customers with statement 'N' or bad_debt 'Y' are left out; the code range applies only
		// when both bounds are non-null, each passed through HelperText.dbSafe, and rows come back
		// ordered by depot then code.
		String sql = "SELECT c.depot, c.cod FROM cust c "
					+ " WHERE c.depot = " + _depot + " AND c.statement <> 'N' "
					+ " AND c.bad_debt <> 'Y' ";
		if (_fromCust != null && _toCust != null)
		{
			sql += "AND c.cod  BETWEEN '" + HelperText.dbSafe(_fromCust) + "' AND '" + HelperText.dbSafe(_toCust) + "' ";
		}
		sql += " order by 1, 2";
		
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next())
			{
				String code = rs.getString(2);
				custList.add(code);

				// A cancel while reading returns null rather than a partial list.
				if (isStopped())
				{
					return null;
				}
			}
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Error Loading Customers for invoice summary", exc);
		}
		finally
		{
			// The result set is released on every path, including the early return.
			Helper.killResultSet(rs);
		}
		return custList;
	}

	private void report(String message)
	{
		log.info(message);
		if (_statusMonitor != null)
		{
			_statusMonitor.update(message,null);
		}
	}
		
	@Override
	protected String doInBackground() throws Exception
	{		
		try
		{
			List<String> customers = this.loadListOfCustomers();
			// Checked before customers.size() because a cancelled load returns null.
			if (stopped)
			{
				return "Cancelled";
			}
			report("Loaded " + customers.size() + " customers");

			// The dialog is shown only when there is at least one customer, so an empty run
			// neither asks nor sends.
			if (customers.size() > 0)
			{
				DlgInvoiceSummaryEmailDetails dlg = new DlgInvoiceSummaryEmailDetails();
				dlg.showMe();
				emailDetails = dlg.getEmailDetails();
			}
			

			// Customers are handled in turn; problems that sendEmailForCustomer reports itself do
			// not end the loop, and the stop flag is checked after each customer.
			for (String code : customers)
			{
				sendEmailForCustomer(code);
				if (stopped)
				{
					return "Cancelled";
				}
			}
			return "Done";
		}
		catch (Exception e1)
		{
			// Any exception ends the run, is logged and shown to the user, and the worker still
			// returns "Done".
			log.error(e1.getLocalizedMessage(), e1);
			Messages.error(e1.getLocalizedMessage());
			return "Done";
		}
	}
	
	@Override
	protected void done()
	{
		if (_statusMonitor != null)
		{
			// The monitor is told the run is complete before the final result is reported.
			_statusMonitor.complete();	
		}
		try
		{
			// get() yields the string from doInBackground, such as "Done" or "Cancelled".
			report(get());
		}
		catch (Exception e)
		{
			log.error(e.getLocalizedMessage(), e);
		}
	}
	
	
	@Override
	protected void process(List<String> chunks)
	{
		for (String s: chunks)
		{
			report(s);
		}
	}



	private void sendEmailForCustomer(String custCod)
	{
		Customer cust = null;
		try
		{
			// A customer that is not found is reported and skipped.
			cust = Customer.findbyLocationCust((short) _depot, custCod);
		}
		catch (JDataNotFoundException e1)
		{
			log.error(e1.getLocalizedMessage(), e1);
			report("Customer '" + custCod + "' not found");
			return;
		}
		String toAddr = cust.getAccountsEmail();

		// Customers without an accounts email address are reported and skipped before any invoice
		// is read.
		if (toAddr.isEmpty())
		{
			report("Customer " + custCod + " (" + cust.getNam() + ") has no accounts email address");
			return;
		}
		
		
		// Asks for the email details here if none were set earlier.
		if (emailDetails == null)
		// Show the Email ui
		{
			DlgInvoiceSummaryEmailDetails dlg = new DlgInvoiceSummaryEmailDetails();
			dlg.showMe();
			emailDetails = dlg.getEmailDetails();
		}

		// Get an IP address
		String smtpHost = DCSJavaMail.getHostIPAddress(); 
		// Without an SMTP host only this customer is abandoned; doInBackground carries on with the
		// next one.
		if (smtpHost == null)
		{
			report("No email server set up. Aborting run");
			return;
		}

		// Setup the Email
		DCSJavaMail mailJob = new DCSJavaMail(smtpHost);
		// The from address also serves as sender ID and, when a read receipt is requested, as its
		// return address.
		mailJob.setFrom( emailDetails.getFrom());
		mailJob.setSenderID (emailDetails.getFrom());
		mailJob.setSubject( emailDetails.getSubject());
		mailJob.setText( emailDetails.getEmailText());
		if (emailDetails.isReadReceipt())
		{
			mailJob.setReadReceipt( emailDetails.getFrom());
		}
		mailJob.addTo (toAddr);

		// Create the report
		report("Generating summary for customer '" + cust.getCod() + "'");

		// A cancel here returns before any invoice is read.
		if (stopped)
		{
			return;
		}
		
		DCSTableModel tm = getReportableTM();
		List<Ihead> invoices;
		
		// Two named statements are used, with and without the date range, each registered on first
		// use and reused afterwards.
		final String msCustomerInvoices = _restrictByPeriod ? "ihead.GetCustomerInvoicesPeriod" : "ihead.GetCustomerInvoices";
		
		if (!MappedStatement.isRegisteredMS(msCustomerInvoices))
		{
			StringBuilder sql = new StringBuilder("SELECT * FROM ihead WHERE cust=:custCod AND location=:custDepot ");
			if (_restrictByPeriod)
			{
				sql.append("AND dat BETWEEN :startDate AND :endDate ");
			}
			sql.append("ORDER BY dat");
			MappedStatement.registerMS(msCustomerInvoices, sql.toString());
		}

		// Keys match the named parameters in the SQL above; the date keys are added only for the
		// period statement.
		HashMap key = new HashMap();
			key.put("custDepot", cust.getDepot());
			key.put("custCod", cust.getCod());
		
		if (_restrictByPeriod)
		{
			key.put("startDate", _fromPeriod.getDate());
			// The upper bound is the date of the period one month after _toPeriod, and BETWEEN
			// includes that date itself.
			key.put("endDate", _toPeriod.addMonths(1).getDate());
		}
		invoices = Ihead.loadInvoiceList(key, msCustomerInvoices);
		
		for (Ihead inv : invoices)
		{
			report("\tAdding invoice " + inv.getRef());

			// Hire, sale and disposal lines of each invoice are added in that order; a cancel
			// returns at once, so no sheet is written or sent.
			for (InvoiceHireDetail l : (List<InvoiceHireDetail>) inv.getRentalLines())
			{
				tm.addDataRow(buildHireRow(cust, l));
				if (stopped) return;
			}
			
			for (InvoiceProductDetail l : (List<InvoiceProductDetail>) inv.getSaleLines())
			{
				tm.addDataRow(buildSalesRow(cust, l));
				if (stopped) return;
			}

			for (InvoiceDisposalDetail l : (List<InvoiceDisposalDetail>) inv.getDisposalLines())
			{
				tm.addDataRow(buildDisposalRow(cust, l));
				if (stopped) return;
			}
		}
		
		// Save the Table as an Excel sheet.
		
		// Create a workbook
		HSSFWorkbook wb = new HSSFWorkbook();
		
		// Sheet in the Workbook
		HSSFSheet sheet = wb.createSheet("Invoice Summary");
		
		// Column formatter - Date format
		HSSFDataFormat dformat = wb.createDataFormat();
		// Date cells get a dd/mm/yyyy display format, and headings use a bold font.
		short dfNdx = dformat.getFormat("dd/mm/yyyy");
		HSSFCellStyle dateStyle = wb.createCellStyle();
		dateStyle.setDataFormat(dfNdx);
		
		// Bold Font
		HSSFCellStyle bold = wb.createCellStyle();
		HSSFFont font = wb.createFont();
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bold.setFont(font);
		
		// Output to a row each
		HSSFRow row = sheet.createRow(0);
		// Headings
		for (int col = 0; col < headings.length; col++)
		{
			// Row 0 holds the headings; data row r of the table model goes to sheet row r + 1.
			HSSFCell cell = row.createCell((short)col);
			cell.setCellValue(headings[col]);
			cell.setCellStyle(bold);
		}
		
		for (int r = 0; r < tm.getRowCount(); r++)
		{
		    row = sheet.createRow((short) r + 1);
		    for (int col = 0; col < headings.length; col++)
			{
		    	HSSFCell cell = row.createCell((short)col);
				Object o = tm.getValueAt(r, col);
				// Null values leave the cell empty; otherwise the column's entry in classes picks
				// the cell type: dates with the date style, BigDecimal as double, anything else as
				// text, so Integer columns such as Ref become text cells.
				if (o != null)
				{
					if (Date.class.equals(classes[col]))
					{
						cell.setCellValue((Date)o);
						cell.setCellStyle(dateStyle);
					}
					else if (BigDecimal.class.equals(classes[col]))
					{
						cell.setCellValue(((BigDecimal)o).doubleValue());
					}
					else
					{
						cell.setCellValue(o.toString());
					}
				}
			}
		}
		
		File xlsFilename = null;

		try
		{
			//Write the output to a file
			xlsFilename = File.createTempFile("inv_summary", ".xls");
			FileOutputStream fileOut = new FileOutputStream(xlsFilename);
			wb.write(fileOut);
		    fileOut.close();

			mailJob.addAttachment(xlsFilename.getCanonicalPath());
			mailJob.sendMail();
			report("\tSummary sent to " + toAddr);
			xlsFilename.delete();
		}
		catch (Exception e1)
		{
			log.error(e1.getLocalizedMessage(), e1);
			report(e1.getLocalizedMessage());
			if (xlsFilename != null)
			{
				try
				{
					xlsFilename.delete();
				}
				catch(Exception ex)
				{
					log.error(ex.getLocalizedMessage(), ex);
				}
			}
		}
	}
	
	private Map<Integer,Vat> _vatMap = null;
	/**
	 * VAT rates are loaded once per worker on first use and kept by code; an unknown code returns
	 * null, which leaves the Vat Rate column empty.
	 */
	private Vat getVat(int vcode)
	{
		if (_vatMap == null)
		{
			_vatMap = new HashMap<Integer, Vat>();
			List<Vat> l = Vat.getVatRates();
			for (Vat v : l)
			{
				_vatMap.put((int)v.getCod(), v);
			}
		}
		return _vatMap.get(vcode);
	}
	
	/**
	 * headings and classes are parallel: entry i of each names and types column i, and the row
	 * builders fill indexes 0 to 18 by position, so both arrays must change together.
	 */
	private static final String[] headings = 
		{
			"Type",
			"Trans Type",
			"Ref",
			"Invoice Date",
			"Order #",
			"Contract",
			"Contract Date",
			"Code",
			"Description",
			"Quantity",
			"From",
			"To",
			"Time",
			"Rate",
			"Vat Rate",
			"Goods",
			"Vat",
			"Discount",
			"Total"
		};
	
	private static final Class[] classes = 
		{
			String.class,
			String.class,
			Integer.class,
			Date.class,
			String.class,
			Integer.class,
			Date.class,
			String.class,
			String.class,
			BigDecimal.class,
			Date.class,
			Date.class,
			String.class,
			BigDecimal.class,
			String.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class
		};
	
	
	/**
	 * Generate an empty <code>DCSTableModel</code> with the
	 * invoice summary columns.
	 * 
	 * @return A TableModel<br/>
	 */
	public static DCSTableModel getReportableTM()
	{		
		return new DCSTableModel(headings, classes);
	}
	
	
	/**
	 * Credit notes, with doc type "CR", have goods, VAT and discount negated; total is goods + VAT
	 * - discount, so goods 100.00, VAT 23.00 and discount 10.00 give 113.00, or -113.00 on a
	 * credit note.
	 */
	private Object[] buildHireRow(Customer c, InvoiceHireDetail l)
	{
		Object[] row = new Object[headings.length];
		Ihead inv = l.getHead();
		
		row[0] = inv.getDocType();
		boolean isCredit = "CR".equals(row[0]);
		
		row[1] = "HIRE";
		row[2] = inv.getRef();
		row[3] = inv.getDat();
		
		row[4] = inv.isnullOrderNo() ? null : inv.getOrderNo();
		
		// Contract number and date are filled only for invoices with a contract; if the contract
		// header is not found the date stays empty and the miss is logged.
		if (! inv.isnullContract())
		{
			int contract = inv.getContract();
			row[5] = contract;
			try
			{
				Chead chead = Chead.findbyPK(inv.getAcLocation(), contract);
				row[6] = chead.getDat();
			}
			catch (JDataNotFoundException e1)
			{
				log.error("CHead : " + e1.getLocalizedMessage());
			}
		}

		// Code joins the plant description code and plant reference with '/', leaving a trailing
		// '/' when there is no reference.
		StringBuilder pdesc = new StringBuilder(l.getPlantDesc()).append('/');
		if (! l.isnullPlantRef())
			pdesc.append(l.getPlantRef());
		row[7] = pdesc.toString();
		
		// A missing plant description leaves the Description column empty with nothing logged.
		try
		{
			PlantDesc pd = PlantDesc.findbyPK(l.getPlantDesc());
			row[8] = pd.getDesc1();
		}
		catch (JDataNotFoundException ignore)
		{}

		row[9] = java.math.BigDecimal.valueOf(l.getQty());
		
		row[10] = l.getDateFrom();
		row[11] = l.getDateIn();
		// Only the first character of the charge period is used; an empty value or an unlisted
		// letter falls back to DAYS, so a time charged of 3 with 'W' reads "3 WEEKS".
		char cp = 'D';
		if (l.getChargePeriod().length() > 0 )
		{
			cp = l.getChargePeriod().charAt(0);
		}
		
		String chargePeriod;
		
		switch (cp)
		{
			case 'F' : 
				chargePeriod = "HALF";
				break;
			case 'H' : 
				chargePeriod = "HOURS";
				break;
			case 'S' : 
				chargePeriod = "SAME";
				break;
			case 'W' : 
				chargePeriod = "WEEKS";
				break;
			case 'D' : 
			default :
				chargePeriod = "DAYS";
				break;
		}
		
		row[12] = l.getTimeCharged().toString() + " " + chargePeriod; 
		
		row[13] = l.getRate();
		
		Vat v = getVat(l.getVcode());
		if (v != null)
		{
			// A rate of 23 is shown as "23.00%", rounded half up to two places.
			row[14] = v.getRate().setScale(2, RoundingMode.HALF_UP).toString() + '%';
		}
		
		BigDecimal goods = isCredit ? l.getGoods().negate() : l.getGoods();
		row[15] = goods;
		BigDecimal vat = isCredit ? l.getVat().negate() : l.getVat();
		row[16] = vat;
		BigDecimal disc = isCredit ? l.getDiscount().negate() : l.getDiscount();
		row[17] = disc;
		
		row[18] = goods.add(vat).subtract(disc);
		return row;
	}
	
	
	
	
	private Object[] buildSalesRow(Customer c, InvoiceProductDetail l)
	{
		Object[] row = new Object[headings.length];
		Ihead inv = (Ihead) l.getHead();
		
		row[0] = inv.getDocType();
		boolean isCredit = "CR".equals(row[0]);
		
		row[1] = "SALE";
		row[2] = inv.getRef();
		row[3] = inv.getDat();
		
		row[4] = inv.isnullOrderNo() ? null : inv.getOrderNo();
		
		if (! inv.isnullContract())
		{
			int contract = inv.getContract();
			row[5] = contract;
			try
			{
				Chead chead = Chead.findbyPK(inv.getAcLocation(), contract);
				row[6] = chead.getDat();
			}
			catch (JDataNotFoundException e1)
			{
				log.error(e1.getLocalizedMessage());
			}
		}

		String pcod = l.getProduct();
		row[7] = pcod;
		
		// A note on the line fills Description; without one the product type's product description
		// is used, and it stays empty when there is no product type or it is not found.
		if (l.isnullNote())
		{
			if (!l.isnullProductType())
			{
				try
				{
					ProductType pt = ProductType.findbyPK(l.getProductType());
					log.debug("PT : '" + pt.getDescription() + "', prod='" + pt.getProductObject().getDescription() + "'");
					row[8] = pt.getProductObject().getDescription();
				}
				catch (JDataNotFoundException e1)
				{
					log.error("Product : " + e1.getLocalizedMessage());
				}
			}
		}
		else
		{
			row[8] = l.getNoteText();
		}
		row[9] = l.getQty();
		
		// Sale lines have no hire dates or charge time; the unit price fills Rate.
		row[10] = null;
		row[11] = null;
		row[12] = null;
		row[13] = l.getPrice();
		
		Vat v = getVat(l.getVcode());
		if (v != null)
		{
			row[14] = v.getRate().setScale(2, RoundingMode.HALF_UP).toString() + '%';
		}
		
		BigDecimal goods = isCredit ? l.getGoods().negate() : l.getGoods();
		row[15] = goods;
		BigDecimal vat = isCredit ? l.getVat().negate() : l.getVat();
		row[16] = vat;
		BigDecimal disc = isCredit ? l.getDiscount().negate() : l.getDiscount();
		row[17] = disc;
		
		row[18] = goods.add(vat).subtract(disc);
		return row;
	}
	
	
	private Object[] buildDisposalRow(Customer c, InvoiceDisposalDetail l)
	{
		Object[] row = new Object[headings.length];
		Ihead inv = l.getHead();
		
		row[0] = inv.getDocType();
		boolean isCredit = "CR".equals(row[0]);
		
		row[1] = "DISPOSAL";
		row[2] = inv.getRef();
		row[3] = inv.getDat();
		
		row[4] = inv.isnullOrderNo() ? null : inv.getOrderNo();
		
		if (! inv.isnullContract())
		{
			int contract = inv.getContract();
			row[5] = contract;
			try
			{
				Chead chead = Chead.findbyPK(inv.getAcLocation(), contract);
				row[6] = chead.getDat();
			}
			catch (JDataNotFoundException e1)
			{
				log.error("CHead : " + e1.getLocalizedMessage());
			}
		}

		// Code joins the disposal's description code and reference with '/', as hire rows do.
		String pdesc = l.getPdesc();
		StringBuilder pdesc2 = new StringBuilder(l.getPdesc()).append('/');
		if (! l.isnullRef())
			pdesc2.append(l.getRef());
		row[7] = pdesc2.toString();

		try
		{
			PlantDesc pd = PlantDesc.findbyPK(l.getPdesc());
			row[8] = pd.getDesc1();
		}
		catch (JDataNotFoundException ignore)
		{}

		row[9] = BigDecimal.valueOf(l.getQty());

		row[10] = null;
		row[11] = null;
		row[12] = null;
		// Unit sell price fills Rate; the date and time columns stay empty.
		row[13] = l.getUnitSell();
		
		Vat v = getVat(l.getVcode());
		if (v != null)
		{
			row[14] = v.getRate().setScale(2, RoundingMode.HALF_UP).toString() + '%';
		}
		
		BigDecimal goods = isCredit ? l.getGoods().negate() : l.getGoods();
		row[15] = goods;
		BigDecimal vat = isCredit ? l.getVat().negate() : l.getVat();
		row[16] = vat;
		BigDecimal disc = isCredit ? l.getDiscount().negate() : l.getDiscount();
		row[17] = disc;
		
		row[18] = goods.add(vat).subtract(disc);
		
		return row;
	}	
	
	/**
	 * Only the flag is set; work stops at the next point that checks it, and a customer
	 * interrupted mid-way is not emailed.
	 */
	public void cancel()
	{
		// Arrange to stop the thread, whatever it is doing.
		stopped = true;
	}

	public boolean isStopped()
	{
		return stopped;
	}
}
