/*
 * Collects the filters for a stock status report and hands them to rptStockStatus, which prints,
 * previews, emails or saves it as CSV. The constructor builds the widgets, then replaces the combo
 * models with department, location and classification lists, each headed by an "all" entry whose
 * shadow value is null. Choosing a department rebuilds the department group list, and the snapshot
 * box toggles whether the period selector is enabled. Each output button calls getReport, which
 * reads the selected shadows, checkboxes and nominal codes, turning an unselected department or
 * group into -1 and an unselected location or nominal into null. Callers get an instance through
 * newIFrame, which tries reuseFrame with PAGENAME before constructing a new frame.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.stocktake.StockFreeze;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.VerticalFiller;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Selection dialog for stock reports
 */
public class jifRptStockStatus extends DCSInternalFrame
{
	/**
	 * newIFrame uses this key to look up an existing frame, and getStringKey returns it, so
	 * changing it affects both.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.jifRptStockStatus";
	
	/**
	 * Department model whose index 0 carries a null shadow; getReport and
	 * cbo_DeptFromActionPerformed both read its selected shadow.
	 */
	DCSComboBoxModel thisDepartmentCBM = null;
	/**
	 * Null until cbo_DeptFromActionPerformed first runs, and replaced with a new model on every
	 * department change. getReport dereferences it, so the department combo's action handler must
	 * have fired before any report is built.
	 */
	DCSComboBoxModel thisDeptGroupCBM = null;
	/**
	 * Location model whose index 0 is the "all" entry with a null Depot shadow.
	 */
	DCSComboBoxModel thisLocationCBM = null;
	/**
	 * Fixed two-entry model: a null shadow for all classifications and "P" for regular stock
	 * items. getReport passes the shadow string through unchanged.
	 */
	DCSComboBoxModel thisClassificationCBM = null;

	/**
	 * Each nominal search bean is paired with a read-only description bean in
	 * attachNominalDescriptions. getReport reads only the code of the Nominal each search bean
	 * holds.
	 */
	private BeanNominalSearch beanPurchaseNominal;
	private BeanOneLineDescription beanPurchaseNominalDescription;
	private BeanNominalSearch beanSalesNominal;
	private BeanOneLineDescription beanSalesNominalDescription;
	private BeanNominalSearch beanStockNominal;
	private BeanOneLineDescription beanStockNominalDescription;
	/**
	 * Holds the Active and In-Active checkboxes. Because one starts selected and a ButtonGroup
	 * lets the user switch but not clear, exactly one of the two is selected at any time.
	 */
	private ButtonGroup btnGroupRedundant;
	private JButton butCSV;
	private JButton butClose;
	private JButton butEmail;
	private JButton butPreview;
	private JButton butPrint;
	private JComboBox cboDeptGroup;
	private JComboBox cbo_Classification;
	private JComboBox cbo_DeptFrom;
	private JComboBox cbo_Location;
	private JCheckBox chk_ExcludeRedundant;
	private JCheckBox chk_MinimumStockOnly;
	private JCheckBox chk_OnlyItems;
	private JCheckBox chk_RedundantOnly;
	private JLabel lblDeptGroup;
	private JLabel lblLocation;
	private JLabel lblPurchaseNominal;
	private JLabel lblSalesNominal;
	private JLabel lblStockNominal;
	private JLabel lbl_Classification;
	private JLabel lbl_DeptStart;
	private JLabel lbl_Stop;
	private JPanel panelButtons;
	private JPanel panelFilters;
	/**
	 * Period selector for StockFreeze records. It starts disabled and is toggled together with the
	 * snapshot box.
	 */
	private OmniCombo period;
	private JPanel pnlNominals;
	private JCheckBox snapshot;
	private VerticalFiller verticalFiller2;
	// End of variables declaration

	/** 
	 * Creates new form jifRptStockStatus */
	private jifRptStockStatus()
	{
		// Must run first, because every statement below uses widgets that initComponents creates.
		initComponents();

		thisDepartmentCBM = Department.getComboModelObject();
		// The null shadow at index 0 makes getSelectedShadow return null for "-- All Departments",
		// which getReport turns into -1.
		thisDepartmentCBM.insertElementAt("-- All Departments", null, 0);
		cbo_DeptFrom.setModel(thisDepartmentCBM);
		// In Swing, setSelectedIndex fires the combo's action event. This call therefore runs
		// cbo_DeptFromActionPerformed, which builds the first department group model that
		// getReport relies on.
		cbo_DeptFrom.setSelectedIndex(0);
		
		thisLocationCBM = Depot.getCBM();
		// With this null-shadow entry selected, getReport leaves liLoc null.
		thisLocationCBM.insertElementAt("-- All Locations", (Depot)null, 0);
		cbo_Location.setModel(thisLocationCBM);
		cbo_Location.setSelectedIndex(0);

		thisClassificationCBM = new DCSComboBoxModel();
		// The classification list is built here rather than loaded, so these two entries are the
		// only choices.
		thisClassificationCBM.addElement("-- All Classifications", null);
		thisClassificationCBM.addElement("Regular Stock Items", "P");
		cbo_Classification.setModel(thisClassificationCBM);
		cbo_Classification.setSelectedIndex(0);

		// Binds the period selector to StockFreeze. getReport later casts its selected item to
		// StockFreeze, so its items must be StockFreeze objects or null.
		period.init(StockFreeze.class, new String[] { "description" }, new StockFreeze(), false);
		attachNominalDescriptions();
	}

	/**
	 * Called once from the constructor, after initComponents has created the beans. It links each
	 * description bean to its search bean and turns on non-leaf search for all three.
	 */
	private void attachNominalDescriptions() {
		beanPurchaseNominalDescription.attachTo(beanPurchaseNominal);
		beanSalesNominalDescription.attachTo(beanSalesNominal);
		beanStockNominalDescription.attachTo(beanStockNominal);
		beanPurchaseNominal.setNonLeafSearch(true);
		beanSalesNominal.setNonLeafSearch(true);
		beanStockNominal.setNonLeafSearch(true);
	}

	// factory constructor
	public static jifRptStockStatus newIFrame()
	{
		// Returns the frame that reuseFrame finds under PAGENAME, creating a new one only when
		// that is null. The constructor is private, so other classes can get a frame only this
		// way.
		jifRptStockStatus ifrm = (jifRptStockStatus)reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new jifRptStockStatus();
		}
		return ifrm;
	}

	
	/**	a textual key to indentify this component when saving state */
	public String getStringKey()
	{
		// Same value as PAGENAME, so the saved-state key and the reuse lookup key stay identical.
		return PAGENAME;
	}
	

	/**	textual description of eventual menu item name */
	public String getMenuName()
	{
		return "Report Stock Status";
	}

	

	/**
	 * Parses the trimmed code as an integer and left-pads it with zeros to three digits. For
	 * example, " 7" gives "007", "42" gives "042" and "123" stays "123". A value of 1000 or more
	 * matches no branch and yields an empty string. A non-numeric code throws
	 * NumberFormatException from the Integer constructor.
	 */
	private String CleanDeptCode(String asCode)
	{
		Integer tmp = new Integer(asCode.trim());
		int i = tmp.intValue();
	
		StringBuffer sb = null;
		sb = new StringBuffer();
	
		if (i < 10)
		{
			sb.append("00").append(i);
		}
		if ((i >= 10) && (i < 100))
		{
			sb.append("0").append(i);
		}
		if ((i >= 100) && (i < 1000))
		{
			sb.append(i);
		}
	
		String lsCode = sb.toString();
		sb = null;
	
		return lsCode;
	}

/**
 * Creates every widget, wires each listener to its handler method and lays out the filter, nominal
 * and button panels in one GridBag column of the content pane. Font style 0 used throughout is
 * Font.PLAIN.
 */
private void initComponents() {//GEN-BEGIN:initComponents
	btnGroupRedundant = new ButtonGroup();
	lbl_Stop = new JLabel();
	panelFilters = new JPanel();
	chk_RedundantOnly = new JCheckBox();
	chk_OnlyItems = new JCheckBox();
	cbo_Classification = new JComboBox<>();
	lbl_Classification = new JLabel();
	lbl_DeptStart = new JLabel();
	cbo_DeptFrom = new JComboBox<>();
	lblLocation = new JLabel();
	cbo_Location = new JComboBox<>();
	chk_MinimumStockOnly = new JCheckBox();
	cboDeptGroup = new JComboBox<>();
	lblDeptGroup = new JLabel();
	chk_ExcludeRedundant = new JCheckBox();
	snapshot = new JCheckBox();
	period = new OmniCombo<>();
	panelButtons = new JPanel();
	butPrint = new JButton();
	butPreview = new JButton();
	butEmail = new JButton();
	butCSV = new JButton();
	butClose = new JButton();
	pnlNominals = new JPanel();
	lblSalesNominal = new JLabel();
	lblPurchaseNominal = new JLabel();
	lblStockNominal = new JLabel();
	verticalFiller2 = new VerticalFiller();
	beanSalesNominal = new BeanNominalSearch();
	beanPurchaseNominal = new BeanNominalSearch();
	beanStockNominal = new BeanNominalSearch();
	beanSalesNominalDescription = new BeanOneLineDescription();
	beanPurchaseNominalDescription = new BeanOneLineDescription();
	beanStockNominalDescription = new BeanOneLineDescription();

	setClosable(true);
	setTitle("Stock Status Report");
	getContentPane().setLayout(new GridBagLayout());

	lbl_Stop.setText("   ");
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	getContentPane().add(lbl_Stop, gridBagConstraints);

	panelFilters.setLayout(new GridBagLayout());

	// Joining the button group makes this box and chk_ExcludeRedundant mutually exclusive.
	btnGroupRedundant.add(chk_RedundantOnly);
	chk_RedundantOnly.setText("In-Active Items Only");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(4, 20, 0, 0);
	panelFilters.add(chk_RedundantOnly, gridBagConstraints);

	// getReport passes this box's state as the second flag after the classification.
	chk_OnlyItems.setText("Only Physical Quantities Not Equaling Zero");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(10, 20, 0, 0);
	panelFilters.add(chk_OnlyItems, gridBagConstraints);

	cbo_Classification.setFont(new Font("Dialog", 0, 12));
	cbo_Classification.setMinimumSize(new Dimension(240, 25));
	cbo_Classification.setPreferredSize(new Dimension(240, 25));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.insets = new Insets(0, 20, 0, 20);
	panelFilters.add(cbo_Classification, gridBagConstraints);

	lbl_Classification.setFont(new Font("Dialog", 0, 11));
	lbl_Classification.setText("Classification");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 11;
	gridBagConstraints.ipady = 4;
	gridBagConstraints.insets = new Insets(4, 20, 0, 0);
	panelFilters.add(lbl_Classification, gridBagConstraints);

	lbl_DeptStart.setFont(new Font("Dialog", 0, 11));
	lbl_DeptStart.setText("Department");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 11;
	gridBagConstraints.ipady = 4;
	gridBagConstraints.insets = new Insets(4, 20, 0, 0);
	panelFilters.add(lbl_DeptStart, gridBagConstraints);

	cbo_DeptFrom.setFont(new Font("Dialog", 0, 12));
	cbo_DeptFrom.setMinimumSize(new Dimension(240, 25));
	cbo_DeptFrom.setPreferredSize(new Dimension(240, 25));
	// Every selection change rebuilds the department group list through
	// cbo_DeptFromActionPerformed.
	cbo_DeptFrom.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			cbo_DeptFromActionPerformed(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.insets = new Insets(0, 20, 0, 20);
	panelFilters.add(cbo_DeptFrom, gridBagConstraints);

	lblLocation.setFont(new Font("Dialog", 0, 11));
	lblLocation.setText("Location");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 11;
	gridBagConstraints.ipady = 4;
	gridBagConstraints.insets = new Insets(4, 20, 0, 0);
	panelFilters.add(lblLocation, gridBagConstraints);

	cbo_Location.setFont(new Font("Dialog", 0, 12));
	cbo_Location.setMinimumSize(new Dimension(240, 25));
	cbo_Location.setPreferredSize(new Dimension(240, 25));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.insets = new Insets(0, 20, 0, 20);
	panelFilters.add(cbo_Location, gridBagConstraints);

	// getReport passes this box's state as the third flag after the classification.
	chk_MinimumStockOnly.setText("Minumum Stock Only");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 10;
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(4, 20, 5, 0);
	panelFilters.add(chk_MinimumStockOnly, gridBagConstraints);

	cboDeptGroup.setFont(new Font("Dialog", 0, 12));
	cboDeptGroup.setMinimumSize(new Dimension(240, 25));
	cboDeptGroup.setPreferredSize(new Dimension(240, 25));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.insets = new Insets(0, 20, 0, 20);
	panelFilters.add(cboDeptGroup, gridBagConstraints);

	lblDeptGroup.setFont(new Font("Dialog", 0, 11));
	lblDeptGroup.setText("Department Group");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.ipadx = 11;
	gridBagConstraints.ipady = 4;
	gridBagConstraints.insets = new Insets(4, 20, 0, 0);
	panelFilters.add(lblDeptGroup, gridBagConstraints);

	btnGroupRedundant.add(chk_ExcludeRedundant);
	// Starts selected, so getReport passes true here unless the user switches to In-Active Items
	// Only, which is the only way it becomes false.
	chk_ExcludeRedundant.setSelected(true);
	chk_ExcludeRedundant.setText("Active Items Only");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(4, 20, 0, 0);
	panelFilters.add(chk_ExcludeRedundant, gridBagConstraints);

	snapshot.setText("Base on snapshot");
	snapshot.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	snapshot.setMargin(new Insets(0, 0, 0, 0));
	// An item listener fires on both selection and deselection, which is why the handler simply
	// flips the period selector's enabled state.
	snapshot.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent evt) {
			snapshotItemStateChanged(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 11;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(0, 20, 0, 0);
	panelFilters.add(snapshot, gridBagConstraints);

	period.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
	// Disabled to match the unticked snapshot box. snapshotItemStateChanged flips the state rather
	// than copying it, so both must start in step.
	period.setEnabled(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 11;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.insets = new Insets(0, 20, 0, 20);
	panelFilters.add(period, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.insets = new Insets(6, 0, 0, 0);
	// The filter panel sits at the top of the content pane's single column, with the nominal panel
	// below it and the buttons at the bottom.
	getContentPane().add(panelFilters, gridBagConstraints);

	panelButtons.setLayout(new GridBagLayout());

	butPrint.setFont(new Font("Dialog", 0, 12));
	butPrint.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png")));
	butPrint.setText(" Print");
	butPrint.setActionCommand("Print");
	butPrint.setHorizontalAlignment(SwingConstants.LEADING);
	butPrint.setIconTextGap(0);
	butPrint.setMaximumSize(new Dimension(126, 34));
	butPrint.setMinimumSize(new Dimension(126, 34));
	butPrint.setPreferredSize(new Dimension(126, 34));
	// Each output button builds a fresh report from the current filter state on every click.
	butPrint.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			butPrintActionPerformed(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.insets = new Insets(5, 5, 3, 5);
	panelButtons.add(butPrint, gridBagConstraints);

	butPreview.setFont(new Font("Dialog", 0, 12));
	butPreview.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/print_preview.png")));
	butPreview.setText("Preview");
	butPreview.setHorizontalAlignment(SwingConstants.LEADING);
	butPreview.setMaximumSize(new Dimension(126, 34));
	butPreview.setMinimumSize(new Dimension(126, 34));
	butPreview.setPreferredSize(new Dimension(126, 34));
	butPreview.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			butPreviewActionPerformed(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.insets = new Insets(0, 5, 3, 5);
	panelButtons.add(butPreview, gridBagConstraints);

	butEmail.setFont(new Font("Dialog", 0, 12));
	butEmail.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/mail.png")));
	butEmail.setText("Email");
	butEmail.setAlignmentY(0.0F);
	butEmail.setHorizontalAlignment(SwingConstants.LEFT);
	butEmail.setMaximumSize(new Dimension(126, 34));
	butEmail.setMinimumSize(new Dimension(126, 34));
	butEmail.setPreferredSize(new Dimension(126, 34));
	butEmail.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			butEmailActionPerformed(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.insets = new Insets(0, 5, 3, 5);
	panelButtons.add(butEmail, gridBagConstraints);

	butCSV.setFont(new Font("Dialog", 0, 12));
	butCSV.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/text.png")));
	butCSV.setText("Create CSV");
	butCSV.setHorizontalAlignment(SwingConstants.LEFT);
	butCSV.setMaximumSize(new Dimension(126, 34));
	butCSV.setMinimumSize(new Dimension(126, 34));
	butCSV.setPreferredSize(new Dimension(126, 34));
	butCSV.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			butCSVActionPerformed(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	gridBagConstraints.insets = new Insets(0, 5, 3, 5);
	panelButtons.add(butCSV, gridBagConstraints);

	butClose.setFont(new Font("Dialog", 0, 12));
	butClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
	butClose.setText("Close");
	butClose.setHorizontalAlignment(SwingConstants.LEFT);
	butClose.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			butCloseActionPerformed(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	// Close spans both button columns and sits below them, separated by the larger top inset.
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.insets = new Insets(18, 5, 3, 5);
	panelButtons.add(butClose, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	getContentPane().add(panelButtons, gridBagConstraints);

	// Three rows (Sales, Purchase, Stock), each with a label, a search bean and its description
	// bean. The gaps at rows 1, 3 and 5 leave those rows empty.
	pnlNominals.setBorder(BorderFactory.createTitledBorder("Search By Nominal Code"));
	pnlNominals.setLayout(new GridBagLayout());

	lblSalesNominal.setFont(new Font("Dialog", 0, 11));
	lblSalesNominal.setText("Sales");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	pnlNominals.add(lblSalesNominal, gridBagConstraints);

	lblPurchaseNominal.setFont(new Font("Dialog", 0, 11));
	lblPurchaseNominal.setText("Purchase");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	pnlNominals.add(lblPurchaseNominal, gridBagConstraints);

	lblStockNominal.setFont(new Font("Dialog", 0, 11));
	lblStockNominal.setText("Stock");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 2, 2, 2);
	pnlNominals.add(lblStockNominal, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 6;
	// Given weighty 1.0, the filler absorbs spare height so the nominal rows stay at the top of
	// the panel.
	gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.weighty = 1.0;
	pnlNominals.add(verticalFiller2, gridBagConstraints);

	beanSalesNominal.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			beanSalesNominalPropertyChange(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(2, 5, 0, 5);
	pnlNominals.add(beanSalesNominal, gridBagConstraints);

	beanPurchaseNominal.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			beanPurchaseNominalPropertyChange(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 5);
	pnlNominals.add(beanPurchaseNominal, gridBagConstraints);

	beanStockNominal.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			beanStockNominalPropertyChange(evt);
		}
	});
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	gridBagConstraints.insets = new Insets(5, 5, 0, 5);
	pnlNominals.add(beanStockNominal, gridBagConstraints);

	// Description beans are neither editable nor focusable, so keyboard focus moves only between
	// the search beans.
	beanSalesNominalDescription.setEditable(false);
	beanSalesNominalDescription.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 0.5;
	pnlNominals.add(beanSalesNominalDescription, gridBagConstraints);

	beanPurchaseNominalDescription.setEditable(false);
	beanPurchaseNominalDescription.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 0.5;
	pnlNominals.add(beanPurchaseNominalDescription, gridBagConstraints);

	beanStockNominalDescription.setEditable(false);
	beanStockNominalDescription.setFocusable(false);
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 2;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.weightx = 0.5;
	pnlNominals.add(beanStockNominalDescription, gridBagConstraints);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.anchor = GridBagConstraints.NORTH;
	gridBagConstraints.weightx = 1.0;
	gridBagConstraints.weighty = 1.0;
	getContentPane().add(pnlNominals, gridBagConstraints);

	// Sizes the frame from the preferred sizes set above, such as 240x25 for the combos and 126x34
	// for most buttons.
	pack();
}//GEN-END:initComponents

/**
 * Flips rather than copies the enabled state, so it stays correct only while period and snapshot
 * change together. Ticking enables the selector and unticking disables it again.
 */
private void snapshotItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_snapshotItemStateChanged
	period.setEnabled(!period.isEnabled());
}//GEN-LAST:event_snapshotItemStateChanged

/**
 * A null shadow ("-- All Departments") gives an empty group model; otherwise the list holds the
 * chosen department's groups. In both cases the "all" entry is inserted at index 0 and selected,
 * so changing department always resets the group filter to all.
 */
private void cbo_DeptFromActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbo_DeptFromActionPerformed
	Department aDept = (Department)thisDepartmentCBM.getSelectedShadow();

	if (aDept == null)
	{
		thisDeptGroupCBM = new DCSComboBoxModel();
	}
	else 
	{
		thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
	}
	thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);
	cboDeptGroup.setModel(thisDeptGroupCBM);
	cboDeptGroup.setSelectedIndex(0);
	
}//GEN-LAST:event_cbo_DeptFromActionPerformed

private void butCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCloseActionPerformed
	// Disposes of the frame; the next newIFrame call returns whatever reuseFrame then finds, or a
	// new frame.
	dispose();
}//GEN-LAST:event_butCloseActionPerformed

private void butCSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCSVActionPerformed
	// The wait cursor covers report construction and output, and is reset only after the output
	// call returns.
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  
	rptStockStatus rpt = getReport();
	rpt.saveAsCSV(this);
	rpt = null;
  
	setCursor(Cursor.getDefaultCursor());
}//GEN-LAST:event_butCSVActionPerformed

private void butEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butEmailActionPerformed
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  
	rptStockStatus rpt = getReport();
	// The email output is given the desktop pane, while CSV saving is given this frame.
	rpt.sendByEmail(getDesktopPane());
	rpt = null;
  
	setCursor(Cursor.getDefaultCursor());
}//GEN-LAST:event_butEmailActionPerformed

private void butPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPrintActionPerformed
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  
	rptStockStatus rpt = getReport();
	// Prints straight from the report; passing false is the only option used here.
	rpt.printPDF(false);
	rpt = null;
  
	setCursor(Cursor.getDefaultCursor());
}//GEN-LAST:event_butPrintActionPerformed

private void butPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPreviewActionPerformed
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  
	rptStockStatus rpt = getReport();
	rpt.previewPDF(697, 680);
	rpt = null;
  
	setCursor(Cursor.getDefaultCursor());
}//GEN-LAST:event_butPreviewActionPerformed

private void beanSalesNominalPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSalesNominalPropertyChange
{
}//GEN-LAST:event_beanSalesNominalPropertyChange

private void beanPurchaseNominalPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanPurchaseNominalPropertyChange
{
}//GEN-LAST:event_beanPurchaseNominalPropertyChange

private void beanStockNominalPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanStockNominalPropertyChange
}//GEN-LAST:event_beanStockNominalPropertyChange

/**
 * Builds a new rptStockStatus from the current selections. For example, with all departments and
 * groups, a location whose code is 3, "Regular Stock Items", the default activity choice, no other
 * boxes ticked and no nominals, the call is setDeptReportDetails(-1, -1, 3, "P", true, false,
 * false, false, freeze, null, null, null).
 */
private rptStockStatus getReport()
{
	rptStockStatus rpt = new rptStockStatus();
  
	Department myDept = (Department)thisDepartmentCBM.getSelectedShadow();
	// Relies on cbo_DeptFromActionPerformed having set thisDeptGroupCBM; the selected group
	// belongs to the department currently chosen.
	DepartmentGroup myDeptGroup = (DepartmentGroup)thisDeptGroupCBM.getSelectedShadow();
	Depot myLocation = (Depot)thisLocationCBM.getSelectedShadow();
    Integer liLoc = null;
    // A location code is built only when a depot is chosen; otherwise liLoc stays null.
    if (myLocation != null) {
    	liLoc = new Integer(myLocation.getCod());
    }
	String lsClassif = (String)thisClassificationCBM.getSelectedShadow();
	
	// -1 marks "no specific department or group" for setDeptReportDetails.
	int myDeptNsuk = -1, myDeptGrpNsuk = -1;
	
	if (myDept != null)
	{
		myDeptNsuk = myDept.getNsuk();
	}
	if (myDeptGroup != null)
	{
		myDeptGrpNsuk = myDeptGroup.getNsuk();
	}
	
	StockFreeze freeze = null;
	// The period selection is read whether or not the selector is enabled; the snapshot flag is
	// passed separately so the report can tell the cases apart.
	Object o = period.getSelectedItem();
	if (o != null) {
		freeze = (StockFreeze) o;
	}
	rpt.setDeptReportDetails(myDeptNsuk, myDeptGrpNsuk, liLoc, lsClassif, 
			chk_ExcludeRedundant.isSelected(),
			chk_OnlyItems.isSelected(),
			chk_MinimumStockOnly.isSelected(),
			snapshot.isSelected(),
			freeze,
			getSalesNominal(),
			getPurchaseNominal(),
			getStockNominal());
  
	return rpt;
}

/**
 * Returns the selected sales nominal's code, or null when none is chosen. The purchase and stock
 * getters below follow the same pattern.
 */
private String getSalesNominal() {
	Nominal salesNominal = beanSalesNominal.getNominal();
	if (salesNominal == null) {
		return null;
	}
	return salesNominal.getCod();
}

private String getPurchaseNominal() {
	Nominal purchaseNominal = beanPurchaseNominal.getNominal();
	if (purchaseNominal == null) {
		return null;
	}
	return purchaseNominal.getCod();
}

private String getStockNominal() {
	Nominal stockNominal = beanStockNominal.getNominal();
	if (stockNominal == null) {
		return null;
	}
	return stockNominal.getCod();
}

/**
 * The result depends only on Department.findbyCod: true if the lookup returns, false if it throws
 * JDataNotFoundException.
 */
private boolean isValidDept(String asDept)
{
	HashMap map = new HashMap();
	Integer i = null;
  
	try
	{
		i = new Integer(asDept);
	}
	catch (NumberFormatException nfe)
	{
		// A non-numeric code prints the parse error and leaves i null, but execution continues and
		// the lookup still runs with the raw string.
		System.out.println("Error : " + nfe.getMessage());
	}
	map.put("nsuk", i);
  
	Department dDB = null;
  
	try
	{
		dDB = Department.findbyCod(asDept);
	}
	catch (JDataNotFoundException d)
	{
		return false;
	}
	dDB = null;
  
	return true;
}
}
