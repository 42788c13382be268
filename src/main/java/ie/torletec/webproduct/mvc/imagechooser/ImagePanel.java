package ie.torletec.webproduct.mvc.imagechooser;

/**
 * A panel showing one image (by its URL) that the user can check, e.g. to choose images to save or
 * send. Implementations are JPanels.
 */
public interface ImagePanel
{
	public String getImageURL();

	public boolean isImageChecked();

	public void setImageChecked(boolean checked);

	/**
	 * Sets the state the panel starts with, before the user changes it.
	 */
	public void setInitialImageChecked(boolean checked);
}
