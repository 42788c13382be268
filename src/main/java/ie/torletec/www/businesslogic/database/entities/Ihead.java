/*
 * Maps one row of the ihead table to a JPA entity that can also be marshalled as an XML root
 * element. Plain columns sit in fields, while sales_rep, operator, period and the ac_location/cust
 * pair are resolved into Operator, FirstOfMonth and Cust objects through many-to-one joins. Three
 * detail entities point back through their own ihead field. Each named query filters on one column
 * by equality. Identity rests only on the database-generated nsuk key, which is null until the row
 * is inserted and is the only field that equals, hashCode and toString read.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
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
@Table(name = "ihead")
@XmlRootElement
@NamedQueries({
    // Each query binds one named parameter named after the field it compares, for example
    // setParameter("ref", 1001) for findByRef, while findAll takes none. Matching is plain
    // equality, so there is no partial or range matching on dates or amounts, and a null parameter
    // matches no row whose column is NULL under SQL's = comparison.
    @NamedQuery(name = "Ihead.findAll", query = "SELECT i FROM Ihead i"),
    @NamedQuery(name = "Ihead.findByNsuk", query = "SELECT i FROM Ihead i WHERE i.nsuk = :nsuk"),
    @NamedQuery(name = "Ihead.findByPrinted", query = "SELECT i FROM Ihead i WHERE i.printed = :printed"),
    @NamedQuery(name = "Ihead.findByDocType", query = "SELECT i FROM Ihead i WHERE i.docType = :docType"),
    @NamedQuery(name = "Ihead.findByLocation", query = "SELECT i FROM Ihead i WHERE i.location = :location"),
    @NamedQuery(name = "Ihead.findByRef", query = "SELECT i FROM Ihead i WHERE i.ref = :ref"),
    @NamedQuery(name = "Ihead.findByDat", query = "SELECT i FROM Ihead i WHERE i.dat = :dat"),
    @NamedQuery(name = "Ihead.findByDelivery1", query = "SELECT i FROM Ihead i WHERE i.delivery1 = :delivery1"),
    @NamedQuery(name = "Ihead.findByDelivery2", query = "SELECT i FROM Ihead i WHERE i.delivery2 = :delivery2"),
    @NamedQuery(name = "Ihead.findByContract", query = "SELECT i FROM Ihead i WHERE i.contract = :contract"),
    @NamedQuery(name = "Ihead.findByManual", query = "SELECT i FROM Ihead i WHERE i.manual = :manual"),
    @NamedQuery(name = "Ihead.findByOrderNo", query = "SELECT i FROM Ihead i WHERE i.orderNo = :orderNo"),
    @NamedQuery(name = "Ihead.findBySite", query = "SELECT i FROM Ihead i WHERE i.site = :site"),
    @NamedQuery(name = "Ihead.findByTot", query = "SELECT i FROM Ihead i WHERE i.tot = :tot"),
    @NamedQuery(name = "Ihead.findByVat", query = "SELECT i FROM Ihead i WHERE i.vat = :vat"),
    @NamedQuery(name = "Ihead.findByGoods", query = "SELECT i FROM Ihead i WHERE i.goods = :goods"),
    @NamedQuery(name = "Ihead.findByCc", query = "SELECT i FROM Ihead i WHERE i.cc = :cc"),
    @NamedQuery(name = "Ihead.findByNote", query = "SELECT i FROM Ihead i WHERE i.note = :note"),
    @NamedQuery(name = "Ihead.findByTyp", query = "SELECT i FROM Ihead i WHERE i.typ = :typ"),
    @NamedQuery(name = "Ihead.findByReturnDocket", query = "SELECT i FROM Ihead i WHERE i.returnDocket = :returnDocket"),
    @NamedQuery(name = "Ihead.findByCredited", query = "SELECT i FROM Ihead i WHERE i.credited = :credited")})
public class Ihead implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null on new instances: with IDENTITY the database assigns the value on insert and the
    // provider writes it back once that insert runs, so getNsuk() stays null until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Basic(optional = false)
    @NotNull
    @Column(name = "printed")
    private Character printed;
    // Validation requires one or two characters, so an empty string fails min = 1 just as null
    // fails @NotNull.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 2)
    @Column(name = "doc_type")
    private String docType;
    // A primitive int, so a new instance holds 0 here rather than null and @NotNull can never fail
    // on it; the same holds for ref below.
    @Basic(optional = false)
    @NotNull
    @Column(name = "location")
    private int location;
    @Basic(optional = false)
    @NotNull
    @Column(name = "ref")
    private int ref;
    // TemporalType.DATE keeps only the calendar date, so any time of day on the Date is dropped
    // when stored.
    @Column(name = "dat")
    @Temporal(TemporalType.DATE)
    private Date dat;
    @Size(max = 30)
    @Column(name = "delivery_1")
    private String delivery1;
    @Size(max = 30)
    @Column(name = "delivery_2")
    private String delivery2;
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "manual")
    private Integer manual;
    // The bound equals Integer.MAX_VALUE, so validation sets no practical length limit, and null
    // is allowed.
    @Size(max = 2147483647)
    @Column(name = "order_no")
    private String orderNo;
    @Column(name = "site")
    private Integer site;
    // The three amounts are required and held as BigDecimal so they keep exact decimal digits;
    // nothing in this class ties their values to one another.
    @Basic(optional = false)
    @NotNull
    @Column(name = "tot")
    private BigDecimal tot;
    @Basic(optional = false)
    @NotNull
    @Column(name = "vat")
    private BigDecimal vat;
    @Basic(optional = false)
    @NotNull
    @Column(name = "goods")
    private BigDecimal goods;
    @Size(max = 4)
    @Column(name = "cc")
    private String cc;
    @Column(name = "note")
    private Integer note;
    @Column(name = "typ")
    private Character typ;
    @Column(name = "return_docket")
    private Integer returnDocket;
    @Column(name = "credited")
    private Character credited;
    // Inverse side of the link: mappedBy puts the foreign key under the control of the ihead field
    // in each Iddetail, Ihdetail or Iodetail, so adding to these collections without setting that
    // field on the child writes nothing. The collections are null on a new instance until set or
    // loaded.
    @OneToMany(mappedBy = "ihead")
    private Collection<Iddetail> iddetailCollection;
    @OneToMany(mappedBy = "ihead")
    private Collection<Ihdetail> ihdetailCollection;
    @OneToMany(mappedBy = "ihead")
    private Collection<Iodetail> iodetailCollection;
    // Both Operator references join on the cod column through separate foreign-key columns, so
    // they may name the same row or different ones, and either may be null.
    @JoinColumn(name = "sales_rep", referencedColumnName = "cod")
    @ManyToOne
    private Operator salesRep;
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    @JoinColumn(name = "period", referencedColumnName = "date")
    @ManyToOne
    private FirstOfMonth period;
    // Cust is matched by two columns together, ac_location against depot and cust against cod.
    // optional = false declares that every Ihead has a Cust, so one must be set before persisting.
    @JoinColumns({
        @JoinColumn(name = "ac_location", referencedColumnName = "depot")
        , @JoinColumn(name = "cust", referencedColumnName = "cod")})
    @ManyToOne(optional = false)
    private Cust cust;

    public Ihead() {
    }

    // Sets only the key, so every required column stays null or 0 and the instance would fail
    // validation if persisted as it is.
    public Ihead(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills every basic column marked optional = false, but the required cust association is not a
    // parameter and still has to be set through setCust before persisting.
    public Ihead(Integer nsuk, Character printed, String docType, int location, int ref, BigDecimal tot, BigDecimal vat, BigDecimal goods) {
        this.nsuk = nsuk;
        this.printed = printed;
        this.docType = docType;
        this.location = location;
        this.ref = ref;
        this.tot = tot;
        this.vat = vat;
        this.goods = goods;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Character getPrinted() {
        return printed;
    }

    // Setters assign without checks; the constraints on the fields are applied by Bean Validation
    // when the provider persists or updates the entity.
    public void setPrinted(Character printed) {
        this.printed = printed;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public Date getDat() {
        return dat;
    }

    public void setDat(Date dat) {
        this.dat = dat;
    }

    public String getDelivery1() {
        return delivery1;
    }

    public void setDelivery1(String delivery1) {
        this.delivery1 = delivery1;
    }

    public String getDelivery2() {
        return delivery2;
    }

    public void setDelivery2(String delivery2) {
        this.delivery2 = delivery2;
    }

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Integer getManual() {
        return manual;
    }

    public void setManual(Integer manual) {
        this.manual = manual;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getSite() {
        return site;
    }

    public void setSite(Integer site) {
        this.site = site;
    }

    public BigDecimal getTot() {
        return tot;
    }

    public void setTot(BigDecimal tot) {
        this.tot = tot;
    }

    public BigDecimal getVat() {
        return vat;
    }

    public void setVat(BigDecimal vat) {
        this.vat = vat;
    }

    public BigDecimal getGoods() {
        return goods;
    }

    public void setGoods(BigDecimal goods) {
        this.goods = goods;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Character getTyp() {
        return typ;
    }

    public void setTyp(Character typ) {
        this.typ = typ;
    }

    public Integer getReturnDocket() {
        return returnDocket;
    }

    public void setReturnDocket(Integer returnDocket) {
        this.returnDocket = returnDocket;
    }

    public Character getCredited() {
        return credited;
    }

    public void setCredited(Character credited) {
        this.credited = credited;
    }

    // @XmlTransient leaves the detail collections out of the XML form, so marshalling an Ihead
    // does not descend into its detail rows; the two getters below do the same.
    @XmlTransient
    public Collection<Iddetail> getIddetailCollection() {
        return iddetailCollection;
    }

    public void setIddetailCollection(Collection<Iddetail> iddetailCollection) {
        this.iddetailCollection = iddetailCollection;
    }

    @XmlTransient
    public Collection<Ihdetail> getIhdetailCollection() {
        return ihdetailCollection;
    }

    public void setIhdetailCollection(Collection<Ihdetail> ihdetailCollection) {
        this.ihdetailCollection = ihdetailCollection;
    }

    @XmlTransient
    public Collection<Iodetail> getIodetailCollection() {
        return iodetailCollection;
    }

    public void setIodetailCollection(Collection<Iodetail> iodetailCollection) {
        this.iodetailCollection = iodetailCollection;
    }

    public Operator getSalesRep() {
        return salesRep;
    }

    public void setSalesRep(Operator salesRep) {
        this.salesRep = salesRep;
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

    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    // The hash comes only from nsuk, and an Integer hashes to its own value, so nsuk 42 gives 42
    // and an unsaved instance gives 0. Because the key is assigned on insert, the hash before
    // persisting differs from the one after.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Ihead)) {
            return false;
        }
        // nsuk alone decides equality: two instances with nsuk 7 are equal whatever their other
        // fields hold, and two with null nsuk are also equal because neither branch of the test
        // fires.
        Ihead other = (Ihead) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the fully qualified class name with the key, showing nsuk=null before insert.
        return "ie.torletec.www.businesslogic.database.entities.Ihead[ nsuk=" + nsuk + " ]";
    }
    
}
