/*
 * Lists returns documents (doc type 2) whose invoice link has no credit note yet, narrowed by an
 * optional location and return date range, and lets the user tick the ones to credit. The Find
 * button runs load, which adds only the filters that are set, binds their values in the same order
 * and refills the shared returns list. ReturnsModel reads and writes that same list, so a table
 * row index is an index into returns. getSelectedReturns commits any open edit and then gives back
 * the ticked entries.
 */
package ie.torletec.hire.returns.wizard.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ComboDepot;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.beanDatePicker;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Step 1 of the sales returns wizard: the returns documents (hmhead doc type 2, linked to their
 * invoice through ihead_hmhead_map) not yet credited, found by location and return date. The
 * last column ticks the returns to credit.
 */
public class SalesReturnsStep1Panel extends JPanel
{
	/**
	 * HEADERS and TYPES are matched by column index, and getValueAt uses the same order; the
	 * Boolean type on column 7 makes Credit show as a checkbox.
	 */
	private static final String[] HEADERS = { "Date", "Return No", "Customer", "Name", "Invoice", "Reason", "Qty", "Credit" };
	private static final Class[] TYPES = { Date.class, Integer.class, String.class, String.class, Integer.class, String.class,
			BigDecimal.class, Boolean.class };

	private final ComboDepot cboLocation = new ComboDepot();
	private final beanDatePicker dateFrom = new beanDatePicker();
	private final beanDatePicker dateTo = new beanDatePicker();
	/**
	 * Backing list shared by load, ReturnsModel and getSelectedReturns; load empties and refills
	 * it in place rather than replacing it.
	 */
	private final List<SalesReturn> returns = new ArrayList<SalesReturn>();
	private final ReturnsModel model = new ReturnsModel();
	private final JTable table = new JTable(model);

	public SalesReturnsStep1Panel()
	{
		super(new BorderLayout());
		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, "Location (blank for all)", cboLocation);
		addRow(fields, 1, "Returned from", dateFrom);
		addRow(fields, 2, "Returned to", dateTo);
		JButton find = new JButton("Find");
		find.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				load();
			}
		});
		// Find goes in column 2 on the same grid row as "Returned to", beside the date fields.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.insets = new Insets(5, 5, 0, 5);
		fields.add(find, gbc);
		add(fields, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Puts the label in column 0, anchored west, and the field in column 1; weightx 1.0 with
	 * horizontal fill gives any extra width to the field.
	 */
	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 5, 0, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(5, 0, 0, 5);
		panel.add(field, gbc);
	}

	public JTable getTable()
	{
		return table;
	}

	/**
	 * @return the returns ticked for crediting
	 */
	public List<SalesReturn> getSelectedReturns()
	{
		// A checkbox still in its editor has not reached setValueAt yet, so stopping the edit
		// commits the last click before the ticks are read.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		List<SalesReturn> selected = new ArrayList<SalesReturn>();
		for (SalesReturn r : returns)
		{
			if (r.selected)
				selected.add(r);
		}
		return selected;
	}

	/**
	 * Reads the returns not yet credited that match the criteria.
	 */
	public void load()
	{
		returns.clear();
		// The subquery totals qty over all hmsales lines of the return. The outer joins keep a
		// return whose invoice, customer or reason row is missing. A credit_note_id of null or 0
		// both count as not yet credited.
		StringBuilder sql = new StringBuilder("select h.dat, m.doc_number, h.cust, c.nam, i.ref, rr.description, "
				+ "(select sum(hs.qty) from hmsales hs where hs.doc_type = m.doc_type and hs.doc_number = m.doc_number "
				+ "and hs.location = m.location), m.nsuk, m.invoice_id, m.location "
				+ "from ihead_hmhead_map m "
				+ "inner join hmhead h on (h.doc_type = m.doc_type and h.doc_number = m.doc_number and h.location = m.location) "
				+ "left outer join ihead i on (i.nsuk = m.invoice_id) "
				+ "left outer join cust c on (c.depot = h.depot and c.cod = h.cust) "
				+ "left outer join return_reason rr on (rr.nsuk = m.return_reason_id) "
				+ "where m.doc_type = 2 and (m.credit_note_id is null or m.credit_note_id = 0) ");
		// Each filter is appended only when set, and each fragment ends in a space so the clauses
		// stay apart.
		Depot location = cboLocation.getDepot();
		if (location != null)
			sql.append("and m.location = ? ");
		if (dateFrom.getDate() != null)
			sql.append("and h.dat >= ? ");
		if (dateTo.getDate() != null)
			sql.append("and h.dat <= ? ");
		sql.append("order by h.dat, m.doc_number");
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql.toString());
			// p numbers the placeholders in the order they were appended: with no location and
			// both dates set, the from date binds to 1 and the to date to 2.
			int p = 1;
			if (location != null)
				stat.setInt(p++, location.getCod());
			if (dateFrom.getDate() != null)
				stat.setDate(p++, new java.sql.Date(dateFrom.getDate().getTime()));
			if (dateTo.getDate() != null)
				stat.setDate(p++, new java.sql.Date(dateTo.getDate().getTime()));
			rs = stat.executeQuery();
			while (rs.next())
			{
				SalesReturn r = new SalesReturn();
				// Column indexes follow the select list. For i.ref, getInt gives 0 when no invoice
				// row joined, and qty stays null when the return has no hmsales lines.
				r.date = rs.getDate(1);
				r.docNumber = rs.getInt(2);
				r.customer = rs.getString(3);
				r.name = rs.getString(4);
				r.invoiceRef = rs.getInt(5);
				r.reason = rs.getString(6);
				r.qty = rs.getBigDecimal(7);
				r.mapNsuk = rs.getInt(8);
				r.invoiceId = rs.getInt(9);
				r.location = rs.getInt(10);
				returns.add(r);
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			// Runs in finally, so the result set is released whether or not the read failed.
			Helper.killResultSetandStatement(rs);
		}
		// Tells the table to re-read every row from the refilled list; not reached when the query
		// throws.
		model.fireTableDataChanged();
	}

	/** One returns document waiting to be credited. */
	public static class SalesReturn
	{
		public Date date;
		public int docNumber;
		public String customer;
		public String name;
		public int invoiceRef;
		public String reason;
		public BigDecimal qty;
		/**
		 * Key of the ihead_hmhead_map row, used later to record the credit note; docNumber with
		 * location identifies the returns document.
		 */
		public int mapNsuk;
		public int invoiceId;
		public int location;
		/**
		 * Changed only through the Credit column's setValueAt.
		 */
		public boolean selected;
	}

	private class ReturnsModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return returns.size();
		}

		public int getColumnCount()
		{
			return HEADERS.length;
		}

		@Override
		public String getColumnName(int column)
		{
			return HEADERS[column];
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			return TYPES[column];
		}

		public Object getValueAt(int row, int column)
		{
			SalesReturn r = returns.get(row);
			// Case order matches HEADERS; the default branch serves column 7, Credit.
			switch (column)
			{
			case 0:
				return r.date;
			case 1:
				return Integer.valueOf(r.docNumber);
			case 2:
				return r.customer;
			case 3:
				return r.name;
			case 4:
				return Integer.valueOf(r.invoiceRef);
			case 5:
				return r.reason;
			case 6:
				return r.qty;
			default:
				return Boolean.valueOf(r.selected);
			}
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Only the Credit checkbox can be edited; all other columns are read-only.
			return column == 7;
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			// Boolean.TRUE.equals treats null or any non-Boolean value as unticked.
			returns.get(row).selected = Boolean.TRUE.equals(value);
			fireTableCellUpdated(row, column);
		}
	}
}
