/*
 * Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: a number badge on a view.
 */
package q.rorbin.badgeview;

public interface Badge {

    Badge bindTarget(android.view.View targetView);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** 0 hides the badge; a negative number shows a dot; above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNumber);
}

