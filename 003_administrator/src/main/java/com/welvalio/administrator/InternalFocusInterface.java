/*
 * Declares one no-argument method, focus, whose behavior each implementer supplies.
 */
package com.welvalio.administrator;

public interface InternalFocusInterface {
	public void focus();
}
