package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleWorkerBean {

    private Integer id;
    private U_SimpleWorkerBean_name name;
    private Integer operatorCod;
    private String signature_base64;

    public SimpleWorkerBean() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public U_SimpleWorkerBean_name getName() {
        return name;
    }

    public void setName(U_SimpleWorkerBean_name name) {
        this.name = name;
    }

    public Integer getOperatorCod() {
        return operatorCod;
    }

    public void setOperatorCod(Integer operatorCod) {
        this.operatorCod = operatorCod;
    }

    public String getSignature_base64() {
        return signature_base64;
    }

    public void setSignature_base64(String signature_base64) {
        this.signature_base64 = signature_base64;
    }

    public static class U_SimpleWorkerBean_name {
    }
}
