/*
 * Fills a multi-select list with the workers who have the Engineer role, shown by name, and
 * preselects those already in the process's current engineer list. Ok copies the selection and
 * chooses which ProcessWsJob setter receives it.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Picks the engineers working on a workshop job from the workers with the Engineer role; the
 * engineers already on the job start selected. Ok hands the selection to the job process, which
 * adds the new engineers and drops the others (a project keeps an engineer with hours booked).
 */
public class DlgSelectEngineers extends DCSDialog
{
	private final ProcessWsJob process;
	private final JList lstEngineers = new JList();

	public DlgSelectEngineers(ProcessWsJob process)
	{
		super();
		this.process = process;
		setTitle("Select Engineers");
		setPreferredSize(300, 400);
		setSize(300, 400);
		initComponents();
	}

	private void initComponents()
	{
		List<Worker> engineers = Worker.getWorkersByRole("Engineer");
		lstEngineers.setListData(engineers.toArray());
		lstEngineers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lstEngineers.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// Only the displayed text changes: the worker's name goes to the default renderer,
				// so every list value must be a Worker.
				return super.getListCellRendererComponent(list, ((Worker) value).getName(), index, isSelected, cellHasFocus);
			}
		});
		// contains compares by equals, so a worker is preselected only when the current list holds
		// an equal Worker. Its list index goes into selected; for example, the indices are {0, 2}
		// when the first and third engineers are on the job.
		Collection current = process.getMyEngineerList();
		List<Integer> selected = new ArrayList<Integer>();
		for (int i = 0; i < engineers.size(); i++)
		{
			if (current.contains(engineers.get(i)))
			{
				selected.add(i);
			}
		}
		int[] indices = new int[selected.size()];
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = selected.get(i);
		}
		lstEngineers.setSelectedIndices(indices);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(lstEngineers), BorderLayout.CENTER);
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
			// The selection is copied into a new list, in list order, before it is handed to the
			// process.
			List engineers = new ArrayList(lstEngineers.getSelectedValuesList());
			// Projects, and jobs that record engineer time by date, go through
			// setMyProjectEngineers; all other jobs go through setMyEngineers.
			if (process.isProject() || process.isEngineerTimeByDateRecorded())
			{
				process.setMyProjectEngineers(engineers);
			}
			else
			{
				process.setMyEngineers(engineers);
			}
			dispose();
		}
	}
}
