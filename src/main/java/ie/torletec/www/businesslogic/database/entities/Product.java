/*
 * Describes a stock product: a generated nsuk key, a cod string, a description and a stock type,
 * plus links to its supplier, VAT code and three Nominal accounts for purchase, sales and stock.
 * Every link joins the target table on its cod column rather than its key. Equality, hashing and
 * toString use nsuk alone, so two products with the same cod but different nsuk are not equal.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table product.
 */
@Entity
@Table(name = "product")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Product.findAll", query = "SELECT p FROM Product p")})
public class Product implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert and null on a new product until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // A string code kept apart from the numeric key; this mapping makes no rule that it is unique.
    @Column(name = "cod")
    private String cod;
    @Column(name = "description")
    private String description;
    // Stock type code; the reorder-level search leaves out type 'S'.
    @Column(name = "stock_type")
    private String stockType;
    // The three Nominal links are independent: each stores a Nominal cod in its own column, and
    // any of them may be null.
    @JoinColumn(name = "purchase_nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal purchaseNominal;
    @JoinColumn(name = "sales_nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal salesNominal;
    @JoinColumn(name = "stock_nominal", referencedColumnName = "cod")
    @ManyToOne
    private Nominal stockNominal;
    @JoinColumn(name = "supplier", referencedColumnName = "cod")
    @ManyToOne
    private Supplier supplier;
    // Holds a Vat entity; the vcode column stores its cod.
    @JoinColumn(name = "vcode", referencedColumnName = "cod")
    @ManyToOne
    private Vat vcode;

    public Product() {
    }

    // Returns the raw code, which is null when the column is empty.
    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Nominal getPurchaseNominal() {
        return purchaseNominal;
    }

    public void setPurchaseNominal(Nominal purchaseNominal) {
        this.purchaseNominal = purchaseNominal;
    }

    public Nominal getSalesNominal() {
        return salesNominal;
    }

    public void setSalesNominal(Nominal salesNominal) {
        this.salesNominal = salesNominal;
    }

    public Nominal getStockNominal() {
        return stockNominal;
    }

    public void setStockNominal(Nominal stockNominal) {
        this.stockNominal = stockNominal;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public Vat getVcode() {
        return vcode;
    }

    public void setVcode(Vat vcode) {
        this.vcode = vcode;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the nsuk value, e.g. 120 gives 120, and 0 before insert.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Product)) {
            return false;
        }
        Product other = (Product) object;
        // Two unsaved products, both with null nsuk, compare equal.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Labels the key nsuk, e.g. "...Product[ nsuk=5 ]".
        return "ie.torletec.www.businesslogic.database.entities.Product[ nsuk=" + nsuk + " ]";
    }
}
