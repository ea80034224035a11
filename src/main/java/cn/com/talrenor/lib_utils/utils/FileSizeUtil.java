package cn.com.talrenor.lib_utils.utils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 文件大小的获取与格式化. Size types: 1 bytes, 2 KB, 3 MB, 4 GB.
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of a file, or of everything in a folder, in the given unit (0 when missing).
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) {
            return 0;
        }
        File file = new File(filePath);
        long blockSize = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        return formetFileSize(blockSize, sizeType);
    }

    /**
     * Size of a file or folder with its unit, e.g. "1.50MB". A missing path gives "0B".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        if (filePath == null) {
            return formetFileSize(0);
        }
        File file = new File(filePath);
        long blockSize = file.isDirectory() ? getFileSizes(file) : getFileSize(file);
        return formetFileSize(blockSize);
    }

    /**
     * Length of a file in bytes, 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file != null && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] list = dir.listFiles();
        if (list == null) {
            return 0;
        }
        for (File f : list) {
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    /**
     * Bytes with the largest fitting unit and two decimals: 0 gives "0B", 1536 gives "1.50KB".
     */
    public static String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS <= 0) {
            return "0B";
        }
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }

    /**
     * Bytes converted to the given unit, rounded to two decimals (e.g. 4 gives gigabytes).
     */
    public static double formetFileSize(long fileS, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = (double) fileS / 1024;
                break;
            case SIZETYPE_MB:
                value = (double) fileS / 1048576;
                break;
            case SIZETYPE_GB:
                value = (double) fileS / 1073741824;
                break;
            case SIZETYPE_B:
            default:
                return fileS;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
