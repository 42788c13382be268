/*
 * An internal frame for editing one Project's name and description. The constructor builds the
 * widgets and then binds the project: its trimmed name goes into the text field, and the project
 * itself goes to the description bean in editable mode. Any key pressed in the name field, or a
 * "Description" property change from the bean, enables Save. A description change is also written
 * straight into the project object at that moment. Save copies the trimmed name into the project,
 * saves it, notifies observers of the editor link with the project, then closes the frame. Cancel
 * closes the frame without saving.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.Project;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Observable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ifrmProjectEditor extends JInternalFrame
{
    /**
     * Observable that outside code reaches through getEditorLink; it fires only after a successful
     * save in handleUpdateProject.
     */
    private Obs ob = new Obs();

    private DCSComboBoxModel thisCalendarCBM = null;
    private DCSComboBoxModel thisProjectCBM = null;

    /**
     * The project being edited. It is set after initComponents and before initForm, and the event
     * handlers write into it.
     */
    private Project thisProject = null;

    int    thisDepot;

    private beanDescription beanProjectDescription;
    private JButton butCancel;
    private JButton butSave;
    private JLabel lblAddress;
    private JLabel lblName;
    private JPanel pnl_Details;
    private JPanel pnl_Navigation;
    private JTextField txtName;
    
    /**
     * The order matters: initForm writes into txtName and beanProjectDescription, so
     * initComponents must create them first, and thisProject must be set before initForm reads it;
     * aProject must be non-null and have a non-null name.
     */
    public ifrmProjectEditor( Project aProject )
    {
        initComponents();
        
        thisProject = aProject;
        
        initForm();
    }

    /**
     * The 350x175 size replaces the size that pack chose in initComponents. If a listener vetoes
     * selection, the exception is swallowed and the frame stays shown but unselected.
     */
    public void showMe( JDesktopPane pane )
    {
        setSize( 350, 175 );
        setVisible( true );
        pane.add( this );
        DCSUtils.centreMe( pane, this );
        try
        {
            this.setSelected( true );
        }
        catch (PropertyVetoException e)
        {
        }
    }

    /**
     * Trimming means a stored name with trailing blanks shows without them, and it is saved
     * trimmed again in handleUpdateProject.
     */
    private void initForm() 
    {
        txtName.setText( thisProject.getNam().trim() );
        beanProjectDescription.setObject( thisProject );
        beanProjectDescription.setEditable( true );
    }

    /**
     * Callers add an Observer here to receive the saved Project as the notification argument.
     */
    public Observable getEditorLink()
    {
        return ob;
    }

    /**
     * Declared as an inner class so that announce can pass the enclosing editor's thisProject.
     * setChanged is required because Observable.notifyObservers does nothing unless the changed
     * flag is set.
     */
    public class Obs extends Observable
    {
        public void announce()
        {
            setChanged();
            notifyObservers( thisProject );
        }
    }
  

    /**
     * Lays out two panels in the content pane: details at row 1 and navigation buttons at row 2,
     * so the buttons sit below the fields. Both panels fill horizontally with weightx 1.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnl_Navigation = new JPanel();
        butSave = new JButton();
        butCancel = new JButton();
        pnl_Details = new JPanel();
        lblName = new JLabel();
        txtName = new JTextField();
        lblAddress = new JLabel();
        beanProjectDescription = new beanDescription();

        getContentPane().setLayout(new GridBagLayout());

        pnl_Navigation.setLayout(new GridBagLayout());

        butSave.setFont(new Font("Dialog", 0, 11));
        butSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
        butSave.setText("Save");
        // Save starts disabled and is enabled only by a key press in the name field or a
        // Description change from the bean.
        butSave.setEnabled(false);
        butSave.setMargin(new Insets(2, 2, 2, 2));
        butSave.setPreferredSize(new Dimension(70, 25));
        butSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butSaveActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butSave, gridBagConstraints1);

        butCancel.setFont(new Font("Dialog", 0, 11));
        butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMargin(new Insets(2, 2, 2, 2));
        butCancel.setPreferredSize(new Dimension(70, 25));
        butCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weighty = 0.1;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(butCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(pnl_Navigation, gridBagConstraints1);

        pnl_Details.setLayout(new GridBagLayout());

        pnl_Details.setBorder(new TitledBorder("Project Details"));
        pnl_Details.setMinimumSize(new Dimension(350, 240));
        pnl_Details.setPreferredSize(new Dimension(350, 240));
        lblName.setFont(new Font("Dialog", 0, 11));
        lblName.setText("Name");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblName, gridBagConstraints1);

        txtName.setFont(new Font("Dialog", 0, 11));
        txtName.setMinimumSize(new Dimension(200, 20));
        txtName.setPreferredSize(new Dimension(200, 20));
        // keyPressed fires for every key, including Enter and the arrows, so moving focus out of
        // the field also enables Save.
        txtName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNameKeyPressed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(txtName, gridBagConstraints1);

        lblAddress.setFont(new Font("Dialog", 0, 11));
        lblAddress.setText("Description");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(lblAddress, gridBagConstraints1);

        // The bean may fire several properties; only the one named "Description" is acted on in
        // beanProjectDescriptionPropertyChange.
        beanProjectDescription.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanProjectDescriptionPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Spanning 5 columns and 3 rows with weighty 1.0 and BOTH fill lets the description area
        // take all spare height in the details panel.
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(1, 5, 1, 1);
        pnl_Details.add(beanProjectDescription, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_Details, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    /**
     * The new value is written into thisProject at once rather than at Save time. Cancel therefore
     * leaves this change on the in-memory Project, although it is neither saved nor announced.
     */
    private void beanProjectDescriptionPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_beanProjectDescriptionPropertyChange
        if( evt.getPropertyName().equals( "Description" ) )
        {
            thisProject.setNoteText( (String) evt.getNewValue() );
            butSave.setEnabled( true );
        }
    }//GEN-LAST:event_beanProjectDescriptionPropertyChange

    /**
     * Save is enabled before the key check, so even a navigation key counts as an edit.
     */
    private void txtNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtNameKeyPressed
        butSave.setEnabled( true );
        
        // jump to the description box
        if( evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN )
            beanProjectDescription.requestFocus();
        
    }//GEN-LAST:event_txtNameKeyPressed

    /**
     * Closes without saving or announcing, so observers are not told of any change.
     */
    private void butCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCancelActionPerformed
        dispose();
    }//GEN-LAST:event_butCancelActionPerformed

    /**
     * The steps run in order: the name is copied in, the project is saved, observers are
     * announced, and the frame is disposed. If save throws JDataUserException, the last two are
     * skipped, so the frame stays open with the edits intact for another try.
     */
    private void handleUpdateProject()
    {
        try
        {
            thisProject.setNam( txtName.getText().trim() );
            thisProject.save();
            ob.announce();
            dispose();
        }
        catch (JDataUserException dce)
        {
            JOptionPane.showMessageDialog( this
                                         , new StringBuffer()
                                              .append("Error Saving Project")
                                              .append(dce.getMessage())
                                              .toString()
                                         , "Error Updating Project"
                                         , JOptionPane.ERROR_MESSAGE );
        }
    }

    /**
     * Delegates to handleUpdateProject so that the save logic is kept apart from the button
     * wiring.
     */
    private void butSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butSaveActionPerformed
        
        handleUpdateProject();
        
    }//GEN-LAST:event_butSaveActionPerformed
}
