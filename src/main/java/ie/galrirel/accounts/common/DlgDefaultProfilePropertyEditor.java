/*
 * Dialog that edits one DefaultProfile's name, value and description. The constructor that takes a
 * profile fills the three fields and sets the title. Save copies the trimmed text back into the
 * profile object and closes with RET_OK, while Cancel or the window frame closes without changing
 * it. Callers read getReturnStatus after it closes to decide whether to add the profile or refresh
 * its row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LabelledItemPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;

public class DlgDefaultProfilePropertyEditor extends DCSDialog {

    FocusFormattedTextField txtName = new FocusFormattedTextField();
    FocusFormattedTextField txtValue = new FocusFormattedTextField();
    FocusFormattedTextField txtDesc = new FocusFormattedTextField();


    /**
     * Object edited in place. The only writes to it happen in updateProfileProperty.
     */
    private DefaultProfile profileProperty;


    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;



    /** Creates new form DlgDefaultProfilePropertyEditor */
    public DlgDefaultProfilePropertyEditor()
    {
        initComponents();
        init();
    }

    public DlgDefaultProfilePropertyEditor(DefaultProfile profileProperty)
    {
        // this() must run first so the text fields are laid out before setDefaultProperty fills
        // them. profileProperty must not be null.
        this();
        this.profileProperty = profileProperty;
        setDefaultProperty();
    }

    /**
     * A null value leaves its field empty, and values are shown untrimmed. A stored profile gets a
     * title with its getNsuk() value; a new one gets a generic title.
     */
    public void setDefaultProperty()
    {
        if (profileProperty.getKeyName() != null)
        {
            txtName.setText(profileProperty.getKeyName());
        }
        if (profileProperty.getKeyValue() != null)
        {
            txtValue.setText(profileProperty.getKeyValue());
        }
        if (profileProperty.getDescription() != null)
        {
            txtDesc.setText(profileProperty.getDescription());
        }

        if (profileProperty.isPersistent())
        {
            setTitle("Editing Default Profile Property [" + profileProperty.getNsuk() + "]");
        }
        else
        {
            setTitle("New Default Profile Property");
        }




    }


    public void init() {

        LabelledItemPanel mainPanel = new LabelledItemPanel();
        mainPanel.addItem("Name", txtName);
        mainPanel.addItem("Value", txtValue);
        mainPanel.addItem("Description", txtDesc);

        // Save applies the values with no validation, so empty strings are accepted.
        super.setActions(new Action[] {SAVE_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                if (e.getActionCommand()
                        .equalsIgnoreCase((String) SAVE_ACTION.getValue(Action.NAME)))
                {

                    updateProfileProperty();
                }

                else if (e.getActionCommand()
                        .equalsIgnoreCase((String) CANCEL_ACTION.getValue(Action.NAME)))
                {
                    doClose(RET_CANCEL);
                }


            }

        });

        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Closing from the window frame hides and disposes without calling doClose, so
        // returnStatus stays RET_CANCEL.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                setVisible(false);
                dispose();
            }

        });

        // Widens only the description field to 200 pixels and keeps its natural height. The packed
        // size then becomes the minimum.
        txtDesc.setPreferredSize(new Dimension(200, txtDesc.getPreferredSize().height));

        pack();
        setMinimumSize(getSize());
    }




    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        pack();
    }//GEN-END:initComponents

    /**
     * Trims all three entries before storing them, so blank input is stored as an empty string,
     * not null.
     */
    private void updateProfileProperty()
    {
        profileProperty.setKeyName(txtName.getText().trim());
        profileProperty.setKeyValue(txtValue.getText().trim());
        profileProperty.setDescription(txtDesc.getText().trim());
        doClose(RET_OK);
    }

    public int getReturnStatus()
    {
        return returnStatus;
    }

    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
}
