package ie.galrirel.accounts.common; public class ifrmVat { /*SKELETON-h11acc*/ }
