/*
 * Shows a fixed-size form that creates a new supplier from a code, a name and four address lines.
 * OK (handleOK) cleans up and checks the code and name and makes sure the code is not already
 * used. It then builds and saves the Supplier, keeps it in the supplier field and closes the
 * dialog. Details runs the same handleOK and, when a supplier comes back, opens the supplier view
 * frame on it. After the dialog closes, the caller reads the result through getSupplier, which is
 * null unless a save succeeded.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class dlgNewSupplier extends DCSDialog
{
	/**
	 * Stays null until a save succeeds, and is set back to null if the save throws.
	 */
	private Supplier supplier = null;

    public dlgNewSupplier()
    {
        initComponents();
        // Size setter from DCSDialog taking a width and a height, applied after pack has laid the
        // form out.
        setPreferredSize(340, 260);
    }

    private void initComponents()
    {
        lblC = new JLabel();
        txtCode = new JTextField();
        lblN = new JLabel();
        txtName = new JTextField();
        lblA1 = new JLabel();
        txtAddress1 = new JTextField();
        txtAddress2 = new JTextField();
        txtAddress3 = new JTextField();
        txtAddress4 = new JTextField();
        panelButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        btnDetails = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New Supplier Editor");
        // Not resizable because every field and button has fixed 20-pixel-high sizes.
        setResizable(false);
        lblC.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblC.setText("Code");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 5);
        getContentPane().add(lblC, gridBagConstraints1);

        txtCode.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtCode.setMaximumSize(new Dimension(80,20));
        txtCode.setMinimumSize(new Dimension(80,20));
        txtCode.setPreferredSize(new Dimension(80,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 0);
        // No gridx or gridy is set, so both default to RELATIVE and the code field sits just right
        // of the Code label in row 0.
        getContentPane().add(txtCode, gridBagConstraints1);

        lblN.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblN.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 5);
        getContentPane().add(lblN, gridBagConstraints1);

        txtName.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtName.setMaximumSize(new Dimension(200,20));
        txtName.setMinimumSize(new Dimension(200,20));
        txtName.setPreferredSize(new Dimension(200,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 4);
        getContentPane().add(txtName, gridBagConstraints1);

        lblA1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblA1.setText("Address");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 5);
        getContentPane().add(lblA1, gridBagConstraints1);

        txtAddress1.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAddress1.setMaximumSize(new Dimension(200,20));
        txtAddress1.setMinimumSize(new Dimension(200,20));
        txtAddress1.setPreferredSize(new Dimension(200,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 4);
        getContentPane().add(txtAddress1, gridBagConstraints1);

        txtAddress2.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAddress2.setMaximumSize(new Dimension(200,20));
        txtAddress2.setMinimumSize(new Dimension(200,20));
        txtAddress2.setPreferredSize(new Dimension(200,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 4);
        getContentPane().add(txtAddress2, gridBagConstraints1);

        txtAddress3.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAddress3.setMaximumSize(new Dimension(200,20));
        txtAddress3.setMinimumSize(new Dimension(200,20));
        txtAddress3.setPreferredSize(new Dimension(200,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 4);
        getContentPane().add(txtAddress3, gridBagConstraints1);

        txtAddress4.setFont(new Font("Dialog", Font.PLAIN, 11));
        txtAddress4.setMaximumSize(new Dimension(200,20));
        txtAddress4.setMinimumSize(new Dimension(200,20));
        txtAddress4.setPreferredSize(new Dimension(200,20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 0, 1, 4);
        getContentPane().add(txtAddress4, gridBagConstraints1);

        // Buttons are placed by gridx, not by the order they are added: Details 0, OK 1, Cancel 2.
        panelButtons.setLayout(new GridBagLayout());

        btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new Dimension(80,20));
        btnOK.setMinimumSize(new Dimension(80,20));
        btnOK.setPreferredSize(new Dimension(80,20));
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 4);
        panelButtons.add(btnOK, gridBagConstraints2);

        btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new Dimension(90,20));
        btnCancel.setMinimumSize(new Dimension(90,20));
        btnCancel.setPreferredSize(new Dimension(90,20));
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }

        });
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 0, 0, 4);
        panelButtons.add(btnCancel, gridBagConstraints2);

        btnDetails.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnDetails.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/details.png")));
        btnDetails.setText("Details");
        btnDetails.setMaximumSize(new Dimension(85,20));
        btnDetails.setMinimumSize(new Dimension(85,20));
        btnDetails.setPreferredSize(new Dimension(85,20));
        btnDetails.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnDetailsActionPerformed(evt);
            }
        });
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 4, 0, 0);
        panelButtons.add(btnDetails, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        // Spans both columns, so the button row sits under the labels and the fields together.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(panelButtons, gridBagConstraints1);

        pack();
    }

    private void btnDetailsActionPerformed(ActionEvent evt)
    {
		handleDetails();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
		handleCancel();
    }

    private void btnOKActionPerformed(ActionEvent evt)
    {
		handleOK();
    }

    /**
     * Returns the saved supplier, or null when a check fails. On null the dialog stays open and
     * focus moves to the field at fault. The return value is used only by handleDetails. The OK
     * button ignores it.
     */
    private Supplier handleOK()
    {
    	// Trimmed and upper-cased, then written back so the user sees the form that is checked and
    	// stored. For example, " ab12cd " becomes "AB12CD", length 6, and passes, while "abc"
    	// becomes "ABC", length 3, and is refused.
    	String code = txtCode.getText().trim().toUpperCase();
    	txtCode.setText(code);
		if (code.length() != 6)
		{
			Helper.msgBoxE(this, "Supplier codes must be 6 characters", "Supplier Code Invalid");
			txtCode.requestFocus();
			return null;
		}
    	// A name made only of spaces trims to length 0 and is refused.
    	String name = txtName.getText().trim();
		if (name.length() == 0)
		{
			Helper.msgBoxE(this, "Supplier Name must be entered", "Supplier Name Invalid");
			txtName.requestFocus();
			return null;
		}
		// findbyPK returning normally means the code already exists. Only JDataNotFoundException,
		// swallowed here, lets the method go on to create the supplier.
		try
		{
			Supplier.findbyPK(code);
			Helper.msgBoxE(this, "Supplier code is already in use", "Supplier Code Invalid");
			txtCode.requestFocus();
			return null;
		}
		catch (JDataNotFoundException e)
		{
		}
		// valid code - save new Supplier
		supplier = new Supplier();
		// The address lines are trimmed but optional, so blank addresses are saved as empty
		// strings.
		supplier.setCod(code);
		supplier.setNam(name);
		supplier.setAddr1(txtAddress1.getText().trim());
		supplier.setAddr2(txtAddress2.getText().trim());
		supplier.setAddr3(txtAddress3.getText().trim());
		supplier.setAddr4(txtAddress4.getText().trim());
		try
		{
			supplier.save();
		}
		catch (JDataUserException e1)
		{
			// The field is cleared before rethrowing, so getSupplier never reports a supplier
			// whose save failed. The unchecked exception leaves the dialog open.
			supplier = null;
			throw new JDataRuntimeException("Cannot create this supplier", e1);
		}
		// Disposed only after a successful save, so a closed dialog with a non-null supplier
		// always means a supplier was stored.
		dispose();
		return supplier;
    }
    
    private void handleCancel()
    {
    	dispose();
    }
    
    /**
     * Called after this dialog has been closed.
     * If a supplier has been created it will be returned here
     * else null.
     * @return Supplier the new supplier created (or null if no supplier created)
     */
    public Supplier getSupplier()
    {
    	// Read after the dialog has closed. Cancel, the window close button or a failed check all
    	// leave it null.
    	return supplier;
    }
    
    
    private void handleDetails()
    {
    	// Uses handleOK for the checks and the save, which also disposes the dialog, so the view
    	// frame opens on a supplier that is already stored.
    	Supplier s = handleOK();
    	if (s != null)
    	{
    		ifrmSupplierView ifrm = ifrmSupplierView.newIFrame(s);
    		ifrm.showMe(true);
    	}
    }

    private JButton btnCancel;
    private JButton btnDetails;
    private JButton btnOK;
    private JLabel lblA1;
    private JLabel lblC;
    private JLabel lblN;
    private JPanel panelButtons;
    private JTextField txtAddress1;
    private JTextField txtAddress2;
    private JTextField txtAddress3;
    private JTextField txtAddress4;
    private JTextField txtCode;
    private JTextField txtName;

}
