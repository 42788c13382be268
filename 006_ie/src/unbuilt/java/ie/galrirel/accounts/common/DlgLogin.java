/*
 * Modal login dialog that takes a database username, a numeric operator ID, a password and a
 * database section, then opens a database connection and records the chosen operator. The
 * constructors build the widgets, then init fills the database combo from the configuration
 * sections and restores the last username and database from a properties file held in a static
 * field. Pressing OK runs handleOK, which commits the operator field before handleUsername
 * connects, looks up the operator, applies the saved depot, clears the cache directory when the
 * database revision differs, saves the properties and sets the flag read through ok().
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 *  The dialog for Operator login
 *
 *@see        DlgLogin
 */

public class DlgLogin extends JDialog {
    
    /**
     * Keys in the operator properties file. The username, operator and database keys are written
     * after a successful login, the depot key is only read, and the revision key tracks the
     * revision the cache directory was last cleared for.
     */
    private static final String PROP_LAST_USR = "lastUsername";
    private static final String PROP_LAST_OP = "lastOperator";
    private static final String PROP_LAST_DB = "lastdatabase";
    private static final String PROP_LAST_DEPOT = "lastDepot";
	private static final String PROP_LAST_DB_REVISION = "lastDBRevision";
    
    /**
     * Set to true only at the end of a successful handleUsername, just before dispose. Callers
     * read it through ok() after the modal dialog returns.
     */
    private boolean ok = false;
    /**
     * Static, so it is shared by every instance. loadOpProperties loads it once and reuses it, so
     * values set by one login stay in memory for later dialogs and for other callers of
     * loadOpProperties.
     */
    private static Properties prop = null;
	
	/**
	 * Location of the properties file: loadOpProperties reads it and saveProperties overwrites it.
	 */
	public static final  String LOGIN_PROPERTIES = "c://dcs-java//operator.properties";
	
	private static final Logger logger = Logger.getLogger("JData");
    
    
    /**
     *  No-Argument Constructor
     *
     *@see    #DlgLogin(String)
     */
    public DlgLogin() {
		// Modal and owned by the master frame, so making it visible blocks the caller until
		// dispose.
		super(Helper.getMasterFrame(), true);
		initComponents();
		// A null section lists every configured database section instead of locking the combo to
		// one.
		init(null); // initialise with null
		
        
        // Prefills the operator and password fields from two environment variables, only when both
        // are present.
        String op = System.getenv("JPOINT_OPERATOR");
        String pass = System.getenv("JPOINT_PASSWORD");
        
        if(op != null && pass != null){
            ftxtOperator.setText(op);
            pass1.setText(pass);
        }
        
    }
    
    
    /**
     *  Constructor: Initialise the dialog to login to a certain database
     *
     *@param  section  database to connect to
     *@see              #DlgLogin()
     */
    public DlgLogin(String section) {
		// Same setup, but init locks the combo to the given section and skips restoring the last
		// database. There is no environment prefill on this path.
		super(Helper.getMasterFrame(), true);
		initComponents();
		init(section);
        
    }
    
   
   /**
    * Builds the form with nested GridBagLayouts: the banner in row 0 of the content pane, panelUP
    * with the fields in row 1, and panelButtons in row 2. Inside panelUP the rows are instructions
    * (0), database (1), username (2), operator (3) and password (4). ftxtUsername sits beside the
    * Username label and ftxtOperator beside the Operator label.
    */
   private void initComponents(){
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
	    // The operator field uses the helper's number format, so getValue yields a Number once
	    // commitEdit succeeds. The username field has no formatter.
	    ftxtOperator = new FocusFormattedTextField(Helper.getFormatNumber());
	    panelButtons = new JPanel();
	    btnOK = new JButton();
	    btnCancel = new JButton();
	    GridBagConstraints gridBagConstraints;

	    getContentPane().setLayout(new GridBagLayout());

	    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	    setTitle("Login");
	    lblBanner.setFont(new Font("MS Sans Serif", 1, 18)); // NOI18N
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

	    btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png"))); // NOI18N
	    btnOK.setText("OK");
	    btnOK.setMaximumSize(new Dimension(100, 20));
	    btnOK.setMinimumSize(new Dimension(100, 20));
	    btnOK.setPreferredSize(new Dimension(85, 25));
	    btnOK.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
	        btnOKActionPerformed(evt);
	      }
	    });
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.weightx = 1.0;
	    panelButtons.add(btnOK, gridBagConstraints);

	    btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
	    btnCancel.setText("Cancel");
	    btnCancel.setMaximumSize(new Dimension(100, 20));
	    btnCancel.setMinimumSize(new Dimension(100, 20));
	    btnCancel.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent evt) {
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

	    // Sizes the dialog to the preferred sizes set above. It runs last, so every component is
	    // already in place.
	    pack();
   }
    
    
    private void btnOKActionPerformed(ActionEvent evt) {
		handleOK();
	}
    

	private void btnCancelActionPerformed(ActionEvent evt) {
		handleCancel();
	}
    
	
    /**
     *  Initialise the dialog for a given db
     *
     *@param  section
     */
    private void init(String section) {
        
		// Sections named COMMON, BARCODE and PLANTLIST_DAEMON are dropped, so only the remaining
		// sections are offered as databases.
		Vector sections = Configuration.retrieve().getSections();
        
		sections.remove("COMMON");
		sections.remove("BARCODE");
        sections.remove("PLANTLIST_DAEMON");
        
        
        // Pressing Enter in any field triggers OK.
        getRootPane().setDefaultButton(btnOK);
        
		// load property file
		prop = loadOpProperties();
        
		DefaultComboBoxModel myModel;
		
		//set the combo to the required one
		if (section !=null ){
			// A given section becomes the only choice, so the user cannot switch databases. With a
			// null section the remaining names are sorted into natural string order.
			myModel = new DefaultComboBoxModel( new Object[] {section} );
		}
		else{	
			Collections.sort(sections);
			myModel = new DefaultComboBoxModel(sections);
		}
			
		cboDatabase.setModel(myModel);
		
		// initialise the data
		String lastUsr = prop.getProperty(PROP_LAST_USR, "");
		String lastOperator = "";
        
		if (section == null) {
			// Restores the last database only when the full list is shown. A stored name that is
			// not in the list is ignored by the non-editable combo, which keeps the first sorted
			// item selected.
			String lastdb = prop.getProperty(PROP_LAST_DB, "");
			cboDatabase.setSelectedItem(lastdb);
		}
        
        
		System.out.println("[" + lastUsr + "]");
		System.out.println("[" + lastOperator + "]");		
                
		// With no saved username, the username field takes focus. Otherwise the username is filled
		// in and the operator field takes focus.
		if ("".equals(lastUsr)) {
			ftxtUsername.requestFocus();
		} else if ("".equals(lastOperator)) {
			ftxtUsername.setText(lastUsr);
			ftxtOperator.requestFocus();
		} else {
			ftxtUsername.setText(lastUsr);
			ftxtOperator.setText(lastOperator);
			pass1.requestFocus();
		}
        
	}
    
    /**
     *  Validates the operator field and, if it parses, attempts the login
     */
    private void handleOK() {
        
        try{
            // commitEdit parses the operator text through its number formatter. On ParseException
            // the text is cleared and refocused, and no login is attempted.
            ftxtOperator.commitEdit();
            handleUsername();
        }
        catch (ParseException excp){
            ftxtOperator.setText("");
            ftxtOperator.requestFocus();
        }
        
    }
    
    private void handleUsername(){
        
        // Username and password are trimmed, so surrounding spaces never reach the database login.
        String uname = ftxtUsername.getText().trim();
        Number operatorID = (Number)ftxtOperator.getValue();
        String pass = new String(pass1.getPassword()).trim();
        String database = cboDatabase.getSelectedItem().toString();
		// The configuration's current section is switched before validation, so it changes even
		// when the checks below return early.
		Configuration.retrieve().setCurrent(database);
        
        if ("".equals(uname)){
			Helper.msgBoxE(this, "You must enter a Username", "Cannot Login");
			ftxtUsername.requestFocus();
			return;
		}
		
        // A null value means no operator number has been committed to the field.
        if(operatorID == null){
			Helper.msgBoxE(this, "You must enter an Operator ID", "Cannot Login");
			ftxtOperator.requestFocus();
            return;
        }
        
        
        try{
			// Order matters: the connection must exist before Operator.findbyPK reads the
			// operator. The ID is narrowed with shortValue, so for example 70000 becomes 70000 −
			// 65536 = 4464.
			DBConnection.newConnection(database, uname, pass);

            Operator op = Operator.findbyPK(operatorID.shortValue());
            SystemInfo.setOperator(op);
            logger.info("Logged in as operator " + op.getCod() + " - " + op.getUsername());
            
            // Email problems are logged and suppressed, so they never block login. A null or empty
            // address leaves the mail sender's From address unchanged.
            try{
                    
                    if (op.isnullEmail() || "".equals(op.getEmail())){
                            // nothing
                    }
                    else{
                            logger.debug("Setting From email address to [" + op.getEmail() + "]");
                            DCSJavaMail.setFromEmail(op.getEmail());
                    }
                    
            }
            catch (JDataRuntimeException jdre){
                    logger.warn("Suppressing operator email error : [" + jdre.getMessage() + "]");
            }
            
        }catch (JDataLoginException le){
				// Either failure shows a message and returns with ok still false and the dialog
				// open, so the user can retry. Properties are not saved on this path.
				Helper.msgBoxE(this, "The DATABASE username/password is incorrect for this database", "Cannot Login");
				return;
        }catch (JDataNotFoundException e){
				Helper.msgBoxE(this, "Invalid Operator - this Operator has not been created on the 'operator' table", "Cannot Login");
				return;
		}
        
        // Saved only after a successful login. The database is remembered only when the combo
        // offered more than one choice, so a dialog locked to one section does not overwrite the
        // user's last pick.
        prop.setProperty(PROP_LAST_USR, uname);
        prop.setProperty(PROP_LAST_OP, operatorID.toString());
        if (cboDatabase.getModel().getSize() > 1){
			prop.setProperty(PROP_LAST_DB, database);
        }
        
		// A stored numeric depot is looked up and made current. A non-numeric value is only
		// logged, and an empty one is ignored.
		String lastDepot = prop.getProperty(PROP_LAST_DEPOT, "");
		if (!lastDepot.equals("") ){
			if (Helper.isNumeric(lastDepot)){
				SystemInfo.setDepot(Depot.findbyPK(Short.parseShort(lastDepot)));
				Logger.getLogger("JData").info("Depot set to [" + SystemInfo.getDepot().getDescr() + "]");
			}
			else{
					Logger.getLogger("JData").warn("Depot is not numeric [" + lastDepot + "]");
			}
		}
        
		// Clear Cache when the database revision changes
		String lastDBRev  = prop.getProperty(PROP_LAST_DB_REVISION, "");
		lastDBRev  = lastDBRev.trim();
        
		String CurRevision = getRevisionNumber();
        
		// With no stored revision, the cache directory is cleared and the current revision is
		// recorded. Otherwise the cache is cleared only when the stored value differs: stored 4.2
		// with current 4.3 clears it and stores 4.3, while 4.3 with 4.3 leaves it alone.
		// saveProperties below persists the property.
		if (lastDBRev.equals("")){
			HelperFiles.deleteFilesInDirectory("c:\\dcs-java\\cache\\");
			// dont save the property here - will save below
			if (CurRevision != null){
				prop.setProperty(PROP_LAST_DB_REVISION, CurRevision);
			}
		}
		else{
			String oldRevision = lastDBRev;
			if (oldRevision.equals(CurRevision) == false){
				Helper.info("Refreshing cache...");
				HelperFiles.deleteFilesInDirectory("c:\\dcs-java\\cache\\");
				prop.setProperty(PROP_LAST_DB_REVISION, CurRevision);
			}
		}
		  	        
        // save a prop anyway for simplicity      
        saveProperties();
        // ok is set and the dialog disposed last. A caller woken from the modal dialog therefore
        // sees ok as true only after the connection, operator, depot and saved properties are all
        // in place.
        ok = true;
        dispose();        
        
    }
    
    /**
     * Returns the database revision as "major.minor", or an empty string
     * when versions are not set up
     * @return 
     */
    private String getRevisionNumber(){
        
        // Built from the major and minor fields of the version row looked up with a null key. For
        // example, major 4 and minor 3 give "4.3".
        if (DCSSQLVersion.isVersionsSetUp() == true){
			DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
			String num = dcsver.getMajor() + "." + dcsver.getMinor();
			return num;
        }
        
        return ""; 
    }
    
    
    /**
     *  Disposes the dialog without logging in
     */
    private void handleCancel() {
        // Leaves ok false, so the caller can tell a cancel apart from a login.
        dispose();
    }
    
    
    
    /**
     *  Reads a properties file
     *
     *@return    The operator Properties
     */
    public static Properties loadOpProperties() {
        
        // Loads lazily, once per JVM, and later calls return the same object even if the file has
        // changed. A missing file only logs a warning and leaves an empty Properties, so every
        // lookup returns its default.
        if(prop != null)
            return prop;
        
        prop =  new Properties();
        
        try {
           
            FileInputStream pfile = new FileInputStream(LOGIN_PROPERTIES);
            prop.load(pfile);
        }
        catch (Exception e) {
            logger.warn("Cannot open operator.properties file");
        }
        
        return prop;
    }
    
    
    /**
     *  accessor to retrieve the ok member
     *
     *@return    ok
     */
    public boolean ok() {
        return ok;
    }
    
    
    /**
     *  Save the properties
     */
    private void saveProperties() {
        // Overwrites the whole file with the current static properties. An IOException is reported
        // to the user and logged, and login still completes.
        try {
            FileOutputStream out = new FileOutputStream(LOGIN_PROPERTIES);
            prop.store(out, "Auto Generated Properties file for Operator");
            out.close();
        }
        catch (IOException e) {
            Helper.errorMessageLogged(this, e,"Cannot Create a Propeties file on this PC");
        }
    }

    // Variables declaration - do not modify                     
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
    // End of variables declaration                   
}
