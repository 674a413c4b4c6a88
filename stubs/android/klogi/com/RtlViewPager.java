package klogi.com;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the right-to-left aware ViewPager library (not served by any registry). The code
 * only inflates it from act_tabbar and uses it as a ViewPager; the platform mirrors the tab strip
 * under a right-to-left layout direction.
 */
public class RtlViewPager extends ViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
