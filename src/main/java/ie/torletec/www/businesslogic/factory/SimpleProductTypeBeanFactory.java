/*
 * Maps product types to flat beans by two routes. ProductType entities become
 * SimpleProductTypeBean items, and Codetail lines become ProductTypeDTO items built from each
 * line's linked ProductType. Each route keeps its own static list, which its produce method resets
 * at the start, fills in input order, and returns.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleProductTypeBean;
import ie.torletec.www.businesslogic.database.entities.Codetail;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.json.ProductTypeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleProductTypeBeanFactory {
    private static List<SimpleProductTypeBean> beans = new ArrayList<SimpleProductTypeBean>();

    public static List<SimpleProductTypeBean> produceBeans(List<ProductType> products) {
        beans = new ArrayList<SimpleProductTypeBean>();
        buildBeans(products);
        return beans;
    }

    private static void buildBeans(List<ProductType> products) {
        for(ProductType productType : products) {
        	createBeanAndAddToList( productType);
        }
    }

    private static void createBeanAndAddToList(ProductType productType) {
        SimpleProductTypeBean bean = new SimpleProductTypeBean();
        // The entity's nsuk serves as the bean id.
        bean.setId(productType.getNsuk());
        bean.setPlu(productType.getPlu());
        bean.setDescription(productType.getDescr());
        beans.add(bean);
    }
    private static List<ProductTypeDTO> ProductTypeDTObeans = new ArrayList<ProductTypeDTO>();

    /**
     * Kept apart from produceBeans, so calling one route leaves the other route's last returned
     * list as it was.
     */
    public static List<ProductTypeDTO> produceProductTypeDTOBeans(List<Codetail> codetail) {
        ProductTypeDTObeans = new ArrayList<ProductTypeDTO>();
        buildProductTypeDTOBeans(codetail);
        return ProductTypeDTObeans;
    }

    private static void buildProductTypeDTOBeans(List<Codetail> codetails) {
        for(Codetail codetail : codetails) {
        	createProductTypeDTOBeanAndAddToList(codetail);
        }
    }

    private static void createProductTypeDTOBeanAndAddToList(Codetail codetail ) {
        ProductTypeDTO ProductTypeDTObean = new ProductTypeDTO();
        // A Codetail without a ProductType throws NullPointerException. Two lines that point at
        // the same ProductType give two equal DTOs, because nothing removes duplicates.
        ProductTypeDTObean.setDescription(codetail.getProductTypeBean().getDescr());
        ProductTypeDTObean.setId(codetail.getProductTypeBean().getNsuk());
        ProductTypeDTObean.setPlu(codetail.getProductTypeBean().getPlu());

        ProductTypeDTObeans.add(ProductTypeDTObean);
    }
}
