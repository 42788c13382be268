package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.ProcessPurchasePayment;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a purchase ledger payment held by a ProcessPurchasePayment: the supplier (when shown),
 * date, amount, bank account and references. saveFromScreen writes the values back into the
 * process; the caller then modifies the payment.
 */
public class PanelSupplierPayment extends JPanel
{
	private ProcessPurchasePayment payment = null;

	private beanSupplierSearch beanSupplier = new beanSupplierSearch();
	private beanDatePicker datePayment = new beanDatePicker();
	private FocusFormattedTextField txtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	private JComboBox cboBank = new JComboBox();
	private DCSComboBoxModel bankModel;
	private JTextField txtRef = new JTextField(15);
	private JTextField txtYourRef = new JTextField(15);
	private LabelledItemPanel details = new LabelledItemPanel();

	public PanelSupplierPayment()
	{
		setLayout(new BorderLayout());
		details.addItem("Supplier", beanSupplier);
		details.addItem("Date", datePayment);
		details.addItem("Amount", txtAmount);
		details.addItem("Bank Account", cboBank);
		details.addItem("Our Reference", txtRef);
		details.addItem("Your Reference", txtYourRef);
		details.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(details, BorderLayout.CENTER);
		bankModel = Nominal.getBankAccountsCBM();
		cboBank.setModel(bankModel);
		setSupplierVisible(false);
	}

	/**
	 * Shows the payment held by the process.
	 */
	public void setPayment(ProcessPurchasePayment aPayment)
	{
		payment = aPayment;
		beanSupplier.setSupplier(payment.getCurrentSupplier());
		datePayment.setDate(payment.getCurrentPaymentDate());
		txtAmount.setValue(payment.getCurrentPayment());
		bankModel.setSelectedViaShadow(payment.getCurrentBankAccount());
		txtRef.setText(payment.getRef() == null ? "" : payment.getRef().trim());
		txtYourRef.setText(payment.getYourRef() == null ? "" : payment.getYourRef().trim());
	}

	public boolean isSupplierVisible()
	{
		return beanSupplier.isVisible();
	}

	/**
	 * Whether the supplier can be changed (moving the payment to another supplier).
	 */
	public void setSupplierVisible(boolean visible)
	{
		beanSupplier.setVisible(visible);
	}

	/**
	 * @return one message per problem with the values entered; none when they can be saved
	 */
	public String[] getErrorMessages()
	{
		List errors = new ArrayList();
		if (beanSupplier.getSupplier() == null)
			errors.add("A supplier must be chosen.");
		if (datePayment.getDate() == null)
			errors.add("The payment date is not set.");
		BigDecimal amount = (BigDecimal) txtAmount.getValue();
		if (amount == null || amount.signum() <= 0)
			errors.add("The payment amount must be more than zero.");
		if (bankModel.getSelectedShadow() == null)
			errors.add("A bank account must be chosen.");
		return (String[]) errors.toArray(new String[errors.size()]);
	}

	/**
	 * Writes the values entered into the payment process. The home currency amount is converted
	 * at the payment's rate.
	 */
	public void saveFromScreen()
	{
		if (beanSupplier.getSupplier() != null && !beanSupplier.getSupplier().getCod().equals(payment.getCurrentSupplier().getCod()))
			payment.setCurrentSupplier(beanSupplier.getSupplier());
		payment.setCurrentPaymentDate(datePayment.getDate());
		BigDecimal amount = (BigDecimal) txtAmount.getValue();
		payment.setCurrentPayment(amount);
		String currency = payment.getCurrency();
		if (currency == null || currency.trim().equals(SystemConfiguration.getHomeCurrency().trim()))
			payment.setCurrentPaymentConvertedHomeCurrency(amount);
		else
			payment.setCurrentPaymentConvertedHomeCurrency(new ConvertToHome(amount, currency, payment.getConversionRate()).getConverted());
		payment.setCurrentBankAccount(bankModel.getSelectedShadow().toString().trim());
		payment.setRef(txtRef.getText().trim());
		payment.setYourRef(txtYourRef.getText().trim());
	}
}
