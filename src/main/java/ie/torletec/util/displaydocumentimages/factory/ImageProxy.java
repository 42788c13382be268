package ie.torletec.util.displaydocumentimages.factory;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.Icon;

/**
 * A 150 x 150 icon of a document image. The image data of the bean is decoded and scaled the first
 * time the icon is painted; data that cannot be read leaves the icon blank.
 */
public class ImageProxy implements Icon
{
	private static final int SIZE = 150;

	private final DocumentImageBean bean;
	private Image image;
	private boolean loaded = false;

	public ImageProxy(DocumentImageBean bean)
	{
		this.bean = bean;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (!loaded)
		{
			loaded = true;
			image = loadImage();
		}
		if (image != null)
		{
			g.drawImage(image, x, y, c);
		}
	}

	private Image loadImage()
	{
		if (bean.getImage() == null)
		{
			return null;
		}
		try
		{
			BufferedImage bufferedImage = ImageIO.read(new ByteArrayInputStream(bean.getImage()));
			if (bufferedImage == null)
			{
				return null;
			}
			BufferedImage scaled = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
			Graphics g = scaled.getGraphics();
			g.drawImage(bufferedImage.getScaledInstance(SIZE, SIZE, Image.SCALE_SMOOTH), 0, 0, null);
			g.dispose();
			return scaled;
		}
		catch (IOException ex)
		{
			Logger.getLogger(ImageProxy.class.getName()).log(Level.WARNING, bean.getImageUrl(), ex);
			return null;
		}
	}

	@Override
	public int getIconWidth()
	{
		return SIZE;
	}

	@Override
	public int getIconHeight()
	{
		return SIZE;
	}
}
