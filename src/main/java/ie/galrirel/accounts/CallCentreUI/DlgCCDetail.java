/*
 * Shows one call centre line (a TransAction) in a fixed-size dialog where customer, order,
 * quantity, site and due date are read-only, and writes back only the chosen status and depot. The
 * constructor builds the widgets, stores the line, loads the combo models and the site's customer
 * in init, and then copies the line's values into the widgets in display. That order matters
 * because each display step selects a value from a model that init has already filled. Pressing OK
 * copies status and depot onto the line, saves it and sets the flag that callers read through
 * okClicked(). A save error leaves the dialog open.
 */
package ie.galrirel.accounts.CallCentreUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.BeanCustSite;
import ie.galrirel.accounts.CallCentre.TransAction;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDateTimePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * DlgCCDetail
 * Shows the detail of a call centre line and lets its status and depot be changed.
 */
public class DlgCCDetail extends DCSDialog
{
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 * Set to true only in handleOK, after tran.save() returns without throwing. Cancel, closing
	 * the window, and a failed save all leave it false.
	 */
	private boolean okClicked = false;
	private DCSComboBoxModel sitesmodel = null;
	/**
	 * The line being shown and edited. It is assigned in the constructor before init and display,
	 * both of which read it. handleOK writes the status and location back onto this same object.
	 */
	private TransAction tran = null;
	private beanCustomerSearch beanCust;
	private beanDateTimePicker beanDateDue;
	private beanNameAddress beanNameAddress1;
	private beanNoteEditor beanNote;
	private BeanCustSite beanSite;
	private JButton butCancel;
	private JButton butOK;
	private ComboDepot comboDepot;
	private JComboBox comboStatus;
	private JFormattedTextField ftxtQty;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel lblDateTime;
	private JLabel lblOrderNo1;
	private JLabel lblSite;
	private JPanel panelControls;
	private JPanel panelDelivery;
	private JPanel panelDetails;
	private JPanel panelOder;
	private JPanel panelcustomer;
	private AlphaTextField txtOrder;
	private JTextField txtOrderDesc;

	/**
	 * The order of steps matters. initComponents must run first because init and display
	 * dereference the widget fields, and tran must be set before init because init reads the
	 * customer from it.
	 */
	public DlgCCDetail(TransAction trans)
	{
		super();
		
		initComponents();
		
		this.setPreferredSize(560, 480);
		tran = trans;
		// init fills the status and depot models and the site's customer before display tries to
		// select values within them.
		init();
		display();
	}
	
	/**
	 * Prepares the models that display selects from. The status model set here replaces the empty
	 * one from initComponents.
	 */
	private void init()
	{
		// The customer is set on beanSite before display calls setCustomerSite, so the site number
		// is applied with the customer already in place.
		beanSite.setCustomer(tran.getCustomer());
		comboDepot.loadModel();
		// handleOK casts the selected item to TransAction.TransActionStatus, so it relies on the
		// items of this model being of that type.
		comboStatus.setModel(TransAction.modelStatus(false));
	}
	
	/**
	 * Callers read this after the dialog has been disposed to learn whether the line was saved.
	 */
	public boolean okClicked()
	{
		return okClicked;
	}

	/**
	 * Builds and lays out every widget. Most of the order and customer fields are made
	 * non-editable here, and handleOK reads back only comboStatus and comboDepot.
	 */
	private void initComponents()
	{
		panelDetails = new JPanel();
		panelcustomer = new JPanel();
		beanCust = new beanCustomerSearch();
		beanNameAddress1 = new beanNameAddress();
		panelOder = new JPanel();
		lblOrderNo1 = new JLabel();
		txtOrder = new AlphaTextField();
		jLabel1 = new JLabel();
		// The formatter comes from Helper.getFormatBigDecimal2. display later fills this field
		// with setValue, so the value goes through that formatter.
		ftxtQty = new JFormattedTextField(Helper.getFormatBigDecimal2());
		jLabel2 = new JLabel();
		txtOrderDesc = new JTextField();
		panelDelivery = new JPanel();
		beanSite = new BeanCustSite();
		lblSite = new JLabel();
		beanDateDue = new beanDateTimePicker();
		lblDateTime = new JLabel();
		jLabel3 = new JLabel();
		comboDepot = new ComboDepot();
		beanNote = new beanNoteEditor();
		panelControls = new JPanel();
		butCancel = new JButton();
		butOK = new JButton();
		jLabel4 = new JLabel();
		comboStatus = new JComboBox<>();

		// The content pane holds the status combo at row 1, the details panel at row 2 and the
		// button bar at row 3.
		getContentPane().setLayout(new GridBagLayout());

		// Closing from the title bar disposes the dialog without touching okClicked, which gives
		// the same result as Cancel.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Call Line Detail");
		setResizable(false);
		panelDetails.setLayout(new GridBagLayout());

		panelDetails.setMinimumSize(new Dimension(390, 290));
		panelDetails.setPreferredSize(new Dimension(390, 290));
		panelcustomer.setLayout(new GridBagLayout());

		panelcustomer.setBorder(new TitledBorder("Customer"));
		beanCust.setEditable(false);
		beanCust.setMinimumSize(new Dimension(200, 45));
		beanCust.setPreferredSize(new Dimension(200, 45));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		panelcustomer.add(beanCust, gridBagConstraints);

		// beanNameAddress1 is linked to beanCust and never receives a customer itself. display
		// sets the customer only on beanCust.
		beanNameAddress1.setAttached(beanCust);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		panelcustomer.add(beanNameAddress1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 3, 2, 3);
		panelDetails.add(panelcustomer, gridBagConstraints);

		panelOder.setLayout(new GridBagLayout());

		panelOder.setBorder(new TitledBorder("Order"));
		lblOrderNo1.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblOrderNo1.setText("Cust Order No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		panelOder.add(lblOrderNo1, gridBagConstraints);

		txtOrder.setEditable(false);
		txtOrder.setAlphaType(1);
		txtOrder.setMaximumSize(new Dimension(100, 20));
		txtOrder.setMinimumSize(new Dimension(100, 20));
		txtOrder.setPreferredSize(new Dimension(100, 20));
		txtOrder.setStringLength(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		panelOder.add(txtOrder, gridBagConstraints);

		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel1.setText("Quantity");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		panelOder.add(jLabel1, gridBagConstraints);

		ftxtQty.setEditable(false);
		ftxtQty.setMinimumSize(new Dimension(50, 20));
		ftxtQty.setPreferredSize(new Dimension(50, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		panelOder.add(ftxtQty, gridBagConstraints);

		// This label and txtOrderDesc keep the default RELATIVE gridx and gridy, so GridBagLayout
		// places them after the components added before them in panelOder.
		jLabel2.setText("Order");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		panelOder.add(jLabel2, gridBagConstraints);

		txtOrderDesc.setEditable(false);
		txtOrderDesc.setMaximumSize(new Dimension(200, 20));
		txtOrderDesc.setMinimumSize(new Dimension(200, 20));
		txtOrderDesc.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		panelOder.add(txtOrderDesc, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panelDetails.add(panelOder, gridBagConstraints);

		panelDelivery.setLayout(new GridBagLayout());

		panelDelivery.setBorder(new TitledBorder("Delivery"));
		beanSite.setMaximumSize(new Dimension(200, 20));
		beanSite.setMinimumSize(new Dimension(200, 20));
		beanSite.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		panelDelivery.add(beanSite, gridBagConstraints);

		lblSite.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblSite.setText("Site");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 4, 0, 0);
		panelDelivery.add(lblSite, gridBagConstraints);

		beanDateDue.setEditable(false);
		beanDateDue.setMinimumSize(new Dimension(200, 20));
		beanDateDue.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		panelDelivery.add(beanDateDue, gridBagConstraints);

		lblDateTime.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblDateTime.setText("Date / Time");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 0, 0);
		panelDelivery.add(lblDateTime, gridBagConstraints);

		jLabel3.setText("From Depot");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		panelDelivery.add(jLabel3, gridBagConstraints);

		comboDepot.setMaximumSize(new Dimension(200, 20));
		comboDepot.setMinimumSize(new Dimension(200, 20));
		comboDepot.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 0);
		panelDelivery.add(comboDepot, gridBagConstraints);

		// The delivery panel spans both columns beneath the customer and order panels, which sit
		// side by side in row 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panelDetails.add(panelDelivery, gridBagConstraints);

		beanNote.setBorder(new TitledBorder(null, "Note", TitledBorder.LEADING, TitledBorder.TOP));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 4);
		panelDetails.add(beanNote, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetails, gridBagConstraints);

		panelControls.setPreferredSize(new Dimension(10, 30));
		butCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
		butCancel.setText("Cancel");
		butCancel.setMaximumSize(new Dimension(80, 20));
		butCancel.setMinimumSize(new Dimension(80, 20));
		butCancel.setPreferredSize(new Dimension(80, 20));
		// Cancel only disposes the dialog, so nothing is written to tran and okClicked stays
		// false.
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butCancelActionPerformed(evt);
			}
		});

		panelControls.add(butCancel);

		butOK.setFont(new Font("Dialog", Font.PLAIN, 11));
		butOK.setText("OK");
		butOK.setMaximumSize(new Dimension(80, 20));
		butOK.setMinimumSize(new Dimension(80, 20));
		butOK.setPreferredSize(new Dimension(80, 20));
		butOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butOKActionPerformed(evt);
			}
		});

		panelControls.add(butOK);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(panelControls, gridBagConstraints);

		jLabel4.setText("Status");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(9, 11, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(jLabel4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 9, 0, 7);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(comboStatus, gridBagConstraints);

		// pack sizes the dialog from the preferred sizes set above. The constructor then calls
		// setPreferredSize(560, 480) after this method has returned.
		pack();
	}

	private void butOKActionPerformed(ActionEvent evt)
	{
		this.handleOK();
	}

	/**
	 * Disposes the dialog without saving anything.
	 */
	private void butCancelActionPerformed(ActionEvent evt)
	{
		this.dispose();
	}

	
	/**
	 * Copies the line's values into the widgets. The status and depot selections only take effect
	 * because init has already loaded their models.
	 */
	private void display()
	{
		txtOrderDesc.setText(tran.getDesc());
		comboStatus.setSelectedItem(tran.getStat());
		
		beanCust.setCustomer(tran.getCustomer());
		// The site number is narrowed to short before it is passed on, so a value outside the
		// short range wraps around. For example, 40000 becomes -25536.
		beanSite.setCustomerSite((short)tran.getSite());
		ftxtQty.setValue(tran.getQty());
		beanNote.setNotable(tran);
		
		txtOrder.setText(tran.getOrderNo());
		beanDateDue.setDateTime(tran.getDateRequested());
		// The location is boxed into an Integer because that is the form setDepot takes here.
		comboDepot.setDepot(new Integer(tran.getLocation()));
	}
	
	// No validation is done before saving
	private void check() throws JDataUserException
	{
	}
	
	/**
	 * Runs check, copies the status and depot onto tran, saves it, then sets okClicked and closes
	 * the dialog. A JDataUserException from check or save skips every step after the one that
	 * threw.
	 */
	private void handleOK()
	{
		try
		{
			this.check();
			
			// The status is written to tran before the save. If save then throws, tran still holds
			// the new status in memory even though okClicked stays false.
			tran.setStat((TransAction.TransActionStatus)comboStatus.getSelectedItem());
			
			Depot dep = comboDepot.getDepot();
			// When no depot is selected, tran keeps the location it was displayed with.
			if (dep != null)
			{
				tran.setLocation(dep.getCod());
			}
			
			// Only after this save returns does the dialog record success and close.
			tran.save();
						
			okClicked = true;
			this.dispose();
		}
		catch (JDataUserException e)
		{
			// The error is shown and the dialog stays open, so the user can change the values and
			// press OK again.
			Helper.errorMessage(this, e, "Cannot Save this Item");
		}
	}
}
