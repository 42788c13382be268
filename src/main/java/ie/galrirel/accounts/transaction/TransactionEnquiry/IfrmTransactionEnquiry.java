/*
 * Provides a full-screen internal frame for enquiring on transactions, built on the generic
 * enquiry frame with TransactionManager as its bean type. The no-argument constructor shows the
 * full enquiry panel. The bank reconciliation constructor hands its bean to the panel, keeps it
 * for new records, shows only the table and runs the query at once. Both constructors call
 * initLocal, which wires the popup menu, the selection listener and a "Worklist" right-click
 * action, then sizes the frame to the desktop.
 */
package ie.galrirel.accounts.transaction.TransactionEnquiry;

import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.nominal.bankrec.enquiry.BankReconciliationBean;
import ie.galrirel.common.CellRendererPeriod;
import ie.galrirel.common.Popup;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.table.TableColumn;

public class IfrmTransactionEnquiry extends AbstractEnquiryIFrame<TransactionManager>
{

	 private BankReconciliationBean bankRecBean;
	 
	 public IfrmTransactionEnquiry()
	 {
		 super(new PnlTransactionEnquiry());
		initLocal();
	 }


	 /**
	  * initLocal runs before setTableOnly and the first query, so the table's listeners and menu
	  * are in place before any rows arrive.
	  */
	 public IfrmTransactionEnquiry(BankReconciliationBean aBean) {
		 super(new PnlTransactionEnquiry(aBean));
		 bankRecBean = aBean;
		 initLocal();
		 setTableOnly();
		 handleRunQuery();
	 }
	  
	 public static IfrmTransactionEnquiry newIFrame()
		{
			return new IfrmTransactionEnquiry();
		}

	 private void initComponents()
	 {
		 pack();
	 }
  
  
	  protected void handleRunQuery()
	  {
		  super.handleRunQuery();  // Always do the super class first
		  // The period renderer is applied again on every run, after the superclass has run the
		  // query; JTable.getColumn throws IllegalArgumentException if no column has the
		  // identifier "Period".
		  TableColumn tColumn = getTable().getColumn("Period");
		  CellRendererPeriod cr = new CellRendererPeriod();
		  tColumn.setCellRenderer(cr);
	  }
  
	  
	  private void initLocal()
	    {
	    	getTable().addMouseListener( new Popup( getTable(), new AbstractEnquiryIFrame.RightClickMenu() ) );
	    	getTable().getSelectionModel().addListSelectionListener(this);
	    	
	    	// setup right click
	    	CreateWorklist createWorklist = new CreateWorklist();
	    	// Turns off deletion for this enquiry.
	    	setDeleteAllowed(false);
	  
	    	addRightClickOption(createWorklist);

	    	initMenu();
	    	initialiseSideButtons();
	    	
	    	// The frame takes the desktop's full width and height at its origin, so a 1280x800
	    	// desktop gives a frame at 0,0 sized 1280x800.
	    	Rectangle r = HelperSwing.getDesktop().getBounds();
			HelperSwing.getDesktop().getDesktopManager().setBoundsForFrame(this, 0, 0, r.width, r.height);
	    }
	  
	  public void nw() 
	  {
		  TransactionManager bean = new TransactionManager();
		  // bankRecBean is null when the frame was built with the no-argument constructor, so the
		  // new bean's bank account is then left unset.
		  if (bankRecBean != null)
			  bean.setBankAccount(bankRecBean.getBankAccountNominal());
		
		  edit(bean);
	  }
	
	  public void edit(TransactionManager bean) 
	  {
	  }

	  public void delete(TransactionManager bean) {
	  }  
	  
	  
	  	/**
	  	 * Starts disabled and is enabled by a "selection" property change, but only while the
	  	 * table has at least one selected row.
	  	 */
	  	public class CreateWorklist extends AbstractAction implements PropertyChangeListener {

			  public CreateWorklist()
			    {
			    	super("Worklist");
			        this.setEnabled(false);
			    }

			    public void actionPerformed(ActionEvent e)
			    {
			    }

			    public void propertyChange(PropertyChangeEvent event)
			    {
			    	 if(event.getPropertyName() == "selection")
			         {
			          this.setEnabled((IfrmTransactionEnquiry.this.getTable().getSelectedRowCount() > 0));
			         }
			         else if(event.getPropertyName() == "success")
			         {
			             if( ((java.lang.Boolean)event.getNewValue()).booleanValue() )
			             {
			             }
			         }
			    }
			  
	  }

}
