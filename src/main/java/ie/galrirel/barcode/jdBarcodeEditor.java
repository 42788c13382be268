/*
 * A modal Swing dialog that edits one BarcodeSheetLabel in place by picking a product, checking it
 * has a barcode and entering how many labels to print. The constructor builds the widgets, keeps
 * the label and, if the label already holds a barcode, fills the fields from it. Choosing a
 * product in the search bean fires a "ProductType" property change that runs displayResults, which
 * loads description, price and first barcode and enables OK only when that barcode is non-blank.
 * OK writes product, barcode and quantity into the label and records BUT_OK, while cancel records
 * BUT_CANCEL. Both only hide the dialog, so after the modal call returns the caller reads
 * getButtonUsed() to learn whether the label was changed.
 */
package ie.galrirel.barcode;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class jdBarcodeEditor extends JDialog  {

	/**
	 * Codes returned by getButtonUsed(): OK is 1 and cancel is 0.
	 */
	public static int BUT_OK = 1;
	public static int BUT_CANCEL = 0;
	
	/**
	 * Starts as BUT_CANCEL, and closeDialog never changes it, so closing the window from its title
	 * bar reads as cancel.
	 */
	private int buttonUsed = BUT_CANCEL;
	
	/**
	 * Set only in displayResults. handleOK reads its PLU, description and price, so OK must not
	 * run before a product has been chosen.
	 */
	private ProductType myProductType = null;
	/**
	 * The caller's label. Only handleOK writes to it; cancel and window close leave it untouched.
	 */
	private BarcodeSheetLabel myBarcode = null;
	/**
	 * First barcode found for the chosen product. While it is null or blank, OK stays disabled,
	 * both in displayResults and in the quantity check.
	 */
	private String myBarcodeString = null;
	
    /**
     * initComponents must run before displayDetails, because displayDetails writes into the fields
     * it creates. myBarcode must also be set first. setSize then replaces the size that pack()
     * chose.
     */
    public jdBarcodeEditor(Frame parent, boolean modal, BarcodeSheetLabel bsl) {
        super(parent, modal);
        initComponents();
        
        myBarcode = bsl;
        displayDetails();

        setSize(400,240);
    }

    /**
     * Meaningful once the modal dialog has been hidden and control is back with the caller.
     */
    public final int getButtonUsed(){
    	return this.buttonUsed;
    }
    
    /**
     * Loads an existing label into the screen. A label with a null or empty barcode is treated as
     * new, so the defaults stay: empty fields, quantity "1" and OK disabled. This method does not
     * set myProductType or myBarcodeString itself; those come only from displayResults.
     */
    public void displayDetails(){
    	if (myBarcode.getBarcode() == null)
    		return;
    	// An empty barcode is handled the same way as null.
    	if ("".equals(myBarcode.getBarcode()))
    		return;
    	
    	// Find the ProductType
    	beanProductType.setProductType(ProductType.findbyPlu(myBarcode.getCode()));
    	
    	// Sort Out barcode
    	txtBarcode.setText(myBarcode.getBarcode());
    	
    	// Check for priceoverride
    	if (myBarcode.getPrice() != null)
    		txtPrice.setText(myBarcode.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    	
    	// Set after the product lookup above, so whatever description that lookup puts in the
    	// field is replaced by the label's own.
    	txtProductTypeDesc.setText(myBarcode.getDescription());
    	// Only quantities above 1 are copied. The field already shows "1" from initComponents, so
    	// a quantity of 0 or 1 leaves it at 1.
    	if (myBarcode.getQuantity() > 1)
    		ftxQty.setValue(new Integer(myBarcode.getQuantity()));
    	
    }
    
    /**
     * Shows code, description, price and barcode on screen only. They are written into the label
     * passed in, together with the quantity, when OK is pressed.
     */
    private void displayResults(ProductType iPT){
		// Remembered for handleOK, which copies PLU, description and price from this object rather
		// than from the text fields.
		myProductType  = iPT;
		// Trimmed the same way handleOK trims it before storing it in the label.
		txtProductTypeDesc.setText(iPT.getDescription().trim());
		
		// Rounded half-up to two places, e.g. 3.455 becomes 3.46, on screen and later in the label.
		txtPrice.setText(iPT.getSellPriceIncVat().setScale(2,BigDecimal.ROUND_HALF_UP).toString());
		
		// Now check for Barcode
		myBarcodeString = Barcode.getFirstBarcodeInstance(iPT.getNsuk());
		// The barcode field is cleared and OK disabled first, so a barcode left from an earlier
		// product can never remain visible or enabled.
		txtBarcode.setText("");
		butOK.setEnabled(false);
		// A null barcode and a blank one show the same message and both leave OK disabled. The
		// message sits only in the field; handleOK stores myBarcodeString, not the field text.
		if (myBarcodeString != null){
			if (myBarcodeString.trim().length() > 0){
				butOK.setEnabled(true);
				txtBarcode.setText(myBarcodeString);
			}
			else
				txtBarcode.setText("No Barcode associated with this PLU!");
		}
		else
			txtBarcode.setText("No Barcode associated with this PLU!");

		// Focus moves to the quantity with its text selected, so typing replaces the current
		// value.
		ftxQty.selectAll();
		ftxQty.requestFocus();
    }
    
    /**
     * The quantity is parsed before the label is touched, so text that is not a plain integer
     * throws NumberFormatException and leaves the label unchanged. OK is only enabled after
     * displayResults has set myProductType, because that is the only place myBarcodeString gets a
     * value.
     */
    private void handleOK(){
		Integer i = new Integer(ftxQty.getText());
		myBarcode.setCode(myProductType.getPlu().trim());
		myBarcode.setDescription(myProductType.getDescription().trim());
		// Rounded half-up to two places, matching the price shown on screen.
		myBarcode.setPrice(myProductType.getSellPriceIncVat().setScale(2,BigDecimal.ROUND_HALF_UP));
		myBarcode.setBarcode(myBarcodeString);
		myBarcode.setQuantity(i.intValue());
		// Set only after every label field is written, so BUT_OK always means the label holds the
		// new values.
		buttonUsed = BUT_OK;
    	setVisible(false);
    }

    /**
     * Hides without disposing, so the caller can still read getButtonUsed(). The label passed in
     * is left as it was.
     */
    private void handleCancel(){
    	buttonUsed = BUT_CANCEL;
    	setVisible(false);
    }

    /**
     * Stacks three rows in the content pane. The first is the product panel, with the search bean,
     * description, price and barcode on grid rows 1 to 4. Below it are the quantity row and then
     * the OK/Cancel row. Yellow fields are read-only output. Every listener forwards to one of the
     * handler methods further down.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        panelProductType = new JPanel();
        txtProductTypeDesc = new JTextField();
        lblProductType = new JLabel();
        lblDescription = new JLabel();
        lblPrice = new JLabel();
        txtPrice = new JTextField();
        lblBarcode = new JLabel();
        txtBarcode = new JTextField();
        beanProductType = new beanProductTypeSearch();
        panelBody = new JPanel();
        lblQty = new JLabel();
        ftxQty = new JFormattedTextField(Helper.getFormatNumber());
        panelControls = new JPanel();
        butOK = new JButton();
        butCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setResizable(false);
        // Closing from the title bar goes to closeDialog, which disposes the dialog instead of
        // just hiding it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelProductType.setLayout(new GridBagLayout());

        panelProductType.setBorder(new TitledBorder(""));
        panelProductType.setMinimumSize(new Dimension(20, 120));
        panelProductType.setPreferredSize(new Dimension(20, 120));
        txtProductTypeDesc.setBackground(new Color(255, 255, 204));
        txtProductTypeDesc.setEditable(false);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(2, 4, 0, 0);
        gridBagConstraints1.weightx = 1.0;
        panelProductType.add(txtProductTypeDesc, gridBagConstraints1);

        lblProductType.setText("PLU");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelProductType.add(lblProductType, gridBagConstraints1);

        lblDescription.setText("Description");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelProductType.add(lblDescription, gridBagConstraints1);

        lblPrice.setText("Price");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(2, 0, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelProductType.add(lblPrice, gridBagConstraints1);

        txtPrice.setBackground(new Color(255, 255, 204));
        txtPrice.setEditable(false);
        txtPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPrice.setMinimumSize(new Dimension(70, 20));
        txtPrice.setPreferredSize(new Dimension(70, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelProductType.add(txtPrice, gridBagConstraints1);

        lblBarcode.setText("Barcode");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        panelProductType.add(lblBarcode, gridBagConstraints1);

        txtBarcode.setBackground(new Color(255, 255, 204));
        txtBarcode.setEditable(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(2, 4, 0, 0);
        gridBagConstraints1.weightx = 1.0;
        panelProductType.add(txtBarcode, gridBagConstraints1);

        beanProductType.setMaximumSize(new Dimension(200, 20));
        beanProductType.setMinimumSize(new Dimension(200, 20));
        beanProductType.setPreferredSize(new Dimension(200, 20));
        // This listener is the only route by which a product chosen in the search bean reaches the
        // dialog.
        beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(2, 3, 0, 0);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        panelProductType.add(beanProductType, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelProductType, gridBagConstraints2);

        panelBody.setLayout(new GridBagLayout());

        lblQty.setText("Qty :");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        panelBody.add(lblQty, gridBagConstraints1);

        ftxQty.setHorizontalAlignment(SwingConstants.RIGHT);
        // Default quantity. displayDetails replaces it only when the label's quantity is above 1.
        ftxQty.setText("1");
        ftxQty.setMinimumSize(new Dimension(60, 20));
        ftxQty.setPreferredSize(new Dimension(60, 20));
        // Leaving the field checks the quantity and decides again whether OK is enabled.
        ftxQty.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                ftxQtyFocusLost(evt);
            }
        });
        // Enter does not accept the dialog directly. It moves focus to OK, which first triggers
        // the focus-lost check, so a bad quantity disables OK before the user can press Enter
        // again.
        ftxQty.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                ftxQtyKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        panelBody.add(ftxQty, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(panelBody, gridBagConstraints2);

        panelControls.setLayout(new GridBagLayout());

        butOK.setText("OK");
        butOK.setMaximumSize(new Dimension(80, 22));
        butOK.setMinimumSize(new Dimension(80, 22));
        butOK.setPreferredSize(new Dimension(80, 22));
        // Starts disabled. Only displayResults or a valid quantity with a non-blank barcode
        // enables it.
        butOK.setEnabled(false);
        butOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butOKActionPerformed(evt);
            }
        });
        // Enter on a focused button runs the same handler as clicking it; Cancel is wired the same
        // way below.
        butOK.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butOKKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
        panelControls.add(butOK, gridBagConstraints1);

        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new Dimension(80, 22));
        butCancel.setMinimumSize(new Dimension(80, 22));
        butCancel.setPreferredSize(new Dimension(80, 22));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });
        butCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                butCancelKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelControls.add(butCancel, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(5, 0, 5, 0);
        getContentPane().add(panelControls, gridBagConstraints2);

        pack();
    }//GEN-END:initComponents

    /**
     * Reacts only to the "ProductType" property and ignores a cleared (null) selection, so the
     * fields keep showing the last product. The console lines are diagnostic output only.
     */
    private void beanProductTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
    	if (evt.getPropertyName().equals("ProductType")) {
    		ProductType ptype = beanProductType.getProductType();
    		System.out.println("ProductType Propertychange");
    		if (ptype==null)
                return;
            System.out.println("Code :" +ptype.getPlu() + " Desc : [" + ptype.getDescr()+"]");
            displayResults(ptype);
        }
    }//GEN-LAST:event_beanProductTypePropertyChange

    private void butCancelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_butCancelKeyPressed
    	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    		handleCancel();
    }//GEN-LAST:event_butCancelKeyPressed

    private void butOKKeyPressed(KeyEvent evt) {//GEN-FIRST:event_butOKKeyPressed
    	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    		handleOK();
    }//GEN-LAST:event_butOKKeyPressed

    private void ftxQtyKeyPressed(KeyEvent evt) {//GEN-FIRST:event_ftxQtyKeyPressed
    	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
    		butOK.requestFocus();
    }//GEN-LAST:event_ftxQtyKeyPressed

    /**
     * Checks the quantity field. For example, "0" or "-2" gives the zero message and "abc" the
     * number message; both refocus the field and disable OK. A positive value such as "3" enables
     * OK only when myBarcodeString is non-blank, the same rule displayResults uses.
     */
    private void ftxQtyFocusLost(FocusEvent evt) {//GEN-FIRST:event_ftxQtyFocusLost
		try{
			Integer i = new Integer(ftxQty.getText());
			// Zero is rejected along with negative values.
			if (i.intValue() <= 0){
				DCSUtils.displayInformationMessage("Quantity must be greater than Zero");
				ftxQty.selectAll();
				ftxQty.requestFocus();
				butOK.setEnabled(false);
			}
			else {
				// A valid quantity alone is not enough; a product barcode must also be present.
				if (myBarcodeString != null){
					if (myBarcodeString.trim().length() > 0)
						butOK.setEnabled(true);
					else	
						butOK.setEnabled(false);
				}
				else
					butOK.setEnabled(false);
			}
		}
		catch (NumberFormatException nfe){
			// Also reached for an empty field, since the Integer constructor cannot parse empty
			// text.
			DCSUtils.displayInformationMessage("Quantity must be a number greater than zero");
			ftxQty.selectAll();
			ftxQty.requestFocus();
			butOK.setEnabled(false);
		}
    }//GEN-LAST:event_ftxQtyFocusLost

    private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
    	handleCancel();
    }//GEN-LAST:event_butCancelActionPerformed

    private void butOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butOKActionPerformed
    	handleOK();
    }//GEN-LAST:event_butOKActionPerformed

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Unlike handleOK and handleCancel, this also disposes the dialog. buttonUsed keeps its
        // value, which stays BUT_CANCEL unless OK was pressed.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * Opens the editor on a new, empty label with a throwaway parent frame. Because the dialog is
     * modal, the call blocks until the dialog is hidden.
     */
    public static void main(String args[]) {
       new jdBarcodeEditor(new JFrame(), true, new BarcodeSheetLabel()).show();
    }

 //GEN-BEGIN:variables
    private beanProductTypeSearch beanProductType;
    private JButton butCancel;
    private JButton butOK;
    /**
     * Its text is parsed as an integer in both handleOK and the focus-lost check.
     */
    private JFormattedTextField ftxQty;
    private JLabel lblBarcode;
    private JLabel lblDescription;
    private JLabel lblPrice;
    private JLabel lblProductType;
    private JLabel lblQty;
    private JPanel panelBody;
    private JPanel panelControls;
    private JPanel panelProductType;
    /**
     * Shows either the product's barcode or the no-barcode message; it is never read back into the
     * label.
     */
    private JTextField txtBarcode;
    private JTextField txtPrice;
    private JTextField txtProductTypeDesc;
    // End of variables declaration//GEN-END:variables

}
