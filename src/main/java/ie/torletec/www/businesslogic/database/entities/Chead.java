/*
 * JPA entity for one row of the chead table, keyed by the embedded CheadPK (contract plus
 * location). It holds scalar columns and many-to-one links to a tender, an operator, a customer
 * and a customer site. It also holds the inverse sides of child collections and of two one-to-one
 * extensions, which their own entities own. Named queries filter on key parts, on single columns,
 * or through the customer relation. Equality and hashing use only the key, and JAXB skips every
 * collection getter.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "chead")
@XmlRootElement
@NamedQueries({
        // Key filters go through the cheadPK path. findByLocationAndContract narrows on both
        // parts. findByDepotAndCustomer navigates c.cust, so it joins to Cust and matches its
        // depot code and its own code.
        @NamedQuery(name = "Chead.findAll", query = "SELECT c FROM Chead c"),
        @NamedQuery(name = "Chead.findByContract", query = "SELECT c FROM Chead c WHERE c.cheadPK.contract = :contract"),
        @NamedQuery(name = "Chead.findByLocation", query = "SELECT c FROM Chead c WHERE c.cheadPK.location = :location"),
        @NamedQuery(name = "Chead.findByOrderNo", query = "SELECT c FROM Chead c WHERE c.orderNo = :orderNo"),
        @NamedQuery(name = "Chead.findByDat", query = "SELECT c FROM Chead c WHERE c.dat = :dat"),
        @NamedQuery(name = "Chead.findByTim", query = "SELECT c FROM Chead c WHERE c.tim = :tim"),
        @NamedQuery(name = "Chead.findByDeposit", query = "SELECT c FROM Chead c WHERE c.deposit = :deposit"),
        @NamedQuery(name = "Chead.findByManualRef", query = "SELECT c FROM Chead c WHERE c.manualRef = :manualRef"),
        @NamedQuery(name = "Chead.findByPolicy", query = "SELECT c FROM Chead c WHERE c.policy = :policy"),
        @NamedQuery(name = "Chead.findByCalendar", query = "SELECT c FROM Chead c WHERE c.calendar = :calendar"),
        @NamedQuery(name = "Chead.findByInvoicedTo", query = "SELECT c FROM Chead c WHERE c.invoicedTo = :invoicedTo"),
        @NamedQuery(name = "Chead.findByNote", query = "SELECT c FROM Chead c WHERE c.note = :note"),
        @NamedQuery(name = "Chead.findByHireDisc", query = "SELECT c FROM Chead c WHERE c.hireDisc = :hireDisc"),
        @NamedQuery(name = "Chead.findBySalesDisc", query = "SELECT c FROM Chead c WHERE c.salesDisc = :salesDisc"),
        @NamedQuery(name = "Chead.findByQuotation", query = "SELECT c FROM Chead c WHERE c.quotation = :quotation"),
        @NamedQuery(name = "Chead.findByLocationAndContract", query = "SELECT c FROM Chead c WHERE c.cheadPK.location = :location and c.cheadPK.contract = :contract"),
        @NamedQuery(name = "Chead.findByDepotAndCustomer", query = "SELECT c FROM Chead c WHERE c.cust.depot.cod = :depot and c.cust.cod = :cod") })
public class Chead implements Serializable
{

    private static final long serialVersionUID = 1L;
    // Must be set before persisting, and equals and hashCode depend entirely on it.
    @EmbeddedId
    protected CheadPK cheadPK;
    // The bound is Integer.MAX_VALUE, so validation places no practical limit on length.
    @Size(max = 2147483647)
    @Column(name = "order_no")
    private String orderNo;
    // Mapped as DATE, so any time-of-day part is dropped when the value is stored.
    @Column(name = "dat")
    @Temporal(TemporalType.DATE)
    private Date dat;
    // Mapped as TIME, so only the time-of-day part is kept.
    @Column(name = "tim")
    @Temporal(TemporalType.TIME)
    private Date tim;
    @Column(name = "deposit")
    private BigDecimal deposit;
    @Column(name = "manual_ref")
    private Integer manualRef;
    @Size(max = 6)
    @Column(name = "policy")
    private String policy;
    @Size(max = 6)
    @Column(name = "calendar")
    private String calendar;
    @Column(name = "invoiced_to")
    @Temporal(TemporalType.DATE)
    private Date invoicedTo;
    @Column(name = "note")
    private Integer note;
    // Non-null both in the JPA mapping and under bean validation. Set it through the
    // three-argument constructor or the setter before persisting.
    @Basic(optional = false)
    @NotNull
    @Column(name = "hire_disc")
    private BigDecimal hireDisc;
    // Same non-null rule as hireDisc.
    @Basic(optional = false)
    @NotNull
    @Column(name = "sales_disc")
    private BigDecimal salesDisc;
    @Size(max = 8)
    @Column(name = "quotation")
    private String quotation;
    // No cascade is declared and Cdisposal owns the foreign key, so persisting or removing this
    // header does not touch these rows, and edits to this collection alone are not written.
    @OneToMany(mappedBy = "chead")
    private Collection<Cdisposal> cdisposalCollection;
    // Cascade ALL makes persist, merge, remove and refresh on the header carry over to every
    // Codetail in the collection.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "chead")
    private Collection<Codetail> codetailCollection;
    // Cascades like codetailCollection. Chdetail.chead owns the link.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "chead")
    private Collection<Chdetail> chdetailCollection;
    @JoinColumn(name = "tender", referencedColumnName = "cod")
    @ManyToOne
    private Tender tender;
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    // The depot and cust columns are shared with the cust mapping below and are read-only here.
    // Only the site column is written through this relation, so the site must belong to the same
    // depot and customer as cust.
    @JoinColumns({
            @JoinColumn(name = "depot", referencedColumnName = "depot", updatable = false, insertable = false),
            @JoinColumn(name = "cust", referencedColumnName = "cust", updatable = false, insertable = false),
            @JoinColumn(name = "site", referencedColumnName = "site") })
    @ManyToOne
    private Custsite custsite;
    // This relation writes depot and cust, joining the cust column to Cust.cod.
    @JoinColumns({
            @JoinColumn(name = "depot", referencedColumnName = "depot"),
            @JoinColumn(name = "cust", referencedColumnName = "cod") })
    @ManyToOne
    private Cust cust;

    // Inverse side, so Cheadext holds the foreign key. Cascade ALL persists and removes it with
    // the header.
    @OneToOne(cascade = CascadeType.ALL,
            mappedBy = "chead")
    private Cheadext cheadext;
    // Not cascaded. Mapping rows must be persisted and removed on their own.
    @OneToMany(mappedBy = "chead")
    private Collection<CheadToPersonMap> cheadToPersonMapCollection;

    // No-argument constructor needed by JPA. It leaves the key and both discounts null.
    public Chead()
    {
    }

    public Chead(CheadPK cheadPK)
    {
        this.cheadPK = cheadPK;
    }

    // The only constructor that fills both required discount fields.
    public Chead(CheadPK cheadPK, BigDecimal hireDisc, BigDecimal salesDisc)
    {
        this.cheadPK = cheadPK;
        this.hireDisc = hireDisc;
        this.salesDisc = salesDisc;
    }

    // Passes contract then location straight to CheadPK. For example, Chead(1042, 3) gets the key
    // contract 1042, location 3.
    public Chead(int contract, int location)
    {
        this.cheadPK = new CheadPK(contract, location);
    }

    public CheadPK getCheadPK()
    {
        return cheadPK;
    }

    public void setCheadPK(CheadPK cheadPK)
    {
        this.cheadPK = cheadPK;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public Date getDat()
    {
        return dat;
    }

    public void setDat(Date dat)
    {
        this.dat = dat;
    }

    public Date getTim()
    {
        return tim;
    }

    public void setTim(Date tim)
    {
        this.tim = tim;
    }

    public BigDecimal getDeposit()
    {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit)
    {
        this.deposit = deposit;
    }

    public Integer getManualRef()
    {
        return manualRef;
    }

    public void setManualRef(Integer manualRef)
    {
        this.manualRef = manualRef;
    }

    public String getPolicy()
    {
        return policy;
    }

    public void setPolicy(String policy)
    {
        this.policy = policy;
    }

    public String getCalendar()
    {
        return calendar;
    }

    public void setCalendar(String calendar)
    {
        this.calendar = calendar;
    }

    public Date getInvoicedTo()
    {
        return invoicedTo;
    }

    public void setInvoicedTo(Date invoicedTo)
    {
        this.invoicedTo = invoicedTo;
    }

    public Integer getNote()
    {
        return note;
    }

    public void setNote(Integer note)
    {
        this.note = note;
    }

    public BigDecimal getHireDisc()
    {
        return hireDisc;
    }

    public void setHireDisc(BigDecimal hireDisc)
    {
        this.hireDisc = hireDisc;
    }

    public BigDecimal getSalesDisc()
    {
        return salesDisc;
    }

    public void setSalesDisc(BigDecimal salesDisc)
    {
        this.salesDisc = salesDisc;
    }

    public String getQuotation()
    {
        return quotation;
    }

    public void setQuotation(String quotation)
    {
        this.quotation = quotation;
    }

    // XmlTransient keeps this collection out of XML output.
    @XmlTransient
    public Collection<Cdisposal> getCdisposalCollection()
    {
        return cdisposalCollection;
    }

    public void setCdisposalCollection(Collection<Cdisposal> cdisposalCollection)
    {
        this.cdisposalCollection = cdisposalCollection;
    }

    // Excluded from XML, like the other collections.
    @XmlTransient
    public Collection<Codetail> getCodetailCollection()
    {
        return codetailCollection;
    }

    public void setCodetailCollection(Collection<Codetail> codetailCollection)
    {
        this.codetailCollection = codetailCollection;
    }

    @XmlTransient
    public Collection<Chdetail> getChdetailCollection()
    {
        return chdetailCollection;
    }

    public void setChdetailCollection(Collection<Chdetail> chdetailCollection)
    {
        this.chdetailCollection = chdetailCollection;
    }

    public Tender getTender()
    {
        return tender;
    }

    public void setTender(Tender tender)
    {
        this.tender = tender;
    }

    public Operator getOperator()
    {
        return operator;
    }

    public void setOperator(Operator operator)
    {
        this.operator = operator;
    }

    public Custsite getCustsite()
    {
        return custsite;
    }

    public void setCustsite(Custsite custsite)
    {
        this.custsite = custsite;
    }

    public Cust getCust()
    {
        return cust;
    }

    public void setCust(Cust cust)
    {
        this.cust = cust;
    }

    public Cheadext getCheadext()
    {
        return cheadext;
    }

    public void setCheadext(Cheadext cheadext)
    {
        this.cheadext = cheadext;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Gives 0 when there is no key, so every unkeyed instance hashes alike, and the hash
        // changes once a key is assigned.
        hash += (cheadPK != null ? cheadPK.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are
        // not set
        if (!(object instanceof Chead))
        {
            // Also reached for null, since instanceof is false for null.
            return false;
        }
        Chead other = (Chead) object;
        // Two instances that both lack a key fall through to true. For example, new
        // Chead().equals(new Chead()) is true. With a key, the result is CheadPK.equals.
        if ((this.cheadPK == null && other.cheadPK != null) || (this.cheadPK != null && !this.cheadPK.equals(other.cheadPK)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        // Shows only the key, so loading the text does not touch lazy relations.
        return "ie.torletec.www.easihire.database.entities.Chead[ cheadPK=" + cheadPK + " ]";
    }

    public CheadTrig getCheadTrig() 
    {
        return cheadTrig;
    }

    public void setCheadTrig(CheadTrig cheadTrig) 
    {
        this.cheadTrig = cheadTrig;
    }
    // Declared after its accessors, which JPA does not mind. Like cheadext, CheadTrig owns the
    // foreign key and cascades with the header.
    @OneToOne(cascade = CascadeType.ALL,
            mappedBy = "chead")
    private CheadTrig cheadTrig;

    // Left out of XML like the other collection getters.
    @XmlTransient
    public Collection<CheadToPersonMap> getCheadToPersonMapCollection()
    {
        return cheadToPersonMapCollection;
    }

    public void setCheadToPersonMapCollection(Collection<CheadToPersonMap> cheadToPersonMapCollection)
    {
        this.cheadToPersonMapCollection = cheadToPersonMapCollection;
    }
}
