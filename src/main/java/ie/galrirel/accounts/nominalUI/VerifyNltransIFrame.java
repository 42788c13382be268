/*
 * Lists nominal batch verification rows in a management frame, loaded from the debtors or
 * creditors verification list according to the panel's mode, period and suppress-ok flag. Both
 * getInstance overloads hand out one static frame, and close clears it. The rows are rebuilt by
 * buildModel and reloaded through initTable, either when the panel fires "Load" or when
 * getInstance reuses the frame. Right-clicking a selected row offers a Repair Batch action. It
 * repairs each selected batch for the chosen period and then marks those rows "Batch OK" in
 * verifyList.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.VerifyCreditorsNltrans;
import ie.galrirel.accounts.nominal.VerifyDebtorsNltrans;
import ie.galrirel.accounts.nominal.VerifyNltrans;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSAction;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class VerifyNltransIFrame extends DCSManagementIFrame
{
	/**
	 * Shared frame returned by both getInstance overloads; null until the first call and again
	 * after close.
	 */
	private static VerifyNltransIFrame iframe = null;
	private LinkedMap columns;
	private VerifyNltransPanel panel = new VerifyNltransPanel();
	private List verifyList = new ArrayList();
	/**
	 * Mode the current rows were loaded in, recorded by buildModel; repairBatch goes by this
	 * rather than the panel's live mode.
	 */
	private String loadedMode = null;
	private MouseAdapter tableMouseListener = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent evt)
		{
			tblBatchesMouseClicked(evt);
		}
	};
	/**
	 * Click position saved by tblBatchesMouseClicked; createPopup shows the menu there.
	 */
	private int x;
	private int y;

	/** Creates new form VerifyNltransIFrame */
	private VerifyNltransIFrame()
	{
		// init assigns a new panel over the one from the field initializer, and its listener is
		// attached to that new panel.
		init();

		setTitle("Nominal Batch Analysis"); 
	}
	
	public VerifyNltransIFrame(String aMode)
	{
		init();

		// Fixes the panel's mode combo to aMode and disables it, so this frame loads only that
		// ledger.
		panel.setRunningMode(aMode);
		setTitle(aMode + " Batch Verification"); 
	}

	public void close()
	{
		// Clears the shared frame so the next getInstance call constructs a new one.
		this.iframe = null;
	}

	public static VerifyNltransIFrame getInstance()
	{
		if(iframe == null)
		{
			iframe = new VerifyNltransIFrame();
		}
		else
		{
			// An existing frame is reused with its title and mode unchanged; only its rows are
			// reloaded.
			iframe.initTable();
		}
		return iframe;
	}
	
	public static VerifyNltransIFrame getInstance(String aMode)
	{
		if(iframe == null)
		{
			iframe = new VerifyNltransIFrame(aMode);
		}
		else
		{
			// aMode is not applied to an existing frame; it keeps the mode it was built with.
			iframe.initTable();
		}
		return iframe;
	}

	public void init()
	{
		setSize(700, 450);
		setMinimumSize(new Dimension(450, 200));
		
		panel = new VerifyNltransPanel();
		columns = getColumns();
		setTopPanel(panel);
		setTableTitle("Nominal Batch List"); 
		setMaximizable(true);
		
		// The panel's Load button fires a "Load" property change; reloading the table here is what
		// makes the button work.
		panel.addPropertyChangeListener(
		new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if(evt.getPropertyName().equals("Load"))
				{
					initTable();
				}
			}
		});
	}

	public TableModel buildModel()
	{
		verifyList = new ArrayList();
		loadedMode = panel.getMode();
		
		// Any mode other than "Sales" is loaded as purchases.
		if(panel.getMode().equals("Sales"))
		{
			verifyList = VerifyDebtorsNltrans.getVerifyDebtorsList(panel.getPeriod(), panel.getSuppressOk());
			setTableTitle("Sales Batch List"); 
		}
		else
		{
			verifyList = VerifyCreditorsNltrans.getVerifyCreditorsList(panel.getPeriod(), panel.getSuppressOk());
			setTableTitle("Purchases Batch List"); 
		}
		
		// Rebuilt after the mode is read so the ledger column header matches the rows just loaded.
		columns = getColumns();
		// The cast requires the lookup to return an ArrayList, else a ClassCastException is
		// thrown.
		return new BeanTableModel( new WrappedList((ArrayList)verifyList), columns );
	}
	
	public void initTable()
	{
		modelLoad();

		// Removing before adding keeps one registration however often initTable runs, so one click
		// opens one popup.
		getTable().removeMouseListener(tableMouseListener);
		getTable().addMouseListener(tableMouseListener);
	}

	public void tblBatchesMouseClicked(MouseEvent evt)
	{
		// Only right clicks (BUTTON3) made while a row is selected open the popup.
		if(evt.getButton() == MouseEvent.BUTTON3 && getTable().getSelectedRow() != -1)
		{
			x = evt.getX(); y = evt.getY();
			popupmenu();
		}
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
	}

	public void deleteRows(int ar[])
	{
		for (int i = 0; i < ar.length; i++)
		{
			Depot depot = (Depot) ((BeanTableModel)getModel()).getBean(ar[i]);
			depot.setDeleted();
			
			try
			{
				depot.save();
			}
			catch (JDataUserException jd)
			{
				// A failed save stops the loop: rows already saved stay deleted and the table is
				// not reloaded.
				throw new WrappedException(jd);
			}
		}
		initTable();
	}

	/**
	 * Maps each column header to a row property; only the ledger value header depends on the mode,
	 * the property stays ledgerSum.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("Verifying From", "verifyDirection"); 
		map.put("Batch Source", "source"); 
		map.put("Batch Number", "batch"); 
		map.put("Period", "period"); 
		map.put("Nominal Ledger Value", "nlTransSum");
		if(panel.getMode().equals("Sales"))
		{
			map.put("Sales Ledger Value", "ledgerSum");
		}
		else
		{
			map.put("Purchase Ledger Value", "ledgerSum");
		}
		map.put("Status", "status"); 
		return map;
	}

	public Object getSelected()
	{
		int row = getSelectedRowOnModel();

		// Nothing selected gives -1 and so null.
		if (row == -1)
			return null;
		return ((BeanTableModel)getModel()).getBean(row);
	}

	public Collection getSelectedRange()
	{
		Collection objs = new Vector();
		int[] rows = getSelectedRowsOnModel();
		
		for(int i=0; i<rows.length; i++)
		{
			Object obj = ((BeanTableModel)getModel()).getBean(rows[i]);
			objs.add(obj);
		}
		return objs;
	}
	
	/**
	 *  Shows the repair popup for the selected rows, unless one of them
	 *  has an empty status.
	 */
	private void popupmenu()
	{
		String batchStatus = "";
		Collection<VerifyNltrans> vtransCol = getSelectedRange();
		for (VerifyNltrans vtrans : vtransCol)
		{
			// One row with an empty status cancels the popup for the whole selection.
			batchStatus = vtrans.getStatus();
			if(batchStatus.isEmpty())
			{
				return;
			}
		}
			
		// batchStatus holds the last selected row's status here.
		createPopup(batchStatus);
	}

	private void createPopup(String batchStatus)
	{
		JPopupMenu jpop = new JPopupMenu();
		RepairBatchAction repair = new RepairBatchAction(this);
		jpop.add(repair);

		jpop.show(getTable(), x, y);
	}

	private class RepairBatchAction extends DCSAction implements PropertyChangeListener
	{
		VerifyNltransIFrame frame;
		public RepairBatchAction(VerifyNltransIFrame frame)
		{
			super("Repair Batch"); 
			this.frame = frame;
		}

		public void postGui()
		{
			repairBatch();
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
			// Enables the action only while the table has a selected row.
			if (getTable() != null && getTable().getSelectedRow() != -1)
			{
				setEnabled(true);
			}
			else
			{
				setEnabled(false);
			}
		}
	}
	
	private void repairBatch()
	{
		// Comparing from the constant means a null loadedMode, before any load, takes the
		// purchases branch.
		if("Sales".equals(loadedMode))
		{
			// The mode is the one buildModel used to load the rows, so the casts match them.
			Collection<VerifyDebtorsNltrans> vtransCol = getSelectedRange();
			for (VerifyDebtorsNltrans vtrans : vtransCol)
			{
				vtrans.repairBatch(panel.getPeriod());
			}
			
			
		}	
		else
		{
			Collection<VerifyCreditorsNltrans> vtransCol = getSelectedRange();
			for (VerifyCreditorsNltrans vtrans : vtransCol)
			{
				vtrans.repairBatch(panel.getPeriod());
			}
		}
		
		updateTableStatus();
	}
	
	private void updateTableStatus()
	{	
		int [] rows = getSelectedRowsOnModel();
		for(int i=0; i<rows.length; i++)
		{
			// Model row indices serve directly as positions in verifyList, the list buildModel
			// wrapped; selected model rows 2 and 5 set entries 2 and 5 to "Batch OK".
			VerifyNltrans vtrans = (VerifyNltrans)verifyList.get(rows[i]);
			vtrans.setStatus("Batch OK"); 
			verifyList.set(rows[i], vtrans);
		}
	}
	
	/**
	 * Shows char[] cell values as text and leaves other values as the default renderer draws them;
	 * it also prints each value's class to standard output.
	 */
	public class Renderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			
			if ( value != null && value.getClass() != null )
			{
				System.out.println(value.getClass());
			}

			if ( value instanceof char[])
			{
				System.out.println( (char[])value );
				setText( new String((char[])value) );
			}
			
			return this;
		}
	}
}
