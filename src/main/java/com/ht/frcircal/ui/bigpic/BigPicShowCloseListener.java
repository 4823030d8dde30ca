/*
 * Callback that BigPicShow invokes right after its closing fade starts, not when it ends.
 */
package com.ht.frcircal.ui.bigpic;

/**
 * 大图显示关闭回调
 *
 */
public interface BigPicShowCloseListener {

	public void close();
	
}
