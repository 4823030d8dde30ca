/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ht.shop.activity.user.control;

public class HomeSelectAddressControl {

}
