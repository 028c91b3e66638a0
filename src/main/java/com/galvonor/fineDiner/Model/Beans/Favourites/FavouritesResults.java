package com.galvonor.finediner.Model.Beans.Favourites;

/** Response of toggling a favourite; contents are not read. */
public class FavouritesResults {
}
