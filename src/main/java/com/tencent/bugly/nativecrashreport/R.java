package com.tencent.bugly.nativecrashreport;

/** 
 * <pre>
 *     desc   : Bugly中R对象
 * </pre>
 */
public final class R {
	public static final class string {
		public static final int app_name = 2131427422;
	}
}
