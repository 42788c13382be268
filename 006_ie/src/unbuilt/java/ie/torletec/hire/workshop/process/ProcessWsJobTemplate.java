/*
 * Edits a workshop job template: the equipment type and job type it belongs to, its note text, and
 * the ordered list of tasks it holds. The template can be new, loaded by key, or found from the
 * equipment type and job type pair. A source template, found the same way from a source equipment
 * type, supplies the starting tasks when the template being edited is not yet saved. Changes to
 * the job type and source selection notify listeners through a "service" property change.
 * completeProcess saves the template and then replaces its stored task rows with the current task
 * list.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ProcessWsJobTemplate implements ServiceProcedure {
		private static final Logger logger = Logger.getLogger(ProcessWsJobTemplate.class);
		private PropertyChangeSupport support = new PropertyChangeSupport(this); 
		private WsJobTemplate thisTemplate = null;
		private WsJobTemplate sourceTemplate = null;
		private WsEquipmentType thisEquipType = null;
		private WsEquipmentType sourceEquipType = null;
		private WsJobType thisJobType = null;
		/**
		 * Loaded lazily by getMyTasks and null until first needed or set.
		 */
		private Collection myTasks = null;
	    private Collection myJobTypes = null;
		/**
		 * Set by addTask and removeTask but not read in this class.
		 */
		private boolean dirtyTemplate = false;
		
		
		public ProcessWsJobTemplate() {
			thisTemplate = new WsJobTemplate();
		}
		
		public ProcessWsJobTemplate(int anNsuk){
			// The template must be loaded first, because getMyTasks reads it to decide whether to
			// list its own tasks.
			thisTemplate = WsJobTemplate.findbyPK(new Integer(anNsuk));
			myTasks = getMyTasks();
			setJobType(WsJobType.findbyPK(thisTemplate.getJobType()));
		}

		public void setTemplate(WsJobTemplate aTemplate){
			thisTemplate = aTemplate;
		}
		public WsJobTemplate getTemplate(){
			// An explicitly set template wins; the lookup by equipment type and job type runs only
			// while none is held and both are set.
			if (thisTemplate == null){
				if (getEquipmentType() != null & getJobType() != null){
					setTemplate(WsJobTemplate.findbyEquipJobType(getEquipmentType().getNsuk(), getJobType().getNsuk()));
				}
			}
			return thisTemplate;
		}

		public WsJobTemplate getSourceTemplate(){
			if (sourceTemplate == null){
				// The source lookup pairs the source equipment type with the same job type as the
				// edited template.
				if (getSourceEquipmentType() != null & getJobType() != null){
					setSourceTemplate(WsJobTemplate.findbyEquipJobType(getSourceEquipmentType().getNsuk(), getJobType().getNsuk()));
				}
			}
			return sourceTemplate;
		}
		public void setEquipmentType(WsEquipmentType aTemplate){
			thisEquipType = aTemplate;
		}
		public WsEquipmentType getEquipmentType(){
			return thisEquipType;
		}
		public void setJobType(WsJobType aTemplate){
			thisJobType = aTemplate;
			fireServiceProcedureChanged();
		}
		public WsJobType getJobType(){
			return thisJobType;
		}
		
		public void setSourceTemplate(WsJobTemplate aTemplate){
			sourceTemplate = aTemplate;
			// A null source template changes the field but sends no event.
			if (sourceTemplate != null) {
			    fireServiceProcedureChanged();
			}
		}
		public void setSourceEquipmentType(WsEquipmentType aTemplate){
			sourceEquipType = aTemplate;
			// With no job type the source template cannot be looked up, so there is nothing new to
			// tell listeners.
			if (thisJobType != null) {
			    fireServiceProcedureChanged();
			}
		}
		public WsEquipmentType getSourceEquipmentType(){
			return sourceEquipType;
		}
			
		
		public final void addTask(WsTask aWsTask) {
			// instanceof is false only for null, so a null task is silently ignored.
			if (aWsTask instanceof WsTask){
				// Creates a list when neither the edited template nor a source template supplies
				// one.
				if (getMyTasks() == null){
					myTasks = new ArrayList();
				}
				getMyTasks().add(aWsTask);
				dirtyTemplate = true;
			}
		}

		public final void removeTask(WsTask aWsTask) {
			if (aWsTask instanceof WsTask){
				getMyTasks().remove(aWsTask);
				dirtyTemplate = true;
			}			
		}
		
		public final void deleteMyTasks(){
			// Removes every stored task row for this template so saveMyTasks can rewrite the full
			// list.
			Helper.executeUpdate("DELETE FROM ws_task_template WHERE job_template = " +thisTemplate.getNsuk());
		}
		
		public final void saveMyTasks() throws JDataUserException {
			deleteMyTasks();
			// Sequence numbers follow iteration order from 1: three tasks are stored as 1, 2 and
			// 3, whatever sequences they had before.
			int seq = 1;
			Iterator iter = getMyTasks().iterator();
			while (iter.hasNext()) {
				WsTask thisTask = (WsTask) iter.next();
				WsTaskTemplate thisTaskTemplate = new WsTaskTemplate();
				thisTaskTemplate.setTask(thisTask.getNsuk());
				thisTaskTemplate.setSequence(seq++);
				thisTaskTemplate.setJobTemplate(thisTemplate.getNsuk());
				thisTaskTemplate.save();
			}
		}
		
		public Collection getMyTasks(){
			if (myTasks == null){	
				// A saved template lists its own tasks; an unsaved one starts from the source
				// template's tasks, which are saved under this template by saveMyTasks. With
				// neither, null is returned.
				if (thisTemplate.isPersistent()){
					myTasks = WsTask.listTasksForTemplate(thisTemplate.getNsuk());
				}else if (getSourceTemplate() != null){
					myTasks = WsTask.listTasksForTemplate((getSourceTemplate().getNsuk()));					
				}					
			}
			return myTasks;
		}
		
		public void setMyTasks(Collection collection) {
			myTasks = collection;
		}

		public void completeProcess(){
			try {
				// The template is saved first so a new template has its nsuk before the task rows
				// refer to it.
				thisTemplate.save();
				saveMyTasks();
			} catch (JDataUserException ex) {
				throw new WrappedException(ex);
			}			
		}

		public String getMyTemplateNoteText() {
			return thisTemplate.getNoteText();
		}
		public void setMyTemplateNoteText(String aNote){
			thisTemplate.setNoteText(aNote);
		}

		/* (non-Javadoc)
		 * @see ie.torletec.hire.workshop.ServiceProcedure#fireServiceProcedureChanged()
		 */
		public void fireServiceProcedureChanged() {
		    // The old value is null, so PropertyChangeSupport always fires this event, even when
		    // nothing changed.
		    support.firePropertyChange("service", null, getServiceProcedure() );
			
		}
		public void addPropertyChangeListener(PropertyChangeListener listener) {
			support.addPropertyChangeListener( listener );
			
		}
		/* (non-Javadoc)
		 * @see ie.torletec.hire.workshop.ServiceProcedure#getServiceProcedure()
		 */
		public ServiceProcedure getServiceProcedure() {
			return this;
		}


        /**
         * Wrapper for the listAll method of the WsJobType table.
         * 
         * @return List A list of all the current job types with a lookup on the currently selected equipment type to 
         * remove those associated types which already exist to ensure that duplicate combinations are not created
         */
        public List getJobTypeList()
        {
            List availJobTypes = WsJobType.getET().listAll();
            // The removal runs only when an equipment type is selected and both lists are
            // non-empty.
            if ( getEquipmentType() != null && availJobTypes.size() > 0 && getEquipmentType().getJobTypeList().size() > 0)
            {
                availJobTypes.removeAll(getEquipmentType().getJobTypeList());
            }
            
            return availJobTypes;
        }
		

}
