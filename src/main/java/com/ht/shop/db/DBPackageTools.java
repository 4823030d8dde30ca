package com.ht.shop.db;

import android.content.Context;

import com.ht.shop.model.model.SearchInfo;
import com.ht.shop.model.model.VipUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bean classes of the local database package; listed, since an app's dex cannot be scanned reliably.
 */
public class DBPackageTools {

	public static List<Class<?>> getClasses(Context context, String packageName) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		// Only these classes are ever returned. A new bean class must be added here.
		for (Class<?> cls : Arrays.<Class<?>>asList(VipUser.class, SearchInfo.class)) {
			// The package must match exactly; classes in subpackages are left out.
			if (cls.getPackage().getName().equals(packageName)) list.add(cls);
		}
		return list;
	}
}
