package ie.galrirel.accounts;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.Transactions;
import ie.galrirel.accounts.UI.MenuBuilder;
import ie.galrirel.accounts.UI.Module;
import ie.galrirel.accounts.UI.ModuleBar;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.common.DlgUserProfile;
import ie.galrirel.accounts.common.Licence;
import ie.galrirel.accounts.common.Login;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PanelTransactionStatus;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.SetOperatorTheme;
import ie.galrirel.accounts.common.Sysparams;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Team;
import ie.galrirel.accounts.common.TeamMember;
import ie.galrirel.accounts.common.TeamMenu;
import ie.galrirel.accounts.commonUI.ApplicationCloser;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominalUI.MainMenuHandler;
import ie.galrirel.accounts.sales.ProcessInvoiceBatch;
import ie.galrirel.accounts.sales.rptPeriodTotalsReport;
import ie.galrirel.accounts.stock.jifEnquiryStockStatusPLU;
import ie.galrirel.common.DCSSQLVersion;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.common.RuntimeStatus;
import ie.galrirel.license.ClientLicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class frmMain_1 extends DcsFormMain
    {

    private static frmMain_1 theFrmMain = null;
    private static final String TITLE = "Examplesoft - Accounting and Hire suite";
    private static final String VERSION = "2_5_2d";
    private static final String RELEASE = "18/04/2007";
    private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\accounts.log";
    private static final Logger logger = Logger.getLogger("JData");


    /**
     * Maps upper-case menu names to their components so handleTeam can disable the items barred
     * for a team.
     */
    private HashMap allMenus = new HashMap();
    private ImageIcon icon;
    private static AlloyLookAndFeel alloyLnF;


    private MainMenuHandler nominalhandler = null;


    /**
     * This is the period totals report
     */
    rptPeriodTotalsReport rptPeriodTotals = null;

    //a thread of execution
    private Thread t = null;

    //the dialog used for whenever processing takes place
    private DlgCancel dlgCancel = null;

    //is there an invoices batch
    private ProcessInvoiceBatch thisProcessInvoiceBatch = null;

    //is there a MIBatch.
    private NominalBatch thisMIBatch = null;

    //is there a MCBatch
    private NominalBatch thisMCBatch = null;

    //some static vars to do with this companies settings
    private static String companyName = null;

    //the invoice printer text given to setPropertiesButtonText
    private static String propertiesButtonText = null;


    private javax.swing.ButtonGroup bgroupModules;
    private javax.swing.JDesktopPane desktop;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lbUser;
    private javax.swing.JLabel lblCompany;
    private javax.swing.JLabel lblDepot;
    private javax.swing.JLabel lblTeam;
    private javax.swing.JPanel panelStatus;
    private PanelTransactionStatus panelTransactionStatus;
    private javax.swing.JPanel pnlToolbar;
    private javax.swing.JTextField transactionCount;
    private javax.swing.JTextField txtCompany;
    private javax.swing.JTextField txtDepot;
    private javax.swing.JTextField txtTeam;
    private javax.swing.JTextField txtUser;
    private ModuleBar moduleBar;


    public frmMain_1(String setup)
	{
	super();
	// The instance is published before anything else runs, so code called during startup can reach
	// it through getFrmMain.
	theFrmMain = this;


	try
	    {

	    // Get the application started
	    initComponents();                               // From source code
	    // Configuration is read and the login dialog runs before any connection is made, so the
	    // connection settings come from config.ini and the chosen login.
	    super.setConnectToDatabase(false);              // Must postpone database connection
	    Configuration.create("config.ini");                     // Read the configuration file

	    //show the login dialog and handle menus and modules etc
	    handleLogin();

	    // Is licensing being used?
	    if("true".equals(Configuration.get("EnableLicensing")))
		{
		// The manager instance is obtained before enable is called on it.
		ClientLicenseManager.getInstance();
		ClientLicenseManager.enable();
		}
	    //setup the logfile for this application.
	    setupPage(setup, LOGFILE);
	    // Runs after handleLogin because every step in init reads the operator and depot that the
	    // login stored in SystemInfo.
	    init();                                         // Do application specific stuff
	    handlePostgressRenames();
	    }
	catch(Exception excp)
	    {
	    // Any failure during startup, unchecked ones included, is logged and shown, and then the
	    // process ends with status -1.
	    excp.printStackTrace();
	    Helper.errorMessageLogged(this, excp, "Error Starting Application");
	    System.exit(-1);
	    }

	//See if we are connected to a bkup database ?
	if(DCSSQLVersion.isVersionsSetUp())
	    {
	    // The version table is read with a null key as a single row, and a non-null test database
	    // field marks a test or backup database.
	    DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
	    if(!dcsver.isnullTestdb())
		{
		// The error decoration and the salmon desktop colour keep the non-live database visible
		// for the whole session.
		this.getRootPane().setWindowDecorationStyle(JRootPane.ERROR_DIALOG);
		this.desktop.setBackground(new Color(240, 196, 184));
		Helper.msgBoxI(this, "You are connected to a Test / Backup Database!", "Not Live DB");
		}
	    }

	Transactions.getInstance().addPropertyChangeListener(new TransactionPropertyListener());

	// This is the only close handling, since the default close operation is DO_NOTHING_ON_CLOSE.
	addWindowListener(new ApplicationCloser());
	}

    public class TransactionPropertyListener implements PropertyChangeListener
	{
	public void propertyChange(PropertyChangeEvent event)
	    {
	    // Only the "transactions_count" property is handled, matched without regard to case, and
	    // its new value must be an Integer.
	    if(event.getPropertyName().equalsIgnoreCase("transactions_count"))
		{
		Integer count = (Integer)event.getNewValue();
		transactionCount.setText("" + count);
		}
	    }
	}

    public void setBackgroundWallpaper()
	{
	JFileChooser jfc = new JFileChooser();
	jfc.setCurrentDirectory(new File("C:\\dcs-java\\images"));
	int returnVal = jfc.showOpenDialog(this);

	// Cancelling the chooser leaves the current wallpaper unchanged.
	if(returnVal == JFileChooser.APPROVE_OPTION)
	    {
	    File file = jfc.getSelectedFile();
	    setWallpaper(file.getPath());
	    }
	}


    /** 
     * Initialise the GUI. It is common for all users
     */
    private void initComponents()// GEN-BEGIN:initComponents
    {
	bgroupModules = new javax.swing.ButtonGroup();
	desktop = new javax.swing.JDesktopPane();
	panelStatus = new javax.swing.JPanel();
	txtUser = new javax.swing.JTextField();
	txtTeam = new javax.swing.JTextField();
	txtDepot = new javax.swing.JTextField();
	txtCompany = new javax.swing.JTextField();
	lbUser = new javax.swing.JLabel();
	lblTeam = new javax.swing.JLabel();
	lblDepot = new javax.swing.JLabel();
	lblCompany = new javax.swing.JLabel();
	panelTransactionStatus = new PanelTransactionStatus();
	jPanel1 = new javax.swing.JPanel();
	jLabel1 = new javax.swing.JLabel();
	transactionCount = new javax.swing.JTextField();
	pnlToolbar = new javax.swing.JPanel();

	// Closing the window does nothing by itself, so the ApplicationCloser added in the constructor
	// is what handles a close request.
	setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	// The desktop is the only cell with vertical weight, so it takes all extra height and the
	// status bar in row 2 keeps its natural height.
	getContentPane().add(desktop, gridBagConstraints);

	panelStatus.setLayout(new java.awt.GridBagLayout());

	txtUser.setEditable(false);
	txtUser.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
	txtUser.setDragEnabled(true);
	// Matching minimum, maximum and preferred sizes fix the field at 100 by 20 pixels.
	txtUser.setMaximumSize(new java.awt.Dimension(100, 20));
	txtUser.setMinimumSize(new java.awt.Dimension(100, 20));
	txtUser.setPreferredSize(new java.awt.Dimension(100, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 0);
	panelStatus.add(txtUser, gridBagConstraints);

	txtTeam.setEditable(false);
	txtTeam.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
	txtTeam.setDragEnabled(true);
	txtTeam.setMaximumSize(new java.awt.Dimension(150, 20));
	txtTeam.setMinimumSize(new java.awt.Dimension(150, 20));
	txtTeam.setPreferredSize(new java.awt.Dimension(150, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 3;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 0);
	panelStatus.add(txtTeam, gridBagConstraints);

	txtDepot.setEditable(false);
	txtDepot.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
	txtDepot.setDragEnabled(true);
	txtDepot.setMaximumSize(new java.awt.Dimension(150, 20));
	txtDepot.setMinimumSize(new java.awt.Dimension(150, 20));
	txtDepot.setPreferredSize(new java.awt.Dimension(150, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 6;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 0);
	panelStatus.add(txtDepot, gridBagConstraints);

	txtCompany.setEditable(false);
	txtCompany.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
	txtCompany.setMaximumSize(new java.awt.Dimension(150, 20));
	txtCompany.setMinimumSize(new java.awt.Dimension(150, 20));
	txtCompany.setPreferredSize(new java.awt.Dimension(150, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 8;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	// The company field alone takes extra horizontal width, which keeps the counter and
	// transaction panel in columns 9 and 10 at the right edge.
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 0);
	panelStatus.add(txtCompany, gridBagConstraints);

	lbUser.setText("User");
	lbUser.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
	panelStatus.add(lbUser, gridBagConstraints);

	lblTeam.setText("Team");
	lblTeam.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
	panelStatus.add(lblTeam, gridBagConstraints);

	lblDepot.setText("Depot");
	lblDepot.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 5;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
	panelStatus.add(lblDepot, gridBagConstraints);

	lblCompany.setText("Company");
	lblCompany.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 7;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
	panelStatus.add(lblCompany, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 10;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new java.awt.Insets(2, 0, 2, 2);
	panelStatus.add(panelTransactionStatus, gridBagConstraints);

	jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

	jLabel1.setText("Tr:");
	jLabel1.setEnabled(false);
	jPanel1.add(jLabel1);

        // The counter is sized for about two characters.
        transactionCount.setColumns(2);
        transactionCount.setEditable(false);
        jPanel1.add(transactionCount);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 1;
        panelStatus.add(jPanel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(panelStatus, gridBagConstraints);

        pnlToolbar.setLayout(new java.awt.BorderLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnlToolbar, gridBagConstraints);

        pack();
    }

    //GEN-END:initComponents

    private void mnuStkViewStatusPLUActionPerformed(java.awt.event.ActionEvent evt)
	{
	(jifEnquiryStockStatusPLU.newIFrame()).showMe(false);
	}

    private void handleLogin()
	{

	DlgLogin login = new DlgLogin();
	login.setLocationRelativeTo(null);
	login.setVisible(true);
	// Cancelling the login ends the program with status 0 before any frame is shown.
	if(!login.ok())
	    {
	    System.exit(0);
	    }
	//create a module bar to handle the buttons at the top
	//of the screen. Register a propertychangelistener
	//so that when a press occurs we can set the menu
	moduleBar = MenuBuilder.getInstance().getModuleBar();
	moduleBar.setFloatable(false);

	// The listener is registered before the first module is selected below, so the initial
	// selection already installs that module's menu bar and title.
	moduleBar.addPropertyChangeListener("Selected Module",
		new PropertyChangeListener()
		{
		public void propertyChange(PropertyChangeEvent e)
		    {
		    //get the selected module
		    String moduleText = "";
		    Module module = moduleBar.getSelectedModule();

		    if(module == null)
			moduleText = "No module selected";
		    else
			{
			moduleText = module.getDescription();
			setJMenuBar(MenuBuilder.getInstance().getMenuBar(module));
			//refresh the menu bar after it has been swapped
			getJMenuBar().invalidate();
			getJMenuBar().revalidate();
			getJMenuBar().repaint();
			}
		    setTitle(moduleText);
		    updateTransactionPanel();
		    }
		});

        //make sure we select the first module
	moduleBar.setSelectedModule((Module)MenuBuilder.getInstance().listModules().get(0));
	//now add the module to the pnlToolbar
	pnlToolbar.add(moduleBar, BorderLayout.CENTER);

	//refresh the transaction panel
	panelTransactionStatus.doRefresh();

	//hand the Window menu to the helper so it lists the open frames
	List standardMenus = MenuBuilder.getInstance().getStandardMenus();
	Iterator iter = standardMenus.iterator();
	while(iter.hasNext())
	    {
	    JMenu menu = (JMenu)iter.next();
	    //the window menu is all that we really want
	    if("Window".equals(menu.getText()))
		{
		HelperSwing.setMenuOpenFrames(menu);
		break;
		}
	    }
	}

    public void updateTransactionPanel()
	{
	// With no module selected the panel keeps its current visibility and mode, and only the
	// NOMINAL and SALES keys show it.
	if(moduleBar.getSelectedModule() != null)
	    {
	    String key = moduleBar.getSelectedModule().getKey();
	    if("NOMINAL".equals(key))
		{
		panelTransactionStatus.setVisible(true);
		panelTransactionStatus.setMode(PanelTransactionStatus.MODE_NOMINAL);
		}
	    else if("SALES".equals(key))
		{
		panelTransactionStatus.setVisible(true);
		panelTransactionStatus.setMode(PanelTransactionStatus.MODE_SALES);
		}
	    else
		{
		panelTransactionStatus.setVisible(false);
		}
	    }
	}

    private void init()
	{
	//set the operating date
	SystemInfo.setOperatingDate(new Date());


	//check for licencing to be valid
	checkLicence();

	//Hand the desktop to the helper
	HelperSwing.setDesktop(desktop);

	//some stuff for the logger
	setVersion(VERSION);
	setReleaseDate(RELEASE);
	logVersionDetails(VERSION, RELEASE);

	//User profile
	doProfiles();

	//Setup bottom bar
	setStatus();

	//do team disabling
	handleTeam();
	}

    /**
     * Get a profile selection
     */
    private void doProfiles()
	{
	Operator op = SystemInfo.getOperator();

	//Create a dialog to pick the profile with
	DlgUserProfile dlg = new DlgUserProfile(op);
	dlg.setLocationRelativeTo(this);
	//get the profile for this op
	if(dlg.getProfile() == null)
	    dlg.setVisible(true);

	// If no profile was preset and the dialog returns none, setupProfile fails and the
	// constructor's catch exits with -1.
	Profile p = dlg.getProfile();
	p.setupProfile();

	dlg.setVisible(false);
	dlg.dispose();
	do4GLLogin(p);
	}

    /**
     * Construct the 4GL stuff from the profile specified
     */
    private void do4GLLogin(Profile p)
	{
	//Create a new screen number
	int screenNumber = Sysparams.getNextScreenNumber();

        //remove the entry from the table if it exists
        Login.removeExisting(screenNumber);
	// Create the Login object
	Login myLogin = new Login();
	myLogin.setBank(p.getValue("BANK"));
	myLogin.setCash(p.getValue("CASH"));
	myLogin.setDat(SystemInfo.getOperatingDate());
	myLogin.setDepot(SystemInfo.getDepot().getCod());
	myLogin.setOperator(SystemInfo.getOperator().getCod());
	String ptype = p.getValue("PRINTER");
	// A missing or empty PRINTER value leaves both printer and output unset on the login row.
	if(ptype == null || ptype.equals(""))
	    {
	    ;
	    }
	else
	    {
	    if(ptype.equals("S"))
		myLogin.setOutPut("S");
	    else
		{
		// Any printer value other than empty or "S" is parsed as a short, so a non-numeric value
		// throws NumberFormatException here.
		myLogin.setPrinter(new Short(p.getValue("PRINTER")));
		myLogin.setOutPut("P");
		}
	    }
	myLogin.setPosinuse(SystemConfiguration.isPosInUse());
	ptype = p.getValue("RECEIPT");
	// A null or empty RECEIPT value is stored as receipt 0 and any other value is parsed as a
	// short.
	if(ptype == null)
	    myLogin.setReceipt((short)0);
	else if(ptype.equals(""))
	    myLogin.setReceipt((short)0);
	else
	    myLogin.setReceipt(new Short(ptype));

	//Set the scanning
	myLogin.setScanning(SystemConfiguration.isBarcodeScanning());
	// Set the screen

	myLogin.setScreen(screenNumber);

	try
	    {
	    myLogin.save();
	    Integer screen = new Integer(myLogin.getScreen());
	    // The row is read back after saving, so SystemInfo holds the stored login rather than the
	    // object built here.
	    myLogin = Login.findbyPK(screen);
	    }
	catch(JDataUserException jdue)
	    {
	    // Save failures become unchecked so they reach the constructor's catch, which ends the
	    // program.
	    throw new JDataRuntimeException("Error saving login details", jdue);
	    }

	// Set SystemInfo
	SystemInfo.setLogin(myLogin);
	}

    /**
     * Put user and depot info in to the status bar
     */
    private void setStatus()
	{
	txtUser.setText(SystemInfo.getOperator().getUsername());
	txtDepot.setText(SystemInfo.getDepot().getDescr());
	// The company is read as a single row with a null key.
	Company company = Company.findbyPK(null);
	txtCompany.setText(company.getNam());
	}

    private void handleTeam()
	{
	//ask the system for this users team
	short op = (SystemInfo.getOperator()).getCod();
	TeamMember teammember = null;
	try
	    {
	    teammember = TeamMember.findbyOperator(op);
	    }
	catch(JDataNotFoundException e)
	    {
	    // An operator without a team cannot use the program, and it exits with status 0.
	    Helper.msgBoxI(this, "This operator has not been added to a team", "Invalid Operator");
	    System.exit(0);
	    }

	//now use this information
	Team team = Team.findbyPK(teammember.getTeam());
	txtTeam.setText(team.getTeamName());

	//keep hold of the menu items of every module, then give the selected module back the menus
	//that getMenuBar moved to each module's new bar
	Iterator modules = MenuBuilder.getInstance().listModules().iterator();
	while(modules.hasNext())
	    buildMenuHashMap(MenuBuilder.getInstance().getMenuBar((Module)modules.next()));
	setJMenuBar(MenuBuilder.getInstance().getMenuBar(moduleBar.getSelectedModule()));

	//disable the menu items listed for this team
	List teammenus = team.listMenus();
	Iterator it = teammenus.iterator();

	while(it.hasNext())
	    {
	    TeamMenu teammenu = (TeamMenu)it.next();
	    //get this menu
	    String menuname = teammenu.getMenuItem().toUpperCase();

	    //find the actual menu
	    Object x = allMenus.get(menuname);
	    if(x == null)
		logger.warning("Menu [" + menuname + "] not found in frmMains menu structure");
	    else
		{
		Component cx = (Component)x;
		cx.setEnabled(false);
		}
	    }
	}

    /**
     * Recurses through a menu bar and its menus, keeping each named menu item in allMenus under its
     * upper-case name
     */
    private void buildMenuHashMap(Container menu)
	{
	Component[] items = (menu instanceof JMenu) ? ((JMenu)menu).getMenuComponents() : menu.getComponents();
	for(int i = 0; i < items.length; i++)
	    {
	    if(items[i] instanceof JMenu)
		buildMenuHashMap((JMenu)items[i]);
	    else if(items[i] instanceof JMenuItem && items[i].getName() != null)
		allMenus.put(items[i].getName().toUpperCase(), items[i]);
	    }
	}

    private void displayRemittanceWarning()
	{
	Helper.msgBoxI(this, "Please ensure payments are not being processed during the remittance run", "Warning");
	}

    private void checkLicence()
	{
	try
	    {
	    Licence licence = Licence.find();
	    licence.verify();
	    }
	catch(JDataNotFoundException e)
	    {
	    Helper.msgBoxE(this, "Licencing Information not found on Database", "NO LICENCE");
	    System.exit(-1);
	    }
	catch(JDataUserException u)
	    {
	    Helper.errorMessage(this, u, "INVALID LICENCE");
	    System.exit(-1);
	    }
	}

    // Main entry point
    //
    // arg0 = setup (Mode)
    // arg1 = look and feel class name
    //
    public static void main(String args[])
	{
	// The first argument picks the setup mode and defaults to "podevelop", and the second names a
	// look and feel class.
	String setup = "podevelop";
	String lf = null;
	if(args.length > 0)
	    setup = args[0];
	if(args.length > 1)
	    lf = args[1];
	final String setupFinal = setup;
	final String lff = lf;

        UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();
        for(UIManager.LookAndFeelInfo i : info)
            {
            System.out.println(i.getClassName());
            }

        // The frame is built on the event dispatch thread, and the decoration flags are set before
        // any frame or dialog exists so that both pick them up.
        SwingUtilities.invokeLater(new Runnable()
            {
            public void run()
                {
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
                if (lff != null)
                    {
                    // If the named look and feel cannot be set, the trace is printed and startup
                    // continues with whatever look and feel is current.
                    try
                        {
                        UIManager.setLookAndFeel(lff);
                        }
                    catch (ClassNotFoundException ex)
                        {
                        ex.printStackTrace();
                        }
                    catch (IllegalAccessException ex)
                        {
                        ex.printStackTrace();
                        }
                    catch (InstantiationException ex)
                        {
                        ex.printStackTrace();
                        }
                    catch (UnsupportedLookAndFeelException ex)
                        {
                        ex.printStackTrace();
                        }
                    }
                else
                    {
                    //setup the alloy Look n Feel
                    alloyLnF = DcsFormMain.setupAlloy();

                    }
                new SetOperatorTheme();
                // Font family and size come from user preferences keyed by this class name, with
                // "Dialog" and 11 as defaults.
                String fontFamily = Preferences.userRoot().get(frmMain_1.class.getName() + ".fontFamily", "Dialog");

                int fontSize = Preferences.userRoot().getInt(frmMain_1.class.getName() + ".fontSize", 11);
                Helper.setUIFonts(fontFamily, fontSize);
                frmMain_1 main = new frmMain_1(setupFinal);
                // Runs only after the constructor, because the constructor reads config.ini and
                // the maximum version comes from that configuration.
                checkJavaVersion();
                checkSystemMemory();
                main.setVisible(true);
                }
            });
	}

    private void setCompanyName(String name)
	{
	txtCompany.setText(name);
	}

    private static void checkJavaVersion()
	{
	String compat = Configuration.get("javaVersion");
	if(compat == null || compat.trim().length() == 0)
	    compat = "1.6";
	logger.info("Max version set to " + compat);

	// The first three characters of the runtime version are compared as text with the configured
	// maximum, so "1.6.0_45" gives "1.6" and passes a "1.6" limit, "1.7" sorts higher and exits,
	// and "11.0.2" gives "11." which also sorts higher than "1.6" and exits.
	String version = System.getProperty("java.version").substring(0, 3);
	logger.info("This version is " + version);
	if(version.compareTo(compat) > 0)
	    {
	    Helper.msgBoxE(null, "Invalid Java Runtime installed!\nPlease contact Examplesoft support immediately.\nThis program will now exit.", "Error!");
	    System.exit(-1);
	    }
	}

    /**
     * Log the current runtime memory status
     */
    private static void checkSystemMemory()
	{
	logger.info("\n" + RuntimeStatus.getStatus());
	}

    /**
     * Static method to return the only instance of this class
     */
    public static final frmMain_1 getFrmMain()
	{
	// Returns null until the constructor has started.
	return theFrmMain;
	}

    /**
     * Do the override to handle PostgreSQL column names that can not be usded directly
     */
    private void handlePostgressRenames()
	{
	// database type 4 is PostgreSQL
	if(DBConnection.getDBType() == DBConnection.DB_POSTGRES)
	    {
	    logger.config("Handling POSTGRES table renames");
	    // "limit" and "to" are reserved words in PostgreSQL, so these columns are mapped to
	    // cr_limit and sent_to.
	    DBConnection.overrideColumnName("cust", "limit", "cr_limit");
	    DBConnection.overrideColumnName("dcsmaillog", "to", "sent_to");
	    }
	}

    //*****************************PUBLIC STATIC*****************************
    public static void updateCompany(String newCompanyName)
	{
	// Must only be called once the main frame has been constructed, because getFrmMain returns
	// null before that.
	frmMain_1.getFrmMain().setCompanyName(newCompanyName);
	}

    /**
     * Shows the operator now set in SystemInfo in the status bar. Does nothing while there is no
     * main frame (other programs and the server share SystemInfo).
     */
    public static void updateOperator(Operator operator)
	{
	if(theFrmMain == null || theFrmMain.txtUser == null)
	    return;
	theFrmMain.txtUser.setText(operator == null ? "" : operator.getUsername());
	}

    /**
     * Shows the depot now set in SystemInfo in the status bar. Does nothing while there is no main
     * frame.
     */
    public static void updateDepot(Depot depot)
	{
	if(theFrmMain == null || theFrmMain.txtDepot == null)
	    return;
	theFrmMain.txtDepot.setText(depot == null ? "" : depot.getDescr());
	}

    /**
     * Number of components on the desktop. BaseAction compares it before and after an action to
     * tell whether the action opened a frame. 0 while there is no main frame.
     */
    public static int getDesktopComponentCount()
	{
	if(theFrmMain == null || theFrmMain.desktop == null)
	    return 0;
	return theFrmMain.desktop.getComponentCount();
	}

    /**
     * Keeps the invoice printer text that SetApplicationProperties hands over for the properties
     * button. This frame has no such button, so the text is only kept.
     */
    public static void setPropertiesButtonText(String text)
	{
	propertiesButtonText = text;
	}

    /**
     * Getter method for alloyLnF
     */
    public static AlloyLookAndFeel getAlloy()
	{
	// Returns null when a look and feel class was given on the command line, because Alloy is set
	// up only otherwise.
	return alloyLnF;
	}
    }
