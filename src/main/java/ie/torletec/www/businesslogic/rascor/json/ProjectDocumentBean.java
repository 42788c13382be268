/*
 * Carries one document reference for a project: the project id, the document number and the URI of
 * the document file. These are set either through the three-argument constructor or through the
 * setters.
 */
package ie.torletec.www.businesslogic.rascor.json;

public class ProjectDocumentBean {
	
	private String projectId;
	private Integer documentNumber;
	private String documentFileURI;

	/**
	 * Empty constructor leaves all three fields null, for callers that fill the bean through its
	 * setters.
	 */
	public ProjectDocumentBean() {
		
	}
	
	public ProjectDocumentBean(String projectId, Integer documentNumber, String documentFileUri) {
		this.projectId = projectId;
		this.documentNumber = documentNumber;
		this.documentFileURI = documentFileUri;
	}
	
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public String getDocumentFileURI() {
		return documentFileURI;
	}
	public void setDocumentFileURI(String documentFileURI) {
		this.documentFileURI = documentFileURI;
	}

	public Integer getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(Integer documentNumber) {
		this.documentNumber = documentNumber;
	}

}
