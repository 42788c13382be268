/*
 * Internal frame for creating, finding and editing one equipment type (a PlantDesc with its
 * PlantDescExt), laid out as a header of fields above a tabbed pane of related tables. A
 * ProcessPlantDesc session owns the records and every table model. The frame copies values from
 * the session's objects into the widgets in showDetails and back in handleSave, and most table
 * edits call session methods by row index. The constructor picks one of three modes from the
 * object it gets: null means search, an unsaved type means create, and a persistent one means
 * edit. Tab tables are filled on first view through per-tab flags, attribute and web-link
 * deletions are saved at once, and OK validates through checkScreen before handleSave writes and
 * saves.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Messages;
import ie.galrirel.PointOfHireUI.dlgnewplant.DlgNewPlant;
import ie.galrirel.Util;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ui.webaddresslink.WebAddressLinkDialog;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.TextDocument;
import ie.galrirel.common.VerticalFiller;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.hire.Fuel;
import ie.torletec.dao.AttributeTreeDAO;
import ie.torletec.dao.EntityAttributesDAO;
import ie.torletec.dao.NonDiscItemDAO;
import ie.torletec.dao.PdescSafetyMessageDAO;
import ie.torletec.dao.PdescWebAddress;
import ie.torletec.dao.WorkshopTriggerDAO;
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
import ie.torletec.hire.equipment.beans.AttributeJListBean;
import ie.torletec.hire.equipment.ui.AttributeJListCellRenderer;
import ie.torletec.hire.equipment.ui.ifrmPlantAttributeTreeEditor;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.trigger.bean.TriggerTableBean;
import ie.torletec.hire.workshop.trigger.ui.AddTriggerModel;
import ie.torletec.hire.workshop.trigger.ui.DlgAddDateTrigger;
import ie.torletec.hire.workshop.trigger.ui.DlgAddMeterTrigger;
import ie.torletec.hire.workshop.trigger.ui.ServiceHistoryModel;
import ie.torletec.util.jcombobox.filterdecorator.ComboBoxFilterDecorator;
import ie.torletec.util.jcombobox.filterdecorator.CustomAttributeComboRenderer;
import ie.torletec.webaddressslink.WebAddressLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

public class ifrmEquipmentTypeEditor extends DCSInternalFrame implements Observer, PropertyChangeListener {

    /**
     * Report source handed to panelReportIcons in init. Each report request rebuilds its table
     * from the fleet model and the current header fields through createItemModel.
     */
    private Reportable reportable = new MyReportable();
    /**
     * Stored as the deposit when the deposit field is empty at save time.
     */
    private static final BigDecimal ZERO = BigDecimal.valueOf(0);
    private static final String PAGENAME = "ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived";
    /**
     * Mode codes kept in mode: search when no type was given, create for an unsaved type, edit for
     * a persistent one. handleChoosePlant switches to edit once a type is found in search mode.
     */
    private static final int MODE_EDIT = 1, MODE_CREATE = 2, MODE_SEARCH = 3;
    /**
     * View types for setViewType. POH_VIEW strips tabs and locks the fields, and handleChoosePlant
     * checks it so that a point-of-hire view stays disabled after a type is loaded.
     */
    public static final int EQUIP_VIEW = 1, POH_VIEW = 2;
    private int _view = EQUIP_VIEW;
    private int mode = 0;
    /**
     * Current equipment type and its extension record, both read back from thisSession. They are
     * replaced together when a type is chosen in search mode, and a null plant_desc makes several
     * handlers return at once.
     */
    private PlantDesc plant_desc = null;
    private PlantDescExt plant_ext = null;
    private WsEquipCategory thisEquipCategory = null;
    private HireDept thisDept = null;
    private HireDeptGroup thisDeptGroup = null;
    private ServiceHistoryModel serviceHistoryModel;
    private AddTriggerModel addTriggerModel;
    private DCSComboBoxModel thisPDescTypeCBM = null, thisPeriodCBM = null;
    private DCSTableModel thisRatesTM = null, thisSinglesTM = null, thisStockStatusTM = null,
            thisPackageTM = null;
    private NonDiscItemDAO non_disc_item = null;
    /**
     * Session object that holds the type, its fuel, web links, triggers, package lines and the
     * models behind the tables. handleSave writes fields into its objects and then calls
     * thisSession.save().
     */
    private ProcessPlantDesc thisSession = null;
    private boolean showEquipmentTypeNo = false;
    private PdescSafetyMessageDAO dao;
    private List<PdescWebAddress> pdescWebAddressList = new ArrayList<PdescWebAddress>();
    /**
     * Lists the leaf attributes that can be added to the type. It is filled only when plant
     * attributes are in use.
     */
    private JComboBox<AttributeJListBean> attributesCombo;
    private BeanOneLineDescription beanNominalDescription;
    private BeanNominalSearch beanNominalSearch;
    private beanPlantDescSearch beanPlantDescCode;
    private beanDescription beanPlantDescription;
    private beanProductTypeSearch beanProductType;
    private beanDescription beanProductTypeDescription;
    private JButton btnAddAttribute;
    private JButton btnOverwriteDescription;
    private JButton btnViewAttributeTree;
    private OmniCombo category;
    private ComboHireDept cboHireDept;
    private ComboHireDeptGroup cboHireDeptGroup;
    private JComboBox cboPDescType;
    private JComboBox cboPeriod;
    private ComboVat cboVat;
    private JCheckBox chkAutoDepreciate;
    private JCheckBox chkDiscountable;
    private JCheckBox chkRedundant;
    private FocusFormattedTextField ftxDepPeriod;
    private FocusFormattedTextField ftxDeposit;
    private JFormattedTextField ftxPdescResidual;
    private FocusFormattedTextField ftxQuantity;
    private FocusFormattedTextField ftxReplacementCost;
    private ButtonGroup grpPackagePricing;
    private JLabel jLabel1;
    private JList<AttributeJListBean> jListAttributes;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane4;
    private JLabel lblAssetRegister;
    private JLabel lblQuantity;
    private JMenuItem mnuDateTrigger;
    private JMenuItem mnuMeterTrigger;
    private PanelReportIcons panelReportIcons;
    private JPanel panelTop;
    private PanelDetailsTable panelTriggers2;
    private JPanel panelWebAddressLink;
    private JPanel pnlAttributes;
    private JPanel pnlCenter;
    private JPanel pnlChargeRates;
    private JPanel pnlDetail;
    private PanelDetailsTable pnlEquipmentParts;
    private JPanel pnlItemList;
    private PanelDetailsTable pnlItems;
    private JPanel pnlPackage;
    private JPanel pnlPackageRental;
    private JPanel pnlPackageSale;
    private JPanel pnlParts;
    private PanelDetailsTable pnlRates;
    private PanelDetailsTable pnlRentals;
    private JPanel pnlSafetyMessage;
    private PanelDetailsTable pnlSales;
    private JPanel pnlSouth;
    private JPanel pnlStock;
    private JPanel pnlTop;
    private JPopupMenu popupTriggerMenu;
    private JRadioButton radioIndividually;
    private JRadioButton radioPackage;
    private JButton ratesButton;
    private JTextArea safetyMessage;
    private JScrollPane scrPaneAttributes;
    private JTable tblPlantStock;
    private JTabbedPane tbpDetail;
    private JToolBar tbrButtons;
    private JTextField txtPlantDescCode;
    private PanelDetailsTable webAddressLinkPanelDetailsTable;

    /*
     * CONSTRUCTORS --------------------------------------------------------
     */
    private ifrmEquipmentTypeEditor(final PlantDesc a_plant_desc) {
        super();
        // The session is created and given the type first, because plant_desc and plant_ext are
        // read back from it. initComponents must run before init, which wires models into the
        // widgets it builds. Details are shown only for a non-null type; with null the frame waits
        // in search mode until beanPlantDescCode reports a choice.
        thisSession = new ProcessPlantDesc();
        thisSession.setPlantDesc(a_plant_desc);

        plant_desc = thisSession.getPlantDesc();
        plant_ext = thisSession.getPlantDescExt();
        serviceHistoryModel = new ServiceHistoryModel();
        addTriggerModel = new AddTriggerModel();
        initComponents();
        init();
        if (plant_desc != null) {
            showDetails();
        }
    }

    /**
     * Factory that replaces the private constructor. Pass null to open in search mode, an unsaved
     * PlantDesc to create one, or a persistent one to edit it.
     */
    public static ifrmEquipmentTypeEditor newIFrame(final PlantDesc a_plant_desc) {
        return new ifrmEquipmentTypeEditor(a_plant_desc);
    }

    /*
     * Methods -----------------------------------------------------------------------------------------
     */
    public String getStringKey() {
        return PAGENAME;
    }

    /*
     * get the title for this page
     */
    public String getMenuName() {
        return "Equipment Type";
    }

    private void init() {
        // Only OK and Cancel are registered. OK runs handleSave, which closes the frame only after
        // it validates and saves. Cancel hides and disposes the frame without writing anything.
        super.setActions(new Action[]{OK_ACTION,
                    CANCEL_ACTION}, false);
        super.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (isEventFiredByAction(e, OK_ACTION)) {
                    handleSave();
                } else if (isEventFiredByAction(e, CANCEL_ACTION)) {
                    setVisible(false);
                    dispose();
                }
            }
        });
        // Each description bean is attached to its search bean so that it follows what that bean
        // selects. beanPlantDescription uses the 'PlantDesc' property, the same name that
        // beanPlantDescCodePropertyChange reacts to.
        beanNominalDescription.attachTo(beanNominalSearch);
        // The designer models of cboPeriod and cboPDescType are replaced here by the period model
        // and the session's type model, and showDetails selects through their shadow values. The
        // VAT combo is loaded and its first entry becomes the default for a new type.
        thisPeriodCBM = HirePeriod.getCBM();
        cboPeriod.setModel(thisPeriodCBM);
        thisPDescTypeCBM = thisSession.getPDescTypeCBM();
        cboPDescType.setModel(thisPDescTypeCBM);
        cboVat.loadModelAllRSaleDesc();
        cboVat.setSelectedIndex(0);
        beanPlantDescription.attachTo(beanPlantDescCode, "PlantDesc");
        beanProductTypeDescription.attachTo(beanProductType);
        pnlRates.setNewVisible(false);
        pnlRates.setDeleteVisible(false);
        cboHireDept.setSelectedIndex(-1);

        //Add the Package tab
        tbpDetail.addTab("Accessories", pnlPackage);
        // The package pricing radios and the Rates button start hidden.
        // cboPDescTypeActionPerformed shows them only while the selected type's shadow code is
        // 'P'.
        radioIndividually.setVisible(false);
        radioPackage.setVisible(false);
        ratesButton.setVisible(false);

        // The mode is worked out here, before the table models are attached. initCreateEdit also
        // calls setEnabled, which switches pnlRates and pnlItems, so initComponents must already
        // have built them.
        initCreateEdit();
        //report icons
        panelReportIcons.setReportSource(reportable);
        panelReportIcons.setEnabled(true);
        // initialise all table models
        initTableModels();
        setupCategoryCombo();
        // New types default to discountable. handleChoosePlant overwrites this with the value of
        // the type it loads.
        chkDiscountable.setSelected(true);
        this.pack();
        /*
         * Package
         * Size the Hire Package cols
         */
        JTable t1 = pnlRentals.getTable();
        // Auto-resize is turned off so the preferred widths set on the first two columns hold,
        // rather than being spread across the table's width.
        t1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        t1.getColumnModel().getColumn(0).setPreferredWidth(50);
        t1.getColumnModel().getColumn(1).setPreferredWidth(195);
        /*
         * Package
         * Size the Sale Package cols
         */
        JTable t2 = pnlSales.getTable();
        t2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        t2.getColumnModel().getColumn(0).setPreferredWidth(45);
        t2.getColumnModel().getColumn(1).setPreferredWidth(195);
        radioPackage.setText("Items priced as a package");
        // With plant attributes enabled the frame is widened to 1128 pixels for the attribute
        // panel, the combo is filled and list reordering is wired. Otherwise the panel is hidden
        // and the preferred width stays at 900.
        if (SystemConfiguration.isPlantAttributesUsed()) {
            setPreferredSize(1128, 600);
            buildAttributesComboBoxModel();
            pnlAttributes.setVisible(true);
            setupDragAndDropOnJListAttributes();
        } else {
            setPreferredSize(900, 600);
            pnlAttributes.setVisible(false);
        }
        if( SystemConfiguration.isPdescGreaterThan4CharactersAllowed() &&
                !SystemConfiguration.isAutoGenerateEquipmentTypeNo()){
            txtPlantDescCode.setColumns(10);
        }
        // The packed size becomes the minimum size, so the header grid cannot be squeezed below
        // the size it was laid out at.
        setMinimumSize(this.getSize());
    }

    private void setupCategoryCombo() {
        // The category combo lists WsEquipCategory objects by their description, sorted with
        // DescriptionComparator. Its empty choice is shown as 'Not Categorised'.
        category.init(WsEquipCategory.class, new String[]{"description"}, new DescriptionComparator(), true);
        category.setNullText("Not Categorised");
    }

    /**
     * Call after construction. Only POH_VIEW changes anything, and the tabs it removes are not put
     * back if EQUIP_VIEW is set later.
     */
    public void setViewType(int vt) {
        _view = vt;
        if (_view == POH_VIEW) {//Point of Hire
            setPOHView();
        }
    }

    private void setPOHView() {
        // The point-of-hire view keeps only the Rates, Items, Additional Info and Triggers tabs.
        // Safety Message, Parts, Package/Accessories, Stock and Details are removed, rates and
        // items become read-only, and the header fields are disabled through setEnabled(false).
        tbpDetail.remove(pnlSafetyMessage);

        tbpDetail.remove(pnlParts);
        tbpDetail.remove(pnlPackage);
        tbpDetail.remove(pnlStock);
        tbpDetail.remove(pnlDetail);
        tbpDetail.remove(pnlParts);

        pnlRates.setEditable(false);

        pnlItems.setEditable(false);
        pnlItems.setDeleteVisible(false);
        setEnabled(false);
    }

    /**
     * Work out mode and what to is from the plant_desc object
     *
     */
    private void initCreateEdit() {
        // txtPlantDescCode and beanPlantDescCode sit in the same grid cell, so each branch makes
        // exactly one of them visible. Search and edit modes show the search bean; create mode
        // shows the text field.
        if (plant_desc == null) {
            mode = MODE_SEARCH;
            txtPlantDescCode.setVisible(false);
            beanPlantDescCode.setVisible(true);
            setEnabled(false);
            return;
        }
        if (plant_desc.isPersistent()) { //EDIT
            mode = MODE_EDIT;
            txtPlantDescCode.setVisible(false);
            beanPlantDescCode.setVisible(true);
            // In edit mode the search bean is visible but disabled, so the code of a saved type
            // cannot be changed from this frame.
            beanPlantDescCode.setEnabled(false);
            setEnabled(true);
        } else {  // CREATE
            mode = MODE_CREATE;
            setEnabled(true);
            txtPlantDescCode.setVisible(true);
            beanPlantDescCode.setVisible(false);
            if (SystemConfiguration.isAutoGenerateEquipmentTypeNo()){
                txtPlantDescCode.setEditable(false);
                txtPlantDescCode.setText("Auto");
                showEquipmentTypeNo = true;
            }

        }
    }

    /**
     * Builds every widget, connects each event to its private handler and places the widgets. In
     * the header, labels sit in columns 0, 3, 5 and 7 with their inputs in the column to the
     * right, and the attribute panel spans six rows at column 2. The tabs are added in the order
     * Rates, Items, Details, Stock, Package, Parts, Safety Message, Additional Info, Triggers.
     */
    private void initComponents() {
        grpPackagePricing = new ButtonGroup();
        popupTriggerMenu = new JPopupMenu();
        mnuMeterTrigger = new JMenuItem();
        mnuDateTrigger = new JMenuItem();
        panelTop = new JPanel();
        JLabel lblCode = new JLabel();
        JLabel lblDescription = new JLabel();
        beanPlantDescription = new beanDescription();
        // The code field is created over a TextDocument built with 10 and starts 14 columns wide.
        // setColumns(4) below narrows it, and init may widen it to 10.
        TextDocument textDocCode = new TextDocument(10);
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
        ftxReplacementCost = new FocusFormattedTextField( Helper.getFormatBigDecimal2());
        HorizontalFiller horizontalFiller1 = new HorizontalFiller();
        cboHireDept = new ComboHireDept();
        cboHireDeptGroup = new ComboHireDeptGroup();
        beanNominalSearch = new BeanNominalSearch();
        beanNominalDescription = new BeanOneLineDescription();
        JLabel lblSubGroup1 = new JLabel();
        category = new OmniCombo<>();
        chkDiscountable = new JCheckBox();
        jLabel1 = new JLabel();
        ftxPdescResidual = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        chkRedundant = new JCheckBox();
        pnlAttributes = new JPanel();
        pnlTop = new JPanel();
        attributesCombo = new JComboBox<>();
        btnAddAttribute = new JButton();
        pnlCenter = new JPanel();
        scrPaneAttributes = new JScrollPane();
        jListAttributes = new JList<>();
        pnlSouth = new JPanel();
        btnViewAttributeTree = new JButton();
        btnOverwriteDescription = new JButton();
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
        pnlSafetyMessage = new JPanel();
        jScrollPane1 = new JScrollPane();
        safetyMessage = new JTextArea();
        panelWebAddressLink = new JPanel();
        webAddressLinkPanelDetailsTable = new PanelDetailsTable();
        panelTriggers2 = new PanelDetailsTable();
        tbrButtons = new JToolBar();
        panelReportIcons = new PanelReportIcons();

        mnuMeterTrigger.setText("Meter Trigger");
        mnuMeterTrigger.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mnuMeterTriggerActionPerformed(evt);
            }
        });

        popupTriggerMenu.add(mnuMeterTrigger);

        mnuDateTrigger.setText("Date Trigger");
        mnuDateTrigger.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                mnuDateTriggerActionPerformed(evt);
            }
        });

        popupTriggerMenu.add(mnuDateTrigger);

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Equipment Type");
        getContentPane().setLayout(new GridBagLayout());

        panelTop.setLayout(new GridBagLayout());

        lblCode.setText("Code");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblCode, gridBagConstraints1);

        lblDescription.setText("Description ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblDescription, gridBagConstraints1);

        beanPlantDescription.setFocusCycleRoot(true);
        beanPlantDescription.setMinimumSize(new Dimension(200, 54));
        beanPlantDescription.setPreferredSize(new Dimension(200, 54));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(beanPlantDescription, gridBagConstraints1);

        txtPlantDescCode.setColumns(4);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(txtPlantDescCode, gridBagConstraints1);

        // These addActionListener calls declare TooManyListenersException. If one is thrown, its
        // stack trace is printed and the frame is still built, only without that listener.
        try {
            beanPlantDescCode.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    beanPlantDescCodeActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                beanPlantDescCodePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        panelTop.add(beanPlantDescCode, gridBagConstraints1);

        lblType.setText("Type");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblType, gridBagConstraints1);

        // init replaces this item list, and the Day/Week/Month list of cboPeriod, with the
        // session's type model and HirePeriod.getCBM(), so these items are shown only until then.
        // The prototype value sizes the combo to the width of that string rather than to its
        // longest item.
        cboPDescType.setModel(new DefaultComboBoxModel<>(new String[]{"Single", "Multiple", "Package"}));
        cboPDescType.setPrototypeDisplayValue("blehblehbleh");
        cboPDescType.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboPDescTypeActionPerformed(evt);
            }
        });

        cboPDescType.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboPDescTypePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboPDescType, gridBagConstraints1);

        lblGroup.setText("Group");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblGroup, gridBagConstraints1);

        lblSubGroup.setText("Sub-Group");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblSubGroup, gridBagConstraints1);

        lblDepMonths.setText("months");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblDepMonths, gridBagConstraints1);

        // Auto-depreciate starts ticked. For an existing type, showDetails copies the stored flag
        // from the extension record over it.
        chkAutoDepreciate.setSelected(true);
        chkAutoDepreciate.setText("Depreciate over");
        chkAutoDepreciate.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(chkAutoDepreciate, gridBagConstraints1);

        lblPeriod.setText("Period");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblPeriod, gridBagConstraints1);

        lblVAT.setText("VAT");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblVAT, gridBagConstraints1);

        cboPeriod.setModel(new DefaultComboBoxModel<>(new String[]{"Day", "Week", "Month"}));
        cboPeriod.setPrototypeDisplayValue("blehblehbleh");
        cboPeriod.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cboPeriodActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboPeriod, gridBagConstraints1);

        lblReplacementCost.setText("Replacement Cost");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblReplacementCost, gridBagConstraints1);

        lblDeposit.setText("Deposit");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 20);
        panelTop.add(lblDeposit, gridBagConstraints1);

        lblNominal.setText("Nominal");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblNominal, gridBagConstraints1);

        cboVat.setPrototypeDisplayValue("blehblehbleh");
        cboVat.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cboVatActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboVat, gridBagConstraints1);

        ftxDeposit.setColumns(8);
        ftxDeposit.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxDeposit, gridBagConstraints1);

        ftxDepPeriod.setColumns(3);
        ftxDepPeriod.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxDepPeriod, gridBagConstraints1);

        ftxReplacementCost.setColumns(8);
        ftxReplacementCost.setHorizontalAlignment(SwingConstants.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxReplacementCost, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 10;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        panelTop.add(horizontalFiller1, gridBagConstraints1);

        cboHireDept.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cboHireDeptActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboHireDept, gridBagConstraints1);

        cboHireDeptGroup.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cboHireDeptGroupActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(cboHireDeptGroup, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(beanNominalSearch, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(beanNominalDescription, gridBagConstraints1);

        lblSubGroup1.setText("Category");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(lblSubGroup1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(category, gridBagConstraints1);

        chkDiscountable.setText("Discountable");
        chkDiscountable.setMargin(new Insets(2, 0, 2, 2));
        chkDiscountable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                chkDiscountableActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 0);
        panelTop.add(chkDiscountable, gridBagConstraints1);

        jLabel1.setText("Residual Percent");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(jLabel1, gridBagConstraints1);

        // The residual field is fixed at 40 by 20 pixels for its minimum, maximum and preferred
        // size, so the grid does not stretch or shrink it.
        ftxPdescResidual.setMaximumSize(new Dimension(40, 20));
        ftxPdescResidual.setMinimumSize(new Dimension(40, 20));
        ftxPdescResidual.setPreferredSize(new Dimension(40, 20));
        ftxPdescResidual.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ftxPdescResidualActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 8;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        panelTop.add(ftxPdescResidual, gridBagConstraints1);

        chkRedundant.setText("Redundant");
        chkRedundant.setMargin(new Insets(2, 0, 2, 2));
        chkRedundant.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                chkRedundantActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 0);
        panelTop.add(chkRedundant, gridBagConstraints1);

        pnlAttributes.setBorder(BorderFactory.createTitledBorder("Attributes"));
        pnlAttributes.setLayout(new BorderLayout());

        pnlTop.setLayout(new GridBagLayout());

        attributesCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                attributesComboItemStateChanged(evt);
            }
        });
        attributesCombo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                attributesComboMouseClicked(evt);
            }
        });
        attributesCombo.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                attributesComboPropertyChange(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlTop.add(attributesCombo, gridBagConstraints1);

        btnAddAttribute.setText("Add");
        btnAddAttribute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddAttributeActionPerformed(evt);
            }
        });
        pnlTop.add(btnAddAttribute, new GridBagConstraints());

        pnlAttributes.add(pnlTop, BorderLayout.NORTH);

        pnlCenter.setLayout(new GridBagLayout());

        // In HORIZONTAL_WRAP orientation a visible row count of -1 lets the list wrap into as many
        // rows as the viewport width needs, so attributes run across and then down.
        jListAttributes.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        jListAttributes.setVisibleRowCount(-1);
        jListAttributes.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jListAttributesMouseClicked(evt);
            }
        });
        jListAttributes.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jListAttributesPropertyChange(evt);
            }
        });
        scrPaneAttributes.setViewportView(jListAttributes);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlCenter.add(scrPaneAttributes, gridBagConstraints1);

        pnlAttributes.add(pnlCenter, BorderLayout.CENTER);

        btnViewAttributeTree.setText("View Attribute Tree");
        btnViewAttributeTree.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnViewAttributeTreeActionPerformed(evt);
            }
        });
        pnlSouth.add(btnViewAttributeTree);

        btnOverwriteDescription.setText("Overwrite Description");
        btnOverwriteDescription.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOverwriteDescriptionActionPerformed(evt);
            }
        });
        pnlSouth.add(btnOverwriteDescription);

        pnlAttributes.add(pnlSouth, BorderLayout.SOUTH);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 6;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The attribute panel fills column 2 across rows 0 to 5 with full weight, so it takes the
        // spare header space. init hides it when plant attributes are not in use.
        panelTop.add(pnlAttributes, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(7, 5, 5, 5);
        getContentPane().add(panelTop, gridBagConstraints1);

        tbpDetail.setMinimumSize(new Dimension(5, 200));
        tbpDetail.setPreferredSize(new Dimension(575, 250));
        tbpDetail.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                tbpDetailStateChanged(evt);
            }
        });
        // Tabs are loaded on first view by both this listener and the change listener. The loaded
        // flags stop a loader from running a second time through these handlers.
        tbpDetail.addComponentListener(new ComponentAdapter() {

            public void componentShown(ComponentEvent evt) {
                tbpDetailComponentShown(evt);
            }
        });

        pnlChargeRates.setLayout(new GridBagLayout());

        try {
            pnlRates.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    pnlRatesActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlChargeRates.add(pnlRates, gridBagConstraints1);

        tbpDetail.addTab("Rates", pnlChargeRates);

        pnlItemList.setLayout(new GridBagLayout());

        try {
            pnlItems.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    pnlItemsActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlItemList.add(pnlItems, gridBagConstraints1);

        tbpDetail.addTab("Items", pnlItemList);

        pnlDetail.setLayout(new GridBagLayout());

        lblAssetRegister.setText("Fuel");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlDetail.add(lblAssetRegister, gridBagConstraints1);

        beanProductType.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlDetail.add(beanProductType, gridBagConstraints1);

        beanProductTypeDescription.setPreferredSize(new Dimension(200, 54));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlDetail.add(beanProductTypeDescription, gridBagConstraints1);

        lblQuantity.setText("Capacity");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
        pnlDetail.add(lblQuantity, gridBagConstraints1);

        ftxQuantity.setColumns(6);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetail.add(ftxQuantity, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlDetail.add(horizontalFiller3, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        pnlDetail.add(verticalFiller1, gridBagConstraints1);

        tbpDetail.addTab("Details", pnlDetail);

        pnlStock.setLayout(new GridBagLayout());

        // This empty model of four rows and ten columns is shown only until initTableModels sets
        // the session's stock model on the table.
        tblPlantStock.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null, null, null}
                },
                new String[]{
                    "Location", "Register", "Total", "Available", "On-Hire", "In Repair", "Collection", "Broken Down", "Unavailable", "Sold"
                }
        ));
        jScrollPane4.setViewportView(tblPlantStock);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlStock.add(jScrollPane4, gridBagConstraints1);

        tbpDetail.addTab("Stock", pnlStock);

        pnlPackage.setLayout(new GridBagLayout());

        pnlPackageRental.setBorder(BorderFactory.createTitledBorder("Rentals"));
        pnlPackageRental.setPreferredSize(new Dimension(200, 200));
        pnlPackageRental.setLayout(new BorderLayout());

        pnlRentals.setPreferredSize(new Dimension(5, 404));
        try {
            pnlRentals.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    pnlRentalsActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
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
        radioPackage.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                radioPackageItemStateChanged(evt);
            }
        });

        radioPackage.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioPackageActionPerformed(evt);
            }
        });

        jPanel1.add(radioPackage);

        // setAction binds RatesAction, which opens the package charge-rate dialog. The button
        // stays disabled until radioPackage is selected.
        ratesButton.setAction(new RatesAction());
        ratesButton.setText("Rates");
        ratesButton.setEnabled(false);

        jPanel1.add(ratesButton);

        pnlPackageRental.add(jPanel1, BorderLayout.NORTH);
        pnlPackageRental.add(jPanel2, BorderLayout.SOUTH);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 3, 3, 0);
        pnlPackage.add(pnlPackageRental, gridBagConstraints1);

        pnlPackageSale.setBorder(BorderFactory.createTitledBorder("Sales"));
        pnlPackageSale.setPreferredSize(new Dimension(200, 200));
        pnlPackageSale.setLayout(new GridBagLayout());

        pnlSales.setPreferredSize(new Dimension(5, 404));
        try {
            pnlSales.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    pnlSalesActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 3, 3, 3);
        pnlPackageSale.add(pnlSales, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 3, 3);
        pnlPackage.add(pnlPackageSale, gridBagConstraints1);

        tbpDetail.addTab("Package", pnlPackage);

        pnlParts.setLayout(new GridBagLayout());

        pnlEquipmentParts.setPreferredSize(new Dimension(5, 404));
        try {
            pnlEquipmentParts.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    pnlEquipmentPartsActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 3, 3, 3);
        pnlParts.add(pnlEquipmentParts, gridBagConstraints1);

        tbpDetail.addTab("Parts", pnlParts);

        pnlSafetyMessage.setLayout(new GridBagLayout());

        safetyMessage.setColumns(20);
        safetyMessage.setRows(5);
        jScrollPane1.setViewportView(safetyMessage);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlSafetyMessage.add(jScrollPane1, gridBagConstraints1);

        tbpDetail.addTab("Safety Message", pnlSafetyMessage);

        panelWebAddressLink.setLayout(new GridBagLayout());

        // Edit and delete are hidden while the panel is built and shown again in initTableModels.
        // That method also makes a double click send 'OPENBROWSER'.
        webAddressLinkPanelDetailsTable.setDeleteVisible(false);
        webAddressLinkPanelDetailsTable.setEditVisible(false);
        try {
            webAddressLinkPanelDetailsTable.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    webAddressLinkPanelDetailsTableActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        panelWebAddressLink.add(webAddressLinkPanelDetailsTable, gridBagConstraints1);

        tbpDetail.addTab("Additional Info", panelWebAddressLink);

        // A zero preferred size keeps the triggers table from enlarging the tabbed pane, whose
        // preferred size is set explicitly above.
        panelTriggers2.setPreferredSize(new Dimension(0, 0));
        panelTriggers2.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelTriggers2MouseClicked(evt);
            }
        });

        try {
            panelTriggers2.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    panelTriggers2ActionPerformed(evt);
                }
            });

        } catch (TooManyListenersException e) {
            e.printStackTrace();
        }
        tbpDetail.addTab("Triggers", panelTriggers2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(tbpDetail, gridBagConstraints1);

        // The toolbar cannot be dragged off and holds the report icons. It sits in grid row 0,
        // above the header in row 1 and the tabs in row 2.
        tbrButtons.setFloatable(false);
        tbrButtons.setFocusable(false);
        panelReportIcons.setBorder(null);
        tbrButtons.add(panelReportIcons);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(tbrButtons, gridBagConstraints1);

        this.pack();
    }

    /**
     * This compares the selected tab with each tab panel and calls that panel's loader only while
     * its loaded flag is false. Nothing is loaded while no type is chosen.
     */
    private void tbpDetailStateChanged(ChangeEvent evt) {
        if (plant_desc == null) {
            return;
        }
        if (tbpDetail.getSelectedComponent() == pnlChargeRates) {
            if (ratesLoaded == false) {
                loadRatesTable();
            }
        } else if (tbpDetail.getSelectedComponent() == pnlItemList) {
            if (itemsLoaded == false) {
                loadItemsTable();
            }
        } else if (tbpDetail.getSelectedComponent() == pnlParts) {
            if (partsLoaded == false) {
                loadPartsTable();
            }
        } else if (tbpDetail.getSelectedComponent() == pnlPackage) {
            if (packageLoaded == false) {
                loadPackageTable();
            }
        } else if (tbpDetail.getSelectedComponent() == pnlStock) {
            if (stockLoaded == false) {
                loadStockTable();
            }
        } else if (tbpDetail.getSelectedComponent() == panelTriggers2) {
            if (triggersLoaded == false) {
                loadTriggerTable();
            }
        }
    }

    /**
     * Both states of the radio are passed to the session, so the pricing mode it saves follows the
     * last selection. The Rates button can be used only under package pricing.
     */
    private void radioPackageItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            ratesButton.setEnabled(true);
            thisSession.setItemsPricedAsPackage(true);
        } else {
            ratesButton.setEnabled(false);
            thisSession.setItemsPricedAsPackage(false);
        }
    }

    /**
     * Commands are compared without regard to case, and each is tested on its own. Because the
     * three words differ, at most one handler runs for any command.
     */
    private void pnlEquipmentPartsActionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
            this.handleNewPart();
        }
        if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
            this.handleEditPart();
        }
        if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
            this.handleDeletePart();
        }
    }

    private void cboHireDeptGroupActionPerformed(ActionEvent evt) {
    }

    /**
     * A change of department reloads the sub-group combo for that department. checkScreen later
     * requires both combos to have a selection.
     */
    private void cboHireDeptActionPerformed(ActionEvent evt) {
        updateHireDeptGroupModel();
    }

    /**
     * New is refused with a warning while the type is unsaved, because DlgNewPlant is given the
     * session's type. A DELETE command is ignored here.
     */
    private void pnlItemsActionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("NEW")) {
            if (((plant_desc.isPersistent()) == false)) {
                Helper.msgBoxI(this, "Cannot create items until Equipment type is saved", "Warning");
                return;
            }
            handleNewItem();
        } else if (evt.getActionCommand().equals("EDIT")) {
            handleViewItem();
        } else if (evt.getActionCommand().equals("DELETE")) {
            return;
        }
    }

    private void radioPackageActionPerformed(ActionEvent evt) {
    }

    /*
     * Package Pricing option changed
     */
    private void radioIndividuallyActionPerformed(ActionEvent evt) {
        // The individual radio has an action listener rather than an item listener, so this call
        // keeps the session's flag in step when it is clicked. Since both radios are in one
        // ButtonGroup, the flag becomes false.
        thisSession.setItemsPricedAsPackage(radioPackage.isSelected());
    }

    private void pnlSalesActionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
            this.handleNewSaleLine();
        }
        if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
            this.handleEditSaleLine();
        }
        if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
            this.handleDeleteSaleLine();
        }
    }

    /**
     * init hides New and Delete on the rates panel, so this handler acts only on EDIT.
     */
    private void pnlRatesActionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("EDIT")) {
            handleEditRentalRate();
        }
    }

    private void pnlRentalsActionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
            this.handleNewRentalLine();
        }
        if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
            this.handleEditRentalLine();
        }
        if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
            this.handleDeleteRentalLine();
        }
    }

    private void cboVatActionPerformed(ActionEvent evt) {
    }

    private void cboPeriodActionPerformed(ActionEvent evt) {
    }

    private void cboPDescTypePropertyChange(PropertyChangeEvent evt) {
    }

    /**
     * The selected shadow code sets the title and pricing controls of pnlPackage. For 'P' the tab
     * is titled 'Package' and both radios and the Rates button are shown. Any other code titles it
     * 'Accessories' and hides them. Each call re-adds the tab, which moves it to the last
     * position.
     */
    private void cboPDescTypeActionPerformed(ActionEvent evt) {
        tbpDetail.indexOfComponent(pnlPackage);

        String typeNo = (String) (thisPDescTypeCBM.getSelectedShadow());
        if (typeNo.equalsIgnoreCase("P")) {
            tbpDetail.addTab("Package", pnlPackage);
            radioIndividually.setVisible(true);
            radioPackage.setVisible(true);
            ratesButton.setVisible(true);
        } else {
            tbpDetail.addTab("Accessories", pnlPackage);
            radioIndividually.setVisible(false);
            radioPackage.setVisible(false);
            ratesButton.setVisible(false);
        }
    }

    /*
     * Load the equipment type when a plantdesc is selected
     */
    private void beanPlantDescCodePropertyChange(PropertyChangeEvent evt) {
        // Only the 'PlantDesc' property loads a type. Other property changes reported by the
        // search bean are ignored.
        if (evt.getPropertyName().equals("PlantDesc")) {
            handleChoosePlant();
        }
    }

    private void cmdOpenSearchPageActionPerformed(ActionEvent evt) {
    }

    private void beanProductTypePropertyChange(PropertyChangeEvent evt) {
        //NOP
    }

    private void chkDiscountableActionPerformed(ActionEvent evt) {
    }

    private void ftxPdescResidualActionPerformed(ActionEvent evt) {
    }

    /**
     * Commands come from the table's buttons, from the default double click ('OPENBROWSER') and
     * from drops. A drop's command is 'DROP ' followed by the dropped text.
     */
    private void webAddressLinkPanelDetailsTableActionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals("NEW")) {
            handleNewWebAddressLink();
        }
        if (evt.getActionCommand().equals("EDIT")) {
            handleEditWebAddressLink();
        }
        if (evt.getActionCommand().equals("DELETE")) {
            handleDeleteWebAddressLink();
        }
        if (evt.getActionCommand().equals("OPENBROWSER")) {
            handleOpenWebAddressLink();
        }
        if (evt.getActionCommand().startsWith("DROP ")) {
            handleDnDWebAddressLink(evt.getActionCommand());
        }
    }

    private void panelTriggers2MouseClicked(java.awt.event.MouseEvent evt) {
    }

    /**
     * NEW only opens the popup with meter and date choices. The trigger is created by whichever
     * menu item is then chosen.
     */
    private void panelTriggers2ActionPerformed(ActionEvent evt) {

        if (evt.getActionCommand().equals("NEW")) {
            handleNewTrigger();
        }
        if (evt.getActionCommand().equals("EDIT")) {
            handleEditTrigger();
        }
        if (evt.getActionCommand().equals("DELETE")) {
            handleDeleteTrigger();
        }
    }

    private void mnuMeterTriggerActionPerformed(ActionEvent evt)
    {
        handleNewMeterTrigger();
    }

    private void mnuDateTriggerActionPerformed(ActionEvent evt)
    {
        handleNewDateTrigger();
    }

    /**
     * Uses the same lazy loading as tbpDetailStateChanged, but picks the tab by comparing the
     * event source with each tab panel.
     */
    private void tbpDetailComponentShown(ComponentEvent evt)
    {
        if (evt.getSource() == pnlChargeRates) {
            if (ratesLoaded == false) {
                loadRatesTable();
            }
        } else if (evt.getSource() == pnlItemList) {
            if (itemsLoaded == false) {
                loadItemsTable();
            }
        } else if (evt.getSource() == pnlParts) {
            if (partsLoaded == false) {
                loadPartsTable();
            }
        } else if (evt.getSource() == pnlPackage) {
            if (packageLoaded == false) {
                loadPackageTable();
            }
        } else if (evt.getSource() == pnlStock) {
            if (stockLoaded == false) {
                loadStockTable();
            }
        } else if (evt.getSource() == panelTriggers2) {
            if (triggersLoaded == false) {
                loadTriggerTable();
            }
        }
    }

    private void chkRedundantActionPerformed(ActionEvent evt) {
    }

    private void beanPlantDescCodeActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens the tree editor on the current type. When the editor reports 'WindowClosed', the
     * attribute list is reloaded and the type's search words are rebuilt, so changes made in the
     * tree appear here. Nothing happens while no type is loaded.
     */
    private void btnViewAttributeTreeActionPerformed(ActionEvent evt) {
        if (plant_desc == null) {
            return;
        }
        final ifrmPlantAttributeTreeEditor ifrm = ifrmPlantAttributeTreeEditor.newIFrame();
        ifrm.setPdesc(plant_desc);
        ifrm.showMe();
        ifrm.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("WindowClosed")) {
                    loadAttributesList();
                    plant_desc.createSearchWords();
                }
            }
        });
    }

    private void attributesComboItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            AttributeJListBean item = (AttributeJListBean) evt.getItem();

        }

        System.out.println("evt = " + evt.getStateChange());
    }

    private void attributesComboPropertyChange(PropertyChangeEvent evt) {

        System.out.println("evt = " + evt.getPropertyName());
    }

    private void attributesComboMouseClicked(MouseEvent evt) {

        System.out.println("evt = " + evt.paramString());

    }

    /**
     * Entries with id 0 are not added; the combo's blank entry is built with the no-arg bean
     * constructor. After handleAddAttribute, whether it saved the link or skipped a duplicate, the
     * combo returns to index 0 and the list and search words are reloaded from the database.
     */
    private void btnAddAttributeActionPerformed(ActionEvent evt)
    {
        if (plant_desc == null) {
            return;
        }
        AttributeJListBean item = (AttributeJListBean) attributesCombo.getSelectedItem();
        if (item.getId() != 0) {
            handleAddAttribute(item);
            attributesCombo.setSelectedIndex(0);
            loadAttributesList();
            plant_desc.createSearchWords();
        }
    }

    /**
     * A double click asks for confirmation and then deletes the stored link for the selected
     * attribute. A failed delete is rethrown unchecked, so the list is not reloaded in that case.
     */
    private void jListAttributesMouseClicked(MouseEvent evt)
    {
        if (evt.getClickCount() > 1) {
            if (Helper.msgBoxOKCancel(this, "Delete this attribute ? ", "Delete Attribute")) {
                AttributeJListBean bean = jListAttributes.getSelectedValue();
                try {
                    deleteEntityAttributesDAO(bean.getId());
                    loadAttributesList();
                    plant_desc.createSearchWords();
                } catch (JDataUserException ex) {
                    throw new RuntimeException("Failed to delete entityAttribute", ex);
                }

            }
        }
    }

    private void jListAttributesPropertyChange(PropertyChangeEvent evt)
    {
    }


    /**
     * Only rewrites the description field. The new text reaches the type when OK runs handleSave,
     * which splits it into lines through splitDesc.
     */
    private void btnOverwriteDescriptionActionPerformed(ActionEvent evt)
    {
        handleOverwritePdescDescription();
    }

    /**
     * Finds the link by this type's id and the attribute id, marks it deleted and saves it at
     * once, apart from the session's save.
     */
    private void deleteEntityAttributesDAO(int attributeLinkId) throws JDataUserException {
        EntityAttributesDAO dao = EntityAttributesDAO.findByPdescIdAndAttributeLinkId(plant_desc.getId(), attributeLinkId);
        dao.setDeleted();
        dao.save();
    }

    /**
     * Used after a drag reorder. Every stored link of this type is deleted, and
     * createAttributesFromJListEntries then inserts one link per list entry, so the stored set
     * matches the list.
     */
    private void deleteAllAttributeJListEntries() throws JDataUserException {
        java.util.List<AttributeTreeDAO> attributes = AttributeTreeDAO.findByPdescId(plant_desc.getId());
        for (AttributeTreeDAO attribute : attributes) {
            deleteEntityAttributesDAO(attribute.getId());
        }
    }

    /**
     * Saves a new link for each list entry, from index 0 upwards. propertyChange calls it only
     * after all existing links of the type have been deleted.
     */
    private void createAttributesFromJListEntries() throws JDataUserException {
        ListModel<AttributeJListBean> attributeJListBeanModel = jListAttributes.getModel();
        for (int i = 0; i < attributeJListBeanModel.getSize(); i++) {
            EntityAttributesDAO dao = new EntityAttributesDAO(plant_desc.getId(), attributeJListBeanModel.getElementAt(i).getId());
            dao.save();
            System.out.println("AttributeJListBean " + attributeJListBeanModel.getElementAt(i).getDescription());
        }
    }

    /**
     * Joins each entry's short description with single spaces, in list order. For entries 'Mini'
     * and 'Digger' the result is 'Mini Digger', and an empty list gives an empty string.
     */
    private String buildPdescDescriptionFromAttributes() {
        ListModel<AttributeJListBean> attributeJListBeanModel = jListAttributes.getModel();
        StringBuilder description = new StringBuilder("");
        for (int i = 0; i < attributeJListBeanModel.getSize(); i++) {
            description.append(attributeJListBeanModel.getElementAt(i).getShortDescription()).append(" ");
        }
        return description.toString().trim();
    }

    private void handleOverwritePdescDescription() {
        beanPlantDescription.setDescription(buildPdescDescriptionFromAttributes());
    }

    /*
     * IMPLEMENTS the Observer interface
     */
    @Override
    public void update(final Observable observable, final Object obj) {
    }

    /**
     * The report object is created on the first request and reused after that. Each getReport call
     * gives it a newly built model, so the report shows the header fields as they are when it
     * runs.
     */
    private class MyReportable extends AbstractReportable {

        @Override
        public DCSReportJfree8 getReport() {
            if (rptPlantDesc == null) {
                rptPlantDesc = new RptPlantDesc();
            }
            rptPlantDesc.setTableModel(createItemModel());
            return rptPlantDesc;
        }
    }

    /*
     * Enable/disable recs in the fields on Plant_Desc
     */
    @Override
    public void setEnabled(final boolean b) {
        // Overrides the frame's setEnabled to switch only the fields listed here, without calling
        // the superclass. Once a type exists, the type combo ignores b: it is enabled only while
        // that type is unsaved, so a saved type's kind cannot change. The Redundant and
        // Discountable boxes, the residual field and the safety message are not switched here.
        if (plant_desc != null) {
            cboPDescType.setEnabled(!plant_desc.isPersistent());
        } else {
            cboPDescType.setEnabled(b);
        }
        cboPeriod.setEnabled(b);
        cboVat.setEnabled(b);
        ftxDeposit.setEnabled(b);
        cboHireDept.setEnabled(b);
        cboHireDeptGroup.setEnabled(b);
        beanNominalSearch.setEnabled(b);
        ftxReplacementCost.setEnabled(b);
        chkAutoDepreciate.setEnabled(b);
        ftxDepPeriod.setEnabled(b);
        pnlRates.setEditable(b);
        pnlItems.setEditable(b);
        beanProductType.setEnabled(b);
        beanPlantDescription.setEditable(b);
        ftxQuantity.setEnabled(b);
        category.setEnabled(b);
    }

    /**
     * Right-click menu for the items table. The 'Set Costed' item is offered only when shadow
     * column 1 of the selected row holds an UnmatchedPlant. With no row selected, no menu is
     * shown.
     */
    private void handleShowItemPopup(MouseEvent e) {
        final int selectedRow = pnlItems.getSelectedRow();
        if (selectedRow == -1) {
            return;
        }
        final Object unmatched  = ((DCSTableModel) pnlItems.getTable().getModel()).getShadowValueAt(selectedRow, 1);
        if (unmatched  != null && unmatched instanceof UnmatchedPlant) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem setCosted = new JMenuItem("Set Costed");
            setCosted.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleSetItemCosted((UnmatchedPlant) unmatched);
                }
            });
            menu.add(setCosted);
            menu.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    private void handleSetItemCosted(UnmatchedPlant unmatched) {
    }

    /*
     * Shows a dlg to edit the highlighted item
     * Refresh the fleet table if we edited an item
     */
    private void handleViewItem() {
        // Rows keep their source object in one of three shadow columns. A SingleItem in column 2
        // opens DlgViewSingle, and the fleet is refreshed only on OK. Otherwise a PlantCost in
        // column 0, or failing that the UnmatchedPlant in column 1, opens DlgNewPlant at 350 by
        // 550, and the fleet is refreshed whatever the user did.
        int row = pnlItems.getSelectedRow();
        if (row < 0 || row >= pnlItems.getTable().getRowCount()) {
            return;
        }
        SingleItem item = (SingleItem)((DCSTableModel)pnlItems.getModel()).getShadowValueAt(row, 2);
        if( item != null){
            DlgViewSingle viewSingle = new DlgViewSingle(item);
            viewSingle.showMe(false);
            if (viewSingle.getReturnStatus() == DlgViewSingle.RET_OK) {
                refetchFleetTM();
            }
        }else{
            PlantCost pc = (PlantCost) ((DCSTableModel) pnlItems.getModel()).getShadowValueAt(row, 0);
            UnmatchedPlant ump = (UnmatchedPlant)((DCSTableModel) pnlItems.getModel()).getShadowValueAt(row, 1);
            DlgNewPlant dlgPlant = null;
            if( pc != null)
                dlgPlant = new DlgNewPlant(this.thisSession.getPlantDesc(), pc);
            else
                dlgPlant = new DlgNewPlant(this.thisSession.getPlantDesc(), ump);
            dlgPlant.showMe(350, 550);
            refetchFleetTM();
        }
    }

    /*
     * Shows a blank DlgNewPlant dialog for the user to enter the details
     */
    private void handleNewItem() {
        DlgNewPlant dlgPlant = new DlgNewPlant(thisSession.getPlantDesc());
        dlgPlant.showMe(false);
        refetchFleetTM();
    }

    /**
     * Rebuilds the session's fleet model, fills it and sets it on the panel, so the items table
     * gets the new model instead of the one it had.
     */
    private void refetchFleetTM() {
        thisSession.initFleetTM();
        thisSession.fillFleetTM();
        pnlItems.setModel(thisSession.getFleetTM());
    }

    /*
     * Shows the dlgRentalLine in a new/edit mode
     */
    private void handleNewRentalLine() {
        // The rate type follows the contract-style setting: ChargeRate for the new style, Hrates
        // otherwise. Mode 0 or 1 tells ProcessPackageRentalLine whether items are priced
        // individually or as a package.
        HAccess haccess = new HAccess();
        RentalRate rate = null;
        if (SystemConfiguration.usingNewContractStyle() == true) {
            ChargeRate newChargeRate = new ChargeRate();
            rate = newChargeRate;
        } else {
            Hrates newHrates = new Hrates();
            rate = newHrates;
        }
        // 0 = items priced individually, 1 = priced as a package
        int myMode = 0;
        if (radioIndividually.isSelected()) {
            myMode = 0;
        } else {
            myMode = 1;
        }
        ProcessPackageRentalLine newProcess = new ProcessPackageRentalLine(rate, haccess, myMode);
        DlgPackageRentalLine dlg = new DlgPackageRentalLine(newProcess);
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgPackageRentalLine.RET_OK) {
            // Duplicate check. The process objects stored in shadow column 0 are collected and
            // tested with contains, which depends on the equals of ProcessPackageRentalLine. A
            // match shows an error, and nothing is added.
            Collection proper = new ArrayList();
            Vector<Vector> data = thisSession.getPackageRentalTM().getShadowTable().getDataVector();
            for (Vector row : data) {
                proper.add(row.get(0));
            }
            if (proper.contains(newProcess)) {
                Messages.error("That item is already in the Package!");
            } else {
                thisSession.addPackageRental(newProcess);
            }
        }
    }

    /**
     * Works on the selected row index. The dialog edits the session's line object for that row,
     * and updatePackageRental is called for that row only on OK.
     */
    private void handleEditRentalLine() {
        int selectedLine = pnlRentals.getSelectedRow();
        DlgPackageRentalLine dlg = new DlgPackageRentalLine(thisSession.getPackageRental(selectedLine));
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgPackageRentalLine.RET_OK) {
            thisSession.updatePackageRental(selectedLine);
        }
    }

    private void handleDeleteRentalLine() {
        int selectedLine = pnlRentals.getSelectedRow();
        if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Rental?", "Confirm Delete") == false) {
            return;
        }
        thisSession.removePackageRental(selectedLine);
    }

    /*
     * Shows the dlgSaleLine in a new/edit mode
     */
    private void handleNewSaleLine() {
        SAccess saccess = new SAccess();
        DlgPackageSaleLine dlg = new DlgPackageSaleLine(saccess);
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgPackageSaleLine.RET_OK) {
            // The same duplicate check as for rentals, comparing the new SAccess with column 0 of
            // the sale model through equals.
            Collection proper = new ArrayList();
            Vector<Vector> data = thisSession.getPackageSaleTM().getShadowTable().getDataVector();
            for (Vector row : data) {
                proper.add(row.get(0));
            }
            if (proper.contains(saccess)) {
                Messages.error("That item is already in the Package!");
            } else {
                thisSession.addPackageSale(saccess);
            }
        }
    }

    private void handleEditSaleLine() {
        int selectedLine = pnlSales.getSelectedRow();
        DlgPackageSaleLine dlg = new DlgPackageSaleLine(thisSession.getPackageSale(selectedLine));
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgPackageSaleLine.RET_OK) {
            thisSession.updatePackageSale(selectedLine);
        }
    }

    /**
     * Confirmation is asked before the selection is checked. With no row selected the user then
     * gets an error, and nothing is removed.
     */
    private void handleDeleteSaleLine() {
        int selectedLine = pnlSales.getSelectedRow();
        if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Sale?", "Confirm Delete") == false) {
            return;
        }
        if (selectedLine == -1) {
            Messages.error("Please select something to delete!");
            return;
        }
        thisSession.removePackageSale(selectedLine);
    }

    /*
     * Shows the DlgPdescPart for a new part
     */
    private void handleNewPart() {
        // A part needs a type: with none loaded an ApplicationException is thrown. The part is
        // keyed by the type's code and is added to the session only on OK.
        if (this.plant_desc == null) {
            throw new ApplicationException("Please enter an item code first!");
        }
        PdescParts newPart = new PdescParts();
        // set the pk of equipment type
        newPart.setPdesc(this.plant_desc.getCod());
        DlgPdescPart dlg = new DlgPdescPart(newPart);
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgPdescPart.RET_OK) {
            thisSession.addPartLine(newPart);
        }
    }

    private void handleEditPart() {
        // Edits the session's part object for the selected row. updatePartLine is called for that
        // row only when the dialog returns OK.
        int selectedLine = pnlEquipmentParts.getSelectedRow();
        DlgPdescPart dlg = new DlgPdescPart(thisSession.getPartLine(selectedLine));
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgPdescPart.RET_OK) {
            thisSession.updatePartLine(selectedLine);
        }
    }

    private void handleDeletePart() {
        // The selected row index is read before the confirmation, and the session removes that
        // line only if the user confirms.
        int selectedLine = pnlEquipmentParts.getSelectedRow();
        if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Part?", "Confrim Delete") == false) {
            return;
        }
        thisSession.removePartLine(selectedLine);
    }

    /**
     * *************************************************************************
     * Display methods ****************************************************
     * ************************************************************************
     */
    private void showDetails() {
        // Copies the session's type into the widgets in this order: the type combo by shadow code,
        // then category, VAT and period, then department and sub-group from the extension, then
        // money and depreciation fields, then fuel and pricing radio. Web links, triggers and
        // attributes are loaded here too, not on first tab view.
        thisPDescTypeCBM.setSelectedViaShadow(this.plant_desc.getTyp());
        if (plant_desc.isPersistent()) {
            cboPDescType.setEnabled(false);
        }
        category.setSelectedItem(this.thisSession.getPlantDesc().getEquipCategory());
        cboVat.setVat(plant_desc.getVcode());

        HirePeriod hp = HirePeriod.findcodeinComboModel(plant_desc.getHireperiod(), thisPeriodCBM);
        thisPeriodCBM.setSelectedViaShadow(hp);

        // A group number of 0 means none is stored, and the combos are left alone. Otherwise the
        // sub-group and its department are looked up, and the department is given to the sub-group
        // combo before the sub-group is selected. A missing record is ignored and leaves the
        // combos as they were.
        if (plant_ext.getDeptGroup() != 0) {
            try {
                thisDeptGroup = HireDeptGroup.findbyPK(new Integer(plant_ext.getDeptGroup()));
                thisDept = HireDept.findbyPK(new Integer(thisDeptGroup.getHireDept()));
                cboHireDept.setHireDept(thisDept);
                cboHireDeptGroup.setHireDept(thisDept);
                cboHireDeptGroup.setHireDeptGroup(thisDeptGroup);
            } catch (JDataNotFoundException e) {
            }
        }

        beanNominalSearch.setNominal(plant_desc.getNominal());
        ftxDeposit.setValue(plant_desc.getDeposit());
        ftxReplacementCost.setValue(plant_desc.getSellingPrice());
        ftxDepPeriod.setValue(new Integer(plant_desc.getDepMonths()));
        ftxPdescResidual.setValue(plant_desc.getResidualPercent());
        chkAutoDepreciate.setSelected(plant_ext.isAutoDepreciate());
        chkRedundant.setSelected(plant_ext.isRedundant());
        Fuel fuel = thisSession.getFuel();
        // Without a fuel type both fuel fields are cleared. When the fuel type has no matching
        // product type, it is cleared on the session's fuel and the bean keeps its previous value;
        // handleSave later sets the fuel type from the bean again.
        if (fuel.isnullFuelType()) {
            beanProductType.setProductType(null);
            ftxQuantity.setValueNF(null);
        } else {
            try {
                String p = thisSession.getFuel().getFuelType();
                ProductType pt = ProductType.findbyPlu(p);
                beanProductType.setProductType(pt);
                ftxQuantity.setValueNF(new Integer(fuel.getCapacity()));
            } catch (JDataNotFoundException e) {
                thisSession.getFuel().setFuelType(null);
            }
        }

        // doClick fires the radio's listeners just as a user click would. This sets the session's
        // package flag and the Rates button from the stored pricing mode.
        if(thisSession.isPackagePrice() == true){
            radioPackage.doClick();
        }else{
            radioIndividually.doClick();
        }

        pnlRates.sort();
        safetyMessage.setText(plant_desc.getSafetyMessage());
        displayWebAddressLinks();
        loadTriggerTable();
        loadAttributesList();
    }

    /*
     * Sets the table models for this screen
     */
    private void initTableModels() {
        // Binds each table to the session's model once. The loaders only fill these models, apart
        // from refetchFleetTM, which replaces the fleet model.
        pnlItems.setModel(thisSession.getFleetTM());
        tblPlantStock.setModel(thisSession.getStockTM());
        pnlRates.setModel(thisSession.getRatesTM());
        pnlRentals.setModel(thisSession.getPackageRentalTM());
        pnlSales.setModel(thisSession.getPackageSaleTM());
        pnlEquipmentParts.setModel(thisSession.getPartsTM());
        webAddressLinkPanelDetailsTable.setDeleteVisible(true);
        webAddressLinkPanelDetailsTable.setEditVisible(true);
        webAddressLinkPanelDetailsTable.setDefaultDoubleClickEvent("OPENBROWSER");
    }
    /**
     * Loaded flags for the lazy tabs. Once set, each stays true, so the tab handlers fill a table
     * at most once. loadTriggerTable is also called directly from showDetails and after every
     * trigger change.
     */
    private boolean triggersLoaded = false;

    private void loadTriggerTable() {
        triggersLoaded = true;
        serviceHistoryModel.initializeTriggersPanel(panelTriggers2, thisSession.getTriggerBeanTableModel());
    }
    private boolean itemsLoaded = false;

    /**
     * The right-click listener is attached each time this runs. itemsLoaded keeps the tab handlers
     * from calling it, and so attaching the listener, a second time.
     */
    private void loadItemsTable() {
        thisSession.fillFleetTM();
        this.pnlItems.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    handleShowItemPopup(e);
                }
            }
        });
        itemsLoaded = true;
    }
    private boolean stockLoaded = false;

    private void loadStockTable() {
        thisSession.fillStockTM();
        stockLoaded = true;
    }
    private boolean ratesLoaded = false;

    private void loadRatesTable() {
        thisSession.fillRatesTM();
        ratesLoaded = true;
    }
    private boolean packageLoaded = false;

    private void loadPackageTable() {
        // Rentals and sales share the Package tab, so both are filled together and one flag covers
        // them.
        thisSession.fillPackageRentalTM();
        thisSession.fillPackageSaleTM();
        packageLoaded = true;
    }
    private boolean partsLoaded = false;
    private RptPlantDesc rptPlantDesc;

    private void loadPartsTable() {
        thisSession.fillPartsTM();
        partsLoaded = true;
    }

    /*
     * Split the Description JTextArea into 3 lines
     */
    private String[] splitDesc() {
        // Splits the description into at most three lines for desc1 to desc3. StringTokenizer
        // merges consecutive newlines, so the lines Mixer, empty line, 110V give Mixer, 110V and
        // null. A fourth line and any later ones are dropped, and unused slots stay null.
        String[] split = new String[3];
        StringTokenizer sb = new StringTokenizer(beanPlantDescription.getDescription(), "\n");
        for (int i = 0; i < 3; i++) {
            if (sb.hasMoreTokens()) {
                split[i] = sb.nextToken();
            }
        }
        return split;
    }

    /*
     * check the contents and values of all the fields
     */
    private void checkScreen() throws JDataUserException {
        // The code checks apply only to unsaved types. A five-character code such as 'AB12C' is
        // rejected unless longer codes are allowed. If findbyPK finds a record, the code is taken;
        // JDataNotFoundException means it is free, and is swallowed.
        if ((plant_desc.isPersistent()) == false) {
            String desc = txtPlantDescCode.getText();
            if (desc.length() == 0) {
                throw new JDataUserException("Equipment Type cannot have a blank Code");
            }
            if (desc.length() > 4 && !SystemConfiguration.isPdescGreaterThan4CharactersAllowed())  {
                throw new JDataUserException("Equipment Type Code cannot be greater than 4 characters");
            }
            //check its a new unique num
            try {
                PlantDesc.findbyPK(desc);
                throw new JDataUserException("Equipment Type Code [" + desc + "] is already used");
            } catch (JDataNotFoundException e) {
            }
        }
        // Next come the combos and lookups that handleSave reads without null checks. Type,
        // period, department, sub-group, VAT and nominal must all be set, and the first one
        // missing is reported.
        if (cboPDescType.getSelectedIndex() == -1) {
            throw new JDataUserException("You must select a Type");
        }
        if (cboPeriod.getSelectedIndex() == -1) {
            throw new JDataUserException("You must select a Period");
        }
        if (cboHireDept.getSelectedIndex() == -1) {
            throw new JDataUserException("You must select a Group");
        }
        if (cboHireDeptGroup.getSelectedIndex() == -1) {
            throw new JDataUserException("You must select a Sub-Group");
        }
        if (cboVat.getVat() == null) {
            throw new JDataUserException("You must select a VAT code");
        }
        if (beanNominalSearch.getNominal() == null) {
            throw new JDataUserException("You must select a Nominal Account");
        }

    }

    private void handleEditRentalRate() {
        // The dialog edits the session's rate for the selected row and is titled with that row's
        // price list. updateRate is called for that row only on OK.
        int selectedRow = pnlRates.getSelectedRow();
        RentalRate myRate = thisSession.getRentalRate(selectedRow);
        DlgChargeRate dlg = new DlgChargeRate(myRate);
        dlg.setTitle("Charge Rates for " + thisSession.getRentalRatePriceList(selectedRow));
        dlg.showMe(false);
        if (dlg.getReturnStatus() == DlgChargeRate.RET_OK) {
            thisSession.updateRate(selectedRow);
        }
    }

    private void handleSave() {
        // In search mode with no type loaded, OK just closes the frame. Otherwise checkScreen must
        // pass first; if it fails, a 'Cannot Save' message is shown, the frame stays open and
        // nothing is written.
        if (plant_desc == null) {
            this.dispose();
        } else {
            try {
                checkScreen();
            } catch (JDataUserException e) {
                Helper.errorMessage(this, e, "Cannot Save");
                return;
            }
            if ((plant_desc.isPersistent()) == false) {
                // The sequence is read again and again until it gives a code with no existing
                // type. That code replaces 'Auto' in the field, so the upper-casing below and the
                // final message both use it.
                if( SystemConfiguration.isAutoGenerateEquipmentTypeNo()){
                    txtPlantDescCode.setEditable(false);
                    boolean generatedUniqueCod = false;
                    while (!generatedUniqueCod) {
                        String newProductCod = Sequences.getNext("PDESC_COD") + "";
                        if (!PlantDesc.exists(newProductCod)) {
                            generatedUniqueCod = true;
                            txtPlantDescCode.setText("" + newProductCod);
                        }
                    }
                }
                // The code is stored in upper case, so 'ab12' is saved as 'AB12'. A new type's
                // asset register is set to 'H'; an existing type keeps its own.
                plant_desc.setCod(txtPlantDescCode.getText().toUpperCase());
                //assetRegister default is H
                plant_desc.setAssetReg("H");
            }

            String[] descs = this.splitDesc();
            plant_desc.setDesc1(descs[0]);
            plant_desc.setDesc2(descs[1]);
            plant_desc.setDesc3(descs[2]);
            // Type and period keep only the first character of the selected item's text. With
            // items named like the designer lists, 'Multiple' would store 'M' and 'Week' would
            // store 'W'.
            String tp = cboPDescType.getSelectedItem().toString();
            plant_desc.setTyp(tp.substring(0, 1));

            tp = cboPeriod.getSelectedItem().toString();
            plant_desc.setHireperiod(tp.substring(0, 1));
            plant_desc.setVcode(cboVat.getVat().getCod());
            // An empty deposit is stored as ZERO. Replacement cost and residual percent are stored
            // as read, null included.
            BigDecimal dep = (BigDecimal) ftxDeposit.getValue();
            if (dep == null) {
                dep = ZERO;
            }
            plant_desc.setDeposit(dep);
            // The sub-group's key is stored as the extension's dept group. showDetails reads it
            // back and treats 0 as no group.
            int group = cboHireDeptGroup.getHireDeptGroup().getNsuk();
            plant_ext.setDeptGroup(group);
            WsEquipCategory thisCategory = (WsEquipCategory) category.getSelectedItem();
            plant_desc.setEquipCategory(thisCategory);

            plant_desc.setNominal(beanNominalSearch.getNominal().getCod());
            BigDecimal rcost = (BigDecimal) ftxReplacementCost.getValue();
            plant_desc.setSellingPrice(rcost);
            BigDecimal residualPercent = (BigDecimal) ftxPdescResidual.getValue();
            plant_desc.setResidualPercent(residualPercent);
            plant_ext.setAutoDepreciate(chkAutoDepreciate.isSelected());
            Short s_depmonths = null;
            // The number format gives depreciation months as an Integer, which is narrowed to
            // Short. shortValue keeps the low 16 bits, so 36 stays 36 but 40000 would become
            // -25536. An empty field stores null.
            Integer i_depmonths = (Integer) ftxDepPeriod.getValue();
            if(i_depmonths != null){
                s_depmonths = new Short(i_depmonths.shortValue());
            }
            plant_desc.setDepMonths(s_depmonths);

            // A chosen product type sets the fuel type to its PLU and the capacity to the quantity
            // field, which may be null. With no product type only the fuel type is cleared.
            ProductType pt = beanProductType.getProductType();
            Fuel fuel = thisSession.getFuel();
            if (pt == null) {
                fuel.setFuelType(null);
            } else {
                fuel.setFuelType(pt.getPlu());
                Integer q = (Integer) ftxQuantity.getValue();
                fuel.setCapacity(q);
            }
            plant_desc.setDiscountable(chkDiscountable.isSelected());
            plant_desc.setSafetyMessage(safetyMessage.getText());
            plant_ext.setRedundant(chkRedundant.isSelected());
            thisSession.save();
            if( showEquipmentTypeNo) {
                String message = "Equipment type created with code: " + txtPlantDescCode.getText();
                Helper.msgBoxI(Helper.getMasterFrame(), message, "Equipment type");
            }
            this.dispose();
        }
    }

    /*
     * Attempt to load the equipment type chosen in beanPlantDescCode
     */
    private void handleChoosePlant() {
        // Runs when the search bean reports a type. A null type or an empty code raises
        // ApplicationException before anything changes. The session gets the type first because
        // plant_ext is read back from it. Fields are enabled only outside the point-of-hire view,
        // and the mode becomes edit.
        plant_desc = beanPlantDescCode.getPlantDesc();
        if (plant_desc == null
                || plant_desc.getCod().isEmpty()) {
            throw new ApplicationException("Please enter a valid plant code!");
        }
        thisSession.setPlantDesc(plant_desc);
        chkDiscountable.setSelected((plant_desc.isDiscountable()));
        plant_ext = thisSession.getPlantDescExt();
        this.showDetails();
        if (_view != POH_VIEW) {
            setEnabled(true);
        }
        mode = MODE_EDIT;
    }

    private void updateHireDeptGroupModel() {
        cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
    }

    /**
     * Report table made of every fleet column followed by eleven type-level columns. With a
     * 5-column fleet model the result has 16 columns: the extras take indexes 5 to 15, WDV is at
     * 14 and the purchase date at 15. The type values repeat on every row; only WDV and the date
     * vary.
     */
    private DCSTableModel createItemModel() {
        DCSTableModel fleetTM = thisSession.getFleetTM();
        String[] additionalCols = new String[]{"Description", "PDesc", "Type", "Period", "VAT", "Deposit", "Group", "SubGroup", "Nominal", "WDV", "Date Purchased"};
        Class[] additionalColClasses = new Class[]{String.class, String.class, String.class, String.class, String.class, BigDecimal.class, String.class, String.class, String.class, BigDecimal.class, String.class};
        String[] headers = new String[fleetTM.getColumnCount() + additionalCols.length];
        Class[] classes = new Class[fleetTM.getColumnCount() + additionalCols.length];
        for (int i = 0; i < headers.length; i++) {
            if (i < fleetTM.getColumnCount()) {
                headers[i] = fleetTM.getColumnName(i);
                classes[i] = fleetTM.getColumnClass(i);
            } else {
                headers[i] = additionalCols[i - fleetTM.getColumnCount()];
                classes[i] = additionalColClasses[i - fleetTM.getColumnCount()];
            }
        }
        DCSTableModel result = new DCSTableModel(headers, classes);

        //add the additional equipType fields
        String description = beanPlantDescription.getDescription();
        String pdesc = null;
        PlantDesc boPDesc = (PlantDesc) beanPlantDescCode.getObject();
        if (boPDesc != null) {
            pdesc = boPDesc.getCod();
        }
        String type = cboPDescType.getSelectedItem().toString();
        String period = cboPeriod.getSelectedItem().toString();
        String vat = cboVat.getSelectedItem().toString();
        BigDecimal deposit = (BigDecimal) ftxDeposit.getValue();
        String group = null;
        HireDept boGroup = cboHireDept.getHireDept();
        if (boGroup != null) {
            group = boGroup.getDescr();
        }
        String subgroup = null;
        HireDeptGroup boSubGroup = cboHireDeptGroup.getHireDeptGroup();
        if (boSubGroup != null) {
            subgroup = boSubGroup.getDescr();
        }
        String nominal = null;
        Nominal boNominal = beanNominalSearch.getNominal();
        if (boNominal != null) {
            nominal = boNominal.getDescription();
        }

        // The cost, depreciation and date columns are found by their exact header text. If a
        // header is missing, WDV or the date stays null on every row.
        int unitCostIndex = -1;
        int unitDepnIndex = -1;
        int dateIndex = -1;
        for (int i = 0; i < fleetTM.getColumnCount(); i++) {
            String colName = fleetTM.getColumnName(i);
            if (colName.equals("Unit Cost")) {
                unitCostIndex = i;
            }
            if (colName.equals("Unit Depn")) {
                unitDepnIndex = i;
            }
            if (colName.equals("Date")) {
                dateIndex = i;
            }
        }

        for (int row = 0; row < fleetTM.getRowCount(); row++) {
            Object[] currentRow = new Object[result.getColumnCount()];
            for (int col = 0; col < result.getColumnCount(); col++) {
                // WDV is unit cost minus unit depreciation when both are present, for example
                // 1200.00 - 450.00 = 750.00. It and the date are worked out once per cell inside
                // the column loop, but both depend only on the row.
                BigDecimal WDV = null;
                if (unitCostIndex != -1 && unitDepnIndex != -1) {
                    BigDecimal unitCost = (BigDecimal) fleetTM.getValueAt(row, unitCostIndex);
                    BigDecimal unitDepn = (BigDecimal) fleetTM.getValueAt(row, unitDepnIndex);
                    if (unitCost != null && unitDepn != null) {
                        WDV = unitCost.subtract(unitDepn);
                    }
                }
                String datePurchased = null;
                if (dateIndex != -1) {
                    Date d = (Date) fleetTM.getValueAt(row, dateIndex);
                    if (d != null) {
                        datePurchased = Helper.UK_FORMAT.format(d);
                    }
                }
                Object[] additionalValues = new Object[]{description, pdesc, type, period, vat, deposit, group, subgroup, nominal, WDV, datePurchased};
                if (col < fleetTM.getColumnCount()) {
                    currentRow[col] = fleetTM.getValueAt(row, col);
                } else {
                    currentRow[col] = additionalValues[col - fleetTM.getColumnCount()];
                }
            }
            result.addRow(currentRow);
        }
        return result;
    }

    /**
     * Does nothing if an attribute with the same id is already in the list. Otherwise it saves a
     * new link at once, and a failed save is rethrown unchecked. The list itself is not updated
     * here; the caller reloads it.
     */
    private void handleAddAttribute(AttributeJListBean item) {
        ListModel<AttributeJListBean> listModel = jListAttributes.getModel();
        boolean alreadyExists = false;
        for (int i = 0; i < listModel.getSize(); i++) {
            if( listModel.getElementAt(i).getId() == item.getId()){
                alreadyExists = true;
            }
        }
        if (alreadyExists == true) {
            return;
        }
        EntityAttributesDAO entityAttributes = new EntityAttributesDAO();
        entityAttributes.setPdescId(plant_desc.getId());
        entityAttributes.setAttributeLinkId(item.getId());

        try {
            entityAttributes.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save entity_attributes row", ex);
        }
    }

    /**
     * Edits the session's single package rate, which is cast to Hrates. If none is stored, a new
     * Hrates with tender 'STANDARD' is made. The rate is handed to the session only on OK.
     */
    private class RatesAction extends AbstractAction {

        public RatesAction() {
            super("Rates");
            this.putValue(
                    Action.SHORT_DESCRIPTION,
                    "Set package rates");
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            Hrates rate = (Hrates) thisSession.getPackageRate();
            if (rate == null) {
                rate = new Hrates();
                rate.setTender("STANDARD");
            }
            DlgChargeRate dlg = new DlgChargeRate(rate);
            dlg.setLocationRelativeTo(null);
            dlg.setVisible(true);
            if (dlg.getReturnStatus() == DlgChargeRate.RET_OK) {
                thisSession.setPackageRate(rate);
            }
        }
    }

    private void displayWebAddressLinks() {
       // Each call wraps the session's current link list in a new BeanTableModel with one column,
       // 'Links', read from webAddressUrl. isCellEditable refuses every cell, while the panel
       // itself is set editable.
       webAddressLinkPanelDetailsTable.setModel(new BeanTableModel(thisSession.getWebAddressLinks(), getWebAddressLinkColumns()) {
           @Override
           public boolean isCellEditable(int row, int col) {
               return false;
           }
       });
       webAddressLinkPanelDetailsTable.setEditable(true);
    }

    private static final LinkedMap getWebAddressLinkColumns() {
        final LinkedMap map = new LinkedMap();
        map.put("Links", "webAddressUrl");
        return map;
    }

    /**
     * Receives events from ListItemTransferHandler. On DROP_SUCCESS the stored links are rewritten
     * to match the reordered list. Deletion has to come first because creation inserts one link
     * per entry. A failure is only logged, so the list and the stored links may then differ.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(ListItemTransferHandler.DROP_SUCCESS)) {
            try {
                deleteAllAttributeJListEntries();
                createAttributesFromJListEntries();
            } catch (JDataUserException ex) {
                Logger.getLogger(ifrmEquipmentTypeEditor.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void handleDnDWebAddressLink(final String link) {

        // 'DROP ' is five characters long, so substring(5) keeps the dropped text as the URL. The
        // dialog is built around the new link, and its link is taken back without the dialog being
        // shown. The link is then added to the session's list and the table is redrawn.
        final PdescWebAddress aWebAddress = new PdescWebAddress();
        aWebAddress.setWebAddressUrl(link.substring(5));
        WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(aWebAddress);
        createNewWebAddressLink((PdescWebAddress)webAddressLinkDialog.getWebAddressLink());
        displayWebAddressLinks();
    }

    private void handleNewWebAddressLink() {

        // Multi-select lets the dialog return several files. If it returns none, the single link
        // it edited is added; otherwise each file becomes a link holding its URI in ASCII form.
        // The table is redrawn only on OK.
        WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(new PdescWebAddress());
        webAddressLinkDialog.setMultiSelect(true);
        webAddressLinkDialog.showMe(false);
        if (webAddressLinkDialog.getStatus() == WebAddressLinkDialog.RET_OK) {
            if (webAddressLinkDialog.getFiles() == null) {
                createNewWebAddressLink((PdescWebAddress)webAddressLinkDialog.getWebAddressLink());
            } else {
                for (File file : webAddressLinkDialog.getFiles()) {
                    WebAddressLink link = new PdescWebAddress();
                    String uri = file.toURI().toASCIIString();
                    link.setWebAddressUrl(uri);
                    createNewWebAddressLink((PdescWebAddress)link);
                }
            }
            displayWebAddressLinks();
        }
    }

    private void createNewWebAddressLink(PdescWebAddress dao) {
        // New links get this type's id and go into the session's list. Nothing is saved here,
        // unlike deletes, which are saved at once.
        dao.setPdescId(this.thisSession.getPlantDesc().getId());
        thisSession.getWebAddressLinks().add(dao);
    }

    private void handleEditWebAddressLink() {
        BeanTableModel webAddressBeanTableModel = (BeanTableModel) webAddressLinkPanelDetailsTable.getModel();
        PdescWebAddress dao = (PdescWebAddress) webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
        WebAddressLinkDialog webAddressLinkDialog = new WebAddressLinkDialog(dao);
        webAddressLinkDialog.showMe(false);
        if (webAddressLinkDialog.getStatus() == WebAddressLinkDialog.RET_OK) {
            dao = (PdescWebAddress)webAddressLinkDialog.getWebAddressLink();
        }
    }

    private void handleDeleteWebAddressLink() {
        if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Web Address", "Delete Web Address ?")) {
            deleteWebAddress();
        }
    }

    private void deleteWebAddress() {
        // The selected link is marked deleted and saved at once. The session then reads its links
        // again, and the table is rebuilt from them.
        BeanTableModel webAddressBeanTableModel = (BeanTableModel) webAddressLinkPanelDetailsTable.getModel();
        PdescWebAddress dao = (PdescWebAddress) webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
        handleDeleteWebAddress(dao);
        thisSession.fillWebAddress();
        displayWebAddressLinks();

    }

    private void handleDeleteWebAddress(final PdescWebAddress dao) {
         dao.setDeleted();
        try {
            dao.save();
        } catch (JDataUserException ex) {
            Logger.getLogger(ifrmEquipmentTypeEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void handleOpenWebAddressLink() {
        // Stored file URIs with four slashes are cut to two before the link is opened in the
        // browser. If the URL is not a valid URI, it is turned into a File from the raw URL and
        // opened with Util.open.
        BeanTableModel webAddressBeanTableModel = (BeanTableModel) webAddressLinkPanelDetailsTable.getModel();
        PdescWebAddress dao = (PdescWebAddress) webAddressBeanTableModel.getBean(webAddressLinkPanelDetailsTable.getSelectedRow());
        try {
            Util.openWebpage(new URI(dao.getWebAddressUrl().replace("file:////", "file://")));
        } catch (URISyntaxException ex) {
            File f = null;
            try {
                f = new File(new URI(dao.getWebAddressUrl()));
            } catch (URISyntaxException ex1) {
                Logger.getLogger(ifrmEquipmentTypeEditor.class.getName()).log(Level.SEVERE, null, ex1);
            }
            Util.open(f);
        }
    }

    private void handleNewTrigger() {
        // The popup appears at the New button's top-left corner. Its two items create a meter
        // trigger or a date trigger.
        popupTriggerMenu.show(panelTriggers2.getNewButton(), 0, 0);
    }

    private void handleNewMeterTrigger() {
        // The session's addNewTrigger supplies a fresh trigger for the dialog to fill. The edit
        // handlers reload the trigger table after the dialog closes, whatever the user chose.
        handleEditMeterTrigger(thisSession.addNewTrigger());
    }

    private void handleNewDateTrigger() {
        handleEditDateTrigger(thisSession.addNewTrigger());
    }

    private void handleEditTrigger() {
        // Triggers whose namedMeterId is 0 are treated as date triggers and open the date dialog.
        // Any other value opens the meter dialog.
        TriggerTableBean bean = getSelectedTriggerTableBean();
        if (bean.getWorkshopTriggerDAO().getNamedMeterId() == 0) {
            handleEditDateTrigger(bean.getWorkshopTriggerDAO());
        } else {
            handleEditMeterTrigger(bean.getWorkshopTriggerDAO());
        }
    }

    private TriggerTableBean getSelectedTriggerTableBean() {
        // The view row is converted to a model row, so the right bean is picked even when the
        // table is sorted.
        BeanTableModel beanTableModel = (BeanTableModel) panelTriggers2.getModel();
        int selectedRow = panelTriggers2.getTable().convertRowIndexToModel(panelTriggers2.getTable().getSelectedRow());
        return (TriggerTableBean) beanTableModel.getBean(selectedRow);
    }

    private void handleEditDateTrigger(final WorkshopTriggerDAO dao) {
        DlgAddDateTrigger dlgAddDateTrigger = new DlgAddDateTrigger(dao);
        dlgAddDateTrigger.showMe(false);
        loadTriggerTable();
    }

    private void handleEditMeterTrigger(final WorkshopTriggerDAO dao) {
        DlgAddMeterTrigger dlgAddMeterTrigger = new DlgAddMeterTrigger(dao);
        dlgAddMeterTrigger.showMe(false);
        loadTriggerTable();
    }

    private void handleDeleteTrigger() {
        // After confirmation the session deletes the selected trigger, and the table is reloaded
        // so the row disappears.
        if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Trigger ?", "Delete Trigger ?")) {
            TriggerTableBean bean = getSelectedTriggerTableBean();
            thisSession.deleteTrigger(bean.getWorkshopTriggerDAO());
            loadTriggerTable();
        }
    }

    private void loadAttributesList() {
        // Rebuilds the list from the database. Each attribute of the type is looked up together
        // with its parent and shown as '( parent ) : attribute', for example '( Fuel ) : Diesel'.
        // Returns without change when no type is loaded or attributes are not in use.
        if (plant_desc == null || !SystemConfiguration.isPlantAttributesUsed()) {
            return;
        }
        java.util.List<AttributeTreeDAO> attributes = AttributeTreeDAO.findByPdescId(plant_desc.getId());

        DefaultListModel<AttributeJListBean> listModel = new DefaultListModel<>();
        for (AttributeTreeDAO attribute : attributes) {
            AttributeTreeDAO parent = AttributeTreeDAO.findbyPK(attribute.getAttributeKeyParent());
            listModel.addElement(new AttributeJListBean(attribute.getId(),
                                    buildParentToAttributeDescription(attribute, parent),
                                    attribute.getAttributeKey() ));
        }
        jListAttributes.setModel(listModel);
        jListAttributes.setCellRenderer(new AttributeJListCellRenderer());
    }

    private void buildAttributesComboBoxModel() {
        // Offers only leaf attributes whose parent sits directly under AttributeTreeDAO.PLANT,
        // found by comparing every leaf with every non-leaf. A blank bean is added before sorting,
        // so its position follows the bean's ordering; the Add button ignores id 0.
        java.util.List<AttributeTreeDAO> parents = AttributeTreeDAO.findByIsLeaf(false);
        java.util.List<AttributeTreeDAO> attributes = AttributeTreeDAO.findByIsLeaf(true);
        java.util.List<AttributeJListBean> unsortedAttributes = new ArrayList<>();

        DCSComboBoxModel model = new DCSComboBoxModel();
        unsortedAttributes.add(new AttributeJListBean());
        for (AttributeTreeDAO attribute : attributes) {
            for (AttributeTreeDAO parent : parents) {
                if (parent.getId() == attribute.getAttributeKeyParent()
                        && parent.getAttributeKeyParent() == AttributeTreeDAO.PLANT) {
                    unsortedAttributes.add(new AttributeJListBean(attribute.getId(),
                            buildParentToAttributeDescription(attribute, parent),
                            attribute.getAttributeKey()));
                }
            }
        }
        Collections.sort(unsortedAttributes);
        for (AttributeJListBean bean : unsortedAttributes) {
            model.addElement(bean);
        }
        attributesCombo.setModel(model);
        // The decorator narrows the combo as the user types. It uses the renderer's display text
        // and matches it with attributeFilter.
        ComboBoxFilterDecorator<AttributeJListBean> decorate = ComboBoxFilterDecorator.decorate(
                attributesCombo,
                CustomAttributeComboRenderer::getAttributeJListBeanDisplayText,
                ifrmEquipmentTypeEditor::attributeFilter);
        attributesCombo.setRenderer(new CustomAttributeComboRenderer(decorate.getFilterTextSupplier()));
    }

    private static boolean attributeFilter(final AttributeJListBean bean, final String textToFilter) {
        // Empty filter text keeps every bean. Otherwise the match is a case-insensitive substring
        // test on the display text, so a bean whose text contains 'Diesel' matches 'dies'.
        if (textToFilter.isEmpty()) {
            return true;
        }
        return CustomAttributeComboRenderer.getAttributeJListBeanDisplayText(bean).toLowerCase().contains(
                textToFilter.toLowerCase());
    }

    private String buildParentToAttributeDescription(AttributeTreeDAO attribute, AttributeTreeDAO parent) {
        StringBuilder description = new StringBuilder();
        description.append("( ").append(parent.getAttributeKey()).append(" ) : ").append(attribute.getAttributeKey());
        return description.toString();
    }


    private void setupDragAndDropOnJListAttributes() {
        // Insert drop mode lets entries be dropped between others. The handler reports
        // DROP_SUCCESS to this frame's propertyChange, which rewrites the stored links to follow
        // the new list.
        new DragSource();
        ListItemTransferHandler handler = new ListItemTransferHandler();
        handler.addPropertyChangeListener(this);
        jListAttributes.setTransferHandler(handler);
        jListAttributes.setDropMode(DropMode.INSERT);
        jListAttributes.setDragEnabled(true);
    }
}
