package com.galvonor.finediner.Model.Beans.Addresses;

/** Response of deleting an address; contents are not read. */
public class DeleteAddressResult {
}
