/*
 * Combo box of the WsJob projects returned for one customer. init sets the inherited display
 * options but loads only once a customer is known. setCustomer swaps the customer and reloads with
 * a blank first entry. load sorts the jobs using a WsJob instance as the comparator, can put null
 * in front, and replaces the whole model.
 */
package ie.galrirel.accounts.commonUI.project;

import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class ProjectCombo 
		extends 	OmniCombo 
		implements 	Projectable
{	
	private Customer	customer	= null;
	
	
	/**
	* @see java.lang.Object#finalize()
	*/
	protected void finalize() throws Throwable
	{
		super.finalize();
		customer = null;
	}

	
	public ProjectCombo() {
		super();
	}

	
	public ProjectCombo(Customer customer) {
		super();
		this.customer = customer;
	}
	
	
	public void setProject(WsJob aJob){
		this.setSelectedItem(aJob);
	}
	
	
	public void setCustomer(Customer cust){
		this.customer = cust;
		load(true);
	}
	
	
	public void init(boolean callingObjectIncludeBlank){
		this.nullText = " ";
		this.setClas(WsJob.class);
		this.setCols(new String[] {"job_number"});
		this.setRenderer(new Renderer());
		if(customer != null ){
			load(callingObjectIncludeBlank);
		}
	}
	
	
	private void load(boolean callingObjectIncludeBlank){
		List sites = new ArrayList(WsJob.listProjectbyCustomer(customer));
		Collections.sort(sites, new WsJob());
		if(callingObjectIncludeBlank){
			sites.add(0, null);
		}
		// A new DefaultComboBoxModel selects its first element, so after a reload the selection is
		// the blank entry or the first sorted job.
		setModel(new DefaultComboBoxModel(sites.toArray()));
	}
}
