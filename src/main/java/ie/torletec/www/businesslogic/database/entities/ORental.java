/*
 * Maps one hire line of a customer order to a row of the o_rental table through JPA, with a getter
 * and setter for each mapped column. Some columns are mapped twice: once as a raw key value that
 * JPA writes, and once as a read-only joined entity (the charge line and the product description).
 * Any change to those links must therefore go through the raw key field. The row belongs to a
 * CustOrder through the quoted order column and may have one ORentalLocation, which owns the link
 * back to it. toString builds a short display text from the quantity and the joined description.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "o_rental")
public class ORental implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key taken from the o_rental_nsuk_seq sequence. With an allocation size of 1, the
     * provider fetches one sequence value per new row rather than reserving a block of ids.
     */
    @Id
    @Column(unique = true, nullable = false)
    @SequenceGenerator(name = "SalesOrderRentalGen", sequenceName = "o_rental_nsuk_seq", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SalesOrderRentalGen")
    private Integer nsuk;
    @Column(name = "asset_reg")
    private String assetReg;
    /**
     * This is the writable copy of the charge_line key. The chargeLineBean mapping below reads the
     * same column but is neither inserted nor updated, so this Integer decides what is stored.
     */
    @Column(name = "charge_line")
    private Integer chargeLine;
    /**
     * Read-only view of the charge line named by chargeLine. Setting this field alone never
     * changes the stored charge_line value.
     */
    @OneToOne
    @JoinColumn(name = "charge_line", updatable = false, insertable = false)
    private ChargeLine chargeLineBean;
    
    
    @Column(name = "charge_period")
    private String chargePeriod;
    /**
     * TemporalType.DATE keeps only the calendar date, so any time-of-day part of the Date set here
     * is lost on save. The same applies to dateFrom and dateIn.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "date_due_back")
    private Date dateDueBack;
    @Temporal(TemporalType.DATE)
    @Column(name = "date_from")
    private Date dateFrom;
    @Temporal(TemporalType.DATE)
    @Column(name = "date_in")
    private Date dateIn;
    @Column(name = "dayes")
    private Integer dayes;
    @Column(name = "discount")
    private BigDecimal discount;
    @Column(name = "goods")
    private BigDecimal goods;
    @Column(name = "line_number")
    private Integer lineNumber;
    @Column(name = "line_type")
    private Integer lineType;
    @Column(name = "note")
    private Integer note;
    @Column(name = "operator")
    private Integer operator;
    @Column(name = "pdesc")
    private String pdesc;
    /**
     * Product description joined eagerly on pdesc = Pdesc.cod, so it is loaded with every rental.
     * Like chargeLineBean it is read-only, and the pdesc String is the field that gets written.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumns(@JoinColumn(name = "pdesc", referencedColumnName = "cod", nullable = false, insertable = false, updatable = false))
    private Pdesc pdescBean;
    @Column(name = "qty")
    private Integer qty;
    @Column(name = "quotation_line")
    private Integer quotationLine;
    @Column(name = "rate")
    private BigDecimal rate;
    @Column(name = "reg")
    private String reg;
    @Column(name = "status")
    private Integer status;
    @Column(name = "time_charged")
    private BigDecimal timeCharged;
    /**
     * timeDueBack and timeOut are SQL TIME values holding only a time of day. timeIn is a full
     * TIMESTAMP and carries a date as well.
     */
    @Column(name = "time_due_back")
    private Time timeDueBack;
    @Column(name = "time_in")
    private Timestamp timeIn;
    @Column(name = "time_out")
    private Time timeOut;
    @Column(name = "vat")
    private BigDecimal vat;
    @Column(name = "vcode")
    private Integer vcode;
    @Column(name = "vrate")
    private BigDecimal vrate;
    @Column(name = "worklist")
    private Integer worklist;
    /**
     * Owning side of the link to the order. The column name is quoted because order is an SQL
     * reserved word.
     */
    @ManyToOne
    @JoinColumn(name = "\"order\"")
    private CustOrder custOrder;
    
    /**
     * Inverse side of the link: ORentalLocation.oRental owns it, so assigning a value here writes
     * nothing to the database.
     */
    @OneToOne(mappedBy = "oRental")
    private ORentalLocation oRentalLocation;

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getAssetReg() {
        return assetReg;
    }

    public void setAssetReg(String assetReg) {
        this.assetReg = assetReg;
    }

    public Integer getChargeLine() {
        return chargeLine;
    }

    public void setChargeLine(Integer chargeLine) {
        this.chargeLine = chargeLine;
    }

    public String getChargePeriod() {
        return chargePeriod;
    }

    public void setChargePeriod(String chargePeriod) {
        this.chargePeriod = chargePeriod;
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

    public Date getDateIn() {
        return dateIn;
    }

    public void setDateIn(Date dateIn) {
        this.dateIn = dateIn;
    }

    public Integer getDayes() {
        return dayes;
    }

    public void setDayes(Integer dayes) {
        this.dayes = dayes;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getGoods() {
        return goods;
    }

    public void setGoods(BigDecimal goods) {
        this.goods = goods;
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

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public Integer getQuotationLine() {
        return quotationLine;
    }

    public void setQuotationLine(Integer quotationLine) {
        this.quotationLine = quotationLine;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public String getReg() {
        return reg;
    }

    public void setReg(String reg) {
        this.reg = reg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getTimeCharged() {
        return timeCharged;
    }

    public void setTimeCharged(BigDecimal timeCharged) {
        this.timeCharged = timeCharged;
    }

    public Time getTimeDueBack() {
        return timeDueBack;
    }

    public void setTimeDueBack(Time timeDueBack) {
        this.timeDueBack = timeDueBack;
    }

    public Timestamp getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(Timestamp timeIn) {
        this.timeIn = timeIn;
    }

    public Time getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Time timeOut) {
        this.timeOut = timeOut;
    }

    public BigDecimal getVat() {
        return vat;
    }

    public void setVat(BigDecimal vat) {
        this.vat = vat;
    }

    public Integer getVcode() {
        return vcode;
    }

    public void setVcode(Integer vcode) {
        this.vcode = vcode;
    }

    public BigDecimal getVrate() {
        return vrate;
    }

    public void setVrate(BigDecimal vrate) {
        this.vrate = vrate;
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

    public Pdesc getPdescBean() {
        return pdescBean;
    }

    /**
     * Requires pdescBean to be loaded, because its three description parts are read directly. A
     * quantity of 2 with parts A, B and C gives "2 x A B C  (Hire)", with two spaces before the
     * suffix. A null quantity is written as null.
     */
    @Override
    public String toString() {

        StringBuffer or = new StringBuffer();

        or.append(getQty());
        or.append(" x ");
        or.append(getPdescBean().getDesc1());
        or.append(" ");
        or.append(getPdescBean().getDesc2());
        or.append(" ");
        or.append(getPdescBean().getDesc3());
        or.append("  (Hire)");


        return or.toString();
    }

    public ChargeLine getChargeLineBean() {
        return chargeLineBean;
    }

    public void setChargeLineBean(ChargeLine chargeLineBean) {
        this.chargeLineBean = chargeLineBean;
    }

    /**
     * Replaces only the joined description object. The stored pdesc code stays unchanged because
     * that join column is neither insertable nor updatable.
     */
    public void setPdescBean(Pdesc pdescBean) {
        this.pdescBean = pdescBean;
    }

    public ORentalLocation getoRentalLocation() {
        return oRentalLocation;
    }

    public void setoRentalLocation(ORentalLocation oRentalLocation) {
        this.oRentalLocation = oRentalLocation;
    }
    
    
}
