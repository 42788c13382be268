/*
 * Edits one ProductTypeSupplier record in a dialog: its supplier, supplier reference, expected
 * unit cost, currency and barcode, with the last cost shown read-only. The constructor builds the
 * layout, wires the OK and Cancel actions and sets controls by the record's persistence and
 * barcode-printing permission, then copies the record's values into the fields. Choosing a
 * supplier fires a property change that moves the currency combo to that supplier's currency. On
 * OK, isPageValid checks the entries and runs a count query against the barcode table, and only if
 * all checks pass does handleOK write the fields back into the same record object and close with
 * RET_OK. Callers read getReturnStatus after the dialog closes to learn whether the record was
 * updated.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominalUI.CurrencyCombo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

	/**
	 * <p>Title: Product Type Supplier Cost Dialog </p>
	 *
	 * <p>Description: Controls features of ProductTypeSupplier specifically the cost price </p>
	 */

public class dlgPTSupplierCost extends DCSDialog {
	/**
	 * The record being edited. handleOK and the print button call its setters directly, so the
	 * caller's own object is changed in place rather than a copy.
	 */
	private ProductTypeSupplier myPTSupplier = null;
	/**
	 * Holds the OK and Cancel actions that DCSDialog turns into the dialog's button row; the
	 * action listener in init tells them apart with isEventFiredByAction.
	 */
	private Action actions[];
		  
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	  
	/**
	 * Starts as RET_CANCEL and is changed only by doClose, so closing through the window frame
	 * reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;
	
	DCSComboBoxModel currencyModel;

	/**
	 * Stores the status before hiding and disposing, so a caller that reads getReturnStatus once
	 * the dialog returns sees the final value.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * Constructor 
	 * 
	 * @param iValue ProductTypeSupplier 
	 */
	public dlgPTSupplierCost(ProductTypeSupplier iValue) {
		initComponents();
		this.myPTSupplier = iValue;
		this.init();
		displayDetails();
	}
	  
	private void init() {
		// Links the name/address panel to the supplier search bean so it shows the details of
		// whichever supplier is selected.
		beanNameAddress.attachTo(beanSuppSearch);
		currencyCombo1.init(true);
		
		actions = new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions(actions);

		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
					dlgPTSupplierCost.this.doClose(RET_CANCEL);
				} else if (DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
					// The dialog closes only when handleOK accepts the entries; otherwise it stays
					// open with focus on the field that failed validation.
					if (handleOK()) {
						dlgPTSupplierCost.this.doClose(RET_OK);
					}
				}
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		// Closing from the window frame hides and disposes without calling doClose, so
		// returnStatus stays RET_CANCEL and no field is written back.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {				
				setVisible(false);
				dispose();
			}
		});
		
		// When printing is not allowed the print button is hidden entirely; when it is allowed but
		// the record has not been saved yet, the button is shown but disabled.
		if (BarcodePrinting.isPrintingAllowed() == false) {
			// make sure print barcode cannot be clicked
			this.btnPrintBarcode.setVisible(false);
		}else if(this.myPTSupplier.isPersistent() == false) {
			// cannot print barcode if no persistent 
			this.btnPrintBarcode.setEnabled(false);
		}
		
		// If Super Record is persistent supplier cannot be changed
		if(this.myPTSupplier.isPersistent()) {
			// A saved record keeps its supplier, so the search bean is locked; a new record may
			// still choose one.
			this.beanSuppSearch.setEnabled(false);
		}
		
		// Packs first so the minimum size and the fixed size equal the laid-out size of all the
		// fields.
		this.pack();
		this.setMinimumSize(this.getSize());
		this.setResizable(false);		
	}
	
	/**
	 * Fills the fields from the ProductTypeSupplier record
	 */
	private void displayDetails() {
		
		// A blank supplier code skips the lookup and leaves the search bean as it is.
		if(!this.myPTSupplier.getSupplier().equals("") ){
			// Looks the supplier up only when the bean is empty or holds a different code, so the
			// bean is not reloaded with the supplier it already shows.
			if(this.beanSuppSearch.getSupplier() == null){
				this.beanSuppSearch.setSupplier(Supplier.findbyPK(this.myPTSupplier.getSupplier() ) );
			}
			else if(!this.myPTSupplier.getSupplier().equals(this.beanSuppSearch.getSupplier().getCod() ) ){
				// Supplier has changed (may be new ProductTypeSupplier record)
				this.beanSuppSearch.setSupplier(Supplier.findbyPK(this.myPTSupplier.getSupplier() ) );
			}
		}
		
		// Supplier reference and last cost are copied only when set on the record, so a null
		// leaves the field at its initial value.
		if(this.myPTSupplier.isnullSupplierRef() == false){
			this.txtSupplierRef.setText(this.myPTSupplier.getSupplierRef() );
		}
		
		// Expected cost is always copied, even when the record's value is null, which leaves the
		// field empty and fails the null check in isPageValid.
		this.ftxExpectedCost.setValue(this.myPTSupplier.getUnitCost() );
		
		if(this.myPTSupplier.isnullLastCost() == false){
			this.ftxLastCost.setValue(this.myPTSupplier.getLastCost() );
		}
		
		String useCurrency = null;
		this.txtBarcode.setText(this.myPTSupplier.getBarcode() );
		
	}
	
	/**
	 * Writes to the record only after isPageValid passes; a false return leaves the record
	 * untouched and keeps the dialog open.
	 */
	private boolean handleOK() {
		if (isPageValid()) {
			// Supplier ref may be blank
			this.myPTSupplier.setSupplier(this.beanSuppSearch.getSupplier().getCod() );
			this.myPTSupplier.setUnitCost((BigDecimal)this.ftxExpectedCost.getValue() );
			
			// A reference that is blank or only spaces is stored as null rather than as an empty
			// string; any other text is stored trimmed.
			if(this.txtSupplierRef.getText().trim().length() == 0){
				this.myPTSupplier.setSupplierRef(null);
			}else{
				this.myPTSupplier.setSupplierRef(this.txtSupplierRef.getText().trim() );
			}
			// The combo is disabled and driven by handleSupplierChanged, so the stored currency
			// follows the chosen supplier rather than user input.
			this.myPTSupplier.setCurrency(this.currencyCombo1.getSelectedCurrency().getCod() );
			// The barcode is stored trimmed; an empty field stores an empty string, not null.
			this.myPTSupplier.setBarcode(this.txtBarcode.getText().trim() );
			
			return true;
		}
		return false;
	}

	private void handleCancel() {
		doClose(RET_CANCEL);
	}

	/**
	 * Ensure user has entered data correctly
	 * @return true if the entered data is valid
	 */
	private boolean isPageValid() {
		// Checks run in order and stop at the first failure, each showing a message and moving
		// focus to the field concerned.
		if (this.beanSuppSearch.getSupplier() == null) {
			Helper.msgBoxI(this, "Supplier must be Selected to continue", "Missing Info");
			this.beanSuppSearch.requestFocus();
			return false;
		}
		
		// The formatted field returns null when it has no committed value, which the next check
		// catches before any arithmetic.
		BigDecimal cost = (BigDecimal)this.ftxExpectedCost.getValue();
		
		if (cost == null) {
			Helper.msgBoxI(this, "Expected Cost must be set to continue", "Missing Info");
			this.ftxExpectedCost.requestFocus();
			return false;
		}
		
		// Zero and negative costs are rejected: 0.00 fails this check, while 0.01 passes on to the
		// database check.
		if(cost.doubleValue() <= 0.00){
			Helper.msgBoxI(this, "Expected Cost must be greater than Zero", "Invalid Value");
			this.ftxExpectedCost.requestFocus();
			return false;
		}
		
		// The database check runs last, so the query is issued only once the supplier and cost are
		// already known to be valid.
		if (this.isSupplierInUse()) {
			Helper.msgBoxI(this, "This Product Type has a barcode for this supplier already", "Supplier already in use");
			this.beanSuppSearch.requestFocus();
			return false;
		}
		
		return true;
	}

	
	/**
	 * check if there is an existing barcode record using this
	 * supplier for this product type -- cannot have multiple barcodes
	 * open to the same persons
	 * 
	 * @return boolean 
	 */
	private boolean isSupplierInUse() {
		ResultSet rs = null;
		BigDecimal ZERO = BigDecimal.valueOf(0L);
		// The count starts at zero and is replaced by the query result; the query counts barcode
		// rows with the selected supplier and this product type, excluding the record's own
		// barcode nsuk so an existing record never matches itself.
		BigDecimal count = BigDecimal.valueOf(0L);
		
		// Determine if there is already a barcode for this supplier
		String barcodeQuery = 
				"select count(*) as count from barcode " +
				"where supplier = \"" + this.beanSuppSearch.getSupplier().getCod().trim() + "\" " +
			  	"and product_type = " + this.myPTSupplier.getProductTypeBO().getNsuk() + " " +
			  	"and nsuk != " + this.myPTSupplier.getBarcodeNsuk() + " ";
		
		try{
			rs = Helper.executeQuery(barcodeQuery);
			// count(*) always returns exactly one row, so the result of next() is not checked
			// before reading the column.
			rs.next();
			count = rs.getBigDecimal("count");
			Helper.killResultSet(rs);
			
			// A count of zero means no other barcode row uses this supplier for the product type,
			// so the supplier is free; any other count means it is in use.
			if(count.equals(ZERO))
				return false;
			else
				return true;
			
		}catch(SQLException SErr){
			// A database failure is rethrown unchecked, so it leaves the OK handler before doClose
			// and the dialog stays open.
			throw new RuntimeException("Unable to Get Count from Barcode", SErr);
		}
	}

	/**
	 * Lays out one grid: row 0 supplier search, rows 1 to 3 name and address panel, row 4 barcode
	 * with generate and print buttons, row 5 supplier reference, row 6 currency, row 7 expected
	 * cost, row 8 last cost.
	 */
	private void initComponents() {
        this.panelBody = new JPanel();
        this.lblSupplier = new JLabel();
        this.beanSuppSearch = new beanSupplierSearch();
        this.beanNameAddress = new beanNameAddress();
        this.lblExpectedCost = new JLabel();
        // Both cost fields use the two-decimal BigDecimal format from Helper, so their values are
        // BigDecimal, which handleOK and isPageValid cast to.
        this.ftxExpectedCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        this.lblLastCost = new JLabel();
        this.ftxLastCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        this.lblSupplierRef = new JLabel();
        this.txtSupplierRef = new JTextField();
        this.lblSupplierAddr = new JLabel();
        this.lblSupplierName = new JLabel();
        this.lblCurrency = new JLabel();
        this.lblBC = new JLabel();
        this.txtBarcode = new JTextField();
        this.btnPrintBarcode = new JButton();
        this.btnAutoGen = new JButton();
        this.currencyCombo1 = new CurrencyCombo();

        getContentPane().setLayout(new GridBagLayout());

        setResizable(false);
        // Disposes on window close; init adds a second closing listener that hides and disposes as
        // well.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        this.panelBody.setLayout(new GridBagLayout());

        this.lblSupplier.setFont(new Font("Dialog", 0, 11));
        this.lblSupplier.setText("Supplier");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblSupplier, gridBagConstraints);

        // Every property change from the search bean is forwarded, but only the one named
        // supplier, matched without regard to case, moves the currency.
        this.beanSuppSearch.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                dlgPTSupplierCost.this.beanSuppSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.beanSuppSearch, gridBagConstraints);

        this.beanNameAddress.setMinimumSize(new Dimension(200, 90));
        this.beanNameAddress.setPreferredSize(new Dimension(200, 90));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.beanNameAddress, gridBagConstraints);

        this.lblExpectedCost.setFont(new Font("Dialog", 0, 11));
        this.lblExpectedCost.setText("Expected Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblExpectedCost, gridBagConstraints);

        this.ftxExpectedCost.setMinimumSize(new Dimension(100, 20));
        this.ftxExpectedCost.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.ftxExpectedCost, gridBagConstraints);

        this.lblLastCost.setFont(new Font("Dialog", 0, 11));
        this.lblLastCost.setText("Last Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 7, 0, 0);
        this.panelBody.add(this.lblLastCost, gridBagConstraints);

        // Last cost is display-only, with an uneditable pale background; handleOK never writes it
        // back to the record.
        this.ftxLastCost.setBackground(new Color(255, 255, 204));
        this.ftxLastCost.setEditable(false);
        this.ftxLastCost.setMinimumSize(new Dimension(100, 20));
        this.ftxLastCost.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.ftxLastCost, gridBagConstraints);

        this.lblSupplierRef.setFont(new Font("Dialog", 0, 11));
        this.lblSupplierRef.setText("Supplier Ref");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblSupplierRef, gridBagConstraints);

        this.txtSupplierRef.setMinimumSize(new Dimension(100, 20));
        this.txtSupplierRef.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.txtSupplierRef, gridBagConstraints);

        this.lblSupplierAddr.setFont(new Font("Dialog", 0, 11));
        this.lblSupplierAddr.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblSupplierAddr, gridBagConstraints);

        this.lblSupplierName.setFont(new Font("Dialog", 0, 11));
        this.lblSupplierName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblSupplierName, gridBagConstraints);

        this.lblCurrency.setText("Currency");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblCurrency, gridBagConstraints);

        this.lblBC.setFont(new Font("Dialog", 0, 11));
        this.lblBC.setText("Barcode");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        this.panelBody.add(this.lblBC, gridBagConstraints);

        this.txtBarcode.setMinimumSize(new Dimension(100, 20));
        this.txtBarcode.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.txtBarcode, gridBagConstraints);

        this.btnPrintBarcode.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        this.btnPrintBarcode.setText("Print Barcode");
        this.btnPrintBarcode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dlgPTSupplierCost.this.btnPrintBarcodeActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        this.panelBody.add(this.btnPrintBarcode, gridBagConstraints);

        this.btnAutoGen.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        this.btnAutoGen.setText("Generate Barcode");
        this.btnAutoGen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dlgPTSupplierCost.this.btnAutoGenActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.btnAutoGen, gridBagConstraints);

        // Disabled so the user cannot pick a currency; it changes only through
        // handleSupplierChanged when a supplier is chosen.
        this.currencyCombo1.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.panelBody.add(this.currencyCombo1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        getContentPane().add(this.panelBody, gridBagConstraints);

        pack();
    }

    /**
     * Filters the bean's property changes down to the supplier property before updating the
     * currency combo.
     */
    private void beanSuppSearchPropertyChange(PropertyChangeEvent evt) {
        if(evt.getPropertyName().equalsIgnoreCase("supplier") ){
        	this.handleSupplierChanged();
        }        
    }

    /**
     * The generated barcode goes only into the text field; it reaches the record through handleOK
     * on OK, or through the print button.
     */
    private void btnAutoGenActionPerformed(ActionEvent evt) {       
        this.txtBarcode.setText(ie.galrirel.barcode.Barcode.autoGenerateBarcode());
    }

    /**
     * Copies the barcode text, untrimmed, into the record before opening the print dialog, so the
     * record's barcode changes even if this dialog is cancelled afterwards.
     */
    private void btnPrintBarcodeActionPerformed(ActionEvent evt) {                                                
        this.myPTSupplier.setBarcode(this.txtBarcode.getText());
        
        PrintBarcodeDlg dmp = new PrintBarcodeDlg(this.myPTSupplier);
        dmp.showMe(false);
    }                                            

    private void closeDialog(WindowEvent evt) {
        this.dispose();          		
    }
    
    /**
     * Reads the currency code of the supplier now in the search bean and selects the matching
     * ForeignExchange entry in the combo, which handleOK later stores as the record's currency.
     */
    public void handleSupplierChanged(){
    	// Change Currency based on Supplier's currency		
		String curr = this.beanSuppSearch.getSupplier().getCurrency();
		this.currencyCombo1.setSelectedItem(ForeignExchange.findbyPK(curr));	
    }
   
    /**
     * Created in initComponents before init or displayDetails runs, and used by them and by the
     * event handlers for the whole life of the dialog.
     */
    private JButton btnAutoGen;
    private JButton btnPrintBarcode;
    private JFormattedTextField ftxExpectedCost;
    private JFormattedTextField ftxLastCost;
    private JLabel lblBC;
    private JLabel lblCurrency;
    private JLabel lblExpectedCost;
    private JLabel lblLastCost;
    private JLabel lblSupplier;
    private JLabel lblSupplierAddr;
    private JLabel lblSupplierName;
    private JLabel lblSupplierRef;
    private JPanel panelBody;
    private JTextField txtBarcode;
    private JTextField txtSupplierRef;
    private CurrencyCombo currencyCombo1;
    private beanNameAddress beanNameAddress;
    private beanSupplierSearch beanSuppSearch;
}
