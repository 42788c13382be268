/*
 * Shows one document image as a white panel, with the image label on top and a checkbox labelled
 * with the image's file name below it. The checked field holds the selection state.
 * setImageChecked updates it, syncs the checkbox, and switches between a 5-pixel blue line border
 * and an empty border. Clicking either the label or the checkbox toggles the state through
 * setImageChecked, so field, checkbox and border stay consistent. A main method shows one panel in
 * a frame for manual testing.
 */
package ie.torletec.util.displaydocumentimages.factory;

import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.webproduct.mvc.imagechooser.ImagePanel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This JPanel holds:
 * An image Icon
 * a check box
 * a filename name.
 * when it is checked the border should be blue. 
 * 
 */
public class ImageCheckBoxPanel extends javax.swing.JPanel implements ImagePanel {

    /**
     * The image data and URL this panel displays, set once in the constructor.
     */
    private DocumentImageBean bean;
    /**
     * Protected so subclasses can read the state; change it only through setImageChecked so the
     * checkbox and border follow.
     */
    protected boolean checked;
    
    
    /**
     * Creates new form ImageCheckBox
     */
    
    
    public ImageCheckBoxPanel(DocumentImageBean bean) {
        // Components must exist before init sets the icon and text, and bean must be stored before
        // init reads it.
        initComponents();   
        this.bean = bean;
        init();
    }
    
    private void init() {
        // The label's icon is an ImageProxy built from the bean; the placeholder checkbox text set
        // in initComponents is replaced here by the file name.
        jLabel1.setIcon(new ImageProxy(bean)); 
        imageSelected.setText(getfilename());  
    }
    
    @Override
    public void setImageChecked(boolean checked) {
        this.checked = checked;
        imageSelected.setSelected(checked);
        setBorderForCheckedItem();
    }
    
    /**
     * Runs after every state change; repaint makes the new border show at once.
     */
    protected void setBorderForCheckedItem() {
       if (checked) {
           setBorder(BorderFactory.createLineBorder(Color.BLUE, 5));
       } else {
           setBorder(BorderFactory.createEmptyBorder());
       }   
       repaint();
    }
    
    @Override
    public boolean isImageChecked() {
        return checked;
    }
    
    private ImageIcon resizedImageIcon() throws IOException {
        InputStream is = new ByteArrayInputStream(bean.getImage());
        BufferedImage bufferedImage = ImageIO.read(is);
        Image resize = bufferedImage.getScaledInstance(150, 150, java.awt.Image.SCALE_SMOOTH);
        return new ImageIcon(resize);
    }
    
    /**
     * Keeps only the last path segment of the image URL, so "docs/scan/page1.jpg" gives
     * "page1.jpg".
     */
    private String getfilename() {
        return new File(bean.getImageUrl()).getName();
    }
    
    @Override
    public String getImageURL() {
        return bean.getImageUrl();
    }

    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        imageSelected = new javax.swing.JCheckBox();

        setBackground(new java.awt.Color(255, 255, 255));
        // The label sits in the first grid cell and the checkbox at column 0, row 1 beneath it,
        // both anchored west.
        setLayout(new java.awt.GridBagLayout());

        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jLabel1, gridBagConstraints);

        imageSelected.setText("jCheckBox1");
        imageSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                imageSelectedActionPerformed(evt);
            }
        });
        imageSelected.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                imageSelectedPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(imageSelected, gridBagConstraints);
    }
                

    /**
     * By the time this runs, the checkbox has already flipped its own selection; toggling checked
     * and calling setImageChecked sets the checkbox to that same value, so the two stay in step.
     */
    private void imageSelectedActionPerformed(java.awt.event.ActionEvent evt) {                                              
        setImageChecked(!checked);
    }                                             

    /**
     * Clicking the image toggles selection the same way the checkbox does.
     */
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {                                     
        setImageChecked(!checked);
    }                                    

    private void imageSelectedPropertyChange(java.beans.PropertyChangeEvent evt) {                                             
        
    }                                            

    
    
    
   
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        DocumentImageBean bean = getTestDocumentImageBean();
        JFrame frame = new JFrame("Display multiple images from files.");
        frame.setLayout(new FlowLayout());
        frame.getContentPane().add(new ImageCheckBoxPanel(bean));
        frame.pack();
        frame.setVisible(true);
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    }

    /**
     * Builds a test bean by reading an image file from disk and re-encoding it as JPEG bytes, with
     * the file path as its URL; read or write failures are only logged.
     */
    private static DocumentImageBean getTestDocumentImageBean() {
        DocumentImageBean bean = new DocumentImageBean();
        bean.setImageUrl("C:\\Users\\demo\\Pictures\\1570008292133_0.jpg");
        BufferedImage bufferedImage = null;
        try {
         bufferedImage = ImageIO.read(new File("C:\\Users\\demo\\Pictures\\1570008292133_0.jpg"));
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ImageIO.write(bufferedImage, "jpg", baos);
        } catch (IOException ex) {
            Logger.getLogger(ImageCheckBoxPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] bytes = baos.toByteArray();
        bean.setImage(bytes);
        return bean;
    }

    // Variables declaration - do not modify                     
    private javax.swing.JCheckBox imageSelected;
    private javax.swing.JLabel jLabel1;
    // End of variables declaration                   

    /**
     * @return the imageSelected
     */
    protected javax.swing.JCheckBox getImageSelectedCheckBox() {
        // Gives subclasses access to the checkbox here and to the image label below.
        return imageSelected;
    }

    /**
     * @return the jLabel1
     */
    protected javax.swing.JLabel getImageJLabel() {
        return jLabel1;
    }

    @Override
    public void setInitialImageChecked(boolean checked) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
