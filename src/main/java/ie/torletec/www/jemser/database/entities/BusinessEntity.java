/*
 * JPA entity for the business_entity table, holding a name, logo, lft, rgt and a required optlock
 * number, plus links to branches, products, people, addresses, requests, projects, tenders and
 * actions. Entities form a tree: businessEntityId is a parent reference to the same table, and
 * businessEntityCollection is its inverse. equals and hashCode depend only on the id, which the
 * database assigns on insert. Every collection getter is XmlTransient, so XML output carries the
 * scalar fields and the parent but no collections.
 */
package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import java.util.Collection;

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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Each named query matches one column exactly through a parameter of the same name; findAll takes
 * none.
 */
@Entity
@Table(name = "business_entity")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "BusinessEntity.findAll", query = "SELECT b FROM BusinessEntity b"),
    @NamedQuery(name = "BusinessEntity.findById", query = "SELECT b FROM BusinessEntity b WHERE b.id = :id"),
    @NamedQuery(name = "BusinessEntity.findByOptlock", query = "SELECT b FROM BusinessEntity b WHERE b.optlock = :optlock"),
    @NamedQuery(name = "BusinessEntity.findByLogo", query = "SELECT b FROM BusinessEntity b WHERE b.logo = :logo"),
    @NamedQuery(name = "BusinessEntity.findByLft", query = "SELECT b FROM BusinessEntity b WHERE b.lft = :lft"),
    @NamedQuery(name = "BusinessEntity.findByRgt", query = "SELECT b FROM BusinessEntity b WHERE b.rgt = :rgt"),
    @NamedQuery(name = "BusinessEntity.findByName", query = "SELECT b FROM BusinessEntity b WHERE b.name = :name")})
public class BusinessEntity implements Serializable {
    // Inverse side owned by JemserAction.responderBusinessEntityId. Changing this collection alone
    // writes nothing to the database.
    @OneToMany(mappedBy = "responderBusinessEntityId")
    private Collection<JemserAction> jemserActionCollection;
    // Inverse side owned by Request.businessEntityId, with no cascade, so requests must be saved
    // separately.
    @OneToMany(mappedBy = "businessEntityId")
    private Collection<Request> requestCollection;
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves id null until the row is inserted, and equals and hashCode below
    // depend on that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Required non-null int; the two-argument constructor sets it together with the id.
    @Basic(optional = false)
    @NotNull
    @Column(name = "optlock")
    private int optlock;
    // The bound equals Integer.MAX_VALUE, the largest length a String can report, so this check
    // never rejects a value for its length.
    @Size(max = 2147483647)
    @Column(name = "logo")
    private String logo;
    @Column(name = "lft")
    private Integer lft;
    @Column(name = "rgt")
    private Integer rgt;
    @Size(max = 2147483647)
    @Column(name = "name")
    private String name;
    @OneToMany(mappedBy = "businessEntityId")
    private Collection<JemserTender> jemserTenderCollection;
    // CascadeType.ALL makes persist, merge and remove of this entity apply to its branches too.
    // Products, originators, relationships and request responses below behave the same way.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "businessEntityId")
    private Collection<BusinessEntityBranch> businessEntityBranchCollection;
    // Only persist cascades here: new person links are inserted with the entity, but other
    // operations such as remove are not passed on to them.
    @OneToMany(cascade = CascadeType.PERSIST, mappedBy = "businessEntityId")
    private Collection<BusinessEntityToPersonMap> businessEntityToPersonMapCollection;
    @OneToMany(mappedBy = "businessEntityId")
    private Collection<JemserProject> jemserProjectCollection;
    // The same persist-only cascade applies to address links.
    @OneToMany(mappedBy = "businessEntityId",cascade = CascadeType.PERSIST)
    private Collection<BusinessEntityToAddressMap> businessEntityToAddressMapCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "businessEntityId")
    private Collection<BusinessEntityProduct> businessEntityProductCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "businessEntityId")
    private Collection<BusinessEntityOriginator> businessEntityOriginatorCollection;
    // Children of this entity in the tree, mapped by their businessEntityId, with no cascade.
    @OneToMany(mappedBy = "businessEntityId")
    private Collection<BusinessEntity> businessEntityCollection;
    // Parent link stored in business_entity_id; the ManyToOne mapping allows it to be null.
    @JoinColumn(name = "business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity businessEntityId;
    // Mapped by sourceBusinessEntityId, so only relationships where this entity is the source
    // appear here.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "sourceBusinessEntityId")
    private Collection<BusinessEntityRelationship> businessEntityRelationshipCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "businessEntityId")
    private Collection<RequestResponse> requestResponseCollection;

    public BusinessEntity() {
    }

    // Only the key is set: optlock stays 0 and every collection stays null.
    public BusinessEntity(Integer id) {
        this.id = id;
    }

    public BusinessEntity(Integer id, int optlock) {
        this.id = id;
        this.optlock = optlock;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getOptlock() {
        return optlock;
    }

    public void setOptlock(int optlock) {
        this.optlock = optlock;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getLft() {
        return lft;
    }

    public void setLft(Integer lft) {
        this.lft = lft;
    }

    public Integer getRgt() {
        return rgt;
    }

    public void setRgt(Integer rgt) {
        this.rgt = rgt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @XmlTransient
    public Collection<JemserTender> getJemserTenderCollection() {
        return jemserTenderCollection;
    }

    // Collection setters replace the reference only; they do not set the owning field on the
    // elements, so each element still needs its businessEntityId set to persist the link.
    public void setJemserTenderCollection(Collection<JemserTender> jemserTenderCollection) {
        this.jemserTenderCollection = jemserTenderCollection;
    }

    @XmlTransient
    public Collection<BusinessEntityBranch> getBusinessEntityBranchCollection() {
        return businessEntityBranchCollection;
    }

    public void setBusinessEntityBranchCollection(Collection<BusinessEntityBranch> businessEntityBranchCollection) {
        this.businessEntityBranchCollection = businessEntityBranchCollection;
    }

    @XmlTransient
    public Collection<BusinessEntityToPersonMap> getBusinessEntityToPersonMapCollection() {
        return businessEntityToPersonMapCollection;
    }

    public void setBusinessEntityToPersonMapCollection(Collection<BusinessEntityToPersonMap> businessEntityToPersonMapCollection) {
        this.businessEntityToPersonMapCollection = businessEntityToPersonMapCollection;
    }

    @XmlTransient
    public Collection<JemserProject> getJemserProjectCollection() {
        return jemserProjectCollection;
    }

    public void setJemserProjectCollection(Collection<JemserProject> jemserProjectCollection) {
        this.jemserProjectCollection = jemserProjectCollection;
    }

    @XmlTransient
    public Collection<BusinessEntityToAddressMap> getBusinessEntityToAddressMapCollection() {
        return businessEntityToAddressMapCollection;
    }

    public void setBusinessEntityToAddressMapCollection(Collection<BusinessEntityToAddressMap> businessEntityToAddressMapCollection) {
        this.businessEntityToAddressMapCollection = businessEntityToAddressMapCollection;
    }

    @XmlTransient
    public Collection<BusinessEntityProduct> getBusinessEntityProductCollection() {
        return businessEntityProductCollection;
    }

    public void setBusinessEntityProductCollection(Collection<BusinessEntityProduct> businessEntityProductCollection) {
        this.businessEntityProductCollection = businessEntityProductCollection;
    }

    @XmlTransient
    public Collection<BusinessEntityOriginator> getBusinessEntityOriginatorCollection() {
        return businessEntityOriginatorCollection;
    }

    public void setBusinessEntityOriginatorCollection(Collection<BusinessEntityOriginator> businessEntityOriginatorCollection) {
        this.businessEntityOriginatorCollection = businessEntityOriginatorCollection;
    }

    @XmlTransient
    public Collection<BusinessEntity> getBusinessEntityCollection() {
        return businessEntityCollection;
    }

    public void setBusinessEntityCollection(Collection<BusinessEntity> businessEntityCollection) {
        this.businessEntityCollection = businessEntityCollection;
    }

    // Not XmlTransient, so XML output includes the parent, and that parent in turn includes its
    // own parent.
    public BusinessEntity getBusinessEntityId() {
        return businessEntityId;
    }

    public void setBusinessEntityId(BusinessEntity businessEntityId) {
        this.businessEntityId = businessEntityId;
    }

    @XmlTransient
    public Collection<BusinessEntityRelationship> getBusinessEntityRelationshipCollection() {
        return businessEntityRelationshipCollection;
    }

    public void setBusinessEntityRelationshipCollection(Collection<BusinessEntityRelationship> businessEntityRelationshipCollection) {
        this.businessEntityRelationshipCollection = businessEntityRelationshipCollection;
    }

    @XmlTransient
    public Collection<RequestResponse> getRequestResponseCollection() {
        return requestResponseCollection;
    }

    public void setRequestResponseCollection(Collection<RequestResponse> requestResponseCollection) {
        this.requestResponseCollection = requestResponseCollection;
    }

    // Consistent with equals: entities with the same id hash alike, and every entity without an id
    // hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof BusinessEntity)) {
            return false;
        }
        BusinessEntity other = (BusinessEntity) object;
        // Example: ids 5 and 5 are equal, 5 and 7 are not, null and 5 are not, and two unsaved
        // entities with null ids count as equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        // Reached when both ids are null or the ids are equal. Any subclass instance also passes
        // the instanceof test above.
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.BusinessEntity[ id=" + id + " ]";
    }

    // Requests that reference this entity through businessEntityId; like the other collections,
    // kept out of XML.
    @XmlTransient
    public Collection<Request> getRequestCollection() {
        return requestCollection;
    }

    public void setRequestCollection(Collection<Request> requestCollection) {
        this.requestCollection = requestCollection;
    }

    // Actions where this entity is the responder, kept out of XML output.
    @XmlTransient
    public Collection<JemserAction> getJemserActionCollection() {
        return jemserActionCollection;
    }

    public void setJemserActionCollection(Collection<JemserAction> jemserActionCollection) {
        this.jemserActionCollection = jemserActionCollection;
    }
    
}
