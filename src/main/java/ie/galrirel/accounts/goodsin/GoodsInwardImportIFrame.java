/*
 * Internal frame that runs the goods-inward import through a chain of property changes, all of
 * which it listens to itself. The panel's "file" event checks for a .dat file with a matching .trg
 * file and starts ProcessGoodsInwardFile. That worker's "data" event starts
 * BuildGoodsInwardTableModel. Its "model" event shows the table, enables Import and disables the
 * panel. Import starts GoodsInwardImport, whose "success" event deletes both files.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stocktake.StockTakeImportIFrame;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class GoodsInwardImportIFrame extends DCSManagementIFrame implements PropertyChangeListener
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.goodsin.GoodsInwardImportIFrame");
	
	private JButton imp = new JButton(new Import());
	/**
	 * Starts as an empty ArrayList, which the cast in buildModel requires.
	 */
	private Collection<GoodsInwardBean> data = new ArrayList<GoodsInwardBean>();
	private GoodsInwardImportPanel panel = new GoodsInwardImportPanel();
	
	private File file;
	private File stat;
	
	public GoodsInwardImportIFrame()
	{
		this.setTitle("Goods Inward Import");
		this.setSize(700,700);
		init();
	}
	
	public void init()
	{
		setMode(_MODE_NONE);
		setTopPanel(panel);
		setModel(new DefaultTableModel());
		setTableTitle("Import");
		addBottomButton(imp);
		setModel(loadModel());
		imp.setEnabled(false);
		
		panel.addPropertyChangeListener(this);
	}
	
	public TableModel buildModel()
	{
		// The cast holds for the initial list; a collection received later through "model" must
		// also be an ArrayList for this to work.
		return new BeanTableModel(new WrappedList((ArrayList)data), columns());
	}
	
	public void initTable()
	{
		// Only the first five of the eight columns from columns() get minimum widths.
		getTable().getColumnModel().getColumn(0).setMinWidth(50);
		getTable().getColumnModel().getColumn(1).setMinWidth(200);
		getTable().getColumnModel().getColumn(2).setMinWidth(50);
		getTable().getColumnModel().getColumn(3).setMinWidth(75);
		getTable().getColumnModel().getColumn(4).setMinWidth(200);
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		// Names are compared by reference, not equals. This matches the shown firers because each
		// passes a string literal, and Java interns literals. Other property names from the panel,
		// such as its own Swing properties, fall through all four branches.
		if(name == "file")
		{
			// Cleared first, so a file rejected before the next assignment leaves no trigger file
			// from an earlier choice.
			stat  = null;
			
			File file = (File)event.getNewValue();
			
			// The exception propagates back to the panel's firePropertyChange, and no worker is
			// started.
			if(!file.getAbsolutePath().trim().endsWith(".dat"))
				throw new ApplicationException("That is not a valid goods inward file!");
			
			// The trigger path swaps ".dat" for ".trg", e.g. /in/x.dat becomes /in/x.trg. A
			// missing trigger file is treated as already processed.
			stat  = new File(file.getAbsolutePath().replace(".dat",".trg"));
			if(!stat.exists())
				throw new ApplicationException("That file has already been processed!");
			
			this.file = file;
			
			ProcessGoodsInwardFile process = new ProcessGoodsInwardFile(file);
			process.addPropertyChangeListener(this);
			process.go();
		}
		if(name == "data")
		{
			BuildGoodsInwardTableModel build = new BuildGoodsInwardTableModel((Collection)event.getNewValue());
			build.addPropertyChangeListener(this);
			build.go();
		}
		if(name == "model")
		{
			// Replaced by the filtered collection. The Import action reads this field at click
			// time.
			data = (Collection)event.getNewValue();
			if(data.size() > 0)
			{
				setModel(new BeanTableModel(data,columns()));
				initTable();
				imp.setEnabled(true);
				panel.setEnabled(false);
			}
			else
			{
				// With no valid rows, Import stays disabled and the panel stays enabled, so
				// another file can be chosen.
				Helper.msgBox(Helper.getMasterFrame(), "There is no valid data in that file!", "Information...", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		if(name == "success")
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Import completed successfully.", "Complete!");
			// The trigger file is deleted before the data file. A failed delete throws before the
			// later steps run.
			if(!stat.delete())
				throw new ApplicationException("Could not delete status file! Please delete it manually.");
			if(!file.delete())
				throw new ApplicationException("Could not delete data file! Please delete it manually.");
			// After success the panel is still disabled, so this frame takes no further file.
			imp.setEnabled(false);
		}
	}

	public class Import extends AbstractAction
	{
		public Import()
		{
			// The icon path is absolute, so the resource resolves from the classpath root
			// whichever class loads it.
			super("Import", new ImageIcon(StockTakeImportIFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		}
		public void actionPerformed(ActionEvent event)
		{
			if (Helper.msgBoxYesNo(Helper.getMasterFrame(),"Are you sure you want to import this data?","Confirm...") == JOptionPane.YES_OPTION)
			{
				// The worker is given the same collection and empties it as it posts.
				GoodsInwardImport gi = new GoodsInwardImport(data);
				gi.addPropertyChangeListener(GoodsInwardImportIFrame.this);
				gi.go();
			}
		}
	}
	
	/**
	 * Maps each column heading to the bean property it displays.
	 */
	public LinkedMap columns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put("Supplier","supplierCode");
		map.put("Name","supplierName");
		map.put("Order","order");
		map.put("PLU","plu");
		map.put("Description","productDescription");
		map.put("Qty","qty");
		map.put("Ordered" , "ordered");
		map.put("Received","received");
		
		return map;
	}

}
