/*
 * Wraps one row of the stock_freeze table as a business object. Every getter and setter reads or
 * writes a named column on the JDataRow held in myRow, and lifecycle calls (save, delete, revert,
 * cancel) are passed to that same row. The static block builds one shared EntityTable keyed on
 * nsuk, and the finders load instances through it. The no-argument constructor starts a fresh row
 * marked in creation, while the row-taking constructor adopts an existing row as it is.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class StockFreeze implements BusinessObject
{

		/**
		 * Shared by all instances and created once in the static block, with nsuk as the only
		 * primary key column.
		 */
		private static EntityTable thisTable;

		/**
		 * Holds every column value for this object; it becomes null only if a null row is passed
		 * in or given to setRow.
		 */
		private JDataRow myRow = null;

		static
		{
			final String[] pks = { "nsuk" };

			thisTable = new EntityTable("stock_freeze", StockFreeze.class, pks);


		}

		public StockFreeze()
		{
			myRow = new JDataRow(thisTable);
			myRow.setInCreation(true);
			initialise();
		}


		/**
		 * Does not mark the row in creation or call initialise, so the row's own state decides
		 * whether cancel deletes or reverts.
		 */
		public StockFreeze(JDataRow dr)
		{
			myRow = dr;
		}

		/**
		 * Called by the constructors after myRow has been set to allow
		 * any subclasses to initialise their data as well
		 */
		private void initialise()
		{
		}


		public static final StockFreeze findbyPK(Integer key) throws JDataNotFoundException
		{
			return (StockFreeze) thisTable.loadbyPK( key );
		}

		public static StockFreeze findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
		{
			return ((StockFreeze) (thisTable.loadbyHashMap(key, mappedstatement)));
		}


		@Override
		public final void setDeleted()
		{
			myRow.setDeleted();
		}

		public final void unDelete()
		{
			myRow.unDelete();
		}

		@Override
		public final boolean isDeleted()
		{
			return myRow.isDeleted();
		}


		@Override
		public final void save() throws JDataUserException
		{
			readyToSave();
			myRow.save();
		}


		public void setRow(JDataRow row)
		{
			myRow = row;
		}

		@Override
		public JDataRow getRow()
		{
			return myRow;
		}

		public static EntityTable getET()
		{
			return thisTable;
		}

		@Override
		public boolean equals(Object o)
		{
			return myRow.equals(o);
		}

		public void revert()
		{
			myRow.revert();
		}

		/**
		 * A row still in creation has no saved state to go back to, so it is marked deleted; an
		 * existing row is reverted instead.
		 */
		public final void cancel()
		{
			if (isInCreation())
			{
				setDeleted();
			}
			else
			{
				revert();
			}
		}

		/**
		 * Runs the pre-save check, clears the in-creation flag and snapshots the row without
		 * calling myRow.save(); after this, cancel reverts to the snapshot instead of deleting.
		 */
		public final void virtualSave() throws JDataUserException
		{
			readyToSave();
			myRow.setInCreation(false);
			myRow.snapShot();
		}




		public final String getNominal()
		{
			return myRow.getString("nominal");
		}

		public final void setNominal( String i )
		{
			myRow.setString("nominal", i);
		}



		/**
		 * No setter is offered for nsuk, so the key can't be changed through this class.
		 */
		public final int getNsuk()
		{
			return myRow.getInt("nsuk"); 
		}

		public final int getProductType()
		{
			return myRow.getInt("product_type");
		}

		public final void setProductType(int i)
		{
			myRow.setInt("product_type", i);
		}



		public final BigDecimal getQtyInstock()
		{
			return myRow.getBigDecimal("qty_instock");
		}

		public final void setQtyInstock( BigDecimal i )
		{
			myRow.setBigDecimal("qty_instock", i);
		}


		public final int getDepot()
		{
			return myRow.getInt("depot");
		}

		public final void setDepot(int i)
		{
			myRow.setInt("depot", i);
		}

		/**
		 * The Integer overload goes through setInteger, so depot can be set to null; isnullDepot
		 * then reports true.
		 */
		public final void setDepot(Integer i)
		{
			myRow.setInteger("depot", i);
		}

		public final boolean isnullDepot() { if ( myRow.getColumnValue( "depot" ) == null ) return true; else return false; }




		public final BigDecimal getValue()
		{
			return myRow.getBigDecimal("value");
		}

		public final void setValue( BigDecimal i )
		{
			myRow.setBigDecimal("value", i);
		}



		/**
		 * The period is kept as a String here, whereas StockHeader keeps its period as a Date.
		 */
		public final String getPeriod()
		{
			return myRow.getString("period");
		}

		public final void setPeriod( String i )
		{
			myRow.setString("period", i);
		}


		public final boolean isInCreation()
		{
			return myRow.isInCreation();
		}

		@Override
		public boolean isPersistent()	{	return myRow.isPersistent();	}

		/**
		 * Empty, so save and virtualSave currently run no checks before acting on the row.
		 */
		private final void readyToSave() throws JDataUserException
		{
		}

		@Override
		public String toString()
		{
			return myRow.toString();
		}

}
