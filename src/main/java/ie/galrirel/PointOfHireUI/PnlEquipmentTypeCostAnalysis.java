/*
 * Collects an equipment-type code and a delivery date range, passes them as named parameters to a
 * ProcessEquipmentTypeCostAnalysis, and returns a RptEquipmentTypeCostAnalysis filled from that
 * process. The enquiry framework must call getEnquiryProcess first, because that call creates the
 * process object that prepareProcess and getReport then use directly. prepareProcess copies each
 * filter that has a value onto the process. getReport then binds the process's table model and map
 * to the report. Two date listeners keep the "to" date from ever being earlier than the "from"
 * date.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.Driver;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessEquipmentTypeCostAnalysis;
import ie.torletec.hire.RptEquipmentTypeCostAnalysis;

import java.awt.GridBagConstraints;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

public class PnlEquipmentTypeCostAnalysis  extends javax.swing.JPanel implements IEnquiry {
    /**
     * Created on the first getEnquiryProcess call; prepareProcess and getReport dereference it
     * without a null check, so that call must come first.
     */
    private ProcessEquipmentTypeCostAnalysis thisProcess = null;
    /**
     * Built once in the constructor and reused; each getReport call rebinds its data instead of
     * creating a new report.
     */
    private RptEquipmentTypeCostAnalysis rpt = null;

    private DCSComboBoxModel thisAssetRegCBM = null;
    private DefaultComboBoxModel thisTypeCBM = null;
    private DCSComboBoxModel thisDeptCBM = null;
    private DCSComboBoxModel thisDeptGroupCBM = null;
    private DCSComboBoxModel emptyDeptGrpModel;
    private DCSComboBoxModel thisDocketTypeCBM = null;
    private DCSComboBoxModel thisCustSiteCBM = null;
    private Department thisDepartment = null;
    private DepartmentGroup thisDeptGroup = null;
    private ProductType thisProductType = null;
    private PlantDesc thisPlantDesc = null;
    private Customer thisCustomer = null;
    private CustomerSite thisCustomerSite = null;
    private Driver thisDriver = null;


    /** Creates new form PnlEquipmentTypeCostAnalysis */
    public PnlEquipmentTypeCostAnalysis() {
        // initComponents must run before init, because init works on the beans that initComponents
        // creates.
        initComponents();
        init();
        rpt = new RptEquipmentTypeCostAnalysis();
    }

    private void init() {
        // Links the read-only description bean to the code search bean, so the two fields work as
        // one input for the equipment type.
        beanPlantDescription.attachTo(beanPlantDescCode);
    }


    @Override
    public String getEnquiryName() {
        return "Equipment Type Cost Analysis";
    }

    @Override
    public AbstractEnquiryProcess getEnquiryProcess() {

        // Every later call returns the same instance, so parameters set in prepareProcess and
        // results read in getReport refer to one process object.
        if (thisProcess == null) {
            thisProcess = new ProcessEquipmentTypeCostAnalysis();
        }

        return thisProcess;
    }

    @Override
    public JComponent getGUI() {
        return this;
    }

    @Override
    public DCSReportJfree8 getReport() {
        // Reads whatever table model and map the process holds at this moment, so the report
        // reflects the latest run only if it is fetched after that run.
        rpt.setTableModel(thisProcess.getTM());
        rpt.setMap(thisProcess.getMap());
        return rpt;
    }

    @Override
    public void prepareProcess() {
        // Each filter is sent only when the user has filled it in; the code here never clears a
        // key, so an empty field just adds nothing.
        if (beanPlantDescCode.getPlantDesc() != null) {
            thisPlantDesc = beanPlantDescCode.getPlantDesc();
            // The process receives only the code from getCod under key "pdesc", not the PlantDesc
            // object itself.
            thisProcess.setString("pdesc", thisPlantDesc.getCod());
        }

        // The two bounds are independent, so a run may send only "deliveryTo", only
        // "deliveryFrom", both or neither.
        if (beanDateTo.getDate() != null) {
            thisProcess.setDate("deliveryTo", beanDateTo.getDate());
        }
        if (beanDateFrom.getDate() != null) {
            thisProcess.setDate("deliveryFrom", beanDateFrom.getDate());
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

    /**
     * Labels sit in column 0 and inputs in column 1: the date range is in rows 4 and 5, the code
     * search in row 7 and the description in row 8.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel2 = new javax.swing.JLabel();
        beanDateFrom = new ie.galrirel.beans.beanDatePicker();
        beanDateTo = new ie.galrirel.beans.beanDatePicker();
        lblTo = new javax.swing.JLabel();
        lblTruck = new javax.swing.JLabel();
        beanPlantDescription = new ie.galrirel.beans.beanDescription();
        beanPlantDescCode = new ie.galrirel.beans.beanPlantDescSearch();

        setLayout(new java.awt.GridBagLayout());

        jLabel2.setText("Date from");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        add(jLabel2, gridBagConstraints1);

        beanDateFrom.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanDateFromPropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 0, 0);
        add(beanDateFrom, gridBagConstraints2);

        beanDateTo.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanDateToPropertyChange(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 5;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 0, 0);
        add(beanDateTo, gridBagConstraints2);

        lblTo.setText("to");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        add(lblTo, gridBagConstraints1);

        lblTruck.setText("Equipment Type");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        add(lblTruck, gridBagConstraints1);

        // The minimum, preferred and maximum sizes are all 240x60, so the field asks the layout
        // for the same 60-pixel height at every size.
        beanPlantDescription.setEditable(false);
        beanPlantDescription.setMaximumSize(new java.awt.Dimension(240, 60));
        beanPlantDescription.setMinimumSize(new java.awt.Dimension(240, 60));
        beanPlantDescription.setPreferredSize(new java.awt.Dimension(240, 60));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 8;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 0, 0);
        add(beanPlantDescription, gridBagConstraints2);

        beanPlantDescCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanPlantDescCodePropertyChange(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 7;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 5, 5, 0);
        add(beanPlantDescCode, gridBagConstraints2);

    }//GEN-END:initComponents

    private void beanPlantDescCodePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanPlantDescCodePropertyChange
        // Nothing is done with the new value at this point; prepareProcess reads the selection
        // straight from the bean when the enquiry runs.
        if (evt.getPropertyName().equals("PlantDesc")) {
        }
    }//GEN-LAST:event_beanPlantDescCodePropertyChange

    private void beanDateToPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanDateToPropertyChange
        // Example: with "from" on day 10 and a newly picked "to" on day 5, compareTo is negative
        // and "to" is reset to day 10. If setDate fires this listener again, the dates are then
        // equal, compareTo returns 0 and nothing further changes.
        if (beanDateTo.getDate() != null && beanDateFrom.getDate() != null) {
            /** if the to date is before from date - force it to equal/larger **/
            if (beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0) {
                beanDateTo.setDate(beanDateFrom.getDate());
            }
        }
    }//GEN-LAST:event_beanDateToPropertyChange

    private void beanDateFromPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanDateFromPropertyChange
        // Changing "from" fills an empty "to" with the same date and pushes an earlier "to"
        // forward. For example, from = day 12 and to = day 8 gives to = day 12, while to = day 20
        // is left alone.
        if (beanDateFrom.getDate() != null) {
            if (beanDateTo.getDate() == null) {
                beanDateTo.setDate(beanDateFrom.getDate());
            }
            else {
                if (beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0) {
                    beanDateTo.setDate(beanDateFrom.getDate());
                }
            }
        }
    }//GEN-LAST:event_beanDateFromPropertyChange
    //	 Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.beanDatePicker beanDateFrom;
    private ie.galrirel.beans.beanDatePicker beanDateTo;
    private ie.galrirel.beans.beanPlantDescSearch beanPlantDescCode;
    private ie.galrirel.beans.beanDescription beanPlantDescription;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel lblTo;
    private javax.swing.JLabel lblTruck;
    //	 End of variables declaration//GEN-END:variables

}
