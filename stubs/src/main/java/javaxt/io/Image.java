// Stand-in for javaxt.io.Image (javaxt-core, which no registry serves): the image helper the
// business-logic server's photo report factories use. Only the members they call: the picture is
// read with ImageIO, its EXIF tags and GPS position with metadata-extractor.
package javaxt.io;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class Image {

    private final File file;
    private BufferedImage bufferedImage;
    private Metadata metadata;

    public Image(String filename) {
        this.file = new File(filename);
    }

    /**
     * The picture, read on first use; null when the file can't be read as an image.
     */
    public BufferedImage getBufferedImage() {
        if (bufferedImage == null) {
            try {
                bufferedImage = ImageIO.read(file);
            } catch (IOException ex) {
                return null;
            }
        }
        return bufferedImage;
    }

    /**
     * The EXIF tags of the main image (IFD0 and its sub-IFD), by tag number, e.g. 274 for the
     * orientation (an Integer); null when the file has none.
     */
    public HashMap<Integer, Object> getExifTags() {
        Metadata md = getMetadata();
        if (md == null) {
            return null;
        }
        HashMap<Integer, Object> tags = new HashMap<Integer, Object>();
        addTags(tags, md.getFirstDirectoryOfType(ExifIFD0Directory.class));
        addTags(tags, md.getFirstDirectoryOfType(ExifSubIFDDirectory.class));
        return tags.isEmpty() ? null : tags;
    }

    /**
     * The GPS position as {longitude, latitude} in decimal degrees; null when the file has none.
     */
    public double[] getGPSCoordinate() {
        Metadata md = getMetadata();
        if (md == null) {
            return null;
        }
        GpsDirectory gps = md.getFirstDirectoryOfType(GpsDirectory.class);
        GeoLocation location = gps == null ? null : gps.getGeoLocation();
        if (location == null) {
            return null;
        }
        return new double[]{location.getLongitude(), location.getLatitude()};
    }

    private static void addTags(HashMap<Integer, Object> tags, Directory directory) {
        if (directory == null) {
            return;
        }
        for (Tag tag : directory.getTags()) {
            tags.put(tag.getTagType(), directory.getObject(tag.getTagType()));
        }
    }

    private Metadata getMetadata() {
        if (metadata == null) {
            try {
                metadata = ImageMetadataReader.readMetadata(file);
            } catch (ImageProcessingException ex) {
                return null;
            } catch (IOException ex) {
                return null;
            }
        }
        return metadata;
    }
}
