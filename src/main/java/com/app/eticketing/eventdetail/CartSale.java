/*
 * Holds a single cart total string in its sumtotal field.
 */
package com.app.eticketing.eventdetail;

class CartSale {
    public String sumtotal;
}
