/*
 * Lets the user pick a stock product type for the Transport record passed in. The selected type's
 * Plu is what gets stored, as the transport's code. For a saved transport, that code is looked up
 * again by Plu to preselect the type. OK writes the code only after a type is chosen and closes
 * with RET_OK. Cancel or closing the frame leaves RET_CANCEL.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.Transport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JLabel;

public class DlgTransportEditor extends DCSDialog
{
	public static void main(String[] args)
	{
		
	}
	
	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;
	
	/**
	 * Stays RET_CANCEL unless OK passes validation.
	 */
	private int returnStatus = RET_CANCEL;

	private DCSComboBoxModel thisTransportCBM = null;

	private Transport thisTransport;
	
	private beanDescription beanDescription;

	private beanProductTypeSearch beanProductType;
	
	public DlgTransportEditor(Transport aTransport)
	{
		initComponents();	
		
		init();
		
		// Assigned after init and before displayPartLine, which reads it.
		thisTransport = aTransport;

		displayPartLine();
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
					updatePartLine();
				}
				else if (isEventFiredByAction(e, CANCEL_ACTION))
				{	
					doClose(RET_CANCEL);
				}
			}
		});

		
		// Closing from the frame skips doClose, so getReturnStatus keeps RET_CANCEL.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{	
				setVisible(false);
				dispose();
			}
		});

		// The description bean follows the product type search, so it shows the chosen type
		// without its own wiring here.
		beanDescription.attachTo(beanProductType);	
		
		pack();	
		
		setResizable(false);
	}
	
	/**
	 * Only a product type is required; an empty string means the input is valid.
	 */
	private String errorMessages()
	{
		StringBuffer result = new StringBuffer("");
		
		if (beanProductType.getProductType() == null)
		{
			result.append("\nProduct not selected");
		}
		
		return result.toString();
	}
	
	private void updatePartLine()
	{
		String errorMessages = errorMessages();
		
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
			return;
		}
		
		// The type's Plu becomes the transport code; displayPartLine relies on this when it looks
		// the type up again with findbyPlu.
		thisTransport.setCod(beanProductType.getProductType().getPlu());
		
		doClose(RET_OK);
	}
	
	private void displayPartLine()
	{			
		// Only saved transports are looked up, so a new one starts with no type selected.
		if (thisTransport.isPersistent())
		{
			beanProductType.setProductType(ProductType.findbyPlu(thisTransport.getCod())); 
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
        JLabel lblProduct = new JLabel();
        beanDescription = new beanDescription();
        beanProductType = new beanProductTypeSearch();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        lblProduct.setText("Product");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblProduct, gridBagConstraints);

        beanDescription.setFocusable(false);
        beanDescription.setMinimumSize(new java.awt.Dimension(200, 20));
        beanDescription.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(beanDescription, gridBagConstraints);

        beanProductType.addPropertyChangeListener(new PropertyChangeListener()
        {
        	public void propertyChange(PropertyChangeEvent evt)
        	{
        		beanProductTypePropertyChange(evt);
        	}
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 1, 2);
        // The search bean sits at column 1, row 0, right of the label, with the description below
        // it spanning rows 1 and 2.
        getContentPane().add(beanProductType, gridBagConstraints);

        pack();
	}

	private void beanProductTypePropertyChange(java.beans.PropertyChangeEvent evt)
	{
	}
}
