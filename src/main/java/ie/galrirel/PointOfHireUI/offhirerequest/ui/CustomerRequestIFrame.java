/*
 * Internal frame that lists customer requests in a table and opens a report for one of them. On
 * construction it packs, adds a double-click listener to the table and sets a bean table model.
 * The model is built from every stored request header, converted by the bean factory, and shown in
 * six columns mapped to bean properties. A double click passes the chosen bean to the request
 * model, which builds and shows the report. Deleting flags the chosen headers as deleted, saves
 * each one and then reloads the table model.
 */
package ie.galrirel.PointOfHireUI.offhirerequest.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.offhirerequest.bean.CustomerRequestBean;
import ie.galrirel.PointOfHireUI.offhirerequest.bean.factory.CustomerRequestBeanFactory;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.CustomerRequestHeadDAO;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class CustomerRequestIFrame extends DCSManagementIFrame{

	private CustomerRequestModel model = new CustomerRequestModel();
	private JPanel filterPanel = new CustomerRequestFilterPanel();
	
	public CustomerRequestIFrame()
	{
		this.setTitle("Offhire Request");
		this.setSize(400, 400);
		setTableTitle("Requests");
		System.out.println("init");
		init();
		showMe(false);
	}
	
	public void init(){
		pack();
		
		getTable().addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent evt) {
				handleMouseClickedEvent(evt);
			}
		});
		
		setModel(buildModel());
	}

	@Override
	public TableModel buildModel() {
		System.out.println("model");
		return new BeanTableModel(getRequests(), columns());
	}

	@Override
	public void process() {
		
	}

	@Override
	public boolean preProcess() {
		return true;
	}

	@Override
	public void postProcess() {
		
	}
	
	/**
	 * Keys are the column headings shown and values the CustomerRequestBean property that each
	 * column reads.
	 */
	private LinkedMap columns(){
		LinkedMap map = new LinkedMap();
		map.put("Document Type", "documentRequestType");
		map.put("Customer Code", "customerCode");
		map.put("Customer Name", "customerName");
		map.put("Site Name", "siteName");
		map.put("Contact Name", "contactName");
		map.put("Created", "creationDate");
		
		return map;
	}
	
	private Collection getRequests(){
		return CustomerRequestBeanFactory.getCustomerRequestBeans(CustomerRequestHeadDAO.getET().listAll());
	}

	public ForeignExchange getSelected(int row)
	{
		Object o = getTableModel().getBean(row);
		return (ForeignExchange)o;
	}	
	
	public void deleteRows(int[]rows)
	{
		// Rows are processed from last to first; a failed save stops the loop, so rows already
		// handled stay saved as deleted and the table is not reloaded.
		int i = rows.length-1;

		for(;i > -1; i--)
		{
			CustomerRequestHeadDAO curr = ((CustomerRequestBean)getTableModel().getBean(rows[i])).getCustomerRequestHead();
			
			// Headers are flagged as deleted and saved, not removed from storage.
			curr.setDeleted();			

			try
			{
				curr.save();
			}
			catch(JDataUserException jData)
			{
				throw new ApplicationException("Error deleting request.\n" + jData.getLocalizedMessage());
			}
		}
		// Reloading after all saves makes the table drop the rows just flagged.
		setModel(loadModel());
	}
	
	// *************************************************
	//              Inner Classes
	// *************************************************
	public class New extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			setModel(loadModel());
		}
	}
	
	public class Edit extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			getTable().getSelectedRows();
		}
	}
	
	public BeanTableModel getTableModel()
	{
		return (BeanTableModel) super.getModel();
	}
	
	/**
	 * Narrows the base setter to BeanTableModel, so the cast in getTableModel holds for models set
	 * through here.
	 */
	public void setModel(BeanTableModel model)
	{
		super.setModel(model);
	}
	
	public void handleMouseClickedEvent(MouseEvent evt)
	{
		// Only a double click opens a preview; single clicks fall through with no effect.
		if (evt.getClickCount() == 2) { 
			
			CustomerRequestBean bean = (CustomerRequestBean)getTableModel().getBean(getSelectedRowOnModel());
			System.out.println("Bean = " + bean.getCustomerRequestHead().getId() );
			model.previewReport(bean);
		}
	}
}
