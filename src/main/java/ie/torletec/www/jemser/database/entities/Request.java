/*
 * Maps one row of the request table to a JPA entity that JAXB can also marshal as an XML root
 * element. Plain columns hold dates, a note, a reference, a quantity, a rate and a depot number.
 * Many-to-one links tie the request to its type, status, project, product, two people, two
 * business entities, an address, a chosen response and an optional parent request. The one-to-many
 * collections are the inverse sides of foreign keys stored on child rows, so the children write
 * those keys, not this class. Equality and hashing rest only on the database-generated id.
 */
package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "request")
@XmlRootElement
@NamedQueries({
    // Each named query compares one field for exact equality, so Request.findByNote needs the
    // whole note text and Request.findByRequiredDate the exact timestamp; Request.findAll returns
    // every row with no paging.
    @NamedQuery(name = "Request.findAll", query = "SELECT r FROM Request r"),
    @NamedQuery(name = "Request.findById", query = "SELECT r FROM Request r WHERE r.id = :id"),
    @NamedQuery(name = "Request.findByNote", query = "SELECT r FROM Request r WHERE r.note = :note"),
    @NamedQuery(name = "Request.findByRequiredDate", query = "SELECT r FROM Request r WHERE r.requiredDate = :requiredDate"),
    @NamedQuery(name = "Request.findByCreationDate", query = "SELECT r FROM Request r WHERE r.creationDate = :creationDate"),
    @NamedQuery(name = "Request.findByOptlock", query = "SELECT r FROM Request r WHERE r.optlock = :optlock")})
public class Request implements Serializable {

    // Quantity of the linked product, held as BigDecimal so decimal amounts stay exact; the column
    // has no null constraint.
    @Column(name = "jemser_product_qty")
    private BigDecimal jemserProductQty;
    // TIMESTAMP keeps the time of day as well as the date, as do the other date fields below.
    @Column(name = "response_deadline")
    @Temporal(TemporalType.TIMESTAMP)
    private Date responseDeadline;
    @Column(name = "completion_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date completionDate;
    // Kept apart from creationDate; nothing in this class sets either one, so callers fill both.
    @Column(name = "initial_creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date initialCreationDate;
    // The bound equals Integer.MAX_VALUE, the greatest length a Java String can have, so this
    // check never rejects a value.
    @Size(max = 2147483647)
    @Column(name = "request_reference")
    private String requestReference;
    @Column(name = "rate")
    private BigDecimal rate;
    // Inverse side of the self-reference through parentRequestId: it lists the requests whose
    // parent is this one. Adding to it alone writes nothing, because the key lives on the child
    // row. With no cascade, saving or removing this request does not carry over to its child
    // requests.
    @OneToMany(mappedBy = "parentRequestId")
    private Collection<Request> requestCollection;
    // Owning side of the parent link and null for a top-level request; setting it on a child is
    // what fills parent_request_id.
    @JoinColumn(name = "parent_request_id", referencedColumnName = "id")
    @ManyToOne
    private Request parentRequestId;
    @JoinColumn(name = "jemser_project_id", referencedColumnName = "id")
    @ManyToOne
    private JemserProject jemserProjectId;
    @JoinColumn(name = "jemser_product_id", referencedColumnName = "id")
    @ManyToOne
    private JemserProduct jemserProductId;
    // A second link to business_entity in its own column, separate from businessEntityId, so the
    // responding entity and the request's entity can be different rows.
    @JoinColumn(name = "responder_business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity responderBusinessEntityId;

    // A second link to person, separate from personId, so the creator and the person on the
    // request can differ.
    @JoinColumn(name = "created_by_person_id", referencedColumnName = "id")
    @ManyToOne
    private Person createdByPersonId;

    // CascadeType.ALL makes persist, merge, refresh, detach and remove of this request carry on to
    // its actions; the same holds for the responses, diary extension maps and run category maps
    // below.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestId")
    private Collection<JemserAction> jemserActionCollection;
    @JoinColumn(name = "request_type_id", referencedColumnName = "id")
    @ManyToOne
    private RequestType requestTypeId;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestId")
    private Collection<RequestResponse> requestResponseCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestId")
    private Collection<RequestToRequestDiaryExtensionMap> requestToRequestDiaryExtensionMapCollection;
    @JoinColumn(name = "request_status_id", referencedColumnName = "id")
    @ManyToOne
    private RequestStatus requestStatusId;
    // Points at one RequestResponse row; nothing in this class checks that it is one of
    // requestResponseCollection.
    @JoinColumn(name = "selected_response_id", referencedColumnName = "id")
    @ManyToOne
    private RequestResponse selectedResponseId;
    @JoinColumn(name = "person_id", referencedColumnName = "id")
    @ManyToOne
    private Person personId;
    @JoinColumn(name = "business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity businessEntityId;
    @JoinColumn(name = "address_id", referencedColumnName = "id")
    @ManyToOne
    private Address addressId;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "requestId")
    private Collection<RequestToRunCategoryMap> requestToRunCategoryMapCollection;
    private static final long serialVersionUID = 1L;
    // The database assigns the value on insert, so it stays null on a new instance until the
    // persist is flushed; equals and hashCode depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Size(max = 2147483647)
    @Column(name = "note")
    private String note;
    @Column(name = "required_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date requiredDate;
    @Column(name = "creation_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;
    // @NotNull can never fail on a primitive int, which cannot be null; a new instance holds 0
    // unless the two-argument constructor or setOptlock sets it.
    @Basic(optional = false)
    @NotNull
    @Column(name = "optlock")
    private int optlock;

    // Primitive, so it holds 0 until set.
    @Column(name = "depot")
    private int depot;

    public Request() {
    }

    // Carries only the key, for example to compare with equals; every other field stays null or 0.
    public Request(Integer id) {
        this.id = id;
    }

    public Request(Integer id, int optlock) {
        this.id = id;
        this.optlock = optlock;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getRequiredDate() {
        return requiredDate;
    }

    public void setRequiredDate(Date requiredDate) {
        this.requiredDate = requiredDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public int getOptlock() {
        return optlock;
    }

    public void setOptlock(int optlock) {
        this.optlock = optlock;
    }

    @Override
    public int hashCode() {
        // The hash is the id's own hash, or 0 when id is null, which keeps it in step with equals;
        // an id of 42 hashes to 42.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Request)) {
            // instanceof is false for null, so null and objects of other classes never equal a
            // request.
            return false;
        }
        Request other = (Request) object;
        // Returns false when exactly one id is null or both are set and differ: ids 5 and 7
        // differ, while ids 5 and 5 match whatever the other fields hold.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the class name and id, so no related entity is touched.
        return "ie.torletec.www.jemser.database.entities.Request[ id=" + id + " ]";
    }

    // @XmlTransient leaves this collection out of the XML that JAXB produces; each collection
    // getter below carries the same mark.
    @XmlTransient
    public Collection<RequestResponse> getRequestResponseCollection() {
        return requestResponseCollection;
    }

    public void setRequestResponseCollection(Collection<RequestResponse> requestResponseCollection) {
        this.requestResponseCollection = requestResponseCollection;
    }

    @XmlTransient
    public Collection<RequestToRequestDiaryExtensionMap> getRequestToRequestDiaryExtensionMapCollection() {
        return requestToRequestDiaryExtensionMapCollection;
    }

    public void setRequestToRequestDiaryExtensionMapCollection(Collection<RequestToRequestDiaryExtensionMap> requestToRequestDiaryExtensionMapCollection) {
        this.requestToRequestDiaryExtensionMapCollection = requestToRequestDiaryExtensionMapCollection;
    }

    public RequestStatus getRequestStatusId() {
        return requestStatusId;
    }

    public void setRequestStatusId(RequestStatus requestStatusId) {
        this.requestStatusId = requestStatusId;
    }

    public RequestResponse getSelectedResponseId() {
        return selectedResponseId;
    }

    public void setSelectedResponseId(RequestResponse selectedResponseId) {
        this.selectedResponseId = selectedResponseId;
    }

    public Person getPersonId() {
        return personId;
    }

    public void setPersonId(Person personId) {
        this.personId = personId;
    }

    public BusinessEntity getBusinessEntityId() {
        return businessEntityId;
    }

    public void setBusinessEntityId(BusinessEntity businessEntityId) {
        this.businessEntityId = businessEntityId;
    }

    public Address getAddressId() {
        return addressId;
    }

    public void setAddressId(Address addressId) {
        this.addressId = addressId;
    }

    @XmlTransient
    public Collection<RequestToRunCategoryMap> getRequestToRunCategoryMapCollection() {
        return requestToRunCategoryMapCollection;
    }

    public void setRequestToRunCategoryMapCollection(Collection<RequestToRunCategoryMap> requestToRunCategoryMapCollection) {
        this.requestToRunCategoryMapCollection = requestToRunCategoryMapCollection;
    }

    public RequestType getRequestTypeId() {
        return requestTypeId;
    }

    public void setRequestTypeId(RequestType requestTypeId) {
        this.requestTypeId = requestTypeId;
    }

    @XmlTransient
    public Collection<JemserAction> getJemserActionCollection() {
        return jemserActionCollection;
    }

    public void setJemserActionCollection(Collection<JemserAction> jemserActionCollection) {
        this.jemserActionCollection = jemserActionCollection;
    }

    public Person getCreatedByPersonId() {
        return createdByPersonId;
    }

    public void setCreatedByPersonId(Person createdByPersonId) {
        this.createdByPersonId = createdByPersonId;
    }

    public BigDecimal getJemserProductQty() {
        return jemserProductQty;
    }

    public void setJemserProductQty(BigDecimal jemserProductQty) {
        this.jemserProductQty = jemserProductQty;
    }

    public Date getResponseDeadline() {
        return responseDeadline;
    }

    public void setResponseDeadline(Date responseDeadline) {
        this.responseDeadline = responseDeadline;
    }

    public Date getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(Date completionDate) {
        this.completionDate = completionDate;
    }

    public Date getInitialCreationDate() {
        return initialCreationDate;
    }

    public void setInitialCreationDate(Date initialCreationDate) {
        this.initialCreationDate = initialCreationDate;
    }

    public String getRequestReference() {
        return requestReference;
    }

    public void setRequestReference(String requestReference) {
        this.requestReference = requestReference;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    // Leaving child requests out matters here: getParentRequestId is not transient, so marshalling
    // the children would lead straight back to this request.
    @XmlTransient
    public Collection<Request> getRequestCollection() {
        return requestCollection;
    }

    public void setRequestCollection(Collection<Request> requestCollection) {
        this.requestCollection = requestCollection;
    }

    public Request getParentRequestId() {
        return parentRequestId;
    }

    // Sets only the owning side; the parent's requestCollection in memory is not updated, so code
    // reading it in the same session has to add the child there too.
    public void setParentRequestId(Request parentRequestId) {
        this.parentRequestId = parentRequestId;
    }

    public JemserProject getJemserProjectId() {
        return jemserProjectId;
    }

    public void setJemserProjectId(JemserProject jemserProjectId) {
        this.jemserProjectId = jemserProjectId;
    }

    public JemserProduct getJemserProductId() {
        return jemserProductId;
    }

    public void setJemserProductId(JemserProduct jemserProductId) {
        this.jemserProductId = jemserProductId;
    }

    public BusinessEntity getResponderBusinessEntityId() {
        return responderBusinessEntityId;
    }

    public void setResponderBusinessEntityId(BusinessEntity responderBusinessEntityId) {
        this.responderBusinessEntityId = responderBusinessEntityId;
    }

    public int getDepot() {
        return depot;
    }

    public void setDepot(int depot) {
        this.depot = depot;
    }

}
