/*
 * Builds and runs the main window for plant financial utilisation: a maximised frame holding a
 * desktop pane under a File/Window/Help menu bar. The constructor builds the components first,
 * then pushes a wrapped event queue, loads config.ini and shows a login dialog, exiting if it is
 * not accepted. Only after a good login does it set up the page and log file and hand the desktop
 * and Window menu to HelperSwing. File > Open > Plant Util opens the utilisation internal frame.
 * Help > About shows the about dialog, Exit only disposes the frame, and closing the window ends
 * the process.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.common.DlgLogin;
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

public class frmPlantUtil extends DcsFormMain
{
  private static final String TITLE = "jPoint Software - Plant Financial Utilisation";            //  Mainframe title, subtitle.
  private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\plantUtil.log";   //  error output log
  private static final String FIXED_SECTION = "samhire";
  private Logger logger = Logger.getLogger( "JData" );
  private static final String VERSION = "1.9";
  private static final String RELEASE = "06/12/2005";
  private ImageIcon icon;
  
  private static AlloyLookAndFeel alloyLnF = null;
  private JDesktopPane desktop;
  private JMenuBar jMenuBar1;
  private JSeparator jSeparator1;
  private JMenuItem mnuExit;
  private JMenu mnuFile;
  private JMenuItem mnuFileOpen;
  private JMenu mnuHelp;
  private JMenuItem mnuHelpAbout;
  private JMenu mnuOpen;
  private JMenu mnuWindow;

  public frmPlantUtil()
  {
    // initComponents must run first because it creates desktop and mnuWindow, which init() later
    // passes to HelperSwing; calling init earlier would hand over null fields.
    initComponents(); // init all components
    
    //  Provide a wrapped custom event queue to handle waiting cursor.
    super.setConnectToDatabase( false );
    // The queue is pushed after the components exist but before the login dialog is shown, so the
    // dialog's events already go through the wrapped queue.
    java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().push( new ie.galrirel.JData.waiting.NewWCEQ(200) );
  
    //  Get config details
    Configuration.create( "config.ini", getClass() ) ;
  
    // Replaces the "Plant Utilization" title set in initComponents, giving "jPoint Software -
    // Plant Financial Utilisation   1.9" with three spaces before the version.
    setTitle( TITLE + "   " + VERSION );
    //  needs to wait for login dialog.
    handleLogin();

    // Page and log setup happen only once handleLogin has returned, since a rejected login ends
    // the process inside handleLogin.
    setupPage("N/A", LOGFILE);
    // Maximising after pack() means the packed size from the grid padding is used only when the
    // frame is restored.
    setExtendedState( JFrame.MAXIMIZED_BOTH );

    init();
    setVersion(VERSION);
    setReleaseDate(RELEASE);

  }

  /**
   * ok() is read straight after show(); when it returns false the JVM exits with status 0, so the
   * constructor never finishes and no main frame appears.
   */
  private void handleLogin()
  { 
    DlgLogin login = new DlgLogin();
    login.setLocationRelativeTo(null);
    login.show();
    
    if(!login.ok())
      System.exit(0);
  }


  private void init()
  {
    HelperSwing.setDesktop( desktop );
    HelperSwing.setMenuOpenFrames( mnuWindow );
  }

  private void handleFileOpen()
  {
    // Each click builds a new PlantUtilisationIFrame; no reference is kept, so earlier frames are
    // neither reused nor tracked here.
    new ie.torletec.hire.equipment.ui.PlantUtilisationIFrame().showMe(true);
  }

  private void initComponents()
  { //GEN-BEGIN:initComponents
    desktop = new JDesktopPane();
    jMenuBar1 = new JMenuBar();
    mnuFile = new JMenu();
    mnuOpen = new JMenu();
    mnuFileOpen = new JMenuItem();
    jSeparator1 = new JSeparator();
    mnuExit = new JMenuItem();
    mnuWindow = new JMenu();
    mnuHelp = new JMenu();
    mnuHelpAbout = new JMenuItem();
    
    setTitle("Plant Utilization");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    // The desktop sits alone in cell 0,0, stretched both ways with full weight so it takes all
    // spare space; ipadx 680 and ipady 540 enlarge its minimum size, which pack() uses.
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
    // Style 0 is Font.PLAIN, and every menu and item here uses the same 11-point plain Dialog
    // font.
    mnuFile.setFont(new Font("Dialog", 0, 11));
    mnuOpen.setMnemonic('n');
    mnuOpen.setText("Open");
    mnuOpen.setFont(new Font("Dialog", 0, 11));
    mnuFileOpen.setFont(new Font("Dialog", 0, 11));
    mnuFileOpen.setMnemonic('h');
    mnuFileOpen.setText("Plant Util");
    mnuFileOpen.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        mnuFileOpenActionPerformed(evt);
      }
    });
    
    mnuOpen.add(mnuFileOpen);
    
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



  private void mnuFileOpenActionPerformed(ActionEvent evt)
  {
    handleFileOpen();  
    
  }

  private void mnuHelpAboutActionPerformed(ActionEvent evt)
  { //GEN-FIRST:event_mnuHelpAboutActionPerformed
    new dlgAboutJPoint().showMe(true);
  } //GEN-LAST:event_mnuHelpAboutActionPerformed

  private void mnuExitActionPerformed(ActionEvent evt)
  { 
    // dispose() does not fire windowClosing, so exitForm is not reached from this menu item and
    // System.exit is not called here.
    dispose();
  }

  private void exitForm(WindowEvent evt)
  //GEN-FIRST:event_exitForm
  {
    // Closing through the window controls ends the whole JVM with status 0, not just this frame.
    System.exit(0);
  } //GEN-LAST:event_exitForm          
}
