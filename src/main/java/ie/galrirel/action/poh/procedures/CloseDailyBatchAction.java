/*
 * Closes daily batches once the user confirms. doAction asks with an OK/Cancel box and, only on
 * OK, starts a RunWorker. Its nonGui calls ProcessSalesEOM.POHCloseDailyBatch and its postGui
 * shows a completion message.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.ProcessSalesEOM;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.event.ActionEvent;

public class CloseDailyBatchAction extends BaseAction{
    
    public void doAction(ActionEvent e) {
        boolean ok = false;
        ok = Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Do you wish to Close Daily Batches ?","Close Daily Batches ?");
        // Cancel leaves everything untouched, and no worker is created.
        if(ok){
            RunWorker closeDailyBatches = new RunWorker();
            closeDailyBatches.go();
        }
    }
    
    private class RunWorker extends DCSSwingWorker{
        
        public RunWorker(){
        }
        
        public Object nonGui() {
            ProcessSalesEOM.POHCloseDailyBatch();
            return null;
        }
        
        public void postGui(){
            // The message is fixed text and reports no counts or results from the close.
            Helper.msgBoxI(Helper.getMasterFrame(), "Daily Batches Closed.", "Procedure Complete.");
        }
        
    }
    
}
