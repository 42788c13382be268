package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The goods received that are still to be inspected. Double-clicking one, or Inspect, opens the
 * inspection of that goods inward.
 */
public class ifrmSelectUninspected extends DCSInternalFrame
{
	private static final String PAGENAME = ifrmSelectUninspected.class.getName();

	private final JTable tblGoodsInward = new JTable();
	private DCSTableModel model;

	private ifrmSelectUninspected()
	{
		setTitle("Uninspected Goods Received");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setPreferredSize(700, 450);

		JButton btnInspect = new JButton("Inspect");
		btnInspect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				inspectSelected();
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
		pnlButtons.add(btnInspect);
		pnlButtons.add(btnRefresh);
		tblGoodsInward.setAutoCreateRowSorter(true);
		tblGoodsInward.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					inspectSelected();
				}
			}
		});
		getContentPane().add(pnlButtons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tblGoodsInward), BorderLayout.CENTER);

		setActions(new Action[] {CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		load();
	}

	/**
	 * The open list, or a new one.
	 */
	public static ifrmSelectUninspected newIFrame()
	{
		ifrmSelectUninspected frame = (ifrmSelectUninspected) reuseFrame(PAGENAME);
		if (frame == null)
		{
			return new ifrmSelectUninspected();
		}
		frame.load();
		return frame;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Uninspected Goods";
	}

	private void load()
	{
		model = new DCSTableModel(
				new String[] {"GI Number", "Supplier", "Name", "Delivery Ref", "Received"},
				new Class[] {Integer.class, String.class, String.class, String.class, Date.class},
				new String[] {"nsuk"},
				new Class[] {Integer.class});
		String sql = "select g.nsuk, g.gi_number, g.supplier, s.nam, g.delivery_ref, g.date_received "
				+ "from gi_head g left outer join supplier s on (s.cod = g.supplier) "
				+ "where (g.inspected is null or g.inspected = ?) order by g.gi_number";
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, 0);
			rs = stat.executeQuery();
			while (rs.next())
			{
				model.addDataRow(new Object[] {Integer.valueOf(rs.getInt(2)), trim(rs.getString(3)), trim(rs.getString(4)),
						trim(rs.getString(5)), rs.getDate(6)},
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
		tblGoodsInward.setModel(model);
	}

	private void inspectSelected()
	{
		int row = tblGoodsInward.getSelectedRow();
		if (row < 0)
		{
			Messages.info("Please select the goods to inspect.");
			return;
		}
		Integer nsuk = (Integer) model.getShadowValueAt(tblGoodsInward.convertRowIndexToModel(row), 0);
		ifrmInspection.newIFrame(GoodsInward.findbyPK(nsuk)).showMe();
	}

	private static String trim(String value)
	{
		return value == null ? "" : value.trim();
	}
}
