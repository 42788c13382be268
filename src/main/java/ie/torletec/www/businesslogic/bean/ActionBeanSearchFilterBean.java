package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ActionBeanSearchFilterBean {


    public ActionBeanSearchFilterBean() {
    }
}
