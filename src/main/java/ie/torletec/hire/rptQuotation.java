/*
 * Builds the data for a printed quotation or invoice: header properties for company, depot,
 * customer, site, contact and sales rep, one table row per detail line, and VAT analysis totals. A
 * constructor obtains a BusinessProcess and its document, then loadDetails walks the process's
 * detail table. It turns sale, rental and disposal lines into rows, feeds each row's VAT and goods
 * amounts into one of up to four analysis buckets, appends a column per configured feature, and
 * sorts the rows by customer location before they reach the model. setVatRates then labels the
 * buckets. When a document-images print has been set, buildJasperPrint appends it after the filled
 * report.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.PdescSafetyMessageDAO;
import ie.torletec.dao.SaleLineFeatureDAO;
import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.util.feign.businesslogicservices.BusinessLogicServicesApiManager;
import ie.torletec.util.mergereports.MergeJasperReports;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * Quotation report.
 */
public class rptQuotation extends DCSReportJasper
{
	/**
	 * Supplies the document, its detail table model and its document totals.
	 */
	protected BusinessProcess myProcess = null;

	/**
	 * The quotation or invoice being printed; when it is an Ihead the report switches to invoice
	 * mode.
	 */
	protected BusinessDocument myHead = null;
	/** The document name shown as the report description, e.g. "Quotation: 1234". */
	protected String reportDesc = null;

	protected DCSTableModel transTable;

	/**
	 * Percentage labels for VAT analysis buckets 1 to 3, set by setVatRates; they stay "N/A" if no
	 * rate is found for them.
	 */
	protected String vrate1 = "N/A";
	protected String vrate2 = "N/A";
	protected String vrate3 = "N/A";
	protected String vatCode = null;
	/**
	 * Per-bucket VAT, goods and VAT-plus-goods sums built up by calculateVatAndGoods; buckets 1 to
	 * 3 belong to the first three distinct VAT codes met, bucket 4 to any others.
	 */
	protected BigDecimal vat1 = BigDecimal.ZERO;
	protected BigDecimal vat2 = BigDecimal.ZERO;
	protected BigDecimal vat3 = BigDecimal.ZERO;
	protected BigDecimal vat4 = BigDecimal.ZERO;
	protected BigDecimal goods1 = BigDecimal.ZERO;
	protected BigDecimal goods2 = BigDecimal.ZERO;
	protected BigDecimal goods3 = BigDecimal.ZERO;
	protected BigDecimal goods4 = BigDecimal.ZERO;
	protected BigDecimal total1 = BigDecimal.ZERO;
	protected BigDecimal total2 = BigDecimal.ZERO;
	protected BigDecimal total3 = BigDecimal.ZERO;
	protected BigDecimal total4 = BigDecimal.ZERO;
	
	/**
	 * True when the document is an Ihead; published as the "isInvoice" property.
	 */
	protected boolean isInvoice = false;
	/**
	 * Price list of the source contract; replaced by handleGetTender, or marked discountable when
	 * the contract's tender code is not found.
	 */
	protected PriceList tender = new PriceList();
	
    /**
     * Holds finished rows until sortVectorsIntoMyModel orders them and copies them into the table
     * model.
     */
    protected Vector<Vector<String>> sortingVector = new Vector<Vector<String>>();
    
    private boolean showImagesInQuotation = true;

    /**
     * Extra print decoded by setDocumentImagesBean; when non-null, buildJasperPrint appends its
     * pages to the report.
     */
    private JasperPrint additionalImagesJasperPrint;
	
	public rptQuotation()
	{
		super();
		this.setInternal(false);
	}

	/**
	 * Loads the quotation at the given location and number itself instead of taking a ready
	 * BusinessProcess.
	 */
	public rptQuotation(int documentNumber, int location)
	{
		super();
		this.setInternal(false);
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.reportDesc = "Quotation";
		this.loadQuotation(documentNumber, (short)location);
		this.setVatRates();
	}
	
	/**
	 * Public constructor
	 */
	public rptQuotation(BusinessProcess aBusinessProcess)
	{
		super();
		this.setInternal(false);
		this.setXMLFile();
		this.setReportAbbreviatedName();
		myProcess = aBusinessProcess;
		myHead = myProcess.getDocument();
		this.reportDesc =  myHead.getDocumentName();
		this.loadDetails();
		this.setVatRates();
	}

	/**
	 * Same as the single-argument constructor, but sets the image flag before loadDetails, because
	 * loadDetails reads it to decide whether to fill the url column.
	 */
	public rptQuotation(BusinessProcess aBusinessProcess, boolean showQuotationImages)
	{
		super();
		this.setInternal(false);
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.setShowImagesInQuotation(showQuotationImages);
		myProcess = aBusinessProcess;
		myHead = myProcess.getDocument();
		this.reportDesc =  myHead.getDocumentName();
		this.loadDetails();
		this.setVatRates();
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Quotation.xml");
	}

	public void setReportAbbreviatedName()
	{
		abbreviation = "QUOTE";
	}
	
	/**
	 * Wraps the found quotation in a new ProcessModifyQuotation so loadDetails can read its detail
	 * lines and totals through myProcess.
	 */
	private void loadQuotation(int documentNumber, short location)
	{

		myProcess = new ProcessModifyQuotation();
		myHead = Quotation.findbyLocationNumber(location, documentNumber);
		myProcess.setDocument(myHead);
		this.loadDetails();
		// Runs after loadDetails, so when this setting is on, the document total's discount
		// replaces the summed line discount that loadDetails stored under the same key.
		if (ConfigurationManager.totalEventDocumentTotalsForInvoice()) {
   	     DocumentTotal docTotal = myProcess.getDocumentTotal();
		 this.addProperty("documentTotal_Discount", docTotal.getDiscount());
		}
	}
		
	/**
	 * loadDetails.
	 */
	protected final void loadDetails()
	{
		String internalNotePrefix = SystemConfiguration.rentalLineInternalNotePrefix();
		int prefixLength = 0;
		if (internalNotePrefix == null || internalNotePrefix.isEmpty()) {
			
		} else {
			prefixLength = internalNotePrefix.length();
		}
			
		this.addProperty("Report Desc", reportDesc + ": " + myHead.getNumber());

		Company myCompany = Company.findbyPK(null);
		// Company properties are added only when a company record is found.
		if(myCompany != null)
		{
			this.addProperty("Company Name", myCompany.getNam());
			this.addProperty("Company1", myCompany.getAdd1());
			this.addProperty("Company2", myCompany.getAdd2());
			this.addProperty("Company3", myCompany.getAdd3());
			this.addProperty("Company4", myCompany.getAdd4());
			this.addProperty("Company Phone", myCompany.getPhone());
			this.addProperty("Company Fax", myCompany.getFax());
		}		
		myCompany = null;
		
		Depot myDepot = Depot.findbyPK((short) myHead.getLocation());		
		this.addProperty("Depot Name", myDepot.getDescr());
		this.addProperty("Depot1", myDepot.getAdd1());
		this.addProperty("Depot2", myDepot.getAdd2());
		this.addProperty("Depot3", myDepot.getAdd3());
		this.addProperty("Depot4", myDepot.getAdd4());

		Customer myCust = myHead.getMyCustomer();
		this.addProperty("Customer Name", myCust.getName());
		this.addProperty("Customer1", myCust.getAdd1());
		this.addProperty("Customer2", myCust.getAdd2());
		this.addProperty("Customer3", myCust.getAdd3());
		this.addProperty("Customer4", myCust.getAdd4());
		this.addProperty("CustomerPhone", myCust.getPhoneNo());
		this.addProperty("CustomerFax", myCust.getFaxNo());
		
		try
		{
			// A site not found for the customer's depot, code and the document's site number is
			// ignored, leaving Site1 and Site2 unset.
			CustomerSite mySite = CustomerSite.findbyDepotCustSite(myCust.getDepot(), myCust.getCod(), (short)myHead.getSite());
			this.addProperty("Site1", mySite.getName());
			this.addProperty("Site2", mySite.getAddress());
		}
		catch(JDataNotFoundException e)
		{
		}
		
		// A contact number of 0 means no contact, so the contact properties are left out.
		if(myHead.getCustomerContact() != 0)
		{
			this.addProperty("CustomerContactName", myHead.getMyContact().getNam());
			this.addProperty("CustomerContactPhone", myHead.getMyContact().getPhone());
		}
		
		this.addProperty("OrderNo",myHead.getOrderNo());

		this.addProperty("Account",myHead.getCust());
		this.addProperty("DeliveryDate",myHead.getDateFrom());
		this.addProperty("DeliveryTime",myHead.getTimeFrom());
		this.addProperty("CollectionDate",myHead.getDateTo());
		this.addProperty("CollectionTime",myHead.getTimeTo());
		
		this.addProperty("ExternalNote",myHead.getNoteText());
		
		int contract = 0;
		
		// An invoice shows its contract number and, when it has a source contract, the contract
		// date; other documents show entered, from and to dates instead.
		if(myHead instanceof Ihead)
		{
			isInvoice = true;
			contract = ((Ihead) myHead).getContract();
			this.addProperty("Contract", contract);
					
			Chead aChead = (Chead)myHead.getSourceDocument();
			if (aChead != null)
			{
				this.handleChead(aChead);
			}
		}
		else
		{
			isInvoice = false;
			this.addProperty("Entered", Helper.formatUKDate(myHead.getDateEntered()));
			this.addProperty("DateFrom", Helper.formatUKDate(myHead.getDateFrom()));
			this.addProperty("DateTo", Helper.formatUKDate(myHead.getDateTo()));
		}
		
		this.addProperty("isInvoice", isInvoice);
		// Each missing sales rep detail is shown as "-" rather than left blank.
		Operator o = Operator.findbyPK((short) myHead.getSalesRep());
		String name = o.getDescription();
		if (name == null) {
			name = "-";
		}
		String email = o.getEmail();
		if (email == null) {
			email = "-";
		}
		String mobile = o.getMobilePhoneNumber();		
		if (mobile == null) {
			mobile = "-";
		}
		String officeNumber = o.getOfficePhoneNumber();	
		if (officeNumber == null) {
			officeNumber = "-";
		}
		this.addProperty("SalesRep", name);
		
		this.addProperty("Email", email);
		this.addProperty("MobileNumber", mobile);
		this.addProperty("OfficeNumber", officeNumber);
		
		// Column types, parallel to the headings below; both have 19 entries, and each row built
		// in the loop must give its values in this same order.
		Class dataTypes[] =
		{
			String.class,
			String.class,
			String.class,
			String.class,
			BigDecimal.class,
			String.class,
			String.class,
			String.class,
			String.class,
			String.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class,
			Integer.class, 
			String.class,
			String.class,
			String.class,
			BigDecimal.class
		};

		// Index 15, "Customer Ref", carries the customer location description, which
		// sortVectorsIntoMyModel sorts on.
		String headings[] =
		{
			"Code",
			"Description",
			"Description2",
			"Description3",
			"Qty",
			"From",
			"To",
			"Charge",
			"Rate",
			"Disc",
			"VCode",
			"Goods Total",
			"Vat",
			"Total",
			"Document Number",
			"Customer Ref",
			"SerialNumber",
			"url",
			"Discount Amount"
		};
	
		DCSTableModel myModel = new DCSTableModel(headings, dataTypes);
		
		// Feature columns go after the 19 fixed ones, one per FeatureDAO in id order;
		// addFeaturesToDataRow appends row values in the same order so they line up.
		addFeaturesToTableModel(myModel);
		
		String code = "";
		String desc = "";
		String desc2 = "";
		String desc3 = "";
		String datefrom = "";
		String dateto = "";
		String charge = "";
		String custLocation = "";
		int vcode = -1;
		BigDecimal qty = null;
		BigDecimal rate = null;
		BigDecimal disc = null;
		BigDecimal discRate = null;
		BigDecimal vat = null;		
		BigDecimal goodsTotal = null;
		BigDecimal vatAmount = null;
		
		BigDecimal goodsPlusVatTotal = null;
		String serial = null;
		String url = null;
		// Sum of discount value times quantity over all lines when the event-totals setting is on;
		// published as documentTotal_Discount.
		BigDecimal totalDiscountIncludingSaleItemsWithQuantity = BigDecimal.ZERO; 	
		DCSTableModel mySource = myProcess.getDetailTM();
		
		for(int i = 0; i < mySource.getRowCount(); i++)
		{	
			// Column 0's shadow value is the detail line object; its class picks which branch
			// below fills the row.
			Object myItem = mySource.getShadowValueAt(i, 0);
			// desc2 and desc3 are set only for sale lines, and serial and custLocation not for
			// every line type, so they are cleared here to keep a previous row's values from
			// carrying over.
			desc2 = "";
			desc3 = "";
			serial = null;
			custLocation = "";
			
			if(myItem instanceof SaleLine)
			{				
				SaleLine qs = (SaleLine) myItem;
				
				CustomerLocationDAO dao = qs.getMyCustomerLocationDAO();
				if(dao != null)
				{
					custLocation = dao.getDescription();
				}
				
				ProductType pt = qs.getMyProductType();
				code = pt.getPlu();
				desc = pt.getDescription();
				desc2 = pt.getFirstFeatureText();
				desc3 = pt.getSecondFeatureText();
				datefrom = "";
				dateto = "";
				charge = "";
				qty = qs.getQty();
				PriceItem thisPriceItem = qs.getPriceItem();
				vcode = thisPriceItem.getVatRate().getCod();
				vat = thisPriceItem.getVatRate().getRate();				
				discRate = thisPriceItem.getDiscountPercentageDisplay();
				disc = thisPriceItem.getDiscountDisplay();
				// Any line with a non-zero discount percentage sets this property, so the last
				// such line's percentage is the one shown.
				if ((discRate != null) && (discRate.compareTo(BigDecimal.ZERO) != 0))
				{					
					this.addProperty("DiscountPercentageOnInvoice", discRate.toString() + "%");
				}

				vatAmount = thisPriceItem.getTotalVatValue2();
				
				goodsPlusVatTotal = thisPriceItem.getTotalSellPriceIncVatDisplay();
				
				// option to use undiscounted unit price
				if (!SystemConfiguration.useUndiscountedUnitPrice() && !ConfigurationManager.totalEventDocumentTotalsForInvoice())
				    rate = thisPriceItem.getSellPriceExVat();
				else
				    rate = thisPriceItem.getListPriceDisplay(); // show undiscounted price
				
				// Adds back discount value times quantity so the row shows goods before discount,
				// and collects that discount separately. For example, a discounted total of 90
				// with a discount of 5 and a quantity of 2 gives 90 + 10 = 100 and adds 10 to the
				// running discount. Sale lines show the list price as rate when either setting
				// above is on; rental and disposal lines do so only for event totals.
				if (ConfigurationManager.totalEventDocumentTotalsForInvoice())
				{
				 goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay().add(
						disc.multiply(qty));
				 
				 totalDiscountIncludingSaleItemsWithQuantity = totalDiscountIncludingSaleItemsWithQuantity.add(disc.multiply(qty));
				}
				else
				  goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay();
				
				// A non-empty line note replaces the product description here, whereas rental and
				// disposal lines append their note.
				if(qs.getNoteText() != null && !"".equals((qs.getNoteText())))
				{
					desc = qs.getNoteText();
				}
				// Sale lines have no picture URL, so the image column stays empty for them.
				url = null;
				
			}

			if(myItem instanceof RentalLine)
			{				
				RentalLine qr = (RentalLine) myItem;
				CustomerLocationDAO dao = ((DetailLine) qr).getMyCustomerLocationDAO();
				if(dao != null)
				{
					custLocation = dao.getDescription();
				}
				PlantDesc pd = qr.getMyPlantDesc();
				// Code is shown as "code/registration" when a registration is present, otherwise
				// as the plant code alone.
				if (qr.getReg() != null && !qr.getReg().isEmpty()){
					code = pd.getCod() + "/" +qr.getReg();
				}else {
					code = pd.getCod();
				}

				desc = pd.getDescription();
				datefrom = Helper.formatUKDate(qr.getDateFrom());
				dateto   = Helper.formatUKDate(qr.getDateDueBack());
				charge   = qr.getChargePeriod();
				qty      = new BigDecimal(qr.getQty());
				
				RentalPriceItem thisPriceItem = (RentalPriceItem) qr.getPriceItem();
				// The charge period from the price item's charge lines replaces the line's own,
				// and getChargePeriodDesc below turns it into display text using the time charged.
				charge = thisPriceItem.getChargeLines().getPeriod();
				vcode = thisPriceItem.getVatRate().getCod();
				vat = thisPriceItem.getVatRate().getRate();				
				discRate = thisPriceItem.getDiscountPercentageDisplay();
				disc = thisPriceItem.getDiscountDisplay();
				if ((discRate != null) && (discRate.compareTo(BigDecimal.ZERO) != 0))
				{					
					this.addProperty("DiscountPercentageOnInvoice", discRate.toString() + "%");
				}
				vatAmount = thisPriceItem.getTotalVatValue2();
				
				goodsPlusVatTotal = thisPriceItem.getTotalSellPriceIncVatDisplay();

				if (ConfigurationManager.totalEventDocumentTotalsForInvoice()) {
					rate = thisPriceItem.getListPriceDisplay(); // show undiscounted price
					goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay().add(
							disc.multiply(qty));
					totalDiscountIncludingSaleItemsWithQuantity = totalDiscountIncludingSaleItemsWithQuantity
							.add(disc.multiply(qty));
				} else {
					rate = thisPriceItem.getSellPriceExVat();
					goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay();
				}

				charge = QuotationRental.getChargePeriodDesc(charge, qr.getTimeCharged());
				
				StringBuffer descStrBuf = new StringBuffer(desc);
				// With this setting on, a non-empty override description replaces the plant
				// description, and the standard note, fuel level and safety message are each
				// appended on a new line; otherwise only the line note is appended.
				if (SystemConfiguration.overrideEquipmentTypeWithNote()) 
				{
					String overrideDescription = qr.getOverrideDescription();
					if (!overrideDescription.isEmpty()) {
					  descStrBuf = new StringBuffer(overrideDescription);
					}
					
					String standardNoteText = qr.getStandardNote();
					if (!standardNoteText.isEmpty())
					{
					  descStrBuf.append("\n" + standardNoteText);
					}
					
					String fuelText = qr.getFuelText();
					if (!fuelText.isEmpty())
					{
					  descStrBuf.append("\nFuel Level: " + fuelText);
					}
					
					String saftyMsg  = appendSafetyMessage(pd.getCod()); 
					if(!saftyMsg.isEmpty())
					{
						descStrBuf.append("\n" + saftyMsg);
					}
				}
				else
				{
					if(!qr.getNoteText().isEmpty())
			 		{
						descStrBuf.append("\n" + qr.getNoteText());
			 		}
				}
				desc = descStrBuf.toString();

				// Serial lookup needs both plant code and registration; an SQL failure is logged
				// and the serial stays null.
				if(pd.getCod() != null && qr.getReg() != null)
				{
					String pdesc = pd.getCod();
					String reg = qr.getReg();
					
					try
					{
						serial = SingleItem.getSingleItemSerialNumber(pdesc, reg);				
					}
					catch (SQLException e)
					{
						Logger.getLogger(rptQuotation.class.getName()).log(Level.WARNING, null, e);
						
					}
				}
				url = pd.getURL();
			}

			if(myItem instanceof DisposalLine)
			{				
				DisposalLine qr = (DisposalLine) myItem;
				
				PlantDesc pd = qr.getMyPlantDesc();
				if (qr.getReg() != null && !qr.getReg().isEmpty()){
					code = pd.getCod() + "/" +qr.getReg();
				}else {
					code = pd.getCod();
				}
				desc = pd.getDescription();

				datefrom = "";
				dateto = "";
				charge = "";
				qty = new BigDecimal(qr.getQty());				
				PriceItem thisPriceItem = qr.getPriceItem();
				vcode = thisPriceItem.getVatRate().getCod();
				vat = thisPriceItem.getVatRate().getRate();
							
				discRate = thisPriceItem.getDiscountPercentageDisplay();
				disc = thisPriceItem.getDiscountDisplay();
				if ((discRate != null) && (discRate.compareTo(BigDecimal.ZERO) != 0))
				{					
					this.addProperty("DiscountPercentageOnInvoice", discRate.toString() + "%");
				}
				vatAmount = thisPriceItem.getTotalVatValue2();
							
				goodsPlusVatTotal = thisPriceItem.getTotalSellPriceIncVatDisplay();

				if (ConfigurationManager.totalEventDocumentTotalsForInvoice()) {
					rate = thisPriceItem.getListPriceDisplay(); // show undiscounted price
					goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay().add(
							disc.multiply(qty));
					totalDiscountIncludingSaleItemsWithQuantity = totalDiscountIncludingSaleItemsWithQuantity
							.add(disc.multiply(qty));
				} else {
					rate = thisPriceItem.getSellPriceExVat();
					goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay();
				}
				
				// append the line note only when present
				if(qr.getNoteText() != null && !"".equals((qr.getNoteText())))
				{
					desc = desc + "\n" + qr.getNoteText();
				}
 				
				url = pd.getURL();

			}
			
			// Every row adds into one VAT bucket here before it is stored.
			calculateVatAndGoods(vcode, vatAmount, goodsTotal);
			URL urlObj = null;
			
			// With images turned off, or when the URL fails to parse, the url column is null.
			if(isShowImagesInQuotation())
			{
				try {
					urlObj = new URL(url);
				} catch (MalformedURLException ex) {					
				}
			}
			// Values in heading order; the discount and VAT columns are formatted as percentage
			// text, e.g. a rate of 23 shows as "23%".
			Object[] dataObject =
			{
				code,
				desc,
				desc2,
				desc3,
				qty,
				datefrom,
				dateto,
				charge,
				rate,
				(discRate == null ? "" : discRate.toString() + "%"),
				vat.toString() + "%",
				goodsTotal,
				vatAmount,
				goodsPlusVatTotal,
				new Integer(myHead.getRef()),
				custLocation,
				serial,
				urlObj,
				disc
			};
			// Sale lines get their feature texts appended; other line types get one empty string
			// per feature, so every row has the same width.
			Vector dataVector = addFeaturesToDataRow(dataObject, myItem); 
			
			sortingVector.add(dataVector);
		}
		
		// Rows are added only after sorting, so the model receives them in location order.
		sortVectorsIntoMyModel(myModel);
		
  	    DocumentTotal docTotal = myProcess.getDocumentTotal();
		// This is the summed line discount, not docTotal's discount; docTotal supplies only the
		// three report totals below.
		this.addProperty("documentTotal_Discount", totalDiscountIncludingSaleItemsWithQuantity);
		this.setTableModel(myModel);
		// Runs after the rows are processed because setVatRates reads vatCodesUsed, which
		// calculateVatAndGoods fills; the labels must be set before the VType properties copy
		// them.
		this.setVatRates();
		this.addProperty("VType1", new String(vrate1));
		this.addProperty("VType2", new String(vrate2));
		this.addProperty("VType3", new String(vrate3));
		this.addProperty("VType4", "Other");
		
		// Bucket sums are rounded half up to two places for display only; the stored fields keep
		// full precision.
		this.addProperty("Vat1", vat1.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Vat2", vat2.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Vat3", vat3.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Vat4", vat4.setScale(2, BigDecimal.ROUND_HALF_UP));
		
		this.addProperty("Goods1", goods1.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Goods2", goods2.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Goods3", goods3.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Goods4", goods4.setScale(2, BigDecimal.ROUND_HALF_UP));
		
		this.addProperty("Total1", total1.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Total2", total2.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Total3", total3.setScale(2, BigDecimal.ROUND_HALF_UP));
		this.addProperty("Total4", total4.setScale(2, BigDecimal.ROUND_HALF_UP));
				
	    this.addProperty("reportGoodsTotal", docTotal.getSellPriceExVatDisplay());
		// VAT total is derived as gross minus net, e.g. 123.00 - 100.00 = 23.00.
		this.addProperty("reportVatTotal", docTotal.getSellPriceIncVatDisplay().subtract(
								docTotal.getSellPriceExVatDisplay()));
		this.addProperty("reportTotal", docTotal.getSellPriceIncVatDisplay());
	}

	/**
	 * Collections.sort is stable, so rows with the same location keep their detail-table order;
	 * String.compareTo makes the order case-sensitive and puts an empty location first.
	 */
	private void sortVectorsIntoMyModel(DCSTableModel myModel)
	{
		// sort rows by customer location (column 15)
		Collections.sort(sortingVector, new Comparator<Vector<String>>(){

	        @Override
	        public int compare(Vector<String> v1, Vector<String> v2) {
	            return v1.get(15).compareTo(v2.get(15));
	        }
	    });		
		
		for (int i = 0; i < sortingVector.size(); i++) 
		{
			myModel.addDataRow(sortingVector.get(i));
		}
	}

	/**
	 * Adds one column per feature, named after the feature, in the id order that addFeatures and
	 * addEmptyFeatures also use.
	 */
	private void addFeaturesToTableModel(DCSTableModel model)
	{
		List<FeatureDAO> features = FeatureDAO.listAllOrderById();
		for (FeatureDAO dao : features)
		{
			model.addColumn(dao.getFeatureName());
		}
	}

	private Vector addFeaturesToDataRow(Object[] dataObject, Object detailLine)
	{
		if (detailLine instanceof SaleLine)
		{
			return addFeatures(dataObject, detailLine);
			
		}
		return addEmptyFeatures(dataObject);
	}

	/**
	 * Each feature is looked up in the sale line's map, keyed by FeatureDAO; the feature list is
	 * read again in id order so values match the columns added earlier.
	 */
	private Vector addFeatures(Object[] dataObject, Object detailLine)
	{
		Vector dataVector = new Vector(Arrays.asList(dataObject));
		SaleLine saleLine = (SaleLine) detailLine;
		HashMap featureMap = saleLine.getMyFeatureMap();
		List<FeatureDAO> features = FeatureDAO.listAllOrderById();		
		for (FeatureDAO dao : features)
		{
			dataVector.add(getFeatureText(featureMap, dao));
		}
		return dataVector;
	}

	private Vector addEmptyFeatures(Object[] dataObject)
	{
		Vector dataVector = new Vector(Arrays.asList(dataObject));
		List<FeatureDAO> features = FeatureDAO.listAllOrderById();
		for (FeatureDAO dao : features)
		{
			dataVector.add("");
		}
		return dataVector;
	}

	/**
	 * Returns "" when the line has no value for the feature.
	 */
	private String getFeatureText(HashMap featureMap, FeatureDAO dao)
	{
		SaleLineFeatureDAO saleLineFeatureDAO = (SaleLineFeatureDAO)featureMap.get(dao);
		String featureText = "";
		if (saleLineFeatureDAO != null)
		{
			featureText = saleLineFeatureDAO.getFeatureText();
		}
		return featureText;
	}

	/**
	 * Contract date and price list come from the source contract of an invoice.
	 */
	private void handleChead(Chead aChead)
	{
		this.addProperty("ContractDate", Helper.formatUKDate(aChead.getDat()));
		this.handleGetTender(aChead);
	}
	
	/**
	 * When the tender code is not found, the existing default PriceList is kept and marked
	 * discountable.
	 */
	private void handleGetTender(Chead aChead)
	{
		try 
		{
			tender = PriceList.findByCode(aChead.getTender());
		}
		catch (JDataNotFoundException ex) 
		{
			tender.setDiscountable(true);
		}
	}
	
	protected final void setVatRates()
	{
		// The three-way join returns a row only when codes 1, 2 and 3 all exist; otherwise the
		// loop does not run and the labels keep their current values.
		String sql = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";
		ResultSet rsVat = DCSUtils.getRecords(sql);
		try{
			while(rsVat.next())
			{
				// Rates are read as doubles and rounded half up to two places, e.g. 23.0 becomes
				// "23.00%"; JDBC column lookup by label ignores case, so "a" finds A.
				vrate1 = new BigDecimal(rsVat.getDouble("a")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
				vrate2 = new BigDecimal(rsVat.getDouble("b")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
				vrate3 = new BigDecimal(rsVat.getDouble("c")).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
			}
				
		}catch (SQLException s){
			vrate1 = "N/A";
			vrate2 = "N/A";
			vrate3 = "N/A";
		}
		
		Helper.killResultSet(rsVat);
		
		// use the rates of the vat codes actually used,
		// for case where vat code not found in 1,2,3
		Set <Integer> usedVATCodeSet = vatCodesUsed.keySet();
		for(Integer vatCode :usedVATCodeSet)
		{
			Vat vatObj = Vat.findbyPK(vatCode.shortValue());			
			int vatPos = ((Integer)vatCodesUsed.get(vatCode)).intValue();
			switch(vatPos)
			{
				case 1 : vrate1 = vatObj.getRate().toString()+"%";break;
				case 2 : vrate2 = vatObj.getRate().toString()+"%";break;
				case 3 : vrate3 = vatObj.getRate().toString()+"%";break;
			}
		}
		
	}
	
	/**
	 * Gives each new VAT code the next free bucket from 1 to 3 in order of first appearance, and
	 * sends codes met after the third to bucket 4. For example, codes 2, 5, 2, 7, 9 map to buckets
	 * 1, 2, 1, 3 and 4. Each bucket's total is recomputed as its VAT plus goods.
	 */
	protected void calculateVatAndGoods(int aVatCode, BigDecimal aVatValue, BigDecimal aGoodsValue)
	{
		int myVatAnalysisPosition = 4;
		Integer iVatCode = new Integer(aVatCode);
		if(vatCodesUsed.containsKey(iVatCode))
 		{
			myVatAnalysisPosition = ((Integer)vatCodesUsed.get(iVatCode)).intValue();
 		}
		else
 		{
			if(this.vatCodePos.intValue() < 3)
			{
				this.vatCodePos = new Integer(this.vatCodePos.intValue() + 1);
				vatCodesUsed.put(iVatCode, this.vatCodePos);
				myVatAnalysisPosition = this.vatCodePos.intValue();
			}
 		}
			
		switch (myVatAnalysisPosition)
		{
			case 1:	vat1 = vat1.add(aVatValue);
					goods1 = goods1.add(aGoodsValue);
					total1 = vat1.add(goods1);
					break;
			case 2:	vat2 = vat2.add(aVatValue);
					goods2 = goods2.add(aGoodsValue);
					total2 = vat2.add(goods2);
					break;
			case 3:	vat3 = vat3.add(aVatValue);
					goods3 = goods3.add(aGoodsValue);
					total3 = vat3.add(goods3);
					break;
			default: vat4 = vat4.add(aVatValue);
					 goods4 = goods4.add(aGoodsValue);
					 total4 = vat4.add(goods4);
					 break;
		}
	}

	/**
	 * Rounding mode 4 is ROUND_HALF_UP, so 2.345 becomes 2.35; valueOf uses the double's shortest
	 * decimal string, so the value is rounded as written.
	 */
	protected double roundFigure(double amount)
	{
		
			double returnAmt = 0;
			BigDecimal tempAmount = BigDecimal.valueOf(amount);
			tempAmount = tempAmount.setScale(2, 4);
			returnAmt = tempAmount.doubleValue();
		
		return returnAmt;
	}
	
	/**
	 * Maps each VAT code to bucket number 1 to 3; filled by calculateVatAndGoods and read by
	 * setVatRates. Field initializers run before the constructor body, so these are ready when
	 * loadDetails runs.
	 */
	protected HashMap vatCodesUsed = new HashMap();
	/**
	 * Last bucket number handed out; 0 before any code is seen.
	 */
	protected Integer vatCodePos = new Integer(0);
	
	/**
	 * Returns the safety message stored for the plant code; an empty string adds nothing to the
	 * description.
	 */
	private String appendSafetyMessage(String pdescCod)
	{
	    PdescSafetyMessageDAO dao = PdescSafetyMessageDAO.findByPdesc(pdescCod);
	    return dao.getMessage();
	}

    public boolean isShowImagesInQuotation(){
        return showImagesInQuotation;
        
	}

	public void setShowImagesInQuotation(boolean showImagesInQuotation){
		this.showImagesInQuotation = showImagesInQuotation;
	}

	/**
	 * Has an effect only when the bean holds images and the service returns image bytes; call it
	 * before the report is built so buildJasperPrint can append the result.
	 */
	public void setDocumentImagesBean(DocumentImagesBean documentImagesBean){
		if (!documentImagesBean.getDocumentImages().isEmpty()) {
			DocumentImageBean bean = BusinessLogicServicesApiManager
					.getJasperPrintForDocumentImageBean("", documentImagesBean);
			if (bean != null && bean.getImage() != null) {
				additionalImagesJasperPrint = getJasperPrintFromByteArray(bean.getImage());
			}
		}
	}

	@Override
	protected JasperPrint buildJasperPrint() throws JRException
	{
		JasperPrint print;
		// Filled from the base class's template, parameters and data source; the images print, if
		// any, follows as later pages.
		print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
		if(additionalImagesJasperPrint != null)
		{			
			List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
			jasperPrints.add(print);
			jasperPrints.add(additionalImagesJasperPrint);
			MergeJasperReports merge = new MergeJasperReports(jasperPrints);
			print = merge.getMergedJasperPrint();

		}
		return print;
	 }

	 /**
	  * Returns null after logging if the bytes cannot be read as an object; buildJasperPrint then
	  * skips the merge.
	  */
	 private JasperPrint getJasperPrintFromByteArray(byte[] image)
	 {
		JasperPrint jasperPrint = null;
		try
		{
		 jasperPrint = (JasperPrint)deserialize(image);
		} catch (IOException ex) {
			Logger.getLogger(rptQuotation.class.getName()).log(Level.SEVERE, null, ex);
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(rptQuotation.class.getName()).log(Level.SEVERE, null, ex);
		}
		return jasperPrint;
    }

    /**
     * Reads one serialized Java object from the bytes; the caller casts it.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
    	ByteArrayInputStream in = new ByteArrayInputStream(data);
    	ObjectInputStream is = new ObjectInputStream(in);
    	return is.readObject();
    }
}
