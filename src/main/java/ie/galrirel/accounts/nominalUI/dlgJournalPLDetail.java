/*
 * Lets the user edit one purchase-ledger journal detail entry: supplier, debit or credit amount in
 * foreign and home currency, reference, date and note. The constructor builds the widgets, wires
 * actions and listeners, then loads the entry and fires "supplier" and "date" property changes
 * that the calculator panel receives because it is registered as this dialog's listener. Supplier
 * and date changes made by the user are fired to the calculator panel the same way. On OK the form
 * is checked and, if valid, written back into the same entry object, with RET_OK recorded; Cancel
 * records RET_CANCEL. The note text is shared with the note editor bean through the Notable getter
 * and setter.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchasesUI.CurrencyCalc;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Dialog to capture transaction entry information.
 * 
 * The main panel of the dialog is the CurrencyCalc Panel which has an input for 
 * amount in foreign currency and the amount translated into local currency.
 */
public class dlgJournalPLDetail extends DCSDialog implements Notable {

	/**
	 * Values reported by getReturnStatus; the caller checks for RET_OK before using the edited
	 * entry.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Starts as RET_CANCEL and only doClose changes it, so closing the window with the title-bar
	 * button leaves it as RET_CANCEL.
	 */
	private int		returnStatus = RET_CANCEL;
	/**
	 * The caller's entry, edited in place by updateEntry, so the caller sees the changes through
	 * its own reference.
	 */
	private JournalDetailEntry thisEntry;
	/**
	 * Held here rather than in the entry until OK; the note editor bean reads and writes it
	 * through getNoteText and setNoteText.
	 */
	private String		noteText;

	/**
	 * Creates new form dialog
	 */
	public dlgJournalPLDetail(final JournalDetailEntry entry)	{
		// Order matters: initComponents creates the widgets that init wires up, and init must
		// register the calculator panel as a listener before displayEntry fires "supplier" and
		// "date", or the panel would miss those events.
		this.thisEntry = entry;
		initComponents();
		init();
		displayEntry();
	}

	private void init()	{
		// Links the name and address box to the supplier search bean before displayEntry sets a
		// supplier on it.
		beanNameAddressBox.attachTo(beanSupplierCode);

		// OK and Cancel both arrive through the single listener added below, told apart by
		// DCSDialog.isEventFiredByAction.
		super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION}, false);
		super.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// OK Action
					if( DCSDialog.isEventFiredByAction(e, OK_ACTION) )	{
						// On a validation failure updateEntry returns without closing, so the
						// dialog stays open for correction.
						updateEntry();
					}
					// CANCEL Action
					else if( DCSDialog.isEventFiredByAction(e, CANCEL_ACTION) )	{
						doClose(RET_CANCEL);
					}
				}
			}
		);
		
		// Hides and disposes without calling doClose, so returnStatus keeps whatever value it has.
		addWindowListener(new WindowAdapter()	{
			public void windowClosing(WindowEvent e)	{
				setVisible(false);
				dispose();
			}
		});

		//
		// Set up and link calculator panel
		calcPanel.setCalledFrom(CurrencyCalc._JOURNAL);
		// Every firePropertyChange on this dialog ("supplier", "date", "currency") now reaches the
		// calculator panel.
		addPropertyChangeListener(calcPanel);

		// Pack and fix min size
		this.pack();
		// The packed size becomes the minimum, so the user cannot shrink the dialog below its
		// initial layout.
		this.setMinimumSize(getSize());
	}

	/*
	 * Display the supplied transaction entry on the calculator panel.
	 */
	private void displayEntry()	{
		// A null or empty code leaves the supplier search blank, and no "supplier" event is fired.
		if(thisEntry.getCode() != null && thisEntry.getCode().length() != 0){
			String accountCode = thisEntry.getCode();
			beanSupplierCode.setSupplier(accountCode);
			firePropertyChange("supplier", null, beanSupplierCode.getSupplier());					
		}
		
		// compareTo rather than equals, so 0.00 counts as zero as well as 0. Credit is tested
		// first, so if both amounts are non-zero the credit wins. Example: credit 0, debit 25.00
		// goes to the second branch and shows 25.00 with Debit selected. If both are zero or null,
		// no amounts are set and Debit stays selected from initComponents.
		if(thisEntry.getCreditAmount() != null && thisEntry.getCreditAmount().compareTo(new BigDecimal("0")) != 0){
			calcPanel.setForeignAmount(thisEntry.getCreditAmount());
			calcPanel.setLocalAmount(thisEntry.getHomeCurrencyAmount());
			// Radio shows credit/debit
			radioCredit.setSelected(true);			
		}else if(thisEntry.getDebitAmount() != null && thisEntry.getDebitAmount().compareTo(new BigDecimal("0")) != 0){
			calcPanel.setForeignAmount(thisEntry.getDebitAmount());
			calcPanel.setLocalAmount(thisEntry.getHomeCurrencyAmount());
			// Radio shows credit/debit
			radioDebit.setSelected(true);			
		}
		// A null reference is shown as an empty string instead of leaving the field unset.
		if(thisEntry.getReference() != null)	{
			ftxtReference.setValue(thisEntry.getReference());
		}
		else	{
			ftxtReference.setValue("");
		}
		/*
		 * The date is fired to listeners such as the calculator panel.
		 */
		if(thisEntry.getDate() != null)	{
			beanDate.setDate(thisEntry.getDate());
			firePropertyChange("date", null, thisEntry.getDate());
		}
		
		// When the entry has no note, noteText stays null and getNoteText later turns it into an
		// empty string.
		if(thisEntry.getNoteText() != null)	{
			this.noteText = thisEntry.getNoteText();
		}
		
		/*
		 *  passes a reference to this notable to the note editor bean so that it can get the
		 *  note text from the owning bean
		 */
		beanJournalDetailNote.setNotable(this);
	}

	/**
	 * Builds the widgets and places them in a two-column grid. The label sits in column 0 and the
	 * editor in column 1. Rows are: 0 supplier, 1 to 4 name and address, 5 amount, 7 debit/credit,
	 * 8 reference, 9 date, 10 note.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
                grpEntryType = new ButtonGroup();
                lblAmount = new JLabel();
                beanNameAddressBox = new beanNameAddress();
                beanSupplierCode = new beanSupplierSearch();
                lblRef = new JLabel();
                ftxtReference = new FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatString());
                jLabel2 = new JLabel();
                lblDebit1 = new JLabel();
                beanJournalDetailNote = new beanNoteEditor();
                pnlType = new JPanel();
                radioDebit = new JRadioButton();
                radioCredit = new JRadioButton();
                lblDate = new JLabel();
                beanDate = new beanDatePicker();
                calcPanel = new CurrencyCalc();

                getContentPane().setLayout(new GridBagLayout());

                addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent evt) {
                                closeDialog(evt);
                        }
                });

                // Style 0 is Font.PLAIN; the same font is used for every label.
                lblAmount.setFont(new Font("Dialog", 0, 11));
                lblAmount.setText("Amount");
                GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 5;
                gridBagConstraints1.anchor = GridBagConstraints.WEST;
                gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
                getContentPane().add(lblAmount, gridBagConstraints1);

                GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
                gridBagConstraints2.gridx = 1;
                gridBagConstraints2.gridy = 1;
                // Four rows tall, so the name and address block fills rows 1 to 4 beside the
                // "Name" label.
                gridBagConstraints2.gridheight = 4;
                gridBagConstraints2.fill = GridBagConstraints.BOTH;
                gridBagConstraints2.anchor = GridBagConstraints.WEST;
                gridBagConstraints2.weightx = 1.0;
                gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
                getContentPane().add(beanNameAddressBox, gridBagConstraints2);

                beanSupplierCode.addPropertyChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                                beanSupplierCodePropertyChange(evt);
                        }
                });

                GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
                gridBagConstraints3.gridx = 1;
                gridBagConstraints3.gridy = 0;
                gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints3.anchor = GridBagConstraints.WEST;
                gridBagConstraints3.weightx = 1.0;
                gridBagConstraints3.insets = new Insets(5, 5, 0, 5);
                getContentPane().add(beanSupplierCode, gridBagConstraints3);

                lblRef.setFont(new Font("Dialog", 0, 11));
                lblRef.setText("Reference");
                GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
                gridBagConstraints4.gridx = 0;
                gridBagConstraints4.gridy = 8;
                gridBagConstraints4.anchor = GridBagConstraints.WEST;
                gridBagConstraints4.insets = new Insets(5, 5, 0, 0);
                getContentPane().add(lblRef, gridBagConstraints4);

                ftxtReference.setHorizontalAlignment(SwingConstants.LEFT);
                ftxtReference.setFont(new Font("Dialog", 0, 11));
                ftxtReference.setMaximumSize(new Dimension(150, 20));
                ftxtReference.setMinimumSize(new Dimension(150, 20));
                ftxtReference.setPreferredSize(new Dimension(150, 20));
                GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
                gridBagConstraints5.gridx = 1;
                gridBagConstraints5.gridy = 8;
                gridBagConstraints5.anchor = GridBagConstraints.WEST;
                gridBagConstraints5.insets = new Insets(5, 5, 0, 5);
                getContentPane().add(ftxtReference, gridBagConstraints5);

                jLabel2.setFont(new Font("Dialog", 0, 11));
                jLabel2.setText("Supplier");
                GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
                gridBagConstraints6.gridx = 0;
                gridBagConstraints6.gridy = 0;
                gridBagConstraints6.anchor = GridBagConstraints.WEST;
                gridBagConstraints6.insets = new Insets(5, 5, 0, 0);
                getContentPane().add(jLabel2, gridBagConstraints6);

                lblDebit1.setFont(new Font("Dialog", 0, 11));
                lblDebit1.setText("Name");
                GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
                gridBagConstraints7.gridx = 0;
                gridBagConstraints7.gridy = 1;
                gridBagConstraints7.anchor = GridBagConstraints.WEST;
                gridBagConstraints7.insets = new Insets(5, 5, 0, 0);
                getContentPane().add(lblDebit1, gridBagConstraints7);

                beanJournalDetailNote.setMinimumSize(new Dimension(300, 100));
                beanJournalDetailNote.setPreferredSize(new Dimension(300, 100));
                GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
                gridBagConstraints8.gridx = 0;
                gridBagConstraints8.gridy = 10;
                gridBagConstraints8.gridwidth = 2;
                gridBagConstraints8.fill = GridBagConstraints.BOTH;
                gridBagConstraints8.weightx = 1.0;
                // The only component with weighty, so the note editor takes all extra height when
                // the dialog grows, and it spans both columns.
                gridBagConstraints8.weighty = 1.0;
                gridBagConstraints8.insets = new Insets(0, 3, 2, 3);
                getContentPane().add(beanJournalDetailNote, gridBagConstraints8);

                pnlType.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
                pnlType.setMinimumSize(new Dimension(101, 15));
                pnlType.setPreferredSize(new Dimension(101, 15));
                grpEntryType.add(radioDebit);
                // Debit is the default; displayEntry switches to Credit only for an entry with a
                // non-zero credit amount.
                radioDebit.setSelected(true);
                radioDebit.setText("Debit");
                radioDebit.setBorder(null);
                pnlType.add(radioDebit);

                grpEntryType.add(radioCredit);
                radioCredit.setText("Credit");
                radioCredit.setBorder(null);
                pnlType.add(radioCredit);

                GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
                gridBagConstraints9.gridx = 1;
                gridBagConstraints9.gridy = 7;
                gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints9.anchor = GridBagConstraints.WEST;
                gridBagConstraints9.insets = new Insets(5, 0, 0, 0);
                getContentPane().add(pnlType, gridBagConstraints9);

                lblDate.setFont(new Font("Dialog", 0, 11));
                lblDate.setText("Date");
                GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
                gridBagConstraints10.gridx = 0;
                gridBagConstraints10.gridy = 9;
                gridBagConstraints10.anchor = GridBagConstraints.WEST;
                gridBagConstraints10.insets = new Insets(5, 5, 5, 0);
                getContentPane().add(lblDate, gridBagConstraints10);

                beanDate.addPropertyChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent evt) {
                                beanDatePropertyChange(evt);
                        }
                });

                GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
                gridBagConstraints11.gridx = 1;
                gridBagConstraints11.gridy = 9;
                gridBagConstraints11.anchor = GridBagConstraints.WEST;
                gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
                getContentPane().add(beanDate, gridBagConstraints11);

                // Row 5, next to the "Amount" label; there is no fill or weight, so the calculator
                // panel keeps its preferred size.
                GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
                gridBagConstraints12.gridx = 1;
                gridBagConstraints12.gridy = 5;
                gridBagConstraints12.anchor = GridBagConstraints.WEST;
                getContentPane().add(calcPanel, gridBagConstraints12);

                pack();
        }//GEN-END:initComponents

	private void beanSupplierCodePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanSupplierCodePropertyChange
		// Only the "Supplier" property is handled (capital S); other property changes from the
		// search bean are ignored.
		if (evt.getPropertyName().equals("Supplier"))	{
			handleSupplierChanged();
		}
	}//GEN-LAST:event_beanSupplierCodePropertyChange

	private void beanDatePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanDatePropertyChange
		// Only "Date" is acted on; the event is re-fired to this dialog's listeners as lower-case
		// "date".
		if(evt.getPropertyName().equals("Date"))	{
			handleDateChanged();
		}
	}//GEN-LAST:event_beanDatePropertyChange

	/**
	 * Closes the dialog
	 */
	private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	/*
	 * Fires the new transaction date to listeners such as the calculator panel.
	 */
	private void handleDateChanged()	{
		// The old value is null, so PropertyChangeSupport always delivers the event rather than
		// treating it as unchanged.
		firePropertyChange("date", null, beanDate.getDate());
	}

	/*
	 * Fires the selected supplier and its currency to listeners such as the calculator panel.
	 */
	private void handleSupplierChanged()	{
		// Nothing is fired when the search is cleared, so listeners keep the last supplier and
		// currency.
		if(beanSupplierCode.getSupplier() != null)	{
			// Get home currency
			ForeignExchange.getHomeCurrency();
			// Look up currency of supplier
			ForeignExchange.findbyPK(beanSupplierCode.getSupplier().getCurrency());
			// Get supplier
			Supplier s = beanSupplierCode.getSupplier();
			//
			// Supplier selection by user triggers the calculator panel setting its members.
			firePropertyChange("supplier", null, s);
			// The currency is found from the supplier's currency code and fired after "supplier",
			// so listeners get the supplier first.
			ForeignExchange f = ForeignExchange.findbyPK(s.getCurrency());
			firePropertyChange("currency", null, f );
			// Layout may change, so repack.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dlgJournalPLDetail.this.pack();
				}
			});			
		}
	}

	/*
	 * Any form errors are reported to the user.
	 */
	private String getErrorMessage() {
		// Messages are appended, each starting with a newline; an empty result means the form is
		// valid. Example: no supplier and no date gives "\nSupplier not selected\nValid Date not
		// entered".
		StringBuffer	result = new StringBuffer();
		BigDecimal amount = calcPanel.getAmount();
		
		//
		// Amount
		if (amount == null || amount.compareTo(BigDecimal.ZERO) == 0)	{
			result.append("\nValid amount not entered");
		}
		
		//
		// Supplier field
		if (beanSupplierCode.getSupplier() == null)	{
			result.append("\nSupplier not selected");
		}
		//
		// Date field
		if (beanDate.getDate() == null)	{
			result.append("\nValid Date not entered");
		}

		return result.toString();
	}

	private void updateEntry() {
		// Report errors if any
		String errorMessage = getErrorMessage();
		// Any message aborts before the entry is touched, so a failed OK leaves the caller's entry
		// unchanged.
		if (errorMessage.length() != 0 )	{
			Helper.msgBoxE(this, "Errors found : " + errorMessage, "Error");
			return;
		}
				
		// Ledger "P" is set on every save, together with the supplier object, its code and its
		// name as the account description.
		thisEntry.setLedger("P");
		Supplier supplier = beanSupplierCode.getSupplier();
		thisEntry.setSupplier(supplier);
		thisEntry.setCode(supplier.getCod());
		String supplierDesc = beanSupplierCode.getSupplier().getNam();
		thisEntry.setAccountDescription(supplierDesc);
		
		//
		// If the radio group reports a choice of debit, the debit amount is the amount entered
		// in the foreign field of the calculator panel. Otherwise, the credit amount.
		if(radioDebit.isSelected()) {
			thisEntry.setCreditAmount(new BigDecimal("0"));
			thisEntry.setDebitAmount(calcPanel.getForeignAmount());
		}else {
			thisEntry.setDebitAmount(new BigDecimal("0"));
			thisEntry.setCreditAmount(calcPanel.getForeignAmount());						
		}
		// The home-currency amount is stored whichever side is chosen.
		thisEntry.setHomeCurrencyAmount(calcPanel.getLocalAmount());
				
		//
		// Reference
		thisEntry.setReference((String)ftxtReference.getValue());
		
		//
		// Notes
		thisEntry.setNoteText(noteText);

		//
		// Date
		thisEntry.setDate(beanDate.getDate());

		//
		// Currency. Set using the calculator panel.
		thisEntry.setCurrency(calcPanel.getCurrency().getCod());
			
		// Reached only after every field has been written, so RET_OK means the entry is fully
		// updated.
		doClose(RET_OK);
	}

	private void doClose(int retStatus)	{
		// Set before hiding, so the value is in place by the time the dialog closes.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * RET_OK only after a successful updateEntry; RET_CANCEL after Cancel or a window close.
	 */
	public int getReturnStatus()	{
		return returnStatus;
	}

	/*
	 * Returns the note text, never null.
	 */
	public String getNoteText()	{
		// Creates an empty string on first call when no note was loaded, and keeps it in the
		// field.
		if(noteText == null)	{
			noteText = new String();
		}		
		return noteText;
	}
	
	/**
	 * Called by the note editor bean; the text is copied into the entry only when OK succeeds.
	 */
	public void setNoteText(String text)	{
		noteText = text;
	}	

        // Variables declaration - do not modify//GEN-BEGIN:variables
        private ButtonGroup grpEntryType;
        private CurrencyCalc calcPanel;
        private FocusFormattedTextField ftxtReference;
        private JLabel jLabel2;
        private JLabel lblAmount;
        private JLabel lblDate;
        private JLabel lblDebit1;
        private JLabel lblRef;
        private JPanel pnlType;
        private JRadioButton radioCredit;
        private JRadioButton radioDebit;
        private beanDatePicker beanDate;
        private beanNameAddress beanNameAddressBox;
        private beanNoteEditor beanJournalDetailNote;
        private beanSupplierSearch beanSupplierCode;
        // End of variables declaration//GEN-END:variables	
	
}
