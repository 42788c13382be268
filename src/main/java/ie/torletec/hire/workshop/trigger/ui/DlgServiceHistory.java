/*
 * Shows one plant item's completed jobs and its triggers, both taken from the given MetersManager.
 * The jobs tab is built once, while the triggers tab is rebuilt through loadTriggers after every
 * add, edit or delete. Panel button commands go to handleTriggerAction, which opens the date or
 * meter dialog on a new or selected trigger, or deletes a trigger after confirmation.
 */
package ie.torletec.hire.workshop.trigger.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.workshop.meters.MetersManager;
import ie.torletec.hire.workshop.trigger.bean.TriggerTableBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * The service history of a plant item: its completed workshop jobs, and the workshop triggers that
 * raise its jobs, which can be added (date or meter), edited and deleted here.
 */
public class DlgServiceHistory extends DCSDialog
{
	private final MetersManager metersManager;
	private final ServiceHistoryModel model = new ServiceHistoryModel();
	private final PanelDetailsTable pnlTriggers = new PanelDetailsTable();
	private final JPopupMenu popupNewTrigger = new JPopupMenu();

	public DlgServiceHistory(MetersManager metersManager)
	{
		super();
		this.metersManager = metersManager;
		setTitle("Service History");
		setPreferredSize(700, 450);

		// The jobs come from the manager's single item; ServiceHistoryModel returns an empty,
		// read-only table when that item is null.
		JTable jobs = new JTable(model.buildServiceHistoryTableModel(metersManager.getSingleItem()));
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Jobs", new JScrollPane(jobs));
		tabs.addTab("Triggers", pnlTriggers);

		JMenuItem mnuDateTrigger = new JMenuItem("Date Trigger");
		mnuDateTrigger.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// newTrigger attaches the trigger to the manager's product type when there is one,
				// and otherwise to its single item, with times triggered set to zero. Nothing is
				// written until Ok is pressed in the trigger dialog.
				editDateTrigger(model.newTrigger(DlgServiceHistory.this.metersManager));
			}
		});
		JMenuItem mnuMeterTrigger = new JMenuItem("Meter Trigger");
		mnuMeterTrigger.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editMeterTrigger(model.newTrigger(DlgServiceHistory.this.metersManager));
			}
		});
		popupNewTrigger.add(mnuMeterTrigger);
		popupNewTrigger.add(mnuDateTrigger);

		try
		{
			pnlTriggers.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					handleTriggerAction(e.getActionCommand());
				}
			});
		}
		catch (TooManyListenersException e)
		{
			// the panel is new, so this is its first listener
			throw new IllegalStateException(e);
		}
		loadTriggers();

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		setActions(new Action[] { CLOSE_ACTION });
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		setSize(prefsizeWidth, prefsizeHeight);
	}

	/**
	 * Builds a fresh table model each time and hands it to the panel, so saved and deleted
	 * triggers appear without patching individual rows.
	 */
	private void loadTriggers()
	{
		BeanTableModel triggers = model.buildTriggerBeanTableModel(metersManager);
		model.initializeTriggersPanel(pnlTriggers, triggers);
	}

	private void handleTriggerAction(String command)
	{
		if (PanelDetailsTable.NEW.equals(command))
		{
			// New offers the two kinds of trigger in a popup opened at the New button's top-left
			// corner.
			popupNewTrigger.show(pnlTriggers.getNewButton(), 0, 0);
			return;
		}
		TriggerTableBean bean = getSelectedTrigger();
		if (bean == null)
		{
			return;
		}
		if (PanelDetailsTable.EDIT.equals(command))
		{
			// A named meter id of 0 marks a date trigger, as saveDateTrigger writes it; any other
			// id opens the meter dialog.
			if (bean.getWorkshopTriggerDAO().getNamedMeterId() == 0)
			{
				editDateTrigger(bean.getWorkshopTriggerDAO());
			}
			else
			{
				editMeterTrigger(bean.getWorkshopTriggerDAO());
			}
		}
		else if (PanelDetailsTable.DELETE.equals(command)
				&& Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Trigger ?", "Delete Trigger ?"))
		{
			// The trigger is marked deleted and saved, not removed. A save failure surfaces as an
			// ApplicationException before the reload.
			model.deleteTrigger(bean.getWorkshopTriggerDAO());
			loadTriggers();
		}
	}

	private TriggerTableBean getSelectedTrigger()
	{
		int row = pnlTriggers.getTable().getSelectedRow();
		if (row < 0)
		{
			return null;
		}
		BeanTableModel triggers = (BeanTableModel) pnlTriggers.getModel();
		// The selected row is a view index, so it is converted to a model index before the bean is
		// looked up; the two differ once the table is sorted or filtered.
		return (TriggerTableBean) triggers.getBean(pnlTriggers.getTable().convertRowIndexToModel(row));
	}

	private void editDateTrigger(WorkshopTriggerDAO dao)
	{
		new DlgAddDateTrigger(dao).showMe(false);
		loadTriggers();
	}

	private void editMeterTrigger(WorkshopTriggerDAO dao)
	{
		new DlgAddMeterTrigger(dao).showMe(false);
		loadTriggers();
	}
}
