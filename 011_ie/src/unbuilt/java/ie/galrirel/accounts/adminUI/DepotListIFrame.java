/*
 * Lists every depot in a table inside one shared internal frame, with New and Edit buttons that
 * open a details frame for a new depot or the selected one. getInstance() builds the frame once
 * and, while it stays open, only refreshes its table on later calls; close() drops the shared
 * reference so the next call builds a fresh frame. The table is built from Depot.getET().listAll()
 * through the column map. deleteRows() marks the chosen beans deleted, saves them and rebuilds the
 * table.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.action.BaseAction;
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

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class DepotListIFrame extends DCSManagementIFrame
{
	/**
	 * Shared instance; null until the first getInstance() and null again after close().
	 */
	private static DepotListIFrame iframe = null;
	/**
	 * Header-to-property map, set by a field initializer so it already exists when the
	 * constructor's init() builds the model.
	 */
	private LinkedMap columns = getColumns();

	
	private DepotListIFrame()
	{
		super();
		init();
	}
	

	public void close()
	{
		iframe = null;
	}

	public static DepotListIFrame getInstance()
	{
		// The first call constructs the frame, whose init() loads the table; later calls reuse it
		// and just reload the rows.
		if(iframe == null)
			iframe = new DepotListIFrame();
		else
			iframe.initTable();
		return iframe;
	}	

	
	public void init()
	{
		super.setTitle("Depot List");
		super.setTableTitle("Depots");
		this.setSize(700, 450);
		this.setMinimumSize(new Dimension(450, 200));
		addSideButton(new NewButton(new New()));
		addSideButton(new EditButton(new Edit()));
		initTable();
	}
	
	public TableModel buildModel()
	{
		List depots = Depot.getET().listAll();
		BeanTableModel model = new BeanTableModel(depots, columns);
		return model;		
	}

	/**
	 * Reloads the model and sets up the column widths and renderer.
	 * Also called from deleteRows(int[]).
	 */
	public void initTable()
	{
		setModel(loadModel());
		// Auto-resize is off so the minimum widths below are kept instead of the columns being
		// shrunk to fit the frame width.
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getTable().getColumnModel().getColumn(0).setMinWidth(30);
		getTable().getColumnModel().getColumn(1).setMinWidth(140);
		getTable().getColumnModel().getColumn(2).setMinWidth(140);
		
		// Column 3 is "Cost center" in getColumns() order; its renderer shows a char[] value as
		// ordinary text.
		getTable().getColumnModel().getColumn(3).setCellRenderer(new Renderer());
	}
	
	
	public void deleteRows(int[] rows)
	{
		int i = 0;
		// The index only moves on after a successful save; a failed save throws, so depots saved
		// before it stay deleted and the table is not rebuilt.
		while(i < rows.length)
		{
			Depot depot = (Depot) ((BeanTableModel)getModel()).getBean(rows[i]);
			depot.setDeleted();
			try
			{
				depot.save();
				i++;
			}
			catch (JDataUserException jd)
			{
				throw new WrappedException(jd);
			}
		}
		// Rebuild from listAll() so the table reflects the saved deletions.
		initTable();
	}

	
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		// Keys are column headers and values are bean property names, in display order, so the
		// column indexes used in initTable() follow this order.
		map.put("Number", "cod");
		map.put("Description", "descr");
		map.put("Address", "add1");
		map.put("Cost center", "costCentre");
		map.put("Phone", "phone");
		map.put("Fax", "fax");
		return map;
	}

	public Object getSelected()
	{
		int row = getSelectedRow();
		// -1 means no row is selected.
		if(row == -1)
			return null;
		else
		    return  ((BeanTableModel)getModel()).getBean(row);	
	}	


	public class Renderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent
	        (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if(value != null)
				if(value.getClass() != null)
				{
					System.out.println(value.getClass());
				}
			if(value instanceof char[])
			{
				System.out.println((char[])value);
				// A char[] would otherwise be rendered through its default toString(), so it is
				// turned into a String first.
				setText(new String((char[])value));
			}
			return this;
		}
	}
	
	public class New extends BaseAction
	{
		public New()
		{
			super();
		}
		public void doAction(ActionEvent event)
		{
			Helper.info("New depot");
			Load l = new Load();
			l.start();
		}
	}
	
	public class Edit extends BaseAction
	{
		public Edit()
		{
			super();
		}
		public void doAction(ActionEvent event)
		{
			Depot depot = (Depot)getSelected();
			// Editing without a selection stops here with a message instead of opening an empty
			// frame.
			if(depot == null)
				throw new ApplicationException("Please select a depot before attempting to edit!");
			Helper.info("Edit depot " + depot.getDescr());
			Load l = new Load(depot);
			l.start();
		}
	}
	
	public class Load extends SwingWorker
	{
		private Depot depot = null;
		private DepotDetailsIFrame ifrm = null;
		public Load()
		{
			super();
		}
		public Load(Depot depot)
		{
			super();
			this.depot = depot;
		}	
		/**
		 * Gets the details frame for the depot (null for a new one); finished() shows it only if a
		 * frame came back.
		 */
		public Object construct()
		{
			ifrm = DepotDetailsIFrame.getInstance(depot);

			return null;
		}
		public void finished()
		{
			if(ifrm != null)
				ifrm.showMe(false);
		}	
	}


}
