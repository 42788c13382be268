package ie.torletec.webproduct.mvc.imagechooser.factory;

import ie.galrirel.accounts.purchases.Supplier;

import java.io.File;

/**
 * Makes the location of a product image, as a supplier's product import gives it, absolute so it
 * can be stored against the product type and found again: a web address (with a scheme such as
 * http://) is kept as it is, a file path becomes the absolute path of that file.
 */
public class AbsoluteImagePathFactory
{
	private final String imageURL;
	private final Supplier supplier;

	public AbsoluteImagePathFactory(String imageURL, Supplier supplier)
	{
		this.imageURL = imageURL;
		this.supplier = supplier;
	}

	public String createAbsoluteImagePathName()
	{
		if (imageURL == null)
		{
			return null;
		}
		String location = imageURL.trim();
		if (location.indexOf("://") > 0)
		{
			return location;
		}
		return new File(location).getAbsolutePath();
	}
}
