package com.app.eticketing.scalper;

/**
 * Sale part of ScalperPayRequest; sumtotal holds the listing price as a string.
 */
class CartSale {
	public String sumtotal;

}
