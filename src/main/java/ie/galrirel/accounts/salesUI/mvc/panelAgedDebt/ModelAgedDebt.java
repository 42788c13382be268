/*
 * Builds the aged debt table model for one customer through AccountTableManager and notifies
 * observers, such as the aged debt panel, when it is replaced. Until generateAgedDebtTM runs,
 * getAgedDebtTM returns a freshly constructed DCSTableModel.
 */
package ie.galrirel.accounts.salesUI.mvc.panelAgedDebt;

import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSTableModel;

import java.sql.SQLException;
import java.util.Observable;

/**
 * Model for the aged debt panel.
 *
 */
public class ModelAgedDebt extends Observable {

	private AccountTableManager thisAccountTableManager;
    private DCSTableModel agedDebtTM=new DCSTableModel();

    public void generateAgedDebtTM(Customer cust){
                thisAccountTableManager = new AccountTableManager();
				thisAccountTableManager.setCustomer(cust);
                // The table model is taken from buildAgedDebtTM before setAgeDebtTable runs. A
                // SQLException is rethrown unchecked, so observers are not notified when it fails.
                agedDebtTM=thisAccountTableManager.buildAgedDebtTM();
                try
                {
                    thisAccountTableManager.setAgeDebtTable();
                }
                catch (SQLException e)
                {
                  throw new RuntimeException("Failed to build aged debt for ModelAgedDebt",e);
                }

                setAgedDebtTM(agedDebtTM);    // setting the aged debt TM and calling notify observers()
				// java.util.Observable skips notifyObservers unless setChanged has been called
				// first.
				setChanged();
				notifyObservers();
    }
    public DCSTableModel getAgedDebtTM() {
        return agedDebtTM;
    }
    public void setAgedDebtTM(DCSTableModel agedDebtTM) {
        this.agedDebtTM = agedDebtTM;
    }
	public boolean isEmpty() {
		return agedDebtTM.getRowCount() == 0;
	}
}
