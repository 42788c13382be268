package ie.galrirel.accounts.sales.directdebit;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The direct debit run: the invoices of the direct debit customers due up to a date (for every
 * customer or one), or every outstanding one (ad hoc), or those of one sales reference (specific
 * ad hoc), are listed; any can be excluded; the run collects each customer's invoices in one
 * direct debit (the bank file), then prints or emails the advices. The work is done by the
 * direct debit process of the configured file format.
 */
public class ifrmDirectDebit extends DCSInternalFrame
{
	private ProcessDirectDebitInterface process = ProcessDirectDebitFactory.getProcessDirectDebit();
	private boolean adHoc;
	private String saleRef = null;

	private beanDatePicker dateUpTo = new beanDatePicker();
	private beanCustomerSearch beanCustomer = new beanCustomerSearch();
	private JCheckBox chkExcludeUnallocated = new JCheckBox("Exclude customers with unallocated cash");
	private JCheckBox chkJustPrint = new JCheckBox("Print the advices (no email)");
	private JTable tblInvoices = new JTable();
	private JTable tblPayments = new JTable();
	private JButton btnLoad = new JButton("Load");
	private JButton btnProcess = new JButton("Process");

	private ifrmDirectDebit(boolean adHoc)
	{
		this.adHoc = adHoc;
		initComponents();
	}

	/**
	 * The direct debit run of the invoices due up to a date.
	 */
	public static ifrmDirectDebit newIFrame()
	{
		return new ifrmDirectDebit(false);
	}

	/**
	 * The run of every outstanding invoice of the direct debit customers, or null when there is
	 * none.
	 */
	public static ifrmDirectDebit newAdHocIFrame()
	{
		ifrmDirectDebit ifrm = new ifrmDirectDebit(true);
		ifrm.show(ifrm.process.buildSortedAdHocInvoiceTM());
		if (ifrm.process.getInvoiceTM().getRowCount() == 0)
		{
			ifrm.dispose();
			return null;
		}
		return ifrm;
	}

	/**
	 * The ad hoc run of one sales reference, asked for here; null when none is given or no
	 * direct debit customer's invoice has it.
	 */
	public static ifrmDirectDebit newSpecificAdHocIFrame()
	{
		String ref = Helper.msgBoxInput(Helper.getMasterFrame(), "Enter the sales reference to collect by direct debit", "");
		if (ref == null || ref.trim().length() == 0)
		{
			return null;
		}
		ifrmDirectDebit ifrm = new ifrmDirectDebit(true);
		ifrm.saleRef = ref.trim();
		ifrm.show(ifrm.process.buildSpecificAdHocInvoiceTM(ifrm.saleRef));
		if (ifrm.process.getInvoiceTM().getRowCount() == 0)
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "There is no direct debit transaction with the reference " + ifrm.saleRef, "No Transactions");
			ifrm.dispose();
			return null;
		}
		return ifrm;
	}

	public String getMenuName()
	{
		return getTitle();
	}

	private void initComponents()
	{
		setTitle(adHoc ? "Ad Hoc Direct Debits" : "Direct Debit Advice Run");
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setPreferredSize(800, 550);
		setSize(800, 550);
		getContentPane().setLayout(new BorderLayout());

		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (!adHoc)
		{
			header.add(new JLabel("Invoices up to"));
			dateUpTo.setDate(SystemInfo.getOperatingDate());
			header.add(dateUpTo);
			header.add(new JLabel("Customer (blank for all)"));
			header.add(beanCustomer);
			header.add(chkExcludeUnallocated);
			btnLoad.addActionListener(new ActionForwarderOne(this));
			header.add(btnLoad);
		}
		header.add(chkJustPrint);
		getContentPane().add(header, BorderLayout.NORTH);

		tblInvoices.setModel(new TypedTableModel(this, new Object[0][5],
				new Object[] { "Code", "Name", "Amount", "Emailed", "Excluded" }));
		JPanel tables = new JPanel(new GridLayout(2, 1));
		JScrollPane invoices = new JScrollPane(tblInvoices);
		invoices.setBorder(BorderFactory.createTitledBorder("Invoices (tick Excluded to leave one out)"));
		tables.add(invoices);
		JScrollPane payments = new JScrollPane(tblPayments);
		payments.setBorder(BorderFactory.createTitledBorder("Direct debits"));
		tables.add(payments);
		getContentPane().add(tables, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton print = new JButton("Print");
		print.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rptDirectDebit rpt = new rptDirectDebit();
				rpt.setModel(process.buildJFreeTM());
				rpt.previewPDFDialog();
			}
		});
		buttons.add(print);
		btnProcess.addActionListener(new ActionForwarderTwo(this));
		buttons.add(btnProcess);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** The Load button (ActionForwarderOne). */
	static void _access$1800(ifrmDirectDebit owner, ActionEvent e)
	{
		owner.btnLoad_actionPerformed(e);
	}

	/** The Process button (ActionForwarderTwo). */
	static void _access$1900(ifrmDirectDebit owner, ActionEvent e)
	{
		owner.btnProcess_actionPerformed(e);
	}

	private void btnLoad_actionPerformed(ActionEvent e)
	{
		if (dateUpTo.getDate() == null)
		{
			Helper.msgBoxE(this, "Please enter the date of the last invoice to collect", "Direct Debit");
			return;
		}
		process.setExcludeUnallocated(chkExcludeUnallocated.isSelected());
		show(process.buildSortedInvoiceTM(dateUpTo.getDate(), beanCustomer.getCustomer()));
	}

	private void show(javax.swing.table.TableModel invoices)
	{
		tblInvoices.setModel(invoices);
		process.refreshPaymentTM();
		tblPayments.setModel(process.getPaymentsTM());
		// Ticking Excluded changes the direct debits.
		process.getInvoiceTM().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				process.refreshPaymentTM();
			}
		});
	}

	/**
	 * Collects the direct debits: checks the email addresses, writes the bank file and the
	 * payments, then prints or emails the advices.
	 */
	private void btnProcess_actionPerformed(ActionEvent e)
	{
		if (process.getPaymentsTM() == null || process.getPaymentsTM().getRowCount() == 0)
		{
			Helper.msgBoxE(this, "There are no direct debits to process", "Direct Debit");
			return;
		}
		if (!chkJustPrint.isSelected() && !process.validateEmail())
		{
			Helper.msgBoxE(this, "Please correct the email recipients of the direct debits", "Direct Debit");
			return;
		}
		process.setBankFilePaymentDate(SystemInfo.getOperatingDate());
		if (!Helper.msgBoxOKCancel(this, "Process the direct debits now?", "Direct Debit"))
			return;

		if (saleRef != null)
			process.processAdHocDirectDebit(saleRef);
		else if (adHoc)
			process.processAdHocDirectDebit();
		else
			process.processDirectDebit();
		process.printAndEmail(chkJustPrint.isSelected());
		if (process.hasEFT() && process.getBankFileName() != null)
			Helper.msgBoxI(this, "The bank file has been written to " + process.getBankFileName(), "Direct Debit");
		dispose();
	}
}
