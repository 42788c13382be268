/*
 * Holds a barcode image either as a BufferedImage or as PNG bytes. Each getter converts lazily
 * from the other form on first request and caches the result. Custom serialization hooks write the
 * image as PNG and read it back.
 */
package ie.torletec.hire.imaging;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Used to transmit barcodes across 
 * the wire as PNG images</p>
 * 
 */
public class SerializedBarcode {

	private static final Log log = LogFactory.getLog(SerializedBarcode.class);
	
	private BufferedImage image;
	private byte[] imageBytes;
	
	public SerializedBarcode(BufferedImage img) {
		this.image = img;
		imageBytes = null;
	}
	
	public SerializedBarcode(byte[] imgBytes) {
		this.imageBytes = imgBytes;
		image = null;
	}
	
	public BufferedImage getImage() {
		if(image == null && imageBytes != null) {
			try {
				ByteArrayInputStream inBytes = new ByteArrayInputStream(imageBytes);
				// ImageIO.read returns null when no reader recognises the bytes. On IOException
				// the error is logged and the image stays null, so the next call tries again.
				image = ImageIO.read(inBytes);
			} catch (IOException ex) {
				log.error(ex.getLocalizedMessage(), ex);
			}
		}
		return image;
	}
	
	public byte[] getImageBytes() {
		if(imageBytes == null && image != null) {
			try {
				ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
				// The PNG bytes are cached, so later calls return the same array without encoding
				// again.
				ImageIO.write(image, "png", outBytes);
				imageBytes = outBytes.toByteArray();
			} catch (IOException ex) {
				log.error(ex.getLocalizedMessage(), ex);
			}
		}
		return imageBytes;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		ImageIO.write(image, "png", ImageIO.createImageOutputStream(out));	
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Only the image is restored; imageBytes is left unset and is rebuilt on demand by
		// getImageBytes.
		image = ImageIO.read(ImageIO.createImageInputStream(in));
	}

}
