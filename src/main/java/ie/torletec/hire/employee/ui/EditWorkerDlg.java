/*
 * Swing dialog that creates or edits one worker: name, address and contacts, assigned roles,
 * costing type, service supplier, linked operator and equipment list. The constructors build the
 * components with initComponents and then call init, which copies the worker into the form, splits
 * every known role into assigned and available tables, and loads the operator combo and the
 * equipment tab. Edits set a dirty flag that enables Save. handleSave validates and writes the
 * form back into the worker on a DCSSwingWorker and closes the dialog once a "saved" event reports
 * success. Equipment rows and the operator link are written to the database as soon as they
 * change, apart from Save.
 */
package ie.torletec.hire.employee.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.BeanSearch;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.WorkerEquipment;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.employee.data.WorkerRole;
import ie.torletec.hire.employee.data.WorkerRoleValidationException;
import ie.torletec.metadatatable.OperatorMetadata;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

public class EditWorkerDlg extends DCSDialog
{
	/**
	 * Worker being edited: a fresh Worker from the no-argument constructor or the one passed in.
	 * handleSave copies the form values into it, and Cancel in handleCancel reverts it.
	 */
	private Worker _worker = null;
	/**
	 * Self reference so the anonymous save worker can parent its message boxes on this dialog.
	 */
	private EditWorkerDlg _thisDlg = null;
	/**
	 * Roles not assigned to the worker. Each row shows the role name and keeps the WorkerRole
	 * itself as the shadow value in column 0.
	 */
	private DCSTableModel _tmRoles = null;
	/**
	 * Roles assigned to the worker, with the same row shape as _tmRoles. handleSave builds the
	 * saved role list from its shadow values, and isContractor searches it.
	 */
	private DCSTableModel _tmAssigned = null;
	/**
	 * True while init loads values, so chkDeletedItemStateChanged ignores the programmatic
	 * setSelected. init clears it once loading is done.
	 */
	private boolean _appInControl = true;
	/**
	 * Whether the Contractor role is assigned, as last set by handleIsContractor. When false,
	 * handleSave clears the worker's service supplier.
	 */
	private boolean _isContractor = false;

	/**
	 * Operator combo model whose shadow values are operator codes, with an extra "None" entry at
	 * index 0 whose code is 0.
	 */
	private DCSComboBoxModel	thisOperatorCBM = null;

	/**
	 *	Construct for a new worker
	 */
	public EditWorkerDlg()
	{
		// The components must exist before init fills them, so this call has to come first.
		initComponents();

		// A new Worker is not persistent yet, so init titles the dialog "New Worker" and disables
		// the Deleted box.
		_worker = new Worker();
		init();
	}
	/**
	 *	Construct with given worker
	 */
	public EditWorkerDlg(Worker w)
	{
		initComponents();

		_worker = w;
		init();
	}

	/**
	 * Loads the worker into the form and then wires the dirty listeners. The listeners are
	 * attached only after the values are set and setDirty(false) has run, so loading the form
	 * never enables Save.
	 */
	private void init()
	{
		_thisDlg = this;
		txtName.setText(_worker.getName());
		txtAddress1.setText(_worker.getAddr1());
		txtAddress2.setText(_worker.getAddr2());
		txtAddress3.setText(_worker.getAddr3());
		txtAddress4.setText(_worker.getAddr4());
		txtContact.setText(_worker.getContactNo());
		txtAltContact.setText(_worker.getAltContactNo());
		
		beanDescription.attachTo(beanCostingType);
		// Uses the stored contractor flag at first. Later role moves recompute it from the
		// assigned table.
		handleIsContractor(_worker.isContractor());

		// Table to show ALL roles for assignment
		List<WorkerRole> allRoles = WorkerRole.getAll();
		// Build the assigned roles
		Collection<WorkerRole> workerRoles = _worker.getRoles();
		// Each assigned role is removed from allRoles, so the available table lists only the rest.
		// List.remove matches by equals, so this relies on WorkerRole equality between the two
		// lists.
		_tmAssigned = getTM();
		for (WorkerRole r: workerRoles)
		{
			// The visible cell is the role name, and the shadow cell carries the WorkerRole object
			// that handleSave and isContractor read back.
			_tmAssigned.addDataRow(new Object[]{r.getRole()}, new Object[]{r});
			allRoles.remove(r);	
		}
		tblAssigned.setModel(_tmAssigned);
		// Build the remaining roles (not assigned)
		_tmRoles = getTM();
		for (WorkerRole r: allRoles)
		{
			_tmRoles.addDataRow(new Object[]{r.getRole()}, new Object[]{r});
		}
		tblRoles.setModel(_tmRoles);
		
		// Deleted
		chkDeleted.setSelected("Y".equals(_worker.getDeleted()));
		// An unsaved worker cannot be marked deleted, so the box is disabled and the title says
		// "New Worker".
		if (!_worker.isPersistent())
		{
			setTitle("New Worker");
			chkDeleted.setEnabled(false);
		}
		else
			setTitle("Edit '" + _worker.getName() + "'");
		// A worker stored with deleted "Y" opens with its fields disabled.
		handleEnableComponents(!"Y".equals(_worker.getDeleted()));
		// Resets the flag after loading, which also disables Save until the user changes
		// something.
		setDirty(false);
		// From here on, Deleted box changes are treated as user actions and go through the
		// confirmation prompt.
		_appInControl = false;

		// Listen to text components
		DocumentListener dirtyListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e){setDirty(true);}
			public void insertUpdate(DocumentEvent e){setDirty(true);}
			public void removeUpdate(DocumentEvent e){setDirty(true);}
		};
		txtName.getDocument().addDocumentListener(dirtyListener);
		txtAddress1.getDocument().addDocumentListener(dirtyListener);
		txtAddress2.getDocument().addDocumentListener(dirtyListener);
		txtAddress3.getDocument().addDocumentListener(dirtyListener);
		txtAddress4.getDocument().addDocumentListener(dirtyListener);
		txtContact.getDocument().addDocumentListener(dirtyListener);
		txtAltContact.getDocument().addDocumentListener(dirtyListener);

		PropertyChangeListener beanDirtyListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Reacts only when the changed property is the one the search bean reports through
				// getPropertyName, so other property changes on the bean do not dirty the form.
				if (((BeanSearch)evt.getSource()).getPropertyName().equals(evt.getPropertyName()))
					setDirty(true);
			}
		};

		beanCostingType.addPropertyChangeListener(beanDirtyListener);
		beanCostingType.addPropertyChangeListener(beanDirtyListener);
		
		// The costing type and supplier are set only when the worker has them. Otherwise the
		// search beans stay empty.
		ProductType pt = _worker.getCostingType();
		if (pt != null)
			beanCostingType.setProductType(pt);
		Supplier sup = _worker.getServiceSupplier();
		if (sup != null)
			beanServiceSupplier.setSupplier(sup);
		// Fills the Equipment tab from the database, keyed by the worker's nsuk.
		displayWorkerEquipment();
		setupOperatorCBM();

		pack();
		// Takes the packed size as the minimum, so the resizable dialog cannot shrink below its
		// laid-out size.
		setMinimumSize(getSize());
		setResizable(true);
	}
	
	/*
	 * 	Setup the Operator combo box
	 */
	private void setupOperatorCBM() 
	{
		thisOperatorCBM = Operator.getCBMpkAll();
		// "None" carries shadow code 0, which handleOperator treats as unlinking the worker from
		// every operator.
		thisOperatorCBM.insertElementAt("None", Integer.valueOf(0), 0);
		this.cboOperator.setModel(thisOperatorCBM);
		boolean found = false;
		for (int i = 0; i < thisOperatorCBM.getSize(); i++)
		{
			// Shadow values of this model are operator codes: Short from the operator table, Integer
			// 0 for "None".
			Number operatorCod = (Number)thisOperatorCBM.getShadowElementAt(i);
			// Reads metadata for every entry, including the code-0 "None" row. Example: if
			// operator code 5 has engineer 12 and this worker's nsuk is 12, the loop selects
			// shadow 5 and stops.
			OperatorMetadata meta = new OperatorMetadata(operatorCod.intValue());
			if (meta.getEngineer().intValue() == _worker.getNsuk())
			{
				this.thisOperatorCBM.setSelectedViaShadow(operatorCod);
				found = true;
				break;
			}
		}
		if (!found)
			cboOperator.setSelectedIndex(0);
	}
	
	/**
	 * Builds an in-memory Operator matching the "None" combo entry: username "None" and code 0.
	 */
	private Operator getNoneOperator()
	{
		Operator op = new Operator();
		op.setUsername("None");
		op.setCod((short) 0);
		return op;
	}
	/**
	 * 	Viewable table model
	 */
	private DCSTableModel getTM()
	{
		return new DCSTableModel(new String[]{"Role"}, 
								new Class[]{String.class},
								new String[]{""},
								new Class[]{WorkerRole.class});
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		GridBagConstraints gridBagConstraints;

		jLabel8 = new JLabel();
        jPanel2 = new JPanel();
        pnlButtons = new JPanel();
        btnCancel = new JButton();
        btnSave = new JButton();
        pnlTabs = new JTabbedPane();
        pnlDetails = new JPanel();
        jLabel1 = new JLabel();
        txtName = new JTextField();
        jLabel2 = new JLabel();
        txtAddress1 = new JTextField();
        txtAddress2 = new JTextField();
        txtAddress3 = new JTextField();
        txtAddress4 = new JTextField();
        txtContact = new JTextField();
        txtAltContact = new JTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        chkDeleted = new JCheckBox();
        lblOperator = new JLabel();
        cboOperator = new JComboBox<>();
        jPanel3 = new JPanel();
        pnlRoles = new JPanel();
        pnlAvailRoles = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblRoles = new JTable();
        pnlAssignedRoles = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblAssigned = new JTable();
        jPanel1 = new JPanel();
        btnAssign = new JButton();
        btnDeassign = new JButton();
        pnlCosting = new JPanel();
        jLabel3 = new JLabel();
        beanCostingType = new beanProductTypeSearch();
        jLabel4 = new JLabel();
        beanServiceSupplier = new beanSupplierSearch();
        jLabel5 = new JLabel();
        beanNameAddress = new beanNameAddress();
        beanDescription = new beanDescription();
        WorkerEquipmentPanelDetailsTable = new PanelDetailsTable();

        jLabel8.setText("jLabel8");

        // Closing from the title bar disposes the dialog without the save prompt in handleCancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new GridBagLayout());

        pnlButtons.setLayout(new GridBagLayout());

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 5, 0);
        pnlButtons.add(btnCancel, gridBagConstraints);

        btnSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        btnSave.setMnemonic('S');
        btnSave.setText("Save");
        // Save starts disabled, and only setDirty(true) enables it.
        btnSave.setEnabled(false);
        btnSave.setMaximumSize(new Dimension(95, 26));
        btnSave.setMinimumSize(new Dimension(95, 26));
        btnSave.setPreferredSize(new Dimension(95, 26));
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnSaveActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 0, 5, 4);
        pnlButtons.add(btnSave, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnlButtons, gridBagConstraints);

        pnlDetails.setLayout(new GridBagLayout());

        jLabel1.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlDetails.add(jLabel1, gridBagConstraints);

        // Column counts set the preferred widths: 32 characters for name and address lines, 20 for
        // the contact numbers.
        txtName.setColumns(32);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlDetails.add(txtName, gridBagConstraints);

        jLabel2.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnlDetails.add(jLabel2, gridBagConstraints);

        txtAddress1.setColumns(32);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnlDetails.add(txtAddress1, gridBagConstraints);

        txtAddress2.setColumns(32);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pnlDetails.add(txtAddress2, gridBagConstraints);

        txtAddress3.setColumns(32);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pnlDetails.add(txtAddress3, gridBagConstraints);

        txtAddress4.setColumns(32);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pnlDetails.add(txtAddress4, gridBagConstraints);

        txtContact.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnlDetails.add(txtContact, gridBagConstraints);

        txtAltContact.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlDetails.add(txtAltContact, gridBagConstraints);

        jLabel6.setText("Contact");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnlDetails.add(jLabel6, gridBagConstraints);

        jLabel7.setText("Alt Contact");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlDetails.add(jLabel7, gridBagConstraints);

        chkDeleted.setText("Deleted");
        chkDeleted.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkDeleted.setMargin(new Insets(0, 0, 0, 0));
        chkDeleted.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                chkDeletedItemStateChanged(evt);
            }
        });

        // The Deleted box sits in row 8 below the operator row, and weighty 1.0 pushes it to the
        // bottom-left of the tab.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        pnlDetails.add(chkDeleted, gridBagConstraints);

        lblOperator.setText("Operator");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnlDetails.add(lblOperator, gridBagConstraints);

        cboOperator.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboOperator.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                cboOperatorItemStateChanged(evt);
            }
        });
        // Forwards to cboOperatorPropertyChange, whose body is empty.
        cboOperator.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                cboOperatorPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(5, 4, 0, 0);
        pnlDetails.add(cboOperator, gridBagConstraints);

        // Fixed-size spacer panel in the Details grid.
        jPanel3.setPreferredSize(new Dimension(70, 10));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlDetails.add(jPanel3, gridBagConstraints);

        pnlTabs.addTab("Details", pnlDetails);

        pnlRoles.setLayout(new GridBagLayout());

        pnlAvailRoles.setBorder(BorderFactory.createTitledBorder("Roles"));
        pnlAvailRoles.setPreferredSize(new Dimension(170, 300));
        pnlAvailRoles.setLayout(new GridBagLayout());

        tblRoles.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblRolesMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblRoles);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlAvailRoles.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        // The Roles tab puts available roles in column 0, the >> and << buttons in column 1 and
        // assigned roles in column 2. The two lists share the spare width equally through weightx
        // 0.5 each.
        pnlRoles.add(pnlAvailRoles, gridBagConstraints);

        pnlAssignedRoles.setBorder(BorderFactory.createTitledBorder("Assigned"));
        pnlAssignedRoles.setPreferredSize(new Dimension(170, 300));
        pnlAssignedRoles.setLayout(new GridBagLayout());

        // Empty placeholder model. init replaces it with _tmAssigned.
        tblAssigned.setModel(new DefaultTableModel(new Object [][] {

        }, new String [] {

        }));
        tblAssigned.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblAssignedMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(tblAssigned);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlAssignedRoles.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        pnlRoles.add(pnlAssignedRoles, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        btnAssign.setText(">>");
        btnAssign.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnAssignActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        jPanel1.add(btnAssign, gridBagConstraints);

        btnDeassign.setText("<<");
        btnDeassign.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnDeassignActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        jPanel1.add(btnDeassign, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        pnlRoles.add(jPanel1, gridBagConstraints);

        pnlTabs.addTab("Roles", pnlRoles);

        pnlCosting.setLayout(new GridBagLayout());

        jLabel3.setText("Costing Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 3, 0, 0);
        pnlCosting.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlCosting.add(beanCostingType, gridBagConstraints);

        jLabel4.setText("Supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 3, 0, 0);
        pnlCosting.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pnlCosting.add(beanServiceSupplier, gridBagConstraints);

        jLabel5.setText("If employee is contractor, please select a supplier");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(13, 3, 0, 0);
        pnlCosting.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlCosting.add(beanNameAddress, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 4, 0, 0);
        pnlCosting.add(beanDescription, gridBagConstraints);

        pnlTabs.addTab("Costing", pnlCosting);

        WorkerEquipmentPanelDetailsTable.setMinimumSize(new Dimension(270, 280));
        WorkerEquipmentPanelDetailsTable.setPreferredSize(new Dimension(270, 280));
        // PanelDetailsTable.addActionListener declares TooManyListenersException. Only one
        // listener is added here, and if it is refused the stack trace is printed and the
        // Equipment tab is still added.
        try
        {
            // The panel's action commands NEW, EDIT and DELETE are dispatched by
            // WorkerEquipmentPanelDetailsTableActionPerformed.
            WorkerEquipmentPanelDetailsTable.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    WorkerEquipmentPanelDetailsTableActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        pnlTabs.addTab("Equipment", WorkerEquipmentPanelDetailsTable);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlTabs, gridBagConstraints);

        pack();
    }
	/**
	 * Select a row in the assigned roles table
	 */
	private void tblAssignedMouseClicked(MouseEvent evt)
	{

		// A single click only enables the << button. The move itself needs the button or a double
		// click.
		switch (evt.getClickCount()) 
		{
			case 1:
				// Select
				btnDeassign.setEnabled(true);
				break;

			case 2:
				// double click: move the selected roles back to the available roles
				handleMoveRoles(tblAssigned, _tmAssigned, tblRoles, _tmRoles);
				
				break;		
		}
	}
	/**  
 	 * Select a row in the available roles table
	 */
	private void tblRolesMouseClicked(MouseEvent evt)
	{

		// Mirrors tblAssignedMouseClicked in the other direction. A single click enables >>.
		switch (evt.getClickCount()) 
		{
			case 1:
				// Select
				btnAssign.setEnabled(true);
				break;

			case 2:
				// double click: assign the selected roles to this worker
				handleMoveRoles(tblRoles, _tmRoles, tblAssigned, _tmAssigned);
				
				break;		
		}
	}
	/**
	 * Remove roles from the worker
	 */
	private void btnDeassignActionPerformed(ActionEvent evt)
	{
		handleMoveRoles(tblAssigned, _tmAssigned, tblRoles, _tmRoles);
	}
	/**
	 * Assign roles to the worker
	 */
	private void btnAssignActionPerformed(ActionEvent evt)
	{
		handleMoveRoles(tblRoles, _tmRoles, tblAssigned, _tmAssigned);
	}
	/**
	 * DeleteWorker check-box
	 */
	private void chkDeletedItemStateChanged(ItemEvent evt)
	{
		// Ignores the setSelected call made while init is loading the worker.
		if (_appInControl)
			return;
		switch (evt.getStateChange())
		{
			case ItemEvent.SELECTED:
				boolean ok = Helper.msgBoxOKCancel(this, "Mark worker deleted?", "Delete?");
				if (ok)
				{
					handleEnableComponents(false);
					setDirty(true);
				}	
				break;
					
			// Unticking needs no confirmation. It re-enables the fields and marks the form dirty
			// so the change can be saved.
			case ItemEvent.DESELECTED:
				handleEnableComponents(true);	
				setDirty(true);
				break;
		}
	}
	/**
	 * 	Save the new/existing worker
	 */
	private void btnSaveActionPerformed(ActionEvent evt)
	{
		handleSave();
	}
	/**
	 * 	Handle cancel
	 */
	private void btnCancelActionPerformed(ActionEvent evt)
	{
		handleCancel();
	}

	private void WorkerEquipmentPanelDetailsTableActionPerformed(ActionEvent evt)
	{
		// Commands other than NEW, EDIT and DELETE are ignored.
		if("NEW".equals(evt.getActionCommand()))
		{
			handleNewWorkerEquipment();
		}
		else if("EDIT".equals(evt.getActionCommand()))
		{
			handleEditWorkerEquipment();
		}
		else if("DELETE".equals(evt.getActionCommand()))
		{
			handleDeleteWorkerEquipment();
		}
	}
	/**
	 * JComboBox fires an item event for the deselected item and another for the selected one, so
	 * each change runs handleOperator for both. The database is updated immediately, whatever Save
	 * or Cancel does later.
	 */
	private void cboOperatorItemStateChanged(ItemEvent evt)
	{
		handleOperator();
	}

	
	private void cboOperatorPropertyChange(PropertyChangeEvent evt)
	{
	}

	// -----------------------
	// PRIVATE METHODS
	// -----------------------
	/** Dirty flag for gui components	 */
	private boolean _isDirty = false;
	/**
	 * Keeps the Save button's enabled state equal to the dirty flag.
	 */
	private void setDirty(boolean isDirty)
	{
		_isDirty = isDirty;
		btnSave.setEnabled(isDirty);
	}
	/**
	 * Set only after a successful worker save. Callers read it through isSaved after the dialog
	 * closes.
	 */
	private boolean _saved = false;
	public boolean isSaved()
	{
		return _saved;
	}

	/** Save changes	 */
	private void handleSave()
	{
		if (_isDirty)
		{
			DCSSwingWorker thr = new DCSSwingWorker()
			{
				private boolean _saveOK = false;

				public Object nonGui()
				{
					String name = txtName.getText();
					StringBuffer errors = new StringBuffer();
					// A null, empty or all-blank name is rejected before the database is queried.
					if (name == null || name.trim().length() == 0)
						errors.append("- Name is required\n");
					else
					{
						// UNIQUE name check
						PreparedStatement s = null;
						ResultSet r = null;
						try 
						{
							// Counts non-deleted workers with the same name, leaving out this
							// worker's own row when it is persistent. Example: editing nsuk 7
							// named "Sean" binds ("Sean", 7), and a count of 1 means another live
							// worker already uses the name.
							StringBuffer sql = new StringBuffer("select count(*) from worker where name=? and deleted='N' ");
							if (_worker.isPersistent())
								sql.append("and not nsuk=?");
							
							s = DBConnection.getConnection().prepareStatement(sql.toString());
							s.setString(1, name);
							if (_worker.isPersistent())
								s.setInt(2, _worker.getNsuk());
							
							r = s.executeQuery();
							// count(*) always returns one row, so next() is not checked.
							r.next();
							if (r.getInt(1) > 0)
								errors.append("- '").append(name).append("' already exists\n");
						}
						catch (SQLException e)
						{
							// SQL failures are rethrown unchecked inside WrappedException. The
							// finally block still closes the result set and statement.
							throw new WrappedException(e);
						}
						finally
						{
							Helper.close(r);
							Helper.close(s);
						}
					}
					
					// Fields are copied into the worker only when validation found no errors.
					// Otherwise every error is listed in one message box.
					if (errors.length() == 0)
					{
						_worker.setName(name);
						_worker.setAddr1(txtAddress1.getText());
						_worker.setAddr2(txtAddress2.getText());
						_worker.setAddr3(txtAddress3.getText());
						_worker.setAddr4(txtAddress4.getText());
						_worker.setContactNo(txtContact.getText());
						_worker.setAltContactNo(txtAltContact.getText());
						_worker.setDeleted(chkDeleted.isSelected() ? "Y" : "N");
						_worker.setCostingType(beanCostingType.getProductType());						
						// The supplier is kept only while the Contractor role is assigned.
						// Otherwise it is cleared to null.
						_worker.setServiceSupplier(_isContractor ? beanServiceSupplier.getSupplier() : null);
						
						// Roles
						Collection<WorkerRole> roles = new ArrayList<WorkerRole>();
						// The role list is rebuilt from the shadow WorkerRole in column 0 of each
						// assigned row, in table order.
						for (int i=0; i < tblAssigned.getRowCount(); i++)
							roles.add((WorkerRole)_tmAssigned.getShadowValueAt(i, 0));
						_worker.setRoles(roles);
						
						try 
						{
							// Stamps the update time before saving. A
							// WorkerRoleValidationException shows its message and leaves _saveOK
							// false, so the dialog stays open.
							_worker.setUpdated(new Date());
							_worker.save();
							_saved = true;
							_saveOK = true;
						} 
						catch (WorkerRoleValidationException e) 
						{
							Helper.msgBoxE(_thisDlg, e.getLocalizedMessage(), "Validation Error");
						}
						catch (JDataUserException e)
						{
							throw new WrappedException(e);
						} 
					}
					else
						Helper.msgBoxE(_thisDlg, "The following errors have occurred:\n" + errors.toString(), "Error Saving");
					return null;
				}
				
				public void postGui()
				{
					// Reports the outcome as a "saved" property change with _saveOK as the new
					// value, after nonGui has finished.
					firePropertyChange("saved", null, _saveOK);
				}
			};
			thr.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if ("saved".equals(evt.getPropertyName()))
					{
						// OR-ing keeps _saved true if an earlier save already succeeded, so a
						// later failure does not reset it.
						_saved |= (Boolean)evt.getNewValue();
						if (_saved)
							handleClose();
					}
				}	
			});
			// Starts the background work and returns at once. handleSave finishes before the save
			// does.
			thr.go();
		}
		else
			handleClose();
	}
	/**
	 *	Close this dialog
	 */
	private void handleClose()
	{
		// Only a visible dialog is hidden and disposed, so a second call after closing does
		// nothing.
		if (isVisible())
		{
			setVisible(false);
			dispose();
		}
	}
	/**
	 * 	Handle cancellation: reverting current changes
	 */
	private void handleCancel()
	{
		// With no pending changes, Cancel closes straight away without a prompt.
		if (_isDirty)
		{
			int ans = Helper.msgBoxYesNoCancel(this, "Details have changed, save? ('Cancel' to continue edit)", "Save?");
			// Yes starts a save, and No closes without saving. Both Yes and No then reach
			// handleClose. Cancel reverts the worker object and returns, leaving the dialog
			// open.
			switch (ans)
			{
				case JOptionPane.YES_OPTION:
					handleSave();
					break;
				case JOptionPane.NO_OPTION:
				break;
				case JOptionPane.CANCEL_OPTION:
					_worker.revert();
					return;
			}
		}
		handleClose();
	}
	/**
	 * Enable/disable components
	 */
	private void handleEnableComponents(boolean enable)
	{
		Helper.setComponentEnabled(txtName, enable);
		Helper.setComponentEnabled(txtAddress1, enable);
		Helper.setComponentEnabled(txtAddress2, enable);
		Helper.setComponentEnabled(txtAddress3, enable);
		Helper.setComponentEnabled(txtAddress4, enable);
		Helper.setComponentEnabled(txtContact, enable);
		Helper.setComponentEnabled(txtAltContact, enable);
		
		// Assigned/avail roles
		tblRoles.setEnabled(enable);
		tblAssigned.setEnabled(enable);

		Helper.setComponentEnabled(beanCostingType, enable);
		Helper.setComponentEnabled(beanServiceSupplier, enable);
	}
	/**
	 * Move rows from one table to another
	 */
	private void handleMoveRoles(JTable srcTbl, DCSTableModel srcTm, JTable destTbl, DCSTableModel destTm)
	{
		int[] selected = srcTbl.getSelectedRows();
		if (selected.length > 0)
		{
			srcTm.getColumnCount();
			srcTm.getShadowColumnCount();
			
			DefaultTableModel shadowTable = srcTm.getShadowTable();
			
			for (int j=0; j < selected.length; j++)
			{
				int rowNdx = selected[j];	
				// Add row to dest table
				Vector shadowRow = shadowTable.getDataVector().elementAt(rowNdx);
				destTm.addDataRow(srcTm.getDataVector().elementAt(rowNdx), shadowRow);
			}
			// Iterate the selection again, removing from the last row so indices stay valid
			for (int j=selected.length-1; j >= 0; j--)
				srcTm.removeDataRow(selected[j]);
			
			// Only an actual move marks the form dirty. A click with nothing selected changes
			// nothing.
			setDirty(true);
		}
		// Update contractor component
		handleIsContractor(isContractor());
		// TidyUp
		srcTbl.clearSelection();
		destTbl.clearSelection();
		btnAssign.setEnabled(false);
		btnDeassign.setEnabled(false);
	}
	/**
	 * True if the "Contractor" role is among the assigned roles
	 */
	private boolean isContractor()
	{
		// Looks up the Contractor role by name. If no such role exists, the worker is never
		// treated as a contractor.
		WorkerRole cRole = WorkerRole.getRoleByName("Contractor");
		if (cRole != null)
			return _tmAssigned.findShadowRow(0, cRole) != -1;
		return false;
	}
	/**
	 * Enable the service supplier only for contractors
	 */
	private void handleIsContractor(boolean ic)
	{
		// The flag is stored even for a deleted worker, whose components stay as
		// handleEnableComponents left them.
		_isContractor = ic;
		if ("Y".equals(_worker.getDeleted()))
			return; // Already disabled ...
		beanNameAddress.setAttached(beanServiceSupplier);
		beanServiceSupplier.setEditable(ic);
		beanServiceSupplier.setEnabled(ic);
	}
	/**
	 * Gets the worker equipment and displays it on
	 * the panel details table
	 */
	private void displayWorkerEquipment()
	{
		// Rebuilds the model from the database on every call, keyed by the worker's nsuk. The
		// anonymous subclass makes every cell read-only.
		WorkerEquipmentPanelDetailsTable.setModel(new BeanTableModel(WorkerEquipment.getWorkerEquipmentByWorkerId(_worker.getNsuk()), getWorkerEquipmentColumns())
		{
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		});
	}

	/**
	 * Maps each column heading to the WorkerEquipment property the BeanTableModel reads for it.
	 */
	private final static LinkedMap getWorkerEquipmentColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Equipment Type", "description");
		map.put("Item No", "plantCode");
		map.put("Serial No", "serialNo");
		map.put("Cert No", "ref1");
		map.put("Valid Until", "nextInspectionDate");
		return map;
	}
	
	/**
	 * A new equipment item goes through the same dialog flow as an edit and is saved only when the
	 * dialog returns RET_OK.
	 */
	private void handleNewWorkerEquipment()
	{
		WorkerEquipment aWorkerEquipment = new WorkerEquipment();
		handleEditWorkerEquipment(aWorkerEquipment);
	}

	private void handleEditWorkerEquipment(WorkerEquipment aWorkerEquipment)
	{
		WorkerEquipmentDialog dlg = new WorkerEquipmentDialog(aWorkerEquipment);
		dlg.showMe(false);
		// Only RET_OK saves the equipment.
		if(dlg.getStatus() == WorkerEquipmentDialog.RET_OK)
		{
			saveWorkerEquipment(aWorkerEquipment);
			displayWorkerEquipment();
		}
	}

	private void saveWorkerEquipment(WorkerEquipment dao)
	{
		// Links the item to this worker's nsuk before saving, then reloads the list.
		dao.setWorkerId(_worker.getNsuk());
		try
		{
			dao.save();
		}
		catch (JDataUserException e)
		{
			// ignore
		}
		displayWorkerEquipment();
	}
	
	/**
	 * Opens the dialog on the bean in the selected equipment row. On RET_OK the list is reloaded
	 * from the database.
	 */
	private void handleEditWorkerEquipment()
	{
		BeanTableModel  workerEquipmentBeanTableModel = (BeanTableModel)WorkerEquipmentPanelDetailsTable.getModel();
		WorkerEquipment dao = (WorkerEquipment)workerEquipmentBeanTableModel
				.getBean(WorkerEquipmentPanelDetailsTable.getSelectedRow());
		WorkerEquipmentDialog workerEquipmentDialog = new WorkerEquipmentDialog(dao);
		workerEquipmentDialog.showMe(false);
		if(workerEquipmentDialog.getStatus() == WorkerEquipmentDialog.RET_OK)
		{
			dao = workerEquipmentDialog.getWorkerEquipment();
			displayWorkerEquipment();
		}
	}
	
	private void handleDeleteWorkerEquipment()
	{
		// Removal happens only after the user confirms.
		if(Helper.msgBoxOKCancel(this, "Are you sure you want to remove this equipment", "Remove Equipment ?"))
		{
			deleteWorkerEquipment();
		}
	}

	private void deleteWorkerEquipment()
	{
		// Takes the bean in the selected row. After it is marked deleted and saved, the list is
		// reloaded from the database.
		BeanTableModel  workerEquipmentBeanTableModel = (BeanTableModel)WorkerEquipmentPanelDetailsTable.getModel();
		WorkerEquipment dao = (WorkerEquipment)workerEquipmentBeanTableModel
				.getBean(WorkerEquipmentPanelDetailsTable.getSelectedRow());
		handleDeleteWorkerEquipment(dao);
		displayWorkerEquipment();
	}

	private void handleDeleteWorkerEquipment(WorkerEquipment dao)
	{
		// Marks the item deleted and saves it rather than removing the row.
		dao.setDeleted();
		try
		{
			dao.save();
		}
		catch (JDataUserException e)
		{
			// ignore exception on save and do nothing
		}
	}


	/**
	 * Link the selected operator to this worker as its engineer
	 */
	private void handleOperator()
	{
		// The shadow code is read through toString, so the Short operator codes and the Integer 0
		// for "None" both convert to an Integer.
		Integer operatorCod = new Integer(this.thisOperatorCBM.getSelectedShadow().toString()); 
		// Clears the engineer value on every operator_metadata row that points at this worker, so
		// the link from any previous operator is removed before a new one is set. Example: moving
		// from operator 5 to 9 clears 5's value and then sets 9's engineer.
		Helper.executeUpdate("update operator_metadata set value = '' where attribute = 'engineer' and value = '" + _worker.getNsuk() + "'");
		// Code 0 ("None") stops after the clearing step, leaving the worker linked to no operator.
		if (operatorCod.intValue() > 0)
		{
			OperatorMetadata meta = new OperatorMetadata(operatorCod);
			meta.setEngineer(_worker.getNsuk());
		}
	}
	
	// Variables declaration
	private PanelDetailsTable WorkerEquipmentPanelDetailsTable;
	/**
	 * Costing product type search on the Costing tab. Its property changes mark the form dirty.
	 */
	private beanProductTypeSearch beanCostingType;
	private beanDescription beanDescription;
	private beanNameAddress beanNameAddress;
	/**
	 * Supplier search that is editable only while the worker holds the Contractor role.
	 */
	private beanSupplierSearch beanServiceSupplier;
	private JButton btnAssign;
	private JButton btnCancel;
	private JButton btnDeassign;
	private JButton btnSave;
	/**
	 * Its model is set in setupOperatorCBM.
	 */
	private JComboBox cboOperator;
	/**
	 * Ticking it asks for confirmation and disables the fields. Saving stores "Y" or "N" in the
	 * worker's deleted flag.
	 */
	private JCheckBox chkDeleted;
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
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JLabel lblOperator;
	private JPanel pnlAssignedRoles;
	private JPanel pnlAvailRoles;
	private JPanel pnlButtons;
	private JPanel pnlCosting;
	private JPanel pnlDetails;
	private JPanel pnlRoles;
	private JTabbedPane pnlTabs;
	/**
	 * Assigned roles table backed by _tmAssigned. A double click moves the selected rows back to
	 * tblRoles.
	 */
	private JTable tblAssigned;
	/**
	 * Available roles table backed by _tmRoles. A double click assigns the selected rows.
	 */
	private JTable tblRoles;
	private JTextField txtAddress1;
	private JTextField txtAddress2;
	private JTextField txtAddress3;
	private JTextField txtAddress4;
	private JTextField txtAltContact;
	private JTextField txtContact;
	private JTextField txtName;
	// End of variables declaration
	
}
