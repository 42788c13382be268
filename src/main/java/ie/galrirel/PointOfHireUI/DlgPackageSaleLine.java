package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.SAccess;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * 
 * The Dialog for displayong/updating a Sale Line
 */
public class DlgPackageSaleLine extends DCSDialog {

	/** A return status code - returned if Cancel button has been pressed*/
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed*/
	public static final int RET_OK = 1;
	
	/** Ret status returned to app */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Assigned after initComponents and init, which do not use it. It must be set before the
	 * persistence check and displaySaleLine.
	 */
	private SAccess	thisSaccess;
	
	private beanDescription beanDescription;
	private beanProductSearch beanProductSearch;
	private FocusFormattedTextField	ftxtQuantity;
	
	
	/** Creates a new Dialog class */
	public DlgPackageSaleLine(SAccess	saccess) {

		initComponents();
		init();
		this.thisSaccess = saccess;
		
		/* Only allow the Code to be editable on NEW records*/
		if(thisSaccess.isPersistent()){
			// A saved sale line keeps its product. updateSaleLine also skips setProduct then.
			beanProductSearch.setEnabled(false);
		}
		
		/* Show the sale line details */
		displaySaleLine();
		
	}

	/** Called from constructor - more init. to do */
	private void init() {
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION });
		/* Add the handlers for our buttons */
		super.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
					updateSaleLine();
				} else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);
				}
			}
		});
		/* Handle windows close event - same as pressing cancel */
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				/* Close the Window */
				setVisible(false);
				dispose();
			}
		});
		
		/* Attach the description box to the codeCode box*/
		beanDescription.attachTo(beanProductSearch);

		// Packed here, before displaySaleLine fills the fields.
		pack();
		
		setResizable(false);
		
	}
	
	/**
	 * Check to see if the user has entered all details correctly
	 * Build up a string of error messages, 
	 * @return the error messages, empty if there are none
	 */
	private String errorMessages(){
		// Each message starts with a newline, so they list one per line under the heading.
		StringBuffer result = new StringBuffer("");
		/** No code selected ??*/
		if(beanProductSearch.getProduct() == null){
			result.append("\nProduct not selected");
		}
		/** not entered quantity? */
		if(ftxtQuantity.getText().length() == 0){
			// The quantity is stored as a short, so it must be a whole number in that range.
			result.append("\nQuantity not entered");
		} else {
			try {
				((BigDecimal)ftxtQuantity.getValue()).shortValueExact();
			} catch (ArithmeticException e) {
				result.append("\nQuantity must be a whole number from " + Short.MIN_VALUE + " to " + Short.MAX_VALUE);
			}
		}
		
		
		return result.toString();
	}	
	
	/**
	 * Called when user presses OK button
	 * 									     
	 * Updates the sale line object from the data from the GUI
	 */
	private void updateSaleLine(){
		/* See if there are any errors in form */
		String errorMessages = errorMessages();
		if(errorMessages.length() > 0){
			Helper.msgBoxE(this, "The following errors were found\n"+errorMessages, "Errors");
			// The dialog stays open so the user can correct the entries.
			return;
		}

		/* Set the saccess product only onlt if NEW record*/
		if(!thisSaccess.isPersistent()){
			// Written only for new lines, matching the disabled search field on saved ones.
			thisSaccess.setProduct(beanProductSearch.getProduct().getCod());		
		}
		
		/* populate sale line with form data */
		thisSaccess.setQty(((BigDecimal)ftxtQuantity.getValue()).shortValueExact());
		doClose(RET_OK);
	}
	
	/** 
	 * Called by construcor,
	 * Initilise the components with details from the sale line Object
	 * Copy th data we want to display from the sale line to the GUI
	 */
	private void displaySaleLine(){

		/* Quantity */
		if(!thisSaccess.isnullQty()){
			// The short quantity becomes a BigDecimal through its text, e.g. 5 -> "5".
			ftxtQuantity.setValue(new BigDecimal(thisSaccess.getQty()+""));
		} 
		/* Code */
		if(!thisSaccess.isnullProduct())
		{
			beanProductSearch.setProduct(Product.findbyCod(thisSaccess.getProduct()));
		} 
	}
	
	/** 
	 * Close the dialog 
	 * @param retStatus - Can be either RET_CANCEL or RET_OK
	 */
	private void doClose(int retStatus) {
		// Set before dispose so that getReturnStatus reports OK or Cancel afterwards.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/** 
	 * Method called to  find return status, Can be either RET_CANCEL or RET_OK
	 * @return int
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	private void initComponents() {
		ftxtQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		JLabel lblQuantity = new JLabel();
		JLabel lblProduct = new JLabel();
		beanProductSearch = new beanProductSearch();
		beanDescription = new beanDescription();


		
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		ftxtQuantity.setColumns(5);
		ftxtQuantity.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 1;
		gridBagConstraints14.gridy = 1;
		gridBagConstraints14.anchor = GridBagConstraints.WEST;
		gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(ftxtQuantity, gridBagConstraints14);

		lblQuantity.setText("Quantity");
		gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 1;
		gridBagConstraints14.anchor = GridBagConstraints.WEST;
		gridBagConstraints14.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblQuantity, gridBagConstraints14);

		lblProduct.setText("Product");
		gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.insets = new Insets(5, 5, 0, 0);
		// No gridx or gridy is set, so the label is placed relatively on the first row, above the
		// quantity label.
		getContentPane().add(lblProduct, gridBagConstraints14);

		
		beanProductSearch.setNextFocusableComponent(ftxtQuantity);
		gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanProductSearch, gridBagConstraints14);

		
		beanDescription.setFocusable(false);
		beanDescription.setMinimumSize(new Dimension(200, 20));
		beanDescription.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints14 = new GridBagConstraints();
		// Spans both rows beside the product and quantity fields.
		gridBagConstraints14.gridheight = 2;
		gridBagConstraints14.fill = GridBagConstraints.BOTH;
		gridBagConstraints14.weightx = 1.0;
		gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(beanDescription, gridBagConstraints14);

		pack();
	}


	public static void main(String[] args)
	{
	}
}
