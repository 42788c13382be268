/*
 * Builds and runs the workshop application's main window: a frame filled by a JDesktopPane, with a
 * menu bar whose items open internal windows on that pane. main first stores the Alloy look and
 * feel in the shared static alloyLnF, then constructs the frame, which builds the menus, sets up
 * the wallpaper and log, registers itself as the master frame and blocks on a login dialog. After
 * login, a zero or negative engineer serial leaves only the File menu and Tables > Engineer
 * usable. Most menu handlers follow one sequence: create a new internal window, centre it over the
 * desktop, show it, add it to the desktop and try to select it. The theme and background items
 * change the Alloy theme in alloyLnF and the wallpaper path recorded in DCSProperties.
 */
package ie.galrirel.WorkShopUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.workshop.WorkshopGlobals;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Main frame of the application; createWallpaper, setupPage, setWallpaper and setupAlloy are
 * inherited from DcsFormMain and are not defined here.
 */
public class frmMain extends DcsFormMain {
    
    /**
     * Parent of every internal window the menu handlers open, passed to centreMe so each new
     * window is positioned over it, and the pane that receives the wallpaper at construction.
     */
    private JDesktopPane desktop;
    private JMenuBar jMenuBar1;
    private JMenu mnuSystem;
    private JMenuItem mnuLogOut;
    private JSeparator jSeparator1;
    private JMenu jMenu7;
    private JMenuItem jMenuItem15;
    private JMenuItem jMenuItem16;
    private JMenuItem jMenuItem17;
    private JMenuItem jMenuItem18;
    private JMenuItem jMenuItem19;
    private JSeparator jSeparator11;
    private JMenuItem mnuExit;
    private JMenu mnuFileMaintenance;
    private JMenuItem mnuJobType;
    private JMenuItem mnuEngineer;
    private JMenuItem mnuTask;
    private JMenuItem mnuMeterUnits;
    private JMenuItem mnuMeterType;
    private JMenuItem mnuNamedMeter;
    private JMenu mnuJobs;
    private JMenuItem mnuDashBoard;
    private JMenuItem mnuBreakdown;
    private JMenuItem mnuEvaluateTriggers;
    private JMenu mnuEquipment;
    private JMenuItem mnuEquipCategory;
    private JMenuItem mnuDescriptions;
    private JMenuItem mnuSingleItem;

    /**
     * Static so that main can fill it before any frame exists; each theme handler calls setTheme
     * on it, so the theme items depend on main having run setupAlloy first.
     */
    private static AlloyLookAndFeel alloyLnF;

    /**
     * WorkLists is a submenu nested inside Jobs, so disabling Jobs also blocks New and Existing.
     */
    private JMenu mnuWorkLists;

    private JMenuItem mnuNewWorkList;

    private JMenuItem mnuWorkList;

    /** Creates new form frmMain */
    public frmMain() {
        
        // Must run first, because the wallpaper setup, the menu restriction and every handler use
        // the desktop and menu fields it creates; before it they are all null.
        initComponents();
        
        // Passes the default image name and the desktop pane to the inherited wallpaper setup; the
        // Set Background item can later replace the image through setWallpaper.
        this.createWallpaper("Default.jpg" , desktop);
        // Hands the module name and a log file path to the inherited setupPage.
        this.setupPage("workshop" , "C:\\dcs-java\\logs\\workshop.log");
        
        // Has to come before the login dialog is built, since the dialog takes its owner from
        // Helper.getMasterFrame.
        Helper.setMasterFrame(this);
        
        // Replaces the plain title set in initComponents with one that carries a release label.
        this.setTitle("Workshop     [ Version 2.1    -    Released 1st March 2006 ]");
        
        // Prints a timestamp to standard output, marking how far startup got before the login
        // dialog opens.
        System.out.println("time 2 : " + new java.util.Date().toString());
        
        // The owner comes from Helper rather than from this, and it is this frame only because
        // setMasterFrame ran just above.
        Login lg = new Login(Helper.getMasterFrame() , true);
        // Centres the dialog over this frame, which is packed but not yet shown, since main calls
        // show only after the constructor returns.
        lg.setLocationRelativeTo(this);

        // The return status is read as soon as this returns, so the code relies on the dialog
        // blocking until it is closed; a cancel then exits inside the constructor, before main
        // reaches show, so the main window never appears.
        lg.setVisible(true);

        // a return status of 0 means the login was cancelled
        if(lg.getReturnStatus() == Login.RET_CANCEL)
            System.exit(0);
        
        // Checked once, after the login dialog has closed, with zero and negative serials treated
        // alike: a serial of 0 or -1 restricts the menus, while 1 leaves them as built.
        if(WorkshopGlobals.ENGINEER_SERIAL <= 0){
            enableOnlyEngineerMenu();
        }
        
    }
    
    /**
     * Disables the whole Jobs and Equipment menus, including WorkLists inside Jobs, and five of
     * the six Tables items, leaving only Engineer; File stays fully enabled. Nothing shown
     * re-enables these items, so the restriction lasts for the rest of the session.
     */
    private void enableOnlyEngineerMenu(){
        
        mnuJobs.setEnabled(false);
        mnuEquipment.setEnabled(false);
        mnuJobType.setEnabled(false);
        mnuTask.setEnabled(false);
        mnuMeterUnits.setEnabled(false);
        mnuMeterType.setEnabled(false);
        mnuNamedMeter.setEnabled(false);
        
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // All components are created before any is configured or nested, so every add call below
        // works on an existing object.
        desktop = new JDesktopPane();
        jMenuBar1 = new JMenuBar();
        mnuSystem = new JMenu();
        mnuLogOut = new JMenuItem();
        jSeparator1 = new JSeparator();
        jMenu7 = new JMenu();
        jMenuItem15 = new JMenuItem();
        jMenuItem16 = new JMenuItem();
        jMenuItem17 = new JMenuItem();
        jMenuItem18 = new JMenuItem();
        jMenuItem19 = new JMenuItem();
        jSeparator11 = new JSeparator();
        mnuExit = new JMenuItem();
        mnuFileMaintenance = new JMenu();
        mnuJobType = new JMenuItem();
        mnuEngineer = new JMenuItem();
        mnuTask = new JMenuItem();
        mnuMeterUnits = new JMenuItem();
        mnuMeterType = new JMenuItem();
        mnuNamedMeter = new JMenuItem();
        mnuJobs = new JMenu();
        mnuDashBoard = new JMenuItem();
        mnuBreakdown = new JMenuItem();
        mnuEvaluateTriggers = new JMenuItem();
        mnuWorkLists = new JMenu();
        mnuNewWorkList = new JMenuItem();
        mnuWorkList = new JMenuItem();
        mnuEquipment = new JMenu();
        mnuEquipCategory = new JMenuItem();
        mnuDescriptions = new JMenuItem();
        mnuSingleItem = new JMenuItem();
        
        setTitle("Workshop");
        // Closing the window from its title bar ends the whole process through exitForm, exactly
        // as the Exit item does.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                exitForm(evt);
            }
        });
        
        // Fill BOTH with weights of 1 lets the desktop take all extra space in both directions and
        // grow with the frame; these constraints take effect only if the content pane uses a
        // GridBagLayout.
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.00;
        gridBagConstraints1.weighty = 1.00;
        getContentPane().add(desktop, gridBagConstraints1);
        
        // The menu labelled File is held in mnuSystem and gathers Log Out, the Look & Feel submenu
        // and Exit, split by two separators.
        mnuSystem.setText("File");
        mnuSystem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuSystemActionPerformed(evt);
            }
        });
        
        mnuLogOut.setText("Log Out");
        mnuLogOut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuLogOutActionPerformed(evt);
            }
        });
        
        mnuSystem.add(mnuLogOut);
        
        mnuSystem.add(jSeparator1);
        
        // The mnemonics D, A, G, B and S set below let each theme or the background chooser be
        // picked by keyboard once this submenu is open.
        jMenu7.setMnemonic('L');
        jMenu7.setText("Look & Feel");
        jMenuItem15.setMnemonic('D');
        jMenuItem15.setText("Alloy Default");
        jMenuItem15.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem15ActionPerformed(evt);
            }
        });
        
        jMenu7.add(jMenuItem15);
        
        jMenuItem16.setMnemonic('A');
        jMenuItem16.setText("Acid");
        jMenuItem16.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem16ActionPerformed(evt);
            }
        });
        
        jMenu7.add(jMenuItem16);
        
        jMenuItem17.setMnemonic('G');
        jMenuItem17.setText("Glass");
        jMenuItem17.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem17ActionPerformed(evt);
            }
        });
        
        jMenu7.add(jMenuItem17);
        
        jMenuItem18.setMnemonic('B');
        jMenuItem18.setText("Bedouin");
        jMenuItem18.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem18ActionPerformed(evt);
            }
        });
        
        jMenu7.add(jMenuItem18);
        
        jMenuItem19.setMnemonic('S');
        jMenuItem19.setText("Set Background");
        jMenuItem19.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jMenuItem19ActionPerformed(evt);
            }
        });
        
        jMenu7.add(jMenuItem19);
        
        mnuSystem.add(jMenu7);
        
        mnuSystem.add(jSeparator11);
        
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuExitActionPerformed(evt);
            }
        });
        
        mnuSystem.add(mnuExit);
        
        // Menus are added to the bar in this order, so it reads File, Tables, Jobs, Equipment from
        // left to right.
        jMenuBar1.add(mnuSystem);
        
        // Tables holds six items, and Engineer is the only one enableOnlyEngineerMenu leaves
        // enabled.
        mnuFileMaintenance.setText("Tables");
        mnuJobType.setText("Job Type");
        mnuJobType.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuJobTypeActionPerformed(evt);
            }
        });
        
        mnuFileMaintenance.add(mnuJobType);
        
        mnuEngineer.setText("Engineer");
        mnuEngineer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuEngineerActionPerformed(evt);
            }
        });
        
        mnuFileMaintenance.add(mnuEngineer);
        
        mnuTask.setText("Task");
        mnuTask.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuTaskActionPerformed(evt);
            }
        });
        
        mnuFileMaintenance.add(mnuTask);
        
        mnuMeterUnits.setText("Meter Units");
        mnuMeterUnits.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuMeterUnitsActionPerformed(evt);
            }
        });
        
        mnuFileMaintenance.add(mnuMeterUnits);
        
        mnuMeterType.setText("Meter Types");
        mnuMeterType.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuMeterTypeActionPerformed(evt);
            }
        });
        
        mnuFileMaintenance.add(mnuMeterType);
        
        mnuNamedMeter.setText("Meter Names");
        mnuNamedMeter.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuNamedMeterActionPerformed(evt);
            }
        });
        
        mnuFileMaintenance.add(mnuNamedMeter);
        
        jMenuBar1.add(mnuFileMaintenance);
        
        mnuJobs.setText("Jobs");
        mnuDashBoard.setText("Dashboard");
        mnuDashBoard.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuDashBoardActionPerformed(evt);
            }
        });
        
        mnuJobs.add(mnuDashBoard);
        
        mnuBreakdown.setText("Breakdown");
        // Breakdown starts disabled, so its handler runs only if something enables this item
        // later.
        mnuBreakdown.setEnabled(false);
        mnuBreakdown.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuBreakdownActionPerformed(evt);
            }
        });
        
        mnuJobs.add(mnuBreakdown);
        
        // The item labelled Planned Jobs is wired to mnuEvaluateTriggersActionPerformed, which
        // opens the trigger evaluation window.
        mnuEvaluateTriggers.setText("Planned Jobs");
        mnuEvaluateTriggers.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuEvaluateTriggersActionPerformed(evt);
            }
        });
        
        mnuJobs.add(mnuEvaluateTriggers);
        
        mnuWorkLists.setText("WorkLists");
        mnuNewWorkList.setText("New");
        mnuNewWorkList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuNewWorkListActionPerformed(evt);
            }
        });
        
        mnuWorkLists.add(mnuNewWorkList);
        
        mnuWorkList.setText("Existing");
        mnuWorkList.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuWorkListActionPerformed(evt);
            }
        });
        
        mnuWorkLists.add(mnuWorkList);
        
        mnuJobs.add(mnuWorkLists);
        
        jMenuBar1.add(mnuJobs);
        
        mnuEquipment.setText("Equipment");
        mnuEquipCategory.setText("Categories");
        mnuEquipCategory.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuEquipCategoryActionPerformed(evt);
            }
        });
        
        mnuEquipment.add(mnuEquipCategory);
        
        mnuDescriptions.setText("Descriptions");
        mnuDescriptions.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuDescriptionsActionPerformed(evt);
            }
        });
        
        mnuEquipment.add(mnuDescriptions);
        
        mnuSingleItem.setText("Items");
        mnuSingleItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                mnuSingleItemActionPerformed(evt);
            }
        });
        
        mnuEquipment.add(mnuSingleItem);
        
        jMenuBar1.add(mnuEquipment);
        
        // pack sizes the frame to its components' preferred sizes; it runs last so that the menu
        // bar set just above is counted.
        setJMenuBar(jMenuBar1);
        
        pack();
    }

    /**
     * Opens a file chooser in a fixed images folder; only an approved choice changes anything, so
     * cancelling leaves both the current wallpaper and the stored property as they were.
     */
    private void jMenuItem19ActionPerformed(ActionEvent evt)
    {
        File file = new File("C:/DCS-JAVA/Images");
        
        JFileChooser fc = new JFileChooser(file);
        
        int returnVal = fc.showOpenDialog(this);
        
        if(returnVal == JFileChooser.APPROVE_OPTION){
            
            File selected = fc.getSelectedFile();
            
            // The chosen path is applied to the running window first and then recorded under the
            // WALLPAPER key through DCSProperties.
            this.setWallpaper(selected.getPath());
            System.out.println(selected.getPath());
            
            DCSProperties.setProperty("WALLPAPER" , selected.getPath());
        }
        
    }
    
    /**
     * Each of the four theme handlers passes a fresh theme object and true to setTheme on the
     * shared alloyLnF; they differ only in the theme class.
     */
    private void jMenuItem18ActionPerformed(ActionEvent evt)
    {
        alloyLnF.setTheme(new BedouinTheme() , true);
    }
    
    private void jMenuItem17ActionPerformed(ActionEvent evt)
    {
        alloyLnF.setTheme(new GlassTheme() , true);
    }
    
    private void jMenuItem16ActionPerformed(ActionEvent evt)
    {
        alloyLnF.setTheme(new AcidTheme() , true);
    }
    
    private void jMenuItem15ActionPerformed(ActionEvent evt)
    {
        alloyLnF.setTheme(new DefaultAlloyTheme() , true);
    }
    
    private void mnuEvaluateTriggersActionPerformed(ActionEvent evt)
    {
        
        // The wait cursor spans both the window's construction and loadTableModel, the slow steps
        // of this action, and the default cursor is restored straight after.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        ifrmEvaluateAllTriggers ifrmEval = new ifrmEvaluateAllTriggers();
        
        // Centring happens before the window is added, as in the other handlers, so it is already
        // positioned when it joins the desktop.
        DCSUtils.centreMe(desktop , ifrmEval);

        
        ifrmEval.setVisible(true);
        desktop.add(ifrmEval);
        // The table model is filled only after the window is shown and added to the desktop, so
        // the window is already on screen while its rows load.
        ifrmEval.loadTableModel();
        setCursor(Cursor.getDefaultCursor());
        
        // setSelected throws PropertyVetoException when a listener refuses the selection; the
        // empty catch leaves the window open without focus instead of failing the action.
        try{
            ifrmEval.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    private void mnuNamedMeterActionPerformed(ActionEvent evt)
    {
        
        // Every click builds a new editor, so clicking again opens a second copy rather than
        // bringing the first one forward; the same holds for each handler below.
        NamedMeterListEditor ifrmNamedMeterEditor = new NamedMeterListEditor();
        
        DCSUtils.centreMe(desktop , ifrmNamedMeterEditor);

                
        ifrmNamedMeterEditor.setVisible(true);
        desktop.add(ifrmNamedMeterEditor);
        
        try{
            ifrmNamedMeterEditor.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
        
    }
    
    private void mnuMeterTypeActionPerformed(ActionEvent evt)
    {
        
        MeterTypeListEditor ifrmMeterTypeEditor = new MeterTypeListEditor();

        DCSUtils.centreMe(desktop , ifrmMeterTypeEditor);
                
        ifrmMeterTypeEditor.setVisible(true);
        desktop.add(ifrmMeterTypeEditor);
        
        try{
            ifrmMeterTypeEditor.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    private void mnuMeterUnitsActionPerformed(ActionEvent evt)
    {
        
        MeterUnitsListEditor ifrmMeterUnitsEditor = new MeterUnitsListEditor();

        DCSUtils.centreMe(desktop , ifrmMeterUnitsEditor);
                
        ifrmMeterUnitsEditor.setVisible(true);
        desktop.add(ifrmMeterUnitsEditor);
        
        try{
            ifrmMeterUnitsEditor.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
        
    }
    
    private void mnuDescriptionsActionPerformed(ActionEvent evt)
    {
        
        frmEquipmentTypeEditor ifrmEquipmentTypeEditor = new frmEquipmentTypeEditor();
        
        DCSUtils.centreMe(desktop , ifrmEquipmentTypeEditor);
        
        ifrmEquipmentTypeEditor.setVisible(true);
        desktop.add(ifrmEquipmentTypeEditor);
        
        try{
            ifrmEquipmentTypeEditor.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    private void mnuBreakdownActionPerformed(ActionEvent evt)
    {
        
        BreakdownCreator ifrmBreakdownCreator = new BreakdownCreator();
        
        DCSUtils.centreMe(desktop , ifrmBreakdownCreator);
        ifrmBreakdownCreator.setVisible(true);
        desktop.add(ifrmBreakdownCreator);
        
        try{
            ifrmBreakdownCreator.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    /**
     * Log Out, Exit and closing the window all end the process with status 0.
     */
    private void mnuLogOutActionPerformed(ActionEvent evt)
    {
        
        System.exit(0);
        
    }
    
    private void mnuExitActionPerformed(ActionEvent evt)
    {
        System.exit(0);
    }
    
    private void mnuSystemActionPerformed(ActionEvent evt)
    {
        
    }
    
    /**
     * Engineer is the one Tables item still usable when the engineer serial is zero or less.
     */
    private void mnuEngineerActionPerformed(ActionEvent evt)
    {
        
        EngineerListEditor ile = new EngineerListEditor();

        DCSUtils.centreMe(desktop , ile);

        ile.setVisible(true);
        desktop.add(ile);

        try{
            ile.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
        
    }
    
    private void mnuTaskActionPerformed(ActionEvent evt)
    {
        
        TaskListEditor ite = new TaskListEditor();

        DCSUtils.centreMe(desktop , ite);

        ite.setVisible(true);
        desktop.add(ite);

        try{
            ite.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}

    }
    
    private void mnuEquipCategoryActionPerformed(ActionEvent evt)
    {
        
        EquipmentCategoryListEditor iee = new EquipmentCategoryListEditor();

        DCSUtils.centreMe(desktop , iee);

        iee.setVisible(true);
        desktop.add(iee);

        try{
            iee.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
        
    }
    
    /**
     * Unlike the other handlers, this one leaves centring, showing and adding to the desktop to
     * the plant item window's own showMe, which is given the desktop pane.
     */
    private void mnuSingleItemActionPerformed(ActionEvent evt)
    {
                
        (new frmPlantItem()).showMe(desktop);
        
    }
    
    /**
     * New opens the unassigned jobs window and Existing below opens the work list window; both sit
     * in the WorkLists submenu under Jobs.
     */
    private void mnuNewWorkListActionPerformed(ActionEvent evt)
    {
        
        frmUnassignedJobs ifrmUJ = new frmUnassignedJobs();
        
        DCSUtils.centreMe(desktop , ifrmUJ);
        
        ifrmUJ.setVisible(true);
        desktop.add(ifrmUJ);
        
        try{
            ifrmUJ.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    private void mnuWorkListActionPerformed(ActionEvent evt)
    {
        
        frmWorkList ifrmW = new frmWorkList();
        
        DCSUtils.centreMe(desktop , ifrmW);
        
        ifrmW.setVisible(true);
        desktop.add(ifrmW);
        
        try{
            ifrmW.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    private void mnuJobTypeActionPerformed(ActionEvent evt)
    {
        
        JobTypeListEditor ijt = new JobTypeListEditor();
        
        DCSUtils.centreMe(desktop , ijt);
        
        ijt.setVisible(true);
        desktop.add(ijt);
        try{
            ijt.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    /**
     * Dashboard is the first Jobs item, and like the rest of Jobs it cannot be reached when the
     * engineer serial is zero or less, since the whole menu is disabled.
     */
    private void mnuDashBoardActionPerformed(ActionEvent evt)
    {
        
        frmDashBoard ifrmDB = new frmDashBoard();
        
        DCSUtils.centreMe(desktop , ifrmDB);
        
        ifrmDB.setVisible(true);
        desktop.add(ifrmDB);
        
        try{
            ifrmDB.setSelected(true);
        }catch(java.beans.PropertyVetoException pve){}
        
    }
    
    /** Exit the Application */
    private void exitForm(WindowEvent evt)
    {
        // The event is not inspected: any closing request ends the process at once, without a
        // prompt.
        System.exit(0);
    }
    
    /** @param args the command line arguments */
    public static void main(String args[]) {
        
        // Runs before the frame is constructed, so alloyLnF is set before any theme item can fire
        // and any look and feel work in setupAlloy happens before the menus are built.
        alloyLnF = setupAlloy();
        
        // The constructor blocks on the login dialog and may exit there, so show is reached only
        // after a login that was not cancelled.
        new frmMain().show();
        
    }
    
}
