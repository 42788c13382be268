/*
 * A Swing form for editing Prommt settings: API key, status, first-reminder channel and interval,
 * and an auto-charge flag. setPrommtConfigDAO copies a DAO's values into the controls and keeps
 * that DAO. getPrommtConfigDAO writes the current control values back into the same DAO and
 * returns it, so the caller and the panel share one object. Both methods use the controls, so
 * initComponents must run first; the constructor does this. setPaymentRequestMode and
 * setAutoChargeOffAndDisabled hide parts of the form when it is embedded in a payment request.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import ie.torletec.dao.PrommtConfigDAO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class PrommtConfigPanel extends JPanel {

    /**
     * Holds the DAO last passed to setPrommtConfigDAO, or one created by getPrommtConfigDAO; later
     * calls update this same instance rather than a copy.
     */
    private PrommtConfigDAO dao;
    private JComboBox<String> cboReminderOneChannel;
    private JComboBox<String> cboStatus;
    private JCheckBox chkAutoChargeRequested;
    private JLabel jLabel1;
    private JSpinner jSpinner1;
    private JLabel lblApiKey;
    private JLabel lblContact;
    private JLabel lblEmail;
    private JLabel lblPhone;
    private JLabel lblSerialNo;
    private JPasswordField ptxtApiKey;
    private JSpinner spnReminderOneIntervalDays;
    private JSpinner spnReminderOneIntervalHours;

    /**
     * Creates new form PrommtConfigPanel
     */
    public PrommtConfigPanel() {
        // Every other method dereferences the controls, which stay null until this call creates
        // them.
        initComponents();
    }

    /**
     * Creates a DAO only if none was set, overwrites its six edited fields from the controls and
     * returns it; fields the form does not show are left as they were.
     */
    public PrommtConfigDAO getPrommtConfigDAO() {
        if (dao == null) {
            dao = new PrommtConfigDAO();
        }
        // getPassword returns a char array, so String.valueOf turns the typed key into text; an
        // empty field gives an empty string.
        dao.setApiKey(
                String.valueOf(ptxtApiKey.getPassword())
        );
        dao.setStatus(
                (String) cboStatus.getSelectedItem()
        );
        dao.setReminderOneChannel(
                (String) cboReminderOneChannel.getSelectedItem()
        );
        // These casts hold because both spinner models are built from int arguments, so the values
        // they report are Integer.
        dao.setReminderOneIntervalDays(
                (Integer) spnReminderOneIntervalDays.getValue()
        );
        dao.setReminderOneIntervalHours(
                (Integer) spnReminderOneIntervalHours.getValue()
        );
        dao.setAutoChargeRequested(
                chkAutoChargeRequested.isSelected()
        );
        return dao;
    }

    /**
     * A null DAO is replaced by a fresh one, so the controls are loaded with its default values
     * rather than left holding stale input.
     */
    public void setPrommtConfigDAO(PrommtConfigDAO dao) {
        if (dao == null) {
            dao = new PrommtConfigDAO();
        }
        this.dao = dao;
        ptxtApiKey.setText(dao.getApiKey());
        // On a non-editable combo box, a value that is not in the list ("ACTIVE", "DISABLED")
        // leaves the current selection unchanged.
        cboStatus.setSelectedItem(dao.getStatus());
        cboReminderOneChannel.setSelectedItem(dao.getReminderOneChannel());
        spnReminderOneIntervalDays.setValue(dao.getReminderOneIntervalDays());
        spnReminderOneIntervalHours.setValue(dao.getReminderOneIntervalHours());
        chkAutoChargeRequested.setSelected(dao.isAutoChargeRequested());

    }

    /**
     * Lays the controls out in a two-column GridBagLayout: labels sit in column 0 aligned right,
     * and inputs sit in column 1 filling their cell, on rows 3 to 8.
     */
    private void initComponents() {
        jSpinner1 = new JSpinner();

        lblApiKey = new JLabel();

        lblSerialNo = new JLabel();

        lblContact = new JLabel();

        lblPhone = new JLabel();

        lblEmail = new JLabel();

        cboStatus = new JComboBox<>();

        cboReminderOneChannel = new JComboBox<>();

        ptxtApiKey = new JPasswordField();

        spnReminderOneIntervalDays = new JSpinner();

        spnReminderOneIntervalHours = new JSpinner();

        chkAutoChargeRequested = new JCheckBox();

        jLabel1 = new JLabel();

        setBorder(BorderFactory.createTitledBorder("Prommt Configuration"));
        // Rows 0 to 2 hold nothing, and GridBagLayout gives empty rows no height, so the row
        // numbers only fix the top-to-bottom order.
        setLayout(new GridBagLayout());

        lblApiKey.setText("Apikey :");
        // Each control gets a fresh constraints object so that anchor, fill or gridx set for an
        // earlier control cannot carry over to the next one.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblApiKey, gridBagConstraints);

        lblSerialNo.setText("Status :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblSerialNo, gridBagConstraints);

        lblContact.setText("Reminder One Channel :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblContact, gridBagConstraints);

        lblPhone.setText("Reminder One Interval Days :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblPhone, gridBagConstraints);

        lblEmail.setText("Reminder One Interval Hoursl :");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblEmail, gridBagConstraints);

        // The dialog attaches a reminder only when the exact string "ACTIVE" is selected here.
        cboStatus.setModel(new DefaultComboBoxModel<>(new String[]{"ACTIVE", "DISABLED"}));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(cboStatus, gridBagConstraints);

        // The channel text is stored as-is into the DAO and from there into the reminder.
        cboReminderOneChannel.setModel(new DefaultComboBoxModel<>(new String[]{"EMAIL", "SMS"}));
        cboReminderOneChannel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cboReminderOneChannelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(cboReminderOneChannel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(ptxtApiKey, gridBagConstraints);

        // Initial value 0, minimum 0, maximum 30, step 1 day.
        spnReminderOneIntervalDays.setModel(new SpinnerNumberModel(0, 0, 30, 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(spnReminderOneIntervalDays, gridBagConstraints);

        // Initial value 0, minimum 0, maximum 24, step 1 hour.
        spnReminderOneIntervalHours.setModel(new SpinnerNumberModel(0, 0, 24, 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(spnReminderOneIntervalHours, gridBagConstraints);

        // The checkbox has no text of its own; its caption is the label placed to its left in
        // column 0 of row 8.
        chkAutoChargeRequested.setHorizontalTextPosition(SwingConstants.LEADING);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(chkAutoChargeRequested, gridBagConstraints);

        jLabel1.setText("Auto Charge Requested");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(jLabel1, gridBagConstraints);
    }

    private void cboReminderOneChannelActionPerformed(ActionEvent evt) {
    }

    /**
     * Hides the API key and auto-charge rows and retitles the border. The cast works because
     * initComponents installs a titled border. Hidden controls keep their values, so
     * getPrommtConfigDAO still returns the loaded key and auto-charge flag.
     */
    void setPaymentRequestMode() {
        lblApiKey.setVisible(false);
        ptxtApiKey.setVisible(false);
        chkAutoChargeRequested.setVisible(false);
        jLabel1.setVisible(false);
        ((TitledBorder) getBorder()).setTitle("Reminder settings");
    }

    /**
     * Clears the box before hiding it, so getPrommtConfigDAO reports false for auto-charge
     * whatever the stored setting was.
     */
    void setAutoChargeOffAndDisabled() {
        chkAutoChargeRequested.setSelected(false);
        chkAutoChargeRequested.setVisible(false);
    }
}
