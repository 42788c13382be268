/*
 * Internal frame version of the project picker. A ProjectPanel is set as the top panel and the
 * inherited table is hidden, then modelLoad and pack run. process stores the selected WsJob,
 * passes it to a Projectable target after calling init(true) on it when a target was set, and
 * disposes the frame.
 */
package ie.galrirel.accounts.commonUI.project;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.torletec.hire.workshop.data.WsJob;

import java.awt.Dimension;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ProjectsIFrame extends DCSManagementIFrame
{
	private Customer 		customer			= null;
	
	private ProjectPanel	projectsPanel 		= new ProjectPanel();
	
	private Projectable 		component			= null;
	private WsJob 			selectedProject		= null;
		
	
	public ProjectsIFrame(Customer cus){
		
		super();
		
		this.customer = cus;
		
		init();
		
	}
	
	
	public void init(){
		setTitle("Projects");
		setPreferredSize(600,560);
		setMode(_MODE_OK_CANCEL);
		setMinimumSize(new Dimension(600,560));
		setTopPanel(projectsPanel);
		
		setTableVisible(false);
		
		modelLoad();
		pack();
		
	}
	
	
	
	public void process(){
		int sr = projectsPanel.getTable().getSelectedRow();
		if(sr != -1 ){
			selectedProject = 
				(WsJob)((BeanTableModel)projectsPanel.getModel()).getBean(sr);
			if(component != null){
				component.init(true);
				component.setProject(selectedProject);
			}
		}
		else{
			selectedProject = null;				
		}
		dispose();
	}
	
	
	public TableModel buildModel()
	{
		// Fills projectsPanel for the stored customer, where null lists all projects. It returns
		// an empty model because the frame's own table is hidden.
		projectsPanel.load(customer);
		return new DefaultTableModel();
	}
	
	
	public void setProjectable(Projectable siteableC){
		this.component = siteableC;
	}
	
	
	public WsJob getSelectedProject(){
		return this.selectedProject;
	}
	
}
