/*
 * Swing panel for entering a paid expense against a ProcessExpense. It has a header with account,
 * payment method, amount, date, reference and description, a note editor, a table of
 * PurchaseTxDetail lines and a read-only VAT analysis table. The constructor builds the widgets,
 * then init loads the account combo from the database and builds the payment-method lists.
 * setExpense must be called before any detail action or save, because it binds the expense's
 * detail and VAT models to the tables. After detail changes, amount edits and VAT override edits,
 * calcUnalloc shows the amount minus the expense's running total, and saveFromScreen validates
 * through checkPanel before writing the header values into the purchase ledger and the expense.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.ProcessExpense;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.VerticalFiller;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Implements TableModelListener so it can watch the VAT model for override edits; see
 * tableChanged.
 */
public class PanelExpense  extends JPanel
							implements TableModelListener
{

	/**
	 * The expense being edited, null until setExpense. calcUnalloc returns early while it is null,
	 * but the detail handlers, checkPanel and saveFromScreen dereference it, so they need
	 * setExpense first.
	 */
	ProcessExpense expense = null;

	/**
	 * Both models are taken from the expense in display and replace the empty placeholder models
	 * built in initComponents.
	 */
	private DCSTableModel modelNominal = null; //Nominal Analysis Table model
	/**
	 * display registers this panel as a listener on each VAT model it installs, so that override
	 * edits reach tableChanged.
	 */
	private DCSTableModel modelVat = null;  //Vat Analysis table model

	/**
	 * Model behind cboBank. Each entry shows the account text and carries a BankComboItem as its
	 * shadow, which saveFromScreen and handleSetPaymentType read.
	 */
	private DCSComboBoxModel mboBankAccount;
	/**
	 * Besides driving the button visibility, this flag stops handleEditDetail from opening the
	 * dialog when it is false.
	 */
	private boolean editable = true;
	/**
	 * Two payment-method lists are built once in init: one with every method and one without cash.
	 */
	private DCSComboBoxModel cmPayments;
	private DCSComboBoxModel cmPaymentsNoCash;
	/**
	 * This is whichever list cboPaymentMethod currently shows, or null before the first
	 * handleSetPaymentType. saveFromScreen reads the chosen method from it by the combo's index,
	 * so it must always be the combo's own model.
	 */
	private DCSComboBoxModel cmCurrentPaymentModel;
	/**
	 * True when the selected method's type equals that of the first entry of
	 * ProcessExpense.PAYMENT_METHODS. In that case checkPanel requires a numeric, unused
	 * reference. It starts true before any selection event arrives.
	 */
	private boolean isChequePayment = true;
	/**
	 * Cheque numbers already used by other payments, which a cheque reference may not repeat.
	 */
	private List chequeNumbersUsed = new ArrayList();
	/**
	 * Used as the floor for a new line's default goods value and as the value for a cleared VAT
	 * override.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * The widgets must exist before init fills their models, hence the order.
	 */
	public PanelExpense()
	{
		initComponents();
		init();
	}

	/**
	 * Sets whether the note and the detail lines can be edited
	 */
	public void setEditable(boolean editable)
	{
		// The label and the remaining-amount field are hidden together with the row buttons, so a
		// read-only view shows no unallocated figure.
		this.editable=editable;

		// control editable states
		beanNote.setEnabled(editable);

		panelNominals.setEditVisible(editable);
		panelNominals.setNewVisible(editable);
		panelNominals.setDeleteVisible(editable);


		lblRemaining.setVisible(editable);
		ftxtUnallocated.setVisible(editable);
	}


	/**
	 * Builds and lays out every widget. The outer grid puts the header across row 0 and the
	 * details panel across row 1. Row 2 holds the note on the left beside the VAT analysis on the
	 * right. The models set here stay empty until display swaps in the expense's own models.
	 */
	private void initComponents()
	{

    	panelVatAnalysis = new JPanel();
    	srlVatAnalysis = new JScrollPane();
    	tblVatAnalysis = new JTable();
    	pnlHeader = new JPanel();
    	JPanel pnlHeaderLeft = new JPanel();
    	JLabel lblBank = new JLabel();
    	cboBank = new JComboBox();
    	ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    	JLabel lblAmount = new JLabel();
    	JLabel lblPaymentMethod = new JLabel();
    	cboPaymentMethod = new JComboBox();
    	HorizontalFiller horizontalFiller1 = new HorizontalFiller();
    	verticalFiller2 = new VerticalFiller();
    	JPanel pnlHeaderRight = new JPanel();
    	JLabel lblDate = new JLabel();
    	beanDatePicker1 = new beanDatePicker();
    	ftxtReference = new FocusFormattedTextField();
    	JLabel lblReference = new JLabel();
    	HorizontalFiller horizontalFiller2 = new HorizontalFiller();
    	verticalFiller1 = new VerticalFiller();
    	lblDesc = new JLabel();
    	ftxtDescription = new FocusFormattedTextField(Helper.getFormatString());
    	beanNote = new beanNoteEditor();
    	pnlNominalAnalysis = new JPanel();
    	lblRemaining = new JLabel();
    	panelNominals = new PanelDetailsTable();
    	ftxtUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

    	setLayout(new GridBagLayout());

    	panelVatAnalysis.setLayout(new java.awt.GridBagLayout());

    	panelVatAnalysis.setBorder(BorderFactory.createTitledBorder("Vat Analysis"));
    	panelVatAnalysis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	panelVatAnalysis.setMinimumSize(new java.awt.Dimension(400, 90));
    	panelVatAnalysis.setPreferredSize(new java.awt.Dimension(400, 90));
    	srlVatAnalysis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	srlVatAnalysis.setMaximumSize(null);
    	srlVatAnalysis.setMinimumSize(null);
    	srlVatAnalysis.setRequestFocusEnabled(false);
    	tblVatAnalysis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	// Placeholder VAT model with five read-only columns. The indexes 0 and 4 used by
    	// tableChanged and handleVatOverride correspond to Code and Override in this header.
    	tblVatAnalysis.setModel(new DefaultTableModel(
    				new Object [][] {

    				},
    				new String [] {
    					"Code", "Rate", "Goods", "Vat", "Override"
    				}
    			) {
    			boolean[] canEdit = new boolean [] {
    				false, false, false, false, false
    			};

    			public boolean isCellEditable(int rowIndex, int columnIndex) {
    				return canEdit [columnIndex];
    			}
    		});
    	srlVatAnalysis.setViewportView(tblVatAnalysis);

    	java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 0);
    	panelVatAnalysis.add(srlVatAnalysis, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    	gridBagConstraints.weightx = 0.50;
    	add(panelVatAnalysis, gridBagConstraints);


    	pnlHeader.setLayout(new java.awt.GridBagLayout());

    	pnlHeaderLeft.setLayout(new java.awt.GridBagLayout());


    	lblBank.setText("Bank Account");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	pnlHeaderLeft.add(lblBank, gridBagConstraints);

    	// The prototype string fixes the combo's width from its own length, not from the longest
    	// account text loaded later.
    	cboBank.setPrototypeDisplayValue(new String("blahblahblahblahblahblahblah"));
    	// Selecting an account re-chooses which payment-method list is offered.
    	cboBank.addItemListener(new java.awt.event.ItemListener()
    	{
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
    		{
    			cboBankItemStateChanged(evt);
    		}
    	}
    	);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    	pnlHeaderLeft.add(cboBank, gridBagConstraints);


    	ftxtAmount.setColumns(8);
    	ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
    	ftxtAmount.setMaximumSize(null);
    	ftxtAmount.setMinimumSize(null);
    	ftxtAmount.setPreferredSize(null);

    	// Receives every property change of the field; ftxtAmountPropertyChange keeps only
    	// committed value changes.
    	ftxtAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener()
				{
					public void propertyChange(java.beans.PropertyChangeEvent evt)
					{
						ftxtAmountPropertyChange(evt);
					}
				}
    	);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    	pnlHeaderLeft.add(ftxtAmount, gridBagConstraints);


    	lblAmount.setText("Amount");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    	pnlHeaderLeft.add(lblAmount, gridBagConstraints);


    	lblPaymentMethod.setText("Payment Method");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    	pnlHeaderLeft.add(lblPaymentMethod, gridBagConstraints);

    	cboPaymentMethod.setMinimumSize(null);
    	cboPaymentMethod.setPreferredSize(null);
    	// As with the bank combo, the prototype fixes the width independently of the method names.
    	cboPaymentMethod.setPrototypeDisplayValue(new String("blahblahblahblahblahblah"));
    	cboPaymentMethod.addItemListener(new java.awt.event.ItemListener()
    	{
    		public void itemStateChanged(java.awt.event.ItemEvent evt)
    		{
    			cboPaymentMethodItemStateChanged(evt);
    		}
    	}
    	);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    	pnlHeaderLeft.add(cboPaymentMethod, gridBagConstraints);

    	// This filler in column 2 takes the spare width so the label and field columns stay packed
    	// to the left. The vertical filler below takes the spare height so the rows stay at the
    	// top.
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.gridheight = 3;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 1.0;
    	pnlHeaderLeft.add(horizontalFiller1, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weighty = 1.0;
    	pnlHeaderLeft.add(verticalFiller2, gridBagConstraints);



    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 0.50;
    	pnlHeader.add(pnlHeaderLeft, gridBagConstraints);

    	pnlHeaderRight.setLayout(new java.awt.GridBagLayout());

    	lblDate.setText("Date");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    	pnlHeaderRight.add(lblDate, gridBagConstraints);

    	beanDatePicker1.setMaximumSize(new java.awt.Dimension(120, 20));
    	beanDatePicker1.setMinimumSize(new java.awt.Dimension(120, 20));
    	beanDatePicker1.setPreferredSize(new java.awt.Dimension(120, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    	pnlHeaderRight.add(beanDatePicker1, gridBagConstraints);

    	ftxtReference.setColumns(10);
    	ftxtReference.setMaximumSize(null);
    	ftxtReference.setMinimumSize(null);
    	ftxtReference.setPreferredSize(null);
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    	pnlHeaderRight.add(ftxtReference, gridBagConstraints);


    	lblReference.setText("Ref");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    	pnlHeaderRight.add(lblReference, gridBagConstraints);


    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 2;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.gridheight = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 1.0;
    	pnlHeaderRight.add(horizontalFiller2, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.gridwidth = 3;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weighty = 1.0;
    	pnlHeaderRight.add(verticalFiller1, gridBagConstraints);

    	lblDesc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	lblDesc.setText("Description");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 6;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    	pnlHeaderRight.add(lblDesc, gridBagConstraints);


    	ftxtDescription.setHorizontalAlignment(SwingConstants.LEFT);
    	ftxtDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	ftxtDescription.setMaximumSize(new java.awt.Dimension(150, 20));
    	ftxtDescription.setMinimumSize(new java.awt.Dimension(150, 20));
    	ftxtDescription.setPreferredSize(new java.awt.Dimension(150, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 6;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    	gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
    	pnlHeaderRight.add(ftxtDescription, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 0.50;
    	pnlHeader.add(pnlHeaderRight, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.gridwidth = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 2);
    	add(pnlHeader, gridBagConstraints);

    	beanNote.setBorder(BorderFactory.createTitledBorder(null, "Note", javax.swing.border.TitledBorder.LEADING, javax.swing.border.TitledBorder.TOP));
    	beanNote.setMinimumSize(new java.awt.Dimension(400, 100));
    	beanNote.setPreferredSize(new java.awt.Dimension(400, 100));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    	gridBagConstraints.weightx = 0.50;
    	add(beanNote, gridBagConstraints);

    	pnlNominalAnalysis.setLayout(new java.awt.GridBagLayout());

    	pnlNominalAnalysis.setBorder(BorderFactory.createTitledBorder("Details"));
    	pnlNominalAnalysis.setPreferredSize(new java.awt.Dimension(250, 250));
    	lblRemaining.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	lblRemaining.setText("Remaining");
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(2, 4, 7, 2);
    	pnlNominalAnalysis.add(lblRemaining, gridBagConstraints);

    	panelNominals.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	panelNominals.setModel(new DefaultTableModel(
    				new Object [][] {

    				},
    				new String [] {
    					" "
    				}
    			));
    	// addActionListener declares TooManyListenersException. If it is thrown, the trace is
    	// printed and construction continues without this panel handling the detail buttons.
    	try {
    		panelNominals.addActionListener(new java.awt.event.ActionListener()
    		{
    			public void actionPerformed(java.awt.event.ActionEvent evt)
    			{
    				panelNominalsActionPerformed(evt);
    			}
    		}
    		);
    	}
    	catch (java.util.TooManyListenersException e)
    	{
    		e.printStackTrace();
    	}

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.gridwidth = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	pnlNominalAnalysis.add(panelNominals, gridBagConstraints);

    	// Read-only field in pale yellow; only calcUnalloc writes its value.
    	ftxtUnallocated.setBackground(new java.awt.Color(255, 255, 204));
    	ftxtUnallocated.setEditable(false);
    	ftxtUnallocated.setHorizontalAlignment(SwingConstants.RIGHT);
    	ftxtUnallocated.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    	ftxtUnallocated.setMaximumSize(new java.awt.Dimension(100, 20));
    	ftxtUnallocated.setMinimumSize(new java.awt.Dimension(100, 20));
    	ftxtUnallocated.setPreferredSize(new java.awt.Dimension(100, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 77);
    	pnlNominalAnalysis.add(ftxtUnallocated, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.gridwidth = 2;
    	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(pnlNominalAnalysis, gridBagConstraints);

	}
	/**
	 * Only committed, non-null values count. Other property changes from the field, and a cleared
	 * amount, leave the remaining figure as it was.
	 */
	private void ftxtAmountPropertyChange(PropertyChangeEvent evt)
	{

		if("value".equals(evt.getPropertyName()) && evt.getNewValue()!=null)
			calcUnalloc();
	}

	/**
	 * Compares the selected item, which is the display string added in init, with the type of the
	 * first payment method; any other method clears the flag. Deselection events are ignored, so
	 * the flag follows the newly selected item.
	 */
	private void cboPaymentMethodItemStateChanged(ItemEvent evt)
	{
		if(evt.getStateChange()==ItemEvent.SELECTED) {
			isChequePayment=(ProcessExpense.PAYMENT_METHODS[0].getType().equals(evt.getItem()));
		}
	}

	/**
	 * Only the SELECTED half of the deselect/select pair acts, so the payment list is re-chosen
	 * once per change.
	 */
	private void cboBankItemStateChanged(ItemEvent evt)
	{
		if(evt.getStateChange()==ItemEvent.SELECTED) {
			handleSetPaymentType();
		}
	}

	/**
	 * Handler for all actions related to the nominal details table
	 *
	 * <ul>
	 *
	 * <li>NEW    - When the user wants to create a new record for the list</li>
	 * <li>EDIT   - When the user wants to edit the selected record</li>
	 * <li>DELETE - When the user wants to delete the selected record</li>
	 *
	 * </ul>
	 */
	private void panelNominalsActionPerformed(java.awt.event.ActionEvent evt)
	{
		// The event source is the detail row object, which the edit and delete handlers cast to
		// PurchaseTxDetail. The checks are independent ifs, and an unknown command does nothing.
		String action = evt.getActionCommand();

		if("EDIT".equals(action))
			handleEditDetail(evt.getSource());
		if("DELETE".equals(action))
			handleDeleteDetail(evt.getSource());
		if("NEW".equals(action))
			handleNewDetail();
	}






	//-----------------------
	//   OTHER METHODS
	//-----------------------

	/**
	 * Initialise the panel stuff
	 */
	public void init()
	{
		// When called from the constructor, this fires the amount listener, but calcUnalloc
		// returns early because expense is still null.
		ftxtAmount.setValue(new BigDecimal("0"));
		cmPayments = new DCSComboBoxModel();
		cmPaymentsNoCash = new DCSComboBoxModel();
		// Each method goes into the full list, and every method except cash also goes into the
		// no-cash list. The display string is the method's type and the shadow is the PaymentType
		// itself, which saveFromScreen reads back.
		for (int i = 0; i < ProcessExpense.PAYMENT_METHODS.length; i++) {
			cmPayments.addElement(ProcessExpense.PAYMENT_METHODS[i].getType() ,ProcessExpense.PAYMENT_METHODS[i]);
			if(ProcessExpense.PAYMENT_METHODS[i].getTypeCode() != PurchaseLedger.PAYMENT_METHOD_CASH)
				cmPaymentsNoCash.addElement(ProcessExpense.PAYMENT_METHODS[i].getType() ,ProcessExpense.PAYMENT_METHODS[i]);
		}

		mboBankAccount = getBankAccounts();

		cboBank.setModel(mboBankAccount);
		// Clearing the current model forces handleSetPaymentType to install a list and select an
		// entry, even if an earlier init had already done so.
		cmCurrentPaymentModel = null;
		handleSetPaymentType();
	}

	/**
	 * Sets the expense being edited and displays it
	 */
	public void setExpense(ProcessExpense proc)
	{
		// Rejected up front because display and every later handler dereference the expense.
		if(proc==null)
			throw new NullPointerException("Process Object cannot be null");

		this.expense = proc;

		display();
	}

	/**
	 * Shows the current expense on screen
	 */
	private void display()
	{
		// The date is the only header field loaded from the ledger here. The amount, reference,
		// description, account and method keep whatever the screen already held.
		PurchaseLedger purchled = expense.getPurchaseLedger();

		// beans
		beanNote.setNotable(expense);

		modelNominal = expense.modelDetails();
		panelNominals.setModel(modelNominal);

		// vat analysis
		modelVat = expense.modelVat();
		tblVatAnalysis.setModel(modelVat);

		// Needed so that edits in the VAT table's override column reach tableChanged.
		modelVat.addTableModelListener(this);

		beanDatePicker1.setDate(purchled.getDat());

		// Recomputed because the running total now comes from the newly bound expense.
		calcUnalloc();
	}

	/**
	 * A null argument is replaced by an empty list, so checkPanel can call contains without a null
	 * check. Entries are compared by equals with the trimmed reference text, so only String
	 * entries can match.
	 */
	public void setChequeNumbersUsed(List numbers)
	{
		chequeNumbersUsed = numbers == null ? new ArrayList() : numbers;
	}

	/**
	 * Validates the screen before saving
	 */
	private void checkPanel() throws JDataUserException
	{
		// Checks run in this order and the first failure throws, moving focus to the offending
		// field where there is one. The order is: at least one detail line, then for cheques a
		// numeric and unused reference, then an amount equal to the running total.
		List details = expense.details();
		if(details.size()<1)
			throw new JDataUserException("This Invoice has no detail lines");

		//Check that reference is numeric if payment method is cheque
		if(isChequePayment) {
			String refNo = ftxtReference.getText();
			// A blank reference skips the numeric test. Long.parseLong accepts only an optional
			// sign and digits, so 1234 passes while 12A4 or 1,234 fails.
			if(refNo != null && refNo.trim().length()>0)
				try {
					Long.parseLong(refNo);
				} catch (NumberFormatException e) {
					ftxtReference.requestFocus();
					throw new JDataUserException("Cheque references must be valid numbers");
				}
			if(refNo != null && chequeNumbersUsed.contains(refNo.trim())) {
				ftxtReference.requestFocus();
				throw new JDataUserException("Cheque number " + refNo.trim() + " is already used");
			}
		}

		// The cast relies on the field's BigDecimal formatter; init seeds it with zero, so null
		// appears only if the value is cleared.
		BigDecimal amt = (BigDecimal)ftxtAmount.getValue();
		if(amt==null)
			throw new JDataUserException("This invoice does not have an amount entered");

		// compareTo ignores scale, so 100.0 and 100.00 match. An amount of 100.00 against lines
		// summing to 95.00 fails, and the message quotes 95.00.
		if(amt.compareTo(expense.getRunningTotal())!=0){
			ftxtAmount.requestFocus();
			throw new JDataUserException("The Total for this invoice does not match the sum of detail lines (" + expense.getRunningTotal() + ")");
		}
	}

	/**
	 * Validates the screen and copies its values into the expense
	 */
	public void saveFromScreen() throws JDataUserException
	{
		// Validation runs first, so nothing is written to the ledger or the expense when any check
		// fails.
		checkPanel();

		PurchaseLedger purchled = expense.getPurchaseLedger();

		purchled.setAmount((BigDecimal)ftxtAmount.getValue());

		// The combo's selected index is looked up in cmCurrentPaymentModel, the model
		// handleSetPaymentType installed on cboPaymentMethod. The PaymentType shadow at that index
		// gives the code, stored as a short.
		purchled.setPaymentMethod((short)(
				(ProcessExpense.PaymentType)cmCurrentPaymentModel.getShadowElementAt(cboPaymentMethod.getSelectedIndex())).getTypeCode());
		purchled.setDat(beanDatePicker1.getDate());
		purchled.setRef(ftxtReference.getText());

		// The selected account entry's shadow supplies the code that the expense records as its
		// bank account.
		BankComboItem bank = (BankComboItem)mboBankAccount.getSelectedShadow();
		expense.setBankAccount(bank.code);



		expense.setDescription(ftxtDescription.getText());
	}






	//------------------
	//	DETAIL METHODS
	//------------------

	/**
	 * Handle the user request for a new detail line
	 */
	private void handleNewDetail()
	{
		// The new line is linked to the ledger before the dialog opens, but it is only added to
		// the expense when the dialog is confirmed. The remaining amount is recomputed either way.
		PurchaseTxDetail newdetail = new PurchaseTxDetail();
		newdetail.setMyPurchaseLedger(expense.getPurchaseLedger());

		// Default VAT code given to every new line before the dialog opens.
		newdetail.setVcode((short) 1);
		// Goods defaults to what is still unallocated, floored at zero. An amount of 100.00 with
		// lines of 70.00 gives 30.00; lines of 120.00 give -20.00, so the default becomes 0.
		BigDecimal unalloc = (BigDecimal)ftxtUnallocated.getValue();
		newdetail.setGoods(unalloc.compareTo(ZERO)<0?ZERO:unalloc);

		dlgExpenseDetail dlg = new dlgExpenseDetail(newdetail);
		dlg.setLocationRelativeTo(this);
		dlg.show();

		if(dlg.ok())
		{
			expense.addDetail(newdetail);
		}

		calcUnalloc();
	}

	/**
	 * Handle edit detail
	 */
	private void handleEditDetail(Object o_detail)
	{
		// When the panel is not editable the row buttons are hidden, and this guard also ignores
		// any EDIT action that still arrives.
		if(!editable)
			return;

		PurchaseTxDetail detail = (PurchaseTxDetail)o_detail;


		dlgExpenseDetail dlg = new dlgExpenseDetail(detail);
		dlg.setLocationRelativeTo(this);
		dlg.show();

		if(dlg.ok())
		{
			// Only a confirmed dialog reports the line back to the expense through touchDetail;
			// calcUnalloc runs in both cases.
			expense.touchDetail(detail);
		}

		calcUnalloc();
	}

	/**
	 * Handle delete detail
	 */
	private void handleDeleteDetail(Object o_detail)
	{
		PurchaseTxDetail detail = (PurchaseTxDetail)o_detail;

		// Cancelling leaves both the detail and the remaining amount untouched.
		boolean ok = Helper.msgBoxOKCancel(this,"Are you sure you want to delete this Detail line","Confirm");
		if(!ok)
			return;
		expense.removeDetail(detail);
		calcUnalloc();

	}

	/**
	 * Calculate the unallocated amount
	 */
	public void calcUnalloc()
	{
		// The remaining figure is the amount minus the expense's running total. For example,
		// 250.00 entered against lines totalling 200.00 shows 50.00, and an over-allocation shows
		// a negative figure. Nothing changes while the amount or the expense is missing.
		BigDecimal amt = (BigDecimal)ftxtAmount.getValue();
		if(amt==null || expense==null)
			return;
		BigDecimal diff = amt.subtract(expense.getRunningTotal());
		ftxtUnallocated.setValue(diff);
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Only UPDATE events in column 4 are acted on; inserts, deletes and edits to other columns
		// are ignored. Only the event's first row is handled.
		System.out.println("TableChanged Type: " + e.getType());
		// check if it is an update event
		if (e.getType() == TableModelEvent.UPDATE) {
			int col = e.getColumn();
			// check if the update has come from the override column
			if (col == 4) {
				int row = e.getFirstRow();
				handleVatOverride(row);
			}

		}

	}

	private void handleVatOverride(int row) {
		// A cleared override becomes zero before it is passed to the expense together with the
		// row's VAT code from column 0. The casts require the model to hold a BigDecimal and a
		// Short in those columns.
		BigDecimal over = (BigDecimal) modelVat.getValueAt(row,4);
		if (over == null)
			over = ZERO;
		Short vcode = (Short) modelVat.getValueAt(row,0);
		expense.setVatOverride(vcode, over);
		calcUnalloc();
	}


	//DATA METHODS
	private DCSComboBoxModel
	getBankAccounts()
	{
		// Two selects are joined by UNION: bank accounts paired with their nominal description,
		// and nominal accounts with leafs = 0. Both are limited to the home currency, and each row
		// yields the code plus a display text of code, dash and description.
		String sql = "select BA.cod,BA.cod || ' - ' || NOM.description " +
					  "from bank_accounts BA , nominal NOM " +
					  " where BA.cod = NOM.cod " +
					  " and BA.currency_id  = '"+ SystemConfiguration.getHomeCurrency() +"' " +
					  " Union " +
					  " select a.cod, a.cod || ' - ' || a.description " +
					  "from nominal a " +
					  "where a.leafs = 0 " +
					  "and a.currency_id = '"+ SystemConfiguration.getHomeCurrency() +"' ";

		DCSComboBoxModel dm = new DCSComboBoxModel();
		ResultSet r = null;
		try
		{
			// The prefix filter is appended after the second select's last condition, so under SQL
			// precedence it narrows only that branch to codes starting with the cash or petty-cash
			// prefix. ORDER BY 2 then sorts the whole union by display text.
			r = Helper.executeQuery(sql + "and (cod LIKE '" + NominalControl.CashPrefix().trim() +"%' "+
									"or cod LIKE '" + NominalControl.PettyCash().trim() +"%') " +
									"order by 2" );
			while (r.next())
			{
				BankComboItem item = new BankComboItem();
				item.code = r.getString(1);
				// Every entry is marked as not a bank account, so handleSetPaymentType offers the
				// full list, including cash, for it.
				item.isBankAcc = false;
				dm.addElement(r.getString(2), item);

			}
		}
		catch(SQLException e)
		{
			System.out.println(e.getMessage());
			// Query failures surface as an unchecked JDataRuntimeException that wraps the
			// SQLException. The finally block closes the result set on both paths.
			throw new JDataRuntimeException("Error loading combo", e);
		}
		finally{
			if (null != r) try {r.close();} catch (SQLException e) {}
		}

		return dm;
	}

	/**
	 * Shadow value for each account combo entry. It holds the account code written to the expense
	 * on save, and the flag that picks the no-cash list of payment methods.
	 */
	public static class BankComboItem
	{
		private String code;
		private boolean isBankAcc;
	}

	private void handleSetPaymentType()
	{
		// With no account selected, the method combo is disabled. Otherwise it is enabled, and
		// when the list must change the old selection is carried across by matching its display
		// text. If the old choice sits at index 2 of the new list, index 2 is selected; if it is
		// absent, or there was no previous list, index 0 is.
		BankComboItem item = (BankComboItem)mboBankAccount.getSelectedShadow();

		if (item != null)
		{
			DCSComboBoxModel pt = item.isBankAcc ? cmPaymentsNoCash : cmPayments;
			if (pt != cmCurrentPaymentModel)
			{
				String sel = null;
				if (cmCurrentPaymentModel != null)
				{
					sel = (String)cmCurrentPaymentModel.getSelectedItem();
				}

				cboPaymentMethod.setModel(pt);

				int cnt = pt.getSize();
				int selNdx = 0;
				if (sel != null)
				{
					for (int i=0; i < cnt; i++)
					{
						if (sel.equals(pt.getElementAt(i)))
						{
							selNdx = i;
							break;
						}
					}
				}
				// Any selection event raised here reaches cboPaymentMethodItemStateChanged, which
				// keeps isChequePayment in step with the new entry.
				cboPaymentMethod.setSelectedIndex(selNdx);

				// Recorded after the selection so that the next call can read the previous choice
				// from it and skip the swap when the list is unchanged.
				cmCurrentPaymentModel = pt;
			}
			cboPaymentMethod.setEnabled(true);
		}
		else
		{
			cboPaymentMethod.setEnabled(false);
		}
	}


	//Variable declarations
	private beanDatePicker beanDatePicker1;
	private beanNoteEditor beanNote;
	private JComboBox cboBank;
	private JComboBox cboPaymentMethod;
	/**
	 * Its committed value drives calcUnalloc, and on save it must equal the running total.
	 */
	private FocusFormattedTextField ftxtAmount;
	private FocusFormattedTextField ftxtDescription;
	/**
	 * For cheque payments, checkPanel requires this text to be numeric and absent from
	 * chequeNumbersUsed.
	 */
	private FocusFormattedTextField ftxtReference;
	private FocusFormattedTextField ftxtUnallocated;
	private javax.swing.JLabel lblDesc;
	private javax.swing.JLabel lblRemaining;
	private PanelDetailsTable panelNominals;
	private javax.swing.JPanel panelVatAnalysis;
	private javax.swing.JPanel pnlHeader;
	private javax.swing.JPanel pnlNominalAnalysis;
	private javax.swing.JScrollPane srlVatAnalysis;
	private javax.swing.JTable tblVatAnalysis;
	private VerticalFiller verticalFiller1;
	private VerticalFiller verticalFiller2;
	// End of variables declaration

}
