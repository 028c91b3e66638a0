package com.galvonor.finediner.Model.Beans.Card;

/** Response of removing a card; contents are not read. */
public class RemoveCard {
}
