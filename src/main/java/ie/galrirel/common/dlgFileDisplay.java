/*
 * Shows text read from a given input stream in a read-only, scrollable, monospaced pane titled
 * Release Notes, and closes on Escape. The constructor lays out the pane first, then init reads
 * the whole stream into it and scrolls back to the top.
 */
package ie.galrirel.common;

import ie.galrirel.JData.HelperFiles;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class dlgFileDisplay extends DCSDialog {
    private JEditorPane edpContent;
    private JScrollPane jspContent;

    /**
     * The stream is read in full during construction, so the content is fixed from then on.
     */
    public dlgFileDisplay(InputStream anInput){
        initComponents();
        setPreferredSize(660,400);
        init(anInput);
    }
    
    private void init(InputStream anInput){
        getLayeredPane().grabFocus();
        makeCancellable();
        // The whole stream is gathered into memory and set as a single string.
        edpContent.setText(
            HelperFiles.getFileContent(anInput).toString()
        );
        // Moves the caret to the start so the view opens at the first line instead of where the
        // inserted text leaves it.
        edpContent.setCaretPosition(0);
        setTitle("Release Notes");
    }
    
    /**
    * Closes the dialog when the escape key is pressed.
    */
    public void makeCancellable(){
        String actionName = "Close";

        Action closeAction = new AbstractAction(actionName) {
            @Override
            public void actionPerformed(ActionEvent e) {
                dlgFileDisplay.this.dispose();
            }
        };
        
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        
        JLayeredPane layeredPane = getLayeredPane();
        layeredPane.getActionMap().put(actionName, closeAction);
        layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke,actionName);
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jspContent = new JScrollPane();
        edpContent = new JEditorPane();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        edpContent.setEditable(false);
        // A monospaced font keeps column-aligned text lined up.
        edpContent.setFont(new Font("Courier New", Font.PLAIN, 11));
        jspContent.setViewportView(edpContent);

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();

        // Fill BOTH with weights of 1.0 lets the scroll pane take all of the content pane inside a
        // 5 pixel margin.
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 1.0;
        gridBagConstraints10.insets = new Insets(5,5,5,5);
        getContentPane().add(jspContent, gridBagConstraints10);

        pack();
    }
}
