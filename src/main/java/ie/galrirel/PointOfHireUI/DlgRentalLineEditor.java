/*
 * Edits a single rental line in a Swing dialog that works as a view over the RentalLineManager
 * taken from the business process, which holds the line's state while the dialog copies widget
 * edits into it and redraws from it. Every widget listener first checks the manager's in-control
 * flag and returns while it is set, so values the dialog writes itself during construction,
 * redisplay and observer callbacks are not sent back as user edits. The manager, as an Observable,
 * signals changes to update with String constants, and the dialog refreshes the matching widgets.
 * OK validates the form, copies the note and calls the manager's handleOK, turning each failure
 * type into a message box. The dialog registers as an observer at the end of construction and
 * deregisters in dispose.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PanelPriceItem;
import ie.galrirel.accounts.common.PanelPriceTotal;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantDescExt;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.SingleItem;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Use this dialog as a rental lines editor.
 * 
 */
public class DlgRentalLineEditor extends DCSDialog implements Observer {

	/**
	 * Source of the manager, the summary-mode setting and the customer whose VAT settings restrict
	 * the price panel.
	 */
	private BusinessProcess thisBusinessProcess = null;
	private BusinessDocument thisDocument = null;
	private AssetRegister thisAssetRegister = null;
	/**
	 * Last plant description chosen in either search bean; passed to the manager's setPlantDesc on
	 * each selection and kept when a selection yields nothing new.
	 */
	private PlantDesc thisPlantDesc = null;
	private PlantDescExt thisPlantDescExt = null;
	private SingleItem thisSingleItem = null;
	private boolean inControl = false;
	/**
	 * Copied from the business process at construction; when true the line-type combo is shown and
	 * the charge-rate and unit/total price panels are hidden, and the reverse when false.
	 */
	private boolean summaryMode = false;
	private boolean itemChanged = false;
	private boolean descChanged = false;
	private boolean registerChanged = false;
	/**
	 * Becomes true only after the manager's handleOK returns without throwing; okClicked reports
	 * it to the caller once the dialog is hidden.
	 */
	private boolean ok = false;
	private boolean editAllowed = true;
	/**
	 * Holds the rental line being edited and the shared in-control flag that every handler here
	 * checks before acting.
	 */
	private RentalLineManager thisManager = null;
	private beanDateTimePicker beanDateTimeFrom;
	private beanDateTimePicker beanDateTimeStart;
	private beanDateTimePicker beanDateTimeTo;
	private beanDescription beanNote;
	private beanPlantSearch beanPlantCode;
	private beanPlantDescSearch beanPlantDescSearch;
	private beanDescription beanPlantDescription;
	private JButton btnCancel;
	private JButton btnOK;
	private JComboBox cboLineType;
	private JComboBox cboPeriod;
	private JPanel dimensionsPanel;
	private FocusFormattedTextField ftxHeight;
	private FocusFormattedTextField ftxLength;
	private FocusFormattedTextField ftxQuantity;
	private FocusFormattedTextField ftxTimeCharged;
	private FocusFormattedTextField ftxVolume;
	private FocusFormattedTextField ftxWidth;
	private JLabel jLabel41;
	private JLabel jLabel711;
	private JPanel jPanel2;
	private JLabel lblAssetRegister;
	private JLabel lblDateIn;
	private JLabel lblHeight;
	private JLabel lblLength;
	private JLabel lblLineType;
	private JLabel lblNote;
	private JLabel lblQuantity;
	private JLabel lblQuantity1;
	private JLabel lblRegister;
	private JLabel lblStartDate;
	private JLabel lblVol;
	private JLabel lblWidth;
	/**
	 * Editor for the manager's charge lines; its change events call handleRateChange unless the
	 * manager is in control.
	 */
	private PanelChargeRate panelChargeRate2;
	private JPanel panelDetails;
	private JPanel panelHeader;
	/**
	 * The total and unit panels are both bound to the same manager price item in commonInit.
	 */
	private PanelPriceTotal panelTotalPrice;
	private PanelPriceItem panelUnitPrice;
	private JPanel panelUnitTotal;
	private JPanel pnlChargeRates;
	private JPanel pnlTotal;
	private JPanel pnlUnit;
	
	
	/**
	 * The caller supplies the process, the document used for specific-item checks and the line,
	 * which is handed to the process's manager before any widget reads from it.
	 */
	public DlgRentalLineEditor(BusinessProcess aBusinessProcess, BusinessDocument aDocument, RentalLine aRentalLine) {
		super();
		thisBusinessProcess = aBusinessProcess;
		thisManager = thisBusinessProcess.getRentalLineManager();
		thisManager.setRentalLine(aRentalLine);
		thisDocument = aDocument;
		summaryMode = thisBusinessProcess.getSummaryMode();
		// In-control stays set through building, filling and packing, so the property events fired
		// while commonInit writes initial values into the widgets return early instead of writing
		// those values back into the manager.
		thisManager.setInControl(true);
		commonInit();
		pack();
		setResizable(false);
		thisManager.setInControl(false);
		// Registration comes last, so manager notifications are received only once every widget
		// exists and holds its initial value.
		thisManager.addObserver(this);
	}
	/**
	 * Fills the freshly built widgets from the manager and sets which controls are visible or
	 * enabled for the current mode, customer and operator; it must run after initComponents and
	 * while the manager is in control.
	 */
	private void commonInit(){
		initComponents();
		
		// Charges/Action
		cboLineType.setModel(thisManager.getLineTypeCBM());
		cboPeriod.setModel(thisManager.getPeriodCBM());
		
		// In specific-item mode the user picks a particular plant item through the plant-code
		// bean; otherwise they pick a plant description, and the read-only description bean is
		// attached to whichever search bean is visible.
		if (thisManager.isSpecificItemRequired()) {
			//The user has only a list of Plant from which to choose
			beanPlantDescription.attachTo(beanPlantCode);
			beanPlantDescSearch.setVisible(false);
			beanPlantCode.setVisible(true);	
			lblRegister.setVisible(true);
		} else {
			// The user has a list of Plant Desc's from which to choose
			beanPlantDescSearch.setVisible(true);
			beanPlantCode.setVisible(false);
			lblRegister.setVisible(false);
			beanPlantDescription.attachTo(beanPlantDescSearch);
		}

		// The names set below identify the three pickers; the start picker is also hidden and made
		// read-only further down as the manager decides.
		beanDateTimeFrom.setDate(thisManager.getDateFrom());
		beanDateTimeStart.setDate(thisManager.getStartDate());
		beanDateTimeTo.setDate(thisManager.getDateTo());
		beanDateTimeFrom.setName("RentalFromDateTime");
		beanDateTimeStart.setName("RentalStartDateTime");
		beanDateTimeTo.setName("RentalToDateTime");
		ftxTimeCharged.setValue(thisManager.getTimeCharged());
		panelUnitPrice.setMarginVisible(false);
		panelTotalPrice.setMarginVisible(false);
		// Rate edits go to the manager with handleRateChange(true), except while the manager is in
		// control, so redisplays from handleSellChanged or handlePlantDescChange do not count as
		// user rate changes.
		panelChargeRate2.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if(thisManager.isInControl()){
					return;
				}
				thisManager.handleRateChange(true);
			}
		});
		panelChargeRate2.setRentalRate(thisManager.getChargeLines());
		beanDateTimeStart.setVisible(thisManager.isStartDateVisible());
		lblStartDate.setVisible(thisManager.isStartDateVisible());
		beanDateTimeStart.setEditable(thisManager.isStartDateEditable());
		// Runs before the price panels are bound, showing the selected plant, any note and the
		// quantity.
		displayRentalDetails();
		makeCancellable(btnCancel);
		
		// Both panels receive the same price item object from the manager, so a VAT rate set on it
		// below applies to what both panels show.
		panelUnitPrice.setPriceItem(thisManager.getPriceItem(), true);
		panelTotalPrice.setPriceItem(thisManager.getPriceItem(), true);
				
		// With no customer both VAT checks are skipped and the VAT code stays editable. A customer
		// with a VAT code locks the unit panel's VAT selection; a VAT-exempt customer also has the
		// exempt code forced onto the price item.
		if(this.thisBusinessProcess.getCustomer() != null){
			if(!thisBusinessProcess.getCustomer().isnullVatCode()){
				panelUnitPrice.setVatCodeEnabled(false);// cannot change since set on account
			}
			//if vatexempt, need to disable and set to exempt
			if (thisBusinessProcess.getCustomer().isVatExempt()) {
				thisManager.getPriceItem().setVatRate(Vat.VAT_EXEMPT_CODE);
			    panelUnitPrice.setVatCodeEnabled(false);
			}
		}
		
		// Summary mode lets the user pick an action type but hides per-line charges and prices;
		// line-editor mode does the opposite.
		if(summaryMode){
			lblLineType.setVisible(true);
			cboLineType.setVisible(true);
			pnlChargeRates.setVisible(false);
			panelUnitTotal.setVisible(false);
		}
		else{// is in line editor mode
			lblLineType.setVisible(false);
			cboLineType.setVisible(false);
			pnlChargeRates.setVisible(true);
			panelUnitTotal.setVisible(true);			
		}
		// Operators whose authority is "N" do not see the discount fields on either price panel.
		if(SystemInfo.getOperator().getAuthority().equals("N")){
			panelUnitPrice.setDiscountVisible(false);
			panelTotalPrice.setDiscountVisible(false);
		}
		// The dimension fields are filled with setValueNF only when the manager needs dimensions.
		// Volume has no listener and is disabled, because it only shows the manager's value,
		// refreshed on VOLUME_CHANGED.
		dimensionsPanel.setVisible(thisManager.isDimensionsRequired());
		if (thisManager.isDimensionsRequired()) {
			ftxLength.setValueNF(thisManager.getLength());
			ftxHeight.setValueNF(thisManager.getHeight());
			ftxWidth.setValueNF(thisManager.getWidth());
			ftxVolume.setValueNF(thisManager.getVolume());
			Helper.setComponentEnabled(ftxVolume, false);
		}
	}
	/**
	 * Builds every widget, lays them out with GridBagLayout and wires each listener to its handler
	 * below; display values and real combo models are applied afterwards in commonInit.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel2 = new javax.swing.JPanel();
		btnCancel = new javax.swing.JButton();
		btnOK = new javax.swing.JButton();
		panelDetails = new javax.swing.JPanel();
		panelHeader = new javax.swing.JPanel();
		lblRegister = new javax.swing.JLabel();
		lblAssetRegister = new javax.swing.JLabel();
		beanPlantCode = new ie.galrirel.beans.beanPlantSearch();
		beanPlantDescription = new ie.galrirel.beans.beanDescription();
		beanDateTimeFrom = new ie.galrirel.beans.beanDateTimePicker();
		beanDateTimeTo = new ie.galrirel.beans.beanDateTimePicker();
		lblDateIn = new javax.swing.JLabel();
		jLabel41 = new javax.swing.JLabel();
		lblQuantity = new javax.swing.JLabel();
		jLabel711 = new javax.swing.JLabel();
		cboPeriod = new javax.swing.JComboBox();
		beanDateTimeStart = new ie.galrirel.beans.beanDateTimePicker();
		lblStartDate = new javax.swing.JLabel();
		beanPlantDescSearch = new ie.galrirel.beans.beanPlantDescSearch();
		// The quantity field uses the number format, and its handlers and validation cast its
		// value to Integer; the other numeric fields use the two-place BigDecimal format and are
		// cast to BigDecimal.
		ftxQuantity = new FocusFormattedTextField(Helper.getFormatNumber());
		beanNote = new ie.galrirel.beans.beanDescription();
		lblNote = new javax.swing.JLabel();
		lblQuantity1 = new javax.swing.JLabel();
		ftxTimeCharged = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblLineType = new javax.swing.JLabel();
		cboLineType = new javax.swing.JComboBox();
		dimensionsPanel = new javax.swing.JPanel();
		lblLength = new javax.swing.JLabel();
		ftxLength = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblWidth = new javax.swing.JLabel();
		ftxWidth = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblHeight = new javax.swing.JLabel();
		ftxHeight = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblVol = new javax.swing.JLabel();
		ftxVolume = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		panelUnitTotal = new javax.swing.JPanel();
		pnlUnit = new javax.swing.JPanel();
		panelUnitPrice = new ie.galrirel.accounts.common.PanelPriceItem();
		pnlTotal = new javax.swing.JPanel();
		panelTotalPrice = new ie.galrirel.accounts.common.PanelPriceTotal();
		pnlChargeRates = new javax.swing.JPanel();
		panelChargeRate2 = new ie.galrirel.PointOfHireUI.PanelChargeRate();

		getContentPane().setLayout(new java.awt.GridBagLayout());

		// Closing the window disposes it, which goes through the dispose override and removes the
		// observer registration.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Rental Detail");
		jPanel2.setLayout(new java.awt.GridBagLayout());

		btnCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		btnCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(
			new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnCancelActionPerformed(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(btnCancel, gridBagConstraints);

		btnOK.setFont(new java.awt.Font("Dialog", 0, 11));
		btnOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.setMaximumSize(new java.awt.Dimension(75, 25));
		btnOK.setMinimumSize(new java.awt.Dimension(75, 25));
		btnOK.setPreferredSize(new java.awt.Dimension(75, 25));
		btnOK.addActionListener(
			new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnOKActionPerformed(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(btnOK, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel2, gridBagConstraints);

		panelDetails.setLayout(new java.awt.GridBagLayout());

		panelHeader.setLayout(new java.awt.GridBagLayout());

		lblRegister.setFont(new java.awt.Font("Dialog", 0, 11));
		lblRegister.setText("Register");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		panelHeader.add(lblRegister, gridBagConstraints);

		lblAssetRegister.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAssetRegister.setText("Code");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		panelHeader.add(lblAssetRegister, gridBagConstraints);

		beanPlantCode.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					beanPlantCodePropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		panelHeader.add(beanPlantCode, gridBagConstraints);

		// Read-only and unfocusable: its text comes only from the search bean it is attached to in
		// commonInit.
		beanPlantDescription.setEditable(false);
		beanPlantDescription.setEnabled(false);
		beanPlantDescription.setFocusable(false);
		beanPlantDescription.setMinimumSize(new java.awt.Dimension(104, 70));
		beanPlantDescription.setPreferredSize(new java.awt.Dimension(104, 70));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(beanPlantDescription, gridBagConstraints);

		beanDateTimeFrom.setMaximumSize(new java.awt.Dimension(1500, 20));
		beanDateTimeFrom.setMinimumSize(new java.awt.Dimension(180, 20));
		beanDateTimeFrom.setPreferredSize(new java.awt.Dimension(180, 20));
		beanDateTimeFrom.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					beanDateTimeFromPropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(beanDateTimeFrom, gridBagConstraints);

		beanDateTimeTo.setMaximumSize(new java.awt.Dimension(1500, 20));
		beanDateTimeTo.setMinimumSize(new java.awt.Dimension(180, 20));
		beanDateTimeTo.setPreferredSize(new java.awt.Dimension(180, 20));
		beanDateTimeTo.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					beanDateTimeToPropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(beanDateTimeTo, gridBagConstraints);

		lblDateIn.setFont(new java.awt.Font("Dialog", 0, 11));
		lblDateIn.setText("To");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(lblDateIn, gridBagConstraints);

		jLabel41.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel41.setText("From");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(jLabel41, gridBagConstraints);

		lblQuantity.setFont(new java.awt.Font("Dialog", 0, 11));
		lblQuantity.setText("Quantity");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		panelHeader.add(lblQuantity, gridBagConstraints);

		jLabel711.setFont(new java.awt.Font("Dialog", 0, 11));
		jLabel711.setText("Period");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		panelHeader.add(jLabel711, gridBagConstraints);

		// Placeholder entries only; commonInit replaces this model with the manager's period
		// model.
		cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
		cboPeriod.setModel(
			new javax.swing.DefaultComboBoxModel(
				new String[] { "Hour", "Half-Day", "Day", "Week", "Month" }));
		cboPeriod.setMinimumSize(new java.awt.Dimension(76, 20));
		cboPeriod.setPreferredSize(new java.awt.Dimension(76, 20));
		cboPeriod.addActionListener(
			new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					cboPeriodActionPerformed(evt);
				}
			});

		cboPeriod.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					cboPeriodPropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(cboPeriod, gridBagConstraints);

		beanDateTimeStart.setMaximumSize(new java.awt.Dimension(1500, 20));
		beanDateTimeStart.setMinimumSize(new java.awt.Dimension(180, 20));
		beanDateTimeStart.setPreferredSize(new java.awt.Dimension(180, 20));
		beanDateTimeStart.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					beanDateTimeStartPropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(beanDateTimeStart, gridBagConstraints);

		lblStartDate.setFont(new java.awt.Font("Dialog", 0, 11));
		lblStartDate.setText("Start");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(lblStartDate, gridBagConstraints);

		beanPlantDescSearch.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					beanPlantDescSearchPropertyChange(evt);
				}
			});

		// Occupies the same grid cell as the plant-code bean; commonInit shows only one of the
		// two, depending on the specific-item mode.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		panelHeader.add(beanPlantDescSearch, gridBagConstraints);

		ftxQuantity.setMinimumSize(new java.awt.Dimension(76, 20));
		ftxQuantity.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					ftxQuantityPropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(ftxQuantity, gridBagConstraints);

		beanNote.setMinimumSize(new java.awt.Dimension(104, 70));
		beanNote.setPreferredSize(new java.awt.Dimension(104, 70));
		beanNote.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					beanNotePropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 9;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(beanNote, gridBagConstraints);

		lblNote.setFont(new java.awt.Font("Dialog", 0, 11));
		lblNote.setText("Note");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		panelHeader.add(lblNote, gridBagConstraints);

		lblQuantity1.setFont(new java.awt.Font("Dialog", 0, 11));
		lblQuantity1.setText("Duration");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(lblQuantity1, gridBagConstraints);

		ftxTimeCharged.setMinimumSize(new java.awt.Dimension(76, 20));
		ftxTimeCharged.setPreferredSize(new java.awt.Dimension(76, 20));
		ftxTimeCharged.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					ftxTimeChargedPropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		panelHeader.add(ftxTimeCharged, gridBagConstraints);

		lblLineType.setText("Action");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		panelHeader.add(lblLineType, gridBagConstraints);

		// Placeholder entries only; commonInit replaces this model with the manager's line-type
		// model.
		cboLineType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		cboLineType.addActionListener(
			new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					cboLineTypeActionPerformed(evt);
				}
			});

		cboLineType.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					cboLineTypePropertyChange(evt);
				}
			});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.9;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		panelHeader.add(cboLineType, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		panelDetails.add(panelHeader, gridBagConstraints);

		dimensionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Dimensions"));
		lblLength.setText("Length");
		dimensionsPanel.add(lblLength);

		ftxLength.setMinimumSize(new java.awt.Dimension(76, 20));
		ftxLength.setPreferredSize(new java.awt.Dimension(76, 20));
		ftxLength.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					ftxLengthPropertyChange(evt);
				}
			});

		dimensionsPanel.add(ftxLength);

		lblWidth.setText("Width");
		dimensionsPanel.add(lblWidth);

		ftxWidth.setMinimumSize(new java.awt.Dimension(76, 20));
		ftxWidth.setPreferredSize(new java.awt.Dimension(76, 20));
		ftxWidth.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					ftxWidthPropertyChange(evt);
				}
			});

		dimensionsPanel.add(ftxWidth);

		lblHeight.setText("Height");
		dimensionsPanel.add(lblHeight);

		ftxHeight.setMinimumSize(new java.awt.Dimension(76, 20));
		ftxHeight.setPreferredSize(new java.awt.Dimension(76, 20));
		ftxHeight.addPropertyChangeListener(
			new java.beans.PropertyChangeListener() {

				public void propertyChange(java.beans.PropertyChangeEvent evt) {
					ftxHeightPropertyChange(evt);
				}
			});

		dimensionsPanel.add(ftxHeight);

		lblVol.setText("Volume");
		dimensionsPanel.add(lblVol);

		ftxVolume.setMinimumSize(new java.awt.Dimension(76, 20));
		ftxVolume.setPreferredSize(new java.awt.Dimension(76, 20));
		dimensionsPanel.add(ftxVolume);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
		panelDetails.add(dimensionsPanel, gridBagConstraints);

		panelUnitTotal.setLayout(new java.awt.GridBagLayout());

		pnlUnit.setLayout(new java.awt.GridBagLayout());

		pnlUnit.setBorder(javax.swing.BorderFactory.createTitledBorder("Unit"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlUnit.add(panelUnitPrice, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelUnitTotal.add(pnlUnit, gridBagConstraints);

		pnlTotal.setLayout(new java.awt.GridBagLayout());

		pnlTotal.setBorder(javax.swing.BorderFactory.createTitledBorder("Total"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlTotal.add(panelTotalPrice, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 0);
		panelUnitTotal.add(pnlTotal, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
		panelDetails.add(panelUnitTotal, gridBagConstraints);

		pnlChargeRates.setLayout(new java.awt.GridBagLayout());

		pnlChargeRates.setBorder(javax.swing.BorderFactory.createTitledBorder("Charges"));
		panelChargeRate2.setPreferredSize(new java.awt.Dimension(75, 75));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
		pnlChargeRates.add(panelChargeRate2, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 2, 0, 2);
		panelDetails.add(pnlChargeRates, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetails, gridBagConstraints);

		pack();
	}//GEN-END:initComponents
	/**
	 * Only "value" events are forwarded, so other property changes on the formatted field are
	 * ignored; height, width and length feed the manager, which reports volume back through
	 * VOLUME_CHANGED.
	 */
	private void ftxHeightPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxHeightPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.setHeight((BigDecimal) ftxHeight.getValue());
		}

	}//GEN-LAST:event_ftxHeightPropertyChange

	private void ftxWidthPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxWidthPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.setWidth((BigDecimal) ftxWidth.getValue());
		}

	}//GEN-LAST:event_ftxWidthPropertyChange

	private void ftxLengthPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxLengthPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.setLength((BigDecimal) ftxLength.getValue());
		}

	}//GEN-LAST:event_ftxLengthPropertyChange

	private void beanNotePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanNotePropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		// The note is forwarded on value changes here and copied again in handleOK just before
		// saving.
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.setNoteText(beanNote.getDescription());
		}
	}//GEN-LAST:event_beanNotePropertyChange

	private void cboLineTypePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cboLineTypePropertyChange
		if (thisManager.isInControl()) {
			return;
		}
	}//GEN-LAST:event_cboLineTypePropertyChange

	private void cboLineTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboLineTypeActionPerformed
		if (thisManager.isInControl()) {
			return;
		}
	}//GEN-LAST:event_cboLineTypeActionPerformed

	/**
	 * Start is clamped to the from date: with from on the 10th and start set to the 12th, start is
	 * reset to the 10th. The manager then receives the picker's date and time value, whereas from
	 * and to pass only getDate.
	 */
	private void beanDateTimeStartPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanDateTimeStartPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("Date".equalsIgnoreCase(evt.getPropertyName())) {
			//ensure start date is not more than from date
			if (beanDateTimeFrom.getDate() != null && beanDateTimeStart.getDate() != null) {
				if (beanDateTimeStart.getDate().compareTo(
						beanDateTimeFrom.getDate()) > 0) {
					beanDateTimeStart.setDate(beanDateTimeFrom.getDate());
				}
			}
			thisManager.setStartDate(beanDateTimeStart.getDateTime());
		}
	}//GEN-LAST:event_beanDateTimeStartPropertyChange

	/**
	 * A cleared from date is ignored and the manager keeps its previous value. A to date earlier
	 * than the new from date is moved forward: from set to the 5th with to on the 3rd makes to the
	 * 5th. The day count is recalculated after the from date is stored.
	 */
	private void beanDateTimeFromPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanDateTimeFromPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("Date".equalsIgnoreCase(evt.getPropertyName())) {
			// ensure date from is before date to and not null
			if (beanDateTimeFrom.getDate() == null) {
				return;
			}
			if (beanDateTimeTo.getDate() != null) {
				if (beanDateTimeTo.getDate().compareTo(
						beanDateTimeFrom.getDate()) < 0) {
					beanDateTimeTo.setDate(beanDateTimeFrom.getDate());
				}
			}
			thisManager.setDateFrom(beanDateTimeFrom.getDate());
			thisManager.handleHowManyDays();
			System.out.println("reset days");
		}
	}//GEN-LAST:event_beanDateTimeFromPropertyChange

	/**
	 * Mirror of the from handler: a cleared to date is ignored, and a from date later than the new
	 * to date is moved back to match it before the manager stores to and recalculates days.
	 */
	private void beanDateTimeToPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanDateTimeToPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("Date".equalsIgnoreCase(evt.getPropertyName())) {
			if (beanDateTimeTo.getDate() == null) {
				return;
			}
			// ensure date to is after date from and not null	
			if (beanDateTimeFrom.getDate() != null) {
				if (beanDateTimeTo.getDate().compareTo(
						beanDateTimeFrom.getDate()) < 0) {
					beanDateTimeFrom.setDate(beanDateTimeTo.getDate());
				}
			}
			thisManager.setDateTo(beanDateTimeTo.getDate());
			thisManager.handleHowManyDays();
		}	
	}//GEN-LAST:event_beanDateTimeToPropertyChange

	private void ftxTimeChargedPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxTimeChargedPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.setTimeCharged((BigDecimal) ftxTimeCharged.getValue());
		}
	}//GEN-LAST:event_ftxTimeChargedPropertyChange

	/**
	 * The period combo notifies the manager through both this property listener and the action
	 * listener below; each call passes true to handlePeriodChange.
	 */
	private void cboPeriodPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_cboPeriodPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.handlePeriodChange(true);
		}
	}//GEN-LAST:event_cboPeriodPropertyChange

	/**
	 * The cast relies on the integer number format given to this field in initComponents.
	 */
	private void ftxQuantityPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_ftxQuantityPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		if ("value".equalsIgnoreCase(evt.getPropertyName())) {
			thisManager.setQty((Integer) ftxQuantity.getValue());
		}
	}//GEN-LAST:event_ftxQuantityPropertyChange

	/**
	 * Handles a plant description chosen in non-specific mode. A null selection is ignored and the
	 * previous description stays in force.
	 */
	private void beanPlantDescSearchPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanPlantDescSearchPropertyChange
		if (thisManager.isInControl()) {
			return;
		}
		//Only called when a specific plant item has not been selected
		if (evt.getPropertyName().equals("PlantDesc")) {

			PlantDesc selectedObject = beanPlantDescSearch.getPlantDesc();

			if (selectedObject != null) {
				thisPlantDesc = selectedObject;
				boolean isSingle = true;
				// A description whose Typ is "S" is treated as a single item, for which the
				// quantity is fixed at one.
				if (!thisPlantDesc.getTyp().equals("S")) {
					isSingle = false;
				}
				// The asset register is set before the description so the manager has both when it
				// processes the new description.
				thisManager.setAssetRegister(thisAssetRegister);//can be null
				thisManager.setPlantDesc(thisPlantDesc, true);
				descChanged = true;

				// Quantity widgets are written under in-control so the quantity field's listener
				// does not forward the value; setQty is called directly for single items instead.
				thisManager.setInControl(true);
				if (thisManager.isSpecificItemRequired()) {
					ftxQuantity.setEnabled(!isSingle);
				} else {
					ftxQuantity.setEnabled(true);
				}
				if (isSingle) {
					ftxQuantity.setValue(new Integer("1"));
					thisManager.setQty(1);
				}
				thisManager.setInControl(false);
			} else {
				return;
			}
		}
	}//GEN-LAST:event_beanPlantDescSearchPropertyChange

	private void cboPeriodActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboPeriodActionPerformed
		if (thisManager.isInControl()) {
			return;
		}
		thisManager.handlePeriodChange(true);
	}//GEN-LAST:event_cboPeriodActionPerformed

	/**
	 * Handles a selection in the plant-code bean, which may be a SingleItem or a PlantDesc; for
	 * any other object the previously held description is passed to the manager again.
	 */
	private void beanPlantCodePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanPlantCodePropertyChange
		//specific item required either enforced or not, derived from document type.
		boolean isSingle = false;
		if (thisManager.isInControl()) {
			return;
		}
		if (evt.getPropertyName().equals("Plant")) {
			Object selectedObject = beanPlantCode.getSelectedObject();

			if (selectedObject instanceof SingleItem) {
				isSingle = true;
				SingleItem mySingleItem = (SingleItem) selectedObject;
				if (mySingleItem != null) {
					// Invoice-type documents (Ihead) skip the checks, as do documents that do not
					// require specific items; for the rest the item must be at the current depot
					// and in AVAILABLE status.
					if (!(thisDocument instanceof Ihead)) {
						// only perform the following validations if 
						// this document type enforces use of specific items.
						if (thisDocument.isSpecificItemRequired()) {
							if (mySingleItem.getLocation() != SystemInfo.getDepot().getCod()) {
								Helper.msgBoxI(this,"This plant item is not at this location.", "Info");
								// A rejected item is cleared from the bean under in-control, so
								// clearing the selection does not re-enter this handler, and the
								// method returns before the manager is changed.
								thisManager.setInControl(true);
								beanPlantCode.setSelectedObject(null);
								beanPlantDescription.setDescription("");
								thisManager.setInControl(false);
								return;
							}

							if (mySingleItem.getStat() != PlantStatus.AVAILABLE) {
								Helper.msgBoxI(this,"This plant item is not available.", "Info");
								thisManager.setInControl(true);
								beanPlantCode.setSelectedObject(null);
								beanPlantDescription.setDescription("");
								thisManager.setInControl(false);
								return;
							}
						}
					}
					// The item's description is looked up by its Pdesc key, so the manager
					// receives both the single item and its description.
					thisPlantDesc = PlantDesc.findbyPK(mySingleItem.getPdesc());
					thisManager.setSingleItem(mySingleItem);
				}
			}
			else if (selectedObject instanceof PlantDesc) {
				thisPlantDesc = (PlantDesc)selectedObject;
			}

			thisManager.setPlantDesc(thisPlantDesc, true);
			thisManager.setInControl(true);
			// In specific-item mode the quantity is locked for single items and editable for
			// descriptions; in other modes it is always editable. A single item also forces the
			// quantity to one in both the field and the manager.
			if (thisManager.isSpecificItemRequired()) {
				ftxQuantity.setEnabled(!isSingle);
			} else {
				ftxQuantity.setEnabled(true);
			}
			if (isSingle) {
				ftxQuantity.setValue(new Integer("1"));
				thisManager.setQty(1);
			}
			thisManager.setInControl(false);
		}
	}//GEN-LAST:event_beanPlantCodePropertyChange
	/**
	 * Leaves ok false, so okClicked reports false; edits already forwarded to the manager are not
	 * reverted here.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		//on cancel, do nothing
		dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	/**
	 * The boolean result of handleOK is not used here; on failure the dialog stays open with its
	 * message shown.
	 */
	private void btnOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	/**
	 *  Shows the selected plant, the note and the quantity of the rental line
	 *  being edited.
	 */
	private void displayRentalDetails() {
		// Writes under in-control so the beans' property events do not re-send the manager's own
		// values. In non-specific mode the manager's selected object is cast to PlantDesc.
		thisManager.setInControl(true);
		if (thisManager.isSpecificItemRequired()) {
			beanPlantCode.setSelectedObject(thisManager.getSelectedObject());
		} else {
			beanPlantDescSearch.setPlantDesc((PlantDesc) (thisManager
					.getSelectedObject()));
		}
		// A null or blank manager note leaves the note bean's current text unchanged, so clearing
		// the note in the manager does not clear it on screen.
		if (thisManager.getNoteText() != null
				&& !"".equals(thisManager.getNoteText().trim())) {
			beanNote.setDescription(thisManager.getNoteText());
		}
		ftxQuantity.setValue(new Integer(thisManager.getQty()));
		thisManager.setInControl(false);
	}
	private void handleQtyChanged() {
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	/**
	 * Meant to be read after the dialog is hidden; true only when OK passed validation and the
	 * manager's handleOK succeeded.
	 */
	public boolean okClicked() {
		return ok;
	}
	/**
	 * The manager is obtained from the business process rather than created here, so without
	 * deregistering, the disposed dialog would stay on its observer list and keep receiving
	 * updates.
	 */
	@Override
	public void dispose() {
		thisManager.deleteObserver(this);
		super.dispose();
	}
	/**
	 * Returns one newline-prefixed line per problem, or an empty string when the form is valid;
	 * handleOK treats any non-empty result as failure.
	 */
	private String getErrorMessages() {
		StringBuffer result = new StringBuffer();

		// From/To Dates
		if (beanDateTimeFrom.getDateTime() != null
				&& beanDateTimeTo.getDateTime() != null) {
			// Dates are compared as epoch milliseconds, so equal from and to values pass. When
			// either is missing only the mandatory messages are added: from empty with to set
			// gives just "Date from is mandatory".
			if (beanDateTimeFrom.getDateTime().getTime() > beanDateTimeTo
					.getDateTime().getTime()) {
				result.append("\nDate to must be after Date from");
			}
		} else {
			if (beanDateTimeFrom.getDateTime() == null) {
				result.append("\nDate from is mandatory");
			}
			if (beanDateTimeTo.getDateTime() == null) {
				result.append("\nDate to is mandatory");
			}
		}
		// The equipment check reads whichever search bean is visible for the current specific-item
		// mode.
		if (thisManager.isSpecificItemRequired()) {
			if (beanPlantCode.getSelectedObject() == null) {
				result.append("\nEquipment not selected");
			}
		} else {
			if (beanPlantDescSearch.getPlantDesc() == null) {
				result.append("\nEquipment not selected");
			}
		}
		// Only a missing or zero quantity is rejected here; the cast relies on the field's integer
		// format.
		if (ftxQuantity.getValue() == null
				|| ((Integer) ftxQuantity.getValue()).intValue() == 0) {
			result.append("\nQuantity value is invalid");
		}
		return result.toString();
	}
	/**
	 * Returns true only when validation passes and the manager's handleOK succeeds. The dialog is
	 * then hidden, not disposed, so the caller can still read okClicked.
	 */
	private boolean handleOK() {
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0) {
			Helper.msgBoxE(this, "The following errors were found\n"
					+ errorMessages, "Could not save");
			return false;
		}
		// Copies the note text shown on screen into the manager right before saving, in addition
		// to the value events forwarded by beanNote's listener.
		thisManager.setNoteText(beanNote.getDescription());
		try {
			thisManager.handleOK();
			ok = true;
			setVisible(false);
			return true;
		} catch (JDataNotFoundException e) {
			e.printStackTrace();
			// not found user exception thrown
			Helper.msgBoxE(Helper.getMasterFrame(),
					"No hire rates have been set up for this item."
							+ "\nPlease ensure that the item has been "
							+ "set up correctly before continuing.", "Error!");
			return false;
		} catch (JDataUserException e) {
		    JOptionPane
			.showMessageDialog(
					this,
					e.getColumnName()
							+ " must be filled before you can continue",
					"Not Enough Data Given", JOptionPane.ERROR_MESSAGE);
		    return false;
		} catch (Exception e) {
			Helper.errorMessageLogged(this, e, "System Error Occured");
			return false;
		}
	}
	private void handleHowManyDays() {
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	/**
	 * Each notification is matched with == against the manager's String constants, so only those
	 * exact instances trigger a refresh; a different but equal String is ignored. DESC_CHANGED
	 * redraws charges, details and duration, while TIME_CHANGED and PERIOD_CHANGED redraw only the
	 * duration.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof RentalLineManager) {
			// only String notifications from the manager are handled
			if (!(arg instanceof String)) {
				return;
			}
			if (arg == RentalLineManager.DESC_CHANGED) {
				handlePlantDescChange();
				handleTimeCharged();			
			}
			if (arg == RentalLineManager.ITEM_CHANGED) {
				handleItemChanged();
			}
			if (arg == RentalLineManager.QTY_CHANGED) {
				handleQtyChanged();
			}
			if (arg == RentalLineManager.RATE_CHANGED) {
				handleRateChanged();
			}
			if (arg == RentalLineManager.TIME_CHANGED) {
				handleTimeCharged();
			}
			if (arg == RentalLineManager.PERIOD_CHANGED) {
				handleTimeCharged();
			}
			if (arg == RentalLineManager.SELL_CHANGED) {
				handleSellChanged();
			}
			if (arg == RentalLineManager.VOLUME_CHANGED) {
				// Volume is the one value shown without an in-control guard, since ftxVolume has
				// no listener that could write back into the manager.
				ftxVolume.setValueNF(thisManager.getVolume());
			}
		}
	}

	/**
	 * Shows the manager's time charged under in-control, so the duration field's listener does not
	 * send the same value back.
	 */
	private void handleTimeCharged() {
		thisManager.setInControl(true);
		ftxTimeCharged.setValueNF(thisManager.getTimeCharged());
		thisManager.setInControl(false);
	}
	private void handlePeriodChanged() {		
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	private void handleItemChanged() {
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	private void handleRateChanged() {
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	/**
	 * A sell change redraws the charge panel under in-control, so the panel's change events are
	 * not passed on as rate edits.
	 */
	private void handleSellChanged() {
		thisManager.setInControl(true);
		panelChargeRate2.display();
		thisManager.setInControl(false);
	}
	/**
	 * After a description change the charge panel is redrawn and the plant, note and quantity are
	 * read back from the manager, which resets the quantity shown.
	 */
	private void handlePlantDescChange() {
		thisManager.setInControl(true);
		panelChargeRate2.display();
		//reset quantity
		this.displayRentalDetails();
		thisManager.setInControl(false);
	}
}
