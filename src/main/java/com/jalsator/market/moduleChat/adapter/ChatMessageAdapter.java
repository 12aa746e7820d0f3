/*
 * Binds a one-to-one chat history to list rows, choosing the mine or the other layout from each
 * ChatItem's inOrOut flag. getView caches row views in a ViewHolder, resets recycled rows to a
 * default visibility, loads the friend's avatar once into a shared bitmap, hides the time header
 * when consecutive messages have the same sendDate, and treats messages that contain the storage
 * root path as local files. Image files go through loadImage, which opens a picture viewer on tap.
 * Audio files go through playVoice, which prepares a MediaPlayer on each bind and animates the
 * voice icon during playback; currentPlayer holds the player most recently started.
 */
package com.jalsator.market.moduleChat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.market.R;
import com.jalsator.market.bean.ChatItem;
import com.jalsator.market.bean.User;
import com.jalsator.market.common.utils.ImageUtils;
import com.jalsator.market.common.utils.StorageUtils;
import com.jalsator.market.common.utils.TimeUtils;
import com.jalsator.market.moduleChat.activity.ShowPicActivitiy;
import com.jalsator.market.moduleChat.chat.ChatDrawables;
import com.jalsator.market.moduleChat.xmpp.XmppManager;

import java.io.File;
import java.io.IOException;

/**
 *
 * @info 点对点聊天Adapter
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatItem> {

    private Context context;
    private String friendName = null;
    /**
     * These are the values returned by getItemViewType, and ListView needs them within
     * 0..getViewTypeCount()-1 to recycle rows.
     */
    int viewTypeMine = 0;
    int viewTypeOther = 1;
    /**
     * This is the player most recently started from a tap, and playVoice compares against it so a
     * rebind does not release it. Until the first tap it is a fresh MediaPlayer that no row holds.
     */
    public MediaPlayer currentPlayer = new MediaPlayer();
    /**
     * These four animation frames are stepped through by index 0..3 in the playback timer.
     */
    static int[] voiceIcons = {R.drawable.chat_voiceto0,
            R.drawable.chat_voiceto1, R.drawable.chat_voiceto2, R.drawable.chat_voiceto3};
    /**
     * This is the same array object as voiceIcons, so both isMine branches show the same frames.
     */
    static int[] receivedVoiceIcons = voiceIcons;
    private Bitmap avatarBitmap;


    public ChatMessageAdapter(Context context, String name) {
        super(context, 0);
        this.context = context;
        friendName = name;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts give ListView two recycle pools, so convertView always matches the item's
        // type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = getItem(position);
        // inOrOut 1 selects the mine layout, and any other value, including 0, selects the other
        // layout.
        return item.inOrOut == 1 ? viewTypeMine : viewTypeOther;
    }

    private void playVoice(final String voicePath, final TextView soundView,
                           final ImageView voiceView, final boolean isMine) {
        // The player of this row's previous bind is released, unless it is the one playing.
        if (voiceView.getTag() instanceof MediaPlayer && voiceView.getTag() != currentPlayer) {
            ((MediaPlayer) voiceView.getTag()).release();
        }
        // A new player is made on every bind and stored as the view tag, so the next bind of this
        // row can find and release it.
        final MediaPlayer player = new MediaPlayer();
        voiceView.setTag(player);
        voiceView.setVisibility(View.VISIBLE);
        soundView.setVisibility(View.VISIBLE);
        try {
            player.setDataSource(voicePath);
            // prepare() blocks the calling thread, which is the UI thread during getView, and
            // exceptions are only printed.
            player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int length = player.getDuration();
        // Integer division truncates the length, so a 2,600 ms clip shows 2".
        int time = length / 1000;
        soundView.setText(time + "\"");

        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (player.isPlaying()) {
                    // Paused back at the start rather than stopped, so the next tap can start it.
                    player.pause();
                    player.seekTo(0);
                } else {
                    player.start();
                    // This is recorded so that a later rebind of this row skips releasing this
                    // player.
                    currentPlayer = player;
                    // The timer runs for the clip's duration and ticks every 500 ms to step the
                    // icon frame.
                    final CountDownTimer timer = new CountDownTimer(player
                            .getDuration(), 500) {
                        int index = 0;

                        public void onTick(long millisUntilFinished) {
                            // 这里通过一个下标来依次切换图片，从而实现动画。
                            if (index <= player.getDuration() / 1000) {
                                if (isMine) {
                                    voiceView
                                            .setImageResource(voiceIcons[index]);
                                } else {
                                    voiceView
                                            .setImageResource(receivedVoiceIcons[index]);
                                }
                                index++;
                                if (index > 3) { // 因为闪动图片只有4张，所以做个循环切换
                                    index = 0;
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The first frame is restored when the timer ends.
                            if (isMine) {
                                voiceView.setImageResource(voiceIcons[0]);
                            } else {
                                voiceView
                                        .setImageResource(receivedVoiceIcons[0]);
                            }
                        }
                    };
                    timer.start();
                }
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChatItem msg = getItem(position);
        int type = getItemViewType(position);
        ViewHolder holder;
        // New rows keep the visibility of the inflated layout, and only recycled rows are reset
        // below.
        if (convertView == null) {
            if (type == viewTypeMine) {
                // The row is inflated with a null parent, so the root's layout_ attributes in the
                // XML are not applied as LayoutParams.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_row_mine, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.chat_row, null);
            }
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
            holder.msgView = (TextView) convertView.findViewById(R.id.msgView);
            holder.headImg = (ImageView) convertView.findViewById(R.id.headImg);
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
            holder.gifImgView = (ImageView) convertView
                    .findViewById(R.id.gifImgView);
            holder.voiceView = (ImageView) convertView
                    .findViewById(R.id.voiceView);
            holder.soundView = (TextView) convertView
                    .findViewById(R.id.soundView);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.nameView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still show the image or voice views of the message it bound
            // before, so every optional view is set back to its default.
            holder.timeView.setVisibility(View.VISIBLE);
            holder.msgView.setVisibility(View.VISIBLE);
            holder.headImg.setVisibility(View.VISIBLE);// 默认会有内容的显示
            holder.imgView.setVisibility(View.GONE);// 默认是没有图片的显示
            holder.gifImgView.setVisibility(View.GONE);// 默认是没有gif图的显示
            holder.voiceView.setVisibility(View.GONE);
            holder.soundView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);

        }

        // Only incoming messages with chatType 0 get the friend's avatar, and every other row gets
        // the default icon.
        if (msg.inOrOut == 0) {
            if (msg.chatType == 0) {
                // The vCard is loaded once and its bitmap is shared by all incoming rows. While
                // the bitmap stays null, loadVCard is called again on every bind.
                if (avatarBitmap == null) {
                    User user = new User(XmppManager.loadVCard(friendName));
                    avatarBitmap = user.bitmap;
                }
                if (avatarBitmap == null) {
                    holder.headImg.setImageDrawable(ChatDrawables
                            .getDrawable(R.drawable.chat_default_icon));
                } else {
                    holder.headImg.setImageBitmap(avatarBitmap);
                }
            } else {
                holder.headImg.setImageResource(R.drawable.chat_default_icon);
            }
        } else {
            holder.headImg.setImageResource(R.drawable.chat_default_icon);
        }

        ChatItem befItem = null;

        // The first row has no predecessor, so its time is always shown.
        if (position != 0) {
            befItem = getItem(position - 1);
        }

        // The dates are compared as exact strings, so the header is hidden only when sendDate
        // matches the previous item's text exactly.
        if (null != befItem && befItem.sendDate.equals(msg.sendDate)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setText(TimeUtils.formatTime(msg.sendDate));
        }

        // A message whose text contains StorageUtils.ROOT_DIR is taken as a local file path rather
        // than as chat text.
        if (msg.msg != null && msg.msg.contains(StorageUtils.ROOT_DIR)) {
            final String filePath = msg.msg;
            File file = new File(filePath);
            // A missing or zero-length file goes to the else branch and clears the text. An
            // existing file of a type other than image or audio hides the text and shows no media.
            if (file.exists() && file.length() != 0) {
                holder.msgView.setVisibility(View.GONE);
                int fileType = StorageUtils.getFileType(filePath);
                if (fileType == StorageUtils.FILE_TYPE_IMAGE) {
                    loadImage(holder.imgView, filePath);
                } else if (fileType == StorageUtils.FILE_TYPE_AUDIO) {
                    playVoice(filePath, holder.soundView,
                            holder.voiceView, msg.inOrOut == 1);
                }
            } else {
                holder.msgView.setText("");
            }
        } else {
            // A null msg also lands here, and TextView shows it as empty text.
            holder.msgView.setText(msg.msg);
        }
        return convertView;
    }

    private void loadImage(final ImageView imgView, final String filePath) {
        imgView.setVisibility(View.VISIBLE);
        // The bitmap is decoded through ImageUtils on the UI thread each time the row binds.
        imgView.setImageBitmap(ImageUtils.decodeScaledBitmap(filePath,
                40 * 1000));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("picPath", filePath);
                // startActivity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and the adapter's context may be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ShowPicActivitiy.class);
                context.startActivity(intent);
            }
        });
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * The row's views are held in the row tag so findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        TextView timeView;
        TextView msgView;
        ImageView headImg, imgView, gifImgView, voiceView;
        TextView nameView;
        TextView soundView;
    }
}
