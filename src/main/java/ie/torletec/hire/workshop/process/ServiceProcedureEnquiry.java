/*
 * Builds the job template search from whichever of the job type, equipment category and plant item
 * criteria are set, each bound as a parameter. The equipment type table is joined only when
 * category or item needs it. Rows become WsJobTemplate objects and are shown in four columns.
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
import java.sql.Types;

/**
 * Provide a means of finding job templates by any combination of 
 * JOB_TYPE, CATEGORY or ITEM.
 */
public class ServiceProcedureEnquiry extends AbstractEnquiry<WsEquipCategory>
{
	/**
	 * Keys under which the enquiry's criteria are stored and checked with isValueSet.
	 */
	public static final String JOB_TYPE	= "job_type";
	public static final String CATEGORY	= "category";
	public static final String ITEM		= "item";
	
	private WrappedList list = null;
	private BeanTableModel model = null;

	
	public ServiceProcedureEnquiry()
	{
		super();
	}
	
	/**
	 * @see ie.torletec.hire.enquiry.process.AbstractEnquiry#prepareSQL()
	 */
	@Override
	public PreparedStatement prepareSQL() 
	{	
		SimplePreparedStatement simple = new SimplePreparedStatement();		
		simple.addSql("select jt.* from ws_job_template as jt ");

		if (isValueSet(CATEGORY))
			simple.addSql(" inner join ws_equipment_type as et on (jt.equipment = et.nsuk) ");
			
		// The join is added once: for category alone, for item alone, or once when both are set,
		// since the category branch already added it.
		if (isValueSet(ITEM) && !isValueSet(CATEGORY))
			simple.addSql(" inner join ws_equipment_type as et on (jt.equipment = et.nsuk) ");
		
		// "where 1=1" lets every optional filter start with "and", whichever of them are present.
		simple.addSql("  where 1=1 ");
		
		if (isValueSet(JOB_TYPE))
			simple.addAndClause(" and job_type = ? ",((WsJobType)getObject(JOB_TYPE)).getNsuk(),Types.INTEGER);

		if (isValueSet(CATEGORY))
			simple.addAndClause(" and et.equip_category = ? ",((WsEquipCategory)getObject(CATEGORY)).getNsuk(),Types.INTEGER);

		// Matches the equipment type's plant code as CHAR. For example, with job type and item
		// set, the statement joins et and binds two parameters, an integer then the code.
		if (isValueSet(ITEM))
			simple.addAndClause(" and et.pdesc = ? ",((PlantDesc)getObject(ITEM)).getCod(),Types.CHAR);
		
		return simple.getPs();
	}
	
	/*
	 * (non-Javadoc)
	 * @see ie.torletec.hire.enquiry.process.AbstractEnquiry#getBusinessObject()
	 */
	@Override
	public BusinessObject getBusinessObject()
	{
		return new WsJobTemplate();
	}

	/**
	 * @see ie.torletec.hire.enquiry.process.AbstractEnquiry#getColumns()
	 */
	@Override
	public LinkedMap getColumns()
	{
		// LinkedMap keeps insertion order, so columns appear as listed, each header mapped to a
		// bean property of the template.
		LinkedMap map = new LinkedMap();
		map.put("Category", "categoryDescription");
		map.put("Code", "plantCode");
		map.put("Description", "plantDescription");
		map.put("Type", "typeDescription");
		return map;
	}

}
