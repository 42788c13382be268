/*
 * Edits one workshop job held by a ProcessWsJob and saves it through that process. The constructor
 * builds the widgets, then wires the buttons and combo models, then copies the job's values into
 * the widgets. Save checks the required fields, copies the widget values back into the job, and
 * calls completeProcess before closing. The Parts tab opens a spares editor and writes the result
 * into the process's spares list. Choosing a customer rebuilds the site combo's model, which is
 * kept in a shared field.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessWsJob;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.WsEngineer;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.WsJobType;
import ie.torletec.hire.WsSparesUsed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * This <CODE>DlgWsJobEditor</CODE> allows the user to edit a job. Calls ProcessWsJob.
 */


public class DlgWsJobEditor extends DCSDialog
{
	/**
	 * Models read back through getSelectedShadow when saving. The job type and engineer models are
	 * built in init, the status model in displayJob. The site model is replaced on each customer
	 * change by handleLoadCustomer.
	 */
	DCSComboBoxModel thisJobTypeCBM = null,
		thisJobStatusCBM = null,
		thisEngineerCBM = null,
		thisCustSiteCBM = null;

	/**
	 * Owns the job being edited. It is assigned in the constructor after init has run, so init
	 * must not read it.
	 */
	ProcessWsJob thisProcess = null;
	/**
	 * Newline-separated names of the required fields that are still empty. It is rebuilt by
	 * enoughDataEntered and shown by handleSave; an empty string means nothing is missing.
	 */
	String missingData = "";

    /**
     * Creates the editor for the given job process.
     */

    public DlgWsJobEditor(ProcessWsJob aJobProcess)
    {
		// Order matters: initComponents creates the widgets that init configures, and thisProcess
		// must be set before displayJob reads the job from it.
		initComponents();
		init();
		thisProcess = aJobProcess;
		displayJob();

    }

	/**
	 * To initialise form
	 */
	private void init()
	{
		// The dialog offers only Save and Cancel; the listener below tells them apart by the
		// action that fired the event.
		super.setActions( new Action[] {SAVE_ACTION, CANCEL_ACTION});

		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e, SAVE_ACTION))
				{
					// Save closes the dialog only after validation and completeProcess both
					// succeed; otherwise the dialog stays open.
					handleSave();
				}
				else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
				{
					// Cancel closes without running fillProcessFromScreen, so values typed on
					// screen are not copied into the job.
					DlgWsJobEditor.this.setVisible( false );
					DlgWsJobEditor.this.dispose();
				}
			}
		});

		// initComponents also registers a closing listener, which calls closeDialog, so closing
		// the window runs both; each hides and disposes the dialog.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				DlgWsJobEditor.this.setVisible(false);
				DlgWsJobEditor.this.dispose();
			}
		});

		pack();
		setPreferredSize( 800, 480 );

		// Links the plant description bean to the plant search bean, and the name/address bean to
		// the customer search bean.
		beanPlantDescription.attachTo(beanPlantCode);
		beanCustomerNameAddress.setAttached(beanCustomerCode);


		// These models are kept in fields because displayJob selects values in them and
		// fillProcessFromScreen reads the selected shadows back out.
		thisJobTypeCBM = WsJobType.getJobTypeCBM();
		cboJobType.setModel(thisJobTypeCBM);

		thisEngineerCBM = WsEngineer.getEngineerCBM();
		cboEngineer.setModel( thisEngineerCBM );

		cboLocation.loadModel(); // put up all depots
	}

	/*
	 * To display the job
	 */
	private void displayJob()
	{
		// Copies the job into the widgets. A stored job and a new job differ in how the type is
		// shown and in whether dates, engineer and notes are loaded.
		WsJob thisJob = thisProcess.getJob();

		// A stored job keeps its type: the combo is hidden and the read-only text field shows the
		// description. A new job hides the text field so the type can be picked.
		if (thisProcess.isPersistent()) // already in database
		{
			//if job exists then there must be job type (there no combo type)
			cboJobType.setVisible( false );
			// The job's stored type is selected in the model, written back into the job, and its
			// description is shown. The selected shadow must not be null at this point.
			thisJobTypeCBM.setSelectedViaShadow(WsJobType.findbyPK(new Integer(thisJob.getJobType())));
			WsJobType myJobType = (WsJobType)thisJobTypeCBM.getSelectedShadow();
			thisJob.setJobType( myJobType.getNsuk() );
			txtJobType.setText(myJobType.getDescription());

			// For a stored job the title carries the job number; a new job is titled "New Job".
			setTitle("Job # " + thisJob.getJobNumber());
		}
		else
		{
			txtJobType.setVisible(false);
			// A new job preselects whatever type object the job already carries, so the combo
			// opens on it.
			thisJobTypeCBM.setSelectedViaShadow(thisJob.getJobTypeObject());
			setTitle("New Job");
		}

			//Job has a SingleItem
		if (thisJob != null)
		{
			// The plant search shows the job's single item; selections made later go through
			// beanPlantCodePropertyChange, which rejects PlantDesc objects.
			beanPlantCode.setSelectedObject(thisJob.getSingleItem());
		}

		// The status model is built here, not in init. The status is wrapped as a Short so that it
		// matches the shadow type fillProcessFromScreen casts to; a stored status of 2, for
		// example, is selected as new Short(2).
		thisJobStatusCBM = WsJob.getJobStatusCBM();
		cboJobStatus.setModel( thisJobStatusCBM );
		Short myStatus = new Short(thisJob.getStatus());
		thisJobStatusCBM.setSelectedViaShadow(myStatus);

		//customer
		Customer aCust = thisJob.getCustomer();
		// The site selection below uses thisCustSiteCBM, which is assigned only by
		// handleLoadCustomer, on a "Customer" property change from this search bean.
		beanCustomerCode.setCustomer(aCust);
		if (!thisJob.isnullSite())
		{
			// look up the customer site
			short site = (short) thisJob.getSite();
			// A site is found by the customer's depot, the customer code and the site number,
			// which is narrowed to short; a stored site 3 becomes (short) 3.
			CustomerSite cs = CustomerSite.findbyDepotCustSite(aCust.getDepot(),
																																 aCust.getCod(),
																																 site);
			thisCustSiteCBM.setSelectedViaShadow(cs);
		}
				// if Job connected to database retrieve engineer details and show dates
		if (thisProcess.isPersistent())
		{
			//engineer
			WsEngineer eng = WsEngineer.findbyPK( new Integer(thisJob.getEngineer()) );
			// The engineer is found by primary key, and the dates and notes are loaded, only for a
			// stored job.
			thisEngineerCBM.setSelectedViaShadow(eng);

			bdtScheduled.setDate(thisJob.getScheduledDate());

			bdtStart.setDate(thisJob.getStartDate());

			bdtComplete.setDate(thisJob.getCompletedDate());

			edpNotes.setText(thisJob.getNoteText());
		}
		else // new job: default the scheduled date to today
		{
			// The date is needed because enoughDataEntered refuses to save without a scheduled
			// date; new Date() also carries the current time of day.
			bdtScheduled.setDate(new Date());
		}
		// The location is shown for both new and stored jobs, using the job's location code
		// wrapped as an Integer.
		cboLocation.setDepot(new Integer(thisJob.getLocation()));
	}

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        panelHeader = new JPanel();
        pnlHead1 = new JPanel();
        lblRegister = new JLabel();
        lblAssetRegister = new JLabel();
        beanPlantCode = new beanPlantSearch();
        beanPlantDescription = new beanDescription();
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
        cboEngineer = new JComboBox<>();
        lblScheduled = new JLabel();
        lblStart = new JLabel();
        lblComplete = new JLabel();
        bdtScheduled = new beanDateTimePicker();
        bdtStart = new beanDateTimePicker();
        bdtComplete = new beanDateTimePicker();
        lblJobType = new JLabel();
        txtJobType = new JTextField();
        cboJobStatus = new JComboBox<>();
        lblJobStatus = new JLabel();
        cboJobType = new JComboBox<>();
        cboLocation = new ComboDepot();
        lblLocation = new JLabel();
        tbpOptions = new JTabbedPane();
        pnlPartsContainer = new JPanel();
        panelParts = new PanelDetailsTable();
        pnlNotesContainer = new JPanel();
        srlNotes = new JScrollPane();
        edpNotes = new JEditorPane();
        polMetersContainer = new JPanel();
        panelMeters = new PanelDetailsTable();

        // The content pane has two rows: the header panels in row 0 and the tabbed
        // Parts/Notes/Meters pane in row 1.
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Job Editor");
        // Enforces a floor of 720 by 480 so the three header columns and the tabs stay usable when
        // the dialog is shrunk.
        setMinimumSize(new Dimension(720, 480));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        panelHeader.setLayout(new GridBagLayout());

        pnlHead1.setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN; the header labels use an 11-point plain Dialog font.
        lblRegister.setFont(new Font("Dialog", 0, 11));
        lblRegister.setText("Register");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        pnlHead1.add(lblRegister, gridBagConstraints);

        lblAssetRegister.setFont(new Font("Dialog", 0, 11));
        lblAssetRegister.setText("Code");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnlHead1.add(lblAssetRegister, gridBagConstraints);

        // The plant search starts disabled, and nothing in this class enables it, so the item
        // normally comes from the job in displayJob.
        beanPlantCode.setEnabled(false);
        beanPlantCode.setMinimumSize(new Dimension(160, 42));
        beanPlantCode.setPreferredSize(new Dimension(160, 42));
        // Every property change is passed on; beanPlantCodePropertyChange acts only on "Plant"
        // events.
        beanPlantCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanPlantCodePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Spans both label rows, so the Register and Code labels sit beside the one search bean.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead1.add(beanPlantCode, gridBagConstraints);

        // The description is display-only: not editable, not enabled and skipped by keyboard
        // focus.
        beanPlantDescription.setEditable(false);
        beanPlantDescription.setEnabled(false);
        beanPlantDescription.setFocusable(false);
        beanPlantDescription.setMinimumSize(new Dimension(104, 70));
        beanPlantDescription.setPreferredSize(new Dimension(104, 70));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHead1.add(beanPlantDescription, gridBagConstraints);
        // No gridx is given, so each header panel is placed to the right of the one before. With
        // weightx 1.0 on each, extra width is split evenly between the three columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 8, 6, 2);
        panelHeader.add(pnlHead1, gridBagConstraints);

        pnlHead2.setLayout(new GridBagLayout());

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

        // Customer changes go to beanCustomerCodePropertyChange, which reloads the site combo.
        beanCustomerCode.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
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
        // Spans rows 2 to 5 beside the Name and Address labels, leaving row 6 for the site.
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
        cboSite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cboSiteActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The last row takes all extra height, and with the NORTHWEST anchor the site combo stays
        // at the top instead of being centred.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        pnlHead2.add(cboSite, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 8, 6, 8);
        panelHeader.add(pnlHead2, gridBagConstraints);

        pnlHead3.setLayout(new GridBagLayout());

        // pnlHead3 rows are: 0 job type, 1 status, 2 engineer, 3 location, and 4 to 6 the
        // scheduled, start and completed dates.
        lblEngineer.setText("Engineer");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnlHead3.add(lblEngineer, gridBagConstraints);

        // This model is replaced in init by the engineer model; the job type model is likewise
        // replaced in init and the status model in displayJob.
        cboEngineer.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboEngineer.setMinimumSize(new Dimension(120, 21));
        cboEngineer.setPreferredSize(new Dimension(120, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(cboEngineer, gridBagConstraints);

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

        // A maximum width of 20000 lets the picker stretch with its column, while 190 pixels is
        // the narrowest it is allowed to become.
        bdtScheduled.setMaximumSize(new Dimension(20000, 20));
        bdtScheduled.setMinimumSize(new Dimension(190, 20));
        bdtScheduled.setPreferredSize(new Dimension(190, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(bdtScheduled, gridBagConstraints);

        bdtStart.setMaximumSize(new Dimension(20000, 20));
        bdtStart.setMinimumSize(new Dimension(190, 20));
        bdtStart.setPreferredSize(new Dimension(190, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(bdtStart, gridBagConstraints);

        bdtComplete.setMaximumSize(new Dimension(20000, 20));
        bdtComplete.setMinimumSize(new Dimension(190, 20));
        bdtComplete.setPreferredSize(new Dimension(190, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(bdtComplete, gridBagConstraints);

        lblJobType.setText("Job Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnlHead3.add(lblJobType, gridBagConstraints);

        // Pale yellow marks the field as read-only. It shares cell (1,0) with cboJobType, and
        // displayJob hides one of the two so only one shows.
        txtJobType.setBackground(new Color(255, 255, 204));
        txtJobType.setEditable(false);
        txtJobType.setPreferredSize(new Dimension(140, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(txtJobType, gridBagConstraints);

        cboJobStatus.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboJobStatus.setMinimumSize(new Dimension(120, 21));
        cboJobStatus.setPreferredSize(new Dimension(120, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(cboJobStatus, gridBagConstraints);

        lblJobStatus.setText("Job Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnlHead3.add(lblJobStatus, gridBagConstraints);

        cboJobType.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cboJobType.setMinimumSize(new Dimension(160, 21));
        cboJobType.setPreferredSize(new Dimension(160, 21));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(cboJobType, gridBagConstraints);

        cboLocation.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        pnlHead3.add(cboLocation, gridBagConstraints);

        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnlHead3.add(lblLocation, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 2, 6, 8);
        panelHeader.add(pnlHead3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(panelHeader, gridBagConstraints);

        pnlPartsContainer.setLayout(new GridBagLayout());

        panelParts.setMinimumSize(new Dimension(375, 200));
        panelParts.setPreferredSize(new Dimension(375, 200));
        // addActionListener can throw TooManyListenersException; if it does, the trace is printed
        // and construction carries on with no handler attached to the panel.
        try {
            panelParts.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    panelPartsActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1) {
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
        pnlPartsContainer.add(panelParts, gridBagConstraints);

        // The Parts tab lists the spares on the process; handleNewPart and handleEditDetail
        // replace its table model after each change.
        tbpOptions.addTab("Parts", pnlPartsContainer);

        pnlNotesContainer.setLayout(new GridBagLayout());

        srlNotes.setViewportView(edpNotes);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        pnlNotesContainer.add(srlNotes, gridBagConstraints);

        tbpOptions.addTab("Notes", pnlNotesContainer);

        polMetersContainer.setLayout(new GridBagLayout());

        // The meters table hides its Delete and Edit controls.
        panelMeters.setDeleteVisible(false);
        panelMeters.setEditVisible(false);
        panelMeters.setMinimumSize(new Dimension(375, 200));
        panelMeters.setPreferredSize(new Dimension(375, 200));
        try {
            panelMeters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    panelMetersActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1) {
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
        polMetersContainer.add(panelMeters, gridBagConstraints);

        tbpOptions.addTab("Meters", polMetersContainer);

        // The tab pane takes all extra height through weighty 1.0, while the header row has no
        // weighty and keeps its preferred height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(tbpOptions, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

	//This Plant must be a Single Item
	//If it is an hire item not allowed
	private void beanPlantCodePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanPlantCodePropertyChange
		// Only "Plant" events are checked, and a PlantDesc is refused because the job needs a
		// single item. If clearing the selection fires another "Plant" event, null fails the
		// instanceof test, so the message is not shown twice.
		if("Plant".equals(evt.getPropertyName()))
		{
			//find Item
			if (beanPlantCode.getSelectedObject() instanceof PlantDesc)
			{
				Helper.msgBoxI(this,"Sorry Single Items only must be selected","Invalid Item");
				beanPlantCode.setSelectedObject(null);
				beanPlantDescription.setDescription(null);
			}
		}
	}//GEN-LAST:event_beanPlantCodePropertyChange

	private void cboSiteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboSiteActionPerformed
	}//GEN-LAST:event_cboSiteActionPerformed

	private void beanCustomerCodePropertyChange(PropertyChangeEvent evt)
	{//GEN-FIRST:event_beanCustomerCodePropertyChange

		// After the sites are reloaded, the event is passed on to the dialog's own listeners. Both
		// values are null, and Component.firePropertyChange still fires when either value is null.
		if (evt.getPropertyName().equals("Customer"))
		{
			handleLoadCustomer();
			firePropertyChange("Customer", null, null);
		}

	}//GEN-LAST:event_beanCustomerCodePropertyChange

	private void panelMetersActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelMetersActionPerformed
	}//GEN-LAST:event_panelMetersActionPerformed

	private void panelPartsActionPerformed(ActionEvent evt)
	{
		// Only "NEW" and "EDIT" are handled; any other command from the parts panel is ignored.
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNewPart();
		}
		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEditDetail();
		}
	}

	/** Closes the dialog */
    private void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
    {
        // Hides and then disposes the dialog; nothing is written into the job.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog

	// loads sites into combo
	private void handleLoadCustomer()
	{
		// With no customer, an empty model leaves the combo with no sites. Otherwise the
		// customer's sites are loaded with the given heading, and index 0 is selected so each
		// customer change starts at the model's first entry.
		Customer aCust = beanCustomerCode.getCustomer();
		if (aCust == null)
		{
			thisCustSiteCBM = new DCSComboBoxModel();
			cboSite.setModel(thisCustSiteCBM);
		}
		else
		{
			thisCustSiteCBM = aCust.getSitesCBM("- Please Select -");
			cboSite.setModel(thisCustSiteCBM);
			cboSite.setSelectedIndex( 0 );
		}
	}

	/**
	 * Returns true only when missingData stays empty. Casting null to SingleItem succeeds, so an
	 * empty plant field reports "Plant Code", while any other object type reaches the catch. For
	 * example, with no engineer and no scheduled date, missingData becomes "Engineer\nScheduled
	 * Date\n" and the result is false.
	 */
	private boolean enoughDataEntered()
	{
		missingData = "";
		//try Plant Code
		try {
			 SingleItem plantcode = (SingleItem)beanPlantCode.getSelectedObject();
			 if (plantcode == null)
				missingData += "Plant Code\n";
			}
			catch (ClassCastException cce)
			{
				missingData += "Plant Code must be a Single Item\n";
			}
		//Customer and Job Status are not mandatory
		if (thisEngineerCBM.getSelectedShadow()==null)
			missingData += "Engineer\n";
		//Start date and complete date not necessary either
		if(bdtScheduled.getDate()==null)
			missingData += "Scheduled Date\n";
		if("".equals(missingData))
			return true;
		return false;
	}

	/**
	 * retrieve the fields from screen
	 */
	private void fillProcessFromScreen() //put data from form into ProcessJob()
	{
		// Called by handleSave only after enoughDataEntered passed, which ensures the engineer
		// shadow and plant item dereferenced here are present. Values are written straight into
		// the job the process owns.
		WsJob myJob = thisProcess.getJob();
		WsJobType myJobType = (WsJobType)thisJobTypeCBM.getSelectedShadow();
		myJob.setJobType( myJobType.getNsuk() );
		// The status shadow is a Short, matching the value displayJob selected.
		myJob.setStatus((Short) thisJobStatusCBM.getSelectedShadow());
		SingleItem myItem = (SingleItem)beanPlantCode.getSelectedObject();
		myJob.setSingleItem(myItem);
		Customer myCust = beanCustomerCode.getCustomer();
		if (myCust != null)
		{
			// Only the customer code is stored; clearing the customer stores null.
			myJob.setCust(myCust.getCod());
		}
		else
		{
			myJob.setCust( null);
		}
		WsEngineer myEngineer = (WsEngineer)this.thisEngineerCBM.getSelectedShadow();
		myJob.setEngineer(myEngineer.getNsuk());
		//location
		Depot myLocation = cboLocation.getDepot();
		myJob.setLocation(myLocation.getCod());

		//Dates
		myJob.setScheduledDate(bdtScheduled.getDate());
		// The start and completed dates are optional, so null is copied through unchanged.
		myJob.setStartDate(bdtStart.getDate());
		myJob.setCompletedDate(bdtComplete.getDate());

		myJob.setNoteText(edpNotes.getText());
	}



	/**
	 * Missing fields are listed in a message and the dialog stays open. Otherwise the screen is
	 * copied into the job, and the dialog closes only if completeProcess returns normally.
	 */
	private void handleSave()
	{
		 if (!enoughDataEntered())
		 {
		 Helper.msgBoxI(this,
						"Job can not be saved.\nMissing...\n" + missingData,
						"Missing Data");
				 return;
		 }

		 fillProcessFromScreen();

		 try {
			 thisProcess.completeProcess();
			 setVisible( false );
			 dispose();
		 }
		 catch (JDataRuntimeException ex)
		 {
		  // The exception reaches the caller with the dialog still open, and the screen values
		  // already written into the job.
		  throw ex;
			 }
		}

		private void handleNewPart()
		{
			// The return status is read once showMe returns. Only OK adds the new spare to the
			// process; the table then gets a fresh model from the process.
			DlgWsSparesUsedEditor dlg = new DlgWsSparesUsedEditor();
			dlg.showMe();
			if (dlg.getReturnStatus() == DlgWsSparesUsedEditor.RET_OK)
			{
				thisProcess.addSparesUsed(dlg.getSparesUsed());
				panelParts.getTable().setModel(thisProcess.getSparesUsedTM());
			}
		}

		private void handleEditDetail()
		{
			// The selected table row is used directly as the index into the process's spares list,
			// so the table order must match the list order. The table is re-modelled from the
			// process after each change.
			int row = panelParts.getTable().getSelectedRow();
			WsSparesUsed anItem = (WsSparesUsed)thisProcess.getSparesUsed().get(row);
			DlgWsSparesUsedEditor dlg = new DlgWsSparesUsedEditor(anItem);
			dlg.showMe();
			if (dlg.getReturnStatus() == DlgWsSparesUsedEditor.RET_OK)
			{
				// The edited spare replaces the old entry at the same index, and the table is
				// rebuilt so the row shows the new values.
				thisProcess.getSparesUsed().set(row, dlg.getSparesUsed());
				panelParts.getTable().setModel(thisProcess.getSparesUsedTM());
			}
		}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private beanDateTimePicker bdtComplete;
    private beanDateTimePicker bdtScheduled;
    private beanDateTimePicker bdtStart;
    /**
     * Supplies the customer both for loading sites and for the code saved into the job.
     */
    private beanCustomerSearch beanCustomerCode;
    private beanNameAddress beanCustomerNameAddress;
    private beanPlantSearch beanPlantCode;
    private beanDescription beanPlantDescription;
    private JComboBox cboEngineer;
    private JComboBox cboJobStatus;
    private JComboBox cboJobType;
    /**
     * Shown through setDepot in displayJob and read back through getDepot when saving the location
     * code.
     */
    private ComboDepot cboLocation;
    /**
     * Its model is swapped for a new one on every customer change.
     */
    private JComboBox cboSite;
    private JEditorPane edpNotes;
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
    private JLabel lblScheduled;
    private JLabel lblSite;
    private JLabel lblStart;
    private JPanel panelHeader;
    private PanelDetailsTable panelMeters;
    private PanelDetailsTable panelParts;
    private JPanel pnlHead1;
    private JPanel pnlHead2;
    private JPanel pnlHead3;
    private JPanel pnlNotesContainer;
    private JPanel pnlPartsContainer;
    private JPanel polMetersContainer;
    private JScrollPane srlNotes;
    private JTabbedPane tbpOptions;
    private JTextField txtJobType;
    // End of variables declaration//GEN-END:variables

}
