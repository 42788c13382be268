/*
 * Collects a department and a department group as filters and produces a stock report from them,
 * shown as a PDF preview. Each list starts with an 'all' entry that has a null object, and a null
 * choice is passed on to rptMinimumStock as it is. Choosing a department rebuilds the group list
 * from that department. The report is kept in a field that the report-icons panel reaches through
 * an inner Reportable, so the panel stays disabled until Generate has built a report. Close
 * disposes the dialog.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgRPTMinimumStock extends DCSDialog {
    
	/**
	 * Null until Generate runs; each Generate replaces it, so the icons panel always works on the
	 * latest report.
	 */
	private rptMinimumStock myReport = null;
	
	/**
	 * Department list whose first entry stands for all departments and carries null as its object.
	 */
	DCSComboBoxModel thisDepartmentCBM = null;
	/**
	 * Replaced, not edited, on every department change; the first one is built during init through
	 * the department combo's action event.
	 */
	DCSComboBoxModel thisDeptGroupCBM = null;
	
    public DlgRPTMinimumStock() {
        initComponents();
        setPreferredSize(320, 220);
        
        init();
        
        super.makeCancellable(btnClose);
        
		// Pressing Enter in the dialog runs Generate.
		getRootPane().setDefaultButton(btnGenerate);
    }

   	private void init(){
		// The panel asks reportable for its report each time, so it sees whatever myReport holds
		// at that moment.
		panelReportIcons.setReportSource(reportable);
		thisDepartmentCBM = Department.getComboModelObject();
		// The 'all' entry goes first with no department object, so cboDeptActionPerformed and
		// rptMinimumStock get null for it.
		thisDepartmentCBM.insertElementAt("-- All Departments", null, 0);
		cboDept.setModel(thisDepartmentCBM);
		// Selecting an index fires the combo's action listener, which builds thisDeptGroupCBM.
		// Without this the group list stays unset and btnGenerateActionPerformed would read a null
		// model.
		cboDept.setSelectedIndex(0);
		
		// Disabled because myReport is still null; btnGenerateActionPerformed enables it.
		panelReportIcons.setEnabled(false);
   	}
   	
	private void doClose(){
		setVisible(false);
		dispose();
	}    	
   	
   	

    /**
     * The content pane stacks three rows: the report icons spanning two columns at the top, then
     * the filter panel with its department label and combo on rows 0–1 and group on rows 2–3, then
     * Generate and Close side by side.
     */
    private void initComponents() {
        panelReportIcons = new PanelReportIcons();
        pnlFilters = new JPanel();
        lblDept = new JLabel();
        cboDept = new JComboBox<>();
        cboDeptGroup = new JComboBox<>();
        lblDeptGroup = new JLabel();
        pnlButtons = new JPanel();
        btnGenerate = new JButton();
        btnClose = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Non Moving Stock Report");
        setResizable(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelReportIcons, gridBagConstraints);

        pnlFilters.setLayout(new GridBagLayout());

        lblDept.setFont(new Font("Dialog", 0, 11));
        lblDept.setText("Department");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        pnlFilters.add(lblDept, gridBagConstraints);

        cboDept.setFont(new Font("Dialog", 0, 12));
        cboDept.setMinimumSize(new Dimension(240, 25));
        cboDept.setPreferredSize(new Dimension(240, 25));
        cboDept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboDeptActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 6, 0);
        pnlFilters.add(cboDept, gridBagConstraints);

        cboDeptGroup.setFont(new Font("Dialog", 0, 12));
        cboDeptGroup.setMinimumSize(new Dimension(240, 25));
        cboDeptGroup.setPreferredSize(new Dimension(240, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 6, 0);
        pnlFilters.add(cboDeptGroup, gridBagConstraints);

        lblDeptGroup.setFont(new Font("Dialog", 0, 11));
        lblDeptGroup.setText("Department Group");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.insets = new Insets(4, 0, 0, 0);
        pnlFilters.add(lblDeptGroup, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        getContentPane().add(pnlFilters, gridBagConstraints);

        pnlButtons.setLayout(new GridBagLayout());

        btnGenerate.setFont(new Font("Dialog", 0, 11));
        btnGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnGenerate.setText("Generate");
        btnGenerate.setMargin(new Insets(2, 2, 2, 2));
        btnGenerate.setMaximumSize(new Dimension(80, 24));
        btnGenerate.setMinimumSize(new Dimension(80, 24));
        btnGenerate.setPreferredSize(new Dimension(99, 24));
        btnGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGenerateActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(14, 4, 4, 4);
        pnlButtons.add(btnGenerate, gridBagConstraints);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.setMargin(new Insets(2, 2, 2, 2));
        btnClose.setMaximumSize(new Dimension(80, 24));
        btnClose.setMinimumSize(new Dimension(80, 24));
        btnClose.setPreferredSize(new Dimension(80, 24));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(14, 4, 4, 0);
        pnlButtons.add(btnClose, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        getContentPane().add(pnlButtons, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	private void cboDeptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboDeptActionPerformed
		// Gives the Department behind the chosen entry, or null when the 'all departments' entry
		// is chosen.
		Department aDept = (Department)thisDepartmentCBM.getSelectedShadow();
		if (aDept == null){
			// With no department there are no groups to list, so an empty model is used and only
			// the 'all' entry added below appears.
			thisDeptGroupCBM = new DCSComboBoxModel();
		}else{
			thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
		}
		// Every rebuilt group list gets the 'all' entry at index 0, and selecting it resets the
		// group filter to 'all' whenever the department changes.
		thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);
		cboDeptGroup.setModel(thisDeptGroupCBM);
		cboDeptGroup.setSelectedIndex(0);
	}//GEN-LAST:event_cboDeptActionPerformed

	private void btnGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGenerateActionPerformed
		Department myDept = (Department)thisDepartmentCBM.getSelectedShadow();
		// Either value may be null, meaning that level is not filtered. For example, choosing a
		// department and leaving the group on its first entry passes that department and a null
		// group.
		DepartmentGroup myDeptGrp = (DepartmentGroup)thisDeptGroupCBM.getSelectedShadow();
		myReport = new rptMinimumStock(myDept, myDeptGrp);
		// Enabled only now that myReport refers to a built report.
		panelReportIcons.setEnabled(true);
        myReport.previewPDF();		
	}//GEN-LAST:event_btnGenerateActionPerformed

	private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
		doClose();
	}//GEN-LAST:event_btnCloseActionPerformed

	
	/**
	 * Field initializers run before the constructor body, so this object already exists when init
	 * hands it to the icons panel.
	 */
	private Reportable reportable = new MyReportable();
	private class MyReportable extends AbstractReportable{
		/**
		 * Returns the live field rather than a snapshot, so a later Generate changes which report
		 * the panel uses.
		 */
		public DCSReportJfree8 getReport(){
			return myReport;
		}
	}

	
	// Variables declaration - do not modify
	private JButton btnClose;
	private JButton btnGenerate;
	private JComboBox cboDept;
	private JComboBox cboDeptGroup;
	private JLabel lblDept;
	private JLabel lblDeptGroup;
	private PanelReportIcons panelReportIcons;
	private JPanel pnlButtons;
	private JPanel pnlFilters;
	// End of variables declaration

    
    
    public static void main(String args[]){
        
		// Standalone start: configuration is created first, then the named database connection is
		// opened, and only then is a dialog constructed.
		Configuration.create("config.ini");
        DBConnection.newConnection("swan");
        DlgRPTNonMovingStock dlg = new DlgRPTNonMovingStock();
        dlg.show();
        
    }
    
}
