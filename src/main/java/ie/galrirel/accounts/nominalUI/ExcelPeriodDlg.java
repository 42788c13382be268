/*
 * Lets the user pick a single Excel period and saves it. init loads the first stored ExcelPeriod,
 * or, when none exists, keeps a new one set to the current nominal period, then fills the combo
 * with periods around the current one and selects the stored value. Each combo selection writes
 * the chosen period's date straight into that ExcelPeriod in memory; Update saves it and disposes
 * the dialog, while closing any other way discards the change.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.ExcelPeriod;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class ExcelPeriodDlg extends DCSDialog
{ 
	private DefaultComboBoxModel thisExcelPeriodCBM = new DefaultComboBoxModel();
	/**
	 * Remains a fresh, unsaved instance only when init finds no stored rows; otherwise init
	 * replaces it with the first stored one.
	 */
	private ExcelPeriod excelPeriod = new ExcelPeriod();
	
    public ExcelPeriodDlg() 
    {
    	setPreferredSize(202,118);
        initComponents();
        init();
    }
	
    public void init()
    {
    	// Set the Excel Period
		List excelPeriodList = ExcelPeriod.getET().listAll();
		// With several stored rows, only the first one returned by listAll is edited.
		if( excelPeriodList.isEmpty()  )
		{
			this.excelPeriod.setPeriod(Nparams.getMyCurrentPeriod().getDate());
		}
		else
		{
			this.excelPeriod = (ExcelPeriod) excelPeriodList.get(0);
		}
    	
		// Set the model for the period combo
		Period currentPeriod = Nparams.getMyCurrentPeriod();
		// The range runs from 24 months before to 12 months after the current period;
		// currentPeriod is reused as the end bound, so after the next line it no longer holds the
		// current period.
		Period beginPeriod = currentPeriod.subtractMonths(24);
		currentPeriod = currentPeriod.addMonths(12);
		thisExcelPeriodCBM = (DefaultComboBoxModel)Period.modelGetReverseCBM(beginPeriod, currentPeriod);
		// Replaces the placeholder items set in initComponents, which is why init must run after
		// it.
		cboExcelPeriod.setModel(thisExcelPeriodCBM);
		
		Period initPeriod = new Period(excelPeriod.getPeriod());
		// If the stored period is not among the listed ones, DefaultComboBoxModel still takes it
		// as the selected item, but the combo's selected index is then -1.
		thisExcelPeriodCBM.setSelectedItem(initPeriod);

    }

    private void initComponents() {//GEN-BEGIN:initComponents
        btnUpdate = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        lblperiod = new javax.swing.JLabel();
        cboExcelPeriod = new javax.swing.JComboBox();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Excel Period");
        setMinimumSize(new java.awt.Dimension(202, 98));
        setResizable(false);
        btnUpdate.setText("Update");
        btnUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateActionPerformed(evt);
            }
        });

        getContentPane().add(btnUpdate, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 60, -1, -1));

        lblperiod.setText("Excel Period");
        lblperiod.setMaximumSize(new java.awt.Dimension(70, 15));
        lblperiod.setMinimumSize(new java.awt.Dimension(70, 15));
        lblperiod.setPreferredSize(new java.awt.Dimension(70, 15));
        jPanel1.add(lblperiod);

        cboExcelPeriod.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboExcelPeriod.setMinimumSize(new java.awt.Dimension(80, 19));
        cboExcelPeriod.setPreferredSize(new java.awt.Dimension(80, 19));
        cboExcelPeriod.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboExcelPeriodActionPerformed(evt);
            }
        });
        cboExcelPeriod.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                cboExcelPeriodPropertyChange(evt);
            }
        });

        jPanel1.add(cboExcelPeriod);

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, 180, 30));

        pack();
    }//GEN-END:initComponents

    private void cboExcelPeriodActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboExcelPeriodActionPerformed
    {//GEN-HEADEREND:event_cboExcelPeriodActionPerformed
    	// DefaultComboBoxModel.getElementAt returns null for an out-of-range index such as -1, so
    	// the guard leaves the stored period unchanged when nothing in the list is selected.
    	Period newPeriodDate = (Period)thisExcelPeriodCBM.getElementAt(cboExcelPeriod.getSelectedIndex());
    	if(newPeriodDate != null)
    		this.excelPeriod.setPeriod(newPeriodDate.getDate());
    }//GEN-LAST:event_cboExcelPeriodActionPerformed

    private void btnUpdateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnUpdateActionPerformed
    {//GEN-HEADEREND:event_btnUpdateActionPerformed
        try
        {
        	// A save failure is rethrown unchecked, so the dialog is not disposed and the error
        	// propagates out of the event handler.
        	this.excelPeriod.save();
        }
        catch(JDataUserException jerr)
        {
            throw new JDataRuntimeException("Failed to update Excel Period Table", jerr);
        }
        
        this.dispose();
    }//GEN-LAST:event_btnUpdateActionPerformed

    private void cboExcelPeriodPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_cboExcelPeriodPropertyChange
    {//GEN-HEADEREND:event_cboExcelPeriodPropertyChange
    }//GEN-LAST:event_cboExcelPeriodPropertyChange
    
        
    private javax.swing.JButton btnUpdate;
    private javax.swing.JComboBox cboExcelPeriod;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblperiod;
       
}
