/*
 * Sets up the plant status report on the JFree base. The constructor picks the XML layout, sets
 * the PLANTSTAT abbreviation, adds the company name and address as report properties and marks the
 * report as not internal. Callers can then switch layout with useCustomerXML and add depot or
 * customer details. setCustomer also adds the depot found from the customer's location.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSReportJfree8;

public class RptPlantStatusReport extends DCSReportJfree8
{
	public RptPlantStatusReport()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		setCompany();
		setInternal(false);
	}

	public String getReportName()
	{
		return "Plant Status Report";
	}
	
	private void setCompany()
	{
		// Looked up with a null key; when nothing is found, no company properties are added and
		// the report still builds.
		Company myCompany = Company.findbyPK(null);	
		if (myCompany != null)
		{
			addProperty("Company Name",myCompany.getNam());
			addProperty("Company1",myCompany.getAdd1());
			addProperty("Company2",myCompany.getAdd2());
			addProperty("Company3",myCompany.getAdd3());
			addProperty("Company4",myCompany.getAdd4());
		}
		myCompany = null;
	}
	
	public void setXMLFile()
	{
		// A configured layout name overrides the default; only an empty string falls back to
		// PlantStatusReport.xml.
		String xmlReport = Configuration.get("PlantStatusReport");
		if ("".equals(xmlReport))
		{
			super.setXMLFile("PlantStatusReport.xml");	
		}
		else
		{
			super.setXMLFile(xmlReport);
		}
		
	}
	
	public void useCustomerXML(boolean useCustomerXML)
	{
		if (useCustomerXML)
		{
			super.setXMLFile("PlantStatusCustReport.xml");			
		}
		else
		{
			// Passing false re-applies the configured or default layout, undoing an earlier switch
			// to the customer one.
			setXMLFile();
		}
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "PLANTSTAT";
	}
	
	public void setDepot(short aValue)
	{
		Depot myDepot = Depot.findbyPK(aValue);			
		if (myDepot != null)
		{
			addProperty("Depot Name",myDepot.getDescr());
			addProperty("Depot1",myDepot.getAdd1());
			addProperty("Depot2",myDepot.getAdd2());
			addProperty("Depot3",myDepot.getAdd3());
			addProperty("Depot4",myDepot.getAdd4());
		}
		myDepot = null;		
	}
	
	public void setCustomer(Customer aCust)
	{
		Customer myCust = aCust;	
		addProperty("CustAccount",myCust.getCod());
		addProperty("Customer Name",myCust.getName());
		addProperty("Customer1",myCust.getAdd1());	
		addProperty("Customer2",myCust.getAdd2());	
		addProperty("Customer3",myCust.getAdd3());	
		addProperty("Customer4",myCust.getAdd4());	
		// The depot comes from the customer's location, so its properties are added after the
		// customer's own.
		setDepot(aCust.getLocation());
	}
}
