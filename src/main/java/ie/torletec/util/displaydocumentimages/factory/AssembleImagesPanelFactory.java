/*
 * Lays out ImagePanel components in a new Swing JPanel, either as a four-column grid or as a
 * left-aligned flow with 5-pixel gaps. Both create methods first rebuild filteredImages from
 * images using the filename filter, then add each kept panel to the new parent. The filter result
 * is therefore recomputed on every call.
 */
package ie.torletec.util.displaydocumentimages.factory;

import ie.torletec.util.displaydocumentimages.DisplayDocumentImagesModel;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Responsible for:
 * filtering the list by filename.
 * 
 */
public class AssembleImagesPanelFactory {
    
    
    private final int NUMBER_OF_COLUMNS = 4;
   
    private List<ImagePanel> images = new ArrayList();
    private List<ImagePanel> filteredImages;
    private String imageFilenameFilter = "";

    public AssembleImagesPanelFactory(List<ImagePanel> images) {
        this.images = images;
        imageFilenameFilter = "";
    }
    
    public AssembleImagesPanelFactory(List<ImagePanel> images, String imageFilenameFilter) {
        this.images = images;
        this.imageFilenameFilter = imageFilenameFilter;
    }
   
   

    public JPanel createGridOfImagesPanel() {
        filterImagesIfRequired();
        JPanel gridPanel = new JPanel();
        setGridLayoutOnPanel(gridPanel);
        addPanelsToParent(gridPanel);
        return gridPanel;
    }

    private void filterImagesIfRequired() {
        filteredImages = new ArrayList<>();
        // A null or empty filter keeps every panel. Any other value keeps only panels whose image
        // URL contains it, ignoring case, so the filter "PAGE" matches "scan/page1.jpg".
        if (imageFilenameFilter == null || imageFilenameFilter.equals("")) {
            filteredImages.addAll(images);
        } else {
            filterImages();
        }
    }

    private void filterImages() {
        for (ImagePanel image : images) {
            if (image.getImageURL().toUpperCase().contains(imageFilenameFilter.toUpperCase())) {
                filteredImages.add(image);
            }
        }
    }

    public JPanel createFlowOfImagesForDisplayPanel(DisplayDocumentImagesModel model) {
        filterImagesIfRequired();
        JPanel flowPanel = new JPanel();
        flowPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 5));
        addPanelsToParent(flowPanel);
        
        
        return flowPanel;
    }

    private void setGridLayoutOnPanel(JPanel parentPanel) {
        // Rows are the ceiling of count over four: 9 panels give 9 / 4 = 2 plus one extra row, so
        // 3 rows, while 8 give exactly 2. With no panels the row count is 0, which GridLayout
        // accepts because the column count is nonzero.
        int numberOfRows = filteredImages.size() / NUMBER_OF_COLUMNS;
        if (isExtraRowNeeded()) {
            numberOfRows++;
        }
        parentPanel.setLayout(new java.awt.GridLayout(numberOfRows, NUMBER_OF_COLUMNS, 5, 5));
    }

    private boolean isExtraRowNeeded() {
        if (filteredImages.size() % NUMBER_OF_COLUMNS == 0) {
            return false;
        } else {
            return true;
        }
    }

    private void addPanelsToParent(JPanel parentPanel) {
        for (ImagePanel panel : filteredImages) {
            // Each ImagePanel must also be a JPanel, or this cast throws ClassCastException. Swing
            // removes a component from any earlier parent when it is added, so a second create
            // call moves the panels into the newer panel.
            parentPanel.add((JPanel) panel);
        }
    }
}
