package ie.torletec.webproduct.mvc.displayproductimages;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.ProductTypeWebImageDAO;

import java.util.List;

/**
 * Makes one web image of a product type its default image. The default image has image type
 * DEFAULT_IMAGE, so it is listed first; every other image of the product type gets OTHER_IMAGE.
 */
public class AssignImageDefaultStatus
{
	public static final int DEFAULT_IMAGE = 1;
	public static final int OTHER_IMAGE = 2;

	private final ProductType productType;

	public AssignImageDefaultStatus(ProductType productType)
	{
		this.productType = productType;
	}

	public void setDefaultImageFromImageURL(String imageURL)
	{
		List<ProductTypeWebImageDAO> images = ProductTypeWebImageDAO.getProductTypeImages(productType);
		try
		{
			for (ProductTypeWebImageDAO image : images)
			{
				int type = image.getImageUrl() != null && image.getImageUrl().equals(imageURL) ? DEFAULT_IMAGE : OTHER_IMAGE;
				if (image.getImageTypeId() != type)
				{
					image.setImageTypeId(type);
					image.save();
				}
			}
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to set the default web image of " + productType.getPlu(), ex);
		}
	}
}
