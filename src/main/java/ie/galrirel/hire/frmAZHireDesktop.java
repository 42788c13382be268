/*
 * Builds the main window of the plant list application, an internal-frame desktop with
 * Configuration, External Reports and Help menus. The constructor runs in a fixed order: build the
 * widgets, clear the superclass database-connection flag, push a custom event queue, load the
 * configuration, log in, set up the page and log file, maximize, then register the desktop and
 * apply the operator's profile. Menu handlers open internal frames on the desktop or switch the
 * Alloy theme through the static look-and-feel field set in main. Opening the contacts editor
 * links it to the most recent plant list frame as an observer.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.waiting.NewWCEQ;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.common.DlgUserProfile;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.salesUI.dlgEditCustomerList;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.dlgAboutJPoint;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class frmAZHireDesktop extends DcsFormMain
{

    private JLabel wallpaper;
    private ImageIcon icon;
    /**
     * Most recently opened plant list runner; the contacts editor handler attaches it as an
     * observer.
     */
    private ifrmReportRunnerPlantlist RPListframe;
    private ifrmReportRunnerPlantlist RPInvoiceSumframe;
    private ifrmReportDistribution RDistframe;
    private ifrmReportOrdersReturns RORframe;
    private ifrmContactsEditor CEditframe;
    private ifrmPlantRegister plantRegFrame;
    private ifrmPlantRegisterSummary plantRegSumFrame;
    /**
     * Assigned only in main; every theme menu handler calls setTheme on it.
     */
    private static AlloyLookAndFeel alloyLnF;
    private static final String TITLE = "jPoint Software - Plantlist";
    private static final String VERSION = "2.1";
    private static final String RELEASE = "26/08/2005";
    /**
     * Passed to setupPage as the log file location.
     */
    private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\AZPlantlist.log";
    private Logger logger = Logger.getLogger("JData");
    
    public frmAZHireDesktop()
    {
        initComponents();

        super.setConnectToDatabase(false);

        // EventQueue.push makes a NewWCEQ, built with 200, handle all later AWT events in place of
        // the default queue.
        Toolkit.getDefaultToolkit().getSystemEventQueue().push(new NewWCEQ(200));

        // Loaded before handleLogin runs, so the configuration already exists when the login
        // dialog appears.
        Configuration.create("config.ini", getClass());
        setTitle(TITLE + "   " + VERSION);

        // The application exits at this point if the login dialog does not report ok.
        handleLogin();
        
        setupPage("N/A", LOGFILE);
        
        logVersionDetails(VERSION, RELEASE);
        setExtendedState(MAXIMIZED_BOTH);
		init();
    }
    
    private void init()
	{
		setVersion(VERSION);
		setReleaseDate(RELEASE);
		// Registers the desktop pane with HelperSwing so other code can reach it.
		HelperSwing.setDesktop(desktop);
		logVersionDetails(VERSION, RELEASE);
		doProfiles();
	}

    private void handleLogin()
    {
		DlgLogin login = new DlgLogin();
		
		login.setLocationRelativeTo(null);
		login.show();
		
		if (!login.ok())
		{
			System.exit(0);
		}
    }

	/**
	 * Shows the profile dialog only when it has no profile for the operator yet. Then it applies
	 * the resulting profile and disposes of the dialog.
	 */
	private void doProfiles()
	{ 
		Operator op = SystemInfo.getOperator();
		DlgUserProfile dlg = new DlgUserProfile(op);
		dlg.setLocationRelativeTo(this); 
			
		if (dlg.getProfile() == null)
		{
			dlg.show();
		}

		Profile p = dlg.getProfile();
		p.setupProfile();
		dlg.setVisible(false);
		dlg.dispose();
	}



    /**
     * Creates each menu and item, gives each item a listener that forwards to its private handler,
     * and installs the menu bar. Configuration holds Customer Lists, Contacts Editor, Report
     * Distribution, a separator and a Themes submenu. External Reports holds Run PlantList and
     * Help holds About.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        desktop = new JDesktopPane();
        mbrOptions = new JMenuBar();
        mnuConfiguration = new JMenu();
        mnuCustomerLists = new JMenuItem();
        mnuContactEditor = new JMenuItem();
        mnuReportDistribution = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuThemes = new JMenu();
        mnuThemesDefault = new JMenuItem();
        mnuThemesBedouin = new JMenuItem();
        mnuThemesGlass = new JMenuItem();
        mnuThemesAcid = new JMenuItem();
        mnuExternalReports = new JMenu();
        mnuPlantList = new JMenuItem();
        mnuHelp = new JMenu();
        mnuHelpAbout = new JMenuItem();
        
        setTitle("AZHire Desktop");
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                exitForm(evt);
            }
        }
        );
        
        GridBagConstraints gridBagConstraints;
        
        // Cell (0,0) with BOTH fill and weight 1.0 on both axes makes the desktop pane take all
        // spare space in the content pane.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(desktop, gridBagConstraints);
        
        mnuConfiguration.setText("Configuration");
        // Style 0 is Font.PLAIN, so every menu uses plain 11-point Dialog.
        mnuConfiguration.setFont(new Font("Dialog", 0, 11));
        mnuCustomerLists.setFont(new Font("Dialog", 0, 11));
        mnuCustomerLists.setText("Customer Lists");
        mnuCustomerLists.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuCustomerListsActionPerformed(evt);
            }
            
        }
        );
        
        mnuConfiguration.add(mnuCustomerLists);
        
        mnuContactEditor.setFont(new Font("Dialog", 0, 11));
        mnuContactEditor.setText("Contacts Editor");
        mnuContactEditor.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuContactEditorActionPerformed(evt);
            }
            
        }
        );
        
        mnuConfiguration.add(mnuContactEditor);
        
        mnuReportDistribution.setFont(new Font("Dialog", 0, 11));
        mnuReportDistribution.setText("Report Distribution");
        // Fixes this item at 120 by 21 pixels.
        mnuReportDistribution.setPreferredSize(new Dimension(120, 21));
        mnuReportDistribution.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuReportDistributionActionPerformed(evt);
            }
            
        }
        );
        
        mnuConfiguration.add(mnuReportDistribution);
        
        mnuConfiguration.add(jSeparator1);
        
        mnuThemes.setText("Themes");
        mnuThemes.setFont(new Font("Dialog", 0, 11));
        mnuThemesDefault.setFont(new Font("Dialog", 0, 11));
        mnuThemesDefault.setText("Default");
        mnuThemesDefault.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuThemesDefaultActionPerformed(evt);
            }
            
        }
        );
        
        mnuThemes.add(mnuThemesDefault);
        
        mnuThemesBedouin.setFont(new Font("Dialog", 0, 11));
        mnuThemesBedouin.setText("Bedouin");
        mnuThemesBedouin.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuThemesBedouinActionPerformed(evt);
            }
            
        }
        );
        
        mnuThemes.add(mnuThemesBedouin);
        
        mnuThemesGlass.setFont(new Font("Dialog", 0, 11));
        mnuThemesGlass.setText("Glass");
        mnuThemesGlass.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuThemesGlassActionPerformed(evt);
            }
            
        }
        );
        
        mnuThemes.add(mnuThemesGlass);
        
        mnuThemesAcid.setFont(new Font("Dialog", 0, 11));
        mnuThemesAcid.setText("Acid");
        mnuThemesAcid.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuThemesAcidActionPerformed(evt);
            }
            
        }
        );
        
        mnuThemes.add(mnuThemesAcid);
        
        mnuConfiguration.add(mnuThemes);
        
        mbrOptions.add(mnuConfiguration);
        
        mnuExternalReports.setText("External Reports");
        mnuExternalReports.setFont(new Font("Dialog", 0, 11));
        mnuPlantList.setFont(new Font("Dialog", 0, 11));
        mnuPlantList.setText("Run PlantList");
        mnuPlantList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuPlantListActionPerformed(evt);
            }
            
        }
        );
        
        mnuExternalReports.add(mnuPlantList);
        
        mbrOptions.add(mnuExternalReports);
        
        mnuHelp.setMnemonic('H');
        mnuHelp.setText("Help");
        mnuHelp.setFont(new Font("Dialog", 0, 11));
        mnuHelp.setName("All");
        mnuHelpAbout.setFont(new Font("Dialog", 0, 11));
        mnuHelpAbout.setText("About");
        mnuHelpAbout.setName("All");
        mnuHelpAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuHelpAboutActionPerformed(evt);
            }
            
        }
        );
        
        mnuHelp.add(mnuHelpAbout);
        
        mbrOptions.add(mnuHelp);
        
        setJMenuBar(mbrOptions);
        
        pack();
    }//GEN-END:initComponents

    /**
     * Opens the customer list dialog against the desktop pane.
     */
    private void mnuCustomerListsActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuCustomerListsActionPerformed
    {//GEN-HEADEREND:event_mnuCustomerListsActionPerformed
		dlgEditCustomerList thisDlg = new dlgEditCustomerList();
		thisDlg.showMe(desktop);
    }//GEN-LAST:event_mnuCustomerListsActionPerformed

    private void mnuHelpAboutActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuHelpAboutActionPerformed
    {//GEN-HEADEREND:event_mnuHelpAboutActionPerformed
		new dlgAboutJPoint().showMe();
    }//GEN-LAST:event_mnuHelpAboutActionPerformed

    /**
     * Each theme handler swaps the theme on the same shared look and feel.
     */
    private void mnuThemesAcidActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesAcidActionPerformed
    {//GEN-HEADEREND:event_mnuThemesAcidActionPerformed
		alloyLnF.setTheme(new AcidTheme(), true);
    }//GEN-LAST:event_mnuThemesAcidActionPerformed

    private void mnuThemesGlassActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesGlassActionPerformed
    {//GEN-HEADEREND:event_mnuThemesGlassActionPerformed
		alloyLnF.setTheme(new GlassTheme(), true);
    }//GEN-LAST:event_mnuThemesGlassActionPerformed

    private void mnuThemesBedouinActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesBedouinActionPerformed
    {//GEN-HEADEREND:event_mnuThemesBedouinActionPerformed
		alloyLnF.setTheme(new BedouinTheme(), true);
    }//GEN-LAST:event_mnuThemesBedouinActionPerformed

    private void mnuThemesDefaultActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuThemesDefaultActionPerformed
    {//GEN-HEADEREND:event_mnuThemesDefaultActionPerformed
		alloyLnF.setTheme(new DefaultAlloyTheme(), true);
    }//GEN-LAST:event_mnuThemesDefaultActionPerformed

    /**
     * Each click builds a new runner with argument 1 and overwrites RPListframe, so only the
     * latest one is remembered. It is made visible, added, centred and focused, and a vetoed
     * selection is ignored.
     */
    private void mnuPlantListActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuPlantListActionPerformed
    {//GEN-HEADEREND:event_mnuPlantListActionPerformed
    	RPListframe = new ifrmReportRunnerPlantlist(1);
        RPListframe.setVisible(true);
        desktop.add(RPListframe);
        DCSUtils.centreMe(this, RPListframe);
        RPListframe.grabFocus();
        try
        {
            RPListframe.setSelected(true);
        }
        catch (PropertyVetoException pve){}
		
    }//GEN-LAST:event_mnuPlantListActionPerformed

    private void mnuReportDistributionActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuReportDistributionActionPerformed
    {//GEN-HEADEREND:event_mnuReportDistributionActionPerformed
    	// Like the plant list handler, but opens a fresh distribution frame on each click.
    	RDistframe = new ifrmReportDistribution();
        RDistframe.setVisible(true);
        desktop.add(RDistframe);
        DCSUtils.centreMe(this, RDistframe);
        RDistframe.grabFocus();
        try
        {
            RDistframe.setSelected(true);
        }
        catch (PropertyVetoException pve){}
		
    }//GEN-LAST:event_mnuReportDistributionActionPerformed

    /**
     * Opens a new contacts editor, then registers the latest plant list frame, if any, as an
     * observer of the editor's CStruct. A plant list frame opened after this editor is not linked
     * to it.
     */
    private void mnuContactEditorActionPerformed(ActionEvent evt)//GEN-FIRST:event_mnuContactEditorActionPerformed
    {//GEN-HEADEREND:event_mnuContactEditorActionPerformed
    	CEditframe = new ifrmContactsEditor();
        CEditframe.setVisible(true);
        desktop.add(CEditframe);
        DCSUtils.centreMe(this, CEditframe);
        CEditframe.grabFocus();
        try
        {
            CEditframe.setSelected(true);
        }
        catch (PropertyVetoException pve){}
		
		if(RPListframe != null)
		{
			CEditframe.CStruct.addObserver(RPListframe);
		}
		
    }//GEN-LAST:event_mnuContactEditorActionPerformed

        /** Exit the Application */
    private void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
    {
        System.exit(0);
    }//GEN-LAST:event_exitForm

    /**
     * Stores the Alloy look and feel before building the frame, which the theme menu items use
     * later.
     */
    public static void main(String args[])
    {
    	alloyLnF = DcsFormMain.setupAlloy();
        
		frmAZHireDesktop thisForm = new frmAZHireDesktop();
		thisForm.show();
    }
    
	/**
	 * Shows, adds, centres and focuses a caller's internal frame like the menu handlers do, but
	 * never calls setSelected.
	 */
	public void AddIFrame(JInternalFrame IFrame)
	{
		IFrame.setVisible(true);
		desktop.add(IFrame);
		DCSUtils.centreMe(this, IFrame);
		IFrame.grabFocus();
	}
	
    //GEN-BEGIN:variables
            // Variables declaration - do not modify
    private JDesktopPane desktop;
    private JSeparator jSeparator1;
    private JMenuBar mbrOptions;
    private JMenu mnuConfiguration;
    private JMenuItem mnuContactEditor;
    private JMenuItem mnuCustomerLists;
    private JMenu mnuExternalReports;
    private JMenu mnuHelp;
    private JMenuItem mnuHelpAbout;
    private JMenuItem mnuPlantList;
    private JMenuItem mnuReportDistribution;
    private JMenu mnuThemes;
    private JMenuItem mnuThemesAcid;
    private JMenuItem mnuThemesBedouin;
    private JMenuItem mnuThemesDefault;
    private JMenuItem mnuThemesGlass;
            // End of variables declaration//GEN-END:variables
    
}
