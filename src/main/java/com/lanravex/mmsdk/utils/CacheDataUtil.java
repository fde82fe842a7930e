package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 缓存工具类：数据的存储与读取。
 *
 */
public class CacheDataUtil {

	/**
	 * SharedPreferences:
	 * 表面上看来是类似set-get的设计，但他确实是一个很强大的存储工具，定义： 
	 * 此接口提供对基本类型数据的持久性存储。应用程序可隐式地访问该类进行数据存取；
	 * 在需要更多控制时，也可显式地访问该类以获得更多的功能。
	 * 
	 * 1.getSharedPreferences(String name, int mode),是在Activity中由父类Context提供的一个方法，
	 * 			可以获得一个用以读写的实例对象，name参数代表要打开或创建的名为name的.xml文件(当然如果这个文件已存在就不用创建了)，
	 * 			mode参数代表打开的权限(MODE_PRIVATE只能被本应用读取)，当然也可以直接调用getPreferences(int mode)方法，
	 * 			该方法默认操作当前Activity对应版本的Preferences文件(在本文中也就是activity+当前activity名字+.xml的名字)；
	 * 2.edit()是为了获得一个用以编辑的实例对象
	 * 
	 * @param ctx
	 * @param name：xml文件名称.
	 * @param map：一系列的Key-Value对.
	 * @return
	 */
	public static boolean saveToSharedPreferences(Context ctx, String name, HashMap<String, String> map) {
		// An empty map counts as failure and nothing is written.
		if (name == null || name.length() < 1 || map == null || map.isEmpty()) {
			return false;
		}

		// Existing keys that are not in the map are kept, because the editor never calls clear.
		SharedPreferences.Editor editor = ctx.getSharedPreferences(name, ctx.MODE_PRIVATE).edit();
		Iterator<Map.Entry<String, String>> itr = map.entrySet().iterator();
		while (itr.hasNext()) {

			Map.Entry<String, String> en = itr.next();
			editor.putString(en.getKey(), en.getValue());
		}
		// commit writes synchronously and returns a result, but true is returned whatever that
		// result is.
		editor.commit();
		return true;
	}

	public static HashMap<String, String> readFromSharedPreferences(Context ctx, String name) {
		if (name == null || name.length() < 1) {
			return null;
		}

		// The cast assumes every stored value is a String; a value of another type written under
		// this name would surface as a ClassCastException only when it is read.
		return (HashMap<String, String>) ctx.getSharedPreferences(name, ctx.MODE_PRIVATE).getAll();
	}

	/**
	 * 使用openFileOutput(String name, int mode)方法打开并创建数据流; 该方法是Context本身提供的一个方法，
	 * 该方法也有两个参数，name代表写入数据文件的名字，mode代意文件的时候权限，MODE_PRIVATE表示文件私有的方式操作。
	 * 不仅限于文本数据，它也可以存取一些字节流等。输入输出流提供的方法和java中输入输出流类都差不多
	 * 
	 * 注意：openFileOutput(String name, int mode) 以及 openFileInput(String name, int mode)的name，只能是文件名（不带目录名）；
	 * @return
	 */
	public static boolean saveToFile(Context ctx, String name, String str) {
		// An empty str is allowed and truncates the file to zero length.
		if (name == null || name.length() < 1 || str == null) {
			return false;
		}

		BufferedWriter bw = null;
		try {
			// MODE_PRIVATE overwrites the file instead of appending. The name may not contain a
			// path separator.
			FileOutputStream outputStream = ctx.openFileOutput(name, Context.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(outputStream));
			bw.write(str);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (bw != null)
				try {
					bw.close();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
		}

		// A failure in the open, the write or the close returns false.
		return true;
	}

	public static String readFromFile(Context ctx, String name) {
		if (name == null || name.length() < 1) {
			return null;
		}

		BufferedReader br = null;
		// The file is read by characters, so its line breaks are kept as they were saved.
		StringBuffer sb = null;
		try {
			sb = new StringBuffer();
			FileInputStream inputStream = ctx.openFileInput(name);
			br = new BufferedReader(new InputStreamReader(inputStream));
			char[] buffer = new char[1024];
			int len;
			while ((len = br.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		// A missing or unreadable file gives null, as readFromSD does.
		return sb.toString();
	}

	/**
	 * 注意：如果在AndroidManifest中没有加入用户权限，将会报安全错误，无权操作文件。
	 * <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"/>
	 * <uses-permission android:name="android.permission.MOUNT_UNMOUNT_FILESYSTEMS"/>
	 * 
	 * @param filename
	 * @param filecontent
	 * @return
	 */
	public static boolean saveToSD(String filename, String filecontent) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			// 创建path路径下的对象file
			String storageBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The filename is joined as-is, so any subdirectories in it must already exist.
			File file = new File(storageBasePath + File.separator + filename);
			try {
				// RandomAccessFile是文件的读写类(可读可写读写)
				// file是读写的文件,rw指对文件的读写权限
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				// 将指针移到文件头
				raf.seek(0);
				// 从文件头写入filecontent的字节
				raf.write(filecontent.getBytes());
				// Cut the file where the new content ends, so no tail of an older, longer file stays.
				raf.setLength(raf.getFilePointer());
				raf.close();
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static String readFromSD(String filename) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			StringBuffer sb = new StringBuffer();
			try {
				String storageBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				File file = new File(storageBasePath + File.separator + filename);
				FileInputStream fis = new FileInputStream(file);
				InputStreamReader reader = new InputStreamReader(fis);
				// char数组大小恰好是1K，即1024，用作读取字符的缓冲
				char[] buffer = new char[1024];
				int len = 0;
				// reader.read返回读到的字符数
				while ((len = reader.read(buffer)) != -1) {
					// The reader decodes the whole stream with the default charset, so a multi-byte
					// character split across two reads stays whole.
					sb.append(new String(buffer, 0, len));
				}
				// 关闭fileInputStream对象，同时也将关闭通道并释放资源
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A missing file, an unmounted card and read errors all return null.
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return sb.toString();
		}
		return null;
	}

}
