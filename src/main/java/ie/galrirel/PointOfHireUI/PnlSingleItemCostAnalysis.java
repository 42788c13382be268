/*
 * Builds the input form for a single-item cost enquiry and hands its choices to a process object,
 * whose table model and map then feed the report. The constructor lays out two date pickers and an
 * item search with a linked read-only description, then makes the report once. Only
 * getEnquiryProcess creates the process, and prepareProcess and getReport use it without a null
 * check, so that call must come first. Property listeners keep the selected item field current and
 * hold the To date at or after the From date.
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

/*
 Single Item Cost Analysis: This report will show a selection by single itemcode
 over a start-stop date range.
 */
public class PnlSingleItemCostAnalysis extends JPanel implements IEnquiry
{
	/**
	 * Created only by getEnquiryProcess and reused after that; prepareProcess and getReport read
	 * it directly, so they depend on that call having come first.
	 */
	private ProcessSingleItemCostAnalysis thisProcess = null;
	/**
	 * Built once in the constructor; getReport refills this same instance with the process's
	 * current table model and map on every call instead of making a new report.
	 */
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
	 * Last item picked in the plant search, set both by the Plant property listener and again by
	 * prepareProcess from the bean's current selection.
	 */
	private SingleItem thisSingleItem = null;
	private Customer thisCustomer = null;
	private CustomerSite thisCustomerSite = null;
	private Driver thisDriver = null;
	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private beanPlantSearch beanPlantCode;
	private beanDescription beanPlantDescription;
	private JLabel jLabel2;
	private JLabel lblTo;
	private JLabel lblTruck;

	public PnlSingleItemCostAnalysis()
	{
		// The components have to exist before init links the description to the search bean, so
		// this call comes first.
		initComponents();

		init();

		rpt = new RptSingleItemCostAnalysis();

	}

	private void init()
	{
		beanPlantDescription.attachTo(beanPlantCode);
	}

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryName()
	 */
	public String getEnquiryName()
	{
		return "Single Item Cost Analysis";
	}

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryProcess()
	 */
	public AbstractEnquiryProcess getEnquiryProcess()
	{

		// Lazy creation means repeated calls return the same process, so arguments set on it by
		// prepareProcess stay on one object.
		if (thisProcess == null)
		{
			thisProcess = new ProcessSingleItemCostAnalysis();
		}

		return thisProcess;
	}

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getGUI()
	 */
	public JComponent getGUI()
	{
		return this;
	}

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#getReport()
	 */
	public DCSReportJfree8 getReport()
	{
		// Reads results straight from thisProcess, so getEnquiryProcess must already have created
		// it or this line fails.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	// Put values from form into arguments for retrieval
	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#prepareProcess()
	 */
	public void prepareProcess()
	{

		// With no item picked, no register, pdesc or cod arguments are set on the process.
		if (beanPlantCode.getSelectedObject() != null)
		{
			thisSingleItem = (SingleItem) beanPlantCode.getSelectedObject();
			thisProcess.setString("register", thisSingleItem.getAssetReg());
			thisProcess.setString("pdesc", thisSingleItem.getPdesc());
			thisProcess.setString("cod", thisSingleItem.getCod());
		}

		// Each date is passed only when chosen; an empty picker adds no deliveryTo or deliveryFrom
		// argument.
		if (beanDateTo.getDate() != null)
		{
			thisProcess.setDate("deliveryTo", beanDateTo.getDate());
		}

		if (beanDateFrom.getDate() != null)
		{
			thisProcess.setDate("deliveryFrom", beanDateFrom.getDate());
		}

	}

	/**
	 * @see ie.galrirel.accounts.common.IEnquiry#handleMultiDocuments(int, int[])
	 */
	public void handleMultiDocuments(int typ, int[] rows)
	{
	}

	private void initComponents()
	{
		this.jLabel2 = new JLabel();
		this.beanDateFrom = new beanDatePicker();
		this.beanDateTo = new beanDatePicker();
		this.lblTo = new JLabel();
		this.lblTruck = new JLabel();
		this.beanPlantCode = new beanPlantSearch();
		this.beanPlantDescription = new beanDescription();

		// Labels sit in column 0 and inputs in column 1 on rows 4, 5, 7 and 8; GridBagLayout gives
		// rows with no components no height, so the gaps in the numbering take no space.
		setLayout(new GridBagLayout());

		this.jLabel2.setText("Date from");

		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.jLabel2, gridBagConstraints12);

		// This listener is called for every property change from the picker, not only date
		// changes; the handler changes nothing unless both dates are set and out of order.
		this.beanDateFrom.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanDateFromPropertyChange(evt);
			}
		});

		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.beanDateFrom, gridBagConstraints12);

		this.beanDateTo.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanDateToPropertyChange(evt);
			}
		});

		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 5;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.beanDateTo, gridBagConstraints12);

		this.lblTo.setText("to");

		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 5;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.lblTo, gridBagConstraints12);

		this.lblTruck.setText("Item Code");

		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 7;
		gridBagConstraints12.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.lblTruck, gridBagConstraints12);

		// Giving minimum, preferred and maximum the same 240 by 44 keeps GridBagLayout from
		// falling back to a smaller minimum size when space is short.
		this.beanPlantCode.setMaximumSize(new Dimension(240, 44));
		this.beanPlantCode.setMinimumSize(new Dimension(240, 44));
		this.beanPlantCode.setPreferredSize(new Dimension(240, 44));

		this.beanPlantCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanPlantCodePropertyChange(evt);
			}
		});

		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 7;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.beanPlantCode, gridBagConstraints12);

		// Read-only display, paired with the search bean through attachTo in init.
		this.beanPlantDescription.setEditable(false);
		this.beanPlantDescription.setMaximumSize(new Dimension(240, 60));
		this.beanPlantDescription.setMinimumSize(new Dimension(240, 60));
		this.beanPlantDescription.setPreferredSize(new Dimension(240, 60));

		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 8;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.insets = new Insets(0, 5, 0, 0);
		add(this.beanPlantDescription, gridBagConstraints12);

	}

	/**
	 * Clamps To up to From: if To is picked two days before From, To is reset to equal From. If
	 * setDate raises another change event, the re-entered check finds the dates equal, compareTo
	 * gives 0, and nothing more is set.
	 */
	private void beanDateToPropertyChange(PropertyChangeEvent evt)
	{
		// Keep the 'To' date no earlier than the 'From' date
		if (beanDateTo.getDate() != null && beanDateFrom.getDate() != null)
		{
			if (beanDateTo.getDate().compareTo(beanDateFrom.getDate()) < 0)
			{
				beanDateTo.setDate(beanDateFrom.getDate());
			}
		}
	}

	/**
	 * Picking From also fills an empty To with the same day, so choosing From alone gives a
	 * one-day range; a To on or after From is left as it is.
	 */
	private void beanDateFromPropertyChange(PropertyChangeEvent evt)
	{
		// Keep the 'To' date set and no earlier than the 'From' date
		if (beanDateFrom.getDate() != null)
		{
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

	private void beanPlantCodePropertyChange(PropertyChangeEvent evt)
	{
		// Only the Plant property updates the item; other property events from the bean are
		// ignored.
		if ("Plant".equals(evt.getPropertyName()))
		{
			thisSingleItem = (SingleItem) beanPlantCode.getSelectedObject();
		}
	}

}
