package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrderUI.RentalPriceListCombo;
import ie.galrirel.SalesOrderUI.SalesPriceListCombo;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.commonUI.Dirtyable;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.accounts.sales.OrderRegime;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.SledgerQuery;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessProcess;
import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

/**
 * Internal frame for viewing and editing a customer
 */
public class ifrmCustomerView extends DCSInternalFrame
								implements Dirtyable, Observer, ListSelectionListener,
										   TableModelListener, PropertyChangeListener
{
	// Customer Tab
	private DCSComboBoxModel thisDiscountCBM;
	private DCSComboBoxModel thisSalesRepCBM;
	private DCSComboBoxModel thisCreditControllerCBM;
	private DCSComboBoxModel thisLocationCBM;
	private DCSTableModel thisLedgerTransactionsTM;
	/**
	 * Shown in the order names table when the customer needs no order number.
	 */
	private DCSTableModel	BlankModel = new DCSTableModel();

	private ProcessAllocation thisProcessAllocation = null;



	// Main Customer Internal Frame object
	private Customer myCustomer = null;
	private AccountTableManager thisAccountTableManager = null;
	// enable states for the group buttons
	private boolean newmasterbtn = false;
	private boolean addslavebtn = false;
	private boolean delslavebtn = false;
	//	 states for new sledger queries
	private boolean isInSLedgerQueryCreationMode = false;
	private boolean isNewSledgerQueryCreated = false;
	private SledgerQuery myNewSledgerQuery = null;

	private beanNameAddress beanNameAddress;
    private JButton btnCSV;
    private JButton btnDeleteOrderName;
    private JButton btnDeleteSub;
    private JButton btnEditOrderName;
    private JButton btnEmail;
    private JButton btnNewCalendar;
    private JButton btnNewDiscStruct;
    private JButton btnNewGroup;
    private JButton btnNewOrderName;
    private JButton btnNewPolicy;
    private JButton btnNewSub;
    private JButton btnPrint;
    private JButton btnPrintPreview;
    private JComboBox cboCalendar;
    private JComboBox cboConsolidationLevel;
    private JComboBox cboCreditDays;
    private JComboBox cboCreditStatus;
    private JComboBox cboDiscountStructure;
    private JComboBox cboLocation;
    private JComboBox cboPolicy;
    private JComboBox cboSalesRep;
    private JCheckBox cbxChargeDelivery;
    private JCheckBox cbxChargeFuel;
    private JCheckBox cbxConsolidation;
    private JCheckBox cbxOrderNumberRequired;
    private JComboBox cbxSLPeriod;
    private JComboBox cbxStatementType;
    private JCheckBox cbxVatExempt;
    private ComboVat comboVatCode;
    private CustomerStatusHistoryPanel customerStatusHistoryPanel;
    private JFormattedTextField ftxHireDisc;
    private JFormattedTextField ftxSalesDisc;
    private JFormattedTextField ftxUnallocated;
    private JRadioButton jRadioCash;
    private JRadioButton jRadioCredit;
    private JButton jSave;
    private JRadioButton jradioBadDebt;
    private JRadioButton jradioNormal;
    private JRadioButton jradioSuspended;
    private JLabel lblVatCode;
    private JRadioButton radFaxed;
    private JRadioButton radFormat;
    private JRadioButton radInHand;
    private JRadioButton radList;
    private JRadioButton radQuoted;
    private RentalPriceListCombo rentalPriceListCombo1;
    private SalesPriceListCombo salesPriceListCombo1;
    private JTable tblOrderNames;
    private JTable tblTransactions;
    private JTextArea txaPopUpNote;
    private JTextField txtCategory;
    private JTextField txtCreditLimit;
    private JTextField txtCustomerID;
    private JTextArea txtCustomerNote;
    private JTextField txtOrderNumberFormat;
    private JTextField txtVatRegistrationNo;

	/**
	 * This method takes care of changing and setting the cusotmer
	 * information tab to either editable or not editable
	 * depending on the input argument
	 *
	 * @param enable if true this tab will be enabled for edit
	 */
	private void releaseComponents(boolean enable)
	{
		Color myColor = null;
		// Grey out fields depending on the flag passed in
		if (enable)
		{
			// White marks editable fields, and pale yellow marks read-only fields.
			myColor = new Color(255,255,255);
		}
		else
		{
			myColor = new Color(255,255,204);
		}

		/* Toolbar */
		jSave.setEnabled(enable);
		btnPrint.setEnabled(enable);
		btnPrintPreview.setEnabled(enable);
		btnEmail.setEnabled(enable);
		btnCSV.setEnabled(enable);

		txtCustomerID.setBackground( myColor );
		txtCustomerID.setEditable( enable );

		txtCustomerNote.setBackground( myColor );
		txtCustomerNote.setEditable( enable );

		txtCategory.setBackground( myColor );
		txtCategory.setEditable( enable );

		txtCreditLimit.setBackground( myColor );
		txtCreditLimit.setEditable( enable );

		cboDiscountStructure.setBackground( myColor );
		cboDiscountStructure.setEditable( enable );
		cboDiscountStructure.setEnabled( enable );

		cbxConsolidation.setEnabled( enable );

		cboConsolidationLevel.setBackground( myColor );
		cboConsolidationLevel.setEditable( enable );
		cboConsolidationLevel.setEnabled( enable );

		// Always false
		btnNewCalendar.setEnabled(false);
		btnNewPolicy.setEnabled(false);
		btnNewDiscStruct.setEnabled(false);

		cboCreditStatus.setBackground( myColor );
		cboCreditStatus.setEditable( enable );
		cboCreditStatus.setEnabled( enable );

		// The group buttons go back to their remembered states only when enabling. Disabling
		// always turns them off.
		if(enable)
		{	btnNewGroup.setEnabled(newmasterbtn);
			btnNewSub.setEnabled(addslavebtn);
			btnDeleteSub.setEnabled(delslavebtn);
		}
		else
		{
			btnNewGroup.setEnabled(false);
			btnNewSub.setEnabled(false);
			btnDeleteSub.setEnabled(false);
		}

		jRadioCash.setEnabled( enable );
		jRadioCredit.setEnabled( enable );
		jradioNormal.setEnabled( enable );
		jradioSuspended.setEnabled( enable );
		jradioBadDebt.setEnabled( enable );

		cboCalendar.setBackground( myColor );
		// Calendar, credit days and policy can only be picked from their lists, never typed in,
		// but they can still be selected when enabled.
		cboCalendar.setEditable( false );
		cboCalendar.setEnabled( enable );

		cboCreditDays.setBackground( myColor );
		cboCreditDays.setEditable( false );
		cboCreditDays.setEnabled( enable );

		cboPolicy.setBackground( myColor );
		cboPolicy.setEditable( false );
		cboPolicy.setEnabled( enable );

		cbxChargeDelivery.setEnabled( enable );
		cbxChargeFuel.setEnabled( enable );

		cbxOrderNumberRequired.setEnabled( enable );

		lblVatCode.setEnabled( enable );
		comboVatCode.setEnabled(enable);

		txaPopUpNote.setEditable(enable);

		cbxVatExempt.setEnabled(enable);

		cbxSLPeriod.setEnabled(enable);

        cbxStatementType.setEnabled(enable);

		cboLocation.setEnabled(enable);

		// Order regime controls
		handleRegimeStatus(enable);
	}

	/**
	 * This member copies data from components
	 * into the Customer member variable
	 *
	 * @throws ApplicationException
	 */
	private void saveComponents() {
	    myCustomer.setNam(beanNameAddress.getNameText());
	    myCustomer.setAddress(beanNameAddress.getAddress());
	    String oldAccountType = myCustomer.getAccountType();
	    if( jRadioCash.isSelected())
	    {
	        myCustomer.setAccountType("C");
	    }
	    else
	    {
	        myCustomer.setAccountType("A");
	    }
	    String newAccountType = myCustomer.getAccountType();
	    // A status history entry is written only when the account type actually changes between
	    // cash ("C") and account ("A"). The history panel is then re-read so it shows that entry.
	    if( oldAccountType.equals(newAccountType) == false )
	    {
            CustomerStatusHistory.newEntry(
                    myCustomer.getDepot(),
                    myCustomer.getCod(),
                    "Account changed to type " + newAccountType );
            
            customerStatusHistoryPanel.init();
	    }
	    
	    if( jradioBadDebt.isSelected() )
	    {
	        myCustomer.setBadDebt( "Y" );
	    }
	    else
	    {
	        myCustomer.setBadDebt( "N" );
	    }

	    myCustomer.setCalendar( cboCalendar.getSelectedItem().toString() );

	    if( cbxChargeDelivery.isSelected() )
	    {
	        myCustomer.setChargeDeliv( "Y" );
	    }
	    else
	    {
	        myCustomer.setChargeDeliv( "N" );
	    }

	    if( cbxChargeFuel.isSelected() )
	    {
	        myCustomer.setChargeFuel( "Y" );
	    }
	    else
	    {
	        myCustomer.setChargeFuel( "N" );
	    }

		// With no selection the existing discount structure is kept. The same applies to the price
		// lists when no item is selected.
		if (cboDiscountStructure.getSelectedIndex() != -1)
	    {
			myCustomer.setMyDiscountStructure((DiscountStructure)thisDiscountCBM.getSelectedShadow());
	    }

		PriceList salesPriceList = (PriceList) salesPriceListCombo1.getSelectedItem();
		if (salesPriceList != null)
		{
			myCustomer.setMyPriceList(salesPriceList);
		}

		PriceList rentalPriceList = (PriceList) rentalPriceListCombo1.getSelectedItem();
		if (rentalPriceList != null)
		{
			myCustomer.setTender(rentalPriceList.getCod());
		}

		// With no selection the sales rep is left unchanged. A selected entry whose shadow is null
		// clears it.
		if (cboSalesRep.getSelectedIndex() != -1)
	    {
	    	Number n = (Number) thisSalesRepCBM.getSelectedShadow();
	    	if (n == null)
	    	{
	    		myCustomer.setSalesRep(null);
	    	}
	    	else
	    	{
	    		myCustomer.setSalesRep(n.intValue());
	    	}
	    }

		if (cboSalesRep.getSelectedIndex() != -1)
	    {
	    	Number n = (Number) thisCreditControllerCBM.getSelectedShadow();
	    	if (n == null)
	    	{
	    		myCustomer.setCreditController(null);
	    	}
	    	else
	    	{
	    		myCustomer.setCreditController(n.intValue());
	    	}
	    }

		// The consolidation level is stored as the combo index, so reordering its items changes
		// the stored values.
		myCustomer.setConsolidate(cboConsolidationLevel.getSelectedIndex());
	    // set combo box for credit days
	    myCustomer.setCreditDays( new Short(cboCreditDays.getSelectedItem().toString() ));
	    myCustomer.setLimit( new BigDecimal( txtCreditLimit.getText() ));
	    myCustomer.setNoteText( txtCustomerNote.getText() );

	    if( cbxOrderNumberRequired.isSelected() )
	    {
	        myCustomer.setOrderReq( "Y" );
	    }
	    else
	    {
	        myCustomer.setOrderReq( "N" );
	    }

	    myCustomer.setPolicy( cboPolicy.getSelectedItem().toString());

	    if( jradioSuspended.isSelected() )
	    {
	        myCustomer.setSuspend( "Y" );
	    }
	    else
	    {
	        myCustomer.setSuspend( "N" );
	    }

	    if( cbxVatExempt.isSelected() )
	    {
	    	myCustomer.setVatExempt( "Y" );
	    }
	    else
	    {
	    	myCustomer.setVatExempt( "N" );
	    }
	    
	    myCustomer.setPopUpNoteText( txaPopUpNote.getText() );

	    myCustomer.setVatCodeObject( comboVatCode.getVat());
		myCustomer.setVatnumber( txtVatRegistrationNo.getText().trim());
		
		// Index 1 maps to "O" and index 2 to "B". Any other index, including -1 for no selection,
		// maps to "N".
		switch( cbxStatementType.getSelectedIndex() )
		{
		case 1:
			myCustomer.setStatement("O");
			break;
		case 2:
			myCustomer.setStatement("B");
			break;
		default:
			myCustomer.setStatement("N");
			break;
		}

	    // Get the Customer Depot
	    if( cboLocation.getSelectedIndex() != -1)
	    {
	    	Depot thisCustLocation = (Depot) thisLocationCBM.getSelectedShadow();
			myCustomer.setLocation( thisCustLocation.getCod() );
	    }

	    /* Discounts */
	    BigDecimal hireDisc = (BigDecimal) ftxHireDisc.getValue();
	    if(hireDisc.compareTo(BigDecimal.valueOf(100)) >= 0) {
	    	throw new ApplicationException("Hire discount must be less than 100%");
	    }
	    myCustomer.setHireDisc(hireDisc);
	    
	    BigDecimal salesDisc = (BigDecimal) ftxSalesDisc.getValue();
	    if(salesDisc.compareTo(BigDecimal.valueOf(100)) >= 0) {
	    	throw new ApplicationException("Sales discount must be less than 100%");
	    }
	    myCustomer.setSalesDisc(salesDisc);
	}

	/**
	 *	This method fetches the orderRegime from the
	 *	myCustomer member variable and displays it in
	 *	the relevant controls on screen
	 */
	private void displayOrderRegimeTab()
	{
		if( myCustomer.isOrderNumberRequired())
	    {
	        OrderRegime regime = myCustomer.getOrderRegime();

	        // An empty order type is defaulted to QUOTED and written back into the regime. An
	        // unrecognised type leaves the radio buttons as they were.
	        if( regime.getOrderType().equals("") )
	        {
	        	regime.setOrderType("QUOTED");
	        }

	        String type = regime.getOrderType();

	        if( type.equals( "QUOTED" ))
	        {
	            radQuoted.setSelected( true );
	        }

	        if( type.equals( "FAXED" ))
	        {
	            radFaxed.setSelected( true );
	        }

	        if( type.equals( "IN HAND" ))
	        {
	            radInHand.setSelected( true );
	        }

	        if( type.equals( "FORMAT" ))
	        {
	            radFormat.setSelected( true );
	        }

	        if( type.equals( "LIST" ))
	        {
	            radList.setSelected( true );
	        }

	        buildOrderNamesTM(myCustomer.listOrderNames());

			txtOrderNumberFormat.setText(regime.getOrderFormat());
	    }
	    else
	    {
	        radQuoted.setSelected(true);
	        tblOrderNames.setModel(BlankModel);
	        txtOrderNumberFormat.setText("");
	    }

		// Clean up based on current data
		handleRegimeStatus(false);
	}

	/**
	 * Enables or disables the order type radio buttons
	 */
	private void setRegimeRadiosEnabled(boolean enable)
	{
		radQuoted.setEnabled(enable);
        radFaxed.setEnabled(enable);
        radInHand.setEnabled(enable);
        radFormat.setEnabled(enable);
        radList.setEnabled(enable);
	}

	/**
	 * Enables or disables the order names table and its buttons
	 */
	private void setRegimeListEnabled(boolean enable)
	{
	    tblOrderNames.setEnabled( enable );
	    btnNewOrderName.setEnabled( enable );
	    btnDeleteOrderName.setEnabled( enable );
	    btnEditOrderName.setEnabled( enable );
	}

	/**
	 * Set the entire regime panel to be active or inactive
	 */
	private void handleRegimeStatus(boolean editable)
	{
		// The regime panel is editable only when editing is on and an order number is required.
		// The order names list is enabled only for the LIST regime.
		if( editable && cbxOrderNumberRequired.isSelected())
	    {
			setRegimeRadiosEnabled(true);
			txtOrderNumberFormat.setEditable( true );
	        setRegimeListEnabled(radList.isSelected());
	    }
	    else
	    {
	        setRegimeRadiosEnabled(false);
	        txtOrderNumberFormat.setEditable( false);
	        setRegimeListEnabled( false );
	    }
	}

	/**
	 *	This method is used to flip an entry in the sledger query table
	 *	and update data
	 */
	private void updateSledgerQuery( int num, boolean active )
	{
		SledgerQuery slq = SledgerQuery.findbyNoteGroup(num);

		try
		{
			slq.setActive(active);
			slq.save();
		}
		catch (JDataUserException jdue)
		{
			// On a failed save the message is shown and the table row is left unchanged.
			Helper.msgBoxE(this, "Error setting Sales Ledger Item InActive", "Error Updating Item");
			return;
		}
		// The table row changed is the current selection, not one looked up from num. Column 0
		// shows the query image, and shadow column 2 holds 1 for active and 0 for history.
		int selectedRow = getSelectedRow();
		if( active )
		{
			thisLedgerTransactionsTM.setValueAt( AccountTableManager.IMAGE_QUERY_ACTIVE,selectedRow, 0 );
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);
		}
		else
		{
			thisLedgerTransactionsTM.setValueAt( AccountTableManager.IMAGE_QUERY_HISTORY,selectedRow, 0 );
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(0), selectedRow, 2);
		}
	}

	/**
	 * This method saves the pending new sledgerquery under the given
	 * note group and marks the selected row as an active query.
	 */
	private void saveNewSledgerQuery( int num )
	{
		try
		{
			myNewSledgerQuery.setNoteGroup(num);
			myNewSledgerQuery.save();
		}
		catch (JDataUserException jdue)
		{
			// On failure myNewSledgerQuery is not cleared, so the pending query remains for a
			// retry.
			throw new JDataRuntimeException("Error Creating new SledgerQuery entry", jdue);
		}

		// Cleared only after a successful save. Shadow column 1 then holds the note group number
		// for the row.
		myNewSledgerQuery = null;
		// Update the selected table row
		int selectedRow = getSelectedRow();
		// IMAGE_QUERY_ACTIVE
		thisLedgerTransactionsTM.setValueAt( AccountTableManager.IMAGE_QUERY_ACTIVE, selectedRow, 0 );
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(num), selectedRow, 1);
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);

	}
	/**
	 * Allocates the current remaining amount across the selected rows. Row indexes are converted
	 * from view to model, so sorting or filtering the table does not change which ledger rows are
	 * written.
	 */
	private void handleAllocTx()
	{
		BigDecimal remaining = thisProcessAllocation.getCurrentRemaining();

		// JTable Rows effected
		int[] rows = tblTransactions.getSelectedRows();
		int currRow = 0;

		for (int i=0; i<rows.length; i++ )
		{
			currRow = rows[i];
			int selectedRow = tblTransactions.convertRowIndexToModel(currRow);
			Sledger myItem = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);

			// Sledger types above 10 take their full amount from column 7 into the allocation
			// column 8 and do not draw down the remaining amount. Lower types share the remaining
			// amount in selection order, so the order of the selected rows decides which row gets
			// a partial allocation.
			if( myItem.getTyp() > 10 )
			{	//Types above 10 are allocated in full without using the remaining amount
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
			}
			else if( remaining.compareTo((BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow, 7)) < 1 )
			{	//	Remaining amount does not exceed the row amount, so allocate all of it
				thisLedgerTransactionsTM.setValueAt( remaining, selectedRow, 8);
				remaining = new BigDecimal(0);
			}
			else
			{	//Remaining amount exceeds the row amount, so allocate the row in full
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
				remaining = remaining.subtract((BigDecimal)thisLedgerTransactionsTM.getValueAt(selectedRow, 7));
			}
		}

		// Update TextBox
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}

	/**
	 * Method to clear the allocations on the selected rows
	 */
	private void handleRevAllocTx()
	{

		// JTable Rows effected
		int[] rows = tblTransactions.getSelectedRows();
		int currRow = 0;

		for (int i=0; i<rows.length; i++ )
		{
			currRow = rows[i];

			int selectedRow = tblTransactions.convertRowIndexToModel(currRow);

			// set value
			thisLedgerTransactionsTM.setValueAt( Helper.ZERO, selectedRow, 8);
		}

		// Update TextBox
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}

	/**
	 * handle change in note selection to create a new sledgerquery from the data in the note object
	 *
	 */
	@Override
	public void update(Observable o, Object arg) {
		if( arg == null ) return;

		if( arg instanceof String )
		{
			// Only "NEW" has an effect. Any other string is ignored.
			String msg = (String)arg;
			if( msg.equals("NEW") ) isNewSledgerQueryCreated = true;
			return;
		}

		//	 a note group was selected
		if( arg instanceof Integer )
		{
			Integer i = (Integer) arg;
			if( isInSLedgerQueryCreationMode )
			{
				if(i != null) this.saveNewSledgerQuery(i.intValue());
			}
			else
			{	if(isNewSledgerQueryCreated && i != null ) this.updateSledgerQuery(i.intValue(), true);
			}
			isInSLedgerQueryCreationMode = false;
			isNewSledgerQueryCreated = false;
		}

		// A finished business process may have moved the selected item to another account. If its
		// depot and code still match this customer, only its master row is refreshed. Otherwise it
		// is removed from the master, the table and the touch list.
		if( arg instanceof BusinessProcess )
		{
			if( tblTransactions.getSelectedRowCount() > 0 )
			{
				int selectedRow = getSelectedRow();
				Sledger myItem = (Sledger)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
				// The master key is read before any row is removed, because removeDataRow shifts
				// the later rows.
				Integer master = (Integer)thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 3);

				if( myItem.getDepot() == myCustomer.getDepot() && myItem.getCod().equals(myCustomer.getCod()) )
				{	//	 just this record to be updated
					thisAccountTableManager.refreshMasterTMRow(master);
				}
				else
				{	//	 it has changed so remove it from view
					thisAccountTableManager.removeFromMaster(master);
					thisLedgerTransactionsTM.removeDataRow( selectedRow );
					thisAccountTableManager.removeFromTouchList(selectedRow);
				}
			}
			// The account tab is reloaded after every business process, even when no row was
			// selected.
			reloadAccountTab(new Integer(myCustomer.getDepot()),myCustomer.getCod());
		}
	}

}
