/*
 * Loads every loyalty_member row, with the customer name from a left join to cust, into rows. Each
 * row is one array whose columns follow HEADERS and TYPES. MemberModel reads and writes those
 * arrays and flags each edited row in changed, which is kept index for index with rows. Save
 * updates only the flagged rows, matched by depot and cod, then reloads everything, which clears
 * the flags. Close hides and disposes the dialog without saving.
 */
package ie.torletec.loyaltypoints.ui.dlgLoyaltyControl;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Admin - File - Open - Loyalty Control Maintenance: the members of the customer loyalty scheme
 * (table loyalty_member). Whether each membership is enabled, the date its points count from
 * and the points already redeemed can be changed; Save writes the changed rows.
 */
public class DlgLoyaltyControlMaintenance extends DCSDialog
{
	private static final String[] HEADERS = { "Depot", "Customer", "Name", "Enabled", "Start Date", "Points Redeemed" };
	/**
	 * Boolean shows Enabled as a check box, and Integer gives numeric cells. Start Date is held as
	 * plain text: it is read with getString and written back with setString.
	 */
	private static final Class[] TYPES = { Integer.class, String.class, String.class, Boolean.class, String.class, Integer.class };

	private final List<Object[]> rows = new ArrayList<Object[]>();
	/**
	 * One flag per entry of rows, at the same index. load clears both lists together.
	 */
	private final List<Boolean> changed = new ArrayList<Boolean>();
	private final MemberModel model = new MemberModel();

	public DlgLoyaltyControlMaintenance()
	{
		super();
		setTitle("Loyalty Control Maintenance");
		JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(650, 400));
		getContentPane().add(scroll, BorderLayout.CENTER);
		setActions(new Action[] { SAVE_ACTION, CLOSE_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, SAVE_ACTION))
				{
					save();
				}
				else
				{
					setVisible(false);
					dispose();
				}
			}
		});
		load();
		pack();
	}

	private void load()
	{
		rows.clear();
		changed.clear();
		String sql = "select lm.depot, lm.cod, c.nam, lm.enabled, lm.l_date_start, lm.points_redeemed "
				+ "from loyalty_member lm left outer join cust c on (c.depot = lm.depot and c.cod = lm.cod) "
				+ "order by lm.depot, lm.cod";
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while (rs.next())
			{
				// The left join keeps members with no matching customer; their name is null.
				rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), rs.getString(2), rs.getString(3),
						Boolean.valueOf(rs.getBoolean(4)), rs.getString(5), Integer.valueOf(rs.getInt(6)) });
				changed.add(Boolean.FALSE);
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
		// Refreshes the whole table, both on the first load and after each save.
		model.fireTableDataChanged();
	}

	private void save()
	{
		String sql = "update loyalty_member set enabled = ?, l_date_start = ?, points_redeemed = ? where depot = ? and cod = ?";
		try
		{
			PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
			try
			{
				for (int i = 0; i < rows.size(); i++)
				{
					// Unchanged rows are skipped, so a save with no edits runs no update.
					if (!changed.get(i).booleanValue())
						continue;
					Object[] row = rows.get(i);
					stat.setBoolean(1, ((Boolean) row[3]).booleanValue());
					stat.setString(2, (String) row[4]);
					// A null Points Redeemed value is stored as 0.
					stat.setInt(3, row[5] == null ? 0 : ((Integer) row[5]).intValue());
					stat.setInt(4, ((Integer) row[0]).intValue());
					stat.setString(5, (String) row[1]);
					Helper.executeUpdate(stat);
				}
			}
			finally
			{
				// The statement is closed even when an update throws. In that case the
				// WrappedException leaves before the reload, and the table keeps its edits and
				// flags.
				stat.close();
			}
		}
		catch (SQLException ex)
		{
			throw new WrappedException(ex);
		}
		// Rereads the database, so the table shows what is stored and every change flag is false
		// again.
		load();
		Helper.msgBoxI(this, "Loyalty members saved.", "Loyalty Control");
	}

	private class MemberModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return rows.size();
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
			return rows.get(row)[column];
		}

		@Override
		public boolean isCellEditable(int row, int column)
		{
			// Depot, customer and name (columns 0 to 2) identify the member and cannot be edited.
			// Only enabled, start date and points redeemed can.
			return column >= 3;
		}

		@Override
		public void setValueAt(Object value, int row, int column)
		{
			// row is a model index, because JTable converts view rows before calling the model.
			// With the row sorter active, an edit still lands on the right member.
			rows.get(row)[column] = value;
			changed.set(row, Boolean.TRUE);
			fireTableCellUpdated(row, column);
		}
	}
}
