/*
 * Builds a two-step Swing wizard for reconciling or reviewing a bank account, choosing one of four
 * processing objects by mode and wiring the step panels to it as property-change listeners. The
 * constructor initialises the process, wraps its transactions in a table model whose column set
 * depends on the mode, and hands that model to the step-two panel. Editing in that table is
 * limited to one column and decided per row by the mode's rule. Finishing runs the process and
 * previews a PDF report off the GUI thread, then fires a "finish" event; cancel fires a "cancel"
 * event.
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

public class BankReconciliationWizard extends AbstractWizard
{
	/**
	 * Chosen once in the constructor by mode; the table model, the edit rules and the Finish
	 * worker all read from it.
	 */
	private BankReconciliationInterface process = null;

	/**
	 * Only set in the two normal modes; in the review modes panel1 stays null.
	 */
	private BankReconciliationWizardStep1Panel panel1 = null;
	private BankReconciliationWizardStep2Panel panel2 = null;

    public static final int NORMAL_MODE				= 0;
	public static final int REVIEW_MODE				= 1;
	public static final int NORMAL_SIMPLE_MODE  	= 2;
	public static final int REVIEW_SIMPLE_MODE  	= 3;

	/**
	 * Holds one of the four mode constants; every switch in this class treats any other value as
	 * NORMAL_MODE.
	 */
	public int mode = NORMAL_MODE;

	/**
	 * With no argument the wizard opens in review mode, not normal mode.
	 */
	public BankReconciliationWizard()
	{
		this(REVIEW_MODE);
	}
	
	public BankReconciliationWizard(int mode)
	{
		super("Bank Reconciliation Wizard");
		this.mode = mode;
		
		BankReconciliationWizardStep1 step1 = new BankReconciliationWizardStep1();	
		BankReconciliationWizardStep2 step2 = new BankReconciliationWizardStep2(mode);
		
		//choose a process based on selection mode
		switch ( mode ) 
		{		
		// Review modes wire only the step-two panel, since step one is never shown, and rename the
		// wizard.
		case REVIEW_MODE :
			name = "Review Bank Reconciliation";

			process = new ProcessReviewBankReconciliation();
			
			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();			
			process.addPropertyChangeListener(panel2);			
			break;

		case NORMAL_SIMPLE_MODE :
			process = new ProcessBankReconciliationSimple();

			step1.setWizard(this);
			panel1 = (BankReconciliationWizardStep1Panel)step1.getPanel();			
			process.addPropertyChangeListener(panel1);

			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();			
			process.addPropertyChangeListener(panel2);			
			break;

		case REVIEW_SIMPLE_MODE :
			name = "Review Bank Reconciliation";

			process = new ProcessReviewBankReconciliationSimple();

			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();			
			process.addPropertyChangeListener(panel2);			
			break;
			
		case NORMAL_MODE :
		default :
			process = new ProcessBankReconciliationImpl();

			step1.setWizard(this);
			panel1 = (BankReconciliationWizardStep1Panel)step1.getPanel();			
			process.addPropertyChangeListener(panel1);

			step2.setWizard(this);
			panel2 = (BankReconciliationWizardStep2Panel)step2.getPanel();			
			process.addPropertyChangeListener(panel2);			
			break;
		}
		
		
		
		// Initialisation runs before the table model and the step-one panel read transactions and
		// the closing balance from the process.
		process.initialise();	
		
		//build a data model with the columns required for the selection mode
		BeanTableModel model =  new BeanTableModel(
				process.getTransactions(), 
				BankReconciliationWizardStep2.getColumns(mode));
		
		model.setEditorManager(new TableModelEditorManager() {
			@Override
			public boolean isCellEditable(int row, int column, TableModel source)	{
				// Column index 5 is the only editable column; for it the bean behind the row is
				// tested with the current mode's rule.
				if(column == 5) {
					NominalTransaction myTrans = (NominalTransaction)model.getBean(row);
					return canBeEdited(myTrans);
				}
				return false;
			}	  
		});
		
		// panel2 is assigned in every branch of the first switch, so it is set by the time the
		// model is handed over.
		panel2.setModel(model);
		
		//set the array of steps required for the different step running list
		Step[] steps = new Step[2];		
		switch ( mode ) 
		{
		case REVIEW_MODE :
		case REVIEW_SIMPLE_MODE :			
			// Review modes have no step one, so both slots hold step two and the wizard starts
			// straight on it.
			steps[0] = step2;
			steps[1] = step2;
			break;
			
		case NORMAL_SIMPLE_MODE :
		case NORMAL_MODE :
		default :			
			// Step one starts with the process's closing balance and the system operating date as
			// its statement date.
			BankReconciliationWizardStep1Panel panel = (BankReconciliationWizardStep1Panel)step1.getPanel();
			panel.setClosingBalance(process.getClosingBalance());
			panel.setStatementDate(SystemInfo.getOperatingDate());
			
			steps[0] = step1;
			steps[1] = step2;
			break;
		}
		setSteps(steps);		
	}
	

	/**
	 * Simple modes judge a row by its cleared date against the statement date; the others ask the
	 * transaction itself, passing the bank reconciliation's getNsuk value.
	 */
	private boolean canBeEdited(NominalTransaction myTrans){
		switch ( mode ) 
		{
		case REVIEW_SIMPLE_MODE :
		case NORMAL_SIMPLE_MODE :
			return canBeEditedSimple(myTrans);
			
		case REVIEW_MODE :
		case NORMAL_MODE :
		default :			
			return canBeEditedComplex(myTrans);		
		}		
	}
	
	private boolean canBeEditedComplex(NominalTransaction myTrans){
		if(myTrans.canBeCleared(process.getBankRec().getNsuk())){
			return true;
		}
		return false;
	}
	
	/**
	 * A row with no cleared date is always editable; otherwise it is locked only when Day.isAfter
	 * reports the cleared day after the statement day, so with a statement date of 31 March a row
	 * cleared 2 April is read-only.
	 */
	private boolean canBeEditedSimple(NominalTransaction myTrans){
		NltransExt nltransExt = myTrans.getNltransExt();
		if(nltransExt.isnullDateCleared()){
			return true;
		}
		Day dateClearedDay = new Day(nltransExt.getDateCleared());
		if(dateClearedDay.isAfter(new Day(process.getStatementDate()))){
			return false;
		}
		return true;
	}

	private NltransExt getNltransExt(NominalTransaction transaction){
		NltransExt nltransExt;
		try{
			nltransExt = NltransExt.findbyPK(transaction.getTransNo());
		} catch (JDataNotFoundException e) {
			nltransExt = new NltransExt();
			nltransExt.setNltransNo(transaction.getTransNo());
		}
		return nltransExt;
	}
	
	private void hideUnneededComponents(){
		panel2.getBtnLoadUnclearedTransactions().setVisible(false);	
	}
	
	public BankReconciliationInterface getProcess() {
		return process;
	}

	/**
	 * Fire a cancel property change event
	 */
	public void cancel() 
	{
		firePropertyChange( new PropertyChangeEvent(this, "cancel", false, true) );
	}
	



	/**
	 * Runs the reconciliation and the report off the event thread in nonGui, then announces
	 * completion from postGui.
	 */
	public class Finish extends DCSSwingWorker
	{
		public Void nonGui()
		{			
			process.process();

			// Report parameters: the account as code and description joined by " - ", the
			// statement date, both balances and the company name.
			Map parameters = new LinkedMap();
			parameters.put("Account", process.getBankAccount().getCod()+" - "+process.getBankAccount().getDescription());
			parameters.put("Statement date", process.getStatementDate());
			parameters.put("Opening balance", process.getOpeningBalance());
			parameters.put("Closing balance", process.getClosingBalance());
			parameters.put("CompanyName", Company.loadCompany().getNam());
			
			// The report is built from the step-two table after process() has run.
			new BankReconciliationReport(panel2.getTable(), parameters).previewPDF();
			
			return null;
		}
		
		
		public void postGui()
		{
			// The event source is the outer wizard, not the worker, so listeners registered on the
			// wizard receive it.
			firePropertyChange( new PropertyChangeEvent(BankReconciliationWizard.this, "finish", false, true) );			
		}
	}

	
	public void finish() 
	{
		Finish finish = new Finish();
		// The worker is registered for progress before go() so progress reported during process()
		// can reach it.
		process.addProgressListener(finish);
		finish.go();
	}
}
