/*
 * Collects a database choice, a database username and password, and a numeric operator ID, then
 * logs in when OK is pressed. handleOK commits the operator field and calls handleUsername, which
 * connects, loads the operator, may ask for an operator password in a second dialog, and records
 * the operator in SystemInfo. Last-used values live in a static Properties object loaded once from
 * operator.properties in the user's home directory and rewritten after each successful login. That
 * login also restores the saved depot and clears the file cache when the database revision
 * changes. Only a completed login sets ok() to true before the dialog disposes itself.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperFiles;
import ie.galrirel.JData.JDataLoginException;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSSQLVersion;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class DlgLogin extends JDialog
{
	/**
	 * Keys in operator.properties. This class writes all of them except the depot key, which it
	 * only reads.
	 */
	private static final String PROP_LAST_USR = "lastUsername";
	private static final String PROP_LAST_OP = "lastOperator";
	private static final String PROP_LAST_DB = "lastdatabase";
	private static final String PROP_LAST_DEPOT = "lastDepot";
	private static final String PROP_LAST_DB_REVISION = "lastDBRevision";

	/** User home directory */ 
	public static final String _USER_HOME = System.getProperty("user.home");
	/** File Separator */
	public static final String _SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * Controls whether the operator password row is visible; it is still false when init runs, so
	 * that row starts hidden.
	 */
	private boolean needOperatorPass = false;
	/**
	 * Creates new form DlgLogin
	 */
	public DlgLogin()
	{
		// Runs init with no section, so every database section is offered. The environment values
		// are applied after init, so when both are set they replace the remembered operator ID and
		// fill the password; if either one is missing, neither is used.
		super(Helper.getMasterFrame(), true);
		initComponents();
		init(null);
		
		
		String op = System.getenv("JPOINT_OPERATOR");
		String pass = System.getenv("JPOINT_PASSWORD");
		
		if (op != null && pass != null)
		{
			// If environment variables are set - then pre-fill the 
			// login dialog.
			ftxtOperator.setText(op);
			pass1.setText(pass);
		}
		
	}
	
	public DlgLogin(String section)
	{
		// Fixes the combo to the single given section. The remembered database is then neither
		// selected nor overwritten, because handleUsername stores it only when the list has more
		// than one entry.
		super(Helper.getMasterFrame(), true);
		initComponents();
		init(section);
	}
	
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        lblBanner = new javax.swing.JLabel();
        panelUP = new javax.swing.JPanel();
        lblOperator = new javax.swing.JLabel();
        ftxtUsername = new FocusFormattedTextField();
        jLabel2 = new javax.swing.JLabel();
        pass1 = new javax.swing.JPasswordField();
        jLabel3 = new javax.swing.JLabel();
        cboDatabase = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        lblUsername = new javax.swing.JLabel();
        // Built with the shared number format, so after commitEdit getValue yields the Number that
        // handleUsername reads as the operator ID.
        ftxtOperator = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatNumber());
        lblOperatorPass = new javax.swing.JLabel();
        operatorPass = new javax.swing.JPasswordField();
        panelButtons = new javax.swing.JPanel();
        btnOK = new javax.swing.JButton();
        btnCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Login");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        lblBanner.setFont(new java.awt.Font("MS Sans Serif", 1, 18));
        lblBanner.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblBanner.setText("JPoint Software");
        lblBanner.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(lblBanner, gridBagConstraints);

        panelUP.setLayout(new java.awt.GridBagLayout());

        lblOperator.setText("Operator");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 4, 2);
        panelUP.add(lblOperator, gridBagConstraints);

        ftxtUsername.setMaximumSize(new java.awt.Dimension(80, 20));
        ftxtUsername.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxtUsername.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 4, 10);
        panelUP.add(ftxtUsername, gridBagConstraints);

        jLabel2.setText("Password");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 4, 2);
        panelUP.add(jLabel2, gridBagConstraints);

        pass1.setMaximumSize(new java.awt.Dimension(100, 20));
        pass1.setMinimumSize(new java.awt.Dimension(100, 20));
        pass1.setPreferredSize(new java.awt.Dimension(100, 20));
        pass1.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(java.awt.event.FocusEvent evt)
            {
                pass1FocusLost(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 4, 10);
        panelUP.add(pass1, gridBagConstraints);

        jLabel3.setText("Please enter your Operator ID and password");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 5);
        panelUP.add(jLabel3, gridBagConstraints);

        cboDatabase.setMaximumSize(new java.awt.Dimension(200, 20));
        cboDatabase.setMinimumSize(new java.awt.Dimension(40, 20));
        cboDatabase.setPreferredSize(new java.awt.Dimension(180, 20));
        cboDatabase.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cboDatabaseActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 4, 0);
        panelUP.add(cboDatabase, gridBagConstraints);

        jLabel4.setText("Database");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 4, 2);
        panelUP.add(jLabel4, gridBagConstraints);

        lblUsername.setText("Username");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 4, 2);
        panelUP.add(lblUsername, gridBagConstraints);

        ftxtOperator.setMaximumSize(new java.awt.Dimension(80, 20));
        ftxtOperator.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxtOperator.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 4, 10);
        panelUP.add(ftxtOperator, gridBagConstraints);

        lblOperatorPass.setText("Operator Password");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 0);
        panelUP.add(lblOperatorPass, gridBagConstraints);

        operatorPass.setMaximumSize(new java.awt.Dimension(100, 20));
        operatorPass.setMinimumSize(new java.awt.Dimension(100, 20));
        operatorPass.setPreferredSize(new java.awt.Dimension(100, 20));
        operatorPass.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                operatorPassActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 10, 10);
        panelUP.add(operatorPass, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        getContentPane().add(panelUP, gridBagConstraints);

        panelButtons.setLayout(new java.awt.GridBagLayout());

        btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.setMaximumSize(new java.awt.Dimension(100, 20));
        btnOK.setMinimumSize(new java.awt.Dimension(100, 20));
        btnOK.setPreferredSize(new java.awt.Dimension(85, 25));
        btnOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        panelButtons.add(btnOK, gridBagConstraints);

        btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.setMaximumSize(new java.awt.Dimension(100, 20));
        btnCancel.setMinimumSize(new java.awt.Dimension(100, 20));
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        panelButtons.add(btnCancel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 10, 10, 10);
        getContentPane().add(panelButtons, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
    {//GEN-HEADEREND:event_btnOKActionPerformed
    	handleOK();
    }//GEN-LAST:event_btnOKActionPerformed

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
    {//GEN-HEADEREND:event_btnCancelActionPerformed
		handleCancel();		
    }//GEN-LAST:event_btnCancelActionPerformed

    private void operatorPassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_operatorPassActionPerformed
    {//GEN-HEADEREND:event_operatorPassActionPerformed
    }//GEN-LAST:event_operatorPassActionPerformed

    private void cboDatabaseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDatabaseActionPerformed
    {//GEN-HEADEREND:event_cboDatabaseActionPerformed
    }//GEN-LAST:event_cboDatabaseActionPerformed

    private void pass1FocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_pass1FocusLost
    {//GEN-HEADEREND:event_pass1FocusLost
    }//GEN-LAST:event_pass1FocusLost

	/* Called really by the constructor */

	private void init(String section)
	{
		// Configuration sections double as the database list, and these named sections are removed
		// so they are not offered as choices. Removing a name that is absent changes nothing.
		Vector sections = Configuration.retrieve().getSections();
		sections.remove( "COMMON" );
		sections.remove( "BARCODE" );
		sections.remove( "PLANTLIST_DAEMON" );
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton( btnOK );

		/* Load in the operator properties */
		prop = loadOpProperties();
		
		DefaultComboBoxModel myModel;
		
		if (section != null)
		{
			myModel = new DefaultComboBoxModel( new Object[]{section} );		
			
		}
		else
		{
			// Sorted by natural ordering only when all sections are offered; a passed-in section
			// is shown alone.
			Collections.sort( sections );
			myModel = new DefaultComboBoxModel( sections );
		}
		cboDatabase.setModel( myModel );
		
		String lastUsr = prop.getProperty(PROP_LAST_USR, "");
		String lastOperator =  prop.getProperty(PROP_LAST_OP, "");

		if (section == null)
		{
			String lastdb =  prop.getProperty(PROP_LAST_DB, "");
			// A non-editable JComboBox selects only a name that is in its list, so an empty or
			// unknown remembered database leaves the first sorted section selected.
			cboDatabase.setSelectedItem(lastdb);
		}
	
		System.out.println("[" + lastUsr + "]");
		System.out.println("[" + lastOperator + "]");
		// Focus goes to the first field without a remembered value. With no username, Username is
		// focused; with a username but no operator, Username is filled and Operator focused; with
		// both, both are filled and Password is focused.
		if ("".equals(lastUsr))
		{
			ftxtUsername.requestFocus();			
		}
		else
		{
			if ("".equals(lastOperator))
			{
				ftxtUsername.setText(lastUsr);
				ftxtOperator.requestFocus();					
			}
			else
			{
				ftxtUsername.setText(lastUsr);
				ftxtOperator.setText(lastOperator);
				pass1.requestFocus();
			}
		}
		
		lblOperatorPass.setVisible(needOperatorPass);
		operatorPass.setVisible(needOperatorPass);


	}
	
	private void showOperatorPassword()
	{
    	String database = cboDatabase.getSelectedItem().toString();
    	String uname = ftxtUsername.getText().trim();
    	String pass = new String(pass1.getPassword()).trim();
    	
    	needOperatorPass = false;
    	
    	try
    	{
    		/* Establish a connection */
    		DBConnection.newConnection(database, "informix", "DB_PASSWORD_PLACEHOLDER");
    		
    		/* Load any system variables */
    		needOperatorPass = SystemConfiguration.isOperatorPasswordOnLogin();
    	}
    	catch (JDataLoginException le)
    	{  
    		needOperatorPass = false;
    	}
    	catch (JDataRuntimeException rerr)
    	{
    		needOperatorPass = false;
    	}

		lblOperatorPass.setVisible(needOperatorPass);
		operatorPass.setVisible(needOperatorPass);		
		
		operatorPass.requestFocus();

	}
	
    private void handleOK()
    {   
		try
		{
			// commitEdit parses the operator text into the field's value. On a ParseException the
			// field is cleared and refocused, and no login is attempted.
			ftxtOperator.commitEdit();
			handleUsername();
		}
		catch (java.text.ParseException excp)
		{
			ftxtOperator.setText("");
			ftxtOperator.requestFocus();
		}    	
    }
    
    private void handleUsername()
    {
		/* Get the username and password for the DB */
		String uname = ftxtUsername.getText().trim();
		// Read after handleOK's commitEdit, so it reflects the text just typed.
		Number operatorID = (Number)ftxtOperator.getValue();
		String pass = new String(pass1.getPassword()).trim();
		String database = cboDatabase.getSelectedItem().toString();

		// The chosen section becomes current before any check, so it stays current even when
		// validation or the connection fails.
		Configuration.retrieve().setCurrent(database);
		
		/* Check the username was entered */
		if ("".equals(uname))
		{
			// Username is checked before the operator ID. Each failed check shows an error,
			// focuses the field at fault and returns without connecting.
			Helper.msgBoxE( this, "You must enter a Username", "Cannot Login");			
			ftxtUsername.requestFocus();
			return;
		}

		/* Check the operator id was entered */
		if (operatorID == null)
		{
			// A null value means no number was committed, so the login stops here before any
			// connection is made.
			Helper.msgBoxE( this, "You must enter an Operator ID", "Cannot Login");
			ftxtOperator.requestFocus();
			return;
		}

		try
		{
			/* Establish a connection */
			DBConnection.newConnection(database, uname, pass);
			
			/* Save the operator in system Info */
			Operator op = Operator.findbyPK( operatorID.shortValue() );			
			// Set before the optional password check, so the operator stays in SystemInfo even
			// when that check is cancelled and the login stops.
			SystemInfo.setOperator(op);

			/* Check for a password */
			if (SystemConfiguration.isOperatorPasswordOnLogin())
			{
				/* Launch a dialog to get the operator password */
				DlgOperatorPassword dlgOperatorPassword = new DlgOperatorPassword(op);
				dlgOperatorPassword.setVisible(true);
				// RET_CANCEL means the operator password was not confirmed. The dialog stays open
				// for another try.
				if (dlgOperatorPassword.getReturnStatus() == DlgOperatorPassword.RET_CANCEL)
				{
					/* Operator password not confirmed - stop the login */
					return;
				}
			}
			
			/* Info following Login */
			logger.info("Logged in as operator " 
				+ op.getCod() + " - " + op.getUsername());

			// Email problems must not block a login, so a JDataRuntimeException here is logged as
			// a warning and the login goes on. The from address is set only when the operator's
			// email is neither null nor empty.
			try
			{
				/* Save op's email address into JavaMail */
				if ( !op.isnullEmail() && !"".equals(op.getEmail()) 
				)
				{
					logger.debug("Setting From email address to ["+op.getEmail()+"]");
					DCSJavaMail.setFromEmail( op.getEmail() );
				}
			}
			catch (JDataRuntimeException jdre)
			{
				logger.warn("Suppressing operator email error : ["+jdre.getMessage()+"]");
			}
		
		}
		catch (JDataLoginException le)
		{
			// Both failures show a message and return, leaving the dialog open with its fields
			// intact for another try; other exceptions propagate to the caller.
			Helper.msgBoxE( this, "The DATABASE username/password is incorrect for this database", "Cannot Login");
			return;
		}
		catch (JDataNotFoundException e)
		{
			Helper.msgBoxE( this, "Invalid Operator - this Operator has not been created on the 'operator' table", "Cannot Login");
			return;
		}
		
		// Reached only after a successful connection and operator lookup. These remembered values
		// drive the field prefill and focus order in init the next time the dialog opens.
		prop.setProperty(PROP_LAST_USR, uname);
		prop.setProperty(PROP_LAST_OP, operatorID.toString());
		// With a single entry, as when a section was passed to the constructor, the previously
		// remembered database is kept. For example, a dialog fixed to one section leaves
		// lastdatabase as it was.
		if ( cboDatabase.getModel().getSize() > 1)
			prop.setProperty(PROP_LAST_DB, database);
		
		// The depot is restored only when the stored ID is non-empty and numeric. A non-numeric
		// value is logged as a warning and no depot is set.
		String lastDepot =  prop.getProperty(PROP_LAST_DEPOT, "");
		if (!lastDepot.equals(""))
		{
			if (Helper.isNumeric(lastDepot))
			{
				SystemInfo.setDepot( Depot.findbyPK(Short.parseShort(lastDepot)) );
				Logger.getLogger("JData").info("Depot set to ["+SystemInfo.getDepot().getDescr()+"]");
			}
			else
				Logger.getLogger("JData").warn("Depot is not numeric ["+lastDepot+"]");	
		}
		
		/* Check the last revision from the prop file, if it has changed then kill
		 * all files in the cache dir, and save this version no. to the prop file
		 */
		String lastDBRev =  prop.getProperty(PROP_LAST_DB_REVISION, "");
		// The trimmed stored revision is compared with the database's current major.minor string
		// from getRevisionNumber.
		lastDBRev = lastDBRev.trim();
		String CurRevision = getRevisionNumber();
		// An empty stored revision clears the cache and stores the current one. getRevisionNumber
		// returns an empty string when versions are not set up, so in that case the stored value
		// stays empty and this branch runs, clearing the cache, at every login.
		if ( lastDBRev.equals("") )
		{
			/* No revision recorded yet - clear the cache */
			HelperFiles.deleteFilesInDirectory( HelperFiles.DIR_CACHE );
			if (CurRevision != null)
				prop.setProperty(PROP_LAST_DB_REVISION, CurRevision);
		}
		else
		{
			String oldRevision = lastDBRev;
			// A mismatch, such as stored 3.1 against current 3.2, announces the refresh, clears
			// the cache and stores 3.2. A match leaves the cache alone.
			if ( !oldRevision.equals( CurRevision ) )
			{
				Helper.info("Refreshing cache...");
				HelperFiles.deleteFilesInDirectory( HelperFiles.DIR_CACHE );
				prop.setProperty(PROP_LAST_DB_REVISION, CurRevision);
			}
		}
		
		// The properties are written before ok is set, and a write failure is reported but caught,
		// so the login still completes. ok becomes true only on this path, and because the dialog
		// is modal, dispose hands control back to the code that showed it, which then reads ok().
		saveProperties();
		ok = true;
		this.dispose();
    }

    /**
     * Builds a major.minor string, such as 3.2 from major 3 and minor 2, from the version record
     * looked up with a null key. It returns an empty string when versions are not set up, and
     * never returns null.
     */
    private String getRevisionNumber()
    {
    	if (DCSSQLVersion.isVersionsSetUp())
    	{
    		DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
    		return dcsver.getMajor() +"."+ dcsver.getMinor();
    	}
    	else
    		return "";
    }
    
    /**
     * Closes without touching ok, so ok() stays false.
     */
    private void handleCancel()
    {
    	this.dispose();    	
    }
    
    
    
    /**
     * After the first call this returns the same static Properties object, shared by every
     * DlgLogin. Any failure to open or read the file, such as a missing file on first use, is
     * logged as a warning. The empty or partly loaded object is still kept, so the file is not
     * read again.
     */
    public static Properties loadOpProperties()
    {
    	if (prop != null)
    	{
    		return prop;
    	}
    	prop = new Properties();
			
    	try
    	{
    		FileInputStream pfile = new FileInputStream(getLoginProperties());
    		prop.load( pfile );
    	} 
    	catch (Exception e)
    	{
    		logger.warn("Cannot open operator.properties file");
    	}
    	return prop;
    }

	public boolean ok()
	{
		return ok;
	}
	
	/** 
	 * Write a prop file back out to disk
	 */
	private void saveProperties()
	{
		/* Open a file stream and try to write the properties */
		try
		{
			// Writes the whole shared Properties object, including keys loaded from the file that
			// this dialog never sets, and replaces the previous file.
			FileOutputStream out = new FileOutputStream(DlgLogin.getLoginProperties());
			prop.store(out, "Auto Generated Properties file for Operator");
			out.close();
		}
		catch (IOException e)
		{
			Helper.errorMessageLogged(this, e, "Cannot Create a Propeties file on this PC");
		}
	}
	
	/**
	 * Joins the user.home and file.separator system properties, so the file sits directly in the
	 * user's home directory under the name operator.properties.
	 */
	public static String getLoginProperties()
	{
		return ( _USER_HOME + _SEPARATOR + "operator.properties" );
	}

	/* Variables declaration - do not modify*/
	private javax.swing.JButton btnCancel;
	private javax.swing.JButton btnOK;
	private javax.swing.JComboBox cboDatabase;
	private FocusFormattedTextField ftxtUsername;
	private ie.galrirel.JData.FocusFormattedTextField ftxtOperator;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel lblBanner;
	private javax.swing.JLabel lblOperator;
	private javax.swing.JLabel lblOperatorPass;
	private javax.swing.JLabel lblUsername;
	private javax.swing.JPasswordField operatorPass;
	private javax.swing.JPanel panelButtons;
	private javax.swing.JPanel panelUP;
	private javax.swing.JPasswordField pass1;
	/* End of variables declaration*/
	
	private boolean ok = false;
	
	/** Datamember to hold the properties */
	private static Properties prop = null;
	
	/** Standard log4j logger */
	private static final Logger logger = Logger.getLogger("JData");
	
	
}
