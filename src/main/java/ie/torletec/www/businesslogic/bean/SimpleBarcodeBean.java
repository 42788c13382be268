package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleBarcodeBean {

    private String ean;
    private Integer id;
    private String supplier;

    private String plu;

    public SimpleBarcodeBean() {
    }

    /**
     * The columns of the result set mapping "SimpleBarcodeBeanResult" (ActeeMap), in its order.
     */
    public SimpleBarcodeBean(Integer id, String plu, String ean, String supplier) {
        this.id = id;
        this.plu = plu;
        this.ean = ean;
        this.supplier = supplier;
    }

    public String getPlu() {
        return plu;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }
}
