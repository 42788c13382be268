package ie.galrirel.accounts.common.allocations.beans; public class AllocationHeadBean { /*SKELETON-h11acc*/ }
