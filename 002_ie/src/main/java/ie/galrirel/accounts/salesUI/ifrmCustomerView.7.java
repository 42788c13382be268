package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerCategory;
import ie.galrirel.accounts.sales.CustomerID;
import ie.galrirel.accounts.sales.OrderRegime;
import ie.galrirel.accounts.sales.ProcessAllocation;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.SledgerQuery;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;
import ie.galrirel.hire.HireCalendar;
import ie.galrirel.hire.HirePolicy;
import java.awt.Color;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.List;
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

public class ifrmCustomerView extends DCSInternalFrame implements Observer, ListSelectionListener, MouseListener, TableModelListener
{

	private DCSComboBoxModel thisCalendarCBM;

	private DCSComboBoxModel thisPolicyCBM;

	private DCSComboBoxModel thisDiscountCBM;

	private DCSComboBoxModel thisPriceListCBM;

	private DCSComboBoxModel thisSalesRepCBM;

	private DCSComboBoxModel thisCreditControllerCBM;

	private DCSComboBoxModel thisLocationCBM;

	private DCSTableModel thisLedgerTransactionsTM;

	private DCSTableModel BlankModel = new DCSTableModel();

	private ProcessAllocation thisProcessAllocation = null;

	private Customer myCustomer = null;

	private boolean newmasterbtn = false;

	private boolean addslavebtn = false;

	private boolean delslavebtn = false;

	private SledgerQuery myNewSledgerQuery = null;

	private beanCustomerSearch beanSearch;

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

	private JButton btnNewPriceList;

	private JButton btnNewSub;

	private JButton btnPrint;

	private JButton btnPrintPreview;

	private JComboBox cboCalendar;

	private JComboBox cboConsolidationLevel;

	private JComboBox cboCreditController;

	private JComboBox cboCreditDays;

	private JComboBox cboCreditStatus;

	private JComboBox cboDiscountStructure;

	private JComboBox cboLocation;

	private JComboBox cboPolicy;

	private JComboBox cboPriceList;

	private JComboBox cboSalesRep;

	private JCheckBox cbxChargeDelivery;

	private JCheckBox cbxChargeFuel;

	private JCheckBox cbxConsolidation;

	private JCheckBox cbxOrderNumberRequired;

	private JComboBox cbxSLPeriod;

	private JComboBox cbxStatementType;

	private JCheckBox cbxVatExempt;

	private ComboVat comboVatCode;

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

	private JTable tblOrderNames;

	private JTable tblTransactions;

	private JTextArea txaPopUpNote;

	private JTextField txtCategory;

	private JTextField txtCreditLimit;

	private JTextField txtCustomerID;

	private JTextArea txtCustomerNote;

	private JTextField txtOrderNumberFormat;

	private JTextField txtVatRegistrationNo;

	private void loadDetailsTab() {
		thisCalendarCBM = HireCalendar.HireCalendarCBM();
		this.cboCalendar.setModel(thisCalendarCBM);
		this.cboCalendar.setSelectedItem(myCustomer.getCalendar());

		thisPolicyCBM = HirePolicy.HirePolicyCBM();
		this.cboPolicy.setModel(thisPolicyCBM);
		this.cboPolicy.setSelectedItem(myCustomer.getPolicy());

		thisPriceListCBM = PriceList.getComboModel();
		PriceList custPriceList = null;
		try
		{
			custPriceList = myCustomer.getMyPriceList();
		}
		catch (JDataNotFoundException jdnfe)
		{
			custPriceList = null;
		}
		if (custPriceList != null)
		{
			// The selection is set on the model before it is attached. When there is none, index
			// -1 leaves the combobox blank.
			thisPriceListCBM.setSelectedViaShadow(custPriceList);
			this.cboPriceList.setModel(thisPriceListCBM);
		}
		else
		{
			this.cboPriceList.setModel(thisPriceListCBM);
			this.cboPriceList.setSelectedIndex(-1);
		}

		// Build Discount Structure combobox
		// collect list from DiscountStructures
		thisDiscountCBM = DiscountStructure.getComboModel();
		DiscountStructure custDiscStruct = null;
		try
		{
			custDiscStruct = myCustomer.getMyDiscountStructure();
		}
		catch (JDataNotFoundException jdnfe)
		{
			custDiscStruct = null;
		}
		if (custDiscStruct != null)
		{
			thisDiscountCBM.setSelectedViaShadow(custDiscStruct);
			this.cboDiscountStructure.setModel(thisDiscountCBM);
		}
		else
		{
			this.cboDiscountStructure.setModel(thisDiscountCBM);
			this.cboDiscountStructure.setSelectedIndex(-1);
		}

		thisSalesRepCBM = Operator.getCBMpkAll();
		this.cboSalesRep.setModel(thisSalesRepCBM);
		// The int id is narrowed to short before matching. Ids outside the short range wrap, so
		// 70000 becomes 4464.
		thisSalesRepCBM.setSelectedViaShadow(new Short((short)myCustomer.getSalesRep()));

		thisCreditControllerCBM = Operator.getCBMpkAll();
		this.cboCreditController.setModel(thisCreditControllerCBM);
		thisCreditControllerCBM.setSelectedViaShadow(new Short((short)myCustomer.getCreditController()));

		List CustCategoryList = myCustomer.getCategory();
		// Only the first category is shown. An empty list leaves the previous text in the field.
		if (!CustCategoryList.isEmpty())
		{
			String x = ((CustomerCategory) CustCategoryList.get(0)).getCatCod();
			txtCategory.setText(x);
		}

		this.cbxChargeDelivery.setSelected(myCustomer.isChargedForDelivery());
		this.cbxChargeFuel.setSelected(myCustomer.isChargedForFuel());
		// A null or 0 consolidation shows level 0 unticked. Any other level ticks the checkbox.
		if (!myCustomer.isnullConsolidate())
		{
			this.cboConsolidationLevel.setSelectedIndex(myCustomer.getConsolidate());
			this.cbxConsolidation.setSelected(true);
			if (myCustomer.getConsolidate() == 0)
			{
				this.cbxConsolidation.setSelected(false);
			}
		}
		else
		{
			this.cboConsolidationLevel.setSelectedIndex(0);
			this.cbxConsolidation.setSelected(false);
		}
		List CustIDList = myCustomer.getID();
		String custID = "";
		// Only the first ID is shown. With none, the field is cleared.
		if (!CustIDList.isEmpty())
		{
			custID = ((CustomerID) CustIDList.get(0)).getTxt();
		}
		txtCustomerID.setText(custID);
		ftxHireDisc.setValue(myCustomer.getHireDisc());
		ftxSalesDisc.setValue(myCustomer.getSalesDisc());
	}

	private void releaseComponents(boolean enable)
	{
		Color myColor = null;

		// Editable fields show white, and read-only fields show pale yellow.
		if (enable)
			myColor = new Color(255, 255, 255);
		else
			myColor = new Color(255, 255, 204);

		jSave.setEnabled(enable);
		btnPrint.setEnabled(enable);
		btnPrintPreview.setEnabled(enable);
		btnEmail.setEnabled(enable);
		btnCSV.setEnabled(enable);

		// Details Tab
		txtCustomerID.setBackground(myColor);
		txtCustomerID.setEditable(enable);
		txtCustomerNote.setBackground(myColor);
		txtCustomerNote.setEditable(enable);
		txtCategory.setBackground(myColor);
		txtCategory.setEditable(enable);
		txtCreditLimit.setBackground(myColor);
		txtCreditLimit.setEditable(enable);
		cboDiscountStructure.setBackground(myColor);
		cboDiscountStructure.setEditable(enable);
		cboDiscountStructure.setEnabled(enable);
		cboPriceList.setBackground(myColor);
		cboPriceList.setEditable(enable);
		cboPriceList.setEnabled(enable);
		cbxConsolidation.setEnabled(enable);
		cboConsolidationLevel.setBackground(myColor);
		cboConsolidationLevel.setEditable(enable);
		cboConsolidationLevel.setEnabled(enable);
		// These "new" buttons stay disabled in both modes.
		btnNewCalendar.setEnabled(false);
		btnNewPolicy.setEnabled(false);
		btnNewPriceList.setEnabled(false);
		btnNewDiscStruct.setEnabled(false);
		cboCreditStatus.setBackground(myColor);
		cboCreditStatus.setEditable(enable);
		cboCreditStatus.setEnabled(enable);
		if (enable)
		{
			// The group buttons follow their stored flags only in edit mode, and are always off
			// otherwise.
			btnNewGroup.setEnabled(newmasterbtn);
			btnNewSub.setEnabled(addslavebtn);
			btnDeleteSub.setEnabled(delslavebtn);
		}
		else
		{
			btnNewGroup.setEnabled(false);
			btnNewSub.setEnabled(false);
			btnDeleteSub.setEnabled(false);
		}
		jRadioCash.setEnabled(enable);
		jRadioCredit.setEnabled(enable);
		jradioNormal.setEnabled(enable);
		jradioSuspended.setEnabled(enable);
		jradioBadDebt.setEnabled(enable);
		cboCalendar.setBackground(myColor);
		// The calendar, credit days and policy lists are never typed into. Only selection is
		// enabled.
		cboCalendar.setEditable(false);
		cboCalendar.setEnabled(enable);
		cboCreditDays.setBackground(myColor);
		cboCreditDays.setEditable(false);
		cboCreditDays.setEnabled(enable);
		cboPolicy.setBackground(myColor);
		cboPolicy.setEditable(false);
		cboPolicy.setEnabled(enable);
		cbxChargeDelivery.setEnabled(enable);
		cbxChargeFuel.setEnabled(enable);
		cbxOrderNumberRequired.setEnabled(enable);
		lblVatCode.setEnabled(enable);
		comboVatCode.setEnabled(enable);
		txaPopUpNote.setEditable(enable);
		cbxVatExempt.setEnabled(enable);
		cbxSLPeriod.setEnabled(enable);
		cbxStatementType.setEnabled(enable);
		cboLocation.setEnabled(enable);
		
		// Runs last so the regime controls follow the order number checkbox as it stands now.
		handleRegimeStatus(enable);
	}

	private void saveComponents()
	{
		// Details Tab
		if (jRadioCash.isSelected())
			myCustomer.setAccountType("C");
		else
			myCustomer.setAccountType("A");
		if (jradioBadDebt.isSelected())
			myCustomer.setBadDebt("Y");
		else
			myCustomer.setBadDebt("N");
		// Calendar and policy must have a selected item, or toString fails.
		myCustomer.setCalendar(this.cboCalendar.getSelectedItem().toString());
		if (cbxChargeDelivery.isSelected())
			myCustomer.setChargeDeliv("Y");
		else
			myCustomer.setChargeDeliv("N");
		if (cbxChargeFuel.isSelected())
			myCustomer.setChargeFuel("Y");
		else
			myCustomer.setChargeFuel("N");
		// Discount structure and price list are written only when a selection exists, so a blank
		// combobox leaves the stored value unchanged.
		if (cboDiscountStructure.getSelectedIndex() != -1)
			myCustomer.setMyDiscountStructure((DiscountStructure) thisDiscountCBM.getSelectedShadow());
		if (this.cboPriceList.getSelectedIndex() != -1)
			myCustomer.setMyPriceList((PriceList) thisPriceListCBM.getSelectedShadow());
		if (cboSalesRep.getSelectedIndex() != -1)
		{
			Number n = (Number) thisSalesRepCBM.getSelectedShadow();
			// A selected row with no key clears the sales rep instead of leaving the old one.
			if (n == null)
				myCustomer.setSalesRep(null);
			else
				myCustomer.setSalesRep(n.intValue());
		}
		if (cboCreditController.getSelectedIndex() != -1)
		{
			Number n = (Number) thisCreditControllerCBM.getSelectedShadow();
			if (n == null)
				myCustomer.setCreditController(null);
			else
				myCustomer.setCreditController(n.intValue());

		}
		// Consolidation is saved from the level index alone, not from the checkbox.
		myCustomer.setConsolidate(cboConsolidationLevel.getSelectedIndex());
		// Credit days must parse as a Short, and the credit limit must be a plain decimal. Empty
		// or non-numeric text throws NumberFormatException.
		myCustomer.setCreditDays(new Short(cboCreditDays.getSelectedItem().toString()));
		myCustomer.setLimit(new BigDecimal(txtCreditLimit.getText()));
		myCustomer.setNoteText(txtCustomerNote.getText());
		if (cbxOrderNumberRequired.isSelected())
			myCustomer.setOrderReq("Y");
		else
			myCustomer.setOrderReq("N");
		myCustomer.setPolicy(this.cboPolicy.getSelectedItem().toString());
		if (jradioSuspended.isSelected())
			myCustomer.setSuspend("Y");
		else
			myCustomer.setSuspend("N");

		if (this.cbxVatExempt.isSelected())
			myCustomer.setVatExempt("Y");
		else
			myCustomer.setVatExempt("N");
		myCustomer.setPopUpNoteText(txaPopUpNote.getText());

		myCustomer.setVatCodeObject(comboVatCode.getVat());
		myCustomer.setVatnumber(txtVatRegistrationNo.getText().trim());
		// Index 1 saves "O" and index 2 saves "B". Anything else, including no selection (-1),
		// saves "N".
		switch (cbxStatementType.getSelectedIndex()) {
		case(1):myCustomer.setStatement("O");
		break;
		case(2):myCustomer.setStatement("B");
		break;
		default: myCustomer.setStatement("N");
		}
		
		if(cboLocation.getSelectedIndex() != -1){
			Depot thisCustLocation = (Depot) thisLocationCBM.getSelectedShadow();
			myCustomer.setLocation(thisCustLocation.getCod());
		}

		// Name and address come from the search bean's customer, not from this frame's fields.
		myCustomer.setNam(this.beanSearch.getCustomer().getNam());
		myCustomer.setAdd1(this.beanSearch.getCustomer().getAdd1());
		myCustomer.setAdd2(this.beanSearch.getCustomer().getAdd2());
		myCustomer.setAdd3(this.beanSearch.getCustomer().getAdd3());
		myCustomer.setAdd4(this.beanSearch.getCustomer().getAdd4());
		myCustomer.setHireDisc((BigDecimal) ftxHireDisc.getValue());
		myCustomer.setSalesDisc((BigDecimal) ftxSalesDisc.getValue());
		
	}

	private void displayOrderRegimeTab()
	{
		if (myCustomer.isOrderNumberRequired())
		{
			// Set the regime to what ever the customer has
			OrderRegime regime = myCustomer.getOrderRegime();
			// An empty order type is set to QUOTED on the customer's own regime object, not only
			// on screen. An unknown type selects no radio.
			if (regime.getOrderType().equals(""))
			{
				// Quoted is default
				regime.setOrderType("QUOTED");
			}
			String type = regime.getOrderType();
			if (type.equals("QUOTED"))
			{
				radQuoted.setSelected(true);
			}
			if (type.equals("FAXED"))
			{
				radFaxed.setSelected(true);
			}
			if (type.equals("IN HAND"))
			{
				radInHand.setSelected(true);
			}
			if (type.equals("FORMAT"))
			{
				radFormat.setSelected(true);
			}
			if (type.equals("LIST"))
			{
				radList.setSelected(true);
			}
			buildOrderNamesTM(myCustomer.listOrderNames());
			txtOrderNumberFormat.setText(regime.getOrderFormat());
		}
		else
		{
			// Quoted is default
			radQuoted.setSelected(true);
			// Customers that need no order number get an empty table instead of the previous
			// customer's names.
			tblOrderNames.setModel(BlankModel);
			txtOrderNumberFormat.setText("");
		}
		// The tab always opens read-only. releaseComponents makes it editable.
		handleRegimeStatus(false);
	}
	
	private void setRegimeRadiosEnabled(boolean enable){
		radQuoted.setEnabled(enable);
		radFaxed.setEnabled(enable);
		radInHand.setEnabled(enable);
		radFormat.setEnabled(enable);
		radList.setEnabled(enable);
	}
	
	private void setRegimeListEnabled(boolean enable){
		tblOrderNames.setEnabled(enable);
		btnNewOrderName.setEnabled(enable);
		btnDeleteOrderName.setEnabled(enable);
		btnEditOrderName.setEnabled(enable);
	}
	
	private void handleRegimeStatus(boolean editable){
		// Regime controls are editable only while order numbers are required. The names list is
		// enabled only when the List radio is selected.
		if(editable && cbxOrderNumberRequired.isSelected()){
			setRegimeRadiosEnabled(true);
			txtOrderNumberFormat.setEditable(true);
			setRegimeListEnabled(radList.isSelected());	
		}
		else{
			setRegimeRadiosEnabled(false);
			txtOrderNumberFormat.setEditable(false);
			setRegimeListEnabled(false);
		}
	}
	
	private void updateSledgerQuery(int num, boolean active)
	{
		// find the sledger query
		SledgerQuery slq = SledgerQuery.findbyNoteGroup(num);
		// update its active flag
		try
		{
			slq.setActive(active);
			slq.save();
		}
		catch (JDataUserException jdue)
		{
			// On a failed save the table is left as it was, so the icon and flag still match the
			// stored query.
			Helper.msgBoxE(this, "Error setting Sales Ledger Item InActive", "Error Updating Item");
			return;
		}
		TableSorter sorter = (TableSorter)tblTransactions.getModel();
		// Maps the visible row to the model row so the right ledger line is updated when the table
		// is sorted. A row must be selected.
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());

		if (active) {
			// Column 0 shows the icon, and hidden shadow column 2 holds the active flag: 1 for
			// active, 0 for history.
			thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_ACTIVE, selectedRow, 0);
			// this is hidden
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);
		} else {
			thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_HISTORY, selectedRow, 0);
			// this is hidden
			thisLedgerTransactionsTM.setShadowValueAt(new Integer(0), selectedRow, 2);
		}
	}

	private void saveNewSledgerQuery(int num)
	{
		try
		{
			myNewSledgerQuery.setNoteGroup(num);
			myNewSledgerQuery.save();
		}
		catch (JDataUserException jdue)
		{
			// Failures are rethrown unchecked, and the table row and pending query are left
			// untouched.
			throw new JDataRuntimeException("Error Creating new SledgerQuery entry", jdue);
		}
		// Cleared only after a successful save so the same pending query is not saved twice.
		myNewSledgerQuery = null;
		TableSorter sorter = (TableSorter)tblTransactions.getModel();
		int selectedRow = sorter.getActualRow(tblTransactions.getSelectedRow());
		thisLedgerTransactionsTM.setValueAt(AccountTableManager.IMAGE_QUERY_ACTIVE, selectedRow, 0);
		// hidden
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(num), selectedRow, 1);
		// hidden
		thisLedgerTransactionsTM.setShadowValueAt(new Integer(1), selectedRow, 2);
	}

	private void handleAllocTx()
	{
		TableSorter sorter = (TableSorter)tblTransactions.getModel();
		BigDecimal remaining = thisProcessAllocation.getCurrentRemaining();
		int[] rows = tblTransactions.getSelectedRows();

		for (int i = 0; i < rows.length; i++) {
			int currRow = rows[i];
			// Rows are handled in the order the selection returns them, so the first rows picked
			// claim the remaining amount first.
			int selectedRow = sorter.getActualRow(currRow);
			Sledger myItem = (Sledger) thisLedgerTransactionsTM.getShadowValueAt(selectedRow, 0);
			// types above 10 are allocated their full outstanding amount
			if (myItem.getTyp() > 10) {
				thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
			} else {
				// Allocates the smaller of what is left and the row's outstanding amount in column
				// 7. With 100 left and rows of 60 and 70, the first row gets 60, leaving 40, the
				// second gets 40, and any later rows get 0.
				if (remaining.compareTo((BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, 7)) < 1) {
					thisLedgerTransactionsTM.setValueAt(remaining, selectedRow, 8);
					remaining = new BigDecimal(0.00);
				} else {
					thisLedgerTransactionsTM.setValueAt(thisLedgerTransactionsTM.getValueAt(selectedRow, 7), selectedRow, 8);
					remaining = remaining.subtract((BigDecimal) thisLedgerTransactionsTM.getValueAt(selectedRow, 7));
				}

			}
		}
		ftxUnallocated.setValue(thisProcessAllocation.getCurrentRemaining());
	}
}
