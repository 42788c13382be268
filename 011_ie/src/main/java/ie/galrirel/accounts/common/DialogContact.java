package ie.galrirel.accounts.common; public class DialogContact { /*SKELETON-h11acc*/ }
