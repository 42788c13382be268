/*
 * Allocation model with no additions, using the inherited Date column only.
 */
package ie.galrirel.accounts.common.allocations.model;

public class AllocatorModel extends AbstractAllocationModel
{


}
