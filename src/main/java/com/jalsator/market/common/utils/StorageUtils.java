/*
 * Static helpers for the app's external-storage folders, its SharedPreferences and plain file
 * reading and writing. init stores the application context that the preference methods read, and
 * creates the media, account and temp folders under ROOT_DIR when external storage is mounted. The
 * folder constants are built once, when the class loads, from the external storage path and the
 * app name. storeFile reads a file into memory and passes it to storeBytes, which writes it under
 * a timestamped name in the folder picked by a MEDIA_* code. The write helpers call
 * createParentDirs before opening a stream, and moveFile falls back to copying through
 * writeStreamToPath and then deleting when a rename fails.
 */
package com.jalsator.market.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.jalsator.market.app.MyApplication;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class StorageUtils {

	private static final String LOG_TAG = "DataKeeperUtil";

	/**
	 * Always looked up with lastIndexOf, so only the last dot of a name starts its extension:
	 * "a.b.jpg" gives "jpg".
	 */
	private static final String EXTENSION_SEPARATOR = ".";

	/**
	 * Set only by init; getPreferences and saveToPrefsMode call methods on it, so init must run
	 * before any preferences call or those throw NullPointerException.
	 */
	private static Context appContext;

	public static final String MSG_SAVE_OK = "保存成功";
	public static final String MSG_SAVE_FAIL = "保存失败";
	public static final String MSG_DELETE_OK = "删除成功";
	public static final String MSG_DELETE_FAIL = "删除失败";

	/**
	 * Throws rather than doing nothing, so even a reflective call cannot create an instance; every
	 * member is static.
	 */
	private StorageUtils() {
		// this util class is not publicly instantiable
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Call this before getPreferences or saveToPrefs, since both read appContext. When storage is
	 * not mounted, only the context is stored and no folder is created.
	 */
	public static void init(Context appCtxt) {
		appContext = appCtxt;
		Log.i(LOG_TAG, "init fileRootPath = " + FILE_ROOT_PATH);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 相册缓存
			if(FILE_ROOT_PATH != null){
				// The image folder uses mkdirs, so ROOT_DIR itself is created on first run. The
				// folders after it use mkdir, which needs that parent to exist already, so this
				// step must stay first.
				File imgPath = new File(IMAGE_DIR);
				if (!imgPath.exists()) {
					imgPath.mkdirs();
				}
				File videoPath = new File(VIDEO_DIR);
				if (!videoPath.exists()) {
					videoPath.mkdir();
				}
				File audioPath = new File(AUDIO_DIR);
				if (!audioPath.exists()) {
					audioPath.mkdir();
				}
				File accountPath = new File(ACCOUNT_DIR);
				if (!accountPath.exists()) {
					accountPath.mkdir();
				}
				File tempPath = new File(TEMP_DIR);
				if (!tempPath.exists()) {
					tempPath.mkdir();
				}
			}
		}
	}

	/**
	 * getFileType returns these codes, or -1 when unknown.
	 */
	public final static int FILE_TYPE_IMAGE = 9;
	public final static int FILE_TYPE_VIDEO = 0;
	public final static int FILE_TYPE_AUDIO = 1;
	public final static int FILE_TYPE_APK = 2;
	public final static int FILE_TYPE_PPT = 3;
	public final static int FILE_TYPE_XLS = 4;
	public final static int FILE_TYPE_DOC = 5;
	public final static int FILE_TYPE_PDF = 6;
	public final static int FILE_TYPE_CHM = 7;
	public final static int FILE_TYPE_TXT = 8;

	/**
	 * 记录SharedPreferences标签
	 */
	public static final String PREFS_NAME = "DEMO_SHARE_PREFS_";

	/**
	 * 根目录
	 */
	public static final String ROOT_DIR  = Environment.getExternalStorageDirectory().getPath() +"/"+CallUtils.getAppName(MyApplication.getInstance()) +"/";
	
	/**
	 * 文件夹根目录
	 */
	public static final String FILE_ROOT_PATH = ROOT_DIR;
	/**
	 * Each folder constant is ROOT_DIR plus a name with a trailing slash, so callers append a file
	 * name directly, as getMediaPath does: IMAGE_DIR + "a" + "." + "jpg".
	 */
	public static final String ACCOUNT_DIR = FILE_ROOT_PATH + "account/";
	public static final String AUDIO_DIR = FILE_ROOT_PATH + "audio/";
	public static final String VIDEO_DIR = FILE_ROOT_PATH + "video/";
	public static final String IMAGE_DIR = FILE_ROOT_PATH + "image/";

	/**
	 * 临时文件夹
	 */
	public static final String TEMP_DIR = FILE_ROOT_PATH + "temp/";

	/**
	 * 二维码文件目录
	 */
	public static final String QR_CODE_DIR = FILE_ROOT_PATH + "Qcode/";

	/**
	 * getMediaPath takes these codes as ints and storeBytes takes them as decimal strings.
	 * MEDIA_UNKNOWN (0) falls to TEMP_DIR in getMediaPath and makes storeBytes return null.
	 */
	public static final int MEDIA_UNKNOWN = 0;
	public static final int MEDIA_IMAGE = 1;
	public static final int MEDIA_VIDEO = 2;
	public static final int MEDIA_VOICE = 3;

	/**
	 * Opens the private preferences file named PREFS_NAME. Throws NullPointerException if init has
	 * not set appContext.
	 */
	public static SharedPreferences getPreferences() {
		return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the path from storeBytes, or null when storage is unmounted or reading fails. A name
	 * with no dot uses the whole name as its extension, since lastIndexOf gives -1 and substring
	 * then starts at 0.
	 */
	public static String storeFile(File file, String mediaType) {
		String path = null;
		byte[] bytes = null;
		if (isStorageMounted()) {
			String fileExtension = file.getName().substring(file.getName().lastIndexOf(EXTENSION_SEPARATOR) + 1);
			FileInputStream in;
			try {
				in = new FileInputStream(file);
				bytes = new byte[in.available()];
				in.read(bytes, 0, bytes.length);
				in.close();
			} catch (IOException e) {
				Log.e(LOG_TAG, "storeFile  try { FileInputStream in = new FileInputStream(file); ... >> } catch (IOException e) {\n" + e.getMessage());
				return null;
			}
			path = storeBytes(bytes, fileExtension, mediaType);
		}
		return path;
	}

	@SuppressLint("DefaultLocale")
	public static String storeBytes(final byte[] bytes, String fileExtension, String mediaType) {
		String path = null;
		FileOutputStream out;
		if (isStorageMounted()) {
			// mediaType is the decimal string of a MEDIA_* constant ("1", "2" or "3"); any other
			// value returns null.
			if(mediaType.equals(String.valueOf(MEDIA_IMAGE))){
				// The name is the current time in milliseconds as upper-case hex: at 255 ms an
				// image with extension png would be IMG_FF.png. Two calls in the same millisecond
				// with the same type and extension build the same path, and the second write
				// replaces the first.
				path = IMAGE_DIR + "IMG_" + Long.toHexString(System.currentTimeMillis()).toUpperCase() + EXTENSION_SEPARATOR + fileExtension;
			}else if(mediaType.equals(String.valueOf(MEDIA_VIDEO))){
				path = VIDEO_DIR + "VIDEO_" + Long.toHexString(System.currentTimeMillis()).toUpperCase() + EXTENSION_SEPARATOR + fileExtension;
			}else if(mediaType.equals(String.valueOf(MEDIA_VOICE))){
				path = AUDIO_DIR + "VOICE_" + Long.toHexString(System.currentTimeMillis()).toUpperCase() + EXTENSION_SEPARATOR + fileExtension;
			}else{
				return null;
			}
			try {
				// Any failure to open, write or close sets path to null, so a non-null result
				// means the bytes were written and the stream closed.
				out = new FileOutputStream(path);
				out.write(bytes, 0, bytes.length);
				out.close();
			} catch (FileNotFoundException e) {
				path = null;
				Log.e(LOG_TAG, "storeFile  try { FileInputStream in = new FileInputStream(file); ... >> } catch (FileNotFoundException e) {\n" + e.getMessage() + "\n\n >> path = null;");
			} catch (IOException e) {
				path = null;
				Log.e(LOG_TAG, "storeFile  try { FileInputStream in = new FileInputStream(file); ... >> } catch (IOException e) {\n" + e.getMessage() + "\n\n >> path = null;");
			}
		}
		return path;
	}

	/**
	 * Builds a path under IMAGE_DIR with a fixed jpg extension; nothing is checked on disk.
	 */
	public static String getImagePath(final String imageName) {
		return getMediaPath(MEDIA_IMAGE, imageName, "jpg");
	}

	public static String getVideoPath(final String videoName) {
		return getMediaPath(MEDIA_VIDEO, videoName, "mp4");
	}

	public static String getAudioPath(final String voiceName) {

		return getMediaPath(MEDIA_VOICE, voiceName, "mp3");
	}

	/**
	 * Only builds a string: no folder is created and no file is checked. Any code other than the
	 * three MEDIA_* values goes to TEMP_DIR. Example: getMediaPath(MEDIA_VIDEO, "clip", "mp4")
	 * gives VIDEO_DIR + "clip.mp4".
	 */
	public static String getMediaPath(final int mediaType, final String fileName, final String extension) {
		String path = null;

		switch (mediaType) {
		case MEDIA_IMAGE:
			path = IMAGE_DIR + fileName + EXTENSION_SEPARATOR + extension;
			break;
		case MEDIA_VIDEO:
			path = VIDEO_DIR + fileName + EXTENSION_SEPARATOR + extension;
			break;
		case MEDIA_VOICE:
			path = AUDIO_DIR + fileName + EXTENSION_SEPARATOR + extension;
			break;
		default:
			path = TEMP_DIR + fileName + EXTENSION_SEPARATOR + extension;
		}
		return path;
	}

	/**
	 * Returns null instead of a path when storage is not mounted, so callers must check for null.
	 */
	public static String getExternalStoragePath() {
		String path = null;

		if (isStorageMounted()) {
			path = Environment.getExternalStorageDirectory().toString();
		}

		return path;
	}

	/**
	 * @return True if the external storage is available. False otherwise.
	 */
	public static boolean isStorageMounted() {
		// Only the exact MEDIA_MOUNTED state counts; a read-only mount reports
		// MEDIA_MOUNTED_READ_ONLY and is treated as unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes into a private preferences file named spKey, not into PREFS_NAME, so reads must open
	 * the same spKey.
	 */
	public static void saveToPrefs(String spKey, String key, String value) {
		saveToPrefsMode(spKey, Context.MODE_PRIVATE, key, value);
	}

	/**
	 * Needs init to have run, because appContext is used before putPref's null check.
	 */
	public static void saveToPrefsMode(String spKey, int mode, String key, String value) {
		putPref(appContext.getSharedPreferences(spKey, mode), key, value);
	}

	public static void putPref(SharedPreferences sdf, String key, String value) {
		// Nothing is written when the preferences object is null or StringUtils2.isNotEmpty rejects
		// key or value; the call only logs.
		if (sdf == null || !StringUtils2.isNotEmpty(key) || !StringUtils2.isNotEmpty(value)) {
			Log.e(LOG_TAG, "save sdf == null || \n key = " + key + ";\n value = " + value + "\n >> return;");
			return;
		}

		// commit writes on the calling thread and its boolean result is dropped. Removing and
		// putting in one editor leaves just the new value.
		sdf.edit().remove(key).putString(key, value).commit();// 先执行移除
	}

	/**
	 * 将Base64数据解码后保存到一个文件中，base64为null时返回false
	 * */
	public static boolean writeBase64File(String base64, String targetFile) {
		boolean resultValue = false;
		if (base64 != null) {
			// Base64.DEFAULT accepts line breaks in the input. Malformed input makes decode throw
			// IllegalArgumentException, which is not caught here.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			resultValue = writeBytesToFile(bytes, targetFile);
		}
		return resultValue;
	}

	/**
	 * Any exception, such as a path that cannot be opened, is caught and printed and the method
	 * returns false. Closing the buffered stream in finally flushes the bytes and closes the file
	 * stream under it.
	 */
	public static boolean writeBytesToFile(byte[] bytes, String targetFile) {
		boolean resultValue = false;
		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			File file = new File(targetFile);
			if (!file.exists()) {
				// The folder part is the text up to and including the last "/": "/a/b/c.bin" gives
				// "/a/b/". With no slash it is empty, and the file opens relative to the process
				// working directory.
				String path = targetFile.substring(0,
						targetFile.lastIndexOf("/") + 1);
				File dir = new File(path);
				dir.mkdirs();
			}
			fileOutputStream = new FileOutputStream(file);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			bufferedOutputStream.write(bytes);
			resultValue = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resultValue;
	}

	/**
	 * 获取文件类型，文件不存在或类型未知时返回-1
	 */
	public static int getFileType(String fileName) {

		if (fileName == null) {
			return -1;
		}

		String fileExtension = "";
		// A name containing "/" is treated as a path and must exist on disk, or -1 is returned. A
		// bare name is classified by its text alone.
		if (fileName.contains("/")) {
			File file = new File(fileName);
			if (!file.exists()) {
				return -1;
			}
			fileName = file.getName();
			fileExtension = fileName.substring(
					fileName.lastIndexOf(EXTENSION_SEPARATOR) + 1,
					fileName.length()).toLowerCase();
		} else {
			fileExtension = fileName.substring(
					fileName.lastIndexOf(EXTENSION_SEPARATOR) + 1,
					fileName.length()).toLowerCase();
		}

		// After trim and lower-casing, "Photo.JPG " gives "jpg". A name with no dot is compared
		// whole, so plain "mp3" counts as audio.
		fileExtension = fileExtension.trim().toLowerCase();

		// 音频
		if (fileExtension.equals("m4a") || fileExtension.equals("mp3")
				|| fileExtension.equals("mid") || fileExtension.equals("xmf")
				|| fileExtension.equals("ogg") || fileExtension.equals("wav")
				|| fileExtension.equals("amr")) {
			return FILE_TYPE_AUDIO;
		}
		// 视频
		else if (fileExtension.equals("3gp") || fileExtension.equals("mp4")) {
			return FILE_TYPE_VIDEO;
		}
		// 图片
		else if (fileExtension.equals("jpg") || fileExtension.equals("gif")
				|| fileExtension.equals("png") || fileExtension.equals("jpeg")
				|| fileExtension.equals("bmp")) {
			return FILE_TYPE_IMAGE;
		} // android可执行文件
		else if (fileExtension.equals("apk")) {
			return FILE_TYPE_APK;
		}// ppt文件
		else if (fileExtension.equals("ppt")) {
			return FILE_TYPE_PPT;
		}// excel文件
		else if (fileExtension.equals("xls")) {
			return FILE_TYPE_XLS;
		}// word文件
		else if (fileExtension.equals("doc")) {
			return FILE_TYPE_DOC;
		}// PDF文件
		else if (fileExtension.equals("pdf")) {
			return FILE_TYPE_PDF;
		}// 帮助文件
		else if (fileExtension.equals("chm")) {
			return FILE_TYPE_CHM;
		}// 文本文件
		else if (fileExtension.equals("txt")) {
			return FILE_TYPE_TXT;
		} else {
			// Only the exact extensions above match, so "docx", "xlsx" or "pptx" give -1.
			return -1;
		}
	}
	
	/**
	 * Returns null when spath is not an existing regular file. Otherwise it returns the lines
	 * joined with \r\n and no trailing separator. Read errors are rethrown as RuntimeException.
	 */
	public static StringBuilder readFileContent(String spath,String charset) {
		File f = new File(spath);
		StringBuilder sb = new StringBuilder("");
		if (f.isFile()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(f), charset));
				String line = null;
				while ((line = br.readLine()) != null) {
					// Checks whether anything has been appended yet. An empty first line leaves sb
					// empty, so the next line gets no leading separator: lines "", "a" give "a".
					if (!sb.toString().equals("")) {
						sb.append("\r\n");
					}
					sb.append(line);
				}
				// Closing here and again in finally does no harm, because a second close on a
				// closed reader has no effect.
				br.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
			return sb;

		} else {
			return null;
		}
	}
	
	/**
	 * A null or empty chunk returns false without touching the file. Otherwise parent folders are
	 * created and any existing content is replaced.
	 */
	private static boolean writeStringToFile(String filePath, String chunk,boolean append) {
		FileWriter writer = null;
		boolean flag = false;
		if (!TextUtils.isEmpty(chunk)) {
			try {
				createParentDirs(filePath);
				writer = new FileWriter(filePath, false);
				writer.write(chunk);
				writer.close();
				flag = true;
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		}
		return flag;
	}
	
	private static boolean writeLinesToFile(String filePath, List<String> lines,boolean append) {
		FileWriter writer = null;
		boolean flag = false;
		// An empty list returns false and leaves any existing file as it was; a null list throws
		// NullPointerException.
		if (!lines.isEmpty()) {
			try {
				createParentDirs(filePath);
				writer = new FileWriter(filePath, append);

				int i = 0;
				for (Iterator<String> iter = lines.iterator(); iter.hasNext();) {
					String line = iter.next();
					// Lines are separated but not terminated: ["a", "b"] writes "a\r\nb".
					if (i++ > 0) {
						writer.write("\r\n");
					}
					writer.write(line);
				}
				writer.close();
				flag = true;
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 输出String到文件。注意：原文件的内容将被删除！
	 * 
	 * @return true success 
	 */
	public static boolean writeString(String filePath, String chunk) {
		return writeStringToFile(filePath, chunk, false);
	}
	
	/**
	 * 输出到文件。注意：原文件的内容将被删除！
	 * 
	 * @return true success
	 */
	public static boolean writeLines(String filePath, List<String> lines) {
		return writeLinesToFile(filePath, lines, false);
	}
	
	private static boolean writeStreamToPath(String filePath, InputStream in) {
		return writeStreamToPathMode(filePath, in, false);
	}
	
	/**
	 * A null filePath passes a null File on, and writeStreamToFileMode then throws
	 * NullPointerException when it calls getAbsolutePath.
	 */
	private static boolean writeStreamToPathMode(String filePath, InputStream in, boolean append) {
		File file = null;
		if (filePath != null) {
			file = new File(filePath);
		}
		return writeStreamToFileMode(file, in,append);
	}

	
	public static boolean writeStreamToFile(File file,InputStream in) {
		return writeStreamToFileMode(file, in, false);
	}
	/**
	 * 将数据流写入文件，父目录不存在时会自动创建
	 * 
	 * @return 成功的话返回true
	 * */
	private static boolean writeStreamToFileMode(File file,InputStream in, boolean append) {
		boolean flag = false;
		OutputStream out = null;
		try {
			createParentDirs(file.getAbsolutePath());
			out = new FileOutputStream(file, append);
			// Copies in 1024-byte chunks until read returns -1, so the whole input stream is used
			// up.
			byte[] buffer = new byte[1024];
			int len = 0;
			while (-1 != (len = in.read(buffer))) {
				out.write(buffer, 0, len);
			}
			out.flush();
			flag = true;
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			// The input stream is closed here only together with the output. If the output file
			// cannot be opened, the caller's input stays open.
			if (out != null) {
				try {
					out.close();
					in.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}
		return flag;
	}
	
	/**
	 * Empty or null paths throw RuntimeException. A missing source makes the copy fallback throw
	 * from copyFile.
	 */
	public static void moveFile(String sourceFilePath, String destFilePath) {
		if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(destFilePath)) {
			throw new RuntimeException("Both sourceFilePath and destFilePath cannot be null.");
		}
		File srcFile = new File(sourceFilePath);
		File destFile = new File(destFilePath);
		renameOrCopy(srcFile, destFile);
	}
	
	private static void renameOrCopy(File srcFile, File destFile) {
		// renameTo can fail, for example across mount points. The fallback deletes the source only
		// after copyFile finishes without throwing, because copyFile reports errors by throwing
		// rather than by returning false.
		if (!srcFile.renameTo(destFile)) {
			copyFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
			deleteRecursive(srcFile.getAbsolutePath());
		}
	}
	
	/**
	 * Copies the file at the source path to the destination path.
	 * 
	 * @param sourceFilePath
	 *            source file path
	 * @param destFile
	 *            destination file path
	 * @return true if writing successfully
	 */
	private static boolean copyFile(String sourceFilePath, String destFile) {
		// Failure to open is rethrown. After that, writeStreamToFileMode reads and closes the
		// stream.
		InputStream in;
		try {
			in = new FileInputStream(sourceFilePath);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
		return writeStreamToPath(destFile, in);
	}
	
	/**
	 * Same null and exception rules as readFileContent, but each line is kept separately without
	 * its terminator. An empty file gives an empty list.
	 */
	public static List<String> readLines(String filePath,String charset) {
		File file = new File(filePath);
		List<String> list = new ArrayList<String>();
		if (file.isFile()) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
				String line = null;
				while ((line = br.readLine()) != null) {
					list.add(line);
				}
				br.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
			return list;
		} else {
			return null;
		}
	}
	
	/**
	 * A dot only counts when it comes after the last separator: "/a.b/c" gives "c", "/a/c.txt"
	 * gives "c", and "c.tar.gz" gives "c.tar". Empty or null input is returned unchanged.
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int extenPosi = filePath.lastIndexOf(EXTENSION_SEPARATOR);
			int filePosi = filePath.lastIndexOf(File.separator);
			if (filePosi == -1) {
				if (extenPosi == -1) {
					return filePath;
				} else {
					return filePath.substring(0, extenPosi);
				}
			} else {
				if (extenPosi == -1) {
					return filePath.substring(filePosi + 1);
				} else {
					if (filePosi < extenPosi) {
						return filePath.substring(filePosi + 1, extenPosi);
					} else {
						return filePath.substring(filePosi + 1);
					}
				}
			}
		} else {
			return filePath;
		}
	}
	
	/**
	 * Splits on File.separator. Empty or null input is returned unchanged.
	 */
	public static String getFileName(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int filePosi = filePath.lastIndexOf(File.separator);
			if (filePosi == -1) {
				return filePath;
			} else {
				return filePath.substring(filePosi + 1);
			}
		} else {
			return filePath;
		}
	}

	/** 通过路径获取文件名 */
	public static String getNameFromPath(String imgpath) {
		// Null gives "" rather than null, unlike getFileName. A path ending in "/" also gives "".
		String name = "";
		if (null != imgpath) {
			name = imgpath.substring(imgpath.lastIndexOf("/") + 1);
		}
		return name;
	}

	/**
	 * No separator gives "", and "/x" also gives "" (the substring up to index 0), which
	 * createParentDirs treats as nothing to create.
	 */
	private static String getParentPath(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int filePosi = filePath.lastIndexOf(File.separator);
			return (filePosi == -1) ? "" : filePath.substring(0, filePosi);
		} else {
			return filePath;
		}
	}
	
	/**
	 * Returns the text after the last dot unless that dot sits in a folder name: "/a.b/c" gives ""
	 * and "c.tar.gz" gives "gz". Empty or null input comes back unchanged.
	 */
	public static String getFileExtension(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			int extenPosi = filePath.lastIndexOf(EXTENSION_SEPARATOR);
			int filePosi = filePath.lastIndexOf(File.separator);
			if (extenPosi == -1) {
				return "";
			} else {
				return (filePosi >= extenPosi) ? "" : filePath.substring(extenPosi + 1);
			}
		} else {
			return filePath;
		}
	}
	
	/**
	 * True when the parent already exists as a folder or mkdirs creates it. False when there is no
	 * parent part, or when a plain file sits at the parent path. The write helpers ignore this
	 * result, so a failure only shows when the stream opens.
	 */
	private static boolean createParentDirs(String file) {
		boolean flag = false;
		String parentPath = getParentPath(file);
		if (!TextUtils.isEmpty(parentPath)) {
			File parentFile = new File(parentPath);
			if ((parentFile.exists() && parentFile.isDirectory()) || parentFile.mkdirs()) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 创建上一级目录
	 */
	public static boolean makeParentDirs(String file) {
		return createParentDirs(file);
	}
	
	/**
	 * False for empty or null paths and for folders.
	 */
	public static boolean isFilePath(String filePath) {
		boolean flag = false;
		if (!TextUtils.isEmpty(filePath)) {
			File testFile = new File(filePath);
			if (testFile.exists() && testFile.isFile()) {
				flag = true;
			}
		}
		return flag;
	}
	
	public static boolean isDirectoryPath(String dirPath) {
		boolean flag = false;
		if (!TextUtils.isEmpty(dirPath)) {
			File testFile = new File(dirPath);
			if (testFile.exists() && testFile.isDirectory()) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 删除文件或文件夹（递归删除文件夹内容）
	 */
	public static boolean deleteRecursive(String filePath) {
		// Returns true for empty, null or missing paths, since there is nothing to delete. For a
		// folder, the result comes only from the final delete of the folder itself; any child left
		// behind makes that delete fail.
		boolean flag = true;
		if (!TextUtils.isEmpty(filePath)) {
			File testFile = new File(filePath);
			if (testFile.exists()) {
				if (testFile.isFile()) {
					flag = testFile.delete();
				} else if (testFile.isDirectory()) {
					File contentFile[] = testFile.listFiles();
					int len = contentFile.length;
					for (int i = 0; i < len; i++) {
						File file = contentFile[i];
						if (file.isFile()) {
							file.delete();
						} else if (file.isDirectory()) {
							deleteRecursive(file.getAbsolutePath());
						}
					}
					flag = testFile.delete();
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}
	
	/**
	 * 获取文件的大小。 返回-1表示文件不存在
	 */
	public static long getFileLength(String filePath) {
		long length = -1;
		if (!TextUtils.isEmpty(filePath)) {
			File testFile = new File(filePath);
			if (testFile.exists() && testFile.isFile()) {
				length = testFile.length();
			}
		}
		return length;
	}
	
	/**
	 * Adds up file sizes recursively, and also adds each subfolder's own length() value. A null or
	 * non-folder argument gives 0.
	 */
	public static long getDirectorySize(File f) {
		long size = 0;
		if (f != null && f.isDirectory()) {
			File[] flist = f.listFiles();
			for (File file : flist) {
				if (file.isFile()) {
					size = size + file.length();
				} else if (file.isDirectory()) {
					size = size + file.length();
					size = size + getDirectorySize(file);
				}
			}
		}
		return size;
	}

	/**
	 * The thresholds are powers of 1024. The "#.00" pattern drops the leading zero below 1: 512
	 * gives "512.00B", 1536 gives "1.50KB", and 0 gives ".00B".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");// 格式化到小数点后2位
		String fileSizeString = "";
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "G";
		}
		return fileSizeString;
	}
}
