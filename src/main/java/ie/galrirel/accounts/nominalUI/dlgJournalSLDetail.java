/*
 * Edits one sales-ledger journal detail line. The constructor stores the passed
 * JournalDetailEntry, builds the form and wires the OK and Cancel actions. It then copies the
 * entry's customer, amount, side, reference, note and date into the controls. OK runs validation;
 * only when that passes and the customer is not a bad debt are the controls written back into the
 * same entry object, which is marked ledger "S", and the dialog closes with RET_OK. Every other
 * way out leaves the entry untouched and getReturnStatus reporting RET_CANCEL, while the note is
 * held in noteText and shared with the note editor through the Notable methods at the end.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.purchasesUI.CurrencyCalc;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.Notable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Acts as the Notable for its own note editor, so the editor reads and writes noteText through
 * getNoteText and setNoteText.
 */
public class dlgJournalSLDetail extends DCSDialog implements Notable
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * return status of this dialog - one of RET_OK or RET_CANCEL
     */
    private int returnStatus = RET_CANCEL;

    /**
     * The caller's entry, changed in place; only updateEntry writes to it, after validation
     * succeeds, so a cancelled dialog leaves it as it was.
     */
    private JournalDetailEntry thisEntry;
    /**
     * Working copy of the note, loaded from the entry in displayEntry, changed by the note editor
     * through setNoteText and saved back into the entry only on OK.
     */
    private String noteText;

    private beanCustomerSearch	beanCustomerCode;
    private beanDatePicker beanDate;
    private beanNoteEditor beanJournalDetailNote;
    private beanNameAddress beanNameAddressBox;
    private CurrencyCalc calcPanel;
    private FocusFormattedTextField	ftxtReference;
    /**
     * Groups the Debit and Credit buttons so only one is selected at a time; updateEntry reads
     * only radioDebit and treats anything else as credit.
     */
    private ButtonGroup	grpEntryType;
    private JLabel	lblAmount;
    private JLabel	lblDate;
    private JLabel	lblDebit1;
    private JLabel	lblNominal;
    private JLabel	lblNominal2;
    private JLabel	lblRef;
    private JPanel	pnlType;
    private JRadioButton radioCredit;
    private JRadioButton	radioDebit;





/**
     * Creates new form dlgJournalSLDetail
     */
    public dlgJournalSLDetail(JournalDetailEntry firstEntry)
    {
        // The entry must be stored first because displayEntry reads it, and initComponents must
        // run before init and displayEntry because both use the controls it creates.
        this.thisEntry = firstEntry;
		initComponents();
        init();
		displayEntry();
    }

    private void init()
    {
        // Links the name and address box to the customer search so it follows whichever customer
        // is selected.
        beanNameAddressBox.attachTo( beanCustomerCode );

        // set the buttons
        super.setActions( new Action[] { this.OK_ACTION, this.CANCEL_ACTION }, false);

        // add suitable listener
        super.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // OK does not close directly: updateEntry closes only when validation passes,
                // otherwise the dialog stays open after showing the errors.
                if( isEventFiredByAction( e, dlgJournalSLDetail.this.OK_ACTION ) )
                    updateEntry();
                else if( isEventFiredByAction( e, dlgJournalSLDetail.this.CANCEL_ACTION) )
                    doClose( RET_CANCEL );
            }
        });

        // Closing from the window frame never changes returnStatus, so the caller sees its default
        // RET_CANCEL.
        addWindowListener( new java.awt.event.WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                setVisible( false );
                dispose();
            }
        });

        pack();
        // The packed size becomes the minimum, so the form cannot be shrunk below what its
        // controls need.
        setMinimumSize( getSize() );
    }

    private void displayEntry()
    {
        // re-populate ui with thisEntry data
        if( thisEntry.getCode() != null && thisEntry.getCode().length() != 0 )
        {
            // The customer is looked up by the entry's depot and code only when a code is present;
            // a null or empty code leaves the search empty.
            Customer c = Customer.findbyLocationCust((short)thisEntry.getDepot(), thisEntry.getCode() );
            beanCustomerCode.setCustomer( c );
        }
        // Whichever side is non-zero decides the amounts and the radio button. Credit is checked
        // first, so if both are non-zero credit wins, and if both are zero or null the controls
        // keep their defaults with Debit selected. compareTo ignores scale, so 0.00 counts as
        // zero.
        if( thisEntry.getCreditAmount() != null && thisEntry.getCreditAmount().compareTo( new BigDecimal("0") ) != 0 )
        {
        	calcPanel.setForeignAmount( thisEntry.getCreditAmount() );
        	calcPanel.setLocalAmount( thisEntry.getHomeCurrencyAmount() );
            radioCredit.setSelected( true );
        }
        else if( thisEntry.getDebitAmount() != null && thisEntry.getDebitAmount().compareTo( new BigDecimal("0") ) != 0 )
        {
        	calcPanel.setForeignAmount( thisEntry.getDebitAmount() );
        	calcPanel.setLocalAmount( thisEntry.getHomeCurrencyAmount() );
            radioDebit.setSelected( true );
        }

        // A null reference is shown as an empty string so the field holds a String, which
        // updateEntry later casts back.
        if( thisEntry.getReference() != null )
            ftxtReference.setValue( thisEntry.getReference() );
        else
            ftxtReference.setValue("");

        if( thisEntry.getNoteText() != null )
            noteText = thisEntry.getNoteText();

        if( thisEntry.getDate() != null )
            beanDate.setDate( thisEntry.getDate() );

        // Registering the dialog as the Notable lets the note editor read noteText, so this
        // follows the noteText assignment above.
        beanJournalDetailNote.setNotable( this );
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */

  private void initComponents()//GEN-BEGIN:initComponents
  {
    grpEntryType = new javax.swing.ButtonGroup();
    lblNominal = new javax.swing.JLabel();
    lblAmount = new javax.swing.JLabel();
    beanCustomerCode = new beanCustomerSearch();
    beanNameAddressBox = new beanNameAddress();
    lblRef = new javax.swing.JLabel();
    ftxtReference = new FocusFormattedTextField( Helper.getFormatString() );
    lblDebit1 = new javax.swing.JLabel();
    lblNominal2 = new javax.swing.JLabel();
    beanJournalDetailNote = new beanNoteEditor();
    pnlType = new javax.swing.JPanel();
    radioDebit = new javax.swing.JRadioButton();
    radioCredit = new javax.swing.JRadioButton();
    lblDate = new javax.swing.JLabel();
    beanDate = new beanDatePicker();
    calcPanel = new CurrencyCalc();

    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent evt)
      {
        closeDialog(evt);
      }
    });

    // The form is a two-column grid with labels in column 0 and controls in column 1: row 0 Depot,
    // 1 Customer, 2 to 5 name and address, 6 amount, 7 debit or credit, 8 reference, 9 date, and
    // 10 the note spanning both columns.
    getContentPane().setLayout(new java.awt.GridBagLayout());

    lblNominal.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    lblNominal.setText("Customer");
    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblNominal, gridBagConstraints1);

    lblAmount.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    lblAmount.setText("Amount");
    java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.gridx = 0;
    gridBagConstraints4.gridy = 6;
    gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints4.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblAmount, gridBagConstraints4);

    // Changes from the customer search are passed to beanCustomerCodePropertyChange, which acts
    // only on the customer property.
    beanCustomerCode.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        beanCustomerCodePropertyChange(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
    gridBagConstraints6.gridx = 1;
    gridBagConstraints6.gridy = 0;
    gridBagConstraints6.gridheight = 2;
    gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints6.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(beanCustomerCode, gridBagConstraints6);

    java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
    gridBagConstraints10.gridx = 1;
    gridBagConstraints10.gridy = 2;
    gridBagConstraints10.gridheight = 4;
    gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints10.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(beanNameAddressBox, gridBagConstraints10);

    lblRef.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    lblRef.setText("Reference");
    java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
    gridBagConstraints11.gridx = 0;
    gridBagConstraints11.gridy = 8;
    gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints11.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblRef, gridBagConstraints11);

    ftxtReference.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    ftxtReference.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    ftxtReference.setMaximumSize(new java.awt.Dimension(150, 20));
    ftxtReference.setMinimumSize(new java.awt.Dimension(150, 20));
    ftxtReference.setPreferredSize(new java.awt.Dimension(150, 20));
    java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
    gridBagConstraints12.gridx = 1;
    gridBagConstraints12.gridy = 8;
    gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints12.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(ftxtReference, gridBagConstraints12);

    lblDebit1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    lblDebit1.setText("Name");
    java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
    gridBagConstraints14.gridx = 0;
    gridBagConstraints14.gridy = 2;
    gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints14.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblDebit1, gridBagConstraints14);

    lblNominal2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    lblNominal2.setText("Depot");
    java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 0;
    gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints5.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblNominal2, gridBagConstraints5);

    // Only the note row has non-zero weights, so it takes all extra space when the dialog is
    // resized.
    beanJournalDetailNote.setMinimumSize(new java.awt.Dimension(300, 100));
    beanJournalDetailNote.setPreferredSize(new java.awt.Dimension(300, 100));
    java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 10;
    gridBagConstraints3.gridwidth = 2;
    gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.weighty = 1.0;
    gridBagConstraints3.insets = new java.awt.Insets(0, 3, 2, 3);
    getContentPane().add(beanJournalDetailNote, gridBagConstraints3);

    pnlType.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 0));

    grpEntryType.add(radioDebit);
    // Debit is the default side; displayEntry switches to Credit only for an entry with a non-zero
    // credit amount.
    radioDebit.setSelected(true);
    radioDebit.setText("Debit");
    radioDebit.setBorder(null);
    pnlType.add(radioDebit);

    grpEntryType.add(radioCredit);
    radioCredit.setText("Credit");
    radioCredit.setBorder(null);
    pnlType.add(radioCredit);

    java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
    gridBagConstraints20.gridx = 1;
    gridBagConstraints20.gridy = 7;
    gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints20.insets = new java.awt.Insets(5, 0, 0, 0);
    getContentPane().add(pnlType, gridBagConstraints20);

    lblDate.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    lblDate.setText("Date");
    java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
    gridBagConstraints21.gridx = 0;
    gridBagConstraints21.gridy = 9;
    gridBagConstraints21.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints21.insets = new java.awt.Insets(5, 5, 5, 0);
    getContentPane().add(lblDate, gridBagConstraints21);

    java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
    gridBagConstraints22.gridx = 1;
    gridBagConstraints22.gridy = 9;
    gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints22.insets = new java.awt.Insets(5, 5, 5, 5);
    getContentPane().add(beanDate, gridBagConstraints22);

    // A new constraints object places the currency calculator in column 1 of the Amount row.
    gridBagConstraints4 = new java.awt.GridBagConstraints();
    gridBagConstraints4.gridx = 1;
    gridBagConstraints4.gridy = 6;
    gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
    getContentPane().add(calcPanel, gridBagConstraints4);

    pack();
  }//GEN-END:initComponents

	/** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
	{
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    private void beanCustomerCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanCustomerCodePropertyChange
	{//GEN-HEADEREND:event_beanCustomerCodePropertyChange
        // The match is case-sensitive, so only the bean's "Customer" property triggers the update,
        // which the dialog re-fires in lower case as "customer".
        if( evt.getPropertyName().equals("Customer") )
            handleCustomerChanged();
    }//GEN-LAST:event_beanCustomerCodePropertyChange

    private void handleCustomerChanged()
    {
        Customer aCustomer = beanCustomerCode.getCustomer();
        // Passing null as the old value means the event fires for any non-null customer, even one
        // equal to the previous selection.
        firePropertyChange("customer", null, aCustomer);


        // The customer's currency code is resolved to a ForeignExchange record and announced to
        // this dialog's listeners under "currency".
        ForeignExchange currency = ForeignExchange.findbyPK( aCustomer.getCurrency() );
        firePropertyChange("currency", null, currency );
    }

    /**
     * do validation against main ui fields
     */
    private String getErrorMessage()
    {
        // Each failed check appends a line starting with a newline, so an empty result means the
        // form is valid; a zero amount and no date give two lines, one per failure.
        StringBuffer result = new StringBuffer();

        // amount validation.
        BigDecimal amount = this.calcPanel.getAmount();
        // A null amount and a zero amount of any scale both count as not entered.
        if ((amount == null) || (amount.compareTo(BigDecimal.ZERO) == 0))
        {
            result.append( "\nValid amount not entered" );
        }

        if( beanCustomerCode.getCustomer() == null )
            result.append( "\nCustomer not selected" );

        // date validation
        if( beanDate.getDate() == null )
            result.append( "\nValid Date not entered" );

        return result.toString();
    }

    /** Update entries */
    private void updateEntry()
    {
        // Validation comes first, so the bad-debt check below can rely on a customer being
        // selected.
        String errorMessage = getErrorMessage();
        if( errorMessage.length() != 0 )
        {
            Helper.msgBoxE( this, "Errors found : " + errorMessage, "Error" );
            return;
        }
        // Throwing here stops before any field of the entry is changed and without closing the
        // dialog.
        if( beanCustomerCode.getCustomer().isBadDebt() )
            throw new ApplicationException( "That customer is a bad debt! Pleast recover the bad\ndebt before creating a journal entry."); // show stopper


		thisEntry.setLedger("S");
        Customer customer = beanCustomerCode.getCustomer();
        thisEntry.setCode( customer.getCod() );
        thisEntry.setAccountDescription( customer.getName() );
        thisEntry.setDepot( customer.getDepot() );

        // Only one side carries the amount and the other is set to zero; Debit with a foreign
        // amount of 250 stores debit 250 and credit 0.
        if( radioDebit.isSelected() )
        {
            thisEntry.setCreditAmount( new BigDecimal("0") );
            thisEntry.setDebitAmount( calcPanel.getForeignAmount() );
        }
        else
        {
            thisEntry.setDebitAmount( new BigDecimal("0") );
            thisEntry.setCreditAmount( calcPanel.getForeignAmount() );
        }

        // The home-currency amount is stored the same way whichever side is chosen.
        thisEntry.setHomeCurrencyAmount( calcPanel.getLocalAmount() );
        thisEntry.setReference( (String)ftxtReference.getValue() );
        System.out.println("saving noteText as " + noteText );
        // noteText can still be null here if the note editor never read it, since getNoteText is
        // what replaces null with an empty string.
        thisEntry.setNoteText( noteText );
        thisEntry.setDate( beanDate.getDate() );

		// The currency code and rate come from the calculator rather than the customer, so they
		// match the amounts just stored.
		thisEntry.setCurrency( calcPanel.getCurrency().getCod() );
        thisEntry.setConversionRate( calcPanel.getConversionRate() );

        doClose( RET_OK );
    }

    /**
     * The status is recorded before hiding and disposing, so getReturnStatus gives the final
     * result once the dialog is gone.
     */
    private void doClose( int retStatus )
    {
        returnStatus = retStatus;
        setVisible( false );
        dispose();
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }


    // notable methods ------------------------------------------------------------------------
    public String getNoteText()
    {
        // A null note is replaced with an empty string and kept, so the note editor and a later
        // save both see an empty string instead of null.
        if( noteText == null )
            noteText = new String();

        return noteText;
    }

    public void setNoteText( String text )
    {
        noteText = text;
    }

}
