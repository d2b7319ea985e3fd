/*
 * A BaseFragment subclass holding only an empty, static Companion instance.
 */
package app.synolor;

import app.base.BaseFragment;

public final class SynoLorBase extends BaseFragment {
	public static final Companion companion = new Companion();
	
	public static final class Companion {
	
	}
}
