/*
 * Lists the standing orders in a table, with buttons for a print preview and for closing the
 * frame. The table model is built once, in the constructor, from
 * StandingOrderDB.getET().listAll(). Helper.buildTM uses the field names in cols and the headings
 * in heads.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.StandingOrderDB;
import ie.galrirel.accounts.nominal.rptStandingOrders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Lists the bank standing orders (stan_order), with a print preview of the standing orders
 * report.
 */
public class ifrmStandingOrders extends JInternalFrame
{
	private JTable tblOrders = new JTable();

	public ifrmStandingOrders()
	{
		setTitle("Standing Orders");
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(tblOrders), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton preview = new JButton("Print Preview");
		preview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A new report is created on each click and is given no data from this table, so
				// the preview does not depend on the rows shown here.
				new rptStandingOrders().previewPDF();
			}
		});
		buttons.add(preview);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Releases the frame without asking for confirmation, since it holds no unsaved
				// input.
				dispose();
			}
		});
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		// The two arrays are kept in matching order, with one heading for each stan_order field.
		String[] cols = {"cost_centre", "memo", "debit_account", "bank_account", "reference", "amount", "frequency"};
		String[] heads = {"Cost Centre", "Description", "Debit A/C", "Bank A/C", "Reference", "Amount", "Frequency"};
		// The rows are loaded only here, so orders changed while the frame is open appear only
		// after it is reopened.
		tblOrders.setModel(Helper.buildTM(StandingOrderDB.getET().listAll(), cols, heads, StandingOrderDB.getET()));
		setSize(700, 350);
	}
}
