/*
 * Maps one sales line of a customer order to a row of the o_sale table through JPA, mostly as
 * getters and setters. The id comes from its own sequence, and the product type is mapped both as
 * a writable key and as a read-only, eagerly loaded ProductType. The line points to its CustOrder
 * through the quoted order column, and an optional OSaleLocation owns the one-to-one link back to
 * it. toString renders the quantity and product description for display.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "o_sale")
public class OSale implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key from o_sale_nsuk_seq. Because allocationSize is 1, one sequence value is fetched
     * per new row.
     */
    @Id
    @Column(unique = true, nullable = false)
    @SequenceGenerator(name = "SalesOrderSaleGen", sequenceName = "o_sale_nsuk_seq", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SalesOrderSaleGen")
    private Integer nsuk;
    private BigDecimal discount;
    @Column(name = "invoice_when")
    private String invoiceWhen;
    @Column(name = "line_number")
    private Integer lineNumber;
    @Column(name = "line_type")
    private Integer lineType;
    @Column(name = "list_price")
    private BigDecimal listPrice;
    private Integer note;
    private Integer operator;
    @Column(name = "original_qty")
    private BigDecimal originalQty;
    /**
     * This is the writable product_type key. productTypeBean reads the same column and has no
     * setter, so the stored type changes only through this field.
     */
    @Column(name = "product_type")
    private Integer productType;
    /**
     * ProductType joined eagerly on product_type = ProductType.nsuk and loaded with every sale
     * line. The join is neither insertable nor updatable.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "product_type", referencedColumnName = "nsuk",insertable = false,updatable = false)
    private ProductType productTypeBean;
    /**
     * Quantity is a BigDecimal here, unlike the Integer in ORental. Fractional values and their
     * scale, such as 2.50, are kept and printed as they are by toString.
     */
    private BigDecimal qty;
    @Column(name = "quotation_line")
    private Integer quotationLine;
    private Integer status;
    @Column(name = "std_price")
    private BigDecimal stdPrice;
    @Column(name = "unit_cost")
    private BigDecimal unitCost;
    @Column(name = "unit_sell")
    private BigDecimal unitSell;
    private Integer vcode;
    private Integer worklist;
    /**
     * Owning side of the order link. The column name is quoted because order is an SQL reserved
     * word.
     */
    @ManyToOne
    @JoinColumn(name = "\"order\"")
    private CustOrder custOrder;
    
    /**
     * Inverse side owned by OSaleLocation.oSale, so setting it here writes nothing to the
     * database.
     */
    @OneToOne(mappedBy = "oSale")
    private OSaleLocation oSaleLocation;
    
    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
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

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Integer getLineType() {
        return lineType;
    }

    public void setLineType(Integer lineType) {
        this.lineType = lineType;
    }

    public BigDecimal getListPrice() {
        return listPrice;
    }

    public void setListPrice(BigDecimal listPrice) {
        this.listPrice = listPrice;
    }

    public Integer getNote() {
        return note;
    }

    public void setNote(Integer note) {
        this.note = note;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }

    public BigDecimal getOriginalQty() {
        return originalQty;
    }

    public void setOriginalQty(BigDecimal originalQty) {
        this.originalQty = originalQty;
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

    public Integer getQuotationLine() {
        return quotationLine;
    }

    public void setQuotationLine(Integer quotationLine) {
        this.quotationLine = quotationLine;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(BigDecimal stdPrice) {
        this.stdPrice = stdPrice;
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

    public Integer getWorklist() {
        return worklist;
    }

    public void setWorklist(Integer worklist) {
        this.worklist = worklist;
    }

    public CustOrder getCustOrder() {
        return custOrder;
    }

    public void setCustOrder(CustOrder custOrder) {
        this.custOrder = custOrder;
    }

    

    /**
     * Requires productTypeBean to be loaded, because its description is read directly. A qty of
     * 2.50 with description X gives "2.50 x X (Sales)", with one space before the suffix where
     * ORental uses two.
     */
    @Override
    public String toString() {

        StringBuffer or = new StringBuffer();

        or.append(getQty());
        or.append(" x ");
        or.append(getProductTypeBean().getDescr());        
        or.append(" (Sales)");


        return or.toString();
    }

    public ProductType getProductTypeBean() {
        return productTypeBean;
    }

    public OSaleLocation getoSaleLocation() {
        return oSaleLocation;
    }

    public void setoSaleLocation(OSaleLocation oSaleLocation) {
        this.oSaleLocation = oSaleLocation;
    }
    
    
}
