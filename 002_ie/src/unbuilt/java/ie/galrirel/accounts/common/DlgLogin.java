/*
 * A modal login dialog. The user picks a database section and enters a username, a numeric
 * operator ID and a password. The dialog then opens a database connection and records the operator
 * and depot in SystemInfo. Remembered values are loaded from a local properties file when the
 * dialog is built and used to prefill the fields and choose where focus starts. They are updated
 * and written back only after a login passes every check. OK commits the operator field and runs
 * handleUsername, which also clears the local cache when the stored database revision differs from
 * the current one and finally sets the flag read through ok().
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

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class DlgLogin extends JDialog 
{
	/**
	 * Keys in the operator properties file. lastDepot and lastDBRevision are read here; lastDepot
	 * is never set, so it keeps whatever value the file already held.
	 */
	private static final String PROP_LAST_USR = "lastUsername";
	private static final String PROP_LAST_OP = "lastOperator";
	private static final String PROP_LAST_DB = "lastdatabase";
	private static final String PROP_LAST_DEPOT = "lastDepot";
	private static final String PROP_LAST_DB_REVISION = "lastDBRevision";
	/**
	 * One fixed local path is used both to load and to overwrite the properties, so every instance
	 * of this dialog shares the same remembered values.
	 */
	private static final String LOGIN_PROPERTIES = "c://dcs-java//operator.properties";
	
	/**
	 * Set only at the very end of a fully successful handleUsername; callers read it through ok()
	 * once the modal dialog has been disposed.
	 */
	private boolean ok = false;
	/**
	 * Filled by loadOpProperties, read by init and handleUsername, then written out whole by
	 * saveProperties; a key missing from it reads back as "".
	 */
	private Properties prop = new Properties();
	private Logger logger = Logger.getLogger("JData");
	
    public DlgLogin()
    {
		// Modal and owned by the application's master frame, so showing it blocks the caller until
		// the dialog is disposed.
		super(Helper.getMasterFrame(), true);
        initComponents();
		// With a null section, every configured section except the removed ones is offered, and
		// the remembered database is preselected.
		init(null);
    }

    /**
     * A given section becomes the only database choice, so the remembered database is neither
     * preselected nor overwritten.
     */
    public DlgLogin(final String section)
    {
		super(Helper.getMasterFrame(), true);
        initComponents();
		init(section);
    }
	
    /**
     * Builds a banner row, a form panel and a button row. The form panel holds instructions,
     * database, username, operator ID and password on rows 0 to 4. The operator field uses
     * Helper's number format, so its committed value is a Number.
     */
    private void initComponents()
    {
		GridBagConstraints gridBagConstraints;
		
        lblBanner = new JLabel();
        panelUP = new JPanel();
        lblOperator = new JLabel();
        ftxtUsername = new FocusFormattedTextField();
        jLabel2 = new JLabel();
        pass1 = new JPasswordField();
        jLabel3 = new JLabel();
        cboDatabase = new JComboBox();
        jLabel4 = new JLabel();
        lblUsername = new JLabel();
        ftxtOperator = new FocusFormattedTextField(Helper.getFormatNumber());
        panelButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        // Closing the window only disposes it, which leaves ok false exactly as Cancel does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Login");
        lblBanner.setFont(new Font("MS Sans Serif", 1, 18));
        lblBanner.setHorizontalAlignment(SwingConstants.CENTER);
        lblBanner.setText("JPoint Software");
        lblBanner.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(lblBanner, gridBagConstraints);

        panelUP.setLayout(new GridBagLayout());

        lblOperator.setText("Operator");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 4, 2);
        panelUP.add(lblOperator, gridBagConstraints);

        ftxtUsername.setMaximumSize(new Dimension(80, 20));
        ftxtUsername.setMinimumSize(new Dimension(80, 20));
        ftxtUsername.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 4, 10);
        panelUP.add(ftxtUsername, gridBagConstraints);

        jLabel2.setText("Password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        panelUP.add(jLabel2, gridBagConstraints);

        pass1.setMaximumSize(new Dimension(100, 20));
        pass1.setMinimumSize(new Dimension(100, 20));
        pass1.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 10, 10);
        panelUP.add(pass1, gridBagConstraints);

        jLabel3.setText("Please enter your Operator ID and password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(0, 10, 5, 5);
        panelUP.add(jLabel3, gridBagConstraints);

        cboDatabase.setMaximumSize(new Dimension(200, 20));
        cboDatabase.setMinimumSize(new Dimension(40, 20));
        cboDatabase.setPreferredSize(new Dimension(180, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 4, 0);
        panelUP.add(cboDatabase, gridBagConstraints);

        jLabel4.setText("Database");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 4, 2);
        panelUP.add(jLabel4, gridBagConstraints);

        lblUsername.setText("Username");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 4, 2);
        panelUP.add(lblUsername, gridBagConstraints);

        ftxtOperator.setMaximumSize(new Dimension(80, 20));
        ftxtOperator.setMinimumSize(new Dimension(80, 20));
        ftxtOperator.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 4, 10);
        panelUP.add(ftxtOperator, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        getContentPane().add(panelUP, gridBagConstraints);

        panelButtons.setLayout(new GridBagLayout());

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
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 10, 10, 10);
        getContentPane().add(panelButtons, gridBagConstraints);

        pack();
    }

    private void btnOKActionPerformed(ActionEvent evt) 
    {
        handleOK();
    }

    private void btnCancelActionPerformed(ActionEvent evt) 
    {
        handleCancel();
    }
	
	private void init(final String section)
	{
		// The section list comes from the configuration, with three named entries removed so they
		// cannot be chosen as a database.
		final Vector sections = Configuration.retrieve().getSections();
		sections.remove("COMMON");
		sections.remove("BARCODE");
		sections.remove("PLANTLIST_DAEMON");
		
		DefaultComboBoxModel myModel;

		// Pressing Enter in any field triggers OK.
		this.getRootPane().setDefaultButton(btnOK);
		
		//----------------------------------
		// Load Operator Properties
		//----------------------------------
		this.loadOpProperties();
		
		//----------------------------------
		// CBO: Database
		//----------------------------------
		if(section != null)
		{
			// A fixed section yields a one-entry model, so handleUsername sees a size of 1 and
			// does not store it as the last database.
			myModel = new DefaultComboBoxModel(new Object[] { section });
		}
		else
		{
	    	Collections.sort(sections);
			// Sections are sorted in their natural order before display.
			myModel = new DefaultComboBoxModel(sections);
		}
		cboDatabase.setModel(myModel);
		
		//----------------------------------
		// Get Username + Operator ID from properties file
		//----------------------------------
		String lastUsr = prop.getProperty(PROP_LAST_USR, "");
		String lastOperator = prop.getProperty(PROP_LAST_OP, "");
		if (section == null)
		{
			String lastdb = prop.getProperty(PROP_LAST_DB, "");
			// A remembered name that is not in the list, including "", leaves the selection
			// unchanged, which for a new model is its first entry.
			cboDatabase.setSelectedItem(lastdb);
		}
		
		System.out.println("[" + lastUsr + "]");
		System.out.println("[" + lastOperator + "]");

		//----------------------------------
		// Focus.
		//----------------------------------
		if ("".equals(lastUsr))
		{
			// Focus goes to the first field with no remembered value (username, then operator ID),
			// otherwise to the password.
			ftxtUsername.requestFocus();					
		}
		else if ("".equals(lastOperator))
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

	private void handleOK()
	{
		try
		{
			// commitEdit parses the operator text into the field's value. Text the number format
			// rejects throws ParseException, so the field is cleared and refocused and no login is
			// attempted.
			ftxtOperator.commitEdit();
			this.handleUsername();
		}
		catch (ParseException excp)
		{
			ftxtOperator.setText("");
			ftxtOperator.requestFocus();
		}
	}
	
	private void handleUsername()
	{
		final String uname = ftxtUsername.getText().trim();
		final Number operatorID = (Number)ftxtOperator.getValue();
	    final String pass = new String(pass1.getPassword());
		final String database = cboDatabase.getSelectedItem().toString();
	
		// The typed password is trimmed, so leading or trailing spaces are never sent. This local
		// pass1 shadows the password field of the same name for the rest of the method.
		final String pass1 = pass.trim();

		// The chosen section is made current before any check, so it stays current even when
		// validation or the connection then fails.
		Configuration.retrieve().setCurrent(database);
		
		if ("".equals(uname))
		{
			Helper.msgBoxE(this, "You must enter a Username", "Cannot Login");
			ftxtUsername.requestFocus();					
			return;
		}

		if (operatorID == null)
		{
			Helper.msgBoxE(this, "You must enter an Operator ID", "Cannot Login");
			ftxtOperator.requestFocus();					
			return;
		}
		
		//----------------------------------
		// Create a Connection
		//----------------------------------
		try
		{
			// Only a login failure is caught here; any other exception from opening the connection
			// propagates out of the OK handler.
			DBConnection.newConnection(database, uname, pass1);
		} 
		catch (JDataLoginException le) 
		{
			Helper.msgBoxE(this, "The DATABASE username/password is incorrect for this database", "Cannot Login");
			return;
		}
		
		//----------------------------------
		// Set the default operator in System.info
		//----------------------------------		
		try
		{
			// The operator is stored in SystemInfo before its e-mail is examined, so an error
			// while reading the e-mail does not undo it.
			final Operator op = Operator.findbyPK(operatorID.shortValue());
			SystemInfo.setOperator(op);
			
			try
			{
				// The e-mail becomes the mail sender address only when it is non-null and
				// non-empty. A JDataRuntimeException while reading it is just logged and login
				// continues.
				if (op.isnullEmail() == false && "".equals(op.getEmail()) == false)
				{
					logger.info("Setting From email address to [" + op.getEmail() + "]");
					DCSJavaMail.setFromEmail(op.getEmail());
				}
			}
			catch (JDataRuntimeException jdre)
			{
				logger.warning("Suppressing operator email error : [" + jdre.getMessage() + "]");
			}
		}
		catch (JDataNotFoundException e)
		{
			// An unknown operator stops the login after the connection is already open; nothing is
			// remembered and the properties are not saved.
			Helper.msgBoxE(this, "Invalid Operator - " +
						   "this Operator has not been created on the 'operator' table",
						   "Cannot Login");
			return;
		}
		
		//----------------------------------
		// Remember Username Name 
		//----------------------------------
		prop.setProperty(PROP_LAST_USR, uname);
		prop.setProperty(PROP_LAST_OP, operatorID.toString());
		// The database is remembered only when there was a real choice, so a dialog opened with a
		// fixed section keeps the user's usual selection.
		if (cboDatabase.getModel().getSize() > 1)
		{
			prop.setProperty(PROP_LAST_DB, database);
		}
		
		//----------------------------------
		// DEPOT for Operator : from Properties file
		//----------------------------------
		String lastDepot = prop.getProperty(PROP_LAST_DEPOT, "");
		// A remembered numeric depot is looked up and set on SystemInfo. A non-numeric one is only
		// logged, and an empty value sets no depot here.
		if (lastDepot.equals("") == false)
		{
			if (Helper.isNumeric(lastDepot))
			{
				SystemInfo.setDepot(Depot.findbyPK(Short.parseShort(lastDepot)));
				Logger.getLogger("JData").info("Depot set to [" + SystemInfo.getDepot().getDescr() +"]");	
			}
			else
			{
				Logger.getLogger("JData").warning("Depot is not numeric [" + lastDepot +"]");
			}
		}

		
		//
		// Check to see if the Database Revision has changed since last logon
		//
		
		// 1) Get the last revision from the properties file.
		String lastDBRev = prop.getProperty(PROP_LAST_DB_REVISION, "");
		lastDBRev = lastDBRev.trim();
		
		// 2) Get the current revision from the database
		String CurRevision = getRevisionNumber();

		// 3) If there was a revision found in the prop file,
		// check to see if it matches what was found on the database
		if (lastDBRev.equals("")) {
			// No Last Revision number detected, no harm in deleting all the cache files.
			HelperFiles.deleteFilesInDirectory("c:\\dcs-java\\cache\\");
			// getRevisionNumber returns "" rather than null without version setup, so "" is stored
			// and the next login again finds no revision and clears the cache once more.
			if (CurRevision != null){
				prop.setProperty(PROP_LAST_DB_REVISION, CurRevision);
			}
		}
		else {
			String oldRevision = lastDBRev;
			// For example, if the file holds "3.1" and the database reports "3.2", the strings
			// differ, so the cache directory is emptied and "3.2" is stored; matching strings
			// leave the cache alone.
			if (oldRevision.equals(CurRevision) == false) {
				System.out.println("KILLING ALL");
				// Revision Numbers believed to have changed, so delete all current cache
				// files
				HelperFiles.deleteFilesInDirectory("c:\\dcs-java\\cache\\");
				// Now updating prop file with new revision
				prop.setProperty(PROP_LAST_DB_REVISION, CurRevision);
			}
			else {
				System.out.println("NOT KILLING ALL");
			}
		}
		
		//----------------------------------
		// Save Settings.
		//----------------------------------
		this.saveProperties();
		// Reached only after every check has passed. saveProperties handles its own IO failure, so
		// a failed save still counts as a successful login.
		this.ok = true;
		dispose();				
	}
	
	
	
	private String getRevisionNumber()
	{
		// Builds "major.minor" from the version row looked up with a null key; for example, major
		// 5 and minor 3 give "5.3". Without version setup the result is "", never null.
		if (DCSSQLVersion.isVersionsSetUp())
		{
			DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
			String num = dcsver.getMajor() + "." + dcsver.getMinor();
			return num;
		}
		else
			return "";
	}
	
	private void handleCancel()
	{
		this.dispose();
	}	
	
	
	/**
	 * Any failure to open or read the file is only logged, so a missing file just means no
	 * remembered values and blank fields.
	 */
	private void loadOpProperties()
	{
		try
		{
			FileInputStream pfile = new FileInputStream(LOGIN_PROPERTIES);
			prop.load(pfile);
		}
		catch (Exception e)
		{
			logger.warning("Cannot open operator.properties file");
		}
	}
	
	/**
	 * True only after a completed login; false after Cancel, after closing the window or after any
	 * failed check.
	 */
	public boolean ok()
	{
		return this.ok;		
	}
	
	/**
	 * Overwrites the file with every property currently held, including loaded values not changed
	 * here such as the remembered depot. An IOException is passed to Helper.errorMessageLogged
	 * rather than rethrown.
	 */
	private void saveProperties()
	{
		try
		{
			FileOutputStream out = new FileOutputStream(LOGIN_PROPERTIES);
			prop.store(out, "Auto Generated Properties file for Operator");
			out.close();
		} 
		catch (IOException e)
		{
			Helper.errorMessageLogged(this, e, "Cannot Create a Propeties file on this PC");
		}
	}
	
    private JButton btnCancel;
    private JButton btnOK;
    private JComboBox cboDatabase;
    private FocusFormattedTextField ftxtOperator;
    private FocusFormattedTextField ftxtUsername;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel lblBanner;
    private JLabel lblOperator;
    private JLabel lblUsername;
    private JPanel panelButtons;
    private JPanel panelUP;
    private JPasswordField pass1;
    
}
