/*
 * Keeps one process-wide registry of music player views keyed by path, so players opened in
 * different places can be stopped, reset or destroyed together. Views are added with
 * addMediaPlayer. deleteMediaPlayer releases one path's MediaPlayer and drops its entry, and
 * resetMediaPlayer resets every view but keeps the map. cleaerMediaPlayer destroys each view and
 * empties the map, while clearData empties it without calling any view.
 */
package cn.com.talrenor.lib_utils.utils;

import android.media.MediaPlayer;

import cn.com.talrenor.lib_utils.weight.musicplayer.ESMusicPlayerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 单例模式操作全局MediaPlayer
 */
public class MusicPlayerManage {
    private static MusicPlayerManage instance = null;
    private Map<String, ESMusicPlayerView> playerMap = new HashMap<String, ESMusicPlayerView>();

    private MusicPlayerManage() {
    }

    /**
     * Lazily created; synchronized so concurrent first calls still get a single instance.
     */
    public static synchronized MusicPlayerManage getInstance() {
        if (instance == null) {
            instance = new MusicPlayerManage();
        }
        return instance;
    }

    public void addMediaPlayer(String path,ESMusicPlayerView mediaPlayer) {
        // A second view under the same path replaces the first in the map.
        playerMap.put(path, mediaPlayer);
    }


    /**
     * 删除集合里的MeidaPlayer
     * @param path
     */
    public void deleteMediaPlayer(String path){
        if (playerMap.containsKey(path)){
            refreshMediaplayer(path, playerMap.get(path).getMediaPlayer());
        }
    }

    public void resetMediaPlayer(){
        if (playerMap.size() != 0) {
            for (Iterator<String> iter = playerMap.keySet().iterator(); iter.hasNext(); ) {
                String key = iter.next();
                ESMusicPlayerView esMusicPlayerView = playerMap.get(key);
                MediaPlayer mediaPlayer = esMusicPlayerView.getMediaPlayer();
                if (mediaPlayer != null){
                    esMusicPlayerView.reset();
                }
            }
        }
    }

    public void clearData(){
        playerMap.clear();
    }

    public void cleaerMediaPlayer(){
        if (playerMap.size() != 0) {
            for (Iterator<String> iter = playerMap.keySet().iterator(); iter.hasNext(); ) {
                String key = iter.next();
                ESMusicPlayerView esMusicPlayerView = playerMap.get(key);
                MediaPlayer mediaPlayer = esMusicPlayerView.getMediaPlayer();
                if (mediaPlayer != null){
                    esMusicPlayerView.onDestory();
                }
                // Removing through the iterator is what allows emptying the map mid-loop;
                // playerMap.remove here would throw ConcurrentModificationException.
                iter.remove();
            }
        }
    }
    // 刷新MediaPlayer
    private void refreshMediaplayer(String path, MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            // release follows reset, so this MediaPlayer cannot be used again; the map entry is
            // removed even when the player was null.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        //删除这个首集合
        playerMap.remove(path);
    }
}
