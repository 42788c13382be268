/*
 * Dialog for editing a sales-ledger entry as a customer cash adjustment; it writes the result back
 * into the Sledger passed to its constructor. The constructor stores the entry, lays out the
 * widgets, wires OK/Cancel and window closing in init, then displayEntry loads the customer,
 * amount, reference, date and note. OK runs getErrorMessage and shows any problems in a message
 * box. Otherwise updateEntry fills in the entry and closes with RET_OK, which the caller reads
 * through getReturnStatus. The class is also the Notable for its note editor, so noteText is the
 * state that the editor and updateEntry share.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SLTransType;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.beans.Notable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.DCSDialog;

import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;

/**
 *
 * Dialog for entering a customer cash adjustment.
 */
public class dlgCustomerCashAdjustment extends DCSDialog implements Notable
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    /**
     * Stays RET_CANCEL unless updateEntry succeeds. Closing the window never changes it.
     */
    private int returnStatus = RET_CANCEL;
    
    /**
     * The ledger entry being edited in place. No copy is made, so the caller's object holds the
     * result.
     */
    private Sledger thisEntry;
    /**
     * Note text shared with the note editor through getNoteText/setNoteText and saved to the entry
     * in updateEntry.
     */
    private String noteText;
    
    
    // Variables declaration - do not modify
    private beanCustomerSearch beanCustomerCode;
    private beanDatePicker beanDatePicker;
    private beanNoteEditor beanJournalDetailNote;
    private beanNameAddress beanNameAddressBox;
    private FocusFormattedTextField ftxtAmount;
    private FocusFormattedTextField ftxtReference;
    private ButtonGroup grpEntryType;
    private JLabel jLabel1;
    private JLabel lblAmount;
    private JLabel lblDebit1;
    private JLabel lblNominal;
    private JLabel lblNominal2;
    private JLabel lblRef;
    // End of variables declaration
    
    
    public dlgCustomerCashAdjustment(Sledger ledger)
    {

        // Stored before initComponents and displayEntry, since displayEntry reads from it.
        thisEntry = ledger;
        
        initComponents();

        init();

        displayEntry();
    }
    
    public void showMe(Component com)
    {        
        setLocationRelativeTo(com);
        setVisible(true);
    }
    
    
    
    private void init()
    {
    	// Lets the name/address box follow whichever customer the search bean selects.
    	beanNameAddressBox.attachTo(beanCustomerCode);
    	
        // OK and Cancel come from the DCSDialog base. Their events arrive at the listener added
        // below.
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION }, false );
        
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // OK does not close by itself: updateEntry closes only when validation finds no
                // errors.
                if (isEventFiredByAction(e, OK_ACTION))
                   updateEntry();
                else if (isEventFiredByAction(e, CANCEL_ACTION))
                   doClose(RET_CANCEL);
            }
        }
        );
        
        // A second windowClosing handler alongside the one in initComponents. Both hide and
        // dispose, and returnStatus stays RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter() 
        {
            public void windowClosing(java.awt.event.WindowEvent e) 
            {
                setVisible(false);
                dispose();
            }
        });
        
        this.pack();
        // Uses the packed size as the floor, so the window cannot shrink below its laid-out
        // controls.
        this.setMinimumSize(this.getSize());
    } 
    
    private void displayEntry()
    {
        // A customer is looked up only when the entry already has a non-empty code. A new entry
        // leaves the search bean empty.
        if (	(thisEntry.getCod() != null)
              &&(thisEntry.getCod().length() != 0))
        {
        	String code = thisEntry.getCod();
            // Customers are found by the pair of depot and code, both taken from the entry.
            Customer aCust = Customer.findbyLocationCust(
            		(thisEntry.getDepot())
            		,(thisEntry.getCod()) );
            
            beanCustomerCode.setCustomer(aCust);
        }
        
        // Shown negated because updateEntry stores the negated value. A stored -50.00 appears as
        // 50.00. getAmount() must be non-null.
        ftxtAmount.setValue(thisEntry.getAmount().negate());
        
        // A null reference shows as an empty field rather than leaving the field's previous value.
        if (thisEntry.getRef() != null)
            ftxtReference.setValue(thisEntry.getRef());
        else
            ftxtReference.setValue("");

        beanDatePicker.setDate(thisEntry.getDat());

        
        // A null note leaves noteText unset. getNoteText later turns that into an empty string.
        if (thisEntry.getNoteText() != null)
            noteText = thisEntry.getNoteText();
        
	    // noteText is loaded before the dialog is handed to the note editor as its Notable.
	    beanJournalDetailNote.setNotable(this);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        grpEntryType = new ButtonGroup();
        lblNominal = new JLabel();
        lblAmount = new JLabel();
        ftxtAmount = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
        beanCustomerCode = new beanCustomerSearch();
        beanNameAddressBox = new beanNameAddress();
        lblRef = new JLabel();
        // String format, so updateEntry can cast the field's value to String.
        ftxtReference = new FocusFormattedTextField(Helper.getFormatString());
        lblDebit1 = new JLabel();
        lblNominal2 = new JLabel();
        beanJournalDetailNote = new beanNoteEditor();
        jLabel1 = new JLabel();
        beanDatePicker = new beanDatePicker();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Customer cash adjustment");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lblNominal.setFont(new Font("Dialog", 0, 11));
        lblNominal.setText("Customer");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblNominal, gridBagConstraints1);

        lblAmount.setFont(new Font("Dialog", 0, 11));
        lblAmount.setText("Amount");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblAmount, gridBagConstraints1);

        ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtAmount.setFont(new Font("Dialog", 0, 11));
        ftxtAmount.setMaximumSize(new Dimension(150, 20));
        ftxtAmount.setMinimumSize(new Dimension(150, 20));
        ftxtAmount.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(ftxtAmount, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // Spans rows 0–1, beside the Depot and Customer labels. The name/address box below spans
        // rows 2–5, beside the Name label.
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanCustomerCode, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanNameAddressBox, gridBagConstraints1);

        lblRef.setFont(new Font("Dialog", 0, 11));
        lblRef.setText("Reference");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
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
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(ftxtReference, gridBagConstraints1);

        lblDebit1.setFont(new Font("Dialog", 0, 11));
        lblDebit1.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblDebit1, gridBagConstraints1);

        lblNominal2.setFont(new Font("Dialog", 0, 11));
        lblNominal2.setText("Depot");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(lblNominal2, gridBagConstraints1);

        beanJournalDetailNote.setMinimumSize(new Dimension(300, 100));
        beanJournalDetailNote.setPreferredSize(new Dimension(300, 100));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The only component with vertical weight, so extra height from resizing goes to the note
        // editor.
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 3, 2, 3);
        getContentPane().add(beanJournalDetailNote, gridBagConstraints1);

        jLabel1.setText("Date");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(jLabel1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(beanDatePicker, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

        
    /**
     * Builds one line per problem, each starting with "\n", and returns an empty string when the
     * input is acceptable. updateEntry relies on that. Zero or blank amounts fail. The customer
     * check compares unallocated funds to the typed amount: unallocated 30.00 against 50.00 gives
     * compareTo -1 and fails, while any negative amount passes against a non-negative balance.
     */
    private String getErrorMessage()
    {
        StringBuffer result = new StringBuffer();

        if (	(ftxtAmount.getText().length() == 0)
        	  ||(((BigDecimal)ftxtAmount.getValue()).compareTo(new BigDecimal("0")) == 0))
        {
        	result.append("\nValid amount not entered");
        }

        if(beanCustomerCode.getCustomer() == null)
        	{
        	 result.append("\nCustomer not selected");
        	}
        else
        	{
        	 Customer aCust = beanCustomerCode.getCustomer();
        	 // BigDecimal.compareTo returns exactly -1, 0 or 1, so -1 means the unallocated amount
        	 // is strictly less than the entered amount.
        	 if(aCust.getUnallocated().compareTo((BigDecimal)  ftxtAmount.getValue()) == -1)
        		 result.append("\nCustomers Unallocated Amount is insufficient");
        	}
        return result.toString();
    }
    
    private void updateEntry()
    {
        String errorMessage;

        errorMessage = getErrorMessage();
        if (errorMessage.length() != 0)
        {
            // Leaves the dialog open so the user can correct the fields.
            Helper.msgBoxE(this, "Errors found : " + errorMessage, "Error");
            return;
        }
        
       
        Customer aCust = beanCustomerCode.getCustomer();
    	// Code and depot are both taken from the selected customer, matching the pair displayEntry
    	// uses for lookup.
    	thisEntry.setCod(aCust.getCod());
    	thisEntry.setDepot(aCust.getDepot());
    	BigDecimal bdAmount = (BigDecimal)ftxtAmount.getValue();
    	// negative amounts get transaction type 7, all others type 17
    	if(bdAmount.compareTo(BigDecimal.valueOf(0)) == -1)
    		{
    		 thisEntry.setTyp((short) SalesType._CASH_DEBIT_ADJUSTMENT);
    		}
    	else
    		{
    		 thisEntry.setTyp((short) SalesType._CASH_CREDIT_ADJUSTMENT);
    		}
            
        // Amount is stored with its sign flipped while os keeps the typed sign. Entering 50.00
        // gives amount -50.00 and os 50.00, and typing -20.00 gives amount 20.00 and os -20.00.
        thisEntry.setAmount(((BigDecimal)ftxtAmount.getValue()).negate());
        thisEntry.setOs(((BigDecimal)ftxtAmount.getValue()));
        // The description is derived from the type just chosen, so it follows the sign of the
        // amount.
        thisEntry.setDescription(SLTransType.getDescription(thisEntry.getTyp()));
        thisEntry.setRef((String)ftxtReference.getValue());
      
        thisEntry.setDat(beanDatePicker.getDate());

        System.out.println("saving noteText as " + noteText);
        // Saves whatever the note editor last set, or null if nothing set or read it.
        thisEntry.setNoteText(noteText);
        
        doClose(RET_OK);
    }
    
    
    /**
     * The status is recorded before hiding, so getReturnStatus is correct once the dialog is gone.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    
    public int getReturnStatus() 
    {
        return returnStatus;
    }
    
    /**
     * Replaces null with an empty string and keeps it, so callers never get null. After this call
     * updateEntry saves "" rather than null.
     */
    public String getNoteText()
    {
	    if (noteText == null)
		    noteText = new String();
	    return noteText;
    }

    public void setNoteText(String text)
    {
	    noteText = text;
    }

    
}
