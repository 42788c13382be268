/*
 * Builds the data for a workshop job report in three parts: a header map of job, equipment,
 * customer, contract and total fields; a list of one- or two-column text rows for accessories,
 * spares, labour, tasks and meter readings; and a bean table of spare-part detail lines.
 * buildDataForReport reads myJob and myProcess from the JobReport base and adds rows through
 * dataAdd or data.add. It finishes by handing the map and table model to setMap and setTableModel.
 * Sections are added in a fixed order with blank spacer rows between them, so moving a block
 * changes the printed layout.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.configuration.ConfigurationManager;
import ie.torletec.dao.WsEngineerTimeByDateDAO;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.workshop.data.WsEngineerTime;
import ie.torletec.hire.workshop.data.WsJobTasks;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.data.WsTaskStatus;
import ie.torletec.hire.workshop.meters.bean.MeterTableBean;
import ie.torletec.hire.workshop.meters.factory.beantablemodel.MetersBeanTableModelFactory;
import ie.torletec.hire.workshop.process.ProcessWsJob;
import ie.torletec.interfaces.BundleItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RascorJobReport extends JobReport{

	/**
	 * Spare detail rows behind the table model.
	 */
	protected Collection detailLines = new ArrayList();

	public RascorJobReport(ProcessWsJob aProc)
	{
		super(aProc);
	}
	
	public RascorJobReport(ProcessWsJob aProc, boolean showCustomerDetails)
	{
		super(aProc, showCustomerDetails);
	}
	
	@Override
	public void buildDataForReport()
	{
		// Reset on every build so that calling buildDataForReport again starts from an empty list
		// instead of adding duplicate rows.
		detailLines = new ArrayList();
		
		HashMap map = new HashMap();
		map.put("job_number", myJob.getJobNumber());

		// Equipment fields are only set for non-project jobs. A single item takes priority over
		// the product type, and if neither is set the code and description keys stay out of the
		// map.
		if (myJob.isProject() == false)
		{
			map.put("equipment_type", myJob.getItemDescription());

			if (myJob.getSingleItem() != null)
			{
				// The code is the item prefix from getPdesc joined directly to the item code, with
				// no separator.
				map.put("equipment_code", myJob.getPdesc() + myJob.getSingleItem().getCod());
				map.put("equipment_desc", myJob.getSingleItem().getDescription());
			}
			else
			{
				if (myJob.getProductType() != null)
				{
					map.put("equipment_code", myJob.getProductType().getPlu());
					map.put("equipment_desc", myJob.getProductType().getDescription());
				}

			}

			map.put("equipment_serial", myJob.getSerialNo());

		}

		Customer customer = myJob.getCustomer();

		if (customer != null)
		{
			map.put("customer_depot", customer.descDepot());
			map.put("customer_code", customer.getCod());
			map.put("customer_name", customer.getNam());
			map.put("customer_address", customer.getAddress());

			// The site fields are added only when a customer exists and the site value is not 0.
			if (myJob.getSite() != 0)
			{
				map.put("customer_site", myJob.getMyCustomerSite().getDescription());
				map.put("site_address", myJob.getMyCustomerSite().getAddress());
			}

		}
		
		map.put("job_type", myJob.getMyJobType().getDescription());
		
		if (myJob.getStatusDescription() != null)
		{
			map.put("job_status", myJob.getStatusDescription());
		}
		else
		{
			map.put("job_status", "None");
		}

		if (myJob.getMyEngineer() != null)
		{
			map.put("job_engineer", myJob.getMyEngineer().getName());
		}
		else
		{
			map.put("job_engineer", "None");
		}

		Depot loc = myJob.getMyLocation();
		if (loc != null)
		{
			map.put("job_location", loc.getDescr());
		}
		else
		{
			map.put("job_location", "None");
		}

		CustomerContact contact = myJob.getMyCustomerContact();
		if (contact != null)
		{
			map.put("contact_name", contact.getNam());
			map.put("contact_phone", contact.getPhone());
			map.put("contact_email", contact.getEmail());
		}

		map.put("job_scheduled", myJob.getScheduledDate());
		map.put("job_start", myJob.getStartDate());
		map.put("job_complete", myJob.getCompletedDate());
		map.put("notes", myJob.getNoteText());
		// Both flags are compared with "Y", ignoring case. Any other value, including an empty
		// string, prints the negative wording.
		map.put("job_chargable", myJob.getChargeable().equalsIgnoreCase("Y")?"Chargable":"Not chargable");
		map.put("job_invoiced", myJob.getInvoiced().equalsIgnoreCase("Y")?"Invoiced":"Not invoiced");
		map.put("manual_ref", new Integer(myJob.getManualRef()).toString());

		BigDecimal hoursWorked = BigDecimal.ZERO;

		BusinessProcess thisBusinessProcess = myProcess.getProcessContract();
		if (thisBusinessProcess != null)
		{
			BusinessDocument thisDocument = thisBusinessProcess.getDocument();
			if (thisDocument != null)
			{
				// A zero deposit leaves the key out of the map rather than putting in 0.
				if (thisDocument.getDeposit().compareTo(BigDecimal.ZERO) != 0)
				{
					map.put("deposit", thisDocument.getDeposit());
				}
				map.put("order_no", thisDocument.getOrderNo());
			}
		}
		
		
	    Collection<WsSparesUsed> spares = myProcess.getSparesList();
		Collection labour = myProcess.getLabourList();
		Collection<BundleItem> accessories = myProcess.getAccessoriesList();

		boolean printSpares = true;
		boolean printLabour = true;
		
		// With special job creation on, a job that isn't complete hides both the spares and labour
		// sections. A complete job hides only the empty ones, so "No spares used." and "No
		// Labour." can appear only when this setting is off.
		if(SystemConfiguration.usingSpecialJobCreation())
		{
			if(myJob.getStatus() != WsTaskStatus.COMPLETE.getNsuk())
			{
				printSpares = false;
				printLabour = false;
			}
			else
			{
				if(spares.isEmpty())
				{
					printSpares = false;
				}
				if(labour.isEmpty())
				{
					printLabour = false;
				}
			}
		}

		data = new ArrayList<ModelObject>();
		
		ModelObject modelObject = null;
		StringBuilder sparesText = new StringBuilder();
		if(myProcess.isProject() == false)
		{
			modelObject = new ModelObject();
			// For non-project jobs the accessories header is always printed. It says "No
			// accessories." only under special job creation with an empty list; otherwise it says
			// "Accessories:" even when nothing follows.
			if(SystemConfiguration.usingSpecialJobCreation() && accessories.size() == 0)
			{
				modelObject.setColumn1("No accessories.");
			}
			else
			{
				modelObject.setColumn1("Accessories:");
			}
			dataAdd(modelObject);

			for (BundleItem acc : accessories)
			{
				modelObject = new ModelObject();
				BigDecimal qty = acc.getQty();
				if(!ConfigurationManager.doNotShowPluOnJobReport())
				{
					modelObject.setColumn1(qty + " " + acc.getPlu() + " " + acc.getDescription());
				}
				else
				{
					modelObject.setColumn1(acc.getDescription());
				}
				dataAdd(modelObject);
			}

			modelObject = new ModelObject();
			modelObject.setColumn1("");
			dataAdd(modelObject);

			if(printSpares)
			{
				modelObject = new ModelObject();
				if(spares.size() == 0)
				{
					modelObject.setColumn1("No spares used.");
				}
				else
				{
					modelObject.setColumn1("Spares used:");
				}
				dataAdd(modelObject);

				for (final WsSparesUsed spare : spares)
				{
					// Each spare is preceded by a newline, so the text begins with one extra
					// newline that is dropped when the map entry is set. For example, two spares A
					// and B give "\nA\nB", which is stored as "A\nB".
					sparesText.append("\n");
					modelObject = new ModelObject();
					final BigDecimal qty = spare.getQuantity();
					if(!ConfigurationManager.doNotShowPluOnJobReport())
					{
						modelObject.setColumn1(qty + " " + spare.getPlu() + " " + spare.getSupplierRef() + " " + spare.getDescription());
						sparesText.append(qty + " " + spare.getPlu() + " " + spare.getSupplierRef() + " " + spare.getDescription());
					}
					else
					{
						modelObject.setColumn1(qty + " " + spare.getSupplierRef() + " " + spare.getDescription());
						sparesText.append(qty + " " + spare.getSupplierRef() + " " + spare.getDescription());
					}
					dataAdd(modelObject);
				}

				modelObject = new ModelObject();
				modelObject.setColumn1("");
				dataAdd(modelObject);
			}
		}

		// The entry is empty for project jobs and whenever the spares section is skipped.
		map.put("spares", sparesText.toString().isEmpty() ? "" : sparesText.toString().substring(1));

		if (printLabour)
		{
			modelObject = new ModelObject();
			if (labour.size() == 0)
			{
				modelObject.setColumn1("No Labour.");
				dataAdd(modelObject);
			}
			else
			{
				modelObject.setColumn1("Labour:");
				dataAdd(modelObject);

				// Labour entries are cast to WsEngineerTimeByDateDAO for projects or when time by
				// date is recorded, and to WsEngineerTime otherwise. The list contents must match
				// this mode or the cast throws ClassCastException. Only the by-date rows show the
				// total cost.
				if(myProcess.isProject() || myProcess.isEngineerTimeByDateRecorded())
				{
					Iterator it = myProcess.getLabourList().iterator();
					while(it.hasNext())
					{
						WsEngineerTimeByDateDAO et = (WsEngineerTimeByDateDAO)it.next();
						modelObject = new ModelObject();
						modelObject.setColumn1(et.getWorkerName() + " " + et.getHoursWorked() + "hrs" + ": Total Cost:" + et.getTotalCost());
						dataAdd(modelObject);
						hoursWorked = hoursWorked.add(et.getHoursWorked());	
					}
				}
				else
				{
					Iterator it = myProcess.getLabourList().iterator();
					while(it.hasNext())
					{
						WsEngineerTime et = (WsEngineerTime)it.next();
						modelObject = new ModelObject();
						modelObject.setColumn1(et.getWorkerName() + " " + et.getHoursWorked() + "hrs");
						dataAdd(modelObject);
						hoursWorked = hoursWorked.add(et.getHoursWorked());	
					}
				}
			}
		}


		// Stays zero when the labour section is skipped or the list is empty.
		map.put("hoursWorked", hoursWorked);

		modelObject = new ModelObject();
		modelObject.setColumn1("");
		dataAdd(modelObject);

		modelObject = new ModelObject();
		Collection procedures = myProcess.getMyJobTasks();
		if (procedures.size() == 0)
		{
			modelObject.setColumn1("No tasks.");
			dataAdd(modelObject);
		}
		else
		{ 
			modelObject.setColumn1("Tasks:");
			dataAdd(modelObject);

			java.util.List<String> firstColumn = new java.util.ArrayList<String>();
			java.util.List<String> secondColumn = new java.util.ArrayList<String>();

			final int noOfTasks = procedures.size();
			// The split point is half the task count, rounded up. For 5 tasks, 5/2 = 2 and 2*2 = 4
			// < 5, so the split is 3: the first column gets 3 tasks and the second gets 2. For 4
			// tasks each column gets 2.
			final int splitPoint = ((noOfTasks / 2) * 2 < noOfTasks)? noOfTasks / 2 + 1 : noOfTasks / 2; 

			int taskNumber = 0;
			
			final TaskStatusDescription taskStatusDescription = new TaskStatusDescription();
			for (final Iterator it = myProcess.getMyJobTasks().iterator(); it.hasNext();)
			{
				final WsJobTasks myJobTask = (WsJobTasks) it.next();
				String description = ""; 
				// A job task with no linked task still takes a slot, with an empty description, so
				// it prints as a blank cell.
				if(myJobTask.getMyTask() != null)
				{
						// Sequence, task description and status text in parentheses. The short
						// status is widened to an Integer for the TaskStatusDescription lookup.
						description = myJobTask.getSequence() + " " + myJobTask.getMyTask().getDescription() + " ( " + taskStatusDescription.getDescription(new Integer(new Short(myJobTask.getTaskStatus()).intValue())) + " )";
				}

				// When tasks are not split, every task goes into the first column and the second
				// column stays empty.
				if(SystemConfiguration.doNotSplitTasksIntoColumns())
				{
					firstColumn.add(description.trim());
				}
				else
				{
					if(taskNumber++ < splitPoint)
					{
						firstColumn.add(description);
					}
					else
					{
						secondColumn.add(description);
					}
				}
			}

			// The first column is never shorter than the second, so walking it pairs every task.
			// With an odd count, the last row's second cell is blank.
			for(int ix = 0; ix < firstColumn.size(); ix++)
			{
				String firstText = firstColumn.get(ix);
				String secondText = "";
				if(ix <= secondColumn.size() - 1)
				{
					secondText = secondColumn.get(ix);
				}

				modelObject = new ModelObject();
				modelObject.setColumn1(firstText.trim());
				modelObject.setColumn2(secondText.trim());
				data.add(modelObject);

			}

		}
		

		
		modelObject = new ModelObject();
		modelObject.setColumn1(" ");
		data.add(modelObject);
		
		modelObject = new ModelObject();
		
		BigDecimal meters = BigDecimal.ZERO;
	    MetersBeanTableModelFactory aFactory = new MetersBeanTableModelFactory(myJob);
	    List<MeterTableBean> meterTableBeans = aFactory.getMeterTableBeansForJob();
		if(meterTableBeans.size() == 0)
		{
			modelObject.setColumn1("No meter readings.");
		}
		else
		{
			modelObject.setColumn1("Meter Readings:");
		}
		dataAdd(modelObject);

		for(MeterTableBean bean : meterTableBeans)
		{
			modelObject = new ModelObject();
			modelObject.setColumn1(bean.getMeterName() + " " + bean.getLastReadValue() + " " + bean.getMeterUnits());
			modelObject.setColumn2("");
			// clock_hours is the plain sum of every meter's last reading, whatever the units, and
			// is zero when there are no meters.
			meters = meters.add(bean.getLastReadValue());
			data.add(modelObject);
		}

		map.put("clock_hours", meters);

		// One detail line per spare, whatever printSpares or the project flag say, so the table
		// lists every spare. The quantity is cut to a whole number by intValue; for example, 1.5
		// becomes 1.
		for (final WsSparesUsed spare : spares)
		{
			sparesText.append("\n");
			DetailLineObject obj = new DetailLineObject();
			final BigDecimal qty = spare.getQuantity();
			obj.setDescription(spare.getDescription());
			obj.setQty(qty.intValue());
			detailLines.add(obj);
		}

		setMap(map); 
		setTableModel(new BeanTableModel(detailLines, getColumns()));
	}

	@Override
	protected LinkedMap getColumns()
	{
		// The keys match the property names of DetailLineObject, which the bean table model reads
		// for each row.
		LinkedMap map = new LinkedMap();
		
		map.put("description", "description");
		map.put("qty", "qty");
		
		return map;
	}

	/**
	 * One row of the spare-part table: the part description and its whole-number quantity.
	 */
	public static class DetailLineObject
	{
		private String description;
		private Integer qty;
		
		
		
		public String getDescription()
		{
			return description;
		}
		public void setDescription(String description)
		{
			this.description = description;
		}
		public Integer getQty()
		{
			return qty;
		}
		public void setQty(Integer qty)
		{
			this.qty = qty;
		}
		
		
	}

}
