/*
 * Internal frame that lists customers from the group-suspend enquiry and lets an authorised
 * operator suspend the selected rows under one reason. It is built only through newIFrame; new,
 * edit and delete are switched off, and their handlers do nothing. The Suspend right-click action
 * asks for a reason in a dialog, gathers the selected beans from the table model, and runs
 * ProcessCustomerListSuspend, registering itself for the process's property changes so it can
 * report completion.
 */
package ie.galrirel.accounts.sales.procedure.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.OperatorHasAuthority;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSuspend;
import ie.galrirel.accounts.sales.procedure.process.ProcessCustomerListSuspend;
import ie.galrirel.accounts.salesUI.dlgSuspendCustomer;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Popup;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class GroupSuspendIFrame extends AbstractEnquiryIFrame<Customer>
{
	private GroupSuspendIFrame()
	{
		super(new GroupSuspendPanel());		//Create the enquiry panel
		
		setPrintSelectedButtonVisible(false);
		
		// BigDecimal cells are shown rounded to two places and right-aligned by the Renderer
		// below.
		getTable().setDefaultRenderer(BigDecimal.class, new Renderer());
		
		// screen size
		setSize(650, 500);
		
		//add right click option
		getTable().addMouseListener( new Popup( getTable(), new RightClickMenu() ));

	    getTable().getSelectionModel().addListSelectionListener( this );
		
	    // The action is created before right-click options are added and the menu is built, so
	    // Suspend appears in the popup.
	    SuspendCustomers grpSuspAction = new SuspendCustomers();
	

		setDeleteAllowed(false);
		setNewAllowed(false);
		setEditAllowed(false);
		
		addRightClickOption(grpSuspAction);
		
		initMenu();
	}
	
	/**
	 * Generates a new form.
	 */
	public static GroupSuspendIFrame newIFrame()
	{
		return new GroupSuspendIFrame();
	}
	
	
	
	
	
	@Override
	public DCSReportJfree8 getReport()
	{
		return thisEnquiry.getReport();
	}



	public class Renderer extends DefaultTableCellRenderer 
	{
		@Override
		public Component getTableCellRendererComponent(
															JTable table, Object value,
														    boolean isSelected, 
														    boolean hasFocus,
														    int row, int column)
	     {		
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			// Half-up rounding to two places: 12.345 shows as 12.35 and 12.344 as 12.34.
			value = ((BigDecimal)value).setScale(2, BigDecimal.ROUND_HALF_UP);
			setText(value.toString());
			setHorizontalAlignment (JLabel.RIGHT);
			return this;
	     }
    }

	@Override
	public void nw()
	{}

	@Override
	public void edit(Customer job)
	{}

	@Override
	public void delete(Customer job)
	{}
	
	public class SuspendCustomers extends AbstractAction implements PropertyChangeListener
	{
		public SuspendCustomers()
		{
			super( "Suspend" );
			
			// Authority is checked once, when the action is built; an operator without it gets a
			// permanently disabled Suspend.
			if(!new OperatorHasAuthority(false).isAuthorised())
			{
				setEnabled(false);
			}
	    }

	
		@Override
		public void actionPerformed( ActionEvent event )
		{
			
			//get the suspend reason.
			CustomerSuspend custSuspend = new CustomerSuspend();
			dlgSuspendCustomer dlg = new dlgSuspendCustomer(custSuspend);
			dlg.showMe();
			
			// Nothing is suspended if the dialog is closed without OK.
			if(dlg.okClicked())
			{
			    Collection<Customer> suspendList = new ArrayList<Customer>();
			    // Selected view rows are mapped to beans through the BeanTableModel; the list
			    // keeps the order of the selected rows.
			    int[] rows = getSelectedRows();
		        for ( int i = 0; i < rows.length; i++)
		        {
		            suspendList.add( (Customer)((BeanTableModel)getTable().getModel()).getBean(rows[i]));
		        }
		    
		        ProcessCustomerListSuspend process = new ProcessCustomerListSuspend( suspendList,custSuspend.getTxt());
		        process.addPropertyChangeListener(this);
		        // run is called directly, so every customer is suspended before actionPerformed
		        // returns.
		        process.run(); 
			}
			
		}

		@Override
		public void propertyChange(PropertyChangeEvent event)
		{
			// A selection event enables the action only while at least one row is selected; a
			// success event carrying true shows a completion message.
			if ( event.getPropertyName() == "selection" )
	        {
	            setEnabled(getTable().getSelectedRowCount() > 0);
	        }
	        else if ( event.getPropertyName() == "success" && ((Boolean)event.getNewValue()).booleanValue() == true )
	        {
	        	Helper.msgBox(Helper.getMasterFrame(), "Process finished successfully!","Complete...", JOptionPane.INFORMATION_MESSAGE);
	        }	
		}
	}
	
	
}
