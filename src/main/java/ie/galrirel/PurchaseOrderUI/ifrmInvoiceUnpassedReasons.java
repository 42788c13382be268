/*
 * Lists the active invoice unpassed reasons in a sortable table and lets the user clear the
 * selected one. load runs the query, builds a new table model with each reason's key held as a
 * hidden shadow value, and installs that model in the table. clearSelected takes the key from the
 * row picked in the sorted view, marks the reason inactive with the operator's code, saves it and
 * calls load again.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Messages;
import ie.galrirel.PurchaseOrder.PidReasons;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The purchase invoice lines that are not passed for payment, with the reason each one is held
 * (price query, claim, goods not received, ...). Clearing a reason marks it inactive and records
 * who cleared it.
 */
public class ifrmInvoiceUnpassedReasons extends DCSInternalFrame
{
	private final JTable tblReasons = new JTable();
	/**
	 * Replaced on every load, so clearSelected always reads keys from the most recently built
	 * model.
	 */
	private DCSTableModel model;

	public ifrmInvoiceUnpassedReasons()
	{
		setTitle("Invoice Unpassed Reasons");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setSize(750, 450);

		JButton btnClear = new JButton("Clear Reason");
		btnClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				clearSelected();
			}
		});
		JButton btnRefresh = new JButton("Refresh");
		btnRefresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				load();
			}
		});
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlButtons.add(btnClear);
		pnlButtons.add(btnRefresh);
		tblReasons.setAutoCreateRowSorter(true);
		getContentPane().add(pnlButtons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblReasons), BorderLayout.CENTER);

		// CLOSE_ACTION is the only action registered, so the listener below disposes on any
		// action.
		setActions(new Action[] {CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		// Loads in the constructor, so a query failure escapes construction as an
		// ApplicationException.
		load();
	}

	public String getMenuName()
	{
		return "Invoice Unpassed Reasons";
	}

	/**
	 * Lists the active reasons, newest invoice first.
	 */
	private void load()
	{
		// The single shadow column holds the pid_reasons key as an Integer. It is not shown, and
		// clearSelected reads it back by model row.
		model = new DCSTableModel(
				new String[] {"Supplier", "Our Ref", "Supplier Ref", "Date", "Product", "Reason"},
				new Class[] {String.class, String.class, String.class, java.util.Date.class, String.class, String.class},
				new String[] {"nsuk"},
				new Class[] {Integer.class});
		// Left outer joins keep reasons with no product type or no reason description; trim turns
		// those null cells into "".
		String sql = "select r.nsuk, h.supplier, h.our_ref, h.supplier_ref, h.date_entered, pt.plu, u.description "
				+ "from pid_reasons r "
				+ "join pi_detail d on (d.nsuk = r.pi_detail) "
				+ "join pi_head h on (h.nsuk = d.pi_head) "
				+ "left outer join product_type pt on (pt.nsuk = d.product_type) "
				+ "left outer join unpassed_reason u on (u.nsuk = r.unpassed_reason) "
				+ "where r.active = ? order by h.date_entered desc, h.our_ref";
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			// Binding true limits the list to reasons not yet cleared.
			stat.setBoolean(1, true);
			rs = stat.executeQuery();
			while (rs.next())
			{
				// Result column 1 goes to the shadow and columns 2 to 7 fill the six visible
				// columns in order; the date is kept unformatted and may be null.
				model.addDataRow(new Object[] {trim(rs.getString(2)), trim(rs.getString(3)), trim(rs.getString(4)),
						rs.getDate(5), trim(rs.getString(6)), trim(rs.getString(7))},
						new Object[] {Integer.valueOf(rs.getInt(1))});
			}
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
		tblReasons.setModel(model);
	}

	private void clearSelected()
	{
		int row = tblReasons.getSelectedRow();
		if (row < 0)
		{
			Messages.info("Please select a reason to clear.");
			return;
		}
		// The row sorter can reorder rows, so the view row is converted first; after sorting by
		// Supplier, view row 0 may be model row 5.
		Integer nsuk = (Integer) model.getShadowValueAt(tblReasons.convertRowIndexToModel(row), 0);
		PidReasons reason = PidReasons.findbyPK(nsuk);
		reason.setActive(false);
		reason.setClearedBy(SystemInfo.getOperator().getCod());
		try
		{
			reason.save();
		}
		catch (JDataUserException e)
		{
			// Throwing skips the reload, so the row stays listed.
			throw new ApplicationException("Failed to clear the reason: " + e.getLocalizedMessage());
		}
		// The query keeps only active reasons, so the cleared one drops out of the list.
		load();
	}

	private static String trim(String value)
	{
		// Null becomes "" and spaces are stripped, so " ABC " shows as "ABC".
		return value == null ? "" : value.trim();
	}
}
