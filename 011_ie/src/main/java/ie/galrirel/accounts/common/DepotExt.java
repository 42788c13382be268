package ie.galrirel.accounts.common; public class DepotExt { /*SKELETON-h11acc*/ }
