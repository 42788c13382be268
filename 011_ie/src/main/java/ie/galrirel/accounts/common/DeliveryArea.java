package ie.galrirel.accounts.common; public class DeliveryArea { /*SKELETON-h11acc*/ }
