/*
 * Builds and runs the main desktop window for the hire module. main() sets up the Alloy look and
 * feel and the saved fonts on the Swing event thread. The constructor then loads the
 * configuration, asks for a login and prepares the page. init checks the licence, registers the
 * desktop and Window menu, writes a login record from the operator's profile, fills the status bar
 * and disables menu items listed for the operator's team. Most menu handlers open a hire process
 * in an internal frame, open a table dialog or switch the Alloy theme, and a failed login, licence
 * or team check, or any startup exception, ends the process through System.exit.
 */
package ie.galrirel.accounts;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.DlgHireCalendarList;
import ie.galrirel.PointOfHireUI.DlgHirePolicyList;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.PointOfHireUI.ifrmFindDocument;
import ie.galrirel.PointOfHireUI.ifrmOffHire;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.common.DlgOperatingDate;
import ie.galrirel.accounts.common.DlgUserProfile;
import ie.galrirel.accounts.common.Licence;
import ie.galrirel.accounts.common.Login;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.Sysparams;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Team;
import ie.galrirel.accounts.common.TeamMember;
import ie.galrirel.accounts.common.TeamMenu;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominalUI.MainMenuHandler;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.ProcessInvoiceBatch;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.rptPeriodTotalsReport;
import ie.galrirel.accounts.stock.jifEnquiryStockStatusPLU;
import ie.galrirel.common.AutoEmailSupport;
import ie.galrirel.common.Cancellable;
import ie.galrirel.common.DCSSQLVersion;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.DlgCancel;
import ie.galrirel.common.DlgFontChooser;
import ie.galrirel.common.dlgAboutJPoint;
import ie.galrirel.common.dlgFileDisplay;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.ProcessOffHire;
import ie.torletec.hire.ProcessReturn;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Kernel Page for Point of Hire.
 */
public class frmMainPOH extends ie.galrirel.common.DcsFormMain implements Cancellable, Observer
{
	/**
	 * Set to each new instance in the constructor and returned by getFrmMain, so it holds the most
	 * recently constructed frame, or null before any is built.
	 */
	private static frmMainPOH theFrmMain = null;

	private Logger logger = Logger.getLogger( "JData" );

	/**
	 * Maps upper-cased menu-item names to their JMenuItem. buildAllMenuHashMap fills it so that
	 * handleTeam can find items by the names stored in team menu rows.
	 */
	private HashMap allMenus = new HashMap(); 

	private ImageIcon icon;

	/**
	 * Assigned only in main from DcsFormMain.setupAlloy. The theme menu handlers call setTheme on
	 * it, so they depend on the frame having been started through main.
	 */
	private static AlloyLookAndFeel alloyLnF;
	private MainMenuHandler nominalhandler = null;

	/**
	 * Built by doProcess on a worker thread and read by cancel on the Swing thread to stop a run
	 * in progress. It stays null until the first run.
	 */
	rptPeriodTotalsReport rptPeriodTotals = null;
	private Thread t = null;
	/**
	 * Cancel dialog shown while the report thread runs. doProcess disposes it and sets it back to
	 * null when the thread finishes.
	 */
	private DlgCancel dlgCancel = null;
	private ProcessInvoiceBatch thisProcessInvoiceBatch = null;
	private NominalBatch thisMIBatch = null;
	private NominalBatch thisMCBatch = null;
	

	/**
	 * Creates new form frmMainPOH
	 */
	public frmMainPOH(String setup)
	{
		// Assigned first so that getFrmMain returns this frame to any code that runs during the
		// rest of construction.
		theFrmMain = this;
		// Any exception in this block is logged with a message and ends the process with exit code
		// -1, so a partly built frame is not left running.
		try
		{
			initComponents();
			// Database connection is switched off in the superclass, and the configuration file is
			// loaded before the TestMode lookup below reads it.
			super.setConnectToDatabase(false);
			Configuration.create("config.ini");
			
			// A cancelled login exits the process here, before the page, licence or profile are
			// set up.
			handleLogin();
			
			// setup is the first command-line argument or the default chosen in main. LOGFILE is
			// the log path passed along with it.
			setupPage(setup, LOGFILE);
			
		    // Comparing from the literal side keeps a missing TestMode key (null) on the non-test
		    // path. The replacement event queue is pushed unless the value is exactly YES.
		    if("YES".equals(Configuration.get("TestMode")) == false)
			{
		    	Toolkit.getDefaultToolkit().getSystemEventQueue().push(new ie.galrirel.JData.waiting.NewWCEQ(200));
			}
		    setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);

			// init needs the menus built by initComponents, because handleTeam disables items by
			// name. initOptionalMenus then hides items after that.
			init();
			initOptionalMenus();
		}
		catch (Exception excp)
		{
			Helper.errorMessageLogged(this, excp, "Error Starting Application");
			System.exit(-1);
		}
		// Runs after the try block, so it is reached only when startup succeeded. When version
		// records exist and the test-database field is set, the frame is restyled and the user is
		// warned.
		if(DCSSQLVersion.isVersionsSetUp())
		{
			DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
			if(dcsver.isnullTestdb() == false)
			{
				getRootPane().setWindowDecorationStyle(javax.swing.JRootPane.ERROR_DIALOG);
				desktop.setBackground(new java.awt.Color(240, 196, 184)); // Default colour for test DB
				Helper.msgBoxI(this, "You are connected to a Test / Backup Database!", "Not Live DB");
			}
		}
	}
	
	/**
	 * Lets the user pick an image file, starting in a fixed images folder, and hands its path to
	 * setWallpaper. Cancelling the chooser leaves the wallpaper unchanged.
	 */
	private void setBackgroundWallpaper()
	{
		JFileChooser jfc = new JFileChooser();
		jfc.setCurrentDirectory( new File("C:\\dcs-java\\images"));
		int returnVal = jfc.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = jfc.getSelectedFile();
			setWallpaper(file.getPath());
		}
	}


	/**
	 * Creates every Swing component, lays out the desktop above the status panel with GridBag
	 * constraints, and builds the menu bar. Each menu item forwards its action to a matching
	 * handler method.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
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
		menuMain = new javax.swing.JMenuBar();
		mnuPOHFile = new javax.swing.JMenu();
		mnuPOHFileNew = new javax.swing.JMenu();
		mnuNewContract = new javax.swing.JMenuItem();
		jSeparator22 = new javax.swing.JSeparator();
		mnuNewReturn = new javax.swing.JMenuItem();
		mnuNewOffHire = new javax.swing.JMenuItem();
		mnuPOHFileOpen = new javax.swing.JMenu();
		mnuModifyContract = new javax.swing.JMenuItem();
		mnuPOHSeperator = new javax.swing.JSeparator();
		mnuPOHFileExit = new javax.swing.JMenuItem();
		mnuPOHView = new javax.swing.JMenu();
		mnuPOHReports = new javax.swing.JMenu();
		mnuPOHProcedures = new javax.swing.JMenu();
		mnuPOHTable = new javax.swing.JMenu();
		mnuPOHTablesCalendar = new javax.swing.JMenuItem();
		mnuPOHTablesPolicy = new javax.swing.JMenuItem();
		mnuOptions = new javax.swing.JMenu();
		mnuFileLookFeel = new javax.swing.JMenu();
		mnuFileLookFeelAlloy = new javax.swing.JMenuItem();
		mnuFileLookFeelAcid = new javax.swing.JMenuItem();
		mnuFileLookFeelGlass = new javax.swing.JMenuItem();
		mnuFileLookFeelBedouin = new javax.swing.JMenuItem();
		mnuFileLookFeelSetBkGround = new javax.swing.JMenuItem();
		mnuOperDate = new javax.swing.JMenuItem();
		mnuOptionFont = new javax.swing.JMenuItem();
		mnuWindow = new javax.swing.JMenu();
		mnuHelp = new javax.swing.JMenu();
		mnuHelpAbout = new javax.swing.JMenuItem();
		mnuReleaseNotes = new javax.swing.JMenuItem();
		mnuHelpSupport = new javax.swing.JMenu();
		mnuEmailSupportLog = new javax.swing.JMenuItem();

		// Closing the window exits the JVM with status 0 through exitForm.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				exitForm(evt);
			}
		});

		
		
		java.awt.GridBagConstraints gridBagConstraints1;
		
		// The desktop takes row 1 with weight 1 in both directions, so it absorbs all spare space.
		// The status panel added in row 2 only stretches horizontally.
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(desktop, gridBagConstraints1);

		panelStatus.setLayout(new java.awt.GridBagLayout());

		// Status fields sit in columns 1, 3, 6 and 8, with their labels in 0, 2, 5 and 7. Equal
		// minimum, preferred and maximum sizes of 100 or 150 by 20 pixels fix their size.
		txtUser.setEditable(false);
		txtUser.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		txtUser.setDragEnabled(true);
		txtUser.setMaximumSize(new java.awt.Dimension(100, 20));
		txtUser.setMinimumSize(new java.awt.Dimension(100, 20));
		txtUser.setPreferredSize(new java.awt.Dimension(100, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtUser, gridBagConstraints1);

		txtTeam.setEditable(false);
		txtTeam.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		txtTeam.setDragEnabled(true);
		txtTeam.setMaximumSize(new java.awt.Dimension(150, 20));
		txtTeam.setMinimumSize(new java.awt.Dimension(150, 20));
		txtTeam.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtTeam, gridBagConstraints1);

		txtDepot.setEditable(false);
		txtDepot.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		txtDepot.setDragEnabled(true);
		txtDepot.setMaximumSize(new java.awt.Dimension(150, 20));
		txtDepot.setMinimumSize(new java.awt.Dimension(150, 20));
		txtDepot.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtDepot, gridBagConstraints1);

		txtCompany.setEditable(false);
		txtCompany.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		txtCompany.setMaximumSize(new java.awt.Dimension(150, 20));
		txtCompany.setMinimumSize(new java.awt.Dimension(150, 20));
		txtCompany.setPreferredSize(new java.awt.Dimension(150, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 8;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		// Only the company field has horizontal weight, so it takes any extra width in the status
		// bar while the other fields keep their fixed size.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 0);
		panelStatus.add(txtCompany, gridBagConstraints1);

		lbUser.setText("User");
		lbUser.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(0, 6, 0, 0);
		panelStatus.add(lbUser, gridBagConstraints1);

		lblTeam.setText("Team");
		lblTeam.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
		panelStatus.add(lblTeam, gridBagConstraints1);

		lblDepot.setText("Depot");
		lblDepot.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
		panelStatus.add(lblDepot, gridBagConstraints1);

		lblCompany.setText("Company");
		lblCompany.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
		panelStatus.add(lblCompany, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(panelStatus, gridBagConstraints1);

		
		mnuPOHFile.setMnemonic('F');
		mnuPOHFile.setText("File");
		// Names set with setName are what team menu rows are compared against after upper-casing.
		// Only named leaf items, not JMenus, are stored in allMenus.
		mnuPOHFile.setName("POH File");
		mnuPOHFileNew.setMnemonic('n');
		mnuPOHFileNew.setText("New");
		mnuNewContract.setMnemonic('c');
		mnuNewContract.setText("Contract");
		mnuNewContract.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuNewContractActionPerformed(evt);
			}
		});
		
		mnuPOHFileNew.add(mnuNewContract);
		
		mnuPOHFileNew.add(jSeparator22);

		mnuNewReturn.setMnemonic('r');
		mnuNewReturn.setText("Return");
		mnuNewReturn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuNewReturnActionPerformed(evt);
			}
		});

		mnuPOHFileNew.add(mnuNewReturn);

		mnuNewOffHire.setMnemonic('O');
		mnuNewOffHire.setText("Off Hire");
		mnuNewOffHire.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuNewOffHireActionPerformed(evt);
			}
		});

		mnuPOHFileNew.add(mnuNewOffHire);
		
		mnuPOHFile.add(mnuPOHFileNew);

		mnuPOHFileOpen.setText("Open");
		mnuModifyContract.setMnemonic('c');
		mnuModifyContract.setText("Contract");
		mnuModifyContract.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuModifyContractActionPerformed(evt);
			}
		});
		
		mnuPOHFileOpen.add(mnuModifyContract);

		mnuPOHFile.add(mnuPOHFileOpen);

		mnuPOHFile.add(mnuPOHSeperator);

		mnuPOHFileExit.setMnemonic('X');
		mnuPOHFileExit.setText("Exit");
		
		mnuPOHFile.add(mnuPOHFileExit);
		
		menuMain.add(mnuPOHFile);
		
		mnuPOHView.setMnemonic('v');
		mnuPOHView.setText("View");
		mnuPOHView.setName("POH View");

		menuMain.add(mnuPOHView);

		mnuPOHReports.setMnemonic('R');
		mnuPOHReports.setText("Reports");
		mnuPOHReports.setName("POH Reports");

		menuMain.add(mnuPOHReports);


		mnuPOHProcedures.setMnemonic('p');
		mnuPOHProcedures.setText("Procedures");
		mnuPOHProcedures.setName("POH Procedures");
		menuMain.add(mnuPOHProcedures);
		
		mnuPOHTable.setMnemonic('t');
		mnuPOHTable.setText("Tables");
		mnuPOHTable.setName("POH Table");

		mnuPOHTablesCalendar.setText("Calendars");
		mnuPOHTablesCalendar.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuPOHTablesCalendarActionPerformed(evt);
			}
		});
		
		mnuPOHTable.add(mnuPOHTablesCalendar);
		


		mnuPOHTablesPolicy.setText("Policies");
		mnuPOHTablesPolicy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuPOHTablesPolicyActionPerformed(evt);
			}
		});
		
		mnuPOHTable.add(mnuPOHTablesPolicy);
		
		menuMain.add(mnuPOHTable);
		
		mnuOptions.setMnemonic('O');
		mnuOptions.setText("Options");
		mnuOptions.setName("All");

		mnuFileLookFeel.setMnemonic('L');
		mnuFileLookFeel.setText("Look & Feel");
		mnuFileLookFeelAlloy.setMnemonic('D');
		mnuFileLookFeelAlloy.setText("Alloy Default");
		mnuFileLookFeelAlloy.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuFileLookFeelAlloyActionPerformed(evt);
			}
		});
		
		mnuFileLookFeel.add(mnuFileLookFeelAlloy);
		
		mnuFileLookFeelAcid.setMnemonic('A');
		mnuFileLookFeelAcid.setText("Acid");
		mnuFileLookFeelAcid.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuFileLookFeelAcidActionPerformed(evt);
			}
		});
		
		mnuFileLookFeel.add(mnuFileLookFeelAcid);

		mnuFileLookFeelGlass.setMnemonic('G');
		mnuFileLookFeelGlass.setText("Glass");
		mnuFileLookFeelGlass.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuFileLookFeelGlassActionPerformed(evt);
			}
		});
		
		mnuFileLookFeel.add(mnuFileLookFeelGlass);

		mnuFileLookFeelBedouin.setMnemonic('B');
		mnuFileLookFeelBedouin.setText("Bedouin");
		mnuFileLookFeelBedouin.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuFileLookFeelBedouinActionPerformed(evt);
			}
		});
		
		mnuFileLookFeel.add(mnuFileLookFeelBedouin);

		mnuFileLookFeelSetBkGround.setMnemonic('S');
		mnuFileLookFeelSetBkGround.setText("Set Background");
		mnuFileLookFeelSetBkGround.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuFileLookFeelSetBkGroundActionPerformed(evt);
			}
		});
		
		mnuFileLookFeel.add(mnuFileLookFeelSetBkGround);
		
		mnuOptions.add(mnuFileLookFeel);
		
		mnuOperDate.setMnemonic('D');
		mnuOperDate.setText("Operating Date");
		mnuOperDate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuOperDateActionPerformed(evt);
			}
		});
		
		mnuOptions.add(mnuOperDate);
		
		mnuOptionFont.setMnemonic('F');
		mnuOptionFont.setText("Font...");
		mnuOptionFont.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuOptionFontActionPerformed(evt);
			}
		});
		
		mnuOptions.add(mnuOptionFont);
		
		menuMain.add(mnuOptions);

		mnuWindow.setMnemonic('W');
		mnuWindow.setText("Window");
		mnuWindow.setName("All");

		menuMain.add(mnuWindow);

		mnuHelp.setMnemonic('H');
		mnuHelp.setText("Help");
		mnuHelp.setName("All");
		mnuHelp.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuHelpActionPerformed(evt);
			}
		});

		mnuHelpAbout.setText("About");
		mnuHelpAbout.setName("All");
		mnuHelpAbout.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuHelpAboutActionPerformed(evt);
			}
		});

		mnuHelp.add(mnuHelpAbout);

		mnuReleaseNotes.setText("Release Notes");
		mnuReleaseNotes.setName("All");
		mnuReleaseNotes.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuReleaseNotesActionPerformed(evt);
			}
		});

		mnuHelp.add(mnuReleaseNotes);

		mnuHelpSupport.setText("JPoint Support");
		mnuEmailSupportLog.setText("Email Support Log");
		mnuEmailSupportLog.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				mnuEmailSupportLogActionPerformed(evt);
			}
		});

		mnuHelpSupport.add(mnuEmailSupportLog);

		mnuHelp.add(mnuHelpSupport);

		menuMain.add(mnuHelp);
		setJMenuBar(menuMain);
		
		// pack sizes the frame to the preferred sizes just set. The constructor maximises it
		// afterwards.
		pack();
	}//GEN-END:initComponents

	private void mnuHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuHelpActionPerformed
	{//GEN-HEADEREND:event_mnuHelpActionPerformed
	}//GEN-LAST:event_mnuHelpActionPerformed

	private void mnuEmailSupportLogActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuEmailSupportLogActionPerformed
	{//GEN-HEADEREND:event_mnuEmailSupportLogActionPerformed
		// The log is sent only on a Yes answer. Any other choice, including closing the box, does
		// nothing.
		int result = Helper.msgBoxYesNo(this, "Do you wish to email Support Log to JPoint Support?", "Email Support Log?");
		if( result == JOptionPane.YES_OPTION )
		{
			AutoEmailSupport.sendLogFile("frmMain 'Help' menu Used to Mail this Log File.");
		}
	}//GEN-LAST:event_mnuEmailSupportLogActionPerformed

	private void mnuReleaseNotesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuReleaseNotesActionPerformed
	{//GEN-HEADEREND:event_mnuReleaseNotesActionPerformed

	// Release notes are read as a classpath resource, by absolute path through frmMain_1's class,
	// and shown in a file display dialog.
	InputStream anItem = frmMain_1.class.getResourceAsStream("/ie/galrirel/accounts/release_accounts.txt");
	dlgFileDisplay displayDlg = new dlgFileDisplay(anItem);
	
	displayDlg.showMe();
	
	}//GEN-LAST:event_mnuReleaseNotesActionPerformed

	private void mnuNewOffHireActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuNewOffHireActionPerformed
	{//GEN-HEADEREND:event_mnuNewOffHireActionPerformed
		// Each call starts a fresh off-hire process and opens it in a new internal frame.
		ProcessOffHire thisSession = new ProcessOffHire();
		ifrmOffHire newFrame = ifrmOffHire.newIFrame(thisSession);
		
	
		newFrame.showMe();
	}//GEN-LAST:event_mnuNewOffHireActionPerformed

	private void mnuPOHTablesCalendarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPOHTablesCalendarActionPerformed
	{//GEN-HEADEREND:event_mnuPOHTablesCalendarActionPerformed
		DlgHireCalendarList dlg = new DlgHireCalendarList();
		
		dlg.showMe(false);
	}//GEN-LAST:event_mnuPOHTablesCalendarActionPerformed

	private void mnuPOHTablesPolicyActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuPOHTablesPolicyActionPerformed
	{//GEN-HEADEREND:event_mnuPOHTablesPolicyActionPerformed
		DlgHirePolicyList dlg = new DlgHirePolicyList();
		
		dlg.showMe(false);
	}//GEN-LAST:event_mnuPOHTablesPolicyActionPerformed

	private void mnuModifyContractActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuModifyContractActionPerformed
	{//GEN-HEADEREND:event_mnuModifyContractActionPerformed
		// Modifying a contract starts with a find-document frame for a new ProcessModifyContract,
		// not with the document editor directly.
		BusinessProcess thisSession = new ProcessModifyContract();
		ifrmFindDocument newFrame = ifrmFindDocument.newIFrame(thisSession);
		newFrame.showMe();
	}//GEN-LAST:event_mnuModifyContractActionPerformed

	private void mnuNewReturnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuNewReturnActionPerformed
	{//GEN-HEADEREND:event_mnuNewReturnActionPerformed
		ProcessReturn thisSession = new ProcessReturn();
	}//GEN-LAST:event_mnuNewReturnActionPerformed

	private void mnuNewContractActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuNewContractActionPerformed
	{//GEN-HEADEREND:event_mnuNewContractActionPerformed
		// A new contract process opens straight into the business document editor frame.
		ProcessNewContract thisSession = new ProcessNewContract();
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.showMe();
	}//GEN-LAST:event_mnuNewContractActionPerformed

	private void mnuOptionFontActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuOptionFontActionPerformed
	{//GEN-HEADEREND:event_mnuOptionFontActionPerformed
		// The chooser is primed with the current UI font. Only on OK are the fonts applied and
		// saved to user preferences, under the keys main reads at startup, so the choice persists
		// across runs. initOptionalMenus hides this menu item.
		DlgFontChooser fc = new DlgFontChooser(); 
		fc.setFontFamily(Helper.getFontFamily());
		fc.setFontSize(Helper.getFontSize());
		fc.showMe(false);
		if(fc.getReturnStatus() == DlgFontChooser.RET_OK)
		{
			Helper.setUIFonts(fc.getFontFamily(), fc.getFontSize());
			java.util.prefs.Preferences.userRoot().put(frmMain_1.class.getName() + ".fontFamily", fc.getFontFamily());
			java.util.prefs.Preferences.userRoot().putInt(frmMain_1.class.getName() + ".fontSize", fc.getFontSize());
		}
	}//GEN-LAST:event_mnuOptionFontActionPerformed

	private void mnuOperDateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuOperDateActionPerformed
	{//GEN-HEADEREND:event_mnuOperDateActionPerformed
		DlgOperatingDate dlg = new DlgOperatingDate();
		dlg.showMe(true);
	}//GEN-LAST:event_mnuOperDateActionPerformed

	private void mnuFileLookFeelSetBkGroundActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFileLookFeelSetBkGroundActionPerformed
	{//GEN-HEADEREND:event_mnuFileLookFeelSetBkGroundActionPerformed

	}//GEN-LAST:event_mnuFileLookFeelSetBkGroundActionPerformed

	private void mnuFileLookFeelBedouinActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFileLookFeelBedouinActionPerformed
	{//GEN-HEADEREND:event_mnuFileLookFeelBedouinActionPerformed
		// Each theme handler replaces the theme on the static Alloy instance that main set up.
		alloyLnF.setTheme(new BedouinTheme(), true);	// Bedouin theme
	}//GEN-LAST:event_mnuFileLookFeelBedouinActionPerformed

	private void mnuFileLookFeelGlassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFileLookFeelGlassActionPerformed
	{//GEN-HEADEREND:event_mnuFileLookFeelGlassActionPerformed
		alloyLnF.setTheme(new GlassTheme(), true);	// Glass theme
	}//GEN-LAST:event_mnuFileLookFeelGlassActionPerformed

	private void mnuFileLookFeelAcidActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFileLookFeelAcidActionPerformed
	{//GEN-HEADEREND:event_mnuFileLookFeelAcidActionPerformed
		alloyLnF.setTheme(new AcidTheme(), true);	// Acid theme
	}//GEN-LAST:event_mnuFileLookFeelAcidActionPerformed

	private void mnuFileLookFeelAlloyActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuFileLookFeelAlloyActionPerformed
	{//GEN-HEADEREND:event_mnuFileLookFeelAlloyActionPerformed
		alloyLnF.setTheme(new DefaultAlloyTheme(), true);	// default theme
	}//GEN-LAST:event_mnuFileLookFeelAlloyActionPerformed

	
	private void mnuStkViewStatusPLUActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuStkViewStatusPLUActionPerformed
	{//GEN-HEADEREND:event_mnuStkViewStatusPLUActionPerformed
	// Opens the stock status enquiry internal frame.
	jifEnquiryStockStatusPLU newFrame = jifEnquiryStockStatusPLU.newIFrame();
	
	newFrame.showMe(false);
	}//GEN-LAST:event_mnuStkViewStatusPLUActionPerformed
	
	private void mnuHelpAboutActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mnuHelpAboutActionPerformed
	{//GEN-HEADEREND:event_mnuHelpAboutActionPerformed
	dlgAboutJPoint dlg = new dlgAboutJPoint();
	
	dlg.showMe();
	}//GEN-LAST:event_mnuHelpAboutActionPerformed
	
	private void exitForm(java.awt.event.WindowEvent evt)//GEN-FIRST:event_exitForm
	{//GEN-HEADEREND:event_exitForm
		System.exit(0);
	}//GEN-LAST:event_exitForm
	
	/**
	 * Shows the login dialog centred on the screen, because the location is relative to null. ok()
	 * is read once show returns, and anything but ok exits with status 0.
	 */
	private void handleLogin()
	{
		DlgLogin login = new DlgLogin();
		login.setLocationRelativeTo(null);
		login.show();
		if (login.ok() == false)
		{
			System.exit(0);
		}
	}

	/**
	 * The order matters here. The operating date is set before doProfiles stores it in the login
	 * record, and the licence is checked before any profile or team work. handleTeam runs last and
	 * may exit when the operator has no team.
	 */
	private void init()
	{
		SystemInfo.setOperatingDate(new Date());
		
		// A missing or invalid licence exits the process before the desktop or profile is touched.
		checkLicence();
		
		// Initial processes
		HelperSwing.setDesktop( desktop );
		// The desktop and the Window menu are registered with HelperSwing before any internal
		// frame is opened from a menu.
		HelperSwing.setMenuOpenFrames( mnuWindow );

		setVersion(VERSION);
		setReleaseDate(RELEASE);
		logVersionDetails(VERSION, RELEASE);
		doProfiles();
		setStatus();
		handleTeam();
		this.setTitle( " - Point of Hire - ");
	}
	
	private void initOptionalMenus()
	{
		// The support submenu is hidden when error emailing is not allowed. The font option is
		// hidden in every case.
		if( AutoEmailSupport.isEmailErrorsAllowed() == false )
		{
			mnuHelpSupport.setVisible( false );
		}
		
		mnuOptionFont.setVisible( false );
	}
	
	private void doProfiles()
	{
		// Reads the operator from SystemInfo, which is set during login, to build the profile
		// dialog.
		Operator op  = SystemInfo.getOperator();
		
		DlgUserProfile dlg = new DlgUserProfile(op);
		dlg.setLocationRelativeTo(this);
		// The dialog is shown only when it does not already hold a profile. Either way, the
		// profile it ends with is set up, the dialog is disposed and the login record is written.
		if ( dlg.getProfile() == null)
			dlg.show();
		
		Profile p = dlg.getProfile();
		p.setupProfile();
		dlg.setVisible(false);
		dlg.dispose();
		
		do4GLLogin(p);
	}
	
	private void do4GLLogin(Profile p)
	{
		// The screen number from system parameters is the login record's key. Old logins with that
		// number are removed first, and the saved record is reloaded by it.
		int screenNumber = Sysparams.getNextScreenNumber();
		
		//	Remove any existing logins for this screen number
		Login.removeExisting(screenNumber);
		
		Login myLogin = new Login();
		
		myLogin.setBank(p.getValue("BANK"));
		myLogin.setCash(p.getValue("CASH"));
		myLogin.setDat(SystemInfo.getOperatingDate());
		myLogin.setDepot(SystemInfo.getDepot().getCod());
		myLogin.setOperator(SystemInfo.getOperator().getCod());
		String ptype = p.getValue("PRINTER"); 
		// A PRINTER value of S sets output S and no printer number. Any other non-empty value is
		// parsed as a short printer number with output P, so 3 gives printer 3. Null or empty
		// leaves both unset, and a non-numeric value throws NumberFormatException.
		if( (ptype != null) && (!ptype.equals("")) )
		{
			if( ptype.equals("S") ){
				myLogin.setOutPut("S");
			}else{
				myLogin.setPrinter(new Short(p.getValue("PRINTER")));
				myLogin.setOutPut("P");
			}
		}
		myLogin.setPosinuse( SystemConfiguration.isPosInUse() );
		ptype = p.getValue("RECEIPT"); 
		// A null or empty RECEIPT value becomes 0. Otherwise it is parsed as a short, so 2 gives
		// 2.
		if( ( ptype == null ) ){
			myLogin.setReceipt((short) 0);
		}else{
			if( ptype.equals("") )
				myLogin.setReceipt((short) 0);
			else
				myLogin.setReceipt(new Short(ptype));
		}
		myLogin.setScanning( SystemConfiguration.isBarcodeScanning() );
		myLogin.setScreen(screenNumber);
		
		
		// After saving, the record is re-read by its screen key, so SystemInfo holds the stored
		// copy. A save failure becomes a JDataRuntimeException, which the constructor catches and
		// turns into exit -1.
		try
		{
			myLogin.save();
			Integer screen = new Integer(myLogin.getScreen());
			
			myLogin = Login.findbyPK(screen);
		}
		catch (JDataUserException jdue)
		{
			throw new JDataRuntimeException("Error saving login details",jdue );
		}
		SystemInfo.setLogin( myLogin );
	}
	
	
	/**
	 * Fills the read-only status fields from SystemInfo's operator and depot and from the company
	 * record found with a null key. handleTeam sets the team field separately.
	 */
	private void setStatus()
	{
		
		// Operator
		txtUser.setText( SystemInfo.getOperator().getUsername());
		// Depot
		txtDepot.setText( SystemInfo.getDepot().getDescr());
		Company company = Company.findbyPK(null);
	
		// Company Name
		txtCompany.setText( company.getNam() );
	}
	
	/** 
	 * recurses thru menu getting all sub menu items
	 * and adding them into a hashmap
	 * so that they can be disabled 
	 */
	private void buildAllMenuHashMap()
	{
		// Walks each top-level menu in the menu bar and collects its named leaf items into
		// allMenus.
		for (int i=0; i<menuMain.getMenuCount();i++)
		{
			buildMenuHashMap( menuMain.getMenu(i));
		}
		
		Iterator it = allMenus.keySet().iterator();
		while (it.hasNext())
		{
			Object o = it.next();
		}
	}
	
	/**
	 * Recursion covers nested submenus to any depth.
	 */
	private void buildMenuHashMap( JMenu menu)
	{
		Component[] items = menu.getMenuComponents();
		for (int i=0; i<items.length; i++)
		{
			// JMenu extends JMenuItem, so the JMenu test must come first. Otherwise submenus would
			// be stored instead of searched.
			if( items[i] instanceof JMenu )
				buildMenuHashMap( (JMenu)items[i] );
			else if(items[i] instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem)items[i];
				if (item.getName() != null)
				{	
					// Keys are upper-cased so that lookups ignore case. Items that share a name
					// collide, and the one reached last wins.
					allMenus.put(item.getName().toUpperCase(), item);
				}
			}
		}
	}
	
	private void handleTeam()
	{
		// Uses the logged-in operator's code to find the single team row for that operator.
		short op = SystemInfo.getOperator().getCod();
		
		TeamMember teammember = null;
		try
		{
			// An operator with no team row stops the application with status 0 after a message.
			teammember = TeamMember.findbyOperator(op);
		}
		catch (JDataNotFoundException e)
		{
			Helper.msgBoxI(this, "This operator has not been added to a team", "Invalid Operator");
			System.exit(0);
		}
		Team team = Team.findbyPK(teammember.getTeam());
		
		// The menu map is built here from the menus already in the bar, just before the team's
		// menu rows are matched against it.
		buildAllMenuHashMap();
		
		txtTeam.setText(team.getTeamName());
		
		List teammenus = team.listMenus();
		Iterator it = teammenus.iterator();
		// Each listed team menu disables the matching item. A name with no match is only reported
		// on standard output, so a misspelt row leaves its item enabled.
		while (it.hasNext())
		{
			TeamMenu teammenu = (TeamMenu)it.next();
			String menuname = teammenu.getMenuItem().toUpperCase();
			Object x = allMenus.get(menuname);
			if (x==null)
			{
				System.out.println("Warning menu ["+menuname+"] not found in frmMains menu structure");
			}
			else
			{
				Component cx = (Component)x;
				cx.setEnabled(false);
			}
		}
	}
	
	private void displayRemittanceWarning()
	{
		Helper.msgBoxI(this, "Please ensure payments are not being processed during the remittance run", "Warning");
	}
	
	/**
	 * Loads and verifies the licence record. A missing record and a verification failure each show
	 * a message and exit with -1.
	 */
	private void checkLicence()
	{
		try
		{
			Licence licence = Licence.find();
			licence.verify();
		}
		catch (JDataNotFoundException e)
		{
			Helper.msgBoxE(this, "Licencing Information not found on Database", "NO LICENCE");
			System.exit(-1);
		}
		catch (JDataUserException u)
		{
			Helper.errorMessage(this, u, "INVALID LICENCE");
			System.exit(-1);
		}
	}

	/** 
	 * creates and runs a
	 * new thread
	 *
	 */
	private void handleSalesPeriodTotals()
	{
		threadProcess();
	}
	/** 
	 * creates a new thread
	 * to run process */
	private void threadProcess()
	{
		// The thread runs doProcess. dlgCancel is assigned before start so that the thread's
		// finally block finds it to dispose.
		t = new Thread(
			new Runnable()
			{
				public void run()
				{
					doProcess();
				}
			}
		);
		
		dlgCancel = new DlgCancel(this);
		dlgCancel.setLocationRelativeTo( this );
		t.start();
		// The dialog is shown after the thread starts, so the report is generated while the dialog
		// is on screen.
		dlgCancel.show();
	}

	/** 
	 * thread process method
	 * running in the background */
	private void doProcess()
	{
		try
		{
			
			// Builds a new report on each run and previews the PDF at 640 by 650 only when
			// generation reports ok. Errors are shown and logged, not thrown.
			rptPeriodTotals = new rptPeriodTotalsReport();
			rptPeriodTotals.generateReport();

			if( rptPeriodTotals.ok() )
			{
				rptPeriodTotals.previewPDFDialog(640, 650);	
			}
		}	
		catch( Exception te )
		{
			Helper.errorMessageLogged(this, te, "Error running Report");
			return;
		}
		finally
		{
			// The finally block runs on success, on error and on the early return, so an existing
			// cancel dialog is closed and cleared in each case.
			if( dlgCancel != null )
			{
				dlgCancel.dispose();
				dlgCancel = null;	
			}
			
		}
	}

	/**
	 * Cancellable entry point that stops the current report if one has been created. Before the
	 * first run it does nothing.
	 */
	public void cancel(){
		if( rptPeriodTotals != null )
			rptPeriodTotals.stop();
		
		
	}

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup bgroupModules;
	private javax.swing.JDesktopPane desktop;
	private javax.swing.JSeparator jSeparator22;
	private javax.swing.JLabel lbUser;
	private javax.swing.JLabel lblCompany;
	private javax.swing.JLabel lblDepot;
	private javax.swing.JLabel lblTeam;
	private javax.swing.JMenuBar menuMain;
	private javax.swing.JMenuItem mnuEmailSupportLog;
	private javax.swing.JMenu mnuFileLookFeel;
	private javax.swing.JMenuItem mnuFileLookFeelAcid;
	private javax.swing.JMenuItem mnuFileLookFeelAlloy;
	private javax.swing.JMenuItem mnuFileLookFeelBedouin;
	private javax.swing.JMenuItem mnuFileLookFeelGlass;
	private javax.swing.JMenuItem mnuFileLookFeelSetBkGround;
	private javax.swing.JMenu mnuHelp;
	private javax.swing.JMenuItem mnuHelpAbout;
	private javax.swing.JMenu mnuHelpSupport;
	private javax.swing.JMenuItem mnuModifyContract;
	private javax.swing.JMenuItem mnuNewContract;
	private javax.swing.JMenuItem mnuNewOffHire;
	private javax.swing.JMenuItem mnuNewReturn;
	private javax.swing.JMenuItem mnuOperDate;
	private javax.swing.JMenuItem mnuOptionFont;
	private javax.swing.JMenu mnuOptions;
	private javax.swing.JMenu mnuPOHFile;
	private javax.swing.JMenuItem mnuPOHFileExit;
	private javax.swing.JMenu mnuPOHFileNew;
	private javax.swing.JMenu mnuPOHFileOpen;
	private javax.swing.JMenu mnuPOHProcedures;
	private javax.swing.JMenu mnuPOHReports;
	private javax.swing.JSeparator mnuPOHSeperator;
	private javax.swing.JMenu mnuPOHTable;
	private javax.swing.JMenuItem mnuPOHTablesCalendar;
	private javax.swing.JMenuItem mnuPOHTablesPolicy;
	private javax.swing.JMenu mnuPOHView;
	private javax.swing.JMenuItem mnuReleaseNotes;
	private javax.swing.JMenu mnuWindow;
	private javax.swing.JPanel panelStatus;
	private javax.swing.JTextField txtCompany;
	private javax.swing.JTextField txtDepot;
	private javax.swing.JTextField txtTeam;
	private javax.swing.JTextField txtUser;
	// End of variables declaration//GEN-END:variables

	
	private static final String TITLE = "jPoint Software - Accounting and Hire suite";
	/**
	 * Passed to setVersion and logVersionDetails in init together with RELEASE.
	 */
	private static final String VERSION = "0.9.6.72";
	private static final String RELEASE = "Beta [25/10/2005]";
	/**
	 * Log file path handed to setupPage by the constructor.
	 */
	private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\accounts.log";


	/**
	 * @param args the command line arguments
	 */
	public static void main(String[]  args)
	{
		// The default setup name is used unless a first command-line argument is given. Any
		// further arguments are ignored.
		String setup = "podevelop";
		
		if(args.length > 0)
			setup = args[0];
			
		final String setupFinal = setup;
		
		// All startup runs on the Swing event thread. The Alloy look and feel and the saved fonts
		// are set before the frame is built, so its components are created with them.
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// now set up the Alloy L&F
				alloyLnF = DcsFormMain.setupAlloy();

				//Specify how the user interface will look and feel
				String fontFamily = java.util.prefs.Preferences.userRoot().get(frmMain_1.class.getName() + ".fontFamily", "Dialog");
				// These font keys match those written by the Font menu handler. Dialog at size 11
				// applies when nothing has been saved.
				int fontSize = java.util.prefs.Preferences.userRoot().getInt(frmMain_1.class.getName() + ".fontSize", 11);
				Helper.setUIFonts(fontFamily, fontSize);
				new frmMainPOH(setupFinal).show();
			}
		});
	}

	/**
	 * Required by the Observer interface. Not used by the POH module.
	 *
	 * @param o the observed object
	 * @param arg the argument passed to the notifyObservers method
	 */
	public void update(java.util.Observable o, java.lang.Object arg)
	{
	}
	

	/**
	 * Opens a new simple invoice in the document editor with repeat set to true. newCreditNote
	 * does the same for a simple credit note.
	 */
	public void newInvoice() {
		ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.setRepeat(true);
		newFrame.showMe();
	}
	
	public void newCreditNote() {
		ProcessCreditNoteSimple thisSession = new ProcessCreditNoteSimple();
		ifrmBusinessDocumentEditor newFrame = ifrmBusinessDocumentEditor.newIFrame(thisSession);
		newFrame.setRepeat(true);
		newFrame.showMe();
	}

	/**
	 * Returns the frame recorded by the most recent constructor call, or null if none has been
	 * built yet.
	 */
	public static final frmMainPOH getFrmMain(){
		return theFrmMain;
	}

}
