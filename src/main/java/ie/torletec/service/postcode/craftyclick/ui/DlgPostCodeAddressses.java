/*
 * Shows a BeanTableModel of postcode addresses in a single-selection table. Ok or a double click
 * records the bean of the selected row and closes the dialog. The caller then reads
 * getSelectedAddress, which stays null when no row was selected.
 */
package ie.torletec.service.postcode.craftyclick.ui;

import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.service.postcode.craftyclick.ui.bean.PostCodeAddressBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Lists the addresses found for a postcode; Ok (or a double click) chooses the selected one.
 */
public class DlgPostCodeAddressses extends DCSDialog
{
	private static final long serialVersionUID = 1L;

	private final BeanTableModel model;
	private final JTable table;
	/**
	 * Null until choose finds a selected row.
	 */
	private PostCodeAddressBean selectedAddress = null;

	public DlgPostCodeAddressses(BeanTableModel model)
	{
		super();
		this.model = model;
		setTitle("Addresses");
		setPreferredSize(600, 400);
		table = new JTable(model);
		// One row at a time, so choose always reads a single address.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					choose();
				}
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
	}

	/**
	 * The address chosen, or null when none was.
	 */
	public PostCodeAddressBean getSelectedAddress()
	{
		return selectedAddress;
	}

	private void choose()
	{
		int row = table.getSelectedRow();
		if (row >= 0)
		{
			// Maps the view row back to the model row, so a sorted or filtered view still yields
			// the right bean.
			selectedAddress = (PostCodeAddressBean) model.getBean(table.convertRowIndexToModel(row));
		}
		// Closes whether or not a row was selected.
		dispose();
	}

	public class Ok extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			choose();
		}
	}
}
