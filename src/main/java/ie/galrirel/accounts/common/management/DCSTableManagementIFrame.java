package ie.galrirel.accounts.common.management;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.DeleteButton;
import ie.galrirel.beans.EditButton;
import ie.galrirel.beans.NewButton;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.FunctionPanel;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * DCS Table Management eases the task of creating a very standard table based
 * management screen. All the constructor arguments are used internally so that
 * there is little client code to write.
 * All that should be required of constructor argument are:
 * 
 * The objects class.
 * 
 * The column shown in the table.
 * 
 * Giving a column header.
 * 
 */
public class DCSTableManagementIFrame extends DCSManagementIFrame implements ListSelectionListener, PropertyChangeListener
{
  protected String name = "";
  protected String description = "";
  protected String column = "";
  protected Class clas = null;
  protected String columnDescription = "";
  protected Edit edit;
  protected Delete delete;
  protected New nw;
  protected TableRowSorter sorter;
  private boolean doubleClickListenerAdded = false;
  
  
  /**
   * Takes the business object class name, a description, the column shown in
   * the table and the column heading of the table
   */  
  public DCSTableManagementIFrame(String name, String description, String column, String columnDescription)
  {
    this.name = name;
    this.description = description;
    this.column = column;
    this.columnDescription = columnDescription;
    
    try
    {
      // The name must be a fully qualified class name, because buildModel calls a static getET on
      // this class by reflection. If the class cannot be found, the constructor fails with an
      // unchecked WrappedException.
      clas = Class.forName(name);
    }
    catch(ClassNotFoundException ex)
    {
      throw new WrappedException(ex);
    }
    
    addSupportListener(this);
    init();
  }
  
  
  public void init()
  {
    setTitle(description);
    setMode(_MODE_CLOSE);
    setTableTitle(description);
    
    // Top (search) panel
    JPanel top = new JPanel(new GridLayout(0, 1));
    FunctionPanel search = new FunctionPanel("Search");
    top.add(search);
    top.setBorder(BorderFactory.createTitledBorder("Search"));
    setTopPanel(top);
    
    // New
    nw = new New(clas, description, column, columnDescription);
    addSideButton(new NewButton(nw));
    
    // Edit / Delete
    edit = new Edit(description, column, columnDescription);
    addSideButton(new EditButton(edit));
    delete = new Delete(this);
    addSideButton(new DeleteButton(delete));
    
    // Load table model
    initTable();
    
    // Add prop change listener to search field
    search.addPropertyChangeListener(this);
    top.addPropertyChangeListener(this);
    
    // Add prop change to new dialog for when it completes (to reload table)
    nw.addPropertyChangeListener(this);
    edit.addPropertyChangeListener(this);
    
    // Edit and Delete hear the "row" and "enable" events that valueChanged fires from this frame.
    addPropertyChangeListener(edit);
    addPropertyChangeListener(delete);
    setSize(450, 500);
  }
  
  
  /**
   * Deletes rows from the store and reloads the table model.
   */
  public void deleteRows(int[] rows)
  {
    for (int row : rows)
    {
      // Row indices from the table are view indices. The sorter can filter rows out, so each one
      // is mapped to its model row before the object is read.
      int sel = getTable().convertRowIndexToModel(row);
      BusinessObject o = getRow(sel);
      o.setDeleted();
      try
      {
        o.save();
      }
      catch (JDataUserException ex)
      {
        // A failed save stops the loop. Rows already saved stay deleted, and the table is not
        // reloaded.
        throw new WrappedException(ex);
      }
    }
    
    // The reload runs only after the loop ends. The selected indices refer to the current model,
    // and a new model would shift them.
    initTable();    
  }
  
  
  private void initTable()
  {
    loadModel();
  }


  public void propertyChange(PropertyChangeEvent event)
  {
    if (event.getPropertyName() == "Search")
    {
      String search = (String)event.getNewValue();
      // Each search builds a fresh sorter. A null or empty search leaves it unfiltered, so every
      // row shows again.
      sorter = new TableRowSorter<TableModel>(getModel());
      
      if (search != null && !search.isEmpty())
      {
        // Show only rows whose column value contains the search text
        RowFilter jdkFilter = new RowFilter<DefaultTableModel, Integer>()
        {
          public boolean include(Entry<? extends DefaultTableModel, ? extends Integer> entry)
          {
            boolean out = false;
            DefaultTableModel model = entry.getModel();
            
            // The entry identifier is the model row index. Each row holds its BusinessObject in
            // column 0.
            BusinessObject o = (BusinessObject)model.getDataVector().get(entry.getIdentifier()).get(0);
            String descr = (String)o.getRow().getColumnValue(column);
            
            // This is a case-sensitive substring match. For example, "North" matches "North Depot"
            // but "north" does not.
            if (descr != null && descr.contains((String)event.getNewValue()))
            {
              out = true;
            }
            return out;
          }
        };
        
        sorter.setRowFilter(jdkFilter);
            
      }  
      getTable().setRowSorter(sorter);
    }
    
    
    if (event.getPropertyName() == "reload")
    {
      // reload table
      initTable();
    }
    
    if (event.getPropertyName() == "model")
    {
      // model has been reloaded, populate component
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          TableModel model = getModel();
          getTable().setModel(model);
          getTable().setDefaultRenderer(Object.class, new Renderer(column));
          getTable().getSelectionModel().addListSelectionListener(DCSTableManagementIFrame.this);
          // Clearing the selection, together with the explicit disables below, leaves Edit and
          // Delete off until a row is picked again.
          getTable().getSelectionModel().clearSelection();
          
          // An existing sorter, and any search filter it carries, is kept across reloads and
          // moved onto the new model.
          if (sorter == null)
          {
            sorter = new TableRowSorter<TableModel>(model);
          }
          else
          {
            sorter.setModel(model);
          }
          getTable().setRowSorter(sorter);
          edit.setEnabled(false);
          delete.setEnabled(false);
          
          // A double click opens the edit dialog for the selected row. The listener is added once
          // and stays on the table across reloads.
          if (!doubleClickListenerAdded)
          {
            getTable().addMouseListener(new MouseAdapter()
            {
              public void mouseClicked(MouseEvent event)
              {
                if (event.getClickCount() == 2)
                {
                  edit.actionPerformed(null);
                }
              }
            });
            doubleClickListenerAdded = true;
          }
        } 
      });
    }
  }


  public void valueChanged(ListSelectionEvent event)
  {
    if (! event.getValueIsAdjusting())
    { 
      ListSelectionModel model = (ListSelectionModel)event.getSource();
      // With several rows selected, only the highest selected index is passed on as the current
      // row.
      int row = model.getMaxSelectionIndex();
      if (row == -1)
      {
        // Fire property changed if there's nothing selected
        firePropertyChange("row", null, null);
        // Old and new values must differ, or no event is fired.
        firePropertyChange("enable", true, false);
        return;
      }
      int sel = getTable().convertRowIndexToModel(row);
      BusinessObject object = this.getRow(sel);      
      firePropertyChange("row", null, object);
      firePropertyChange("enable", false, true);
    }
  }
  
  
  // Returns the object contained at a model row.
  private BusinessObject getRow(int selectedRow)
  {
    // This relies on the DefaultTableModel built by buildModel, with the object in column 0.
    Vector rowData = ((DefaultTableModel)getModel()).getDataVector().get(selectedRow);
    return (BusinessObject) rowData.get(0);
  }


  public TableModel buildModel()
  {
    EntityTable et = null;
    
    try
    {
      // The class must declare a public no-argument getET. It is invoked with a null receiver, so
      // it must be static. Any reflection failure is rethrown wrapped.
      Method method = clas.getMethod("getET");
      et = (EntityTable)method.invoke(null);
    }
    catch (IllegalArgumentException ex)
    {
      throw new WrappedException(ex);
    }
    catch (SecurityException ex)
    {
      throw new WrappedException(ex);
    }
    catch (InvocationTargetException ex)
    {
      throw new WrappedException(ex);
    }
    catch (IllegalAccessException ex)
    {
      throw new WrappedException(ex);
    }
    catch (NoSuchMethodException ex)
    {
      throw new WrappedException(ex);
    }
    
    // Each table row is a one-element vector holding the BusinessObject itself. An empty list
    // gives an empty table.
    List<BusinessObject> data = et.listAll();
    Vector tableData = new Vector();
    for (BusinessObject object : data)
    {
      Vector row = new Vector();
      row.add(object);
      tableData.add(row);
    }
    Vector headings = new Vector();
    headings.add(columnDescription);
    return new DefaultTableModel(tableData, headings)
    {
      // Cells are read-only; changes go through the edit dialog.
      public boolean isCellEditable(int row, int col)
      {
        return false;
      }
    };
  }
}
