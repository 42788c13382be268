/*
 * Builds the printed quotation report: the constructor picks the template and short name, then
 * loads one quotation by location and number and publishes company, depot, customer and header
 * values as report properties. setVatRates runs first and fills the rate labels for VAT codes 1 to
 * 3. Each sale or rental line then becomes one table row, and calculateVatAndGoods adds its VAT
 * and goods amounts into one of four buckets held in instance fields. After the loop, the bucket
 * labels, bucket totals and grand totals are published as properties.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>Title: rptQuotation</p>
 *
 * <p>Description: Prints a Quotation</p>
 *
 */

public class rptQuotation extends DCSReportJfree8
{
   	private DCSTableModel transTable;

	/**
	 * Labels for VAT codes 1 to 3. They stay "N/A" unless setVatRates finds all three rates, and
	 * are published as VType1 to VType3.
	 */
	String vrate1 = "N/A";
	String vrate2 = "N/A";
	String vrate3 = "N/A";

	/**
	 * Set by calculateVatAndGoods to the label of the bucket used by its most recent call.
	 */
	String vatCode = null;

	/**
	 * Bucket 1 sums lines with VAT code 1; total1 is recomputed as vat1 + goods1 after every
	 * addition rather than being summed on its own.
	 */
	double vat1 = 0.0;
	double goods1 = 0.0;
	double total1 = 0.0;

	double vat2 = 0.0;
	double goods2 = 0.0;
	double total2 = 0.0;

	double vat3 = 0.0;
	double goods3 = 0.0;
	double total3 = 0.0;

	/**
	 * Bucket 4 collects every VAT code other than 1, 2 and 3, and is labelled "Other".
	 */
	double vat4 = 0.0;
	double goods4 = 0.0;
	double total4 = 0.0;


  /**
   * The template and abbreviation are set before loading. The location is narrowed to short, so a
   * value outside its range wraps, e.g. 40000 becomes -25536.
   */
  public rptQuotation(int quoteNumber, int location)
  {
	  setInternal(false);
	  setXMLFile();		//	To be over-ridden by sub classes
	  setReportAbbreviatedName();	//	To be over-ridden by sub classes
	  loadQuotation(quoteNumber, (short) location);
  }

  public void setXMLFile()
  {
    super.setXMLFile("Quotation.xml");
  }

  public void setReportAbbreviatedName()
  {
    abbreviation = "QUOTE";//choose a short identifier
  }

  private void loadQuotation(int quoteNumber, short location)
  {
      // Reads the rate labels before any line is bucketed, so vatCode and the VType properties
      // carry real rates.
      setVatRates();
    ProcessModifyQuotation myQuoteProcess = new ProcessModifyQuotation();

    // The quotation is handed to ProcessModifyQuotation and read back. That process object then
    // supplies the customer and the detail lines, while the row reference column still uses
    // myQHead.
    Quotation myQHead = (Quotation) Quotation.findbyLocationNumber(location, quoteNumber);

    myQuoteProcess.setDocument(myQHead);
    Quotation myHead = (Quotation) myQuoteProcess.getDocument();

    // Report properties
    this.addProperty("Report Desc","Quotation: " + myHead.getNumber());
    
    // Company details are looked up with a null key; if nothing is found, the Company properties
    // are simply not added.
    Company myCompany = Company.findbyPK(null);
    if(myCompany != null)
    {
      this.addProperty("Company Name",myCompany.getNam());
      this.addProperty("Company1",myCompany.getAdd1());
      this.addProperty("Company2",myCompany.getAdd2());
      this.addProperty("Company3",myCompany.getAdd3());
      this.addProperty("Company4",myCompany.getAdd4());
    }
    myCompany = null;

    Depot myDepot = Depot.findbyPK((short)myHead.getLocation());
    this.addProperty("Depot Name",myDepot.getDescr());
    this.addProperty("Depot1",myDepot.getAdd1());
    this.addProperty("Depot2",myDepot.getAdd2());
    this.addProperty("Depot3",myDepot.getAdd3());
    this.addProperty("Depot4",myDepot.getAdd4());

    Customer myCust = myQuoteProcess.getCustomer();
    this.addProperty("Customer Name", myCust.getName());
    this.addProperty("Customer1", myCust.getAdd1());
    this.addProperty("Customer2", myCust.getAdd2());
    this.addProperty("Customer3", myCust.getAdd3());
    this.addProperty("Customer4", myCust.getAdd4());
    this.addProperty("CustomerPhone", myCust.getPhoneNo());
    this.addProperty("CustomerFax", myCust.getFaxNo());

    this.addProperty("OrderNo", myHead.getOrderNo());
    this.addProperty("Account", myHead.getCust());
    this.addProperty("Entered", Helper.formatUKDate(myHead.getDateEntered()));
    this.addProperty("DateFrom", Helper.formatUKDate(myHead.getDateFrom()));
    this.addProperty("DateTo", Helper.formatUKDate(myHead.getDateTo()));
    this.addProperty("SalesRep", Operator.getOperatorName(myHead.getSalesRep()));

    // Column types and headings are parallel 13-entry arrays whose order must match the Object
    // array built for each row below.
    Class[] dataTypes =
            {
            String.class,         //code
            String.class,         //description
            BigDecimal.class,     //qty
            String.class,         //dateFrom
            String.class,         //dateTo
            String.class,         //Charge
            String.class,         //rate
            String.class,         //disc
            BigDecimal.class,     //Vat Code
            BigDecimal.class,     //Goods total
            BigDecimal.class,	   //vat
            BigDecimal.class,     //total
            Integer.class         //Document Number - hidden
            };

            String[] headings =
            {
                    "Code", 		//code
                    "Description", 	//description
                    "Qty", 		//qty
                    "From", 		//dateFrom
                    "To",		//dateTo
                    "Charge", 		//charge
                    "Rate", 		//rate
                    "Disc", 		//disc
                    "VCode",		//vatcode
                    "Goods Total",  	//goods total
                    "Vat",     		//vat
                    "Total",		//total
                    "Document Number"	//Document Number - hidden
            };

    // These locals are reused across iterations, but both branches assign every one of them, so no
    // value leaks from one line to the next.
    DCSTableModel myModel = new DCSTableModel(headings, dataTypes);
    String code = "";
    String desc = "";
    String datefrom = "";
    String dateto = "";
    String charge = "";
	int vcode = -1 ;
    BigDecimal qty = null;
    BigDecimal rate = null;
    BigDecimal disc = null;
    BigDecimal discRate = null;
    BigDecimal vat = null;
    BigDecimal value = null;
    BigDecimal goodsTotal = null;
    BigDecimal vatAmount = null;
    BigDecimal goodsPlusVatTotal = null;

    // Get list of sales and rentals combined from the data table model
    DCSTableModel mySource = myQuoteProcess.getDetailTM();

    // Iterate, sub-total and populate report table model with data rows
    for(int i = 0; i < mySource.getRowCount(); i++)
    {
        // Column 0's shadow value holds the line object. Anything that is not a QuotationSale is
        // cast to QuotationRental, so the source may hold only these two kinds.
        Object myItem = mySource.getShadowValueAt(i,0);
        if(myItem instanceof QuotationSale)
        {
           QuotationSale qs = (QuotationSale) myItem;
           ProductType pt = qs.getMyProductType();
           code = pt.getPlu();
           desc = pt.getDescription();
           datefrom = "";
           dateto = "";
           charge = "";
           qty = qs.getQty();
           PriceItem thisPriceItem = qs.getPriceItem();
           vcode = thisPriceItem.getVatRate().getCod();
           rate = thisPriceItem.getListPriceDisplay();
           vat = thisPriceItem.getVatRate().getRate();
           discRate = thisPriceItem.getDiscountPercentageDisplay();
           disc = thisPriceItem.getDiscountDisplay();
           goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay();
           vatAmount = thisPriceItem.getTotalVatValue2();
           goodsPlusVatTotal = thisPriceItem.getTotalSellPriceIncVatDisplay();
           // For a sale, a non-empty note replaces the product description outright.
           if(qs.getNoteText() != null && !"".equals(qs.getNoteText()))
           {
        	   desc = qs.getNoteText();
           }
        }
        else
        {
           QuotationRental qr = (QuotationRental) myItem;
           PlantDesc pd = PlantDesc.findbyPK(qr.getCode());
           code = pd.getCod();
           desc = pd.getDescription();
           datefrom = Helper.formatUKDate(qr.getDateFrom());
           dateto = Helper.formatUKDate(qr.getDateDueBack());
           charge = qr.getChargePeriod();
           // Rental quantity arrives as a primitive and is wrapped so the Qty column always holds
           // a BigDecimal.
           qty = new BigDecimal(qr.getQty());
           PriceItem thisPriceItem = qr.getPriceItem();
	       vcode = thisPriceItem.getVatRate().getCod();
           rate = thisPriceItem.getListPriceDisplay();
           vat = thisPriceItem.getVatRate().getRate();
           discRate = thisPriceItem.getDiscountPercentageDisplay();
           disc = thisPriceItem.getDiscountDisplay();
           goodsTotal = thisPriceItem.getTotalSellPriceExVatDisplay();
           vatAmount = thisPriceItem.getTotalVatValue2();
           goodsPlusVatTotal =  thisPriceItem.getTotalSellPriceIncVatDisplay();
           // Overwrites the raw charge period read above with its description built from the
           // period and the time charged.
           charge = QuotationRental.getChargePeriodDesc(qr.getChargePeriod(), qr.getTimeCharged());
           if(qr.getNoteText() != null && !"".equals(qr.getNoteText()))
           {
        	   // For a rental, the note is appended below the plant description instead of
        	   // replacing it.
        	   desc = desc + "\n" +qr.getNoteText();
           }
           
        }
        // Sub total the Vat codes
        calculateVatAndGoods(vcode, vatAmount.doubleValue(), goodsTotal.doubleValue());

        // Discount percent and VAT rate are placed as text with a "%" suffix, e.g. a rate of 10
        // shows as "10%". The last column repeats the quotation reference on every row.
        myModel.addDataRow(	new Object[]{code,desc,qty,datefrom,dateto,charge,rate,discRate.toString()+"%",vat.toString()+"%",goodsTotal,vatAmount,goodsPlusVatTotal, new Integer(myQHead.getRef()) }	);
    }
    setTableModel(myModel);

    // The three looked-up labels and a fixed "Other" label name the four buckets in the summary.
    this.addProperty("VType1", new String(vrate1));
    this.addProperty("VType2", new String(vrate2));
    this.addProperty("VType3", new String(vrate3));
    this.addProperty("VType4", "Other");

    this.addProperty("Vat1", new Double(vat1));
    this.addProperty("Vat2", new Double(vat2));
    this.addProperty("Vat3", new Double(vat3));
    this.addProperty("Vat4", new Double(vat4));

    this.addProperty("Goods1", new Double(goods1));
    this.addProperty("Goods2", new Double(goods2));
    this.addProperty("Goods3", new Double(goods3));
    this.addProperty("Goods4", new Double(goods4));

    this.addProperty("Total1", new Double(total1));
    this.addProperty("Total2", new Double(total2));
    this.addProperty("Total3", new Double(total3));
    this.addProperty("Total4", new Double(total4));

    // Grand totals add all four buckets, e.g. goods 150 in bucket 1 plus 40 in bucket 4 gives 190.
    this.addProperty("reportGoodsTotal", new Double(goods1 + goods2 + goods3 + goods4));
    this.addProperty("reportVatTotal", new Double(vat1 + vat2 + vat3 + vat4));
    this.addProperty("reportTotal", new Double(total1 + total2 + total3 + total4));
  }

  private void setVatRates()
  {
		// A self-join of the vat table returns one row holding the rates for codes 1, 2 and 3. If
		// any of those codes is missing, no row comes back and every label stays "N/A".
		String sql = "SELECT a.rate AS A, b.rate AS B, c.rate AS C FROM vat a, vat b, vat c WHERE a.cod = 1 AND b.cod = 2 AND c.cod = 3";

	    ResultSet rsVat = DCSUtils.getRecords(sql);

		try
	    {
	        while(rsVat.next())
		    {
	            // Each rate is rounded half-up to two places and suffixed with "%", e.g. 13.5
	            // becomes "13.50%". The lookup by "a" still finds alias "A" because JDBC column
	            // labels are matched without regard to case.
	            vrate1 = new BigDecimal(rsVat.getDouble("a")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
	            vrate2 = new BigDecimal(rsVat.getDouble("b")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
	            vrate3 = new BigDecimal(rsVat.getDouble("c")).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
	        }
	    }
	    catch(SQLException s)
	    {
	            // Resets all three labels so a failure partway through never leaves a mix of real
	            // and default labels.
	            vrate1 = "N/A";
	            vrate2 = "N/A";
	            vrate3 = "N/A";
	    }
	    // Releases the result set after both the normal path and the SQLException path.
	    Helper.killResultSet(rsVat);
  }

  /**
  * Accumulates the Vat Code totals and value totals of the lines on the quotation
  */
  private void calculateVatAndGoods(int aVatCode, double aVatValue, double aGoodsValue)
  {
   	// Picks the bucket by VAT code, adds the line's VAT and goods to it and recomputes its total;
   	// only codes 1 to 3 have their own buckets.
   	switch(aVatCode)
   	{
   		case 1:
		     vatCode = vrate1;
		     vat1 += aVatValue;
		     goods1 += aGoodsValue;
		     total1 = vat1 + goods1;
		     break;
		
		case 2:
		     vatCode = vrate2;
		     vat2 += aVatValue;
		     goods2 += aGoodsValue;
		     total2 = vat2 + goods2;
		     break;
		
		case 3:
		     vatCode = vrate3;
		     vat3 += aVatValue;
		     goods3 += aGoodsValue;
		     total3 = vat3 + goods3;
		     break;
		
		default:
		     vatCode = "N/A";
		     vat4 += aVatValue;
		     goods4 += aGoodsValue;
		     total4 = vat4 + goods4;
		     break;
   	}
  }
}
