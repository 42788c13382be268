/*
 * Maps one row of the quote table to a JPA entity that the persistence provider fills through its
 * annotated fields, and that can also be written out as XML through JAXB and as JSON through
 * Jackson. Scalar columns hold the quote's codes, dates and times. The rental, disposal and sale
 * line collections are owned by the child entities through their quotation field, and every
 * cascade operation passes from the quote down to them. Named queries give one equality lookup per
 * column, and identity rests on the generated nsuk key alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "quote")
@XmlRootElement
@NamedQueries({
    // Each query tests one column for exact equality, and the parameter bound with setParameter
    // must carry the name after the colon, e.g. Quote.findByCustomer needs a String parameter
    // named customer. The date and time queries compare the whole stored value, so
    // findByDateEntered only matches the exact stored timestamp, not any moment on the same day.
    @NamedQuery(name = "Quote.findAll", query = "SELECT q FROM Quote q"),
    @NamedQuery(name = "Quote.findByNsuk", query = "SELECT q FROM Quote q WHERE q.nsuk = :nsuk"),
    @NamedQuery(name = "Quote.findByLocation", query = "SELECT q FROM Quote q WHERE q.location = :location"),
    @NamedQuery(name = "Quote.findByNumber", query = "SELECT q FROM Quote q WHERE q.number = :number"),
    @NamedQuery(name = "Quote.findByManualDocket", query = "SELECT q FROM Quote q WHERE q.manualDocket = :manualDocket"),
    @NamedQuery(name = "Quote.findByDepot", query = "SELECT q FROM Quote q WHERE q.depot = :depot"),
    @NamedQuery(name = "Quote.findByCustomer", query = "SELECT q FROM Quote q WHERE q.customer = :customer"),
    @NamedQuery(name = "Quote.findBySite", query = "SELECT q FROM Quote q WHERE q.site = :site"),
    @NamedQuery(name = "Quote.findByOrderNo", query = "SELECT q FROM Quote q WHERE q.orderNo = :orderNo"),
    @NamedQuery(name = "Quote.findByDateEntered", query = "SELECT q FROM Quote q WHERE q.dateEntered = :dateEntered"),
    @NamedQuery(name = "Quote.findByTimeEntered", query = "SELECT q FROM Quote q WHERE q.timeEntered = :timeEntered"),
    @NamedQuery(name = "Quote.findByDateFrom", query = "SELECT q FROM Quote q WHERE q.dateFrom = :dateFrom"),
    @NamedQuery(name = "Quote.findByTimeFrom", query = "SELECT q FROM Quote q WHERE q.timeFrom = :timeFrom"),
    @NamedQuery(name = "Quote.findByDateTo", query = "SELECT q FROM Quote q WHERE q.dateTo = :dateTo"),
    @NamedQuery(name = "Quote.findByTimeTo", query = "SELECT q FROM Quote q WHERE q.timeTo = :timeTo"),
    @NamedQuery(name = "Quote.findByPriceList", query = "SELECT q FROM Quote q WHERE q.priceList = :priceList"),
    @NamedQuery(name = "Quote.findByDiscountStructure", query = "SELECT q FROM Quote q WHERE q.discountStructure = :discountStructure"),
    @NamedQuery(name = "Quote.findByPolicy", query = "SELECT q FROM Quote q WHERE q.policy = :policy"),
    @NamedQuery(name = "Quote.findByCalendar", query = "SELECT q FROM Quote q WHERE q.calendar = :calendar"),
    @NamedQuery(name = "Quote.findBySalesRep", query = "SELECT q FROM Quote q WHERE q.salesRep = :salesRep"),
    @NamedQuery(name = "Quote.findByOperator", query = "SELECT q FROM Quote q WHERE q.operator = :operator"),
    @NamedQuery(name = "Quote.findByNote", query = "SELECT q FROM Quote q WHERE q.note = :note"),
    @NamedQuery(name = "Quote.findByInternalNote", query = "SELECT q FROM Quote q WHERE q.internalNote = :internalNote"),
    @NamedQuery(name = "Quote.findByStatus", query = "SELECT q FROM Quote q WHERE q.status = :status")})
public class Quote implements Serializable
{

    private static final long serialVersionUID = 1L;
    // The key comes from the database identity column on insert, so a new Quote keeps nsuk null
    // until it is persisted and flushed; equals and hashCode below depend on this field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Required columns that use a primitive int can never be null and default to 0, so bean
    // validation passes even when the caller never set location, number, depot, salesRep, operator
    // or status.
    @Basic(optional = false)
    @NotNull
    @Column(name = "location")
    private int location;
    @Basic(optional = false)
    @NotNull
    @Column(name = "number")
    private int number;
    // Optional numeric columns use Integer so that a database NULL reads back as null rather than
    // 0.
    @Column(name = "manual_docket")
    private Integer manualDocket;
    @Basic(optional = false)
    @NotNull
    @Column(name = "depot")
    private int depot;
    // The customer code must be 1 to 7 characters long; both null and an empty string fail
    // validation.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 7)
    @Column(name = "customer")
    private String customer;
    @Column(name = "site")
    private Integer site;
    // The order number may be null, and a value longer than 30 characters fails validation.
    @Size(max = 30)
    @Column(name = "order_no")
    private String orderNo;
    // Entry date and entry time live in separate columns. The TIMESTAMP column keeps a full date
    // and time, while the TIME column keeps only the time of day, so one moment must be assembled
    // from both fields.
    @Column(name = "date_entered")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateEntered;
    @Column(name = "time_entered")
    @Temporal(TemporalType.TIME)
    private Date timeEntered;
    // The from and to periods follow the same split: a TIMESTAMP date column paired with a
    // TIME-only column.
    @Column(name = "date_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFrom;
    @Column(name = "time_from")
    @Temporal(TemporalType.TIME)
    private Date timeFrom;
    @Column(name = "date_to")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateTo;
    @Column(name = "time_to")
    @Temporal(TemporalType.TIME)
    private Date timeTo;
    @Column(name = "price_list")
    private Integer priceList;
    @Column(name = "discount_structure")
    private Integer discountStructure;
    // Policy and calendar are required codes of 1 to 6 characters, and an empty string fails
    // validation.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "policy")
    private String policy;
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 6)
    @Column(name = "calendar")
    private String calendar;
    @Basic(optional = false)
    @NotNull
    @Column(name = "sales_rep")
    private int salesRep;
    @Basic(optional = false)
    @NotNull
    @Column(name = "operator")
    private int operator;
    @Column(name = "note")
    private Integer note;
    @Column(name = "internal_note")
    private Integer internalNote;
    @Basic(optional = false)
    @NotNull
    @Column(name = "status")
    private int status;
    // QRental owns this relation through its quotation field, so adding a line here alone writes
    // no foreign key; the line's quotation must be set. With CascadeType.ALL, persisting, merging
    // or removing the quote does the same to its rental lines.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quotation")
    private Collection<QRental> qRentalCollection;
    // Many quotes can share one Pricelist, joined on rental_price_list against the Pricelist nsuk.
    // There is no cascade, so the referenced Pricelist must already be stored.
    @JoinColumn(name = "rental_price_list", referencedColumnName = "nsuk")
    @ManyToOne
    private Pricelist rentalPriceList;
    @JoinColumn(name = "customer_contact", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact customerContact;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quotation")
    private Collection<QDisposal> qDisposalCollection;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "quotation")
    private Collection<QSale> qSaleCollection;
    // The quote's own nsuk column serves as the join key against WsJobQuotation.quotation_id.
    // Because the column is neither insertable nor updatable, this mapping never writes nsuk; it
    // only reflects a row whose quotation_id equals this quote's key.
    @JoinColumn(name = "nsuk", referencedColumnName = "quotation_id", updatable = false, insertable = false)
    @OneToOne
    private WsJobQuotation wsJobQuotation;

    // JPA and JAXB need a no-argument constructor to create the entity before they fill its
    // fields.
    public Quote()
    {
    }

    // Builds a quote that holds only its key, e.g. as a reference for equality checks. Every other
    // column stays at 0 or null.
    public Quote(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    // Sets the key and every column marked non-optional. Passing null for nsuk leaves key
    // generation to the database on persist.
    public Quote(Integer nsuk, int location, int number, int depot, String customer, String policy, String calendar, int salesRep, int operator, int status)
    {
        this.nsuk = nsuk;
        this.location = location;
        this.number = number;
        this.depot = depot;
        this.customer = customer;
        this.policy = policy;
        this.calendar = calendar;
        this.salesRep = salesRep;
        this.operator = operator;
        this.status = status;
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public int getLocation()
    {
        return location;
    }

    public void setLocation(int location)
    {
        this.location = location;
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public Integer getManualDocket()
    {
        return manualDocket;
    }

    public void setManualDocket(Integer manualDocket)
    {
        this.manualDocket = manualDocket;
    }

    public int getDepot()
    {
        return depot;
    }

    public void setDepot(int depot)
    {
        this.depot = depot;
    }

    public String getCustomer()
    {
        return customer;
    }

    public void setCustomer(String customer)
    {
        this.customer = customer;
    }

    public Integer getSite()
    {
        return site;
    }

    public void setSite(Integer site)
    {
        this.site = site;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public Date getDateEntered()
    {
        return dateEntered;
    }

    public void setDateEntered(Date dateEntered)
    {
        this.dateEntered = dateEntered;
    }

    public Date getTimeEntered()
    {
        return timeEntered;
    }

    public void setTimeEntered(Date timeEntered)
    {
        this.timeEntered = timeEntered;
    }

    public Date getDateFrom()
    {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom)
    {
        this.dateFrom = dateFrom;
    }

    public Date getTimeFrom()
    {
        return timeFrom;
    }

    public void setTimeFrom(Date timeFrom)
    {
        this.timeFrom = timeFrom;
    }

    public Date getDateTo()
    {
        return dateTo;
    }

    public void setDateTo(Date dateTo)
    {
        this.dateTo = dateTo;
    }

    public Date getTimeTo()
    {
        return timeTo;
    }

    public void setTimeTo(Date timeTo)
    {
        this.timeTo = timeTo;
    }

    public Integer getPriceList()
    {
        return priceList;
    }

    public void setPriceList(Integer priceList)
    {
        this.priceList = priceList;
    }

    public Integer getDiscountStructure()
    {
        return discountStructure;
    }

    public void setDiscountStructure(Integer discountStructure)
    {
        this.discountStructure = discountStructure;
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

    public int getSalesRep()
    {
        return salesRep;
    }

    public void setSalesRep(int salesRep)
    {
        this.salesRep = salesRep;
    }

    public int getOperator()
    {
        return operator;
    }

    public void setOperator(int operator)
    {
        this.operator = operator;
    }

    public Integer getNote()
    {
        return note;
    }

    public void setNote(Integer note)
    {
        this.note = note;
    }

    public Integer getInternalNote()
    {
        return internalNote;
    }

    public void setInternalNote(Integer internalNote)
    {
        this.internalNote = internalNote;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    // This getter is hidden from XML and JSON output, so serializing a quote does not include its
    // rental lines or trigger their lazy load.
    @XmlTransient
    @JsonIgnore
    public Collection<QRental> getQRentalCollection()
    {
        return qRentalCollection;
    }

    public void setQRentalCollection(Collection<QRental> qRentalCollection)
    {
        this.qRentalCollection = qRentalCollection;
    }

    public Pricelist getRentalPriceList()
    {
        return rentalPriceList;
    }

    public void setRentalPriceList(Pricelist rentalPriceList)
    {
        this.rentalPriceList = rentalPriceList;
    }

    public Contact getCustomerContact()
    {
        return customerContact;
    }

    public void setCustomerContact(Contact customerContact)
    {
        this.customerContact = customerContact;
    }

    // The hash is the key's hash, or 0 when nsuk is null. It therefore changes when persist
    // assigns the key, so a quote should not sit in a hash-based set across that step.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Two quotes are equal when their nsuk values are equal. If both keys are null, the method
    // returns true, e.g. two new unsaved quotes compare equal.
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Quote))
        {
            return false;
        }
        Quote other = (Quote) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.servicecrm.entities.Quote[ nsuk=" + nsuk + " ]";
    }

    // The capitalised accessors delegate to the lowercase-q accessors below, so both pairs read
    // and write the same qDisposalCollection and qSaleCollection fields.
    @XmlTransient
    @JsonIgnore
    public Collection<QDisposal> getQDisposalCollection()
    {
        return getqDisposalCollection();
    }

    public void setQDisposalCollection(Collection<QDisposal> qDisposalCollection)
    {
        this.setqDisposalCollection(qDisposalCollection);
    }

    @XmlTransient
    @JsonIgnore
    public Collection<QSale> getQSaleCollection()
    {
        return getqSaleCollection();
    }

    public void setQSaleCollection(Collection<QSale> qSaleCollection)
    {
        this.setqSaleCollection(qSaleCollection);
    }

    /**
     * @return the qDisposalCollection
     */
    public Collection<QDisposal> getqDisposalCollection()
    {
        return qDisposalCollection;
    }

    /**
     * @param qDisposalCollection the qDisposalCollection to set
     */
    public void setqDisposalCollection(Collection<QDisposal> qDisposalCollection)
    {
        this.qDisposalCollection = qDisposalCollection;
    }

    /**
     * @return the qSaleCollection
     */
    public Collection<QSale> getqSaleCollection()
    {
        return qSaleCollection;
    }

    /**
     * @param qSaleCollection the qSaleCollection to set
     */
    public void setqSaleCollection(Collection<QSale> qSaleCollection)
    {
        this.qSaleCollection = qSaleCollection;
    }

    // Returns null when no WsJobQuotation row has a quotation_id equal to this quote's nsuk.
    public WsJobQuotation getWsJobQuotation()
    {
        return wsJobQuotation;

    }

    // Changing this reference never rewrites nsuk, because the join column is neither insertable
    // nor updatable.
    public void setWsJobQuotation(WsJobQuotation wsJobQuotation)
    {
        this.wsJobQuotation = wsJobQuotation;
    }
}
