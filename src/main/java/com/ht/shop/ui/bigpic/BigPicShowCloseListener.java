/*
 * Callback that BigPicShow calls once, as its closing animation starts.
 */
package com.ht.shop.ui.bigpic;

public interface BigPicShowCloseListener {
	void close();
}
