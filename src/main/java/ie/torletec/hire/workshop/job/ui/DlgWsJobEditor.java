/*
 * Creates or edits one workshop job held by a ProcessWsJob, which the dialog both reads from and
 * writes to. The constructor builds the widgets, loads the lookup combos, copies the job onto the
 * screen, and attaches the listeners that push later edits into the process. It starts dirty
 * tracking last, so loading does not count as an edit. Saving goes through handleSave:
 * enoughDataEntered validates, fillProcessFromScreen copies the fields onto the job, and the
 * process then saves and, for a COMPLETE status, completes the job. The process fires 'service',
 * 'labour' and 'spares' changes that propertyChange turns into panel refreshes, and each status
 * pick goes through handleStatusChange, where the process can refuse it.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.JData.BigDecimalCellEditor;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.commonUI.DirtyChecker;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.employee.ui.WorkerHoursPanel;
import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.CustomerSerial;
import ie.torletec.hire.workshop.data.JobSerialMap;
import ie.torletec.hire.workshop.data.JobToCustSerialMap;
import ie.torletec.hire.workshop.data.JobToPTSerialMap;
import ie.torletec.hire.workshop.data.WsEngineer;
import ie.torletec.hire.workshop.data.WsFromStatToStat;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.job.report.JobReport;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.torletec.hire.workshop.ui.DlgWsSparesUsedEditor;
import ie.torletec.hire.workshop.ui.PanelServiceProcedure;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Provides an interface for users to edit details of work shop jobs.
 */
public class DlgWsJobEditor extends DCSDialog
		implements Dirtyable, PropertyChangeListener, ItemListener
{
	/**
	 * Site choices for the current customer. Only handleLoadCustomer assigns it, and its shadow
	 * objects are the sites, so displayJob can select the stored CustomerSite with
	 * setSelectedViaShadow.
	 */
	DCSComboBoxModel thisCustSiteCBM = null;
	// Used to support editing of Serviceable serial numbers
	private DCSComboBoxModel _cbmCustSerials = null;
	/**
	 * Shared by handleLoadSerials and UpdateSerialWorker, so the list built from the database and
	 * the list rebuilt after adding a serial use the same case-insensitive order.
	 */
	private SerialComparator _serialComparator = new SerialComparator();
	/**
	 * Last serial resolved by UpdateSerialWorker.postGui. When the user declines to store a typed
	 * serial for the customer, the worker falls back to this value.
	 */
	private Serviceable _selectedSerial = null;
	private StatusChangeValidator validator = new StatusChangeValidator(WsFromStatToStat.class);
	/**
	 * Set to this in init so UpdateSerialWorker can use the dialog as the parent of its confirm
	 * dialog.
	 */
	private DCSDialog _thisDlg = null;


  /**
   * The job process this dialog edits. It supplies the WsJob and the spares, labour and procedure
   * data, fires change events for them, and decides whether a status change is allowed.
   */
  ProcessWsJob process = null;
  /**
   * Collects one label per missing field during enoughDataEntered, reset to empty at the start of
   * each check. handleSave shows it in the refusal message.
   */
  String missingData = "";
  /**
   * Starts true so that the clean() call at the end of initDirtyChecker is a real true-to-false
   * change and fires the event that disables the Save action.
   */
  private boolean dirty = true;
  /**
   * The procedure tasks, spares and labour collections last handed to the panels. They are
   * reassigned each time the matching panel is refreshed.
   */
  private Collection procedures = null;
  private Collection spares = null;
  private Collection<Worker> labour = null;
  /**
   * Status the process last accepted. handleStatusChange puts the combo back to it when the
   * process refuses a new status.
   */
  private WsTaskStatus oldStatus;
  //=========================================
  // Declaration of variables - auto generated
  //=========================================
  private beanDateTimePicker bdtComplete;
  private beanDateTimePicker bdtScheduled;
  private beanDateTimePicker bdtStart;
  private beanDescription beanCustPlantDesc;
  private beanProductTypeSearch beanCustProductSearch;
  private beanCustomerSearch beanCustomerCode;
  private beanNameAddress beanCustomerNameAddress;
  private beanPlantSearch beanPlantCode;
  private beanDescription beanPlantDescription;
  private beanCustomerSearch beanSerialCustConfirm;
  private beanNameAddress beanSerialCustNameConfirm;
  private beanProductTypeSearch beanSerialPTConfirm;
  private beanDescription beanSerialPTDescConfirm;
  private JComboBox cboCustSerial;
  private ComboDepot cboLocation;
  private JComboBox cboSite;
  /**
   * Index 0 shows the asset-register card and index 1 the customer-equipment card.
   * enoughDataEntered and fillProcessFromScreen branch on the same index.
   */
  private JComboBox cboWhoseEquipment;
  private JCheckBox chkChargeable;
  private JCheckBox chkInvoiced;
  private JEditorPane edpNotes;
  private OmniCombo engineer;
  private WorkerHoursPanel engineerPanel;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel5;
  private JSplitPane jSplitPane1;
  /**
   * Its item events reach this dialog's itemStateChanged. Code that sets it for display only
   * detaches that listener, so the selection does not go to the process.
   */
  private OmniCombo jobStatus;
  private OmniCombo jobType;
  private JLabel lblAssetRegister;
  private JLabel lblComplete;
  private JLabel lblCustomer;
  private JLabel lblCustomerAddress;
  private JLabel lblCustomerName;
  private JLabel lblDepot;
  private JLabel lblEngineer;
  private JLabel lblJobStatus;
  private JLabel lblJobType;
  private JLabel lblLocation;
  private JLabel lblRegister;
  private JLabel lblRegister1;
  private JLabel lblScheduled;
  private JLabel lblSite;
  private JLabel lblStart;
  private OmniCombo location;
  private JPanel main;
  private JPanel panelHeader;
  private PanelDetailsTable panelMeters;
  private PanelReportIcons panelReportIcons1;
  private JPanel pnlEquipmentCards;
  private JPanel pnlHead1;
  private JPanel pnlHead2;
  private JPanel pnlHead3;
  private JPanel pnlMetersContainer;
  private JPanel pnlNotesContainer;
  private JPanel pnlOurGear;
  private JPanel pnlPartsContainer;
  private JPanel pnlProcedure;
  /**
   * Never added to the dialog's layout. It is the message body of the add-serial confirm dialog
   * shown by UpdateSerialWorker.
   */
  private JPanel pnlSerialConfirm;
  private JPanel pnlTheirGear;
  private PanelServiceProcedure procedurePanel;
  private JButton save;
  private FocusFormattedTextField serial;
  private PanelDetailsTable sparesPanel;
  private JScrollPane srlNotes;
  private JComboBox status;
  private JTabbedPane tbpOptions;
  /**
   * Read-only job type, shown for a saved job in place of the jobType combo, which displayJob
   * hides.
   */
  private JTextField txtJobType;
  private JTextField txtSerialConfirm;
  //=========================================
  // End of variables declaration
  //=========================================

  //=========================================
  //Constructor
  //=========================================
  public DlgWsJobEditor(ProcessWsJob aJobProcess)
  {
    super();
    process = aJobProcess;
    // The order of these calls matters. init needs the widgets, and displayJob needs the combos
    // that init loads. finalInit attaches the engineer and plant listeners only after displayJob
    // has filled those fields, so loading does not call process.addEngineer or handlePlantCode.
    // initDirtyChecker runs last, so the loaded values do not leave the screen dirty.
    initComponents();  // Auto generated code
    init();
    displayJob();
    finalInit();
    initDirtyChecker();
  }

  //=========================================
  //Initialisation
  //=========================================
  private void init()
  {
  	// Ref to this for use in inner classes
  	_thisDlg = this;
    super.setActions(new Action[]
    {
      SAVE_ACTION, CANCEL_ACTION
    });
    super.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The dialog's Save closes the window only when handleSave succeeds. When data is missing,
        // the message is shown and the dialog stays open with the user's entries.
        if(DCSDialog.isEventFiredByAction(e, SAVE_ACTION))
        {
          // Any status other than COMPLETE prompts. A yes answer selects COMPLETE through the
          // status listener, and handleSave then calls completeJob after saving.
          if(!WsTaskStatus.COMPLETE.equals(jobStatus.getSelectedItem())
              && (Helper.msgBoxYesNo(DlgWsJobEditor.this,
                    "Do you want to complete this job?", "Complete...") == JOptionPane.YES_OPTION))
          {
            // This selection goes through itemStateChanged to handleStatusChange. If the process
            // refuses COMPLETE, that method restores the previous status and throws
            // ApplicationException.
            jobStatus.setSelectedItem(WsTaskStatus.COMPLETE);
          }
          if(handleSave())
          {
            setVisible(false);
            dispose();
          }
        }
        else if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
        {
          setVisible(false);
          dispose();
        }
      }
    });

    // Closing with the window button drops any unsaved edits, just as Cancel does; no dirty check
    // is made first.
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent evt)
      {
        setVisible(false);
        dispose();
      }
    });

    // Each description or name-and-address bean is linked to its search bean so that it shows the
    // details of whatever is selected there.
    beanPlantDescription.attachTo(beanPlantCode);
    beanCustPlantDesc.attachTo(beanCustProductSearch);
    beanCustomerNameAddress.setAttached(beanCustomerCode);
    beanSerialCustNameConfirm.setAttached(beanSerialCustConfirm);
    beanSerialPTDescConfirm.attachTo(beanSerialPTConfirm);
    // Only workers with the Engineer role can be picked, and 'None' stands for the null choice.
    // enoughDataEntered rejects None once the status is beyond UNASSIGNED.
    List<Worker> list = Worker.getWorkersByRole("Engineer");
    engineer.init(Worker.class, new String[]
        {
          "name"
        }, new DescriptionComparator(), true, list);
    engineer.setNullText("None");

    // Loaded here, before displayJob calls cboLocation.setDepot with the job's location code.
    cboLocation.loadModel();
    location.init(Location.class, new String[]
        {
          "descr"
        }, new DescriptionComparator(), false);
    // Display-only plant status (the combo is disabled). handlePlantCode and displayJob select the
    // status string of the chosen item.
    status.setModel(PlantStatus.statusCBM());
    jobType.init(WsJobType.class, new String[]
        {
          "description"
        }, new DescriptionComparator(), true);
    jobType.setNullText("None");
    // From here on, selecting a status asks the process through handleStatusChange, unless the
    // listener is detached around the selection.
    jobStatus.addItemListener(this);
    jobStatus.init(WsTaskStatus.class, new String[]
        {
          "description"
        }, new DescriptionComparator(), false);
    // Initial rollback target for handleStatusChange. displayJob shows the stored status with the
    // listener detached and makes it the rollback target.
    oldStatus = WsTaskStatus.findbyPK(1);
    // Both the procedure panel and this dialog hear the process's property changes. This dialog's
    // propertyChange uses them to refresh the spares, labour and procedure views.
    process.addPropertyChangeListener(procedurePanel);
    process.addPropertyChangeListener(this);
    tbpOptions.remove(panelMeters);
    // This fixed 800 by 650 size replaces the packed size from initComponents and also becomes the
    // minimum, so the dialog can grow but not shrink below it.
    this.setSize(800, 650);
    setMinimumSize(getSize());
    this.setResizable(true);
    setLocationRelativeTo(null);
  }

  /**
   * Watches every input inside main except the equipment-type switch. It wires the toolbar Save
   * button to a Save action that follows the 'dirty' property, then marks the screen clean so the
   * button starts disabled.
   */
  private void initDirtyChecker()
  {
  	// Don't register the cboWhoseEquipment as making the screen dirty
  	Collection ignore = new ArrayList();
  	ignore.add(cboWhoseEquipment);
    new DirtyChecker(this, ignore).dirtyChecking( main );
    Save sa = new Save();
    addPropertyChangeListener(sa);
    // setAction takes the action's enabled state, replacing the setEnabled(false) from
    // initComponents. The clean() call below then fires the event that disables it.
    save.setAction(sa);
    clean();
  }

  /**
   * Fires 'dirty' only when the flag actually changes, because PropertyChangeSupport skips events
   * whose old and new Boolean values are equal. A run of edits therefore enables Save once.
   */
  public void dirty()
  {
    boolean old = dirty;
    dirty = true;
    firePropertyChange("dirty", old, dirty);
  }


  /**
   * Called at the end of setup and after each successful save. The true-to-false event makes the
   * Save action disable the toolbar button.
   */
  public void clean()
  {
    boolean old = dirty;
    dirty = false;
    firePropertyChange("dirty", old, dirty);
  }

	/**
	 * Copies the process's job onto the screen. A saved job shows its type as fixed text, gets its
	 * number in the title, and loads its spares, labour and procedure; a new job gets the type
	 * combo and now as its scheduled date. Equipment comes either from the job's single item or
	 * from a serial mapping.
	 */
	private void displayJob()
	{
		WsJob thisJob = process.getJob();
		if (process.isPersistent())
		{
			// hide job type so that the user can't change it.
			jobType.setVisible(false);
			// A persisted job's type cannot change, so only its description is shown.
			WsJobType myJobType = thisJob.getMyJobType();
			txtJobType.setText(myJobType.getDescription());
			setTitle("Job # " + thisJob.getJobNumber());

			setSpares(process.getSparesList());
			setLabour(process.getLabourList());
			// The process itself is passed here as the ServiceProcedure whose tasks the procedure
			// panel shows.
			setServiceProcedure(process);
		}
		else
		{
			txtJobType.setVisible(false);
			setTitle("New Job");
		}
		// Get the customer and site
		Customer aCust = thisJob.getCustomer();
		// The site selection further down uses thisCustSiteCBM, which only handleLoadCustomer
		// assigns. That method must therefore have built the model for this customer before the
		// site is looked up.
		beanCustomerCode.setCustomer(aCust);
		if (thisJob.getSingleItem() != null)
		{
			SingleItem item = thisJob.getSingleItem();
			beanPlantCode.setSelectedObject(item);
			if (item != null)
			{
				// Set Location using plant code
				Location loc = Location.findbyPK(item.getLocation());
				// The location, status and serial fields mirror the item's own data. They are
				// disabled, so the user cannot edit them here.
				location.setSelectedItem(loc);

				// Set Status using plant data
				status.setSelectedItem(SingleItem.getStatusString(item.getStat()));

				// Set Serial from plant
				serial.setValue(item.getSerialNo());
			}
		}
		else
		{
			// With no single item, the job is for a serial. A product-type serial mapping is tried
			// first, then a customer serial mapping. If neither is found, the equipment fields
			// stay empty and the asset-register card stays shown.
			JobSerialMap m = JobToPTSerialMap.findByJob(thisJob);
			if (m == null)
			{
				m = JobToCustSerialMap.findByJob(thisJob);
			}
			if (m != null)
			{
				Serviceable ser = m.getServiceableSerial();
				// The order of these three steps matters. The product type is set first. Switching
				// to index 1 then shows card1 and runs handleLoadSerials for that product type.
				// Only after that can the serial be selected in the freshly built _cbmCustSerials.
				beanCustProductSearch.setProductType(ser.getProductTypeObj());
				cboWhoseEquipment.setSelectedIndex(1);
				_cbmCustSerials.setSelectedViaShadow(ser);
			}
		}
		Short myStatus = new Short(thisJob.getStatus());
		jobStatus.removeItemListener(this);
		oldStatus = WsTaskStatus.findbyPK(myStatus.intValue());
		jobStatus.setSelectedItem(oldStatus);
		jobStatus.addItemListener(this);
		if (!thisJob.isnullSite())
		{
			// The stored site number is cast to short and looked up with the customer's depot and
			// code. The match is then selected in the site combo by its shadow object.
			short site = (short) thisJob.getSite();
			CustomerSite cs = CustomerSite.findbyDepotCustSite(
					aCust.getDepot(), aCust.getCod(), site);
			thisCustSiteCBM.setSelectedViaShadow(cs);
		}
		if (process.isPersistent())
		{
			// The job stores a WsEngineer key, where 0 means none, and the combo shows that
			// engineer's Worker. The engineer listener is not attached yet, so this selection does
			// not reach process.addEngineer.
			int e = thisJob.getEngineer();
			WsEngineer eng = null;
			if (e != 0)
			{
				eng = WsEngineer.findbyPK(e);
			}
			if (eng != null)
			{
				engineer.setSelectedItem(eng.getWorker());
			}
			bdtScheduled.setDate(thisJob.getScheduledDate());
			bdtStart.setDate(thisJob.getStartDate());
			bdtComplete.setDate(thisJob.getCompletedDate());
			// Save writes the box back as the job's note (as DlgNewJob shows it).
			edpNotes.setText(thisJob.getNoteText());
		}
		else
		{
			// A new job defaults its scheduled date to now, so the Scheduled Date check passes
			// unless the user clears it.
			bdtScheduled.setDate(new Date());
		}
		cboLocation.setDepot(new Integer(thisJob.getLocation()));
		// ============================================================
		// Tick off the Chargeable and Invoiced options
		// ============================================================
		boolean chargeable = "Y".equalsIgnoreCase(thisJob.getChargeable());
		boolean invoiced = "Y".equalsIgnoreCase(thisJob.getInvoiced());
		chkChargeable.setSelected(chargeable);
		chkInvoiced.setSelected(invoiced);
		// Make sure the buttons behave sensibly.
		if (chargeable)
		{
			chkInvoiced.setEnabled(chargeable);
			chkChargeable.setEnabled(!invoiced);
		}
		else
		{
			chkInvoiced.setEnabled( false );
		}
		engineerPanel.setProcess(process);
		// The status listener is attached again by this point. If this changes the selection, the
		// change goes through handleStatusChange and the process.
		jobStatus.setSelectedItem(process.getStatus());
  }

  private void finalInit()
  {
    // From now on, each engineer picked is passed to the process straight away, before any save.
    engineer.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent event)
      {
        if(event.getStateChange() == ItemEvent.SELECTED)
        {
          process.addEngineer((Worker) event.getItem());
        }
      }
    });
    // Plant search events reach propertyChange, which sends 'Plant' to handlePlantCode.
    beanPlantCode.addPropertyChangeListener(this);
  }

  /**
   * Shows the spares with only the column at index 1 editable; getSparesColumns puts Qty second.
   * That column uses a BigDecimal cell editor, so typed quantities are parsed as decimals.
   */
  private void setSpares(Collection spares)
  {
    this.spares = spares;
    sparesPanel.setModel(new BeanTableModel(spares, getSparesColumns())
    {
      public boolean isCellEditable(int row, int col)
      {
        return (col == 1) ? true : false;
      }
    });
    sparesPanel.getTable().getColumnModel().getColumn(1).setCellEditor(
        new BigDecimalCellEditor());
  }

  /**
   * Maps each column heading to the bean property that BeanTableModel reads for that column.
   */
  private final static LinkedMap getSparesColumns()
  {
    LinkedMap map = new LinkedMap();
    map.put("Plu", "plu");
    map.put("Qty", "quantity");
    return map;
  }

  private final static LinkedMap getProceduresColumns()
  {
    LinkedMap map = new LinkedMap();
    map.put("Plu", "plu");
    map.put("Qty", "qty");
    return map;
  }

  /**
   * Shows the labour rows with only the column at index 1 editable; getLabourColumns puts Hours
   * second.
   */
  private void setLabour(Collection labour)
  {
    this.labour = labour;
    engineerPanel.setModel(new BeanTableModel(labour, getLabourColumns())
    {
      public boolean isCellEditable(int row, int col)
      {
        return (col == 1) ? true : false;
      }
    });
  }

  private final static LinkedMap getLabourColumns()
  {
    LinkedMap map = new LinkedMap();
    map.put("Name", "workerName");
    map.put("Hours", "hoursWorked");
    return map;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is always
   * regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents()
  {
    // Built here but shown only as the body of UpdateSerialWorker's confirm dialog. Its customer
    // and product-type beans are read-only mirrors, filled just before it is shown.
    pnlSerialConfirm = new JPanel();
    beanSerialCustConfirm = new beanCustomerSearch();
    beanSerialCustNameConfirm = new beanNameAddress();
    beanSerialPTConfirm = new beanProductTypeSearch();
    beanSerialPTDescConfirm = new beanDescription();
    txtSerialConfirm = new JTextField();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    main = new JPanel();
    panelHeader = new JPanel();
    jPanel2 = new JPanel();
    pnlHead1 = new JPanel();
    pnlEquipmentCards = new JPanel();
    pnlOurGear = new JPanel();
    lblRegister = new JLabel();
    lblAssetRegister = new JLabel();
    beanPlantCode = new beanPlantSearch();
    beanPlantDescription = new beanDescription();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    jLabel8 = new JLabel();
    serial = new FocusFormattedTextField();
    location = new OmniCombo<>();
    status = new JComboBox<>();
    pnlTheirGear = new JPanel();
    lblRegister1 = new JLabel();
    beanCustProductSearch = new beanProductTypeSearch();
    beanCustPlantDesc = new beanDescription();
    cboCustSerial = new JComboBox<>();
    jLabel1 = new JLabel();
    cboWhoseEquipment = new JComboBox<>();
    pnlHead2 = new JPanel();
    lblDepot = new JLabel();
    lblCustomer = new JLabel();
    beanCustomerCode = new beanCustomerSearch();
    lblCustomerName = new JLabel();
    lblCustomerAddress = new JLabel();
    beanCustomerNameAddress = new beanNameAddress();
    lblSite = new JLabel();
    cboSite = new JComboBox<>();
    pnlHead3 = new JPanel();
    lblEngineer = new JLabel();
    lblScheduled = new JLabel();
    lblStart = new JLabel();
    lblComplete = new JLabel();
    bdtScheduled = new beanDateTimePicker();
    bdtStart = new beanDateTimePicker();
    bdtComplete = new beanDateTimePicker();
    lblJobType = new JLabel();
    txtJobType = new JTextField();
    lblJobStatus = new JLabel();
    cboLocation = new ComboDepot();
    lblLocation = new JLabel();
    jPanel1 = new JPanel();
    chkChargeable = new JCheckBox();
    chkInvoiced = new JCheckBox();
    engineer = new OmniCombo<>();
    jobType = new OmniCombo<>();
    jobStatus = new OmniCombo<>();
    jPanel3 = new JPanel();
    jSplitPane1 = new JSplitPane();
    pnlNotesContainer = new JPanel();
    srlNotes = new JScrollPane();
    edpNotes = new JEditorPane();
    tbpOptions = new JTabbedPane();
    pnlPartsContainer = new JPanel();
    sparesPanel = new PanelDetailsTable();
    pnlMetersContainer = new JPanel();
    panelMeters = new PanelDetailsTable();
    pnlProcedure = new JPanel();
    procedurePanel = new PanelServiceProcedure();
    engineerPanel = new WorkerHoursPanel();
    jPanel5 = new JPanel();
    save = new JButton();
    panelReportIcons1 = new PanelReportIcons();

    pnlSerialConfirm.setLayout(new GridBagLayout());

    beanSerialCustConfirm.setEditable(false);
    beanSerialCustConfirm.setEnabled(false);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 2, 2, 2);
    pnlSerialConfirm.add(beanSerialCustConfirm, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 6, 2);
    pnlSerialConfirm.add(beanSerialCustNameConfirm, gridBagConstraints);

    beanSerialPTConfirm.setEditable(false);
    beanSerialPTConfirm.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 0, 0);
    pnlSerialConfirm.add(beanSerialPTConfirm, gridBagConstraints);

    beanSerialPTDescConfirm.setEditable(false);
    beanSerialPTDescConfirm.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 4, 0);
    pnlSerialConfirm.add(beanSerialPTDescConfirm, gridBagConstraints);

    txtSerialConfirm.setColumns(32);
    txtSerialConfirm.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 2, 0, 0);
    pnlSerialConfirm.add(txtSerialConfirm, gridBagConstraints);

    jLabel2.setText("Customer");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlSerialConfirm.add(jLabel2, gridBagConstraints);

    jLabel3.setText("Product Type");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlSerialConfirm.add(jLabel3, gridBagConstraints);

    jLabel4.setText("Serial No");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    pnlSerialConfirm.add(jLabel4, gridBagConstraints);

    jLabel5.setFont(new Font("Tahoma", 1, 11));
    jLabel5.setText("Add the serial number data for this customer?");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 8, 0);
    pnlSerialConfirm.add(jLabel5, gridBagConstraints);

    setTitle("Job Editor");
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        closeDialog(evt);
      }
    });

    main.setLayout(new BorderLayout());

    panelHeader.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

    jPanel2.setLayout(new GridLayout(1, 0));

    pnlHead1.setLayout(new GridBagLayout());

    pnlHead1.setBorder(BorderFactory.createTitledBorder("Equipment"));
    pnlEquipmentCards.setLayout(new CardLayout());

    pnlOurGear.setLayout(new GridBagLayout());

    lblRegister.setFont(new Font("Dialog", 0, 11));
    lblRegister.setText("Register");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(lblRegister, gridBagConstraints);

    lblAssetRegister.setFont(new Font("Dialog", 0, 11));
    lblAssetRegister.setText("Code");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(lblAssetRegister, gridBagConstraints);

    beanPlantCode.setMinimumSize(new Dimension(160, 42));
    beanPlantCode.setPreferredSize(new Dimension(160, 42));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(beanPlantCode, gridBagConstraints);

    beanPlantDescription.setEditable(false);
    beanPlantDescription.setEnabled(false);
    beanPlantDescription.setFocusable(false);
    beanPlantDescription.setMinimumSize(new Dimension(104, 70));
    beanPlantDescription.setPreferredSize(new Dimension(104, 70));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(beanPlantDescription, gridBagConstraints);

    jLabel6.setText("Serial");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(jLabel6, gridBagConstraints);

    jLabel7.setText("Location");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(jLabel7, gridBagConstraints);

    jLabel8.setText("Status");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(jLabel8, gridBagConstraints);

    serial.setColumns(16);
    serial.setEnabled(false);
    serial.setMinimumSize(new Dimension(187, 21));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(serial, gridBagConstraints);

    location.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(location, gridBagConstraints);

    status.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlOurGear.add(status, gridBagConstraints);

    // Card names must stay 'card' followed by the cboWhoseEquipment index, because
    // cboWhoseEquipmentItemStateChanged builds the name from that index.
    pnlEquipmentCards.add(pnlOurGear, "card0");

    pnlTheirGear.setLayout(new GridBagLayout());

    lblRegister1.setFont(new Font("Dialog", 0, 11));
    lblRegister1.setText("Code");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 0, 0, 0);
    pnlTheirGear.add(lblRegister1, gridBagConstraints);

    beanCustProductSearch.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        beanCustProductSearchPropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    pnlTheirGear.add(beanCustProductSearch, gridBagConstraints);

    beanCustPlantDesc.setEditable(false);
    beanCustPlantDesc.setEnabled(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    pnlTheirGear.add(beanCustPlantDesc, gridBagConstraints);

    // Editable so that a serial not yet on file can be typed; the typed text arrives as the
    // selected item and goes to handleSelectSerial. The combo stays disabled until
    // handleLoadSerials has both a customer and a product type.
    cboCustSerial.setEditable(true);
    cboCustSerial.setEnabled(false);
    cboCustSerial.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        cboCustSerialItemStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    pnlTheirGear.add(cboCustSerial, gridBagConstraints);

    jLabel1.setText("Serial");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(2, 0, 0, 0);
    pnlTheirGear.add(jLabel1, gridBagConstraints);

    pnlEquipmentCards.add(pnlTheirGear, "card1");

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    pnlHead1.add(pnlEquipmentCards, gridBagConstraints);

    // The order of these entries is significant: index 0 is asset-register plant and index 1 is
    // customer equipment.
    cboWhoseEquipment.setModel(new DefaultComboBoxModel<>(new String[]
        {
          "Equipment on asset reg", "Customer Equipment"}));
    cboWhoseEquipment.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        cboWhoseEquipmentItemStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead1.add(cboWhoseEquipment, gridBagConstraints);

    jPanel2.add(pnlHead1);

    pnlHead2.setLayout(new GridBagLayout());

    pnlHead2.setBorder(BorderFactory.createTitledBorder("Customer"));
    lblDepot.setFont(new Font("Dialog", 0, 11));
    lblDepot.setText("Depot");
    lblDepot.setMinimumSize(new Dimension(60, 20));
    lblDepot.setPreferredSize(new Dimension(60, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 2, 2);
    pnlHead2.add(lblDepot, gridBagConstraints);

    lblCustomer.setFont(new Font("Dialog", 0, 11));
    lblCustomer.setText("Customer");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    pnlHead2.add(lblCustomer, gridBagConstraints);

    beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        beanCustomerCodePropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.9;
    gridBagConstraints.insets = new Insets(0, 2, 2, 2);
    pnlHead2.add(beanCustomerCode, gridBagConstraints);

    lblCustomerName.setFont(new Font("Dialog", 0, 11));
    lblCustomerName.setText("Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 2, 2, 2);
    pnlHead2.add(lblCustomerName, gridBagConstraints);

    lblCustomerAddress.setFont(new Font("Dialog", 0, 11));
    lblCustomerAddress.setText("Address");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    pnlHead2.add(lblCustomerAddress, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridheight = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 0.4;
    gridBagConstraints.insets = new Insets(0, 2, 2, 2);
    pnlHead2.add(beanCustomerNameAddress, gridBagConstraints);

    lblSite.setFont(new Font("Dialog", 0, 11));
    lblSite.setText("Site");
    lblSite.setMinimumSize(new Dimension(60, 20));
    lblSite.setPreferredSize(new Dimension(60, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    pnlHead2.add(lblSite, gridBagConstraints);

    cboSite.setFont(new Font("Dialog", 0, 11));
    cboSite.setMinimumSize(new Dimension(170, 20));
    cboSite.setPreferredSize(new Dimension(170, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipady = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    pnlHead2.add(cboSite, gridBagConstraints);

    jPanel2.add(pnlHead2);

    pnlHead3.setLayout(new GridBagLayout());

    pnlHead3.setBorder(BorderFactory.createTitledBorder("Job"));
    lblEngineer.setText("Engineer");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead3.add(lblEngineer, gridBagConstraints);

    lblScheduled.setText("Scheduled");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead3.add(lblScheduled, gridBagConstraints);

    lblStart.setText("Start");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead3.add(lblStart, gridBagConstraints);

    lblComplete.setText("Complete");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    pnlHead3.add(lblComplete, gridBagConstraints);

    bdtScheduled.setMaximumSize(new Dimension(20000, 20));
    bdtScheduled.setMinimumSize(new Dimension(190, 20));
    bdtScheduled.setPreferredSize(new Dimension(190, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(bdtScheduled, gridBagConstraints);

    bdtStart.setMaximumSize(new Dimension(20000, 20));
    bdtStart.setMinimumSize(new Dimension(190, 20));
    bdtStart.setPreferredSize(new Dimension(190, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(bdtStart, gridBagConstraints);

    bdtComplete.setMaximumSize(new Dimension(20000, 20));
    bdtComplete.setMinimumSize(new Dimension(190, 20));
    bdtComplete.setPreferredSize(new Dimension(190, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(bdtComplete, gridBagConstraints);

    lblJobType.setText("Job Type");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead3.add(lblJobType, gridBagConstraints);

    txtJobType.setBackground(new Color(255, 255, 204));
    txtJobType.setEditable(false);
    txtJobType.setPreferredSize(new Dimension(140, 21));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(txtJobType, gridBagConstraints);

    lblJobStatus.setText("Job Status");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    pnlHead3.add(lblJobStatus, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(cboLocation, gridBagConstraints);

    lblLocation.setText("Location");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead3.add(lblLocation, gridBagConstraints);

    chkChargeable.setText("Chargeable");
    chkChargeable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkChargeable.setMargin(new Insets(0, 0, 0, 0));
    chkChargeable.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        chkChargeableItemStateChanged(evt);
      }
    });
    jPanel1.add(chkChargeable);

    chkInvoiced.setText("Invoiced");
    chkInvoiced.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    chkInvoiced.setMargin(new Insets(0, 0, 0, 0));
    chkInvoiced.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        chkInvoicedItemStateChanged(evt);
      }
    });
    jPanel1.add(chkInvoiced);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    pnlHead3.add(jPanel1, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(engineer, gridBagConstraints);

    // Placeholder items. init later calls jobType.init with WsJobType.
    jobType.setModel(new DefaultComboBoxModel<>(new String[]
        {
          "Item 1", "Item 2", "Item 3", "Item 4"}));
    jobType.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent evt)
      {
        jobTypeItemStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    pnlHead3.add(jobType, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(1, 1, 1, 1);
    pnlHead3.add(jobStatus, gridBagConstraints);

    jPanel2.add(pnlHead3);

    panelHeader.add(jPanel2);

    main.add(panelHeader, BorderLayout.NORTH);

    jPanel3.setLayout(new BorderLayout());

    jSplitPane1.setDividerLocation(90);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    pnlNotesContainer.setLayout(new BorderLayout());

    pnlNotesContainer.setBorder(BorderFactory.createTitledBorder("Notes"));
    srlNotes.setViewportView(edpNotes);

    pnlNotesContainer.add(srlNotes, BorderLayout.CENTER);

    jSplitPane1.setLeftComponent(pnlNotesContainer);

    tbpOptions.setBorder(BorderFactory.createTitledBorder("Details"));
    tbpOptions.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent evt)
      {
        tbpOptionsStateChanged(evt);
      }
    });
    pnlPartsContainer.setLayout(new GridBagLayout());

    sparesPanel.setPreferredSize(new Dimension(0, 0));
    // sparesPanel declares TooManyListenersException on addActionListener. Here that failure is
    // only printed, which leaves the panel without its NEW and EDIT handler.
    try
    {
      sparesPanel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          sparesPanelActionPerformed(evt);
        }
      });
    }
    catch (TooManyListenersException e1)
    {
      e1.printStackTrace();
    }
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pnlPartsContainer.add(sparesPanel, gridBagConstraints);

    tbpOptions.addTab("Spares", pnlPartsContainer);

    pnlMetersContainer.setLayout(new GridBagLayout());

    panelMeters.setDeleteVisible(false);
    panelMeters.setEditVisible(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pnlMetersContainer.add(panelMeters, gridBagConstraints);

    tbpOptions.addTab("Meters", pnlMetersContainer);

    pnlProcedure.setLayout(new GridBagLayout());

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    pnlProcedure.add(procedurePanel, gridBagConstraints);

    tbpOptions.addTab("Procedure", pnlProcedure);

    tbpOptions.addTab("Engineers", engineerPanel);

    jSplitPane1.setRightComponent(tbpOptions);

    jPanel3.add(jSplitPane1, BorderLayout.CENTER);

    main.add(jPanel3, BorderLayout.CENTER);

    getContentPane().add(main, BorderLayout.CENTER);

    jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

    save.setIcon(
        new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
    save.setBorder(BorderFactory.createCompoundBorder());
    save.setContentAreaFilled(false);
    // Stays disabled until initDirtyChecker gives the button the Save action.
    save.setEnabled(false);
    save.setMaximumSize(new Dimension(25, 25));
    save.setMinimumSize(new Dimension(25, 25));
    save.setPreferredSize(new Dimension(25, 25));
    jPanel5.add(save);

    jPanel5.add(panelReportIcons1);

    getContentPane().add(jPanel5, BorderLayout.NORTH);

    pack();
  }// </editor-fold>//GEN-END:initComponents

	/**
	 * A picked job type goes straight to the process. For a saved job this combo is hidden, so
	 * this handler only matters for new jobs.
	 */
	private void jobTypeItemStateChanged(ItemEvent evt)//GEN-FIRST:event_jobTypeItemStateChanged
	{// GEN-HEADEREND:event_jobTypeItemStateChanged
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			setJobType((WsJobType) evt.getItem());
		}
	}// GEN-LAST:event_jobTypeItemStateChanged

	/**
	 * Reloads a panel's data from the process when the event's source is that panel.
	 */
	private void tbpOptionsStateChanged(ChangeEvent evt)//GEN-FIRST:event_tbpOptionsStateChanged
	{// GEN-HEADEREND:event_tbpOptionsStateChanged
		if (evt.getSource() == sparesPanel)
		{
			setSpares(process.getSparesList());
		}
		else if (evt.getSource() == procedurePanel)
		{
			setServiceProcedure(process.getServiceProcedure());
		}
		else if (evt.getSource() == engineerPanel)
		{
			setLabour(process.getLabourList());
		}

	}// GEN-LAST:event_tbpOptionsStateChanged

  public void setJobType(WsJobType type)
  {
	  process.setJobType(type);
  }

  /**
   * Invoiced locks Chargeable: ticking Invoiced disables Chargeable and unticking enables it
   * again. This keeps Chargeable from being cleared on an invoiced job.
   */
  private void chkInvoicedItemStateChanged(ItemEvent evt)//GEN-FIRST:event_chkInvoicedItemStateChanged
  {//GEN-HEADEREND:event_chkInvoicedItemStateChanged
    switch(evt.getStateChange())
    {
      case(ItemEvent.SELECTED):
        chkChargeable.setEnabled(false);
        break;
      case(ItemEvent.DESELECTED):
        chkChargeable.setEnabled(true);
        break;
      default:
        break;
    }
}//GEN-LAST:event_chkInvoicedItemStateChanged

  /**
   * Unticking Chargeable disables Invoiced but leaves its tick unchanged, so the saved value still
   * follows the checkbox.
   */
  private void chkChargeableItemStateChanged(ItemEvent evt)//GEN-FIRST:event_chkChargeableItemStateChanged
  {//GEN-HEADEREND:event_chkChargeableItemStateChanged
    switch(evt.getStateChange())
    {
      case(ItemEvent.SELECTED):
        chkInvoiced.setEnabled(true);
        break;
      case(ItemEvent.DESELECTED):
        chkInvoiced.setEnabled(false);
        break;
      default:
        break;
    }
}//GEN-LAST:event_chkChargeableItemStateChanged

	private void cboCustSerialItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboCustSerialItemStateChanged
	{//GEN-HEADEREND:event_cboCustSerialItemStateChanged
		// The editable combo's items are label strings, so both a picked entry and typed text
		// arrive here as a String.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			handleSelectSerial((String) evt.getItem());
		}
	}//GEN-LAST:event_cboCustSerialItemStateChanged

  private void beanCustProductSearchPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanCustProductSearchPropertyChange
  {//GEN-HEADEREND:event_beanCustProductSearchPropertyChange
    // Reacts only to the search bean's own selection property, and ignores its other property
    // events.
    if(beanCustProductSearch.getPropertyName().equals(evt.getPropertyName()))
    {
      handleLoadSerials();
    }
  }//GEN-LAST:event_beanCustProductSearchPropertyChange

  private void cboWhoseEquipmentItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboWhoseEquipmentItemStateChanged
  {//GEN-HEADEREND:event_cboWhoseEquipmentItemStateChanged
    if(evt.getStateChange() == ItemEvent.SELECTED)
    {
      // Index 0 brings back the Meters tab, while index 1 removes it and reloads the serial list
      // for the current customer and product type.
      int cardNo = cboWhoseEquipment.getSelectedIndex();
      ((CardLayout) pnlEquipmentCards.getLayout()).show(pnlEquipmentCards,
                                                        "card" + cardNo);
      switch(cardNo)
      {
        case 0:
        	// Asset register
        	// Add the meters panel
        	tbpOptions.add("Meters", pnlMetersContainer);
          break;
        case 1:
        	// Customer equipment
        	
        	// Remove the Meters panel
        	tbpOptions.remove(pnlMetersContainer);
        	// Load serial numbers for this product type
        	handleLoadSerials();
          break;
        default:
          break;
      }
    }
  }//GEN-LAST:event_cboWhoseEquipmentItemStateChanged

  /**
   * A PlantDesc selection is refused and cleared, since only single items can be serviced. A
   * SingleItem fills the serial, location and status fields and becomes the process's single item
   * at once. Any other object, including null, changes nothing.
   */
  private void handlePlantCode()
  {
    if(beanPlantCode.getSelectedObject() instanceof PlantDesc)
    {
      Helper.msgBoxI(this,
                       "Sorry Single Items only must be selected",
                       "Invalid Item");
      beanPlantCode.setSelectedObject(null);
      beanPlantDescription.setDescription(null);
    }
    else if(beanPlantCode.getSelectedObject() instanceof SingleItem)
    {
      SingleItem item = (SingleItem) beanPlantCode.getSelectedObject();
      if (item != null)
      {
        // Set Serial from plant
        // Set Location using plant code
        // Set Status using plant data
        serial.setValue(item.getSerialNo());
        Location loc = Location.findbyPK(item.getLocation());
        location.setSelectedItem(loc);
        String stat = PlantStatus.getStatusString(item.getStat());
        status.setSelectedItem(stat);
        process.setSingleItem(item);
      }
    }
  }

  private void beanCustomerCodePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanCustomerCodePropertyChange
  {//GEN-HEADEREND:event_beanCustomerCodePropertyChange
    // Re-fires 'Customer' from the dialog. With both old and new values null,
    // PropertyChangeSupport always delivers the event. Chargeable is enabled only while a customer
    // is chosen, and any other property from the bean disables it.
    if(evt.getPropertyName().equals("Customer"))
    {
      handleLoadCustomer();
      firePropertyChange("Customer", null, null);
      chkChargeable.setEnabled(evt.getNewValue() != null);
    }
    else
    {
      chkChargeable.setEnabled(false);
    }
  }//GEN-LAST:event_beanCustomerCodePropertyChange

  private void sparesPanelActionPerformed(ActionEvent evt)//GEN-FIRST:event_sparesPanelActionPerformed
  {//GEN-HEADEREND:event_sparesPanelActionPerformed
    // Only the 'NEW' and 'EDIT' commands are handled; other commands from the spares panel are
    // ignored.
    if(evt.getActionCommand().equals("NEW"))
    {
      handleNewPart();
    }
    if(evt.getActionCommand().equals("EDIT"))
    {
      handleEditDetail();
    }

  }//GEN-LAST:event_sparesPanelActionPerformed

  /** Closes the dialog */
  private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
  {//GEN-HEADEREND:event_closeDialog
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog

  /**
   * Rebuilds the site list for the chosen customer, with '- Please Select -' at index 0, and
   * passes the customer to the process. With no customer, the sites empty and product search is
   * disabled, but the process keeps its previous customer. Serials are reloaded only while the
   * customer-equipment card is shown.
   */
  private void handleLoadCustomer()
  {
    Customer aCust = beanCustomerCode.getCustomer();
    if(aCust == null)
    {
      thisCustSiteCBM = new DCSComboBoxModel();
      cboSite.setModel(thisCustSiteCBM);
      beanCustProductSearch.setEnabled(false);
    }
    else
    {
      thisCustSiteCBM = aCust.getSitesCBM("- Please Select -");
      cboSite.setModel(thisCustSiteCBM);
      cboSite.setSelectedIndex(0);
      beanCustProductSearch.setEnabled(true);
      process.setCustomer(aCust);
    }
    if(cboWhoseEquipment.getSelectedIndex() > 0)
    {
      handleLoadSerials();
    }
  }

  /**
   * Lists serials only when both a customer and a product type are chosen; otherwise it installs
   * an empty, disabled model. The list holds product-type serials free for credit note plus the
   * customer's own serials, sorted case-insensitively after a blank first entry. For example,
   * 'b10', 'A2' and 'a1' are listed as '', 'a1', 'A2', 'b10'.
   */
  private void handleLoadSerials()
  {
  	Customer c = beanCustomerCode.getCustomer();
    ProductType pt = beanCustProductSearch.getProductType();
    DCSComboBoxModel	cbm = new DCSComboBoxModel();
    boolean enabled = false;
    if(c != null && pt != null)
    {
    	List<Serviceable> serials =  PtSerial.listPTSerialsFreeForCreditNote(pt.getNsuk(), c);
  		serials.addAll(CustomerSerial.getSerialsForCustomer(c, pt.getNsuk()));
  		Collections.sort(serials, _serialComparator);
  		cbm = new DCSComboBoxModel();
  		cbm.addElement("", null); // Blank line
  		for (Serviceable serial:serials)
  			cbm.addElement(serial.getSerialNo(), serial);
  		enabled = true;
    }
    _cbmCustSerials = cbm;
    cboCustSerial.setModel(_cbmCustSerials);
    cboCustSerial.setEnabled(enabled);
  }


  /**
   * Returns true only when no check adds to missingData. For example, on the asset card with no
   * plant chosen, a status beyond UNASSIGNED, no engineer and no scheduled date, the text becomes
   * "Plant Code\nAssigned To\nScheduled Date\n" and the result is false.
   */
  private boolean enoughDataEntered()
  {
	missingData = "";  

    //=========================================
    //Check for proper equipment identification
    //=========================================
    switch (cboWhoseEquipment.getSelectedIndex())
    {
    	case 0:
			try
			{
				// A PlantDesc or other non-SingleItem selection fails this cast, which is reported
				// as its own message.
				SingleItem plantcode = (SingleItem) beanPlantCode.getSelectedObject();
				if(plantcode == null)
				{
					missingData += "Plant Code\n";
				}
			}
			catch (ClassCastException cce)
			{
				missingData += "Plant Code must be a Single Item\n";
			}
			break;
    	case 1:
    		// Choosing the blank first entry counts as missing, because its shadow is null.
    		Serviceable serial = (Serviceable) _cbmCustSerials.getSelectedShadow();
    		if(serial == null)
    		{
    			missingData += "Customer serial number";
    		}
    		break;
    }
    
    WsJobType myJobType = (WsJobType) jobType.getSelectedItem();
    
      // Job type is required only for an unsaved job, since a saved job's type is fixed.
      if(!process.getJob().isPersistent()&& myJobType == null)
      {
        missingData += "Job Type\n";
      }

    WsTaskStatus status = (WsTaskStatus)jobStatus.getSelectedItem();
    // An engineer is required only when the status's key is greater than UNASSIGNED's; with no
    // status selected, the check is skipped.
    if (status != null)
    {
      Worker aWorker = (Worker)engineer.getSelectedItem();
      if ( aWorker == null
      	&& status.getNsuk() > WsTaskStatus.UNASSIGNED.getNsuk())
      {
        missingData += "Assigned To\n";
      }
    }

    if(bdtScheduled.getDate() == null)
    {
      missingData += "Scheduled Date\n";
    }

    if("".equals(missingData))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Copies the screen onto the process's job, setting the status first. Job type and equipment are
   * written only for an unsaved job. The asset card sets the single item and clears the
   * serviceable, while the customer card sets the serviceable. Choosing None as engineer leaves
   * the job's engineer field as it was.
   */
  private void fillProcessFromScreen()
  {
    WsJob myJob = process.getJob();

    // Set Job status first
    WsTaskStatus status = (WsTaskStatus) jobStatus.getSelectedItem();
    if(status != null)
    {
      myJob.setStatus((short) status.getNsuk());
    }
    
		if (!myJob.isPersistent())
		{
			// This dereference relies on enoughDataEntered having already refused an unsaved job
			// with no type. handleSave always runs that check first.
			WsJobType myJobType = (WsJobType) jobType.getSelectedItem();
			myJob.setJobType(myJobType.getNsuk());

			switch (cboWhoseEquipment.getSelectedIndex())
			{
				case 0:
					SingleItem myItem = (SingleItem) beanPlantCode.getSelectedObject();
					myJob.setSingleItem(myItem);
					myJob.setServiceable(null);
					break;
				case 1:
					myJob.setServiceable((Serviceable) _cbmCustSerials.getSelectedShadow());
					break;
			}
		}

    Customer myCust = beanCustomerCode.getCustomer();
    myJob.setCustomer(myCust);
    Worker worker = (Worker) engineer.getSelectedItem();
    if(worker != null)
    {
      myJob.setEngineer(worker.getNsuk());
    }
    Depot myLocation = cboLocation.getDepot();
    myJob.setLocation(myLocation.getCod());
    myJob.setScheduledDate(bdtScheduled.getDate());
    myJob.setStartDate(bdtStart.getDate());
    myJob.setCompletedDate(bdtComplete.getDate());
    myJob.setNoteText(edpNotes.getText());
    myJob.setChargeable(chkChargeable.isSelected() ? "Y" : "N");
    myJob.setInvoiced(chkInvoiced.isSelected() ? "Y" : "N");
  }

  /**
   * Validates, copies the screen to the job, saves through the process, then completes the job if
   * COMPLETE is selected. Only after all of that is the screen marked clean. Returns false without
   * touching the job when data is missing.
   */
  private boolean handleSave()
  {
    if(!enoughDataEntered())
    {
      Helper.msgBoxI(this,
                     "Job can not be saved.\nMissing...\n" + missingData,
                     "Missing Data");
      return false;
    }

    fillProcessFromScreen();

    process.saveJob();
    if (WsTaskStatus.COMPLETE.equals(jobStatus.getSelectedItem()))
    {
    	process.completeJob();
    }
    clean();
    return true;
  }

  /**
   * On OK the new part goes to the process; the table is not touched here. A 'spares' event from
   * the process is what propertyChange turns into setSpares.
   */
  private void handleNewPart()
  {
    DlgWsSparesUsedEditor dlg = new DlgWsSparesUsedEditor();
    dlg.showMe();
    if(dlg.getReturnStatus() == DlgWsSparesUsedEditor.RET_OK)
    {
      process.addSparesUsed(dlg.getSparesUsed());
    }    
  }

  /**
   * Hands the selected row's WsSparesUsed to the editor. On OK no item comes back; the process is
   * only told that the spares changed.
   */
  private void handleEditDetail()
  {
    int row = sparesPanel.getSelectedRow();
    BeanTableModel aBTM = (BeanTableModel) sparesPanel.getModel();
    WsSparesUsed anItem = (WsSparesUsed) aBTM.getBean(row);
    DlgWsSparesUsedEditor dlg = new DlgWsSparesUsedEditor(anItem);
    dlg.showMe();
    if(dlg.getReturnStatus() == DlgWsSparesUsedEditor.RET_OK)
    {
      process.fireSparesChanged();
    }    
  }
  
  
  /**
   * Resolves a typed serial number against the customer serial list, offering
   * to add it for the customer when it is not yet known.
   */
  class UpdateSerialWorker extends DCSSwingWorker
  {
  	/**
  	 * _m is set only when a new serial has been stored, and _selShad holds the serial to select.
  	 * postGui reads them to decide which event to fire.
  	 */
  	String _serial = null;
  	DCSComboBoxModel _m = null;
  	Serviceable _selShad = null;
  	
  	UpdateSerialWorker( String serial )
  	{
  		_serial = serial;
  	}
  	

		/**
		 * A rebuilt model takes priority, and the new serial is already selected inside it.
		 * Otherwise an existing serial is reported for selection. If neither is set, nothing
		 * fires.
		 */
		public void postGui()
		{
			if (_m != null)
			{
				firePropertyChange("model", null,_m);
			}
			else if (_selShad != null)
			{
				_selectedSerial = _selShad;
				firePropertyChange("serial", null, _selectedSerial);
			}
			
		}

		/**
		 * Looks for the text as an existing label first; the match is exact and case-sensitive, so
		 * typing 'a1' when only 'A1' exists leads to the add prompt. An unknown serial is shown
		 * for confirmation. On approval it is stored as a CustomerSerial and a new model is built
		 * with the serial in sorted position.
		 */
		@Override
		public Object nonGui()
		{
      int cnt = _cbmCustSerials.getSize();
    	// Was this serial already on the list?
    	for (int i=0; i<cnt; i++)
    	{
    		String cur = (String)_cbmCustSerials.getElementAt(i);
    		if (cur.equals(_serial))
    		{
    			_selShad = (Serviceable)_cbmCustSerials.getShadowElementAt(i);
    			return null;
    		}
    	}
    	
    	// This serial wasn't in list, use or add to the list with customer
    	// approval
    	Customer c = beanCustomerCode.getCustomer();
    	ProductType pt = beanCustProductSearch.getProductType();
    	beanSerialCustConfirm.setCustomer(c);
    	beanSerialPTConfirm.setProductType(pt);
    	txtSerialConfirm.setText(_serial);
    	int resp = JOptionPane.showConfirmDialog(_thisDlg,
    											 pnlSerialConfirm,
    											 "Add New Serial#?", 
    											 JOptionPane.YES_NO_OPTION);
    	// Only an explicit No skips storing. Any other answer, including closing the confirm
    	// dialog, stores the serial for the customer.
    	if (resp == JOptionPane.NO_OPTION)
    	{
    		// Customer didn't want us to save this, use it for just this job.
    		_selShad = _selectedSerial;
    		return null;
    	}
      boolean added = false;
    	_m = new DCSComboBoxModel();	

  		_m.addElement("", null);
    	
    		// Save it for the customer if they allow us .
    		CustomerSerial cs = new CustomerSerial();
    		cs.setSerialNo(_serial);
    		cs.setCustomer(c);
    		cs.setProductType(pt);
    		try
    		{
    			cs.save();
    		}
    		catch (JDataUserException ex)
    		{
    			// The checked save failure is rethrown as WrappedException, and no model is built.
    			throw new WrappedException(ex);
    		}
    		_selShad = cs;
    		// The blank entry is skipped because its shadow is null. The new serial goes in before
    		// the first entry that sorts after it. With '', 'A1', 'C3' and new 'B2', the result is
    		// '', 'A1', 'B2', 'C3'. A serial that sorts after all entries is appended by the check
    		// below the loop.
    		for (int i=0; i<cnt; i++)
    		{
        Serviceable cur = (Serviceable)_cbmCustSerials.getShadowElementAt(i);
        if (cur != null)
        {
          if (!added && _serialComparator.compare(cs, cur) < 0 )
          {
          	_m.addElement(_serial, cs);
          	added = true;
          }
          _m.addElement(cur.getSerialNo(), cur);
        }
    	}
    	if (!added) _m.addElement(_serial, cs);
  		_m.setSelectedViaShadow(cs);
    	return null;

		}
  	
  }
  
  /**
   * Resolves the selected serial number in the background and updates the
   * customer serial combo box with the result.
   * 
   * @param serial the serial number entered or chosen in the combo box
   */
  private void handleSelectSerial(String serial)
  {
  	UpdateSerialWorker worker = new UpdateSerialWorker(serial);
		// 'model' swaps in the rebuilt model, which already has the new serial selected. 'serial'
		// selects an existing entry by its Serviceable.
		worker.addPropertyChangeListener(
	      new java.beans.PropertyChangeListener()
	      {
	          public void propertyChange(java.beans.PropertyChangeEvent evt)
	          {
	              if ( "model".equals( evt.getPropertyName() ))
	              {
	                  DCSComboBoxModel m = ( DCSComboBoxModel )evt.getNewValue();
	                  cboCustSerial.setModel(m);
	                  _cbmCustSerials = m;
	              }
	              else if ( "serial".equals( evt.getPropertyName() ))
	              {
	                  _cbmCustSerials.setSelectedViaShadow(evt.getNewValue());
	              }
	          }
	      } );
  	worker.go();
  }

	/**
	 * Shows the procedure in its panel and keeps its task collection in procedures.
	 */
	private void setServiceProcedure(ServiceProcedure procedure)
	{
		procedurePanel.setServiceProcedure(procedure);
		procedures = procedure.getMyTasks();
	}

	/**
	 * Routes the process's 'service', 'labour' and 'spares' events to the matching refresh, and
	 * the plant search's 'Plant' event to handlePlantCode. Other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName() == "service")
		{
			setServiceProcedure((ServiceProcedure) event.getNewValue());
		}
		else if (event.getPropertyName() == "labour")
		{
			setLabour((Collection)event.getNewValue());
		}
		else if (event.getPropertyName() == "spares")
		{
			setSpares((Collection)event.getNewValue());
		}
		else if (event.getPropertyName() == "Plant")
		{
			handlePlantCode();
		}
	}

	public void itemStateChanged(ItemEvent event)
	{
		// Only the newly selected item is handled; the DESELECTED event for the old status is
		// ignored.
		if ( event.getStateChange() == ItemEvent.SELECTED )
		{
			handleStatusChange((WsTaskStatus) event.getItem());
		}
	}

	private void handleStatusChange(WsTaskStatus newStatus)
	{
		// When the process refuses, the combo is put back with the listener detached, so restoring
		// oldStatus does not come back here. Then an ApplicationException is thrown. On success
		// the new status becomes the rollback target.
		if ( !process.setStatus(newStatus.getNsuk()) )
		{
			jobStatus.removeItemListener(this);
			jobStatus.setSelectedItem(oldStatus);
			jobStatus.addItemListener(this);
			throw new ApplicationException("Invalid status selected!");
		}
		oldStatus = newStatus;
	}
	
	/**
	 * Comparator class for use in sorting Serviceable items i.e. PtSerial and 
	 * CustomerSerial.
	 */
	class SerialComparator implements Comparator<Serviceable>
	{
		/**
		 * Case-insensitive ordering by serial number, so 'a1' sorts before 'A2', and 'A2' before
		 * 'b10'.
		 */
		public int compare(Serviceable o1, Serviceable o2)
		{
			// assume these values are not null as they
			// should be in the model.
			return o1.getSerialNo().compareToIgnoreCase(o2.getSerialNo());
		}

		@Override
		public boolean equals(Object obj)
		{
			// Equality is plain object identity, inherited from Object.
			return super.equals(obj);
		}
	}

  // <editor-fold defaultstate="noncollapse" desc=" Dirty Management ">
  public class Save extends AbstractAction implements PropertyChangeListener
  {
  	public Save()
  	{
  		super();
    	putValue(SMALL_ICON, new ImageIcon(Save.class.getResource("/toolbarButtonGraphics/general/Save16.gif")));

  	}
    /**
     * Toolbar save: unlike the dialog's Save, it does not offer to complete the job and does not
     * close the dialog. If validation fails, only the missing-data message appears.
     */
    public void actionPerformed(ActionEvent event)
    {
      handleSave();
    }

    public void propertyChange(PropertyChangeEvent event)
    {
      // The button's enabled state follows the dialog's 'dirty' flag, so it is enabled only while
      // there are unsaved edits.
      if (event.getPropertyName() == "dirty")
      {
        setEnabled( (Boolean)event.getNewValue() );
      }
    }

  }
// </editor-fold>

  /**
   * Makes the contact chosen in the contact screen the job's customer contact; anything but a
   * customer contact clears it.
   */
  public void updateContact(Contactee contact)
  {
    process.getJob().setMyCustomerContact(contact instanceof CustomerContact ? (CustomerContact) contact : null);
  }

  /**
   * Prints the job sheet of the job on the default printer.
   */
  public void printJob()
  {
    new JobReport(process).printPDF(false, 1);
  }
}
