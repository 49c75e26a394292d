// Stand-in for android.support.multidex.MultiDex (support multidex, an AAR): the JVM host loads
// every class from the class path, so there is no secondary dex to install.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
	public static void install(Context context) {
	}
}
