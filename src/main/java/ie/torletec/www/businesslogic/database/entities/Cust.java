/*
 * JPA entity for one row of the cust table: its scalar columns, its links to other entities, and a
 * set of named JPQL queries. Fields carry the mapping and Bean Validation rules; the getters carry
 * the JAXB and Jackson rules. Those rules hide most child collections and both Depot links from
 * XML and JSON, and pass the two dates through DateAdapter. The column location is mapped twice:
 * once as a writable Integer and once as a read-only Depot reference. Identity for equals and
 * hashCode rests only on the database-generated id.
 */
package ie.torletec.www.businesslogic.database.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ie.torletec.www.businesslogic.json.adapters.DateAdapter;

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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@Entity
@Table(name = "cust")
@XmlRootElement
@NamedQueries({
    // Each findByX query tests one field for equality, and its parameter has the same name as the
    // field. findGreaterThanId is the one range query: it returns only rows with accountType 'A'
    // and id strictly above :id, in ascending id order. For example, with rows 5(A), 8(B) and
    // 12(A), passing id 5 returns only 12. Passing the last id returned steps through the A
    // accounts in order.
    @NamedQuery(name = "Cust.findAll", query = "SELECT c FROM Cust c"),
    @NamedQuery(name = "Cust.findByCod", query = "SELECT c FROM Cust c WHERE c.cod = :cod"),
    @NamedQuery(name = "Cust.findByNam", query = "SELECT c FROM Cust c WHERE c.nam = :nam"),
    @NamedQuery(name = "Cust.findByAdd1", query = "SELECT c FROM Cust c WHERE c.add1 = :add1"),
    @NamedQuery(name = "Cust.findByAdd2", query = "SELECT c FROM Cust c WHERE c.add2 = :add2"),
    @NamedQuery(name = "Cust.findByAdd3", query = "SELECT c FROM Cust c WHERE c.add3 = :add3"),
    @NamedQuery(name = "Cust.findByAdd4", query = "SELECT c FROM Cust c WHERE c.add4 = :add4"),
    @NamedQuery(name = "Cust.findByStatement", query = "SELECT c FROM Cust c WHERE c.statement = :statement"),
    @NamedQuery(name = "Cust.findByLastPay", query = "SELECT c FROM Cust c WHERE c.lastPay = :lastPay"),
    @NamedQuery(name = "Cust.findByLastPaid", query = "SELECT c FROM Cust c WHERE c.lastPaid = :lastPaid"),
    @NamedQuery(name = "Cust.findByHireDisc", query = "SELECT c FROM Cust c WHERE c.hireDisc = :hireDisc"),
    @NamedQuery(name = "Cust.findBySalesDisc", query = "SELECT c FROM Cust c WHERE c.salesDisc = :salesDisc"),
    @NamedQuery(name = "Cust.findBySuspend", query = "SELECT c FROM Cust c WHERE c.suspend = :suspend"),
    @NamedQuery(name = "Cust.findByUnallocated", query = "SELECT c FROM Cust c WHERE c.unallocated = :unallocated"),
    @NamedQuery(name = "Cust.findByBalance", query = "SELECT c FROM Cust c WHERE c.balance = :balance"),
    @NamedQuery(name = "Cust.findByOrderReq", query = "SELECT c FROM Cust c WHERE c.orderReq = :orderReq"),
    @NamedQuery(name = "Cust.findByAccountType", query = "SELECT c FROM Cust c WHERE c.accountType = :accountType"),
    @NamedQuery(name = "Cust.findByNotes", query = "SELECT c FROM Cust c WHERE c.notes = :notes"),
    @NamedQuery(name = "Cust.findByCrLimit", query = "SELECT c FROM Cust c WHERE c.crLimit = :crLimit"),
    @NamedQuery(name = "Cust.findByPriceCat", query = "SELECT c FROM Cust c WHERE c.priceCat = :priceCat"),
    @NamedQuery(name = "Cust.findByCalendar", query = "SELECT c FROM Cust c WHERE c.calendar = :calendar"),
    @NamedQuery(name = "Cust.findByNewAccount", query = "SELECT c FROM Cust c WHERE c.newAccount = :newAccount"),
    @NamedQuery(name = "Cust.findByBadDebt", query = "SELECT c FROM Cust c WHERE c.badDebt = :badDebt"),
    @NamedQuery(name = "Cust.findByCcStatus", query = "SELECT c FROM Cust c WHERE c.ccStatus = :ccStatus"),
    @NamedQuery(name = "Cust.findByCreditDays", query = "SELECT c FROM Cust c WHERE c.creditDays = :creditDays"),
    @NamedQuery(name = "Cust.findByDat", query = "SELECT c FROM Cust c WHERE c.dat = :dat"),
    @NamedQuery(name = "Cust.findByVatExempt", query = "SELECT c FROM Cust c WHERE c.vatExempt = :vatExempt"),
    @NamedQuery(name = "Cust.findByChargeFuel", query = "SELECT c FROM Cust c WHERE c.chargeFuel = :chargeFuel"),
    @NamedQuery(name = "Cust.findByChargeDeliv", query = "SELECT c FROM Cust c WHERE c.chargeDeliv = :chargeDeliv"),
    @NamedQuery(name = "Cust.findByConsolidate", query = "SELECT c FROM Cust c WHERE c.consolidate = :consolidate"),
    @NamedQuery(name = "Cust.findByStaff", query = "SELECT c FROM Cust c WHERE c.staff = :staff"),
    @NamedQuery(name = "Cust.findByStatementForm", query = "SELECT c FROM Cust c WHERE c.statementForm = :statementForm"),
    @NamedQuery(name = "Cust.findByIncludeImages", query = "SELECT c FROM Cust c WHERE c.includeImages = :includeImages"),
    @NamedQuery(name = "Cust.findById", query = "SELECT c FROM Cust c WHERE c.id = :id"),
    @NamedQuery(name = "Cust.findGreaterThanId", query = "SELECT c FROM Cust c WHERE c.id > :id and c.accountType = 'A' order by c.id")
    })
public class Cust implements Serializable {
	
	  
	 // This is the writable mapping of the location column. The Depot field location maps the same
	 // column with insertable and updatable false, so only this Integer reaches the database.
	 // Setting one field does not change the other in memory.
	 @Column(name = "location")
    private Integer locationPrimitive;

	// Owned by Ihead's cust field through mappedBy, so adding an Ihead here does not set its
	// foreign key. CascadeType.ALL means persist, merge and remove on a Cust also reach every
	// Ihead in this collection.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "cust")
	private Collection<Ihead> iheadCollection;

    // Required column, held as a Character. getIncludeImages unboxes it to char, so it must be set
    // before that getter is called, as the full constructor does.
    @Basic(optional = false)
    @NotNull
    @Column(name = "include_images")
    private Character includeImages;
	
	// One-to-one owned by CustTrig's cust field; all operations on the Cust cascade to it.
	@OneToOne(cascade = CascadeType.ALL, mappedBy = "cust")
	private CustTrig custTrig;
    // Owned by CustomerRequestHead's custId. There is no cascade, so removing a Cust leaves these
    // rows untouched.
    @OneToMany(mappedBy = "custId")
    private Collection<CustomerRequestHead> customerRequestHeadCollection;
    // Owned by OffhireRequestHead's custId, with no cascade, like customerRequestHeadCollection.
    @OneToMany(mappedBy = "custId")
    private Collection<OffhireRequestHead> offhireRequestHeadCollection;
    // Owned by Custsite's cust field, and every entity operation cascades to the sites.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "cust")
    private Collection<Custsite> custsiteCollection;

	private static final long serialVersionUID = 1L;
    // Required. Bean Validation rejects null and any length outside 1 to 7, so an empty string
    // fails here.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 7)
    @Column(name = "cod")
    private String cod;
    @Column(name = "nam")
    private String nam;
    @Column(name = "add1")
    private String add1;
    @Column(name = "add2")
    private String add2;
    @Column(name = "add3")
    private String add3;
    @Column(name = "add4")
    private String add4;
    @Column(name = "statement")
    private Character statement;
    @Column(name = "last_pay")
    private BigDecimal lastPay;
    @Column(name = "last_paid")
    @Temporal(TemporalType.DATE)
    private Date lastPaid;
    // Required and non-null, as is salesDisc below; the full constructor sets both.
    @Basic(optional = false)
    @NotNull
    @Column(name = "hire_disc")
    private BigDecimal hireDisc;
    @Basic(optional = false)
    @NotNull
    @Column(name = "sales_disc")
    private BigDecimal salesDisc;
    @Column(name = "suspend")
    private Character suspend;
    @Column(name = "unallocated")
    private BigDecimal unallocated;
    @Column(name = "balance")
    private BigDecimal balance;
    @Column(name = "order_req")
    private Character orderReq;
    @Column(name = "account_type")
    private Character accountType;
    @Column(name = "notes")
    private Integer notes;
    @Column(name = "cr_limit")
    private BigDecimal crLimit;
    @Column(name = "price_cat")
    private Character priceCat;
    // Optional, but at most 8 characters when present.
    @Size(max = 8)
    @Column(name = "calendar")
    private String calendar;
    @Column(name = "new_account")
    private Character newAccount;
    @Column(name = "bad_debt")
    private Character badDebt;
    @Column(name = "cc_status")
    private Integer ccStatus;
    @Column(name = "credit_days")
    private Integer creditDays;
    @Column(name = "dat")
    @Temporal(TemporalType.DATE)
    private Date dat;
    @Column(name = "vat_exempt")
    private Character vatExempt;
    @Column(name = "charge_fuel")
    private Character chargeFuel;
    @Column(name = "charge_deliv")
    private Character chargeDeliv;
    @Column(name = "consolidate")
    private Integer consolidate;
    // A primitive int can never be null, so @NotNull always passes here. An unset value is stored
    // as 0; the same holds for statementForm.
    @Basic(optional = false)
    @NotNull
    @Column(name = "staff")
    private int staff;
    @Basic(optional = false)
    @NotNull
    @Column(name = "statement_form")
    private int statementForm;
    // IDENTITY means the database assigns the id on insert. The id stays null on a new Cust until
    // it is persisted and flushed, which affects equals and hashCode.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "cust")
    private Collection<Contact> contactCollection;
    // The join is on Tender's cod column, not on its primary key as such. policy below joins on
    // Policy.nam and period on FirstOfMonth.date.
    @JoinColumn(name = "tender", referencedColumnName = "cod")
    @ManyToOne
    private Tender tender;
    @JoinColumn(name = "policy", referencedColumnName = "nam")
    @ManyToOne
    private Policy policy;
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    @JoinColumn(name = "period", referencedColumnName = "date")
    @ManyToOne
    private FirstOfMonth period;
    // optional = false: every Cust must reference a Depot through the depot column.
    @JoinColumn(name = "depot", referencedColumnName = "cod")
    @ManyToOne(optional = false)
    private Depot depot;
    // Read-only view of the location column. Changes to this field are never written; use
    // setLocationPrimitive instead.
    @JoinColumn(name = "location", referencedColumnName = "cod", insertable = false, updatable = false)
    @ManyToOne
    private Depot location;
    // Joined on CustStatus's nsuk column.
    @JoinColumn(name = "cust_status_id", referencedColumnName = "nsuk")
    @ManyToOne
    private CustStatus custStatusId;

    // No-argument constructor that JPA uses to build instances. It leaves every required field
    // null or 0.
    public Cust() {
    }

    public Cust(Integer id) {
        this.id = id;
    }

    // Fills the id and every field marked required except depot. The char includeImages is boxed
    // into the Character field.
    public Cust(Integer id, String cod, BigDecimal hireDisc, BigDecimal salesDisc, int staff, int statementForm, char includeImages) {
        this.id = id;
        this.cod = cod;
        this.hireDisc = hireDisc;
        this.salesDisc = salesDisc;
        this.staff = staff;
        this.statementForm = statementForm;
        this.includeImages = includeImages;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getNam() {
        return nam;
    }

    public void setNam(String nam) {
        this.nam = nam;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }

    public String getAdd4() {
        return add4;
    }

    public void setAdd4(String add4) {
        this.add4 = add4;
    }

    public Character getStatement() {
        return statement;
    }

    public void setStatement(Character statement) {
        this.statement = statement;
    }

    public BigDecimal getLastPay() {
        return lastPay;
    }

    public void setLastPay(BigDecimal lastPay) {
        this.lastPay = lastPay;
    }

    // DateAdapter converts this date when it is written to or read from XML; getDat does the same.
    @XmlJavaTypeAdapter(DateAdapter.class)
    public Date getLastPaid() {
        return lastPaid;
    }

    public void setLastPaid(Date lastPaid) {
        this.lastPaid = lastPaid;
    }

    public BigDecimal getHireDisc() {
        return hireDisc;
    }

    public void setHireDisc(BigDecimal hireDisc) {
        this.hireDisc = hireDisc;
    }

    public BigDecimal getSalesDisc() {
        return salesDisc;
    }

    public void setSalesDisc(BigDecimal salesDisc) {
        this.salesDisc = salesDisc;
    }

    public Character getSuspend() {
        return suspend;
    }

    public void setSuspend(Character suspend) {
        this.suspend = suspend;
    }

    public BigDecimal getUnallocated() {
        return unallocated;
    }

    public void setUnallocated(BigDecimal unallocated) {
        this.unallocated = unallocated;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public Character getOrderReq() {
        return orderReq;
    }

    public void setOrderReq(Character orderReq) {
        this.orderReq = orderReq;
    }

    public Character getAccountType() {
        return accountType;
    }

    public void setAccountType(Character accountType) {
        this.accountType = accountType;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public BigDecimal getCrLimit() {
        return crLimit;
    }

    public void setCrLimit(BigDecimal crLimit) {
        this.crLimit = crLimit;
    }

    public Character getPriceCat() {
        return priceCat;
    }

    public void setPriceCat(Character priceCat) {
        this.priceCat = priceCat;
    }

    public String getCalendar() {
        return calendar;
    }

    public void setCalendar(String calendar) {
        this.calendar = calendar;
    }

    public Character getNewAccount() {
        return newAccount;
    }

    public void setNewAccount(Character newAccount) {
        this.newAccount = newAccount;
    }

    public Character getBadDebt() {
        return badDebt;
    }

    public void setBadDebt(Character badDebt) {
        this.badDebt = badDebt;
    }

    public Integer getCcStatus() {
        return ccStatus;
    }

    public void setCcStatus(Integer ccStatus) {
        this.ccStatus = ccStatus;
    }

    public Integer getCreditDays() {
        return creditDays;
    }

    public void setCreditDays(Integer creditDays) {
        this.creditDays = creditDays;
    }

    @XmlJavaTypeAdapter(DateAdapter.class)
    public Date getDat() {
        return dat;
    }

    public void setDat(Date dat) {
        this.dat = dat;
    }

    public Character getVatExempt() {
        return vatExempt;
    }

    public void setVatExempt(Character vatExempt) {
        this.vatExempt = vatExempt;
    }

    public Character getChargeFuel() {
        return chargeFuel;
    }

    public void setChargeFuel(Character chargeFuel) {
        this.chargeFuel = chargeFuel;
    }

    public Character getChargeDeliv() {
        return chargeDeliv;
    }

    public void setChargeDeliv(Character chargeDeliv) {
        this.chargeDeliv = chargeDeliv;
    }

    public Integer getConsolidate() {
        return consolidate;
    }

    public void setConsolidate(Integer consolidate) {
        this.consolidate = consolidate;
    }

    public int getStaff() {
        return staff;
    }

    public void setStaff(int staff) {
        this.staff = staff;
    }

    public int getStatementForm() {
        return statementForm;
    }

    public void setStatementForm(int statementForm) {
        this.statementForm = statementForm;
    }

    // Auto-unboxes the Character field, so it throws NullPointerException when includeImages was
    // never set.
    public char getIncludeImages() {
        return includeImages;
    }

    public void setIncludeImages(char includeImages) {
        this.includeImages = includeImages;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    // Hidden from both XML and JSON, so serialized customers do not pull in their contacts.
    @XmlTransient
    @JsonIgnore
    public Collection<Contact> getContactCollection() {
        return contactCollection;
    }

    public void setContactCollection(Collection<Contact> contactCollection) {
        this.contactCollection = contactCollection;
    }

    public Tender getTender() {
        return tender;
    }

    public void setTender(Tender tender) {
        this.tender = tender;
    }

    public Policy getPolicy() {
        return policy;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public FirstOfMonth getPeriod() {
        return period;
    }

    public void setPeriod(FirstOfMonth period) {
        this.period = period;
    }

    // Hidden from both serializers, like location below, so a serialized Cust carries neither
    // Depot.
    @XmlTransient
    @JsonIgnore
    public Depot getDepot() {
        return depot;
    }

    public void setDepot(Depot depot) {
        this.depot = depot;
    }

    @XmlTransient
    @JsonIgnore
    public Depot getLocation() {
        return location;
    }

    public void setLocation(Depot location) {
        this.location = location;
    }

    public CustStatus getCustStatusId() {
        return custStatusId;
    }

    public void setCustStatusId(CustStatus custStatusId) {
        this.custStatusId = custStatusId;
    }

    // Uses only the id, and 0 when the id is null. All unsaved customers therefore share hash 0,
    // and the hash changes once persist assigns an id. A Cust added to a hash-based set before
    // insert may not be found in it afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Two customers are equal when their ids are equal, which includes both ids being null. For
    // example, two new Cust objects that have not been persisted compare equal. Any object that is
    // not a Cust, including null, is unequal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Cust)) {
            return false;
        }
        Cust other = (Cust) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.Cust[ id=" + id + " ]";
    }

    @XmlTransient
    @JsonIgnore
    public Collection<Custsite> getCustsiteCollection() {
        return custsiteCollection;
    }

    public void setCustsiteCollection(Collection<Custsite> custsiteCollection) {
        this.custsiteCollection = custsiteCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<OffhireRequestHead> getOffhireRequestHeadCollection() {
        return offhireRequestHeadCollection;
    }

    public void setOffhireRequestHeadCollection(Collection<OffhireRequestHead> offhireRequestHeadCollection) {
        this.offhireRequestHeadCollection = offhireRequestHeadCollection;
    }

    @XmlTransient
    @JsonIgnore
    public Collection<CustomerRequestHead> getCustomerRequestHeadCollection() {
        return customerRequestHeadCollection;
    }

    public void setCustomerRequestHeadCollection(Collection<CustomerRequestHead> customerRequestHeadCollection) {
        this.customerRequestHeadCollection = customerRequestHeadCollection;
    }

	public CustTrig getCustTrig() {
		return custTrig;
	}

	public void setCustTrig(CustTrig custTrig) {
		this.custTrig = custTrig;
	}

	// Exposes the raw value of the location column. setLocationPrimitive below is the only setter
	// whose change is written to the database.
	public Integer getLocationPrimitive() {
		return locationPrimitive;
	}

	public void setLocationPrimitive(Integer location) {
		this.locationPrimitive = location;
	}

	// Hidden from XML only. Without @JsonIgnore, JSON serialization still reaches the Ihead
	// collection.
	@XmlTransient
	public Collection<Ihead> getIheadCollection() {
		return iheadCollection;
	}

	public void setIheadCollection(Collection<Ihead> iheadCollection) {
		this.iheadCollection = iheadCollection;
	}

    
}
