/*
 * Swing internal frame that runs a plant-list style report for one customer or for a named
 * customer list, and can preview, generate or e-mail it. The constructors build the form, load the
 * customer-list combo and its members, and start in single-customer mode. Picking a customer in
 * the search bean fires a property change that loads the customer record, the default e-mail
 * subject and body, and the distribution contacts table; Preview, Send and Generate are enabled
 * only when that table has rows. Preview, Generate and Send each call getReportDetails first,
 * which packs the form state into a StructEmailReport held by a new HireEmailReportHandler, and
 * then drive that handler. Send in list mode also stamps the matching scheduled list with the time
 * it was sent.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The frame registers itself as Observer, ListSelectionListener, MouseListener and
 * TableModelListener, but among those callbacks only update does any work; the rest are empty.
 */
public class ifrmReportRunnerPlantlist extends DCSInternalFrame 
							implements Observer,
								ListSelectionListener,
								MouseListener,
								TableModelListener {
	
	private static AlloyLookAndFeel alloyLnF;
	private frmHireCustomerSearch csearch;
	
	
	/**
	 * Depot combo model; only the no-argument constructor fills it, and nothing else in this class
	 * reads it.
	 */
	private DCSComboBoxModel McboDepot;
	/**
	 * Result of the last HireCustomer lookup in PopulateCustFields; it is reset to null before
	 * each lookup, so a miss leaves it null.
	 */
	private HireCustomer HContactCust = null;
		/**
		 * Distribution row last read by either populateEmailTextFields variant; it holds the
		 * GLOBAL row or, in the customer variant, possibly the customer's own row.
		 */
		private HireReportDistribution HireReportDist;

	/**
	 * Replaced by a new handler on every getReportDetails call and null until the first one, so
	 * each button handler must call getReportDetails before touching it.
	 */
	private HireEmailReportHandler runPlistReport;
	/**
	 * Report number passed to the distribution-contact lookup and to the report struct; the int
	 * constructor gives 1, 3 and 100 their own window titles.
	 */
	private int mReportNumber;
	private DCSComboBoxModel McboCustList;
	
	/**
	 * Key prefix used with reuseFrame; newIFrame appends "|BLANK" to it.
	 */
	private final static String PAGENAME = "ie.galrirel.hire.ifrmReportRunnerPlantlist";
	/**
	 * Set true whenever the mode or the chosen list changes, and set false once getReportDetails
	 * has captured the form.
	 */
	private boolean dirtyPage = true;

	
    private ButtonGroup PrintPreview;
    private beanNameAddress beanCustomerNameAddress;
    private beanCustomerSearch beanCustomerSearch;
    private ButtonGroup btgnReportType;
    private ButtonGroup btngAutomaticRun;
    private JComboBox cboCustList;
    private JButton cmdClose;
    private JButton cmdGenerateOnly;
    private JButton cmdPreview;
    private JButton cmdSend;
    private JLabel jLabel471;
    private JLabel jLabel481;
    private JLabel jLabel5;
    private JLabel jLabel5011;
    private JScrollPane jScrollPane14;
    private JScrollPane jScrollPane2;
    private JLabel lblAddress1;
    private JLabel lblCustomer;
    private JLabel lblDepot1;
    private JLabel lblName1;
    private JList lstCustList;
    private JPanel pnl_Customer;
    private JPanel pnl_Details;
    private JPanel pnl_Email;
    private JPanel pnl_Footer;
    private JPanel pnl_ReportType;
    private JPanel pnl_Single;
    private JRadioButton rbtnCustomerList;
    private JRadioButton rbtnSingleCustomer;
    private JScrollPane srlCustList;
    private JTable tblEmailADRR;
    private JEditorPane txtEmailBodyADRR;
    private JTextField txtEmailSubjectADRR;
	
	
    /**
     * Builds a frame for report 1. initComponents must come first because it creates every widget
     * field used by the lines after it.
     */
    public ifrmReportRunnerPlantlist() {
        initComponents();
        mReportNumber = 1;
        this.setTitle("Run Report : Plantlist");
		// Only this constructor loads the depot model.
		McboDepot = Depot.getCBM();

		McboCustList = HireCustList.getComboModel();
		// The name/address bean is attached to the search bean before the first single-customer
		// load, so it can show the customer that the search picks.
		beanCustomerNameAddress.setAttached(beanCustomerSearch);
		cboCustList.setModel(McboCustList);
		
		// The member list shows the entries of whichever list name the combo holds at start;
		// cboCustListActionPerformed reloads it when the choice changes.
		lstCustList.setModel(HireCustList.getListModel((String)McboCustList.getSelectedItem()));

		// Generate is hidden in both modes; it is kept in the footer but never shown by this
		// class.
		cmdGenerateOnly.setVisible(false);
		// The single-customer radio starts selected, so the matching layout and button states are
		// applied here to agree with it.
		handleSingleCustomerAction();
    }
	
	/**
	 *@param as_ReportNumber the report to run
	 */
    public ifrmReportRunnerPlantlist(int as_ReportNumber) {

		
		// Only 1, 3 and 100 get a title here; the switch has no default, so any other number
		// leaves the title unset. The setTitle calls act on the frame itself, so they can run
		// before initComponents.
		mReportNumber = as_ReportNumber;
		switch(as_ReportNumber){
			case 1:
				this.setTitle("Run Report : PlantList");
				break;
			case 3:
				this.setTitle("Run Report : PlantList / SiteAnalysis");
				break;
			case 100:
				this.setTitle("Run Report : Invoice Summary");
				break;
		}

        initComponents();
		
		
		
		//		Set up the lower portion specific to the single customer output
		beanCustomerNameAddress.setAttached(beanCustomerSearch);
		

		// Unlike the no-argument constructor, this one does not load McboDepot.
		McboCustList = HireCustList.getComboModel();
		cboCustList.setModel(McboCustList);
		
		lstCustList.setModel(HireCustList.getListModel((String)McboCustList.getSelectedItem()));

		cmdGenerateOnly.setVisible(false);
		handleSingleCustomerAction();
    }

	/**
	 * Returns a frame already registered under PAGENAME + "|BLANK" if reuseFrame finds one,
	 * otherwise a new frame for report 1.
	 */
	public static ifrmReportRunnerPlantlist newIFrame(){

		ifrmReportRunnerPlantlist ifrm = (ifrmReportRunnerPlantlist)reuseFrame(PAGENAME + "|BLANK");
		if (ifrm == null) {
			return new ifrmReportRunnerPlantlist(1);
		} else {
			return ifrm;
		}

	}
	/**
	 * Shows, adds, centres and then selects the frame. Centring needs the frame already added to
	 * the pane, and a vetoed selection is ignored so the frame still appears.
	 */
	public void showMe(JDesktopPane pane){
		this.setVisible(true);
		pane.add(this);
		DCSUtils.centreMe(pane,this);
		try {
			this.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widgets and lays them out on the content pane's grid: report type at column 0
        // row 0, the single-customer and customer-list panels sharing column 1 row 0, the e-mail
        // text at row 3, the distribution table at row 4 and the footer buttons at row 6.
        PrintPreview = new ButtonGroup();
        btngAutomaticRun = new ButtonGroup();
        btgnReportType = new ButtonGroup();
        pnl_Details = new JPanel();
        jScrollPane14 = new JScrollPane();
        tblEmailADRR = new JTable();
        pnl_Email = new JPanel();
        jLabel471 = new JLabel();
        txtEmailSubjectADRR = new JTextField();
        jLabel481 = new JLabel();
        jScrollPane2 = new JScrollPane();
        txtEmailBodyADRR = new JEditorPane();
        pnl_Footer = new JPanel();
        cmdPreview = new JButton();
        cmdClose = new JButton();
        cmdSend = new JButton();
        cmdGenerateOnly = new JButton();
        pnl_ReportType = new JPanel();
        rbtnCustomerList = new JRadioButton();
        rbtnSingleCustomer = new JRadioButton();
        pnl_Single = new JPanel();
        lblName1 = new JLabel();
        beanCustomerNameAddress = new beanNameAddress();
        lblAddress1 = new JLabel();
        beanCustomerSearch = new beanCustomerSearch();
        lblCustomer = new JLabel();
        lblDepot1 = new JLabel();
        pnl_Customer = new JPanel();
        jLabel5 = new JLabel();
        cboCustList = new JComboBox<String>();
        jLabel5011 = new JLabel();
        srlCustList = new JScrollPane();
        lstCustList = new JList<Object>();

        // A new GridBagConstraints is made before each add, so no setting carries over from one
        // component to the next.
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setMinimumSize(new Dimension(600, 440));
        setPreferredSize(new Dimension(720, 500));
        pnl_Details.setLayout(new GridBagLayout());

        pnl_Details.setBorder(BorderFactory.createTitledBorder("Distribution"));
        pnl_Details.setMinimumSize(new Dimension(600, 50));
        pnl_Details.setPreferredSize(new Dimension(600, 150));
        jScrollPane14.setMinimumSize(new Dimension(643, 230));
        jScrollPane14.setPreferredSize(new Dimension(553, 340));
        jScrollPane14.setViewportView(tblEmailADRR);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        pnl_Details.add(jScrollPane14, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The distribution panel spans two columns and takes weighty 0.6, so it gets most of the
        // extra height when the frame is resized.
        getContentPane().add(pnl_Details, gridBagConstraints);

        pnl_Email.setLayout(new GridBagLayout());

        pnl_Email.setBorder(BorderFactory.createTitledBorder("E-Mail Text"));
        pnl_Email.setMinimumSize(new Dimension(600, 200));
        pnl_Email.setPreferredSize(new Dimension(600, 200));
        jLabel471.setText("Subject:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        pnl_Email.add(jLabel471, gridBagConstraints);

        txtEmailSubjectADRR.setBorder(BorderFactory.createTitledBorder(""));
        txtEmailSubjectADRR.setMinimumSize(new Dimension(10, 22));
        txtEmailSubjectADRR.setPreferredSize(new Dimension(10, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl_Email.add(txtEmailSubjectADRR, gridBagConstraints);

        jLabel481.setText("Body:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 10, 0, 0);
        pnl_Email.add(jLabel481, gridBagConstraints);

        jScrollPane2.setViewportView(txtEmailBodyADRR);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnl_Email.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The e-mail panel takes weighty 0.3 of the spare height; the distribution panel below it
        // takes 0.6.
        getContentPane().add(pnl_Email, gridBagConstraints);

        pnl_Footer.setLayout(new GridBagLayout());

        cmdPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        cmdPreview.setText("Preview");
        cmdPreview.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        // Preview and Send start disabled and stay so until a customer with distribution contacts
        // is loaded, or until list mode turns Send on.
        cmdPreview.setEnabled(false);
        cmdPreview.setMargin(new Insets(2, 2, 2, 2));
        cmdPreview.setMaximumSize(new Dimension(90, 20));
        cmdPreview.setMinimumSize(new Dimension(90, 20));
        cmdPreview.setPreferredSize(new Dimension(90, 20));
        cmdPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdPreviewActionPerformed(evt);
            }
        });

        // Footer order from left to right is Generate (column 0), Preview (1), Send (2) and Close
        // (3).
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        pnl_Footer.add(cmdPreview, gridBagConstraints);

        cmdClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png"))); // NOI18N
        cmdClose.setText("Close");
        cmdClose.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        cmdClose.setMaximumSize(new Dimension(90, 20));
        cmdClose.setMinimumSize(new Dimension(90, 20));
        cmdClose.setPreferredSize(new Dimension(90, 20));
        cmdClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCloseActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        pnl_Footer.add(cmdClose, gridBagConstraints);

        cmdSend.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); // NOI18N
        cmdSend.setText("Send Now");
        cmdSend.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        cmdSend.setEnabled(false);
        cmdSend.setMargin(new Insets(2, 2, 2, 2));
        cmdSend.setMaximumSize(new Dimension(90, 20));
        cmdSend.setMinimumSize(new Dimension(90, 20));
        cmdSend.setPreferredSize(new Dimension(90, 20));
        cmdSend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSendActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        pnl_Footer.add(cmdSend, gridBagConstraints);

        cmdGenerateOnly.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        cmdGenerateOnly.setText("Generate");
        cmdGenerateOnly.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        cmdGenerateOnly.setEnabled(false);
        cmdGenerateOnly.setMargin(new Insets(2, 2, 2, 2));
        cmdGenerateOnly.setMaximumSize(new Dimension(90, 20));
        cmdGenerateOnly.setMinimumSize(new Dimension(90, 20));
        cmdGenerateOnly.setPreferredSize(new Dimension(90, 20));
        cmdGenerateOnly.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdGenerateOnlyActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        pnl_Footer.add(cmdGenerateOnly, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        // The footer spans three columns and gets no fill, so the buttons keep their fixed 90 by
        // 20 size.
        getContentPane().add(pnl_Footer, gridBagConstraints);

        pnl_ReportType.setLayout(new GridBagLayout());

        pnl_ReportType.setBorder(BorderFactory.createTitledBorder("Report Type"));
        pnl_ReportType.setMinimumSize(new Dimension(180, 100));
        pnl_ReportType.setPreferredSize(new Dimension(180, 100));
        btgnReportType.add(rbtnCustomerList);
        rbtnCustomerList.setText("Customer List     ");
        rbtnCustomerList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbtnCustomerListActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(10, 10, 0, 10);
        pnl_ReportType.add(rbtnCustomerList, gridBagConstraints);

        btgnReportType.add(rbtnSingleCustomer);
        // This default selection is what the constructors' call to handleSingleCustomerAction
        // matches.
        rbtnSingleCustomer.setSelected(true);
        rbtnSingleCustomer.setText("Single Customer");
        rbtnSingleCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbtnSingleCustomerActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        pnl_ReportType.add(rbtnSingleCustomer, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The report-type panel sits at column 0 row 0, to the left of whichever customer panel is
        // visible.
        getContentPane().add(pnl_ReportType, gridBagConstraints);

        pnl_Single.setLayout(new GridBagLayout());

        pnl_Single.setBorder(BorderFactory.createTitledBorder("Single Customer"));
        pnl_Single.setMinimumSize(new Dimension(10, 100));
        pnl_Single.setPreferredSize(new Dimension(10, 100));
        lblName1.setFont(new Font("Dialog", 0, 11));
        lblName1.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnl_Single.add(lblName1, gridBagConstraints);

        beanCustomerNameAddress.setFocusable(false);
        beanCustomerNameAddress.setMinimumSize(new Dimension(260, 80));
        beanCustomerNameAddress.setPreferredSize(new Dimension(260, 80));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Single.add(beanCustomerNameAddress, gridBagConstraints);

        lblAddress1.setFont(new Font("Dialog", 0, 11));
        lblAddress1.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 10, 0, 0);
        pnl_Single.add(lblAddress1, gridBagConstraints);

        beanCustomerSearch.setMinimumSize(new Dimension(180, 44));
        beanCustomerSearch.setPreferredSize(new Dimension(180, 44));
        beanCustomerSearch.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanCustomerSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1, 5, 1, 1);
        pnl_Single.add(beanCustomerSearch, gridBagConstraints);

        lblCustomer.setFont(new Font("Dialog", 0, 11));
        lblCustomer.setText("Customer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 4, 0, 0);
        pnl_Single.add(lblCustomer, gridBagConstraints);

        lblDepot1.setFont(new Font("Default", 0, 11));
        lblDepot1.setText("Depot");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnl_Single.add(lblDepot1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // The single-customer panel takes column 1 row 0, the same cell as the customer-list
        // panel; the mode handlers keep only one of them visible.
        getContentPane().add(pnl_Single, gridBagConstraints);

        pnl_Customer.setLayout(new GridBagLayout());

        pnl_Customer.setBorder(BorderFactory.createTitledBorder("Customer List"));
        pnl_Customer.setMinimumSize(new Dimension(10, 100));
        pnl_Customer.setPreferredSize(new Dimension(10, 100));
        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Customer List");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        pnl_Customer.add(jLabel5, gridBagConstraints);

        cboCustList.setMaximumSize(new Dimension(140, 20));
        cboCustList.setMinimumSize(new Dimension(140, 20));
        cboCustList.setPreferredSize(new Dimension(140, 20));
        cboCustList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboCustListActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 10, 0, 0);
        pnl_Customer.add(cboCustList, gridBagConstraints);

        jLabel5011.setFont(new Font("Dialog", 0, 11));
        jLabel5011.setText("Customer List");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        pnl_Customer.add(jLabel5011, gridBagConstraints);

        srlCustList.setMinimumSize(new Dimension(140, 65));
        srlCustList.setPreferredSize(new Dimension(140, 65));
        // The member list is disabled, so it only shows which customers a list holds; nothing in
        // this frame reads a selection from it.
        lstCustList.setEnabled(false);
        srlCustList.setViewportView(lstCustList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 10, 0, 0);
        pnl_Customer.add(srlCustList, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // Same cell as pnl_Single (column 1, row 0); the radio handlers switch which of the two is
        // visible.
        getContentPane().add(pnl_Customer, gridBagConstraints);

        // pack sizes the frame from the preferred sizes set above, starting at 720 by 500.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only the "Customer" property is handled. It fills the customer fields and e-mail text, then
     * loads the contacts for this customer's depot, account code and report number.
     */
    private void beanCustomerSearchPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanCustomerSearchPropertyChange
		if (evt.getPropertyName().equals("Customer")) {
			Customer cust = beanCustomerSearch.getCustomer();
			this.PopulateCustFields(cust);
			// The table shows the contacts for the depot, report and account code; its row count
			// decides below whether the action buttons are usable.
			tblEmailADRR.setModel(HireReportDistribution.getDistributionContacts(cust.getDepot(), mReportNumber, cust.getCod()));
			// With no contacts there is nobody to send to, so Preview, Send and Generate are all
			// disabled.
			if(tblEmailADRR.getRowCount() > 0){
				cmdPreview.setEnabled(true);
				cmdSend.setEnabled(true);
				cmdGenerateOnly.setEnabled(true);	
			} else{
				cmdPreview.setEnabled(false);
				cmdSend.setEnabled(false);
				cmdGenerateOnly.setEnabled(false);		
			}
		}
    }//GEN-LAST:event_beanCustomerSearchPropertyChange

    /**
     * Builds the report struct with preview and automatic run both off, generates the files and
     * reports success. The wait cursor covers the whole run.
     */
    private void cmdGenerateOnlyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdGenerateOnlyActionPerformed
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
			this.getReportDetails(false, false);
			runPlistReport.GeneratePlantListReport();
				
			JOptionPane.showMessageDialog(this,"Report(s) have been generated.");
		this.setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_cmdGenerateOnlyActionPerformed


    /**
     * Builds the struct without preview, generates the report and then e-mails it: to the chosen
     * list in list mode, or to the loaded contacts in single mode.
     */
    private void cmdSendActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSendActionPerformed
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.getReportDetails(false, false);
		runPlistReport.GeneratePlantListReport();
			// Only the single-customer path shows a success or failure dialog; list mode returns
			// without a message.
			if(rbtnCustomerList.isSelected()){
				runPlistReport.EmailToList();
			} else{	
				try {
					runPlistReport.EmailToUsers();
					JOptionPane.showMessageDialog(this,"Report(s) have been emailed.");
				} catch (Exception e) {
					// The message comes from the exception's cause when there is one, otherwise
					// from the exception itself.
					Helper.msgBoxI(null, (e.getCause() != null ? e.getCause() : e).getMessage(), "Report Has Failed");	
				}
			}
			
			// The lookup is keyed on whatever list name the combo box holds. In list mode, if a
			// matching scheduled list is found, its last-sent date is stamped with now.
			HashMap hmap = new HashMap();
			hmap.put("customer_list", cboCustList.getSelectedItem());
			ScheduledList schListObj = new ScheduledList();
			try {
				schListObj = ScheduledList.findbyHashMap(hmap,"scheduledList.SELECT_ALL");
			} catch (JDataNotFoundException jerr) {
			}
			
			// When findbyHashMap throws, schListObj is still the empty instance made above, and
			// the isnullCustomerList check decides whether anything is saved. Only list mode
			// saves, even though the lookup also runs in single mode.
			if(rbtnCustomerList.isSelected() && ! schListObj.isnullCustomerList()){
				schListObj.setLastSent(new Date());
				try { schListObj.save();
				} catch (JDataUserException jerr) {throw new JDataRuntimeException("Failed to update table : schedule_list field : last_sent", jerr); }
			}		
		this.setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_cmdSendActionPerformed

    private void cmdCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCloseActionPerformed
        CloseIFrame();
    }//GEN-LAST:event_cmdCloseActionPerformed


    /**
     * Copies the mode, preview flag, automatic-run flag and report number into a new
     * StructEmailReport and gives it to a new HireEmailReportHandler stored in runPlistReport.
     * Preview passes (true, false); Send and Generate pass (false, false).
     */
    private void getReportDetails(boolean preview, boolean runNow){
		StructEmailReport myEmailStruct = new StructEmailReport();
		
		myEmailStruct.setSingleCustomer(rbtnSingleCustomer.isSelected());
		myEmailStruct.setPrintPreview(preview);
		myEmailStruct.setAutomaticRun(runNow);
		myEmailStruct.setReport(mReportNumber);
		
		// In single mode a customer must already be chosen. The buttons that call this are enabled
		// only after a customer loads, or after a list-mode switch where this branch is skipped.
		if(rbtnSingleCustomer.isSelected()){
			Customer cust = beanCustomerSearch.getCustomer();
			myEmailStruct.setDepot(cust.getDepot());
			myEmailStruct.setAccountCode(cust.getCod());
		}

		
		myEmailStruct.setEmailSubject(txtEmailSubjectADRR.getText());
		myEmailStruct.setEmailBody(txtEmailBodyADRR.getText());
		// The customer list is read from the combo in both modes, so the struct always carries the
		// members of the list currently shown.
		myEmailStruct.setCustomerList(HireCustList.getListModel((String)McboCustList.getSelectedItem()));
		

		
		
		runPlistReport = new HireEmailReportHandler();
		runPlistReport.setMyStruct(myEmailStruct);
		
		myEmailStruct = null;
		// The form state has now been captured; later mode or list changes set this back to true.
		dirtyPage = false;
	}

	/**
	 * Switches to single-customer mode: it hides the list widgets, shows the single panel and the
	 * contacts table, and then reloads the contacts for whatever customer the search bean still
	 * holds.
	 */
	private void handleSingleCustomerAction(){
		dirtyPage = true;
		//	turn off displays relevant to customer list
		pnl_Customer.setVisible(false);
		cboCustList.setVisible(false);
		srlCustList.setVisible(false);
		//	display necessary
		pnl_Single.setVisible(true);
		cmdGenerateOnly.setVisible(false);
		txtEmailBodyADRR.setEnabled(true);
		txtEmailSubjectADRR.setEnabled(true);
		tblEmailADRR.setVisible(true);

		//	Load the distribution contacts of the selected customer
		Customer cust = beanCustomerSearch.getCustomer();
		// With no customer chosen, all actions are disabled and focus goes to the search bean so
		// the user can pick one.
		if(cust == null){
			cmdPreview.setEnabled(false);
			cmdSend.setEnabled(false);
			cmdGenerateOnly.setEnabled(false);
			beanCustomerSearch.setFocus();
			return;
		} else {
			// Same loading steps as the search bean's property-change handler, repeated so that
			// switching back from list mode restores a customer chosen earlier.
			this.PopulateCustFields(cust);
			tblEmailADRR.setModel(HireReportDistribution.getDistributionContacts(cust.getDepot(), mReportNumber, cust.getCod()));
			if(tblEmailADRR.getRowCount() > 0){
				cmdPreview.setEnabled(true);
				cmdSend.setEnabled(true);
				cmdGenerateOnly.setEnabled(true);	
			} else{
				cmdPreview.setEnabled(false);
				cmdSend.setEnabled(false);
				cmdGenerateOnly.setEnabled(false);		
			}
		}	
	}

    /**
     * Builds the struct with preview on, generates the report, and enables Send only if the
     * handler says plant-list files were created. An empty result also shows a note.
     */
    private void cmdPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdPreviewActionPerformed
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
			this.getReportDetails(true, false);
			runPlistReport.GeneratePlantListReport();
			if(! runPlistReport.plantlistFilesCreated() ){
				Helper.msgBoxI(this, "No customer information available for creation of files.", "Note...");
				cmdSend.setEnabled(false);
			} else{			
				cmdSend.setEnabled(true);
			}
		this.setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_cmdPreviewActionPerformed


    /**
     * Reloads the member list for the newly chosen list name and marks the page changed.
     */
    private void cboCustListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboCustListActionPerformed
		
		lstCustList.setModel(HireCustList.getListModel((String)McboCustList.getSelectedItem()));
		dirtyPage = true;
    }//GEN-LAST:event_cboCustListActionPerformed


    /**
     * Reapplies single-customer mode, including a fresh load of the current customer's contacts.
     */
    private void rbtnSingleCustomerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbtnSingleCustomerActionPerformed
		
		handleSingleCustomerAction();
    }//GEN-LAST:event_rbtnSingleCustomerActionPerformed


    /**
     * Switches to list mode: it shows the list widgets, hides the single panel and the contacts
     * table, and resets the e-mail text to the GLOBAL defaults.
     */
    private void rbtnCustomerListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbtnCustomerListActionPerformed
		dirtyPage = true;
		
		//	turn on displays relevant to customer list
		pnl_Customer.setVisible(true);
		cboCustList.setVisible(true);
		srlCustList.setVisible(true);
		//	turn off single customer displays
		pnl_Single.setVisible(false);
		
		//	display necessary
		txtEmailBodyADRR.setEnabled(true);
		txtEmailSubjectADRR.setEnabled(true);
		// The fields are cleared first, so if no GLOBAL row exists they stay empty instead of
		// keeping the last customer's text.
		txtEmailSubjectADRR.setText("");
		txtEmailBodyADRR.setText("");
		this.populateEmailTextFields();

		tblEmailADRR.setVisible(false);

		cmdPreview.setEnabled(false);
		// In list mode Send is enabled at once, while Preview stays off, so sending does not
		// depend on a preview.
		cmdSend.setEnabled(true);
		cmdGenerateOnly.setEnabled(false);
		cmdGenerateOnly.setVisible(false);
    }//GEN-LAST:event_rbtnCustomerListActionPerformed

	/**
	 * Looks up the HireCustomer by depot and account code, e.g. depot 2 and code "ABC" give the
	 * key {depot=2, cod="ABC"}. A miss shows a message, clears the e-mail text and returns focus
	 * to the search bean; a hit fills the e-mail text.
	 */
	private void PopulateCustFields(Customer cust){
		HashMap hmap = new HashMap();
		
		hmap.put("depot", new Integer(cust.getDepot()));
		hmap.put("cod", cust.getCod());
		
		HContactCust = null;
		
		try {
			// A not-found exception is swallowed, which leaves HContactCust null for the check
			// below.
			HContactCust = HireCustomer.findbyPK(hmap);
		} catch(JDataNotFoundException e) {}
		
		if(HContactCust == null){
			JOptionPane.showMessageDialog(this,"Customer does not exist");	
			txtEmailSubjectADRR.setText("");
			txtEmailBodyADRR.setText("");
			beanCustomerSearch.setFocus();
			return;
		} else{
			populateEmailTextFields(cust);
		}
	}
	
	/**
	 * Fills the e-mail subject and body from the GLOBAL distribution row, and falls back to the
	 * customer's own row when no GLOBAL row exists.
	 */
	private void populateEmailTextFields(Customer cust){
		HashMap hmap = new HashMap();

		HireReportDist = null;
		
		// 	GLOBAL settings
		hmap = new HashMap();
		// The GLOBAL row is keyed as report 1, depot 1, account code "GLOBAL". It uses report 1
		// whatever mReportNumber holds.
		hmap.put("report", new Integer(1));
		hmap.put("depot", new Integer(1));
		hmap.put("cod", "GLOBAL");
		
		try {
			// A DCException leaves HireReportDist null; a missing "report" column is also treated
			// below as no GLOBAL row.
			HireReportDist = new HireReportDistribution(hmap);
		} catch(DCException e) {}
	
	
		//	no GLOBAL row found
		if(HireReportDist == null || HireReportDist.getColumn("report") == null){
			//	fall back to the customer's own settings
			
			hmap = new HashMap();
			// This key carries the report as the String "1", where the GLOBAL key uses an Integer;
			// it is still report 1 for every report number.
			hmap.put("report", "1");
			hmap.put("depot", new Integer(cust.getDepot()));
			hmap.put("cod", cust.getCod());
			try {
				HireReportDist = new HireReportDistribution(hmap);
			} catch(DCException e) {}
		}
	
		// Each field is set only when its column is non-null, after trimming. A field whose column
		// is null keeps whatever text it already held.
		if(HireReportDist != null){
			if(HireReportDist.getColumn("subject") != null)
				txtEmailSubjectADRR.setText((HireReportDist.getString("subject")).trim());
			if(HireReportDist.getColumn("body") != null)
				txtEmailBodyADRR.setText((HireReportDist.getString("body")).trim());
		}
	}
	
	/**
	 * List-mode variant: it reads only the GLOBAL row, with no per-customer fallback, and fills
	 * the fields only when that row has a "report" column.
	 */
	private void populateEmailTextFields(){
		HashMap hmap = new HashMap();

		HireReportDist = null;
		
		// 	GLOBAL settings
		hmap = new HashMap();
		hmap.put("report", new Integer(1));
		hmap.put("depot", new Integer(1));
		hmap.put("cod", "GLOBAL");
		
		try {
			HireReportDist = new HireReportDistribution(hmap);
		} catch(DCException e) {}
	
	
		//	only fill in when the GLOBAL row exists
		if(HireReportDist != null && HireReportDist.getColumn("report") != null){
			if(HireReportDist.getColumn("subject") != null)
				txtEmailSubjectADRR.setText((HireReportDist.getString("subject")).trim());
			if(HireReportDist.getColumn("body") != null)
				txtEmailBodyADRR.setText((HireReportDist.getString("body")).trim());
		}
	}
	
	
    
	/**
	 * Closes the frame; a veto is ignored, which leaves the frame open.
	 */
	private void CloseIFrame(){
		try{
			this.setClosed(true);
		} catch (PropertyVetoException pve) {}
	}
	
	
	
    /**
     * Observer callback. It ignores its arguments, does nothing when no customer is chosen, and
     * otherwise reloads the customer fields and the contacts table. Unlike the property-change
     * handler, it leaves the button states as they are.
     */
    public void update(Observable observable, Object obj){
		Customer cust = beanCustomerSearch.getCustomer();
		if(cust == null)
			return;
		
		this.PopulateCustFields(cust);
		tblEmailADRR.setModel(HireReportDistribution.getDistributionContacts(cust.getDepot(), mReportNumber, cust.getCod()));
		
    }


	
    /**
     * Empty selection, mouse and table-model callbacks; they do nothing here.
     */
    public void valueChanged(ListSelectionEvent e){
	}
	
	public void mouseClicked(MouseEvent e) {
		return;
	}
	
	public void mousePressed(MouseEvent e) {
		return;
	}
	
	public void mouseReleased(MouseEvent e) {
		return;
	}
	
	public void mouseEntered(MouseEvent e) {
		return;
	}
	
	public void mouseExited(MouseEvent e) {
		return;
	}
	
	public void tableChanged(TableModelEvent e) {
	}
}
