/*
 * Lays out a grid of sales transaction filters and, on prepareProcess, copies each filter the user
 * set into a ProcessSalesTransactionEnquiry that is created on first request and then reused, as
 * is the report. init puts "-- Any" at index 0 of the period, transaction type and location
 * combos, so setQueryParams treats index 0 as no filter. hideCustomer hides the customer picker
 * and disables account type, and setQueryParams checks visibility and enabled state so those two
 * filters are then skipped. setQueryParams only adds values to the process; it removes none.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.accounts.sales.TransactionType;
import ie.galrirel.accounts.sales.rptSalesTransactionEnquiry;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filter panel of the sales transaction enquiry (ProcessSalesTransactionEnquiry): customer, period
 * and date ranges, transaction type, location, reference, contract, batch, amount and account
 * type. A filter left empty or on "-- Any" is not sent.
 */
public class pnlSalesEnquiry extends JPanel implements IEnquiry
{
	/**
	 * Created by getEnquiryProcess on its first call, so prepareProcess and any caller of
	 * getEnquiryProcess share one instance.
	 */
	private ProcessSalesTransactionEnquiry thisProcess;
	private rptSalesTransactionEnquiry rpt = null;

	private final beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private final JLabel lblCustomer = new JLabel("Customer");
	private final JComboBox cboPeriodFrom = new JComboBox();
	private final JComboBox cboPeriodTo = new JComboBox();
	private final beanDatePicker beanDateFrom = new beanDatePicker();
	private final beanDatePicker beanDateTo = new beanDatePicker();
	private final JComboBox cboTransType = new JComboBox();
	private final JComboBox cboLocation = new JComboBox();
	private final FocusFormattedTextField ftxRef = new FocusFormattedTextField(Helper.getFormatString());
	private final FocusFormattedTextField ftxContract = new FocusFormattedTextField(Helper.getFormatNumber());
	private final FocusFormattedTextField ftxBatch = new FocusFormattedTextField(Helper.getFormatNumber());
	private final FocusFormattedTextField ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	/**
	 * The chosen operator text is sent only together with an amount.
	 */
	private final JComboBox cboAmountOp = new JComboBox(new String[] { "=", "<", ">", "<=", ">=" });
	/**
	 * Index 1 is sent as "A", index 2 as "C", index 0 sends nothing.
	 */
	private final JComboBox cboAccountType = new JComboBox(new String[] { "-- Any", "Account", "Cash" });

	public pnlSalesEnquiry()
	{
		initComponents();
		init();
	}

	private void init()
	{
		// Each combo gets its own Vector copy; sharing one would let both insertItemAt calls add
		// "-- Any" to the same list twice.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);
		cboPeriodFrom.setModel(new DefaultComboBoxModel(new Vector(periods)));
		cboPeriodFrom.insertItemAt("-- Any", 0);
		cboPeriodFrom.setSelectedIndex(0);
		cboPeriodTo.setModel(new DefaultComboBoxModel(new Vector(periods)));
		cboPeriodTo.insertItemAt("-- Any", 0);
		cboPeriodTo.setSelectedIndex(0);

		DCSComboBoxModel types = TransactionType.getAllCBM();
		// The "-- Any" row has a null shadow, which is why setQueryParams reads the shadow only
		// when the index is above 0.
		types.insertElementAt("-- Any", null, 0);
		cboTransType.setModel(types);
		cboTransType.setSelectedIndex(0);

		DCSComboBoxModel depots = Depot.getCBM();
		depots.insertElementAt("-- Any", null, 0);
		cboLocation.setModel(depots);
		cboLocation.setSelectedIndex(0);
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		// Each row is a label followed by one or two editors; the row index becomes gridy and the
		// position in the row gridx.
		JComponent[][] rows = { { lblCustomer, beanCustomer },
				{ new JLabel("Period From"), cboPeriodFrom }, { new JLabel("Period To"), cboPeriodTo },
				{ new JLabel("Date From"), beanDateFrom }, { new JLabel("Date To"), beanDateTo },
				{ new JLabel("Transaction Type"), cboTransType }, { new JLabel("Location"), cboLocation },
				{ new JLabel("Reference"), ftxRef }, { new JLabel("Contract"), ftxContract },
				{ new JLabel("Batch"), ftxBatch }, { new JLabel("Amount"), cboAmountOp, ftxAmount },
				{ new JLabel("Account Type"), cboAccountType } };
		for (int row = 0; row < rows.length; row++)
		{
			for (int col = 0; col < rows[row].length; col++)
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = col;
				c.gridy = row;
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(2, 2, 2, 2);
				// Labels in column 0 keep their natural width and sit at the west edge.
				if (col > 0)
				{
					c.fill = GridBagConstraints.HORIZONTAL;
					// A single editor spans columns 1 and 2 so it lines up with the Amount row,
					// where the operator takes column 1 and the amount column 2, each one column
					// wide.
					c.gridwidth = rows[row].length == 2 ? 2 : 1;
				}
				add(rows[row][col], c);
			}
		}
	}

	/**
	 * For the transactions of one customer, whose account is already set on the enquiry.
	 */
	void hideCustomer()
	{
		lblCustomer.setVisible(false);
		beanCustomer.setVisible(false);
		cboAccountType.setEnabled(false);
	}

	public String getEnquiryName()
	{
		return "Sales Transactions";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		if (thisProcess == null)
			thisProcess = new ProcessSalesTransactionEnquiry();
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		if (rpt == null)
			rpt = new rptSalesTransactionEnquiry();
		return rpt;
	}

	public void prepareProcess()
	{
		setQueryParams((ProcessSalesTransactionEnquiry) getEnquiryProcess());
	}

	/**
	 * Copies the filters set into the enquiry.
	 */
	void setQueryParams(ProcessSalesTransactionEnquiry process)
	{
		// Checking visibility means a customer left in the picker is ignored after hideCustomer.
		if (beanCustomer.isVisible() && beanCustomer.getCustomer() != null)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_CUSTOMER, beanCustomer.getCustomer());
		if (cboPeriodFrom.getSelectedIndex() > 0)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_PERIOD_FROM, (Period) cboPeriodFrom.getSelectedItem());
		if (cboPeriodTo.getSelectedIndex() > 0)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_PERIOD_TO, (Period) cboPeriodTo.getSelectedItem());
		// The picker's date is turned into a java.sql.Date with the same millisecond time.
		if (beanDateFrom.getDate() != null)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_DATE_FROM, new java.sql.Date(beanDateFrom.getDate().getTime()));
		if (beanDateTo.getDate() != null)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_DATE_TO, new java.sql.Date(beanDateTo.getDate().getTime()));
		if (cboTransType.getSelectedIndex() > 0)
		{
			// The shadow's text is trimmed and parsed as a Short; text that is not a number throws
			// NumberFormatException.
			Object cod = ((DCSComboBoxModel) cboTransType.getModel()).getSelectedShadow();
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_TRANSACTION_TYPE, Short.valueOf(cod.toString().trim()));
		}
		if (cboLocation.getSelectedIndex() > 0)
		{
			Depot depot = (Depot) ((DCSComboBoxModel) cboLocation.getModel()).getSelectedShadow();
			// The depot code string is parsed to a Short in the same way.
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_LOCATION, Short.valueOf(depot.getCod()));
		}
		if (ftxRef.getText().trim().length() != 0)
			process.setString(ProcessSalesTransactionEnquiry.PROPERTY_REFERENCE, ftxRef.getText().trim());
		// Contract and batch are read through Number.intValue, so any numeric value the formatter
		// returns is sent as an Integer.
		if (ftxContract.getValue() != null)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_CONTRACT, Integer.valueOf(((Number) ftxContract.getValue()).intValue()));
		if (ftxBatch.getValue() != null)
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_BATCH, Integer.valueOf(((Number) ftxBatch.getValue()).intValue()));
		// Both non-blank text and a parsed value are needed, so text the formatter could not turn
		// into a BigDecimal sends neither the amount nor the operator.
		if (ftxAmount.getText().trim().length() != 0 && ftxAmount.getValue() != null)
		{
			process.setObject(ProcessSalesTransactionEnquiry.PROPERTY_AMOUNT, (BigDecimal) ftxAmount.getValue());
			process.setString(ProcessSalesTransactionEnquiry.PROPERTY_AMOUNT_OPERATOR, cboAmountOp.getSelectedItem().toString());
		}
		// The enabled check skips this filter after hideCustomer, even if an account type was
		// chosen earlier.
		if (cboAccountType.isEnabled() && cboAccountType.getSelectedIndex() > 0)
			process.setString(ProcessSalesTransactionEnquiry.PROPERTY_ACCOUNT_TYPE, cboAccountType.getSelectedIndex() == 1 ? "A" : "C");
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
		Helper.msgBoxI(this, "Sorry this functionality has not yet been added", "Information");
	}
}
