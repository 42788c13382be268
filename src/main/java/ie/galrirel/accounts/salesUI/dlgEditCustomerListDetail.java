/*
 * Edits the members of one customer list: a modal dialog with a table of depot, customer code and
 * customer name, and an editable field holding the list name. NEW opens a customer search and
 * saves a CustomerList row linking the chosen customer's code and depot to the list, then appends
 * that row to the table. DELETE removes the selected member from storage after confirmation and
 * reloads the table. The Close button first calls handleClose, which, if the name field differs
 * from the original and the user confirms, re-saves every member row under the new name.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.beans.DialogSearch;
import ie.galrirel.common.DCSTableModel;

import java.awt.Component;
import java.awt.Cursor;
import java.util.HashMap;

import javax.swing.JDialog;

public class dlgEditCustomerListDetail extends JDialog
{
	/**
	 * The name the dialog was opened with; it stays fixed and is used both to load members and as
	 * the old name in the rename keys.
	 */
	private String customerListName = "";
    private DCSTableModel customerListDetailsTM;
    /**
     * Depot and customer code of the row last acted on.
     */
    private Integer depot = null;
    private String customerCode = "";
    private CustomerList aCustomerList = new CustomerList();
    
    /**
     * Constructor
     */
    public dlgEditCustomerListDetail(String listName)
    {
        // Modal on the master frame, so showMe blocks its caller until the dialog closes.
        super(Helper.getMasterFrame(), true);  // modal
        initComponents();
        // Must be set before resetTableData, which loads the members by this name.
        customerListName = listName;
        resetTableData();
    }
        
    
    public void showMe(Component com)
    {
        setSize(720, 560);
        setLocationRelativeTo(com);
        setCursor(Cursor.getDefaultCursor());
        setVisible(true);
    }
    
    /**
     * Reloads the members and resets the name field to the original name, so any unsaved edit to
     * the name is discarded.
     */
    private void resetTableData()
    {

        String[] strHeadings = {"Depot","Customer Code","Customer Name"};
        String[] strCols = {"depot","cust",""};
        customerListDetailsTM = CustomerList.modelGetListDetailsAndNam(customerListName);
        panelDetails.getTable().setModel(customerListDetailsTM);
        txtCustListName.setText(customerListName);
        btnClose.requestFocus();
        setModesOnForm();
    }

    private void setModesOnForm()
    {
        panelDetails.setEditable(true);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel3 = new javax.swing.JPanel();
        btnClose = new javax.swing.JButton();
        txtCustListName = new java.awt.TextField();
        panelDetails = new ie.galrirel.beans.PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer List Details Editor");
        btnClose.setFont(new java.awt.Font("Dialog", 0, 11));
        btnClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnCloseActionPerformed(evt);
            }
        });

        jPanel3.add(btnClose);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 7, 6, 7);
        getContentPane().add(jPanel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(14, 10, 7, 91);
        getContentPane().add(txtCustListName, gridBagConstraints);

        // The Edit button is hidden, and panelDetailsActionPerformed dispatches only NEW and
        // DELETE.
        panelDetails.setEditVisible(false);
        try
        {
            panelDetails.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    panelDetailsActionPerformed(evt);
                }
            });

        }
        catch (java.util.TooManyListenersException e)
        {
            e.printStackTrace();
        }
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(9, 8, 9, 8);
        getContentPane().add(panelDetails, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_panelDetailsActionPerformed
    {//GEN-HEADEREND:event_panelDetailsActionPerformed
        if (evt.getActionCommand().equals("NEW"))
        {
            handleNew();
        }
        if (evt.getActionCommand().equals("DELETE"))
        {
            handleDelete();
        }

    }//GEN-LAST:event_panelDetailsActionPerformed

    /**
     * The rename runs before dispose, while the model still holds the rows. Closing through the
     * window frame disposes directly and skips handleClose, so only this button applies a rename.
     */
    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
    {//GEN-HEADEREND:event_btnCloseActionPerformed
    	 handleClose();
         dispose();
    }//GEN-LAST:event_btnCloseActionPerformed

    private void handleEdit()
    {
    	//
    	// Nothing to edit if no row is selected
    	//
        int row = panelDetails.getSelectedRow();
        if (row == -1) 
        { 
            return; 
        }
        
        customerCode = (String)customerListDetailsTM.getValueAt(row, 1);
        System.out.println("customer code = "+ customerCode);
    }
    
    private void handleNew()
    {
    	DialogSearch scrsearch = new DialogSearch();  
    	scrsearch.setSearchModel(Customer.getFTS());
    	scrsearch.setInitialSearchWords("");
    	scrsearch.showMe(false);
    	    
    	BusinessObject BO = scrsearch.getBO();
    	// A null result from the search means no customer was chosen, and nothing is saved.
    	if (BO == null)
    	{ 
    		return; 
    	}
    	Customer cust = (Customer) BO;
    	    	
    	CustomerList custList = new CustomerList();
    	// A member is keyed by customer code, depot and list name, the same three fields
    	// handleClose uses to find each row.
    	custList.setCust(cust.getCod());
    	custList.setDepot(cust.getDepot());
    	custList.setListName(customerListName);
    	// A save failure is rethrown unchecked, so the row is not appended to the table.
    	try
    	{
    		custList.save();
    	}
    	catch (JDataUserException jdue)
    	{
    		throw new JDataRuntimeException("Error adding new customer to list", jdue);
    	}
    	// The appended row follows the table's column order (depot, code, name), and its shadow
    	// holds the list name.
    	Object[] ov = new Object[3];
    	Object[] os = new Object[1];
    	    
    	ov[0] = new Short(cust.getDepot());
    	    ov[1] = cust.getCod();
    	    ov[2] = cust.getNam();
    	    os[0] = customerListName;
    	    customerListDetailsTM.addDataRow(ov,os);
    }
    
     
    private void handleDelete()
    {
    	
        int row = panelDetails.getSelectedRow();
        if (row == -1) 
        { 
            return; 
        }
        
        // The depot is read as a Number and converted to an Integer, so it works whether the model
        // holds a Short, as handleNew adds, or another numeric type from the loaded model.
        Object O = customerListDetailsTM.getValueAt(row,0);
        Number n = (Number ) O; 
        depot = new Integer(n.intValue());
        customerCode = (String)customerListDetailsTM.getValueAt(row, 1);
        System.out.println("Depot : "+depot.intValue());
        System.out.println ("Customer : "+ customerCode.toString().trim());
              
        if (Helper.msgBoxOKCancel(this, "Do you want to delete this customer from the list?", "Confirm Delete"))
        {
        	// The member is removed in storage, and the whole table is then reloaded rather than
        	// edited in place.
        	CustomerList.removeCustFromList(customerListName,depot,customerCode);
        	resetTableData();
        }
    }

    private void handleClose()
    {
    	    	// Both names are trimmed before comparing, so "NORTH " against "NORTH" counts as
    	    	// no change.
    	    	if (txtCustListName.getText().trim().equals(customerListName.trim()))
    	{
    		 System.out.println("No Change to Customer List Name");
    	}
    	else
    	{
    		if (Helper.msgBoxOKCancel(this, "Do you want to rename this customer list?", "Rename "+customerListName.trim()+" to "+txtCustListName.getText().trim()))
    		{
    			// Each member row is found by its code, depot and the old name, then saved under
    			// the new name. A list with no members has no rows, so nothing is renamed. If a
    			// save throws, the loop stops, and rows already saved keep the new name.
    			for (int row = 0; row < customerListDetailsTM.getRowCount(); row++)
    			{
    			HashMap key = new HashMap();
    			key.put("cust", customerListDetailsTM.getValueAt(row, 1));
    			// The depot is normalised to an Integer for the key, whatever numeric type the
    			// model holds.
    			key.put("depot", new Integer(((Number) customerListDetailsTM.getValueAt(row, 0)).intValue()));
    			key.put("list_name", customerListName.trim());
    			    			
    			CustomerList l = CustomerList.findbyPK(key);
    			l.setListName(txtCustListName.getText().trim());
    			try
    			{
    				l.save();
    			}
    			catch (JDataUserException jdue)
    			{
    				throw new JDataRuntimeException("Error renaming customer list", jdue);
    			}
    			}
    		}
    	}
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnClose;
    private javax.swing.JPanel jPanel3;
    private ie.galrirel.beans.PanelDetailsTable panelDetails;
    private java.awt.TextField txtCustListName;
    // End of variables declaration//GEN-END:variables

    
}
