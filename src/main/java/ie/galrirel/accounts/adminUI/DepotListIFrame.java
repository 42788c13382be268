package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.map.LinkedMap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Frame listing all depots, with New, Edit and Delete buttons. getInstance hands out one shared
 * instance, and close() clears it so the next call builds a fresh frame.
 */
public class DepotListIFrame extends DCSManagementIFrame
{
	/** singleton */
	private static DepotListIFrame iframe = null;
	
	/**
	 * Set in the field initializer so the map is ready before the constructor's init() builds the
	 * table from it.
	 */
	private LinkedMap columns = getColumns();
	
	/** constructor */
	private DepotListIFrame()
	{
		init();
	}

	public void close()
	{
		// drop the instance on the floor
		iframe = null;
	}

	/** Factory */
	public static DepotListIFrame getInstance()
	{
		// A reused instance has its table rebuilt so that it reflects depots changed since it was
		// last shown.
		if (iframe == null)
		{
			iframe = new DepotListIFrame();
		}
		else
		{
			// recreate the table
			iframe.initTable();
		}
		return iframe;
	}

	/**
	 * Override init defined in DCSManagementIFrame
	 */
	public void init()
	{
		setTitle("Depot List");                           // FRAME TITLE
		setTableTitle("Depots");     // TABLE TITLE
		setSize(700, 450);

		setMinimumSize(new Dimension(450, 200));

		//Now add button to iframe side panel
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		addSideButton(new DeleteButton(new Delete(this)));
		
		initTable();
	}

	public TableModel buildModel()
	{
		List depots = Depot.getET().listAll();
		return new BeanTableModel(depots, columns);
	}

	public void initTable()
	{
		setModel(loadModel());
		
		//AutoResizeMode not enabled
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		//How To Set Column Width
		//Width of 1st column
		getTable().getColumnModel().getColumn(0).setMinWidth(30);
		// The indexes follow the order columns are put in getColumns, if the model keeps that
		// order. Reordering getColumns changes which column gets these widths and the renderer on
		// column 3.
		getTable().getColumnModel().getColumn(1).setMinWidth(140);
		getTable().getColumnModel().getColumn(2).setMinWidth(140);
		
		// how to set renderers
		getTable().getColumnModel().getColumn(3).setCellRenderer(new Renderer());
	}

	/**
	 * Handle the Delete functionality for this frame.
	 */
	public void deleteRows(int[] rows)
	{
		// Rows are indexes into the current model, which is not rebuilt until after the loop, so
		// they stay valid throughout. The first failed save throws: earlier depots stay saved and
		// the table is not refreshed.
		for(int i=0; i<rows.length; i++)
		{
			Depot depot = (Depot)((BeanTableModel)getModel()).getBean(rows[i]);
			depot.setDeleted();
			try
			{
				depot.save();
			}
			catch (JDataUserException jd)
			{
				throw new WrappedException(jd);
			}
		}
		// Reload from the database after every save has gone through.
		initTable();
	}

	
	/**
	 * Maps the fields in the table to database fields
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Number","cod");
 		map.put("Description","descr");
  		map.put("Address", "add1");
  		map.put("Cost center", "costCentre");
  		map.put("Phone", "phone");
  		map.put("Fax", "fax");
		return map;
	}

	public Object getSelected()
	{
		int row = getSelectedRow();
		// -1 means no row is selected; Edit turns the null into a message for the user.
		if (row == -1)
		{
			return null;
		}
		return ((BeanTableModel)getModel()).getBean(row);
	}
	
	// <--------- Actions and Classes for Actions ------------> \\

	/** Shows char[] cell values as text */
	public class Renderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			if (value != null && value.getClass() != null)
				System.out.println(value.getClass());
						
			// char[] values would otherwise go through the default renderer's text conversion
			// rather than being shown as their characters.
			if (value instanceof char[])
			{
	            System.out.println((char[])value);
				setText(new String((char[])value));
			}
			return this;
		}
	}
	
	public class New extends BaseAction
	{
		public void doAction(ActionEvent event)
		{
			// bring up another form
			Helper.log(Level.INFO, "New depot");
			
			Load l = new Load();
			l.start();
		}
	}

	public class Edit extends BaseAction
	{
		public void doAction(ActionEvent event)
		{
			// bring up another form
			Depot depot = (Depot)getSelected();
			if (depot == null)
			{
				throw new ApplicationException("Please select a depot before attempting to edit!");
			}

			Helper.log(Level.INFO, "Edit depot " + depot.getDescr());
			
			Load l = new Load(depot);
			l.start();
		}
	}

	/**
	 * Opens the details frame: construct() runs on a worker thread and finished() on the event
	 * dispatch thread. depot stays null for a new depot.
	 */
	public class Load extends SwingWorker
	{
		private Depot depot;
		private DepotDetailsIFrame ifrm = null;;
		
		public Load()
		{
		}
		
		public Load(Depot depot)
		{
			this.depot = depot;
		}
	
		//Called on the worker thread to create the details frame.
		public Object construct()
		{
			ifrm = DepotDetailsIFrame.getInstance(depot);
			return null;
		}
	
		//Called on the event dispatching thread (not on the worker thread)
		// after the construct method has returned.
		public void finished()
		{
			// Nothing is shown if getInstance returned null.
			if (ifrm != null)
				ifrm.showMe(false);
		}
	}
	
}
