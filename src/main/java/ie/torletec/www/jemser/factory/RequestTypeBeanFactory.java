/*
 * Copies request type entities into plain beans, one per entity, in list order.
 */
package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.RequestType;
import ie.torletec.www.jemser.json.RequestTypeBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

/**
 * Turns request types into the beans sent to the web diary.
 */
@Stateless
public class RequestTypeBeanFactory {

    /**
     * Only the id and description are copied. An empty list gives an empty result, and a null list
     * throws NullPointerException at the loop.
     */
    public List<RequestTypeBean> getRequestTypeBeans(List<RequestType> types) {
        List<RequestTypeBean> beans = new ArrayList<>();
        for (RequestType type : types) {
            RequestTypeBean bean = new RequestTypeBean();
            bean.setId(type.getId());
            bean.setDescription(type.getDescription());
            beans.add(bean);
        }
        return beans;
    }
}
