/*
 * Maps a row of cdisposal to a JPA entity keyed by an id the database generates on insert. Each
 * row belongs to one Chead, found through the pair of location and contract columns, and carries a
 * quantity, a price, a discount and several bare integer codes. The pdesc column is held twice: as
 * the writable string code and as a read-only Pdesc relation joined on that code's cod column.
 * Equality and hashing use only id.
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
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "cdisposal")
@XmlRootElement
@NamedQueries({
    // Each query matches one column by equality and takes the stored plain value, including the
    // string code for pdesc rather than a Pdesc entity.
    @NamedQuery(name = "Cdisposal.findAll", query = "SELECT c FROM Cdisposal c"),
    @NamedQuery(name = "Cdisposal.findByLin", query = "SELECT c FROM Cdisposal c WHERE c.lin = :lin"),
    @NamedQuery(name = "Cdisposal.findByPdesc", query = "SELECT c FROM Cdisposal c WHERE c.pdesc = :pdesc"),
    @NamedQuery(name = "Cdisposal.findByReg", query = "SELECT c FROM Cdisposal c WHERE c.reg = :reg"),
    @NamedQuery(name = "Cdisposal.findByQty", query = "SELECT c FROM Cdisposal c WHERE c.qty = :qty"),
    @NamedQuery(name = "Cdisposal.findByUnitSell", query = "SELECT c FROM Cdisposal c WHERE c.unitSell = :unitSell"),
    @NamedQuery(name = "Cdisposal.findByVcode", query = "SELECT c FROM Cdisposal c WHERE c.vcode = :vcode"),
    @NamedQuery(name = "Cdisposal.findByReturned", query = "SELECT c FROM Cdisposal c WHERE c.returned = :returned"),
    @NamedQuery(name = "Cdisposal.findByDiscount", query = "SELECT c FROM Cdisposal c WHERE c.discount = :discount"),
    @NamedQuery(name = "Cdisposal.findByOperator", query = "SELECT c FROM Cdisposal c WHERE c.operator = :operator"),
    @NamedQuery(name = "Cdisposal.findByNotes", query = "SELECT c FROM Cdisposal c WHERE c.notes = :notes"),
    @NamedQuery(name = "Cdisposal.findById", query = "SELECT c FROM Cdisposal c WHERE c.id = :id")})
public class Cdisposal implements Serializable {
    private static final long serialVersionUID = 1L;
    @Column(name = "lin")
    private Integer lin;
    // pdesc holds at most 4 characters and reg at most 6; longer values fail validation.
    @Size(max = 4)
    @Column(name = "pdesc")
    private String pdesc;
    @Size(max = 6)
    @Column(name = "reg")
    private String reg;
    @Column(name = "qty")
    private Integer qty;
    // unitSell and discount are BigDecimal, so amounts keep their exact decimal scale; nothing
    // here combines them with qty.
    @Column(name = "unit_sell")
    private BigDecimal unitSell;
    @Column(name = "vcode")
    private Integer vcode;
    @Column(name = "returned")
    private Integer returned;
    @Column(name = "discount")
    private BigDecimal discount;
    @Column(name = "operator")
    private Integer operator;
    @Column(name = "notes")
    private Integer notes;
    // IDENTITY generation leaves id null until insert, then the provider reads back the generated
    // key.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Both columns together identify the Chead. Setting chead writes its location and contract
    // into this row, and a null chead writes nulls to both.
    @JoinColumns({
        @JoinColumn(name = "location", referencedColumnName = "location"),
        @JoinColumn(name = "contract", referencedColumnName = "contract")})
    @ManyToOne
    private Chead chead;
    
    // A read-only view of the pdesc column, so the link is changed with setPdesc, not
    // setPdescBean. Example: after setPdesc with a new code and a save, pdescBean still holds the
    // old Pdesc until the entity is reloaded or refreshed.
    @ManyToOne
    @JoinColumn(name = "pdesc", referencedColumnName = "cod", updatable = false, insertable = false)
    private Pdesc pdescBean;

    public Cdisposal() {
    }

    // Sets only id; since equality uses only id, new Cdisposal(9) equals a loaded row with id 9.
    public Cdisposal(Integer id) {
        this.id = id;
    }

    public Integer getLin() {
        return lin;
    }

    public void setLin(Integer lin) {
        this.lin = lin;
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

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public BigDecimal getUnitSell() {
        return unitSell;
    }

    public void setUnitSell(BigDecimal unitSell) {
        this.unitSell = unitSell;
    }

    public Integer getVcode() {
        return vcode;
    }

    public void setVcode(Integer vcode) {
        this.vcode = vcode;
    }

    public Integer getReturned() {
        return returned;
    }

    public void setReturned(Integer returned) {
        this.returned = returned;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Chead getChead() {
        return chead;
    }

    public void setChead(Chead chead) {
        this.chead = chead;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // An unsaved row hashes to 0, and once its id is 9 it hashes to 9. A row placed in a hash
        // set before its first insert therefore moves bucket after it.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Cdisposal)) {
            return false;
        }
        Cdisposal other = (Cdisposal) object;
        // Two rows with null ids count as equal; otherwise they are equal only when their ids
        // match, whatever the other fields hold.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Cdisposal[ id=" + id + " ]";
    }

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }
    
}
