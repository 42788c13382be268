/*
 * Routes the nominal ledger's main-menu actions to the internal frames and routines they open.
 * Some frames open through their own showMe. Others are created here, added to the desktop pane
 * given at construction, centred on it and then selected. End of month runs only after the user
 * confirms in a message box.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.common.DCSUtils;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;

import org.apache.log4j.Logger;

public class MainMenuHandler
{
	/**
	 * Desktop pane given to the constructor. The frames built here are added to it, so it must be
	 * non-null before fireViewParams, fireRepNominalDets, fireBankingSOs or fireBankRec run.
	 */
	private JDesktopPane desktop = null;
	
	private static Logger logger = Logger.getLogger("JData");
	
	public MainMenuHandler(JDesktopPane desk)
	{
		desktop = desk;
	}
	
	public void fireNewTree()
	{
		ifrmNewTree ifrm = new ifrmNewTree();
		ifrm.showMe();
	}
	
	public void fireNewJournal()
	{
	}	
	
	public void fireViewTree()
	{
	}
	
	public void fireViewBatches()
	{
	    ifrmBatchUpdate batches = new ifrmBatchUpdate();
	    batches.showMe();
	}
	
	public void fireViewParams()	
	{
		ifrmParameters parameters = new ifrmParameters();
		parameters.setVisible(true);
		desktop.add(parameters);
		DCSUtils.centreMe(desktop, parameters);		
		// A vetoed selection is swallowed, so the frame stays shown and centred but does not get
		// focus.
		try 
		{ 
			parameters.setSelected(true); 
		} 
		catch (java.beans.PropertyVetoException e) {}		
	}

	public void fireViewSources()	
	{
		ifrmSources.newIFrame().showMe();
	}	

	public void fireViewCCs ()	
	{
		ifrmCostCentres.newIFrame().showMe();
	}

	public void fireRepJournals()
	{
	    ifrmTrialBalance.newIFrame().showMe();
	}

	public void fireRepTBalance()
	{
	    ifrmTrialBalance.newIFrame().showMe();
	}

	public void fireRepNominalDets()
	{
		ifrmPrintNominalTransactions trans = new ifrmPrintNominalTransactions();
 		trans.setVisible(true);
		desktop.add(trans);
		DCSUtils.centreMe(desktop,trans);
		try
		{
			trans.setSelected(true);
		}
		catch (PropertyVetoException e){}		
	}

	public void fireProcEOM()
	{
		// A false result, such as Cancel, returns before any end-of-month work starts.
		if(! Helper.msgBoxOKCancel(desktop,"Press OK to proceed and process the End of Month","Confirm"))
			return;

		Nominal.peformEndMonth();
	}
	
	public void fireBankingSOs()
	{
		ifrmStandingOrders sorder = new ifrmStandingOrders();
		sorder.setVisible(true);
		desktop.add(sorder);
		DCSUtils.centreMe(desktop, sorder);		
		try 
		{ 
			sorder.setSelected(true); 
		} 
		catch (java.beans.PropertyVetoException e) {} 
	}

	public void fireBankRec()
	{
		ifrmBankReconciliation brec = new ifrmBankReconciliation();
		brec.setVisible(true);
		desktop.add(brec);
		DCSUtils.centreMe(desktop, brec);
		try 
		{ 
			brec.setSelected(true); 
		} 
		catch (java.beans.PropertyVetoException e) {} 
	}
}
