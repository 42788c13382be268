/*
 * Shows one nominal-ledger journal detail line in a Swing dialog, lets the user edit it, and
 * writes the edits back into the same entry object. The constructor builds the form, wires the
 * cost-centre model and the OK/Cancel actions, then copies the entry's fields into the widgets.
 * Picking a nominal re-decides whether the cost-centre combo is usable and which currency the
 * calculator panel works in. Picking a date passes that date to the calculator. OK checks the
 * nominal and the amount, updates the entry, notifies observers through the inner Observable and
 * closes with RET_OK; a failed check shows the errors and leaves the dialog open. The dialog also
 * acts as the Notable for the note editor, which reaches the note text through getNoteText and
 * setNoteText.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.Notable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.DCSComboBoxModel;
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
import java.util.Observable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class dlgJournalNLDetail extends DCSDialog implements Notable
{
	/**
	 * The entry being edited. displayEntry only reads it; updateEntry changes it in place, so the
	 * caller's own object gets the edits and no copy is returned.
	 */
	private JournalDetailEntry thisEntry;
	/**
	 * Set as a side effect of validateNominalCode and read straight afterwards by getErrorMessage;
	 * it only holds a current value after a failed check.
	 */
	private String nominalErrorMessage;
	/**
	 * Handed out by getEditorLink; it fires once, after a successful OK, with the edited entry as
	 * its argument.
	 */
	private Obs ob = new Obs();
	
    /** A return status code - returned when the dialog is cancelled */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned when the entry has been updated */
    public static final int RET_OK = 1;
    /** A return status code - holds the current status code */
    private int returnStatus = RET_CANCEL;
	/**
	 * Same instance as cboCC's model, kept so updateEntry can read the selected shadow object
	 * without casting the combo's model.
	 */
	private DCSComboBoxModel costCentreCBM;
	/**
	 * Note text lives here rather than in a widget; the note editor reads and writes it through
	 * the Notable methods, and it reaches the entry only on OK.
	 */
	private String noteText;
	/**
	 * Currency fixed by the caller. While it is non-null, updateCCComboState no longer takes the
	 * currency from the chosen nominal.
	 */
	private ForeignExchange currency = null;
	
	private beanDatePicker beanDate;
	private beanNoteEditor beanJournalDetailNote;
	private beanDescription beanNominalDescription;
	private BeanNominalSearch beanNominalSearch;
	private JComboBox cboCC;
	private CurrencyCalculatorPanel currencyCalculatorPanel1;
	private FocusFormattedTextField ftxtDescription;
	private FocusFormattedTextField ftxtReference;
	private ButtonGroup grpEntryType;
	private JLabel jLabel1;
	private JLabel lblAmount;
	private JLabel lblDate;
	private JLabel lblDesc;
	private JLabel lblNominal1;
	private JLabel lblRef;
	private JPanel pnlType;
	private JRadioButton radioCredit;
	private JRadioButton radioDebit;
    
	/**
	 * The order matters: initComponents must create the widgets before init wires them, and
	 * thisEntry must be set before displayEntry reads it.
	 */
	public dlgJournalNLDetail(JournalDetailEntry nominalEntry)
	{
		super();
		
		initComponents();
		
		thisEntry = nominalEntry;

		init();
		displayEntry();
	}

	/**
	 * init and displayEntry run inside this(...) while currency is still null, so the calculator
	 * may first take the nominal's currency. The given currency then replaces it, and
	 * enabled(false) is called on the panel.
	 */
	public dlgJournalNLDetail(JournalDetailEntry nominalEntry, ForeignExchange currency)
	{
		this(nominalEntry);
		
		this.currency = currency;
		if (currency != null)
		{
			this.currencyCalculatorPanel1.setCurrency(currency);
			this.currencyCalculatorPanel1.enabled(false);
		}
	}
	
	private void init()
	{
		// Makes the read-only description field follow whatever nominal the search bean holds.
		beanNominalDescription.attachTo(beanNominalSearch);
		
		costCentreCBM = CostCentre.getComboModel();
		cboCC.setModel(costCentreCBM);
		// At this point no nominal is selected, so the combo starts enabled and the currency
		// branch is skipped.
		updateCCComboState();

        super.setActions(new Action[] {OK_ACTION, CANCEL_ACTION}, false);
        
        // OK only closes once updateEntry finds no errors; Cancel closes at once with RET_CANCEL
        // and leaves the entry untouched.
        super.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					    if (isEventFiredByAction(e, OK_ACTION))
		                    updateEntry();
					    else if (isEventFiredByAction(e, CANCEL_ACTION))
		                    doClose(RET_CANCEL);
					}
				});
        
		// Closing the window does not change returnStatus, so it stays RET_CANCEL unless OK has
		// already succeeded.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
				dispose();
			}
		});

		currencyCalculatorPanel1.init();
		currencyCalculatorPanel1.setMode(1);
		
		pack();
		// Fixes the packed size as the minimum, so the user cannot shrink the dialog below its
		// laid-out size.
		setMinimumSize(getSize());		
	}
	
	private void displayEntry()
	{
		if (this.thisEntry.getCC() != null)
		{
			DCSComboBoxModel thisModel = (DCSComboBoxModel) cboCC.getModel();
			thisModel.setSelectedViaShadow(this.thisEntry.getCC());
		}
		if (this.thisEntry.getCode() != null)
		{
			beanNominalSearch.setNominal(this.thisEntry.getCode());
		}
		// Credit is tested first, so a non-zero credit wins and the debit is ignored. For example,
		// credit 0 and debit 25.00 gives amount 25.00 with Debit selected. If both are null or
		// zero, no amount is set and Debit stays selected from initComponents.
		if (this.thisEntry.getCreditAmount() != null
			&& 
			this.thisEntry.getCreditAmount().compareTo(new BigDecimal("0")) != 0)
		{
			this.currencyCalculatorPanel1.setAmount(thisEntry.getCreditAmount());
			radioCredit.setSelected(true);
		}
		else if (this.thisEntry.getDebitAmount() != null
			&& 
			this.thisEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)
		{
			this.currencyCalculatorPanel1.setAmount(this.thisEntry.getDebitAmount());
			radioDebit.setSelected(true);
		}
		// A null reference or description is shown as an empty string rather than being left
		// unset.
		if (this.thisEntry.getReference() != null)
		{
			ftxtReference.setValue(this.thisEntry.getReference());
		}
		else
		{
			ftxtReference.setValue("");
		}
		if (this.thisEntry.getDescription() != null)
		{
			ftxtDescription.setValue(this.thisEntry.getDescription());
		}
		else
		{
			ftxtDescription.setValue("");
		}
		// If the entry has no note, noteText stays null; getNoteText later turns it into an empty
		// string.
		if (this.thisEntry.getNoteText() != null)
		{
			this.noteText = this.thisEntry.getNoteText();
		}
		// The date goes to both the picker and the calculator, so any conversion uses the entry's
		// own date.
		if (this.thisEntry.getDate() != null)
		{
			beanDate.setDate(this.thisEntry.getDate());
			this.currencyCalculatorPanel1.setDate(this.thisEntry.getDate());
		}
		// Registered last, after noteText has been loaded from the entry, so the editor sees the
		// entry's note.
		beanJournalDetailNote.setNotable(this);
	}

	
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Rows in the grid: 0 nominal, 1 nominal description, 2 cost centre, 3 amount, 4
		// debit/credit, 5 reference, 6 description, 7 date, 8 notes spanning both columns.
		grpEntryType = new ButtonGroup();
		jLabel1 = new JLabel();
		lblAmount = new JLabel();
		lblRef = new JLabel();
		ftxtReference = new FocusFormattedTextField(Helper.getFormatString());
		lblNominal1 = new JLabel();
		cboCC = new JComboBox();
		beanJournalDetailNote = new beanNoteEditor();
		pnlType = new JPanel();
		radioDebit = new JRadioButton();
		radioCredit = new JRadioButton();
		beanNominalDescription = new beanDescription();
		beanNominalSearch = new BeanNominalSearch();
		lblDesc = new JLabel();
		ftxtDescription = new FocusFormattedTextField(Helper.getFormatString());
		lblDate = new JLabel();
		beanDate = new beanDatePicker();
		currencyCalculatorPanel1 = new CurrencyCalculatorPanel();
		GridBagConstraints gridBagConstraints1;

		getContentPane().setLayout(new GridBagLayout());

		jLabel1.setFont(new Font("Dialog", 0, 11));
		jLabel1.setText("Cost Centre");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(jLabel1, gridBagConstraints1);

		lblAmount.setFont(new Font("Dialog", 0, 11));
		lblAmount.setText("Amount");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblAmount, gridBagConstraints1);

		lblRef.setFont(new Font("Dialog", 0, 11));
		lblRef.setText("Reference");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblRef, gridBagConstraints1);

		ftxtReference.setHorizontalAlignment(SwingConstants.LEFT);
		ftxtReference.setFont(new Font("Dialog", 0, 11));
		ftxtReference.setMaximumSize(new Dimension(150, 20));
		ftxtReference.setMinimumSize(new Dimension(150, 20));
		ftxtReference.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtReference, gridBagConstraints1);

		lblNominal1.setFont(new Font("Dialog", 0, 11));
		lblNominal1.setText("Nominal");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblNominal1, gridBagConstraints1);

		cboCC.setFont(new Font("Dialog", 0, 11));
		cboCC.setMinimumSize(new Dimension(170, 20));
		cboCC.setPreferredSize(new Dimension(170, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(cboCC, gridBagConstraints1);

		beanJournalDetailNote.setMinimumSize(new Dimension(300, 100));
		beanJournalDetailNote.setPreferredSize(new Dimension(300, 100));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 3, 2, 3);
		getContentPane().add(beanJournalDetailNote, gridBagConstraints1);

		pnlType.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		grpEntryType.add(radioDebit);
		// Debit is the default; displayEntry switches to Credit only for a non-zero credit amount.
		radioDebit.setSelected(true);
		radioDebit.setText("Debit");
		radioDebit.setBorder(null);
		pnlType.add(radioDebit);
		grpEntryType.add(radioCredit);
		radioCredit.setText("Credit");
		radioCredit.setBorder(null);
		pnlType.add(radioCredit);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
		getContentPane().add(pnlType, gridBagConstraints1);
		
		beanNominalDescription.setEditable(false);
		beanNominalDescription.setEnabled(false);
		beanNominalDescription.setMinimumSize(new Dimension(150, 25));
		beanNominalDescription.setPreferredSize(new Dimension(150, 25));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		getContentPane().add(beanNominalDescription, gridBagConstraints1);

		// Every property change from the search bean, whatever its name, re-runs the cost-centre
		// and currency logic.
		beanNominalSearch.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanNominalSearchPropertyChange(evt);
			}
		});

		// No gridx or gridy is set, so this cell comes from the RELATIVE defaults and depends on
		// the order components are added.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanNominalSearch, gridBagConstraints1);

		lblDesc.setFont(new Font("Dialog", 0, 11));
		lblDesc.setText("Description");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDesc, gridBagConstraints1);

		ftxtDescription.setHorizontalAlignment(SwingConstants.LEFT);
		ftxtDescription.setFont(new Font("Dialog", 0, 11));
		ftxtDescription.setMaximumSize(new Dimension(150, 20));
		ftxtDescription.setMinimumSize(new Dimension(150, 20));
		ftxtDescription.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 6;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtDescription, gridBagConstraints1);
		
		lblDate.setFont(new Font("Dialog", 0, 11));
		lblDate.setText("Date");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblDate, gridBagConstraints1);
		
		beanDate.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDatePropertyChange(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 7;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(beanDate, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(currencyCalculatorPanel1, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void beanDatePropertyChange(PropertyChangeEvent evt)
	{
		// Prints every property name from the date picker to standard output, quoted.
		System.out.println("'" + evt.getPropertyName() + "'");
	    // Only the "Date" property is acted on; other property names from the picker are ignored.
	    if (evt.getPropertyName().equals("Date"))
	        handleDateChanged();
	}

	private void beanNominalSearchPropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_beanNominalSearchPropertyChange
		this.updateCCComboState();
		// The calculator is updated after the combo state, so it picks up any currency just set by
		// updateCCComboState.
		this.currencyCalculatorPanel1.update();
	}//GEN-LAST:event_beanNominalSearchPropertyChange

    private void handleDateChanged()
    {
        this.currencyCalculatorPanel1.setDate(this.beanDate.getDate());
        
    }

	
	/**
	 * The combo is enabled when no nominal is chosen or the nominal is trading, and disabled
	 * otherwise; updateEntry then stores a null cost centre. The currency is taken from the
	 * nominal only if the caller gave none. The calculator is enabled only when that currency
	 * differs from the home currency, so a nominal held in the home currency disables it.
	 */
	private void updateCCComboState()
	{
		Nominal selectedNominal = this.beanNominalSearch.getNominal();
		this.cboCC.setEnabled(selectedNominal == null || selectedNominal.isTrading()); 
		//enable cost centre if trading
		
		if (currency == null && this.beanNominalSearch.getNominal() != null)
		{
			ForeignExchange home = ForeignExchange.getHomeCurrency();
			ForeignExchange curr = ForeignExchange.findbyPK(this.beanNominalSearch.getNominal().getCurrencyId());
			this.currencyCalculatorPanel1.enabled(! home.equals(curr));
			this.currencyCalculatorPanel1.setCurrency(curr);
		}
	}

	/**
	 * Lets the note editor observe this dialog; its observers receive the entry when OK succeeds.
	 */
	public Observable getEditorLink()
	{
		return ob;
	}
	
	/**
	 * setChanged is needed before each notifyObservers, since Observable skips notification when
	 * it is not marked changed.
	 */
	public class Obs extends Observable
	{
	    public void announce()
	    {
	    	setChanged();
	    	notifyObservers(thisEntry);
	    }
	}
	
	/**
	 * A nominal passes only if one is selected and it is a leaf. Both failures move focus to the
	 * search bean and leave a message in nominalErrorMessage.
	 */
	private boolean validateNominalCode()
	{
		Nominal selectedNominal = this.beanNominalSearch.getNominal();

		if (selectedNominal != null)
		{
			if (!selectedNominal.isLeaf())
			{  //this is a parent nominal
				this.beanNominalSearch.requestFocus();
				// Clears the search bean so a parent nominal cannot stay selected. This may fire a
				// property change that re-runs updateCCComboState.
				this.beanNominalSearch.setNominal("");
				nominalErrorMessage = "\nThis Nominal Code is a Parent Nominal , and cannot be used.";
				return false;
			}
			else
				return true;
		}
		else
		{  //no nominal code selected
			this.beanNominalSearch.requestFocus();
			nominalErrorMessage = "\nYou must specify a Nominal Code.";
			return false;
		}
	}

	/**
	 * Each failure adds a message starting with a newline, and an empty result means the entry is
	 * valid. For example, no nominal and a zero amount give "\nYou must specify a Nominal
	 * Code.\nValid amount not entered". A negative amount passes, since only null and zero are
	 * rejected.
	 */
	private String getErrorMessage()
	{
		StringBuffer result = new StringBuffer();
        if (!validateNominalCode())
        {
            result.append(nominalErrorMessage);
        }
        if (this.currencyCalculatorPanel1.getAmount() == null
        		|| 
        		this.currencyCalculatorPanel1.getAmount().compareTo(new BigDecimal("0")) == 0)
        {
            result.append("\nValid amount not entered");
        }
        return result.toString();
	}

    private void updateEntry()
    {
        String errorMessage = getErrorMessage();
        if (errorMessage.length() == 0)
        {
            // Marks the line as belonging to the nominal ledger every time it is saved.
            this.thisEntry.setLedger("N");
            if (this.beanNominalSearch.getNominal() != null)
            {
            	Nominal nominal = this.beanNominalSearch.getNominal();
                this.thisEntry.setCode(nominal.getCod());
                this.thisEntry.setNominal(nominal);
            }
            // A cost centre is kept only while the combo is enabled, so a stale one is cleared
            // when a non-trading nominal is chosen.
            if (this.cboCC.isEnabled() && costCentreCBM.getSelectedShadow() != null)
            {
                this.thisEntry.setCC((CostCentre)costCentreCBM.getSelectedShadow());
            }
            else
            {
            	this.thisEntry.setCC(null);
            }
            // Exactly one side carries the amount and the other is set to zero. An entry switched
            // from credit to debit therefore loses its old credit figure.
            if (radioDebit.isSelected())
            {
                this.thisEntry.setCreditAmount(new BigDecimal("0"));
                this.thisEntry.setDebitAmount(this.currencyCalculatorPanel1.getAmount());
            }
            else
            {
                this.thisEntry.setDebitAmount(new BigDecimal("0"));
                this.thisEntry.setCreditAmount(this.currencyCalculatorPanel1.getAmount());
            }
			// The home-currency value comes from the calculator's conversion, not from the entered
			// amount.
			this.thisEntry.setHomeCurrencyAmount(this.currencyCalculatorPanel1.getConverted());
            this.thisEntry.setReference((String) ftxtReference.getValue());
            this.thisEntry.setDescription((String) ftxtDescription.getValue());
            this.thisEntry.setNoteText(this.noteText);
            this.thisEntry.setDate(beanDate.getDate());
            this.thisEntry.setCurrency(this.currencyCalculatorPanel1.getCurrency().getCod());
            // Observers are notified before the dialog closes, and they see the fully updated
            // entry.
            this.ob.announce();
            doClose(RET_OK);
        }
        else
        {
        	// On errors the dialog stays open and the entry keeps its earlier values.
        	Helper.msgBoxE(this, "Errors found : " + errorMessage, "Error");
        }
    }
    

    /**
     * Closes the dialog
     */
    private void doClose(int retStatus)
    {
        // Recorded before dispose so getReturnStatus still reports the outcome after the dialog is
        // gone.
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

	/**
	 * @return Returns the noteText.
	 */
	public String getNoteText()
	{
        // Replaces a null note with an empty string in the field itself, so later callers never
        // get null and a following OK stores "" instead of null.
        if(noteText == null)
        {
        	noteText = new String();
        }

		return noteText;
	}

	/**
	 * @param text The noteText to set.
	 */
	public void setNoteText(String text)
	{
		this.noteText = text;
	}

	public Nominal getNominal()
	{
		// Returns the search bean's current selection, which may differ from the nominal stored in
		// the entry until OK succeeds.
		return this.beanNominalSearch.getNominal();
	}
}
