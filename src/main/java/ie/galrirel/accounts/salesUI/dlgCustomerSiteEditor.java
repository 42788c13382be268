/*
 * A dialog that edits one CustomerSite in place. The constructor builds the widgets, fills the
 * calendar combo from HireCalendar with a "**None Selected" entry in front, then copies the site's
 * description, calendar and distance into the form. Save checks that a name and a distance are
 * present, writes all three back into the same CustomerSite, sets returnOK to true and disposes
 * the dialog. Cancel or closing the window disposes it and leaves returnOK false, so the caller
 * reads returnOK() afterwards to learn whether the object was changed. The four address fields are
 * read-only and always shown empty.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.hire.HireCalendar;

public class dlgCustomerSiteEditor extends javax.swing.JDialog
{
    /**
     * Combo model for the calendars. After fillCombos, index 0 is the placeholder and real
     * calendars start at index 1, and handleOKButton depends on that offset.
     */
    private DCSComboBoxModel thisCalendarCBM = null;
    /**
     * The site being edited. It is the caller's own object, and only handleOKButton writes to it.
     */
    private CustomerSite thisCustomerSite = null;
    /**
     * Starts false and becomes true only after a Save that passes isPageValid, so Cancel and the
     * window close button both report false.
     */
    private boolean returnOK = false;
    
    
    /**
     * The order matters: initComponents must create the widgets before fillCombos and initForm use
     * them, and the combo must hold its items before initForm selects the site's calendar.
     * aCustomerSite must not be null, because initForm calls methods on it straight away.
     */
    public dlgCustomerSiteEditor(java.awt.Frame parent, boolean modal, CustomerSite aCustomerSite)
    {
        super(parent, modal);
        initComponents();
        thisCustomerSite = aCustomerSite;
        fillCombos();
        initForm();
    }
    
    
    private void fillCombos()
    {
        thisCalendarCBM = HireCalendar.HireCalendarCBM();
        // Inserting at position 0 shifts every calendar down one place, so index 0 stands for "no
        // calendar" both here and in handleOKButton.
        thisCalendarCBM.insertElementAt("**None Selected", null, 0);
        cboCalendar.setModel(thisCalendarCBM);
    }
    
    
    private void initForm()
    {
        txtName.setText(thisCustomerSite.getDescription());
        // The address lines are blanked and never read back, so nothing typed or shown there
        // reaches the CustomerSite.
        txtAddr1.setText("");
        txtAddr2.setText("");
        txtAddr3.setText("");
        txtAddr4.setText("");
        // A stored calendar is selected by matching the item in the combo; with no calendar, index
        // 0 selects the placeholder, which handleOKButton turns back into null.
        if (!thisCustomerSite.isnullCalendar())
            cboCalendar.setSelectedItem(thisCustomerSite.getCalendar());
        else
            cboCalendar.setSelectedIndex(0);
        // The distance is boxed into an Integer because isPageValid and handleOKButton both cast
        // the field's value back to Integer.
        ftxDistance.setValue(new Integer(thisCustomerSite.getDistance()));
    }
    
    
    /**
     * Collects the label of each empty required field, one per line, and shows them in a single
     * message. For example, a blank name and no distance produce "Site Description\nDistance".
     * Returning false stops handleOKButton before anything is written.
     */
    private boolean isPageValid()
    {
        String missing = "";
        
        if (txtName.getText().trim().length() == 0)
            missing = "Site Description";
        
        // The cast assumes the formatted field holds either an Integer or null; an empty or
        // never-committed field gives null.
        Integer dist = (Integer)ftxDistance.getValue();
        // The else pairs with the inner if: when "Site Description" is already listed, "Distance"
        // is appended after a newline; otherwise it becomes the first entry.
        if ( dist == null)
            if (missing.length() == 0)
                missing = "Distance";
            else
                missing += "\nDistance";
        
        if (missing.trim().length() > 0)
        {
            Helper.msgBoxI(this, "The following values must be filled to continue\n" + missing, "Missing Details");
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Returns early on invalid input and leaves the dialog open so the user can correct it.
     * Otherwise it copies the form into the CustomerSite and closes the dialog.
     */
    private void handleOKButton()
    {
        if (!isPageValid())
            return;
        
        // The trimmed text is stored, so leading and trailing spaces never reach the site
        // description.
        thisCustomerSite.setDescription(txtName.getText().trim());
        // An index above 0 is a real calendar, and its selected item is stored as the calendar
        // name. Index 0, the placeholder, clears the site's calendar to null.
        if (cboCalendar.getSelectedIndex() > 0)
            thisCustomerSite.setCalendar((String)thisCalendarCBM.getSelectedItem());
        else
            thisCustomerSite.setCalendar(null);
        
        // Not null at this point, because isPageValid has already rejected a missing distance.
        thisCustomerSite.setDistance( (Integer)ftxDistance.getValue() );
        
        
        // The flag is set before dispose so that returnOK() already reads true once the dialog has
        // closed.
        returnOK = true;
        dispose();
        
    }
    
    
    /**
     * Closes without touching the CustomerSite, so any edits in the form are discarded.
     */
    private void handleCancelButton()
    {
        returnOK = false;
        dispose();
    }
    
    
    /**
     * Meant to be read after the dialog has closed. It is true only when Save passed validation
     * and wrote the form into the CustomerSite.
     */
    public boolean returnOK()
    {
        return returnOK;
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        pnl_Details = new javax.swing.JPanel();
        lblName = new javax.swing.JLabel();
        txtName = new javax.swing.JTextField();
        lblAddress = new javax.swing.JLabel();
        txtAddr1 = new javax.swing.JTextField();
        txtAddr2 = new javax.swing.JTextField();
        txtAddr3 = new javax.swing.JTextField();
        txtAddr4 = new javax.swing.JTextField();
        lblCalendar = new javax.swing.JLabel();
        cboCalendar = new javax.swing.JComboBox();
        lblProject = new javax.swing.JLabel();
        // The distance field parses and shows numbers with Helper's number format, and its value
        // is what isPageValid and handleOKButton cast to Integer.
        ftxDistance = new FocusFormattedTextField(Helper.getFormatNumber());
        pnl_Navigation = new javax.swing.JPanel();
        butSave = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing the window disposes the dialog without touching returnOK, so it behaves like
        // Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Customer Site Editor");
        setResizable(false);
        pnl_Details.setLayout(new java.awt.GridBagLayout());

        pnl_Details.setMinimumSize(new java.awt.Dimension(320, 200));
        pnl_Details.setPreferredSize(new java.awt.Dimension(320, 200));
        lblName.setFont(new java.awt.Font("Dialog", 0, 11));
        lblName.setText("Site Name");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(lblName, gridBagConstraints1);

        txtName.setFont(new java.awt.Font("Dialog", 0, 11));
        txtName.setMinimumSize(new java.awt.Dimension(200, 20));
        txtName.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(txtName, gridBagConstraints1);

        lblAddress.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAddress.setText("Delivery Address");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(lblAddress, gridBagConstraints1);

        // Pale yellow and not editable, marking these address lines as display-only; they are
        // blanked in initForm and never read.
        txtAddr1.setBackground(new java.awt.Color(255, 255, 204));
        txtAddr1.setEditable(false);
        txtAddr1.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAddr1.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr1.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddr1, gridBagConstraints1);

        txtAddr2.setBackground(new java.awt.Color(255, 255, 204));
        txtAddr2.setEditable(false);
        txtAddr2.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAddr2.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr2.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddr2, gridBagConstraints1);

        txtAddr3.setBackground(new java.awt.Color(255, 255, 204));
        txtAddr3.setEditable(false);
        txtAddr3.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAddr3.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr3.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddr3, gridBagConstraints1);

        txtAddr4.setBackground(new java.awt.Color(255, 255, 204));
        txtAddr4.setEditable(false);
        txtAddr4.setFont(new java.awt.Font("Dialog", 0, 11));
        txtAddr4.setMinimumSize(new java.awt.Dimension(200, 20));
        txtAddr4.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(txtAddr4, gridBagConstraints1);

        lblCalendar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCalendar.setText("Calendar");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(lblCalendar, gridBagConstraints1);

        cboCalendar.setFont(new java.awt.Font("Dialog", 0, 11));
        cboCalendar.setMinimumSize(new java.awt.Dimension(100, 20));
        cboCalendar.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(cboCalendar, gridBagConstraints1);

        lblProject.setFont(new java.awt.Font("Dialog", 0, 11));
        lblProject.setText("Distance");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(lblProject, gridBagConstraints1);

        ftxDistance.setMinimumSize(new java.awt.Dimension(50, 20));
        ftxDistance.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 1);
        pnl_Details.add(ftxDistance, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Details, gridBagConstraints2);

        pnl_Navigation.setLayout(new java.awt.GridBagLayout());

        butSave.setFont(new java.awt.Font("Dialog", 0, 11));
        butSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        // Save routes through butSaveActionPerformed to handleOKButton, which may leave the dialog
        // open if validation fails.
        butSave.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butSaveActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        pnl_Navigation.add(butSave, gridBagConstraints1);

        butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        butCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        // Cancel routes through butCancelActionPerformed to handleCancelButton.
        butCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        pnl_Navigation.add(butCancel, gridBagConstraints1);

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.weightx = 1.0;
        getContentPane().add(pnl_Navigation, gridBagConstraints2);

        // pack sizes the dialog from the preferred sizes set above, including the fixed 320 by 200
        // details panel, and setResizable(false) keeps that size.
        pack();
    }//GEN-END:initComponents
    
    private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
        handleCancelButton();
    }//GEN-LAST:event_butCancelActionPerformed
    
    private void butSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butSaveActionPerformed
    {//GEN-HEADEREND:event_butSaveActionPerformed
        handleOKButton();
    }//GEN-LAST:event_butSaveActionPerformed
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butCancel;
    private javax.swing.JButton butSave;
    private javax.swing.JComboBox cboCalendar;
    private javax.swing.JFormattedTextField ftxDistance;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblCalendar;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblProject;
    private javax.swing.JPanel pnl_Details;
    private javax.swing.JPanel pnl_Navigation;
    private javax.swing.JTextField txtAddr1;
    private javax.swing.JTextField txtAddr2;
    private javax.swing.JTextField txtAddr3;
    private javax.swing.JTextField txtAddr4;
    private javax.swing.JTextField txtName;
    // End of variables declaration//GEN-END:variables
    
}
