/*
 * Lets the user search purchase ledger payments and tick the ones that get a cheque. The Find
 * button copies the type, the date range and the not-yet-printed choice into a
 * ProcessSelectPayments and runs it. A listener on that process's data copies the results into
 * found on the Swing event thread and refreshes the table. The tick column adds entries to or
 * removes them from purchaseLedgers, which getPurchaseLedgers returns and isValid checks. A new
 * search does not clear purchaseLedgers, so ticks from earlier searches still count.
 */
package ie.torletec.cheque.wizard;

import ie.galrirel.accounts.purchases.PLTransType;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.collection.CollectionEvent;
import ie.galrirel.common.collection.CollectionListener;
import ie.galrirel.wizard.Step;
import ie.torletec.cheque.ProcessSelectPayments;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * First step of the cheque printing wizard: find the purchase ledger payments of a type in a date
 * range (by default only those whose cheque was never printed) and tick the ones to pay by
 * cheque. getPurchaseLedgers holds the ticked entries.
 */
public class ChequeWizardStep1 extends Step
{
	/**
	 * The ticked entries, kept across searches; a ticked entry that a later search no longer shows
	 * stays in this list.
	 */
	private final Collection<PurchaseLedger> purchaseLedgers = new ArrayList<PurchaseLedger>();
	private final ProcessSelectPayments select = new ProcessSelectPayments();
	/**
	 * The rows the table currently shows; only the posted listener task replaces them.
	 */
	private final List<PurchaseLedger> found = new ArrayList<PurchaseLedger>();
	private final PaymentsModel model = new PaymentsModel();

	public ChequeWizardStep1()
	{
		super("Payments", "Find the payments and tick those to print cheques for.", new JPanel(new BorderLayout()));
		buildPanel();
		select.getData().addCollectionListener(new CollectionListener()
		{
			public void collectionChanged(CollectionEvent event)
			{
				// Posting to the event thread means found, which the table reads there, changes
				// only on that thread, whatever thread fired the event.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						// Cleared and refilled whole, so a search that finds nothing empties the
						// table.
						found.clear();
						for (Object o : select.getData())
							found.add((PurchaseLedger) o);
						model.fireTableDataChanged();
					}
				});
			}
		});
	}

	private void buildPanel()
	{
		final JComboBox cboType = new JComboBox(PLTransType.getET().listAll().toArray());
		// A null first item, selected by default, is passed to setType as null when no type is
		// chosen.
		cboType.insertItemAt(null, 0);
		cboType.setSelectedIndex(0);
		cboType.setRenderer(new ie.galrirel.common.BeanComboRenderer(PLTransType.class, "description"));
		final beanDatePicker dateFrom = new beanDatePicker();
		final beanDatePicker dateTo = new beanDatePicker();
		final JCheckBox chkUnprinted = new JCheckBox("Not yet printed only", true);
		JButton btnFind = new JButton("Find");
		btnFind.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select.setType((PLTransType) cboType.getSelectedItem());
				select.setFrom(dateFrom.getDate());
				select.setTo(dateTo.getDate());
				// The checkbox value goes to setIgnore; it starts ticked, so by default only
				// payments whose cheque was never printed are searched.
				select.setIgnore(chkUnprinted.isSelected());
				select.execute();
			}
		});
		JPanel criteria = new JPanel(new FlowLayout(FlowLayout.LEFT));
		criteria.add(new JLabel("Type"));
		criteria.add(cboType);
		criteria.add(new JLabel("From"));
		criteria.add(dateFrom);
		criteria.add(new JLabel("To"));
		criteria.add(dateTo);
		criteria.add(chkUnprinted);
		criteria.add(btnFind);
		getPanel().add(criteria, BorderLayout.NORTH);
		getPanel().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	/** The entries ticked for a cheque. */
	public Collection<PurchaseLedger> getPurchaseLedgers()
	{
		return purchaseLedgers;
	}

	public String isValid()
	{
		// Blocks moving on until at least one entry is ticked, in this search or an earlier one.
		if (purchaseLedgers.isEmpty())
			return "Tick at least one payment to print a cheque for.";
		return null;
	}

	/**
	 * Leaving the step does nothing more; the ticked entries stay in purchaseLedgers.
	 */
	public void process()
	{
	}

	/**
	 * The payments found, with a tick column that adds them to, or takes them from, the entries.
	 */
	private class PaymentsModel extends AbstractTableModel
	{
		private final String[] columns = { "Print", "Supplier", "Name", "Date", "Reference", "Amount" };

		public int getRowCount()
		{
			return found.size();
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int column)
		{
			return columns[column];
		}

		/**
		 * Boolean makes JTable draw the Print column as checkboxes; Date and BigDecimal select
		 * their own default renderers.
		 */
		public Class getColumnClass(int column)
		{
			switch (column)
			{
			case 0:
				return Boolean.class;
			case 3:
				return Date.class;
			case 5:
				return BigDecimal.class;
			default:
				return String.class;
			}
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == 0;
		}

		public Object getValueAt(int row, int column)
		{
			PurchaseLedger pl = found.get(row);
			switch (column)
			{
			case 0:
				// The tick is not stored per row but comes from whether the entry is in
				// purchaseLedgers, so an entry ticked in an earlier search shows ticked again.
				return Boolean.valueOf(purchaseLedgers.contains(pl));
			case 1:
				return pl.getSupplier();
			case 2:
				return pl.getSupplierName();
			case 3:
				return pl.getDat();
			case 4:
				return pl.getRef();
			default:
				// Column 5 falls to the default branch and shows the original amount.
				return pl.getOriginal();
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			PurchaseLedger pl = found.get(row);
			if (Boolean.TRUE.equals(value))
			{
				// The contains check keeps an entry from being added twice if it is ticked again.
				if (!purchaseLedgers.contains(pl))
					purchaseLedgers.add(pl);
			}
			else
				purchaseLedgers.remove(pl);
			fireTableCellUpdated(row, column);
		}
	}
}
