/*
 * Dialog that collects a department, an optional department group and a from/to date range, then
 * builds a non-moving stock report for them and previews it as a PDF. init puts an all-departments
 * placeholder at the top of the department list and starts the group list with only its own
 * placeholder. Picking a department that has an object behind it replaces the group list with that
 * department's groups. Generate checks both dates, reads the selected objects from the two combo
 * models, stores a new report in myReport and enables the icon panel, which reaches the report
 * through the inner Reportable. Nothing is built until Generate passes its date check.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.beans.beanDatePicker;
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
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DlgRPTNonMovingStock extends DCSDialog
{

	/**
	 * Both dates are read from the pickers on each Generate; they are held in fields but used only
	 * within that call.
	 */
	private Date myFromDate = null;
	private Date myToDate = null;
	/**
	 * Latest report from Generate, or null before the first press that passes the date check; read
	 * through MyReportable.
	 */
	private rptNonMovingStock myReport = null;

	DCSComboBoxModel thisDepartmentCBM = null; 
	/**
	 * Starts as a placeholder-only model in init and is replaced when a department with an object
	 * behind it is chosen.
	 */
	DCSComboBoxModel thisDeptGroupCBM = null; 

	/**
	 * Adapter given to the icon panel in init so the panel always asks for the current myReport.
	 */
	private Reportable reportable = new MyReportable();

public DlgRPTNonMovingStock()
{
	super();
	initComponents();
	setPreferredSize(320, 270);
	// init needs the combo boxes and icon panel that initComponents has just created.
	init();
	super.makeCancellable(btnClose);
	// Pressing Enter in the dialog triggers Generate.
	getRootPane().setDefaultButton(btnGenerate);
}

private void init()
{
	panelReportIcons.setReportSource(reportable);

	thisDepartmentCBM = Department.getComboModelObject(); 
	// The placeholder goes in at index 0 with null beside its label, so the first entry stands for
	// no particular department.
	thisDepartmentCBM.insertElementAt("-- All Depts",null, 0);
	cboDept.setModel( thisDepartmentCBM );
	// This fires cboDeptActionPerformed, which acts only when the selection has an object behind
	// it; the group model is set just below either way.
	cboDept.setSelectedIndex( 0 );


	// A fresh, otherwise empty model, so until a department is picked the only group choice is the
	// placeholder.
	thisDeptGroupCBM = new DCSComboBoxModel(); 
	thisDeptGroupCBM.insertElementAt("-- All Dept Groups",null, 0);
	cboDeptGroup.setModel( thisDeptGroupCBM );
	cboDeptGroup.setSelectedIndex( 0 );

	// The icons stay disabled until a report exists, since MyReportable returns null before
	// Generate succeeds.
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
        lblToDate = new JLabel();
        lblFromDate = new JLabel();
        beanFromDate = new beanDatePicker();
        beanToDate = new beanDatePicker();
        cboDeptGroup = new JComboBox<>();
        lblDeptGroup = new JLabel();
        pnlButtons = new JPanel();
        btnGenerate = new JButton();
        btnClose = new JButton();
        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Non Moving Stock Report");
        setResizable(false);
        // No gridx or gridy is set, so the icon panel takes row 0, above the filters in row 1 and
        // the buttons in row 2.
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

        lblToDate.setText("To Date");
        // To Date goes in row 5 and From Date in row 4; gridy, not add order, puts From above To,
        // with labels in column 0 and pickers in column 1.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        pnlFilters.add(lblToDate, gridBagConstraints2);

        lblFromDate.setText("From Date");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        pnlFilters.add(lblFromDate, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        // weightx 0.1 gives the picker column a share of spare width, while anchor EAST keeps each
        // picker against the right edge.
        gridBagConstraints2.weightx = 0.1;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 0);
        pnlFilters.add(beanFromDate, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.weightx = 0.1;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 0);
        pnlFilters.add(beanToDate, gridBagConstraints2);

        cboDeptGroup.setFont(new Font("Dialog", 0, 12));
        cboDeptGroup.setMinimumSize(new Dimension(240, 25));
        cboDeptGroup.setPreferredSize(new Dimension(240, 25));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // The group combo sits in row 3, below its label in row 2, even though it is added first.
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
    
    	// Only a selection with an object behind it rebuilds the group list; choosing an entry
    	// with none leaves the current group model and its selection as they were.
    	if (thisDepartmentCBM.getSelectedShadow() != null )
    	{
    		Department aDept = (Department)thisDepartmentCBM.getSelectedShadow();

    		thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects(); 
    		// The department's own group model gets the placeholder at its top, so the group list
    		// always offers the all-groups choice first.
    		thisDeptGroupCBM.insertElementAt("-- All Dept Groups",null, 0);
    		cboDeptGroup.setModel( thisDeptGroupCBM );
    		// Resets the group choice to the placeholder, so a group picked under the previous
    		// department is not kept.
    		cboDeptGroup.setSelectedIndex( 0 );


    	}
    
    }//GEN-LAST:event_cboDeptActionPerformed

    private void btnGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGenerateActionPerformed
    	
    	this.myFromDate = beanFromDate.getDate();
    	this.myToDate   = beanToDate.getDate();
    	
    	// If either date is missing, a message is shown and the method returns before a report is
    	// built, so myReport and the icon panel keep their previous state.
    	if (this.myFromDate == null || this.myToDate == null)
		{
			Helper.msgBoxI(null,"Sorry Dates must be entered", "missing info");
			return;
		}
    	
    	Department myDept = (Department)thisDepartmentCBM.getSelectedShadow();
    	// Either value may be null when a placeholder is selected; both are passed to the report
    	// unchanged along with the two dates.
    	DepartmentGroup myDeptGrp = (DepartmentGroup)thisDeptGroupCBM.getSelectedShadow();

    	myReport = new rptNonMovingStock(myFromDate,myToDate, myDept, myDeptGrp);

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
		
		new DlgRPTNonMovingStock().show();
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDatePicker beanFromDate;
    private beanDatePicker beanToDate;
    private JButton btnClose;
    private JButton btnGenerate;
    private JComboBox cboDept;
    private JComboBox cboDeptGroup;
    private JButton cmdGenerate;
    private JButton cmdGenerate1;
    private JLabel lblDept;
    private JLabel lblDeptGroup;
    private JLabel lblFromDate;
    private JLabel lblToDate;
    private PanelReportIcons panelReportIcons;
    private JPanel pnlButtons;
    private JPanel pnlFilters;
    // End of variables declaration//GEN-END:variables

	
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			// Returns the field as it is at call time, so the icon panel always gets the latest
			// report, or null before Generate has built one.
			return myReport;
		}
	}
}
