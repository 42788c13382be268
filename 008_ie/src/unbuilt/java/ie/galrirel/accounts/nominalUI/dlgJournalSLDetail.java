/*
 * Shows one journal detail line for the sales ledger in a dialog, lets the user edit it, and
 * writes it back into the caller's JournalDetailEntry object in place. The constructor builds the
 * controls, connects the OK and Cancel actions, and then copies the entry's fields into those
 * controls. OK runs a validation step first and changes the entry only when that passes. It then
 * records RET_OK and disposes the dialog, so callers should read getReturnStatus after the dialog
 * closes. The note text sits in a field that the note editor bean reads and writes through the
 * Notable methods.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.Notable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class dlgJournalSLDetail
	extends DCSDialog
	implements Notable 
{

	public static final int		RET_CANCEL	= 0;
	public static final int		RET_OK		= 1;
	/**
	 * Starts as RET_CANCEL, so closing the window or pressing Cancel leaves it at RET_CANCEL, and
	 * it changes only after a successful OK.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * The caller's own entry object; updateEntry overwrites its fields and leaves it unchanged on
	 * cancel or failed validation.
	 */
	private JournalDetailEntry thisEntry;
	/**
	 * Shared with the note editor through getNoteText and setNoteText, and copied into the entry
	 * only when OK succeeds.
	 */
	private String noteText;
	private beanCustomerSearch beanCustomerCode;
	private beanDatePicker beanDate;
	private beanNoteEditor beanJournalDetailNote;
	private beanNameAddress beanNameAddressBox;
	private FocusFormattedTextField ftxtAmount;
	private FocusFormattedTextField ftxtReference;
	private ButtonGroup grpEntryType;
	private JLabel lblAmount;
	private JLabel lblDate;
	private JLabel lblDebit1;
	private JLabel lblNominal;
	private JLabel lblNominal2;
	private JLabel lblRef;
	private JPanel pnlType;
	private JRadioButton radioCredit;
	private JRadioButton radioDebit;

	/**
	 * initComponents must run first, because init and displayEntry use the controls it creates.
	 */
	public dlgJournalSLDetail(JournalDetailEntry thisEntry) {
		this.thisEntry = thisEntry;
		initComponents();
		
		init();
		displayEntry();
	}
	
    private void init() {		
		beanNameAddressBox.attachTo(beanCustomerCode);
		
		super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION}, false);
		
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK does not close the dialog directly: updateEntry closes it only after
				// validation passes, and otherwise the dialog stays open with an error box.
				if(isEventFiredByAction(e, OK_ACTION))
					{
					/*
					 * Store the contents and dispose
					 */
					updateEntry();
					}
				else
					if(isEventFiredByAction(e, CANCEL_ACTION))
					doClose(RET_CANCEL);

			}});
		
    	// add a handler for when the dialog closes
    	addWindowListener(new WindowAdapter() {	
    		// Runs alongside the listener added in initComponents, which also hides and disposes
    		// the dialog; neither one changes returnStatus.
    		public void windowClosing(WindowEvent e) {
    			setVisible(false);
    			dispose();
    		}
    	});
	
		pack();
		// Packing before fixing the minimum size stops the user from shrinking the dialog below
		// its laid-out size.
		setMinimumSize(getSize());		
    	}
	
    private void displayEntry() {
		/*
		 * Customer/depot
		 */
		if  ( (thisEntry.getCode() != null)
		    && (thisEntry.getCode().length() != 0) )
			{
			// The stored depot is narrowed to short for the lookup, and whatever the lookup
			// returns goes straight into the search bean.
			Customer cust = Customer.findbyLocationCust((short) thisEntry.getDepot(), thisEntry.getCode()); 
			beanCustomerCode.setCustomer(cust);
			}
		/*
		 * Debit/Credit/Amount
		 */
		if (
		    (thisEntry.getCreditAmount() != null) 
		  &&
		    (thisEntry.getCreditAmount().compareTo(new BigDecimal("0")) != 0) 
		   )
			{
			// A non-zero credit wins over a debit; if both are null or zero, the amount stays
			// empty and Debit stays selected from initComponents. For example, credit 0 and debit
			// 12.50 shows 12.50 with Debit checked.
			ftxtAmount.setValue(thisEntry.getCreditAmount());
			radioCredit.setSelected(true);
			}
		else
			{
				if (
					(thisEntry.getDebitAmount() != null) 
				  &&
				    (thisEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0) 
				   )
					{
					ftxtAmount.setValue(thisEntry.getDebitAmount());		
					radioDebit.setSelected(true);
					}
			}
		
		/*
		 * Reference
		 */
		if (thisEntry.getReference() != null)
			{
			ftxtReference.setValue(thisEntry.getReference());
			}
		else
			{
			// A null reference is shown as an empty field rather than left unset.
			ftxtReference.setValue("");
			}
		
		/*
		 * Note
		 */
		if (thisEntry.getNoteText() != null)
			{
			// If the entry has no note, noteText stays null; the note editor is attached after
			// this so it reads the loaded text, and getNoteText gives it an empty string instead
			// of null.
			noteText = thisEntry.getNoteText();
			}
		/*
		 * Date
		 */
		if (thisEntry.getDate() != null)
			{
			// With no stored date, the picker keeps its own default, and that value is what
			// updateEntry saves.
			beanDate.setDate(thisEntry.getDate());
			}
		/*
		 * now set the notes onto the beansNoteEdit
		 */
		beanJournalDetailNote.setNotable(this);
		}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Column 0 holds the labels and column 1 the controls. The customer search spans rows 0–1
		// and the name/address box rows 2–5. Rows 6–9 hold amount, debit/credit, reference and
		// date. The note editor spans both columns in row 10 and alone has weight, so it takes any
		// extra space on resize.
		GridBagConstraints gridBagConstraints;

		grpEntryType = new ButtonGroup();
		lblNominal = new JLabel();
		lblAmount = new JLabel();
		// Uses the shared BigDecimal format, which updateEntry relies on when it casts getValue to
		// BigDecimal.
		ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		beanCustomerCode = new beanCustomerSearch();
		beanNameAddressBox = new beanNameAddress();
		lblRef = new JLabel();
		ftxtReference = new FocusFormattedTextField(Helper.getFormatString());
		lblDebit1 = new JLabel();
		lblNominal2 = new JLabel();
		beanJournalDetailNote = new beanNoteEditor();
		pnlType = new JPanel();
		radioDebit = new JRadioButton();
		radioCredit = new JRadioButton();
		lblDate = new JLabel();
		beanDate = new beanDatePicker();

		getContentPane().setLayout(new GridBagLayout());

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		lblNominal.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblNominal.setText("Customer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblNominal, gridBagConstraints);

		lblAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblAmount.setText("Amount");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblAmount, gridBagConstraints);

		ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxtAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxtAmount.setMaximumSize(new Dimension(150, 20));
		ftxtAmount.setMinimumSize(new Dimension(150, 20));
		ftxtAmount.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtAmount, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanCustomerCode, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanNameAddressBox, gridBagConstraints);

		lblRef.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblRef.setText("Reference");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblRef, gridBagConstraints);

		ftxtReference.setHorizontalAlignment(SwingConstants.LEFT);
		ftxtReference.setFont(new Font("Dialog", Font.PLAIN, 11));
		ftxtReference.setMaximumSize(new Dimension(150, 20));
		ftxtReference.setMinimumSize(new Dimension(150, 20));
		ftxtReference.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtReference, gridBagConstraints);

		lblDebit1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblDebit1.setText("Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDebit1, gridBagConstraints);

		lblNominal2.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblNominal2.setText("Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblNominal2, gridBagConstraints);

		beanJournalDetailNote.setMinimumSize(new Dimension(300, 100));
		beanJournalDetailNote.setPreferredSize(new Dimension(300, 100));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 3, 2, 3);
		getContentPane().add(beanJournalDetailNote, gridBagConstraints);

		pnlType.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		grpEntryType.add(radioDebit);
		// Debit is the default choice; the button group keeps exactly one of Debit and Credit
		// selected.
		radioDebit.setSelected(true);
		radioDebit.setText("Debit");
		radioDebit.setBorder(null);
		pnlType.add(radioDebit);

		grpEntryType.add(radioCredit);
		radioCredit.setText("Credit");
		radioCredit.setBorder(null);
		pnlType.add(radioCredit);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		getContentPane().add(pnlType, gridBagConstraints);

		lblDate.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblDate.setText("Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblDate, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(beanDate, gridBagConstraints);

		pack();
	}//GEN-END:initComponents
	
	/** Closes the dialog */
	private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Each problem adds a line starting with a newline, and an empty result means the input is
	 * valid. For example, a zero amount with no customer gives "\nValid amount not
	 * entered\nCustomer not selected".
	 */
	private String getErrorMessage()
		{
		StringBuffer result = new StringBuffer();
		
		if (
		    (ftxtAmount.getText().length() == 0)
		 ||
		    (((BigDecimal)ftxtAmount.getValue()).compareTo(new BigDecimal("0"))
			==0)
			)
			{
			result.append("\nValid amount not entered");
			}
		
		if (beanCustomerCode.getCustomer() == null)
			{
			result.append("\nCustomer not selected");
			}
		
		
		return result.toString();
	}
	
	private void updateEntry()
		{
		// Returning here leaves both the entry and returnStatus untouched, so the user can correct
		// the input and press OK again.
		String errorMessage = getErrorMessage();
		if (errorMessage.length() != 0)
			{
			Helper.msgBoxE(this, "Errors found : " + errorMessage, "Error");
			return;
			}
		
		// The ledger is always set to "S", and code and depot come from the currently selected
		// customer, replacing whatever displayEntry loaded.
		thisEntry.setLedger("S");
		Customer customer = beanCustomerCode.getCustomer();
		thisEntry.setCode(customer.getCod());
		thisEntry.setDepot(customer.getDepot());
		// The side not chosen is set to zero so only one side is non-zero, and the home currency
		// amount copies that same value with no conversion. For example, Credit with 40.00 gives
		// debit 0, credit 40.00 and home amount 40.00.
		if (radioDebit.isSelected())
			{
			thisEntry.setCreditAmount(new BigDecimal("0"));
			thisEntry.setDebitAmount(((BigDecimal)ftxtAmount.getValue()));
			thisEntry.setHomeCurrencyAmount(thisEntry.getDebitAmount());
			}
		else
			{
			thisEntry.setDebitAmount(new BigDecimal("0"));
			thisEntry.setCreditAmount(((BigDecimal)ftxtAmount.getValue()));			
			thisEntry.setHomeCurrencyAmount(thisEntry.getCreditAmount());
			}
		// The reference field uses the string format, so its value is cast to String.
		thisEntry.setReference((String)ftxtReference.getValue());
		System.out.println("saving noteText as " + noteText);
		thisEntry.setNoteText(noteText);
		thisEntry.setDate(beanDate.getDate());
		
		/*
		 * We should now return and close
		 */
		doClose(RET_OK);
		}
		
	private void doClose(int retStatus) {
		// The status is recorded before disposal so that getReturnStatus gives the result once the
		// dialog has closed.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus() {
		return returnStatus;
	}
	
	
	
	/**
	 * Replaces a null note with an empty string and keeps it. After the editor has called this, a
	 * note that was never set is saved as "" rather than null.
	 */
	public String getNoteText()
		{
		if (noteText == null)
			{
			noteText = new String();
			}
		return noteText;
		}
	
	/**
	 * Called by the note editor; the text reaches the entry only when OK passes validation.
	 */
	public void setNoteText(String text)
		{
		noteText = text;
		}
	
}
