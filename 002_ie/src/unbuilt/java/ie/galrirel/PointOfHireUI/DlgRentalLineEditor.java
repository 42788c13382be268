/*
 * Dialog that edits one rental line through a RentalLineManager, which it builds in the
 * constructor and then observes. Widget listeners forward user edits to the manager's setters and
 * handle methods. The manager reports back through update with string constants that select which
 * widgets to refresh. Programmatic widget updates are wrapped in the manager's in-control flag,
 * and the widget listeners return at once while that flag is set, so refreshes do not echo back
 * into the manager. OK validates the fields, pushes the note and lets the manager commit the line;
 * on success the dialog is hidden and okClicked returns true.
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
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 This is the view dialog for the RentalLineManager.
 The logic is delegated to the model:  RentalLineManager.
 Most of the logic regarding calculations and processing is in the
 RentalLineManager & RentalLine class<br>
 The manager's setInControl() flag is used to block events from awt components so that
 there is a controlled stream of interaction from the visual components.
    @see RentalLine
    @see RentalLineManager
 */
public class DlgRentalLineEditor extends DCSDialog
implements Observer
{
	/**
	 * Process that opened the dialog; it is read for summary mode and for the customer's VAT
	 * settings.
	 */
	private BusinessProcess thisBusinessProcess = null;
	/**
	 * Document the line belongs to; the plant-code handler reads it to decide whether the location
	 * and availability checks apply.
	 */
	private BusinessDocument thisDocument = null;
	private AssetRegister thisAssetRegister = null;
	/**
	 * Last plant description chosen through either search bean. The plant-code handler sends it
	 * again when a selection is neither a single item nor a description.
	 */
	private PlantDesc thisPlantDesc = null;
	private PlantDescExt thisPlantDescExt = null;
	private SingleItem thisSingleItem = null;
	private boolean pXXXamisInControl = false;
	/**
	 * Copied from the business process at construction. True shows the line-type combo and hides
	 * the charge and price panels.
	 */
	private boolean summaryMode = false;

	private boolean itemChanged = false;
	private boolean descChanged = false;
	private boolean registerChanged = false;
	/**
	 * Set only after the manager accepts the line in handleOK. okClicked exposes it, so the caller
	 * can tell OK apart from Cancel or a closed window.
	 */
	private boolean ok = false;
	private boolean editAllowed = true;
	/**
	 * Model holding the pricing and date logic; it is created before commonInit because the setup
	 * steps read from it.
	 */
	private RentalLineManager thisManager = null;
	/**
	 * From, start and to pickers. Their handlers keep start no later than from, and from no later
	 * than to.
	 */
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
	private FocusFormattedTextField ftxHeight;
	private FocusFormattedTextField ftxLength;
	private FocusFormattedTextField ftxQuantity;
	private FocusFormattedTextField ftxTimeCharged;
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
	private JLabel lblWidth;
	private PanelChargeRate panelChargeRate2;
	private JPanel panelDetails;
	private JPanel panelHeader;
	private PanelPriceTotal panelTotalPrice;
	private PanelPriceItem panelUnitPrice;
	private JPanel panelUnitTotal;
	private JPanel pnlChargeRates;
	private JPanel pnlScaffoldingA;
	private JPanel pnlScaffoldingB;
	private JPanel pnlTotal;
	private JPanel pnlUnit;
	
	/** 
	 Constructor for the RentalLineDialog object 
	 @param aBusinessProcess the process that created the line
	 @param aRentalLine the line to edit.
	 */
	public DlgRentalLineEditor( BusinessProcess aBusinessProcess, BusinessDocument aDocument, RentalLine aRentalLine )
	{
		super();
		// The manager must exist before commonInit, which fills the widgets and combo models from
		// it.
		thisManager = new RentalLineManager( aBusinessProcess, aDocument, aRentalLine );
		thisBusinessProcess = aBusinessProcess;
		thisDocument = aDocument;

		// Read before commonInit so that the summary-mode visibility branch there sees the right
		// value.
		summaryMode = thisBusinessProcess.getSummaryMode();
		commonInit();
		// Packing after commonInit means the panels hidden there take no space in the window.
		pack();
		setResizable( false );
		// Registered last, so any notification the manager sends while the widgets are being
		// filled is not delivered to this dialog.
		thisManager.addObserver( this );
	}
	
	/** 
	 commmon functionality of all constructors 
	 */
	private void commonInit()
	{
		// Widgets and their listeners must exist before any model or value is assigned below.
		initComponents();
		// Replaces the placeholder item lists set in initComponents with the manager's models.
		cboLineType.setModel( thisManager.getLineTypeCBM() );
		cboPeriod.setModel( thisManager.getPeriodCBM() );
		// Both search beans occupy the same grid cell, so only one is made visible. The read-only
		// description box is attached to whichever search is shown.
		if  ( thisManager.isSpecificItemRequired() )
		{
			beanPlantDescription.attachTo(beanPlantCode);
			beanPlantDescSearch.setVisible( false );
			beanPlantCode.setVisible( true );						
			lblRegister.setVisible( true );
		}else{
			beanPlantDescSearch.setVisible( true );
			beanPlantCode.setVisible( false );						
			lblRegister.setVisible( false );
			beanPlantDescription.attachTo(beanPlantDescSearch);
		}

		// Dates and duration are loaded from the line being edited before the rest of the form is
		// filled.
		beanDateTimeFrom.setDate( thisManager.getDateFrom() );
		beanDateTimeStart.setDate( thisManager.getStartDate() );
		beanDateTimeTo.setDate( thisManager.getDateTo() );
		ftxTimeCharged.setValue( thisManager.getTimeCharged() );
		
		panelUnitPrice.setMarginVisible(false);
		panelTotalPrice.setMarginVisible(false);
		// Rate edits in the charge panel are passed to the manager, unless the manager is the one
		// currently changing the panel.
		panelChargeRate2.addChangeListener(new ChangeListener(){
			public void stateChanged( ChangeEvent  e )
			{
				if ( thisManager.isInControl() )
					return;					
				thisManager.handleRateChange( true );
			}				
		}
		);
		panelChargeRate2.setRentalRate( thisManager.getChargeLines() );
		// The manager decides whether the start picker is shown and editable; its label follows
		// the picker's visibility.
		beanDateTimeStart.setVisible( thisManager.isStartDateVisible() );
		lblStartDate.setVisible( thisManager.isStartDateVisible() );
		beanDateTimeStart.setEditable( thisManager.isStartDateEditable() );
		
		// Fills the selected plant, note and quantity while listeners are blocked.
		displayRentalDetails();
		
		makeCancellable( btnCancel );
		
		// The unit and total panels are both given the manager's price item, with the margin
		// hidden on each.
		panelUnitPrice.setPriceItem( thisManager.getPriceItem(), true );
		panelTotalPrice.setPriceItem( thisManager.getPriceItem(), true );

/*
		this code matches vat rates and customer vat codes
*/
		if ( thisBusinessProcess.getCustomer() != null )
		{
			// A customer with its own VAT code locks the unit VAT code selector. With no customer,
			// neither this rule nor the exemption rule below applies.
			if( ! thisBusinessProcess.getCustomer().isnullVatCode() )
    			panelUnitPrice.setVatCodeEnabled( false );
    		if( thisBusinessProcess.getCustomer().isVatExempt() )
    		{
    			// A VAT-exempt customer forces the price item to the exempt code and then locks
    			// the selector, whatever rate the line had before.
    			thisManager.getPriceItem().setVatRate( Vat.VAT_EXEMPT_CODE );
    			panelUnitPrice.setVatCodeEnabled( false );
    		}
    		
		}
		// Summary mode shows only the action combo for the line type. Otherwise the charge rates
		// and the unit/total price panels are shown and the combo is hidden.
		if ( summaryMode )
		{
			lblLineType.setVisible( true );		
			cboLineType.setVisible( true );
			pnlChargeRates.setVisible( false );
			panelUnitTotal.setVisible( false );
		}else{
			lblLineType.setVisible( false );		
			cboLineType.setVisible( false );
			pnlChargeRates.setVisible( true );
			panelUnitTotal.setVisible( true );
		}
		
		
		// Operators whose authority code is "N" do not see the discount fields on either price
		// panel.
		if ( SystemInfo.getOperator().getAuthority().equals( "N" ) )
		{
			panelUnitPrice.setDiscountVisible( false );
			panelTotalPrice.setDiscountVisible( false );
		}
		// The length, width and height rows appear only when the manager says the line needs
		// dimensions.
		pnlScaffoldingA.setVisible( thisManager.isDimensionsRequired() );
		pnlScaffoldingB.setVisible( thisManager.isDimensionsRequired() );
		
	}
	
/**
  Constructs the form designer generated layout 
 */
	private void initComponents()
	{
		// Every widget is created first. Each one is then configured and placed with a fresh
		// GridBagConstraints, so settings from one placement never carry into the next.
		jPanel2 = new JPanel();
		btnCancel = new JButton();
		btnOK = new JButton();
		panelDetails = new JPanel();
		panelHeader = new JPanel();
		lblRegister = new JLabel();
		lblAssetRegister = new JLabel();
		beanPlantCode = new beanPlantSearch();
		beanPlantDescription = new beanDescription();
		beanDateTimeFrom = new beanDateTimePicker();
		beanDateTimeTo = new beanDateTimePicker();
		lblDateIn = new JLabel();
		jLabel41 = new JLabel();
		lblQuantity = new JLabel();
		jLabel711 = new JLabel();
		cboPeriod = new JComboBox();
		beanDateTimeStart = new beanDateTimePicker();
		lblStartDate = new JLabel();
		beanPlantDescSearch = new beanPlantDescSearch();
		// Quantity uses a whole-number format, and its handlers cast the value to Integer. The
		// other numeric fields use a two-decimal format and are read as BigDecimal.
		ftxQuantity = new FocusFormattedTextField( Helper.getFormatNumber() );
		beanNote = new beanDescription();
		lblNote = new JLabel();
		lblQuantity1 = new JLabel();
		ftxTimeCharged = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		lblLineType = new JLabel();
		cboLineType = new JComboBox();
		pnlScaffoldingA = new JPanel();
		lblLength = new JLabel();
		ftxLength = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		pnlScaffoldingB = new JPanel();
		lblWidth = new JLabel();
		ftxWidth = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		lblHeight = new JLabel();
		ftxHeight = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		panelUnitTotal = new JPanel();
		pnlUnit = new JPanel();
		panelUnitPrice = new PanelPriceItem();
		pnlTotal = new JPanel();
		panelTotalPrice = new PanelPriceTotal();
		pnlChargeRates = new JPanel();
		panelChargeRate2 = new PanelChargeRate();
		GridBagConstraints gridBagConstraints1;
		getContentPane().setLayout(new GridBagLayout());
		
		// Closing the window disposes it without going through handleOK, so ok stays false.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Rental Detail");
		jPanel2.setLayout( new GridBagLayout() );
		
		btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		// Cancel disposes the dialog at once. OK runs validation and may leave the dialog open.
		btnCancel.addActionListener(new ActionListener(){
			
			public void actionPerformed( ActionEvent evt )
 				{
					btnCancelActionPerformed(evt);
				}
			});
		
		// The buttons sit in one row: OK in column 0 and Cancel in column 1.
		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.insets = new Insets(4,4,4,4);
			jPanel2.add(btnCancel, gridBagConstraints1);
			
			btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
			btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
			btnOK.setText("OK");
			btnOK.setMaximumSize(new Dimension(75, 25));
			btnOK.setMinimumSize(new Dimension(75, 25));
			btnOK.setPreferredSize(new Dimension(75, 25));
			btnOK.addActionListener(new ActionListener(){
				public void actionPerformed( ActionEvent evt )
					{
						btnOKActionPerformed(evt);
					}
				}
			);
		
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.insets = new Insets(4,4,4,4);
			jPanel2.add(btnOK, gridBagConstraints1);
			
			
			// The button row is placed at row 1 of the content pane, below the details panel.
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.weightx = 1.0;
			getContentPane().add(jPanel2, gridBagConstraints1);
			
			panelDetails.setLayout(new GridBagLayout());
			
			// Header grid rows are laid out as follows: row 0 is the action; rows 1 to 2 hold the
			// plant search; rows 3 to 5 the description; rows 6 to 8 the note. Row 9 holds the
			// start date, row 10 quantity and from date, row 11 period, to date and duration, and
			// row 12 the dimensions.
			panelHeader.setLayout(new GridBagLayout());
			
			lblRegister.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblRegister.setText("Register");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			panelHeader.add(lblRegister, gridBagConstraints1);
			
			lblAssetRegister.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblAssetRegister.setText("Code");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			panelHeader.add(lblAssetRegister, gridBagConstraints1);
			
			// Plant-code selections go to beanPlantCodePropertyChange, which acts only on the
			// Plant property.
			beanPlantCode.addPropertyChangeListener(
				new PropertyChangeListener()
				{
					
					public void propertyChange( PropertyChangeEvent evt )
					{
						beanPlantCodePropertyChange(evt);
					}
				}
			);
		
			// This is the same cell that beanPlantDescSearch uses below; commonInit hides one of
			// the two.
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridwidth = 9;
			gridBagConstraints1.gridheight = 2;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.weightx = 0.3;
			gridBagConstraints1.insets = new Insets(0,5,0,0);
			panelHeader.add(beanPlantCode, gridBagConstraints1);
			
			// Display only: the box is filled from the attached search bean and cannot be typed
			// into or focused.
			beanPlantDescription.setEditable(false);
			beanPlantDescription.setEnabled(false);
			beanPlantDescription.setFocusable(false);
			beanPlantDescription.setMinimumSize(new Dimension(104, 70));
			beanPlantDescription.setPreferredSize(new Dimension(104, 70));
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.gridwidth = 9;
			gridBagConstraints1.gridheight = 3;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 0.7;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(beanPlantDescription, gridBagConstraints1);
			
			beanDateTimeFrom.setMaximumSize(new Dimension(1500, 20));
			beanDateTimeFrom.setMinimumSize(new Dimension(180, 20));
			beanDateTimeFrom.setPreferredSize(new Dimension(180, 20));
			beanDateTimeFrom.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					beanDateTimeFromPropertyChange(evt);
				}
			}
		);
		
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 3;
			gridBagConstraints1.gridy = 10;
			gridBagConstraints1.gridwidth = 3;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(beanDateTimeFrom, gridBagConstraints1);
			
			beanDateTimeTo.setMaximumSize(new Dimension(1500, 20));
			beanDateTimeTo.setMinimumSize(new Dimension(180, 20));
			beanDateTimeTo.setPreferredSize(new Dimension(180, 20));
			beanDateTimeTo.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					beanDateTimeToPropertyChange(evt);
				}
			});
		
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 3;
			gridBagConstraints1.gridy = 11;
			gridBagConstraints1.gridwidth = 3;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(beanDateTimeTo, gridBagConstraints1);
			
			lblDateIn.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblDateIn.setText("To");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 11;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(lblDateIn, gridBagConstraints1);
			
			jLabel41.setFont(new Font("Dialog", Font.PLAIN, 11));
			jLabel41.setText("From");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 10;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(jLabel41, gridBagConstraints1);
			
			lblQuantity.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblQuantity.setText("Quantity");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 10;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,0,0,0);
			panelHeader.add(lblQuantity, gridBagConstraints1);
			
			jLabel711.setFont(new Font("Dialog", Font.PLAIN, 11));
			jLabel711.setText("Period");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 11;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,0,0,0);
			panelHeader.add(jLabel711, gridBagConstraints1);
			
			cboPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
			// Placeholder items; commonInit replaces this model with the manager's period model.
			cboPeriod.setModel(new DefaultComboBoxModel(new String[]
				{
					"Hour",
					"Half-Day",
					"Day",
					"Week",
					"Month"
				}
			)
			);
			
			
			
			cboPeriod.setMinimumSize(new Dimension(76, 20));
			cboPeriod.setPreferredSize(new Dimension(76, 20));
			// Both the action listener and the property listener lead to the manager's
			// handlePeriodChange, and each is skipped while the manager is in control.
			cboPeriod.addActionListener(new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					cboPeriodActionPerformed(evt);
				}
			});
		
			cboPeriod.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					cboPeriodPropertyChange(evt);
				}
			});
		
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 11;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.NORTH;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(cboPeriod, gridBagConstraints1);
			
			beanDateTimeStart.setMaximumSize(new Dimension(1500, 20));
			beanDateTimeStart.setMinimumSize(new Dimension(180, 20));
			beanDateTimeStart.setPreferredSize(new Dimension(180, 20));
			beanDateTimeStart.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					beanDateTimeStartPropertyChange(evt);
				}
			});
		
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 3;
			gridBagConstraints1.gridy = 9;
			gridBagConstraints1.gridwidth = 3;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(beanDateTimeStart, gridBagConstraints1);
			
			lblStartDate.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblStartDate.setText("Start");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 9;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(lblStartDate, gridBagConstraints1);
			
			beanPlantDescSearch.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					beanPlantDescSearchPropertyChange(evt);
				}
			});
		
			// This bean shares cell (1,1), spanning 9 by 2, with beanPlantCode but fills only
			// horizontally.
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.gridwidth = 9;
			gridBagConstraints1.gridheight = 2;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(0,5,0,0);
			panelHeader.add(beanPlantDescSearch, gridBagConstraints1);
			
			ftxQuantity.setMinimumSize(new Dimension(76, 20));
			ftxQuantity.addPropertyChangeListener(
				new PropertyChangeListener()
				{
					
					public void propertyChange( PropertyChangeEvent evt )
					{
						ftxQuantityPropertyChange( evt );
					}
				}
			);
		
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 10;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(ftxQuantity, gridBagConstraints1);
			
			beanNote.setMinimumSize(new Dimension(104, 70));
			beanNote.setPreferredSize(new Dimension(104, 70));
			beanNote.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					beanNotePropertyChange( evt );
				}
			});
			
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 6;
			gridBagConstraints1.gridwidth = 9;
			gridBagConstraints1.gridheight = 3;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 0.7;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(beanNote, gridBagConstraints1);
			
			lblNote.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblNote.setText("Note");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 6;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,0,0,0);
			panelHeader.add(lblNote, gridBagConstraints1);
			
			lblQuantity1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblQuantity1.setText("Duration");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 6;
			gridBagConstraints1.gridy = 11;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(lblQuantity1, gridBagConstraints1);
			
			ftxTimeCharged.setMinimumSize(new Dimension(76, 20));
			ftxTimeCharged.setPreferredSize(new Dimension(76, 20));
			ftxTimeCharged.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					ftxTimeChargedPropertyChange(evt);
				}
			}
		);
		
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 7;
			gridBagConstraints1.gridy = 11;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(5,5,0,0);
			panelHeader.add(ftxTimeCharged, gridBagConstraints1);
			
			// Row 0 holds the line-type label and combo, which are shown only in summary mode.
			lblLineType.setText("Action");
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			panelHeader.add(lblLineType, gridBagConstraints1);
			
			// Placeholder items, replaced with the manager's line-type model in commonInit.
			cboLineType.setModel(new DefaultComboBoxModel(new String[]
				{
					"Item 1",
					"Item 2",
					"Item 3",
					"Item 4"
				}
			)
			);
			
			
			
			
		cboLineType.addActionListener(new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					cboLineTypeActionPerformed(evt);
				}
			});
		
			cboLineType.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					cboLineTypePropertyChange(evt);
				}
			});
		
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.gridwidth = 4;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.weightx = 0.9;
			gridBagConstraints1.insets = new Insets(0,5,0,0);
			panelHeader.add(cboLineType, gridBagConstraints1);
			
			// The dimension panels keep the default JPanel flow layout, so their labels and fields
			// run left to right in the order they are added.
			lblLength.setText("Length");
			pnlScaffoldingA.add(lblLength);
			
			ftxLength.setMinimumSize(new Dimension(76, 20));
			ftxLength.setPreferredSize(new Dimension(76, 20));
			ftxLength.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					ftxLengthPropertyChange(evt);
				}
			}
		);
		
			pnlScaffoldingA.add(ftxLength);
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 12;
			gridBagConstraints1.gridwidth = 2;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
			panelHeader.add(pnlScaffoldingA, gridBagConstraints1);
			
			lblWidth.setText("Width");
			pnlScaffoldingB.add(lblWidth);
			
			ftxWidth.setMinimumSize(new Dimension(76, 20));
			ftxWidth.setPreferredSize(new Dimension(76, 20));
			ftxWidth.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					ftxWidthPropertyChange(evt);
				}
			}
		);
		
			
			
			pnlScaffoldingB.add(ftxWidth);
			
			lblHeight.setText("Height");
			pnlScaffoldingB.add(lblHeight);
			
			ftxHeight.setMinimumSize(new Dimension(76, 20));
			ftxHeight.setPreferredSize(new Dimension(76, 20));
			ftxHeight.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt )
				{
					ftxHeightPropertyChange(evt);
				}
			});
		
			
			pnlScaffoldingB.add(ftxHeight);
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 12;
			gridBagConstraints1.gridwidth = 8;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
			panelHeader.add(pnlScaffoldingB, gridBagConstraints1);
			
			
			// Inside panelDetails, the header sits at row 1, the charge rates at row 2 and the
			// unit/total prices at row 3.
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(5,5,5,5);
			panelDetails.add(panelHeader, gridBagConstraints1);
			
			
			
			
		
			panelUnitTotal.setLayout(new GridBagLayout());
			
			pnlUnit.setLayout(new GridBagLayout());
			
			pnlUnit.setBorder(BorderFactory.createTitledBorder("Unit"));
	
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			pnlUnit.add(panelUnitPrice, gridBagConstraints1);
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			panelUnitTotal.add(pnlUnit, gridBagConstraints1);
			
			pnlTotal.setLayout(new GridBagLayout());
			
			pnlTotal.setBorder(BorderFactory.createTitledBorder("Total"));
	
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			pnlTotal.add(panelTotalPrice, gridBagConstraints1);
			
			// Unit prices go in column 0 and totals in column 1. Both have equal weight, so they
			// share the width.
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.insets = new Insets(0,2,0,0);
			panelUnitTotal.add(pnlTotal, gridBagConstraints1);
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(0,2,0,2);
			panelDetails.add(panelUnitTotal, gridBagConstraints1);
			
			pnlChargeRates.setLayout(new GridBagLayout());
			
			pnlChargeRates.setBorder(BorderFactory.createTitledBorder("Charges"));
	
			panelChargeRate2.setPreferredSize(new Dimension(75, 75));
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(0,0,5,0);
			pnlChargeRates.add(panelChargeRate2, gridBagConstraints1);
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(0,2,0,2);
			panelDetails.add(pnlChargeRates, gridBagConstraints1);
			
			gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			getContentPane().add(panelDetails, gridBagConstraints1);
			// Packs once here; the constructor packs again after commonInit has changed
			// visibility.
			pack();
		}
	
	
	/**
	 * Each field handler ignores events while the manager is in control. It reacts only to the
	 * "value" property, so other property events from the field do not reach the manager.
	 */
	private void ftxHeightPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			// Relies on the two-decimal formatter yielding a BigDecimal; a null field value is
			// passed to the manager as null.
			thisManager.setHeight( (BigDecimal)ftxHeight.getValue() );
		}
	}
	
	private void ftxWidthPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			thisManager.setWidth( (BigDecimal)ftxWidth.getValue() );
		}
	}
	
	private void ftxLengthPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			thisManager.setLength( (BigDecimal)ftxLength.getValue() );
		}	
	}
	
	/**
	 * Forwards note edits as they arrive. handleOK also copies the note again before committing.
	 */
	private void beanNotePropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			thisManager.setNoteText( beanNote.getDescription() );
		}	
	}
	
	/**
	 * Only the in-control check is present; line-type choices are not forwarded to the manager
	 * from this handler or from the action handler below.
	 */
	private void cboLineTypePropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
			return;					
	}
	
	private void cboLineTypeActionPerformed(ActionEvent evt)
	{
		if ( thisManager.isInControl() )
			return;					
	}
	
	/**
	 Keeps the start date no later than the from date and passes it to the manager.
	 */
	private void beanDateTimeStartPropertyChange( PropertyChangeEvent evt )
	{
		if ( thisManager.isInControl() )
			return;					
			
		if ( "Date".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			// Example: with From on the 3rd and Start picked for the 5th, Start is pulled back to
			// the 3rd before the manager sees it. If either date is empty, no clamp applies. The
			// clamp compares getDate values, while the manager receives getDateTime.
			if (	( beanDateTimeFrom.getDate() != null )	&&	( beanDateTimeStart.getDate() != null )	&&	( beanDateTimeStart.getDate().compareTo( beanDateTimeFrom.getDate() ) > 0 ) )
			{
				beanDateTimeStart.setDate(  beanDateTimeFrom.getDate() );
			}
			thisManager.setStartDate( beanDateTimeStart.getDateTime() );
		}
	}
	
	private void beanDateTimeFromPropertyChange( PropertyChangeEvent evt )
	{
		if ( thisManager.isInControl() )
				return;					
				
		// Cleared dates are ignored. If To is now earlier than From, To is moved up to From; for
		// example, setting From to the 12th with To on the 10th leaves both on the 12th. The
		// manager then recalculates the day count.
		if( "Date".equalsIgnoreCase( evt.getPropertyName())	&& ( beanDateTimeFrom.getDate() != null ) )
		{
			if (	( beanDateTimeTo.getDate() != null ) &&	( beanDateTimeTo.getDate().compareTo( beanDateTimeFrom.getDate() ) < 0 ) )
			{
				beanDateTimeTo.setDate( beanDateTimeFrom.getDate() );
			}
			thisManager.setDateFrom( beanDateTimeFrom.getDate() );
			thisManager.handleHowManyDays();
		}
	}
	
	private void beanDateTimeToPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  		"Date".equalsIgnoreCase( evt.getPropertyName()) &&	( beanDateTimeTo.getDate() != null ) )
		{
			// This mirrors the From rule: a To earlier than From drags From back to To, so the
			// pickers do not hold a reversed range when the manager counts days.
			if( ( beanDateTimeFrom.getDate() != null ) &&	( beanDateTimeTo.getDate().compareTo( beanDateTimeFrom.getDate() ) < 0 ) )
			{
				beanDateTimeFrom.setDate( beanDateTimeTo.getDate() );
			}
			thisManager.setDateTo( beanDateTimeTo.getDate() );
			thisManager.handleHowManyDays();
		}	
	}
	
	private void ftxTimeChargedPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			// Passes a user-typed duration to the manager. Values the manager computes come back
			// to the field through handleTimeCharged.
			thisManager.setTimeCharged( (BigDecimal)ftxTimeCharged.getValue() );
		}	
	}
	
	private void cboPeriodPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			// Makes the same handlePeriodChange(true) call as the combo's action listener.
			thisManager.handlePeriodChange( true );
		}	
	}
	
	
	private void ftxQuantityPropertyChange(PropertyChangeEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
				
		if (  "value".equalsIgnoreCase( evt.getPropertyName() ) )
		{
			// The cast relies on the whole-number formatter. getErrorMessages later rejects a null
			// or zero quantity.
			thisManager.setQty( (Integer )ftxQuantity.getValue() );
		}	
	}
	
	
	private void beanPlantDescSearchPropertyChange( PropertyChangeEvent evt )
	{
		if ( thisManager.isInControl() )
				return;					
			// Only the PlantDesc property is handled, and a null selection leaves the line
			// unchanged.
			if ( evt.getPropertyName().equals( "PlantDesc" )
		    )
		    {
		    	PlantDesc selectedObject = beanPlantDescSearch.getPlantDesc();
		    	if ( selectedObject != null )
		    	{   
			    	thisPlantDesc = selectedObject;
			    	// A description whose type is "S" counts as a single item, which fixes the
			    	// quantity at one.
			    	boolean isSingle = true;
			    	if ( ! thisPlantDesc.getTyp().equals( "S" ) )
			    		isSingle = false;
			    	
			    	// The asset register field is handed to the manager before the description.
			    	// descChanged records that a description was picked.
			    	thisManager.setAssetRegister( thisAssetRegister );
			    	thisManager.setPlantDesc( thisPlantDesc, true );
			    	descChanged = true;
			    	
					// Widgets are updated under the in-control flag so that ftxQuantity's own
					// listener stays quiet. For that reason the quantity of one is given to the
					// manager directly.
					thisManager.setInControl( true );
					// When specific items are required, a single item locks the quantity and other
					// types leave it editable. Without that requirement, quantity is editable for
					// every type.
					if ( thisManager.isSpecificItemRequired() )
						ftxQuantity.setEnabled( ! isSingle );
					else
						ftxQuantity.setEnabled( true );
					
			    	if ( isSingle )
			    	{
			    		ftxQuantity.setValue( new Integer( "1" ) );
						thisManager.setQty( 1 );
			    	}
			    	thisManager.setInControl( false );
		    	}
			}
		}
	
	private void cboPeriodActionPerformed(ActionEvent evt)
	{
		if ( thisManager.isInControl() )
				return;					
		thisManager.handlePeriodChange( true );
	}
	
	private void beanPlantCodePropertyChange(PropertyChangeEvent evt)
	{
		// isSingle stays false unless a SingleItem is chosen; it decides below whether quantity is
		// locked at one.
		boolean isSingle = false;
		if ( thisManager.isInControl() )
				return;					
		   // Only Plant property events are processed.
		   if (evt.getPropertyName().equals( "Plant" ) )
			{
				Object selectedObject = beanPlantCode.getSelectedObject();	   	
		    	if ( selectedObject instanceof SingleItem )
		    	{
		    		isSingle = true;
	    			SingleItem mySingleItem = (SingleItem)selectedObject;
	    			if ( mySingleItem != null )
	    			{                          
	    				// Documents of type Ihead skip these checks, as do documents that do not
	    				// require a specific item.
	    				if ( ! ( thisDocument instanceof Ihead ) )
	    					if ( thisDocument.isSpecificItemRequired() )
	    					{	
			    				// The item must be at the operator's depot and have status 1. If
			    				// either check fails, the selection and description are cleared
			    				// under the in-control flag, so clearing does not re-enter this
			    				// handler, and nothing is sent to the manager.
			    				if ( mySingleItem.getLocation() != SystemInfo.getDepot().getCod()  )
			    				{
			    					Helper.msgBoxI( this, "This plant item is not at this location.", "Info" );
			    					thisManager.setInControl( true );
									beanPlantCode.setSelectedObject( null );
									beanPlantDescription.setDescription( "" );
									thisManager.setInControl( false );
			    					return;
			    				}    				
			    				if ( mySingleItem.getStat() != 1 )
			    				{
			    					Helper.msgBoxI( this, "This plant item is not available.", "Info" );
			    					thisManager.setInControl( true );
									beanPlantCode.setSelectedObject( null );
									beanPlantDescription.setDescription( "" );
									thisManager.setInControl( false );
			    					return;
			    				}
	    					}
			    				
		    	    		// The item's description is looked up by its pdesc key and kept in
		    	    		// thisPlantDesc before the item itself goes to the manager.
		    	    		thisPlantDesc = PlantDesc.findbyPK( mySingleItem.getPdesc() );
						thisManager.setSingleItem( mySingleItem );
	    			}
		    	}
		    	else{
		    		// If the selection is neither type, thisPlantDesc keeps its earlier value, and
		    		// that earlier value is what is sent below.
		    		if ( selectedObject instanceof PlantDesc )
		    			thisPlantDesc = (PlantDesc)selectedObject;
		    	}
				
			  	// This runs for single items and descriptions alike, once the checks above have
			  	// passed.
			  	thisManager.setPlantDesc( thisPlantDesc, true );

				// Applies the same quantity rule as the description search: for a single item,
				// quantity is locked at one when specific items are required.
				thisManager.setInControl( true );
				if ( thisManager.isSpecificItemRequired() )
					ftxQuantity.setEnabled( ! isSingle );
				else  
					ftxQuantity.setEnabled( true );
				if ( isSingle )
			    {
			    	ftxQuantity.setValue( new Integer( "1" ) );
					thisManager.setQty( 1 );
			    }
			    thisManager.setInControl( false );
			}
		
		
	}
	
	private void btnCancelActionPerformed(ActionEvent evt)
	{
		// Disposes without setting ok, so okClicked reports false after Cancel.
		dispose();
	}
	
	private void btnOKActionPerformed(ActionEvent evt)
	{
		handleOK();
	}
	
	private void displayRentalDetails()
	{
		// The flag is raised first so that setting the search bean, note and quantity does not
		// fire the manager's setters back.
		thisManager.setInControl(true);
		// Which bean receives the selection follows the same specific-item rule used in
		// commonInit. The cast expects a PlantDesc from the manager in the description case.
		if ( thisManager.isSpecificItemRequired() )
			beanPlantCode.setSelectedObject( thisManager.getSelectedObject() );
		else
			beanPlantDescSearch.setPlantDesc( (PlantDesc)thisManager.getSelectedObject() );
		
		// A null or blank note from the manager leaves the note box as it is.
		if( thisManager.getNoteText() != null && ! "".equals(thisManager.getNoteText().trim()) )
    		beanNote.setDescription( thisManager.getNoteText() );
    		
		System.out.println( "rental details" );
		// Quantity is shown as an Integer to match the whole-number formatter.
		ftxQuantity.setValue( new Integer( thisManager.getQty() ) );
		thisManager.setInControl(false);
	}
	

	/**
	 * Refreshes no widget; it only raises and lowers the in-control flag.
	 */
	private void handleQtyChanged()
	{
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}

	/**
	 * True only after handleOK has succeeded; the caller reads it once the dialog is hidden.
	 */
	public boolean okClicked()
	{
		return ok;
	}
	
	
	/**
	 * Adds one line per problem, each starting with a newline, and returns an empty string when
	 * all checks pass. Example: From set, To empty and quantity 0 gives the lines Date to is
	 * mandatory and Quantity value is invalid.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		if ( ( beanDateTimeFrom.getDateTime() != null ) && ( beanDateTimeTo.getDateTime() != null ) )
		{
			// Compares full date-times in milliseconds, so a To time earlier on the same day is an
			// error, while equal times pass.
			if ( beanDateTimeFrom.getDateTime().getTime() > beanDateTimeTo.getDateTime().getTime() )
				result.append("\nDate to must be after Date from");
		}else{
			if ( beanDateTimeFrom.getDateTime() == null )
				result.append("\nDate from is mandatory");
			if ( beanDateTimeTo.getDateTime() == null )
				result.append("\nDate to is mandatory");
		}
		// Checks whichever search bean this line uses.
		if ( thisManager.isSpecificItemRequired() )
		{
			if ( beanPlantCode.getSelectedObject() == null )
				result.append("\nEquipment not selected");
		}else{
			if ( beanPlantDescSearch.getPlantDesc() == null )
				result.append("\nEquipment not selected");
		}
		// A null or zero quantity fails; any other integer, including a negative one, passes this
		// check.
		if ( 	( ftxQuantity.getValue() == null )  || ( ((Integer)ftxQuantity.getValue()).intValue() == 0 )  )
			result.append("\nQuantity value is invalid");		
		return result.toString();
	}
	
	/** 
	 we need to take the content of the ui 
	 check it and put it in to the model.
	 The exceptions thrown by the model are rendered by the view.
	 */
	private boolean handleOK()
	{
		// Validation runs in the view first. On any error the dialog stays open and the manager is
		// not called.
		String errorMessages = getErrorMessages();
		String itemDescription = null;
		if ( errorMessages.length() > 0 )
		{
			Helper.msgBoxE( this, new StringBuffer().append( "The following errors were found\n" ).append( errorMessages ).toString(), "Could not save" );
			return false;
		}
		// The note box is copied to the manager once more so the committed line carries its
		// current text.
		thisManager.setNoteText( beanNote.getDescription() );
		try
		{
			// Only when the manager's handleOK returns normally is ok set and the dialog hidden.
			// The dialog is hidden, not disposed.
			thisManager.handleOK();
			ok = true;
			setVisible( false );
			return true;
		}
		catch ( JDataNotFoundException notFound ) 
		{
			notFound.printStackTrace();
			// A missing hire rate is reported on the master frame, and the dialog stays open for
			// correction.
			Helper.msgBoxE( Helper.getMasterFrame(), "No hire rates have been set up for this item.\nPlease ensure that the item has been set up correctly before continuing.", "Error!");
			return false;
		}
		catch ( JDataUserException jdue )
		{
			// The exception supplies the name of the column that still needs a value.
			JOptionPane.showMessageDialog( this,  new StringBuffer().append(jdue.getColumnName()).append(" must be filled before you can continue").toString(), "Not Enough Data Given", JOptionPane.ERROR_MESSAGE );			
			return false;
		}
		catch (Exception e)
		{
			// Any other failure is logged and shown, and the line is not marked OK.
			Helper.errorMessageLogged(this, e, "System Error Occured");
			return false;
		}		
	} 
	
	/**
	 * Refreshes no widget; the date handlers call the manager's handleHowManyDays directly
	 * instead.
	 */
	private void handleHowManyDays()
	{
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	
	private void handleTimeCharged()
	{
		thisManager.setInControl(true);
		// Redisplays the manager's duration under the in-control flag, so ftxTimeCharged's
		// listener does not send it back as a user edit.
		ftxTimeCharged.setValueNF( thisManager.getTimeCharged() );
		thisManager.setInControl(false);
	}
	
	private void handlePeriodChanged()
	{
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	
	private void handleItemChanged()
	{
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	
	private void handleRateChanged()
	{
		thisManager.setInControl(true);
		thisManager.setInControl(false);
	}
	
	
	private void handleSellChanged()
	{
		thisManager.setInControl(true);
		// A selling-price change redraws the charge rates panel.
		panelChargeRate2.display();	
		thisManager.setInControl(false);
	}
	
	private void handlePlantDescChange()
	{
		thisManager.setInControl(true);
		// A description change redraws the charges and then the plant, note and quantity fields.
		// displayRentalDetails also raises and lowers the in-control flag itself.
		panelChargeRate2.display();
		displayRentalDetails();
		thisManager.setInControl(false);
	}
	
	public void update( Observable o, Object arg )
	{
		// Reacts only to a RentalLineManager with a String argument; other sources and argument
		// types are ignored.
		if ( o instanceof RentalLineManager )
		{
			if ( !(arg instanceof String ) )
				return;
			// Matching uses ==, so arg must be the same object as the manager's constant; an equal
			// string built elsewhere would match nothing. A new description refreshes the form and
			// then the duration field.
			if ( arg == RentalLineManager.DESC_CHANGED )
			{
				handlePlantDescChange();
				handleTimeCharged();
			}
			if ( arg == RentalLineManager.ITEM_CHANGED )
				handleItemChanged();
			if ( arg == RentalLineManager.QTY_CHANGED )
				handleQtyChanged();
			if ( arg == RentalLineManager.RATE_CHANGED )
				handleRateChanged();
			// Time and period changes both come back as a new duration to display.
			if ( arg == RentalLineManager.TIME_CHANGED )
				handleTimeCharged();
			if ( arg == RentalLineManager.PERIOD_CHANGED )
				handleTimeCharged();
			if ( arg == RentalLineManager.SELL_CHANGED )
				handleSellChanged();
		}
	}
	
}
