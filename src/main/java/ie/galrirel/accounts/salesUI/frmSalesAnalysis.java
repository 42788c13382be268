/*
 * Main window of the sales-analysis program: it builds a menu bar and a JDesktopPane that fills
 * the content pane, lays a wallpaper image on the pane's lowest layer, and hosts internal frames
 * passed to AddIFrame. The constructor must call initComponents before createWallpaper, because
 * the wallpaper label is added to the desktop created there. Later wallpaper changes only swap the
 * icon on that same label. Theme items apply a theme to the static alloyLnF field, and the chosen
 * wallpaper path is read from and written back to the WALLPAPER property.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.DefaultAlloyTheme;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;

import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.UIManager;

public class frmSalesAnalysis extends javax.swing.JFrame {

    private JLabel wallpaper;
    private ImageIcon icon;
    /**
     * Static, so it is shared by every instance of this window and is overwritten each time a
     * window is constructed.
     */
    private static AlloyLookAndFeel alloyLnF;
    private JDesktopPane desktop;
    private JMenu jMenu1;
    private JMenu jMenu3;
    private JMenuBar jMenuBar1;
    private JSeparator jSeparator1;
    private JMenuItem mnuExit;
    private JMenuItem mnuSalesSummary;
    private JMenuItem mnuSetWallpaper;
    private JMenu mnuThemes;
    private JMenuItem mnuThemesAcid;
    private JMenuItem mnuThemesBedouin;
    private JMenuItem mnuThemesDefault;
    private JMenuItem mnuThemesGlass;

    public frmSalesAnalysis() {
        initComponents();

        // The theme items act on the installed Alloy look and feel when there is one.
        if (UIManager.getLookAndFeel() instanceof AlloyLookAndFeel) {
            alloyLnF = (AlloyLookAndFeel) UIManager.getLookAndFeel();
        } else {
            // This fresh instance is not installed through UIManager here, so themes set on it
            // only reach components that use this look and feel object.
            alloyLnF = new AlloyLookAndFeel();
        }
        
        // The stored WALLPAPER path is used when present; otherwise the fallback is Default.jpg
        // under the images directory.
        String wallpaper = DCSProperties.getStringProperty("WALLPAPER", LocalDirectoryManager.DCSJAVA_IMAGES_PATH + "Default.jpg");
        createWallpaper(wallpaper);
    }

    /**
     * Reuses the label made by createWallpaper, so this only works after construction. The label
     * takes the image's natural size with no scaling: a 1024x768 image gives bounds 0,0,1024,768
     * whatever the window size.
     */
    private void setWallpaper(String fileName) {
        icon = null;
        icon = new ImageIcon(fileName);
        wallpaper.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
        wallpaper.setIcon(icon);
    }

    private void createWallpaper(String fileName) {
        // An ImageIcon whose file cannot be loaded reports width and height of -1, so the label
        // gets no visible area.
        icon = new ImageIcon(fileName);
        wallpaper = new JLabel(icon);
        wallpaper.setBounds(0, 0, icon.getIconWidth(), icon.getIconHeight());
        // The layer is passed as an Integer object so JLayeredPane reads it as a layer rather than
        // a list index. Integer.MIN_VALUE puts the wallpaper below every other layer, so internal
        // frames on the default layer 0 draw over it.
        desktop.add(wallpaper, new Integer(Integer.MIN_VALUE));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        desktop = new JDesktopPane();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        mnuThemes = new JMenu();
        mnuThemesDefault = new JMenuItem();
        mnuThemesBedouin = new JMenuItem();
        mnuThemesGlass = new JMenuItem();
        mnuThemesAcid = new JMenuItem();
        mnuSetWallpaper = new JMenuItem();
        jSeparator1 = new JSeparator();
        mnuExit = new JMenuItem();
        jMenu3 = new JMenu();
        mnuSalesSummary = new JMenuItem();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Sales Analysis");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Both desktop listeners only write a line to standard output.
        desktop.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                desktopComponentHidden(evt);
            }
        });
        desktop.addContainerListener(new ContainerAdapter() {
            public void componentRemoved(ContainerEvent evt) {
                desktopComponentRemoved(evt);
            }
        });

        // Cell 0,0 with fill BOTH and weights of 1.0 lets the desktop take all extra space when
        // the frame is resized.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(desktop, gridBagConstraints);

        jMenu1.setText("File");

        mnuThemes.setText("Themes");

        mnuThemesDefault.setText("Default");
        mnuThemesDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuThemesDefaultActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesDefault);

        mnuThemesBedouin.setText("Bedouin");
        mnuThemesBedouin.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuThemesBedouinActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesBedouin);

        mnuThemesGlass.setText("Glass");
        mnuThemesGlass.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuThemesGlassActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesGlass);

        mnuThemesAcid.setText("Acid");
        mnuThemesAcid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuThemesAcidActionPerformed(evt);
            }
        });

        mnuThemes.add(mnuThemesAcid);

        jMenu1.add(mnuThemes);

        mnuSetWallpaper.setText("Set Wallpaper");
        mnuSetWallpaper.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSetWallpaperActionPerformed(evt);
            }
        });

        jMenu1.add(mnuSetWallpaper);

        jMenu1.add(jSeparator1);

        mnuExit.setText("Exit");
        mnuExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });

        jMenu1.add(mnuExit);

        jMenuBar1.add(jMenu1);

        jMenu3.setText("Enquiry");
        // This listener sits on the menu itself rather than on an item, and its handler does
        // nothing.
        jMenu3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenu3ActionPerformed(evt);
            }
        });

        mnuSalesSummary.setText("Sales Summary");
        mnuSalesSummary.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuSalesSummaryActionPerformed(evt);
            }
        });

        jMenu3.add(mnuSalesSummary);

        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        pack();
    }

    private void desktopComponentRemoved(ContainerEvent evt) {
        // For a ContainerEvent, getComponent() is the container that fired it, so this prints the
        // desktop pane's class name rather than the removed child's.
        System.out.println("Desktop Component Removed --> " + evt.getComponent().getClass().getName());
    }

    private void desktopComponentHidden(ComponentEvent evt) {
        // getName() is null for a component that was never named, and the line then prints "null".
        System.out.println("Desktop Component Hidden --> " + evt.getComponent().getName());
    }

    private void mnuExitActionPerformed(ActionEvent evt) {
        // Ends the JVM at once with status 0; closing the window goes through exitForm and does
        // the same, so nothing is saved on either path.
        System.exit(0);
    }

    private void mnuSalesSummaryActionPerformed(ActionEvent evt) {
        // Every selection calls the factory again and then shows the frame it returns.
        ifrmSalesSummary.newIFrame().showMe();
    }

    private void jMenu3ActionPerformed(ActionEvent evt) {
    }

    private void mnuThemesAcidActionPerformed(ActionEvent evt) {
        alloyLnF.setTheme(new AcidTheme(), true);
    }

    private void mnuThemesGlassActionPerformed(ActionEvent evt) {
        alloyLnF.setTheme(new GlassTheme(), true);
    }

    private void mnuThemesBedouinActionPerformed(ActionEvent evt) {
        alloyLnF.setTheme(new BedouinTheme(), true);
    }

    private void mnuThemesDefaultActionPerformed(ActionEvent evt) {
        alloyLnF.setTheme(new DefaultAlloyTheme(), true);
    }

    private void mnuSetWallpaperActionPerformed(ActionEvent evt) {
        // The chooser opens in the images directory. Cancel or an error gives a value other than
        // APPROVE_OPTION, and the wallpaper and property are then left unchanged.
        File homeDirectory = new File(LocalDirectoryManager.DCSJAVA_IMAGES_PATH);
        JFileChooser jfc = new JFileChooser(homeDirectory);
        int returnVal = jfc.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = jfc.getSelectedFile();
            setWallpaper(file.getPath());
            System.out.println(file.getPath());
            // The path is saved only after it has been applied, and the constructor reads this
            // saved value on the next start.
            DCSProperties.setProperty("WALLPAPER", file.getPath());
        }
    }

    /**
     * Exit the Application
     */
    private void exitForm(WindowEvent evt) {
        System.exit(0);
    }

    public void AddIFrame(JInternalFrame IFrame) {
        // The frame is made visible, then added to the desktop on its default layer above the
        // wallpaper, then centred relative to this window before focus is requested.
        IFrame.setVisible(true);
        desktop.add(IFrame);
        DCSUtils.centreMe(this, IFrame);
        IFrame.grabFocus();
    }
}
