package app.model;

import f.c.a.d.a_2;

/**
 * Holds only a title; b returns the constructor argument unchanged, while a and c are fixed at
 * zero.
 */
public final class TitledTabItem implements a_2 {
	private final String title;
	
	public TitledTabItem(String title) {
		this.title = title;
	}
	
	@Override
	public int a() {
		return 0;
	}
	
	@Override
	public int c() {
		return 0;
	}
	
	@Override
	public String b() {
		return title;
	}
}
