/*
 * Edits one RecurringInvoice in a dialog. The dialog has header fields for customer, two
 * descriptions, months and next date, plus a table of detail lines. Each field's property-change
 * handler writes its value straight into the invoice as the user types or picks. The invoice
 * reports changes back through nowDirty, which enables OK. OK runs readyToSave and basicSave, then
 * closes the dialog and records success for isOK; Cancel and the window's close box call revert on
 * the invoice instead. Detail lines are created, edited and deleted through
 * dlgRecurringInvoiceItem, and each change is applied to both the invoice and the table model.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.RecurringInvoice;
import ie.galrirel.accounts.sales.RecurringInvoiceDetail;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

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
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Implements DirtyObserver so the invoice it edits can call nowDirty here once displayDetails has
 * registered this dialog with it.
 */
public class DlgRecurInvoiceEditor extends DCSDialog
										implements DirtyObserver
{
	/**
	 * The constructor stores the caller's reference here, so every edit the handlers make lands in
	 * the same object the caller holds.
	 */
	private RecurringInvoice rinvoice = null;

	/**
	 * Taken from the invoice, not built here. A table row number from panelDetails is passed
	 * straight to getShadowValueAt and removeDataRow, so rows added or removed must go through
	 * this model.
	 */
	private DCSTableModel modelDetails = null;

	/* FLAGS */
	private boolean ok = false;	
	/**
	 * Holds the last flag passed to nowDirty.
	 */
	private boolean dirty = false;

	/**
	 *  Constructor with the RecurringInvoice object to edit
	 */
	public DlgRecurInvoiceEditor(RecurringInvoice po)
	{
		// Widgets must exist before anything below touches them, so initComponents runs before
		// attachTo, setEnabled and displayDetails.
		super();
		
		/* Size */
		setPreferredSize(700, 400);
		
		initComponents();
		
		pack();
		
		// The simple name here resolves to the beanNameAddress field, not the type of the same
		// name, linking that panel to the customer search bean.
		beanNameAddress.attachTo(beanCust);

		// Must be set before displayDetails, which reads every header value from it.
		this.rinvoice = po;
		
			
		// OK starts disabled and is enabled only when the invoice reports a change through
		// nowDirty.
		btnOK.setEnabled(false);
		
		displayDetails();
		
		
	}

	/**
	 *  Populates componentry with db data of the current RecurringInvoice object
	 */
	private void displayDetails()
	{
		// The customer search shows the invoice's current customer, so readyToSave sees it as
		// selected.
		beanCust.setCustomer(rinvoice.getCustomer(),false);
		
		
		System.out.println("setting descriptions in displaydetails");
		
		ftxtDesc1.setValueNF(rinvoice.getDescription1());
		ftxtDesc2.setValueNF(rinvoice.getDescription2());
		
		// A null month count is shown as an empty field; otherwise the value is boxed as an
		// Integer for the number-formatted field.
		if (rinvoice.isnullMths())
			ftxtMonths.setValueNF(null);
		else
			ftxtMonths.setValueNF(new Integer(rinvoice.getMths()));
		
		beanDatePicker1.setDate(rinvoice.getNextDate());
		
		
		// Replaces the four-row placeholder model set in initComponents with the invoice's own
		// detail model.
		updateRecurringInvoiceDetailTableModel();

		// Registered only after all fields are filled in. Changes that this population pushes back
		// into the invoice through the field listeners are not reported to this dialog by this
		// registration.
		rinvoice.addDirtyObserver(this);
		
		handleNewOrEditModeControls();
	}


	// ////////////////////////
	//
	// Edit/New header Components
	// enable/disable
	//
	// ////////////////////////
	/**
	 *  Puts this Frame in New or Edit mode, by setting components accordingly
	 */
	private void handleNewOrEditModeControls()
	{
		// The customer can be picked only while the invoice is not yet persistent; for a saved
		// invoice the search bean is read-only.
		beanCust.setEditable(!rinvoice.isPersistent());
	}

	private void updateRecurringInvoiceDetailTableModel()
	{
		// The same model object is kept in modelDetails and set on the table, so table row numbers
		// and model rows refer to the same details.
		modelDetails = rinvoice.getRecurringInvoiceDetailTableModel();
		panelDetails.setModel(modelDetails);
		
		
		CellAlignment rend = new CellAlignment();
		
		// The BigDecimal class is resolved by name on first use and cached in the static field, so
		// later calls reuse it. Every BigDecimal column then gets a CellAlignment renderer.
		panelDetails.getTable().setDefaultRenderer(bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, rend);
		Helper.fixTable(panelDetails.getTable(), "BD=80");


	}


	// ////////////////////////
	//	
	// Save operations
	//
	// ////////////////////////
	/**
	 *  Checks that sufficient valid data has been entered in the Invoice form to save to db
	 *  <P>
	 *  Throws JDataUserException if not correct
	 */
	private void readyToSave() throws JDataUserException
	{
		/* Need to select a Customer */
		if(beanCust.getCustomer() == null)
		{
			// Moves focus to the customer search so the user can pick one as soon as the message
			// is dismissed.
			beanCust.requestFocus();
			throw new JDataUserException("You must select a Customer for a Recurring Invoice");
		}
		// Need to select some Item's
		if(modelDetails.getRowCount() <= 0)
		{
			// Counts model rows, so lines added through handleNewDetail count even before the
			// invoice is saved.
			throw new JDataUserException("You must add lines to this Recurring Invoice");
		}

	}

	/**
	 *  Persists components
	 */
	private final void basicSave() throws JDataUserException
	{
		/* check that all is ok */
		readyToSave();

		// Validation errors from readyToSave escape as JDataUserException before this block. Only
		// failures inside save are wrapped as JDataRuntimeException.
		try
		{
			
			rinvoice.save();
			
			// Reached only after save returns without throwing; OK stays disabled until the
			// invoice next reports a change.
			btnOK.setEnabled(false);			
		}
		catch(Exception e)
		{
			/* Any failure in the backend is reported as a runtime exception */
			throw new JDataRuntimeException("Invoice Save failed.", e);
		}
		
	}

	/**
	 *  Saves to db, closes form and sets the OK flag
	 *  <P>
	 *  Will not close form if save fails (do to user input, all else should throw Exception)
	 */
	private final void handleSaveAndExit()
	{
		// If basicSave throws, dispose and the ok assignment are skipped. The error is shown and
		// logged, the dialog stays open and ok stays false.
		try
		{
			basicSave();
			dispose();
			this.ok = true;
		}
		catch(Exception e)
		{
			Helper.errorMessageLogged(this, e, "Error Saving");
		}
	}

	/**
	 *  Checks for dirtiness, user wishes to perform NEW, CLOSE, EXIT
	 *  <P>
	 *  True if it has performed its operation
	 */
	private final boolean handleDirty()
	{
		if(!this.isDirty())
		{
			return true;
		}

		try
		{
			readyToSave();
		}
		catch(JDataUserException e)
		{
			return true;
		}
		
		// Ask user if wants to save current values
		int answer = Helper.msgBoxYesNoCancel(this, "Changes have been made to this Invoice.  Do you want to save the changes?\nPress YES to save, NO to lose changes or Cancel to continue editing", "Do you want to Save Changes?");

		if(answer == JOptionPane.YES_OPTION)
		{
			try
			{
				basicSave();
				return true;
			}
			catch(JDataUserException e){}		
			return true;
		}
		else if(answer == JOptionPane.NO_OPTION)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 *  Saves current record, dispose of form
	 */
	private final void handleExit()
	{
		if(handleDirty())
		{
			dispose();
		}
	}
	
	/**
	 *  Getter
	 */
	private boolean isDirty()
	{
		return this.dirty;
	}


	// /////////////////////////////////////////////////////////////////
	//  GENERATED CODE BELOW
	// /////////////////////////////////////////////////////////////////
	/**
	 *  This method is called from within the constructor to
	 *  initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// All widgets are created before any is configured, because the layout code below adds
		// them to each other's panels.
		panelHeader = new JPanel();
		panelRight = new JPanel();
		lblDesc = new JLabel();
		ftxtDesc1 = new FocusFormattedTextField();
		ftxtDesc2 = new FocusFormattedTextField();
		beanDatePicker1 = new beanDatePicker();
		lblDate = new JLabel();
		lblMonths = new JLabel();
		ftxtMonths = new FocusFormattedTextField(Helper.getFormatNumber());
		panelLeft = new JPanel();
		lblSupplier = new JLabel();
		lblName = new JLabel();
		lblAddress = new JLabel();
		beanNameAddress = new beanNameAddress();
		beanCust = new beanCustomerSearch();
		panelDetails = new PanelDetailsTable();
		panelButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		// Closing through the window frame reverts unsaved changes as Cancel does, and ok stays
		// false.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				rinvoice.revert();
			}
		});
		setTitle("Recurring Invoice Editor");
		setResizable(false);
		panelHeader.setLayout(new GridBagLayout());

		panelRight.setLayout(new GridBagLayout());

		// Fixed at 353 by 160 pixels both as minimum and preferred, so it keeps that size in the
		// header.
		panelRight.setMinimumSize(new Dimension(353, 160));
		panelRight.setPreferredSize(new Dimension(353, 160));
		lblDesc.setText("Description");
		// panelRight grid: row 0 holds the label and first description, row 1 the second
		// description, row 2 months, row 3 next date.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 0, 0, 4);
		panelRight.add(lblDesc, gridBagConstraints1);

		// The placeholder text is replaced when displayDetails calls setValueNF in the
		// constructor.
		ftxtDesc1.setText("XXX");
		ftxtDesc1.setMaximumSize(new Dimension(300, 20));
		ftxtDesc1.setMinimumSize(new Dimension(300, 20));
		ftxtDesc1.setPreferredSize(new Dimension(300, 20));
		// Every property change of the field is passed on; ftxtDesc1PropertyChange picks out the
		// value property itself.
		ftxtDesc1.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxtDesc1PropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		panelRight.add(ftxtDesc1, gridBagConstraints1);

		ftxtDesc2.setText("XXX");
		ftxtDesc2.setMaximumSize(new Dimension(300, 20));
		ftxtDesc2.setMinimumSize(new Dimension(300, 20));
		ftxtDesc2.setPreferredSize(new Dimension(300, 20));
		ftxtDesc2.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxtDesc2PropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.insets = new Insets(1, 0, 0, 0);
		panelRight.add(ftxtDesc2, gridBagConstraints1);

		beanDatePicker1.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanDatePicker1PropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		// Giving the last row all the spare height keeps the rows above it packed at the top of
		// the panel.
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(4, 0, 0, 0);
		panelRight.add(beanDatePicker1, gridBagConstraints1);

		lblDate.setText("Next Date");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints1.insets = new Insets(4, 0, 0, 4);
		panelRight.add(lblDate, gridBagConstraints1);

		lblMonths.setText("Months");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(10, 0, 0, 4);
		panelRight.add(lblMonths, gridBagConstraints1);

		ftxtMonths.setMaximumSize(new Dimension(50, 20));
		ftxtMonths.setMinimumSize(new Dimension(50, 20));
		ftxtMonths.setPreferredSize(new Dimension(50, 20));
		ftxtMonths.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				ftxtMonthsPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
		panelRight.add(ftxtMonths, gridBagConstraints1);

		// Column 1 of the header puts this panel right of panelLeft, which is added later at
		// column 0. Position comes from gridx, not from the order of add calls.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
		panelHeader.add(panelRight, gridBagConstraints1);

		panelLeft.setLayout(new GridBagLayout());

		lblSupplier.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblSupplier.setText("Customer");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		// panelLeft uses rows 2 to 4 only; rows 0 and 1 hold nothing.
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(lblSupplier, gridBagConstraints1);

		lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblName.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblName, gridBagConstraints1);

		lblAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblAddress.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
		panelLeft.add(lblAddress, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		// Spans rows 3 and 4, beside the Name and Address labels, and takes the panel's spare
		// width and height.
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(beanNameAddress, gridBagConstraints1);

		beanCust.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanCustPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		panelLeft.add(beanCust, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 0, 0, 10);
		panelHeader.add(panelLeft, gridBagConstraints1);

		// Content pane rows: 0 header, 1 detail table, 2 buttons. Only the table has weighty, so
		// it takes any extra height.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(panelHeader, gridBagConstraints1);

		// Placeholder model, replaced by updateRecurringInvoiceDetailTableModel before the dialog
		// is shown.
		panelDetails.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null } }, new String[] { "Title 1",
				"Title 2", "Title 3", "Title 4" }));
		panelDetails.setPreferredSize(new Dimension(560, 250));
		// This addActionListener declares TooManyListenersException, which is only printed here,
		// so the handler below is registered once.
		try {
			panelDetails.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					panelDetailsActionPerformed(evt);
				}
			});
		} catch (TooManyListenersException e1) {
			e1.printStackTrace();
		}

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		getContentPane().add(panelDetails, gridBagConstraints1);

		panelButtons.setLayout(new GridBagLayout());

		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		panelButtons.add(btnOK, new GridBagConstraints());

		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		panelButtons.add(btnCancel, new GridBagConstraints());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		getContentPane().add(panelButtons, gridBagConstraints1);

		pack();
	}//GEN-END:initComponents

	private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		// Undoes the edits the field handlers pushed into the invoice, then closes. ok stays
		// false.
		rinvoice.revert();
		dispose();
		
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		// Validation, saving, closing and the ok flag are all handled by handleSaveAndExit.
		handleSaveAndExit();
		
	}//GEN-LAST:event_btnOKActionPerformed

	private void beanDatePicker1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanDatePicker1PropertyChange
		// The picker fires other property changes too; only "Date" is copied into the invoice.
		if (evt.getPropertyName().equals("Date"))
		{	
			rinvoice.setNextDate(beanDatePicker1.getDate());
			System.out.println("Next Date PropertyChange");
		}
		
	}//GEN-LAST:event_beanDatePicker1PropertyChange

	private void ftxtMonthsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtMonthsPropertyChange
		// Only value changes reach the invoice; other property events from the field are ignored.
		if (evt.getPropertyName().equals("value"))
		{	
			System.out.println("Value Change on Month");
			// An empty field gives null, which clears the month count. Otherwise shortValue
			// truncates fractions, so 2.7 becomes 2, and wraps values outside the short range, so
			// 40000 becomes 40000 − 65536 = −25536.
			Number N = (Number) ftxtMonths.getValue();
			
			if (N == null)
				rinvoice.setMths(null);
			else			
				rinvoice.setMths(N.shortValue());
		}
		
	}//GEN-LAST:event_ftxtMonthsPropertyChange

	private void ftxtDesc2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtDesc2PropertyChange
		if (evt.getPropertyName().equals("value"))
		{	
			System.out.println("Value Change on DESC2");			
			// The invoice receives the field's current text rather than its value object.
			rinvoice.setDescription2(ftxtDesc2.getText());
		}
	}//GEN-LAST:event_ftxtDesc2PropertyChange

	private void ftxtDesc1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxtDesc1PropertyChange
		if (evt.getPropertyName().equals("value"))
		{	
			System.out.println("Value Change on DESC1");
			rinvoice.setDescription1(ftxtDesc1.getText());
		}		
	}//GEN-LAST:event_ftxtDesc1PropertyChange

	private void beanCustPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanCustPropertyChange
		// Every property change is logged, but only the "Customer" property is copied into the
		// invoice.
		System.out.println("Customer Changed:" + evt.getPropertyName());
		
		if (evt.getPropertyName().equals("Customer"))
			rinvoice.setCustomer(beanCust.getCustomer());
		
	}//GEN-LAST:event_beanCustPropertyChange

	private void panelDetailsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_panelDetailsActionPerformed
		// Three separate checks on the action command; any command other than NEW, EDIT or DELETE
		// does nothing.
		if (evt.getActionCommand().equals("NEW"))
			handleNewDetail();
		if (evt.getActionCommand().equals("EDIT"))
			handleEditDetail();
		if (evt.getActionCommand().equals("DELETE"))
			handleDeleteDetail();
	}//GEN-LAST:event_panelDetailsActionPerformed

	private void handleNewDetail()
	{
		/* Create a detail for editing in Dialog */
		RecurringInvoiceDetail newdetail = new RecurringInvoiceDetail();
		
		/* Launch Dialog with a new Detail object */
		dlgRecurringInvoiceItem dlg = new dlgRecurringInvoiceItem(newdetail);
		// The code reads the detail's state right after show returns and treats the editing as
		// finished then.
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		/* Upon return, if creation mode still active, no changes made - discard the empty Detail */
		if (!newdetail.isInCreation())
		{
			// The detail is added to both the invoice and the table model, so the new row's shadow
			// object is this same detail for later edit or delete.
			rinvoice.addDetail(newdetail);
			Helper.addShadowObject2TM(modelDetails, newdetail);			
		}
	}
	
	private void handleEditDetail()
	{	
		// A result of -1 means no row is selected, and the edit is skipped.
		int row = panelDetails.getTable().getSelectedRow();
		if(row == -1)
		{
			return;
		}
		
		// Column 0's shadow value is the RecurringInvoiceDetail behind that row; the item dialog
		// edits it in place.
		RecurringInvoiceDetail editdetail = (RecurringInvoiceDetail) modelDetails.getShadowValueAt(row,0);
		
		/* Launch Dialog with the selected Detail object */
		dlgRecurringInvoiceItem dlg = new dlgRecurringInvoiceItem(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		/* Upon return, Changes have been made, refresh row and nowDirty() */
		if (dlg.returnOK())
		{
			// The detail object was changed in place, so only that row's display is refreshed and
			// the invoice is flagged as changed.
			Helper.refreshDCSTableModelRow(modelDetails,row);
			rinvoice.nowDirty(this,true);
		}
	}

	private void handleDeleteDetail()
	{
		// Which row of table is selected, if no selection dont proceed
		int row = panelDetails.getTable().getSelectedRow();
		
		if(row == -1)
		{
			return;
		}
			
		// Answering Cancel leaves both the invoice and the table untouched.
		if(!Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Line Item", "Confrim Delete"))
		{
			return;
		}

		
		// Get the corresponding RecurringInvoiceDetail shadow object for the selected row
		RecurringInvoiceDetail detail = (RecurringInvoiceDetail) modelDetails.getShadowValueAt(row,0);

		// Remove from invoice and model
		rinvoice.deleteDetail(detail);
		// The detail is removed from the invoice first, then the same row from the model, keeping
		// the two lists the same length.
		modelDetails.removeDataRow(row);
	}
		
	

	/**
	 *  Called from any objects marked dirty, between save op's, set btnOk enabled
	 */
	public void nowDirty(Object O, boolean dirty)
	{
		System.out.println("ifrmRecurrInvoice nowDirty" + dirty);
		// OK is enabled exactly while the invoice reports unsaved changes; basicSave disables it
		// again after a save.
		btnOK.setEnabled(dirty);
		
		this.dirty = dirty;
	}
	
	public boolean isOK()
	{
		// True only after an OK press whose save completed; Cancel, the close box and failed saves
		// leave it false.
		return ok;
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private beanCustomerSearch beanCust;
	private beanDatePicker beanDatePicker1;
	/**
	 * Shares its name with its type. Inside expressions such as the constructor's attachTo call,
	 * the name refers to this field.
	 */
	private beanNameAddress beanNameAddress;
	private JButton btnCancel;
	private JButton btnOK;
	private FocusFormattedTextField ftxtDesc1;
	private FocusFormattedTextField ftxtDesc2;
	private FocusFormattedTextField ftxtMonths;
	private JLabel lblAddress;
	private JLabel lblDate;
	private JLabel lblDesc;
	private JLabel lblMonths;
	private JLabel lblName;
	private JLabel lblSupplier;
	private JPanel panelButtons;
	private PanelDetailsTable panelDetails;
	private JPanel panelHeader;
	private JPanel panelLeft;
	private JPanel panelRight;
	// End of variables declaration//GEN-END:variables
	static Class bigDecimalClass;
	/**
	 * Resolves a class by name. A ClassNotFoundException is rethrown as a NoClassDefFoundError
	 * carrying it as the cause, so callers handle no checked exception.
	 */
	static Class classForName(String className) 
    {
		try {
		    return Class.forName(className);
		} catch(ClassNotFoundException ex) {
		    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}    
    }
}
