/*
 * Shows a fixed-size dialog where the user picks a department and a department group, then builds
 * a minimum-stock report from that choice and opens its PDF preview. The department combo's
 * listener rebuilds the group combo each time the department selection changes, so the group list
 * follows the chosen department. Generate reads the shadow object behind each selection, stores a
 * new rptMinimumStock in myReport and enables the report icons panel. That panel reaches the same
 * report through the inner MyReportable. Until Generate has run, myReport is null and the icons
 * panel stays disabled.
 */
package ie.galrirel.accounts.stock;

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

/**
 * Class DlgRPTMinimumStock.
 * 
 */
public class DlgRPTMinimumStock extends DCSDialog {

	/**
	 * myReport
	 */
	private rptMinimumStock myReport = null;

	/**
	 * thisDepartmentCBM
	 */
	DCSComboBoxModel thisDepartmentCBM = null;

	/**
	 * thisDeptGroupCBM
	 */
	DCSComboBoxModel thisDeptGroupCBM = null;

	/**
	 * reportable
	 */
	private Reportable reportable = new MyReportable();

	/**
	 * Creates new form DlgRPTMinimumStock
	 */
	public DlgRPTMinimumStock() {
		// initComponents must run first, because init and the two calls below use the combos,
		// panel and buttons it creates.
		initComponents();
		setPreferredSize(320, 220);
		init();
		super.makeCancellable(btnClose);
		// Makes Enter run Generate while focus is anywhere in the dialog.
		getRootPane().setDefaultButton(btnGenerate);
	}
	
	/**
	 * init
	 * 
	 */
	
	private void init(){
		// The panel is given the reportable wrapper rather than a report, so each click reads
		// whatever myReport holds at that moment instead of the null it holds now.
		this.panelReportIcons.setReportSource(reportable);
		this.thisDepartmentCBM = Department.getComboModelObject();
		// Index 0 gets a display label with a null shadow, so choosing it makes getSelectedShadow
		// return null; that null is what Generate passes as the department.
		this.thisDepartmentCBM.insertElementAt("-- All Departments", null, 0);
		this.cboDept.setModel(this.thisDepartmentCBM);
		// Selecting index 0 fires the ActionListener added in initComponents, so
		// cboDeptActionPerformed fills the group combo here. Without it, thisDeptGroupCBM would
		// stay null until the user changed department.
		this.cboDept.setSelectedIndex(0);
		// Kept disabled until the first Generate, since before then the panel's report source
		// would return null.
		this.panelReportIcons.setEnabled(false);
	}
	
	/**
	 * Hides the dialog first, then dispose releases its window resources; Close reaches this
	 * through btnCloseActionPerformed.
	 */
	private void doClose(){
		setVisible(false);
		dispose();
	}
	/**
	 * Builds a two-level GridBag layout. The content pane stacks the icons panel, pnlFilters in
	 * row 1 and pnlButtons in row 2, and pnlFilters holds the label and combo pairs in rows 0 to
	 * 3.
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
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Minimum Stock");
		setResizable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// With no gridx or gridy set, RELATIVE placement puts the icons panel first, above the
		// rows that follow.
		getContentPane().add(panelReportIcons, gridBagConstraints);

		pnlFilters.setLayout(new GridBagLayout());

		// Style 0 is Font.PLAIN.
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
		// The group combo is added before its label but sits in row 3, because GridBag places by
		// coordinates, not by the order of adding.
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
		btnGenerate.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/gears_run.png")));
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
		// Generate is anchored east in column 0 and Close west in column 1, so the two buttons
		// meet at the middle.
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(14, 4, 4, 4);
		pnlButtons.add(btnGenerate, gridBagConstraints);

		btnClose.setIcon(new ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/delete2.png")));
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
	}

	/**
	 * Replaces the group model on every department change. For example, choosing "-- All
	 * Departments" gives a null shadow, so the new model holds only "-- All Dept Groups"; choosing
	 * a real department lists that department's groups after the same first entry.
	 */
	private void cboDeptActionPerformed(ActionEvent evt) {
		Department aDept = (Department) this.thisDepartmentCBM
				.getSelectedShadow();
		if (aDept == null) {
			this.thisDeptGroupCBM = new DCSComboBoxModel();
		} else {
			this.thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
		}
		// The null-shadow entry at index 0 means the group passed to the report is null unless the
		// user picks a real group.
		this.thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);
		this.cboDeptGroup.setModel(thisDeptGroupCBM);
		this.cboDeptGroup.setSelectedIndex(0);
	}

	/**
	 * Each click builds a new report from the current pair of shadows, either of which may be
	 * null, and replaces the previous report. The icons panel is enabled before the preview so
	 * that its actions reach this newest report.
	 */
	private void btnGenerateActionPerformed(ActionEvent evt) {
		Department myDept = (Department) this.thisDepartmentCBM
				.getSelectedShadow();
		DepartmentGroup myDeptGrp = (DepartmentGroup) this.thisDeptGroupCBM
				.getSelectedShadow();
		this.myReport = new rptMinimumStock(myDept, myDeptGrp);
		this.panelReportIcons.setEnabled(true);
		this.myReport.previewPDF();
	}

	private void btnCloseActionPerformed(ActionEvent evt) {
		doClose();
	}

	private class MyReportable extends AbstractReportable {
		
		/**
		 * getReport
		 * 
		 * @return a DCSReportJfree8
		 */
		@Override
		public DCSReportJfree8 getReport() {
			// Evaluated on each call, so it returns null before the first Generate and otherwise
			// the latest report.
			return DlgRPTMinimumStock.this.myReport;
		}
	}

	/**
	 * Created and wired in initComponents; the constructor and init rely on them being non-null
	 * once it returns.
	 */
	private JButton btnClose;
	private JButton btnGenerate;
	private JComboBox cboDept;
	private JComboBox cboDeptGroup;
	private JLabel lblDept;
	private JLabel lblDeptGroup;
	private PanelReportIcons panelReportIcons;
	private JPanel pnlButtons;
	private JPanel pnlFilters;
}
