/*
 * Empty request model for editing a resell price.
 */
package com.app.eticketing.scalper;

public class EditResellPriceRequest {
}
