/*
 * Panel showing one customer's status-change history in a table, with the operator who created the
 * customer shown above it. init builds the rows from the customer's CustomerStatusHistory entries
 * and resolves each entry's two operator ids to user names. It also installs a renderer that
 * formats the Date column. setCustomer is the entry point that fills the panel. The constructor
 * that takes a customer stores it but keeps the placeholder table until init runs.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerStatusHistory;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CustomerStatusHistoryPanel extends JPanel{

	private Customer customer;

	public CustomerStatusHistoryPanel() {
		super();
		initComponents();
	}
	
	public CustomerStatusHistoryPanel( Customer customer ) {
		super();
		this.customer = customer;
		// Only stores the customer. init is not called here, so the table stays empty.
		initComponents();
	}
	
	public void setCustomer( Customer anCus ){
		this.customer = anCus;
		init();
	}
	
	public void init(){
		LinkedMap columns = getColumns();
		Collection values = getData();
		
		BeanTableModel model = new BeanTableModel(values,columns);
		table.setModel(model);
		// The renderer applies to columns whose class is Date.
		table.setDefaultRenderer(java.util.Date.class, new Renderer());
		
		try{
			// With no customer, the createdBy label keeps its current text.
			if( customer != null ){
				Operator operator = ie.galrirel.accounts.common.Operator.findbyPK( customer.getOperator() );
				if( operator != null ){
					createdBy.setText( operator.getUsername() );
				}else{
					createdBy.setText( "Unknown" );
				}	
			}
		}catch( JDataNotFoundException notFound ){
			// A missing operator record shows as Unknown, the same as a null lookup result.
			createdBy.setText( "Unknown" );
		}
		
	}
	
	public class Renderer extends DefaultTableCellRenderer{
		/**
		 * The pattern gives a two-digit day and month and a four-digit year, separated by dashes,
		 * then 24-hour time separated by colons.
		 */
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		
		public Component getTableCellRendererComponent(
			      JTable table,
			      Object value,
			      boolean isSelected,
			      boolean hasFocus,
			      int row,
			      int col )
			{
			      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			      
			      Date date=null;
			      // Any value that is not a Date, including null, renders as an empty cell.
			      if( value instanceof Date  ){
			      		date = (Date)value;
			      }
			      String dat = null;
			      if( date != null ){
			      		dat = formatter.format(date );
			      }
			      if( dat != null  ){
			      	setText(dat);
			      }else{
			      	setText("");
			      }
			      if (isSelected) {
                  setBackground (table.getSelectionBackground());
            } else {
                  setBackground (table.getBackground());
            }
            // Every date cell is centred, selected or not.
            setHorizontalAlignment(javax.swing.JLabel.CENTER);
			      return this;
			}
	}

	private LinkedMap getColumns() {
		LinkedMap columns = new LinkedMap();
		// Each value names a TableBean getter, so date is read through getDate, and so on for the
		// other columns.
		columns.put("Altered","date");
		columns.put("Description","description");
		columns.put("Performed by","performer");
		columns.put("Authorised by","authoriser");
		return columns;
	}
	
	private Collection getData() {
		Collection data = new ArrayList();
		// No customer gives an empty collection, and so an empty table.
		if( customer != null ){
			List list = CustomerStatusHistory.getHistory( customer.getDepot(), customer.getCod()  );
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				CustomerStatusHistory his = (CustomerStatusHistory)iter.next();
				TableBean bean = new TableBean();
				// Copies the history date into a new Timestamp, which is still a Date and so gets
				// the date renderer.
				bean.date = new java.sql.Timestamp( his.getDate().getTime() );
				bean.description = his.getDescription();
				Operator performer = null;
				Operator authoriser = null;
				
				try{
					// Both lookups share one try. If the performer lookup throws, the authoriser
					// is never looked up and both cells stay empty. If only the authoriser lookup
					// throws, the performer name is kept.
					performer = ie.galrirel.accounts.common.Operator.findbyPK( his.getOperator1Id() );
					authoriser = ie.galrirel.accounts.common.Operator.findbyPK( his.getOperator2Id() );
				}catch( JDataNotFoundException jd ){
					System.out.println( "Couldn't find operator " + his.getOperator1Id() + " or " + his.getOperator2Id());
				}
				
				if( performer != null ){
					bean.performer = performer.getUsername(); 	
				}
				if( authoriser != null ){
					bean.authoriser = authoriser.getUsername();
				}
				data.add(bean);
			}
		}
		return data;
	}
	
	
	
	
	public class TableBean implements Comparable{
		private Date date;
		private String description;
		private String performer;
		private String authoriser;
		/**
		 * Orders beans by date. Any other kind of object counts as smaller than this bean.
		 */
		public int compareTo( Object object ){
			if( object instanceof TableBean ){
				return getDate().compareTo(((TableBean)object).getDate());
			}else{
				return 1;
			}
		}
		public java.util.Date getDate() {
			return date;
		}
		public String getDescription() {
			return description;
		}
		public String getPerformer() {
			return performer;
		}
		public String getAuthoriser() {
			return authoriser;
		}
	}
	
	// Generated Components
	
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable table;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel createdBy;
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jScrollPane1 = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		createdBy = new javax.swing.JLabel();
		setLayout(new java.awt.BorderLayout());

		// Placeholder model with four empty rows and no columns. init replaces it.
		table.setModel(new javax.swing.table.DefaultTableModel(
			new Object [][] {
				{},
				{},
				{},
				{}
			},
			new String [] {
			}
		));
		jScrollPane1.setViewportView(table);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

			jLabel1.setText("Created by:");
			jPanel1.add(jLabel1);
	
			jPanel1.add(createdBy);
	
		// The Created by line sits above the table.
		add(jPanel1, java.awt.BorderLayout.NORTH);
	
	}//GEN-END:initComponents

	
}
