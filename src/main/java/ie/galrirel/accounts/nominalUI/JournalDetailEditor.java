/*
 * Provides a dialog for editing one journal line: the source, the nominal, the cost centre, a
 * debit or credit amount, the reference, the description, the date and a note. Each constructor
 * runs three steps in a fixed order: initComponents builds the widgets, init wires the models and
 * listeners, and displayEntry copies the entry into the widgets. The dialog announces "currency",
 * "bank" and "date" as property changes, and the two CurrencyCalc panels listen for them. On OK,
 * updateEntry validates the input, writes it back into the same JournalDetailEntry object,
 * notifies observers through getEditorLink and closes with RET_OK. Choosing a source writes to the
 * entry at once, even if the dialog is later cancelled.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.purchasesUI.CurrencyCalc;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.AssetRegister;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The JournalDetailEditor allows entry of one line of a journal (a debit or a credit amount against a nominal).
 * Once the entry has been validated, observers registered on the editor link are notified with the updated entry.
 */

public class JournalDetailEditor extends DCSDialog implements Notable {
	/**
	 * The entry being edited. It is changed in place by cmbSourceItemStateChanged and updateEntry,
	 * and the same object is passed to observers in Obs.announce.
	 */
	private JournalDetailEntry thisEntry;
	/**
	 * Set by validateNominalCode only when validation fails. getErrorMessage reads it straight
	 * after the call, so a stale value is never appended.
	 */
	private String nominalErrorMessage;
	
	/**
	 * Code of the last source selected in the combo, or the value given to the two-argument
	 * constructor. That constructor sets it after init, so it replaces whatever the combo
	 * selection wrote during init, but it does not change the entry's own source.
	 */
	private String batchSource = "";
	private Obs ob = new Obs();
	public static final int 	RET_CANCEL =0;
	public static final int	RET_OK = 1;
	/**
	 * Starts at RET_CANCEL. The window-closing handler does not change it, so closing the window
	 * reports the same status as Cancel.
	 */
	private int	returnStatus = RET_CANCEL;
	private DCSComboBoxModel costCentreCBM;
	private DCSComboBoxModel sourceModel = null ;
	/**
	 * Note text shared with beanJournalDetailNote, which is given this dialog as its Notable in
	 * displayEntry.
	 */
	private String noteText;
	/**
	 * Set only by the three-argument constructor, after this(detailEntry) has already run init and
	 * displayEntry. While it is null, updateCCComboState announces the currency of the selected
	 * nominal.
	 */
	private ForeignExchange currency = null;

	
	/** Creates new form JournalDetailEditor */
	public JournalDetailEditor(JournalDetailEntry detailEntry, String aBatchSource) {
		initComponents();
		thisEntry = detailEntry;
		init();
		
		setBatchSource(aBatchSource);
		displayEntry();
	}
	
	public JournalDetailEditor(JournalDetailEntry detailEntry) {
		initComponents();
		thisEntry = detailEntry;
		init();
		displayEntry();
	}
	
 	/**
 	 * After delegation the explicit currency is announced last, so listeners end up with it rather
 	 * than the nominal's currency. Once the field is non-null, later nominal changes announce no
 	 * currency.
 	 */
 	public JournalDetailEditor(JournalDetailEntry detailEntry, ForeignExchange currency){
 		this(detailEntry);
 		this.currency = currency;
		if(currency != null){ 
			this.firePropertyChange("currency", null, currency);
		}
 	}
	
	/**
	 * Binds the combo models, builds the list of nominals that may not be posted to, adds the OK,
	 * Cancel and window handlers, and registers the currency panels as listeners. All of this must
	 * happen before displayEntry announces any values.
	 */
	private void init() {
		// Journal Source
		sourceModel = Source.getComboModel();
		cmbSource.setModel(sourceModel);
		// The entry's source is read before any selection is made. Selecting an item can fire
		// cmbSourceItemStateChanged, which calls thisEntry.setSource and would otherwise overwrite
		// the original value.
		String entrySource = thisEntry.getSource();
		// Selects "Journal Entries" by default, or index 0 if that item is missing. A non-empty
		// source on the entry then replaces this default.
		cmbSource.setSelectedIndex(getJournalIndex(sourceModel));
		if (entrySource != null){
			if(entrySource.isEmpty() == false)
				cmbSource.setSelectedItem(Source.getDescription(entrySource));
		}
		// Create a list of nominals that should not have postings to them...
		List listAssetRegisters = AssetRegister.getList();
		List noPostList = new Vector();
		for (Iterator it1 = listAssetRegisters.iterator(); it1.hasNext(); ) {
			AssetRegister assetReg = (AssetRegister) it1.next();
			if ( !assetReg.isnullNominalCost() && assetReg.isCapitalised() ) {
				try {
					Nominal thisNominal = Nominal.findbyPK(assetReg.getNominalCost());
					// Relies on Nominal equality, so two registers that share a cost nominal add
					// it only once.
					if (! noPostList.contains(thisNominal))
						noPostList.add(thisNominal);
				}
				catch (ie.galrirel.JData.JDataNotFoundException e) {}
			}
		}
		beanNominalSearch.setNoPostList(noPostList);
		beanNominalDescription.attachTo(beanNominalSearch);

		costCentreCBM = CostCentre.getComboModel();
		cboCC.setModel(costCentreCBM);
		
		// At this point the nominal has not been set by displayEntry yet, so the cost centre combo
		// usually starts enabled.
		updateCCComboState();
		
		// Set up standard actions for the dialog
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);
		// Add the interesting actions 
		super.addActionListener(new ActionListener() {
			// OK only closes the dialog if updateEntry finds no errors. Cancel always closes with
			// RET_CANCEL.
			public void actionPerformed(ActionEvent e) {
				if (isEventFiredByAction(e, OK_ACTION)) {
					updateEntry();
				}
				else if (isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);
				}
			}
		});

		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				setVisible(false);
				dispose();
			}
		});
	
		// Both panels receive every property change this dialog fires, including "currency",
		// "bank" and "date". They must be registered before displayEntry fires those events.
		debitCurrencyPanel.setCalledFrom(CurrencyCalc._JOURNAL);
		this.addPropertyChangeListener(debitCurrencyPanel);
		
		creditCurrencyPanel.setCalledFrom(CurrencyCalc._JOURNAL);
		this.addPropertyChangeListener(creditCurrencyPanel);
		
		pack();
		// The packed size becomes the minimum, so the user cannot shrink the dialog below its
		// initial layout.
		this.setMinimumSize(this.getSize());
	}
	
	/**
	 * Copies the entry into the widgets and announces the nominal and date to the currency panels.
	 */
	private void displayEntry() {
		if (thisEntry.getCC() != null) {
			DCSComboBoxModel thisModel = (DCSComboBoxModel)cboCC.getModel();
			thisModel.setSelectedViaShadow(thisEntry.getCC());
		}
		if (thisEntry.getCode() != null){
			beanNominalSearch.setNominal(thisEntry.getCode());
			firePropertyChange("bank", null, beanNominalSearch.getNominal());
		}
		// Only one panel is filled. The debit panel gets the amount when the debit is non-zero;
		// otherwise the credit panel gets it when the credit is non-zero. Both use the
		// home-currency amount. compareTo ignores scale, so a debit of 0.00 counts as zero; debit
		// 0.00 with credit 50 fills the credit panel.
		if ((thisEntry.getDebitAmount() != null) && (thisEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0)) 
			debitCurrencyPanel.setAmount(thisEntry.getHomeCurrencyAmount());
		else if ((thisEntry.getCreditAmount() != null) && (thisEntry.getCreditAmount().compareTo(new BigDecimal("0")) != 0))
			creditCurrencyPanel.setAmount(thisEntry.getHomeCurrencyAmount());
		if (thisEntry.getReference() != null)
			ftxtReference.setValue(thisEntry.getReference());
		else
			ftxtReference.setValue("");
		if (thisEntry.getDescription() != null)
			ftxtDescription.setValue(thisEntry.getDescription());
		else
			ftxtDescription.setValue("");
		if (thisEntry.getNoteText() != null)
			noteText = thisEntry.getNoteText();
		if (thisEntry.getDate() != null) {
			beanDate.setDate(thisEntry.getDate());
			firePropertyChange("date", null, thisEntry.getDate());
		}
			
		// The note editor is bound only after noteText has been loaded from the entry.
		beanJournalDetailNote.setNotable(this);
		
		// Reselects the entry's source. The selection listener then writes the same code back into
		// the entry and into batchSource.
		if(thisEntry.getSource() != null){
			if(thisEntry.getSource().isEmpty() == false)
				cmbSource.setSelectedItem(Source.getDescription(thisEntry.getSource()));
		}	
	}

	/**
	 * Enables or disables the source combo box
	 */
	 public void setSourceEditable(boolean aFlag) {
	 	cmbSource.setEnabled(aFlag);
	 }
	
	/*
	 * Disables editing of the amount, reference, description, date and note.
	 */
	public void disableItems() {
		// Both amount panels are locked. The nominal, cost centre and source stay editable.
		debitCurrencyPanel.setEnabled(false);
		debitCurrencyPanel.setAmountEditable(false);
		creditCurrencyPanel.setEnabled(false);
		creditCurrencyPanel.setAmountEditable(false);
		ftxtReference.setEnabled(false);
		ftxtDescription.setEnabled(false);
		beanDate.setEnabled(false);
		beanJournalDetailNote.setEnabled(false);
	}
		
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Grid rows: 0 source, 1 nominal, 2 nominal description, 3 amount (debit panel in column
		// 1, credit panel in column 2), 5 cost centre, 6 reference, 7 description, 8 date, 9 note.
		// The note spans two columns and takes all spare space.
		java.awt.GridBagConstraints gridBagConstraints;

		grpEntryType = new javax.swing.ButtonGroup();
		jLabel1 = new javax.swing.JLabel();
		lblRef = new javax.swing.JLabel();
		ftxtReference = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatString());
		lblNominal1 = new javax.swing.JLabel();
		cboCC = new javax.swing.JComboBox();
		beanJournalDetailNote = new ie.galrirel.beans.beanNoteEditor();
		beanNominalDescription = new ie.galrirel.beans.beanDescription();
		beanNominalSearch = new ie.galrirel.beans.BeanNominalSearch();
		lblDesc = new javax.swing.JLabel();
		ftxtDescription = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatString());
		lblDate = new javax.swing.JLabel();
		beanDate = new ie.galrirel.beans.beanDatePicker();
		debitCurrencyPanel = new CurrencyCalc();
		jLabel2 = new javax.swing.JLabel();
		lblSource = new javax.swing.JLabel();
		cmbSource = new javax.swing.JComboBox();
		creditCurrencyPanel = new CurrencyCalc();
		getContentPane().setLayout(new java.awt.GridBagLayout());

		jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		jLabel1.setText("Cost Centre");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		getContentPane().add(jLabel1, gridBagConstraints);

		lblRef.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lblRef.setText("Reference");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		getContentPane().add(lblRef, gridBagConstraints);

		ftxtReference.setHorizontalAlignment(SwingConstants.LEFT);
		ftxtReference.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		ftxtReference.setMaximumSize(new java.awt.Dimension(150, 20));
		ftxtReference.setMinimumSize(new java.awt.Dimension(150, 20));
		ftxtReference.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(ftxtReference, gridBagConstraints);

		lblNominal1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lblNominal1.setText("Nominal");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		getContentPane().add(lblNominal1, gridBagConstraints);

		cboCC.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cboCC.setMinimumSize(new java.awt.Dimension(170, 20));
		cboCC.setPreferredSize(new java.awt.Dimension(170, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(cboCC, gridBagConstraints);

		beanJournalDetailNote.setMinimumSize(new java.awt.Dimension(300, 100));
		beanJournalDetailNote.setPreferredSize(new java.awt.Dimension(300, 100));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 3);
		getContentPane().add(beanJournalDetailNote, gridBagConstraints);

		beanNominalDescription.setEditable(false);
		beanNominalDescription.setEnabled(false);
		beanNominalDescription.setMinimumSize(new java.awt.Dimension(150, 25));
		beanNominalDescription.setPreferredSize(new java.awt.Dimension(150, 25));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		getContentPane().add(beanNominalDescription, gridBagConstraints);

		beanNominalSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanNominalSearchPropertyChange(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(beanNominalSearch, gridBagConstraints);

		lblDesc.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lblDesc.setText("Description");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		getContentPane().add(lblDesc, gridBagConstraints);

		ftxtDescription.setHorizontalAlignment(SwingConstants.LEFT);
		ftxtDescription.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		ftxtDescription.setMaximumSize(new java.awt.Dimension(150, 20));
		ftxtDescription.setMinimumSize(new java.awt.Dimension(150, 20));
		ftxtDescription.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(ftxtDescription, gridBagConstraints);

		lblDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lblDate.setText("Date");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
		getContentPane().add(lblDate, gridBagConstraints);

		beanDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanDatePropertyChange(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		getContentPane().add(beanDate, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(debitCurrencyPanel, gridBagConstraints);

		jLabel2.setText("Amount");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		getContentPane().add(jLabel2, gridBagConstraints);

		lblSource.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		lblSource.setText("Source");
		lblSource.setMaximumSize(null);
		lblSource.setMinimumSize(null);
		lblSource.setPreferredSize(null);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		getContentPane().add(lblSource, gridBagConstraints);

		cmbSource.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
		cmbSource.setMaximumSize(new java.awt.Dimension(150, 20));
		cmbSource.setMinimumSize(new java.awt.Dimension(150, 20));
		cmbSource.setPreferredSize(new java.awt.Dimension(150, 20));
		cmbSource.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cmbSourceItemStateChanged(evt);
			}
		});
		cmbSource.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmbSourceActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		getContentPane().add(cmbSource, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(creditCurrencyPanel, gridBagConstraints);

		pack();
	}

	/**
	 * Prints every property name to standard output. Only a change to "Date" (capital D) is passed
	 * on, where it is re-fired as "date".
	 */
	private void beanDatePropertyChange(java.beans.PropertyChangeEvent evt) {
		System.out.println( "'"+evt.getPropertyName()+"'" );
		if( evt.getPropertyName().equals("Date")) {
			handleDateChanged();	
		}
	}	
	
	/**
	 * Runs whenever the nominal search bean fires a property change. It rejects parent reserved
	 * accounts, then refreshes the cost centre state and announces the new nominal as "bank".
	 */
	private void beanNominalSearchPropertyChange(java.beans.PropertyChangeEvent evt) {
		if (restrictDebtorsCreditors() &&  beanNominalSearch.getNominal()!=null){
			String nominalCode = beanNominalSearch.getNominal().getCod();
			ReservedAccount reserved = null;
			
			// If no reserved account matches, reserved stays null and the nominal is allowed.
			try {
				reserved = ReservedAccount.findByAccountCode(nominalCode);
			} catch (JDataNotFoundException dnf) {
				//no reserved account matching code
			}
			
			// On rejection the search is reset to a blank Nominal and the method returns early. No
			// "bank" event is fired and the cost centre state is not updated for the rejected
			// code.
			if (reserved!=null && reserved.isPostable()==false){
				Helper.msgBoxE(
					this,"You cannot make a Journal Entry to the parent " + reserved.getAccountCode() + " Account.",
					"Posting is not allowed on this Account."
					);
				beanNominalSearch.setNominal(new Nominal());
				return;
			}
		}
		updateCCComboState();
		firePropertyChange("bank", null, beanNominalSearch.getNominal());

		// The repack is queued with invokeLater, so it runs after the current event has been
		// handled.
		javax.swing.SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				pack();
			}
		});

	}

	/**
	 * Reacts only to SELECTED events; the DESELECTED event for the previous item does nothing. The
	 * source code is copied straight into the entry, so it persists even if the dialog is
	 * cancelled.
	 */
	private void cmbSourceItemStateChanged(java.awt.event.ItemEvent evt) {
		// The deselect event for the previous item is ignored.
		if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED){
			if (sourceModel.getSelectedShadow() != null){
				Source selected = (Source)sourceModel.getSelectedShadow();
				batchSource = selected.getCod();
				thisEntry.setSource(batchSource);
			}
		}
	}

	private void cmbSourceActionPerformed(java.awt.event.ActionEvent evt)  {
		
	}
	
	private String getBatchSource(){
		return batchSource;
	}		

	private void setBatchSource(String aBatchSource){
		batchSource = aBatchSource;
	}		
	
	private void handleDateChanged() {
		firePropertyChange("date", null, beanDate.getDate());
	}

	// Called on selecting a nominal code, or on start up
	private void updateCCComboState() {
		Nominal selectedNominal = beanNominalSearch.getNominal();
		cboCC.setEnabled(selectedNominal == null || selectedNominal.isTrading());
		
		// The nominal's currency is announced only when no currency was given to the constructor.
		if(currency == null && beanNominalSearch.getNominal() != null){
			ForeignExchange.getHomeCurrency();
			ForeignExchange curr = ForeignExchange.findbyPK(beanNominalSearch.getNominal().getCurrencyId());
			firePropertyChange("currency", null, curr);
		}

	}
	
	public Observable getEditorLink() {
		return ob;
	}

	/**
	 * Validation has side effects. On failure it moves focus to the nominal search, and for a
	 * parent nominal it also clears the field, so the user must choose the nominal again.
	 */
	private boolean validateNominalCode() {
		// Check that the Nominal Entered is a leaf
		Nominal selectedNominal = beanNominalSearch.getNominal()	;

		if (selectedNominal != null) { 
			if (! selectedNominal.isLeaf()) {
				beanNominalSearch.requestFocus();
				beanNominalSearch.setNominal("");
				nominalErrorMessage = "\nThis Nominal Code is a Parent Nominal , and cannot be used.";
				return false;
			} else{
				return true;
			}
		} else {
			beanNominalSearch.requestFocus();
			nominalErrorMessage = "\nYou must specify a Nominal Code.";
			return false;
		}		
	}
	
	/**
	 * Builds one newline-separated message from every failed check; an empty string means the
	 * input is valid. An amount error is reported only when both panels are null or zero, for
	 * example debit 0.00 and credit null.
	 */
	private String getErrorMessage() {
		StringBuffer result = new StringBuffer();
		
		if (validateNominalCode() == false) {
			result.append(nominalErrorMessage);
		}
		if (
			(debitCurrencyPanel.getAmount() == null || debitCurrencyPanel.getAmount().compareTo(new BigDecimal("0")) == 0)
			&&
			(creditCurrencyPanel.getAmount() == null || creditCurrencyPanel.getAmount().compareTo(new BigDecimal("0")) == 0)
		) {
			result.append("\nValid amount not entered");
		}
		if (beanDate.getDate() == null) {
			result.append("\nValid Date not entered");
		}
		return result.toString();
	}
	
	/**
	 * Writes the validated fields into the entry, notifies observers and closes. If validation
	 * fails, the errors are shown and the dialog stays open.
	 */
	private void updateEntry() {
		// Validate data before sending
		String errorMessage = getErrorMessage();
		if (errorMessage.length() == 0) {
			thisEntry.setLedger("N"); 
			if (beanNominalSearch.getNominal() != null) {
				Nominal nominal = beanNominalSearch.getNominal();
				thisEntry.setCode(nominal.getCod());
				thisEntry.setNominal(nominal);
			}
			// When the combo is disabled, any earlier cost centre on the entry is cleared.
			if ((cboCC.isEnabled()) && (costCentreCBM.getSelectedShadow() != null))
				thisEntry.setCC((CostCentre)costCentreCBM.getSelectedShadow());
			else
				thisEntry.setCC(null);
			
			// The debit side is checked first, using the foreign amount; the other side is set to
			// zero. For example, debit foreign 100 and local 85 give debit 100, credit 0 and home
			// 85. If neither foreign amount is non-zero, the entry's amounts are left unchanged.
			if( (debitCurrencyPanel.getForeignAmount() != null) && (debitCurrencyPanel.getForeignAmount().compareTo(new BigDecimal("0")) != 0) ){
 				thisEntry.setCreditAmount(new BigDecimal("0"));
 				thisEntry.setDebitAmount(debitCurrencyPanel.getForeignAmount());
				thisEntry.setHomeCurrencyAmount(debitCurrencyPanel.getLocalAmount());
			} else 	if( (creditCurrencyPanel.getForeignAmount() != null) && (creditCurrencyPanel.getForeignAmount().compareTo(new BigDecimal("0")) != 0) ){
				thisEntry.setDebitAmount(new BigDecimal("0"));
				thisEntry.setCreditAmount(creditCurrencyPanel.getForeignAmount());
				thisEntry.setHomeCurrencyAmount(creditCurrencyPanel.getLocalAmount());
			}
			thisEntry.setReference((String)ftxtReference.getValue());
			thisEntry.setDescription((String)ftxtDescription.getValue());
			thisEntry.setNoteText(noteText);
			thisEntry.setDate(beanDate.getDate());
			
			// The currency code is always taken from the debit panel, whichever side carries the
			// amount.
			thisEntry.setCurrency(debitCurrencyPanel.getCurrency().getCod());

			// Tell everyone
			ob.announce();
			// And finally close the window
			doClose(RET_OK);
		}
		else {
			// The dialog stays open so the user can correct the input and press OK again.
			Helper.msgBoxE(this, "Errors found : " + errorMessage, "Error");
		}
	}

 	/**
 	 * Records the status before hiding and disposing the dialog. Observers notified in updateEntry
 	 * run before this, so during notification they still see the earlier status.
 	 */
 	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Replaces a null note with an empty string, so this getter never returns null.
	 */
	public String getNoteText() {
		if( noteText == null ){
			noteText = new String();
		}
		return noteText;
	}

	public void setNoteText( String text ) {
		noteText = text;
	}

/**
* Inner Class for Observing
*/
	public class Obs extends Observable {
		public void announce() {
			// Observable.notifyObservers does nothing unless setChanged has been called first.
			setChanged();
			notifyObservers(thisEntry);
		}
	}

	public Nominal getNominal() {
		return beanNominalSearch.getNominal();
	}

	// Whether postings to non-postable reserved accounts are blocked
	private boolean restrictDebtorsCreditors() {
		return true;
	}

	// Gets the combo index for the selection "Journal Entries"
	private int getJournalIndex(DCSComboBoxModel combo) {
		int selectedIndex = 0;
		for(int i = 0; i < combo.getSize(); i++) {
			String element = combo.getElementAt(i).toString();
			if(element.trim().equals("Journal Entries")) {
		        return i;
			}
		}
		return selectedIndex;
	}

	// Variables declaration
	private javax.swing.JComboBox cboCC;
	private ie.galrirel.beans.beanDatePicker beanDate;
	private ie.galrirel.beans.beanNoteEditor beanJournalDetailNote;
	private ie.galrirel.beans.beanDescription beanNominalDescription;
	private ie.galrirel.beans.BeanNominalSearch beanNominalSearch;
	private javax.swing.ButtonGroup grpEntryType;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel lblDate;
	private javax.swing.JLabel lblDesc;
	private javax.swing.JLabel lblNominal1;
	private ie.galrirel.JData.FocusFormattedTextField ftxtReference;
	private ie.galrirel.JData.FocusFormattedTextField ftxtDescription;
	private javax.swing.JLabel lblRef;
	
	/**
	 * The debit panel sits in grid column 1 and the credit panel in column 2 of the amount row.
	 * Both are set up for journal use and listen to this dialog's property changes.
	 */
	private CurrencyCalc debitCurrencyPanel;
	private CurrencyCalc creditCurrencyPanel;
	private JComboBox cmbSource;
	private JLabel lblSource;
}
