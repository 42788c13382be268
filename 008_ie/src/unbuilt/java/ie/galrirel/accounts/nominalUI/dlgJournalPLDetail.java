/*
 * Shows a dialog for editing one supplier journal line held in a JournalDetailEntry, and writes
 * the edits back into that same object. The constructor stores the entry, builds the form, wires
 * the OK/Cancel actions and then copies the entry's values into the controls. Changing the
 * supplier or the date pushes currency and date into the currency calculator, which supplies the
 * amount and its home-currency value. OK validates first and only then overwrites the entry's
 * fields and closes with RET_OK. Any other way out leaves the entry untouched and the status at
 * RET_CANCEL, which the caller reads through getReturnStatus.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.beans.Notable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.beans.beanSupplierSearch;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class dlgJournalPLDetail extends DCSDialog implements Notable
{
	public static final int RET_CANCEL = 0;

	public static final int RET_OK = RET_CANCEL + 1;

	/**
	 * Starts as RET_CANCEL and is changed only in doClose, so closing the window or pressing
	 * Cancel reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Edited in place: updateEntry writes the result into this caller-supplied object rather than
	 * returning a new one.
	 */
	private JournalDetailEntry thisEntry;

	/**
	 * Note text shared with the note editor through the Notable methods below; it is copied into
	 * the entry only when OK succeeds.
	 */
	private String noteText;

	public dlgJournalPLDetail(JournalDetailEntry thisEntry)
	{
		this.thisEntry = thisEntry;
		// Order matters: initComponents creates every control that init and displayEntry use, so
		// calling them earlier would fail on null fields.
		initComponents();
		init();
		displayEntry();
	}

	private void init()
	{
		// Links the name/address box to the supplier search so it can show the chosen supplier's
		// details.
		beanNameAddressBox.attachTo(beanSupplierCode);
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);
		super.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
				{
					// On validation errors updateEntry returns without closing, so the dialog
					// stays open for correction.
					updateEntry();
				}
				else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
			}
		});

		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});
		// The calculator is initialised before any amount, date or currency is loaded into it by
		// displayEntry or the change handlers.
		currencyCalculatorPanel1.init();
		currencyCalculatorPanel1.setMode(1);
		pack();
		// Uses the packed size as the floor, so the user can enlarge the dialog but not shrink it
		// below its laid-out size.
		setMinimumSize(getSize());
	}

	private void displayEntry()
	{
		// Empty or null codes are skipped, so a new entry starts with no supplier selected.
		if (thisEntry.getCode() != null && thisEntry.getCode().length() != 0)
		{
			String supplier = thisEntry.getCode();
			beanSupplierCode.setSupplier(supplier);
		}
		// compareTo is used because it ignores scale: a stored 0.00 counts as zero, where equals
		// would report it as different from "0". Credit is checked first, so if both sides are
		// non-zero the credit amount is the one shown.
		if (thisEntry.getCreditAmount() != null && thisEntry.getCreditAmount().compareTo(new BigDecimal("0")) != 0)
		{
			currencyCalculatorPanel1.setAmount(thisEntry.getCreditAmount());
			radioCredit.setSelected(true);
		}
		else if (thisEntry.getDebitAmount() != null && thisEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			// Reached only when credit is null or zero. If both sides are zero or null the amount
			// is left blank and Debit stays selected, its default from initComponents.
			currencyCalculatorPanel1.setAmount(thisEntry.getDebitAmount());

			radioDebit.setSelected(true);
		}
		if (thisEntry.getReference() != null)
		{
			ftxtReference.setValue(thisEntry.getReference());
		}
		else
		{
			// A null reference is shown as an empty field.
			ftxtReference.setValue("");
		}
		if (thisEntry.getDate() != null)
		{
			beanDate.setDate(thisEntry.getDate());
			// The calculator gets the same date as the picker, because the converted amount
			// depends on the date.
			currencyCalculatorPanel1.setDate(thisEntry.getDate());
		}
		if (thisEntry.getNoteText() != null)
		{
			noteText = thisEntry.getNoteText();
		}
		// Registered after noteText is loaded, so the editor is attached to a dialog that already
		// holds the entry's note.
		beanJournalDetailNote.setNotable(this);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        grpEntryType = new ButtonGroup();
        lblAmount = new JLabel();
        beanNameAddressBox = new beanNameAddress();
        beanSupplierCode = new beanSupplierSearch();
        lblRef = new JLabel();
        ftxtReference = new FocusFormattedTextField(Helper.getFormatString());
        jLabel2 = new JLabel();
        lblDebit1 = new JLabel();
        beanJournalDetailNote = new beanNoteEditor();
        pnlType = new JPanel();
        radioDebit = new JRadioButton();
        radioCredit = new JRadioButton();
        lblDate = new JLabel();
        beanDate = new beanDatePicker();
        currencyCalculatorPanel1 = new CurrencyCalculatorPanel();

        // Grid rows run top to bottom: supplier 0, name box 1-4, amount 5, debit/credit 6,
        // reference 7, date 8, note 9.
        getContentPane().setLayout(new GridBagLayout());

        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        // Style 0 is Font.PLAIN, so the labels use an 11-point plain Dialog font.
        lblAmount.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblAmount.setText("Amount");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblAmount, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // Spans rows 1-4 and fills both ways so the name/address box has room for several lines
        // beside the single Name label.
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanNameAddressBox, gridBagConstraints);

        beanSupplierCode.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanSupplierCodePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanSupplierCode, gridBagConstraints);

        lblRef.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblRef.setText("Reference");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblRef, gridBagConstraints);

		ftxtReference.setHorizontalAlignment(FocusFormattedTextField.LEFT);
		ftxtReference.setFont(new Font("Dialog", 0, 11)); // NOI18N
		
        ftxtReference.setMaximumSize(new Dimension(150, 20));
        ftxtReference.setMinimumSize(new Dimension(150, 20));
        ftxtReference.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(ftxtReference, gridBagConstraints);

        jLabel2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints);

        lblDebit1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblDebit1.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblDebit1, gridBagConstraints);

        beanJournalDetailNote.setMinimumSize(new Dimension(300, 100));
        beanJournalDetailNote.setPreferredSize(new Dimension(300, 100));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only the note editor has vertical weight, so it takes all the extra height when the
        // dialog is resized.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 3, 2, 3);
        getContentPane().add(beanJournalDetailNote, gridBagConstraints);

        pnlType.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        pnlType.setMinimumSize(new Dimension(101, 15));
        pnlType.setPreferredSize(new Dimension(101, 15));
        // Both radio buttons share one group, so exactly one of debit or credit is selected at any
        // time.
        grpEntryType.add(radioDebit);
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
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        getContentPane().add(pnlType, gridBagConstraints);

        lblDate.setFont(new Font("Dialog", 0, 11)); // NOI18N
        lblDate.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        getContentPane().add(lblDate, gridBagConstraints);

        beanDate.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanDatePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(beanDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(currencyCalculatorPanel1, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

	private void beanSupplierCodePropertyChange(PropertyChangeEvent evt)
	{
		// The search component may fire other properties; only "Supplier" changes reach the
		// currency logic.
		if (evt.getPropertyName().equals("Supplier"))
		{
			handleSupplierChanged();
		}
	}

	private void beanDatePropertyChange(PropertyChangeEvent evt)
	{
		// Filters for the "Date" property so other property events from the picker are ignored.
		if (evt.getPropertyName().equals("Date"))
		{
			handleDateChanged();
		}
	}

	private void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}

	private void handleDateChanged()
	{
		// Keeps the calculator's date in step with the picker after each edit.
		currencyCalculatorPanel1.setDate(beanDate.getDate());
	}

	private void handleSupplierChanged()
	{
		// Clearing the supplier does nothing here, so the calculator keeps its previous currency
		// and enabled state.
		if (beanSupplierCode.getSupplier() != null)
		{
			ForeignExchange home = ForeignExchange.getHomeCurrency();
			ForeignExchange curr = ForeignExchange.findbyPK(beanSupplierCode.getSupplier().getCurrency());
			// The calculator is enabled only when the supplier's currency differs from the home
			// currency; a supplier billed in the home currency leaves it disabled.
			currencyCalculatorPanel1.enabled(!home.equals(curr));
			currencyCalculatorPanel1.setCurrency(curr);
		}
	}

	/*
	 * Return a string representation of the errors identified Empty string
	 * means no errors
	 */
	private String getErrorMessage()
	{
		// Each failure is added with a leading newline. For example, a zero amount and no supplier
		// give "\nValid amount not entered\nSupplier not selected", and a valid form gives "".
		StringBuffer result = new StringBuffer();

		// As in displayEntry, compareTo treats 0.00 as zero, so zero amounts of any scale are
		// rejected.
		if (currencyCalculatorPanel1.getAmount() == null || currencyCalculatorPanel1.getAmount().compareTo(new BigDecimal("0")) == 0)
		{
			result.append("\nValid amount not entered");
		}
		if (beanSupplierCode.getSupplier() == null)
		{
			result.append("\nSupplier not selected");
		}
		return result.toString();
	}

	private void updateEntry()
	{
		String errorMessage = getErrorMessage();
		if (errorMessage.length() != 0)
		{
			// Returns before any field is written, so a failed OK leaves the entry exactly as it
			// was passed in.
			Helper.msgBoxE(this, "Errors found : " + errorMessage, "Error");
			return;
		}

		// ledger is always "P"
		thisEntry.setLedger("P");
		// supplier value
		String supplier = beanSupplierCode.getSupplier().getCod();
		// Validation has already ensured a supplier is selected, so getSupplier is not null here.
		thisEntry.setCode(supplier);
		// associated amounts
		if (radioDebit.isSelected())
		{
			// The unselected side is set to zero, so after OK only one of debit or credit carries
			// the amount.
			thisEntry.setCreditAmount(new BigDecimal("0"));
			thisEntry.setDebitAmount(currencyCalculatorPanel1.getAmount());
		}
		else
		{
			thisEntry.setDebitAmount(new BigDecimal("0"));
			thisEntry.setCreditAmount(currencyCalculatorPanel1.getAmount());
		}
		// Taken from the calculator, which converts using the currency and date it was given by
		// the change handlers.
		thisEntry.setHomeCurrencyAmount(currencyCalculatorPanel1.getConverted());
		// reference
		thisEntry.setReference((String) ftxtReference.getValue());
		// note text
		thisEntry.setNoteText(noteText);

		// date
		thisEntry.setDate(beanDate.getDate());
		// The stored currency is the calculator's, set from the supplier by handleSupplierChanged.
		thisEntry.setCurrency(currencyCalculatorPanel1.getCurrency().getCod());
		doClose(RET_OK);
	}

	private void doClose(int retStatus)
	{
		// The status is recorded before the dialog is hidden and disposed, so the caller sees it
		// as soon as the dialog returns.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	// Notable implementation
	@Override
	public String getNoteText()
	{
		// A null note is replaced with an empty string once, so callers of this method never
		// receive null.
		if (noteText == null)
		{
			noteText = new String();
		}
		return noteText;
	}

	@Override
	public void setNoteText(String text)
	{
		// Called through the Notable interface; the value reaches the entry only when OK passes
		// validation.
		noteText = text;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanDate;
    private beanNoteEditor beanJournalDetailNote;
    /**
     * Attached to beanSupplierCode in init so it tracks the selected supplier.
     */
    private beanNameAddress beanNameAddressBox;
    private beanSupplierSearch beanSupplierCode;
    /**
     * Holds the amount, currency and date, and produces the home-currency value stored on OK.
     */
    private CurrencyCalculatorPanel currencyCalculatorPanel1;
    private FocusFormattedTextField ftxtReference;
    private ButtonGroup grpEntryType;
    private JLabel jLabel2;
    private JLabel lblAmount;
    private JLabel lblDate;
    private JLabel lblDebit1;
    private JLabel lblRef;
    private JPanel pnlType;
    private JRadioButton radioCredit;
    /**
     * Selected by default, so the entry counts as a debit unless a non-zero credit is loaded or
     * Credit is chosen.
     */
    private JRadioButton radioDebit;
    // End of variables declaration//GEN-END:variables

}
