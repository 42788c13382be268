/*
 * Search window that lists hmhead records, optionally filtered by customer. The search panel
 * reports through property changes. "Customer" stores the chosen customer, and "search" reloads
 * the table. buildModel runs a query on hmhead and turns each row into an Hmhead bean. The View
 * button opens the job card for the selected row.
 */
package ie.torletec.hire.jobcard.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.Hmhead;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.table.TableModel;

public class JobCardSearchIFrame extends DCSManagementIFrame implements PropertyChangeListener {


	private LinkedMap columns = getColumns();
	private Customer customer;

	public JobCardSearchIFrame(){
		super();
		init();
	}

	public void init(){
		this.setTitle("Search Job Cards");
		JobCardSearchPanel searchPanel = new JobCardSearchPanel();
		searchPanel.addPropertyChangeListener(this);
		this.setTopPanel(searchPanel);
		this.addSideButton(new JButton(new View()));
		this.setSize(650, 550);
		this.setMinimumSize(this.getSize());
		// The table starts empty until the first search.
		this.setModel(new BeanTableModel(new ArrayList(), getColumns()));
	}

	public TableModel buildModel(){
		Collection data = new ArrayList();
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("hmhead");

		// Without a chosen customer no filter is added, so every hmhead row is returned.
		if(customer != null)
			stat.addParameter(new DCSParameter("cust", customer.getCod()));

		PreparedStatement ps = null;
		ResultSet results = null;
		try {
			ps = stat.getPreparedStatement();

			results = Helper.executeQuery(ps);

			while (results.next()) {
				data.add(Hmhead.getET().generateBOfromRS(results));
			}

		} catch (SQLException ex) {
			// SQL failures are rethrown unchecked; the finally block still runs.
			throw new WrappedException(ex);
		} finally {
			// Close failures are ignored; the result set is closed before its statement.
			try { if (results != null) results.close(); } catch (SQLException ex) { }
			try { if (ps != null) ps.close(); } catch (SQLException ex) { }
		}

		return new BeanTableModel(data, columns);
	}

	private LinkedMap getColumns(){
		LinkedMap map = new LinkedMap();

		map.put("Document", "docNumber");
		map.put("Customer", "cust");
		map.put("Depot", "depot");
		map.put("Requested", "requested");
		map.put("Promised", "promised");
		map.put("Completed", "completed");
		map.put("Invoiced", "invoiced");

		return map;
	}

	/**
	 * Dispatches on the event name; events with any other name are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
    	if(evt.getPropertyName() == "Customer")
    	{
    		this.customer = (Customer) evt.getNewValue();
    	}else if (evt.getPropertyName() == "search")
    	{
    		loadModel();
    	}
	}
	public class View extends AbstractAction{
		public View(){
			super("View", new ImageIcon(View.class.getResource("/ie/galrirel/icons/16x16/shadow/view.png")));
		}

		public void actionPerformed(ActionEvent evt){
			int row = getSelectedRowOnModel();
			// The selected model row's bean is the Hmhead passed to the job card window.
			Hmhead hmhead = (Hmhead) ((BeanTableModel) getModel()).getBean(row);

			JobCardIFrame jobCard = new JobCardIFrame(hmhead);
			jobCard.showMe(false);
		}
	}
}
