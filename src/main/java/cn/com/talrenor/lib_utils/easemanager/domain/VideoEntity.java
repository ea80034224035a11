package cn.com.talrenor.lib_utils.easemanager.domain;

/**
 * Plain data holder with public fields that are set directly, without checks.
 */
public class VideoEntity {
    public int ID;          // 视频在系统中的ID
    public String title;    // 视频的标题
    public int size;        // 视频的大小
    public int duration;    // 视频的播放时长
    public String filePath; // 文件路径
}
