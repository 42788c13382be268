package ie.torletec.webproduct.mvc.webdetail;

import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.webproduct.export.restfulservices.AbstractHttpConnection;
import ie.torletec.webproduct.export.restfulservices.BuildUrlParameters;

import java.math.BigDecimal;

/**
 * Sends the web details of one product type (code, description and web price) to the web shop's
 * product update service, whose address is the configuration value WebProductUpdateURL. The
 * request carries the products as XML and the hash of that XML signed with the shared key.
 */
public class WebDetailSingleProductUpdate extends AbstractHttpConnection
{
	public static final String UPDATE_URL = "WebProductUpdateURL";
	public static final String WEB_PRICE_LIST = "WEBPRICE";

	public WebDetailSingleProductUpdate(ProductType productType)
	{
		super(Configuration.retrieve().getValue(UPDATE_URL), "POST");
		xmlUploadData = toXml(productType);
		totalCountOfProducts = 1;
	}

	/**
	 * Sends the product to the web shop.
	 */
	public void updateProducts()
	{
		executeHttpRequest();
	}

	protected String createTxtToHash()
	{
		return xmlUploadData;
	}

	protected void buildUrlParameters()
	{
		buildUrlParameters = new BuildUrlParameters();
		buildUrlParameters.put("hash", hash);
		buildUrlParameters.put("products", xmlUploadData);
	}

	private static String toXml(ProductType productType)
	{
		BigDecimal price = productType.getProductSellPriceForPriceList(WEB_PRICE_LIST);
		StringBuilder xml = new StringBuilder("<products><product>");
		element(xml, "id", String.valueOf(productType.getNsuk()));
		element(xml, "plu", productType.getPlu());
		element(xml, "description", productType.getDescr());
		element(xml, "price", price == null ? "" : price.toPlainString());
		return xml.append("</product></products>").toString();
	}

	private static void element(StringBuilder xml, String name, String value)
	{
		String text = value == null ? "" : value.trim()
				.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}
}
