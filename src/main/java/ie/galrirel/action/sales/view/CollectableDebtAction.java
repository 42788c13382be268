/*
 * Opens the collectable debt enquiry. doAction logs a loading message through Helper.info, then
 * passes IfrmCollectableDebtEnquiry.class to Loader.load.
 */
package ie.galrirel.action.sales.view;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.collectableDebtReport.IfrmCollectableDebtEnquiry;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;

public class CollectableDebtAction extends BaseAction
{
    
    
	@Override
	public void doAction( ActionEvent e )
	{
	    // The message is written before the load call, so it appears even if loading then fails.
	    Helper.info("Loading Collectable Report");
	    Loader.load( IfrmCollectableDebtEnquiry.class );
	}
	
	
	public class Load extends SwingWorker{
	    
	    
	    private IfrmCollectableDebtEnquiry ifrm = null;
	    
	    public Load(){
		
	    }
	    
	    @Override
	    public Object construct() {
		return null;
	    }
	    
	    @Override
	    public void finished() {
		
		// ifrm starts as null, and showMe is called only once it holds a frame.
		if(ifrm != null){
		    ifrm.showMe();
		}
	    }
	    
	}
}
