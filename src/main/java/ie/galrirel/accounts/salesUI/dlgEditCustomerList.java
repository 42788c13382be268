/*
 * Lists the customer list names in a PanelDetailsTable, loaded from
 * CustomerList.modelGetAllListNames. The panel's NEW, EDIT and DELETE action commands go to
 * handleNew, handleEdit and handleDelete. New adds a "NEW LIST" row to the table model only. Edit
 * opens dlgEditCustomerListDetail for the selected name and reloads the table afterwards. Delete
 * asks for confirmation, deletes through CustomerList.deleteCustomerList, then drops the row. Each
 * row is identified by the shadow value in column 0 rather than by the text shown.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.CustomerList;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.ListSelectionModel;

public class dlgEditCustomerList extends DCSDialog
{
    
    /**
     * The name of the list last opened for editing, taken from the shadow column in handleEdit.
     */
    private String customerListName = "";
    private DCSTableModel customerListNamesTM;
    private CustomerList aCustomerList = new CustomerList();
    
    
    public dlgEditCustomerList()
    {
        initComponents();
        resetTableData();
    }
    
    
    /**
     * Sizes the dialog to 450 by 500 and places it relative to the given component before showing
     * it; dlgEditCustomerListDetail is opened the same way from handleEdit.
     */
    public void showMe(java.awt.Component com)
    {
        setSize(450, 500);
        setLocationRelativeTo(com);
        setVisible(true);
    }
    
    
    /**
     * Builds a fresh model from CustomerList each time, so any "NEW LIST" row added by handleNew
     * and still in the old model disappears on reload.
     */
    private void resetTableData()
    {
        String[] strHeadings = {"Customer List"};
        String[] strCols = {"list_name"};
        
        customerListNamesTM = CustomerList.modelGetAllListNames();
        panelDetails.getTable().setModel(customerListNamesTM);
        
        panelDetails.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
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
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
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
        catch (java.util.TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 7);
        getContentPane().add(panelDetails, gridBagConstraints);
        pack();
    }//GEN-END:initComponents

    /**
     * Each command is compared by exact string, so commands other than NEW, EDIT and DELETE are
     * ignored.
     */
    private void panelDetailsActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelDetailsActionPerformed
    {//GEN-HEADEREND:event_panelDetailsActionPerformed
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
        // -1 means no row is selected, and the edit is then skipped.
        int row = panelDetails.getSelectedRow();
        
        if (row == -1)
            return;
        
        // The shadow value is read, not the displayed text, so the list is opened by the value the
        // model stores behind the row.
        customerListName = (String)customerListNamesTM.getShadowValueAt(row, 0);
        
        // A wait cursor is shown while the detail dialog is built and opened, and the default
        // cursor is restored after showMe returns.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        dlgEditCustomerListDetail detailDlg = new dlgEditCustomerListDetail(customerListName);
        
        detailDlg.showMe(this);
        
        setCursor(Cursor.getDefaultCursor());
        
        // Reloads the list names so changes made in the detail dialog appear in the table.
        resetTableData();
    }
    
    
    /**
     * Adds a row whose shown and shadow values are both "NEW LIST" to the table model only;
     * nothing is saved to CustomerList here. It then selects the added last row, so with three
     * existing lists countem is 4 and row 3 is selected.
     */
    private void handleNew()
    {
        Object[] data = new Object[1];
        Object[] shadow = new Object[1];
        
        data[0] = "NEW LIST";
        shadow[0] = "NEW LIST";
        
        customerListNamesTM.addDataRow(data, shadow);
        
        panelDetails.getTable().setModel(customerListNamesTM);
        
        setModesOnForm();
        
        int countem = panelDetails.getTable().getRowCount();
        
        panelDetails.getTable().addRowSelectionInterval(countem-1, countem-1);
    }
    
    
    private void handleDelete()
    {
        // Does nothing when no row is selected.
        int row = panelDetails.getSelectedRow();
        if (row == -1)
            return;
        
        String dropList = (String)customerListNamesTM.getShadowValueAt(row, 0);
            
        // The trimmed shadow name is used both in the prompt and for the delete, and the table row
        // is removed only after the user confirms.
        if (Helper.msgBoxOKCancel(this, "Do you want to delete \"" + dropList.trim() + "\" customer List?", "Confirm Delete"))
        {
            CustomerList.deleteCustomerList(dropList.trim());
            customerListNamesTM.removeDataRow(row);
        }
    }
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnClose;
    private javax.swing.JPanel jPanel3;
    private ie.galrirel.beans.PanelDetailsTable panelDetails;
    // End of variables declaration//GEN-END:variables
    
}
