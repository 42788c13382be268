package ie.torletec.webproduct.mvc.displayproductimages;

import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The web images of one product type, one panel each; the checked panel is the default image.
 */
public class DisplayProductImagesModel
{
	private final ProductType productType;
	private List<ImagePanel> images = new ArrayList<ImagePanel>();

	public DisplayProductImagesModel(ProductType productType)
	{
		this.productType = productType;
	}

	public List<ImagePanel> getImages()
	{
		return images;
	}

	public void setImages(List<ImagePanel> images)
	{
		this.images = images;
	}

	/**
	 * Stores the checked image as the product type's default image; with none checked nothing
	 * changes.
	 */
	public void assignDefaultImage()
	{
		for (ImagePanel image : images)
		{
			if (image.isImageChecked())
			{
				new AssignImageDefaultStatus(productType).setDefaultImageFromImageURL(image.getImageURL());
				return;
			}
		}
	}
}
