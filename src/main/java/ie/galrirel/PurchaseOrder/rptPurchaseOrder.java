package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.NameAndAddressable;
import ie.galrirel.common.DCSReportJasper;
import ie.torletec.hire.CustOrder;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

/**
 * Jasper purchase order for a single PoHead. Whether prices are shown is decided only when the
 * report is previewed, printed or saved, not when it is generated.
 */
public class rptPurchaseOrder extends DCSReportJasper
{
	private TableModel thisTable = null;
	
    private final static String XML_NORMAL = "/ie/galrirel/PurchaseOrder/PurchaseOrder.xml";
    private final static String XML_NO_PRICES = "/ie/galrirel/PurchaseOrder/PurchaseOrderNoPrice.xml";

    public rptPurchaseOrder()
    {
    	super();
    	setInternal( false );
    	// Sets the priced layout as the default. checkWhichXMLToUse may replace it on each output.
    	setXMLFile();
    	setReportAbbreviatedName();
    }

    @Override
    public String getReportName()
    {
    	return "Purchase Order";
    }

    public void setXMLFile()
    {
    	  super.setXMLFile(XML_NORMAL);
    }

    public void setReportAbbreviatedName(){
    	abbreviation = "PURCHORDER";
    }

    public void generateReport(int iPoHead){
    	generateReport(iPoHead, false);
    }
    
    public void generateReport(int iPoHead, boolean includeBlanks)
    {
        // The table must be set before the totals loop, which reads its cells. Columns 15 and 21
        // must hold BigDecimal goods and VAT per line. A null cell makes add throw.
        thisTable = rptReports.reportPurchaseOrder( iPoHead, includeBlanks );
        setTableModel(thisTable);

        // The totals start at zero, so an order with no lines reports zero for all three totals.
        BigDecimal goods = Helper.ZERO;
        BigDecimal vatamount = Helper.ZERO;
        
        for (int i = 0; i < thisTable.getRowCount(); i++)
        {
        	goods = goods.add( (BigDecimal)thisTable.getValueAt(i, 15));
        	vatamount = vatamount.add( (BigDecimal)thisTable.getValueAt(i, 21));
        }

        //Totals done here
        addProperty("GoodsTotal", goods);
        addProperty("VatTotal", vatamount);
        // For example, goods of 100.00 and VAT of 23.00 give an overall total of 123.00.
        addProperty("OverallTotal", goods.add(vatamount));

        try	{
            //order header info
            PoHead poh = PoHead.findbyPK(new Integer(iPoHead));
            Depot myLoc = Depot.findbyPK(poh.getLocation());

            // The company is looked up with a null key. If nothing comes back, the company
            // properties are left unset rather than failing.
            Company myCompany = Company.findbyPK(null);
            // Company details
            if (myCompany != null){
                addProperty("Company Name", myCompany.getNam());
                addProperty("Company1", myCompany.getAdd1());
                addProperty("Company2", myCompany.getAdd2());
                addProperty("Company3", myCompany.getAdd3());
                addProperty("Company4", myCompany.getAdd4());
                addProperty("CompanyPhone", myCompany.getPhone());
                addProperty("CompanyFax", myCompany.getFax());
            }
            myCompany = null;
            addProperty("Depot Name", myLoc.getDescr());
            addProperty("Depot1", myLoc.getAdd1());
            addProperty("Depot2", myLoc.getAdd2());
            addProperty("Depot3", myLoc.getAdd3());
            addProperty("Depot4", myLoc.getAdd4());
            addProperty("DepotPhone", myLoc.getPhone());
            addProperty("DepotFax", myLoc.getFax());
            
            //Supplier info
			Supplier mySupp = Supplier.findbyPK(poh.getSupplier());
			addProperty("Supplier Name", mySupp.getNam());
			addProperty("Supplier1", mySupp.getAddr1());
			addProperty("Supplier2", mySupp.getAddr2());
			addProperty("Supplier3", mySupp.getAddr3());
			addProperty("Supplier4", mySupp.getAddr4());
			
			//Various
			addProperty("Manual Ref", poh.getManualRef());
			addProperty("Report Desc", "Purchase Order: " + poh.getOrderNo());
			
	        addProperty("Instructions", poh.getNoteText());
	        
	        //Specific delivery address
	        if(poh.getCustOrder() != 0){
	        	CustOrder myCustOrder = CustOrder.findbyPK(poh.getCustOrder());
	        	NameAndAddressable myDeliveryAddress = myCustOrder.getDeliveryAddress();
				addProperty("Delivery1", myDeliveryAddress.getName());
				addProperty("Delivery2", myDeliveryAddress.getAddress());
				addProperty("Delivery3", myDeliveryAddress.getCounty());
				// Country and post code share the fourth delivery line, separated by a space.
				addProperty("Delivery4", myDeliveryAddress.getCountry() + " " + myDeliveryAddress.getPostCode());
	        }
	        else{
				addProperty("Delivery1", myLoc.getAdd1());
				addProperty("Delivery2", myLoc.getAdd2());
				addProperty("Delivery3", myLoc.getAdd3());
				addProperty("Delivery4", myLoc.getAdd4());
	        }

        }
        catch (JDataNotFoundException jdnfe) {
            System.out.println("Error Loading Note : " + jdnfe.getMessage());
        }
    }

// ---------------------------------------------------------------------------------------------------
//  Functions to support optional prices
// ---------------------------------------------------------------------------------------------------	
    /**
	 * Preview the report.
	 */
	@Override
	public void previewPDF(){
        // Every output path chooses the layout first. With the setting on, the user is asked each
        // time.
        checkWhichXMLToUse();		
		super.previewPDF();
	}
	
	/**
	 * Preview the report.
	 */
	@Override
	public void previewPDFDialog(int as_height, int as_width){
        checkWhichXMLToUse();
        super.previewPDFDialog(as_height, as_width);
	}
	
	/**
	 * Print the report.
	 * 
	 * @param showPrintDialog Whether or not to show the print setup dialog before printing.
	 */	
	@Override
	public boolean printPDF(boolean showPrintDialog){
        checkWhichXMLToUse();
		return super.printPDF(showPrintDialog);
	}
	
	/**
	 * Saves the report to the file path specified in fPath.
	 * 
	 * @param fPath The full path of the file to be saved to.
	 */
	@Override
	public void savePDF(String fPath){
        checkWhichXMLToUse();
		super.savePDF(fPath);
	}

	/**
	 * Save the report as CSV.
	 * @param parent Useful to centre dialogs etc.
	 */
	@Override
	public void saveAsCSV(Component parent){
        checkWhichXMLToUse();
		super.saveAsCSV(parent);
	}

	/**
	 * Save the report as CSV.
	 * @param parent Useful to centre dialogs etc.
	 */
	@Override
	public void saveAsCSV(Component parent, String dialogTitle){
        checkWhichXMLToUse();
		super.saveAsCSV(parent, dialogTitle);
	}
	
    /**
     * If the system setting does not allow printing without prices,
     * simply set the superclass's datafile to the normal layout.
     *    
     * Otherwise ask the user whether prices should be included.
     */
    private void checkWhichXMLToUse(){
    	// Not configured to ask
    	if(!SystemConfiguration.isPrintPurchaseOrderWithoutPrice()){
            super.setXMLFile(XML_NORMAL);
    		super.setReportData(); // Set the datafile in the superclass.
    		return;
    	}
    	else {
    		// Configured to ask - Ask them
    		int answer = Helper.msgBoxYesNo(null, "Do you wish to include prices?", "Optional Prices");
    		// Any answer other than Yes uses the layout without prices.
    		if(JOptionPane.YES_OPTION == answer){
    			// Yes
                super.setXMLFile(XML_NORMAL);
    		}
    		else{
    			// No
                super.setXMLFile(XML_NO_PRICES);
    		}
    		super.setReportData(); // Set the datafile in the superclass.
    	}    	
    }
  
}
