/*
 * Shows outstanding contracts from OutstandingContractsPanel in an enquiry table and offers
 * right-click actions on the selected contract. These view the contract, view its customer, email
 * the customer an offer to extend the hire, or take an additional deposit payment. New, edit and
 * delete are turned off and their overrides do nothing. Each action maps the selected row to the
 * model row and takes the Chead bean from the BeanTableModel. The frame listens to the panel and
 * swaps in the enquiry process's table model when Simplified_Layout changes.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.DlgCashPaymentRevised;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.ProcessAdditionalDeposit;
import ie.galrirel.accounts.salesUI.ifrmCustomerView;
import ie.galrirel.accounts.salesUI.mvc.panelAgedDebt.ModelAgedDebt;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.action.View;
import ie.galrirel.common.base.Viewable;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.contract.ContractViewer;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.util.mail.IfrmMailFormAdvanced;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class OutstandingContractsIFrame extends
		AbstractEnquiryIFrame<Chead> implements Viewable, PropertyChangeListener {

	public OutstandingContractsIFrame(){
		super(new OutstandingContractsPanel());
		OutstandingContractsPanel panel = (OutstandingContractsPanel)getEnquiry();
		// Registered on the panel so its Simplified_Layout change reaches propertyChange.
		panel.addChangeListener(this);
		addRightClickOption(new View(this));
		addRightClickOption(new ViewCustomer());
		addRightClickOption(new EmailCustomer());
		addRightClickOption(new RequestPayment());
	    
		// Only the right-click actions work on rows; the base new, edit and delete are switched
		// off.
		setNewAllowed(false);
	    setEditAllowed(false);
	    setDeleteAllowed(false);
		initMenu();
		initialiseSideButtons();
		setSize(700,500);
	}
	
	@Override
	public boolean resetRequired() {
		return false;
	}

	@Override
	public void nw() {
	}

	@Override
	public void edit(Chead bean) {
	}

	@Override
	public void delete(Chead bean) {
	}

	public void view(){
		JTable table = this.getTable();
		// Assumes a row is selected; the customer, email and payment actions start disabled and
		// enable only after a selection event with a non-null value.
		int selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
		Chead contract = (Chead)((BeanTableModel)table.getModel()).getBean(selectedRow);
		new ContractViewer(contract);
	}
	
	public void viewCustomer(){
		JTable table = this.getTable(); 
		int selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
		Chead contract = (Chead)((BeanTableModel)table.getModel()).getBean(selectedRow);
		Customer customer = contract.getMyCustomer();
		ifrmCustomerView enquiry= ifrmCustomerView.newIFrame(true, customer);
		enquiry.showMe(false);
	}
	
	public void DoEmailCustomer(){
		JTable table = this.getTable(); 
		int selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
		Chead contract = (Chead)((BeanTableModel)table.getModel()).getBean(selectedRow);
		Customer customer = contract.getMyCustomer();
		CustomerContact contact = contract.getMyContact();
		
		// The mail form opens on the master frame, is marked as not internal and is addressed to
		// the customer's accounts email.
		IfrmMailFormAdvanced  newMail = new IfrmMailFormAdvanced (Helper.getMasterFrame(),true);
		newMail.setCustomer(customer);
		newMail.setInternal(false);
		newMail.setTo(customer.getAccountsEmail());
		newMail.setSubject("Would you like to extend your hire?");
		// The greeting adds the contact's name only when the contract has a contact, and the
		// message is signed with the company name loaded at this point.
		newMail.setText("Hi there" + (contact != null ? " " + contact.getNam() : "") 
				+ ", \n   \nIf you would like extend your hire on these items, we can do this automatically for you. "
				+ "\nNo action required from you, we can update your date due back. "
				+ "\n We will automatically deduct an additional deposit to cover this. "
				+ "\n\n\nRegards\n" 
				+ Company.loadCompany().getNam());
		newMail.setVisible(true);
	}

	public void DoRequestPayment(){
		JTable table = this.getTable(); 
		int selectedRow = table.convertRowIndexToModel(table.getSelectedRow());
		Chead contract = (Chead)((BeanTableModel)table.getModel()).getBean(selectedRow);
		Customer customer = contract.getMyCustomer();
		// A new-contract process wraps the selected contract so it can supply the customer, the
		// additional deposit due and the contact used below.
		ProcessNewContract thisBusinessProcess = new ProcessNewContract();
		thisBusinessProcess.setDocument(contract);
		ProcessAdditionalDeposit process = new ProcessAdditionalDeposit(thisBusinessProcess );
		process.setCustomer(thisBusinessProcess.getCustomer());
		process.setDue(thisBusinessProcess.getAdditionalDeposit());
		// The amount starts equal to the amount due, and the contract number is also used as the
		// payment reference in text form.
		process.setAmount(process.getDue());
		process.setContractNumber(contract.getNumber());
		process.setReference(Integer.toString(contract.getNumber()));
		process.setLocationNumber(contract.getLocation());
		process.setDate(SystemInfo.getOperatingDate());
		contract.getDeposit();
		// The deposit process is linked back to the contract process, and the customer's aged debt
		// table is built before the dialog is created.
		thisBusinessProcess.setPaymentProcess(process);
		ModelAgedDebt agedDebtModel = process.getModel();
		agedDebtModel.generateAgedDebtTM(customer);
		DlgCashPaymentRevised dlg = new DlgCashPaymentRevised(process);
		dlg.setContact(thisBusinessProcess.getMyCustomerContact());
		// Marks the payment dialog as taking an additional deposit.
		dlg.setAdditionalDeposit(true);
		dlg.showMe(false);
	
		// The due-back date is updated and the deposit completed only when the dialog returns RET_OK.
		// Any other status leaves both untouched.
		if (dlg.getReturnStatus() == DlgCashPaymentRevised.RET_OK)
		{
			thisBusinessProcess.updateDateDueBack();
			process.complete();
		}

	}
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Only Simplified_Layout is acted on; getTM is called before the table is given the
		// process's table model.
		if (event.getPropertyName().equals("Simplified_Layout"))
		{
			this.getEnquiry().getEnquiryProcess().getTM();
			this.getTable().setModel(this.getEnquiry().getEnquiryProcess().getTableModel());
		}
		
	}
	/**
	 * Enabled only once a selection event has stored a non-null bean; any other property event
	 * applies the same rule to the stored bean.
	 */
	public class ViewCustomer extends AbstractAction implements PropertyChangeListener {
		
		private Object bean;
		
		public ViewCustomer() {
			super();
			setEnabled(false);
			putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(
					"/ie/galrirel/icons/16x16/shadow/document_view.png")));
			putValue(Action.NAME, "View Customer");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);

		}

		public void actionPerformed(ActionEvent e) {
			OutstandingContractsIFrame.this.viewCustomer();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName() == "selection") {
				bean = evt.getNewValue();
			}
			setEnabled(bean != null);
		}
	}
	/**
	 * Follows the same enable rule as ViewCustomer. Running it with no contact leaves the
	 * greeting without a name.
	 */
	public class EmailCustomer extends AbstractAction implements PropertyChangeListener {
	
		private Object bean;
		
		public EmailCustomer() {
			super();
			setEnabled(false);
			putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(
					"/toolbarButtonGraphics/general/SendMail16.gif")));
			putValue(Action.NAME, "Email Customer");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
	
		}
	
		public void actionPerformed(ActionEvent e) {
			OutstandingContractsIFrame.this.DoEmailCustomer();
		}
	
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName() == "selection") {
				bean = evt.getNewValue();
			}
			setEnabled(bean != null);
		}
	}
	
	/**
	 * Uses the same enable rule; running it goes through DoRequestPayment for the selected row.
	 */
	public class RequestPayment extends AbstractAction implements PropertyChangeListener {
	
		private Object bean;
		
		public RequestPayment() {
			super();
			setEnabled(false);
			putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource(
					"/ie/galrirel/icons/16x16/shadow/cashier.png")));
			putValue(Action.NAME, "Request Payment");
			putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
	
		}
	
		public void actionPerformed(ActionEvent e) {
			OutstandingContractsIFrame.this.DoRequestPayment();
		}
	
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName() == "selection") {
				bean = evt.getNewValue();
			}
			setEnabled(bean != null);
		}
	}

}
