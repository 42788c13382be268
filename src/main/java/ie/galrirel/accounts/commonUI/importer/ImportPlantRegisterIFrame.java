/*
 * Imports a spreadsheet of plant items and applies each row as a new item, an update, a disposal
 * or a hire contract, chosen by one of four check boxes in a button group. Picking a file loads it
 * on a worker into a SpreadsheetModel, binds every column combo to its columns and guesses choices
 * from the header row. Validate refills the lookup maps, checks each row and, if no check throws,
 * enables Process. Process walks the rows again in one transaction, skipping rows marked ignored.
 * Column-index fields, lookup maps and the model's ignored flags carry state between these steps.
 */
package ie.galrirel.accounts.commonUI.importer;

import ie.torletec.www.businesslogic.json.utils.FuzzyDateFormatter;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.spreadsheet.SpreadsheetModel;
import ie.galrirel.hire.AssetRegister;
import ie.torletec.dao.DayToWeekRatioHdrDAO;
import ie.torletec.daytoweekratio.facade.DayToWeekRatioFacade;
import ie.torletec.hire.Disptypes;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessDisposalBatch;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.ProcessPlantDesc;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.equipment.process.ProcessChangePlantCode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImportPlantRegisterIFrame extends DCSInternalFrame

{
	/**
	 * Records how many entries loadStaticData put into each lookup map.
	 */
	private static final Log log = LogFactory.getLog(ImportPlantRegisterIFrame.class.getName());

	/**
	 * Key passed to DCSInternalFrame.reuseFrame by newIFrame; Class.toString yields the word class
	 * followed by the fully qualified class name.
	 */
	private static final String PAGENAME = ImportPlantRegisterIFrame.class.toString();

	/**
	 * Starting residual value for each row in process, kept unless a residual column supplies
	 * another.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	// Which cell on the spreadsheet mouse clicked on?
	private int currentCol = -1;
	/**
	 * Set together with currentCol by a right click in tblSSMouseClicked and read by
	 * toggleExclude; -1 means no row has been recorded yet, and a click below the last row also
	 * leaves -1, since rowAtPoint returns it there.
	 */
	private int currentRow = -1;

	// spreadsheet data model
	private SpreadsheetModel model = null;

	private HashMap codes = null;
	
	/**
	 * Maps a plant description's desc1 text to its trimmed code. validateSpreadsheet looks rows up
	 * both by description and by code value, and process adds each plant description it creates,
	 * so later rows with the same text reuse that code instead of creating another.
	 */
	private HashMap plantDescriptions = new HashMap();
	
	/**
	 * Reverse of plantDescriptions, from trimmed code to desc1, filled alongside it by
	 * loadStaticData.
	 */
	private HashMap plantCodes = new HashMap();

	/**
	 * Trimmed item code to the SingleItem read from the database. When simple plant codes are in
	 * use, validation also stores each new item number it meets, as a String, so a second row
	 * carrying the same number is reported as already found.
	 */
	private HashMap singleItemCodes = new HashMap();

	/**
	 * Hire department description to the group description last saved for it by createHireDept,
	 * which lets later rows skip saving the same department and group again; process restores it
	 * from a copy when a run fails.
	 */
	private HashMap groupInfo = new HashMap();
	
	/**
	 * Trimmed asset register description to its code; validation requires the asset register cell
	 * to be a key here and process translates the cell into a code through it.
	 */
	private HashMap assetRegisterCodes = new HashMap();

	/**
	 * Disposal type choices shown in cboDisposalType; its selected shadow object becomes the
	 * disposal type of every disposal in a run.
	 */
	private DCSComboBoxModel thisDisposalModel;

	/**
	 * These column indexes come from header titles found by scanHeader, -1 meaning no matching
	 * title. Where a combo covers the same data, validateSpreadsheet and process read the combo
	 * into a local of the same name, which hides the field inside those methods.
	 */
	private int descriptionColumn = -1;
	private int desc1Column = -1;
	private int desc2Column = -1;
	private int desc3Column = -1;
	private int typeColumn = -1;
	private int serialColumn = -1;
	private int locationColumn = -1;

	/**
	 * Also written by the group and sub group combo listeners, so a manual choice overrides the
	 * header guess; process reads these fields rather than the combos.
	 */
	private int hireDeptColumn = -1;
	private int hireDeptGroupColumn = -1;

	private int dailyColumn = -1;
	private int weeklyColumn = -1;

	/**
	 * Rate columns: together with weeklyColumn, createPlantDescription copies each of these that
	 * is not -1 into the STANDARD rates of a new plant description and uses zero for the rest.
	 */
	private int day1Column = -1;
	private int day2Column = -1;
	private int day3Column = -1;
	private int day4Column = -1;
	private int day5Column = -1;
	private int day6Column = -1;
	private int sameColumn = -1;
	private int halfColumn = -1;
	private int hourColumn = -1;

	/**
	 * dateColumn is what the Update Pcost Date option reads, nominalColumn overrides the default
	 * rental nominal of new plant descriptions, and createPlantDescription reads ratioColumn
	 * directly; elsewhere the combo selections are used instead of these fields.
	 */
	private int supplierColumn = -1;
	private int invoiceRefColumn = -1;
	private int dateColumn = -1;
	private int nominalColumn = -1;
	private int customerColumn = -1;
	private int residualColumn = -1;
	private int depreciationMonthsColumn = -1;
	private int pluColumn = -1;
	private int ratioColumn = -1;
	private int ref1Column = -1;
	private int ref2Column = -1;
	private int ref3Column = -1;
	private int ref4Column = -1;

	// Formatter that accepts several date formats.
	private FuzzyDateFormatter fuzzyDateFormatter = new FuzzyDateFormatter();

	/**
	 * Created by the first disposal row of a run, collects every disposal and is completed once
	 * after the row loop; process clears it at the start of each run.
	 */
	private ProcessDisposalBatch thisProcessDisposalBatch = null;

	/**
	 * In create mode one batch is made on the first row, saved, shared by all rows and completed
	 * after the loop; update rows each use a fresh batch and set this back to null.
	 */
	private NominalBatch nBatch = null;

	// ---------- Populate HashMaps with static data ---------------
	Collection plantDescs = null;
	/**
	 * Kept from the last loadStaticData call; only the maps built from them are read afterwards.
	 */
	Collection singleItems = null;
	Collection assetRegisters = null;

	/**
	 * Components built by initComponents. Each column combo's selected index is used directly as a
	 * model column number, and validation treats an index of 0 or below as no column chosen.
	 */
	private javax.swing.ButtonGroup actionsButtonGroup;
	private javax.swing.JComboBox assetRegCombo;
	private javax.swing.JButton btnClose;
	private javax.swing.JButton btnPick;
	private javax.swing.JButton btnProcess;
	private javax.swing.JButton btnValidate;
	private javax.swing.JComboBox cboDisposalType;
	private javax.swing.JCheckBox cbxChangeEquipmentType;
	private javax.swing.JCheckBox cbxPadCode;
	private javax.swing.JCheckBox cbxUpdatePcostDate;
	private javax.swing.JCheckBox cbxUpdatePlantDescription;
	private javax.swing.JCheckBox cbxUpdateSerialNumber;
	private javax.swing.JCheckBox chkIgnore;
	private javax.swing.JComboBox costCombo;
	private javax.swing.JComboBox custCombo;
	private javax.swing.JComboBox dateCombo;
	private javax.swing.JComboBox depreciationCombo;
	private javax.swing.JComboBox descCombo;
	private javax.swing.JCheckBox disposeItems;
	private javax.swing.JComboBox equipmentTypeCombo;
	private javax.swing.JCheckBox findbySerialNo;
	private javax.swing.JComboBox hireDeptCombo;
	private javax.swing.JComboBox hireDeptGroupCombo;
	private javax.swing.JCheckBox hireItems;
	private javax.swing.JComboBox invoiceRefCombo;
	private javax.swing.JComboBox itemNumberCombo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JMenuItem jMenuItem1;
	private javax.swing.JMenuItem jMenuItem2;
	private javax.swing.JMenuItem jMenuItem3;
	private javax.swing.JMenuItem jMenuItem4;
	private javax.swing.JMenuItem jMenuItem5;
	private javax.swing.JMenuItem jMenuItem6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JLabel lblDisposalTypes;
	private javax.swing.JLabel lblGroup;
	private javax.swing.JLabel lblResidual;
	private javax.swing.JLabel lblSubGroup;
	private javax.swing.JLabel lblSubGroup1;
	private javax.swing.JLabel lblSubGroup2;
	private javax.swing.JLabel lblSubGroup3;
	private javax.swing.JLabel lblSubGroup4;
	private javax.swing.JLabel lblSubGroup5;
	private javax.swing.JLabel lblTerms;
	private javax.swing.JLabel lblTerms1;
	private javax.swing.JLabel lblTerms2;
	private javax.swing.JLabel lblTerms3;
	private javax.swing.JLabel lblTerms4;
	private javax.swing.JLabel lblTerms5;
	private javax.swing.JLabel lblTerms6;
	private javax.swing.JLabel lblTerms7;
	private javax.swing.JMenuItem menuExclude;
	private javax.swing.JCheckBox newItems;
	private javax.swing.JTextPane paneMessages;
	private javax.swing.JPanel panelCust;
	private javax.swing.JPanel panelTop;
	private javax.swing.JComboBox pluCombo;
	private javax.swing.JPopupMenu popup;
	private javax.swing.JProgressBar progress;
	private javax.swing.JComboBox qtyCombo;
	private javax.swing.JComboBox ratioCombo;
	private javax.swing.JComboBox ref1Combo;
	private javax.swing.JComboBox ref2Combo;
	private javax.swing.JComboBox ref3Combo;
	private javax.swing.JComboBox ref4Combo;
	private javax.swing.JComboBox residualCombo;
	private javax.swing.JComboBox serialCombo;
	private javax.swing.JComboBox supplierCombo;
	private javax.swing.JTable tblSS;
	private javax.swing.JComboBox termsCombo;
	private javax.swing.JTextField txtFile;
	private javax.swing.JComboBox typeCombo;
	private javax.swing.JCheckBox updateItems;
	private javax.swing.JComboBox writtenDownCombo;

	/** Creates new form ImportPlantRegisterIFrame */
	public ImportPlantRegisterIFrame()
	{
		// initComponents must come first, because init replaces the table model and fills the
		// disposal combo that it creates.
		initComponents();
		init();
		this.setMinimumSize(new Dimension(980, 650));

	}

	/**
	 * Returns the frame already registered under PAGENAME when reuseFrame finds one, so a second
	 * menu pick shows the same import instead of opening another; otherwise builds a new frame.
	 */
	public static final ImportPlantRegisterIFrame newIFrame()
	{
		ImportPlantRegisterIFrame ifrm = (ImportPlantRegisterIFrame) DCSInternalFrame.reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			return new ImportPlantRegisterIFrame();
		}
		else
		{
			return ifrm;
		}
	}

	private void init()
	{
		// Swaps the designer's four-by-four placeholder grid for an empty table until a file is
		// loaded.
		tblSS.setModel(new DefaultTableModel());
		// The same model object is kept in thisDisposalModel so process can read the selected
		// disposal type from it.
		thisDisposalModel = Disptypes.getCBM(false);
		cboDisposalType.setModel(thisDisposalModel);
	}

	/**
	 * Fills the lookup caches from the database. Only the single item map is cleared first, so it
	 * drops the numbers an earlier validation cached; the other maps keep what is already there.
	 * Where two plant descriptions share desc1, the later one wins in
	 * plantDescriptions. For single items and asset registers, the first entry met per trimmed key
	 * is kept.
	 */
	private void loadStaticData()
	{
		// Build HashMap of PlantDescription
		plantDescs = PlantDesc.getET().listAll();
		Iterator iter = plantDescs.iterator();
		while (iter.hasNext())
		{
			PlantDesc aPD = (PlantDesc) iter.next();
			// The desc1 key is stored as getDesc1 returns it while the code is trimmed, so a
			// lookup by description needs the exact desc1 text.
			plantDescriptions.put(aPD.getDesc1(), aPD.getCod().trim());
			plantCodes.put(aPD.getCod().trim(), aPD.getDesc1());
		}
		log.info("Loaded " + plantDescriptions.size() + " equipment types into cache.");

		// Without this, revalidating the same sheet would report its own item numbers as
		// duplicates of the previous pass.
		singleItemCodes.clear();
		singleItems = SingleItem.getET().listAll();
		Iterator iter1 = singleItems.iterator();
		while (iter1.hasNext())
		{
			SingleItem anItem = (SingleItem) iter1.next();
			if (singleItemCodes.get(anItem.getCod().trim()) == null)
				singleItemCodes.put(anItem.getCod().trim(), anItem);
		}
		log.info("Loaded " + singleItemCodes.size() + " single items into cache.");
		
		assetRegisters = AssetRegister.getET().listAll();
		Iterator iter2 = assetRegisters.iterator();
		while (iter2.hasNext())
		{
			AssetRegister anItem = (AssetRegister) iter2.next();
			if (assetRegisterCodes.get(anItem.getDescription().trim()) == null)
				assetRegisterCodes.put(anItem.getDescription().trim(),anItem.getCod());
		}
		log.info("Loaded " + assetRegisterCodes.size() + " asset registers into cache.");

	}

	public String getStringKey()
	{
		return null;
	}

	public String getMenuName()
	{
		return "Import Asset Register";
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents(){
        popup = new JPopupMenu();
        menuExclude = new JMenuItem();
        jSeparator1 = new JSeparator();
        jMenuItem1 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenuItem4 = new JMenuItem();
        jMenuItem5 = new JMenuItem();
        jMenuItem6 = new JMenuItem();
        actionsButtonGroup = new ButtonGroup();
        panelTop = new JPanel();
        jLabel3 = new JLabel();
        txtFile = new JTextField();
        btnPick = new JButton();
        btnValidate = new JButton();
        btnProcess = new JButton();
        btnClose = new JButton();
        jTabbedPane1 = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        tblSS = new JTable();
        jScrollPane2 = new JScrollPane();
        paneMessages = new JTextPane();
        jPanel1 = new JPanel();
        panelCust = new JPanel();
        jLabel9 = new JLabel();
        assetRegCombo = new JComboBox();
        jLabel4 = new JLabel();
        equipmentTypeCombo = new JComboBox();
        lblTerms3 = new JLabel();
        descCombo = new JComboBox();
        jLabel7 = new JLabel();
        typeCombo = new JComboBox();
        jLabel8 = new JLabel();
        qtyCombo = new JComboBox();
        jLabel1 = new JLabel();
        itemNumberCombo = new JComboBox();
        jLabel2 = new JLabel();
        costCombo = new JComboBox();
        jLabel5 = new JLabel();
        depreciationCombo = new JComboBox();
        jLabel6 = new JLabel();
        writtenDownCombo = new JComboBox();
        lblGroup = new JLabel();
        hireDeptCombo = new JComboBox();
        lblSubGroup = new JLabel();
        hireDeptGroupCombo = new JComboBox();
        lblSubGroup1 = new JLabel();
        supplierCombo = new JComboBox();
        lblSubGroup2 = new JLabel();
        invoiceRefCombo = new JComboBox();
        lblSubGroup3 = new JLabel();
        dateCombo = new JComboBox();
        lblSubGroup4 = new JLabel();
        custCombo = new JComboBox();
        lblSubGroup5 = new JLabel();
        serialCombo = new JComboBox();
        lblResidual = new JLabel();
        residualCombo = new JComboBox();
        lblTerms = new JLabel();
        termsCombo = new JComboBox();
        lblTerms1 = new JLabel();
        pluCombo = new JComboBox();
        lblTerms2 = new JLabel();
        ratioCombo = new JComboBox();
        lblTerms4 = new JLabel();
        ref1Combo = new JComboBox();
        lblTerms5 = new JLabel();
        ref2Combo = new JComboBox();
        lblTerms6 = new JLabel();
        ref3Combo = new JComboBox();
        lblTerms7 = new JLabel();
        ref4Combo = new JComboBox();
        jPanel2 = new JPanel();
        newItems = new JCheckBox();
        updateItems = new JCheckBox();
        disposeItems = new JCheckBox();
        hireItems = new JCheckBox();
        findbySerialNo = new JCheckBox();
        cbxPadCode = new JCheckBox();
        chkIgnore = new JCheckBox();
        cbxUpdatePlantDescription = new JCheckBox();
        cbxUpdatePcostDate = new JCheckBox();
        cbxUpdateSerialNumber = new JCheckBox();
        lblDisposalTypes = new JLabel();
        cboDisposalType = new JComboBox();
        cbxChangeEquipmentType = new JCheckBox();
        progress = new JProgressBar();

        // Toggles whether the right-clicked row is skipped by validation and processing.
        menuExclude.setText("Exclude/Include this row");
        menuExclude.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                menuExcludeActionPerformed(evt);
            }
        });
        popup.add(menuExclude);
        popup.add(jSeparator1);

        // Each popup item below sets its combo to the table's selected column, which the combo
        // then holds as the column index used by validation and processing.
        jMenuItem1.setText("Equipment type column");
        jMenuItem1.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                jMenuItem1ActionPerformed(evt);
            }
        });
        popup.add(jMenuItem1);

        jMenuItem2.setText("Single / Multiple column");
        jMenuItem2.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                jMenuItem2ActionPerformed(evt);
            }
        });
        popup.add(jMenuItem2);

        jMenuItem3.setText("Item number column");
        jMenuItem3.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                jMenuItem3ActionPerformed(evt);
            }
        });
        popup.add(jMenuItem3);

        jMenuItem4.setText("Cost column");
        jMenuItem4.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                jMenuItem4ActionPerformed(evt);
            }
        });
        popup.add(jMenuItem4);

        jMenuItem5.setText("Depreciation column");
        jMenuItem5.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                jMenuItem5ActionPerformed(evt);
            }
        });
        popup.add(jMenuItem5);

        jMenuItem6.setText("Total column");
        jMenuItem6.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                jMenuItem6ActionPerformed(evt);
            }
        });
        popup.add(jMenuItem6);

        setMaximizable(true);
        setResizable(true);
        setTitle("Asset Register Import Utility");
        panelTop.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel3.setText("File");
        panelTop.add(jLabel3);

        txtFile.setEditable(false);
        txtFile.setColumns(50);
        panelTop.add(txtFile);

        btnPick.setIcon(new ImageIcon(this.getClass().getResource("/toolbarButtonGraphics/general/Open16.gif")));
        btnPick.setPreferredSize(new Dimension(21, 21));
        btnPick.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                btnPickActionPerformed(evt);
            }
        });
        panelTop.add(btnPick);

        btnValidate.setText("Validate");
        // Enabled by MyLoadWroker.finished once a sheet has been loaded.
        btnValidate.setEnabled(false);
        btnValidate.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                btnValidateActionPerformed(evt);
            }
        });
        panelTop.add(btnValidate);

        btnProcess.setText("Process");
        // Enabled only after handleValidate's checks return; handleProcess turns it off again for
        // the run.
        btnProcess.setEnabled(false);
        btnProcess.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                btnProcessActionPerformed(evt);
            }
        });
        panelTop.add(btnProcess);

        btnClose.setText("Close");
        btnClose.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                btnCloseActionPerformed(evt);
            }
        });
        panelTop.add(btnClose);

        getContentPane().add(panelTop, BorderLayout.NORTH);
 tblSS.setModel(new DefaultTableModel(
                new Object [][]{
                    {null, null, null, null},{null, null, null, null},{null, null, null, null},{null, null, null, null}
                },
                new String []{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
            ));
            // Columns keep their own width, so a wide sheet scrolls sideways instead of being
            // squeezed into the view.
            tblSS.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tblSS.addMouseListener(new MouseAdapter() {
                @Override
				public void mouseClicked(MouseEvent evt) {
                    tblSSMouseClicked(evt);
                }
            });

        jScrollPane1.setViewportView(tblSS);

        jTabbedPane1.addTab("Spreadsheet", jScrollPane1);

        jScrollPane2.setViewportView(paneMessages);

        jTabbedPane1.addTab("Messages/Errors", jScrollPane2);

        getContentPane().add(jTabbedPane1, BorderLayout.CENTER);

        jPanel1.setMinimumSize(new Dimension(950, 160));
        jPanel1.setPreferredSize(new Dimension(990, 160));
        jPanel1.setLayout(new GridBagLayout());

        panelCust.setBorder(BorderFactory.createTitledBorder("Plant register"));
        panelCust.setMinimumSize(new Dimension(950, 130));
        panelCust.setPreferredSize(new Dimension(990, 130));
        panelCust.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel9.setText("Asset Reg");
        panelCust.add(jLabel9);

        panelCust.add(assetRegCombo);

        jLabel4.setText("Eq Code");
        panelCust.add(jLabel4);

        panelCust.add(equipmentTypeCombo);

        lblTerms3.setText("Description");
        panelCust.add(lblTerms3);

        panelCust.add(descCombo);

        jLabel7.setText("Type:");
        panelCust.add(jLabel7);

        panelCust.add(typeCombo);

        jLabel8.setText("Quantity:");
        panelCust.add(jLabel8);

        panelCust.add(qtyCombo);

        jLabel1.setText("Item No");
        panelCust.add(jLabel1);

        panelCust.add(itemNumberCombo);

        jLabel2.setText("Cost:");
        panelCust.add(jLabel2);

        panelCust.add(costCombo);

        jLabel5.setText("Depn");
        panelCust.add(jLabel5);

        panelCust.add(depreciationCombo);

        jLabel6.setText("WDV");
        panelCust.add(jLabel6);

        panelCust.add(writtenDownCombo);

        lblGroup.setText("Group");
        panelCust.add(lblGroup);

        // Copies the chosen index into hireDeptColumn because process reads the field, not the
        // combo; the event also fires when scanHeader selects a column, keeping the two in step.
        hireDeptCombo.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                hireDeptComboActionPerformed(evt);
            }
        });
        panelCust.add(hireDeptCombo);

        lblSubGroup.setText("Sub Group");
        panelCust.add(lblSubGroup);

        // Same for the sub group column, which process reads as hireDeptGroupColumn.
        hireDeptGroupCombo.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                hireDeptGroupComboActionPerformed(evt);
            }
        });
        panelCust.add(hireDeptGroupCombo);

        lblSubGroup1.setText("Supplier");
        panelCust.add(lblSubGroup1);

        panelCust.add(supplierCombo);

        lblSubGroup2.setText("Invoice Ref");
        panelCust.add(lblSubGroup2);

        panelCust.add(invoiceRefCombo);

        lblSubGroup3.setText("Date");
        panelCust.add(lblSubGroup3);

        panelCust.add(dateCombo);

        lblSubGroup4.setText("Cust");
        panelCust.add(lblSubGroup4);

        panelCust.add(custCombo);

        lblSubGroup5.setText("Serial");
        panelCust.add(lblSubGroup5);

        panelCust.add(serialCombo);

        lblResidual.setText("Residual Value");
        panelCust.add(lblResidual);

        panelCust.add(residualCombo);

        lblTerms.setText("Depr");
        panelCust.add(lblTerms);

        panelCust.add(termsCombo);

        lblTerms1.setText("PLU");
        panelCust.add(lblTerms1);

        panelCust.add(pluCombo);

        lblTerms2.setText("Ratio");
        panelCust.add(lblTerms2);

        panelCust.add(ratioCombo);

        lblTerms4.setText("Ref 1");
        panelCust.add(lblTerms4);

        panelCust.add(ref1Combo);

        lblTerms5.setText("Ref 2");
        panelCust.add(lblTerms5);

        panelCust.add(ref2Combo);

        lblTerms6.setText("Ref 3");
        panelCust.add(lblTerms6);

        panelCust.add(ref3Combo);

        lblTerms7.setText("Ref 4");
        panelCust.add(lblTerms7);

        panelCust.add(ref4Combo);

        // The four action boxes share one ButtonGroup, so selecting one clears the others; none is
        // selected at start, and validation then applies the same column rules as for Create or
        // Hire.
        actionsButtonGroup.add(newItems);
        newItems.setText("Create new items");
        newItems.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        newItems.setMargin(new Insets(0, 0, 0, 0));
        jPanel2.add(newItems);

        actionsButtonGroup.add(updateItems);
        updateItems.setText("Update Existing");
        updateItems.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        updateItems.setMargin(new Insets(0, 0, 0, 0));
        jPanel2.add(updateItems);

        actionsButtonGroup.add(disposeItems);
        disposeItems.setText("Dispose of Items");
        disposeItems.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        disposeItems.setMargin(new Insets(0, 0, 0, 0));
        disposeItems.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt){
                disposeItemsPropertyChange(evt);
            }
        });
        jPanel2.add(disposeItems);

        actionsButtonGroup.add(hireItems);
        hireItems.setText("Hire Items");
        hireItems.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        hireItems.setMargin(new Insets(0, 0, 0, 0));
        hireItems.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt){
                hireItemsPropertyChange(evt);
            }
        });
        jPanel2.add(hireItems);

        // The remaining boxes are independent options that combine with whichever action is
        // chosen.
        findbySerialNo.setText("Find by Serial");
        findbySerialNo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        findbySerialNo.setMargin(new Insets(0, 0, 0, 0));
        findbySerialNo.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt){
                findbySerialNoPropertyChange(evt);
            }
        });
        jPanel2.add(findbySerialNo);

        cbxPadCode.setText("Pad Item Code");
        cbxPadCode.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbxPadCode.setMargin(new Insets(0, 0, 0, 0));
        cbxPadCode.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
			public void propertyChange(PropertyChangeEvent evt){
                cbxPadCodePropertyChange(evt);
            }
        });
        jPanel2.add(cbxPadCode);

        panelCust.add(jPanel2);

        // Skip Errors decides, in messageIgnore, whether a bad row is only logged and ignored or
        // stops validation at once.
        chkIgnore.setText("Skip Errors");
        chkIgnore.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkIgnore.setMargin(new Insets(0, 0, 0, 0));
        chkIgnore.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                chkIgnoreActionPerformed(evt);
            }
        });
        panelCust.add(chkIgnore);

        cbxUpdatePlantDescription.setText("Update Plant Description");
        panelCust.add(cbxUpdatePlantDescription);

        cbxUpdatePcostDate.setText("Update Pcost Date");
        cbxUpdatePcostDate.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt){
                cbxUpdatePcostDateActionPerformed(evt);
            }
        });
        panelCust.add(cbxUpdatePcostDate);

        cbxUpdateSerialNumber.setText("Update Serial Number");
        panelCust.add(cbxUpdateSerialNumber);

        lblDisposalTypes.setText("Disposal Type");
        panelCust.add(lblDisposalTypes);

        // Supplies the disposal type used when Dispose of Items is processed.
        panelCust.add(cboDisposalType);

        cbxChangeEquipmentType.setText("Change Equipment Type");
        panelCust.add(cbxChangeEquipmentType);

        // panelCust takes the full width; the progress bar sits below it in the same grid.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(panelCust, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(progress, gridBagConstraints);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        pack();
    }
    // </editor-fold>

	private void disposeItemsPropertyChange(java.beans.PropertyChangeEvent evt)
	{
		// Runs on every property change of the box, not only on selection; the ButtonGroup already
		// clears newItems when this box is chosen.
		if (disposeItems.isSelected())
			newItems.setSelected(false);
	}

	private void jMenuItem6ActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Uses the table's selected column rather than currentCol from the right click; with no
		// column selected the index is -1, which clears the combo's choice.
		int column = tblSS.getSelectedColumn();
		writtenDownCombo.setSelectedIndex(column);
	}

	private void jMenuItem5ActionPerformed(java.awt.event.ActionEvent evt)
	{
		int column = tblSS.getSelectedColumn();
		depreciationCombo.setSelectedIndex(column);
	}

	private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt)
	{
		int column = tblSS.getSelectedColumn();
		costCombo.setSelectedIndex(column);
	}

	private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt)
	{
		int column = tblSS.getSelectedColumn();
		itemNumberCombo.setSelectedIndex(column);
	}

	private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt)
	{
		int column = tblSS.getSelectedColumn();
		typeCombo.setSelectedIndex(column);
	}

	private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		int column = tblSS.getSelectedColumn();
		equipmentTypeCombo.setSelectedIndex(column);
	}

	private void btnValidateActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.handleValidate();

	}

	private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
	{
		dispose();
	}

	private void menuExcludeActionPerformed(java.awt.event.ActionEvent evt)
	{
		toggleExclude();
	}

	private void tblSSMouseClicked(java.awt.event.MouseEvent evt)
	{
		// Only a single right click records the cell; the popup opens only for columns after the
		// first, so column 0 can't be assigned or its row toggled from the menu.
		if (evt.getClickCount() == 1 && MouseEvent.BUTTON3 == evt.getButton())
		{
			currentCol = tblSS.columnAtPoint(evt.getPoint());
			currentRow = tblSS.rowAtPoint(evt.getPoint());
			if (currentCol > 0)
				popup.show(tblSS, evt.getX(), evt.getY());
		}
	}

	private void btnPickActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.handleChooseFile();
	}



	private void btnProcessActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.handleProcess();
	}

	private void hireItemsPropertyChange(java.beans.PropertyChangeEvent evt)
	{

	}

	private void findbySerialNoPropertyChange(java.beans.PropertyChangeEvent evt)
	{
	}

	private void chkIgnoreActionPerformed(java.awt.event.ActionEvent evt)
	{
	}

	private void cbxPadCodePropertyChange(java.beans.PropertyChangeEvent evt)
	{

	}

	private void hireDeptComboActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Keeps hireDeptColumn equal to the combo's index whenever its selection changes.
		hireDeptColumn = hireDeptCombo.getSelectedIndex();
	}

	private void hireDeptGroupComboActionPerformed(java.awt.event.ActionEvent evt)
	{

		hireDeptGroupColumn = hireDeptGroupCombo.getSelectedIndex();
	}

	private void cbxUpdatePcostDateActionPerformed(java.awt.event.ActionEvent evt)
	{

	}
	// -------- Start main code ---------

	private void load()

	{
		// Runs inside MyLoadWroker.construct. Rebinds every column combo to the new sheet's
		// columns, each with its own getColumnComboModel call, and calls scanHeader last so its
		// guessed selections land on the freshly bound combos.
		model = new SpreadsheetModel(txtFile.getText());
		tblSS.setModel(model);
		tblSS.setDefaultRenderer(String.class, model.getRenderer());
		tblSS.setCellSelectionEnabled(true);
		assetRegCombo.setModel(model.getColumnComboModel());
		equipmentTypeCombo.setModel(model.getColumnComboModel());
		descCombo.setModel(model.getColumnComboModel());
		itemNumberCombo.setModel(model.getColumnComboModel());
		typeCombo.setModel(model.getColumnComboModel());
		costCombo.setModel(model.getColumnComboModel());
		depreciationCombo.setModel(model.getColumnComboModel());
		writtenDownCombo.setModel(model.getColumnComboModel());
		qtyCombo.setModel(model.getColumnComboModel());
		hireDeptCombo.setModel(model.getColumnComboModel());
		hireDeptGroupCombo.setModel(model.getColumnComboModel());
		supplierCombo.setModel(model.getColumnComboModel());
		invoiceRefCombo.setModel(model.getColumnComboModel());
		dateCombo.setModel(model.getColumnComboModel());
		custCombo.setModel(model.getColumnComboModel());
		serialCombo.setModel(model.getColumnComboModel());
		residualCombo.setModel(model.getColumnComboModel());
		termsCombo.setModel(model.getColumnComboModel());
		pluCombo.setModel(model.getColumnComboModel());
		ratioCombo.setModel(model.getColumnComboModel());
		ref1Combo.setModel(model.getColumnComboModel());
		ref2Combo.setModel(model.getColumnComboModel());
		ref3Combo.setModel(model.getColumnComboModel());
		ref4Combo.setModel(model.getColumnComboModel());
		scanHeader();
	}

	/**
	 * Picks columns from the header row by their titles.
	 */
	private void scanHeader()
	{
		// Runs only for sheets with at least two rows and three columns, reading text titles from
		// row 0 starting at column 1. Titles are upper-cased and matched by substring, each test
		// on its own, so one title can set several fields and a later column overrides an earlier
		// one for the same field. Most matches also mark row 0 ignored so validation and
		// processing skip it; titles matching only group, rate, supplier, invoice, date, nominal,
		// residual or terms fields leave it unmarked.
		if (model.getRowCount() > 1 && model.getColumnCount() > 2)
		{
			for (int col = 1; col < model.getColumnCount(); col++)
			{
				Object o = model.getValueAt(0, col);

				if ((o != null) && (o instanceof String))
				{
					String s = o.toString().trim().toUpperCase();

					if (s.indexOf("REGISTER") >= 0)
					{
						assetRegCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("CODE") >= 0)
					{
						equipmentTypeCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("NUMBER") >= 0)
					{
						itemNumberCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("QUANTITY") >= 0)
					{
						qtyCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("TYPE") >= 0)
					{
						typeCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("COST") >= 0)
					{
						costCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("DEPN") >= 0)
					{
						depreciationCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("WDV") >= 0)
					{
						writtenDownCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("DESC") >= 0)
					{
						descCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
						descriptionColumn = col;
					}
					if ( s.indexOf("DESC1") >= 0)
					{
						model.setIgnored(0, true);
						desc1Column = col;
					}
					if ( s.indexOf("DESC2") >= 0)
					{
						model.setIgnored(0, true);
						desc2Column = col;
					}
					if ( s.indexOf("DESC3") >= 0)
					{
						model.setIgnored(0, true);
						desc3Column = col;
					}
					if (s.indexOf("SERIAL") >= 0)
					{
						model.setIgnored(0, true);
						serialColumn = col;
					}
					if (s.indexOf("LOCATION") >= 0)
					{
						model.setIgnored(0, true);
						locationColumn = col;
					}
					if (s.indexOf("GROUP") >= 0)
					{
						hireDeptCombo.setSelectedIndex(col);
						hireDeptColumn = col;

					}
					if (s.indexOf("SUB") >= 0)
					{
						hireDeptGroupCombo.setSelectedIndex(col);
						hireDeptGroupColumn = col;
					}
					if (s.indexOf("DAY") >= 0)
					{
						day1Column = col;
					}
					if (s.indexOf("DAY1") >= 0)
					{
						day1Column = col;
					}
					if (s.indexOf("DAY2") >= 0)
					{
						day2Column = col;
					}
					if (s.indexOf("DAY3") >= 0)
					{
						day3Column = col;
					}
					if (s.indexOf("DAY4") >= 0)
					{
						day4Column = col;
					}
					if (s.indexOf("DAY5") >= 0)
					{
						day5Column = col;
					}
					if (s.indexOf("DAY6") >= 0)
					{
						day6Column = col;
					}
					if (s.indexOf("SAME") >= 0)
					{
						sameColumn = col;
					}
					if (s.indexOf("WEEK") >= 0)
					{
						weeklyColumn = col;
					}
					if (s.indexOf("HOUR") >= 0)
					{
						hourColumn = col;
					}
					if (s.indexOf("HALF") >= 0)
					{
						halfColumn = col;
					}
					if (s.indexOf("SUPPLIER") >= 0)
					{
						supplierColumn = col;
					}
					if (s.indexOf("INVOICE") >= 0)
					{
						invoiceRefColumn = col;
					}
					if (s.indexOf("DATE") >= 0)
					{
						dateColumn = col;
					}
					if (s.indexOf("NOMINAL") >= 0)
					{
						nominalColumn = col;
					}
					
					if (s.indexOf("CUST") >= 0)
					{
						custCombo.setSelectedIndex(col);
						model.setIgnored(0, true);
					}
					if (s.indexOf("RESIDUAL") >= 0)
					{
						residualColumn = col;
					}
					if (s.indexOf("TERMS") >= 0)
					{
						depreciationMonthsColumn = col;
					}
					if (s.indexOf("PLU") >= 0)
					{
						model.setIgnored(0, true);
						pluColumn = col;
					}
					if (s.indexOf("RATIO") >= 0)
					{
						model.setIgnored(0, true);
						ratioColumn = col;
					}
					if (s.indexOf("REF1") >= 0)
					{
						model.setIgnored(0, true);
						ref1Column = col;
					}
					if (s.indexOf("REF2") >= 0)
					{
						model.setIgnored(0, true);
						ref2Column = col;
					}
					if (s.indexOf("REF3") >= 0)
					{
						model.setIgnored(0, true);
						ref3Column = col;
					}
					if (s.indexOf("REF4") >= 0)
					{
						model.setIgnored(0, true);
						ref4Column = col;
					}
				}
			}
		}
	}

	private void handleChooseFile()
	{
		// Directories stay visible through the filter so the user can browse; loading then runs on
		// MyLoadWroker.
		JFileChooser chooser = new JFileChooser();
		// The pattern is matched against the lower-cased name, so book.xls and BOOK.XLSX both
		// pass, as does any name containing .xls.
		FileFilter filter = new MyFilter(".*\\.xls.*", "Spreadsheet Files");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// Grab path info from chosen file and save it for later.
			txtFile.setText(chooser.getSelectedFile().getAbsolutePath());
			(new MyLoadWroker()).start();
		}
	}

	private void handleValidate()
	{
		// Runs on the event thread from the Validate button. If validateSpreadsheet throws
		// ApplicationException, the line re-enabling Process is not reached, so a form or row
		// error leaves Process disabled.
		this.btnProcess.setEnabled(false);
		this.validateSpreadsheet();
		this.btnProcess.setEnabled(true);
	}

	private void handleProcess()
	{
		// Progress runs from 0 to the row count; process posts the running row number to it
		// through UpdateProgress.
		this.progress.setMinimum(0);
		this.progress.setMaximum(model.getRowCount());
		this.progress.setValue(0);
		// Stays disabled for the rest of this run; only another Validate that completes enables it
		// again.
		this.btnProcess.setEnabled(false);
		(new MyProcessWorker()).start();
	}

	/**
	 * construct does the work through load(); finished then enables Validate and shows the file
	 * path in the frame title.
	 */
	private class MyLoadWroker extends SwingWorker
	{

		public Object construct()
		{
			load();
			return null;
		}

		@Override
		public void finished()
		{
			btnValidate.setEnabled(true);
			ImportPlantRegisterIFrame.this.setTitle("Asset Register Import <" + txtFile.getText() + ">");

		}
	}

	/**
	 * Runs process() through the worker's construct; there is no finished step.
	 */
	private class MyProcessWorker extends SwingWorker
	{

		@Override
		public Object construct()
		{
			process();
			return null;
		}

	}

	/**
	 * extensions holds a regular expression, not a list, matched against the whole lower-cased
	 * file name.
	 */
	private class MyFilter extends FileFilter
	{
		private String extensions = "";
		private String desc = "";

		private MyFilter(final String extensions, final String desc)
		{
			this.extensions = extensions;
			this.desc = desc;
		}

		public boolean accept(File f)
		{
			return (f.isDirectory() || f.getName().toLowerCase().matches(extensions));
		}

		public String getDescription()
		{
			return desc;
		}
	}

	

	/**
	 * Checks the form first and throws ApplicationException when a required column is missing,
	 * then checks each row. Every row problem goes through messageIgnore, which with Skip Errors
	 * marks the row ignored and carries on, and otherwise throws at the first problem. A row can
	 * collect several messages, because its remaining checks still run after one fails.
	 */
	private void validateSpreadsheet()
	{
		// Validate form
		loadStaticData();
		// Dispose and update rows refer to existing items, so only equipment type, item number,
		// type and quantity columns are required, plus the serial column for Find by Serial.
		if (disposeItems.isSelected() || updateItems.isSelected())
		{
			if (findbySerialNo.isSelected())
			{
				if (serialCombo.getSelectedIndex() <= 0)
				{
					throw new ApplicationException("You must select a serial no column");
				}
			}
			if (equipmentTypeCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select an equipment type column");
			}
			if (itemNumberCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select an item number column");
			}
			if (typeCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select a type column");
			}
			if (qtyCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select a quantity column");
			}
			// Updating descriptions needs a header containing DESC, since only scanHeader sets
			// descriptionColumn; choosing the description combo by hand does not satisfy this
			// check.
			if (cbxUpdatePlantDescription.isSelected())
			{
				if (this.descriptionColumn == -1)
				{
					throw new ApplicationException("You must have a description column!");
				}
				
			}
		}
		else
		{
			// Create, hire or no action: rows must also carry asset register, cost and
			// depreciation columns.
			if (findbySerialNo.isSelected())
			{
				if (serialCombo.getSelectedIndex() <= 0)
				{
					throw new ApplicationException("You must select a serial no column");
				}
			}
			if (assetRegCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select an asset register column");
			}
			if (equipmentTypeCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select an equipment type column");
			}
			if (itemNumberCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select an item number column");
			}
			if (typeCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select a type column");
			}
			if (qtyCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select a quantity column");
			}
			if (costCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select a cost column");
			}
			if (depreciationCombo.getSelectedIndex() <= 0)
			{
				throw new ApplicationException("You must select a depreciation column");
			}
			
			// Hire rows need a customer column; create mode and Update Plant Description both need
			// a DESC header.
			if (hireItems.isSelected())
			{
				if (custCombo.getSelectedIndex() <= 0)
				{
					throw new ApplicationException("You must select a Customer column");
				}
			}
			if (newItems.isSelected() || cbxUpdatePlantDescription.isSelected())
			{
				if (this.descriptionColumn == -1)
				{
					throw new ApplicationException("You must have a description column!");
				}
				
			}

		}


		// Collects the Skip Errors messages, shown in the message pane once every row has been
		// checked.
		StringBuffer buffer = new StringBuffer();
		final boolean ignore = chkIgnore.isSelected();
		// Read once from the combos; the locals named like fields hide those fields for the rest
		// of this method.
		final int assetRegColumn = assetRegCombo.getSelectedIndex();
		final int equipmentTypeColumn = equipmentTypeCombo.getSelectedIndex();
		final int descriptionColumn = descCombo.getSelectedIndex();
		final int itemNumberColumn = itemNumberCombo.getSelectedIndex();
		final int typeColumn = typeCombo.getSelectedIndex();
		final int costColumn = costCombo.getSelectedIndex();
		final int depreciationColumn = depreciationCombo.getSelectedIndex();
		final int writeDownColumn = writtenDownCombo.getSelectedIndex();
		final int qtyCol = qtyCombo.getSelectedIndex();
		final int supplierCol = supplierCombo.getSelectedIndex();
		final int invoiceRefCol = invoiceRefCombo.getSelectedIndex();
		final int dateCol = dateCombo.getSelectedIndex();
		final int custCol = custCombo.getSelectedIndex();
		final int residualColumn = residualCombo.getSelectedIndex();
		final int depreciationMonthsColumn = termsCombo.getSelectedIndex();
		final int serialColumn = serialCombo.getSelectedIndex();
		final int pluColumn = pluCombo.getSelectedIndex();
		final int ratioColumn = ratioCombo.getSelectedIndex();
		final int ref1Column = ref1Combo.getSelectedIndex();
		final int ref2Column = ref2Combo.getSelectedIndex();
		final int ref3Column = ref3Combo.getSelectedIndex();
		final int ref4Column = ref4Combo.getSelectedIndex();
		

		for (int row = 0; row < model.getRowCount(); row++)
		{
			// Skip top row as is header.
			// Skip any rows that have been ignored by user.
			// Skip any rows with no data
			if (model.isIgnored(row))
			{
				continue;
			}

			if (model.getValueAt(row, 0) == null)
			{
				continue;
			}

			Object object = null;
			// --- Check if customer can be found ---
			if (hireItems.isSelected())
			{
				// Customer codes are looked up at the logged-in depot. A blank cell is reported;
				// with Skip Errors on, the toString call that follows throws NullPointerException,
				// which the outer catch swallows, so no lookup runs.
				object = model.getValueAt(row, custCol);
				if ( object == null)
				{
					messageIgnore(buffer, "Customer is blank", row);
				}				
				
				String custcode = new String();
				try
				{
					if ( !(object instanceof String))
					{
						custcode = object.toString(); 
					}
					else
					{
						custcode = (String)object;
					}
					try
					{
						Customer.findbyLocationCust((short) SystemInfo.DEPOT_LOGGED_IN, custcode);
					}
					catch (JDataNotFoundException notFound)
					{
						messageIgnore( buffer, "Customer not found.", row);
					}
				}
				catch (java.lang.NullPointerException e)
				{
					
				}				
				
			}
			
			if ( assetRegColumn > 0)
			{
				// Compares the cell text with the trimmed register descriptions held in
				// assetRegisterCodes; any miss is reported.
				String assetReg = model.getStringFromModel( row, assetRegColumn);
				if ( assetRegisterCodes.containsKey(assetReg) == false)
					messageIgnore( buffer, "Asset Register Not found", row);				
			}
			
						
			String oldcode = new String();
			// oldcode stays empty when the column isn't chosen or the cell is blank, because the
			// catch swallows the NullPointerException from toString.
			if ( equipmentTypeColumn > 0)
			{
				object = model.getValueAt(row, equipmentTypeColumn);
				try
				{
					if ( !(object instanceof String))
					{
						oldcode = object.toString(); 
					}
					else
					{
						oldcode = (String)object;
					}	
				}				
				catch (java.lang.NullPointerException e)
				{
	
				}
			}
			
			// equipment type code truncated to 4 characters
			String code = "";
			// For example EXCA01 becomes EXCA, while DR stays DR.
			if (  oldcode != null &&  oldcode.length() > 4)
			{
				code = oldcode.substring(0,4);
			}
			else
			{
				code = oldcode;
			}
			
			// With no type column every row counts as single; with one, a blank type cell skips
			// the row without any message, and process skips the same rows.
			String type = "single";
			if ( typeColumn > 0)
			{
				try
				{
					type = model.getValueAt(row, typeColumn).toString();
				}
				catch (java.lang.NullPointerException np)
				{
					continue;
				}
				
			}
			
			// Any text other than single, in any letter case, counts as multiple: SINGLE is
			// single, while Multi or Sgl is multiple.
			boolean isSingle = type.equalsIgnoreCase("single");
						
			// In update mode only single rows pass; a multiple row is reported and none of its
			// other checks run.
			if ( updateItems.isSelected() && !isSingle )
			{
				// update must be for singles
				// equipment code (compulsory)
				// plant no (compulsory)
				messageIgnore( buffer, "Only Singles can be updated.",row);					
			}
			else
			{		
				
				String number = null;
				// number stays null when no column is chosen or the cell is blank.
				if ( itemNumberColumn > 0)
				{
					object = model.getValueAt(row, itemNumberColumn);
					try
					{
						if ( !(object instanceof String))
						{
							number = object.toString(); 
						}
						else
						{
							number = (String)object;
						}
					}				
					catch (java.lang.NullPointerException e)
					{
		
					}
				}
				
				// The date is only test-parsed here; process parses it again and falls back to the
				// operating date when that fails.
				if ( dateCol > 0)
				{
					String dateString = model.getStringFromModel(row, dateCol);				
					try
					{
						fuzzyDateFormatter.format( dateString );
					}
					catch (ParseException pe)
					{
						messageIgnore( buffer, "Date format is incorrect it must be one of " + fuzzyDateFormatter.readablePatternsList(),row);			
					}				
				}
				SingleItem item = null;
				// Create branch, reached only with Create new items selected: the row must not
				// repeat an item already in the register.
				if (newItems.isSelected() && ! disposeItems.isSelected()  && ! hireItems.isSelected())
				{	
					
					if (descriptionColumn > 0)
					{
						String plantDesc = model.getStringFromModel(row, descriptionColumn);
						if (plantDescriptions.containsKey(plantDesc))
						{						
							String plantDescCode = (String) plantDescriptions.get(plantDesc);
							
							try
							{
								PlantDesc myPlantDesc = PlantDesc.findbyPK(plantDescCode);
								if ( ! type.equals(myPlantDesc.getTyp()))
								{
									// a different type is tolerated here
								}								
							}
							catch (JDataNotFoundException e)
							{						
							}
						}
					}
								
					// With Find by Serial, a serial already carried by an existing single is
					// reported, since creating the row would duplicate it.
					if ( findbySerialNo.isSelected())
					{
						String serial = null;
						if ( serialColumn > 0)
						{
							serial = model.getStringFromModel(row, serialColumn);
							if ( serial == null)
							{
								messageIgnore( buffer, "serial number null.",row);
							}
							if ( serial.isEmpty())
							{
								messageIgnore( buffer, "serial number empty.",row);
							}				
						}
						
						if ( serial != null)
						{
							try
							{
								// Both an empty list and JDataNotFoundException count as no match
								// here and leave the row valid.
								List<SingleItem> items = SingleItem.getSerialNo( serial.trim());
								if ( items.size() > 0)
								{
									messageIgnore( buffer, "Singles item found.",row);
								}
							}
							catch (JDataNotFoundException notFound)
							{
								
								
							}
						}
					}
					
					if ( isSingle)
					{						
						// A single's number must be new. With simple plant codes the number alone
						// is the key: it is checked against singleItemCodes, which also remembers
						// numbers from earlier rows, so if rows 4 and 9 both carry 00123, row 9 is
						// reported even when the database has neither; then the database is asked
						// by number. Otherwise the key is the truncated code plus the number. A
						// lookup that returns reaches the Singles item found report;
						// JDataNotFoundException means the number is free.
						if ( number != null)
						{
							try
							{
								if ( SystemConfiguration.usingSimplePlantCode())
								{
									if (singleItemCodes.get(number.trim()) != null)
									{
										messageIgnore( buffer, "Singles item found.",row);
									}
									else
									{
										singleItemCodes.put( number.trim(), number.trim());
									}
									item = SingleItem.findbyRegCod("H", number.trim());
								}
								else
								{
									item = SingleItem.findbyRegPdescCod("H", code.trim(), number.trim());
								}								
								messageIgnore( buffer, "Singles item found.",row);
							}
							catch (JDataNotFoundException notFound)
							{
																
							}
						}
					}
				}
				else if ( findbySerialNo.isSelected())
				{
					// Dispose, update or hire with Find by Serial: the first single carrying the
					// serial is used, and it must have a plant cost record.
					String serial = null;
					if ( serialColumn > 0)
					{
						serial = model.getStringFromModel(row, serialColumn);
					}
					
					try
					{
						List<SingleItem> items = SingleItem.getSerialNo( serial.trim());
						if ( items.size() > 0)
						{
							item = items.get(0);	
						}						
					}
					catch (JDataNotFoundException notFound)
					{		
						messageIgnore( buffer, "Singles item not found.",row);
					}
					
					if( item != null)
					{
						try
						{
							PlantCost.findBySingleItem(item);							
						}
						catch (JDataNotFoundException j1)
						{
							messageIgnore( buffer, "Plant Cost not found.",row);
						}
					}
					
				}
				else
				{
					// Plain path for dispose, update, hire or no action: the truncated code must
					// be present and known, either as a cached code value or through a database
					// lookup by key.
					if (code == null || code.trim().length() == 0)
					{
						messageIgnore( buffer, "Code cannot be blank.",row);
					}
					
					
					if ( ! plantDescriptions.containsValue(code.trim()))
					{
						try
						{
							PlantDesc.findbyPK( code.trim());
						}
						catch (JDataNotFoundException notFound)
						{
							messageIgnore( buffer, "Plant desc code does not exist.",row);
						}
					}
					
					// numberOk rejects null, empty and all-space item numbers.
					final boolean numberOk = number != null && number.trim().length() != 0;
					
					if ( isSingle)
					{
						if ( !numberOk)
						{
							messageIgnore( buffer, "Singles must have an item number specified.",row);
						}
						else
						{
							try
							{
								// With simple plant codes the single is found by number alone, and
								// its equipment type must match the row's code unless Change
								// Equipment Type is ticked, in which case the row may go on with a
								// different type.
								if ( SystemConfiguration.usingSimplePlantCode())
								{
									item = SingleItem.findbyRegCod("H", number.trim());
									if ( ! code.equals( item.getPdesc()))
									{
										if ( !this.cbxChangeEquipmentType.isSelected())
										{
											messageIgnore(buffer, "Singles equipment type different. " + number + " " + code + " v " + item.getPdesc(), row  );					
										}								
									}								
								}
								else
								{
									item = SingleItem.findbyRegPdescCod("H", code.trim(), number.trim());
								}
							}
							catch (JDataNotFoundException notFound1)
							{
								// When the number is not found, a number shorter than five
								// characters is retried after Helper.pad0(number, 5) using the
								// same lookup rule; a longer number is retried by code plus number
								// under simple plant codes.
								if(number.length() <5)
								{
									number = Helper.pad0(number, 5);
									try
									{
										if ( SystemConfiguration.usingSimplePlantCode())
										{
											item = SingleItem.findbyRegCod("H", number.trim());
										}
										else
										{
											item = SingleItem.findbyRegPdescCod("H", code.trim(), number.trim());
										}
										
									}
									catch (JDataNotFoundException notFound2)
									{
										messageIgnore( buffer, "Singles item not found.",row);
									}
								}
								else
								{
									if ( SystemConfiguration.usingSimplePlantCode())
									{
										if ( code != null && code.trim().length() != 0)
										{
											try
											{
												item = SingleItem.findbyRegPdescCod("H", code.trim(), number.trim());
											}
											catch (JDataNotFoundException notFound2)
											{
												messageIgnore( buffer, "Singles item not found.",row);
											}
										}
									}
								}
									
							}
							// Any single found must also have a plant cost record.
							if ( item != null)
							{
								try
								{
									PlantCost.findBySingleItem(item);							
								}
								catch (JDataNotFoundException j1)
								{
									messageIgnore( buffer, "Plant Cost not found.",row);
								}
							}
						}
					}

				}	
		
						
				// A non-empty PLU must name an existing ProductType; process later attaches that
				// product type to the new plant cost.
				if ( pluColumn > 0)
				{
					String plu = this.model.getStringFromModel( row, pluColumn);
					if ( plu.isEmpty() == false)
					{
						try
						{
							ProductType.findbyPlu(plu);
						}
						catch(JDataNotFoundException notFound)
						{
							messageIgnore( buffer, "ProductType not found.", row);
						}
					}
					
				}	
				
				// A non-empty ratio must be an existing day-to-week ratio name;
				// createPlantDescription later links it to the new rates.
				if ( ratioColumn > 0)
				{
					String ratio = this.model.getStringFromModel( row, ratioColumn);
					if ( ratio.isEmpty() == false)
					{
						try
						{
							DayToWeekRatioHdrDAO.findbyNam(ratio);
						}
						catch(JDataNotFoundException notFound)
						{
							messageIgnore( buffer, "Ratio not found.", row);
						}
					}
					
				}
				
							
				// Check qty, cost and depreciation columns are numeric
				String qtyString = this.model.getStringFromModel(row, qtyCol);
				// Quantity text must parse as a whole number with Integer.valueOf, so 2.5 or a
				// blank cell is reported; qty itself is not used further here.
				Integer qty = new Integer(1);
				try
				{
					qty = Integer.valueOf( qtyString);
				}
				catch (java.lang.NumberFormatException num)
				{
					messageIgnore( buffer, "The qty column (column " + qtyCombo.getSelectedItem() + ") seems to contain invalid data.",row);
				}
				
				// Cost must be a numeric cell: a text cell fails the Number cast and is reported,
				// while a blank cell leaves cost at zero.
				BigDecimal cost = BigDecimal.valueOf(0);
				if ( costColumn > 0 && model.getValueAt(row, costColumn) != null)
				{
					try
					{
						cost = new BigDecimal(((Number)model.getValueAt(row, costColumn)).toString());
					}
					catch (java.lang.ClassCastException cast)
					{
						messageIgnore( buffer, "The cost column (column " + costCombo.getSelectedItem() + ") seems to contain invalid data.",row);
					}
				}
				
				BigDecimal depreciation = BigDecimal.valueOf(0);
				if ( depreciationColumn > 0 && model.getValueAt(row, depreciationColumn) != null)
				{
					try
					{
						depreciation = new BigDecimal(((Number)model.getValueAt(row, depreciationColumn)).toString());
					}
					catch (java.lang.ClassCastException cast)
					{
						messageIgnore( buffer, "The depreciation column (column " + depreciationCombo.getSelectedItem() + ") seems to contain invalid data.",row);
					}
				}
				// With a written-down column, cost minus depreciation must equal it by compareTo,
				// which ignores scale: 1000 minus 250 matches 750.00, but against 760 it is
				// reported. Without one, depreciation may not exceed cost, so 1200 against a cost
				// of 1000 is reported.
				if ( writeDownColumn > 0)
				{
					BigDecimal writtenDown = BigDecimal.valueOf(0);
					
					if ( model.getValueAt(row, writeDownColumn) != null)
					{
						try
						{
							writtenDown = new BigDecimal(((Number)model.getValueAt(row, writeDownColumn)).toString());
						}
						catch (java.lang.ClassCastException cast)
						{
							messageIgnore( buffer, "The written down total column (column " + this.writtenDownCombo.getSelectedItem() + ") seems to contain invalid data.",row);
						}
					}
					
					BigDecimal calculation = cost.subtract(depreciation);
					if (calculation.compareTo(writtenDown) != 0)
					{
						messageIgnore( buffer, "Cost minus depreciation must equal written down value.",row);
					}
					
				}
				else
				{
					if (  depreciation.compareTo(cost) > 0)
					{
						messageIgnore( buffer, "Depreciation is greater than cost.",row);
					}
				}
			}
		}
		
		// Posted to the event thread once all rows are checked, replacing the pane text built up
		// by updateMessagePane with the full collected list; without Skip Errors it is reached
		// only when no row fails.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				System.out.println( buffer.toString());
				paneMessages.setText( buffer.toString());		
			}			
		});

	}

	/**
	 * Rows are shown one-based, so model row 4 appears as 5. With Skip Errors the message goes to
	 * the buffer and the pane and the row is queued to be ignored; without it the row is still
	 * queued as ignored before ApplicationException stops validation.
	 */
	private void messageIgnore(StringBuffer b, String message, int row)
	{
		if ( chkIgnore.isSelected())
		{
			String msg = (row + 1) + " : " + message + "\n";
			b.append(msg);
			updateMessagePane( msg);
			ignore(row);
		}
		else
		{
			String msg = "Error on row " + (row+1) + "\n" + message;
			updateMessagePane( msg);
			ignore(row);
			throw new ApplicationException( msg);
		}
	}

	/**
	 * The flag is set later on the event thread. Validation itself runs on that thread, so a row
	 * marked here still reads as not ignored for the rest of the same pass, and its remaining
	 * checks still run.
	 */
	private void ignore(final int row)
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				model.setIgnored(row, true);	
			}			
		});		
	}

	/**
	 * Appends at the document's end; the document's BadLocationException is wrapped so callers
	 * need not handle it.
	 */
	private void updateMessagePane(String message)
	{
		int len = paneMessages.getDocument().getLength();		
		try
		{
			paneMessages.getDocument().insertString(len, message , null);
		}
		catch(Exception exc)
		{
			throw new WrappedException(exc);
		}						
	}

	// Update the progress bar on EDT
	private class UpdateProgress implements Runnable
	{
		/**
		 * Value to show, captured when the runnable is created, so later rows can't change it
		 * before it runs.
		 */
		private int current;

		private UpdateProgress(final int current)
		{
			super();
			this.current = current;
		}

		public void run()
		{
			progress.setValue(current);
		}
	}

	/**
	 * Applies every remaining row inside the upd_plant transaction. success turns true only after
	 * the loop, the disposal batch and the shared batch complete; the finally block commits or
	 * rolls back on it, and on failure restores plantDescriptions and groupInfo from copies taken
	 * before the loop, dropping entries added for rows whose database work was rolled back.
	 */
	private void process()
	{
		boolean success = false;
		final String sql = "insert into conv_plant(old_code,new_pdesc, new_reg) values (?,?,?)";
		// Read from the combos at the start; locationColumn, dateColumn, hireDeptColumn,
		// hireDeptGroupColumn and the rate columns still come from the fields.
		int assetRegColumn = assetRegCombo.getSelectedIndex();
		int equipmentTypeColumn = equipmentTypeCombo.getSelectedIndex();
		int descriptionColumn = descCombo.getSelectedIndex();
		int itemNumberColumn = itemNumberCombo.getSelectedIndex();
		int typeColumn = typeCombo.getSelectedIndex();
		int costColumn = costCombo.getSelectedIndex();
		int depreciationColumn = depreciationCombo.getSelectedIndex();
		int writeDownColumn = writtenDownCombo.getSelectedIndex();
		int qtyCol = qtyCombo.getSelectedIndex();
		int supplierCol = supplierCombo.getSelectedIndex();
		int invoiceRefCol = invoiceRefCombo.getSelectedIndex();
		int dateCol = dateCombo.getSelectedIndex();
		int custCol = custCombo.getSelectedIndex();
		int residualColumn = residualCombo.getSelectedIndex();
		int depreciationMonthsColumn = termsCombo.getSelectedIndex();
		
		int pluColumn = pluCombo.getSelectedIndex();
		int ref1Column = ref1Combo.getSelectedIndex();
		int ref2Column = ref2Combo.getSelectedIndex();
		int ref3Column = ref3Combo.getSelectedIndex();
		int ref4Column = ref4Combo.getSelectedIndex();
		int serialColumn = serialCombo.getSelectedIndex();


		thisProcessDisposalBatch = null;
		nBatch = null;
		// Copies of the map entries, not of the objects; restoring them is enough because the run
		// only adds entries to these two maps.
		HashMap cachedDescriptions = new HashMap(plantDescriptions);
		HashMap cachedGroups = new HashMap(groupInfo);
		DBConnection.startTransaction("upd_plant");
		try
		{
			try
			{
				int count = 0;
				for (int row = 0; row < model.getRowCount(); row++)
				{

					// count rises for every row, skipped or not, so the posted progress is the
					// one-based number of the row being processed and reaches the maximum only
					// when the last row is processed.
					count++;

					// Skip rows with no data.
					if (model.getValueAt(row, 0) == null)
					{
						continue;
					}
					if (model.isIgnored(row))
					{
						System.out.println("row: " + row + " ignored");
						continue;
					}
					// Validation skips a row whose type cell is empty without marking it ignored.
					if (typeColumn > 0 && model.getValueAt(row, typeColumn) == null)
					{
						continue;
					}

					// Posted to the event thread, since this method runs on the process worker.
					SwingUtilities.invokeLater( new UpdateProgress(count));

					System.out.println("row: " + row);
					boolean createNewPdesc = false;
					boolean createNewPdescCode = false;
					boolean pdescExists = false;
					PlantDesc myPlantDesc = null;
					String custcode = new String();
					Customer aCust = null;
					SingleItem item = null;

					Object object = null;
					String plantDescCode = "";
					String itemNo = new String();
					String assetRegCode = "H";
					BigDecimal residualValue = ZERO;
					int depreciationMonthsValue = 60;
					if ( newItems.isSelected())
					{
						
					}
					else
					{
						
					}

					boolean singleItemExists = false;

					model.getValueAt(row, qtyCol);
					Integer qty = new Integer(1);
					// Quantity defaults to 1 when no column is chosen or the text is not a whole
					// number; bdQty is the divisor for unit cost and unit depreciation below.
					if ( qtyCol > 0)
					{
						String qtyString = this.model.getStringFromModel(row, qtyCol);
						try
						{
							qty = Integer.valueOf( qtyString);
						}
						catch (java.lang.NumberFormatException e)
						{
							// non-numeric column.
						}						
					}
					BigDecimal bdQty = BigDecimal.valueOf(qty.intValue());
					
					
					// Single in any letter case maps to S and anything else to M; this code is
					// compared with plant description type codes below.
					final String type = this.model.getStringFromModel( row, typeColumn).equalsIgnoreCase("Single") ? "S" : "M";

					String code = null;
					String supplier = null;
					if ( supplierCol > 0)
					{
						supplier = model.getStringFromModel( row, supplierCol);
					}
					String invoiceRef = null;
					if ( invoiceRefCol > 0)
					{
						invoiceRef = model.getStringFromModel( row, invoiceRefCol);
					}
					// Defaults to the operating date; a date cell that fuzzyDateFormatter.format
					// can't parse leaves that default in place.
					Date aDate = SystemInfo.getOperatingDate();
					if ( dateCol > 0)
					{
						Date j = null;
						String dateStr = model.getStringFromModel(row, dateCol);
						try
						{
							j = fuzzyDateFormatter.format(dateStr);
							aDate = j;
						}
						catch (ParseException pe)
						{
						}
					}
					// A location such as 12 North Yard yields depot 12 from the text before the
					// first space; no space or a non-numeric prefix keeps 1. The full text also
					// becomes the hire contract's order number.
					short shortLocation = 1;
					String location = null;
					if ( locationColumn > 0)
					{
						location = model.getStringFromModel(row, locationColumn);
						int spaceIndex = location.indexOf(" ");
						try
						{	
							System.out.println(location);
							if ( location != null &&  spaceIndex > -1)
							{
								shortLocation = Short.parseShort( location.substring(0, spaceIndex));
							}
						}
						catch (NumberFormatException n1)
						{
						}
					}
					
					String serial = null;
					if ( serialColumn > 0)
					{
						serial = model.getStringFromModel(row, serialColumn);
						if ( serial == null)
						{
							int i = 0;
						}						
					}

						
					// ---------- Does PlantDesc Exist --------------
					if ( newItems.isSelected())
					{
						// Create new plant request.
						plantDescCode = model.getStringFromModel(row, equipmentTypeColumn);
						// Create mode resolves the row's plant description. A sheet code that is
						// not yet a cached code is looked up: found with a different desc1, a new
						// sequence code is drawn and a new description created; not found, one is
						// created under the sheet's code. A cached code is simply loaded. Without
						// a code, a known desc1 supplies the code, and an unknown one gets a new
						// code from the PDESC_COD sequence.
						String plantDesc = (String) model.getValueAt(row, descriptionColumn);
						if (plantDescCode != null && !plantDescCode.trim().isEmpty())
						{
							if (plantDescriptions.containsValue(plantDescCode) == false)
							{
								try
								{	
									System.out.println("checking pdesc " + plantDescCode );
									myPlantDesc = PlantDesc.findbyPK(plantDescCode);
									System.out.println("exists");
									// A desc1 mismatch means the sheet's code already belongs to
									// another description, so a fresh code is drawn rather than
									// reusing it.
									if ( ! (myPlantDesc.getDesc1().equals(plantDesc)))
									{
										createNewPdescCode = true;
										createNewPdesc = true;
									}
								}
								catch (JDataNotFoundException notFound)
								{
									createNewPdesc = true;
								}
							}
							else
							{
								try
								{									
									System.out.println("checking pdesc " + plantDescCode );
									myPlantDesc = PlantDesc.findbyPK(plantDescCode);
									System.out.println("exists");									
								}
								catch (JDataNotFoundException notFound)
								{
									createNewPdesc = true;
								}
							}
						}
						else
						{
							// The code found by description goes through Helper.pad0 with width 4
							// before the lookup; when the row's type code differs from the stored
							// one and equals PlantDesc.SINGLE_ITEM, the stored type is set to
							// SINGLE_ITEM and saved, while other mismatches are left as they are.
							if (plantDescriptions.containsKey(plantDesc))
							{
								plantDescCode = (String) plantDescriptions.get(plantDesc);	
								plantDescCode = Helper.pad0("" + plantDescCode,4 );
								
								try
								{
									myPlantDesc = PlantDesc.findbyPK(plantDescCode);
									if ( ! type.equals(myPlantDesc.getTyp()) )
									{
										if ( type.equals(PlantDesc.SINGLE_ITEM))
										{
											myPlantDesc.setTyp(PlantDesc.SINGLE_ITEM);
											myPlantDesc.save();
										}
									}
								}
								catch (JDataNotFoundException notFound)
								{
									System.out.println("could not find pdesc " + plantDescCode );
								}
							}
							else
							{
								createNewPdescCode = true;
								createNewPdesc = true;
							}

						}
						// New codes come from the PDESC_COD sequence, passed through Helper.pad0
						// with width 4.
						if ( createNewPdescCode)
						{
							plantDescCode = Helper.pad0( "" + Sequences.getNext("PDESC_COD"), 4);	
						}

						if (createNewPdesc)
						{
							System.out.println("creating " + plantDescCode );
							myPlantDesc = new PlantDesc();							
							createPlantDescription(row, myPlantDesc, plantDescCode);
							// Caching the new description under its text means later rows with the
							// same description reuse this code instead of creating another.
							plantDescriptions.put( plantDesc, myPlantDesc.getCod());
						}
					}
					else
					{	
						
						// Other modes load the plant description named by the code cell;
						// pdescExists records success, and myPlantDesc stays null when it is
						// missing unless Find by Serial supplies one below.
						plantDescCode = model.getStringFromModel(row, equipmentTypeColumn);
						if (plantDescCode != null && !plantDescCode.trim().isEmpty())
						{
							try
							{	
								myPlantDesc = PlantDesc.findbyPK(plantDescCode);
								pdescExists = true;
							}
							catch (JDataNotFoundException notFound)
							{
								System.out.println("could not find pdesc " + plantDescCode );
							}
						}
						
						// Overwrites desc1 with the description cell; a save refused with
						// JDataUserException is only logged.
						if ( cbxUpdatePlantDescription.isSelected())
						{
							try
							{  
								String plantDescription = this.model.getStringFromModel( row, descriptionColumn);
								myPlantDesc.setDesc1( plantDescription);
								myPlantDesc.save();
								
							}
							catch(JDataUserException ue)
							{
								System.out.println("could not update pdesc description " + plantDescCode );								
							}
						}
						
						// update serial number if required.
						if ( serialColumn > 0 &&  type.equals("S"))
						{
							// Update Serial Number writes the serial cell onto the single found by
							// item number, by number alone under simple plant codes and by code
							// plus number otherwise; a blank serial or a single that can't be
							// found changes nothing. It does nothing when Find by Serial is
							// ticked, since the serial then identifies the item.
							if ( cbxUpdateSerialNumber.isSelected())
							{
								serial = model.getStringFromModel(row, serialColumn);
								// find plant item if find by serial no not selected.
								// get serial no column.
								if ( findbySerialNo.isSelected() == false)
								{
									if ( serial != null && serial.trim().isEmpty() == false)
									{
										String reg = model.getStringFromModel(row, itemNumberColumn);
										String serialNumber =  model.getStringFromModel(row, serialColumn);									
										try
										{
											SingleItem singleItem;
											if ( SystemConfiguration.usingSimplePlantCode())
											{
												singleItem = SingleItem.findbyRegCod("H", reg);	
											}
											else
											{
												singleItem = SingleItem.findbyRegPdescCod("H", plantDescCode, reg);
											}								
											singleItem.setSerialNo(serialNumber);
											singleItem.save();
										}
										catch(JDataNotFoundException e)
										{										
										}
									}
								}
									
							}
						}
						
						
						// With Find by Serial the first single carrying the serial becomes item,
						// and its own plant description replaces the one from the code cell.
						if ( findbySerialNo.isSelected())
						{
							if ( serial != null && serial.trim().isEmpty() == false)
							{
								try
								{	
									System.out.println("checking if serial no " + serial.trim() + " exists" );
									List<SingleItem> items = SingleItem.getSerialNo(serial.trim());
									if ( items.size() > 0)
									{
										item = items.get(0);
									}																
									System.out.println("it does");
									singleItemExists = true;									
								}
								catch (JDataNotFoundException notFound)
								{
									System.out.println("Singles item not found. Row: " + row);
								}
								
								if( item != null)
								{
									try
									{
										PlantCost.findBySingleItem(item);							
									}
									catch (JDataNotFoundException j1)
									{
										System.out.println("Plant Cost not found.Row: " + row);
									}
									myPlantDesc = item.getPlantDesc();
								}
							}
							
						}
						else
						{
							object = model.getValueAt(row, equipmentTypeColumn);
							try
							{
								if ( !(object instanceof String))
								{
									itemNo = object.toString(); 
								}
								else
								{
									itemNo = (String)object;
								}
							}				
							catch (java.lang.NullPointerException e)
							{
				
							}
						}
					}
							
					
					
					// The register description is translated to its code through
					// assetRegisterCodes; without the column every row uses register H.
					if ( assetRegColumn > 0)
					{
						String assetRegDesc = model.getStringFromModel(row, assetRegColumn);
						assetRegCode = (String) assetRegisterCodes.get(assetRegDesc);
					}
					
					// Rows whose type code equals PlantDesc.SINGLE_ITEM take their number from the
					// item number cell.
					if (type.equals(PlantDesc.SINGLE_ITEM))
					{
						
						Object cell = model.getValueAt(row, itemNumberColumn);
						if ( cell != null)
						{
							code = cell.toString();
						}
						
						// The blank test covers null, empty and all-space numbers; only create
						// mode draws a new number, from the PLANT_NO sequence through Helper.pad0
						// with width 5.
						if (newItems.isSelected() && ( code == null || code.length() == 0 || code.trim().isEmpty()))
						{
							
							code = Helper.pad0("" + Sequences.getNext("PLANT_NO"), 5);
							
						}

						// Unless Find by Serial already supplied item, the single is looked up:
						// under simple plant codes by number and then by code plus number,
						// otherwise by code plus number. Finding it sets singleItemExists, which
						// gates updates, the Pcost date change and per-item disposal details.
						if ( findbySerialNo.isSelected() == false)
						{
							if (SystemConfiguration.usingSimplePlantCode())
							{
								try
								{
									System.out.println("checking if " + code+ " exists" );
									item = SingleItem.findbyRegCod("H", code);
									System.out.println("it does");
									singleItemExists = true;
								}
								catch (JDataNotFoundException notFound1)
								{
									try
									{
										System.out.println("checking if " + plantDescCode+"/" + code + " exists" );
										item = SingleItem.findbyRegPdescCod("H", plantDescCode, code);
										System.out.println("it does");
										singleItemExists = true;
									}
									catch (JDataNotFoundException notFound2)
									{
										System.out.println("creating plant item");
									}
								}
							}
							else
							{
								try
								{
									System.out.println("checking if " + plantDescCode+"/" + code + " exists" );
									item = SingleItem.findbyRegPdescCod("H", plantDescCode, code);
									System.out.println("it does");
									singleItemExists = true;
								}
								catch (JDataNotFoundException notFound1)
								{
									// Padding applies only in this branch and only with Pad Item
									// Code ticked; the padded code is also what a new single would
									// be created with.
									if ( cbxPadCode.isSelected())
									{
										if ( code.length() < 5)
										{
											code = Helper.pad0(code, 5);
										}
									}
									
									try
									{
										System.out.println("checking if " + plantDescCode+"/" + code + " exists" );
										item = SingleItem.findbyRegPdescCod("H", plantDescCode, code);
										System.out.println("it does");
										singleItemExists = true;
									}
									catch (JDataNotFoundException notFound2)
									{
										System.out.println("creating plant item");	
										
									}
									System.out.println("creating plant item");										
								}	
							}													
						}
						
						// After refreshing asset register and references, an item whose plant
						// description code differs from the row's is moved with
						// ProcessChangePlantCode, dated the operating date.
						if ( this.updateItems.isSelected() && singleItemExists)
						{	
							updateSingleItem(row, item, assetRegCode);
							if ( item.getPdesc().equals( myPlantDesc.getCod()) == false)
							{
								ProcessChangePlantCode changePdescProcess = new ProcessChangePlantCode();
								changePdescProcess.setThisSingleItem( item);
								changePdescProcess.setThisPlantDesc( myPlantDesc);
								changePdescProcess.setThisDate(SystemInfo.getOperatingDate());
								changePdescProcess.processPlantCodeChange();
								changePdescProcess=null;
							}
						}							
													
						// Reads the date column found by scanHeader, not the Date combo, and saves
						// the parsed date on the item's plant cost record; a JDataUserException
						// becomes a RuntimeException that rolls the run back.
						if ( cbxUpdatePcostDate.isSelected() && singleItemExists)
						{
							try
							{
								String dateString = model.getStringFromModel(row, dateColumn);
								Date pcostDate = null;
								try
								{
									pcostDate = fuzzyDateFormatter.format(dateString);
								}
								catch (ParseException e)
								{
									
								}
								PlantCost pcost = PlantCost.findBySingleItem( item);
								pcost.setDat( pcostDate);
								pcost.save();
								
							}
							catch(JDataUserException je)
							{
								throw new RuntimeException( "Failed to save update pcost date", je);
							}
						}
	
												
						if ( newItems.isSelected())
						{
							if ( singleItemExists)
								System.out.println("plant item exists");	
							
						}
						else
						{
							if ( singleItemExists == false)							
								System.out.println("plant item does not exist");							
						}
					}
					
					
					// The residual value is stored on whatever single this row resolved above.
					if ( residualColumn > 0 && item != null)
					{
						residualValue = model.getBigDecimalFromModel( row, residualColumn);
						item.setResidualValue( residualValue);
						item.save();
					}
					
					
					// The terms column sets the plant description's depreciation months, stored as
					// a short, e.g. 36.
					if ( depreciationMonthsColumn > 0 && myPlantDesc != null)
					{
						depreciationMonthsValue = model.getIntFromModel(row, depreciationMonthsColumn);
						myPlantDesc.setDepMonths(new Integer(depreciationMonthsValue).shortValue());
						myPlantDesc.save();
					}
					
					
					// Looks the customer up at the logged-in depot again; a blank or unknown
					// customer is only logged, leaving aCust null.
					if ( hireItems.isSelected() && custCol > 0)
					{
						object = model.getValueAt(row, custCol);
						if ( object == null)
						{
							System.out.println("Customer is blank. Row: " + row);
						}				
						
						try
						{
							if ( !(object instanceof String))
							{
								custcode = object.toString(); 
							}
							else
							{
								custcode = (String)object;
							}
							try
							{
								aCust = Customer.findbyLocationCust((short) SystemInfo.DEPOT_LOGGED_IN, custcode);
							}
							catch (JDataNotFoundException notFound)
							{
								System.out.println("Customer not found. Row: " + row);
							}
						}
						catch (java.lang.NullPointerException e)
						{
							
						}				
						
					}

					if ( disposeItems.isSelected())
					{					
						// One disposal batch per run, created by the first disposal row.
						if (thisProcessDisposalBatch == null)
						{
							thisProcessDisposalBatch = new ProcessDisposalBatch();
						}
						
						ProcessDisposal disposal = new ProcessDisposal();
						disposal.setQty( qty);						
						
						// An existing single is disposed individually with its own plant
						// description, code, register and location; otherwise the disposal is by
						// plant description at the logged-in depot, for the row's quantity.
						if ( myPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM) && singleItemExists)
						{
							disposal.setPdesc(item.getPdesc());
							disposal.setAssetReg( item.getAssetReg());
							disposal.setReg(item.getCod());
							disposal.setLocation( item.getLocation());
						}
						else
						{
							disposal.setPdesc(myPlantDesc.getCod());
							disposal.setAssetReg( myPlantDesc.getAssetReg());							
							disposal.setLocation( new Short( SystemInfo.getDepot().getCod()));
						}

						// Every disposal takes the disposal type currently selected in
						// cboDisposalType.
						disposal.setDispTypes((Disptypes)thisDisposalModel.getSelectedShadow());
						// The supplier text is the disposal's customer unless a customer was
						// found, whose code then replaces it.
						disposal.setCust(supplier);
						if  ( aCust != null)
						{
							disposal.setCust( aCust.getCod());
							disposal.setDepot( aCust.getDepot());
						}
						disposal.setDate( SystemInfo.getOperatingDate());
						disposal.setDepot( SystemInfo.getDepot().getCod());
						disposal.setInvoice_ref( invoiceRef);
						disposal.setOperator( new Short( SystemInfo.getOperator().getCod()));	
						disposal.setUnit_sell( Helper.ZERO);
						
						thisProcessDisposalBatch.addDisposal(disposal);

					}
					// Unit values divide the row totals by quantity to two places, rounding half
					// up: cost 1000 over quantity 3 gives 333.33. A quantity of 0 makes divide
					// throw ArithmeticException, which rolls back the whole run.
					if (newItems.isSelected() || updateItems.isSelected())
					{
						BigDecimal totalCost = model.getBigDecimalFromModel( row, costColumn);
						BigDecimal totalDepreciation = model.getBigDecimalFromModel( row, depreciationColumn);
						
						BigDecimal unitCost = totalCost.divide( bdQty, 2, BigDecimal.ROUND_HALF_UP);
						BigDecimal unitDepreciation = totalDepreciation.divide( bdQty, 2, BigDecimal.ROUND_HALF_UP);
						
						if (newItems.isSelected())
						{
							if ( nBatch == null)
							{
								nBatch = ProcessPlantMovement.getBatch();
								nBatch.save();
							}
							
							if ( serial == null)
							{
								int i = 0;
							}
							
							// Creates the plant item or quantity and its cost record in the shared
							// batch; the PLU step and single refresh below read what this call
							// just created through ProcessPlantMovement's static getters.
							ProcessPlantMovement.processNewPlant(nBatch, myPlantDesc, item, code,
									assetRegCode, serial, shortLocation, supplier, qty.intValue(), unitCost, unitDepreciation, aDate, invoiceRef);
							
							
							
							// A non-empty PLU naming a product type is stored on the plant cost
							// just created; an unknown PLU is passed over here, since validation
							// already reported it.
							if ( pluColumn > 0)
							{
								String plu = this.model.getStringFromModel( row, pluColumn);
								if ( plu.isEmpty() == false)
								{
									try
									{
										ProductType aPT = ProductType.findbyPlu(plu);
								
										try
										{		
											ProcessPlantMovement.getNewCreatedPcost().setMyProductType(aPT);											
											ProcessPlantMovement.getNewCreatedPcost().save();
										}
										catch(JDataUserException ex)
										{
											throw new RuntimeException( "Failed to save update pcost product map", ex);
										}
										
									}
									catch(JDataNotFoundException notFound)
									{
										
									}									
								}
								
							}	
							
							
							// For a new single, item becomes the record just created, so asset
							// register and references are applied to it.
							if ( type.equals(PlantDesc.SINGLE_ITEM))
							{
								item = ProcessPlantMovement.getNewCreatedSingleItem();								
								updateSingleItem(row, item, assetRegCode);
							}
						}
						else
						{
							// Update mode: with a group column the department and group are found
							// or created and linked to the plant description; otherwise a changed
							// plant description is saved on its own.
							String hireDeptStr = "";
							String hireDeptGroupStr = "";
							
							if ( hireDeptColumn > 0)
							{
								hireDeptStr = (String)model.getValueAt(row, hireDeptColumn);
							}
							if ( hireDeptGroupColumn > 0)
							{
								hireDeptGroupStr = (String)model.getValueAt(row, hireDeptGroupColumn);
							}					
							ProcessPlantDesc pdescProcess = null;
							// The group path saves the plant description with its group even when
							// nothing else changed; the dirty check is used only without a group
							// column.
							if ( hireDeptColumn > 0)
							{						
								HireDeptGroup hdeptGroup = createHireDept(hireDeptStr, hireDeptGroupStr);	
								
								pdescProcess = new ProcessPlantDesc( myPlantDesc, hdeptGroup);
								pdescProcess.save();
								
							}
							else if ( myPlantDesc != null && myPlantDesc.getRow().isDirty())
							{
								pdescProcess = new ProcessPlantDesc( myPlantDesc);
								pdescProcess.save();
							}
							
							// Each revaluation gets its own batch, completed here; clearing nBatch
							// keeps the end-of-run completion from running on it again.
							nBatch = ProcessPlantMovement.getBatch();
							nBatch.save();	
							ProcessPlantMovement.processRevaluePlant(nBatch, myPlantDesc, item, code,
									assetRegCode, serial, shortLocation, supplier, qty, unitCost, unitDepreciation, aDate, invoiceRef);
					
							nBatch.CompleteBatch();
							nBatch = null;
								
						}
						
					}

					if (this.hireItems.isSelected())
					{
						// Create rental
						ProcessNewContract newContractProcess = new ProcessNewContract();
						// Hire mode opens a contract for the customer with one rental line for the
						// row's single and no driver, and completes it at once.
						newContractProcess.setCustomer( aCust);
						if ( location != null)
						{
							newContractProcess.setOrderNo(location);
						}
						RentalLine newRentalLine = newContractProcess.addNewRental();
						newRentalLine.setMySingleItem( item);							
						newContractProcess.saveNewRental(newRentalLine);
						newContractProcess.setDriverRequired(false);
						newContractProcess.completeProcess();
						newContractProcess=null;
					}
				}
				
				// Completion happens once, after every row, so all disposals of the run share one
				// batch and, in create mode, all new plant shares another.
				if ( thisProcessDisposalBatch != null)
				{
					thisProcessDisposalBatch.completeProcess();
				}	
				if ( nBatch != null)
				{
					nBatch.CompleteBatch();													
				}
			}
			catch (JDataUserException user)
			{
				// Wrapped so it leaves the try unchecked and the finally block rolls back.
				throw new WrappedException(user);
			}
			// Reached only when every row and both batch completions went through.
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback("upd_plant", success);
			if (!success)
			{
				plantDescriptions.clear();
				plantDescriptions.putAll(cachedDescriptions);
				groupInfo.clear();
				groupInfo.putAll(cachedGroups);
			}
		}
	}
	
	/**
	 * Saves the item only when something changed: the asset register when it differs from
	 * assetRegCode, or any chosen reference column whose cell is not empty. Blank reference cells
	 * keep the item's current values.
	 */
	private void updateSingleItem( int row , SingleItem item, String assetRegCode)
	{
		int ref1Column = ref1Combo.getSelectedIndex();
		int ref2Column = ref2Combo.getSelectedIndex();
		int ref3Column = ref3Combo.getSelectedIndex();
		int ref4Column = ref4Combo.getSelectedIndex();
		
		boolean updateRef = false;
		if ( item.getAssetReg().equals( assetRegCode) == false)
		{
			item.setAssetReg( assetRegCode);
			updateRef = true;
		}
		if ( ref1Column > 0 && item != null)
		{
			String ref1 = this.model.getStringFromModel( row, ref1Column);
			if ( ref1.isEmpty() == false)
			{
				item.setRef1( ref1);
				updateRef = true;
			}
		}
		
		if ( ref2Column > 0 && item != null)
		{
			String ref2 = this.model.getStringFromModel( row, ref2Column);
			if ( ref2.isEmpty() == false)
			{
				item.setRef2( ref2);
				updateRef = true;
			}
		}
		if ( ref3Column > 0 && item != null)
		{
			String ref3 = this.model.getStringFromModel( row, ref3Column);
			if ( ref3.isEmpty() == false)
			{
				item.setRef3( ref3);
				updateRef = true;
			}
		}
		if ( ref4Column > 0 && item != null)
		{
			String ref4 = this.model.getStringFromModel( row, ref4Column);
			if ( ref4.isEmpty() == false)
			{
				item.setRef4( ref4);
				updateRef = true;
			}
		}	
		
		if ( updateRef)
		{
			try
			{
				item.save();
			}
			catch(JDataUserException e)
			{
				throw new RuntimeException( "Failed to save update single item ref", e);
			}
		}
	}

	/**
	 * Resolves a hire department and group by description, blank names becoming Default Hire. The
	 * department is saved only when groupInfo has no entry for it, and the group unless groupInfo
	 * already records it as the last group saved for that department. For rows Access/Lifts then
	 * Access/Lifts, the second saves neither; a following Access/Booms saves only the group.
	 */
	private HireDeptGroup createHireDept(String hireDeptStr, String hireDeptGroupStr)
	{
		HireDept hdept = new HireDept();
		HireDeptGroup hdeptgroup = new HireDeptGroup();
		
		if ( hireDeptStr == null || hireDeptStr.isEmpty())
			hireDeptStr = "Default Hire";
		
		try
		{
			hdept = HireDept.findbyDescr(hireDeptStr);
		}
		catch (JDataNotFoundException nerr)
		{
			hdept = new HireDept();
			hdept.setDescr(hireDeptStr);			
		}
		
		if ( groupInfo.containsKey(hireDeptStr) == false)
		{
			try
			{
				hdept.save();
			}
			catch (JDataUserException jerr)
			{
				throw new WrappedException(jerr);					
			}
		}
		
		if ( hireDeptGroupStr == null || hireDeptGroupStr.isEmpty())
			hireDeptGroupStr = "Default Hire";

		// The group is looked up within the department by its nsuk, so one group name under two
		// departments stays separate.
		try
		{
			hdeptgroup = HireDeptGroup.findbyDescrHireDept(hireDeptGroupStr, hdept.getNsuk());										
		}
		catch (JDataNotFoundException nerr)
		{
			hdeptgroup = new HireDeptGroup();
			hdeptgroup.setDescr(hireDeptGroupStr);
			hdeptgroup.setHireDept(hdept.getNsuk());				
		}
		if ( hireDeptGroupStr.equals( groupInfo.get(hireDeptStr)) == false)
		{
			try
			{
				hdeptgroup.save();
			}
			catch (JDataUserException jerr)
			{
				throw new WrappedException(jerr);					
			}
			groupInfo.put(hireDeptStr, hireDeptGroupStr);
		}
		return hdeptgroup;
	}

	/**
	 * Fills a new plant description from the row and saves it through ProcessPlantDesc, with a
	 * hire group when a group column is chosen, then writes its STANDARD rates from the rate
	 * columns, zero where a column was not found, and links any named day-to-week ratio.
	 */
	private void createPlantDescription(int row, PlantDesc pdesc, String aCode) throws JDataUserException
	{

		int equipmentTypeColumn = equipmentTypeCombo.getSelectedIndex();
		int typeColumn = typeCombo.getSelectedIndex();

		int hireDeptColumn = hireDeptCombo.getSelectedIndex();
		int hireDeptGroupColumn = hireDeptGroupCombo.getSelectedIndex();
		String plantDesc = aCode;
		System.out.println(plantDesc + ".");
		String descz = model.getStringFromModel( row, descriptionColumn);

		final String type = this.model.getStringFromModel( row, typeColumn).equalsIgnoreCase("Single") ? "S" : "M";

		pdesc.setAssetReg("H");
		pdesc.setCod(plantDesc);
		String desc1 = "";
		String desc2 = "";
		String desc3 = "";
		// Under short description fields, newlines are removed first. Text of up to 30 characters
		// goes whole into desc1; longer text is cut into pieces starting at 0, 30 and 60 for
		// desc1, desc2 and desc3, each at most 29 characters. With very long fields the raw text,
		// newlines kept, goes into desc1.
		String description = descz.replaceAll("\n", "");
		// Split the description over three short fields unless long fields are in use.
		if ( ! SystemConfiguration.isUsingVeryLongDescriptionFields())
		{
			if ( description.length() > 60)
			{
				if ( description.length() >= 90)
				{
					desc3 = description.substring(60,89);
				}
				else
				{
					desc3 = description.substring(60);
				}
			}
			if (description.length() > 30)
			{	
				if ( description.length() >= 60)
				{
					desc2 = description.substring(30,59);
				}
				else
				{
					desc2 = description.substring(30);
				}		

				desc1 = description.substring(0,29);
			}
			else
			{
				desc1 = description;						
			}
			pdesc.setDesc1(desc1);
			pdesc.setDesc2(desc2);
			pdesc.setDesc3(desc3);
		}
		else
		{
			pdesc.setDesc1(descz);
		}
			
		pdesc.setVcode( (short) 1);
		pdesc.setTyp(type);

		pdesc.setMsgTyp( null);
		
		// Hire period is weekly when day-to-week ratios are enabled, otherwise daily.
		if ( SystemConfiguration.isDayToWeekRatioEnabled())
		{
			pdesc.setHireperiod( "W");			
		}
		else
		{
			pdesc.setHireperiod( "D");
		}

		// The nominal code is the account reserved as default_rental unless a NOMINAL header
		// column exists, in which case the cell's value is used.
		String nominal = ReservedAccount.findByKeyName("default_rental").getAccountCode();
		if ( nominalColumn != -1)
		{
			nominal = (String) model.getValueAt( row, nominalColumn);
		}
		pdesc.setNominal(nominal);

		String hireDeptStr = "";
		String hireDeptGroupStr = "";
		
		if ( hireDeptColumn > 0)
		{
			hireDeptStr = (String)model.getValueAt(row, hireDeptColumn);
		}
		if ( hireDeptGroupColumn > 0)
		{
			hireDeptGroupStr = (String)model.getValueAt(row, hireDeptGroupColumn);
		}					
		ProcessPlantDesc pdescProcess = null;
		if ( hireDeptColumn > 0)
		{						
			HireDeptGroup hdeptGroup = createHireDept(hireDeptStr, hireDeptGroupStr);
			
			pdescProcess = new ProcessPlantDesc( pdesc, hdeptGroup);
			
		}
		else
		{
			pdescProcess = new ProcessPlantDesc( pdesc);
		}			
	
		// Saved before the rates, which are fetched by the new code just below.
		pdescProcess.save();
		
		BigDecimal day1 = BigDecimal.ZERO;
		if ( day1Column != -1)
		{
			day1 = model.getBigDecimalFromModel(row, day1Column);
		}

		BigDecimal day2 = BigDecimal.ZERO;
		if ( day2Column != -1)
		{
			day2 = model.getBigDecimalFromModel(row, day2Column);
		}
		BigDecimal day3 = BigDecimal.ZERO;
		if ( day3Column != -1)
		{	
			day3 = model.getBigDecimalFromModel(row, day3Column);
		}
		BigDecimal day4 = BigDecimal.ZERO;
		if ( day4Column != -1)
		{
				day4 = model.getBigDecimalFromModel(row, day4Column);
		}
		BigDecimal day5 = BigDecimal.ZERO;
		if ( day5Column != -1)
		{
			day5 = model.getBigDecimalFromModel(row, day5Column);
		}
		BigDecimal day6 = BigDecimal.ZERO;
		if ( day6Column != -1)
		{
			day6 = model.getBigDecimalFromModel(row, day6Column);
		}
		BigDecimal week = BigDecimal.ZERO;
		if ( weeklyColumn != -1)
		{
			week = model.getBigDecimalFromModel(row, weeklyColumn);
		}
		BigDecimal sameday = BigDecimal.ZERO;
		if ( sameColumn != -1)
		{
			sameday = model.getBigDecimalFromModel(row, sameColumn);
		}
		BigDecimal half = BigDecimal.ZERO;
		if ( halfColumn != -1)
		{		
			half = model.getBigDecimalFromModel(row, halfColumn);
		}
		BigDecimal hour = BigDecimal.ZERO;
		if ( hourColumn != -1)
		{
			hour = model.getBigDecimalFromModel(row, hourColumn);
		}
		HashMap hmap = new HashMap();
		hmap.put("pdesc", pdesc );
		// Rates are fetched for the new code under the STANDARD tender and overwritten with the
		// row's values before saving.
		Hrates hr = Hrates.getHratesByPdescTender(pdesc.getCod(),"STANDARD");
		hr.setDay1(day1);
		hr.setDay2(day2);
		hr.setDay3(day3);
		hr.setDay4(day4);
		hr.setDay5(day5);
		hr.setDay6(day6);
		hr.setSame(sameday);
		hr.setHalfDay(half);
		hr.setHr(hour);
		hr.setWeek(week);
		
		
		
		try
		{
			hr.save();
		}
		catch (JDataUserException uexp)
		{
			throw new WrappedException(uexp);		
		}

		// The ratio is attached after the rates are saved, the mapping being stored through
		// DayToWeekRatioFacade under the rates' id; an unknown name is passed over.
		if ( ratioColumn > 0)
		{
			String ratio = this.model.getStringFromModel( row, ratioColumn);
			if ( ratio.isEmpty() == false)
			{
				try
				{
					DayToWeekRatioHdrDAO aRatio = DayToWeekRatioHdrDAO.findbyNam(ratio);
					hr.setDayToWeekRatioHdrDAO( aRatio);
					DayToWeekRatioFacade facade = new DayToWeekRatioFacade();
					facade.saveHratesDtwrMapDAO( hr.getId(), aRatio);
				}
				catch(JDataNotFoundException notFound)
				{
					
				}
				
			}
			
		}	
		
		
	}

	/**
	 * Flips the right-clicked row between excluded and included; the -1 guard covers a popup
	 * action before any row was recorded.
	 */
	private void toggleExclude()
	{
		if (currentRow == -1)
		{
			return;
		}
		model.setIgnored(currentRow, !model.isIgnored(currentRow));
	}

	/**
	 * Fills an empty target picker with the source date one month earlier: 15 March gives 15
	 * February, and 31 March gives the last day of February because GregorianCalendar pins the day
	 * to the shorter month. A filled target or an empty source is left alone.
	 */
	private void propogateDates(beanDatePicker from, beanDatePicker to)
	{
		Date date = from.getDate();
		if (date == null || to.getDate() != null)
		{
			return;
		}

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.MONTH, -1);
		to.setDate(cal.getTime());
	}

}
