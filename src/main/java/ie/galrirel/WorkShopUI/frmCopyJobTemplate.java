/*
 * A modal Swing dialog that copies job templates between the plant code given to the constructor
 * and a second plant code the user picks, within one asset register. The user picks a register in
 * the combo box, then either types a plant code and presses Enter or Load, which checks it through
 * PDesc, or picks one in the plant code search dialog; both paths store the chosen code in
 * ms_PDesc. Accept opens one database transaction, loads the source code's template list, copies
 * each job type to the target code, and then commits or rolls back. The From/To radio buttons
 * decide which code is the source. After the dialog closes, callers read getReturnStatus to learn
 * whether the copy was committed (RET_OK) or not.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.hire.PDesc;
import ie.galrirel.workshop.AssetRegister;
import ie.galrirel.workshop.JobTemplate;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class frmCopyJobTemplate extends javax.swing.JDialog 
{
    
    /**
     * Values returned by getReturnStatus; the field starts at 0, so a dialog closed any way other
     * than a committed Accept reports RET_CANCEL.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private int returnStatus;
    /**
     * Model behind the asset register combo; getSelectedShadow gives the register key string that
     * is passed to the lookup, the search dialog and the template load and copy calls.
     */
    private DCSComboBoxModel cbomodelAssetReg = null;
    /**
     * Second plant code chosen in this dialog; lookups reset it to "" whenever they reject a code,
     * and Accept acts only while it holds a code.
     */
    private String ms_PDesc = "";
    /**
     * Plant code supplied by the caller: it is the copy source when To is selected and the copy
     * target when From is selected.
     */
    private String ms_FirstPDesc = "";

    
    public frmCopyJobTemplate(java.awt.Frame parent, boolean modal, String FirstPDesc)
    {
        super(parent, modal);
        
        // Must run first, because it creates cboAssetReg and rdoTo, which the next lines
        // configure.
        initComponents();
        
        //fill asset reg combo
        cbomodelAssetReg = AssetRegister.getComboModel();
        cboAssetReg.setModel(cbomodelAssetReg);
        // To is the default direction, so unless the user switches, the caller's templates are
        // copied onto the chosen code.
        rdoTo.setSelected(true);
        ms_FirstPDesc = FirstPDesc;
    }

    public int getReturnStatus() 
    {
        return returnStatus;
    }

    /**
     * Stores the result before hiding and disposing, so a caller blocked on the modal dialog reads
     * the final status once it returns.
     */
    private void doClose(int retStatus) 
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
//========================================================================================
//                             Custom Code
//========================================================================================   
    
    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if(ms_PDesc != "")
        {
            // The same register key is used for loading the list and for every copy, so templates
            // never cross registers.
            String sAssReg = (String)cbomodelAssetReg.getSelectedShadow();
            int iJType;
            
            try
            {
                // Starting the transaction before any load lets every copy for every job type be
                // committed or rolled back as one unit.
                ConnectDB.startTransaction();                     
            }
            catch(DCException e)
            {
                JOptionPane.showMessageDialog(this, "Cannot Open Transaction.\n" + e.getDescription());
                return;
            }
            
            List vwJobTemplates = new Vector();

            
            // Direction check, for example with first code A, chosen code B and To selected: A's
            // templates are loaded and copyJobTemplate(A, B, reg, type) runs once per job type.
            // With From selected, B's templates are loaded and copied onto A.
            if (rdoTo.isSelected())
            {
                try
                {
                    vwJobTemplates = JobTemplate.LoadJobTemplate(ms_FirstPDesc, sAssReg);
                }
                catch(DCException e)
                {
                    JOptionPane.showMessageDialog(this, "Cannot load the template list.\n" + e.getMessage());
                    // A failed load rolls back the open transaction; whether or not the rollback
                    // succeeds, the method returns and the dialog stays open.
                    try
                    {
                        ConnectDB.rollback();                     
                    }
                    catch(DCException err)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot Rollback the Transaction.\n" + err.getDescription());
                        return;
                    }
                    return;
                }

                try
                {
                    // One copyJobTemplate call per template in the list, keyed by its job_type; an
                    // empty list makes no copies, yet the code still goes on to commit and report
                    // success.
                    for(int i=0 ; i < vwJobTemplates.size(); i++)
                    {
                        JobTemplate jType = new JobTemplate();
                        jType = (JobTemplate)vwJobTemplates.get(i);
                        iJType = jType.getInt("job_type");
                    
                        JobTemplate.copyJobTemplate(ms_FirstPDesc, ms_PDesc, sAssReg, iJType);
                    }
                } 
                catch(DCException e)
                {
                    JOptionPane.showMessageDialog(this, "Cannot Copy the Templates.\n" + e.getDescription());
                    try
                    {
                        ConnectDB.rollback();
                    }
                    catch(DCException e1)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot Rollback the Transaction.\n" + e1.getDescription());
                        return; 
                    }
                    return;
                }
            
            
            
            }
            else
            {
                try
                {
                    // From branch: the chosen code's templates are listed and each one is copied
                    // onto the caller's plant code.
                    vwJobTemplates = JobTemplate.LoadJobTemplate(ms_PDesc, sAssReg);
                }
                catch(DCException e)
                {
                    JOptionPane.showMessageDialog(this, "Cannot load the template list.\n" + e.getMessage());
                    try
                    {
                        ConnectDB.rollback();                     
                    }
                    catch(DCException err)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot Rollback the Transaction.\n" + err.getDescription());
                        return;
                    }
                    return;
                }

                try
                {
                    for(int i=0 ; i < vwJobTemplates.size(); i++)
                    {
                        JobTemplate jType = new JobTemplate();
                        jType = (JobTemplate)vwJobTemplates.get(i);
                        iJType = jType.getInt("job_type");
                    
                        // Argument order is reversed from the To branch: source ms_PDesc, target
                        // ms_FirstPDesc.
                        JobTemplate.copyJobTemplate(ms_PDesc, ms_FirstPDesc, sAssReg, iJType);
                    }
                } 
                catch(DCException e)
                {
                    JOptionPane.showMessageDialog(this, "Cannot Copy the Templates.\n" + e.getDescription());
                    try
                    {
                        ConnectDB.rollback();
                    }
                    catch(DCException e1)
                    {
                        JOptionPane.showMessageDialog(this, "Cannot Rollback the Transaction.\n" + e1.getDescription());
                        return; 
                    }
                    return;
                }

            }
            
            
            try
            {
                // The success message and the RET_OK close happen only after the commit returns;
                // if the commit throws, the dialog stays open with status unchanged.
                ConnectDB.commit();
                JOptionPane.showMessageDialog(this, "All the templates have been copied successfully.");
                doClose(RET_OK);
            }
            catch(DCException e)
            {
                JOptionPane.showMessageDialog(this, "Cannot Commit the Transaction.\n" + e.getDescription());
                return;
            }
            
            vwJobTemplates = null;
      
        }
    }
    

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancel closes without touching the database and reports RET_CANCEL to the caller.
        doClose(RET_CANCEL);
    } 
    
    private void cmdOpenSearchFormActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The search dialog receives the currently selected register, so only that register's
        // plant codes are offered.
        String sAssReg = (String)cbomodelAssetReg.getSelectedShadow();
        
        frmPlantCodeSearch searchForm = new frmPlantCodeSearch(new javax.swing.JFrame(), true, sAssReg);
        searchForm.setLocationRelativeTo(this);
        searchForm.setVisible(true);
        // Only an OK from the search dialog replaces the current code and descriptions; cancelling
        // there keeps the previous selection.
        if (searchForm.getReturnStatus() == frmPlantCodeSearch.RET_OK)
        {
            ms_PDesc = searchForm.getPDesc().trim();
            txtPlantCode.setText(ms_PDesc);
            txtPlantDesc1.setText(searchForm.getDescription1());
            txtPlantDesc2.setText(searchForm.getDescription2());
            txtPlantDesc3.setText(searchForm.getDescription3());
        }
        
    }   
    
    private void txtPlantCodeKeyPressed(KeyEvent evt)
    {
         // Enter in the code field runs the same lookup as the Load button.
         if(evt.getKeyCode()==KeyEvent.VK_ENTER)
             searchPDesc();
    }
    
    private void cmdLoadActionPerformed(java.awt.event.ActionEvent evt) {
        searchPDesc();
    }    

    /**
     * Window-close path: it hides and disposes without setting returnStatus, so the caller sees
     * the value it already had, RET_CANCEL unless set earlier.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }    
    
    /**
     * Standalone launch with an empty first plant code, mainly useful for viewing the layout.
     */
    public static void main(String args[]) 
    {
        frmCopyJobTemplate dialog = new frmCopyJobTemplate(new javax.swing.JFrame(), true,"");
        dialog.show();
    }

    private void searchPDesc()
    {
        // Trimmed field text; if it is empty the user is prompted and the method returns, leaving
        // ms_PDesc and the description fields as they were.
        StringBuffer colsNamesSb = new StringBuffer(txtPlantCode.getText().trim());
        PDesc pdCurr = null;
        
        if (colsNamesSb.length()==0)
        {
            JOptionPane.showMessageDialog(this,"Please Type the PDesc Code.");
            return;
        }
        // Lookup keys passed to the PDesc constructor: the typed code under "cod" and the selected
        // register under "asset_reg".
        HashMap hmSearchFields=new HashMap();
        hmSearchFields.put("cod", colsNamesSb.toString());
        // The lookup uses the asset register selected in the combo box.
        hmSearchFields.put("asset_reg", (String)cbomodelAssetReg.getSelectedShadow());
        try
        {   
            
              // Constructing PDesc performs the lookup and throws DCException when it fails, so
              // the code below runs only for a record that was found.
              pdCurr=new PDesc(hmSearchFields);
              // Codes of type "M" or "P" are rejected: ms_PDesc and the descriptions are cleared
              // and the text is selected so it can be retyped. Any other type is accepted.
              if (pdCurr.getString("typ").trim().equals("M"))
              {
                  JOptionPane.showMessageDialog(this,"Plant Code is multiple in the system");
                  ms_PDesc = "";
                  txtPlantCode.selectAll();  
                  txtPlantDesc1.setText("");
                  txtPlantDesc2.setText("");
                  txtPlantDesc3.setText("");
                  return;
              }
              else if (pdCurr.getString("typ").trim().equals("P"))
              {
                  JOptionPane.showMessageDialog(this,"Plant Code is a package in the system");
                  ms_PDesc = "";
                  txtPlantCode.selectAll();  
                  txtPlantDesc1.setText("");
                  txtPlantDesc2.setText("");
                  txtPlantDesc3.setText("");
                  return;
              }
              // The code field is rewritten from the record's trimmed "cod", and that same value
              // is what Accept will use.
              txtPlantCode.setText(pdCurr.getString("cod").trim());
              ms_PDesc = pdCurr.getString("cod").trim();
              txtPlantDesc1.setText(pdCurr.getString("desc1").trim());
              // desc2 and desc3 are written only when their columns are non-null; otherwise the
              // fields keep whatever text a previous lookup left.
              if(pdCurr.getColumn("desc2") !=null)
                txtPlantDesc2.setText(pdCurr.getString("desc2").trim());  
              if(pdCurr.getColumn("desc3") !=null)
                txtPlantDesc3.setText(pdCurr.getString("desc3").trim()); 
           
            
              pdCurr = null;
        }
        catch(DCException e)
        {
            
            // error 5: plant code not found
            if (e.getErrorNumber()==5 )
            {
                JOptionPane.showMessageDialog(this,"Plant Code not in the System.");
                txtPlantCode.selectAll();  
                txtPlantDesc1.setText("");
                txtPlantDesc2.setText("");
                txtPlantDesc3.setText("");
                ms_PDesc = "";
            }
            else
            {
                // Errors other than number 5 clear ms_PDesc, so Accept will not run, but they
                // leave the code and description fields showing their old text.
                ms_PDesc = "";
                JOptionPane.showMessageDialog(this, e.getDescription());
            }    
        }   
        pdCurr = null;
        
    }
    
    
    

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton rdoFrom;
    private javax.swing.JRadioButton rdoTo;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cmdAccept;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdLoad;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField txtPlantCode;
    private javax.swing.JTextField txtPlantDesc1;
    private javax.swing.JTextField txtPlantDesc2;
    private javax.swing.JTextField txtPlantDesc3;
    private javax.swing.JButton cmdOpenSearchForm;
    private javax.swing.JLabel lblAssetReg;
    private javax.swing.JComboBox cboAssetReg;
    // End of variables declaration


    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Builds the whole dialog with absolute pixel positions. Event handlers are attached here,
        // so no button or key action reaches the custom code before this finishes.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        rdoFrom = new javax.swing.JRadioButton();
        rdoTo = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtPlantCode = new javax.swing.JTextField();
        cmdLoad = new javax.swing.JButton();
        cmdOpenSearchForm = new javax.swing.JButton();
        txtPlantDesc1 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtPlantDesc2 = new javax.swing.JTextField();
        txtPlantDesc3 = new javax.swing.JTextField();
        lblAssetReg = new javax.swing.JLabel();
        cboAssetReg = new javax.swing.JComboBox();
        jPanel2 = new javax.swing.JPanel();
        cmdCancel = new javax.swing.JButton();
        cmdAccept = new javax.swing.JButton();
        
        // NetBeans AbsoluteLayout places each component at the x, y, width, height given in its
        // AbsoluteConstraints; -1 means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        // The dispose-on-close setting and the closing listener both lead to disposal; closeDialog
        // adds an explicit hide and dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Copy Job Template");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel1.setBorder(new javax.swing.border.TitledBorder("Select Option"));
        
        
        rdoFrom.setFont(new java.awt.Font("Dialog", 0, 12));
        rdoFrom.setText("From");
        // Both radio buttons share one ButtonGroup, so selecting one clears the other and exactly
        // one copy direction is in force after the constructor selects To.
        buttonGroup1.add(rdoFrom);
        jPanel1.add(rdoFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, -1, -1));
        
        rdoTo.setFont(new java.awt.Font("Dialog", 0, 12));
        rdoTo.setText("To");
        buttonGroup1.add(rdoTo);
        jPanel1.add(rdoTo, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 20, -1, -1));
        
        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, 160, 60));
        
        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel3.setBorder(new javax.swing.border.TitledBorder(""));
        
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel1.setText("Plant Code : ");
        jPanel3.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 50, -1, -1));
        
        // The key listener forwards every key press, and txtPlantCodeKeyPressed acts only on
        // Enter.
        txtPlantCode.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                txtPlantCodeKeyPressed(evt);
            }
        
        });
        jPanel3.add(txtPlantCode, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 60, -1));
        
        cmdLoad.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdLoad.setText("Load");
        cmdLoad.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdLoadActionPerformed(evt);
            }
        
        });
        jPanel3.add(cmdLoad, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 50, 70, 20));
        
        cmdOpenSearchForm.setFont(new java.awt.Font("Dialog", 0, 12));
        // The find icon is loaded as a classpath resource from the toolbarButtonGraphics path.
        cmdOpenSearchForm.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        cmdOpenSearchForm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOpenSearchFormActionPerformed(evt);
            }
        });
        
        jPanel3.add(cmdOpenSearchForm, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 50, 30, 20));
        
        // Read-only, pale-yellow description fields; only lookups and the search dialog write to
        // them.
        txtPlantDesc1.setBackground(new java.awt.Color(255, 255, 204));
        txtPlantDesc1.setEditable(false);
        jPanel3.add(txtPlantDesc1, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, 260, -1));
        
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Description :");
        jPanel3.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 90, -1, -1));
        
        txtPlantDesc2.setBackground(new java.awt.Color(255, 255, 204));
        txtPlantDesc2.setEditable(false);
        jPanel3.add(txtPlantDesc2, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 110, 260, -1));
        
        txtPlantDesc3.setBackground(new java.awt.Color(255, 255, 204));
        txtPlantDesc3.setEditable(false);
        jPanel3.add(txtPlantDesc3, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 130, 260, -1));
        
        lblAssetReg.setFont(new java.awt.Font("Dialog", 0, 12));
        lblAssetReg.setText("Asset Register :");
        jPanel3.add(lblAssetReg, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));
        
        // Fixed minimum and preferred size keep the combo width steady whatever register names the
        // model holds.
        cboAssetReg.setMinimumSize(new java.awt.Dimension(160, 20));
        cboAssetReg.setPreferredSize(new java.awt.Dimension(160, 20));
        jPanel3.add(cboAssetReg, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, 170, -1));
        
        getContentPane().add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 390, 170));
        
        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel2.setBorder(new javax.swing.border.TitledBorder(""));
        
        cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.setMaximumSize(new java.awt.Dimension(80, 20));
        cmdCancel.setMinimumSize(new java.awt.Dimension(80, 20));
        cmdCancel.setPreferredSize(new java.awt.Dimension(80, 20));
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        
        jPanel2.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, -1, -1));
        
        cmdAccept.setFont(new java.awt.Font("Dialog", 0, 12));
        cmdAccept.setText("Accept");
        cmdAccept.setMaximumSize(new java.awt.Dimension(80, 20));
        cmdAccept.setMinimumSize(new java.awt.Dimension(80, 20));
        cmdAccept.setPreferredSize(new java.awt.Dimension(80, 20));
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });
        
        jPanel2.add(cmdAccept, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 10, -1, -1));
        
        // Bottom strip holding Accept and Cancel, placed below the plant code panel, which ends at
        // y 250.
        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, 390, 40));
        
        // pack sizes the dialog to fit the absolutely placed panels.
        pack();
    }//GEN-END:initComponents
    
    
}
