/*
 * Collects a deposit's amount, date, reference, payment method and note for a caller-supplied
 * ProcessDeposit. The form opens with the operating date and the deposit's current amount. init
 * installs Cancel and OK actions on the DCSDialog base, and one listener maps them to doClose. OK
 * closes the dialog only when handleOK finds no validation errors and has copied the fields into
 * the deposit and called completeDeposit. After the dialog closes, callers read getReturnStatus to
 * tell a completed deposit (RET_OK) from a cancelled one (RET_CANCEL).
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.Action;

public class dlgCustomerDeposit extends DCSDialog
{

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL, so closing through the window frame, which disposes without running
     * doClose, still reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
	
	/**
	 * Supplied by the caller; it is read for the initial amount and receives the entered values
	 * only on a successful OK.
	 */
	private ProcessDeposit thisDeposit = null;
	
    /** Creates new form dlgCustomerDeposit */
    public dlgCustomerDeposit(ProcessDeposit deposit)
    {
        // The fields are created in initComponents, so it must run before init and before the
        // initial values are set below.
        initComponents();
        setPreferredSize(490, 200);
        thisDeposit = deposit;
        init();
        // Defaults the date to the operating date rather than the machine clock.
        beanDepositDate.setDate(SystemInfo.getOperatingDate());
        ftxDepositAmount.setValue(thisDeposit.getDeposit());
    }

	private void init()
    {
	    // Both actions are registered on the base dialog, and its single listener below decides
	    // the outcome by which action fired the event.
	    actions = new Action[] { CANCEL_ACTION, OK_ACTION };
        super.setActions(actions);
	    super.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    doClose(RET_CANCEL);
                }
                else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    // If validation fails, the dialog stays open so the user can correct the input
                    // and press OK again.
                    if (handleOK())
                    {
                        doClose(RET_OK);
                    }
                }
            }
        });
    }

    /**
     * The status is stored before the dialog is hidden and disposed, so getReturnStatus returns it
     * after showing ends.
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
     * Appends one message per failed check: amount first, then date. An empty result means the
     * input is valid. A null amount and a zero amount give the same message. The zero check
     * requires a non-null amount, so at most one amount message is added.
     */
    private String getErrorMessages()
    {
        StringBuffer result = new StringBuffer();
        
        BigDecimal amount = (BigDecimal) ftxDepositAmount.getValue();
        if (amount == null)
        {
            result.append("Missing Deposit Amount");
        }
        
        // Comparing doubleValue with 0.0 treats 0, 0.00 and -0.00 alike. BigDecimal.equals would
        // also compare scale, so new BigDecimal("0.00") would not equal BigDecimal.ZERO.
        if (amount != null && amount.doubleValue() == 0.0)
        {
            result.append("Missing Deposit Amount");
        }
            
        Date depositDate = beanDepositDate.getDate();
        if (depositDate == null)
        {
            result.append("Missing Deposit Date");
        }
        return result.toString();
    }
    
    private boolean handleOK()
    {
        // Errors are shown in one box under a fixed heading, and false keeps the dialog open.
        String errorMessages = getErrorMessages();
        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, 
                 "The following errors were found\n"
                    +errorMessages, "Could not save"
                 );
            return false;
        }
        
        // The deposit is changed only after validation passes, so a rejected OK leaves it as it
        // was.
        thisDeposit.setDeposit((BigDecimal) ftxDepositAmount.getValue());
        thisDeposit.setDepositDate(beanDepositDate.getDate());
        // The reference field starts as a single space, so an untouched reference is saved as an
        // empty string.
        thisDeposit.setReference(txtReference.getText().trim());
        // The combo is built from a two-item array, which selects the first item by default, so a
        // payment method is always selected here.
        thisDeposit.setPaymentMethod(cboPaymentMethod.getSelectedItem().toString());
        thisDeposit.setNoteText(paneNote.getText());
        
        // completeDeposit runs before the dialog closes. If it throws, doClose is not reached and
        // the dialog stays open with the status still RET_CANCEL.
        thisDeposit.completeDeposit();
        
        return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        panelHeader = new javax.swing.JPanel();
        lblDeposit = new javax.swing.JLabel();
        lblDate = new javax.swing.JLabel();
        lblReference = new javax.swing.JLabel();
        lblPaymentMethod = new javax.swing.JLabel();
        cboPaymentMethod = new javax.swing.JComboBox<String>();
        txtReference = new javax.swing.JTextField();
        beanDepositDate = new ie.galrirel.beans.beanDatePicker();
        ftxDepositAmount = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        jScrollPane1 = new javax.swing.JScrollPane();
        paneNote = new javax.swing.JEditorPane();

        // Labels go in column 0 on rows 2 to 5, the inputs in column 1 (most spanning two
        // columns), and the note pane in column 3 spanning rows 2 to 5 with horizontal weight so
        // it takes the extra width.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        panelHeader.setLayout(new java.awt.GridBagLayout());

        lblDeposit.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDeposit.setText("Deposit");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(lblDeposit, gridBagConstraints);

        lblDate.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDate.setText("Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(lblDate, gridBagConstraints);

        lblReference.setFont(new java.awt.Font("Dialog", 0, 11));
        lblReference.setText("Reference");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(lblReference, gridBagConstraints);

        lblPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPaymentMethod.setText("Payment Method");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(lblPaymentMethod, gridBagConstraints);

        cboPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
        // The combo's two strings are the exact values passed to setPaymentMethod.
        cboPaymentMethod.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Cash/Cheque", "SmartCard" }));
        cboPaymentMethod.setMinimumSize(new java.awt.Dimension(110, 20));
        cboPaymentMethod.setPreferredSize(new java.awt.Dimension(110, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(cboPaymentMethod, gridBagConstraints);

        txtReference.setFont(new java.awt.Font("Dialog", 0, 11));
        txtReference.setText(" ");
        txtReference.setMinimumSize(new java.awt.Dimension(90, 20));
        txtReference.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 0);
        panelHeader.add(txtReference, gridBagConstraints);

        beanDepositDate.setBackground(new java.awt.Color(255, 255, 255));
        beanDepositDate.setEditable(true);
        beanDepositDate.setFocusable(true);
        beanDepositDate.setMaximumSize(new java.awt.Dimension(90, 20));
        beanDepositDate.setMinimumSize(new java.awt.Dimension(90, 20));
        beanDepositDate.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 2, 2, 0);
        panelHeader.add(beanDepositDate, gridBagConstraints);

        ftxDepositAmount.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxDepositAmount.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxDepositAmount.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(ftxDepositAmount, gridBagConstraints);

        paneNote.setBorder(null);
        jScrollPane1.setViewportView(paneNote);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // The note pane spans the four input rows (gridheight 4) and fills both directions, so its
        // height follows the stack of fields beside it.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelHeader.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // weightx 1.0 with fill BOTH lets the header panel stretch with the dialog's width.
        getContentPane().add(panelHeader, gridBagConstraints);

        pack();
    }//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private ie.galrirel.beans.beanDatePicker beanDepositDate;
    private javax.swing.JComboBox<String> cboPaymentMethod;
    private javax.swing.JFormattedTextField ftxDepositAmount;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblDeposit;
    private javax.swing.JLabel lblPaymentMethod;
    private javax.swing.JLabel lblReference;
    private javax.swing.JEditorPane paneNote;
    private javax.swing.JPanel panelHeader;
    private javax.swing.JTextField txtReference;
    // End of variables declaration//GEN-END:variables

}
