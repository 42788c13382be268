/*
 * Collects a customer and one of that customer's sites as criteria for an equipment summary
 * enquiry, and supplies the enquiry name, process and report through IEnquiry. Choosing a customer
 * in the search bean fires a property change that rebuilds the site combo model and creates a
 * fresh report carrying the customer's plant email defaults. prepareProcess copies the customer
 * code, depot and selected site into the process as named parameters, and getReport then hands the
 * process's table model and map to the report. getEnquiryProcess must be called before
 * prepareProcess or getReport, because both use thisProcess, which is only created there.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.ProcessCustomerEquipmentSummaryEnquiry;
import ie.torletec.hire.RptCustomerEquipmentSummary;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * A GUI for the user to enter search criteria for the equipment summary enquiry.
 */
public class PnlCustomerEquipmentSummaryEnquiry extends JPanel implements IEnquiry {

    /**
     * Created lazily by getEnquiryProcess; prepareProcess and getReport use it without a null
     * check, so they depend on that call having happened first.
     */
    private ProcessCustomerEquipmentSummaryEnquiry thisProcess;
    /**
     * Replaced on every customer change so that email defaults from an earlier customer do not
     * carry over; the constructor's instance is used only until the first customer event.
     */
    private RptCustomerEquipmentSummary rpt;
    private DCSComboBoxModel thisAssetRegCBM;
    /**
     * Starts as an empty model and is swapped for the chosen customer's site model on each
     * customer change; prepareProcess reads the selected site from it.
     */
    private DCSComboBoxModel thisCustSiteCBM;
    private beanCustomerSearch beanCustomerCode;
    private beanNameAddress beanCustomerNameAddress;
    private JComboBox cboSite;
    private JLabel lblCustomer;
    private JLabel lblCustomerAddress1;
    private JLabel lblCustomerName1;
    private JLabel lblDepot1;
    private JLabel lblSite;
    
    /**
     * initComponents must run before init, because init uses the combo box and beans that
     * initComponents creates.
     */
    public PnlCustomerEquipmentSummaryEnquiry() {
        initComponents();
        init();
        rpt = new RptCustomerEquipmentSummary();
    }
    
    /**
     * Giving the combo an empty model here means prepareProcess has a model to query even before
     * any customer is chosen.
     */
    private void init() {
		//setup customer site
		thisCustSiteCBM = new DCSComboBoxModel();
		cboSite.setModel(thisCustSiteCBM);
		//site is disabled until customer set
		cboSite.setEnabled(false);
		//attach name+address to customer search 
		beanCustomerNameAddress.attachTo(beanCustomerCode);	
        
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated
     * by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: labels sit in column 0 on rows 15 to 21, inputs in column 1, with the
        // customer search spanning rows 15 to 16 and the name/address bean rows 17 to 20.
        lblDepot1 = new JLabel();
        lblCustomer = new JLabel();
        lblCustomerName1 = new JLabel();
        lblCustomerAddress1 = new JLabel();
        lblSite = new JLabel();
        cboSite = new JComboBox<>();
        beanCustomerNameAddress = new beanNameAddress();
        beanCustomerCode = new beanCustomerSearch();

        setLayout(new GridBagLayout());

        lblDepot1.setFont(new Font("Dialog", 0, 11));
        lblDepot1.setText("Depot");
        lblDepot1.setMinimumSize(new Dimension(60, 20));
        lblDepot1.setPreferredSize(new Dimension(60, 20));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblDepot1, gridBagConstraints);

        lblCustomer.setFont(new Font("Dialog", 0, 11));
        lblCustomer.setText("Customer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblCustomer, gridBagConstraints);

        lblCustomerName1.setFont(new Font("Dialog", 0, 11));
        lblCustomerName1.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblCustomerName1, gridBagConstraints);

        lblCustomerAddress1.setFont(new Font("Dialog", 0, 11));
        lblCustomerAddress1.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        add(lblCustomerAddress1, gridBagConstraints);

        lblSite.setFont(new Font("Dialog", 0, 11));
        lblSite.setText("Site");
        lblSite.setMinimumSize(new Dimension(60, 20));
        lblSite.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 21;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        add(lblSite, gridBagConstraints);

        cboSite.setFont(new Font("Dialog", 0, 11));
        cboSite.setMinimumSize(new Dimension(170, 20));
        cboSite.setPreferredSize(new Dimension(170, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 21;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(cboSite, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.4;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(beanCustomerNameAddress, gridBagConstraints);

        // Every property change from the search bean is forwarded; beanCustomerCodePropertyChange
        // filters by property name.
        beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                beanCustomerCodePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        add(beanCustomerCode, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts only on the "Customer" property, matched case-insensitively; any other property the
     * bean fires is ignored.
     */
    private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanCustomerCodePropertyChange
		
		if( "Customer".equalsIgnoreCase(evt.getPropertyName()) )
		{
			//reset site
            Customer thisCustomer = beanCustomerCode.getCustomer();
            //fresh report with this customer's email defaults
            rpt = new RptCustomerEquipmentSummary();
            // With no customer the report is still replaced, just without email defaults, so a
            // cleared customer also clears the old recipient.
            if( thisCustomer != null )
            {
                rpt.setEmailDefaults(thisCustomer.getPlantEmail(), "Equipment Summary Report");
            }
			if( beanCustomerCode.getCustomer() == null )
			{
				// A fresh empty model ensures a site from the previous customer cannot be sent to
				// the process after the customer is cleared.
				thisCustSiteCBM = new DCSComboBoxModel();
				//no customer means no site
				cboSite.setEnabled(false);
			}
			else
			{
				//repopulate site for this customer
				thisCustSiteCBM = thisCustomer.getSitesCBMx();
				cboSite.setEnabled(true);
			}
			//set new model
			cboSite.setModel(thisCustSiteCBM);
			//attempt to select first item from list
			if( thisCustSiteCBM.getSize() > 0 )
			{
				// Defaults the selection to the first site so prepareProcess has a site without
				// further user action; the size check avoids JComboBox rejecting index 0 on an
				// empty list.
				cboSite.setSelectedIndex(0);
			}
		}
    }//GEN-LAST:event_beanCustomerCodePropertyChange
    
    @Override
    public String getEnquiryName() {
        // Same text as the subject given to setEmailDefaults when a customer is chosen.
        return "Equipment Summary Report";
    }
    
    @Override
    public AbstractEnquiryProcess getEnquiryProcess() {
        // Created once and reused, so parameters set on it persist between runs of the enquiry.
        if (thisProcess == null) {
            thisProcess = new ie.torletec.hire.ProcessCustomerEquipmentSummaryEnquiry();
        }
        return thisProcess;
    }
    
    @Override
    public JComponent getGUI() {
        return this;
    }
    
    @Override
    public DCSReportJfree8 getReport() {
        // Reads the table model and map at call time, so this should follow the process having run
        // with the current parameters.
        rpt.setTableModel(thisProcess.getTM());
        rpt.setMap(thisProcess.getMap());
        return rpt;
    }
    
    @Override
    public void handleMultiDocuments(int typ, int[] rows) {
    }
    
    @Override
    public void prepareProcess() {
		if( beanCustomerCode.getCustomer() != null )
		{
			// Parameters are set only when a value exists; with no customer, neither cust_cod nor
			// cust_depot is written here.
			thisProcess.setString("cust_cod", beanCustomerCode.getCustomer().getCod());
			thisProcess.setShort("cust_depot", beanCustomerCode.getCustomer().getDepot());
        }
		if( thisCustSiteCBM.getSelectedShadow() != null )
		{
			// The cast relies on the site model's shadow objects being CustomerSite instances, as
			// supplied by the customer's getSitesCBMx.
			thisProcess.setInt("cust_site", ((CustomerSite)thisCustSiteCBM.getSelectedShadow()).getSite() );
        }
				
    }
    
}
