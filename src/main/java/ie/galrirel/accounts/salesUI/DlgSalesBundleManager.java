package ie.galrirel.accounts.salesUI;

import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.SaleLine;
import ie.torletec.interfaces.BundleItem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The bundle items (accessories) that go with a sale line: each is listed with its PLU,
 * description and quantity and can be left out. OK puts the items kept back on the line
 * (SaleLine.setMyBundle); okClicked then returns true.
 */
public class DlgSalesBundleManager extends DCSDialog
{
	private final SaleLine saleLine;
	private final boolean readOnly;
	private final List<BundleItem> items = new ArrayList<BundleItem>();
	private final List<Boolean> included = new ArrayList<Boolean>();
	private boolean okClicked = false;

	/**
	 * @param saleLine the line whose bundle is managed
	 * @param readOnly true to show the bundle without changing it
	 * @param mode the mode of the job dialog that opens this one (DlgNewJob.NORMAL or NOCHARGE);
	 *            the bundle is chosen the same way in both
	 */
	public DlgSalesBundleManager(SaleLine saleLine, boolean readOnly, int mode)
	{
		super();
		this.saleLine = saleLine;
		this.readOnly = readOnly;
		for (BundleItem item : saleLine.getMyBundleItems())
		{
			items.add(item);
			included.add(Boolean.TRUE);
		}
		setTitle("Bundle");
		getContentPane().add(new JScrollPane(new JTable(new BundleModel())), BorderLayout.CENTER);
		setActions(readOnly ? new Action[] { OK_ACTION } : new Action[] { OK_ACTION, CANCEL_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
					handleOK();
				dispose();
			}
		});
		setSize(500, 300);
	}

	public boolean okClicked()
	{
		return okClicked;
	}

	private void handleOK()
	{
		if (!readOnly)
		{
			List<BundleItem> kept = new ArrayList<BundleItem>();
			for (int i = 0; i < items.size(); i++)
			{
				if (included.get(i).booleanValue())
					kept.add(items.get(i));
			}
			saleLine.setMyBundle(kept);
		}
		okClicked = true;
	}

	private class BundleModel extends AbstractTableModel
	{
		private final String[] columns = { "Include", "PLU", "Description", "Qty" };

		public int getRowCount()
		{
			return items.size();
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int column)
		{
			return columns[column];
		}

		public Class getColumnClass(int column)
		{
			return column == 0 ? Boolean.class : column == 3 ? BigDecimal.class : String.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == 0 && !readOnly;
		}

		public Object getValueAt(int row, int column)
		{
			BundleItem item = items.get(row);
			switch (column)
			{
			case 0:
				return included.get(row);
			case 1:
				return item.getPlu();
			case 2:
				return item.getDescription();
			default:
				return item.getQty();
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			included.set(row, Boolean.valueOf(Boolean.TRUE.equals(value)));
			fireTableCellUpdated(row, column);
		}
	}
}
