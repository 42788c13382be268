/*
 * Collects statement-run settings from the user and runs them on a background thread: a depot, a
 * customer scope (all, one customer or a code range), a period, an account type, a balance
 * condition and two flags. The constructor builds the form, wires the single print action to
 * handleOK, then fills the depot and period combos; init must come first because selecting a depot
 * fires a handler that uses that action. handleOK validates through getErrorMessages, turns the
 * widgets into plain values and passes them to threadedReport. threadedReport starts doReport on a
 * new thread and then shows a cancel dialog. The running ProcessStatementDocumentRun and that
 * dialog are kept in fields so cancel can stop the run and update can append printed rows from
 * statement_log to the dialog's table.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessStatementDocumentRun;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DlgCancelWithTable;
import ie.galrirel.common.Period;
import ie.galrirel.common.Updatable;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ifrmStatemenDocumenttRun  extends DCSInternalFrame implements Cancellable, Updatable {

	DCSTableModel	model	=	null;

	/**
	 * Replaced in loadCombos by the depot list; its getSelectedShadow gives the Depot object
	 * behind the selected entry.
	 */
	private DCSComboBoxModel	depotCBM		=	new DCSComboBoxModel();

	/**
	 * Worker thread of the latest run; a new one is created for each press of the action.
	 */
	private Thread					t		=	null;
	/**
	 * Dialog of the run in progress; set before the worker starts, read by update to append rows,
	 * and cleared in doReport's finally block.
	 */
	private DlgCancelWithTable	dlgCancel	=	null;
	private Action generateReport;
	private Action[]	actions;
	/**
	 * Process of the latest run, kept so cancel, which another thread may call, can stop it; stays
	 * null until the first run starts.
	 */
	ProcessStatementDocumentRun pro=null;
	
	/**
	 * Key returned by getStringKey.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmStatemenDocumenttRun";
    
    /**
     * True prints statements and documents; false prints statements only and also changes the
     * title and the menu name.
     */
    private boolean printDocuments = true;

    /** Creates new form ifrmStatemenDocumenttRun */
    public ifrmStatemenDocumenttRun(boolean printChildDocuments) {
        // initComponents must run before init, since init sets a value on beanOperatorAndValue,
        // which initComponents creates.
        initComponents();
        init();
		// Runs after init because selecting index 0 fires cmbDepotActionPerformed, and that
		// handler enables or disables generateReport, which init creates.
		loadCombos();
		setupPeriod();
        
        // Assigned after the setup calls, none of which read it; only the title and the print
        // choice depend on it.
        printDocuments = printChildDocuments;

        // The generated title names both kinds of output, so it is replaced only when documents
        // are switched off.
        if(!printDocuments)
        	setTitle("Statement Run");        
    }
    
    public static ifrmStatemenDocumenttRun newIFrame(boolean printChildDocuments){
        return new ifrmStatemenDocumenttRun(printChildDocuments);
    }

    public String getStringKey(){
        return PAGENAME;
    }
    
    /**
     * Same wording as the title, so the menu entry matches the mode chosen at construction.
     */
    public String getMenuName(){
        if(printDocuments)
            return "Statement And Document Run";
        else
            return "Statement Run";
        
    }    
    
    private void init() {
    	// Starts the balance filter at 0, so the null check in getErrorMessages passes unless the
    	// user clears the value.
    	beanOperatorAndValue.setValue(new BigDecimal("0"));

        // This is the only action on the frame; it is disabled while a run is in progress and
        // whenever no depot is selected.
        generateReport = super.createStandardAction("Print Items","Print Statements and Documents",PROCESS_ICON);
        actions = new Action[]{generateReport};
        super.setActions(actions, false);
        
        // The listener receives the frame's action events; only those fired by generateReport lead
        // to handleOK.
        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if( isEventFiredByAction(e, generateReport) )
                    handleOK();
            }
        });

        // Packing before reading the size lets the minimum size equal the laid-out size, so the
        // frame cannot be shrunk below its controls.
        pack();
        setMinimumSize(getSize());
    }


	
    /**
     * Offers the current period from the parameters record and the 36 periods before it, 37
     * entries in all. Setting the model fires a property change, so cboPeriodPropertyChange ticks
     * the reverse-allocations box during setup.
     */
    private void setupPeriod() {
    	Dparams myParams = Dparams.findbyPK(null);
    	Period fromPeriod = myParams.getPeriod_().addMonths(-36);
    	Period toPeriod = myParams.getPeriod_();
    	ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod,toPeriod);
    	cboPeriod.setModel(builtCombo);
    	// Index 0 is the first entry of the model built by Period.modelGetReverseCBM.
    	cboPeriod.setSelectedIndex(0);
	}
    
	private void loadCombos() {
		depotCBM = Depot.getCBM();
		// A placeholder with a null shadow sits at index 0, so any index below 1 means no depot;
		// both getErrorMessages and cmbDepotActionPerformed rely on this.
		depotCBM.insertElementAt(" -- Select a Depot", null, 0);
		cmbDepot.setModel(depotCBM);
		// setSelectedIndex fires the combo's action event, so cmbDepotActionPerformed runs now and
		// disables the action and the customer fields until a real depot is chosen.
		cmbDepot.setSelectedIndex(0);
	}

	
	
	/**
	 * Builds one line, each starting with a newline, for every failed check; an empty string means
	 * the input is valid and handleOK goes on.
	 */
	private String getErrorMessages() {
		StringBuffer result = new StringBuffer();
		
		// Index 0 is the placeholder and -1 means nothing is selected, so both count as missing.
		if (cmbDepot.getSelectedIndex() < 1) result.append("\nDepot not selected");
		if (beanOperatorAndValue.getValue() == null) result.append("\nAccount Balance not selected");
		
		if (radSingle.isSelected() && beanCustSingle.getCustomer()==null) result.append("\nCustomer not selected");
		
		// The range is incomplete only when both codes are blank; if just one is blank, the next
		// check decides.
		if (radRange.isSelected() && ftxFromCust.getText().equals("") && ftxToCust.getText().equals("")) result.append("\nCustomer selection incomplete");
		// Codes are compared as text, character by character. From "C" to "A" gives a positive
		// result and is rejected. From "X" to "" is rejected too, while from "" to "X" is
		// accepted. "B10" to "B9" is accepted because '1' sorts before '9'.
		if (radRange.isSelected() && (ftxFromCust.getText().compareTo(ftxToCust.getText())>0)) result.append("\nCustomer selection invalid");
		
		
		return result.toString();
	}
	
	/**
	 * Returns false and shows all errors in one message box when validation fails; otherwise it
	 * starts the run and returns true. The action listener ignores the return value.
	 */
	private boolean handleOK() {
	    boolean result = true;
	    
	    // Validate
	    String errorMessages = getErrorMessages();
	    if (errorMessages.length() > 0) {
            Helper.msgBoxE(this, "The following errors were found\n"+errorMessages, "Could not save");
	        result = false;
	    }
	    else {
	    	// ok, do the report
	    	BigDecimal amount = (BigDecimal)beanOperatorAndValue.getValue();
	    	// The operator goes to the process as its symbol string, together with the BigDecimal
	    	// value.
	    	String operator = beanOperatorAndValue.getOperator().getSymbol();
	    	String acType = null;
	    	// Relies on the item order set in initComponents, Both, Account, Cash. Both leaves
	    	// acType null, so no account-type restriction is passed.
	    	switch (cboAccountType.getSelectedIndex()) {
	    		case 0: break;		// both
	    		case 1: acType = "A"; break;
	    		case 2: acType = "C"; break;
	    	}
	    	// Reached only after validation has rejected index 0, the placeholder whose shadow is
	    	// null.
	    	int aDepot = ((Depot)depotCBM.getSelectedShadow()).getCod();
	    	// With All selected both codes stay null. Single sends the chosen customer's code as
	    	// both ends of the range.
	    	String toCode=null,fromCode=null;
	    	if (radSingle.isSelected()) {
	    		fromCode = beanCustSingle.getCustomer().getCod();
	    		toCode = beanCustSingle.getCustomer().getCod();
	    	}
	    	else if (radRange.isSelected()) {
	    		fromCode = ftxFromCust.getText();
	    		toCode = ftxToCust.getText();
	    	}

	    	Period aPeriod = (Period)cboPeriod.getSelectedItem();
	    	
	    	// Widgets are read here, before the worker thread starts, so doReport gets only plain
	    	// values and does not read the form.
	    	threadedReport(aDepot,fromCode,toCode,aPeriod,acType,operator,amount,chk_ZeroBalance.isSelected(),chkReverse.isSelected());
	    }
	    return result;
	}

	/**
	 * Every argument is final so the anonymous Runnable can capture it.
	 */
	private void threadedReport(final int aDepot, final String fromCode, final String toCode, final Period aPeriod, final String acType, final String operator, final BigDecimal amount,final boolean excludeZero,final boolean reverseAlloc) {

		t = new Thread(new Runnable() {
			public void run() {
		    	doReport(aDepot,fromCode,toCode,aPeriod,acType,operator,amount,excludeZero,reverseAlloc);
			}});
		// The dialog is stored in dlgCancel before the thread starts, so the worker's finally
		// block and update can find it from the first row onward.
		final DlgCancelWithTable dlg = new DlgCancelWithTable(this);
		dlgCancel = dlg;
		dlg.setLocationRelativeTo(this);
		// The worker starts before the dialog is shown, so the run goes ahead while the dialog is
		// up, and the dialog can be disposed from the worker's finally block.
		t.start();
		dlg.show();

	}


	/**
	 * Runs on the worker thread. It keeps the process in pro so cancel can reach it, then prints
	 * either statements alone or statements and documents depending on printDocuments.
	 */
	private void doReport(int depot, String fromCode, String toCode, Period aPeriod, String acType, String operator, BigDecimal amount,boolean excludeZero,boolean reverseFlag) {

		try {
			// Disabled for the whole run so the action cannot start a second run at the same time;
			// finally enables it again.
			generateReport.setEnabled(false);
			
			pro = new ProcessStatementDocumentRun(depot,fromCode,toCode,aPeriod,acType,operator,amount,excludeZero,reverseFlag);
			if(printDocuments)
				pro.printStatementsAndDocuments(this);
			else
				pro.printStatements();
		}
		catch (Exception te) {
			// Shows and logs the failure. The return still goes through finally, so the dialog is
			// closed and the action enabled again after an error too.
			Helper.errorMessageLogged(this, te, "Error running Report");
		return;
	}finally{
			// Cleared when disposal is queued on the event thread so the dialog is disposed only
			// once per run, and only after show has been called.
			if (dlgCancel != null) {
				final DlgCancelWithTable dlg = dlgCancel;
				dlgCancel = null;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						dlg.dispose();
					}});
			}
			// Enabled even when the run failed or was cancelled.
			generateReport.setEnabled(true);
		}
	}

	
	
	
	
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // One constraints object is created for each component, so no setting carries over from
        // the one placed before.
        java.awt.GridBagConstraints gridBagConstraints;

        grpCustomerSelection = new javax.swing.ButtonGroup();
        cbxOperator = new javax.swing.JComboBox<>();
        ftxtAmount = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatBigDecimal2());
        separator = new javax.swing.JSeparator();
        pnlCustomerSelection = new javax.swing.JPanel();
        javax.swing.JLabel lblTo = new javax.swing.JLabel();
        radAll = new javax.swing.JRadioButton();
        radSingle = new javax.swing.JRadioButton();
        radRange = new javax.swing.JRadioButton();
        beanCustSingle = new ie.galrirel.beans.BeanCustInternalSearch();
        ie.galrirel.common.HorizontalFiller fillerCustomerSelection = new ie.galrirel.common.HorizontalFiller();
        javax.swing.JLabel lblDepot = new javax.swing.JLabel();
        cmbDepot = new javax.swing.JComboBox<>();
        lblPeriod = new javax.swing.JLabel();
        cboPeriod = new javax.swing.JComboBox<>();
        chkReverse = new javax.swing.JCheckBox();
        ftxFromCust = new javax.swing.JFormattedTextField();
        ftxToCust = new javax.swing.JFormattedTextField();
        pnlFilters = new javax.swing.JPanel();
        javax.swing.JLabel lblAccountType = new javax.swing.JLabel();
        cboAccountType = new javax.swing.JComboBox<>();
        chk_ZeroBalance = new javax.swing.JCheckBox();
        javax.swing.JLabel lblAccountBalance = new javax.swing.JLabel();
        ie.galrirel.common.HorizontalFiller fillerFilters = new ie.galrirel.common.HorizontalFiller();
        // Lists the comparison operators the user can pick for the balance filter, and the
        // currency format used for its value.
        beanOperatorAndValue = ie.galrirel.beans.BeanOperatorAndValue.newInstance(new ie.galrirel.common.MathOperator[] {ie.galrirel.common.MathOperator.GREATER_THAN_OR_EQUAL,ie.galrirel.common.MathOperator.GREATER_THAN,ie.galrirel.common.MathOperator.NOT_EQUALS,ie.galrirel.common.MathOperator.LESS_THAN,ie.galrirel.common.MathOperator.LESS_THAN_OR_EQUAL}, ie.galrirel.JData.Helper.getFormatCurrencyNeg(), 0, 10);

        cbxOperator.setFont(new java.awt.Font("Dialog", 0, 11));
        cbxOperator.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Greater Than or Equal To", "Equal To", "Less Than or Equal To" }));

        ftxtAmount.setColumns(8);
        ftxtAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // The content pane stacks three rows: a separator, the customer selection panel and the
        // filters panel.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setTitle("Statement And Document Run");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(separator, gridBagConstraints);

        // Grid of the customer panel: row 0 depot, row 1 All, row 2 Single with the customer
        // search, row 3 From and To codes, row 4 period and the reverse-allocations box.
        pnlCustomerSelection.setLayout(new java.awt.GridBagLayout());

        pnlCustomerSelection.setBorder(javax.swing.BorderFactory.createTitledBorder("Customer Selection"));
        pnlCustomerSelection.setMinimumSize(new java.awt.Dimension(309, 172));
        pnlCustomerSelection.setPreferredSize(new java.awt.Dimension(349, 172));
        lblTo.setFont(new java.awt.Font("Dialog", 0, 11));
        lblTo.setText("To");
        lblTo.setToolTipText("To Code :");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlCustomerSelection.add(lblTo, gridBagConstraints);

        // The three radio buttons share one group, so exactly one customer mode is selected at a
        // time.
        grpCustomerSelection.add(radAll);
        // All is the default, so handleOK sends null customer codes until the user picks Single or
        // From.
        radAll.setSelected(true);
        radAll.setText("All");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlCustomerSelection.add(radAll, gridBagConstraints);

        grpCustomerSelection.add(radSingle);
        radSingle.setText("Single");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlCustomerSelection.add(radSingle, gridBagConstraints);

        grpCustomerSelection.add(radRange);
        radRange.setText("From");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlCustomerSelection.add(radRange, gridBagConstraints);

        // Focusing the search bean switches the mode to Single, so a customer picked there is the
        // one validated and used.
        beanCustSingle.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                beanCustSingleFocusGained(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlCustomerSelection.add(beanCustSingle, gridBagConstraints);

        // The filler in column 4 spans every row and takes the spare width, so the controls stay
        // aligned to the left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pnlCustomerSelection.add(fillerCustomerSelection, gridBagConstraints);

        lblDepot.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDepot.setText("Depot");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlCustomerSelection.add(lblDepot, gridBagConstraints);

        cmbDepot.setFont(new java.awt.Font("Dialog", 0, 11));
        // The prototype fixes the combo's width by this text instead of the longest depot name.
        cmbDepot.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
        // Every selection change, including the programmatic one in loadCombos, clears the
        // customer fields and enables or disables controls.
        cmbDepot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbDepotActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlCustomerSelection.add(cmbDepot, gridBagConstraints);

        lblPeriod.setText("Period");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlCustomerSelection.add(lblPeriod, gridBagConstraints);

        cboPeriod.setMinimumSize(new java.awt.Dimension(100, 24));
        cboPeriod.setPreferredSize(new java.awt.Dimension(100, 24));
        // Listens to every bound property of the combo, not only the selection, so each change
        // ticks the reverse box.
        cboPeriod.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboPeriodPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlCustomerSelection.add(cboPeriod, gridBagConstraints);

        // Sent to the process as the reverse flag.
        chkReverse.setText("Reverse Allocations after this date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlCustomerSelection.add(chkReverse, gridBagConstraints);

        ftxFromCust.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxFromCust.setMinimumSize(new java.awt.Dimension(60, 20));
        ftxFromCust.setPreferredSize(new java.awt.Dimension(120, 24));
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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlCustomerSelection.add(ftxFromCust, gridBagConstraints);

        ftxToCust.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxToCust.setMinimumSize(new java.awt.Dimension(100, 20));
        ftxToCust.setPreferredSize(new java.awt.Dimension(120, 24));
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

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlCustomerSelection.add(ftxToCust, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        // Same grid row as the separator's offset: the panel goes in row 3 and spans all columns.
        getContentPane().add(pnlCustomerSelection, gridBagConstraints);

        // Filters grid: row 0 account type, row 1 balance operator and value, row 2 the
        // exclude-zero box.
        pnlFilters.setLayout(new java.awt.GridBagLayout());

        pnlFilters.setBorder(javax.swing.BorderFactory.createTitledBorder("Filters"));
        lblAccountType.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAccountType.setText("Account Type");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlFilters.add(lblAccountType, gridBagConstraints);

        cboAccountType.setFont(new java.awt.Font("Dialog", 0, 11));
        // handleOK's switch maps these indexes to acType, so reordering the items changes what is
        // sent.
        cboAccountType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Both", "Account", "Cash" }));
        cboAccountType.setPrototypeDisplayValue(new String("Account"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlFilters.add(cboAccountType, gridBagConstraints);

        chk_ZeroBalance.setFont(new java.awt.Font("Dialog", 0, 11));
        // Zero balances are excluded unless the user clears the box.
        chk_ZeroBalance.setSelected(true);
        chk_ZeroBalance.setText("Exclude Zero Balances");
        chk_ZeroBalance.setBorder(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlFilters.add(chk_ZeroBalance, gridBagConstraints);

        lblAccountBalance.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAccountBalance.setText("Account Balance");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlFilters.add(lblAccountBalance, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pnlFilters.add(fillerFilters, gridBagConstraints);

        beanOperatorAndValue.setPreferredSize(new java.awt.Dimension(120, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        pnlFilters.add(beanOperatorAndValue, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        getContentPane().add(pnlFilters, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void ftxToCustPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxToCustPropertyChange
    	
    }//GEN-LAST:event_ftxToCustPropertyChange

    private void ftxToCustFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ftxToCustFocusLost
    
    }//GEN-LAST:event_ftxToCustFocusLost

    private void ftxFromCustPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxFromCustPropertyChange
    	
    }//GEN-LAST:event_ftxFromCustPropertyChange

    private void ftxFromCustFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_ftxFromCustFocusLost
    	
    }//GEN-LAST:event_ftxFromCustFocusLost

    /**
     * Any bound property change on the period combo ticks the box, including setting the model in
     * setupPeriod; the user can clear it again afterwards.
     */
    private void cboPeriodPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cboPeriodPropertyChange
    	chkReverse.setSelected(true);
    }//GEN-LAST:event_cboPeriodPropertyChange

    private void beanCustSingleFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_beanCustSingleFocusGained
    	radSingle.setSelected(true);
    }//GEN-LAST:event_beanCustSingleFocusGained

    /**
     * Customer codes belong to a depot, so a depot change drops any customer chosen earlier before
     * setting the new limits.
     */
    private void cmbDepotActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbDepotActionPerformed

    	ftxFromCust.setText("");
    	ftxToCust.setText("");
    	beanCustSingle.setCustomer(null);
    	
    	// With the placeholder selected, the action and the customer inputs are disabled, so no
    	// run can start without a depot.
    	if (cmbDepot.getSelectedIndex() < 1) {
			generateReport.setEnabled(false);
			ftxFromCust.setEnabled(false);
			ftxToCust.setEnabled(false);
			beanCustSingle.setEnabled(false);
			
		}
		else {
			generateReport.setEnabled(true);

	    	// The selected depot code is boxed as a Short under the key DEPOT, and these clauses
	    	// limit what the customer search bean can find.
	    	Short depot = new Short((((Depot)depotCBM.getSelectedShadow()).getCod()));
	    	HashMap map = new HashMap();
	    	map.put("DEPOT",depot);
	    	beanCustSingle.setClauses(map);
			
			ftxFromCust.setEnabled(true);
			ftxToCust.setEnabled(true);
			beanCustSingle.setEnabled(true);
		}
	}//GEN-LAST:event_cmbDepotActionPerformed

    /**
     * Standalone launcher: reads a configuration file, opens a database connection named by the
     * first argument and shows an ifrmStatementRun frame on a desktop pane.
     */
    public static void main(String[] args) {

    //Create and set up the window.
    JFrame frm = new JFrame("DCS Desktop");
    // Sizes the window to the screen less 25 pixels on each side.
    int inset = 25;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    frm.setBounds(inset, inset,
              screenSize.width  - inset*2,
              screenSize.height - inset*2);

    // Closing the window ends the JVM.
    frm.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            System.exit(0);
        }
    });

    // With no argument, args[0] throws inside this try, so the result is the same error message
    // and early return as a failed connection.
    try{
    Configuration.create("C:\\dcs-java\\config.ini");
    DBConnection.newConnection(args[0]);
    }catch(Exception e){
        Helper.errorMessageLogged(null, e, "Database Connection Failed");
        return;
    }
    
    JDesktopPane desktop = new JDesktopPane();

    //Set up the GUI.
    ImageIcon icon = new ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
    JLabel l = new JLabel(icon);
    l.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
    // Added at the lowest layer, so the image stays behind every internal frame as a backdrop.
    desktop.add(l, new Integer(Integer.MIN_VALUE));

    ifrmStatementRun x = new ifrmStatementRun();
    x.setVisible(true);
    desktop.add(x);
    frm.setContentPane(desktop);

    //Display the window.
    frm.setVisible(true);
}

	/**
	 * Does nothing until a run has started; after that it stops the latest process, even one that
	 * has already ended.
	 */
	public void cancel() {
		if( pro != null )
			pro.stop();
	}

	/**
	 * Called with two Integer sequence numbers. It reads the statement_log rows after lastSeq up
	 * to and including seqObj, and appends each one to the cancel dialog's table as a row marked
	 * as printed.
	 */
	public void update(Object lastSeq, Object seqObj) {

		Integer lastSequence = (Integer)lastSeq;
		Integer sequence = (Integer)seqObj;
		System.out.println("updating between "+lastSequence+" and "+sequence);
		int seq = sequence.intValue();
		PreparedStatement stat =null;
		ResultSet rs = null;
		try{
			Connection con = DBConnection.getConnection();
		
		// The range is open at the low end and closed at the high end, so consecutive calls do not
		// repeat a row. With lastSeq 10 and seqObj 13, rows 11, 12 and 13 are read.
		stat = con.prepareStatement("select * from statement_log where sequence > ? and sequence <= ?");
		stat.setInt(1, lastSequence.intValue());
		stat.setInt(2, seq);
		rs = stat.executeQuery();
		
		Vector results = new Vector();
		int count = 0;
		while(rs.next()){
			count++;
			// Column order of each row: status text, code, depot number, reference.
			Vector row = new Vector();
			row.add("Printed");
			row.add(rs.getString("cod"));
			row.add(new Integer(rs.getInt("depot")));
			// The reference is trimmed, which removes padding such as trailing blanks.
			String reference = new String(rs.getString("reference").trim());
			row.add(reference);
			results.add(row);
		}
		
		// Rows are added in one batch after the whole result set has been read.
		dlgCancel.addToModel(results);
		System.out.println("rows:"+count);
		}catch(SQLException sqlExc){
			sqlExc.printStackTrace();
			return;
		}
		finally{
			Helper.close(rs);
			Helper.close(stat);
		}
	}


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.BeanCustInternalSearch beanCustSingle;
    private ie.galrirel.beans.BeanOperatorAndValue beanOperatorAndValue;
    private javax.swing.JComboBox cboAccountType;
    private javax.swing.JComboBox cboPeriod;
    private javax.swing.JComboBox cbxOperator;
    private javax.swing.JCheckBox chkReverse;
    private javax.swing.JCheckBox chk_ZeroBalance;
    private javax.swing.JComboBox cmbDepot;
    private javax.swing.JFormattedTextField ftxFromCust;
    private javax.swing.JFormattedTextField ftxToCust;
    private ie.galrirel.JData.FocusFormattedTextField ftxtAmount;
    private javax.swing.ButtonGroup grpCustomerSelection;
    private javax.swing.JLabel lblPeriod;
    private javax.swing.JPanel pnlCustomerSelection;
    private javax.swing.JPanel pnlFilters;
    private javax.swing.JRadioButton radAll;
    private javax.swing.JRadioButton radRange;
    private javax.swing.JRadioButton radSingle;
    private javax.swing.JSeparator separator;
    // End of variables declaration//GEN-END:variables
    
}
