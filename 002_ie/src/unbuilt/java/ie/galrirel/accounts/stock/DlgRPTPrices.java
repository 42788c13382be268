/*
 * Dialog that lets the user pick a department and, optionally, one of its department groups, then
 * builds a product type prices report for that choice and previews it as a PDF. The constructor
 * lays out the widgets first. init then loads the department list and selects its first entry,
 * which fires the department listener and fills the group list. Generate reads the selected
 * objects from both combo models, stores a new report in myReport and enables the report icon
 * panel, which fetches that report through the inner Reportable. No report exists until Generate
 * is first pressed.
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
import javax.swing.WindowConstants;

public class DlgRPTPrices extends DCSDialog
{

	/**
	 * Holds the most recent report built by Generate; it is null before the first press and is
	 * read each time the icon panel asks MyReportable for a report.
	 */
	private rptPTPrices myReport = null;

	/**
	 * Department list model, set once in init; Generate reads its selected object and casts it to
	 * Department.
	 */
	DCSComboBoxModel thisDepartmentCBM = null; 
	/**
	 * Replaced whenever the department selection changes, so Generate always reads the group model
	 * that matches the department currently shown.
	 */
	DCSComboBoxModel thisDeptGroupCBM = null; 

	/**
	 * Adapter handed to the icon panel in init, so the panel can reach whatever myReport holds at
	 * the moment it is used.
	 */
	private Reportable reportable = new MyReportable();

public DlgRPTPrices()
{
	super();
	initComponents();
	setPreferredSize(320, 220);
	// init runs after initComponents because it sets models on the combo boxes built there.
	init();
	super.makeCancellable(btnClose);
	// Pressing Enter in the dialog triggers Generate.
	getRootPane().setDefaultButton(btnGenerate);
}

private void init()
{
	panelReportIcons.setReportSource(reportable);

	thisDepartmentCBM = Department.getComboModelObject(); 
	cboDept.setModel( thisDepartmentCBM );
	// Selecting index 0 fires the cboDept action listener added in initComponents, which builds
	// the group model; without this step thisDeptGroupCBM stays null when Generate reads it. Index
	// 0 is only valid if the model holds at least one entry.
	cboDept.setSelectedIndex( 0 );

	// The icons stay disabled until Generate has built a report, since MyReportable returns null
	// before then.
	panelReportIcons.setEnabled(false);

}

private void doClose()
{
	// Hiding and then disposing releases the window's native resources instead of only hiding it.
	this.setVisible(false);
	this.dispose();
}

private void initComponents() {//GEN-BEGIN:initComponents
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

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Product Type Prices Report");
        setResizable(false);
        // No gridx or gridy is set, so the icon panel takes the first free cell, row 0, above the
        // filters in row 1 and the buttons in row 2.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panelReportIcons, gridBagConstraints1);

        pnlFilters.setLayout(new GridBagLayout());

        // Font style 0 is Font.PLAIN.
        lblDept.setFont(new Font("Dialog", 0, 11));
        lblDept.setText("Department");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 11;
        gridBagConstraints2.ipady = 4;
        gridBagConstraints2.insets = new Insets(4, 0, 0, 0);
        pnlFilters.add(lblDept, gridBagConstraints2);

        cboDept.setFont(new Font("Dialog", 0, 12));
        cboDept.setMinimumSize(new Dimension(240, 25));
        cboDept.setPreferredSize(new Dimension(240, 25));
        cboDept.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboDeptActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(0, 0, 6, 0);
        pnlFilters.add(cboDept, gridBagConstraints2);

        cboDeptGroup.setFont(new Font("Dialog", 0, 12));
        cboDeptGroup.setMinimumSize(new Dimension(240, 25));
        cboDeptGroup.setPreferredSize(new Dimension(240, 25));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // The group combo sits in row 3 and its label, added afterwards, in row 2; gridy sets the
        // position, not the order of the add calls.
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(0, 0, 6, 0);
        pnlFilters.add(cboDeptGroup, gridBagConstraints2);

        lblDeptGroup.setFont(new Font("Dialog", 0, 11));
        lblDeptGroup.setText("Department Group");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.ipadx = 11;
        gridBagConstraints2.ipady = 4;
        gridBagConstraints2.insets = new Insets(4, 0, 0, 0);
        pnlFilters.add(lblDeptGroup, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 20, 0, 20);
        getContentPane().add(pnlFilters, gridBagConstraints1);

        pnlButtons.setLayout(new GridBagLayout());

        btnGenerate.setFont(new Font("Dialog", 0, 11));
        btnGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnGenerate.setText("Generate");
        btnGenerate.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnGenerate.setMaximumSize(new Dimension(80, 24));
        btnGenerate.setMinimumSize(new Dimension(80, 24));
        btnGenerate.setPreferredSize(new Dimension(99, 24));
        btnGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGenerateActionPerformed(evt);
            }
        });

        // Both buttons share row 2 of pnlButtons: Generate in column 0 anchored east and Close in
        // column 1 anchored west, so they meet in the middle.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new java.awt.Insets(14, 4, 4, 4);
        pnlButtons.add(btnGenerate, gridBagConstraints2);

        btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        btnClose.setText("Close");
        btnClose.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnClose.setMaximumSize(new Dimension(80, 24));
        btnClose.setMinimumSize(new Dimension(80, 24));
        btnClose.setPreferredSize(new Dimension(80, 24));
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(14, 4, 4, 0);
        pnlButtons.add(btnClose, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        getContentPane().add(pnlButtons, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void cboDeptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboDeptActionPerformed
    
		// Returns the object behind the selected entry or null; a null department gets an empty
		// group model.
		Department aDept = (Department)thisDepartmentCBM.getSelectedShadow();

		if (aDept == null)
		{
			thisDeptGroupCBM = new DCSComboBoxModel();
		}
		else
		{
	    	thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects(); 
		}
    	// The placeholder is inserted with null beside its label at the top of either model, so
    	// the group list always has an index 0 to select.
    	thisDeptGroupCBM.insertElementAt("-- All Dept Groups",null, 0);
    	cboDeptGroup.setModel( thisDeptGroupCBM );
    	// Resets the group choice to the placeholder on every department change, so a group chosen
    	// under the previous department is never kept.
    	cboDeptGroup.setSelectedIndex( 0 );
    
    }//GEN-LAST:event_cboDeptActionPerformed

    private void btnGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGenerateActionPerformed
    	
    	Department myDept = (Department)thisDepartmentCBM.getSelectedShadow();
    	// The group may be null when the placeholder is selected; both values go to the report
    	// unchanged.
    	DepartmentGroup myDeptGrp = (DepartmentGroup)thisDeptGroupCBM.getSelectedShadow();

    	myReport = new rptPTPrices(myDept, myDeptGrp);

		// Enabled before the preview, so the icons act on this new report.
		panelReportIcons.setEnabled(true);
		myReport.previewPDF();

    }//GEN-LAST:event_btnGenerateActionPerformed

    private void btnCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCloseActionPerformed
    	doClose();
    }//GEN-LAST:event_btnCloseActionPerformed

	public static void main(String[] args) 
	{
		Configuration.create("config.ini");
		// Configuration comes first, then the named connection; both are ready before the
		// constructor's init fills the department list.
		DBConnection.newConnection("swan");
		
		new DlgRPTPrices().show();
	}



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnClose;
    private JButton btnGenerate;
    private JComboBox cboDept;
    private JComboBox cboDeptGroup;
    private JLabel lblDept;
    private JLabel lblDeptGroup;
    private PanelReportIcons panelReportIcons;
    private JPanel pnlButtons;
    private JPanel pnlFilters;
    // End of variables declaration//GEN-END:variables

	
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// Returns the field as it is at call time, so each request sees the latest report, or
			// null before Generate.
			return myReport;
		}
	}
}
