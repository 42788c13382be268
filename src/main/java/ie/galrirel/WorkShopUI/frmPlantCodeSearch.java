/*
 * Lets the user search plant description records by text and pick one plant code, then hands the
 * chosen row back to the caller. The Search button and the Enter key in the description field both
 * trim the text and pass it to SearchPDesc. SearchPDesc fills the read-only table with the records
 * whose type is "S". Double-clicking a row or pressing Accept copies that row's four columns into
 * the ms_ fields through selectPlantCode, then closes with RET_OK. The caller checks
 * getReturnStatus first and reads the getters only when it gives RET_OK; Cancel or closing the
 * window leaves RET_CANCEL.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.hire.PDesc;
import ie.galrirel.workshop.AssetRegister;

import java.awt.Cursor;
import java.util.List;
import java.util.Vector;

public class frmPlantCodeSearch extends javax.swing.JDialog {
    
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * Starts as RET_CANCEL and changes only in doClose, so closing through the window frame
     * (closeDialog) reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * Cached reference to the table's model, set in the constructor; every row read and write in
     * this class goes through it.
     */
    private javax.swing.table.DefaultTableModel defModelPDesc;
    /**
     * Result fields filled by selectPlantCode; they stay empty strings until a row has been
     * chosen.
     */
    private String ms_PDesc = "";
    private String ms_Description1 = "";
    private String ms_Description2 = "";
    private String ms_Description3 = "";
    private String ms_AssetReg = "";

   
    public frmPlantCodeSearch(java.awt.Frame parent, boolean modal, String as_AssetReg) {
        super(parent, modal);
        initComponents();
        // The cast holds only once initComponents has installed the DefaultTableModel subclass on
        // tblPDesc, so this line must stay after that call.
        defModelPDesc = (javax.swing.table.DefaultTableModel)tblPDesc.getModel();
        ms_AssetReg = as_AssetReg;
        // The asset register value is only shown, as its description, in a read-only field;
        // nothing passes it to the search.
        txtAssetReg.setText(AssetRegister.getDescription(ms_AssetReg));
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }
    
     public String getPDesc() {
        return ms_PDesc;
    }
    public String getDescription1() {
        return ms_Description1;
    }
    public String getDescription2() {
        return ms_Description2;
    }
    public String getDescription3() {
        return ms_Description3;
    }
   
    /**
     * Stores the result before hiding, because a modal caller resumes when the dialog is hidden
     * and reads returnStatus straight away.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        ScrollPanelPDesc = new javax.swing.JScrollPane();
        tblPDesc = new javax.swing.JTable();
        PanelSearch = new javax.swing.JPanel();
        txtDescription = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmdSearch = new javax.swing.JButton();
        cmdClearAll = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        PanelButton = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        lblAssetReg = new javax.swing.JLabel();
        txtAssetReg = new javax.swing.JTextField();
        lblResults = new javax.swing.JLabel();
        txtResults = new javax.swing.JTextField();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setTitle("Search Plant Code");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // All four columns are non-editable, so a double-click reaches tblPDescMouseClicked as a
        // selection instead of starting a cell edit.
        tblPDesc.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Plant Code", "Description 1", "Description 2", "Description 3"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblPDesc.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblPDescMouseClicked(evt);
            }
        });

        ScrollPanelPDesc.setViewportView(tblPDesc);

        getContentPane().add(ScrollPanelPDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, 570, 140));

        PanelSearch.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelSearch.setBorder(new javax.swing.border.TitledBorder(""));
        txtDescription.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescriptionKeyPressed(evt);
            }
        });

        PanelSearch.add(txtDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 240, 20));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Description :");
        PanelSearch.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 90, 20));

        cmdSearch.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        PanelSearch.add(cmdSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 10, 90, 20));

        cmdClearAll.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdClearAll.setText("Clear All");
        cmdClearAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdClearAllActionPerformed(evt);
            }
        });

        PanelSearch.add(cmdClearAll, new org.netbeans.lib.awtextra.AbsoluteConstraints(480, 10, -1, 20));

        getContentPane().add(PanelSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 570, 40));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(580, 20, -1, 270));

        PanelButton.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelButton.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        PanelButton.add(cmdAccept, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 10, -1, -1));

        cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        PanelButton.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 10, -1, -1));

        getContentPane().add(PanelButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 570, 40));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 290, 570, 10));

        lblAssetReg.setText("Asset Register :");
        getContentPane().add(lblAssetReg, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 70, -1, -1));

        txtAssetReg.setBackground(new java.awt.Color(255, 255, 204));
        txtAssetReg.setEditable(false);
        getContentPane().add(txtAssetReg, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 70, 160, -1));

        lblResults.setText("Results :");
        getContentPane().add(lblResults, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 240, -1, -1));

        txtResults.setBackground(new java.awt.Color(255, 255, 204));
        txtResults.setEditable(false);
        txtResults.setText("0");
        getContentPane().add(txtResults, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 240, 50, -1));

        pack();
    }//GEN-END:initComponents

    /**
     * Only a double-click with a selected row accepts and closes; a single click just selects, and
     * a double-click on an empty table does nothing.
     */
    private void tblPDescMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblPDescMouseClicked
        if (evt.getClickCount() == 2 ){
            if (defModelPDesc.getRowCount() > 0) {
                int idx = tblPDesc.getSelectedRow();
                if (idx != -1) {
                    this.selectPlantCode(idx);
                    this.doClose(RET_OK);
                }
            }
        }
    }//GEN-LAST:event_tblPDescMouseClicked

    /**
     * Enter applies the same trimmed, non-empty check as the Search button, so blank or all-space
     * input shows a prompt instead of searching.
     */
    private void txtDescriptionKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescriptionKeyPressed
        if (evt.getKeyCode() == evt.VK_ENTER) { 
            StringBuffer lsb_Description = (new StringBuffer(txtDescription.getText().trim()));
            if (lsb_Description.length() == 0) {
                javax.swing.JOptionPane.showMessageDialog(this, "Please Fill in the Search Criteria");
            }else {
                this.SearchPDesc(lsb_Description.toString());
            }
         }
    }//GEN-LAST:event_txtDescriptionKeyPressed

    /**
     * Empties the table and resets the count to 0, but leaves the search text and any previously
     * stored selection fields as they were.
     */
    private void cmdClearAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdClearAllActionPerformed
        this.clearPDescTable();
        this.txtResults.setText("0");
    }//GEN-LAST:event_cmdClearAllActionPerformed

    /**
     * Accept needs a selected row; without one it shows a prompt and the dialog stays open.
     */
    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAcceptActionPerformed
        int li_Idx = tblPDesc.getSelectedRow();
        if (li_Idx != -1) {
            this.selectPlantCode(li_Idx);
            this.doClose(RET_OK);
        }else {
            javax.swing.JOptionPane.showMessageDialog(this, "Please select a Plant Code from the list");
        }
    }//GEN-LAST:event_cmdAcceptActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        this.doClose(RET_CANCEL);
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        StringBuffer lsb_Description = (new StringBuffer(txtDescription.getText().trim()));
        if (lsb_Description.length() == 0) {
            javax.swing.JOptionPane.showMessageDialog(this, "Please Fill in the Search Criteria");
        }else {
            this.SearchPDesc(lsb_Description.toString());
        }
    }//GEN-LAST:event_cmdSearchActionPerformed
    
    /**
     * Hides and disposes without touching returnStatus, so the caller sees RET_CANCEL.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * Copies one row into the result fields, finding each column by its header name. Plant Code
     * and Description 1 come from trimmed strings in SearchPDesc and are read directly.
     * Description 2 and 3 may be null in the model and become empty strings here. For example, a
     * row {"P100","Mixer",null,null} sets ms_PDesc to "P100", ms_Description1 to "Mixer" and the
     * other two to "".
     */
    private void selectPlantCode(int ai_Row) {
        int li_Row = ai_Row;
        if (tblPDesc.getRowCount() != 0) {
            int li_PDescCode_Col = getPDescTableColumnID("Plant Code");
            ms_PDesc = defModelPDesc.getValueAt(li_Row, li_PDescCode_Col).toString();

            int li_Desc1_Col = getPDescTableColumnID("Description 1");
            ms_Description1 = defModelPDesc.getValueAt(li_Row, li_Desc1_Col).toString();
            
            int li_Desc2_Col = getPDescTableColumnID("Description 2");
            if (defModelPDesc.getValueAt(li_Row, li_Desc2_Col) != null) {
                ms_Description2 = defModelPDesc.getValueAt(li_Row, li_Desc2_Col).toString();
            } else {
                ms_Description2 = "";
            }
            int li_Desc3_Col = getPDescTableColumnID("Description 3");
            if (defModelPDesc.getValueAt(li_Row, li_Desc3_Col) != null) {
                ms_Description3 = defModelPDesc.getValueAt(li_Row, li_Desc3_Col).toString();
            } else {
                ms_Description3 = "";
            }    
       }
    }
    /**
     * setNumRows(0) removes every row while the column headers stay.
     */
    private void clearPDescTable() {
        defModelPDesc.setNumRows(0);
    }
    
    /**
     * Fetches matching records through PDesc.getPDescSearchList and shows a wait cursor while it
     * runs. On an empty list it only shows a message, so rows from an earlier search stay and the
     * count reflects them. Otherwise it clears the table and adds one row per record whose trimmed
     * typ is "S", skipping the rest. For example, 5 records of which 3 have type S give 3 rows and
     * a count of 3.
     */
    private void SearchPDesc(String as_PDesc) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        List m_PDescList = new Vector();
        m_PDescList = PDesc.getPDescSearchList(as_PDesc);
        if (m_PDescList.size() == 0) {
            javax.swing.JOptionPane.showMessageDialog(this, "No Records for the Search Criteria");
        }else {
            // One array is reused for every row; DefaultTableModel.addRow copies the elements into
            // a new row vector, so later writes don't alter rows already added.
            String[] ls_Row = new String[4];
            this.clearPDescTable();
            for (int i = 0; i < m_PDescList.size(); i++) {
                PDesc m_PDesc = new PDesc();
                m_PDesc = (PDesc) m_PDescList.get(i);
                if (m_PDesc.getString("typ").trim().equals("S")) {
                    ls_Row[0] = m_PDesc.getString("cod").trim();
                    ls_Row[1] = m_PDesc.getString("desc1").trim();
                    // Reset for each record so that a missing desc2 or desc3 doesn't carry over
                    // the previous record's text.
                    ls_Row[2] = null; ls_Row[3] = null;
                    if (m_PDesc.getColumn("desc2") != null) {
                        ls_Row[2] = m_PDesc.getString("desc2").trim();
                    }
                    if (m_PDesc.getColumn("desc3") != null) {
                        ls_Row[3] = m_PDesc.getString("desc3").trim();
                    }
                    defModelPDesc.addRow(ls_Row);
                }
            }
        }
        // Shows the model's row count, which can be smaller than the search list after the type
        // filter.
        txtResults.setText((new Integer(defModelPDesc.getRowCount())).toString());
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Returns the index of the column whose trimmed header matches the given name, or 0 when none
     * matches, which is the Plant Code column.
     */
    private int getPDescTableColumnID(String as_ColumnName) {
        int li_Found = 0;
        for(int li_i = 0; li_i < defModelPDesc.getColumnCount(); li_i++) {
            if (defModelPDesc.getColumnName(li_i).trim() == as_ColumnName) {
                li_Found = li_i;
                break;
            }
        }
        return li_Found;
    }
    /**
     * Components created in initComponents; the event handlers above read the table, the text
     * fields and the selection state.
     */
    private javax.swing.JScrollPane ScrollPanelPDesc;
    private javax.swing.JPanel PanelButton;
    private javax.swing.JPanel PanelSearch;
    private javax.swing.JButton cmdAccept;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdClearAll;
    private javax.swing.JButton cmdSearch;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblAssetReg;
    private javax.swing.JLabel lblResults;
    private javax.swing.JTable tblPDesc;
    private javax.swing.JTextField txtAssetReg;
    private javax.swing.JTextField txtDescription;
    private javax.swing.JTextField txtResults;
}
