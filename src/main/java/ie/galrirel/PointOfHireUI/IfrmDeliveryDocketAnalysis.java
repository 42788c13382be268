package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.common.DCSReportJfree8;

/**
 * Enquiry frame around a PnlDeliveryDocketAnalysis. The constructor is private, so frames come
 * only from newIFrame.
 */
public class IfrmDeliveryDocketAnalysis extends IfrmEnquiry
{

	
    /** Creates new form IfrmDeliveryDocketAnalysis */
    private IfrmDeliveryDocketAnalysis()
	{
		super(new PnlDeliveryDocketAnalysis());
    }
	
	public static IfrmDeliveryDocketAnalysis newIFrame()
	{
		// Each call builds a new frame; an open one is never reused.
		return new IfrmDeliveryDocketAnalysis();
	
	}

	public DCSReportJfree8 getReport()
	{
		// Delegates to thisEnquiry.
		return thisEnquiry.getReport();
	}		
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
	{
        
        getContentPane().setLayout(null);

        setTitle("Delivery Docket Analysis");
        pack();
    }
    // </editor-fold>//GEN-END:initComponents
				
	
	
}
