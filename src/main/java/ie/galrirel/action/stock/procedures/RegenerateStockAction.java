/*
 * Regenerates stock information for one period: the user picks a period, confirms, then
 * ProcessReverseStockMovements runs for it.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.Messages;
import ie.galrirel.accounts.salesUI.ChangeSalesPeriodDialog;
import ie.galrirel.accounts.stock.reverse.ProcessReverseStockMovements;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Period;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class RegenerateStockAction extends BaseAction {

    @Override
    public void doAction(ActionEvent event) {
        //select period
        Period p = ChangeSalesPeriodDialog.getValue();
        // A null result from the period dialog means nothing was chosen, so the action ends
        // without asking or processing.
        if (p != null) {
            // Only an OK_OPTION answer proceeds; the period is set on the process before go is
            // called.
            if (Messages.question("Are you sure you want to regenerate the stock information for " + p) == JOptionPane.OK_OPTION) {
                ProcessReverseStockMovements process = new ProcessReverseStockMovements();
                process.setPeriod(p);
                process.go();
            }
        }
    }

}
