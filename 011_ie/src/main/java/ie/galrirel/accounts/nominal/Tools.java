package ie.galrirel.accounts.nominal; public class Tools { /*SKELETON-h11acc*/ }
