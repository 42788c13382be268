/*
 * Three-step price-change wizard built around one ProcessPriceChanges: step one sets filters and
 * loads product types, step two edits them, step three edits price-list details. Both table models
 * are given the process's own lists, so loads run by the steps appear in the tables and edits
 * reach the objects that process saves. finish asks for confirmation, then runs process on a
 * background worker and fires a finish property change; cancel fires a cancel property change.
 */
package ie.galrirel.prices.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.prices.ProcessPriceChanges;
import ie.galrirel.prices.wizard.ui.PriceChangesStep2Panel;
import ie.galrirel.prices.wizard.ui.PriceChangesStep3Panel;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.RowFilter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class PriceChangesWizard extends AbstractWizard
{
	private ProcessPriceChanges process = new ProcessPriceChanges();
	
	public PriceChangesWizard()
	{
		super("Price Changes");
		
		Step[] steps = new Step[3];
		
		final PriceChangesStep1 step1 = new PriceChangesStep1();
		step1.setWizard(this);
		
		final PriceChangesStep2 step2 = new PriceChangesStep2();
		step2.setWizard(this);

		final PriceChangesStep3 step3 = new PriceChangesStep3();
		step3.setWizard(this);
		
		
		final BeanTableModel<ProductTypeSessionExtension> model2 = new BeanTableModel(process.getProductTypes(), step2.getColumns(), new ProductTypeSessionExtension());
		final BeanTableModel<PriceListDetail> model3 = new BeanTableModel(process.getPriceListDetails(), step3.getColumns(), new PriceListDetail());
		
		// One editor manager serves both models and tells them apart by identity; any model other
		// than model2 falls into the price-list branch.
		TableModelEditorManager editor = new TableModelEditorManager()
		{
			@Override
			public boolean isCellEditable(int row, int col, TableModel model)
			{
				if(model == model2)
				{
					return col == 3 || col == 4 || col == 5;
				} else
				{
					// model3 (price lists)
					return col == 3 || col == 5 || col == 6;
				}
			}
		};
		model2.setEditorManager(editor);
		
		final PriceChangesStep2Panel panel2 = ((PriceChangesStep2Panel)step2.getPanel());
		panel2.setModel(model2);
		
		// On an update, the first edited row's ex-VAT selling price is copied to every row with
		// the same product type nsuk, including the edited row, so duplicate supplier rows of one
		// product type show the same price.
		model2.addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent event)
			{
				if(event.getType() == TableModelEvent.UPDATE)
				{
					ProductTypeSessionExtension bean = (ProductTypeSessionExtension)model2.getBean(event.getFirstRow());
					
					for(int i = 0; i < model2.getRowCount(); i++)
					{
						ProductTypeSessionExtension session = (ProductTypeSessionExtension)model2.getBean(i);
						
						if(session.getProductType().getNsuk() == bean.getProductType().getNsuk())
						{
							// Duplicated Plu on step2: update the values where the column is editable...in this
							// case only the selling price (ex-vat)
							session.setSellingEx(bean.getSellingEx());							
						}
					}
					
					 // The repaint redraws rows changed directly on their beans rather than
					 // through the model.
					 panel2.getTable().repaint();
				}
			}
		});
		
		final PriceChangesStep3Panel panel3 = ((PriceChangesStep3Panel)step3.getPanel());
		panel3.setModel(model3);
		model3.setEditorManager(editor);
		// The entry identifier is taken as the model row index; only details whose product type
		// had curr_sell_price changed are kept, so a change of cost alone shows no price lists.
		panel3.setFilter(new RowFilter()
		{
			@Override
			public boolean include(Entry entry)
			{
				boolean include = false;
				
				Integer row = (Integer)entry.getIdentifier();
				
				BeanTableModel model = (BeanTableModel)panel3.getTable().getModel();
				
				PriceListDetail detail = (PriceListDetail)model.getBean(row);
				
				// The lookup depends on loadPricelistDetails having recorded this detail in the
				// process's map.
				ProductTypeSessionExtension session = process.getMap().get(detail);
				
				// Only the price lists that contain a product that has had a price change
				if(session.getProductType().getRow().isColChanged("curr_sell_price"))
				{
					include = true;
				}
					
				return include;
			}
		});
		
		steps[0] = step1;
		steps[1] = step2;
		steps[2] = step3;
		
		setSteps(steps);
	}
	
	/**
	 * Pre-filling the product types makes loadProductTypes return early, so step one's filters are
	 * not used for the query.
	 */
	public PriceChangesWizard(Collection<ProductTypeSessionExtension> productTypes)
	{
		this();
		getProcess().getProductTypes().addAll(productTypes);	
	}
		
	ProcessPriceChanges getProcess()
	{
		return process;
	}
	
	public void finish()
	{
		if(Helper.msgBoxYesNo(Helper.getMasterFrame(), "Are you absolutely sure you want to process these price changes?", "Confirm...") == JOptionPane.YES_OPTION)
		{
			// Finish is registered as a progress listener before go starts it, so it receives the
			// process's progress.
			Finish finish = new Finish();
			process.addProgressListener(finish);
			finish.go();
		}
	}
	
	public class Finish extends DCSSwingWorker
	{
		public Finish()
		{
			super(true);
		}
		
		/**
		 * Runs the save off the event thread; postGui then fires the finish property change.
		 */
		public Void nonGui()
		{
			process.process();
			return null;
		}
		
		public void postGui()
		{
			PriceChangesWizard.this.firePropertyChange(new PropertyChangeEvent(PriceChangesWizard.this, "finish", false, true));
		}
	}
	
	public void cancel()
	{
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
	}
}
