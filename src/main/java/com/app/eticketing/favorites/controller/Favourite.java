/*
 * Favourite record read from JSON, holding only its id.
 */
package com.app.eticketing.favorites.controller;

import com.google.gson.annotations.SerializedName;

public class  Favourite
{
   @SerializedName("id")
   public String  id ;

  
}
