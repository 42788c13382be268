/*
 * An internal frame that wraps a new PnlStockAgedEnquiry. Callers get it from newIFrame because
 * the constructor is private. After loading, it enables the report icons through a task queued on
 * the Swing event thread.
 */
package ie.galrirel.accounts.stock.report.stockaged.ui;

import ie.galrirel.accounts.common.IfrmEnquiry;

import javax.swing.SwingUtilities;

/**
 * 
 * Stock Aged Enquiry Iframe
 *
 */
public class IfrmStockAgedEnquiry extends IfrmEnquiry
{

    private IfrmStockAgedEnquiry()
    {
        super(new PnlStockAgedEnquiry());
    }


    public static IfrmStockAgedEnquiry newIFrame() {
        return new IfrmStockAgedEnquiry();
    }    

    @Override
    public void postLoad()
    {
        SwingUtilities.invokeLater(
            new Runnable(){

                public void run()
                {
                    IfrmStockAgedEnquiry.this.setReportIconsEnabled(true);
                }
                
            });
    }
    
}
