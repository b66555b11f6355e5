/*
 * getString reads the stream in 4096-byte chunks into memory until read returns -1, then closes it
 * and decodes the bytes as UTF-8. On an IOException it prints the trace and returns an empty
 * string.
 */
package com.dalribex.x_anquanqi.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取文本资源
 */
public class TxtReader {

	/**
	 * 读出整个流的内容（UTF-8），读取后关闭流
	 */
	public static String getString(InputStream inputStream) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int len;
			// Only len bytes of each chunk are copied, since a read may fill the buffer only
			// partly.
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			inputStream.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
