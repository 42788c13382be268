/*
 * Describes one scheduled service enquiry on a worklist: its numeric id, enquiry type, operator,
 * scheduled date, site, customer, contact and project id, each held in a plain field with a getter
 * and setter. Its one derived value is the JSON and XML property _id, which get_Id builds from the
 * operator code, the scheduled date and the id, and which set_Id ignores on input.
 */
package ie.torletec.www.businesslogic.rascor.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.ServiceEnquiryTypeBean;
import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;

public class ServiceEnquiryWorklistBean {
	private Integer id;
	private ServiceEnquiryTypeBean serviceEnquiryType;
	private Operator operator;
	/**
	 * The scheduled date is read and written through the custom deserializer and serializer
	 * classes instead of Jackson's default Date handling.
	 */
	@JsonDeserialize(using=CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using=CustomJodaTimeDateSerializer.class)
	private Date scheduledDate;
	
	//Site Data
	private SimpleSiteBean site;
	private CombinedCustomerBean cust;
	
	//Contact data
	private SimpleContactBean contact;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	
	private String projectId;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	/**
	 * Requires operator and id to be non-null, or the call throws NullPointerException; a null
	 * scheduledDate becomes the text null in the key. For example, operator code OP1 and id 42
	 * give OP1_, then the Date.toString() text of the scheduled date, then _42.
	 */
	@XmlElement(name="_id")
	@JsonProperty("_id")
	public String get_Id() {
		return getOperator().getCod()+"_"+getScheduledDate()+"_"+getId().toString();
	}
	
	/**
	 * Any incoming _id is discarded, so the key always reflects the current operator, date and id.
	 */
	public void set_Id(String id) {
		//no-op
	}
	
	public ServiceEnquiryTypeBean getServiceEnquiryType() {
		return serviceEnquiryType;
	}
	public void setServiceEnquiryType(ServiceEnquiryTypeBean serviceEnquiryType) {
		this.serviceEnquiryType = serviceEnquiryType;
	}
	public Operator getOperator() {
		return operator;
	}
	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	public Date getScheduledDate() {
		return scheduledDate;
	}
	public SimpleSiteBean getSite() {
		return site;
	}
	public void setSite(SimpleSiteBean site) {
		this.site = site;
	}
	public CombinedCustomerBean getCust() {
		return cust;
	}
	public void setCust(CombinedCustomerBean cust) {
		this.cust = cust;
	}
	public SimpleContactBean getContact() {
		return contact;
	}
	public void setContact(SimpleContactBean contact) {
		this.contact = contact;
	}
	
	public String getProjectId() {
		return projectId;
	}
	
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	
	

}
