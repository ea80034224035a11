/*
 * Callback asked to start uploading the file at the given path.
 */
package cn.com.talrenor.lib_utils.interfaces.uploadfile;

public interface UploadFileListener {
	void startUpload(String uploadFilePath);
}
