/*
 * Product-type record whose derived _id key is built from the barcode instead of the plu. Every
 * other field and accessor comes from SimpleProductTypeBean, and this constructor fills only id,
 * plu, description and barcode.
 */
package ie.torletec.www.businesslogic.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class SimpleProductTypeBarcodeBean extends SimpleProductTypeBean {

    private String barcode;

    public SimpleProductTypeBarcodeBean() {
    }
    
    public SimpleProductTypeBarcodeBean(Integer id, String plu, String description, String barcode) {
        this.id = id;
        this.plu = plu;
        this.description = description;
        this.barcode = barcode;
    }
    
    /**
     * Builds the key as barcode_id: barcode "ABC" with id 7 gives "ABC_7", and a null or empty
     * barcode gives "NONE_7". id must be non-null.
     */
    @Override
    @XmlElement(name = "_id")
    @JsonProperty(value = "_id")
    public String get_Id() {
        if(getBarcode() != null && !getBarcode().isEmpty()) {
            return getBarcode() + "_" + getId().toString();
        }
        else {
            return "NONE" + "_" + getId().toString();
        }
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
