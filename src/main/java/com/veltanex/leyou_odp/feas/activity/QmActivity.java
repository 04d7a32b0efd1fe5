/*
 * Lets the user draw a signature on an in-memory board and saves it as a JPEG file. The file is
 * posted as a QmEvent on the default EventBus and the page then closes. Receivers must already be
 * registered when the event is posted, because it is not sticky. Clear resets the board, and
 * saving an empty board only shows a message.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.QmEvent;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名：用户在画板上签名，保存为图片，以 QmEvent 把图片文件交给打开本页的页面（它们在 EventBus 上接收），然后关闭。
 * 保存按钮的文字可由 QmActivity_KEY_SAVE_TEXT 指定（如 "确认签收"、"确认签署"）。
 */
public class QmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Optional extra holding the label for the save button; when it is absent the layout's label
     * stays.
     */
    public static final String KEY_SAVE_TEXT = "QmActivity_KEY_SAVE_TEXT";

    /**
     * The board is created in code and added to the layout's frame, not inflated from XML.
     */
    private SignBoard board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qm);
        setActionBarTitle("电子签名");

        board = new SignBoard(this);
        ((FrameLayout) findViewById(R.id.fl_qm_board)).addView(board);

        TextView tvSave = (TextView) findViewById(R.id.tv_qm_save);
        String saveText = getIntent().getStringExtra(KEY_SAVE_TEXT);
        if (!TextUtils.isEmpty(saveText)) {
            tvSave.setText(saveText);
        }
        tvSave.setOnClickListener(this);
        findViewById(R.id.tv_qm_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qm_clear:
                board.clear();
                break;
            case R.id.tv_qm_save:
                // Nothing is saved until at least one stroke has been drawn.
                if (board.isEmpty()) {
                    UiUtils.showCrouton(this, getString(R.string.tab_user_xysq_dzqm_empty));
                    return;
                }
                // Uses the app's external files directory, or internal storage when that directory
                // is unavailable (null). The timestamp in the name keeps each signature from
                // overwriting the last one.
                File file = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
                        "qm_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream even if compressing fails.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // JPEG at quality 90; JPEG has no transparency, which is why toBitmap paints a
                    // white background first.
                    board.toBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // When writing fails, no event is posted and the page stays open so the user
                    // can try again.
                    UiUtils.showCrouton(this, "签名保存失败，请重试");
                    return;
                }
                // Posted only after the file has been written and closed.
                EventBus.getDefault().post(new QmEvent(file));
                finish();
                break;
            default:
                break;
        }
    }

    /** 画板：手指划过处画线。 */
    static class SignBoard extends View {
        /**
         * One path holds every stroke; each new touch starts a separate stroke with moveTo.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Becomes false only through a move or lift, and true again only through clear().
         */
        private boolean empty = true;

        SignBoard(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction() includes the pointer index for multi-touch events, so second-finger and
            // cancel events fall to default and are not consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                // Lifting draws a line to the lift point, so a simple tap also marks the board as
                // signed.
                case MotionEvent.ACTION_UP:
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    break;
                default:
                    return false;
            }
            // invalidate schedules onDraw, which redraws the whole path.
            invalidate();
            // Returning true on ACTION_DOWN is needed to receive the move and up events that
            // follow.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            // Bitmap.createBitmap rejects zero sizes, so a board that has not been laid out still
            // gives a 1x1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Paints a white background so areas outside the strokes come out white rather than
            // black in the JPEG.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
