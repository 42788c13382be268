/*
 * Asks for an operator's password in a modal dialog owned by the master frame. With no operator
 * given, the password alone identifies the operator: OK looks it up and, when it exists, stores
 * the match so getOperator returns it. With an operator given, its username is shown read-only and
 * OK compares the trimmed entry with that operator's stored password. A match closes with RET_OK,
 * a miss shows an error and keeps the dialog open, and Cancel closes with RET_CANCEL.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class DlgOperatorPassword extends JDialog
{
		
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	
// the return status of this dialog - one of RET_OK or RET_CANCEL
	private int returnStatus = RET_CANCEL;
	private boolean returnOK = false;
	
	/**
	 * Null until a password lookup succeeds when no operator was passed in; otherwise the operator
	 * whose password is checked.
	 */
	private Operator thisOperator = null;
	
	private ButtonGroup bgrpContactType;
	private JButton btnCancel;
	private JButton btnOK;
	private JLabel lblName;
	private JLabel lblPassword;
	private JLabel message;
	private JPanel panelButtons;
	private JTextField txtName;
	private JPasswordField txtPassword;
	/**
	 * Modal, owned by and centred on the master frame; Enter presses OK through the default
	 * button.
	 */
	public DlgOperatorPassword()
	{
		
		super(Helper.getMasterFrame(), true);
		
		initComponents();
		getRootPane().setDefaultButton(btnOK);
		setLocationRelativeTo(Helper.getMasterFrame());
		txtName.setEnabled(true);
	}

	/**
	 * Hides the name label and field together, leaving grid row 1 empty.
	 */
	public void setNameVisible(boolean visible){
		txtName.setVisible(visible);
		lblName.setVisible(visible);
	}
	
	/**
	 * Overrides Component.getName to return the name field's text instead of the component name.
	 */
	public String getName(){
		return txtName.getText();
	}
	
	/** 
	 * Get the operator; when none was given, it is only set after a successful password check.
	*/ 
	public Operator getOperator(){
		return thisOperator;
	}
	
	/**
	 * aOperator must be non-null, since its username fills the name field, which is then disabled
	 * so the name cannot be changed.
	 */
	public DlgOperatorPassword(Operator aOperator)
	{
		this();
		thisOperator = aOperator;
		
		txtName.setText(thisOperator.getUsername());
		txtName.setEnabled(false);
		
		
    }
    
	public int getReturnStatus()
	{
        return returnStatus;
    }
	
	/**
	 * Status is stored before hiding so getReturnStatus reports it after the dialog closes.
	 */
	private void doClose(int retStatus)
	{
        returnStatus = retStatus;
        
        setVisible(false);
        dispose();
    }
	
	/**
	 * The message label spans both columns in the top grid row.
	 */
	public void setMessage(String message){
		this.message.setText(message);
	}
	
	/**
	 * Grid rows are 0 for the message, 1 for the name, 2 for the password and 3 for the buttons
	 * panel across both columns; pack sizes the dialog from the fixed 220 and 100 pixel field
	 * widths.
	 */
	private void initComponents()
	{

		bgrpContactType = new ButtonGroup();
		lblName = new JLabel();
		txtName = new JTextField();
		lblPassword = new JLabel();
		txtPassword = new JPasswordField();
		panelButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		message = new JLabel();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("Operator Password");
		setResizable(false);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblName.setText("Name");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(18, 10, 0, 0);
		getContentPane().add(lblName, gridBagConstraints);

		txtName.setFont(new Font("Dialog", Font.PLAIN, 11));
		txtName.setMinimumSize(new Dimension(220, 20));
		txtName.setPreferredSize(new Dimension(220, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(18, 5, 0, 10);
		getContentPane().add(txtName, gridBagConstraints);

		lblPassword.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblPassword.setText("Password");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 10, 0, 0);
		getContentPane().add(lblPassword, gridBagConstraints);

		txtPassword.setMaximumSize(new Dimension(100, 20));
		txtPassword.setMinimumSize(new Dimension(100, 20));
		txtPassword.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 5, 0, 10);
		getContentPane().add(txtPassword, gridBagConstraints);

		panelButtons.setLayout(new GridBagLayout());

		// Icons are loaded from the classpath; getResource returns null when the image is not
		// there.
		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMaximumSize(new Dimension(100, 20));
		btnOK.setMinimumSize(new Dimension(100, 20));
		btnOK.setPreferredSize(new Dimension(100, 20));
		btnOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOKActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		panelButtons.add(btnOK, gridBagConstraints);

		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.setMaximumSize(new Dimension(100, 20));
		btnCancel.setMinimumSize(new Dimension(100, 20));
		btnCancel.setPreferredSize(new Dimension(100, 20));
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		panelButtons.add(btnCancel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		getContentPane().add(panelButtons, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(message, gridBagConstraints);

		pack();
	}

	private void btnCancelActionPerformed(ActionEvent evt)
	{
		doClose(RET_CANCEL);
	}

	private void btnOKActionPerformed(ActionEvent evt)
	{
		// With no operator, the password alone picks the operator: passwordExists is checked
		// before findByPassword, and the entry is not trimmed on this path.
		if(thisOperator == null){
			String password = new String(txtPassword.getPassword());
			if (Operator.passwordExists(password)){
				thisOperator = Operator.findByPassword(password);
				doClose(RET_OK);
			}else{
				Helper.msgBoxE(this, "Pasword does not exist!", "Invalid password!");
			}
		}else{
		
			if(thisOperator == null)
			{
				// get the operator from the name entered
				thisOperator = Operator.findbyUsername(txtName.getText().trim());
			}
						
			// On this path the entry is trimmed and compared exactly with the stored password, so
			// " abc " matches abc but "ABC" does not, and a null stored password never matches.
			String pw = (new String(txtPassword.getPassword())).trim();
			if (pw.equals(thisOperator.getPswd()))
				doClose(RET_OK);
			else
			{
				Helper.msgBoxE(this, "Incorrect Password", "");
				txtPassword.requestFocus();
			}
		}
	}

	/**
	 * Hides and disposes without touching returnStatus, so a closed window reads as RET_CANCEL
	 * unless OK already succeeded.
	 */
	private void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}

}
