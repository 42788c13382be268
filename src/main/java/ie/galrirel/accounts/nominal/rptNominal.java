package ie.galrirel.accounts.nominal;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSTableModel;

/**
 *  Report class for the nominal tree.
 */
public class rptNominal extends DCSReportJasper{
	
	/**
	 *  transTable DCSTableModel
	 */
	
	private DCSTableModel transTable;

	/**
	 *  Constructor for the rptNominal object
	 */
	
	public rptNominal()	{
		super();
		setXMLFile();
		// This uses a compiled Jasper file in addition to the XML file. The company name is set as
		// the Company property.
		setReportFilename("NominalTree.jasper");
		setReportAbbreviatedName();
		this.addProperty("Company", Company.loadCompany().getNam() );
	}
	
	public void setXMLFile(){
		super.setXMLFile("NominalTree.xml");		
	}
	
	/**
	 *  Sets the abbreviation of the rptNominal object
	 */
	
	public void setReportAbbreviatedName()	{
		abbreviation = "NOMINAL";
	}
}
