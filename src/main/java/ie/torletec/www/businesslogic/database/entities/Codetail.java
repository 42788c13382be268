/*
 * Maps one detail line of a contract, keyed by location, contract and lin in CodetailPK. Each line
 * holds its product, barcode, quantity, unit cost and sell values, discount, and several code and
 * flag columns. Two read-only many-to-one links sit over columns that are also stored as plain
 * values: productTypeBean over product_type, and chead over the key's contract and location, so
 * many lines can share one Chead. The single named query fetches lines by contract number and line
 * number.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
        // Filters only on contract and lin and leaves location open, so lines with the same
        // contract and lin at different locations all match, and getSingleResult then throws
        // NonUniqueResultException.
        @NamedQuery(name = "Codetail.findByContractAndLine"
                , query = "SELECT c from Codetail c where c.id.contract = :contractNumber and c.id.lin = :lineNumber")
})
public class Codetail implements Serializable {


    private static final long serialVersionUID = 1L;

    @EmbeddedId
    private CodetailPK id;
    // Fields without @Column, like this one, map to a column with the same name as the field.
    private String barcode;
    // BigDecimal keeps the decimal columns (discount, qty, unitCost, unitSell) exact, with no
    // binary floating-point rounding.
    private BigDecimal discount;
    @Column(name = "invoice_when")
    private String invoiceWhen;
    private Integer notes;
    private Integer operator;
    private String picked;
    private String product;
    // Writable product type id; setting productTypeBean alone does not change this column.
    @Column(name = "product_type")
    private Integer productType;
    // Read-only view of product_type; nullable false marks the join column as required for schema
    // generation.
    @ManyToOne
    @JoinColumn(name = "product_type", nullable = false, updatable = false, insertable = false)
    private ProductType productTypeBean;
    private BigDecimal qty;
    private String quotation;
    @Column(name = "unit_cost")
    private BigDecimal unitCost;
    @Column(name = "unit_sell")
    private BigDecimal unitSell;
    private Integer vcode;

    // Joined on the key's contract and location columns, read-only, so the line's key decides its
    // Chead, and one Chead can have many lines.
    @ManyToOne
    @JoinColumns({
            @JoinColumn(name = "contract", referencedColumnName = "contract", nullable = false, updatable = false, insertable = false),
            @JoinColumn(name = "location", referencedColumnName = "location", nullable = false, updatable = false, insertable = false)
    })
    private Chead chead;

    public CodetailPK getId() {
        return id;
    }

    public void setId(CodetailPK id) {
        this.id = id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getInvoiceWhen() {
        return invoiceWhen;
    }

    public void setInvoiceWhen(String invoiceWhen) {
        this.invoiceWhen = invoiceWhen;
    }

    public Integer getNotes() {
        return notes;
    }

    public void setNotes(Integer notes) {
        this.notes = notes;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public String getPicked() {
        return picked;
    }

    public void setPicked(String picked) {
        this.picked = picked;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public String getQuotation() {
        return quotation;
    }

    public void setQuotation(String quotation) {
        this.quotation = quotation;
    }

    public BigDecimal getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(BigDecimal unitCost) {
        this.unitCost = unitCost;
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

    public Chead getChead() {
        return chead;
    }

    public void setChead(Chead chead) {
        this.chead = chead;
    }

    public ProductType getProductTypeBean() {
        return productTypeBean;
    }

    // Changes only the loaded association; call setProductType to store a different type.
    public void setProductTypeBean(ProductType productTypeBean) {
        this.productTypeBean = productTypeBean;
    }
}
