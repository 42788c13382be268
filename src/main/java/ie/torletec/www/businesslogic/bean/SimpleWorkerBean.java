/*
 * Holds a worker's Integer id, name, the Integer cod of its operator and a signature string named
 * signature_base64. It only stores and returns these values and does no encoding, decoding or
 * checking, so any of them may be null.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleWorkerBean {

    private Integer id;
    private String name;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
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
}
