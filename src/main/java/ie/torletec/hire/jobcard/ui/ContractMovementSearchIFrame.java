/*
 * Shows hire document headers from hmhead in a table, narrowed by customer, depot, contract number
 * and optionally document type 1. Filter values arrive as property change events from a
 * ContractMovementSearchPanel and are kept in fields. Only a "search" event reloads the table,
 * through the inherited modelLoad, while buildModel turns the current fields into a query and a
 * bean model. A double-click or the View button maps the selected row to its contract header and
 * opens it in a JobCardIFrame.
 */
package ie.torletec.hire.jobcard.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.jobcard.HeaderDetailBean;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class ContractMovementSearchIFrame extends DCSManagementIFrame implements PropertyChangeListener
{
	private static final Logger logger = Logger.getLogger(ContractMovementSearchIFrame.class);
	
	/**
	 * Built once when the frame is created; Date is the third entry, index 2, which is the column
	 * that init gives to Renderer.
	 */
	private LinkedMap columns = getColumns();
	
	private Customer customer;
	private Depot location;
	private Integer contract;
	/**
	 * Starts true, so no doc_type condition is added until the panel's checkbox is cleared.
	 */
	private Boolean all = true;
	
	public ContractMovementSearchIFrame()
	{
		init();
	}
	
	public void init()
	{
		setTitle("Search Contract Movements");
		
		ContractMovementSearchPanel searchPanel = new ContractMovementSearchPanel();
		searchPanel.addPropertyChangeListener(this);
		this.setTopPanel(searchPanel);
		this.addSideButton(new JButton(new View()));
		
		this.setSize(700, 550);
		setMinimumSize(getSize());
		
		// An empty model is set up front so the table already has its columns; the renderer call
		// below needs column index 2 to exist.
		setModel(new BeanTableModel(new ArrayList(), getColumns()));		
		
		getTable().addMouseListener( new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				// Only a double-click opens the job; a single click just selects the row.
				if (event.getClickCount() == 2)
				{
					viewJob(getSelectedContract());
				}
			}	
		});	
		
		getTable().getColumnModel().getColumn(2).setCellRenderer(new Renderer());
	}
	
	public TableModel buildModel()
	{
		Collection data = new ArrayList();
		
		// Each filter that is set adds one condition on its hmhead column; with none set and all
		// true, every hmhead row is listed.
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("h.*");
		stat.addTables("hmhead h ");
		
		if (customer != null)
			stat.addParameter(new DCSParameter("h.cust", customer.getCod()));
		
		if (location != null)
			stat.addParameter(new DCSParameter("h.location", location.getCod()));
		
		if (contract != null)
			stat.addParameter(new DCSParameter("h.doc_number", contract));

		if (!all)
			stat.addParameter(new DCSParameter("h.doc_type", 1)); //contract movements only
			
		PreparedStatement ps = null;
		ResultSet results = null;
		
		try 
		{
			ps = stat.getPreparedStatement();
			results = Helper.executeQuery(ps);
			while(results.next()) 
			{
				Hmhead head = (Hmhead)Hmhead.getET().generateBOfromRS(results);
				data.add(new HeaderDetailBean(head));
			}
		}
		catch(SQLException ex) 
		{
			// The checked SQLException is rethrown wrapped, so callers see an unchecked exception.
			throw new WrappedException(ex);
		}
		finally 
		{
			// Runs on success and failure alike, releasing the result set and statement.
			Helper.killResultSetandStatement(results);
		}
		
		return new BeanTableModel(data, columns);
	}
	
	private LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put("Type", "docket");
		map.put("Contract", "document");
		map.put("Date", "date");
		map.put("Depot", "depot");
		map.put("Operator", "operator");
		map.put("Manual", "manual");
		
		return map;
	}
	
	// Resolves the selected movement to the contract header it belongs to
	public Hmhead getSelectedContract()
	{
		Hmhead h = null;
		int row = this.getSelectedRowOnModel();
		HeaderDetailBean b = (HeaderDetailBean)((BeanTableModel)getModel()).getBean(row);
		short l = b.getHead().getDepot();
		short t = b.getHead().getDocType();
		int d = b.getHead().getDocNumber();
		// The selected header's depot, number and type find its detail row, whose contract number
		// then fetches the type 1 header at the same depot. For example, a type 3 row with number
		// 500 at depot 2, whose detail holds contract 120, gives the header with type 1, number
		// 120, depot 2. If no detail row exists, null is returned.
		Hmdetail hd = Hmdetail.findbyLocationDocumentType(l, d, t);
		if (hd != null)
		{
			int contract = hd.getContract();
			h = Hmhead.findbyTypeNumberLocation((short)1, contract, l);
		}
		return h;
	}
	
	public void viewJob(Hmhead contract)
	{
		new JobCardIFrame(contract).showMe(false);
	}
	
	/**
	 * Filter events only update the fields; the table changes only when a "search" event arrives,
	 * so a changed filter shows once Search is pressed.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		Object newValue = evt.getNewValue();
		
		if (evt.getPropertyName() == "Customer")
		{
			this.customer = (Customer)newValue;
		}
		else if (evt.getPropertyName() == "location")
		{
			this.location = (Depot)newValue;
		}
		else if (evt.getPropertyName() == "contract")
		{
			this.contract = (Integer)newValue;
		}
		else if (evt.getPropertyName() == "search")
		{
			modelLoad();
		}
		else if (evt.getPropertyName() == "all_movements")
		{
			this.all = (Boolean)evt.getNewValue();
		}
	}
	
	public class View extends AbstractAction
	{
		public View()
		{
		  super("View", new ImageIcon(View.class.getResource("/ie/galrirel/icons/16x16/shadow/view.png")));
		}
	
		public void actionPerformed(ActionEvent event)
		{
			viewJob(getSelectedContract());
		}
	}
	
	SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
	public class Renderer extends DefaultTableCellRenderer
	{
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			logger.debug("rendering...");

			// Column 2 holds the date and is shown with the shared formatter as day, short month
			// name, year and 24-hour time; other columns keep the default text.
			if (column == 2)
			{
				Date d = (Date)value;
				setText(formatter.format(d));
			}
			
			return this;
		}
	}

}
