/*
 * Prefixes a fixed file-server base to any path not containing "http"; paths containing it pass
 * through unchanged.
 */
package cn.com.talrenor.lib_utils.utils;

public class ESHttpUtils {
    /**
     * 封装文件路径
     * @param path
     * @return
     */
    public static String getFilePath(String path){
        String filePath="";
        if(!path.contains("http")){
            filePath="http://files.example"+path;
        }else{
            filePath=path;
        }
        return filePath;
    }
}
