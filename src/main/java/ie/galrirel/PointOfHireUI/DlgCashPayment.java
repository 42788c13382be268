/*
 * Runs a Swing dialog in which the operator records a cash payment, a refund or a deposit against
 * an AbstractPayment, which the dialog reads its figures from and writes its results back into.
 * The constructor picks the title and visible fields from the process type and refund code, then
 * seeds the fields through displayDetails. While code fills fields, the codeInControl flag keeps
 * the invoice field's listener quiet. As the operator enters an amount, amountChanged works out
 * change, may reduce the invoice and stores change in the process, and the change field's listener
 * then recomputes the process amount. OK validates, copies the fields into the process and may
 * open the till, Cancel zeroes the process figures, and either one closes the dialog with a status
 * that getReturnStatus reports.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.InputMapInitialise;
import ie.torletec.hire.ProcessCashPayment;
import ie.torletec.hire.TillDrawer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class DlgCashPayment extends DCSDialog
{

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL, so a dialog closed by the window's close box, which only disposes,
     * reports cancel; doClose is the only place that changes it.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * Cancel and OK actions, matched by index with the ESCAPE and F6 keys in init.
     */
    private Action[] actions;

    /**
     * The process this dialog edits in place; callers read results back from it, directly or
     * through getChange and getTendered.
     */
    private AbstractPayment payment = null;
    /**
     * True while code is filling fields, and ftxThisInvoicePropertyChange ignores value events
     * while it is set. It starts true so events raised during construction are ignored, and the
     * constructor clears it once seeding is done.
     */
    private boolean codeInControl = true;

    /**
     * initComponents must run first because every branch below touches the components it creates.
     * Deposits hide the invoice and account figures; cash processes choose between Refund and Cash
     * by getPaymentOrRefund, where 2 means refund and the change field is hidden.
     */
    public DlgCashPayment(AbstractPayment process)
    {
	initComponents();
	if (process instanceof ProcessDeposit)
	{
	    setTitle("Deposit");
	    // Hide old history
	    ftxThisInvoice.setVisible(false);
	    ftxPrevInvoice.setVisible(false);
	    ftxDeposit.setVisible(false);
	    ftxBalance.setVisible(false);
	    ftxTotalDeposits.setVisible(false);
	    lblTotalDeposits.setVisible(false);
	    lblThisInvoice.setVisible(false);
	    lblPrevInvoice.setVisible(false);
	    lblDeposit.setVisible(false);
	    lblBalance.setVisible(false);
	}
	else if (process instanceof ProcessCashPayment)
	{
	    // 2 = refund
	    if (((ProcessCashPayment) process).getPaymentOrRefund() == 2)
	    {

		setTitle("Refund");
		lblChangeDue.setVisible(false);
		ftxChangeDue.setVisible(false);
	    }
	    else
	    {
		setTitle("Cash");
		lblChangeDue.setVisible(true);
		ftxChangeDue.setVisible(true);
	    }
	}
	// Must be set before init and displayDetails, because the action listener and the field
	// handlers all read it.
	payment = process;
	init();
	// Mode 1 hides the history figures and the amount due, whatever the process type.
	if (process.getMode() == 1)
	{
	    hideHistory();
	}
	beanDate.setDate(SystemInfo.getOperatingDate());
	// Seeded from getDue for every process type; for cash processes displayDetails then overwrites
	// it with getTotalDue.
	ftxTotalDue.setValue(process.getDue().setScale(2, BigDecimal.ROUND_HALF_UP));
	displayDetails();
	// Cleared only after all seeding, so later code-driven invoice changes, such as those
	// amountChanged makes, reach the invoice handler.
	codeInControl = false;
	// The note panel starts hidden, and the radio button shows it.
	note(false);
    }

    /**
     * Reads the process rather than the change field, so it returns whatever OK, Cancel or the
     * field handlers last stored.
     */
    public BigDecimal getChange()
    {
	return payment.getChange();
    }

    /**
     * Returns the process amount: zero after Cancel, and the amount field's value after OK.
     */
    public BigDecimal getTendered()
    {
	return payment.getAmount();
    }

    /**
     * Unlike the deposit branch of the constructor, this also hides the amount due, but it leaves
     * This Invoice showing.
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
     * Copies the process figures into the fields, each rounded half-up to two places, so 12.345
     * shows as 12.35. codeInControl is raised around the writes so the invoice handler does not
     * treat them as edits. Setting ftxAmount can still run amountChanged, which does not consult
     * the flag.
     */
    private void displayDetails()
    {
	codeInControl = true;
	beanDate.setDate(SystemInfo.getOperatingDate());
	if (payment instanceof ProcessCashPayment)
	{
	    ProcessCashPayment cashPayment = (ProcessCashPayment) payment;
	    ftxBalance.setValue(cashPayment.getCustomerBalance().setScale(2, BigDecimal.ROUND_HALF_UP));
	    ftxTotalDeposits.setValue(cashPayment.getTotalDeposits()
		    .setScale(2, BigDecimal.ROUND_HALF_UP));
	    ftxDeposit.setValue(cashPayment.getDeposit().setScale(2, BigDecimal.ROUND_HALF_UP));
	    ftxThisInvoice.setValue(cashPayment.getThisInvoice()
		    .setScale(2, BigDecimal.ROUND_HALF_UP));

	    ftxPrevInvoice.setValue(cashPayment.getPrevInvoice()
		    .setScale(2, BigDecimal.ROUND_HALF_UP));
	    ftxTotalDue.setValue(cashPayment.getTotalDue().setScale(2, BigDecimal.ROUND_HALF_UP));
	    ftxAmount.setValue(cashPayment.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
	    // The label uses the same refund code 2 as the constructor.
	    if (cashPayment.getPaymentOrRefund() == 2)
	    {
		lblAmount.setText("Amount Refunded");
	    }
	    else
	    {
		lblAmount.setText("Amount Tendered");
	    }
	}
	// For a deposit, the amount field shows the current deposit rather than the due figure.
	if (payment instanceof ProcessDeposit)
	{
	    ftxAmount.setValue(payment.getCurrentDeposit().setScale(2, BigDecimal.ROUND_HALF_UP));
	}
	codeInControl = false;
    }

    /**
     * Binds ESCAPE to Cancel and F6 to OK by position in the two arrays, so their order must stay
     * matched.
     */
    private void init()
    {

	KeyStroke[] keys = new KeyStroke[]
	{ ESCAPE, F6 };
	actions = new Action[]
	{ CANCEL_ACTION, OK_ACTION };
	super.setActions(actions);
	InputMapInitialise.initialise(this, actions, keys);
	super.addActionListener(new ActionListener()
	{

	    @Override
	    public void actionPerformed(ActionEvent e)
	    {
		// Cancel zeroes the figures the dialog may have written into the process, so a caller
		// reading it after RET_CANCEL sees no amount and no change, and for cash no invoice or
		// current deposit either.
		if (isEventFiredByAction(e, CANCEL_ACTION))
		{
		    if (payment instanceof ProcessCashPayment)
		    {
			ProcessCashPayment cashPayment = (ProcessCashPayment) payment;
			cashPayment.setThisInvoice(BigDecimal.valueOf(0));
			cashPayment.setCurrentDeposit(BigDecimal.valueOf(0));
		    }
		    payment.setAmount(BigDecimal.valueOf(0));
		    payment.setChange(BigDecimal.valueOf(0));
		    doClose(RET_CANCEL);
		}
		else if (isEventFiredByAction(e, OK_ACTION))
		{
		    // The dialog stays open when validation fails.
		    if (handleOK())
		    {
			doClose(RET_OK);
		    }
		}
	    }
	});

	// The focus request is deferred to the event queue so that it runs after the constructor has
	// returned.
	SwingUtilities.invokeLater(new Runnable()
	{

	    @Override
	    public void run()
	    {
		ftxAmount.requestFocus();
	    }
	});
    }

    /**
     * The status is stored before dispose, so getReturnStatus still answers afterwards.
     */
    private void doClose(int retStatus)
    {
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
     * Builds all validation messages into one string; an empty result means both the amount and
     * the date are present.
     */
    private String getErrorMessages()
    {
	StringBuffer result = new StringBuffer();

	BigDecimal amount = (BigDecimal) ftxAmount.getValue();

	if (amount == null)
	{
	    result.append("Please enter a valid amount");
	}

	Date depositDate = beanDate.getDate();
	if (depositDate == null)
	{

	    result.append("Please enter a valid date");
	}

	return result.toString();
    }

    /**
     * Copies the fields into the process only after validation passes, and returns false, leaving
     * the process untouched, when it fails.
     */
    private boolean handleOK()
    {
	String errorMessages = getErrorMessages();

	if (errorMessages.length() > 0)
	{
	    Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
	    return false;
	}
	payment.setAmount((BigDecimal) ftxAmount.getValue());
	// Stored exactly as read, which may be null; the till check below allows for that.
	payment.setChange((BigDecimal) ftxChangeDue.getValue());
	payment.setDate(beanDate.getDate());
	// Trimming turns the single space the field starts with into an empty reference.
	payment.setReference(txtReference.getText().trim());
	// Index 1 is the SmartCard entry in the method list; any other choice records false.
	payment.setSmartCard(cboPaymentMethod.getSelectedIndex() == 1);
	payment.setNote(paneNote.getText());
	if (payment instanceof ProcessDeposit)
	{
	    // For a deposit, the tendered amount is also recorded as the current deposit.
	    payment.setCurrentDeposit((BigDecimal) ftxAmount.getValue());
	}

	// The till opens when money was taken or handed back: a nonzero amount, or failing that, a
	// non-null, nonzero change.
	if (payment.getAmount().compareTo(BigDecimal.ZERO) != 0)
	{
	    TillDrawer.popTill();
	}
	else if (payment.getChange() != null)
	{
	    if (payment.getChange().compareTo(BigDecimal.ZERO) != 0)
	    {
		TillDrawer.popTill();
	    }
	}
	return true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

	panel = new JPanel();
	jPanel2 = new JPanel();
	jPanel3 = new JPanel();
	jPanel1 = new JPanel();
	lblThisInvoice = new JLabel();
	ftxThisInvoice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	lblPrevInvoice = new JLabel();
	ftxPrevInvoice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	lblDeposit = new JLabel();
	ftxDeposit = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	lblTotalDue = new JLabel();
	ftxTotalDue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	lblAmount = new JLabel();
	lblChangeDue = new JLabel();
	ftxChangeDue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	lblDate = new JLabel();
	beanDate = new beanDatePicker();
	lblReference = new JLabel();
	txtReference = new JTextField();
	lblPaymentMethod = new JLabel();
	cboPaymentMethod = new JComboBox<String>();
	lblBalance = new JLabel();
	ftxBalance = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	lblTotalDeposits = new JLabel();
	ftxTotalDeposits = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	jRadioButton1 = new JRadioButton();
	jPanel5 = new JPanel();
	jPanel6 = new JPanel();
	jPanel4 = new JPanel();
	jScrollPane1 = new JScrollPane();
	paneNote = new JEditorPane();

	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	setTitle("Cash");
	setMinimumSize(new Dimension(406, 238));
	panel.setLayout(new BorderLayout());

	jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

	jPanel3.setLayout(new BorderLayout());

	jPanel1.setLayout(new GridBagLayout());

	jPanel1.setBorder(BorderFactory.createTitledBorder("Details"));
	lblThisInvoice.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblThisInvoice.setText("This Invoice");
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblThisInvoice, gridBagConstraints);

	// This Invoice cannot be typed into, so it changes only through code, and its listener passes
	// those changes on to the process.
	ftxThisInvoice.setEditable(false);
	ftxThisInvoice.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxThisInvoice.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxThisInvoice.setMinimumSize(new Dimension(80, 20));
	ftxThisInvoice.setPreferredSize(new Dimension(80, 20));
	ftxThisInvoice.addPropertyChangeListener(new PropertyChangeListener()
	{
	    @Override
	    public void propertyChange(PropertyChangeEvent evt)
	    {
		ftxThisInvoicePropertyChange(evt);
	    }
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxThisInvoice, gridBagConstraints);

	lblPrevInvoice.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblPrevInvoice.setText("Prev Invoice(s)");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblPrevInvoice, gridBagConstraints);

	ftxPrevInvoice.setBackground(new Color(255, 255, 204));
	ftxPrevInvoice.setEditable(false);
	ftxPrevInvoice.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxPrevInvoice.setFocusable(false);
	ftxPrevInvoice.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxPrevInvoice.setMinimumSize(new Dimension(80, 20));
	ftxPrevInvoice.setPreferredSize(new Dimension(80, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxPrevInvoice, gridBagConstraints);

	lblDeposit.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblDeposit.setText("Less Deposit");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblDeposit, gridBagConstraints);

	ftxDeposit.setBackground(new Color(255, 255, 204));
	ftxDeposit.setEditable(false);
	ftxDeposit.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxDeposit.setFocusable(false);
	ftxDeposit.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxDeposit.setMinimumSize(new Dimension(80, 20));
	ftxDeposit.setPreferredSize(new Dimension(80, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxDeposit, gridBagConstraints);

	lblTotalDue.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblTotalDue.setText("Amount Due");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblTotalDue, gridBagConstraints);

	ftxTotalDue.setBackground(new Color(255, 255, 204));
	ftxTotalDue.setEditable(false);
	ftxTotalDue.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxTotalDue.setFocusable(false);
	ftxTotalDue.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxTotalDue.setMinimumSize(new Dimension(80, 20));
	ftxTotalDue.setPreferredSize(new Dimension(80, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxTotalDue, gridBagConstraints);

	lblAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblAmount.setText("Amount Tendered");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblAmount, gridBagConstraints);

	lblChangeDue.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblChangeDue.setText("Change Given");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblChangeDue, gridBagConstraints);

	ftxChangeDue.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxChangeDue.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxChangeDue.setMinimumSize(new Dimension(80, 20));
	ftxChangeDue.setPreferredSize(new Dimension(80, 20));
	// Fires both for typed change and for change set by amountChanged.
	ftxChangeDue.addPropertyChangeListener(new PropertyChangeListener()
	{
	    @Override
	    public void propertyChange(PropertyChangeEvent evt)
	    {
		ftxChangeDuePropertyChange(evt);
	    }
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxChangeDue, gridBagConstraints);

	lblDate.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblDate.setText("Date");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblDate, gridBagConstraints);

	beanDate.setBackground(new Color(255, 255, 255));
	beanDate.setEditable(true);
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
	jPanel1.add(beanDate, gridBagConstraints);

	lblReference.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblReference.setText("Reference");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 7;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblReference, gridBagConstraints);

	txtReference.setFont(new Font("Dialog", Font.PLAIN, 11));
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
	jPanel1.add(txtReference, gridBagConstraints);

	lblPaymentMethod.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblPaymentMethod.setText("Payment Method");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblPaymentMethod, gridBagConstraints);

	cboPaymentMethod.setFont(new Font("Dialog", Font.PLAIN, 11));
	// Order matters, because handleOK treats index 1 as SmartCard.
	cboPaymentMethod.setModel(new DefaultComboBoxModel<String>(new String[]
	{ "Cash/Cheque", "SmartCard" }));
	cboPaymentMethod.setMinimumSize(new Dimension(110, 20));
	cboPaymentMethod.setPreferredSize(new Dimension(110, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(cboPaymentMethod, gridBagConstraints);

	lblBalance.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblBalance.setText("Balance on Account");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblBalance, gridBagConstraints);

	ftxBalance.setBackground(new Color(255, 255, 204));
	ftxBalance.setEditable(false);
	ftxBalance.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxBalance.setFocusable(false);
	ftxBalance.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxBalance.setMinimumSize(new Dimension(80, 20));
	ftxBalance.setPreferredSize(new Dimension(80, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 4;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxBalance, gridBagConstraints);

	lblTotalDeposits.setFont(new Font("Dialog", Font.PLAIN, 11));
	lblTotalDeposits.setText("Total Deposits Held");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(lblTotalDeposits, gridBagConstraints);

	ftxTotalDeposits.setBackground(new Color(255, 255, 204));
	ftxTotalDeposits.setEditable(false);
	ftxTotalDeposits.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxTotalDeposits.setFocusable(false);
	ftxTotalDeposits.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxTotalDeposits.setMinimumSize(new Dimension(80, 20));
	ftxTotalDeposits.setPreferredSize(new Dimension(80, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 4;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxTotalDeposits, gridBagConstraints);

	ftxAmount.setHorizontalAlignment(SwingConstants.RIGHT);
	ftxAmount.setFont(new Font("Dialog", Font.PLAIN, 11));
	ftxAmount.setMinimumSize(new Dimension(80, 20));
	ftxAmount.setPreferredSize(new Dimension(80, 20));
	// Each new value of the amount field drives amountChanged.
	ftxAmount.addPropertyChangeListener(new PropertyChangeListener()
	{
	    @Override
	    public void propertyChange(PropertyChangeEvent evt)
	    {
		ftxAmountPropertyChange(evt);
	    }
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	jPanel1.add(ftxAmount, gridBagConstraints);

	// Used as an on/off toggle for the note panel.
	jRadioButton1.setText("Show note");
	jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
	jRadioButton1.addItemListener(new ItemListener()
	{
	    @Override
	    public void itemStateChanged(ItemEvent evt)
	    {
		jRadioButton1ItemStateChanged(evt);
	    }
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 4;
	gridBagConstraints.gridy = 8;
	jPanel1.add(jRadioButton1, gridBagConstraints);

	jPanel3.add(jPanel1, BorderLayout.CENTER);

	jPanel5.setLayout(new BorderLayout());

	jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));
	jPanel5.add(jPanel6, BorderLayout.SOUTH);

	jPanel3.add(jPanel5, BorderLayout.EAST);

	jPanel2.add(jPanel3);

	panel.add(jPanel2, BorderLayout.NORTH);

	jPanel4.setLayout(new BorderLayout());

	jPanel4.setBorder(BorderFactory.createTitledBorder("Note"));
	jPanel4.setMinimumSize(new Dimension(100, 100));
	jPanel4.setPreferredSize(new Dimension(100, 100));
	jScrollPane1.setMinimumSize(new Dimension(100, 50));
	jScrollPane1.setPreferredSize(new Dimension(100, 50));
	paneNote.setPreferredSize(new Dimension(100, 50));
	jScrollPane1.setViewportView(paneNote);

	jPanel4.add(jScrollPane1, BorderLayout.CENTER);

	panel.add(jPanel4, BorderLayout.CENTER);

	getContentPane().add(panel, BorderLayout.CENTER);

	pack();
    }

    /**
     * Only value events matter; the field's other property events are ignored.
     */
    private void ftxAmountPropertyChange(PropertyChangeEvent evt)
    {
	if (evt.getPropertyName() == "value")
	{
	    amountChanged((BigDecimal) evt.getOldValue(), (BigDecimal) evt.getNewValue());
	}
    }

    /**
     * Recomputes the process amount as tendered less change, treating missing values as zero; for
     * example, tendered 50.00 with change 7.50 stores 42.50. handleOK later overwrites this amount
     * with the tendered figure itself.
     */
    private void ftxChangeDuePropertyChange(PropertyChangeEvent evt)
    {
	if (evt.getPropertyName() == "value")
	{
	    BigDecimal change = (BigDecimal) evt.getNewValue();
	    if (change == null)
	    {
		change = BigDecimal.valueOf(0);
	    }
	    BigDecimal tendered = (BigDecimal) ftxAmount.getValue();
	    if (tendered == null)
	    {
		tendered = BigDecimal.valueOf(0);
	    }
	    BigDecimal due = (BigDecimal) ftxTotalDue.getValue();
	    if (due == null)
	    {
		due = BigDecimal.valueOf(0);
	    }

	    due = tendered.subtract(change);
	    payment.setAmount(due);
	    payment.setChange(change);
	}
    }

    /**
     * SELECTED shows the note and DESELECTED hides it; any other state does nothing.
     */
    private void jRadioButton1ItemStateChanged(ItemEvent evt)
    {
	if (evt.getStateChange() == ItemEvent.SELECTED)
	{
	    note(true);
	}
	else if (evt.getStateChange() == ItemEvent.DESELECTED)
	{
	    note(false);
	}
    }

    /**
     * Runs later on the event queue and repacks the dialog, so it grows or shrinks with the note
     * panel.
     */
    private void note(boolean note)
    {
	SwingUtilities.invokeLater(new Runnable()
	{
	    @Override
	    public void run()
	    {
		if (note)
		{
		    jPanel4.setVisible(true);
		    pack();
		}
		else
		{
		    jPanel4.setVisible(false);
		    pack();
		}

	    }
	});
    }

    /**
     * Reacts to a new tendered amount, and does nothing while the amount field is disabled. Cash
     * processes work from newValue and the process total; deposits read the field itself and
     * compare it with getDue.
     */
    private void amountChanged(BigDecimal old, BigDecimal newValue)
    {

	if (ftxAmount.isEnabled())
	{
	    if (payment instanceof ProcessCashPayment)
	    {
		// This local cast shadows the field for the rest of the branch.
		ProcessCashPayment payment = (ProcessCashPayment) this.payment;
		BigDecimal amount = newValue;
		if (amount == null)
		{
		    amount = Helper.ZERO;
		}

		BigDecimal change = Helper.ZERO;
		// A zero or empty amount skips every calculation and leaves the change at zero.
		if (amount.compareTo(Helper.ZERO) != 0)
		{
		    // 1 = payment
		    if (payment.getPaymentOrRefund() == 1)
		    {
			// Both sides are rounded to two places before comparing, so 99.995 against 100.00
			// counts as paid in full and gives no prompt.
			if (amount.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(
				payment.getTotalDue().setScale(2, BigDecimal.ROUND_HALF_UP)) < 0)
			{
			    // The operator chooses between reducing the invoice and taking a part payment;
			    // only a result of 0 adjusts.
			    int adjust = AdjustOrPartPaymentOption.display();
			    // 0 = reduce the invoice to the amount tendered
			    if (adjust == 0)
			    {
				// Cuts the invoice by the shortfall: due 100.00, tendered 80.00 and invoice 100.00
				// give a difference of 20.00 and an adjusted invoice of 80.00. The field write
				// also reaches ftxThisInvoicePropertyChange once codeInControl is clear.
				BigDecimal due = payment.getTotalDue().setScale(2, BigDecimal.ROUND_HALF_UP);
				BigDecimal difference = due.subtract(amount);
				BigDecimal invoice = (BigDecimal) ftxThisInvoice.getValue();
				BigDecimal adjusted = invoice.subtract(difference);
				ftxThisInvoice.setValue(adjusted);
				payment.adjustInvoice(adjusted);
			    }
			}
			// The total is read again here, after any adjustInvoice call, and the result is
			// floored at zero for part payments; tendered 50.00 against 42.50 gives 7.50. Setting
			// the change field then runs ftxChangeDuePropertyChange.
			change = amount.subtract(payment.getTotalDue());
			if (change.compareTo(BigDecimal.valueOf(0)) <= 0)
			{
			    change = BigDecimal.valueOf(0);
			}
			ftxChangeDue.setValue(change);
		    }
		    else
		    {
			// Any code other than 1 is handled as a refund, capped by the deposit field.
			BigDecimal deposit = (BigDecimal) ftxDeposit.getValue();
			if (amount.compareTo(deposit) > 0)
			{
			    Helper.msgBoxE(this, "You cannot refund more than the deposit!", "Error!");
			    // Restoring the old value runs this method again with that value. Focus and
			    // selection are deferred so the operator can retype after the message box closes,
			    // and the early return skips setChange.
			    ftxAmount.setValue(old);
			    SwingUtilities.invokeLater(new Runnable()
			    {

				@Override
				public void run()
				{
				    ftxAmount.requestFocus();
				    ftxAmount.selectAll();
				}
			    });
			    return;

			}
			BigDecimal invoice = (BigDecimal) ftxThisInvoice.getValue();
			// Adds the refund to the total due and takes a positive sum off This Invoice. Refund
			// 30.00 with total due -10.00 and invoice 100.00 gives 20.00, so the invoice becomes
			// 80.00; with total due -50.00 the sum is -20.00 and nothing changes.
			BigDecimal adjust = amount.add((BigDecimal) ftxTotalDue.getValue());
			if (adjust.compareTo(BigDecimal.valueOf(0)) > 0)
			{
			    ftxThisInvoice.setValue(invoice.subtract(adjust));
			}

		    }
		}

		// Refunds and zero amounts store zero change here.
		payment.setChange(change);
	    }
	    else
	    // Deposit
	    {
		// Deposit change is tendered less due, floored at zero: with due 20.00, tendered 25.00
		// gives 5.00 and tendered 15.00 gives 0.
		BigDecimal deposit = payment.getDue();
		BigDecimal tendered = (BigDecimal) ftxAmount.getValue();
		if (deposit == null)
		{
		    deposit = BigDecimal.valueOf(0);
		}
		if (tendered == null)
		{
		    tendered = BigDecimal.valueOf(0);
		}
		BigDecimal change = tendered.subtract(deposit);
		if (change.compareTo(BigDecimal.valueOf(0)) <= 0)
		{
			change = BigDecimal.valueOf(0);
		}
		// Setting the field also runs ftxChangeDuePropertyChange, which records tendered less
		// change as the process amount.
		ftxChangeDue.setValue(change);
		payment.setChange(change);
	    }
	}

    }

    private void changeChanged()
    {
	BigDecimal change = (BigDecimal) ftxChangeDue.getValue();
	payment.setChange(change);
    }

    // Variables declaration
    private beanDatePicker beanDate;
    private JComboBox cboPaymentMethod;
    /**
     * The operator's entry; validation, OK, the change handler and amountChanged all read it.
     */
    private JFormattedTextField ftxAmount;
    private JFormattedTextField ftxBalance;
    private JFormattedTextField ftxChangeDue;
    private JFormattedTextField ftxDeposit;
    private JFormattedTextField ftxPrevInvoice;
    private JFormattedTextField ftxThisInvoice;
    private JFormattedTextField ftxTotalDeposits;
    private JFormattedTextField ftxTotalDue;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JRadioButton jRadioButton1;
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
    private JPanel panel;
    private JTextField txtReference;

    private void handleInvoiceAdjustment()
    {
    }

    private void handleChangeDue()
    {

    }

    /**
     * Applies code-driven reductions of This Invoice to the process, ignoring events raised while
     * codeInControl is set. An increase is refused with a message and the old value is restored,
     * which re-enters this handler with the two values swapped. For a cash process, a value that
     * differs from its current invoice is passed to adjustInvoice.
     */
    private void ftxThisInvoicePropertyChange(PropertyChangeEvent evt)
    {
	if (!evt.getPropertyName().equals("value"))
	{
	    return;
	}
	if (codeInControl)
	{
	    return;
	}
	BigDecimal old = ((BigDecimal) evt.getOldValue());
	BigDecimal newValue = ((BigDecimal) evt.getNewValue());
	if (newValue.compareTo(old) > 0)
	{
	    Helper.msgBoxE(this, "You cannot increase the amount of the invoice!", "Error!");
	    ftxThisInvoice.setValue(old);
	    return;
	}
	if (payment instanceof ProcessCashPayment)
	{
	    ProcessCashPayment payment = ((ProcessCashPayment) this.payment);
	    if (newValue == null)
	    {
		newValue = Helper.ZERO;
	    }
	    if (newValue.compareTo(payment.getThisInvoice()) != 0)
	    {
		payment.adjustInvoice(newValue);
	    }
	}
    }
}
