package ie.torletec.www.businesslogic.utilities.image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Reads, crops, checks and writes the images of signatures and photos.
 */
public class ImageManager {

    /** A pixel darker than this on every channel, and not transparent, counts as ink. */
    private static final int INK_LEVEL = 200;

    /**
     * Decodes a Base64 image (an optional data: prefix is skipped); null when it is not an image.
     * Read and write failures are thrown as UncheckedIOException.
     */
    public static BufferedImage getBufferedImageFromBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        String data = base64.trim();
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static BufferedImage getBufferedImageFromFile(String filename) {
        try {
            return ImageIO.read(new File(filename));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the image in the format its file extension names (png when there is none). JPEG has
     * no alpha channel, so the image is first drawn on white.
     */
    public static void saveBufferedImageToFile(BufferedImage image, String filename) {
        String format = "png";
        int dot = filename.lastIndexOf('.');
        if (dot >= 0 && dot < filename.length() - 1) {
            format = filename.substring(dot + 1).toLowerCase();
        }
        BufferedImage out = image;
        if ((format.equals("jpg") || format.equals("jpeg")) && image.getColorModel().hasAlpha()) {
            out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        File file = new File(filename);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!ImageIO.write(out, format, file)) {
                throw new IOException("No image writer for format " + format);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Cuts the image down to the box round its ink, widened by margin pixels on each side; an
     * image without ink is returned as it is.
     */
    public static BufferedImage getCroppedSignatureImage(BufferedImage image, int margin) {
        if (image == null) {
            return null;
        }
        int minX = image.getWidth(), minY = image.getHeight(), maxX = -1, maxY = -1;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (isInk(image.getRGB(x, y))) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return image;
        }
        minX = Math.max(0, minX - margin);
        minY = Math.max(0, minY - margin);
        maxX = Math.min(image.getWidth() - 1, maxX + margin);
        maxY = Math.min(image.getHeight() - 1, maxY + margin);
        return image.getSubimage(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * True when the image holds more ink pixels than minimumInkPixels.
     */
    public static boolean isSignatureValid(BufferedImage image, int minimumInkPixels) {
        if (image == null) {
            return false;
        }
        int ink = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (isInk(image.getRGB(x, y)) && ++ink > minimumInkPixels) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isInk(int argb) {
        int alpha = (argb >>> 24) & 0xff;
        int r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
        return alpha > 0 && (r < INK_LEVEL || g < INK_LEVEL || b < INK_LEVEL);
    }
}
