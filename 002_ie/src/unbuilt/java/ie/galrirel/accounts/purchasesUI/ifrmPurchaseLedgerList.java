/*
 * Collects report parameters for a purchase ledger printout and shows the resulting report. The
 * user picks a from and a to supplier, a comparison operator and a balance. Run copies these into
 * a ProcessTransactionEnquiry, feeds its table model to a new rptPurchaseLedgerDetails held in
 * rpt, and enables the report icon panel. That panel gets the report by asking the inner
 * MyReportable, which returns rpt. Until the first run rpt is null, so init keeps the icon panel
 * disabled.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchases.ProcessTransactionEnquiry;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.rptPurchaseLedgerDetails;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * Prints A Complete Purchase Ledger
 */
public class ifrmPurchaseLedgerList extends DCSInternalFrame
{
	/**
	 * Report source given to the icon panel in init. It reads rpt each time it is asked, so it
	 * always yields the report from the latest run.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Key under which this frame is registered for reuse; getStringKey returns it too.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmPurchaseLedgerList";
	/**
	 * Null until handleRun first builds a report, then replaced by a fresh report on every run.
	 */
	private DCSReportJfree8 rpt = null;

	/** Creates new form ifrmPurchaseLedgerList */
	public ifrmPurchaseLedgerList()
	{
		// The components must exist before init links the address beans and the report panel to
		// them.
		initComponents();
		this.setPreferredSize(480, 250);
		init();
	}

	/**
	 * If an instance of the frame already exists then reuse that one
	 * 
	 * @return the form
	 */
	public static ifrmPurchaseLedgerList newIFrame()
	{
		// A non-null result is an already open frame of this type, returned unchanged with the
		// parameters it currently holds.
		ifrmPurchaseLedgerList ifrm =
				(ifrmPurchaseLedgerList) reuseFrame(PAGENAME);
		return (ifrm == null ? new ifrmPurchaseLedgerList() : ifrm);
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	/**
	 * Builds the layout. The content pane stacks the toolbar (row 0), a separator (row 1), the
	 * parameter panel (row 2, which takes all spare space through its weights) and the Close
	 * button (row 3).
	 */
	private void initComponents()
	{
		toolbar = new JToolBar();
		reporting = new PanelReportIcons();
		panelParams = new JPanel();
		lblFromSupplier = new JLabel();
		beanSupplier = new beanSupplierSearch();
		beanAddress = new beanNameAddress();
		panelBalance = new JPanel();
		comboCompare = new JComboBox();
		ftxtBalance = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		btnRun = new JButton();
		beanToSupplier = new beanSupplierSearch();
		beanToAddress = new beanNameAddress();
		lblToSupplier = new JLabel();
		btnCancel = new JButton();
		jSeparator91 = new JSeparator();
		getContentPane().setLayout(new GridBagLayout());
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Print Purchase Ledger");
		toolbar.setFloatable(false);
		toolbar.add(reporting);
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(toolbar, gridBagConstraints);
		// In the parameter grid, columns 0 and 2 hold the From and To labels and columns 1 and 3
		// hold the supplier searches, with their address beans below in row 1. Rows 2 and 3 hold
		// the balance panel across columns 1 and 2, with Run beside it in column 3.
		panelParams.setLayout(new GridBagLayout());
		panelParams.setBorder(BorderFactory.createTitledBorder(null,
				"Report Parameters", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", 0,
						11)));
		lblFromSupplier.setFont(new java.awt.Font("Dialog", 0, 11));
		lblFromSupplier.setText("From Supplier :");
		lblFromSupplier.setFocusable(false);
		lblFromSupplier.setPreferredSize(new Dimension(72, 15));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(8, 0, 5, 10);
		panelParams.add(lblFromSupplier, gridBagConstraints);
		beanSupplier.setMaximumSize(new Dimension(150, 20));
		beanSupplier.setMinimumSize(new Dimension(150, 20));
		// Tabbing out of the From supplier search jumps straight to Run, skipping the To supplier
		// and the balance fields.
		beanSupplier.setNextFocusableComponent(btnRun);
		beanSupplier.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(8, 0, 5, 5);
		panelParams.add(beanSupplier, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 3, 5);
		panelParams.add(beanAddress, gridBagConstraints);
		panelBalance.setLayout(new GridBagLayout());
		panelBalance.setBorder(BorderFactory
				.createTitledBorder(null, "Balance",
						TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, new java.awt.Font(
								"Dialog", 0, 11)));
		comboCompare.setFont(new java.awt.Font("Dialog", 0, 11));
		// Each entry starts with a two-character operator, padded with a space where the symbol is
		// one character, and handleRun cuts that prefix off the front.
		comboCompare.setModel(new DefaultComboBoxModel(new String[]
		{ "<> Not Equal To", ">  Greater Than", "<  Less Than", "=  Equal To" }));
		comboCompare.setMaximumSize(new java.awt.Dimension(150, 20));
		comboCompare.setMinimumSize(new java.awt.Dimension(150, 20));
		comboCompare.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		panelBalance.add(comboCompare, gridBagConstraints);
		ftxtBalance.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxtBalance.setMaximumSize(new java.awt.Dimension(150, 20));
		ftxtBalance.setMinimumSize(new java.awt.Dimension(150, 20));
		ftxtBalance.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		panelBalance.add(ftxtBalance, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panelParams.add(panelBalance, gridBagConstraints);
		btnRun.setFont(new java.awt.Font("Dialog", 0, 11));
		btnRun.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		btnRun.setText("Run");
		btnRun.setMargin(new Insets(2, 4, 2, 4));
		btnRun.setMaximumSize(new Dimension(55, 20));
		btnRun.setMinimumSize(new Dimension(55, 20));
		btnRun.setPreferredSize(new Dimension(55, 20));
		btnRun.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnRunActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		// Anchored bottom-left in its cell so Run lines up with the lower row of the two-row
		// balance panel.
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.insets = new Insets(0, 7, 2, 0);
		panelParams.add(btnRun, gridBagConstraints);
		beanToSupplier.setMaximumSize(new Dimension(150, 20));
		beanToSupplier.setMinimumSize(new Dimension(150, 20));
		beanToSupplier.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(8, 0, 5, 5);
		panelParams.add(beanToSupplier, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 3, 5);
		panelParams.add(beanToAddress, gridBagConstraints);
		lblToSupplier.setText("To Supplier :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(8, 0, 5, 10);
		panelParams.add(lblToSupplier, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(panelParams, gridBagConstraints);
		btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		btnCancel.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnCancel.setText("Close");
		btnCancel.setMaximumSize(new Dimension(80, 20));
		btnCancel.setMinimumSize(new Dimension(80, 20));
		btnCancel.setPreferredSize(new Dimension(80, 20));
		btnCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(8, 0, 8, 0);
		getContentPane().add(btnCancel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints);
		pack();
	}

	private void btnRunActionPerformed(java.awt.event.ActionEvent evt)
	{
		handleRun();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		dispose();
	}

	/**
	 * Must run after initComponents, since every line here uses a component created there.
	 */
	private void init()
	{
		// Ties each name and address bean to its own supplier search: From to From and To to To.
		beanAddress.setAttached(beanSupplier);
		beanToAddress.setAttached(beanToSupplier);
		// Starts the balance at zero, so the BigDecimal cast in handleRun has a value before the
		// user types anything.
		ftxtBalance.setValueNF(BigDecimal.valueOf(0));
		reporting.setReportSource(reportable);
		// Disabled because the reportable would hand back a null report before the first run.
		reporting.setEnabled(false);
	}

	/**
	 * Reads the parameters, runs the enquiry and previews the result. Both suppliers are passed on
	 * exactly as the search beans return them, without any checks here.
	 */
	private void handleRun()
	{
		String op = (String) comboCompare.getSelectedItem();
		Supplier supplier = beanSupplier.getSupplier();
		Supplier to_supplier = beanToSupplier.getSupplier();
		// Returns without running anything when the combo has no selection.
		if (op == null)
			return;

		// Keeps the first two characters. "<> Not Equal To" gives "<>", while ">  Greater Than"
		// gives "> " with a trailing space, and the "<" and "=" entries give "< " and "= " the
		// same way.
		op = op.substring(0, 2); // Extract operator from combo

		// The cast relies on the field holding a BigDecimal, which its BigDecimal format and the
		// zero set in init provide.
		BigDecimal amt = (BigDecimal) ftxtBalance.getValue();

		// Pass parameters to trans ledger
		ProcessTransactionEnquiry tran = new ProcessTransactionEnquiry();
		tran.setSupplier(supplier);
		tran.setToSupplier(to_supplier);
		tran.setOutstanding(amt);
		tran.setOutstandingOp(op);
		// Both are set to null explicitly on every run.
		tran.setPaymentProcessed(null);
		tran.setPassed(null);

		// Get tm for report
		rpt = new rptPurchaseLedgerDetails();
		rpt.setTableModel(tran.runTransactionEnquiry());
		// Enabled only once rpt holds a report, then previewed at once through the same panel the
		// user can use again later.
		reporting.setEnabled(true);
		reporting.previewReport();
	}

	/**
	 * Adapter that lets the icon panel fetch the current report each time it needs one, rather
	 * than keeping a reference of its own.
	 */
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			return rpt;
		}
	}

	/**
	 * Components created in initComponents; init also links the supplier and address beans
	 * together.
	 */
	private JButton btnCancel;
	private JButton btnRun;
	private JComboBox comboCompare;
	private FocusFormattedTextField ftxtBalance;
	private JSeparator jSeparator91;
	private JLabel lblFromSupplier;
	private JLabel lblToSupplier;
	private JPanel panelBalance;
	private JPanel panelParams;
	private PanelReportIcons reporting;
	private JToolBar toolbar;
	private beanNameAddress beanAddress;
	private beanSupplierSearch beanSupplier;
	private beanNameAddress beanToAddress;
	private beanSupplierSearch beanToSupplier;
}
