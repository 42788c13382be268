/*
 * Lets the user search suppliers in a modal dialog and hands back the chosen one. Pressing Enter
 * or Tab in the search field runs Search. Search splits the text into an option word and a search
 * term, asks Supplier.Search for matches, and refills the shared table model with code, name and
 * address rows. A double-click or Accept stores the chosen row's code in msCode and hides the
 * dialog, while Cancel stores an empty code. The static getResult shows the dialog, waits until it
 * is hidden, then turns msCode into a Supplier.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.purchases.SuppSrch;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCException;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class jdSrchSupplier extends JDialog {
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private Supplier selectedSupplier;
    /**
     * Only doClose changes this, so any other way of closing the dialog leaves it as it was.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * The model behind tbl_Results, taken from it in the constructor; Search clears and refills
     * this same object rather than building a new one.
     */
    protected DefaultTableModel dtm;
    /**
     * The supplier code read by getResult: null until a row is chosen or Cancel is pressed, the
     * selected row's Code cell after a selection, and an empty string after Cancel.
     */
    private String msCode;
    private JButton but_Cancel;
    private JButton but_Select;
    private JScrollPane jScrollPane1;
    private JLabel lbl_LastSearch;
    private JLabel lbl_LastSearchLabel;
    private JLabel lbl_Matches;
    private JLabel lbl_MatchesLabel;
    private JLabel lbl_SrchLabel;
    private JLabel lbl_Stop;
    private JTable tbl_Results;
    private JTextField txt_Srch;

    /** Creates new form jdSrchSupplier */
    public jdSrchSupplier(Frame parent, boolean modal) {
        // getResult passes true for modal, so its setVisible(true) call blocks until the dialog is
        // hidden.
        super(parent, modal);
	initComponents();
        // The cast holds because initComponents installs an anonymous DefaultTableModel subclass.
        dtm = (DefaultTableModel)tbl_Results.getModel();
        dtm.setNumRows(0);
	TableColumn column = null;
	// Code is locked at 80 pixels and Address at 280 by equal preferred, minimum and maximum
	// widths; Name only gets a preferred 200, so it absorbs any slack.
	column = tbl_Results.getColumnModel().getColumn(0);
	column.setPreferredWidth(80);
	column.setMaxWidth(80);
	column.setMinWidth(80);	
	column = tbl_Results.getColumnModel().getColumn(1);
	column.setPreferredWidth(200);
	column = tbl_Results.getColumnModel().getColumn(2);
	column.setPreferredWidth(280);
	column.setMaxWidth(280);
	column.setMinWidth(280);	
	column = null;                
        
    }
    
    public int getReturnStatus() {
        return returnStatus;
    }
    
    /**
     * The status is stored before hiding because, for a modal dialog, setVisible(false) releases
     * the caller blocked in setVisible(true), which can then read it through getReturnStatus.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        lbl_SrchLabel = new JLabel();
        txt_Srch = new JTextField();
        lbl_LastSearchLabel = new JLabel();
        lbl_MatchesLabel = new JLabel();
        lbl_Matches = new JLabel();
        jScrollPane1 = new JScrollPane();
        tbl_Results = new JTable();
        but_Select = new JButton();
        but_Cancel = new JButton();
        lbl_Stop = new JLabel();
        lbl_LastSearch = new JLabel();

        // AbsoluteLayout puts each component at the x and y in its AbsoluteConstraints; a width or
        // height of -1 keeps the component's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        // The close button does nothing by itself; the listener below routes it to closeDialog,
        // which hides and disposes without touching msCode or returnStatus.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Supplier Search");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        lbl_SrchLabel.setFont(new Font("Dialog", 0, 12));
        lbl_SrchLabel.setText("Search For :");
        getContentPane().add(lbl_SrchLabel, new AbsoluteConstraints(120, 10, -1, -1));

        txt_Srch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txt_SrchActionPerformed(evt);
            }
        });
        txt_Srch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_SrchKeyPressed(evt);
            }
        });

        getContentPane().add(txt_Srch, new AbsoluteConstraints(210, 10, 220, -1));

        lbl_LastSearchLabel.setFont(new Font("Dialog", 0, 12));
        lbl_LastSearchLabel.setText("Last Search :");
        getContentPane().add(lbl_LastSearchLabel, new AbsoluteConstraints(20, 30, -1, 20));

        lbl_MatchesLabel.setFont(new Font("Dialog", 0, 12));
        lbl_MatchesLabel.setText("Matches :");
        getContentPane().add(lbl_MatchesLabel, new AbsoluteConstraints(430, 30, 70, 20));

        lbl_Matches.setFont(new Font("Dialog", 0, 12));
        lbl_Matches.setText("0");
        getContentPane().add(lbl_Matches, new AbsoluteConstraints(490, 30, 40, 20));

        // Three String columns, none editable, so a double-click selects a row instead of opening
        // a cell editor.
        tbl_Results.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Code", "Name", "Address"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // A double-click on a row is the shortcut for Accept.
        tbl_Results.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbl_ResultsMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tbl_Results);

        getContentPane().add(jScrollPane1, new AbsoluteConstraints(20, 50, 510, 150));

        but_Select.setFont(new Font("Dialog", 0, 12));
        but_Select.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        but_Select.setText("Accept");
        but_Select.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        but_Select.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                but_SelectActionPerformed(evt);
            }
        });

        getContentPane().add(but_Select, new AbsoluteConstraints(180, 210, 80, -1));

        but_Cancel.setFont(new Font("Dialog", 0, 12));
        but_Cancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        but_Cancel.setText("Cancel");
        but_Cancel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
        but_Cancel.setMaximumSize(new Dimension(70, 21));
        but_Cancel.setMinimumSize(new Dimension(70, 21));
        but_Cancel.setPreferredSize(new Dimension(70, 21));
        but_Cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                but_CancelActionPerformed(evt);
            }
        });

        getContentPane().add(but_Cancel, new AbsoluteConstraints(320, 210, 80, -1));

        lbl_Stop.setText("    ");
        getContentPane().add(lbl_Stop, new AbsoluteConstraints(540, 220, -1, -1));

        lbl_LastSearch.setFont(new Font("Dialog", 0, 12));
        getContentPane().add(lbl_LastSearch, new AbsoluteConstraints(100, 30, 190, 20));

        pack();
    }//GEN-END:initComponents

    private void tbl_ResultsMouseClicked(MouseEvent evt) {
        // Only a double-click that leaves a row selected counts; single clicks just select.
        if(evt.getClickCount() == 2 && tbl_Results.getSelectedRow() >= 0)
        {
            // getColumnID returns 0 when no column is named plu, and column 0 is Code, so the
            // supplier code is read.
            int liCol = getColumnID("plu");

            String plu = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
            msCode = plu;
            // Hiding ends the modal wait in getResult, which then reads msCode; returnStatus is
            // not set here.
            this.setVisible(false);
        }
    }

    private void txt_SrchActionPerformed(ActionEvent evt) {
    }
      
   /**
    * Runs one search from the field text and rewrites the table, match count and last-search
    * label. A DCException from Supplier.Search propagates to txt_SrchKeyPressed before any row is
    * cleared, so the old results stay.
    */
   private void Search()throws DCException
    {
        StringBuffer lsSearch = null;

            lsSearch = new StringBuffer(txt_Srch.getText());
            List lstResults = new Vector();
            String word1;//option
            String word2;//search
            // Uses the raw, untrimmed text and splits at the first space only, upper-casing both
            // halves: "name smith jones" gives word1 NAME and word2 SMITH JONES. With no space, or
            // a space at position 0, the whole text becomes word1 and word2 is empty.
            int loc = lsSearch.indexOf(" ");
            if(loc > 0)
            {
                //get the option
                word1 = lsSearch.substring(0,loc).toUpperCase();
                //get what to search for
                word2 = lsSearch.substring(loc+1,lsSearch.length()).toUpperCase();
            }                    
            else
            {
                word1 = lsSearch.toString().toUpperCase();
                word2 = "";
            }                    

            lsSearch = new StringBuffer(word2);
            // An empty term picks the one-argument form, so "abc" calls Supplier.Search("ABC");
            // otherwise both option and term are passed.
            if(lsSearch.length() == 0)      
            {                    
                try{
                    lstResults = Supplier.Search(word1);
                    }
                    catch(DCException d)
                    {throw d;}
            }                
            else
            {            
                try{
                lstResults = Supplier.Search(word1,word2);
                    }
                    catch(DCException d)
                    { throw d;}     
            }
            Iterator it = lstResults.iterator();
            // Old rows are removed only once the search has returned, and the match count comes
            // from the result list size.
            dtm.setNumRows(0);
            Integer cnt = new Integer(lstResults.size());
            lbl_Matches.setText(cnt.toString());            
            lbl_LastSearch.setText(txt_Srch.getText());
            
            while(it.hasNext())
            {
                SuppSrch supp = (SuppSrch)it.next();
                dtm.addRow(new Object[]{    supp.getCode(),
                                            supp.getName(),supp.getAddress1()+"  "+supp.getAddress2() });
            }             
            tbl_Results.setModel(dtm);
            TableColumn column = null;
                // Reapplies the same widths the constructor set for Code, Name and Address.
                column = tbl_Results.getColumnModel().getColumn(0);
                column.setPreferredWidth(80);
                column.setMaxWidth(80);
                column.setMinWidth(80);	
                column = tbl_Results.getColumnModel().getColumn(1);
                column.setPreferredWidth(200);
                column = tbl_Results.getColumnModel().getColumn(2);
                column.setPreferredWidth(280);
                column.setMaxWidth(280);
                column.setMinWidth(280);	
                column = null;            
    }   

   
    private void txt_SrchKeyPressed(KeyEvent evt) 
    {
        // Searches on Enter or Tab, and only when the trimmed text is not empty, so a blank field
        // leaves the previous results in place.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_TAB)
        {
            StringBuffer str = new StringBuffer(txt_Srch.getText().trim());
            if(str.length() > 0)
            {
                // The wait cursor covers the search, which runs on the event thread; the default
                // cursor returns after success or after a reported DCException.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
                try{
                Search();
                }
                catch(DCException d)
                {
                    // The message is built from the class, method and description carried by the
                    // DCException.
                    String lsError= "Error Occured in...\n" +
                    "Class  : "+d.getClassName()+"\n"+ 
                    "Method : "+d.getMethod()+"\n"+
                    "Description :\n"+d.getDescription();
                    ShowMessage(lsError);
                }                
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }
       
/**
 * Creates a Message Box displying the message
 * to the user.
 * @param asMessage Type- String.	
 */    
    private void ShowMessage(String asMessage)
    {
        // With a null parent JOptionPane uses its default frame, so the box is not placed over
        // this dialog.
        JOptionPane.showMessageDialog(null, asMessage);
    }    
  
    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    public String getCode()
    {
        return msCode;
    }
    /**
     * Creates a modal dialog SrchSupp and retrieves the selected item.
     * 
     * @return the Supplier that was selected.  If user cancels or the supplier is not found, a new empty Supplier is returned.
     */
    public static Supplier getResult() {
        // A new JFrame that is never shown serves as owner, and modal true makes setVisible below
        // block until a double-click, Accept, Cancel or the close button hides the dialog.
        jdSrchSupplier jdSrch = new jdSrchSupplier(new JFrame(), true);
        jdSrch.setLocation(200,200);
        jdSrch.pack();
        jdSrch.setVisible(true);
        Supplier supp= null;
        StringBuffer str = null;
        // A null code (window closed, or Accept with no row selected) and an empty code (Cancel)
        // both lead to a new empty Supplier; only a non-empty code is looked up.
        if(jdSrch.getCode() == null)
        {str= new StringBuffer();}
        else
        {str = new StringBuffer(jdSrch.getCode());}
        if(str.length() > 0)
        {
            // A code that Supplier.findbyPK cannot find also gives a new empty Supplier, so
            // callers get an object instead of JDataNotFoundException.
            try{supp = Supplier.findbyPK(jdSrch.getCode());}
            catch(JDataNotFoundException d)
            {
               supp = new Supplier();
            }
        }
        else
        {
            
            supp = new Supplier();
        }
        return supp;
    }
    
   private int getColumnID(String as_ColumnName)
    {
        //takes in a column name and looks for it among the table's columns
        //if matched returns serial no of column, otherwise 0
        int li_SerialColumn = 0;
        // Names are trimmed before comparing, and the loop stops at the first match.
        for(int i=0;i<tbl_Results.getColumnCount();i++)
        {
            if(tbl_Results.getColumnName(i).trim() == as_ColumnName)
            {
                li_SerialColumn = i;
                break;
            }
        }
        return li_SerialColumn;
    } 

    private void but_SelectActionPerformed(ActionEvent evt) {
         // With no row selected, Accept closes with RET_CANCEL and leaves msCode as it was.
         if (tbl_Results.getSelectedRow() >= 0)
        {
            // Same column lookup as the double-click, so the selected row's Code cell becomes
            // msCode before the dialog closes with RET_OK.
            int liCol = getColumnID("plu");
            String supplierCode = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
            msCode = supplierCode;
            doClose(RET_OK);
            
        }
        else
        {doClose(RET_CANCEL);}                
        
    }

    private void but_CancelActionPerformed(ActionEvent evt) {
        // The empty string tells getResult that nothing was chosen, so it returns an empty
        // Supplier.
        msCode = "";
        doClose(RET_CANCEL);
        
    }

    
}
