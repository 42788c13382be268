/*
 * A panel that wraps a PanelDetailsTable listing the labour lines of a ProcessWsJob and handles
 * its NEW and EDIT commands. setProcess must be called before any command arrives, because
 * actionPerformed and loadWorkerHours read process. For a project, or when engineer time is
 * recorded by date, EDIT opens a time-details dialog for the selected row and then rebuilds the
 * model, and NEW opens engineer selection. Otherwise both commands open engineer selection.
 */
package ie.torletec.hire.employee.ui;

import ie.galrirel.JData.BigDecimalCellEditor;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.hire.workshop.ui.DlgSelectEngineers;
import ie.torletec.hire.workshop.ui.EngineerTimeDetailsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class WorkerHoursPanel extends JPanel implements ActionListener
{
	
	private ProcessWsJob process;
	
	private PanelDetailsTable details;

	public WorkerHoursPanel()
	{
		initComponents();
		init();
	}


	public void setModel(TableModel model)
	{
		details.setModel(model);
		// Column 1 is Hours in the order built by getLabourColumns, so hours are edited as
		// BigDecimal values.
		details.getTable().getColumnModel().getColumn(1).setCellEditor(new BigDecimalCellEditor());
	}
	
	public PanelDetailsTable getPanelDetailsTable()
	{
		return details;
	}
	
	public void init()
	{
		details.setDeleteVisible(false);
		try
		{
			details.addActionListener(this);
		}
		catch (TooManyListenersException ex)
		{
			// Rethrown unchecked so that the constructor, which calls init, does not have to
			// declare the checked exception.
			throw new WrappedException(ex);
		}
	}

	public void setProcess(ProcessWsJob process)
	{
		this.process = process;
		
		// In these modes rows open in a details dialog rather than being edited in place, so the
		// edit button is relabelled.
		if (process.isProject() || process.isEngineerTimeByDateRecorded())
		{
			details.setEditViewText("Details");
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		String command = event.getActionCommand();

		// If this is for a Project or engineer time is recorded by date
		if (process.isProject() || process.isEngineerTimeByDateRecorded())
		{
			if (command.equalsIgnoreCase("EDIT"))
			{
				int row = details.getSelectedRow();
				// Assumes the model is a BeanTableModel whose beans are WsEngineerTimeByDateDAO
				// rows, as in this mode.
				BeanTableModel aBTM = (BeanTableModel)details.getModel();
				WsEngineerTimeByDateDAO anItem = (WsEngineerTimeByDateDAO) aBTM.getBean(row);
				
				EngineerTimeDetailsDialog dlg = new EngineerTimeDetailsDialog(anItem.getMyWsJob(), anItem.getMyWorker());
				dlg.showMe(false);
				
				// After showMe returns, the cumulative time is regenerated and the model is
				// replaced, so the table reflects any changes made in the dialog.
				loadWorkerHours();
			}
			
			if (command.equalsIgnoreCase("NEW"))
			{
				DlgSelectEngineers dlg = new DlgSelectEngineers(process);
				dlg.showMe(false);
			}
		}
		else
		{
			if (command.equalsIgnoreCase("NEW") || command.equalsIgnoreCase("EDIT"))
			{
				DlgSelectEngineers dlg = new DlgSelectEngineers(process);
				dlg.showMe(false);
			}
		}
	}
	

    private void initComponents() {
        details = new PanelDetailsTable();

        setLayout(new java.awt.BorderLayout());
        add(details, java.awt.BorderLayout.CENTER);
    	
    }
    
    
	public void setDefaultDoubleClickEvent(String aString)
	{
		this.details.setDefaultDoubleClickEvent(aString);
	}
	
	private void loadWorkerHours()
	{
		process.generateCumulativeEngineerTimeByDate();
		
		setModel(new BeanTableModel(process.getLabourList(), getLabourColumns())
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				// Example: for a project no cell is editable. For another job, column 1 (Hours)
				// returns true while Name and Cost return false.
				if (process.isProject() || process.isEngineerTimeByDateRecorded())
				{
					return false;
				}
				else
				{
					if (col == 1)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			}
		});	
	}
	
	private final LinkedMap getLabourColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Name", "workerName");
		map.put("Hours", "hoursWorked");
		map.put("Cost", "costPerHour");
		// Only projects get the Total column, so their table has four columns and other jobs have
		// three.
		if (process.isProject())
		{
			map.put("Total", "totalCost");
		}
		return map;
	}
}
