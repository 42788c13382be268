/*
 * Shows one ServiceProcedure: its tasks in a list above its template note, split vertically, with
 * buttons along the top. The procedure is replaced either through setServiceProcedure or through a
 * "service" property event. When it is null, the panel is empty and the buttons do nothing. The
 * note is written back when the text area loses focus, and the tasks after a confirmed choice in
 * chooseTasks. Named meters are edited by DlgNamedMeterList directly on the same procedure.
 */
package ie.torletec.hire.workshop.ui;

import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.data.WsTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The service procedure of a workshop job: its tasks and the note of its template, with buttons to
 * choose the tasks and the named meters to read. It follows the process's "service" events.
 */
public class PanelServiceProcedure extends JPanel implements PropertyChangeListener
{
	/**
	 * Null when nothing is shown. Every handler checks it before use.
	 */
	private ServiceProcedure procedure;
	/**
	 * Holds WsTask objects; the cell renderer relies on that when it casts each element.
	 */
	private final DefaultListModel taskModel = new DefaultListModel();
	private final JList lstTasks = new JList(taskModel);
	private final JTextArea txtNote = new JTextArea(6, 40);

	public PanelServiceProcedure()
	{
		initComponents();
	}

	private void initComponents()
	{
		setLayout(new BorderLayout());
		lstTasks.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// Shows each task by its description. An element that is not a WsTask would fail
				// this cast.
				return super.getListCellRendererComponent(list, ((WsTask) value).getDescription(), index, isSelected, cellHasFocus);
			}
		});
		JScrollPane tasks = new JScrollPane(lstTasks);
		tasks.setBorder(BorderFactory.createTitledBorder("Tasks"));
		txtNote.setLineWrap(true);
		txtNote.setWrapStyleWord(true);
		// The note reaches the procedure only when focus leaves the text area, not on each
		// keystroke. Text typed while the area still has focus is not yet in the procedure.
		txtNote.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				if (procedure != null)
				{
					procedure.setMyTemplateNoteText(txtNote.getText());
				}
			}
		});
		JScrollPane note = new JScrollPane(txtNote);
		note.setBorder(BorderFactory.createTitledBorder("Procedure Note"));
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, tasks, note), BorderLayout.CENTER);

		JButton btnTasks = new JButton("Tasks...");
		btnTasks.addActionListener(e -> chooseTasks());
		JButton btnMeters = new JButton("Named Meters...");
		btnMeters.addActionListener(e ->
		{
			if (procedure != null)
			{
				new DlgNamedMeterList(procedure).showMe(true);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(btnTasks);
		buttons.add(btnMeters);
		add(buttons, BorderLayout.NORTH);
	}

	public void setServiceProcedure(ServiceProcedure procedure)
	{
		this.procedure = procedure;
		// The list is cleared before the null check, so a null procedure also leaves an empty task
		// list.
		taskModel.clear();
		if (procedure == null)
		{
			txtNote.setText("");
			return;
		}
		for (Object task : procedure.getMyTasks())
		{
			taskModel.addElement(task);
		}
		txtNote.setText(procedure.getMyTemplateNoteText());
	}

	/**
	 * Lets the user pick the procedure's tasks from all tasks; the current ones start selected.
	 */
	private void chooseTasks()
	{
		if (procedure == null)
		{
			return;
		}
		// The selection is preset with contains, so which tasks start selected depends on WsTask
		// equality.
		List all = WsTask.getET().listAll();
		JList lstAll = new JList(all.toArray());
		lstAll.setCellRenderer(lstTasks.getCellRenderer());
		Collection current = procedure.getMyTasks();
		List<Integer> selected = new ArrayList<Integer>();
		for (int i = 0; i < all.size(); i++)
		{
			if (current.contains(all.get(i)))
			{
				selected.add(i);
			}
		}
		// Example: with all = [A, B, C] and current tasks [C, A], indices 0 and 2 start selected.
		lstAll.setSelectedIndices(selected.stream().mapToInt(Integer::intValue).toArray());
		int answer = JOptionPane.showConfirmDialog(this, new JScrollPane(lstAll), "Choose Tasks", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel, or closing the dialog, leaves the tasks as they were.
		if (answer == JOptionPane.OK_OPTION)
		{
			// getSelectedValuesList returns the chosen tasks in the order of the full list. The
			// panel then reloads from the procedure, so it shows what the procedure now holds.
			procedure.setMyTasks(new ArrayList(lstAll.getSelectedValuesList()));
			setServiceProcedure(procedure);
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Other property names are ignored. The new value has to be a ServiceProcedure or null.
		if ("service".equals(evt.getPropertyName()))
		{
			setServiceProcedure((ServiceProcedure) evt.getNewValue());
		}
	}
}
