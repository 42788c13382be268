/*
 * Swing dialog that edits one RecurringInvoice: a customer, two description lines, a month count,
 * a next date and a table of detail lines. Each header field's change listener writes its value
 * straight into the invoice. The invoice reports changes back through the DirtyObserver callback,
 * which enables OK. OK checks that there is a customer and at least one line, then saves and
 * closes. Cancel reverts the invoice; detail lines are added, edited and deleted through a
 * separate item dialog, with the invoice and the table model updated together.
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
import java.math.BigDecimal;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DlgRecurInvoiceEditor extends ie.galrirel.common.DCSDialog implements DirtyObserver   {
	/**
	 * The invoice being edited. It is assigned only after initComponents, but the listeners built
	 * there read it when an event fires, so it is set by the time they run.
	 */
	private RecurringInvoice rinvoice = null;
	/**
	 * Table model taken from the invoice in updateRecurringInvoiceDetailTableModel. readyToSave
	 * reads its row count, and the detail handlers map selected rows back to detail objects
	 * through it.
	 */
	private DCSTableModel modelDetails = null;
	/**
	 * Becomes true only after a successful save through OK; callers read it through isOK.
	 */
	private boolean ok = false;
	/**
	 * Mirrors the last flag passed to nowDirty and is read by isDirty.
	 */
	private boolean dirty = false;

	/** Creates new form DlgRecurInvoiceEditor */
	public DlgRecurInvoiceEditor(RecurringInvoice invoice) {
		// The steps run in a fixed order. Widgets are built first, then the name/address bean is
		// attached to the customer search. The invoice is stored before displayDetails, which
		// dereferences it.
		super();
		setPreferredSize(700, 400);
        
		initComponents();
		pack();
//Attach the NameAddress bean to the customer search bean so it picks up the Customer as it changes
		beanNameAddress.attachTo(beanCust);
		rinvoice = invoice;
		// OK starts disabled and is enabled only when the invoice reports a change through
		// nowDirty.
		btnOK.setEnabled(false);
		displayDetails();
	}

	/**
	 * Copies the invoice's values into the widgets, loads the detail table, then registers this
	 * dialog as the invoice's dirty observer. Registration comes after the initial values are
	 * loaded.
	 */
	private void displayDetails()
	{
		beanCust.setCustomer(rinvoice.getCustomer(), false);
		System.out.println("setting descriptions in displaydetails");
//Set the data values		
		ftxtDesc1.setValueNF(rinvoice.getDescription1());
		ftxtDesc2.setValueNF(rinvoice.getDescription2());
		// A null month count leaves the field empty. A value such as 3 is wrapped as an Integer
		// for the number-formatted field.
		if (rinvoice.isnullMths() == true)
			ftxtMonths.setValueNF(null);
		else
			ftxtMonths.setValueNF(new Integer(rinvoice.getMths()));
		
		beanDatePicker1.setDate(rinvoice.getNextDate());
//Set up the details table
		updateRecurringInvoiceDetailTableModel();		
//Register this class to observe this recurring invoices dirtyness
		rinvoice.addDirtyObserver(this);	
//Set up the form elements appropriately for add or edit modes						
		handleNewOrEditModeControls();
	}
	
	/**
	 * A customer can be picked only while the invoice has not yet been saved. Once it is
	 * persistent, the customer search is read-only.
	 */
	private void handleNewOrEditModeControls()
	{
		beanCust.setEditable(!rinvoice.isPersistent());
	}
	
	
	/**
	 * Replaces the placeholder model installed in initComponents with the invoice's own detail
	 * model. It then sets up the table's rendering.
	 */
	private void updateRecurringInvoiceDetailTableModel() 
	{
		modelDetails = rinvoice.getRecurringInvoiceDetailTableModel();
		panelDetails.setModel(modelDetails);

        TableColumn column = null;
        // CellAlignment renders every BigDecimal column of the details table.
        CellAlignment rend = new CellAlignment();
        
        // Decimal fields
        panelDetails.getTable().setDefaultRenderer(BigDecimal.class, rend);

		Helper.fixTable(panelDetails.getTable(), "BD=80");
	}
	
	
	/**
	 * Throws a JDataUserException with a user-facing message when the invoice can't be saved. It
	 * fails if no customer is chosen, or if the detail table has zero rows.
	 */
	private void readyToSave() throws JDataUserException
	{
		if ((beanCust.getCustomer() == null))
		{
			// Focus moves to the customer search before throwing, so the user lands on the field
			// that needs filling.
			beanCust.requestFocus();
			throw(new JDataUserException("You must select a Customer for a Recurring Invoice"));
		}
		if (modelDetails.getRowCount() <= 0)
		{
			throw(new JDataUserException("You must add lines to this Recurring Invoice"));
		}
	}
	
	
	/**
	 * Validation runs outside the try, so a JDataUserException from readyToSave reaches the caller
	 * as it is. Any exception from save is wrapped in a JDataRuntimeException.
	 */
	private final void basicSave() throws JDataUserException
	{
		readyToSave();
		
		try
		{
			rinvoice.save();
//Turn off the OK button			
			btnOK.setEnabled(false);
		}
		catch (Exception e)
		{
			throw (new JDataRuntimeException("Invoice Save failed." , e));
		}
	}
	
	/**
	 * Catches every exception, including the runtime wrapper from basicSave, and shows it. On
	 * failure the dialog stays open and ok stays false.
	 */
	private final void handleSaveAndExit()
	{
		try
		{
			basicSave();
			dispose();
			// Set only after basicSave returned without throwing.
			ok = true;
		}
		catch (Exception e)
		{
             Helper.errorMessageLogged(this, e, "Error Saving");
		}
	}

	/**
	 * Returns true when the dialog may close and false when the user chose to keep editing. An
	 * invoice that is clean, or not yet valid, closes without asking.
	 */
	private final boolean handleDirty()
	{
		if (isDirty() == false)
			return true;
//See if everything is ready to save.  If it is not ready, then cancel			
		try
		{
			readyToSave();
		}
		catch (JDataUserException e)
		{
			return true;
		}
//Everything is ready to save so ask the user			
		int answer = Helper.msgBoxYesNoCancel(this, "Changes have been made to this Invoice.  Do you want to save the changes?\nPress YES to save, NO to lose changes or Cancel to continue editing", "Do you want to Save Changes?");
		// Yes, answer 0, saves and closes. No, answer 1, closes without saving. Any other answer,
		// such as Cancel, keeps the dialog open.
		if (answer == 0)
		{// Yes
			try
			{
				// readyToSave has already passed at this point. A save failure here arrives as the
				// runtime wrapper from basicSave, not as a JDataUserException.
				basicSave();
			}
			catch (JDataUserException e2)
			{
		//do nothing as I could not save it
			}
			return true;
		}
		if (answer == 1)
			return true;
		return false;
	}
	
	/**
	 * Closes the dialog only when handleDirty allows it.
	 */
	private final void handleExit()
	{
		if (handleDirty() == true)
			dispose();
	}
	
	private boolean isDirty()
	{
		return dirty;
	}
		

	/**
	 * Builds the layout. The content pane has three rows: the header at row 0, the details table
	 * at row 1 and the buttons at row 2. The header holds the customer panel in column 0 and the
	 * description, months and date panel in column 1.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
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

        // Closing the window reverts unsaved changes as Cancel does, without a save prompt.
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

        panelRight.setMinimumSize(new Dimension(353, 160));
        panelRight.setPreferredSize(new Dimension(353, 160));
        lblDesc.setText("Description");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 0, 0, 4);
        panelRight.add(lblDesc, gridBagConstraints1);

        // Placeholder text; displayDetails overwrites it with the invoice's first description.
        ftxtDesc1.setText("XXX");
        ftxtDesc1.setMaximumSize(new Dimension(300, 20));
        ftxtDesc1.setMinimumSize(new Dimension(300, 20));
        ftxtDesc1.setPreferredSize(new Dimension(300, 20));
        // The handler filters on property name, because this listener receives every property
        // change on the field, not only value changes.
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

        // The date picker's handler acts only on its Date property.
        beanDatePicker1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanDatePicker1PropertyChange(evt);
            }
        });

        // Next Date sits at row 3, below Months at row 2, and takes the leftover vertical space
        // through weighty.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
        panelHeader.add(panelRight, gridBagConstraints1);

        panelLeft.setLayout(new GridBagLayout());

        // Plain style, size 11, for the customer-side labels.
        lblSupplier.setFont(new Font("Dialog", 0, 11));
        lblSupplier.setText("Customer");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblSupplier, gridBagConstraints1);

        lblName.setFont(new Font("Dialog", 0, 11));
        lblName.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblName, gridBagConstraints1);

        lblAddress.setFont(new Font("Dialog", 0, 11));
        lblAddress.setText("Address");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints1);

        // Name/address spans rows 3 and 4, beside both the Name and Address labels.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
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

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(panelHeader, gridBagConstraints1);

        // Four-row placeholder model; updateRecurringInvoiceDetailTableModel replaces it with the
        // invoice's detail model.
        panelDetails.setModel(new DefaultTableModel(
            new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } },
            new String [] { "Title 1", "Title 2", "Title 3", "Title 4" }
        ));
        panelDetails.setPreferredSize(new Dimension(560, 250));
        // addActionListener declares TooManyListenersException. If it is thrown, the trace is
        // printed and the table's NEW, EDIT and DELETE actions reach no handler.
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

        // Icons are loaded from the classpath.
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

	private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Discards the invoice's unsaved changes before closing, without asking the user.
		rinvoice.revert();
		dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		// OK is enabled only while the invoice has unsaved changes.
		handleSaveAndExit();
	}//GEN-LAST:event_btnOKActionPerformed

	private void beanDatePicker1PropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanDatePicker1PropertyChange
	{//GEN-HEADEREND:event_beanDatePicker1PropertyChange
		// Only the Date property is copied into the invoice's next date.
		if (evt.getPropertyName().equals("Date") == true)
		{
			rinvoice.setNextDate(beanDatePicker1.getDate());
			System.out.println("Next Date PropertyChange");
		}	
	}//GEN-LAST:event_beanDatePicker1PropertyChange

	private void ftxtMonthsPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtMonthsPropertyChange
	{//GEN-HEADEREND:event_ftxtMonthsPropertyChange
		// Months are taken from the committed value, not the text. A cleared field gives null.
		if (evt.getPropertyName().equals("value") == true)
		{
			System.out.println("Value Change on Month");
			// The formatted field holds a Number. shortValue narrows it, so 12 stays 12, but
			// values outside the short range wrap, e.g. 40000 becomes -25536.
			Number number = (Number) ftxtMonths.getValue();
			if (number == null)
				rinvoice.setMths(null);
			else
				rinvoice.setMths(number.shortValue());
		}
	}//GEN-LAST:event_ftxtMonthsPropertyChange

	private void ftxtDesc2PropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtDesc2PropertyChange
	{//GEN-HEADEREND:event_ftxtDesc2PropertyChange
		// Description 2 is written when the field's value changes, but the raw text is what gets
		// copied.
		if (evt.getPropertyName().equals("value") == true)
		{
			System.out.println("Value Change on DESC2");
			rinvoice.setDescription2(ftxtDesc2.getText());
		}
	}//GEN-LAST:event_ftxtDesc2PropertyChange

	private void ftxtDesc1PropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtDesc1PropertyChange
	{//GEN-HEADEREND:event_ftxtDesc1PropertyChange
		// Same rule as description 2: the value change triggers it, the text is stored.
		if (evt.getPropertyName().equals("value") == true)
		{
			System.out.println("Value Change on DESC1");
			rinvoice.setDescription1(ftxtDesc1.getText());
		}
	}//GEN-LAST:event_ftxtDesc1PropertyChange

	/**
	 * Every property change is printed, but only the Customer property updates the invoice.
	 */
	private void beanCustPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanCustPropertyChange
	{//GEN-HEADEREND:event_beanCustPropertyChange
		System.out.println("Customer Changed:" + evt.getPropertyName());
		if (evt.getPropertyName().equals("Customer") == true)
			rinvoice.setCustomer(beanCust.getCustomer());
	}//GEN-LAST:event_beanCustPropertyChange

	/**
	 * Routes the details panel's action commands to their handlers. Commands other than NEW, EDIT
	 * and DELETE are ignored.
	 */
	private void panelDetailsActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelDetailsActionPerformed
	{//GEN-HEADEREND:event_panelDetailsActionPerformed
		if (evt.getActionCommand().equals("NEW"))
			handleNewDetail();
		if (evt.getActionCommand().equals("EDIT"))
			handleEditDetail();
		if (evt.getActionCommand().equals("DELETE"))
			handleDeleteDetail();
	}//GEN-LAST:event_panelDetailsActionPerformed

	/**
	 * Opens the item dialog on a fresh detail. The detail is added only if it is no longer in
	 * creation when setVisible returns.
	 */
	private void handleNewDetail()
	{
		RecurringInvoiceDetail newdetail = new RecurringInvoiceDetail();
		dlgRecurringInvoiceItem dlg = new dlgRecurringInvoiceItem(newdetail);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
//Item entered OK
		if (newdetail.isInCreation() == false)
		{
			// The detail goes into both the invoice and the table model, keeping table rows
			// aligned with the invoice's details.
			rinvoice.addDetail(newdetail);
			Helper.addShadowObject2TM(modelDetails, newdetail);
		}
	}
	
	/**
	 * A row of -1 means nothing is selected, so there is nothing to edit.
	 */
	private void handleEditDetail()
	{
		int row  = panelDetails.getSelectedRow();
		if (row == -1)
			return;
//Get the selected line item		
		RecurringInvoiceDetail editdetail = (RecurringInvoiceDetail) modelDetails.getShadowValueAt(row, 0);	
		dlgRecurringInvoiceItem dlg = new dlgRecurringInvoiceItem(editdetail);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		if (dlg.returnOK() == true)
		{
			// The item dialog changes the detail object in place. So the row is redrawn and the
			// invoice is told directly that it is now dirty.
			Helper.refreshDCSTableModelRow(modelDetails, row);
			rinvoice.nowDirty(this, true);
		}
	}
	
	/**
	 * Removes the selected line after the user confirms. It does nothing when no row is selected
	 * or the user cancels.
	 */
	private void handleDeleteDetail()
	{
		int row = panelDetails.getSelectedRow();
		if (row == -1)
			return;
		if (Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Line Item", "Confrim Delete") == false)
			return;
		RecurringInvoiceDetail detail = (RecurringInvoiceDetail) modelDetails.getShadowValueAt(row, 0);	
		// The detail is read from the row before the row is removed. Once the row is gone, that
		// index would point at a different line or none.
		rinvoice.deleteDetail(detail);
		modelDetails.removeDataRow(row);
	}	


	/**
	 * DirtyObserver callback, fired by the invoice registered in displayDetails. OK is enabled
	 * exactly while the invoice reports itself dirty.
	 */
	public void nowDirty(Object source, boolean dirty)
	{
		System.out.println("ifrmRecurrInvoice nowDirty" + dirty);
        btnOK.setEnabled(dirty);
        this.dirty = dirty;
    }
	
	/**
	 * True only when the dialog closed through a successful OK save. Cancel, closing the window or
	 * a failed save leave it false.
	 */
	public boolean isOK()
	{
		return ok;
	}	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private ie.galrirel.beans.beanCustomerSearch beanCust;
    private ie.galrirel.beans.beanDatePicker beanDatePicker1;
    private ie.galrirel.beans.beanNameAddress beanNameAddress;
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

}
