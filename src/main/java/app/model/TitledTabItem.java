package app.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * Holds only a title; getTabTitle returns the constructor argument unchanged, while both icons are fixed at
 * zero.
 */
public final class TitledTabItem implements CustomTabEntity {
	private final String title;
	
	public TitledTabItem(String title) {
		this.title = title;
	}
	
	@Override
	public int getTabSelectedIcon() {
		return 0;
	}
	
	@Override
	public int getTabUnselectedIcon() {
		return 0;
	}
	
	@Override
	public String getTabTitle() {
		return title;
	}
}
