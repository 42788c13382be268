/*
 * Builds the bank reconciliation wizard in one of two modes and connects a shared reconciliation
 * process to the step panels as property change listeners. The constructor picks the process class
 * by mode, initialises it, binds its transaction list to the step 2 table through a bean table
 * model, and then sets the steps in order. The steps reach the same process later through
 * getProcess. Finishing runs the process on a background worker, previews a PDF report built from
 * the step 2 table, and then fires a "finish" property change, while cancelling only fires
 * "cancel".
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationInterface;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationReport;
import ie.galrirel.accounts.nominal.bankrec.ProcessBankReconciliationImpl;
import ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliation;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep1Panel;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import javax.swing.table.TableModel;

public class BankReconciliationWizard extends AbstractWizard
{
	/**
	 * Both steps share this process through getProcess. The constructor sets it in every branch,
	 * so it is not null once construction ends.
	 */
	private BankReconciliationInterface process = null;
	private BankReconciliationWizardStep1Panel panel1 = null;
	private BankReconciliationWizardStep2Panel panel2 = null;
	
	/**
	 * Any mode value other than REVIEW_MODE falls into the default branches below, so it behaves
	 * as NORMAL_MODE.
	 */
	public static final int NORMAL_MODE = 0;
	public static final int REVIEW_MODE = 1;
	
	
	/**
	 * With no argument the wizard opens in review mode, not normal mode.
	 */
	public BankReconciliationWizard()
	{
		this(BankReconciliationWizard.REVIEW_MODE);
	}
	
	
	public BankReconciliationWizard(int mode)
	{
		super("Bank Reconciliation Wizard");
		
		BankReconciliationWizardStep1 step1 = new BankReconciliationWizardStep1();
		BankReconciliationWizardStep2 step2 = new BankReconciliationWizardStep2(mode);
		
		// In normal mode both panels listen to the process. In review mode only panel2 is fetched
		// and registered, so panel1 stays null.
		switch(mode)
		{
		case BankReconciliationWizard.REVIEW_MODE:
			
			//Use the review process for this WIZARD. This is an overridden process of the 
			//current wizards default process. 
			name = "Review Bank Reconciliation";
			process = new ProcessReviewBankReconciliation();

			//In review mode the wizard starts on step 2
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel) step2.getPanel();
			//The panel listens for changes on the process
			process.addPropertyChangeListener(panel2);

			//Load the most recent bank rec for the selected bank account
			panel2.loadInitialBankRec();			
			
			hideUnneededComponents();
			
			break;
			
		case BankReconciliationWizard.NORMAL_MODE:
			
		default :
			process = new ProcessBankReconciliationImpl();

			//The panels listen for changes on the process
			step1.setWizard(this);
			panel1 = (BankReconciliationWizardStep1Panel) step1.getPanel();
			process.addPropertyChangeListener(panel1);
			
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel) step2.getPanel();
			process.addPropertyChangeListener(panel2);
			
			break;
		}		
					
		// Listeners are registered before this call, so any changes it fires reach the panels. It
		// also has to come before getTransactions is read for the table model.
		process.initialise();
		
		BeanTableModel model = new BeanTableModel(process.getTransactions(), BankReconciliationWizardStep2.getColumns());
		model.setEditorManager(new TableModelEditorManager()
		{
			public boolean isCellEditable(int row, int column, TableModel source)
			{
				// Only index 4 is editable. That is the fifth entry put into getColumns,
				// "Cleared", so the user can tick transactions but cannot change the other fields.
				if (column == 4)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		});

		//Set the model to the panel
		panel2.setModel(model);
			
		//Set up this wizards steps
		Step[] steps = new Step[2];
		
		// In review mode both slots hold step 2, so step 1 is never shown. In normal mode the step
		// 1 panel is first seeded with the closing balance and statement date that the process
		// holds after initialise.
		switch(mode)
		{
		case BankReconciliationWizard.REVIEW_MODE:
			steps[0] = step2;
			steps[1] = step2;
			break;
			
		case BankReconciliationWizard.NORMAL_MODE:
		
		default :
			BankReconciliationWizardStep1Panel panel = (BankReconciliationWizardStep1Panel) step1.getPanel();
			panel.setClosingBalance(process.getClosingBalance());
			panel.setStatementDate(process.getStatementDate());		
			
			steps[0] = step1;
			steps[1] = step2;
			
			break;
		}
					
		//Assign the steps for this wizard
		setSteps(steps);
	}
	
	
	private void hideUnneededComponents()
	{
	}


	public BankReconciliationInterface getProcess()
	{
		return this.process;
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.wizard.AbstractWizard#cancel()
	 */
	@Override
	public void cancel()
	{
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
	}
	
	@Override
	public void finish()
	{
		// The worker is added as a progress listener before go starts it, so progress from
		// process.process() can reach it.
		Finish finish = new Finish();
		process.addProgressListener(finish);
		finish.go();
	}



	public class Finish extends DCSSwingWorker
	{
		@Override
		public Void nonGui()
		{
			// The process runs first, so the report parameters read below reflect the state it
			// leaves behind.
			process.process();

			final Map parameters = new LinkedMap();
			parameters.put("Account", process.getBankAccount().getCod() + " - " + process.getBankAccount().getDescription());
			parameters.put("Statement date", process.getStatementDate());
			parameters.put("Opening balance", process.getOpeningBalance());
			parameters.put("Closing balance", process.getClosingBalance());
			parameters.put("CompanyName", Company.loadCompany().getNam());

			// The report is built from the step 2 table, not from the process's list, so it uses
			// the rows as the panel holds them.
			BankReconciliationReport report = new BankReconciliationReport(panel2.getTable(), parameters);
			report.previewPDF();

			return null;
		}

		
		
		/* (non-Javadoc)
		 * @see ie.galrirel.common.DCSSwingWorker#postGui()
		 */
		@Override
		public void postGui()
		{
			// This runs only after nonGui returns, so listeners hear "finish" after the report
			// preview has been requested.
			BankReconciliationWizard.this.firePropertyChange(new PropertyChangeEvent(BankReconciliationWizard.this, "finish", false, true));
		}
	}
}
