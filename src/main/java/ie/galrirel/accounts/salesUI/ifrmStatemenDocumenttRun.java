/*
 * Builds an internal window for choosing the options of a statement run and starts that run in the
 * background. When OK is pressed, handleOK checks the widgets and turns them into plain values.
 * threadedReport then starts a worker thread that runs doReport and shows a progress dialog.
 * doReport builds a ProcessStatementDocumentRun, loads its customers and prints either statements
 * alone or statements with documents, according to the constructor flag. During the run, update
 * appends newly logged rows to the dialog's table and cancel asks the job to stop; the fields pro
 * and dlgCancel are shared between the event thread and the worker.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessStatementDocumentRun;
import ie.galrirel.beans.BeanCustInternalSearch;
import ie.galrirel.beans.BeanOperatorAndValue;
import ie.galrirel.beans.CancelButton;
import ie.galrirel.beans.OkButton;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DlgCancelWithTable;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.Period;
import ie.galrirel.common.Updatable;
import ie.galrirel.common.preferences.PreferenceManager;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class ifrmStatemenDocumenttRun extends DCSInternalFrame implements Cancellable, Updatable {

	DCSTableModel model = null;
	/**
	 * Replaced by loadCombos with the depot list plus a placeholder at index 0 whose shadow is
	 * null, so only indexes from 1 up hold a Depot.
	 */
	private DCSComboBoxModel depotCBM = new DCSComboBoxModel();
	/**
	 * Worker thread created by threadedReport for each run.
	 */
	private Thread t = null;
	/**
	 * Set by threadedReport before the worker starts and cleared by doReport's finally block;
	 * update writes result rows into it while it is set.
	 */
	private DlgCancelWithTable dlgCancel = null;
	/**
	 * Job of the latest run, assigned on the worker thread; cancel reads it from the event thread
	 * and does nothing while it is still null.
	 */
	ProcessStatementDocumentRun pro = null;
	
	/**
	 * Fixed key returned by getStringKey.
	 */
	private static final String PAGENAME =
		"ie.galrirel.accounts.salesUI.ifrmStatemenDocumenttRun";

	/**
	 * Chooses both the print path in doReport and the title and menu text; defaults to true until
	 * the constructor overwrites it.
	 */
	private boolean printDocuments = true;
	private BeanCustInternalSearch beanCustSingle;
	private BeanOperatorAndValue beanOperatorAndValue;
	private CancelButton cancelButton;
	private JComboBox cboAccountType;
	private JComboBox cboPeriod;
	private JComboBox cbxOperator;
	private JCheckBox chkAdobe;
	private JCheckBox chkReverse;
	private JCheckBox chk_ZeroBalance;
	private JComboBox cmbDepot;
	private JFormattedTextField ftxFromCust;
	private JFormattedTextField ftxToCust;
	private FocusFormattedTextField ftxtAmount;
	private ButtonGroup grpCustomerSelection;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JLabel lblPeriod;
	private OkButton okButton1;
	private JPanel panelAll;
	private JPanel panelButtons;
	private JPanel panelCusts;
	private JPanel panelDepot;
	private JPanel panelPeriod;
	private JPanel panelRange;
	private JPanel panelSingle;
	private JPanel pnlCustomerSelection;
	private JPanel pnlFilters;
	private JRadioButton radAll;
	private JRadioButton radRange;
	private JRadioButton radSingle;

	/**
	* The Constructor 
	 * @param printChildDocuments States if child documents should be printed, as well.
	*/
	public ifrmStatemenDocumenttRun(boolean printChildDocuments) {
		// The widgets must exist before init, loadCombos and setupPeriod use them. The flag is set
		// after initComponents, which always sets the combined title, so the title is only
		// replaced when documents are not printed.
		initComponents();
		init();
		loadCombos();
		setupPeriod();
		printDocuments = printChildDocuments;
		
		if (!printDocuments) {
			setTitle("Statement Run");
		}
	}

	/**
	 * Standard newInstance pattern.
	 * 
	 * @param printChildDocuments States if child documents should be printed, as well.
	 * 
	 * @return ifrmSTatemenDocumenttRun a new instance of the frame
	 */
	public static ifrmStatemenDocumenttRun newIFrame(boolean printChildDocuments) {
		return new ifrmStatemenDocumenttRun(printChildDocuments);
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSInternalFrame#getStringKey()
	 */
	public String getStringKey() {
		return PAGENAME;
	}

	public String getMenuName() {
		// Menu text follows the same flag as the title, e.g. false gives "Statement Run".
		if (printDocuments) {
			return "Statement And Document Run";
		}
		else {
			return "Statement Run";
		}
	}

	private void init() {
		// Starts the balance filter at zero so the "Account Balance not selected" check passes
		// unless the user clears the value.
		beanOperatorAndValue.setValue(new BigDecimal("0"));
		
		// The collation checkbox, disabled in initComponents, becomes usable only when a PDF
		// opener is configured in the preferences.
		File pdfOpener = PreferenceManager.getInstance().getFileOpener("pdf");
		if(pdfOpener != null) {
			chkAdobe.setEnabled(true);
		}
		
		pack();
		// Packing first means the minimum size is the laid-out size, so the window cannot shrink
		// below its controls.
		setMinimumSize(getSize());
	}

	private void setupPeriod() {
		Dparams myParams = Dparams.findbyPK(null);

		// Offers 36 months up to the current period from Dparams, e.g. a current period with 36
		// subtracted gives the oldest entry.
		Period fromPeriod = myParams.getPeriod_().addMonths(-36); // Three years

		Period toPeriod = myParams.getPeriod_();

		ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);

		// JComboBox fires a "model" property change here, which runs cboPeriodPropertyChange and
		// ticks the reverse-allocation box. Index 0 is then the first entry of the reverse-ordered
		// model.
		cboPeriod.setModel(builtCombo);
		cboPeriod.setSelectedIndex(0);
	}

	private void loadCombos() {

		depotCBM = Depot.getCBM();
		// The placeholder goes in at index 0 with a null shadow. Selecting it fires the depot
		// action listener, which clears and disables the customer fields and the OK button until a
		// real depot is chosen.
		depotCBM.insertElementAt(" -- Select a Depot", null, 0);
		cmbDepot.setModel(depotCBM);
		cmbDepot.setSelectedIndex(0);
	}

	/**
	 * Collects one line for each failed check, each starting with a newline; an empty result means
	 * the form is valid.
	 */
	private String getErrorMessages() {

		StringBuffer result = new StringBuffer();

		if (cmbDepot.getSelectedIndex() < 1) {
			result.append("\nDepot not selected");
		}

		if (beanOperatorAndValue.getValue() == null) {
			result.append("\nAccount Balance not selected");
		}

		if (radSingle.isSelected() && beanCustSingle.getCustomer() == null) {
			result.append("\nCustomer not selected");
		}

		// With Range chosen, the error is raised only when both codes are blank; one blank side is
		// left to the ordering check below.
		if (radRange.isSelected() && ftxFromCust.getText().equals("") && ftxToCust.getText().equals("")) {
			result.append("\nCustomer selection incomplete");
		}

		// Codes are compared as strings, not numbers. For example, "B100" against "A200" gives a
		// positive result and fails, while "10" against "9" is less than zero and passes. A filled
		// From with an empty To also fails, since any text sorts after "".
		if (radRange.isSelected() && ftxFromCust.getText().compareTo(ftxToCust.getText()) > 0)
			result.append("\nCustomer selection invalid");

		return result.toString();
	}

	/**
	 * Returns false and shows the collected errors without starting anything; otherwise it
	 * converts the form to values, starts the threaded run and returns true.
	 */
	private boolean handleOK() {
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0) {
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;
		}

		BigDecimal amount = (BigDecimal) beanOperatorAndValue.getValue();
		String operator = beanOperatorAndValue.getOperator().getSymbol();
		String acType = null;

		// Index 0 ("Both") matches no case, so acType stays null and no account-type filter is
		// passed on.
		switch (cboAccountType.getSelectedIndex()) {
			case 1 :
				acType = "A";
				break;
			case 2 :
				acType = "C";
				break;
		};

		// Safe to cast because validation has already rejected the placeholder at index 0.
		int aDepot = ((Depot) depotCBM.getSelectedShadow()).getCod();

		String toCode = null;
		String fromCode = null;

		// Single sends the same code as both bounds. Range sends the typed codes. All leaves both
		// bounds null.
		if (radSingle.isSelected()) {
			fromCode = beanCustSingle.getCustomer().getCod();
			toCode = beanCustSingle.getCustomer().getCod();
		}
		else
			if (radRange.isSelected()) {
				fromCode = ftxFromCust.getText();
				toCode = ftxToCust.getText();
			}

		Period aPeriod = (Period) cboPeriod.getSelectedItem();

		threadedReport(aDepot, fromCode, toCode, aPeriod, acType, operator, amount, chk_ZeroBalance.isSelected(), chkReverse.isSelected());
		
		return true;
	}

	private void threadedReport(
		final int aDepot,
		final String fromCode,
		final String toCode,
		final Period aPeriod,
		final String acType,
		final String operator,
		final BigDecimal amount,
		final boolean excludeZero,
		final boolean reverseAlloc) {

		// The run happens off the event thread so the window stays responsive; the parameters are
		// final so the anonymous Runnable can capture them.
		t = new Thread(
			new Runnable() {
				public void run() {
					doReport(aDepot, fromCode, toCode, aPeriod, acType, operator, amount, excludeZero, reverseAlloc);
				}
			});

		final DlgCancelWithTable dlg = new DlgCancelWithTable(this);
		// Stored before the thread starts, so the worker's update callbacks and finally block can
		// reach the dialog.
		dlgCancel = dlg;
		dlg.setLocationRelativeTo(this);
		t.start();
		dlg.show();
	}

	/**
	 * Runs on the worker thread started by threadedReport. The finally block always has the event
	 * thread dispose the progress dialog, after show has been called, whether the run succeeds or
	 * fails, and clears the field so update() and later runs see no stale dialog.
	 */
	private void doReport(
		int depot,
		String fromCode,
		String toCode,
		Period aPeriod,
		String acType,
		String operator,
		BigDecimal amount,
		boolean excludeZero,
		boolean reverseFlag) {

		try {

			// The job is built fresh for each run and published in pro before anything else, so
			// cancel can reach it during loading and printing.
			pro = new ProcessStatementDocumentRun(depot, fromCode, toCode, aPeriod, acType, operator, amount, excludeZero, reverseFlag, false);
			// Customers are loaded before printing, so the print calls work on the list chosen by
			// the depot, code range, account type and balance filters.
			pro.loadListOfCustomers();

			// The collation flag is only ever switched on here, and only when the box is ticked.
			if(chkAdobe.isSelected()) {
				pro.setUseAbobeForCollation(true);
			}
			
			if (printDocuments) {
				pro.printStatementsAndDocuments(this);
			}
			else {
				pro.printStatements(this);
			}
		}
		catch (Exception te) {
			// Any failure is reported to the user and logged instead of ending the thread
			// silently; the finally block still runs.
			Helper.errorMessageLogged(this, te, "Error running Report");
		}
		finally {
			if (dlgCancel != null) {
				// A local copy is taken so the field can be cleared at once, while disposal is
				// queued to the Swing event thread where components must be handled.
				final DlgCancelWithTable dlg = dlgCancel;
				dlgCancel = null;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						dlg.dispose();
					}
				});
			}
		}

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		grpCustomerSelection = new javax.swing.ButtonGroup();
		cbxOperator = new JComboBox<>();
		ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		pnlCustomerSelection = new javax.swing.JPanel();
		panelDepot = new javax.swing.JPanel();
		javax.swing.JLabel lblDepot = new javax.swing.JLabel();
		cmbDepot = new JComboBox<>();
		panelCusts = new javax.swing.JPanel();
		panelAll = new javax.swing.JPanel();
		radAll = new javax.swing.JRadioButton();
		panelSingle = new javax.swing.JPanel();
		radSingle = new javax.swing.JRadioButton();
		beanCustSingle = new ie.galrirel.beans.BeanCustInternalSearch();
		panelRange = new javax.swing.JPanel();
		radRange = new javax.swing.JRadioButton();
		ftxFromCust = new javax.swing.JFormattedTextField();
		javax.swing.JLabel lblTo = new javax.swing.JLabel();
		ftxToCust = new javax.swing.JFormattedTextField();
		panelPeriod = new javax.swing.JPanel();
		lblPeriod = new javax.swing.JLabel();
		cboPeriod = new javax.swing.JComboBox();
		chkReverse = new javax.swing.JCheckBox();
		pnlFilters = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		javax.swing.JLabel lblAccountType = new javax.swing.JLabel();
		cboAccountType = new javax.swing.JComboBox();
		chk_ZeroBalance = new javax.swing.JCheckBox();
		jPanel2 = new javax.swing.JPanel();
		javax.swing.JLabel lblAccountBalance = new javax.swing.JLabel();
		// The balance filter offers five comparison operators; handleOK reads the chosen
		// operator's symbol and the value as a BigDecimal.
		beanOperatorAndValue = BeanOperatorAndValue.newInstance(
				new MathOperator[] { 
						MathOperator.GREATER_THAN_OR_EQUAL,
						MathOperator.GREATER_THAN,
						MathOperator.NOT_EQUALS,
						MathOperator.LESS_THAN,
						MathOperator.LESS_THAN_OR_EQUAL, },
				Helper.getFormatCurrencyNeg(),
				0,
				10);
		jPanel3 = new javax.swing.JPanel();
		chkAdobe = new javax.swing.JCheckBox();
		panelButtons = new javax.swing.JPanel();
		okButton1 = new ie.galrirel.beans.OkButton();
		cancelButton = new ie.galrirel.beans.CancelButton();

		cbxOperator.setFont(new java.awt.Font("Dialog", 0, 11));
		cbxOperator.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Greater Than or Equal To", "Equal To", "Less Than or Equal To" }));

		ftxtAmount.setColumns(8);
		ftxtAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		setClosable(true);
		setIconifiable(true);

		setTitle("Statement And Document Run");
		pnlCustomerSelection.setLayout(new java.awt.BorderLayout());

		pnlCustomerSelection.setBorder(javax.swing.BorderFactory.createTitledBorder("Customer Selection"));
		panelDepot.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		panelDepot.setBorder(javax.swing.BorderFactory.createTitledBorder("Depot"));
		lblDepot.setText("Depot");
		panelDepot.add(lblDepot);

		// The listener is attached before loadCombos sets the model, so selecting the placeholder
		// there already runs the disable logic.
		cmbDepot.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbDepotActionPerformed(evt);
			}
		});

		panelDepot.add(cmbDepot);

		pnlCustomerSelection.add(panelDepot, java.awt.BorderLayout.NORTH);

		panelCusts.setLayout(new javax.swing.BoxLayout(panelCusts, javax.swing.BoxLayout.Y_AXIS));

		panelCusts.setBorder(javax.swing.BorderFactory.createTitledBorder("Customers"));
		panelAll.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		grpCustomerSelection.add(radAll);
		// All is the default scope, which sends null code bounds.
		radAll.setSelected(true);
		radAll.setText("All");
		panelAll.add(radAll);

		panelCusts.add(panelAll);

		panelSingle.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		grpCustomerSelection.add(radSingle);
		radSingle.setText("Single");
		panelSingle.add(radSingle);

		// Focusing the customer search selects Single, so picking a customer also sets the
		// matching scope.
		beanCustSingle.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				beanCustSingleFocusGained(evt);
			}
		});

		panelSingle.add(beanCustSingle);

		panelCusts.add(panelSingle);

		panelRange.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		grpCustomerSelection.add(radRange);
		radRange.setText("From");
		panelRange.add(radRange);

		ftxFromCust.setColumns(8);
		ftxFromCust.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxFromCust.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				ftxFromCustPropertyChange(evt);
			}
		});
		ftxFromCust.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				ftxFromCustFocusLost(evt);
			}
		});

		panelRange.add(ftxFromCust);

		lblTo.setFont(new java.awt.Font("Dialog", 0, 11));
		lblTo.setText("To");
		lblTo.setToolTipText("To Code :");
		panelRange.add(lblTo);

		ftxToCust.setColumns(8);
		ftxToCust.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				ftxToCustPropertyChange(evt);
			}
		});
		ftxToCust.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				ftxToCustFocusLost(evt);
			}
		});

		panelRange.add(ftxToCust);

		panelCusts.add(panelRange);

		pnlCustomerSelection.add(panelCusts, java.awt.BorderLayout.CENTER);

		panelPeriod.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		panelPeriod.setBorder(javax.swing.BorderFactory.createTitledBorder("Period"));
		lblPeriod.setText("Period");
		panelPeriod.add(lblPeriod);

		cboPeriod.setMinimumSize(new java.awt.Dimension(100, 24));
		cboPeriod.setPreferredSize(new java.awt.Dimension(100, 24));
		// Any property change on the period combo, not just a new selection, goes to
		// cboPeriodPropertyChange.
		cboPeriod.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				cboPeriodPropertyChange(evt);
			}
		});

		panelPeriod.add(cboPeriod);

		chkReverse.setText("Reverse Allocations after this date");
		panelPeriod.add(chkReverse);

		pnlCustomerSelection.add(panelPeriod, java.awt.BorderLayout.SOUTH);

		getContentPane().add(pnlCustomerSelection, java.awt.BorderLayout.NORTH);

		pnlFilters.setLayout(new java.awt.BorderLayout());

		pnlFilters.setBorder(javax.swing.BorderFactory.createTitledBorder("Filters"));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		lblAccountType.setText("Account Type");
		jPanel1.add(lblAccountType);

		cboAccountType.setFont(new java.awt.Font("Dialog", 0, 11));
		cboAccountType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Both", "Account", "Cash" }));
		jPanel1.add(cboAccountType);

		// Zero balances are excluded by default; the box state goes straight to the job as
		// excludeZero.
		chk_ZeroBalance.setSelected(true);
		chk_ZeroBalance.setText("Exclude Zero Balances");
		jPanel1.add(chk_ZeroBalance);

		pnlFilters.add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		lblAccountBalance.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAccountBalance.setText("Account Balance");
		jPanel2.add(lblAccountBalance);

		jPanel2.add(beanOperatorAndValue);

		pnlFilters.add(jPanel2, java.awt.BorderLayout.CENTER);

		chkAdobe.setText("Use Adobe Acrobat for collated printing");
		chkAdobe.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Stays disabled unless init finds a PDF opener.
		chkAdobe.setEnabled(false);
		chkAdobe.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel3.add(chkAdobe);

		pnlFilters.add(jPanel3, java.awt.BorderLayout.SOUTH);

		getContentPane().add(pnlFilters, java.awt.BorderLayout.CENTER);

		okButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButton1ActionPerformed(evt);
			}
		});

		panelButtons.add(okButton1);

		panelButtons.add(cancelButton);

		getContentPane().add(panelButtons, java.awt.BorderLayout.SOUTH);

		// init packs again after setting the balance value, so this first pack is not the final
		// size.
		pack();
	}

	private void okButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		handleOK();
	}

	private void ftxToCustPropertyChange(java.beans.PropertyChangeEvent evt) {
	}

	private void ftxToCustFocusLost(java.awt.event.FocusEvent evt) {
	}

	private void ftxFromCustPropertyChange(java.beans.PropertyChangeEvent evt) {
	}

	private void ftxFromCustFocusLost(java.awt.event.FocusEvent evt) {
	}

	private void cboPeriodPropertyChange(java.beans.PropertyChangeEvent evt) {
		// Any period-combo property change ticks the box, including the model set in setupPeriod,
		// so a new window opens with reverse allocation selected.
		chkReverse.setSelected(true);
	}

	private void beanCustSingleFocusGained(java.awt.event.FocusEvent evt) {
		radSingle.setSelected(true);
	}

	private void cmbDepotActionPerformed(java.awt.event.ActionEvent evt) {
		// Each depot change clears the customer fields, so codes picked under a previous depot are
		// never sent with the new one.
		ftxFromCust.setText("");
		ftxToCust.setText("");
		beanCustSingle.setCustomer(null);

		// Index 0 is the placeholder: the customer inputs and OK are disabled until a real depot
		// is selected.
		if (cmbDepot.getSelectedIndex() < 1) {
			ftxFromCust.setEnabled(false);
			ftxToCust.setEnabled(false);
			beanCustSingle.setEnabled(false);
			okButton1.setEnabled(false);
		}
		else {
			Short depot = new Short(((ie.galrirel.accounts.common.Depot) depotCBM.getSelectedShadow()).getCod());
			java.util.HashMap map = new java.util.HashMap<>();
			// Restricts the single-customer search to the chosen depot through its "DEPOT" clause.
			map.put("DEPOT", depot);
			beanCustSingle.setClauses(map);
			ftxFromCust.setEnabled(true);
			ftxToCust.setEnabled(true);
			beanCustSingle.setEnabled(true);
			okButton1.setEnabled(true);
		}
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.Cancellable#cancel()
	 */
	public void cancel() {
		// Only asks the running job to stop. Before doReport has built a job, this does nothing.
		if (pro != null)
			pro.stop();
	}

	/**
	 * Called by the processing job to add the statement log rows between the two sequence numbers to the message table.
	 * (non-Javadoc)
	 * @see ie.galrirel.common.Updatable#update(Object, Object)
	 */
	public void update(Object previous, Object current) {
		// previous and current are statement_log sequence numbers; the query reads the half-open
		// range after previous up to and including current. For example, 10 and 13 return
		// sequences 11, 12 and 13.
		Integer lastSequence = (Integer)previous;
		Integer sequence = (Integer)current;
		int seq = sequence.intValue();
		
		PreparedStatement stat  = null;
		ResultSet rs = null;
        
		try {
			Connection con = DBConnection.getConnection();
			stat = con.prepareStatement("select * from statement_log where sequence > ? and sequence <= ?");
			stat.setInt(1, lastSequence.intValue());
			stat.setInt(2, seq);
			rs = stat.executeQuery();
			
			Vector results = new Vector();
			int count = 0;
			while (rs.next()) {
				count++;
				
				// Each table row holds the fixed status "Printed", the customer code, the depot as
				// an Integer and the trimmed reference, in that order.
				Vector row = new Vector();
				row.add("Printed");
				row.add(rs.getString("cod"));
				row.add(new Integer(rs.getInt("depot")));
				
				String reference = new java.lang.String(rs.getString("reference").trim());
				row.add(reference);
				results.add(row);
			}
			// All rows from this callback are added to the dialog in one batch.
			dlgCancel.addToModel(results);
			System.out.println("rows:" + count);
			
		} catch (SQLException sqlExc) {
			// SQL failures are rethrown unchecked because the Updatable signature declares no
			// checked exceptions.
			throw new RuntimeException("SQL Exception", sqlExc);
		} finally {
			// The result set and statement are closed on every path; the connection from
			// DBConnection is not closed here.
			Helper.close(rs);
			Helper.close(stat);
		}		
	}
}
