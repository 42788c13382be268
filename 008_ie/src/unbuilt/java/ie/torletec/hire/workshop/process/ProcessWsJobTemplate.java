/*
 * Edits the job template for one pair of equipment type and job type, including its note text and
 * its ordered list of tasks. A new template can take its starting task list from a source
 * template, which is found by the source equipment type paired with the same job type. The task
 * list is loaded once and then changed in memory. completeProcess saves the template and then
 * replaces every stored task link with the current list. Setting the job type or the source fires
 * a "service" event to listeners.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.torletec.hire.workshop.ServiceProcedure;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTask;
import ie.torletec.hire.workshop.data.WsTaskTemplate;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ProcessWsJobTemplate
		implements ServiceProcedure	
{
	private static final Logger logger = Logger.getLogger("ie.torletec.hire.workshop.process.ProcessWsJobTemplate");
	
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	
	private WsJobTemplate thisTemplate = null;
	private WsJobTemplate sourceTemplate = null;
	private WsEquipmentType thisEquipType = null;
	private WsEquipmentType sourceEquipType = null;
	private WsJobType thisJobType = null;
	
	private Collection myTasks = null;
	private Collection myJobTypes = null;
	
	private boolean dirtyTemplate = false;
	
	// constructors
	
	/**
	 * ProcessWsJobTemplate - constructor
	 */
	public ProcessWsJobTemplate(){
		super();
		thisTemplate = new WsJobTemplate();
	}
	
	/**
	 * ProcessWsJobTemplate - constructor
	 */
	public ProcessWsJobTemplate( int anNsuk )
	{
		// Loads the template, its task list and its job type, in that order. The job type is found
		// from the key stored on the template.
		super();		
		thisTemplate = WsJobTemplate.findbyPK(new Integer(anNsuk));
		myTasks = getMyTasks();
		setJobType(WsJobType.findbyPK(thisTemplate.getJobType()));
	}
	public void setTemplate(WsJobTemplate aTemplate) {
		thisTemplate = aTemplate;
	}
	
	/**
	 * Looks up a template by equipment and job type only when none is held, and returns null if
	 * either type is missing.
	 */
	public WsJobTemplate getTemplate() {
		if ( thisTemplate == null ) {
			if ( getEquipmentType() != null & getJobType() != null ) {
				setTemplate(WsJobTemplate.findbyEquipJobType(getEquipmentType().getNsuk(), getJobType().getNsuk()));
			}
		}
		return thisTemplate;
	}
	
	public WsJobTemplate getSourceTemplate() {
		if ( sourceTemplate == null  ) {
			if ( getSourceEquipmentType() != null & getJobType() != null ) {
				setSourceTemplate(WsJobTemplate.findbyEquipJobType(getSourceEquipmentType().getNsuk(), getJobType().getNsuk()));
			}
		}
		return sourceTemplate;
	}
	
	public void setEquipmentType(WsEquipmentType aTemplate) {
		thisEquipType = aTemplate;
	}
	
	public WsEquipmentType getEquipmentType() {
		return thisEquipType;
	}
	
	public void setJobType(WsJobType aTemplate){
		thisJobType = aTemplate;
		fireServiceProcedureChanged();
	}
	
	public WsJobType getJobType(){
		return thisJobType;
	}
	
	public void setSourceTemplate(WsJobTemplate aTemplate) {
		sourceTemplate = aTemplate;
		if (sourceTemplate != null ) {
			fireServiceProcedureChanged();
		}
	}
	
	public void setSourceEquipmentType(WsEquipmentType aTemplate) {
		sourceEquipType = aTemplate;
		// The event fires only when a job type is set, since finding the source template needs
		// both the source equipment type and the job type.
		if ( thisJobType != null ) {
			fireServiceProcedureChanged();
		}
	}
	
	public WsEquipmentType getSourceEquipmentType() {
		return sourceEquipType;
	}
	
	
	public final void addTask( WsTask aWsTask ){
		
		if ( aWsTask instanceof WsTask ) {
			getMyTasks().add(aWsTask);
			dirtyTemplate = true;
		}
		
	}
	
	public final void removeTask( WsTask aWsTask ){
		
		if ( aWsTask instanceof WsTask ) {
			getMyTasks().remove(aWsTask);
			dirtyTemplate = true;
		}
		
	}
	
	public final void deleteMyTasks(){
		// Removes every stored task link for this template in one statement; the current list is
		// then written back in saveMyTasks.
		Helper.executeUpdate("DELETE FROM ws_task_template WHERE job_template = "+thisTemplate.getNsuk());
	}
	
	/**
	 * Stored links are rewritten from scratch, with sequences counted from 1. Tasks [X, Y] become
	 * X at 1 and Y at 2. The template's key is used, so the template must already be saved, and
	 * completeProcess saves it first.
	 */
	public final void saveMyTasks() throws JDataUserException
	{
		deleteMyTasks();
		int seq = 1;
		for ( Iterator iter = getMyTasks().iterator(); iter.hasNext(); ) {
			WsTask thisTask = (WsTask) iter.next();
			WsTaskTemplate thisTaskTemplate = new WsTaskTemplate();
			thisTaskTemplate.setTask(thisTask.getNsuk());
			thisTaskTemplate.setSequence(seq++);
			thisTaskTemplate.setJobTemplate(thisTemplate.getNsuk());
			thisTaskTemplate.save();
		}		
	}
	
	
	/**
	 * Loaded once: from the template itself if it is persistent, or else from the source template.
	 * It stays null if there is neither, and a source set after the first load is not read.
	 */
	public Collection getMyTasks(){
		if( myTasks == null ){
			if( thisTemplate.isPersistent() ) {				
				myTasks = WsTask.listTasksForTemplate(thisTemplate.getNsuk());
			}
			else {
				if (getSourceTemplate() != null ) {								
					myTasks = WsTask.listTasksForTemplate( getSourceTemplate().getNsuk() );
				}
			}
			
		}
		return myTasks;		
	}
	
	public void setMyTasks(Collection collection){
		myTasks = collection;
	}
	
	public void completeProcess() {
		try {
			thisTemplate.save();
			saveMyTasks();
		} catch (JDataUserException ex) {
			throw new WrappedException(ex);
		}
	}
	
	public String getMyTemplateNoteText(){
		return thisTemplate.getNoteText();		
	}
	
	public void setMyTemplateNoteText( String aNote ){
		thisTemplate.setNoteText(aNote);
	}
	
	
	public void fireServiceProcedureChanged()
	{
		support.firePropertyChange("service",null,this.getServiceProcedure());
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}
	
	public ServiceProcedure getServiceProcedure()
	{
		return this;
	}
	
	/**
	 * Returns every job type except those already linked to the current equipment type. With types
	 * A, B and C, and the equipment already having A, the result is B and C.
	 */
	public List getJobTypeList() {
		List availJobTypes = WsJobType.getET().listAll();
		if ( getEquipmentType() != null  && availJobTypes.size() > 0 ) {
			if ( getEquipmentType().getJobTypeList().size() > 0 ) {
				availJobTypes.removeAll(getEquipmentType().getJobTypeList());
			}			
		}		
		return availJobTypes;
	}
	
}
