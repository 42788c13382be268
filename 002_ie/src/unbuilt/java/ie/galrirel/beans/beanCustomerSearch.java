/*
 * Places a depot combo box above a customer search bean so that customer lookups are limited to
 * the chosen depot. With a database connection, construction loads the depot list, preselects the
 * system's depot and pushes a DEPOT clause into the inner search, and each later combo action
 * pushes a fresh clause. Customer, listener, focus, enabled and editable calls are passed on to
 * the inner bean, so the inner bean, not this panel, holds the customer and reports that state.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class beanCustomerSearch
	extends JPanel
{
	private Customer thisCustomer = null;
	private Depot thisDepot = null;
	private DCSComboBoxModel thisDepotCBM = null;
	
	private BeanCustInternalSearch beanCustInternal;
	private JComboBox cboDepot;
/**
 * Constructor
 */
public beanCustomerSearch()
{
	  initComponents();
	  if( DBConnection.isConnected() )
	  {
		  thisDepotCBM = Depot.getCBM();
		  cboDepot.setModel(thisDepotCBM);
		  thisDepot = SystemInfo.getDepot();
		  // When the system depot's cod differs from its acdepot, the depot found by acdepot is
		  // preselected instead; for example, cod 5 with acdepot 2 preselects depot 2.
		  if( thisDepot.getCod() != thisDepot.getAcdepot() )
			thisDepot = Depot.findbyPK(thisDepot.getAcdepot());
		  thisDepotCBM.setSelectedViaShadow( thisDepot );
		  // Sets the initial depot clause; without a connection the combo gets no depot model and
		  // no clause is set here.
		  selectDepot();
	  }
}

	public void setDepotVisible(boolean visible)
	{
		cboDepot.setVisible(visible);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
  		cboDepot = new JComboBox();
  		beanCustInternal = new BeanCustInternalSearch();

  		this.setLayout(new GridBagLayout());

  		cboDepot.setFont(new java.awt.Font("Dialog", 0, 11));
  		cboDepot.setMinimumSize(new java.awt.Dimension(60, 20));
  		cboDepot.setPreferredSize(new java.awt.Dimension(120, 20));
		cboDepot.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboDepotActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
  		gridBagConstraints1.gridx = 0;
  		gridBagConstraints1.gridy = 0;
  		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
  		gridBagConstraints1.weightx = 1.0D;
  		this.add(cboDepot, gridBagConstraints1);

		try
		{
			// The inner bean's addActionListener declares TooManyListenersException; if
			// registering this handler throws, the stack trace is printed and setup continues.
			beanCustInternal.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					beanCustInternalActionPerformed(evt);
				}
			});
			
		}
		catch( TooManyListenersException tmle )
		{
			tmle.printStackTrace();
		}
		
  		beanCustInternal.addFocusListener(new FocusAdapter()
  		{
  			public void focusLost(FocusEvent evt)
  			{
  				beanCustInternalFocusLost(evt);
  			}
  		});

  		// The inner search sits in the row below the combo and fills the panel's width.
  		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
  		gridBagConstraints2.gridx = 0;
  		gridBagConstraints2.gridy = 1;
  		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
  		this.add(beanCustInternal, gridBagConstraints2);

	}//GEN-END:initComponents

	private void beanCustInternalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_beanCustInternalActionPerformed
	{//GEN-HEADEREND:event_beanCustInternalActionPerformed
	}//GEN-LAST:event_beanCustInternalActionPerformed

	private void beanCustInternalFocusLost(FocusEvent evt)//GEN-FIRST:event_beanCustInternalFocusLost
	{//GEN-HEADEREND:event_beanCustInternalFocusLost
	}//GEN-LAST:event_beanCustInternalFocusLost
	
	private void cboDepotActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboDepotActionPerformed
	{//GEN-HEADEREND:event_cboDepotActionPerformed
		selectDepot();
	}//GEN-LAST:event_cboDepotActionPerformed
	
	
/**
 * Listeners are attached to the inner bean, so action events come from it and not from this panel.
 */
public synchronized void addActionListener(ActionListener listener) throws TooManyListenersException
{
	beanCustInternal.addActionListener(listener);
}

public synchronized void removeActionListener(ActionListener listener)
{
	beanCustInternal.removeActionListener(listener);
}

// The fire flag is currently ignored.
public final void setCustomer(Customer cust,boolean fire)
{
	beanCustInternal.setCustomer(cust);	
}

public final void setCustomer(Customer cust)
{
	this.setCustomer(cust,true);
}

public final Customer getCustomer()
{
	return beanCustInternal.getCustomer();
}

public final Depot getDepot()
{
   // Reads the depot behind the combo's current selection through the model set in the
   // constructor.
   Depot depot = (Depot)thisDepotCBM.getSelectedShadow();
   return depot;
}

public void setEnabled(boolean enabled)
{
	super.setEnabled(enabled);
	beanCustInternal.setEnabled(enabled);
	cboDepot.setEnabled(enabled);
}

public void setEditable(boolean editable)
{
	// Editability also drives the combo's enabled state, so a read-only panel cannot change the
	// depot.
	beanCustInternal.setEditable(editable);

	cboDepot.setEnabled(editable); 
}

public boolean isEditable()
{
	return beanCustInternal.isEditable();	
}

/**
 * Reports the inner bean's state, which setEnabled keeps in step with the panel's own.
 */
public boolean isEnabled()
{
	return beanCustInternal.isEnabled();
}

public void setFocus() 
{
    // The focus request is queued on the event thread with invokeLater so it runs after pending
    // events; requestFocus routes here as well.
    SwingUtilities.invokeLater(new Runnable() 
    {
		public void run() 
		{
		    beanCustInternal.requestFocus();
		}
    });
}

/**
 * The panel itself never takes focus; focus is sent to the inner bean instead.
 */
public boolean isFocusable()
{
	return false;
}

public void grabFocus()
{
	beanCustInternal.grabFocus();
}

public void requestFocus()
{
	setFocus();
}

public void addPropertyChangeListener(PropertyChangeListener listener)
{
	beanCustInternal.addPropertyChangeListener(listener);	
}

public void addPropertyChangeListener(String property, PropertyChangeListener listener)
{
	beanCustInternal.addPropertyChangeListener(property, listener);	
}

public void setNextFocusableComponent(Component x)
{
	beanCustInternal.setNextFocusableComponent(x);
}

// Restricts the customer search to the selected depot.
private void selectDepot()
{
	// A new map is built on each call.
	Map clause = new HashMap();
	
	Short depot = null;
	// With no selection the DEPOT value is null; for example, a depot with cod 3 gives DEPOT
	// mapped to the Short 3.
	if( cboDepot.getSelectedIndex() != -1 )
	{
	    Depot dep = (Depot)thisDepotCBM.getSelectedShadow();
		depot = new Short(dep.getCod());
	} 
	clause.put("DEPOT",depot);
	beanCustInternal.setClauses(clause);
}


}
