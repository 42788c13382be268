/*
 * Maps one row of the iddetail table to a JPA entity: a numbered line with amounts held as
 * BigDecimal, a quantity, and links to Vat, Nominal, Ihead and two Depot rows. The Ihead link uses
 * a four-column key. One of those columns, location, is also mapped to a Depot, so that second
 * mapping is read-only. The database generates the nsuk key, and equality and hashing depend on it
 * alone. Named queries look rows up by the value of a single column.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity class for Iddetail
 */
@Entity
@Table(name = "iddetail")
@XmlRootElement
@NamedQueries({
    // Each lookup matches one field by equality, and the parameter must be bound under the name
    // after the colon; rows where that column is null are never returned.
    @NamedQuery(name = "Iddetail.findAll", query = "SELECT i FROM Iddetail i"),
    @NamedQuery(name = "Iddetail.findByNsuk", query = "SELECT i FROM Iddetail i WHERE i.nsuk = :nsuk"),
    @NamedQuery(name = "Iddetail.findByLineNumber", query = "SELECT i FROM Iddetail i WHERE i.lineNumber = :lineNumber"),
    @NamedQuery(name = "Iddetail.findByAssetReg", query = "SELECT i FROM Iddetail i WHERE i.assetReg = :assetReg"),
    @NamedQuery(name = "Iddetail.findByPdesc", query = "SELECT i FROM Iddetail i WHERE i.pdesc = :pdesc"),
    @NamedQuery(name = "Iddetail.findByReg", query = "SELECT i FROM Iddetail i WHERE i.reg = :reg"),
    @NamedQuery(name = "Iddetail.findByGoods", query = "SELECT i FROM Iddetail i WHERE i.goods = :goods"),
    @NamedQuery(name = "Iddetail.findByVat", query = "SELECT i FROM Iddetail i WHERE i.vat = :vat"),
    @NamedQuery(name = "Iddetail.findByQty", query = "SELECT i FROM Iddetail i WHERE i.qty = :qty"),
    @NamedQuery(name = "Iddetail.findByVrate", query = "SELECT i FROM Iddetail i WHERE i.vrate = :vrate"),
    @NamedQuery(name = "Iddetail.findByPlondi", query = "SELECT i FROM Iddetail i WHERE i.plondi = :plondi"),
    @NamedQuery(name = "Iddetail.findByUnitSell", query = "SELECT i FROM Iddetail i WHERE i.unitSell = :unitSell"),
    @NamedQuery(name = "Iddetail.findByNote", query = "SELECT i FROM Iddetail i WHERE i.note = :note"),
    @NamedQuery(name = "Iddetail.findByDisposal", query = "SELECT i FROM Iddetail i WHERE i.disposal = :disposal")})
public class Iddetail implements Serializable {
    private static final long serialVersionUID = 1L;
    // A database identity column fills this key on insert; it is null on a new object until the
    // row is written.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "line_number")
    private Integer lineNumber;
    // A single character, nullable because it uses the Character wrapper.
    @Column(name = "asset_reg")
    private Character assetReg;
    // Validation caps this at four characters and reg at six; null passes both checks.
    @Size(max = 4)
    @Column(name = "pdesc")
    private String pdesc;
    @Size(max = 6)
    @Column(name = "reg")
    private String reg;
    @Column(name = "goods")
    private BigDecimal goods;
    // vat and qty are the only fields declared required. vat must be non-null to pass validation,
    // while qty, a primitive int, can never be null and starts at 0 on a new object.
    @Basic(optional = false)
    @NotNull
    @Column(name = "vat")
    private BigDecimal vat;
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty")
    private int qty;
    @Column(name = "vrate")
    private BigDecimal vrate;
    @Column(name = "plondi")
    private BigDecimal plondi;
    @Column(name = "unit_sell")
    private BigDecimal unitSell;
    @Column(name = "note")
    private Integer note;
    @Column(name = "disposal")
    private Integer disposal;
    // Joins on the cod column of the referenced Vat row; the Nominal and Depot links below follow
    // the same pattern.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne
    private Vat vcode;
    @JoinColumn(name = "nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal nominal;
    // The line points to its Ihead through four columns together, so all four must match an Ihead
    // row's doc_type, location, ref and cust for the link to resolve.
    @JoinColumns({
        @JoinColumn(name = "doc_type", referencedColumnName = "doc_type"),
        @JoinColumn(name = "location", referencedColumnName = "location"),
        @JoinColumn(name = "ref", referencedColumnName = "ref"),
        @JoinColumn(name = "cust", referencedColumnName = "cust")})
    @ManyToOne
    private Ihead ihead;
    @JoinColumn(name = "ac_location", referencedColumnName = "cod")
    @ManyToOne
    private Depot acLocation;
    // The location column is already written through the Ihead composite join, and JPA allows only
    // one writable mapping per column, so this Depot link is read-only.
    @JoinColumn(name = "location", referencedColumnName = "cod", insertable = false, updatable = false)
    @ManyToOne
    private Depot location;

    // JPA needs this constructor to build instances from rows.
    public Iddetail() {
    }

    public Iddetail(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the key and the two required fields; every other field starts null.
    public Iddetail(Integer nsuk, BigDecimal vat, int qty) {
        this.nsuk = nsuk;
        this.vat = vat;
        this.qty = qty;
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

    public Character getAssetReg() {
        return assetReg;
    }

    public void setAssetReg(Character assetReg) {
        this.assetReg = assetReg;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public BigDecimal getGoods() {
        return goods;
    }

    public void setGoods(BigDecimal goods) {
        this.goods = goods;
    }

    public BigDecimal getVat() {
        return vat;
    }

    public void setVat(BigDecimal vat) {
        this.vat = vat;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public BigDecimal getVrate() {
        return vrate;
    }

    public void setVrate(BigDecimal vrate) {
        this.vrate = vrate;
    }

    public BigDecimal getPlondi() {
        return plondi;
    }

    public void setPlondi(BigDecimal plondi) {
        this.plondi = plondi;
    }

    public BigDecimal getUnitSell() {
        return unitSell;
    }

    public void setUnitSell(BigDecimal unitSell) {
        this.unitSell = unitSell;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Integer getDisposal() {
        return disposal;
    }

    public void setDisposal(Integer disposal) {
        this.disposal = disposal;
    }

    public Vat getVcode() {
        return vcode;
    }

    public void setVcode(Vat vcode) {
        this.vcode = vcode;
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

    public Depot getAcLocation() {
        return acLocation;
    }

    public void setAcLocation(Depot acLocation) {
        this.acLocation = acLocation;
    }

    public Depot getLocation() {
        return location;
    }

    // This changes only the object in memory, because the mapping is read-only; the stored
    // location follows the location of the linked Ihead.
    public void setLocation(Depot location) {
        this.location = location;
    }

    @Override
    public int hashCode() {
        // The hash follows nsuk only and is 0 when nsuk is unset, which keeps it in step with
        // equals.
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Iddetail)) {
            // instanceof is false for null, so null and objects of other classes are unequal.
            return false;
        }
        Iddetail other = (Iddetail) object;
        // The objects are equal when both nsuk values are null or both are equal; amounts,
        // quantity and links are all ignored.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key; for example, nsuk 42 prints the class name followed by [ nsuk=42 ].
        return "ie.torletec.www.businesslogic.database.entities.Iddetail[ nsuk=" + nsuk + " ]";
    }
    
}
