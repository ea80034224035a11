/*
 * Builds the whole input bar in code: a row holding the text box, the emoji toggle and the send
 * button, and under it an emoji grid that starts hidden. Every call to init loads the grid and
 * resets the bar, but only the first call wires the listeners. A tap on an emoji cell reaches
 * insertEmojicon through the grid's listener, and the delete cell reaches deleteBeforeCursor. Both
 * change the EditText's Editable in place. A TextWatcher enables the send button only while the
 * trimmed text is not empty. Send clears the box first and then passes the text it read to the
 * listener.
 */
package cn.com.talrenor.lib_utils.library.esinputmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;

import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment / reply input bar (chat, circle, class space): a text box, an emoji button and a
 * send button, and under them an emoji panel that the emoji button opens and closes (the soft
 * keyboard closes while it is open). Picking an emoji puts its token (e.g. ":ok:") into the text
 * at the cursor, shown as the emoji's image; the panel's delete key removes a whole token or one
 * character. Send hands the trimmed text to ChatInputMenuListener.onSendMessage and clears the
 * box; the callers check for an empty text. init must be called before use.
 */
public class ESChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        /** The send button was pressed with this (trimmed) text. */
        void onSendMessage(String content);

        /**
         * A touch on a hold-to-speak button. This bar shows none, so it is not called here; the
         * method is kept so listeners written for the chat input work unchanged.
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        /**
         * A big expression (a sticker sent on its own) was picked. This bar's panel holds only
         * small emojis that go into the text, so it is not called here; kept like
         * onPressToSpeakBtnTouch for listeners shared with the chat input.
         */
        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    /** The app's emoji tokens, in panel order; their images are es_01 to es_20. */
    private static final String[] EMOJI_TEXTS = {":查找:", ":ok:", ":晕:", ":疑问:", ":无奈:", ":大笑:",
            ":等待:", ":鼓掌:", ":摸摸头:", ":伤心:", ":爱心:", ":真棒:", ":友好:", ":信封:", ":偷笑:",
            ":吃惊:", ":道歉:", ":干杯:", ":流泪:", ":挠头:"};
    /**
     * Runs parallel to EMOJI_TEXTS: init pairs the entries at index i into one emoji, so both
     * arrays must keep the same order. EMOJI_ICONS must be at least as long as EMOJI_TEXTS, or
     * init throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] EMOJI_ICONS = {R.drawable.es_01, R.drawable.es_02, R.drawable.es_03,
            R.drawable.es_04, R.drawable.es_05, R.drawable.es_06, R.drawable.es_07, R.drawable.es_08,
            R.drawable.es_09, R.drawable.es_10, R.drawable.es_11, R.drawable.es_12, R.drawable.es_13,
            R.drawable.es_14, R.drawable.es_15, R.drawable.es_16, R.drawable.es_17, R.drawable.es_18,
            R.drawable.es_19, R.drawable.es_20};

    private EditText editText;
    private TextView btnFace;
    private TextView btnSend;
    private EmojiconMenu emojiconMenu;
    /**
     * May be null. The send click then clears the box and drops the text.
     */
    private ChatInputMenuListener listener;
    /**
     * Makes init wire the listeners only once. addTextChangedListener adds a watcher rather than
     * replacing one, so a second wiring would run the watcher twice on every change.
     */
    private boolean inited;

    public ESChatInputMenu(Context context) {
        super(context);
        build(context);
    }

    public ESChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public ESChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which
     * becomes 15, and 6 dp at density 2.75 gives 16.5 + 0.5 = 17.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The bar is added before the panel, so the vertical layout puts the panel under the bar.
     * Inside the bar, the text box has width 0 and weight 1, so it takes whatever width the two
     * fixed-size buttons leave.
     */
    private void build(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(10), dp(6), dp(10), dp(6));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setMaxLines(4);
        editText.setPadding(dp(8), dp(6), dp(8), dp(6));
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.parseColor("#F5F5F5"));
        box.setCornerRadius(dp(4));
        // The stroke width is a plain 1 pixel and is not converted from dp, unlike the other
        // sizes.
        box.setStroke(1, Color.parseColor("#DDDDDD"));
        editText.setBackground(box);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        btnFace = new TextView(context);
        btnFace.setText("☺");
        btnFace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        btnFace.setTextColor(Color.parseColor("#666666"));
        btnFace.setGravity(Gravity.CENTER);
        LayoutParams faceLp = new LayoutParams(dp(40), dp(36));
        faceLp.leftMargin = dp(4);
        bar.addView(btnFace, faceLp);

        btnSend = new TextView(context);
        btnSend.setText("发送");
        btnSend.setTextColor(Color.WHITE);
        btnSend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnSend.setGravity(Gravity.CENTER);
        GradientDrawable sendBg = new GradientDrawable();
        sendBg.setColor(Color.parseColor("#3997F9"));
        sendBg.setCornerRadius(dp(4));
        btnSend.setBackground(sendBg);
        // Starts disabled and half transparent, the same state the TextWatcher gives an empty
        // text, because setText is not called before the watcher is added.
        btnSend.setEnabled(false);
        btnSend.setAlpha(0.5f);
        LayoutParams sendLp = new LayoutParams(dp(56), dp(34));
        sendLp.leftMargin = dp(4);
        bar.addView(btnSend, sendLp);

        emojiconMenu = new EmojiconMenu(context);
        // Hidden until the emoji button opens it.
        emojiconMenu.setVisibility(GONE);
        addView(emojiconMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the bar up: emojicons are the expressions of the panel, null for the app's own 20.
     * Calling it again (the bar is reused for each reply) clears the text and closes the panel.
     */
    public void init(List<EaseEmojicon> emojicons) {
        // A null list is replaced by a new list built from the two arrays, giving one EaseEmojicon
        // per token, in the arrays' order.
        if (emojicons == null) {
            emojicons = new ArrayList<EaseEmojicon>();
            for (int i = 0; i < EMOJI_TEXTS.length; i++) {
                emojicons.add(new EaseEmojicon(EMOJI_ICONS[i], EMOJI_TEXTS[i]));
            }
        }
        // Runs on every call, so a reused bar can be given a different emoji set.
        emojiconMenu.setEmojicons(emojicons);
        // After the first init this fires the TextWatcher, which disables the send button again.
        editText.setText("");
        editText.setHint("");
        emojiconMenu.setVisibility(GONE);
        // Repeat calls stop here, after the reset above.
        if (inited) {
            return;
        }
        inited = true;

        emojiconMenu.setEmojiconMenuListener(new ESEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                insertEmojicon(emojicon);
            }

            @Override
            public void onDeleteImageClicked() {
                deleteBeforeCursor();
            }
        });
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel gives the text box focus before asking for the keyboard,
                // because showSoftInput targets the focused view. Opening the panel hides the
                // keyboard first, so the two are not shown together.
                if (emojiconMenu.getVisibility() == VISIBLE) {
                    emojiconMenu.setVisibility(GONE);
                    editText.requestFocus();
                    showKeyboard();
                } else {
                    hideKeyboard();
                    emojiconMenu.setVisibility(VISIBLE);
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the text box brings up the keyboard, so the panel is closed to avoid
                // showing both.
                emojiconMenu.setVisibility(GONE);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only text count as empty. For example, "  " leaves
                // send disabled, while " a" enables it.
                boolean hasText = !TextUtils.isEmpty(s.toString().trim());
                btnSend.setEnabled(hasText);
                btnSend.setAlpha(hasText ? 1f : 0.5f);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read and trimmed before setText("") clears the box. Clearing fires
                // the watcher, which disables send until new text is typed.
                String content = editText.getText().toString().trim();
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Inserts the emoji's token as plain characters at the cursor. When the emoji has an icon, it
     * covers those characters with an ImageSpan so the picture is shown in place of the token. A
     * null token does nothing, and an icon of 0 leaves the token as visible text.
     */
    private void insertEmojicon(EaseEmojicon emojicon) {
        String token = emojicon.getEmojiText();
        if (token == null) {
            return;
        }
        Editable text = editText.getText();
        // getSelectionStart is -1 when the box has no cursor, so the insert then goes at the start
        // of the text.
        int start = Math.max(0, editText.getSelectionStart());
        text.insert(start, token);
        if (emojicon.getIcon() != 0) {
            Drawable d = getResources().getDrawable(emojicon.getIcon());
            // The image is sized from the text size in pixels. For example, 15 sp at scaled
            // density 2 is 30 px, so 30 × 1.3 = 39, giving a 39 × 39 image.
            int size = (int) (editText.getTextSize() * 1.3f);
            d.setBounds(0, 0, size, size);
            // The span is exclusive at both ends, so text typed right before or after the token is
            // not pulled into the image.
            text.setSpan(new ImageSpan(d, token), start, start + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Moves the cursor past the token. With "ab" and the cursor at 1, inserting ":ok:" gives
        // "a:ok:b" with the cursor at 5.
        editText.setSelection(start + token.length());
    }

    /**
     * Deletes one character before the cursor. If an ImageSpan ends exactly at the cursor, it
     * deletes that span's whole range instead. For example, in "a:ok:" with the cursor at 5, the
     * span covers 1 to 5, so delete(1, 5) leaves "a". In "ab" with the cursor at 2, only "b" goes.
     */
    private void deleteBeforeCursor() {
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        // Returns without change at the start of the text (0) or with no cursor (-1).
        if (end <= 0) {
            return;
        }
        ImageSpan[] spans = text.getSpans(end - 1, end, ImageSpan.class);
        int start = end - 1;
        for (ImageSpan span : spans) {
            if (text.getSpanEnd(span) == end) {
                start = Math.min(start, text.getSpanStart(span));
                // Removes the span before its characters are deleted, so no empty span stays in
                // the Editable.
                text.removeSpan(span);
            }
        }
        text.delete(start, end);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it. The result depends on the
            // input method.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard through the text box's window token, so it works whichever view
            // in that window has focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The emoji panel: a grid of the expressions, with a delete key as the last cell.
     */
    private static class EmojiconMenu extends ESEmojiconMenuBase {

        /**
         * The panel's own copy of the expressions. setEmojicons refills it, and the adapter and
         * click listener index into it.
         */
        private final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();
        private final GridView gridView;
        private final BaseAdapter adapter;

        EmojiconMenu(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.parseColor("#F8F8F8"));
            // Both sizes truncate instead of rounding, unlike dp(). For example, at density 1.5
            // the cell is 60 px and the padding 12 px.
            final int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            final int cell = (int) (40 * context.getResources().getDisplayMetrics().density);
            gridView = new GridView(context);
            // Seven columns fit the default 20 emojis plus the delete cell into exactly three rows
            // of seven.
            gridView.setNumColumns(7);
            gridView.setVerticalSpacing(pad);
            gridView.setPadding(pad, pad, pad, pad);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    // The extra position, just after the last emoji, is the delete cell.
                    return emojicons.size() + 1;
                }

                @Override
                public Object getItem(int position) {
                    return position < emojicons.size() ? emojicons.get(position) : null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                // Recycled views are reused only when they are ImageViews. The delete cell is
                // always a new TextView, and each emoji cell's height is set to one cell.
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (position < emojicons.size()) {
                        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                        iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        iv.setImageResource(emojicons.get(position).getIcon());
                        iv.setContentDescription(emojicons.get(position).getEmojiText());
                        return iv;
                    }
                    TextView del = new TextView(parent.getContext());
                    del.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                    del.setGravity(Gravity.CENTER);
                    del.setText("⌫");
                    del.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    del.setContentDescription("删除");
                    return del;
                }

                @Override
                public int getViewTypeCount() {
                    return 2;
                }

                @Override
                public int getItemViewType(int position) {
                    return position < emojicons.size() ? 0 : 1;
                }
            };
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // The listener comes from the base class. While it is null, taps on the panel
                    // do nothing.
                    if (listener == null) {
                        return;
                    }
                    if (position < emojicons.size()) {
                        listener.onExpressionClicked(emojicons.get(position));
                    } else {
                        listener.onDeleteImageClicked();
                    }
                }
            });
            // The height holds three rows: three cells, plus padding above and below and two gaps
            // between rows, which makes four paddings. For example, at density 2 that is 3 × 80 +
            // 4 × 16 = 304 px.
            addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, cell * 3 + pad * 4));
        }

        /**
         * Copies the caller's list into the panel's own list, so later changes to the caller's
         * list do not reach the grid until this is called again.
         */
        void setEmojicons(List<EaseEmojicon> list) {
            emojicons.clear();
            emojicons.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
}
