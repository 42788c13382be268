package ie.galrirel.accounts.common;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.SwingWorker;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractEnquiryPanel extends JPanel implements IEnquiry 
{
    /**
     * 
     * @return the GUI component for this enquiry
     */
    public abstract JComponent getGUI();
    
    /**
     * 
     * @return the AbstractEnquiryProcess object 
     */
    public abstract AbstractEnquiryProcess getEnquiryProcess( );
    
    /**
     * Runs prepare() in a background worker and waits for it to complete
     */
    public void prepareProcess() 
    {
        Prepare prep = new Prepare();
        prep.start();
        prep.get();
    }
    
    public abstract void prepare();
    
    /**
     * 
     * @return the enquiry name for use with subtotals etc.
     */
    public abstract String getEnquiryName();
    
    
    public abstract DCSReportJfree8 getReport();
    
    public abstract void handleMultiDocuments( int conId, int[] selectedDocs);
    
    /**
     * Worker whose construct() runs this panel's prepare(). It returns null, so the value get()
     * hands back in prepareProcess carries no result. Any effect of prepare() must be left in the
     * panel's own state.
     */
    public class Prepare extends SwingWorker
    {
        public Object construct()
        {
            prepare();
            return null;
        }
    }
}
