/*
 * Loads bundled app assets into memory as bytes or text. The named readers pass fixed asset paths
 * to readAssetBytes, which opens the asset through the Context's AssetManager and drains it with
 * readStream into a growable ByteBuffer.
 */
package com.uzmap.pkg.uzcore.assets;

import android.content.Context;

import com.uzmap.pkg.util.io.ByteBuffer;

import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {
	
	private static String keyXmlAsset = "widget/res/key.xml";
	private static String frameworkAsset = "uzmap/framework";
	private static String moduleJsonAsset = "uzmap/module.json";
	private static String atfrmkAsset = "uzmap/atfrmk";
	
	public static byte[] readAtfrmk(Context ctx) {
		return readAssetBytes(ctx, atfrmkAsset);
	}

	public static byte[] readFramework(Context ctx) {
		return readAssetBytes(ctx, frameworkAsset);
	}

	public static byte[] readKeyXml(Context ctx) {
		return readAssetBytes(ctx, keyXmlAsset);
	}

	public static String readModuleJson(Context ctx) {
		return readAssetText(ctx, moduleJsonAsset);
	}

	public static String readAssetText(Context ctx, String asset) {
		byte[] bs = readAssetBytes(ctx, asset);
		String result = "";
		if (bs != null) {
			// Decodes with the platform default charset.
			result = new String(bs);
		}
		return result;
	}

	// Returns an empty array if the asset cannot be read.
	public static byte[] readAssetBytes(Context ctx, String asset) {
		InputStream in = null;
		byte[] result = null;
		try {
			in = ctx.getAssets().open(asset);

			result = readStream(in);

			in.close();

		} catch (Exception e) {
			e.printStackTrace();
			// A failure mid-read leaves result null, so the caller gets the empty array below;
			// closing here keeps the stream from leaking, and close errors are ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
				}
			}
		}

		if (result == null) {
			result = new byte[] {};
		}

		return result;
	}

	public static byte[] readStream(InputStream in) throws IOException {
		return readStreamBuffered(in, 8 * 1024);
	}

	public static byte[] readStreamBuffered(InputStream in, int bufferSize) throws IOException {
		if (in == null) {
			throw new IOException("InputStream can not be null");
		}

		ByteBuffer buff = new ByteBuffer(bufferSize);
		// bufferSize only sets the buffer's starting capacity; reads always go through this fixed
		// 8 KiB chunk.
		byte[] temp = new byte[8 * 1024];
		int size = 0;
		while ((size = in.read(temp)) != -1) {
			// read may fill only part of temp, so only the first size bytes are appended.
			buff.append(temp, 0, size);
		}
		return buff.toArray();
	}

}
