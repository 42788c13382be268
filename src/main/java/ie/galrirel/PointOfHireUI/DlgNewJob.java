/*
 * Collects the details of a new workshop job and writes them onto the WsJob held by the given
 * ProcessWsJobSpecial and onto the SaleLine. The details are job type, engineer, notes and
 * contract number, plus the item, serial and plant number when special-job creation is configured.
 * Both constructors run initComponents, init, setupCombos and displayDetails in that order:
 * widgets must exist before init wires them, and the combos must be filled before displayDetails
 * selects values in them. The serial and plant-number search beans report to propertyChange, which
 * keeps the two fields in step, attaches a customer serial to the job and refreshes the
 * stolen/plant label. handleOK validates the form, copies the fields to the job, may open the
 * accessories dialog, prices or completes the job by mode, resolves the serial, then records
 * success and fires "dlg_new_job_finished".
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.salesUI.DlgSalesBundleManager;
import ie.galrirel.accounts.stock.ProductClassification;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.InputMapInitialise;
import ie.torletec.dao.OperatorMetaDataDAO;
import ie.torletec.dao.StolenPropertyDetailsDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.stolenproperty.StolenPropertyDetailsIFrame;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.CustomerSerial;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.job.ui.PlantNoGenericSearchProcess;
import ie.torletec.hire.workshop.job.ui.SerialNoGenericSearchProcess;
import ie.torletec.hire.workshop.process.ProcessWsJobSpecial;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DlgNewJob extends DCSDialog implements ActionListener, PropertyChangeListener
{
	/**
	 * True only once handleOK has run to its end; Cancel resets it to false. Callers read it
	 * through okClicked after the dialog closes.
	 */
	private boolean ok = false;
	
	private DCSComboBoxModel _cbmCustSerials = null;

	/**
	 * The Serviceable most recently attached to the job by handleCustomerSerial(Serviceable).
	 */
	private Serviceable _selectedSerial = null;

	/**
	 * Supplies the job and the customer, creates customer serials, and keeps the job's engineer
	 * list in step with the engineer combo.
	 */
	private ProcessWsJobSpecial myJobProcess;
	/**
	 * Captured once in each constructor from the job process and read by displayDetails; handleOK
	 * writes partly through this field and partly through myJobProcess.getJob().
	 */
	private WsJob myJob;
 	private BusinessProcess myBusinessProcess;
	/**
	 * In NORMAL mode handleOK sets its product type and sell price. Its bundle is reset in init
	 * when the job has no serviceable, and it is handed to the accessories dialog.
	 */
	private SaleLine mySaleLine;
	/**
	 * Set only by handleProductType, which ignores null, so it keeps the last non-null product
	 * type passed in.
	 */
	private ProductType servicePT;

	/**
	 * Its inner SearchBean is bound to the job customer's code in init, so serial lookups are
	 * scoped to that customer.
	 */
	private SerialNoGenericSearchProcess serialNoSearchProcess = new SerialNoGenericSearchProcess();

	/**
	 * Bound to the customer code the same way as the serial search process, for plant-number
	 * lookups.
	 */
	private PlantNoGenericSearchProcess plantNoSearchProcess = new PlantNoGenericSearchProcess();

	/**
	 * The label text that marks a stolen serial. handleOK blocks the job by comparing the label
	 * text to this exact string, so the label and the check must keep using the same field.
	 */
	private String STOLEN_MESSAGE = "Stolen !!!";

	private String PLANT_ITEM_MESSAGE = "Plant Item";

	/**
	 * Default mode: the product search keeps focus and stays editable, and handleOK prices the
	 * sale line from the job type's product type.
	 */
	public static int NORMAL = 0;

	/**
	 * No-charge mode: the product is locked to the sale line's product type, the job is marked
	 * complete on OK, and handleGenericCustomerSerial always creates a new customer serial.
	 */
	public static int NOCHARGE = 1;
	
	private int mode = NORMAL;
	
	 /**
	  * One stolen-property frame per dialog. This dialog listens to it for WINDOW_CLOSED so that
	  * it can show itself again.
	  */
	 private StolenPropertyDetailsIFrame stolenPropertyFrame = new StolenPropertyDetailsIFrame(false);

	/**
	 * Fired, with null as both old and new value, when this dialog hides itself to show the
	 * stolen-property frame. Component.firePropertyChange still delivers an event whose values are
	 * both null.
	 */
	public static String STOLENPROPERTYFRAMEOPENED = "DlgNewJob.StolenPropertyFrameOpened";

    /** Creates new form DlgNewJob */
    public DlgNewJob(SaleLine aSaleLine, ProcessWsJobSpecial aJobProcess) 
    {
        // Default constructor: runs in NORMAL mode.
        initComponents();
		mySaleLine = aSaleLine;
		myJobProcess = aJobProcess;
		myJob = aJobProcess.getJob();
		mode = NORMAL;
		init();
		setupCombos();
	    displayDetails();
    }
    

	/**
	 * The mode is stored before init runs because init, displayDetails and handleOK all branch on
	 * it. The code compares it only with NORMAL and NOCHARGE.
	 */
	public DlgNewJob(SaleLine aSaleLine, ProcessWsJobSpecial aJobProcess, int mode) 
    {
		initComponents();
		mySaleLine = aSaleLine;
		myJobProcess = aJobProcess;
		myJob = aJobProcess.getJob();
		this.mode = mode;
		init();
		setupCombos();
	    displayDetails();
	}

	/**
	 * Wires listeners, key bindings and the search beans, then copies existing job values into the
	 * fields. Mode-specific focus and product locking happen here.
	 */
	private void init()
	{
		// Hidden until setItemInformationLabel finds a stolen-property record for the serial.
		btnCheckStolenPropertyDetails.setVisible(false);
		beanCustPlantDesc.attachTo(beanCustProductSearch);
		if(mode == NOCHARGE)
		{
			// In NOCHARGE mode the product search is made read-only below, so focus starts on the
			// serial search instead.
			serialNoGenericBeanSearch.requestFocus();
		}
		
		Action[] actions = {OK_ACTION, CANCEL_ACTION};
		// Routes the OK and Cancel actions to actionPerformed. F6 and Escape are bound to them by
		// position: F6 to OK, Escape to Cancel.
		super.addActionListener(this);
		setActions(actions);
		KeyStroke[] keystrokes = {F6, ESCAPE};
		InputMapInitialise.initialise(this, actions, keystrokes);
		// Packs before making the dialog non-resizable, so the fixed size is the layout's
		// preferred size.
		pack();
		setResizable(false);
		// Deferred to the event queue so the focus request and the product filter run after
		// construction has finished. With the filtering option on, product search offers only
		// NONRESALE product types.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
					if(mode == NORMAL)
					{
						beanCustProductSearch.requestFocus();
					}
					
					if(SystemConfiguration.isSpecialJobsNonResaleFiltering())
					{
						List<ProductClassification> productClassifications = new ArrayList<ProductClassification>();
						productClassifications.add(ProductClassification.NONRESALE);
						beanCustProductSearch.setProductClassificationFilters(productClassifications);
					}
			}
		});
		
		if(mode == NOCHARGE)
		{
			// The product comes from the sale line and cannot be edited. The description is the
			// job's item description when the job has a non-empty override description, and
			// otherwise the sale line's description.
			beanCustProductSearch.setProductType(mySaleLine.getMyProductType());
			beanCustProductSearch.setEditable(false);
			if (myJobProcess.getJob().getOverrideDescription() != null && !myJobProcess.getJob().getOverrideDescription().isEmpty())
			{
				beanCustPlantDesc.setDescription(myJobProcess.getJob().getItemDescription());
			}
			else
			{
				beanCustPlantDesc.setDescription(mySaleLine.getDescription());
			}
		}

		// Each search bean gets its process and a property name; propertyChange tells the two
		// beans apart by comparing event names to these property names.
		serialNoGenericBeanSearch.setGenericSearchProcessInterface(serialNoSearchProcess);
		serialNoGenericBeanSearch.setPropertyName("Serial No Generic");
		serialNoGenericBeanSearch.addPropertyChangeListener(this);
		serialNoGenericBeanSearch.setSearchObj(serialNoSearchProcess.new SearchBean(myJobProcess.getCustomer().getCod()));

		plantNoGenericBeanSearch.setGenericSearchProcessInterface(plantNoSearchProcess);
		plantNoGenericBeanSearch.setPropertyName("Plant No Generic");
		plantNoGenericBeanSearch.addPropertyChangeListener(this);
		plantNoGenericBeanSearch.setSearchObj(plantNoSearchProcess.new SearchBean(myJobProcess.getCustomer().getCod()));


		// Lets propertyChange see the frame's WINDOW_CLOSED event and bring this dialog back.
		stolenPropertyFrame.addPropertyChangeListener(this);
		

		// An existing serviceable pre-fills the serial, which also lets displayDetails restore the
		// job type. Without one, the sale line's bundle is emptied so accessories start blank.
		if (myJobProcess.getJob().getServiceable() != null)
		{
			serialNoGenericBeanSearch.setText(myJobProcess.getJob().getServiceable().getSerialNo());
		}
		else
		{
			mySaleLine.setMyBundle(new ArrayList());
		}

		// Pre-fills the plant number only from a non-empty job code.
		if (myJobProcess.getJob().getCod() != null && myJobProcess.getJob().getCod().isEmpty() == false)
		{
			plantNoGenericBeanSearch.setText(myJobProcess.getJob().getCod());
		}
		
		// The Contract No field is stored in, and read back from, the job's fuel text.
		if (myJobProcess.getJob().getFuelText() != null && myJobProcess.getJob().getFuelText().isEmpty() == false)
		{
			txtContract.setText(myJobProcess.getJob().getFuelText());
		}
		
		edpNotes.setText(myJobProcess.getJob().getNoteText());
		// handleOK checks the same setting before it enforces the serial and stolen-item rules.
		panelSpecialJob.setVisible(SystemConfiguration.usingSpecialJobCreation());
	}

	/**
	 * Must run before displayDetails, which selects the job's values in these combos.
	 */
	private void setupCombos()
	{
		setupProductTypeCombo();
		setupEngineerCombo();
	}

	private void setupProductTypeCombo()
	{
		// Lists every WsJobType by description in DescriptionComparator order. The null entry
		// shows a prompt, and handleOK refuses to proceed while that entry is selected.
		jobTypeCombo.init(WsJobType.class, new String[]{"description"}, new DescriptionComparator(), true);
		jobTypeCombo.setNullText("Please Choose a Job Type");
	}

	private void setupEngineerCombo()
	{
		// Only workers with the Engineer role are offered. The null entry reads "None".
		List<Worker> list = Worker.getWorkersByRole("Engineer"); 
		engineer.init(Worker.class, new String[]{"name"}, new DescriptionComparator(), true, list);
		engineer.setNullText("None");
	}

	/**
	 * OK hands over to handleOK, which may leave the dialog open if validation fails. Cancel
	 * clears ok and hides the dialog without writing anything to the job.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand() == "OK")
		{
			handleOK();
		}
		else if (event.getActionCommand() == "Cancel")
		{
			ok = false;
			setVisible(false);
		}
	}
	/**
	 * Opens the bundle manager on the sale line in the current mode and reports whether it was
	 * confirmed. A false result makes handleOK return with the dialog still open.
	 */
	private boolean handleAccessories()
	{
		DlgSalesBundleManager dlg = new DlgSalesBundleManager(mySaleLine, false, mode);
		dlg.setTitle("Accessories");
		dlg.showMe();
		return dlg.okClicked();
	}


	/**
	 * Shows the job's stored product, description, engineer and job type.
	 */
	private void displayDetails()
	{
		if(myJob.getProductType() != null)
		{
			beanCustProductSearch.setProductType(myJob.getProductType());
			// The description bean is set only when the job's description differs from the product
			// type's. For example, a job described "Mower" with product description "Mower" leaves
			// the bean unchanged.
			if (myJob.getDescription().equals(myJob.getProductType().getDescription()) == false)
			{
				beanCustPlantDesc.setDescription(myJob.getDescription());
			}
		}
		
		
		// With this option on, the logged-in operator's linked worker takes priority. The job's
		// own engineer is used only when no worker is linked.
		if(SystemConfiguration.isSetEngineerToLoggedInOperatorOnJobEdit())
		{
			Worker associatedWorker = getAssociatedWorker();
			
			if (associatedWorker != null)
			{
				engineer.setSelectedItem(associatedWorker);
			}
			else if (myJob.getMyEngineer() != null)
			{
				engineer.setSelectedItem(myJob.getMyEngineer());
			}
		}
		else if (myJob.getMyEngineer() != null)
		{
			engineer.setSelectedItem(myJob.getMyEngineer());
		}


		// The job type is restored only when the serial field has text (init fills it from an
		// existing serviceable). Otherwise the combo is cleared, so the user must choose a type.
		if(serialNoGenericBeanSearch.getText() != null && serialNoGenericBeanSearch.getText().isEmpty() == false)
		{
			if(myJob.getJobTypeObject() != null)
			{
				jobTypeCombo.setSelectedItem(myJob.getJobTypeObject());
			}
		}
		else
		{
			jobTypeCombo.setSelectedItem(null);
		}

		if(myJob.getServiceable() != null)
		{
	
		}
		
	}


	/**
	 * Runs the validations, then writes to the job in a fixed order. Any early return leaves the
	 * dialog open with ok still false.
	 */
	private void handleOK()
	{
		if(SystemConfiguration.usingSpecialJobCreation())
		{
			// A stolen serial is rejected before the empty-serial check; both checks apply only
			// when special-job creation is on.
			if (lblItemInformation.getText().equals(STOLEN_MESSAGE))
			{
				Helper.msgBoxE(this, "Serial Number is associated with stolen item", "Stolen Item ?");
				return;
			}
			if (serialNoGenericBeanSearch.getText() == null || serialNoGenericBeanSearch.getText().isEmpty())
			{
				Helper.msgBoxI(this, "Serial Number must be selected", "Serial Number Required");
				return;
			}
		}
		// A job type is required in every mode and configuration.
		if(jobTypeCombo.getSelectedItem() == null)
		{
			Helper.msgBoxI(this, "Job Type must be selected", "Job Type Required");
			return;	
		}
		
		// From here on the job is modified. A later cancel in the accessories dialog returns
		// without undoing these writes.
		myJob.setNoteText(edpNotes.getText());

		if (txtContract.getText() != null)
		{
			myJob.setFuelText(txtContract.getText());
		}
		
		// Every accepted job is marked chargeable "Y" and invoiced "N", including NOCHARGE jobs.
		myJob.setChargeable("Y");
		myJob.setInvoiced("N");
		
		// An empty plant field leaves the job's existing code unchanged. When the option is on,
		// "ab12" is stored as "AB12".
		if(plantNoGenericBeanSearch.getText().isEmpty() == false)
		{
			String plantNumber = plantNoGenericBeanSearch.getText();
			
			if(SystemConfiguration.isCapitalizeSerialNumberAndPlantNumberOnJob())
			{
				plantNumber = plantNumber.toUpperCase();
			}
			
			myJob.setCod(plantNumber);
		}

		// Choosing a worker assigns them and sets the status to ASSIGNED. When the combo yields
		// null ("None"), the engineer and status are left as they were.
		if(engineer.getSelectedIndex() > -1)
		{
			Worker worker = (Worker) engineer.getSelectedItem();
			if (worker != null)
			{
				myJob.setMyEngineer(worker);
				myJob.setStatus((short)WsTaskStatus.ASSIGNED.getNsuk());
			}

		}
		
		if(SystemConfiguration.usingSpecialJobCreation())
		{
			if(handleAccessories() == false)
			{
				return;
			}
		}
		// The job type's key is stored. Its linked product type is then loaded, and a not-found
		// result leaves productType null so pricing is skipped.
		WsJobType wsJobType = (WsJobType) jobTypeCombo.getSelectedItem();
		myJobProcess.getJob().setJobType(wsJobType.getNsuk());
		ProductType productType = null;
		
		try
		{
			productType = ProductType.findbyPK(wsJobType.getProductTypeNsuk());
		}
		catch(JDataNotFoundException e)
		{
			//We don't need to worry that much if productType is null
		}
		if(productType != null)
		{
			// Sets the sale line's product and copies the product's current sell price, excluding
			// VAT, into the line's price item.
			if(mode == NORMAL)
			{
				mySaleLine.setProductType(productType);
				PriceItem myPrice = mySaleLine.getPriceItem();
				myPrice.setSellPriceExVat(productType.getCurrSellPrice());
				mySaleLine.setPriceItem(myPrice);
			}
			else
			{
				// Any mode other than NORMAL with a resolved product type completes the job here,
				// stamped with the current date and time.
				myJobProcess.getJob().setStatus((short)WsTaskStatus.COMPLETE.getNsuk());
				myJobProcess.getJob().setCompletedDate(new java.util.Date());
				myJobProcess.getJob().setCompletedTime(new java.util.Date());
			}

		}
		
		// NOCHARGE completes the job whether or not a product type was found. When one was found,
		// this repeats the stamps set just above.
		if(mode == NOCHARGE)
		{
			myJobProcess.getJob().setStatus((short)WsTaskStatus.COMPLETE.getNsuk());
			myJobProcess.getJob().setCompletedDate(new java.util.Date());
			myJobProcess.getJob().setCompletedTime(new java.util.Date());
		}

		if(SystemConfiguration.usingSpecialJobCreation())
        {
            // The serial is resolved again when the job has no serviceable, when that serviceable
            // has no product type, or when its serial differs from the field. For example, a
            // stored "X1" against a typed "X2" triggers it.
            if (myJobProcess.getJob().getServiceable() == null ||
            	myJobProcess.getJob().getServiceable().getProductTypeObj() == null ||
            	myJobProcess.getJob().getServiceable().getSerialNo().equals(serialNoGenericBeanSearch.getText()) == false)
            {
            	/* Serial number has been changed on the item */
			 	PlantNoGenericSearchProcess.RowBean bean =  (PlantNoGenericSearchProcess.RowBean)serialNoGenericBeanSearch.getSelectedRowBean();
			 	ProductType pt =  (ProductType)serialNoGenericBeanSearch.getSelectedItem();
			 	
			 	// A selected search row supplies its customer serial key. Without a row, key 0
			 	// makes handleGenericCustomerSerial create a new serial from the typed text.
			 	if(bean != null)
			 	{
				 	handleGenericCustomerSerial(pt,  bean.getCustomerSerialNsuk(), serialNoGenericBeanSearch.getText());
			 	}
			 	else
			 	{
				 	handleGenericCustomerSerial(pt,  0, serialNoGenericBeanSearch.getText());
			 	}
            }
            
        }

		// ok is set before dispose so that a caller resuming after the dialog closes sees true.
		// The closing event fires false to true so listeners always receive it.
		ok = true;
		dispose();
		firePropertyChange("dlg_new_job_finished", false, true);
	}




	public boolean okClicked()
	{
		return ok;
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the widgets. The special-job panel holds the item, description, stolen label,
        // serial, plant and contract rows; the notes pane at row 11 takes the spare space through
        // weights of 1.0.
        java.awt.GridBagConstraints gridBagConstraints;

        jScrollPane1 = new javax.swing.JScrollPane();
        edpNotes = new javax.swing.JEditorPane();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jobTypeCombo = new ie.galrirel.accounts.common.OmniCombo();
        engineer = new ie.galrirel.accounts.common.OmniCombo();
        panelSpecialJob = new javax.swing.JPanel();
        beanCustPlantDesc = new ie.galrirel.beans.beanDescription();
        lblRegister1 = new javax.swing.JLabel();
        beanCustProductSearch = new ie.galrirel.beans.beanProductTypeSearchFiltered();
        jLabel4 = new javax.swing.JLabel();
        lblPlantNo = new javax.swing.JLabel();
        serialNoGenericBeanSearch = new ie.galrirel.beans.GenericBeanSearch();
        plantNoGenericBeanSearch = new ie.galrirel.beans.GenericBeanSearch();
        lblItemInformation = new javax.swing.JLabel();
        btnCheckStolenPropertyDetails = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        txtContract = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New Job Details");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setViewportView(edpNotes);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        jLabel2.setText("Job Type");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints);

        jLabel3.setText("Engineer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(jLabel3, gridBagConstraints);

        // Every selection change of the job type combo reaches jobTypeComboItemStateChanged.
        jobTypeCombo.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jobTypeComboItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(jobTypeCombo, gridBagConstraints);

        engineer.setMinimumSize(new java.awt.Dimension(80, 20));
        engineer.setPreferredSize(new java.awt.Dimension(80, 20));
        // Every property change of the engineer combo reaches engineerPropertyChange, which then
        // filters by property name.
        engineer.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                engineerPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(engineer, gridBagConstraints);

        panelSpecialJob.setLayout(new java.awt.GridBagLayout());

        beanCustPlantDesc.setEditable(false);
        beanCustPlantDesc.setEnabled(false);
        beanCustPlantDesc.setMinimumSize(new java.awt.Dimension(80, 20));
        beanCustPlantDesc.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        panelSpecialJob.add(beanCustPlantDesc, gridBagConstraints);

        lblRegister1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRegister1.setText("Item");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelSpecialJob.add(lblRegister1, gridBagConstraints);

        try {
            beanCustProductSearch.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    beanCustProductSearchActionPerformed(evt);
                }
            });
        }
        catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        beanCustProductSearch.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanCustProductSearchPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 103;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelSpecialJob.add(beanCustProductSearch, gridBagConstraints);

        jLabel4.setText("Serial");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        panelSpecialJob.add(jLabel4, gridBagConstraints);

        lblPlantNo.setText("Plant No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        panelSpecialJob.add(lblPlantNo, gridBagConstraints);

        // Losing focus refreshes the stolen/plant label, so a serial that is typed without picking
        // a row is still checked.
        serialNoGenericBeanSearch.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                serialNoGenericBeanSearchFocusLost(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        panelSpecialJob.add(serialNoGenericBeanSearch, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        panelSpecialJob.add(plantNoGenericBeanSearch, gridBagConstraints);

        lblItemInformation.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panelSpecialJob.add(lblItemInformation, gridBagConstraints);

        btnCheckStolenPropertyDetails.setText("Check Details");
        btnCheckStolenPropertyDetails.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCheckStolenPropertyDetailsActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        panelSpecialJob.add(btnCheckStolenPropertyDetails, gridBagConstraints);

        jLabel1.setText("Contract No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        panelSpecialJob.add(jLabel1, gridBagConstraints);

        txtContract.setPreferredSize(new java.awt.Dimension(59, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        panelSpecialJob.add(txtContract, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 4;
        getContentPane().add(panelSpecialJob, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void beanCustProductSearchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_beanCustProductSearchActionPerformed
    {//GEN-HEADEREND:event_beanCustProductSearchActionPerformed
    }//GEN-LAST:event_beanCustProductSearchActionPerformed

    private void beanCustProductSearchPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanCustProductSearchPropertyChange
    {//GEN-HEADEREND:event_beanCustProductSearchPropertyChange
		// Reacts only to the product search's own property, and moves focus to the serial search
		// once a product has been chosen.
		if (beanCustProductSearch.getPropertyName().equals(evt.getPropertyName()))
		{
			/* Product Changed */
			if(_selectedSerial != null)
			{

			}
			serialNoGenericBeanSearch.requestFocus();
		}
    }//GEN-LAST:event_beanCustProductSearchPropertyChange

    private void jobTypeComboItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jobTypeComboItemStateChanged
    {//GEN-HEADEREND:event_jobTypeComboItemStateChanged
    }//GEN-LAST:event_jobTypeComboItemStateChanged

    private void engineerPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_engineerPropertyChange
    {//GEN-HEADEREND:event_engineerPropertyChange
		// Only an event named "propertyChange" updates the job process: the old value is removed
		// and the new value added as engineers, both cast to Worker. Every other event is only
		// printed.
		System.out.println("property change event = " + evt.getPropertyName());
        if (evt.getPropertyName().equals("propertyChange"))
		{
			/* engineer changed */
			myJobProcess.removeEngineer((Worker)evt.getOldValue());
			myJobProcess.addEngineer((Worker)evt.getNewValue());
		}

    }//GEN-LAST:event_engineerPropertyChange

    private void customerReferenceComboItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_customerReferenceComboItemStateChanged
    {//GEN-HEADEREND:event_customerReferenceComboItemStateChanged
		// Acts only on SELECTED events. A Serviceable item is attached directly; any other item is
		// treated as text, trimmed, and looked up as a serial.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
             /* Serial Number Selected */
            if (evt.getItem() instanceof Serviceable)
            {
				Serviceable dao = (Serviceable) evt.getItem();
				handleCustomerSerial(dao);
            }
            else
            {
				handleCustomerItemReference(((String)evt.getItem()).trim());
            }
		}
    }//GEN-LAST:event_customerReferenceComboItemStateChanged

    private void serialNoGenericBeanSearchFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_serialNoGenericBeanSearchFocusLost
    {//GEN-HEADEREND:event_serialNoGenericBeanSearchFocusLost
       // Refreshes the label from whatever text the serial field holds at this moment.
       setItemInformationLabel(serialNoGenericBeanSearch.getText());
    }//GEN-LAST:event_serialNoGenericBeanSearchFocusLost

    private void btnCheckStolenPropertyDetailsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCheckStolenPropertyDetailsActionPerformed
    {//GEN-HEADEREND:event_btnCheckStolenPropertyDetailsActionPerformed
		// Hides this dialog and announces the change before showing the frame. The dialog comes
		// back when the frame fires WINDOW_CLOSED (see propertyChange).
		setVisible(false);
		firePropertyChange(STOLENPROPERTYFRAMEOPENED,null,null);
		stolenPropertyFrame.showMe();
		stolenPropertyFrame.searchForText(serialNoGenericBeanSearch.getText());
    }//GEN-LAST:event_btnCheckStolenPropertyDetailsActionPerformed


	/**
	 * A null product type is ignored, so servicePT keeps its previous value.
	 */
	private void handleProductType(ProductType aPT)
	{
		if (aPT != null)
		{
			servicePT = aPT;
		}

	}

	/**
	 * Scans the customer's serviceables for the selected product type and attaches the first
	 * serial that matches, ignoring case. If none matches, the user is asked whether to save a new
	 * serial; only an explicit No returns without change.
	 */
	private void handleCustomerSerial(String aStr)
	{

		// do we have this on our system ?

		List serials = myJobProcess.getServiceableCollection(beanCustProductSearch.getProductType());

		boolean isSaved = false;

		Iterator iter = serials.iterator();
		while (iter.hasNext())
		{
			Serviceable thisSerial = (Serviceable)iter.next();
			if (thisSerial.getSerialNo().equalsIgnoreCase(aStr))
			{
				// found it
				isSaved = true;
				// select it on the screen
				handleCustomerSerial(thisSerial);
				break;
			}
		}

		if (isSaved == false)
		{
			// new serial number
			int resp = JOptionPane.showConfirmDialog(this, "Save this new Serial Number: " + aStr + " ?", "Add New Serial#?", JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.NO_OPTION)
			{
				// Cancel
				return;
			}

			// The collection is queried again after creation so that it includes the new serial;
			// the queried list itself is not kept.
			Serviceable dao = myJobProcess.createCustomerSerial(aStr, beanCustProductSearch.getProductType());
			// requery the model so we have the new kid in the list
			myJobProcess.getServiceableCollection(beanCustProductSearch.getProductType());

			// Select this customer serial on the screen
			handleCustomerSerial(dao);
		}

	}

	/**
	 * Finds or creates the serial the same way as handleCustomerSerial(String); this is the path
	 * for non-Serviceable combo items.
	 */
	private void handleCustomerItemReference(String aStr)
	{

		// do we have this on our system ?

		List serials = myJobProcess.getServiceableCollection(beanCustProductSearch.getProductType());

		boolean isSaved = false;

		Iterator iter = serials.iterator();
		while (iter.hasNext())
		{
			Serviceable thisSerial = (Serviceable)iter.next();
			if (thisSerial.getSerialNo().equalsIgnoreCase(aStr))
			{
				// found it
				isSaved = true;
				// select it on the screen
				handleCustomerSerial(thisSerial);
				break;
			}
		}

		if (isSaved == false)
		{
			// new serial number
			int resp = JOptionPane.showConfirmDialog(this, "Save this new Serial Number: " + aStr + " ?", "Add New Serial#?", JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.NO_OPTION)
			{
				// Cancel
				return;
			}

			Serviceable dao = myJobProcess.createCustomerSerial(aStr, beanCustProductSearch.getProductType());
			// requery the model so we have the new kid in the list
			myJobProcess.getServiceableCollection(beanCustProductSearch.getProductType());

			// Select this customer serial on the screen
			handleCustomerSerial(dao);
		}

	}

	/**
	 * Records the serial and sets it on the job, then switches the product search to the serial's
	 * product type.
	 */
	private void handleCustomerSerial(Serviceable dao)
	{
		_selectedSerial = dao;
		myJobProcess.getJob().setServiceable(dao);

		beanCustProductSearch.setProductType(dao.getProductTypeObj());
	}


	/**
	 * Dispatches on the property name; one event can match more than one branch only if the names
	 * coincide.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// When the serial search finds nothing, the label is refreshed from the typed text.
		if(evt.getPropertyName().equals(serialNoGenericBeanSearch.getNoResultPropertyName()))
		{
			setItemInformationLabel(serialNoGenericBeanSearch.getText());
		}

		if(evt.getPropertyName().equals(serialNoGenericBeanSearch.getPropertyName()))
		{
		 	// A chosen serial row fills the plant field with the row's trimmed plant number, or
		 	// clears it. The job is then linked through the row's customer serial key, and the
		 	// label is refreshed from the row's serial.
		 	PlantNoGenericSearchProcess.RowBean bean =  (PlantNoGenericSearchProcess.RowBean)serialNoGenericBeanSearch.getSelectedRowBean();
		 	
		 	if(bean.getPlantNo() != null)
		 	{
			 	plantNoGenericBeanSearch.setText(  bean.getPlantNo().trim() );
		 	}
		 	else
		 	{
			 	plantNoGenericBeanSearch.setText(  null );
		 	}

		 	ProductType pt =  (ProductType)serialNoGenericBeanSearch.getSelectedItem();
		 	
		 	handleGenericCustomerSerial(pt,  bean.getCustomerSerialNsuk(), serialNoGenericBeanSearch.getText().trim());
		 	setItemInformationLabel(bean.getSerial());
		}
		
		if(evt.getPropertyName().equals(plantNoGenericBeanSearch.getPropertyName()))
		{
		 	// The mirror of the serial branch: a chosen plant row fills the serial field, then
		 	// links and labels through that row.
		 	PlantNoGenericSearchProcess.RowBean bean =  (PlantNoGenericSearchProcess.RowBean)plantNoGenericBeanSearch.getSelectedRowBean();

		 	if(bean.getSerial()!= null)
		 	{
			 	serialNoGenericBeanSearch.setText(  bean.getSerial().trim() );
		 	}
		 	else
		 	{
			 	serialNoGenericBeanSearch.setText(  null );
		 	}
		 	
		 	ProductType pt =  (ProductType)serialNoGenericBeanSearch.getSelectedItem();
		 	
		 	handleGenericCustomerSerial(pt,  bean.getCustomerSerialNsuk(), serialNoGenericBeanSearch.getText().trim());
		 	setItemInformationLabel(bean.getSerial());
		}
		
		// The stolen-property frame has closed: this dialog is shown again and the event is passed
		// on to this dialog's own listeners.
		if(evt.getPropertyName().equals(StolenPropertyDetailsIFrame.WINDOW_CLOSED))
		{
			this.setVisible(true);
			firePropertyChange(StolenPropertyDetailsIFrame.WINDOW_CLOSED,null,null);
		}

	}

	

	/**
	 * A non-zero key in NORMAL mode loads and attaches the existing CustomerSerial. Key 0, or any
	 * other mode, creates a new serial from the text under the current product type; for example,
	 * NOCHARGE with key 57 still creates one. The key is unboxed for the comparison with 0.
	 */
	private void handleGenericCustomerSerial(ProductType productType, Integer customerSerialNsuk, String serial)
	{
		if(customerSerialNsuk != 0 && mode == NORMAL)
		{
			CustomerSerial customerSerial = CustomerSerial.findbyPK(customerSerialNsuk);
			handleCustomerSerial(customerSerial);
		}
		else
		{
			Serviceable customerSerial = myJobProcess.createCustomerSerial(serial, beanCustProductSearch.getProductType());
			myJobProcess.getServiceableCollection(beanCustProductSearch.getProductType());
			handleCustomerSerial(customerSerial);
		}
	}
	
	/**
	 * Checks in order: stolen (red bold text, details button shown), then plant item (blue bold
	 * text, button hidden), otherwise blank. A null or empty serial clears the label and hides the
	 * button without a lookup.
	 */
	private void setItemInformationLabel(String serial)
	{
		if(serial != null && serial.isEmpty() == false)
		{
				List<StolenPropertyDetailsDAO> daos = StolenPropertyDetailsDAO.findBySerialNo(serial);
				if(daos.isEmpty() == false)
				{
					lblItemInformation.setText(STOLEN_MESSAGE);
					lblItemInformation.setForeground(Color.red);
					lblItemInformation.setFont(new Font("Monospaced",Font.BOLD,14));
					btnCheckStolenPropertyDetails.setVisible(true);
				}
				else
				{
					List<SingleItem>singlesSerials = SingleItem.findbySerial(serial);
					if(singlesSerials.isEmpty() == false)
					{
						lblItemInformation.setText(PLANT_ITEM_MESSAGE);
						lblItemInformation.setForeground(Color.blue);
						lblItemInformation.setFont(new Font("Monospaced",Font.BOLD,14));
						btnCheckStolenPropertyDetails.setVisible(false);
					}
					else
					{
						lblItemInformation.setText("");
						btnCheckStolenPropertyDetails.setVisible(false);
					}
				}
		}
		else
		{
			lblItemInformation.setText("");
			btnCheckStolenPropertyDetails.setVisible(false);
		}
	}
	
	/**
	 * Reads the operator metadata stored under key "engineer" for the logged-in operator's code,
	 * and loads the worker whose key is that value parsed as an integer. Returns null when there
	 * is no metadata row or no such worker.
	 */
	private Worker getAssociatedWorker()
	{
		Operator operator = SystemInfo.getOperator();
		
		try
		{
			OperatorMetaDataDAO dao = OperatorMetaDataDAO.findOperatorMetaDataDAOByKeyAndAttribute("engineer", operator.getCod());
			
			if (dao == null)
			{
				return null;
			}
			
			return Worker.findbyPK(Integer.valueOf(dao.getValue()));
		}
		catch (JDataNotFoundException nf)
		{
			return null;
		}
	}
	

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.beanDescription beanCustPlantDesc;
    private ie.galrirel.beans.beanProductTypeSearchFiltered beanCustProductSearch;
    private javax.swing.JButton btnCheckStolenPropertyDetails;
    private javax.swing.JEditorPane edpNotes;
    private ie.galrirel.accounts.common.OmniCombo engineer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JScrollPane jScrollPane1;
    private ie.galrirel.accounts.common.OmniCombo jobTypeCombo;
    /**
     * Its text doubles as state: handleOK reads it to block stolen serials.
     */
    private javax.swing.JLabel lblItemInformation;
    private javax.swing.JLabel lblPlantNo;
    private javax.swing.JLabel lblRegister1;
    private javax.swing.JPanel panelSpecialJob;
    private ie.galrirel.beans.GenericBeanSearch plantNoGenericBeanSearch;
    /**
     * Its text is the serial used for validation, for serial resolution and for the
     * stolen-property search.
     */
    private ie.galrirel.beans.GenericBeanSearch serialNoGenericBeanSearch;
    private javax.swing.JTextField txtContract;
    // End of variables declaration//GEN-END:variables
    
}
