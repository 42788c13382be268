/*
 * Builds the sales-details enquiry panel. It is a form of optional filters: date range, location,
 * line type, revenue with a comparison operator, equipment type and customer. It implements
 * IEnquiry so a host can drive it. The host gets the process from getEnquiryProcess,
 * prepareProcess copies each filled-in filter into that process under a string key, and getReport
 * hands the process's table model and map to one reusable report. Filters left empty, or left on
 * their first "all" entry, are not set, so the process receives only the criteria the user picked.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.BeanOperatorAndValue;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.MathOperator;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessSalesAnalysisEnquiry;
import ie.torletec.hire.RptSalesAnalysis;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Serves as both the filter form and the IEnquiry adapter. prepareProcess and getReport both use
 * thisProcess, which exists only after getEnquiryProcess has been called at least once.
 */
public class PnlSalesAnalysis extends JPanel implements IEnquiry
{
	/**
	 * Created lazily by getEnquiryProcess and then kept, so every prepareProcess call sets its
	 * keys on this same instance.
	 */
	private ProcessSalesAnalysisEnquiry 	thisProcess;
	/**
	 * A single report object built in the constructor; getReport refills it on every call.
	 */
	private RptSalesAnalysis				rpt;
	private DCSComboBoxModel				thisAssetRegCBM;
	private Department thisDepartment = null;
	private DepartmentGroup thisDeptGroup = null;
	private ProductType thisProductType = null;
	private PlantDesc thisPlantDesc = null; 
	private Customer thisCustomer = null;
	
	/**
	 * Creates new form PnlSalesAnalysis
	 */
    public PnlSalesAnalysis() 
    {
        // The components must exist before init runs, because init loads the location combo and
        // links the search beans to their display beans.
        initComponents();
        init();
        rpt	= new RptSalesAnalysis();
    }
    
    private void init()
    {
    	// The depot list is loaded before the extra entry is inserted, so that entry sits ahead of
    	// every depot at index 0.
    	cboLocation.loadModel();
    	((DCSComboBoxModel)cboLocation.getModel()).insertElementAt("Select All", null, 0);
    	// Starts the form on "Select All", so an untouched location combo adds no location
    	// criterion.
    	cboLocation.setSelectedIndex(0);
    	// Ties the read-only description bean to the equipment-type search bean, and the
    	// name-and-address bean to the customer search bean.
    	beanPlantDescription.attachTo(beanPlantDescCode);
    	beanCustomerNameAddress.setAttached(beanCustomerCode);
    }
    
    /**
     * Lays the form out on a two-column grid, with labels in column 0 and inputs in column 1. Rows
     * are From 0, To 1, Location 2, Type 3, Revenue 4, Equipment Type 7 with its description at 8,
     * the customer code at 12 and 13, and name and address from 14. Row numbers with nothing in
     * them get no height from GridBagLayout, so the skipped numbers leave no gaps.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        cboLocation = new ComboDepot();
        lblLocation = new JLabel();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        beanBoughtFrom = new beanDatePicker();
        beanBoughtTo = new beanDatePicker();
        lblUnitCost = new JLabel();
        // The revenue filter offers five comparisons. prepareProcess sends the amount entered here
        // together with the symbol of the chosen operator.
        beanUnitCost = BeanOperatorAndValue.newInstance(new MathOperator []{MathOperator.EQUALS,
        	MathOperator.GREATER_THAN, MathOperator.LESS_THAN, MathOperator.LESS_THAN_OR_EQUAL,
        	MathOperator.GREATER_THAN_OR_EQUAL}, Helper.getFormatCurrencyNeg(), 0, 10);
        cboType = new JComboBox<>();
        lblType = new JLabel();
        lblTruck = new JLabel();
        beanPlantDescCode = new beanPlantDescSearch();
        beanPlantDescription = new beanDescription();
        lblDepot1 = new JLabel();
        lblCustomer = new JLabel();
        lblCustomerName1 = new JLabel();
        lblCustomerAddress1 = new JLabel();
        beanCustomerNameAddress = new beanNameAddress();
        beanCustomerCode = new beanCustomerSearch();

        setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(cboLocation, gridBagConstraints1);

        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblLocation, gridBagConstraints1);

        jLabel1.setText("From");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(jLabel1, gridBagConstraints1);

        jLabel3.setText("To");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(jLabel3, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(beanBoughtFrom, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(beanBoughtTo, gridBagConstraints1);

        lblUnitCost.setText("Revenue");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblUnitCost, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(beanUnitCost, gridBagConstraints1);

        // The order of entries matters. Index 0, "All", is treated as no type filter, and the text
        // of any other entry is sent to the process as the line type.
        cboType.setModel(new DefaultComboBoxModel<>(new String[] { "All", "Rental", "Sale", "Disposal" }));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(cboType, gridBagConstraints1);

        lblType.setText("Type");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblType, gridBagConstraints1);

        lblTruck.setText("Equipment Type");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblTruck, gridBagConstraints1);

        // Change events from the equipment-type search are passed on to
        // beanPlantDescCodePropertyChange.
        beanPlantDescCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanPlantDescCodePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        add(beanPlantDescCode, gridBagConstraints1);

        beanPlantDescription.setEditable(false);
        // Minimum, preferred and maximum are all set to 240 by 60, so the layout starts from the
        // same box whichever size it asks for. Horizontal fill can still widen it to the column.
        beanPlantDescription.setMaximumSize(new Dimension(240, 60));
        beanPlantDescription.setMinimumSize(new Dimension(240, 60));
        beanPlantDescription.setPreferredSize(new Dimension(240, 60));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        add(beanPlantDescription, gridBagConstraints1);

        // The customer-section labels share one explicit font and size.
        lblDepot1.setFont(new Font("Dialog", 0, 11));
        lblDepot1.setText("Depot");
        lblDepot1.setMinimumSize(new Dimension(60, 20));
        lblDepot1.setPreferredSize(new Dimension(60, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblDepot1, gridBagConstraints1);

        lblCustomer.setFont(new Font("Dialog", 0, 11));
        lblCustomer.setText("Customer");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 0);
        add(lblCustomer, gridBagConstraints1);

        lblCustomerName1.setFont(new Font("Dialog", 0, 11));
        lblCustomerName1.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblCustomerName1, gridBagConstraints1);

        lblCustomerAddress1.setFont(new Font("Dialog", 0, 11));
        lblCustomerAddress1.setText("Address");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 15;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
        add(lblCustomerAddress1, gridBagConstraints1);

        // The name-and-address bean spans four rows, starting at the Name label's row, so the Name
        // and Address labels sit beside its upper part.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.4;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        add(beanCustomerNameAddress, gridBagConstraints1);

        // Customer search changes are passed on to beanCustomerCodePropertyChange.
        beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanCustomerCodePropertyChange(evt);
            }
        });

        // The customer code search spans rows 12 and 13, so it sits beside both the Depot label
        // and the Customer label.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        add(beanCustomerCode, gridBagConstraints1);

    }//GEN-END:initComponents

	/**
	 * Reacts only when the changed property is named "Customer", compared without regard to case.
	 */
	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanCustomerCodePropertyChange
		// Check property name
		if("Customer".equalsIgnoreCase(evt.getPropertyName()))
		{
			beanCustomerCode.getCustomer();
		}
	}//GEN-LAST:event_beanCustomerCodePropertyChange

	private void beanPlantDescCodePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanPlantDescCodePropertyChange
	    if (evt.getPropertyName().equals("PlantDesc"))
	    {
	    	
	   	}
	}//GEN-LAST:event_beanPlantDescCodePropertyChange

    //GEN-BEGIN:variables
    private beanDatePicker beanBoughtFrom;
    private beanDatePicker beanBoughtTo;
    private beanCustomerSearch beanCustomerCode;
    private beanNameAddress beanCustomerNameAddress;
    private beanPlantDescSearch beanPlantDescCode;
    private beanDescription beanPlantDescription;
    private BeanOperatorAndValue beanUnitCost;
    private ComboDepot cboLocation;
    private JComboBox cboType;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel lblCustomer;
    private JLabel lblCustomerAddress1;
    private JLabel lblCustomerName1;
    private JLabel lblDepot1;
    private JLabel lblLocation;
    private JLabel lblTruck;
    private JLabel lblType;
    private JLabel lblUnitCost;
    // End of variables declaration//GEN-END:variables

	public String getEnquiryName() 
	{
		// The title under which the host lists this enquiry.
		return "Sales Details";
	}
	
	/**
	 * Creates the process on the first call and returns that same instance on every later call.
	 * prepareProcess and getReport depend on this having run.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() 
	{
		if (thisProcess == null)
			thisProcess = new ProcessSalesAnalysisEnquiry();
		
		return thisProcess;
	}

	public JComponent getGUI() 
	{
		return this;
	}

	/**
	 * Copies the process's current table model and parameter map into the shared report each time,
	 * so the report shows the process's present results.
	 */
	public DCSReportJfree8 getReport() 
	{
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/**
	 * Sets a key on the process only when its control holds a value. An untouched form therefore
	 * sends no criteria, and the process decides what to do without them.
	 */
	public void prepareProcess() 
	{
	    if(beanBoughtFrom.getDate() != null)
	    {
		    // The From picker supplies "date_out" and the To picker supplies "date_in". Either can
		    // be left blank for an open-ended range.
		    thisProcess.setDate("date_out", beanBoughtFrom.getDate());
	    }
	    if(beanBoughtTo.getDate() != null)
	    {
		    thisProcess.setDate("date_in", beanBoughtTo.getDate());
	    }
	    // Index 0 is the "Select All" entry added in init, so only a real depot sends its code as
	    // a short under "location".
	    if (cboLocation.getSelectedIndex() > 0)
	    {
	    	thisProcess.setShort("location", cboLocation.getDepot().getCod());
	    }
	    // Index 0 is "All". Choosing "Sale", for example, sends the string "Sale" under "line
	    // type".
	    if (cboType.getSelectedIndex() > 0)
	    {
	    	thisProcess.setString("line type", ((String)cboType.getSelectedItem()));
	    }
		// A null value means no amount was entered. The amount and the operator always travel
		// together. For example, 100 with greater-than chosen puts 100 under "goods" and that
		// operator's symbol under "goods op".
		if(beanUnitCost.getValue() != null)
		{
			thisProcess.setBigDecimal("goods", (BigDecimal)beanUnitCost.getValue());
		    thisProcess.setString("goods op",beanUnitCost.getOperator().getSymbol());
		}
	    if (beanPlantDescCode.getPlantDesc() != null)
	    {
	    	// The chosen equipment type is also kept in thisPlantDesc, and its code is what the
	    	// process receives.
	    	thisPlantDesc = beanPlantDescCode.getPlantDesc();
	    	thisProcess.setString("pdesc", thisPlantDesc.getCod());
	    }
	    // A customer is identified by both its code and its depot, so the two keys are always set
	    // together.
	    if (beanCustomerCode.getCustomer() != null)
	    {
	    	thisProcess.setString("cust code", beanCustomerCode.getCustomer().getCod());
	    	thisProcess.setShort("cust depot", beanCustomerCode.getCustomer().getDepot());
	    }
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#handleMultiDocuments(int, int[])
	 */
	public void handleMultiDocuments(int typ, int[] rows) 
	{
	}	
}
