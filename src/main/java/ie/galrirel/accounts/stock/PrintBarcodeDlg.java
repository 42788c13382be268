/*
 * Collects and shows the details for printing barcode labels for one product type, then prints a
 * chosen number of them. Each constructor builds the Swing form first, then stores the product
 * type and barcode, wires the OK and Cancel actions, and fills the fields from the product's
 * current prices and description. When the system setting for supplier references on labels is on,
 * display() also fills the supplier, date, price and VAT fields. printLabel() then uses those
 * fields in place of the second description line and the code. OK checks the quantity before
 * printing, and Cancel disposes the dialog.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * print label dialog with few fields to handle input and selections
 */
@SuppressWarnings("serial")
public class PrintBarcodeDlg extends DCSDialog {

	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	private Action[] actions;
    /** Return parameter. */
    public static final int RET_CANCEL = 0;
    /** Return parameter. */
    public static final int RET_OK = 1;
	private ProductTypeSupplier pts = null;
	private ProductType pt = null;
	private String barcode = null;
	private String supplierRef;
	private String plu;
	private String date;
	private String sellPriceExVat;
	private String sellPriceIncVat;
	private String vat;
	/**
	 * Sell price including VAT, worked out in display() and rounded again by printLabel().
	 */
	private BigDecimal price = null;
	/**
	 * Number of labels to print, set from the quantity box when OK is pressed.
	 */
	private int qty = 0; //initial
	
	
    private JCheckBox chkPrice;
    private JLabel lblBC;
    private JLabel lblCod;
    private JLabel lblD1;
    private JLabel lblD2;
    private JLabel lblPrice;
    private JLabel lblQ;
    private JPanel panelDetails;
    private JPanel panelOpts;
    private JTextField txtBC;
    private JTextField txtCode;
    private JTextField txtDesc1;
    private JTextField txtDesc2;
    private JTextField txtPrice;
    private AlphaTextField txtQty;
	

    /**
     * The form has to be built before init() and display(), because both write to its components;
     * here qty stays 0 and the quantity box keeps the default of 1 set by initComponents().
     */
    public PrintBarcodeDlg(ProductType pt, String barcode) {
    	initComponents();
    	this.pt = pt;
    	this.barcode = barcode;
        init();
        display();
    }
    
    /**
     * Labels for the barcode a supplier gives the product type; the entry must be saved.
     */
    public PrintBarcodeDlg(ProductTypeSupplier iPTS) {
    	// savedPTS is static so that it can run inside this(...) before the object exists; it
    	// rejects an unsaved entry before the product type is looked up.
    	this(ProductType.findbyPK(savedPTS(iPTS).getProductType()), iPTS.getBarcode());
    }

    private static ProductTypeSupplier savedPTS(ProductTypeSupplier pts) {
    	if (!pts.isPersistent())
    		throw new RuntimeException("Cannot print an unsaved Barcode");
    	return pts;
    }

    /**
     * Same as the first constructor, but the quantity box starts at the given qty instead of 1.
     */
    public PrintBarcodeDlg(ProductType pt, String barcode, int qty) {
    	initComponents();
    	this.pt = pt;
    	this.barcode = barcode;
    	this.qty = qty;
    	// Must come after initComponents(), which would otherwise reset the box to "1".
    	txtQty.setText(new Integer(qty).toString());
    	init();
        display();
    }
    

	/**
	 * Initialise the actions and action listeners
	 */
	private void init() {        
        // Action listener for buttons
		actions = new Action[] {OK_ACTION, CANCEL_ACTION};
		super.setActions(actions);
			
		// One listener serves both buttons and routes by the action that fired the event.
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(isEventFiredByAction(e, CANCEL_ACTION)) {
					handleCancel();
				} else if (isEventFiredByAction(e, OK_ACTION)) {
					handleOK();
				}
			}
		});
    }
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        panelDetails = new javax.swing.JPanel();
        lblBC = new javax.swing.JLabel();
        txtBC = new javax.swing.JTextField();
        lblD1 = new javax.swing.JLabel();
        txtDesc1 = new javax.swing.JTextField();
        lblD2 = new javax.swing.JLabel();
        txtDesc2 = new javax.swing.JTextField();
        lblCod = new javax.swing.JLabel();
        txtCode = new javax.swing.JTextField();
        lblPrice = new javax.swing.JLabel();
        txtPrice = new javax.swing.JTextField();
        panelOpts = new javax.swing.JPanel();
        lblQ = new javax.swing.JLabel();
        txtQty = new AlphaTextField();
        chkPrice = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Barcode Label Printing");

        // Five rows of label and field pairs, filled in the order the components are added below.
        panelDetails.setLayout(new java.awt.GridLayout(5, 2));

        panelDetails.setBorder(new javax.swing.border.TitledBorder("Details"));
        lblBC.setText("Barcode");
        panelDetails.add(lblBC);

        txtBC.setEditable(false);
        txtBC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtBCActionPerformed(evt);
            }
        });
        panelDetails.add(txtBC);

        lblD1.setLabelFor(txtDesc1);
        lblD1.setText("Desc 1");
        panelDetails.add(lblD1);
        panelDetails.add(txtDesc1);

        lblD2.setLabelFor(txtDesc2);
        lblD2.setText("Desc 2");
        panelDetails.add(lblD2);
        panelDetails.add(txtDesc2);

        lblCod.setLabelFor(txtCode);
        lblCod.setText("Code");
        panelDetails.add(lblCod);

        txtCode.setEditable(false);
        panelDetails.add(txtCode);

        lblPrice.setLabelFor(txtPrice);
        lblPrice.setText("Price");
        panelDetails.add(lblPrice);

        txtPrice.setEditable(false);
        txtPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        panelDetails.add(txtPrice);

        getContentPane().add(panelDetails, java.awt.BorderLayout.CENTER);

        lblQ.setText("Quantity");
        panelOpts.add(lblQ);

        txtQty.setColumns(2);
        txtQty.setText("1");
        txtQty.setAlphaType(4);
        txtQty.setStringLength(3);
        panelOpts.add(txtQty);

        chkPrice.setSelected(true);
        chkPrice.setText("Print Price?");
        panelOpts.add(chkPrice);

        getContentPane().add(panelOpts, java.awt.BorderLayout.NORTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtBCActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtBCActionPerformed
    }//GEN-LAST:event_txtBCActionPerformed
    
	/**
	 * Validates the quantity and prints the labels.
	 */
	private void handleOK() {
		// An empty or zero quantity shows an error and leaves the dialog open so the user can
		// correct it.
		if ( txtQty.getText().isEmpty()) {
			Helper.msgBoxE(this, "You must enter a Quantity of 1 or more", "Invalid Quantity");	
			return;
		}
		// For example, "3" gives qty 3 and prints three labels.
		qty = Integer.parseInt(txtQty.getText());
		if (qty == 0) {
			Helper.msgBoxE(this, "You must enter a Quantity of 1 or more", "Invalid Quantity");	
			return;
		}
		printLabel();	
	}

	/**
	 * Closes the dialog.
	 */
	private void handleCancel(){
		dispose();
	}
    
	
	/**
	 * Fills the fields from the product type and barcode.
	 */
	private void display() {
		ProductType ptype = null;
		
		if(pt != null){
			ptype = pt;
		}
		

		txtBC.setText(barcode);

		// Try and display the price.
		Product myProd = ptype.getProductObject();
		PriceItem pi = new PriceItem();
		pi.setCostPrice(ptype.getCurrCostPrice());
		pi.setSellPriceExVat(ptype.getCurrSellPrice());
		pi.setVatRate(myProd.getVcode());
		price = pi.getSellPriceIncVat();
		// The price is rounded half down to two places, so 12.345 shows as 12.34 and 12.3451 as
		// 12.35.
		if (price != null)
			txtPrice.setText(price.setScale(2,BigDecimal.ROUND_HALF_DOWN).toString());

		
		// Split long descriptions over two lines, at a space where possible
		String desc = (ptype).getDescription();
		// Up to 25 characters fit on the first line; longer text is split after the last space at
		// or before index 24.
		if (desc.length() <= 25)
			txtDesc1.setText(desc);
		else {
			// For example, if the only space before index 24 is at index 20, then p becomes 21, so
			// line one gets the first 20 characters and line two gets the rest, trimmed.
			int p = 24;
			while (p > 0 && desc.charAt(p) != ' ')
				p--;
			// No space found (a space at index 0 counts the same) means a hard cut after 24
			// characters, since p becomes 24 after the increment.
			if (p == 0)
				p = 23;
			p++;
			txtDesc1.setText(desc.substring(0, p).trim());
			txtDesc2.setText(desc.substring(p, desc.length()).trim());
		}
		
		// In detailed mode the code field shows the supplier reference, PLU and operating date,
		// the price field shows ex-VAT, inc-VAT and the VAT rate, and the second description line
		// is cleared.
		if(SystemConfiguration.printSuppRefOnLabel()){
			txtCode.setText(ptype.getSupplierRef()+" : " + ptype.getPlu() + " : " + Helper.formatUKDate(SystemInfo.getOperatingDate()) );
			txtPrice.setText("EUR " + price.setScale(2,BigDecimal.ROUND_HALF_DOWN) + " (Inc " + pi.getSellPriceIncVatDisplay() + ") VAT " + pi.getVatRate().getRate().setScale(2,BigDecimal.ROUND_HALF_DOWN).toString() + "%");
			txtDesc2.setText("");
			populateDetailedTextFields(ptype, pi);
		}else {
			txtCode.setText(ptype.getPlu());
		}

		// Packing after the text is set sizes the dialog to its contents, and a null location
		// centres it on the screen.
		pack();
		setLocationRelativeTo(null);
	}
    
	/**
	 * Stores the supplier, date, price and VAT details used on detailed labels.
	 */
	private void populateDetailedTextFields(ProductType ptype, PriceItem pi) {
		this.supplierRef = ptype.getSupplierRef();
		this.plu = ptype.getPlu();
		// This uses a different date formatter from the code field in display(), and this value is
		// the one printed on detailed labels.
		this.date = Helper.formatUK2Date(SystemInfo.getOperatingDate());
		this.sellPriceExVat = "EUR " + pi.getSellPriceExVatDisplay().setScale(2,BigDecimal.ROUND_HALF_DOWN) ;
		this.sellPriceIncVat = pi.getSellPriceIncVatDisplay().toString();
		this.vat = pi.getVatRate().getRate().setScale(2,BigDecimal.ROUND_HALF_DOWN).toString() + "%";
	}


    /** Prints the barcode labels with the details shown in the dialog.
     */
    public void printLabel() {
    	// Both branches pass the same barcode, price and first description; detailed mode swaps
    	// the second description and "Code:" line for the supplier reference and date plus an
    	// ex-VAT and VAT summary.
    	if(SystemConfiguration.printSuppRefOnLabel()) {
            BarcodeLabel.printLabel(pt, qty, chkPrice.isSelected(), txtBC.getText(), price.setScale(2,BigDecimal.ROUND_HALF_DOWN), txtDesc1.getText(), supplierRef + " " + date , "ExVat:" + sellPriceExVat + " vat@ " + vat, "");
    	} else {
    		BarcodeLabel.printLabel(pt, qty, chkPrice.isSelected(), txtBC.getText(), price.setScale(2,BigDecimal.ROUND_HALF_DOWN), txtDesc1.getText(), txtDesc2.getText(), "Code:", txtCode.getText());
    	}
    }
}
