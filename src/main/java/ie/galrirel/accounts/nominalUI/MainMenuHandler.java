/*
 * Maps main-menu commands to nominal-ledger screens. Each fire method builds the matching internal
 * frame and shows it, either through the frame's own showMe or by adding it to the desktop pane
 * given to the constructor, centring it and selecting it. fireProcEOM runs Nominal.peformEndMonth
 * only after the user confirms.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSUtils;

import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;

public class MainMenuHandler {

	/**
	 * The desktop that frames opened without a showMe call are added to and centred in.
	 */
	private JDesktopPane desktop = null;

	private static Logger logger = Logger.getLogger("JData");

	/**
	 * Constructor takes a handle to the main JDesktopPane
	 * @param desk
	 */
	public MainMenuHandler(JDesktopPane desk) {
		desktop = desk;
	}

	/**
	 * New Tree
	 */
	public void fireNewTree() {
		ifrmNewTree ifrm = new ifrmNewTree();
		ifrm.showMe();
	}

	public void fireNewJournal() {
	}

	public void fireViewTree() {
	}

	/**
	 * View Batches
	 */
	public void fireViewBatches() {
		ifrmBatchUpdate batches =  new ifrmBatchUpdate();
		batches.showMe();
	}

	/**
	 * View Parameters
	 */
	public void fireViewParams() {
		// The frame is made visible, added to the desktop, centred, then selected, and the nominal
		// transaction, standing order and bank reconciliation frames open with the same four
		// steps. A veto of the selection is ignored, so the frame stays open but unfocused.
		ifrmParameters parameters =  new ifrmParameters();
		parameters.setVisible(true);
		desktop.add(parameters);
		DCSUtils.centreMe(desktop, parameters);
		try {parameters.setSelected(true);
  		} catch (PropertyVetoException e) {}
	}

	public void fireViewSources() {
		ifrmSources.newIFrame().showMe();
	}

	public void fireViewCCs() {
		ifrmCostCentres.newIFrame().showMe();
	}

	public void fireRepJournals() {
		ifrmTrialBalance.newIFrame().showMe();
	}

	public void fireRepTBalance() {
		ifrmTrialBalance.newIFrame().showMe();
	}

	public void fireRepNominalDets() {
		ifrmPrintNominalTransactions trans =  new ifrmPrintNominalTransactions();
		trans.setVisible(true);
		desktop.add(trans);
		DCSUtils.centreMe(desktop, trans);
		try {trans.setSelected(true);
  		} catch (PropertyVetoException e) {}
	}

	/**
	 * Process End of Month
	 */
	public void fireProcEOM() {
		// Cancel returns without touching the ledger. OK runs the end-of-month routine directly on
		// the calling thread.
		if (!Helper.msgBoxOKCancel(desktop, "Press OK to proceed and process the End of Month"
							, "Confirm"))
			return;
			
		Nominal.peformEndMonth();
	}

	public void fireBankingSOs() {
		ifrmStandingOrders sorder =  new ifrmStandingOrders();
		sorder.setVisible(true);
		desktop.add(sorder);
		DCSUtils.centreMe(desktop, sorder);
		try {sorder.setSelected(true);
  		} catch (PropertyVetoException e) {}

	}

	public void fireBankRec() {
		ifrmBankReconciliation brec =  new ifrmBankReconciliation();
		brec.setVisible(true);
		desktop.add(brec);
		DCSUtils.centreMe(desktop, brec);
		try {brec.setSelected(true);
  		} catch (PropertyVetoException e) {}
	}


}
