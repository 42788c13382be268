/*
 * Shows the saved customer list names in a single-selection table and routes the details panel's
 * NEW, EDIT and DELETE commands through panelDetailsActionPerformed. resetTableData loads the
 * names from CustomerList.modelGetAllListNames, both at construction and after each edit. EDIT
 * passes the selected row's shadow name to dlgEditCustomerListDetail, which is modal, so the
 * reload runs only after that dialog closes and picks up any rename. NEW appends a "NEW LIST" row
 * to the table model, and DELETE removes a list from storage and from the model once the user
 * confirms.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Component;
import java.awt.Cursor;

public class dlgEditCustomerList extends DCSDialog
{

	/**
	 * Shadow name of the row last opened for editing, which is the name passed to the detail
	 * dialog.
	 */
	private String customerListName = "";
    
    /**
     * Replaced by each resetTableData call; handleNew and handleDelete change the current instance
     * in place.
     */
    private DCSTableModel customerListNamesTM;
    
    private CustomerList aCustomerList = new CustomerList();
    
    /**
     * Constructor
     */
    public dlgEditCustomerList()
    {
        initComponents();
        resetTableData();
    }
        
    
    /**
     * Sizes the dialog to 450x500, centres it over com and shows it.
     */
    public void showMe(Component com)
    {
        setSize(450, 500);
        setLocationRelativeTo(com);
        setCursor(Cursor.getDefaultCursor());
        setVisible(true);
    }
    
    private void resetTableData()
    {
        String[] strHeadings = {"Customer List"};
        String[] strCols = {"list_name"};
        // A new model is fetched and installed each time, so any row selection is lost after a
        // reload.
        customerListNamesTM = CustomerList.modelGetAllListNames();
        panelDetails.getTable().setModel(customerListNamesTM);
        panelDetails.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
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
        panelDetails = new ie.galrirel.beans.PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Customer List");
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
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(8, 7, 7, 7);
        getContentPane().add(jPanel3, gridBagConstraints);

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
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 7);
        getContentPane().add(panelDetails, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void panelDetailsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_panelDetailsActionPerformed
    {//GEN-HEADEREND:event_panelDetailsActionPerformed
        // Each command is a distinct string, so at most one handler runs per event.
        if (evt.getActionCommand().equals("NEW"))
        {
            handleNew();
        }
        if (evt.getActionCommand().equals("EDIT"))
        {
            handleEdit();
        }
        if (evt.getActionCommand().equals("DELETE"))
        {
            handleDelete();
        }

    }//GEN-LAST:event_panelDetailsActionPerformed

    private void btnCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCloseActionPerformed
    {//GEN-HEADEREND:event_btnCloseActionPerformed
        dispose();
    }//GEN-LAST:event_btnCloseActionPerformed

    private void handleEdit()
    {
    	//
    	// Nothing to edit if no row is selected
    	//
        int row = panelDetails.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, so there is nothing to open.
        if (row == -1) 
        { 
            return; 
        }
        //
        // Retrieve value shadow
        //
        customerListName = (String)customerListNamesTM.getShadowValueAt(row, 0);
        
    	// The detail dialog loads its table in its constructor, which is why the wait cursor is
    	// set first. showMe blocks because that dialog is modal, so the cursor reset and the
    	// reload happen only after the user closes it.
    	this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

		dlgEditCustomerListDetail detailDlg = new dlgEditCustomerListDetail(customerListName);
		detailDlg.showMe(this);
		this.setCursor(java.awt.Cursor.getDefaultCursor());
		resetTableData();
    }
    
    private void handleNew()
    {
    	// The placeholder fills both the displayed and the shadow value, and no CustomerList call
    	// is made here. Editing this row opens the detail dialog under "NEW LIST", where each
    	// added customer is saved with that list name.
    	Object[] ov = new Object[1];
        Object[] os = new Object[1];
       
        ov[0] = "NEW LIST";
        os[0] = "NEW LIST";
        customerListNamesTM.addDataRow(ov,os);
        panelDetails.getTable().setModel(customerListNamesTM);
        setModesOnForm();
        // Selects the appended last row; with two rows after the add, countem is 2 and row 1 is
        // selected.
        int countem = panelDetails.getTable().getRowCount();
        panelDetails.getTable().addRowSelectionInterval(countem-1, countem-1);
    }
    
    private void handleDelete()
    {
        int row = panelDetails.getSelectedRow();
        if (row == -1) 
        { 
            return; 
        }       
        
        // The name is trimmed both for the prompt and for the delete, so trailing padding does not
        // affect which list is removed.
        String dropList = (String)customerListNamesTM.getShadowValueAt(row, 0);
        
        if (Helper.msgBoxOKCancel(this, "Do you want to delete \""+dropList.trim()+"\" customer List?", "Confirm Delete"))
        {
        	// The list is deleted in storage and its row is then removed from the model directly,
        	// so no reload is needed.
        	CustomerList.deleteCustomerList(dropList.trim());
        	customerListNamesTM.removeDataRow(row);
        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnClose;
    private javax.swing.JPanel jPanel3;
    private ie.galrirel.beans.PanelDetailsTable panelDetails;
    // End of variables declaration//GEN-END:variables

    
}
