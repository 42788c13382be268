package ie.galrirel.beans;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSComboBoxModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * A Handy search panel for the customer search, incorporating a combo for selecting the depot.
 * Has simple enable/disable setters and getters for the customer object.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class beanCustomerSearch extends javax.swing.JPanel
	{
	// the customer loaded into the search
	private	Customer	thisCustomer	=	null;
	// forced depot used in the search
	private Depot		thisDepot		= 	null;
	// combo model of the depots
	private DCSComboBoxModel		thisDepotCBM	= 	null;

	private BeanCustInternalSearch beanCustInternal;
	private JComboBox cboDepot;
	// the panel's own listener on the inner search, given up when a caller adds one
	private ActionListener internalActionListener;
	
	
	// Only drops references to the cached customer, depot and combo model; nothing else is
	// released.
	@Override
	protected void finalize() throws Throwable
		{
		thisCustomer = null;
		thisDepot = null;
		thisDepotCBM = null;
		}
	/**
	 * Constructor.
	 */
	public beanCustomerSearch()
		{
		// Must run first, since both fields it creates are used straight after in this
		// constructor.
		initComponents();
		//
		if ( DBConnection.isConnected() )
			{
			// get the depot combo model
			thisDepotCBM = Depot.getCBM();
			// The model has to be on the combo before the selection below, or the combo would not
			// show the chosen depot.
			cboDepot.setModel(thisDepotCBM);
			// select depot based on logged in depot
			thisDepot = SystemInfo.getDepot();
			// Find the depot from the DB storage through the logged in depot
			// which may be a real depot or a an instance thereof.
			if ( thisDepot.getCod() != thisDepot.getAcdepot() )
				{
				// Here the logged-in depot is swapped for the depot whose code equals its acdepot.
				// So a login depot with cod 5 and acdepot 2 searches from depot 2.
				thisDepot = Depot.findbyPK( thisDepot.getAcdepot() );
				}
			//
			boolean depotEditable = false;
			// The combo stays enabled only if at least one depot has a different acdepot. When
			// every depot shares this one's acdepot, there is nothing else to choose.
			for ( Iterator i = Depot.listAllDepots().iterator(); i.hasNext(); )
				{
				Depot aDepot = (Depot)i.next();
				if ( aDepot.getAcdepot() != thisDepot.getAcdepot() )
					{
					depotEditable = true;
					}
				}
				
			// Do the select
			thisDepotCBM.setSelectedViaShadow(thisDepot);
			// Set combo enabled based on other depots existing.
			cboDepot.setEnabled(depotEditable);
			//
			if ( !SystemConfiguration.isCustomerSearchNotRestricted() )
				{
				// With restricted searching, the selected depot becomes a DEPOT clause straight
				// away. Otherwise no clause is set here.
				selectDepot();
				}
			}
			
			// Give this search dialog (panel) focus when cntrl shift c keys pressed
			// handle is thrown away
			new RequestFocus(this, Shortcut.CTRL_SHIFT_C); 
			// Set a tool tip
			this.setToolTipText("Customer search (Ctrl-Shift-C)");
		}
	
	/**
	 * Takes a depot object, selects it and hides the depot combo.
	 */
	public beanCustomerSearch( Depot myDepot )
		{
		// Unlike the no-argument constructor, the given depot is used as it is, with no acdepot
		// lookup.
		initComponents();
		//
		if ( DBConnection.isConnected() )
			{
			// get the depot combo model
			thisDepotCBM = Depot.getCBM();
			cboDepot.setModel(thisDepotCBM);
			// select depot based on passed in depot
			thisDepot = myDepot;
			// Do the select
			thisDepotCBM.setSelectedViaShadow(thisDepot);
			//
			cboDepot.setVisible(false);
			//
			if ( !SystemConfiguration.isCustomerSearchNotRestricted() )
				{
				// The clause uses the caller's depot even though the combo is hidden.
				selectDepot();
				}
			}
			
			// Give this search dialog (panel) focus when cntrl shift c keys pressed
			// handle is thrown away
			new RequestFocus(this, Shortcut.CTRL_SHIFT_C); 
			// Set a tool tip
			this.setToolTipText("Customer search (Ctrl-Shift-C)");
		}

	public void setVetoable( boolean vetoable )
		{
		beanCustInternal.setVetoable(vetoable);
		}

	public void addVetoableChangeListener( VetoableChangeListener listener )
		{
		beanCustInternal.addVetoableChangeListener(listener);
		}

	public void setDepotVisible( boolean visible )
		{
		cboDepot.setVisible(visible);
		}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
//GEN-BEGIN:initComponents
	private void initComponents() {
		
		cboDepot = new JComboBox();
		
		
		beanCustInternal	=	new BeanCustInternalSearch();
		
		setLayout(new java.awt.GridBagLayout());
		
		cboDepot.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
		cboDepot.setMinimumSize(new java.awt.Dimension(60, 20));
		cboDepot.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboDepotActionPerformed(evt);
			}
		});
		
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		add(cboDepot, gridBagConstraints1);
		
		try
			{
			beanCustInternal.addActionListener(internalActionListener = new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					beanCustInternalActionPerformed(evt);
				}
			});
			}
		catch ( TooManyListenersException e )
			{
			// If the inner search refuses the listener, construction still goes on, but no action
			// events reach this panel.
			e.printStackTrace();
			}
		
		beanCustInternal.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				beanCustInternalFocusLost(evt);
			}
		});
		
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		add(beanCustInternal, gridBagConstraints);
		}
//GEN-END:initComponents

	private void beanCustInternalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_beanCustInternalActionPerformed
		{
	}//GEN-LAST:event_beanCustInternalActionPerformed
	
	private void beanCustInternalFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_beanCustInternalFocusLost
		{
	}//GEN-LAST:event_beanCustInternalFocusLost
	
	private void cboDepotActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboDepotActionPerformed
		{
		// Any change of depot in the combo replaces the search clauses, whatever the restriction
		// setting.
		selectDepot();
		}//GEN-LAST:event_cboDepotActionPerformed
	
	/**
	 * Adds the specified action listener to receive action events from
	 * this bean.
	 * @param lst The listener that will receive fired events.
	 * @throws TooManyListenersException If more than one listener is added an event will be thrown.
	 */
	public synchronized void addActionListener( ActionListener lst ) throws TooManyListenersException
		{
		if( internalActionListener != null )
			{
			beanCustInternal.removeActionListener( internalActionListener );
			internalActionListener = null;
			}
		beanCustInternal.addActionListener( lst );
		}
	
	/**
	 * Removes the specified action listener.
	 * @param lst The listener to be removed.
	 */
	public synchronized void removeActionListener( ActionListener lst )
		{
		beanCustInternal.removeActionListener( lst );
		}
	
	/**
	 * Set the customer of this panel.
	 */
	public final void setCustomer( Customer cust, boolean fire )
		{
		beanCustInternal.setCustomer( cust );
		}
	/**
	 * Set the customer of this panel.
	 */
	public final void setCustomer( Customer cust )
		{
		setCustomer( cust, true );
		}
	/**
	 * Gets the customer of this panel.
	 */
	public final Customer getCustomer()
		{
		return beanCustInternal.getCustomer();
		}
	/**
	 * Get depot of this panel.
	 */
	public final Depot getDepot()
		{
		// Only works when a connection existed at construction; otherwise the model was never set.
		return (Depot)thisDepotCBM.getSelectedShadow();
		}
	
	// This also enables the depot combo, overriding the constructor's decision to disable it when
	// there are no other depots.
	public void setEnabled( boolean enabled )
		{
		super.setEnabled(enabled);
		beanCustInternal.setEnabled( enabled );
		cboDepot.setEnabled( enabled );
		}
	
	public void setEditable( boolean editable )
		{
		beanCustInternal.setEditable( editable );
		// Editability sets the combo's enabled state, so a read-only panel also locks the depot.
		cboDepot.setEnabled( editable );
		}
	
	public boolean isEditable()
		{
		return beanCustInternal.isEditable();
		}
	
	public boolean isEnabled()
		{
		// Reports the inner search's state, not this panel's own flag.
		return beanCustInternal.isEnabled();
		}
	
	/**
	 * Just place the initial focus into the customer search
	 */
	public void setFocus()
		{
		// Deferred until pending events have run, so focus is taken after the current layout or
		// focus change settles.
		SwingUtilities.invokeLater(
				new Runnable()
					{
					public void run()
						{
						beanCustInternal.requestFocus();
						}
					});
		}
	
	/**
	 * The panel itself is not focusable; focus is passed on to the internal customer search.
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
		// Sent through the deferred setFocus, so the request reaches the inner search and not this
		// non-focusable panel.
		setFocus();
		}

	public void addPropertyChangeListener( PropertyChangeListener	listener	)
		{
		beanCustInternal.addPropertyChangeListener(listener);
		}
	
	public void addPropertyChangeListener( String property, PropertyChangeListener	listener	)
		{
		beanCustInternal.addPropertyChangeListener(property, listener);
		}
	
	public void setNextFocusableComponent( Component x )
		{
		beanCustInternal.setNextFocusableComponent( x );
		}
	
	/*
	* Use the depot combo selection for selecting the depot.
	*/
	private void selectDepot()
		{
		// Set the clauses
		Map clause = new HashMap();
		Short depot = null;
		// With nothing selected, DEPOT is still put in the map, but with a null value.
		if ( cboDepot.getSelectedIndex() != -1 )
			{
			Depot dep = (Depot)thisDepotCBM.getSelectedShadow();
			// The clause uses the depot's cod, not its acdepot.
			depot = new Short( dep.getCod() );
			}
		clause.put( "DEPOT", depot );
		// This replaces any clauses the inner search already had, not adds to them.
		beanCustInternal.setClauses( clause );
		}
	
	public void showSearchDialog()
		{
		beanCustInternal.showSearchDialog();
		}
	} // End of class
