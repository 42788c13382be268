/*
 * Maps each row of the q_disposal table to a JPA entity that sits under a Quote and links to a
 * Pdesc, and optionally to a Vat and an Operator. Named JPQL queries select rows by a single
 * column each, and JAXB can marshal the entity as an XML root element. Callers fill the fields
 * through the bean setters before persisting, while the database assigns the key on insert.
 * Equality and hashing rest on that key alone.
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

@Entity
@Table(name = "q_disposal")
@XmlRootElement
@NamedQueries({
    // Each query binds exactly one named parameter matching its field name, for example
    // setParameter("qty", 3) for findByQty.
    @NamedQuery(name = "QDisposal.findAll", query = "SELECT q FROM QDisposal q"),
    @NamedQuery(name = "QDisposal.findByNsuk", query = "SELECT q FROM QDisposal q WHERE q.nsuk = :nsuk"),
    @NamedQuery(name = "QDisposal.findByLineNumber", query = "SELECT q FROM QDisposal q WHERE q.lineNumber = :lineNumber"),
    @NamedQuery(name = "QDisposal.findByReg", query = "SELECT q FROM QDisposal q WHERE q.reg = :reg"),
    @NamedQuery(name = "QDisposal.findByUnitSell", query = "SELECT q FROM QDisposal q WHERE q.unitSell = :unitSell"),
    @NamedQuery(name = "QDisposal.findByUnitCost", query = "SELECT q FROM QDisposal q WHERE q.unitCost = :unitCost"),
    @NamedQuery(name = "QDisposal.findByQty", query = "SELECT q FROM QDisposal q WHERE q.qty = :qty"),
    @NamedQuery(name = "QDisposal.findByDiscount", query = "SELECT q FROM QDisposal q WHERE q.discount = :discount"),
    @NamedQuery(name = "QDisposal.findByInvoiceWhen", query = "SELECT q FROM QDisposal q WHERE q.invoiceWhen = :invoiceWhen"),
    @NamedQuery(name = "QDisposal.findByNote", query = "SELECT q FROM QDisposal q WHERE q.note = :note"),
    @NamedQuery(name = "QDisposal.findByStatus", query = "SELECT q FROM QDisposal q WHERE q.status = :status")})
public class QDisposal implements Serializable {

    private static final long serialVersionUID = 1L;
   
    // With IDENTITY generation nsuk stays null on a new instance until the insert runs and the
    // provider reads back the database-assigned value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // A primitive int, so an unset line number is stored as 0 rather than null.
    @Basic(optional = false)
    @NotNull
    @Column(name = "line_number")
    private int lineNumber;
    // Bean Validation rejects a value longer than five characters before it reaches the column.
    @Size(max = 5)
    @Column(name = "reg")
    private String reg;
    @Column(name = "unit_sell")
    private BigDecimal unitSell;
    @Column(name = "unit_cost")
    private BigDecimal unitCost;
    @Column(name = "qty")
    private Integer qty;
    // Must be non-null at validation time, unlike the nullable price and quantity fields above.
    @Basic(optional = false)
    @NotNull
    @Column(name = "discount")
    private BigDecimal discount;
    @Basic(optional = false)
    @NotNull
    @Column(name = "invoice_when")
    private char invoiceWhen;
    @Column(name = "note")
    private Integer note;
    @Column(name = "status")
    private Integer status;
    // Joins the vcode column to Vat's cod column; the link may be absent.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne
    private Vat vcode;
    // optional = false means every disposal must point at an existing Quote through its nsuk.
    @JoinColumn(name = "quotation", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)

    private Quote quotation;
    // The Pdesc row is identified by two columns together, asset_reg and cod, so both join columns
    // must match one Pdesc.
    @JoinColumns({
        @JoinColumn(name = "asset_reg", referencedColumnName = "asset_reg")
        , @JoinColumn(name = "pdesc", referencedColumnName = "cod")})
    @ManyToOne(optional = false)

 
    private Pdesc pdesc;
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne

  
    private Operator operator;

    // Required by JPA so the provider can instantiate rows it loads.
    public QDisposal() {
    }

    public QDisposal(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets only the fields marked non-optional among the scalar columns; the quotation and pdesc
    // links still have to be set before persisting.
    public QDisposal(Integer nsuk, int lineNumber, BigDecimal discount, char invoiceWhen) {
        this.nsuk = nsuk;
        this.lineNumber = lineNumber;
        this.discount = discount;
        this.invoiceWhen = invoiceWhen;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public BigDecimal getUnitSell() {
        return unitSell;
    }

    public void setUnitSell(BigDecimal unitSell) {
        this.unitSell = unitSell;
    }

    public BigDecimal getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(BigDecimal unitCost) {
        this.unitCost = unitCost;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public char getInvoiceWhen() {
        return invoiceWhen;
    }

    public void setInvoiceWhen(char invoiceWhen) {
        this.invoiceWhen = invoiceWhen;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    // Uses only nsuk, returning 0 when it is null, so that objects equal under equals share a hash
    // code.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Compares nsuk alone, ignoring every other field, so two instances loaded separately for the
    // same row are equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof QDisposal)) {
            return false;
        }
        QDisposal other = (QDisposal) object;
        // Returns false when exactly one key is null or both are set and differ; when both keys
        // are null, it falls through to true.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reports only the key, so an unsaved instance prints with nsuk=null.
        return "ie.torletec.www.servicecrm.entities.QDisposal[ nsuk=" + nsuk + " ]";
    }
    
}
