package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

/**
 * Creates a Goods Inward Report.
 *
 */
public class rptGoodsInwardReport extends DCSReportJfree8
{
	private TableModel thisTable;

	public rptGoodsInwardReport() {
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}
	
	public String getReportName() {
		return "Goods Inward Report";
	}
	
	//set the reports xml file
	public void setXMLFile() {
		super.setXMLFile("/ie/galrirel/PurchaseOrder/GoodsInward.xml");
	}
	
	//set the reports abreviated name 

	public void setReportAbbreviatedName() {
		abbreviation = "GIREPORT";
	}
	
	public void generateReport(int iGoodsInwardNumber)
	{
		//	each report should:
		
		//	use the PurchaseOrder reports class and their report view procedures
		//
		//	Ensure the reports get here as TableModel
		//
		//	 set the data with setTableModel( aTableModel );
		//	 then add the report properties
		
		
		thisTable = rptReports.reportGoodsInward(iGoodsInwardNumber);
		
		this.setTableModel( this.thisTable );

		//	add the report properties
		try
		{
			GoodsInward gi = GoodsInward.findbyPK(new Integer(iGoodsInwardNumber));
		
			this.addProperty("Note", gi.getNoteText());
	
							
	        Depot myLoc = Depot.findbyPK( gi.getLocation() );
	        
	        Company myCompany = Company.findbyPK( null );
	        
			//	these property names should look like this
			if (myCompany != null)
			{
				this.addProperty( "Company Name", myCompany.getNam() );
				this.addProperty( "Company1", myCompany.getAdd1() );
				this.addProperty( "Company2", myCompany.getAdd2() );
				this.addProperty( "Company3", myCompany.getAdd3() );
				this.addProperty( "Company4", myCompany.getAdd4() );
				this.addProperty( "CompanyPhone", myCompany.getPhone() );
				this.addProperty( "CompanyFax", myCompany.getFax() );
			}
			
			myCompany = null;
			
			this.addProperty( "Depot Name", myLoc.getDescr() );
			this.addProperty( "Depot1", myLoc.getAdd1() );
			this.addProperty( "Depot2", myLoc.getAdd2() );
			this.addProperty( "Depot3", myLoc.getAdd3() );
			this.addProperty( "Depot4", myLoc.getAdd4() );
			this.addProperty( "DepotPhone", myLoc.getPhone() );
			this.addProperty( "DepotFax", myLoc.getFax() );
			
			Supplier mySupp = Supplier.findbyPK(gi.getSupplier());
			
			this.addProperty( "Supplier Name", mySupp.getNam() );
			this.addProperty( "Supplier1", mySupp.getAddr1() );
			this.addProperty( "Supplier2", mySupp.getAddr2() );
			this.addProperty( "Supplier3", mySupp.getAddr3() );
			
			this.addProperty( "Report Desc", "Goods Inward: " + gi.getGiNumber());
        }
		
		catch (JDataNotFoundException jdnfe)
		{
			throw new WrappedException(jdnfe);
		}
	}

}
