package ie.torletec.util.displaydocumentimages.beans;

import java.io.Serializable;

/**
 * One image of a document: the full path (URL) of the image file on the server and the image
 * data, which is either a thumbnail, the full-size image or a serialized JasperPrint depending on
 * the service call that filled it. A bean made from a URL alone carries no image data.
 */
public class DocumentImageBean implements Serializable
{
    private String imageUrl;
    private byte[] image;

    public DocumentImageBean()
    {
    }

    public DocumentImageBean(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public byte[] getImage()
    {
        return image;
    }

    public void setImage(byte[] image)
    {
        this.image = image;
    }
}
