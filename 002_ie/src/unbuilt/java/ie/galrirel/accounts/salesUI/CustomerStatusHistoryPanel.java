/*
 * Shows a customer's status changes in a table, with the operator who created the customer in a
 * label above it. init builds a BeanTableModel from a column map and a list of TableBean rows that
 * getData copies from CustomerStatusHistory, swapping operator ids for usernames, then fills the
 * Created by label. The constructors only lay out the components, so a caller must call init or
 * setCustomer before any rows appear.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class CustomerStatusHistoryPanel extends JPanel 
{
	private Customer customer;
	/** Creates new form CustomerStatusHistoryPanel */
	public CustomerStatusHistoryPanel() 
	{
		initComponents();
	}
	
	/**
	 * Stores the customer but, like the no-argument constructor, leaves the table with its
	 * placeholder model until init is called.
	 */
	public CustomerStatusHistoryPanel(Customer customer)
	{
		this.customer = customer;
		initComponents();
	}
	
	public void setCustomer(Customer c)
	{
		this.customer = c;
		init();
	}
	
	public void init()
	{
		final LinkedMap columns = getColumns();
		final Collection values = getData();
		final BeanTableModel model = new BeanTableModel(values, columns);
		table.setModel(model);
		// JTable uses this renderer only for columns whose class the model reports as Date.
		table.setDefaultRenderer(Date.class, new Renderer());
		try
		{
			// With no customer the label keeps its previous text, which is empty on a new panel.
			if(customer != null)
			{
				Operator user = Operator.findbyPK(customer.getOperator());
				if(user != null)
				{
					createdBy.setText(user.getUsername());
				}
				else
				{
					createdBy.setText("Unknown");
				}
			}
		}
		catch (JDataNotFoundException e)
		{
			createdBy.setText("Unknown");
		}
	}

	/**
	 * Each key is a column heading and each value names the TableBean property shown under it,
	 * matching its getters.
	 */
	private LinkedMap getColumns()
	{
		LinkedMap columns = new LinkedMap();
		columns.put("Altered", "date");
		columns.put("Description", "description");
		columns.put("Performed by", "performer");
		columns.put("Authorised by", "authoriser");
		return columns;
	}
	
	private Collection getData()
	{
		Collection data = new ArrayList();
		List list = null;
		// Without a customer the result is an empty collection, so the table shows no rows.
		if(customer != null)
		{
			list = CustomerStatusHistory.getHistory(customer.getDepot(), customer.getCod());
			final Iterator iter = list.iterator();
			while(iter.hasNext())
			{
				final CustomerStatusHistory his = (CustomerStatusHistory)iter.next();
				final TableBean bean = new TableBean();
				// Copied into a new Timestamp so the row holds its own date object.
				bean.date = new Timestamp(his.getDate().getTime());
				bean.description = his.getDescription();
				Operator performer = null;
				Operator authoriser = null;
				// Both lookups share one try, so if the performer lookup throws, the authoriser is
				// not looked up either and both names stay blank for that row.
				try
				{
					performer = Operator.findbyPK(his.getOperator1Id());
					authoriser = Operator.findbyPK(his.getOperator2Id());
				}
				catch (JDataNotFoundException jd)
				{
					System.out.println("Couldn't find operator " + his.getOperator1Id() + " or " + his.getOperator2Id());
				}
				if(performer != null)
				{
					bean.performer = performer.getUsername();
				}
				if(authoriser != null)
				{
					bean.authoriser = authoriser.getUsername();
				}
				data.add(bean);
			}
		}
		return data;
	}
	
	/**
	 * Placeholder model of four empty rows and no columns; init replaces it.
	 */
	private void initComponents() 
	{//GEN-BEGIN:initComponents
		jScrollPane1 = new JScrollPane();
		table = new JTable();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		createdBy = new JLabel();

		setLayout(new BorderLayout());

		table.setModel(new DefaultTableModel(new Object [][] 
			{
				{},
				{},
				{},
				{}
			},
			new String []
			{
		
			}));
		jScrollPane1.setViewportView(table);

		add(jScrollPane1, BorderLayout.CENTER);

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText("Created by:");
		jPanel1.add(jLabel1);

		jPanel1.add(createdBy);

		add(jPanel1, BorderLayout.NORTH);

	}//GEN-END:initComponents
	
	
	private JLabel createdBy;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable table;
	// End of variables declaration//GEN-END:variables
	
	
	public class TableBean implements Comparable
	{
		/**
		 * Row values written directly by getData; performer and authoriser stay null when the
		 * operator was not found.
		 */
		private Date	date;
		private String description;
		private String performer;
		private String authoriser;
		
		public TableBean()
		{
			super();
		}
		
		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(Object object)
		{
			// Orders rows by date, so a.compareTo(b) is negative when a's date is earlier; any
			// non-TableBean argument makes this bean compare greater.
			if(object instanceof TableBean)
			{
				return getDate().compareTo(((TableBean)object).getDate());
			}
			return 1;
		}

		public Date getDate()
		{
			return date;
		}


		public String getDescription()
		{
			return description;
		}

		/**
		 * @return Returns the performer.
		 */
		public String getPerformer()
		{
			return performer;
		}
		/**
		 * @return Returns the authoriser.
		 */
		public String getAuthoriser()
		{
			return authoriser;
		}
	}

	public class Renderer extends DefaultTableCellRenderer
	{
		/**
		 * Day, month, four-digit year, then 24-hour time, zero-padded and separated by dashes and
		 * colons.
		 */
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int col)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			Date date = null;
			// Anything that is not a Date, including null, ends up as empty text.
			if(value instanceof Date)
			{
				date = (Date)value;
			}
			String dat = null;
			if(date != null)
			{
				dat = formatter.format(date);
			}
			if(dat != null)
			{
				setText(dat);
			}
			else
			{
				setText("");
			}
			// Background is set on every call because the same component is reused for each cell.
			if (isSelected)
			{
				setBackground(table.getSelectionBackground());
			}
			else
			{
				setBackground(table.getBackground());
			}
			setHorizontalAlignment(JLabel.CENTER);
			return this;
		}
	}
}
