/*
 * Represents one queued document entry: the DocumentBean being queued plus its status, error text,
 * queue type, location, document type and number, request id, operator, a document hash and the
 * time it was synced. The class declares no constructor, so every field starts null and is filled
 * through setters.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateDeserializer;
import ie.torletec.www.businesslogic.json.utils.CustomJodaTimeDateSerializer;

import java.util.Date;

public class DocumentBeanQueueBean {
	
	private Integer id;
	private Integer status;
	/**
	 * Held by reference as passed, so edits to that DocumentBean after queuing show through this
	 * entry.
	 */
	private DocumentBean documentBean;
	private Integer requestId;
	private String errorText;
	private Integer queueType;
	private Integer location;
	private Integer docType;
	private Integer docNumber;
	/**
	 * syncedAt goes to and from JSON through the custom date serializer pair instead of Jackson's
	 * default Date handling. All other fields use default mapping.
	 */
	@JsonDeserialize(using = CustomJodaTimeDateDeserializer.class)
	@JsonSerialize(using = CustomJodaTimeDateSerializer.class)
	private Date syncedAt;
	/**
	 * Stored as supplied. The class never computes it from documentBean, so changing the document
	 * leaves this hash as it was.
	 */
	private String documentHash;
	private Integer operator;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public DocumentBean getDocumentBean() {
		return documentBean;
	}
	public void setDocumentBean(DocumentBean documentBean) {
		this.documentBean = documentBean;
	}
	public Integer getRequestId() {
		return requestId;
	}
	public void setRequestId(Integer requestId) {
		this.requestId = requestId;
	}
	public String getErrorText() {
		return errorText;
	}
	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
	public Integer getQueueType() {
		return queueType;
	}
	public void setQueueType(Integer queueType) {
		this.queueType = queueType;
	}
	public Integer getLocation() {
		return location;
	}
	public void setLocation(Integer location) {
		this.location = location;
	}
	public Integer getDocType() {
		return docType;
	}
	public void setDocType(Integer docType) {
		this.docType = docType;
	}
	public Integer getDocNumber() {
		return docNumber;
	}
	public void setDocNumber(Integer docNumber) {
		this.docNumber = docNumber;
	}
	public Date getSyncedAt() {
		return syncedAt;
	}
	public void setSyncedAt(Date syncedAt) {
		this.syncedAt = syncedAt;
	}
	public String getDocumentHash() {
		return documentHash;
	}
	public void setDocumentHash(String documentHash) {
		this.documentHash = documentHash;
	}
	public Integer getOperator() {
		return operator;
	}
	public void setOperator(Integer operator) {
		this.operator = operator;
	}

}
