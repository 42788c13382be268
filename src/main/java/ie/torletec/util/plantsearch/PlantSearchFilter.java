/*
 * Removes rows from a table model whose state reads Collection and which carry a registration,
 * when another row for the same plant shows it was hired again or returned. Matching rows are
 * first copied with their original row index appended. Each copy is then compared against the
 * current rows by description, registration and contract, and removed through the model at its
 * adjusted index.
 */
package ie.torletec.util.plantsearch;

import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class PlantSearchFilter
{

    public void stripOutCollectionsWhichHaveBeenReHireOrAreAvailable(DCSTableModel thisTM)
    {
        Vector dataValues = thisTM.getDataVector();
        if (dataValues.size() == 0)
        {
            return;
        }
        ListIterator iter = dataValues.listIterator();
        List<Vector> collectionItems = new ArrayList<Vector>();
        int index = 0;
        while (iter.hasNext())
        {
            Vector each = (Vector)iter.next();
            // Only collection rows with a non-empty registration are candidates for removal.
            if (each.get(8) != null
                    && each.get(8).equals("Collection")
                    && each.get(2) != null
                    && !((String)each.get(2)).isEmpty())
            {
                System.out.println(each);
                Vector newVector = copyVectorAddingIndex(each, index);
                collectionItems.add(newVector);
            }
            // index counts every row, not just matches, so it is each row's true position in the
            // model.
            index++;
        }
        // Each removal shifts later rows up by one; since candidates are kept in ascending row
        // order, stored index plus offset gives the current position. Example: candidates at rows
        // 3 and 7; row 3 is removed, offset becomes -1, and the second removal targets 7 - 1 = 6.
        int offset = 0;
        for (Vector each : collectionItems)
        {
            String pdesc = (String)each.get(1);//description
            String reg = (String)each.get(2);
            int contract = (Integer) each.get(10);
            iter = dataValues.listIterator();
            while (iter.hasNext())
            {
                Vector item = (Vector)iter.next();
                String rPdesc = (String)item.get(1);//description
                String rReg = (String)item.get(2);
                Integer rContract = (Integer)item.get(10);
                if (item.get(8) != null //state
                        && !item.get(8).equals("Collection")
                        && rPdesc.equals(pdesc) //same description
                        && rReg.equals(reg) //same registration
                        && (rContract == null || rContract > contract)) //hired again or returned
                {
                    // stored original row index, shifted by the rows already removed
                    thisTM.removeDataRow(((Integer)each.get(22))+offset);
                    offset--;
                    // At most one removal per candidate, so offset falls by exactly one for each
                    // removed row.
                    break;
                }
            }
        }
    }

    /**
     * Copy the vector and add the index to the end of the new vector
     */
    private Vector copyVectorAddingIndex(Vector v, int index)
    {
        // The appended index is read back as element 22, so source rows are expected to hold 22
        // columns; capacity 23 fits them plus the index.
        Vector newVector = new Vector(23);
        ListIterator listIterator = v.listIterator();
        while (listIterator.hasNext())
        {
            newVector.add(listIterator.next());
        }
        newVector.add(Integer.valueOf(index));//store this
        return newVector;
    }

}
