/*
 * Shows a dialog in which the user records a cash payment against a ProcessCashPayment. Read-only
 * totals such as balance, deposits, previous invoices and amount due are loaded from the process,
 * while the user edits this invoice's figure, the amount tendered, the date, a reference, the
 * payment method and a note. Changing this invoice's figure calls adjustInvoice on the process and
 * reloads every total from it. Changing the amount tendered computes change due as tendered minus
 * total due. The codeInControl flag is raised whenever code fills fields, so the handlers ignore
 * programmatic updates, and OK or Cancel sets the status that getReturnStatus reports.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.ProcessCashPayment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 *	Allow user to enter the details of a cash payment.
 */

public class DlgCashPayment extends ie.galrirel.common.DCSDialog
{

  // Action governors
  private Action[] actions;

  /**
   * Constant to indicate outcome
   */
  public static final int RET_CANCEL = 0;
  /**
   * Callers compare getReturnStatus with these constants. The status stays RET_CANCEL unless OK
   * passes validation, so closing the window with its close box also reads as a cancel.
   */
  public static final int RET_OK = 1;

  /**
   * Outcome status
   */
  private int returnStatus = RET_CANCEL;

  /**
   * Supplies every displayed total and receives the entered payment. It is set once in the
   * constructor and used by every handler, and a null process fails at once on the constructor's
   * getMode call.
   */
  private ProcessCashPayment thisProcess = null;

  /**
   * Flag to indicate that code is controlling the situation so events may be ignored
   */
  private boolean codeInControl = true;



  /** Creates new form DlgCashPayment */
    public DlgCashPayment(ProcessCashPayment proc)
    {
        // Components must exist before init wires the buttons and before displayDetails writes
        // values into them. codeInControl is still true from its initializer during this, so the
        // listeners added in initComponents ignore the values written here; displayDetails lowers
        // it and the last line lowers it again.
        initComponents() ;
        this.setPreferredSize(550,250);
        this.thisProcess = proc;
        init();

        // In cash-sale mode the balance, previous-invoice, deposit, amount-due and total-deposits
        // rows are hidden. This invoice, amount tendered and change due stay visible.
        if (proc.getMode() == ProcessCashPayment.MODE_CASHSALE)
        {
          hideHistory();
        }
        // Set before displayDetails, whose own null check then leaves this date as it is.
        beanDate.setDate(SystemInfo.getOperatingDate());
        displayDetails();
        this.codeInControl = false;
    }

    /**
     * Only visibility changes. The hidden fields are still filled by displayDetails, and the
     * change calculation reads the total due from the process rather than from ftxTotalDue, so it
     * is unaffected.
     */
    private void hideHistory()
    {
      lblBalance.setVisible(false);
      ftxBalance.setVisible(false);
      lblPrevInvoice.setVisible(false);
      ftxPrevInvoice.setVisible(false);
      lblDeposit.setVisible(false);
      ftxDeposit.setVisible(false);
      lblTotalDue.setVisible(false);
      ftxTotalDue.setVisible(false);
      lblTotalDeposits.setVisible(false);
      ftxTotalDeposits.setVisible(false);
    }

    /**
     * Copies each figure from the process into its field. ftxChangeDue, the reference, the payment
     * method and the note are not touched, so they keep their current contents. The flag is raised
     * first because setting ftxThisInvoice and ftxAmount fires their value listeners, and without
     * it those handlers would treat the refresh as user edits.
     */
    private void displayDetails()
    {
      this.codeInControl = true;

      // A refresh fills in the operating date only when no date is set, so a date picked before
      // an invoice adjustment is kept.
      if (beanDate.getDate() == null)
      {
        beanDate.setDate(SystemInfo.getOperatingDate());
      }
      ftxBalance.setValue(thisProcess.getCustomerBalance());
      ftxTotalDeposits.setValue(thisProcess.getTotalDeposits());
      ftxDeposit.setValue(thisProcess.getDeposit());
      ftxThisInvoice.setValue(thisProcess.getThisInvoice());
      ftxPrevInvoice.setValue(thisProcess.getPrevInvoice());
      ftxTotalDue.setValue(thisProcess.getTotalDue());
      // Reloading the amount tendered does not recompute change due, because the amount handler
      // returns while the flag is up.
      ftxAmount.setValue(thisProcess.getAmount());

      this.codeInControl = false;

    }

    /**
     * Registers the Cancel and OK actions with the base dialog, plus one listener that tells them
     * apart with isEventFiredByAction.
     */
    private void init()
    {
      /**
       * Define the actions
       */
      actions = new Action[] {CANCEL_ACTION, OK_ACTION};
      super.setActions(actions);

      super.addActionListener( new ActionListener() {
                             public void actionPerformed( ActionEvent e )
                             {
                               //Handle the various buttons
                               if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                               {
                                 DlgCashPayment.this.doClose(RET_CANCEL);
                               }
                               else if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
                               {
                                 // A failed validation leaves the dialog open with returnStatus
                                 // unchanged, so the user can correct the entry and press OK
                                 // again.
                                 if (handleOK() == true)
                                 {
                                   DlgCashPayment.this.doClose(RET_OK);
                                 }
                               }
                             }
                           } );
    }

    /**
     * The status is stored before the dialog is hidden and disposed, so getReturnStatus already
     * holds the outcome once the dialog goes away.
     */
    private void doClose(int retStatus) {
      this.returnStatus = retStatus;
      this.setVisible(false);
      this.dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }


    /**
     * Returns an empty string when both the amount and the date are present, and any non-empty
     * result blocks the save in handleOK. The cast relies on the two-decimal BigDecimal formatter
     * given to ftxAmount in initComponents.
     */
    private String getErrorMessages()
    {
      StringBuffer result = new StringBuffer();

      //Check the amount
      BigDecimal amount = (BigDecimal)ftxAmount.getValue();
      if (amount == null)
      {
        result.append("Missing Amount");
      }
      //Check the date
      Date depositDate = this.beanDate.getDate();
      if (depositDate == null)
      {
        result.append("Missing Date");
      }
      return result.toString();
    }

    /**
     * Returns true only after the process has received the entries and popTill has run. A false
     * return keeps the dialog open.
     */
    private boolean handleOK()
    {
      //Check for errors that will prevent a save
      String errorMessages = this.getErrorMessages();
      if (errorMessages.length() > 0)
      {
        //Could not save
        Helper.msgBoxE(this, "The following errors were found\n" + errorMessages,
                       "Could not save");
        return false;
      }

      //OK to Save
      //Set up the process.
      thisProcess.setAmount((BigDecimal)ftxAmount.getValue());
      thisProcess.setDate(this.beanDate.getDate());
      // The reference field starts as a single space, so trimming turns an untouched field into an
      // empty reference.
      thisProcess.setReference(txtReference.getText().trim());
      // The combo model is built from a non-empty array, so DefaultComboBoxModel selects its first
      // entry by default and getSelectedItem has a value unless the selection is cleared.
      thisProcess.setPaymentMethod(cboPaymentMethod.getSelectedItem().toString());
      thisProcess.setNoteText(paneNote.getText());

      //And pop the till
      Helper.msgBoxI(this,
                     "There is no till - ching ching!",
                     "Till Pop");

      // The information box is shown before popTill is called, and the process already holds the
      // amount, date, reference, method and note at this point.
      thisProcess.popTill();
      return true;
    }


  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    panelHeader = new JPanel();
    lblAmount = new JLabel();
    lblDate = new JLabel();
    lblReference = new JLabel();
    lblPaymentMethod = new JLabel();
    cboPaymentMethod = new JComboBox<>();
    txtReference = new JTextField();
    beanDate = new beanDatePicker();
    ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    jScrollPane1 = new JScrollPane();
    paneNote = new JEditorPane();
    lblDeposit = new JLabel();
    ftxTotalDeposits = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    lblTotalDeposits = new JLabel();
    ftxDeposit = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    ftxBalance = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    lblBalance = new JLabel();
    lblPrevInvoice = new JLabel();
    lblThisInvoice = new JLabel();
    ftxThisInvoice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    ftxPrevInvoice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    lblTotalDue = new JLabel();
    ftxTotalDue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    lblChangeDue = new JLabel();
    ftxChangeDue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

    // Column 0 of panelHeader holds labels and column 1 holds values. Rows 0 to 3 show this
    // invoice, previous invoices, deposit and amount due, and rows 4 to 8 show amount tendered,
    // change due, date, reference and payment method. Columns 3 and 4 hold the balance and
    // total-deposits pairs above the note pane.
    getContentPane().setLayout(new GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    panelHeader.setLayout(new GridBagLayout());

    // Font style 0 is Font.PLAIN, and the labels and most fields use the same 11-point Dialog
    // font.
    lblAmount.setFont(new Font("Dialog", 0, 11));
    lblAmount.setText("Amount Tendered");
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblAmount, gridBagConstraints);

    lblDate.setFont(new Font("Dialog", 0, 11));
    lblDate.setText("Date");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblDate, gridBagConstraints);

    lblReference.setFont(new Font("Dialog", 0, 11));
    lblReference.setText("Reference");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblReference, gridBagConstraints);

    lblPaymentMethod.setFont(new Font("Dialog", 0, 11));
    lblPaymentMethod.setText("Payment Method");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblPaymentMethod, gridBagConstraints);

    cboPaymentMethod.setFont(new Font("Dialog", 0, 11));
    cboPaymentMethod.setModel(new DefaultComboBoxModel<>(new String[] { "Cash/Cheque", "SmartCard" }));
    cboPaymentMethod.setMinimumSize(new Dimension(110, 20));
    cboPaymentMethod.setPreferredSize(new Dimension(110, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(cboPaymentMethod, gridBagConstraints);

    txtReference.setFont(new Font("Dialog", 0, 11));
    // Starts as one space, which handleOK trims away when it reads the reference.
    txtReference.setText(" ");
    txtReference.setMinimumSize(new Dimension(90, 20));
    txtReference.setPreferredSize(new Dimension(90, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 2, 0);
    panelHeader.add(txtReference, gridBagConstraints);

    beanDate.setBackground(new Color(255, 255, 255));
    beanDate.setEditable(true);
    beanDate.setFocusable(true);
    beanDate.setMaximumSize(new Dimension(90, 20));
    beanDate.setMinimumSize(new Dimension(90, 20));
    beanDate.setPreferredSize(new Dimension(90, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 2, 0);
    panelHeader.add(beanDate, gridBagConstraints);

    ftxAmount.setFont(new Font("Dialog", 0, 11));
    ftxAmount.setMinimumSize(new Dimension(80, 20));
    ftxAmount.setPreferredSize(new Dimension(80, 20));
    // Value changes recompute change due and store it in the process. The focus listener below
    // only redraws it.
    ftxAmount.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        ftxAmountPropertyChange(evt);
      }
    });
    ftxAmount.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        ftxAmountFocusLost(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxAmount, gridBagConstraints);

    paneNote.setBorder(null);
    jScrollPane1.setViewportView(paneNote);

    // The note pane spans columns 3 to 5 and rows 4 to 8 beside the payment entries. It takes all
    // extra width (weightx 1.0) and fills its cell both ways.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.gridheight = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(jScrollPane1, gridBagConstraints);

    lblDeposit.setFont(new Font("Dialog", 0, 11));
    lblDeposit.setText("Less Deposit");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblDeposit, gridBagConstraints);

    // Read-only totals use a pale yellow background and are neither editable nor focusable, so
    // tabbing skips them. ftxDeposit, ftxBalance, ftxPrevInvoice, ftxTotalDue and ftxChangeDue
    // follow the same pattern below.
    ftxTotalDeposits.setBackground(new Color(255, 255, 204));
    ftxTotalDeposits.setEditable(false);
    ftxTotalDeposits.setFocusable(false);
    ftxTotalDeposits.setFont(new Font("Dialog", 0, 11));
    ftxTotalDeposits.setMinimumSize(new Dimension(80, 20));
    ftxTotalDeposits.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxTotalDeposits, gridBagConstraints);

    lblTotalDeposits.setFont(new Font("Dialog", 0, 11));
    lblTotalDeposits.setText("Total Deposits Held");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblTotalDeposits, gridBagConstraints);

    ftxDeposit.setBackground(new Color(255, 255, 204));
    ftxDeposit.setEditable(false);
    ftxDeposit.setFocusable(false);
    ftxDeposit.setFont(new Font("Dialog", 0, 11));
    ftxDeposit.setMinimumSize(new Dimension(80, 20));
    ftxDeposit.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxDeposit, gridBagConstraints);

    ftxBalance.setBackground(new Color(255, 255, 204));
    ftxBalance.setEditable(false);
    ftxBalance.setFocusable(false);
    ftxBalance.setFont(new Font("Dialog", 0, 11));
    ftxBalance.setMinimumSize(new Dimension(80, 20));
    ftxBalance.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxBalance, gridBagConstraints);

    lblBalance.setFont(new Font("Dialog", 0, 11));
    lblBalance.setText("Balance on Account");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblBalance, gridBagConstraints);

    lblPrevInvoice.setFont(new Font("Dialog", 0, 11));
    lblPrevInvoice.setText("Prev Invoice(s)");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblPrevInvoice, gridBagConstraints);

    lblThisInvoice.setFont(new Font("Dialog", 0, 11));
    lblThisInvoice.setText("This Invoice");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblThisInvoice, gridBagConstraints);

    ftxThisInvoice.setFont(new Font("Dialog", 0, 11));
    ftxThisInvoice.setMinimumSize(new Dimension(80, 20));
    ftxThisInvoice.setPreferredSize(new Dimension(80, 20));
    // This invoice is the only figure besides the amount tendered that stays editable and has a
    // listener, so the user can adjust the invoice total here.
    ftxThisInvoice.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        ftxThisInvoicePropertyChange(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxThisInvoice, gridBagConstraints);

    ftxPrevInvoice.setBackground(new Color(255, 255, 204));
    ftxPrevInvoice.setEditable(false);
    ftxPrevInvoice.setFocusable(false);
    ftxPrevInvoice.setFont(new Font("Dialog", 0, 11));
    ftxPrevInvoice.setMinimumSize(new Dimension(80, 20));
    ftxPrevInvoice.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxPrevInvoice, gridBagConstraints);

    lblTotalDue.setFont(new Font("Dialog", 0, 11));
    lblTotalDue.setText("Amount Due");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblTotalDue, gridBagConstraints);

    ftxTotalDue.setBackground(new Color(255, 255, 204));
    ftxTotalDue.setEditable(false);
    ftxTotalDue.setFocusable(false);
    ftxTotalDue.setFont(new Font("Dialog", 0, 11));
    ftxTotalDue.setMinimumSize(new Dimension(80, 20));
    ftxTotalDue.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxTotalDue, gridBagConstraints);

    lblChangeDue.setFont(new Font("Dialog", 0, 11));
    lblChangeDue.setText("Change Due");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(lblChangeDue, gridBagConstraints);

    ftxChangeDue.setBackground(new Color(255, 255, 204));
    ftxChangeDue.setEditable(false);
    ftxChangeDue.setFocusable(false);
    ftxChangeDue.setFont(new Font("Dialog", 0, 11));
    ftxChangeDue.setMinimumSize(new Dimension(80, 20));
    ftxChangeDue.setPreferredSize(new Dimension(80, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    panelHeader.add(ftxChangeDue, gridBagConstraints);

    // panelHeader sits at row 2 of the content pane and stretches horizontally. pack then sizes
    // the dialog to the panel's preferred layout.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    getContentPane().add(panelHeader, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

  /**
   * Acts only on "value" changes made by the user. A null amount counts as zero, and zero leaves
   * change due as it was. Any other amount sets change due to tendered minus total due, both on
   * screen and in the process. For example, 50.00 tendered against 42.50 due gives 7.50, and 40.00
   * tendered gives -2.50.
   */
  private void ftxAmountPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxAmountPropertyChange
  {//GEN-HEADEREND:event_ftxAmountPropertyChange
    if (!evt.getPropertyName().equals("value"))
    {
      return;
    }

    if (this.codeInControl == true)
    {
      //We don't care
      return;
    }

    if (ftxAmount.isEditable())
    {
      BigDecimal s;
      s = (BigDecimal)ftxAmount.getValue();
      if (s == null)
      {
        s = Helper.ZERO;
      }
      if (s.compareTo(Helper.ZERO) != 0)
      {
        this.ftxChangeDue.setValue(s.subtract(thisProcess.getTotalDue()));
        thisProcess.setChange(s.subtract(thisProcess.getTotalDue()));
      }
    }
  }//GEN-LAST:event_ftxAmountPropertyChange

  /**
   * Repeats the change calculation whenever the field loses focus, but it only updates the display
   * and does not call setChange on the process. It has no property-name check because a focus
   * event carries none.
   */
  private void ftxAmountFocusLost(FocusEvent evt)//GEN-FIRST:event_ftxAmountFocusLost
  {//GEN-HEADEREND:event_ftxAmountFocusLost
    if (this.codeInControl == true)
    {
      //We don't care
      return;
    }

    if (ftxAmount.isEditable())
    {
      BigDecimal s;
      s = (BigDecimal)ftxAmount.getValue();
      if (s == null)
      {
        s = Helper.ZERO;
      }
      if (s.compareTo(Helper.ZERO) != 0)
      {
        this.ftxChangeDue.setValue(s.subtract(thisProcess.getTotalDue()));
      }
    }
  }//GEN-LAST:event_ftxAmountFocusLost

  /**
   * Runs when a new figure for this invoice is committed. A null value counts as zero, so clearing
   * the field adjusts the invoice to zero. Nothing happens when the figure equals the process's
   * current one under compareTo, so 10.0 and 10.00 count as equal. Otherwise adjustInvoice updates
   * the process and displayDetails reloads every total from it.
   */
  private void ftxThisInvoicePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxThisInvoicePropertyChange
  {//GEN-HEADEREND:event_ftxThisInvoicePropertyChange
    if (!evt.getPropertyName().equals("value"))
    {
      return;
    }

    if (this.codeInControl == true)
    {
      //We don't care
      return;
    }

    if (ftxThisInvoice.isEditable())
    {
      BigDecimal s;
      s = (BigDecimal)ftxThisInvoice.getValue();
      if (s == null)
      {
        s = Helper.ZERO;
      }
      if (s.compareTo(thisProcess.getThisInvoice()) != 0)
      {
        thisProcess.adjustInvoice(s);
        // displayDetails raises codeInControl, so writing the adjusted figures back into
        // ftxThisInvoice does not re-enter this handler.
        this.displayDetails();
      }
    }


  }//GEN-LAST:event_ftxThisInvoicePropertyChange

  private void handleInvoiceAdjustment()
  {
  }

  private void handleChangeDue()
  {
  }

    // Variables declaration//GEN-BEGIN:variables
  private beanDatePicker beanDate;
  /**
   * A raw JComboBox; handleOK reads its selection through toString, which gives one of the two
   * strings in the model.
   */
  private JComboBox cboPaymentMethod;
  /**
   * Declared as JFormattedTextField, but each figure field is created in initComponents as a
   * FocusFormattedTextField with a two-decimal BigDecimal format, which is what the BigDecimal
   * casts in the handlers rely on.
   */
  private JFormattedTextField ftxAmount;
  private JFormattedTextField ftxBalance;
  private JFormattedTextField ftxChangeDue;
  private JFormattedTextField ftxDeposit;
  private JFormattedTextField ftxPrevInvoice;
  private JFormattedTextField ftxThisInvoice;
  private JFormattedTextField ftxTotalDeposits;
  private JFormattedTextField ftxTotalDue;
  private JScrollPane jScrollPane1;
  private JLabel lblAmount;
  private JLabel lblBalance;
  private JLabel lblChangeDue;
  private JLabel lblDate;
  private JLabel lblDeposit;
  private JLabel lblPaymentMethod;
  private JLabel lblPrevInvoice;
  private JLabel lblReference;
  private JLabel lblThisInvoice;
  private JLabel lblTotalDeposits;
  private JLabel lblTotalDue;
  private JEditorPane paneNote;
  private JPanel panelHeader;
  private JTextField txtReference;
  // End of variables declaration//GEN-END:variables

}
