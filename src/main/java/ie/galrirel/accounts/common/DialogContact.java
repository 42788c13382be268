package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal editor for a contact of any kind (the generic counterpart of DialogCustomerContact and
 * DialogSupplierContact): name, email, phone and fax. It writes the entered values straight into
 * the contact it was given and never saves it; the caller reads getReturnStatus() afterwards.
 */
public class DialogContact extends javax.swing.JDialog
{
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;
    private Contactee thisContact = null;

    private JTextField txtName = new JTextField(25);
    private JTextField txtEmail = new JTextField(25);
    private JTextField txtPhone = new JTextField(15);
    private JTextField txtFax = new JTextField(15);

    public DialogContact(Contactee aContact)
    {
        // Modal, so setVisible(true) blocks the caller until the dialog closes.
        super(Helper.getMasterFrame(), true);
        thisContact = aContact;
        initComponents();
        displayContact();
    }

    private void initComponents()
    {
        setTitle("Contact Details");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        LabelledItemPanel details = new LabelledItemPanel();
        details.addItem("Name", txtName);
        details.addItem("Email", txtEmail);
        details.addItem("Phone", txtPhone);
        details.addItem("Fax", txtFax);
        details.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(details, BorderLayout.CENTER);

        JPanel footer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton butSave = new JButton("Save");
        butSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateContact();
            }
        });
        JButton butCancel = new JButton("Cancel");
        butCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doClose(RET_CANCEL);
            }
        });
        footer.add(butSave);
        footer.add(butCancel);
        getContentPane().add(footer, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Copies the contact into the fields; null values leave a field empty.
     */
    private void displayContact()
    {
        txtName.setText(thisContact.getNam() == null ? "" : thisContact.getNam().trim());
        txtEmail.setText(thisContact.getEmail() == null ? "" : thisContact.getEmail().trim());
        txtPhone.setText(thisContact.getPhone() == null ? "" : thisContact.getPhone().trim());
        txtFax.setText(thisContact.getFax() == null ? "" : thisContact.getFax().trim());
    }

    /**
     * Only the name is required. The values are trimmed and stored as empty strings, never null.
     */
    private void updateContact()
    {
        if (txtName.getText().trim().length() == 0)
        {
            JOptionPane.showMessageDialog(this, "The Name Field must be filled");
            txtName.requestFocus();
            return;
        }
        thisContact.setNam(txtName.getText().trim());
        thisContact.setEmail(txtEmail.getText().trim());
        thisContact.setPhone(txtPhone.getText().trim());
        thisContact.setFax(txtFax.getText().trim());
        doClose(RET_OK);
    }

    /**
     * @return RET_OK only when Save passed validation
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }

    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
}
