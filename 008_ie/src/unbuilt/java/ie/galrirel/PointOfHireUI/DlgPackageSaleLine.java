/*
 * Edits one sale line of a package, a stock product and a quantity, held in the SAccess passed in.
 * The constructor builds and wires the widgets, then shows the line's current product and
 * quantity. OK validates the input and writes the quantity into the SAccess, plus the product only
 * for a new record, before closing with RET_OK. Cancel or closing the frame leaves RET_CANCEL for
 * getReturnStatus.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.SAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JLabel;

public class DlgPackageSaleLine extends DCSDialog
{
	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;
	
	/**
	 * Read by the caller after the dialog closes; only a successful OK sets RET_OK.
	 */
	private int returnStatus = RET_CANCEL;
	
	private SAccess thisSaccess;
	
	private beanDescription beanDescription;

	private beanProductSearch beanProductSearch;

	private FocusFormattedTextField ftxtQuantity;

	public DlgPackageSaleLine(SAccess saccess)
	{
		initComponents();
		
		init();
		
		// Assigned after init, so initComponents and init must not touch thisSaccess;
		// displaySaleLine below needs it set.
		thisSaccess = saccess;
		
		// A saved line keeps its product, matching updateSaleLine, which sets the product only on
		// new records.
		if (thisSaccess.isPersistent())
		{
			beanProductSearch.setEnabled(false);
		}
		
		displaySaleLine();
	}
	
	private void init()
	{
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION });

		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
				{	
					updateSaleLine();
				}
				else if (isEventFiredByAction(e, CANCEL_ACTION))
				{	
					doClose(RET_CANCEL);
				}
			}
		});
		
		// Closing from the frame skips doClose, so the return status stays RET_CANCEL.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});
		
		beanDescription.attachTo(beanProductSearch);
		
		pack();	
		
		setResizable(false);
	}
	
	/**
	 * Returns newline-prefixed messages, empty when a product is chosen and the quantity text is
	 * not empty.
	 */
	private String errorMessages()
	{
		StringBuffer result = new StringBuffer("");
		
		if (beanProductSearch.getProduct() == null)
		{
			result.append("\nProduct not selected");
		}
		
		if (ftxtQuantity.getText().length() == 0)
		{
			result.append("\nQuantity not entered");
		}

		return result.toString();
	}
	
	private void updateSaleLine()
	{
		String errorMessages = errorMessages();
		
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
			return;
		}
		
		if (!thisSaccess.isPersistent())
		{
			thisSaccess.setProduct(beanProductSearch.getProduct().getCod());
		}
		
		// shortValue drops any fraction of the entered BigDecimal, so 2.50 is stored as 2.
		thisSaccess.setQty(((BigDecimal)(ftxtQuantity.getValue())).shortValue());
		
		doClose(RET_OK);
	}
	
	private void displaySaleLine()
	{		
		if (!thisSaccess.isnullQty())
		{
			// The short quantity is passed through its decimal string to build the BigDecimal the
			// field displays.
			ftxtQuantity.setValue(new BigDecimal(thisSaccess.getQty() + ""));
		}
		
		if (!thisSaccess.isnullProduct())
		{
			// The stored product code is looked up as a Product so the search bean, and the
			// description attached to it, can show it.
			beanProductSearch.setProduct(Product.findbyCod(thisSaccess.getProduct()));
		}
	}
	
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
	
	private void initComponents()
	{
	      
        ftxtQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        JLabel lblQuantity = new JLabel();
        JLabel lblProduct = new JLabel();
        beanProductSearch = new beanProductSearch();
        beanDescription = new beanDescription();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ftxtQuantity.setColumns(5);
        ftxtQuantity.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(ftxtQuantity, gridBagConstraints);

        lblQuantity.setText("Quantity");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        getContentPane().add(lblQuantity, gridBagConstraints);

        lblProduct.setText("Product");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblProduct, gridBagConstraints);

        // Tab moves from the product search straight to the quantity.
        beanProductSearch.setNextFocusableComponent(ftxtQuantity);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(beanProductSearch, gridBagConstraints);

        beanDescription.setFocusable(false);
        beanDescription.setMinimumSize(new java.awt.Dimension(200, 20));
        beanDescription.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(beanDescription, gridBagConstraints);

        pack();
    }

}
