/*
 * Builds and runs the accounting application's main window: a desktop pane for internal frames, a
 * module bar above it and a status bar below it. main sets up the look and feel and the fonts on
 * the Swing event thread, then constructs the frame. The constructor lays out the components,
 * loads the configuration, runs the login, optionally enables licensing, connects through the
 * superclass and then calls init. init sets the operating date, checks the licence, records the
 * profile and login details, fills the status bar and disables the menu items listed for the
 * operator's team. Selecting a module in the bar swaps the menu bar, the title and the transaction
 * panel mode, and a static field exposes the most recently built frame.
 */
package ie.galrirel.accounts;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.UI.MenuBuilder_1;
import ie.galrirel.accounts.UI.Module;
import ie.galrirel.accounts.UI.ModuleBar;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.common.DlgUserProfile;
import ie.galrirel.accounts.common.Licence;
import ie.galrirel.accounts.common.Login;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PanelTransactionStatus;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.Sysparams;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Team;
import ie.galrirel.accounts.common.TeamMember;
import ie.galrirel.accounts.common.TeamMenu;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominalUI.MainMenuHandler;
import ie.galrirel.accounts.sales.ProcessInvoiceBatch;
import ie.galrirel.accounts.sales.rptPeriodTotalsReport;
import ie.galrirel.accounts.stock.jifEnquiryStockStatusPLU;
import ie.galrirel.common.DCSSQLVersion;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.license.ClientLicenseManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Main frame; the static theFrmMain lets other code reach the frame through getFrmMain.
 */
public class frmMain_1 extends DcsFormMain {
	/**
	 * Assigned as the constructor's first step, so getFrmMain already returns the frame while the
	 * rest of startup runs; it is null before any frame is constructed.
	 */
	private static frmMain_1 theFrmMain = null;
	private static final String TITLE = "jPoint Software - Accounting and Hire suite";
	/**
	 * Passed with RELEASE to setVersion, setReleaseDate and logVersionDetails in init.
	 */
	private static final String VERSION = "2_4_5";
	private static final String RELEASE = "19/12/2006";
	/**
	 * Handed to setupPage as the log file location.
	 */
	private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\accounts.log";

	private Logger logger = Logger.getLogger("JData");

	// map of all menu GUI components - looked up and disabled when handling teams
	private HashMap allMenus = new HashMap();
	private ImageIcon icon;

	// ============================================================

	// Alloy look and feel
	private static AlloyLookAndFeel alloyLnF;

	// ============================================================

	private MainMenuHandler nominalhandler = null;

	rptPeriodTotalsReport rptPeriodTotals = null;
	private Thread t = null;
	private DlgCancel dlgCancel = null;
	private ProcessInvoiceBatch thisProcessInvoiceBatch = null;

	private NominalBatch thisMIBatch = null;
	private NominalBatch thisMCBatch = null;

	private javax.swing.ButtonGroup bgroupModules;

	// The main desktop pane that contains all the internal iFrames
	private JDesktopPane desktop;

	private javax.swing.JLabel lbUser;
	private javax.swing.JLabel lblCompany;
	private javax.swing.JLabel lblDepot;
	private javax.swing.JLabel lblTeam;
	private javax.swing.JPanel panelStatus;
	/**
	 * Sits at the right end of the status bar; updateTransactionPanel shows or hides it and sets
	 * its mode from the selected module's key.
	 */
	private PanelTransactionStatus panelTransactionStatus;

	// contains the module bar
	private JPanel pnlToolbar;
	/**
	 * The status text fields are read-only; setStatus fills the user, depot and company fields,
	 * and handleTeam fills the team field.
	 */
	private javax.swing.JTextField txtCompany;
	private javax.swing.JTextField txtDepot;
	private javax.swing.JTextField txtTeam;
	private javax.swing.JTextField txtUser;
	/**
	 * Built in handleLogin; updateTransactionPanel dereferences it, so that method must not run
	 * before handleLogin.
	 */
	private ModuleBar moduleBar;

	/** Creates new form frmMain_1 */
	public frmMain_1(String setup) {
		theFrmMain = this;

		// Any exception in this sequence is logged and shown, then the process exits with -1, so a
		// half-built frame is never displayed.
		try {
			initComponents();
			super.setConnectToDatabase(false);
			// The configuration must be loaded before the EnableLicensing lookup below.
			Configuration.create("config.ini");
			handleLogin();

			// Only the exact string "true" enables licensing; if the key is absent and get returns
			// null, equals is false and licensing stays off.
			if ("true".equals(Configuration.get("EnableLicensing"))) {
				ClientLicenseManager.getInstance();
				ClientLicenseManager.enable();
			}

			// do standard connection stuff from DcsFormMain
			setupPage(setup, LOGFILE);
			this.setExtendedState(JFrame.MAXIMIZED_BOTH);
			// init runs after setupPage, so the database set up there is available to the licence
			// check and to the lookups that follow.
			init();
		} catch (Exception excp) {
			Helper.errorMessageLogged(this, excp, "Error Starting Application");
			System.exit(-1); // Means 'no clean exit'
		}
		// -------------------------------------------------------------
		if (DCSSQLVersion.isVersionsSetUp()) {
			final DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
			// When the test marker is not null, the frame gets error-dialog decoration, a tinted
			// desktop and a warning message, so a non-live database stands out.
			if (!dcsver.isnullTestdb()) {
				getRootPane().setWindowDecorationStyle(JRootPane.ERROR_DIALOG);
				desktop.setBackground(new Color(240, 196, 184));
				Helper.msgBoxI(this, "You are connected to a Test / Backup Database!", "Not Live DB");
			}
		}
	}

	// ------------------------------------------------------------------

	public void setBackgroundWallpaper() {
		// Opens the chooser in a fixed images directory; only an approved choice reaches
		// setWallpaper, so cancelling keeps the current wallpaper.
		final JFileChooser jfc = new JFileChooser();
		jfc.setCurrentDirectory(new java.io.File("C:\\dcs-java\\images"));
		int returnVal = jfc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = (File) jfc.getSelectedFile();
			this.setWallpaper(file.getPath());
		}
	}

	// ------------------------------------------------------------------

	/** This method is called from within the constructor to
	 * initialize the form.
	 */

	private void initComponents()
	{
		bgroupModules = new javax.swing.ButtonGroup();
		desktop = new JDesktopPane();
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
		pnlToolbar = new javax.swing.JPanel();

		// Closing the window ends the JVM with status 0 through exitForm, without asking for
		// confirmation.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		// The desktop sits in row 1 and, with weights of 1.0 both ways, takes all the extra space
		// of the window.
		java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(desktop, gridBagConstraints1);

		// Status bar columns: User label 0, field 1; Team label 2, field 3; Depot label 5, field
		// 6; Company label 7, field 8; transaction panel 9.
		panelStatus.setLayout(new java.awt.GridBagLayout());

		txtUser.setEditable(false);
		txtUser.setBorder(new javax.swing.border.BevelBorder(1));
		txtUser.setDragEnabled(true);
		// Equal minimum, maximum and preferred sizes keep the field at 100x20 whatever space
		// GridBag offers.
		txtUser.setMaximumSize(new Dimension(100, 20));
		txtUser.setMinimumSize(new Dimension(100, 20));
		txtUser.setPreferredSize(new Dimension(100, 20));
		java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtUser, gridBagConstraints2);

		txtTeam.setEditable(false);
		txtTeam.setBorder(new javax.swing.border.BevelBorder(1));
		txtTeam.setDragEnabled(true);
		txtTeam.setMaximumSize(new Dimension(150, 20));
		txtTeam.setMinimumSize(new Dimension(150, 20));
		txtTeam.setPreferredSize(new Dimension(150, 20));
		java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 3;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtTeam, gridBagConstraints3);

		txtDepot.setEditable(false);
		txtDepot.setBorder(new javax.swing.border.BevelBorder(1));
		txtDepot.setDragEnabled(true);
		txtDepot.setMaximumSize(new Dimension(150, 20));
		txtDepot.setMinimumSize(new Dimension(150, 20));
		txtDepot.setPreferredSize(new Dimension(150, 20));
		java.awt.GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 6;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtDepot, gridBagConstraints4);

		txtCompany.setEditable(false);
		txtCompany.setBorder(new javax.swing.border.BevelBorder(1));
		txtCompany.setMaximumSize(new Dimension(150, 20));
		txtCompany.setMinimumSize(new Dimension(150, 20));
		txtCompany.setPreferredSize(new Dimension(150, 20));
		java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 8;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		// Only this column has a horizontal weight, so it absorbs the slack; the WEST anchor keeps
		// the field on its left, which leaves the transaction panel at the far right.
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtCompany, gridBagConstraints5);

		lbUser.setText("User");
		lbUser.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		java.awt.GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.insets = new java.awt.Insets(0, 6, 0, 0);
		panelStatus.add(lbUser, gridBagConstraints6);

		lblTeam.setText("Team");
		lblTeam.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		java.awt.GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.insets = new java.awt.Insets(0, 10, 0, 0);
		panelStatus.add(lblTeam, gridBagConstraints7);

		lblDepot.setText("Depot");
		lblDepot.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 5;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.insets = new java.awt.Insets(0, 10, 0, 0);
		panelStatus.add(lblDepot, gridBagConstraints8);

		lblCompany.setText("Company");
		lblCompany.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		java.awt.GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 7;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.insets = new java.awt.Insets(0, 10, 0, 0);
		panelStatus.add(lblCompany, gridBagConstraints9);

		java.awt.GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 9;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.insets = new java.awt.Insets(2, 0, 2, 2);
		panelStatus.add(panelTransactionStatus, gridBagConstraints10);

		// The status panel goes in row 2, under the desktop, and stretches horizontally only.
		java.awt.GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		getContentPane().add(panelStatus, gridBagConstraints11);

		pnlToolbar.setLayout(new java.awt.BorderLayout());

		// No vertical weight, so the toolbar keeps its preferred height; handleLogin later puts
		// the module bar in its CENTER.
		java.awt.GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.fill = GridBagConstraints.BOTH;
		gridBagConstraints12.weightx = 1.0;
		getContentPane().add(pnlToolbar, gridBagConstraints12);

		// pack sizes the frame to the preferred sizes before the constructor maximizes it.
		pack();
	}

	// ------------------------------------------------------------------------

	private void mnuStkViewStatusPLUActionPerformed(java.awt.event.ActionEvent evt) {
		jifEnquiryStockStatusPLU.newIFrame().showMe(false);
	}

	// ------------------------------------------------------------------------
	// Exit the Application
	private void exitForm(java.awt.event.WindowEvent evt) {
		System.exit(0);
	}

	// ------------------------------------------------------------------------

	private void handleLogin() {
		// ok() is read straight after show(); a cancelled or failed login ends the process with
		// status 0 before the module bar or any menus are built.
		DlgLogin login = new DlgLogin();
		login.setLocationRelativeTo(null);
		login.show();

		if (!login.ok()) {
			System.exit(0);
		}

		moduleBar = MenuBuilder_1.getInstance().getModuleBar();
		// Not floatable, so the bar stays docked inside pnlToolbar.
		moduleBar.setFloatable(false);

		// Registered before setSelectedModule below, so the first selection already installs that
		// module's menu bar, title and panel mode. A null module sets the title "No module
		// selected" and leaves the current menu bar in place.
		moduleBar.addPropertyChangeListener("Selected Module", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String moduleText = "";
				Module module = moduleBar.getSelectedModule();
				if (module == null) {
					moduleText = "No module selected";
				} else {
					moduleText = module.getDescription();
					setJMenuBar(MenuBuilder_1.getInstance().getMenuBar(module));

					// After the menu bar is replaced, these calls make the new bar lay out and
					// draw at once.
					frmMain_1.this.getJMenuBar().invalidate();
					frmMain_1.this.getJMenuBar().revalidate();
					frmMain_1.this.getJMenuBar().repaint();
				}
				setTitle(moduleText);

				updateTransactionPanel();
			}
		});
		// Selects the first listed module; an empty module list makes get(0) throw.
		moduleBar.setSelectedModule((Module) MenuBuilder_1.getInstance().listModules().get(0));
		pnlToolbar.add(moduleBar, BorderLayout.CENTER);

		panelTransactionStatus.doRefresh();

		// Only the first standard menu titled exactly "Window" is passed to
		// HelperSwing.setMenuOpenFrames; the loop stops there, and nothing happens if no such menu
		// exists.
		List standardMenus = MenuBuilder_1.getInstance().getStandardMenus();
		for (Iterator iter = standardMenus.iterator(); iter.hasNext();) {
			JMenu menu = (JMenu) iter.next();
			if ("Window".equals(menu.getText())) {
				HelperSwing.setMenuOpenFrames(menu);
				break;
			}
		}
	}

	/**
	 * Maps the selected module's key to a panel mode: NOMINAL, SALES and PURCHASES show the panel
	 * in the matching mode, and any other key hides it. With no module selected, the panel is left
	 * as it is.
	 */
	public void updateTransactionPanel() {
		if (moduleBar.getSelectedModule() != null) {
			String key = moduleBar.getSelectedModule().getKey();

			if ("NOMINAL".equals(key)) {
				panelTransactionStatus.setVisible(true);
				panelTransactionStatus.setMode(PanelTransactionStatus.MODE_NOMINAL);
			} else if ("SALES".equals(key)) {
				panelTransactionStatus.setVisible(true);
				panelTransactionStatus.setMode(PanelTransactionStatus.MODE_SALES);
			} else if ("PURCHASES".equals(key)) {
				panelTransactionStatus.setVisible(true);
				panelTransactionStatus.setMode(PanelTransactionStatus.MODE_PURCHASES);
			} else {
				panelTransactionStatus.setVisible(false);
			}
		}
	}

	/**
	 * Order matters: the operating date is set before do4GLLogin reads it, checkLicence may exit
	 * before anything else runs, and handleTeam comes last because it needs the module bar's
	 * selection and the complete set of menus.
	 */
	private void init() {
		// set the operating date as todays date
		SystemInfo.setOperatingDate(new Date());
		// check licence
		checkLicence();
		// setup HelperSwing with reference to to desktop
		HelperSwing.setDesktop(desktop);
		// set version and release date
		setVersion(VERSION);
		setReleaseDate(RELEASE);
		logVersionDetails(VERSION, RELEASE);
		doProfiles();
		setStatus();
		handleTeam();
	}

	// -------------------------------------------------------------------------

	private void doProfiles() {
		// The dialog is built for the current operator and shown only if it did not already
		// resolve a profile, so an operator who already has one skips it.
		Operator op = SystemInfo.getOperator();
		DlgUserProfile dlg = new DlgUserProfile(op);
		dlg.setLocationRelativeTo(this);
		if (dlg.getProfile() == null) {
			dlg.show();
		}

		Profile p = dlg.getProfile();
		// The profile is applied before do4GLLogin copies its BANK, CASH, PRINTER and RECEIPT
		// values into the login record.
		p.setupProfile();

		dlg.setVisible(false);
		dlg.dispose();

		do4GLLogin(p);
	}

	// -------------------------------------------------------------------------

	private void do4GLLogin(Profile p) {
		// New login screen details and retrieve its key
		int screenNumber = Sysparams.getNextScreenNumber();
		// remove existing screen if already exists
		Login.removeExisting(screenNumber);
		// The new row takes the screen number below, which removeExisting has just cleared.
		Login myLogin = new Login();

		myLogin.setBank(p.getValue("BANK"));
		myLogin.setCash(p.getValue("CASH"));
		// This is the operating date that init set just before.
		myLogin.setDat(SystemInfo.getOperatingDate());
		myLogin.setDepot(SystemInfo.getDepot().getCod());
		myLogin.setOperator(SystemInfo.getOperator().getCod());
		// PRINTER null or empty leaves the output and printer unset; "S" sets output "S" with no
		// printer; any other value is parsed as a short printer number with output "P", e.g. "3"
		// gives printer 3. A non-numeric value makes new Short throw NumberFormatException.
		String ptype = p.getValue("PRINTER");
		if (ptype != null && !ptype.equals("")) {
			// Value is either 'S' or a printer number
			if (ptype.equals("S")) {
				myLogin.setOutPut("S");
			} else {
				myLogin.setPrinter(new Short(p.getValue("PRINTER")));
				myLogin.setOutPut("P");
			}
		}
		myLogin.setPosinuse(SystemConfiguration.isPosInUse());
		// A RECEIPT value that is null or empty gives 0; otherwise it is parsed as a short, e.g.
		// "2" gives 2.
		ptype = p.getValue("RECEIPT");
		if (ptype == null) {
			myLogin.setReceipt((short) 0);
		} else if (ptype.equals("")) {
			myLogin.setReceipt((short) 0);
		} else {
			myLogin.setReceipt(new Short(ptype));
		}
		myLogin.setScanning(SystemConfiguration.isBarcodeScanning());
		myLogin.setScreen(screenNumber);

		// After saving, the row is read back by its screen key, so SystemInfo holds the stored
		// record. A JDataUserException is rethrown as a runtime exception, which reaches the
		// constructor's catch and ends the process with -1.
		try {
			myLogin.save();
			Integer screen = new Integer(myLogin.getScreen());
			myLogin = Login.findbyPK(screen);
		} catch (JDataUserException jdue) {
			throw new JDataRuntimeException("Error saving login details", jdue);
		}
		SystemInfo.setLogin(myLogin);
	}

	// -------------------------------------------------------------------------

	private void setStatus() {
		txtUser.setText(SystemInfo.getOperator().getUsername());
		txtDepot.setText(SystemInfo.getDepot().getDescr());
		// The company is looked up with a null key, and its name fills the company field.
		Company company = Company.findbyPK(null);
		txtCompany.setText(company.getNam());
	}

	// -------------------------------------------------------------------------

	/**
	 * Disable the menus listed for the logged in operator's team.
	 */

	private void handleTeam() {
		// An operator who belongs to no team gets a message and the process exits with status 0.
		short op = SystemInfo.getOperator().getCod();
		TeamMember teammember = null;
		try {
			teammember = TeamMember.findbyOperator(op);
		} catch (JDataNotFoundException e) {
			Helper.msgBoxI(this, "This operator has not been added to a team", "Invalid Operator");
			System.exit(0);
		}

		Team team = Team.findbyPK(teammember.getTeam());
		txtTeam.setText(team.getTeamName());

		// keep hold of the menu items of every module, then give the selected module back the
		// menus that getMenuBar moved to each module's new bar
		Iterator modules = MenuBuilder_1.getInstance().listModules().iterator();
		while (modules.hasNext())
			buildMenuHashMap(MenuBuilder_1.getInstance().getMenuBar((Module) modules.next()));
		// Called after the loop, because building each module's bar moves the shared menus onto
		// that bar.
		setJMenuBar(MenuBuilder_1.getInstance().getMenuBar(moduleBar.getSelectedModule()));

		// Team menu entries act as a deny list: each named item is disabled and every other item
		// stays enabled. Names are upper-cased to match the allMenus keys; a name with no match
		// prints a warning to stdout and is skipped.
		List teammenus = team.listMenus();
		for (Iterator it = teammenus.iterator(); it.hasNext();) {
			TeamMenu teammenu = (TeamMenu) it.next();
			String menuname = teammenu.getMenuItem().toUpperCase();
			Object x = allMenus.get(menuname);
			if (x == null) {
				System.out.println("Warning menu [" + menuname + "] not found in frmMains menu structure");
			} else {
				Component cx = (Component) x;
				// The component is shared between the module bars, so disabling it takes effect
				// wherever it appears.
				cx.setEnabled(false);
			}
		}
	}

	/**
	 * Recurses through a menu bar and its menus, keeping each named menu item in allMenus under its
	 * upper-case name.
	 */
	private void buildMenuHashMap(Container menu) {
		// A JMenu keeps its children in its popup, so getMenuComponents is used; a menu bar uses
		// getComponents. Submenus are recursed into but not stored themselves, unnamed items are
		// skipped, and a repeated upper-cased name overwrites the earlier entry.
		Component[] items = (menu instanceof JMenu) ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu) {
				buildMenuHashMap((JMenu) items[i]);
			} else if (items[i] instanceof JMenuItem && items[i].getName() != null) {
				allMenus.put(items[i].getName().toUpperCase(), items[i]);
			}
		}
	}

	// -------------------------------------------------------------------------

	private void displayRemittanceWarning() {
		Helper.msgBoxI(this, "Please ensure payments are not being processed during the remittance run",
				"Warning");
	}

	// -------------------------------------------------------------------------
	/**
	 * Get the licence information from the database and check its validity Exit the application if invalid or not found.
	 */

	private void checkLicence() {
		// A missing licence row or a JDataUserException from find or verify shows an error and
		// exits with -1; any other exception goes up to the constructor's catch.
		try {
			Licence licence = Licence.find();
			licence.verify();
		} catch (JDataNotFoundException e) {
			Helper.msgBoxE(this, "Licencing Information not found on Database", "NO LICENCE");
			System.exit(-1);
		} catch (JDataUserException u) {
			Helper.errorMessage(this, u, "INVALID LICENCE");
			System.exit(-1);
		}
	}

	// ------------------------------------------------------------------

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// The first argument selects the setup name passed to setupPage, with "podevelop" as the
		// default; further arguments are ignored.
		String setup = "podevelop";
		if (args.length > 0) {
			setup = args[0];
		}

		final String setupFinal = setup;
		// All Swing work runs on the event thread: the look and feel first, then the fonts, then
		// the frame, so every component picks up both.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				alloyLnF = DcsFormMain.setupAlloy();

				// get the desired font from preferences
				String fontFamily = Preferences.userRoot().get(
						frmMain_1.class.getName() + ".fontFamily",
						"Dialog");
				int fontSize = Preferences.userRoot().getInt(
						frmMain_1.class.getName() + ".fontSize",
						11);
				Helper.setUIFonts(fontFamily, fontSize);

				new frmMain_1(setupFinal).show();
			}
		});
	}

	// -------------------------------------------------------------------------

	public static final frmMain_1 getFrmMain() {
		// Returns null until a frame has been constructed.
		return theFrmMain;
	}
}
