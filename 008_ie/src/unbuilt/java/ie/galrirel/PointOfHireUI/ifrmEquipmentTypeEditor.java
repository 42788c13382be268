/*
 * Lets the user find, create or edit one equipment type record (a PlantDesc and its extension) and
 * its rates, items, stock, package lines and parts. A ProcessPlantDesc session holds the record,
 * the fuel details, every table model and the child line lists; the form reads from it and writes
 * back to it. The constructor builds the session and the Swing form, init binds models and picks
 * search, edit or create mode, and showDetails fills the fields when a record is present. Detail
 * tabs fill their tables from the session the first time each is selected. OK runs checkScreen,
 * copies the form into the session objects and calls save.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.TextDocument;
import ie.galrirel.common.VerticalFiller;
import ie.galrirel.hire.Fuel;
import ie.torletec.hire.ChargeRate;
import ie.torletec.hire.HAccess;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.HirePeriod;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.PdescParts;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantDescExt;
import ie.torletec.hire.ProcessPackageRentalLine;
import ie.torletec.hire.ProcessPlantDesc;
import ie.torletec.hire.RentalRate;
import ie.torletec.hire.RptPlantDesc;
import ie.torletec.hire.SAccess;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.UnmatchedPlant;
import ie.torletec.hire.workshop.data.WsEquipCategory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Instances come only from newIFrame because the constructor is private. In search mode the record
 * can be picked once through the code search bean; after that the bean is locked.
 */
public class ifrmEquipmentTypeEditor extends DCSInternalFrame 
implements Observer
{

	/**
	 * Report source given to panelReportIcons in init; its getReport rebuilds the item table from
	 * the current form each time it is asked.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Stored in place of an empty deposit field, so the deposit is never saved as null.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	
	/**
	 * Returned unchanged by getStringKey as this window's key.
	 */
	private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived";
	
	private static final int MODE_EDIT = 1;
	private static final int MODE_CREATE = 2;
	private static final int MODE_SEARCH = 3;
	/**
	 * Holds MODE_SEARCH, MODE_EDIT or MODE_CREATE once initCreateEdit runs, and becomes MODE_EDIT
	 * when a record is picked in search mode; 0 before that.
	 */
	private int mode = 0;
	
	/**
	 * Both references are read back from thisSession rather than kept from the caller. handleSave
	 * writes the form into these objects and then calls thisSession.save, so they must be replaced
	 * together whenever the session's record changes, as handleChoosePlant does.
	 */
	private PlantDesc plant_desc = null;
	private PlantDescExt plant_ext = null;

	private WsEquipCategory thisEquipCategory = null;
	/**
	 * Filled by showDetails from the extension's dept group number, then used to preset both group
	 * combos.
	 */
	private HireDept thisDept = null;
	private HireDeptGroup thisDeptGroup = null;
	/**
	 * Session-supplied model for the type combo; its selected shadow value ("P", "S" or another)
	 * decides how the package panel is shown, and showDetails selects through it by the record's
	 * type code.
	 */
	private DCSComboBoxModel thisPDescTypeCBM = null;
	/**
	 * Period model from HirePeriod.getCBM; showDetails looks up the record's period code in it
	 * before selecting.
	 */
	private DCSComboBoxModel thisPeriodCBM = null;
	private DCSTableModel thisRatesTM = null;
	private DCSTableModel thisSinglesTM = null;
	private DCSTableModel thisStockStatusTM = null;
	private DCSTableModel thisPackageTM = null;

	/**
	 * Owns the record, the fuel object, the table models shown in every tab and the package, sale
	 * and part line lists; all edits go through it and save persists them.
	 */
	private ProcessPlantDesc thisSession = null;

	/**
	 * Set only in create mode with auto-numbering on, where the field shows "Auto"; after a
	 * successful save it makes handleSave tell the user the code that was generated.
	 */
	private boolean showEquipmentTypeNo = false;
	
	/**
	 * Creates the editor for the given equipment type
	 */
	private ifrmEquipmentTypeEditor(PlantDesc aPlantDesc) 
	{
		// The session is created before initComponents and init because init takes the type combo
		// model and the table models from it.
		this.thisSession = new ProcessPlantDesc();

		thisSession.setPlantDesc(aPlantDesc);
		
		// aPlantDesc may be null; the fields then stay null and the frame opens in search mode.
		this.plant_desc = thisSession.getPlantDesc();
		this.plant_ext = thisSession.getPlantDescExt();
		
		// initComponents must run first, since init sets models and listeners on the components it
		// creates.
		initComponents();

		init();

		// With no record there is nothing to show until the user picks one through the code search
		// bean.
		if (this.plant_desc != null)
			showDetails();
	}

	/**
	 * This method makes the instance of the window
	 */
	public static ifrmEquipmentTypeEditor newIFrame(PlantDesc aPlantDesc) {
		// Pass null to search for a type, an unsaved PlantDesc to create one, or a persistent one
		// to edit it; initCreateEdit tells these apart.
		ifrmEquipmentTypeEditor f = new ifrmEquipmentTypeEditor(aPlantDesc);

		return f;
	}

	/**
	 * Returns the string key of this window
	 */
	public String getStringKey() {
		return PAGENAME;
	}
	
	public String getMenuName() {
		return "Equipment Type";
	}

	private void init()
	{

		// OK saves and Cancel hides and disposes without saving. The one listener tells them apart
		// with isEventFiredByAction; handleSave closes the frame itself only when the save goes
		// through.
		super.setActions(new Action[] {OK_ACTION, CANCEL_ACTION}, false);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
					handleSave();
				else if (isEventFiredByAction(e, CANCEL_ACTION))
				{
					setVisible(false);
					dispose();
				}
			}
		});

		// Links the one-line description to the nominal search bean so the chosen nominal
		// account's description appears beside it.
		beanNominalDescription.attachTo(beanNominalSearch);

		// These models replace the placeholder string lists set in initComponents.
		// thisPDescTypeCBM must be assigned before the type combo's selection can change, because
		// cboPDescTypeActionPerformed reads it.
		this.thisPeriodCBM = HirePeriod.getCBM();
		this.cboPeriod.setModel(this.thisPeriodCBM);
		this.thisPDescTypeCBM = this.thisSession.getPDescTypeCBM();
		this.cboPDescType.setModel(this.thisPDescTypeCBM);
		// The first VAT entry is preselected, so a new record starts with a VAT code and passes
		// that check in checkScreen unless the user clears it.
		this.cboVat.loadModelAllRSaleDesc();
		this.cboVat.setSelectedIndex(0);

		// Ties the description editor to the search bean's "PlantDesc" property, the same property
		// whose change runs handleChoosePlant.
		beanPlantDescription.attachTo(beanPlantDescCode, "PlantDesc");

		// Rates come from the session and can only be edited here; pnlRatesActionPerformed reacts
		// only to EDIT.
		pnlRates.setNewVisible(false);
		pnlRates.setDeleteVisible(false);

		// No group is selected at first, so checkScreen refuses to save until the user picks one
		// or showDetails presets it.
		cboHireDept.setSelectedIndex(-1);

		// A tabbed pane holds a component once, so adding pnlPackage again moves it from its
		// "Package" tab to a new "Accessories" tab at the end. With the pricing radios hidden this
		// is the layout for the "S" type; cboPDescTypeActionPerformed changes it when the type
		// changes.
		tbpDetail.addTab("Accessories", pnlPackage);
		radioIndividually.setVisible(false);
		radioPackage.setVisible(false);

		// Decides whether the code text field or the search bean is shown, and calls setEnabled;
		// it reads plant_desc, which the constructor set just before.
		initCreateEdit();

		panelReportIcons.setReportSource(reportable);
		panelReportIcons.setEnabled(true);

		// Only binds the session's models; the rows stay empty until each tab is first selected.
		initTableModels();

		// Lists WsEquipCategory objects by description; the empty choice shows as "Not
		// Categorised", and handleSave stores whatever is selected, including null.
		category.init(WsEquipCategory.class, new String[] { "description" }, new DescriptionComparator(), true);
		category.setNullText("Not Categorised");
		
		
		// Packing after every component is in place and then fixing that size as the minimum stops
		// the frame shrinking below its laid-out size.
		pack();
		this.setMinimumSize(this.getSize());
	}

	
	/**
	 * Null gives search mode: the search bean is shown and editing disabled until a type is
	 * picked. A persistent record gives edit mode: the bean shows the code but is disabled. An
	 * unsaved record gives create mode: the plain code field replaces the bean.
	 */
	private void initCreateEdit()
	{
		if (this.plant_desc == null)
		{
			mode = MODE_SEARCH;
			txtPlantDescCode.setVisible(false);
			beanPlantDescCode.setVisible(true);

			setEnabled(false);
		}
		else if (this.plant_desc.isPersistent())
			//this is edit
		{
			mode = MODE_EDIT;

			txtPlantDescCode.setVisible(false);
			beanPlantDescCode.setVisible(true);
			beanPlantDescCode.setEnabled(false);

			setEnabled(true);
		}
		else
		//this is create
		{
			mode = MODE_CREATE;

			setEnabled(true);

			txtPlantDescCode.setVisible(true);
			beanPlantDescCode.setVisible(false);

			
			//if its set to auto generate ref numbers then disable this field
			if(SystemConfiguration.isAutoGenerateEquipmentTypeNo())
			{
				// "Auto" is four characters, so it passes checkScreen's length limit; handleSave
				// then replaces it with a sequence number before the code is stored.
				txtPlantDescCode.setEditable(false);
				txtPlantDescCode.setText("Auto");
				showEquipmentTypeNo = true;
			}	
		}

	}
	/** This method is called from within the constructor to
	 *  initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Holds both pricing radios so exactly one is selected; "individually" starts selected.
        grpPackagePricing = new ButtonGroup();
        panelTop = new JPanel();
        JLabel lblCode = new JLabel();
        JLabel lblDescription = new JLabel();
        beanPlantDescription = new beanDescription();
        TextDocument textDocCode = new TextDocument(7);
        txtPlantDescCode = new JTextField(textDocCode, "", 14);
        beanPlantDescCode = new beanPlantDescSearch();
        JLabel lblType = new JLabel();
        cboPDescType = new JComboBox<>();
        JLabel lblGroup = new JLabel();
        JLabel lblSubGroup = new JLabel();
        JLabel lblDepMonths = new JLabel();
        chkAutoDepreciate = new JCheckBox();
        JLabel lblPeriod = new JLabel();
        JLabel lblVAT = new JLabel();
        cboPeriod = new JComboBox<>();
        JLabel lblReplacementCost = new JLabel();
        JLabel lblDeposit = new JLabel();
        JLabel lblNominal = new JLabel();
        cboVat = new ComboVat();
        ftxDeposit = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxDepPeriod = new FocusFormattedTextField(Helper.getFormatNumber());
        ftxReplacementCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        HorizontalFiller horizontalFiller1 = new HorizontalFiller();
        cboHireDept = new ComboHireDept();
        cboHireDeptGroup = new ComboHireDeptGroup();
        beanNominalSearch = new BeanNominalSearch();
        beanNominalDescription = new BeanOneLineDescription();
        JLabel lblSubGroup1 = new JLabel();
        category = new OmniCombo<>();
        tbpDetail = new JTabbedPane();
        pnlChargeRates = new JPanel();
        pnlRates = new PanelDetailsTable();
        pnlItemList = new JPanel();
        pnlItems = new PanelDetailsTable();
        pnlDetail = new JPanel();
        lblAssetRegister = new JLabel();
        beanProductType = new beanProductTypeSearch();
        beanProductTypeDescription = new beanDescription();
        lblQuantity = new JLabel();
        ftxQuantity = new FocusFormattedTextField(Helper.getFormatNumber());
        HorizontalFiller horizontalFiller3 = new HorizontalFiller();
        VerticalFiller verticalFiller1 = new VerticalFiller();
        pnlStock = new JPanel();
        jScrollPane4 = new JScrollPane();
        tblPlantStock = new JTable();
        pnlPackage = new JPanel();
        pnlPackageRental = new JPanel();
        pnlRentals = new PanelDetailsTable();
        jPanel1 = new JPanel();
        radioIndividually = new JRadioButton();
        radioPackage = new JRadioButton();
        ratesButton = new JButton();
        jPanel2 = new JPanel();
        pnlPackageSale = new JPanel();
        pnlSales = new PanelDetailsTable();
        pnlParts = new JPanel();
        pnlEquipmentParts = new PanelDetailsTable();
        tbrButtons = new JToolBar();
        panelReportIcons = new PanelReportIcons();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Equipment Type");
        panelTop.setLayout(new java.awt.GridBagLayout());

        lblCode.setText("Code");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblCode, gridBagConstraints);

        lblDescription.setText("Description ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblDescription, gridBagConstraints);

        beanPlantDescription.setFocusCycleRoot(true);
        beanPlantDescription.setMinimumSize(new Dimension(200, 54));
        beanPlantDescription.setPreferredSize(new Dimension(200, 54));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(beanPlantDescription, gridBagConstraints);

        // The text field and the search bean share grid cell (1,1); initCreateEdit keeps only one
        // of them visible.
        txtPlantDescCode.setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(txtPlantDescCode, gridBagConstraints);

        // Every property change on the bean reaches the handler, which reacts only to "PlantDesc".
        beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanPlantDescCodePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 0);
        panelTop.add(beanPlantDescCode, gridBagConstraints);

        lblType.setText("Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblType, gridBagConstraints);

        // Placeholder entries; init replaces this model with the session's.
        cboPDescType.setModel(new DefaultComboBoxModel<>(new String[] { "Single", "Multiple", "Package" }));
        cboPDescType.setPrototypeDisplayValue(new String("blehblehbleh"));
        cboPDescType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPDescTypeActionPerformed(evt);
            }
        });
        cboPDescType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                cboPDescTypePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboPDescType, gridBagConstraints);

        lblGroup.setText("Group");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblGroup, gridBagConstraints);

        lblSubGroup.setText("Sub-Group");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblSubGroup, gridBagConstraints);

        lblDepMonths.setText("months");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblDepMonths, gridBagConstraints);

        // Starts ticked for new records; showDetails sets it from the extension when a record is
        // loaded.
        chkAutoDepreciate.setSelected(true);
        chkAutoDepreciate.setText("Depreciate over");
        chkAutoDepreciate.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(chkAutoDepreciate, gridBagConstraints);

        lblPeriod.setText("Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblPeriod, gridBagConstraints);

        lblVAT.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblVAT, gridBagConstraints);

        // Placeholder entries; init replaces this model with HirePeriod's.
        cboPeriod.setModel(new DefaultComboBoxModel<>(new String[] { "Day", "Week" }));
        cboPeriod.setPrototypeDisplayValue(new String("blehblehbleh"));
        cboPeriod.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboPeriodActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboPeriod, gridBagConstraints);

        lblReplacementCost.setText("Replacement Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblReplacementCost, gridBagConstraints);

        lblDeposit.setText("Deposit");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblDeposit, gridBagConstraints);

        lblNominal.setText("Nominal");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblNominal, gridBagConstraints);

        cboVat.setPrototypeDisplayValue(new String("blehblehbleh"));
        cboVat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboVatActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboVat, gridBagConstraints);

        ftxDeposit.setColumns(8);
        // 4 is SwingConstants.RIGHT, so amounts are right-aligned; the same applies to the other
        // two numeric fields.
        ftxDeposit.setHorizontalAlignment(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxDeposit, gridBagConstraints);

        ftxDepPeriod.setColumns(3);
        ftxDepPeriod.setHorizontalAlignment(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxDepPeriod, gridBagConstraints);

        ftxReplacementCost.setColumns(8);
        ftxReplacementCost.setHorizontalAlignment(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxReplacementCost, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        panelTop.add(horizontalFiller1, gridBagConstraints);

        // Picking a group reloads the sub-group combo for that group through
        // updateHireDeptGroupModel.
        cboHireDept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboHireDeptActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboHireDept, gridBagConstraints);

        cboHireDeptGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboHireDeptGroupActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboHireDeptGroup, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(beanNominalSearch, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(beanNominalDescription, gridBagConstraints);

        lblSubGroup1.setText("Category");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblSubGroup1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelTop.add(category, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(7, 5, 5, 5);
        getContentPane().add(panelTop, gridBagConstraints);

        tbpDetail.setMinimumSize(new Dimension(5, 200));
        tbpDetail.setPreferredSize(new Dimension(575, 250));
        // Tab changes drive the first-time loading of each tab's table.
        tbpDetail.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tbpDetailStateChanged(evt);
            }
        });

        pnlChargeRates.setLayout(new java.awt.GridBagLayout());

        // addActionListener declares TooManyListenersException; only one listener is added here,
        // and a failure is printed so that building the form carries on.
        try {
            pnlRates.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pnlRatesActionPerformed(evt);
                }
            });
        } catch(TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlChargeRates.add(pnlRates, gridBagConstraints);

        tbpDetail.addTab("Rates", pnlChargeRates);

        pnlItemList.setLayout(new java.awt.GridBagLayout());

        try {
            pnlItems.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pnlItemsActionPerformed(evt);
                }
            });
        } catch(TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlItemList.add(pnlItems, gridBagConstraints);

        tbpDetail.addTab("Items", pnlItemList);

        pnlDetail.setLayout(new java.awt.GridBagLayout());

        lblAssetRegister.setText("Fuel");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlDetail.add(lblAssetRegister, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlDetail.add(beanProductType, gridBagConstraints);

        beanProductTypeDescription.setPreferredSize(new Dimension(200, 54));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlDetail.add(beanProductTypeDescription, gridBagConstraints);

        lblQuantity.setText("Capacity");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlDetail.add(lblQuantity, gridBagConstraints);

        ftxQuantity.setColumns(6);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlDetail.add(ftxQuantity, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlDetail.add(horizontalFiller3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        pnlDetail.add(verticalFiller1, gridBagConstraints);

        tbpDetail.addTab("Details", pnlDetail);

        pnlStock.setLayout(new java.awt.GridBagLayout());

        // Placeholder rows and headings; initTableModels replaces this with the session's stock
        // model.
        tblPlantStock.setModel(new DefaultTableModel(
                new Object [][] { { null, null, null, null, null, null, null, null, null, null}, { null, null, null, null, null, null, null, null, null, null}, { null, null, null, null, null, null, null, null, null, null}, { null, null, null, null, null, null, null, null, null, null}},
                new String [] { "Location", "Register", "Total", "Available", "On-Hire", "In Repair", "Collection", "Broken Down", "Unavailable", "Sold"}));
        jScrollPane4.setViewportView(tblPlantStock);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlStock.add(jScrollPane4, gridBagConstraints);

        tbpDetail.addTab("Stock", pnlStock);

        pnlPackage.setLayout(new GridBagLayout());

        pnlPackageRental.setLayout(new BorderLayout());
        pnlPackageRental.setBorder(BorderFactory.createTitledBorder("Rentals"));
        pnlPackageRental.setPreferredSize(new Dimension(200, 200));
        pnlRentals.setPreferredSize(new Dimension(5, 404));
        try
        {
            pnlRentals.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pnlRentalsActionPerformed(evt);
                }
            });
        }
        catch(TooManyListenersException e1) {
            e1.printStackTrace();
        }
        pnlPackageRental.add(pnlRentals, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        grpPackagePricing.add(radioIndividually);
        radioIndividually.setSelected(true);
        radioIndividually.setText("Items priced individually");
        radioIndividually.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioIndividuallyActionPerformed(evt);
            }
        });
        jPanel1.add(radioIndividually);

        grpPackagePricing.add(radioPackage);
        radioPackage.setText("Items priced as a package");
        // The item listener keeps the Rates button in step with package pricing, while the action
        // listener passes the choice to the session.
        radioPackage.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                radioPackageItemStateChanged(evt);
            }
        });
        radioPackage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioPackageActionPerformed(evt);
            }
        });
        jPanel1.add(radioPackage);

        // setText after setAction overrides the label the action would give; the action still
        // supplies the handler and tooltip.
        ratesButton.setAction(new RatesAction());
        ratesButton.setText("Rates");
        jPanel1.add(ratesButton);

        pnlPackageRental.add(jPanel1, BorderLayout.NORTH);

        pnlPackageRental.add(jPanel2, BorderLayout.SOUTH);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 3, 3, 0);
        pnlPackage.add(pnlPackageRental, gridBagConstraints);

        pnlPackageSale.setLayout(new java.awt.GridBagLayout());

        pnlPackageSale.setBorder(BorderFactory.createTitledBorder("Sales"));
        pnlPackageSale.setPreferredSize(new Dimension(200, 200));
        pnlSales.setPreferredSize(new Dimension(5, 404));
        try
        {
            pnlSales.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pnlSalesActionPerformed(evt);
                }
            });
        }
        catch(TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 3, 3, 3);
        pnlPackageSale.add(pnlSales, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 3, 3);
        pnlPackage.add(pnlPackageSale, gridBagConstraints);

        // The panel first goes in as "Package"; init later moves it to an "Accessories" tab.
        tbpDetail.addTab("Package", pnlPackage);

        pnlParts.setLayout(new GridBagLayout());

        pnlEquipmentParts.setPreferredSize(new Dimension(5, 404));
        try {
            pnlEquipmentParts.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    pnlEquipmentPartsActionPerformed(evt);
                }
            });
        } catch(TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 3, 3, 3);
        pnlParts.add(pnlEquipmentParts, gridBagConstraints);

        tbpDetail.addTab("Parts", pnlParts);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(tbpDetail, gridBagConstraints);

        tbrButtons.setFloatable(false);
        tbrButtons.setFocusable(false);
        panelReportIcons.setBorder(null);
        tbrButtons.add(panelReportIcons);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tbrButtons, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Flags set by the load methods mean a tab's table is loaded once, however often the user
     * returns to it.
     */
    private void tbpDetailStateChanged(ChangeEvent evt)//GEN-FIRST:event_tbpDetailStateChanged
    {//GEN-HEADEREND:event_tbpDetailStateChanged
		// Each tab's table is filled from the session once only. The flags stop repeat loads when
		// the user switches tabs again. Nothing is loaded while no type is chosen.
		if (plant_desc == null)
			return;
		if (tbpDetail.getSelectedComponent() == pnlChargeRates)
		{
			if (!ratesLoaded)
				loadRatesTable();
		}
		else if (tbpDetail.getSelectedComponent() == pnlItemList)
		{
			if (!itemsLoaded)
				loadItemsTable();
		}
		else if (tbpDetail.getSelectedComponent() == pnlParts)
		{
			if (!partsLoaded)
				loadPartsTable();
		}
		else if (tbpDetail.getSelectedComponent() == pnlPackage)
		{
			// Rentals and sales share the one panel, so both tables are filled together.
			if (!packageLoaded)
				this.loadPackageTable();
		}
		else if (tbpDetail.getSelectedComponent() == pnlStock)
		{
			if (!stockLoaded)
				this.loadStockTable();
		}
    }//GEN-LAST:event_tbpDetailStateChanged

    private void radioPackageItemStateChanged(ItemEvent evt)//GEN-FIRST:event_radioPackageItemStateChanged
    {//GEN-HEADEREND:event_radioPackageItemStateChanged
		// The Rates button is only for package pricing, so it is enabled only while the package
		// radio is selected. The doClick calls in showDetails drive it too.
		if (evt.getStateChange() == ItemEvent.SELECTED)
			ratesButton.setEnabled(true);
		else
			ratesButton.setEnabled(false);

    }//GEN-LAST:event_radioPackageItemStateChanged

    private void pnlEquipmentPartsActionPerformed(ActionEvent evt)//GEN-FIRST:event_pnlEquipmentPartsActionPerformed
    {//GEN-HEADEREND:event_pnlEquipmentPartsActionPerformed
			// The commands are compared ignoring case, and each is checked separately; one event
			// carries one command.
			if (evt.getActionCommand().equalsIgnoreCase("NEW"))
				handleNewPart();
			if (evt.getActionCommand().equalsIgnoreCase("EDIT"))
				handleEditPart();
			if (evt.getActionCommand().equalsIgnoreCase("DELETE"))
				handleDeletePart();
    }//GEN-LAST:event_pnlEquipmentPartsActionPerformed

    private void cboHireDeptGroupActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboHireDeptGroupActionPerformed
    {//GEN-HEADEREND:event_cboHireDeptGroupActionPerformed
    }//GEN-LAST:event_cboHireDeptGroupActionPerformed

    private void cboHireDeptActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboHireDeptActionPerformed
    {//GEN-HEADEREND:event_cboHireDeptActionPerformed
    	// Limits the sub-group combo to the chosen group.
    	updateHireDeptGroupModel();
    }//GEN-LAST:event_cboHireDeptActionPerformed

    private void pnlItemsActionPerformed(ActionEvent evt)//GEN-FIRST:event_pnlItemsActionPerformed
    {//GEN-HEADEREND:event_pnlItemsActionPerformed
		// Commands here are compared with case. Items need the saved equipment type, so NEW is
		// refused until the record is persistent.
		if (evt.getActionCommand().equals("NEW"))
		{
			// cannot create items until the equipment type is actually SAVED
			if (!this.plant_desc.isPersistent())
			{
				Helper.msgBoxI(this, "Cannot create items until Equipment type is saved", "Warning"); 
				return;
			}
			handleNewItem();
		}
		else if (evt.getActionCommand().equals("EDIT"))
		{
			// Opens whatever the selected row holds: a single item or a costing record.
			handleViewItem();
		}
		else if (evt.getActionCommand().equals("DELETE"))
		{
		}
    }//GEN-LAST:event_pnlItemsActionPerformed

    private void radioPackageActionPerformed(ActionEvent evt)//GEN-FIRST:event_radioPackageActionPerformed
    {//GEN-HEADEREND:event_radioPackageActionPerformed
    	// Both radios store radioPackage.isSelected(), so the session gets true only for package
    	// pricing, whichever radio was clicked.
    	thisSession.setItemsPricedAsPackage(radioPackage.isSelected());
    }//GEN-LAST:event_radioPackageActionPerformed

    private void radioIndividuallyActionPerformed(ActionEvent evt)//GEN-FIRST:event_radioIndividuallyActionPerformed
    {//GEN-HEADEREND:event_radioIndividuallyActionPerformed
    	thisSession.setItemsPricedAsPackage(radioPackage.isSelected());
    }//GEN-LAST:event_radioIndividuallyActionPerformed

    private void pnlSalesActionPerformed(ActionEvent evt)//GEN-FIRST:event_pnlSalesActionPerformed
    {//GEN-HEADEREND:event_pnlSalesActionPerformed
		if (evt.getActionCommand().equalsIgnoreCase("NEW"))
			handleNewSaleLine();
		if (evt.getActionCommand().equalsIgnoreCase("EDIT"))
			handleEditSaleLine();
		if (evt.getActionCommand().equalsIgnoreCase("DELETE"))
			handleDeleteSaleLine();
    }//GEN-LAST:event_pnlSalesActionPerformed

    private void pnlRatesActionPerformed(ActionEvent evt)//GEN-FIRST:event_pnlRatesActionPerformed
    {//GEN-HEADEREND:event_pnlRatesActionPerformed
		// Rates have no NEW or DELETE here; those buttons are hidden in init.
		if (evt.getActionCommand().equals("EDIT"))
			handleEditRentalRate();

    }//GEN-LAST:event_pnlRatesActionPerformed

    private void pnlRentalsActionPerformed(ActionEvent evt)//GEN-FIRST:event_pnlRentalsActionPerformed
    {//GEN-HEADEREND:event_pnlRentalsActionPerformed
		// Same command checks as the sales and parts panels, ignoring case.
		if (evt.getActionCommand().equalsIgnoreCase("NEW"))
			handleNewRentalLine();
		if (evt.getActionCommand().equalsIgnoreCase("EDIT"))
			handleEditRentalLine();
		if (evt.getActionCommand().equalsIgnoreCase("DELETE"))
			handleDeleteRentalLine();

    }//GEN-LAST:event_pnlRentalsActionPerformed

    private void cboVatActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboVatActionPerformed
    {//GEN-HEADEREND:event_cboVatActionPerformed
    }//GEN-LAST:event_cboVatActionPerformed

    private void cboPeriodActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboPeriodActionPerformed
    {//GEN-HEADEREND:event_cboPeriodActionPerformed
    }//GEN-LAST:event_cboPeriodActionPerformed

    private void cboPDescTypePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_cboPDescTypePropertyChange
    {//GEN-HEADEREND:event_cboPDescTypePropertyChange
    }//GEN-LAST:event_cboPDescTypePropertyChange

    private void cboPDescTypeActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboPDescTypeActionPerformed
    {//GEN-HEADEREND:event_cboPDescTypeActionPerformed
		tbpDetail.indexOfComponent(pnlPackage);
		// A shadow of "P" shows the panel as a "Package" tab with the pricing radios, "S" shows it
		// as "Accessories" without them, and any other type removes the tab. Adding the panel
		// again moves it rather than copying it, so it never appears in two tabs.
		if (((String)this.thisPDescTypeCBM.getSelectedShadow()).equalsIgnoreCase("P"))
		{
			tbpDetail.addTab("Package", pnlPackage);
			radioIndividually.setVisible(true);
			radioPackage.setVisible(true);
		}
		else if (((String)this.thisPDescTypeCBM.getSelectedShadow()).equalsIgnoreCase("S"))
		{
			tbpDetail.addTab("Accessories", pnlPackage);
			radioIndividually.setVisible(false);
			radioPackage.setVisible(false);
		}
		else
		{
			tbpDetail.remove(pnlPackage);
		}

    }//GEN-LAST:event_cboPDescTypeActionPerformed

    private void beanPlantDescCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanPlantDescCodePropertyChange
    {//GEN-HEADEREND:event_beanPlantDescCodePropertyChange
		// Only a change of the chosen record matters; other property changes from the bean are
		// ignored.
		if (evt.getPropertyName().equals("PlantDesc"))
		{
			handleChoosePlant();
		}

    }//GEN-LAST:event_beanPlantDescCodePropertyChange

    private void cmdOpenSearchPageActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdOpenSearchPageActionPerformed
    {//GEN-HEADEREND:event_cmdOpenSearchPageActionPerformed
    }//GEN-LAST:event_cmdOpenSearchPageActionPerformed

    
    /** update() method required to implement Observer Interface; does nothing here.
     */
    public void update(Observable observable, Object object) {
	
    }

    /**
     * Turns the editing fields on or off without calling the frame's own setEnabled. Components
     * not listed here, such as the code search bean, the report icons and the package, sale and
     * part tables, keep their state; search mode uses this to block edits until a type is picked.
     */
    public void setEnabled(boolean b)
    {
	this.cboPDescType.setEnabled(b);
	this.cboPeriod.setEnabled(b);
	this.cboVat.setEnabled(b);
	this.ftxDeposit.setEnabled(b);
	this.cboHireDept.setEnabled(b);
	this.cboHireDeptGroup.setEnabled(b);
	this.beanNominalSearch.setEnabled(b);
	this.ftxReplacementCost.setEnabled(b);
	this.chkAutoDepreciate.setEnabled(b);
	this.ftxDepPeriod.setEnabled(b);
	this.pnlRates.setEditable(b);
	this.pnlItems.setEditable(b);
	this.beanProductType.setEnabled(b);
	this.beanPlantDescription.setEditable(b);
	this.ftxQuantity.setEnabled(b);
	this.category.setEnabled(b);
    }
    
	//---------------
	// ACTIONS
	//---------------

	private void handleShowItemPopup(MouseEvent e)
	{
		// The menu acts on the selected row, not necessarily the row under the pointer; with
		// nothing selected no menu appears.
		int selectedRow = pnlItems.getSelectedRow();
		if (selectedRow == -1)
			return;
		
		// Only rows whose column-1 shadow value is an UnmatchedPlant get the "Set Costed" entry;
		// other rows get no menu.
		Object unmatched = ((DCSTableModel)pnlItems.getTable().getModel()).getShadowValueAt(selectedRow, 1);
		
		if (unmatched != null && unmatched instanceof UnmatchedPlant)
		{
			JPopupMenu menu = new JPopupMenu();

			JMenuItem setCosted = new JMenuItem("Set Costed");

			setCosted.addActionListener(new ActionListener()
			{

				public void actionPerformed(ActionEvent e)
				{
					handleSetItemCosted((UnmatchedPlant)unmatched);
				}
			});

			menu.add(setCosted);
			// The menu opens at the click point relative to the table that fired the mouse event.
			menu.show((Component) e.getSource(), e.getX(), e.getY());
		}

	}

	private void handleSetItemCosted(UnmatchedPlant unmatched)
	{
		
	}
	private void handleViewItem()
	{
		// The bounds check rejects -1 when nothing is selected. A SingleItem in the column-2
		// shadow means an individually tracked item; a row without one is a costing row, opened in
		// DlgNewPlant with its PlantCost from column 0 or, if that is null, its UnmatchedPlant
		// from column 1.
		int row = pnlItems.getSelectedRow();
		if (row >= 0 && row < pnlItems.getTable().getRowCount())
		{
			SingleItem item = (SingleItem)((DCSTableModel)pnlItems.getModel()).getShadowValueAt(row, 2);
			if (item != null)
			{
				DlgViewSingle viewSingle = new DlgViewSingle(item);
				viewSingle.showMe(false);
				// The single-item path rebuilds the table only when the dialog returns 1; the
				// plant dialog path below rebuilds it whatever the dialog returns.
				if (viewSingle.getReturnStatus() == 1)
					refetchFleetTM();
			}
			else
			{
				PlantCost pc = (PlantCost)((DCSTableModel)pnlItems.getModel()).getShadowValueAt(row, 0);
				UnmatchedPlant ump = (UnmatchedPlant)((DCSTableModel)pnlItems.getModel()).getShadowValueAt(row, 1);
				
				DlgNewPlant dlgPlant = null; 
				if (pc != null)
				{
					dlgPlant = new DlgNewPlant(thisSession.getPlantDesc(), pc);
				}
				else
					dlgPlant = new DlgNewPlant(thisSession.getPlantDesc(), ump);

				dlgPlant.showMe(false);

				refetchFleetTM();
			}
		}
	}

	private void handleNewItem()
	{
		// A new plant dialog for this type; the table is rebuilt after it closes whether or not
		// anything was added.
		DlgNewPlant dlgPlant = new DlgNewPlant(thisSession.getPlantDesc());
		dlgPlant.showMe(false);
				
		refetchFleetTM();
	}

	private void refetchFleetTM()
	{
		// The panel is then given whatever getFleetTM returns after the refill, so it shows the
		// session's current fleet model.
		thisSession.initFleetTM();
		thisSession.fillFleetTM();
		pnlItems.setModel(thisSession.getFleetTM());
	}
	
	
	private void handleNewRentalLine()
	{
		HAccess haccess = new HAccess();
		RentalRate rate = null;
		// The configuration picks the RentalRate type behind the new line: ChargeRate for the new
		// contract style, Hrates otherwise.
		if (SystemConfiguration.usingNewContractStyle())
		{
			ChargeRate newChargeRate = new ChargeRate();
			rate = newChargeRate;
		}
		else
		{
			Hrates newHrates = new Hrates();
			rate = newHrates;
		}

		// 0 = items priced individually, 1 = priced as a package
		int myMode = (radioIndividually.isSelected()) ? 0 : 1;

		// The line, its new HAccess and the pricing mode go to the dialog together, and the line
		// is added to the session only if the dialog returns 1, so cancelling discards it.
		ProcessPackageRentalLine newProcess = new ProcessPackageRentalLine(rate, haccess, myMode);

		DlgPackageRentalLine dlg = new DlgPackageRentalLine(newProcess);

		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
			thisSession.addPackageRental(newProcess);
	}
	private void handleEditRentalLine()
	{
		// The table row number is used directly as the index into the session's rental list, so
		// the table rows must keep the list's order; the same rule holds for sales and parts
		// below.
		int selectedLine = pnlRentals.getSelectedRow();
		DlgPackageRentalLine dlg = new DlgPackageRentalLine(thisSession.getPackageRental(selectedLine));

		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
			thisSession.updatePackageRental(selectedLine);
	}
	private void handleDeleteRentalLine()
	{
		int selectedLine = pnlRentals.getSelectedRow();

		// Nothing is removed unless the user confirms.
		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Rental?", "Confrim Delete"))
			return;

		thisSession.removePackageRental(selectedLine);		  
	}

	private void handleNewSaleLine()
	{
		// The new sale access object is filled by the dialog and kept by the session only when the
		// dialog returns 1.
		SAccess saccess = new SAccess();

		DlgPackageSaleLine dlg = new DlgPackageSaleLine(saccess);

		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
			thisSession.addPackageSale(saccess);
	}
	private void handleEditSaleLine()
	{
		// Row number indexes the session's sale list; the session updates that line only when the
		// dialog returns 1.
		int selectedLine = pnlSales.getSelectedRow();
		DlgPackageSaleLine dlg = new DlgPackageSaleLine(thisSession.getPackageSale(selectedLine));

		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
			thisSession.updatePackageSale(selectedLine);
	}
	private void handleDeleteSaleLine()
	{
		int selectedLine = pnlSales.getSelectedRow();

		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Sale?", "Confrim Delete"))
			return;

		thisSession.removePackageSale(selectedLine);		  
	}

	private void handleNewPart()
	{
		PdescParts newPart = new PdescParts();
		// The new part is linked to this equipment type by its code before the dialog opens.
		newPart.setPdesc(this.plant_desc.getCod());
		
		DlgPdescPart dlg = new DlgPdescPart(newPart);
		dlg.showMe(false);
		if (dlg.getReturnStatus() == 1)
			thisSession.addPartLine(newPart);		
	}

	private void handleEditPart()
	{
		// Row number indexes the session's part list; updatePartLine runs only when the dialog
		// returns 1.
		int selectedLine = pnlEquipmentParts.getSelectedRow();
		DlgPdescPart dlg = new DlgPdescPart(thisSession.getPartLine(selectedLine));

		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
			thisSession.updatePartLine(selectedLine);
		
	}
	private void handleDeletePart()
	{

		int selectedLine = pnlEquipmentParts.getSelectedRow();

		if (!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Part?", "Confrim Delete"))
			return;

		thisSession.removePartLine(selectedLine);
	}

	/**
	 * Copies the record into the form: type, category, VAT and period, the group pair from the
	 * extension, nominal, money and depreciation fields, then fuel. Last, doClick on the matching
	 * pricing radio fires its listeners, so the session's package flag and the Rates button end up
	 * as if the user had clicked.
	 */
	private void showDetails()
	{
		//header details
		thisPDescTypeCBM.setSelectedViaShadow(this.plant_desc.getTyp());

		// Category is taken from the session's record, which is the same record as plant_desc.
		this.category.setSelectedItem(thisSession.getPlantDesc().getEquipCategory());
		
		this.cboVat.setVat(this.plant_desc.getVcode());
		
		// The stored period code is matched to a HirePeriod in the combo model, which is then
		// selected through its shadow value.
		HirePeriod hp = HirePeriod.findcodeinComboModel(plant_desc.getHireperiod(), thisPeriodCBM);
		this.thisPeriodCBM.setSelectedViaShadow(hp);
		
		// A dept group of 0 means none is recorded, leaving both combos unselected. The sub-group
		// is found first and its parent group from it; the group is set on both combos so the
		// sub-group list is limited before the sub-group is chosen. If either lookup fails, the
		// combos keep whatever was set before the failure.
		if(plant_ext.getDeptGroup() != 0)
		{
		    try{
		        thisDeptGroup = HireDeptGroup.findbyPK(new Integer(this.plant_ext.getDeptGroup()));
		        thisDept = HireDept.findbyPK(new Integer(this.thisDeptGroup.getHireDept()));
		        this.cboHireDept.setHireDept(this.thisDept);
		        this.cboHireDeptGroup.setHireDept(this.thisDept);
		        this.cboHireDeptGroup.setHireDeptGroup(this.thisDeptGroup);
		    }catch(JDataNotFoundException je1){}
		}

		
		beanNominalSearch.setNominal(this.plant_desc.getNominal());
		this.ftxDeposit.setValue(this.plant_desc.getDeposit());
		this.ftxReplacementCost.setValue(this.plant_desc.getSellingPrice());
		// Depreciation months are boxed because the field holds an object value.
		this.ftxDepPeriod.setValue(new Integer(this.plant_desc.getDepMonths()));
		this.chkAutoDepreciate.setSelected(this.plant_ext.isAutoDepreciate());

	  	Fuel fuel = thisSession.getFuel();
		// With no fuel type, product and capacity are cleared. Otherwise the product is looked up
		// by its PLU; if none has that PLU the session's fuel type is cleared and the product
		// field is left as it was.
		if(fuel.isnullFuelType())
		{
			beanProductType.setProductType(null);
			ftxQuantity.setValueNF(null);
		}
		else
		{
		    try
		    {
		    	String p = thisSession.getFuel().getFuelType();
		    	ProductType pt = ProductType.findbyPlu(p);
		    	beanProductType.setProductType(pt);
		        ftxQuantity.setValueNF(new Integer(fuel.getCapacity()));
		    }
		    catch(JDataNotFoundException e)
		    {
		    	thisSession.getFuel().setFuelType(null);
		    }
		}
		//packaging
		if (thisSession.isPackagePrice())
			this.radioPackage.doClick();
		else
			this.radioIndividually.doClick();
	}

	private void initTableModels()
	{
		// Models are bound even for tabs not yet shown; load methods fill them later.
		pnlItems.setModel(thisSession.getFleetTM());
		tblPlantStock.setModel(thisSession.getStockTM());
		pnlRates.setModel(thisSession.getRatesTM());
		pnlRentals.setModel(thisSession.getPackageRentalTM());
		pnlSales.setModel(thisSession.getPackageSaleTM());
		pnlEquipmentParts.setModel(thisSession.getPartsTM());
	}

	/**
	 * loadItemsTable also adds the right-click listener, so this flag keeps it from being added
	 * more than once.
	 */
	private boolean itemsLoaded = false;
	private void loadItemsTable()
	{
		this.thisSession.fillFleetTM();
		pnlItems.getTable().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (SwingUtilities.isRightMouseButton(e))
				{
					handleShowItemPopup(e);
				}
			}
		});
		itemsLoaded = true;
	}

	private boolean stockLoaded = false;
	private void loadStockTable()
	{
		this.thisSession.fillStockTM();
		stockLoaded = true;
	}

	private boolean ratesLoaded = false;
	private void loadRatesTable()
	{
		this.thisSession.fillRatesTM();
		ratesLoaded = true;
	}

	private boolean packageLoaded = false;
	private void loadPackageTable()
	{
		this.thisSession.fillPackageRentalTM();
		this.thisSession.fillPackageSaleTM();
		packageLoaded = true;
	}

	private boolean partsLoaded = false;
	/**
	 * Created on the first report request in MyReportable and reused afterwards.
	 */
	private RptPlantDesc rptPlantDesc;
	private void loadPartsTable()
	{
		this.thisSession.fillPartsTM();
		partsLoaded = true;
	}

	/**
	 * Splits the description editor at newlines into at most three lines for desc1 to desc3:
	 * missing lines stay null and lines after the third are dropped. "Drill\nSDS\n110V\nspare"
	 * gives ["Drill", "SDS", "110V"], and "Drill" gives ["Drill", null, null]. StringTokenizer
	 * skips empty lines, so "A\n\nB" gives ["A", "B", null].
	 */
	private String[] splitDesc()
	{
		String[] split = new String[3];
		StringTokenizer sb = new StringTokenizer(beanPlantDescription.getDescription(), "\n");
		for (int i = 0; i < 3; i++)
		{
			if (sb.hasMoreTokens())
				split[i] = sb.nextToken();
		}
		return split;
	}

	private void checkScreen() throws JDataUserException
	{
		// Stops at the first rule broken; handleSave shows its message and saves nothing. Code
		// checks apply only to unsaved records: the code must be non-empty, at most 4 characters,
		// and not already a PlantDesc key. Here a lookup ending in JDataNotFoundException is the
		// accepted case.
		if (!this.plant_desc.isPersistent())
		{
			String desc = txtPlantDescCode.getText();
			if (desc.length() == 0)
				throw new JDataUserException("Equipment Type cannot have a blank Code");
			else if (desc.length() > 4)
				throw new JDataUserException("Equipment Type Code cannot be greater than 4 characters");
			else {
				try
				{
					PlantDesc.findbyPK(desc);
					throw new JDataUserException("Equipment Type Code [" + desc + "] is already used");
				}
				catch (JDataNotFoundException e)
				{
				}
			}
		}
		// Each combo needs a selection; -1 means none. Type and period are read by index, while
		// VAT and nominal are read as objects.
		if (cboPDescType.getSelectedIndex() == -1)
			throw new JDataUserException("You must select a Type");
		if (cboPeriod.getSelectedIndex() == -1)
			throw new JDataUserException("You must select a Period");
		if (cboHireDept.getSelectedIndex() == -1)
			throw new JDataUserException("You must select a Group");
		if (cboHireDeptGroup.getSelectedIndex() == -1)
			throw new JDataUserException("You must select a Sub-Group");
		if (cboVat.getVat() == null)
			throw new JDataUserException("You must select a VAT code");
		if (beanNominalSearch.getNominal() == null)
			throw new JDataUserException("You must select a Nominal Account");
	}

	private void handleEditRentalRate()
	{
		// The row picks both the session's rate and the price list name used in the dialog title;
		// updateRate runs only when the dialog returns 1.
		int selectedRow = pnlRates.getSelectedRow();
		RentalRate myRate = thisSession.getRentalRate(selectedRow);

		DlgChargeRate dlg = new DlgChargeRate(myRate);
		dlg.setTitle("Charge Rates for " + thisSession.getRentalRatePriceList(selectedRow));
		dlg.showMe(false);

		if (dlg.getReturnStatus() == 1)
			thisSession.updateRate(selectedRow);		
	}

	private void handleSave()
	{
		// In search mode with no type picked there is nothing to save, so OK just closes the
		// frame.
		if (this.plant_desc == null)
		{
			dispose();
			return;
		}

		try
		{
			checkScreen();
		}
		catch (JDataUserException e)
		{
			Helper.errorMessage(this, e, "Cannot Save");
			return;
		}

		// Only a new record gets a code and the asset register value "H"; an edited record keeps
		// the code it was loaded with.
		if (!plant_desc.isPersistent())
		{
			if(SystemConfiguration.isAutoGenerateEquipmentTypeNo())
			{
				//get next number from sequence until an unused code is found
				txtPlantDescCode.setEditable(false);
				boolean generatedUniqueCod = false;

				// Sequence values are drawn until one is not an existing PlantDesc code; if the
				// first is taken, the next value from the sequence is tried. The winner goes into
				// the text field so the message after save can show it.
				while(!generatedUniqueCod)
				{
					String newProductCod = Sequences.getNext("PDESC_COD") + "";
					if(!PlantDesc.exists(newProductCod))
					{
						generatedUniqueCod = true;
						txtPlantDescCode.setText("" + newProductCod);
					}
				}
			}
			// Stored upper-cased, so "ab1" is saved as "AB1".
			plant_desc.setCod(txtPlantDescCode.getText().toUpperCase());
			plant_desc.setAssetReg("H");
		}
		String[] descs = splitDesc();
		plant_desc.setDesc1(descs[0]);
		plant_desc.setDesc2(descs[1]);
		plant_desc.setDesc3(descs[2]);

		// Type and period store only the first character of the selected item's text, so an item
		// shown as "Week" would be stored as "W".
		String tp = cboPDescType.getSelectedItem().toString();
		plant_desc.setTyp(tp.substring(0, 1));
		tp = cboPeriod.getSelectedItem().toString();
		plant_desc.setHireperiod(tp.substring(0, 1));
		plant_desc.setVcode(cboVat.getVat().getCod());
		// An empty deposit field is stored as zero.
		BigDecimal dep = (BigDecimal)ftxDeposit.getValue();
		if (dep == null)
			dep = ZERO;
		plant_desc.setDeposit(dep);

		// checkScreen has already required a sub-group, and its number is read here without a null
		// check.
		int group = cboHireDeptGroup.getHireDeptGroup().getNsuk();
		
		plant_ext.setDeptGroup(group);
		
		WsEquipCategory thisCategory = (WsEquipCategory) category.getSelectedItem();
		plant_desc.setEquipCategory(thisCategory);
		
		plant_desc.setNominal(beanNominalSearch.getNominal().getCod());
		
		// Unlike the deposit, an empty replacement cost is stored as null.
		BigDecimal rcost = (BigDecimal)ftxReplacementCost.getValue();
		plant_desc.setSellingPrice(rcost);
		
		plant_ext.setAutoDepreciate(chkAutoDepreciate.isSelected());
        // An empty field stores null months; otherwise the Integer is narrowed to short, so 36
        // stays 36 but a value above 32767 wraps, with 40000 becoming -25536.
        Short s_depmonths = null;
        Integer i_depmonths = (Integer)ftxDepPeriod.getValue();
        if(i_depmonths != null)
        	s_depmonths = new Short(i_depmonths.shortValue());
		plant_desc.setDepMonths(s_depmonths);
		
		// No product clears the fuel type; otherwise the product's PLU and the capacity field,
		// which may be empty, go on the session's fuel object.
		ProductType pt = beanProductType.getProductType();
		Fuel fuel = thisSession.getFuel();

		if (pt == null)
		{
			fuel.setFuelType(null);
		}
		else
		{
			fuel.setFuelType(pt.getPlu());
			Integer q = (Integer)ftxQuantity.getValue();
			fuel.setCapacity(q);
		}	

		// The session writes everything it holds; the frame is disposed only after save returns.
		thisSession.save();

				
		// Only in auto-numbered create mode, where the field showed "Auto" until the code was
		// drawn.
		if(this.showEquipmentTypeNo)
		{
			String message = "Equipment type created with code: " + 
			this.txtPlantDescCode.getText();
			Helper.msgBoxI(Helper.getMasterFrame(), message, "Equipment type");
		}	
		dispose();
	}

	private void handleChoosePlant()
	{
		// The chosen record goes into the session, and plant and extension are read back from it.
		// The picker is then locked so the record cannot be changed again in this frame, and
		// editing is turned on.
		this.plant_desc = this.beanPlantDescCode.getPlantDesc();
		thisSession.setPlantDesc(plant_desc);
		this.plant_ext = thisSession.getPlantDescExt();
		showDetails();	
		
		this.beanPlantDescCode.setEditable(false);
		this.setEnabled(true);

		this.mode = MODE_EDIT;
	}
	
	
	private void updateHireDeptGroupModel()
	{
		// Passes the chosen group, possibly null, to the sub-group combo, which limits its list to
		// that group.
		cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
	}


	
	/**
	 * Builds the report table: every fleet column, then eleven more. Nine repeat the form's header
	 * values on each row; the last two are per-row write-down value and purchase date. With 5
	 * fleet columns the result has 16, and fleet column i lands in column i.
	 */
	private DCSTableModel createItemModel()
	{
		DCSTableModel fleetTM = thisSession.getFleetTM();
		
		String[] additionalCols = new String[] {"Description", "PDesc", "Type", "Period", "VAT", "Deposit", "Group", "SubGroup", "Nominal", "WDV", "Date Purchased"};
		Class[] additionalColClasses = new Class[] {String.class, String.class, String.class, String.class, String.class, BigDecimal.class, String.class, String.class, String.class, BigDecimal.class, String.class};
		
		String[] headers = new String[fleetTM.getColumnCount() + additionalCols.length];
		Class[] classes = new Class[fleetTM.getColumnCount() + additionalCols.length];
		
		for (int i = 0; i < headers.length; i++)
		{
			if (i < fleetTM.getColumnCount())
			{
				headers[i] = fleetTM.getColumnName(i);
				classes[i] = fleetTM.getColumnClass(i);
			}
			else
			{
				headers[i] = additionalCols[i - fleetTM.getColumnCount()];
				classes[i] = additionalColClasses[i - fleetTM.getColumnCount()];
			}
		}
		
		DCSTableModel result = new DCSTableModel(headers, classes);
		String description = beanPlantDescription.getDescription();
		String pdesc = null;
		// The equipment code comes from the search bean's object, so it is null when the bean
		// holds none.
		PlantDesc boPDesc = (PlantDesc)beanPlantDescCode.getObject();
		if (boPDesc != null)
			pdesc = boPDesc.getCod();
		String type = cboPDescType.getSelectedItem().toString();
		String period = cboPeriod.getSelectedItem().toString();
		String vat = cboVat.getSelectedItem().toString();
		
		BigDecimal deposit = (BigDecimal)ftxDeposit.getValue();
		String group = null;
		HireDept boGroup = cboHireDept.getHireDept();
		if (boGroup != null)
			group = boGroup.getDescr();
		String subgroup = null;
		HireDeptGroup boSubGroup = cboHireDeptGroup.getHireDeptGroup();
		if (boSubGroup != null)
			subgroup = boSubGroup.getDescr();
		String nominal = null;
		Nominal boNominal = beanNominalSearch.getNominal();
		if (boNominal != null)
			nominal = boNominal.getDescription();
		
		// Source columns are found by name in the fleet model; a name not found leaves its index
		// at -1, which makes WDV or the date null on every row.
		int unitCostIndex = -1;
		int unitDepnIndex = -1;
		int dateIndex = -1;
		for (int i = 0; i < fleetTM.getColumnCount(); i++)
		{
			String colName = fleetTM.getColumnName(i);
			if (colName.equals("Unit Cost"))
			{
				unitCostIndex = i;
			}
			else if (colName.equals("Unit Depn"))
			{
				unitDepnIndex = i;
			}
			else if (colName.equals("Date"))
			{
				dateIndex = i;
			}
		}
		
		for (int row = 0; row < fleetTM.getRowCount(); row++)
		{
			
			
			Object[] currentRow = new Object[result.getColumnCount()];
			
			for (int col = 0; col < result.getColumnCount(); col++)
			{
				// WDV is unit cost minus unit depreciation, so 1200.00 and 450.00 give 750.00; if
				// either is null it stays null. It and the date are worked out again for each
				// column of the row, with the same result each time.
				BigDecimal WDV = null;
				if (unitCostIndex != -1 && unitDepnIndex != -1)
				{
					BigDecimal unitCost = (BigDecimal)fleetTM.getValueAt(row, unitCostIndex);
					BigDecimal unitDepn = (BigDecimal)fleetTM.getValueAt(row, unitDepnIndex);
					if (unitCost != null && unitDepn != null)
					{
						WDV = unitCost.subtract(unitDepn);
					}
				}
				String datePurchased = null;
				if (dateIndex != -1)
				{
					Date d = (Date)fleetTM.getValueAt(row, dateIndex);
					if (d != null)
						datePurchased = Helper.UK_FORMAT.format(d);
				}
				
				Object[] additionalValues = new Object[] {description, pdesc, type, period, vat, deposit, group, subgroup, nominal, WDV, datePurchased};
				
				if (col < fleetTM.getColumnCount())
				{
					currentRow[col] = fleetTM.getValueAt(row, col);
				}
				else
				{
					// Columns after the fleet columns take the extra values in the order of
					// additionalCols.
					currentRow[col] = additionalValues[col - fleetTM.getColumnCount()];
				}				
			}
			result.addRow(currentRow);
		}
		
		return result;
	}

    // <editor-fold defaultstate="collapsed" desc="actions">
	private class MyReportable extends AbstractReportable
	{

		/**
		 * Called by the report icons; it rebuilds the table from the current form each time, so
		 * unsaved header edits show in the report.
		 */
		public DCSReportJfree8 getReport() {
			if (rptPlantDesc == null)
				rptPlantDesc = new RptPlantDesc();

			rptPlantDesc.setTableModel(createItemModel());
			return rptPlantDesc;
		}

	}

	private class RatesAction extends AbstractAction
	{
		public RatesAction()
		{
			super("Rates");
			putValue(Action.SHORT_DESCRIPTION, "Set package rates");
		}

		/**
		 * With no package rate yet in the session, a new Hrates is made with this code as both
		 * package and equipment code and tender "STANDARD". The rate is kept in the session only
		 * when the dialog returns 1.
		 */
		public void actionPerformed(ActionEvent event)
		{
			String pdesc = plant_desc.getCod();
			Hrates rate = (Hrates) thisSession.getPackageRate();
			if (rate == null)
			{
				rate = new Hrates();
				rate.setPackage(pdesc);
				rate.setPdesc(pdesc);
				rate.setTender("STANDARD");
			}
			DlgChargeRate dlg = new DlgChargeRate(rate);
			dlg.setLocationRelativeTo(null);
			dlg.setVisible(true);
			
			if (dlg.getReturnStatus() == 1)
			{
				thisSession.setPackageRate(rate);		
			}
		}
	}
    // </editor-fold>

    // Variables declaration//GEN-BEGIN:variables
    private ButtonGroup grpPackagePricing;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane4;
    private JPanel panelTop;
    private JPanel pnlChargeRates;
    private JPanel pnlDetail;
    private PanelDetailsTable pnlEquipmentParts;
    private JPanel pnlItemList;
    private PanelDetailsTable pnlItems;
    /**
     * Moved between the "Package" and "Accessories" tabs or removed by the type combo; only one
     * tab holds it at a time.
     */
    private JPanel pnlPackage;
    private JPanel pnlPackageRental;
    private JPanel pnlPackageSale;
    private JPanel pnlParts;
    private JPanel pnlStock;
    private JRadioButton radioIndividually;
    private JRadioButton radioPackage;
    private JButton ratesButton;
    private JTable tblPlantStock;
    private JTabbedPane tbpDetail;
    private JToolBar tbrButtons;
    /**
     * Used only in create mode; the search bean takes its cell otherwise.
     */
    private JTextField txtPlantDescCode;
    private beanProductTypeSearch beanProductType;
    private beanDescription beanProductTypeDescription;
    private BeanNominalSearch beanNominalSearch;
    private BeanOneLineDescription beanNominalDescription;
    private OmniCombo category;
    private beanDescription beanPlantDescription;
    /**
     * Source of the chosen record in search mode; its "PlantDesc" property change runs
     * handleChoosePlant.
     */
    private beanPlantDescSearch beanPlantDescCode;
    private ComboHireDept cboHireDept;
    private ComboHireDeptGroup cboHireDeptGroup;
    private JComboBox cboPDescType;
    private JComboBox cboPeriod;
    private ComboVat cboVat;
    private JCheckBox chkAutoDepreciate;
    private FocusFormattedTextField ftxDepPeriod;
    private FocusFormattedTextField ftxDeposit;
    private FocusFormattedTextField ftxQuantity;
    private FocusFormattedTextField ftxReplacementCost;
    private JLabel lblAssetRegister;
    private JLabel lblQuantity;
    private PanelReportIcons panelReportIcons;
    private PanelDetailsTable pnlRates;
    private PanelDetailsTable pnlRentals;
    private PanelDetailsTable pnlSales;
    // End of variables declaration//GEN-END:variables
    
}
