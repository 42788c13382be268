package ie.torletec.www.businesslogic.bean;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PriceListDetailBean {


    private Integer id;
    private Integer pricelist;
    private Integer product;
    private Integer productType;
    private BigDecimal sellPrice;

    public PriceListDetailBean() {
    }

    /**
     * The columns of the result set mapping "PriceListDetailBeanResult" (ActeeMap), in its order.
     */
    public PriceListDetailBean(Integer id, Integer pricelist, Integer product, Integer productType, BigDecimal sellPrice) {
        this.id = id;
        this.pricelist = pricelist;
        this.product = product;
        this.productType = productType;
        this.sellPrice = sellPrice;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPricelist() {
        return pricelist;
    }

    public Integer getProduct() {
        return product;
    }

    public Integer getProductType() {
        return productType;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }
}
