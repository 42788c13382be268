/*
 * Shows a modal login dialog that collects an operator ID, password and depot, checks the ID and
 * password through Operator.findbyPassword and, on success, writes the depot, the operator and an
 * engineer serial into static fields of SystemInfo and WorkshopGlobals. The constructor builds the
 * form, creates the depot map and then loads depots, in that order, because the loader writes into
 * both the combo box and the map. OK, or Enter in the password field, runs setOK, which validates
 * the inputs, calls Login and closes with RET_OK only when that check passes. Callers read the
 * outcome from getReturnStatus once the dialog has closed.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.Engineer;
import ie.galrirel.workshop.WorkshopGlobals;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A Login Sequence for Workshop
 */
public class Login extends javax.swing.JDialog 
{
	/**
	 * Values returned by getReturnStatus. returnStatus starts at RET_CANCEL and only a successful
	 * setOK changes it, so Cancel and the window's close box both leave RET_CANCEL.
	 */
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	/**
	 * Maps each depot description shown in cboDepot to its depot code as an Integer, with the
	 * placeholder entry mapped to -1. setOK looks up the selected text here.
	 */
	private HashMap mhm_Depot;
	
	/** Creates new form Login */
	public Login(java.awt.Frame parent, boolean modal) 
	{
		super(parent, modal);
		// loadDepot needs cboDepot from initComponents and mhm_Depot from setDefaults, so both
		// calls must come first.
		initComponents();
		setDefaults();
		// Making OK the default button lets Enter in the form trigger it.
		pnlDetails.getRootPane().setDefaultButton( cmdOK );
		try 
		{
			loadDepot();
		}
		catch (SQLException e) 
		{
			// A failure loading depots is fatal. Error code -244 gets a fixed message, any other
			// code is shown as "code,message", and then the JVM exits, so the constructor never
			// returns.
			Integer I = new Integer( e.getErrorCode() );
			if (I.intValue() == -244 )
				JOptionPane.showMessageDialog( this, "Cannot access the depot table");
			else
				JOptionPane.showMessageDialog( this, I.toString() + "," + e.getMessage() );
			System.exit(0);
		}
	}
	private void setDefaults()
	{
		mhm_Depot = new HashMap();
	}
	public int getReturnStatus() 
	{
		return returnStatus;
	}
	/**
	 * Records the outcome before hiding, so getReturnStatus is correct once a modal setVisible
	 * returns.
	 */
	private void doClose(int retStatus) 
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	/**
	 * Builds the form. Labels sit in column 0 and inputs in column 1, with rows for depot (0),
	 * operator ID (1) and password (2). OK and Cancel go side by side in a panel below, and pack
	 * sizes the dialog from the preferred sizes.
	 */
	private void initComponents()
	{
		pnlDetails = new JPanel();
		txtOperatorID = new JTextField();
		lblOperator = new JLabel();
		lblPassword = new JLabel();
		txtPassword = new JPasswordField();
		lblDepot = new JLabel();
		cboDepot = new JComboBox();
		pnlControls = new JPanel();
		cmdCancel = new JButton();
		cmdOK = new JButton();
		getContentPane().setLayout(new GridBagLayout() );
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Workshop -- Login");
		setResizable(false);
		// The close box goes to closeDialog rather than doClose.
		addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});
		pnlDetails.setLayout(new GridBagLayout() );
		txtOperatorID.setMinimumSize(new Dimension(80, 21));
		txtOperatorID.setPreferredSize(new Dimension(80, 21));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(txtOperatorID, gridBagConstraints1);
		
		lblOperator.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblOperator.setText("Operator ID :");
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 1;
		gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(lblOperator, gridBagConstraints21);
		
		lblPassword.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblPassword.setText("Password :");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(lblPassword, gridBagConstraints2);
		
		txtPassword.setMinimumSize(new Dimension(80, 23));
		txtPassword.setPreferredSize(new Dimension(80, 23));
		txtPassword.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent evt) 
			{
				txtPasswordKeyPressed(evt);
			}
		});
		
		
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(txtPassword, gridBagConstraints3);
		
		lblDepot.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblDepot.setText("Select Depot :");
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(lblDepot, gridBagConstraints11);
		
		cboDepot.setFont(new Font("Dialog", Font.PLAIN, 12));
		cboDepot.setMinimumSize(new Dimension(180, 20));
		cboDepot.setPreferredSize(new Dimension(180, 20));
		GridBagConstraints gridBagConstraints3A = new GridBagConstraints();
		gridBagConstraints3A.gridx = 1;
		gridBagConstraints3A.gridy = 0;
		gridBagConstraints3A.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3A.anchor = GridBagConstraints.NORTHWEST;
		pnlDetails.add(cboDepot, gridBagConstraints3A);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(20, 20, 4, 20);
		getContentPane().add(pnlDetails, gridBagConstraints);
		
		pnlControls.setLayout(new GridBagLayout() );
		cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png" )) );
		cmdCancel.setText("Cancel");
		cmdCancel.setMaximumSize(new Dimension(100, 22));
		cmdCancel.setMinimumSize(new Dimension(100, 22));
		cmdCancel.setPreferredSize(new Dimension(100, 22));
		cmdCancel.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				cmdCancelActionPerformed(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 1;
		gridBagConstraints22.gridy = 1;
		gridBagConstraints22.ipadx = 1;
		gridBagConstraints22.anchor = GridBagConstraints.WEST;
		gridBagConstraints22.insets = new Insets(8, 8, 8, 8);
		pnlControls.add(cmdCancel, gridBagConstraints22);
		
		cmdOK.setFont(new Font("Dialog", Font.PLAIN, 12));
		cmdOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png" )) );
		cmdOK.setText("OK");
		cmdOK.setMaximumSize(new Dimension(100, 22));
		cmdOK.setMinimumSize(new Dimension(100, 22));
		cmdOK.setPreferredSize(new Dimension(100, 22));
		cmdOK.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) 
			{
				cmdOKActionPerformed(evt);
			}
		});
		
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.ipadx = 1;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(8, 8, 8, 8);
		pnlControls.add(cmdOK, gridBagConstraints4);
		
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.insets = new Insets(0, 0, 4, 0);
		getContentPane().add(pnlControls, gridBagConstraints5);
		
		pack();
	}

	private void txtPasswordKeyPressed(KeyEvent evt) 
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER )
			setOK();
	}
	private void cmdCancelActionPerformed(ActionEvent evt) 
	{
		doClose(RET_CANCEL);
	}
	private void cmdOKActionPerformed(ActionEvent evt) 
	{
		setOK();
	}
	/**
	 * Disposes without setting returnStatus, so it keeps RET_CANCEL.
	 */
	private void closeDialog(WindowEvent evt) 
	{
		setVisible(false);
		dispose();
	}
	/**
	 * The checks run in order, and each failure shows a message and returns with the dialog still
	 * open: a blank trimmed operator ID, then an empty password, then a depot entry mapped to -1,
	 * which is the placeholder. Only after all three pass are the credentials checked.
	 */
	private void setOK()
	{
		StringBuffer SB = new StringBuffer(txtOperatorID.getText().trim() );
		if ( SB.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please Enter OperatorID.");
			return;
		}
		if ( txtPassword.getPassword().length == 0 )
		{
			JOptionPane.showMessageDialog(this, "Please Enter The Password.");
			return;
		}
		// With a single depot there is no placeholder, so that depot is already selected and
		// passes this check.
		String S = cboDepot.getSelectedItem().toString().trim();
		Integer I = new Integer(mhm_Depot.get(S).toString());
		if ( I.intValue() == -1 )
		{
			JOptionPane.showMessageDialog(this, "Please select the depot you are logging on to." );
			return;
		}
		boolean B = Login();
		if ( B == false )
			JOptionPane.showMessageDialog(this, "OperatorID/Password combination failed.");
		else
		{
			// The ID parse below cannot fail, because Login has already returned false for any
			// trimmed ID that is not a number.
			SystemInfo.DEPOT_DESCRIPTION = cboDepot.getSelectedItem().toString().trim();
			SystemInfo.DEPOT_LOGGED_IN = new Integer(mhm_Depot.get(cboDepot.getSelectedItem().toString().trim()).toString() );
			Integer Operator = new Integer(SB.toString() );
			SystemInfo.OPERATOR_LOGGED_IN = Operator;
			
			// load up the user as an engineer too --
			HashMap pkValues = new HashMap();
			pkValues.put("operatorid", Operator);
			try
			{
				Engineer Eng = new Engineer(pkValues);
				// The engineer's nsuk column becomes WorkshopGlobals.ENGINEER_SERIAL.
				WorkshopGlobals.ENGINEER_SERIAL = Eng.getInt("nsuk");
			}
			catch ( DCException e )
			{
				// If no engineer loads, only a warning is shown. ENGINEER_SERIAL stays unchanged
				// and the login still closes with RET_OK.
				System.out.println( e.getOriginalDescription() );
				JOptionPane.showMessageDialog( this, 
						"Operator is NOT set up as an Engineer.\n\nPlease do so Now and then re-login.", "", JOptionPane.WARNING_MESSAGE);
			}
			
			S = null;
			doClose(RET_OK);
		}
	}
	/**
	 * Fills cboDepot and mhm_Depot from all depots ordered by description. With exactly one depot,
	 * that depot is added alone and so is preselected. With two or more, a placeholder mapped to
	 * -1 comes first, e.g. depots North (3) and South (7) give the map {placeholder: -1, North: 3,
	 * South: 7}. With no depots the combo stays empty. Depots that share a description share one
	 * map key, so the later depot's code replaces the earlier one.
	 */
	private void loadDepot() throws SQLException
	{
		String SQ = "";
		String Query = "Select * from depot order by descr";
		try
		{
			List l = Depot.LoadList(Query);
			if (l.size() == 1)
			{
				Depot d = new Depot();
				d = (Depot)l.get(0);
				cboDepot.addItem(d.getDescr() );
				Integer I = new Integer(d.getCod() );
				mhm_Depot.put(d.getDescr(), I );
			}
			else if ( l.size() > 1 )
			{
				SQ = "- Select Depot -";
				cboDepot.addItem(SQ);
				Integer I = new Integer(-1 );
				mhm_Depot.put(SQ, I );
				for ( int i = 0; i < l.size(); i++) 
				{
					Depot ThisDepot = new Depot();
					ThisDepot = (Depot)l.get(i);
					cboDepot.addItem(ThisDepot.getDescr() );
					Integer K = new Integer(ThisDepot.getCod());
					mhm_Depot.put(ThisDepot.getDescr(), K );
				}
			}
		}
		catch (SQLException e)    
		{
			throw e;
		}		
	}
	/**
	 * Returns true when findbyPassword completes without throwing for the numeric ID and password.
	 * It returns false when the lookup throws JDataNotFoundException or when the ID is not an
	 * integer, e.g. "12a" throws NumberFormatException. Any other runtime exception reaches setOK.
	 */
	private boolean Login()
	{
		HashMap pkValues = new HashMap();
		char[] C = txtPassword.getPassword();
		String S = "";
		for (int i = 0; i < C.length; i++ )
			S += C[i];
		pkValues.put("cod", txtOperatorID.getText().trim() );
		pkValues.put("pswd", S );
		try
		{
			Operator Op = Operator.findbyPassword(new Integer(txtOperatorID.getText().trim() ), S );
			return true;
		}
		catch( JDataNotFoundException e )
		{
			return false;
		}
		catch( NumberFormatException e )
		{
			return false;
		}
	}
	/**
	 * Runs the dialog on its own under a new frame that is never shown.
	 */
	public static void main(String args[]) 
	{
		Login dialog = new Login(new JFrame(), true);
		dialog.show();
	}
	private JPanel pnlDetails;
	private JTextField txtOperatorID;
	private JLabel lblOperator;
	private JLabel lblPassword;
	private JPasswordField txtPassword;
	private JLabel lblDepot;
	private JComboBox cboDepot;
	private JPanel pnlControls;
	private JButton cmdOK;
	private JButton cmdCancel;
}
