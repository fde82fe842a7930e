/*
 * Looks up resource ids by name and type in the package of a context kept in a static field.
 * setContext must run before any lookup because every method dereferences that field.
 * Resources.getIdentifier returns 0 when no resource with that name and type exists.
 */
package com.lanravex.hotfix.utils;

import android.content.Context;

public class MMRes {
	/**
	 * The last context passed to setContext; each call replaces it.
	 */
	private static Context s_context;
	
	public static void setContext(Context context) {
		s_context = context;
	}

	public static int id(String name) {
		// E.g. id("loading_tv") returns the value of R.id.loading_tv in that package.
		return s_context.getResources().getIdentifier(name, "id",
				s_context.getPackageName());
	}

	public static int anim(String name) {
		return s_context.getResources().getIdentifier(name, "anim",
				s_context.getPackageName());
	}
	
	public static int layout(String name){
		return s_context.getResources().getIdentifier(name, "layout",
				s_context.getPackageName());
	}
	
	public static int drawable(String name){
		return s_context.getResources().getIdentifier(name, "drawable",
				s_context.getPackageName());
	}

	public static int string(String name){
		return s_context.getResources().getIdentifier(name, "string",
				s_context.getPackageName());
	}

	public static int raw(String name){
		return s_context.getResources().getIdentifier(name, "raw",
				s_context.getPackageName());
	}

	public static int style(String name){
		return s_context.getResources().getIdentifier(name, "style",
				s_context.getPackageName());
	}

	public static int color(String name){
		return s_context.getResources().getIdentifier(name, "color",
				s_context.getPackageName());
	}
}
