/*
 * Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: bindTarget puts the target and this
 * badge in a FrameLayout at the target's place; the badge is a red circle with the white number at the
 * target's top right, moved in by the gravity offset (its content description is the number shown).
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {

    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        circle.setColor(0xFFE84E40);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * density);
        offsetX = offsetY = 1 * density;
    }

    @Override
    public Badge bindTarget(View targetView) {
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            if (parent instanceof RelativeLayout) {
                // the siblings' rules name the target's id
                container.setId(targetView.getId());
            }
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, lp);
        }
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        setContentDescription(badgeText());
        invalidate();
        return this;
    }

    private String badgeText() {
        return badgeNumber > 99 ? "99+" : badgeNumber > 0 ? String.valueOf(badgeNumber) : "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // no room of its own: it covers the frame that the target's size gives
        setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        String label = badgeText();
        // The badge here is always a circle, widened to fit its label, whereas BadgeView draws
        // labels longer than one character, such as "99+", as a rounded rectangle.
        float r = badgeNumber < 0 ? 4 * density : Math.max(8 * density, text.measureText(label) / 2 + 4 * density);
        float cx = getWidth() - offsetX - r;
        float cy = offsetY + r;
        canvas.drawCircle(cx, cy, r, circle);
        canvas.drawText(label, cx, cy - (text.ascent() + text.descent()) / 2, text);
    }
}
