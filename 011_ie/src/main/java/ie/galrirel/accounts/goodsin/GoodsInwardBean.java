package ie.galrirel.accounts.goodsin; public class GoodsInwardBean { /*SKELETON-h11acc*/ }
