/*
 * Reuses PlantNoGenericSearchProcess's row building and columns, but lists the customer's serials
 * instead of plant numbers. Only the query and the displayed value are overridden.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.common.SimplePreparedStatement;

import java.sql.PreparedStatement;
import java.sql.Types;

/**
 *  As per PlantNoGenericSearchProcess, except it shows product_type serial numbers.
 *
 */

public class SerialNoGenericSearchProcess extends PlantNoGenericSearchProcess {

	@Override
	protected PreparedStatement getPreparedStatement(Object searchObj, String searchText) {
		PlantNoGenericSearchProcess.SearchBean searchBean = (PlantNoGenericSearchProcess.SearchBean) searchObj;
		
		SimplePreparedStatement simple = new SimplePreparedStatement();
		
		// Unlike the plant number search, there is no cod or pdesc filter. An empty cod becomes
		// null, and a row is kept only when some serial is present. Customer serials join either
		// through the job mapping or through the customer's own serials, so every serial the
		// customer owns can appear against each of their jobs.
		simple.addSql("select distinct  case when length(j.cod) = 0 then null else j.cod end as plant_no,\n" + 
				" case when cs.serial_no is not null then \n" + 
				"    cs.serial_no \n" + 
				" else\n" + 
				"    ser.serial_no\n" + 
				" end as serial ,pt.descr as description,pt.nsuk as nsuk ,cs.nsuk as customerSerialNsuk from ws_job as j\n" + 
				" left outer join ws_job_pser_map as m1 on (j.nsuk=m1.job_id)\n" + 
				" left outer join ws_job_cser_map as m2 on (j.nsuk=m2.job_id)\n" + 
				" left outer join pt_serial as ser on (ser.nsuk=m1.pt_ser_id)\n" + 
				" left outer join ws_cust_serial as cs on (cs.nsuk=m2.cust_ser_id or ( cs.cust = ? ))                    \n" + 
				" left outer join product_type as pt on (pt.nsuk=ser.product_type or pt.nsuk=cs.pt_id)\n" + 
				" where 1=1 \n" + 
				" and ( cs.serial_no is not null or ser.serial_no is not null ) " + 
				" and j.cust = ?");
		
		// The first placeholder is cs.cust in the join and the second is j.cust in the where
		// clause; both take the same customer code, added in that order.
		simple.addParameter(searchBean.getCustCod(),Types.CHAR);
		
		simple.addParameter(searchBean.getCustCod(),Types.CHAR);
		
		if(searchText != null && !searchText.isEmpty()) {
			// The text is matched against both serial columns, so the same "%text%" pattern is
			// bound twice.
			simple.addSql(" and ( ser.serial_no like ? or cs.serial_no like ? ) ");
			simple.addParameter("%"+searchText+"%",Types.CHAR);
			simple.addParameter("%"+searchText+"%",Types.CHAR);
		}
		
		return simple.getPs();
	}

	@Override
	public String renderedResult(){
		// Shows the chosen row's serial instead of its plant number.
		return rowBean.getSerial().trim();
	}
}
