/*
 * Binds each recorded audio item to a row with a delete mark, a play area, an animation icon and a
 * length label. Each bind attaches fresh listeners that carry the row's position. The play
 * listener also carries that row's animation ImageView, so the outside callback can animate the
 * icon of the exact row tapped. Callbacks come from the two setters, and clicks are ignored until
 * those are set.
 */
package cn.com.talrenor.fra_work.adapter.homework.yuyin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.bean.homework.AudioBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class YuyinAdapter extends MyBaseAdapter<AudioBean> {
  private AudioDeleteClickListener deleteListener;//删除按钮点击监听
  private AudioItemClickListener audioListener;//音频播放点击监听

  public YuyinAdapter(Context context, List list) {
    super(context, list);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_yuyin, position);
    ImageView ivCha = (ImageView) holder.getView(R.id.iv_cha);//删除按钮
    RelativeLayout rlAudio = (RelativeLayout) holder.getView(R.id.rl_audio);//播放按钮区域
    ImageView ivAnimation = (ImageView) holder.getView(R.id.iv_animation);//语音播放动画
    TextView tvTimeLength = (TextView) holder.getView(R.id.tv_time_length);//时间长度

    ivCha.setOnClickListener(new OnDeleteClickListener(position));//删除按钮点击监听
    rlAudio.setOnClickListener(new OnAudioItemClickListener(position, ivAnimation));//播放按钮点击监听

    AudioBean audioBean = list.get(position);
    // The animation icon is reset to its still image on every bind, so a reused row does not keep
    // whatever frame a caller last put on it.
    ivAnimation.setImageResource(R.drawable.icon_yuyin_hui_3);
    // The length is followed by a double-quote mark, so a length of 12 shows as 12".
    tvTimeLength.setText(audioBean.getAudioLength()+"\"");//长度时间
    return holder.getConvertView();
  }



  /**
   * 音频删除点击
   */
  private class OnDeleteClickListener implements View.OnClickListener {
    private int position;

    public OnDeleteClickListener(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      if (deleteListener != null) {
        deleteListener.onDeleteClick(position);
      }
    }
  }

  /**
   * 音频播放点击
   */
  private class OnAudioItemClickListener implements View.OnClickListener {

    private int position;
    private ImageView imageView;

    public OnAudioItemClickListener(int position, ImageView ivAnimation) {
      this.position = position;
      this.imageView=ivAnimation;
    }

    @Override
    public void onClick(View v) {
      if (audioListener != null) {
        audioListener.onItemAudioClick(imageView,position);
      }
    }
  }

  //外部获得删除按钮点击的事件
  public void setDeleteClickListener(AudioDeleteClickListener listener) {
    deleteListener = listener;
  }

  /**
   * 音频删除点击回调
   */
  public interface AudioDeleteClickListener {
    /**
     * Receives the list index; removing the item and refreshing the list are up to the
     * implementer.
     */
    void onDeleteClick(int position);
  }

  //外部获得音频点击的事件
  public void setAudioClickListener(AudioItemClickListener listener) {
    audioListener = listener;
  }

  /**
   * 音频点击回调
   */
  public interface AudioItemClickListener {
    /**
     * Implementers get the row's animation icon first and its list position second.
     */
    void onItemAudioClick(ImageView v,int position);
  }
}
