/*
 * Wraps each object of a list in its own new DocWrappedBean and returns a new list of the same
 * size and order. The input list itself is left as it was.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.DocWrappedBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class DocWrapperFactory {
    public List<Object> wrapListWithDocElement(List<Object> objects) {
        List<Object> objs = new ArrayList<>();
        for (Object obj : objects) {
            objs.add(wrapObjectInDoc(obj));
        }
        return objs;
    }

    private Object wrapObjectInDoc(Object obj) {
        DocWrappedBean doc = new DocWrappedBean();
        doc.setDoc(obj);
        return doc;
    }
}
