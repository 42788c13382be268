/*
 * Converts Barcode entities into SimpleBarcodeBean objects, copying id, EAN and supplier, one bean
 * per barcode in input order.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleBarcodeBean;
import ie.torletec.www.businesslogic.database.entities.Barcode;

import java.util.ArrayList;
import java.util.List;

public class SimpleBarcodeBeanFactory {

	/**
	 * Static list shared by every caller; produceBeans replaces it, and the helpers append to
	 * whichever list it currently holds.
	 */
	private static List<SimpleBarcodeBean> beans = new ArrayList<SimpleBarcodeBean>();
	
	public static List<SimpleBarcodeBean> produceBeans(List<Barcode> barcodes) {
		beans = new ArrayList<SimpleBarcodeBean>();
		buildBeans(barcodes);
		return beans;
	}
	
	private static void buildBeans(List<Barcode> barcodes){
		for(Barcode barcode : barcodes){
			createBeanAndAddToList(barcode);
		}
	}
	
	private static void createBeanAndAddToList(Barcode barcode){
		SimpleBarcodeBean bean = new SimpleBarcodeBean();
		bean.setId(barcode.getNsuk());
		bean.setEan(barcode.getEan());
		bean.setSupplier(barcode.getSupplier());
		beans.add(bean);
	}
}
