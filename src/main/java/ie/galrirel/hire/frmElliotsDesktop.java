/*
 * Builds the main Swing window, a DcsFormMain that hosts a JDesktopPane into which menu actions
 * open internal report and configuration frames. main first stores the Alloy look and feel in a
 * static field. It then picks a configuration section from the first argument and builds the
 * window. The constructor lays out the menus, sets up the page and its log, loads the workstation
 * properties, hands the desktop to HelperSwing and paints a wallpaper. Report and editor handlers
 * show a wait cursor while they create and show a frame. Theme items swap the theme on the shared
 * look and feel, and closing the window ends the process.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.salesUI.ifrmAgedDebtView;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.SetApplicationProperties;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class frmElliotsDesktop extends DcsFormMain
{
    
    /**
     * Set only in main, before the window is built; every theme handler calls it, so those menu
     * items rely on the application having started through main.
     */
    private static AlloyLookAndFeel alloyLnF;
	
	/**
	 * Holds the plant list frame from the most recent menu click; each click overwrites it with a
	 * new frame.
	 */
	private ifrmReportRunnerPlantlist RPListframe;
	private ifrmReportRunnerPlantlist RPInvoiceSumframe;
	private ifrmReportDistribution RDistframe;
	private ifrmReportOrdersReturns RORframe;
	private ifrmContactsEditor CEditframe;
	private ifrmPlantRegister plantRegFrame;
	private ifrmPlantRegisterSummary plantRegSumFrame;
	private ifrmAgedDebtView agedFrame;
     
    public frmElliotsDesktop(String configSection)
    {
        // Must run first because it creates the desktop pane that setupPage's callers, HelperSwing
        // and createWallpaper all use after it.
        initComponents();
        // The log file sits in the shared logs directory from LocalDirectoryManager, and the
        // configuration section comes straight from main.
        setupPage(configSection, LocalDirectoryManager.DCSJAVA_LOGS_PATH + "AlexDesktop.log");
        // No login here: the depot, bank and cash come from the workstation properties
        SetApplicationProperties.setProperties();
        //Hand the desktop to the helper
        HelperSwing.setDesktop(desktop);
        //Setup background
        createWallpaper(LocalDirectoryManager.DCSJAVA_IMAGES_PATH + "Default.jpg", desktop);
		
        // Replaces the shorter title that initComponents set.
        setTitle("Harwood Desktop     [ Version 2.0    -    Released 5th July 2004 ]");
		// Runs after the pack call in initComponents, so the packed size is replaced by the screen
		// size.
		Helper.setToScreenSize(this);
    }
    
	private void initComponents() {//GEN-BEGIN:initComponents
		desktop = new JDesktopPane();
		jMenuBar1 = new JMenuBar();
		mnuConfig = new JMenu();
		mnuContactEditor = new JMenuItem();
		mnuReportDistribution = new JMenuItem();
		jSeparator1 = new JSeparator();
		mnuThemes = new JMenu();
		mnuThemesDefault = new JMenuItem();
		mnuThemesBedouin = new JMenuItem();
		mnuThemesGlass = new JMenuItem();
		mnuThemesAcid = new JMenuItem();
		mnuSetWallpaper = new JMenuItem();
		mnuExternalRpt = new JMenu();
		mnuPlantList = new JMenuItem();
		mnuOrdersReturns = new JMenuItem();
		mnuInvoiceSummary = new JMenuItem();
		mnuInternalRpt = new JMenu();
		mnuRunPlantReg = new JMenuItem();
		mnuRunPlantRegSummary = new JMenuItem();
		// A single-cell grid; the desktop pane is its only component.
		getContentPane().setLayout(new GridBagLayout());

		setTitle("Harwood Desktop");
		// Closing the window goes to exitForm, which ends the whole process rather than just
		// hiding the frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		GridBagConstraints gridBagConstraints1;

		// Cell (0,0) with BOTH fill and weights of 1.0 makes the desktop take all of the content
		// pane and all extra space when the window is resized.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(desktop, gridBagConstraints1);

		mnuConfig.setText("Configuration");
		// Style 0 is Font.PLAIN; every menu and item uses the same plain 11-point Dialog font.
		mnuConfig.setFont(new Font("Dialog", 0, 11));
		mnuContactEditor.setFont(new Font("Dialog", 0, 11));
		mnuContactEditor.setText("Contacts Editor");
		mnuContactEditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuContactEditorActionPerformed(evt);
			}
		});

		mnuConfig.add(mnuContactEditor);

		mnuReportDistribution.setFont(new Font("Dialog", 0, 11));
		mnuReportDistribution.setText("Report Distribution");
		// The only item given a fixed preferred size, 120 by 21 pixels.
		mnuReportDistribution.setPreferredSize(new Dimension(120, 21));
		mnuReportDistribution.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuReportDistributionActionPerformed(evt);
			}
		});

		mnuConfig.add(mnuReportDistribution);

		// Splits the editor and distribution items from the Themes submenu and Set Wallpaper below
		// it.
		mnuConfig.add(jSeparator1);

		mnuThemes.setText("Themes");
		mnuThemes.setFont(new Font("Dialog", 0, 11));
		mnuThemesDefault.setFont(new Font("Dialog", 0, 11));
		mnuThemesDefault.setText("Default");
		mnuThemesDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuThemesDefaultActionPerformed(evt);
			}
		});

		mnuThemes.add(mnuThemesDefault);

		mnuThemesBedouin.setFont(new Font("Dialog", 0, 11));
		mnuThemesBedouin.setText("Bedouin");
		mnuThemesBedouin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuThemesBedouinActionPerformed(evt);
			}
		});

		mnuThemes.add(mnuThemesBedouin);

		mnuThemesGlass.setFont(new Font("Dialog", 0, 11));
		mnuThemesGlass.setText("Glass");
		mnuThemesGlass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuThemesGlassActionPerformed(evt);
			}
		});

		mnuThemes.add(mnuThemesGlass);

		mnuThemesAcid.setFont(new Font("Dialog", 0, 11));
		mnuThemesAcid.setText("Acid");
		mnuThemesAcid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuThemesAcidActionPerformed(evt);
			}
		});

		mnuThemes.add(mnuThemesAcid);

		// Themes is nested as a submenu inside Configuration, not added to the menu bar.
		mnuConfig.add(mnuThemes);

		mnuSetWallpaper.setFont(new Font("Dialog", 0, 11));
		mnuSetWallpaper.setText("Set Wallpaper");
		mnuSetWallpaper.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuSetWallpaperActionPerformed(evt);
			}
		});

		mnuConfig.add(mnuSetWallpaper);

		jMenuBar1.add(mnuConfig);

		mnuExternalRpt.setText("External Reports");
		mnuExternalRpt.setFont(new Font("Dialog", 0, 11));
		mnuPlantList.setFont(new Font("Dialog", 0, 11));
		mnuPlantList.setText("Run PlantList");
		mnuPlantList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuPlantListActionPerformed(evt);
			}
		});

		mnuExternalRpt.add(mnuPlantList);

		mnuOrdersReturns.setFont(new Font("Dialog", 0, 11));
		mnuOrdersReturns.setText("Order / Returns");
		mnuOrdersReturns.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuOrdersReturnsActionPerformed(evt);
			}
		});

		mnuExternalRpt.add(mnuOrdersReturns);

		mnuInvoiceSummary.setFont(new Font("Dialog", 0, 11));
		mnuInvoiceSummary.setText("Invoice Summary");
		mnuInvoiceSummary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuInvoiceSummaryActionPerformed(evt);
			}
		});

		mnuExternalRpt.add(mnuInvoiceSummary);

		jMenuBar1.add(mnuExternalRpt);

		mnuInternalRpt.setText("Internal Reports");
		mnuInternalRpt.setFont(new Font("Dialog", 0, 11));
		mnuRunPlantReg.setFont(new Font("Dialog", 0, 11));
		mnuRunPlantReg.setText("Run Plant Register");
		mnuRunPlantReg.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuRunPlantRegActionPerformed(evt);
			}
		});

		mnuInternalRpt.add(mnuRunPlantReg);

		mnuRunPlantRegSummary.setFont(new Font("Dialog", 0, 11));
		mnuRunPlantRegSummary.setText("Run Plant Register Summary");
		mnuRunPlantRegSummary.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				mnuRunPlantRegSummaryActionPerformed(evt);
			}
		});

		mnuInternalRpt.add(mnuRunPlantRegSummary);

		jMenuBar1.add(mnuInternalRpt);

		setJMenuBar(jMenuBar1);

		// Sizes the window from the preferred sizes of its parts; the constructor later resizes it
		// to the screen.
		pack();
	}//GEN-END:initComponents
	
	private void mnuRunPlantRegSummaryActionPerformed(ActionEvent evt)
	{
		// The wait cursor is set on this main window for as long as the frame is built and shown,
		// then the default cursor comes back.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ifrmPlantRegisterSummary plantRegSumFrame = ifrmPlantRegisterSummary.newIFrame();
		// The plant register frames come from a static factory and take a flag, while the other
		// report frames are constructed directly and given the desktop pane.
		plantRegSumFrame.showMe(false);
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void mnuRunPlantRegActionPerformed(ActionEvent evt)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		ifrmPlantRegister plantRegFrame = ifrmPlantRegister.newIFrame();
		plantRegFrame.showMe(false);
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void mnuInvoiceSummaryActionPerformed(ActionEvent evt)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Kept only in a local; a new invoice summary frame is created on each click.
		ifrmReportInvoiceSummary iRISframe = new ifrmReportInvoiceSummary();
		iRISframe.showMe(desktop);
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void mnuOrdersReturnsActionPerformed(ActionEvent evt)
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Each click creates a fresh frame and replaces the one held in the field.
		RORframe = new ifrmReportOrdersReturns();
		RORframe.showMe(desktop);
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void mnuThemesAcidActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuThemesAcidActionPerformed
		// Replaces the theme on the look and feel stored by main; the default, Bedouin and Glass
		// items below do the same with their own themes.
		alloyLnF.setTheme(new AcidTheme(), true);
	}//GEN-LAST:event_mnuThemesAcidActionPerformed
	
	private void mnuThemesGlassActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuThemesGlassActionPerformed
		alloyLnF.setTheme(new GlassTheme(), true);
	}//GEN-LAST:event_mnuThemesGlassActionPerformed
	
	private void mnuThemesBedouinActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuThemesBedouinActionPerformed
		alloyLnF.setTheme(new BedouinTheme(), true);
	}//GEN-LAST:event_mnuThemesBedouinActionPerformed
	
	private void mnuThemesDefaultActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuThemesDefaultActionPerformed
		alloyLnF.setTheme(new DefaultAlloyTheme(), true);
	}//GEN-LAST:event_mnuThemesDefaultActionPerformed
	
	private void mnuSetWallpaperActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuSetWallpaperActionPerformed
		JFileChooser jfc = new JFileChooser();
		// Modal with this window as parent; only an approved choice changes anything, so cancel or
		// a dialog error leaves the wallpaper and the property as they were.
		int returnVal = jfc.showOpenDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = jfc.getSelectedFile();
			// The image is applied at once, then its path is recorded under the WALLPAPER key.
			setWallpaper(file.getPath());
			DCSProperties.setProperty("WALLPAPER", file.getPath());
		}
	}//GEN-LAST:event_mnuSetWallpaperActionPerformed
	
	private void mnuPlantListActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuPlantListActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Same pattern as the other report items, with the argument 1 passed to the frame's
		// constructor.
		RPListframe = new ifrmReportRunnerPlantlist(1);
		RPListframe.showMe(desktop);
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_mnuPlantListActionPerformed
	
	private void mnuReportDistributionActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuReportDistributionActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		RDistframe = new ifrmReportDistribution();
		RDistframe.showMe(desktop);
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_mnuReportDistributionActionPerformed
	
	private void mnuContactEditorActionPerformed(java.awt.event.ActionEvent evt)
	{//GEN-FIRST:event_mnuContactEditorActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		CEditframe = new ifrmContactsEditor();
		CEditframe.showMe(desktop);
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_mnuContactEditorActionPerformed
	
	/** Exit the Application */
	private void exitForm(java.awt.event.WindowEvent evt)
	{//GEN-FIRST:event_exitForm
		// Exit status 0 ends the JVM, closing every open internal frame with no prompt.
		System.exit(0);
	}//GEN-LAST:event_exitForm
	
	public static void main(String args[])
	{
		// Must come before the form is built, since the theme handlers use this static reference.
		alloyLnF = DcsFormMain.setupAlloy();
        
		// Used when no arguments are given; running with "depot2" as the first argument selects
		// section depot2 instead, and any further arguments are ignored.
		String configSection = "pharwood";
		if (args.length != 0)
			configSection = args[0];
        
		frmElliotsDesktop thisForm = new frmElliotsDesktop(configSection);
		// Makes the fully built, screen-sized window visible.
		thisForm.show();
	}
    
    /** Usefull for externally launching Internal Frames */
    public void AddIFrame(JInternalFrame IFrame)
    {
        // The frame is made visible, added to the desktop, centred against this main window and
        // then asked for focus, so a frame built elsewhere appears in front and in the middle.
        IFrame.setVisible(true);
		desktop.add( IFrame ); 
        DCSUtils.centreMe(this, IFrame);
        IFrame.grabFocus();
    }
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JDesktopPane desktop;
	private JMenuBar jMenuBar1;
	private JSeparator jSeparator1;
	private JMenu mnuConfig;
	private JMenuItem mnuContactEditor;
	private JMenu mnuExternalRpt;
	private JMenu mnuInternalRpt;
	private JMenuItem mnuInvoiceSummary;
	private JMenuItem mnuOrdersReturns;
	private JMenuItem mnuPlantList;
	private JMenuItem mnuReportDistribution;
	private JMenuItem mnuRunPlantReg;
	private JMenuItem mnuRunPlantRegSummary;
	private JMenuItem mnuSetWallpaper;
	private JMenu mnuThemes;
	private JMenuItem mnuThemesAcid;
	private JMenuItem mnuThemesBedouin;
	private JMenuItem mnuThemesDefault;
	private JMenuItem mnuThemesGlass;
	// End of variables declaration//GEN-END:variables	
}
