/*
 * Defines the price list report: the constructor binds it to the PriceList.xml layout, sets its
 * PRICELST abbreviation and passes false to setInternal, and getReportName returns fixed text.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPriceList extends DCSReportJfree8 {
	
	private TableModel thisTable;
   
    /** Creates a new instance of rptPriceList */
    public rptPriceList() {
    	setXMLFile();
        setReportAbbreviatedName();
        setInternal(false);
    }
    
    public String getReportName()
    {
       	return "Price List";
    }
        
    public void setXMLFile()
    {
    	super.setXMLFile("PriceList.xml");
    }
    
    public void setReportAbbreviatedName() 
    {
    	this.abbreviation = "PRICELST";
    }
}
