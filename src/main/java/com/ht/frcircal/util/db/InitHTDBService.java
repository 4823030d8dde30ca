package com.ht.frcircal.util.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled region database (assets/db/HTCTdbShop) into databases/, once. The copy is made
 * at once, before the location run that reads it starts.
 */
public class InitHTDBService {

	public static final String DB_NAME = "HTCTdbShop";

	public void initDb(Context context) {
		File file = context.getDatabasePath(DB_NAME);
		// An existing file is kept, so a changed asset never replaces it.
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		// The copy goes to ".part" and is renamed only when complete, so a failed copy never sits
		// under the real name.
		File part = new File(file.getPath() + ".part");
		try (InputStream is = context.getAssets().open("db/" + DB_NAME); OutputStream os = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = is.read(buffer)) > 0; ) {
				os.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return;
		}
		part.renameTo(file);
	}
}
