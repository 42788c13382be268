/*
 * Maps one row of the q_rental table to a JPA entity: a rental line on a quote with its out,
 * due-back and in moments, quantity, charge period, rate, discount, vat and goods amounts. The
 * database assigns the nsuk key on insert, and equals and hashCode look at that key alone. Three
 * many-to-one links (quotation, pdesc, chargeLine) are required and two (vcode, operator) may be
 * null. Named JPQL queries give findAll plus one equality lookup per basic attribute. Accessors
 * read and write fields with no checks; the limits come only from the annotations.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a JPA entity stored in q_rental and lets JAXB marshal an instance as a root
 * XML element; the fixed serialVersionUID keeps Java serialization from rejecting streams over a
 * changed class signature.
 */
@Entity
@Table(name = "q_rental")
@XmlRootElement
@NamedQueries({
    // Each query matches one attribute by equality, so the caller binds a parameter with the
    // field's name, e.g. setParameter("status", 2) for findByStatus; only findByNsuk targets the
    // key, the rest can return many rows.
    @NamedQuery(name = "QRental.findAll", query = "SELECT q FROM QRental q")
    , @NamedQuery(name = "QRental.findByNsuk", query = "SELECT q FROM QRental q WHERE q.nsuk = :nsuk")
    , @NamedQuery(name = "QRental.findByLineNumber", query = "SELECT q FROM QRental q WHERE q.lineNumber = :lineNumber")
    , @NamedQuery(name = "QRental.findByReg", query = "SELECT q FROM QRental q WHERE q.reg = :reg")
    , @NamedQuery(name = "QRental.findByDateFrom", query = "SELECT q FROM QRental q WHERE q.dateFrom = :dateFrom")
    , @NamedQuery(name = "QRental.findByTimeOut", query = "SELECT q FROM QRental q WHERE q.timeOut = :timeOut")
    , @NamedQuery(name = "QRental.findByDateDueBack", query = "SELECT q FROM QRental q WHERE q.dateDueBack = :dateDueBack")
    , @NamedQuery(name = "QRental.findByTimeDueBack", query = "SELECT q FROM QRental q WHERE q.timeDueBack = :timeDueBack")
    , @NamedQuery(name = "QRental.findByDateIn", query = "SELECT q FROM QRental q WHERE q.dateIn = :dateIn")
    , @NamedQuery(name = "QRental.findByTimeIn", query = "SELECT q FROM QRental q WHERE q.timeIn = :timeIn")
    , @NamedQuery(name = "QRental.findByQty", query = "SELECT q FROM QRental q WHERE q.qty = :qty")
    , @NamedQuery(name = "QRental.findByChargePeriod", query = "SELECT q FROM QRental q WHERE q.chargePeriod = :chargePeriod")
    , @NamedQuery(name = "QRental.findByDiscount", query = "SELECT q FROM QRental q WHERE q.discount = :discount")
    , @NamedQuery(name = "QRental.findByNote", query = "SELECT q FROM QRental q WHERE q.note = :note")
    , @NamedQuery(name = "QRental.findByStatus", query = "SELECT q FROM QRental q WHERE q.status = :status")
    , @NamedQuery(name = "QRental.findByTimeCharged", query = "SELECT q FROM QRental q WHERE q.timeCharged = :timeCharged")
    , @NamedQuery(name = "QRental.findByRate", query = "SELECT q FROM QRental q WHERE q.rate = :rate")
    , @NamedQuery(name = "QRental.findByDayes", query = "SELECT q FROM QRental q WHERE q.dayes = :dayes")
    , @NamedQuery(name = "QRental.findByVrate", query = "SELECT q FROM QRental q WHERE q.vrate = :vrate")
    , @NamedQuery(name = "QRental.findByVat", query = "SELECT q FROM QRental q WHERE q.vat = :vat")
    , @NamedQuery(name = "QRental.findByGoods", query = "SELECT q FROM QRental q WHERE q.goods = :goods")})
public class QRental implements Serializable {

    private static final long serialVersionUID = 1L;
    // Filled by an identity column: it stays null on a new instance until the row is inserted,
    // unless a constructor or setNsuk gives it a value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "line_number")
    private Integer lineNumber;
    // Bean Validation rejects a reg longer than 5 characters; null passes, as the column has no
    // not-null rule.
    @Size(max = 5)
    @Column(name = "reg")
    private String reg;
    // The start is split over two columns, one holding only the calendar date and one only the
    // time of day, and both are mandatory; the due-back and in pairs below use the same split but
    // may be null.
    @Basic(optional = false)
    @NotNull
    @Column(name = "date_from")
    @Temporal(TemporalType.DATE)
    private Date dateFrom;
    @Basic(optional = false)
    @NotNull
    @Column(name = "time_out")
    @Temporal(TemporalType.TIME)
    private Date timeOut;
    @Column(name = "date_due_back")
    @Temporal(TemporalType.DATE)
    private Date dateDueBack;
    @Column(name = "time_due_back")
    @Temporal(TemporalType.TIME)
    private Date timeDueBack;
    @Column(name = "date_in")
    @Temporal(TemporalType.DATE)
    private Date dateIn;
    @Column(name = "time_in")
    @Temporal(TemporalType.TIME)
    private Date timeIn;
    // qty, chargePeriod, discount and status are primitives, so NotNull can never fail on them;
    // left unset they hold 0 or the null character, and that is what gets written.
    @Basic(optional = false)
    @NotNull
    @Column(name = "qty")
    private int qty;
    @Basic(optional = false)
    @NotNull
    @Column(name = "charge_period")
    private char chargePeriod;
    @Basic(optional = false)
    @NotNull
    @Column(name = "discount")
    private long discount;
    @Column(name = "note")
    private Integer note;
    @Basic(optional = false)
    @NotNull
    @Column(name = "status")
    private int status;
    // timeCharged, dayes and vrate may be null, while rate, vat and goods must hold a value before
    // the row is written.
    @Column(name = "time_charged")
    private BigDecimal timeCharged;
    @Basic(optional = false)
    @NotNull
    @Column(name = "rate")
    private BigDecimal rate;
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
    // Optional link through the vcode column to the cod column of Vat; null stores no code.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne
    private Vat vcode;
    // Required parent quote joined on its nsuk; no constructor sets it, so setQuotation must be
    // called before persisting.
    @JoinColumn(name = "quotation", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private Quote quotation;
    // Two-column foreign key: asset_reg and pdesc together must match asset_reg and cod of one
    // Pdesc row, so both values come from the single object assigned here.
    @JoinColumns({
        @JoinColumn(name = "asset_reg", referencedColumnName = "asset_reg")
        , @JoinColumn(name = "pdesc", referencedColumnName = "cod")})
    @ManyToOne(optional = false)
    private Pdesc pdesc;
    // May be null here, unlike operator on QSale.
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    // Required link to a ChargeLines row by its nsuk; like quotation and pdesc it is only set
    // through its setter.
    @JoinColumn(name = "charge_line", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ChargeLines chargeLine;

    // Used by JPA to build instances when loading rows; every field starts null, zero or the null
    // character.
    public QRental() {
    }

    public QRental(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills the scalar columns marked non-null and leaves the optional dates, times and amounts
    // and all five links unset.
    public QRental(Integer nsuk, Date dateFrom, Date timeOut, int qty, char chargePeriod, long discount, int status, BigDecimal rate, BigDecimal vat, BigDecimal goods) {
        this.nsuk = nsuk;
        this.dateFrom = dateFrom;
        this.timeOut = timeOut;
        this.qty = qty;
        this.chargePeriod = chargePeriod;
        this.discount = discount;
        this.status = status;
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

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Date timeOut) {
        this.timeOut = timeOut;
    }

    public Date getDateDueBack() {
        return dateDueBack;
    }

    public void setDateDueBack(Date dateDueBack) {
        this.dateDueBack = dateDueBack;
    }

    public Date getTimeDueBack() {
        return timeDueBack;
    }

    public void setTimeDueBack(Date timeDueBack) {
        this.timeDueBack = timeDueBack;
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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public char getChargePeriod() {
        return chargePeriod;
    }

    public void setChargePeriod(char chargePeriod) {
        this.chargePeriod = chargePeriod;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BigDecimal getTimeCharged() {
        return timeCharged;
    }

    public void setTimeCharged(BigDecimal timeCharged) {
        this.timeCharged = timeCharged;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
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

    public Vat getVcode() {
        return vcode;
    }

    public void setVcode(Vat vcode) {
        this.vcode = vcode;
    }

    public Quote getQuotation() {
        return quotation;
    }

    public void setQuotation(Quote quotation) {
        this.quotation = quotation;
    }

    public Pdesc getPdesc() {
        return pdesc;
    }

    public void setPdesc(Pdesc pdesc) {
        this.pdesc = pdesc;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public ChargeLines getChargeLine() {
        return chargeLine;
    }

    public void setChargeLine(ChargeLines chargeLine) {
        this.chargeLine = chargeLine;
    }

    // Integer's hash is its own value, so nsuk 42 gives 42, and a null key gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Only the primary key counts; any argument that is not a QRental, including null, fails the
    // instanceof test.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof QRental)) {
            return false;
        }
        QRental other = (QRental) object;
        // Unequal when exactly one key is null or both differ; keys 7 and 7 match, and two
        // instances that both still have a null key reach the final return and count as equal.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    // Builds a fixed label around the key, so nsuk 42 gives a string ending in "[ nsuk=42 ]" and a
    // null key prints as null.
    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.QRental[ nsuk=" + nsuk + " ]";
    }
}
