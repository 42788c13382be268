package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.ProcessRemittanceFactory;
import ie.galrirel.accounts.purchases.ProcessRemittanceInterface;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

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
 * The supplier remittance run: the purchase invoices due up to a date (for every supplier or one)
 * or the unprocessed ad hoc invoices are listed, any can be excluded, and the run pays each
 * supplier in one payment (EFT file or cheques), then prints or emails the remittance advices.
 * The work is done by the remittance process of the configured EFT file format.
 */
public class ifrmRemittance extends DCSInternalFrame
{
	private ProcessRemittanceInterface process = ProcessRemittanceFactory.getProcessRemittance();
	private boolean adHoc;

	private beanDatePicker dateUpTo = new beanDatePicker();
	private beanSupplierSearch beanSupplier = new beanSupplierSearch();
	private JCheckBox chkExcludeUnallocated = new JCheckBox("Exclude unallocated credits");
	private JTable tblInvoices = new JTable();
	private JTable tblPayments = new JTable();

	private ifrmRemittance(boolean adHoc, boolean supplierChoice)
	{
		this.adHoc = adHoc;
		initComponents(supplierChoice);
	}

	/**
	 * The remittance run of the invoices due up to a date.
	 */
	public static ifrmRemittance newIFrame()
	{
		return new ifrmRemittance(false, true);
	}

	/**
	 * The run of the unprocessed ad hoc invoices, or null when there are none.
	 */
	public static ifrmRemittance newAdHocIFrame()
	{
		ifrmRemittance ifrm = new ifrmRemittance(true, false);
		if (!ifrm.loadAdHoc())
			return null;
		return ifrm;
	}

	/**
	 * The ad hoc run restricted to the invoices of one supplier, chosen on the frame.
	 */
	public static ifrmRemittance newSpecificAdHocIFrame()
	{
		return new ifrmRemittance(true, true);
	}

	public String getMenuName()
	{
		return getTitle();
	}

	private void initComponents(boolean supplierChoice)
	{
		setTitle(adHoc ? "Ad Hoc Remittances" : "Remittance Advice Run");
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setPreferredSize(800, 550);
		setSize(800, 550);
		getContentPane().setLayout(new BorderLayout());

		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (!adHoc)
		{
			header.add(new JLabel("Due up to"));
			dateUpTo.setDate(SystemInfo.getOperatingDate());
			header.add(dateUpTo);
		}
		if (supplierChoice)
		{
			header.add(new JLabel(adHoc ? "Supplier" : "Supplier (blank for all)"));
			header.add(beanSupplier);
		}
		header.add(chkExcludeUnallocated);
		if (supplierChoice)
		{
			JButton load = new JButton("Load");
			load.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					load();
				}
			});
			header.add(load);
		}
		else
		{
			chkExcludeUnallocated.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					load();
				}
			});
		}
		getContentPane().add(header, BorderLayout.NORTH);

		JPanel tables = new JPanel(new GridLayout(2, 1));
		JScrollPane invoices = new JScrollPane(tblInvoices);
		invoices.setBorder(BorderFactory.createTitledBorder("Invoices (tick Excluded to leave one out)"));
		tables.add(invoices);
		JScrollPane payments = new JScrollPane(tblPayments);
		payments.setBorder(BorderFactory.createTitledBorder("Payments"));
		tables.add(payments);
		getContentPane().add(tables, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton process = new JButton("Process");
		process.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleProcess();
			}
		});
		buttons.add(process);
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

	private void load()
	{
		process.setExcludeUnallocated(chkExcludeUnallocated.isSelected());
		if (adHoc)
		{
			if (!loadAdHoc())
				Helper.msgBoxI(this, "There are currently no Ad Hoc Transactions", "No Transactions");
			return;
		}
		if (dateUpTo.getDate() == null)
		{
			Helper.msgBoxE(this, "Please enter the date the invoices are due by", "Remittance");
			return;
		}
		show(process.buildSortedInvoiceTM(dateUpTo.getDate(), beanSupplier.getSupplier()));
	}

	/**
	 * @return false when there are no ad hoc invoices to pay
	 */
	private boolean loadAdHoc()
	{
		process.setExcludeUnallocated(chkExcludeUnallocated.isSelected());
		javax.swing.table.TableModel model = process.buildSortedAdHocInvoiceTM();
		Supplier supplier = beanSupplier.getSupplier();
		if (supplier != null)
		{
			// Only the chosen supplier's invoices stay in the run.
			DCSTableModel invoices = process.getInvoiceTM();
			for (int row = 0; row < invoices.getRowCount(); row++)
			{
				if (!supplier.getCod().trim().equals(String.valueOf(invoices.getShadowValueAt(row, 0)).trim()))
					invoices.setValueAt(Boolean.TRUE, row, invoices.getColumnCount() - 1);
			}
		}
		show(model);
		return process.getInvoiceTM().getRowCount() > 0;
	}

	private void show(javax.swing.table.TableModel invoices)
	{
		tblInvoices.setModel(invoices);
		process.refreshPaymentTM();
		tblPayments.setModel(process.getPaymentsTM());
		// Ticking Excluded changes the payments.
		process.getInvoiceTM().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				process.refreshPaymentTM();
			}
		});
	}

	/**
	 * Pays the suppliers: asks for the first cheque number when cheques are needed, checks the
	 * email addresses, processes the run, then prints or emails the remittance advices.
	 */
	private void handleProcess()
	{
		if (process.getPaymentsTM() == null || process.getPaymentsTM().getRowCount() == 0)
		{
			Helper.msgBoxE(this, "There are no payments to process", "Remittance");
			return;
		}
		if (!process.validateEmail())
		{
			Helper.msgBoxE(this, "Please correct the email recipients of the payments", "Remittance");
			return;
		}
		int cheques = process.chequesRequired();
		if (cheques > 0)
		{
			String first = Helper.msgBoxInput(this, cheques + " cheque(s) are needed. Enter the first cheque number", "");
			if (first == null)
				return;
			try
			{
				process.setChequeNumber(Integer.parseInt(first.trim()));
			}
			catch (NumberFormatException e)
			{
				Helper.msgBoxE(this, "The cheque number must be a number", "Remittance");
				return;
			}
		}
		if (!adHoc)
			process.setBankFilePaymentDate(SystemInfo.getOperatingDate());
		if (!Helper.msgBoxOKCancel(this, "Process the payments now?", "Remittance"))
			return;

		if (adHoc)
			process.processAdHocRemittance();
		else
			process.processRemittance();
		process.printAndEmail(adHoc);
		if (process.hasEFT() && process.getBankFileName() != null)
			Helper.msgBoxI(this, "The bank file has been written to " + process.getBankFileName(), "Remittance");
		dispose();
	}
}
