/*
 * Displays one meter's history for a single item in a dialog with no editable fields. The
 * constructor builds the layout, fills the three header fields from the item and a Meter lookup,
 * then runs one query. That query's rows fill a read-only five-column table, newest reading first.
 * The state is the item, the meter key and the table model, which is filled once; Close only hides
 * and disposes the window.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.workshop.Meter;
import ie.galrirel.workshop.NamedMeter;
import ie.galrirel.workshop.WorkshopSingleItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog listing the readings taken of one meter of a single item, newest first.
 */
public class dlgMeterHistory extends JDialog
{
	private WorkshopSingleItem thisSingleItem;
	/**
	 * Key of the meter, used both as the nsuk key for the name lookup and as the plant_meter
	 * filter in the readings query.
	 */
	private int mi_Meter;

	private JTextField txtPDesc = new JTextField();
	private JTextField txtPlantNumber = new JTextField();
	private JTextField txtMeter = new JTextField();
	private DefaultTableModel defModel = new DefaultTableModel(new Object[][] {},
			new String[] {"Date", "Time", "Reading", "Read By", "Job"})
	{
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};

	public dlgMeterHistory(Frame parent, boolean modal, WorkshopSingleItem item, Integer meter)
	{
		super(parent, modal);
		thisSingleItem = item;
		// Unboxed here, so a null meter throws NullPointerException before any component is built.
		mi_Meter = meter.intValue();
		initComponents();
		setDataOfHeadPanel();
		loadReadings();
		// Runs after the pack in initComponents, so the dialog is centred using its final size.
		setLocationRelativeTo(parent);
	}

	private void initComponents()
	{
		setTitle("Workshop -- Meter History");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel pnlHead = new JPanel(new GridLayout(3, 2, 5, 2));
		pnlHead.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		pnlHead.add(new JLabel("Plant Code :"));
		pnlHead.add(txtPDesc);
		pnlHead.add(new JLabel("Plant Number :"));
		pnlHead.add(txtPlantNumber);
		pnlHead.add(new JLabel("Meter :"));
		pnlHead.add(txtMeter);
		txtPDesc.setEditable(false);
		txtPlantNumber.setEditable(false);
		txtMeter.setEditable(false);

		JScrollPane scroll = new JScrollPane(new JTable(defModel));
		scroll.setPreferredSize(new Dimension(500, 250));

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton cmdClose = new JButton("Close");
		pnlButtons.add(cmdClose);
		cmdClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(pnlHead, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		pack();
	}

	private void setDataOfHeadPanel()
	{
		txtPDesc.setText(trim(thisSingleItem.getString("pdesc")));
		txtPlantNumber.setText(trim(thisSingleItem.getString("cod")));
		HashMap keys = new HashMap();
		keys.put("nsuk", new Integer(mi_Meter));
		try
		{
			// If this lookup throws DCException or yields no named meter, the meter field is left
			// blank; plant code and number are already set above.
			NamedMeter namedMeter = new Meter(keys).getNamedMeter();
			if (namedMeter != null)
				txtMeter.setText(trim(namedMeter.getMeterName()));
		}
		catch (DCException e)
		{
		}
	}

	private void loadReadings()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// The LEFT JOINs keep readings that have no engineer or no job, and their Read By and
			// Job cells come out blank through trim.
			ps = ConnectDB.getConnection().prepareStatement(
					"SELECT r.reading_date, r.reading_time, r.value, e.name, j.job_number FROM ws_meter_readings r "
					+ "LEFT JOIN ws_engineer e ON e.nsuk = r.read_by LEFT JOIN ws_job j ON j.nsuk = r.job "
					+ "WHERE r.plant_meter = ? ORDER BY r.reading_date DESC, r.reading_time DESC");
			ps.setInt(1, mi_Meter);
			rs = ps.executeQuery();
			while (rs.next())
			{
				BigDecimal value = rs.getBigDecimal(3);
				// Each null column becomes an empty string. The reading drops trailing zeros
				// without exponent notation: 12.500 gives 12.5, and 100.00 gives 100 because
				// toPlainString turns the stripped 1E+2 back into digits.
				defModel.addRow(new Object[] {
						rs.getDate(1) == null ? "" : dateFormat.format(rs.getDate(1)),
						rs.getTime(2) == null ? "" : timeFormat.format(rs.getTime(2)),
						value == null ? "" : value.stripTrailingZeros().toPlainString(),
						trim(rs.getString(4)),
						trim(rs.getString(5))});
			}
		}
		catch (SQLException e)
		{
			// On a query failure the message is only printed; rows already added stay in the table
			// and the dialog still opens.
			System.out.println("dlgMeterHistory:loadReadings (" + e.getMessage() + ")");
		}
		finally
		{
			// The result set and the statement are released here whether the loop completed or
			// threw.
			DCSUtils.killResultSet(rs);
			try
			{
				if (ps != null)
					ps.close();
			}
			catch (SQLException e)
			{
			}
		}
	}

	private static String trim(String s)
	{
		// Maps null to an empty string, so the table and the text fields never receive null.
		return s == null ? "" : s.trim();
	}
}
