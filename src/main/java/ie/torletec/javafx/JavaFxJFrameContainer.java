package ie.torletec.javafx;

import ie.galrirel.common.DCSDialog;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

/**
 *
 * This is just a quick container to put FX stuff in all our classes that call 
 * DCSFrame etc
 * 
 * In order to build one of these puppies we require an FXML file, which
 * essentially describes the JavaFX scene.
 * 
 */
public abstract class JavaFxJFrameContainer extends DCSDialog{

    /**
     * Creating a JFXPanel starts the JavaFX runtime. Field initialisers run before the constructor
     * body, so the runtime is up before init() calls Platform.runLater.
     */
    private JFXPanel fxPanel = new JFXPanel();
    private Scene scene;
    private int width = 500;
    private int height = 500;    
    private String fxml;    
    
    public JavaFxJFrameContainer(){
    }
    /**
     * The FXML name is looked up relative to the runtime subclass's package. Only this constructor
     * calls init(), so the no-argument constructor leaves the panel unadded and without a scene.
     */
    public JavaFxJFrameContainer(String fxml){
        this.fxml = fxml;
        init();
    }
    private void init(){
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.add(fxPanel);
        // The scene has to be built on the JavaFX application thread. Until this runnable runs,
        // the panel shows nothing.
        Platform.runLater(new Runnable(){
            @Override public void run() {
              try {
                Scene  scene = new Scene(buildSceneFromFXML(fxml));
                scene.getStylesheets().add("ie/torletec/javafx/bootstrap3.css");
                fxPanel.setScene(scene);
            } catch (IOException ex) {
                // A failed load is only logged, and the panel stays without a scene.
                Logger.getLogger(JavaFxJFrameContainer.class.getName()).log(Level.SEVERE, null, ex);
            }
            }
        });
    }
    
    private Parent buildSceneFromFXML(String fxml) throws IOException{
        FXMLLoader loader = new FXMLLoader();  
        // getClass() is the concrete subclass, so a name without a leading slash resolves against
        // that subclass's package, not this one.
        URL xmlUrl = this.getClass().getResource(fxml);
        loader.setLocation(xmlUrl);
        return (Parent)loader.load();
    }
}
