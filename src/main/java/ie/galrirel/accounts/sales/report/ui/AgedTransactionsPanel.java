/*
 * Enquiry panel for detailed aged debt, offering one depot selector that starts with an "All"
 * entry. getEnquiryProcess creates the process once and then reuses it. prepareProcess passes the
 * chosen depot code to that process, and getReport builds a report from the process's table model
 * and map. Both prepareProcess and getReport use the process field, so getEnquiryProcess must be
 * called before them.
 */
package ie.galrirel.accounts.sales.report.ui;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.report.process.ProcessAgedTransactions;
import ie.galrirel.accounts.sales.report.rpt.AgedTransactionsReport;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.GridBagLayout;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;

public class AgedTransactionsPanel extends javax.swing.JPanel implements IEnquiry
{
	private ProcessAgedTransactions thisProcess;
	private AgedTransactionsReport rpt;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

	private javax.swing.JComboBox cmbDepot;
	private DCSComboBoxModel depotCBM = new DCSComboBoxModel();
	private javax.swing.JLabel jLabel1;
	
	public AgedTransactionsPanel()
	{

		initComponents();
		init();
		// getReport replaces this report, so this instance only gives the field a value before the
		// first query.
		rpt = new AgedTransactionsReport();
	}
	
	private void init()
	{
		depotCBM = Depot.getCBM();
		// Index 0 becomes "All" with a null shadow. The code below tests for an index above 0
		// before casting the shadow to Depot.
		depotCBM.insertElementAt("All", null, 0);
		cmbDepot.setModel(depotCBM);
		cmbDepot.setSelectedIndex(0);
		
	}

	public DCSReportJfree8 getReport() 
	{
		// A fresh report on each call keeps a depot property added for an earlier selection off a
		// later all-depots report.
		rpt = new AgedTransactionsReport();
		// If getEnquiryProcess has not yet created the process, this dereferences a null field.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		
		// The depot property is added only when a specific depot is chosen, so all-depots reports
		// carry just the company name.
		if(cmbDepot.getSelectedIndex() > 0)
		{// Add properties to report to feedback options selected
			rpt.addProperty("Depot", ((Depot)depotCBM.getSelectedShadow()).getDescr());
		}
		
		return rpt;
	}

	public String getEnquiryName() 
	{
		return "Detailed Aged Debt";
	}
	
	public void prepareProcess() 
	{
		if( cmbDepot.getSelectedIndex() > 0 ) // only set if not all
		{
			// When "All" is selected, no depot value is set on the process here.
			thisProcess.setInt("depot", ((Depot)depotCBM.getSelectedShadow()).getCod());
		}
	}
	
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// The process is built lazily on first request and kept, so later calls get the same
		// instance and its settings.
		if(thisProcess == null)
		{
			thisProcess = new ProcessAgedTransactions();		
		}
		return thisProcess;
	}

	public JComponent getGUI() 
	{
		return this;
	}
	
	/**
	 * This enquiry takes no action on multi-document requests.
	 */
	public void handleMultiDocuments(int typ, int[] rows)
	{
	}
	
	private void initComponents()
	{
		// The label sits in column 0 and the combo in column 1, both on row 0. Each keeps to the
		// west edge of its cell.
		cmbDepot = new javax.swing.JComboBox<String>();
		jLabel1 = new javax.swing.JLabel();
		setLayout(new GridBagLayout());

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		add(cmbDepot, gridBagConstraints);

		jLabel1.setText("Depot");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(14, 5, 9, 0);
		add(jLabel1, gridBagConstraints);
		
	};
}
