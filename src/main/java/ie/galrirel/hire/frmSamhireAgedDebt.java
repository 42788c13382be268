/*
 * Builds and runs the aged-debt main window: a maximised frame with a desktop pane and a
 * File/Window/Help menu bar. Construction follows a fixed order: build the components, push a
 * wrapped event queue, load config.ini, then show a login dialog that ends the process unless
 * accepted. Only then are the page and log set up, the desktop and Window menu registered with
 * HelperSwing, and version, release date and final title applied. File > Open > Aged Debt asks
 * ifrmAgedDebtView for a frame and shows it. main sets up the Alloy look and feel before creating
 * and showing the frame.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.salesUI.ifrmAgedDebtView;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.dlgAboutJPoint;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class frmSamhireAgedDebt extends DcsFormMain
{
  private static final String TITLE = "jPoint Software - Aged Debt";            //  Mainframe title, subtitle.
  /**
   * Log file path handed to setupPage; it is used only after a successful login.
   */
  private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\agedDebt.log";   //  error output log
  private static final String FIXED_SECTION = "samhire";
  private Logger logger = Logger.getLogger( "JData" );
  private static final String VERSION = "1.2";
  private static final String RELEASE = "27/09/2005";
  private ImageIcon icon;
  
  private static AlloyLookAndFeel alloyLnF = null;
  private JDesktopPane desktop;
  private JMenuBar jMenuBar1;
  private JSeparator jSeparator1;
  private JMenuItem mnuExit;
  private JMenu mnuFile;
  private JMenuItem mnuFileAgedDebt;
  private JMenu mnuHelp;
  private JMenuItem mnuHelpAbout;
  private JMenu mnuOpen;
  private JMenu mnuWindow;

  /**
   * Creates new form frmSamhireAgedDebt
   */
  public frmSamhireAgedDebt()
  {
    // Must run first: it creates desktop and mnuWindow, which init() gives to HelperSwing, so any
    // reordering would pass null fields.
    initComponents(); // init all components
    
    //  Provide a wrapped custom event queue to handle waiting cursor.
    super.setConnectToDatabase( false );
    // Pushed before the login dialog appears, so events from that dialog already go through the
    // wrapped queue.
    java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push( new ie.galrirel.JData.waiting.NewWCEQ(200) );
  
    //  Get config details
    Configuration.create( "config.ini", getClass() ) ;
  
   
    //  needs to wait for login dialog.
    handleLogin();

    // Not reached on a failed login, because handleLogin exits the JVM before returning.
    setupPage("N/A", LOGFILE);
    setExtendedState( JFrame.MAXIMIZED_BOTH );

    init();

    setVersion(VERSION);
    setReleaseDate(RELEASE);
    // Set last, so during login the frame still carries "Plant Register" from initComponents;
    // afterwards it reads "jPoint Software - Aged Debt   1.2".
    setTitle( TITLE + "   " + VERSION );

  }

  private void handleLogin()
  { 
    DlgLogin login = new DlgLogin();
    login.setLocationRelativeTo(null);
    login.show();
    
    // ok() is checked right after show(); when it returns false the process ends with status 0 and
    // no frame is built further.
    if(!login.ok())
      System.exit(0);
  }


  private void init()
  {
    // The desktop and Window menu are registered together so HelperSwing has both the pane that
    // hosts internal frames and the menu named for open frames.
    HelperSwing.setDesktop(desktop);
    HelperSwing.setMenuOpenFrames(mnuWindow);
  }


  private void initComponents()
  { //GEN-BEGIN:initComponents
    desktop = new JDesktopPane();
    jMenuBar1 = new JMenuBar();
    mnuFile = new JMenu();
    mnuOpen = new JMenu();
    mnuFileAgedDebt = new JMenuItem();
    jSeparator1 = new JSeparator();
    mnuExit = new JMenuItem();
    mnuWindow = new JMenu();
    mnuHelp = new JMenu();
    mnuHelpAbout = new JMenuItem();
    setTitle("Plant Register");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    // Single cell 0,0 with fill BOTH and weights of 1.0 makes the desktop take all spare space;
    // ipadx 680 and ipady 540 raise its minimum size, which pack() then honours.
    GridBagConstraints gridBagConstraints1;
      gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.ipadx = 680;
      gridBagConstraints1.ipady = 540;
      gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      getContentPane().add(desktop, gridBagConstraints1);
    mnuFile.setMnemonic('f');
    mnuFile.setText("File");
    mnuFile.setFont(new Font("Dialog", 0, 11));
    mnuOpen.setMnemonic('n');
    mnuOpen.setText("Open");
    mnuOpen.setFont(new Font("Dialog", 0, 11));
    // Style 0 is Font.PLAIN; all menus and items share this 11-point Dialog font.
    mnuFileAgedDebt.setFont(new Font("Dialog", 0, 11));
    mnuFileAgedDebt.setMnemonic('h');
    mnuFileAgedDebt.setText("Aged Debt");
    mnuFileAgedDebt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFileAgedDebtActionPerformed(evt);
      }
    });
    
    mnuOpen.add(mnuFileAgedDebt);
    
    mnuFile.add(mnuOpen);
    mnuFile.add(jSeparator1);
    mnuExit.setFont(new Font("Dialog", 0, 11));
    mnuExit.setMnemonic('e');
    mnuExit.setText("Exit");
    mnuExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuExitActionPerformed(evt);
      }
    });
    
    mnuFile.add(mnuExit);
    
    jMenuBar1.add(mnuFile);
    mnuWindow.setText("Window");
    mnuWindow.setFont(new Font("Dialog", 0, 11));
    jMenuBar1.add(mnuWindow);
    mnuHelp.setText("Help");
    mnuHelp.setFont(new Font("Dialog", 0, 11));
    mnuHelpAbout.setFont(new Font("Dialog", 0, 11));
    mnuHelpAbout.setText("About");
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

  private void mnuFileAgedDebtActionPerformed(ActionEvent evt)
  {
    // The frame comes from the ifrmAgedDebtView factory rather than being constructed here.
    ifrmAgedDebtView agedDebt = ifrmAgedDebtView.newIFrame();
    // No reference to the returned frame is kept here, so every click goes through newIFrame
    // again.
    agedDebt.showMe();
  }


  private void mnuHelpAboutActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuHelpAboutActionPerformed
    new dlgAboutJPoint().showMe(true);
  } //GEN-LAST:event_mnuHelpAboutActionPerformed

  private void mnuExitActionPerformed(ActionEvent evt)
  { 
    // Only disposes this frame; dispose() raises windowClosed, not windowClosing, so exitForm and
    // its System.exit are skipped on this path.
    dispose();
  }

  private void exitForm(WindowEvent evt)
  //GEN-FIRST:event_exitForm
  {
    // Window-close ends the JVM with status 0.
    System.exit(0);
  } //GEN-LAST:event_exitForm          

  
  public static void main(String args[])
  {
    // Called before the frame is constructed, so whatever setupAlloy configures is in place before
    // initComponents creates any Swing component.
    alloyLnF = DcsFormMain.setupAlloy();
    frmSamhireAgedDebt frm = new frmSamhireAgedDebt();
    frm.show();
  }
  
}
