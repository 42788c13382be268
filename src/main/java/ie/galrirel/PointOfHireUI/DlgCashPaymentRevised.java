/*
 * Runs the payment screen for one AbstractPayment: a cash payment or refund (ProcessCashPayment)
 * or a deposit (ProcessDeposit, ProcessAdditionalDeposit). When OK passes, it writes the entered
 * amount, change, date, reference, method and note back into that payment. The constructor shapes
 * the fields for the kind of payment, init wires the Escape and F6 actions and the options driven
 * by configuration, and displayDetails copies figures from the payment into the read-only fields.
 * Edits to the amount, change and invoice fields pass through property-change handlers that
 * validate, may ask for authorisation or an invoice adjustment, and update the payment; the
 * codeInControl flag silences these handlers while code sets values itself. When an online payment
 * provider is configured, a second path sends, resends, abandons or refunds a payment request,
 * stores its status record, and observes a listener that frees the dialog buttons when the payment
 * is reported paid.
 */
package ie.galrirel.PointOfHireUI;

import com.fasterxml.jackson.databind.ObjectMapper;

import feign.FeignException;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessAdditionalDeposit;
import ie.galrirel.accounts.sales.ProcessDeletePayment;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.accounts.salesUI.mvc.panelAgedDebt.PanelAgedDebt;
import ie.galrirel.accounts.salesUI.mvc.panelDeposits.ModelDeposits;
import ie.galrirel.accounts.salesUI.mvc.panelDeposits.PanelDeposits;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.InputMapInitialise;
import ie.galrirel.common.Period;
import ie.torletec.authorization.AuthorizationManagerType;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessCashPayment;
import ie.torletec.hire.TillDrawer;
import ie.torletec.onlinepaymentmethods.prommt.ListenForCompletedPrommtPayment;
import ie.torletec.onlinepaymentmethods.prommt.PrommtManager;
import ie.torletec.onlinepaymentmethods.prommt.PrommtPaymentRequestDialog;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequest;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestDetails;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResend;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentRequestResponse;
import ie.torletec.onlinepaymentmethods.prommt.beans.PaymentResponseError;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This frame displays the screen for a cash invoice
 */
public class DlgCashPaymentRevised extends DCSDialog implements Observer
{

    /**
     * Values returned by getReturnStatus. returnStatus starts at RET_CANCEL and only the OK path
     * passes RET_OK to doClose, so a dialog closed any other way reports a cancel.
     */
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    // ----- Constants -----
    public final int NO_AUTHORISATION_REQUIRED = 0;
    /**
     * validateAmountTendered compares these codes with
     * SystemConfiguration.isAuthoriseZeroPayment(). 1 always asks for authorisation of a zero
     * payment. 2 asks unless the deposit shown is non-zero and part adjustment with a deposit is
     * allowed. 0, or any other value, never asks.
     */
    public final int AUTHORISATION_REQUIRED = 1;
    public final int AUTHORISATION_REQUIRED_IF_PARTPAYMENT_ZERO = 2;

    // -----
    private int returnStatus = RET_CANCEL;
    /**
     * The constructor sets paymentType once from the class of the process: DEPOSIT for
     * ProcessDeposit and ProcessAdditionalDeposit, and CASHPAYMENT for ProcessCashPayment or any
     * other class, since CASHPAYMENT is the default.
     */
    private final int CASHPAYMENT = 0;
    private final int DEPOSIT = 1;
    private int paymentType = CASHPAYMENT;
    private Action[] actions;
    private AbstractPayment payment = null;
    /**
     * True while code is filling fields. The amount, change and invoice property-change handlers
     * return at once while it is set, so values placed by code are neither validated nor fed back
     * into the payment.
     */
    private boolean codeInControl = true;
    /**
     * Whether the last user edit of the amount or change field passed validation. handleOK and the
     * send handler re-run validation only when the flag is false, for example when the field was
     * never edited.
     */
    private boolean validTendered = false;
    private boolean validChange = false;
    private boolean additionalDeposit = false;
    /**
     * This invoice as last shown by displayDetails, rounded to 2 places. The refund path uses it
     * as the base invoice, and the invoice field handler refuses increases above it unless
     * round-up is allowed.
     */
    private BigDecimal originalInvoiceAmount;
    private static final Logger logger = Logger.getLogger("JData");
    private Configuration configuration;
    private CustomerContact contact;
    /**
     * Response of the current online payment request. Its resource id keys the resend, abandon and
     * listener calls. It is rebuilt from the stored status record in findDepositTransaction or
     * taken from the send result.
     */
    private PaymentRequestResponse paymentRequestResponse;
    /**
     * Completion listener created when a request is sent. The OK and cancel actions and every
     * status refresh stop it. It stays null until a request has been sent from this dialog.
     */
    private ListenForCompletedPrommtPayment listenForCompletedPrommtPayment;
    /**
     * Sales ledger row of type 11 found for this contract or order by findDepositTransaction. When
     * it is present, its value fills the amount field, and it is the row that the refund and
     * abandon actions refund, zero or delete.
     */
    private Sledger originalDepositTransaction;
    private PrommtPaymentRequestStatusDAO originalPrommtPaymentRequestStatusDAO;
    private BigDecimal originalDeposit;
    /**
     * When non-zero, the deposit lookups in findDepositTransaction and handleOK search by this
     * order number instead of the payment's contract number. It is set through
     * setOriginalProcessCustOrderNumber.
     */
    private int originalProcessCustOrderNumber = 0;
    /**
     * Initialised true and never reassigned in this class, so debugLog always writes its message
     * to the info log.
     */
    private boolean debuggingLog = true;
    /**
     * Set when the process mode is 1. It is passed to the payment request dialogs only when the
     * auto-charge configuration flag asks for it.
     */
    private boolean cashInvoice;
    /**
     * The deposits panel and model currently shown, so a redraw can replace them.
     */
    private PanelDeposits shownPanelDeposits;
    /**
     * Kept with the panel so that displayDetails can unregister this dialog as the model's
     * observer before the panel is discarded.
     */
    private ModelDeposits shownModelDeposits;

    /**
     * Creates a new form.
     * 
     * @param process -
     *            An instance of ProcessDeposit or ProcessCashPayment.
     */
    public DlgCashPaymentRevised(AbstractPayment process)
    {
        // Each later step reads components, so initComponents must run before anything else
        // touches a field.
        super();
        configuration = Configuration.retrieve();
        // Set before the fields are built so that value events fired while they are created and
        // first filled are ignored. displayDetails clears it when it returns, so the handlers are
        // already live for the constructor steps after that call.
        codeInControl = true;
        initComponents();
        // The online payment panel shows only when a provider is configured. A refund hides it
        // again further down.
        if (SystemConfiguration.isOnlinePaymentProviderConfigured())
        {
            pnlPrommtResendAbandon.setVisible(true);
        } else
        {
            pnlPrommtResendAbandon.setVisible(false);
        }
        // Deposits keep the amount, change, amount due, date, reference and method fields. The
        // invoice, previous invoice, deposit, balance and total deposits pairs are hidden.
        if (process instanceof ProcessDeposit || process instanceof ProcessAdditionalDeposit)
        {
            setPaymentType(DEPOSIT);
            setTitle("Deposit");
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
        } else if (process instanceof ProcessCashPayment)
        {
            setPaymentType(CASHPAYMENT);
            // Every refund hides the change pair and the online payment panel. A refund in CREDIT
            // mode also hides the balance, deposit, previous invoice and amount due pairs, which
            // leaves this invoice and the amount.
            if (((ProcessCashPayment) process).getPaymentOrRefund() == ProcessCashPayment.REFUND)
            {
                setTitle("Refund");
                if (((ProcessCashPayment) process).getMode() == ProcessCashPayment.CREDIT)
                {
                    ftxPrevInvoice.setVisible(false);
                    ftxDeposit.setVisible(false);
                    ftxBalance.setVisible(false);
                    ftxTotalDeposits.setVisible(false);
                    lblTotalDeposits.setVisible(false);
                    lblPrevInvoice.setVisible(false);
                    lblDeposit.setVisible(false);
                    lblBalance.setVisible(false);
                    lblTotalDue.setVisible(false);
                    ftxTotalDue.setVisible(false);
                }
                lblChangeDue.setVisible(false);
                ftxChangeDue.setVisible(false);
                pnlPrommtResendAbandon.setVisible(false);
            } else
            {
                setTitle("Cash");
                lblChangeDue.setVisible(true);
                ftxChangeDue.setVisible(true);
            }
        }

        // payment must be assigned before init, because init's deposit lookup, panel setup and
        // editable check all read it.
        this.payment = process;
        init();

        // Mode 1 sets cashInvoice and hides the balance, previous invoice, deposit, total due and
        // total deposits pairs.
        if (process.getMode() == 1)
        {
            cashInvoice = true;
            hideHistory();
        }

        beanDate.setDate(SystemInfo.getOperatingDate());
        // Amount due is the process's due figure rounded half-up to 2 places, so 12.345 shows as
        // 12.35. For a cash payment, displayDetails then overwrites it with getTotalDue.
        ftxTotalDue.setValue(process.getDue().setScale(2, BigDecimal.ROUND_HALF_UP));

        // The aged debt panel is hidden for the depot's default cash customer or when
        // configuration asks; otherwise it gets the process's model.
        if (process.getCustomer().equals(SystemInfo.getDepot().getDefaultCashCust())
                || SystemConfiguration.hideBDEAgedDebtPanel())
        {
            panelAgedDebt.setVisible(false);
        } else
        {
            panelAgedDebt.setModel(process.getModel());
            panelAgedDebt.setVisible(true);
        }

        // Called after init, so for a ProcessDeposit the amount it writes reflects any deposit row
        // init found. The online-only rules below can still clear that amount.
        displayDetails();

        // The casts in this block require the process to be a ProcessCashPayment whenever its mode
        // is 2. With 5 rental lines and 3 returned the note reads "5 items on hire, only 3
        // returned"; with 5 of 5 it reads "All items being returned".
        if (process.getMode() == 2)
        {
            if (SystemConfiguration.isWithholdDepositUntilNothingOnHire()
                    && !process.getCustomer().equals(SystemInfo.getDepot().getDefaultCashCust()))
            {
                // complete the deposit explaination text
                int totalRentalLines = ((ProcessCashPayment) process).getTotalRentalLines();
                int returnedLines = ((ProcessCashPayment) process).getReturnedLines();

                String explain = "";
                if (returnedLines < totalRentalLines)
                {
                    explain = totalRentalLines + " items on hire, only " + returnedLines
                            + " returned";
                } else
                {
                    explain = "All items being returned";
                }
                txtDepositExplaination.setText(explain);
            }
            // When online payment is the only method and no earlier deposit row exists, the amount
            // is emptied and OK disabled. The amount handler or the payment request flow must
            // enable it again. The null value does not trigger validation, because the amount
            // handler ignores null.
            if(SystemConfiguration.isExclusivelyOnlinePaymentMethod())
            {
                if(originalDepositTransaction == null)
                {
                    ftxAmount.setValue(null);
                    getButtonForAction(OK_ACTION).setEnabled( false );
                    debugLog("getButtonForAction(OK_ACTION).setEnabled( false )");
                }
            }
            
        } else
        {
            // Outside mode 2, online-only mode disables OK for an additional deposit outright, and
            // for other payments only when no deposit row exists. Mode 3 is exempt. The
            // explanation box is hidden in every non-mode-2 case.
            if(SystemConfiguration.isExclusivelyOnlinePaymentMethod() && process.getMode() != 3 )
            {
                if( process instanceof ProcessAdditionalDeposit )
                {
                    getButtonForAction(OK_ACTION).setEnabled( false );
                } else
                {
                    if(originalDepositTransaction == null)
                    {
                        ftxAmount.setValue(null);
                        getButtonForAction(OK_ACTION).setEnabled( false );
                    }
                }
            }
            scpExplaination.setVisible(false);
        }

        // The note panel starts hidden, and pack sizes the dialog to the fields left visible. The
        // flag is cleared last so that later user edits reach the handlers.
        note(false);
        pack();
        codeInControl = false;
    }

    public void setAdditionalDeposit(boolean aFlag)
    {
        additionalDeposit = aFlag;
    }

    /**
     * Both values are read from the payment, not the fields. After a cancel they are zero, because
     * the cancel action resets them. After OK they hold what handleOK copied in, and the amount
     * may have been replaced by the order deposit.
     */
    public BigDecimal getChange()
    {
        return payment.getChange();
    }

    public BigDecimal getTendered()
    {
        return payment.getAmount();
    }

    /**
     * Hide all panels for cash invoice
     */
    private void hideHistory()
    {
        // Unlike the deposit layout, this also hides the amount due pair, leaving this invoice,
        // the amount and the entry fields.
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
     * Display all details on frame
     */
    private void displayDetails()
    {
        // Set again here because ftxThisInvoicePropertyChange calls this method. Without the flag,
        // refilling the invoice field would re-enter that handler, and the amount and change
        // handlers would validate the refreshed values.
        codeInControl = true;

        beanDate.setDate(SystemInfo.getOperatingDate());
        if (payment instanceof ProcessCashPayment)
        {
            ProcessCashPayment cashPayment = (ProcessCashPayment) payment;

            // With addBalanceToTotalDue, the balance shows the adjusted balance, and the combined
            // field adds this invoice to it: 120.00 + 35.50 shows 155.50. Otherwise the raw
            // customer balance is shown, and init has already hidden the combined pair.
            if (SystemConfiguration.addBalanceToTotalDue())
            {
                ftxBalance.setValue(cashPayment.getAdjustedBalance()
                        .setScale(2, BigDecimal.ROUND_HALF_UP));
                ftxBalPlusThisInv.setValue(cashPayment.getAdjustedBalance()
                        .add(cashPayment.getThisInvoice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            } else
            {
                ftxBalance.setValue(cashPayment.getCustomerBalance().setScale(2,
                        BigDecimal.ROUND_HALF_UP));
            }

            ftxTotalDeposits.setValue(cashPayment.getTotalDeposits().setScale(2,
                    BigDecimal.ROUND_HALF_UP));
            ftxDeposit.setValue(cashPayment.getDeposit().setScale(2, BigDecimal.ROUND_HALF_UP));
            ftxThisInvoice.setValue(cashPayment.getThisInvoice()
                    .setScale(2, BigDecimal.ROUND_HALF_UP));
            // This invoice becomes editable only under these settings. Edits are checked and
            // applied by ftxThisInvoicePropertyChange. Nothing here makes it read-only again, so
            // once enabled it stays editable.
            if (SystemConfiguration.addBalanceToTotalDue()
                    || SystemConfiguration.allowRoundUpOnCashInvoice())
                ftxThisInvoice.setEditable(true);
            ftxPrevInvoice.setValue(cashPayment.getPrevInvoice().setScale(2,
                    BigDecimal.ROUND_HALF_UP));
            ftxTotalDue.setValue(cashPayment.getTotalDue().setScale(2, BigDecimal.ROUND_HALF_UP));
            ftxAmount.setValue(cashPayment.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
            // Change is reset to zero on each redraw. The next amount edit recomputes it through
            // setupChange.
            ftxChangeDue.setValue(BigDecimal.ZERO);

            if (cashPayment.getPaymentOrRefund() == ProcessCashPayment.REFUND)
            {
                lblAmount.setText("Amount Refunded");
            } else
            {
                lblAmount.setText("Amount Tendered");
            }

            if (cashPayment.getMode() == ProcessCashPayment.CREDIT)
            {
                lblThisInvoice.setText("This Credit");
            } else
            {
                lblThisInvoice.setText("This Invoice");
            }
        }

        if (payment instanceof ProcessDeposit)
        {
            // When the row's amount is zero and its VAT is not, the VAT column holds the figure.
            // handleUpdateSledger moves it into amount once the online payment is confirmed.
            // Either way the absolute value is shown: amount 0 with VAT -40.00 shows 40.00, and
            // amount -40.00 shows 40.00.
            if(originalDepositTransaction != null)
            {
                if(originalDepositTransaction.getAmount().compareTo(BigDecimal.ZERO) == 0 && originalDepositTransaction.getVat().compareTo(BigDecimal.ZERO) != 0)
                {
                    ftxAmount.setValue( originalDepositTransaction.getVat().abs() );
                } else
                {
                    ftxAmount.setValue(originalDepositTransaction.getAmount().abs());
                }
            } else
            {
                // With no earlier deposit row, the process's current deposit is offered, rounded
                // to 2 places.
                ftxAmount.setValue(payment.getCurrentDeposit().setScale(2, BigDecimal.ROUND_HALF_UP));
            }
            
            ftxChangeDue.setValue(BigDecimal.ZERO);
        }

        // panel corresponding to deposit history only for cashinvoice
        // in process deposit
        if (payment instanceof ProcessCashPayment)
        {
            ProcessCashPayment payment = (ProcessCashPayment) this.payment;
            // The base invoice is re-read on every redraw. After an invoice adjustment followed by
            // displayDetails, later checks compare against the adjusted figure.
            originalInvoiceAmount = payment.getThisInvoice().setScale(2, BigDecimal.ROUND_HALF_UP);
            ModelDeposits modelDeposits = null;
            PanelDeposits panelDeposits = null;
            // The previous deposits panel is removed, and this dialog unregisters from its model
            // before a new one is built. Otherwise stale panels would stack in the same grid cell,
            // and update would still be called from the old model.
            if (shownPanelDeposits != null)
            {
                panel.remove(shownPanelDeposits);
                shownModelDeposits.deleteObserver(this);
                shownPanelDeposits = null;
                shownModelDeposits = null;
                panel.revalidate();
                panel.repaint();
            }
            // A deposits panel appears only when total deposits are non-zero. It goes in column 1,
            // row 1 of the outer grid, beside the details. This dialog observes its model so that
            // a part refund made there triggers update.
            if (payment.getTotalDeposits().compareTo(BigDecimal.ZERO) != 0)
            {
                modelDeposits = new ModelDeposits(payment);
                panelDeposits = new PanelDeposits(modelDeposits);
                modelDeposits.addObserver(this);

                GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.gridx = 1;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.gridwidth = 1;
                gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
                gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
                gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);

                panel.add(panelDeposits, gridBagConstraints);
                shownPanelDeposits = panelDeposits;
                shownModelDeposits = modelDeposits;
            }
        }
        codeInControl = false;
    }

    /**
     * Inits dialog
     */
    private void init()
    {
        // Keys and actions pair by index: Escape fires cancel and F6 fires OK.
        KeyStroke[] keys =
        { ESCAPE, F6 };
        actions = new Action[]
        { CANCEL_ACTION, OK_ACTION };

        super.setActions(actions);

        InputMapInitialise.initialise(this, actions, keys);

        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel zeroes the invoice, current deposit, amount and change so that a caller
                // reading the payment sees nothing tendered. Any running completion listener is
                // stopped before the dialog closes.
                if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
                {
                    // reset the amounts so that a cancelled dialog contributes nothing
                    if (payment instanceof ProcessCashPayment)
                    {
                        ProcessCashPayment payment = (ProcessCashPayment) DlgCashPaymentRevised.this.payment;
                        payment.setThisInvoice(BigDecimal.valueOf(0));
                        payment.setCurrentDeposit(BigDecimal.valueOf(0));
                    }
                    payment.setAmount(BigDecimal.valueOf(0));
                    payment.setChange(BigDecimal.valueOf(0));
                    
                    if(listenForCompletedPrommtPayment != null)
                    {
                        listenForCompletedPrommtPayment.stopListener();
                    }
                    doClose(RET_CANCEL);
                } else if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
                {
                    // When handleOK returns false, the dialog stays open with its message shown.
                    // Only success stops the listener and closes with RET_OK.
                    if ( handleOK() )
                    {
                        if(listenForCompletedPrommtPayment != null)
                        {
                            listenForCompletedPrommtPayment.stopListener();
                        }
                        doClose(RET_OK);
                    }
                }
            }
        });

        // The combo's model is replaced with the shared list of payment types. Selecting items by
        // string below has an effect only if that list contains the string.
        cboPaymentMethod.setModel(AbstractPayment.getPaymentTypeCombo());
        
        // With the smart card default, the expiry combo lists periods from the current period to
        // 120 months on, which is 10 years. Index 0 is the "Select Expiry" placeholder, so index 0
        // means no expiry and any index above 0 holds a Period.
        if(SystemConfiguration.setSmartCardDefault())
        {
            cboPaymentMethod.setSelectedItem("SmartCard");
            
            Dparams myParams = Dparams.findbyPK(null);
            
            /*
                Allows smart card expiry date to be selected up to 10 years hence
            */
            Period toPeriod = myParams.getPeriod_().addMonths(120);        
            Period fromPeriod = myParams.getPeriod_().addMonths(0);
            
            ComboBoxModel builtCombo = Period.modelGetCBM(fromPeriod, toPeriod);
            cboCardExpiry.setModel(builtCombo);
            cboCardExpiry.insertItemAt("Select Expiry", 0);
            cboCardExpiry.setSelectedIndex(0);
        }
        else
        {
            // Without the smart card default, the expiry pair is hidden. The method starts on
            // "Cash" when cheque and cash are split.
            if (SystemConfiguration.isSplitChequeAndCash())
            {
                cboPaymentMethod.setSelectedItem("Cash");
            }
            lblCardExpiry.setVisible(false);
            cboCardExpiry.setVisible(false);
        }

        // With the balance added to total due, the balance label notes that deposits are excluded.
        // Otherwise the "balance plus this invoice" pair is hidden.
        if (SystemConfiguration.addBalanceToTotalDue())
        {
            lblBalance.setText("Balance (excl Deposits)");
            lblBalance.setToolTipText("Deposits are removed to show true outstanding total");
        } else
        {
            lblBalPlusThisInv.setVisible(false);
            ftxBalPlusThisInv.setVisible(false);
        }

        // Online-only mode hides change, method and expiry and fixes the method to "SmartCard".
        // This method then drives isSmartCard and the payment method index stored on OK.
        if (SystemConfiguration.isExclusivelyOnlinePaymentMethod())
        {
            lblChangeDue.setVisible(false);
            ftxChangeDue.setVisible(false);
            lblPaymentMethod.setVisible(false);
            cboPaymentMethod.setSelectedItem("SmartCard");
            cboPaymentMethod.setVisible(false);
            lblCardExpiry.setVisible(false);
            cboCardExpiry.setVisible(false);
        }

        // Focus is requested later on the event queue, after the dialog has been built and shown,
        // so that the amount field receives it.
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                ftxAmount.requestFocus();
            }
        });
        // Runs only when a provider is configured. originalProcessCustOrderNumber is still 0 at
        // this point, so the lookup uses the contract number; setOriginalProcessCustOrderNumber
        // repeats these three steps with an order number.
        if(SystemConfiguration.isOnlinePaymentProviderConfigured())
        {
            findDepositTransaction();
        }
        
       // These run after the lookup because they read the status record the lookup attaches to the
       // payment.
       handleInitialSetupOfPrommtPaymentPanel();
       handleWhetherAmountIsEditable();
    }
  

    private void findDepositTransaction()
    {
        // An additional deposit never reuses an existing row. The amount is set to the amount due,
        // and the lookup stops.
        if(payment instanceof ProcessAdditionalDeposit )
        {
            originalDepositTransaction = null;
            ftxAmount.setValue( payment.getDue() );
            return;
        }
        
        try
        {
            // Rows of type 11 are looked up by customer, location and either the order number or
            // the contract number. A JDataNotFoundException leaves the field null, and the rest of
            // the method is skipped.
            if (originalProcessCustOrderNumber != 0)
            {
                originalDepositTransaction = Sledger.findByCustomerLocationContractTyp(payment
                        .getCustomer().getCod(), payment.getLocationNumber(),
                        originalProcessCustOrderNumber, 11);
            } else
            {
                originalDepositTransaction = Sledger.findByCustomerLocationContractTyp(payment
                        .getCustomer().getCod(), payment.getLocationNumber(),
                        payment.getContractNumber(), 11);
            }
        } catch (JDataNotFoundException nf)
        {
            originalDepositTransaction = null;
        }

        if(originalDepositTransaction != null)
        {
            //check to see if customer has deposit transaction
            originalPrommtPaymentRequestStatusDAO = PrommtPaymentRequestStatusDAO.findBySledgerId(originalDepositTransaction.getSer());
            // The status record for that row, or null, replaces whatever the payment held. The
            // panel setup and amount-editable checks then depend on it.
            payment.setPrommtPaymentRequestStatusDAO( originalPrommtPaymentRequestStatusDAO );              
            if(originalPrommtPaymentRequestStatusDAO != null)
            {
                // The response is rebuilt from the stored resource id and status, so resend,
                // abandon and the listener can address the existing request.
                paymentRequestResponse = new PaymentRequestResponse( originalPrommtPaymentRequestStatusDAO.getResourceId(), originalPrommtPaymentRequestStatusDAO.getStatus() );                
            }
            
            //refresh the payment status before re-reading the deposit transaction
            handleRefreshPrommtPaymentStatus();
            originalDepositTransaction = Sledger.findbyPK( originalDepositTransaction.getSer() );
            if(originalDepositTransaction.getAmount().compareTo(BigDecimal.ZERO) == 0 && originalDepositTransaction.getVat().compareTo(BigDecimal.ZERO) != 0)
            {
                ftxAmount.setValue( originalDepositTransaction.getVat().abs() );
            } else
            {
                ftxAmount.setValue(originalDepositTransaction.getAmount().abs());
            }
        }
    }
    private void handleInitialSetupOfPrommtPaymentPanel()
    {
        // Three states are handled. With no status record, Send shows. With a status containing
        // PAID_SUCCESS, only Refund shows and OK is enabled. With any other record, Resend and
        // Abandon show and the amount and method are locked.
        PrommtPaymentRequestStatusDAO prommtPaymentRequestStatusDAO = payment.getPrommtPaymentRequestStatusDAO();
        if ( prommtPaymentRequestStatusDAO == null )
        {
            togglePrommtResendAndAbandonOptions(false);
        } else if ( prommtPaymentRequestStatusDAO.getStatus().contains( "PAID_SUCCESS" ) )
        {
            togglePrommtResendAndAbandonOptions(false);
            btnSendPrommtPaymentRequest.setVisible(false);
            btnRefundPrommtPaymentRequest.setVisible(true);
            getButtonForAction( OK_ACTION ).setEnabled(true);
        } else if(prommtPaymentRequestStatusDAO != null)
        {
            togglePrommtResendAndAbandonOptions(true);
        }
        
    }

    private void handleWhetherAmountIsEditable()
    {
        // An additional deposit's amount is always locked. Other payments are locked when a status
        // record exists and the mode is neither 2 nor 3. This method never makes the field
        // editable again; it only locks.
        if ( payment instanceof ProcessAdditionalDeposit )
        {
            ftxAmount.setEditable(false);
            return;
        }
        PrommtPaymentRequestStatusDAO prommtPaymentRequestStatusDAO = payment.getPrommtPaymentRequestStatusDAO();
        if ( prommtPaymentRequestStatusDAO != null && payment.getMode() != 2 && payment.getMode() != 3 )
        {
            //deposit for normal transaction cannot be edited 
            ftxAmount.setEditable(false);
        }
    }

    /**
     * Closes the dialog
     */
    private void doClose(int retStatus)
    {
        // The status is stored before dispose, so getReturnStatus still answers after the dialog
        // is gone.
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
     * Checks for any possible errors and if found any then its text is returned
     */
    private String getErrorMessages()
    {
        // Each problem is appended on a new line. An empty result means no errors, which is how
        // handleOK and the send handler test it.
        StringBuffer result = new StringBuffer();

        BigDecimal amount = (BigDecimal) ftxAmount.getValue();
        if (amount == null)
        {
            result.append("\nPlease enter a valid amount");
        }

        java.util.Date depositDate = beanDate.getDate();
        if (depositDate == null)
        {
            result.append("\nPlease enter a valid date");
        }

    	// The reference field starts as a single space, so it is trimmed before the emptiness
    	// check. An untouched field therefore counts as empty.
    	String paymentRef = txtReference.getText();
    	
    	// The smart card checks apply only when online payment is not the only method, no provider
    	// is configured and the amount is non-zero. A zero amount therefore needs neither receipt
    	// nor expiry.
    	if ( ! SystemConfiguration.isExclusivelyOnlinePaymentMethod() )
        {
            if(!SystemConfiguration.isOnlinePaymentProviderConfigured() && amount != null && amount.compareTo(BigDecimal.ZERO) != 0)
            {
                if ( isSmartCard() )
                {
                    if ( paymentRef.trim().isEmpty() )
                    {
                        result.append("\nPlease enter the smart card receipt number as the reference");
                    }
                }
            }
            if(!SystemConfiguration.isOnlinePaymentProviderConfigured() && amount != null && amount.compareTo(BigDecimal.ZERO) != 0)
            {
                if ( isSmartCard() && SystemConfiguration.setSmartCardExpiryDateMandatory() )
                {
                    // An index below 1 covers both the "Select Expiry" placeholder at 0 and no
                    // selection at -1.
                    if ( cboCardExpiry.getSelectedIndex() < 1 )
                    {
                        result.append("\nPlease select the smart card expiry date");
                    }
                }
            }

        }

        return result.toString();
    }

    /**
     * Implements the OK Action
     * 
     * @return true if OK else false
     */
    private boolean handleOK()
    {
        //validate that the cash payment data in the combo box is still valid
        if(payment instanceof ProcessCashPayment)
        {
            // Before saving, the deposit shown is compared with a fresh total from the process.
            // This runs when the mode equals ProcessCashPayment.REFUND, a depot is known and the
            // customer is not the depot's default cash customer.
            ProcessCashPayment cp = (ProcessCashPayment) payment;
            Depot depot = SystemInfo.getDepot();
            
            //only check for changed data if mode is cash payment of hire and
            //valid depot is found and
            //cash customer and selected customer are different
            if ((cp.getMode() == ProcessCashPayment.REFUND)
                    && (depot != null)
                    && (!depot.getDefaultCash().equals(cp.getCustomer().getCod())))
            {
                //check that the current cust deposit amount is the same as what
                //was retrieved originally
                BigDecimal deposits = (BigDecimal) ftxDeposit.getValue();
                BigDecimal currentDeposits = cp.getCurrentTotalDeposits();
                // A shown deposit of 0 skips the check. Shown 50.00 against a current 30.00
                // reloads the customer, recomputes the total due, redraws and keeps the dialog
                // open so the operator sees the new figures.
                if ((deposits.compareTo(BigDecimal.ZERO) != 0)
                        && (deposits.compareTo(currentDeposits) != 0))
                {
                    //refresh customer data
                    Helper.msgBoxI(Helper.getMasterFrame(), "The Deposit you were trying to use has been changed by another user.\nThe available deposit amount for this contract will be refreshed.\n", "Deposit amount has changed");
                    cp.setCustomer( Customer.findbyLocationCust(cp.getCustomer().getDepot(), cp.getCustomer().getCod()));
                    cp.setTotalDue();
                    displayDetails();
                    return false;
                }
            }
        }

        // The amount and change are validated again only if the handlers have not already accepted
        // them. Old and new are the same value here, so for a deposit without the zero-deposit
        // setting the unchanged-value shortcut returns true.
        if (!validTendered)
        {
            // check for validity
            if (!validateAmountTendered((BigDecimal) ftxAmount.getValue(), (BigDecimal) ftxAmount
                    .getValue()))
            {
                return false;
            }
        }

        if (!validChange)
        {
            // check for validity
            if (!validateChangeEntered((BigDecimal) ftxChangeDue.getValue(),
                    (BigDecimal) ftxChangeDue.getValue()))
            {
                return false;
            }
        }

        String errorMessages = getErrorMessages();
        if (errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages,
                    "Could not save");
            return false;
        } else
        {
            // Values are copied only after every check passes. The amount is known to be non-null
            // here because getErrorMessages rejects null. The payment method is stored as the
            // combo index, so its meaning follows the order of the shared payment type list.
            payment.setAmount((BigDecimal) ftxAmount.getValue());
            payment.setChange((BigDecimal) ftxChangeDue.getValue());
            payment.setDate(beanDate.getDate());
            payment.setReference(txtReference.getText().trim());
            payment.setSmartCard(isSmartCard());
            payment.setPaymentMethod(cboPaymentMethod.getSelectedIndex());
            payment.setNote(paneNote.getText());
            // An expiry is stored only when a real period is chosen. Index 0 is the placeholder
            // string and cannot be cast to Period.
            if ( cboCardExpiry.getSelectedIndex() > 0 )
            {
                payment.setExpiryDate((Period) cboCardExpiry.getSelectedItem());
            }

            // For a ProcessDeposit, the amount entered also becomes the current deposit.
            if (payment instanceof ProcessDeposit)
            {
                payment.setCurrentDeposit((BigDecimal) ftxAmount.getValue());
            }

            // The till drawer opens when money moves in either direction: a non-zero amount, or a
            // zero amount with non-zero change. It is decided before the order deposit fallback
            // below, so that fallback never opens it.
            if (payment.getAmount().compareTo(BigDecimal.ZERO) != 0)
            {
                TillDrawer.popTill();
                
            } else if (payment.getChange() != null
                    && payment.getChange().compareTo(BigDecimal.ZERO) != 0)
            {
                TillDrawer.popTill();
            }

            //if nothing was tendered, take the amount from the order's deposit
            if (originalProcessCustOrderNumber != 0)
            {
                try
                {
                    Sledger orderDeposit = Sledger.findByCustomerLocationContractTyp(payment
                            .getCustomer().getCod(), payment.getLocationNumber(),
                            originalProcessCustOrderNumber, 11);

                    if (orderDeposit != null && payment.getAmount().compareTo(BigDecimal.ZERO) == 0
                            && orderDeposit.getAmount().compareTo(BigDecimal.ZERO) == 0)
                    {
                        payment.setAmount(orderDeposit.getVat().abs());
                    }
                } catch (JDataNotFoundException nf)
                {
                    originalDepositTransaction = null;
                }
            }

        }

        return true;
    }

    /**
     * @return true if the selected payment method is a smart card
     */
    private boolean isSmartCard()
    {
        // Delegates to AbstractPayment.isSmartCard with the selected method's text.
        return AbstractPayment.isSmartCard((String) cboPaymentMethod.getSelectedItem());
    }

    /**
     * This method is called from within the constructor to initialise the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        // Generated layout. The outer panel stacks the aged debt panel in row 0, the details in
        // column 0 across rows 1 and 2, the explanation in column 1 row 2, and the note in row 3.
        // displayDetails later places the deposits panel in column 1 row 1.
        panel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        lblThisInvoice = new javax.swing.JLabel();
        ftxThisInvoice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblPrevInvoice = new javax.swing.JLabel();
        ftxPrevInvoice = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblDeposit = new javax.swing.JLabel();
        ftxDeposit = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblTotalDue = new javax.swing.JLabel();
        ftxTotalDue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblAmount = new javax.swing.JLabel();
        lblChangeDue = new javax.swing.JLabel();
        ftxChangeDue = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblDate = new javax.swing.JLabel();
        beanDate = new beanDatePicker();
        lblReference = new javax.swing.JLabel();
        txtReference = new javax.swing.JTextField();
        lblPaymentMethod = new javax.swing.JLabel();
        cboPaymentMethod = new javax.swing.JComboBox<>();
        lblBalance = new javax.swing.JLabel();
        ftxBalance = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblTotalDeposits = new javax.swing.JLabel();
        ftxTotalDeposits = new FocusFormattedTextField(Helper
                .getFormatBigDecimal2());
        ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        jRadioButton1 = new javax.swing.JRadioButton();
        lblBalPlusThisInv = new javax.swing.JLabel();
        ftxBalPlusThisInv = new FocusFormattedTextField(Helper
                .getFormatBigDecimal2());
        lblCardExpiry = new javax.swing.JLabel();
        cboCardExpiry = new javax.swing.JComboBox<>();
        pnlPrommtResendAbandon = new javax.swing.JPanel();
        btnRefundPrommtPaymentRequest = new javax.swing.JButton();
        btnSendPrommtPaymentRequest = new javax.swing.JButton();
        btnResendPrommtPaymentRequest = new javax.swing.JButton();
        btnAbandonPrommtPaymentRequest = new javax.swing.JButton();
        btnRefreshPrommtStatus = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        paneNote = new javax.swing.JEditorPane();
        panelAgedDebt = new PanelAgedDebt();
        jPanel5 = new javax.swing.JPanel();
        scpExplaination = new javax.swing.JScrollPane();
        txtDepositExplaination = new javax.swing.JTextArea();

        setTitle("Cash");
        setMinimumSize(new java.awt.Dimension(406, 238));
        panel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Details"));
        // Detail rows by gridy: 2 balance and total deposits, 3 this and previous invoice, 4
        // balance plus this invoice, 5 deposit, 6 amount due, 7 amount, 8 change, 9 date, 10
        // reference and the note toggle, 11 method and expiry.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        lblThisInvoice.setFont(new java.awt.Font("Dialog", 0, 11));
        lblThisInvoice.setText("This Invoice");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblThisInvoice, gridBagConstraints1);

        // Starts read-only. displayDetails makes it editable under the balance or round-up
        // settings, and its property listener routes edits to ftxThisInvoicePropertyChange.
        ftxThisInvoice.setEditable(false);
        ftxThisInvoice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxThisInvoice.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxThisInvoice.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxThisInvoice.setPreferredSize(new java.awt.Dimension(80, 20));
        ftxThisInvoice.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {

            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                ftxThisInvoicePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxThisInvoice, gridBagConstraints1);

        lblPrevInvoice.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPrevInvoice.setText("Prev Invoice(s)");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblPrevInvoice, gridBagConstraints1);

        ftxPrevInvoice.setEditable(false);
        // The pale yellow, non-focusable, read-only fields are figures the dialog computes. Only
        // the amount, change, date, reference, method and, in some settings, this invoice take
        // input.
        ftxPrevInvoice.setBackground(new java.awt.Color(255, 255, 204));
        ftxPrevInvoice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxPrevInvoice.setFocusable(false);
        ftxPrevInvoice.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxPrevInvoice.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxPrevInvoice.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxPrevInvoice, gridBagConstraints1);

        lblDeposit.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDeposit.setText("Less Deposit");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblDeposit, gridBagConstraints1);

        ftxDeposit.setBackground(new java.awt.Color(255, 255, 204));
        ftxDeposit.setEditable(false);
        ftxDeposit.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxDeposit.setFocusable(false);
        ftxDeposit.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxDeposit.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxDeposit.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxDeposit, gridBagConstraints1);

        lblTotalDue.setFont(new java.awt.Font("Dialog", 0, 11));
        lblTotalDue.setText("Amount Due");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblTotalDue, gridBagConstraints1);

        ftxTotalDue.setEditable(false);
        ftxTotalDue.setBackground(new java.awt.Color(255, 255, 204));
        ftxTotalDue.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxTotalDue.setFocusable(false);
        ftxTotalDue.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxTotalDue.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxTotalDue.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxTotalDue, gridBagConstraints1);

        lblAmount.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAmount.setText("Amount Tendered");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblAmount, gridBagConstraints1);

        lblChangeDue.setFont(new java.awt.Font("Dialog", 0, 11));
        lblChangeDue.setText("Change Given");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblChangeDue, gridBagConstraints1);

        ftxChangeDue.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxChangeDue.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxChangeDue.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxChangeDue.setPreferredSize(new java.awt.Dimension(80, 20));
        // Change edits are validated against the amount by ftxChangeDuePropertyChange, which
        // records the result in validChange.
        ftxChangeDue.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {

            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                ftxChangeDuePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxChangeDue, gridBagConstraints1);

        lblDate.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDate.setText("Date");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblDate, gridBagConstraints1);

        beanDate.setBackground(new java.awt.Color(255, 255, 255));
        beanDate.setEditable(true);
        beanDate.setMaximumSize(new java.awt.Dimension(90, 20));
        beanDate.setMinimumSize(new java.awt.Dimension(90, 20));
        beanDate.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 2, 2, 0);
        jPanel1.add(beanDate, gridBagConstraints1);

        lblReference.setFont(new java.awt.Font("Dialog", 0, 11));
        lblReference.setText("Reference");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblReference, gridBagConstraints1);

        txtReference.setFont(new java.awt.Font("Dialog", 0, 11));
        // Starts as a single space. getErrorMessages and handleOK trim it, so left untouched it is
        // treated as empty.
        txtReference.setText(" ");
        txtReference.setMinimumSize(new java.awt.Dimension(90, 20));
        txtReference.setPreferredSize(new java.awt.Dimension(90, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 2, 2, 0);
        jPanel1.add(txtReference, gridBagConstraints1);

        lblPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPaymentMethod.setText("Payment Method");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblPaymentMethod, gridBagConstraints1);

        cboPaymentMethod.setFont(new java.awt.Font("Dialog", 0, 11));
        // Placeholder items only. init replaces this model with
        // AbstractPayment.getPaymentTypeCombo().
        cboPaymentMethod.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
        { "Cash/Cheque", "SmartCard" }));
        cboPaymentMethod.setMinimumSize(new java.awt.Dimension(110, 20));
        cboPaymentMethod.setPreferredSize(new java.awt.Dimension(110, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboPaymentMethod, gridBagConstraints1);

        lblBalance.setFont(new java.awt.Font("Dialog", 0, 11));
        lblBalance.setText("Balance on Account");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblBalance, gridBagConstraints1);

        ftxBalance.setEditable(false);
        ftxBalance.setBackground(new java.awt.Color(255, 255, 204));
        ftxBalance.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxBalance.setFocusable(false);
        ftxBalance.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxBalance.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxBalance.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxBalance, gridBagConstraints1);

        lblTotalDeposits.setFont(new java.awt.Font("Dialog", 0, 11));
        lblTotalDeposits.setText("Total Deposits Held");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblTotalDeposits, gridBagConstraints1);

        ftxTotalDeposits.setEditable(false);
        ftxTotalDeposits.setBackground(new java.awt.Color(255, 255, 204));
        ftxTotalDeposits.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxTotalDeposits.setFocusable(false);
        ftxTotalDeposits.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxTotalDeposits.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxTotalDeposits.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxTotalDeposits, gridBagConstraints1);

        ftxAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxAmount.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxAmount.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxAmount.setPreferredSize(new java.awt.Dimension(80, 20));
        ftxAmount.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                ftxAmountActionPerformed(evt);
            }
        });
        // Every value change of the amount field reaches ftxAmountPropertyChange, which validates
        // it, recomputes change and, in online-only mode, decides whether OK is enabled.
        ftxAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {

            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                ftxAmountPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxAmount, gridBagConstraints1);

        jRadioButton1.setText("Show note");
        jRadioButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The radio button toggles the note panel through note(), which shows or hides it and
        // repacks.
        jRadioButton1.addItemListener(new java.awt.event.ItemListener()
        {

            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                jRadioButton1ItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 10;
        jPanel1.add(jRadioButton1, gridBagConstraints1);

        lblBalPlusThisInv.setFont(new java.awt.Font("Dialog", 0, 11));
        lblBalPlusThisInv.setText("Balance plus this Invoice");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblBalPlusThisInv, gridBagConstraints1);

        ftxBalPlusThisInv.setBackground(new java.awt.Color(255, 255, 204));
        ftxBalPlusThisInv.setEditable(false);
        ftxBalPlusThisInv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxBalPlusThisInv.setFocusable(false);
        ftxBalPlusThisInv.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxBalPlusThisInv.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxBalPlusThisInv.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(ftxBalPlusThisInv, gridBagConstraints1);

        lblCardExpiry.setText("Expiry");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(lblCardExpiry, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(cboCardExpiry, gridBagConstraints1);

        // Holds the Refund, Send, Resend, Abandon and refresh buttons.
        // togglePrommtResendAndAbandonOptions and handleInitialSetupOfPrommtPaymentPanel decide
        // which of the first four are visible.
        pnlPrommtResendAbandon.setBorder(javax.swing.BorderFactory.createTitledBorder("Prommt Options"));

        btnRefundPrommtPaymentRequest.setText("Refund Payment");
        btnRefundPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnRefundPrommtPaymentRequestActionPerformed(evt);
            }
        });
        pnlPrommtResendAbandon.add(btnRefundPrommtPaymentRequest);

        btnSendPrommtPaymentRequest.setText("Send Payment");
        btnSendPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSendPrommtPaymentRequestActionPerformed(evt);
            }
        });
        pnlPrommtResendAbandon.add(btnSendPrommtPaymentRequest);

        btnResendPrommtPaymentRequest.setText("Resend Payment");
        btnResendPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnResendPrommtPaymentRequestActionPerformed(evt);
            }
        });
        pnlPrommtResendAbandon.add(btnResendPrommtPaymentRequest);

        btnAbandonPrommtPaymentRequest.setText("Abandon Payment");
        btnAbandonPrommtPaymentRequest.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnAbandonPrommtPaymentRequestActionPerformed(evt);
            }
        });
        pnlPrommtResendAbandon.add(btnAbandonPrommtPaymentRequest);

        btnRefreshPrommtStatus.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/ie/galrirel/icons/16x16/shadow/refresh.png")));
        btnRefreshPrommtStatus.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnRefreshPrommtStatusActionPerformed(evt);
            }
        });
        pnlPrommtResendAbandon.add(btnRefreshPrommtStatus);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // The payment panel spans columns 3 and 4 of rows 6 and 7 in the details grid, beside the
        // amount due and amount fields.
        jPanel1.add(pnlPrommtResendAbandon, gridBagConstraints1);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel3);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridheight = 2;
        panel.add(jPanel2, gridBagConstraints1);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Note"));
        jPanel4.setMinimumSize(new java.awt.Dimension(100, 100));
        jPanel4.setPreferredSize(new java.awt.Dimension(100, 100));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(100, 50));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(100, 50));
        paneNote.setPreferredSize(new java.awt.Dimension(100, 50));
        jScrollPane1.setViewportView(paneNote);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        panel.add(jPanel4, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        panel.add(panelAgedDebt, gridBagConstraints1);

        scpExplaination.setBorder(javax.swing.BorderFactory.createTitledBorder("Please Note:"));
        txtDepositExplaination.setColumns(20);
        txtDepositExplaination.setRows(5);
        scpExplaination.setViewportView(txtDepositExplaination);

        jPanel5.add(scpExplaination);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The deposit explanation sits below the deposits panel slot. The constructor hides it
        // outside mode 2.
        panel.add(jPanel5, gridBagConstraints1);

        getContentPane().add(panel, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void ftxAmountPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxAmountPropertyChange
    {// GEN-HEADEREND:event_ftxAmountPropertyChange
        // Ignored while code fills fields, when the new value is null, and for properties other
        // than "value". The field's formatter supplies BigDecimal values, which the casts rely on.
        if (codeInControl)
            return;
        if (evt.getNewValue() == null)
            return;
        if (evt.getPropertyName().equalsIgnoreCase("value"))
        // then we know that it is a bigDecimal
        {
            // A missing old value counts as zero, so a first entry of 30.00 is validated as a
            // change from 0 to 30.00.
            if (evt.getOldValue() != null)
            {
                amountTenderedChanged((BigDecimal) evt.getOldValue(), (BigDecimal) evt.getNewValue());
            } else
            {
                amountTenderedChanged(BigDecimal.ZERO, (BigDecimal) evt.getNewValue());
            }
            // In online-only mode, outside mode 3, this decides whether OK is enabled after an
            // amount edit. The default cash customer in mode 1 always gets OK. Non-zero deposit
            // amounts leave the button as it was.
            if(SystemConfiguration.isExclusivelyOnlinePaymentMethod() && payment.getMode() != 3)
            {
                if( payment.getCustomer().equals( SystemInfo.getDepot().getDefaultCashCust() ) && payment.getMode() == 1)
                {
                    getButtonForAction(OK_ACTION).setEnabled( true );
                } else if( getPaymentType() == DEPOSIT )
                {
                    //a zero deposit is refused for credit account customers with a deposit due
                    if( evt.getNewValue() != null && ((BigDecimal)evt.getNewValue()).compareTo(BigDecimal.ZERO) == 0 )
                    {
                        ProcessDeposit deposit = (ProcessDeposit) payment;
                        // A zero deposit is refused, with OK left as it was, for customers of
                        // account type "C" with a non-zero limit and a non-zero amount due. Any
                        // other zero deposit enables OK.
                        if ( payment.getCustomer().getAccountType().equals("C") &&
                             payment.getCustomer().getLimit().compareTo(Helper.ZERO) != 0  && deposit.getDue().compareTo(Helper.ZERO) != 0)
                        {
                            Helper.msgBoxE(this, "This customer cannot have a zero payment", "Zero Payment not Allowed");
                        }else
                        {
                            getButtonForAction(OK_ACTION).setEnabled( true );
                        }
                    }
                } else if(payment instanceof ProcessCashPayment)
                {
                    // For cash payments, a refund or a zero amount enables OK. A non-zero payment
                    // disables it, so that amount has to go through the online request flow.
                    ProcessCashPayment cashpayment = (ProcessCashPayment)payment;
                    if( cashpayment.getPaymentOrRefund() == ProcessCashPayment.REFUND)
                    {
                       getButtonForAction(OK_ACTION).setEnabled( true );
                    }else if(evt.getNewValue() != null && ((BigDecimal)evt.getNewValue()).compareTo(BigDecimal.ZERO) == 0)
                    {
                        getButtonForAction(OK_ACTION).setEnabled( true );
                    } else
                    {
                        getButtonForAction(OK_ACTION).setEnabled( false );
                        debugLog("getButtonForAction(OK_ACTION).setEnabled( false )");
                    }
                }
            }
        }
    }// GEN-LAST:event_ftxAmountPropertyChange

    private void ftxAmountActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_ftxAmountActionPerformed
    {// GEN-HEADEREND:event_ftxAmountActionPerformed

    }// GEN-LAST:event_ftxAmountActionPerformed

    private void ftxChangeDuePropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxChangeDuePropertyChange
    {// GEN-HEADEREND:event_ftxChangeDuePropertyChange
        if (codeInControl)
            return;
        // Null old and new values count as zero. The outcome is kept in validChange, so handleOK
        // does not repeat the check.
        if (evt.getPropertyName().equalsIgnoreCase("value"))
        {
            BigDecimal old = (BigDecimal) evt.getOldValue();

            if (old == null)
                old = BigDecimal.valueOf(0);

            BigDecimal change = (BigDecimal) evt.getNewValue();
            if (change == null)
                change = BigDecimal.valueOf(0);

            validChange = validateChangeEntered(old, change);
        }
    }// GEN-LAST:event_ftxChangeDuePropertyChange

    private void setPaymentType(int paymentType)
    {
        this.paymentType = paymentType;
    }

    private int getPaymentType()
    {
        return this.paymentType;
    }

    /**
     * @param old
     *            - the old value of the change tendered.
     * @param change -
     *            the occured value for change tendered.
     */
    private boolean validateChangeEntered(BigDecimal old, BigDecimal change)
    {
        // Change cannot exceed the amount. When it passes, the payment amount becomes the amount
        // less change: 50.00 with change 7.50 stores 42.50 as the amount and 7.50 as change.
        // Change of 60.00 against 50.00 is refused.
        BigDecimal tendered = (BigDecimal) ftxAmount.getValue();
        if (tendered == null)
            tendered = BigDecimal.valueOf(0);
        BigDecimal due = (BigDecimal) ftxTotalDue.getValue();
        if (due == null)
            due = BigDecimal.valueOf(0);
        if (change == null)
            change = BigDecimal.valueOf(0);

        if (change.compareTo(tendered) > 0)
        {
            Helper.msgBoxE(this, "You cannot give more change than received!", "Error!");
            // The reset runs later on the event queue, because this is usually reached from the
            // change field's own value event. Setting the value now would re-enter the handler in
            // the middle of the event.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    ftxChangeDue.setValue(BigDecimal.valueOf(0));
                    ftxChangeDue.requestFocus();
                    ftxChangeDue.selectAll();
                }
            });
            return false;
        } else
        {
            due = tendered.subtract(change);
            payment.setAmount(due);
            payment.setChange(change);
            return true;
        }
    }

    private void jRadioButton1ItemStateChanged(java.awt.event.ItemEvent evt)// GEN-FIRST:event_jRadioButton1ItemStateChanged
    {// GEN-HEADEREND:event_jRadioButton1ItemStateChanged
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED)
        {
            note(true);
        } else if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
        {
            note(false);
        }

    }// GEN-LAST:event_jRadioButton1ItemStateChanged

    private void note(final boolean note)
    {
        // Deferred to the event queue so that it runs after the current event. pack resizes the
        // dialog to include or drop the note panel.
        SwingUtilities.invokeLater(new Runnable()
        {

            public void run()
            {
                if (note)
                {
                    jPanel4.setVisible(true);
                    pack();
                } else
                {
                    jPanel4.setVisible(false);
                    pack();
                }
            }
        });
    }

    /**
     * @param old
     *            - the old value of the Amount tendered
     * @param nw -
     *            the new value to be set as Amount tendered.
     */
    private void amountTenderedChanged(BigDecimal old, BigDecimal nw)
    {
        // Nothing happens while the amount field is disabled. Change is recomputed only when the
        // new amount passes validation.
        if (ftxAmount.isEnabled())
        {
            validTendered = false;
            validTendered = validateAmountTendered(old, nw);
            if (validTendered)
                setupChange(nw);
        }

    }

    private void setupChange(BigDecimal nw)
    {
        BigDecimal change = Helper.ZERO;
        // For a cash payment, change is the amount less the total due, with 0 as the floor: 50.00
        // against 42.50 gives 7.50, and 40.00 gives 0. In online-only mode and for refunds, the
        // field is left as it is and the payment's change is set to zero.
        if (payment instanceof ProcessCashPayment)
        {
            ProcessCashPayment payment = (ProcessCashPayment) this.payment;
            BigDecimal amount = nw;
            if (amount == null)
                amount = Helper.ZERO;

            if (payment.getPaymentOrRefund() == ProcessCashPayment.PAYMENT)
            {
                if (!SystemConfiguration.isExclusivelyOnlinePaymentMethod())
                {
                    change = amount.subtract(payment.getTotalDue());

                    // never give negative change
                    if (change.compareTo(BigDecimal.valueOf(0)) <= 0)
                        change = BigDecimal.valueOf(0);

                    ftxChangeDue.setValue(change);
                }
            } else
            {
                if (payment.getMode() == ProcessCashPayment.CREDIT)
                {
                    // amount should equal the invoice
                }
            }
            payment.setChange(change);
        } else
        {
            // For deposits, change is the amount in the field less the amount due, with 0 as the
            // floor: 120.00 against 100.00 gives 20.00. The isPromptZeroChangeDeposit setting
            // forces it to 0.
            BigDecimal deposit = payment.getDue();
            BigDecimal tendered = (BigDecimal) ftxAmount.getValue();

            if (deposit == null)
                deposit = BigDecimal.valueOf(0);
            if (tendered == null)
                tendered = BigDecimal.valueOf(0);
            change = tendered.subtract(deposit);

            // never give negative change
            if (change.compareTo(BigDecimal.valueOf(0)) <= 0)
                change = BigDecimal.valueOf(0);

            if (SystemConfiguration.isPromptZeroChangeDeposit())
                change = BigDecimal.valueOf(0);

            ftxChangeDue.setValue(change);
            payment.setChange(change);
        }
    }

    /**
     * @param old
     *            - the old value of amountTendered.
     * @param nw -
     *            the new value being entered in amountTendered.
     */
    private boolean validateAmountTendered(BigDecimal old, BigDecimal nw)
    {
        // For deposits with the authorise-zero-deposit setting, a zero amount against a non-zero
        // amount due needs authorisation; a refusal refocuses the field and fails. Without that
        // setting, an unchanged value returns true at once. Deposits then fall through to the end
        // and pass.
        if (getPaymentType() == DEPOSIT)
        {
            if (SystemConfiguration.isAuthoriseZeroDeposit())
            {
                ProcessDeposit deposit = (ProcessDeposit) payment;
                if (deposit.getDue().compareTo(Helper.ZERO) != 0
                        && nw.compareTo(Helper.ZERO) == 0)
                {
                    OperatorHasAuthority auth = new OperatorHasAuthority(false, true,
                            AuthorizationManagerType.OPERATOR_CASH_PAYMENT_AUTHORIZE_ZERO_PAYMENT
                                    .getManagerOption());
                    auth.setMessage("Please authorise zero deposit. Enter password:");
                    if (!auth.isAuthorised())
                    {
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                ftxAmount.requestFocus();
                                ftxAmount.selectAll();
                            }
                        });
                        return false;
                    }
                }
            }
            else if (old.compareTo(nw) == 0)
                return true;
        }
        if (payment instanceof ProcessCashPayment)
        {
            ProcessCashPayment payment = (ProcessCashPayment) this.payment;
            BigDecimal amount = nw;
            BigDecimal depositcheck = BigDecimal.ZERO;
            // The deposit shown, or zero when the field is empty. It decides whether zero payments
            // are prompted and whether they count as part adjustments.
            if (ftxDeposit.getValue() != null )
            {
                depositcheck = (BigDecimal) ftxDeposit.getValue();
            }
            if (amount == null)
                amount = Helper.ZERO;

            // 1) Negative amounts are not allowed
            if (amount.compareTo(Helper.ZERO) < 0)
            {
                Helper.msgBoxE(this, "You must enter positive amount!", "Error!");
                ftxAmount.setValue(old);
                SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        ftxAmount.requestFocus();
                        ftxAmount.selectAll();
                    }
                });
                return false;
            }

            // 2) If if it is zero payment that reduces amount due then
            // prompt for
            // authorisation.
            boolean promptForZeroPayment = false;
            switch (SystemConfiguration.isAuthoriseZeroPayment())
            {
                case AUTHORISATION_REQUIRED:
                    promptForZeroPayment = true;
                    break;
                case AUTHORISATION_REQUIRED_IF_PARTPAYMENT_ZERO:
                    if (depositcheck.compareTo(BigDecimal.ZERO) != 0
                            && SystemConfiguration.isZeroPaymentPartAdjustmentAllowedWhenDepositNotZero() )
                    {
                        promptForZeroPayment = false;
                    } else
                    {
                        promptForZeroPayment = true;
                    }
                    break;
            }

            // Authorisation applies only to a PAYMENT with a non-zero total due and a zero amount.
            // If the operator is not authorised, the amount is refused and refocused.
            if ( promptForZeroPayment
                    && payment.getPaymentOrRefund() == ProcessCashPayment.PAYMENT
                    && payment.getTotalDue().compareTo(Helper.ZERO) != 0
                    && amount.compareTo(Helper.ZERO) == 0 )
            {
                OperatorHasAuthority auth = new OperatorHasAuthority(false, true,
                        AuthorizationManagerType.OPERATOR_CASH_PAYMENT_AUTHORIZE_ZERO_PAYMENT
                                .getManagerOption());
                auth.setMessage("Please authorise zero payment. Enter password:");
                if (!auth.isAuthorised())
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            ftxAmount.requestFocus();
                            ftxAmount.selectAll();
                        }
                    });
                    return false;
                }
            }

            if (payment.getPaymentOrRefund() == ProcessCashPayment.PAYMENT)
            {
                // 3) Check for part payment on invoice
                if ((amount.compareTo(BigDecimal.ZERO) == 0
                        && (depositcheck.compareTo(BigDecimal.ZERO) == 0
                                || !SystemConfiguration.isZeroPaymentPartAdjustmentAllowedWhenDepositNotZero() ) ))
                {
                    return true;
                }
                if (amount.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(
                        payment.getTotalDue().setScale(2, BigDecimal.ROUND_HALF_UP)) < 0)
                {
                    logger.info(AdjustOrPartPaymentOption.class.getSimpleName()
                            + ".display() is opening");
                    // Defaults to 1, meaning no adjustment. If the option dialog is already open,
                    // the short payment is accepted as a part payment without asking again.
                    int adjust = 1;

                    if ( !AdjustOrPartPaymentOption.isRunning() )
                    {
                        adjust = AdjustOrPartPaymentOption.display();
                    }
                    logger.info(AdjustOrPartPaymentOption.class.getSimpleName()
                            + ".display() is closing");
                    logger.info(AdjustOrPartPaymentOption.class.getSimpleName() + " returned = ( "
                            + adjust + " )");
                    // Choosing adjust lowers the invoice by the shortfall. With due 100.00, amount
                    // 80.00 and invoice 60.00, the difference is 20.00, and the invoice and amount
                    // due both become 40.00. With invoice 15.00 the result would be -5.00, so the
                    // amount is refused.
                    if (adjust == 0)
                    {
                        BigDecimal due = (BigDecimal) ftxTotalDue.getValue();
                        BigDecimal difference = due.subtract(amount);
                        BigDecimal invoice = (BigDecimal) ftxThisInvoice.getValue();
                        BigDecimal adjusted = invoice.subtract(difference);
                        if (adjusted.compareTo(Helper.ZERO) < 0)
                        {
                            Helper.msgBoxE(this, "This will cause a negative invoice!", "Error!");
                            ftxAmount.setValue(old);
                            SwingUtilities.invokeLater(new Runnable()
                            {

                                public void run()
                                {
                                    ftxAmount.requestFocus();
                                    ftxAmount.selectAll();
                                }
                            });
                            return false;
                        } else
                        {
                            payment.setAmount(amount);
                            ftxThisInvoice.setValue(adjusted);
                            ftxTotalDue.setValue(adjusted);
                            // Log this adjustment for diagnostics...
                            String adjustment = " Adjusting invoice : CustCod = "
                                    + payment.getCustomer().getCod() + " contract = "
                                    + payment.getContractNumber() + " due = " + due.toPlainString()
                                    + " difference = " + difference.toPlainString() + " invoice = "
                                    + invoice.toPlainString() + " adjusted = "
                                    + adjusted.toPlainString() + " ProcessCashPayment.getTotalDue() = "
                                    + payment.getTotalDue().toPlainString();
                            logger.info(adjustment);
                        }
                    }
                }
                return true;
            } else
            {
                // 3) Check for refunding more than the invoice!
                if (payment.getMode() == ProcessCashPayment.CREDIT)
                {
                    // A credit refund cannot exceed the credit shown as this invoice: refunding
                    // 60.00 against a 50.00 credit is refused.
                    BigDecimal creditNote = (BigDecimal) ftxThisInvoice.getValue();
                    if (amount.compareTo(creditNote) > 0)
                    {
                        Helper.msgBoxE(this, "You cannot refund more than the credit!", "Error!");
                        ftxAmount.setValue(old);
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                ftxAmount.requestFocus();
                                ftxAmount.selectAll();
                            }
                        });
                        return false;
                    }
                } else
                {
                    BigDecimal deposit = (BigDecimal) ftxDeposit.getValue();
                    // Other refunds cannot exceed the deposit shown. Within that limit, the
                    // invoice may be changed to match what is refunded.
                    if (amount.compareTo(deposit) > 0)
                    {
                        Helper.msgBoxE(this, "You cannot refund more than the deposit!", "Error!");
                        ftxAmount.setValue(old);
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            public void run()
                            {
                                ftxAmount.requestFocus();
                                ftxAmount.selectAll();
                            }
                        });
                        return false;
                    } else
                    {
                        BigDecimal invoice = originalInvoiceAmount;
                        // amount == 0 so adjust invoice and refund deposit.
                        if (SystemConfiguration.allowRoundUpOnCashInvoice()
                                && amount.compareTo(BigDecimal.ZERO) == 0 && deposit.compareTo(invoice) > 0)
                        {
                            // A zero refund with a deposit larger than the invoice offers to raise
                            // the invoice to the deposit. Example: deposit 100.00 and invoice
                            // 80.00 offer 100.00. The
                            // amount is accepted whichever answer is given.
                            if ( Helper.msgBoxYesNo(this, "Refunding 0. Adjust Invoice to: "
                                + deposit + " ?", "Confirm Invoice Increase") == JOptionPane.YES_OPTION )
                            {
                                payment.setAmount(amount);
                                ftxThisInvoice.setValue(deposit);
                            }
                            return true;
                        }
                        // adjust is the refund plus the amount due. When positive, the operator is
                        // asked to lower the invoice by it: refund 50.00 with amount due -30.00
                        // gives 20.00, so a base invoice of 70.00 becomes 50.00. Declining refuses
                        // the amount.
                        BigDecimal adjust = amount.add(((BigDecimal) ftxTotalDue.getValue()));
                        if (adjust.compareTo(BigDecimal.valueOf(0)) > 0)
                        {
                            if (Helper.msgBoxYesNo(
                                    this,
                                    "Refunding more than suggested. Adjust Invoice to: "
                                            + invoice.subtract(adjust.setScale(2,
                                                    BigDecimal.ROUND_HALF_UP)).setScale(2,
                                                    BigDecimal.ROUND_HALF_UP) + " ?",
                                    "Confirm Invoice Reduction") == JOptionPane.YES_OPTION)
                            {
                                payment.setAmount(amount);
                                ftxThisInvoice.setValue(invoice.subtract(adjust
                                        .setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2,
                                        BigDecimal.ROUND_HALF_UP));
                            } else
                            {
                                SwingUtilities.invokeLater(new Runnable()
                                {

                                    public void run()
                                    {
                                        ftxAmount.requestFocus();
                                        ftxAmount.selectAll();
                                    }
                                });
                                return false;
                            }
                        } else
                        {
                            // A refund at or below the suggestion keeps the base invoice and
                            // stores the amount.
                            payment.setAmount(amount);
                            ftxThisInvoice.setValue(invoice);
                        }
                    }
                }
            }
        } else
        {
            BigDecimal deposit = payment.getDue();
            BigDecimal tendered = (BigDecimal) ftxAmount.getValue();

            if (deposit == null)
                deposit = BigDecimal.valueOf(0);
            if (tendered == null)
                tendered = BigDecimal.valueOf(0);
        }
        return true;
    }

    private void changeChanged()
    {
        BigDecimal change = (BigDecimal) ftxChangeDue.getValue();
        payment.setChange(change);
    }

    private void ftxThisInvoicePropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxThisInvoicePropertyChange
    {// GEN-HEADEREND:event_ftxThisInvoicePropertyChange
        // Only value events are handled, and none while code fills fields. A null new value counts
        // as zero.
        if (!evt.getPropertyName().equals("value"))
            return;
        if (codeInControl)
            return;
        BigDecimal old = (BigDecimal) evt.getOldValue();
        BigDecimal nw = (BigDecimal) evt.getNewValue();
        if (nw == null)
            nw = Helper.ZERO;
        // Without round-up, the invoice may not rise above both its previous value and the base
        // invoice. With a base of 80.00 and a previous value of 70.00, 75.00 is accepted and 85.00
        // is rejected.
        if (!SystemConfiguration.allowRoundUpOnCashInvoice() && nw.compareTo(old) > 0
                && nw.compareTo(originalInvoiceAmount) > 0)
        {
            Helper.msgBoxE(this, "You cannot increase the amount of the invoice!", "Error!");
            // Restoring the old value fires this handler again. That value passes the check, and
            // since it equals the payment's invoice nothing more happens.
            ftxThisInvoice.setValue(old);
            return;
        } else
        {
            // need to test for value change as this is also called
            // when rebuilding the screen
            if (payment instanceof ProcessCashPayment)
            {
                ProcessCashPayment payment = (ProcessCashPayment) this.payment;

                // Only a real change is passed to adjustInvoice. displayDetails then refills every
                // field, including this one, with codeInControl set so the handler does not loop.
                if (nw.compareTo(payment.getThisInvoice()) != 0)
                {
                    payment.adjustInvoice(nw);
                    displayDetails();
                }
            }
        }
    }// GEN-LAST:event_ftxThisInvoicePropertyChange

    private void btnSendPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnSendPrommtPaymentRequestActionPerformed
    {// GEN-HEADEREND:event_btnSendPrommtPaymentRequestActionPerformed
        // A request needs a payment with a customer and a non-zero amount. Nothing is sent while
        // the adjust or part-payment dialog is open.
        if ( payment == null || payment.getCustomer() == null || ftxAmount.getValue() == null || ((BigDecimal) ftxAmount.getValue()).compareTo( BigDecimal.ZERO ) == 0 )
        {
            return;
        }
        if ( AdjustOrPartPaymentOption.isRunning() )
        {
            return;
        }

        // These are the same checks as handleOK, so a request is sent only for an amount the OK
        // action would also accept.
        if ( ! validTendered )
        {
            // check for validity
            if ( ! validateAmountTendered( (BigDecimal) ftxAmount.getValue(), (BigDecimal) ftxAmount.getValue() ) )
            {
                return;
            }
        }

        if ( ! validChange )
        {
            // check for validity
            if ( ! validateChangeEntered( (BigDecimal) ftxChangeDue.getValue(), (BigDecimal) ftxChangeDue.getValue() ) )
            {
                return;
            }
        }

        String errorMessages = getErrorMessages();
        if(errorMessages.length() > 0)
        {
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages,
                    "Could not send Prommt Request");
            return;
        }

        // The request dialog starts from the customer, the amount and the contact given to this
        // dialog. Nothing is sent unless it returns OK.
        PrommtPaymentRequestDialog dialog = new PrommtPaymentRequestDialog( payment.getCustomer(), (BigDecimal) ftxAmount.getValue(), getContact() );
        if(SystemConfiguration.isPrommtAutoChargeInitialValueUncheckedForCashInvoices())
        {
            dialog.setCashInvoice(cashInvoice);
        }
        dialog.showMe( true );
        if ( dialog.isOk() )
        {
            // Both buttons are disabled while the request is in flight, so the dialog can be
            // neither confirmed nor cancelled mid-request.
            getButtonForAction( CANCEL_ACTION ).setEnabled( false );
            getButtonForAction( OK_ACTION ).setEnabled( false );
            debugLog("getButtonForAction(OK_ACTION).setEnabled( false )");
            
            CustomerContact selectedContact = dialog.getSelectedCustomerContact();
            // Any auto-charge plan already stored for the chosen contact is sent with the request.
            String autochargePlanId = PrommtPaymentRequestStatusDAO.getAutoChargePlanIdForContactId( selectedContact.getNsuk());

            try
            {
                paymentRequestResponse = PrommtManager.sendPaymentRequest(dialog.getPaymentRequest(),autochargePlanId);
            } catch (Exception fe)
            {
                // On any failure, a blank response is used. For a FeignException, JSON in the
                // message may still supply the resource id and error status. The user is told the
                // payment failed. The request is still recorded below when a resource id was
                // recovered; otherwise nothing is recorded, the amount goes to zero and the
                // buttons are released, so proceeding enters the payment at zero.
                paymentRequestResponse = new PaymentRequestResponse(); 
                if (fe instanceof FeignException)
                    {
                        String feDetailMessage = ((FeignException) fe).getLocalizedMessage();
                        paymentRequestResponse = getJsonFromDetailMessage(feDetailMessage,paymentRequestResponse);                       
                    } 

                Helper.msgBoxE(this, "This payment has failed on prommt. The customer will have been emailed \n"
                    + "a notification. If you proceed the payment will be entered onto the system at zero.",
                "Payment Failed");
                // With no resource id recovered, the buttons are freed, OK stays off in
                // online-only mode and the amount becomes zero. No status record is saved and no
                // listener starts.
                if (paymentRequestResponse.getResourceId() == null || paymentRequestResponse.getResourceId().isEmpty())
                {
                    setButtonPanelEnabled(true);
                    if(SystemConfiguration.isExclusivelyOnlinePaymentMethod())
                    {
                        getButtonForAction(OK_ACTION).setEnabled( false );
                        debugLog("getButtonForAction(OK_ACTION).setEnabled( false )");
                    }
                    ftxAmount.setValue(BigDecimal.ZERO);
                    return;
                }
                
            }

            // A missing or "Unknown" resource id is reported, but the request is still recorded
            // and listened for under that id.
            if (paymentRequestResponse.getResourceId() == null || paymentRequestResponse.getResourceId().isEmpty() || paymentRequestResponse.getResourceId().equals( "Unknown" ) )
            {
                Helper.msgBoxE(this, "Failed to obtain a resource_id for this payment request. Please contact Acme Systems.",
                "Failed to obtain Resource Id");
            }

            // The status record is saved and attached to the payment, and the panel switches to
            // Resend and Abandon, which also locks the amount and method.
            PrommtPaymentRequestStatusDAO dao = savePrommtPaymentRequestStatus(paymentRequestResponse, dialog.getPaymentRequest(), selectedContact.getNsuk());
            togglePrommtResendAndAbandonOptions(true);
            payment.setPrommtPaymentRequestStatusDAO( dao );
            debugLog("PaymentType = " + getPaymentType() + "  Payment Mode = " + payment.getMode());
            // For cash payments outside mode 2, the buttons stay disabled unless configuration
            // allows proceeding while payment is pending. The listener's success callback frees
            // them. Deposits and mode 2 get OK at once.
            if (getPaymentType() == CASHPAYMENT && payment.getMode() != 2)
            {
                if(!SystemConfiguration.isCashInvoiceToProceedWithPendingOnlinePaymentAllowed())
                {
                    setButtonPanelEnabled(false);
                }
                startListenerThreadForPrommtPayment();
            } else
            {
                startListenerThreadForPrommtPayment();
                getButtonForAction(OK_ACTION).setEnabled( true );
                debugLog("getButtonForAction(OK_ACTION).setEnabled( true );");
            }
        }       
        
    }// GEN-LAST:event_btnSendPrommtPaymentRequestActionPerformed

    private PaymentRequestResponse getJsonFromDetailMessage( String feDetailMessage, PaymentRequestResponse paymentRequestResponse )
        {
            if(paymentRequestResponse == null)
            {
                paymentRequestResponse = new PaymentRequestResponse();
            }
            // The greedy group captures from the first "{" to the last "}" on a line. For text
            // then {"a":{"b":1}} it takes the whole outer object. Because "." does not cross line
            // breaks, the braces must lie on one line.
            Pattern validationReportPattern = Pattern.compile("(\\{.*})");
            Matcher validationReportMatcher = validationReportPattern.matcher(feDetailMessage);
                     
            String jsonText = "";
            if (validationReportMatcher.find()) {
                jsonText = validationReportMatcher.group(1);
                System.out.println("Match: " + jsonText);                            
            }
            // With no JSON found, the response is returned unchanged.
            if(jsonText.isEmpty())
            {
                return paymentRequestResponse;
            }

            ObjectMapper mapper = new ObjectMapper();
        try
            {
                // The error body's resource id and error become the response's id and status. A
                // parse failure is logged, and the response keeps what it already had.
                PaymentResponseError errorResponse = mapper.readValue(jsonText,PaymentResponseError.class);
                paymentRequestResponse.setResourceId(errorResponse.getResourceId());
                paymentRequestResponse.setStatus(errorResponse.getError());               
            } catch (IOException ex)
            {
                java.util.logging.Logger.getLogger(ifrmCustomerPayment.class.getName()).log(Level.SEVERE, null, ex);
            }

            return paymentRequestResponse;   
        }

    private PaymentRequestResponse handleGettingPrommtPaymentRequestAfterException( PaymentRequest paymentRequest )
    {
        PaymentRequestResponse paymentRequestResponse;
        paymentRequestResponse = new PaymentRequestResponse();

        // Asks up to 5 times for the last response to the request, sleeping 1 second after each
        // attempt that returns no resource id, the fifth included. If none arrives, the id is set
        // to "Unknown".
        int count = 1;
        while ( count <= 5 )
        {
            paymentRequestResponse = PrommtManager.getLastPaymentRequestResponseForPaymentRequest( paymentRequest );
            if ( paymentRequestResponse.getResourceId() == null || paymentRequestResponse.getResourceId().isEmpty() )
            {
                try
                {
                    TimeUnit.SECONDS.sleep( 1 );
                } catch (InterruptedException ex)
                {
                    java.util.logging.Logger.getLogger( DlgCashPaymentRevised.class.getName() ).log( Level.SEVERE, null, ex );
                }
            } else
            {
                break;
            }
            count++;
        }
        if ( paymentRequestResponse.getResourceId() == null || paymentRequestResponse.getResourceId().isEmpty() )
        {
            paymentRequestResponse.setResourceId( "Unknown" );
        }
        return paymentRequestResponse;
    }
    private void btnResendPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnResendPrommtPaymentRequestActionPerformed
    {// GEN-HEADEREND:event_btnResendPrommtPaymentRequestActionPerformed
        if ( payment == null || payment.getCustomer() == null || ftxAmount.getValue() == null   || ((BigDecimal) ftxAmount.getValue()).compareTo( BigDecimal.ZERO ) == 0 )
        {
            return;
        }

        // The current status is checked before resending. A request already paid is recorded, and
        // the panel freed, instead of being sent again.
        PaymentRequestDetails details = PrommtManager.getPaymentRequestDetails(paymentRequestResponse.getResourceId());
        if(details.getStatus().contains( "PAID_SUCCESS" ))
        {
            handleUpdateSledger( details, true );   
        }else
        {
            // The resend dialog is rebuilt from the provider's request details and the contact
            // stored on the status record. Only a confirmed dialog sends the resend.
            CustomerContact contact = CustomerContact.findbyId( payment.getPrommtPaymentRequestStatusDAO().getContactId() );
            PrommtPaymentRequestDialog dialog = new PrommtPaymentRequestDialog( payment.getCustomer(), new PaymentRequest(details), (BigDecimal) ftxAmount.getValue(), contact );
            if( SystemConfiguration.isPrommtAutoChargeInitialValueUncheckedForCashInvoices())
            {
                dialog.setCashInvoice(cashInvoice);
            }
            dialog.showMe( true );
            if ( dialog.isOk() )
            {
                PrommtManager.resendPaymentRequest( paymentRequestResponse.getResourceId(), new PaymentRequestResend( dialog.getPaymentRequest() ) );
            }
        }
    }// GEN-LAST:event_btnResendPrommtPaymentRequestActionPerformed

    private void btnAbandonPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnAbandonPrommtPaymentRequestActionPerformed
    {// GEN-HEADEREND:event_btnAbandonPrommtPaymentRequestActionPerformed
        handleAbandonPrommtPaymentRequest();
    }// GEN-LAST:event_btnAbandonPrommtPaymentRequestActionPerformed

    private void btnRefreshPrommtStatusActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnRefreshPrommtStatusActionPerformed
    {// GEN-HEADEREND:event_btnRefreshPrommtStatusActionPerformed
       handleRefreshPrommtPaymentStatus(true);
    }// GEN-LAST:event_btnRefreshPrommtStatusActionPerformed

    private void btnRefundPrommtPaymentRequestActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_btnRefundPrommtPaymentRequestActionPerformed
    {// GEN-HEADEREND:event_btnRefundPrommtPaymentRequestActionPerformed
        handleRefundTotalPrommtPayment();
    }// GEN-LAST:event_btnRefundPrommtPaymentRequestActionPerformed

    private void togglePrommtResendAndAbandonOptions(boolean showResendAndAbandon)
    {
        // True means a request is outstanding: Send hides, Resend and Abandon show, and the amount
        // and method are locked. Refund is hidden in both cases;
        // handleInitialSetupOfPrommtPaymentPanel shows it afterwards for a paid request.
        btnSendPrommtPaymentRequest.setVisible(!showResendAndAbandon);
        btnResendPrommtPaymentRequest.setVisible(showResendAndAbandon);
        btnAbandonPrommtPaymentRequest.setVisible(showResendAndAbandon);
        ftxAmount.setEditable(!showResendAndAbandon);
        // When locking, index 1 is selected unless the selected item is "Prommt". Which method
        // index 1 is depends on the shared payment type list.
        if(showResendAndAbandon && !cboPaymentMethod.getSelectedItem().equals( "Prommt" ) )
        {
            cboPaymentMethod.setSelectedIndex( 1 );
        }
        cboPaymentMethod.setEnabled(!showResendAndAbandon);
        btnRefundPrommtPaymentRequest.setVisible(false);
    }

    private void handleChangeDue()
    {

    }

    private void handleInvoiceAdjustment()
    {

    }

    /**
     * This will get called to update the remaining deposit held on the contract after a part
     * refund is done.
     */
    public void update(Observable o, Object arg)
    {
        // Deposits model events arrive as Integer. Event 1, sent after a part refund, re-sets the
        // customer, recomputes the total due and redraws, which also rebuilds the deposits panel.
        if (arg instanceof Integer)
        {
            Integer event = (Integer) arg;
            switch (event.intValue())
            {
                case 1:
                    ProcessCashPayment cpayment = (ProcessCashPayment) payment;
                    // now we have refunded the deposit, need to update
                    // customer
                    // then get deposits available from customer and calc invoice
                    // again
                    cpayment.setCustomer(payment.getCustomer());
                    cpayment.setTotalDue();
                    displayDetails();
                    break;
            }
        }
        
        // Listener events carrying a status record report success or failure from its status. A
        // failure leaves the buttons as they were. Any other listener argument is treated as
        // success.
        if ( o instanceof ListenForCompletedPrommtPayment)
        {
            if(arg instanceof PrommtPaymentRequestStatusDAO)
            {
                PrommtPaymentRequestStatusDAO dao = (PrommtPaymentRequestStatusDAO) arg;
                if(dao.getStatus().contains( "PAID_SUCCESS" ) )
                {
                    Helper.msgBoxI(Helper.getMasterFrame(), "Prommt Payment Completed Successfully !", "Payment Successful");
                    setButtonPanelEnabled(true);    
                    pnlPrommtResendAbandon.setVisible(false);    
                } else
                {
                    Helper.msgBoxE(Helper.getMasterFrame(), "Prommt Payment Failed !", "Payment Failed");
                }
                
            } else
            {
                Helper.msgBoxI(Helper.getMasterFrame(), "Prommt Payment Completed Successfully !", "Payment Successful");    
                setButtonPanelEnabled(true);    
                pnlPrommtResendAbandon.setVisible(false);    
            }
            
        }
    }

    public CustomerContact getContact()
    {
        return contact;
    }

    public void setContact( CustomerContact contact )
    {
        this.contact = contact;
    }

    private void setButtonPanelEnabled( boolean enabled )
    {
        getButtonForAction(OK_ACTION).setEnabled(enabled);
        getButtonForAction(CANCEL_ACTION).setEnabled(enabled);
    }

    public PrommtPaymentRequestStatusDAO savePrommtPaymentRequestStatus( PaymentRequestResponse response, PaymentRequest paymentRequest, int contactId )
    {

        // A record with the same resource id is reused; otherwise a new one is created. Both clear
        // the ledger id and store the contact and amount, but only a new record takes the response
        // status. A save failure is rethrown unchecked.
        List<PrommtPaymentRequestStatusDAO> daos = PrommtPaymentRequestStatusDAO.findByResourceId( response.getResourceId() );
        if ( daos.isEmpty() )
        {
            PrommtPaymentRequestStatusDAO newDao = new PrommtPaymentRequestStatusDAO();
            newDao.setAmount( paymentRequest.getAmount() );
            newDao.setResourceId( response.getResourceId() );
            newDao.setSledgerId( null );
            newDao.setStatus( response.getStatus() );
            newDao.setContactId( contactId );
            try
            {
                newDao.save();
            } catch (JDataUserException ex)
            {
                throw new RuntimeException( "Failed to save Prommt response ", ex );
            }
            return newDao;
        } else
        {
            PrommtPaymentRequestStatusDAO newDao = daos.get( 0 );
            newDao.setAmount( paymentRequest.getAmount() );
            newDao.setResourceId( response.getResourceId() );
            newDao.setSledgerId( null );
            newDao.setContactId( contactId );
            try
            {
                newDao.save();
            } catch (JDataUserException ex)
            {
                throw new RuntimeException( "Failed to save Prommt response ", ex );
            }
            return newDao;

        }
    }

    private void startListenerThreadForPrommtPayment()
    {
        
        // Listens on the current response's resource id. This dialog is registered as observer
        // before listening starts, so update receives the completion.
        listenForCompletedPrommtPayment = new ListenForCompletedPrommtPayment(paymentRequestResponse.getResourceId());
        listenForCompletedPrommtPayment.addObserver( this );
        listenForCompletedPrommtPayment.listenForPrommtPaymentCompletion();
        debugLog( "listenForCompletedPrommtPayment.listenForPrommtPaymentCompletion();" );
    }

    private void handleRefreshPrommtPaymentStatus()
    {
       handleRefreshPrommtPaymentStatus( false );
    }
    private void handleRefreshPrommtPaymentStatus(boolean freeButtonPanel)
    {
        // Any running listener is stopped first and not restarted here. Nothing else happens
        // without a status record that has a resource id.
        if(listenForCompletedPrommtPayment != null)
        {
             listenForCompletedPrommtPayment.stopListener();
        }
        
        PrommtPaymentRequestStatusDAO dao = payment.getPrommtPaymentRequestStatusDAO();
        if ( dao == null || dao.getResourceId() == null || dao.getResourceId().isEmpty() )
        {            
            return;
        }
        PaymentRequestDetails details = PrommtManager.getPaymentRequestDetails( dao.getResourceId() );
        // Only a status containing PAID_SUCCESS changes anything. The button panel is freed only
        // on the manual refresh path.
        if ( details.getStatus().contains( "PAID_SUCCESS" ) )
        {
            handleUpdateSledger( details, freeButtonPanel );
        }

    }

    private void handleUpdateSledger( PaymentRequestDetails details, boolean freeButtonPanel )
    {
        PrommtPaymentRequestStatusDAO dao = payment.getPrommtPaymentRequestStatusDAO();
        if ( dao == null || dao.getResourceId() == null || dao.getResourceId().isEmpty() )
        {            
            return;
        } 
        // The provider's status and any auto-charge plan id are saved on the record. A save
        // failure is logged, and the ledger update still runs.
        dao.setStatus( details.getStatus() );
        if(details.getAutoCharge() != null && details.getAutoCharge().getId() != null)
        {
            dao.setAutochargePlanId( details.getAutoCharge().getId() );
        }
        
        
        try
        {
            dao.save();
        } catch (JDataUserException ex)
        {  
            logger.error( "Failed to save prommt payment request status", ex );
        }
        if ( dao.getSledgerId() != null && dao.getSledgerId() != 0 )
        {
            Sledger sledger = Sledger.findbyPK( dao.getSledgerId() );
            // When the linked row holds its figure as VAT, it moves into amount, with the absolute
            // value as outstanding. VAT -50.00 becomes amount -50.00, outstanding 50.00, VAT 0.
            // The amount field then shows 50.00.
            if ( sledger.getVat().compareTo( BigDecimal.ZERO ) != 0 )
            {
                sledger.setAmount( new BigDecimal( sledger.getVat().doubleValue() ) );
                sledger.setOs( new BigDecimal( sledger.getVat().doubleValue() ).abs() );
                sledger.setVat( BigDecimal.ZERO );
                try
                {
                    sledger.save();
                } catch (JDataUserException ex)
                {
                    java.util.logging.Logger.getLogger( DlgCashPaymentRevised.class.getName() ).log( Level.SEVERE, 
                            "Failed to update sledger after prommt payment confirmation", ex );
                } 
            }
            ftxAmount.setValue( sledger.getAmount().abs() );
        }
        if(freeButtonPanel)
        {
            Helper.msgBoxI(Helper.getMasterFrame(), "Prommt Payment Completed Successfully !", "Payment Successful");
            setButtonPanelEnabled(true);    
            pnlPrommtResendAbandon.setVisible(false);
        }    
    }

    private void handleRefundTotalPrommtPayment()
    {
        // The refund runs through a deposits model built on an empty list, for the original
        // deposit row's absolute amount. The dialog then returns to the no-request state, and in
        // online-only mode OK is disabled.
        ModelDeposits model = new ModelDeposits( new ArrayList() );        
        model.processRefund( originalDepositTransaction.getSer(), originalDepositTransaction.getAmount().abs() );
        setButtonPanelEnabled( true );
        if(SystemConfiguration.isExclusivelyOnlinePaymentMethod())
        {
            getButtonForAction(OK_ACTION).setEnabled( false );
            debugLog("getButtonForAction(OK_ACTION).setEnabled( false )");
        }
        
        togglePrommtResendAndAbandonOptions( false );
        // The contract's deposit is zeroed before the row reference is dropped, because the
        // zeroing needs that row's location and contract.
        handleZeroizeDepositOnContractIfnecessary( originalDepositTransaction );
        originalDepositTransaction = null;
        originalPrommtPaymentRequestStatusDAO = null;
        payment.setPrommtPaymentRequestStatusDAO( null );
        handleWhetherAmountIsEditable();
    }

    private void handleAbandonPrommtPaymentRequest()
    {
        // The status is checked before abandoning, so a request paid in the meantime is recorded
        // instead of abandoned.
        PaymentRequestDetails details = PrommtManager.getPaymentRequestDetails(paymentRequestResponse.getResourceId());
        if(details.getStatus().contains( "PAID_SUCCESS" ))
        {
            handleUpdateSledger( details, true );   
        }else
        {
            PrommtManager.abandonPaymentRequest(paymentRequestResponse.getResourceId());
            setButtonPanelEnabled(true);
            if(SystemConfiguration.isExclusivelyOnlinePaymentMethod())
            {
                getButtonForAction(OK_ACTION).setEnabled( false );
                debugLog("getButtonForAction(OK_ACTION).setEnabled( false )");
            }
            togglePrommtResendAndAbandonOptions(false);
            // When the dialog started from an existing deposit row, abandoning also zeroes the
            // contract deposit and deletes that payment. The request state is then cleared so that
            // Send shows again.
            if(originalDepositTransaction != null)
            {
                handleZeroizeDepositOnContractIfnecessary( originalDepositTransaction);
                handleDeletePayment(originalDepositTransaction);
                originalDepositTransaction = null;
                originalPrommtPaymentRequestStatusDAO = null;
            }           
            payment.setPrommtPaymentRequestStatusDAO( null );
            handleWhetherAmountIsEditable();
        }
    }

    private void handleZeroizeDepositOnContractIfnecessary( Sledger sledger )
    {
            // Only deposit-type rows touch the contract. A contract text that is not a number
            // falls back to contract 0, and a missing contract header is ignored.
            if(sledger.getTyp() != SalesType._DEPOSIT)
            {
                return;
            }
            int contractNumber = 0 ;
            try
            {
                contractNumber = Integer.parseInt( sledger.getContract() );
            } catch (NumberFormatException e)
            {
            }
            try
            {
                // The header's deposit is saved as zero, and originalDeposit is set to zero to
                // match. A save failure is rethrown unchecked.
                Chead chead = Chead.findbyLocationContract( sledger.getLocation(), contractNumber );
                chead.setDeposit( BigDecimal.ZERO );
                chead.save();
                setOriginalDeposit( BigDecimal.ZERO );
            } catch (JDataNotFoundException e)
            {

            } catch (JDataUserException ex)
            {
                throw new RuntimeException( "Failed to Zeroize chead deposit " );
            }
          
    }

    private void handleDeletePayment( Sledger myItem )
    {
        // The row is removed through ProcessDeletePayment's completePayment.
        ProcessDeletePayment deletePayment = new ProcessDeletePayment( myItem );
        deletePayment.completePayment();
    }

    public void setOriginalDeposit( java.math.BigDecimal originalDeposit )
    {
        this.originalDeposit = originalDeposit;
    }

    public BigDecimal getOriginalDeposit()
    {
        return originalDeposit;
    }

    //re-reads the deposit transaction for the given order number
    public void setOriginalProcessCustOrderNumber( int originalProcessCustOrderNumber )
    {
        // Repeats init's lookup, panel setup and editable check with the order number. It must be
        // called after construction to take effect, because the constructor's lookup used the
        // contract number.
        this.originalProcessCustOrderNumber = originalProcessCustOrderNumber;
        
        if(SystemConfiguration.isOnlinePaymentProviderConfigured())
        {
            findDepositTransaction();
        }
        
       handleInitialSetupOfPrommtPaymentPanel();
       
       handleWhetherAmountIsEditable();
    }
   
    private void debugLog( String message )
    {
        if(debuggingLog)
        {
            logger.info(message);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAbandonPrommtPaymentRequest;
    private javax.swing.JButton btnRefreshPrommtStatus;
    private javax.swing.JButton btnRefundPrommtPaymentRequest;
    private javax.swing.JButton btnResendPrommtPaymentRequest;
    private javax.swing.JButton btnSendPrommtPaymentRequest;
    /**
     * Holds the "Select Expiry" string at index 0 followed by Period values when the smart card
     * default is on, which is why handleOK casts only at indexes above 0.
     */
    private javax.swing.JComboBox cboCardExpiry;
    private javax.swing.JComboBox cboPaymentMethod;
    /**
     * Holds BigDecimal values, which every handler and check here casts directly.
     */
    private javax.swing.JFormattedTextField ftxAmount;
    private javax.swing.JFormattedTextField ftxBalPlusThisInv;
    private javax.swing.JFormattedTextField ftxBalance;
    private javax.swing.JFormattedTextField ftxChangeDue;
    private javax.swing.JFormattedTextField ftxDeposit;
    private javax.swing.JFormattedTextField ftxPrevInvoice;
    private javax.swing.JFormattedTextField ftxThisInvoice;
    private javax.swing.JFormattedTextField ftxTotalDeposits;
    private javax.swing.JFormattedTextField ftxTotalDue;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblAmount;
    private javax.swing.JLabel lblBalPlusThisInv;
    private javax.swing.JLabel lblBalance;
    private javax.swing.JLabel lblCardExpiry;
    private javax.swing.JLabel lblChangeDue;
    private javax.swing.JLabel lblDate;
    private javax.swing.JLabel lblDeposit;
    private javax.swing.JLabel lblPaymentMethod;
    private javax.swing.JLabel lblPrevInvoice;
    private javax.swing.JLabel lblReference;
    private javax.swing.JLabel lblThisInvoice;
    private javax.swing.JLabel lblTotalDeposits;
    private javax.swing.JLabel lblTotalDue;
    private javax.swing.JEditorPane paneNote;
    private javax.swing.JPanel panel;
    private PanelAgedDebt panelAgedDebt;
    private javax.swing.JPanel pnlPrommtResendAbandon;
    private javax.swing.JScrollPane scpExplaination;
    private javax.swing.JTextArea txtDepositExplaination;
    private javax.swing.JTextField txtReference;
    private beanDatePicker beanDate;
    // End of variables declaration//GEN-END:variables
}
