/*
 * Builds and runs the stock module's main window: a menu bar whose items each open a child window
 * or dialog for products, departments, stock enquiries, reports and stock tasks, all shown on one
 * shared desktop pane. The constructor first builds the widgets, then sets up logging, wallpaper
 * and the base currency, installs a custom event queue and runs a modal login, exiting the process
 * if it is cancelled. Only after a successful login is the window sized to the screen and the
 * desktop and Window menu handed to the shared Swing helper. Theme menu items share one lazily
 * found Alloy look-and-feel through a static field.
 */
package ie.galrirel.accounts.stock;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.waiting.WaitCursorEventQueue;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.dlgAboutJPoint;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * Holds no business state of its own; each handler creates or fetches a window and shows it, so
 * the class is mostly wiring between menu items and those windows.
 */
public class StockControl extends DcsFormMain
{

	/**
	 * Static and lazily filled by getAlloyLnF, so every StockControl instance and every theme
	 * change reuses the same look-and-feel object.
	 */
	private static AlloyLookAndFeel alloyLnF = null;

	/** Creates new form StockControl */
	public StockControl()
	{
		// Must run first: desktop and mnuWindow are created here, and the wallpaper and
		// HelperSwing calls below dereference them.
		initComponents();
		// Passes the module key "stock" and a log file path to the inherited setup, before any
		// other startup work that might log.
		super.setupPage("stock", "C:\\dcs-java\\logs\\Stock.log");

		// Paints the default image onto the desktop built by initComponents; the Set Wallpaper
		// menu can replace it later.
		super.createWallpaper("C:/DCS-JAVA/Images/DEFAULT.JPG",
				this.desktop);
		// The base currency is fixed here, before login and before any child window can create
		// Money values.
		Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());

		// The pushed queue replaces the system one for all later events in this application, so it
		// wraps every dispatch from this point on.
		Toolkit.getDefaultToolkit().getSystemEventQueue()
				.push(new WaitCursorEventQueue(70));

		// The dialog is built modal on a fresh JFrame, so setVisible below blocks until the user
		// finishes or cancels the login.
		Login obj_Login = new Login(new JFrame(), true);
		obj_Login.setLocationRelativeTo(this);
		obj_Login.setVisible(true);

		// a return status of 0 means the login was cancelled
		if (obj_Login.getReturnStatus() == Login.RET_CANCEL)
		{
			// Ends the whole process, so a cancelled login never reaches the screen sizing or
			// desktop registration below.
			System.exit(0);
		}
		

		// Runs only after a successful login, stretching the main window to the screen.
		Helper.setToScreenSize(this);

		// Registers this window's desktop with the shared helper so child windows opened by the
		// handlers land on it.
		HelperSwing.setDesktop(desktop);

		// Use this for Window menu
		// set the menu that will hold open frames ...

		HelperSwing.setMenuOpenFrames(mnuWindow);

		// Version and release values are stored through inherited setters; nothing in this class
		// reads them back.
		this.setVersion("2.1");
		this.setReleaseDate("21/07/2004");

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        // Reused for the single component placed in the content pane below.
        java.awt.GridBagConstraints gridBagConstraints;

        // Every widget is created before any is configured, so the listener and add calls below
        // never see a null field.
        desktop = new JDesktopPane();
        jMenuBar1 = new JMenuBar();
        mnuFile = new JMenu();
        mnuFileNew = new JMenu();
        mnuNewProduct = new JMenuItem();
        mnuImport = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuThemes = new JMenu();
        mnuThemesDefault = new JMenuItem();
        mnuThemesBedouin = new JMenuItem();
        mnuThemesGlass = new JMenuItem();
        mnuThemesAcid = new JMenuItem();
        mnuSetWallpaper = new JMenuItem();
        jSeparator2 = new JSeparator();
        mnuExit = new JMenuItem();
        mnuEdit = new JMenu();
        mnuProductType = new JMenuItem();
        sep_DE = new JSeparator();
        menuDepartment = new JMenuItem();
        mnuDeptTree = new JMenuItem();
        mnuView = new JMenu();
        mnu_EnqStatusPLU = new JMenuItem();
        mnu_EnqStatusDept = new JMenuItem();
        mnu_EnqRec = new JMenuItem();
        mnu_EnqMove = new JMenuItem();
        mnu_Updates = new JMenu();
        mnu_DEGI = new JMenuItem();
        mnu_DESA = new JMenuItem();
        mnu_DESR = new JMenuItem();
        mnu_DEST = new JMenuItem();
        sep_DE1 = new JSeparator();
        mnu_UpdEOP = new JMenuItem();
        mnu_Report = new JMenu();
        mnu_RptStatus = new JMenuItem();
        mnu_RptRec = new JMenuItem();
        mnu_RptMove = new JMenuItem();
        mnuWindow = new JMenu();
        mnuHelp = new JMenu();
        mnuHelpAbout = new JMenuItem();

        setTitle("Stock Control");
        setFont(new java.awt.Font("3 of 9 Barcode", 0, 10));
        // Resizing is forwarded to formComponentResized, which keeps the desktop pane sized to the
        // frame.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });
        // Closing the window goes through exitForm, which ends the process rather than just hiding
        // the frame.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Under a grid-bag layout these settings put the desktop in the single cell, let it
        // stretch both ways and take all spare space through the 1.0 weights.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding of 859 by 609 pixels enlarges the desktop's preferred size, which
        // pack() at the end uses to choose the frame's starting size.
        gridBagConstraints.ipadx = 859;
        gridBagConstraints.ipady = 609;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(desktop, gridBagConstraints);

        mnuFile.setText("File");
        mnuFile.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuFileNew.setText("New");
        mnuFileNew.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuNewProduct.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuNewProduct.setText("Product");
        // Each menu item forwards its event to a private handler method, so all behaviour lives in
        // the handlers further down.
        mnuNewProduct.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuNewProductActionPerformed(evt);
            }
        });

        // Product sits inside the New submenu, which is itself added to File next, giving File >
        // New > Product.
        mnuFileNew.add(mnuNewProduct);

        mnuFile.add(mnuFileNew);

        mnuImport.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuImport.setText("Import File...");
        mnuImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuImportActionPerformed(evt);
            }
        });

        mnuFile.add(mnuImport);

        // File order is New, Import, separator, Themes, Set Wallpaper, separator, Exit, set by the
        // sequence of add calls.
        mnuFile.add(jSeparator1);

        mnuThemes.setText("Themes");
        mnuThemes.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuThemesDefault.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuThemesDefault.setText("Default");
        mnuThemesDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuThemesDefaultActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesDefault);

        mnuThemesBedouin.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuThemesBedouin.setText("Bedouin");
        mnuThemesBedouin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuThemesBedouinActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesBedouin);

        mnuThemesGlass.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuThemesGlass.setText("Glass");
        mnuThemesGlass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuThemesGlassActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesGlass);

        mnuThemesAcid.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuThemesAcid.setText("Acid");
        mnuThemesAcid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuThemesAcidActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesAcid);

        // Themes is a nested submenu; its four items each switch the Alloy theme.
        mnuFile.add(mnuThemes);

        mnuSetWallpaper.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuSetWallpaper.setText("Set Wallpaper");
        mnuSetWallpaper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSetWallpaperActionPerformed(evt);
            }
        });

        mnuFile.add(mnuSetWallpaper);

        mnuFile.add(jSeparator2);

        mnuExit.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuExit);

        // Menus appear left to right in the order they are added to the bar: File, Edit, View,
        // Tasks, Report, Window, Help.
        jMenuBar1.add(mnuFile);

        mnuEdit.setText("Edit");
        mnuEdit.setFont(new java.awt.Font("Dialog", 0, 11));
        // Action and click listeners on the Edit menu itself both go to handlers with empty
        // bodies.
        mnuEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditActionPerformed(evt);
            }
        });
        mnuEdit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mnuEditMouseClicked(evt);
            }
        });

        mnuProductType.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuProductType.setText("Product");
        mnuProductType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuProductTypeActionPerformed(evt);
            }
        });

        mnuEdit.add(mnuProductType);

        mnuEdit.add(sep_DE);

        menuDepartment.setFont(new java.awt.Font("Dialog", 0, 11));
        menuDepartment.setText("Department");
        menuDepartment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuDepartmentActionPerformed(evt);
            }
        });

        mnuEdit.add(menuDepartment);

        mnuDeptTree.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuDeptTree.setText("Department Tree");
        mnuDeptTree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuDeptTreeActionPerformed(evt);
            }
        });

        mnuEdit.add(mnuDeptTree);

        jMenuBar1.add(mnuEdit);

        mnuView.setText("View");
        mnuView.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_EnqStatusPLU.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_EnqStatusPLU.setText("Stock Status for PLU");
        // The View and Tasks items mostly react to mousePressed rather than an action event, so
        // they fire on the mouse button going down.
        mnu_EnqStatusPLU.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseExited(java.awt.event.MouseEvent evt) {
                mnu_EnqStatusPLUMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_EnqStatusPLUMousePressed(evt);
            }
        });

        mnuView.add(mnu_EnqStatusPLU);

        mnu_EnqStatusDept.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_EnqStatusDept.setText("Stock Status by Dept");
        mnu_EnqStatusDept.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_EnqStatusDeptMousePressed(evt);
            }
        });

        mnuView.add(mnu_EnqStatusDept);

        mnu_EnqRec.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_EnqRec.setText("Stock Reconciliation");
        mnu_EnqRec.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_EnqRecMousePressed(evt);
            }
        });

        mnuView.add(mnu_EnqRec);

        mnu_EnqMove.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_EnqMove.setText("Stock Movement");
        mnu_EnqMove.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_EnqMoveMousePressed(evt);
            }
        });

        mnuView.add(mnu_EnqMove);

        jMenuBar1.add(mnuView);

        mnu_Updates.setText("Tasks");
        mnu_Updates.setFont(new java.awt.Font("Dialog", 0, 11));
        // The Tasks items use the logical font name "Default" where the other menus use "Dialog".
        mnu_DEGI.setFont(new java.awt.Font("Default", 0, 11));
        mnu_DEGI.setText("Goods Inward");
        mnu_DEGI.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_DEGIMousePressed(evt);
            }
        });

        mnu_Updates.add(mnu_DEGI);

        mnu_DESA.setFont(new java.awt.Font("Default", 0, 11));
        mnu_DESA.setText("Stock Adjustment");
        mnu_DESA.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_DESAMousePressed(evt);
            }
        });

        mnu_Updates.add(mnu_DESA);

        mnu_DESR.setFont(new java.awt.Font("Default", 0, 11));
        mnu_DESR.setText("Stock Revaluation");
        mnu_DESR.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_DESRMousePressed(evt);
            }
        });

        mnu_Updates.add(mnu_DESR);

        mnu_DEST.setFont(new java.awt.Font("Default", 0, 11));
        mnu_DEST.setText("Stock Transfer");
        mnu_DEST.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_DESTMousePressed(evt);
            }
        });

        mnu_Updates.add(mnu_DEST);

        mnu_Updates.add(sep_DE1);

        mnu_UpdEOP.setFont(new java.awt.Font("Default", 0, 11));
        mnu_UpdEOP.setText("End of Period");
        // End of Period, unlike its siblings in Tasks, listens for an action event.
        mnu_UpdEOP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnu_UpdEOPActionPerformed(evt);
            }
        });

        mnu_Updates.add(mnu_UpdEOP);

        jMenuBar1.add(mnu_Updates);

        mnu_Report.setText("Report");
        mnu_Report.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_RptStatus.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_RptStatus.setText("Stock Status");
        // Status report registers both press and release; only the press handler does any work.
        mnu_RptStatus.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_RptStatusMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                mnu_RptStatusMouseReleased(evt);
            }
        });

        mnu_Report.add(mnu_RptStatus);

        mnu_RptRec.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_RptRec.setText("Stock Reconciliation");
        mnu_RptRec.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_RptRecMousePressed(evt);
            }
        });

        mnu_Report.add(mnu_RptRec);

        mnu_RptMove.setFont(new java.awt.Font("Dialog", 0, 11));
        mnu_RptMove.setText("Stock Movements");
        mnu_RptMove.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                mnu_RptMoveMousePressed(evt);
            }
        });

        mnu_Report.add(mnu_RptMove);

        jMenuBar1.add(mnu_Report);

        // Window starts empty; the constructor hands it to HelperSwing, which fills it with the
        // open frames.
        mnuWindow.setText("Window");
        mnuWindow.setFont(new java.awt.Font("Dialog", 0, 11));
        jMenuBar1.add(mnuWindow);

        mnuHelp.setText("Help");
        mnuHelp.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuHelpAbout.setFont(new java.awt.Font("Dialog", 0, 11));
        mnuHelpAbout.setText("About");
        mnuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuHelpAboutActionPerformed(evt);
            }
        });

        mnuHelp.add(mnuHelpAbout);

        jMenuBar1.add(mnuHelp);

        // Installs the bar on the frame; without this none of the menus above would be shown.
        setJMenuBar(jMenuBar1);

        // Sizes the frame from the padded preferred size of the desktop and the menu bar height.
        pack();
    }//GEN-END:initComponents

    /**
     * Empty release handler; the Stock Status report opens on press.
     */
    private void mnu_RptStatusMouseReleased(MouseEvent evt) {
    }

    private void mnu_DESAMousePressed(MouseEvent evt) {
    	// Obtains the adjustment frame from its static factory and shows it; the other stock task
    	// and enquiry handlers follow the same pattern.
    	jifStockAdjust.newIFrame().showMe(false);
    }

    private void mnuHelpAboutActionPerformed(ActionEvent evt) {
    	new dlgAboutJPoint().showMe(true);
    }

    private void mnuDeptTreeActionPerformed(ActionEvent evt) {
    	ifrmDepartmentTreeEditor.newIFrame().showMe(true);
    }

    private void mnu_UpdEOPActionPerformed(ActionEvent evt) {
    	new dlgEndOfStockPeriod().showMe(true);
    }

    /**
     * Opens a file chooser, applies the chosen image as wallpaper and records its path; cancelling
     * the chooser changes nothing.
     */
    private void mnuSetWallpaperActionPerformed(ActionEvent evt) {
		// The chooser opens in this images folder, but the user may move to any other folder.
		File homeDirectory = new File("C:/DCS-JAVA/Images");
	
		JFileChooser jfc = new JFileChooser(homeDirectory);
		int returnVal = jfc.showOpenDialog(this);
	
	
		// Only an approved selection is used; cancel or error results skip the wallpaper change
		// and the property write.
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = jfc.getSelectedFile();
			setWallpaper(file.getPath());
			// Echoes the chosen path to standard output.
			System.out.println(file.getPath());
			// Stored under the WALLPAPER key, so other code reading that property sees the latest
			// choice.
			DCSProperties.setProperty("WALLPAPER", file.getPath());
		}
    }

	/**
	 * Returns the Alloy look-and-feel, looking it up or creating it only on the first call and
	 * caching it in the static field.
	 */
	private static AlloyLookAndFeel getAlloyLnF() {
		if (alloyLnF == null) {
			// If Alloy is already the installed look-and-feel, that instance is reused instead of
			// building a second one.
			if (UIManager.getLookAndFeel() instanceof AlloyLookAndFeel) {
				alloyLnF = (AlloyLookAndFeel) UIManager.getLookAndFeel();
			} else {
				// Otherwise setupAlloy supplies one; its result is cached, so it runs at most once
				// while the field stays non-null.
				alloyLnF = setupAlloy();
			}
		}
		return alloyLnF;
	}

	private void mnuThemesAcidActionPerformed(java.awt.event.ActionEvent evt) {
		// The four theme handlers differ only in the theme object passed; all go through the
		// cached look-and-feel from getAlloyLnF.
		getAlloyLnF().setTheme(new AcidTheme(), true);
	}

	private void mnuThemesGlassActionPerformed(java.awt.event.ActionEvent evt) {
		
		getAlloyLnF().setTheme(new GlassTheme(), true);

	}

	private void mnuThemesBedouinActionPerformed(java.awt.event.ActionEvent evt) {

		getAlloyLnF().setTheme(new BedouinTheme(), true);

	}

	private void mnuThemesDefaultActionPerformed(java.awt.event.ActionEvent evt) {

		getAlloyLnF().setTheme(new DefaultAlloyTheme(), true);
	}

	private void mnu_DESTMousePressed(java.awt.event.MouseEvent evt) {
		jifStockTrans.newIFrame().showMe(false);
	}

	/**
	 * The true flag opens the product editor from File > New; the Edit > Product item below passes
	 * false to the same constructor.
	 */
	private void mnuNewProductActionPerformed(java.awt.event.ActionEvent evt) {
		new ProductEditor(true).showMe(true);
	}

	private void menuDepartmentActionPerformed(java.awt.event.ActionEvent evt) {
	    // The department list uses the static factory style, while the department tree handler
	    // above passes true to showMe.
	    DepartmentListEditor.newIFrame().showMe(false);
		
	}

	private void mnuImportActionPerformed(java.awt.event.ActionEvent evt) {
		ProductImportWizard.newIFrame().showMe(false);
	}

	/**
	 * Empty body, so the listener registered on the Edit menu has no effect.
	 */
	private void mnuEditActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {

		// Releases the frame's native resources before ending the process; exitForm skips this and
		// only exits.
		this.dispose();
		System.exit(0);

	}

	/**
	 * Same editor as File > New > Product, built with false instead of true.
	 */
	private void mnuProductTypeActionPerformed(java.awt.event.ActionEvent evt) {
		new ProductEditor(false).showMe(true);

	}

	/**
	 * Empty body; only the press handler for this item does work.
	 */
	private void mnu_EnqStatusPLUMouseExited(java.awt.event.MouseEvent evt) {
	}

	/** Exit the Application */
	private void exitForm(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_exitForm
		// Ends the JVM at once, so child windows on the desktop close with it and get no chance to
		// run their own close handling.
		System.exit(0);
	}// GEN-LAST:event_exitForm

	private void formComponentResized(ComponentEvent evt) {
		// Keeps the desktop 8 pixels narrower and 50 pixels shorter than the frame; for example a
		// 1024 by 768 frame gives a 1016 by 718 desktop.
		desktop.setMinimumSize(new Dimension(this.getWidth() - 8, this.getHeight() - 50));
		// Sets the current size as well as the minimum, so the change shows at once instead of
		// waiting for the next layout pass.
		desktop.setSize(this.getWidth() - 8, this.getHeight() - 50);
	}

	private void mnu_RptStatusMousePressed(java.awt.event.MouseEvent evt) {
		jifRptStockStatus.newIFrame().showMe(false);
	}

	private void mnu_EnqStatusDeptMousePressed(java.awt.event.MouseEvent evt) {
		jifEnquiryStockStatusDept.newIFrame().showMe(false);
	}

	private void mnu_EnqRecMousePressed(java.awt.event.MouseEvent evt) {
		jifEnquiryStockReconciliation.newIFrame().showMe(false);
	}

	private void mnu_EnqMoveMousePressed(java.awt.event.MouseEvent evt) {
		jifEnquiryStockMovement.newIFrame().showMe(false);
	}

	private void mnu_EnqStatusPLUMousePressed(java.awt.event.MouseEvent evt) {
		jifEnquiryStockStatusPLU.newIFrame().showMe(false);
	}

	private void mnu_RptRecMousePressed(java.awt.event.MouseEvent evt) {
		// Uses the fully qualified class name because this class lives in a report subpackage that
		// is not imported.
		ie.galrirel.accounts.stock.report.StockReconciliation.UI.StockAsatDateEnquiry.newIFrame().showMe(false);
	}

	private void mnu_RptMoveMousePressed(java.awt.event.MouseEvent evt) {
		jifRptStockMovement.newIFrame().showMe(false);
	}

	private void mnu_DESRMousePressed(java.awt.event.MouseEvent evt) {
		jifStockReval.newIFrame().showMe(false);
	}

	/**
	 * Builds a fresh goods-inward session and opens the goods received frame over it.
	 */
	private void mnu_DEGIMousePressed(java.awt.event.MouseEvent evt) {
	    // A new session per click, so each Goods Inward window works on its own data.
	    ProcessGoodsInward mySession = new ProcessGoodsInward();
        // The session gets an empty GoodsInward record before the frame sees it, so the frame
        // starts from a blank entry.
        mySession.setGoodsInward(new GoodsInward());
	    // The depot comes from SystemInfo at click time, so it reflects whatever depot is current
	    // then.
	    mySession.setDepot(SystemInfo.getDepot());
		// The session is passed into the frame's factory; the frame reads and fills it from there
		// on.
		ifrmGoodsReceived.newIFrame(mySession).showMe(true);
	}

	/**
	 * Empty click handler for the Edit menu.
	 */
	private void mnuEditMouseClicked(java.awt.event.MouseEvent evt) {
		
	}

    // Variables declaration - do not modify
    private JDesktopPane desktop;
    /**
     * Holds the menus only until setJMenuBar installs it; it is not used afterwards.
     */
    private JMenuBar jMenuBar1;
    private JMenu mnuFile;
    private JMenu mnuFileNew;
    private JMenuItem mnuNewProduct;
    private JMenuItem mnuImport;
    private JSeparator jSeparator1;
    private JMenu mnuThemes;
    private JMenuItem mnuThemesDefault;
    private JMenuItem mnuThemesBedouin;
    private JMenuItem mnuThemesGlass;
    private JMenuItem mnuThemesAcid;
    private JMenuItem mnuSetWallpaper;
    private JSeparator jSeparator2;
    private JMenuItem mnuExit;
    private JMenu mnuEdit;
    private JMenuItem mnuProductType;
    private JSeparator sep_DE;
    private JMenuItem menuDepartment;
    private JMenuItem mnuDeptTree;
    private JMenu mnuView;
    private JMenuItem mnu_EnqStatusPLU;
    private JMenuItem mnu_EnqStatusDept;
    private JMenuItem mnu_EnqRec;
    private JMenuItem mnu_EnqMove;
    private JMenu mnu_Updates;
    private JMenuItem mnu_DEGI;
    private JMenuItem mnu_DESA;
    private JMenuItem mnu_DESR;
    private JMenuItem mnu_DEST;
    private JSeparator sep_DE1;
    private JMenuItem mnu_UpdEOP;
    private JMenu mnu_Report;
    private JMenuItem mnu_RptStatus;
    private JMenuItem mnu_RptRec;
    private JMenuItem mnu_RptMove;
    private JMenu mnuWindow;
    private JMenu mnuHelp;
    private JMenuItem mnuHelpAbout;
    // End of variables declaration//GEN-END:variables

}
