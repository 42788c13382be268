/*
 * A base internal frame that shows one table of rows, with an optional filter column on the west,
 * stacked side buttons on the east, a bottom button panel and a report toolbar on top. Subclasses
 * supply rows through buildModel, which a Load worker runs before postGui installs the model with
 * setModel and hooks the table's selection events to valueChanged. A selection change fires an
 * "enable" property that Delete actions react to. The OK path runs preProcess, then a Process
 * worker runs process and then postProcess. setMode, addOkCancel and setReadOnly rebuild the
 * bottom panel, so addBottomButton calls must come after them.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.Closable;
import ie.galrirel.beans.CloseButton;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public abstract class DCSManagementIFrame
        extends DCSInternalFrame
        implements Closable, ListSelectionListener
{

    /**
     * Modes for setMode; any value other than _MODE_CLOSE or _MODE_OK_CANCEL gives an empty bottom
     * panel, the same as _MODE_NONE.
     */
    public static final int _MODE_CLOSE = 0;
    public static final int _MODE_OK_CANCEL = 1;
    public static final int _MODE_NONE = 2;
        
    private JTable table;
    /**
     * Tail of the chain of nested side-button panels; each addSideButton nests its new panel
     * inside this one and then moves this pointer to the new panel.
     */
    private JPanel lastSide;
    protected Reportable reportable;
    /**
     * Separate from the component's own property support: only listeners added with
     * addSupportListener hear the "model" event from Load.postGui.
     */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    /**
     * Becomes true on the first addSupportListener call and stays true; Load.postGui checks it
     * before firing.
     */
    private boolean supporting = false;
    
    /** Creates new form DCSManagementIFrame */
    public DCSManagementIFrame()
    {

        initComponents();
        // Replaces the bottom panel built in initComponents with a fresh one holding a new
        // CloseButton.
        setMode(_MODE_CLOSE);
        lastSide = this.sideButtons;
        this.setCentreMe(true);        
        // The table starts with JTable's default empty model; the real model arrives later through
        // setModel.
        table = new JTable();
        this.scroller.setViewportView(table);
    }

    public void addSupportListener(PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(listener);
        supporting = true;
    }

    /**
     * Abstract method, to be implemented by subclasses.
     */
    public abstract void init();

    /**
     * Builds the table model; called in a background thread by Load.
     */
    public abstract TableModel buildModel();
    
    public void valueChanged(ListSelectionEvent event)
    {                
        // Fired through the frame's own component support, not the support field, so listeners
        // registered on the frame, such as a Delete action, receive it; the new value is always
        // true, so clearing the selection does not disable them.
        firePropertyChange("enable", false, true);                
    }

    /**
     *  to be overridden and customised.
     */
    public void deleteRows(int[] rows)
    {        
    }

    /**
     * overide this method in subclasses
     */
    public void process()
    {
    }

    /**
     * to be overridden in subclasses.
     * Called before the process() action; the result is not checked.
     * @return boolean
     */
    public boolean preProcess()
    {
        return true;
    }

    /**
     * Overide this method in subclasses
     */
    public void postProcess()
    {

    }

    public void close()
    {
        
    }


    public void setMode(int mode)
    {

        // The current bottom panel is removed and dropped, so any buttons added with
        // addBottomButton before this call are lost; the replacement always goes to
        // BorderLayout.SOUTH.
        this.jPanel1.remove(bottomButtons);
        if (mode == _MODE_CLOSE)
        {            
            this.bottomButtons = new JPanel();
            this.bottomButtons.add(new CloseButton());            
        }
        else if (mode == _MODE_OK_CANCEL)
        {
            // The panel gets an Ok action, whose button runs preProcess and then starts a Process
            // worker.
            this.bottomButtons = new OkCancelPanel(new Ok());
        }
        else
        {
            bottomButtons = new JPanel();
        }    

        this.jPanel1.add(bottomButtons, BorderLayout.SOUTH);
    }


    public void setReadOnly()
    {
        // Whatever mode was set before, the side buttons leave the layout and the bottom panel is
        // rebuilt with only a close button.
        this.jPanel1.remove(bottomButtons);
        this.jPanel1.remove(sideButtons);
        this.bottomButtons = new JPanel();
        this.bottomButtons.add(new CloseButton());
        this.jPanel1.add(this.bottomButtons, BorderLayout.SOUTH);
    }

    /**
     * create a nice titled border for the module.
     */
    public void setBorderTitle(String text)
    {
        this.jPanel1.setBorder(BorderFactory.createTitledBorder(text));
    }

    public void setToolbarVisible(boolean visible)
    {
        this.toolbar.setVisible(visible);
    }


    public void setTableVisible(boolean tableVisible)
    {
        // Only hides: passing true does nothing, so a table removed here cannot be brought back
        // through this method.
        if (tableVisible == false)
        {
            this.jPanel1.remove(scroller);
        }
    }

    /**
     * Loads the table's model in a background thread.
     */
    public void modelLoad()
    {
        // Returns at once; the model is set later, in Load.postGui.
        Load load = new Load();
        load.go();      
    }

    public TableModel loadModel()
    {
        // Unlike modelLoad, this waits for the worker's result through get() and sets that model
        // here as well as in postGui.
        Load load = new Load();
        load.go();
        try
        {
            this.setModel((TableModel) load.get());
            return this.getModel();
        }
        catch (InterruptedException ex)
        {
            // Both checked exceptions from get() reach the caller unchecked, wrapped in
            // WrappedException.
            throw new WrappedException(ex);
        }
        catch (ExecutionException ex)
        {
            throw new WrappedException(ex);
        }       
    }

    public int getSelectedRow()
    {
        // The index is in view order, which differs from model order once the row sorter has
        // sorted.
        return table.getSelectedRow();        
    }

    /**
     * convenience. with error handling.
     */
    public int getSelectedRowOnModel()
    {        
        int row = table.getSelectedRow();
        if (row == -1)
        {
            throw new ApplicationException("Please select a row first!");
        }
        // The sorter can reorder rows, so the view index is mapped back; for example, view row 0
        // after sorting could be model row 4.
        return table.convertRowIndexToModel(row);
    }

    public int[] getSelectedRowsOnModel()
    {
        int[] rows = table.getSelectedRows();
        int[] actualrows = new int[rows.length];
        // No selection throws ApplicationException instead of returning an empty array.
        if (rows.length == 0)
        {
            throw new ApplicationException("Please select a row first!");
        }
        for (int i = 0; i < rows.length; i++)
        {
            // Each view index maps to its model index in the same order; view rows {0, 2} under a
            // sort might become model rows {3, 1}.
            actualrows[i] = table.convertRowIndexToModel(rows[i]);
        }
        return actualrows;
    }

    public void setTopPanel(JPanel panel)
    {
        // Each call adds to CENTER of topPanel's BorderLayout, which shows only the last component
        // placed there.
        this.topPanel.add(panel, BorderLayout.CENTER);
    }

    public void addSideButton(JButton button)
    {
        // Putting the button at NORTH keeps it at its preferred height and leaves the panel's
        // CENTER free for the next button.
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(button, BorderLayout.NORTH);

        // Nesting in the previous tail's CENTER stacks buttons top to bottom: after adding A then
        // B, sideButtons holds A's panel, and B's panel sits in the CENTER of A's panel, below A.
        lastSide.add(panel, BorderLayout.CENTER);
        lastSide = panel;
    }

    public void addBottomButton(JButton button)
    {
        // Adds to whichever bottom panel is current, so call it after setMode, addOkCancel or
        // setReadOnly.
        this.bottomButtons.add(button);
    }


    public void addOkCancel()
    {
        setMode(_MODE_OK_CANCEL);
    }


    public void setTableTitle(String str)
    {
        scroller.setBorder(BorderFactory.createTitledBorder(str));
    }

    public void addFilterPane(JPanel panel)
    {
        // The filter goes NORTH of inner, above the right-aligned Load button panel at SOUTH.
        inner.add(panel, BorderLayout.NORTH);
        // filterPanel starts at 0 by 0, which keeps the west column collapsed; copying the
        // filter's preferred size opens the column to fit it.
        filterPanel.setPreferredSize(panel.getPreferredSize());        
    }

    /**
     * Sets the table's model, adding a row sorter when it has rows.
     */
    public void setModel(TableModel model)
    {
        // The old sorter is dropped first so none built for the previous model stays on the table;
        // a null model only clears the sorter and keeps the current model.
        table.setRowSorter(null);
        if( model != null )
        {
            table.setModel(model);        
            // An empty model gets no sorter, so its view and model indices match.
            if( model.getRowCount() > 0 )
            {
                table.setRowSorter( new TableRowSorter(model) );
            }            
        }
    }

    /**
     * convenience
     */
    public TableModel getModel()
    {
        return getTable().getModel();
    }

    public void setReportSource(Reportable reportable)
    {
        this.reportable = reportable;
        // A null source only disables the toolbar; the toolbar's setReportSource is not called.
        if (reportable != null)
        {
            toolbar.setReportSource(reportable);
            toolbar.setEnabled(true);
        }
        else
        {
            toolbar.setEnabled(false);            
        }
    }

    public Reportable getReportable()
    {
        return reportable;
    }


    /**
     * Confirms and deletes the selected rows through deleteRows; its enabled state follows
     * "enable" events it receives as a listener.
     */
    public class Delete extends AbstractAction
            implements PropertyChangeListener
    {


        public Delete()
        {
            setEnabled(true);

        }

        /**
         * For the frame that creates it; the frame is the one this action deletes from, the
         * enclosing frame.
         */
        public Delete(DCSManagementIFrame frame)
        {
            // The frame argument is not kept; the enclosing instance is the frame this action
            // works on.
            this();
        }

        public void actionPerformed(ActionEvent evt)
        {            
            
            // With no selection the action throws ApplicationException rather than doing nothing.
            if (getSelectedRow() != -1)
            {                
                String msg = "Are you sure you want to delete ";
                // These are view indices and go to deleteRows as they are; an override that needs
                // model indices can call getSelectedRowsOnModel.
                int[] rows = getTable().getSelectedRows();
                if (rows.length > 1)
                {
                    // For example, three selected rows gives "Are you sure you want to delete
                    // these 3 rows?".
                    msg += "these " + (rows.length) + " rows?";
                }
                else
                {
                    msg += "this row?";
                }                

                if (JOptionPane.showConfirmDialog(Helper.getMasterFrame(), msg, "Delete?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    deleteRows(rows);
                }
                                               
                // This resolves to AbstractAction's own firePropertyChange, so listeners on the
                // action get "reload", even when the user answered No.
                firePropertyChange("reload", false, true);
            }
            else
            {
                throw new ApplicationException("Please select a row before attempting to delete!");
            }             
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            if ((event.getPropertyName() == "enable"))
            {
                boolean enable = ((Boolean) (event.getNewValue())).booleanValue();
                this.setEnabled(enable);
            }
        }
    }


 
    /**
     * model load object.
     * Builds the model in a background thread and then sets it on the table.
     */
    public class Load
            extends DCSSwingWorker
    {

        /**
         * Set in nonGui and read in postGui, which hands it to setModel.
         */
        private TableModel model = null;

        public Load()
        {
            super(true);
            this.setNote("Searching. Please wait...");
            this.setIndeterminate(true);
        }

        /**
         * first implement the code which will produce
         * the model object.
         */
        public TableModel nonGui()
        {         
            model = buildModel();
            return model;
        }

        /**
         * now post the new model.
         */
        public void postGui()
        {
            JTable table = getTable();
            if( table != null )
            {
                // Registers the frame so selection changes on the table reach valueChanged.
                table.getSelectionModel().addListSelectionListener(DCSManagementIFrame.this);
            }
            
            setModel(model);

            if (supporting == true)
            {
                // With a null old value the event fires for every listener added by
                // addSupportListener, carrying the new model, which may be null.
                support.firePropertyChange("model", null, model);
            }            
        }
    }


    /////////////////////////////////////////
    // Process functionality
    /////////////////////////////////////////


    public class Ok
            extends AbstractAction
    {


        public void actionPerformed(ActionEvent evt)
        {
            preProcess();
            // The worker starts only after preProcess returns, so preProcess always runs first, on
            // the calling thread.
            new Process().start();

        }
    }



    /**
     * implement a process class which runs the actual process method
     * of the outer class in a background thread.
     * Very similar to the Load class.
     */
    public class Process
            extends SwingWorker
    {


        public Object construct()
        {
            // The outer process() runs here; null is returned because finished uses no result.
            process();
            return null;
        }


        public void finished()
        {
            postProcess();
        }
    }


    public JTable getTable()
    {
        return table;
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {

        jPanel1 = new JPanel();
        topPanel = new JPanel();
        filterPanel = new JPanel();
        filterScrollPane = new JScrollPane();
        inner = new JPanel();
        loadPanel = new JPanel();
        btnLoad = new JButton();
        bottomButtons = new JPanel();
        closeButton1 = new CloseButton();
        sideButtons = new JPanel();
        scroller = new JScrollPane();
        toolbar = new PanelReportIcons();

        setClosable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        jPanel1.setLayout(new BorderLayout());

        topPanel.setLayout(new BorderLayout());

        jPanel1.add(topPanel, BorderLayout.NORTH);

        // Zero preferred sizes keep the filter column collapsed until addFilterPane sizes it.
        filterPanel.setPreferredSize(new Dimension(0, 0));
        filterPanel.setLayout(new BorderLayout());

        inner.setPreferredSize(new Dimension(0, 0));
        inner.setLayout(new BorderLayout());

        // 2 is FlowLayout.RIGHT, so the Load button sits at the right edge.
        loadPanel.setLayout(new FlowLayout(2));

        btnLoad.setText("Load");
        loadPanel.add(btnLoad);

        inner.add(loadPanel, BorderLayout.SOUTH);

        filterScrollPane.setViewportView(inner);

        filterPanel.add(filterScrollPane, BorderLayout.CENTER);

        jPanel1.add(filterPanel, BorderLayout.WEST);

        bottomButtons.add(closeButton1);

        jPanel1.add(bottomButtons, BorderLayout.SOUTH);

        sideButtons.setLayout(new BorderLayout());

        jPanel1.add(sideButtons, BorderLayout.EAST);

        // Clicks on the scroll pane are passed on to handleMouseClickedEvent.
        scroller.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                scrollerMouseClicked(evt);
            }
        });

        jPanel1.add(scroller, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        getContentPane().add(toolbar, BorderLayout.NORTH);

        pack();
    }

    private void scrollerMouseClicked(MouseEvent evt)
    {
        handleMouseClickedEvent(evt);
    }
    
    
    /** This method can be overriden by subclasses to handle
     * mouse clicks on the table area.
     */    
    public void handleMouseClickedEvent(MouseEvent evt)
    {
        // Unless a subclass overrides this, any click the scroller receives throws this exception.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private JPanel bottomButtons;
    private JButton btnLoad;
    private CloseButton closeButton1;
    private JPanel filterPanel;
    private JScrollPane filterScrollPane;
    private JPanel inner;
    private JPanel jPanel1;
    private JPanel loadPanel;
    private JScrollPane scroller;
    private JPanel sideButtons;
    private PanelReportIcons toolbar;
    private JPanel topPanel;
    
}
