/*
 * Runs a two-step bank reconciliation wizard in one of four modes: normal or review, each in a
 * full or a simple variant. The constructor picks the process object for the mode and registers
 * the step panels as its listeners. It then initialises the process and gives the step-2 panel a
 * table model over the process's transactions. Steps reach this shared process through getProcess.
 * Finishing runs the process in a background worker, previews a PDF report of the step-2 table and
 * then fires a "finish" property change.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NltransExt;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationInterface;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationReport;
import ie.galrirel.accounts.nominal.bankrec.ProcessBankReconciliationImpl;
import ie.galrirel.accounts.nominal.bankrec.ProcessBankReconciliationSimple;
import ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliation;
import ie.galrirel.accounts.nominal.bankrec.ProcessReviewBankReconciliationSimple;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep1Panel;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.calc.Day;

import java.beans.PropertyChangeEvent;
import java.util.Map;

import javax.swing.table.TableModel;

public class BankReconciliationWizard
	extends AbstractWizard
{
	private BankReconciliationInterface process;
	private BankReconciliationWizardStep1Panel panel1;
	private BankReconciliationWizardStep2Panel panel2;
	
	
	public static final int NORMAL_MODE = 0;
	public static final int REVIEW_MODE = 1;
	public static final int NORMAL_SIMPLE_MODE = 2;
	public static final int REVIEW_SIMPLE_MODE = 3;
	
	/**
	 * Holds one of the four mode constants; any other value takes the default branches here,
	 * giving the full process, both steps and the complex editability rule.
	 */
	public int mode;
	
	public BankReconciliationWizard()
	{
		// With no argument the wizard opens in review mode.
		this(REVIEW_MODE);
	}

	public BankReconciliationWizard(int mode) 
	{
		super("Bank Reconciliation Wizard");
		this.mode = mode;
		
		Step step1 = new BankReconciliationWizardStep1();
	
		Step step2 = new BankReconciliationWizardStep2(mode);
		
		
		// In the two review modes only step 2 is attached, and its panel loads the initial
		// reconciliation at once; step 1's panel is never wired to the wizard or the process, and
		// only these modes rename the wizard.
		switch(mode)
		{
		case REVIEW_MODE:
			this.name = "Review Bank Reconciliation";
			process = new ProcessReviewBankReconciliation();
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();
			process.addPropertyChangeListener(panel2);
			panel2.loadInitialBankRec();
			break;
		case NORMAL_SIMPLE_MODE:
			process = new ProcessBankReconciliationSimple();
			step1.setWizard(this);
			panel1 = (BankReconciliationWizardStep1Panel)step1.getPanel();
			process.addPropertyChangeListener(panel1);
			
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();
			process.addPropertyChangeListener(panel2);
			break;
		case REVIEW_SIMPLE_MODE:
			this.name = "Review Bank Reconciliation";
			process = new ProcessReviewBankReconciliationSimple();
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();
			process.addPropertyChangeListener(panel2);
			panel2.loadInitialBankRec();
			break;
			
		default:
			process = new ProcessBankReconciliationImpl();
			step1.setWizard(this);
			panel1 = (BankReconciliationWizardStep1Panel)step1.getPanel();
			process.addPropertyChangeListener(panel1);
			
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();
			process.addPropertyChangeListener(panel2);
		}
		process.initialise();
		
		// Columns come from step 2's getColumns for the same mode, so the table and the editor
		// below agree on the column order.
		BeanTableModel model = new BeanTableModel(process.getTransactions(),BankReconciliationWizardStep2.getColumns(mode));
		model.setEditorManager(new TableModelEditorManager(){
			// Index 5 is the sixth entry of getColumns (Date, Reference, Description, Debit,
			// Credit, Cleared), so reordering that map means changing this number; whether a row's
			// cell may change is then decided per mode by canBeEdited.
			public boolean isCellEditable(int row, int column, TableModel source)
			{
				// only the "Cleared" column can be edited
				if(column == 5)
				{
					NominalTransaction myTrans = (NominalTransaction) model.getBean(row);
					return canBeEdited(myTrans);
				}
				return false;
			}
		});
		
		panel2.setModel(model);
		// The array always holds two steps: review modes put step 2 in both slots, while the
		// others first prefill step 1's panel with the process's closing balance and the operating
		// date.
		Step[] steps = new Step[2];
		switch(mode)
		{
		case REVIEW_MODE:
			steps[0] = step2;
			steps[1] = step2;
			break;
		case REVIEW_SIMPLE_MODE:
			steps[0] = step2;
			steps[1] = step2;
			break;
		default:
			BankReconciliationWizardStep1Panel panel = (BankReconciliationWizardStep1Panel) step1.getPanel();
			panel.setClosingBalance(process.getClosingBalance());
			panel.setStatementDate(SystemInfo.getOperatingDate());
			steps[0] = step1;
			steps[1] = step2;
		}
		
		setSteps(steps);
	}

	/**
	 * Both simple modes use the clearing-date rule; every other mode asks the transaction itself.
	 */
	private boolean canBeEdited(NominalTransaction myTrans)
	{
		switch(mode)
		{
		case NORMAL_SIMPLE_MODE:
			return canBeEditedSimple(myTrans);
		case REVIEW_SIMPLE_MODE:
			return canBeEditedSimple(myTrans);
		default:
			return canBeEditedComplex(myTrans);
		}
	}

	private boolean canBeEditedComplex(NominalTransaction myTrans)
	{
		// Delegates to the transaction, passing the nsuk of the process's current bank
		// reconciliation.
		if(myTrans.canBeCleared(process.getBankRec().getNsuk()))
			return true;
		return false;
	}

	

	/**
	 * A row stays editable when it has no cleared date or when that date is not after the
	 * statement date. For example, with a statement date of the 15th, a row cleared on the 10th is
	 * editable and one cleared on the 20th is not.
	 */
	private boolean canBeEditedSimple(NominalTransaction myTrans)
	{
		NltransExt nltransExt = getNltransExt(myTrans);
		
		if(nltransExt.isnullDateCleared())
			return true;
		
		Day dateClearedDay = new Day(nltransExt.getDateCleared());
		
		if(dateClearedDay.isAfter(new Day(process.getStatementDate())))
			return false;
		else
			return true;
	}

	/**
	 * Never returns null: when no extension record exists for the transaction number, a new one
	 * carrying that number is returned instead.
	 */
	private NltransExt getNltransExt(NominalTransaction transaction)
	{
		NltransExt nltransExt = null;
		try {
			nltransExt = NltransExt.findbyPK(transaction.getTransNo());
		} catch (JDataNotFoundException e) {
			nltransExt = new NltransExt();
			nltransExt.setNltransNo(transaction.getTransNo());
		}
		
		return nltransExt;
	}

	private void hideUnneededComponents()
	{
		panel2.getBtnLoadUnclearedTransactions().setVisible(false);
	}

	public BankReconciliationInterface getProcess()
	{
		return process;
	}
	
	
	
	public void cancel()
	{
		// Cancelling only announces "cancel" (false to true) to listeners; nothing in the process
		// is undone here.
		firePropertyChange(new PropertyChangeEvent(this,"cancel",false,true));
	}
	
	public void finish()
	{
		Finish finish = new Finish();
		// The worker is registered for the process's progress before it starts, so progress raised
		// during processing reaches it.
		process.addProgressListener(finish);
		finish.go();	
	}
	
	public class Finish extends DCSSwingWorker
	{
		public Finish()
		{
	
		}
		
		public Void nonGui()
		{
		    // Runs off the event thread. Processing must finish before the report is built,
		    // because the report reads the step-2 table and the process's balances and date.
		    process.process();
		    
			Map parameters = new LinkedMap();
			parameters.put("Account",process.getBankAccount().getCod() + " - " + process.getBankAccount().getDescription());
			parameters.put("Statement date",process.getStatementDate());
			parameters.put("Opening balance",process.getOpeningBalance());
			parameters.put("Closing balance",process.getClosingBalance());
			parameters.put("CompanyName",Company.loadCompany().getNam());
			
			new BankReconciliationReport(panel2.getTable(),parameters).previewPDF();
			
			return null;
		}
	
		public void postGui()
		{
			// The event is fired on the enclosing wizard with the wizard as source, so listeners
			// of the wizard rather than of the worker see "finish".
			BankReconciliationWizard.this.firePropertyChange(new PropertyChangeEvent(BankReconciliationWizard.this,"finish",false,true));
		}
	}
}
