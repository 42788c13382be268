/*
 * Builds a tree-table of nominal accounts starting from one account code, with columns for the
 * description, the current balance and the year-to-date balance over a period range and a cost
 * centre. Each NominalNode wraps one account and loads its subsidiary accounts lazily. It then
 * appends a total line that has no account of its own and carries the parent's balances. The
 * model's tree methods delegate to the nodes. After an account is added or deleted, reload
 * rebuilds the affected node and refreshes the total lines of its ancestors before firing a
 * structure change. Every node reads the period fields, so they must be set before any node is
 * created.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.Period;
import ie.galrirel.common.treetable.AbstractTreeTableModel;
import ie.galrirel.common.treetable.TreeTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * TreeTableModel for Nominal Accounts.
 */
public class NominalTTModel extends AbstractTreeTableModel implements TreeTableModel
{
    // Names of the columns
    protected static String[] cNames =
    {
        "Name",
        "Current",
        "Ytd"
    };
    // Types of the columns
    protected static Class[] cTypes =
    {
        TreeTableModel.class,
        BigDecimal.class,
        BigDecimal.class
    };

    /**
     * Read by every NominalNode through the enclosing instance; a null value makes node
     * construction throw.
     */
    private Period fromPeriod;
    private Period toPeriod;
    /**
     * Passed unchanged to every balance lookup made by the nodes.
     */
    private String costcentre = null;
    
    /**
     * @param toPeriodValue used as the from and to date.
     */
    public NominalTTModel(String code, Period toPeriodValue,String cc)
    {
    	// The periods are assigned before the root node is built because the NominalNode
    	// constructor rejects null periods; passing the same period twice limits the range to that
    	// single period.
    	super(null);
    	fromPeriod = toPeriodValue;
    	toPeriod = toPeriodValue;
    	costcentre = cc;
    	Nominal nomroot = Nominal.findbyPK(code);
    	root = new NominalNode(nomroot, null);
    }

    
    /**
     * Same as the single-period constructor, but the balances cover fromPeriodValue through
     * toPeriodValue.
     */
    public NominalTTModel(String code, Period fromPeriodValue, Period toPeriodValue,String cc)
    {
    	super(null);
    	fromPeriod = fromPeriodValue;
    	toPeriod = toPeriodValue;
    	costcentre = cc;
    	Nominal nomroot = Nominal.findbyPK(code);
    	root = new NominalNode(nomroot, null);
    }

    // from TreeModel
    public int getChildCount(Object node)
    {
        NominalNode nnode = (NominalNode) node;
        return nnode.getChildCount();
    }

    // from TreeModel
    public Object getChild(Object node, int i)
    {
        NominalNode nnode = (NominalNode) node;
        // Reads the cached children field directly instead of calling getChildren, so the node's
        // children must already be loaded, which getChildCount or isLeaf does.
        return (Object) nnode.children.get(i);
    }

    // from TreeModel
    public boolean isLeaf(Object node)
    {
        NominalNode nnode = (NominalNode) node;
        return nnode.isLeaf();
    }

    public boolean isDeleteable(Object node)
    {
        // A null node, such as when nothing is selected, is never deleteable.
        if (node == null)
        {
            return false;
        }
        else
        {
            NominalNode nnode = (NominalNode) node;
            return nnode.isDeleteable();
        }
    }

    // from TreeTableModel
    public int getColumnCount()
    {
        return cNames.length;
    }

    // from TreeTableModel
    public String getColumnName(int column)
    {
        return cNames[column];
    }
    // From TreeTableModel
    public Class getColumnClass(int column)
    {
        return cTypes[column];
    }

    // from TreeTableModel
    public Object getValueAt(Object node, int column)
    {
        NominalNode nnode = (NominalNode) node;
        // Column order matches cNames: 0 is the description, 1 the current balance, 2 the
        // year-to-date balance; any other index yields null.
        switch(column)
        {
            case 0:
                return nnode.getDesc();
            case 1:
                return nnode.getCurrent();
            case 2:
                return nnode.getYtd();
        }
        return null;
    }

    public Nominal getNominal(Object node)
    {
        NominalNode nnode = (NominalNode) node;
        return nnode.nominal;
    }

    public void nominalDeleted(Object aNode)
    {
        NominalNode nnode = (NominalNode) aNode;
        // The parent is reloaded rather than the node itself, because the deleted account has to
        // drop out of the parent's child list; a root has no parent, so nothing is reloaded.
        NominalNode parent = (NominalNode) nnode.getParent();
        if (parent != null)
        {
            reload(parent);
        }
    }

    public void nominalAdded(Object parentNode)
    {
        NominalNode nParentNode = (NominalNode) parentNode;
        if (nParentNode != null)
        {
            reload(nParentNode);
        }
    }

    /**
     * Reloads the given node and refreshes the totals of its ancestors.
     */
    public void reload(Object node)
    {
        NominalNode nnode = (NominalNode) node;
        // Rebuilds this node's children and clears its cached values, so its own balances and
        // total line are recalculated.
        nnode.reload();
        // The path runs from the root down to nnode; every node on it except nnode gets its total
        // line recalculated, since a change below alters each ancestor's balances.
        TreeNode[] ptr = getPathToRoot(nnode, 0);
        if (ptr != null)
        {
            for (int i = 0; i < ptr.length; i++)
            {
                if (ptr[i] != nnode)
                {
                    ((NominalNode) ptr[i]).refresh();
                }
            }
        }
        if (nnode != null)
        {
            // The event carries the whole path with no child indices, telling listeners that the
            // subtree under nnode changed.
            fireTreeStructureChanged(this, ptr, null, null);
        }
    }

    public TreeNode[] getPathToRoot(Object aNode)
    {
        return getPathToRoot(aNode, 0);
    }

    protected TreeNode[] getPathToRoot(Object aNode, int depth)
    {
        TreeNode[] retNodes;
        // With a null node, depth 0 gives null and a positive depth gives an array of that many
        // empty slots; for a non-null node depth is ignored.
        if (aNode == null)
        {
            if (depth == 0)
            {
                return null;
            }
            retNodes = new TreeNode[depth];
        }
        else
        {
            // collect the nodes from this node up to the root, then reverse them
            Stack path = new Stack();
            // Pushing from the node upward and then popping puts the root first: for C under B
            // under A, the pushes are C, B, A and the result is [A, B, C].
            for (; aNode != null; aNode = ((TreeNode) aNode).getParent())
            {
                path.push(aNode);
            }
            retNodes = new TreeNode[path.size()];
            int ndx = 0;
            while (!path.isEmpty())
            {
                TreeNode node = (TreeNode) path.pop();
                retNodes[ndx++] = node;
            }
        }
        return retNodes;
    }


    /**
     * Default TreeNode for this model
     */
    class NominalNode implements TreeNode
    {
    	/** DOMAIN OBJECT **/
        private Nominal nominal;

        /** TABLE MODEL OBJECTS **/
        private Vector children = null;
        private BigDecimal current = null;
        private BigDecimal ytd = null;
        private String desc = null;
        private TreeNode parent = null;

        /** Constructor **/
        private NominalNode(Nominal n, TreeNode parent)
        {
            super();
            // A null Nominal makes a total line, which has no account and no children and gets its
            // description and balances set directly.
            this.parent = parent;
            nominal = n;
            if (fromPeriod == null)
			{
            	throw new JDataRuntimeException("Null From Period");
			}
            if (toPeriod == null)
			{
            	throw new JDataRuntimeException("Null To Period");
			}
        }
        
        private void refresh()
        {
            /* Update the current and ytd of the total line of a 
             * node even if all nodes not reloaded.
             * Only done if the node's children have already been loaded.
             */
            BigDecimal current = nominal.curBalance(fromPeriod, toPeriod,costcentre);
            BigDecimal ytd = nominal.ytdBalance(fromPeriod, toPeriod,costcentre);
            // The locals shadow the fields, so this node's own cached balances stay as they were;
            // only the last child, the total line that reload and getChildren append whenever
            // there are children, receives the new values. Nothing happens if the children were
            // never loaded.
            if (children != null && children.size() > 0)
			{
                NominalNode totalNode = (NominalNode)children.lastElement();
                totalNode.current = current;
                totalNode.ytd = ytd;
			}
        }

        private void reload()
        {
            // re-fetch the nominal from the database to ensure we have the latest data.
            if (nominal != null)
			{
                // Looked up again by code so later balance and description calls use current data.
                nominal = Nominal.findbyPK(nominal.getCod());
			}
            desc = null;
			current = null;
			ytd = null;
			// Emptied even when nominal is null, leaving a node without children.
			children = new Vector();

            if (nominal == null)
			{
				return;
			}
            
            children = new Vector();
            Iterator it = Nominal.getSubsidiaries(nominal.getCod());
            while (it.hasNext())
            {
                Nominal child = (Nominal)it.next();
                children.add(new NominalNode(child, this));
            }
            if (children.size() != 0)
            {
                NominalNode totalline = new NominalNode(null, this);
                totalline.setDesc("Total for " + nominal.getDescription());
                // getCurrent and getYtd recompute from the database here because the cached values
                // were cleared above.
                totalline.setCurrent(getCurrent());
                totalline.setYtd(getYtd());
                children.add(totalline);
            }
        }

        private Vector getChildren()
        {
            // A total line never has children; a fresh empty list is returned on each call.
            if (nominal == null)
			{
				children = new Vector();
				return children;
			}
            
        	// Built once on first use and cached until reload, in the same way reload builds it.
        	if (children == null)
			{
                children = new Vector();
                Iterator it = Nominal.getSubsidiaries(nominal.getCod());
                while (it.hasNext())
                {
                    Nominal child = (Nominal)it.next();
                    children.add(new NominalNode(child, this));
                }
                if (children.size() != 0)
                {
                    NominalNode totalline = new NominalNode(null, this);
                    totalline.setDesc("Total for " + nominal.getDescription());
                    totalline.setCurrent(getCurrent());
                    totalline.setYtd(getYtd());
                    children.add(totalline);
                }
			}
            return children;
        }

        private BigDecimal getCurrent()
        {
            // Fetched lazily and cached; isDeleteable treats a balance that was never loaded as
            // not deleteable.
            if (current == null)
            {
                current = nominal.curBalance(fromPeriod, toPeriod,costcentre);
			}
            return current;
        }

        private String getDesc()
        {
            if (desc == null)
            {
                // Total lines get their text from setDesc, so this is reached only by a node
                // without an account that has no text set.
                if (nominal == null)
				{
					throw new JDataRuntimeException("Null Nominal/Null Description");
                }
                
                // For code 1000, description Bank and a currency X other than the home currency,
                // the text becomes "1000 - Bank (X)".
                desc = nominal.getCod() + " - " + nominal.getDescription(); 
				if (!nominal.getCurrencyId().equals(SystemConfiguration.getHomeCurrency()))
				{
					desc += " (" + nominal.getCurrencyId() + ")";
				}
			}
            return desc;
        }
        
        private void setDesc(String description)
        {
            desc = description;
        }

        private BigDecimal getYtd()
        {
            if (ytd == null)
			{
            	ytd = nominal.ytdBalance(fromPeriod, toPeriod,costcentre);
            }
            return ytd;
        }

        private void setYtd(BigDecimal value)
        {
            ytd = value;
        }

        private void setCurrent(BigDecimal value)
        {
            current = value;
        }

        public String toString()
        {
            return getDesc();
        }


  
        // ###############################################
        // TreeNode methods
        // ###############################################

        public Enumeration children()
        {
            return Collections.enumeration(getChildren());
        }

        public boolean getAllowsChildren()
        {
            return nominal != null;
        }

        public TreeNode getChildAt(int childIndex)
        {
            return (TreeNode)getChildren().get(childIndex);
        }

        public int getChildCount()
        {
            return getChildren().size();
        }

        public int getIndex(TreeNode node)
        {
            return getChildren().indexOf(node);
        }

        public TreeNode getParent()
        {
            return parent;
        }

        public boolean isLeaf()
        {
            return nominal == null || getChildren().size() == 0;
        }
        
        public boolean isReservedAcc()
		{
        	try
			{
				// Only whether the lookup throws matters: a found record means reserved,
				// JDataNotFoundException means not.
				ReservedAccount.findByAccountCode(nominal.getCod());
				return true;
			}
			catch(JDataNotFoundException ex)
			{
				return false;
			}
		}
        
        /**
         * A leaf account is deleteable only if it has a zero current balance, is not a Reserved Account and it does not have any transactions. 
         */
        public boolean isDeleteable()
        {
            // Checks run cheapest first, so the two database lookups run only for a leaf account
            // whose loaded balance is zero; compareTo ignores scale, so 0.00 counts as zero.
            return nominal != null
					&& isLeaf() 
					&& current != null
					&& Helper.ZERO.compareTo(current) == 0
					&& !isReservedAcc()
					&& !hasTransactions();
        }
        
        /** 
         * @return true if this nominal has transactions in the NLTRANS table
         */
        public boolean hasTransactions()
		{
        	PreparedStatement s = null;
        	ResultSet r = null;
        	try
			{
        		s = DBConnection.getConnection().prepareStatement("select count(*) from nltrans where cod=?");
        		s.setString(1, nominal.getCod());
        		r = s.executeQuery();
        		// count(*) always returns exactly one row, so the result of next is not checked.
        		r.next();
        		return r.getInt(1) != 0;
			}
			catch(SQLException ex)
			{
				// SQL failures become unchecked exceptions, so callers such as isDeleteable need
				// no throws clause.
				throw new JDataRuntimeException("Error retrieving transaction count", ex);
			}
			finally
			{
				// Closes the result set and statement on every path; the connection from
				// DBConnection is left open.
				Helper.close(r);
				Helper.close(s);
			}
		}

		public String debug()
		{
			// "????" stands in for the code of a total line, which has no account.
			return "[cod='" + ((nominal != null) ? nominal.getCod() : "????") + "'; bal=" + current + "; ytd=" + ytd + "]";
		}
        
    }

}
