/*
 * Builds a parameterised query over ws_job_template, filtered by whichever of the job type,
 * equipment category and plant item values are set, and returns the statement from prepareSQL.
 * Rows are read as WsJobTemplate objects and shown through the label-to-property map from
 * getColumns.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;

import java.sql.PreparedStatement;

public class ServiceProcedureEnquiry extends AbstractEnquiry<WsEquipCategory> {

	public static final String JOB_TYPE = "job_type";
	public static final String CATEGORY = "category";
	public static final String ITEM = "item";
	
	private WrappedList list = null;
	private BeanTableModel model = null;
	
	public PreparedStatement prepareSQL() {
		SimplePreparedStatement simple = new SimplePreparedStatement();

		simple.addSql("select jt.* from ws_job_template as jt ");
				
		// The ws_equipment_type join is needed whenever the category or item filter is used,
		// because both filter on its columns.
		if (isValueSet(CATEGORY)){
			simple.addSql(" inner join ws_equipment_type as et on (jt.equipment = et.nsuk) ");
		}
		
		// The extra guard keeps the join from being added twice, with the same alias, when both
		// category and item are set.
		if (isValueSet(ITEM) && !isValueSet(CATEGORY)) {
		     simple.addSql(" inner join ws_equipment_type as et on (jt.equipment = et.nsuk) ");
		}

		// The always-true condition lets each optional filter start with "and", whichever of them
		// are set.
		simple.addSql("  where 1=1 ");
		
		if (isValueSet(JOB_TYPE))
			simple.addAndClause(" and job_type = ? ", ((WsJobType) this.getObject(JOB_TYPE)).getNsuk(), 4);

		if (isValueSet(CATEGORY))
			simple.addAndClause(" and et.equip_category = ? ", ((WsEquipCategory) this.getObject(CATEGORY)).getNsuk(), 4);
		
		// This references alias et, which the join above adds whenever ITEM is set, so the filter
		// never points at a missing table.
		if (isValueSet(ITEM)) 
			simple.addAndClause(" and et.pdesc = ? ", ((PlantDesc) this.getObject(ITEM)).getCod(), 1);
		
		
		System.out.println("simple.getSql() = \n" + simple.getSql());
		
		return simple.getPs();
	}

	public BusinessObject getBusinessObject() {
		return new WsJobTemplate();
	}

	/**
	 * Each entry pairs a column label with the name of a WsJobTemplate property to read for that
	 * column.
	 */
	public LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Category", "categoryDescription");
		map.put("Code", "plantCode");
		map.put("Description", "plantDescription");
		map.put("Type", "typeDescription");		
		
		return map;
	}
}
