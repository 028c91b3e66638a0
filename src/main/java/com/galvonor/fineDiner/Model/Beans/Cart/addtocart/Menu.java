package com.galvonor.finediner.Model.Beans.Cart.addtocart;

/** Part of the add-to-cart response; the app reads no field of it. */
public class Menu {
}
