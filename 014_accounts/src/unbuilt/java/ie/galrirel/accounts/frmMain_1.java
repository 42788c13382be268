/*
 * Builds and starts the main desktop window of the accounts application, then keeps the user,
 * team, depot and company shown in its status bar. The constructor fixes the startup order: lay
 * out the components, load "config.ini", run the login dialog, install the module bar, call
 * setupPage, swap the event queue unless in test mode, maximize, then init. init records the
 * operating date, checks the licence, registers the desktop, saves a Login record built from the
 * operator's profile, fills the status bar and disables the menu items denied to the operator's
 * team. Any exception during startup is reported and the JVM exits with -1. The static theFrmMain
 * lets other code reach the window through getFrmMain.
 */
package ie.galrirel.accounts;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.waiting.NewWCEQ;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class frmMain_1 extends DcsFormMain {
	/**
	 * Set as the first step of the constructor, so getFrmMain returns this window even while the
	 * rest of startup is still running.
	 */
	private static frmMain_1 theFrmMain = null;

	private static final String TITLE = "Examplesoft - Accounting and Hire suite";

	/**
	 * VERSION and RELEASE are passed to setVersion, setReleaseDate and logVersionDetails in init.
	 */
	private static final String VERSION = "0.9.6.72";

	private static final String RELEASE = "Beta [25/10/2005]";

	private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\accounts.log";

	private Logger logger = Logger.getLogger("JData");

	/**
	 * Filled by buildMenuHashMap with every named menu item of every module, keyed by its
	 * upper-case name, so handleTeam can look up team entries regardless of their case.
	 */
	private HashMap allMenus = new HashMap(); // keep hold of all menu items

	private ImageIcon icon;

	private static AlloyLookAndFeel alloyLnF;

	private MainMenuHandler nominalhandler = null;

	rptPeriodTotalsReport rptPeriodTotals = null;

	private Thread t = null;

	private DlgCancel dlgCancel = null;

	private ProcessInvoiceBatch thisProcessInvoiceBatch = null;

	private NominalBatch thisMIBatch = null;

	private NominalBatch thisMCBatch = null;

	private ButtonGroup bgroupModules;

	private JDesktopPane desktop;

	private JLabel lbUser;

	private JLabel lblCompany;

	private JLabel lblDepot;

	private JLabel lblTeam;

	private JPanel panelStatus;

	private PanelTransactionStatus panelTransactionStatus;

	private JPanel pnlToolbar;

	private JTextField txtCompany;

	private JTextField txtDepot;

	private JTextField txtTeam;

	private JTextField txtUser;

	/**
	 * Built in handleLogin; its selected module decides what panelTransactionStatus shows.
	 */
	private ModuleBar moduleBar;

	// -------------------------------------
	// NET BEANS GENERATED VARIABLES
	// -------------------------------------

	private void setBackgroundWallpaper() {
		// The chooser starts in a fixed images folder; if the user cancels, the current wallpaper
		// stays as it is.
		final JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(new File("C:\\dcs-java\\images"));

		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			setWallpaper(fc.getSelectedFile().getPath());
		}
	}

	public frmMain_1(String startArg) {

		theFrmMain = this;

		try {

			// Must come first, because handleLogin adds to pnlToolbar and refreshes
			// panelTransactionStatus, and both are created here.
			initComponents();

			super.setConnectToDatabase(false);

			// create system configuration
			Configuration.create("config.ini");

			// main login screen
			handleLogin();

			// setup the look and feel
			setupPage(startArg, LOGFILE);

			// set custom system event queue
			if (!"YES".equals(Configuration.get("TestMode"))) {
				// EventQueue.push makes the new queue receive every AWT event posted from now on;
				// in TestMode "YES" the default queue is kept.
				EventQueue eq = Toolkit.getDefaultToolkit()
						.getSystemEventQueue();
				eq.push(new NewWCEQ(200));
			}

			this.setExtendedState(Frame.MAXIMIZED_BOTH);

			// Runs after handleLogin, so the operator and depot it reads from SystemInfo are read
			// only once the login dialog has closed with ok.
			init();

		} catch (Exception e) {
			// Also catches exceptions thrown inside init, such as a JDataRuntimeException from
			// do4GLLogin or a NumberFormatException from a bad PRINTER or RECEIPT profile value.
			Helper.errorMessageLogged(this, e, "Error Starting Application");
			System.exit(-1);
		}

		// This check sits outside the try, so an exception here is not caught by the
		// error-and-exit handler above. A non-null test database field marks the window with the
		// error-dialog decoration, a pink desktop background (240, 196, 184) and a warning box.
		if (DCSSQLVersion.isVersionsSetUp()) {
			DCSSQLVersion dsqlv = DCSSQLVersion.findbyPK(null);
			if (dsqlv.isnullTestdb() == false) {
				getRootPane().setWindowDecorationStyle(
						JRootPane.ERROR_DIALOG);
				desktop.setBackground(new Color(240, 196, 184));
				Helper.msgBoxI(this, "You are connected to a Test / Backup Database!", "Not Live DB");

			}
		}

	}

	private void initComponents() {

		bgroupModules = new ButtonGroup();
		desktop = new JDesktopPane();
		panelStatus = new JPanel();
		txtUser = new JTextField();
		txtTeam = new JTextField();
		txtDepot = new JTextField();
		txtCompany = new JTextField();
		lbUser = new JLabel();
		lblTeam = new JLabel();
		lblDepot = new JLabel();
		lblCompany = new JLabel();
		panelTransactionStatus = new PanelTransactionStatus();
		pnlToolbar = new JPanel();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		GridBagConstraints gridBagConstraints1;

		// The desktop takes row 1 and all spare space (weight 1.0 both ways); the status panel
		// goes in row 2 and stretches only horizontally.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(desktop, gridBagConstraints1);

		panelStatus.setLayout(new GridBagLayout());

		txtUser.setEditable(false);
		txtUser.setBorder(new BevelBorder(BevelBorder.LOWERED));
		txtUser.setDragEnabled(true);
		txtUser.setMaximumSize(new Dimension(100, 20));
		txtUser.setMinimumSize(new Dimension(100, 20));
		txtUser.setPreferredSize(new Dimension(100, 20));
		// Status bar columns: User label 0, user 1, Team label 2, team 3, Depot label 5, depot 6,
		// Company label 7, company 8, transaction panel 9; column 4 holds nothing.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 0); //top ,left, bottom
		// right
		panelStatus.add(txtUser, gridBagConstraints1);

		txtTeam.setEditable(false);
		txtTeam.setBorder(new BevelBorder(BevelBorder.LOWERED));
		txtTeam.setDragEnabled(true);
		txtTeam.setMaximumSize(new Dimension(150, 20));
		txtTeam.setMinimumSize(new Dimension(150, 20));
		txtTeam.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 0); //top ,left, bottom
		// right
		panelStatus.add(txtTeam, gridBagConstraints1);

		txtDepot.setEditable(false);
		txtDepot.setBorder(new BevelBorder(BevelBorder.LOWERED));
		txtDepot.setDragEnabled(true);
		txtDepot.setMaximumSize(new Dimension(150, 20));
		txtDepot.setMinimumSize(new Dimension(150, 20));
		txtDepot.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 0); //top ,left, bottom
		// right
		panelStatus.add(txtDepot, gridBagConstraints1);

		txtCompany.setEditable(false);
		txtCompany.setBorder(new BevelBorder(BevelBorder.LOWERED));
		txtCompany.setMaximumSize(new Dimension(150, 20));
		txtCompany.setMinimumSize(new Dimension(150, 20));
		txtCompany.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 8;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		// Only the company field has weightx 1.0, so it takes any extra width and pushes the
		// transaction panel to the right edge.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 0); //top ,left, bottom
		// right
		panelStatus.add(txtCompany, gridBagConstraints1);

		lbUser.setText("User");
		lbUser.setVerticalAlignment(SwingConstants.BOTTOM);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(0, 6, 0, 0);
		panelStatus.add(lbUser, gridBagConstraints1);

		lblTeam.setText("Team");
		lblTeam.setVerticalAlignment(SwingConstants.BOTTOM);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
		panelStatus.add(lblTeam, gridBagConstraints1);

		lblDepot.setText("Depot");
		lblDepot.setVerticalAlignment(SwingConstants.BOTTOM);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
		panelStatus.add(lblDepot, gridBagConstraints1);

		lblCompany.setText("Company");
		lblCompany.setVerticalAlignment(SwingConstants.BOTTOM);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(0, 10, 0, 0);
		panelStatus.add(lblCompany, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 9;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(2, 0, 2, 2);
		panelStatus.add(panelTransactionStatus, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		getContentPane().add(panelStatus, gridBagConstraints1);

		pnlToolbar.setLayout(new BorderLayout());

		// The toolbar gets default RELATIVE placement and fills its cell, with the module bar
		// added later in handleLogin.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		getContentPane().add(pnlToolbar, gridBagConstraints1);

		pack();
	} //GEN-END:initComponents

	private void mnuStkViewStatusPLUActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuStkViewStatusPLUActionPerformed
		// Opens a new stock status internal frame each time the action fires.
		jifEnquiryStockStatusPLU.newIFrame().showMe(false);
	}//GEN-LAST:event_mnuStkViewStatusPLUActionPerformed

	private void exitForm(WindowEvent evt) {
		// Closing the main window ends the JVM at once with status 0.
		System.exit(0);
	}

	/**
	 * Get the logged in operators profile
	 */
	private void handleLogin() {

		// Unless ok() is true when the dialog closes, the application exits with status 0 before
		// any window is shown.
		DlgLogin dlgLogin = new DlgLogin();
		dlgLogin.setLocationRelativeTo(null);
		dlgLogin.show();
		if (dlgLogin.ok() == false) {
			System.exit(0);
		}

		moduleBar = MenuBuilder_1.getInstance().getModuleBar();
		moduleBar.setFloatable(false);
		// Registered before setSelectedModule below, so any "Selected Module" change fired by that
		// call already updates the transaction panel.
		moduleBar.addPropertyChangeListener("Selected Module",
				new PropertyChangeListener() {

					public void propertyChange(PropertyChangeEvent evt) {
						updateTransactionPanel();
					}
				});
		// The first module in listModules is selected at startup.
		moduleBar.setSelectedModule((Module) MenuBuilder_1.getInstance()
				.listModules().get(0));
		pnlToolbar.add(moduleBar, BorderLayout.CENTER);

		panelTransactionStatus.doRefresh();

		// attach the open frames list to the Window menu
		List standardMenus = MenuBuilder_1.getInstance().getStandardMenus();
		// Only the first standard menu titled exactly "Window" gets the open-frames list; if there
		// is none, nothing is attached.
		for (Iterator iter = standardMenus.iterator(); iter.hasNext();) {
			JMenu m = (JMenu) iter.next();
			if ("Window".equals(m.getText())) {
				HelperSwing.setMenuOpenFrames(m);
				break;
			}
		}

	}

	/**
	 * Maps the selected module's key to a panel mode: "NOMINAL", "SALES" and "PURCHASES" show the
	 * panel in the matching mode, any other key hides it. With no module selected, the panel is
	 * left as it was.
	 */
	public void updateTransactionPanel() {

		if (moduleBar.getSelectedModule() != null) {
			String module = moduleBar.getSelectedModule().getKey();

			if ("NOMINAL".equals(module)) {
				panelTransactionStatus.setVisible(true);
				panelTransactionStatus
						.setMode(PanelTransactionStatus.MODE_NOMINAL);
			} else if ("SALES".equals(module)) {
				panelTransactionStatus.setVisible(true);
				panelTransactionStatus
						.setMode(PanelTransactionStatus.MODE_SALES);
			} else if ("PURCHASES".equals(module)) {
				panelTransactionStatus.setVisible(true);
				panelTransactionStatus
						.setMode(PanelTransactionStatus.MODE_PURCHASES);
			} else {
				panelTransactionStatus.setVisible(false);
			}

		}

	}

	/**
	 * Initialize the screen
	 * 
	 */
	private void init() {

		// The operating date is set here, before do4GLLogin copies it into the Login record.
		SystemInfo.setOperatingDate(new Date()); // set the screen userdate

		// Ensure user holds a valid licence
		checkLicence();

		// The desktop is registered before doProfiles, which can show a dialog.
		HelperSwing.setDesktop(desktop);

		this.setVersion(VERSION);
		this.setReleaseDate(RELEASE);
		logVersionDetails(VERSION, RELEASE);

		// init collected variables
		doProfiles(); // get the operator profile settings
		setStatus(); // update the status bar
		handleTeam(); // show the team
	}

	/**
	 * retrieve / set the operators profile
	 */
	private void doProfiles() {

		Operator op = SystemInfo.getOperator();

		// The dialog is shown only when no profile is stored for the operator; either way the
		// profile is read back from it afterwards and the dialog is disposed.
		DlgUserProfile dlg = new DlgUserProfile(op);
		dlg.setLocationRelativeTo(this);

		// if there is no profile for this user, display dialog
		if (dlg.getProfile() == null) {
			dlg.show();
		}

		Profile p = dlg.getProfile();
		p.setupProfile();

		dlg.setVisible(false);
		dlg.dispose();

		// process the profile into a 4gl Login
		do4GLLogin(p);
	}

	/**
	 * Process the profile into a 4gl Login
	 */
	private void do4GLLogin(Profile p) {

		// Each start gets a fresh screen number, which becomes the Login record's key for the save
		// and the reload below.
		int scr = Sysparams.getNextScreenNumber(); // generate screen number

		// Called with the new screen number before the new Login is saved under it.
		Login.removeExisting(scr);
		Login l = new Login();
		l.setBank(p.getValue("BANK"));
		l.setCash(p.getValue("CASH"));
		l.setDat(SystemInfo.getOperatingDate());
		l.setDepot(SystemInfo.getDepot().getCod());
		l.setOperator(SystemInfo.getOperator().getCod());

		// PRINTER "S" sets output "S". Any other non-empty value is parsed as a short printer
		// number, for example "3" gives printer 3 and output "P". A null or empty value leaves
		// both unset.
		String s = p.getValue("PRINTER");
		if ((s != null) && (!s.equals(""))) {
			if (s.equals("S")) {
				l.setOutPut("S");
			} else {
				l.setPrinter(new Short(p.getValue("PRINTER")));
				l.setOutPut("P");
			}
		}
		l.setPosinuse(SystemConfiguration.isPosInUse());
		// A null or empty RECEIPT stores 0; otherwise the text is parsed as a short.
		s = p.getValue("RECEIPT");
		if (s == null) {
			l.setReceipt((short) 0);
		} else if (s.equals("")) {
			l.setReceipt((short) 0);
		} else {
			l.setReceipt(new Short(s));
		}
		l.setScanning(SystemConfiguration
				.isBarcodeScanning());
		l.setScreen(scr);

		// save 4gl Login to database
		try {
			l.save();

			// The record is read back by its screen number after saving, so SystemInfo holds what
			// the database stored rather than the object built here.
			l = Login.findbyPK(new Integer(l.getScreen()));

		} catch (JDataUserException e) {
			// Wrapped as a runtime exception, it travels through init to the constructor's catch,
			// which reports it and exits with -1.
			throw new JDataRuntimeException("Error saving login details", e);
		}

		// store for future use
		SystemInfo.setLogin(l);

	}

	/**
	 * Update the statusbar with details from the login
	 */
	private void setStatus() {

		// set text values
		txtUser.setText(SystemInfo.getOperator().getUsername());
		txtDepot.setText(SystemInfo.getDepot().getDescr());
		// The company is looked up with a null key and its name is shown in the status bar.
		Company c = Company.findbyPK(null);
		txtCompany.setText(c.getNam());

	}

	/**
	 * Handle team related personnel menu information
	 */
	private void handleTeam() {

		short opcod = SystemInfo.getOperator().getCod();

		TeamMember tm = null;
		try {
			// An operator with no team member record is told so, and the application exits with
			// status 0.
			tm = TeamMember.findbyOperator(opcod);
		} catch (JDataNotFoundException e) {
			Helper.msgBoxI(this, "This operator has not been added to a team",
					"Invalid Operator");
			System.exit(0);
		}

		Team t = Team.findbyPK(tm.getTeam());
		txtTeam.setText(t.getTeamName()); // show the team in the status bar

		// keep hold of the menu items of every module
		Iterator modules = MenuBuilder_1.getInstance().listModules().iterator();
		// Every module's menu bar is scanned, so a team entry can disable an item in any module,
		// not just the selected one.
		while (modules.hasNext())
			buildMenuHashMap(MenuBuilder_1.getInstance().getMenuBar((Module) modules.next()));

		// disable the denied menu items in frmMains menu structure
		Collection menusIN = t.listMenus();
		Iterator iter = menusIN.iterator();
		while (iter.hasNext()) {
			TeamMenu tmi = (TeamMenu) iter.next();
			String minam = tmi.getMenuItem();
			// Upper-cased to match the keys of allMenus; for example a team entry
			// "mnuSalesInvoice" finds the item named "MNUSALESINVOICE".
			minam = minam.toUpperCase();
			Object mi = allMenus.get(minam);

			// Names with no matching item are reported on standard output and skipped instead of
			// stopping startup.
			if (mi == null) {
				// Display error message stating menu name not found in main
				// structure
				System.out.println("Warning menu [" + minam
						+ "] not found in frmMains menu structure");

				continue; // ignore and move on to next
			}

			((Component) mi).setEnabled(false);

		}

	}

	/**
	 * Recurses through a menu bar and its menus, keeping each named menu item in allMenus under
	 * its upper-case name
	 */
	private void buildMenuHashMap(Container menu) {
		// A JMenu keeps its items in its popup, so getMenuComponents is used for it; a menu bar's
		// own components are its menus. Items without a name are left out, and when two items
		// share a name, the later one replaces the earlier in allMenus.
		Component[] items = (menu instanceof JMenu) ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu)
				buildMenuHashMap((JMenu) items[i]);
			else if (items[i] instanceof JMenuItem && items[i].getName() != null)
				allMenus.put(items[i].getName().toUpperCase(), items[i]);
		}
	}

	private void displayRemittanceWarning() {
		// Shows an information message only; it does not block or check payment processing.
		Helper.msgBoxI(this, "Please ensure payments are not being processed during the remittance run", "Warning");
	}

	/**
	 * Ensure user hold's a valid licence
	 */
	private void checkLicence() {

		try {
			// A missing licence record shows an error box; a JDataUserException from find or
			// verify shows its details. Both exit with status -1 before the desktop is set up.
			Licence.find().verify();
		} catch (JDataNotFoundException e) {
			Helper.msgBoxE(this, "Licencing Information not found on Database", "NO LICENCE");
			System.exit(-1);
		} catch (JDataUserException e) {
			Helper.errorMessage(this, e, "INVALID LICENCE");
			System.exit(-1);
		}

	}

	/**
	 * Program entry point
	 */
	public static void main(String[] args) {

		// The first command-line argument is passed to setupPage, with "podevelop" used when none
		// is given.
		String start = (args.length > 0) ? args[0] : "podevelop";

		// The window is built on the Swing event dispatch thread, so the login, profile and
		// licence dialogs all run there during construction.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new frmMain_1(start).show();
			}
		});
	}// end main

	/**
	 * Returns null until a frmMain_1 constructor has started.
	 */
	public static final frmMain_1 getFrmMain() {
		return theFrmMain;
	}

}
