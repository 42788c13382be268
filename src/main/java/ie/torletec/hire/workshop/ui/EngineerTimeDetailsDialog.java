/*
 * Copies one engineer's dated time rows for a job into a working list and shows them through a
 * BeanTableModel. Add and Remove change only that list and the removed list, then rebuild the
 * model. Nothing is written until Ok. Ok first marks each removed row deleted and saves it, then
 * saves every row still listed.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.BigDecimalCellEditor;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The hours one engineer worked on a workshop job (project), one line per date. Lines can be
 * added, their date and hours changed, and removed; Ok saves the changes.
 */
public class EngineerTimeDetailsDialog extends DCSDialog
{
	private final WsJob job;
	private final Worker worker;
	/**
	 * This is a copy of the loaded rows, so Add and Remove never alter the list the DAO returned.
	 */
	private final List<WsEngineerTimeByDateDAO> entries;
	/**
	 * Rows taken out of the table are kept here so Ok can delete them. A row that was added and
	 * then removed before Ok also ends up here, and it is deleted the same way.
	 */
	private final List<WsEngineerTimeByDateDAO> removed = new ArrayList<WsEngineerTimeByDateDAO>();
	private final JTable table = new JTable();
	private BeanTableModel model;

	public EngineerTimeDetailsDialog(WsJob job, Worker worker)
	{
		super();
		this.job = job;
		this.worker = worker;
		this.entries = new ArrayList<WsEngineerTimeByDateDAO>(WsEngineerTimeByDateDAO.listByJobAndEngineer(job, worker));
		setTitle("Time Details - " + worker.getName());
		setPreferredSize(450, 350);
		initComponents();
		loadModel();
	}

	/**
	 * Builds a fresh model over entries. It is called after every change to the list. The map keys
	 * are column headers and the values are bean property names.
	 */
	private void loadModel()
	{
		LinkedMap columns = new LinkedMap();
		columns.put("Date", "date");
		columns.put("Hours", "hoursWorked");
		columns.put("Cost Per Hour", "costPerHour");
		model = new BeanTableModel(entries, columns);
		model.setEditorManager(new TableModelEditorManager()
		{
			public boolean isCellEditable(int row, int col, TableModel source)
			{
				// Only Date and Hours can be edited. Cost Per Hour is read-only.
				return col == 0 || col == 1;
			}
		});
		table.setModel(model);
		// setModel makes the table recreate its columns, so the BigDecimal editor for Hours has to
		// be set again after each rebuild.
		table.getColumnModel().getColumn(1).setCellEditor(new BigDecimalCellEditor());
	}

	private void initComponents()
	{
		JButton btnAdd = new JButton("Add");
		btnAdd.addActionListener(e ->
		{
			// The new row comes from ProcessWsJob for this worker and job. It is only stored when
			// Ok saves it.
			entries.add(ProcessWsJob.createWsEngineerTimeByDateDAO(worker, job));
			loadModel();
		});
		JButton btnRemove = new JButton("Remove");
		btnRemove.addActionListener(e ->
		{
			int row = table.getSelectedRow();
			if (row != -1)
			{
				// The view row is converted to a model index before removal, which matters if the
				// table is sorted. With no selection (row -1) nothing happens.
				removed.add(entries.remove(table.convertRowIndexToModel(row)));
				loadModel();
			}
		});
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pnlButtons.add(btnAdd);
		pnlButtons.add(btnRemove);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlButtons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
	}

	public class Ok extends AbstractAction
	{
		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			// Any open cell edit is committed first, so a value still being typed is part of what
			// gets saved.
			if (table.isEditing())
			{
				table.getCellEditor().stopCellEditing();
			}
			try
			{
				for (WsEngineerTimeByDateDAO entry : removed)
				{
					entry.setDeleted();
					entry.save();
				}
				for (WsEngineerTimeByDateDAO entry : entries)
				{
					entry.save();
				}
			}
			catch (JDataUserException ex)
			{
				// A failed save leaves this method as a WrappedException and the dialog stays
				// open. Rows saved before the failure are not reverted here.
				throw new WrappedException(ex);
			}
			dispose();
		}
	}
}
