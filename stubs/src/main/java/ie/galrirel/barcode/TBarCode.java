// Stand-in for the TBarCode barcode engine (a native commercial library that can't be had here):
// it draws the barcodes with barbecue (net.sourceforge.barbecue) instead.
package ie.galrirel.barcode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;

/**
 * Makes barcode images. Symbology 13 is EAN-13; any other symbology, and data EAN-13 can't encode,
 * is drawn as Code 128. The licence call registers nothing: this engine runs unlicensed.
 */
public class TBarCode
{
	/** The engine's number for EAN-13. */
	private static final int EAN13 = 13;

	public TBarCode()
	{
	}

	/**
	 * Registers a licence with the engine. The stand-in takes no licence, so it stays unlicensed
	 * whatever is passed.
	 */
	public void license(String licensee, int kind, int count, String key, int product)
	{
	}

	/**
	 * A PNG image width by height pixels of the data as a barcode of the given symbology, without
	 * the human-readable text, drawn with the margin (in 1/1024 of the width) left white at both
	 * sides. lineWidth is the module width the engine would use; the bars are scaled to fit.
	 */
	public byte[] generateBarcode(int type, String data, int width, int height, int lineWidth, int margin) throws TBarCodeException
	{
		try
		{
			Barcode barcode = null;
			if (type == EAN13)
			{
				try
				{
					barcode = BarcodeFactory.createEAN13(data);
				}
				catch (Exception notEan)
				{
					barcode = null;
				}
			}
			if (barcode == null)
				barcode = BarcodeFactory.createCode128(data);
			barcode.setDrawingText(false);
			barcode.setBarHeight(height);
			barcode.setBarWidth(1);

			BufferedImage bars = net.sourceforge.barbecue.BarcodeImageHandler.getImage(barcode);
			int side = width * margin / 1024 / 2;
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.drawImage(bars, side, 0, width - 2 * side, height, null);
			g.dispose();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		}
		catch (IOException e)
		{
			throw new TBarCodeException("Cannot write the barcode image", e);
		}
		catch (Exception e)
		{
			throw new TBarCodeException("Cannot make a barcode of [" + data + "]", e);
		}
	}
}
