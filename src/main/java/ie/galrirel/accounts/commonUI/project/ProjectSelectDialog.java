/*
 * Dialog that shows a customer's projects in a ProjectPanel and hands the chosen WsJob to a
 * Projectable target. The constructor loads the panel before init adds it and wires the OK action.
 * The OK listener calls process, which stores the selected row's job, pushes it to the target when
 * setProjectable was called, then disposes the dialog. With no row selected, getSelectedProject
 * returns null.
 */
package ie.galrirel.accounts.commonUI.project;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.workshop.data.WsJob;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Use for selecting project (jobs) belonging to a customer
 * Intended for access through IoC (see projectable)
 */
public class ProjectSelectDialog extends DCSDialog{

	private Customer 		customer			= null;
	
	private ProjectPanel	projectsPanel 		= new ProjectPanel();
	
	private Projectable 	component			= null;
	private WsJob 			selectedProject		= null;
	
	
	public ProjectSelectDialog(Customer cus){
		this.customer = cus;
		projectsPanel.load(cus);
		init();
	}
	
	
	public void init(){
		setTitle("Projects");
		setPreferredSize(600,560);
		setMinimumSize(new Dimension(600,560));
		this.add(projectsPanel);
		
		this.setActions(new Action[] { OK_ACTION });
		
		super.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				process();
				setVisible(false);
				dispose();
			}
		});
		
		pack();
		setMinimumSize(new Dimension(250,250));
		
	}
	
	
	
	public void process(){
		int sr = projectsPanel.getTable().getSelectedRow();
		if(sr != -1 ){
			selectedProject = 
				(WsJob)((BeanTableModel)projectsPanel.getModel()).getBean(sr);
			if(component != null){
				// init(true) runs before setProject so that a ProjectCombo target has built its
				// model, with a blank first entry, before the job is selected in it.
				component.init(true);
				component.setProject(selectedProject);
			}
		}
		else{
			selectedProject = null;				
		}
		dispose();
	}
	
	
	public void setProjectable(Projectable siteableC){
		this.component = siteableC;
	}
	
	
	public WsJob getSelectedProject(){
		return this.selectedProject;
	}
	
	
}
