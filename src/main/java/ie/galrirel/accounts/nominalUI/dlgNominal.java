/*
 * Runs a Swing dialog that adds a nominal account under a parent or edits an existing one, then
 * saves it through the Nominal record class. Either constructor fills the form from a parent and
 * an optional child account. OK then takes one of three paths: insert a new account, save the
 * edited fields in place, or change the account code. A code change inserts a row under the new
 * code, repoints every table that refers to the old code, and deletes the old row, all in one
 * database transaction. The caller reads getReturnStatus and getNominal once the dialog has
 * closed.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTTModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;
import ie.torletec.util.performancecachemanager.ChartOfAccountsPerformanceCacheManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class dlgNominal extends DCSDialog {

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL unless a save path finishes and calls doClose(RET_OK); closing from the
     * window frame also reports RET_CANCEL.
     */
    private int returnStatus = RET_CANCEL;
    private static AlloyLookAndFeel alloyLnF = null;
    private int editMode;
    private static int addMode = 1;
    private static int modifyMode = 2;
    private Nominal parentAccount;
    private Nominal childAccount;
    /**
     * Holds the row saved under the new code, both for a plain add and during a code change, where
     * it replaces childAccount in the cache.
     */
    private Nominal newNode; // If changing nominal code a new record must be added
    private NominalTTModel.NominalNode parentNode; // used so we can refresh parent tree node
    private NominalTTModel.NominalNode childNode;
    private NominalTTModel treeModel;
    /**
     * Summary flag written to the account's CcReq as "Y" or "N"; the checkbox listener and
     * showAccounts keep it in step with cbxSummary.
     */
    private String summaryMode = "N";
    /**
     * Set by handleSave and the code-change path so that handleOK can tell a failed save from a
     * finished one and keep the dialog open.
     */
    private boolean saveFailed;
    private JCheckBox cbxSummary;
    private CurrencyCombo currencyCombo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private AlphaTextField txtAccountCode;
    private JTextField txtAccountDescription;
    private JTextField txtExternalCode;
    private JTextField txtParentCode;
    private JTextField txtParentDescription;

    /**
     * Either node may be null: a null child opens the form for a new account, and a null parent
     * leaves the parent fields blank. The model is kept so that a code change can reload the
     * parent node afterwards.
     */
    public dlgNominal(NominalTTModel model, NominalTTModel.NominalNode parent, NominalTTModel.NominalNode child) {
        super();

        // Registers the OK and Cancel buttons, and the listener below sends each one to handleOK
        // or handleCancel.
        super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION });

        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isEventFiredByAction(e, OK_ACTION)) {
                    handleOK();
                } else if (isEventFiredByAction(e, CANCEL_ACTION)) {
                    handleCancel();
                }
            }
        });

        super.getMaximumSize();

        // initComponents creates currencyCombo, so it must run before currencyCombo.init and
        // before showAccounts writes into any field.
        initComponents();
        currencyCombo.init();

        treeModel = model;
        parentNode = parent;
        childNode = child;

        showAccounts(parentNode == null ? null : parentNode.getNominal(), childNode == null ? null : childNode.getNominal());
    }

    /**
     * For a nominal shown outside the chart of accounts tree: child is the account to edit, or
     * null to add an account under parent.
     */
    public dlgNominal(Nominal parent, Nominal child) {
        // Chains to the tree constructor with all nulls, which leaves treeModel null, so a code
        // change made here never reloads a tree; showAccounts then fills the form from the plain
        // records.
        this(null, null, null);
        showAccounts(parent, child);
    }

    /**
     * A null argument leaves its fields and its backing field as they are, so calling this a
     * second time with real accounts, as the second constructor does, only adds to what is shown.
     */
    private void showAccounts(Nominal parent, Nominal child) {
        if (parent != null) {
            parentAccount = parent;
            txtParentCode.setText(parentAccount.getCod());
            txtParentDescription.setText(parentAccount.getDescription());
        }

        if (child != null) {
            childAccount = child;
            txtAccountCode.setText(childAccount.getCod());
            txtAccountDescription.setText(childAccount.getDescription());
            // A blank or null currency id leaves the combo on whatever currencyCombo.init
            // selected.
            if ((childAccount.getCurrencyId() != null) && childAccount.getCurrencyId().trim().length() > 0) {
                System.out.println("nominal cur: " + childAccount.getCurrencyId());
                ForeignExchange currency = ForeignExchange.findbyPK(childAccount.getCurrencyId());
                currencyCombo.setSelectedItem(currency);
            }
            // summaryMode keeps its "N" default when the stored CcReq is null. Setting the
            // checkbox can fire an item event, which writes the same value back through
            // cbxSummaryItemStateChanged.
            if (!childAccount.isnullCcReq()) {
                summaryMode = childAccount.getCcReq();
            }

            cbxSummary.setSelected(summaryMode.equals("Y"));
            txtExternalCode.setText(childAccount.getExternalCode());
        }
    }

    /**
     * Hides and disposes the dialog after recording the status, so getReturnStatus and getNominal
     * stay readable afterwards.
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
     * Returns the edited account, or null after a plain add, because that path stores the new
     * record in newNode and not here.
     */
    public Nominal getNominal() {
        return childAccount;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        txtAccountDescription = new JTextField();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        txtParentDescription = new JTextField();
        txtParentCode = new JTextField();
        txtAccountCode = new AlphaTextField();
        jLabel5 = new JLabel();
        currencyCombo = new CurrencyCombo();
        cbxSummary = new JCheckBox();
        jLabel6 = new JLabel();
        txtExternalCode = new JTextField();
        // Grid has four rows: parent code and description in row 0, account code and external code
        // in row 1, description across columns 1 to 3 in row 2, and currency with the summary
        // checkbox in row 3.
        setTitle("Nominal Account Maintenance");
        // Closing from the window frame goes through handleCancel, so it has the same result as
        // the Cancel button.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        txtAccountDescription.setMinimumSize(new Dimension(300, 20));
        txtAccountDescription.setPreferredSize(new Dimension(300, 20));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtAccountDescription, gridBagConstraints1);
        jLabel3.setText("Description:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 3, 2);
        getContentPane().add(jLabel3, gridBagConstraints1);
        jLabel2.setText("Account Code:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jLabel2, gridBagConstraints1);
        jLabel1.setText("Parent Account:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(3, 2, 2, 2);
        getContentPane().add(jLabel1, gridBagConstraints1);
        // Parent fields are read-only because the dialog never changes which parent an account
        // sits under.
        txtParentDescription.setEditable(false);
        txtParentDescription.setMinimumSize(new Dimension(300, 20));
        txtParentDescription.setPreferredSize(new Dimension(300, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtParentDescription, gridBagConstraints1);
        txtParentCode.setEditable(false);
        txtParentCode.setMinimumSize(new Dimension(70, 20));
        txtParentCode.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtParentCode, gridBagConstraints1);
        txtAccountCode.setColumns(8);
        txtAccountCode.setAlphaType(1);
        txtAccountCode.setStringLength(6);
        // Code edits are watched through property changes so that a change to the "value" property
        // of an existing account can start a code change before OK is pressed.
        txtAccountCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                txtAccountCodePropertyChange(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtAccountCode, gridBagConstraints1);
        jLabel5.setText("Currency:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jLabel5, gridBagConstraints1);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(currencyCombo, gridBagConstraints1);
        cbxSummary.setText("Summary on Nominal Ledger");
        cbxSummary.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbxSummaryItemStateChanged(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(cbxSummary, gridBagConstraints1);
        jLabel6.setText("External Code");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(jLabel6, gridBagConstraints1);
        txtExternalCode.setMinimumSize(new Dimension(300, 20));
        txtExternalCode.setPreferredSize(new Dimension(300, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(txtExternalCode, gridBagConstraints1);
        pack();
    }

    private void closeDialog(WindowEvent evt) {
        handleCancel();
    }

    private void cbxSummaryItemStateChanged(ItemEvent evt) {
        summaryMode = (evt.getStateChange() == ItemEvent.SELECTED) ? "Y" : "N";
    }

    private void txtAccountCodePropertyChange(java.beans.PropertyChangeEvent evt) {
        // Runs only for an account that is already stored, after the user answers Yes to the
        // prompt naming the old and new codes.
        if (("value".equalsIgnoreCase(evt.getPropertyName())) && childAccount.isPersistent()) {
            if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Confirm change code from " + childAccount.getCod() + " to "
                    + evt.getNewValue(), "Code Change") == JOptionPane.YES_OPTION) {
                handleChangeNominalCode();
            }
        }
    }

    // Runs an update whose first parameter is the new code and second the old code
    private static int updateCode(String sql, String newCod, String oldCod) {
        try {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
            try {
                ps.setString(1, newCod);
                ps.setString(2, oldCod);
                return ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException err) {
            throw new WrappedException(err);
        }
    }

    /**
     * Order matters here. The new row is saved first, every reference to the old code is then
     * pointed at the new one, and the old row is deleted only after that. The transaction commits
     * only when success is reached, so an early return or any exception rolls back all of it,
     * including the inserted row.
     */
    private void handleChangeNominalCode() {

        // This can fail if there's a name conflict.
        if (Nominal.exists(txtAccountCode.getText())) {
            JOptionPane.showMessageDialog(this, "The account code already exists", "Invalid", JOptionPane.ERROR_MESSAGE);
            txtAccountCode.grabFocus();
            return;
        }

        String transDesc = "ChangeNominalCode";

        DBConnection.startTransaction(transDesc);
        boolean success = false;

        try {
            int rowCount;
            String sql;

            // handleCreateNewNode has already shown the error; saveFailed stops handleOK from
            // closing, and success stays false, so the finally block rolls back.
            if (!handleCreateNewNode()) {
                saveFailed = true;
                return;
            }

            String newCod = newNode.getCod();
            String oldCod = childAccount.getCod();

            // Seventeen updates, each matching on the old code and writing the new one. They cover
            // ledger transactions, child accounts through their parent column, order and detail
            // lines, three separate product nominal columns, reserved accounts, a balances table
            // and supplier defaults.
            sql = "update nltrans set cod = ? where cod = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update nominal set parent = ? where parent = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update po_detail set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update pdetails set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update iodetail set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update ihdetail set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update iddetail set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update ioh_sale set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update ioh_hire set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update ioh_disp set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update pdesc set nominal = ? where nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update product set sales_nominal = ? where sales_nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update product set stock_nominal = ? where stock_nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update product set purchase_nominal = ? where purchase_nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update reserved_ac set account_code = ? where account_code = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update temp_new_nlbals set cod = ? where cod = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            sql = "update supplier_ext set default_nominal = ? where default_nominal = ?";
            rowCount = updateCode(sql, newCod, oldCod);

            // update the cache if it's enabled
            if (ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()) {
                ChartOfAccountsPerformanceCacheManager.replaceNominal(childAccount, newNode);
            }

            // remove the old child record from the table
            childAccount.setDeleted();
            childAccount.save();

            // Called only after the tree of codes has been rewritten; an error reported by the
            // procedure throws, which leaves success false and rolls the whole change back.
            runCelko();

            // refresh the parent node in the tree
            if (treeModel != null) {
                treeModel.reload(parentNode);
            }

            success = true;
        } catch (JDataUserException ex) {
            throw new WrappedException(ex);
        } finally {
            DBConnection.commitOrRollback(transDesc, success);
        }
    }

    /**
     * Calls the stored procedure through the shared connection and reads a single result row. A
     * non-zero first column is treated as failure, and its second column becomes the
     * RuntimeException message. SQL errors are rethrown as WrappedException.
     */
    private void runCelko() {
        Connection c = DBConnection.getConnection();

        try {
            PreparedStatement s = c.prepareCall("{ call celko() }");

            ResultSet r = s.executeQuery();
            r.next();
            if (r.getInt(1) != 0) {
                throw new RuntimeException(r.getString(2));
            }
        } catch (SQLException err) {
            throw new WrappedException(err);
        }
    }

    /**
     * Builds a new account from the form fields. It takes the parent's code and trading flag, or a
     * null parent and "N" when there is no parent, and starts with a leaf count of 0. A currency
     * must be selected in the combo. On a save error it shows a message and returns false, so
     * callers only need to test the result.
     */
    private boolean handleCreateNewNode() {
        newNode = new Nominal();
        newNode.setParent(parentAccount != null ? parentAccount.getCod() : null);
        newNode.setCod(txtAccountCode.getText());
        newNode.setDescription(txtAccountDescription.getText());
        newNode.setLeafs((short) 0);
        newNode.setTrading(parentAccount != null ? parentAccount.getTrading() : "N");
        newNode.setCcReq(summaryMode);
        newNode.setCurrencyId(currencyCombo.getSelectedCurrency().getCod());
        newNode.setExternalCode(txtExternalCode.getText());

        try {
            newNode.save();

            return true;
        } catch (JDataUserException dce) {
            JOptionPane.showMessageDialog(this, "Error Inserting Nominal" + dce.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }
    }

    /**
     * Checks run in order: a blank code, then a blank description, then, for a new account only, a
     * code that already exists. Each failure shows an error, puts focus back on the field and
     * leaves the dialog open. Surrounding spaces count as blank here but are kept in the saved
     * text.
     */
    public void handleOK() {
        if (txtAccountCode.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this.getParent(), "The account code must not be blank", "Invalid",
                    JOptionPane.ERROR_MESSAGE);
            txtAccountCode.grabFocus();

            return;
        }

        if (txtAccountDescription.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(this, "The account description must not be blank", "Invalid",
                    JOptionPane.ERROR_MESSAGE);
            txtAccountDescription.grabFocus();

            return;
        }

        // A null childAccount means add mode, so the new record is inserted and the dialog closes
        // with RET_OK.
        if (childAccount == null) {
            if (Nominal.exists(txtAccountCode.getText())) {
                JOptionPane.showMessageDialog(this, "The account code already exists", "Invalid",
                        JOptionPane.ERROR_MESSAGE);
                txtAccountCode.grabFocus();

                return;
            }

            if (!handleCreateNewNode()) {
                return;
            }

            System.out.println(newNode.getParent());
            System.out.println(CreditControlAccount.getCreditorsControl().getCod());

            // If the new account shares a parent with the creditors control account,
            // CreditControlAccount is reinitialised so it sees the new sibling. A parent-less
            // account skips the check.
            if (newNode.getParent() != null
                    && newNode.getParent().equals(CreditControlAccount.getCreditorsControl().getParent())) {
                CreditControlAccount.reInitialise();
            }

            doClose(RET_OK);
        } else {
            // Cleared first so that a failure left over from an earlier OK attempt cannot keep the
            // dialog open.
            saveFailed = false;
            // Compared exactly, without trimming, so adding only spaces to the code also counts as
            // a code change.
            if (!txtAccountCode.getText().equals(childAccount.getCod())) {
                int option = JOptionPane.showConfirmDialog(new JFrame(),
                        "Changing all transactions & previous balances which refer to old code",
                        "Nominal Code Change", JOptionPane.YES_NO_CANCEL_OPTION);

                // Only Yes goes ahead, because OK_OPTION and YES_OPTION share the value 0. No and
                // Cancel both return and leave the dialog open.
                if (option != JOptionPane.OK_OPTION) {
                    return;
                }

                handleChangeNominalCode();
            } else {
                handleSave();
            }

            // Either save path sets saveFailed when it gives up; in that case the dialog stays
            // open for the user to correct the form.
            if (saveFailed) {
                return;
            }

            doClose(RET_OK);
        }
    }

    /**
     * Writes the form into the existing record and saves it. This path runs only when the code is
     * unchanged, so setCod writes back the same code, and no other table is touched. A save error
     * is shown, sets saveFailed and skips the creditors check.
     */
    private void handleSave() {
        childAccount.setCod(txtAccountCode.getText());
        childAccount.setDescription(txtAccountDescription.getText());
        childAccount.setCurrencyId(currencyCombo.getSelectedCurrency().getCod());
        childAccount.setCcReq(summaryMode);
        childAccount.setExternalCode(txtExternalCode.getText());

        System.out.println("saving child account " + childAccount.getCod() + ", " + childAccount.getDescription());

        try {
            childAccount.save();
        } catch (JDataUserException dcex) {
            JOptionPane.showMessageDialog(this, dcex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            saveFailed = true;

            return;
        }

        System.out.println(childAccount.getParent());
        System.out.println(CreditControlAccount.getCreditorsControl().getCod());

        // Same creditors-control sibling check as in the add path, here applied to the account
        // just saved.
        if (childAccount.getParent() != null
                && childAccount.getParent().equals(CreditControlAccount.getCreditorsControl().getParent())) {
            CreditControlAccount.reInitialise();
        }
    }

    /**
     * Returns RET_CANCEL without saving anything from the form.
     */
    public void handleCancel() {
        doClose(RET_CANCEL);
    }
}
