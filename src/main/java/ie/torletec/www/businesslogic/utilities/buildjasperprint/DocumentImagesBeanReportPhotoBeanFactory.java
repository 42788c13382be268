/*
 * Reads every .json photo descriptor in the directory of the first document image and turns each
 * one into a ReportPhotoBean. A descriptor that carries base64 data is decoded directly. Otherwise
 * the photo file is loaded from disk, turned upright according to its EXIF orientation, and its
 * embedded GPS coordinate may replace the descriptor's latitude and longitude. The static mapper
 * is set to ignore unknown JSON fields before each directory pass.
 */
package ie.torletec.www.businesslogic.utilities.buildjasperprint;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.json.PhotoDTO;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;
import ie.torletec.www.businesslogic.utilities.photouploadmanager.PhotoUploadManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javaxt.io.Image;

import org.imgscalr.Scalr;

public class DocumentImagesBeanReportPhotoBeanFactory {

    /**
     * Shared across all calls; getPhotoDTOsFromJsonInDirectory reconfigures it on every pass.
     */
    protected static ObjectMapper mapper = new ObjectMapper();

    /**
     * Returns an empty list when no descriptor parses. Output order follows File.listFiles, which
     * guarantees no particular order.
     */
    public static List<ReportPhotoBean> createReportPhotoBeans(DocumentImagesBean documentImagesBean) {
        PhotoUploadManager photoUploadManager = new PhotoUploadManager();
        List<ReportPhotoBean> photos = new ArrayList<>();
        List<PhotoDTO> photoDTOs;

        List<PhotoDTO> photoDTOsFromJsonInDirectory = getPhotoDTOsFromJsonInDirectory(documentImagesBean);

        if (!photoDTOsFromJsonInDirectory.isEmpty()) {
            photoDTOs = photoDTOsFromJsonInDirectory;
        } else {
            return photos;
        }

        for (PhotoDTO photoDTO : photoDTOs) {
            ReportPhotoBean bean;

            // Defaults to an empty string when the location, its description, or the description's
            // text is missing.
            String loc_desc = "";

            if (photoDTO.getLocation() != null && photoDTO.getLocation().getDescription() != null && !photoDTO.getLocation().getDescription().isEmpty()) {
                loc_desc = photoDTO.getLocation().getDescription();
            }

            // In the base64 branch without a timestamp, the four-argument constructor receives no
            // filename, unlike the file branch.
            if ((null != photoDTO.getPhotoBase64()) && (!photoDTO.getPhotoBase64().isEmpty())) {
         
                if (photoDTO.getTimeStamp() != null) {
                    bean = new ReportPhotoBean(ImageManager.getBufferedImageFromBase64(photoDTO.getPhotoBase64()),
                            photoDTO.getLat(), photoDTO.getLng(), photoDTO.getFilename(), loc_desc, photoDTO.getTimeStamp());
                } else {
                    bean = new ReportPhotoBean(ImageManager.getBufferedImageFromBase64(photoDTO.getPhotoBase64()),
                            photoDTO.getLat(), photoDTO.getLng(), loc_desc);
                }

            } else {
                // PhotoUploadManager resolves the on-disk path from the descriptor.
                String filename = photoUploadManager.getFilePath(photoDTO);

                Image xtimage = new Image(filename);
                HashMap<Integer, Object> exif = xtimage.getExifTags();
                // Defaults to 1, which applies no transform, when the image has no EXIF data or no
                // orientation tag.
                int orientation = 1;
                // 274 is the EXIF Orientation tag
                if (exif  != null && exif.get(274) != null) {
                    orientation = (int) exif.get(274);
                }
                BufferedImage buf = xtimage.getBufferedImage();

                try {
                    String desc = "";

                    // Maps EXIF orientation values 1 to 8 onto imgscalr operations. For example, 6
                    // rotates 90 degrees clockwise and 8 rotates 270 degrees; 5 and 7 combine a
                    // quarter turn with a flip. Other values leave the image as it is. Exceptions
                    // are swallowed, so buf keeps whatever transforms finished before the failure.
                    switch (orientation) {
                        case 1:
                            break;
                        case 2:
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_HORZ);
                            break;
                        case 3:
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_180);
                            break;
                        case 4:
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_VERT);
                            break;
                        case 5:
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_90);
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_HORZ);
                            break;
                        case 6:
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_90);
                            break;
                        case 7:
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_90);
                            buf = Scalr.rotate(buf, Scalr.Rotation.FLIP_VERT);
                            break;
                        case 8:
                            buf = Scalr.rotate(buf, Scalr.Rotation.CW_270);
                            break;
                        default:
                            break;
                    }
                    System.out.println("Orientation: " + orientation + " -- " + desc);
                } catch (Exception e) {
                }

                // Index 1 is used as latitude and index 0 as longitude. The coordinate is applied
                // only when both values are nonzero, so a point exactly on the equator or prime
                // meridian keeps the descriptor's values. The descriptor object itself is updated.
                double[] gpscords = xtimage.getGPSCoordinate();
                if (gpscords != null && gpscords[0] != 0.0 && gpscords[1] != 0.0) {
                   photoDTO.setLat(gpscords[1]);
                   photoDTO.setLng(gpscords[0]);
                }
                
                if (photoDTO.getTimeStamp() != null) {
                    bean = new ReportPhotoBean(buf, photoDTO.getLat(), photoDTO.getLng(), photoDTO.getFilename(), loc_desc, photoDTO.getTimeStamp());
                } else {
                    bean = new ReportPhotoBean(buf, photoDTO.getLat(), photoDTO.getLng(), photoDTO.getFilename(), loc_desc);
                }
            }
            photos.add(bean);
        }

        return photos;
    }

    /**
     * Scans the parent directory of the first image's URL, read as a file path, for names ending
     * in ".json" in any letter case. A file that fails to parse is logged and skipped.
     */
    private static List<PhotoDTO> getPhotoDTOsFromJsonInDirectory(DocumentImagesBean documentImagesBean) {
        List<PhotoDTO> photoDTOs = new ArrayList<>();

        File documentFilename = new File(getFilename(documentImagesBean));
        File documentDirectory = new File(documentFilename.getParent());

        File[] files = documentDirectory.listFiles(
                new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".json");
            }
        }
        );

        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        PhotoDTO photoDTO;

        for (File each : files) {
            try {
                photoDTO
                        = mapper.readValue(each, PhotoDTO.class
                        );

                photoDTOs.add(photoDTO);

            } catch (IOException ex
                    ) {
                Logger.getLogger(DocumentImagesBeanReportPhotoBeanFactory.class
                        .getName()).log(Level.SEVERE, null, ex);
            }
        }

        return photoDTOs;
    }

    /**
     * Requires at least one document image; get(0) throws IndexOutOfBoundsException on an empty
     * list.
     */
    protected static String getFilename(DocumentImagesBean documentImagesBean) {
        DocumentImageBean bean = documentImagesBean.getDocumentImages().get(0);
        return bean.getImageUrl();
    }
}
