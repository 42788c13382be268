/*
 * Builds a Swing panel where the user picks one item through a plant search and a date range, and
 * offers it as an enquiry through the IEnquiry methods. getEnquiryProcess creates the process on
 * first use and must be called before prepareProcess or getReport, because both use thisProcess
 * directly. prepareProcess copies the selected item's register, description, code and both dates
 * into the process as named parameters. getReport then passes the process's table model and map to
 * the report built in the constructor. Listeners on the two date pickers keep the end date from
 * falling before the start date.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.Driver;
import ie.torletec.hire.ProcessSingleItemCostAnalysis;
import ie.torletec.hire.RptSingleItemCostAnalysis;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PnlSingleItemCostAnalysis extends JPanel implements IEnquiry
{
	private ProcessSingleItemCostAnalysis thisProcess = null;

	private RptSingleItemCostAnalysis rpt = null;
	
	private DCSComboBoxModel thisAssetRegCBM = null;
	
	private DefaultComboBoxModel thisTypeCBM = null;	

	private DCSComboBoxModel thisDeptCBM = null;

	private DCSComboBoxModel thisDeptGroupCBM = null;

	private DCSComboBoxModel emptyDeptGrpModel = null;

	private DCSComboBoxModel thisDocketTypeCBM = null;

	private DCSComboBoxModel thisCustSiteCBM = null;

	private Department thisDepartment = null;

	private DepartmentGroup thisDeptGroup = null;

	private ProductType thisProductType = null;

	/**
	 * Latest item chosen in the plant search. It is set both by the search's "Plant" property
	 * event and by prepareProcess.
	 */
	private SingleItem thisSingleItem = null;

	private Customer thisCustomer = null;

	private CustomerSite thisCustomerSite = null;

	private Driver thisDriver = null;
	private beanDatePicker beanDateFrom;
    private beanDatePicker beanDateTo;
	private JLabel jLabel2;
	private JLabel lblTo;
	private JLabel lblTruck;
	private beanPlantSearch beanPlantCode;
	private beanDescription beanPlantDescription;


	public PnlSingleItemCostAnalysis()
	{		
		// initComponents must run before init, because attachTo needs both search beans to exist
		// already.
		initComponents();
		init();
		
		// The report is created once and reused; getReport loads fresh data into it on every call.
		rpt = new RptSingleItemCostAnalysis();
	}
	
	private void init()
	{
		// Links the description box to the plant search. The box is read-only, so its text can
		// only come through this link.
		beanPlantDescription.attachTo(beanPlantCode);
	}

	public String getEnquiryName()
	{
		return "Single Item Cost Analysis";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Created on the first call and kept, so later calls return the same process holding the
		// parameters set by prepareProcess.
		if(thisProcess == null)
		{
			thisProcess = new ProcessSingleItemCostAnalysis();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		// thisProcess is used without a null check, so getEnquiryProcess must have run first. The
		// table model and map are read on each call, so the report shows the latest run.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	/**
	 * Reads the item from the search bean rather than the thisSingleItem field. A blank field sets
	 * its parameters to null, so no value from an earlier run is carried over.
	 */
	public void prepareProcess()
	{

		if (beanPlantCode.getSelectedObject() != null)
		{
			thisSingleItem = (SingleItem) beanPlantCode.getSelectedObject();
			// The process reads these parameters under the keys "register", "pdesc" and "cod", so
			// the keys must match.
			thisProcess.setString("register", thisSingleItem.getAssetReg());
			thisProcess.setString("pdesc", thisSingleItem.getPdesc());
			thisProcess.setString("cod", thisSingleItem.getCod());
		}
		else
		{
			// The cast gives the null literal a String type, so each call binds to the setString
			// that takes a String.
			thisProcess.setString("register", (String) null);
			thisProcess.setString("pdesc", (String) null);
			thisProcess.setString("cod", (String) null);
		}
		
		// Both dates are passed even when a picker is blank, in which case that bound is sent as
		// null.
		thisProcess.setDate("deliveryTo", beanDateTo.getDate());

		thisProcess.setDate("deliveryFrom", beanDateFrom.getDate());

	}
	

	public void handleMultiDocuments(int typ, int[] rows)
	{
	}


	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
  
		jLabel2 = new JLabel();
		beanDateFrom = new beanDatePicker();
		beanDateTo = new beanDatePicker();
		lblTo = new JLabel();
		lblTruck = new JLabel();
		beanPlantCode = new beanPlantSearch();
		beanPlantDescription = new beanDescription();

		// Labels sit in column 0 and inputs in column 1, on rows 4, 5, 7 and 8. GridBagLayout
		// gives unused row numbers no height, so the gaps in the numbering add no space.
		setLayout(new GridBagLayout());

		jLabel2.setText("Date from");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(jLabel2, gridBagConstraints);

		beanDateFrom.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDateFromPropertyChange(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanDateFrom, gridBagConstraints);

		beanDateTo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDateToPropertyChange(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanDateTo, gridBagConstraints);

		lblTo.setText("to");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(lblTo, gridBagConstraints);

		lblTruck.setText("Item Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(lblTruck, gridBagConstraints);


		// All three sizes are 240 by 44, so the layout gets one fixed size for the search.
		beanPlantCode.setMaximumSize(new Dimension(240, 44));
		beanPlantCode.setMinimumSize(new Dimension(240, 44));
		beanPlantCode.setPreferredSize(new Dimension(240, 44));
		beanPlantCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanPlantCodePropertyChange(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanPlantCode, gridBagConstraints);

		beanPlantDescription.setEditable(false);
		beanPlantDescription.setMaximumSize(new Dimension(240, 60));
		beanPlantDescription.setMinimumSize(new Dimension(240, 60));
		beanPlantDescription.setPreferredSize(new Dimension(240, 60));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		add(beanPlantDescription, gridBagConstraints);


	}

    /**
     * Runs on every property change of the end picker. When both dates are set and the end is
     * earlier, the end is raised to the start. For example, start day 10 with end set to day 5
     * leaves the end at day 10. A null in either picker leaves both dates unchanged.
     */
    private void beanDateToPropertyChange(PropertyChangeEvent evt)
    {
        // date to cant be less than date from
        if (beanDateTo.getDate() != null && beanDateFrom.getDate() != null) {
            if (beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0) {
                beanDateTo.setDate(beanDateFrom.getDate());
            }
        }
    }

    /**
     * When a start is set, an empty end is filled with the start and an earlier end is raised to
     * it. For example, start day 12 with end day 9 gives end day 12. Clearing the start leaves the
     * end as it was.
     */
    private void beanDateFromPropertyChange(PropertyChangeEvent evt)
    {
        if (beanDateFrom.getDate() != null) {
            if (beanDateTo.getDate() == null) 
            {
                beanDateTo.setDate(beanDateFrom.getDate());
            }
            else if (beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0) 
            {
                beanDateTo.setDate(beanDateFrom.getDate());
            }
        }
    }

    /**
     * Only the "Plant" property is acted on, and other events from the search are ignored.
     * prepareProcess reads the search again itself, so this field only keeps a running copy of the
     * selection.
     */
    private void beanPlantCodePropertyChange(PropertyChangeEvent evt)
    {
        if ("Plant".equals(evt.getPropertyName())) 
        {
            thisSingleItem = (SingleItem) beanPlantCode.getSelectedObject();
        }	
    }

}
