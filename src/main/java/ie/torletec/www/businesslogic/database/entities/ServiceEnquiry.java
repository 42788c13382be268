/*
 * Maps one row of service_enquiry to a JPA entity that can be written out as XML through JAXB. It
 * ties an enquiry's date, free-text details and comment to its job, type, status, region,
 * customer, site, contact, and the operators who created it and are assigned to it. Each of these
 * links is a many-to-one reference on a foreign-key column with no cascade, so the referenced rows
 * must be stored separately. Worklist entries point back through their serviceEnquiryId field and
 * own that relation. Named queries offer exact-match lookups on the scalar columns, and identity
 * rests on the generated id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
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
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "service_enquiry")
@XmlRootElement
@NamedQueries({
    // Each lookup binds a parameter named after its field. findByEnquiryDetails and
    // findByEnquiryComment compare whole text values for equality rather than substrings, and
    // findByDateOfEnquiry needs the exact stored timestamp.
    @NamedQuery(name = "ServiceEnquiry.findAll", query = "SELECT s FROM ServiceEnquiry s")
    , @NamedQuery(name = "ServiceEnquiry.findById", query = "SELECT s FROM ServiceEnquiry s WHERE s.id = :id")
    , @NamedQuery(name = "ServiceEnquiry.findByDateOfEnquiry", query = "SELECT s FROM ServiceEnquiry s WHERE s.dateOfEnquiry = :dateOfEnquiry")
    , @NamedQuery(name = "ServiceEnquiry.findByEnquiryDetails", query = "SELECT s FROM ServiceEnquiry s WHERE s.enquiryDetails = :enquiryDetails")
    , @NamedQuery(name = "ServiceEnquiry.findByEnquiryComment", query = "SELECT s FROM ServiceEnquiry s WHERE s.enquiryComment = :enquiryComment")
    , @NamedQuery(name = "ServiceEnquiry.findByProjectId", query = "SELECT s FROM ServiceEnquiry s WHERE s.projectId = :projectId")})
public class ServiceEnquiry implements Serializable
{
    // ServiceEnquiryWorklist owns this relation, so adding to this collection alone writes
    // nothing; each entry's serviceEnquiryId must be set. With no cascade, removing an enquiry
    // leaves its worklist rows untouched.
    @OneToMany(mappedBy = "serviceEnquiryId")
    private Collection<ServiceEnquiryWorklist> serviceEnquiryWorklistCollection;
    // The @Size maximum equals Integer.MAX_VALUE, so the only length limit is the largest Java
    // string. Null is allowed.
    @Size(max = 2147483647)
    @Column(name = "project_id")
    private String projectId;

    private static final long serialVersionUID = 1L;
    // The key is generated by the database identity column and stays null until the entity is
    // persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The TIMESTAMP mapping keeps both the date and the time of day of the enquiry.
    @Column(name = "date_of_enquiry")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateOfEnquiry;
    @Size(max = 2147483647)
    @Column(name = "enquiry_details")
    private String enquiryDetails;
    @Size(max = 2147483647)
    @Column(name = "enquiry_comment")
    private String enquiryComment;
    // The job link joins ws_job_id to the WsJob nsuk column rather than to an id column.
    @JoinColumn(name = "ws_job_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJob wsJobId;
    @JoinColumn(name = "service_enquiry_type_id", referencedColumnName = "id")
    @ManyToOne
    private ServiceEnquiryType serviceEnquiryTypeId;
    @JoinColumn(name = "service_enquiry_status_id", referencedColumnName = "id")
    @ManyToOne
    private ServiceEnquiryStatus serviceEnquiryStatusId;
    @JoinColumn(name = "region_id", referencedColumnName = "id")
    @ManyToOne
    private Region regionId;
    // Both operator links join on the Operator cod column, so createdBy and assignedTo may point
    // to the same operator or to different ones.
    @JoinColumn(name = "created_by", referencedColumnName = "cod")
    @ManyToOne
    private Operator createdBy;
    @JoinColumn(name = "assigned_to", referencedColumnName = "cod")
    @ManyToOne
    private Operator assignedTo;
    @JoinColumn(name = "custsite_id", referencedColumnName = "id")
    @ManyToOne
    private Custsite custsiteId;
    @JoinColumn(name = "cust_id", referencedColumnName = "id")
    @ManyToOne
    private Cust custId;
    @JoinColumn(name = "contact_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact contactId;


    // JPA and JAXB need a no-argument constructor to create the entity before they fill its
    // fields.
    public ServiceEnquiry()
    {
    }

    // Builds an enquiry that holds only its key. Every other field stays null.
    public ServiceEnquiry(Integer id)
    {
        this.id = id;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Date getDateOfEnquiry()
    {
        return dateOfEnquiry;
    }

    public void setDateOfEnquiry(Date dateOfEnquiry)
    {
        this.dateOfEnquiry = dateOfEnquiry;
    }

    public String getEnquiryDetails()
    {
        return enquiryDetails;
    }

    public void setEnquiryDetails(String enquiryDetails)
    {
        this.enquiryDetails = enquiryDetails;
    }

    public String getEnquiryComment()
    {
        return enquiryComment;
    }

    public void setEnquiryComment(String enquiryComment)
    {
        this.enquiryComment = enquiryComment;
    }

    public WsJob getWsJobId()
    {
        return wsJobId;
    }

    public void setWsJobId(WsJob wsJobId)
    {
        this.wsJobId = wsJobId;
    }

    public ServiceEnquiryType getServiceEnquiryTypeId()
    {
        return serviceEnquiryTypeId;
    }

    public void setServiceEnquiryTypeId(ServiceEnquiryType serviceEnquiryTypeId)
    {
        this.serviceEnquiryTypeId = serviceEnquiryTypeId;
    }

    public ServiceEnquiryStatus getServiceEnquiryStatusId()
    {
        return serviceEnquiryStatusId;
    }

    public void setServiceEnquiryStatusId(ServiceEnquiryStatus serviceEnquiryStatusId)
    {
        this.serviceEnquiryStatusId = serviceEnquiryStatusId;
    }

    public Region getRegionId()
    {
        return regionId;
    }

    public void setRegionId(Region regionId)
    {
        this.regionId = regionId;
    }

    public Operator getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(Operator createdBy)
    {
        this.createdBy = createdBy;
    }

    public Operator getAssignedTo()
    {
        return assignedTo;
    }

    public void setAssignedTo(Operator assignedTo)
    {
        this.assignedTo = assignedTo;
    }

    public Custsite getCustsiteId()
    {
        return custsiteId;
    }

    public void setCustsiteId(Custsite custsiteId)
    {
        this.custsiteId = custsiteId;
    }

    public Cust getCustId()
    {
        return custId;
    }

    public void setCustId(Cust custId)
    {
        this.custId = custId;
    }

    public Contact getContactId()
    {
        return contactId;
    }

    public void setContactId(Contact contactId)
    {
        this.contactId = contactId;
    }

    // The hash is the id's hash, or 0 when id is null. It therefore changes once persist assigns
    // the key.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Two enquiries are equal when their ids are equal. If both ids are null, the method returns
    // true, e.g. two unsaved enquiries compare equal.
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ServiceEnquiry))
        {
            return false;
        }
        ServiceEnquiry other = (ServiceEnquiry) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.easihire.database.entities.ServiceEnquiry[ id=" + id + " ]";
    }

    public String getProjectId()
    {
        return projectId;
    }

    public void setProjectId(String projectId)
    {
        this.projectId = projectId;
    }

    // This getter is excluded from JAXB XML, so marshalling an enquiry does not pull in its
    // worklist entries.
    @XmlTransient
    public Collection<ServiceEnquiryWorklist> getServiceEnquiryWorklistCollection()
    {
        return serviceEnquiryWorklistCollection;
    }

    public void setServiceEnquiryWorklistCollection(Collection<ServiceEnquiryWorklist> serviceEnquiryWorklistCollection)
    {
        this.serviceEnquiryWorklistCollection = serviceEnquiryWorklistCollection;
    }

}
