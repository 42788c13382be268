/*
 * Runs a customer-scoped search over workshop jobs that carry a plant number but no pdesc, with
 * one row per distinct plant number, serial and product type. The methods override the hooks of
 * AbstractGenericSearchProcess. getPreparedStatement builds the SQL from a SearchBean holding the
 * customer code, plus the typed text. buildBean turns each result row into a RowBean, and
 * getBeanTableColumns maps column headings to RowBean properties. A row's id is its product type
 * key, which getSelectedObjectFromId resolves to a ProductType, while renderedResult shows the
 * chosen row's plant number.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.genericsearch.AbstractGenericSearchProcess;
import ie.torletec.genericsearch.GenericRowBeanInterface;
import ie.torletec.genericsearch.GenericSearchProcessInterface;
import ie.torletec.hire.workshop.Serviceable;
import ie.torletec.hire.workshop.data.CustomerSerial;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Generic search process for providing the plant no search results to the job detail/new screen.
 * NB : May be best to isolate serial / plant no search results in future.
 */
public class PlantNoGenericSearchProcess extends AbstractGenericSearchProcess<PlantNoGenericSearchProcess.RowBean> implements GenericSearchProcessInterface<PlantNoGenericSearchProcess.RowBean>{

	@Override
	public Object getSelectedObjectFromId(Integer id) {
		// RowBean.getId returns the product type key, so the id is looked up as a ProductType
		// rather than as a job or serial.
		return ProductType.findbyPK(id);
	}

	@Override
	protected LinkedMap getBeanTableColumns() {
		// Keys are the column headings and values name the RowBean properties backing them,
		// matching getSerial, getPlantNo and getProductTypeDescription.
		LinkedMap map = new LinkedMap();
		map.put("Serial No", "serial");
		map.put("Plant No", "plantNo");
		map.put("Product Type Description", "productTypeDescription");
		return map;
	}

	@Override
	protected PreparedStatement getPreparedStatement(Object searchObj,
			String searchText) {
		// Any search object other than a SearchBean makes this cast throw ClassCastException.
		SearchBean searchBean = ( SearchBean ) searchObj;
		
		SimplePreparedStatement simple = new SimplePreparedStatement();
		
		// The serial prefers the customer serial mapped to the job and falls back to the plant
		// serial. The product type joins on whichever of the two matched, and distinct collapses
		// repeats from several mappings of one job.
		simple.addSql("select distinct j.cod as plant_no,\n" + 
				" case when cs.serial_no is not null then \n" + 
				"    cs.serial_no \n" + 
				" else\n" + 
				"    ser.serial_no\n" + 
				" end as serial ,pt.descr as description,pt.nsuk as nsuk ,cs.nsuk as customerSerialNsuk from ws_job as j\n" + 
				" left outer join ws_job_pser_map as m1 on (j.nsuk=m1.job_id)\n" + 
				" left outer join ws_job_cser_map as m2 on (j.nsuk=m2.job_id)\n" + 
				" left outer join pt_serial as ser on (ser.nsuk=m1.pt_ser_id)\n" + 
				" left outer join ws_cust_serial as cs on (cs.nsuk=m2.cust_ser_id)                    \n" + 
				" left outer join product_type as pt on (pt.nsuk=ser.product_type or pt.nsuk=cs.pt_id)\n" + 
				" where ( j.pdesc is null and j.cod is not null ) \n" + 
				" and j.cust = ?");
		// Fills the only placeholder so far, the one for j.cust.
		simple.addParameter(searchBean.getCustCod(),Types.CHAR);
		
		// Null or empty text adds no filter, so every qualifying plant number for the customer is
		// listed; text "12" becomes "%12%" and matches any cod containing 12.
		if(searchText != null && !searchText.isEmpty()) {
			simple.addSql(" and j.cod like ? ");
			simple.addParameter("%"+searchText+"%",Types.CHAR);
		}
		
		return simple.getPs();
	}

	@Override
	protected RowBean buildBean( ResultSet rs ) throws SQLException{
		RowBean bean = new RowBean();
		bean.setPlantNo(rs.getString("plant_no"));
		bean.setSerial(rs.getString("serial"));
		bean.setProductTypeDescription(rs.getString("description"));
		// JDBC getInt yields 0 for SQL NULL, so a row with no product type or no customer serial
		// gets 0 here, not null.
		bean.setProductTypeNsuk(rs.getInt("nsuk"));
		bean.setCustomerSerialNsuk(rs.getInt("customerSerialNsuk"));
		return bean;
	}

	@Override
	public String renderedResult(){
		// rowBean is the base class's current row; trim drops surrounding spaces from the plant
		// number.
		return rowBean.getPlantNo().trim();
	}

	/**
	 * Inner, non-static class, so creating one needs an instance of the enclosing search process;
	 * its customer code feeds the j.cust filter.
	 */
	public class SearchBean {
		
		private String custCod;
		
		public SearchBean(String custCod){
			this.custCod = custCod;
		}
		
		public String getCustCod() {
			return custCod;
		}
	}
	
	/**
	 * One result row, filled by buildBean through its setters, or directly from a CustomerSerial
	 * or Serviceable by the constructors.
	 */
	public class RowBean implements GenericRowBeanInterface{
		private String serial;
		private String plantNo;
		private String productTypeDescription;
		private Integer productTypeNsuk;
		private Integer customerSerialNsuk;

		public RowBean(){
		}

		/**
		 * Plant number and description stay null here; only serial and the two keys are taken from
		 * the customer serial.
		 */
		public RowBean( CustomerSerial customerSerial ) {
			serial = customerSerial.getSerialNo();
			productTypeNsuk = customerSerial.getPtId();
			customerSerialNsuk = customerSerial.getNsuk();
		}
		
		public RowBean( Serviceable serviceable ) {
			serial = serviceable.getSerialNo();
			productTypeNsuk = serviceable.getProductTypeID();
			// A Serviceable supplies no customer serial key, so this stays null.
			customerSerialNsuk = null;
		}

		public String getSerial() {
			return serial;
		}
		
		public void setSerial( String serial ) {
			this.serial = serial;
		}
		
		public String getPlantNo() {
			return plantNo;
		}
		
		public void setPlantNo( String plantNo ) {
			this.plantNo = plantNo;
		}
		
		public String getProductTypeDescription() {
			return productTypeDescription;
		}
		
		public void setProductTypeDescription( String productTypeDescription ) {
			this.productTypeDescription = productTypeDescription;
		}

		public Integer getProductTypeNsuk() {
			return productTypeNsuk;
		}
		
		public void setProductTypeNsuk( Integer productTypeNsuk ) {
			this.productTypeNsuk = productTypeNsuk;
		}

		/**
		 * The id is the product type key, so rows with different plant numbers but the same
		 * product type share an id.
		 */
		@Override
		public Integer getId() {
			return getProductTypeNsuk();
		}

		public Integer getCustomerSerialNsuk() {
			return customerSerialNsuk;
		}
		
		public void setCustomerSerialNsuk( Integer customerSerialNsuk ) {
			this.customerSerialNsuk = customerSerialNsuk;
		}
	}
}
