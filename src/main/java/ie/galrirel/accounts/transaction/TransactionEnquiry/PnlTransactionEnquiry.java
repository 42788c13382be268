/*
 * Lays out a grid of labelled filter fields and fills each combo box with "-- Any" at index 0.
 * prepareProcess then copies only the fields the user changed into a ProcessTransactionEnquiry
 * that is created on first use and reused after that. A bank reconciliation bean, when given,
 * supplies the nominal code instead of the code combo box. The NominalDetailReport is created once
 * per panel and returned as the report.
 */
package ie.galrirel.accounts.transaction.TransactionEnquiry;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.nominal.bankrec.enquiry.BankReconciliationBean;
import ie.galrirel.accounts.nominal.report.NominalDetailReport;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.ComboYesNo;
import ie.galrirel.common.DCSComboBox;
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
 * Filter panel of the transaction enquiry (ProcessTransactionEnquiry): nominal account, cost
 * centre, period and date ranges, source, batch, reference, description, amount, accrual and
 * cleared. A filter left empty or on "-- Any" is not sent. Opened for a bank reconciliation, the
 * enquiry is of the reconciliation's bank account.
 */
public class PnlTransactionEnquiry extends JPanel implements IEnquiry
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until getEnquiryProcess first runs. After that the same instance is returned on
	 * every call.
	 */
	private ProcessTransactionEnquiry thisProcess;
	private final NominalDetailReport rpt;
	/**
	 * Set only by the bank reconciliation constructor. prepareProcess reads it to choose the
	 * nominal code.
	 */
	private BankReconciliationBean bankRecBean = null;

	private DCSComboBoxModel myCodeCBM;
	private DCSComboBoxModel myCostCentreCBM;
	private final JComboBox cboCode = new JComboBox();
	private final JComboBox cboCostCentre = new JComboBox();
	private final JComboBox cboPeriodFrom = new JComboBox();
	private final JComboBox cboPeriodTo = new JComboBox();
	private final beanDatePicker beanDateFromPicker = new beanDatePicker();
	private final beanDatePicker beanDateToPicker = new beanDatePicker();
	/**
	 * As with the other combo boxes, prepareProcess treats index 0 as no source filter.
	 */
	private final DCSComboBox cboSource = new DCSComboBox(Source.getET(), "description", "-- Any");
	private final FocusFormattedTextField ftxBatch = new FocusFormattedTextField(Helper.getFormatNumber());
	private final FocusFormattedTextField ftxRef = new FocusFormattedTextField(Helper.getFormatString());
	private final FocusFormattedTextField ftxDescription = new FocusFormattedTextField(Helper.getFormatString());
	private final FocusFormattedTextField ftxAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
	/**
	 * The selected operator is sent only when the amount field has text.
	 */
	private final JComboBox cboAmountOp = new JComboBox(new String[] { "=", "<", ">", "<=", ">=" });
	private final ComboYesNo cboAccrual = new ComboYesNo();
	private final ComboYesNo cboCleared = new ComboYesNo();

	public PnlTransactionEnquiry()
	{
		// The components are added to the grid first, and init then gives the combo boxes their
		// models and "-- Any" entries.
		initComponents();
		init();
		rpt = new NominalDetailReport();
	}

	/**
	 * The enquiry of the reconciliation's bank account.
	 */
	public PnlTransactionEnquiry(BankReconciliationBean aBean)
	{
		// Runs the full setup first. The bean is stored afterwards and is not read until
		// prepareProcess.
		this();
		bankRecBean = aBean;
	}

	private void init()
	{
		myCodeCBM = Nominal.modelLeafsUnfilteredCBM();
		// The "-- Any" entry has a null shadow object. prepareProcess calls getSelectedShadow only
		// when the index is above 0, so the cast to Nominal never sees that null.
		myCodeCBM.insertElementAt("-- Any", null, 0);
		cboCode.setModel(myCodeCBM);
		cboCode.setSelectedIndex(0);

		myCostCentreCBM = CostCentre.modelCCs();
		myCostCentreCBM.insertElementAt("-- Any", null, 0);
		cboCostCentre.setModel(myCostCentreCBM);
		cboCostCentre.setSelectedIndex(0);

		// Each period model wraps its own Vector copy of this list. Inserting "-- Any" into one
		// model therefore does not add a second "-- Any" to the other.
		List periods = Period.getUniquePeriods("sledger", null, Period.DESCENDING);
		cboPeriodFrom.setModel(new DefaultComboBoxModel(new Vector(periods)));
		cboPeriodFrom.insertItemAt("-- Any", 0);
		cboPeriodFrom.setSelectedIndex(0);
		cboPeriodTo.setModel(new DefaultComboBoxModel(new Vector(periods)));
		cboPeriodTo.insertItemAt("-- Any", 0);
		cboPeriodTo.setSelectedIndex(0);
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		// Each row is a label followed by one field, except Amount, which has an operator combo
		// and a value field.
		JComponent[][] rows = { { new JLabel("Code"), cboCode }, { new JLabel("Cost Centre"), cboCostCentre },
				{ new JLabel("Period From"), cboPeriodFrom }, { new JLabel("Period To"), cboPeriodTo },
				{ new JLabel("Date From"), beanDateFromPicker }, { new JLabel("Date To"), beanDateToPicker },
				{ new JLabel("Source"), cboSource }, { new JLabel("Batch"), ftxBatch }, { new JLabel("Reference"), ftxRef },
				{ new JLabel("Description"), ftxDescription }, { new JLabel("Amount"), cboAmountOp, ftxAmount },
				{ new JLabel("Accrual"), cboAccrual }, { new JLabel("Cleared"), cboCleared } };
		for (int row = 0; row < rows.length; row++)
		{
			for (int col = 0; col < rows[row].length; col++)
			{
				GridBagConstraints c = new GridBagConstraints();
				c.gridx = col;
				c.gridy = row;
				c.anchor = GridBagConstraints.WEST;
				c.insets = new Insets(2, 2, 2, 2);
				// Columns after the label stretch across. In a two-item row the field spans
				// columns 1 and 2, so it ends level with the Amount row, whose operator sits in
				// column 1 and value in column 2.
				if (col > 0)
				{
					c.fill = GridBagConstraints.HORIZONTAL;
					c.gridwidth = rows[row].length == 2 ? 2 : 1;
				}
				add(rows[row][col], c);
			}
		}
	}

	public String getEnquiryName()
	{
		return "Transactions";
	}

	public AbstractEnquiryProcess getEnquiryProcess()
	{
		// Created lazily, so constructing the panel does not build the process.
		if (thisProcess == null)
		{
			thisProcess = new ProcessTransactionEnquiry();
		}
		return thisProcess;
	}

	public JComponent getGUI()
	{
		return this;
	}

	public DCSReportJfree8 getReport()
	{
		return rpt;
	}

	/**
	 * Copies the filters set into the enquiry process.
	 */
	public void prepareProcess()
	{
		getEnquiryProcess();
		// The reconciliation's bank nominal takes precedence over the code combo box. If the bean
		// has no bank nominal, the combo selection is used instead.
		if (bankRecBean != null && bankRecBean.getBankAccountNominal() != null)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_CODE, bankRecBean.getBankAccountNominal().getCod());
		}
		else if (cboCode.getSelectedIndex() > 0)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_CODE, ((Nominal) myCodeCBM.getSelectedShadow()).getCod());
		}
		if (cboCostCentre.getSelectedIndex() > 0)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_COST_CENTRE, ((CostCentre) myCostCentreCBM.getSelectedShadow()).getCod());
		}
		if (cboPeriodFrom.getSelectedIndex() > 0)
		{
			thisProcess.setObject(ProcessTransactionEnquiry.PROPERTY_PERIOD_FROM, (Period) cboPeriodFrom.getSelectedItem());
		}
		if (cboPeriodTo.getSelectedIndex() > 0)
		{
			thisProcess.setObject(ProcessTransactionEnquiry.PROPERTY_PERIOD_TO, (Period) cboPeriodTo.getSelectedItem());
		}
		if (beanDateFromPicker.getDate() != null)
		{
			thisProcess.setDate(ProcessTransactionEnquiry.PROPERTY_DATE_FROM, beanDateFromPicker.getDate());
		}
		if (beanDateToPicker.getDate() != null)
		{
			thisProcess.setDate(ProcessTransactionEnquiry.PROPERTY_DATE_TO, beanDateToPicker.getDate());
		}
		if (cboSource.getSelectedIndex() > 0)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_SOURCE, ((Source) cboSource.getSelectedObject()).getCod());
		}
		// The number-formatted field yields null when it is empty, so no batch filter is sent.
		Integer batch = (Integer) ftxBatch.getValue();
		if (batch != null)
		{
			thisProcess.setInt(ProcessTransactionEnquiry.PROPERTY_BATCH, batch);
		}
		// Reference and description are sent as typed, and empty text is skipped.
		if (ftxRef.getText().length() != 0)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_REFERENCE, ftxRef.getText());
		}
		if (ftxDescription.getText().length() != 0)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_DESCRIPTION, ftxDescription.getText());
		}
		// The check is on the raw text, but the parsed BigDecimal is what gets sent. For example,
		// typing 50 with ">=" selected sends 50 and ">=" together.
		if (ftxAmount.getText().length() != 0)
		{
			thisProcess.setBigDecimal(ProcessTransactionEnquiry.PROPERTY_AMOUNT, (BigDecimal) ftxAmount.getValue());
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_AMOUNT_OP, cboAmountOp.getSelectedItem().toString());
		}
		// A null short string means no Yes/No choice was made, so the filter is left out.
		if (cboAccrual.getSelectedShortString() != null)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_ACCRUAL, cboAccrual.getSelectedShortString());
		}
		if (cboCleared.getSelectedShortString() != null)
		{
			thisProcess.setString(ProcessTransactionEnquiry.PROPERTY_CLEARED, cboCleared.getSelectedShortString());
		}
	}

	public void handleMultiDocuments(int typ, int[] rows)
	{
		Helper.msgBoxI(this, "Sorry this functionality has not yet been added", "Information");
	}
}
