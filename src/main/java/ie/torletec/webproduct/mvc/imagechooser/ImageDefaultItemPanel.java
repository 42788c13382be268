package ie.torletec.webproduct.mvc.imagechooser;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.factory.ImageCheckBoxPanel;

/**
 * An image panel whose check box marks the image as the default image of a product. Checking it
 * fires a property change named CHANGEEVENT, so the model can assign the default.
 */
public class ImageDefaultItemPanel extends ImageCheckBoxPanel
{
	public static final String CHANGEEVENT = "ImageDefaultItemPanel.defaultChanged";

	public ImageDefaultItemPanel(DocumentImageBean bean)
	{
		super(bean);
	}

	@Override
	public void setImageChecked(boolean checked)
	{
		boolean old = isImageChecked();
		super.setImageChecked(checked);
		firePropertyChange(CHANGEEVENT, old, checked);
	}

	/**
	 * Shows the stored default state without firing CHANGEEVENT.
	 */
	@Override
	public void setInitialImageChecked(boolean checked)
	{
		super.setImageChecked(checked);
	}
}
