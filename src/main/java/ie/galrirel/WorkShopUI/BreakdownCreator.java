/*
 * Drives a Swing internal frame for recording a breakdown. It shows a five-step list on the left
 * and, in its working area, a customer and site picker with an aged debt row, plus a plant item
 * section. A customer is fixed either by typing a code and pressing Enter, which looks it up in
 * the logged-in depot, or by picking one in a search dialog. Both paths go through
 * setCustomerDetails, which stores the code and depot in fields, and then setAgeDebtTable, which
 * reads those fields to run a stored procedure. Site lookups, typed or picked from a dialog, also
 * read the stored code and depot, so a customer should be chosen before a site; until then they
 * use an empty code and depot 0.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.hire.CustSite;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * UI for recording a breakdown
 */
public class BreakdownCreator extends javax.swing.JInternalFrame {
    
    /**
     * Model behind tblAgedDebt, held as a DefaultTableModel so setAgeDebtTable can clear it and
     * add rows; it is null until the constructor has run initComponents and assigned it.
     */
    private DefaultTableModel defModelAgeDebt;
    /**
     * Code of the customer last shown, written only by setCustomerDetails; it stays empty until a
     * customer is found, and it is the customer key for both site lookups and the aged debt query.
     */
    private String ms_CustCode = "";    // Customer Code
    /**
     * Depot of that customer, also from setCustomerDetails and 0 until then; it is the first
     * stored procedure parameter and the depot key in site lookups.
     */
    private int mi_CustDepot;           // Customer Depot
    /**
     * Written only when a site is picked in the All Sites dialog; loadCustSite fills the site text
     * fields but leaves this value as it was.
     */
    private int mi_CustSite;            // Customer Site
    
    /** Creates new form BreakdownCreator */
    public BreakdownCreator() {
        initComponents();
        
        // The cast holds because initComponents installs a DefaultTableModel subclass on
        // tblAgedDebt; it must come after initComponents, since the table does not exist before
        // that call.
        defModelAgeDebt = (DefaultTableModel)tblAgedDebt.getModel();
        
    }
    
    /**
     * Builds every widget and places it at fixed pixel bounds with AbsoluteLayout; only Cancel,
     * Search, All Sites and the Enter key on the customer code and site number fields get
     * listeners here.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel11 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel121 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        cmdCancel = new javax.swing.JButton();
        cmdBack = new javax.swing.JButton();
        cmdNext = new javax.swing.JButton();
        cmdFinished = new javax.swing.JButton();
        PanelOne = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtCustSiteNumber = new javax.swing.JTextField();
        cmdAllCustSites = new javax.swing.JButton();
        txtCustName = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtCustAdd1 = new javax.swing.JTextField();
        txtCustAdd2 = new javax.swing.JTextField();
        txtCustSiteDescription = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblAgedDebt = new javax.swing.JTable();
        jLabel5 = new javax.swing.JLabel();
        txtCustCode = new javax.swing.JTextField();
        cmdSearchCustomer = new javax.swing.JButton();
        txtCustAdd3 = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jTextField8 = new javax.swing.JTextField();
        jButton4 = new javax.swing.JButton();
        jTextField9 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jTextField10 = new javax.swing.JTextField();
        jTextField11 = new javax.swing.JTextField();
        jTextField12 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jTextField13 = new javax.swing.JTextField();
        jButton5 = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        PanelItemsOnHire = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setClosable(true);
        setIconifiable(true);
        setTitle("Record Breakdown");
        // Left-hand step list: a Steps heading and separator, then labels 1 to 5 stacked 20 pixels
        // apart from y 40; it is static text.
        jPanel11.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel11.setBackground(new java.awt.Color(153, 153, 255));
        jPanel11.setBorder(new javax.swing.border.EtchedBorder());
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel1.setText("4. Record Promised Date ");
        jPanel11.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 140, -1));

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel11.setText("Steps");
        jPanel11.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel12.setText("2. Select Plant Item");
        jPanel11.add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 130, -1));

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel13.setText("3. Record Breakdown Details");
        jPanel11.add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 140, -1));

        jPanel11.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 32, 140, -1));

        jLabel121.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel121.setText("1. Identify Customer");
        jPanel11.add(jLabel121, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 130, -1));

        jLabel14.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel14.setText("5. Finish");
        jPanel11.add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 70, -1));

        getContentPane().add(jPanel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 160, 450));

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel2.setBorder(new javax.swing.border.EtchedBorder());
        cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel2.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 10, -1, 20));

        cmdBack.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdBack.setText("<< Back");
        jPanel2.add(cmdBack, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, -1, 20));

        cmdNext.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdNext.setText("Next >>");
        jPanel2.add(cmdNext, new org.netbeans.lib.awtextra.AbsoluteConstraints(330, 10, -1, 20));

        cmdFinished.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdFinished.setText("Finished");
        jPanel2.add(cmdFinished, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 10, -1, 20));

        // Button bar along the bottom of the working area, from x 160 to 770, below the
        // 380-pixel-high panels.
        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 410, 610, 40));

        PanelOne.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelOne.setBorder(new javax.swing.border.EtchedBorder());
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel3.setBorder(new javax.swing.border.TitledBorder("Select Customer & Site"));
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Site");
        jPanel3.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 110, -1, -1));

        // Reacts only to Enter, through txtCustSiteNumberKeyPressed; other keys just edit the
        // text.
        txtCustSiteNumber.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCustSiteNumberKeyPressed(evt);
            }
        });

        jPanel3.add(txtCustSiteNumber, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 110, 60, -1));

        cmdAllCustSites.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAllCustSites.setText("All Sites");
        cmdAllCustSites.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAllCustSitesActionPerformed(evt);
            }
        });

        jPanel3.add(cmdAllCustSites, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 110, 80, 20));

        // Name, address and site description fields are read-only, so only setCustomerDetails and
        // the site lookups change them.
        txtCustName.setEditable(false);
        jPanel3.add(txtCustName, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 20, 240, -1));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel3.setText("Name");
        jPanel3.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 20, -1, -1));

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel4.setText("Address");
        jPanel3.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 40, -1, -1));

        txtCustAdd1.setEditable(false);
        jPanel3.add(txtCustAdd1, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, 240, -1));

        txtCustAdd2.setEditable(false);
        jPanel3.add(txtCustAdd2, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 60, 240, -1));

        txtCustSiteDescription.setEditable(false);
        jPanel3.add(txtCustSiteDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 110, 240, -1));

        jScrollPane1.setBorder(new javax.swing.border.TitledBorder("Aged Debt Analysis"));
        // Starts with one all-null row so an empty line shows; setAgeDebtTable removes it and adds
        // a single row of eight formatted amounts, one per column in this order.
        tblAgedDebt.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Current", "30 Days", "60 Days", "90 Days", "120 Days", "150 Days", "Unallocated", "Total"
            }
        ) {
            // Every entry is false, so isCellEditable refuses edits on any cell and the amounts
            // change only through the model.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });

        jScrollPane1.setViewportView(tblAgedDebt);

        jPanel3.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 560, 70));

        jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel5.setText("Customer");
        jPanel3.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        txtCustCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCustCodeKeyPressed(evt);
            }
        });

        jPanel3.add(txtCustCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, 60, -1));

        cmdSearchCustomer.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdSearchCustomer.setText("Search");
        cmdSearchCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchCustomerActionPerformed(evt);
            }
        });

        jPanel3.add(cmdSearchCustomer, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 20, 80, 20));

        txtCustAdd3.setEditable(false);
        jPanel3.add(txtCustAdd3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 80, 240, -1));

        PanelOne.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 590, 230));

        jPanel4.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel4.setBorder(new javax.swing.border.TitledBorder("Select Plant Item"));
        jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel6.setText("Plant No.");
        jPanel4.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, -1, -1));

        jTextField8.setText("jTextField1");
        jPanel4.add(jTextField8, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 90, -1, -1));

        jButton4.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton4.setText("Search");
        jPanel4.add(jButton4, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 90, 80, 20));

        jTextField9.setEditable(false);
        jTextField9.setText("jTextField2");
        jPanel4.add(jTextField9, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 20, 190, -1));

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel7.setText("Serial");
        jPanel4.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 90, -1, -1));

        jTextField10.setEditable(false);
        jTextField10.setText("jTextField2");
        jPanel4.add(jTextField10, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 40, 190, -1));

        jTextField11.setEditable(false);
        jTextField11.setText("jTextField2");
        jPanel4.add(jTextField11, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 60, 190, -1));

        jTextField12.setEditable(false);
        jTextField12.setText("jTextField2");
        jPanel4.add(jTextField12, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 90, 190, -1));

        jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel8.setText("Plant Code");
        jPanel4.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        jTextField13.setText("jTextField1");
        jPanel4.add(jTextField13, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, -1, -1));

        jButton5.setFont(new java.awt.Font("Dialog", 0, 12));
        jButton5.setText("Search");
        jPanel4.add(jButton5, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 20, 80, 20));

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel9.setText("Description");
        jPanel4.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 20, -1, -1));

        PanelOne.add(jPanel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 250, 590, 120));

        getContentPane().add(PanelOne, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 0, 610, 380));

        PanelItemsOnHire.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelItemsOnHire.setBorder(new javax.swing.border.EtchedBorder());
        // Four blank read-only rows; this class writes nothing further to jTable1.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Contract", "Plant Code", "Plant Number", "Title 4"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });

        jScrollPane2.setViewportView(jTable1);

        PanelItemsOnHire.add(jScrollPane2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 590, 240));

        // Added at the same bounds as PanelOne, so both panels occupy the same 610 by 380 area
        // right of the step list.
        getContentPane().add(PanelItemsOnHire, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 0, 610, 380));

        // Sizes the frame from the preferred sizes that the absolute constraints give.
        pack();
    }//GEN-END:initComponents

    /**
     * Trims the text first, so spaces alone count as empty and bring back the prompt; other text
     * goes to loadCustSite as a number, and non-numeric input such as A1 makes new Integer throw
     * NumberFormatException, which is not caught here.
     */
    private void txtCustSiteNumberKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCustSiteNumberKeyPressed
        if (evt.getKeyCode() == evt.VK_ENTER) {
            StringBuffer str = new StringBuffer(txtCustSiteNumber.getText().trim());
            
            if (str.length() == 0) {
                JOptionPane.showMessageDialog(this, "Please enter Customer Site Number");
                txtCustSiteNumber.requestFocus();
                return;
            } else {
                loadCustSite(new Integer(str.toString()));
            }
        }
    }//GEN-LAST:event_txtCustSiteNumberKeyPressed

    private void cmdAllCustSitesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAllCustSitesActionPerformed
        Integer value = null;
        // The dialog gets the stored customer code and depot, so it lists the sites of the current
        // customer; before any customer is chosen these are the empty code and depot 0.
        frmCustomerSites dlg = new frmCustomerSites(new javax.swing.JFrame(), true, ms_CustCode, mi_CustDepot);
        dlg.setVisible(true);
        // 1 = dialog closed with OK
        if (dlg.getReturnStatus() == frmCustomerSites.RET_OK) {
            // On OK the site number goes to both the text field and mi_CustSite, and the
            // description is shown; on any other status all three stay unchanged.
            value = new Integer(dlg.getSiteNumber());
            txtCustSiteNumber.setText(value.toString());
            mi_CustSite = value.intValue();
            txtCustSiteDescription.setText(dlg.getSiteDescription());
        }
        dlg = null;
    }//GEN-LAST:event_cmdAllCustSitesActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Hides the frame, then disposes it.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdSearchCustomerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSearchCustomerActionPerformed
        // Status and customer are read right after setVisible returns; only an OK result updates
        // the customer fields and refreshes the aged debt row, so a cancelled search keeps the
        // previous customer.
        frmCustomerSearch dlg = new frmCustomerSearch(new javax.swing.JFrame(), true);
        dlg.setVisible(true);
        
        // 1 = dialog closed with OK
        if (dlg.getReturnStatus() == frmCustomerSearch.RET_OK) {
            setCustomerDetails(dlg.getCustomer());
            setAgeDebtTable();
            
        }
    }//GEN-LAST:event_cmdSearchCustomerActionPerformed

    /**
     * Same Enter handling as the site field: blank or space-only text prompts and refocuses.
     * Otherwise the code is looked up at SystemInfo.DEPOT_LOGGED_IN, so a typed code always
     * resolves in the logged-in depot, while a search dialog customer brings its own depot.
     */
    private void txtCustCodeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCustCodeKeyPressed
        if (evt.getKeyCode() == evt.VK_ENTER) {
            StringBuffer str = new StringBuffer(txtCustCode.getText().trim());
            if (str.length() == 0) {
                JOptionPane.showMessageDialog(this, "Please enter Customer Code");
                txtCustCode.requestFocus();
                return;
            } else {
                loadCustomer(str.toString(), SystemInfo.DEPOT_LOGGED_IN);
            }
        }
    }//GEN-LAST:event_txtCustCodeKeyPressed

    /**************************************************************************************
     *
     *  Method: loadCustomer(String cod, int depot)
     *
     *  Purpose: Get customer identified by cod and depot
     *
     *
     *************************************************************************************/
    private void loadCustomer(String cod, int depot) {
        Customer cust = null;
        
        // Customer.findbyPK takes its key as a map under the keys cod and depot, with the depot
        // boxed as an Integer.
        HashMap hshPK = new HashMap();
        Integer i_depot = new Integer(depot);
        
        // Put 'pairs' into the hashmap
        hshPK.put("cod", cod);
        hshPK.put("depot", i_depot);
        
        try {
            cust = Customer.findbyPK(hshPK);
            setCustomerDetails(cust);
            cust = null;
        } catch (JDataNotFoundException e) {
            // On a miss nothing changes: the stored code and depot, the name fields and the aged
            // debt row still show the previous customer, and selecting the text lets the user type
            // over it.
            JOptionPane.showMessageDialog(this, "Customer does not exists");
            txtCustCode.requestFocus();
            txtCustCode.selectAll();
            return;
        }
        
        cust = null;
        hshPK = null;
        i_depot = null;
        // Reached only after a successful lookup, because the catch returns; it reads the code and
        // depot that setCustomerDetails has just stored.
        setAgeDebtTable();
        
    }
    
    /**************************************************************************************
     *
     *  Method: loadCustSite(int cod)
     *
     *  Purpose: Get customer site identified by cod
     *
     *
     *************************************************************************************/
    private void loadCustSite(int cod) {
        CustSite custSite;
        
        // The site key joins the stored customer code and depot with the typed number under cust,
        // depot and site; for example, depot 2 and site 3 give depot=2 and site=3 beside the
        // stored code.
        HashMap hshPK = new HashMap();
        
        // Put 'pairs' into the hashmap
        hshPK.put("cust", ms_CustCode);
        hshPK.put("depot", new Integer(mi_CustDepot));
        
        Integer i_cod = new Integer(cod);
        
        hshPK.put("site", i_cod);
        
        try {
            // Building the CustSite does the lookup and throws DCException when it fails, so the
            // fields are updated only after it returns.
            custSite = new CustSite(hshPK);
            txtCustSiteNumber.setText(i_cod.toString());
            // The description is trimmed before display; mi_CustSite is not written here.
            txtCustSiteDescription.setText(custSite.getString("description").trim());
            custSite = null;
            hshPK = null;
            i_cod = null;
        } catch (DCException e) {
            // 5 = record not found
            if (e.getErrorNumber() == 5) {
                JOptionPane.showMessageDialog(this, "Site does not exists");
                // Clears the old description so it is not shown beside the rejected number, and
                // selects the number for retyping.
                txtCustSiteDescription.setText("");
                txtCustSiteNumber.selectAll();
                return;
            } else {
                // Any other error number shows the exception's own description and leaves both
                // site fields as they were.
                JOptionPane.showMessageDialog(this, e.getDescription());
                return;
            }
        }
        
    }
    
    /**
     * Copies the customer's code and depot into the fields that loadCustSite, the All Sites dialog
     * and setAgeDebtTable read later, then fills the display fields; a null customer would fail at
     * the first getter.
     */
    private void setCustomerDetails(Customer cust) {
        
        txtCustCode.setText(cust.getCod());
        ms_CustCode = cust.getCod();
        mi_CustDepot = cust.getDepot();
        txtCustName.setText(cust.getNam());
        
        // An address line is written only when it is non-null. If the new customer has a null
        // line, that field is cleared.
        if (cust.getAdd1() != null) {
            txtCustAdd1.setText(cust.getAdd1());
        } else {
            txtCustAdd1.setText("");
        }
        if (cust.getAdd2() != null) {
            txtCustAdd2.setText(cust.getAdd2());
        } else {
            txtCustAdd2.setText("");
        }
        if (cust.getAdd3() != null) {
            txtCustAdd3.setText(cust.getAdd3());
        } else {
            txtCustAdd3.setText("");
        }
        
    }
    
    /**************************************************************************************
     *
     *  Method: setAgeDebtTable()
     *
     *  Purpose: Sets the aged debt table
     *
     *
     *************************************************************************************/
    
    private void setAgeDebtTable() {
        // Gets a connection through ConnectDB for this one query; finally closes the result set
        // and the statement.
        ConnectDB dbConn = new ConnectDB();
        Connection con = dbConn.getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            // JDBC call escape for the stored procedure; parameter 1 is the depot and parameter 2
            // the customer code, in that order.
            String sCall = "{call get_custage(?,?)}";
            ps = con.prepareCall(sCall);
            
            ps.setInt(1, mi_CustDepot);
            ps.setString(2, ms_CustCode);
            
            rs = ps.executeQuery();
            
            String[] str = new String[8];
            
            if (rs != null) {
                // Clears the old row, including the first blank one, before reading; if rs.next
                // finds no row, the getDouble calls throw SQLException, the catch shows it, and
                // the table stays empty.
                defModelAgeDebt.setRowCount(0);
                
                rs.next();
                
                // Columns 1 to 8 map in order to Current through Total. Each double becomes a
                // BigDecimal rounded half up to two places: 150.5 shows as 150.50 and 99.999 as
                // 100.00, and a SQL NULL reads as 0 from getDouble and shows as 0.00.
                str[0] = new BigDecimal(rs.getDouble(1)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[1] = new BigDecimal(rs.getDouble(2)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[2] = new BigDecimal(rs.getDouble(3)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[3] = new BigDecimal(rs.getDouble(4)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[4] = new BigDecimal(rs.getDouble(5)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[5] = new BigDecimal(rs.getDouble(6)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[6] = new BigDecimal(rs.getDouble(7)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                str[7] = new BigDecimal(rs.getDouble(8)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                
                // An eight-element array fills the eight columns of the single row.
                defModelAgeDebt.addRow(str);
                
                str = null;
            }
            
        } catch (SQLException e) {
            // SQL errors are shown with the driver's message and not rethrown, so callers carry on
            // as if the refresh ended.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing the result set still lets the
            // statement close; close errors are ignored.
            try {
                if (rs != null) rs.close();
            } catch (SQLException e) {
            }
            try {
                if (ps != null) ps.close();
            } catch (SQLException e) {
            }
            dbConn = null;
            con = null;
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelOne;
    private javax.swing.JPanel PanelItemsOnHire;
    private javax.swing.JTextField txtCustCode;
    private javax.swing.JTextField txtCustSiteNumber;
    private javax.swing.JTextField txtCustName;
    private javax.swing.JTextField txtCustAdd1;
    private javax.swing.JTextField txtCustAdd2;
    private javax.swing.JTextField txtCustAdd3;
    private javax.swing.JTextField txtCustSiteDescription;
    private javax.swing.JButton cmdFinished;
    private javax.swing.JLabel jLabel121;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JButton cmdAllCustSites;
    private javax.swing.JButton cmdSearchCustomer;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdBack;
    private javax.swing.JButton cmdNext;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JTextField jTextField8;
    private javax.swing.JTextField jTextField9;
    private javax.swing.JTextField jTextField10;
    private javax.swing.JTextField jTextField11;
    private javax.swing.JTextField jTextField12;
    private javax.swing.JTextField jTextField13;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblAgedDebt;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel jLabel14;
    // End of variables declaration//GEN-END:variables
    
}
