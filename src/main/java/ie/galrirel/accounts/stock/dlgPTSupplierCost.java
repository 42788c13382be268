/*
 * Lets the user edit one ProductTypeSupplier record: its supplier, expected unit cost, supplier
 * reference, currency and barcode, with the last cost shown read-only. The constructor builds the
 * widgets, wires the OK and Cancel actions, then copies the record's values onto the screen. The
 * record passed in is shared with the caller and is only written by handleOK after isPageValid
 * passes; the one exception is the print button, which writes the barcode straight away. That
 * validation includes a database count of other barcodes of the same product type that use the
 * chosen supplier. The caller reads getReturnStatus after the dialog closes to learn whether OK
 * was accepted.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemInfo;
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
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for editing the supplier, cost, currency and barcode
 * of a Product Type Supplier record.
 * 
 */
public class dlgPTSupplierCost extends DCSDialog 
{
    /**
     * The record being edited, owned by the caller; handleOK writes the accepted values back into
     * this same object, so the caller sees them without a copy.
     */
    private ProductTypeSupplier	myPTSupplier = null;
	/**
	 * Held so the same OK and Cancel actions can be given to the base dialog and later compared
	 * against fired events.
	 */
	private Action[] actions;
	public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL, so closing through the window cross, which never calls doClose,
	 * reports a cancel to the caller.
	 */
	private int returnStatus = RET_CANCEL;
    /**
     * Set in init and read by displayDetails and handleOK, so init must run before either of them.
     */
    DCSComboBoxModel currencyModel;
    
    /**
     * Records the outcome before disposing, so getReturnStatus still answers correctly after the
     * window is gone.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Meant to be read once the dialog has closed; it gives RET_OK only when handleOK returned
     * true.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /** Creates new form dlgPTSupplierCost */
    public dlgPTSupplierCost(ProductTypeSupplier iValue) 
    {    
		// Order matters: widgets must exist before init touches them, the record must be set
		// before init asks whether it is persistent, and displayDetails needs the currency model
		// that init creates.
		initComponents();
		myPTSupplier = iValue;
		init();
		displayDetails();
    }
    
    /**
     * Common setup once the constructor has done its work
     */
	private void init() 
	{
	    // Links the name/address bean to the supplier search bean so the two stay together.
	    beanNameAddress.attachTo(beanSuppSearch);
   	    currencyModel = ForeignExchange.getComboModel();
        cboCurrency.setModel(currencyModel);
		
		// The base dialog builds one button per action in this order; getButtonForAction looks
		// them up again below.
		actions = new Action[]{ OK_ACTION, CANCEL_ACTION };
		super.setActions(actions);
        
	    // One listener handles both buttons by checking which action fired the event.
	    super.addActionListener(new ActionListener ()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
	            {
	               doClose(RET_CANCEL);
	            }
	            else if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
	            {
	                // The dialog stays open when validation fails, so the user can correct the
	                // field that isPageValid focused.
	                if (handleOK())
	                {
	                	doClose(RET_OK);
	                }
	            }
	        }
	    });
	    
		// Passes the Cancel button to the base dialog's makeCancellable.
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// Pressing Enter anywhere in the dialog triggers OK and so runs the same validation as a
		// click.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		addWindowListener (new WindowAdapter ()
		{
	        // Closing through the window frame skips doClose, so returnStatus keeps its RET_CANCEL
	        // default.
	        public void windowClosing (WindowEvent evt)
			{
			    // Handle a red cross click
			    //
	            setVisible(false);
	            dispose();
			}
		});
		
		
		//-----------------------------------------------
		// Disable the Barcode print button depending:
		// if not allowed or record not persistent.
		//-----------------------------------------------
		if (!BarcodePrinting.isPrintingAllowed())
		    btnPrintBarcode.setVisible(false);
		else if (!myPTSupplier.isPersistent())
        {
		    // A record that is not yet persistent can't be printed, so the button stays visible
		    // but disabled; when printing is not allowed at all it is hidden instead.
		    btnPrintBarcode.setEnabled(false);
        }
		
		//-----------------------------------------------
		// Disable the supplier select if the
		// record is persistent.
		//-----------------------------------------------
		if (myPTSupplier.isPersistent())		    
		    beanSuppSearch.setEnabled(false);
			
		// Pack first so the packed size can be fixed as both the minimum and the only size.
		this.pack();
		this.setMinimumSize(this.getSize());
		this.setResizable(false);
	}

	/**
	 * Method to display the Product Type Supplier details on the screen
	 *
	 */
	private void displayDetails()
	{
	    // Set the Supplier details
	    //
	    
	    //-----------------------------------------------------
	    // setup the supplier with details if availible
	    //-----------------------------------------------------
	    if (!myPTSupplier.getSupplier().equals(""))
	    {
	        // The search bean is only reset when it has no supplier or holds a different code, so
	        // a matching selection is left alone. For example, record code S1 with bean showing S1
	        // changes nothing, while bean showing S2 is replaced by the lookup of S1.
	        if (beanSuppSearch.getSupplier() == null)
		        beanSuppSearch.setSupplier(Supplier.findbyPK(myPTSupplier.getSupplier()));
		    else if (!myPTSupplier.getSupplier().equals(beanSuppSearch.getSupplier().getCod()))
		        beanSuppSearch.setSupplier(Supplier.findbyPK(myPTSupplier.getSupplier()));
	    }
	    
	    //-----------------------------------------------------
	    // The supplier Ref
	    //-----------------------------------------------------
	    if (!myPTSupplier.isnullSupplierRef()) txtSupplierRef.setText(myPTSupplier.getSupplierRef());
	    
	    // Unit cost is set even when null, which leaves the field empty for isPageValid to catch;
	    // last cost, by contrast, is only filled when the record has one.
	    ftxExpectedCost.setValue(myPTSupplier.getUnitCost());
	    
	    //Product Type Supplier Last Cost
	    if (!myPTSupplier.isnullLastCost())
	        ftxLastCost.setValue(myPTSupplier.getLastCost());
	    
	    //-----------------------------------------------------
	    // Supplier Currency, defaulting to the base currency
	    //-----------------------------------------------------
	    String useCurrency = null;
	    // Both null and blank codes fall back to the base currency; for example a code of "   "
	    // trims to length 0 and is treated the same as null.
	    if (myPTSupplier.getCurrency() == null)
	    {
	        useCurrency = SystemInfo.getBaseCurrency();
	    }
	    else if (myPTSupplier.getCurrency().trim().length() == 0)
	    {
	        useCurrency = SystemInfo.getBaseCurrency();
	    }
	    else
	    {
	        useCurrency = myPTSupplier.getCurrency();
	    }
	    // The combo is selected through its shadow object rather than its display text, so the
	    // ForeignExchange lookup must match an entry in the model.
	    currencyModel.setSelectedViaShadow(ForeignExchange.findbyPK(useCurrency));
	    
	    //-----------------------------------------------------
	    // The barcode
	    //-----------------------------------------------------
	    txtBarcode.setText(myPTSupplier.getBarcode());
    }
    
	/**
	 * On Click of the OK button, copy the entered details into
	 * the product type supplier record if they are valid.
	 *
	 */
    private boolean handleOK()
    {
        // Nothing is written to the record unless every check passes, so a rejected OK leaves the
        // caller's object unchanged.
        if (this.isPageValid())
        {
        	//------------------------------------------------------
        	// The supplier for this product type supplier record
        	//------------------------------------------------------
            myPTSupplier.setSupplier(beanSuppSearch.getSupplier().getCod());

            //--------------------------------------------------
            // Unit cost
            //--------------------------------------------------
            myPTSupplier.setUnitCost((BigDecimal) ftxExpectedCost.getValue());

            //--------------------------------------------------
            // The Supplier Ref
            //--------------------------------------------------
            if (txtSupplierRef.getText().trim().length() == 0)
                myPTSupplier.setSupplierRef(null);
            else
                myPTSupplier.setSupplierRef(txtSupplierRef.getText().trim());

            // Currency - we will always have a selected value
            myPTSupplier.setCurrency(((ForeignExchange) currencyModel.getSelectedShadow()).getCod());
                
            
            //--------------------------------------------------
            // Barcode
            //--------------------------------------------------
            myPTSupplier.setBarcode(txtBarcode.getText().trim());
            // Returning true lets the action listener close the dialog with RET_OK.
            return true;
        }
        return false;
    }
    
    /**
     * Close the dialog with no update of the details.
     *
     */
    private void handleCancel()
    {
        // Gives the same result as the Cancel button or the window cross: the record is left
        // untouched.
        doClose(RET_CANCEL);
    }

    /**
     * Validate the Data entered on the Data Entry Form
     * 
     * @return true if Form is valid, else false
     */
    private boolean isPageValid()
    {
        // Checks run in order and stop at the first failure, which shows a message and moves focus
        // to the offending field; the supplier check must come before isSupplierInUse, which reads
        // the supplier's code.
        if (beanSuppSearch.getSupplier() == null)
        {
            Helper.msgBoxI(this,
                "Supplier must be Selected to continue",
                "Missing Info");
            beanSuppSearch.requestFocus();
            return false;
        }
        
        // The formatted field returns null when nothing valid was entered, hence the separate
        // missing-value check before the range check.
        BigDecimal cost = (BigDecimal) ftxExpectedCost.getValue();
        if (cost == null)
        {
            Helper.msgBoxI(
                this,
                "Expected Cost must be set to continue",
                "Missing Info");
            ftxExpectedCost.requestFocus();
            return false;
        }
        
        // Zero and negatives are rejected: 0.00 fails, 0.01 passes.
        if (cost.doubleValue() <= 0.0)
        {
            Helper.msgBoxI(
                this,
                "Expected Cost must be greater than Zero",
                "Invalid Value");
            ftxExpectedCost.requestFocus();
            return false;
        }
        
        //--------------------------------------------------
        // Check that the supplier is not already used by
        // another barcode of this product type
        //--------------------------------------------------
        if (isSupplierInUse())
        {
            Helper.msgBoxI(
                    this,
                    "This Product Type has a barcode for this supplier already",
                    "Supplier already in use");
            beanSuppSearch.requestFocus();
            return false;            
        }
        
        return true;
    }
    
    /**
     * Method to query the db to see if another barcode of this product type
     * already uses the selected supplier - returns true if it finds one
     *
     */
    private boolean isSupplierInUse()
    {
        //--------------------------------------------------
        // select count(*) 
        // from barcode 
        // where supplier = "<beanSuppSearch.getSupplier().getCod()>"
        // and product_type = myPTSupplier.getProductTypeBO().getNsuk()
        // and nsuk != myPTSupplier.getBarcodeNsuk()
        // 
        // If count > 0 return true;
        //--------------------------------------------------
        String barcodeQuery = null;
        // ZERO is compared with the count read from the query; the count starts at zero too.
        ResultSet rs = null;
        BigDecimal ZERO = BigDecimal.valueOf(0);
        BigDecimal count = BigDecimal.valueOf(0);
        
        // The supplier code is trimmed and each double quote doubled before it is placed inside
        // the quoted literal; for example code AB"C becomes "AB""C". Excluding the record's own
        // barcode nsuk keeps an existing record from counting itself.
        barcodeQuery = new StringBuffer()
    	.append("select count(*) as count from barcode where supplier = \"")
    	.append(beanSuppSearch.getSupplier().getCod().trim().replace("\"", "\"\"")).append("\" ")
    	.append("and product_type = ")
    	.append(myPTSupplier.getProductTypeBO().getNsuk()).append(" ")
    	.append("and nsuk != ")
    	.append(myPTSupplier.getBarcodeNsuk()).append(" ")
    	.toString();
        
        try
		{
        	// A count query always returns one row, so next is called once without checking its
        	// result.
        	rs = Helper.executeQuery(barcodeQuery);
        	rs.next();
        	count = rs.getBigDecimal("count");
        	// The result set is released before the comparison, because count has already been
        	// read out of it.
        	Helper.killResultSet(rs);
        	if (count.equals(ZERO))
        		return false;
        	else
        		return true;
		}
		catch (SQLException SErr)
		{
			// A database failure is rethrown unchecked, so it escapes handleOK and the dialog
			// stays open.
			throw new RuntimeException("Unable to Get Count from Barcode", SErr);
		}
        
    }
    
    /**
     * Builds and lays out the widgets on a grid. Row 0 holds the supplier search, rows 1 to 3 the
     * name/address bean, row 4 the barcode with its two buttons, then supplier ref, currency,
     * expected cost and last cost in rows 5 to 8.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        panelBody = new JPanel();
        lblSupplier = new JLabel();
        beanSuppSearch = new beanSupplierSearch();
        beanNameAddress = new beanNameAddress();
        lblExpectedCost = new JLabel();
        // Both cost fields use the same number format from Helper.getFormatBigDecimal2, and
        // handleOK casts the expected cost value to BigDecimal.
        ftxExpectedCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblLastCost = new JLabel();
        ftxLastCost = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblSupplierRef = new JLabel();
        txtSupplierRef = new JTextField();
        lblSupplierAddr = new JLabel();
        lblSupplierName = new JLabel();
        lblCurrency = new JLabel();
        cboCurrency = new JComboBox();
        lblBC = new JLabel();
        txtBarcode = new JTextField();
        btnPrintBarcode = new JButton();
        btnAutoGen = new JButton();
        getContentPane().setLayout(new GridBagLayout());

        setResizable(false);
        // This close handler and the one added in init both hide and dispose the window; neither
        // touches returnStatus.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelBody.setLayout(new GridBagLayout());

        lblSupplier.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplier.setText("Supplier");
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 0;
        gridBagConstraints29.anchor = GridBagConstraints.WEST;
        gridBagConstraints29.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblSupplier, gridBagConstraints29);

        GridBagConstraints gridBagConstraints61 = new GridBagConstraints();
        gridBagConstraints61.gridx = 1;
        gridBagConstraints61.gridy = 0;
        gridBagConstraints61.gridwidth = 3;
        gridBagConstraints61.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints61.anchor = GridBagConstraints.WEST;
        gridBagConstraints61.insets = new Insets(5, 5, 0, 5);
        panelBody.add(beanSuppSearch, gridBagConstraints61);

        beanNameAddress.setMinimumSize(new Dimension(200, 90));
        beanNameAddress.setPreferredSize(new Dimension(200, 90));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.gridwidth = 3;
        // Spans three rows and takes all extra space, so the name/address area is what grows when
        // the panel is given more room.
        gridBagConstraints4.gridheight = 3;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new Insets(5, 5, 0, 5);
        panelBody.add(beanNameAddress, gridBagConstraints4);

        lblExpectedCost.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblExpectedCost.setText("Expected Cost");
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 0;
        gridBagConstraints31.gridy = 7;
        gridBagConstraints31.anchor = GridBagConstraints.WEST;
        gridBagConstraints31.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblExpectedCost, gridBagConstraints31);

        ftxExpectedCost.setMinimumSize(new Dimension(100, 20));
        ftxExpectedCost.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
        gridBagConstraints51.gridx = 1;
        gridBagConstraints51.gridy = 7;
        gridBagConstraints51.anchor = GridBagConstraints.WEST;
        gridBagConstraints51.insets = new Insets(5, 5, 0, 5);
        panelBody.add(ftxExpectedCost, gridBagConstraints51);

        lblLastCost.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLastCost.setText("Last Cost");
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 8;
        gridBagConstraints30.anchor = GridBagConstraints.WEST;
        gridBagConstraints30.insets = new Insets(2, 7, 0, 0);
        panelBody.add(lblLastCost, gridBagConstraints30);

        // Shown with a tinted background and not editable, because last cost is display only and
        // handleOK never writes it back.
        ftxLastCost.setBackground(new Color(255, 255, 204));
        ftxLastCost.setEditable(false);
        ftxLastCost.setMinimumSize(new Dimension(100, 20));
        ftxLastCost.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
        gridBagConstraints54.gridx = 1;
        gridBagConstraints54.gridy = 8;
        gridBagConstraints54.anchor = GridBagConstraints.WEST;
        gridBagConstraints54.insets = new Insets(5, 5, 0, 5);
        panelBody.add(ftxLastCost, gridBagConstraints54);

        lblSupplierRef.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplierRef.setText("Supplier Ref");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 5;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblSupplierRef, gridBagConstraints6);

        txtSupplierRef.setMinimumSize(new Dimension(100, 20));
        txtSupplierRef.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 5;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.insets = new Insets(5, 5, 0, 5);
        panelBody.add(txtSupplierRef, gridBagConstraints8);

        lblSupplierAddr.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplierAddr.setText("Address");
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 2;
        gridBagConstraints22.anchor = GridBagConstraints.WEST;
        gridBagConstraints22.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblSupplierAddr, gridBagConstraints22);

        lblSupplierName.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplierName.setText("Name");
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        gridBagConstraints21.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblSupplierName, gridBagConstraints21);

        lblCurrency.setText("Currency");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 6;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblCurrency, gridBagConstraints5);

        // The prototype string fixes the combo's preferred width to twenty characters wide,
        // whatever the currency names are.
        cboCurrency.setPrototypeDisplayValue(new String("mmmmmmmmmmmmmmmmmmmm"));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 6;
        gridBagConstraints9.gridwidth = 2;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.insets = new Insets(5, 5, 0, 5);
        panelBody.add(cboCurrency, gridBagConstraints9);

        lblBC.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblBC.setText("Barcode");
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 4;
        gridBagConstraints15.anchor = GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(5, 5, 0, 0);
        panelBody.add(lblBC, gridBagConstraints15);

        txtBarcode.setMinimumSize(new Dimension(100, 20));
        txtBarcode.setPreferredSize(new Dimension(100, 20));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 4;
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.insets = new Insets(5, 5, 0, 5);
        panelBody.add(txtBarcode, gridBagConstraints10);

        btnPrintBarcode.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPrintBarcode.setText("Print Barcode");
        btnPrintBarcode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintBarcodeActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        // The print button sits in column 3, right of the generate button in column 2, on the
        // barcode row.
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(5, 0, 0, 5);
        panelBody.add(btnPrintBarcode, gridBagConstraints2);

        btnAutoGen.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnAutoGen.setText("Generate Barcode");
        btnAutoGen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAutoGenActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 4;
        gridBagConstraints3.insets = new Insets(5, 5, 0, 5);
        panelBody.add(btnAutoGen, gridBagConstraints3);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        // The panel fills the whole content pane with a small bottom inset.
        getContentPane().add(panelBody, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void btnAutoGenActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnAutoGenActionPerformed
    {//GEN-HEADEREND:event_btnAutoGenActionPerformed
        // Only fills the text field; the record's barcode changes only when OK is accepted or the
        // barcode is printed.
        this.txtBarcode.setText(ie.galrirel.barcode.Barcode.autoGenerateBarcode());
    }//GEN-LAST:event_btnAutoGenActionPerformed

    private void btnPrintBarcodeActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPrintBarcodeActionPerformed
    {//GEN-HEADEREND:event_btnPrintBarcodeActionPerformed
        // The untrimmed text is written straight into the caller's record before printing, so it
        // stays in the record even if the dialog is then cancelled.
        myPTSupplier.setBarcode(txtBarcode.getText());
        // The print dialog works on the same record object, so it sees the barcode just set above.
        new PrintBarcodeDlg(myPTSupplier).showMe(false);
    }//GEN-LAST:event_btnPrintBarcodeActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        // The frame close handler registered in initComponents calls this; it leaves returnStatus
        // unchanged.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[])//GEN-FIRST:main
    {
        // Opens the dialog on a new, empty ProductTypeSupplier record.
        new dlgPTSupplierCost(new ProductTypeSupplier()).show();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanNameAddress beanNameAddress;
    /**
     * Selecting a supplier here is what isPageValid requires and what isSupplierInUse queries
     * against.
     */
    private beanSupplierSearch beanSuppSearch;
    private JButton btnAutoGen;
    private JButton btnPrintBarcode;
    private JComboBox cboCurrency;
    /**
     * Editable expected cost that handleOK stores as the unit cost.
     */
    private JFormattedTextField ftxExpectedCost;
    /**
     * Read-only field showing the record's last cost when one is set.
     */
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
    /**
     * Filled from the record on open, or by the generate button, and trimmed by handleOK before it
     * is stored.
     */
    private JTextField txtBarcode;
    private JTextField txtSupplierRef;
    // End of variables declaration//GEN-END:variables
    
}
