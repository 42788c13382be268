/*
 * Modal dialog that checks an operator's password and exposes the operator it matched. Built
 * without an operator, OK looks the operator up by the password alone. Built with one, the name
 * field is fixed to that operator's username, and OK compares the typed password with the stored
 * one. doClose records RET_OK or RET_CANCEL for getReturnStatus, and getOperator returns the
 * operator that was found or given.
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

/**
 *	The dialog to enter an Operator's password
 */

public class DlgOperatorPassword extends JDialog{
	
                                        
    /**
     * Values stored in returnStatus. Closing the window leaves it at RET_CANCEL, because
     * closeDialog does not change it.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
	private int returnStatus = RET_CANCEL;
	private boolean returnOK = false;
    
    /**
     * Set up front by the Operator constructor. In the no-argument case it stays null until a
     * password matches.
     */
    private Operator thisOperator = null;
    
    /**
     * Hides or shows the name field and its label together.
     */
    public void setNameVisible(boolean v){
        this.txtName.setVisible(v);
        this.lblName.setVisible(v);
    }
    
    /**
     * Returns the text of the name field instead of the component name that Component.getName
     * normally gives.
     */
    @Override
    public String getName(){
        return this.txtName.getText();
    }
    
    public Operator getOperator(){
        return this.thisOperator;
    }
	
    
	/**
	 *  Constructor for the DlgOperatorPassword object
	 *
	 */
	public DlgOperatorPassword() {
                    
		super(Helper.getMasterFrame(), true);
		initComponents();
		getRootPane().setDefaultButton(btnOK);
        setLocationRelativeTo(Helper.getMasterFrame());
        // The name field stays editable in this form. The Operator constructor then disables it.
        this.txtName.setEnabled(true);
	}
    
    public DlgOperatorPassword(Operator aOperator){
        // Runs the no-argument setup first, then fixes the name to the operator's username, locks
        // the field and packs again.
        this();
        this.thisOperator = aOperator;
        this.txtName.setText(this.thisOperator.getUsername());
        this.txtName.setEnabled(false);
        pack();
    }
    
    public int getReturnStatus() {
		return returnStatus;
	}
    
	/**
	 *  Dispose the dialog
	 *
	 */
	private void doClose(int retStatus) {
		// The status is set before dispose, so a caller returning from the modal dialog reads the
		// final value.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

    
    /**
     * Sets the text of the label in the top row, above the name field.
     */
    public void setMessage(String message){
         this.message.setText(message);
    }
             
	// Variables declaration
	private JButton btnCancel;
	private JButton btnOK;
	private ButtonGroup bgrpContactType;
    private JLabel lblName;
	private JLabel lblPassword;
	private JPanel panelButtons;
	private JTextField txtName;
	private JPasswordField txtPassword;
    private JLabel message;
	// End of variables declaration                   
    
	/**
	 *  This method is called from within the constructor to initialize the form.
	 */
	
	private void initComponents(){
		// Rows of the content pane are message (0), name (1), password (2) and buttons (3). The
		// buttons sit in panelButtons, which keeps its default FlowLayout.
		bgrpContactType = new ButtonGroup();
        lblName = new JLabel();
		txtName = new JTextField();
		lblPassword = new JLabel();
		txtPassword = new JPasswordField();
		panelButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		message = new javax.swing.JLabel();
		
		getContentPane().setLayout(new GridBagLayout());
		
                setTitle("Operator Password");
		setResizable(false);
		// Closing from the title bar goes through closeDialog, which disposes the dialog without
		// touching returnStatus.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		
        lblName.setFont(new Font("Dialog", 0, 11));
        lblName.setText("Name");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(18, 10, 0, 0);
        getContentPane().add(lblName, gridBagConstraints);
        
		txtName.setFont(new Font("Dialog", 0, 11));
		txtName.setMinimumSize(new Dimension(220, 20));
		txtName.setPreferredSize(new Dimension(220, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(18, 5, 0, 10);
		getContentPane().add(txtName, gridBagConstraints);
		
        lblPassword.setFont(new Font("Dialog", 0, 11));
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
                
        btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btnOKActionPerformed(evt);
                    }
		});
		
		panelButtons.add(btnOK);

		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        btnCancelActionPerformed(evt);
                    }
		});
		
		panelButtons.add(btnCancel);
		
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
    
    
	private void btnCancelActionPerformed(ActionEvent evt) {
		doClose(RET_CANCEL);
	}
	
	private void btnOKActionPerformed(ActionEvent evt) {
        
        // Without a given operator, the typed password alone identifies one. passwordExists guards
        // findByPassword, and a miss keeps the dialog open. The password is not trimmed on this
        // path, unlike the comparison below.
        if (this.thisOperator == null){
            // get operator by password
            
            String password = new String(this.txtPassword.getPassword());
            
            if (Operator.passwordExists(password)){
                
                this.thisOperator = Operator.findByPassword(password);
                doClose(RET_OK);
                return;
                
            }
            else{
                
                Helper.msgBoxE(this,"Pasword does not exist!","Invalid password!");
                return;
                
            }
            
        }
        
        
		// get operator by username
        if (this.thisOperator == null){
			this.thisOperator = Operator.findbyUsername(this.txtName.getText().trim());
        }
        
		
		// The typed password is trimmed before comparing, so "abc " matches a stored "abc". A
		// mismatch keeps the dialog open and returns focus to the password field.
		String pw = new String(this.txtPassword.getPassword()).trim();

		if(pw.equals(this.thisOperator.getPswd())){
			doClose(RET_OK);
		}
		else{
			Helper.msgBoxE(this, "Incorrect Password", "");
			this.txtPassword.requestFocus();
		}
		
	}
	
	/**
	 * Window-close handler. It hides and disposes the dialog like doClose but leaves returnStatus
	 * as it was.
	 */
	private void closeDialog(WindowEvent evt) {
		setVisible(false);
		dispose();
	}   
}
