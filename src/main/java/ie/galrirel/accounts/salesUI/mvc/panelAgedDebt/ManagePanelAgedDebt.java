package ie.galrirel.accounts.salesUI.mvc.panelAgedDebt;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.BusinessProcess;

/**
 * Stuff to manage UI elements of Aged Debt.
 * Hiding panel etc...
 *
 */
public class ManagePanelAgedDebt {

	private PanelAgedDebt panelAgedDebt;
	private Customer thisCustomer;
	private BusinessProcess myProcess;

	public ManagePanelAgedDebt(PanelAgedDebt panelAgedDebt, BusinessProcess thisBusinessProcess) {

		super();
		this.panelAgedDebt = panelAgedDebt;
		myProcess =  thisBusinessProcess;
		// The customer is read once here. Later changes to the process's customer are not seen by
		// this class.
		thisCustomer = myProcess.getCustomer();

	}

	public void showOrHidePanelAgedDebt() {


		// With no customer, the panel is left exactly as it was.
		if(thisCustomer == null) return;
		showPanelAgedDebt(okToShowPanelAgedDebt());

	}
	
	/**
	 * Needs a non-null customer. The panel shows only for a non-cash customer when the process
	 * does not ask to hide it.
	 */
	public boolean okToShowPanelAgedDebt(){
//		 Don't show aged debt panel for cash customer
		if ((!thisCustomer.equals(SystemInfo.getDepot().getDefaultCashCust()))
				&& !myProcess.hideBDEAgedDebtPanel()) {
			
			return true;
		} else
			
		return false;
		
	}

	/**
	 * Show or hide the Aged Debt Panel, and load the customer unless
	 * it is the default depot cash customer.
	 * @param show
	 */
	private void showPanelAgedDebt(boolean show) {
		
		
		panelAgedDebt.setVisible(show);
		
		// The customer is still loaded when the process hides the panel, but never for the cash
		// customer.
		if (!thisCustomer.equals(SystemInfo.getDepot().getDefaultCashCust())) {
		panelAgedDebt.setCustomer(thisCustomer); 
		} 
	}
	

	private void loadPanelAgedDebt() {
		
		LoadPanelAgedDebtInBackground loadPanelAgedDebtInBackground = new LoadPanelAgedDebtInBackground();
		loadPanelAgedDebtInBackground.go();
		
	}
	
	private class LoadPanelAgedDebtInBackground extends DCSSwingWorker {

		
		public Object nonGui() {
			panelAgedDebt.setCustomer(thisCustomer);  
			return null;
		}
		
	}
}
