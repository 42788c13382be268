/*
 * Loads the selling-price and cost-price rows for one product type key, wraps each row in a
 * PriceHistoryBean, sorts them together, and fills zero prices from neighbouring entries. The list
 * is then published to listeners as a _FINISHED event and also returned. Both statements are
 * prepared once, in the constructor, and only when a connection exists; getPriceHistory binds them
 * to the key, so setNsuk must be called first.
 */
package ie.galrirel.accounts.stock.pricehistory.process;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.pricehistory.CostPrice;
import ie.galrirel.accounts.stock.pricehistory.PriceHistoryBean;
import ie.galrirel.accounts.stock.pricehistory.SellingPrice;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PriceHistoryEnquiry
{
	/**
	 * Property name of the event fired when a history list is complete; the panel matches on it.
	 */
	static final public String _FINISHED = "pt_enquiry_finished";

	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private PreparedStatement costStatement = null;
	private PreparedStatement sellingStatement = null;
	private static final String selling = "select * from sell_price where product_type=?";
	/**
	 * Cost rows are tied to a supplier link rather than to the product type, so the join through
	 * pt_supplier is what filters them by product type.
	 */
	private static final String cost = "select * from cost_price as c " +
									   " join pt_supplier as s on (c.pt_supplier = s.nsuk) " +
									   "where s.product_type=?";
	
	private int nsuk;

	public PriceHistoryEnquiry()
	{
		if(DBConnection.isConnected())
		{
			try
			{
				sellingStatement = DBConnection.getConnection().prepareStatement(selling);
				costStatement = DBConnection.getConnection().prepareStatement(cost);
			}
			catch(SQLException sql)
			{
				throw new RuntimeException(sql);
			}
		}
	}

	public Collection<PriceHistoryBean> getPriceHistory()
	{
		List<PriceHistoryBean> history = new ArrayList<PriceHistoryBean>();
		ResultSet sellingResults = null;
		ResultSet costResults = null;
		try
		{	
			sellingStatement.setInt(1, this.nsuk);
			costStatement.setInt(1, this.nsuk);
			sellingResults = sellingStatement.executeQuery();
			costResults = costStatement.executeQuery();
			
			while(sellingResults.next())
			{
				history.add(new PriceHistoryBean((SellingPrice)SellingPrice.getET().generateBOfromRS(sellingResults) ));
			}
			while(costResults.next())
			{
				history.add(new PriceHistoryBean((CostPrice)CostPrice.getET().generateBOfromRS(costResults) ));
			}
			
			// The bean itself serves as the Comparator, so the sort order is whatever
			// PriceHistoryBean defines; the fill-in loop below depends on that order.
			Collections.sort(history, new PriceHistoryBean());
			BigDecimal cost = null;
			BigDecimal sellEx = null;
			BigDecimal sellInc = null;
			int size = history.size() - 1;
			PriceHistoryBean previous = null;
			boolean updateFirst = true;
			// Walk the sorted history from the end, carrying the last known prices into zero entries
			for(int i = size; i > -1; i--)
			{
				// Values are carried from the higher-index entry visited just before; on the first
				// entry visited the carried values are still null, so its zero prices become null.
				PriceHistoryBean bean = history.get(i);
				if(bean.getCost().compareTo(BigDecimal.ZERO) == 0)
				{
					bean.setCost(cost);
				}
				if(bean.getSellExVat().compareTo(BigDecimal.ZERO) == 0)
				{
					bean.setSellExVat(sellEx);
				}

				if(bean.getSellIncVat().compareTo(BigDecimal.ZERO) == 0)
				{
					bean.setSellIncVat(sellInc);
				}
				
				cost = bean.getCost();
				sellEx = bean.getSellExVat();
				sellInc = bean.getSellIncVat();
				
				// Runs once, on the second entry visited: the last entry gets its null or zero
				// prices from this one. For example, if the last entry had cost 0 it became null,
				// and if this entry has cost 5 the last entry now shows 5.
				if(previous != null && updateFirst)
				{
					if(previous.getCost() == null || previous.getCost().compareTo(BigDecimal.ZERO) == 0)
					{
						previous.setCost(bean.getCost());
					}
					if(previous.getSellIncVat() == null || previous.getSellIncVat().compareTo(BigDecimal.ZERO) == 0)
					{
						previous.setSellIncVat(bean.getSellIncVat());
					}
					if(previous.getSellExVat() == null || previous.getSellExVat().compareTo(BigDecimal.ZERO) == 0)
					{
						previous.setSellExVat(bean.getSellExVat());
					}
					updateFirst = false;
				}
				
				
				if(previous != null)
				{
					// When two entries share an effective date and the current one is a "Cost"
					// change, its cost replaces the earlier-visited entry's cost, so both rows
					// show the same cost.
					if(bean.getEffectiveDate().compareTo(previous.getEffectiveDate()) == 0)
					{
						if(bean.getChangeType().equals("Cost"))
						{
							previous.setCost(bean.getCost());
						}
					
					}
				}
				previous = bean;
			}

			// Listeners are told on the thread that called this method, before it returns.
			fireFinished(history);
		}
		catch(SQLException sql)
		{
			throw new RuntimeException(sql);
		}
		finally
		{
			// Only the result sets are closed; the prepared statements stay open so that later
			// calls can reuse them.
			Helper.killResultSet(sellingResults);
			Helper.killResultSet(costResults);
		}

		return history;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	private void fireFinished(Collection<PriceHistoryBean> history)
	{
		support.firePropertyChange(_FINISHED, null, history);
	}

	public int getNsuk()
	{
		return nsuk;
	}

	/**
	 * Key bound into both queries on the next getPriceHistory call.
	 */
	public void setNsuk(int nsuk)
	{
		this.nsuk = nsuk;
	}

}
