/*
 * Internal frame for choosing a customer site. A SitePanel is the top panel, the inherited table
 * is hidden, and buildModel fills the panel for the stored customer while returning an empty
 * model. On process, when a Siteable target was set and a row is selected, the target gets
 * init(true) and then the site. In every case the frame is then disposed.
 */
package ie.galrirel.accounts.commonUI.site;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;

import java.awt.Dimension;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class SitesIFrame extends DCSManagementIFrame
{
	private Customer 		customer	= null;
	
	private SitePanel		sitesPanel 	= new SitePanel();
	
	private Siteable 		component	= null;
		
	
	public SitesIFrame(Customer cus){
		super();
		this.customer = cus;
		
		init();
	}
	
	
	public void init(){
		setTitle("Customer sites");
		setPreferredSize(600,560);
		setMode(_MODE_OK_CANCEL);
		setMinimumSize(new Dimension(600,560));
		setTopPanel(sitesPanel);
		
		setTableVisible(false);
		
		modelLoad();
		pack();
		
	}
	
	
	public void process(){
		if(component != null){
			int sr = sitesPanel.getTable().getSelectedRow();
			if(sr != -1 ){
				CustomerSite selectedSite = 
					(CustomerSite)((BeanTableModel)sitesPanel.getModel()).getBean(sr);
				component.init(true);
				component.setSite(selectedSite);
			}
		}
		dispose();
	}
	
	
	public TableModel buildModel(){
		// Loads sitesPanel for the constructor's customer. The empty model returned goes to the
		// hidden inherited table.
		sitesPanel.load(customer);
		return new DefaultTableModel();
	}
	
	
	public void setSiteable(Siteable siteableC){
		this.component = siteableC;
	}
	
	
	
}
