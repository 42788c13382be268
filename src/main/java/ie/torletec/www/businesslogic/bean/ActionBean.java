/*
 * Holds one action record as a plain mutable bean, passed between layers and through JSON. The
 * all-argument constructor fills only the scalar and date columns. The linked document, service
 * job event, contact, customer and child-action list are attached afterwards through their
 * setters. Each action can hold a list of further ActionBean instances, so a group of actions can
 * travel as a tree. No method checks or derives a value except getStatus, which turns an unset
 * status into zero.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.json.ContactDTO;
import ie.torletec.www.businesslogic.json.CustomerDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ActionBean {
	
	private Integer id;
	
	private Integer action_type_id;
	
	private Integer action_priority_id;

	/**
	 * The four Date fields (date_created, date_scheduled, date_completed, date_started) go to and
	 * from JSON through the custom date serializer and deserializer rather than Jackson's default
	 * Date handling. A change to those classes affects all four fields at once.
	 */
	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date date_created;

	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date date_scheduled;

	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date date_completed;

	private Integer seq;

	private Integer actor;

	private Integer actee_map_id;

	private String comment;

	private Integer created_by;

	private Integer service_enquiry_id;

	private BigDecimal duration;

	private Integer sigcap_queue_id;

	private Integer ws_job_id;

	/**
	 * This is an id link to a parent, held apart from childrenActions. Setting one never updates
	 * the other, so callers must keep the two consistent themselves.
	 */
	private Integer parent_action_id;

	/**
	 * Stored as given, together with celko_rgt. No method here checks the pair or recomputes it
	 * when parent_action_id or childrenActions change.
	 */
	private Integer celko_lft;

	private Integer celko_rgt;

	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date date_started;
	
	private String json_string;
	
	/**
	 * Kept separate from action_type_id and from each other. The bean only stores the three type
	 * ids and never chooses between them.
	 */
	private Integer action_type_id_on_success;
	
	private Integer action_type_id_on_failure;
	
	/**
	 * documentBean, serviceJobEventBean, contactDTO and customerDTO are not taken by the
	 * all-argument constructor. They stay null until their setters are called.
	 */
	private DocumentBean documentBean;
	
	private ServiceJobEventBean serviceJobEventBean;
	
	private Integer worker_id;
	
	private Integer cust_id;
	
	private String supplier_cod;
	
	private Integer scontact_id;
	
	private Integer status;
	
	/**
	 * A Boolean wrapper, so it may be null. isChargeable returns it unchanged, and unboxing that
	 * null into a boolean at a call site throws NullPointerException.
	 */
	private Boolean chargeable;
	
	private ContactDTO contactDTO;
	
	private CustomerDTO customerDTO;
	
	/**
	 * Null until setChildrenActions is called. The list reference is stored exactly as passed, so
	 * later changes the caller makes to that list show through this bean.
	 */
	private List<ActionBean> childrenActions;

	/**
	 * Leaves every field null. This lets frameworks such as Jackson create the bean first and then
	 * fill it through setters.
	 */
	public ActionBean() {
		
	}

	/**
	 * Parameters follow the field order, with jsonString filling json_string. The five
	 * linked-object fields are not parameters, so a bean built here still needs those setters
	 * before they hold anything.
	 */
	public ActionBean(Integer id, Integer action_type_id, Integer action_priority_id, Date date_created,
			Date date_scheduled, Date date_completed, Integer seq, Integer actor, Integer actee_map_id, String comment,
			Integer created_by, Integer service_enquiry_id, BigDecimal duration, Integer sigcap_queue_id,
			Integer ws_job_id, Integer parent_action_id, Integer celko_lft, Integer celko_rgt,
			Date date_started, String jsonString, Integer action_type_id_on_success, Integer action_type_id_on_failure, Integer worker_id, Integer cust_id, String supplier_cod, Integer scontact_id, Integer status, Boolean chargeable) {
		super();
		this.id = id;
		this.action_type_id = action_type_id;
		this.action_priority_id = action_priority_id;
		this.date_created = date_created;
		this.date_scheduled = date_scheduled;
		this.date_completed = date_completed;
		this.seq = seq;
		this.actor = actor;
		this.actee_map_id = actee_map_id;
		this.comment = comment;
		this.created_by = created_by;
		this.service_enquiry_id = service_enquiry_id;
		this.duration = duration;
		this.sigcap_queue_id = sigcap_queue_id;
		this.ws_job_id = ws_job_id;
		this.parent_action_id = parent_action_id;
		this.celko_lft = celko_lft;
		this.celko_rgt = celko_rgt;
		this.date_started = date_started;
		this.json_string = jsonString;
		this.action_type_id_on_success = action_type_id_on_success;
		this.action_type_id_on_failure = action_type_id_on_failure;
		this.worker_id = worker_id;
		this.cust_id = cust_id;
		this.supplier_cod = supplier_cod;
		this.scontact_id = scontact_id;
		this.status = status;
		this.chargeable = chargeable;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAction_type_id() {
		return action_type_id;
	}

	public void setAction_type_id(Integer action_type_id) {
		this.action_type_id = action_type_id;
	}

	public Integer getAction_priority_id() {
		return action_priority_id;
	}

	public void setAction_priority_id(Integer action_priority_id) {
		this.action_priority_id = action_priority_id;
	}

	public Date getDate_created() {
		return date_created;
	}

	public void setDate_created(Date date_created) {
		this.date_created = date_created;
	}

	public Date getDate_scheduled() {
		return date_scheduled;
	}

	public void setDate_scheduled(Date date_scheduled) {
		this.date_scheduled = date_scheduled;
	}

	public Date getDate_completed() {
		return date_completed;
	}

	public void setDate_completed(Date date_completed) {
		this.date_completed = date_completed;
	}

	public Integer getSeq() {
		return seq;
	}

	public void setSeq(Integer seq) {
		this.seq = seq;
	}

	public Integer getActor() {
		return actor;
	}

	public void setActor(Integer actor) {
		this.actor = actor;
	}

	public Integer getActee_map_id() {
		return actee_map_id;
	}

	public void setActee_map_id(Integer actee_map_id) {
		this.actee_map_id = actee_map_id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getCreated_by() {
		return created_by;
	}

	public void setCreated_by(Integer created_by) {
		this.created_by = created_by;
	}

	public Integer getService_enquiry_id() {
		return service_enquiry_id;
	}

	public void setService_enquiry_id(Integer service_enquiry_id) {
		this.service_enquiry_id = service_enquiry_id;
	}

	public BigDecimal getDuration() {
		return duration;
	}

	public void setDuration(BigDecimal duration) {
		this.duration = duration;
	}

	public Integer getSigcap_queue_id() {
		return sigcap_queue_id;
	}

	public void setSigcap_queue_id(Integer sigcap_queue_id) {
		this.sigcap_queue_id = sigcap_queue_id;
	}

	public Integer getWs_job_id() {
		return ws_job_id;
	}

	public void setWs_job_id(Integer ws_job_id) {
		this.ws_job_id = ws_job_id;
	}

	public Integer getParent_action_id() {
		return parent_action_id;
	}

	public void setParent_action_id(Integer parent_action_id) {
		this.parent_action_id = parent_action_id;
	}

	public Integer getCelko_lft() {
		return celko_lft;
	}

	public void setCelko_lft(Integer celko_lft) {
		this.celko_lft = celko_lft;
	}

	public Integer getCelko_rgt() {
		return celko_rgt;
	}

	public void setCelko_rgt(Integer celko_rgt) {
		this.celko_rgt = celko_rgt;
	}

	public Date getDate_started() {
		return date_started;
	}

	public void setDate_started(Date date_started) {
		this.date_started = date_started;
	}

	public String getJson_string() {
		return json_string;
	}

	public void setJson_string(String jsonString) {
		this.json_string = jsonString;
	}

	public Integer getAction_type_id_on_success() {
		return action_type_id_on_success;
	}

	public void setAction_type_id_on_success(Integer action_type_id_on_success) {
		this.action_type_id_on_success = action_type_id_on_success;
	}

	public Integer getAction_type_id_on_failure() {
		return action_type_id_on_failure;
	}

	public void setAction_type_id_on_failure(Integer action_type_id_on_failure) {
		this.action_type_id_on_failure = action_type_id_on_failure;
	}

	public DocumentBean getDocumentBean() {
		return documentBean;
	}

	public void setDocumentBean(DocumentBean documentBean) {
		this.documentBean = documentBean;
	}

	public ServiceJobEventBean getServiceJobEventBean() {
		return serviceJobEventBean;
	}

	public void setServiceJobEventBean(ServiceJobEventBean serviceJobEventBean) {
		this.serviceJobEventBean = serviceJobEventBean;
	}

	public Integer getWorker_id() {
		return worker_id;
	}

	public void setWorker_id(Integer worker_id) {
		this.worker_id = worker_id;
	}

	public Integer getCust_id() {
		return cust_id;
	}

	public void setCust_id(Integer cust_id) {
		this.cust_id = cust_id;
	}

	public String getSupplier_cod() {
		return supplier_cod;
	}

	public void setSupplier_cod(String supplier_cod) {
		this.supplier_cod = supplier_cod;
	}

	public Integer getScontact_id() {
		return scontact_id;
	}

	public void setScontact_id(Integer scontact_id) {
		this.scontact_id = scontact_id;
	}

	public ContactDTO getcontactDTO() {
		return contactDTO;
	}

	public void setContactDTO(ContactDTO newContactDTO) {
		this.contactDTO = newContactDTO;
	}

	public CustomerDTO getCustomerDTO() {
		return customerDTO;
	}

	public void setCustomerDTO(CustomerDTO customerDTO) {
		this.customerDTO = customerDTO;
	}
	
	/**
	 * Returns the stored list itself, not a copy, or null if none was ever set.
	 */
	public List<ActionBean> getChildrenActions() {
		return childrenActions;
	}
	
	public void setChildrenActions(List<ActionBean> childrenActions) {
		this.childrenActions = childrenActions;
	}

	/**
	 * Defaults lazily: a null status is replaced by 0 and written back into the field, so the bean
	 * reports 0 even though no setter ran. Example: new ActionBean().getStatus() returns 0 and the
	 * field now holds 0. A later setStatus(null) restores null until the next get.
	 */
	public Integer getStatus() {
		if (this.status == null) {
			this.status = 0;
		}
		
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Returns the stored Boolean as it is, null included. Unlike getStatus, no default is applied.
	 */
	public Boolean isChargeable() {
		return chargeable;
	}

	public void setChargeable(Boolean chargeable) {
		this.chargeable = chargeable;
	}

	
	
}
