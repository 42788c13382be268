/*
 * Maps one row of the ihdetail table to a JPA entity that can also be marshalled as an XML root
 * element. Scalar columns sit in fields with plain getters and setters, and six many-to-one links
 * reach other entities, one of them through a four-column composite key. Identity rests on the
 * database-generated nsuk alone: hashCode, equals and toString read only that field, so an
 * instance takes its lasting identity when the database assigns nsuk on insert. The named queries
 * give an equality lookup for each scalar column plus findAll.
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
@Table(name = "ihdetail")
@XmlRootElement
@NamedQueries({
    // Each query is run by name through the EntityManager, and the parameter after the colon must
    // be bound under exactly that name; every lookup is a plain equality match on one field.
    @NamedQuery(name = "Ihdetail.findAll", query = "SELECT i FROM Ihdetail i"),
    @NamedQuery(name = "Ihdetail.findByNsuk", query = "SELECT i FROM Ihdetail i WHERE i.nsuk = :nsuk"),
    @NamedQuery(name = "Ihdetail.findByLineNumber", query = "SELECT i FROM Ihdetail i WHERE i.lineNumber = :lineNumber"),
    @NamedQuery(name = "Ihdetail.findByTyp", query = "SELECT i FROM Ihdetail i WHERE i.typ = :typ"),
    @NamedQuery(name = "Ihdetail.findByPlantRef", query = "SELECT i FROM Ihdetail i WHERE i.plantRef = :plantRef"),
    @NamedQuery(name = "Ihdetail.findByQty", query = "SELECT i FROM Ihdetail i WHERE i.qty = :qty"),
    @NamedQuery(name = "Ihdetail.findByDateOut", query = "SELECT i FROM Ihdetail i WHERE i.dateOut = :dateOut"),
    @NamedQuery(name = "Ihdetail.findByDateIn", query = "SELECT i FROM Ihdetail i WHERE i.dateIn = :dateIn"),
    @NamedQuery(name = "Ihdetail.findByTimeIn", query = "SELECT i FROM Ihdetail i WHERE i.timeIn = :timeIn"),
    @NamedQuery(name = "Ihdetail.findByRate", query = "SELECT i FROM Ihdetail i WHERE i.rate = :rate"),
    @NamedQuery(name = "Ihdetail.findByChargePeriod", query = "SELECT i FROM Ihdetail i WHERE i.chargePeriod = :chargePeriod"),
    @NamedQuery(name = "Ihdetail.findByDayes", query = "SELECT i FROM Ihdetail i WHERE i.dayes = :dayes"),
    @NamedQuery(name = "Ihdetail.findByVrate", query = "SELECT i FROM Ihdetail i WHERE i.vrate = :vrate"),
    @NamedQuery(name = "Ihdetail.findByVat", query = "SELECT i FROM Ihdetail i WHERE i.vat = :vat"),
    @NamedQuery(name = "Ihdetail.findByGoods", query = "SELECT i FROM Ihdetail i WHERE i.goods = :goods"),
    @NamedQuery(name = "Ihdetail.findByReturnDocket", query = "SELECT i FROM Ihdetail i WHERE i.returnDocket = :returnDocket"),
    @NamedQuery(name = "Ihdetail.findByMinApplied", query = "SELECT i FROM Ihdetail i WHERE i.minApplied = :minApplied"),
    @NamedQuery(name = "Ihdetail.findByDiscount", query = "SELECT i FROM Ihdetail i WHERE i.discount = :discount"),
    @NamedQuery(name = "Ihdetail.findByNote", query = "SELECT i FROM Ihdetail i WHERE i.note = :note"),
    @NamedQuery(name = "Ihdetail.findByTimeCharged", query = "SELECT i FROM Ihdetail i WHERE i.timeCharged = :timeCharged")})
public class Ihdetail implements Serializable {
    // Fixes the serialization stream ID so it is not computed from the class shape.
    private static final long serialVersionUID = 1L;
    // The database identity column fills nsuk when the insert runs, so an instance made with the
    // no-argument constructor holds null here until then, and its hashCode and equals results
    // change at that point.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "line_number")
    private Integer lineNumber;
    @Column(name = "typ")
    private Character typ;
    // Bean Validation rejects a plantRef longer than 6 characters when validation runs, for
    // example a 7-character value; null passes because @Size ignores null.
    @Size(max = 6)
    @Column(name = "plant_ref")
    private String plantRef;
    // qty is a primitive, so it is never null and starts at 0 on a new instance even when no value
    // has been set.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty")
    private int qty;
    // TemporalType.DATE keeps only the calendar date, so any time of day set on dateOut or dateIn
    // is not stored.
    @Column(name = "date_out")
    @Temporal(TemporalType.DATE)
    private Date dateOut;
    @Column(name = "date_in")
    @Temporal(TemporalType.DATE)
    private Date dateIn;
    // TemporalType.TIME keeps only the time of day, so the date part of a Date read back from
    // timeIn holds no stored value.
    @Column(name = "time_in")
    @Temporal(TemporalType.TIME)
    private Date timeIn;
    // rate, vat and goods are required by both Bean Validation and the column mapping; the
    // five-argument constructor sets all three together with qty.
    @Basic(optional = false)
    @NotNull
    @Column(name = "rate")
    private BigDecimal rate;
    @Column(name = "charge_period")
    private Character chargePeriod;
    @Column(name = "dayes")
    private Integer dayes;
    @Column(name = "vrate")
    private BigDecimal vrate;
    @Basic(optional = false)
    @NotNull
    @Column(name = "vat")
    private BigDecimal vat;
    @Basic(optional = false)
    @NotNull
    @Column(name = "goods")
    private BigDecimal goods;
    // returnDocket is held to at most 8 characters by the same @Size rule as plantRef.
    @Size(max = 8)
    @Column(name = "return_docket")
    private String returnDocket;
    @Column(name = "min_applied")
    private Character minApplied;
    @Column(name = "discount")
    private BigDecimal discount;
    @Column(name = "note")
    private Integer note;
    @Column(name = "time_charged")
    private BigDecimal timeCharged;
    // This link and the two after it each store the referenced entity's cod value in their own
    // column, and a null reference writes a null key.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne
    private Vat vcode;
    @JoinColumn(name = "plant_desc", referencedColumnName = "cod")
    @ManyToOne
    private Pdesc plantDesc;
    @JoinColumn(name = "nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominal;
    // The four join columns together reference the linked Ihead row, so all four stored values
    // come from the one object given to setIhead.
    @JoinColumns({
        @JoinColumn(name = "doc_type", referencedColumnName = "doc_type"),
        @JoinColumn(name = "location", referencedColumnName = "location"),
        @JoinColumn(name = "ref", referencedColumnName = "ref"),
        @JoinColumn(name = "cust", referencedColumnName = "cust")})
    @ManyToOne
    private Ihead ihead;
    // The location column is already written through the ihead composite key, so this second
    // mapping is read-only: setLocation changes only the in-memory reference, and the stored value
    // follows ihead. If the two disagree, the Depot held in memory can differ from the one loaded
    // after a reload.
    @JoinColumn(name = "location", referencedColumnName = "cod", insertable = false, updatable = false)
    @ManyToOne
    private Depot location;
    // acLocation refers to the same Depot table as location but through its own writable column.
    @JoinColumn(name = "ac_location", referencedColumnName = "cod")
    @ManyToOne
    private Depot acLocation;
    // Inverse side of a link owned by the ihdetailId field of IhdetailChargeLinesMap; adding to or
    // removing from this collection does not change stored rows, only setting that field on each
    // map entry does.
    @OneToMany(mappedBy = "ihdetailId")
    private Collection<IhdetailChargeLinesMap> ihdetailChargeLinesMapCollection;

    public Ihdetail() {
    }

    // Builds an instance with a known key, for example to compare against loaded rows with equals;
    // qty stays 0 and every other field null.
    public Ihdetail(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key and the four required columns, leaving every optional column and link null.
    public Ihdetail(Integer nsuk, int qty, BigDecimal rate, BigDecimal vat, BigDecimal goods) {
        this.nsuk = nsuk;
        this.qty = qty;
        this.rate = rate;
        this.vat = vat;
        this.goods = goods;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Character getTyp() {
        return typ;
    }

    public void setTyp(Character typ) {
        this.typ = typ;
    }

    public String getPlantRef() {
        return plantRef;
    }

    public void setPlantRef(String plantRef) {
        this.plantRef = plantRef;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public Date getDateOut() {
        return dateOut;
    }

    public void setDateOut(Date dateOut) {
        this.dateOut = dateOut;
    }

    public Date getDateIn() {
        return dateIn;
    }

    public void setDateIn(Date dateIn) {
        this.dateIn = dateIn;
    }

    public Date getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(Date timeIn) {
        this.timeIn = timeIn;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public Character getChargePeriod() {
        return chargePeriod;
    }

    public void setChargePeriod(Character chargePeriod) {
        this.chargePeriod = chargePeriod;
    }

    public Integer getDayes() {
        return dayes;
    }

    public void setDayes(Integer dayes) {
        this.dayes = dayes;
    }

    public BigDecimal getVrate() {
        return vrate;
    }

    public void setVrate(BigDecimal vrate) {
        this.vrate = vrate;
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

    public String getReturnDocket() {
        return returnDocket;
    }

    public void setReturnDocket(String returnDocket) {
        this.returnDocket = returnDocket;
    }

    public Character getMinApplied() {
        return minApplied;
    }

    public void setMinApplied(Character minApplied) {
        this.minApplied = minApplied;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public BigDecimal getTimeCharged() {
        return timeCharged;
    }

    public void setTimeCharged(BigDecimal timeCharged) {
        this.timeCharged = timeCharged;
    }

    public Vat getVcode() {
        return vcode;
    }

    public void setVcode(Vat vcode) {
        this.vcode = vcode;
    }

    public Pdesc getPlantDesc() {
        return plantDesc;
    }

    public void setPlantDesc(Pdesc plantDesc) {
        this.plantDesc = plantDesc;
    }

    public Nominal getNominal() {
        return nominal;
    }

    public void setNominal(Nominal nominal) {
        this.nominal = nominal;
    }

    public Ihead getIhead() {
        return ihead;
    }

    public void setIhead(Ihead ihead) {
        this.ihead = ihead;
    }

    public Depot getLocation() {
        return location;
    }

    public void setLocation(Depot location) {
        this.location = location;
    }

    public Depot getAcLocation() {
        return acLocation;
    }

    public void setAcLocation(Depot acLocation) {
        this.acLocation = acLocation;
    }

    // @XmlTransient keeps the charge-lines collection out of XML produced from this entity.
    @XmlTransient
    public Collection<IhdetailChargeLinesMap> getIhdetailChargeLinesMapCollection() {
        return ihdetailChargeLinesMapCollection;
    }

    public void setIhdetailChargeLinesMapCollection(Collection<IhdetailChargeLinesMap> ihdetailChargeLinesMapCollection) {
        this.ihdetailChargeLinesMapCollection = ihdetailChargeLinesMapCollection;
    }

    // Derived only from nsuk: 0 while it is null, otherwise the Integer's hash, which is its int
    // value, so nsuk 42 gives 42.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Two instances are equal when both nsuk values are null or both hold equal Integers; every
    // other field and link is ignored, and a null or non-Ihdetail argument fails the instanceof
    // check.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Ihdetail)) {
            return false;
        }
        Ihdetail other = (Ihdetail) object;
        // False when exactly one side is null or the values differ; both null falls through to
        // true.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the fully qualified class name and the key, for example nsuk=null for an instance
        // not yet inserted.
        return "ie.torletec.www.businesslogic.database.entities.Ihdetail[ nsuk=" + nsuk + " ]";
    }
    
}
