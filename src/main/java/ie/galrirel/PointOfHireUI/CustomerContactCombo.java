/*
 * Combo box listing a customer's contacts by their "nam" column, sorted, with an optional blank
 * first entry. Nothing is loaded until a customer is known: init loads only when the constructor
 * was given a customer, and setCustomer reloads with a blank entry. When a contact that is not in
 * the list is to be shown, handleIfElementNotInCombo rebuilds the list with that contact added and
 * then selects it.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class CustomerContactCombo extends OmniCombo
{

	private Customer customer = null;

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		customer = null;
	}

	public CustomerContactCombo() 
	{
		super();
	}

	public CustomerContactCombo(Customer customer) 
	{
		super();
		this.customer = customer;
	}

	public void setCustomerContact( CustomerContact contact )
	{
		setSelectedItem( contact );
	}

	public void setCustomer(Customer customer)
	{
		this.customer = customer;
		// Replacing the customer always reloads with a blank entry, whatever init was given.
		load( true );
	}

	@SuppressWarnings("rawtypes")
	public void init( boolean includeBlank )
	{
		nullText = " ";
		this.setClas( CustomerContact.class );
		setCols( new String[] { "nam"});
		setRenderer( new OmniCombo.Renderer() );
		// With no customer yet the model is left as it is; setCustomer loads it later.
		if( customer != null )
			load( includeBlank );
	}

	private void load(boolean includeBlank) 
	{
		load( includeBlank, null );
	}

	@SuppressWarnings("unchecked")
	private void load(boolean includeBlank, CustomerContact contactToAdd) 
	{
		// The copy lets an extra contact be added without touching the customer's own collection.
		List list = new ArrayList( customer.childContacts() );
		if( contactToAdd != null )
			list.add( contactToAdd );
		// A CustomerContact instance serves as the comparator. The blank entry is inserted after
		// sorting, so the comparator never sees null and the blank always stays first.
		Collections.sort( list, new CustomerContact() );
		if(includeBlank)
			list.add(0, null );
		setModel( new DefaultComboBoxModel( list.toArray() ) );
	}

	@Override
	public void handleIfElementNotInCombo(Object object) 
	{
		// The list is rebuilt with the missing contact included, so it can then be selected like
		// any other entry.
		CustomerContact customerCustomerContact = (CustomerContact) object;
		load( true, customerCustomerContact );
		setSelectedItem( customerCustomerContact );
	}
}
