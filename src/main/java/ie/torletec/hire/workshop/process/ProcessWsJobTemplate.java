/*
 * Edits a workshop job template and persists it: the ordered task list and the named meters
 * attached to a job type combined with either an equipment type or a product type. getTemplate and
 * getSourceTemplate find templates lazily, trying equipment type first and then product type, once
 * a job type is set. When the template being edited is unsaved and has no tasks or meters of its
 * own, those are loaded from the source template instead. Setting the job type or the source
 * selection fires a "service" property change that carries this processor. completeProcess saves
 * the template, then replaces its task rows and meter map rows by deleting and re-inserting them.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.WsJobTemplateToWsNamedMeterMapDAO;
import ie.torletec.hire.WsNamedMeter;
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

import org.apache.log4j.Logger;

public class ProcessWsJobTemplate implements ServiceProcedure
{
	/** logger for the class */
	private static final Logger logger = Logger.getLogger("ie.torletec.hire.workshop.process.ProcessWsJobTemplate");

	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	private WsJobTemplate thisTemplate = null;
	private WsJobTemplate sourceTemplate = null;
	
	private WsEquipmentType thisEquipType = null;
	private WsEquipmentType sourceEquipType = null;
	
	private ProductType productType = null,
	sourceProductType = null;

	private WsJobType thisJobType = null;

	/**
	 * Raw collections. myTasks is filled lazily by getMyTasks. myNamedMeters is also overwritten
	 * by getMyNamedMetersForWsTask, so it holds whichever meter list was loaded last.
	 */
	private Collection myTasks = null;			// Set of WsTask
	private Collection myNamedMeters = null;		// Set of WsNamedMeter
	private Collection myJobTypes = null;

	private boolean dirtyTemplate = false;
	
	private WsTask selectedWsTask;

	
	/**
	 * The template is non-null from the start, so getTemplate never searches for one unless
	 * setTemplate(null) is called.
	 */
	public ProcessWsJobTemplate() 
	{
		thisTemplate = new WsJobTemplate();
	}


	public ProcessWsJobTemplate(int anNsuk) 
	{		
		// Tasks are loaded before the job type is set, so getSourceTemplate still returns null
		// here and no source fallback happens. setJobType then fires a change event.
		thisTemplate = WsJobTemplate.findbyPK(new Integer(anNsuk));
		
		// seeding this processor with a template therefore loading tasks
		myTasks = getMyTasks();
		setJobType(WsJobType.findbyPK(thisTemplate.getJobType()));
	}

	public void setTemplate(WsJobTemplate aTemplate) 
	{	thisTemplate = aTemplate;	}

	
	public WsJobTemplate getTemplate() 
	{ 
		// get existing equipment template if one exists when we are selecting it
		if (thisTemplate == null)
		{
			// An equipment type wins over a product type. If neither is set, or the job type is
			// missing, the template stays null.
			if (getEquipmentType() != null && getJobType() != null)
				setEquipmentTemplate();
			else  if (productType  != null && getJobType() != null)
				setProductTypeTemplate();
		}
		return thisTemplate;
	}

	private void setEquipmentTemplate() 
	{
		setTemplate(WsJobTemplate.findbyEquipJobType(getEquipmentType().getNsuk(),getJobType().getNsuk()));
	}

	private void setProductTypeTemplate() 
	{
		setTemplate(WsJobTemplate.findbyProductTypeJobType(productType.getNsuk(),getJobType().getNsuk()));	
	}

	public WsJobTemplate getSourceTemplate() 
	{
		// get existing equipment template if one exists when we are selecting it
		if ( sourceTemplate == null && getJobType() != null)
		{
			if (getSourceEquipmentType() != null)
				setEquipmentSourceTemplate();
			else  if (productType != null)
				setProductTypeSourceTemplate();		
		}
		
		return sourceTemplate;
	}
	
	public boolean isProductTypeTemplate()
	{
		if (thisTemplate.getMyProductType() != null)
			return true;
		else
			return false;
	}

	private void setEquipmentSourceTemplate() 
	{
		setSourceTemplate(WsJobTemplate.findbyEquipJobType(getSourceEquipmentType().getNsuk(),getJobType().getNsuk()));
	}

	private void setProductTypeSourceTemplate() 
	{
		setSourceTemplate(WsJobTemplate.findbyProductTypeJobType(productType.getNsuk(),getJobType().getNsuk()));		
	}
	
	
	public void setEquipmentType(WsEquipmentType aTemplate) 
	{	thisEquipType = aTemplate;	}

	public void setProductType(ProductType aPT) 
	{	
		productType = aPT;	
		// Also writes the type into the current template, so a template must already be present.
		thisTemplate.setMyProductType(aPT);	
	}
	
	public ProductType getProductType() 
	{	return productType;	}

	
	public WsEquipmentType getEquipmentType() 
	{	return thisEquipType;	}

	public void setJobType(WsJobType aTemplate) 
	{	
		thisJobType = aTemplate;
		fireServiceProcedureChanged();
	}

	public WsJobType getJobType() 
	{	return thisJobType;	}

	

	public void setSourceTemplate(WsJobTemplate aTemplate) 
	{	
		sourceTemplate = aTemplate;
		
			if (sourceTemplate != null)
				fireServiceProcedureChanged();		
	}

	public void setSourceEquipmentType(WsEquipmentType aTemplate) 
	{	
		sourceEquipType = aTemplate;	
		
		if (thisJobType != null)
			fireServiceProcedureChanged();		
	}

	public void setSourceProductType(ProductType aTemplate) 
	{	
		sourceProductType = aTemplate;	
		
		if (thisJobType != null)
			fireServiceProcedureChanged();		
	}

	public WsEquipmentType getSourceEquipmentType() 
	{	return sourceEquipType;	}
		
	public final void addTask(WsTask aWsTask)
	{
		// The instanceof test also rejects null, so a null task leaves the list and the dirty flag
		// unchanged.
		if (aWsTask instanceof WsTask)
		{
			getMyTasks().add(aWsTask);
			dirtyTemplate = true;
		}
	}
	
	public final void removeTask(WsTask aWsTask)
	{
		if (aWsTask instanceof WsTask)
		{
			getMyTasks().remove( aWsTask);
			dirtyTemplate = true;
		}
	}
	
	public final void deleteMyWsJobTemplateToNamedMeterMaps ()
	{				
		Helper.executeUpdate("DELETE FROM ws_job_template_to_ws_named_meter_map WHERE ws_job_template_id = " +  thisTemplate.getNsuk());
	}
	
	public final void deleteMyTasks ()
	{				
		Helper.executeUpdate("DELETE FROM ws_task_template WHERE job_template = " +  thisTemplate.getNsuk());
	}
	
	public final void saveMyTasks () throws JDataUserException
	{
		// Deleting first and then inserting replaces the stored list. Sequences follow iteration
		// order from 1, so three tasks are stored as 1, 2 and 3.
		deleteMyTasks();
		
		int seq = 1;
		for (Iterator iter = getMyTasks().iterator(); iter.hasNext();)
		{
			WsTask thisTask = (WsTask)iter.next();
			WsTaskTemplate thisTaskTemplate = new WsTaskTemplate();
			thisTaskTemplate.setTask(thisTask.getNsuk());
			thisTaskTemplate.setSequence(seq++);
			thisTaskTemplate.setJobTemplate(thisTemplate.getNsuk());
			thisTaskTemplate.save();
		}
	}
	
	public final void saveMyNamedMeters () throws JDataUserException
	{
		deleteMyWsJobTemplateToNamedMeterMaps();
		
		// In enhanced mode each task and meter pair becomes one row that records the task id.
		// Otherwise one row per template meter is written, with no task.
		if (SystemConfiguration.useEnhancedWorkshopTasks())
		{
			for (Object obj: getMyTasks())
			{
				WsTask task = (WsTask)obj;
				
				for (WsNamedMeter namedMeter: task.getWsNamedMeters())
				{
					WsJobTemplateToWsNamedMeterMapDAO dao = new WsJobTemplateToWsNamedMeterMapDAO();
					dao.setWsNamedMeterId(namedMeter.getNsuk());
					dao.setWsJobTemplateId(thisTemplate.getNsuk());
					dao.setWsTaskId(task.getNsuk());
					dao.save();
				}
			}
		} else {
		
			for (Iterator iter = getMyNamedMeters().iterator(); iter.hasNext();)
			{
				WsNamedMeter namedMeter = (WsNamedMeter)iter.next();
				WsJobTemplateToWsNamedMeterMapDAO dao = new WsJobTemplateToWsNamedMeterMapDAO();
				dao.setWsNamedMeterId(namedMeter.getNsuk());
				dao.setWsJobTemplateId(thisTemplate.getNsuk());
				dao.save();
			}
		}
	}
	
	
	// Set of WsTask[]
	@Override
	public Collection getMyTasks()
	{
		if (myTasks == null)
		{
			// The first load reads the template's stored tasks, then attaches per-task meters in
			// enhanced mode.
			myTasks = WsTask.listTasksForTemplate(thisTemplate.getNsuk());
			populateNamedMeters();
		}
				
		// For an unsaved template with no tasks, the source template's tasks take their place.
		// Saving then writes them under this template.
		if (myTasks.isEmpty() && ( !thisTemplate.isPersistent() ))
			if (getSourceTemplate() != null)
			{
				myTasks = WsTask.listTasksForTemplate(getSourceTemplate().getNsuk());
				populateNamedMeters();
			}
		
		return myTasks;
	}

	private void populateNamedMeters()
	{
		if (SystemConfiguration.useEnhancedWorkshopTasks())
		{
			for (Object obj: myTasks)
			{
				WsTask task = (WsTask)obj;
				// The task's own key is passed as the lookup id. Each call also replaces
				// myNamedMeters with that task's list.
				task.setWsNamedMeters((List)getMyNamedMetersForWsTask(task.getNsuk()));
			}
		}
	}
	
	@Override
	public void setMyTasks(Collection aCol)
	{
		myTasks = aCol;
	}

	// Set of WsNamedMeter[]
	@Override
	public Collection getMyNamedMeters()
	{
		if (myNamedMeters == null)
			myNamedMeters = WsNamedMeter.findByJobTemplate(thisTemplate.getNsuk());

		// Uses the same unsaved-and-empty fallback to the source template as getMyTasks.
		if (myNamedMeters.isEmpty() && ( !thisTemplate.isPersistent() ))
			if (getSourceTemplate() != null)
				myNamedMeters = WsNamedMeter.findByJobTemplate(getSourceTemplate().getNsuk());
		
		return myNamedMeters;
	}

	@Override
	public Collection getMyNamedMetersForWsTask(Integer wsTaskTemplateId)
	{
			// Reads meters from the source template whenever one is found, otherwise from this
			// template.
			if (getSourceTemplate() == null)
				myNamedMeters = WsNamedMeter.findByJobTemplateAndTask(thisTemplate.getNsuk(), wsTaskTemplateId);
			else
				myNamedMeters = WsNamedMeter.findByJobTemplateAndTask(getSourceTemplate().getNsuk(), wsTaskTemplateId);
		
		return myNamedMeters;
	}

	@Override
	public void setMyNamedMeters(Collection aList)
	{
		myNamedMeters = aList;
	}
	
	public void completeProcess() 
	{
		try
		{
			// check for existing template for this combination of equipment and jobtype so we don't duplicate records
			WsJobTemplate checkTemplate = WsJobTemplate.findbyEquipJobType(thisTemplate.getEquipment(), thisTemplate.getJobType());
			if (checkTemplate != null)
				thisTemplate = checkTemplate;
		} catch (JDataNotFoundException jdnf){}
		
		try
		{
			// The template is saved before the rows that use its key are rewritten.
			thisTemplate.save();
			saveMyTasks();
			saveMyNamedMeters();
		}
		catch (JDataUserException ex)
		{	
			// The checked save failure is rethrown unchecked, so callers need no throws clause.
			throw new WrappedException(ex);
		}
		
	}
	
	public void delete()
	{
		try
		{
			// Link rows are removed first, then the template is flagged deleted and saved rather
			// than removed.
			deleteMyWsJobTemplateToNamedMeterMaps();
			deleteMyTasks();
			thisTemplate.setDeleted();
			thisTemplate.save();
		}
		catch (JDataUserException ex)
		{	
			throw new WrappedException(ex);
		}
	}
	
	@Override
	public String getMyTemplateNoteText()
	{	return thisTemplate.getNoteText(); }

	@Override
	public void setMyTemplateNoteText(String aNote)
	{thisTemplate.setNoteText(aNote);}

	
	public void fireServiceProcedureChanged()
	{
		// With a null old value, PropertyChangeSupport always fires, even if the same processor
		// was sent before.
		support.firePropertyChange("service", null, getServiceProcedure());

	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}
		
	// this processor is passed to listeners as the service procedure
	public ServiceProcedure getServiceProcedure()
	{
		return this;
	}
	
	public List getJobTypeList()
	{
		// Offers every job type not already linked to the current equipment type. removeAll
		// matches entries with equals.
		List availJobTypes = WsJobType.getET().listAll();
		
		if (getEquipmentType() != null)
			if (availJobTypes.size() > 0 && getEquipmentType().getJobTypeList().size() > 0 )
				availJobTypes.removeAll(getEquipmentType().getJobTypeList());
		
		return availJobTypes;
	}


	@Override
	public WsTask getSelectedWsTask()
	{
		return selectedWsTask;
	}

	public void setSelectedWsTask(WsTask selectedWsTask)
	{
		this.selectedWsTask = selectedWsTask;
	}



}
