/*
 * Static helpers for local file work on Android: parsing path strings into extension, name and
 * folder, checking existence and size, deleting recursively, reading and writing text and streams,
 * saving bitmaps as JPEG, and finding a writable external storage root. The writeFile overloads
 * funnel into two workers. One copies an InputStream in 1024-byte chunks, and the other uses a
 * FileWriter for a string or a list of lines; both call makeDirs first to create the parent
 * folder. copyFile and moveFile reuse the stream worker and deleteFile. Thumbnail clearing needs
 * THUMBNAIL_PATH to be assigned beforehand, because this class leaves it unset.
 */
package com.android.ralvovan.lib.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class FileUtils {

	//应用绝对路径
	public static final String APP_ABSOLUTEPATH = Environment.getExternalStorageDirectory().getPath();
	public static String TEMP_PATH;
	public static String EYE_TEMP_PATH;
	//缩略图路径
	public static String THUMBNAIL_PATH;
    /**
     * Used with lastIndexOf, so only the last dot in a path counts: "a.b.rmvb" has the extension
     * "rmvb".
     */
    public static final String FILE_EXTENSION_SEPARATOR = ".";
    public static String EXTERNAL_CACHE_DIR;

    

    /**
     * 默认的构造函数.
     * <p>
     * 防止对象被外部实例化.
     */
    private FileUtils() {
        // Throwing here makes even reflective construction fail, so the class serves only as a
        // holder for static methods.
        throw new AssertionError();
    }
    
    /**
     * Deletes only the regular files directly inside THUMBNAIL_PATH; subdirectories and their
     * contents stay, and the result of each delete is ignored.
     */
    public static void clearThumbnailDir()
    {
    	// THUMBNAIL_PATH must be set first, because new File(null) throws NullPointerException.
    	File thumbnail = new File(THUMBNAIL_PATH);
    	if(thumbnail.exists())
    	{
    		for(File file : thumbnail.listFiles())
    		{
    			if(file.isFile())
    			{
    				file.delete();
    			}
    		}
    	}
    }
    
    public static void clearThumbnailDirAsync()
    {
    	// Runs the clearing on a fresh thread and returns at once, so the caller gets no
    	// completion signal and no error report.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				clearThumbnailDir();	
			}
		}).start();
    }
    
    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
    	FileInputStream fis = null;
    	try {
    		// A missing source becomes an unchecked RuntimeException rather than a false return.
    		fis = new FileInputStream(oldPath);
    	} catch (FileNotFoundException e) {
    		throw new RuntimeException("FileNotFoundException occurred. ", e);
    	}
    	// writeFile creates the destination's parent folders and closes fis in its finally block
    	// once the output is open.
    	return writeFile(newPath, fis);
    }
    /**
     * 删除文件
     * 
     * <pre>
     * FileUtils.deleteFile(&quot;c:\\test.txt&quot;)
     * FileUtils.deleteFile(&quot;/home/user/test.txt&quot;)
     * </pre>
     * 
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        // A blank path or a path that does not exist counts as success; false comes only from a
        // failed delete or an entry that is neither a file nor a directory.
        boolean flag = true;

        if (!StringUtils.isBlank(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    flag = file.delete();
                } else if (file.isDirectory()) {
                    // Empties the directory depth-first, deleting files directly and
                    // subdirectories by recursion, and only then deletes the directory itself,
                    // because File.delete fails on a non-empty directory; a leftover child shows
                    // up only as a false result for the parent.
                    File[] files = file.listFiles();
                    for (File f : files) {
                        if (f.isFile()) {
                            f.delete();
                        } else if (f.isDirectory()) {
                            deleteFile(f.getAbsolutePath());
                        }
                    }
                    flag = file.delete();
                } else {
                    flag = false;
                }
            }
        }

        return flag;
    }
    
	private static ArrayList<String> getDevMountList() {
		// Reads the fstab text, splits it on single spaces and, for each token containing
		// dev_mount, takes the token two places later as the mount point, keeping it only if that
		// path exists; a line "dev_mount sdcard /mnt/sdcard auto" yields "/mnt/sdcard".
		StringBuilder fstab = readFile("/etc/vold.fstab", "utf8");
		// readFile returns null for a missing fstab, which is treated as no tokens, so the result
		// is an empty list.
		String[] toSearch = fstab == null ? new String[0] : fstab.toString()
				.split(" ");
		ArrayList<String> out = new ArrayList<String>();
		for (int i = 0; i < toSearch.length; i++) {
			if (toSearch[i].contains("dev_mount")) {
				if (new File(toSearch[i + 2]).exists()) {
					out.add(toSearch[i + 2]);
				}
			}
		}
		return out;
	}

	public static String getExternalSdCardPath() {
		String path = null;
		// First check if there's an external sd card
		// if so, return that one
		if (StringUtils.isEquals(Environment.getExternalStorageState().toLowerCase(),Environment.MEDIA_MOUNTED)) {
			path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getAbsolutePath();
		} else {
			path = null;
			// Check all other known mounts for external SD cards and try to find one
			for (String mount : getDevMountList()) {
				File root = new File(mount);
				if (root.isDirectory() && root.canWrite()) {
					path = root.getAbsolutePath();
					// Test if it's really writable
					SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy_HHmmss");
					Date curDate = new Date(System.currentTimeMillis());
					String DateStr = formatter.format(curDate);
					File tmp = new File(path, "test_" + DateStr);
					if (tmp.mkdirs()) {
						tmp.delete();
						break;
					} else {
						path = null;
					}
				}
			}

			if (path != null) {
				path = new File(path).getAbsolutePath();
			}
		}
		return path;
	}
    
    /**
     * 获取文件扩展名
     *
     * <pre>
     * FileUtils.getFileExtension(null)               = null
     * FileUtils.getFileExtension("")                 = ""
     * FileUtils.getFileExtension("   ")              = "   "
     * FileUtils.getFileExtension("a.mp3")            = "mp3"
     * FileUtils.getFileExtension("a.b.rmvb")         = "rmvb"
     * FileUtils.getFileExtension("abc")              = ""
     * FileUtils.getFileExtension("c:\\")              = ""
     * FileUtils.getFileExtension("c:\\a")             = ""
     * FileUtils.getFileExtension("c:\\a.b")           = "b"
     * FileUtils.getFileExtension("c:\\a.b.c")         = "c"
     * FileUtils.getFileExtension("c:\\a\\b\\c.jpg")   = "jpg"
     * FileUtils.getFileExtension("/home/admin")      = ""
     * FileUtils.getFileExtension("/home/admin/a.txt/b.mp3")  = "mp3"
     * </pre>
     *
     * @param filePath
     * @return
     */
    public static String getFileExtension(String filePath) {
        // Blank input comes back unchanged, so null gives null and "   " gives "   ".
        if (StringUtils.isBlank(filePath)) {
            return filePath;
        }

        int extIndex = filePath.lastIndexOf(FILE_EXTENSION_SEPARATOR);
        int pathIndex = filePath.lastIndexOf(File.separator);
        if (extIndex == -1) {
            return "";
        }
        // A dot that comes before the last separator belongs to a folder name: for "/a.b/c",
        // extIndex is 2 and pathIndex is 4, so the result is "".
        if (pathIndex >= extIndex) {
            return "";
        }

        return filePath.substring(extIndex + 1);
    }

    /**
     * 获取文件名称
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Uses isEmpty rather than isBlank, so "   " goes on to the search and, having no
        // separator, is returned as is.
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }

        int extIndex = filePath.lastIndexOf(File.separator);
        if (extIndex == -1) {
            return filePath;
        }
        // The text after the last separator; a path that ends in a separator, such as
        // "/home/admin/", gives "".
        return filePath.substring(extIndex + 1);
    }

    public static String getFileNameWithoutExtension(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }

        // Cuts off the folder part and everything from the last dot: "dir/a.b.c" gives "a.b",
        // "a.tar" gives "a", and "x.d/file" gives "file" because its only dot lies before the
        // separator.
        int extenPosi = filePath.lastIndexOf(FILE_EXTENSION_SEPARATOR);
        int filePosi = filePath.lastIndexOf(File.separator);
        if (filePosi == -1) {
            return (extenPosi == -1 ? filePath : filePath.substring(0, extenPosi));
        }

        if (extenPosi == -1) {
            return filePath.substring(filePosi + 1);
        }

        return (filePosi < extenPosi ? filePath
                .substring(filePosi + 1, extenPosi) : filePath
                .substring(filePosi + 1));
    }

    /**
     * 获取文件大小
     *
     * @param filePath
     * @return 字节大小
     */
    public static long getFileSize(String filePath) {
        // -1 marks a blank path, a missing path or a directory, which keeps those cases apart from
        // an empty file of length 0.
        if (StringUtils.isBlank(filePath)) {
            return -1;
        }

        File file = new File(filePath);

        return (file.exists() && file.isFile() ? file.length() : -1);
    }

    /**
     * 获取文件目录名称
     *
     * @param filePath
     * @return
     */
    public static String getFolderName(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return filePath;
        }

        int filePosi = filePath.lastIndexOf(File.separator);
        // The text before the last separator: "a.txt" gives "" (no separator), and "/a.txt" also
        // gives "" because the separator is at index 0.
        return (filePosi == -1 ? "" : filePath.substring(0, filePosi));
    }

    @SuppressLint("SimpleDateFormat") 
    public static String getRandomName() {
    	
    	UUID uuid = UUID.randomUUID();
    	Date date = new Date();
    	SimpleDateFormat simpDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
    	simpDate.format(date);
    	// The name is a random UUID plus ".jpg", so it is 36 characters before the extension.
    	String selectSavePath = uuid.toString() +".jpg";
    	return selectSavePath;
    	
	}
    
    /**
     * 生成随机字符串
     */
    public static String getRandomStr() {
    	UUID uuid = UUID.randomUUID();
        // The canonical 36-character UUID form with hyphens.
        return uuid.toString();
    }
    
    /**
     * 检查文件是否存在
     *
     * <pre>
     * FileUtils.isFileExist(&quot;c:\\test.txt&quot;)
     * FileUtils.isFileExist(&quot;/home/user/test.txt&quot;)
     * </pre>
     *
     * @param filePath
     * @return
     */
    public static boolean isFileExist(String filePath) {
        boolean flag = false;

        if (!StringUtils.isBlank(filePath)) {
            File file = new File(filePath);
            // Only regular files count, so a directory at the path gives false; isFolderExist
            // covers directories.
            flag = (file.exists() && file.isFile());
        }

        return flag;
    }
    
    /**
     * 检查文件夹是否存在
     */
    public static boolean isFolderExist(String directoryPath) {
        boolean flag = false;

        if (!StringUtils.isBlank(directoryPath)) {
            File dire = new File(directoryPath);
            flag = (dire.exists() && dire.isDirectory());
        }

        return flag;
    }

    /**
     * 创建目录
     *
     * @param filePath
     * @return
     */
    public static boolean makeDirs(String filePath) {
        // Creates the parent folders of filePath, not filePath itself: "a/b/c.txt" creates "a/b".
        // A path with no separator has no folder name and returns false, and a folder that already
        // exists returns true.
        String folderName = FileUtils.getFolderName(filePath);

        if (StringUtils.isEmpty(folderName)) {
            return false;
        }

        File folder = new File(folderName);
        return (folder.exists() && folder.isDirectory()) ? true : folder
                .mkdirs();
    }
    
    public static boolean makeFolders(String folderPath) {
    	// The last segment is treated as a file name and is not created: "x/y" creates only "x",
    	// while "x/y/" creates "x/y".
    	return makeDirs(folderPath);
    }
    
    /**
     * 移动文件（剪切文件）
     */
    public static void moveFile(File sourceFile, File destFile) {
        // Tries a rename first and falls back to copy plus delete when the rename fails, for
        // example across mount points; copyFile throws if the source cannot be opened, so the
        // delete runs only after a finished copy.
        boolean rename = sourceFile.renameTo(destFile);
        if (!rename) {
            copyFile(sourceFile.getAbsolutePath(), destFile.getAbsolutePath());
            deleteFile(sourceFile.getAbsolutePath());
        }
    }

    public static void moveFile(String sourceFilePath, String destFilePath) {
        // TextUtils.isEmpty rejects null and "" alike, before any File is built.
        if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(destFilePath)) {
            throw new RuntimeException("Both sourceFilePath and destFilePath cannot be null.");
        }
        moveFile(new File(sourceFilePath), new File(destFilePath));
    }
    
    /**
     * 读取文本文件
     *
     * @param filePath 文件全路径
     * @param code     文件编码
     * @return 文件内容
     */
    public static StringBuilder readFile(String filePath, String code) {
        File file = new File(filePath);
        StringBuilder ret = new StringBuilder("");
        // Lines are joined with "\r\n" between them and nothing after the last one, so the file's
        // own line endings are normalised and a trailing newline is dropped. A path that is not a
        // regular file gives null, not an empty builder. An unknown charset name in code raises
        // UnsupportedEncodingException, an IOException, so it too becomes a RuntimeException.
        if (file != null && file.isFile()) {
        	BufferedReader br = null;
        	try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(
                        file), code);
                br = new BufferedReader(isr);
                String str;
                boolean first = true;
                while ((str = br.readLine()) != null) {
                    if (!first) {
                        ret.append("\r\n");
                    }
                    first = false;
                    ret.append(str);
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
        } else {
        	ret = null;
        }
        return  ret;
    }
    
    
    
    public static List<String> readFileToList(String filePath, String code) {
        File file = new File(filePath);
        List<String> ret = new ArrayList<String>();

        // Reads the same way as readFile but keeps one element per line; an empty file gives an
        // empty list, and a path that is not a regular file gives null.
        if (file != null && file.isFile()) {
        	BufferedReader br = null;
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(
                        file), code);
                br = new BufferedReader(isr);
                String str;
                while ((str = br.readLine()) != null) {
                    ret.add(str);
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
        } else {
        	ret = null;
        }
        return ret;
    }
    
    public static void writeBitmapToFile(String filePath,Bitmap bitmap)
    {
    	File file = new File(filePath);
    	try {
			// Compresses to JPEG at quality 100 in memory and then writes the bytes out; unlike
			// writeFile it creates no parent folders and only prints an IOException, so a missing
			// folder leaves a stack trace and no file.
			FileOutputStream fos = new FileOutputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.writeTo(fos);
			baos.flush();
			baos.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public static boolean writeFile(File fullFileName, InputStream newStr) {
    	// Overwrites the file rather than appending.
    	return writeFile(fullFileName, newStr, false);
    }
    
    public static boolean writeFile(File fullFileName, InputStream newStr, boolean append) {
    	OutputStream fos = null;
        try {
            // 建立文件所在的目录
            makeDirs(fullFileName.getAbsolutePath());
            fos = new FileOutputStream(fullFileName, append);
            byte[] buffer = new byte[1024];
            int len;
            // Copies until read returns -1, writing only the len bytes filled on each pass.
            while((len = newStr.read(buffer)) != -1){            	
            	fos.write(buffer,0,len);
            }
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (fos != null) {
                try {
                    // This method takes ownership of newStr and closes it together with the output
                    // stream once that stream was opened.
                    fos.close();
                    newStr.close();
                } catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }        
    }
    
    public static boolean writeFile(String filePath, InputStream newStr) {
        return writeFile(filePath, newStr, false);
    }
    
    public static boolean writeFile(String filePath, InputStream newStr, boolean append) {
        File file = null;
        // A null path is passed on as a null File.
        if (filePath != null) {
            file = new File(filePath);
        }
        return writeFile(file, newStr, append);
    }
    
    public static boolean writeFile(String filePath, String newStr) {
        return writeFile(filePath, newStr, false);
    }

    
    public static boolean writeFile(String filePath, String newStr, boolean append) {
    	boolean flag = false;
        FileWriter fw = null;
        // Null or empty text writes nothing, creates no file and returns false; otherwise
        // FileWriter writes the text in the platform default charset.
        if (!StringUtils.isEmpty(newStr)) {
            try {
                // 建立文件所在的目录
                FileUtils.makeDirs(filePath);

                fw = new FileWriter(filePath, append);
                fw.write(newStr);
                fw.close();
                flag = true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }

        }
        return flag;
    }
    
    public static boolean writeFile(String filePath, List<String> newStrList) {
        return writeFile(filePath, newStrList, false);
    }

    public static boolean writeFile(String filePath, List<String> newStrList, boolean append) {
    	boolean flag = false;
        FileWriter fw = null;
        // A null or empty list leaves the file untouched and returns false. Lines are separated by
        // "\r\n" with none at the end, so appending ["b"] to a file ending in "a" gives "ab".
        if (!ListUtils.isEmpty(newStrList)) {
            try {
                // 建立文件所在的目录
                FileUtils.makeDirs(filePath);

                fw = new FileWriter(filePath, append);
                int i = 0;
                for (String line : newStrList) {
                    if (i++ > 0) {
                        fw.write("\r\n");
                    }
                    fw.write(line);
                }
                fw.close();
                flag = true;
            } catch (IOException e) {
                throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }

        }
        return flag;
    }
    
}
