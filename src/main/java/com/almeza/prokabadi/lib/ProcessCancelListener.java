/*
 * Callback that ProgressDialogBox invokes when its cancel button is pressed or the dialog is
 * canceled.
 */
package com.almeza.prokabadi.lib;

public interface ProcessCancelListener
{
	void processCanceled();
}
