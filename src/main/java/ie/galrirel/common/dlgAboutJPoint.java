/*
 * Shows an about dialog with the application version and release date taken from the main frame,
 * the running Java version, the database driver version, and the major, minor and timestamp values
 * of the DCS SQL version record. The constructor builds every label in initComponents, and only
 * then does init write the real values into them. Those values come from static helpers. If the
 * driver lookup fails, or the version record is not set up, fixed fallback text is shown instead.
 * Pressing Escape anywhere in the dialog disposes it.
 */
package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class dlgAboutJPoint extends DCSDialog {
    /**
     * Each value label is paired with a caption label whose name ends in lbl. The captions keep
     * fixed text, and only the value labels are rewritten in init.
     */
    private JLabel lblDCSMajor;
    private JLabel lblDCSMajorlbl;
    private JLabel lblDCSMinor;
    private JLabel lblDCSMinorlbl;
    private JLabel lblDCSTStamp;
    private JLabel lblDCSTStamplbl;
    private JLabel lblJVM;
    private JLabel lblJVMlbl;
    private JLabel lblLogo;
    private JLabel lblODBC;
    private JLabel lblODBClbl;
    private JLabel lblReleaseDate;
    private JLabel lblReleaseDatelbl;
    private JLabel lblVersion;
    private JLabel lblVersionlbl;
    private JPanel panelDetails;
    private JPanel panelJVM;

    public dlgAboutJPoint(){
        // This must run before init, because init writes into labels created here; swapping the
        // calls would fail on null fields.
        initComponents();
        setPreferredSize(440,340);
        init();
    }
    
    /**
     * Replaces the X.X placeholder text set in initComponents with live values.
     */
    private void init(){
        getLayeredPane().grabFocus();
        makeCancellable();
        // Assumes the master frame is a DcsFormMain; any other frame type makes this cast throw
        // ClassCastException.
        lblVersion.setText( ((DcsFormMain)Helper.getMasterFrame()).getVersion() );
        lblReleaseDate.setText( ((DcsFormMain)Helper.getMasterFrame()).getReleaseDate() );
        // Reads the java.version system property of the JVM running the dialog at that moment.
        lblJVM.setText(System.getProperty("java.version"));
        
        // Only SQLException is caught, and init still goes on to fill the remaining labels after
        // that fallback text is shown.
        try{
            DatabaseMetaData dbmd = DBConnection.getConnection().getMetaData();
            lblODBC.setText(dbmd.getDriverVersion());
        }catch(SQLException excp){
            lblODBC.setText("** Undeterminable **");
        }

        //check versioning....
        if ( DCSSQLVersion.isVersionsSetUp() ){
            // Reached only when version records are set up; the lookup is made with null as its
            // key.
            DCSSQLVersion dcsver = DCSSQLVersion.findbyPK(null);
            // Concatenating with an empty string turns the major and minor values into label text.
            lblDCSMajor.setText("" + dcsver.getMajor());
            lblDCSMinor.setText("" + dcsver.getMinor());
            // The timestamp is formatted with the shared UK date-time format from Helper.
            lblDCSTStamp.setText(Helper.UK_DATE_TIME_FORMAT.format(dcsver.getTstamp()));
        }
        else{
            // With no version records, all three fields show undefined rather than keeping the X.X
            // placeholder.
            lblDCSMajor.setText("undefined");
            lblDCSMinor.setText("undefined");
            lblDCSTStamp.setText("undefined");
        }
    }
    
    /**
    * Closes the dialog when the escape key is pressed.
    */
    public void makeCancellable(){
        // The same name is the key in both the action map and the input map, which is what links
        // the keystroke to the action.
        String actionName = "Close";

        Action closeAction = new AbstractAction(actionName) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The qualified this refers to the dialog, so dispose closes the dialog and not
                // the anonymous action object.
                dlgAboutJPoint.this.dispose();
            }
        };
        
        // Escape with no modifiers; a keystroke such as Shift+Escape is a different key and does
        // not match this binding.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        
        JLayeredPane layeredPane = getLayeredPane();
        layeredPane.getActionMap().put(actionName, closeAction);
        // WHEN_IN_FOCUSED_WINDOW makes the binding fire whichever component in the dialog holds
        // focus, not only the layered pane.
        layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke,actionName);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        lblLogo = new JLabel();
        panelDetails = new JPanel();
        lblVersionlbl = new JLabel();
        lblVersion = new JLabel();
        lblReleaseDatelbl = new JLabel();
        lblReleaseDate = new JLabel();
        panelJVM = new JPanel();
        lblJVMlbl = new JLabel();
        lblODBClbl = new JLabel();
        lblJVM = new JLabel();
        lblODBC = new JLabel();
        lblDCSMajorlbl = new JLabel();
        lblDCSMajor = new JLabel();
        lblDCSMinorlbl = new JLabel();
        lblDCSMinor = new JLabel();
        lblDCSTStamplbl = new JLabel();
        lblDCSTStamp = new JLabel();

        // The content pane grid puts the logo in the top row across two columns, the details panel
        // at column 0 of row 1 and the other panel at column 1 of row 1.
        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Loads the icon from the classpath; if the resource is absent, getResource returns null
        // and the ImageIcon constructor throws.
        lblLogo.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/jpoint.png")));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        // Spanning both columns centres the logo above the two panels.
        gridBagConstraints1.gridwidth = 2;
        getContentPane().add(lblLogo, gridBagConstraints1);

        panelDetails.setLayout(new GridBagLayout());

        // The details panel holds the version and release rows; the other panel holds the JVM,
        // driver and DCS SQL rows.
        panelDetails.setBorder(new TitledBorder("DCSCentral"));
        lblVersionlbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVersionlbl.setText("Version");
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();

        // Captions in this panel are anchored EAST, so they sit flush against their values.
        gridBagConstraints16.anchor = GridBagConstraints.EAST;
        panelDetails.add(lblVersionlbl, gridBagConstraints16);

        lblVersion.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblVersion.setHorizontalAlignment(SwingConstants.RIGHT);
        lblVersion.setText("X.X");
        // Minimum, preferred and maximum are all 85 by 15 pixels, which fixes the width of the
        // value cell so longer text is cut short rather than widening the panel.
        lblVersion.setMaximumSize(new Dimension(85, 15));
        lblVersion.setMinimumSize(new Dimension(85, 15));
        lblVersion.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();

        gridBagConstraints17.anchor = GridBagConstraints.EAST;
        // A 5 pixel left inset separates the value from its caption.
        gridBagConstraints17.insets = new Insets(0, 5, 0, 0);
        panelDetails.add(lblVersion, gridBagConstraints17);

        lblReleaseDatelbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblReleaseDatelbl.setText("Release");
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();

        // An explicit gridy of 1 puts the release row under the version row, which took row 0
        // through default placement.
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.anchor = GridBagConstraints.EAST;
        panelDetails.add(lblReleaseDatelbl, gridBagConstraints18);

        lblReleaseDate.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblReleaseDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lblReleaseDate.setText("X.X");
        lblReleaseDate.setMaximumSize(new Dimension(85, 15));
        lblReleaseDate.setMinimumSize(new Dimension(85, 15));
        lblReleaseDate.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();

        gridBagConstraints19.gridx = 1;
        gridBagConstraints19.gridy = 1;
        gridBagConstraints19.anchor = GridBagConstraints.EAST;
        gridBagConstraints19.insets = new Insets(0, 5, 0, 0);
        panelDetails.add(lblReleaseDate, gridBagConstraints19);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();

        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        // This 10 pixel right inset, plus the 10 pixel left inset on the other panel, leaves a 20
        // pixel gap between the two panels.
        gridBagConstraints12.insets = new Insets(0, 0, 0, 10);
        // Both panels have weightx 1.0, so extra width is split evenly; NORTH keeps this two-row
        // panel at the top of a cell sized for the taller five-row panel.
        gridBagConstraints12.anchor = GridBagConstraints.NORTH;
        gridBagConstraints12.weightx = 1.0;
        getContentPane().add(panelDetails, gridBagConstraints12);

        panelJVM.setLayout(new GridBagLayout());

        panelJVM.setBorder(new TitledBorder("Other"));
        lblJVMlbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblJVMlbl.setText("JVM Release");
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();

        // Captions in this panel are anchored WEST, unlike the details panel, so they line up on
        // the left edge.
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        panelJVM.add(lblJVMlbl, gridBagConstraints10);

        lblODBClbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblODBClbl.setText("ODBC Version");
        GridBagConstraints gridBagConstraints111 = new GridBagConstraints();

        // Rows in this panel are then set explicitly: ODBC at row 1, and SQL major, minor and
        // timestamp at rows 2 to 4, with each value in column 1.
        gridBagConstraints111.gridx = 0;
        gridBagConstraints111.gridy = 1;
        gridBagConstraints111.anchor = GridBagConstraints.WEST;
        panelJVM.add(lblODBClbl, gridBagConstraints111);

        lblJVM.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblJVM.setHorizontalAlignment(SwingConstants.RIGHT);
        lblJVM.setText("X.X");
        lblJVM.setMaximumSize(new Dimension(85, 15));
        lblJVM.setMinimumSize(new Dimension(85, 15));
        lblJVM.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();

        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        // Values here get an 8 pixel left inset and fill their cell horizontally, unlike the 5
        // pixel inset used in the details panel.
        gridBagConstraints14.insets = new Insets(0, 8, 0, 0);
        panelJVM.add(lblJVM, gridBagConstraints14);

        lblODBC.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblODBC.setHorizontalAlignment(SwingConstants.RIGHT);
        lblODBC.setText("X.X");
        lblODBC.setMaximumSize(new Dimension(85, 15));
        lblODBC.setMinimumSize(new Dimension(85, 15));
        lblODBC.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();

        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 1;
        gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints15.insets = new Insets(0, 8, 0, 0);
        panelJVM.add(lblODBC, gridBagConstraints15);

        lblDCSMajorlbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDCSMajorlbl.setText("DCS SQL Major");
        GridBagConstraints gridBagConstraintsa11 = new GridBagConstraints();

        gridBagConstraintsa11.gridx = 0;
        // Row 2 follows the ODBC row at row 1.
        gridBagConstraintsa11.gridy = 2;
        gridBagConstraintsa11.anchor = GridBagConstraints.WEST;
        panelJVM.add(lblDCSMajorlbl, gridBagConstraintsa11);

        lblDCSMajor.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDCSMajor.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDCSMajor.setText("X.X");
        lblDCSMajor.setMaximumSize(new Dimension(85, 15));
        lblDCSMajor.setMinimumSize(new Dimension(85, 15));
        lblDCSMajor.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraintsaa14 = new GridBagConstraints();

        gridBagConstraintsaa14.gridx = 1;
        gridBagConstraintsaa14.gridy = 2;
        gridBagConstraintsaa14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsaa14.insets = new Insets(0, 8, 0, 0);
        panelJVM.add(lblDCSMajor, gridBagConstraintsaa14);

        lblDCSMinorlbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDCSMinorlbl.setText("DCS SQL Minor ");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();

        gridBagConstraints11.gridx = 0;
        // Row 3 places the minor version under the major version.
        gridBagConstraints11.gridy = 3;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        panelJVM.add(lblDCSMinorlbl, gridBagConstraints11);

        lblDCSMinor.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDCSMinor.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDCSMinor.setText("X.X");
        lblDCSMinor.setMaximumSize(new Dimension(85, 15));
        lblDCSMinor.setMinimumSize(new Dimension(85, 15));
        lblDCSMinor.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraints141 = new GridBagConstraints();

        gridBagConstraints141.gridx = 1;
        gridBagConstraints141.gridy = 3;
        gridBagConstraints141.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints141.insets = new Insets(0, 8, 0, 0);
        panelJVM.add(lblDCSMinor, gridBagConstraints141);

        lblDCSTStamplbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDCSTStamplbl.setText("DCS SQL Timestamp");
        GridBagConstraints gridBagConstraints11a = new GridBagConstraints();

        gridBagConstraints11a.gridx = 0;
        // Row 4 is the last row of this panel.
        gridBagConstraints11a.gridy = 4;
        gridBagConstraints11a.anchor = GridBagConstraints.WEST;
        panelJVM.add(lblDCSTStamplbl, gridBagConstraints11a);

        lblDCSTStamp.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblDCSTStamp.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDCSTStamp.setText("X.X");
        // The timestamp shares the 85 pixel width, so a long formatted date and time may be cut
        // short.
        lblDCSTStamp.setMaximumSize(new Dimension(85, 15));
        lblDCSTStamp.setMinimumSize(new Dimension(85, 15));
        lblDCSTStamp.setPreferredSize(new Dimension(85, 15));
        GridBagConstraints gridBagConstraints141a = new GridBagConstraints();

        gridBagConstraints141a.gridx = 1;
        gridBagConstraints141a.gridy = 4;
        gridBagConstraints141a.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints141a.insets = new Insets(0, 8, 0, 0);
        panelJVM.add(lblDCSTStamp, gridBagConstraints141a);


        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();

        // Column 1 of the same row as the details panel, beside it to the right.
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.insets = new Insets(0, 10, 0, 0);
        getContentPane().add(panelJVM, gridBagConstraints13);

        // Sizes the dialog to the preferred sizes of its components, so it must come after every
        // panel has been added.
        pack();
    }
}
