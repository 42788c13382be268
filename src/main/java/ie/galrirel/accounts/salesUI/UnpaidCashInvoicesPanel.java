/*
 * Collects a date range and an optional operator for the unpaid cash invoice enquiry, hands them
 * to a ProcessUnpaidCashInvoices, and wraps the process results in an UnpaidCashInvoicesReport.
 * getEnquiryProcess creates the process lazily, so it must be called before prepareProcess or
 * getReport, which both use it. prepareProcess reads the widgets afresh on each call and passes
 * the values on as read.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.OperatorComparable;
import ie.galrirel.accounts.sales.ProcessUnpaidCashInvoices;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.report.UnpaidCashInvoicesReport;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This panel is used to display parameters before generating unpaid cash invoice printout
 * 
 *
 *
 */
public class UnpaidCashInvoicesPanel extends JPanel implements IEnquiry{
	
	/**
	 * Null until getEnquiryProcess first runs.
	 */
	private ProcessUnpaidCashInvoices thisProcess;
	private UnpaidCashInvoicesReport rpt;
	
	/**
	 * Constructor.
	 * 
	 *
	 */
	public UnpaidCashInvoicesPanel(){
		super();
		initComponents();
		// Resolves the Operator class once and caches it in the static operatorClass. The combo
		// lists operators by username and orders them with OperatorComparable.
		operator.init(this.operatorClass == null ? (this.operatorClass = loadClass("ie.galrirel.accounts.common.Operator")) : this.operatorClass, new String[]{"username"}, new OperatorComparable(), true);
		
		rpt = new UnpaidCashInvoicesReport();
	}
	
	
	public DCSReportJfree8 getReport(){

		// Refreshes the reused report from the process on each call, so it shows the most recent
		// run.
		rpt.setTableModel(thisProcess.getTM());
		
		rpt.setMap(thisProcess.getMap());

		return rpt;
	}

	
	public String getEnquiryName() {
		return "Unpaid Cash Invoices";
	}

	
	public void prepareProcess() {
		//gather up params from ui
			
		Date from = dateFrom.getDate();
		Date to = dateTo.getDate();
		
		// With no selection, op stays null and is passed on as the report_operator value.
		Object o = operator.getSelectedItem();
		Operator operator = null;
		String op = null;
		if (o != null){
			operator = (Operator)o;
			op = operator.getUsername();
		}
		
		// Writes the gathered parameters to standard output as the from date, the to date and then
		// the username or null, separated by spaces.
		System.out.println(new StringBuffer().append(from).append(" ").append(to).append(" ").append(op).toString());
		
		//now set process params
		
		thisProcess.setDate("date_from", from);
		thisProcess.setDate("date_to", to);
		thisProcess.setString("report_operator", op);

	}

	
	public AbstractEnquiryProcess getEnquiryProcess() {
		// Creates the process once; later calls return the same instance, so the parameters set by
		// prepareProcess land on the process that getReport reads.
		if (thisProcess == null){
			thisProcess = new ProcessUnpaidCashInvoices();
		}
		return thisProcess;
	}

	
	public JComponent getGUI() {
		return this;
	}
	

    /**
     * Lays out a two-column grid, with labels in column 0 anchored east and inputs in column 1.
     * The rows are from date (0), to date (1) and operator (2), and only the operator combo
     * stretches horizontally.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        dateFrom = new ie.galrirel.common.DatePicker();
        dateTo = new ie.galrirel.common.DatePicker();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        operator = new ie.galrirel.accounts.common.OmniCombo();
        jlabel3 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(dateFrom, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(dateTo, gridBagConstraints);

        jLabel1.setText("From date:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints);

        jLabel2.setText("To date:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jLabel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(operator, gridBagConstraints);

        jlabel3.setText("Operator:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        add(jlabel3, gridBagConstraints);

    }

    private ie.galrirel.common.DatePicker dateFrom;
    private ie.galrirel.common.DatePicker dateTo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jlabel3;
    private ie.galrirel.accounts.common.OmniCombo operator;

	
	public void handleMultiDocuments(int typ, int[] rows) {
		//not implemented		
	}

	/**
	 * Static cache for the Operator class, filled by the first panel constructed and reused by
	 * every later one.
	 */
	static Class operatorClass;

	/**
	 * Looks up a class by name and rethrows ClassNotFoundException as a NoClassDefFoundError with
	 * the original exception as the cause.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		}catch (ClassNotFoundException naze) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(naze);
           }

    }
	
}
