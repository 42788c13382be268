/*
 * Prepares the goods inward report for one goods inward number. Line rows come from
 * rptReports.reportGoodsInward. The note, company, depot and supplier details and the goods inward
 * number are added as named properties for the GoodsInward.xml layout. It follows the same
 * sequence as the credit claim report but does not call setInternal, so that setting keeps the
 * base class default.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptGoodsInwardReport extends DCSReportJfree8
{

	private TableModel thisTable;

	
	public rptGoodsInwardReport()
	{
		super();
				
		setXMLFile();
		// The layout path and abbreviation are set at construction, before generateReport runs.
		setReportAbbreviatedName();
	}

	public java.lang.String getReportName()
	{
		return "Goods Inward Report";		
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/PurchaseOrder/GoodsInward.xml");
	}


	public void setReportAbbreviatedName()
	{
		abbreviation = "GIREPORT";	
	}

	public void generateReport(int iGoodsInwardNumber)
	{
		thisTable = rptReports.reportGoodsInward( iGoodsInwardNumber );

		// Set ahead of the lookups, so the rows survive a JDataNotFoundException raised below.
		setTableModel(thisTable);		
		
		try
		{
			GoodsInward gi = GoodsInward.findbyPK( new Integer(iGoodsInwardNumber));
			addProperty("Note", gi.getNoteText());
			
			Depot myLoc = Depot.findbyPK(gi.getLocation());

			// A null key is passed; when no company is returned, its properties are skipped.
			Company myCompany = Company.findbyPK( null );
			if ( myCompany != null)
			{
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

			Supplier mySupp = Supplier.findbyPK(gi.getSupplier());
			addProperty("Supplier Name", mySupp.getNam());
			addProperty("Supplier1", mySupp.getAddr1());
			addProperty("Supplier2", mySupp.getAddr2());
			addProperty("Supplier3", mySupp.getAddr3());
	
			// Built from the loaded record's gi number rather than from the int argument.
			addProperty("Report Desc", "Goods Inward: " + gi.getGiNumber());
		}
		catch ( JDataNotFoundException jdnfe )
		{
			// Only printed; properties added before the failure remain on the report.
			System.out.println("Error Loading Note : " + jdnfe.getMessage());
		}

	}
	
	public static void main(String[] args)
	{
		// Test harness: reads the config file, opens the named connection and previews goods
		// inward 567.
		Configuration.create( "C:\\dcs-java\\config.ini");
		DBConnection.newConnection( "swan" );
		
		rptGoodsInwardReport rpt = new rptGoodsInwardReport();
		rpt.generateReport(567);
		rpt.previewPDF( 650, 650 );
		rpt = null;
	}
}
