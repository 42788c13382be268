/*
 * Collects filters for a performance analysis: asset register, location, period, hire department
 * and group, item type and plant code. It passes the ones chosen to a
 * ProcessPerformanceAnalysisEnquiry and returns its table model in a RptPerformanceAnalysis. init
 * fills most of the combos with a leading null or "Select All" entry, so that the first entry
 * means no filter. A change of department rebuilds the group combo and resets it to its first
 * entry. getEnquiryProcess must run before prepareProcess and getReport, because it creates the
 * process object both of them use without a null check.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantItemType;
import ie.torletec.hire.ProcessPerformanceAnalysisEnquiry;
import ie.torletec.hire.RptPerformanceAnalysis;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PnlPerformanceAnalysisEnquiry extends JPanel implements IEnquiry {

    /**
     * Created on the first getEnquiryProcess call and reused after that, so every parameter set in
     * prepareProcess lands on this one object.
     */
    private ProcessPerformanceAnalysisEnquiry thisProcess = null;
    private RptPerformanceAnalysis rpt = null;
    /**
     * Kept as a field of type DCSComboBoxModel so that prepareProcess can read the selected
     * register through getSelectedShadow, which the plain combo's model type does not offer.
     */
    private DCSComboBoxModel thisAssetRegCBM = null;

    public PnlPerformanceAnalysisEnquiry() {
	initComponents();
	init();
	rpt = new RptPerformanceAnalysis();
    }

    private void init() {
	thisAssetRegCBM = AssetRegister.getCBM();
	cboAssetRegister.setModel(thisAssetRegCBM);

	// The parameters record, loaded by findbyPK with a null key, supplies the current period used
	// as the upper end of the period list.
	Dparams myParams = Dparams.findbyPK(null);

	// The lower bound is 36 months before the current period. For example, if the current period
	// is month 6, the list starts at month 6 three years earlier.
	Period fromPeriod = myParams.getPeriod_().addMonths(-36);
	Period toPeriod = myParams.getPeriod_();

	// The periods between the two bounds come back as a ComboBoxModel, and they are copied below
	// one by one in the order it lists them.
	javax.swing.ComboBoxModel builtCombo = Period.modelGetReverseCBM(fromPeriod, toPeriod);

	// A leading null entry means no period filter, so every listed period remains selectable.
	Vector periods = new Vector();
	periods.add(null);
	for (int i = 0; i < builtCombo.getSize(); i++) {
	    periods.add(builtCombo.getElementAt(i));
	}
	cboPeriod.setModel(new DefaultComboBoxModel(periods));
	// Index 0 holds the null entry, so the panel opens with no period filter; prepareProcess tests
	// the index rather than the item for this reason.
	cboPeriod.setSelectedIndex(0);

	// initialise the combos
	cboHireDept.setSelectedIndex(0);
	// The handler is called directly with a null event, which it never reads, so the group combo
	// is built for the initial department before its first entry is selected.
	cboHireDeptActionPerformed(null);
	cboHireDeptGroup.setSelectedIndex(0);

	// A null first entry stands for all types; the BeanComboRenderer shows it as "Select All" and
	// shows SINGLE and MULTIPLE through their "description" property.
	Vector v = new Vector();
	v.add(null);
	v.add(PlantItemType.SINGLE);
	v.add(PlantItemType.MULTIPLE);
	DefaultComboBoxModel modelType = new DefaultComboBoxModel(v);
	cboType.setModel(modelType);
	cboType.setRenderer(new BeanComboRenderer(PlantItemType.class, "description", "Select All"));

	// The depot list is loaded first, then a "Select All" entry is inserted at index 0 with null
	// as its second argument and selected as the starting location.
	cboLocation.loadModel();
	((DCSComboBoxModel) cboLocation.getModel()).insertElementAt("Select All", null, 0);
	cboLocation.setSelectedIndex(0);

	// Links the description display to the plant code search bean, so that both show the same
	// plant description.
	beanDescription.attachTo(beanPlantDesc);
    }

    // <editor-fold desc=" components "> 
    private void initComponents() {//GEN-BEGIN:initComponents
        lblReg = new javax.swing.JLabel();
        cboAssetRegister = new javax.swing.JComboBox<>();
        cboHireDept = new ComboHireDept("Select All");
        lblGroup = new javax.swing.JLabel();
        lblSubGroup = new javax.swing.JLabel();
        cboHireDeptGroup = new ComboHireDeptGroup("Select All");
        beanPlantDesc = new ie.galrirel.beans.beanPlantDescSearch();
        lblCode = new javax.swing.JLabel();
        beanDescription = new ie.galrirel.beans.beanDescription();
        lblLocation = new javax.swing.JLabel();
        cboLocation = new ie.galrirel.accounts.common.ComboDepot();
        lblType = new javax.swing.JLabel();
        cboType = new javax.swing.JComboBox<>();
        lblPeriodFrom = new javax.swing.JLabel();
        cboPeriod = new javax.swing.JComboBox<>();

        setLayout(new java.awt.GridBagLayout());

        lblReg.setText("Register");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        add(lblReg, gridBagConstraints1);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(0, 5, 0, 0);
        add(cboAssetRegister, gridBagConstraints8);

        cboHireDept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cboHireDeptActionPerformed(evt);
            }
        });

        gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 3;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboHireDept, gridBagConstraints8);

        lblGroup.setText("Group");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblGroup, gridBagConstraints2);

        lblSubGroup.setText("Sub Group");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblSubGroup, gridBagConstraints2);

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 4;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboHireDeptGroup, gridBagConstraints6);

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 6;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new java.awt.Insets(5, 5, 0, 0);
        add(beanPlantDesc, gridBagConstraints9);

        lblCode.setText("Code");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 6;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblCode, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 7;
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(beanDescription, gridBagConstraints7);

        lblLocation.setText("Location");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblLocation, gridBagConstraints2);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboLocation, gridBagConstraints5);

        lblType.setText("Item Type");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblType, gridBagConstraints2);

        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 5;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboType, gridBagConstraints5);

        lblPeriodFrom.setText("Period");
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(5, 0, 0, 0);
        add(lblPeriodFrom, gridBagConstraints2);

        gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new java.awt.Insets(5, 5, 0, 0);
        add(cboPeriod, gridBagConstraints5);

    }//GEN-END:initComponents

    /**
     * The department combo's action listener and init both come through here; evt is ignored, so a
     * null event is fine.
     */
    private void cboHireDeptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cboHireDeptActionPerformed
        updateDeptGroup();
    }//GEN-LAST:event_cboHireDeptActionPerformed

    private void updateDeptGroup() {

        // The group combo is rebuilt for the newly selected department and then reset to index 0,
        // so the group selection always starts again after each department change.
        cboHireDeptGroup.setHireDept(cboHireDept.getHireDept());
        cboHireDeptGroup.setSelectedIndex(0);
    }
    //	 Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.beanDescription beanDescription;
    private ie.galrirel.beans.beanPlantDescSearch beanPlantDesc;
    private javax.swing.JComboBox<Object> cboAssetRegister;
    private ComboHireDept cboHireDept;
    private ComboHireDeptGroup cboHireDeptGroup;
    private ie.galrirel.accounts.common.ComboDepot cboLocation;
    private javax.swing.JComboBox<Object> cboPeriod;
    private javax.swing.JComboBox<Object> cboType;
    private javax.swing.JLabel lblCode;
    private javax.swing.JLabel lblGroup;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblPeriodFrom;
    private javax.swing.JLabel lblReg;
    private javax.swing.JLabel lblSubGroup;
    private javax.swing.JLabel lblType;

    // </editor-fold>
    @Override
    public String getEnquiryName() {
	return "Performance Analysis";
    }

    @Override
    public AbstractEnquiryProcess getEnquiryProcess() {

	if (thisProcess == null) {
	    thisProcess = new ProcessPerformanceAnalysisEnquiry();
	}

	return thisProcess;
    }

    @Override
    public JComponent getGUI() {
	return this;
    }

    @Override
    public DCSReportJfree8 getReport() {
	// Only the table model is bound, so the report shows whatever rows the process holds when this
	// is called.
	rpt.setTableModel(thisProcess.getTM());
	return rpt;
    }

    @Override
    public void prepareProcess() {

	// Each filter is sent only when it has a value. A null selection, such as the "Select All"
	// rows in the type combo, sends nothing for that key, and the code here never clears a key.
	if (beanPlantDesc.getPlantDesc() != null) {
	    thisProcess.setString("pdesc", beanPlantDesc.getPlantDesc().getCod());
	}

	if (cboHireDept.getHireDept() != null) {
	    // The department and its group are both sent as their integer getNsuk value, under "dept"
	    // and "dept_group".
	    thisProcess.setInt("dept", cboHireDept.getHireDept().getNsuk());
	}

	if (cboHireDeptGroup.getHireDeptGroup() != null) {
	    thisProcess.setInt("dept_group", cboHireDeptGroup.getHireDeptGroup().getNsuk());
	}

	if (thisAssetRegCBM.getSelectedShadow() != null) {
	    // The register is taken from the model's selected shadow object, cast to AssetRegister,
	    // and only its code is passed.
	    thisProcess.setString("register", ((AssetRegister) thisAssetRegCBM.getSelectedShadow()).getCod());
	}

	if (cboLocation.getDepot() != null) {
	    thisProcess.setInt("location", cboLocation.getDepot().getCod());
	}

	if (cboType.getSelectedItem() != null) {
	    // Only the type's single-letter form is sent under "type"; the null first entry skips this
	    // block.
	    thisProcess.setString("type", ((PlantItemType) cboType.getSelectedItem()).getSingleLetterRepresentation());
	}

	// The index test skips both index 0 (the null "all periods" entry) and -1 (no selection). A
	// real selection is passed as a Period object under key "Period".
	if (cboPeriod.getSelectedIndex() > 0) {
	    thisProcess.setObject("Period", (Period) cboPeriod.getSelectedItem());
	}
    }

    /**
     *
     * @param typ - Click type
     * @param rows - Row indicator(s)
     */
    @Override
    public void handleMultiDocuments(int typ, int[] rows) {
    }
}
