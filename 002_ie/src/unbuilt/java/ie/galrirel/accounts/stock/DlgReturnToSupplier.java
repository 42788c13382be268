/*
 * Edits one line of a return to supplier: the user picks a product type and a quantity, and on OK
 * the values are checked and written back onto the ProcessReturnToSupplier.Return passed in. For
 * serial-tracked products, OK also opens DlgSerialSelectionByLocation for the given depot. The
 * serials it returns are stored on the Return only if that dialog is accepted. After the dialog
 * closes, the caller reads getReturnStatus to learn whether the Return was changed. RET_OK means
 * it was; cancelling, closing the window or failing a check leaves the Return as it was.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;

import java.awt.Dimension;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;

public class DlgReturnToSupplier extends DCSDialog 
{
	/** A return value for when the dialog is cancelled */
    public static final int RET_CANCEL = 0;
    
    /** A return value for when the dialog is accepted (OK) */
    public static final int RET_OK = 1;
    
    /**
     * Stays RET_CANCEL unless doClose is reached through a button, so closing the window from its
     * frame reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    /**
     * The Return being edited; it is written to only in handleOK, after every check and any serial
     * selection have succeeded.
     */
    private ProcessReturnToSupplier.Return thisReturn;
    /**
     * Depot whose free serials are offered when the product is serial tracked.
     */
    private Depot thisLocation;
    private beanDescription beanDescription;
    private beanProductTypeSearch beanProductType;
    private FocusFormattedTextField ftxtQuantity;
    private JLabel lblCode;
    private JLabel lblDescription;
    private JLabel lblQuantity;
    
	
	/**
	 * Creates new dialog for editing a return to supplier
	 */
	public DlgReturnToSupplier(ProcessReturnToSupplier.Return myReturn, Depot myLocation) 
	{
		super();
        // The components must exist before init links and lays them out and before displayReturn
        // fills them, and thisReturn must be set before displayReturn reads it.
        initComponents();

		thisReturn = myReturn;
		thisLocation = myLocation;
		init();
		displayReturn();
	}
	
	
	public void init()
	{
		// Both beans are created in initComponents, so this has to run after it.
		beanDescription.attachTo(beanProductType);

		actions = new Action[] { OK_ACTION, CANCEL_ACTION };
		super.setActions(actions);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
				else if (isEventFiredByAction(e, OK_ACTION))
				{
					// A failed check keeps the dialog open so the user can correct the form.
					if (handleOK())
					{
						doClose(RET_OK);
					}
				}
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt) 
			{
				setVisible(false);
				dispose();
			}
		});

		// Packing first and then using the packed size as the minimum stops the window from being
		// made smaller than its laid-out contents.
		this.pack();
		setMinimumSize(getSize());
		this.setResizable(false);
	}
	
	public void displayReturn()
	{
		// Loads the Return's current product type and quantity as the starting values of the form.
		beanProductType.setProductType(thisReturn.getProductType());
		ftxtQuantity.setValue(thisReturn.getQuantity());
	}
	
	
	private void initComponents() {
		beanProductType = new beanProductTypeSearch();
		ftxtQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblQuantity = new JLabel();
		lblCode = new JLabel();
		beanDescription = new beanDescription();
		lblDescription = new JLabel();

		// The grid has labels in column 0 and inputs in column 1, with rows 0, 1 and 2 holding
		// code, description and quantity.
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		beanProductType.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanProductTypePropertyChange(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanProductType, gridBagConstraints);

		ftxtQuantity.setColumns(3);
		ftxtQuantity.setMinimumSize(new Dimension(50, 21));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(ftxtQuantity, gridBagConstraints);

		lblQuantity.setText("Quantity");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblQuantity, gridBagConstraints);

		lblCode.setText("Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblCode, gridBagConstraints);

		beanDescription.setFocusable(false);
		beanDescription.setMinimumSize(new Dimension(200, 70));
		beanDescription.setPreferredSize(new Dimension(200, 70));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanDescription, gridBagConstraints);

		lblDescription.setText("Description");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// Anchored to the top so the label lines up with the top edge of the 70-pixel-high
		// description box beside it.
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDescription, gridBagConstraints);

		pack();
	}

	private void beanProductTypePropertyChange(PropertyChangeEvent evt) {
	}


	
	/**
	 * Checks for errors in form
	 */
	private String getErrorMessages()
	{
		// Each problem is added as its own line starting with a newline, so an empty result means
		// the form is valid.
		StringBuffer result = new StringBuffer();
		
		if (beanProductType.getProductType() == null)
			result.append("\nProduct type not selected");
		
		BigDecimal quantity = (BigDecimal)ftxtQuantity.getValue();
		// The serial check below runs only when the quantity is positive and a product type is
		// chosen, so a bad quantity yields just one message.
		if (quantity == null || Helper.isPositive(quantity) == false)
			result.append("\nQuantity not valid");
		else if (beanProductType.getProductType() != null)
		{
			Product myProduct = Product.findbyPK(beanProductType.getProductType().getProduct());
			if (myProduct.isSerialTracked())
			{
				// Going through intValue drops any fraction, and compareTo ignores scale: 3.00
				// becomes 3 and compares equal, while 2.50 becomes 2 and is rejected.
				if (new BigDecimal("" + quantity.intValue()).compareTo(quantity) != 0)
					result.append("\nQuantity for serial tracked items must be an integer");
			}
		}

		return result.toString();
	}
	
	

	private boolean handleOK()
	{
		String errorMessages = this.getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;		
		}
		else
		{
			BigDecimal quantity = (BigDecimal)ftxtQuantity.getValue();
			ProductType myProductType = beanProductType.getProductType();
			
			
			Product myProduct = Product.findbyPK(myProductType.getProduct());
			if (myProduct.isSerialTracked())
			{
				List serialList = thisReturn.getSerials();
				// The selection dialog fills this list in place, so a list that is not null must
				// be handed over and then stored back on the Return. Serials of a different
				// product type are not carried over.
				if (serialList == null || !myProductType.equals(thisReturn.getProductType()))
					serialList = new ArrayList();
				
				// For serial-tracked products the quantity has already passed the integer check,
				// so intValue loses nothing here.
				DlgSerialSelectionByLocation dlg = new DlgSerialSelectionByLocation(thisLocation, quantity.intValue(), serialList, beanProductType.getProductType());
				dlg.showMe(false);
				if (dlg.getReturnStatus() != DlgSerialSelectionByLocation.RET_OK)
				{
					// Cancelling serial selection aborts the whole OK, so neither the quantity nor
					// the product type is updated.
					return false;		
				}
				thisReturn.setSerials(serialList);
			}
			else
			{
				// Non-serial products carry no serials, so any left over from an earlier product
				// type are cleared.
				thisReturn.setSerials(null);
			}
			
			thisReturn.setQuantity(quantity);
			thisReturn.setProductType(myProductType);
			return true;		
		}
	}	

	/**
	 * Records the outcome before hiding and disposing, so getReturnStatus holds the result once
	 * the dialog is gone.
	 */
	private void doClose(int retStatus) 
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() 
	{
		return returnStatus;
	}

	/**
	 * Launcher that reads config.ini, opens the named database connection and shows the dialog,
	 * ending the process when the dialog is closed.
	 */
	public static void main(String[]args)
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");

        DlgReturnToSupplier obj = new DlgReturnToSupplier(null, null);
        obj.addWindowListener(new WindowAdapter() 
        {
        	public void windowClosed(WindowEvent e) 
        	{
        		System.exit(0);
        	}
        });
        obj.showMe(false);
    }	
}
