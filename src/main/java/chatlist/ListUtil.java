/*
 * Adapter that binds each ChatMsgEntity of the list it was given into the im_chat_item layout.
 * Flags on the entity show or hide the time header and the unread line, its status picks the
 * status text, and its type picks how the content is shown. Voice rows play through the shared
 * AudioPlayer, whose start and stop callbacks set the flag that isBusy reports. The list is held
 * by reference, not copied.
 */
package chatlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.im.module.MsgContent;
import com.veldania.priritor.im.render.ChatRenderer;
import com.veldania.priritor.module.ChatMsgEntity;
import com.zaipingshan.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.audio.AudioPlayer;
import app.audio.PlayCallback;

/**
 * The rows of a chat: the time header, the unread line, what the message says (voice, picture,
 * video, tip or text) and whether it is still being sent or failed. A tap on a voice plays it (a
 * second tap stops it), a long press switches between speaker and earpiece. While a voice plays
 * the list is busy and is not reloaded.
 */
public class ListUtil extends BaseAdapter {

    private final Context context;
    private final List<ChatMsgEntity> messages;
    /**
     * Stays null until setRenderer is called. Until then a long press on a voice row only consumes
     * the event.
     */
    private ChatRenderer renderer;
    /**
     * Written only from the AudioPlayer callbacks that play registers.
     */
    private boolean busy;

    public ListUtil(Context context, List<ChatMsgEntity> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setRenderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_item, parent, false);
        }
        final ChatMsgEntity e = messages.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.tv_chat_time);
        time.setVisibility(e.isShowTime() ? View.VISIBLE : View.GONE);
        // A new formatter is built on every bind, even when the header is hidden. The pattern
        // gives month-day hour:minute in the device's time zone, with no year.
        time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(e.getDate())));
        convertView.findViewById(R.id.tv_chat_unread_line).setVisibility(e.isShowUnreadLine() ? View.VISIBLE : View.GONE);
        TextView status = (TextView) convertView.findViewById(R.id.tv_chat_status);
        // Status 0 shows the sending text (发送中), 2 shows the failed text (发送失败), and any other
        // value leaves the text empty.
        status.setText(e.status == 0 ? "发送中" : e.status == 2 ? "发送失败" : "");
        final TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
        // A recycled row may still carry a voice row's listeners, so both are cleared before the
        // type decides whether to set new ones.
        content.setOnClickListener(null);
        content.setOnLongClickListener(null);
        switch (e.getType()) {
            // Types 12 and 1210 are both voice. Their text is JSON whose length is shown after the
            // label, so {"length":5} shows [语音] 5".
            case 12:
            case 1210:
                // If the text is not valid JSON, json returns an empty object and optString gives
                // "". The row then reads [语音] " and a tap hands play an empty url.
                final JSONObject voice = json(e.getText());
                content.setText("[语音] " + voice.optString("length") + "\"");
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // voice and content are captured final for this bind. Rebinding the view
                        // clears the listener and sets a new one, so a tap always uses the current
                        // row's url.
                        play(voice.optString("url"), content);
                    }
                });
                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (renderer != null) {
                            renderer.switchAudioMode();
                        }
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                break;
            case 15:
            case 1510:
                content.setText("[图片]");
                break;
            case 36:
                // Video text is JSON as well. Its time field is shown, or "" when the field is
                // missing or the text does not parse.
                content.setText("[视频] " + json(e.getText()).optString("time"));
                break;
            case 27:
                // Tip text is MsgContent JSON. A null text gives an empty row, and so does an
                // empty string, which Gson reads as null.
                MsgContent tip = e.getText() == null ? null : new Gson().fromJson(e.getText(), MsgContent.class);
                content.setText(tip == null ? "" : tip.getText());
                break;
            default:
                // Any other type shows its raw text. Picture types only show their label.
                content.setText(e.getText());
        }
        return convertView;
    }

    /**
     * Any parse failure, a null text included, yields an empty JSONObject, so the callers'
     * optString calls return empty strings.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception ex) {
            return new JSONObject();
        }
    }

    /**
     * Each tap starts a play with a fresh callback. busy turns true on onPlayStart and false on
     * onPlayStop, and onLoadStart leaves it unchanged, so the list is not busy while the audio is
     * still loading.
     */
    private void play(String url, View view) {
        AudioPlayer.getInstance().play(url, view, new PlayCallback() {
            @Override
            public void onPlayStop(long progress, long total, View view) {
                busy = false;
            }

            @Override
            public void onPlayStart(long progress, long total, View view) {
                busy = true;
            }

            @Override
            public void onLoadStart(View view) {
            }
        });
    }
}
