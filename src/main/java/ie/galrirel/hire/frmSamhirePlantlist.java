/*
 * Runs the plant-list reporting desktop: a maximised frame whose menus open report-runner,
 * report-distribution and contacts-editor internal frames on a shared desktop pane. The
 * constructor builds the components, pushes a wrapped event queue, loads config.ini, then requires
 * a login before setting up the page, logging version details and registering the desktop with
 * HelperSwing. Each menu handler creates a new internal frame, adds it to the desktop, centres it
 * and tries to select it, keeping the newest one in a field. Opening the contacts editor links its
 * CStruct to the most recent plant-list runner through addObserver. Leaving through the Exit item
 * and closing the window end the process with different statuses.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.dlgAboutJPoint;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class frmSamhirePlantlist extends DcsFormMain
{

  //  Keep a reference to the child frames so that we may "observe".
  private ifrmReportRunnerPlantlist RPListframe;
  /**
   * Only RPListframe, RDistframe and CEditframe are assigned by the handlers here; each click
   * replaces the field, so it always holds the newest frame of that kind.
   */
  private ifrmReportRunnerPlantlist RPInvoiceSumframe;
  private ifrmReportDistribution RDistframe;
  private ifrmReportOrdersReturns RORframe;
  private ifrmContactsEditor CEditframe;
  private ifrmPlantRegister plantRegFrame;
  private ifrmPlantRegisterSummary plantRegSumFrame;
  
  private static AlloyLookAndFeel alloyLnF = null;
  
  private static final String TITLE = "jPoint Software - Plantlist";            //  Mainframe title, subtitle.
  /**
   * Combined with TITLE in the constructor to give "jPoint Software - Plantlist   2.5", and logged
   * by logVersionDetails.
   */
  private static final String VERSION = "2.5";
  private static final String RELEASE = "27/09/2005";
  private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\samhirePlantlist.log";

  private Logger logger = Logger.getLogger( "JData" );
  private JDesktopPane desktop;
  private JMenuBar jMenuBar1;
  private JSeparator jSeparator1;
  private JMenu mnuConfiguration;
  private JMenuItem mnuContactEditor;
  private JMenuItem mnuExit;
  private JMenu mnuExternalReports;
  private JMenu mnuHelp;
  private JMenuItem mnuHelpAbout;
  private JMenuItem mnuPlantList;
  private JMenuItem mnuReportDistribution;

  /**
   * Creates new form frmSamhirePlantlist
   */
  public frmSamhirePlantlist()
  {
    // Creates desktop before init() passes it to HelperSwing, so it has to come before init.
    initComponents(); // init all components
    
    //  Provide a wrapped custom event queue to handle waiting cursor.
    super.setConnectToDatabase( false );
    // Pushed before the login dialog is shown, so that dialog's events already pass through the
    // wrapped queue.
    java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push( new ie.galrirel.JData.waiting.NewWCEQ(200) );
  
    //  Get config details
    Configuration.create( "config.ini", getClass() ) ;
  
   
    // Replaces the "Example Rental Desktop" title set in initComponents before the login dialog
    // appears.
    setTitle(TITLE + "   " + VERSION);

    //  needs to wait for login dialog.
    handleLogin();

    setupPage("N/A", LOGFILE);
    // Version details are logged only after setupPage has received LOGFILE, and never when the
    // login is rejected, since handleLogin exits first.
    logVersionDetails(VERSION, RELEASE);
    setExtendedState( JFrame.MAXIMIZED_BOTH );

    init();
  }

  private void init()
  {
    setVersion(VERSION);
    setReleaseDate(RELEASE);
    // Unlike the other main frames, no menu is registered for open frames here; only the desktop
    // is handed to HelperSwing.
    HelperSwing.setDesktop(desktop);
  }

  private void handleLogin()
  { 
    DlgLogin login = new DlgLogin();
    login.setLocationRelativeTo(null);
    login.show();
    
    // ok() is read straight after show(); a false result ends the JVM with status 0 before any
    // page or log setup.
    if(!login.ok())
      System.exit(0);
  }


  private void initComponents()
  { //GEN-BEGIN:initComponents
    desktop = new JDesktopPane();
    jMenuBar1 = new JMenuBar();
    mnuConfiguration = new JMenu();
    mnuContactEditor = new JMenuItem();
    mnuReportDistribution = new JMenuItem();
    jSeparator1 = new JSeparator();
    mnuExit = new JMenuItem();
    mnuExternalReports = new JMenu();
    mnuPlantList = new JMenuItem();
    mnuHelp = new JMenu();
    mnuHelpAbout = new JMenuItem();
    setTitle("Example Rental Desktop");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    // The desktop fills the only grid cell with full weight in both directions, so it takes all
    // spare space; there is no internal padding here, so pack() uses its natural minimum size.
    GridBagConstraints gridBagConstraints1;
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      getContentPane().add(desktop, gridBagConstraints1);
    mnuConfiguration.setText("Configuration");
    mnuConfiguration.setFont(new Font("Dialog", 0, 11));
    mnuContactEditor.setFont(new Font("Dialog", 0, 11));
    mnuContactEditor.setText("Contacts Editor");
    mnuContactEditor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuContactEditorActionPerformed(evt);
      }
    });
    
    mnuConfiguration.add(mnuContactEditor);
    
    mnuReportDistribution.setFont(new Font("Dialog", 0, 11));
    mnuReportDistribution.setText("Report Distribution");
    // Fixes this item's preferred size at 120 by 21 pixels, which affects the width the
    // Configuration popup gives its items.
    mnuReportDistribution.setPreferredSize(new Dimension(120, 21));
    mnuReportDistribution.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuReportDistributionActionPerformed(evt);
      }
    });
    
    mnuConfiguration.add(mnuReportDistribution);
    
    mnuConfiguration.add(jSeparator1);
    mnuExit.setFont(new Font("Dialog", 0, 11));
    mnuExit.setText("Exit");
    mnuExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuExitActionPerformed(evt);
      }
    });
    
    mnuConfiguration.add(mnuExit);
    
    jMenuBar1.add(mnuConfiguration);
    mnuExternalReports.setText("External Reports");
    mnuExternalReports.setFont(new Font("Dialog", 0, 11));
    mnuPlantList.setFont(new Font("Dialog", 0, 11));
    mnuPlantList.setText("Run PlantList");
    mnuPlantList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuPlantListActionPerformed(evt);
      }
    });
    
    mnuExternalReports.add(mnuPlantList);
    
    jMenuBar1.add(mnuExternalReports);
    mnuHelp.setMnemonic('H');
    mnuHelp.setText("Help");
    mnuHelp.setFont(new Font("Dialog", 0, 11));
    // The name "All" is set on both the Help menu and its About item; nothing in this class reads
    // it.
    mnuHelp.setName("All");
    mnuHelpAbout.setFont(new Font("Dialog", 0, 11));
    mnuHelpAbout.setText("About");
    mnuHelpAbout.setName("All");
    mnuHelpAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuHelpAboutActionPerformed(evt);
      }
    });
    
    mnuHelp.add(mnuHelpAbout);
    
    jMenuBar1.add(mnuHelp);
    
    setJMenuBar(jMenuBar1);
    pack();
  } //GEN-END:initComponents


  private void mnuHelpAboutActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuHelpAboutActionPerformed
    dlgAboutJPoint aboutDialog = new dlgAboutJPoint();
    aboutDialog.showMe();
  } //GEN-LAST:event_mnuHelpAboutActionPerformed


  private void mnuExitActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuExitActionPerformed
    // The menu Exit ends the process with status -1, whereas closing the window in exitForm uses
    // status 0, so callers can tell the two ways of leaving apart.
    System.exit(-1);
  } //GEN-LAST:event_mnuExitActionPerformed


  private void mnuPlantListActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuPlantListActionPerformed
    // A new runner is built on every click with the argument 1; the field keeps only the latest,
    // which is the one the contacts editor will observe.
    RPListframe = new ifrmReportRunnerPlantlist(1);
    RPListframe.setVisible(true);
    // The frame is made visible, added to the desktop, then centred relative to this main frame
    // before it takes focus.
    desktop.add(RPListframe);
    DCSUtils.centreMe(this, RPListframe);
    RPListframe.grabFocus();
    try {
      RPListframe.setSelected(true);
    } catch (java.beans.PropertyVetoException pve) {}
  } //GEN-LAST:event_mnuPlantListActionPerformed


  private void mnuReportDistributionActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuReportDistributionActionPerformed
    // Same open sequence as the plant-list handler; the previous distribution frame, if any, stays
    // on the desktop but is no longer referenced.
    RDistframe = new ifrmReportDistribution();
    RDistframe.setVisible(true);
    desktop.add(RDistframe);
    DCSUtils.centreMe(this, RDistframe);
    RDistframe.grabFocus();
    
    try
    {
      RDistframe.setSelected(true);
    }
    catch (java.beans.PropertyVetoException pve)
    {}
  } //GEN-LAST:event_mnuReportDistributionActionPerformed


  private void mnuContactEditorActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuContactEditorActionPerformed
    CEditframe = new ifrmContactsEditor();
    CEditframe.setVisible(true);
    desktop.add(CEditframe);
    DCSUtils.centreMe(this, CEditframe);
    CEditframe.grabFocus();
    
    try
    {
      CEditframe.setSelected(true);
    }
    catch (java.beans.PropertyVetoException pve)
    {}
    
    //  Add observer for structure once created at both ends
    if (RPListframe != null)
      CEditframe.CStruct.addObserver(RPListframe);
    
  } //GEN-LAST:event_mnuContactEditorActionPerformed

 
  private void exitForm(WindowEvent evt)
  //GEN-FIRST:event_exitForm
  {
    // Closing the main window ends the whole JVM with status 0, taking every internal frame with
    // it.
    System.exit(0);
  } //GEN-LAST:event_exitForm          

  
  /**
   * main entry point for the application
   */
  public static void main(String args[])
  {
    // Set up before the frame is built so it is in place when initComponents creates the
    // components.
    alloyLnF = DcsFormMain.setupAlloy();
    frmSamhirePlantlist thisForm = new frmSamhirePlantlist();
    thisForm.show();
  }
  
  /**
   * Runs the same visible, add, centre and focus steps as the menu handlers, but never calls
   * setSelected and keeps no reference to the frame, so it is not tracked in any field here.
   */
  public void AddIFrame(JInternalFrame IFrame)
  {
    IFrame.setVisible(true);
    desktop.add(IFrame);
    DCSUtils.centreMe(this, IFrame);
    IFrame.grabFocus();
  }
  
}
