/*
 * Serializable cart total; sumtotal holds the purchased listing's price string.
 */
package com.app.eticketing.scalper;

import java.io.Serializable;

class CartSale implements Serializable {
	public String sumtotal;

}
