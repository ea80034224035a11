package cn.com.talrenor.lib_utils.bean.uploadfile;

import cn.com.talrenor.lib_utils.utils.MD5Utils;

/**
 * One-slot hand-off between ProduceInfoBean (set(path) for each selected file) and ConsumerFileBean (getMD5() takes the next file and gives its MD5; getFilePath() is that file; canProduce() lets the producer go on).
 */
public class PublishFileBase {
    private String filePath;
    private String MD5;
    /** Path of the file last taken by getMD5(). */
    private String takenFilePath;
    /** True while a file is waiting to be taken by the consumer. */
    private boolean hasFile;

    /** Producer: waits until the previous file has been taken, then offers this one. */
    public synchronized void set(String filePath) {
        while (hasFile) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        this.filePath = filePath;
        this.MD5 = MD5Utils.getFileMd5(filePath);
        hasFile = true;
        notifyAll();
    }

    /** Consumer: waits for the next file, takes it and returns its MD5 (null if interrupted). */
    public synchronized String getMD5() {
        while (!hasFile) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        hasFile = false;
        takenFilePath = filePath;
        notifyAll();
        return MD5;
    }

    /** Path of the file whose MD5 getMD5() returned last. */
    public synchronized String getFilePath() {
        return takenFilePath;
    }

    /** Wakes a producer waiting in set(). */
    public synchronized void canProduce() {
        notifyAll();
    }
}
