/*
 * Maps a chdetail row: a generated key nsuk, plain columns for contract, location, dates,
 * quantity, package and description fields, and links to three related rows. The links to
 * ChdetailExt, Chead and Pdesc reuse columns that are also mapped as plain fields, so the links
 * are marked insertable and updatable false. The plain fields are what get written, and the linked
 * objects are what reads resolve from them. Equality and hashing depend on nsuk only.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table chdetail.
 */
@Entity
@Table(name = "chdetail")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Chdetail.findAll", query = "SELECT c FROM Chdetail c")})
public class Chdetail implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Shares the nsuk column with the primary key, so the linked extension is the ChdetailExt
    // whose chdetail_id equals this line's nsuk. The join is read-only and ChdetailExt's key is
    // not generated, so an extension for a new line needs its chdetailId set to the nsuk the
    // database assigned, which exists only after this row is inserted.
    @JoinColumn(name = "nsuk", referencedColumnName = "chdetail_id", insertable = false, updatable = false)
    @OneToOne
    private ChdetailExt chdetailExtension;
    // Resolves the Chead whose composite key matches this row's contract and location columns.
    // Both joins are read-only, so moving a line to another header means setting contract and
    // location, not chead.
    @JoinColumns({
        @JoinColumn(name = "contract", referencedColumnName = "contract", insertable = false, updatable = false),
        @JoinColumn(name = "location", referencedColumnName = "location", insertable = false, updatable = false)})
    @ManyToOne
    private Chead chead;
    // Writable side of the contract column; after it changes, the chead field keeps its old object
    // until the entity is read again.
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "date_due_back")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateDueBack;
    @Column(name = "date_from")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateFrom;
    @Column(name = "id")
    private Integer id;
    @Column(name = "lin")
    private Integer lin;
    // Second half of the Chead join, to be set together with contract.
    @Column(name = "location")
    private Integer location;
    @Column(name = "notes")
    private Integer notes;
    @Column(name = "package_name")
    private String packageName;
    @Column(name = "package_seq")
    private Integer packageSeq;
    // Writable side of the Pdesc link: pdescBean is read-only, so pointing the line at another
    // description means changing this string.
    @Column(name = "pdesc")
    private String pdesc;
    // The line's pdesc column holds the plant description's code.
    @JoinColumn(name = "pdesc", referencedColumnName = "cod", insertable = false, updatable = false)
    @ManyToOne
    private Pdesc pdescBean;
    @Column(name = "qty")
    private Integer qty;
    @Column(name = "reg")
    private String reg;
    @Column(name = "time_out")
    @Temporal(TemporalType.TIMESTAMP)
    private Date timeOut;
    // Held as BigDecimal, so fractional values keep their exact decimal scale instead of the
    // rounding a double would bring.
    @Column(name = "week")
    private BigDecimal week;

    // JPA needs this no-argument constructor to create instances when it loads rows.
    public Chdetail() {
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public ChdetailExt getChdetailExtension() {
        return chdetailExtension;
    }

    public void setChdetailExtension(ChdetailExt chdetailExtension) {
        this.chdetailExtension = chdetailExtension;
    }

    public Chead getChead() {
        return chead;
    }

    public void setChead(Chead chead) {
        this.chead = chead;
    }

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Date getDateDueBack() {
        return dateDueBack;
    }

    public void setDateDueBack(Date dateDueBack) {
        this.dateDueBack = dateDueBack;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getLin() {
        return lin;
    }

    public void setLin(Integer lin) {
        this.lin = lin;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getPackageSeq() {
        return packageSeq;
    }

    public void setPackageSeq(Integer packageSeq) {
        this.packageSeq = packageSeq;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Date getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }

    public BigDecimal getWeek() {
        return week;
    }

    public void setWeek(BigDecimal week) {
        this.week = week;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A saved line hashes to its nsuk value, e.g. 15 gives 15, and an unsaved one hashes to 0.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Chdetail)) {
            return false;
        }
        Chdetail other = (Chdetail) object;
        // Both null keys count as equal; a null key against a set one, or two different keys, does
        // not.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the key, e.g. "...Chdetail[ nsuk=15 ]", with none of the other columns.
        return "ie.torletec.www.businesslogic.database.entities.Chdetail[ nsuk=" + nsuk + " ]";
    }
}
