package ie.torletec.util.messagetextscroll;

import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
* Dialog showing a scrollable list of messages
*/
public class DlgMessageTextScroll extends DCSDialog {
// <editor-fold defaultstate="collapsed" desc="Members">  

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL unless the OK path calls doClose(RET_OK); closing with the window's 'x'
     * never changes it.
     */
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    StringBuilder messages = new StringBuilder();
    /**
     * Stored in messageList like a message, so a later addMessage of this same text is treated as
     * a duplicate and skipped.
     */
    private String LINE_SEPERATOR = "-----------------------------------";
    private List<String> messageList = new ArrayList<String>();
// </editor-fold>  
// <editor-fold defaultstate="collapsed" desc="Constructors">

    /**
     * Creates new form DlgMessageTextScroll
     * @param title dialog title
     */
    public DlgMessageTextScroll(String title ) {
        super();
        // initComponents must run first: init packs the dialog and fixes its minimum size from the
        // components created here.
        initComponents();
        // Must come after initComponents, which sets its own title and would overwrite this one.
        setTitle(title);
        // init replaces messages and messageList with empty instances, so anything added before
        // this call would be lost.
        init();
    }

 
// </editor-fold> 
// <editor-fold defaultstate="collapsed" desc="Messages">

    public void addMessage( String message) {
        // Duplicates are skipped by String.equals, so each distinct text appears once, in
        // first-added order.
        if (!messageList.contains(message)) {
            messageList.add(message);
        }
    }

    /**
     * If the message is already listed, neither it nor a separator is added.
     */
    public void addMessageWithSeperator(String message) {
        if (!messageList.contains(message)) {
            messageList.add(message);
            messageList.add(LINE_SEPERATOR);
        }
    }
    
    /**
     * Appends to messages without clearing it first. Each entry ends with a newline, so ["a", "b"]
     * becomes "a\nb\n".
     */
    private void buildTextAreaMessage() {
        for (String message : messageList) {
            messages.append(message).append("\n");
        }
    }
// </editor-fold> 
// <editor-fold defaultstate="collapsed" desc="Functionality">  

    /**
     * DCSDialog initialization
     */
    public void init() {
        // initialise members
        messages = new StringBuilder("");
        messageList = new ArrayList<String>();

        // configure actions
        actions = new Action[]{
          OK_ACTION};
        // OK is the only button; the dialog offers no cancel action.
        super.setActions(actions);
        // handle action events from dialog buttons
        super.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                // handleOK always returns true, so OK always closes with RET_OK.
                if (isEventFiredByAction(e, OK_ACTION)) {
                    if (handleOK()) {
                        // user pressed OK
                        doClose(RET_OK);
                    }
                }
            }
        });

        // set OK as default button
        this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

        // handle 'x' button (close dialog)
        this.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent evt) {
                DlgMessageTextScroll.this.setVisible(false);
                DlgMessageTextScroll.this.dispose();
            }
        });
        
        

        // resize dialog
        pack();
        // disallow resizing of dialog
        this.setResizable(false);
        // Resizing is disabled, so the packed size is the final size and longer text scrolls
        // inside the scroll pane.
        this.setMinimumSize(this.getSize());
    }

// </editor-fold>  
// <editor-fold defaultstate="collapsed" desc="Form Components">  

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        txtAreaMessages = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Calendar");
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // These 20 columns by 5 rows set the text area's preferred size, which is the size pack()
        // gives the dialog. Text set later does not change it.
        txtAreaMessages.setColumns(20);
        txtAreaMessages.setRows(5);
        jScrollPane1.setViewportView(txtAreaMessages);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        pack();
    }// </editor-fold>                        

// </editor-fold>  
// <editor-fold defaultstate="collapsed" desc="Handlers">
    private boolean handleOK() {
        return true;
    }
// </editor-fold>  
// <editor-fold defaultstate="collapsed" desc="Close">

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    public void showMessages() {
        buildTextAreaMessage();
        // When no messages were added the dialog is disposed without ever being shown.
        if (messages.length() != 0) {
            txtAreaMessages.setText(messages.toString());
            super.showMe();
        } else {
            this.dispose();
        }
    }

// </editor-fold>   
    private JScrollPane jScrollPane1;
    private javax.swing.JTextArea txtAreaMessages;
}
