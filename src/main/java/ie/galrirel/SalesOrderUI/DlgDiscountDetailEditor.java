/*
 * Edits one discount detail in place: a percentage discount tied to a required department and an
 * optional department group. The constructor builds the form, wires Save and Cancel, and sets up a
 * department combo with a leading None row, then shows the detail's current values. Picking a
 * department rebuilds the group combo from that department's groups. Save validates the form,
 * writes the department, the group, their descriptions and the discount back into the same object,
 * and closes with RET_OK. Cancel and the close button leave the object unchanged and the status at
 * RET_CANCEL.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;

public class DlgDiscountDetailEditor extends DCSDialog {
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private int returnStatus = RET_CANCEL;
    private DiscountDetail thisDiscountDetail;
    private DCSComboBoxModel thisDeptCBM;
    private DCSComboBoxModel thisDeptGroupCBM;
    private javax.swing.ComboBoxModel emptyDeptGrpModel;
    /**
     * True only while cboDepartmentActionPerformed resets the group selection. While it is set,
     * department combo events are ignored.
     */
    private boolean mbLoadingProduct = false;
    
    /** Creates the editor and populates it from the given discount detail */
    public DlgDiscountDetailEditor(DiscountDetail discountDetail) {
    	// Not null-checked here, but displayDiscountDetail reads it straight away.
    	thisDiscountDetail = discountDetail;	
    	initComponents();
        init();
        displayDiscountDetail();
    }
    
    
    private void init(){
        super.setActions(new Action[]{
        	SAVE_ACTION,
        	CANCEL_ACTION
        });
        
        super.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Buttons are told apart by comparing the event's command with each action's name,
                // ignoring case. Save closes the dialog only from inside updateDiscountDetail, on
                // success.
                if (e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue(Action.NAME)))
                    updateDiscountDetail();
                else if (e.getActionCommand().equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)))
                    doClose(RET_CANCEL);
            }
        });
                
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }
        });
        
        
        thisDeptCBM = Department.getComboModel(); 
        // Index 0 is a None row whose shadow is null. Validation treats index 0 as no department,
        // and the group logic treats a null shadow as no group.
        thisDeptCBM.insertElementAt("-- None Selected", null, 0);
        cboDepartment.setModel(thisDeptCBM); 
        // Placeholder list shown whenever no department is chosen. It carries no shadow values.
        emptyDeptGrpModel = new DefaultComboBoxModel(new String[] {"-- None Selected"});
        cboDeptGroup.setModel(emptyDeptGrpModel);
        // Selecting the None row starts the form blank before displayDiscountDetail fills in any
        // saved values.
        cboDepartment.setSelectedIndex(0); 

        
         
        
        pack();
        setMinimumSize(getSize());
        setResizable(false);

    }
    
    
    
    private void displayDiscountDetail() {
    	setTitle("Discount Detail Editor");

        // A null discount leaves the field empty, and validation then reports it.
        if (thisDiscountDetail.getDiscount() != null) {
        	ftxtDiscount.setValue(thisDiscountDetail.getDiscount());  
        }      

        
        // When a department is stored, the group model is rebuilt for that department so the saved
        // group can be found by its shadow id. With no stored group, the None row at index 0 is
        // selected.
        if (!thisDiscountDetail.isnullDepartment()){
        	thisDeptCBM.setSelectedViaShadow(new Integer(thisDiscountDetail.getDepartment()));
        	cboDepartment.setEnabled(true);
        	
        	thisDeptGroupCBM = Department.getDeptGroupComboModel(thisDiscountDetail.getDepartment());
        	thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
        	cboDeptGroup.setModel(thisDeptGroupCBM);
        	if (!thisDiscountDetail.isnullDeptGroup()){
        		thisDeptGroupCBM.setSelectedViaShadow(new Integer(thisDiscountDetail.getDeptGroup()));
        		cboDeptGroup.setEnabled(true);
        	} else {
        		cboDeptGroup.setSelectedIndex(0);
        	}
        }
	} 
    
    private String errorMessages(){
    	StringBuffer result = new StringBuffer("");
    	
    	/*
    	 * Must have a discount entered
    	 */
        if (ftxtDiscount.getValue() == null) {
            // Each message starts with a newline so the messages stack under the heading line in
            // the error box. An empty result means the form is valid.
            result.append("\nDiscount not entered");
        }
        
        /*
    	 * Discount must be less than 100 percent
    	 */
        else if (((BigDecimal) ftxtDiscount.getValue()).compareTo(new BigDecimal("100")) != -1) {
            result.append("\nDiscount cannot be over 100 percent");
        }
        
        
    	/*
    	 * Department must be selected
    	 */
        if (cboDepartment.getSelectedIndex() < 1) {
            result.append("\nDepartment not selected");
        }
        
    	return result.toString();
    }
    
    
    private void updateDiscountDetail(){
    	String errorMessages = errorMessages();
        if (errorMessages.length() > 0) {
        	Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
        } else {
            
            // Validation has passed, so a real department is selected and its shadow is a
            // department id. findbyPK uses that id to fetch the description stored alongside it.
            thisDiscountDetail.setDepartment((Integer) thisDeptCBM.getSelectedShadow() );
            Department dept = Department.findbyPK ((Integer) thisDeptCBM.getSelectedShadow());
            thisDiscountDetail.setDeptDesc(dept.getDescr());

            
            // The None row in the group model has a null shadow, which clears both group fields on
            // the detail.
            if (thisDeptGroupCBM.getSelectedShadow() != null ){
            	Integer deptGroupNsuk = (Integer) thisDeptGroupCBM.getSelectedShadow();
            	thisDiscountDetail.setDeptGroup(deptGroupNsuk );
            	DepartmentGroup deptGroup = DepartmentGroup.findbyPK(deptGroupNsuk);
            	thisDiscountDetail.setDeptGroupDesc(deptGroup.getDescr());
            } else {
            	thisDiscountDetail.setDeptGroup(null );
            	thisDiscountDetail.setDeptGroupDesc(null);     
            }
            
	        // The discount is written last, after the lookups, and this successful path is the
	        // only one that closes with RET_OK.
	        thisDiscountDetail.setDiscount(  (BigDecimal) ftxtDiscount.getValue() ) ;  
            doClose(RET_OK);
        }
        
    }
    
    
    
     /**
     * @param retStatus
     *          return status of this dialog - one of RET_OK or RET_CANCEL
     */
    private void doClose(int retStatus) {
        // Recorded before disposing so callers can still read the outcome once the window is
        // closed.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    
    /**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 *
	 */
	public int getReturnStatus() {
		return returnStatus;
	}
     
         
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        grpType = new javax.swing.ButtonGroup();
        lblHireDept = new javax.swing.JLabel();
        lblHireDeptGroup = new javax.swing.JLabel();
        lblDiscount = new javax.swing.JLabel();
        // The field is built with the shared discount format, and that format decides what type
        // getValue returns.
        ftxtDiscount = new ie.galrirel.JData.FocusFormattedTextField(Helper.getFormatDiscount());
        cboDepartment = new javax.swing.JComboBox();
        cboDeptGroup = new javax.swing.JComboBox();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        lblHireDept.setText("Dept");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblHireDept, gridBagConstraints);

        lblHireDeptGroup.setText("Group");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblHireDeptGroup, gridBagConstraints);

        lblDiscount.setText("Discount");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        getContentPane().add(lblDiscount, gridBagConstraints);

        ftxtDiscount.setColumns(6);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        // The discount field spans the remaining columns and takes all the extra horizontal width.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(ftxtDiscount, gridBagConstraints);

        cboDepartment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboDepartmentActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(cboDepartment, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(cboDeptGroup, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void cboDepartmentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboDepartmentActionPerformed
        // A null shadow here means the None row is selected.
        Integer i = (Integer) thisDeptCBM.getSelectedShadow();
        
        if (!mbLoadingProduct)
            if (i == null) {
                // With no department, the group combo falls back to the placeholder list.
                cboDeptGroup.setModel(emptyDeptGrpModel);
            } else {
                // A real department gets a fresh group model with its own None row at index 0.
                // That row is selected by default, so no group is implied until the user picks
                // one.
                thisDeptGroupCBM = Department.getDeptGroupComboModel(i.intValue() );
                thisDeptGroupCBM.insertElementAt("-- None Selected", null, 0);
                cboDeptGroup.setModel(thisDeptGroupCBM); 
                mbLoadingProduct = true;
                cboDeptGroup.setSelectedIndex(0);
                mbLoadingProduct = false;
            }        
    }//GEN-LAST:event_cboDepartmentActionPerformed
        
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cboDepartment;
    private javax.swing.JComboBox cboDeptGroup;
    private ie.galrirel.JData.FocusFormattedTextField ftxtDiscount;
    private javax.swing.ButtonGroup grpType;
    private javax.swing.JLabel lblDiscount;
    private javax.swing.JLabel lblHireDept;
    private javax.swing.JLabel lblHireDeptGroup;
    // End of variables declaration//GEN-END:variables
    
}
