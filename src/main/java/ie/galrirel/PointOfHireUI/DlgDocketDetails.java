/*
 * Collects a docket number and a manual reference for a hire docket in a dialog with OK and Cancel
 * actions. When the docket number field changes, the business process checks whether the number is
 * already used for the current depot and document type. If it is used by the same customer, the
 * user may confirm reuse, and that docket becomes usedDocket. If it is not used, the number is
 * accepted. Otherwise it is refused. OK succeeds only when the field still matches the accepted
 * docketNumber. A manual reference that the business process rejects is rolled back to its
 * previous value. After the dialog closes, callers read getReturnStatus, getDocketNumber and
 * getDocket.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Hmhead;

import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This dialog box is used by several processes to accept additional information
 */
public class DlgDocketDetails extends DCSDialog {

    /**
     * Used only through log(), and only at debug level.
     */
    private static final Logger logger = Logger.getLogger(DlgDocketDetails.class.getName() );

    /* ============== Return Status Codes ================ */
    public static final int RET_CANCEL = 0;
    /**
     * Assigned only by handleOK after validation passes; cancelling, or closing the window, leaves
     * returnStatus at RET_CANCEL.
     */
    public static final int RET_OK = 1;
    public static final int RET_REUSE_DOCKET = 3;

    /* ============== Status code ================ */
    private int returnStatus = RET_CANCEL;


    /* ============== Business Model link the Docket===== */
    private BusinessProcess thisBusinessProcess;
    private Customer thisCustomer;
    /**
     * Supplies the document type code for the in-use check and the document type name for the
     * prompts, so it must be non-null before any docket number is entered.
     */
    private Hmhead thisDocket;

    /**
     * Holds a docket only after the user confirms reuse of a number owned by the same customer;
     * every refusal or fresh number resets it to null.
     */
    private Hmhead usedDocket; //A docket that was entered that was already in use.

    /* ============== general flag, set to true will disable our listening code================= */
    private boolean codeInControl = true;


    /* ============== member variables in use ===== */
    private int docketNumber = 0;

    /**
     * initComponents must run before init, because init packs and sizes the dialog from the
     * components it creates. The business references are assigned only afterwards, so
     * codeInControl stays true until the end to keep the docket-number listener from calling
     * handleDocketNo while they are still null.
     */
    public DlgDocketDetails(BusinessProcess aProcess, Hmhead aDocket) {
        super();

        initComponents();
        init();

        /* business process */
        this.thisBusinessProcess = aProcess;
        this.thisDocket = aDocket;

        /* not in use */
        this.lblSalesRep.setVisible(false);
        // Hidden after init has already packed the dialog, so the minimum size set there still
        // reflects the layout with these components present.
        this.cboSalesPerson.setVisible(false);

        /* note pad */
        this.pnl_ExternalNote.setVisible(false);

        this.lblLocation.setVisible(false);
        this.txtLocation.setVisible(false);

        this.lblToDate.setVisible(false);
        this.beanDateModified.setVisible(false);


        // Queued on the event dispatch thread so the focus request runs after construction has
        // finished, not while the dialog is still being assembled.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        ftxDocNumber.requestFocus();
                    }
                }

        );


        // From here on, value changes in the docket number field are checked against the business
        // process.
        this.codeInControl = false;
    }


    /**
     * The creation of the child dialogs is done within the application, so we
     * need to be able to access the docket directly
     */
    public Hmhead getDocket() {
        // Returns the existing docket chosen for reuse, not the docket passed to the constructor;
        // it is null unless the user answered Yes to the reuse prompt.
        return usedDocket;
    }


    /**
     * This effectivly is the return status as we feed our own docket value and
     * of course the default is 0;
     */
    public int getDocketNumber() {
        // Stays 0 until handleDocketNo accepts a number, so 0 means no docket number was accepted.
        return this.docketNumber;
    }


    /* **************************************************************************
     * INIT
     ****************************************************************************/

    private void init() {

        /* *************** dialog properties *************** */
        super.setActions(new Action[]{
                    super.OK_ACTION,
                    super.CANCEL_ACTION
                });

        // Routes the dialog's action events by comparing each command, ignoring case, with the
        // names of the OK and Cancel actions; any other command is ignored.
        super.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equalsIgnoreCase(
                            (String) OK_ACTION.getValue(Action.NAME))) {
                    // May leave the dialog open if validation fails.
                    handleOK();
                } else if (e.getActionCommand().equalsIgnoreCase(
                        (String) CANCEL_ACTION.getValue(Action.NAME))) {
                    doClose(RET_CANCEL);
                }
            }
        });

        // Closing through the window frame does not go through doClose, so returnStatus keeps its
        // RET_CANCEL default.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });


        setTitle("Docket Details");

        // Packs first so the natural size can be locked in as the minimum; the dialog is then made
        // non-resizable.
        pack();
        setMinimumSize(getSize());
        setResizable(false);

    }

    /* **************************************************************************
     * Internalize Code
     ****************************************************************************/

    //Perform Data check before leaving this frame
    private String errorMessages() {
        // An empty result means the input is valid; at most one message is ever appended.
        StringBuffer result = new StringBuffer("");

        Integer docNo = (Integer) ftxDocNumber.getValue();

        if (docNo == null) {
            result.append("You must specify a document number");

        } else if (docNo.intValue() == 0) {

            result.append("You must specify a document number");

        } else if (docNo.intValue() != this.docketNumber) {

            // docketNumber matches the field only if handleDocketNo accepted that value. For
            // example, 105 typed over an accepted 104 and then refused leaves docketNumber at 104,
            // so 105 != 104 and OK reports the number as in use. A declined reuse prompt ends the
            // same way.
            result.append("This document number is already in use");

        }

        return result.toString();
    }

    private void handleOK() {
        String errorMessages = errorMessages();
        if (errorMessages.length() > 0) {
            // Shows the messages and returns without closing, so the user can correct the number.
            Helper.msgBoxE(this, "The following errors were found\n" + errorMessages,
                    "Errors");
            return;
        }
        doClose(RET_OK);
    }

    private void doClose(int retStatus) {
        // The status must be set before dispose so callers see it once the dialog is gone.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlDocketHeader = new JPanel();
        lblDocNumber = new JLabel();
        ftxDocNumber = new FocusFormattedTextField(Helper.getFormatNumber());
        lblManualRef = new JLabel();
        ftxManualRef = new FocusFormattedTextField(Helper.getFormatNumber());
        lblLocation = new JLabel();
        txtLocation = new JTextField();
        lblSalesRep = new JLabel();
        cboSalesPerson = new JComboBox();
        lblToDate = new JLabel();
        beanDateModified = new beanDatePicker();
        pnl_ExternalNote = new JPanel();
        externalNote = new JEditorPane();

        // Together with the window listener added in init, closing the frame disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        pnlDocketHeader.setBorder(BorderFactory.createTitledBorder("Docket Details"));
        pnlDocketHeader.setLayout(new GridBagLayout());

        lblDocNumber.setFont(new Font("Dialog", 0, 11));
        lblDocNumber.setText("Docket Number");
        // Column 0 holds the labels and column 1 the two number fields; location, sales person and
        // date take later columns on rows 0 and 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblDocNumber, gridBagConstraints);

        ftxDocNumber.setFont(new Font("Dialog", 0, 11));
        ftxDocNumber.setMinimumSize(new Dimension(60, 20));
        ftxDocNumber.setPreferredSize(new Dimension(100, 20));
        ftxDocNumber.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxDocNumberPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(ftxDocNumber, gridBagConstraints);

        lblManualRef.setFont(new Font("Dialog", 0, 11));
        lblManualRef.setText("Manual Ref");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblManualRef, gridBagConstraints);

        ftxManualRef.setFont(new Font("Dialog", 0, 11));
        ftxManualRef.setMinimumSize(new Dimension(60, 20));
        ftxManualRef.setPreferredSize(new Dimension(100, 20));
        ftxManualRef.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxManualRefPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(ftxManualRef, gridBagConstraints);

        lblLocation.setFont(new Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblLocation, gridBagConstraints);

        txtLocation.setBackground(new Color(255, 255, 204));
        txtLocation.setFont(new Font("Dialog", 0, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(txtLocation, gridBagConstraints);

        lblSalesRep.setFont(new Font("Dialog", 0, 11));
        lblSalesRep.setText("Sales Person");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblSalesRep, gridBagConstraints);

        cboSalesPerson.setFont(new Font("Dialog", 0, 11));
        cboSalesPerson.setMinimumSize(new Dimension(100, 20));
        cboSalesPerson.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(cboSalesPerson, gridBagConstraints);

        lblToDate.setFont(new Font("Dialog", 0, 11));
        lblToDate.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(lblToDate, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnlDocketHeader.add(beanDateModified, gridBagConstraints);

        // The header panel sits at the default grid cell, and the note panel is placed at row 2
        // below it with weighted fill.
        getContentPane().add(pnlDocketHeader, new GridBagConstraints());

        pnl_ExternalNote.setBorder(BorderFactory.createTitledBorder("External Note"));
        pnl_ExternalNote.setMinimumSize(new Dimension(110, 60));
        pnl_ExternalNote.setPreferredSize(new Dimension(110, 60));
        pnl_ExternalNote.setLayout(new GridBagLayout());

        externalNote.setMinimumSize(new Dimension(100, 50));
        externalNote.setPreferredSize(new Dimension(100, 50));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        pnl_ExternalNote.add(externalNote, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_ExternalNote, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fires for every bound property of the field, so the name filter below lets only committed
     * value changes through.
     */
    private void ftxDocNumberPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxDocNumberPropertyChange

        // Suppresses the check while the constructor is still wiring the dialog.
        if (codeInControl) {
            return;
        }

        if (!evt.getPropertyName().equalsIgnoreCase("value")) {
            return;    //field properties
        }

        // This value is the newly committed one, but handleDocketNo reads the field itself. A
        // cleared field yields null and is ignored.
        Integer docNo = (Integer) evt.getNewValue();

        if (docNo == null) {
            return;
        }

        log("Docket no. changed");

        /* Check if used */
        handleDocketNo();

    }//GEN-LAST:event_ftxDocNumberPropertyChange

    /**
     * Unlike the docket number handler, this one has no codeInControl guard and reacts to any
     * value change.
     */
    private void ftxManualRefPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxManualRefPropertyChange
        if (!evt.getPropertyName().equals("value")) {
            return;    //field properties
        }

        // Reads the current field value rather than the event's new value; a cleared field is
        // accepted without validation.
        Integer docNo = (Integer) ftxManualRef.getValue();

        if (docNo == null) {
            return;
        }

        log("Manual ref changed");
        // On rejection, every listener is detached while the old value is restored, so that
        // setValue does not fire this handler again, re-validate and show a second error. The
        // listeners are then reattached in their original order.
        if (!handleManualRef()) {
            PropertyChangeListener[] listeners =
                    ftxManualRef.getPropertyChangeListeners();
            for (PropertyChangeListener l : listeners) {
                ftxManualRef.removePropertyChangeListener(l);
            }

            ftxManualRef.setValue(evt.getOldValue());

            for (PropertyChangeListener l : listeners) {
                ftxManualRef.addPropertyChangeListener(l);
            }
        }
    }//GEN-LAST:event_ftxManualRefPropertyChange

    /*
     * Check if the docket number is in use. if so we need to switch context
     * to the found docket.
     */
    private void handleDocketNo() {
        log("handling docket number");
        // Re-reads the field so that both the property listener and any other caller use the
        // committed value.
        Integer docNo = (Integer) ftxDocNumber.getValue();
        if (docNo == null) {
            return;
        }

        /* Check if the docket number is in use */
        if (thisBusinessProcess.isUsedDocketNo(new Integer(SystemInfo.getDepot().getCod()),
                new Integer(thisDocket.getDocType()), docNo)) {

            /* if so this is our used docket */
            this.usedDocket = this.thisBusinessProcess.getExistingDocket();

            /* need to check it is usable for the same customer */
            if ((this.usedDocket.getDepot()
                    == this.thisBusinessProcess.getCustomer().getDepot())
                    && this.usedDocket.getCust().equals(this.thisBusinessProcess.getCustomer().getCod())) {

                /* allow it */
                int answer = JOptionPane.showConfirmDialog(this,
                        thisDocket.getDocumentType() + " Number " + docNo + " Already Used!\n"
                        + "Do you wish add these details?",
                        thisDocket.getDocumentType() + " Number",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);


                /* 0 = YES; 1 = NO; 2 = CANCEL*/
                if (answer != JOptionPane.YES_OPTION) {
                    // Any answer other than Yes, including closing the prompt, clears the reuse
                    // and leaves docketNumber unchanged, so OK will report the number as in use
                    // until another number is entered.
                    usedDocket = null;
                    this.ftxDocNumber.requestFocus();
                } else {
                    // Accepting makes the field match docketNumber, so errorMessages passes and
                    // getDocket returns the existing docket.
                    this.docketNumber = docNo;
                }

            } else {
                /* deny it */
                Helper.msgBoxI(this, thisDocket.getDocumentType() + " Number " + docNo + " Already Used!",
                        thisDocket.getDocumentType() + " Number ");
                
                // The existing docket belongs to another customer or depot, so it is discarded and
                // focus returns to the field for a new number.
                this.usedDocket = null;

                this.ftxDocNumber.requestFocus();
            }


        } else {
            /* set new docket number and new document */
            this.usedDocket = null;
            // A free number is accepted as is, and any earlier reuse choice is dropped.
            this.docketNumber = docNo;
        }
    }

    /**
     * Returns false only when the business process returns an error message; a null value counts
     * as acceptable. On success the reference is passed to the business process through
     * setManualDocket.
     */
    private boolean handleManualRef() {
        log("handling manual ref");
        Integer docNo = (Integer) ftxManualRef.getValue();
        if (docNo == null) {
            return true;
        }

        String err = null;
        // A null result means the reference is valid; any other value is the message shown to the
        // user.
        err = thisBusinessProcess.isValidManualRef(docNo);
        if (err != null) {
            Helper.msgBoxE(this, err, "Invalid Reference");
            return false;
        }

        thisBusinessProcess.setManualDocket(docNo);

        return true;
    }

  
    /**
     * A single place to send debug traces from the handlers above.
     */
    private static void log(String message) {
        logger.debug(message);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanDateModified;
    private JComboBox cboSalesPerson;
    private JEditorPane externalNote;
    /**
     * Created with Helper's number format, and its value is cast to Integer wherever it is read.
     */
    private JFormattedTextField ftxDocNumber;
    private JFormattedTextField ftxManualRef;
    private JLabel lblDocNumber;
    private JLabel lblLocation;
    private JLabel lblManualRef;
    private JLabel lblSalesRep;
    private JLabel lblToDate;
    private JPanel pnlDocketHeader;
    private JPanel pnl_ExternalNote;
    private JTextField txtLocation;
    // End of variables declaration//GEN-END:variables

}
