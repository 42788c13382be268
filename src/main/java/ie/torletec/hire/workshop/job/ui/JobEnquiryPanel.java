/*
 * Builds a search form for workshop jobs, or for projects when the project flag is 1, and turns
 * the user's choices into named criteria on a JobEnquiryProcess. Construction runs initComponents
 * to lay out the widgets, then init to fill the combos and apply system configuration and
 * operator-role defaults. The IEnquiry methods share the lazily created enquiry field, so
 * getEnquiryProcess must run before prepareProcess, getReport or handleMultiDocuments.
 * prepareProcess copies each set filter into the process under a string key, and the report or
 * print methods then read the process's results. Customer and product-type picks are cached in
 * fields that getServiceableCollection uses to query serials linked to jobs.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.comparators.DepotCodComparator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductClassification;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanProductTypeSearchFiltered;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.RegionDAO;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.CustomerSerial;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.data.WsWorkList;
import ie.torletec.hire.workshop.job.report.JobSummaryReport2;
import ie.torletec.hire.workshop.job.report.rptJobEnquiry;
import ie.torletec.hire.workshop.process.JobEnquiryProcess;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.userrole.OperatorRoleManager;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;
import javax.swing.text.NumberFormatter;

/**
 * Swing panel that serves as the filter form for one enquiry. Everything is built on construction,
 * and the panel itself is returned as the enquiry GUI.
 */
public class JobEnquiryPanel extends JPanel implements IEnquiry
{
	/**
	 * Created on first use by getEnquiryProcess and reused after that. It is null until then, and
	 * prepareProcess, getReport and handleMultiDocuments dereference it without a check.
	 */
	private JobEnquiryProcess enquiry;
	/**
	 * Table model of the current results. handleMultiDocuments captures it so that printJobs can
	 * look up the job behind each selected row index.
	 */
	private BeanTableModel beanModel;
	/**
	 * Mode flag: 1 selects project mode, which sets the enquiry name, the report type and whether
	 * the tabbed pane and region filter are used. Any other value means service jobs.
	 */
	private int isProject = 0;
	/**
	 * Built only when the service CRM project layout is configured; it supplies the role checks
	 * that choose the default job status.
	 */
	private OperatorRoleManager operatorRoleManager;

	/**
	 * Report for service-job mode. It is created once in init and given a fresh table model on
	 * each getReport call.
	 */
	private rptJobEnquiry rpt;
	
	/**
	 * Last customer picked in the customer search bean, refreshed through the "Customer" property
	 * event. getServiceableCollection uses it to limit serials to that customer's jobs.
	 */
	private Customer myCustomer = null;
	/**
	 * Last product type picked on the Customer tab. getServiceableCollection uses it to limit
	 * serials to that product type.
	 */
	private ProductType myProductType = null;
	private String serialNo = null;

	private beanDescription beanCustPlantDesc;
	private beanProductTypeSearchFiltered beanCustProductSearch;
	private beanDatePicker beanDateFrom;
	private beanDatePicker beanDateTo;
	private beanPlantSearch beanPlantCode;
	private beanDescription beanPlantDescription;
	private JButton btnClearCustomerPlantNo;
	private JButton btnClearCustomerPlantNo1;
	private JButton btnClearJobNumber;
	private JButton btnClearReference;
	private JButton btnClearWorkList;
	private ButtonGroup buttonGroup1;
	private OmniCombo category;
	private JComboBox cboChecked;
	private JComboBox cboInvoiced;
	private JCheckBox cbxExcludeCancelled;
	private JCheckBox cbxExcludeComplete;
	private beanCustomerSearch customer;
	private OmniCombo depot;
	private OmniCombo engineer;
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JFormattedTextField jobNumber;
	private OmniCombo jobStatus;
	private JTabbedPane jobTabbedPane;
	private OmniCombo jobType;
	private JLabel lblAssetRegister;
	private JLabel lblCustomerPlantNo;
	private JLabel lblRegion;
	private JLabel lblRegister;
	private JLabel lblSerialNo;
	private JPanel mainPanel;
	private beanNameAddress nameAddress;
	private JRadioButton rBtnCompleted;
	private JRadioButton rBtnScheduled;
	private OmniCombo region;
	private JPanel tabAssetReg;
	private JPanel tabCustSearch;
	private JFormattedTextField txtCustomerPlantNo;
	private JFormattedTextField txtReference;
	private JFormattedTextField txtSerialNo;
	private JFormattedTextField worklist;
	/**
	 * Service-job mode: isProject stays 0, so the tabbed pane stays visible and the region filter
	 * stays hidden.
	 */
	public JobEnquiryPanel()
	{
		initComponents();
		init();
	}
	
	/**
	 * isProject is assigned after initComponents but before init, because init reads it to hide
	 * the tabbed pane and to decide on the CRM project layout. The widgets must exist before that,
	 * since init configures them.
	 */
	public JobEnquiryPanel(int projFlag)
	{
		initComponents();
		this.isProject = projFlag;
		init();
	}
	
	/**
	 * Wires the companion beans, fills every lookup combo with an "All" null entry, picks defaults
	 * for the depot, engineer and status, and applies configuration switches. It runs once per
	 * panel after initComponents.
	 */
	private void init()
	{
		// The region filter starts hidden. setupRegionCombo shows it again only when
		// isServiceCRMProjectUsed is true.
		lblRegion.setVisible(false);
		region.setVisible(false);
		// The name and address bean follows the customer search bean, and the two description
		// beans follow their search beans. This way, picking a customer, plant or product type
		// fills the read-only text next to it without any code in this class.
		nameAddress.setAttached(customer);
		rBtnScheduled.setSelected(true);
		
		beanPlantDescription.attachTo(beanPlantCode);
		
		beanCustPlantDesc.attachTo(beanCustProductSearch);
		
		// The trailing true, together with setNullText("All"), gives the combo a null choice shown
		// as "All". Leaving it selected returns null from getSelectedItem, so prepareProcess sends
		// no location filter.
		depot.init(Depot.class, new String[]{"descr"}, new DepotCodComparator(), true);
		depot.setNullText("All");
		
		// A value of 0 means no service location is configured, so the logged-in user's own depot
		// becomes the default. Any other value is a primary key loaded through Depot.findbyPK.
		int defaultLocation = SystemConfiguration.defaultServiceLocation();
		// initialize location for current user
		if(defaultLocation == 0)
		{
			depot.setSelectedItem(SystemInfo.getDepot());
		}
		else
		{
			Depot loc = Depot.findbyPK(defaultLocation);
			this.depot.setSelectedItem(loc);
		}
		
		region.init(RegionDAO.class, new String[]{"description"}, new DescriptionComparator(), true);
		region.setNullText("All");
		
		// Only workers holding the "Engineer" role are offered. The list is passed in rather than
		// loaded by the combo itself.
		List<Worker> list = Worker.getWorkersByRole("Engineer");
		engineer.init(Worker.class, new String[]{"name"}, new DescriptionComparator(), true, list);
		engineer.setNullText("All");
		
		// Default the Engineer to the current user.
		String engineerName = SystemInfo.getOperator().getUsername();
		// Matches the operator's username against worker names and preselects the first hit. If
		// there is no match, the combo stays on "All" and no worker filter is applied.
		List<Worker> nameList = Worker.getWorkersByName(engineerName);
		if(nameList.size() > 0)
		{
			Worker myWorker = nameList.get(0);	
			this.engineer.setSelectedItem(myWorker);
		}
		
			
		jobType.init(WsJobType.class, new String[]{"description"}, new DescriptionComparator(), true);
		jobType.setNullText("All");
		
		jobStatus.init(WsTaskStatus.class, new String[]{"description"}, new DescriptionComparator(), true);
		jobStatus.setNullText("All");
		
		category.init(WsEquipCategory.class, new String[]{"description"}, new DescriptionComparator(), true);
		category.setNullText("All");
			
		// The same setup method also runs after each customer change in handleLoadCustomer.
		setupCustomerSerialCombo();
		
		// Six-digit integer pattern with Integer as the value class. prepareProcess casts
		// worklist.getValue() to Integer, so the field's value must be an Integer or null.
		NumberFormatter displayFormatter = new NumberFormatter(new DecimalFormat("######"));
		displayFormatter.setValueClass(Integer.class);
		NumberFormatter editFormatter = new NumberFormatter(new DecimalFormat("######"));
		editFormatter.setValueClass(Integer.class);
		
		// DefaultFormatterFactory takes the default, display and edit formatters in that order.
		// Both default and display use the same integer formatter here.
		worklist.setFormatterFactory(new DefaultFormatterFactory(displayFormatter,displayFormatter,editFormatter));
		
		
		// Project mode drops the Internal and Customer search tabs. Their beans then stay empty,
		// so prepareProcess adds no single_item or product_type filter.
		if(isProject == 1)
		{
			jobTabbedPane.setVisible(false);
		}
		if(isServiceCRMProjectUsed())
		{
			configureServiceCRMProjectGui();			
		}
		
		// Created up front so that getReport can reuse one instance in service-job mode.
		rpt = new rptJobEnquiry();
		
		// With this switch on, the product type search on the Customer tab only offers NONRESALE
		// products.
		if(SystemConfiguration.isSpecialJobsNonResaleFiltering())
		{
			List<ProductClassification> productClassifications = new ArrayList<ProductClassification>();
			productClassifications.add(ProductClassification.NONRESALE);
			beanCustProductSearch.setProductClassificationFilters(productClassifications);
		}
		// Under special job creation, completed jobs are included by default. This overrides the
		// ticked state set in initComponents.
		if(SystemConfiguration.usingSpecialJobCreation())
		{
			cbxExcludeComplete.setSelected(false);	
		}
		
		// When configured, the serial field forces upper case as the user types, so prepareProcess
		// sends the serial in upper case. For example, typing "ab12c" stores "AB12C".
		if(ConfigurationManager.isForceUpperCaseSensitiveSerialForJobEnquirySearch())
		{
			DocumentFilter filter = new UppercaseDocumentFilter();
			AbstractDocument txtSerialNoDoc = (AbstractDocument) txtSerialNo.getDocument();
			txtSerialNoDoc.setDocumentFilter(filter);
		}
	}
	
	/**
	 * True only when operator roles drive authorization and the panel is in project mode. It gates
	 * the region combo and the region filter in prepareProcess.
	 */
	private boolean isServiceCRMProjectUsed()
	{
		return (SystemConfiguration.isUseOperatorRolesForAuthorization() &&  isProject == 1);
	
	}
	/**
	 * Role-based status default first, then the county (region) filter is made visible.
	 */
	private void configureServiceCRMProjectGui()
	{
		setJobStatusComboInitialValue();
		setupRegionCombo();
	}
	
	/**
	 * The checks run in a fixed order and each passing one overwrites the selection, so the last
	 * permitted role wins. For example, an operator allowed both to create quotes and to authorize
	 * jobs ends up with AUTHORIZATION_NEEDED, not SURVEY_DONE. With no permission, the status
	 * stays at its earlier value.
	 */
	public void setJobStatusComboInitialValue()
	{
		operatorRoleManager = new OperatorRoleManager();
		if(operatorRoleManager.isCreateQuoteAllowed())
		{
			this.jobStatus.setSelectedItem(WsTaskStatus.SURVEY_DONE);
		}
		if(operatorRoleManager.isEditJobAllowed())
		{
			this.jobStatus.setSelectedItem(WsTaskStatus.QUOTE_ACCEPTED);
		}
		if(operatorRoleManager.isCreateInvoiceAllowed())
		{
			this.jobStatus.setSelectedItem(WsTaskStatus.COMPLETE);
		}
		if(operatorRoleManager.isAuthorizeJobAllowed())
		{
			this.jobStatus.setSelectedItem(WsTaskStatus.AUTHORIZATION_NEEDED);
		}
	}
	
	private void setupRegionCombo()
	{
		lblRegion.setVisible(true);
		region.setVisible(true);
	}
	
	/**
	 * Pre-fills the worklist filter with the given worklist's number. prepareProcess later reads
	 * the field back as an Integer.
	 */
	public void setWorklist(WsWorkList worklist)
	{
		this.worklist.setValue(worklist.getWorkListNo());		
	}
	
	/**
	 * Lazily builds the process and passes it the project flag as it stands at that moment. A
	 * later setProject changes the panel's mode but not a process that was already created.
	 */
	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (enquiry == null)
		{
			enquiry = new JobEnquiryProcess();
			enquiry.setProject(isProject);
		}
		return enquiry;
	}
	
	
	/**
	 * Any value other than 1 counts as service jobs, for example 0 or 2.
	 */
	public String getEnquiryName()
	{
		if (isProject == 1)   // Project
		{
			return "Projects";
		}
		return "Service Jobs";
	}
	
	public void setProject(int anInt) { this.isProject = anInt; }
	public int getProject() { return this.isProject; }
	
	/**
	 * Caches the customer for getServiceableCollection before running the serial-combo setup.
	 */
	private void handleLoadCustomer()
	{
		myCustomer = customer.getCustomer();
		setupCustomerSerialCombo();
	}
	
	private void handleLoadProduct()
	{ 
		myProductType = beanCustProductSearch.getProductType();
	}
	
	/**
	 * Reads every widget, then puts each chosen filter into the enquiry under its key. Object
	 * filters are only set when non-null, so an "All" or empty choice simply adds no key. The
	 * invoiced, checked, exclude and date-mode values are always set. Requires getEnquiryProcess
	 * to have run first.
	 */
	public void prepareProcess()
	{
		Depot d = (Depot)depot.getSelectedItem();
		Worker w = (Worker)engineer.getSelectedItem();
		WsJobType type = (WsJobType)jobType.getSelectedItem();
		WsTaskStatus status = (WsTaskStatus)jobStatus.getSelectedItem();
		WsEquipCategory cat = (WsEquipCategory)category.getSelectedItem();
		Customer cust = customer.getCustomer();
		beanPlantCode.getAssetRegister();
		// The plant bean only keeps SingleItem selections, because beanPlantCodePropertyChange
		// clears any PlantDesc pick, which is what this cast relies on.
		SingleItem single = (SingleItem)beanPlantCode.getSelectedObject();
		ProductType pt = beanCustProductSearch.getProductType();
		// Each numeric field yields null when empty. The worklist value is an Integer because of
		// the formatter installed in init.
		Integer wk = (Integer) worklist.getValue();
		Integer jn = (Integer) jobNumber.getValue();
		Integer reference = (Integer) txtReference.getValue();
		RegionDAO regionDAO = (RegionDAO)region.getSelectedItem();
		Date dateTo = beanDateTo.getDate();
		Date dateFrom = beanDateFrom.getDate();
		
		if (d != null)
		{
			enquiry.setObject("location",d);
		}
		if (w != null)
		{
			enquiry.setObject("worker",w);
		}
		if (type != null)
		{
			enquiry.setObject("job type",type);
		}
		if (status != null)
		{
			enquiry.setObject("status",status);
		}
		if (cat != null)
		{
			enquiry.setObject("category",cat);
		}
		if (cust != null)
		{
			enquiry.setObject("customer",cust);
		}
		if (single != null)
		{
			enquiry.setObject("single_item", single);
		}
		if (pt != null)
		{
			enquiry.setObject("product_type", pt);
		}
		if (wk != null)
		{
			enquiry.setObject("worklist", wk);
		}
		if (jn != null)
		{
			enquiry.setObject("job_number", jn);
		}
		if (reference != null)
		{
			enquiry.setObject("job_reference", reference);
		}
		// The region is only sent when the region combo is shown, that is, in the CRM project
		// layout. A hidden region combo is ignored even if it holds a value.
		if(isServiceCRMProjectUsed() && regionDAO != null)
		{
			enquiry.setObject("region", regionDAO);
		}
		if(dateTo != null)
		{
			enquiry.setObject("date_to", dateTo);	
		}
		if(dateFrom != null)
		{
			enquiry.setObject("date_from", dateFrom);	
		}
		
		
		// Sent as the displayed text, one of "All", "Invoiced" or "NOT Invoiced". The process
		// receives "All" as a value rather than a missing key.
		String invoiced = (String)cboInvoiced.getSelectedItem();
		enquiry.setObject("invoiced_status", invoiced);
		
		
		// Same rule as the invoiced status: one of "All", "Checked" or "NOT Checked" is always
		// sent.
		String checked = (String)cboChecked.getSelectedItem();
		enquiry.setObject("checked", checked);
		
		
		enquiry.setObject("exclude_cancelled", new Boolean(this.cbxExcludeCancelled.isSelected()));
		enquiry.setObject("excl compl", new Boolean(this.cbxExcludeComplete.isSelected()));
		// Scheduled and Completed share a button group, so false here means the dates apply to
		// completion rather than scheduling. init selects Scheduled by default.
		enquiry.setObject("scheduled_date", new Boolean(this.rBtnScheduled.isSelected()));
		
		// Empty text counts as no serial filter. The clear button sets the text to null, which
		// leaves the field empty, so it falls in this case.
		if(this.txtSerialNo.getText() != null && !this.txtSerialNo.getText().isEmpty())
		{
			enquiry.setObject("serialNo", this.txtSerialNo.getText());
		}
		if(this.txtCustomerPlantNo.getText() != null && !this.txtCustomerPlantNo.getText().isEmpty())
		{
			enquiry.setObject("customer_plant_no", this.txtCustomerPlantNo.getText());
		}
	
	}
	
	public JComponent getGUI()
	{
		return this;
	}

	/**
	 * Project mode builds a new JobSummaryReport2 on every call from the process's criteria map,
	 * table model and the company name. Service mode reuses the rpt instance and only swaps in the
	 * process's current table model.
	 */
	public DCSReportJfree8 getReport()
	{
		if(getProject() == 1)
		{
			JobSummaryReport2 report = new JobSummaryReport2();
			report.setMap(enquiry.getMap());
			report.setTableModel(enquiry.getTableModel());
			report.addProperty("company_name",getCompanyName());
			
			return report;
		}
		else
		{
			rpt.setTableModel(enquiry.getTM());
			return rpt;
		}	
	}
	
	/**
	 * Loads the company record each time it is called. Used only for the project summary report
	 * header.
	 */
	private String getCompanyName()
	{
		Company company = Company.loadCompany();
		return company.getNam();
	}
	
	/**
	 * Prints one job editor printout per selected row, in the order of the rows array. The typ
	 * argument is not read. The result model is captured first because printJobs resolves each row
	 * through it.
	 */
	public void handleMultiDocuments(int typ, int[] rows)
	{
		beanModel = (BeanTableModel)enquiry.getTableModel();
		for (int i = 0; i < rows.length; i++)
		{
			printJobs(rows[i]);
		}
	}
	
	/**
	 * Row indexes refer to the process's table model. Each row's WsJob key is used to build a
	 * fresh ProcessWsJob for the editor that does the printing.
	 */
	private void printJobs(int row)
	{
		WsJob job = (WsJob)beanModel.getBean(row);
		new DlgWsJobEditor(new ProcessWsJob(job.getNsuk())).printJob();
	}
	
	private void handleLoadSerials()
	{
		
	}
	
	private void setupCustomerSerialCombo()
	{
	
	}

    /**
     * Creates the widgets and places them on a GridBagLayout. Labels sit in column 0, anchored
     * right, and the inputs sit in column 1, mostly five columns wide. Rows run from depot at 0
     * down to customer plant number at 24. The tabbed search pane is added at the bottom of the
     * BorderLayout.
     */
    private void initComponents()
    {

        jComboBox1 = new javax.swing.JComboBox();
        buttonGroup1 = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        depot = new OmniCombo();
        engineer = new OmniCombo();
        jobType = new OmniCombo();
        jobStatus = new OmniCombo();
        category = new OmniCombo();
        customer = new beanCustomerSearch();
        nameAddress = new beanNameAddress();
        jLabel12 = new javax.swing.JLabel();
        // Numeric text fields are built with Helper's number format. init later replaces the
        // worklist field's formatter with its own integer formatter.
        worklist = new FocusFormattedTextField(Helper.getFormatNumber());
        btnClearWorkList = new javax.swing.JButton();
        jLabel13 = new javax.swing.JLabel();
        jobNumber = new FocusFormattedTextField(Helper.getFormatNumber());
        btnClearJobNumber = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        cboInvoiced = new javax.swing.JComboBox();
        lblRegion = new javax.swing.JLabel();
        region = new OmniCombo();
        jLabel14 = new javax.swing.JLabel();
        txtReference = new FocusFormattedTextField(Helper.getFormatNumber());
        btnClearReference = new javax.swing.JButton();
        cbxExcludeComplete = new javax.swing.JCheckBox();
        cbxExcludeCancelled = new javax.swing.JCheckBox();
        beanDateFrom = new beanDatePicker();
        JLabel lblDateFrom = new javax.swing.JLabel();
        JLabel lblDateTo = new javax.swing.JLabel();
        beanDateTo = new beanDatePicker();
        rBtnCompleted = new javax.swing.JRadioButton();
        rBtnScheduled = new javax.swing.JRadioButton();
        lblCustomerPlantNo = new javax.swing.JLabel();
        txtCustomerPlantNo = new FocusFormattedTextField(Helper.getFormatString());
        btnClearCustomerPlantNo = new javax.swing.JButton();
        lblSerialNo = new javax.swing.JLabel();
        // Built without a format. Its document may get an upper-case filter in init.
        txtSerialNo = new FocusFormattedTextField();
        btnClearCustomerPlantNo1 = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        cboChecked = new javax.swing.JComboBox();
        jobTabbedPane = new javax.swing.JTabbedPane();
        tabAssetReg = new javax.swing.JPanel();
        lblRegister = new javax.swing.JLabel();
        lblAssetRegister = new javax.swing.JLabel();
        beanPlantCode = new beanPlantSearch();
        beanPlantDescription = new beanDescription();
        tabCustSearch = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        beanCustPlantDesc = new beanDescription();
        beanCustProductSearch = new beanProductTypeSearchFiltered();

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        setLayout(new java.awt.BorderLayout());

        mainPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Depot:");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Engineer:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel2, gridBagConstraints1);

        jLabel3.setText("Job type:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel3, gridBagConstraints1);

        jLabel4.setText("Status:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel4, gridBagConstraints1);

        jLabel5.setText("Category:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel5, gridBagConstraints1);

        // Second "Depot:" label, on the row where the two-row customer search bean starts. It is
        // separate from the depot combo label at row 0.
        jLabel6.setText("Depot:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 18;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel6, gridBagConstraints1);

        jLabel7.setText("Customer:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 19;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel7, gridBagConstraints1);

        jLabel8.setText("Name:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 21;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel8, gridBagConstraints1);

        jLabel9.setText("Address:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 22;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel9, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(depot, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(engineer, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jobType, gridBagConstraints1);

        // Picking a status can untick the matching exclude box; see jobStatusItemStateChanged.
        jobStatus.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jobStatusItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jobStatus, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(category, gridBagConstraints1);

        // The customer bean reports a pick through a property change. Only the "Customer" property
        // reloads the cached customer.
        customer.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                customerPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 18;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(customer, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 21;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.4;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(nameAddress, gridBagConstraints1);

        jLabel12.setText("Job Number");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        mainPanel.add(jLabel12, gridBagConstraints1);

        worklist.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(worklist, gridBagConstraints1);

        btnClearWorkList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"))); // NOI18N
        btnClearWorkList.setMaximumSize(new java.awt.Dimension(24, 24));
        btnClearWorkList.setMinimumSize(new java.awt.Dimension(24, 24));
        btnClearWorkList.setPreferredSize(new java.awt.Dimension(24, 24));
        btnClearWorkList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearWorkListActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 13;
        mainPanel.add(btnClearWorkList, gridBagConstraints1);

        jLabel13.setText("Worklist:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 13;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        mainPanel.add(jLabel13, gridBagConstraints1);

        jobNumber.setColumns(5);
        jobNumber.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jobNumberFocusLost(evt);
            }
        });
        jobNumber.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jobNumberActionPerformed(evt);
            }
        });
        // Pressing Enter in the job number field opens that job directly instead of running the
        // enquiry.
        jobNumber.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jobNumberKeyPressed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jobNumber, gridBagConstraints1);

        btnClearJobNumber.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"))); // NOI18N
        btnClearJobNumber.setMaximumSize(new java.awt.Dimension(24, 24));
        btnClearJobNumber.setMinimumSize(new java.awt.Dimension(24, 24));
        btnClearJobNumber.setPreferredSize(new java.awt.Dimension(24, 24));
        btnClearJobNumber.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearJobNumberActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 14;
        mainPanel.add(btnClearJobNumber, gridBagConstraints1);

        // Labels for rows 7 and 8 are named out of order: the label reading "Checked" sits on row
        // 8 beside cboChecked, and "Invoiced Status:" sits on row 7 beside cboInvoiced.
        jLabel15.setText("Checked");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel15, gridBagConstraints1);

        cboInvoiced.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "Invoiced", "NOT Invoiced" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(cboInvoiced, gridBagConstraints1);

        // The label reads "County:" but belongs to the region combo on row 1. Both stay hidden
        // unless the CRM project layout is used.
        lblRegion.setText("County:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(lblRegion, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(region, gridBagConstraints1);

        jLabel14.setText("Reference");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 15;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        mainPanel.add(jLabel14, gridBagConstraints1);

        txtReference.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 15;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(txtReference, gridBagConstraints1);

        btnClearReference.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"))); // NOI18N
        btnClearReference.setMaximumSize(new java.awt.Dimension(24, 24));
        btnClearReference.setMinimumSize(new java.awt.Dimension(24, 24));
        btnClearReference.setPreferredSize(new java.awt.Dimension(24, 24));
        btnClearReference.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearReferenceActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 15;
        mainPanel.add(btnClearReference, gridBagConstraints1);

        // Both exclude boxes start ticked. init may untick Exclude Complete, and so may a status
        // choice.
        cbxExcludeComplete.setSelected(true);
        cbxExcludeComplete.setText("Exclude Complete");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        mainPanel.add(cbxExcludeComplete, gridBagConstraints1);

        cbxExcludeCancelled.setSelected(true);
        cbxExcludeCancelled.setText("Exclude Cancelled");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 2;
        mainPanel.add(cbxExcludeCancelled, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(beanDateFrom, gridBagConstraints1);

        lblDateFrom.setText("Date From:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(lblDateFrom, gridBagConstraints1);

        lblDateTo.setText("Date To:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(lblDateTo, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(beanDateTo, gridBagConstraints1);

        // Adding both radio buttons to one group makes the date-mode choice exclusive.
        // prepareProcess only reads rBtnScheduled.
        buttonGroup1.add(rBtnCompleted);
        rBtnCompleted.setText("Completed");
        rBtnCompleted.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rBtnCompletedActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 10;
        mainPanel.add(rBtnCompleted, gridBagConstraints1);

        buttonGroup1.add(rBtnScheduled);
        rBtnScheduled.setText("Scheduled");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 10;
        mainPanel.add(rBtnScheduled, gridBagConstraints1);

        lblCustomerPlantNo.setText("Customer Plant No");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 24;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        mainPanel.add(lblCustomerPlantNo, gridBagConstraints1);

        txtCustomerPlantNo.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 24;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(txtCustomerPlantNo, gridBagConstraints1);

        btnClearCustomerPlantNo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"))); // NOI18N
        btnClearCustomerPlantNo.setMaximumSize(new java.awt.Dimension(24, 24));
        btnClearCustomerPlantNo.setMinimumSize(new java.awt.Dimension(24, 24));
        btnClearCustomerPlantNo.setPreferredSize(new java.awt.Dimension(24, 24));
        btnClearCustomerPlantNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearCustomerPlantNoActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 24;
        mainPanel.add(btnClearCustomerPlantNo, gridBagConstraints1);

        lblSerialNo.setText("Serial No");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
        mainPanel.add(lblSerialNo, gridBagConstraints1);

        txtSerialNo.setColumns(5);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(txtSerialNo, gridBagConstraints1);

        btnClearCustomerPlantNo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png"))); // NOI18N
        btnClearCustomerPlantNo1.setMaximumSize(new java.awt.Dimension(24, 24));
        btnClearCustomerPlantNo1.setMinimumSize(new java.awt.Dimension(24, 24));
        btnClearCustomerPlantNo1.setPreferredSize(new java.awt.Dimension(24, 24));
        btnClearCustomerPlantNo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearCustomerPlantNo1ActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 17;
        mainPanel.add(btnClearCustomerPlantNo1, gridBagConstraints1);

        jLabel16.setText("Invoiced Status:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(jLabel16, gridBagConstraints1);

        cboChecked.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "All", "Checked", "NOT Checked" }));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        mainPanel.add(cboChecked, gridBagConstraints1);

        add(mainPanel, java.awt.BorderLayout.CENTER);

        tabAssetReg.setLayout(new java.awt.GridBagLayout());

        lblRegister.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRegister.setText("Register");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 0);
        tabAssetReg.add(lblRegister, gridBagConstraints1);

        lblAssetRegister.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblAssetRegister.setText("Code");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 0);
        tabAssetReg.add(lblAssetRegister, gridBagConstraints1);

        beanPlantCode.setMinimumSize(new java.awt.Dimension(160, 42));
        beanPlantCode.setPreferredSize(new java.awt.Dimension(160, 42));
        // Lets the panel reject plant codes that are not single items; see
        // beanPlantCodePropertyChange.
        beanPlantCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanPlantCodePropertyChange(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 5, 0, 0);
        tabAssetReg.add(beanPlantCode, gridBagConstraints1);

        beanPlantDescription.setEditable(false);
        beanPlantDescription.setEnabled(false);
        beanPlantDescription.setFocusable(false);
        beanPlantDescription.setMinimumSize(new java.awt.Dimension(104, 70));
        beanPlantDescription.setPreferredSize(new java.awt.Dimension(104, 70));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        tabAssetReg.add(beanPlantDescription, gridBagConstraints1);

        jobTabbedPane.addTab("Internal", tabAssetReg);

        tabCustSearch.setLayout(new java.awt.GridBagLayout());

        jLabel10.setText("Product Type");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        tabCustSearch.add(jLabel10, gridBagConstraints1);

        beanCustPlantDesc.setEditable(false);
        beanCustPlantDesc.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        tabCustSearch.add(beanCustPlantDesc, gridBagConstraints1);

        // This bean's addActionListener declares TooManyListenersException. It is caught and
        // printed so that the rest of the form still builds.
        try {
            beanCustProductSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    beanCustProductSearchActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        // Product type picks arrive as property changes named by the bean itself, not by a fixed
        // string.
        beanCustProductSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanCustProductSearchPropertyChange(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 103;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.9;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        tabCustSearch.add(beanCustProductSearch, gridBagConstraints1);

        jobTabbedPane.addTab("Customer", tabCustSearch);

        add(jobTabbedPane, java.awt.BorderLayout.SOUTH);

    }

    private void btnClearWorkListActionPerformed(java.awt.event.ActionEvent evt) {
		worklist.setValue(null);
    }

    /**
     * Only "Plant" events are checked. If a PlantDesc (a plant description rather than a single
     * item) was chosen, the user gets a message, and both the selection and its description are
     * cleared. This keeps the SingleItem cast in prepareProcess valid.
     */
    private void beanPlantCodePropertyChange(java.beans.PropertyChangeEvent evt) {
        if("Plant".equals(evt.getPropertyName()))
        {
        	if(beanPlantCode.getSelectedObject() instanceof PlantDesc)
        	{
        		Helper.msgBoxI(this,"Sorry Single Items only must be selected","Invalid Item");
        		beanPlantCode.setSelectedObject(null);
        		beanPlantDescription.setDescription(null);
        	}
        }
    }

    
    /**
     * Other property changes from the customer bean are ignored.
     */
    private void customerPropertyChange(java.beans.PropertyChangeEvent evt)
    {
        if(evt.getPropertyName().equals("Customer"))
        {
            handleLoadCustomer();
        }
    }

    private void btnClearJobNumberActionPerformed(java.awt.event.ActionEvent evt) {
		jobNumber.setValue(null);
    }

    private void btnClearReferenceActionPerformed(java.awt.event.ActionEvent evt) {
		txtReference.setValue(null);
    }

    /**
     * Choosing CANCELLED or COMPLETE as the status unticks the matching exclude box, so the
     * exclusion does not contradict the chosen status. Choosing another status later does not tick
     * the box again.
     */
    private void jobStatusItemStateChanged(java.awt.event.ItemEvent evt) {
		WsTaskStatus stat = (WsTaskStatus) jobStatus.getSelectedItem();
		if(stat != null)
		{
			if(stat.equals(WsTaskStatus.CANCELLED))
			{
				cbxExcludeCancelled.setSelected(false);
			}
			if(stat.equals(WsTaskStatus.COMPLETE))
			{
				cbxExcludeComplete.setSelected(false);
			}
			
		}
    }

    private void beanCustProductSearchActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Compares the event name with the bean's own property name, so only a real product type
     * change refreshes myProductType.
     */
    private void beanCustProductSearchPropertyChange(java.beans.PropertyChangeEvent evt)
    {
        if(beanCustProductSearch.getPropertyName().equals(evt.getPropertyName()))
        {
            handleLoadProduct();
        }
    }

    private void rBtnCompletedActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * setText(null) leaves the field empty, and prepareProcess then skips the customer plant
     * number filter.
     */
    private void btnClearCustomerPlantNoActionPerformed(java.awt.event.ActionEvent evt) {
		txtCustomerPlantNo.setText(null);
    }

    private void btnClearCustomerPlantNo1ActionPerformed(java.awt.event.ActionEvent evt) {
		txtSerialNo.setText(null);
    }

    private void jobNumberActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jobNumberFocusLost(java.awt.event.FocusEvent evt) {
    }

    /**
     * Only the Enter key is handled. Other keys edit the field as usual.
     */
    private void jobNumberKeyPressed(java.awt.event.KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			loadJobEditor();
		}
    }

    /**
     * Takes a Serviceable's serial and product type and shows the product type in the Customer
     * tab's search and description beans. setProductTypeNF is used instead of the plain setter.
     */
    private void handleCustomerSerial(Serviceable dao)
    {
    	this.serialNo = dao.getSerialNo();
    	beanCustProductSearch.setProductTypeNF(dao.getProductTypeObj());
    	beanCustPlantDesc.setDescription(dao.getProductTypeObj().getDescr());
    }
    
    /**
     * Parses the typed text and loads the job with that number. A non-numeric or empty entry
     * raises NumberFormatException, and an unknown number raises JDataNotFoundException. Each case
     * shows a message and reselects the field for correction. The wait cursor is set only once the
     * job is found.
     */
    private final void loadJobEditor()
    {
    	Integer aJobNo = null;
    	WsJob myJob = null;
    	try
    	{
    		aJobNo = new Integer(jobNumber.getText());
    		myJob = WsJob.findByJobNumber(aJobNo);
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Errors from opening the editor are caught here, inside the outer try, so that the
			// cursor reset below still runs.
			try
			{
				new DlgWsJobEditor(new ProcessWsJob(myJob.getNsuk())).showMe(false);
    		}
    		catch (Exception e)
    		{
    			Helper.errorMessageLogged(this, e, "Error Loading Job");
    		}
    		setCursor(Cursor.getDefaultCursor());
    	}
    	catch (NumberFormatException nfe)
    	{
    		DCSUtils.displayInformationMessage("Sorry Job Number is Invalid");
    		jobNumber.selectAll();
    		jobNumber.requestFocus();
    	}
    	catch (JDataNotFoundException nfe)
    	{
    		DCSUtils.displayInformationMessage("Sorry no Job could be found for Number entered.");
    		jobNumber.selectAll();
    		jobNumber.requestFocus();
    	}
    }
    ///////////////// Non GUI Code //////////////////////////////////////////
    
    
    
    public List<Serviceable> getServiceableCollection()
    {
    	// First query: stock serials (pt_serial) linked to jobs through ws_job_pser_map. distinct
    	// removes repeats when one serial belongs to several jobs.
    	DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("distinct pt_serial.*");
		String tableList = "ws_job as j  join ws_job_pser_map as m1 on (j.nsuk=m1.job_id) " +
							"join pt_serial on (pt_serial.nsuk=m1.pt_ser_id)";
		// "1=1" is always true, so the where clause is valid even when no customer or product type
		// filter is added.
		String whereString = " 1=1 ";
		
		// A customer is identified by its depot and code together, so both job columns are
		// matched.
		if (myCustomer != null)
		{
			stat.addParameter(new DCSParameter("j.depot",Short.valueOf(myCustomer.getDepot())));
			stat.addParameter(new DCSParameter("j.cust",myCustomer.getCod()));
		}
		
		// The product_type join is only added when a product type is selected, so that the pt.nsuk
		// parameter has a table to refer to.
		if (myProductType != null)
		{
			tableList += " join product_type as pt on (pt.nsuk=pt_serial.product_type)"; 
			stat.addParameter(new DCSParameter("pt.nsuk",Integer.valueOf(myProductType.getNsuk())));
		}
		
		
		
		stat.addTables(tableList);
		stat.addWheres(whereString);
		stat.addOrderBys("pt_serial.serial_no");
		
		// Second query: customer-owned serials (ws_cust_serial) linked through ws_job_cser_map,
		// with the same customer and product type filters as the first.
		DCSPreparedStatement stat2 = new DCSPreparedStatement();
		stat2.addColumns("distinct ws_cust_serial.*");
		String tableList2 = "ws_job as j  join ws_job_cser_map as m2 on (j.nsuk=m2.job_id) " +
							"join ws_cust_serial on (ws_cust_serial.nsuk=m2.cust_ser_id)";
		String whereString2 = " 1=1 ";
		
		if (myCustomer != null)
		{
			stat2.addParameter(new DCSParameter("j.depot",Short.valueOf(myCustomer.getDepot())));
			stat2.addParameter(new DCSParameter("j.cust",myCustomer.getCod()));
		}
		
		if (myProductType != null)
		{
			tableList2 += "join product_type as pt on (pt.nsuk=ws_cust_serial.pt_id)";
			stat2.addParameter(new DCSParameter("pt.nsuk",Integer.valueOf(myProductType.getNsuk())));
		}
		stat2.addTables(tableList2);
		stat2.addWheres(whereString2);
		stat2.addOrderBys("ws_cust_serial.serial_no");
		
		// The result lists stock serials first, then customer serials. Each part is sorted by
		// serial_no on its own; the combined list is not re-sorted.
		List<Serviceable> serials = new ArrayList<Serviceable>();
		try
		{
			serials = (List<Serviceable>)(PtSerial.getET().buildListFromPS(stat.getPreparedStatement()));
			serials.addAll(CustomerSerial.getET().buildListFromPS(stat2.getPreparedStatement()));
		}
		catch (SQLException sql)
		{
			// SQL failures are rethrown unchecked inside WrappedException, so callers need no
			// SQLException handling.
			throw new WrappedException(sql);
		}
		
		return serials;

    }
    
    // Converts any text entered into the document to upper case.
    class UppercaseDocumentFilter extends DocumentFilter {
    	   /**
    	    * Typed or pasted text is upper-cased before it reaches the document. Removals are not
    	    * overridden and pass through unchanged.
    	    */
    	   @Override
    	   public void insertString(FilterBypass fb, int offset, String text,
    	                AttributeSet attr) throws BadLocationException {

    	        fb.insertString(offset, text.toUpperCase(), attr);
    	   }

    	   /**
    	    * The text may be null when a replace only deletes a range. In that case null is passed
    	    * on unchanged instead of being upper-cased.
    	    */
    	   @Override
    	   public void replace(FilterBypass fb, int offset, int length,
    	                String text, AttributeSet attrs) throws BadLocationException {

    	        fb.replace(offset, length, text == null ? null : text.toUpperCase(), attrs);
    	   }
    	}
}
